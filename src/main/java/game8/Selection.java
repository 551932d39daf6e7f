package game8;

public class Selection extends BaseHandler {
    protected void update() {
    }
    protected Actor selectTarget(Creature creature, int x, int z, Creature other, boolean flag) {
        return null;
    }
    public static TimedSprite activeAnim;
    public static TimedSprite currentAnim;
    public int destMap;
    public int destZone;
    public void standBy() {
    }
    public int pickSkill(int p0, int p1, int p2) {
        return 0;
    }
    public void markTarget(int p0, boolean p1) {
    }
    public static Actor findActorAt(int p0, int p1) {
        return null;
    }
    public int destX;
    public int destY;
    public void finishWith(int p0) {
    }
    public void performAction(int p0, int p1) {
    }
}
