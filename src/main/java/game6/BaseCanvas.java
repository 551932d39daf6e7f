package game6;

import javax.microedition.lcdui.Graphics;

/**
 * A screen drawn on the host canvas (GameCanvas2): the host hands on paint, keys and pointer
 * events under the Renderable names; this class gives them to the screen's own handlers.
 */
public abstract class BaseCanvas extends Renderable {

    protected abstract void paintCanvas(Graphics g);

    protected abstract void onPointerDragged(int x, int y);

    protected abstract void onKeyReleased(int keyCode);

    protected final void paint(Graphics g) {
        paintCanvas(g);
    }

    protected final void onSizeChanged(int x, int y) {
        onPointerDragged(x, y);
    }

    protected final void onItemSelected(int keyCode) {
        onKeyReleased(keyCode);
    }
}
