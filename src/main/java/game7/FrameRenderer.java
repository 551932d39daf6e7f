/*
 * Draws the game's interface chrome onto a ScaledGraphics: filled and bordered frames,
 * icon-and-text message boxes, tiled header panels, soft-key labels and a bottom divider strip.
 * Every offset, color, anchor and tile position comes from the static constants array, which the
 * static initializer fills once when the class loads: a byte table is turned into a string, and
 * each four characters of that string are packed into one int. drawMessage builds on drawFrame.
 * The frame and soft-key routines switch layouts on MainGameCanvas.hasPointer, and only in the
 * pointer layout do they add images from MainGameCanvas.hudImages or GameState.
 */
package game7;

import javax.microedition.lcdui.Image;

public final class FrameRenderer {

    /**
     * Fill color for drawFrame and fillStrokedBox, copied from constants[22] when the class loads.
     */
    public static int strokeColor;
    /**
     * Fill color for fillFocusBox, copied from constants[23] when the class loads.
     */
    public static int focusColor;

    /**
     * Copied from constants[24] and constants[25] at load; no method in this class reads either
     * value.
     */
    public static int iconSpacing;
    public static int titleSpacing;

    public static int cornerSize;
    /**
     * Height of the bottom strip painted by drawDivider, copied from constants[27] at load.
     */
    public static int borderWidth;
    /** The frames' padding, set smaller on small screens. */
    public static int padding;

    // compared with itself below, so those guarded blocks never run
    private static int opaqueGuard;

    /**
     * Table of layout numbers read by position in every draw method, so it must be filled before
     * any of them runs; the static initializer does that on class load. Its length is the decoded
     * string's length divided by four.
     */
    private static int[] constants;
    /**
     * Intermediate string written by initEncodedData and read only by decodeConstants; each
     * character carries one byte of a big-endian int.
     */
    private static String encodedConstants;

    static {
        // Order matters: decodeConstants reads encodedConstants, so initEncodedData has to set it
        // first or data.length() would be called on null.
        initEncodedData();
        decodeConstants();

        // Indices 22 to 27 need a table of at least 28 entries, that is, a decoded string of at
        // least 112 characters. If decodeString returns an empty string, the table has length 0
        // and this line throws ArrayIndexOutOfBoundsException during class initialization.
        strokeColor = constants[22];
        focusColor = constants[23];
        iconSpacing = constants[24];
        titleSpacing = constants[25];
        cornerSize = constants[26];
        borderWidth = constants[27];
    }

