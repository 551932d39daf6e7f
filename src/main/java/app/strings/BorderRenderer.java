/*
 * Draws framed panels, tiled label frames and the soft-key bar of a canvas UI through
 * ScaledGraphics, taking nearly every size, offset, colour and anchor from numericTable instead of
 * literals. When the class loads, decodeBytes turns the embedded byte array into encodedTable. The
 * static block then unpacks that string into numericTable and copies entries 22 to 27 into the
 * public colour fields, so the table exists before any drawing method can run. The drawing methods
 * read shared state from MainCanvas (touch mode, screen size, sprite images) and MenuScreen4
 * (vertical offset, hover index), and drawTitledText reuses drawFramedPanel.
 */
package app.strings;

import javax.microedition.lcdui.Image;

public final class BorderRenderer {
    /**
     * These fields are public and non-final, so any class can overwrite them after the static
     * block runs. fillBox, drawFramedPanel and fillHighlight read fillColor or focusColor on each
     * call, and drawDividers uses rightColor as the height of the bar strip.
     */
    public static int fillColor;
    public static int focusColor;
    public static int topColor;
    public static int bottomColor;
    public static int leftColor;
    public static int rightColor;
    /**
     * This initialiser runs before the static block because static initialisers execute in textual
     * order. The last two bytes of the array are a checksum, not payload.
     */
    private static String encodedTable = decodeBytes(new byte[] { 
        -118,
        0,
        -62,
        77,
        88,
        -2,
        18,
        80,
        -25,
        -67,
        -97,
        -30,
        -3,
        -34,
        34,
        -58,
        90,
        -48,
        50,
        -104,
        104,
        -82,
        66,
        33,
        -73,
        -115,
        79,
        56,
        13,
        14,
        18,
        -100,
        42,
        -96,
        98,
        -51,
        -72,
        94,
        -78,
        62,
        -121,
        -109,
        -121,
        7,
        -43,
        -4,
        -70,
        98,
        -6,
        112,
        3,
        -8,
        -56,
        14,
        -35,
        -57,
        87,
        45,
        -62,
        -107,
        109,
        110,
        -12,
        -69,
        -54,
        64,
        -126,
        -92,
        24,
        62,
        -46,
        73,
        39,
        125,
        -33,
        -109,
        -67,
        -98,
        98,
        54,
        -102,
        16,
        -14,
        59,
        40,
        -79,
        -74,
        34,
        91,
        2,
        59,
        -11,
        -74,
        -107,
        -21,
        -46,
        -50,
        -50,
        34,
        104,
        70,
        -16,
        -96,
        55,
        -57,
        89,
        75,
        5,
        29,
        35,
        90,
        -45,
        58,
        -80,
        -51,
        121,
        -75,
        13,
        -25,
        70,
        -105,
        -19,
        47,
        77,
        -121,
        121
    });
    /**
     * Every drawing method indexes this table, and the static block reads up to index 27, so the
     * unpacked table needs at least 28 entries.
     */
    private static int[] numericTable;

    static  {
        // This must come before the six assignments below, which read from the table it builds.
        unpackIntTable();
        fillColor = numericTable[22];
        focusColor = numericTable[23];
        topColor = numericTable[24];
        bottomColor = numericTable[25];
        leftColor = numericTable[26];
        rightColor = numericTable[27];
    }

    /*
     * 绘制带边框的面板及居中的文本行，可附带图片
     */
    public final void drawTitledText(ScaledGraphics graphics, int x, int y, int width, int height, String[] lines, Image image) {
        // Without an image, the panel covers exactly x, y, width and height. With an image, the
        // panel grows upward by the image height and its bottom edge stays put. For example,
        // y=100, height=50 and an image 20 high give a panel from 80 to 150.
        if (image == null) {
            BorderRenderer.drawFramedPanel(x, y, width, height, graphics);
            // The first text line starts table entry 18 below y, minus one font height, and each
            // later line moves down by one font height. Lines that overflow the panel are still
            // drawn.
            y += numericTable[18] - BitmapFont.fontOutline.getHeight();

            for (int i = numericTable[4]; i < lines.length; i++) {
                // Each line is placed at x + width / entry 5, using entry 5 as the anchor, so
                // every line shares one horizontal reference point.
                BitmapFont.fontOutline.drawText(graphics, lines[i], x + width / numericTable[5], y, numericTable[5]);
                y += BitmapFont.fontOutline.getHeight();
            }
        } else {
            BorderRenderer.drawFramedPanel(x, y - image.getHeight(), width, height + image.getHeight(), graphics);
            // The image is drawn after the panel fill so that the fill does not cover it.
            graphics.drawImage(image, x + width / numericTable[5], y + height / numericTable[5] - numericTable[3], numericTable[19]);
            y += numericTable[18] - BitmapFont.fontOutline.getHeight();

            for (int i = numericTable[4]; i < lines.length; i++) {
                // The text follows the same vertical steps as the branch without an image, but is
                // lifted by the image height to match the panel's raised top.
                BitmapFont.fontOutline.drawText(graphics, lines[i], x + width / numericTable[5], y - image.getHeight(), numericTable[5]);
                y += BitmapFont.fontOutline.getHeight();
            }
        }
    }

