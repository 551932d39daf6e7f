/*
 * Draws the game's interface chrome on a ScaledGraphics: soft-key labels or buttons along the
 * bottom, a two-layer bottom strip, bordered panels with optional corner images, caption bars
 * tiled from a sprite sheet, and plain filled boxes. Every offset, anchor, color and tile
 * coordinate the drawing code uses is read by fixed index from constTable. The static block builds
 * that table once: initPackedConstants fills a byte array, decodePackedConstants unscrambles it
 * and checks a 16-bit checksum, and initConstants packs each four characters of the result into
 * one int. The public color and border fields are then copied from table entries 22 to 27. Drawing
 * methods only read this shared state.
 */
package game22;

import javax.microedition.lcdui.Image;

public final class WidgetRenderer {
    /**
     * Filled once during class initialization and only read afterwards; the static block reads
     * index 27, so the decoded table must hold at least 28 entries.
     */
    private static int[] constTable;
    /**
     * Decoded text whose characters are grouped four at a time into constTable; initConstants is
     * its only reader.
     */
    private static String packedConstants;

    /**
     * Set from constTable[22]; drawPanel and drawFocusedBox fill with it. Public and non-final, so
     * other code can change it after initialization.
     */
    public static int focusColor;
    /**
     * Set from constTable[23]; drawHighlightBox fills with it.
     */
    public static int normalColor;
    /**
     * Set from constTable[24] in the static block.
     */
    public static int shadowColor;
    /**
     * Set from constTable[25] in the static block.
     */
    public static int highlightColor;
    /**
     * Set from constTable[26] in the static block.
     */
    public static int bgColor;
    /**
     * Set from constTable[27]; drawFrame uses it as the height of the bottom strip, measured up
     * from the screen's bottom edge.
     */
    public static int borderWidth;

