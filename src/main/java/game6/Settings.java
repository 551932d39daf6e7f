package game6;

import java.util.Vector;

public class Settings {
    public static Object activeController;
    public static BaseTask activeTask;
    public static Object activeUnit;
    public static boolean alarmFired;
    public static int alarmHour;
    public static int alarmMinute;
    public static int[] allowedItems;
    public static long amountLimit;
    public static boolean autoFlag;
    public static boolean autoReset;
    public static int[] blockedItems;
    public static java.util.Vector[] bullets;
    public static boolean bulletsOn;
    public static int cellX;
    public static int cellY;
    public static int cellZ;
    public static int changed;
    public static boolean checkEnabled;
    public static boolean choiceEnabled;
    public static boolean clockEnabled;
    public static Object clockTimer;
    public static int collectMode;
    public static GotoTask current;
    public static Object currentTarget;
    public static BaseTask currentTask;
    public static boolean customMode;
    public static boolean customTextEnabled;
    public static BaseTask defaultState = new RouteWalker();
    public static int delayMillis;
    public static boolean enabled;
    public static int[] enemyIds;
    public static int ex;
    public static boolean extraOptionEnabled;
    public static int extraSetting;
    public static int extraSettingState;
    public static int ey;
    public static boolean fallbackEnabled;
    public static int filterLevel;
    public static int firstValue;
    public static boolean flagG;
    public static boolean flagH;
    public static int frameDelay;
    public static int intK;
    public static int intL;
    public static short[] itemSlots;
    public static int lastHour;
    public static int level;
    public static int levelIndex;
    public static boolean levelModeEnabled;
    public static int limit;
    public static int limitCount;
    public static int mode;
    public static SyncedList names = new SyncedList();
    public static BaseTask nextTask;
    public static boolean optionEnabled;
    public static int overrideHeight;
    public static boolean overrideHeightOn;
    public static int overrideWidth;
    public static boolean overrideWidthOn;
    public static Object pending;
    public static Object pendingMenu;
    public static Object pendingTask;
    public static int platform;
    public static long playTime;
    public static int primaryValue;
    public static boolean quickMode;
    public static boolean rangeActive;
    public static boolean rangeEnabled;
    public static int rangeFirstMax;
    public static int rangeFirstValue;
    public static int rangeSecondMax;
    public static int rangeSecondValue;
    public static int rangeTarget;
    public static int repeatInterval;
    public int reply;
    public int request;
    public static boolean resetNotice;
    public static boolean running;
    public static int savedCount;
    public static Object savedScreen;
    public static BaseTask savedState;
    public static int savedValue;
    public static int secondValue;
    public static int secondaryValue;
    public static int selectedId;
    public static int[] selectedIds;
    public static int selectedLevel;
    public static int selectedSlot;
    public static int selectedWaypoint;
    public static long sessionStart;
    public static boolean silentOptionEnabled;
    public static boolean simpleMode;
    public static int[] slotList;
    public static boolean soundOn;
    public static int sourceMode;
    public static String sourceName;
    public static int spawnX;
    public static int spawnY;
    public static Object spriteSheet;
    public static BaseTask standbyState = new WaitState();
    public int status;
    public static long totalTime;
    public static short[] unitSlots;
    public static boolean useFirstMode;
    public static long valueLimit;
    public static int[] values;
    public static SyncedList[] waypointX;
    public static SyncedList[] waypointY;
    public static boolean waypointsShown;
    public static int xValue;
    public static int yValue;
    public static int zValue;
    public static void addAllowedItem(short id) {
        allowedItems = append(allowedItems, id);
    }

    public static void addBlockedItem(short id) {
        blockedItems = append(blockedItems, id);
    }

    // The list with the value added at its end.
    private static int[] append(int[] list, int value) {
        int n = list == null ? 0 : list.length;
        int[] grown = new int[n + 1];
        if (n > 0) {
            System.arraycopy(list, 0, grown, 0, n);
        }
        grown[n] = value;
        return grown;
    }

    // The list without the entries equal to the value.
    private static int[] without(int[] list, int value) {
        if (list == null) {
            return null;
        }
        int n = 0;
        for (int i = 0; i < list.length; i++) {
            if (list[i] != value) {
                n++;
            }
        }
        int[] kept = new int[n];
        for (int i = 0, j = 0; i < list.length; i++) {
            if (list[i] != value) {
                kept[j++] = list[i];
            }
        }
        return kept;
    }

