package game12;

/** Whether a token has been accepted; until one is, the token prompt is shown. */
public class TokenValidator {
    private static String token;

    /** A token the licence server accepted. */
    public static void recordToken(String accepted) {
        token = accepted;
    }

    /** After the prompt is cancelled: without an accepted token the prompt comes back. */
    public static void reset() {
        if (token == null) {
            Launcher.open();
        }
    }

    /** Once the start screen is up, asks for the token unless one has been accepted. */
    public static void scheduleDelayedCheck() {
        if (token == null) {
            Launcher.open();
        }
    }
}
