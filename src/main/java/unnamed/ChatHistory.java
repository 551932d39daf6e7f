package unnamed;

public class ChatHistory {
    public static Object lastText;
}
