package game18;

public class CommandHandler {
}
