/*
 * Draws the game's shared UI chrome: soft-key labels along the bottom edge, a bottom strip in key
 * mode, bordered and filled frames, text blocks, and tiled panel headers. Every layout value,
 * color and anchor comes from one static int table, which the static initializer fills before any
 * drawing method can run. The public color fields and scrollWidth are copied from that table, so
 * other code can read them directly. Behaviour is split on GameScreen.hasPointerEvents: touch mode
 * adds arrow images and corner decorations, and key mode draws plain labels and the bottom strip.
 */
package game24;

import javax.microedition.lcdui.Image;

public final class FramePainter {
    private static int guardValue;
    /**
     * The five colors and scrollWidth are read from table entries 22 to 27 in the static
     * initializer, so they hold their table values only after class initialization.
     */
    public static int focusColor;
    public static int selectColor;
    public static int shadowColor;
    public static int highlightColor;
    public static int dimColor;
    public static int scrollWidth;
    /**
     * Holds every coordinate offset, color and anchor used by the drawing methods. decodeIntTable
     * fills it, and the static initializer calls that method before anything reads from it.
     */
    private static int[] intTable;
    /**
     * Decoded text that decodeIntTable splits into ints. It is set once by initPackedData and not
     * used afterwards.
     */
    private static String packedData;

    /**
     * Draws up to three soft-key slots: left, center and right. A null item leaves its slot empty.
     * In key mode each label is drawn at its fixed position. In touch mode an item with a positive
     * posX and posY draws itself. Otherwise it gets the default layout: an arrow image followed by
     * its label.
     */
    public static void drawMenuItems(ScaledGraphics graphics, MenuItem item1, MenuItem item2, MenuItem item3) {
        // The font and the vertical offset both depend on input mode, so the label baseline
        // differs between touch and key devices.
        BitmapFont font = GameScreen.hasPointerEvents ? BitmapFont.fontItalic : BitmapFont.fontLarge;
        int yOffset = GameScreen.hasPointerEvents ? intTable[0] : intTable[1];
        if (!GameScreen.hasPointerEvents) {
            if (item1 != null) {
                // All three baselines share one formula: the screen bottom, raised by
                // MenuScreen2.offsetY, then moved by intTable[3] and yOffset. A larger offsetY
                // moves the whole row up.
                font.draw(graphics, item1.text, intTable[2], (GameScreen.screenHeight - MenuScreen2.offsetY) + intTable[3] + yOffset, intTable[4]);
            }
            if (item2 != null) {
                font.draw(graphics, item2.text, GameScreen.halfWidth, (GameScreen.screenHeight - MenuScreen2.offsetY) + intTable[3] + yOffset, intTable[5]);
            }
            if (item3 != null) {
                // An icon, when present, replaces the right slot's text. It is placed from the
                // screen bottom alone, so offsetY does not move it.
                if (item3.icon != null) {
                    graphics.drawImage(item3.icon, GameScreen.screenWidth - intTable[2], GameScreen.screenHeight - intTable[6], intTable[7]);
                } else {
                    font.draw(graphics, item3.text, GameScreen.screenWidth - intTable[2], (GameScreen.screenHeight - MenuScreen2.offsetY) + intTable[3] + yOffset, intTable[1]);
                }
            }
        } else {
            // Labels that measure zero width are skipped entirely, arrow included. An empty item
            // therefore leaves no stray arrow.
            if (item1 != null && font.measureWidth(item1.text) > 0) {
                // A non-positive coordinate on either axis counts as "not positioned", and the
                // default slot layout is used.
                if (item1.posX <= 0 || item1.posY <= 0) {
                    // arrowImageA marks the slot whose index matches MenuScreen2.selection, and
                    // arrowImageB marks every other slot. The three slots compare against 0,
                    // intTable[1] and intTable[5].
                    if (MenuScreen2.selection == 0) {
                        graphics.drawImage(World.arrowImageA, intTable[1], (GameScreen.screenHeight - MenuScreen2.offsetY) + intTable[1], intTable[4]);
                    } else {
                        graphics.drawImage(World.arrowImageB, intTable[1], (GameScreen.screenHeight - MenuScreen2.offsetY) + intTable[1], intTable[4]);
                    }
                    font.draw(graphics, item1.text, intTable[8], (GameScreen.screenHeight - MenuScreen2.offsetY) + intTable[3] + yOffset, intTable[5]);
                } else {
                    item1.draw(graphics);
                }
            }
            if (item2 != null && font.measureWidth(item2.text) > 0) {
                if (item2.posX <= 0 || item2.posY <= 0) {
                    if (MenuScreen2.selection == intTable[1]) {
                        graphics.drawImage(World.arrowImageA, GameScreen.halfWidth - intTable[8], (GameScreen.screenHeight - MenuScreen2.offsetY) + intTable[1], intTable[4]);
                    } else {
                        graphics.drawImage(World.arrowImageB, GameScreen.halfWidth - intTable[8], (GameScreen.screenHeight - MenuScreen2.offsetY) + intTable[1], intTable[4]);
                    }
                    font.draw(graphics, item2.text, GameScreen.halfWidth, (GameScreen.screenHeight - MenuScreen2.offsetY) + intTable[3] + yOffset, intTable[5]);
                } else {
                    item2.draw(graphics);
                }
            }
            if (item3 != null && font.measureWidth(item3.text) > 0) {
                if (item3.posX <= 0 || item3.posY <= 0) {
                    if (MenuScreen2.selection == intTable[5]) {
                        graphics.drawImage(World.arrowImageA, GameScreen.screenWidth - intTable[9], (GameScreen.screenHeight - MenuScreen2.offsetY) + intTable[1], intTable[4]);
                    } else {
                        graphics.drawImage(World.arrowImageB, GameScreen.screenWidth - intTable[9], (GameScreen.screenHeight - MenuScreen2.offsetY) + intTable[1], intTable[4]);
                    }
                    font.draw(graphics, item3.text, GameScreen.screenWidth - intTable[8], (GameScreen.screenHeight - MenuScreen2.offsetY) + intTable[3] + yOffset, intTable[5]);
                    // This slot is the last one, so returning here ends the method just as falling
                    // through would.
                    return;
                }
                item3.draw(graphics);
            }
        }
    }

