package game17;

public class Task {
    public Object World;
    public static Object animTarget;
    public static Blinker blinker;
    public int[] clock;
    public Object lastCell;
    public Object lastSeenTime;
    public Object lastVolume;
    public Object lastX;
    public Object lastY;
    public int level;
    public int mapId;
    public Object maxPages;
    public static SyncVector monsterTargets;
    public int page;
    public Object pageArgs;
    public Object pageCount;
    public Object pageName;
    public Object pixelTable;
    public static SyncVector playerTargets;
    public Object retryLimit;
    public static boolean selectedTarget;
    public static SyncVector selectedTargets;
    public static SyncVector selectedUnits;
    public Object settings;
    public static SyncVector spriteSheet;
    public long startExperience;
    public long startRingLevel;
    public long startTime;
    public Object startTotalExp;
    public Object startValue;
    public long startedAt;
    public boolean timeoutSec;
    public Object zoneIndex;
    public void advance() {}
    public Object begin(int p0, int p1, int p2, int p3) { return null; }
    public Object cancel() { return null; }
    public Object chase(Actor p0, long p1) { return null; }
    public static void complete() {}
    public static void complete(boolean p0) {}
    public Object computeCell(boolean p0, Object p1, Object p2) { return null; }
    public static void enqueue(Unit p0) {}
    public void finish(boolean p0) {}
    public static void flushTask() {}
    public Object goToMap(Object p0, int p1, int p2, int p3) { return null; }
    public Object isBlocked(Actor p0) { return null; }
    public Object isComplete(Actor p0) { return null; }
    public static boolean isConnected() { return false; }
    public static boolean isLoggedIn() { return false; }
    public Object isNearby(boolean p0) { return null; }
    public static boolean isUnavailable(Actor p0) { return false; }
    public Object isWaiting() { return null; }
    public void moveTo(Object p0, Object p1, Object p2, Object p3) {}
    public void moveTo(Object p0, Object p1, int p2, int p3) {}
    public Object moveToward(Unit p0) { return null; }
    public Object navigate(int p0, int p1, int p2, int p3) { return null; }
    public Object navigateDefault(int p0, int p1) { return null; }
    public Object navigateTo(int p0, int p1, int p2, int p3) { return null; }
    public static Unit positionAt(int p0, int p1) { return null; }
    public Object queueTarget(int p0, boolean p1) { return null; }
    public static Object refreshTasks() { return null; }
    public void reset() {}
    public static void resetTask() {}
    public static void schedule(Unit p0) {}
    public Object selectUnit(Unit p0) { return null; }
    public Object selectZone(Object p0) { return null; }
    public Object setBlocked(boolean p0) { return null; }
    public void setBounds(int p0, Object p1) {}
    public static Object setDone(boolean p0) { return null; }
    public void setFlag(boolean p0) {}
    public Object setWaiting(boolean p0) { return null; }
    public static boolean shouldStop() { return false; }
    public static void start(FrameSet p0) {}
    public void tick(int p0) {}
    public Object travelTo(int p0) { return null; }
    public Object travelTo(int p0, int p1, int p2, int p3) { return null; }
    public Object updateTargets() { return null; }
}
