package game9;
public class AccountData {
    public static String sessionId;
}
