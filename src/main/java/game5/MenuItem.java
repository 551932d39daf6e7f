/*
 * Represents one touchable menu entry: it holds text or an image, a position, a hit-area size, a
 * selection flag and an action id with an optional payload and listener. Each constructor sets x,
 * y and selected from table entry 0, takes the hit size from the BaseScreen2 offsets, and then
 * applies its own arguments. paint draws the item. handlePress uses checkBounds to test the
 * pointer and then calls fire, which passes the action to the listener or, when there is no
 * listener, to the level screen. The integer table is decoded from a string at class load, in the
 * same way as GameBootstrap's table.
 */
package game5;

import javax.microedition.lcdui.Image;

public final class MenuItem {
    /**
     * fire passes actionId and payload here; when this is null, the action goes to
     * World.levelScreen() instead.
     */
    public Listener callback;
    public String text;
    /**
     * Only values above zero are passed on by fire.
     */
    public int actionId;
    public boolean selected;
    public Object payload;
    public int x;
    public int y;
    public Image image;
    public String[] labels;
    private Image normalImage;
    private Image pressedImage;
    /**
     * limitX and limitY give the hit-area size used by checkBounds; they are copied from the
     * BaseScreen2 offsets when the item is built.
     */
    public int limitX;
    public int limitY;
    private static int opaqueValue;
    private static String encodedTable;
    private static int[] numericConstants;

    static {
        // The encoded string must be decoded before initNumericTable parses it.
        initEncodedTable();
        initNumericTable();
    }

    public MenuItem(String text, Listener callback, int actionId, Object payload, int x, int y) {
        // Fields take table-driven defaults first, and the arguments below then overwrite them.
        this.x = numericConstants[0];
        this.y = numericConstants[0];
        limitX = BaseScreen2.offsetX;
        limitY = BaseScreen2.offsetY;
        // selected starts true exactly when table entry 0 is non-zero; later resets use the same
        // rule.
        this.selected = numericConstants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.callback = callback;
        this.payload = payload;
        this.x = x;
        this.y = y;
        limitX = BaseScreen2.offsetX;
        limitY = BaseScreen2.offsetY;
        normalImage = null;
        pressedImage = null;
    }

    public MenuItem(String text, Listener callback, int actionId, Object payload) {
        this.x = numericConstants[0];
        this.y = numericConstants[0];
        limitX = BaseScreen2.offsetX;
        limitY = BaseScreen2.offsetY;
        this.selected = numericConstants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.callback = callback;
        this.payload = payload;
    }

    /**
     * No listener is set, so fire always passes the action to the level screen.
     */
    public MenuItem(String text, int actionId, Object payload) {
        this.x = numericConstants[0];
        this.y = numericConstants[0];
        limitX = BaseScreen2.offsetX;
        limitY = BaseScreen2.offsetY;
        this.selected = numericConstants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.payload = payload;
    }

    public MenuItem(String text, int actionId) {
        this.x = numericConstants[0];
        this.y = numericConstants[0];
        limitX = BaseScreen2.offsetX;
        limitY = BaseScreen2.offsetY;
        this.selected = numericConstants[0] != 0;
        this.text = text;
        this.actionId = actionId;
    }

    public MenuItem(String text, int actionId, int x, int y) {
        this.x = numericConstants[0];
        this.y = numericConstants[0];
        limitX = BaseScreen2.offsetX;
        limitY = BaseScreen2.offsetY;
        this.selected = numericConstants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.x = x;
        this.y = y;
    }

    public final void paint(ScaledGraphics g) {
        if (opaqueValue != opaqueValue) {
            return;
        }
        // An image, when set, takes precedence over the text. It is offset by its size divided by
        // table entry 1 and drawn with table entry 2 as the anchor.
        if (image != null) {
            g.drawImage(image, x + ScaledGraphics.imageWidth(image) / numericConstants[1],
                    y + ScaledGraphics.imageHeight(image) / numericConstants[1],
                    numericConstants[2]);
        } else {
            // Because != compares references, the background is skipped only when text is the same
            // String object as the literal "".
            if (text != "") {
                if (!selected) {
                    g.drawImage(World.itemBackground, x, y, numericConstants[0]);
                } else {
                    g.drawImage(World.itemBackgroundSelected, x, y, numericConstants[0]);
                }
            }
            // The text is drawn whether or not a background was drawn.
            BitmapFont.mainFont.drawString(g, text, x + numericConstants[3],
                    y + numericConstants[4], numericConstants[1]);
        }
    }

    public final boolean checkBounds() {
        if (opaqueValue != opaqueValue) {
            return false;
        }
        // Each check first clears selected, so an item stays highlighted only while the pointer is
        // pressed inside it.
        selected = numericConstants[0] != 0;
        // The tested rectangle starts table entry 2 above and left of the item, and its size is
        // the hit size plus table entry 4.
        if (GameCanvas.isPointerInRect(x - numericConstants[2], y - numericConstants[2],
                limitX + numericConstants[4], limitY + numericConstants[4])) {
            if (GameCanvas.pointerPressed) {
                selected = numericConstants[5] != 0;
            }
            if (GameCanvas.isTouchDown && GameCanvas.isDragging) {
                // Returns true only while a touch is down and dragging inside the rectangle; a
                // press alone only sets selected.
                return numericConstants[5] != 0;
            }
        }
        return numericConstants[0] != 0;
    }

    public final void fire() {
        if (opaqueValue != opaqueValue) {
            return;
        }
        // An actionId of zero or less does nothing.
        if (actionId > 0) {
            if (callback != null) {
                callback.handleEvent(actionId, payload);
            } else {
                World.levelScreen().performAction(actionId, payload);
            }
        }
    }

    public final void handlePress() {
        if (opaqueValue != opaqueValue) {
            return;
        }
        // Items at an x or y of zero or less never respond.
        if (x > 0 && y > 0 && checkBounds()) {
            fire();
            // After firing, the shared pointerPressed flag and selected are reset, so a single
            // press fires at most once.
            GameCanvas.pointerPressed = numericConstants[0] != 0;
            selected = numericConstants[0] != 0;
        }
    }

    private static void initEncodedTable() {
        if (opaqueValue != opaqueValue) {
            return;
        }
        encodedTable = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (opaqueValue != opaqueValue) {
            return null;
        }
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((data[i] & 0xFF) ^ (i * 13 & 0xFF));
            decoded[i] = (byte) ((decoded[i] & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF));
            decoded[i] = (byte) ((decoded[i] & 0xFF) - (key[i & 0x0F] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumericTable() {
        if (opaqueValue != opaqueValue) {
            return;
        }
        String s = encodedTable;
        int size = s.length() / 4;
        numericConstants = new int[size];
        for (int i = 0; i < size; i++) {
            numericConstants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    public String label;
}
