package game20;

/**
 * The session check: start37 starts it when the start screen shows, and poll checks it on every
 * frame of the canvas. Nothing here grants a session: confirmed stays false, so whatever waits on
 * a confirmed session stays closed.
 */
public final class SessionGuard {
    public static boolean confirmed;
    private static long startedAt;
    private static long lastPoll;

    private SessionGuard() {
    }

    public static void start37() {
        startedAt = System.currentTimeMillis();
        confirmed = false;
    }

    public static void poll() {
        if (startedAt == 0L) {
            return;
        }
        lastPoll = System.currentTimeMillis();
    }
}
