package game13;

public class LoginClient {
    public static boolean authorized;
    public static String sessionToken;
    public static String statusDetail;
}
