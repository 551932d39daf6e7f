package game9;
public class View {
    public int frameHold;
    public int frameFlag;
    /** A form's action on the world: the command handler carries it out, as World's actions. */
    public void invoke(int action, Object[] args) {
        MainMenuController.getInstance().handleCommand(action, args);
    }
    public void refresh() {
        World.refresh();
    }
    /** Asks the npc of the id for its menu, in the world's three-value request (as NpcHelper.openMenu with no option). */
    public void release(int a0) {
        World.sendCommand(a0, 0, 0);
    }
}
