package game18;

public class MessageManager {
}