    /**
     * Draws the three soft-key labels. In pointer mode each non-empty label gets a
     * button background, or the widget draws itself when it has a position.
     */
    public static void drawSlots(ScaledGraphics g, MenuItem leftKey, MenuItem centerKey, MenuItem rightKey) {

        // The font depends on pointer mode, so label widths and the empty-label test below follow
        // the chosen font.
        BitmapFont font = GameCanvas.hasPointer ? BitmapFont.buttonFont : BitmapFont.basicFont;
        // Extra vertical offset added to every label baseline, read from a different table entry
        // in each mode.
        int textOffset = GameCanvas.hasPointer ? constTable[0] : constTable[1];

        // Without a pointer, labels are drawn as plain text and the method returns early, so the
        // button code below runs only in pointer mode.
        if (!GameCanvas.hasPointer) {
            if (leftKey != null) {
                // All three labels share the baseline screenHeight - BattleHud.y + constTable[3] +
                // textOffset; with screenHeight 320 and BattleHud.y 24, for example, it is 296
                // plus those two table values.
                font.drawString(g, leftKey.label, constTable[2],
                        GameCanvas.screenHeight - BattleHud.y + constTable[3] + textOffset, constTable[4]);
            }
            // The center label is placed at centerX with anchor constTable[5], while the left
            // label uses anchor constTable[4].
            if (centerKey != null) {
                font.drawString(g, centerKey.label, GameCanvas.centerX,
                        GameCanvas.screenHeight - BattleHud.y + constTable[3] + textOffset, constTable[5]);
            }
            if (rightKey != null) {
                // Only the right slot may show an icon instead of text; the icon's y is measured
                // from the screen bottom by constTable[6] and ignores BattleHud.y.
                if (rightKey.icon != null) {
                    g.drawImage(rightKey.icon, GameCanvas.screenWidth - constTable[2],
                            GameCanvas.screenHeight - constTable[6], constTable[7]);
                } else {
                    // Mirrors the left label: x is screenWidth - constTable[2] where the left uses
                    // constTable[2], with anchor constTable[1].
                    font.drawString(g, rightKey.label, GameCanvas.screenWidth - constTable[2],
                            GameCanvas.screenHeight - BattleHud.y + constTable[3] + textOffset, constTable[1]);
                }
            }
            return;
        }

        // In pointer mode each of the three slots follows the same steps: skip an empty label, let
        // a placed item draw itself, otherwise draw a default button and its label.
        if (leftKey != null) {
            // A label of zero width in the current font draws nothing, so a blank slot gets no
            // button.
            if (font.getStringWidth(leftKey.label) > 0) {
                // Both coordinates must be positive for the item to draw itself; zero or negative
                // in either one falls back to the default slot position.
                if (leftKey.x > 0 && leftKey.y > 0) {
                    leftKey.draw(g);
                } else {
                    // BattleHud.hitLabel is compared with a different value per slot (0 here,
                    // constTable[1] for center, constTable[5] for right); a match selects the
                    // buttonActive sprite instead of button.
                    if (BattleHud.hitLabel == 0) {
                        g.drawImage(
                                SpriteTable.buttonActive,
                                constTable[1],
                                GameCanvas.screenHeight - BattleHud.y + constTable[1], constTable[4]);
                    } else {
                        g.drawImage(
                                SpriteTable.button,
                                constTable[1],
                                GameCanvas.screenHeight - BattleHud.y + constTable[1], constTable[4]);
                    }
                    // The text x (constTable[8]) differs from the button x (constTable[1]), and
                    // the text uses anchor constTable[5] while the button uses constTable[4].
                    font.drawString(g, leftKey.label, constTable[8],
                            GameCanvas.screenHeight - BattleHud.y + constTable[3] + textOffset, constTable[5]);
                }
            }
        }

        if (centerKey != null) {
            if (font.getStringWidth(centerKey.label) > 0) {
                if (centerKey.x > 0 && centerKey.y > 0) {
                    centerKey.draw(g);
                } else {
                    // The center button's left edge is centerX - constTable[8] and its text is
                    // drawn at centerX itself.
                    if (BattleHud.hitLabel == constTable[1]) {
                        g.drawImage(
                                SpriteTable.buttonActive,
                                GameCanvas.centerX - constTable[8],
                                GameCanvas.screenHeight - BattleHud.y + constTable[1],
                                constTable[4]);
                    } else {
                        g.drawImage(
                                SpriteTable.button,
                                GameCanvas.centerX - constTable[8],
                                GameCanvas.screenHeight - BattleHud.y + constTable[1],
                                constTable[4]);
                    }
                    font.drawString(g, centerKey.label, GameCanvas.centerX,
                            GameCanvas.screenHeight - BattleHud.y + constTable[3] + textOffset, constTable[5]);
                }
            }
        }

        if (rightKey != null) {
            if (font.getStringWidth(rightKey.label) > 0) {
                if (rightKey.x > 0 && rightKey.y > 0) {
                    rightKey.draw(g);
                } else {
                    // The right button is placed constTable[9] in from the right edge; its text
                    // sits constTable[8] in from it.
                    if (BattleHud.hitLabel == constTable[5]) {
                        g.drawImage(
                                SpriteTable.buttonActive,
                                GameCanvas.screenWidth - constTable[9],
                                GameCanvas.screenHeight - BattleHud.y + constTable[1], constTable[4]);
                    } else {
                        g.drawImage(
                                SpriteTable.button,
                                GameCanvas.screenWidth - constTable[9],
                                GameCanvas.screenHeight - BattleHud.y + constTable[1], constTable[4]);
                    }
                    // Shares the baseline expression used by the other two pointer-mode labels.
                    font.drawString(g, rightKey.label, GameCanvas.screenWidth - constTable[8],
                            GameCanvas.screenHeight - BattleHud.y + constTable[3] + textOffset, constTable[5]);
                }
            }
        }
    }

    /**
     * Draws the two-layer bottom strip (non-pointer mode only).
     */
    public static void drawFrame(ScaledGraphics g) {

        // The strip is drawn only without a pointer; in pointer mode this method draws nothing.
        if (!GameCanvas.hasPointer) {
            g.setColor(constTable[4]);
            // First fill starts borderWidth above the bottom and is constTable[1] taller than
            // borderWidth, so it runs past the screen edge; with screenHeight 320 and borderWidth
            // 18 it starts at y 302.
            g.fillRect(constTable[4],
                    GameCanvas.screenHeight - borderWidth,
                    GameCanvas.screenWidth, borderWidth + constTable[1]);
            // The second color is drawn after the first on purpose: its band starts constTable[1]
            // lower, at screenHeight - (borderWidth - constTable[1]), and overwrites the top of
            // the first fill there.
            g.setColor(constTable[10]);
            g.fillRect(constTable[4],
                    GameCanvas.screenHeight - (borderWidth - constTable[1]),
                    GameCanvas.screenWidth, constTable[1]);
        }
    }

