/*
 * Draws the menu chrome onto a ScaledGraphics: a bottom row of up to three items, a divider strip,
 * filled highlight and focus boxes, framed panels with optional text lines and an image, and tiled
 * caption bars. Every layout offset, colour, anchor and tile coordinate comes from the constants
 * array. The static initializer builds that array in three steps: initEncodedBytes turns a byte
 * table into encodedText through decodeString, decodeConstants packs that text into ints, and six
 * public fields are then copied from fixed slots. Many branches switch on GameCanvas.hasPointer,
 * and placement reads shared screen state from GameCanvas and MenuScreen3.
 */
package game10;

import javax.microedition.lcdui.Image;

public final class MenuRenderer {
    /**
     * Lookup table read by every draw method through fixed indexes. It is assigned only in
     * decodeConstants, during class initialization.
     */
    private static int[] constants;
    /**
     * Output of decodeString and input of decodeConstants. It needs at least 112 characters so
     * that slots 22 to 27 exist when the static block reads them.
     */
    private static String encodedText;
    /**
     * Read by drawDivider: the dark strip starts this many pixels above the bottom edge of the
     * screen.
     */
    public static int borderWidth;
    /**
     * Fill colour used by drawFocus.
     */
    public static int focusColor;
    /**
     * Fill colour shared by drawHighlight and the background of drawPanel.
     */
    public static int highlightColor;
    public static int itemSpacing;
    private static int opaqueToken;
    public static int paddingX;
    public static int paddingY;

    static {
        // The order of these calls is required. decodeConstants reads encodedText, which
        // initEncodedBytes sets, and the assignments below read constants. Running any step early
        // dereferences a null reference and fails class initialization.
        initEncodedBytes();
        decodeConstants();
        highlightColor = constants[22];
        focusColor = constants[23];
        itemSpacing = constants[24];
        paddingX = constants[25];
        paddingY = constants[26];
        borderWidth = constants[27];
    }

