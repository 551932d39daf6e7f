/*
 * Draws the bottom soft-key bar, bevelled panels, tiled title bars and centered text blocks onto a
 * ScaledGraphics, switching fonts, positions and corner images on MainCanvas.hasPointer. Most
 * offsets, palette colors and anchors are read from intTable. The static initializer fills
 * intTable by decoding an embedded byte array into a string and packing each four characters into
 * one int, then copies entries 22 to 27 into the named color and width fields. The two init steps
 * must run in that order. The table needs at least 28 entries before the class can load.
 * drawTextBlock builds on drawPanel, and drawBevelFrame repeats drawPanel's outline without its
 * fill.
 */
package game20;

import javax.microedition.lcdui.Image;

// Draws bordered panels, title bars and soft-key labels.
public final class FrameRenderer {
    /**
     * Decoded constants looked up by position. They are filled once in the static initializer and
     * read by every drawing method, so each index used below depends on the order of values in the
     * decoded data.
     */
    private static int[] intTable;
    /**
     * Text produced by initEncodedData. initIntTable consumes it four characters per entry, and
     * nothing else in this class reads it.
     */
    private static String encodedData;
    private static int unusedFlag;

    // Values loaded from the constant table
    public static int lightColor;
    /**
     * These fields are public and not final, so any class may overwrite them after loading; the
     * drawing methods read whatever value is current on each call.
     */
    public static int darkColor;
    public static int accentColor;
    public static int shadowColor;
    public static int highlightColor;
    /**
     * Height of the bottom bar drawn by drawDividers, measured up from screenHeight.
     */
    public static int edgeWidth;

    static {
        // initEncodedData must come first, because initIntTable reads encodedData, which is null
        // until it has run; the six assignments below then need table indices up to 27 to exist.
        initEncodedData();
        initIntTable();
        lightColor    = intTable[22];
        darkColor     = intTable[23];
        accentColor   = intTable[24];
        shadowColor   = intTable[25];
        highlightColor = intTable[26];
        edgeWidth     = intTable[27];
    }

