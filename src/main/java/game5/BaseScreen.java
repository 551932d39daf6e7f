package game5;

public class BaseScreen extends BattleScreen {
    // ---- members its callers use (generated; see report)
    public static MenuItem leftUnit;
    public static MenuItem rightUnit;
    public static MenuItem centerUnit;
    public void update() { }
    public void handleInput() { }
    public void handleEvent(final int event, final Object data) { }
    public void enter() { }
    public void render(final ScaledGraphics g) { }
}
