package game20;

/**
 * An automatic task: Config.startTask makes it the running one (Config.currentTask), calls begin()
 * once, and then update() on each turn of the task thread until the task is finished or replaced.
 * The fields hold each task's own target: the map and zone it works in, a spot on the map, the
 * actors it acts on. begin() and reset() note when the task started and with how much experience,
 * for the status overlay, and the equipment worn then.
 */
public abstract class AbstractTask {
    /** The bounds a follower stays within, and the actors ActionHandler picks and sends. */
    public static Sprite3 bounds;
    public static SynchronizedVector candidates = new SynchronizedVector();
    public static SynchronizedVector chosen = new SynchronizedVector();

    public long startTime;
    public long startExperience;
    public long startEvent;

    public int app;
    public int defaultFrame;
    public int mapId;
    public int layer;
    public int primary;
    public int secondary;
    public int savedOffset;
    public int savedDirection;
    public int targetMap;
    public int targetZone;
    public int targetArea;
    public int targetStage;
    public int targetDirection;
    public int target;
    public int targetX;
    public int targetY;
    public int colorTable;
    public int originX;
    public int originY;
    public int startX;
    public int startY;
    public int x;
    public int y;
    public int width;
    public int height;
    public int fallback;
    public int savedX;
    public int slotIndex;
    public boolean clock;
    public boolean actionKey;
    public boolean actionFlag;
    public boolean groupCheck;
    public boolean debugMode;
    public boolean frameTable;
    public long lastUpdate;
    public Sprite3 currentSprite;
    public Sprite3 selection;
    public SpriteDef options;
    public AbstractTask linkedTask;
    public SynchronizedVector batch = new SynchronizedVector();
    public SynchronizedVector targets = new SynchronizedVector();

    /** One turn of the task. */
    protected abstract void update();

    /** Called once when the task starts. */
    public void begin() {
        reset();
    }

    public void restart() {
        reset();
    }

    /**
     * Notes the start time, the local player's experience and event time, and the equipment it
     * wears (ResourceLoader keeps it on).
     */
    public void reset() {
        this.startTime = System.currentTimeMillis();
        Actor me = Actor.getLocalPlayer();
        if (me != null) {
            this.startExperience = me.experience;
            this.startEvent = me.lastEventTime;
            ResourceLoader.rebuildList();
        }
    }

    /** Runs one turn; Config's task thread calls this for the running task. */
    final void step() {
        update();
    }

    /** True while the given actor is dead. */
    public static boolean isBusy(Actor actor) {
        return actor == null || actor.health <= 0;
    }

    /** Ends the running task. */
    public static void finish(boolean done) {
        Config.currentTask = null;
    }

    public static boolean isRunning() {
        return Config.currentTask != null;
    }

    public static void clearSelection() {
        candidates.removeAllElements();
        chosen.removeAllElements();
    }

    /**
     * Goes to a spot: first to the map (by the shortest route of maps), then to the zone, and once
     * there to the tile x, y. A tile of -1 keeps the current one, a zone of -1 any zone.
     */
    public void moveTo(int map, int zone, int tileX, int tileY) {
        if (TileMap2.cameraOffset != map) {
            TileMap2.findPath(map);
            return;
        }
        if (zone >= 0 && TileMap2.direction != zone) {
            new Downloader(zone, true).run();
            return;
        }
        if (tileX >= 0 || tileY >= 0) {
            Actor.walkTo(tileX, tileY);
        }
    }

    /** Walks up to another actor, then waits the given time. */
    public void moveTowards(Actor actor, long wait) {
        Actor.walkTo(actor.tileX, actor.tileY);
        AppController.sleepQuietly(wait);
    }

    // The fight and walk steps the tasks share.

    /** Counts the ticks of the running task while debugging. */
    public static int tickCount;
    public int stance;
    public int steps;
    public int frameIndex2;
    public boolean following;
    public Mob targetMob;

    /** Debug output runs only while a task runs with debugging on. */
    public static boolean isDebugActive() {
        return Config.debugEnabled && Config.currentTask != null;
    }

    public static void logTick() {
        tickCount++;
    }

    /** A task may act when there is a living local player and no dialog is open. */
    public static boolean isReady() {
        return !isBusy(Actor.getLocalPlayer()) && Config.activeDialog == null;
    }

    /** The task thread is busy elsewhere: only then are pending requests put off. */
    public static boolean canDefer() {
        return Config.currentTask != null && Config.paused;
    }

    /** Stops the local player where it stands. */
    public static void stopMovement() {
        Actor player = Actor.getLocalPlayer();
        player.horizontalSpeed = 0;
        player.verticalSpeed = 0;
    }

    /** An interrupt clears the flag and stops the walk. */
    public static void handleInterrupt() {
        Config.interruptFlag = false;
        stopMovement();
    }

    /** Goes to refill the supplies: the running task holds while Config.refilling is set. */
    public static void refill() {
        Config.refilling = true;
        stopMovement();
    }

    /** Holds the local player where it stands: its own position goes out again. */
    public static void advance() {
        Actor player = Actor.getLocalPlayer();
        if (player != null) {
            PacketSender.getInstance().sendPosition(player.posX, player.posY);
        }
    }

    /** A waypoint at the tile x, y. */
    public static Mob pointAt(int x, int y) {
        Mob point = new Mob();
        point.tileX = x;
        point.tileY = y;
        point.posX = x;
        point.posY = y;
        return point;
    }

