package game6;

public class GameSession {
    public static Object animPending;
    public static BaseTask animSet;
    public static void showNotice(String p0) {
        GameCanvas.showNotice(p0);
    }
    /** The running task is the one the worker sets up, for the level given. */
    public static void startSession(int p0, int p1) {
        animSet = Settings.activeTask;
        if (animSet != null) {
            animSet.cycleIndex = p1;
        }
    }
}