    // Draws the left, center and right soft-key labels.
    // Pointer devices get a background image behind each label, or the item paints itself when it has a size.
    public static void drawItemSlots(ScaledGraphics g, MenuItem leftSlot, MenuItem centerSlot, MenuItem rightSlot) {
        if (unusedFlag != unusedFlag) { }

        // Non-pointer devices use fontWide with nudge entry 1, and pointer devices use fontMono
        // with nudge entry 0; the nudge is added to the y of every label drawn below.
        BitmapFont font;
        int verticalNudge;
        if (!MainCanvas.hasPointer) {
            font = BitmapFont.fontWide;
            verticalNudge = intTable[1];
        } else {
            font = BitmapFont.fontMono;
            verticalNudge = intTable[0];
        }

        if (MainCanvas.hasPointer) {
            // Pointer: background image under each non-empty label
            if (leftSlot != null && font.measureWidth(leftSlot.text) > 0) {
                // On pointer devices a slot is drawn only when it is non-null and its text
                // measures wider than zero. A slot with x or y at zero or below gets the stock
                // arrow image and label at the fixed left spot. A slot with positive x and y
                // paints itself through MenuItem.paint and skips all of that.
                if (leftSlot.x <= 0 || leftSlot.y <= 0) {
                    // arrowLeftImage is used when BattleScreen.direction equals 0 and
                    // arrowRightImage otherwise; the center and right slots compare against
                    // entries 1 and 5 instead of 0.
                    if (BattleScreen.direction == 0) {
                        // Every bottom-bar y here is screenHeight minus BattleScreen.offsetY plus
                        // a table offset, so a larger offsetY lifts the images and labels
                        // together.
                        g.drawImage(World.arrowLeftImage, intTable[1], MainCanvas.screenHeight - BattleScreen.offsetY + intTable[1], intTable[4]);
                    } else {
                        g.drawImage(World.arrowRightImage, intTable[1], MainCanvas.screenHeight - BattleScreen.offsetY + intTable[1], intTable[4]);
                    }
                    font.drawText(g, leftSlot.text, intTable[8], MainCanvas.screenHeight - BattleScreen.offsetY + intTable[3] + verticalNudge, intTable[5]);
                } else {
                    leftSlot.paint(g);
                }
            }

            // Center slot: the image starts entry 8 left of MainCanvas.centerX and the label is
            // anchored on centerX itself with anchor entry 5.
            if (centerSlot != null && font.measureWidth(centerSlot.text) > 0) {
                if (centerSlot.x <= 0 || centerSlot.y <= 0) {
                    if (BattleScreen.direction == intTable[1]) {
                        g.drawImage(World.arrowLeftImage, MainCanvas.centerX - intTable[8], MainCanvas.screenHeight - BattleScreen.offsetY + intTable[1], intTable[4]);
                    } else {
                        g.drawImage(World.arrowRightImage, MainCanvas.centerX - intTable[8], MainCanvas.screenHeight - BattleScreen.offsetY + intTable[1], intTable[4]);
                    }
                    font.drawText(g, centerSlot.text, MainCanvas.centerX, MainCanvas.screenHeight - BattleScreen.offsetY + intTable[3] + verticalNudge, intTable[5]);
                } else {
                    centerSlot.paint(g);
                }
            }

            // Right slot: the image x is screenWidth minus entry 9 and the label x is screenWidth
            // minus entry 8, both measured back from the right edge.
            if (rightSlot != null && font.measureWidth(rightSlot.text) > 0) {
                if (rightSlot.x <= 0 || rightSlot.y <= 0) {
                    if (BattleScreen.direction == intTable[5]) {
                        g.drawImage(World.arrowLeftImage, MainCanvas.screenWidth - intTable[9], MainCanvas.screenHeight - BattleScreen.offsetY + intTable[1], intTable[4]);
                    } else {
                        g.drawImage(World.arrowRightImage, MainCanvas.screenWidth - intTable[9], MainCanvas.screenHeight - BattleScreen.offsetY + intTable[1], intTable[4]);
                    }
                    font.drawText(g, rightSlot.text, MainCanvas.screenWidth - intTable[8], MainCanvas.screenHeight - BattleScreen.offsetY + intTable[3] + verticalNudge, intTable[5]);
                } else {
                    rightSlot.paint(g);
                }
            }
        } else {
            // No pointer: plain labels; the right one may be an image instead
            if (leftSlot != null) {
                // Without a pointer, labels are drawn whenever the slot exists, even with empty
                // text; slot x, y and paint are never consulted on this path.
                font.drawText(g, leftSlot.text, intTable[2], MainCanvas.screenHeight - BattleScreen.offsetY + intTable[3] + verticalNudge, intTable[4]);
            }
            if (centerSlot != null) {
                font.drawText(g, centerSlot.text, MainCanvas.centerX, MainCanvas.screenHeight - BattleScreen.offsetY + intTable[3] + verticalNudge, intTable[5]);
            }
            if (rightSlot != null) {
                if (rightSlot.image != null) {
                    // The right image is placed from screenHeight minus entry 6 and ignores
                    // BattleScreen.offsetY, so unlike the labels it stays put when the offset
                    // changes.
                    g.drawImage(rightSlot.image, MainCanvas.screenWidth - intTable[2], MainCanvas.screenHeight - intTable[6], intTable[7]);
                } else {
                    // Text fallback for the right slot when it has no image; it uses anchor entry
                    // 1, where the left label uses entry 4 and the center label entry 5.
                    font.drawText(g, rightSlot.text, MainCanvas.screenWidth - intTable[2], MainCanvas.screenHeight - BattleScreen.offsetY + intTable[3] + verticalNudge, intTable[1]);
                }
            }
        }
    }

    // Draws the bottom bar and its separator line (devices without pointer only)
    public static void drawDividers(ScaledGraphics g) {
        if (unusedFlag != unusedFlag) { }
        // Pointer devices draw nothing here. The first fill, in color entry 4, spans the full
        // width from screenHeight - edgeWidth down, edgeWidth plus entry 1 rows tall. The second
        // fill, in color entry 10, is entry 1 rows tall and starts entry 1 rows lower, so it is
        // painted over the first.
        if (!MainCanvas.hasPointer) {
            g.setColor(intTable[4]);
            g.fillRect(intTable[4], MainCanvas.screenHeight - edgeWidth, MainCanvas.screenWidth, edgeWidth + intTable[1]);
            g.setColor(intTable[10]);
            g.fillRect(intTable[4], MainCanvas.screenHeight - (edgeWidth - intTable[1]), MainCanvas.screenWidth, intTable[1]);
        }
    }

