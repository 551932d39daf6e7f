package game6;

/** The base of the automatic player (Player2). */
public class AutoTask extends BaseTask {
    /** Writes the tasks' settings out (when the log is on). */
    public static void flushTasks() {
        Settings.flushState();
    }
    public static boolean isConnected() {
        return AppState.getInstance() != null && AppState.getInstance().isConnected();
    }
    protected void update() {
    }
}
