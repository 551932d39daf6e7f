package game8;

/** A task that picks a target among the world's actors. */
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
    /** While the player rests, the task stops it where it stands (BaseHandler.idleTick). */
    public void standBy() {
        idleTick();
    }
    /** The attack mode from the three saved target switches (BaseHandler.chooseSkill). */
    public int pickSkill(boolean first, boolean second, boolean third) {
        return chooseSkill(first, second, third);
    }
    public void markTarget(int p0, boolean p1) {
    }
    /** The world's actor standing at the position, or null. */
    public static Actor findActorAt(int x, int y) {
        for (int i = 0; i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.elementAt(i);
            if (actor.posX == x && actor.posY == y) {
                return actor;
            }
        }
        return null;
    }
    public int destX;
    public int destY;
    public void finishWith(int p0) {
    }
    /**
     * Goes for the nearest actor of the group on the map that is still in play (state not 0, as
     * PlayState's own search tests).
     */
    public void performAction(int group, int skill) {
        Creature player = Creature.getInstance();
        Actor nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.elementAt(i);
            if (actor != null && actor.state != 0 && actor.group == group) {
                int d = Math.abs(actor.posX - player.posX) + Math.abs(actor.posY - player.posY);
                if (d < best) {
                    best = d;
                    nearest = actor;
                }
            }
        }
        setAnimation(nearest);
    }
}
