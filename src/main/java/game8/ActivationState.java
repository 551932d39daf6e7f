package game8;

/** Whether this copy has been activated; until it is, the token prompt is shown. */
public class ActivationState {
    private static String token;
    private static boolean checkPending;

    /** Asks for the token on the next frame unless one has been accepted. */
    public static void scheduleCheck() {
        checkPending = token == null;
    }

    public static void checkDeadline() {
        if (checkPending) {
            checkPending = false;
            Launcher.showPrompt();
        }
    }

    /** A token the activation server accepted. */
    public static void recordToken(String accepted) {
        token = accepted;
        checkPending = false;
    }

    /** After a notice: without an accepted token the prompt comes back. */
    public static void proceed() {
        if (token == null) {
            Launcher.showPrompt();
        }
    }
}
