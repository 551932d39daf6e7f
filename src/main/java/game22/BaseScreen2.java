package game22;

public class BaseScreen2 {
    public MenuItem leftSlot;
    public Object rightSlot;
    public MenuItem topSlot;
    public void activate() {}
    public void handleInput() {}
    public void onExit() {}
    public void render(ScaledGraphics p0) {}
}
