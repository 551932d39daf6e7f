package game23;

import javax.microedition.lcdui.Graphics;

public abstract class Panel {
   protected abstract void onPointerPressed(int x, int y);

   protected abstract void paint(Graphics g);

   protected abstract void onKeyPressed(int keyCode);

   protected abstract void onPointerDragged(int x, int y);

   protected abstract void onKeyReleased(int keyCode);

   protected abstract void onPointerReleased(int x, int y);
    public Object hoverItem;
    public Object selectedItem;
    /** A key press the game makes itself, handled as the player's. */
    public void pressKey(int keyCode) {
        onKeyPressed(keyCode);
    }
    /** Does nothing: the panel's refresh after an item move. */
    public void refresh() {
    }
    public void releaseKey(int keyCode) {
        onKeyReleased(keyCode);
    }
}
