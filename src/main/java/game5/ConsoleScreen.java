package game5;

public class ConsoleScreen extends ScreenForm {
    // ---- members its callers use (generated; see report)
    public ConsoleScreen() {
    }
}
