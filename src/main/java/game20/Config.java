package game20;

import java.util.Calendar;

/**
 * The automatic play's settings and control: the running task and its thread, the settings the
 * settings forms edit, the lists of wanted and selected items, and the helpers the tasks use to look
 * into the local player's bag and to report what they do.
 */
public final class Config {
    /** The running task; the task thread runs it until it is finished or replaced. */
    public static volatile AbstractTask currentTask;
    public static AbstractTask controller;
    private static Thread taskThread;

    public static boolean autoPlay;
    public static boolean autoTarget;
    public static boolean manualMode;
    public static boolean paused;
    public static boolean debugEnabled;
    public static boolean invincible;
    public static boolean refilling;
    public static boolean interruptFlag;
    public static boolean hasQueued;
    public static boolean forceSync;
    public static boolean forceRefresh;
    public static boolean skipEffects;
    public static boolean tutorialMode;
    public static boolean waitingForEquip;
    public static boolean showNotice;
    public static boolean primaryMode;
    public static boolean flatLayout;
    public static boolean mainOption;
    public static boolean choiceFlag;
    public static boolean enabled;
    public static int imageMode;
    public static int frameDelay;
    public static int stepDelay;
    public static int dirty;
    public static int spawnX;
    public static int spawnY;
    public static int firstValue;
    public static int secondValue;
    public static int firstSetting;
    public static int secondSetting;
    public static int thirdSetting;
    public static int fifthSetting;
    public static int sixthSetting;
    public static int scoreSetting;
    public static int levelSetting;
    public static int advancedSecondSetting;
    public static int advancedThirdSetting;
    public static int xValue;
    public static int yValue;
    public static int selectedValue;
    public static int lastEquippedSlot;
    public static boolean alarmEnabled;
    public static boolean alarmFired;
    public static int alarmHour;
    public static int alarmMinute;
    public static int lastHour;
    public static Object alarmRule;
    public static int[] values;
    public static int[] wantedKeys;
    public static int[] selectedIds;
    public static short[] ids;
    public static short[] extraIds;
    public static SynchronizedVector[] queues;
    public static Object activeDialog;
    public static Object selected;
    public static Object pending;
    public static Object profile;
    public static Object spriteSheet;
    public static java.io.OutputStream store;
    public static boolean running;
    public static boolean modeActive;
    public static long modeCount;
    public static long modeTotal;
    public static long modeStartTime;
    public static int selectedLevel;
    public static int maxCount;
    public static int maxTargets;
    public static long sleepMillis;
    public static int saveVersension;
    public static Object pendingAction;
    public static boolean fixedWidthEnabled;
    public static boolean fixedHeightEnabled;
    public static int fixedWidth;
    public static int fixedHeight;

    private Config() {
    }

    /** Makes the task the running one, starts it, and starts the task thread if it is not running. */
    public static void startTask(AbstractTask task) {
        currentTask = task;
        if (task == null) {
            return;
        }
        task.begin();
        if (taskThread == null || !taskThread.isAlive()) {
            taskThread = new Thread(new Runnable() {
                public void run() {
                    AbstractTask task;
                    while ((task = currentTask) != null) {
                        try {
                            task.step();
                        } catch (Exception e) {
                        }
                        AppController.sleepQuietly(frameDelay > 0 ? frameDelay : 100);
                    }
                }
            });
            taskThread.start();
        }
    }

    public static void finishTask() {
        currentTask = null;
    }

    public static void halt() {
        finishTask();
    }

    public static void endSession(boolean quiet) {
        finishTask();
    }

    /** Stops the walk along a route of maps; the player stays where it is. */
    public static void hold() {
        TileMap2.isPaused = false;
    }

    public static int pendingCount() {
        return GameSettings.pendingCount;
    }

    public static int getLevel() {
        Actor me = Actor.getLocalPlayer();
        return me == null ? 0 : me.level;
    }

    public static void setSoundEnabled(boolean on) {
        GameSettings.soundOn = on;
    }

    /** Shows a status text of the automatic play. */
    public static void showMessage(String text) {
        MessageTicker.enqueue(text);
    }

    private static Piece[] bag() {
        Actor me = Actor.getLocalPlayer();
        return me == null ? null : me.groundItems;
    }

