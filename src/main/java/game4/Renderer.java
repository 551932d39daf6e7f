package game4;

import javax.microedition.lcdui.Graphics;

public abstract class Renderer
{
    protected abstract void resize(final int p0, final int p1);

    protected abstract void paint(final Graphics p0);

    protected abstract void scroll(final int p0);

    protected abstract void moveCursor(final int p0, final int p1);

    protected abstract void pressKey(final int p0);

    protected abstract void dragTo(final int p0, final int p1);
}
