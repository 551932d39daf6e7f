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
    public void release(int a0) { }
}
