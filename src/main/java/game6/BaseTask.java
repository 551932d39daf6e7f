package game6;

public class BaseTask {
    public int cycleIndex;
    public boolean frameDelays;
    public static SyncedList items;
    public int messageArg;
    public static SyncedList players;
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
    public static Enemy enemyAt(int p0, int p1) {
        return null;
    }
    public static boolean hasPriority() {
        return false;
    }
    public void init() {
    }
    public static boolean isActive() {
        return false;
    }
    public boolean isBusy() {
        return false;
    }
    public static void notifyRemoved(Enemy p0) {
    }
    protected void onTick() {
    }
    protected void process() {
    }
    public void reset() {
    }
    public static void resetBase() {
    }
    public void resetState() {
    }
    public static void resetTask() {
    }
    public void restore() {
    }
    public void run() {
    }
    public void schedule(int p0) {
    }
    public static void select(Enemy p0) {
    }
    public void setActive(boolean p0) {
    }
    public static void setAuto(boolean p0) {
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
