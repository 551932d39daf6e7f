/*
 * Draws softkey labels, a bottom bar, framed dialog boxes, sprite-built buttons and filled
 * highlight rectangles onto a ScaledGraphics, reading nearly every offset, colour, anchor and
 * sprite coordinate from one static int table. The static initializer first decodes a byte array
 * into a string, then packs each four characters of that string into one table int, and finally
 * copies six entries into the public colour and size fields; the drawing methods depend on that
 * order having completed. Several methods branch on MainGameCanvas.hasPointer: pointer devices get
 * arrow images, self-drawn items and corner sprites, while other devices get plain text labels and
 * a filled bar. drawTitledText builds on drawFramedBox, and drawPanelBorder repeats its frames and
 * corners without the fill.
 */
package game18;

import javax.microedition.lcdui.Image;

public final class WidgetRenderer {

    private static int noopFlag;
    /**
     * Holds the string produced by decodeBytes; initConstantTable reads it once to build
     * constantTable.
     */
    private static String encodedConstants;
    /**
     * Filled once by initConstantTable from encodedConstants; every drawing method indexes into
     * it, so it must exist before any of them runs.
     */
    private static int[] constantTable;
    /**
     * Copied from constantTable[22] in the static initializer; drawFramedBox and drawFocusRect use
     * it as the fill colour.
     */
    public static int focusColor;
    /**
     * Copied from constantTable[23]; drawHighlightRect fills with it.
     */
    public static int selectionColor;
    public static int borderColor;
    public static int textColor;
    public static int shadowColor;
    /**
     * Copied from constantTable[27]; drawSeparators uses it as the height of the bottom bar and to
     * place the line above it.
     */
    public static int scrollBarWidth;

