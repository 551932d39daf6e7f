package game23;

public class Task2 {
    /** The map tile and mode the task works on. */
    public int mapTile;
    public int mapMode;
    /** Where the task walks to, and the task it runs under it. */
    public int destX;
    public int destY;
    public Task2 current;

    /** One step of the task; each kind of task does its own. */
    protected void update() {
    }

    /** Starts the task: it becomes the running one, and the worker runs it. */
    public void start() {
        init();
        Notifier.current = this;
        Engine.startWorker();
    }

    public boolean actionKey;
    public boolean actionMapped;
    public static FlashEffect activeEffect;
    public static java.util.Vector actors = new java.util.Vector();
    public int app;
    public boolean atTarget;
    public int baseEdgeAtStart;
    public int colorTable;
    public LootConfig config;
    public static FlashEffect currentEffect;
    public boolean debugMode;
    public int defaultFrame;
    public static FlashEffect effect;
    public FlashEffect focusTarget;
    public long lastEffectTime;
    public int moveMode;
    public boolean nearbyEnabled;
    public int oOriginAtStart;
    public Task2 parent;
    public int phase;
    public int phaseT;
    public static FlashEffect previousEffect;
    public static SyncVector primaryTargets = new SyncVector();
    public static SyncVector secondaryTargets = new SyncVector();
    public long startTime;
    public int targetAlt;
    public int targetMap;
    public int targetMode;
    public int targetTile;
    public int targetTileId;
    public int targetX;
    public int targetY;
    public int targetZone;
    public static SyncVector targets = new SyncVector();
    public int tile;
    public static SyncVector units = new SyncVector();
    public boolean useAction;
    /** The last action asked for at the destination, its option, and the actions done. */
    public int actionId;
    public int actionArg;
    public int stepCount;
    /** The actor the task has picked to act on. */
    public Actor targetActor;

    /** The player. */
    static Unit player() {
        return Unit.getInstance();
    }

