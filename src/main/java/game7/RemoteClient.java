package game7;

/** The account's state with the server: signed in or not, its session token and the last status. */
public final class RemoteClient {
    public static boolean authenticated;
    public static String sessionToken;
    public static String statusText;

    private RemoteClient() {
    }
}