    /**
     * Draws up to three menu items along the bottom of the screen; a null item is skipped. Without
     * a pointer each item is a text label at the left, centre or right; with a pointer an item is
     * drawn only if its text has positive width, either by its own draw method or as an arrow
     * image plus its label.
     */
    public static void drawMenuItems(ScaledGraphics g, ActionItem left, ActionItem center, ActionItem right)
    {
        if (noopFlag != 0)
        {
            noopFlag = noopFlag;
        }
        // The font and the vertical text offset are both chosen by pointer support, so the label
        // baseline differs between the two modes.
        BitmapFont font = MainGameCanvas.hasPointer ? BitmapFont.buttonFont : BitmapFont.dialogFont;
        int offsetY = MainGameCanvas.hasPointer ? constantTable[0] : constantTable[1];
        if (!MainGameCanvas.hasPointer)
        {
            if (left != null)
            {
                // The label y is the screen height minus MenuScreen3.offsetY, moved by
                // constantTable[3] and the mode-dependent offsetY; every text label in this method
                // uses this same y.
                font.drawString(g, left.text, constantTable[2], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constantTable[3] + offsetY, constantTable[4]);
            }
            if (center != null)
            {
                font.drawString(g, center.text, MainGameCanvas.halfWidth, MainGameCanvas.screenHeight - MenuScreen3.offsetY + constantTable[3] + offsetY, constantTable[5]);
            }
            if (right != null)
            {
                // A right item with an icon shows the icon instead of its text and ends the
                // method, so its text is never drawn in this case.
                if (right.icon != null)
                {
                    g.drawImage(right.icon, MainGameCanvas.screenWidth - constantTable[2], MainGameCanvas.screenHeight - constantTable[6], constantTable[7]);
                    return;
                }
                font.drawString(g, right.text, MainGameCanvas.screenWidth - constantTable[2], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constantTable[3] + offsetY, constantTable[1]);
                return;
            }
        } else
        {
            // Pointer mode: an empty label, measured with stringWidth, hides the item entirely,
            // including its arrow.
            if (left != null && font.stringWidth(left.text) > 0)
            {
                // Both coordinates must be positive for the item to draw itself at its own
                // position; a zero or negative value on either axis falls back to the fixed
                // arrow-and-label layout.
                if (left.posX > 0 && left.posY > 0)
                {
                    left.draw(g);
                } else
                {
                    // The left slot counts as selected when MenuScreen3.selectedIndex is 0; the
                    // centre and right slots compare against constantTable[1] and
                    // constantTable[5].
                    if (MenuScreen3.selectedIndex == 0)
                    {
                        g.drawImage(World.selectedArrow, constantTable[1], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constantTable[1], constantTable[4]);
                    } else
                    {
                        g.drawImage(World.arrowIdle, constantTable[1], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constantTable[1], constantTable[4]);
                    }
                    // The label goes at constantTable[8] from the left, to the side of the arrow
                    // drawn at constantTable[1].
                    font.drawString(g, left.text, constantTable[8], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constantTable[3] + offsetY, constantTable[5]);
                }
            }
            if (center != null && font.stringWidth(center.text) > 0)
            {
                if (center.posX > 0 && center.posY > 0)
                {
                    center.draw(g);
                } else
                {
                    // Same pattern as the left slot, but the arrow is placed constantTable[8] left
                    // of the screen centre and the label at the centre.
                    if (MenuScreen3.selectedIndex == constantTable[1])
                    {
                        g.drawImage(World.selectedArrow, MainGameCanvas.halfWidth - constantTable[8], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constantTable[1], constantTable[4]);
                    } else
                    {
                        g.drawImage(World.arrowIdle, MainGameCanvas.halfWidth - constantTable[8], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constantTable[1], constantTable[4]);
                    }
                    font.drawString(g, center.text, MainGameCanvas.halfWidth, MainGameCanvas.screenHeight - MenuScreen3.offsetY + constantTable[3] + offsetY, constantTable[5]);
                }
            }
            if (right != null && font.stringWidth(right.text) > 0)
            {
                if (right.posX > 0 && right.posY > 0)
                {
                    right.draw(g);
                    return;
                }
                // The right slot's arrow sits constantTable[9] in from the right edge and its
                // label constantTable[8] in from it.
                if (MenuScreen3.selectedIndex == constantTable[5])
                {
                    g.drawImage(World.selectedArrow, MainGameCanvas.screenWidth - constantTable[9], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constantTable[1], constantTable[4]);
                } else
                {
                    g.drawImage(World.arrowIdle, MainGameCanvas.screenWidth - constantTable[9], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constantTable[1], constantTable[4]);
                }
                font.drawString(g, right.text, MainGameCanvas.screenWidth - constantTable[8], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constantTable[3] + offsetY, constantTable[5]);
            }
        }
    }
    /**
     * Only devices without a pointer get the bar; on pointer devices this method draws nothing.
     */
    public static void drawSeparators(ScaledGraphics g)
    {
        if (noopFlag != 0) noopFlag = noopFlag;
        if (!MainGameCanvas.hasPointer)
        {
            g.setColor(constantTable[4]);
            // The bar starts scrollBarWidth above the bottom and is made constantTable[1] taller
            // than scrollBarWidth.
            g.fillRect(constantTable[4], MainGameCanvas.screenHeight - scrollBarWidth, MainGameCanvas.screenWidth, scrollBarWidth + constantTable[1]);

            g.setColor(constantTable[10]);
            // One-pixel line along the top edge of the bar
            g.fillRect(constantTable[4], MainGameCanvas.screenHeight - (scrollBarWidth - constantTable[1]),
                    MainGameCanvas.screenWidth, constantTable[1]);
        }
    }

