/*
 * Holds a clickable on-screen control: a label or image at a position, an action id and an
 * optional payload. paint draws the control. onClick combines hitTest, which reads the shared
 * pointer state in GameCanvas and updates focused, with fireAction, which delivers actionId and
 * data to listener or, when none is set, to World.mapScreen(). Layout numbers come from
 * layoutValues, which the static initializer builds from a decoded string before any constructor
 * can run.
 */
package game6;

import javax.microedition.lcdui.Image;

public final class Button {
    public String label;
    public int actionId;
    public Image image;
    public Object data;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public Callback listener;
    public boolean focused;
    private Image imageA;
    private Image imageB;
    private static int buttonGuard;
    private static String layoutSource;
    /**
     * Integers unpacked four characters at a time from layoutSource; index 0 supplies the flag
     * used for every reset of focused, and every constructor reads it, so it must be built before
     * the first Button exists.
     */
    private static int[] layoutValues;
    public String[] options;

    static {
        // initStrings must run first because initButtonInts reads the layoutSource it sets.
        initStrings();
        initButtonInts();
    }

    /**
     * Width and height always come from MenuScreen's item size rather than the caller; x and y
     * replace the default position first taken from layoutValues[0].
     */
    public Button(String label, Callback listener, int actionId, Object data,
            int x, int y) {
        posX = layoutValues[0];
        posY = layoutValues[0];
        width = MenuScreen.itemWidth;
        height = MenuScreen.itemOffsetY;
        focused = layoutValues[0] != 0;
        this.label = label;
        this.actionId = actionId;
        this.listener = listener;
        this.data = data;
        posX = x;
        posY = y;
        width = MenuScreen.itemWidth;
        height = MenuScreen.itemOffsetY;
        imageA = null;
        imageB = null;
    }

    public Button(String label, Callback listener, int actionId, Object data) {
        posX = layoutValues[0];
        posY = layoutValues[0];
        width = MenuScreen.itemWidth;
        height = MenuScreen.itemOffsetY;
        focused = layoutValues[0] != 0;
        this.label = label;
        this.actionId = actionId;
        this.listener = listener;
        this.data = data;
    }

    /**
     * Leaves listener null, so fireAction routes this button's events to World.mapScreen().
     */
    public Button(String label, int actionId, Object data) {
        posX = layoutValues[0];
        posY = layoutValues[0];
        width = MenuScreen.itemWidth;
        height = MenuScreen.itemOffsetY;
        focused = layoutValues[0] != 0;
        this.label = label;
        this.actionId = actionId;
        this.data = data;
    }

    /**
     * Also leaves listener and data null, so events reach World.mapScreen() with a null payload.
     */
    public Button(String label, int actionId) {
        posX = layoutValues[0];
        posY = layoutValues[0];
        width = MenuScreen.itemWidth;
        height = MenuScreen.itemOffsetY;
        focused = layoutValues[0] != 0;
        this.label = label;
        this.actionId = actionId;
    }

    public Button(String label, int actionId, int x, int y) {
        posX = layoutValues[0];
        posY = layoutValues[0];
        width = MenuScreen.itemWidth;
        height = MenuScreen.itemOffsetY;
        focused = layoutValues[0] != 0;
        this.label = label;
        this.actionId = actionId;
        posX = x;
        posY = y;
    }

    public final void onClick() {
        if (buttonGuard != buttonGuard) {
            return;
        }
        // A button at x or y of 0 or less never responds here, even if hitTest would succeed;
        // after firing, the global pointerDown and this button's focus are reset to the
        // layoutValues[0] flag.
        if (posX > 0 && posY > 0 && hitTest()) {
            fireAction();
            GameCanvas.pointerDown = layoutValues[0] != 0;
            focused = layoutValues[0] != 0;
        }
    }

    public final void fireAction() {
        if (buttonGuard != buttonGuard) {
            return;
        }
        // Zero or negative action ids do nothing; a set listener takes precedence over the map
        // screen.
        if (actionId > 0) {
            if (listener != null) {
                listener.onEvent(actionId, data);
            } else {
                World.mapScreen().onEvent(actionId, data);
            }
        }
    }

    private static String decodeUtf8Text(byte[] encoded) {
        if (buttonGuard != buttonGuard) {
            return null;
        }
        // The last two bytes are a big-endian 16-bit checksum, not text, so the payload is two
        // bytes shorter than the input.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of i*13 and a key byte chosen by (i*7+3) mod
            // 16, then a key byte chosen by i mod 16 is subtracted; e.g. at i=2 the mask is 26 and
            // key positions 1 and 2 are used.
            decoded[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF)
                    ^ (key[i * 7 + 3 & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF));
        }
        // Rolling hash sum*31 plus byte, kept to 16 bits, e.g. bytes 1 then 2 give 33; a mismatch
        // with the stored checksum yields an empty string instead of garbled text.
        int sum1 = 0;
        for (int i = 0; i < len; i++) {
            sum1 = (sum1 * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int sum2 = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (sum1 != sum2) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void paint(ScaledGraphics g) {
        if (buttonGuard != buttonGuard) {
            return;
        }
        if (image != null) {
            // An image replaces both background and label; it is drawn shifted by its own size
            // divided by layoutValues[1], with layoutValues[2] as the anchor.
            g.drawImage(image,
                    posX + ScaledGraphics.imageWidth(image) / layoutValues[1],
                    posY + ScaledGraphics.imageHeight(image) / layoutValues[1],
                    layoutValues[2]);
        } else {
            // The background is drawn only when label is not the same object as the "" literal,
            // choosing the focused image while focused is set.
            if (label != "") {
                if (!focused) {
                    g.drawImage(World.buttonImage, posX, posY, layoutValues[0]);
                } else {
                    g.drawImage(World.buttonFocusedImage, posX, posY, layoutValues[0]);
                }
            }
            // The label text is drawn whenever there is no image, even if no background was
            // painted, inset by layoutValues[3] and layoutValues[4].
            BitmapFont.fontE.drawText(g, label, posX + layoutValues[3],
                    posY + layoutValues[4], layoutValues[1]);
        }
    }

    private static void initStrings() {
        if (buttonGuard != buttonGuard) {
            return;
        }
        layoutSource = decodeUtf8Text(new byte[] {});
    }

    private static void initButtonInts() {
        if (buttonGuard != buttonGuard) {
            return;
        }
        String s = layoutSource;
        int count = s.length() / 4;
        layoutValues = new int[count];
        for (int i = 0; i < count; i++) {
            // Each group of four characters forms one int with shifts of 24, 16, 8 and 0, e.g.
            // codes 0, 0, 1, 2 give 258; characters left over beyond a multiple of four are
            // ignored.
            layoutValues[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Returns the layoutValues[5] flag only when the pointer is down and dragged inside the
     * button's rectangle, enlarged by moving its corner up-left by layoutValues[2] and growing
     * width and height by layoutValues[4]; every other case returns the layoutValues[0] flag. It
     * also rewrites focused on every call, setting it from layoutValues[5] while the pointer is
     * down inside, so focus changes even when no click results.
     */
    public final boolean hitTest() {
        if (buttonGuard != buttonGuard) {
            return false;
        }
        focused = layoutValues[0] != 0;
        if (GameCanvas.pointerInScreen(posX - layoutValues[2],
                posY - layoutValues[2], width + layoutValues[4],
                height + layoutValues[4])) {
            if (GameCanvas.pointerDown) {
                focused = layoutValues[5] != 0;
            }
            if (GameCanvas.pointerDown && GameCanvas.dragged) {
                return layoutValues[5] != 0;
            }
        }
        return layoutValues[0] != 0;
    }
}
