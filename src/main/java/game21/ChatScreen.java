package game21;

import lib.Form;

/** A screen the command menu opens; one instance is kept. */
public class ChatScreen extends Form {
    private static ChatScreen instance;

    public ChatScreen() {
        super(null);
    }

    public static ChatScreen getInstance() {
        if (instance == null) {
            instance = new ChatScreen();
        }
        return instance;
    }
}
