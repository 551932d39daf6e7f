package game4;

/**
 * The base of the automatic tasks. The worker thread (SessionWorker) runs the task held in
 * GameState.current, calling its update() on every step until the task is finished; each task
 * overrides the step it needs (update, tick, step, check or refresh, called in that chain).
 */
public class GameTask {
    public int app;
    public int areaType;
    public boolean clock;
    public int colorTable;
    public Sprite3 currentTarget;
    public int defaultFrame;
    public int destX;
    public int destY;
    public int mapId;
    public boolean moneyShortWait;
    public int phase;
    public int phaseT;
    public boolean pixelTable;
    public int savedCellType;
    public int savedMusicTrack;
    public int savedX;
    public int savedY;
    public int stage;
    public boolean staging;
    public long startMillis;
    public long startTick;
    public long startXp;
    public int targetArea;
    public int targetMap;
    public int targetX;
    public int targetY;
    public int zoneId;
    public boolean manualMode;
    /** The task this one runs for (a sub-task's parent); null for a task run on its own. */
    public GameTask activeTask;
    /** A switched-off task takes no steps (the settings form switches it). */
    public boolean enabled = true;
    /** Set once the task has done its job; the worker then drops it. */
    protected boolean finished;
    /** While set, the task waits (applyPause). */
    protected boolean paused;
    /** The actor the task works on (selectTarget). */
    protected Actor selected;
    /** Actors the task leaves alone (avoidUnit) until clearPending. */
    protected final SyncVector avoided = new SyncVector();
    /** The last action asked for (queueAction): its kind and its value. */
    protected int pendingAction;
    protected int pendingValue;

    /** Items dropped on the ground, picked up by the tasks. */
    public static SyncVector drops = new SyncVector();
    /** Actors queued for the tasks to act on (enqueue) until released. */
    private static final SyncVector queue = new SyncVector();
    /** Tasks may run at all; setActive switches it. */
    private static boolean active = true;
    /** The running task's job is done (setDone). */
    private static boolean done;

    // ---- life cycle ----

    /** Starts (or starts again) the task: not finished, not paused, the start marks taken now. */
    public void reset() {
        this.finished = false;
        this.paused = false;
        this.startMillis = System.currentTimeMillis();
        this.startTick = GameScreen.frameCounter;
        Unit player = Unit.getLocalPlayer();
        this.startXp = player != null ? player.xp : 0L;
        done = false;
    }

    public void prepare() {
        reset();
    }

    public void initTask() {
        reset();
    }

    public void resetBase() {
        reset();
    }

    public void init() {
        reset();
    }

    /** Makes this the running task: the worker thread (SessionWorker) runs it. */
    public void start() {
        reset();
        GameState.current = this;
    }

    public void finish(boolean done) {
        this.finished = done;
        if (done && GameState.current == this) {
            GameState.current = null;
        }
    }

    public void finishWith(boolean done) {
        finish(done);
    }

    /** Ends the task at the given phase. */
    public void complete(int phase) {
        this.phase = phase;
        finish(true);
    }

    public void cancel() {
        finish(true);
    }

    public void setFinished(boolean done) {
        finish(done);
    }

    /** The server connection was shut down: the task can't go on. */
    public void onShutdown() {
        finish(true);
    }

    public void setRunning(boolean running) {
        this.paused = !running;
    }

    public void applyPause(boolean pause) {
        this.paused = pause;
    }

    public boolean isBusy() {
        return !this.finished && active;
    }

    // ---- the steps: the worker calls update(); each task overrides the step it has ----

    protected void update() {
        if (!this.paused && this.enabled) {
            tick();
        }
    }

    protected void tick() {
        step();
    }

    protected void step() {
        check();
    }

    protected void check() {
        refresh();
    }

    protected void refresh() {
    }

    // ---- checks on a unit ----

    public boolean isFinished(Unit unit) {
        return unit == null || this.finished;
    }

    public boolean hasFinished(Unit unit) {
        return isFinished(unit);
    }

    public boolean shouldStop(Unit unit) {
        return isFinished(unit) || !active;
    }

    public boolean isInterrupted(Unit unit) {
        return isUnitDead(unit) || this.paused;
    }

    /** The unit is there and alive. */
    public boolean checkPlayerState(Unit unit) {
        return !isUnitDead(unit);
    }

    public boolean isNearbyThreatOrNull(Unit unit) {
        return unit == null || unit.isHostile;
    }

    public boolean isUnitDead(Unit unit) {
        return unit == null || unit.currentHits <= 0;
    }

    /** A unit that is gone or has lost all its hits can't act. */
    public static boolean isBlocked(Unit unit) {
        return unit == null || unit.currentHits <= 0;
    }

    /** The unit is the player's own. */
    public static boolean isOwnedBy(Unit unit) {
        return unit != null && unit == Unit.getLocalPlayer();
    }

    // ---- moving ----

