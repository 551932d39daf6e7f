package game6;

/** The base of the automatic player (Player2). */
public class AutoTask {
    /** Writes the tasks' settings out (when the log is on). */
    public static void flushTasks() {
        Settings.flushState();
    }
    public static boolean isConnected() {
        return AppState.getInstance() != null && AppState.getInstance().isConnected();
    }
    /** Drops the tasks' shared selection. */
    public void resetBase() {
        BaseTask.resetTask();
    }
    protected void update() {
    }
}
