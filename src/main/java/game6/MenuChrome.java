/*
 * Draws the menu chrome for the game's screens: soft-key labels or touch buttons along the bottom
 * edge, a bottom divider strip, filled and framed panels, and tiled caption bars with text. Every
 * numeric layout and colour value comes from constTable. The static initializer fills that table
 * once, at class load, by decoding a byte array into a string and packing each group of four chars
 * into an int, and it copies fixed slots into the public fields. The drawing methods also read
 * shared state from GameCanvas (pointerEnabled, screen size, hudImages), MenuScreen (itemOffsetY,
 * selection) and World (cursor images, frameSheet), so that state must be ready before any draw
 * call.
 */
package game6;

import javax.microedition.lcdui.Image;

public final class MenuChrome {
    /**
     * Fill colour used by fillPanel and drawPanel, copied from table slot 22 at class load.
     */
    public static int borderColorA;
    /**
     * Fill colour used by fillHighlight, copied from table slot 23.
     */
    public static int borderColorB;
    /**
     * insetX, insetY and spacing are copied from slots 24, 25 and 26 at class load; nothing in
     * this class reads them.
     */
    public static int insetX;
    public static int insetY;
    public static int spacing;
    /**
     * Height of the bottom strip drawn by drawDividers, copied from slot 27.
     */
    public static int thickness;
    /**
     * Decoded layout and colour constants, indexed by fixed slot numbers throughout the class; it
     * is built only once, in the static initializer.
     */
    private static int[] constTable;
    private static int __sentinel;
    /**
     * String produced by decodeString; it becomes the empty string when the checksum check fails.
     */
    private static String encodedConstants;