    /*
     * 显示菜单热键
     */
    public static void drawItemSlots(ScaledGraphics g, ScreenItem leftItem, ScreenItem centerItem, ScreenItem rightItem) {
        // Touch mode uses fontEmphasis and key mode uses fontOutline. rowOffset likewise differs
        // by mode and shifts every label's baseline.
        BitmapFont fontSelected = MainCanvas.touchEnabled ? BitmapFont.fontEmphasis : BitmapFont.fontOutline;

        int rowOffset = numericTable[0];
        if (!MainCanvas.touchEnabled) {
            rowOffset = numericTable[1];
        }

        if (!MainCanvas.touchEnabled) {
            // In key mode each label is plain text on the bottom row at screenHeight -
            // MenuScreen4.yOffset + entry 3 + rowOffset. A null item is simply skipped.
            if (leftItem != null) {
                fontSelected.drawText(g, leftItem.text, numericTable[2], MainCanvas.screenHeight - MenuScreen4.yOffset + numericTable[3] + rowOffset, numericTable[4]);
            }

            if (centerItem != null) {
                fontSelected.drawText(g, centerItem.text, MainCanvas.halfWidth, MainCanvas.screenHeight - MenuScreen4.yOffset + numericTable[3] + rowOffset, numericTable[5]);
            }

            if (rightItem != null) {
                // A right item with an icon draws only the icon, pinned to the screen corner and
                // independent of yOffset. The return skips the text, and since the right slot is
                // drawn last, nothing else is lost.
                if (rightItem.icon != null) {
                    g.drawImage(rightItem.icon, MainCanvas.screenWidth - numericTable[2], MainCanvas.screenHeight - numericTable[6], numericTable[7]);
                    return;
                }

                fontSelected.drawText(g, rightItem.text, MainCanvas.screenWidth - numericTable[2], MainCanvas.screenHeight - MenuScreen4.yOffset + numericTable[3] + rowOffset, numericTable[1]);
            }
        } else {
            // In touch mode, any item whose text measures zero width is skipped entirely,
            // including its button background.
            if (leftItem != null && fontSelected.stringWidth(leftItem.text) > 0) {
                // An item with positive posX and posY draws itself at its own position. Otherwise
                // a button image is drawn in the default slot.
                if (leftItem.posX > 0 && leftItem.posY > 0) {
                    leftItem.draw(g);
                } else {
                    // The highlighted button is chosen by comparing MenuScreen4.hoverIndex with 0
                    // for the left slot, entry 1 for the centre slot and entry 5 for the right
                    // slot.
                    if (MenuScreen4.hoverIndex == 0) {
                        g.drawImage(Assets.buttonHighlight, numericTable[1], MainCanvas.screenHeight - MenuScreen4.yOffset + numericTable[1], numericTable[4]);
                    } else {
                        g.drawImage(Assets.buttonNormal, numericTable[1], MainCanvas.screenHeight - MenuScreen4.yOffset + numericTable[1], numericTable[4]);
                    }
                    // The left label is placed at entry 8 with anchor entry 5, the same as the
                    // right label's entry-8 inset from the screen width, which mirrors the two
                    // slots.
                    fontSelected.drawText(g, leftItem.text, numericTable[8], MainCanvas.screenHeight - MenuScreen4.yOffset + numericTable[3] + rowOffset, numericTable[5]);
                }
            }

            if (centerItem != null && fontSelected.stringWidth(centerItem.text) > 0) {
                if (centerItem.posX > 0 && centerItem.posY > 0) {
                    centerItem.draw(g);
                } else {
                    if (MenuScreen4.hoverIndex == numericTable[1]) {
                        g.drawImage(Assets.buttonHighlight, MainCanvas.halfWidth - numericTable[8], MainCanvas.screenHeight - MenuScreen4.yOffset + numericTable[1], numericTable[4]);
                    } else {
                        g.drawImage(Assets.buttonNormal, MainCanvas.halfWidth - numericTable[8], MainCanvas.screenHeight - MenuScreen4.yOffset + numericTable[1], numericTable[4]);
                    }
                    fontSelected.drawText(g, centerItem.text, MainCanvas.halfWidth, MainCanvas.screenHeight - MenuScreen4.yOffset + numericTable[3] + rowOffset, numericTable[5]);
                }
            }

            if (rightItem != null && fontSelected.stringWidth(rightItem.text) > 0) {
                if (rightItem.posX > 0 && rightItem.posY > 0) {
                    // The return is harmless because the right slot is the last thing drawn.
                    rightItem.draw(g);

                    return;
                }


                if (MenuScreen4.hoverIndex == numericTable[5]) {
                    g.drawImage(Assets.buttonHighlight, MainCanvas.screenWidth - numericTable[9], MainCanvas.screenHeight - MenuScreen4.yOffset + numericTable[1], numericTable[4]);
                } else {
                    g.drawImage(Assets.buttonNormal, MainCanvas.screenWidth - numericTable[9], MainCanvas.screenHeight - MenuScreen4.yOffset + numericTable[1], numericTable[4]);
                }

                fontSelected.drawText(g, rightItem.text, MainCanvas.screenWidth - numericTable[8], MainCanvas.screenHeight - MenuScreen4.yOffset + numericTable[3] + rowOffset, numericTable[5]);
            }
        }
    }

