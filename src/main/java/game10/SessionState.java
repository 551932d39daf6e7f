package game10;

public class SessionState {
// GEN-BEGIN
    public static void recordPage(String a0) {
    }
    public static void startDelayedCheck() {
    }
// GEN-END
}
