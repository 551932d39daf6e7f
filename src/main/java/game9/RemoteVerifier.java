package game9;
public class RemoteVerifier {
    public static boolean active;
    public static String sessionToken;
    public static String detailText;
}
