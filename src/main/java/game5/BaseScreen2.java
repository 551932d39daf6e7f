package game5;

public class BaseScreen2 extends BattleScreen {
    public boolean hasEntries;
    public static int offsetX;
    public static int offsetY;
    public MenuItem activeButton;
    public MenuItem emptyButton;
    public MenuItem infoButton;
    public void show() {
        enter();
    }
    public void onShow() { }
    public void handleEvent(int action, Object source) { }
}
