package game21;

public class BotTask {
    public static TimedEffect activeEffect;
    public static SyncVector actors;
    public int app;
    public static TimedEffect battle;
    public static game21.TimedEffect battleFallback;
    public boolean clock;
    public int colorTable;
    public int currentTask;
    public boolean defaultFrame;
    public boolean delayTable;
    public int energy;
    public static SyncVector entryList;
    public int goal;
    public boolean goalIgnored;
    public int goalSlot;
    public int info;
    public long lastAttackTime;
    public static TimedEffect lastFoughtUnit;
    public int moveIndex;
    public int nodeId;
    public boolean optionFourMode;
    public int phaseT;
    public static SyncVector queue;
    public static SyncVector selected;
    public int startExp;
    public int startFrameTime;
    public int startTime;
    public int targetId;
    public boolean targetIgnored;
    public static SyncVector targetList;
    public int targetMap;
    public int targetSlot;
    public int targetZone;
    public static TimedEffect timer;
    public static Actor actorAt(int p0, int p1) { return null; }
    public void advance() {}
    public void approach(Unit p0, long p1) {}
    public void attack(Actor p0) {}
    public void attackAt(int p0) {}
    public static boolean canBroadcast() { return false; }
    public void chooseTarget(int p0) {}
    public static void clear() {}
    public void clearSelection() {}
    public void clearState() {}
    public void dispatch(PacketBuffer p0) {}
    public void engageTarget(int p0) {}
    public static void enqueue(Actor p0) {}
    public static void finish(boolean p0) {}
    public static void handleDown(boolean p0) {}
    public boolean hasTarget() { return false; }
    public void initialize() {}
    public static boolean isActive() { return false; }
    public boolean isBlocked(Unit p0) { return false; }
    public boolean isBusy(Unit p0) { return false; }
    public static boolean isDead(Unit p0) { return false; }
    public boolean isDone(Unit p0) { return false; }
    public static boolean isDown(Unit p0) { return false; }
    public static boolean isRunning() { return false; }
    public static boolean isStopped(Unit p0) { return false; }
    public static boolean localAvailable() { return false; }
    public void moveToward(int p0, int p1, int p2, int p3) {}
    public boolean needsRecovery(Unit p0) { return false; }
    public void openMenu(int p0) {}
    public static boolean ownsUnit(Unit p0) { return false; }
    public void patrol(int p0, int p1) {}
    public static void pause() {}
    public Object pickTarget() { return null; }
    public void postAction(int p0, Object[] p1) {}
    public void queueAction(byte p0, int p1, int p2, int p3) {}
    public void queueAction(int p0, int p1, int p2, int p3) {}
    public void recover(boolean p0) {}
    public void resetPath() {}
    public static void runPendingAction() {}
    public static void schedule(Actor p0) {}
    public void setActive(boolean p0) {}
    public static void setBusy(boolean p0) {}
    public void setFlag(boolean p0) {}
    public void setLocationHelper(int p0, int p1, int p2) {}
    public void setTarget(int p0, int p1) {}
    public boolean shouldAbort(Unit p0) { return false; }
    public static void skipTurn() {}
    public void stepTowards(int p0, int p1) {}
    public void stop(boolean p0) {}
    public static void stopMoving() {}
    public void travelTo(int p0, int p1, int p2, int p3) {}
    protected void update() {}
    public void walkTo(int p0, int p1, int p2, int p3) {}
}
