package game18;

public class Settings2 {
    /** how many target ids the settings screen keeps (Settings.primaryIds) */
    public static int getCount() {
        return Settings.getPrimaryIds().length;
    }
    /** the state the settings form set */
    public static int getState() {
        return status;
    }
    /** the command goes to the server as a command line (NetworkSender.sendCommandText) */
    public static void handleCommand(String command) {
        NetworkSender.getInstance().sendCommandText(command);
    }
    /** whether the unit's type is among the target ids */
    public static boolean isAllowed(Item3 info) {
        return info != null && isUnlocked(info.unitType);
    }
    /** the message goes to the game's message queue, shown over the game */
    public static void queueMessage(String msg) {
        MessageQueue.enqueue(msg);
    }
    /** each packet read marks the connection active (the time ReadTask measures when it closes) */
    public static void onPacketReceived(byte type, byte[] payload) {
        NetworkClient client = NetworkClient.getInstance();
        if (client != null) {
            client.timestamp = System.currentTimeMillis();
        }
    }
    public static void openGrid() {
        // Does nothing: no code of the package shows what the grid choice opens.
    }
    public static void openLevels() {
        // Does nothing: no code of the package shows what the level choice opens.
    }
    /** the automatic task stops (current = null) */
    public static void save() {
        current = null;
        activeTask = null;
    }
    public static void setStatus(String text) {
        statusText = text;
    }
    public static String[] split(String text, String separator) {
        return Network.split(text, separator);
    }
    public static BaseTask activeTask;
    public static boolean clearFlag;
    public static BaseTask current;
    public static int customHeight;
    public static boolean customHeightEnabled;
    public static int customWidth;
    public static boolean customWidthEnabled;
    public static int difficulty;
    public static boolean easyMode;
    public static int firstValue;
    public static boolean itemListEnabled;
    public static long lastResetTime;
    public static long lastSaveTime;
    public static Object lastScreen;
    public static int lastTriggerDay;
    public static NetworkClient link;
    public static boolean optionEnabled;
    public static int pendingValue;
    public static boolean scheduleArmed;
    public static boolean scheduleEnabled;
    public static int scheduleHour;
    public static int scheduleMinute;
    public static String scheduleTarget;
    public static int secondValue;
    public static long sessionStart;
    public static int status;
    public static String statusText;
    public static int[] values;
    public static boolean valuesEnabled;
    /** the day the schedule counts as run at arming: today where its hour and minute have passed, else none (-1) */
    public static int computeDay(int hour, int minute) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int nowHour = now.get(java.util.Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(java.util.Calendar.MINUTE);
        return nowHour > hour || nowHour == hour && nowMinute >= minute ? now.get(java.util.Calendar.DAY_OF_MONTH) : -1;
    }
    /** whether the tasks are paused */
    public static boolean isPaused() {
        return Scheduler.paused;
    }
    /** whether the type is among the target ids the settings screen keeps */
    public static boolean isUnlocked(int type) {
        int[] ids = Settings.getPrimaryIds();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == type) {
                return true;
            }
        }
        return false;
    }
}
