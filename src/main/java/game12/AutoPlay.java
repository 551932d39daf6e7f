package game12;

/**
 * The launch settings, read from the system properties:
 * the main menu takes the launch account once and logs in, the slot screen picks the first slot
 * once.
 */
public class AutoPlay {
    // The property names, record keys and the menus' event ids (hidden values).
    private static String nameProperty;
    private static String codeProperty;
    private static String serverProperty;
    private static String nameRecordKey;
    private static String codeRecordKey;
    private static int loginEvent;
    private static int slotEvent;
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

    /** On the main menu: takes the launch account (and its server) once and logs in. */
    public static void applyServerSettings() {
        if (loginDone) {
            return;
        }
        loadSettings();
        if (!enabled) {
            return;
        }
        if (GameMidlet.entryNames == null || GameMidlet.entryNames.length == 0) {
            return;
        }
        if (GameView.menuScreen == null || GameMidlet.instance == null) {
            return;
        }
        if (GameView.activeScreen != GameView.menuScreen) {
            return;
        }
        loginDone = true;
        try {
            MenuScreen.savedUser = loginName;
            MenuScreen.savedToken = loginCode;
            MenuScreen.pendingUser = "";
            MenuScreen.pendingToken = "";
            RMS.write(nameRecordKey, loginName);
            RMS.write(codeRecordKey, loginCode);
            if (serverName != null && serverName.length() > 0) {
                for (int i = 0; i < GameMidlet.entryNames.length; i++) {
                    if (GameMidlet.entryNames[i].equals(serverName)) {
                        MenuScreen.chooseLevel(i);
                        break;
                    }
                }
            }
            GameView.menuScreen.accept(loginEvent, null);
        } catch (Throwable e) {
        }
    }

    /** On the slot screen, while no game runs: picks the first slot that holds one, once. */
    public static void selectFirstFreeSlot() {
        if (slotSelected) {
            return;
        }
        loadSettings();
        if (!enabled) {
            return;
        }
        if (GameSession.running) {
            return;
        }
        SlotSelectScreen screen = SlotSelectScreen.getInstance();
        if (GameView.activeScreen != screen || screen.slotNames == null) {
            return;
        }
        int idx = -1;
        for (int i = 0; i < screen.slotNames.length; i++) {
            if (screen.slotNames[i] != null) {
                idx = i;
                break;
            }
        }
        slotSelected = true;
        if (idx < 0) {
            return;
        }
        try {
            screen.selectedIndex = idx;
            screen.accept(slotEvent, null);
        } catch (Throwable e) {
        }
    }
}
