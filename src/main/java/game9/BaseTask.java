package game9;

/**
 * The base of the automatic tasks. The console runs one task at a time and calls its update()
 * on every tick until the task is finished; each task overrides the step it needs (update, step,
 * execute, process or onTick, called in that chain).
 */
public class BaseTask {
    public int app;
    public int defaultFrame;
    public int colorTable;
    public int phaseT;
    public boolean showHints;
    public int primaryCoord;
    public int secondaryCoord;
    public boolean walkable;
    public BaseTask linkedTask;
    public int mapId;
    public int zoneId;
    public int spotId;
    public int node;
    public int flag;
    public int sourceX;
    public int sourceY;
    public static Unit3 selected;
    public int targetMap;
    public int targetZone;
    public int target;
    public Unit3 selectedUnit;
    public SyncVector selectedList = new SyncVector();
    public SyncVector candidateList = new SyncVector();
    public long lastCheckTime;
    public int targetX;
    public int targetY;
    public long startMillis;
    public long startScore;
    public int startXp;
    public static SyncVector actors = new SyncVector();
    public boolean pixelTable;
    public boolean rowOffsets;
    public int frameCursor;
    public boolean reachable;
    public int targetNode;
    public int destX;
    public int destY;
    public boolean clock;
    public RouteTask current;
    public int defaultState;
    public long startTime;
    public long startKills;
    public int startExp;
    /** Set once the task has done its job; the console then moves on to the next task. */
    protected boolean finished;
    /** While set, the console skips the task's steps. */
    protected boolean paused;
    /** Tasks may run at all; pauseAll clears it, setActive sets it. */
    private static boolean active;
    /** Whether the automatic play is switched on. */
    private static boolean enabled;

    // ---- life cycle ----

    /** Starts (or starts again) the task: not finished, not paused, counters taken now. */
    public void begin() {
        this.finished = false;
        this.paused = false;
        this.startTime = System.currentTimeMillis();
        this.startMillis = this.startTime;
        this.lastCheckTime = this.startTime;
        Unit unit = Unit.getInstance();
        if (unit != null) {
            this.startScore = unit.score;
            this.startExp = unit.level;
        }
        enabled = true;
        active = true;
    }

    public void init() {
        begin();
    }

    public void initTask() {
        begin();
    }

    public void beginRun() {
        begin();
    }

    public void prepare(int node) {
        begin();
        this.node = node;
    }

    /** The shared set-up every task runs before it starts: the engine is switched on. */
    public static void prepare() {
        enabled = true;
        active = true;
    }

    public void reset() {
        begin();
    }

    protected void restart() {
        begin();
    }

    protected void resetState() {
        this.finished = false;
        this.paused = false;
    }

    public void clear() {
        resetState();
        if (this.selectedList != null) {
            this.selectedList.removeAllElements();
        }
        if (this.candidateList != null) {
            this.candidateList.removeAllElements();
        }
    }

    public void clearState() {
        resetState();
    }

    public void finish(boolean done) {
        this.finished = done;
    }

    public void setFinished(boolean done) {
        this.finished = done;
    }

