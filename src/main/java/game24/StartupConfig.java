package game24;

/**
 * Start-up settings the platform may give: an account to log in with and the server (level) to pick, read
 * once from the MIDlet's properties. With them the level menu logs in by itself and the save-slot screen
 * takes the first slot that holds a save; each happens once. The property names are hidden strings
 * (declared without values), so with none given nothing happens by itself.
 */
public final class StartupConfig {
    private static String accountNameKey;
    private static String accountCodeKey;
    private static String serverNameKey;

    private static boolean configLoaded;
    private static boolean active;
    private static boolean loginDone;
    private static boolean slotSelected;
    private static String accountName;
    private static String accountCode;
    private static String serverName;

    private static String property(String key) {
        return key == null ? null : GameMidlet.getProperty(key);
    }

    private static void loadConfig() {
        if (configLoaded) {
            return;
        }
        configLoaded = true;
        try {
            accountName = property(accountNameKey);
            accountCode = property(accountCodeKey);
            serverName = property(serverNameKey);
        } catch (Throwable e) {
            accountName = null;
        }
        active = accountName != null && accountName.length() > 0 && accountCode != null;
    }

    /** On the level menu: picks the server given and logs in with the account given. */
    public static void autoLogin() {
        if (loginDone) {
            return;
        }
        loadConfig();
        if (!active || GameScreen.menuScreen == null || GameScreen.currentScreen != GameScreen.menuScreen) {
            return;
        }
        loginDone = true;
        try {
            if (serverName != null && GameMidlet.levelNames != null) {
                for (int i = 0; i < GameMidlet.levelNames.length; i++) {
                    if (GameMidlet.levelNames[i].equals(serverName)) {
                        GameMidlet.activeSetting = GameMidlet.levelSettings[i];
                        GameMidlet.activeParam = GameMidlet.levelParams[i];
                        GameMidlet.activeOption = GameMidlet.levelOptions[i];
                        break;
                    }
                }
            }
            LevelMenu.pendingName = accountName;
            LevelMenu.pendingCode = accountCode;
            ((LevelMenu) GameScreen.menuScreen).onEvent(1003, null);
        } catch (Throwable e) {
        }
    }

    /** On the save-slot screen, while no task runs: loads the first slot that holds a save. */
    public static void autoSelectSlot() {
        if (slotSelected) {
            return;
        }
        loadConfig();
        if (!active || Bootstrap.workerRunning) {
            return;
        }
        SaveSlotScreen screen = SaveSlotScreen.getInstance();
        if (GameScreen.currentScreen != screen || screen.slotNames == null) {
            return;
        }
        slotSelected = true;
        for (int i = 0; i < screen.slotNames.length; i++) {
            if (screen.slotNames[i] != null) {
                try {
                    screen.selectedIndex = i;
                    screen.onEvent(1000, null);
                } catch (Throwable e) {
                }
                return;
            }
        }
    }
}
