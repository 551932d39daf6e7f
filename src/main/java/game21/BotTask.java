package game21;

public class BotTask {
    public static TimedEffect activeEffect;
    public static SyncVector actors;
    public static int app;
    public static TimedEffect battle;
    public static game21.TimedEffect battleFallback;
    public static int clock;
    public static int colorTable;
    public static int currentTask;
    public static int defaultFrame;
    public static SyncVector entryList;
    public static int goal;
    public static boolean goalIgnored;
    public static int goalSlot;
    public int info;
    public static long lastAttackTime;
    public static TimedEffect lastFoughtUnit;
    public int nodeId;
    public static boolean optionFourMode;
    public static int phaseT;
    public static SyncVector queue;
    public static SyncVector selected;
    public int startExp;
    public int startFrameTime;
    public int startTime;
    public static int targetId;
    public static boolean targetIgnored;
    public static SyncVector targetList;
    public static int targetMap;
    public static int targetSlot;
    public static int targetZone;
    public static TimedEffect timer;
    public static Actor actorAt(int p0, int p1) { return null; }
    public static void advance() {}
    public static void approach(Unit p0, long p1) {}
    public static void attack(Actor p0) {}
    public static void attackAt(int p0) {}
    public static boolean canBroadcast() { return false; }
    public static void chooseTarget(int p0) {}
    public static void clear() {}
    public void clearSelection() {}
    public static void clearState() {}
    public void dispatch(PacketBuffer p0) {}
    public static void engageTarget(int p0) {}
    public static void enqueue(Actor p0) {}
    public static void finish(boolean p0) {}
    public static void handleDown(boolean p0) {}
    public static boolean hasTarget() { return false; }
    public static void initialize() {}
    public static boolean isActive() { return false; }
    public static boolean isBlocked(Unit p0) { return false; }
    public static boolean isBusy(Unit p0) { return false; }
    public static boolean isDead(Unit p0) { return false; }
    public static boolean isDone(Unit p0) { return false; }
    public static boolean isDown(Unit p0) { return false; }
    public static boolean isRunning() { return false; }
    public static boolean isStopped(Unit p0) { return false; }
    public static boolean localAvailable() { return false; }
    public static void moveToward(int p0, int p1, int p2, int p3) {}
    public static boolean needsRecovery(Unit p0) { return false; }
    public void openMenu(int p0) {}
    public static boolean ownsUnit(Unit p0) { return false; }
    public static void patrol(int p0, int p1) {}
    public static void pause() {}
    public static Object pickTarget() { return null; }
    public void postAction(int p0, Object[] p1) {}
    public static void queueAction(byte p0, int p1, int p2, int p3) {}
    public static void queueAction(int p0, int p1, int p2, int p3) {}
    public static void recover(boolean p0) {}
    public static void resetPath() {}
    public static void runPendingAction() {}
    public static void schedule(Actor p0) {}
    public static void setActive(boolean p0) {}
    public static void setBusy(boolean p0) {}
    public static void setFlag(boolean p0) {}
    public static void setLocationHelper(int p0, int p1, int p2) {}
    public static void setTarget(int p0, int p1) {}
    public static boolean shouldAbort(Unit p0) { return false; }
    public static void skipTurn() {}
    public static void stepTowards(int p0, int p1) {}
    public static void stop(boolean p0) {}
    public static void stopMoving() {}
    public static void travelTo(int p0, int p1, int p2, int p3) {}
    public static void walkTo(int p0, int p1, int p2, int p3) {}
}