    /**
     * Builds a fixed 126-byte array and stores the string decodeBytes returns; decodeBytes treats
     * the last two bytes as a checksum, so only the first 124 are decoded. Must run before
     * initConstantTable.
     */
    private static void initEncodedData()
    {
        if (noopFlag != 0) noopFlag = noopFlag;

        byte[] raw = new byte[126];

        raw[0] = -118;
        raw[2] = -62;
        raw[3] = 77;
        raw[4] = 88;
        raw[5] = -2;
        raw[6] = 18;
        raw[7] = 80;
        raw[8] = -25;
        raw[9] = -67;
        raw[10] = -97;
        raw[11] = -30;
        raw[12] = -3;
        raw[13] = -34;
        raw[14] = 34;
        raw[15] = -58;
        raw[16] = 90;
        raw[17] = -48;
        raw[18] = 50;
        raw[19] = -104;
        raw[20] = 104;
        raw[21] = -82;
        raw[22] = 66;
        raw[23] = 33;
        raw[24] = -73;
        raw[25] = -115;
        raw[26] = 79;
        raw[27] = 56;
        raw[28] = 13;
        raw[29] = 14;
        raw[30] = 18;
        raw[31] = -100;
        raw[32] = 42;
        raw[33] = -96;
        raw[34] = 98;
        raw[35] = -51;
        raw[36] = -72;
        raw[37] = 94;
        raw[38] = -78;
        raw[39] = 62;
        raw[40] = -121;
        raw[41] = -109;
        raw[42] = -121;
        raw[43] = 7;
        raw[44] = -43;
        raw[45] = -4;
        raw[46] = -70;
        raw[47] = 98;
        raw[48] = -6;
        raw[49] = 112;
        raw[50] = 3;
        raw[51] = -8;
        raw[52] = -56;
        raw[53] = 14;
        raw[54] = -35;
        raw[55] = -57;
        raw[56] = 87;
        raw[57] = 45;
        raw[58] = -62;
        raw[59] = -107;
        raw[60] = 109;
        raw[61] = 110;
        raw[62] = -12;
        raw[63] = -69;
        raw[64] = -54;
        raw[65] = 64;
        raw[66] = -126;
        raw[67] = -92;
        raw[68] = 24;
        raw[69] = 62;
        raw[70] = -46;
        raw[71] = 73;
        raw[72] = 39;
        raw[73] = 125;
        raw[74] = -33;
        raw[75] = -109;
        raw[76] = -67;
        raw[77] = -98;
        raw[78] = 98;
        raw[79] = 54;
        raw[80] = -102;
        raw[81] = 16;
        raw[82] = -14;
        raw[83] = 59;
        raw[84] = 40;
        raw[85] = -79;
        raw[86] = -74;
        raw[87] = 34;
        raw[88] = 91;
        raw[89] = 2;
        raw[90] = 59;
        raw[91] = -11;
        raw[92] = -74;
        raw[93] = -107;
        raw[94] = -21;
        raw[95] = -46;
        raw[96] = -50;
        raw[97] = -50;
        raw[98] = 34;
        raw[99] = 104;
        raw[100] = 70;
        raw[101] = -16;
        raw[102] = -96;
        raw[103] = 55;
        raw[104] = -57;
        raw[105] = 89;
        raw[106] = 75;
        raw[107] = 5;
        raw[108] = 29;
        raw[109] = 35;
        raw[110] = 90;
        raw[111] = -45;
        raw[112] = 58;
        raw[113] = -80;
        raw[114] = -51;
        raw[115] = 121;
        raw[116] = -75;
        raw[117] = 13;
        raw[118] = -25;
        raw[119] = 70;
        raw[120] = -105;
        raw[121] = -19;
        raw[122] = 47;
        raw[123] = 77;
        raw[124] = -121;
        raw[125] = 121;
        String dataString = decodeBytes(raw);
        encodedConstants = dataString;
    }

    private static void initConstantTable()
    {
        if (noopFlag != 0) noopFlag = noopFlag;
        // Reads the string left by initEncodedData, so the static initializer must call that
        // method first.
        String pkdData = encodedConstants;
        // Integer division drops any trailing characters that do not fill a complete group of
        // four.
        int arrLen = pkdData.length() / 4;

        // Every four chars pack one int, most significant first
        constantTable = new int[arrLen];
        for (int idx = 0; idx < arrLen; idx++)
        {
           // Each char is shifted into its byte position and ORed in; for chars 0x01, 0x02, 0x03,
           // 0x04 the result is 0x01020304. A char above 0xFF would spill into the next higher
           // byte, because nothing masks it.
           int val = pkdData.charAt(idx * 4) << 24;
           val |= pkdData.charAt(idx * 4 + 1) << 16;
           val |= pkdData.charAt(idx * 4 + 2) << 8;
           val |= pkdData.charAt(idx * 4 + 3);
           constantTable[idx] = val;
        }
    }

