package game9;

/**
 * The canvas's token prompt: its actions and the loop's step are the game's licence check, which
 * lets nothing pass.
 */
public class Promotions {
    public static int openAction;
    public static int acceptAction;
    public static int declineAction;
    public static int closeAction;
    public static void open() { }
    public static void accept() { }
    public static void decline() { }
    public static void tick() { }
}
