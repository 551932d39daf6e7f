/*
 * Abstract screen base: subclasses must implement painting and handlers for key press and release
 * and pointer press, drag and release.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ViewBase {
    protected abstract void onPointerPressed(int x, int y);

    protected abstract void paint(Graphics graphics);

    protected abstract void onKeyPressed(int keyCode);

    protected abstract void onPointerDragged(int x, int y);

    protected abstract void onKeyReleased(int keyCode);

    protected abstract void onPointerReleased(int x, int y);
}
