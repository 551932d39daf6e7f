/*
 * Draws HUD and menu chrome on a ScaledGraphics: the soft-key item row along the bottom, the
 * divider band above it, bevel and selection frames, tiled titled and labeled panel strips, and a
 * centered text box with an optional icon. Every offset, size, color, anchor and transform comes
 * from constantTable, which the static initializer fills once by unpacking the string that
 * decodeString builds from an embedded byte array; the six public int fields are then copied from
 * entries 22 to 27. Most drawing methods read MainCanvas.hasTouch to pick the touch layout (button
 * images, corner images) or the key layout. Methods change the caller's current color, and
 * drawTitledPanel also changes its clip.
 */
package game3;

import javax.microedition.lcdui.Image;

/**
 * UI panel and HUD drawing helpers (bevel frames, labeled panels, MessageBox).
 */
public final class Renderer2 {
    // Fill colors used by the frame helpers
    public static int selectionColor;
    /**
     * Fill color for drawHighlightFrame, copied from constantTable entry 23 during class
     * initialization.
     */
    public static int highlightColor;
    /**
     * Copied from constantTable entry 24 during class initialization.
     */
    public static int labelGap;
    /**
     * Copied from constantTable entry 25 during class initialization.
     */
    public static int borderShade;
    /**
     * Copied from constantTable entry 26 during class initialization.
     */
    public static int accentColor;

    /**
     * Holds every layout number used below; its length is the unpacked string length divided by
     * four, so it must reach index 27 before the static initializer copies fields out of it.
     */
    private static int[] constantTable;
    /**
     * Copied from entry 27; drawDividers uses it as the distance from the screen bottom to the top
     * of the divider band.
     */
    public static int inset;

    // Always equal to itself; only read by no-op guards
    private static int opaqueGuard;
    /**
     * Output of decodeString; it is read only by unpackConstants, where each four characters
     * become one table entry.
     */
    private static String encodedData;

    static {
        // The order is required: encodedData must be set before unpackConstants reads it, and
        // constantTable must exist before the fields below index into it.
        initEncodedBytes();
        unpackConstants();
        // These fields are copies taken once, so they stay as loaded even if a table entry were
        // later changed.
        selectionColor = constantTable[22];
        highlightColor = constantTable[23];
        labelGap = constantTable[24];
        borderShade = constantTable[25];
        accentColor = constantTable[26];
        inset = constantTable[27];
    }

