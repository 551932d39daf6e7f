/*
 * Abstract base that declares the hooks a concrete view supplies: resizing, painting into a
 * Graphics, key presses, and pointer press, drag and release.
 */
package game10;

import javax.microedition.lcdui.Graphics;

public abstract class Renderer {
    protected abstract void setSize(int width, int height);
    protected abstract void paintContent(Graphics g);
    protected abstract void onKeyPressed(int keyCode);
    protected abstract void onPointerDragged(int x, int y);
    /**
     * Press receives only an x coordinate, unlike drag and release.
     */
    protected abstract void onPointerPressed(int x);
    protected abstract void onPointerReleased(int x, int y);
}
