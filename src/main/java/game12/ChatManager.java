package game12;

public class ChatManager {
    /** The chat log shown now. */
    public ChatLog activeLog;
    private static ChatManager instance;

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public ChatLog getActiveLog() {
        return activeLog;
    }
}
