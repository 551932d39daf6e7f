/*
 * Declares the callbacks an implementation must provide: painting into a Graphics, plus pointer
 * press, drag and release and key press and release events.
 */
package app.strings;

import javax.microedition.lcdui.Graphics;

public abstract class InputRenderer {
    protected abstract void onDrag(int x, int y);

    protected abstract void paint(Graphics g);

    protected abstract void onKeyPressed(int keyCode);

    protected abstract void onPointerRelease(int x, int y);

    protected abstract void onKeyReleased(int keyCode);

    protected abstract void onPointerPress(int x, int y);
}
