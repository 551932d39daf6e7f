/*
 * Draws the game's framed panels, bottom soft-key labels, divider bands and tiled caption bars,
 * and takes every coordinate offset, color and anchor from a table of ints built when the class
 * loads. Class setup runs initPackedConstants, which passes an encoded byte array to
 * decodePackedConstants, and then unpackConstants, which splits the resulting string into
 * constantTable. After setup, the drawing methods read that table together with shared state from
 * GameCanvas, MenuScreen5, World and LookupTables. drawPanel is a fill with frameColor followed by
 * the same border steps that drawPanelBorder performs, and drawLinesWithIcon builds on drawPanel.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class PanelRenderer {

    /**
     * Copied from constantTable[25] during class setup.
     */
    public static int sizeLarge;

    /**
     * Fill color for panels, copied from constantTable[22] and used by fillFrame and drawPanel.
     */
    public static int frameColor;

    /**
     * Copied from constantTable[24] during class setup.
     */
    public static int shadowSize;

    /**
     * Height of the bottom band that drawDividers paints, copied from constantTable[27].
     */
    public static int marginSize;

    // Only ever compared with itself, so the checks on it never pass
    private static int guardFlag;

    /**
     * Fill color used by fillHighlight, copied from constantTable[23].
     */
    public static int highlightColor;

    // Constant table unpacked from packedConstants, four characters per entry
    private static int[] constantTable;

    /**
     * Text produced by decodePackedConstants; it is read once by unpackConstants to build
     * constantTable.
     */
    private static String packedConstants;

    /**
     * Copied from constantTable[26] during class setup.
     */
    public static int gapSize;

    static {
        // The order matters: unpackConstants reads packedConstants, which is null until
        // initPackedConstants has run, and the field copies below need the finished table. The
        // decoded text must give at least 28 entries, because index 27 is read here.
        initPackedConstants();
        unpackConstants();
        frameColor = constantTable[22];
        highlightColor = constantTable[23];
        shadowSize = constantTable[24];
        sizeLarge = constantTable[25];
        gapSize = constantTable[26];
        marginSize = constantTable[27];
    }

    /**
     * Paints three bottom-of-screen item slots (left, center, right), each of which may be null
     * and is then skipped. In text mode each item's text is drawn at one baseline. In image mode
     * an item whose x or y is not positive gets a tab background and its text, and any other item
     * paints itself.
     */
    public static void drawItemIcons(ScaledGraphics scaledGraphics, ScreenItem leftItem, ScreenItem centerItem, ScreenItem rightItem){
        if (guardFlag != guardFlag) {
        }
        // Both the font and the vertical text offset depend on GameCanvas.useImages, so the two
        // branches below use different glyphs and baselines.
        BitmapFont bitmapFont = GameCanvas.useImages ? BitmapFont.eFont : BitmapFont.oFont;
        int textOffset = GameCanvas.useImages ? constantTable[0] : constantTable[1];
        if(!GameCanvas.useImages){
            // Every text baseline is measured up from the screen bottom by MenuScreen5.offsetY, so
            // changing that offset moves all three labels together.
            if(leftItem != null){
                bitmapFont.drawString(scaledGraphics, leftItem.text, constantTable[2], (GameCanvas.screenHeight - MenuScreen5.offsetY) + constantTable[3] + textOffset, constantTable[4]);
            }
            if(centerItem != null){
                bitmapFont.drawString(scaledGraphics, centerItem.text, GameCanvas.halfWidth, (GameCanvas.screenHeight - MenuScreen5.offsetY) + constantTable[3] + textOffset, constantTable[5]);
            }
            if(rightItem == null){
                return;
            }
            // A right item that has an icon shows the icon in place of its text, and the method
            // ends either way, so the image-mode code below never runs in text mode.
            if(rightItem.icon != null){
                scaledGraphics.drawImage(rightItem.icon, GameCanvas.screenWidth - constantTable[2], GameCanvas.screenHeight - constantTable[6], constantTable[7]);
                return;
            } else {
                bitmapFont.drawString(scaledGraphics, rightItem.text, GameCanvas.screenWidth - constantTable[2], (GameCanvas.screenHeight - MenuScreen5.offsetY) + constantTable[3] + textOffset, constantTable[1]);
                return;
            }
        }
        if(leftItem != null){
            // An item whose text measures zero width draws nothing at all, not even its tab
            // background.
            if (bitmapFont.measureWidth(leftItem.text) > 0) {
                // A positive x and y means the item has its own position and draws itself through
                // paint. Otherwise it takes this slot's fixed tab position.
                if (leftItem.x <= 0 || leftItem.y <= 0) {
                    // The left slot compares cursorIndex with 0, while the center and right slots
                    // compare it with constantTable[1] and constantTable[5]. A match draws
                    // tabImageA, and any other value draws tabImageB.
                    if (MenuScreen5.cursorIndex == 0) {
                        scaledGraphics.drawImage(World.tabImageA, constantTable[1], (GameCanvas.screenHeight - MenuScreen5.offsetY) + constantTable[1], constantTable[4]);
                    } else {
                        scaledGraphics.drawImage(World.tabImageB, constantTable[1], (GameCanvas.screenHeight - MenuScreen5.offsetY) + constantTable[1], constantTable[4]);
                    }
                    bitmapFont.drawString(scaledGraphics, leftItem.text, constantTable[8], (GameCanvas.screenHeight - MenuScreen5.offsetY) + constantTable[3] + textOffset, constantTable[5]);
                } else {
                    leftItem.paint(scaledGraphics);
                }
            }
        }
        if(centerItem != null){
            if (bitmapFont.measureWidth(centerItem.text) > 0) {
                if (centerItem.x <= 0 || centerItem.y <= 0) {
                    // The center tab is placed at constantTable[8] left of halfWidth, and its text
                    // is drawn at halfWidth itself.
                    if (MenuScreen5.cursorIndex == constantTable[1]) {
                        scaledGraphics.drawImage(World.tabImageA, GameCanvas.halfWidth - constantTable[8], (GameCanvas.screenHeight - MenuScreen5.offsetY) + constantTable[1], constantTable[4]);
                    } else {
                        scaledGraphics.drawImage(World.tabImageB, GameCanvas.halfWidth - constantTable[8], (GameCanvas.screenHeight - MenuScreen5.offsetY) + constantTable[1], constantTable[4]);
                    }
                    bitmapFont.drawString(scaledGraphics, centerItem.text, GameCanvas.halfWidth, (GameCanvas.screenHeight - MenuScreen5.offsetY) + constantTable[3] + textOffset, constantTable[5]);
                } else {
                    centerItem.paint(scaledGraphics);
                }
            }
        }
        if(rightItem == null){
            return;
        }
        if (bitmapFont.measureWidth(rightItem.text) > 0) {
            if (rightItem.x <= 0 || rightItem.y <= 0) {
                // The right tab is drawn constantTable[9] in from the screen's right edge, while
                // its text is drawn constantTable[8] in from that edge.
                if (MenuScreen5.cursorIndex == constantTable[5]) {
                    scaledGraphics.drawImage(World.tabImageA, GameCanvas.screenWidth - constantTable[9], (GameCanvas.screenHeight - MenuScreen5.offsetY) + constantTable[1], constantTable[4]);
                } else {
                    scaledGraphics.drawImage(World.tabImageB, GameCanvas.screenWidth - constantTable[9], (GameCanvas.screenHeight - MenuScreen5.offsetY) + constantTable[1], constantTable[4]);
                }
                bitmapFont.drawString(scaledGraphics, rightItem.text, GameCanvas.screenWidth - constantTable[8], (GameCanvas.screenHeight - MenuScreen5.offsetY) + constantTable[3] + textOffset, constantTable[5]);
            } else {
                rightItem.paint(scaledGraphics);
            }
        }
    }

    /**
     * Paints the bottom divider only in text mode. In image mode it draws nothing.
     */
    public static void drawDividers(ScaledGraphics scaledGraphics){
        if (guardFlag != guardFlag) {
        }
        if(GameCanvas.useImages){
            return;
        }
        scaledGraphics.setColor(constantTable[4]);
        // This first fill covers marginSize + constantTable[1] rows starting marginSize above the
        // bottom. The second fill then draws one strip, constantTable[1] high, in another color on
        // top of it, so reversing the two calls would hide the strip.
        scaledGraphics.fillRect(constantTable[4], GameCanvas.screenHeight - marginSize, GameCanvas.screenWidth, marginSize + constantTable[1]);
        scaledGraphics.setColor(constantTable[10]);
        scaledGraphics.fillRect(constantTable[4], GameCanvas.screenHeight - (marginSize - constantTable[1]), GameCanvas.screenWidth, constantTable[1]);
    }

    // Encoded constant data, decoded by decodePackedConstants
    private static void initPackedConstants() {
        if (guardFlag != guardFlag) {
        }
        // The array holds 124 payload bytes followed by the two checksum bytes that
        // decodePackedConstants checks. encoded[1] is never assigned and keeps the default value
        // of zero.
        byte[] encoded = new byte[126];
        encoded[0] = -118;
        encoded[2] = -62;
        encoded[3] = 77;
        encoded[4] = 88;
        encoded[5] = -2;
        encoded[6] = 18;
        encoded[7] = 80;
        encoded[8] = -25;
        encoded[9] = -67;
        encoded[10] = -97;
        encoded[11] = -30;
        encoded[12] = -3;
        encoded[13] = -34;
        encoded[14] = 34;
        encoded[15] = -58;
        encoded[16] = 90;
        encoded[17] = -48;
        encoded[18] = 50;
        encoded[19] = -104;
        encoded[20] = 104;
        encoded[21] = -82;
        encoded[22] = 66;
        encoded[23] = 33;
        encoded[24] = -73;
        encoded[25] = -115;
        encoded[26] = 79;
        encoded[27] = 56;
        encoded[28] = 13;
        encoded[29] = 14;
        encoded[30] = 18;
        encoded[31] = -100;
        encoded[32] = 42;
        encoded[33] = -96;
        encoded[34] = 98;
        encoded[35] = -51;
        encoded[36] = -72;
        encoded[37] = 94;
        encoded[38] = -78;
        encoded[39] = 62;
        encoded[40] = -121;
        encoded[41] = -109;
        encoded[42] = -121;
        encoded[43] = 7;
        encoded[44] = -43;
        encoded[45] = -4;
        encoded[46] = -70;
        encoded[47] = 98;
        encoded[48] = -6;
        encoded[49] = 112;
        encoded[50] = 3;
        encoded[51] = -8;
        encoded[52] = -56;
        encoded[53] = 14;
        encoded[54] = -35;
        encoded[55] = -57;
        encoded[56] = 87;
        encoded[57] = 45;
        encoded[58] = -62;
        encoded[59] = -107;
        encoded[60] = 109;
        encoded[61] = 110;
        encoded[62] = -12;
        encoded[63] = -69;
        encoded[64] = -54;
        encoded[65] = 64;
        encoded[66] = -126;
        encoded[67] = -92;
        encoded[68] = 24;
        encoded[69] = 62;
        encoded[70] = -46;
        encoded[71] = 73;
        encoded[72] = 39;
        encoded[73] = 125;
        encoded[74] = -33;
        encoded[75] = -109;
        encoded[76] = -67;
        encoded[77] = -98;
        encoded[78] = 98;
        encoded[79] = 54;
        encoded[80] = -102;
        encoded[81] = 16;
        encoded[82] = -14;
        encoded[83] = 59;
        encoded[84] = 40;
        encoded[85] = -79;
        encoded[86] = -74;
        encoded[87] = 34;
        encoded[88] = 91;
        encoded[89] = 2;
        encoded[90] = 59;
        encoded[91] = -11;
        encoded[92] = -74;
        encoded[93] = -107;
        encoded[94] = -21;
        encoded[95] = -46;
        encoded[96] = -50;
        encoded[97] = -50;
        encoded[98] = 34;
        encoded[99] = 104;
        encoded[100] = 70;
        encoded[101] = -16;
        encoded[102] = -96;
        encoded[103] = 55;
        encoded[104] = -57;
        encoded[105] = 89;
        encoded[106] = 75;
        encoded[107] = 5;
        encoded[108] = 29;
        encoded[109] = 35;
        encoded[110] = 90;
        encoded[111] = -45;
        encoded[112] = 58;
        encoded[113] = -80;
        encoded[114] = -51;
        encoded[115] = 121;
        encoded[116] = -75;
        encoded[117] = 13;
        encoded[118] = -25;
        encoded[119] = 70;
        encoded[120] = -105;
        encoded[121] = -19;
        encoded[122] = 47;
        encoded[123] = 77;
        encoded[124] = -121;
        encoded[125] = 121;
        packedConstants = decodePackedConstants(encoded);
    }

    /**
     * Draws a panel with lines of text centered horizontally at x + width / constantTable[5], one
     * line height apart. This is an instance method, unlike the other drawing methods, so it needs
     * a PanelRenderer object. An empty lines array leaves only the panel and any icon.
     */
    public final void drawLinesWithIcon(ScaledGraphics gfx, int x, int y, int width, int height, String[] lines, Image icon) {
        if (guardFlag != guardFlag) {
        }
        if (icon == null) {
            drawPanel(x, y, width, height, gfx);
            // The first line's baseline starts one line height above y + constantTable[18], and
            // each loop pass moves down one line height.
            int textY = (y + constantTable[18]) - BitmapFont.oFont.getLineHeight();
            for (int li = constantTable[4]; li < lines.length; li++) {
                BitmapFont.oFont.drawString(gfx, lines[li], x + (width / constantTable[5]), textY, constantTable[5]);
                textY += BitmapFont.oFont.getLineHeight();
            }
        } else {
            // With an icon, the panel is grown upward by the icon height and its bottom edge stays
            // where it was. For example, y = 100, height = 40 and an icon 16 high give a panel
            // from 84 to 140, the same bottom as without the icon.
            drawPanel(x, y - icon.getHeight(), width, height + icon.getHeight(), gfx);
            gfx.drawImage(icon, x + (width / constantTable[5]), (y + (height / constantTable[5])) - constantTable[3], constantTable[19]);
            int textY = (y + constantTable[18]) - BitmapFont.oFont.getLineHeight();
            for (int li = constantTable[4]; li < lines.length; li++) {
                // Every line is moved up by the icon height, so the text keeps its place relative
                // to the raised panel top.
                BitmapFont.oFont.drawString(gfx, lines[li], x + (width / constantTable[5]), textY - icon.getHeight(), constantTable[5]);
                textY += BitmapFont.oFont.getLineHeight();
            }
        }
    }

    /**
     * Fills only the panel body in frameColor, without the border that drawPanel adds.
     */
    public static void fillFrame(int x, int y, int width, int height, ScaledGraphics scaledGraphics) {
        if (guardFlag != guardFlag) {
        }
        scaledGraphics.setColor(frameColor);
        scaledGraphics.fillRect(x, y, width, height);
    }

    /**
     * Draws three nested rectangles from the outside inward, each in its own color from the table.
     * The outermost grows the area by constantTable[0] and starts constantTable[5] above and left
     * of x, y. In image mode it also places corner and top pieces.
     */
    public static void drawPanelBorder(int x, int y, int width, int height, ScaledGraphics scaledGraphics) {
        if (guardFlag != guardFlag) {
        }
        scaledGraphics.setColor(constantTable[4]);
        scaledGraphics.drawRect(x - constantTable[5], y - constantTable[5], width + constantTable[0], height + constantTable[0]);
        scaledGraphics.setColor(constantTable[20]);
        scaledGraphics.drawRect(x - constantTable[1], y - constantTable[1], width + constantTable[1], height + constantTable[1]);
        scaledGraphics.setColor(constantTable[21]);
        scaledGraphics.drawRect(x, y, width - constantTable[1], height - constantTable[1]);
        if (GameCanvas.useImages) {
            // The corner pieces all come from digitImages[constantTable[4]]. Three of them use
            // drawRegion with different transform values (constantTable[5], [1] and [0]) and
            // anchors taken from LookupTables. A separate image, digitImages[constantTable[1]], is
            // then centered on the top edge.
            scaledGraphics.drawImage(GameCanvas.digitImages[constantTable[4]], x - constantTable[3], y - constantTable[0], constantTable[18]);
            scaledGraphics.drawRegion(GameCanvas.digitImages[constantTable[4]], constantTable[4], constantTable[4], GameCanvas.spriteW, GameCanvas.spriteH, constantTable[5], (x + width) + constantTable[3], y - constantTable[0], LookupTables.initialState);
            scaledGraphics.drawRegion(GameCanvas.digitImages[constantTable[4]], constantTable[4], constantTable[4], GameCanvas.spriteW, GameCanvas.spriteH, constantTable[1], x - constantTable[3], (y + height) + constantTable[0], LookupTables.rowLimit);
            scaledGraphics.drawRegion(GameCanvas.digitImages[constantTable[4]], constantTable[4], constantTable[4], GameCanvas.spriteW, GameCanvas.spriteH, constantTable[0], (x + width) + constantTable[3], (y + height) + constantTable[0], LookupTables.stateCount);
            scaledGraphics.drawImage(GameCanvas.digitImages[constantTable[1]], x + (width / constantTable[5]), y - constantTable[3], LookupTables.tableSize);
        }
    }

    // Each table entry is built from four characters, most significant first
    private static void unpackConstants() {
        if (guardFlag != guardFlag) {
        }
        // If the checksum check failed, str is the empty string, which gives a table of length
        // zero.
        String str = packedConstants;
        // Integer division drops any trailing characters that do not fill a whole group of four.
        constantTable = new int[str.length() / 4];
        for(int i = 0; i < constantTable.length; i++){
            // Each character is shifted into its own byte lane. For example, the characters 0, 1,
            // 0 and 2 give 1 << 16 | 2 = 65538.
            constantTable[i] = ((str.charAt(i * 4) << 24)) | ((str.charAt((i * 4) + 1) << 16)) | ((str.charAt((i * 4) + 2)) << 8) | (str.charAt((i * 4) + 3));
        }
    }

    /**
     * The fill comes first so that the border rectangles and corner images drawn after it stay
     * visible on top.
     */
    public static void drawPanel(int x, int y, int width, int height, ScaledGraphics scaledGraphics) {
        if (guardFlag != guardFlag) {
        }
        scaledGraphics.setColor(frameColor);
        scaledGraphics.fillRect(x, y, width, height);
        scaledGraphics.setColor(constantTable[4]);
        scaledGraphics.drawRect(x - constantTable[5], y - constantTable[5], width + constantTable[0], height + constantTable[0]);
        scaledGraphics.setColor(constantTable[20]);
        scaledGraphics.drawRect(x - constantTable[1], y - constantTable[1], width + constantTable[1], height + constantTable[1]);
        scaledGraphics.setColor(constantTable[21]);
        scaledGraphics.drawRect(x, y, width - constantTable[1], height - constantTable[1]);
        if (GameCanvas.useImages) {
            scaledGraphics.drawImage(GameCanvas.digitImages[constantTable[4]], x - constantTable[3], y - constantTable[0], constantTable[18]);
            scaledGraphics.drawRegion(GameCanvas.digitImages[constantTable[4]], constantTable[4], constantTable[4], GameCanvas.spriteW, GameCanvas.spriteH, constantTable[5], (x + width) + constantTable[3], y - constantTable[0], LookupTables.initialState);
            scaledGraphics.drawRegion(GameCanvas.digitImages[constantTable[4]], constantTable[4], constantTable[4], GameCanvas.spriteW, GameCanvas.spriteH, constantTable[1], x - constantTable[3], (y + height) + constantTable[0], LookupTables.rowLimit);
            scaledGraphics.drawRegion(GameCanvas.digitImages[constantTable[4]], constantTable[4], constantTable[4], GameCanvas.spriteW, GameCanvas.spriteH, constantTable[0], (x + width) + constantTable[3], (y + height) + constantTable[0], LookupTables.stateCount);
            scaledGraphics.drawImage(GameCanvas.digitImages[constantTable[1]], x + (width / constantTable[5]), y - constantTable[3], LookupTables.tableSize);
        }
    }

    /**
     * Builds a horizontal bar from World.barImage pieces and draws the text at textX, textY. The
     * rounded flag picks which source rows of the image are used for the ends and the middle.
     */
    public static void drawCaptionBar(ScaledGraphics scaledGraphics, boolean rounded, int x, int y, int width, int textX, int textY, String text) {
        if (guardFlag != guardFlag) {
        }
        scaledGraphics.setColor(constantTable[4]);
        if (rounded) {
            // The start piece is drawn at x. Two end pieces are drawn at x + width -
            // constantTable[12] and x + width - constantTable[16], so the far end is covered even
            // when the middle tiles stop short.
            scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[11], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
            scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[14], constantTable[12], constantTable[13], constantTable[4], (x + width) - constantTable[12], y, constantTable[4]);
            scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], (x + width) - constantTable[16], y, constantTable[4]);
            // The number of middle tiles is rounded down by integer division, and any leftover
            // width falls under the end piece drawn at x + width - constantTable[16]. A width
            // smaller than constantTable[16] gives no middle tiles at all.
            for (int col = constantTable[4]; col < (width - constantTable[16]) / constantTable[12]; col++) {
                scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], (x + constantTable[12]) + (col * constantTable[12]), y, constantTable[4]);
            }
        } else {
            scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[4], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
            scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[17], constantTable[12], constantTable[13], constantTable[4], (x + width) - constantTable[12], y, constantTable[4]);
            scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], (x + width) - constantTable[16], y, constantTable[4]);
            for (int col = constantTable[4]; col < (width - constantTable[16]) / constantTable[12]; col++) {
                scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], (x + constantTable[12]) + (col * constantTable[12]), y, constantTable[4]);
            }
        }
        // The text is drawn after all the tiles, so it lies on top of the bar.
        BitmapFont.oFont.drawString(scaledGraphics, text, textX, textY, constantTable[4]);
    }

    /**
     * Fills the given rectangle with highlightColor and draws no border.
     */
    public static void fillHighlight(int x, int y, int width, int height, ScaledGraphics scaledGraphics) {
        if (guardFlag != guardFlag) {
        }
        scaledGraphics.setColor(highlightColor);
        scaledGraphics.fillRect(x, y, width, height);
    }

    /**
     * Draws the same tiled bar as drawCaptionBar, then restricts the text to an inner area before
     * drawing it. The height value is used only to size that clip.
     */
    public static void drawTitledBar(ScaledGraphics scaledGraphics, boolean rounded, int x, int y, int width, int height, int textX, int textY, String text) {
        if (guardFlag != guardFlag) {
        }
        scaledGraphics.setColor(constantTable[4]);
        if (rounded) {
            scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[11], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
            scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[14], constantTable[12], constantTable[13], constantTable[4], (x + width) - constantTable[12], y, constantTable[4]);
            scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], (x + width) - constantTable[16], y, constantTable[4]);
            for (int col = constantTable[4]; col < (width - constantTable[16]) / constantTable[12]; col++) {
                scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], (x + constantTable[12]) + (col * constantTable[12]), y, constantTable[4]);
            }
        } else {
            scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[4], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
            scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[17], constantTable[12], constantTable[13], constantTable[4], (x + width) - constantTable[12], y, constantTable[4]);
            scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], (x + width) - constantTable[16], y, constantTable[4]);
            for (int col = constantTable[4]; col < (width - constantTable[16]) / constantTable[12]; col++) {
                scaledGraphics.drawRegion(World.barImage, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], (x + constantTable[12]) + (col * constantTable[12]), y, constantTable[4]);
            }
        }
        // The clip is inset by constantTable[0] and constantTable[1] at the top left and shrunk by
        // constantTable[3] in both width and height. This method does not restore the previous
        // clip, so the caller must reset it before drawing outside this area.
        scaledGraphics.setClip(x + constantTable[0], y + constantTable[1], width - constantTable[3], height - constantTable[3]);
        BitmapFont.oFont.drawString(scaledGraphics, text, textX, textY, constantTable[4]);
    }

    // XOR-based decoder; the last two bytes hold a checksum of the decoded data
    private static String decodePackedConstants(byte[] data) {
        if (guardFlag != guardFlag) {
        }
        // All bytes except the final two are payload, and the final two are the checksum.
        byte[] decoded = new byte[data.length - 2];
        byte[] key = new byte[]{};
        for (int index = 0; index < decoded.length; index++) {
            // Each byte is XORed with (index * 13) & 255 and with one key byte, then a second key
            // byte is subtracted from it, and the result is wrapped to 8 bits.
            decoded[index] = (byte) (((((data[index] & 255) ^ (((index * 13) & 255) ^ (key[(((index * 7) + 3) & 15)] & 255))) - (key[(index & 15)] & 255)) & 255));
        }
        int checksum = 0;
        for (int index = 0; index < decoded.length; index++) {
            // This is a running hash: multiply by 31, add the unsigned byte, keep the low 16 bits.
            // For example, decoded bytes 1 and 2 give 1 and then 31 + 2 = 33.
            checksum = (((checksum * 31) + (decoded[index] & 255)) & 65535);
        }
        // The stored checksum is big-endian, with the high byte first. For example, final bytes
        // 0x01 and 0x02 stand for 258. A mismatch returns the empty string and not an exception.
        if (checksum != (((data[data.length - 2] & 255) << 8) | (data[(data.length - 2) + 1] & 255))) {
            return "";
        }
        try {
            // UTF-8 decoding means a byte sequence that forms a multi-byte character becomes a
            // single char, which changes how unpackConstants groups the characters into fours.
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception unused) {
            return "";
        }
    }

    public static Object rowHeight;
}
