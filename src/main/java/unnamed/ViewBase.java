package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ViewBase {
    protected abstract void onPointerPressed(int i, int j);

    protected abstract void paint(Graphics graphics);

    protected abstract void onKeyPressed(int i);

    protected abstract void onPointerDragged(int i, int j);

    protected abstract void onKeyReleased(int i);

    protected abstract void onPointerReleased(int i, int j);
}
