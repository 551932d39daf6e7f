package game18;

import java.util.Vector;

public class ListMenu extends Screen {
    public void activate() {
        // STUB
    }
    public void onEvent(int arg0, Object arg1) {
        // STUB
    }
    public void open() {
        // STUB
    }
    public void paint(ScaledGraphics arg0) {
        // STUB
    }
    public void refresh() {
        // STUB
    }
    public void scroll() {
        // STUB
    }
    public SyncVector items;
    public void setItems(SyncVector arg0) {
        items = arg0;
    }
    public void show() {
        // STUB
    }
    public void update() {
        // STUB
    }
    public int selectedIndex;
    public boolean visible;
    public static void refreshLayout() {
        // STUB
    }
}
