package game6;

public class BaseTask {
    public int cycleIndex;
    public boolean frameDelays;
    public static SyncedList items = new SyncedList();
    public int messageArg;
    public static SyncedList players = new SyncedList();
    public int slotId;
    public int startExp;
    public int startKills;
    public long startMillis;
    public static Indicator target;
    public String taskId;
    /** Starts (or starts again) the task: not finished, its counters taken now, its spot where the player is. */
    public void begin() {
        finished = false;
        startMillis = System.currentTimeMillis();
        Unit player = Unit.instance();
        // the counters the stats overlay (SleepOverlayBridge) measures the task's gains against
        startKills = player.score;
        startExp = player.lastEventTime;
        homeCell = TileMap.currentCell;
        homeZone = TileMap.alphaLevel;
    }
    public void clearState() {
        finished = false;
        resetTask();
    }
    protected Enemy createSlot(Unit p0, int p1, int p2, Unit p3, boolean p4) {
        return null;
    }
    // The enemy of the world list standing at (x, y), or null.
    public static Enemy enemyAt(int x, int y) {
        for (int i = 0; World.entities != null && i < World.entities.size(); i++) {
            Object o = World.entities.elementAt(i);
            if (o instanceof Enemy && ((Enemy) o).posX == x && ((Enemy) o).posY == y) {
                return (Enemy) o;
            }
        }
        return null;
    }
    public static boolean hasPriority() {
        return selected != null;
    }
    public void init() {
        begin();
    }
    // Whether the automatic tasks run (switched by setAuto).
    private static boolean auto;
    // The enemy the tasks picked last (select), cleared when it is removed.
    private static Enemy selected;

    public static boolean isActive() {
        return auto;
    }
    /** The task runs and has not finished. */
    public boolean isBusy() {
        return !finished && Settings.activeTask == this;
    }
    public static void notifyRemoved(Enemy enemy) {
        if (selected == enemy) {
            selected = null;
        }
    }
    protected void onTick() {
    }
    protected void process() {
    }
    public void reset() {
        begin();
    }
    public static void resetBase() {
        resetTask();
        auto = false;
    }
    public void resetState() {
        finished = false;
    }
    public static void resetTask() {
        selected = null;
        target = null;
    }
    /** Goes back to where the task started. */
    public void restore() {
        travelTo(homeCell, homeZone, -1, -1);
    }
    /** The task's start: each task sets itself up here (as RouteWalker, WaitState do); the worker then steps it. */
    public void run() {
        begin();
    }

    /** One step of the task, as the engine's worker runs it: each hook a task overrides. */
    public void cycle() {
        tick();
        update();
        step();
        process();
        onTick();
    }
    /** Asks the npc at the task's spot for its menu before the items go (World.openMenu). */
    public void schedule(int menu) {
        World.openMenu((byte) menu);
    }
    public static void select(Enemy enemy) {
        selected = enemy;
    }
    /** Makes the task the running one, or lets it go. */
    public void setActive(boolean active) {
        if (active) {
            begin();
            Settings.setState(this);
        } else {
            finish(false);
        }
    }
    public static void setAuto(boolean on) {
        auto = on;
    }
    public void setUp() {
        begin();
    }
    public void start(int cell, int zone, int x, int y) {
        begin();
        travelTo(cell, zone, x, y);
    }
    protected void step() {
    }
    protected void tick() {
    }
    protected void update() {
    }

    /** Set once the task has done its job. */
    protected boolean finished;
    /** The cell and zone the task started on. */
    protected int homeCell;
    protected int homeZone;
    /** Where the task's last move goes. */
    protected int targetCell;
    protected int targetZone;

    /** Ends the task: it stops being the running one; the task added next (Settings.nextTask) runs on. */
    public void finish(boolean success) {
        finished = true;
        if (Settings.activeTask == this) {
            Settings.activeTask = null;
            BaseTask next = Settings.nextTask;
            Settings.nextTask = null;
            if (next != null && next != this) {
                Settings.addTask(next);
            }
        }
    }

    /** The session is reset (AppState.resetSession): the task stops being the running one, as the tasks' error paths let it go. */
    public void release() {
        finished = true;
        if (Settings.activeTask == this) {
            Settings.activeTask = null;
        }
    }

    public void complete(boolean success) {
        finish(success);
    }

    public void endTask(boolean success) {
        finish(success);
    }

    public void initTask() {
        begin();
    }

    /**
     * Goes to the cell (in the zone) and there to x, y: on another cell it follows the route of cells
     * (TileMap.navigateTo); on the cell, the player walks to x, y (none where negative).
     */
    public void travelTo(int cell, int zone, int x, int y) {
        targetCell = cell;
        targetZone = zone;
        if (TileMap.currentCell != cell) {
            TileMap.navigateTo(cell);
            return;
        }
        if (x >= 0 && y >= 0) {
            Unit.moveTo(x, y);
        }
    }

    public void startMove(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }

    public void startRoute(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }

    public void goTo(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }

    public void enterState(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }

    public void transition(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }

    public void sendMessage(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }

    public void sendMessage(byte cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }

    /** Walks up to the unit, then waits. */
    public void approach(Unit unit, long millis) {
        if (unit != null) {
            Unit.moveTo(unit.posX, unit.posY);
            GameEngine.sleepMillis(millis);
        }
    }

    /** A unit that is gone or has no health left can't act. */
    public boolean isUnitGone(Unit unit) {
        return unit == null || unit.health <= 0;
    }

    public boolean isUnitGone(Object unit) {
        return !(unit instanceof Unit) || isUnitGone((Unit) unit);
    }

    public boolean isPlayerGone(Unit unit) {
        return isUnitGone(unit);
    }

    public boolean isDone(Unit unit) {
        return isUnitGone(unit) || finished;
    }

    public boolean checkFinished(Unit unit) {
        return isDone(unit);
    }

    public boolean isFinished(Object unit) {
        return isUnitGone(unit) || finished;
    }

    public boolean isBlocked(Unit unit) {
        return isUnitGone(unit);
    }

    public boolean isLocalUnit(Object unit) {
        return isUnitGone(unit);
    }

    /** The mode from the three switches, one bit each. */
    public int pickDirection(boolean bit0, boolean bit1, boolean bit2) {
        return (bit0 ? 1 : 0) | (bit1 ? 2 : 0) | (bit2 ? 4 : 0);
    }
}