    /**
     * Draws up to three items across the bottom band, left, centre and right; a null item is
     * skipped. Each baseline is screenHeight minus MenuScreen3.boxHeight plus constants[3] plus
     * the mode-dependent textOffsetY. With a pointer, each item either paints itself or gets an
     * icon and centred text. Without one, only text is drawn, or an image for the right item if it
     * has one.
     */
    public static void drawItemIcons(ScaledGraphics scaledGraphics, MenuItem menuItem2, MenuItem menuItem3, MenuItem menuItem4) {
        if (opaqueToken != opaqueToken) {
        }
        BitmapFont bitmapFont;
        int textOffsetY;
        // The pointer mode picks both the font and the vertical text offset, so the two stay
        // paired.
        if (GameCanvas.hasPointer) {
            bitmapFont = BitmapFont.fontHeading;
        } else {
            bitmapFont = BitmapFont.fontOutline;
        }
        if (GameCanvas.hasPointer) {
            textOffsetY = constants[0];
        } else {
            textOffsetY = constants[1];
        }
        // In key mode the left item is drawn at constants[2] from the left edge and the right item
        // at constants[2] from the right edge, so the row is mirrored about the centre.
        if (!GameCanvas.hasPointer) {
            if (menuItem2 != null) {
                bitmapFont.drawText(scaledGraphics, menuItem2.text, constants[2], (GameCanvas.screenHeight - MenuScreen3.boxHeight) + constants[3] + textOffsetY, constants[4]);
            }
            if (menuItem3 != null) {
                bitmapFont.drawText(scaledGraphics, menuItem3.text, GameCanvas.centerX, (GameCanvas.screenHeight - MenuScreen3.boxHeight) + constants[3] + textOffsetY, constants[5]);
            }
            if (menuItem4 != null) {
                // An icon takes the place of the right item's text entirely. It is placed relative
                // to the screen corner, not to MenuScreen3.boxHeight.
                if (menuItem4.icon != null) {
                    scaledGraphics.drawImage(menuItem4.icon, GameCanvas.screenWidth - constants[2], GameCanvas.screenHeight - constants[6], constants[7]);
                    return;
                } else {
                    bitmapFont.drawText(scaledGraphics, menuItem4.text, GameCanvas.screenWidth - constants[2], (GameCanvas.screenHeight - MenuScreen3.boxHeight) + constants[3] + textOffsetY, constants[1]);
                    return;
                }
            }
        } else {
            // In pointer mode an item whose text measures zero width is not drawn at all, even if
            // it has a size of its own.
            if (menuItem2 != null && bitmapFont.measureWidth(menuItem2.text) > 0) {
                // An item with a positive width and height draws itself through paint. The
                // built-in icon and text are used only when either dimension is zero or less.
                if (menuItem2.width > 0 && menuItem2.height > 0) {
                    menuItem2.paint(scaledGraphics);
                } else {
                    // The slot whose value matches MenuScreen3.hitType gets leftIcon and the
                    // others get rightIcon. The left slot compares against 0, the centre against
                    // constants[1] and the right against constants[5].
                    if (MenuScreen3.hitType == 0) {
                        scaledGraphics.drawImage(Board.leftIcon, constants[1], (GameCanvas.screenHeight - MenuScreen3.boxHeight) + constants[1], constants[4]);
                    } else {
                        scaledGraphics.drawImage(Board.rightIcon, constants[1], (GameCanvas.screenHeight - MenuScreen3.boxHeight) + constants[1], constants[4]);
                    }
                    bitmapFont.drawText(scaledGraphics, menuItem2.text, constants[8], (GameCanvas.screenHeight - MenuScreen3.boxHeight) + constants[3] + textOffsetY, constants[5]);
                }
            }
            if (menuItem3 != null && bitmapFont.measureWidth(menuItem3.text) > 0) {
                if (menuItem3.width > 0 && menuItem3.height > 0) {
                    menuItem3.paint(scaledGraphics);
                } else {
                    if (MenuScreen3.hitType == constants[1]) {
                        scaledGraphics.drawImage(Board.leftIcon, GameCanvas.centerX - constants[8], (GameCanvas.screenHeight - MenuScreen3.boxHeight) + constants[1], constants[4]);
                    } else {
                        scaledGraphics.drawImage(Board.rightIcon, GameCanvas.centerX - constants[8], (GameCanvas.screenHeight - MenuScreen3.boxHeight) + constants[1], constants[4]);
                    }
                    bitmapFont.drawText(scaledGraphics, menuItem3.text, GameCanvas.centerX, (GameCanvas.screenHeight - MenuScreen3.boxHeight) + constants[3] + textOffsetY, constants[5]);
                }
            }
            if (menuItem4 != null && bitmapFont.measureWidth(menuItem4.text) > 0) {
                if (menuItem4.width > 0 && menuItem4.height > 0) {
                    menuItem4.paint(scaledGraphics);
                    return;
                }
                // The right slot takes the same icon choice, keyed on constants[5]. Its icon sits
                // constants[9] from the right edge while its text sits constants[8] from it.
                if (MenuScreen3.hitType == constants[5]) {
                    scaledGraphics.drawImage(Board.leftIcon, GameCanvas.screenWidth - constants[9], (GameCanvas.screenHeight - MenuScreen3.boxHeight) + constants[1], constants[4]);
                } else {
                    scaledGraphics.drawImage(Board.rightIcon, GameCanvas.screenWidth - constants[9], (GameCanvas.screenHeight - MenuScreen3.boxHeight) + constants[1], constants[4]);
                }
                bitmapFont.drawText(scaledGraphics, menuItem4.text, GameCanvas.screenWidth - constants[8], (GameCanvas.screenHeight - MenuScreen3.boxHeight) + constants[3] + textOffsetY, constants[5]);
            }
        }
    }

    /**
     * Draws only in key mode; with a pointer the method does nothing.
     */
    public static void drawDivider(ScaledGraphics scaledGraphics) {
        if (opaqueToken != opaqueToken) {
        }
        if (!GameCanvas.hasPointer) {
            scaledGraphics.setColor(constants[4]);
            // Fills a strip from screenHeight minus borderWidth across the full width,
            // constants[1] taller than borderWidth so it reaches past the bottom edge.
            scaledGraphics.fillRect(constants[4], GameCanvas.screenHeight - borderWidth, GameCanvas.screenWidth, borderWidth + constants[1]);
            scaledGraphics.setColor(constants[10]);
            // Overdraws one band, constants[1] pixels tall, inside the strip in a second colour,
            // offset constants[1] below the strip's top.
            scaledGraphics.fillRect(constants[4], GameCanvas.screenHeight - (borderWidth - constants[1]), GameCanvas.screenWidth, constants[1]);
        }
    }