    /**
     * Draws the three item labels (left, center, right) along the bottom of the screen;
     * in touch mode each label gets a button background.
     */
    public static void drawItemSlots(ScaledGraphics g, MenuItem leftItem, MenuItem centerItem, MenuItem rightItem) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The font follows the input mode, and textOffset is added to every label's y, so both
        // differ between touch and key layouts.
        BitmapFont f = MainCanvas.hasTouch ? BitmapFont.fontSerif : BitmapFont.fontCustomMetrics;
        int textOffset = MainCanvas.hasTouch ? constantTable[0] : constantTable[1];
        // The touch branch always ends in return, so the key layout below never runs on touch
        // devices.
        if (MainCanvas.hasTouch) {
            // In touch mode an item whose text measures zero width is skipped entirely, while the
            // key layout draws any non-null item.
            if (leftItem != null && f.stringWidth(leftItem.text) > 0) {
                // An item with positive coordinates paints itself at its own place; otherwise it
                // gets the default slot image and label.
                if (leftItem.posX > 0 && leftItem.posY > 0) {
                    leftItem.paint(g);
                } else {
                    // The slot whose index matches BattleScreen2.lastDirection gets the highlight
                    // image: left is compared with 0, center with entry 1 and right with entry 5.
                    if (BattleScreen2.lastDirection == 0) {
                        g.drawImage(World.slotHighlightImage, constantTable[1], MainCanvas.screenHeight - BattleScreen2.offsetY + constantTable[1], constantTable[4]);
                    } else {
                        g.drawImage(World.slotImage, constantTable[1], MainCanvas.screenHeight - BattleScreen2.offsetY + constantTable[1], constantTable[4]);
                    }
                    // The label y uses entry 3 plus textOffset, while the slot image y uses entry
                    // 1, both below screenHeight minus BattleScreen2.offsetY.
                    f.drawText(g, leftItem.text, constantTable[8], MainCanvas.screenHeight - BattleScreen2.offsetY + constantTable[3] + textOffset, constantTable[5]);
                }
            }
            if (centerItem != null && f.stringWidth(centerItem.text) > 0) {
                if (centerItem.posX > 0 && centerItem.posY > 0) {
                    centerItem.paint(g);
                } else {
                    if (BattleScreen2.lastDirection == constantTable[1]) {
                        // The center slot image is shifted left of halfWidth by entry 8, while its
                        // label is drawn at halfWidth itself.
                        g.drawImage(World.slotHighlightImage, MainCanvas.halfWidth - constantTable[8], MainCanvas.screenHeight - BattleScreen2.offsetY + constantTable[1], constantTable[4]);
                    } else {
                        g.drawImage(World.slotImage, MainCanvas.halfWidth - constantTable[8], MainCanvas.screenHeight - BattleScreen2.offsetY + constantTable[1], constantTable[4]);
                    }
                    f.drawText(g, centerItem.text, MainCanvas.halfWidth, MainCanvas.screenHeight - BattleScreen2.offsetY + constantTable[3] + textOffset, constantTable[5]);
                }
            }
            if (rightItem != null && f.stringWidth(rightItem.text) > 0) {
                if (rightItem.posX > 0 && rightItem.posY > 0) {
                    rightItem.paint(g);
                } else {
                    if (BattleScreen2.lastDirection == constantTable[5]) {
                        // The right slot image sits entry 9 in from the right edge, but its label
                        // sits entry 8 in.
                        g.drawImage(World.slotHighlightImage, MainCanvas.screenWidth - constantTable[9], MainCanvas.screenHeight - BattleScreen2.offsetY + constantTable[1], constantTable[4]);
                    } else {
                        g.drawImage(World.slotImage, MainCanvas.screenWidth - constantTable[9], MainCanvas.screenHeight - BattleScreen2.offsetY + constantTable[1], constantTable[4]);
                    }
                    f.drawText(g, rightItem.text, MainCanvas.screenWidth - constantTable[8], MainCanvas.screenHeight - BattleScreen2.offsetY + constantTable[3] + textOffset, constantTable[5]);
                }
            }

            return;
        }
        // Key layout: only null items are skipped; empty text is still passed to drawText.
        if (leftItem != null) {
            f.drawText(g, leftItem.text, constantTable[2], MainCanvas.screenHeight - BattleScreen2.offsetY + constantTable[3] + textOffset, constantTable[4]);
        }
        if (centerItem != null) {
            f.drawText(g, centerItem.text, MainCanvas.halfWidth, MainCanvas.screenHeight - BattleScreen2.offsetY + constantTable[3] + textOffset, constantTable[5]);
        }
        if (rightItem != null) {
            // A right item carrying an image shows that image instead of its text, placed from
            // screenHeight minus entry 6 without BattleScreen2.offsetY, so it does not move with
            // that offset.
            if (rightItem.image != null) {
                g.drawImage(rightItem.image, MainCanvas.screenWidth - constantTable[2], MainCanvas.screenHeight - constantTable[6], constantTable[7]);
            } else {
                // The right label uses anchor entry 1, unlike the left (entry 4) and center (entry
                // 5) labels.
                f.drawText(g, rightItem.text, MainCanvas.screenWidth - constantTable[2], MainCanvas.screenHeight - BattleScreen2.offsetY + constantTable[3] + textOffset, constantTable[1]);
            }
        }
    }

    /**
     * Draws the bottom divider lines under the item slot row.
     */
    public static void drawDividers(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Touch layouts draw no dividers.
        if (MainCanvas.hasTouch) {
            return;
        }
        g.setColor(constantTable[4]);
        // The wide band in color entry 4 starts inset above the bottom and is inset plus entry 1
        // tall.
        g.fillRect(constantTable[4], MainCanvas.screenHeight - inset, MainCanvas.screenWidth, inset + constantTable[1]);
        g.setColor(constantTable[10]);
        // The thin strip starts entry 1 below the band's top and is drawn second, inside the band;
        // in the reverse order the band would cover it.
        g.fillRect(constantTable[4], MainCanvas.screenHeight - (inset - constantTable[1]), MainCanvas.screenWidth, constantTable[1]);
    }

    private static void initEncodedBytes() {
        if (opaqueGuard != opaqueGuard) {
        }
        // As decodeString reads this array, the first 124 bytes are payload and the last two hold
        // the big-endian checksum.
        byte[] tempBytes = new byte[126];
        tempBytes[0] = -118;
        tempBytes[2] = -62;
        tempBytes[3] = 77;
        tempBytes[4] = 88;
        tempBytes[5] = -2;
        tempBytes[6] = 18;
        tempBytes[7] = 80;
        tempBytes[8] = -25;
        tempBytes[9] = -67;
        tempBytes[10] = -97;
        tempBytes[11] = -30;
        tempBytes[12] = -3;
        tempBytes[13] = -34;
        tempBytes[14] = 34;
        tempBytes[15] = -58;
        tempBytes[16] = 90;
        tempBytes[17] = -48;
        tempBytes[18] = 50;
        tempBytes[19] = -104;
        tempBytes[20] = 104;
        tempBytes[21] = -82;
        tempBytes[22] = 66;
        tempBytes[23] = 33;
        tempBytes[24] = -73;
        tempBytes[25] = -115;
        tempBytes[26] = 79;
        tempBytes[27] = 56;
        tempBytes[28] = 13;
        tempBytes[29] = 14;
        tempBytes[30] = 18;
        tempBytes[31] = -100;
        tempBytes[32] = 42;
        tempBytes[33] = -96;
        tempBytes[34] = 98;
        tempBytes[35] = -51;
        tempBytes[36] = -72;
        tempBytes[37] = 94;
        tempBytes[38] = -78;
        tempBytes[39] = 62;
        tempBytes[40] = -121;
        tempBytes[41] = -109;
        tempBytes[42] = -121;
        tempBytes[43] = 7;
        tempBytes[44] = -43;
        tempBytes[45] = -4;
        tempBytes[46] = -70;
        tempBytes[47] = 98;
        tempBytes[48] = -6;
        tempBytes[49] = 112;
        tempBytes[50] = 3;
        tempBytes[51] = -8;
        tempBytes[52] = -56;
        tempBytes[53] = 14;
        tempBytes[54] = -35;
        tempBytes[55] = -57;
        tempBytes[56] = 87;
        tempBytes[57] = 45;
        tempBytes[58] = -62;
        tempBytes[59] = -107;
        tempBytes[60] = 109;
        tempBytes[61] = 110;
        tempBytes[62] = -12;
        tempBytes[63] = -69;
        tempBytes[64] = -54;
        tempBytes[65] = 64;
        tempBytes[66] = -126;
        tempBytes[67] = -92;
        tempBytes[68] = 24;
        tempBytes[69] = 62;
        tempBytes[70] = -46;
        tempBytes[71] = 73;
        tempBytes[72] = 39;
        tempBytes[73] = 125;
        tempBytes[74] = -33;
        tempBytes[75] = -109;
        tempBytes[76] = -67;
        tempBytes[77] = -98;
        tempBytes[78] = 98;
        tempBytes[79] = 54;
        tempBytes[80] = -102;
        tempBytes[81] = 16;
        tempBytes[82] = -14;
        tempBytes[83] = 59;
        tempBytes[84] = 40;
        tempBytes[85] = -79;
        tempBytes[86] = -74;
        tempBytes[87] = 34;
        tempBytes[88] = 91;
        tempBytes[89] = 2;
        tempBytes[90] = 59;
        tempBytes[91] = -11;
        tempBytes[92] = -74;
        tempBytes[93] = -107;
        tempBytes[94] = -21;
        tempBytes[95] = -46;
        tempBytes[96] = -50;
        tempBytes[97] = -50;
        tempBytes[98] = 34;
        tempBytes[99] = 104;
        tempBytes[100] = 70;
        tempBytes[101] = -16;
        tempBytes[102] = -96;
        tempBytes[103] = 55;
        tempBytes[104] = -57;
        tempBytes[105] = 89;
        tempBytes[106] = 75;
        tempBytes[107] = 5;
        tempBytes[108] = 29;
        tempBytes[109] = 35;
        tempBytes[110] = 90;
        tempBytes[111] = -45;
        tempBytes[112] = 58;
        tempBytes[113] = -80;
        tempBytes[114] = -51;
        tempBytes[115] = 121;
        tempBytes[116] = -75;
        tempBytes[117] = 13;
        tempBytes[118] = -25;
        tempBytes[119] = 70;
        tempBytes[120] = -105;
        tempBytes[121] = -19;
        tempBytes[122] = 47;
        tempBytes[123] = 77;
        tempBytes[124] = -121;
        tempBytes[125] = 121;
        // Must be set here, before unpackConstants runs in the static initializer.
        encodedData = decodeString(tempBytes);
    }

    /**
     * Draws a bevel frame with text lines centered at x plus width divided by entry 5; the first
     * line sits at y plus entry 18 minus one line height, and each next line sits one line height
     * lower.
     */
    public final void drawMessageBox(ScaledGraphics g, int x, int y, int width, int height, String[] lines, Image icon) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Without an icon the frame is exactly the given rectangle.
        if (icon == null) {
            drawBevelFrame(x, y, width, height, g);
            int ly = y + constantTable[18] - BitmapFont.fontCustomMetrics.getLineHeight();

            // lines must be non-null; an empty array draws the frame only.
            for (int i = constantTable[4]; i < lines.length; i++) {
                BitmapFont.fontCustomMetrics.drawText(g, lines[i], x + width / constantTable[5], ly, constantTable[5]);
                ly += BitmapFont.fontCustomMetrics.getLineHeight();
            }

            return;
        }

        // The frame grows upward by the icon height so its bottom edge stays at y plus height; for
        // example, y 100, height 40 and an icon 16 tall give a frame from y 84 to 140.
        drawBevelFrame(x, y - icon.getHeight(), width, height + icon.getHeight(), g);
        // The icon is drawn at the horizontal center, entry 3 above the vertical middle of the
        // given rectangle, with anchor entry 19.
        g.drawImage(icon, x + width / constantTable[5], y + height / constantTable[5] - constantTable[3], constantTable[19]);
        int ly = y + constantTable[18] - BitmapFont.fontCustomMetrics.getLineHeight();

        for (int i = constantTable[4]; i < lines.length; i++) {
            // Each line is lifted by the icon height, matching the upward growth of the frame.
            BitmapFont.fontCustomMetrics.drawText(g, lines[i], x + width / constantTable[5], ly - icon.getHeight(), constantTable[5]);
            ly += BitmapFont.fontCustomMetrics.getLineHeight();
        }
    }

    /**
     * Fills the rectangle with selectionColor and draws no border, which is the same fill
     * drawBevelFrame starts with.
     */
    public static void drawFocusFrame(int x, int y, int width, int height, ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        g.setColor(selectionColor);
        g.fillRect(x, y, width, height);
    }

    /**
     * Draws the same three nested outlines as drawBevelFrame, outermost first in colors entry 4,
     * 20 and 21, but with no fill, so what lies beneath stays visible.
     */
    public static void drawSelectionFrame(int x, int y, int width, int height, ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        g.setColor(constantTable[4]);
        g.drawRect(x - constantTable[5], y - constantTable[5], width + constantTable[0], height + constantTable[0]);
        g.setColor(constantTable[20]);
        g.drawRect(x - constantTable[1], y - constantTable[1], width + constantTable[1], height + constantTable[1]);
        g.setColor(constantTable[21]);
        g.drawRect(x, y, width - constantTable[1], height - constantTable[1]);
        // In touch mode a corner image goes at the top-left, and three drawRegion copies of its
        // hudTop by baseX region go at the other corners with transforms entry 5, 1 and 0. A
        // second HUD image is then drawn at the top center.
        if (MainCanvas.hasTouch) {
            g.drawImage(MainCanvas.hudImages[constantTable[4]], x - constantTable[3], y - constantTable[0], constantTable[18]);
            g.drawRegion(MainCanvas.hudImages[constantTable[4]], constantTable[4], constantTable[4], MainCanvas.hudTop, MainCanvas.baseX, constantTable[5], x + width + constantTable[3], y - constantTable[0], LookupTable.startState);
            g.drawRegion(MainCanvas.hudImages[constantTable[4]], constantTable[4], constantTable[4], MainCanvas.hudTop, MainCanvas.baseX, constantTable[1], x - constantTable[3], y + height + constantTable[0], LookupTable.limit);
            g.drawRegion(MainCanvas.hudImages[constantTable[4]], constantTable[4], constantTable[4], MainCanvas.hudTop, MainCanvas.baseX, constantTable[0], x + width + constantTable[3], y + height + constantTable[0], LookupTable.mask);
            g.drawImage(MainCanvas.hudImages[constantTable[1]], x + width / constantTable[5], y - constantTable[3], LookupTable.rowCount);
        }
    }

    /**
     * Builds the table by packing four characters into one int, most significant first.
     */
    private static void unpackConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String encodedStr = encodedData;
        // Integer division drops any one to three trailing characters.
        int count = encodedStr.length() / 4;
        constantTable = new int[count];

        for (int i = 0; i < count; i++) {
            // For example, characters 0x00, 0x00, 0x01 and 0x2C give 300. The characters are not
            // masked to 8 bits, so any above 0xFF would spill into the neighboring byte positions.
            constantTable[i] = (encodedStr.charAt(i * 4) << 24) | (encodedStr.charAt(i * 4 + 1) << 16) | (encodedStr.charAt(i * 4 + 2) << 8) | encodedStr.charAt(i * 4 + 3);
        }
    }

    /**
     * Fills with selectionColor first, then draws the borders over it so the fill cannot hide
     * them.
     */
    public static void drawBevelFrame(int x, int y, int width, int height, ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        g.setColor(selectionColor);
        g.fillRect(x, y, width, height);
        g.setColor(constantTable[4]);
        // The outermost outline starts entry 5 up and to the left and is entry 0 larger, so it
        // surrounds the inner two.
        g.drawRect(x - constantTable[5], y - constantTable[5], width + constantTable[0], height + constantTable[0]);
        g.setColor(constantTable[20]);
        g.drawRect(x - constantTable[1], y - constantTable[1], width + constantTable[1], height + constantTable[1]);
        g.setColor(constantTable[21]);
        g.drawRect(x, y, width - constantTable[1], height - constantTable[1]);
        // This is the same touch corner decoration as drawSelectionFrame.
        if (MainCanvas.hasTouch) {
            g.drawImage(MainCanvas.hudImages[constantTable[4]], x - constantTable[3], y - constantTable[0], constantTable[18]);
            g.drawRegion(MainCanvas.hudImages[constantTable[4]], constantTable[4], constantTable[4], MainCanvas.hudTop, MainCanvas.baseX, constantTable[5], x + width + constantTable[3], y - constantTable[0], LookupTable.startState);
            g.drawRegion(MainCanvas.hudImages[constantTable[4]], constantTable[4], constantTable[4], MainCanvas.hudTop, MainCanvas.baseX, constantTable[1], x - constantTable[3], y + height + constantTable[0], LookupTable.limit);
            g.drawRegion(MainCanvas.hudImages[constantTable[4]], constantTable[4], constantTable[4], MainCanvas.hudTop, MainCanvas.baseX, constantTable[0], x + width + constantTable[3], y + height + constantTable[0], LookupTable.mask);
            g.drawImage(MainCanvas.hudImages[constantTable[1]], x + width / constantTable[5], y - constantTable[3], LookupTable.rowCount);
        }
    }

    /**
     * Draws a tiled panel strip, clips to its interior and draws the title at (titleX, titleY).
     */
    public static void drawTitledPanel(ScaledGraphics g, boolean selected,
                                       int x, int y, int width, int height,
                                       int titleX, int titleY, String title) {
        if (opaqueGuard != opaqueGuard) {
        }
        g.setColor(constantTable[4]);

        // selected picks the source rows of World.panelTiles (y entries 11, 14 and 15 versus 4, 17
        // and 13). Each tile is entry 12 wide and entry 13 tall.
        if (selected) {
            g.drawRegion(World.panelTiles, constantTable[4], constantTable[11], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
            g.drawRegion(World.panelTiles, constantTable[4], constantTable[14], constantTable[12], constantTable[13], constantTable[4], x + width - constantTable[12], y, constantTable[4]);
            // A third fixed tile sits at x plus width minus entry 16, and the loop fills the gap
            // between the first tile and that one.
            g.drawRegion(World.panelTiles, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], x + width - constantTable[16], y, constantTable[4]);

            // The loop runs (width minus entry 16) divided by entry 12 times, rounded down, with
            // each tile entry 12 to the right of the last, starting at x plus entry 12.
            for (int i = constantTable[4]; i < (width - constantTable[16]) / constantTable[12]; i++) {
                g.drawRegion(World.panelTiles, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], x + constantTable[12] + i * constantTable[12], y, constantTable[4]);
            }
        } else {
            g.drawRegion(World.panelTiles, constantTable[4], constantTable[4], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
            g.drawRegion(World.panelTiles, constantTable[4], constantTable[17], constantTable[12], constantTable[13], constantTable[4], x + width - constantTable[12], y, constantTable[4]);
            g.drawRegion(World.panelTiles, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], x + width - constantTable[16], y, constantTable[4]);

            for (int i = constantTable[4]; i < (width - constantTable[16]) / constantTable[12]; i++) {
                g.drawRegion(World.panelTiles, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], x + constantTable[12] + i * constantTable[12], y, constantTable[4]);
            }
        }

        // The clip is narrowed to the panel interior so the title cannot overflow the strip. It is
        // not restored, so callers must reset the clip before drawing elsewhere.
        g.setClip(x + constantTable[0], y + constantTable[1], width - constantTable[3], height - constantTable[3]);
        BitmapFont.fontCustomMetrics.drawText(g, title, titleX, titleY, constantTable[4]);
    }

    /**
     * Fills the rectangle with highlightColor and draws no border.
     */
    public static void drawHighlightFrame(int x, int y, int width, int height, ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        g.setColor(highlightColor);
        g.fillRect(x, y, width, height);
    }

    /**
     * Draws a tiled panel strip and the label at (labelX, labelY).
     */
    public static void drawLabeledPanel(ScaledGraphics g, boolean selected,
                                        int x, int y, int width, int labelX, int labelY, String label) {
        // Draws the same strip as drawTitledPanel but sets no clip, so the label is limited only
        // by whatever clip the caller already has.
        if (opaqueGuard != opaqueGuard) {
        }
        g.setColor(constantTable[4]);

        if (selected) {
            g.drawRegion(World.panelTiles, constantTable[4], constantTable[11], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
            g.drawRegion(World.panelTiles, constantTable[4], constantTable[14], constantTable[12], constantTable[13], constantTable[4], x + width - constantTable[12], y, constantTable[4]);
            g.drawRegion(World.panelTiles, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], x + width - constantTable[16], y, constantTable[4]);

            for (int i = constantTable[4]; i < (width - constantTable[16]) / constantTable[12]; i++) {
                g.drawRegion(World.panelTiles, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], x + constantTable[12] + i * constantTable[12], y, constantTable[4]);
            }
        } else {
            g.drawRegion(World.panelTiles, constantTable[4], constantTable[4], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
            g.drawRegion(World.panelTiles, constantTable[4], constantTable[17], constantTable[12], constantTable[13], constantTable[4], x + width - constantTable[12], y, constantTable[4]);
            g.drawRegion(World.panelTiles, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], x + width - constantTable[16], y, constantTable[4]);

            for (int i = constantTable[4]; i < (width - constantTable[16]) / constantTable[12]; i++) {
                g.drawRegion(World.panelTiles, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], x + constantTable[12] + i * constantTable[12], y, constantTable[4]);
            }
        }

        BitmapFont.fontCustomMetrics.drawText(g, label, labelX, labelY, constantTable[4]);
    }

    /**
     * Decodes the payload, verifies it against the two trailing checksum bytes and returns it as
     * UTF-8 text.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes are excluded because they hold the expected checksum.
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            // Each payload byte is XORed with (i times 13) masked to 8 bits and with one key byte,
            // then another key byte is subtracted, and the result is kept to 8 bits; both key
            // positions are taken modulo 16 through the 0xF mask.
            result[i] = (byte) (((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }

        int checksum = 0;

        for (int i = 0; i < len; i++) {
            // A rolling hash with multiplier 31 kept to 16 bits; for example, decoded bytes 1 and
            // 2 give 1, then 31 plus 2 equals 33.
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is big-endian, with the high byte first.
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != expected) {
            // A mismatch returns an empty string instead of throwing.
            return "";
        }

        try {
            // Any exception from the UTF-8 conversion also yields an empty string.
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    // Whether the pointer is on a menu item that stands at its own place on the screen (its hit test).
    public static boolean isTargetInRange(MenuItem item) {
        // The && short-circuit means checkHover runs only for a non-null item with both
        // coordinates nonzero. Negative coordinates pass here, although drawItemSlots paints an
        // item itself only when both coordinates are positive.
        return item != null && item.posX != 0 && item.posY != 0 && item.checkHover();
    }
}
