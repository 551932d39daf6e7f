package game12;

public class PopupMenu {
    public int selectedValue;
    public boolean visible;

    public void setItems(ItemList p0) {
    }

    public void show() {
    }

    public void update() {
    }

    public void scroll() {
    }

    public void paint(ScaledGraphics p0) {
    }
}
