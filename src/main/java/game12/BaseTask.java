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
    public static void register(Creature creature) {
        targetList.removeElement(creature);
        targets.removeElement(creature);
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
    public static boolean isBlocked(Actor actor) {
        return actor == null || actor.health <= 0;
    }

    /** The player is held: the running task ends, done or not. */
    public static void setBlockedState(boolean done) {
        if (GameSettings.currentScene != null) {
            GameSettings.currentScene.stop(done);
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

    public boolean hasEnded(Player player) {
        return isInterrupted(player);
    }

    /** Goes for the nearest living creature of the kind, with the flags (performAction). */
    public void aimAt(int group, int flags) {
        performAction(group, flags);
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
    public void enterState(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    public void pause() {
        paused = true;
    }

    /** The three flags of an action, one bit each. */
    public int buildParams(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }

    public void handleQueue(int startFromBack, boolean local) {
    }

    /** The living creature of the world nearest to the point, or null. */
    public static Creature findCreatureAt(int x, int y) {
        Creature best = null;
        int bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < World.creatures.size(); i++) {
            Creature c = (Creature) World.creatures.elementAt(i);
            if (c != null && c.health > 0) {
                int d = Math.abs(c.posX - x) + Math.abs(c.posY - y);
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
    public void beginStep(int group, int flags) {
        performAction(group, flags);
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

    public boolean isPlayerBlocked(Object player) {
        return !(player instanceof Actor) || isBlocked((Actor) player);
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

    public void startLevel(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    public void refresh() {
        refreshState();
    }

    /** Whether the actor is down and must be brought back first. */
    public boolean needsRecovery(Actor actor) {
        return actor != null && actor.health <= 0;
    }

    /** The player is down: the task ends. */
    public void recover(boolean done) {
        stop(done);
    }

    /** The local player leads the party: the party's first unit is the player. */
    public boolean isLeader() {
        return World.units.size() > 0
                && ((Unit) World.units.firstElement()).pageId == Actor.getLocalPlayer().attackTarget;
    }

    /** Lets go of the player's target creature once it is down. */
    public void prepareAttack() {
        Actor player = Actor.getLocalPlayer();
        if (player.targetCreature != null && player.targetCreature.health <= 0) {
            player.targetCreature = null;
        }
    }

    /** Walks the local player to the creature. */
    public void approach(Creature creature) {
        Actor.moveTo(creature.posX, creature.posY);
    }

    /** Walks the local player to the point it roams to. */
    public void roam(int x, int y) {
        Actor.moveTo(x, y);
    }

    public void finish() {
        stop(true);
    }

    public void reset() {
        resetBase();
    }

    public boolean shouldStop(Object actor) {
        return isFinished(actor);
    }

    /** Walks the local player to the point of its patrol. */
    public void patrolArea(int x, int y) {
        Actor.moveTo(x, y);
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

    public void setState(boolean done) {
    }

    /** Walks the local player towards the actor, then waits the pause. */
    public void chase(Actor target, long pause) {
        if (target != null) {
            Actor.moveTo(target.posX, target.posY);
        }
        try {
            Thread.sleep(pause);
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
    public void sendResult(int group, int flags) {
        performAction(group, flags);
    }

    /** Goes to the map and zone and the position there, as travelTo. */
    public void request(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    /** The zone the task's next request goes to (its defaultFrame). */
    public void applyDifficulty(int difficulty) {
        defaultFrame = difficulty;
    }

    /** Marks the start of a run, as reset does for the other tasks. */
    public void resetTask() {
        resetBase();
    }

    /** Walks the local player to the map's node of that index. */
    public void goToIndex(int nodeIndex) {
        AssetTable.moveToNode(nodeIndex);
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
