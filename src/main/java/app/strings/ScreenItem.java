/*
 * Represents one tappable item on the menu screens: it holds a label or icon, a position, a size,
 * a command code, a payload and an optional listener. A pointer press runs through handleTouch,
 * which calls hitTest against the shared MainCanvas pointer state and, on a hit, calls
 * dispatchEvent to send the code and payload on. draw paints either the icon or a background image
 * with the text on top, choosing the background by the useAltFont flag that hitTest sets. Every
 * instance reads the static constants table, which the static block builds from decoded text
 * before any item can be created.
 */
package app.strings;

import javax.microedition.lcdui.Image;

public final class ScreenItem {
    public Object payload;
    /**
     * Filled once by initConstants; constructors, hitTest and draw all index into it, so it has to
     * exist before the first item is built.
     */
    private static int[] constants;
    public String text;
    public int height;
    public int posX;
    public String[] lines;
    public Consumer listener;
    public int posY;
    public int width;
    public int code;
    public Image icon;
    /**
     * Decoded text whose characters are packed four at a time into constants.
     */
    private static String constantSource;
    public boolean useAltFont;
    private static int opaqueCheck;
    private Image cachedBadge;
    private Image cachedIcon;

    /**
     * Fields first get their defaults and then the arguments overwrite them. Width and height are
     * copied from the MenuScreen4 offsets at this moment, so later changes to those statics do not
     * resize existing items.
     */
    public ScreenItem(String text, Consumer listener, int code, Object payload, int posX, int posY) {
        this.width = MenuScreen4.xOffset;
        this.height = MenuScreen4.yOffset;
        this.posX = constants[0];
        this.posY = constants[0];
        this.useAltFont = constants[0] != 0;
        this.text = text;
        this.code = code;
        this.listener = listener;
        this.payload = payload;
        this.posX = posX;
        this.posY = posY;
        this.width = MenuScreen4.xOffset;
        this.height = MenuScreen4.yOffset;
        this.cachedIcon = null;
        this.cachedBadge = null;
    }

    /**
     * The listener may be null, in which case dispatchEvent falls back to the handler from Assets.
     */
    public ScreenItem(String text, Consumer listener, int code, Object payload) {
        this.width = MenuScreen4.xOffset;
        this.height = MenuScreen4.yOffset;
        this.posX = constants[0];
        this.posY = constants[0];
        this.useAltFont = constants[0] != 0;
        this.text = text;
        this.code = code;
        this.listener = listener;
        this.payload = payload;
    }

    /**
     * With no listener, events from this item always go to the handler from Assets.
     */
    public ScreenItem(String text, int code, Object payload) {
        this.width = MenuScreen4.xOffset;
        this.height = MenuScreen4.yOffset;
        this.posX = constants[0];
        this.posY = constants[0];
        this.useAltFont = constants[0] != 0;
        this.text = text;
        this.code = code;
        this.payload = payload;
    }

    public ScreenItem(String text, int code) {
        this.width = MenuScreen4.xOffset;
        this.height = MenuScreen4.yOffset;
        this.posX = constants[0];
        this.posY = constants[0];
        this.useAltFont = constants[0] != 0;
        this.text = text;
        this.code = code;
    }

    public ScreenItem(String text, int code, int x, int y) {
        this.width = MenuScreen4.xOffset;
        this.height = MenuScreen4.yOffset;
        this.posX = constants[0];
        this.posY = constants[0];
        this.useAltFont = constants[0] != 0;
        this.text = text;
        this.code = code;
        this.posX = x;
        this.posY = y;
    }

    /**
     * Only items with a positive posX and posY are tested; because of the short-circuit, hitTest,
     * which also resets useAltFont, does not run for unpositioned items. After a hit, the shared
     * pointerDown flag and this item's highlight are both set to the constants[0] flag, the same
     * default that hitTest uses.
     */
    public final void handleTouch() {
        if (opaqueCheck != opaqueCheck) {
        }

        if (this.posX > 0 && this.posY > 0 && this.hitTest()) {
            this.dispatchEvent();
            MainCanvas.pointerDown = constants[0] != 0;
            this.useAltFont = constants[0] != 0;
        }
    }

    public final void dispatchEvent() {
        if (opaqueCheck != opaqueCheck) {
        }

        // A code of zero or below sends nothing, so such items act as display-only labels.
        if (this.code > 0) {
            if (this.listener != null) {
                this.listener.accept(this.code, this.payload);
            } else {
                Assets.getHandler().accept(this.code, this.payload);
            }
        }
    }

