package game13;

public class LoginData {
// GEN-BEGIN
    public static String message;
// GEN-END
}
