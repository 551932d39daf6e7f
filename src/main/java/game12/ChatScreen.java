package game12;

public class ChatScreen {
}
