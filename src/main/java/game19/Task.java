package game19;

/**
 * The base of the automatic tasks. Settings.attach makes a task the running one (Settings.activeTask)
 * and its worker thread calls the task's onStart once, then onTick, step and update on every turn while
 * it stays the running one. run() and init() are the tasks' set-up hooks (the command menu calls run()
 * before attaching a task). The statics hold what the tasks share: the units shown on the minimap
 * (entries), and the units and targets chosen to be sent with a move order.
 */
public class Task implements Runnable {
    public static Sprite3 bounds;
    public static Sprite3 currentTarget;
    public static SyncVector entries = new SyncVector();
    public static boolean hasPlayers;
    public static SyncVector mobTargets = new SyncVector();
    public static SyncVector pendingUnits = new SyncVector();
    public static SyncVector playerTargets = new SyncVector();
    public static SyncVector selected = new SyncVector();
    public static Sprite3 selectedSprite;
    public static Sprite3 selectedTarget;
    public int startCounter;
    public int startExp;
    public long startedAt;

    /** A status report makes sense while a task runs for a living player. */
    public static boolean canReport() {
        return isRunning() && !isFinished(Actor.getInstance());
    }

    /** Drops the shared selection: the chosen sprites and the units and targets to send. */
    public static void clear() {
        bounds = null;
        currentTarget = null;
        selectedSprite = null;
        selectedTarget = null;
        mobTargets.removeAllElements();
        playerTargets.removeAllElements();
        pendingUnits.removeAllElements();
        selected.removeAllElements();
    }

    public static void clearPending() {
        pendingUnits.removeAllElements();
    }

    /** Ends the running task; with all, the task it was started for does not take over again. */
    public static void finish(boolean all) {
        Task task = Settings.activeTask;
        if (all && task != null) {
            task.parentTask = null;
        }
        Settings.activeTask = null;
        if (all) {
            GameSettings.currentScreen = null;
        }
    }

    /** An actor that is gone or has no energy left can't act. */
    public static boolean isFinished(Actor actor) {
        return actor == null || actor.energy <= 0;
    }

    public static boolean isRunning() {
        return Settings.activeTask != null;
    }

    /** Saves the settings (when auto-save is on). */
    public static void saveAll() {
        GameSettings.save();
    }

    /** Shows the unit on the minimap. */
    public static void schedule(Unit unit) {
        if (unit != null && !entries.contains(unit)) {
            entries.addElement(unit);
        }
    }

    /** The player is down: the running task ends (with all, for good). */
    public static void setActive(boolean all) {
        finish(all);
    }

    /** The living unit nearest to x, y: those on the minimap first, else any of the world's. */
    public static Unit unitAt(int x, int y) {
        Unit best = nearest(entries, x, y);
        return best != null ? best : nearest(World.units, x, y);
    }

