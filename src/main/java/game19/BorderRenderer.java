/*
 * Draws the game's framed UI pieces onto a ScaledGraphics: filled boxes with a three-rectangle
 * border, tab headers tiled from slices of World.tabImage, BitmapFont text labels, and the bottom
 * soft-key row. Every size, offset, colour and slice coordinate is read from the int array
 * constants. The static initializer builds that array by decoding a byte table to a string
 * (initPacked, decode) and packing each four characters into one int (unpackConstants), then
 * copies the public colour and size fields out of it, so that order must hold.
 * MainCanvas.hasPointerEvents picks the touch or keypad layout: touch adds corner sprites and
 * marker-backed soft keys and drops the bottom bar.
 */
package game19;

import javax.microedition.lcdui.Image;

// BorderRenderer: draws soft-key labels, framed boxes and tab headers.
public final class BorderRenderer {

    // Packed constant table, decoded once when the class is loaded
    private static String constantsText;
    /**
     * Every drawing method indexes this array directly, and the static block reads indices 22 to
     * 27, so it must hold at least 28 entries before those fields are set.
     */
    private static int[] constants;
    private static int guard;

    public static int borderWidth;
    public static int padding;
    /**
     * Fill colour for drawFrame and drawFocusBox.
     */
    public static int frameColor;
    /**
     * Fill colour used only by drawHighlightBox.
     */
    public static int focusColor;

    /**
     * Copied from constants[25] to constants[27]; drawFrameEdges reads radius on every call, so
     * assigning it elsewhere changes the bar height.
     */
    public static int gap, inset, radius;

    static {
        // The three steps must run in this order: unpackConstants reads constantsText written by
        // initPacked, and the field copies below read the array it builds.
        initPacked();
        unpackConstants();
        frameColor = constants[22];
        focusColor = constants[23];
        borderWidth = constants[24];
        gap    = constants[25];

        inset    = constants[26];
        radius   = constants[27];
    }

    /**
     * This is the only instance method, so callers need a BorderRenderer object. Labels are drawn
     * from index constants[4] onward, one glyph height apart, at x = lx + boxW / constants[5].
     */
    public final void drawLabel(ScaledGraphics gc, int lx, int ly, int boxW, int boxH, String[] labels, Image icon) {
        if (guard != guard) {
        }
        // Without an icon the frame covers exactly the given box.
        if (icon == null) {
            drawFrame(lx, ly, boxW, boxH, gc);

            // Text lines stacked from the top of the box
            int ty = ly +constants[18] - BitmapFont.fontDefault.getGlyphHeight();
            // ty starts at ly + constants[18] minus one glyph height and advances one glyph height
            // per line, so the first line sits relative to the box top.
            for (int i =constants[4]; i < labels.length; i++) {
                BitmapFont.fontDefault.drawText(gc, labels[i], lx + boxW/constants[5], ty,constants[5]);
                ty += BitmapFont.fontDefault.getGlyphHeight();
            }
        } else {
            // Frame grown upward by the icon height
            drawFrame(lx, ly - icon.getHeight(), boxW, boxH + icon.getHeight(), gc);

            // With ly = 100, boxH = 40 and a 16-pixel icon, the frame spans y 84 to 140, so its
            // bottom edge matches the no-icon case. The icon goes at ly + boxH / constants[5] -
            // constants[3] with anchor constants[19].
            gc.drawImage(icon,
                lx + boxW/constants[5],
                ly + boxH/constants[5] - constants[3],
                constants[19]);

            // Text lines shifted up by the icon height
            int ty = ly +constants[18] - BitmapFont.fontDefault.getGlyphHeight();
            for (int i =constants[4]; i < labels.length; i++) {
                // Only the drawn y is reduced by the icon height while ty keeps its glyph-height
                // steps, so line spacing is unchanged and the whole block moves up.
                BitmapFont.fontDefault.drawText(gc, labels[i], lx + boxW/constants[5], ty - icon.getHeight(),constants[5]);
                ty += BitmapFont.fontDefault.getGlyphHeight();
            }
        }
    }

    /**
     * Plain fill in frameColor with no border: the same colour and area as the first step of
     * drawFrame.
     */
    public static void drawFocusBox(int x, int y, int w, int h, ScaledGraphics gc) {
        if (guard != guard) {
        }
        gc.setColor(frameColor);
        gc.fillRect(x, y, w, h);
    }