    /**
     * Draws up to three bottom-edge items for the left, middle and right positions, and a null
     * button is simply skipped. Key mode draws plain labels with fontO. Touch mode uses fontE and
     * gives each position a cursor image beside its label, unless the button has its own position
     * and paints itself. Every label's y is screenHeight minus MenuScreen.itemOffsetY plus slot 3
     * plus baseY, so changing itemOffsetY moves all three together.
     */
    public static void drawItemIndicators(ScaledGraphics g, Button leftBtn, Button midBtn, Button rightBtn) {
        if (__sentinel != __sentinel) {
        }
        else {
            BitmapFont font = GameCanvas.pointerEnabled ? BitmapFont.fontE : BitmapFont.fontO;
            // baseY is an extra vertical offset that differs by input mode: slot 0 in touch mode,
            // slot 1 in key mode.
            int baseY = GameCanvas.pointerEnabled ? MenuChrome.constTable[0] : MenuChrome.constTable[1];
            if (!GameCanvas.pointerEnabled) {
                if (leftBtn != null) {
                    font.drawText(g, leftBtn.label, MenuChrome.constTable[2], GameCanvas.screenHeight - MenuScreen.itemOffsetY + MenuChrome.constTable[3] + baseY, MenuChrome.constTable[4]);
                }
                if (midBtn != null) {
                    font.drawText(g, midBtn.label, GameCanvas.centerX, GameCanvas.screenHeight - MenuScreen.itemOffsetY + MenuChrome.constTable[3] + baseY, MenuChrome.constTable[5]);
                }
                if (rightBtn != null) {
                    // A right button that carries an image is drawn as that image, and its label
                    // is ignored. The y here uses slot 6 from the bottom instead of itemOffsetY,
                    // so this image does not follow MenuScreen.itemOffsetY.
                    if (rightBtn.image != null) {
                        g.drawImage(rightBtn.image, GameCanvas.screenWidth - MenuChrome.constTable[2], GameCanvas.screenHeight - MenuChrome.constTable[6], MenuChrome.constTable[7]);
                    }
                    else {
                        font.drawText(g, rightBtn.label, GameCanvas.screenWidth - MenuChrome.constTable[2], GameCanvas.screenHeight - MenuScreen.itemOffsetY + MenuChrome.constTable[3] + baseY, MenuChrome.constTable[1]);
                    }
                }
            }
            else {
                // In touch mode a label that measures zero width hides the whole button, cursor
                // included. Key mode has no such check and draws empty labels too.
                if (leftBtn != null && font.measureWidth(leftBtn.label) > 0) {
                    // Both coordinates must be positive for the button to paint itself. A button
                    // with posX or posY of 0 falls back to the fixed bottom layout below.
                    if (leftBtn.posX > 0 && leftBtn.posY > 0) {
                        leftBtn.paint(g);
                    }
                    else {
                        // The left slot counts as selected when MenuScreen.selection is 0. The
                        // middle and right slots compare against table slots 1 and 5, so those
                        // values must match how MenuScreen numbers its selection.
                        if (MenuScreen.selection == 0) {
                            g.drawImage(World.cursorImage, MenuChrome.constTable[1], GameCanvas.screenHeight - MenuScreen.itemOffsetY + MenuChrome.constTable[1], MenuChrome.constTable[4]);
                        }
                        else {
                            g.drawImage(World.cursorImageAlt, MenuChrome.constTable[1], GameCanvas.screenHeight - MenuScreen.itemOffsetY + MenuChrome.constTable[1], MenuChrome.constTable[4]);
                        }
                        // In the fallback layout the label x is slot 8 from the left edge. The
                        // middle cursor sits slot 8 left of centre, and the right label sits slot
                        // 8 from the right edge, which keeps the spacing the same on each side.
                        font.drawText(g, leftBtn.label, MenuChrome.constTable[8], GameCanvas.screenHeight - MenuScreen.itemOffsetY + MenuChrome.constTable[3] + baseY, MenuChrome.constTable[5]);
                    }
                }
                if (midBtn != null && font.measureWidth(midBtn.label) > 0) {
                    if (midBtn.posX > 0 && midBtn.posY > 0) {
                        midBtn.paint(g);
                    }
                    else {
                        if (MenuScreen.selection == MenuChrome.constTable[1]) {
                            g.drawImage(World.cursorImage, GameCanvas.centerX - MenuChrome.constTable[8], GameCanvas.screenHeight - MenuScreen.itemOffsetY + MenuChrome.constTable[1], MenuChrome.constTable[4]);
                        }
                        else {
                            g.drawImage(World.cursorImageAlt, GameCanvas.centerX - MenuChrome.constTable[8], GameCanvas.screenHeight - MenuScreen.itemOffsetY + MenuChrome.constTable[1], MenuChrome.constTable[4]);
                        }
                        font.drawText(g, midBtn.label, GameCanvas.centerX, GameCanvas.screenHeight - MenuScreen.itemOffsetY + MenuChrome.constTable[3] + baseY, MenuChrome.constTable[5]);
                    }
                }
                if (rightBtn != null && font.measureWidth(rightBtn.label) > 0) {
                    if (rightBtn.posX > 0 && rightBtn.posY > 0) {
                        rightBtn.paint(g);
                    }
                    else {
                        if (MenuScreen.selection == MenuChrome.constTable[5]) {
                            // The right cursor is placed at screenWidth minus slot 9, a separate
                            // slot from the label's slot 8, so the two can be tuned apart.
                            g.drawImage(World.cursorImage, GameCanvas.screenWidth - MenuChrome.constTable[9], GameCanvas.screenHeight - MenuScreen.itemOffsetY + MenuChrome.constTable[1], MenuChrome.constTable[4]);
                        }
                        else {
                            g.drawImage(World.cursorImageAlt, GameCanvas.screenWidth - MenuChrome.constTable[9], GameCanvas.screenHeight - MenuScreen.itemOffsetY + MenuChrome.constTable[1], MenuChrome.constTable[4]);
                        }
                        font.drawText(g, rightBtn.label, GameCanvas.screenWidth - MenuChrome.constTable[8], GameCanvas.screenHeight - MenuScreen.itemOffsetY + MenuChrome.constTable[3] + baseY, MenuChrome.constTable[5]);
                    }
                }
            }
        }
    }

