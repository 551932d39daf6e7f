package game4;

/**
 * The deadline check: once scheduled (when the loading screen shows), the game loop checks it and
 * ends the MIDlet when the deadline has passed. The deadline is a hidden value and is not set
 * here, so the first check after scheduling finds it passed: the check stays in force.
 */
public class SessionTimer {
    private static long deadline;
    private static boolean scheduled;

    public static void startDeferredCheck() {
        scheduled = true;
    }

    public static void checkDeadline() {
        if (scheduled && System.currentTimeMillis() > deadline) {
            scheduled = false;
            GameMidlet.instance.notifyDestroyed();
        }
    }
}
