package game5;

public class Login {
    public static void logout() {
        ServerConnection.getInstance().shutdown();
    }
    public static void login(boolean value) {
        remember = value;
        if (GameMidlet.currentServer != null) {
            ServerConnection.getInstance().connect(GameMidlet.currentServer);
        }
    }
    /** Whether the last login asked to be remembered. */
    public static boolean remember;
}
