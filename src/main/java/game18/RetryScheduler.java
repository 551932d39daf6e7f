package game18;

/**
 * The activation: once the game screen is up, the key prompt (Loader) comes on the next frame unless
 * a key was accepted; only Loader's check, which the licence server answers, records one.
 */
public class RetryScheduler {
    private static String acceptedKey;
    private static boolean checkPending;

    /** After the prompt was left: without an accepted key it comes back. */
    public static void proceed() {
        if (acceptedKey == null) {
            Loader.startSession();
        }
    }
    /** On each frame: shows the key prompt once it is due. */
    public static void process() {
        if (checkPending) {
            checkPending = false;
            Loader.startSession();
        }
    }
    /** The key the licence server accepted. */
    public static void recordSuccess(String arg0) {
        acceptedKey = arg0;
        checkPending = false;
    }
    /** Asks for the key on the next frame unless one has been accepted. */
    public static void startDelayedCheck() {
        checkPending = acceptedKey == null;
    }

}
