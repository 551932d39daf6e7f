/*
 * Holds a clickable menu entry with text, optional icon, position and size, and handles pointer
 * input and drawing for it. activate calls hitTest against the canvas pointer state and, on a hit,
 * fire, which hands the action id and data to the item's listener or, without one, to the current
 * world screen. Every constructor first sets defaults from the constants table and GameMenu sizes
 * before taking its arguments; the table is built at class load from a decoded string, so
 * initStrings runs before codes.
 */
package game9;

import javax.microedition.lcdui.Image;

public final class MenuItem {
    public int actionId;
    public String text;
    public Callback listener;
    public Object data;
    public Image icon;
    public int defaultWidth;
    public int defaultHeight;
    public boolean pressed;
    public int posX;
    public int posY;
    public String[] options;
    private Image normalImage;
    private Image pressedImage;
    private static int guard;
    private static String constantSource;
    private static int[] constants;
    static{ initStrings(); codes(); }

    /**
     * Position and size get defaults first and are then overwritten by the arguments; both images
     * start unset.
     */
    public MenuItem(String text, Callback listener, int actionId, Object data, int posX, int posY) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.defaultWidth = GameMenu.offsetScale;
        this.defaultHeight = GameMenu.activeLayoutCode;
        this.pressed = constants[0]!=0;
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.data = data;
        this.posX = posX;
        this.posY = posY;
        this.defaultWidth = GameMenu.offsetScale;
        this.defaultHeight = GameMenu.activeLayoutCode;
        this.normalImage = null;
        this.pressedImage = null;
    }

    /**
     * Position stays at the table default, so activate does nothing for this item until posX and
     * posY are set positive.
     */
    public MenuItem(String text, Callback action, int actionId, Object data) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.defaultWidth = GameMenu.offsetScale;
        this.defaultHeight = GameMenu.activeLayoutCode;
        this.pressed = constants[0]!=0;
        this.text = text;
        this.actionId = actionId;
        this.listener = action;
        this.data = data;
    }

    /**
     * No listener is set, so fire routes to the current world screen.
     */
    public MenuItem(String text, int actionId, Object data) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.defaultWidth = GameMenu.offsetScale;
        this.defaultHeight = GameMenu.activeLayoutCode;
        this.pressed = constants[0]!=0;
        this.text = text;
        this.actionId = actionId;
        this.data = data;
    }

    public MenuItem(String text, int actionId) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.defaultWidth = GameMenu.offsetScale;
        this.defaultHeight = GameMenu.activeLayoutCode;
        this.pressed = constants[0]!=0;
        this.text = text;
        this.actionId = actionId;
    }

    public MenuItem(String text, int actionId, int posX, int posY) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.defaultWidth = GameMenu.offsetScale;
        this.defaultHeight = GameMenu.activeLayoutCode;
        this.pressed = constants[0]!=0;
        this.text = text;
        this.actionId = actionId;
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * The touch area grows by the third table entry on the top-left and by the fifth on width and
     * height, a margin around the drawn bounds. pressed is reset on every call and set again only
     * while the pointer is active inside the area.
     */
    public final boolean hitTest() {
        if (guard!=guard) { return constants[0]!=0; }
        pressed = constants[0]!=0;
        int top = constants[2];
        int bot = constants[4];
        if (MainCanvas.isPointerInRect(posX - top, posY - top, defaultWidth + bot, defaultHeight + bot)) {
            if (MainCanvas.pointerActive) {
                pressed = constants[5]!=0;
            }
            // A hit needs the pointer both down and moved inside the area; every other case
            // returns the first table entry's truth value.
            if (MainCanvas.pointerDown && MainCanvas.pointerMoved) {
                return constants[5]!=0;
            }
            return constants[0]!=0;
        }
        return constants[0]!=0;
    }

    public final void activate() {
        if (guard!=guard) { return; }
        // Items at zero or negative coordinates are skipped, which keeps the constructors' default
        // position inert.
        if (posX>0 && posY>0) {
            if (hitTest()) {
                fire();
                // After firing, the canvas pointer flag and this item's pressed state are both set
                // from the first table entry.
                MainCanvas.pointerActive = constants[0]!=0;
                pressed = constants[0]!=0;
            }
        }
    }

    public final void fire() {
        if (guard!=guard) { return; }
        // Zero or negative action ids do nothing; a listener takes priority over the screen's
        // handler.
        if (actionId>0) {
            if (listener != null) {
                Callback base = listener;
                int aid = actionId;
                base.invoke(aid, data);
            } else {
                int aid = actionId;
                World.getScreen().handleAction(aid, data);
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] b) {
        if (guard!=guard) { return null; }
        final int n = b.length - 2;
        byte[] r = new byte[n];
        final byte[] k = new byte[]{};
        for (int i = 0; i < n; i++) {
            r[i] = (byte) ((((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
        }
        int h = 0;
        // Rolling hash times 31, kept to 16 bits, must match the big-endian checksum in the last
        // two bytes, or an empty string is returned.
        for (int i = 0; i < n; i++) h = (h * 31 + (r[i] & 0xFF)) & 0xFFFF;
        int crc = ((b[n] & 0xFF) << 8) | (b[n + 1] & 0xFF);
        if (h != crc) return "";
        try {
            return new String(r, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void paint(ScaledGraphics gfx) {
        if (guard!=guard) { return; }
        // An icon replaces the whole look: it is drawn offset from the position by its size
        // divided by the second table entry, and the method returns before any background or text.
        if (icon != null) {
            Image img = icon;
            int dx = posX + ScaledGraphics.getImageWidth(img) / constants[1];
            int dy = posY + ScaledGraphics.getImageHeight(img) / constants[1];
            gfx.drawImage(img, dx, dy, constants[2]);
            return;
        }
        // Empty text skips the background; which background is drawn depends on pressed, as last
        // set by hitTest or activate.
        if (!"".equals(text)) {
            if (!pressed) {
                gfx.drawImage(World.normalBackground, posX, posY, constants[0]);
            } else {
                Image img = World.pressedBackground;
                ScaledGraphics g = gfx;
                g.drawImage(img, posX, posY, constants[0]);
            }
        }
        // Text is drawn with the large font, shifted by the fourth and fifth table entries,
        // whether or not a background was drawn.
        BitmapFont font = BitmapFont.fontLarge;
        ScaledGraphics g = gfx;
        String str = text;
        BitmapFont f = font;
        f.drawText(g, str, posX + constants[3], posY + constants[4], constants[1]);
    }

    private static void initStrings() {
        if (guard!=guard) { return; }
        // The constants table is built from this value, so it is assigned before codes runs.
        constantSource = decodeString(new byte[]{});
    }

    // Packs every four characters of the source string into one int
    private static void codes() {
        if (guard!=guard) { return; }
        String s = constantSource;
        // Characters beyond a multiple of four are ignored, so a 9-character source gives two
        // constants.
        int n = s.length()/4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }
}
