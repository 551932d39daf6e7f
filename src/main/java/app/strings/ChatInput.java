package app.strings;

/** The chat input bar: its three buttons and whether it shows (then it takes the soft keys). */
public class ChatInput {
    private static ChatInput instance;
    public ScreenItem popup;
    public ScreenItem sendButton;
    public ScreenItem statusIcon;
    public boolean visible;

    public static ChatInput getInstance() {
        if (instance == null) {
            instance = new ChatInput();
        }
        return instance;
    }
}
