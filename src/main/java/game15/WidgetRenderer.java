/*
 * Draws reusable UI pieces onto a ScaledGraphics: filled and framed panels, text blocks with an
 * optional icon, three bottom-row button labels, a bottom bar and horizontal sprite-strip buttons.
 * GameScreen.largeScreen picks between a plain style and a richer style that adds tab images and
 * corner sprites. Most offsets, colours and anchors come from intTable, a static int array built
 * once in the static initializer: decodeString turns a byte array into a string, initIntTable
 * packs each four chars into one int, and six style fields are then read from the table. Methods
 * that change colour or clip on the graphics leave them changed for later drawing.
 */
package game15;

import javax.microedition.lcdui.Image;

public final class WidgetRenderer {

    /**
     * Used as the fill colour by drawPanel and drawHighlightBox; like the five fields after it,
     * the static initializer loads it from a fixed intTable entry.
     */
    public static int borderColor;
    public static int highlightColor;
    public static int fadeColor;
    public static int iconOffset;
    public static int shadowColor;
    /**
     * drawBorder reads this as the height of the bottom bar on small screens.
     */
    public static int cornerSize;

    // Utility methods
    public final void drawTextBlock(ScaledGraphics g, int x, int y, int width,
            int height, String[] lines, Image icon) {
        // Without an icon the panel covers exactly the given box. With an icon the panel's top
        // moves up by the icon height and its height grows by the same amount, so its bottom edge
        // stays put: y=100, height=40 and a 16-pixel icon give a panel from 84 with height 56,
        // still ending at 140.
        if (icon == null) {
            drawPanel(x, y, width, height, g);
            int textY = y + intTable[18] - BitmapFont.fontVariantO6.getHeight();
            // Lines are drawn from index intTable[4] onward, each one font height below the last,
            // at x + width / intTable[5] with anchor intTable[5]; nothing limits them to the panel
            // height.
            for (int i = intTable[4]; i < lines.length; i++) {
                BitmapFont.fontVariantO6.drawString(g, lines[i], x + width / intTable[5], textY, intTable[5]);
                textY += BitmapFont.fontVariantO6.getHeight();
            }
        } else {
            drawPanel(x, y - icon.getHeight(), width, height + icon.getHeight(), g);
            // The icon is placed relative to the box's middle row before the text, so text drawn
            // afterwards lands on top of it.
            g.drawImage(icon, x + width / intTable[5], y + height / intTable[5] - intTable[3], intTable[19]);
            int textY = y + intTable[18] - BitmapFont.fontVariantO6.getHeight();
            for (int i = intTable[4]; i < lines.length; i++) {
                // In the icon branch textY keeps the same start as the plain branch, and the icon
                // height is subtracted only at draw time, so every line moves up by the icon
                // height.
                BitmapFont.fontVariantO6.drawString(g, lines[i], x + width / intTable[5], textY - icon.getHeight(), intTable[5]);
                textY += BitmapFont.fontVariantO6.getHeight();
            }
        }
    }

    public static void drawSelectionBox(int x, int y, int width, int height, ScaledGraphics g) {
        // The colour stays set on g after return, and any later fill uses it unless reset.
        g.setColor(highlightColor);
        g.fillRect(x, y, width, height);
    }

    public static void drawHighlightBox(int x, int y, int width, int height, ScaledGraphics g) {
        g.setColor(borderColor);
        g.fillRect(x, y, width, height);
    }

