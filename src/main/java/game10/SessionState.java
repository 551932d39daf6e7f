package game10;

public class SessionState {
// GEN-BEGIN
    public static String page;
    public static void recordPage(String key) {
        page = key;
    }
    public static void startDelayedCheck() {
    }
// GEN-END
}
