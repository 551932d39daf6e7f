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
    public int mapSolid;
    public int owner;
    public int phase;
    public int phaseT;
    public boolean pixelTable;
    public int rotation;
    public static int selectedSkill;
    public boolean solidMap;
    public int startExp;
    public int startGold;
    public int startTime;
    public int target;
    public int targetMap;
    public int targetPaused;
    public boolean targetSolid;
    public int targetX;
    public int targetY;
    public int targetZone;
    public int xPos;
    public int yPos;
    protected void activate() {
    }
    protected void advanceLevel(int a0, int a1) {
    }
    protected void applyBlock(boolean a0) {
    }
    public static int applyFlag(boolean a0) { return 0;
    }
    protected void approach(int a0, int a1) {
    }
    protected void avoid(Creature a0) {
    }
    public static int canBoost() { return 0;
    }
    protected void checkConnection() {
    }
    public static void clearQueue() {
    }
    protected void complete(boolean a0) {
    }
    protected void execute() {
    }
    public static void finish(boolean a0) {
    }
    protected void haltTask() {
    }
    protected void handlePause() {
    }
    protected void init() {
    }
    protected boolean isBlocked(Object a0) { return false;
    }
    public static boolean isBusy() { return false;
    }
    public static boolean isConnected() { return false;
    }
    public static boolean isDone(Unit a0) { return false;
    }
    protected boolean isStale(int a0) { return false;
    }
    protected int isStopped(Unit a0) { return 0;
    }
    protected boolean isWaiting(Unit a0) { return false;
    }
    protected void moveTo(int a0, int a1, int a2, int a3) {
    }
    protected void moveToward(int a0, int a1) {
    }
    protected void moveTowards(int a0, int a1, int a2, int a3) {
    }
    protected void navigate(int a0, int a1, int a2, int a3) {
    }
    protected void navigateTo(int a0, int a1, int a2, int a3) {
    }
    protected void onTick() {
    }
    protected void playFrame(int a0, int a1, int a2, int a3) {
    }
    public static void prepare() {
    }
    protected void prepare(int a0) {
    }
    protected void queueAction(int a0, int a1) {
    }
    public static void recycle(Creature a0) {
    }
    public static void refresh() {
    }
    protected void request(byte a0, int a1, int a2, int a3) {
    }
    protected void request(int a0, int a1, int a2, int a3) {
    }
    protected void reset() {
    }
    protected void resume() {
    }
    protected void run() {
    }
    public static void setActive(boolean a0) {
    }
    public static void setDone(boolean a0) {
    }
    protected void setTarget(Creature a0) {
    }
    public static boolean shouldSkip(Unit a0) { return false;
    }
    protected boolean shouldStop(Object a0) { return false;
    }
    protected void start() {
    }
    protected void startTask(int a0, int a1, int a2, int a3) {
    }
    protected void startTransition(byte a0, int a1, int a2, int a3) {
    }
    protected void stop(boolean a0) {
    }
    protected void tick() {
    }
    protected void travel(int a0) {
    }
    protected void update() {
    }
// GEN-END
}
