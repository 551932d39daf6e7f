package game5;

public class ChatScreen {
}
