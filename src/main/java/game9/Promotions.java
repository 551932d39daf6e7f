package game9;

/**
 * The canvas's token prompt: its actions and the loop's step stand where game8's first-commit
 * Launcher (tryStart, restart, openDialogs, flushPending) runs its licence check. A licence check:
 * it lets nothing pass.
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
