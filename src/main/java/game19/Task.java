package game19;

public class Task implements Runnable {
    public static Sprite3 bounds;
    public static Sprite3 currentTarget;
    public static SyncVector entries = new SyncVector();
    public static boolean hasPlayers;
    public static SyncVector mobTargets = new SyncVector();
    public static SyncVector pendingUnits = new SyncVector();
    public static SyncVector playerTargets = new SyncVector();
    public static SyncVector selected = new SyncVector();
    public static Sprite3 selectedSprite;
    public static Sprite3 selectedTarget;
    public int startCounter;
    public int startExp;
    public int startedAt;

    public static boolean canReport() {
        return false;
    }

    public static void clear() {
    }

    public static void clearPending() {
    }

    public static void finish(boolean a0) {
    }

    public static boolean isFinished(Actor a0) {
        return false;
    }

    public static boolean isRunning() {
        return false;
    }

    public static void saveAll() {
    }

    public static void schedule(Unit a0) {
    }

    public static void setActive(boolean a0) {
    }

    public static Unit unitAt(int a0, int a1) {
        return null;
    }

    public static void unregister(Unit a0) {
    }
    public int app;
    public int boardRows;
    public boolean boxRegistered;
    public int cellAlt;
    public int cellKind;
    public boolean clock;
    public int defaultFrame;
    public int difficultyLevel;
    public long lastAttackTime;
    public int mapId;
    public int mapVariant;
    public int maxMoves;
    public Task parentTask;
    public int phaseT;
    public int pixelOffsets;
    public int posX;
    public int posY;
    public int savedX;
    public int savedY;
    public Actor target;
    public int targetCell;
    public int targetDirection;
    public int[] targetX;
    public int[] targetY;
    public int timeLimit;

    public void applyEffect(int a0, int a1) {
    }

    public void approach(Actor a0, long a1) {
    }

    public void assignTarget(Unit a0) {
    }

    public void clearPath() {
    }

    public void complete(boolean a0) {
    }

    public int computeIndex(boolean a0, boolean a1, boolean a2) {
        return 0;
    }

    public Actor findTargetUnit() {
        return null;
    }

    public void handlePending(int a0, boolean a1) {
    }

    public void huntMonster(int a0, int a1) {
    }

    public void idle() {
    }

    public void init() {
    }

    public void initialize() {
    }

    public boolean isBlocked(Actor a0) {
        return false;
    }

    public boolean isBusy(Actor a0) {
        return false;
    }

    public boolean isDone() {
        return false;
    }

    public boolean isDone(Actor a0) {
        return false;
    }

    public boolean isInterrupted(Actor a0) {
        return false;
    }

    public boolean isReturning() {
        return false;
    }

    public boolean isStopped() {
        return false;
    }

    public static boolean isWithinLevelBand() {
        return false;
    }

    public void issueCommand(byte a0, int a1, int a2, int a3) {
    }

    public void issueCommand(int a0, int a1, int a2, int a3) {
    }

    public void moveOn() {
    }

    public void moveTo(byte a0, int a1, int a2, int a3) {
    }

    public void moveTo(int a0, int a1, int a2, int a3) {
    }

    public void moveToTarget(int a0) {
    }

    public void navigate(int a0, int a1, int a2, int a3) {
    }

    public boolean needsRepath() {
        return false;
    }


    public void returnHome() {
    }

    public void returnToBase(boolean a0) {
    }

    public void runTurn(boolean a0) {
    }

    public void selectAction(int a0, int a1) {
    }

    public int selectMode(boolean a0, boolean a1, boolean a2) {
        return 0;
    }

    public void setBusy(boolean a0) {
    }

    public void setPaused(boolean a0) {
    }

    public void setPhase(int a0) {
    }

    public boolean shouldAbort(Actor a0) {
        return false;
    }

    public boolean shouldStop(Actor a0) {
        return false;
    }

    public int standBy() {
        return 0;
    }

    public void start() {
    }

    public int stop(boolean a0) {
        return 0;
    }

    public void travelTo(int a0, int a1, int a2, int a3) {
    }

    public void waitFor(int a0) {
    }

    public void walkTo(int a0, int a1, int a2, int a3) {
    }

    // Runs the task while it is the active one: its start hook once, then its tick and update hooks.
    public void run() {
        onStart();
        while (Settings.activeTask == this) {
            onTick();
            step();
            update();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // The hooks each task overrides; the runner calls them in turn.
    public void onStart() {
    }

    protected void onTick() {
    }

    protected void update() {
    }

    protected void step() {
    }

    public void reset() {
    }

    public void resume() {
    }

    public void start(int a0, int a1, int a2, int a3) {
    }

    public void schedule(int a0, int a1, int a2, int a3) {
    }

    public void schedule(int a0) {
    }

    public void navigate(int a0, int a1, int[] a2, int[] a3) {
    }

    public void walkTo(int a0) {
    }

    protected Unit pickTarget(Actor actor, int x, int y, Actor target, boolean flag) {
        return null;
    }

    public void applyOffsets(int a0, int a1, int a2, int a3) {
    }

    public void engage(int a0, int a1) {
    }

    public int navigateTo(int a0, int a1, int[] a2, int[] a3) {
        return 0;
    }

    public void playAnimation(int a0, int a1) {
    }

    public void scheduleFrame(int a0) {
    }
    public int baseSlot;
    public boolean pixelTable;

    public void advanceTo(byte a0) {
    }

    public void requestAction(int a0, int a1, int a2, int a3) {
    }

    public int runMacro(boolean a0, boolean a1, boolean a2) {
        return 0;
    }

    public void setWait(int a0) {
    }

    public int queueAction(int a0, int a1) {
        return 0;
    }
}