    /**
     * Draws up to three labelled buttons along the bottom edge; a null element skips its slot.
     * Every text baseline is screenHeight - MenuScreen4.itemHeight + intTable[3] + vOffset, and
     * vOffset and the font both depend on largeScreen.
     */
    public static void drawSlotIcons(ScaledGraphics g, UiElement leftBtn, UiElement centerBtn, UiElement rightBtn) {
        BitmapFont font = GameScreen.largeScreen ? BitmapFont.fontVariantE : BitmapFont.fontVariantO6;
        int vOffset = GameScreen.largeScreen ? intTable[0] : intTable[1];
        if (!GameScreen.largeScreen) {
            if (leftBtn != null)
                font.drawString(g, leftBtn.text, intTable[2], GameScreen.screenHeight - MenuScreen4.itemHeight + intTable[3] + vOffset, intTable[4]);
            if (centerBtn != null)
                font.drawString(g, centerBtn.text, GameScreen.halfWidth, GameScreen.screenHeight - MenuScreen4.itemHeight + intTable[3] + vOffset, intTable[5]);
            if (rightBtn != null) {
                // Only the right slot on small screens can show an image in place of its text.
                if (rightBtn.icon != null) {
                    g.drawImage(rightBtn.icon, GameScreen.screenWidth - intTable[2], GameScreen.screenHeight - intTable[6], intTable[7]);
                } else {
                    font.drawString(g, rightBtn.text, GameScreen.screenWidth - intTable[2], GameScreen.screenHeight - MenuScreen4.itemHeight + intTable[3] + vOffset, intTable[1]);
                }
            }
        } else {
            // On large screens a slot is drawn only when its text has positive width in the chosen
            // font, so an empty label hides both tab and text.
            if (leftBtn != null && font.textWidth(leftBtn.text) > 0) {
                // An element with positive posX and posY draws itself through paint; otherwise the
                // tab and label are placed at this slot's fixed position.
                if (leftBtn.posX > 0 && leftBtn.posY > 0) {
                    leftBtn.paint(g);
                } else {
                    // The tab is drawn before its label so the text sits on top. It uses the
                    // active image when MenuScreen4.focusIndex equals this slot's index (0 here,
                    // intTable[1] for centre, intTable[5] for right).
                    if (MenuScreen4.focusIndex == 0) {
                        g.drawImage(World.activeTabImage, intTable[1], GameScreen.screenHeight - MenuScreen4.itemHeight + intTable[1], intTable[4]);
                    } else {
                        g.drawImage(World.inactiveTabImage, intTable[1], GameScreen.screenHeight - MenuScreen4.itemHeight + intTable[1], intTable[4]);
                    }
                    font.drawString(g, leftBtn.text, intTable[8], GameScreen.screenHeight - MenuScreen4.itemHeight + intTable[3] + vOffset, intTable[5]);
                }
            }
            if (centerBtn != null && font.textWidth(centerBtn.text) > 0) {
                if (centerBtn.posX > 0 && centerBtn.posY > 0) {
                    centerBtn.paint(g);
                } else {
                    if (MenuScreen4.focusIndex == intTable[1]) {
                        g.drawImage(World.activeTabImage, GameScreen.halfWidth - intTable[8], GameScreen.screenHeight - MenuScreen4.itemHeight + intTable[1], intTable[4]);
                    } else {
                        g.drawImage(World.inactiveTabImage, GameScreen.halfWidth - intTable[8], GameScreen.screenHeight - MenuScreen4.itemHeight + intTable[1], intTable[4]);
                    }
                    font.drawString(g, centerBtn.text, GameScreen.halfWidth, GameScreen.screenHeight - MenuScreen4.itemHeight + intTable[3] + vOffset, intTable[5]);
                }
            }
            if (rightBtn != null && font.textWidth(rightBtn.text) > 0) {
                if (rightBtn.posX > 0 && rightBtn.posY > 0) {
                    rightBtn.paint(g);
                } else {
                    if (MenuScreen4.focusIndex == intTable[5]) {
                        g.drawImage(World.activeTabImage, GameScreen.screenWidth - intTable[9], GameScreen.screenHeight - MenuScreen4.itemHeight + intTable[1], intTable[4]);
                    } else {
                        g.drawImage(World.inactiveTabImage, GameScreen.screenWidth - intTable[9], GameScreen.screenHeight - MenuScreen4.itemHeight + intTable[1], intTable[4]);
                    }
                    font.drawString(g, rightBtn.text, GameScreen.screenWidth - intTable[8], GameScreen.screenHeight - MenuScreen4.itemHeight + intTable[3] + vOffset, intTable[5]);
                }
            }
        }
    }

