package game17;

public class MessagePanel {
    public boolean active;
    public int direction;
    public boolean lowMemory;
    public int selectedIndex;
    public void handleInput() {}
    public void paint(ScaledGraphics p0) {}
    public void refreshSelection() {}
    public void setItems(SyncVector p0) {}
    public void showItems(SyncVector p0) {}
    public void showMenu(SyncVector p0) {}
    public void updateSelection() {}
}
