package game14;

/**
 * An automatic task: the worker (WorkerTask2) runs the current one (Settings2.currentTask) step by
 * step until it finishes. A task keeps the map it works on (app, entry defaultFrame) and the spot it
 * walks to; the subclasses name the same steps and fields in several ways, each hands on to one.
 */
public abstract class Task {

    public static RenderObject selected;
    public static RenderObject target;
    public static SyncVector selectedIds = new SyncVector();
    public static SyncVector selectedUnits = new SyncVector();
    public static boolean paused;
    /** Creatures that tasks hold on to (select/release). */
    public static SyncVector held = new SyncVector();

    public static boolean stepOneDone;
    public static boolean stepTwoDone;
    public static boolean stepThreeDone;
    public static boolean awaitingCheck;
    public static boolean awaitingRetry;
    public static boolean awaitingConfirm;

    // the map and spot the task works on; the subclasses read them under several names
    public int app;
    public int defaultFrame;
    public int colorTable;
    public int phaseT;
    public boolean clock;
    public int mapX;
    public int mapY;
    public int startX;
    public int startY;
    public int mode;
    public int subMode;
    public int param1;
    public int param2;
    public int savedAnimState;
    public int primaryType;
    public int primaryLevel;
    public int stage;
    public int frameCode;
    public int targetId;
    public int targetValue;
    public boolean insideArea;
    public boolean teamCheck;
    public boolean blocked;
    public byte priority;
    public Task worker;
    public boolean autoStart;
    public int frameA;
    public Task currentTask;

    // the start snapshot
    public long startTime;
    public long startCount;
    public long startBonus;

    public boolean finished;
    public boolean succeeded;
    private boolean activated;

    public void reset() {
        Unit unit = Unit.getInstance();
        this.startTime = System.currentTimeMillis();
        if (unit != null) {
            this.startCount = unit.killCount;
            this.startBonus = unit.lastBonusTime;
        }
        this.finished = false;
        this.succeeded = false;
        this.activated = false;
    }

    public void prepare() {
        reset();
    }

    // hooks; a subclass fills the ones it uses
    protected void onActivate() {
    }

    public void run() {
    }

    public void start() {
        run();
    }

    protected void tick() {
    }

    protected void onTick() {
    }

    protected void onUpdate() {
    }

    protected void process() {
    }

    protected void update() {
    }

    protected void step() {
    }

    /** One pass of the task: the worker calls it while the task is current. */
    public final void runStep() {
        if (this.finished || paused) {
            return;
        }
        if (!this.activated) {
            this.activated = true;
            onActivate();
        }
        tick();
        onTick();
        onUpdate();
        process();
        update();
        step();
    }

    /** Ends the task: the worker drops it. */
    public void finish(boolean success) {
        this.finished = true;
        this.succeeded = success;
        if (Settings2.currentTask == this) {
            Settings2.currentTask = null;
        }
    }

    public void done(boolean success) {
        finish(success);
    }

    public void complete(boolean success) {
        finish(success);
    }

    public void endWith(boolean success) {
        finish(success);
    }

    /** Walks to the map (map, entry) first, then to the spot (x, y) there. */
    public void travelTo(int map, int entry, int x, int y) {
        this.app = map;
        this.defaultFrame = entry;
        if (TileMap.animState != map) {
            TileMap.followRoute(map);
            RuntimeState.sleepQuietly(500L);
            return;
        }
        if (x >= 0 && y >= 0) {
            Unit.moveTo(x, y);
        }
        RuntimeState.sleepQuietly(200L);
    }

