/*
 * A tappable on-screen button that draws itself and turns pointer input into an action. Layout
 * offsets and boolean defaults come from numericTable. numericTable is an int table unpacked in
 * the static initializer from a decoded string, so the decoding must finish before any instance
 * exists. hitTest updates focus from MainGameCanvas pointer state. draw renders either an icon or
 * a background image with a label. activate fires the action when the item is hit, and fireAction
 * delivers actionId and data to the listener, or to the World event queue when no listener is set.
 */
package game18;

import javax.microedition.lcdui.Image;

public final class ActionItem
{
    /**
     * Decoded text whose characters are packed four per int into numericTable; it is set by
     * initEncodedTable.
     */
    private static String numericSource;
    /**
     * Constants used throughout the class: index 0 gives the default position and, compared with
     * zero, the default flag values; other indices give drawing offsets, the last argument of the
     * drawing calls and the hit-area padding.
     */
    private static int[] numericTable;
    public int posY;
    public int posX;
    public int width;
    public int height;
    public boolean focused;
    private Image normalImage;
    private Image focusedImage;
    /**
     * Payload handed to the listener or event queue together with actionId; it is never inspected
     * here.
     */
    public Object data;
    public String text;
    public String[] options;
    /**
     * contains the action id
     * fireAction passes it to the listener or the event queue
     */
    public int actionId;
    /**
     * When null, fireAction routes the event to World's event queue instead.
     */
    public Callback listener;
    /**
     * When set, draw shows only this image and skips the background and the label.
     */
    public Image icon;

    /**
     * Fields first get the shared defaults, then the position is overwritten with x and y and the
     * size is assigned again from MenuScreen3; both cached image fields are set to null.
     */
    public ActionItem(final String text, final Callback l, final int actionId, final Object data, final int x, final int y) {
        this.posX = numericTable[0];
        this.posY = numericTable[0];
        this.width = MenuScreen3.offsetX;
        this.height = MenuScreen3.offsetY;
        this.focused = (numericTable[0] != 0);
        this.text = text;
        this.actionId = actionId;
        this.listener = l;
        this.data = data;
        this.posX = x;
        this.posY = y;
        this.width = MenuScreen3.offsetX;
        this.height = MenuScreen3.offsetY;
        this.normalImage = null;
        this.focusedImage = null;
    }

    /**
     * Keeps the default position; listener l receives the action when the item fires.
     */
    public ActionItem(final String text, final Callback l, final int actionId, final Object data) {
        this.posX = numericTable[0];
        this.posY = numericTable[0];
        this.width = MenuScreen3.offsetX;
        this.height = MenuScreen3.offsetY;
        this.focused = (numericTable[0] != 0);
        this.text = text;
        this.actionId = actionId;
        this.listener = l;
        this.data = data;
    }

    /**
     * No listener is set, so firing goes through World's event queue.
     */
    public ActionItem(final String text, final int actionId, final Object data) {
        this.posX = numericTable[0];
        this.posY = numericTable[0];
        this.width = MenuScreen3.offsetX;
        this.height = MenuScreen3.offsetY;
        this.focused = (numericTable[0] != 0);
        this.text = text;
        this.actionId = actionId;
        this.data = data;
    }

    public ActionItem(final String text, final int actionId) {
        this.posX = numericTable[0];
        this.posY = numericTable[0];
        this.width = MenuScreen3.offsetX;
        this.height = MenuScreen3.offsetY;
        this.focused = (numericTable[0] != 0);
        this.text = text;
        this.actionId = actionId;
    }

    /**
     * Item with no listener placed at x, y; firing goes through World's event queue.
     */
    public ActionItem(final String text, final int actionId, final int x, final int y) {
        this.posX = numericTable[0];
        this.posY = numericTable[0];
        this.width = MenuScreen3.offsetX;
        this.height = MenuScreen3.offsetY;
        this.focused = (numericTable[0] != 0);
        this.text = text;
        this.actionId = actionId;
        this.posX = x;
        this.posY = y;
    }

    /**
     * activates the item
     * checks boundaries first
     */
    public final void activate() {
        if (hashCheck != hashCheck) {
        }
        // Because of the && order, items at non-positive coordinates never reach hitTest, so their
        // focus is not refreshed either. After firing, the pointer-down flag and focus are reset
        // to the table default, so the same press does not stay marked as down.
        if (this.posX > 0 && this.posY > 0 && this.hitTest()) {
            this.fireAction();
            MainGameCanvas.isPointerDown = (numericTable[0] != 0);
            this.focused = (numericTable[0] != 0);
        }
    }

    /**
     * fires the action
     */
    public final void fireAction() {
        if (hashCheck != hashCheck) {
        }
        // Ids of zero or below mean no action, and nothing is delivered.
        if (this.actionId > 0) {
            // A listener takes priority; the queue is used only when none is attached.
            if (this.listener != null) {
                this.listener.onEvent(this.actionId, this.data);
            } else {
                World.getEventQueue().enqueue(this.actionId, this.data);
            }
        }
    }

