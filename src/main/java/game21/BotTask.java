package game21;

public class BotTask {
    public static TimedEffect activeEffect;
    public static SyncVector actors;
    public static AsyncTask battle;
    public static game21.TimedEffect battleFallback;
    public static SyncVector entryList;
    public static AutoFarmer lastFoughtUnit;
    public static SyncVector queue;
    public static SyncVector selected;
    public int startExp;
    public int startFrameTime;
    public int startTime;
    public int targetId;
    public static SyncVector targetList;
    public int targetSlot;
    public static TimedEffect timer;
    public static void actorAt(int p0, int p1) {}
    public static boolean canBroadcast() { return false; }
    public static void clear() {}
    public static void enqueue(Actor p0) {}
    public static void finish(boolean p0) {}
    public static void handleDown(boolean p0) {}
    public static boolean isActive() { return false; }
    public static boolean isDead(Unit p0) { return false; }
    public static boolean isDown(Actor p0) { return false; }
    public static boolean isRunning() { return false; }
    public static boolean isStopped(Actor p0) { return false; }
    public static boolean localAvailable() { return false; }
    public static boolean ownsUnit(Unit p0) { return false; }
    public static void pause() {}
    public static void runPendingAction() {}
    public static void schedule(Actor p0) {}
    public static void setBusy(boolean p0) {}
    public static void skipTurn() {}
    public static void stopMoving() {}
}
