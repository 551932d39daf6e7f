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
    public static void release(Sprite2 sprite) {
        mobTargets.removeElement(sprite);
        unitTargets.removeElement(sprite);
    }
    public void initialize() {
        reset();
    }
    /** The player can go on no more: the task ends. */
    public void onBlocked(boolean success) {
        finish(success);
    }
    public void navigateTo(int mapId, int zoneId, int x, int y) {
        targetMap = mapId;
        targetZone = zoneId;
        targetX = x;
        targetY = y;
        if (TileMap.currentNode != mapId || TileMap.musicId != zoneId) {
            World.travel(mapId, x, y);
        } else {
            Unit.moveTo(x, y);
        }
    }
    public void recover(boolean success) {
        finish(success);
    }
    public void resetState() {
        reset();
    }
    public void stopTask(boolean success) {
        finish(success);
    }
    public void finish(boolean success) {
        finished = true;
        succeeded = success;
        if (Game.activeTask == this) {
            Game.activeTask = parentTask;
        }
    }
    public void start(int mapId, int zoneId, int x, int y) {
        action = mapId;
        music = zoneId;
        argA = x;
        argB = y;
        navigateTo(mapId, zoneId, x, y);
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
    public int travelTo(int mapId, int zoneId, int x, int y) {
        navigateTo(mapId, zoneId, x, y);
        return targetMap;
    }
    public boolean isEngaged(Unit unit) {
        return unit != null && unit.currentEnergy > 0 && unit == Unit.getInstance().targetObj;
    }
    public void applyFlag(boolean success) {
        finish(success);
    }
    /** Travels to the map (and zone, place) the step needs. */
    public void applyAction(int mapId, int zoneId, int x, int y) {
        navigateTo(mapId, zoneId, x, y);
    }
    public void init() {
        reset();
    }
    public void setActive(boolean value) {
        active = value;
    }
    /** With the saved switch on, the task holds: the player stops where it stands. */
    public void openMenu() {
        Unit self = Unit.getInstance();
        Unit.moveTo(self.posX, self.posY);
    }
    public void restorePosition(int mapId, boolean travel, int x, int y) {
        if (travel) {
            navigateTo(mapId, targetZone, x, y);
        }
    }
    public boolean needsRecovery() {
        return isBlocked(Unit.getInstance());
    }
    public void switchZone(int zoneId) {
        targetZone = zoneId;
    }
    public void approach(Unit unit, long time) {
        if (unit != null) {
            lastAttackTime = time;
            Unit.moveTo(unit.posX, unit.posY);
        }
    }
    /** Does nothing: only the battle state's target choice asks for it, and no battle state is made in the game. */
    public void prepareBattle(int arg0, boolean arg1) { }
    public static Sprite2 findSpriteAt(int x, int y) {
        for (int i = 0; i < World.sprites.size(); i++) {
            Object o = World.sprites.elementAt(i);
            if (o instanceof Sprite2 && ((Sprite2) o).posX == x && ((Sprite2) o).posY == y) {
                return (Sprite2) o;
            }
        }
        return null;
    }
    public void setPhase(int newPhase) {
        phase = newPhase;
    }
    public void queueAction(int actionCode) {
        lastActionCode = actionCode;
    }
    public void setStage(int newStage, int newPhase) {
        stage = newStage;
        phase = newPhase;
    }
    public void applyAction(byte mapId, int zoneId, int x, int y) {
        navigateTo(mapId, zoneId, x, y);
    }
    public void startRoute(int mapId, int zoneId, int x, int y) {
        navigateTo(mapId, zoneId, x, y);
    }
    public void prepare() {
        reset();
    }
    public void issueCommand(int mapId, int zoneId, int x, int y) {
        navigateTo(mapId, zoneId, x, y);
    }
    /** The zone the task's next request goes to (its defaultFrame, which the command step sends next). */
    public void playTrack(int track) {
        defaultFrame = track;
    }
    public void queueAction(int actionCode, int command) {
        lastActionCode = actionCode;
        pendingCommand = command;
    }
    public boolean canAct(Unit unit) {
        return unit != null && unit.currentEnergy > 0;
    }
    /** The three saved switches as bits 1, 2 and 4 (the loader's debugMode, flagSecondary, flagTertiary). */
    public int encodeCommand(boolean bit0, boolean bit1, boolean bit2) {
        return (bit0 ? 1 : 0) | (bit1 ? 2 : 0) | (bit2 ? 4 : 0);
    }
    /** With the settings' option on, the chosen targets are let go each step. */
    public static void refresh() {
        mobTargets.removeAllElements();
        unitTargets.removeAllElements();
    }
    public void setWaiting(boolean value) {
        waiting = value;
    }
    public static boolean isRunning() {
        return Engine.running && Game.activeTask != null;
    }
    public void resetTarget() {
        hasTarget = false;
        targetSprite = null;
    }
    public void retargetTo(Sprite2 sprite) {
        setTarget(sprite);
    }
    public void pathTo(int x, int y) {
        Unit.moveTo(x, y);
    }
    public void request(int mapId, int zoneId, int x, int y) {
        navigateTo(mapId, zoneId, x, y);
    }
    /** Off the special tiles and portals the task begins afresh (its start mark and flags reset). */
    public void requestRefresh() {
        reset();
    }
    public void walkTo(int x, int y) {
        Unit.moveTo(x, y);
    }
    public void setTarget(Sprite2 sprite) {
        targetSprite = sprite;
        hasTarget = sprite != null;
    }
    public void handleBlocked(boolean success) {
        finish(success);
    }
    public boolean isBlocked(Unit unit) {
        return unit == null || unit.currentEnergy <= 0;
    }
    public boolean shouldAbort(Unit unit) {
        return isBlocked(unit);
    }
    public boolean isFocus(Unit unit) {
        return unit != null && unit == Unit.getInstance();
    }
    /** Goes for the last living sprite of the kind with the switches given (as the tasks pick it): it is targeted and walked to. */
    public void setFrame(int kind, int flags) {
        Sprite2 found = null;
        for (int i = 0; i < World.sprites.size(); i++) {
            Object o = World.sprites.elementAt(i);
            if (o instanceof Sprite2 && ((Sprite2) o).typeId == kind && ((Sprite2) o).state != 0) {
                found = (Sprite2) o;
            }
        }
        if (found != null) {
            setTarget(found);
            queueAction(kind, flags);
            walkTo(found.posX, found.posY);
        }
    }
    public boolean isBlockedBy(Unit unit) {
        return isBlocked(unit);
    }
    public boolean isPlayerBlocked(Unit unit) {
        return isBlocked(unit);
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