    /**
     * Builds the fixed 126-byte input for decodePackedConstants; index 1 keeps its default 0, and
     * the last two bytes are the stored checksum rather than data.
     */
    private static void initPackedConstants() {
        byte[] packed = new byte[126];
        packed[0] = -118;
        packed[2] = -62;
        packed[3] = 77;
        packed[4] = 88;
        packed[5] = -2;
        packed[6] = 18;
        packed[7] = 80;
        packed[8] = -25;
        packed[9] = -67;
        packed[10] = -97;
        packed[11] = -30;
        packed[12] = -3;
        packed[13] = -34;
        packed[14] = 34;
        packed[15] = -58;
        packed[16] = 90;
        packed[17] = -48;
        packed[18] = 50;
        packed[19] = -104;
        packed[20] = 104;
        packed[21] = -82;
        packed[22] = 66;
        packed[23] = 33;
        packed[24] = -73;
        packed[25] = -115;
        packed[26] = 79;
        packed[27] = 56;
        packed[28] = 13;
        packed[29] = 14;
        packed[30] = 18;
        packed[31] = -100;
        packed[32] = 42;
        packed[33] = -96;
        packed[34] = 98;
        packed[35] = -51;
        packed[36] = -72;
        packed[37] = 94;
        packed[38] = -78;
        packed[39] = 62;
        packed[40] = -121;
        packed[41] = -109;
        packed[42] = -121;
        packed[43] = 7;
        packed[44] = -43;
        packed[45] = -4;
        packed[46] = -70;
        packed[47] = 98;
        packed[48] = -6;
        packed[49] = 112;
        packed[50] = 3;
        packed[51] = -8;
        packed[52] = -56;
        packed[53] = 14;
        packed[54] = -35;
        packed[55] = -57;
        packed[56] = 87;
        packed[57] = 45;
        packed[58] = -62;
        packed[59] = -107;
        packed[60] = 109;
        packed[61] = 110;
        packed[62] = -12;
        packed[63] = -69;
        packed[64] = -54;
        packed[65] = 64;
        packed[66] = -126;
        packed[67] = -92;
        packed[68] = 24;
        packed[69] = 62;
        packed[70] = -46;
        packed[71] = 73;
        packed[72] = 39;
        packed[73] = 125;
        packed[74] = -33;
        packed[75] = -109;
        packed[76] = -67;
        packed[77] = -98;
        packed[78] = 98;
        packed[79] = 54;
        packed[80] = -102;
        packed[81] = 16;
        packed[82] = -14;
        packed[83] = 59;
        packed[84] = 40;
        packed[85] = -79;
        packed[86] = -74;
        packed[87] = 34;
        packed[88] = 91;
        packed[89] = 2;
        packed[90] = 59;
        packed[91] = -11;
        packed[92] = -74;
        packed[93] = -107;
        packed[94] = -21;
        packed[95] = -46;
        packed[96] = -50;
        packed[97] = -50;
        packed[98] = 34;
        packed[99] = 104;
        packed[100] = 70;
        packed[101] = -16;
        packed[102] = -96;
        packed[103] = 55;
        packed[104] = -57;
        packed[105] = 89;
        packed[106] = 75;
        packed[107] = 5;
        packed[108] = 29;
        packed[109] = 35;
        packed[110] = 90;
        packed[111] = -45;
        packed[112] = 58;
        packed[113] = -80;
        packed[114] = -51;
        packed[115] = 121;
        packed[116] = -75;
        packed[117] = 13;
        packed[118] = -25;
        packed[119] = 70;
        packed[120] = -105;
        packed[121] = -19;
        packed[122] = 47;
        packed[123] = 77;
        packed[124] = -121;
        packed[125] = 121;
        // Must complete before initConstants, which reads packedConstants.
        packedConstants = decodePackedConstants(packed);
    }

