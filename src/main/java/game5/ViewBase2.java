/*
 * Contract for a view: subclasses paint onto an LCDUI Graphics and handle key presses, key
 * releases, and pointer press, drag and release.
 */
package game5;

import javax.microedition.lcdui.Graphics;

public abstract class ViewBase2 {
    protected abstract void onPointerDragged(int x, int y);

    protected abstract void paint(Graphics g);

    protected abstract void onKey(int keyCode);

    protected abstract void onPointerReleased(int x, int y);

    protected abstract void onKeyReleased(int keyCode);

    protected abstract void onPointerPressed(int x, int y);
}
