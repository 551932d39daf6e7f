package game5;

public class NotesScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public NotesScreen() { super(""); }
}
