package game10;

public class SessionState {
    public static String page;
    public static void recordPage(String key) {
        page = key;
    }
    public static void startDelayedCheck() {
    }
}
