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
        Engine.start44();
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
    public void applyMode(byte a0) {
        setPhase(a0);
    }
    /** Walks up to the unit, then waits. */
    public void approachUnit(Unit a0, long a1) {
        if (a0 != null) {
            Unit.moveTo(a0.posX, a0.posY);
        }
        Engine.sleep(a1);
    }
    public void begin() {
        reset();
    }
    public int captureFlags(boolean a0, boolean a1, boolean a2) {
        return chooseFrame(a0, a1, a2);
    }
    public boolean checkBlocked(Unit a0) {
        return shouldAbort(a0);
    }
    public boolean checkUnit(Unit a0) {
        return shouldAbort(a0);
    }
    /** The action's option from the three switches, one bit each. */
    public int chooseFrame(boolean a0, boolean a1, boolean a2) {
        return (a0 ? 1 : 0) | (a1 ? 2 : 0) | (a2 ? 4 : 0);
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
    public void commit(int a0) {
        setAction(a0, actionArg);
    }
    /** At its spot the task has done its job. */
    public void complete() {
        atTarget = true;
        finish(true);
    }
    public void execute(int a0, int a1, int a2, int a3) {
        moveTo(a0, a1, a2, a3);
    }
    /** Ends the task: when it is the running one, the task it runs under takes over again. */
    public void finish(boolean a0) {
        if (Notifier.current == this) {
            Notifier.current = a0 || parent == null ? null : parent;
        }
    }
    /** Finishes the task that runs now. */
    public static void finish() {
        if (Notifier.current != null) {
            Notifier.current.finish(true);
        }
    }
    public void focusOn(Actor a0) {
        targetActor = a0;
        if (a0 != null) {
            Unit.moveTo(a0.posX, a0.posY);
        }
    }
    public void goToTile(int a0, int a1, int a2, int a3) {
        moveTo(a0, a1, a2, a3);
    }
    public void handleBlocked(boolean a0) {
        finish(a0);
    }
    /** An actor left the map: the tasks let it go. */
    public static void handleRemoved(Actor a0) {
        targets.removeElement(a0);
        primaryTargets.removeElement(a0);
        secondaryTargets.removeElement(a0);
        actors.removeElement(a0);
    }
    /** Takes the action on the nearest actor of the kind, then waits. */
    public void harvest(int a0, int a1) {
        Actor actor = nearestActor(a0, player().posX, player().posY);
        if (actor != null) {
            focusOn(actor);
            setAction(actor.id, actionArg);
            Engine.sleep(a1);
        }
    }
    /** Stays at the zone given and waits. */
    public void holdFor(int a0, int a1) {
        setPhase(a0);
        Engine.sleep(a1);
    }
    public void idleFor(int a0) {
        Engine.sleep(a0);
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
    public void interact(int a0, int a1) {
        setAction(a0, a1);
    }
    public static boolean isActive() {
        return Notifier.current != null;
    }
    public boolean isActiveFor(Unit a0) { return shouldAbort(a0);
    }
    public boolean isBlocked(Unit a0) { return shouldAbort(a0);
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
    public static boolean isPlayerBusy(Unit a0) {
        return a0 == null || a0.health <= 0;
    }
    /** Whether the task has done its work: no game state tells it, so the sync task keeps asking. */
    public boolean isReady() { return false;
    }
    /**
     * Goes to a spot: on another map it follows the route of maps there (TileMap.navigateTo); on the
     * map, to the tile x, y.
     */
    public void moveTo(int a0, int a1, int a2, int a3) {
        targetMap = a0;
        targetZone = a1;
        targetX = a2;
        targetY = a3;
        if (TileMap.tileId != a0) {
            TileMap.navigateTo(a0);
            return;
        }
        if (a2 >= 0 || a3 >= 0) {
            Unit.moveTo(a2, a3);
        }
    }
    public void moveToCell(int a0, int a1, int a2, int a3) {
        moveTo(a0, a1, a2, a3);
    }
    public void moveToTarget(int a0, int a1, int a2, int a3) {
        moveTo(a0, a1, a2, a3);
    }
    public void navigate(int a0, int a1, int a2, int a3) {
        moveTo(a0, a1, a2, a3);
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
    public static void play(AnimationData a0) {
        World.pendingList.addElement(a0);
    }
    /** Picks the zone the task works in. */
    public void prepare(int a0) {
        setPhase(a0);
    }
    public void prepare(int a0, boolean a1) {
        prepare(a0);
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
    public void restoreView(int a0, int a1, int a2, int a3) {
        moveTo(a0, a1, a2, a3);
    }
    /** Steps away from the actor: to the tile on the player's other side. */
    public void retreatFrom(Actor a0) {
        if (a0 == null) {
            return;
        }
        Unit me = player();
        Unit.moveTo(me.posX + (me.posX - a0.posX), me.posY + (me.posY - a0.posY));
    }
    public void scheduleStep(int a0, int a1) {
        setAction(a0, a1);
    }
    /** Carries out the action on the actor of the id: it becomes the target and the player goes to it. */
    public void setAction(int a0, int a1) {
        actionId = a0;
        actionArg = a1;
        stepCount++;
        for (int i = 0; i < World.actors.size(); i++) {
            Object o = World.actors.elementAt(i);
            if (o instanceof Actor && ((Actor) o).id == a0) {
                focusOn((Actor) o);
                return;
            }
        }
    }
    public void setActive(boolean a0) {
        finish(a0);
    }
    public void setIdle(boolean a0) {
        finish(a0);
    }
    public void setPhase(int a0) {
        defaultFrame = a0;
        targetZone = a0;
    }
    public void setRunning(boolean a0) {
        finish(a0);
    }
    public void setTarget(int a0) {
        setPhase(a0);
    }
    /** The running task ends (the player is down). */
    public static void setWaiting(boolean a0) {
        stop(a0);
    }
    /** The unit is gone or dead, so the task cannot go on with it. */
    public boolean shouldAbort(Unit unit) { return unit == null || unit.health <= 0;
    }
    public boolean shouldStop(Unit a0) { return shouldAbort(a0);
    }
    /** The actor nearest to x, y. */
    public static Actor spawnActor(int a0, int a1) {
        return nearestActor(-1, a0, a1);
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
    public void start(int a0, int a1, int a2, int a3) {
        moveTo(a0, a1, a2, a3);
    }
    public void stepTo(int a0, int a1, int a2, int a3) {
        moveTo(a0, a1, a2, a3);
    }
    /** Ends the running task. */
    public static void stop(boolean a0) {
        if (Notifier.current != null) {
            Notifier.current.finish(a0);
        }
    }
    /** Lets the queued targets go. */
    public static void tickAll() {
        targets.removeAllElements();
        primaryTargets.removeAllElements();
        secondaryTargets.removeAllElements();
        units.removeAllElements();
    }
    public void travel(byte a0, int a1, int a2, int a3) {
        moveTo(a0, a1, a2, a3);
    }
    public void travelTo(byte a0, int a1, int a2, int a3) {
        moveTo(a0, a1, a2, a3);
    }
    public void travelTo(int a0, int a1, int a2, int a3) {
        moveTo(a0, a1, a2, a3);
    }
    public void walkTo(int a0, int a1) {
        Unit.moveTo(a0, a1);
    }
}
