package game3;

public class Settings {
    public static void applyChanges() { }
    // How many of the local player's item slots are empty.
    public static int freeSlotCount() {
        Unit2[] slots = Creature.getInstance().itemSlots;
        int free = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] == null) {
                free++;
            }
        }
        return free;
    }
    public static Unit2 getItem(int p0) { return null; }
    public static int getLevelCount() { return 0; }
    public static boolean hasItem(int p0) { return false; }
    public static boolean isAllowed(Item2 p0) { return false; }
    public static boolean isPaused() { return false; }
    public static boolean login(String p0) { return false; }
    public static void markDone(String p0) { }
    // A message of the automatic play, shown in the canvas's dialog.
    public static void names(String p0) {
        MainCanvas.showError(p0);
    }
    public static void notifyChanged(String p0) { }
    public static int pendingCount() { return 0; }
    public static void refresh() { }
    public static void reload() { }
    public static void save() { }
    public static void saveState() { }
    public static void setSoundOn(boolean p0) { }
    public static void setStatus(String p0) { }
    public static void showMessage(String p0) {
        MainCanvas.showError(p0);
    }
    public static void showNotice(String p0) {
        MainCanvas.showNotice(p0);
    }
    public static Object activeTask;
    public static boolean autoStart;
    public static int boundedValue;
    public static int computedKey;
    public static boolean customEnabled;
    public static String customName;
    public static Object dialog;
    public static int dirty;
    public static boolean eventActive;
    public static Object eventData;
    public static int eventDay;
    public static boolean eventEnabled;
    public static int eventHour;
    public static int eventMinute;
    public static int ex;
    public static int ey;
    public static int[] filterItemIds;
    public static int firstLimit;
    public static boolean firstOptionEnabled;
    public static int firstValue;
    public static int fourthValue;
    public static int frameDelay;
    public static int graphicsMode;
    public static Settings instance;
    public static boolean limitFlag;
    public static boolean lowGraphics;
    public static SyncVector[] mapLists;
    public static int maxCount;
    public static SyncVector names = new SyncVector();
    public static boolean paused;
    public static Object pendingForm;
    public static Object pendingMessage;
    public static int pollDelay;
    public static int resetValue;
    public static boolean running;
    public static int secondLimit;
    public static int secondValue;
    public static boolean settingFlag;
    public static boolean skipAttach;
    public static int sourceMode;
    public static Object spriteSheet;
    public static int targetX;
    public static int targetY;
    public static int thirdLimit;
    public static int thirdValue;
    public static boolean toggleOn;
    public static int trailingValue;
    public static boolean useMapLists;
    public static int[] values;
    public static int xValue;
    public static int yValue;
    public static int zValue;
    public static int compute(int p0, int p1) { return 0; }
    public static int eventDayFor(int p0, int p1) { return 0; }
    public static boolean containsName(String name) {
        return names.contains(name);
    }
    public int stop() { return 0; }
    public static boolean isAllowedCode(int p0) { return false; }
}
