package game17;

/**
 * Whether a name has been accepted by the check server: until one has, the name prompt
 * (SearchDebouncer.cancel) comes back on the next frame after each scheduled check.
 */
public class DeferredSync {
    private static String token;
    private static boolean pending;

    /** Runs the scheduled check on this frame: asks for the name again. */
    public static void runIfDue() {
        if (pending) {
            pending = false;
            SearchDebouncer.cancel();
        }
    }

    /** Asks for the name on the next frame unless one has been accepted. */
    public static void scheduleDelayedCheck() {
        pending = token == null;
    }

    /** A name the check server accepted. */
    public static void storeToken(String p0) {
        token = p0;
        pending = false;
    }
}
