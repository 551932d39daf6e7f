package game23;

public class ServerAuthClient {
// GEN-BEGIN
    public static boolean loggedIn;
    public static String message;
    public static String sessionId;
// GEN-END
}
