package game14;

/**
 * The choice offered before the game loads a link (Bootstrap.pendingUrl): open it, try again, or go
 * on without it. The choice is taken on the command thread and carried out on the game loop.
 */
public final class Launcher {
    /** The command ids of the choice; their values are in the hidden tables. */
    public static int confirmCommand;
    public static int retryCommand;
    public static int skipCommand;
    public static int cancelCommand;

    private static final int NONE = 0;
    private static final int OPEN = 1;
    private static final int RETRY = 2;
    private static final int SKIP = 3;
    private static int pending = NONE;

    public static synchronized void confirm() {
        pending = OPEN;
    }

    public static synchronized void retry() {
        pending = RETRY;
    }

    public static synchronized void skip() {
        pending = SKIP;
    }

    /** Carries out the choice taken since the last frame. */
    public static void flushPending() {
        int action;
        synchronized (Launcher.class) {
            action = pending;
            pending = NONE;
        }
        if (action == OPEN) {
            GameMidlet.openLink(Bootstrap.pendingUrl);
        } else if (action == RETRY) {
            Bootstrap.reset();
        } else if (action == SKIP) {
            Bootstrap.pendingUrl = null;
            Bootstrap.loadAndStart();
        }
    }
}
