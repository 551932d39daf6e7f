package game8;

import javax.microedition.lcdui.Image;

/**
 * A selectable entry of a menu or dialog: its label, the listener it reports to with its action
 * id and data, and, for on-screen buttons, the rectangle a tap selects it in.
 */
public class MenuItem {
    public String label;
    public ValueListener listener;
    public int action;
    public Object data;
    public Image icon;
    public int x;
    public int y;
    public int width;
    public int height;
    /** The label broken into lines, where a menu shows it so. */
    public String[] lines;

    public MenuItem(String label, ValueListener listener, int action, Object data) {
        this.label = label;
        this.listener = listener;
        this.action = action;
        this.data = data;
    }

    /** An on-screen button at (x, y), as large as its label. */
    public MenuItem(String label, ValueListener listener, int action, Object data, int x, int y) {
        this(label, listener, action, data);
        this.x = x;
        this.y = y;
        this.width = BitmapFont.fontScore.stringWidth(label);
        this.height = BitmapFont.fontScore.getGlyphHeight();
    }

    /** An item without a listener of its own is the world's: ScrollMenu hands it to World.handleAction. */
    public MenuItem(String label, int action) {
        this(label, World.getInstance(), action, null);
    }

    public MenuItem(String label, int action, Object data) {
        this(label, World.getInstance(), action, data);
    }

    public MenuItem(String label, int action, int x, int y) {
        this(label, World.getInstance(), action, null, x, y);
    }

    /** Whether the pointer is on this button. */
    public boolean checkTouch() {
        return GameView.isTapInRect(this.x, this.y, this.width, this.height);
    }

    public void paint(ScaledGraphics g) {
        if (this.icon != null) {
            g.drawImage(this.icon, this.x, this.y, 0);
        } else if (this.label != null) {
            BitmapFont.fontScore.drawText(g, this.label, this.x, this.y, 0);
        }
    }

    /** Reports the selection to the listener. */
    public void dispatch() {
        if (this.listener != null) {
            this.listener.onEvent(this.action, this.data);
        }
    }
}
