/*
 * Abstract base for screen panels: subclasses supply painting plus handlers for pointer presses
 * and drags, key presses, timed ticks and size changes.
 */
package game19;

import javax.microedition.lcdui.Graphics;

public abstract class ScreenPanel
{
    public ScreenPanel()
    {
    }

    protected abstract void onPointerPress(int x, int y);

    protected abstract void paint(Graphics g);

    protected abstract void onKeyPress(int keyCode);

    protected abstract void onPointerDrag(int x, int y);

    protected abstract void onTick(int elapsedMillis);

    protected abstract void onSizeChanged(int width, int height);
}