    // Draws a filled panel with multi-layer bevel border and optional corner decorations
    public static void drawPanel(int x, int y, int w, int h, ScaledGraphics g) {
        if (unusedFlag != unusedFlag) { }
        // The fill comes first so the outlines drawn after it cover the fill's edge instead of
        // being hidden by it.
        g.setColor(lightColor);
        g.fillRect(x, y, w, h);
        // Three nested outlines, each in its own color. The outer one starts entry 5 outside the
        // rect and grows by entry 0, the middle one starts entry 1 outside, and the inner one sits
        // on the fill's own edge. drawBevelFrame repeats this sequence, so a change here needs the
        // same edit there.
        g.setColor(intTable[4]);
        g.drawRect(x - intTable[5], y - intTable[5], w + intTable[0], h + intTable[0]);
        g.setColor(intTable[20]);
        g.drawRect(x - intTable[1], y - intTable[1], w + intTable[1], h + intTable[1]);
        g.setColor(intTable[21]);
        g.drawRect(x, y, w - intTable[1], h - intTable[1]);
        // Pointer only: frameImages[entry 4] goes on all four corners. The first copy is drawn
        // whole. The other three use the region form, sized MainCanvas.fontWidth by fontHeight,
        // with a per-corner value (entries 5, 1, 0) and the matching corner anchor.
        // frameImages[entry 1] is then centered on the top edge at x + w / entry 5.
        if (MainCanvas.hasPointer) {
            g.drawImage(MainCanvas.frameImages[intTable[4]], x - intTable[3], y - intTable[0], intTable[18]);
            g.drawImage(MainCanvas.frameImages[intTable[4]], intTable[4], intTable[4], MainCanvas.fontWidth, MainCanvas.fontHeight, intTable[5], x + w + intTable[3], y - intTable[0], Anchors.topRight);
            g.drawImage(MainCanvas.frameImages[intTable[4]], intTable[4], intTable[4], MainCanvas.fontWidth, MainCanvas.fontHeight, intTable[1], x - intTable[3], y + h + intTable[0], Anchors.bottomLeft);
            g.drawImage(MainCanvas.frameImages[intTable[4]], intTable[4], intTable[4], MainCanvas.fontWidth, MainCanvas.fontHeight, intTable[0], x + w + intTable[3], y + h + intTable[0], Anchors.bottomRight);
            g.drawImage(MainCanvas.frameImages[intTable[1]], x + w / intTable[5], y - intTable[3], Anchors.topCenter);
        }
    }

    // Fills a rectangle with the dark color
    public static void drawDarkBorderFill(int x, int y, int w, int h, ScaledGraphics g) {
        if (unusedFlag != unusedFlag) { }
        // Only a fill in darkColor, with no outline or corner images.
        g.setColor(darkColor);
        g.fillRect(x, y, w, h);
    }

    // Draws a 3-layer solid border without fill
    public static void drawBevelFrame(int x, int y, int w, int h, ScaledGraphics g) {
        if (unusedFlag != unusedFlag) { }
        // Same outlines and pointer corner images as drawPanel, but with no fill, so whatever is
        // already under the rect stays visible.
        g.setColor(intTable[4]);
        g.drawRect(x - intTable[5], y - intTable[5], w + intTable[0], h + intTable[0]);
        g.setColor(intTable[20]);
        g.drawRect(x - intTable[1], y - intTable[1], w + intTable[1], h + intTable[1]);
        g.setColor(intTable[21]);
        g.drawRect(x, y, w - intTable[1], h - intTable[1]);
        if (MainCanvas.hasPointer) {
            g.drawImage(MainCanvas.frameImages[intTable[4]], x - intTable[3], y - intTable[0], intTable[18]);
            g.drawImage(MainCanvas.frameImages[intTable[4]], intTable[4], intTable[4], MainCanvas.fontWidth, MainCanvas.fontHeight, intTable[5], x + w + intTable[3], y - intTable[0], Anchors.topRight);
            g.drawImage(MainCanvas.frameImages[intTable[4]], intTable[4], intTable[4], MainCanvas.fontWidth, MainCanvas.fontHeight, intTable[1], x - intTable[3], y + h + intTable[0], Anchors.bottomLeft);
            g.drawImage(MainCanvas.frameImages[intTable[4]], intTable[4], intTable[4], MainCanvas.fontWidth, MainCanvas.fontHeight, intTable[0], x + w + intTable[3], y + h + intTable[0], Anchors.bottomRight);
            g.drawImage(MainCanvas.frameImages[intTable[1]], x + w / intTable[5], y - intTable[3], Anchors.topCenter);
        }
    }

