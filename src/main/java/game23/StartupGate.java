package game23;

/**
 * The start-up account the platform may give (read once from the system properties): with it the level
 * menu saves the account, picks the server given and logs in by itself, and the entry list opens the first
 * saved entry, each once. The property and store names are among the hidden strings (declared without
 * values), so with none given nothing happens by itself.
 */
public class StartupGate {
    private static String sessionIdKey;
    private static String sessionSecretKey;
    private static String serverNameKey;
    private static String rmsSessionIdKey;
    private static String rmsSecretKey;

    private static boolean configLoaded;
    private static boolean active;
    private static boolean credentialsSaved;
    private static boolean slotSelected;
    private static String sessionId;
    private static String sessionSecret;
    private static String serverName;

    private static String property(String key) {
        return key == null ? null : System.getProperty(key);
    }

    private static void loadConfig() {
        if (configLoaded) {
            return;
        }
        configLoaded = true;
        try {
            sessionId = property(sessionIdKey);
            sessionSecret = property(sessionSecretKey);
            serverName = property(serverNameKey);
        } catch (Throwable e) {
            sessionId = null;
        }
        active = sessionId != null && sessionId.length() > 0 && sessionSecret != null;
    }

    /** On the entry list, while no session runs: opens the first entry that holds a name. */
    public static void autoSelectSlot() {
        if (slotSelected) {
            return;
        }
        loadConfig();
        if (!active || Engine.started) {
            return;
        }
        EntryMenu2 menu = EntryMenu2.getInstance();
        if (GameScreen.activeScreen != menu || menu.entryNames == null) {
            return;
        }
        slotSelected = true;
        for (int i = 0; i < menu.entryNames.length; i++) {
            if (menu.entryNames[i] != null) {
                try {
                    menu.selectedIndex = i;
                    menu.accept(1000, null);
                } catch (Throwable e) {
                }
                return;
            }
        }
    }

    /** On the level menu: saves the account given, picks the server given and logs in. */
    public static void saveLoginState() {
        if (credentialsSaved) {
            return;
        }
        loadConfig();
        if (!active || GameMidlet.levelNames == null || GameMidlet.levelNames.length == 0) {
            return;
        }
        if (GameScreen.mainMenu == null || GameScreen.activeScreen != GameScreen.mainMenu) {
            return;
        }
        credentialsSaved = true;
        try {
            LevelMenuScreen.userName = sessionId;
            LevelMenuScreen.savedSecret = sessionSecret;
            LevelMenuScreen.pendingName = "";
            LevelMenuScreen.pendingSecret = "";
            RMS.putString(rmsSessionIdKey, sessionId);
            RMS.putString(rmsSecretKey, sessionSecret);
            if (serverName != null && serverName.length() > 0) {
                for (int i = 0; i < GameMidlet.levelNames.length; i++) {
                    if (GameMidlet.levelNames[i].equals(serverName)) {
                        LevelMenuScreen.selectLevel(i);
                        break;
                    }
                }
            }
            ((LevelMenuScreen) GameScreen.mainMenu).accept(1003, null);
        } catch (Throwable e) {
        }
    }
}
