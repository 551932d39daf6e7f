package game9;
public class Controller {
    /** Asks the npc of the id for its menu, in the world's three-value request (as NpcHelper.openMenu with no option). */
    public void apply(int a0) {
        World.sendCommand(a0, 0, 0);
    }
}
