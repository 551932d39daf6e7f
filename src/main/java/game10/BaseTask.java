package game10;

/**
 * The automatic tasks' base: a task runs on its own thread, stepping its hook (execute, update, tick,
 * onTick or activate: each task fills the one it names) until it is stopped or done. The many
 * four-number requests the tasks make (start, moveTo, navigate, ...) all travel to map, zone and
 * point. The static part is the shared task state (done and active flags, the queue, the skills).
 */
public class BaseTask implements Runnable {
    public static Highlight activeSkill;
    public int app;
    public boolean baseStats;
    public boolean clock;
    public int colorTable;
    public static java.util.Vector creatures;
    public static Highlight current;
    public BaseTask currentTask;
    public int defaultFrame;
    public static boolean flagY;
    public int frameIndex;
    public int layer;
    public int mapId;
    public boolean mapSolid;
    public BaseTask owner;
    public int phase;
    public int phaseT;
    public boolean pixelTable;
    public int rotation;
    public static Highlight selectedSkill;
    public boolean solidMap;
    public int startExp;
    public int startGold;
    public int startTime;
    public TaskTarget target;
    public int targetMap;
    public boolean targetPaused;
    public boolean targetSolid;
    public int targetX;
    public int targetY;
    public int targetZone;
    public int xPos;
    public int yPos;

    private static boolean done;
    private static boolean activeFlag;
    private static boolean busy;
    private static java.util.Vector queue = new java.util.Vector();
    private volatile boolean stopped;
    private Thread thread;

    // ---- lifecycle ----

    public void start() {
        this.stopped = false;
        this.prepare();
        this.launch();
    }

    /** Runs the task on its own thread (AutoRunner's and ScheduleController's start() is their set-up, so they are launched apart). */
    void launch() {
        done = false;
        this.thread = new Thread(new Runnable() {
            public void run() {
                loop();
            }
        });
        this.thread.start();
    }

    /** One step (the tasks that override run use it as their own setup instead). */
    public void run() {
        this.step();
    }

    private void step() {
        this.execute();
        this.update();
        this.tick();
        this.onTick();
        this.activate();
        this.checkConnection();
    }

    /** The task's thread: steps until it is stopped, done, or no longer the current task. */
    private void loop() {
        busy = true;
        try {
            while (!this.stopped && !done && Navigator.current == this) {
                this.step();
                AppController.sleepFor(100L);
            }
        } catch (RuntimeException e) {
            AppController.onMessage(String.valueOf(e));
        } finally {
            busy = false;
            if (Navigator.current == this) {
                Navigator.current = null;
            }
        }
    }

    public void stop() {
        this.stopped = true;
        AppController.dispatchState();
    }

    public void stop(boolean finished) {
        done = finished;
        this.stop();
    }

    public void haltTask() {
        this.stop();
    }

    public void complete(boolean finished) {
        this.stop(finished);
    }

    public static void finish(boolean finished) {
        done = finished;
        if (Navigator.current != null) {
            Navigator.current.stop();
        }
    }

    public void init() {
        this.reset();
    }

    public void reset() {
        this.phase = 0;
        this.frameIndex = 0;
        this.startTime = (int) (System.currentTimeMillis() / 1000L);
    }

    public void prepare() {
    }

    public void prepare(int stage) {
        this.phase = stage;
    }

    public void resume() {
        AppController.paused = false;
        AppController.dispatchState();
    }

    public void handlePause() {
        while (AppController.paused && !this.stopped) {
            AppController.sleepFor(500L);
        }
    }

    // ---- the hooks the tasks fill ----

    protected void execute() {
    }

    protected void update() {
    }

    protected void tick() {
    }

    protected void onTick() {
    }

    protected void activate() {
    }

    protected void checkConnection() {
    }

    // ---- travel ----

