package game8;

/** An automatic task of the play session: where it heads, and whether it has finished. */
public class BaseHandler {
    private boolean finished;
    private boolean waiting;

    /** Starts the task afresh. */
    public void reset() {
        finished = false;
        waiting = false;
        startTime = System.currentTimeMillis();
    }

    /** Starts the task; some subclasses start under this name. */
    public void run() {
        reset();
    }

    /** Called when the task is (re)started; subclasses pick their target here. */
    public void refresh() {
    }

    /** One step of the task; Session.update() calls it while the task is active. */
    protected void update() {
    }

    /** Ends the task; the session moves on to the next one. */
    public void finish(boolean success) {
        finished = true;
        if (Session.activeTask == this) {
            Session.activeTask = null;
        }
    }

    public void finishAction(boolean success) {
        finish(success);
    }

    public void complete(boolean success) {
        finish(success);
    }

    public void setDone(boolean success) {
        finish(success);
    }

    public void stop(boolean success) {
        finish(success);
    }

    public boolean isFinished() {
        return finished;
    }

    /** Heads for the given map, zone and tile: to the map first, then to the tile. */
    public void navigate(int map, int zone, int x, int y) {
        targetMap = map;
        targetZone = zone;
        targetX = x;
        targetY = y;
        if (TileMap.animPhase != map) {
            TileMap.navigateTo(map);
        } else {
            Creature.moveTo(x, y);
        }
    }

    public void travelTo(int map, int zone, int x, int y) {
        navigate(map, zone, x, y);
    }

    public void moveTo(int map, int zone, int x, int y) {
        navigate(map, zone, x, y);
    }

    public void enterStage(int map, int zone, int x, int y) {
        navigate(map, zone, x, y);
    }

    public void load(int map, int zone, int x, int y) {
        navigate(map, zone, x, y);
    }

    public void selectZone(int zone) {
        targetZone = zone;
    }

    public static boolean isDead(Creature creature) {
        return creature == null || creature.hp <= 0;
    }

    public boolean isStunned(Creature creature) {
        return isDead(creature);
    }

    public boolean isInterrupted(Creature creature) {
        return isDead(creature);
    }

    public boolean isBlocked(Creature creature) {
        return isDead(creature);
    }

    public boolean isBlockedBy(Creature creature) {
        return isDead(creature);
    }

    public boolean shouldAbort(Creature creature) {
        return isDead(creature);
    }

    /** The running task stops while the player is down or the session is paused. */
    public static boolean shouldStop() {
        return isDead(Creature.getInstance()) || Session.paused;
    }

    /** The player died: the running task ends, and with stopAll every queued one too. */
    public static void handleDeath(boolean stopAll) {
        if (stopAll) {
            Session.stopAuto();
        } else {
            Session.activeTask = null;
        }
    }

    public boolean hasPending() {
        return waiting;
    }

    public void setWaiting(boolean on) {
        waiting = on;
    }

    public void resetPending() {
        waiting = false;
    }

    public void setPaused(boolean on) {
        Session.paused = on;
    }

    /** Keeps track of the actors that are not cyclic. */
    public static void register(Actor actor) {
        if (!actors.contains(actor)) {
            actors.addElement(actor);
        }
    }

    public static void release(Actor actor) {
        actors.removeElement(actor);
    }

