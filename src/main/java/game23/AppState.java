package game23;

public class AppState {
// GEN-BEGIN
    public static void applyAlternateMode() {
    }
    public static void applyExtendedMode() {
    }
    public static void names(String a0) {
        MessageQueue.addMessage(a0);
    }
// GEN-END
}