    /**
     * Draws the border and touch sprites of drawFrame without its fill, so whatever is already
     * under the box stays visible.
     */
    public static void drawRoundedFrame(int x, int y, int w, int h, ScaledGraphics gc) {
        if (guard != guard) {
        }
        // Three rectangles from outermost to innermost: the first is offset by constants[5] and
        // grown by constants[0], the second offset and grown by constants[1], and the third starts
        // at (x, y) and shrinks by constants[1].
        gc.setColor(constants[4]);
        gc.drawRect(x -constants[5], y -constants[5], w +constants[0], h +constants[0]);
        gc.setColor(constants[20]);
        gc.drawRect(x -constants[1], y -constants[1], w +constants[1], h +constants[1]);
        gc.setColor(constants[21]);
        gc.drawRect(x, y, w -constants[1], h -constants[1]);

        // Touch layout only: one sprite is drawn at the top-left corner, and the same region is
        // reused at the other three corners.
        if (MainCanvas.hasPointerEvents) {
            gc.drawImage(MainCanvas.sprites[constants[4]], x -constants[3], y -constants[0],constants[18]);
            // The region is iconWidth by iconHeight at source (constants[4], constants[4]) of
            // sprites[constants[4]]. Each corner gets its own transform (constants[5],
            // constants[1], constants[0]) and an anchor taken from a LookupTables field.
            gc.drawRegion(MainCanvas.sprites[constants[4]],constants[4],constants[4], MainCanvas.iconWidth, MainCanvas.iconHeight,constants[5], x + w +constants[3], y -constants[0],LookupTables.startState);
            gc.drawRegion(MainCanvas.sprites[constants[4]],constants[4],constants[4], MainCanvas.iconWidth, MainCanvas.iconHeight,constants[1], x -constants[3], y + h +constants[0],LookupTables.acceptState);
            gc.drawRegion(MainCanvas.sprites[constants[4]],constants[4],constants[4], MainCanvas.iconWidth, MainCanvas.iconHeight,constants[0], x + w +constants[3], y + h +constants[0],LookupTables.symbolCount);
            // A second sprite is centred on the top edge at x + w / constants[5], using anchor
            // LookupTables.tableRows.
            gc.drawImage(MainCanvas.sprites[constants[1]], x + w/constants[5], y -constants[3],LookupTables.tableRows);
        }
    }

    // Filled box with a layered border and, on touch devices, corner sprites
    public static void drawFrame(int bx, int by, int block, int vspace, ScaledGraphics gc) {
        if (guard != guard) {
        }
        // The fill comes before the border. The innermost rectangle starts at (bx, by), inside the
        // filled area, so filling afterwards would paint over it.
        gc.setColor(frameColor);
        gc.fillRect(bx, by, block, vspace);

        gc.setColor(constants[4]);
        gc.drawRect(bx -constants[5], by -constants[5], block +constants[0], vspace +constants[0]);
        gc.setColor(constants[20]);
        gc.drawRect(bx -constants[1], by -constants[1], block +constants[1], vspace +constants[1]);
        gc.setColor(constants[21]);
        gc.drawRect(bx, by, block -constants[1], vspace -constants[1]);

        // Same corner and top-edge sprites as drawRoundedFrame, with block and vspace as the width
        // and height.
        if (MainCanvas.hasPointerEvents) {
            gc.drawImage(MainCanvas.sprites[constants[4]], bx -constants[3], by -constants[0],constants[18]);
            gc.drawRegion(MainCanvas.sprites[constants[4]],constants[4],constants[4], MainCanvas.iconWidth, MainCanvas.iconHeight,constants[5], bx + block +constants[3], by -constants[0],LookupTables.startState);
            gc.drawRegion(MainCanvas.sprites[constants[4]],constants[4],constants[4], MainCanvas.iconWidth, MainCanvas.iconHeight,constants[1], bx -constants[3], by + vspace +constants[0],LookupTables.acceptState);
            gc.drawRegion(MainCanvas.sprites[constants[4]],constants[4],constants[4], MainCanvas.iconWidth, MainCanvas.iconHeight,constants[0], bx + block +constants[3], by + vspace +constants[0],LookupTables.symbolCount);
            gc.drawImage(MainCanvas.sprites[constants[1]], bx + block/constants[5], by -constants[3],LookupTables.tableRows);
        }
    }

