package game24;

/**
 * The licence check's notices on the game screen (TokenGuard): its server's messages, and the setup notice it
 * shows when no valid key is held by the deadline. The setup text and the retry item's action id are hidden,
 * declared without values.
 */
public final class SessionController {
    /** the action id of the retry item the level-list notice offers */
    public static int retryDelay;
    /** the text of the setup notice */
    public static String setupText;

    /** a message from the licence server about a known key */
    public static void showMessage(String text) {
        GameScreen.showMessage(text);
    }

    /** a message from the licence server about a key it refused */
    public static void showError(String text) {
        GameScreen.showError(text);
    }

    /** no valid key held: the setup notice */
    public static void showSetup() {
        GameScreen.showError(setupText);
    }
}
