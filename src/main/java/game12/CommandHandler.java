package game12;

public class CommandHandler {
    public static int timeLimit;
}
