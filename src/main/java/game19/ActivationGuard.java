package game19;

/**
 * The launch settings, read from the system properties at the main menu: the menu takes the launch
 * account once (and its server by name) and logs in.
 */
public class ActivationGuard {
    // The property names, record keys and the menu's event id: hidden data, declared with no values.
    private static int[] numbers;
    private static String nameProperty;
    private static String codeProperty;
    private static String serverProperty;
    private static String nameRecordKey;
    private static String codeRecordKey;
    private static String loginName;
    private static String loginCode;
    private static String serverName;
    private static boolean loaded;
    private static boolean enabled;
    private static boolean loginDone;

    private static void loadSettings() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            loginName = System.getProperty(nameProperty);
            loginCode = System.getProperty(codeProperty);
            serverName = System.getProperty(serverProperty);
        } catch (Throwable e) {
            loginName = null;
        }
        enabled = loginName != null && loginName.length() > 0 && loginCode != null;
    }

    /** On the main menu: takes the launch account (and its server) once and logs in. */
    public static void applyConfig() {
        if (loginDone) {
            return;
        }
        loadSettings();
        if (!enabled) {
            return;
        }
        if (GameMidlet.itemNames == null || GameMidlet.itemNames.length == 0) {
            return;
        }
        if (MainCanvas.loadingScreen == null || GameMidlet.instance == null) {
            return;
        }
        if (MainCanvas.activeScene != MainCanvas.loadingScreen) {
            return;
        }
        loginDone = true;
        try {
            MainMenu.userName = loginName;
            MainMenu.userSecret = loginCode;
            MainMenu.pendingUserName = "";
            MainMenu.pendingSecret = "";
            RMS.save(nameRecordKey, loginName);
            RMS.save(codeRecordKey, loginCode);
            if (serverName != null && serverName.length() > 0) {
                for (int i = 0; i < GameMidlet.itemNames.length; i++) {
                    if (serverName.equals(GameMidlet.itemNames[i])) {
                        MainMenu.pickLevel(i);
                        break;
                    }
                }
            }
            MainCanvas.loadingScreen.accept(numbers[2], null);
        } catch (Throwable e) {
        }
    }
}
