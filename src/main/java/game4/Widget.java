/*
 * Holds one on-screen control with its text or image, position, bounds, focus state and an action
 * id. Touch input goes through hitTest, which sets focus and reports a completed drag over the
 * widget; onTap then calls fire, which sends the action to the listener or, without one, to the
 * current Board. The static constants table is built before any constructor runs, and every
 * constructor reads it.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class Widget {

    private Image altImage;
    public Object data;
    public boolean focused;
    public int actionId;
    private static String defaultText;
    private static int guard;
    public Image image;
    public int boundsW;
    public int boundsH;
    private Image iconImage;
    public String text;
    public String[] options;
    /**
     * Built from defaultText in the static initializer; slot 0 serves as the zero and false value
     * everywhere.
     */
    private static int[] constants;
    public int posX;
    public int posY;
    public Listener listener;

    public Widget(String text, Listener listener, int actionId, Object data, int x, int y) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.boundsW = BaseScreen2.defaultWidth;
        this.boundsH = BaseScreen2.defaultHeight;
        // Focus starts false only when constants[0] is zero.
        this.focused = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.data = data;
        // Overrides the defaults set above, so the passed coordinates are kept.
        this.posX = x;
        this.posY = y;
        this.boundsW = BaseScreen2.defaultWidth;
        this.boundsH = BaseScreen2.defaultHeight;
        this.iconImage = null;
        this.altImage = null;
    }

    public Widget(String text, Listener listener, int actionId, Object data) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.boundsW = BaseScreen2.defaultWidth;
        this.boundsH = BaseScreen2.defaultHeight;
        this.focused = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.data = data;
    }

    public Widget(String text, int actionId, Object data) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.boundsW = BaseScreen2.defaultWidth;
        this.boundsH = BaseScreen2.defaultHeight;
        this.focused = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.data = data;
    }

    public Widget(String text, int actionId) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.boundsW = BaseScreen2.defaultWidth;
        this.boundsH = BaseScreen2.defaultHeight;
        this.focused = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
    }

    public Widget(String text, int actionId, int x, int y) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.boundsW = BaseScreen2.defaultWidth;
        this.boundsH = BaseScreen2.defaultHeight;
        this.focused = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.posX = x;
        this.posY = y;
    }

    public final void onTap() {

        // Needs both coordinates positive; a widget at 0 on either axis never fires from a tap.
        if (this.posX > 0 && this.posY > 0 && this.hitTest()) {
            this.fire();
            // Clears the global pointer state after firing so the same press cannot fire a second
            // widget.
            GameScreen.pointerDown = constants[0] != 0;
            this.focused = constants[0] != 0;
        }

    }

    public final void fire() {

        // Action ids of zero or less do nothing.
        if (this.actionId > 0) {
            if (this.listener != null) {
                this.listener.accept(this.actionId, this.data);
            } else {
                // Without a listener the current board handles the action.
                Board.current().handle(this.actionId, this.data);
            }
        }

    }

    // Decodes a packed string; the last two bytes hold a checksum of the decoded text.
    private static String decodeBytes(byte[] data) {

        // Same scheme as GameLoader's decoder: per-byte key mixing, then a 16-bit checksum check,
        // returning "" on mismatch.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};

        int i;
        for (i = 0; i < length; ++i) {
            out[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        i = 0;

        int j;
        for (j = 0; j < length; ++j) {
            i = (i * 31 + (out[j] & 255) & '\uffff');
        }

        j = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (i != j) {
            return "";
        } else {
            try {
                return new String(out, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public final void draw(ScaledGraphics g) {

        if (this.image != null) {
            // The image is offset from posX and posY by its size divided by constants[1], using
            // anchor constants[2].
            g.drawImage(this.image, this.posX + ScaledGraphics.getImageWidth(this.image) / constants[1], this.posY + ScaledGraphics.getImageHeight(this.image) / constants[1], constants[2]);
        } else {
            // The comparison is by reference, so text that is the shared "" literal skips the
            // background image.
            if (this.text != "") {
                if (!this.focused) {
                    g.drawImage(Board.normalImage, this.posX, this.posY, constants[0]);
                } else {
                    g.drawImage(Board.focusedImage, this.posX, this.posY, constants[0]);
                }
            }

            // Text is drawn even when empty, with constants[3] and [4] as its offsets.
            BitmapFont.menuFont.drawText(g, this.text, this.posX + constants[3], this.posY + constants[4], constants[1]);
        }

    }

    private static void initDefaults() {

        defaultText = decodeBytes(
                new byte[]{});
    }

    // Unpacks four chars of the packed string into each int.
    private static void initKeyTable() {
        String packed = defaultText;
        // Trailing chars beyond a multiple of four are ignored.
        int count = packed.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; ++i) {
            constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
    }

    static {
        // defaultText must exist before initKeyTable unpacks it.
        initDefaults();
        initKeyTable();
    }

    public final boolean hitTest() {

        // Focus is cleared first, so it stays set only while a press is inside.
        this.focused = constants[0] != 0;
        // Widens the hit box by constants[2] on the left and top and grows the width and height by
        // constants[4].
        if (GameScreen.isTouchInside(this.posX - constants[2], this.posY - constants[2], this.boundsW + constants[4], this.boundsH + constants[4])) {
            if (GameScreen.pointerDown) {
                this.focused = constants[5] != 0;
            }

            // Returns constants[5] only for a held pointer that has moved inside the box; every
            // other case returns constants[0].
            if (GameScreen.pointerHeld && GameScreen.touchMoved) {
                return constants[5] != 0;
            }
        }

        return constants[0] != 0;
    }
    /**
     * No constructor sets these, so they stay 0 until assigned.
     */
    public int touchHeight;
    public int touchWidth;

    /** The pointer is on the widget's touch area. */
    public boolean isTouched() {
        // Uses the exact position and the touch size, with no margin as in hitTest.
        return GameScreen.isTouchInside(this.posX, this.posY, this.touchWidth, this.touchHeight);
    }
}
