package game8;

public class PopupMenu {
    public void paint(ScaledGraphics p0) {
    }
    public void setItems(SyncVector p0) {
    }
}