    /**
     * Builds a fixed 126-byte table and decodes it into encodedText. decodeString treats the last
     * two bytes as a checksum, so changing any other byte without updating them yields an empty
     * string.
     */
    private static void initEncodedBytes() {
        if (opaqueToken != opaqueToken) {
        }
        byte[] bArr = new byte[126];
        bArr[0] = -118;
        bArr[2] = -62;
        bArr[3] = 77;
        bArr[4] = 88;
        bArr[5] = -2;
        bArr[6] = 18;
        bArr[7] = 80;
        bArr[8] = -25;
        bArr[9] = -67;
        bArr[10] = -97;
        bArr[11] = -30;
        bArr[12] = -3;
        bArr[13] = -34;
        bArr[14] = 34;
        bArr[15] = -58;
        bArr[16] = 90;
        bArr[17] = -48;
        bArr[18] = 50;
        bArr[19] = -104;
        bArr[20] = 104;
        bArr[21] = -82;
        bArr[22] = 66;
        bArr[23] = 33;
        bArr[24] = -73;
        bArr[25] = -115;
        bArr[26] = 79;
        bArr[27] = 56;
        bArr[28] = 13;
        bArr[29] = 14;
        bArr[30] = 18;
        bArr[31] = -100;
        bArr[32] = 42;
        bArr[33] = -96;
        bArr[34] = 98;
        bArr[35] = -51;
        bArr[36] = -72;
        bArr[37] = 94;
        bArr[38] = -78;
        bArr[39] = 62;
        bArr[40] = -121;
        bArr[41] = -109;
        bArr[42] = -121;
        bArr[43] = 7;
        bArr[44] = -43;
        bArr[45] = -4;
        bArr[46] = -70;
        bArr[47] = 98;
        bArr[48] = -6;
        bArr[49] = 112;
        bArr[50] = 3;
        bArr[51] = -8;
        bArr[52] = -56;
        bArr[53] = 14;
        bArr[54] = -35;
        bArr[55] = -57;
        bArr[56] = 87;
        bArr[57] = 45;
        bArr[58] = -62;
        bArr[59] = -107;
        bArr[60] = 109;
        bArr[61] = 110;
        bArr[62] = -12;
        bArr[63] = -69;
        bArr[64] = -54;
        bArr[65] = 64;
        bArr[66] = -126;
        bArr[67] = -92;
        bArr[68] = 24;
        bArr[69] = 62;
        bArr[70] = -46;
        bArr[71] = 73;
        bArr[72] = 39;
        bArr[73] = 125;
        bArr[74] = -33;
        bArr[75] = -109;
        bArr[76] = -67;
        bArr[77] = -98;
        bArr[78] = 98;
        bArr[79] = 54;
        bArr[80] = -102;
        bArr[81] = 16;
        bArr[82] = -14;
        bArr[83] = 59;
        bArr[84] = 40;
        bArr[85] = -79;
        bArr[86] = -74;
        bArr[87] = 34;
        bArr[88] = 91;
        bArr[89] = 2;
        bArr[90] = 59;
        bArr[91] = -11;
        bArr[92] = -74;
        bArr[93] = -107;
        bArr[94] = -21;
        bArr[95] = -46;
        bArr[96] = -50;
        bArr[97] = -50;
        bArr[98] = 34;
        bArr[99] = 104;
        bArr[100] = 70;
        bArr[101] = -16;
        bArr[102] = -96;
        bArr[103] = 55;
        bArr[104] = -57;
        bArr[105] = 89;
        bArr[106] = 75;
        bArr[107] = 5;
        bArr[108] = 29;
        bArr[109] = 35;
        bArr[110] = 90;
        bArr[111] = -45;
        bArr[112] = 58;
        bArr[113] = -80;
        bArr[114] = -51;
        bArr[115] = 121;
        bArr[116] = -75;
        bArr[117] = 13;
        bArr[118] = -25;
        bArr[119] = 70;
        bArr[120] = -105;
        bArr[121] = -19;
        bArr[122] = 47;
        bArr[123] = 77;
        bArr[124] = -121;
        bArr[125] = 121;
        encodedText = decodeString(bArr);
    }

