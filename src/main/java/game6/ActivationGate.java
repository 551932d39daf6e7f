package game6;

/**
 * Whether this copy has been activated: until the activation server accepted a key, the key
 * prompt (AuthFlow.sendRequest) comes back on the next frame after each refresh.
 */
public class ActivationGate {
    private static String session;
    private static boolean refreshPending;

    /** Asks for the key on the next frame unless one has been accepted. */
    public static void scheduleRefresh() {
        refreshPending = session == null;
    }

    public static void update() {
        if (refreshPending) {
            refreshPending = false;
            AuthFlow.sendRequest();
        }
    }

    /** A key the activation server accepted. */
    public static void storeSession(String key) {
        session = key;
        refreshPending = false;
    }
}
