package game13;

public class LoginData {
    public static String message;
}
