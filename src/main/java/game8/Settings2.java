package game8;

/** Options of the automatic play, as the forms and the debug menu set them. */
public class Settings2 {
    private static String statusText;
    private static final SyncVector entries = new SyncVector();
    private static final SyncVector mapQueue = new SyncVector();
    private static final SyncVector pinned = new SyncVector();
    public static String address;

    public static boolean modeEnabled;
    /** The pause between DelayedRunner's rounds (ms) and the round it stops after. */
    public static long repeatDelay;
    public static int repeatLimit;
    public static void applyPresetOne() {
    }
    public static void applyPresetTwo() {
    }
    public static Item2 current;
    public static int reloadTicks;
    public static boolean isEnabled() {
        return enabled;
    }
    public static boolean isPaused() {
        return Session.paused;
    }
    public static boolean bonusEnabled;
    public static Object selectedItem;
    public static String getLabel() {
        return customName == null ? "" : customName;
    }
    public static long timeLimit;
    public static long interval;
    public static int healthValue;
    public static int manaValue;
    public static boolean soundEnabled;
    public static boolean vibrateEnabled;
    public static int difficulty;
    public static int scoreValue;
    public static boolean logEnabled;
    public static int bonusValue;
    public static int modeIndex;
    /** Keeps the status text and shows it. */
    public static void setStatus(String text) {
        statusText = text;
        Session.showMessage(text);
    }
    public static int choiceIndex;
    public static int[] slotValues;
    public static int[] slotLevels;
    public static void resetCounts() {
        countValue = 0;
    }
    public static void clearCounts() {
        countValue = 0;
        slotValues = null;
        slotLevels = null;
    }
    /** Remembers a tile code together with the map it was chosen on. */
    public static void setTile(int code, int map) {
        xSetting = code;
        ySetting = map;
    }
    public static void setMode(int mode) {
        modeIndex = mode;
    }
    public static String getStatusText() {
        return statusText == null ? "" : statusText;
    }
    public static boolean vibrateOn;
    public static int timer;
    public static boolean boolFlag;
    public static int lockLevel;
    public static int countValue;
    public static void addEntry(int entry) {
        entries.addElement(new Integer(entry));
    }

    /** Makes the task the running one of the session. */
    public static void addEntry(BaseHandler task) {
        Session.activeTask = task;
    }
    public static BaseHandler taskA;
    public static BaseHandler taskB;
    public static BaseHandler taskC;
    public static boolean enabled;
    public static int xValue;
    public static int yValue;
    public static int pending;
    public static boolean enabledFlag;
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int computedValue;
    public static boolean deferredFlag;
    public static boolean flagEnabled;
    public static int sourceType;
    public static String customName;
    public static SyncVector names = new SyncVector();
    /** Keeps the source settings: the switch, the source, the name and the listed names. */
    public static void saveSettings() {
        StringBuffer data = new StringBuffer();
        data.append(flagEnabled ? '1' : '0').append(';').append(sourceType).append(';')
                .append(customName == null ? "" : customName);
        for (int i = 0; i < names.size(); i++) {
            data.append(';').append((String) names.elementAt(i));
        }
        RMS.write(settingsKey, data.toString());
    }
    /** The player's own name heads the names list when the player is the source. */
    public static void applyChanges() {
        if (sourceType == 0 && customName != null && !names.contains(customName)) {
            names.insertElementAt(customName, 0);
        }
    }
    private static String settingsKey;
    public static boolean flag;
    public static int[] values;
    public static int xSetting;
    public static int ySetting;
    public static void clearEntry(int entry) {
        removeEntry(entry);
    }
    public static void removeEntry(int entry) {
        entries.removeElement(new Integer(entry));
    }
    /** Makes the given entry the only one. */
    public static void setEntry(int entry) {
        entries.removeAllElements();
        entries.addElement(new Integer(entry));
    }
    public static void enqueueMap(int map) {
        mapQueue.addElement(new Integer(map));
    }
    public static void dequeueMap(int map) {
        mapQueue.removeElement(new Integer(map));
    }
    public static void pinItem(Reminder item) {
        if (!pinned.contains(item)) {
            pinned.addElement(item);
        }
    }
    public static void unpinItem(Reminder item) {
        pinned.removeElement(item);
    }
    public static void setAddress(String text) {
        address = text;
    }
}
