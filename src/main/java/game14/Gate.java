package game14;

/** Lets one resource request through at a time. */
public final class Gate {
    private static boolean busy;

    public static synchronized boolean isBlocked() {
        return busy;
    }

    public static synchronized boolean tryEnter() {
        if (busy) {
            return false;
        }
        busy = true;
        return true;
    }

    public static synchronized void close() {
        busy = false;
    }
}
