package game7;

/**
 * The start-up choice given from outside through system properties (their names are among the
 * hidden strings): once, while no session runs and the slot screen shows, it picks the first
 * filled slot there.
 */
public final class SessionMonitor {
    private static boolean loaded;
    private static boolean configured;
    private static boolean slotChosen;
    /** The names of the properties: hidden. */
    private static String primaryKey;
    private static String secondaryKey;

    private SessionMonitor() {
    }

    private static void loadConfig() {
        if (loaded) {
            return;
        }
        loaded = true;
        String primary;
        String secondary;
        try {
            primary = System.getProperty(primaryKey);
            secondary = System.getProperty(secondaryKey);
        } catch (Throwable e) {
            primary = null;
            secondary = null;
        }
        configured = primary != null && primary.length() > 0 && secondary != null;
    }

    /** Picks the first filled slot of the slot screen, once, when the start-up choice is given. */
    public static void fixEmptySlot() {
        if (slotChosen) {
            return;
        }
        loadConfig();
        if (!configured || Session.running) {
            return;
        }
        MenuScreen2 screen = MenuScreen2.getInstance();
        if (MainGameCanvas.currentScreen != screen || screen.items == null) {
            return;
        }
        slotChosen = true;
        for (int i = 0; i < screen.items.length; i++) {
            if (screen.items[i] != null) {
                screen.selectedIndex = i;
                screen.onEvent(1000, null);
                return;
            }
        }
    }
}
