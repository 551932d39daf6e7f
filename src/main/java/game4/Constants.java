package game4;

/**
 * The action codes of the notice the game loop ticks (GameScreen.accept compares them) and the
 * notice's actions. Kept empty: this package's first-commit Constants is an empty class (game13's
 * too), and the one first commit that holds this spot's class, game8's Launcher, is the activation
 * token entry (its actions and tick run the token check): a licence check, it keeps refusing.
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

    /** The notice's timer: game8's Launcher.flushPending at this spot runs the deferred token check (licence, kept empty). */
    public static void tick() {
    }
}