    /**
     * Unlike its neighbours this is an instance method. It draws a panel and then centres each
     * string of lines horizontally at x plus width divided by constants[5], one line height apart.
     * A null lines array throws NullPointerException, and an empty array draws only the panel.
     */
    public final void drawTextLines(ScaledGraphics scaledGraphics, int x, int y, int width, int height, String[] lines, Image image) {
        if (opaqueToken != opaqueToken) {
        }
        if (image == null) {
            drawPanel(x, y, width, height, scaledGraphics);
            // The first baseline is y plus constants[18] minus one line height, and each following
            // line adds a line height.
            int lineY = (y + constants[18]) - BitmapFont.fontOutline.getLineHeight();
            for (int i6 = constants[4]; i6 < lines.length; i6++) {
                BitmapFont.fontOutline.drawText(scaledGraphics, lines[i6], x + (width / constants[5]), lineY, constants[5]);
                lineY += BitmapFont.fontOutline.getLineHeight();
            }
        } else {
            // With an image, the panel grows upward by the image height and is that much taller,
            // so its bottom edge stays at y plus height.
            drawPanel(x, y - image.getHeight(), width, height + image.getHeight(), scaledGraphics);
            // The image is centred horizontally and placed relative to the vertical middle of the
            // original box, using anchor constants[19].
            scaledGraphics.drawImage(image, x + (width / constants[5]), (y + (height / constants[5])) - constants[3], constants[19]);
            int lineHeight = (y + constants[18]) - BitmapFont.fontOutline.getLineHeight();
            for (int i7 = constants[4]; i7 < lines.length; i7++) {
                // The text is shifted up by the image height so it keeps its position relative to
                // the enlarged panel.
                BitmapFont.fontOutline.drawText(scaledGraphics, lines[i7], x + (width / constants[5]), lineHeight - image.getHeight(), constants[5]);
                lineHeight += BitmapFont.fontOutline.getLineHeight();
            }
        }
    }

    /**
     * Fills the rectangle in highlightColor with no border. The colour stays set on the graphics
     * after return.
     */
    public static void drawHighlight(int x, int y, int width, int height, ScaledGraphics scaledGraphics) {
        if (opaqueToken != opaqueToken) {
        }
        scaledGraphics.setColor(highlightColor);
        scaledGraphics.fillRect(x, y, width, height);
    }

    /**
     * Draws the same three nested outlines and pointer-mode ornaments as drawPanel, but without
     * the fill, so whatever is under the box stays visible.
     */
    public static void drawFrame(int x, int y, int width, int height, ScaledGraphics scaledGraphics) {
        if (opaqueToken != opaqueToken) {
        }
        scaledGraphics.setColor(constants[4]);

        // The outermost outline starts constants[5] outside the box and is widened by
        // constants[0]. The next two outlines step inward, giving a layered border in three
        // colours.
        scaledGraphics.drawRect(x - constants[5], y - constants[5], width + constants[0], height + constants[0]);
        scaledGraphics.setColor(constants[20]);

        scaledGraphics.drawRect(x - constants[1], y - constants[1], width + constants[1], height + constants[1]);
        scaledGraphics.setColor(constants[21]);

        scaledGraphics.drawRect(x, y, width - constants[1], height - constants[1]);
        // In pointer mode the first header image is drawn at the top-left corner. Transformed
        // regions of it (transforms constants[5], constants[1] and constants[0]) cover the other
        // three corners with Palette anchors, and the second header image is centred on the top
        // edge.
        if (GameCanvas.hasPointer) {
            scaledGraphics.drawImage(GameCanvas.headerImages[constants[4]], x - constants[3], y - constants[0], constants[18]);
            scaledGraphics.drawRegion(GameCanvas.headerImages[constants[4]], constants[4], constants[4], GameCanvas.barX, GameCanvas.statusBarHeight, constants[5], (x + width) + constants[3], y - constants[0], Palette.topRightAnchor);
            scaledGraphics.drawRegion(GameCanvas.headerImages[constants[4]], constants[4], constants[4], GameCanvas.barX, GameCanvas.statusBarHeight, constants[1], x - constants[3], (y + height) + constants[0], Palette.bottomLeftAnchor);
            scaledGraphics.drawRegion(GameCanvas.headerImages[constants[4]], constants[4], constants[4], GameCanvas.barX, GameCanvas.statusBarHeight, constants[0], (x + width) + constants[3], (y + height) + constants[0], Palette.bottomRightAnchor);
            scaledGraphics.drawImage(GameCanvas.headerImages[constants[1]], x + (width / constants[5]), y - constants[3], Palette.topCenterAnchor);
        }
    }