    /**
     * Does nothing on large screens.
     */
    public static void drawBorder(ScaledGraphics g) {
        if (!GameScreen.largeScreen) {
            g.setColor(intTable[4]);
            // The bar starts cornerSize above the bottom and is intTable[1] taller than
            // cornerSize. The thinner strip below must be drawn after it, because it paints over
            // part of the bar.
            g.fillRect(intTable[4], GameScreen.screenHeight - cornerSize,
                    GameScreen.screenWidth, cornerSize + intTable[1]);
            g.setColor(intTable[10]);
            g.fillRect(intTable[4], GameScreen.screenHeight - (cornerSize - intTable[1]),
                    GameScreen.screenWidth, intTable[1]);
        }
    }

    /**
     * Fills the box with borderColor and then frames it with three rectangles in three colours,
     * going from outside to inside. On large screens it also adds sprites around the frame.
     */
    public static void drawPanel(int x, int y, int width, int height, ScaledGraphics g) {
        g.setColor(borderColor);
        g.fillRect(x, y, width, height);
        g.setColor(intTable[4]);
        g.drawRect(x - intTable[5], y - intTable[5], width + intTable[0], height + intTable[0]);
        g.setColor(intTable[20]);
        g.drawRect(x - intTable[1], y - intTable[1], width + intTable[1], height + intTable[1]);
        g.setColor(intTable[21]);
        g.drawRect(x, y, width - intTable[1], height - intTable[1]);
        if (GameScreen.largeScreen) {
            // Each corner uses the same region of scoreImages[intTable[4]]; the transform argument
            // (intTable[18], then the three LookupTables values) sets its orientation, so the four
            // corners can share one sprite.
            g.drawImage(GameScreen.scoreImages[intTable[4]], x - intTable[3], y - intTable[0], intTable[18]);
            g.drawImageRegion(GameScreen.scoreImages[intTable[4]], intTable[4], intTable[4], GameScreen.scoreIconX,
                    GameScreen.pageSlot, intTable[5], x + width + intTable[3], y - intTable[0], LookupTables.startState);
            g.drawImageRegion(GameScreen.scoreImages[intTable[4]], intTable[4], intTable[4], GameScreen.scoreIconX,
                    GameScreen.pageSlot, intTable[1], x - intTable[3], y + height + intTable[0], LookupTables.limitB);
            g.drawImageRegion(GameScreen.scoreImages[intTable[4]], intTable[4], intTable[4], GameScreen.scoreIconX,
                    GameScreen.pageSlot, intTable[0], x + width + intTable[3], y + height + intTable[0], LookupTables.codeBase);
            // The top-middle ornament comes from a second image, centred on x + width /
            // intTable[5] just above the frame.
            g.drawImage(GameScreen.scoreImages[intTable[1]], x + width / intTable[5], y - intTable[3], LookupTables.tableLength);
        }
    }

    /**
     * Draws the same frames and large-screen sprites as drawPanel but no fill, so whatever is
     * already inside the box shows through.
     */
    public static void drawFrameBox(int x, int y, int width, int height, ScaledGraphics g) {
        g.setColor(intTable[4]);
        g.drawRect(x - intTable[5], y - intTable[5], width + intTable[0], height + intTable[0]);
        g.setColor(intTable[20]);
        g.drawRect(x - intTable[1], y - intTable[1], width + intTable[1], height + intTable[1]);
        g.setColor(intTable[21]);
        g.drawRect(x, y, width - intTable[1], height - intTable[1]);
        if (GameScreen.largeScreen) {
            g.drawImage(GameScreen.scoreImages[intTable[4]], x - intTable[3], y - intTable[0], intTable[18]);
            g.drawImageRegion(GameScreen.scoreImages[intTable[4]], intTable[4], intTable[4], GameScreen.scoreIconX,
                    GameScreen.pageSlot, intTable[5], x + width + intTable[3], y - intTable[0], LookupTables.startState);
            g.drawImageRegion(GameScreen.scoreImages[intTable[4]], intTable[4], intTable[4], GameScreen.scoreIconX,
                    GameScreen.pageSlot, intTable[1], x - intTable[3], y + height + intTable[0], LookupTables.limitB);
            g.drawImageRegion(GameScreen.scoreImages[intTable[4]], intTable[4], intTable[4], GameScreen.scoreIconX,
                    GameScreen.pageSlot, intTable[0], x + width + intTable[3], y + height + intTable[0], LookupTables.codeBase);
            g.drawImage(GameScreen.scoreImages[intTable[1]], x + width / intTable[5], y - intTable[3], LookupTables.tableLength);
        }
    }

