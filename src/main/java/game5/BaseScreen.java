package game5;

public class BaseScreen extends BattleScreen {
    // ---- members its callers use
    public void handleEvent(final int event, final Object data) { }
}
