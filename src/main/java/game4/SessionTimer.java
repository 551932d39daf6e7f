package game4;

/**
 * The deadline check: once scheduled (when the loading screen shows), the game loop checks it and
 * ends the MIDlet when the deadline has passed. The deadline was stripped with the game's other
 * data, so no time passes it: the check stays in force.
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
