package game5;

public class Game {
    public static Object pendingMenu;
    public static boolean alarmEnabled;
    public static boolean alarmTriggered;
    public static int alarmHour;
    public static int alarmMinute;
    public static Object alarmHandle;
    public static int alarmSlot;
    public static boolean optionFlag;
    public static int targetX;
    public static int targetY;
    public static int[] selectedIds;
    public static Selection selection;
    public static boolean effectsDisabled;
    public static boolean showWaypoints;
    public static java.util.Vector[] waypointX;
    public static java.util.Vector[] waypointY;
    public static int selectedWaypoint;
    public static int stepDelay;
    public static short[] unitSlots;
    public static short[] itemSlots;
    public static BaseTask activeTask;
    public static boolean autoFarm;
    public static boolean battleMode;
    public static java.util.Vector[] mapSprites;
    public static boolean plainMode;
    public static int displayMode;
    public static int frameDelay;
    public static boolean autoLoot;
    public static Object pending;
    public static boolean paused;
    public static boolean isPaused() { return paused; }
    public static void showNotice(String text) {
        GameCanvas.showAlert(text);
    }
    /** The items the player carries (PlayerState.getCount): the cycle task hands them on when there are any. */
    public static int pendingCount() {
        return PlayerState.getCount();
    }
    /** Each packet read from the server goes to the event log, as ReadLoop logs the connection's events. */
    public static void onPacket(byte opcode, byte[] payload) {
        Engine.log(String.valueOf(opcode));
    }
    public static void showMessage(String text) {
        GameCanvas.showMessage(text);
    }
    public static void halt() {
        stopAll();
    }
    public static int getGold() {
        return Unit.getInstance().balance;
    }
    public static int calcAlarmSlot(int hour, int minute) {
        return hour * 60 + minute;
    }
    /** Do nothing: the options form's two other modes have no settings of their own to apply. */
    public static void applyPresetMode() { }
    public static void applyExtendedMode() { }
    public static boolean hasSlot(int index) {
        return getSlot(index) != null;
    }
    public static ItemSlot getSlot(int index) {
        ItemSlot[] items = Unit.getInstance().items;
        return items != null && index >= 0 && index < items.length ? items[index] : null;
    }
    public static String[] split(String text, String separator) {
        return Settings2.splitString(text, separator);
    }
    /** The player's item of the kind (its info's id), or null. */
    public static ItemSlot findItem(int id) {
        ItemSlot[] items = Unit.getInstance().items;
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null && items[i].info != null && items[i].info.id == id) {
                return items[i];
            }
        }
        return null;
    }
    public static int getConnectionState() {
        return ServerConnection.getInstance().isConnected() ? 1 : 0;
    }
    public static void setMenuVisible(boolean value) {
        menuVisible = value;
    }
    /** The command goes to the server as a text line (ServerSender.sendNotice). */
    public static void executeCommand(String command) {
        ServerSender.getInstance().sendNotice(command);
    }
    public static boolean canCollect(int id) {
        for (int i = 0; i < Settings.dropList.length; i++) {
            if (Settings.dropList[i] == id) {
                return false;
            }
        }
        return true;
    }
    public static void submit(BaseTask task) {
        Settings.startTask(task);
    }
    /** The automatic play stops: the running task is let go. */
    public static void refreshScreen() {
        activeTask = null;
    }
    public static void showMessage(Object value) {
        GameCanvas.showMessage(String.valueOf(value));
    }
    public static boolean isWanted(Item2 item) {
        return item != null && isNeeded(item.itemId);
    }
    public static int bagSpace() {
        ItemSlot[] items = Unit.getInstance().items;
        int free = 0;
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] == null) {
                free++;
            }
        }
        return free;
    }
    public static void stopAll() {
        activeTask = null;
        Engine.stopWork();
    }
    public static boolean isNeeded(int id) {
        for (int i = 0; i < Settings.keepList.length; i++) {
            if (Settings.keepList[i] == id) {
                return true;
            }
        }
        return false;
    }
    public static boolean menuVisible;
}