    /** Goes back to the spot the task works from. */
    public void advance() {
        moveTo(app, defaultFrame, colorTable, phaseT);
    }
    public void applyMode(byte zone) {
        setPhase(zone);
    }
    /** Walks up to the unit, then waits. */
    public void approachUnit(Unit unit, long delay) {
        if (unit != null) {
            Unit.moveTo(unit.posX, unit.posY);
        }
        Engine.sleep(delay);
    }
    public void begin() {
        reset();
    }
    public int captureFlags(boolean low, boolean middle, boolean high) {
        return chooseFrame(low, middle, high);
    }
    public boolean checkBlocked(Unit unit) {
        return shouldAbort(unit);
    }
    public boolean checkUnit(Unit unit) {
        return shouldAbort(unit);
    }
    /** The action's option from the three switches, one bit each. */
    public int chooseFrame(boolean low, boolean middle, boolean high) {
        return (low ? 1 : 0) | (middle ? 2 : 0) | (high ? 4 : 0);
    }
    /** Drops what the task had picked and asked for. */
    public void clearState() {
        targetActor = null;
        focusTarget = null;
        atTarget = false;
        actionId = 0;
        actionArg = 0;
        stepCount = 0;
    }
    /** Takes the action on the actor of the id. */
    public void commit(int actorId) {
        setAction(actorId, actionArg);
    }
    /** At its spot the task has done its job. */
    public void complete() {
        atTarget = true;
        finish(true);
    }
    public void execute(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }
    /** Ends the task: when it is the running one, the task it runs under takes over again. */
    public void finish(boolean endAll) {
        if (Notifier.current == this) {
            Notifier.current = endAll || parent == null ? null : parent;
        }
    }
    /** Finishes the task that runs now. */
    public static void finish() {
        if (Notifier.current != null) {
            Notifier.current.finish(true);
        }
    }
    public void focusOn(Actor actor) {
        targetActor = actor;
        if (actor != null) {
            Unit.moveTo(actor.posX, actor.posY);
        }
    }
    public void goToTile(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }
    public void handleBlocked(boolean endAll) {
        finish(endAll);
    }
    /** An actor left the map: the tasks let it go. */
    public static void handleRemoved(Actor actor) {
        targets.removeElement(actor);
        primaryTargets.removeElement(actor);
        secondaryTargets.removeElement(actor);
        actors.removeElement(actor);
    }
    /** Takes the action on the nearest actor of the kind, then waits. */
    public void harvest(int kind, int delay) {
        Actor actor = nearestActor(kind, player().posX, player().posY);
        if (actor != null) {
            focusOn(actor);
            setAction(actor.id, actionArg);
            Engine.sleep(delay);
        }
    }
    /** Stays at the zone given and waits. */
    public void holdFor(int zone, int delay) {
        setPhase(zone);
        Engine.sleep(delay);
    }
    public void idleFor(int delay) {
        Engine.sleep(delay);
    }
    /** The player stops where it stands. */
    public static void idleStep() {
        Unit.moveTo(player().posX, player().posY);
    }
    /** Notes when the task started, and the player's figures then (the status overlay's rates). */
    public void init() {
        startTime = System.currentTimeMillis();
        Unit me = player();
        if (me != null) {
            baseEdgeAtStart = me.baseEdge;
            oOriginAtStart = me.oOrigin;
        }
        stepCount = 0;
    }
    public void initialize() {
        init();
    }
    /** Takes the action of the id (a talk or a use) with its option. */
    public void interact(int actorId, int option) {
        setAction(actorId, option);
    }
    public static boolean isActive() {
        return Notifier.current != null;
    }
    public boolean isActiveFor(Unit unit) { return shouldAbort(unit);
    }
    public boolean isBlocked(Unit unit) { return shouldAbort(unit);
    }
    public boolean isBusy() {
        return shouldAbort(player());
    }
    public static boolean isConnected() {
        return ServerConnection.instance != null && ServerConnection.instance.isConnected();
    }
    public static boolean isFinished() {
        return isPlayerBusy(player());
    }
    /** The unit is gone or down. */
    public static boolean isPlayerBusy(Unit unit) {
        return unit == null || unit.health <= 0;
    }
    /** Whether the task has done its work: no game state tells it, so the sync task keeps asking. */
    public boolean isReady() { return false;
    }
    /**
     * Goes to a spot: on another map it follows the route of maps there (TileMap.navigateTo); on the
     * map, to the tile x, y.
     */
    public void moveTo(int map, int zone, int x, int y) {
        targetMap = map;
        targetZone = zone;
        targetX = x;
        targetY = y;
        if (TileMap.tileId != map) {
            TileMap.navigateTo(map);
            return;
        }
        if (x >= 0 || y >= 0) {
            Unit.moveTo(x, y);
        }
    }
    public void moveToCell(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }
    public void moveToTarget(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }
    public void navigate(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }
    /** The queued targets are let go. */
    public void onNotifierActive() {
        tickAll();
    }
    /** The player stands still. */
    public void openMenu() {
        idleStep();
    }
    /** A route swap waits (the bot asks it as NavigationController.pendingSwap()). */
    public static boolean pendingSwap() {
        return NavigationController.pendingSwap;
    }
    /** A skill chosen while an overlay is open waits in the world's pending list (which the main screen empties as it opens). */
    public static void play(AnimationData animation) {
        World.pendingList.addElement(animation);
    }
    /** Picks the zone the task works in. */
    public void prepare(int zone) {
        setPhase(zone);
    }
    public void prepare(int zone, boolean flag) {
        prepare(zone);
    }
    public void refresh() {
        tickAll();
    }
    public void reset() {
        init();
    }
    /** Starts over: the pending targets are let go. */
    public void restartTask() {
        tickAll();
        stepCount = 0;
    }
    public void restoreView(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }
    /** Steps away from the actor: to the tile on the player's other side. */
    public void retreatFrom(Actor actor) {
        if (actor == null) {
            return;
        }
        Unit me = player();
        Unit.moveTo(me.posX + (me.posX - actor.posX), me.posY + (me.posY - actor.posY));
    }
    public void scheduleStep(int actorId, int option) {
        setAction(actorId, option);
    }
    /** Carries out the action on the actor of the id: it becomes the target and the player goes to it. */
    public void setAction(int actorId, int option) {
        actionId = actorId;
        actionArg = option;
        stepCount++;
        for (int i = 0; i < World.actors.size(); i++) {
            Object o = World.actors.elementAt(i);
            if (o instanceof Actor && ((Actor) o).id == actorId) {
                focusOn((Actor) o);
                return;
            }
        }
    }
    public void setActive(boolean endAll) {
        finish(endAll);
    }
    public void setIdle(boolean endAll) {
        finish(endAll);
    }
    public void setPhase(int zone) {
        defaultFrame = zone;
        targetZone = zone;
    }
    public void setRunning(boolean endAll) {
        finish(endAll);
    }
    public void setTarget(int zone) {
        setPhase(zone);
    }
    /** The running task ends (the player is down). */
    public static void setWaiting(boolean endAll) {
        stop(endAll);
    }
    /** The unit is gone or dead, so the task cannot go on with it. */
    public boolean shouldAbort(Unit unit) { return unit == null || unit.health <= 0;
    }
    public boolean shouldStop(Unit unit) { return shouldAbort(unit);
    }
    /** The actor nearest to x, y. */
    public static Actor spawnActor(int x, int y) {
        return nearestActor(-1, x, y);
    }
    static Actor nearestActor(int kind, int x, int y) {
        Actor best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < World.actors.size(); i++) {
            Object o = World.actors.elementAt(i);
            if (!(o instanceof Actor) || kind >= 0 && ((Actor) o).kind != kind) {
                continue;
            }
            Actor actor = (Actor) o;
            long dx = actor.posX - x;
            long dy = actor.posY - y;
            long distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = actor;
            }
        }
        return best;
    }
    public void start(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }
    public void stepTo(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }
    /** Ends the running task. */
    public static void stop(boolean endAll) {
        if (Notifier.current != null) {
            Notifier.current.finish(endAll);
        }
    }
    /** Lets the queued targets go. */
    public static void tickAll() {
        targets.removeAllElements();
        primaryTargets.removeAllElements();
        secondaryTargets.removeAllElements();
        units.removeAllElements();
    }
    public void travel(byte map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }
    public void travelTo(byte map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }
    public void travelTo(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }
    public void walkTo(int x, int y) {
        Unit.moveTo(x, y);
    }
}