    /** The next waypoint from the player towards tx, ty: the target tile itself. */
    protected Mob buildPath(Actor player, int tx, int ty, Actor init, boolean done) {
        return pointAt(tx, ty);
    }

    /** Stands at row y; done ends the task there. */
    public void holdAt(int y, boolean done) {
        targetY = y;
        if (done) {
            finish(true);
        }
    }

    /** The nearest living mob of the given type on the map (any type when type <= 0). */
    public static Mob findMob(int type) {
        Actor player = Actor.getLocalPlayer();
        Mob best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < World.mobs.size(); i++) {
            Mob mob = (Mob) World.mobs.elementAt(i);
            if (mob.health <= 0 || mob.removed || type > 0 && mob.typeId != type) {
                continue;
            }
            int d = Mob.distance(player.tileX, player.tileY, mob.tileX, mob.tileY);
            if (d < bestDistance) {
                bestDistance = d;
                best = mob;
            }
        }
        return best;
    }

    /** The nearest living mob that has the local player as its target. */
    public Mob findTarget() {
        Actor player = Actor.getLocalPlayer();
        Mob best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < World.mobs.size(); i++) {
            Mob mob = (Mob) World.mobs.elementAt(i);
            if (mob.health > 0 && !mob.removed && mob.targetActor == player) {
                int d = Mob.distance(player.tileX, player.tileY, mob.tileX, mob.tileY);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = mob;
                }
            }
        }
        return best;
    }

    public void setTarget(Mob mob) {
        targetMob = mob;
    }

    /** Walks up to the local player's target and attacks it, then waits the given time. */
    public void engageTarget(int wait) {
        Actor target = Actor.getLocalPlayer().target;
        if (target == null) {
            return;
        }
        moveTowards(target, wait);
        PacketSender.getInstance().sendTarget(target.charId);
    }

    /** Attacks the nearest mob of the given type; option is the wait after the attack. */
    public void performAction(int type, int option) {
        Mob mob = findMob(type);
        if (mob != null) {
            Actor.getLocalPlayer().target = mob;
            engageTarget(option);
        }
    }

    /** Hunts on the spot: the chosen mob first, else the nearest one; x, y give the spot to return to. */
    public void huntHere(int x, int y) {
        Mob mob = targetMob != null && targetMob.health > 0 && !targetMob.removed ? targetMob : findMob(0);
        if (mob == null) {
            if (x >= 0 || y >= 0) {
                Actor.walkTo(x, y);
            }
            return;
        }
        Actor.getLocalPlayer().target = mob;
        engageTarget(100);
    }

    /** Some of the equipment noted at the start is no longer worn. */
    public boolean hasPendingWork() {
        return !ResourceLoader.allLoaded();
    }

    /** Puts the noted equipment on again, names an item that is missing, then waits. */
    public void doPendingWork(int wait) {
        String missing = ResourceLoader.requeueAll();
        if (missing != null) {
            Config.showMessage(missing);
        }
        AppController.sleepQuietly(wait);
    }

    /** Before an attack the player stops walking. */
    public void prepareAction() {
        stopMovement();
    }

    /** The attack option from the three flags, one bit each. */
    public int computeIndex(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }

    /** One attack on the nearest mob of the group, with the option. */
    public void moveStep(int group, int option) {
        performAction(group, option);
        steps++;
    }

    public void setStance(int stance) {
        this.stance = stance;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /** Goes back to where the task started. */
    public void retreat() {
        moveTo(savedOffset, savedDirection, startX, startY);
    }

    public void retreatTo(int x, int y) {
        moveTo(savedOffset, savedDirection, x, y);
    }

    /** Steps away from the mob: to the tile on the player's other side. */
    public void evade(Mob mob) {
        Actor player = Actor.getLocalPlayer();
        Actor.walkTo(player.tileX + (player.tileX - mob.tileX), player.tileY);
    }

    /** The task is finished once it is no longer the running one. */
    public boolean isFinished() {
        return Config.currentTask != this;
    }

    /** Back on its spot the task takes up its saved position again. */
    public void restoreState() {
        Actor.walkTo(colorTable, slotIndex);
    }

    /** Goes to the map and zone; the flags say whether to stop there and whether to count the steps anew. */
    public void configureDefault(int map, int zone, boolean stop, boolean recount) {
        mapId = map;
        layer = zone;
        if (recount) {
            steps = 0;
        }
        moveTo(map, zone, -1, -1);
        if (stop) {
            finish(true);
        }
    }

    /** Counts count steps; the task ends once they are done. */
    public void stepBy(int count) {
        if (++steps >= count) {
            finish(true);
        }
    }

    /** Goes on to the given zone of the map the task works on. */
    public void switchZone(int zone) {
        layer = zone;
        moveTo(mapId, zone, -1, -1);
    }

    /** Interacts with the object at x, y: walks there and asks for the interaction. */
    public void interact(int x, int y) {
        Actor.walkTo(x, y);
        World.useObject(x, y, 0);
    }

    /** Takes the local player's state afresh: its target is dropped when dead. */
    public void refreshState() {
        Actor player = Actor.getLocalPlayer();
        if (player.animation != null && (player.animation.health <= 0 || player.animation.removed)) {
            player.animation = null;
        }
    }
}
