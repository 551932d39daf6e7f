package unnamed;

/**
 * The deadline check: once scheduled, the game loop checks it on every frame and ends the MIDlet
 * when the deadline has passed. The deadline is among the game's hidden data, so no time
 * passes it.
 */
public class TokenValidator {
    private static long deadline;
    private static boolean scheduled;

    public static void scheduleCheck() {
        scheduled = true;
    }

    public static void checkDeadline() {
        if (scheduled && System.currentTimeMillis() > deadline) {
            scheduled = false;
            GameMidlet.instance.notifyDestroyed();
        }
    }
}
