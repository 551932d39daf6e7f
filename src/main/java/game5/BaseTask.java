package game5;

public class BaseTask {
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
    public int targetMap;
    public int targetZone;
    public int targetArea;
    public static void release(Sprite2 arg0) {
        mobTargets.removeElement(arg0);
        unitTargets.removeElement(arg0);
    }
    public void initialize() {
        reset();
    }
    /** The player can go on no more: the task ends. */
    public void onBlocked(boolean arg0) {
        finish(arg0);
    }
    public void navigateTo(int arg0, int arg1, int arg2, int arg3) {
        targetMap = arg0;
        targetZone = arg1;
        targetX = arg2;
        targetY = arg3;
        if (TileMap.currentNode != arg0 || TileMap.musicId != arg1) {
            World.travel(arg0, arg2, arg3);
        } else {
            Unit.moveTo(arg2, arg3);
        }
    }
    public void recover(boolean arg0) {
        finish(arg0);
    }
    public void resetState() {
        reset();
    }
    public void stopTask(boolean arg0) {
        finish(arg0);
    }
    public void finish(boolean arg0) {
        finished = true;
        succeeded = arg0;
        if (Game.activeTask == this) {
            Game.activeTask = parentTask;
        }
    }
    public void start(int arg0, int arg1, int arg2, int arg3) {
        action = arg0;
        music = arg1;
        argA = arg2;
        argB = arg3;
        navigateTo(arg0, arg1, arg2, arg3);
    }
    /** The connection shuts down: the running task and those it was started from stop. */
    public void shutdownAll() {
        stopTask(false);
        Game.activeTask = null;
    }
    public boolean isFinished() {
        return finished;
    }
    public void proceed() {
        run();
    }
    public int travelTo(int arg0, int arg1, int arg2, int arg3) {
        navigateTo(arg0, arg1, arg2, arg3);
        return targetMap;
    }
    public boolean isEngaged(Unit arg0) {
        return arg0 != null && arg0.currentEnergy > 0 && arg0 == Unit.getInstance().targetObj;
    }
    public void applyFlag(boolean arg0) {
        finish(arg0);
    }
    /** Travels to the map (and zone, place) the step needs. */
    public void applyAction(int arg0, int arg1, int arg2, int arg3) {
        navigateTo(arg0, arg1, arg2, arg3);
    }
    public void init() {
        reset();
    }
    public void setActive(boolean arg0) {
        active = arg0;
    }
    /** With the saved switch on, the task holds: the player stops where it stands. */
    public void openMenu() {
        Unit self = Unit.getInstance();
        Unit.moveTo(self.posX, self.posY);
    }
    public void restorePosition(int arg0, boolean arg1, int arg2, int arg3) {
        if (arg1) {
            navigateTo(arg0, targetZone, arg2, arg3);
        }
    }
    public boolean needsRecovery() {
        return isBlocked(Unit.getInstance());
    }
    public void switchZone(int arg0) {
        targetZone = arg0;
    }
    public void approach(Unit arg0, long arg1) {
        if (arg0 != null) {
            lastAttackTime = arg1;
            Unit.moveTo(arg0.posX, arg0.posY);
        }
    }
    /** Does nothing: only the battle state's target choice asks for it, and no battle state is made in the game. */
    public void prepareBattle(int arg0, boolean arg1) { }
    public static Sprite2 findSpriteAt(int arg0, int arg1) {
        for (int i = 0; i < World.sprites.size(); i++) {
            Object o = World.sprites.elementAt(i);
            if (o instanceof Sprite2 && ((Sprite2) o).posX == arg0 && ((Sprite2) o).posY == arg1) {
                return (Sprite2) o;
            }
        }
        return null;
    }
    public void setPhase(int arg0) {
        phase = arg0;
    }
    public void queueAction(int arg0) {
        lastActionCode = arg0;
    }
    public void setStage(int arg0, int arg1) {
        stage = arg0;
        phase = arg1;
    }
    public void applyAction(byte arg0, int arg1, int arg2, int arg3) {
        navigateTo(arg0, arg1, arg2, arg3);
    }
    public void startRoute(int arg0, int arg1, int arg2, int arg3) {
        navigateTo(arg0, arg1, arg2, arg3);
    }
    public void prepare() {
        reset();
    }
    public void issueCommand(int arg0, int arg1, int arg2, int arg3) {
        navigateTo(arg0, arg1, arg2, arg3);
    }
    /** The zone the task's next request goes to (its defaultFrame, which the command step sends next). */
    public void playTrack(int arg0) {
        defaultFrame = arg0;
    }
    public void queueAction(int arg0, int arg1) {
        lastActionCode = arg0;
        pendingCommand = arg1;
    }
    public boolean canAct(Unit unit) {
        return unit != null && unit.currentEnergy > 0;
    }
    /** The three saved switches as bits 1, 2 and 4 (the loader's debugMode, flagSecondary, flagTertiary). */
    public int encodeCommand(boolean arg0, boolean arg1, boolean arg2) {
        return (arg0 ? 1 : 0) | (arg1 ? 2 : 0) | (arg2 ? 4 : 0);
    }
    /** With the settings' option on, the chosen targets are let go each step. */
    public static void refresh() {
        mobTargets.removeAllElements();
        unitTargets.removeAllElements();
    }
    public void setWaiting(boolean arg0) {
        waiting = arg0;
    }
    public static boolean isRunning() {
        return Engine.running && Game.activeTask != null;
    }
    public void resetTarget() {
        hasTarget = false;
        targetSprite = null;
    }
    public void retargetTo(Sprite2 arg0) {
        setTarget(arg0);
    }
    public void pathTo(int arg0, int arg1) {
        Unit.moveTo(arg0, arg1);
    }
    public void request(int arg0, int arg1, int arg2, int arg3) {
        navigateTo(arg0, arg1, arg2, arg3);
    }
    /** Off the special tiles and portals the task begins afresh (its start mark and flags reset). */
    public void requestRefresh() {
        reset();
    }
    public void walkTo(int arg0, int arg1) {
        Unit.moveTo(arg0, arg1);
    }
    public void setTarget(Sprite2 arg0) {
        targetSprite = arg0;
        hasTarget = arg0 != null;
    }
    public void handleBlocked(boolean arg0) {
        finish(arg0);
    }
    public boolean isBlocked(Unit arg0) {
        return arg0 == null || arg0.currentEnergy <= 0;
    }
    public boolean shouldAbort(Unit arg0) {
        return isBlocked(arg0);
    }
    public boolean isFocus(Unit arg0) {
        return arg0 != null && arg0 == Unit.getInstance();
    }
    /** Goes for the last living sprite of the kind with the switches given (as the tasks pick it): it is targeted and walked to. */
    public void setFrame(int arg0, int arg1) {
        Sprite2 found = null;
        for (int i = 0; i < World.sprites.size(); i++) {
            Object o = World.sprites.elementAt(i);
            if (o instanceof Sprite2 && ((Sprite2) o).typeId == arg0 && ((Sprite2) o).state != 0) {
                found = (Sprite2) o;
            }
        }
        if (found != null) {
            setTarget(found);
            queueAction(arg0, arg1);
            walkTo(found.posX, found.posY);
        }
    }
    public boolean isBlockedBy(Unit arg0) {
        return isBlocked(arg0);
    }
    public boolean isPlayerBlocked(Unit arg0) {
        return isBlocked(arg0);
    }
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
    public void reset() {
        finished = false;
        waiting = false;
        startTime = System.currentTimeMillis();
    }
    protected Sprite2 selectTarget(Unit unit, int i, int j, Unit unit1, boolean flag) { return null; }
    protected void onUpdate() { }
    private boolean finished;
    public boolean succeeded;
    public boolean waiting;
    public boolean active;
    public int phase;
    public int stage;
    public int targetX;
    public int targetY;
    public long startTime;
    /** The sprite the task is after (setTarget/retargetTo). */
    public Sprite2 targetSprite;
    /** The command queued with the last action (queueAction). */
    public int pendingCommand;
}
