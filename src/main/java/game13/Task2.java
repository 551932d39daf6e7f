package game13;

public class Task2 implements Runnable {
    /** The automatic task that runs now. */
    public static Task2 current;
    private static boolean running;

    /** Starts this task on its own thread; the one before it stops. */
    public void start() {
        current = this;
        running = true;
        startTime = (int) (System.currentTimeMillis() / 1000L);
        onStart();
        new Thread(this).start();
    }

    public void run() {
        while (running && current == this) {
            update();
            execute();
            refresh();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void onStart() {
    }

    protected void update() {
    }

    protected void execute() {
    }

    protected void refresh() {
    }

    public void init() {
        initState();
    }

    public void initState() {
        startTime = (int) (System.currentTimeMillis() / 1000L);
    }

    public static void setRunning(boolean on) {
        running = on;
    }

    public static boolean isRunning() {
        return running;
    }

    public void finish(boolean done) {
        if (current == this) {
            current = null;
            running = false;
        }
    }
    /** The lists it holds, made once. */
    public static SyncVector picked = new SyncVector();
    public static SyncVector queue = new SyncVector();

    /** Empties the queued and the picked targets. */
    public static void clearSelection() {
        queue.removeAllElements();
        picked.removeAllElements();
    }

    /** Queues the actor as a target, once. */
    public static void schedule(Actor2 target) {
        if (target != null && !queue.contains(target)) {
            queue.addElement(target);
        }
    }

    public static Tile2 activeTile;
    public int backSlot;
    public int bagSlot;
    public static Tile2 currentCell;
    public int destMap;
    public int destX;
    public int destY;
    public int destZone;
    public int lines;
    public int margin;
    public static Tile2 nextCell;
    public boolean pathReady;
    public PickupSettings pickupLimits;
    public int rows;
    public int spacing;
    public int spotX;
    public int spotY;
    public int startBorn;
    public int startExp;
    public int startTime;
    public Task2 target;
    public static Tile2 tile;
    public void execute(int a0, int a1, int a2, int a3) {
    }
    /** Whether the unit is gone or has no health left. */
    public boolean isDead(Unit unit) {
        return unit == null || unit.health <= 0;
    }
    /** Whether this task no longer runs. */
    public boolean isFinished(Object unit) {
        return !running || current != this;
    }
    /** Whether the task must stop for the unit: it is dead or the task ended. */
    public boolean isStopped(Unit unit) {
        return isDead(unit) || isFinished(unit);
    }
    /** Goes to the map and zone, then to the point on it. */
    public void moveTo(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
    public void navigateTo(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
    /** The battle's step at the target's map: goes for the nearest living actor of the kind (Selection.goForKind). */
    public void setAction(int kind, int option) {
        Selection.goForKind(kind);
    }
    /** Off the zone of the map, asks for it (AutoPlay.travelTo takes the zone, then the map); in it, walks to the point (where one is given). */
    public void travelTo(int map, int zone, int x, int y) {
        if (TileMap.cellType != map || TileMap.mask != zone) {
            AutoPlay.travelTo(zone, map);
        } else if (x >= 0 && y >= 0) {
            Unit.moveCameraTo(x, y);
        }
    }
}
