package game18;

public class CommandHandler {
    public static long delayMs;
    public static int pollInterval;

}
