package game3;

public class AuthClient {
    public static String authToken;  // GameLoader.java:61
    public static boolean loggedIn;  // GameLoader.java:61
    public static String statusDetail;  // GameLoader.java:108
}
