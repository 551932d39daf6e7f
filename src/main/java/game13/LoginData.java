package game13;

public class LoginData {
// GEN-BEGIN
    public static boolean message;
// GEN-END
}