    /**
     * Draws a panel at (x, y, width, height) with centered text lines and an optional image above them.
     */
    public final void drawTextLines(
            ScaledGraphics g, int x, int y, int width, int height, String[] lines, Image image) {

        // lineY starts one font height above y + constTable[18] and advances by one font height
        // per line, so lines stack with no extra spacing.
        int lineY;
        if (image == null) {
            drawPanel(x, y, width, height, g);
            lineY = y + constTable[18] - BitmapFont.basicFont.getHeight();
            // Every entry of lines is drawn in order; a null array throws NullPointerException at
            // lines.length.
            for (int k = constTable[4]; k < lines.length; k++) {
                BitmapFont.basicFont.drawString(
                        g, lines[k], x + width / constTable[5], lineY, constTable[5]);
                lineY += BitmapFont.basicFont.getHeight();
            }
        } else {
            // With an image, the panel is extended upward by the image height, so its top moves up
            // while its bottom stays at y + height.
            drawPanel(x, y - image.getHeight(), width, height + image.getHeight(), g);
            // The image is centered horizontally at x + width / constTable[5], with its y derived
            // from the vertical midpoint of the original rectangle less constTable[3].
            g.drawImage(
                    image,
                    x + width / constTable[5],
                    y + height / constTable[5] - constTable[3],
                    constTable[19]);
            lineY = y + constTable[18] - BitmapFont.basicFont.getHeight();
            for (int k = constTable[4]; k < lines.length; k++) {
                // Same stacking as the no-image branch, but each line is lifted by the image
                // height to stay inside the enlarged panel.
                BitmapFont.basicFont.drawString(
                        g,
                        lines[k],
                        x + width / constTable[5],
                        lineY - image.getHeight(),
                        constTable[5]);
                lineY += BitmapFont.basicFont.getHeight();
            }
        }
    }

    /**
     * Fills a rectangle with focusColor.
     */
    public static void drawFocusedBox(int x, int y, int width, int height, ScaledGraphics g) {

        // Leaves focusColor as the current color on g after returning; no border is drawn.
        g.setColor(focusColor);
        g.fillRect(x, y, width, height);
    }

    /**
     * Draws a three-layer panel border without background.
     */
    public static void drawPanelFrame(int x, int y, int width, int height, ScaledGraphics g) {

        // Same three nested rectangles as drawPanel but without the background fill; the outer one
        // reaches constTable[5] beyond x and y, and the inner one stays inside the rectangle, so
        // changes to one method's geometry should be mirrored in the other.
        g.setColor(constTable[4]);
        g.drawRect(
                x - constTable[5],
                y - constTable[5],
                width + constTable[0],
                height + constTable[0]);
        g.setColor(constTable[20]);
        g.drawRect(
                x - constTable[1],
                y - constTable[1],
                width + constTable[1],
                height + constTable[1]);
        g.setColor(constTable[21]);
        g.drawRect(x, y, width - constTable[1], height - constTable[1]);
        // Corner and top ornament images are drawn only in pointer mode.
        if (GameCanvas.hasPointer) {
            g.drawImage(
                    GameCanvas.headerImages[constTable[4]],
                    x - constTable[3],
                    y - constTable[0],
                    constTable[18]);
            // Reuses the first header image, cropped to headerHeight by fontHeight and drawn with
            // transform constTable[5], as the top-right corner; the two corners below use
            // transforms constTable[1] and constTable[0].
            g.drawRegion(
                    GameCanvas.headerImages[constTable[4]],
                    constTable[4],
                    constTable[4],
                    GameCanvas.headerHeight,
                    GameCanvas.fontHeight,
                    constTable[5],
                    x + width + constTable[3],
                    y - constTable[0],
                    LookupTables.startIndex);
            g.drawRegion(
                    GameCanvas.headerImages[constTable[4]],
                    constTable[4],
                    constTable[4],
                    GameCanvas.headerHeight,
                    GameCanvas.fontHeight,
                    constTable[1],
                    x - constTable[3],
                    y + height + constTable[0],
                    LookupTables.limitB);
            g.drawRegion(
                    GameCanvas.headerImages[constTable[4]],
                    constTable[4],
                    constTable[4],
                    GameCanvas.headerHeight,
                    GameCanvas.fontHeight,
                    constTable[0],
                    x + width + constTable[3],
                    y + height + constTable[0],
                    LookupTables.bandWidth);
            // Ornament centered on the top edge, placed constTable[3] above y with anchor
            // LookupTables.rowCount.
            g.drawImage(
                    GameCanvas.headerImages[constTable[1]],
                    x + width / constTable[5],
                    y - constTable[3],
                    LookupTables.rowCount);
        }
    }

