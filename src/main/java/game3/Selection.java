package game3;

public class Selection {
    public static void clearSelection() { }
    public static boolean isDead(Creature p0) { return false; }
    public static void release(Unit p0) { }
    public static void reset() { }
    public static void select(Unit p0) { }
    public static Actor3 currentActor;
    public int startElapsed;
    public int startScore;
    public int startTime;
    public int attackUnit(Unit p0) { return 0; }
    public int attackUnit(int p0, int p1) { return 0; }
    public boolean checkFinished(Creature p0) { return false; }
    public int connectToServer(int p0, int p1, int p2, int p3) { return 0; }
    public int connectToServer(short p0, int p1, int p2, int p3) { return 0; }
    public int endSelection(boolean p0) { return 0; }
    // The task is done: it is no longer the automatic play's task.
    public int finish(boolean p0) {
        if (Settings.activeTask == this) {
            Settings.activeTask = null;
        }
        return 0;
    }
    public void initialize() { }
    public int interact(int p0, int p1) { return 0; }
    public boolean isBlocked(Creature p0) { return false; }
    public int moveTo(byte p0, int p1, int p2, int p3) { return 0; }
    public int moveTo(int p0, int p1, int p2, int p3) { return 0; }
    public int navigateTo(int p0, int p1, int p2, int p3) { return 0; }
    public int onArrived() { return 0; }
    public int runAction(int p0) { return 0; }
    public int scheduleAction(int p0, int p1) { return 0; }
    public int setMode(int p0) { return 0; }
    public boolean paused;
    // A paused task is not stepped (World.runTask) until it is resumed.
    public int setPaused(boolean p0) {
        paused = p0;
        return 0;
    }
    public boolean shouldAbort(Creature p0) { return false; }
    public int stop() { return 0; }
    public int switchTo(int p0, int p1, int p2, int p3) { return 0; }
    public int app;
    public boolean clock;
    public int colorTable;
    public int defaultFrame;
    public int phaseT;
    public boolean pixelTable;
    public int travelTo(int p0, int p1, int p2, int p3) { return 0; }
    protected void step() { }
    protected void tick() { }
    public void start() { }
    protected void update() { }
    public int startIndex;
    public int width;
    public boolean waiting;
    public void enter() { }
}
