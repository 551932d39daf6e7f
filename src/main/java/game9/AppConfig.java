package game9;
public class AppConfig {
    public static String accountKey;
    public static int accountInfo;
}