    // drawFramedBox
    // x, y = top-left of the content area
    // w, h = content size
    // g = graphics object
    public static void drawFramedBox(int x, int y, int w, int h, ScaledGraphics g)
    {
        // Fills the content rectangle with focusColor and then draws three nested outlines, outer
        // to inner, each in its own colour from the table. On pointer devices it adds four corner
        // sprites from cornerImages[constantTable[4]] (one drawn plain, three drawn as regions
        // with different transform values and anchors from DecodeTables) and a tab image from
        // cornerImages[constantTable[1]] above the top edge.
        if (noopFlag != 0) noopFlag = noopFlag;

        // First, fill the inside part
        g.setColor(focusColor);
        g.fillRect(x, y, w, h);

        // Next, draw the outer frame
        g.setColor(constantTable[4]);
        // The outer frame starts constantTable[5] up and left of the content and is widened by
        // constantTable[0]; the middle frame uses constantTable[1]; the inner frame sits on x, y
        // and is shrunk by constantTable[1], so the three outlines step inward.
        g.drawRect(x - constantTable[5], y - constantTable[5], w + constantTable[0], h + constantTable[0]);

        // Next, draw the middle frame
        g.setColor(constantTable[20]);
        g.drawRect(x - constantTable[1], y - constantTable[1], w + constantTable[1], h + constantTable[1]);

        // Next, draw the inner frame
        g.setColor(constantTable[21]);
        g.drawRect(x, y, w - constantTable[1], h - constantTable[1]);

        // Draw corner images
        if (MainGameCanvas.hasPointer)
        {
            // Draw top-left corner
            g.drawImage(MainGameCanvas.cornerImages[constantTable[4]],
                    x - constantTable[3], y - constantTable[0], constantTable[18]);

            // Draw top-right corner
            g.drawRegion(MainGameCanvas.cornerImages[constantTable[4]],
                    constantTable[4], constantTable[4], MainGameCanvas.captionY,
                    MainGameCanvas.cellSize, constantTable[5],
                    x + w + constantTable[3], y - constantTable[0], DecodeTables.startState);

            // Draw bottom-left corner
            g.drawRegion(MainGameCanvas.cornerImages[constantTable[4]],
                    constantTable[4], constantTable[4], MainGameCanvas.captionY,
                    MainGameCanvas.cellSize, constantTable[1],
                    x - constantTable[3], y + h + constantTable[0], DecodeTables.stepB);

            // Draw bottom-right corner
            g.drawRegion(MainGameCanvas.cornerImages[constantTable[4]],
                    constantTable[4], constantTable[4], MainGameCanvas.captionY,
                    MainGameCanvas.cellSize, constantTable[0],
                    x + w + constantTable[3], y + h + constantTable[0], DecodeTables.limitL);

            // Draw top tab
            g.drawImage(MainGameCanvas.cornerImages[constantTable[1]],
                    x + w / constantTable[5],
                    y - constantTable[3], DecodeTables.tableSize);
        }
    }