    /**
     * Builds a one-row button from borderSheet tiles, each endCap wide and thickness tall. The
     * active flag chooses which source rows are used (intTable[11], [14] and [15] instead of [4],
     * [17] and [13]).
     */
    public static void drawToggleButton(ScaledGraphics g, boolean active, int x, int y,
            int width, int height, int textX, int textY, String label) {
        int thickness = intTable[13];
        int endCap = intTable[12];
        int middle = intTable[16];
        g.setColor(intTable[4]);
        if (active) {
            // The left cap goes at x and the right cap at x + width - endCap. Then one middle tile
            // goes at x + width - middle and the loop fills the rest.
            g.drawImageRegion(World.borderSheet, intTable[4], intTable[11], endCap, thickness, intTable[4], x, y, intTable[4]);
            g.drawImageRegion(World.borderSheet, intTable[4], intTable[14], endCap, thickness, intTable[4], x + width - endCap, y, intTable[4]);
            g.drawImageRegion(World.borderSheet, intTable[4], intTable[15], endCap, thickness, intTable[4], x + width - middle, y, intTable[4]);
            // The loop runs (width - middle) / endCap times, placing tiles at x + endCap, x +
            // 2*endCap and so on. Width 100, endCap 10 and middle 20 give 8 tiles at x+10 through
            // x+80. Integer division leaves any remainder to the extra middle tile, and a width
            // below middle draws no loop tiles.
            for (int i = intTable[4]; i < (width - middle) / endCap; i++) {
                g.drawImageRegion(World.borderSheet, intTable[4], intTable[15], endCap, thickness, intTable[4], x + endCap + i * endCap, y, intTable[4]);
            }
        } else {
            g.drawImageRegion(World.borderSheet, intTable[4], intTable[4], endCap, thickness, intTable[4], x, y, intTable[4]);
            g.drawImageRegion(World.borderSheet, intTable[4], intTable[17], endCap, thickness, intTable[4], x + width - endCap, y, intTable[4]);
            g.drawImageRegion(World.borderSheet, intTable[4], intTable[13], endCap, thickness, intTable[4], x + width - middle, y, intTable[4]);
            for (int i = intTable[4]; i < (width - middle) / endCap; i++) {
                g.drawImageRegion(World.borderSheet, intTable[4], intTable[13], endCap, thickness, intTable[4], x + endCap + i * endCap, y, intTable[4]);
            }
        }
        // The clip is set so the label is cut off inside the border, leaving intTable[0] on the
        // left and intTable[1] at the top. The clip is not restored, so later drawing on g stays
        // limited to this area until someone resets it.
        g.setClip(x + intTable[0], y + intTable[1], width - intTable[3], height - intTable[3]);
        BitmapFont.fontVariantO6.drawString(g, label, textX, textY, intTable[4]);
    }