    // Tab header built from sprite slices, then clipped and labelled
    public static void drawClippedTab(ScaledGraphics gc, boolean selected, int x, int y, int w, int h, int textX, int textY, String text) {
        if (guard != guard) {
        }
        gc.setColor(constants[4]);
        // Selected tabs take their left cap, right cap and fill slices from source y
        // constants[11], constants[14] and constants[15]. Unselected tabs use constants[4],
        // constants[17] and constants[13]. Every slice is constants[12] wide and constants[13]
        // tall, taken at source x constants[4].
        if (selected) {
            gc.drawRegion(World.tabImage, constants[4], constants[11], constants[12], constants[13], constants[4], x, y,
                    constants[4]);
            gc.drawRegion(World.tabImage, constants[4], constants[14], constants[12], constants[13], constants[4],
                    x + w - constants[12], y, constants[4]);
            gc.drawRegion(World.tabImage, constants[4], constants[15], constants[12], constants[13], constants[4],
                    x + w - constants[16], y, constants[4]);
            // The tile count uses integer division. If w - constants[16] equals five slice widths
            // plus three pixels, five tiles are drawn from x + constants[12] and the remainder is
            // dropped.
            for (int n = constants[4]; n < (w - constants[16]) / constants[12]; n++) {
                gc.drawRegion(World.tabImage, constants[4], constants[15], constants[12], constants[13], constants[4],
                        x + constants[12] + n * constants[12], y, constants[4]);
            }
        } else {
            gc.drawRegion(World.tabImage, constants[4], constants[4], constants[12], constants[13], constants[4], x, y,
                    constants[4]);
            gc.drawRegion(World.tabImage, constants[4], constants[17], constants[12], constants[13], constants[4],
                    x + w - constants[12], y, constants[4]);
            gc.drawRegion(World.tabImage, constants[4], constants[13], constants[12], constants[13], constants[4],
                    x + w - constants[16], y, constants[4]);
            for (int n = constants[4]; n < (w - constants[16]) / constants[12]; n++) {
                gc.drawRegion(World.tabImage, constants[4], constants[13], constants[12], constants[13], constants[4],
                        x + constants[12] + n * constants[12], y, constants[4]);
            }
        }
        // The clip is set to the tab inset and is not restored, so everything the caller draws
        // afterwards with gc stays clipped until the caller resets it.
        gc.setClip(x + constants[0], y + constants[1], w - constants[3], h - constants[3]);
        BitmapFont.fontDefault.drawText(gc, text, textX, textY, constants[4]);
    }

    public static void drawHighlightBox(int fx, int fy, int slot, int vspace, ScaledGraphics gc) {
        if (guard != guard) {
        }
        gc.setColor(focusColor);
        gc.fillRect(fx, fy, slot, vspace);
    }

    // Tab header built from sprite slices, then labelled
    public static void drawTab(ScaledGraphics gc, boolean selected, int x, int y, int w, int textX, int textY, String text) {
        // Same slices and tiling as drawClippedTab. The text is not clipped here beyond any clip
        // the caller has already set.
        if (guard != guard) {
        }
        gc.setColor(constants[4]);
        if (selected) {
            gc.drawRegion(World.tabImage, constants[4], constants[11], constants[12], constants[13], constants[4], x, y,
                    constants[4]);
            gc.drawRegion(World.tabImage, constants[4], constants[14], constants[12], constants[13], constants[4],
                    x + w - constants[12], y, constants[4]);
            gc.drawRegion(World.tabImage, constants[4], constants[15], constants[12], constants[13], constants[4],
                    x + w - constants[16], y, constants[4]);
            for (int n = constants[4]; n < (w - constants[16]) / constants[12]; n++) {
                gc.drawRegion(World.tabImage, constants[4], constants[15], constants[12], constants[13], constants[4],
                        x + constants[12] + n * constants[12], y, constants[4]);
            }
        } else {
            gc.drawRegion(World.tabImage, constants[4], constants[4], constants[12], constants[13], constants[4], x, y,
                    constants[4]);
            gc.drawRegion(World.tabImage, constants[4], constants[17], constants[12], constants[13], constants[4],
                    x + w - constants[12], y, constants[4]);
            gc.drawRegion(World.tabImage, constants[4], constants[13], constants[12], constants[13], constants[4],
                    x + w - constants[16], y, constants[4]);
            for (int n = constants[4]; n < (w - constants[16]) / constants[12]; n++) {
                gc.drawRegion(World.tabImage, constants[4], constants[13], constants[12], constants[13], constants[4],
                        x + constants[12] + n * constants[12], y, constants[4]);
            }
        }
        BitmapFont.fontDefault.drawText(gc, text, textX, textY, constants[4]);
    }

