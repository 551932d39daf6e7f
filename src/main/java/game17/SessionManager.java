package game17;

public class SessionManager {
    public static void autoLogin() {}
    public static void pickFirstSlot() {}
}
