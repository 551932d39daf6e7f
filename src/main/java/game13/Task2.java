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
    public boolean isDead(Unit a0) {
        return a0 == null || a0.health <= 0;
    }
    /** Whether this task no longer runs. */
    public boolean isFinished(Object a0) {
        return !running || current != this;
    }
    /** Whether the task must stop for the unit: it is dead or the task ended. */
    public boolean isStopped(Unit a0) {
        return isDead(a0) || isFinished(a0);
    }
    /** Goes to the map and zone, then to the point on it. */
    public void moveTo(int a0, int a1, int a2, int a3) {
        travelTo(a0, a1, a2, a3);
    }
    public void navigateTo(int a0, int a1, int a2, int a3) {
        travelTo(a0, a1, a2, a3);
    }
    /** The battle's step at the target's map: goes for the nearest living actor of the kind (Selection.goForKind). */
    public void setAction(int a0, int a1) {
        Selection.goForKind(a0);
    }
    /** Off the zone of the map, asks for it (AutoPlay.travelTo takes the zone, then the map); in it, walks to the point (where one is given). */
    public void travelTo(int a0, int a1, int a2, int a3) {
        if (TileMap.cellType != a0 || TileMap.mask != a1) {
            AutoPlay.travelTo(a1, a0);
        } else if (a2 >= 0 && a3 >= 0) {
            Unit.moveCameraTo(a2, a3);
        }
    }
}
