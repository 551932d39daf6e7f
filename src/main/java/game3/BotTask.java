package game3;

public class BotTask {
    public static boolean isActive() { return false; }  // Settings3.java:175
    public static boolean isCached(Creature p0) { return false; }  // PlaybackController.java:153
    public static boolean isIdle() { return false; }  // PlaybackController.java:115
    public static boolean isRunning() { return false; }  // StallWatcher.java:70
    public static void setActive(boolean p0) { }  // PlaybackController.java:156
    public static Actor3 currentTarget;  // CombatTask.java:166
    public int levelId;  // PlaybackController.java:177
    public static SyncVector selectedTargets = new SyncVector();  // CombatTask.java:182
    public static SyncVector selectedUnits = new SyncVector();  // CombatTask.java:181
    public int variant;  // PlaybackController.java:174
    public int bounceCounter;  // PlaybackController.java:178
    public boolean frameDurations;  // PlaybackController.java:176
    public Unit actionAt(int p0, int p1) { return null; }  // StartScreen.java:46
    public int advance() { return 0; }  // CombatTask.java:101
    public int advance(int p0) { return 0; }  // StartScreen.java:76
    public int applySlot(int p0, boolean p1) { return 0; }  // StartScreen.java:47
    public int applyWaiting(boolean p0) { return 0; }  // CombatTask.java:59
    public int buildFlags(boolean p0, boolean p1, boolean p2) { return 0; }  // BattleScreen.java:76
    public boolean checkCreature(Creature p0) { return false; }  // BattleScreen.java:51
    public int finish(boolean p0) { return 0; }  // SpawnAction.java:11
    public boolean hasTarget() { return false; }  // CombatTask.java:57
    public int idle() { return 0; }  // BattleScreen.java:56
    public boolean isDone() { return false; }  // WaitAction.java:46
    public boolean isDone(Creature p0) { return false; }  // CollectTask.java:75
    public int navigate(int p0, int p1, int p2, int p3) { return 0; }  // CombatTask.java:97
    public int nudge(Creature p0, long p1) { return 0; }  // CombatTask.java:178
    public int setRunning(boolean p0) { return 0; }  // RetryTask.java:66
    public int startRoute(int p0, int p1, int p2, int p3) { return 0; }  // ActionView.java:47
    public int walkTo(int p0, int p1, int p2, int p3) { return 0; }  // WaitAction.java:77
    public BotTask activeTask;  // TargetTask.java:55
    public int app;  // CollectTask.java:21
    public int colorTable;  // CollectTask.java:23
    public int defaultFrame;  // CollectTask.java:22
    public long lastScanTime;  // CombatTask.java:194
    public CollectTask limits;  // CollectTask.java:34
    public int mode;  // WaitAction.java:9
    public int phaseT;  // CollectTask.java:24
    public int step;  // WaitAction.java:10
    public int configure(int p0, int p1, int p2, int p3) { return 0; }  // RetryTask.java:82
    public int interact(int p0, int p1) { return 0; }  // BattleScreen.java:76
    public void moveToward(int p0, int p1, int p2, int p3) {  }  // CollectTask.java:111
    public int setStep(int p0) { return 0; }  // PatrolAction.java:93
    public int maxItems;  // CollectTask.java:34
    public int[] steps;  // Dispatcher.java:352
    protected void step() { }
    protected void tick() { }
    public void reset() { }
    protected void update() { }
    protected void onUpdate() { }
    protected Unit createAction(Creature p0, int p1, int p2, Creature p3, boolean p4) { return null; }
    public int pathIndex;  // Tile.java:38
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
    public int moveTo(int p0, int p1, int p2, int p3) { return 0; }  // BattleScreen.java:60
    public boolean pixelTable;  // StallWatcher.java:86
}
