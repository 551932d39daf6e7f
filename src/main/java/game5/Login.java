package game5;

public class Login {
    // ---- members its callers use
    public static void logout() { }
    public static void login(boolean arg0) { }
}
