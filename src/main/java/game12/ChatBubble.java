package game12;

public class ChatBubble {

    public static void show(String p0, int p1, Object p2) {
    }
}
