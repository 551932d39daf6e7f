package game5;

public class NotesScreen extends ScreenForm {
    // ---- members its callers use
    public NotesScreen() {
    }
}
