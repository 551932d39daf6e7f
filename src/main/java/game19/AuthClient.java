package game19;

public class AuthClient {
    public static boolean authenticated;
    public static String errorDetail;
    public static String sessionToken;
}