    /**
     * Only in key mode: paints a band scrollWidth plus intTable[1] tall at the bottom of the
     * screen. A second band intTable[1] tall starts intTable[1] below the first band's top, in the
     * color at intTable[10].
     */
    public static void drawScrollMarks(ScaledGraphics graphics) {
        if (!GameScreen.hasPointerEvents) {
            graphics.setColor(intTable[4]);
            graphics.fillRect(intTable[4], GameScreen.screenHeight - scrollWidth, GameScreen.screenWidth, scrollWidth + intTable[1]);
            graphics.setColor(intTable[10]);
            graphics.fillRect(intTable[4], GameScreen.screenHeight - (scrollWidth - intTable[1]), GameScreen.screenWidth, intTable[1]);
        }
    }

    static {
        initPackedData();
        decodeIntTable();
        focusColor = intTable[22];
        selectColor = intTable[23];
        shadowColor = intTable[24];
        highlightColor = intTable[25];
        dimColor = intTable[26];
        scrollWidth = intTable[27];
    }

    private static void initPackedData() {
        // The last two of the 126 bytes are the checksum, which leaves at most 124 payload bytes
        // for the table text. Index 1 is not assigned and stays zero.
        byte[] data = new byte[126];
        data[0] = -118;
        data[2] = -62;
        data[3] = 77;
        data[4] = 88;
        data[5] = -2;
        data[6] = 18;
        data[7] = 80;
        data[8] = -25;
        data[9] = -67;
        data[10] = -97;
        data[11] = -30;
        data[12] = -3;
        data[13] = -34;
        data[14] = 34;
        data[15] = -58;
        data[16] = 90;
        data[17] = -48;
        data[18] = 50;
        data[19] = -104;
        data[20] = 104;
        data[21] = -82;
        data[22] = 66;
        data[23] = 33;
        data[24] = -73;
        data[25] = -115;
        data[26] = 79;
        data[27] = 56;
        data[28] = 13;
        data[29] = 14;
        data[30] = 18;
        data[31] = -100;
        data[32] = 42;
        data[33] = -96;
        data[34] = 98;
        data[35] = -51;
        data[36] = -72;
        data[37] = 94;
        data[38] = -78;
        data[39] = 62;
        data[40] = -121;
        data[41] = -109;
        data[42] = -121;
        data[43] = 7;
        data[44] = -43;
        data[45] = -4;
        data[46] = -70;
        data[47] = 98;
        data[48] = -6;
        data[49] = 112;
        data[50] = 3;
        data[51] = -8;
        data[52] = -56;
        data[53] = 14;
        data[54] = -35;
        data[55] = -57;
        data[56] = 87;
        data[57] = 45;
        data[58] = -62;
        data[59] = -107;
        data[60] = 109;
        data[61] = 110;
        data[62] = -12;
        data[63] = -69;
        data[64] = -54;
        data[65] = 64;
        data[66] = -126;
        data[67] = -92;
        data[68] = 24;
        data[69] = 62;
        data[70] = -46;
        data[71] = 73;
        data[72] = 39;
        data[73] = 125;
        data[74] = -33;
        data[75] = -109;
        data[76] = -67;
        data[77] = -98;
        data[78] = 98;
        data[79] = 54;
        data[80] = -102;
        data[81] = 16;
        data[82] = -14;
        data[83] = 59;
        data[84] = 40;
        data[85] = -79;
        data[86] = -74;
        data[87] = 34;
        data[88] = 91;
        data[89] = 2;
        data[90] = 59;
        data[91] = -11;
        data[92] = -74;
        data[93] = -107;
        data[94] = -21;
        data[95] = -46;
        data[96] = -50;
        data[97] = -50;
        data[98] = 34;
        data[99] = 104;
        data[100] = 70;
        data[101] = -16;
        data[102] = -96;
        data[103] = 55;
        data[104] = -57;
        data[105] = 89;
        data[106] = 75;
        data[107] = 5;
        data[108] = 29;
        data[109] = 35;
        data[110] = 90;
        data[111] = -45;
        data[112] = 58;
        data[113] = -80;
        data[114] = -51;
        data[115] = 121;
        data[116] = -75;
        data[117] = 13;
        data[118] = -25;
        data[119] = 70;
        data[120] = -105;
        data[121] = -19;
        data[122] = 47;
        data[123] = 77;
        data[124] = -121;
        data[125] = 121;
        packedData = FramePainter.decodePackedString(data);
    }

