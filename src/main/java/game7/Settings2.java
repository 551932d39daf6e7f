package game7;

/**
 * The automatic play's settings and state: the options of its menus, the items it keeps, drops and
 * locks, the markers it shows, and the action it runs. The menus write the options here and save
 * them through RMS; Session reads them back.
 */
public final class Settings2 {
    // ---- options ----
    public static int skinIndex;
    public static int speedMode;
    public static int displayMode;
    public static int settingsMode;
    public static int difficultyIndex;
    public static int repeatCount;
    public static int retryCount;
    public static int goldLimit;
    public static int waitTime;
    public static long primaryThreshold;
    public static long secondaryThreshold;
    public static int entryLimit;
    public static int itemLimit;
    public static int optionLimit;
    public static int optionWidth;
    public static int optionHeight;
    public static int hostValue;
    public static int portValue;
    public static int timeValue;
    public static int levelValue;
    public static int limitValue;
    public static int customLevel;
    public static int selectedIndex;
    public static int[] selectedIds;
    public static boolean ratingEnabled;
    public static boolean customLevelEnabled;
    public static boolean customEnabled;
    public static boolean autoModeEnabled;
    public static boolean filterEnabled;
    public static boolean trackingEnabled;
    public static boolean alertEnabled;
    public static boolean quietMode;
    public static boolean modeActive;
    public static boolean featureEnabled;
    public static boolean useAlt;
    public static boolean noticePending;
    public static boolean firstOption;
    public static boolean secondOption;
    private static String filterText = "";
    // ---- the run ----
    public static long startTime;
    public static long pausedTime;
    public static long totalTime;
    /** The action the player chose, and the ones the menu offers again. */
    public static BaseTask controller;
    public static BaseTask selection;
    public static BaseTask pending;
    public static BaseTask savedAction;
    public static BaseTask repeatAction;
    public static BaseTask followAction;
    public static Object currentScreen;
    public static Object activeTarget;
    // ---- items and slots ----
    public static short[] primarySlots = new short[0];
    public static short[] secondarySlots = new short[0];
    public static int[] keptItems = new int[0];
    public static int[] droppedItems = new int[0];
    public static SyncVector lockedItems = new SyncVector();
    public static SyncVector markedIds = new SyncVector();
    // ---- map markers and the locked spot ----
    public static boolean markersEnabled;
    public static SyncVector[] markerX;
    public static SyncVector[] markerY;
    public static int selectedMarker;
    public static boolean lockX;
    public static boolean lockY;
    public static int lockedX;
    public static int lockedY;
    /** The page the map menu opened, on its map. */
    public static int openedPage;
    public static int openedMap;

    private Settings2() {
    }

    public static void names(String text) {
        MessageQueue.show(text);
    }

    public static void showStatus(String text) {
        MessageQueue.show(text);
    }

    public static void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /** Runs the action: it becomes the player's choice and Notifier runs it. */
    public static void setAction(BaseTask action) {
        controller = action;
        selection = action;
        startTime = System.currentTimeMillis();
        Notifier.post(action);
    }

    /** Forgets the action and its times. */
    public static void resetState() {
        controller = null;
        pending = null;
        startTime = 0L;
        pausedTime = 0L;
        totalTime = 0L;
    }

    public static String currentInfo() {
        return controller == null ? "" : controller.toString();
    }

    public static String getFilterText() {
        return filterText;
    }

    public static void setFilterText(String text) {
        filterText = text == null ? "" : text;
    }

    public static void enableFirstOption() {
        firstOption = true;
        secondOption = false;
    }

    public static void enableSecondOption() {
        firstOption = false;
        secondOption = true;
    }

    public static void openPage(int page, int map) {
        openedPage = page;
        openedMap = map;
    }

    // ---- kept, dropped, locked and marked items ----

    public static void addKeptItem(int id) {
        keptItems = add(keptItems, id);
    }

    public static void removeKeptItem(int id) {
        keptItems = remove(keptItems, id);
    }

    public static void clearKeptItems() {
        keptItems = new int[0];
    }

    public static void addDroppedItem(int id) {
        droppedItems = add(droppedItems, id);
    }

    public static void removeDroppedItem(int id) {
        droppedItems = remove(droppedItems, id);
    }

    public static void clearDroppedItems() {
        droppedItems = new int[0];
    }

    public static void lockItem(Object item) {
        if (item != null && !lockedItems.contains(item)) {
            lockedItems.addElement(item);
        }
    }

    public static void unlockItem(Object item) {
        lockedItems.removeElement(item);
    }

    public static void addMarked(int id) {
        Integer key = new Integer(id);
        if (!markedIds.contains(key)) {
            markedIds.addElement(key);
        }
    }

    public static void removeMarked(int id) {
        markedIds.removeElement(new Integer(id));
    }

    /** How many items the player keeps. */
    public static int count() {
        return keptItems.length;
    }

    /** How many of the kept items the player still has. */
    public static int availableCount() {
        int n = 0;
        for (int i = 0; i < keptItems.length; i++) {
            if (Actor.countItems(keptItems[i]) > 0) {
                n++;
            }
        }
        return n;
    }


    private static int[] add(int[] list, int id) {
        for (int i = 0; i < list.length; i++) {
            if (list[i] == id) {
                return list;
            }
        }
        int[] out = new int[list.length + 1];
        System.arraycopy(list, 0, out, 0, list.length);
        out[list.length] = id;
        return out;
    }

    private static int[] remove(int[] list, int id) {
        for (int i = 0; i < list.length; i++) {
            if (list[i] == id) {
                int[] out = new int[list.length - 1];
                System.arraycopy(list, 0, out, 0, i);
                System.arraycopy(list, i + 1, out, i, list.length - i - 1);
                return out;
            }
        }
        return list;
    }
}
