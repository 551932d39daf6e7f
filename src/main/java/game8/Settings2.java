package game8;

public class Settings2 {
    public static boolean modeEnabled;
    public static void applyPresetOne() {
    }
    public static void applyPresetTwo() {
    }
    public static String[] split(String p0, String p1) {
        return null;
    }
    public static Item2 current;
    public static int reloadTicks;
    public static boolean isEnabled() {
        return false;
    }
    public static boolean isPaused() {
        return false;
    }
    public static boolean bonusEnabled;
    public static Object selectedItem;
    public static int getLabel() {
        return 0;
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
    public static void setStatus(String p0) {
    }
    public static int choiceIndex;
    public static int[] slotValues;
    public static int[] slotLevels;
    public static void resetCounts() {
    }
    public static void clearCounts() {
    }
    public static void setTile(int p0, short p1) {
    }
    public static void setTile(short p0, short p1) {
    }
    public static void setMode(int p0) {
    }
    public static String getStatusText() {
        return null;
    }
    public static boolean vibrateOn;
    public static int timer;
    public static boolean boolFlag;
    public static int lockLevel;
    public static int countValue;
    public static void addEntry(Object p0) {
    }
    public static BaseHandler taskA;
    public static Runnable taskB;
    public static Runnable taskC;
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
    public static void showMessage(String p0) {
    }
    public static String customName;
    public static SyncVector names;
    public static void saveSettings() {
    }
    public static void applyChanges() {
    }
    public static boolean flag;
    public static int[] values;
    public static int xSetting;
    public static int ySetting;
    public static void clearEntry(int p0) {
    }
    public static void removeEntry(int p0) {
    }
    public static int computeValue(int p0, int p1) {
        return 0;
    }
    public static void enqueueMap(int p0) {
    }
    public static void dequeueMap(int p0) {
    }
    public static void unpinItem(Reminder p0) {
    }
    public static void pinItem(Reminder p0) {
    }
    public static void setEntry(int p0) {
    }
    public static void setAddress(String p0) {
    }
}
