package game8;

/**
 * What the activation server handed over for starting the game: the game's address and suffix, a
 * message, or the last error.
 */
public class GameBootstrap {
    public static String pendingMessage;
    public static String pendingUrl;
    public static String pendingSuffix;
    public static String lastError;
    public static GameBootstrap instance = new GameBootstrap();

    public static void reset() {
        pendingUrl = null;
        pendingSuffix = null;
        lastError = null;
    }

    /** Opens the game the server pointed to, or reports why there is none. */
    public static void loadGameData() {
        if (pendingUrl != null) {
            GameMidlet.openLinkAndExit(pendingUrl + (pendingSuffix == null ? "" : pendingSuffix));
        } else if (lastError != null) {
            Launcher.showError(lastError);
        }
    }

    /** Shows the device identifier the activation is bound to. */
    public void checkDevice() {
        Launcher.showNotice(DeviceIdentifier.getDeviceId());
    }

    public void reportError() {
        if (lastError != null) {
            Launcher.showError(lastError);
        }
    }
}
