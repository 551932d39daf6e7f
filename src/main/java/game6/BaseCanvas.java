package game6;

import javax.microedition.lcdui.Graphics;

/**
 * A screen drawn on the host canvas (GameCanvas2): the host's paint goes to the screen's
 * paintCanvas.
 */
public abstract class BaseCanvas extends Renderable {

    protected abstract void paintCanvas(Graphics g);

    protected final void paint(Graphics g) {
        paintCanvas(g);
    }
}