    /** Goes to the map, then the zone, then walks to the point. */
    public void travelTo(int map, int zone, int x, int y) {
        this.targetMap = map;
        this.targetZone = zone;
        this.targetX = x;
        this.targetY = y;
        if (TileMap.animPhase != map) {
            TileMap.navigateTo(map);
        }
        if (TileMap.animPhase == map && TileMap.rotation != zone) {
            new Downloader(zone, true).run();
        }
        if (x > 0 || y > 0) {
            Unit.moveTo(x, y);
        }
    }

    public void start(int map, int zone, int x, int y) {
        this.travelTo(map, zone, x, y);
    }

    public void startTask(int map, int zone, int x, int y) {
        this.travelTo(map, zone, x, y);
    }

    public void moveTo(int map, int zone, int x, int y) {
        this.travelTo(map, zone, x, y);
    }

    public void navigate(int map, int zone, int x, int y) {
        this.travelTo(map, zone, x, y);
    }

    public void navigateTo(int map, int zone, int x, int y) {
        this.travelTo(map, zone, x, y);
    }

    public void moveToward(int map, int zone, int x, int y) {
        this.travelTo(map, zone, x, y);
    }

    public void moveTowards(int map, int zone, int x, int y) {
        this.travelTo(map, zone, x, y);
    }

    public void request(int map, int zone, int x, int y) {
        this.travelTo(map, zone, x, y);
    }

    public void request(byte map, int zone, int x, int y) {
        this.travelTo(map, zone, x, y);
    }

    public void playFrame(int map, int zone, int x, int y) {
        this.travelTo(map, zone, x, y);
    }

    public void startTransition(byte map, int zone, int x, int y) {
        this.travelTo(map, zone, x, y);
    }

    public void moveToward(int x, int y) {
        this.xPos = x;
        this.yPos = y;
        Unit.moveTo(x, y);
    }

    public void approach(int x, int y) {
        this.moveToward(x, y);
    }

    public void travel(int destination) {
        TileMap.navigateTo(destination);
    }

    public void advanceLevel(int map, int zone) {
        this.travelTo(map, zone, 0, 0);
    }

    public void queueAction(int action, int value) {
        queue.addElement(new int[] {action, value});
    }

    public static void clearQueue() {
        queue.removeAllElements();
    }

    public void setTarget(Creature creature) {
        if (creature != null) {
            this.targetX = creature.posX;
            this.targetY = creature.posY;
        }
    }

    public void avoid(Creature creature) {
        if (creature != null && creature.posX == this.targetX && creature.posY == this.targetY) {
            this.targetX = 0;
            this.targetY = 0;
        }
    }

    public void applyBlock(boolean blocked) {
        this.targetSolid = blocked;
    }

    // ---- checks ----

    public boolean isStopped(Unit unit) {
        return this.stopped || unit == null;
    }

    public boolean isStale(Unit unit) {
        return unit == null || this.stopped;
    }

    public boolean isWaiting(Unit unit) {
        return AppController.paused;
    }

    public boolean shouldStop(Object reason) {
        return this.stopped;
    }

    public boolean isBlocked(Object what) {
        return this.targetSolid;
    }

    public static boolean shouldSkip(Unit unit) {
        return unit == null;
    }

    // ---- shared state ----

    public static boolean isDone(Unit unit) {
        return done;
    }

    public static void setDone(boolean value) {
        done = value;
    }

    public static void setActive(boolean value) {
        activeFlag = value;
        AppController.active = value;
    }

    public static int applyFlag(boolean value) {
        setActive(value);
        return value ? 1 : 0;
    }

    public static boolean isBusy() {
        return busy;
    }

    public static boolean isConnected() {
        return ServerConnection.getInstance().isConnected();
    }

    public static boolean canBoost() {
        return activeFlag;
    }

    public static void refresh() {
        AppController.dispatchState();
    }

    public static void recycle(Creature creature) {
        if (creatures != null) {
            creatures.removeElement(creature);
        }
    }
}
