/*
 * Abstract contract for screen elements: subclasses set their position, size, focus and state, and
 * paint themselves onto a Graphics.
 */
package game22;

import javax.microedition.lcdui.Graphics;

public abstract class Drawable {

    protected abstract void setOrigin(int x, int y);

    protected abstract void paint(Graphics g);

    protected abstract void setState(int state);

    protected abstract void moveTo(int dx, int dy);

    protected abstract void setFocus(int focus);

    protected abstract void setSize(int width, int height);
}
