package game21;

public class BotTask {
    public static TimedEffect activeEffect;
    public static SyncVector actors;
    public int app;
    public int baseCode;
    public int baseX;
    public int baseY;
    public static TimedEffect battle;
    public static TimedEffect battleFallback;
    public int clock;
    public int colorTable;
    public Config config;
    public BotTask currentTask;
    public int defaultFrame;
    public boolean delayTable;
    public int energy;
    public static SyncVector entryList;
    public int goal;
    public boolean goalIgnored;
    public int goalSlot;
    public int id;
    public int info;
    public long lastAttackTime;
    public static TimedEffect lastFoughtUnit;
    public int moveIndex;
    public String name;
    public int node;
    public int nodeId;
    public boolean optionFourMode;
    public int phaseT;
    public boolean pixelTable;
    public int position;
    public static SyncVector queue;
    public static SyncVector selected;
    public int startExp;
    public int startFrameTime;
    public int startTime;
    public int startX;
    public int startY;
    public BotTask subTask;
    public int targetArea;
    public int targetId;
    public boolean targetIgnored;
    public static SyncVector targetList;
    public int targetMap;
    public int targetNode;
    public int targetSlot;
    public int targetX;
    public int targetY;
    public int targetZone;
    public static TimedEffect timer;
    public int volume;
    public static Actor actorAt(int p0, int p1) { return null; }
    public void advance() {}
    public void applyEffect(int p0, int p1) {}
    public void approach(Actor p0) {}
    public void approach(Unit p0, long p1) {}
    public void attack(Actor p0) {}
    public void attackAt(int p0) {}
    public void beginRoute(int p0, int p1, int p2, int p3) {}
    public static boolean canBroadcast() { return false; }
    public void chooseTarget(int p0) {}
    public static void clear() {}
    public void clearSelection() {}
    public void clearState() {}
    public void complete(boolean p0) {}
    public int computeCode(boolean p0, boolean p1, boolean p2) { return 0; }
    public void engage(int p0, int p1) {}
    public void engageTarget(int p0) {}
    public static void enqueue(Actor p0) {}
    public static void finish(boolean p0) {}
    public static void handleDown(boolean p0) {}
    public void handleMoveTarget() {}
    public boolean hasTarget() { return false; }
    public void idle() {}
    public void init() {}
    public void initBase() {}
    public void initialize() {}
    public static boolean isActive() { return false; }
    public boolean isBlocked(Unit p0) { return false; }
    public boolean isBusy(Unit p0) { return false; }
    public static boolean isDead(Unit p0) { return false; }
    public boolean isDone(Unit p0) { return false; }
    public static boolean isDown(Unit p0) { return false; }
    public boolean isFinished(Unit p0) { return false; }
    public static boolean isRunning() { return false; }
    public static boolean isStopped(Unit p0) { return false; }
    public static boolean localAvailable() { return false; }
    public void moveTo(int p0, int p1, int p2, int p3) {}
    public void moveToward(int p0, int p1, int p2, int p3) {}
    public void navigateTo(int p0, int p1, int p2, int p3) {}
    public boolean needsRecovery(Unit p0) { return false; }
    public void openMenu(int p0) {}
    public static boolean ownsUnit(Unit p0) { return false; }
    public void patrol(int p0, int p1) {}
    public static void pause() {}
    public Unit pickTarget() { return null; }
    protected Actor pickTarget(Unit p0, int p1, int p2, Unit p3, boolean p4) { return null; }
    public void postAction(int p0, Object[] p1) {}
    public void prepare() {}
    public void prepareBase() {}
    public void prompt(String p0, String p1, boolean p2) {}
    public void queueAction(byte p0, int p1, int p2, int p3) {}
    public void queueAction(int p0, int p1, int p2, int p3) {}
    public void recover(boolean p0) {}
    public void requestState(int p0, int p1, int p2, int p3) {}
    public void reset() {}
    public void resetPath() {}
    protected void resetState() {}
    public void resetTask() {}
    public void roam(int p0) {}
    public static void runPendingAction() {}
    public static void schedule(Actor p0) {}
    public void setActive(boolean p0) {}
    public static void setBusy(boolean p0) {}
    public void setEnabled(boolean p0) {}
    public void setFlag(boolean p0) {}
    public int setLocationHelper(boolean p0, boolean p1, boolean p2) { return 0; }
    public void setMode(int p0) {}
    public void setState(int p0) {}
    public void setTarget(int p0, int p1) {}
    public void setVolume(byte p0) {}
    public boolean shouldAbort(Unit p0) { return false; }
    public boolean shouldStop(Unit p0) { return false; }
    public static void skipTurn() {}
    public void start(int p0, int p1, boolean p2, boolean p3) {}
    public void stepTowards(int p0, int p1) {}
    public void stop() {}
    public void stop(boolean p0) {}
    public static void stopMoving() {}
    public int targetFilter(boolean p0, boolean p1, boolean p2) { return 0; }
    public void travelTo(int p0, int p1, int p2, int p3) {}
    public void triggerAction(int p0, boolean p1) {}
    protected void update() {}
    public void run() {
        update();
    }
    public void walkTo(int p0, int p1) {}
    public void walkTo(int p0, int p1, int p2, int p3) {}
}
