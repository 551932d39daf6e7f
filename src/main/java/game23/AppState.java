package game23;

public class AppState {
    public static void applyAlternateMode() {
    }
    public static void applyExtendedMode() {
    }
    public static void post(String text) {
        MessageQueue.addMessage(text);
    }
}
