package game5;

public class DebugScreen extends ScreenForm {
    // ---- members its callers use (generated; see report)
    public DebugScreen() {
    }
}
