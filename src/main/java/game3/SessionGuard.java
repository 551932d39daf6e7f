package game3;

/**
 * Signs in on its own when the phone's properties name a user: it fills in the account and the
 * server on the menu, and picks a free slot on the level screen. The property names, the stored
 * keys and the screens' event codes are hidden strings and constants.
 */
public class SessionGuard {
    private static boolean settingsLoaded;
    private static boolean enabled;
    private static boolean settingsDone;
    private static boolean slotDone;
    private static String userName;
    private static String password;
    private static String serverName;
    private static String userNameKey;
    private static String passwordKey;
    private static String serverKey;
    private static String userNameStoreKey;
    private static String passwordStoreKey;
    private static int loginEvent;
    private static int slotEvent;

    private static void loadSettings() {
        if (settingsLoaded) {
            return;
        }
        settingsLoaded = true;
        try {
            userName = System.getProperty(userNameKey);
            password = System.getProperty(passwordKey);
            serverName = System.getProperty(serverKey);
        } catch (Throwable ignore) {
            userName = null;
        }
        enabled = userName != null && userName.length() > 0 && password != null;
    }

    // On the menu: the account and the server from the properties, then the login.
    public static void saveSettings() {
        if (settingsDone) {
            return;
        }
        loadSettings();
        if (!enabled || GameMidlet.levelNames == null || GameMidlet.levelNames.length == 0) {
            return;
        }
        if (MainCanvas.menuState == null || MainCanvas.currentScreen != MainCanvas.menuState) {
            return;
        }
        settingsDone = true;
        try {
            LevelMenu.userName = userName;
            LevelMenu.password = password;
            LevelMenu.pendingUserName = "";
            LevelMenu.pendingPassword = "";
            RMS.write(userNameStoreKey, userName);
            RMS.write(passwordStoreKey, password);
            if (serverName != null && serverName.length() > 0) {
                for (int i = 0; i < GameMidlet.levelNames.length; i++) {
                    if (serverName.equals(GameMidlet.levelNames[i])) {
                        LevelMenu.selectServer(i);
                        break;
                    }
                }
            }
            MainCanvas.menuState.onEvent(loginEvent, null);
        } catch (Throwable ignore) {
        }
    }

    // On the level screen: the first free slot is picked.
    public static void selectFreeSlot() {
        if (slotDone) {
            return;
        }
        loadSettings();
        if (!enabled || SessionManager.running) {
            return;
        }
        LevelSelectScreen screen = LevelSelectScreen.getInstance();
        if (screen != MainCanvas.currentScreen || screen.levelNames == null) {
            return;
        }
        int free = -1;
        for (int i = 0; i < screen.levelNames.length; i++) {
            if (screen.levelNames[i] == null) {
                free = i;
                break;
            }
        }
        slotDone = true;
        if (free < 0) {
            return;
        }
        try {
            screen.selectedIndex = free;
            screen.onEvent(slotEvent, null);
        } catch (Throwable ignore) {
        }
    }
}
