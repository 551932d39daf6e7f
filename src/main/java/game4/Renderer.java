/*
 * Abstract base for a screen that paints onto a Graphics and receives key and pointer press,
 * release and drag events, each left to subclasses.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public abstract class Renderer
{
    protected abstract void pointerDragged(final int x, final int y);

    protected abstract void paint(final Graphics g);

    protected abstract void keyPressed(final int keyCode);

    protected abstract void pointerReleased(final int x, final int y);

    protected abstract void keyReleased(final int keyCode);

    protected abstract void pointerPressed(final int x, final int y);
}