    /**
     * Draws a framed block of text lines, optionally with an image above the text. lines must be
     * non-null. Each line is drawn at the horizontal center argument x + width / intTable[5] and
     * moves down by one font height.
     */
    public final void drawTextBlock(ScaledGraphics graphics, int x, int y, int width, int height, String[] lines, Image image) {
        if (image == null) {
            // The frame is drawn first so the text is painted on top of its fill.
            drawFrame(x, y, width, height, graphics);
            // The first baseline sits one font height above y + intTable[18], so the first line
            // lands at y + intTable[18].
            int textY = (y + intTable[18]) - BitmapFont.fontLarge.getHeight();
            for (int i = intTable[4]; i < lines.length; i++) {
                BitmapFont.fontLarge.draw(graphics, lines[i], x + (width / intTable[5]), textY, intTable[5]);
                textY += BitmapFont.fontLarge.getHeight();
            }
            return;
        }
        // The frame grows upward by the image height while its bottom stays put. For example,
        // y=100, height=50 and an image 20 tall give a frame from y=80 with height 70, still
        // ending at 150.
        drawFrame(x, y - image.getHeight(), width, height + image.getHeight(), graphics);
        graphics.drawImage(image, x + (width / intTable[5]), (y + (height / intTable[5])) - intTable[3], intTable[19]);
        int textY = (y + intTable[18]) - BitmapFont.fontLarge.getHeight();
        for (int i = intTable[4]; i < lines.length; i++) {
            // The text moves up by the same image height, so it keeps its place relative to the
            // enlarged frame's top.
            BitmapFont.fontLarge.draw(graphics, lines[i], x + (width / intTable[5]), textY - image.getHeight(), intTable[5]);
            textY += BitmapFont.fontLarge.getHeight();
        }
    }

