package game20;

/**
 * An automatic task: Config.startTask makes it the running one (Config.currentTask), calls begin()
 * once, and then update() on each turn of the task thread until the task is finished or replaced.
 * The fields hold each task's own target: the map and zone it works in, a spot on the map, the
 * actors it acts on. begin() and reset() note when the task started and with how much experience,
 * for the status overlay.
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

    /** Notes the start time and the local player's experience and event time. */
    public void reset() {
        this.startTime = System.currentTimeMillis();
        Actor me = Actor.getLocalPlayer();
        if (me != null) {
            this.startExperience = me.experience;
            this.startEvent = me.lastEventTime;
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
     * Goes to a spot: first to the map (by the shortest route of maps), and once there to the tile
     * x, y. A tile of -1 keeps the current one.
     */
    public void moveTo(int map, int zone, int tileX, int tileY) {
        if (TileMap2.cameraOffset != map) {
            TileMap2.findPath(map);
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
}
