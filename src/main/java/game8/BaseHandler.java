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
    public static boolean isAutoMode() {
        return false;
    }
    public static boolean canSelect(Creature p0) {
        return false;
    }
    public static void setActive(boolean p0) {
    }
    public int targetIndex;
    public int targetPhase;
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
    public int targetMap;
    public int targetZone;
    public void navigate(int p0, int p1, int p2, int p3) {
    }
    public boolean isStunned(Creature p0) {
        return false;
    }
    public void finishAction(boolean p0) {
    }
    public int targetX;
    public int targetY;
    public void attackAt(int p0, int p1) {
    }
    public boolean isFinished() {
        return false;
    }
    public void finish(boolean p0) {
    }
    public void moveTo(byte p0, int p1, int p2, int p3) {
    }
    public int app;
    public void travelTo(int p0, int p1, int p2, int p3) {
    }
    public int defaultFrame;
    public void moveTo(int p0, int p1, int p2, int p3) {
    }
    public int tileX;
    public int tileY;
    public boolean solid;
    public boolean isBlocked(Creature p0) {
        return false;
    }
    public void applyLevel(int p0, int p1) {
    }
    public boolean frameTable2;
    public int frameIndex;
    public boolean hasPending() {
        return false;
    }
    public void setWaiting(boolean p0) {
    }
    public void resetPending() {
    }
    public void searchFor(int p0, int p1, int p2, int p3) {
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
    public void exitLevel() {
    }
    public boolean isReady() {
        return false;
    }
    public void applyStep(int p0) {
    }
    public Creature findCandidate() {
        return null;
    }
    public void applyAction(int p0) {
    }
    public void refreshView() {
    }
    public int chooseSkill(int p0, int p1, int p2) {
        return 0;
    }
    public boolean clock;
    public TimedSprite currentTarget;
    public void chaseTarget(Creature p0, long p1) {
    }
    public SyncVector selectedIds;
    public SyncVector selectedUnits;
    public long lastActionTime;
    public void flushQueue() {
    }
    public boolean isBlockedBy(Creature p0) {
        return false;
    }
    public void setPaused(boolean p0) {
    }
    public void scheduleStage(int p0, int p1) {
    }
    public void enterStage(int p0, int p1, int p2, int p3) {
    }
    public void setAnimation(Actor p0) {
    }
    public void complete(boolean p0) {
    }
    public short phase;
    public byte alpha;
    public boolean isInterrupted(Creature p0) {
        return false;
    }
    public void setDone(boolean p0) {
    }
    public void selectZone(int p0) {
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
