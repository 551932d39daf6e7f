package game17;

public class LoginData {
    public static String notice;
}
