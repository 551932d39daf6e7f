package game6;

public class BaseTask {
    public int cycleIndex;
    public boolean frameDelays;
    public static SyncedList items;
    public static SyncedList players;
    public int slotId;
    public int startExp;
    public int startKills;
    public long startMillis;
    public static int target;
    public String taskId;
    public static Enemy enemyAt(int p0, int p1) {
        return null;
    }
    public static boolean hasPriority() {
        return false;
    }
    public static boolean isActive() {
        return false;
    }
    public static boolean isBusy() {
        return false;
    }
    public static void notifyRemoved(Enemy p0) {
    }
    public static void reset() {
    }
    public static void resetBase() {
    }
    public static void resetTask() {
    }
    public static void select(Enemy p0) {
    }
    public static void setActive(boolean p0) {
    }
    public static void setAuto(boolean p0) {
    }
}
