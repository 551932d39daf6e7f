package game10;

public class BaseTask {
// GEN-BEGIN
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
    protected void activate() {
    }
    public void advanceLevel(int a0, int a1) {
    }
    public void applyBlock(boolean a0) {
    }
    public static int applyFlag(boolean a0) { return 0;
    }
    public void approach(int a0, int a1) {
    }
    public void avoid(Creature a0) {
    }
    public static boolean canBoost() { return false;
    }
    protected void checkConnection() {
    }
    public static void clearQueue() {
    }
    public void complete(boolean a0) {
    }
    protected void execute() {
    }
    public static void finish(boolean a0) {
    }
    public void haltTask() {
    }
    public void handlePause() {
    }
    public void init() {
    }
    public boolean isBlocked(Object a0) { return false;
    }
    public static boolean isBusy() { return false;
    }
    public static boolean isConnected() { return false;
    }
    public static boolean isDone(Unit a0) { return false;
    }
    public boolean isStale(Unit a0) { return false;
    }
    public boolean isStopped(Unit a0) { return false;
    }
    public boolean isWaiting(Unit a0) { return false;
    }
    public void moveTo(int a0, int a1, int a2, int a3) {
    }
    public void moveToward(int a0, int a1) {
    }
    public void moveToward(int a0, int a1, int a2, int a3) {
    }
    public void moveTowards(int a0, int a1, int a2, int a3) {
    }
    public void navigate(int a0, int a1, int a2, int a3) {
    }
    public void navigateTo(int a0, int a1, int a2, int a3) {
    }
    protected void onTick() {
    }
    public void playFrame(int a0, int a1, int a2, int a3) {
    }
    public void prepare() {
    }
    public void prepare(int a0) {
    }
    public void queueAction(int a0, int a1) {
    }
    public static void recycle(Creature a0) {
    }
    public static void refresh() {
    }
    public void request(byte a0, int a1, int a2, int a3) {
    }
    public void request(int a0, int a1, int a2, int a3) {
    }
    public void reset() {
    }
    public void resume() {
    }
    public void run() {
    }
    public static void setActive(boolean a0) {
    }
    public static void setDone(boolean a0) {
    }
    public void setTarget(Creature a0) {
    }
    public static boolean shouldSkip(Unit a0) { return false;
    }
    public boolean shouldStop(Object a0) { return false;
    }
    public void start() {
    }
    public void start(int a0, int a1, int a2, int a3) {
    }
    public void startTask(int a0, int a1, int a2, int a3) {
    }
    public void startTransition(byte a0, int a1, int a2, int a3) {
    }
    public void stop() {
    }
    public void stop(boolean a0) {
    }
    protected void tick() {
    }
    public void travel(int a0) {
    }
    protected void update() {
    }
// GEN-END
}
