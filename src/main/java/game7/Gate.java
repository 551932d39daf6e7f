package game7;

/** Spaces the download queue's requests: ready once the interval since the last one has passed. */
public final class Gate {
    private static long lastSent;
    /** The interval between requests, and whether the action is queued twice (hidden data). */
    private static long interval;
    private static boolean repeat;

    private Gate() {
    }

    public static boolean isReady() {
        return System.currentTimeMillis() - lastSent >= interval;
    }

    public static boolean needsRepeat() {
        return repeat;
    }

    /** The settings were saved (SettingsForm3): the next request goes at once. */
    public static void updateExitsMenu() {
        lastSent = 0L;
    }

    /** A request went out now. */
    public static void reset() {
        lastSent = System.currentTimeMillis();
    }
}
