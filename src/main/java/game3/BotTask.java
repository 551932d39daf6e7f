package game3;

public class BotTask {
    public static boolean isActive() { return false; }
    public static boolean isCached(Creature p0) { return false; }
    public static boolean isIdle() { return false; }
    public static boolean isRunning() { return false; }
    public static void setActive(boolean p0) { }
    public static Actor3 currentTarget;
    public int levelId;
    public static SyncVector selectedTargets = new SyncVector();
    public static SyncVector selectedUnits = new SyncVector();
    public int variant;
    public int bounceCounter;
    public boolean frameDurations;
    public Unit actionAt(int p0, int p1) { return null; }
    public int advance() { return 0; }
    public int advance(int p0) { return 0; }
    public int applySlot(int p0, boolean p1) { return 0; }
    public int applyWaiting(boolean p0) { return 0; }
    public int buildFlags(boolean p0, boolean p1, boolean p2) { return 0; }
    public boolean checkCreature(Creature p0) { return false; }
    // The task is done: it is no longer the automatic play's task.
    public int finish(boolean p0) {
        if (Settings.activeTask == this) {
            Settings.activeTask = null;
        }
        return 0;
    }
    public boolean hasTarget() { return false; }
    public int idle() { return 0; }
    public boolean isDone() { return false; }
    public boolean isDone(Creature p0) { return false; }
    public int navigate(int p0, int p1, int p2, int p3) { return 0; }
    public int nudge(Creature p0, long p1) { return 0; }
    public int setRunning(boolean p0) { return 0; }
    public int startRoute(int p0, int p1, int p2, int p3) { return 0; }
    public int walkTo(int p0, int p1, int p2, int p3) { return 0; }
    public BotTask activeTask;
    public int app;
    public int colorTable;
    public int defaultFrame;
    public long lastScanTime;
    public CollectTask limits;
    public int mode;
    public int phaseT;
    public int step;
    public int configure(int p0, int p1, int p2, int p3) { return 0; }
    public int interact(int p0, int p1) { return 0; }
    public void moveToward(int p0, int p1, int p2, int p3) {  }
    public int setStep(int p0) { return 0; }
    public int maxItems;
    public int[] steps;
    protected void step() { }
    protected void tick() { }
    public void reset() { }
    protected void update() { }
    protected void onUpdate() { }
    protected Unit createAction(Creature p0, int p1, int p2, Creature p3, boolean p4) { return null; }
    public int pathIndex;
    public int screen;
    public boolean clock;
    public int startAnimFlag;
    public int startDifficulty;
    public int startX;
    public int startY;
    public void retry(int p0, int p1, int p2, int p3) { }
    public void configure(int p0, int p1, int p2) { }
    public void init() { }
    public boolean isArrived(Creature p0) { return false; }
    public void setArrived(boolean p0) { }
    public void setup() { }
    public int moveTo(int p0, int p1, int p2, int p3) { return 0; }
    public boolean pixelTable;
}