    /**
     * Packs encodedText into ints, four characters each, most significant first. Trailing
     * characters beyond a multiple of four are ignored, and an empty string gives an empty array.
     */
    private static void decodeConstants() {
        if (opaqueToken != opaqueToken) {
        }
        String str = encodedText;
        int length = str.length() / 4;
        constants = new int[length];
        for (int i2 = 0; i2 < length; i2++) {
            // For example, characters with codes 0, 0, 1 and 44 give 0x0000012C, which is 300.
            // Each character is expected to be at most 255, or its bits overlap the next shift.
            constants[i2] = (str.charAt(i2 * 4) << 24) | (str.charAt((i2 * 4) + 1) << 16) | (str.charAt((i2 * 4) + 2) << 8) | str.charAt((i2 * 4) + 3);
        }
    }

    /**
     * Fills the box in highlightColor, then draws the border and ornaments exactly as drawFrame
     * does. Changes to the frame must be made in both methods to keep them matching.
     */
    public static void drawPanel(int x, int y, int width, int height, ScaledGraphics scaledGraphics) {
        if (opaqueToken != opaqueToken) {
        }
        scaledGraphics.setColor(highlightColor);
        scaledGraphics.fillRect(x, y, width, height);
        scaledGraphics.setColor(constants[4]);
        scaledGraphics.drawRect(x - constants[5], y - constants[5], width + constants[0], height + constants[0]);
        scaledGraphics.setColor(constants[20]);
        scaledGraphics.drawRect(x - constants[1], y - constants[1], width + constants[1], height + constants[1]);
        scaledGraphics.setColor(constants[21]);
        scaledGraphics.drawRect(x, y, width - constants[1], height - constants[1]);
        if (GameCanvas.hasPointer) {
            scaledGraphics.drawImage(GameCanvas.headerImages[constants[4]], x - constants[3], y - constants[0], constants[18]);
            scaledGraphics.drawRegion(GameCanvas.headerImages[constants[4]], constants[4], constants[4], GameCanvas.barX, GameCanvas.statusBarHeight, constants[5], (x + width) + constants[3], y - constants[0], Palette.topRightAnchor);
            scaledGraphics.drawRegion(GameCanvas.headerImages[constants[4]], constants[4], constants[4], GameCanvas.barX, GameCanvas.statusBarHeight, constants[1], x - constants[3], (y + height) + constants[0], Palette.bottomLeftAnchor);
            scaledGraphics.drawRegion(GameCanvas.headerImages[constants[4]], constants[4], constants[4], GameCanvas.barX, GameCanvas.statusBarHeight, constants[0], (x + width) + constants[3], (y + height) + constants[0], Palette.bottomRightAnchor);
            scaledGraphics.drawImage(GameCanvas.headerImages[constants[1]], x + (width / constants[5]), y - constants[3], Palette.topCenterAnchor);
        }
    }

    /**
     * Fills the rectangle in focusColor. It is the same as drawHighlight apart from the colour.
     */
    public static void drawFocus(int x, int y, int width, int height, ScaledGraphics scaledGraphics) {
        if (opaqueToken != opaqueToken) {
        }
        scaledGraphics.setColor(focusColor);
        scaledGraphics.fillRect(x, y, width, height);
    }