    /**
     * Fills with focusColor only, with no border. drawFrame uses the same fill and then adds a
     * border.
     */
    public static void fillFocusRect(int x, int y, int width, int height, ScaledGraphics graphics) {
        graphics.setColor(focusColor);
        graphics.fillRect(x, y, width, height);
    }

    /**
     * Draws three nested outlines, from outermost to innermost, each in its own table color, with
     * no fill. In touch mode it adds decorations from hudImages: one image at each corner and one
     * centered on the top edge. The corner images use drawRegion with a different transform
     * argument at each corner, so one image serves all four. The body is repeated in drawFrame
     * after its fill, so a change here should be made there too.
     */
    public static void drawBorder(int x, int y, int width, int height, ScaledGraphics graphics) {
        graphics.setColor(intTable[4]);
        graphics.drawRect(x - intTable[5], y - intTable[5], width + intTable[0], height + intTable[0]);
        graphics.setColor(intTable[20]);
        graphics.drawRect(x - intTable[1], y - intTable[1], width + intTable[1], height + intTable[1]);
        graphics.setColor(intTable[21]);
        graphics.drawRect(x, y, width - intTable[1], height - intTable[1]);
        if (GameScreen.hasPointerEvents) {
            graphics.drawImage(GameScreen.hudImages[intTable[4]], x - intTable[3], y - intTable[0], intTable[18]);
            graphics.drawRegion(GameScreen.hudImages[intTable[4]], intTable[4], intTable[4], GameScreen.fontHeight, GameScreen.fontWidth, intTable[5], x + width + intTable[3], y - intTable[0], Palette.topRightAnchor);
            graphics.drawRegion(GameScreen.hudImages[intTable[4]], intTable[4], intTable[4], GameScreen.fontHeight, GameScreen.fontWidth, intTable[1], x - intTable[3], y + height + intTable[0], Palette.bottomLeftAnchor);
            graphics.drawRegion(GameScreen.hudImages[intTable[4]], intTable[4], intTable[4], GameScreen.fontHeight, GameScreen.fontWidth, intTable[0], x + width + intTable[3], y + height + intTable[0], Palette.bottomRightAnchor);
            graphics.drawImage(GameScreen.hudImages[intTable[1]], x + (width / intTable[5]), y - intTable[3], Palette.topCenterAnchor);
        }
    }

