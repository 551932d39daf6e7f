package app.strings;

public class CommandHandler {
    public static long interval;
}
