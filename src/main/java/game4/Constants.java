package game4;

/**
 * The action codes of the notice the game loop ticks (GameScreen.accept compares them) and the
 * notice's actions. The actions and the timer do nothing: they belong to the activation token
 * check, which keeps refusing.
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

    /** The notice's timer: does nothing (the deferred token check, which keeps refusing). */
    public static void tick() {
    }
}
