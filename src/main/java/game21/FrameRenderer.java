/*
 * Draws the game's interface chrome onto a ScaledGraphics: soft-key labels along the bottom edge,
 * a bottom bar, outlined or filled boxes with optional decorations, multi-line text blocks and
 * tiled buttons. Every color, offset and anchor comes from one static int table that the static
 * initializer fills once: initStrings turns a byte array into a string, decodeConstants packs that
 * string into ints, and the public color fields are copied from the result. Most methods branch on
 * GameScreen.hasPointerEvents, picking a touch layout with images or a key layout with plain text.
 * They also read layout state from GameScreen, MenuScreen3 and World at call time.
 */
package game21;

import javax.microedition.lcdui.Image;

public final class FrameRenderer {
    /**
     * This field and the next five are copied from constants[22] through constants[27] at class
     * load; they are public and not final, so other code may reassign them later.
     */
    public static int primaryColor;
    public static int secondaryColor;
    public static int highlightColor;
    public static int shadowColor;
    public static int darkColor;
    public static int borderWidth;
    /**
     * Holds decodeString's result; decodeConstants reads it and nothing else in the shown code
     * does.
     */
    private static String constantString;
    /**
     * Shared lookup table indexed by every drawing method; an index means only what its use sites
     * make of it.
     */
    private static int[] constants;
    private static int sentinel;

    static {
        // The order matters: decodeConstants reads constantString, which initStrings sets, and the
        // assignments below read constants. If decodeString returned an empty string the table
        // would have no entries, and constants[22] would throw and fail class initialization.
        initStrings();
        decodeConstants();
        primaryColor = constants[22];
        secondaryColor = constants[23];
        highlightColor = constants[24];
        shadowColor = constants[25];
        darkColor = constants[26];
        borderWidth = constants[27];
    }

    /**
     * Draws up to three soft-key labels: a near the left edge, b at GameScreen.cellWidth and c
     * near the right edge. Any of them may be null and is then skipped. The label row's y is
     * screenHeight minus MenuScreen3.offsetY, so the row moves with that offset. With screenHeight
     * 320 and offsetY 20, text lands at 300 + i + constants[3].
     */
    public static void drawSlots(ScaledGraphics g, UiElement a, UiElement b, UiElement c) {
        if (sentinel != sentinel) {
        }
        // Touch devices get the tiny font and the constants[0] text offset; key devices get the
        // wide font and constants[1].
        BitmapFont font = GameScreen.hasPointerEvents ? BitmapFont.fontTiny : BitmapFont.fontWide;
        int i = GameScreen.hasPointerEvents ? constants[0] : constants[1];
        if (!(GameScreen.hasPointerEvents)) {
            if (a != null)
            {
                font.drawString(g, a.text, constants[2], -MenuScreen3.offsetY + GameScreen.screenHeight + i + constants[3], constants[4]);
            }
            if (b != null)
            {
                font.drawString(g, b.text, GameScreen.cellWidth, -MenuScreen3.offsetY + GameScreen.screenHeight + i + constants[3], constants[5]);
            }
            if (c != null) {
                // A right-hand element with an icon shows the image instead of its text. Its y
                // ignores MenuScreen3.offsetY, unlike every text position here.
                if (c.icon != null) {
                    g.drawImage(c.icon, -constants[2] + GameScreen.screenWidth, -constants[6] + GameScreen.screenHeight, constants[7]);
                    return;
                }
                font.drawString(g, c.text, -constants[2] + GameScreen.screenWidth, -MenuScreen3.offsetY + GameScreen.screenHeight + i + constants[3], constants[1]);
                return;
            }
        } else {
            // A label whose text measures zero width is skipped entirely, background image
            // included.
            if (a != null && font.stringWidth(a.text) > 0) {
                // An element with positive x and y paints itself at its own position; otherwise
                // this method draws a background image plus text at the fixed slot position.
                if (a.x > 0 && a.y > 0) {
                    a.paint(g);
                } else {
                    // Slot a counts as matched when MenuScreen3.activeSlot is 0, b when it equals
                    // constants[1], and c when it equals constants[5]. A matched slot gets
                    // World.iconNormal and the others get World.iconActive.
                    if (MenuScreen3.activeSlot == 0) {
                        g.drawImage(World.iconNormal, constants[1], -MenuScreen3.offsetY + GameScreen.screenHeight + constants[1], constants[4]);
                    } else {
                        g.drawImage(World.iconActive, constants[1], -MenuScreen3.offsetY + GameScreen.screenHeight + constants[1], constants[4]);
                    }
                    font.drawString(g, a.text, constants[8], -MenuScreen3.offsetY + GameScreen.screenHeight + i + constants[3], constants[5]);
                }
            }
            if (b != null && font.stringWidth(b.text) > 0) {
                if (b.x > 0 && b.y > 0) {
                    b.paint(g);
                } else {
                    if (MenuScreen3.activeSlot == constants[1]) {
                        // The image sits constants[8] left of cellWidth, while b's text below is
                        // drawn at cellWidth itself.
                        g.drawImage(World.iconNormal, -constants[8] + GameScreen.cellWidth, -MenuScreen3.offsetY + GameScreen.screenHeight + constants[1], constants[4]);
                    } else {
                        g.drawImage(World.iconActive, -constants[8] + GameScreen.cellWidth, -MenuScreen3.offsetY + GameScreen.screenHeight + constants[1], constants[4]);
                    }
                    font.drawString(g, b.text, GameScreen.cellWidth, -MenuScreen3.offsetY + GameScreen.screenHeight + i + constants[3], constants[5]);
                }
            }
            if (c != null && font.stringWidth(c.text) > 0) {
                if (c.x > 0 && c.y > 0) {
                    c.paint(g);
                    return;
                }
                if (MenuScreen3.activeSlot == constants[5]) {
                    g.drawImage(World.iconNormal, -constants[9] + GameScreen.screenWidth, -MenuScreen3.offsetY + GameScreen.screenHeight + constants[1], constants[4]);
                } else {
                    g.drawImage(World.iconActive, -constants[9] + GameScreen.screenWidth, -MenuScreen3.offsetY + GameScreen.screenHeight + constants[1], constants[4]);
                }
                font.drawString(g, c.text, -constants[8] + GameScreen.screenWidth, -MenuScreen3.offsetY + GameScreen.screenHeight + i + constants[3], constants[5]);
            }
        }
    }

