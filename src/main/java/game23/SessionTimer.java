package game23;

public class SessionTimer {
// GEN-BEGIN
    public static void saveSession(String a0) {
    }
    public static void scheduleCheck() {
    }
// GEN-END
}
