/*
 * Abstract base for drawable components: subclasses handle sizing, painting on an LCDUI Graphics,
 * scrolling, dragging, key presses and pointer presses.
 */
package game7;

import javax.microedition.lcdui.Graphics;

public abstract class Painter {
    protected abstract void setSize(int width, int height);

    protected abstract void paint(Graphics g);

    protected abstract void scrollBy(int i);

    protected abstract void onDrag(int x, int y);

    protected abstract void onKeyPressed(int keyCode);

    protected abstract void onPointerPressed(int x, int y);
}