    /**
     * Draws only on key devices; touch devices get nothing. It fills a bottom strip in color
     * constants[4], then draws a constants[1]-high line in color constants[10] just inside the
     * strip's top. With screenHeight 320 and borderWidth 20 the strip starts at y 300.
     */
    public static void drawFrame(ScaledGraphics g) {
        if (sentinel != sentinel) {
        }
        if (!(GameScreen.hasPointerEvents))
        {
            g.setColor(constants[4]);
            g.fillRect(constants[4], GameScreen.screenHeight - borderWidth, GameScreen.screenWidth, borderWidth + constants[1]);
            g.setColor(constants[10]);
            g.fillRect(constants[4], GameScreen.screenHeight - (borderWidth - constants[1]), GameScreen.screenWidth, constants[1]);
            return;
        }
    }

    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        // decodeString treats the last two of these 126 bytes as a checksum, so 124 bytes are
        // decoded. Index 1 is never assigned and stays zero.
        byte[] encoded = new byte[126];
        encoded[0] = (byte) 138;
        encoded[2] = (byte) 194;
        encoded[3] = (byte) 77;
        encoded[4] = (byte) 88;
        encoded[5] = (byte) 254;
        encoded[6] = (byte) 18;
        encoded[7] = (byte) 80;
        encoded[8] = (byte) 231;
        encoded[9] = (byte) 189;
        encoded[10] = (byte) 159;
        encoded[11] = (byte) 226;
        encoded[12] = (byte) 253;
        encoded[13] = (byte) 222;
        encoded[14] = (byte) 34;
        encoded[15] = (byte) 198;
        encoded[16] = (byte) 90;
        encoded[17] = (byte) 208;
        encoded[18] = (byte) 50;
        encoded[19] = (byte) 152;
        encoded[20] = (byte) 104;
        encoded[21] = (byte) 174;
        encoded[22] = (byte) 66;
        encoded[23] = (byte) 33;
        encoded[24] = (byte) 183;
        encoded[25] = (byte) 141;
        encoded[26] = (byte) 79;
        encoded[27] = (byte) 56;
        encoded[28] = (byte) 13;
        encoded[29] = (byte) 14;
        encoded[30] = (byte) 18;
        encoded[31] = (byte) 156;
        encoded[32] = (byte) 42;
        encoded[33] = (byte) 160;
        encoded[34] = (byte) 98;
        encoded[35] = (byte) 205;
        encoded[36] = (byte) 184;
        encoded[37] = (byte) 94;
        encoded[38] = (byte) 178;
        encoded[39] = (byte) 62;
        encoded[40] = (byte) 135;
        encoded[41] = (byte) 147;
        encoded[42] = (byte) 135;
        encoded[43] = (byte) 7;
        encoded[44] = (byte) 213;
        encoded[45] = (byte) 252;
        encoded[46] = (byte) 186;
        encoded[47] = (byte) 98;
        encoded[48] = (byte) 250;
        encoded[49] = (byte) 112;
        encoded[50] = (byte) 3;
        encoded[51] = (byte) 248;
        encoded[52] = (byte) 200;
        encoded[53] = (byte) 14;
        encoded[54] = (byte) 221;
        encoded[55] = (byte) 199;
        encoded[56] = (byte) 87;
        encoded[57] = (byte) 45;
        encoded[58] = (byte) 194;
        encoded[59] = (byte) 149;
        encoded[60] = (byte) 109;
        encoded[61] = (byte) 110;
        encoded[62] = (byte) 244;
        encoded[63] = (byte) 187;
        encoded[64] = (byte) 202;
        encoded[65] = (byte) 64;
        encoded[66] = (byte) 130;
        encoded[67] = (byte) 164;
        encoded[68] = (byte) 24;
        encoded[69] = (byte) 62;
        encoded[70] = (byte) 210;
        encoded[71] = (byte) 73;
        encoded[72] = (byte) 39;
        encoded[73] = (byte) 125;
        encoded[74] = (byte) 223;
        encoded[75] = (byte) 147;
        encoded[76] = (byte) 189;
        encoded[77] = (byte) 158;
        encoded[78] = (byte) 98;
        encoded[79] = (byte) 54;
        encoded[80] = (byte) 154;
        encoded[81] = (byte) 16;
        encoded[82] = (byte) 242;
        encoded[83] = (byte) 59;
        encoded[84] = (byte) 40;
        encoded[85] = (byte) 177;
        encoded[86] = (byte) 182;
        encoded[87] = (byte) 34;
        encoded[88] = (byte) 91;
        encoded[89] = (byte) 2;
        encoded[90] = (byte) 59;
        encoded[91] = (byte) 245;
        encoded[92] = (byte) 182;
        encoded[93] = (byte) 149;
        encoded[94] = (byte) 235;
        encoded[95] = (byte) 210;
        encoded[96] = (byte) 206;
        encoded[97] = (byte) 206;
        encoded[98] = (byte) 34;
        encoded[99] = (byte) 104;
        encoded[100] = (byte) 70;
        encoded[101] = (byte) 240;
        encoded[102] = (byte) 160;
        encoded[103] = (byte) 55;
        encoded[104] = (byte) 199;
        encoded[105] = (byte) 89;
        encoded[106] = (byte) 75;
        encoded[107] = (byte) 5;
        encoded[108] = (byte) 29;
        encoded[109] = (byte) 35;
        encoded[110] = (byte) 90;
        encoded[111] = (byte) 211;
        encoded[112] = (byte) 58;
        encoded[113] = (byte) 176;
        encoded[114] = (byte) 205;
        encoded[115] = (byte) 121;
        encoded[116] = (byte) 181;
        encoded[117] = (byte) 13;
        encoded[118] = (byte) 231;
        encoded[119] = (byte) 70;
        encoded[120] = (byte) 151;
        encoded[121] = (byte) 237;
        encoded[122] = (byte) 47;
        encoded[123] = (byte) 77;
        encoded[124] = (byte) 135;
        encoded[125] = (byte) 121;
        constantString = decodeString(encoded);
    }

    /**
     * Unlike the other drawing methods this one is an instance method. It frames a box and writes
     * text lines centered horizontally at x + width / constants[5]. Each line sits one wide-font
     * height below the previous one, and nothing checks that the lines fit inside height. A null
     * text array throws on text.length.
     */
    public final void drawTextBlock(ScaledGraphics g, int x, int y, int width, int height, String[] text, Image icon) {
        if (sentinel != sentinel) {
        }
        if (icon == null) {
            drawFramedBox(x, y, width, height, g);
            int i = (y + constants[18]) - BitmapFont.fontWide.getHeight();
            for (int j = constants[4]; j < text.length; j++) {
                BitmapFont.fontWide.drawString(g, text[j], x + width / constants[5], i, constants[5]);
                i += BitmapFont.fontWide.getHeight();
            }
        } else {
            // With an icon, the box grows upward by the icon's height while its bottom edge stays
            // at y + height. Text lines are lifted by the same amount to keep them inside it.
            drawFramedBox(x, y - icon.getHeight(), width, height + icon.getHeight(), g);
            g.drawImage(icon, x + width / constants[5], (y + height / constants[5]) - constants[3], constants[19]);
            int i = (y + constants[18]) - BitmapFont.fontWide.getHeight();
            for (int j = constants[4]; j < text.length; j++) {
                BitmapFont.fontWide.drawString(g, text[j], x + width / constants[5], i - icon.getHeight(), constants[5]);
                i += BitmapFont.fontWide.getHeight();
            }
        }
    }

    /**
     * Leaves primaryColor as g's current color after returning, so later draws on g that don't set
     * a color inherit it.
     */
    public static void fillPrimaryRect(int x, int y, int w, int h, ScaledGraphics g) {
        if (sentinel != sentinel) {
        }
        g.setColor(primaryColor);
        g.fillRect(x, y, w, h);
    }

    /**
     * Outlines a region with three nested rectangles in colors constants[4], constants[20] and
     * constants[21], each one step further inward; it does not fill the interior, unlike
     * drawFramedBox. On touch devices it adds image decorations around the edges.
     */
    public static void drawBox(int x, int y, int width, int height, ScaledGraphics canvas) {
        if (sentinel != sentinel) {
        }
        canvas.setColor(constants[4]);
        canvas.drawRect(x - constants[5], y - constants[5], width + constants[0], height + constants[0]);
        canvas.setColor(constants[20]);
        canvas.drawRect(x - constants[1], y - constants[1], width + constants[1], height + constants[1]);
        canvas.setColor(constants[21]);
        canvas.drawRect(x, y, width - constants[1], height - constants[1]);
        if (GameScreen.hasPointerEvents) {
            // The top-left piece is the whole of loadingImages[constants[4]]. The next three calls
            // draw its titleX by bannerHeight top-left region at the other three corners, each
            // with its own transform argument and ConstantTable anchor.
            canvas.drawImage(GameScreen.loadingImages[constants[4]], x - constants[3], y - constants[0], constants[18]);
            canvas.drawRegion(GameScreen.loadingImages[constants[4]], constants[4], constants[4], GameScreen.titleX, GameScreen.bannerHeight, constants[5], x + width + constants[3], y - constants[0], ConstantTable.startIndex);
            canvas.drawRegion(GameScreen.loadingImages[constants[4]], constants[4], constants[4], GameScreen.titleX, GameScreen.bannerHeight, constants[1], x - constants[3], y + height + constants[0], ConstantTable.limit);
            canvas.drawRegion(GameScreen.loadingImages[constants[4]], constants[4], constants[4], GameScreen.titleX, GameScreen.bannerHeight, constants[0], x + width + constants[3], y + height + constants[0], ConstantTable.mode);
            // A second image is centered above the box's top edge.
            canvas.drawImage(GameScreen.loadingImages[constants[1]], x + width / constants[5], y - constants[3], ConstantTable.rowCount);
        }
    }

    // Packs every four chars of the decoded string into one int constant.
    private static void decodeConstants() {
        if (sentinel != sentinel) {
        }
        String str = constantString;
        // Chars beyond the last multiple of four are dropped, so a 30-char string yields 7 ints.
        int count = str.length() / 4;
        constants = new int[count];

        for (int i2 = 0; i2 < count; i2++) {
            // Big-endian packing: chars 0x01, 0x02, 0x03, 0x04 give 0x01020304. Chars are not
            // masked to 8 bits, so any char above 255 would overlap the bits of the next higher
            // byte.
            int aByte = str.charAt(i2 * 4) << 24;
            aByte = aByte | (str.charAt(i2 * 4 + 1) << 16);
            aByte = aByte | (str.charAt(i2 * 4 + 2) << 8);
            aByte = aByte | str.charAt(i2 * 4 + 3);
            constants[i2] = aByte;
        }
    }

    /**
     * Fills the region with primaryColor, then draws the same outline and touch decorations as
     * drawBox. The two bodies repeat each other, so a change to one should be mirrored in the
     * other.
     */
    public static void drawFramedBox(int x, int y, int width, int height, ScaledGraphics canvas) {
        if (sentinel != sentinel) {
        }
        canvas.setColor(primaryColor);
        canvas.fillRect(x, y, width, height);
        canvas.setColor(constants[4]);
        canvas.drawRect(x - constants[5], y - constants[5], width + constants[0], height + constants[0]);
        canvas.setColor(constants[20]);
        canvas.drawRect(x - constants[1], y - constants[1], width + constants[1], height + constants[1]);
        canvas.setColor(constants[21]);
        canvas.drawRect(x, y, width - constants[1], height - constants[1]);
        if (GameScreen.hasPointerEvents) {
            canvas.drawImage(GameScreen.loadingImages[constants[4]], x - constants[3], y - constants[0], constants[18]);
            canvas.drawRegion(GameScreen.loadingImages[constants[4]], constants[4], constants[4], GameScreen.titleX, GameScreen.bannerHeight, constants[5], x + width + constants[3], y - constants[0], ConstantTable.startIndex);
            canvas.drawRegion(GameScreen.loadingImages[constants[4]], constants[4], constants[4], GameScreen.titleX, GameScreen.bannerHeight, constants[1], x - constants[3], y + height + constants[0], ConstantTable.limit);
            canvas.drawRegion(GameScreen.loadingImages[constants[4]], constants[4], constants[4], GameScreen.titleX, GameScreen.bannerHeight, constants[0], x + width + constants[3], y + height + constants[0], ConstantTable.mode);
            canvas.drawImage(GameScreen.loadingImages[constants[1]], x + width / constants[5], y - constants[3], ConstantTable.rowCount);
        }
    }

    /**
     * Like fillPrimaryRect, leaves secondaryColor as g's current color.
     */
    public static void fillSecondaryRect(int x, int y, int w, int h, ScaledGraphics g) {
        if (sentinel != sentinel) {
        }
        g.setColor(secondaryColor);
        g.fillRect(x, y, w, h);
    }

    /**
     * Builds a horizontal button from World.buttonSheet pieces, each constants[12] wide and
     * constants[13] high, taken at source x constants[4]. The pressed flag only picks which source
     * rows are used. The title is drawn at the caller's titleX and titleY and is not centered
     * here.
     */
    public static void drawTitledButton(ScaledGraphics g, boolean pressed, int x, int y, int w, int h, int titleX, int titleY, String title) {
        if (sentinel != sentinel) {
        }
        g.setColor(constants[4]);
        if (pressed) {
            // Pressed: the left cap comes from row constants[11] and the right cap from row
            // constants[14]. The piece at x + w - constants[16] and the middle tiles share row
            // constants[15].
            g.drawRegion(World.buttonSheet, constants[4], constants[11], constants[12], constants[13], constants[4], x, y, constants[4]);
            g.drawRegion(World.buttonSheet, constants[4], constants[14], constants[12], constants[13], constants[4], x + w - constants[12], y, constants[4]);
            g.drawRegion(World.buttonSheet, constants[4], constants[15], constants[12], constants[13], constants[4], x + w - constants[16], y, constants[4]);
            // The middle tile count uses integer division, so a leftover narrower than one tile is
            // left to the end pieces. For example, w 100, constants[16] 20 and constants[12] 8
            // give 10 tiles starting at x + constants[12].
            for (int i = constants[4]; i < (w - constants[16]) / constants[12]; i++) {
                g.drawRegion(World.buttonSheet, constants[4], constants[15], constants[12], constants[13], constants[4], x + constants[12] + i * constants[12], y, constants[4]);
            }
        } else {
            // Unpressed: the caps come from rows constants[4] and constants[17], and the middle
            // tiles and the piece before the right cap come from row constants[13].
            g.drawRegion(World.buttonSheet, constants[4], constants[4], constants[12], constants[13], constants[4], x, y, constants[4]);
            g.drawRegion(World.buttonSheet, constants[4], constants[17], constants[12], constants[13], constants[4], x + w - constants[12], y, constants[4]);
            g.drawRegion(World.buttonSheet, constants[4], constants[13], constants[12], constants[13], constants[4], x + w - constants[16], y, constants[4]);
            for (int i = constants[4]; i < (w - constants[16]) / constants[12]; i++) {
                g.drawRegion(World.buttonSheet, constants[4], constants[13], constants[12], constants[13], constants[4], x + constants[12] + i * constants[12], y, constants[4]);
            }
        }
        // The clip set here stays in force after the method returns, so a caller drawing elsewhere
        // must reset it.
        g.setClip(x + constants[0], y + constants[1], w - constants[3], h - constants[3]);
        BitmapFont.fontWide.drawString(g, title, titleX, titleY, constants[4]);
    }

    /**
     * Draws the same pieces as drawTitledButton, with selected picking the same rows as pressed
     * there. It takes no height and sets no clip, so the title is not clipped to the button.
     */
    public static void drawTabButton(ScaledGraphics g, boolean selected, int x, int y, int w, int titleX, int titleY, String title) {
        if (sentinel != sentinel) {
        }
        g.setColor(constants[4]);
        if (selected) {
            g.drawRegion(World.buttonSheet, constants[4], constants[11], constants[12], constants[13], constants[4], x, y, constants[4]);
            g.drawRegion(World.buttonSheet, constants[4], constants[14], constants[12], constants[13], constants[4], x + w - constants[12], y, constants[4]);
            g.drawRegion(World.buttonSheet, constants[4], constants[15], constants[12], constants[13], constants[4], x + w - constants[16], y, constants[4]);
            for (int i2 = constants[4]; i2 < (w - constants[16]) / constants[12]; i2++) {
                g.drawRegion(World.buttonSheet, constants[4], constants[15], constants[12], constants[13], constants[4], x + constants[12] + i2 * constants[12], y, constants[4]);
            }
        } else {
            g.drawRegion(World.buttonSheet, constants[4], constants[4], constants[12], constants[13], constants[4], x, y, constants[4]);
            g.drawRegion(World.buttonSheet, constants[4], constants[17], constants[12], constants[13], constants[4], x + w - constants[12], y, constants[4]);
            g.drawRegion(World.buttonSheet, constants[4], constants[13], constants[12], constants[13], constants[4], x + w - constants[16], y, constants[4]);
            for (int i2 = constants[4]; i2 < (w - constants[16]) / constants[12]; i2++) {
                g.drawRegion(World.buttonSheet, constants[4], constants[13], constants[12], constants[13], constants[4], x + constants[12] + i2 * constants[12], y, constants[4]);
            }
        }
        BitmapFont.fontWide.drawString(g, title, titleX, titleY, constants[4]);
    }

    // The last two bytes of the data hold a checksum of the decoded bytes.
    private static String decodeString(byte[] data) {
        if (sentinel != sentinel) {
        }
        // The input must hold at least two bytes. Only the bytes before the last two are decoded.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] tab = {};
        for (int i = 0; i < length; i++) {
            // Each output byte comes from its input byte XORed with (i * 13) & 255 and with a tab
            // entry picked by (i * 7 + 3) & 15. A second tab entry picked by i & 15 is then
            // subtracted, and the result is truncated to a byte.
            out[i] = (byte) ((((data[i] & 255) ^ ((i * 13) & 255)) ^ (tab[((i * 7) + 3) & 15] & 255)) - (tab[i & 15] & 255));
        }
        int checksum = 0;
        for (int i2 = 0; i2 < length; i2++) {
            // A 31-multiplier rolling hash kept to 16 bits. Decoded bytes 1 then 2 give 1, then 1
            // * 31 + 2 = 33.
            checksum = ((checksum * 31) + (out[i2] & 255)) & 65535;
        }
        // The stored checksum is big-endian, high byte first. A mismatch returns an empty string
        // instead of throwing.
        if (checksum != ((((data[length] & 255) << 8) | (data[length + 1] & 255)))) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8; any exception returns an empty string.
            return new String(out, 0, length, "UTF-8");
        } catch (Exception E) {
            return "";
        }
    }
}