    private static boolean contains(int[] list, int value) {
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] == value) {
                return true;
            }
        }
        return false;
    }

    public static void addTask(BaseTask task) {
        currentTask = task;
    }
    public static void announce(String p0) {
    }
    public static void applySourceSettings() {
    }
    public static int availableCount() {
        return freeSlots();
    }
    // An item may be taken unless it is blocked and while a slot is free.
    public static boolean canTake(int id) {
        return !contains(blockedItems, id) && freeSlots() > 0;
    }
    public static void clearAllowedItems() {
        allowedItems = new int[0];
    }
    public static void clearBlockedItems() {
        blockedItems = new int[0];
    }
    public static int computeHour(int p0, int p1) {
        return 0;
    }
    public static int computeRangeTarget(int p0, int p1) {
        return 0;
    }
    // How many items the local unit carries.
    public static int countItems() {
        Unit2[] carried = Unit.instance().items;
        int count = 0;
        for (int i = 0; carried != null && i < carried.length; i++) {
            if (carried[i] != null) {
                count++;
            }
        }
        return count;
    }
    public static String customText() {
        return customTextValue;
    }
    public static void dropSlot(Unit2 p0) {
    }
    // The local unit's carried item whose template has the given id, or null.
    public static Unit2 findItem(int templateId) {
        Unit2[] carried = Unit.instance().items;
        for (int i = 0; carried != null && i < carried.length; i++) {
            if (carried[i] != null && carried[i].template != null && carried[i].template.id == templateId) {
                return carried[i];
            }
        }
        return null;
    }
    public static Unit2 findUnit(int p0) {
        return null;
    }
    public static void flushState() {
    }
    // How many item slots of the local unit are empty.
    public static int freeSlots() {
        Unit2[] carried = Unit.instance().items;
        return carried == null ? 0 : carried.length - countItems();
    }
    public static int getCount() {
        return countItems();
    }
    public static int getEnergy() {
        return 0;
    }
    public static int getState() {
        return 0;
    }
    public static int getThreshold() {
        return 0;
    }
    public static Unit getUnit(int slot) {
        return World.getUnitAt(slot);
    }
    public static boolean hasSlot(int slot) {
        return getUnit(slot) != null;
    }
    public static boolean isAllowed(Ability template) {
        return template != null && !contains(blockedItems, template.id);
    }
    // Whether the name stands in the list of names the tasks leave alone.
    public static boolean isIgnored(String name) {
        return names != null && names.contains(name);
    }
    public static boolean isPaused() {
        return false;
    }
    public static boolean isPreferred(int id) {
        return contains(allowedItems, id);
    }
    public static boolean isReduced() {
        return false;
    }
    public static void markDone() {
    }
    public static void markPlayer(short p0) {
    }
    public static SyncedList names(String p0) {
        return null;
    }
    public static void onMessage(byte p0, byte[] p1) {
    }
    public static void openPage(int p0, int p1) {
    }
    public static void openPage(short p0, int p1) {
    }
    public static int pendingCount() {
        return 0;
    }
    public static void recordSent(String p0) {
    }
    public static void refresh() {
    }
    public static void removeAllowedItem(int id) {
        allowedItems = without(allowedItems, id);
    }
    public static void removeBlockedItem(int id) {
        blockedItems = without(blockedItems, id);
    }
    public static void restoreSelection() {
    }
    public static void runCommand(String p0) {
    }
    public static void saveSettings() {
    }
    public static void saveSourceSettings() {
    }
    public static void setAutoMode(boolean on) {
        autoFlag = on;
    }
    private static String customTextValue;

    public static void setCustomText(String text) {
        customTextValue = text;
    }
    public static void setInfo(String p0) {
    }
    public static void setMode(int value) {
        mode = value;
    }
    // Makes the task the active one and starts the engine's worker that runs it.
    public static void setState(BaseTask task) {
        activeTask = task;
        GameEngine.startWorker();
    }
    public static void setStatus(String p0) {
    }
    public static void showInfo(String p0) {
    }
    public static void showMessage(String p0) {
    }
    public static void showNotice(String p0) {
    }
    public static String[] split(String str, String separator) {
        return Helpers.split(str, separator);
    }
    public static String[] splitString(String str, String separator) {
        return Helpers.split(str, separator);
    }
    public static int statusText() {
        return 0;
    }
    public static String toDisplayString() {
        return null;
    }
    public static void unmarkPlayer(short p0) {
    }
    public static void useSlot(Unit2 p0) {
    }
    public static boolean validate(String p0) {
        return false;
    }
}
