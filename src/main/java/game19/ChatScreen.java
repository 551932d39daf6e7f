package game19;

public class ChatScreen {
    private static ChatScreen instance;

    public static ChatScreen getInstance() {
        if (instance == null) {
            instance = new ChatScreen();
        }
        return instance;
    }
}