    /**
     * Tiles a one-row bar from Board.tileSheet. It draws a left cap at x, an end piece at x plus
     * width minus constants[12], another at x plus width minus constants[16], and middle tiles
     * constants[12] wide starting at x plus constants[12]. The focused flag only selects which
     * source rows of the sheet are used, then the text is drawn at the given position.
     */
    public static void drawCaptionBar(ScaledGraphics scaledGraphics, boolean focused, int x, int y, int width, int textX, int textY, String text) {
        if (opaqueToken != opaqueToken) {
        }
        scaledGraphics.setColor(constants[4]);
        if (focused) {
            scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[11], constants[12], constants[13], constants[4], x, y, constants[4]);
            scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[14], constants[12], constants[13], constants[4], (x + width) - constants[12], y, constants[4]);
            scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[15], constants[12], constants[13], constants[4], (x + width) - constants[16], y, constants[4]);
            // The middle tile count uses integer division. If constants[12] were 8 and
            // constants[16] were 16, a width of 50 would give (50 - 16) / 8 = 4 tiles, and any
            // remainder is left to the end pieces.
            for (int i7 = constants[4]; i7 < (width - constants[16]) / constants[12]; i7++) {
                scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[15], constants[12], constants[13], constants[4], x + constants[12] + (i7 * constants[12]), y, constants[4]);
            }
        } else {
            scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[4], constants[12], constants[13], constants[4], x, y, constants[4]);
            scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[17], constants[12], constants[13], constants[4], (x + width) - constants[12], y, constants[4]);
            scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[13], constants[12], constants[13], constants[4], (x + width) - constants[16], y, constants[4]);
            for (int i8 = constants[4]; i8 < (width - constants[16]) / constants[12]; i8++) {
                scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[13], constants[12], constants[13], constants[4], x + constants[12] + (i8 * constants[12]), y, constants[4]);
            }
        }
        // The text position is independent of the bar geometry, so callers must keep textX and
        // textY inside it themselves.
        BitmapFont.fontOutline.drawText(scaledGraphics, text, textX, textY, constants[4]);
    }

    /**
     * Draws the same tiled bar as drawCaptionBar, then clips the text to an inset box before
     * drawing it.
     */
    public static void drawCaptionPanel(ScaledGraphics scaledGraphics, boolean focused, int x, int y, int width, int height, int textX, int textY, String text) {
        if (opaqueToken != opaqueToken) {
        }
        scaledGraphics.setColor(constants[4]);
        if (focused) {
            scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[11], constants[12], constants[13], constants[4], x, y, constants[4]);
            scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[14], constants[12], constants[13], constants[4], (x + width) - constants[12], y, constants[4]);
            scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[15], constants[12], constants[13], constants[4], (x + width) - constants[16], y, constants[4]);
            for (int i8 = constants[4]; i8 < (width - constants[16]) / constants[12]; i8++) {
                scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[15], constants[12], constants[13], constants[4], x + constants[12] + (i8 * constants[12]), y, constants[4]);
            }
        } else {
            scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[4], constants[12], constants[13], constants[4], x, y, constants[4]);
            scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[17], constants[12], constants[13], constants[4], (x + width) - constants[12], y, constants[4]);
            scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[13], constants[12], constants[13], constants[4], (x + width) - constants[16], y, constants[4]);
            for (int i9 = constants[4]; i9 < (width - constants[16]) / constants[12]; i9++) {
                scaledGraphics.drawRegion(Board.tileSheet, constants[4], constants[13], constants[12], constants[13], constants[4], x + constants[12] + (i9 * constants[12]), y, constants[4]);
            }
        }
        // The clip is inset by constants[0] and constants[1] at the top-left and shrunk by
        // constants[3] in each size. It is not restored, so later drawing on this graphics stays
        // confined to it until the caller resets the clip.
        scaledGraphics.setClip(x + constants[0], y + constants[1], width - constants[3], height - constants[3]);
        BitmapFont.fontOutline.drawText(scaledGraphics, text, textX, textY, constants[4]);
    }

    /**
     * Decodes all input bytes except the last two, which hold a big-endian 16-bit checksum. It
     * returns an empty string if the checksum differs or if the UTF-8 conversion throws.
     */
    private static String decodeString(byte[] bArr) {
        if (opaqueToken != opaqueToken) {
        }
        int length = bArr.length - 2;
        byte[] bArr2 = new byte[length];
        byte[] bArr3 = new byte[0];
        for (int i2 = 0; i2 < length; i2++) {
            bArr2[i2] = (byte) ((((bArr[i2] & 255) ^ ((i2 * 13) & 255)) ^ (bArr3[((i2 * 7) + 3) & 15] & 255)) - (bArr3[i2 & 15] & 255));
        }
        int i3 = 0;
        for (int i4 = 0; i4 < length; i4++) {
            // A rolling hash, multiplying by 31 and keeping the low 16 bits. For decoded bytes 1
            // and 2 it goes 0 to 1 to 2 plus 31, which is 33.
            i3 = ((bArr2[i4] & 255) + (i3 * 31)) & 65535;
        }
        // The stored value is read high byte first. Trailing bytes 0x00 and 0x21 give 33 and would
        // match the example above.
        if (i3 != (((bArr[length] & 255) << 8) | (bArr[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(bArr2, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    public static int itemColor;
    public static int selectedColor;
}
