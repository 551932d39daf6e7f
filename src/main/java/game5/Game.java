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
    public static void names(String arg0) {
        GameCanvas.showMessage(arg0);
    }
    public static void showNotice(String arg0) {
        GameCanvas.showAlert(arg0);
    }
    /** The items the player carries (PlayerState.getCount): the cycle task hands them on when there are any. */
    public static int pendingCount() {
        return PlayerState.getCount();
    }
    /** Each packet read from the server goes to the event log, as ReadLoop logs the connection's events. */
    public static void onPacket(byte arg0, byte[] arg1) {
        Engine.log(String.valueOf(arg0));
    }
    public static void showMessage(String arg0) {
        GameCanvas.showMessage(arg0);
    }
    public static void halt() {
        stopAll();
    }
    public static int getGold() {
        return Unit.getInstance().balance;
    }
    public static int calcAlarmSlot(int arg0, int arg1) {
        return arg0 * 60 + arg1;
    }
    /** Do nothing: the options form's two other modes have no settings of their own to apply. */
    public static void applyPresetMode() { }
    public static void applyExtendedMode() { }
    public static boolean hasSlot(int arg0) {
        return getSlot(arg0) != null;
    }
    public static ItemSlot getSlot(int arg0) {
        ItemSlot[] items = Unit.getInstance().items;
        return items != null && arg0 >= 0 && arg0 < items.length ? items[arg0] : null;
    }
    public static String[] split(String arg0, String arg1) {
        return Settings2.splitString(arg0, arg1);
    }
    /** The player's item of the kind (its info's id), or null. */
    public static ItemSlot findItem(int arg0) {
        ItemSlot[] items = Unit.getInstance().items;
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null && items[i].info != null && items[i].info.id == arg0) {
                return items[i];
            }
        }
        return null;
    }
    public static int getConnectionState() {
        return ServerConnection.getInstance().isConnected() ? 1 : 0;
    }
    public static void setMenuVisible(boolean arg0) {
        menuVisible = arg0;
    }
    /** The command goes to the server as a text line (ServerSender.sendNotice). */
    public static void executeCommand(String arg0) {
        ServerSender.getInstance().sendNotice(arg0);
    }
    public static boolean canCollect(int arg0) {
        for (int i = 0; i < Settings.dropList.length; i++) {
            if (Settings.dropList[i] == arg0) {
                return false;
            }
        }
        return true;
    }
    public static void submit(BaseTask arg0) {
        Settings.startTask(arg0);
    }
    /** The automatic play stops: the running task is let go. */
    public static void refreshScreen() {
        activeTask = null;
    }
    public static void names(Object arg0) {
        GameCanvas.showMessage(String.valueOf(arg0));
    }
    public static boolean isWanted(Item2 arg0) {
        return arg0 != null && isNeeded(arg0.itemId);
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
    public static boolean isNeeded(int arg0) {
        for (int i = 0; i < Settings.keepList.length; i++) {
            if (Settings.keepList[i] == arg0) {
                return true;
            }
        }
        return false;
    }
    public static boolean menuVisible;
}
