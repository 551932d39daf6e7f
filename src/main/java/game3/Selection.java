package game3;

public class Selection {
    public static void clearSelection() { }  // ZoneTrackerTask.java:50
    public static boolean isDead(Creature p0) { return false; }  // TrialSession.java:94
    public static void release(Unit p0) { }  // Unit.java:2391
    public static void reset() { }  // ZoneTrackerTask.java:527
    public static void select(Unit p0) { }  // Unit.java:410
    public static Actor3 currentActor;  // TaskRunner.java:47
    public int startElapsed;  // SleepOverlayBridge.java:95
    public int startScore;  // SleepOverlayBridge.java:93
    public int startTime;  // SleepOverlayBridge.java:85
    public int attackUnit(Unit p0) { return 0; }  // ZoneTrackerTask.java:228
    public int attackUnit(int p0, int p1) { return 0; }  // TaskRunner.java:281
    public boolean checkFinished(Creature p0) { return false; }  // TaskRunner.java:220
    public int connectToServer(int p0, int p1, int p2, int p3) { return 0; }  // TaskRunner.java:82
    public int connectToServer(short p0, int p1, int p2, int p3) { return 0; }  // TaskRunner.java:269
    public int endSelection(boolean p0) { return 0; }  // WaitForLoadTask.java:33
    public int finish(boolean p0) { return 0; }  // TargetMarker.java:17
    public void initialize() { }  // WaitForLoadTask.java:22
    public int interact(int p0, int p1) { return 0; }  // Dispatcher.java:99
    public boolean isBlocked(Creature p0) { return false; }  // StatusLabel.java:71
    public int moveTo(byte p0, int p1, int p2, int p3) { return 0; }  // Dispatcher.java:342
    public int moveTo(int p0, int p1, int p2, int p3) { return 0; }  // Dispatcher.java:101
    public int navigateTo(int p0, int p1, int p2, int p3) { return 0; }  // WaitForLoadTask.java:55
    public int onArrived() { return 0; }  // StatusLabel.java:78
    public int runAction(int p0) { return 0; }  // TargetMarker.java:21
    public int scheduleAction(int p0, int p1) { return 0; }  // ZoneTrackerTask.java:198
    public int setMode(int p0) { return 0; }  // Dispatcher.java:98
    public int setPaused(boolean p0) { return 0; }  // TaskRunner.java:221
    public boolean shouldAbort(Creature p0) { return false; }  // WaitForLoadTask.java:32
    public int stop() { return 0; }  // TaskRunner.java:114
    public int switchTo(int p0, int p1, int p2, int p3) { return 0; }  // ZoneTrackerTask.java:193
    public int app;  // StatusLabel.java:77
    public boolean clock;  // ZoneTrackerTask.java:651
    public int colorTable;  // StatusLabel.java:80
    public int defaultFrame;  // StatusLabel.java:77
    public int phaseT;  // StatusLabel.java:80
    public boolean pixelTable;  // TrialSession.java:23
    public int travelTo(int p0, int p1, int p2, int p3) { return 0; }  // TargetMarker.java:19
    protected void step() { }
    protected void tick() { }
    public void start() { }
    protected void update() { }
    public int startIndex;
    public int width;
    public boolean waiting;
    public void enter() { }
}