    public void moveTo(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    public void moveCamera(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    public void navigate(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    public void walkTo(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    public void queueAction(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    public void schedule(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    /** Walks up to the unit and waits there. */
    public void approach(Unit unit, long waitMs) {
        if (unit != null) {
            Unit.moveTo(unit.posX, unit.posY);
        }
        RuntimeState.sleepQuietly(waitMs);
    }

    public void setState(int map, int entry) {
        travelTo(map, entry, -1, -1);
    }

    public void setState(int map) {
        travelTo(map, this.defaultFrame, -1, -1);
    }

    /** The task stops when the player is gone or dead. */
    public boolean shouldStop(Unit unit) {
        return unit == null || unit.health <= 0;
    }

    public boolean isPlayerGone(Unit unit) {
        return shouldStop(unit);
    }

    public static boolean isBlocked(Unit unit) {
        return unit == null || unit.health <= 0;
    }

    public boolean isReady(Unit unit) {
        return !isBlocked(unit);
    }

    public static void setPaused(boolean value) {
        paused = value;
    }

    public void pause(boolean value) {
        setPaused(value);
    }

    public static boolean isActive() {
        return Settings2.currentTask != null && !Settings2.currentTask.finished;
    }

    public static boolean isFinished() {
        return Settings2.currentTask == null || Settings2.currentTask.finished;
    }

    public static boolean canRun() {
        return !paused && isActive();
    }

    public static boolean hasSession() {
        return World.running;
    }

    public static boolean isOwnedBy(Unit unit) {
        return unit != null && unit == Unit.getInstance();
    }

    /** Drops the held creatures and the chosen target. */
    public static void flushTasks() {
        held.removeAllElements();
        selected = null;
        target = null;
    }

    public static void refresh() {
        selectedIds.removeAllElements();
        selectedUnits.removeAllElements();
    }

    public static void select(Creature2 creature) {
        if (creature != null && !held.contains(creature)) {
            held.addElement(creature);
        }
    }

    public static void release(Creature2 creature) {
        held.removeElement(creature);
    }

    /** The creature standing on the spot, if any. */
    public static Creature2 creatureAt(int x, int y) {
        for (int i = 0; i < World.creatures.size(); i++) {
            Creature2 c = (Creature2) World.creatures.elementAt(i);
            if (c.posX == x && c.posY == y) {
                return c;
            }
        }
        return null;
    }

    protected Creature2 tryMove(Unit player, int direction, int mode, Unit other, boolean curMode) {
        return creatureAt(player.posX, player.posY);
    }

    /** The route the task follows (LootCollector); its limit bounds the search. */
    public SettingsForm7 route;
    public boolean flag;

    public void setFlag(boolean value) {
        this.flag = value;
    }

    /** Nothing to do this step: the task waits a little. */
    public void idle() {
        RuntimeState.sleepQuietly(200L);
    }

    /** The player stops where it stands. */
    public void standStill() {
        Unit self = Unit.getInstance();
        Unit.moveTo(self.posX, self.posY);
    }

    public void moveToFallback(int x, int y) {
        if (x >= 0 && y >= 0) {
            Unit.moveTo(x, y);
        }
        RuntimeState.sleepQuietly(200L);
    }

    public void refreshUnit() {
        Unit.getInstance().updateState();
    }

    /** The place the creature was seen at becomes the spot the task goes back to. */
    public void registerUnitPosition(Creature2 creature) {
        if (creature != null) {
            this.startX = creature.posX;
            this.startY = creature.posY;
        }
    }

    /** The creature becomes the task's target. */
    public void lockOn(Creature2 creature) {
        select(creature);
        registerUnitPosition(creature);
    }

    public static boolean isCheckedCreature(Creature2 creature) {
        return held.contains(creature);
    }

    /** Targets the creature nearest the player. */
    public void targetCreature(int level, int range) {
        int index = World.findNearestIndex();
        if (index >= 0) {
            lockOn((Creature2) World.creatures.elementAt(index));
        }
    }

    public void applyMode(int mode, boolean on) {
        this.mode = mode;
        this.clock = on;
    }

    /** The attack options packed as bits, first option lowest. */
    public int attackMode(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }

    public boolean enabled;
    public int cellX;
    public int cellY;
    public long lastCheckTime;

    public void init() {
        reset();
    }

    /** The task goes back to its saved map and entry. */
    public void restoreState() {
        travelTo(this.savedAnimState, this.defaultFrame, -1, -1);
    }

    public void changeState(boolean on) {
        this.clock = on;
    }

    public void clearPath() {
        this.startX = -1;
        this.startY = -1;
    }

    public void resetBase() {
        this.startX = Unit.getInstance().posX;
        this.startY = Unit.getInstance().posY;
    }

    /** Walks about the start spot within the range. */
    public void patrol(int range) {
        if (this.startX < 0 || this.startY < 0) {
            resetBase();
        }
        Unit.moveTo(this.startX + MathUtil.randomRange(-range, range + 1),
                this.startY + MathUtil.randomRange(-range, range + 1));
        RuntimeState.sleepQuietly(300L);
    }

    /** Attacks the target with the packed options. */
    public void attack(int targetId, int mode) {
        ServerSender.getInstance().sendAttack(targetId, mode);
        this.lastActionTime = System.currentTimeMillis();
    }

    public long lastActionTime;

    /** The cell slot the next attachment goes to. */
    public void prepare(int slot) {
        this.param1 = slot;
    }

    /** The attachment is set in the slot prepared, here and on the server. */
    public void queueAttachment(int value, int extra) {
        World.setCell(this.param1, value, extra);
        ServerSender.getInstance().sendThreeBytes(this.param1, value, extra);
    }

    public boolean pixelTable;
}