    public BorderRenderer() {
    }

    // Soft-key labels: plain text on keypad devices, marker-backed buttons on touch devices
    public static void drawSideIcons(ScaledGraphics tl, MenuButton ml, MenuButton mb, MenuButton mr) {
        if (guard != guard) {
        }
        // Touch layouts use touchFont. yyMd adds a vertical offset to every soft-key text y:
        // constants[0] on touch devices and constants[1] on keypad devices.
        BitmapFont FN = MainCanvas.hasPointerEvents ? BitmapFont.touchFont : BitmapFont.fontDefault;

        int yyMd = MainCanvas.hasPointerEvents
            ? constants[0]
            :constants[1];

        // Keypad layout: plain text, and a null button is skipped. All three labels share y =
        // screenHeight - MenuScreen3.offsetY + constants[3] + yyMd. The left label sits at x
        // constants[2] and the right at screenWidth - constants[2].
        if (!MainCanvas.hasPointerEvents) {
            if (ml != null)
                FN.drawText(tl, ml.text, constants[2], MainCanvas.screenHeight - MenuScreen3.offsetY +constants[3] + yyMd,constants[4]);
            if (mb != null)
                FN.drawText(tl, mb.text, MainCanvas.halfScreenWidth, MainCanvas.screenHeight - MenuScreen3.offsetY +constants[3] + yyMd,constants[5]);
            if (mr != null) {
                // A right key with an image shows the image instead of its text. The image y is
                // screenHeight - constants[6], which ignores MenuScreen3.offsetY.
                if (mr.image != null) {
                    tl.drawImage(mr.image, MainCanvas.screenWidth - constants[2], MainCanvas.screenHeight -constants[6],constants[7]);
                } else {
                    FN.drawText(tl, mr.text, MainCanvas.screenWidth - constants[2], MainCanvas.screenHeight - MenuScreen3.offsetY +constants[3] + yyMd,constants[1]);
                }
            }
            // Returning here keeps the touch-only marker drawing below from running on keypad
            // devices.
            return;
        }

        // Left button
        boolean allowed   = (ml != null && FN.getTextWidth(ml.text) > 0);
        // On touch devices a button is shown only when it is non-null and its text has a positive
        // width in FN. A button with a positive width and height draws itself; otherwise a marker
        // image plus the text is drawn here.
        if (allowed) {
            if (ml.width > 0 && ml.height > 0) {
                ml.draw(tl);
            }
            else {
                // The left marker is selectedMarker when MenuScreen3.selectedIndex is 0. The
                // centre and right buttons compare against constants[1] and constants[5]; any
                // other index gives idleMarker.
                if (MenuScreen3.selectedIndex == 0)
                    tl.drawImage(World.selectedMarker,constants[1], MainCanvas.screenHeight - MenuScreen3.offsetY +constants[1],constants[4]);
                else
                    tl.drawImage(World.idleMarker,constants[1], MainCanvas.screenHeight - MenuScreen3.offsetY +constants[1],constants[4]);
                FN.drawText(tl, ml.text,constants[8], MainCanvas.screenHeight - MenuScreen3.offsetY +constants[3] +yyMd,constants[5]);
            }
        }
	    // Center button
	    boolean allowed2 = (mb != null && FN.getTextWidth(mb.text) > 0);
	    if (allowed2) {
	        if (mb.width > 0 && mb.height > 0) {
	            mb.draw(tl);
	        }
	        else {
	            // The centre marker is offset left of halfScreenWidth by constants[8], while its
	            // text is anchored at halfScreenWidth itself.
	            if (MenuScreen3.selectedIndex ==constants[1])
	                tl.drawImage(World.selectedMarker, MainCanvas.halfScreenWidth-constants[8], MainCanvas.screenHeight - MenuScreen3.offsetY +constants[1],constants[4]);
	            else
	                tl.drawImage(World.idleMarker, MainCanvas.halfScreenWidth-constants[8], MainCanvas.screenHeight - MenuScreen3.offsetY +constants[1],constants[4]);
	            FN.drawText(tl, mb.text, MainCanvas.halfScreenWidth, MainCanvas.screenHeight - MenuScreen3.offsetY +constants[3] +yyMd,constants[5]);
	        }
	    }
	    // Right button
	    boolean allowed3 = (mr != null && FN.getTextWidth(mr.text) > 0);
	    // Unlike the keypad path, the touch path never draws mr.image; a right button with empty
	    // text is not shown at all.
	    if (allowed3) {
	        if (mr.width > 0 && mr.height > 0) {
	            mr.draw(tl);
	        }
	        else {
	            if (MenuScreen3.selectedIndex ==constants[5])
	                tl.drawImage(World.selectedMarker, MainCanvas.screenWidth -constants[9], MainCanvas.screenHeight - MenuScreen3.offsetY +constants[1],constants[4]);
	            else
	                tl.drawImage(World.idleMarker, MainCanvas.screenWidth -constants[9], MainCanvas.screenHeight - MenuScreen3.offsetY +constants[1],constants[4]);
	            // The right marker sits at screenWidth - constants[9] and its text at screenWidth
	            // - constants[8].
	            FN.drawText(tl, mr.text, MainCanvas.screenWidth -constants[8], MainCanvas.screenHeight - MenuScreen3.offsetY +constants[3] +yyMd,constants[5]);
	        }
	    }
    }

