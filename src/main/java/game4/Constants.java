package game4;

/**
 * The action codes of the notice the game loop ticks (GameScreen.accept compares them) and the
 * notice's actions. The codes and what each action opens were among the stripped data: the codes
 * stay unset and the actions have nothing to open.
 */
public final class Constants
{
    public static int closeAction;
    public static int firstAction;
    public static int openAction;
    public static int secondAction;
    public static int thirdAction;

    public static void runFirstAction() {
    }

    public static void runSecondAction() {
    }

    public static void runThirdAction() {
    }

    /** The notice's timer: it had nothing to count without its stripped data. */
    public static void tick() {
    }
}
