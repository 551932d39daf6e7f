package game14;

/** The pacing of repeated commands: how many go out and the pause between two. */
public final class CommandHandler {
    public static int coinCount;
    public static long delayMs;
}
