package game20;

/** The login state GameLauncher reports: set from the server's answer, which never comes here. */
public final class SocketClient {
    public static boolean authenticated;
    public static String userName;
    public static String errorMessage;

    private SocketClient() {
    }
}