    // Unpacks four chars per int into the constant table
    private static void decodeIntTable() {
        String data = packedData;
        int count = data.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Each char fills one byte lane, from most to least significant. For example, chars 0,
            // 0, 1 and 44 give 300. A char above 255 would spill into the next lane through the
            // OR. Chars left over after the last full group of four are ignored.
            intTable[i] = (data.charAt(i * 4) << 24) | (data.charAt((i * 4) + 1) << 16) | (data.charAt((i * 4) + 2) << 8) | data.charAt((i * 4) + 3);
        }
    }

    /**
     * Fills the rectangle with focusColor and then draws the same border as drawBorder. The fill
     * must come first, or it would cover the inner outlines.
     */
    public static void drawFrame(int x, int y, int width, int height, ScaledGraphics graphics) {
        graphics.setColor(focusColor);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(intTable[4]);
        graphics.drawRect(x - intTable[5], y - intTable[5], width + intTable[0], height + intTable[0]);
        graphics.setColor(intTable[20]);
        graphics.drawRect(x - intTable[1], y - intTable[1], width + intTable[1], height + intTable[1]);
        graphics.setColor(intTable[21]);
        graphics.drawRect(x, y, width - intTable[1], height - intTable[1]);
        if (GameScreen.hasPointerEvents) {
            graphics.drawImage(GameScreen.hudImages[intTable[4]], x - intTable[3], y - intTable[0], intTable[18]);
            graphics.drawRegion(GameScreen.hudImages[intTable[4]], intTable[4], intTable[4], GameScreen.fontHeight, GameScreen.fontWidth, intTable[5], x + width + intTable[3], y - intTable[0], Palette.topRightAnchor);
            graphics.drawRegion(GameScreen.hudImages[intTable[4]], intTable[4], intTable[4], GameScreen.fontHeight, GameScreen.fontWidth, intTable[1], x - intTable[3], y + height + intTable[0], Palette.bottomLeftAnchor);
            graphics.drawRegion(GameScreen.hudImages[intTable[4]], intTable[4], intTable[4], GameScreen.fontHeight, GameScreen.fontWidth, intTable[0], x + width + intTable[3], y + height + intTable[0], Palette.bottomRightAnchor);
            graphics.drawImage(GameScreen.hudImages[intTable[1]], x + (width / intTable[5]), y - intTable[3], Palette.topCenterAnchor);
        }
    }

    /**
     * Tiles a header strip from World.frameSheet, clips to the panel interior and draws the title
     * text. Focused and unfocused states read different source rows of the sheet. The clip is not
     * restored on return, so any drawing that follows stays clipped until the caller resets it.
     * height is used only for the clip.
     */
    public static void drawPanelWithTitle(ScaledGraphics graphics, boolean focused, int x, int y, int width, int height, int textX, int textY, String text) {
        graphics.setColor(intTable[4]);
        if (focused) {
            graphics.drawRegion(World.frameSheet, intTable[4], intTable[11], intTable[12], intTable[13], intTable[4], x, y, intTable[4]);
            // A right cap is placed at the far edge, intTable[12] wide, and a middle piece ends
            // intTable[16] before the edge. Because the loop's tile count uses integer division,
            // any leftover width is covered by this fixed end piece.
            graphics.drawRegion(World.frameSheet, intTable[4], intTable[14], intTable[12], intTable[13], intTable[4], (x + width) - intTable[12], y, intTable[4]);
            graphics.drawRegion(World.frameSheet, intTable[4], intTable[15], intTable[12], intTable[13], intTable[4], (x + width) - intTable[16], y, intTable[4]);
            // Middle tiles start one tile width in from x and step by the tile width. Their count
            // is (width - intTable[16]) / intTable[12], rounded down. A width below intTable[16]
            // yields zero or fewer tiles, so only the caps are drawn.
            for (int i = intTable[4]; i < (width - intTable[16]) / intTable[12]; i++) {
                graphics.drawRegion(World.frameSheet, intTable[4], intTable[15], intTable[12], intTable[13], intTable[4], x + intTable[12] + (i * intTable[12]), y, intTable[4]);
            }
        } else {
            graphics.drawRegion(World.frameSheet, intTable[4], intTable[4], intTable[12], intTable[13], intTable[4], x, y, intTable[4]);
            graphics.drawRegion(World.frameSheet, intTable[4], intTable[17], intTable[12], intTable[13], intTable[4], (x + width) - intTable[12], y, intTable[4]);
            graphics.drawRegion(World.frameSheet, intTable[4], intTable[13], intTable[12], intTable[13], intTable[4], (x + width) - intTable[16], y, intTable[4]);
            for (int i = intTable[4]; i < (width - intTable[16]) / intTable[12]; i++) {
                graphics.drawRegion(World.frameSheet, intTable[4], intTable[13], intTable[12], intTable[13], intTable[4], x + intTable[12] + (i * intTable[12]), y, intTable[4]);
            }
        }
        // The clip is inset from the panel edges so the title cannot draw over the border tiles.
        graphics.setClip(x + intTable[0], y + intTable[1], width - intTable[3], height - intTable[3]);
        BitmapFont.fontLarge.draw(graphics, text, textX, textY, intTable[4]);
    }

    /**
     * Same as fillFocusRect, but uses selectColor.
     */
    public static void fillSelectRect(int x, int y, int width, int height, ScaledGraphics graphics) {
        graphics.setColor(selectColor);
        graphics.fillRect(x, y, width, height);
    }

    /**
     * Draws the same tiled header as drawPanelWithTitle, but sets no clip and takes no height, so
     * the label is not clipped by this method.
     */
    public static void drawPanelWithLabel(ScaledGraphics graphics, boolean focused, int x, int y, int width, int textX, int textY, String text) {
        graphics.setColor(intTable[4]);
        if (focused) {
            graphics.drawRegion(World.frameSheet, intTable[4], intTable[11], intTable[12], intTable[13], intTable[4], x, y, intTable[4]);
            graphics.drawRegion(World.frameSheet, intTable[4], intTable[14], intTable[12], intTable[13], intTable[4], (x + width) - intTable[12], y, intTable[4]);
            graphics.drawRegion(World.frameSheet, intTable[4], intTable[15], intTable[12], intTable[13], intTable[4], (x + width) - intTable[16], y, intTable[4]);
            for (int i = intTable[4]; i < (width - intTable[16]) / intTable[12]; i++) {
                graphics.drawRegion(World.frameSheet, intTable[4], intTable[15], intTable[12], intTable[13], intTable[4], x + intTable[12] + (i * intTable[12]), y, intTable[4]);
            }
        } else {
            graphics.drawRegion(World.frameSheet, intTable[4], intTable[4], intTable[12], intTable[13], intTable[4], x, y, intTable[4]);
            graphics.drawRegion(World.frameSheet, intTable[4], intTable[17], intTable[12], intTable[13], intTable[4], (x + width) - intTable[12], y, intTable[4]);
            graphics.drawRegion(World.frameSheet, intTable[4], intTable[13], intTable[12], intTable[13], intTable[4], (x + width) - intTable[16], y, intTable[4]);
            for (int i = intTable[4]; i < (width - intTable[16]) / intTable[12]; i++) {
                graphics.drawRegion(World.frameSheet, intTable[4], intTable[13], intTable[12], intTable[13], intTable[4], x + intTable[12] + (i * intTable[12]), y, intTable[4]);
            }
        }
        BitmapFont.fontLarge.draw(graphics, text, textX, textY, intTable[4]);
    }

    // Decodes the packed bytes; the last two bytes hold a checksum of the result
    private static String decodePackedString(byte[] packed) {
        // The payload excludes the two trailing checksum bytes.
        int dataLen = packed.length - 2;
        byte[] decoded = new byte[dataLen];
        byte[] key = new byte[0];
        for (int i = 0; i < dataLen; i++) {
            decoded[i] = (byte) (((((packed[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i2 = 0; i2 < dataLen; i2++) {
            // The checksum is a base-31 rolling hash kept to 16 bits. For decoded bytes 1 and 2 it
            // is 0*31+1 = 1, then 1*31+2 = 33.
            checksum = ((checksum * 31) + (decoded[i2] & 255)) & 65535;
        }
        // The stored value is read big-endian from the last two bytes, so 33 would need bytes 0
        // and 33. On a mismatch the method returns an empty string instead of the text.
        if (checksum != (((packed[dataLen] & 255) << 8) | (packed[dataLen + 1] & 255))) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8. If the String constructor throws, the method
            // returns an empty string, just as on a checksum mismatch.
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
