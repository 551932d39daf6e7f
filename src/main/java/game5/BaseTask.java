package game5;

public class BaseTask {
    // ---- members its callers use (generated; see report)
    public int action;
    public int music;
    public int argA;
    public int argB;
    public int lastActionCode;
    public int defaultFrame;
    public int colorTable;
    public int phaseT;
    public int SavedAction;
    public boolean SavedMusic;
    public int app;
    public long lastAttackTime;
    public int SavedX;
    public int SavedY;
    public boolean wasEnabled;
    public int targetCode;
    public int targetSub;
    public boolean hasTarget;
    public static Unit2 currentUnit;
    public static SyncVector mobTargets = new SyncVector();
    public static SyncVector unitTargets = new SyncVector();
    public int fallbackHeight;
    public int fallbackWidth;
    public long flashStart;
    public int flashDuration;
    public boolean flashing;
    public BaseTask parentTask;
    public SettingsForm3 config;
    public BaseTask currentTask;
    public int targetMap;
    public int targetZone;
    public int targetArea;
    public static void release(Sprite2 arg0) { }
    public void initialize() { }
    public void onBlocked(boolean arg0) { }
    public void navigateTo(int arg0, int arg1, int arg2, int arg3) { }
    public void recover(boolean arg0) { }
    public void resetState() { }
    public void stopTask(boolean arg0) { }
    public void finish(boolean arg0) { }
    public void start(int arg0, int arg1, int arg2, int arg3) { }
    public boolean isFinished() { return false; }
    public void proceed() { }
    public int travelTo(int arg0, int arg1, int arg2, int arg3) { return 0; }
    public boolean isEngaged(Unit arg0) { return false; }
    public void applyFlag(boolean arg0) { }
    public void applyAction(int arg0, int arg1, int arg2, int arg3) { }
    public void init() { }
    public void setActive(boolean arg0) { }
    public void openMenu() { }
    public int computeFrame(int arg0, int arg1, int arg2) { return 0; }
    public void restorePosition(int arg0, boolean arg1, int arg2, int arg3) { }
    public boolean needsRecovery() { return false; }
    public void switchZone(int arg0) { }
    public void approach(Unit arg0, long arg1) { }
    public void prepareBattle(int arg0, boolean arg1) { }
    public static Sprite2 findSpriteAt(int arg0, int arg1) { return null; }
    public void setPhase(int arg0) { }
    public void queueAction(int arg0) { }
    public void setStage(int arg0, int arg1) { }
    public void applyAction(byte arg0, int arg1, int arg2, int arg3) { }
    public void startRoute(int arg0, int arg1, int arg2, int arg3) { }
    public void prepare() { }
    public static void refresh() { }
    public void setWaiting(boolean arg0) { }
    public static boolean isRunning() { return false; }
    public void resetTarget() { }
    public void retargetTo(Sprite2 arg0) { }
    public void pathTo(int arg0, int arg1) { }
    public void request(int arg0, int arg1, int arg2, int arg3) { }
    public void requestRefresh() { }
    public void walkTo(int arg0, int arg1) { }
    public void setTarget(Sprite2 arg0) { }
    public static void processPending() { }
    public void handleBlocked(boolean arg0) { }
    public boolean isBlocked(Unit arg0) { return false; }
    public boolean shouldAbort(Unit arg0) { return false; }
    public boolean isFocus(Unit arg0) { return false; }
    public void setFrame(int arg0, int arg1) { }
    public boolean isBlockedBy(Unit arg0) { return false; }
    public boolean isPlayerBlocked(Unit arg0) { return false; }
    public void run() {
        tick();
        update();
        step();
        onUpdate();
    }
    protected void tick() { }
    protected void update() { }
    protected void step() { }
    protected void checkConnection() { }
    public void reset() { }
    protected Sprite2 selectTarget(Unit unit, int i, int j, Unit unit1, boolean flag) { return null; }
    protected void onUpdate() { }
}
