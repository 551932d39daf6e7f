package game10;

public class ChatTabs {
// GEN-BEGIN
    public ChatLog current() { return null;
    }
    private static ChatTabs instance0;
    public static ChatTabs getInstance() {
        if (instance0 == null) {
            instance0 = new ChatTabs();
        }
        return instance0;
    }
// GEN-END
}
