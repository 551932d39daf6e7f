package game12;

public class ChatManager {
    private static ChatManager instance;

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public static int getActiveLog() {
        return 0;
    }
}
