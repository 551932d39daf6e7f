package game6;

public class ActivationGate {
    public static void scheduleRefresh() {
    }
    public static void storeSession(String p0) {
    }
    public static void update() {
    }
}