    /*
     * 绘制菜单热键栏背景
     */
    public static void drawDividers(ScaledGraphics g) {
        // In touch mode there is no key bar, so nothing is drawn.
        if (MainCanvas.touchEnabled) {
            return;
        }

        // The strip is entry 1 taller than rightColor and is filled first. The entry-1-high
        // divider drawn next, in colour entry 10, lies at screenHeight - rightColor + entry 1,
        // inside the strip.
        g.setColor(numericTable[4]);
        // 填充热键栏背景
        g.fillRect(numericTable[4], MainCanvas.screenHeight - rightColor, MainCanvas.screenWidth, rightColor + numericTable[1]);

        g.setColor(numericTable[10]);
        // 绘制热键栏分隔线
        g.fillRect(numericTable[4], MainCanvas.screenHeight - (rightColor - numericTable[1]), MainCanvas.screenWidth, numericTable[1]);
    }

    public static void fillBox(int x, int y, int width, int height, ScaledGraphics graphics) {
        graphics.setColor(fillColor);
        graphics.fillRect(x, y, width, height);
    }

    /**
     * Three nested rectangles are drawn from outside in, in colours entry 4, entry 20 and entry
     * 21. Each inner rectangle is inset from the one outside it.
     */
    public static void drawBorderedBox(int x, int y, int width, int height, ScaledGraphics graphics) {
        graphics.setColor(numericTable[4]);
        graphics.drawRect(x - numericTable[5], y - numericTable[5], width + numericTable[0], height + numericTable[0]);
        graphics.setColor(numericTable[20]);
        graphics.drawRect(x - numericTable[1], y - numericTable[1], width + numericTable[1], height + numericTable[1]);
        graphics.setColor(numericTable[21]);
        graphics.drawRect(x, y, width - numericTable[1], height - numericTable[1]);

        // In touch mode, the same corner sprite from spriteImages[entry 4] is placed at all four
        // corners. The top-left copy uses drawImage, and the other three use drawRegion with
        // transforms entry 5, entry 1 and entry 0 and anchors from LookupTables.
        // spriteImages[entry 1] is then drawn centred on the top edge.
        if (MainCanvas.touchEnabled) {
            graphics.drawImage(MainCanvas.spriteImages[numericTable[4]], x - numericTable[3], y - numericTable[0], numericTable[18]);
            graphics.drawRegion(MainCanvas.spriteImages[numericTable[4]], numericTable[4], numericTable[4], MainCanvas.spriteWidth, MainCanvas.spriteHeight, numericTable[5], x + width + numericTable[3], y - numericTable[0], LookupTables.stateCount);
            graphics.drawRegion(MainCanvas.spriteImages[numericTable[4]], numericTable[4], numericTable[4], MainCanvas.spriteWidth, MainCanvas.spriteHeight, numericTable[1], x - numericTable[3], y + height + numericTable[0], LookupTables.offsetB);
            graphics.drawRegion(MainCanvas.spriteImages[numericTable[4]], numericTable[4], numericTable[4], MainCanvas.spriteWidth, MainCanvas.spriteHeight, numericTable[0], x + width + numericTable[3], y + height + numericTable[0], LookupTables.offsetC);
            graphics.drawImage(MainCanvas.spriteImages[numericTable[1]], x + width / numericTable[5], y - numericTable[3], LookupTables.rowCount);
        }
    }

