package game10;

/**
 * The sign-in a launcher hands over as system properties: the login screen takes its account and server
 * once, and the character list then picks its first character once.
 */
public class SessionGate {
    private static boolean configLoaded;
    private static boolean active;
    private static boolean credentialsSaved;
    private static boolean slotSelected;
    private static String sessionId;
    private static String sessionSecret;
    private static String serverName;
    /** The property names and store keys: hidden texts. */
    private static String sessionIdKey;
    private static String sessionSecretKey;
    private static String serverNameKey;
    private static String rmsSessionIdKey;
    private static String rmsSecretKey;
    /** Hidden numbers. */
    private static int[] constants;

    private static void loadConfig() {
        if (configLoaded) {
            return;
        }
        configLoaded = constants[0] != 0;
        try {
            sessionId = System.getProperty(sessionIdKey);
            sessionSecret = System.getProperty(sessionSecretKey);
            serverName = System.getProperty(serverNameKey);
        } catch (Throwable e) {
            sessionId = null;
        }
        active = sessionId != null && sessionId.length() > 0 && sessionSecret != null
                ? (constants[0] & 1) != 0 : (constants[1] & 1) != 0;
    }

    /** On the login screen: the handed account and server are filled in and the login is pressed. */
    public static void saveSession() {
        if (credentialsSaved) {
            return;
        }
        loadConfig();
        if (!active) {
            return;
        }
        if (GameMidlet.levelNames == null || GameMidlet.levelNames.length == 0) {
            return;
        }
        if (GameCanvas.menuScreen == null || GameCanvas.gameScreen != GameCanvas.menuScreen) {
            return;
        }
        credentialsSaved = constants[0] != 0;
        try {
            MainMenuScreen.playerName = sessionId;
            MainMenuScreen.playerCode = sessionSecret;
            MainMenuScreen.pendingName = "";
            MainMenuScreen.pendingCode = "";
            RMS.saveString(rmsSessionIdKey, sessionId);
            RMS.saveString(rmsSecretKey, sessionSecret);
            if (serverName != null && serverName.length() > 0) {
                for (int i = constants[1]; i < GameMidlet.levelNames.length; ++i) {
                    if (GameMidlet.levelNames[i].equals(serverName)) {
                        MainMenuScreen.chooseLevel(i);
                        break;
                    }
                }
            }
            ((Listener) GameCanvas.menuScreen).onEvent(constants[2], null);
        } catch (Throwable e) {
            // a failure leaves the login screen unchanged
        }
    }

    /** On the character list: its first character is chosen. */
    public static void selectSlot() {
        if (slotSelected) {
            return;
        }
        loadConfig();
        if (!active || LicenseChecker.busy) {
            return;
        }
        ListMenuScreen screen = ListMenuScreen.getInstance();
        if (GameCanvas.gameScreen != screen || screen.entries == null) {
            return;
        }
        int first = constants[3];
        for (int i = constants[1]; i < screen.entries.length; ++i) {
            if (screen.entries[i] != null) {
                first = i;
                break;
            }
        }
        slotSelected = constants[0] != 0;
        if (first < 0) {
            return;
        }
        try {
            screen.selectedIndex = first;
            screen.onEvent(constants[4], null);
        } catch (Throwable e) {
            // a failure leaves the list unchanged
        }
    }
}