    private static Unit nearest(SyncVector units, int x, int y) {
        Unit best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < units.size(); i++) {
            Unit unit = (Unit) units.elementAt(i);
            if (unit == null || unit.countValue <= 0) {
                continue;
            }
            long dx = unit.posX - x;
            long dy = unit.posY - y;
            long distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = unit;
            }
        }
        return best;
    }

    public static void unregister(Unit unit) {
        entries.removeElement(unit);
    }
    public int app;
    public int boardRows;
    public boolean boxRegistered;
    public int cellAlt;
    public int cellKind;
    public boolean clock;
    public int defaultFrame;
    public int difficultyLevel;
    public long lastAttackTime;
    public int mapId;
    public int mapVariant;
    public int maxMoves;
    public Task parentTask;
    public int phaseT;
    public int pixelOffsets;
    public int posX;
    public int posY;
    public int savedX;
    public int savedY;
    public Actor target;
    public int targetCell;
    public int targetDirection;
    public int[] targetX;
    public int[] targetY;
    public int timeLimit;
    /** The last action asked for at the destination, its option, and the actions done. */
    public int actionId;
    public int actionArg;
    public int stepCount;
    /** The unit the task has picked to act on. */
    public Unit targetUnit;

    /** Carries out an action at the destination: the unit with that id becomes the player's target. */
    public void applyEffect(int id, int option) {
        actionId = id;
        actionArg = option;
        stepCount++;
        Actor player = Actor.getInstance();
        Unit unit = Unit.findByKind(id);
        if (unit != null) {
            targetUnit = unit;
            player.targetId = id;
            Actor.walkTo(unit.posX, unit.posY);
        }
        lastAttackTime = System.currentTimeMillis();
    }

    /** Walks up to the actor, then waits. */
    public void approach(Actor actor, long wait) {
        Actor.walkTo(actor.posX, actor.posY);
        SessionManager.pause(wait);
    }

    public void assignTarget(Unit unit) {
        targetUnit = unit;
        if (unit != null) {
            Actor.getInstance().targetId = unit.jitter;
        }
    }

    public void complete(boolean all) {
        finish(all);
    }

    /** The action's option from the three switches, one bit each. */
    public int computeIndex(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }

    /** The nearest living actor that has the player as its target. */
    public Actor findTargetUnit() {
        Actor player = Actor.getInstance();
        Actor best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.elementAt(i);
            if (actor == null || actor == player || actor.energy <= 0
                    || actor.target != player && actor.targetId != player.id) {
                continue;
            }
            long dx = actor.posX - player.posX;
            long dy = actor.posY - player.posY;
            long distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = actor;
            }
        }
        return best;
    }

    /** Steps out of the way of the pending shots: to row y, and with stop the player waits there. */
    public void handlePending(int y, boolean stop) {
        Actor player = Actor.getInstance();
        Actor.walkTo(player.posX, y);
        if (stop) {
            SessionManager.pause(500L);
        }
    }

    /** Attacks the nearest living unit of the kind, then waits. */
    public void huntMonster(int kind, int wait) {
        Actor player = Actor.getInstance();
        Unit best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < World.units.size(); i++) {
            Unit unit = (Unit) World.units.elementAt(i);
            if (unit == null || unit.kind != kind || unit.countValue <= 0) {
                continue;
            }
            long dx = unit.posX - player.posX;
            long dy = unit.posY - player.posY;
            long distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = unit;
            }
        }
        if (best != null) {
            assignTarget(best);
            Actor.walkTo(best.posX, best.posY);
            SessionManager.pause(wait);
        }
    }

    /** The player stops where it stands. */
    public void idle() {
        Actor player = Actor.getInstance();
        Actor.moveTo(player.posX, player.posY);
    }

    public void init() {
        reset();
    }

    public boolean isBlocked(Actor actor) {
        return isFinished(actor);
    }

    public boolean isBusy(Actor actor) {
        return isFinished(actor);
    }

    /** The task is done once it is no longer the running one. */
    public boolean isDone() {
        return Settings.activeTask != this;
    }

    public boolean isDone(Actor actor) {
        return isFinished(actor);
    }

    /** The actor is down, or the session is paused. */
    public boolean isInterrupted(Actor actor) {
        return isFinished(actor) || SessionManager.paused;
    }

    /** The player is down: the task heads back. */
    public boolean isReturning() {
        return isFinished(Actor.getInstance());
    }

    public boolean isStopped() {
        return isFinished(Actor.getInstance());
    }

    public void issueCommand(byte map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }

    public void issueCommand(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }

    /** Goes back to where the task started. */
    public void moveOn() {
        moveTo(app, defaultFrame, savedX, savedY);
    }

    public void moveTo(byte map, int zone, int x, int y) {
        moveTo((int) map, zone, x, y);
    }

    /**
     * Goes to a spot: on another map it follows the route of maps there (TileMap.navigateTo); on the
     * map, to the tile x, y.
     */
    public void moveTo(int map, int zone, int x, int y) {
        mapId = map;
        mapVariant = zone;
        posX = x;
        posY = y;
        if (TileMap.cellCode != map) {
            TileMap.navigateTo(map);
            return;
        }
        if (x >= 0 || y >= 0) {
            Actor.walkTo(x, y);
        }
    }

    /** Walks up to the player's target and waits. */
    public void moveToTarget(int wait) {
        Actor target = Actor.getInstance().targetUnit;
        if (target != null) {
            approach(target, wait);
        }
    }

    public void navigate(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }

    /** The task's target unit is gone: another has to be picked. */
    public boolean needsRepath() {
        return targetUnit != null && (targetUnit.countValue <= 0 || !World.units.contains(targetUnit));
    }

    /** Stops where the player stands and heads no further until the settings allow it again. */
    public void returnHome() {
        Settings.returnDisabled = true;
        idle();
    }

    public void returnToBase(boolean all) {
        finish(all);
    }

    public void runTurn(boolean all) {
        finish(all);
    }

    /** Acts on the task's target unit, or on the nearest one when it has none. */
    public void selectAction(int id, int option) {
        Unit unit = targetUnit;
        if (unit == null || unit.countValue <= 0) {
            Actor player = Actor.getInstance();
            unit = unitAt(player.posX, player.posY);
        }
        if (unit != null) {
            assignTarget(unit);
            applyEffect(unit.jitter, option);
        } else {
            actionId = id;
            actionArg = option;
        }
    }

    public void setBusy(boolean all) {
        finish(all);
    }

    public void setPaused(boolean all) {
        finish(all);
    }

    /** Picks the zone the task works in. */
    public void setPhase(int zone) {
        defaultFrame = zone;
    }

    public boolean shouldAbort(Actor actor) {
        return isFinished(actor);
    }

    public boolean shouldStop(Actor actor) {
        return isFinished(actor) || SessionManager.paused;
    }

    /** The player stands still; returns the actions done so far. */
    public int standBy() {
        idle();
        return stepCount;
    }

    /** Sets the task up (its run hook) and makes it the running one. */
    public void start() {
        run();
        Settings.attach(this);
    }

    public int stop(boolean all) {
        finish(all);
        return stepCount;
    }

    public void waitFor(int millis) {
        SessionManager.pause(millis);
    }

    public void walkTo(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }

    /** The set-up hook: the task notes its start. */
    public void run() {
        reset();
    }

    // The hooks each task overrides; the worker calls them in turn.
    public void onStart() {
    }

    protected void onTick() {
    }

    protected void update() {
    }

    protected void step() {
    }

    /** Notes when the task started, and the player's experience and counter then (the status overlay's rates). */
    public void reset() {
        startedAt = System.currentTimeMillis();
        stepCount = 0;
        Actor player = Actor.getInstance();
        if (player != null) {
            startExp = player.totalExp;
            startCounter = player.lastInputTime;
        }
    }

    /** Takes up the task again as the running one. */
    public void resume() {
        Settings.attach(this);
    }

    public void start(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }

    public void schedule(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }

    /** Goes on to the zone given of the map the task works on. */
    public void schedule(int zone) {
        defaultFrame = zone;
        moveTo(app, zone, -1, -1);
    }

    /** Goes to the map and zone, then to the first spot of the lists. */
    public void navigate(int map, int zone, int[] xs, int[] ys) {
        navigateTo(map, zone, xs, ys);
    }

    /** Walks to the unit with the id. */
    public void walkTo(int id) {
        Unit unit = Unit.findByKind(id);
        if (unit != null) {
            Actor.walkTo(unit.posX, unit.posY);
        }
    }

    /** The target for the player at x, y: the living unit nearest to the actor. */
    protected Unit pickTarget(Actor actor, int x, int y, Actor target, boolean flag) {
        return unitAt(actor.posX, actor.posY);
    }

    /** Goes to the map and zone and then to the first spot of the lists; returns that spot's index. */
    public int navigateTo(int map, int zone, int[] xs, int[] ys) {
        if (xs == null || ys == null || xs.length == 0 || ys.length == 0) {
            moveTo(map, zone, -1, -1);
            return -1;
        }
        moveTo(map, zone, xs[0], ys[0]);
        return 0;
    }

    public int baseSlot;
    public boolean pixelTable;

    public int queueAction(int id, int option) {
        applyEffect(id, option);
        return stepCount;
    }
}