    /**
     * A single row of tiles from Assets.frameTiles forms the frame. The selected flag only changes
     * which source row each piece is cut from: entries 11, 14 and 15 when selected, and entries 4,
     * 17 and 13 otherwise.
     */
    public static void drawLabeledFrame(ScaledGraphics graphics, boolean selected, int x, int y, int width, int height, int textX, int textY, String text) {
        int top = numericTable[4];

        graphics.setColor(numericTable[4]);
        if (selected) {
            // The left cap is drawn at x, and two end pieces are drawn at x + width - entry 12 and
            // x + width - entry 16. The middle is filled afterwards.
            graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[11], numericTable[12], numericTable[13], numericTable[4], x, y, top);
            graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[14], numericTable[12], numericTable[13], numericTable[4], x + width - numericTable[12], y, top);
            graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[15], numericTable[12], numericTable[13], numericTable[4], x + width - numericTable[16], y, top);

            // The loop runs (width - entry 16) / entry 12 times, one tile of width entry 12 per
            // step, starting at x + entry 12. Integer division drops any remainder, leaving that
            // gap to the end pieces.
            for (int i = numericTable[4]; i < (width - numericTable[16]) / numericTable[12]; i++) {
                graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[15], numericTable[12], numericTable[13], numericTable[4], x + numericTable[12] + i * numericTable[12], y, numericTable[4]);
            }
        } else {
            graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[4], numericTable[12], numericTable[13], numericTable[4], x, y, numericTable[4]);
            graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[17], numericTable[12], numericTable[13], numericTable[4], x + width - numericTable[12], y, numericTable[4]);
            graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[13], numericTable[12], numericTable[13], numericTable[4], x + width - numericTable[16], y, numericTable[4]);

            for (int i = numericTable[4]; i < (width - numericTable[16]) / numericTable[12]; i++) {
                graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[13], numericTable[12], numericTable[13], numericTable[4], x + numericTable[12] + i * numericTable[12], y, numericTable[4]);
            }
        }
        // height is used only here. The clip is narrowed inside the frame before the text is drawn
        // and is not restored before returning.
        graphics.setClip(x + numericTable[0], y + numericTable[1], width - numericTable[3], height - numericTable[3]);
        BitmapFont.fontOutline.drawText(graphics, text, textX, textY, numericTable[4]);
    }

    /**
     * This is fillBox followed by a border identical to drawBorderedBox. Any change to the border
     * must be made in both methods.
     */
    public static void drawFramedPanel(int x, int y, int width, int height, ScaledGraphics graphics) {
        graphics.setColor(fillColor);
        graphics.fillRect(x, y, width, height);

        graphics.setColor(numericTable[4]);
        graphics.drawRect(x - numericTable[5], y - numericTable[5], width + numericTable[0], height + numericTable[0]);
        graphics.setColor(numericTable[20]);
        graphics.drawRect(x - numericTable[1], y - numericTable[1], width + numericTable[1], height + numericTable[1]);
        graphics.setColor(numericTable[21]);
        graphics.drawRect(x, y, width - numericTable[1], height - numericTable[1]);

        if (MainCanvas.touchEnabled) {
            graphics.drawImage(MainCanvas.spriteImages[numericTable[4]], x - numericTable[3], y - numericTable[0], numericTable[18]);
            graphics.drawRegion(MainCanvas.spriteImages[numericTable[4]], numericTable[4], numericTable[4], MainCanvas.spriteWidth, MainCanvas.spriteHeight, numericTable[5], x + width + numericTable[3], y - numericTable[0], LookupTables.stateCount);
            graphics.drawRegion(MainCanvas.spriteImages[numericTable[4]], numericTable[4], numericTable[4], MainCanvas.spriteWidth, MainCanvas.spriteHeight, numericTable[1], x - numericTable[3], y + height + numericTable[0], LookupTables.offsetB);
            graphics.drawRegion(MainCanvas.spriteImages[numericTable[4]], numericTable[4], numericTable[4], MainCanvas.spriteWidth, MainCanvas.spriteHeight, numericTable[0], x + width + numericTable[3], y + height + numericTable[0], LookupTables.offsetC);
            graphics.drawImage(MainCanvas.spriteImages[numericTable[1]], x + width / numericTable[5], y - numericTable[3], LookupTables.rowCount);
        }
    }

    public static void fillHighlight(int x, int y, int width, int height, ScaledGraphics graphics) {
        graphics.setColor(focusColor);
        graphics.fillRect(x, y, width, height);
    }

    /**
     * This matches drawLabeledFrame except that it takes no height and sets no clip, so the text
     * is not confined to the frame.
     */
    public static void drawCompactFrame(ScaledGraphics graphics, boolean selected, int x, int y, int width, int textX, int textY, String text) {
        int top = numericTable[4];

        graphics.setColor(numericTable[4]);
        if (selected) {
            graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[11], numericTable[12], numericTable[13], numericTable[4], x, y, top);
            graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[14], numericTable[12], numericTable[13], numericTable[4], x + width - numericTable[12], y, top);
            graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[15], numericTable[12], numericTable[13], numericTable[4], x + width - numericTable[16], y, top);

            for (int i = numericTable[4]; i < (width - numericTable[16]) / numericTable[12]; i++) {
                graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[15], numericTable[12], numericTable[13], numericTable[4], x + numericTable[12] + i * numericTable[12], y, numericTable[4]);
            }
        } else {
            graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[4], numericTable[12], numericTable[13], numericTable[4], x, y, numericTable[4]);
            graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[17], numericTable[12], numericTable[13], numericTable[4], x + width - numericTable[12], y, numericTable[4]);
            graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[13], numericTable[12], numericTable[13], numericTable[4], x + width - numericTable[16], y, numericTable[4]);

            for (int i = numericTable[4]; i < (width - numericTable[16]) / numericTable[12]; i++) {
                graphics.drawRegion(Assets.frameTiles, numericTable[4], numericTable[13], numericTable[12], numericTable[13], numericTable[4], x + numericTable[12] + i * numericTable[12], y, numericTable[4]);
            }
        }

        BitmapFont.fontOutline.drawText(graphics, text, textX, textY, numericTable[4]);
    }

    /**
     * The table gets length / 4 entries, so up to three trailing characters that do not complete a
     * group are ignored.
     */
    private static void unpackIntTable() {
        int bytecount = encodedTable.length() / 4;
        numericTable = new int[bytecount];

        // 每4个字符组成一个整数
        for (int i = 0; i < numericTable.length; i++) {
            // The four characters of a group are packed big-endian. For example, the characters
            // 0x00, 0x01, 0x02 and 0x03 give 0x00010203, which is 66051.
            numericTable[i] = (
                    (encodedTable.charAt(4 * i) << 24)
                        | (encodedTable.charAt(4 * i + 1) << 16)
                        | (encodedTable.charAt(4 * i + 2) << 8)
                        | (encodedTable.charAt(4 * i + 3))
            );
        }
    }

    /**
     * The two trailing bytes are excluded from decoding and are read as a checksum afterwards.
     */
    private static String decodeBytes(byte[] data) {
        int length = data.length - 2;
        byte[] tempbyte = new byte[length];
        byte[] emptykey = new byte[0];

        for (int i = 0; i < length; i++) {
            byte keyMix = emptykey[(7 * i + 3) & 0x0f];
            byte keyOffset = emptykey[i & 0x0f];
            // Each output byte is masked to 0xff, so the subtraction wraps instead of going
            // negative.
            tempbyte[i] = (byte)((((data[i] & 0xff) ^ i * 13 & 0xff) ^ (keyMix & 0xff)) - (keyOffset & 0xff) & 0xff);
        }

        int checksum = 0;
        // The checksum is a rolling hash with multiplier 31, kept to 16 bits by the mask. For
        // example, bytes 1 and 2 give (0*31+1)*31+2 = 33.
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (tempbyte[i] & 0xff)) & 0xffff;
        }

        // 最后两个字节是校验和
        int expectedChecksum = ((data[length] & 0xff) << 8) | (data[length + 1] & 0xff);
        // A mismatch returns an empty string instead of throwing. The decoded bytes are then
        // discarded.
        if (checksum != expectedChecksum) {
            return "";
        } else {
            try {
                // The bytes are decoded as UTF-8. An encoding failure also yields an empty string.
                return new String(tempbyte, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
