package game19;

public class AuthClient {
    public static int authenticated;
    public static String errorDetail;
    public static String sessionToken;
}