    /**
     * Draws a two-colour bottom strip only when the pointer is disabled, which matches the
     * key-mode labels above; in touch mode it draws nothing. Take t as thickness and s as slot 1.
     * The first fill covers rows H−t to H+s across the full width. The second fill, in slot 10's
     * colour, is one band of height s that starts at H−t+s, just inside the first band's top edge.
     */
    public static void drawDividers(ScaledGraphics g) {
        if (__sentinel != __sentinel) {
        }
        else if (!GameCanvas.pointerEnabled) {
            g.setColor(MenuChrome.constTable[4]);
            g.fillRect(MenuChrome.constTable[4], GameCanvas.screenHeight - thickness, GameCanvas.screenWidth, thickness + MenuChrome.constTable[1]);
            g.setColor(MenuChrome.constTable[10]);
            g.fillRect(MenuChrome.constTable[4], GameCanvas.screenHeight - (thickness - MenuChrome.constTable[1]), GameCanvas.screenWidth, MenuChrome.constTable[1]);
        }
    }

    /**
     * Builds the 126-byte encoded block and stores its decoded text in encodedConstants. The last
     * two bytes are the checksum that decodeString reads, and the first 124 are payload. The
     * static initializer calls this before it parses the table, so this order must be kept.
     */
    private static void initEncodedTable() {
        byte[] arrby = new byte[126];
        arrby[0] = -118;
        arrby[2] = -62;
        arrby[3] = 77;
        arrby[4] = 88;
        arrby[5] = -2;
        arrby[6] = 18;
        arrby[7] = 80;
        arrby[8] = -25;
        arrby[9] = -67;
        arrby[10] = -97;
        arrby[11] = -30;
        arrby[12] = -3;
        arrby[13] = -34;
        arrby[14] = 34;
        arrby[15] = -58;
        arrby[16] = 90;
        arrby[17] = -48;
        arrby[18] = 50;
        arrby[19] = -104;
        arrby[20] = 104;
        arrby[21] = -82;
        arrby[22] = 66;
        arrby[23] = 33;
        arrby[24] = -73;
        arrby[25] = -115;
        arrby[26] = 79;
        arrby[27] = 56;
        arrby[28] = 13;
        arrby[29] = 14;
        arrby[30] = 18;
        arrby[31] = -100;
        arrby[32] = 42;
        arrby[33] = -96;
        arrby[34] = 98;
        arrby[35] = -51;
        arrby[36] = -72;
        arrby[37] = 94;
        arrby[38] = -78;
        arrby[39] = 62;
        arrby[40] = -121;
        arrby[41] = -109;
        arrby[42] = -121;
        arrby[43] = 7;
        arrby[44] = -43;
        arrby[45] = -4;
        arrby[46] = -70;
        arrby[47] = 98;
        arrby[48] = -6;
        arrby[49] = 112;
        arrby[50] = 3;
        arrby[51] = -8;
        arrby[52] = -56;
        arrby[53] = 14;
        arrby[54] = -35;
        arrby[55] = -57;
        arrby[56] = 87;
        arrby[57] = 45;
        arrby[58] = -62;
        arrby[59] = -107;
        arrby[60] = 109;
        arrby[61] = 110;
        arrby[62] = -12;
        arrby[63] = -69;
        arrby[64] = -54;
        arrby[65] = 64;
        arrby[66] = -126;
        arrby[67] = -92;
        arrby[68] = 24;
        arrby[69] = 62;
        arrby[70] = -46;
        arrby[71] = 73;
        arrby[72] = 39;
        arrby[73] = 125;
        arrby[74] = -33;
        arrby[75] = -109;
        arrby[76] = -67;
        arrby[77] = -98;
        arrby[78] = 98;
        arrby[79] = 54;
        arrby[80] = -102;
        arrby[81] = 16;
        arrby[82] = -14;
        arrby[83] = 59;
        arrby[84] = 40;
        arrby[85] = -79;
        arrby[86] = -74;
        arrby[87] = 34;
        arrby[88] = 91;
        arrby[89] = 2;
        arrby[90] = 59;
        arrby[91] = -11;
        arrby[92] = -74;
        arrby[93] = -107;
        arrby[94] = -21;
        arrby[95] = -46;
        arrby[96] = -50;
        arrby[97] = -50;
        arrby[98] = 34;
        arrby[99] = 104;
        arrby[100] = 70;
        arrby[101] = -16;
        arrby[102] = -96;
        arrby[103] = 55;
        arrby[104] = -57;
        arrby[105] = 89;
        arrby[106] = 75;
        arrby[107] = 5;
        arrby[108] = 29;
        arrby[109] = 35;
        arrby[110] = 90;
        arrby[111] = -45;
        arrby[112] = 58;
        arrby[113] = -80;
        arrby[114] = -51;
        arrby[115] = 121;
        arrby[116] = -75;
        arrby[117] = 13;
        arrby[118] = -25;
        arrby[119] = 70;
        arrby[120] = -105;
        arrby[121] = -19;
        arrby[122] = 47;
        arrby[123] = 77;
        arrby[124] = -121;
        arrby[125] = 121;
        MenuChrome.encodedConstants = MenuChrome.decodeString(arrby);
    }

