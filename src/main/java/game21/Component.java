/*
 * Abstract base for drawable elements whose subclasses supply position, painting, size and
 * scrolling; press and release only forward a key code to setAlpha and setPage, so subclasses
 * decide what those keys do.
 */
package game21;

import javax.microedition.lcdui.Graphics;

public abstract class Component {
    protected abstract void setPosition(int x, int y);

    protected abstract void paint(Graphics graphics);

    protected abstract void  setAlpha(int alpha);

    protected abstract void resize(int width, int height);

    protected abstract void setPage(int page);

    protected abstract void scrollTo(int x, int y);

    // Members that callers in the package use.
    public void press(int keyCode) {
        setAlpha(keyCode);
    }
    public void release(int keyCode) {
        setPage(keyCode);
    }
}
