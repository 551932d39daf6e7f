package game5;

public class ChatScreen extends ScreenForm {
    // ---- members its callers use (generated; see report)
    public ChatScreen() {
    }
}
