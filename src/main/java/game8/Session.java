package game8;

public class Session {
    public static boolean optionOn;
    public static void names(String p0) {
    }
    public static boolean alarmSet;
    public static boolean alarmFired;
    public static int alarmHour;
    public static int alarmMinute;
    public static Object alarm;
    public static int lastHour;
    public static BaseHandler activeTask;
    public static javax.microedition.io.StreamConnection current;
    public static void onArrived() {
    }
    public static int showMessage(String p0) {
        return 0;
    }
    public static void stopAuto() {
    }
    public static int getHealth() {
        return 0;
    }
    public static Object pending;
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int fifthValue;
    public static int sixthValue;
    public static int optionOne;
    public static int optionTwo;
    public static int optionThree;
    public static boolean paused;
    public static boolean resetRequested;
    public static boolean canTake(Item3 p0) {
        return false;
    }
    public static int getRank() {
        return 0;
    }
    public static void reset() {
    }
    public static String[] split(String p0, String p1) {
        return null;
    }
    public static Object currentTask;
    public static int getRemaining() {
        return 0;
    }
    public static boolean hasSlot(int p0) {
        return false;
    }
    public static Reminder getSlot(int p0) {
        return null;
    }
    public static int[] watchIds;
    public static boolean simpleMode;
    public static int graphicsMode;
    public static int frameDelay;
    public static void openMenu(boolean p0) {
    }
    public static boolean verify(String p0) {
        return false;
    }
    public static BaseHandler handler;
    public static boolean targetingEnabled;
    public static SyncVector[] mapLists;
    public static boolean enabled;
    public static SyncVector[] xs;
    public static SyncVector[] ys;
    public static int selectedIndex;
    public static Reminder findReminder(int p0) {
        return null;
    }
    public static int homeX;
    public static int homeY;
    public static void update() {
    }
    public static int reminderCount() {
        return 0;
    }
    public static BaseHandler currentHandler;
    public static boolean isWanted(int p0) {
        return false;
    }
    public static void addTask(BaseHandler p0) {
    }
    public static short[] chunkIds;
    public static short[] blockIds;
    public static CombatBot activeBot;
    public static boolean forceStart;
    public static int getUnitCount() {
        return 0;
    }
    public static int pendingCount() {
        return 0;
    }
    public static int computeTarget(int p0, int p1) {
        return 0;
    }
    public static void startSession(int p0, int p1) {
    }
    public static boolean isIgnored(String p0) {
        return false;
    }
    public static boolean isEnabledFor(int p0) {
        return false;
    }
}
