package game5;

public class NotesScreen extends ScreenForm {
    // ---- members its callers use (generated; see report)
    public NotesScreen() {
    }
}