    // Draws a tiled title bar, clips to its inside and draws the text
    public static void drawTitledBox(ScaledGraphics g, boolean some, int x, int y, int w, int h, int textX, int textY, String str) {
        if (unusedFlag != unusedFlag) { }
        g.setColor(intTable[4]);
        // some picks one of two sets of source rows in World.frameCorners. Each piece is entry 12
        // wide and entry 13 tall. The left cap goes at x, one end piece at x + w - entry 12 and
        // another at x + w - entry 16, and the middle tiles come after them.
        if (some) {
            g.drawImage(World.frameCorners, intTable[4], intTable[11], intTable[12], intTable[13], intTable[4], x, y, intTable[4]);
            g.drawImage(World.frameCorners, intTable[4], intTable[14], intTable[12], intTable[13], intTable[4], x + w - intTable[12], y, intTable[4]);
            g.drawImage(World.frameCorners, intTable[4], intTable[15], intTable[12], intTable[13], intTable[4], x + w - intTable[16], y, intTable[4]);
            // The tile count is (w - entry 16) / entry 12, truncated. Tiles start at x + entry 12
            // and step by entry 12. For example, with w - entry 16 of 80 and entry 12 of 16, five
            // tiles land at x + 16 through x + 80. A w below entry 16 gives a count of zero or
            // less, so no tiles are drawn.
            for (int i = intTable[4]; i < (w - intTable[16]) / intTable[12]; i++) {
                g.drawImage(World.frameCorners, intTable[4], intTable[15], intTable[12], intTable[13], intTable[4], x + intTable[12] + i * intTable[12], y, intTable[4]);
            }
        } else {
            g.drawImage(World.frameCorners, intTable[4], intTable[4], intTable[12], intTable[13], intTable[4], x, y, intTable[4]);
            g.drawImage(World.frameCorners, intTable[4], intTable[17], intTable[12], intTable[13], intTable[4], x + w - intTable[12], y, intTable[4]);
            g.drawImage(World.frameCorners, intTable[4], intTable[13], intTable[12], intTable[13], intTable[4],
                    x + w - intTable[16], y, intTable[4]);
            for (int i = intTable[4]; i < (w - intTable[16]) / intTable[12]; i++) {
                g.drawImage(World.frameCorners, intTable[4], intTable[13], intTable[12], intTable[13], intTable[4],
                        x + intTable[12] + i * intTable[12], y, intTable[4]);
            }
        }
        // The clip is narrowed to the inside of the box before the text is drawn: inset by entry 0
        // on the left and entry 1 on top, and shrunk by entry 3. The method never restores it, so
        // later drawing on g stays confined until the caller resets the clip.
        g.setClip(x + intTable[0], y + intTable[1], w - intTable[3], h - intTable[3]);
        BitmapFont.fontWide.drawText(g, str, textX, textY, intTable[4]);
    }

    // Draws a tiled title bar and its text without clipping
    public static void drawCaptionBox(ScaledGraphics g, boolean some, int x, int y, int w, int textX, int textY, String str) {
        if (unusedFlag != unusedFlag) { }
        g.setColor(intTable[4]);
        // Same title-bar tiling as drawTitledBox, but with no height and no clip, so the caption
        // text is not cut off at the bar's edges.
        if (some) {
            g.drawImage(World.frameCorners, intTable[4], intTable[11], intTable[12], intTable[13], intTable[4], x, y, intTable[4]);
            g.drawImage(World.frameCorners, intTable[4], intTable[14], intTable[12], intTable[13], intTable[4], x + w - intTable[12], y, intTable[4]);
            g.drawImage(World.frameCorners, intTable[4], intTable[15], intTable[12], intTable[13], intTable[4], x + w - intTable[16], y, intTable[4]);
            for (int i = intTable[4]; i < (w - intTable[16]) / intTable[12]; i++) {
                g.drawImage(World.frameCorners, intTable[4], intTable[15], intTable[12], intTable[13], intTable[4], x + intTable[12] + i * intTable[12], y, intTable[4]);
            }
        } else {
            g.drawImage(World.frameCorners, intTable[4], intTable[4], intTable[12], intTable[13], intTable[4], x, y, intTable[4]);
            g.drawImage(World.frameCorners, intTable[4], intTable[17], intTable[12], intTable[13], intTable[4], x + w - intTable[12], y, intTable[4]);
            g.drawImage(World.frameCorners, intTable[4], intTable[13], intTable[12], intTable[13], intTable[4],
                    x + w - intTable[16], y, intTable[4]);
            for (int i = intTable[4]; i < (w - intTable[16]) / intTable[12]; i++) {
                g.drawImage(World.frameCorners, intTable[4], intTable[13], intTable[12], intTable[13], intTable[4],
                        x + intTable[12] + i * intTable[12], y, intTable[4]);
            }
        }
        BitmapFont.fontWide.drawText(g, str, textX, textY, intTable[4]);
    }

    private static void initEncodedData() {
        if (unusedFlag != unusedFlag) { }
        // Fixed 126-byte buffer. decodeString treats its last two bytes as a check value and
        // decodes the first 124. Index 1 is never assigned and keeps its default of 0.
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
        encodedData = decodeString(encoded);
    }

