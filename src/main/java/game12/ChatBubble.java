package game12;

public class ChatBubble {
}