    /**
     * Lines are drawn at x + width / constants[5] with anchor constants[5], so they share one X
     * position. The first line goes at y + constants[18] minus one font height, and each later
     * line sits one font height lower. With a font height of 10, three lines land at that start,
     * start + 10 and start + 20. An empty lines array draws only the frame. This is an instance
     * method, unlike the rest of the class.
     */
    public final void drawMessage(ScaledGraphics gc, int x, int y, int width, int height, String[] lines, Image icon) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (icon == null) {
            drawFrame(x, y, width, height, gc);
            int lineY = y + constants[18] - BitmapFont.fontO.getHeight();
            for (int i = constants[4]; i < lines.length; i++) {
                BitmapFont.fontO.drawString(gc, lines[i], x + width / constants[5], lineY, constants[5]);
                lineY += BitmapFont.fontO.getHeight();
            }
        } else {
            // The frame is moved up and enlarged by the icon's height, so its bottom edge stays at
            // y + height. With y = 50, height = 40 and a 16-pixel icon, the frame spans 34 to 90.
            // The text below is lifted by the same 16 pixels, while the icon is placed using the
            // unchanged y and height.
            drawFrame(x, y - icon.getHeight(), width, height + icon.getHeight(), gc);
            gc.drawImage(icon, x + width / constants[5], y + height / constants[5] - constants[3], constants[19]);
            int lineY = y + constants[18] - BitmapFont.fontO.getHeight();

            for (int i = constants[4]; i < lines.length; i++) {
                BitmapFont.fontO.drawString(gc, lines[i], x + width / constants[5], lineY - icon.getHeight(), constants[5]);
                lineY += BitmapFont.fontO.getHeight();
            }
        }
    }

    /**
     * Paints only the fill, with no border. The graphics color is left at strokeColor after the
     * call.
     */
    public static void fillStrokedBox(int x, int y, int width, int height, ScaledGraphics gc) {
        if (opaqueGuard != opaqueGuard) {
        }
        gc.setColor(strokeColor);
        gc.fillRect(x, y, width, height);

    }

    /**
     * Draws the same three nested rectangles and pointer decorations as drawFrame, but without a
     * fill, so whatever is already under the box stays visible. The rectangles use colors
     * constants[4], [20] and [21]. The outer one is offset by constants[5] and grown by
     * constants[0], the middle one is offset and grown by constants[1], and the inner one starts
     * at x, y and is shrunk by constants[1].
     */
    public static void shadowBox(int x, int y, int w, int h, ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        g.setColor(constants[4]);
        g.drawRect(x - constants[5], y - constants[5], w + constants[0], h + constants[0]);

        g.setColor(constants[20]);
        g.drawRect(x - constants[1], y - constants[1], w + constants[1], h + constants[1]);

        g.setColor(constants[21]);
        g.drawRect(x, y, w - constants[1], h - constants[1]);

        // On pointer devices, hudImages[constants[4]] is drawn at the top-left corner with
        // drawImage. It is then drawn at the other three corners with drawRegion over the full
        // hudImageWidth by hudImageHeight area, each call passing a different sixth argument
        // (constants[5], constants[1], constants[0]). Finally, hudImages[constants[1]] is centred
        // above the top edge.
        if (MainGameCanvas.hasPointer) {
            g.drawImage(MainGameCanvas.hudImages[constants[4]], x - constants[3], y - constants[0], constants[18]);

            g.drawRegion(MainGameCanvas.hudImages[constants[4]], constants[4], constants[4], MainGameCanvas.hudImageWidth, MainGameCanvas.hudImageHeight, constants[5], x + w + constants[3], y - constants[0], Anchors.topRight);

            g.drawRegion(MainGameCanvas.hudImages[constants[4]], constants[4], constants[4], MainGameCanvas.hudImageWidth, MainGameCanvas.hudImageHeight, constants[1], x - constants[3], y + h + constants[0], Anchors.bottomLeft);

            g.drawRegion(MainGameCanvas.hudImages[constants[4]], constants[4], constants[4], MainGameCanvas.hudImageWidth, MainGameCanvas.hudImageHeight, constants[0], x + w + constants[3], y + h + constants[0], Anchors.bottomRight);

            g.drawImage(MainGameCanvas.hudImages[constants[1]], x + w / constants[5], y - constants[3], Anchors.topCenter);
        }
    }

    /**
     * The border and corner code is duplicated in shadowBox, so a layout change has to be made in
     * both places for framed and unfilled boxes to keep matching.
     */
    public static void drawFrame(int x, int y, int w, int h, ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The fill comes before the borders because the innermost rectangle lies inside the filled
        // area; reversing the order would paint over it.
        g.setColor(strokeColor);
        g.fillRect(x, y, w, h);

        g.setColor(constants[4]);
        g.drawRect(x - constants[5], y - constants[5], w + constants[0], h + constants[0]);

        g.setColor(constants[20]);
        g.drawRect(x - constants[1], y - constants[1], w + constants[1], h + constants[1]);

        g.setColor(constants[21]);
        g.drawRect(x, y, w - constants[1], h - constants[1]);

        if (MainGameCanvas.hasPointer) {
            g.drawImage(MainGameCanvas.hudImages[constants[4]], x - constants[3], y - constants[0], constants[18]);
            g.drawRegion(MainGameCanvas.hudImages[constants[4]], constants[4], constants[4], MainGameCanvas.hudImageWidth, MainGameCanvas.hudImageHeight, constants[5], x + w + constants[3], y - constants[0], Anchors.topRight);
            g.drawRegion(MainGameCanvas.hudImages[constants[4]], constants[4], constants[4], MainGameCanvas.hudImageWidth, MainGameCanvas.hudImageHeight, constants[1], x - constants[3], y + h + constants[0], Anchors.bottomLeft);
            g.drawRegion(MainGameCanvas.hudImages[constants[4]], constants[4], constants[4], MainGameCanvas.hudImageWidth, MainGameCanvas.hudImageHeight, constants[0], x + w + constants[3], y + h + constants[0], Anchors.bottomRight);
            g.drawImage(MainGameCanvas.hudImages[constants[1]], x + w / constants[5], y - constants[3], Anchors.topCenter);
        }
    }

    /**
     * Same as fillStrokedBox but in focusColor; the graphics color stays at focusColor afterwards.
     */
    public static void fillFocusBox(int x, int y, int w, int h, ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        g.setColor(focusColor);
        g.fillRect(x, y, w, h);

    }

    /**
     * Builds a header row from tiles of GameState.panelImage, each constants[12] wide and
     * constants[13] high; the source Y picks the tile. With primary set, the rows are
     * constants[11], [14] and [15], otherwise constants[4], [17] and [13]. One tile is placed at x
     * and two near the right end, and the loop repeats the middle tile (width - constants[16]) /
     * constants[12] times with integer division. If width - constants[16] is 70 and tiles are 8
     * wide, the loop draws 8 tiles.
     */
    public static void drawTitledPanel(ScaledGraphics graphics, boolean primary, int x, int y, int width, int height, int bodyX, int bodyY, String headerText) {
        if (opaqueGuard != opaqueGuard) {
        }
        graphics.setColor(constants[4]);
        if (primary) {
            graphics.drawRegion(GameState.panelImage, constants[4], constants[11], constants[12], constants[13], constants[4], x, y, constants[4]);
            graphics.drawRegion(GameState.panelImage, constants[4], constants[14], constants[12], constants[13], constants[4], x + width - constants[12], y, constants[4]);
            graphics.drawRegion(GameState.panelImage, constants[4], constants[15], constants[12], constants[13], constants[4], x + width - constants[16], y, constants[4]);
            for (int repeat = constants[4]; repeat < (width - constants[16]) / constants[12]; repeat++) {
                graphics.drawRegion(GameState.panelImage, constants[4], constants[15], constants[12], constants[13], constants[4], x + constants[12] + repeat * constants[12], y, constants[4]);
            }
        } else {
            graphics.drawRegion(GameState.panelImage, constants[4], constants[4], constants[12], constants[13], constants[4], x, y, constants[4]);
            graphics.drawRegion(GameState.panelImage, constants[4], constants[17], constants[12], constants[13], constants[4], x + width - constants[12], y, constants[4]);
            graphics.drawRegion(GameState.panelImage, constants[4], constants[13], constants[12], constants[13], constants[4], x + width - constants[16], y, constants[4]);
            for (int repeat = constants[4]; repeat < (width - constants[16]) / constants[12]; repeat++) {
                graphics.drawRegion(GameState.panelImage, constants[4], constants[13], constants[12], constants[13], constants[4], x + constants[12] + repeat * constants[12], y, constants[4]);
            }
        }
        // The clip is inset from the panel and is still in place when the method returns, so the
        // header text and anything the caller draws next are cut to it; callers must reset the
        // clip before drawing outside the panel.
        graphics.setClip(x + constants[0], y + constants[1], width - constants[3], height - constants[3]);
        BitmapFont.fontO.drawString(graphics, headerText, bodyX, bodyY, constants[4]);
    }

    /**
     * Draws the same header tiles as drawTitledPanel but sets no clip, so the text is limited only
     * by whatever clip the caller already had.
     */
    public static void drawTitledPanelCompact(ScaledGraphics graphics, boolean primary, int x, int y, int width, int height, int bodyY, String headerText) {
        if (opaqueGuard != opaqueGuard) {
        }
        graphics.setColor(constants[4]);
        if (primary) {
            graphics.drawRegion(GameState.panelImage, constants[4], constants[11], constants[12], constants[13], constants[4], x, y, constants[4]);
            graphics.drawRegion(GameState.panelImage, constants[4], constants[14], constants[12], constants[13], constants[4], x + width - constants[12], y, constants[4]);
            graphics.drawRegion(GameState.panelImage, constants[4], constants[15], constants[12], constants[13], constants[4], x + width - constants[16], y, constants[4]);
            for (int repeat = constants[4]; repeat < (width - constants[16]) / constants[12]; repeat++) {
                graphics.drawRegion(GameState.panelImage, constants[4], constants[15], constants[12], constants[13], constants[4], x + constants[12] + repeat * constants[12], y, constants[4]);
            }
        } else {
            graphics.drawRegion(GameState.panelImage, constants[4], constants[4], constants[12], constants[13], constants[4], x, y, constants[4]);
            graphics.drawRegion(GameState.panelImage, constants[4], constants[17], constants[12], constants[13], constants[4], x + width - constants[12], y, constants[4]);
            graphics.drawRegion(GameState.panelImage, constants[4], constants[13], constants[12], constants[13], constants[4], x + width - constants[16], y, constants[4]);
            for (int repeat = constants[4]; repeat < (width - constants[16]) / constants[12]; repeat++) {
                graphics.drawRegion(GameState.panelImage, constants[4], constants[13], constants[12], constants[13], constants[4], x + constants[12] + repeat * constants[12], y, constants[4]);
            }
        }
        BitmapFont.fontO.drawString(graphics, headerText, height, bodyY, constants[4]);
    }

    /**
     * Draws up to three soft-key slots (left, centre, right); a null sprite leaves its slot empty.
     * Without a pointer, only text is drawn in fontO, at screenHeight - MenuScreen3.offsetY +
     * constants[3] + padY, with anchors constants[4], [5] and [1]. With a pointer, fontE is used
     * and each slot gets a background image behind its text.
     */
    public static void drawSoftKeys(ScaledGraphics gc, Sprite s1, Sprite s2, Sprite s3) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Font and vertical padding are picked once from hasPointer and shared by all three slots.
        BitmapFont font = MainGameCanvas.hasPointer ? BitmapFont.fontE : BitmapFont.fontO;
        int padY = MainGameCanvas.hasPointer ? constants[0] : constants[1];
        if (!MainGameCanvas.hasPointer) {
            if (s1 != null) {
                font.drawString(gc, s1.text, constants[2], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[3] + padY, constants[4]);
            }
            if (s2 != null) {
                font.drawString(gc, s2.text, MainGameCanvas.halfWidth, MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[3] + padY, constants[5]);
            }
            if (s3 != null) {
                // The right-hand slot may carry an image instead of text; the image is placed
                // constants[6] above the screen bottom with anchor constants[7], ignoring offsetY.
                if (s3.image != null) {
                    gc.drawImage(s3.image, MainGameCanvas.screenWidth - constants[2], MainGameCanvas.screenHeight - constants[6], constants[7]);
                } else {
                    font.drawString(gc, s3.text, MainGameCanvas.screenWidth - constants[2], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[3] + padY, constants[1]);
                }
            }
        } else {
            // A label whose measured width is zero draws neither a button nor text, so an empty
            // string hides the slot on pointer devices.
            if (s1 != null && font.stringWidth(s1.text) > 0) {
                // Only when both posX and posY are positive does the sprite paint itself at its
                // own position; a zero or negative value falls back to the fixed slot layout.
                if (s1.posX > 0 && s1.posY > 0) {
                    s1.paint(gc);
                } else {
                    // MenuScreen3.hitRegion is matched against the slot index: 0 for the left
                    // slot, constants[1] for the centre and constants[5] for the right. The
                    // matching slot gets softKeyImage and the others get softKeyImageAlt.
                    if (MenuScreen3.hitRegion == 0) {
                        gc.drawImage(GameState.softKeyImage, constants[1], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[1], constants[4]);
                    } else {
                        gc.drawImage(GameState.softKeyImageAlt, constants[1], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[1], constants[4]);
                    }
                    font.drawString(gc, s1.text, constants[8], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[3] + padY, constants[5]);
                }
            }
            if (s2 != null && font.stringWidth(s2.text) > 0) {
                if (s2.posX > 0 && s2.posY > 0) {
                    s2.paint(gc);
                } else {
                    if (MenuScreen3.hitRegion == constants[1]) {
                        gc.drawImage(GameState.softKeyImage, MainGameCanvas.halfWidth - constants[8], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[1], constants[4]);
                    } else {
                        gc.drawImage(GameState.softKeyImageAlt, MainGameCanvas.halfWidth - constants[8], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[1], constants[4]);
                    }
                    font.drawString(gc, s2.text, MainGameCanvas.halfWidth, MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[3] + padY, constants[5]);
                }
            }
            if (s3 != null && font.stringWidth(s3.text) > 0) {
                if (s3.posX > 0 && s3.posY > 0) {
                    s3.paint(gc);
                } else {
                    if (MenuScreen3.hitRegion == constants[5]) {
                        gc.drawImage(GameState.softKeyImage, MainGameCanvas.screenWidth - constants[9], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[1], constants[4]);
                    } else {
                        gc.drawImage(GameState.softKeyImageAlt, MainGameCanvas.screenWidth - constants[9], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[1], constants[4]);
                    }
                    font.drawString(gc, s3.text, MainGameCanvas.screenWidth - constants[8], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[3] + padY, constants[5]);
                }
            }
        }

    }

    /**
     * Paints a two-color strip along the bottom edge, and only when there is no pointer. It first
     * fills the bottom borderWidth + constants[1] rows with constants[4], then draws a
     * constants[1]-high line in constants[10] that starts borderWidth - constants[1] rows above
     * the bottom. With borderWidth = 6, the first fill starts 6 rows up.
     */
    public static void drawDivider(ScaledGraphics gc) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (!MainGameCanvas.hasPointer) {
            gc.setColor(constants[4]);
            gc.fillRect(constants[4], MainGameCanvas.screenHeight - borderWidth, MainGameCanvas.screenWidth, borderWidth + constants[1]);
            gc.setColor(constants[10]);
            gc.fillRect(constants[4], MainGameCanvas.screenHeight - (borderWidth - constants[1]), MainGameCanvas.screenWidth, constants[1]);
        }
    }

    /**
     * Builds a 126-byte table and turns it into encodedConstants through decodeString. Any entry
     * not assigned, such as data[1], keeps Java's default of zero. The last two bytes are the
     * checksum that decodeString compares against.
     */
    private static void initEncodedData() {
        if (opaqueGuard != opaqueGuard) {
        }

        byte[] data = new byte[126];
        data[0] = (byte) 0x8a;
        data[2] = (byte) 0xc2;
        data[3] = (byte) 0x4d;
        data[4] = (byte) 0x58;
        data[5] = (byte) 0xfe;
        data[6] = (byte) 0x12;
        data[7] = (byte) 0x50;
        data[8] = (byte) 0xe7;
        data[9] = (byte) 0xbd;
        data[10] = (byte) 0x9f;
        data[11] = (byte) 0xe2;
        data[12] = (byte) 0xfd;
        data[13] = (byte) 0xde;
        data[14] = (byte) 0x22;
        data[15] = (byte) 0xc6;
        data[16] = (byte) 0x5a;
        data[17] = (byte) 0xd0;
        data[18] = (byte) 0x32;
        data[19] = (byte) 0x98;
        data[20] = (byte) 0x68;
        data[21] = (byte) 0xae;
        data[22] = (byte) 0x42;
        data[23] = (byte) 0x21;
        data[24] = (byte) 0xb7;
        data[25] = (byte) 0x8d;
        data[26] = (byte) 0x4f;
        data[27] = (byte) 0x38;
        data[28] = (byte) 0x0d;
        data[29] = (byte) 0x0e;
        data[30] = (byte) 0x12;
        data[31] = (byte) 0x9c;
        data[32] = (byte) 0x2a;
        data[33] = (byte) 0xa0;
        data[34] = (byte) 0x62;
        data[35] = (byte) 0xcd;
        data[36] = (byte) 0xb8;
        data[37] = (byte) 0x5e;
        data[38] = (byte) 0xb2;
        data[39] = (byte) 0x3e;
        data[40] = (byte) 0x87;
        data[41] = (byte) 0x93;
        data[42] = (byte) 0x87;
        data[43] = (byte) 0x07;
        data[44] = (byte) 0xd5;
        data[45] = (byte) 0xfc;
        data[46] = (byte) 0xba;
        data[47] = (byte) 0x62;
        data[48] = (byte) 0xfa;
        data[49] = (byte) 0x70;
        data[50] = (byte) 0x03;
        data[51] = (byte) 0xf8;
        data[52] = (byte) 0xc8;
        data[53] = (byte) 0x0e;
        data[54] = (byte) 0xdd;
        data[55] = (byte) 0xc7;
        data[56] = (byte) 0x57;
        data[57] = (byte) 0x2d;
        data[58] = (byte) 0xc2;
        data[59] = (byte) 0x95;
        data[60] = (byte) 0x6d;
        data[61] = (byte) 0x6e;
        data[62] = (byte) 0xf4;
        data[63] = (byte) 0xbb;
        data[64] = (byte) 0xca;
        data[65] = (byte) 0x40;
        data[66] = (byte) 0x82;
        data[67] = (byte) 0xa4;
        data[68] = (byte) 0x18;
        data[69] = (byte) 0x3e;
        data[70] = (byte) 0xd2;
        data[71] = (byte) 0x49;
        data[72] = (byte) 0x27;
        data[73] = (byte) 0x7d;
        data[74] = (byte) 0xdf;
        data[75] = (byte) 0x93;
        data[76] = (byte) 0xbd;
        data[77] = (byte) 0x9e;
        data[78] = (byte) 0x62;
        data[79] = (byte) 0x36;
        data[80] = (byte) 0x9a;
        data[81] = (byte) 0x10;
        data[82] = (byte) 0xf2;
        data[83] = (byte) 0x3b;
        data[84] = (byte) 0x28;
        data[85] = (byte) 0xb1;
        data[86] = (byte) 0xb6;
        data[87] = (byte) 0x22;
        data[88] = (byte) 0x5b;
        data[89] = (byte) 0x02;
        data[90] = (byte) 0x3b;
        data[91] = (byte) 0xf5;
        data[92] = (byte) 0xb6;
        data[93] = (byte) 0x95;
        data[94] = (byte) 0xeb;
        data[95] = (byte) 0xd2;
        data[96] = (byte) 0xce;
        data[97] = (byte) 0xce;
        data[98] = (byte) 0x22;
        data[99] = (byte) 0x68;
        data[100] = (byte) 0x46;
        data[101] = (byte) 0xf0;
        data[102] = (byte) 0xa0;
        data[103] = (byte) 0x37;
        data[104] = (byte) 0xc7;
        data[105] = (byte) 0x59;
        data[106] = (byte) 0x4b;
        data[107] = (byte) 0x05;
        data[108] = (byte) 0x1d;
        data[109] = (byte) 0x23;
        data[110] = (byte) 0x5a;
        data[111] = (byte) 0xd3;
        data[112] = (byte) 0x3a;
        data[113] = (byte) 0xb0;
        data[114] = (byte) 0xcd;
        data[115] = (byte) 0x79;
        data[116] = (byte) 0xb5;
        data[117] = (byte) 0x0d;
        data[118] = (byte) 0xe7;
        data[119] = (byte) 0x46;
        data[120] = (byte) 0x97;
        data[121] = (byte) 0xed;
        data[122] = (byte) 0x2f;
        data[123] = (byte) 0x4d;
        data[124] = (byte) 0x87;
        data[125] = (byte) 0x79;

        encodedConstants = decodeString(data);
    }

    /**
     * Packs each four characters into one big-endian int: the characters 0, 0, 1, 2 give
     * 0x00000102, which is 258. Characters are not masked, so one above 255 would spill into the
     * next higher byte. A string length that is not a multiple of four drops the leftover
     * characters, so 113 characters give 28 ints.
     */
    private static void decodeConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String data = encodedConstants;
        int count = data.length() / 4;
        constants = new int[count];
        int i = 0;
        while (i < count) {
            int v = data.charAt(i * 4) << 24;
            v |= data.charAt(i * 4 + 1) << 16;
            v |= data.charAt(i * 4 + 2) << 8;
            v |= data.charAt(i * 4 + 3);
            constants[i] = v;
            i++;
        }
    }

    /**
     * Recovers a string from a byte array whose last two bytes are a checksum. Each payload byte
     * is XORed with the low byte of i * 13 and with one key, then has a second key subtracted. A
     * 16-bit rolling sum over the result must then match the trailer, or the method returns an
     * empty string. The same empty string comes back if the UTF-8 conversion throws.
     */
    private static String decodeString(byte[] enc) {
        if (opaqueGuard != opaqueGuard) {
        }
        // An array shorter than two bytes gives a negative length here, and the allocation then
        // throws NegativeArraySizeException.
        int payloadLen = enc.length - 2;
        byte[] buf = new byte[payloadLen];
        byte[] nibbleTable = {};

        int i = 0;
        while (i < payloadLen) {
            int mix = enc[i] & 0xff;
            // Both key indices are masked with 0xf, so they stay within 0 to 15 and their pattern
            // repeats every 16 payload bytes.
            int keyA = nibbleTable[(i * 7 + 3) & 0xf] & 0xff;
            int keyB = nibbleTable[i & 0xf] & 0xff;
            // The final mask wraps negative differences into 0 to 255: a value of 5 minus a key of
            // 9 gives -4, which is stored as 252.
            buf[i] = (byte) (((mix ^ (i * 13 & 0xff) ^ keyA) - keyB) & 0xff);
            i++;
        }
        int sum = 0;
        i = 0;
        while (i < payloadLen) {
            // Each step multiplies by 31 and adds the next unsigned byte: the bytes 1 and 2 give
            // 1, then 1 * 31 + 2 = 33.
            sum = sum * 31 + (buf[i] & 0xff);
            // Masking to 16 bits keeps the sum within the range of the two trailer bytes and stops
            // the int from overflowing.
            sum &= 0xffff;
            i++;
        }
        // The trailer is big-endian: the byte at payloadLen is the high half and the next byte is
        // the low half.
        if (sum != ((enc[payloadLen] & 0xff) << 8 | enc[payloadLen + 1] & 0xff)) {
            return "";
        }
        try {
            // The catch covers the checked exception that the charset-name constructor declares.
            // Multi-byte UTF-8 sequences make the string shorter than payloadLen, which changes
            // how many ints decodeConstants gets.
            return new String(buf, 0, payloadLen, "UTF-8");
        } catch (Exception exc) {
            return "";
        }
    }

    // all layout "magic" lives in encodedConstants
}