    private static void initIntTable() {
        if (unusedFlag != unusedFlag) { }
        String encoded = encodedData;
        // Four characters make one int, so any leftover one to three characters at the end are
        // dropped; 10 characters give 2 entries.
        int count = encoded.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            // The packing is big-endian: character 0 lands in the top byte and character 3 in the
            // low byte, so characters 0, 0, 1, 2 yield 256 + 2 = 258.
            intTable[i] = encoded.charAt(i * 4) << 24
                        | encoded.charAt(i * 4 + 1) << 16
                        | encoded.charAt(i * 4 + 2) << 8
                        | encoded.charAt(i * 4 + 3);
        }
    }

    // Draws a panel with centered text lines and an optional image above them
    public final void drawTextBlock(ScaledGraphics g, int x, int y, int w, int h, String[] lines, Image headerImage) {
        if (unusedFlag != unusedFlag) { }
        // Unlike the other drawing methods this one is an instance method, so callers need a
        // FrameRenderer object. lines must be non-null, since its length is read in either branch.
        if (headerImage == null) {
            drawPanel(x, y, w, h, g);
            // The first line sits at y + entry 18 minus one fontWide line height. Each following
            // line moves down one line height and is centered on x + w / entry 5 with anchor entry
            // 5.
            int ty = y + intTable[18] - BitmapFont.fontWide.getLineHeight();
            for (int i = intTable[4]; i < lines.length; i++) {
                BitmapFont.fontWide.drawText(g, lines[i], x + w / intTable[5], ty, intTable[5]);
                ty += BitmapFont.fontWide.getLineHeight();
            }
        } else {
            // With a header, the panel grows upward by the image height while its bottom stays at
            // y + h. That is because the top moves to y - height and the height grows by the same
            // amount.
            drawPanel(x, y - headerImage.getHeight(), w, h + headerImage.getHeight(), g);
            // The image is positioned from the unextended rect, at x + w / entry 5 and y + h /
            // entry 5 - entry 3, not from the strip added above it.
            g.drawImage(headerImage, x + w / intTable[5], y + h / intTable[5] - intTable[3], intTable[19]);
            int ty = y + intTable[18] - BitmapFont.fontWide.getLineHeight();
            for (int i = intTable[4]; i < lines.length; i++) {
                // Each text line is lifted by the header height, matching the panel's upward
                // growth, so the lines keep the same spacing they have without a header.
                BitmapFont.fontWide.drawText(g, lines[i], x + w / intTable[5], ty - headerImage.getHeight(), intTable[5]);
                ty += BitmapFont.fontWide.getLineHeight();
            }
        }
    }

    // Fills a rectangle with the light color
    public static void drawLightBorder(int x, int y, int w, int h, ScaledGraphics g) {
        if (unusedFlag != unusedFlag) { }
        // Same color and fill as drawPanel's first step, without the outlines or corner images.
        g.setColor(lightColor);
        g.fillRect(x, y, w, h);
    }

    private static String decodeString(byte[] src) {
        if (unusedFlag != unusedFlag) { }
        // The last two bytes of src hold the check value, so only src.length - 2 bytes are
        // decoded, and the check bytes are read from index length and length + 1.
        int length = src.length - 2;
        byte[] buf = new byte[length];
        byte[] keys = new byte[]{};
        // Each byte is XORed with (i * 13) & 255, then XORed with the key byte at (i * 7 + 3) &
        // 15, and finally has the key byte at i & 15 subtracted modulo 256.
        for (int i = 0; i < length; i++) {
            int k = src[i] & 255;
            k ^= (i * 13) & 255;
            k ^= keys[(i * 7 + 3) & 15] & 255;
            k = (k - (keys[i & 15] & 255)) & 255;
            buf[i] = (byte) k;
        }
        // A 16-bit rolling hash over the decoded bytes: h = h * 31 + byte, kept to the low 16
        // bits. For the bytes 1 then 2 it gives 1 * 31 + 2 = 33.
        int h = 0;
        for (int i = 0; i < length; i++) {
            h = (h * 31 + (buf[i] & 255)) & 0xFFFF;
        }
        // The stored check is big-endian, with src[length] as the high byte. If it does not match
        // the computed hash, an empty string is returned instead of an exception.
        int stored = ((src[length] & 255) << 8) | (src[length + 1] & 255);
        if (h != stored) {
            return "";
        }
        // The decoded bytes are read as UTF-8, and any exception raised while doing so also yields
        // the empty string.
        try {
            return new String(buf, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