    /**
     * Draws a framed window with centred text rows, optionally topped by a title image; unlike the
     * other drawing methods it is an instance method. A null text array would fail at text.length,
     * and an empty one leaves only the frame.
     */
    public final void drawTitledText(ScaledGraphics g, int x, int y, int w, int h, String[] text, Image title)
    {
        if (noopFlag != 0) noopFlag = noopFlag;

        // Without a title the frame covers exactly the given rectangle.
        if (title == null)
        {
            // Draw the actual window
            drawFramedBox(x, y, w, h, g);

            // Draw the information rows
            int initialY = y + constantTable[18];
            // Starting one line height above y + constantTable[18] lets the loop add the height
            // after each row, so row i is drawn at y + constantTable[18] + (i - 1) line heights.
            initialY -= BitmapFont.dialogFont.getLineHeight();

            // Rows are horizontally positioned at x + w / constantTable[5] with anchor
            // constantTable[5]; nothing clips rows that run past h.
            for (int idx = constantTable[4]; idx < text.length; idx++)
            {
                BitmapFont.dialogFont.drawString(g, text[idx], x + w / constantTable[5],
                        initialY, constantTable[5]);
                initialY += BitmapFont.dialogFont.getLineHeight();
            }
        }
        else
        {
            // Draw the window, enlarged upwards by the title image height
            drawFramedBox(x,
                    y - title.getHeight(),
                    w,
                    h + title.getHeight(),
                    g
            );
            // The frame top moves up by the title height while its bottom stays at y + h; for y =
            // 100, h = 60 and a 20-pixel title, the frame spans 80 to 160.
            g.drawImage(title, x + w / constantTable[5],
                    y + h / constantTable[5] - constantTable[3], constantTable[19]);

            // Then, draw the information rows
            int initialY = y + constantTable[18];
            initialY -= BitmapFont.dialogFont.getLineHeight();

            for (int idx = constantTable[4]; idx < text.length; idx++)
            {
                // Each row is lifted by the title height, so the rows move up together with the
                // frame top.
                BitmapFont.dialogFont.drawString(g, text[idx], x + w / constantTable[5],
                        initialY - title.getHeight(), constantTable[5]);
                initialY += BitmapFont.dialogFont.getLineHeight();
            }

        }

        return;

    }
    /**
     * Draws a horizontally tiled box from World.buttonSheet in one of two sprite sets chosen by
     * flag1, clips to its interior and draws s at the caller's textX, textY. rowHeight affects
     * only the clip height. The clip stays set on g after the method returns, so the caller has to
     * reset it before drawing outside the box.
     */
    public static void drawLabelBox(ScaledGraphics g, boolean flag1, int x, int y, int extent, int rowHeight, int textX, int textY, String s)
    {
        if (noopFlag != 0) noopFlag = noopFlag;

        g.setColor(constantTable[4]);

        // The two sets call drawRegion with the same arguments except the third one, which selects
        // a different piece of the sheet for each part and each state; constantTable[12] is both
        // the piece size passed and the horizontal step between pieces.
        if (flag1)
        {
            // Draw the left side
            g
                    .drawRegion(World.buttonSheet, constantTable[4], constantTable[11], constantTable[12], constantTable[13],
                            constantTable[4], x, y, constantTable[4]);

            // Draw the right side
            g.drawRegion(World.buttonSheet, constantTable[4], constantTable[14], constantTable[12], constantTable[13],
                    constantTable[4], x + extent - constantTable[12], y, constantTable[4]);

            // Draw the last middle piece
            g.drawRegion(World.buttonSheet, constantTable[4], constantTable[15], constantTable[12], constantTable[13],
                    constantTable[4], x + extent - constantTable[16], y, constantTable[4]);

            // Draw the remaining middle pieces
            for (int idx = constantTable[4]; idx < (extent - constantTable[16]) / constantTable[12]; idx++)
            {
                // The loop count is (extent - constantTable[16]) / constantTable[12], rounded
                // down; with hypothetical values 50 and 16 it draws three pieces at x+16, x+32 and
                // x+48. Any gap before the last middle piece, which is placed from the right edge,
                // is closed by that piece.
                g.drawRegion(World.buttonSheet, constantTable[4], constantTable[15], constantTable[12], constantTable[13],
                        constantTable[4], x + constantTable[12] + idx * constantTable[12], y, constantTable[4]);
            }
        }
        else
        {
            // Draw the left side
            g
                    .drawRegion(World.buttonSheet, constantTable[4], constantTable[4], constantTable[12], constantTable[13],
                            constantTable[4], x, y, constantTable[4]);

            // Draw the right side
            g.drawRegion(World.buttonSheet, constantTable[4], constantTable[17], constantTable[12], constantTable[13],
                    constantTable[4], x + extent - constantTable[12], y, constantTable[4]);

            // Draw the last middle piece
            g.drawRegion(World.buttonSheet, constantTable[4], constantTable[13], constantTable[12], constantTable[13],
                    constantTable[4], x + extent - constantTable[16], y, constantTable[4]);

            // Draw the remaining middle pieces
            for (int idx = constantTable[4]; idx < (extent - constantTable[16]) / constantTable[12]; idx++)
            {
                g.drawRegion(World.buttonSheet, constantTable[4], constantTable[13], constantTable[12], constantTable[13],
                        constantTable[4], x + constantTable[12] + idx * constantTable[12], y, constantTable[4]);
            }

        }

        // Restrict drawing to the inside of the box
        g.setClip(x + constantTable[0], y + constantTable[1], extent - constantTable[3],
                rowHeight - constantTable[3]);

        // Draw the text
        BitmapFont.dialogFont.drawString(g, s, textX, textY, constantTable[4]);

    }

