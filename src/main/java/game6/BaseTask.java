package game6;

public class BaseTask {
    public int cycleIndex;
    public boolean frameDelays;
    public static SyncedList items = new SyncedList();
    public int messageArg;
    public static SyncedList players = new SyncedList();
    public int slotId;
    public int startExp;
    public int startKills;
    public long startMillis;
    public static Indicator target;
    public String taskId;
    public void begin() {
    }
    public void clearState() {
    }
    protected Enemy createSlot(Unit p0, int p1, int p2, Unit p3, boolean p4) {
        return null;
    }
    // The enemy of the world list standing at (x, y), or null.
    public static Enemy enemyAt(int x, int y) {
        for (int i = 0; World.entities != null && i < World.entities.size(); i++) {
            Object o = World.entities.elementAt(i);
            if (o instanceof Enemy && ((Enemy) o).posX == x && ((Enemy) o).posY == y) {
                return (Enemy) o;
            }
        }
        return null;
    }
    public static boolean hasPriority() {
        return selected != null;
    }
    public void init() {
    }
    // Whether the automatic tasks run (switched by setAuto).
    private static boolean auto;
    // The enemy the tasks picked last (select), cleared when it is removed.
    private static Enemy selected;

    public static boolean isActive() {
        return auto;
    }
    public boolean isBusy() {
        return false;
    }
    public static void notifyRemoved(Enemy enemy) {
        if (selected == enemy) {
            selected = null;
        }
    }
    protected void onTick() {
    }
    protected void process() {
    }
    public void reset() {
    }
    public static void resetBase() {
        resetTask();
        auto = false;
    }
    public void resetState() {
    }
    public static void resetTask() {
        selected = null;
        target = null;
    }
    public void restore() {
    }
    // One step of the task, as the engine's worker runs it: each hook a task overrides.
    public void run() {
        tick();
        update();
        step();
        process();
        onTick();
    }
    public void schedule(int p0) {
    }
    public static void select(Enemy enemy) {
        selected = enemy;
    }
    public void setActive(boolean p0) {
    }
    public static void setAuto(boolean on) {
        auto = on;
    }
    public void setUp() {
    }
    public void start(int p0, int p1, int p2, int p3) {
    }
    protected void step() {
    }
    protected void tick() {
    }
    protected void update() {
    }
}
