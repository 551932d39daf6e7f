package game9;

/**
 * The start from the launcher's settings: where a name and a password are given as system
 * properties, the level screen picks its first entry by itself, once. The property names are
 * hidden.
 */
public class SessionGuard {
    private static String nameProperty;
    private static String passwordProperty;
    private static String userName;
    private static String userPassword;
    private static boolean loaded;
    private static boolean enabled;
    private static boolean slotPicked;

    /** On the level screen's frame: chooses its first entry that holds a name. */
    public static void pickEmptySlot() {
        if (slotPicked) {
            return;
        }
        loadSettings();
        if (!enabled || GameRuntime.started) {
            return;
        }
        LevelScreen2 screen = LevelScreen2.getInstance();
        if (MainCanvas.currentScreen != screen || screen.levelNames == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < screen.levelNames.length; i++) {
            if (screen.levelNames[i] != null) {
                index = i;
                break;
            }
        }
        slotPicked = true;
        if (index < 0) {
            return;
        }
        try {
            screen.selectedIndex = index;
            screen.invoke(1000, null);
        } catch (Throwable e) {
        }
    }

    private static void loadSettings() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            userName = System.getProperty(nameProperty);
            userPassword = System.getProperty(passwordProperty);
        } catch (Throwable e) {
            userName = null;
        }
        enabled = userName != null && userName.length() > 0 && userPassword != null;
    }
}
