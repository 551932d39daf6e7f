/*
 * Draws the game's shared interface pieces onto a ScaledGraphics: soft-key labels along the bottom
 * edge, the bottom bar, bordered frames, filled focus and highlight boxes, sprite-sheet buttons
 * and framed blocks of text. Every offset, colour, anchor and sprite coordinate comes from
 * decodedTable, an int table built once in the static initializer. initEncodedData feeds a byte
 * array through decodeString into encodedData, and decodeTable packs that string into ints, so the
 * table exists before any draw method can run. Several methods branch on
 * GameScreen.hasPointerMode, adding cursor images or frame pieces in pointer mode. Only
 * drawTextLines is an instance method; the rest are static and share the table and the public
 * colour fields.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class WidgetRenderer {

    /**
     * Fill colour read by drawFrame and drawFocusFrame at each call, copied from decodedTable[22];
     * it is public and non-final, so a change made elsewhere shows in every later frame.
     */
    public static int frameColor;

    /**
     * Fill colour of drawHighlight, copied from decodedTable[23] when the class loads.
     */
    public static int focusColor;

    /**
     * Copied from decodedTable[24] when the class loads.
     */
    public static int shadowColor;

    /**
     * Copied from decodedTable[25] when the class loads.
     */
    public static int highlightColor;

    /**
     * Copied from decodedTable[26] when the class loads.
     */
    public static int textColor;

    /**
     * Height of the bottom bar that drawBorders fills, measured up from GameScreen.screenHeight;
     * copied from decodedTable[27].
     */
    public static int borderWidth;
    /**
     * Holds every layout number, colour and anchor used here, read at fixed indices, so reordering
     * the encoded data shifts every drawing call.
     */
    private static int[] decodedTable;
    /**
     * Intermediate text produced by decodeString; decodeTable is its only reader.
     */
    private static String encodedData;

    static {
        // Order matters: decodeTable reads encodedData and the copies below read decodedTable, so
        // running a later step first would dereference a null field.
        initEncodedData();
        decodeTable();
        // The six public fields are snapshots of entries 22 to 27; assigning them later does not
        // change decodedTable, and methods that read decodedTable[20] or [21] directly are not
        // affected by them.
        frameColor = decodedTable[22];
        focusColor = decodedTable[23];
        shadowColor = decodedTable[24];
        highlightColor = decodedTable[25];
        textColor = decodedTable[26];
        borderWidth = decodedTable[27];
    }

    /**
     * Draws w1 at the left bottom corner of the screen, w2 at the center, w3 at the right bottom corner.
     */
    public static void drawItems(ScaledGraphics g, Widget w1, Widget w2, Widget w3) {
        // Pointer mode picks fontE and decodedTable[0] as the extra y offset added to every label;
        // key mode picks fontO and decodedTable[1].
        BitmapFont font = GameScreen.hasPointerMode ? BitmapFont.fontE : BitmapFont.fontO;
        int baseOffset = GameScreen.hasPointerMode ? decodedTable[0] : decodedTable[1];
        // Key mode: three fixed slots on the bottom bar, all labels at y = screenHeight -
        // MenuScreen2.offsetY + decodedTable[3] + baseOffset; a null widget leaves its slot empty.
        if (!GameScreen.hasPointerMode) {
            if (w1 != null) {
                font.drawString(g, w1.text, decodedTable[2],
                        GameScreen.screenHeight - MenuScreen2.offsetY + decodedTable[3] + baseOffset, decodedTable[4]);
            }
            if (w2 != null) {
                font.drawString(g, w2.text, GameScreen.halfWidth,
                        GameScreen.screenHeight - MenuScreen2.offsetY + decodedTable[3] + baseOffset, decodedTable[5]);
            }
            if (w3 != null) {
                // The right slot shows the widget's image instead of its text when one is set, and
                // the image's y ignores MenuScreen2.offsetY, unlike the labels.
                if (w3.image != null) {
                    g.drawImage(w3.image, GameScreen.screenWidth - decodedTable[2],
                            GameScreen.screenHeight - decodedTable[6], decodedTable[7]);
                } else {
                    font.drawString(g, w3.text, GameScreen.screenWidth - decodedTable[2],
                            GameScreen.screenHeight - MenuScreen2.offsetY + decodedTable[3] + baseOffset, decodedTable[1]);
                }
            }
        } else {
            // Pointer mode: a slot is drawn only when its text has positive width in fontE, so an
            // empty label hides the slot together with its cursor.
            if (w1 != null && font.stringWidth(w1.text) > 0) {
                // A widget with both posX and posY positive draws itself at its own place;
                // otherwise the slot falls back to a cursor image plus a label on the bottom row.
                if (w1.posX > 0 && w1.posY > 0) {
                    w1.draw(g);
                } else {
                    // The left slot counts as selected when activeTarget is 0, the middle and
                    // right ones when it equals decodedTable[1] or decodedTable[5], so
                    // activeTarget must use these same values for the active cursor to show.
                    if (MenuScreen2.activeTarget == 0) {
                        g.drawImage(World.activeCursor, decodedTable[1],
                                GameScreen.screenHeight - MenuScreen2.offsetY + decodedTable[1], decodedTable[4]);
                    } else {
                        g.drawImage(World.inactiveCursor, decodedTable[1],
                                GameScreen.screenHeight - MenuScreen2.offsetY + decodedTable[1], decodedTable[4]);
                    }
                    font.drawString(g, w1.text, decodedTable[8],
                            GameScreen.screenHeight - MenuScreen2.offsetY + decodedTable[3] + baseOffset, decodedTable[5]);
                }
            }
            if (w2 != null && font.stringWidth(w2.text) > 0) {
                if (w2.posX > 0 && w2.posY > 0) {
                    w2.draw(g);
                } else {
                    // Middle slot: the cursor sits decodedTable[8] left of halfWidth and the label
                    // at halfWidth itself.
                    if (MenuScreen2.activeTarget == decodedTable[1]) {
                        g.drawImage(World.activeCursor, GameScreen.halfWidth - decodedTable[8],
                                GameScreen.screenHeight - MenuScreen2.offsetY + decodedTable[1], decodedTable[4]);
                    } else {
                        g.drawImage(World.inactiveCursor, GameScreen.halfWidth - decodedTable[8],
                                GameScreen.screenHeight - MenuScreen2.offsetY + decodedTable[1], decodedTable[4]);
                    }
                    font.drawString(g, w2.text, GameScreen.halfWidth,
                            GameScreen.screenHeight - MenuScreen2.offsetY + decodedTable[3] + baseOffset, decodedTable[5]);
                }
            }
            if (w3 != null && font.stringWidth(w3.text) > 0) {
                if (w3.posX > 0 && w3.posY > 0) {
                    w3.draw(g);
                } else {
                    // Right slot: the cursor is placed decodedTable[9] from the right edge and the
                    // label decodedTable[8] from it, so these two entries set the gap between
                    // them.
                    if (MenuScreen2.activeTarget == decodedTable[5]) {
                        g.drawImage(World.activeCursor, GameScreen.screenWidth - decodedTable[9],
                                GameScreen.screenHeight - MenuScreen2.offsetY + decodedTable[1], decodedTable[4]);
                    } else {
                        g.drawImage(World.inactiveCursor, GameScreen.screenWidth - decodedTable[9],
                                GameScreen.screenHeight - MenuScreen2.offsetY + decodedTable[1], decodedTable[4]);
                    }
                    font.drawString(g, w3.text, GameScreen.screenWidth - decodedTable[8],
                            GameScreen.screenHeight - MenuScreen2.offsetY + decodedTable[3] + baseOffset, decodedTable[5]);
                }
            }
        }
    }

    /**
     * Fills the bar at the bottom of the screen when not in pointer mode.
     */
    public static void drawBorders(ScaledGraphics g) {
        // The bar exists only in key mode; in pointer mode this method draws nothing.
        if (!GameScreen.hasPointerMode) {
            g.setColor(decodedTable[4]);
            // The first fill starts borderWidth rows above screenHeight and is decodedTable[1]
            // rows taller than borderWidth; with screenHeight 320 and borderWidth 20 it starts at
            // y 300.
            g.fillRect(decodedTable[4], GameScreen.screenHeight - borderWidth, GameScreen.screenWidth,
                    borderWidth + decodedTable[1]);
            // A stripe decodedTable[1] rows high, starting decodedTable[1] rows below the bar's
            // top, drawn after the first fill because that fill would otherwise paint over it.
            g.setColor(decodedTable[10]);
            g.fillRect(decodedTable[4], GameScreen.screenHeight - (borderWidth - decodedTable[1]), GameScreen.screenWidth,
                    decodedTable[1]);
        }
    }

    /**
     * Runs once from the static initializer; its only output is encodedData.
     */
    private static void initEncodedData() {
        // 126 bytes: decodeString treats the first 124 as payload and the last two as a big-endian
        // checksum; index 1 is never assigned and so stays 0.
        byte[] encryptedData = new byte[126];
        encryptedData[0] = (byte) 138;
        encryptedData[2] = (byte) 194;
        encryptedData[3] = (byte) 77;
        encryptedData[4] = (byte) 88;
        encryptedData[5] = (byte) 254;
        encryptedData[6] = (byte) 18;
        encryptedData[7] = (byte) 80;
        encryptedData[8] = (byte) 231;
        encryptedData[9] = (byte) 189;
        encryptedData[10] = (byte) 159;
        encryptedData[11] = (byte) 226;
        encryptedData[12] = (byte) 253;
        encryptedData[13] = (byte) 222;
        encryptedData[14] = (byte) 34;
        encryptedData[15] = (byte) 198;
        encryptedData[16] = (byte) 90;
        encryptedData[17] = (byte) 208;
        encryptedData[18] = (byte) 50;
        encryptedData[19] = (byte) 152;
        encryptedData[20] = (byte) 104;
        encryptedData[21] = (byte) 174;
        encryptedData[22] = (byte) 66;
        encryptedData[23] = (byte) 33;
        encryptedData[24] = (byte) 183;
        encryptedData[25] = (byte) 141;
        encryptedData[26] = (byte) 79;
        encryptedData[27] = (byte) 56;
        encryptedData[28] = (byte) 13;
        encryptedData[29] = (byte) 14;
        encryptedData[30] = (byte) 18;
        encryptedData[31] = (byte) 156;
        encryptedData[32] = (byte) 42;
        encryptedData[33] = (byte) 160;
        encryptedData[34] = (byte) 98;
        encryptedData[35] = (byte) 205;
        encryptedData[36] = (byte) 184;
        encryptedData[37] = (byte) 94;
        encryptedData[38] = (byte) 178;
        encryptedData[39] = (byte) 62;
        encryptedData[40] = (byte) 135;
        encryptedData[41] = (byte) 147;
        encryptedData[42] = (byte) 135;
        encryptedData[43] = (byte) 7;
        encryptedData[44] = (byte) 213;
        encryptedData[45] = (byte) 252;
        encryptedData[46] = (byte) 186;
        encryptedData[47] = (byte) 98;
        encryptedData[48] = (byte) 250;
        encryptedData[49] = (byte) 112;
        encryptedData[50] = (byte) 3;
        encryptedData[51] = (byte) 248;
        encryptedData[52] = (byte) 200;
        encryptedData[53] = (byte) 14;
        encryptedData[54] = (byte) 221;
        encryptedData[55] = (byte) 199;
        encryptedData[56] = (byte) 87;
        encryptedData[57] = (byte) 45;
        encryptedData[58] = (byte) 194;
        encryptedData[59] = (byte) 149;
        encryptedData[60] = (byte) 109;
        encryptedData[61] = (byte) 110;
        encryptedData[62] = (byte) 244;
        encryptedData[63] = (byte) 187;
        encryptedData[64] = (byte) 202;
        encryptedData[65] = (byte) 64;
        encryptedData[66] = (byte) 130;
        encryptedData[67] = (byte) 164;
        encryptedData[68] = (byte) 24;
        encryptedData[69] = (byte) 62;
        encryptedData[70] = (byte) 210;
        encryptedData[71] = (byte) 73;
        encryptedData[72] = (byte) 39;
        encryptedData[73] = (byte) 125;
        encryptedData[74] = (byte) 223;
        encryptedData[75] = (byte) 147;
        encryptedData[76] = (byte) 189;
        encryptedData[77] = (byte) 158;
        encryptedData[78] = (byte) 98;
        encryptedData[79] = (byte) 54;
        encryptedData[80] = (byte) 154;
        encryptedData[81] = (byte) 16;
        encryptedData[82] = (byte) 242;
        encryptedData[83] = (byte) 59;
        encryptedData[84] = (byte) 40;
        encryptedData[85] = (byte) 177;
        encryptedData[86] = (byte) 182;
        encryptedData[87] = (byte) 34;
        encryptedData[88] = (byte) 91;
        encryptedData[89] = (byte) 2;
        encryptedData[90] = (byte) 59;
        encryptedData[91] = (byte) 245;
        encryptedData[92] = (byte) 182;
        encryptedData[93] = (byte) 149;
        encryptedData[94] = (byte) 235;
        encryptedData[95] = (byte) 210;
        encryptedData[96] = (byte) 206;
        encryptedData[97] = (byte) 206;
        encryptedData[98] = (byte) 34;
        encryptedData[99] = (byte) 104;
        encryptedData[100] = (byte) 70;
        encryptedData[101] = (byte) 240;
        encryptedData[102] = (byte) 160;
        encryptedData[103] = (byte) 55;
        encryptedData[104] = (byte) 199;
        encryptedData[105] = (byte) 89;
        encryptedData[106] = (byte) 75;
        encryptedData[107] = (byte) 5;
        encryptedData[108] = (byte) 29;
        encryptedData[109] = (byte) 35;
        encryptedData[110] = (byte) 90;
        encryptedData[111] = (byte) 211;
        encryptedData[112] = (byte) 58;
        encryptedData[113] = (byte) 176;
        encryptedData[114] = (byte) 205;
        encryptedData[115] = (byte) 121;
        encryptedData[116] = (byte) 181;
        encryptedData[117] = (byte) 13;
        encryptedData[118] = (byte) 231;
        encryptedData[119] = (byte) 70;
        encryptedData[120] = (byte) 151;
        encryptedData[121] = (byte) 237;
        encryptedData[122] = (byte) 47;
        encryptedData[123] = (byte) 77;
        encryptedData[124] = (byte) 135;
        encryptedData[125] = (byte) 121;
        encodedData = decodeString(encryptedData);
    }

    /**
     * Instance method, unlike the rest; draws a frame and then the lines in fontO, each at x =
     * posX + width / decodedTable[5] with anchor decodedTable[5].
     */
    public final void drawTextLines(ScaledGraphics g, int posX, int posY, int width, int height,
                                    String[] lines, Image img) {
        if (img == null) {
            drawFrame(posX, posY, width, height, g);
            // The first line's y is posY + decodedTable[18] minus one font height, and each later
            // line adds one font height; with a 12-pixel font three lines sit at start, start + 12
            // and start + 24. Lines are read from index decodedTable[4] up to lines.length.
            int currentY = posY + decodedTable[18] - BitmapFont.fontO.getHeight();
            for (int i = decodedTable[4]; i < lines.length; i++) {
                BitmapFont.fontO.drawString(g, lines[i], posX + width / decodedTable[5], currentY, decodedTable[5]);
                currentY += BitmapFont.fontO.getHeight();
            }
        } else {
            // With an image the frame grows upward by the image's height, keeping its bottom at
            // posY + height, and every text line moves up by the same amount so the text stays
            // inside the taller frame.
            drawFrame(posX, posY - img.getHeight(), width, height + img.getHeight(), g);
            // The image is placed from the unshifted posY and height, not from the raised frame
            // top, with anchor decodedTable[19].
            g.drawImage(img, posX + width / decodedTable[5], posY + height / decodedTable[5] - decodedTable[3],
                    decodedTable[19]);
            int currentY = posY + decodedTable[18] - BitmapFont.fontO.getHeight();
            for (int i = decodedTable[4]; i < lines.length; i++) {
                BitmapFont.fontO.drawString(g, lines[i], posX + width / decodedTable[5],
                        currentY - img.getHeight(), decodedTable[5]);
                currentY += BitmapFont.fontO.getHeight();
            }
        }
    }

    /**
     * A plain rectangle filled with frameColor and no outline, the same fill that drawFrame starts
     * with.
     */
    public static void drawFocusFrame(int posX, int posY, int width, int height, ScaledGraphics g) {
        g.setColor(frameColor);
        g.fillRect(posX, posY, width, height);
    }

    /**
     * Draws the outlines and pointer-mode pieces of drawFrame without its fill, so the inside
     * keeps whatever was drawn before. The three outlines use colours decodedTable[4], [20] and
     * [21], offset outward from the box by decodedTable[5], decodedTable[1] and nothing.
     */
    public static void drawBox(int posX, int posY, int width, int height, ScaledGraphics g) {
        g.setColor(decodedTable[4]);
        g.drawRect(posX - decodedTable[5], posY - decodedTable[5], width + decodedTable[0],
                height + decodedTable[0]);
        g.setColor(decodedTable[20]);
        g.drawRect(posX - decodedTable[1], posY - decodedTable[1], width + decodedTable[1],
                height + decodedTable[1]);
        g.setColor(decodedTable[21]);
        g.drawRect(posX, posY, width - decodedTable[1], height - decodedTable[1]);
        // Pointer mode adds pieces from GameScreen.frameImages: entry decodedTable[4] once by
        // drawImage and three times as a crossStartX by frameHeight region with transforms
        // decodedTable[5], [1] and [0], one at each of the box's four corners, then entry
        // decodedTable[1] near the top edge. frameImages must hold both entries.
        if (GameScreen.hasPointerMode) {
            g.drawImage(GameScreen.frameImages[decodedTable[4]], posX - decodedTable[3], posY - decodedTable[0],
                    decodedTable[18]);
            g.drawRegion(GameScreen.frameImages[decodedTable[4]], decodedTable[4], decodedTable[4],
                    GameScreen.crossStartX, GameScreen.frameHeight, decodedTable[5],
                    posX + width + decodedTable[3], posY - decodedTable[0], LookupTables.startState);
            g.drawRegion(GameScreen.frameImages[decodedTable[4]], decodedTable[4], decodedTable[4],
                    GameScreen.crossStartX, GameScreen.frameHeight, decodedTable[1],
                    posX - decodedTable[3], posY + height + decodedTable[0], LookupTables.limitB);
            g.drawRegion(GameScreen.frameImages[decodedTable[4]], decodedTable[4], decodedTable[4],
                    GameScreen.crossStartX, GameScreen.frameHeight, decodedTable[0],
                    posX + width + decodedTable[3], posY + height + decodedTable[0], LookupTables.limitC);
            g.drawImage(GameScreen.frameImages[decodedTable[1]], posX + width / decodedTable[5],
                    posY - decodedTable[3], LookupTables.rowCount);
        }
    }

    // Packs each group of four decoded chars into one int.
    private static void decodeTable() {
        String src = encodedData;
        // Four chars make one int, so a length that is not a multiple of 4 drops the trailing
        // chars; chars 0x01, 0x02, 0x03, 0x04 give 0x01020304.
        int size = src.length() / 4;
        decodedTable = new int[size];
        for (int i = 0; i < size; i++) {
            decodedTable[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) |
                    (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
        }
    }

    /**
     * Fills with frameColor first and then draws the same outlines and pointer-mode pieces as
     * drawBox; the innermost outline lies inside the filled area, so filling last would cover it.
     */
    public static void drawFrame(int posX, int posY, int width, int height, ScaledGraphics g) {
        g.setColor(frameColor);
        g.fillRect(posX, posY, width, height);
        g.setColor(decodedTable[4]);
        g.drawRect(posX - decodedTable[5], posY - decodedTable[5], width + decodedTable[0],
                height + decodedTable[0]);
        g.setColor(decodedTable[20]);
        g.drawRect(posX - decodedTable[1], posY - decodedTable[1], width + decodedTable[1],
                height + decodedTable[1]);
        g.setColor(decodedTable[21]);
        g.drawRect(posX, posY, width - decodedTable[1], height - decodedTable[1]);
        if (GameScreen.hasPointerMode) {
            g.drawImage(GameScreen.frameImages[decodedTable[4]], posX - decodedTable[3], posY - decodedTable[0],
                    decodedTable[18]);
            g.drawRegion(GameScreen.frameImages[decodedTable[4]], decodedTable[4], decodedTable[4],
                    GameScreen.crossStartX, GameScreen.frameHeight, decodedTable[5],
                    posX + width + decodedTable[3], posY - decodedTable[0], LookupTables.startState);
            g.drawRegion(GameScreen.frameImages[decodedTable[4]], decodedTable[4], decodedTable[4],
                    GameScreen.crossStartX, GameScreen.frameHeight, decodedTable[1],
                    posX - decodedTable[3], posY + height + decodedTable[0], LookupTables.limitB);
            g.drawRegion(GameScreen.frameImages[decodedTable[4]], decodedTable[4], decodedTable[4],
                    GameScreen.crossStartX, GameScreen.frameHeight, decodedTable[0],
                    posX + width + decodedTable[3], posY + height + decodedTable[0], LookupTables.limitC);
            g.drawImage(GameScreen.frameImages[decodedTable[1]], posX + width / decodedTable[5],
                    posY - decodedTable[3], LookupTables.rowCount);
        }
    }

    /**
     * A plain rectangle filled with focusColor, without any outline.
     */
    public static void drawHighlight(int posX, int posY, int width, int height, ScaledGraphics g) {
        g.setColor(focusColor);
        g.fillRect(posX, posY, width, height);
    }

    /**
     * Builds a horizontal button from World.buttonSheet pieces that share source x decodedTable[4]
     * and size decodedTable[12] by decodedTable[13]; isPressed only changes which source y each
     * piece is taken from. height affects only the clip set before the label.
     */
    public static void drawButton(ScaledGraphics g, boolean isPressed, int posX, int posY, int width, int height,
                                  int textX, int textY, String label) {
        g.setColor(decodedTable[4]);
        // Pressed pieces come from source y decodedTable[11], [14] and [15]; released ones from
        // [4], [17] and [13]. Each sequence is the left piece, the piece at posX + width -
        // decodedTable[12], the piece at posX + width - decodedTable[16], and then the repeated
        // middle tile.
        if (isPressed) {
            g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[11], decodedTable[12],
                    decodedTable[13], decodedTable[4], posX, posY, decodedTable[4]);
            g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[14], decodedTable[12],
                    decodedTable[13], decodedTable[4], posX + width - decodedTable[12], posY, decodedTable[4]);
            g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[15], decodedTable[12],
                    decodedTable[13], decodedTable[4], posX + width - decodedTable[16], posY, decodedTable[4]);
            // The middle tile is drawn (width - decodedTable[16]) / decodedTable[12] times, one
            // tile width apart, starting one tile right of posX; integer division drops a partial
            // tile, so a span of 3.5 tiles draws 3.
            for (int col = decodedTable[4]; col < (width - decodedTable[16]) / decodedTable[12]; col++) {
                g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[15], decodedTable[12],
                        decodedTable[13], decodedTable[4], posX + decodedTable[12] + col * decodedTable[12], posY,
                        decodedTable[4]);
            }
        } else {
            g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[4], decodedTable[12],
                    decodedTable[13], decodedTable[4], posX, posY, decodedTable[4]);
            g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[17], decodedTable[12],
                    decodedTable[13], decodedTable[4], posX + width - decodedTable[12], posY, decodedTable[4]);
            g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[13], decodedTable[12],
                    decodedTable[13], decodedTable[4], posX + width - decodedTable[16], posY, decodedTable[4]);
            for (int col = decodedTable[4]; col < (width - decodedTable[16]) / decodedTable[12]; col++) {
                g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[13], decodedTable[12],
                        decodedTable[13], decodedTable[4], posX + decodedTable[12] + col * decodedTable[12], posY,
                        decodedTable[4]);
            }
        }
        // The clip starts decodedTable[0] right and decodedTable[1] below the button's corner and
        // is decodedTable[3] smaller in both width and height; this method leaves it in place when
        // it returns, so the caller's later drawing still gets this clip.
        g.setClip(posX + decodedTable[0], posY + decodedTable[1],
                width - decodedTable[3], height - decodedTable[3]);
        // The label goes at the caller's textX and textY with anchor decodedTable[4], independent
        // of posX and posY, so the caller must place it inside the button.
        BitmapFont.fontO.drawString(g, label, textX, textY, decodedTable[4]);
    }

    /**
     * Same sprite pieces and press handling as drawButton, but it takes no height and sets no
     * clip, so the title is drawn under whatever clip the caller already has.
     */
    public static void drawTitledButton(ScaledGraphics g, boolean isPressed, int posX, int posY, int width,
                                        int textX, int textY, String title) {
        g.setColor(decodedTable[4]);
        if (isPressed) {
            g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[11], decodedTable[12],
                    decodedTable[13], decodedTable[4], posX, posY, decodedTable[4]);
            g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[14], decodedTable[12],
                    decodedTable[13], decodedTable[4], posX + width - decodedTable[12], posY, decodedTable[4]);
            g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[15], decodedTable[12],
                    decodedTable[13], decodedTable[4], posX + width - decodedTable[16], posY, decodedTable[4]);
            for (int col = decodedTable[4]; col < (width - decodedTable[16]) / decodedTable[12]; col++) {
                g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[15], decodedTable[12],
                        decodedTable[13], decodedTable[4], posX + decodedTable[12] + col * decodedTable[12], posY,
                        decodedTable[4]);
            }
        } else {
            g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[4], decodedTable[12],
                    decodedTable[13], decodedTable[4], posX, posY, decodedTable[4]);
            g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[17], decodedTable[12],
                    decodedTable[13], decodedTable[4], posX + width - decodedTable[12], posY, decodedTable[4]);
            g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[13], decodedTable[12],
                    decodedTable[13], decodedTable[4], posX + width - decodedTable[16], posY, decodedTable[4]);
            for (int col = decodedTable[4]; col < (width - decodedTable[16]) / decodedTable[12]; col++) {
                g.drawRegion(World.buttonSheet, decodedTable[4], decodedTable[13], decodedTable[12],
                        decodedTable[13], decodedTable[4], posX + decodedTable[12] + col * decodedTable[12], posY,
                        decodedTable[4]);
            }
        }
        // The title uses fontO at the caller's textX and textY with anchor decodedTable[4], like
        // drawButton's label.
        BitmapFont.fontO.drawString(g, title, textX, textY, decodedTable[4]);
    }

    // Decodes the byte array; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        // The last two bytes are left out of the payload; an array shorter than two bytes makes
        // len negative, and the allocation below then throws NegativeArraySizeException.
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};

        // Per byte: XOR the input with (i * 13) & 0xFF and with the key byte at (i * 7 + 3) &
        // 0x0F, then subtract the key byte at i & 0x0F and wrap modulo 256. For i = 20 the
        // position term is 260 & 0xFF = 4 and the two key indices are 15 and 4.
        for (int i = 0; i < len; i++) {
            int p1 = data[i] & 0xFF;
            int p2 = (i * 13) & 0xFF;
            int keyVal2 = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int intermediate = p1 ^ p2 ^ keyVal2;
            int keyVal1 = key[i & 0x0F] & 0xFF;
            intermediate = (intermediate - keyVal1) & 0xFF;
            result[i] = (byte) intermediate;
        }

        // The checksum is computed over the decoded bytes, not the input, so it checks the whole
        // decoding step.
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash: multiply by 31, add the byte and keep 16 bits; decoded bytes 1 then 2
            // give 1 and then 1 * 31 + 2 = 33.
            checksum = ((checksum * 31) + (result[i] & 0xFF)) & 0xFFFF;
        }

        // Stored big-endian, high byte first, so the trailing bytes 0x00, 0x21 mean 33.
        int expectedChecksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // A mismatch returns an empty string instead of throwing.
        if (checksum != expectedChecksum) {
            return "";
        }

        // The decoded bytes are read as UTF-8, so a char can come from several bytes and the
        // string can be shorter than len; the catch covers the checked
        // UnsupportedEncodingException that this String constructor declares.
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    /** The text field's box: the button of the sheet's own height with its text (drawTitledButton). */
    public static void drawButtonDefaultHeight(ScaledGraphics g, boolean isPressed, int posX, int posY, int width, int textX, int textY, String title) {
        // A pure pass-through: isPressed, the width and both text coordinates reach
        // drawTitledButton unchanged, so any change there applies here too.
        drawTitledButton(g, isPressed, posX, posY, width, textX, textY, title);
    }
}
