package game6;

public class GameSession {
    public static Object animPending;
    public static BaseTask animSet;
    public static void showNotice(String p0) {
        GameCanvas.showNotice(p0);
    }
    public static void startSession(int p0, int p1) {
    }
}