    /**
     * Draws the same tiled box as drawLabelBox, with isActive choosing the sprite set, but sets no
     * clip, so a long label can run past the box edges.
     */
    public static void drawTextButton(ScaledGraphics g, boolean isActive, int x, int y, int extent, int textX, int textY, String label)
    {
        if (noopFlag != 0) noopFlag = noopFlag;

        g.setColor(constantTable[4]);

        if (isActive == true)
        {
            // Draw the left side
            g
                    .drawRegion(World.buttonSheet, constantTable[4], constantTable[11], constantTable[12], constantTable[13],
                            constantTable[4], x, y, constantTable[4]);

            // Draw the right side
            g.drawRegion(World.buttonSheet, constantTable[4], constantTable[14], constantTable[12], constantTable[13],
                    constantTable[4], x + extent - constantTable[12], y, constantTable[4]);

            // Draw the last middle piece
            g.drawRegion(World.buttonSheet, constantTable[4], constantTable[15], constantTable[12], constantTable[13],
                    constantTable[4], x + extent - constantTable[16], y, constantTable[4]);

            // Draw the remaining middle pieces
            for (int idx = constantTable[4]; idx < (extent - constantTable[16]) / constantTable[12]; idx++)
            {
                // Tiles middle pieces from x + constantTable[12] in steps of constantTable[12];
                // the count is rounded down, as in drawLabelBox.
                g.drawRegion(World.buttonSheet, constantTable[4], constantTable[15], constantTable[12], constantTable[13],
                        constantTable[4], x + constantTable[12] + idx * constantTable[12], y, constantTable[4]);
            }
        }
        else
        {
            // Draw the left side
            g
                    .drawRegion(World.buttonSheet, constantTable[4], constantTable[4], constantTable[12], constantTable[13],
                            constantTable[4], x, y, constantTable[4]);

            // Draw the right side
            g.drawRegion(World.buttonSheet, constantTable[4], constantTable[17], constantTable[12], constantTable[13],
                    constantTable[4], x + extent - constantTable[12], y, constantTable[4]);

            // Draw the last middle piece
            g.drawRegion(World.buttonSheet, constantTable[4], constantTable[13], constantTable[12], constantTable[13],
                    constantTable[4], x + extent - constantTable[16], y, constantTable[4]);

            // Draw the remaining middle pieces
            for (int idx = constantTable[4]; idx < (extent - constantTable[16]) / constantTable[12]; idx++)
            {
                g.drawRegion(World.buttonSheet, constantTable[4], constantTable[13], constantTable[12], constantTable[13],
                        constantTable[4], x + constantTable[12] + idx * constantTable[12], y, constantTable[4]);
            }

        }

        // Draw the label onto the box drawn
        BitmapFont.dialogFont.drawString(g, label, textX, textY, constantTable[4]);
    }
 
    /**
     * Turns the byte array into a string: the last two bytes hold a 16-bit checksum and everything
     * before them is the payload to decode. Returns an empty string if the checksum does not match
     * or the UTF-8 conversion throws.
     */
    private static String decodeBytes(byte[] encoded) {
        if (noopFlag != 0) noopFlag = noopFlag;
        
        // The payload length excludes the two trailing checksum bytes; an array shorter than two
        // bytes would give a negative size and make the array allocation throw.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        
        // Decryption key (empty in this case)
        byte[] key = {};
        
        // First pass: XOR with index and key, then subtract key
        for (int i = 0; i < length; i++) {
            // Because & binds tighter than ^, this XORs the unsigned byte with (i * 13) & 255 and
            // with a key byte; at i = 20 the index term is 260 & 255 = 4.
            decoded[i] = (byte) ((encoded[i] & 255) ^ (i * 13) & 255 ^ key[(i * 7 + 3) & 15] & 255);
            decoded[i] -= key[i & 15] & 255;
            decoded[i] &= 255;
        }
        
        // Verify checksum
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A rolling hash over the decoded bytes kept to 16 bits: for decoded bytes 1 and 2 it
            // goes 0 to 1 to 1*31+2 = 33.
            checksum = ((checksum * 31) + (decoded[i] & 255)) & 65535;
        }
        
