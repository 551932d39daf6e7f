package game6;

import javax.microedition.lcdui.Graphics;

public abstract class Renderable {

  protected abstract void onPointerDragged(int x, int y);

  protected abstract void paint(Graphics g);

  protected abstract void onKeyPressed(int keyCode);

  protected abstract void onPointerPressed(int x, int y);

  protected abstract void onKeyReleased(int keyCode);

  protected abstract void onPointerReleased(int x, int y);

    // Plays a key press on this screen as if it came from the canvas.
    public void pressKey(int keyCode) {
        onKeyPressed(keyCode);
    }
    public void releaseKey(int keyCode) {
        onKeyReleased(keyCode);
    }
}
