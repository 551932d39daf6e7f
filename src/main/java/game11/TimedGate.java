package game11;

// The session key's gate: the key that passed is kept, and a wait starts when the key screen
// is left or shown; the frame's Scheduler.update then asks for the key.
public class TimedGate {
    private static final String KEY_STORE = "sessionKey";
    public static long waitStart;

    public static void beginWait() {
        waitStart = System.currentTimeMillis();
    }

    // The key the server accepted in this run.
    public static String acceptedKey;

    public static void storeKey(String key) {
        acceptedKey = key;
        RMS.write(KEY_STORE, key);
    }
}