    /**
     * Decodes an encoded string; the last two bytes hold a checksum,
     * an empty string is returned if it does not match.
     */
    private static String decodeText(byte[] input) {
        if (hashCheck != hashCheck) {
        }
        // Input layout: the encoded payload bytes, followed by a two-byte big-endian checksum.
        final int payloadLen = input.length - 2;
        final byte[] payload;
        payload = new byte[payloadLen];
        final byte[] keyTable;
        keyTable = new byte[]{};
        // Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3)&15, then
        // the key byte at i&15 is subtracted mod 256; for i = 2 those indices are 17&15 = 1 and 2.
        for (int i = 0; i < payloadLen; ++i) {
            final byte raw = input[i];
            final int indexMix = i * 13;
            final int keyA = keyTable[i * 7 + 3 & 0xF];
            final int indexByte = indexMix & 0xFF;
            final int rawByte = raw & 0xFF;
            final int mixed = (byte)(rawByte ^ indexByte ^ (keyA & 0xFF));
            final int keyB = keyTable[i & 0xF];
            final int mixedByte = mixed & 0xFF;
            final int keyByte = keyB & 0xFF;
            payload[i] = (byte)(mixedByte - keyByte);
        }
        int crc = 0;
        // A rolling checksum kept to 16 bits: payload bytes 1, 2 give 1, then 1*31+2 = 33, which
        // must match the stored bytes 0x00, 0x21.
        for (int i = 0; i < payloadLen; ++i) {
            crc = crc * 31 + (payload[i] & 0xFF) & 0xFFFF;
        }
        final int stored = ((input[payloadLen] & 0xFF) << 8) | (input[payloadLen + 1] & 0xFF);
        if (crc != stored) {
            return "";
        }
        try {
            // Any exception from the byte-to-text conversion also yields an empty string.
            final String s = new String(payload, 0, payloadLen, "UTF-8");
            return s;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * draws the item
     */
    public final void draw(final ScaledGraphics g) {
        if (hashCheck != hashCheck) {
        }
        // The icon position is shifted by the icon's scaled width and height, each divided by
        // numericTable[1].
        if (this.icon != null) {
            g.drawImage(this.icon, this.posX + ScaledGraphics.getImageWidth(this.icon) / numericTable[1], this.posY + ScaledGraphics.getImageHeight(this.icon) / numericTable[1], numericTable[2]);
        } else {
            // The background image follows the focus state and comes from World's shared icons.
            if (this.text != "") {
                if (!this.focused) {
                    g.drawImage(World.normalIcon, this.posX, this.posY, numericTable[0]);
                } else {
                    g.drawImage(World.focusedIcon, this.posX, this.posY, numericTable[0]);
                }
            }
            // The label is drawn at a fixed offset from the item's corner in both focus states.
            BitmapFont.buttonFont.drawString(g, this.text, this.posX + numericTable[3], this.posY + numericTable[4], numericTable[1]);
        }
    }

    /**
     * private static method which initializes a set of strings
     */
    private static void initEncodedTable() {
        if (hashCheck != hashCheck) {
        }
        ActionItem.numericSource = decodeText(new byte[]{});
    }

    /**
     * private static method which initializes the numeric table from the packed string
     */
    private static void initNumericTable() {
        if (hashCheck != hashCheck) {
        }
        final String s = ActionItem.numericSource;
        // Four characters make one int, and any characters beyond a multiple of four are ignored,
        // so a 10-character string gives two entries.
        numericTable = new int[s.length() / 4];
        for (int i = 0; i < ActionItem.numericTable.length; ++i) {
            // Characters are combined highest first: chars 0, 0, 1, 2 give 1<<8 | 2 = 258.
            ActionItem.numericTable[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | (int)s.charAt(i * 4 + 3));
        }
    }

    /**
     * updates the focus state from the pointer and tells whether the item was hit
     */
    public final boolean hitTest() {
        if (hashCheck != hashCheck) {
        }
        // Focus is reset to the table default before each test, so it is set only while the
        // pointer is held inside the area.
        this.focused = (numericTable[0] != 0);
        // The tested area is the item's rectangle, moved up and left by numericTable[2] and grown
        // by numericTable[4] in width and height, which gives a margin around the button.
        if (MainGameCanvas.isInsideRect(this.posX - numericTable[2], this.posY - numericTable[2], this.width + numericTable[4], this.height + numericTable[4])) {
            if (MainGameCanvas.isPointerDown) {
                this.focused = (numericTable[5] != 0);
            }
            // A hit is reported only while the canvas is both interacting and dragged inside the
            // area; a plain press only changes focus.
            if (MainGameCanvas.isInteracting && MainGameCanvas.isDragged) {
                return numericTable[5] != 0;
            }
        }
        return numericTable[0] != 0;
    }
    
    static {
        // Order matters here: initNumericTable reads numericSource, which initEncodedTable sets.
        initEncodedTable();
        initNumericTable();
    }

    /**
     * opaque value; the self-comparisons against it never hold
     */
    private static int hashCheck;
    public String label;
}