    /** Marks the console's running task as done (or not). */
    public static void setDone(boolean done) {
        BaseTask task = Console.currentTask;
        if (task != null) {
            task.finished = done;
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    // ---- the engine's switches ----

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean on) {
        active = on;
    }

    public static void pauseAll() {
        active = false;
    }

    public static boolean shouldPause() {
        return !active;
    }

    public static boolean autoEnterEnabled() {
        return enabled && active;
    }

    /** Runs the engine's shared step: switches it on or off. */
    public static void execute(boolean on) {
        enabled = on;
        active = on;
    }

    // ---- the steps: the console calls update(); each task overrides the step it has ----

    protected void update() {
        step();
    }

    protected void step() {
        execute();
    }

    protected void execute() {
        process();
    }

    protected void process() {
        onTick();
    }

    protected void onTick() {
    }

    // ---- checks on a unit ----

    public boolean isFinished(Unit unit) {
        return unit == null || this.finished;
    }

    public boolean isComplete(Unit unit) {
        return isFinished(unit);
    }

    public boolean isDone(Unit unit) {
        return isFinished(unit);
    }

    public boolean shouldStop(Unit unit) {
        return isFinished(unit);
    }

    public boolean shouldAbort(Unit unit) {
        return unit == null || unit.health <= 0;
    }

    public boolean isBlocked(Unit unit) {
        return unit == null || this.paused;
    }

    public boolean isReady(Unit unit) {
        return unit != null && !this.finished && !this.paused;
    }

    public boolean isOnSolidFor(Unit unit) {
        return unit != null && unit.health > 0;
    }

    /** A unit that has lost all its health has to be brought back first. */
    public static boolean needsRecovery(Unit unit) {
        return unit != null && unit.health <= 0;
    }

    public boolean isBusy() {
        return !this.finished && Console.busy;
    }

    public boolean hasLoot() {
        return World.items.size() > 0;
    }

    // ---- moving ----

    /**
     * Goes to map node {@code node} (zone {@code zone}) and there to the cell x, y: first the
     * route through the nodes, then the walk inside the node.
     */
    public void travelTo(int node, int zone, int x, int y) {
        this.targetMap = node;
        this.targetZone = zone;
        this.targetX = x;
        this.targetY = y;
        if (TileMap.currentNode != node) {
            TileMap.findPath(node);
        } else {
            Unit.moveTo(x, y);
        }
    }

    public void travel(int node, int zone, int x, int y) {
        travelTo(node, zone, x, y);
    }

    public void navigate(int node, int zone, int x, int y) {
        travelTo(node, zone, x, y);
    }

    public void walkTo(int node, int zone, int x, int y) {
        travelTo(node, zone, x, y);
    }

    public void transition(int node, int zone, int x, int y) {
        travelTo(node, zone, x, y);
    }

    public void restore(int node, int zone, int x, int y) {
        travelTo(node, zone, x, y);
    }

    public void changeZone(int zone) {
        travelTo(this.targetMap, zone, this.targetX, this.targetY);
    }

    public void hunt(int node, int mode) {
        this.mapId = node;
        this.flag = mode;
        if (TileMap.currentNode != node) {
            TileMap.findPath(node);
        }
    }

    public void searchArea(int node, int zone, int x, int y) {
        travelTo(node, zone, x, y);
    }

    public void idleMove(int x, int y) {
        Unit.moveTo(x, y);
    }

    public void approach(Unit unit, long timeout) {
        if (unit == null) {
            return;
        }
        long end = System.currentTimeMillis() + timeout;
        Unit.moveTo(unit.posX, unit.posY);
        Unit self;
        while ((self = Unit.getInstance()) != null && System.currentTimeMillis() < end
                && (self.posX != unit.posX || self.posY != unit.posY)) {
            GameRuntime.sleepFor(100L);
        }
    }

    public void moveTowardTarget(Actor actor) {
        if (actor != null) {
            Unit.moveTo(actor.x, actor.y);
        }
    }

    public void resetPose() {
        Unit unit = Unit.getInstance();
        if (unit != null) {
            unit.target = null;
        }
    }

    /** Goes back to the start point of the task. */
    public static void goHome() {
        BaseTask task = Console.currentTask;
        if (task != null) {
            task.travelTo(task.app, task.defaultFrame, task.colorTable, task.phaseT);
        }
    }

    /** Brings the player back after a defeat; with {@code home} set the task starts over there. */
    public static void recover(boolean home) {
        PacketSender.getInstance().sendSignalE();
        if (home) {
            goHome();
        }
    }

    public void waitForCombat(boolean wait) {
        while (wait && Console.busy && !this.finished) {
            GameRuntime.sleepFor(100L);
        }
    }

    public void refresh() {
        World.refresh();
    }

    // ---- state requests ----

    public void requestState(int state) {
        this.defaultState = state;
    }

    public void requestTransition(boolean now) {
        this.walkable = now;
    }

    public void setStateWith(int state, int value) {
        this.defaultState = state;
        this.flag = value;
    }

    public void applyFlag(int value) {
        this.flag = value;
    }

    /** Packs three switches into the low bits of one value, first switch lowest. */
    public int encodeFlags(int first, int second, int third) {
        return (first & 1) | (second & 1) << 1 | (third & 1) << 2;
    }

    public int selectMode(int first, int second, int third) {
        return encodeFlags(first, second, third);
    }

    public void perform(int action, int value) {
        this.flag = value;
        PacketSender.getInstance().sendShortE((short) action);
    }

    public void assignSlot(int slot) {
        this.node = slot;
    }

    public void onArrived() {
        this.finished = true;
    }

    public void payCost(int item, int amount) {
        PacketSender.getInstance().sendByteIntQ(item, amount);
    }

    public void collectLoot(int item) {
        PacketSender.getInstance().sendByteO(item);
    }

    public void attackTarget(int target) {
        PacketSender.getInstance().sendIntAb(target);
    }

    public void beforeHunt() {
        resetPose();
    }

    public void schedule(int node, int zone, int x, int y) {
        this.targetMap = node;
        this.targetZone = zone;
        this.targetX = x;
        this.targetY = y;
    }

    public static void showMessage(String text) {
        Console.showMessage(text);
    }

    public static boolean acceptsUnit(Unit unit) {
        return unit != null && unit.health > 0;
    }
}
