package game12;

public class ChatManager {

    public static Object getInstance() {
        return null;
    }
}
