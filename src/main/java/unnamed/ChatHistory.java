package unnamed;

public class ChatHistory {
    public static String lastText;
}
