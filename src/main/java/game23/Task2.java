package game23;

public class Task2 {
    /** The map tile and mode the task works on. */
    public int mapTile;
    public int mapMode;
    /** Where the task walks to, and the task it runs under it. */
    public int destX;
    public int destY;
    public Task2 current;

    /** One step of the task; each kind of task does its own. */
    protected void update() {
    }

    /** Starts the task; each kind of task sets itself up in its own. */
    public void start() {
    }

// GEN-BEGIN
    public boolean actionKey;
    public boolean actionMapped;
    public static FlashEffect activeEffect;
    public static java.util.Vector actors;
    public int app;
    public boolean atTarget;
    public int baseEdgeAtStart;
    public int colorTable;
    public LootConfig config;
    public static FlashEffect currentEffect;
    public boolean debugMode;
    public int defaultFrame;
    public static FlashEffect effect;
    public FlashEffect focusTarget;
    public long lastEffectTime;
    public int moveMode;
    public boolean nearbyEnabled;
    public int oOriginAtStart;
    public Task2 parent;
    public int phase;
    public int phaseT;
    public static FlashEffect previousEffect;
    public static SyncVector primaryTargets;
    public static SyncVector secondaryTargets;
    public int startTime;
    public int targetAlt;
    public int targetMap;
    public int targetMode;
    public int targetTile;
    public int targetTileId;
    public int targetX;
    public int targetY;
    public int targetZone;
    public static SyncVector targets;
    public int tile;
    public static SyncVector units;
    public boolean useAction;
    public void advance() {
    }
    public void applyMode(byte a0) {
    }
    public void approachUnit(Unit a0, long a1) {
    }
    public void begin() {
    }
    public int captureFlags(boolean a0, boolean a1, boolean a2) { return 0;
    }
    public boolean checkBlocked(Unit a0) { return false;
    }
    public boolean checkUnit(Unit a0) { return false;
    }
    public int chooseFrame(boolean a0, boolean a1, boolean a2) { return 0;
    }
    public void clearState() {
    }
    public void commit(int a0) {
    }
    public void complete() {
    }
    public void execute(int a0, int a1, int a2, int a3) {
    }
    public void finish(boolean a0) {
    }
    /** Finishes the task that runs now. */
    public static void finish() {
        if (Notifier.current != null) {
            Notifier.current.finish(true);
        }
    }
    public void focusOn(Actor a0) {
    }
    public void goToTile(int a0, int a1, int a2, int a3) {
    }
    public void handleBlocked(boolean a0) {
    }
    public static void handleRemoved(Actor a0) {
    }
    public void harvest(int a0, int a1) {
    }
    public void holdFor(int a0, int a1) {
    }
    public void idleFor(int a0) {
    }
    public static void idleStep() {
    }
    public void init() {
    }
    public void initialize() {
    }
    public void interact(int a0, int a1) {
    }
    public static boolean isActive() { return false;
    }
    public boolean isActiveFor(Unit a0) { return shouldAbort(a0);
    }
    public boolean isBlocked(Unit a0) { return shouldAbort(a0);
    }
    public boolean isBusy() { return false;
    }
    public static boolean isConnected() { return false;
    }
    public static boolean isFinished() { return false;
    }
    public static boolean isPlayerBusy(Unit a0) { return false;
    }
    public boolean isReady() { return false;
    }
    public void moveTo(int a0, int a1, int a2, int a3) {
    }
    public void moveToCell(int a0, int a1, int a2, int a3) {
    }
    public void moveToTarget(int a0, int a1, int a2, int a3) {
    }
    public void navigate(int a0, int a1, int a2, int a3) {
    }
    public void onNotifierActive() {
    }
    public void openMenu() {
    }
    public static boolean pendingSwap() { return false;
    }
    public static void play(AnimationData a0) {
    }
    public void prepare(int a0) {
    }
    public void prepare(int a0, boolean a1) {
        prepare(a0);
    }
    public void refresh() {
    }
    public void reset() {
    }
    public void restartTask() {
    }
    public void restoreView(int a0, int a1, int a2, int a3) {
    }
    public void retreatFrom(Actor a0) {
    }
    public void scheduleStep(int a0, int a1) {
    }
    public void setAction(int a0, int a1) {
    }
    public void setActive(boolean a0) {
    }
    public void setIdle(boolean a0) {
    }
    public void setPhase(int a0) {
    }
    public void setRunning(boolean a0) {
    }
    public void setTarget(int a0) {
    }
    public static void setWaiting(boolean a0) {
    }
    /** The unit is gone or dead, so the task cannot go on with it. */
    public boolean shouldAbort(Unit unit) { return unit == null || unit.health <= 0;
    }
    public boolean shouldStop(Unit a0) { return shouldAbort(a0);
    }
    public static Actor spawnActor(int a0, int a1) { return null;
    }
    public void start(int a0, int a1, int a2, int a3) {
    }
    public void stepTo(int a0, int a1, int a2, int a3) {
    }
    public static void stop(boolean a0) {
    }
    public static void tickAll() {
    }
    public void travel(byte a0, int a1, int a2, int a3) {
    }
    public void travelTo(byte a0, int a1, int a2, int a3) {
    }
    public void travelTo(int a0, int a1, int a2, int a3) {
    }
    public void walkTo(int a0, int a1) {
    }
// GEN-END
}
