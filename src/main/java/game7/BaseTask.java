package game7;

/**
 * The base of the automatic tasks. Notifier runs one task at a time: run() sets the task up, then
 * cycle() is called on every tick until the task completes. Each task overrides the step it needs
 * (tick, update, step, updateState, onTick, onUpdate, refresh or process: cycle calls them all, and
 * those a task leaves alone do nothing).
 */
public class BaseTask implements Runnable {
    /** The map (and zone) the task works on; plane/tile and layer/facing are the same under other tasks' names. */
    public int app;
    public int defaultFrame;
    public int plane;
    public int layer;
    public int tile;
    public int facing;
    /** The spot the task works at. */
    public int colorTable;
    public int phaseT;
    public int startX;
    public int startY;
    public boolean clock;
    public boolean pixelTable;
    public boolean frameOffsets;
    public int animIdxK;
    public boolean active;
    /** The map and zone a task heads for, and whether the map is reached by a game key. */
    public int targetMap;
    public int targetZone;
    public int targetIndex;
    public boolean targetIsGameKey;
    public long lastSeen;
    /** When the task started, and the player's kills and ticks then. */
    public long startedAt;
    public long startKills;
    public long startTicks;
    public BaseTask activeTask;
    /** Set once the task has done its job. */
    protected boolean finished;
    protected boolean skipping;
    protected int state;

    /** The target the player attacks, and the one the route follows. */
    public static Actor4 target;
    public static Actor4 currentTarget;
    /** The player's look chosen in the settings (SettingsForm7). */
    public static Actor4 selected;
    /** The targets chosen for the next attack, and those waiting. */
    public static SyncVector selectedTargets = new SyncVector();
    public static SyncVector pending = new SyncVector();
    private static boolean enabled;
    private static boolean paused;
    private static boolean preferred;

    // ---- life cycle ----

    /** Sets the task up before its first tick: not finished, the spot taken where the player stands. */
    public void run() {
        reset();
        onStart();
    }

    /** The task's own set-up, after the shared one. */
    public void onStart() {
    }

    public void reset() {
        this.finished = false;
        this.skipping = false;
        this.lastSeen = System.currentTimeMillis();
        this.startedAt = this.lastSeen;
        Actor player = Actor.getLocalPlayer();
        if (player != null) {
            this.startKills = player.killCount;
            this.startTicks = player.ticksAlive;
        }
        enabled = true;
        paused = false;
    }

    protected void resetState() {
        this.finished = false;
        this.skipping = false;
    }

    public void init() {
        reset();
    }

    public void setFinished(boolean done) {
        this.finished = done;
    }

    /** Whether the task must stop for the player: the automatic play is off, or there is no player. */
    public boolean isAborted(Actor player) {
        return player == null || shouldAbort();
    }

    protected void initialize() {
        reset();
    }

    public boolean isFinished() {
        return this.finished;
    }

    /** Whether the task is done for the player: done already, or there is no player. */
    public boolean isFinished(Actor player) {
        return this.finished || player == null;
    }

    /** One tick of the task: every step hook in turn (a task overrides the one it uses). */
    public void cycle() {
        if (this.finished || this.skipping || paused) {
            return;
        }
        tick();
        update();
        step();
        updateState();
        onTick();
        onUpdate();
        refresh();
        process();
    }

    protected void tick() {
    }

    protected void update() {
    }

    protected void step() {
    }

    protected void updateState() {
    }

    protected void onTick() {
    }

    protected void onUpdate() {
    }

    protected void refresh() {
    }

    protected void process() {
    }

    /** Ends the task (done or given up); Notifier then lets it go. */
    public void finish(boolean done) {
        this.finished = true;
        this.active = false;
        if (Notifier.activeTask == this) {
            Notifier.activeTask = null;
        }
    }

    public void stop(boolean done) {
        finish(done);
    }

    public void skip() {
        this.skipping = true;
    }

