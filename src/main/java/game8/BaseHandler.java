package game8;

public class BaseHandler {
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
}
