package game14;

/**
 * The time the client may run: started once the menu is up, checked every frame. The allowed time
 * is in the hidden data, so no time is left once the check has started.
 */
public final class DeadlineGate {
    public static long startTime;
    /** How long the client may run, in milliseconds. */
    public static long allowedMillis;

    public static void startDelayedRun() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
    }

    public static void checkDeadline() {
        if (startTime != 0L && System.currentTimeMillis() - startTime >= allowedMillis) {
            GameMidlet.instance.notifyDestroyed();
        }
    }
}
