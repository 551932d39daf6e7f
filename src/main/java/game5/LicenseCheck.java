package game5;

/**
 * The licence prompts. LicenseCheck2 verifies the stored key on its own thread and asks for a message here;
 * the message waits until the canvas thread shows it (flushPending, called each frame). The prompt's actions
 * come back to GameCanvas under the codes below, which are hidden with the other constants.
 */
public class LicenseCheck {
    public static int openCode;
    public static int buyCode;
    public static int retryCode;
    public static int closeCode;
    /** Where open and buy send the player; hidden with the other strings. */
    public static String storeUrl;

    private static String pendingText;
    private static boolean pendingPrompt;

    /** Verifies the stored key again (its time has run out). */
    public static void connect() {
        LicenseCheck2.start9();
    }

    /** Shows a message about the key, with a way to close it. */
    public static synchronized void showInfo(String text) {
        pendingText = text;
        pendingPrompt = false;
    }

    /** Asks the player to get a key (open/buy) or to close. */
    public static synchronized void showPrompt(String text) {
        pendingText = text;
        pendingPrompt = true;
    }

    public static void open() {
        GameMidlet.openRequest(storeUrl);
    }

    public static void buy() {
        GameMidlet.openRequest(storeUrl);
    }

    public static void retry() {
        connect();
    }

    /** Shows the message that waits, on the canvas thread. */
    public static void flushPending() {
        String text;
        boolean prompt;
        synchronized (LicenseCheck.class) {
            text = pendingText;
            prompt = pendingPrompt;
            pendingText = null;
        }
        if (text == null) {
            return;
        }
        if (prompt) {
            GameCanvas.showThreeChoice(text, openCode, null, closeCode, null);
        } else {
            GameCanvas.showTitle(text);
        }
    }
}
