package game17;

/**
 * An automatic task: run() starts it, GameState.startTask makes it the running one
 * (GameState.activeTask) and AppController's worker calls step() on it step after step. Each kind of task does its step in
 * one of the hooks below; a task ends itself by finish/setDone/complete or by clearing
 * GameState.activeTask.
 */
public abstract class Task implements Runnable {
    public static Blinker selectedTarget;
    public static Blinker animTarget;
    public static Blinker blinker;
    public static SyncVector selectedTargets = new SyncVector();
    public static SyncVector selectedUnits = new SyncVector();
    public static SyncVector playerTargets = new SyncVector();
    public static SyncVector monsterTargets = new SyncVector();
    /** Units waiting for the running task to take them (enqueue/schedule). */
    public static SyncVector pending = new SyncVector();

    public long startTime;
    public long startedAt;
    public long startRingLevel;
    public long startExperience;
    public long startTotalExp;
    public long startValue;
    public boolean done;
    public boolean enabled;
    public boolean clock;
    public int maxTargets;
    public boolean waiting;
    public boolean blocked;
    public boolean flag;
    public int page;
    public int level;
    public int mapId;
    public int zoneIndex;
    public int lastCell;
    public int lastVolume;
    public int lastX;
    public int lastY;
    public long lastSeenTime;
    public int targetId;
    public int boundLevel;
    public int boundCell;

    /** Starts the task: a kind of task that sets itself up on start overrides this. */
    public void run() {
        reset();
    }

    /** One step of the task; AppController's worker calls it while the task runs. */
    public void step() {
        if (this.done) {
            if (GameState.activeTask == this) {
                GameState.activeTask = null;
            }
            return;
        }
        execute();
        onTick();
        update();
        tick();
        refresh();
        checkConnection();
        checkState();
    }

    // the step hooks: each kind of task fills the one it uses
    protected void execute() {
    }

    protected void onTick() {
    }

    protected void update() {
    }

    protected void tick() {
    }

    protected void refresh() {
    }

    protected void checkConnection() {
    }

    protected void checkState() {
    }

    /** Starts the task over from where the player stands now. */
    public void reset() {
        this.done = false;
        this.waiting = false;
        this.blocked = false;
        this.startTime = this.startedAt = System.currentTimeMillis();
        Actor actor = Actor.getInstance();
        this.startRingLevel = actor.ringLevel;
        this.startExperience = actor.exp;
        this.startTotalExp = actor.totalExp;
        this.lastCell = TileMap.cellCode;
        this.lastVolume = TileMap.volume;
        this.lastX = actor.posX;
        this.lastY = actor.posY;
    }

    public void initBase() {
        reset();
    }

    public void resetBase() {
        reset();
    }

    public void prepare() {
        reset();
    }

    public void enter() {
        reset();
    }

    public void finish(boolean done) {
        this.done = done;
        if (done && GameState.activeTask == this) {
            GameState.activeTask = null;
        }
    }

    /** Ends (or keeps) the running task. */
    public static void setDone(boolean done) {
        if (GameState.activeTask != null) {
            GameState.activeTask.finish(done);
        }
    }

    public void complete(boolean done) {
        finish(done);
    }

    /** Ends the running task. */
    public static void complete() {
        if (GameState.activeTask != null) {
            GameState.activeTask.finish(true);
        }
    }

    public void cancel() {
        finish(true);
    }

    public boolean isWaiting() {
        return this.waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public static boolean isUnavailable(Actor actor) {
        return actor == null || actor.health <= 0;
    }

    public boolean isBlocked(Actor actor) {
        return this.blocked || isUnavailable(actor);
    }

    public boolean isComplete(Actor actor) {
        return this.done || isUnavailable(actor);
    }

    public boolean isNearby(Actor actor) {
        return actor != null && TileMap.cellCode == this.lastCell && TileMap.volume == this.lastVolume;
    }

    public static boolean isConnected() {
        return ServerConnection.getInstance().isConnected();
    }

    public static boolean isLoggedIn() {
        return AuthClient.authenticated && isConnected();
    }

    /** True when no task runs any more or the worker was told to stop. */
    public static boolean shouldStop() {
        return GameState.activeTask == null || !AppController.started;
    }

    /** Drops the running task and what it had selected. */
    public static void resetTask() {
        GameState.activeTask = null;
        flushTask();
    }

    public static void flushTask() {
        selectedTargets.removeAllElements();
        selectedUnits.removeAllElements();
        playerTargets.removeAllElements();
        monsterTargets.removeAllElements();
        pending.removeAllElements();
        selectedTarget = null;
    }

    /** Starts the running task over. */
    public static void refreshTasks() {
        if (GameState.activeTask != null) {
            GameState.activeTask.reset();
        }
    }

    public static void enqueue(Unit unit) {
        pending.addElement(unit);
    }

    public static void schedule(Unit unit) {
        enqueue(unit);
    }

    /** The unit of the map standing at the given place, or null. */
    public static Unit positionAt(int x, int y) {
        for (int i = 0; i < World.units.size(); i++) {
            Unit unit = (Unit) World.units.elementAt(i);
            if (unit != null && unit.posX == x && unit.posY == y) {
                return unit;
            }
        }
        return null;
    }

    /**
     * Takes the player to the node (map) given, then to x, y there; a negative x or y means
     * "stay where the map puts you".
     */
    public void travelTo(int map, int volume, int x, int y) {
        if (TileMap.cellCode != map) {
            TileMap.navigateToTarget(map);
            return;
        }
        if (x >= 0 && y >= 0) {
            Actor.moveTo(x, y);
        }
    }

    public void travelTo(int map) {
        travelTo(map, TileMap.volume, -1, -1);
    }

    public void goToMap(int map, int volume, int x, int y) {
        travelTo(map, volume, x, y);
    }

    public void navigate(int map, int volume, int x, int y) {
        travelTo(map, volume, x, y);
    }

    public void navigateTo(int map, int volume, int x, int y) {
        travelTo(map, volume, x, y);
    }

    public void begin(int map, int volume, int x, int y) {
        travelTo(map, volume, x, y);
    }

    public void moveTo(int map, int volume, int x, int y) {
        travelTo(map, volume, x, y);
    }

    public void navigateDefault(int x, int y) {
        travelTo(this.page, this.level, x, y);
    }

    public void moveToward(Unit unit) {
        if (unit != null) {
            Actor.isMoving(unit.posX, unit.posY);
        }
    }

    public void chase(Actor target, long wait) {
        if (target != null) {
            this.lastSeenTime = System.currentTimeMillis();
            Actor.isMoving(target.posX, target.posY);
            AppController.sleepFor(wait);
        }
    }

    public void queueTarget(int id, boolean forced) {
        this.targetId = id;
        if (forced) {
            this.waiting = false;
        }
    }

    public void selectUnit(Unit unit) {
        if (unit != null) {
            selectedUnits.removeAllElements();
            selectedUnits.addElement(unit);
        }
    }

    /** The option number the three display flags stand for (one bit each). */
    public int buildOptions(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }

    public void setBounds(int level, int cell) {
        this.boundLevel = level;
        this.boundCell = cell;
    }

    public void tick(int steps) {
        for (int i = 0; i < steps && !this.done; i++) {
            step();
        }
    }

    public static SyncVector spriteSheet = new SyncVector();
    public static void start(FrameSet p0) {}
}
