package game12;

import java.util.Vector;

/**
 * An automatic task: the worker runs the current one a step at a time (see step) until it stops;
 * it holds where it goes, its state and when it started.
 */
public class BaseTask {
    private boolean ended;
    private boolean done;
    private boolean paused;
    private boolean enabled;
    private int delay;
    private int status;
    private int mode;
    protected Creature goal;
    public static Sprite3 selected;
    public static Vector selectedList = new Vector();
    public static Vector targetList = new Vector();
    public int startTime;
    public int startValue;
    public int startExp;
    public static int goalDifficulty;
    public static int goalLevel;
    public static Sprite3 marker;
    public static Vector group = new Vector();
    public static Vector targets = new Vector();

    /** A dead creature is handed over: it leaves the targets the tasks hold. */
    public static void register(Creature p0) {
        targetList.removeElement(p0);
        targets.removeElement(p0);
    }

    /** Whether the local player is gone or has no health left. */
    public static boolean isPlayerDead() {
        Actor player = Actor.getLocalPlayer();
        return player == null || player.health <= 0;
    }

    /** Whether an automatic task may run now: the session runs, it is not paused, the player lives. */
    public static boolean canRun() {
        return GameSession.running && !GameSession.paused && !isPlayerDead();
    }

    /** Whether the actor can act no more: it is gone or has no health left. */
    public static boolean isBlocked(Actor p0) {
        return p0 == null || p0.health <= 0;
    }

    /** The player is held: the running task ends, done or not. */
    public static void setBlockedState(boolean p0) {
        if (GameSettings.currentScene != null) {
            GameSettings.currentScene.stop(p0);
        }
    }

    /** Forgets the chosen group and targets. */
    public static void clear() {
        if (group != null) {
            group.removeAllElements();
        }
        if (targets != null) {
            targets.removeAllElements();
        }
        selected = null;
    }

    /** The asked refresh: the flag is taken down and the chosen group and targets are let go. */
    public static void refreshState() {
        Notifier.refreshPending = false;
        clear();
    }
    public int targetMap;
    public int targetZone;
    public int targetX;
    public int targetY;
    public Sprite3 config;
    public Sprite3 current;
    public int state;
    public int step;
    public int savedAnimState;
    public int savedDifficulty;
    public int savedPosX;
    public int savedPosY;
    public int defaultFrame;
    public int originX;
    public int originY;
    public BaseTask currentState;
    public boolean movementKey;
    public boolean pixelTable;
    public int prevAnimState;
    public int colorTable;
    public int phaseT;
    public int app;
    public boolean clock;

    public boolean isInterrupted(Object actor) {
        return isInterrupted((Actor) actor);
    }

    /** Ends this task; the worker then starts the next queued one. */
    public void stop(boolean done) {
        this.done = done;
        ended = true;
        if (GameSettings.currentScene == this) {
            GameSettings.currentScene = null;
        }
    }

    /** Sets where the task goes: the map, the zone and the position there. */
    public void travel(int map, int zone, int x, int y) {
        targetMap = map;
        targetZone = zone;
        targetX = x;
        targetY = y;
    }

    public void cancel() {
        stop(false);
    }

    public boolean hasEnded(Player p0) {
        return isInterrupted(p0);
    }

    /** Goes for the nearest living creature of the kind, with the flags (performAction). */
    public void aimAt(int p0, int p1) {
        performAction(p0, p1);
    }

    public boolean isCancelled() {
        return ended && !done;
    }

    public void finish(boolean done) {
        stop(done);
    }

    public void travelTo(byte map, int zone, int x, int y) {
        travelTo((int) map, zone, x, y);
    }

    public void halt(boolean done) {
        stop(done);
    }

    /** Goes to the map and zone and the position there. */
    public void enterState(int p0, int p1, int p2, int p3) {
        travelTo(p0, p1, p2, p3);
    }

    public void pause() {
        paused = true;
    }

    /** The three flags of an action, one bit each. */
    public int buildParams(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }

    public void handleQueue(int p0, boolean p1) {
    }

    /** The living creature of the world nearest to the point, or null. */
    public static Creature findCreatureAt(int p0, int p1) {
        Creature best = null;
        int bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < World.creatures.size(); i++) {
            Creature c = (Creature) World.creatures.elementAt(i);
            if (c != null && c.health > 0) {
                int d = Math.abs(c.posX - p0) + Math.abs(c.posY - p1);
                if (d < bestDist) {
                    bestDist = d;
                    best = c;
                }
            }
        }
        return best;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFinished(Object actor) {
        return isFinished((Actor) actor);
    }

