package game3;

/**
 * The activation: once the splash scene is up, the key prompt (Loader) comes on the next frame unless
 * a key was accepted; only Loader's check, which the licence server answers, records one.
 */
public class DeferredCheck {
    private static String acceptedUser;
    private static boolean checkPending;

    /** After the prompt was left: without an accepted key it comes back. */
    public static void open() {
        if (acceptedUser == null) {
            Loader.sendRequest();
        }
    }

    /** Asks for the key on the next frame unless one has been accepted. */
    public static void scheduleDeferred() {
        checkPending = acceptedUser == null;
    }

    /** On each frame: shows the key prompt once it is due. */
    public static void checkDeadline() {
        if (checkPending) {
            checkPending = false;
            Loader.sendRequest();
        }
    }

    /** The user whose key the licence server accepted. */
    public static void storeValue(String user) {
        acceptedUser = user;
        checkPending = false;
    }
}
