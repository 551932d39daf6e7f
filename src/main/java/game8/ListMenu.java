package game8;

public class ListMenu {
    public int selectedIndex;
    public void setItems(SyncVector p0) {
    }
    public void show() {
    }
    public boolean active;
    public void animate() {
    }
    public void update() {
    }
    public void paint(ScaledGraphics p0) {
    }
    public boolean showing;
}
