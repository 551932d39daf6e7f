package game6;

import java.util.Vector;

public class Settings {
    public static Object activeController;
    public static BaseTask activeTask;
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
    public static int frameDelay;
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
    /** The menu's task that watches the player's state (case 1113), as StateCheckTask records it. */
    public static BaseTask savedState = new StateCheckTask();
    public static int savedValue;
    public static int secondValue;
    public static int secondaryValue;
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

    /** The task runs now when none runs, else next, once the running one has finished. */
    public static void addTask(BaseTask task) {
        currentTask = task;
        if (activeTask == null) {
            task.run();
            setState(task);
        } else {
            nextTask = task;
        }
    }
    public static void announce(String text) {
        log(text);
    }
    /** Takes the saved source (mode and name) back. */
    public static void applySourceSettings() {
        sourceMode = RMS.readInt(SOURCE_MODE_KEY);
        String name = RMS.read(SOURCE_NAME_KEY);
        if (name != null && name.length() > 0) {
            sourceName = name;
        }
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
    /** The day (since the epoch) on which the alarm at hour:minute comes next. */
    public static int computeHour(int hour, int minute) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int day = (int) (System.currentTimeMillis() / 86400000L);
        int minutes = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
        return minutes >= hour * 60 + minute ? day + 1 : day;
    }
    /** The range's target: the value, held within its maximum. */
    public static int computeRangeTarget(int value, int max) {
        return max > 0 && value > max ? max : value;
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
    /** The slot is no longer one the tasks use. */
    public static void dropSlot(Unit2 slot) {
        if (slot != null) {
            usedSlots.removeElement(slot);
        }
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
    /** The carried item of the template. */
    public static Unit2 findUnit(int id) {
        return findItem(id);
    }
    public static void flushState() {
        saveSettings();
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
        return freeSlots();
    }
    public static int getState() {
        return pendingCount();
    }
    /** How many marks wait on the current cell (the bullets StageScene reads). */
    public static int getThreshold() {
        int cell = TileMap.currentCell;
        return bullets == null || cell < 0 || cell >= bullets.length || bullets[cell] == null ? 0 : bullets[cell].size();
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
    public static boolean isPreferred(int id) {
        return contains(allowedItems, id);
    }
    public static void markPlayer(short playerId) {
        if (!contains(markedPlayers, playerId)) {
            markedPlayers = append(markedPlayers, playerId);
        }
    }
    /** A line for the log; returns the log. */
    public static SyncedList logMessage(String text) {
        log(text);
        return messages;
    }
    /** Each packet read from the server (MessageBuffer): the session was active now. */
    public static void onMessage(byte opcode, byte[] payload) {
        AppState.getInstance().lastTime = System.currentTimeMillis();
    }
    /** The page chosen for a source; the one it replaces is dropped. */
    public static void openPage(int page, int source) {
        pages.put(new Integer(source), new Integer(page));
    }
    public static void openPage(short page, int source) {
        openPage((int) page, source);
    }
    public static int pendingCount() {
        return usedSlots.size();
    }
    public static void recordSent(String text) {
        log(text);
    }
    public static void refresh() {
        running = activeTask != null;
    }
    public static void removeAllowedItem(int id) {
        allowedItems = without(allowedItems, id);
    }
    public static void removeBlockedItem(int id) {
        blockedItems = without(blockedItems, id);
    }
    /** The saved selection takes its ids back (SavedSelection, which WorkerTask configures from). */
    public static void restoreSelection() {
        SavedSelection.restoreSelection();
    }
    /** Sends a command line to the server, as a chat line. */
    public static void runCommand(String text) {
        log(text);
        PacketSender.getInstance().sendLogMessage(text);
    }
    public static void saveSettings() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
            writeInts(out, allowedItems);
            writeInts(out, blockedItems);
            writeInts(out, markedPlayers);
            out.writeInt(mode);
            out.writeBoolean(autoFlag);
            out.writeUTF(customTextValue == null ? "" : customTextValue);
            RMS.writeBytes(SETTINGS_KEY, bytes.toByteArray());
        } catch (java.io.IOException e) {
        }
    }
    public static void saveSourceSettings() {
        RMS.writeInt(SOURCE_MODE_KEY, sourceMode);
        RMS.write(SOURCE_NAME_KEY, sourceName == null ? "" : sourceName);
    }
    public static void setAutoMode(boolean on) {
        autoFlag = on;
    }
    private static String customTextValue;

    public static void setCustomText(String text) {
        customTextValue = text;
    }
    public static void setInfo(String text) {
        log(text);
    }
    public static void setMode(int value) {
        mode = value;
    }
    // Makes the task the active one and starts the engine's worker that runs it.
    public static void setState(BaseTask task) {
        activeTask = task;
        GameEngine.startWorker();
    }
    public static void setStatus(String text) {
        log(text);
    }
    public static void showInfo(String text) {
        log(text);
    }
    public static void showMessage(String text) {
        GameCanvas.showMessage(text);
    }
    public static void showNotice(String text) {
        GameCanvas.showNotice(text);
    }
    public static String[] split(String str, String separator) {
        return Helpers.split(str, separator);
    }
    public static String[] splitString(String str, String separator) {
        return Helpers.split(str, separator);
    }
    /** The id of the current target, for the status line. */
    public static int statusText() {
        if (currentTarget instanceof Unit) {
            return ((Unit) currentTarget).spriteId;
        }
        return currentTarget instanceof Integer ? ((Integer) currentTarget).intValue() : 0;
    }
    public static String toDisplayString() {
        return SettingsForm6.toDisplayString();
    }
    public static void unmarkPlayer(short playerId) {
        markedPlayers = without(markedPlayers, playerId);
    }
    /** The slot is one the tasks use. */
    public static void useSlot(Unit2 slot) {
        if (slot != null && !usedSlots.contains(slot)) {
            usedSlots.addElement(slot);
        }
    }
    public static boolean validate(String text) {
        return false;
    }

    private static final String SETTINGS_KEY = "settings";
    private static final String SOURCE_MODE_KEY = "sourceMode";
    private static final String SOURCE_NAME_KEY = "sourceName";
    private static int[] markedPlayers = new int[0];
    private static final java.util.Hashtable pages = new java.util.Hashtable();
    private static final Vector usedSlots = new Vector();
    /** The log the tasks write their steps to; the latest fifty lines stay. */
    public static final SyncedList messages = new SyncedList();

    private static void log(String line) {
        messages.addElement(line);
        if (messages.size() > 50) {
            messages.removeElementAt(0);
        }
    }

    private static void writeInts(java.io.DataOutputStream out, int[] list) throws java.io.IOException {
        int n = list == null ? 0 : list.length;
        out.writeInt(n);
        for (int i = 0; i < n; i++) {
            out.writeInt(list[i]);
        }
    }
}
