package game13;

public class LoginClient {
// GEN-BEGIN
    public static boolean authorized;
    public static String sessionToken;
    public static String statusDetail;
// GEN-END
}