    /**
     * Packs characters big-endian: character 4i goes to the top byte. Four characters with codes
     * 0, 0, 1 and 44 give (1 << 8) | 44 = 300. Characters are not masked, so a code above 255
     * would spill into the neighboring byte, and any trailing characters beyond a multiple of four
     * are dropped by the integer division.
     */
    private static void initConstants() {
        String packed = packedConstants;
        int constCount = packed.length() / 4;
        constTable = new int[constCount];
        for (int i = 0; i < constCount; i++) {
            constTable[i] =
                    (packed.charAt(i * 4) << 24)
                            | (packed.charAt(i * 4 + 1) << 16)
                            | (packed.charAt(i * 4 + 2) << 8)
                            | packed.charAt(i * 4 + 3);
        }
    }

    /**
     * Fills the rectangle with focusColor first, then draws the three-rectangle border and the
     * pointer-mode corners over it; the outer border extends beyond (x, y, width, height), so
     * callers must leave room around the panel.
     */
    public static void drawPanel(
            int x, int y, int width, int height, ScaledGraphics g) {

        // background
        g.setColor(focusColor);
        g.fillRect(x, y, width, height);

        // outer border
        g.setColor(constTable[4]);
        g.drawRect(
                x - constTable[5],
                y - constTable[5],
                width + constTable[0],
                height + constTable[0]);

        // middle border
        g.setColor(constTable[20]);
        g.drawRect(
                x - constTable[1],
                y - constTable[1],
                width + constTable[1],
                height + constTable[1]);

        // inner border
        g.setColor(constTable[21]);
        g.drawRect(x, y, width - constTable[1], height - constTable[1]);

        // The corner and ornament drawing here matches drawPanelFrame step for step.
        if (GameCanvas.hasPointer) {
            // corner pieces, the other three drawn as transformed copies of the first
            g.drawImage(
                    GameCanvas.headerImages[constTable[4]],
                    x - constTable[3],
                    y - constTable[0],
                    constTable[18]);
            g.drawRegion(
                    GameCanvas.headerImages[constTable[4]],
                    constTable[4],
                    constTable[4],
                    GameCanvas.headerHeight,
                    GameCanvas.fontHeight,
                    constTable[5],
                    x + width + constTable[3],
                    y - constTable[0],
                    LookupTables.startIndex);
            g.drawRegion(
                    GameCanvas.headerImages[constTable[4]],
                    constTable[4],
                    constTable[4],
                    GameCanvas.headerHeight,
                    GameCanvas.fontHeight,
                    constTable[1],
                    x - constTable[3],
                    y + height + constTable[0],
                    LookupTables.limitB);
            g.drawRegion(
                    GameCanvas.headerImages[constTable[4]],
                    constTable[4],
                    constTable[4],
                    GameCanvas.headerHeight,
                    GameCanvas.fontHeight,
                    constTable[0],
                    x + width + constTable[3],
                    y + height + constTable[0],
                    LookupTables.bandWidth);
            // top center ornament
            g.drawImage(
                    GameCanvas.headerImages[constTable[1]],
                    x + width / constTable[5],
                    y - constTable[3],
                    LookupTables.rowCount);
        }
    }

