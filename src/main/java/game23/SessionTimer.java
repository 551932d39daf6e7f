package game23;

/**
 * Whether a login was accepted: until the server accepted one, the login prompt
 * (SessionManager.sendLoginRequest) comes back on the next frame after each check.
 */
public class SessionTimer {
    private static String session;
    private static boolean checkPending;

    /** The login the server accepted. */
    public static void saveSession(String login) {
        session = login;
        checkPending = false;
    }

    /** Asks for the login on the next frame unless one has been accepted. */
    public static void scheduleCheck() {
        checkPending = session == null;
    }

    /** The game loop's step: shows the prompt a check asked for. */
    public static void update() {
        if (checkPending) {
            checkPending = false;
            SessionManager.sendLoginRequest();
        }
    }
}
