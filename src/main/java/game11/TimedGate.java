package game11;

// The session key's gate: the key that passed is kept, and a wait starts when the key screen
// is left or shown.
public class TimedGate {
    private static final String KEY_STORE = "sessionKey";
    public static long waitStart;

    public static void beginWait() {
        waitStart = System.currentTimeMillis();
    }

    public static void storeKey(String key) {
        RMS.write(KEY_STORE, key);
    }
}
