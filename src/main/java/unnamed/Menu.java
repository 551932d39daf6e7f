package unnamed;

public class Menu {
    public boolean active;
    public int selectedIndex;
    public void draw(ScaledGraphics a0) {}
    public void resetSelection() {}
    public void setItems(SyncVector a0) {}
    public void tick() {}
    public void update() {}
}