    // Bottom soft-key bar, drawn only on keypad devices
    public static void drawFrameEdges(ScaledGraphics tl) {
        if (guard != guard) {
        }
        // Touch layouts get no bottom bar.
        if (MainCanvas.hasPointerEvents) {
            return;
        }
        tl.setColor(constants[4]);
        // With radius r, the bar starts at screenHeight - r and is r + constants[1] tall, so it
        // extends constants[1] past the screen bottom.
        tl.fillRect(constants[4], MainCanvas.screenHeight - radius,
                    MainCanvas.screenWidth,   radius +constants[1]);
        // A strip constants[1] tall at screenHeight - r + constants[1] is drawn in colour
        // constants[10]. It comes second so it lies on top of the bar.
        tl.setColor(constants[10]);
        tl.fillRect(constants[4], MainCanvas.screenHeight - (radius -constants[1]),
                    MainCanvas.screenWidth,   constants[1]);
    }

    private static void initPacked() {
        if (guard != guard) {
        }
        // 126 bytes: decode treats the last two as the checksum, leaving 124 payload bytes.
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
        // unpackConstants reads this field next. decode returns an empty string when the checksum
        // or the UTF-8 conversion fails.
        constantsText = decode(data);
    }

    // Splits the decoded string into big-endian ints, four chars each
    private static void unpackConstants() {
        if (guard != guard) {
        }
        String packed = constantsText;
        // Integer division drops any one to three leftover characters: a 10-character string
        // yields 2 ints.
        int count = packed.length() / 4;
        constants = new int[count];
        for (int n = 0; n < count; n++) {
            // The four chars fill the ints from the high byte down: chars 0, 0, 1, 2 give 1 << 8 |
            // 2 = 258.
            constants[n] = packed.charAt(n * 4) << 24 | packed.charAt(n * 4 + 1) << 16 | packed.charAt(n * 4 + 2) << 8
                    | packed.charAt(n * 4 + 3);
        }
    }

    // Decodes the byte table; the last two bytes hold a checksum, "" on mismatch
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        // len excludes the two trailing checksum bytes, so the output never includes them.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int n = 0; n < len; n++) {
            // Each byte is XORed with the low byte of n * 13 and with the key byte at (n * 7 + 3)
            // & 0xf. The key byte at n & 0xf is then subtracted, and the result is masked back to
            // 8 bits.
            out[n] = (byte) ((data[n] & 0xff ^ n * 13 & 0xff ^ key[n * 7 + 3 & 0xf] & 0xff) - (key[n & 0xf] & 0xff)
                    & 0xff);
        }
        int sum = 0;
        for (int n = 0; n < len; n++) {
            // A rolling hash kept to 16 bits: output bytes 1 and 2 give 1, then 1 * 31 + 2 = 33.
            sum = sum * 31 + (out[n] & 0xff) & 0xffff;
        }
        // The expected hash is stored big-endian in the last two bytes; a hash of 33 would be
        // stored as 0 then 33.
        if (sum != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff)) {
            return "";
        }
        try {
            // Payload bytes are read as UTF-8. A conversion exception yields the same empty string
            // as a checksum mismatch.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
