package game13;

public class GameSession {
    /** Whether the session is suspended: the canvas is paused (MainCanvas.resume ends it). */
    public static boolean isSuspended() {
        return MainCanvas.paused;
    }
}
