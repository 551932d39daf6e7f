/*
 * A rectangular menu entry that can be drawn, hit-tested against the pointer and activated. It
 * shows either an icon or a framed text label. Activation sends actionId and data to its Listener,
 * or to Board's timer screen when no listener was given. Its size always comes from MenuScreen3's
 * box dimensions. Its default position and highlight state come from constants decoded once in the
 * static initializer, which every constructor and method reads.
 */
package game10;

import javax.microedition.lcdui.Image;

public final class MenuItem {
    public int x;
    public int y;
    public int width;
    public int height;
    public Image icon;
    public String text;
    public boolean highlighted;
    public int actionId;
    public Listener handler;
    public Object data;
    public String[] subItems;

    private Image bufferImage;
    private Image altBuffer;

    private static String constantsData;
    private static int[] constants;
	
	
	private static int opaqueGuard = 0;
static {
        initStatics();
        initConstants();
    }

    /**
     * The initial position and highlight come from constants[0] and the size from MenuScreen3.
     * Only the constructors that take a Listener set handler.
     */
    public MenuItem(String text, Listener handler, int actionId, Object data) {
        this.width = MenuScreen3.boxWidth;
        this.height = MenuScreen3.boxHeight;
        this.x = constants[0];
        this.y = constants[0];
        this.highlighted = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.handler = handler;
        this.data = data;
    }

    /**
     * Delegates to the listener constructor, then overrides the position with the given
     * coordinates.
     */
    public MenuItem(String text, Listener handler, int actionId, Object data, int x, int y) {
        this(text, handler, actionId, data);
        this.x = x;
        this.y = y;
        this.width = MenuScreen3.boxWidth;
        this.height = MenuScreen3.boxHeight;
        this.bufferImage = null;
        this.altBuffer = null;
    }

    public MenuItem(String text, int actionId, Object data) {
        this.width = MenuScreen3.boxWidth;
        this.height = MenuScreen3.boxHeight;
        this.x = constants[0];
        this.y = constants[0];
        this.highlighted = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.data = data;
    }

    public MenuItem(String text, int actionId) {
        this.width = MenuScreen3.boxWidth;
        this.height = MenuScreen3.boxHeight;
        this.x = constants[0];
        this.y = constants[0];
        this.highlighted = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
    }

    /**
     * The defaults are assigned first and then replaced by the given x and y.
     */
    public MenuItem(String text, int actionId, int x, int y) {
        this.width = MenuScreen3.boxWidth;
        this.height = MenuScreen3.boxHeight;
        this.x = constants[0];
        this.y = constants[0];
        this.highlighted = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.x = x;
        this.y = y;
    }

    private static String decodeString(byte[] encoded) {
        byte[] k = {};
        // Decodes bytes the same way as Bootstrap.decodeString and returns an empty string on a
        // checksum or UTF-8 failure.
        int payloadLen = encoded.length - 2;
        byte[] decoded = new byte[payloadLen];
        for (int i = 0; i < payloadLen; i++) {
            decoded[i] = (byte) (((encoded[i] & 0xFF)
                    ^ ((i * 13) & 0xFF)
                    ^ (k[(i * 7 + 3) & 0x0F] & 0xFF))
                    - (k[i & 0x0F] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((encoded[payloadLen] & 0xFF) << 8)
                | (encoded[payloadLen + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStatics() {
        int g = opaqueGuard; if (g != opaqueGuard) { return; }
        constantsData = decodeString(new byte[]{});
    }

    private static void initConstants() {
        int g = opaqueGuard; if (g != opaqueGuard) { return; }
        String raw = constantsData;
        // Packs four chars per int, most significant first, and drops any trailing partial group.
        constants = new int[raw.length() / 4];
        int i = 0;
        while (i < constants.length) {
            int idx = i * 4;
            constants[i] = (raw.charAt(idx) << 24) | (raw.charAt(idx + 1) << 16)
                    | (raw.charAt(idx + 2) << 8) | raw.charAt(idx + 3);
            i++;
        }
    }

    public final void paint(ScaledGraphics g) {
        int gd = opaqueGuard; if (gd != opaqueGuard) { return; }
        // An icon replaces the frame and label entirely. It is offset from x and y by its own size
        // divided by constants[1].
        if (this.icon != null) {
            g.drawImage(this.icon,
                    this.x + ScaledGraphics.getImageWidth(this.icon) / constants[1],
                    this.y + ScaledGraphics.getImageHeight(this.icon) / constants[1],
                    constants[2]);
            return;
        }
        // This compares references, so the frame is skipped only for the shared empty literal,
        // such as the one Bootstrap passes to its dialog actions.
        if (this.text != "") {
            if (!this.highlighted) {
                g.drawImage(Board.normalFrame, this.x, this.y, constants[0]);
            } else {
                g.drawImage(Board.highlightFrame, this.x, this.y, constants[0]);
            }
        }
        BitmapFont.fontHeading.drawText(g, this.text,
                this.x + constants[3],
                this.y + constants[4], constants[1]);
    }

    public final void dispatchAction() {
        int gd = opaqueGuard; if (gd != opaqueGuard) { return; }
        // Ids of zero or below do nothing. Items built without a handler send their events to
        // Board's timer screen.
        if (this.actionId > 0) {
            if (this.handler != null) {
                this.handler.onEvent(this.actionId, this.data);
            } else {
                Board.getTimerScreen().onEvent(this.actionId, this.data);
            }
        }
    }

    public final void tryActivate() {
        int gd = opaqueGuard; if (gd != opaqueGuard) { return; }
        // Items with a non-positive x or y are never activated from here.
        if (this.x > 0 && this.y > 0) {
            if (this.hitTest()) {
                this.dispatchAction();
                // After an action fires, both the global press flag and this item's highlight are
                // set to the constructors' default value.
                GameCanvas.pointerPressed = constants[0] != 0;
                this.highlighted = constants[0] != 0;
            }
        }
    }

    public final boolean hitTest() {
        int gd = opaqueGuard; if (gd != opaqueGuard) { return false; }
        // Resets the highlight first, so it holds only while the pointer is inside and pressed.
        // The tested box extends constants[2] before x and y and is constants[4] larger than the
        // item's width and height.
        this.highlighted = constants[0] != 0;
        if (GameCanvas.isPointerInside(
                this.x - constants[2], this.y - constants[2],
                this.width + constants[4], this.height + constants[4])) {
            if (GameCanvas.pointerPressed) {
                this.highlighted = constants[5] != 0;
            }
            // Reports a hit only when a key press and a pointer drag are both flagged. Every other
            // case returns the same value as a miss.
            if (GameCanvas.keyPressed && GameCanvas.pointerDragged) {
                return constants[5] != 0;
            }
            return constants[0] != 0;
        }
        return constants[0] != 0;
    }
    public String[] labels;
}
