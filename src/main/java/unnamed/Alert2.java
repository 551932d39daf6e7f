package unnamed;

import java.util.Vector;

public class Alert2 {
    public static Object activeTask;
    public static long autoModeCount;
    public static boolean autoModeEnabled;
    public static long autoModeStartTime;
    public static long autoModeTotal;
    public static int autoModeType;
    public static int changed;
    public static Object current;
    public static Object currentMode;
    public static Alert2 dialog;
    public static int displayMode;
    public static BaseTask2 e;
    public static boolean effectsDisabled;
    public static int fifthSetting;
    public static boolean firstModeSelected;
    public static int firstOption;
    public static int firstSetting;
    public static int firstValue;
    public static int fixedHeight;
    public static int fixedWidth;
    public static boolean flagSet;
    public static int fourthSetting;
    public static int fourthValue;
    public static int frameDelay;
    public static boolean hidden;
    public static int lastTriggerDay;
    public static String message;
    public static long minDelay;
    public static Vector names = new Vector();
    public static boolean optionFlag;
    public static Object pendingAlert;
    public static Object scheduleData;
    public static int secondOption;
    public static int secondSetting;
    public static int secondValue;
    public static int selectedIndex;
    public static Object selection;
    public static int settingState;
    public static boolean silent;
    public static int sourceIndex;
    public static BaseTask2 target;
    public static String targetName;
    public static int targetX;
    public static int targetY;
    public static int thirdOption;
    public static int thirdSetting;
    public static int thirdValue;
    public static boolean useFixedHeight;
    public static boolean useFixedWidth;
    public static int[] values;
    public static boolean valuesActive;
    public static boolean valuesEnabled;
    public static boolean visible;
    public static Vector[] xPositions;
    public static Vector[] yPositions;
    /** Queues a task after the current one (or starts it where there is none). */
    public static void addTask(BaseTask2 task) {
        if (BaseTask2.currentTask == null) {
            Settings2.setTask(task);
            return;
        }
        BaseTask2 last = BaseTask2.currentTask;
        while (last.nextTask != null) {
            last = last.nextTask;
        }
        last.nextTask = task;
    }
    public static void applySourceSettings() {}
    /** Takes the notice down. */
    public static void close() {
        if (GameCanvas.activeScreen == GameCanvas.dialogPanel) {
            GameCanvas.activeScreen = null;
        }
    }
    public static void closeAll() {
        close();
    }
    /** The day the schedule (SettingsForm2: valuesEnabled, hour firstValue, minute secondValue) last ran: today when its hour and minute have passed already (so it runs next on another day), else -1. */
    public static int computeDay(int hour, int minute) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int nowHour = now.get(java.util.Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(java.util.Calendar.MINUTE);
        return nowHour > hour || nowHour == hour && nowMinute >= minute ? now.get(java.util.Calendar.DAY_OF_MONTH) : -1;
    }
    public static int countAlerts() {
        return getSelectionCount();
    }
    public static void dismissAll() {
        close();
    }
    /** ThrottledRunner's same check as PollThread's: the free slots of the player's bag (pendingCount). */
    public static int getCount() {
        return pendingCount();
    }
    /** The player's gold (Mob.gold, which GameStateHandler's purchases read). */
    public static int getGold() {
        return Mob.getLocalPlayer().gold;
    }
    /** How many items the player carries (its filled slots). */
    public static int getSelectionCount() {
        Message[] slots = Mob.getLocalPlayer().slots;
        int count = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null) {
                count++;
            }
        }
        return count;
    }
    /** Whether the player carries the item of the id (MiningTask hands it on then). */
    public static boolean isSelected(int id) {
        return Settings2.isOwned(id);
    }
    public static int itemCount() {
        return getSelectionCount();
    }
    /** Each packet read from the server (PacketStream): the connection was active now. */
    public static void onPacket(byte type, byte[] data) {
        ServerConnection.getInstance().lastActivity = System.currentTimeMillis();
    }
    /** Opens the task of the kind for the map (made once), which SyncWorker then sets up and reports. */
    public static void open(int kind, int map) {
        Screen2 task = target instanceof Screen2 ? (Screen2) target : new Screen2();
        task.resetBase();
        task.modeId = kind;
        task.app = map;
        target = task;
    }
    /** The free slots of the player's bag (Actions.freeSlots): PollThread uses its item again while there is room. */
    public static int pendingCount() {
        return Actions.freeSlots();
    }
    public static void refreshSourceSettings() {}
    /** Whether the map shows the alert points (TileMap reads visible). */
    public static void setVisible(boolean shown) {
        visible = shown;
    }
    /** Shows a notice over the game. */
    public static void show(String text) {
        GameCanvas.showNotice(text);
    }
    public static void showAlert(String text) {
        show(text);
    }
    public static void showMessage(String text) {
        show(text);
    }
    public static void showText(String text) {
        show(text);
    }
    /** RespawnTask's timed line: shown as a notice. */
    public static void submitCommand(String text) {
        show(text);
    }
}
