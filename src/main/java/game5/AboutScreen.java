package game5;

public class AboutScreen extends ScreenForm {
    // ---- members its callers use (generated; see report)
    public AboutScreen() {
    }
}
