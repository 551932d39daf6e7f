package game18;

import java.util.Vector;

public class ListMenu extends Screen {
    public void activate() { // MainGameCanvas.hud.activate();
        // STUB
    }
    public void onEvent(int arg0, Object arg1) { // MainGameCanvas.hud.onEvent(intConstants[2], null);
        // STUB
    }
    public void open() { // hud.open();
        // STUB
    }
    public void paint(ScaledGraphics arg0) { // MainGameCanvas.hud.paint(drawer);
        // STUB
    }
    public void refresh() { // MainGameCanvas.hud.refresh();
        // STUB
    }
    public void scroll() { // hud.scroll();
        // STUB
    }
    public SyncVector items;
    public void setItems(SyncVector arg0) { // hud.setItems(items);
        items = arg0;
    }
    public void show() { // MainGameCanvas.hud.show();
        // STUB
    }
    public void update() { // hud.update();
        // STUB
    }
    public int selectedIndex;
    public boolean visible;
    public static void refreshLayout() { // World.getHud().refreshLayout();
        // STUB
    }
}
