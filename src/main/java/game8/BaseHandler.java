package game8;

public class BaseHandler {
    public void reset() {
    }
    public void refresh() {
    }
    protected void update() {
    }
    public static boolean shouldStop() {
        return false;
    }
    public static void register(Actor p0) {
    }
    public static void release(Actor p0) {
    }
    public static void prepare() {
    }
    public static void start(boolean p0) {
    }
    public static TimedSprite selected;
    public static void idleTick() {
    }
    public static void setFlag(boolean p0) {
    }
    public static int isAutoMode() {
        return 0;
    }
    public static boolean canSelect(Creature p0) {
        return false;
    }
    public static void setActive(boolean p0) {
    }
    public static byte targetIndex;
    public static short targetPhase;
    public static void clearTarget() {
    }
    public long startTime;
    public int startExp;
    public int startValue;
    public static SyncVector actors;
    public static void handleDeath(boolean p0) {
    }
    public static boolean isDead(Creature p0) {
        return false;
    }
    public static int targetMap;
    public static byte targetZone;
    public static void navigate(int p0, int p1, int p2, int p3) {
    }
    public static boolean isStunned(Creature p0) {
        return false;
    }
    public static void finishAction(boolean p0) {
    }
    public static int targetX;
    public static int targetY;
    public static void attackAt(int p0, int p1) {
    }
    public static boolean isFinished() {
        return false;
    }
    public static void finish(boolean p0) {
    }
    public static void moveTo(byte p0, int p1, int p2, int p3) {
    }
    public static int app;
    public static void travelTo(int p0, int p1, int p2, int p3) {
    }
    public static int defaultFrame;
    public static void moveTo(int p0, int p1, int p2, int p3) {
    }
    public static int tileX;
    public static int tileY;
    public static boolean solid;
    public static boolean isBlocked(Creature p0) {
        return false;
    }
    public static void applyLevel(int p0, int p1) {
    }
    public boolean frameTable2;
    public int frameIndex;
    public static boolean hasPending() {
        return false;
    }
    public static void setWaiting(boolean p0) {
    }
    public static void resetPending() {
    }
    public static void searchFor(int p0, int p1, int p2, int p3) {
    }
    public static int valueAt(int p0) {
        return 0;
    }
    public static int stage() {
        return 0;
    }
    public static boolean started;
    public static boolean stopped;
    public static boolean completed;
    public static void exitLevel() {
    }
    public static boolean isReady() {
        return false;
    }
    public static void applyStep(int p0) {
    }
    public static int findCandidate() {
        return 0;
    }
    public static void applyAction(int p0) {
    }
    public static void refreshView() {
    }
    public static int chooseSkill(int p0, int p1, int p2) {
        return 0;
    }
    public static boolean clock;
    public static TimedSprite currentTarget;
    public static void chaseTarget(Creature p0, long p1) {
    }
    public static SyncVector selectedIds;
    public static SyncVector selectedUnits;
    public static long lastActionTime;
    public static void flushQueue() {
    }
    public static boolean isBlockedBy(Creature p0) {
        return false;
    }
    public static void setPaused(boolean p0) {
    }
    public static void scheduleStage(int p0, int p1) {
    }
    public static void enterStage(int p0, int p1, int p2, int p3) {
    }
    public static void setAnimation(Actor p0) {
    }
    public static void complete(boolean p0) {
    }
    public static short phase;
    public static byte alpha;
    public static boolean isInterrupted(Creature p0) {
        return false;
    }
    public static void setDone(boolean p0) {
    }
    public static void selectZone(int p0) {
    }
    public WalkTask parent;
    public boolean shouldAbort(Creature p0) {
        return false;
    }
    public void stop(boolean p0) {
    }
    public boolean anyZone;
    public void runAction(int p0) {
    }
    public int islandType;
    public int lastColor;
    public BaseHandler.Options options;
    public void load(int p0, int p1, int p2, int p3) {
    }
    public static final class Options {
        public int maxTargets;
    }
}