    /** Whether the task has ended or its actor can go on no more. */
    public boolean isFinished(Actor actor) {
        return isInterrupted(actor);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /** Goes for the nearest living creature of the kind, with the flags (performAction). */
    public void beginStep(int p0, int p1) {
        performAction(p0, p1);
    }

    /** Sets where the task goes: the map, the zone and the position there. */
    public void travelTo(int map, int zone, int x, int y) {
        targetMap = map;
        targetZone = zone;
        targetX = x;
        targetY = y;
    }

    /** A task stops when its actor is gone or dead, or when it was ended. */
    public boolean isInterrupted(Actor actor) {
        return ended || actor == null || actor.health <= 0;
    }

    public boolean isPlayerBlocked(Object p0) {
        return !(p0 instanceof Actor) || isBlocked((Actor) p0);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Sets where the task goes: the map, the zone and the position there. */
    public void navigateTo(int map, int zone, int x, int y) {
        targetMap = map;
        targetZone = zone;
        targetX = x;
        targetY = y;
    }

    public void startLevel(int p0, int p1, int p2, int p3) {
        travelTo(p0, p1, p2, p3);
    }

    public void refresh() {
        refreshState();
    }

    /** Whether the actor is down and must be brought back first. */
    public boolean needsRecovery(Actor p0) {
        return p0 != null && p0.health <= 0;
    }

    /** The player is down: the task ends. */
    public void recover(boolean p0) {
        stop(p0);
    }

    /** The local player leads the party: the party's first unit is the player. */
    public boolean isLeader() {
        return World.units.size() > 0
                && ((Unit) World.units.firstElement()).pageId == Actor.getLocalPlayer().attackTarget;
    }

    /** Lets go of the player's target creature once it is down. */
    public void prepareAttack() {
        Actor player = Actor.getLocalPlayer();
        if (player.animation2 != null && player.animation2.health <= 0) {
            player.animation2 = null;
        }
    }

    /** Walks the local player to the creature. */
    public void approach(Creature creature) {
        Actor.moveTo(creature.posX, creature.posY);
    }

    /** Walks the local player to the point it roams to. */
    public void roam(int p0, int p1) {
        Actor.moveTo(p0, p1);
    }

    public void finish() {
        stop(true);
    }

    public void reset() {
        resetBase();
    }

    public boolean shouldStop(Object p0) {
        return isFinished(p0);
    }

    /** Walks the local player to the point of its patrol. */
    public void patrolArea(int p0, int p1) {
        Actor.moveTo(p0, p1);
    }

    /** The creature the task works on. */
    public void setGoal(Creature creature) {
        goal = creature;
    }
    public int goalX;
    public int goalY;
    public boolean moving;
    public boolean canMove;
    public int difficulty;
    public boolean hasPriority;
    public long lastUpdateTime;
    public BaseTask linkedTask;
    public int count;
    public int limit;

    /** Marks the start of a run (in seconds) and makes the task runnable again. */
    public void resetBase() {
        startTime = (int) (System.currentTimeMillis() / 1000L);
        ended = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void prepare() {
    }

    public boolean isWaiting() {
        return paused;
    }

    public void setState(boolean p0) {
    }

    /** Walks the local player towards the actor, then waits the pause. */
    public void chase(Actor p0, long p1) {
        if (p0 != null) {
            Actor.moveTo(p0.posX, p0.posY);
        }
        try {
            Thread.sleep(p1);
        } catch (InterruptedException e) {
        }
    }

    public void retry() {
    }

    public void init() {
        resetBase();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Goes for the nearest living creature of the kind, with the flags (performAction). */
    public void sendResult(int p0, int p1) {
        performAction(p0, p1);
    }

    /** Goes to the map and zone and the position there, as travelTo. */
    public void request(int p0, int p1, int p2, int p3) {
        travelTo(p0, p1, p2, p3);
    }

    /** The zone the task's next request goes to (its defaultFrame). */
    public void applyDifficulty(int p0) {
        defaultFrame = p0;
    }

    /** Marks the start of a run, as reset does for the other tasks. */
    public void resetTask() {
        resetBase();
    }

    /** Walks the local player to the map's node of that index. */
    public void goToIndex(int p0) {
        AssetTable.moveToNode(p0);
    }

    public void initTask() {
        resetBase();
    }

    /** Sets where the task goes: the map, the zone and the position there. */
    public void start(int map, int zone, int x, int y) {
        targetMap = map;
        targetZone = zone;
        targetX = x;
        targetY = y;
    }

    // The task's step: each kind of task writes its step under one of these names.
    protected void update() {
    }

    protected void tick() {
    }

    protected void execute() {
    }

    protected void onUpdate() {
    }

    protected void run() {
    }

    /** The target a task picks among the actors near one; a task without targets has none. */
    protected Creature resolveTarget(Actor actor, int range, int startFromBack, Actor notVehicle, boolean local) {
        return null;
    }

    /** Runs one step of this task. */
    public void step() {
        update();
        tick();
        execute();
        onUpdate();
    }

    /** Goes for the nearest living creature of that group, with the action's flags (buildParams). */
    public void performAction(int group, int flags) {
        setMode(flags);
        Actor player = Actor.getLocalPlayer();
        Creature best = null;
        int bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < World.creatures.size(); i++) {
            Creature c = (Creature) World.creatures.elementAt(i);
            if (c != null && c.state != 0 && c.type == group) {
                int d = Math.abs(c.posX - player.posX) + Math.abs(c.posY - player.posY);
                if (d < bestDist) {
                    bestDist = d;
                    best = c;
                }
            }
        }
        if (best != null) {
            Actor.moveTo(best.posX, best.posY);
        }
    }
    public boolean flagged;
    public int label;
}
