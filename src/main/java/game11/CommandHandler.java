package game11;

public class CommandHandler {
    public static int threshold;
}