    public static void clearTarget() {
        Creature.getInstance().release();
    }
    /** Forgets the picked target before the automatic play is switched. */
    public static void prepare() {
        selected = null;
    }
    /** Switches the automatic play (read as Creature.autoMode), as the debug menu does. */
    public static void start(boolean on) {
        Creature.autoMode = on;
    }
    public static TimedSprite selected;
    /** The player stops where it stands (its own position sent again). */
    public static void idleTick() {
        Creature player = Creature.getInstance();
        Creature.moveTo(player.posX, player.posY);
    }
    /** The other name of handleDeath, as TaskRunner and WaitTask call it when the player is down. */
    public static void setFlag(boolean stopAll) {
        handleDeath(stopAll);
    }
    public static boolean isAutoMode() {
        return Creature.autoMode;
    }
    /** A player that is gone or has no health left can't go on. */
    public static boolean canSelect(Creature creature) {
        return isDead(creature);
    }
    public static void setActive(boolean on) {
        Creature.autoMode = on;
    }
    public int targetIndex;
    public int targetPhase;
    public long startTime;
    public int startExp;
    public int startValue;
    public static SyncVector actors = new SyncVector();
    public int targetMap;
    public int targetZone;
    public int targetX;
    public int targetY;
    /**
     * Goes for the nearest living actor of the kind (an index of Actor.animSets) among those the map
     * registered here, then waits the given time.
     */
    public void attackAt(int kind, int wait) {
        Creature player = Creature.getInstance();
        Actor nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < actors.size(); i++) {
            Actor actor = (Actor) actors.elementAt(i);
            if (actor != null && !actor.dead && actor.typeIndex == kind) {
                int d = Math.abs(actor.posX - player.posX) + Math.abs(actor.posY - player.posY);
                if (d < best) {
                    best = d;
                    nearest = actor;
                }
            }
        }
        setAnimation(nearest);
        SessionManager.sleepFor(wait);
    }
    public int app;
    public int defaultFrame;
    public int tileX;
    public int tileY;
    public boolean solid;
    /** TaskRunner's hunt at the entry's place: the same as attackAt. */
    public void applyLevel(int kind, int wait) {
        attackAt(kind, wait);
    }
    public boolean frameTable2;
    public int frameIndex;
    /** Heads for the map and zone SettingsForm2 keeps, as the bots call navigate. */
    public void searchFor(int map, int zone, int x, int y) {
        navigate(map, zone, x, y);
    }
    public static boolean started;
    public void exitLevel() {
    }
    /** Never ready: the hunt names no test for its extra step (applyStep). */
    public boolean isReady() {
        return false;
    }
    public void applyStep(int p0) {
    }
    /** None: the hunt names no creature to go to when a target is pending. */
    public Creature findCandidate() {
        return null;
    }
    /** Goes for the player's chosen target (ActionLabel sets it), then waits. */
    public void applyAction(int wait) {
        Creature target = Creature.getInstance().selectedTarget;
        if (target != null) {
            Creature.moveTo(target.posX, target.posY);
        }
        SessionManager.sleepFor(wait);
    }
    /** Before the attack the player stops where it stands. */
    public void refreshView() {
        idleTick();
    }
    /** The attack mode from the three saved target switches (one bit each, the first lowest). */
    public int chooseSkill(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }
    public boolean clock;
    public TimedSprite currentTarget;
    private long chaseTime;
    /** Walks the player to the target, at most once per interval (ms). */
    public void chaseTarget(Creature target, long interval) {
        long now = System.currentTimeMillis();
        if (target != null && now - chaseTime >= interval) {
            chaseTime = now;
            Creature.moveTo(target.posX, target.posY);
        }
    }
    public SyncVector selectedIds;
    public SyncVector selectedUnits;
    public long lastActionTime;
    /** While a reset is asked for, the task forgets its picked target and the player's. */
    public void flushQueue() {
        prepare();
        clearTarget();
    }
    /** StateTracker's hunt at a stage: the same as attackAt. */
    public void scheduleStage(int kind, int wait) {
        attackAt(kind, wait);
    }
    /** The player goes to the actor picked as the target. */
    public void setAnimation(Actor target) {
        if (target != null) {
            Creature.moveTo(target.posX, target.posY);
        }
    }
    public short phase;
    public byte alpha;
    public WalkTask parent;
    public boolean anyZone;
    /** DelayedMoveTask's step on its map: waits its delay (ms). */
    public void runAction(int delay) {
        SessionManager.sleepFor(delay);
    }
    public int islandType;
    public int lastColor;
    public BaseHandler.Options options;
    public static final class Options {
        public int maxTargets;
    }
}