        // The stored checksum is big-endian: the first of the two trailing bytes is the high byte.
        int expectedChecksum = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        if (checksum != expectedChecksum) {
            return "";
        }
        
        // Convert to string using UTF-8 encoding
        try {
            // The bytes are read as UTF-8, so a multi-byte sequence produces one char, and the
            // char count can be smaller than the byte count.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The order is required: the encoded string must exist before it is packed into ints, and the
     * table must exist before the colour and size fields are copied from entries 22 to 27.
     */
    static
    {
        initEncodedData();
        initConstantTable();
        focusColor = constantTable[22];
        selectionColor = constantTable[23];
        borderColor = constantTable[24];
        textColor = constantTable[25];
        shadowColor = constantTable[26];
        scrollBarWidth = constantTable[27];
    }

    /**
     * Fills the rectangle with focusColor, the same fill drawFramedBox uses, but draws no frame.
     */
    public static void drawFocusRect(int x, int y, int width, int height, ScaledGraphics g) {
        if (noopFlag != 0) noopFlag = noopFlag;
        
        // Set focus color
        g.setColor(focusColor);
        
        // Fill rectangle with focus color
        g.fillRect(x, y, width, height);
    }

    /**
     * Fills the rectangle with selectionColor and leaves that colour set on g afterwards.
     */
    public static void drawHighlightRect(int x, int y, int width, int height, ScaledGraphics g) {
        if (noopFlag != 0) noopFlag = noopFlag;
        
        // Set selection color
        g.setColor(selectionColor);
        
        // Fill rectangle with selection color
        g.fillRect(x, y, width, height);
    }

    /**
     * Draws the same three outlines and pointer-only corner and tab sprites as drawFramedBox, but
     * without the inner fill, so whatever was drawn beneath shows through.
     */
    public static void drawPanelBorder(int x, int y, int width, int height, ScaledGraphics g) {
        if (noopFlag != 0) noopFlag = noopFlag;
        
        // Draw the outer frame
        g.setColor(constantTable[4]);
        g.drawRect(x - constantTable[5], y - constantTable[5], width + constantTable[0], height + constantTable[0]);
        
        // Draw the middle frame
        g.setColor(constantTable[20]);
        g.drawRect(x - constantTable[1], y - constantTable[1], width + constantTable[1], height + constantTable[1]);
        
        // Draw the inner frame
        g.setColor(constantTable[21]);
        g.drawRect(x, y, width - constantTable[1], height - constantTable[1]);
        
        // Draw corner images if device has pointer
        if (MainGameCanvas.hasPointer) {
            // Draw top-left corner
            g.drawImage(MainGameCanvas.cornerImages[constantTable[4]],
                    x - constantTable[3], y - constantTable[0], constantTable[18]);
            
            // Draw top-right corner
            g.drawRegion(MainGameCanvas.cornerImages[constantTable[4]],
                    constantTable[4], constantTable[4], MainGameCanvas.captionY,
                    MainGameCanvas.cellSize, constantTable[5],
                    x + width + constantTable[3], y - constantTable[0], DecodeTables.startState);
            
            // Draw bottom-left corner
            g.drawRegion(MainGameCanvas.cornerImages[constantTable[4]],
                    constantTable[4], constantTable[4], MainGameCanvas.captionY,
                    MainGameCanvas.cellSize, constantTable[1],
                    x - constantTable[3], y + height + constantTable[0], DecodeTables.stepB);
            
            // Draw bottom-right corner
            g.drawRegion(MainGameCanvas.cornerImages[constantTable[4]],
                    constantTable[4], constantTable[4], MainGameCanvas.captionY,
                    MainGameCanvas.cellSize, constantTable[0],
                    x + width + constantTable[3], y + height + constantTable[0], DecodeTables.limitL);
            
            // Draw top tab
            g.drawImage(MainGameCanvas.cornerImages[constantTable[1]],
                    x + width / constantTable[5],
                    y - constantTable[3], DecodeTables.tableSize);
        }
    }
    public static int highlightColor;
    public static int panelColor;
    public static int softkeyHeight;
}
