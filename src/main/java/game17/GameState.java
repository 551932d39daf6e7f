package game17;

public class GameState {
    public static boolean active;
    public static Object activeRoutine;
    public static Object activeSession;
    public static Object activeSlot;
    public static Task activeTask;
    public static int alarmHour;
    public static int alarmMinute;
    public static Object alarmTable;
    public static int assetMode;
    public static boolean autoSelect;
    public static boolean blankScreen;
    public static SyncVector[] bullets;
    public static SyncVector[] clock;
    public static boolean clockAlerted;
    public static boolean clockEnabled;
    public static Object computedRange;
    public static ImageDecoder current;
    public static int[] defaultValues;
    public static boolean disabled;
    public static int displayMode;
    public static short[] enemies;
    public static boolean extraFlag;
    public static boolean featureEnabled;
    public static int firstLimit;
    public static int[] firstList;
    public static int firstSetting;
    public static Object firstThreshold;
    public static Object flag;
    public static boolean flagEnabled;
    public static boolean forceHeight;
    public static int forcedHeight;
    public static Object fourthSetting;
    public static int frameDelay;
    public static int frameTime;
    public static boolean hasQueue;
    public static Object height;
    public static int lastHour;
    public static Task loopTask = new RouteFollower();
    public static boolean markersShown;
    public static int mode;
    public static boolean nameFilterEnabled;
    public static Object numberSetting;
    public static boolean optionToggle;
    public static FrameSet owner;
    public static boolean paused;
    public static boolean pendingReset;
    public static boolean pointerActive;
    public static Object qualityLevel;
    public static SyncVector[] queues;
    public static Object rangeActive;
    public static boolean rangeEnabled;
    public static Object refreshInterval;
    public static Task repeatTask = new WaitingTask();
    public static Task resettableTask = new GameTask();
    public static Object screen;
    public static boolean secondFeatureEnabled;
    public static int secondLimit;
    public static int[] secondList;
    public static Object secondNumberSetting;
    public static int secondSetting;
    public static Object secondThreshold;
    public static int selectedIndex;
    public static Object selection;
    public static boolean selectionPending;
    public static boolean showBoard;
    public static boolean showLevel;
    public static boolean showScore;
    public static boolean skipMoves;
    public static boolean slotActive;
    public static int sourceMode;
    public static SyncVector sourceNames = new SyncVector();
    /** The record the source settings are saved under. */
    private static String sourceKey;
    public static String sourceText;
    public static boolean spritesDisabled;
    public static int stateValue;
    public static int targetX;
    public static int targetY;
    public static Task task;
    public static boolean thirdFeatureEnabled;
    public static int thirdSetting;
    public static boolean tickEnabled;
    public static int timerValue;
    public static int width;
    /**
     * At the task's place the player's walk stops where it stands (its place is its walk's end).
     */
    public static void advance() {
        Actor me = Actor.getInstance();
        Actor.moveTo(me.posX, me.posY);
    }
    /** A source taken from the player (mode 0) heads the list of names. */
    public static void applyChoice() {
        if (sourceMode == 0 && sourceText != null && !sourceNames.contains(sourceText)) {
            sourceNames.insertElementAt(sourceText, 0);
        }
    }
    public static void applyModeOne() {}
    public static void applyModeTwo() {}
    /** Whether the automatic play picks the thing up: its kind is on the keep list (firstList). */
    public static boolean canTarget(Unit3 tile) {
        return tile != null && isKnownUnit(tile.unitId);
    }
    public static void clearFirstList() {
        firstList = new int[0];
    }
    public static void clearSecondList() {
        secondList = new int[0];
    }
    /** The automatic play stops: no task runs on. */
    public static void clearState() {
        activeTask = null;
    }
    /** The alert stops the automatic play. */
    public static void commit() {
        clearState();
    }
    /**
     * The day to take as the alarm's last one when it is armed: today when the alarm time has
     * already passed (so it first rings tomorrow), else none (-1).
     */
    public static int computeAlarm(int hour, int minute) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int nowHour = cal.get(java.util.Calendar.HOUR_OF_DAY);
        int nowMinute = cal.get(java.util.Calendar.MINUTE);
        return nowHour > hour || (nowHour == hour && nowMinute >= minute)
                ? cal.get(java.util.Calendar.DATE) : -1;
    }
    /** The range's start as the alarm's: the day taken as its last one when it is armed. */
    public static int computeRange(int hour, int minute) {
        return computeAlarm(hour, minute);
    }
    /** The first item of kind id (its tile's id) in the player's bag, or null. */
    public static Unit2 findItem(int id) {
        Unit2[] bag = Actor.getInstance().buffs;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && bag[i].tile != null && bag[i].tile.id == id) {
                return bag[i];
            }
        }
        return null;
    }
    /** Empty slots in the player's bag. */
    public static int freeSlotCount() {
        Unit2[] bag = Actor.getInstance().buffs;
        int free = 0;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] == null) {
                free++;
            }
        }
        return free;
    }
    /** Room left in the bag (its empty slots). */
    public static int getCount() {
        return freeSlotCount();
    }
    /** The name the name filter skips. */
    public static String filterName = "";
    public static String getFilterName() {
        return filterName;
    }
    /** The item in the bag's slot index, or null. */
    public static Unit2 getUnit(int index) {
        Unit2[] bag = Actor.getInstance().buffs;
        return bag != null && index >= 0 && index < bag.length ? bag[index] : null;
    }
    /** True when the name filter is on and the name holds the filter's name. */
    public static boolean isIgnored(String name) {
        return nameFilterEnabled && name != null && filterName != null && filterName.length() > 0
                && name.indexOf(filterName) >= 0;
    }
    /** Whether the kind id stands on the keep list (firstList). */
    public static boolean isKnownUnit(int id) {
        for (int i = 0; firstList != null && i < firstList.length; i++) {
            if (firstList[i] == id) {
                return true;
            }
        }
        return false;
    }
    public static boolean isSuspended() {
        return AppController.suspended;
    }
    /** True when the bag holds an item in the slot index. */
    public static boolean isValid(int index) {
        return getUnit(index) != null;
    }
    public static int pendingCount() { return Task.pending.size(); }
    /** Keeps the source settings: the flag, the mode, the text and the listed names. */
    public static void persist() {
        StringBuffer data = new StringBuffer();
        data.append(flagEnabled ? "1" : "0").append(';').append(sourceMode).append(';')
                .append(sourceText == null ? "" : sourceText);
        for (int i = 0; i < sourceNames.size(); i++) {
            data.append(';').append((String) sourceNames.elementAt(i));
        }
        RMS.saveRecord(sourceKey, data.toString());
    }
    public static void removeFromFirstList(int id) {
        firstList = removeId(firstList, id);
    }
    public static void removeFromSecondList(int id) {
        secondList = removeId(secondList, id);
    }
    public static void addToFirstList(int id) {
        firstList = addId(firstList, id);
    }
    public static void addToSecondList(int id) {
        secondList = addId(secondList, id);
    }
    /** The list with id added once at its end (a list that holds it already is returned unchanged). */
    private static int[] addId(int[] list, int id) {
        if (list == null) {
            list = new int[0];
        }
        for (int i = 0; i < list.length; i++) {
            if (list[i] == id) {
                return list;
            }
        }
        int[] grown = new int[list.length + 1];
        System.arraycopy(list, 0, grown, 0, list.length);
        grown[list.length] = id;
        return grown;
    }
    /** The list without id. */
    private static int[] removeId(int[] list, int id) {
        if (list == null) {
            return new int[0];
        }
        int count = 0;
        for (int i = 0; i < list.length; i++) {
            if (list[i] != id) {
                count++;
            }
        }
        int[] kept = new int[count];
        for (int i = 0, j = 0; i < list.length; i++) {
            if (list[i] != id) {
                kept[j++] = list[i];
            }
        }
        return kept;
    }
    /** Ids of the kinds the player marked to watch for. */
    public static int[] markedIds = new int[0];
    public static void markEntity(int id) {
        markedIds = addId(markedIds, id);
    }
    public static void unmarkEntity(int id) {
        markedIds = removeId(markedIds, id);
    }
    /** Uses the item: its slot goes to the server. */
    public static void applyItem(Unit2 item) {
        if (item != null) {
            PacketSender.getInstance().sendUnitSelect(item);
        }
    }
    /** Drops the item from the player's bag. */
    public static void discardItem(Unit2 item) {
        Unit2[] bag = Actor.getInstance().buffs;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] == item) {
                bag[i] = null;
            }
        }
    }
    /**
     * The zone chosen (the command handler's zone entries), on the map given, the player's own: asks for
     * the zone in the world's three-value packet (map, zone) and waits up to ten seconds until the player
     * is there.
     */
    public static void selectEntry(int zone, short map) {
        if (TileMap.cellCode != map || TileMap.volume == zone) {
            return;
        }
        World.selectAction(map, zone, 0);
        for (int i = 0; TileMap.volume != zone && i < 100; i++) {
            AppController.sleepFor(100L);
        }
    }
    public static void setMode(int value) {
        mode = value;
    }
    public static void setMuted(boolean p0) {}
    public static void showMessage(String text) {
        GameCanvas.showMessage(text);
    }
    public static String[] split(String text, String separator) {
        java.util.Vector parts = new java.util.Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
    /** Makes the task the running one and starts the worker that steps it. */
    public static void startTask(Task task) {
        activeTask = task;
        if (task != null && task.startTime == 0L) {
            task.reset();
        }
        AppController.startWorker();
    }
    /** The running automatic task's name, or nothing when none runs. */
    public static String statusText() {
        return activeTask == null ? "" : activeTask.toString();
    }

    public static void setFilterName(String name) {
        filterName = name == null ? "" : name;
    }
}