    /** The Piece in the given bag slot, or null. */
    public static Piece pieceAt(int slot) {
        Piece[] bag = bag();
        if (bag == null || slot < 0 || slot >= bag.length) {
            return null;
        }
        return bag[slot];
    }

    /** The first Piece in the bag with the given item id, or null. */
    public static Piece findPiece(int itemId) {
        Piece[] bag = bag();
        if (bag == null) {
            return null;
        }
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i].info != null && bag[i].info.itemId == itemId) {
                return bag[i];
            }
        }
        return null;
    }

    public static boolean hasItem(int itemId) {
        return findPiece(itemId) != null;
    }

    public static boolean isValid(int itemId) {
        return hasItem(itemId);
    }

    /** The number of filled bag slots. */
    public static int itemCount() {
        Piece[] bag = bag();
        int n = 0;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null) {
                n++;
            }
        }
        return n;
    }

    /** The number of free bag slots. */
    public static int availableCount() {
        Piece[] bag = bag();
        return bag == null ? 0 : bag.length - itemCount();
    }

    /** The number of wanted item keys set. */
    public static int wantedCount() {
        int n = 0;
        for (int i = 0; wantedKeys != null && i < wantedKeys.length; i++) {
            if (wantedKeys[i] > 0) {
                n++;
            }
        }
        return n;
    }

    /** Whether the item's key is among the wanted keys. */
    public static boolean isWanted(Item2 item) {
        for (int i = 0; item != null && wantedKeys != null && i < wantedKeys.length; i++) {
            if (wantedKeys[i] > 0 && item.key == wantedKeys[i]) {
                return true;
            }
        }
        return false;
    }

    /** The day of the month the alarm at hour:minute last came due: today once it is past, else yesterday. */
    public static int computeAlarmHour(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        if (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= hour * 60 + minute) {
            return day;
        }
        now.setTime(new java.util.Date(now.getTime().getTime() - 24L * 60L * 60L * 1000L));
        return now.get(Calendar.DAY_OF_MONTH);
    }

    /** Names already handled (rated, answered): the selection skips them. */
    public static SynchronizedVector ignoredNames = new SynchronizedVector();

    public static boolean isIgnored(String name) {
        return name != null && ignoredNames.contains(name);
    }

    public static void saveEntry(String name) {
        if (!ignoredNames.contains(name)) {
            ignoredNames.addElement(name);
        }
    }

    /** Asks for the world's state anew on the next turn; the world drops its selection meanwhile. */
    public static void refresh() {
        forceSync = true;
        World.getInstance().refresh();
    }

    /** Reads the stored settings of the automatic play and of its forms again. */
    public static void refreshSettings() {
        AppController.loadState();
        SettingsStore.loadSettings();
        GameSettingsForm.load();
        SettingsForm4.loadSettings();
        SettingsForm7.loadSettings();
        SettingsForm8.loadSettings();
        SettingsForm11.loadSettings();
    }

    /** One more turn of the running mode. */
    public static void tick() {
        if (modeActive) {
            modeCount++;
        }
    }

    /** Items are used automatically while the automatic play runs. */
    public static boolean isAutoUseEnabled() {
        return autoPlay;
    }

    public static int getAutoUseLevel() {
        return levelSetting;
    }

    public static boolean isCompact() {
        return flatLayout;
    }

    public static boolean showOverheads() {
        return !skipEffects;
    }

    /** Whether the type is among the selected ids. */
    public static boolean isWantedType(int type) {
        for (int i = 0; selectedIds != null && i < selectedIds.length; i++) {
            if (selectedIds[i] == type) {
                return true;
            }
        }
        return false;
    }

    public static void select(int level, int value) {
        selectedLevel = level;
        selectedValue = value;
    }

    public static void applySecondChoice() {
        primaryMode = false;
        choiceFlag = true;
    }

    public static void applyThirdChoice() {
        primaryMode = false;
        choiceFlag = false;
    }

    /** There is room in the bag for more supplies. */
    public static boolean canRefill() {
        return availableCount() > 0;
    }

    /** The number of supply items (those whose item id is in ids) in the bag. */
    public static int supplyCount() {
        Piece[] bag = bag();
        int n = 0;
        for (int i = 0; bag != null && i < bag.length; i++) {
            for (int j = 0; bag[i] != null && bag[i].info != null && ids != null && j < ids.length; j++) {
                if (bag[i].info.itemId == ids[j]) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }
}
