package game17;

/**
 * Logs in on its own when the system properties name an account: on the main menu
 * (GameCanvas.soundPanel) the name, code and server they give are taken and the login is sent
 * (LevelMenu's entry 1003); on the slot screen (MenuScreen3) the first filled slot is chosen.
 * The property names and record keys are read from hidden fields.
 */
public class SessionManager {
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
    private static boolean slotSelected;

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

    /** On the main menu: takes the account and server the properties give and logs in, once. */
    public static void autoLogin() {
        if (loginDone) {
            return;
        }
        loadSettings();
        if (!enabled || GameMidlet.levelNames == null || GameMidlet.levelNames.length == 0
                || GameCanvas.soundPanel == null || GameCanvas.activeScreen != GameCanvas.soundPanel) {
            return;
        }
        loginDone = true;
        try {
            LevelMenu.playerName = loginName;
            LevelMenu.playerCode = loginCode;
            LevelMenu.pendingName = "";
            LevelMenu.pendingCode = "";
            RMS.writeString(nameRecordKey, loginName);
            RMS.writeString(codeRecordKey, loginCode);
            if (serverName != null && serverName.length() > 0) {
                for (int i = 0; i < GameMidlet.levelNames.length; i++) {
                    if (serverName.equals(GameMidlet.levelNames[i])) {
                        LevelMenu.chooseLevel(i);
                        break;
                    }
                }
            }
            GameCanvas.soundPanel.handle(1003, null);
        } catch (Throwable e) {
        }
    }

    /** On the slot screen: chooses the first filled slot, once, while no task runs. */
    public static void pickFirstSlot() {
        if (slotSelected) {
            return;
        }
        loadSettings();
        if (!enabled || AppController.started) {
            return;
        }
        MenuScreen3 screen = MenuScreen3.getInstance();
        if (GameCanvas.activeScreen != screen || screen.entries == null) {
            return;
        }
        slotSelected = true;
        for (int i = 0; i < screen.entries.length; i++) {
            if (screen.entries[i] != null) {
                try {
                    screen.n = i;
                    screen.launchSelected();
                } catch (Throwable e) {
                }
                return;
            }
        }
    }
}