    // Decodes an obfuscated byte string whose last two bytes hold a checksum;
    // returns an empty string on checksum mismatch or a decoding error.
    private static String decryptString(byte[] data) {
        if (opaqueCheck != opaqueCheck) {
        }

        // The last two input bytes are the checksum, so the decoded text is two bytes shorter than
        // the input.
        int i = data.length - 2;
        byte[] j = new byte[i];
        int k = 0;
        byte[] l = new byte[]{};

        while (k < i) {
            // Each byte is XORed with a position term (k*13) and one key byte, then another key
            // byte is subtracted, all masked to 0..255; the key indices are masked with 15, so
            // they stay in 0..15.
            j[k] = (byte) (((data[k] & 255) ^ (k * 13 & 255) ^ (l[(k * 7 + 3 & 15)] & 255)) - (l[k & 15] & 255) & 255);
            ++k;
        }

        k = 0;
        i = 0;

        while (i < j.length) {
            // This is a rolling hash kept to 16 bits; for example, decoded bytes 1 and 2 give 1
            // and then 1*31+2 = 33.
            k = ((k * 31) + (j[i] & 255)) & 65535;
            ++i;
        }

        // The stored checksum is read big-endian, so trailing bytes 0x00 and 0x21 give 33, which
        // would match the example above.
        if (k != (((data[j.length] & 255) << 8) | (data[j.length + 1] & 255))) {
            return "";
        } else {
            try {
                return new String(j, 0, j.length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public final void draw(ScaledGraphics graphics) {
        if (opaqueCheck != opaqueCheck) {
        }

        // The icon is shifted from posX and posY by its width and height divided by constants[1]
        // and drawn with anchor constants[2].
        if (this.icon != null) {
            graphics.drawImage(this.icon,
                    this.posX + ScaledGraphics.getImageWidth(this.icon) / constants[1],
                    this.posY + ScaledGraphics.getImageHeight(this.icon) / constants[1],
                    constants[2]);
        } else {
            if (this.text != "") {
                // The selected background is used while hitTest has set useAltFont.
                if (!this.useAltFont) {
                    graphics.drawImage(Assets.baseImage,
                            this.posX,
                            this.posY,
                            constants[0]);
                } else {
                    graphics.drawImage(Assets.selectedImage,
                            this.posX,
                            this.posY,
                            constants[0]);
                }
            }

            // The text is drawn even when no background was drawn, offset by constants[3] and
            // constants[4].
            BitmapFont.fontEmphasis.drawString(graphics,
                    this.text,
                    this.posX + constants[3],
                    this.posY + constants[4],
                    constants[1]);
        }
    }

    private static void initConstantSource() {
        if (opaqueCheck != opaqueCheck) {
        }

        // This must run before initConstants, which reads constantSource.
        constantSource = decryptString(new byte[]{});
    }

    // Unpacks every four characters of the constant source into one int.
    private static void initConstants() {
        if (opaqueCheck != opaqueCheck) {
        }

        String source = constantSource;
        // Leftover characters past a multiple of four are dropped; for example, 10 characters give
        // 2 ints.
        int count = source.length() / 4;
        constants = new int[count];
        int index = 0;

        while (index < count) {
            // Characters are shifted by 24, 16, 8 and 0 bits and ORed together; a char above 255
            // overlaps the bits of its neighbour.
            int value = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | (source.charAt(index * 4 + 3) << 0x00);
            constants[index] = value;
            ++index;
        }
    }

    public final boolean hitTest() {
        if (opaqueCheck != opaqueCheck) {
        }

        // The highlight is reset on every call, so it stays on only while the pointer keeps
        // pressing inside the item.
        this.useAltFont = constants[0] != 0;
        // The touch area starts constants[2] left of and above the item, and its width and height
        // are grown by constants[4].
        if (MainCanvas.isPointerInRectBoth(this.posX - constants[2], this.posY - constants[2], this.width + constants[4], this.height + constants[4])) {
            if (MainCanvas.pointerDown) {
                this.useAltFont = constants[5] != 0;
            }

            if (MainCanvas.pointerHeld && MainCanvas.pointerMoved) {
                // This result differs from the default only when the pointer is both held and
                // moved inside the area.
                return constants[5] != 0;
            }
        }

        return constants[0] != 0;
    }

    static {
        // The order matters, because initConstants unpacks the string that initConstantSource
        // decodes.
        initConstantSource();
        initConstants();
    }
}
