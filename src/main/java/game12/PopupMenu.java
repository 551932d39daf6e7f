package game12;

public class PopupMenu {
    public int selectedValue;
    public int visible;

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