    /**
     * Draws a tiled caption bar, sets an inner rectangle on the graphics and draws the caption text.
     */
    public static void drawCaptionBar(
            ScaledGraphics g, boolean wide, int x, int y, int width, int height, int textX, int textY, String text) {

        // The color is set before the tiles, so the caption text drawn at the end uses
        // constTable[4] unless the tile drawing changes it.
        g.setColor(constTable[4]);

        // The flag picks the tile rows: wide bars take their pieces from source y constTable[11],
        // [14] and [15], narrow bars from [4], [17] and [13]; every piece is constTable[12] wide
        // and constTable[13] tall.
        if (wide) {
            // left cap
            g.drawRegion(
                    SpriteTable.captionTiles,
                    constTable[4],
                    constTable[11],
                    constTable[12],
                    constTable[13],
                    constTable[4],
                    x,
                    y,
                    constTable[4]);
            // right cap
            g.drawRegion(
                    SpriteTable.captionTiles,
                    constTable[4],
                    constTable[14],
                    constTable[12],
                    constTable[13],
                    constTable[4],
                    x + width - constTable[12],
                    y,
                    constTable[4]);
            // A middle-row tile placed at width - constTable[16] before the loop, so the gap left
            // by rounding the tile count down is still covered.
            g.drawRegion(
                    SpriteTable.captionTiles,
                    constTable[4],
                    constTable[15],
                    constTable[12],
                    constTable[13],
                    constTable[4],
                    x + width - constTable[16],
                    y,
                    constTable[4]);
            // middle tiles
            for (int ti = constTable[4]; ti < (width - constTable[16]) / constTable[12]; ti++) {
                // The count (width - constTable[16]) / constTable[12] rounds down; with width 100,
                // constTable[16] 20 and constTable[12] 8 it draws 10 tiles from x + 8 to x + 80.
                // If width is not greater than constTable[16], no middle tiles are drawn.
                g.drawRegion(
                        SpriteTable.captionTiles,
                        constTable[4],
                        constTable[15],
                        constTable[12],
                        constTable[13],
                        constTable[4],
                        x + constTable[12] + ti * constTable[12],
                        y,
                        constTable[4]);
            }
        } else {
            // same layout from other tile rows
            g.drawRegion(
                    SpriteTable.captionTiles,
                    constTable[4],
                    constTable[4],
                    constTable[12],
                    constTable[13],
                    constTable[4],
                    x,
                    y,
                    constTable[4]);
            // Right cap for the narrow bar, taken from source y constTable[17].
            g.drawRegion(
                    SpriteTable.captionTiles,
                    constTable[4],
                    constTable[17],
                    constTable[12],
                    constTable[13],
                    constTable[4],
                    x + width - constTable[12],
                    y,
                    constTable[4]);
            g.drawRegion(
                    SpriteTable.captionTiles,
                    constTable[4],
                    constTable[13],
                    constTable[12],
                    constTable[13],
                    constTable[4],
                    x + width - constTable[16],
                    y,
                    constTable[4]);
            // Same tile count and placement as the wide branch, using the narrow middle row.
            for (int ti = constTable[4]; ti < (width - constTable[16]) / constTable[12]; ti++) {
                g.drawRegion(
                        SpriteTable.captionTiles,
                        constTable[4],
                        constTable[13],
                        constTable[12],
                        constTable[13],
                        constTable[4],
                        x + constTable[12] + ti * constTable[12],
                        y,
                        constTable[4]);
            }
        }

        // Intersects the clip with a rectangle inset from the bar, so the caption text below is
        // cut to it; nothing here restores the previous clip before returning.
        g.clipRect(
                x + constTable[0],
                y + constTable[1],
                width - constTable[3],
                height - constTable[3]);

        // caption text
        BitmapFont.basicFont.drawString(g, text, textX, textY, constTable[4]);
    }

    /**
     * Fills a rectangle with normalColor.
     */
    public static void drawHighlightBox(int x, int y, int width, int height, ScaledGraphics g) {

        // Leaves normalColor as the current color on g; no border is drawn.
        g.setColor(normalColor);
        g.fillRect(x, y, width, height);
    }

