package game11;

// An automatic task of the bot: the worker (SestionWorker) runs the current one step by
// step through its hooks until it finishes; it walks to its target map (app), entry
// (defaultFrame) and spot, and keeps what it started with to tell what it gained.
public abstract class Task {
    // The unit the tasks aim at, and the two unit lists they send along.
    public static FlashingSprite selected;
    public static FlashingSprite focus;
    public static SyncVector unitsA = new SyncVector();
    public static SyncVector unitsB = new SyncVector();
    // Creatures the tasks have noticed and not yet dealt with.
    public static SyncVector pendingCreatures = new SyncVector();
    public static boolean paused;

    public int app;
    public int defaultFrame;
    public boolean clock;
    public int colorTable;
    public int phaseT;
    public int page;
    public int frame;
    public boolean preloaded;
    public int detail;
    public long startTime;
    public int startMoney;
    public int startExp;
    public long lastActionTime;
    public boolean finished;
    public boolean succeeded;
    public boolean busy;
    public boolean running;
    public OptionsForm2 options;
    public Level2 world;
    public TileMap tileMap;

    // The start snapshot: time, money and experience when the task began.
    public void init() {
        Actor actor = Actor.getInstance();
        this.startTime = System.currentTimeMillis();
        if (actor != null) {
            this.startMoney = actor.money;
            this.startExp = actor.expTotal;
        }
        this.finished = false;
        this.succeeded = false;
        this.busy = false;
        this.lastActionTime = 0L;
    }

    public void reset() {
        init();
    }

    public void resetTask() {
        init();
    }

    public void initialize() {
        init();
    }

    public void begin() {
        init();
    }

    public void clear() {
        init();
    }

    // One step of the task: its start hook the first time, then its hooks in turn; the worker
    // calls it while the task is current.
    public boolean started;

    public void step() {
        if (this.finished || paused) {
            return;
        }
        if (!this.started) {
            this.started = true;
            prepare();
        }
        onTick();
        tick();
        update();
        execute();
    }

    protected void onTick() {
    }

    protected void tick() {
    }

    protected void update() {
    }

    protected void execute() {
    }

    // The start hook: tasks set their first state here (run) or in prepare.
    public void prepare() {
        run();
    }

    public void run() {
        reset();
    }

    // Ends the task: the bot drops it and goes back to the one it came from.
    public void finish(boolean success) {
        this.finished = true;
        this.succeeded = success;
        if (Settings2.activeTask == this) {
            Settings2.activeTask = null;
        }
        Bot.pop(this);
    }

    public void complete(boolean success) {
        finish(success);
    }

    public void setFinished(boolean success) {
        finish(success);
    }

    public void handleState(boolean success) {
        finish(success);
    }

    public void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            finish(true);
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isDone() {
        return this.finished;
    }

    // The task stops when its actor is gone or dead.
    public boolean shouldAbort(Actor actor) {
        return actor == null || actor.health <= 0;
    }

    public boolean isDone(Actor actor) {
        return shouldAbort(actor);
    }

    public boolean canRunForm() {
        return !this.finished && !paused && !isBusy();
    }

    public static boolean isBlocked(Actor actor) {
        return actor == null || actor.health <= 0;
    }

    public static boolean isReady(Actor actor) {
        return actor != null && actor.health > 0 && TileMap.animState == actor.level;
    }

    public static boolean isBusy() {
        return Settings2.activeTask != null && Settings2.activeTask.busy;
    }

    public static void setPaused(boolean value) {
        paused = value;
    }

    public static boolean canPreload() {
        return !paused && Settings2.activeTask == null;
    }

    public static void handleActor(Creature creature) {
        if (!pendingCreatures.contains(creature)) {
            pendingCreatures.addElement(creature);
        }
    }

    public static void release(Creature creature) {
        pendingCreatures.removeElement(creature);
        if (focus != null && selected == focus) {
            focus = null;
        }
    }

    // The map is neither known nor an instance: the current task gives up.
    public static void handleInvalidMap() {
        Task task = Settings2.activeTask;
        if (task != null) {
            task.finish(false);
        }
    }

    public static void runSpecialMode() {
        Task task = Settings2.activeTask;
        if (task != null && !task.finished) {
            task.setBusy(true);
        }
    }

    // Walks to the map app/entry defaultFrame first, then to the spot (x, y) there.
    public void travelTo(int map, int entry, int x, int y) {
        this.app = map;
        this.defaultFrame = entry;
        if (TileMap.animState != map || (!this.clock && TileMap.mode != entry)) {
            TileMap.navigateTo(map);
            GameRuntime.sleepFor(500L);
            return;
        }
        if (x >= 0 && y >= 0) {
            Actor.walkTo(x, y);
        }
        GameRuntime.sleepFor(200L);
    }

    public void navigate(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    public void transition(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    public void travel(byte map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    public void moveTo(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    public int enterState(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
        return TileMap.animState;
    }

    public void startTravel(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    public void startMove(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    // Walks to a spot on the current map.
    public void requestState(int x, int y) {
        if (x >= 0 && y >= 0) {
            Actor.walkTo(x, y);
        }
        GameRuntime.sleepFor(200L);
    }

    public void performSpecialTileAction(int x, int y) {
        requestState(x, y);
    }

    // Walks up to the actor and waits there.
    public void moveNear(Actor target, long waitMs) {
        if (target != null) {
            Actor.walkTo(target.posX, target.posY);
            this.lastActionTime = System.currentTimeMillis();
        }
        GameRuntime.sleepFor(waitMs);
    }

    public void selectUnit(Creature creature) {
        if (creature != null) {
            ServerCommands.getInstance().sendTargetSelection(creature.serial);
            this.lastActionTime = System.currentTimeMillis();
        }
    }

    public void advance() {
        this.lastActionTime = System.currentTimeMillis();
    }
    public Level3 scanArea;
    public int mode;
    public boolean enabled;
    public int state;
    public int step;
    public int targetX;
    public int targetY;
    public boolean pixelTable;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void request(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    // Walks to the spot (x, y) on the map the task is on.
    public void attach(int x, int y) {
        requestState(x, y);
    }

    public void setDone(boolean success) {
        finish(success);
    }

    public void handleDeath(boolean success) {
        finish(success);
    }

    public boolean canContinue(Actor actor) {
        return shouldAbort(actor);
    }

    public boolean isDead(Actor actor) {
        return shouldAbort(actor);
    }

    public void clearState() {
        init();
    }

    public void startLevel(int map, int entry, int x, int y) {
        travelTo(map, entry, x, y);
    }

    public void finishTurn() {
        finish(true);
    }

    // Walks on to the path node step.
    public void transition(int node) {
        TileMap.navigateTo(node);
        GameRuntime.sleepFor(500L);
    }
}
