package game11;

public abstract class Task {
    public static boolean canPreload() {
        return false;
    }
    public static void handleActor(Creature p0) {
        
    }
    public static void handleInvalidMap() {
        
    }
    public static int isBlocked(Actor p0) {
        return 0;
    }
    public static int isBusy() {
        return 0;
    }
    public static void release(Creature p0) {
        
    }
    public static void runSpecialMode() {
        
    }
    public static void setPaused(boolean p0) {
        
    }
    public static void tick() {
        
    }
    public static FlashingSprite focus;
    public int frame;
    public int page;
    public static boolean selected;
    public int startExp;
    public int startMoney;
    public int startTime;
    public static java.util.Vector unitsA;
    public static java.util.Vector unitsB;
    public static int isReady(Actor p0) {
        return 0;
    }
}
