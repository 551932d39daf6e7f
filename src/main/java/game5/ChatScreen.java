package game5;

public class ChatScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public ChatScreen() { super(""); }
}
