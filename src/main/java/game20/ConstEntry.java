package game20;

/**
 * The state of the fallback exchange ResourceLoader runs: whether the server asked for the action
 * to be repeated, and whether it is ready for the entry to be sent. The server's answers set them.
 */
public final class ConstEntry {
    public static boolean repeat;
    public static boolean ready;

    private ConstEntry() {
    }

    public static boolean shouldRepeat() {
        return repeat;
    }

    public static boolean isReady() {
        return ready;
    }

    /** The entry went out: the exchange is over. */
    public static void finish() {
        ready = false;
        repeat = false;
    }
}