    public void setSkipping(boolean skip) {
        this.skipping = skip;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Ends the running task. */
    public static void complete(boolean done) {
        BaseTask task = Notifier.activeTask;
        if (task != null) {
            task.finish(done);
        }
    }

    // ---- moving ----

    /** Takes the player to the map, then the spot: one move a call, the task calls it again each tick. */
    public void travelTo(int map, int zone, int x, int y) {
        Actor player = Actor.getLocalPlayer();
        if (MapRenderer.animationPhase != map) {
            MapRenderer.findPath(map);
        } else if (player != null && (player.posX != x || player.posY != y)) {
            Actor.walkTo(x, y);
        }
    }

    public void travelTo(int map) {
        if (MapRenderer.animationPhase != map) {
            MapRenderer.findPath(map);
        }
    }

    public void moveTo(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    public void enterMap(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    public void switchStage(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    public void navigate(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    public void request(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    public void retry(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    /** Keeps the spot where the player stands as the task's spot. */
    public void resetPosition() {
        Actor player = Actor.getLocalPlayer();
        if (player != null) {
            this.colorTable = player.posX;
            this.phaseT = player.posY;
            this.startX = player.posX;
            this.startY = player.posY;
        }
    }

    // ---- actions ----

    /** Makes the task ready to act at the node (spot) given, from where the player stands. */
    public void prepareAction(int node) {
        resetPosition();
        this.tile = node;
    }

    /** Starts the action: its number goes to the server, and the task keeps the value as its state. */
    public void startAction(int action, int value) {
        this.state = value;
        this.lastSeen = System.currentTimeMillis();
        PacketSender.getInstance().sendRequest(action);
    }

    /** Sends the action on the chosen targets (and those waiting); the task keeps the value as its state. */
    public void queueAction(int action, int value) {
        this.state = value;
        this.lastSeen = System.currentTimeMillis();
        PacketSender.getInstance().sendActorLists(selectedTargets, pending, action);
    }

    /** The kinds of target a task may pick, as bits: 1, 2 and 4 for the three switches. */
    public int locate(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }

    /** Chooses the first foe of the kind on the map and acts on it with the filter given. */
    public void selectTarget(int kind, int filter) {
        Actor3 foe = Actor3.findByKind(kind);
        if (foe != null) {
            selectedTargets.removeAllElements();
            select(foe);
            queueAction(filter, kind);
        }
    }

    /** Takes the cell the task works on; for an attack the next waiting target is chosen too. */
    public void handleCell(int cellIndex, boolean forAttack) {
        this.tile = cellIndex;
        if (forAttack) {
            advance();
        }
    }

    /** Goes to the zone of the map the player is on, at the task's spot. */
    public void switchZone(int zone) {
        moveTo(MapRenderer.animationPhase, zone, this.colorTable, this.phaseT);
    }

    /** Walks the player up to the target, which is out of reach. */
    public void approach(Actor3 target) {
        if (target != null) {
            Actor.walkTo(target.posX, target.posY);
        }
    }

    /** Walks the player after the character, then waits the time given. */
    public void pursue(Actor target, long pauseMs) {
        if (target != null) {
            Actor.walkTo(target.posX, target.posY);
            Session.sleepMs(pauseMs);
        }
    }

    /** The player is down: the task ends when told to, else waits a second for the player to be up again. */
    public void recover(boolean end) {
        if (end) {
            finish(false);
        } else {
            Session.sleepMs(1000L);
        }
    }

    // ---- the shared selection ----

    public static void select(Actor3 actor) {
        if (actor != null && !selectedTargets.contains(actor)) {
            selectedTargets.addElement(actor);
        }
    }

    public static boolean hasSelection() {
        return selectedTargets.size() > 0;
    }

    /** The next waiting target becomes a chosen one. */
    public static void advance() {
        if (pending.size() > 0) {
            Object next = pending.elementAt(0);
            pending.removeElementAt(0);
            selectedTargets.addElement(next);
        }
    }

    /** The chosen target standing at the spot, or null. */
    public static Actor3 targetAt(int x, int y) {
        for (int i = 0; i < selectedTargets.size(); i++) {
            Object o = selectedTargets.elementAt(i);
            if (o instanceof Actor3 && ((Actor3) o).posX == x && ((Actor3) o).posY == y) {
                return (Actor3) o;
            }
        }
        return null;
    }

    public static void resetAll() {
        selectedTargets.removeAllElements();
        pending.removeAllElements();
        target = null;
        currentTarget = null;
    }

    public static void pauseAll() {
        paused = true;
    }

    public static void setActive(boolean on) {
        enabled = on;
        if (on) {
            paused = false;
        }
    }

    public static boolean isLoaded() {
        return enabled;
    }

    public static boolean isPreferred() {
        return preferred;
    }

    /** Whether a task keeps the player busy. */
    public static boolean isBusy(Actor player) {
        return player != null && Notifier.activeTask != null && !Notifier.activeTask.finished;
    }

    /** Whether this task is the one running and not done. */
    public boolean isBusy() {
        return !this.finished && Notifier.activeTask == this;
    }

    /** Whether the task should give up: the automatic play was switched off. */
    public static boolean shouldAbort() {
        return !enabled || !Notifier.running;
    }

    /** The cell a mob moves to; a task that picks cells overrides it. */
    protected Actor3 advance(Actor mob, int player, int cellIndex, Actor destCell, boolean forAttack) {
        return targetAt(mob.posX, mob.posY);
    }
}
