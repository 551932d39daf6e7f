package game14;

/**
 * The time the client may run: started once the menu is up, checked every frame. The deadline
 * itself was among the stripped data, so none is in force until one is set; once set it holds.
 */
public final class DeadlineGate {
    public static long startTime;
    /** How long the client may run, in milliseconds; 0 where none is set. */
    public static long allowedMillis;

    public static void startDelayedRun() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
    }

    public static void checkDeadline() {
        if (startTime != 0L && allowedMillis > 0L
                && System.currentTimeMillis() - startTime > allowedMillis) {
            GameMidlet.instance.notifyDestroyed();
        }
    }
}
