package game23;

public class AppState {
    public static void applyAlternateMode() {
    }
    public static void applyExtendedMode() {
    }
    public static void names(String a0) {
        MessageQueue.addMessage(a0);
    }
}
