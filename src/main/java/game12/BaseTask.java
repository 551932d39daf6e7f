package game12;

import java.util.Vector;

public class BaseTask {
    public static Sprite3 selected;
    public static Vector selectedList;
    public static Vector targetList;
    public int startTime;
    public int startValue;
    public int startExp;
    public static int goalDifficulty;
    public static int goalLevel;
    public static Sprite3 marker;
    public static Vector group;
    public static Vector targets;

    public static void register(Creature p0) {
    }

    public static boolean isPlayerDead() {
        return false;
    }

    public static boolean canRun() {
        return false;
    }

    public static boolean isBlocked(Actor p0) {
        return false;
    }

    public static void setBlockedState(boolean p0) {
    }

    public static void clear() {
    }

    public static void clearPath() {
    }

    public static void refreshState() {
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

    public boolean isInterrupted(Object p0) {
        return false;
    }

    public void stop(boolean p0) {
    }

    public void travel(int p0, int p1, int p2, int p3) {
    }

    public void cancel() {
    }

    public boolean hasEnded(Player p0) {
        return false;
    }

    public void aimAt(int p0, int p1) {
    }

    public boolean isCancelled() {
        return false;
    }

    public void finish(boolean p0) {
    }

    public void travelTo(byte p0, int p1, int p2, int p3) {
    }

    public void halt(boolean p0) {
    }

    public void enterState(int p0, int p1, int p2, int p3) {
    }

    public void pause() {
    }

    /** The three flags of an action, one bit each. */
    public int buildParams(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }

    public void handleQueue(int p0, boolean p1) {
    }

    public static Creature findCreatureAt(int p0, int p1) {
        return null;
    }

    public void setStatus(int p0) {
    }

    public boolean isFinished(Object p0) {
        return false;
    }

    public boolean isFinished(Actor p0) {
        return false;
    }

    public void setDelay(int p0) {
    }

    public void beginStep(int p0, int p1) {
    }

    public void travelTo(int p0, int p1, int p2, int p3) {
    }

    public boolean isInterrupted(Actor p0) {
        return false;
    }

    public boolean isPlayerBlocked(Object p0) {
        return false;
    }

    public void setPaused(boolean p0) {
    }

    public void navigateTo(int p0, int p1, int p2, int p3) {
    }

    public void startLevel(int p0, int p1, int p2, int p3) {
    }

    public void refresh() {
    }

    public boolean needsRecovery(Actor p0) {
        return false;
    }

    public void recover(boolean p0) {
    }

    public boolean isLeader() {
        return false;
    }

    public void prepareAttack() {
    }

    public void approach(Creature p0) {
    }

    public void roam(int p0, int p1) {
    }

    public void finish() {
    }

    public void reset() {
    }

    public boolean shouldStop(Object p0) {
        return false;
    }

    public void patrolArea(int p0, int p1) {
    }

    public void setGoal(Creature p0) {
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

    public void resetBase() {
    }

    public void setEnabled(boolean p0) {
    }

    public void prepare() {
    }

    public boolean isWaiting() {
        return false;
    }

    public void setState(boolean p0) {
    }

    public void chase(Actor p0, long p1) {
    }

    public void retry() {
    }

    public void init() {
    }

    public void setMode(int p0) {
    }

    public void sendResult(int p0, int p1) {
    }

    public void request(int p0, int p1, int p2, int p3) {
    }

    public void applyDifficulty(int p0) {
    }

    public void resetTask() {
    }

    public void goToIndex(int p0) {
    }

    public void initTask() {
    }

    public void start(int p0, int p1, int p2, int p3) {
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

    public void performAction(int p0, int p1) {
    }
    public boolean flagged;
    public int label;
}
