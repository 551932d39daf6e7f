package game12;

public class Notifier {
    public static Object target;
    public static int suspended;
    public static short[] primaryIds;
    public static short[] secondaryIds;
    public static Notifier notifier;
    public static BaseTask activeTask;
    public static int[] targetIds;
    public static int queueEnabled;
    public static int[] stateQueues;
    public static boolean scheduleEnabled;
    public static int alarmHour;
    public static Object alarm;
    public static boolean alarmFired;
    public static int lastHour;
    public static int alarmMinute;
    public static boolean muted;
    public static Object current;
    public static int moveDelay;
    public static Object pending;
    public static Object pendingScreen;
    public static boolean refreshPending;
    public static BaseTask currentTask;

    public static void notifyMessage(String p0) {
    }

    public static boolean isPaused() {
        return false;
    }

    public static void refresh() {
    }

    public static void dismiss() {
    }

    public static int getCount() {
        return 0;
    }

    public void stop() {
    }

    public static void show(String p0) {
    }

    public static int pendingCount() {
        return 0;
    }

    public static int getCounter() {
        return 0;
    }

    public static boolean hasEntry(int p0) {
        return false;
    }

    public static Object getEntry(int p0) {
        return null;
    }

    public static Object showMessage(String p0) {
        return null;
    }

    public static void ping() {
    }

    public static boolean check(String p0) {
        return false;
    }

    public static String[] split(String p0, String p1) {
        return null;
    }

    public static Track findItem(int p0) {
        return null;
    }

    public static int getPendingCount() {
        return 0;
    }

    public static void names(String p0) {
    }

    public static Track unitAt(int p0) {
        return null;
    }

    public static int countUnits() {
        return 0;
    }


    public static boolean isAvailable(int p0) {
        return false;
    }

    public static void enqueue(TroopDispatchTask p0) {
    }

    public static void halt() {
    }

    public static boolean accepts(UnitType p0) {
        return false;
    }

    public static int freeSlots() {
        return 0;
    }

    public static boolean isExcluded(String p0) {
        return false;
    }

    public static int computeHour(int p0, int p1) {
        return 0;
    }

    public static boolean acceptsId(int p0) {
        return false;
    }
}