    /**
     * Reverses a byte-wise encoding and checks a 16-bit checksum. It returns the UTF-8 text on
     * success and the empty string on a checksum or decoding failure; it never returns null. The
     * input must be at least two bytes long, because the final two bytes are taken as the
     * checksum.
     */
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] keys = new byte[]{};
        int i = 0;
        while (i < length) {
            // & binds tighter than ^, so each byte is XORed with the low byte of i*13 and with a
            // key byte at index (i*7+3)&15. A key byte at i&15 is then subtracted, and the result
            // is masked back to 8 bits. Both key indices are masked into 0..15.
            result[i] = (byte)(((data[i] & 255) ^ i * 13 & 255 ^ keys[i * 7 + 3 & 15] & 255) - (keys[i & 15] & 255) & 255);
            ++i;
        }
        // The last two bytes hold a 16-bit checksum of the decoded payload.
        int checksum = 0;
        // Rolling hash: multiply by 31, add the unsigned byte, and keep only the low 16 bits each
        // step. For bytes 1, 2 it gives 0*31+1 = 1, then 1*31+2 = 33.
        for (int i2 = 0; i2 < length; ++i2) {
            checksum = checksum * 31 + (result[i2] & 255) & 65535;
        }
        // The stored checksum is big-endian: trailing bytes 0x01, 0x02 give (1<<8)|2 = 258.
        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (checksum != expected) {
            return "";
        }
        try {
            // The catch below covers UnsupportedEncodingException from this constructor, and it
            // also returns the empty string.
            return new String(result, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    static {
        // Decoding must finish first, because the parse below reads encodedConstants. An empty
        // result gives a zero-length table, and the slot 22–27 reads below then throw during class
        // initialization.
        MenuChrome.initEncodedTable();
        // Each constant is packed as four chars, most significant first.
        String str = encodedConstants;
        // Integer division drops any trailing one to three chars that do not form a full group of
        // four.
        int count = str.length() / 4;
        constTable = new int[count];
        int i = 0;
        while (i < count) {
            // Each char supplies one byte, most significant first: the chars 0, 0, 1, 2 pack to
            // (1<<8)|2 = 258.
            MenuChrome.constTable[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3);
            ++i;
        }
        // The table must hold at least 28 entries for these fixed slots 22 to 27.
        borderColorA = constTable[22];
        borderColorB = constTable[23];
        insetX = constTable[24];
        insetY = constTable[25];
        spacing = constTable[26];
        thickness = constTable[27];
    }

    /**
     * Draws a panel holding lines of text, with an optional icon above them. Each line is placed
     * at x + w divided by slot 5. The first baseline is y + slot 18 minus one line height, and
     * each later line moves down one fontO line height. The text is not limited to h, so extra
     * lines run past the panel. The loop starts at the index stored in slot 4.
     */
    public final void drawTextBlock(ScaledGraphics g, int x, int y, int w, int h, String[] lines, Image icon) {
        if (__sentinel != __sentinel) {
        }
        else if (icon == null) {
            MenuChrome.drawPanel(x, y, w, h, g);
            int lineY = y + MenuChrome.constTable[18] - BitmapFont.fontO.getLineHeight();
            for (int i = MenuChrome.constTable[4]; i < lines.length; ++i) {
                BitmapFont.fontO.drawText(g, lines[i], x + w / MenuChrome.constTable[5], lineY, MenuChrome.constTable[5]);
                lineY += BitmapFont.fontO.getLineHeight();
            }
        }
        else {
            MenuChrome.drawPanel(x, y - icon.getHeight(), w, h + icon.getHeight(), g);
            g.drawImage(icon, x + w / MenuChrome.constTable[5], y + h / MenuChrome.constTable[5] - MenuChrome.constTable[3], MenuChrome.constTable[19]);
            int lineY = y + MenuChrome.constTable[18] - BitmapFont.fontO.getLineHeight();
            for (int i = MenuChrome.constTable[4]; i < lines.length; ++i) {
                BitmapFont.fontO.drawText(g, lines[i], x + w / MenuChrome.constTable[5], lineY - icon.getHeight(), MenuChrome.constTable[5]);
                lineY += BitmapFont.fontO.getLineHeight();
            }
        }
    }

    /**
     * Plain fill in borderColorA with no frame; drawPanel is this same fill followed by a frame.
     */
    public static void fillPanel(int x, int y, int w, int h, ScaledGraphics g) {
        if (__sentinel != __sentinel) {
        }
        else {
            g.setColor(borderColorA);
            g.fillRect(x, y, w, h);
        }
    }

    /**
     * Draws three nested outline rectangles in three colours around the area without filling it.
     * The outer one starts slot 5 outside the area and grows by slot 0. The middle one starts slot
     * 1 outside and grows by slot 1. The inner one sits at x, y and shrinks by slot 1. Touch mode
     * adds extra pieces from hudImages.
     */
    public static void drawFramedBox(int x, int y, int w, int h, ScaledGraphics g) {
        if (__sentinel != __sentinel) {
        }
        else {
            g.setColor(MenuChrome.constTable[4]);
            g.drawRect(x - MenuChrome.constTable[5], y - MenuChrome.constTable[5], w + MenuChrome.constTable[0], h + MenuChrome.constTable[0]);
            g.setColor(MenuChrome.constTable[20]);
            g.drawRect(x - MenuChrome.constTable[1], y - MenuChrome.constTable[1], w + MenuChrome.constTable[1], h + MenuChrome.constTable[1]);
            g.setColor(MenuChrome.constTable[21]);
            g.drawRect(x, y, w - MenuChrome.constTable[1], h - MenuChrome.constTable[1]);
            if (GameCanvas.pointerEnabled) {
                // In touch mode, hudImages[slot 4] goes at the top-left corner. The same source
                // region, statusBarWidth by iconWidth, is then drawn at the other three corners,
                // each with a different mode slot (5, 1, 0) and Palette value. Last,
                // hudImages[slot 1] is drawn at x + w / slot 5 on the top edge.
                g.drawImage(GameCanvas.hudImages[MenuChrome.constTable[4]], x - MenuChrome.constTable[3], y - MenuChrome.constTable[0], MenuChrome.constTable[18]);
                g.drawRegion(GameCanvas.hudImages[MenuChrome.constTable[4]], MenuChrome.constTable[4], MenuChrome.constTable[4], GameCanvas.statusBarWidth, GameCanvas.iconWidth, MenuChrome.constTable[5], x + w + MenuChrome.constTable[3], y - MenuChrome.constTable[0], Palette.accentColor);
                g.drawRegion(GameCanvas.hudImages[MenuChrome.constTable[4]], MenuChrome.constTable[4], MenuChrome.constTable[4], GameCanvas.statusBarWidth, GameCanvas.iconWidth, MenuChrome.constTable[1], x - MenuChrome.constTable[3], y + h + MenuChrome.constTable[0], Palette.shadowColor);
                g.drawRegion(GameCanvas.hudImages[MenuChrome.constTable[4]], MenuChrome.constTable[4], MenuChrome.constTable[4], GameCanvas.statusBarWidth, GameCanvas.iconWidth, MenuChrome.constTable[0], x + w + MenuChrome.constTable[3], y + h + MenuChrome.constTable[0], Palette.highlightColor);
                g.drawImage(GameCanvas.hudImages[MenuChrome.constTable[1]], x + w / MenuChrome.constTable[5], y - MenuChrome.constTable[3], Palette.textColor);
            }
        }
    }

    /**
     * Same steps as fillPanel followed by drawFramedBox's frame, repeated inline here. A change to
     * the frame must therefore be made in both drawFramedBox and drawPanel to keep them alike.
     */
    public static void drawPanel(int x, int y, int w, int h, ScaledGraphics g) {
        if (__sentinel != __sentinel) {
        }
        else {
            g.setColor(borderColorA);
            g.fillRect(x, y, w, h);
            g.setColor(MenuChrome.constTable[4]);
            g.drawRect(x - MenuChrome.constTable[5], y - MenuChrome.constTable[5], w + MenuChrome.constTable[0], h + MenuChrome.constTable[0]);
            g.setColor(MenuChrome.constTable[20]);
            g.drawRect(x - MenuChrome.constTable[1], y - MenuChrome.constTable[1], w + MenuChrome.constTable[1], h + MenuChrome.constTable[1]);
            g.setColor(MenuChrome.constTable[21]);
            g.drawRect(x, y, w - MenuChrome.constTable[1], h - MenuChrome.constTable[1]);
            if (GameCanvas.pointerEnabled) {
                g.drawImage(GameCanvas.hudImages[MenuChrome.constTable[4]], x - MenuChrome.constTable[3], y - MenuChrome.constTable[0], MenuChrome.constTable[18]);
                g.drawRegion(GameCanvas.hudImages[MenuChrome.constTable[4]], MenuChrome.constTable[4], MenuChrome.constTable[4], GameCanvas.statusBarWidth, GameCanvas.iconWidth, MenuChrome.constTable[5], x + w + MenuChrome.constTable[3], y - MenuChrome.constTable[0], Palette.accentColor);
                g.drawRegion(GameCanvas.hudImages[MenuChrome.constTable[4]], MenuChrome.constTable[4], MenuChrome.constTable[4], GameCanvas.statusBarWidth, GameCanvas.iconWidth, MenuChrome.constTable[1], x - MenuChrome.constTable[3], y + h + MenuChrome.constTable[0], Palette.shadowColor);
                g.drawRegion(GameCanvas.hudImages[MenuChrome.constTable[4]], MenuChrome.constTable[4], MenuChrome.constTable[4], GameCanvas.statusBarWidth, GameCanvas.iconWidth, MenuChrome.constTable[0], x + w + MenuChrome.constTable[3], y + h + MenuChrome.constTable[0], Palette.highlightColor);
                g.drawImage(GameCanvas.hudImages[MenuChrome.constTable[1]], x + w / MenuChrome.constTable[5], y - MenuChrome.constTable[3], Palette.textColor);
            }
        }
    }

    /**
     * Tiles a single-row bar from World.frameSheet at panelY, then draws the caption at captionX,
     * captionY, which the caller chooses separately from the bar. A left cap goes at panelX, and
     * two end pieces go at panelW minus slot 12 and panelW minus slot 16 from panelX. Middle tiles
     * of width slot 12 start at panelX + slot 12. accent picks a different set of source offsets
     * (slots 11, 14, 15 instead of 4, 17, 13).
     */
    public static void drawCaptionPanel(ScaledGraphics g, boolean accent, int panelX, int panelY, int panelW, int captionX, int captionY, String text) {
        if (__sentinel != __sentinel) {
        }
        else {
            g.setColor(MenuChrome.constTable[4]);
            if (accent) {
                g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[11], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX, panelY, MenuChrome.constTable[4]);
                g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[14], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX + panelW - MenuChrome.constTable[12], panelY, MenuChrome.constTable[4]);
                g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[15], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX + panelW - MenuChrome.constTable[16], panelY, MenuChrome.constTable[4]);
                // The number of middle tiles uses integer division. A remainder of 70 with a tile
                // width of 16 draws 4 tiles, which leaves the leftover space for the end pieces. A
                // panel narrower than slot 16 gives a count of zero or less, so no middle tiles
                // are drawn.
                for (int i = MenuChrome.constTable[4]; i < (panelW - MenuChrome.constTable[16]) / MenuChrome.constTable[12]; ++i) {
                    g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[15], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX + MenuChrome.constTable[12] + i * MenuChrome.constTable[12], panelY, MenuChrome.constTable[4]);
                }
            }
            else {
                g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[4], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX, panelY, MenuChrome.constTable[4]);
                g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[17], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX + panelW - MenuChrome.constTable[12], panelY, MenuChrome.constTable[4]);
                g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[13], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX + panelW - MenuChrome.constTable[16], panelY, MenuChrome.constTable[4]);
                for (int i = MenuChrome.constTable[4]; i < (panelW - MenuChrome.constTable[16]) / MenuChrome.constTable[12]; ++i) {
                    g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[13], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX + MenuChrome.constTable[12] + i * MenuChrome.constTable[12], panelY, MenuChrome.constTable[4]);
                }
            }
            BitmapFont.fontO.drawText(g, text, captionX, captionY, MenuChrome.constTable[4]);
        }
    }

    /**
     * Plain fill in borderColorB, the second table colour, with no frame.
     */
    public static void fillHighlight(int x, int y, int w, int h, ScaledGraphics g) {
        if (__sentinel != __sentinel) {
        }
        else {
            g.setColor(borderColorB);
            g.fillRect(x, y, w, h);
        }
    }

    /**
     * Draws the same tiled bar as drawCaptionPanel, then clips to the panel's inner rectangle
     * before drawing the title, so a long title is cut off at the panel edge. panelH is used only
     * for this clip.
     */
    public static void drawTitledPanel(ScaledGraphics g, boolean accent, int panelX, int panelY, int panelW, int panelH, int titleX, int titleY, String titleText) {
        if (__sentinel != __sentinel) {
        }
        else {
            g.setColor(MenuChrome.constTable[4]);
            if (accent) {
                g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[11], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX, panelY, MenuChrome.constTable[4]);
                g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[14], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX + panelW - MenuChrome.constTable[12], panelY, MenuChrome.constTable[4]);
                g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[15], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX + panelW - MenuChrome.constTable[16], panelY, MenuChrome.constTable[4]);
                for (int i = MenuChrome.constTable[4]; i < (panelW - MenuChrome.constTable[16]) / MenuChrome.constTable[12]; ++i) {
                    g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[15], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX + MenuChrome.constTable[12] + i * MenuChrome.constTable[12], panelY, MenuChrome.constTable[4]);
                }
            }
            else {
                g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[4], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX, panelY, MenuChrome.constTable[4]);
                g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[17], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX + panelW - MenuChrome.constTable[12], panelY, MenuChrome.constTable[4]);
                g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[13], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX + panelW - MenuChrome.constTable[16], panelY, MenuChrome.constTable[4]);
                for (int i = MenuChrome.constTable[4]; i < (panelW - MenuChrome.constTable[16]) / MenuChrome.constTable[12]; ++i) {
                    g.drawRegion(World.frameSheet, MenuChrome.constTable[4], MenuChrome.constTable[13], MenuChrome.constTable[12], MenuChrome.constTable[13], MenuChrome.constTable[4], panelX + MenuChrome.constTable[12] + i * MenuChrome.constTable[12], panelY, MenuChrome.constTable[4]);
                }
            }
            // The clip is inset by slot 0 on the left and slot 1 on the top, and shrinks by slot 3
            // in both width and height. The method does not reset the clip before returning, so
            // later drawing through g stays inside this rectangle until the caller changes it.
            g.setClip(panelX + MenuChrome.constTable[0], panelY + MenuChrome.constTable[1], panelW - MenuChrome.constTable[3], panelH - MenuChrome.constTable[3]);
            BitmapFont.fontO.drawText(g, titleText, titleX, titleY, MenuChrome.constTable[4]);
        }
    }

    public static int itemColor;
    public static int rowHeight;
}
