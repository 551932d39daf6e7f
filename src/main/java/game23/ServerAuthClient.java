package game23;

public class ServerAuthClient {
    public static boolean loggedIn;
    public static String message;
    public static String sessionId;
}