    /**
     * Goes to map node {@code map} (zone {@code zone}) and there to x, y: first the route
     * through the nodes, then the walk inside the node.
     */
    public void travelTo(int map, int zone, int x, int y) {
        this.targetMap = map;
        this.targetArea = zone;
        this.targetX = x;
        this.targetY = y;
        if (TileMap.cellType != map) {
            TileMap.followPath(map);
        } else {
            Unit.moveTo(x, y);
        }
    }

    public void moveTo(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    public void navigateTo(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    public void switchScene(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    public void switchTo(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    public void begin(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    public void travel(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    /** Starts the task and sends it to map node {@code map} (zone, x, y). */
    public void start(int map, int zone, int x, int y) {
        start();
        travelTo(map, zone, x, y);
    }

    public void moveToTile(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    /** Goes to another map node, keeping the zone and the point the task has. */
    public void navigate(int map) {
        travelTo(map, this.targetArea, this.targetX, this.targetY);
    }

    /** Moves on to another stage of the task. */
    public void switchTo(int stage) {
        this.stage = stage;
    }

    public void moveToPoint(int x, int y) {
        Unit.moveTo(x, y);
    }

    /** Goes to the map node and hunts there in the given mode. */
    public void hunt(int map, int mode) {
        this.mapId = map;
        this.phase = mode;
        if (TileMap.cellType != map) {
            TileMap.followPath(map);
        }
    }

    /** Waits a moment while a threat is near. */
    public void handleWait(boolean wait) {
        if (wait) {
            GameEngine.sleepQuietly(500L);
        }
    }

    // ---- targets and actions ----

    public void selectTarget(Actor target) {
        this.selected = target;
    }

    public void avoidUnit(Actor actor) {
        if (actor != null && !this.avoided.contains(actor)) {
            this.avoided.addElement(actor);
        }
        if (this.selected == actor) {
            this.selected = null;
        }
    }

    public void clearPending() {
        this.avoided.removeAllElements();
        this.pendingAction = 0;
        this.pendingValue = 0;
    }

    public void queueAction(int action, int value) {
        this.pendingAction = action;
        this.pendingValue = value;
    }

    /** Marks the target as handled: with force it is taken even when another holds it. */
    public void handleTarget(int targetId, boolean force) {
        Actor actor = Actor.findById(targetId);
        if (actor != null && (force || !queue.contains(actor))) {
            this.selected = actor;
        }
    }

    /** Opens the cell x, y of a map layer (a door or a chest) where the player stands. */
    public void openCell(byte layer, int x, int y, int z) {
        TileMap.setCell(x, y, layer);
    }

    /** Packs three switches into the low bits of one value, first switch lowest. */
    public int buildTarget(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }

    /** Finds the route from the source to the target: the queued actor standing at the source. */
    protected Actor findPath(Unit source, int mode, int targetId, Unit target, boolean force) {
        return source == null ? null : actorAt(source.posX, source.posY);
    }

    // ---- the shared switches and the actor queue ----

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean on) {
        active = on;
    }

    public static boolean isEnabled() {
        return active && GameState.current != null;
    }

    public static boolean isDone() {
        return done;
    }

    /** Marks the running task's job as done (or not). */
    public static void setDone(boolean isDone) {
        done = isDone;
        Object task = GameState.current;
        if (task instanceof GameTask) {
            ((GameTask) task).finished = isDone;
        }
    }

    public static boolean isLoggedIn() {
        return ServerConnection.getInstance().isConnected();
    }

    public static boolean isOnline() {
        return ServerConnection.getInstance().isConnected();
    }

    /** Starts the running task over (new start marks), as asked by GameState.resetPending. */
    public static void resetSession() {
        GameState.resetPending = false;
        Object task = GameState.current;
        if (task instanceof GameTask) {
            ((GameTask) task).reset();
        }
    }

    /** The player stops where it stands. */
    public static void idle() {
        Unit player = Unit.getLocalPlayer();
        if (player != null) {
            Unit.moveTo(player.posX, player.posY);
        }
    }

    public static void enqueue(Actor actor) {
        if (actor != null && !queue.contains(actor)) {
            queue.addElement(actor);
        }
    }

    public static void release(Actor actor) {
        queue.removeElement(actor);
    }

    public static void releaseLocks() {
        queue.removeAllElements();
    }

    public static void flushQueue() {
        queue.removeAllElements();
        drops.removeAllElements();
    }

    /** The queued actor at x, y, else the board's actor there, else null. */
    public static Actor actorAt(int x, int y) {
        for (int i = 0; i < queue.size(); i++) {
            Actor actor = (Actor) queue.elementAt(i);
            if (actor.posX == x && actor.posY == y) {
                return actor;
            }
        }
        for (int i = 0; i < Board.actors.size(); i++) {
            Actor actor = (Actor) Board.actors.elementAt(i);
            if (actor != null && actor.posX == x && actor.posY == y) {
                return actor;
            }
        }
        return null;
    }
    public boolean armed;
    public int stepIndex;

    /** Carries out the action on the target: it becomes the task's pending action. */
    public void performAction(int action, int target) {
        queueAction(action, target);
    }
}