    /**
     * Uses the same tile layout as drawToggleButton but never narrows the clip.
     */
    public static void drawLabelButton(ScaledGraphics g, boolean active, int x, int y,
            int width, int height, int textX, String label) {
        int thickness = intTable[13];
        int endCap = intTable[12];
        int middle = intTable[16];
        g.setColor(intTable[4]);
        if (active) {
            g.drawImageRegion(World.borderSheet, intTable[4], intTable[11], endCap, thickness, intTable[4], x, y, intTable[4]);
            g.drawImageRegion(World.borderSheet, intTable[4], intTable[14], endCap, thickness, intTable[4], x + width - endCap, y, intTable[4]);
            g.drawImageRegion(World.borderSheet, intTable[4], intTable[15], endCap, thickness, intTable[4], x + width - middle, y, intTable[4]);
            for (int i = intTable[4]; i < (width - middle) / endCap; i++) {
                g.drawImageRegion(World.borderSheet, intTable[4], intTable[15], endCap, thickness, intTable[4], x + endCap + i * endCap, y, intTable[4]);
            }
        } else {
            g.drawImageRegion(World.borderSheet, intTable[4], intTable[4], endCap, thickness, intTable[4], x, y, intTable[4]);
            g.drawImageRegion(World.borderSheet, intTable[4], intTable[17], endCap, thickness, intTable[4], x + width - endCap, y, intTable[4]);
            g.drawImageRegion(World.borderSheet, intTable[4], intTable[13], endCap, thickness, intTable[4], x + width - middle, y, intTable[4]);
            for (int i = intTable[4]; i < (width - middle) / endCap; i++) {
                g.drawImageRegion(World.borderSheet, intTable[4], intTable[13], endCap, thickness, intTable[4], x + endCap + i * endCap, y, intTable[4]);
            }
        }
        // The label is drawn with the current clip of g, whatever that is.
        BitmapFont.fontVariantO6.drawString(g, label, height, textX, intTable[4]);
    }

