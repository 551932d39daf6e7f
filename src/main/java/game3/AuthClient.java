package game3;

public class AuthClient {
    public static String authToken;
    public static boolean loggedIn;
    public static String statusDetail;
}
