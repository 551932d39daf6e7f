package game14;

public class CommandHandler {
}
