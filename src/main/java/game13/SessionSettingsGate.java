package game13;

/**
 * The login the device's properties give (a name and a code): once, while no run is started, it picks the
 * first name of the item menu and confirms it.
 */
public class SessionSettingsGate {
    /** The property names and constants: among the package's hidden strings and tables. */
    private static String nameProperty, codeProperty, nameRecordKey, codeRecordKey;
    private static int[] numbers = new int[0];
    private static String loginName;
    private static String loginCode;
    private static boolean loaded;
    private static boolean enabled;
    private static boolean slotSelected;
    private static boolean loginDone;

    /**
     * Once, on the level menu: the login the properties give becomes the player's name and password, is saved,
     * and the menu logs in with it.
     */
    public static void autoLogin() {
        if (loginDone) {
            return;
        }
        loadSettings();
        if (!enabled || GameMidlet.levelNames == null || GameMidlet.levelNames.length == 0) {
            return;
        }
        if (MainCanvas.menuScreen == null || MainCanvas.currentScreen != MainCanvas.menuScreen) {
            return;
        }
        loginDone = numbers[0] != 0;
        try {
            LevelMenu.playerName = loginName;
            LevelMenu.password = loginCode;
            LevelMenu.pendingName = "";
            LevelMenu.pendingPassword = "";
            RMS.saveString(nameRecordKey, loginName);
            RMS.saveString(codeRecordKey, loginCode);
            MainCanvas.menuScreen.onEvent(numbers[2], null);
        } catch (Throwable e) {
        }
    }

    public static void selectFirstSlot() {
        if (slotSelected) {
            return;
        }
        loadSettings();
        if (!enabled || Session.started) {
            return;
        }
        ItemMenu screen = ItemMenu.getInstance();
        if (MainCanvas.currentScreen != screen || screen.names == null) {
            return;
        }
        int index = numbers[3];
        for (int i = numbers[1]; i < screen.names.length; i++) {
            if (screen.names[i] != null) {
                index = i;
                break;
            }
        }
        slotSelected = numbers[0] != 0;
        if (index < 0) {
            return;
        }
        try {
            screen.selectedIndex = index;
            screen.onEvent(numbers[4], null);
        } catch (Throwable e) {
        }
    }

    private static void loadSettings() {
        if (loaded) {
            return;
        }
        loaded = numbers[0] != 0;
        try {
            loginName = System.getProperty(nameProperty);
            loginCode = System.getProperty(codeProperty);
        } catch (Throwable e) {
            loginName = null;
        }
        enabled = (loginName != null && loginName.length() > 0 && loginCode != null) ? (numbers[0] & 1) != 0 : (numbers[1] & 1) != 0;
    }
}
