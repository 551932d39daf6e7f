package game8;

public class Selection extends BaseHandler {
    protected void update() {
    }
    protected Actor selectTarget(Creature creature, int x, int z, Creature other, boolean flag) {
        return null;
    }
    public static TimedSprite activeAnim;
    public static TimedSprite currentAnim;
    public static int destMap;
    public static int destZone;
    public static boolean isInterrupted(Creature p0) {
        return false;
    }
    public static void finish(boolean p0) {
    }
    public static void standBy() {
    }
    public static int pickSkill(int p0, int p1, int p2) {
        return 0;
    }
    public static void markTarget(int p0, boolean p1) {
    }
    public static Actor findActorAt(int p0, int p1) {
        return null;
    }
    public static int destX;
    public static int destY;
    public static void finishWith(int p0) {
    }
    public static void moveTo(int p0, int p1, int p2, int p3) {
    }
    public static void performAction(int p0, int p1) {
    }
    public void reset() {
    }
}
