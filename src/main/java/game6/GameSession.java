package game6;

public class GameSession {
    public static Object animPending;
    public static BaseTask task;
    public static void showNotice(String text) {
        GameCanvas.showNotice(text);
    }
    /** The running task is the one the worker sets up, for the level given. */
    public static void startSession(int level, int cycle) {
        task = Settings.activeTask;
        if (task != null) {
            task.cycleIndex = cycle;
        }
    }
}