    /**
     * Draws a tiled caption bar and its text.
     */
    public static void drawCaptionLabel(
            ScaledGraphics g, boolean wide, int x, int y, int width, int textX, int textY, String text) {

        // Draws the same tiles as drawCaptionBar, but takes no height and sets no clip, so the
        // text is not confined to the bar.
        g.setColor(constTable[4]);

        if (wide) {
            // left cap
            g.drawRegion(
                    SpriteTable.captionTiles,
                    constTable[4],
                    constTable[11],
                    constTable[12],
                    constTable[13],
                    constTable[4],
                    x,
                    y,
                    constTable[4]);
            // Right cap for the wide bar.
            g.drawRegion(
                    SpriteTable.captionTiles,
                    constTable[4],
                    constTable[14],
                    constTable[12],
                    constTable[13],
                    constTable[4],
                    x + width - constTable[12],
                    y,
                    constTable[4]);
            g.drawRegion(
                    SpriteTable.captionTiles,
                    constTable[4],
                    constTable[15],
                    constTable[12],
                    constTable[13],
                    constTable[4],
                    x + width - constTable[16],
                    y,
                    constTable[4]);
            // Middle-tile count rounds down as in drawCaptionBar.
            for (int ti = constTable[4]; ti < (width - constTable[16]) / constTable[12]; ti++) {
                g.drawRegion(
                        SpriteTable.captionTiles,
                        constTable[4],
                        constTable[15],
                        constTable[12],
                        constTable[13],
                        constTable[4],
                        x + constTable[12] + ti * constTable[12],
                        y,
                        constTable[4]);
            }
        } else {
            // same layout from other tile rows
            g.drawRegion(
                    SpriteTable.captionTiles,
                    constTable[4],
                    constTable[4],
                    constTable[12],
                    constTable[13],
                    constTable[4],
                    x,
                    y,
                    constTable[4]);
            g.drawRegion(
                    SpriteTable.captionTiles,
                    constTable[4],
                    constTable[17],
                    constTable[12],
                    constTable[13],
                    constTable[4],
                    x + width - constTable[12],
                    y,
                    constTable[4]);
            g.drawRegion(
                    SpriteTable.captionTiles,
                    constTable[4],
                    constTable[13],
                    constTable[12],
                    constTable[13],
                    constTable[4],
                    x + width - constTable[16],
                    y,
                    constTable[4]);
            // Narrow-bar middle tiles, same count rule as the wide branch.
            for (int ti = constTable[4]; ti < (width - constTable[16]) / constTable[12]; ti++) {
                g.drawRegion(
                        SpriteTable.captionTiles,
                        constTable[4],
                        constTable[13],
                        constTable[12],
                        constTable[13],
                        constTable[4],
                        x + constTable[12] + ti * constTable[12],
                        y,
                        constTable[4]);
            }
        }
        // Drawn after the tiles so the text sits on top of them.
        BitmapFont.basicFont.drawString(g, text, textX, textY, constTable[4]);
    }

    /**
     * The decoded output is two bytes shorter than the input, the last two input bytes being a
     * big-endian checksum. Each output byte is the input byte XORed with the low byte of idx * 13
     * and a key byte at (idx * 7 + 3) & 15, then reduced by the key byte at idx & 15, all masked
     * to eight bits.
     */
    private static String decodePackedConstants(byte[] packed) {
        int length = packed.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int idx = 0; idx < length; idx++) {
            decoded[idx] = (byte)
                    ((((packed[idx] & 255 ^ (idx * 13) & 255 ^ key[(idx * 7 + 3) & 15] & 255) - (key[idx & 15] & 255)) & 255));
        }

        int checksum = 0;
        // Rolling hash over the decoded bytes: addition binds tighter than &, so each step keeps
        // (checksum * 31 + byte) to 16 bits; bytes 1 and 2 give 1, then 31 + 2 = 33.
        for (int idx = 0; idx < length; idx++) {
            checksum = checksum * 31 + (decoded[idx] & 255) & 65535;
        }

        int storedChecksum =
                ((packed[length] & 255) << 8) | (packed[length + 1] & 255);
        // Any mismatch with the stored checksum returns an empty string instead of the decoded
        // text.
        if (checksum != storedChecksum) {
            return "";
        }

        try {
            // Decodes as UTF-8, so only byte values below 128 map one-to-one to characters; any
            // failure also returns an empty string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    static {
        // Order matters: initConstants reads packedConstants, and the color fields read
        // constTable, so each step needs the one before it.
        initPackedConstants();
        initConstants();
        // Entries 22 to 27 supply the six public color and border fields.
        focusColor = constTable[22];
        normalColor = constTable[23];
        shadowColor = constTable[24];
        highlightColor = constTable[25];
        bgColor = constTable[26];
        borderWidth = constTable[27];
    }

    /**
     * Never assigned in this file, so it keeps its default 0 unless other code sets it.
     */
    public static int compactHeight;
}
