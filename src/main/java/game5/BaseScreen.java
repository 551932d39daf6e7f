package game5;

public class BaseScreen extends BattleScreen {
    public void handleEvent(final int event, final Object data) { }
}
