/*
 * Declares the callbacks a UI element must implement: painting to a Graphics, key down and up by
 * key code, and pointer press, move and release at x, y.
 */
package game20;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {

    protected abstract void paint(
        final Graphics g);

    protected abstract void onKeyDown(
        final int keyCode);

    protected abstract void onKeyUp(
        final int keyCode);

    protected abstract void onPress(
        final int pointerX, final int pointerY);

    protected abstract void onPointerMove(
        final int pointerX, final int pointerY);

    protected abstract void onPointerRelease(
        final int pointerX, final int pointerY);
}
