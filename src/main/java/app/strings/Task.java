package app.strings;

/**
 * An automatic task. The running one is Console.activeTask: Task.start makes a task the running one
 * and calls begin() once, and the task thread then calls update() on each turn until the task ends
 * (finish) or another one replaces it. The fields hold each task's own target: the map, zone and
 * spot it works at, the frame and phase it acts with. reset() notes when the task started and with
 * how much experience, for the status overlay.
 */
public abstract class Task {
    /** The sprites the tasks pick, and the lists of units they send. */
    public static Sprite3 activeTarget;
    public static Sprite3 currentTarget;
    public static Sprite3 cursor;
    public static Sprite3 hovered;
    public static Sprite3 selected;
    public static SyncVector selection = new SyncVector();
    public static SyncVector candidates = new SyncVector();
    public static SyncVector bullets = new SyncVector();
    public static SyncVector units = new SyncVector();
    /** Creatures registered as targets (Creature hands them on when picked and drops them when gone). */
    public static SyncVector registered = new SyncVector();
    public static long lastRefresh;
    private static boolean active;

    public int app;
    public int zone;
    public int channel;
    public int targetMap;
    public int defaultFrame;
    public int phaseT;
    public int colorTable;
    public int goalX;
    public int goalY;
    public int moveOption;
    public int moveFlag;
    public int maxCount;
    public boolean clock;
    public boolean bridge;
    public boolean busy;
    public boolean running;
    public int mode;
    public Object mover;
    public Task target;
    public long startExp;
    public int startTicks;
    public long startedAt;

    /** One turn of the task. */
    protected abstract void update();

    /** Makes this task the running one. */
    public void start() {
        Console.activeTask = this;
        setActive(true);
        begin();
    }

    /** Called once when the task starts. */
    public void begin() {
        reset();
    }

    public void initState() {
        reset();
    }

    /** Notes the start time and the local player's experience and frame count. */
    public void reset() {
        this.startedAt = System.currentTimeMillis();
        this.startTicks = MainCanvas.frameCounter;
        Unit me = Unit.getLocalPlayer();
        if (me != null) {
            this.startExp = me.experience;
        }
    }

    /** Runs one turn; the task thread calls this for the running task. */
    public final void step() {
        if (this.running || Console.activeTask == this) {
            update();
        }
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean on) {
        active = on;
    }

    /** Ends the running task. */
    public static void finish() {
        Console.activeTask = null;
        setActive(false);
    }

    /** Ends this task; done tells whether it reached its goal. */
    public void finish(boolean done) {
        this.running = false;
        if (Console.activeTask == this) {
            finish();
        }
    }

    /** True while the given unit is dead or gone: the task then stops. */
    public boolean isBusy(Unit unit) {
        return unit == null || unit.health2 <= 0;
    }

    public boolean isInterrupted(Unit unit) {
        return isBusy(unit);
    }

    public boolean shouldStop(Unit unit) {
        return isBusy(unit);
    }

    public boolean isDone(Unit unit) {
        return isBusy(unit);
    }

    public boolean isBlocked(Unit unit) {
        return isBusy(unit);
    }

    public boolean isForUnit(Unit unit) {
        return isBusy(unit);
    }

    public static boolean isPlayerDead() {
        Unit me = Unit.getLocalPlayer();
        return me == null || me.health2 <= 0;
    }

    /** The local player died: the task ends. */
    public void handleDeath(boolean done) {
        finish(done);
    }

    public void onArrived() {
        finish(true);
    }

    public boolean isBusy() {
        return this.busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            finish(false);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The combat mode the three flags ask for, one bit each. */
    public int combatMode(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }

    /** Attacks the creature kind with the given mode. */
    public void attack(int targetId, int mode) {
        this.mode = mode;
        Creature c = findCreatureOfKind(targetId);
        if (c != null) {
            setTarget(c);
        }
    }

    public void commit(int mode) {
        this.mode = mode;
        MessageSender.getInstance().sendFlag(mode);
    }

    /** Fires at the nearest creature. */
    public void shoot(int amount, boolean flag) {
        Unit me = Unit.getLocalPlayer();
        if (me != null) {
            Creature c = findCreatureAt(me.posX, me.posY);
            if (c != null) {
                MessageSender.getInstance().sendTarget(c.groupId);
            }
        }
    }

    /** Picks the creature nearest to self; subclasses pick by their own rule. */
    protected Creature chooseTarget(Unit self, int mode, int amount, Unit other, boolean flag) {
        return findCreatureAt(self.posX, self.posY);
    }

    public void setTarget(Creature creature) {
        if (creature != null) {
            register(creature);
            MessageSender.getInstance().sendTarget(creature.groupId);
        }
    }

    public void interact(int action, int value) {
        MessageSender.getInstance().sendCommand(action, value, this.mode);
    }

    /**
     * Goes to a spot: first to the map, and once there to the tile x, y. A tile below 0 keeps the
     * current one.
     */
    public void moveTo(byte map, int zone, int x, int y) {
        moveTo((int) map, zone, x, y);
    }

    public void moveTo(int map, int zone, int x, int y) {
        if (TileMap.bottomState != map) {
            TileMap.moveToNode(map);
            return;
        }
        this.zone = zone;
        if (x >= 0 || y >= 0) {
            Unit.walkTo(x, y);
        }
    }

    public void moveTo(int x, int y) {
        Unit.walkTo(x, y);
    }

    public void moveToward(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }

    public void navigateTo(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }

    public void travelTo(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }

    public void changeMap(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }

    public void schedule(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }

    public void configure(int map, int zone, int x, int y) {
        this.app = map;
        this.defaultFrame = zone;
        this.goalX = x;
        this.goalY = y;
    }

    public void advanceTo(int map, int zone) {
        moveTo(map, zone, -1, -1);
    }

    public void changeChannel(int channel) {
        this.channel = channel;
        MessageSender.getInstance().sendFlag(channel);
    }

    /** Walks up to the unit, then waits the given time. */
    public void approach(Unit unit, long wait) {
        if (unit != null) {
            Unit.walkTo(unit.posX, unit.posY);
        }
        Delay.sleep(wait);
    }

    public void enterPhase(boolean first) {
        this.phaseT = first ? 0 : this.phaseT + 1;
    }

    public void retry() {
        Delay.sleep(1000L);
    }

    public void refreshState() {
        reset();
    }

    public void runPending() {
        if (Console.pending instanceof Runnable) {
            Runnable r = (Runnable) Console.pending;
            Console.pending = null;
            r.run();
        }
    }

    public static Creature findCreatureAt(int x, int y) {
        Creature best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < World.creatures.size(); i++) {
            Creature c = (Creature) World.creatures.elementAt(i);
            int d = Creature.distance(x, y, c.posX, c.posY);
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    private static Creature findCreatureOfKind(int kind) {
        for (int i = 0; i < World.creatures.size(); i++) {
            Creature c = (Creature) World.creatures.elementAt(i);
            if (c.kind == kind) {
                return c;
            }
        }
        return null;
    }

    public static void register(Creature creature) {
        if (!registered.contains(creature)) {
            registered.addElement(creature);
        }
    }

    public static void notifyRemoved(Creature creature) {
        registered.removeElement(creature);
    }

    public static void clearSelection() {
        selection.removeAllElements();
        candidates.removeAllElements();
        bullets.removeAllElements();
    }
}
