package game5;

public class ItemScreen extends ScreenForm {
    // ---- members its callers use (generated; see report)
    public ItemScreen() {
    }
}