    // String decoding
    private static String decodeString(byte[] data) {
        // The last two bytes of data are the stored checksum, and the rest is content, so data
        // must be at least two bytes long.
        int contentLen = data.length - 2;
        byte[] decoded = new byte[contentLen];
        byte[] key = new byte[] {};
        // Each content byte is XORed with (i*13)&0xFF and with a key byte at index (i*7+3)&0x0F.
        // Then the key byte at i&0x0F is subtracted, and the result is cut back to a byte.
        for (int i = 0; i < contentLen; i++) {
            decoded[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF))
                    ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
        }
        int checksum = 0;
        // The check is a rolling hash over the decoded bytes, kept to 16 bits: for decoded bytes 1
        // and 2 it goes 0*31+1 = 1, then 1*31+2 = 33.
        for (int i = 0; i < contentLen; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian: bytes 0x01 and 0x02 give 258.
        int storedChecksum = ((data[contentLen] & 0xFF) << 8) | (data[contentLen + 1] & 0xFF);
        if (checksum != storedChecksum) return "";
        try {
            // A sequence that is not valid UTF-8 can make this step fail, and that case is caught
            // below.
            return new String(decoded, 0, contentLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Integer table
    private static int[] intTable;
    private static String encodedData;

    /**
     * Builds the 126-byte input for decodeString (124 content bytes plus the two checksum bytes)
     * and stores the decoded text for initIntTable.
     */
    private static void initEncodedData() {
        // Encoded constant data, followed by a two-byte checksum
        byte[] enc = new byte[126];
        enc[0]=(byte)0x8A;enc[2]=(byte)0xC2;enc[3]=(byte)0x4D;enc[4]=(byte)0x58;enc[5]=(byte)0xFE;
        enc[6]=(byte)0x12;enc[7]=(byte)0x50;enc[8]=(byte)0xE7;enc[9]=(byte)0xBD;enc[10]=(byte)0x9F;
        enc[11]=(byte)0xE2;enc[12]=(byte)0xFD;enc[13]=(byte)0xDE;enc[14]=(byte)0x22;enc[15]=(byte)0xC6;
        enc[16]=(byte)0x5A;enc[17]=(byte)0xD0;enc[18]=(byte)0x32;enc[19]=(byte)0x98;enc[20]=(byte)0x68;
        enc[21]=(byte)0xAE;enc[22]=(byte)0x42;enc[23]=(byte)0x21;enc[24]=(byte)0xB7;enc[25]=(byte)0x8D;
        enc[26]=(byte)0x4F;enc[27]=(byte)0x38;enc[28]=(byte)0x0D;enc[29]=(byte)0x0E;enc[30]=(byte)0x12;
        enc[31]=(byte)0x9C;enc[32]=(byte)0x2A;enc[33]=(byte)0xA0;enc[34]=(byte)0x62;enc[35]=(byte)0xCD;
        enc[36]=(byte)0xB8;enc[37]=(byte)0x5E;enc[38]=(byte)0xB2;enc[39]=(byte)0x3E;enc[40]=(byte)0x87;
        enc[41]=(byte)0x93;enc[42]=(byte)0x87;enc[43]=(byte)0x07;enc[44]=(byte)0xD5;enc[45]=(byte)0xFC;
        enc[46]=(byte)0xBA;enc[47]=(byte)0x62;enc[48]=(byte)0xFA;enc[49]=(byte)0x70;enc[50]=(byte)0x03;
        enc[51]=(byte)0xF8;enc[52]=(byte)0xC8;enc[53]=(byte)0x0E;enc[54]=(byte)0xDD;enc[55]=(byte)0xC7;
        enc[56]=(byte)0x57;enc[57]=(byte)0x2D;enc[58]=(byte)0xC2;enc[59]=(byte)0x95;enc[60]=(byte)0x6D;
        enc[61]=(byte)0x6E;enc[62]=(byte)0xF4;enc[63]=(byte)0xBB;enc[64]=(byte)0xCA;enc[65]=(byte)0x40;
        enc[66]=(byte)0x82;enc[67]=(byte)0xA4;enc[68]=(byte)0x18;enc[69]=(byte)0x3E;enc[70]=(byte)0xD2;
        enc[71]=(byte)0x49;enc[72]=(byte)0x27;enc[73]=(byte)0x7D;enc[74]=(byte)0xDF;enc[75]=(byte)0x93;
        enc[76]=(byte)0xBD;enc[77]=(byte)0x9E;enc[78]=(byte)0x62;enc[79]=(byte)0x36;enc[80]=(byte)0x9A;
        enc[81]=(byte)0x10;enc[82]=(byte)0xF2;enc[83]=(byte)0x3B;enc[84]=(byte)0x28;enc[85]=(byte)0xB1;
        enc[86]=(byte)0xB6;enc[87]=(byte)0x22;enc[88]=(byte)0x5B;enc[89]=(byte)0x02;enc[90]=(byte)0x3B;
        enc[91]=(byte)0xF5;enc[92]=(byte)0xB6;enc[93]=(byte)0x95;enc[94]=(byte)0xEB;enc[95]=(byte)0xD2;
        enc[96]=(byte)0xCE;enc[97]=(byte)0xCE;enc[98]=(byte)0x22;enc[99]=(byte)0x68;enc[100]=(byte)0x46;
        enc[101]=(byte)0xF0;enc[102]=(byte)0xA0;enc[103]=(byte)0x37;enc[104]=(byte)0xC7;enc[105]=(byte)0x59;
        enc[106]=(byte)0x4B;enc[107]=(byte)0x05;enc[108]=(byte)0x1D;enc[109]=(byte)0x23;enc[110]=(byte)0x5A;
        enc[111]=(byte)0xD3;enc[112]=(byte)0x3A;enc[113]=(byte)0xB0;enc[114]=(byte)0xCD;enc[115]=(byte)0x79;
        enc[116]=(byte)0xB5;enc[117]=(byte)0x0D;enc[118]=(byte)0xE7;enc[119]=(byte)0x46;enc[120]=(byte)0x97;
        enc[121]=(byte)0xED;enc[122]=(byte)0x2F;enc[123]=(byte)0x4D;enc[124]=(byte)0x87;enc[125]=(byte)0x79;
        // This must run before initIntTable, which reads encodedData.
        encodedData = decodeString(enc);
    }

    /**
     * Each group of four chars becomes one int, most significant char first: chars 0, 0, 1 and 2
     * give 258. Any 1 to 3 chars left over at the end are dropped.
     */
    private static void initIntTable() {
        String s = encodedData;
        intTable = new int[s.length() / 4];
        for (int i = 0; i < intTable.length; i++) {
            intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    static {
        // The order matters: the decoded text must exist before the table is built, and the table
        // must exist before the style fields below are read from it.
        initEncodedData();
        initIntTable();
        borderColor = intTable[22];
        highlightColor = intTable[23];
        iconOffset = intTable[24];
        fadeColor = intTable[25];
        shadowColor = intTable[26];
        cornerSize = intTable[27];
    }

	/**
	 * The static initializer does not set this field, so it keeps Java's default of zero until
	 * other code assigns it.
	 */
	public static int buttonColor;
}
