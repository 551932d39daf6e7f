/*
 * Draws the game's shared UI chrome: panel fills in palette colors, layered frame borders, text
 * panels, bottom soft-key labels and tiled title bars. Every color, offset, anchor and
 * source-region coordinate comes from constantTable. The static initializer fills that table once
 * by turning an embedded byte array into a string and packing four characters into each int, then
 * copies fixed slots into the public color fields. The drawing methods read GameScreen, World and
 * MenuScreen3 static fields at call time, so those images, sizes and flags must be set before
 * anything is drawn.
 */
package game14;

import javax.microedition.lcdui.Image;

public final class FrameRenderer {
    /**
     * Filled only by decodeConstants during class initialization and indexed by every drawing
     * method; the initializer reads slot 27, so the table must hold at least 28 entries or class
     * loading fails.
     */
    private static int[] constantTable;
    /**
     * Holds the decoded string only long enough for decodeConstants to read it.
     */
    private static String encodedData;
    /**
     * Palette fields are copied from table slots 22 to 27 at class load; they are public and
     * non-final, so a later assignment changes what the fill helpers below paint.
     */
    public static int shadowColor;

    /**
     * Background color used by fillPanelRect and as the fill in drawFramedPanel.
     */
    public static int lightColor;

    /**
     * Fill color read by fillHighlightRect on each call.
     */
    public static int highlightColor;

    /**
     * Fill color read by fillShadowRect on each call.
     */
    public static int darkColor;

    public static int accentColor;

    /**
     * Height of the bottom strip painted by drawFrameEdges.
     */
    public static int scrollBarWidth;

    /**
     * 用面板底色填充矩形。
     */
    public static void fillPanelRect(int x, int y, int w, int h, ScaledGraphics g) {
        g.setColor(lightColor);
        g.fillRect(x, y, w, h);
    }

    /**
     * Outlines a panel without filling it, using three rectangles at different table offsets, each
     * in its own table color. On wide screens it also adds corner pieces: the whole image at the
     * top-left, then three cursor-sized regions of the same image at the other corners, each with
     * a different sixth argument from the table, and a second image centered above the top edge.
     */
    public static void drawFrameBorder(int x, int y, int w, int h, ScaledGraphics g) {
        g.setColor(constantTable[4]);
        // Outer, middle and inner outlines are drawn in that order, and each color is set just
        // before its rectangle because setColor stays in effect.
        g.drawRect(x - constantTable[5], y - constantTable[5], w + constantTable[0], h + constantTable[0]);
        g.setColor(constantTable[20]);
        g.drawRect(x - constantTable[1], y - constantTable[1], w + constantTable[1], h + constantTable[1]);
        g.setColor(constantTable[21]);
        g.drawRect(x, y, w - constantTable[1], h - constantTable[1]);
        // Corner decoration needs GameScreen.loadedImages to hold images at both table indices
        // used below, and cursorWidth and cursorHeight to fit inside the first image.
        if (GameScreen.wideScreen) {
            g.drawImage(GameScreen.loadedImages[constantTable[4]], x - constantTable[3], y - constantTable[0], constantTable[18]);
            g.drawRegion(GameScreen.loadedImages[constantTable[4]], constantTable[4], constantTable[4], GameScreen.cursorWidth, GameScreen.cursorHeight, constantTable[5], x + w + constantTable[3], y - constantTable[0], Anchors.TOP_RIGHT);
            g.drawRegion(GameScreen.loadedImages[constantTable[4]], constantTable[4], constantTable[4], GameScreen.cursorWidth, GameScreen.cursorHeight, constantTable[1], x - constantTable[3], y + h + constantTable[0], Anchors.BOTTOM_LEFT);
            g.drawRegion(GameScreen.loadedImages[constantTable[4]], constantTable[4], constantTable[4], GameScreen.cursorWidth, GameScreen.cursorHeight, constantTable[0], x + w + constantTable[3], y + h + constantTable[0], Anchors.BOTTOM_RIGHT);
            // x + w / table[5] puts this image on the panel's horizontal middle; the bottom-center
            // anchor seats it on the line y − table[3].
            g.drawImage(GameScreen.loadedImages[constantTable[1]], x + w / constantTable[5], y - constantTable[3], Anchors.BOTTOM_HCENTER);
        }
    }

    /**
     * 绘制组件的包围盒。
     */
    public static void drawFramedPanel(int x, int y, int w, int h, ScaledGraphics g) {
        // The fill comes first so the outlines land on top of it; everything after the fill
        // duplicates drawFrameBorder step for step, so a change to one border must be copied into
        // the other.
        g.setColor(lightColor);
        g.fillRect(x, y, w, h);
        g.setColor(constantTable[4]);
        g.drawRect(x - constantTable[5], y - constantTable[5], w + constantTable[0], h + constantTable[0]);
        g.setColor(constantTable[20]);
        g.drawRect(x - constantTable[1], y - constantTable[1], w + constantTable[1], h + constantTable[1]);
        g.setColor(constantTable[21]);
        g.drawRect(x, y, w - constantTable[1], h - constantTable[1]);
        if (GameScreen.wideScreen) {
            g.drawImage(GameScreen.loadedImages[constantTable[4]], x - constantTable[3], y - constantTable[0], constantTable[18]);
            g.drawRegion(GameScreen.loadedImages[constantTable[4]], constantTable[4], constantTable[4], GameScreen.cursorWidth, GameScreen.cursorHeight, constantTable[5], x + w + constantTable[3], y - constantTable[0], Anchors.TOP_RIGHT);
            g.drawRegion(GameScreen.loadedImages[constantTable[4]], constantTable[4], constantTable[4], GameScreen.cursorWidth, GameScreen.cursorHeight, constantTable[1], x - constantTable[3], y + h + constantTable[0], Anchors.BOTTOM_LEFT);
            g.drawRegion(GameScreen.loadedImages[constantTable[4]], constantTable[4], constantTable[4], GameScreen.cursorWidth, GameScreen.cursorHeight, constantTable[0], x + w + constantTable[3], y + h + constantTable[0], Anchors.BOTTOM_RIGHT);
            g.drawImage(GameScreen.loadedImages[constantTable[1]], x + w / constantTable[5], y - constantTable[3], Anchors.BOTTOM_HCENTER);
        }
    }

    static {
        initEncodedData();
        decodeConstants();
        lightColor = constantTable[22];
        darkColor = constantTable[23];
        highlightColor = constantTable[24];
        shadowColor = constantTable[25];
        accentColor = constantTable[26];
        scrollBarWidth = constantTable[27];
    }

    /**
     * Draws a framed panel with text lines centered on its middle column, with an optional image.
     * When the image is given, the panel grows upward by the image height and every text line
     * moves up by the same amount, so the text keeps its place relative to the panel's lower part.
     * lines must be non-null and any number of lines is drawn, with nothing stopping them at h.
     */
    public final void drawTextLines(ScaledGraphics g, int x, int y, int w, int h, String[] lines, Image emoteImage) {
        if (emoteImage == null) {
            drawFramedPanel(x, y, w, h, g);
            int curY = y + constantTable[18] - BitmapFont.titleFont.getGlyphHeight();
            for (int i = constantTable[4]; i < lines.length; i++) {
                BitmapFont.titleFont.drawText(g, lines[i], x + w / constantTable[5], curY, constantTable[5]);
                curY += BitmapFont.titleFont.getGlyphHeight();
            }
        } else {
            // Top moves up by the image height and height grows by the same amount, so the panel's
            // bottom edge stays at y + h.
            drawFramedPanel(x, y - emoteImage.getHeight(), w, h + emoteImage.getHeight(), g);
            // The image is placed from the original y, not from the raised top. For h = 40 and
            // table[5] dividing it into 20, its anchor point is y + 20 − table[3].
            g.drawImage(emoteImage, x + w / constantTable[5], y + h / constantTable[5] - constantTable[3], constantTable[19]);
            int curY = y + constantTable[18] - BitmapFont.titleFont.getGlyphHeight();
            for (int i = constantTable[4]; i < lines.length; i++) {
                BitmapFont.titleFont.drawText(g, lines[i], x + w / constantTable[5], curY - emoteImage.getHeight(), constantTable[5]);
                curY += BitmapFont.titleFont.getGlyphHeight();
            }
        }
    }

    public static void fillShadowRect(int x, int y, int w, int h, ScaledGraphics g) {
        // Uses darkColor as it is at call time, not the value set at class load.
        g.setColor(darkColor);
        g.fillRect(x, y, w, h);
    }

    /**
     * Paints up to three bottom soft keys, where a null widget is skipped. On narrow screens only
     * labels are drawn, and the right key may show its image instead. On wide screens each key
     * with a non-empty label either paints itself or gets a background image, then a centered
     * label. The pressed background appears when MenuScreen3.hitKind matches that key's slot: 0
     * for left, table[1] for center, table[5] for right.
     */
    public static void drawSelectionArrows(ScaledGraphics g, Widget leftBtn, Widget centerBtn, Widget rightBtn) {
        BitmapFont font = GameScreen.wideScreen ? BitmapFont.largeFont : BitmapFont.titleFont;
        // The extra vertical offset for labels depends on the screen mode and is added to every
        // label's y.
        int bottomOffset = GameScreen.wideScreen ? constantTable[0] : constantTable[1];
        if (!GameScreen.wideScreen) {
            if (leftBtn != null) {
                // Label y is measured up from the screen bottom by MenuScreen3.yOffset. With
                // screenHeight 320 and yOffset 30 it is 290 + table[3] + bottomOffset.
                font.drawText(g, leftBtn.text, constantTable[2], GameScreen.screenHeight - MenuScreen3.yOffset + constantTable[3] + bottomOffset, constantTable[4]);
            }
            if (centerBtn != null) {
                font.drawText(g, centerBtn.text, GameScreen.centerX, GameScreen.screenHeight - MenuScreen3.yOffset + constantTable[3] + bottomOffset, constantTable[5]);
            }
            if (rightBtn != null) {
                // A right-key image takes priority over its text and is placed from the raw screen
                // bottom, without yOffset.
                if (rightBtn.image != null) {
                    g.drawImage(rightBtn.image, GameScreen.screenWidth - constantTable[2], GameScreen.screenHeight - constantTable[6], constantTable[7]);
                } else {
                    font.drawText(g, rightBtn.text, GameScreen.screenWidth - constantTable[2], GameScreen.screenHeight - MenuScreen3.yOffset + constantTable[3] + bottomOffset, constantTable[1]);
                }
            }
        } else {
            // A label whose measured width is 0 suppresses this key entirely, background included.
            if (leftBtn != null && font.measureWidth(leftBtn.text) > 0) {
                // Both coordinates must be positive for the widget to paint itself, so a widget
                // placed at x = 0 or y = 0 falls back to the soft-key drawing.
                if (leftBtn.posX > 0 && leftBtn.posY > 0) {
                    leftBtn.paint(g);
                } else {
                    if (MenuScreen3.hitKind == 0) {
                        g.drawImage(World.softKeyPressedImage, constantTable[1], GameScreen.screenHeight - MenuScreen3.yOffset + constantTable[1], constantTable[4]);
                    } else {
                        g.drawImage(World.softKeyImage, constantTable[1], GameScreen.screenHeight - MenuScreen3.yOffset + constantTable[1], constantTable[4]);
                    }
                    font.drawText(g, leftBtn.text, constantTable[8], GameScreen.screenHeight - MenuScreen3.yOffset + constantTable[3] + bottomOffset, constantTable[5]);
                }
            }
            if (centerBtn != null && font.measureWidth(centerBtn.text) > 0) {
                if (centerBtn.posX > 0 && centerBtn.posY > 0) {
                    centerBtn.paint(g);
                } else {
                    if (MenuScreen3.hitKind == constantTable[1]) {
                        g.drawImage(World.softKeyPressedImage, GameScreen.centerX - constantTable[8], GameScreen.screenHeight - MenuScreen3.yOffset + constantTable[1], constantTable[4]);
                    } else {
                        g.drawImage(World.softKeyImage, GameScreen.centerX - constantTable[8], GameScreen.screenHeight - MenuScreen3.yOffset + constantTable[1], constantTable[4]);
                    }
                    font.drawText(g, centerBtn.text, GameScreen.centerX, GameScreen.screenHeight - MenuScreen3.yOffset + constantTable[3] + bottomOffset, constantTable[5]);
                }
            }
            if (rightBtn != null && font.measureWidth(rightBtn.text) > 0) {
                if (rightBtn.posX > 0 && rightBtn.posY > 0) {
                    rightBtn.paint(g);
                } else {
                    if (MenuScreen3.hitKind == constantTable[5]) {
                        g.drawImage(World.softKeyPressedImage, GameScreen.screenWidth - constantTable[9], GameScreen.screenHeight - MenuScreen3.yOffset + constantTable[1], constantTable[4]);
                    } else {
                        g.drawImage(World.softKeyImage, GameScreen.screenWidth - constantTable[9], GameScreen.screenHeight - MenuScreen3.yOffset + constantTable[1], constantTable[4]);
                    }
                    font.drawText(g, rightBtn.text, GameScreen.screenWidth - constantTable[8], GameScreen.screenHeight - MenuScreen3.yOffset + constantTable[3] + bottomOffset, constantTable[5]);
                }
            }
        }
    }

    /**
     * Builds a title bar from World.titleBarImage. It draws a left piece at x and two right-end
     * pieces at x + w − table[12] and x + w − table[16], then tiles the middle with table[12]-wide
     * tiles starting at x + table[12]. shadow only switches which source rows are cut from the
     * image.
     */
    public static void drawTitledPanel(ScaledGraphics g, boolean shadow, int x, int y, int w, int h, int tx, int ty, String title) {
        g.setColor(constantTable[4]);
        if (shadow) {
            g.drawRegion(World.titleBarImage, constantTable[4], constantTable[11], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
            g.drawRegion(World.titleBarImage, constantTable[4], constantTable[14], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[12], y, constantTable[4]);
            g.drawRegion(World.titleBarImage, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[16], y, constantTable[4]);
            // The tile count uses integer division. If w − table[16] is 50 and the tile width is
            // 8, six tiles are drawn and the leftover 2 pixels get no tile.
            for (int i = constantTable[4]; i < (w - constantTable[16]) / constantTable[12]; i++) {
                g.drawRegion(World.titleBarImage, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], x + constantTable[12] + i * constantTable[12], y, constantTable[4]);
            }
        } else {
            g.drawRegion(World.titleBarImage, constantTable[4], constantTable[4], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
            g.drawRegion(World.titleBarImage, constantTable[4], constantTable[17], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[12], y, constantTable[4]);
            g.drawRegion(World.titleBarImage, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[16], y, constantTable[4]);
            for (int i = constantTable[4]; i < (w - constantTable[16]) / constantTable[12]; i++) {
                g.drawRegion(World.titleBarImage, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], x + constantTable[12] + i * constantTable[12], y, constantTable[4]);
            }
        }
        // The clip insets the panel so the title cannot spill past the frame; it is not restored
        // afterwards, so the caller must reset the clip before drawing elsewhere.
        g.setClip(x + constantTable[0], y + constantTable[1], w - constantTable[3], h - constantTable[3]);
        BitmapFont.titleFont.drawText(g, title, tx, ty, constantTable[4]);
    }

    /**
     * Draws the same title bar as drawTitledPanel but sets no clip, so it needs no height and
     * leaves the caller's clip unchanged; the title can run outside the bar.
     */
    public static void drawCompactTitledPanel(ScaledGraphics g, boolean shadow, int x, int y, int w, int tx, int ty, String title) {
        g.setColor(constantTable[4]);
        if (shadow) {
            g.drawRegion(World.titleBarImage, constantTable[4], constantTable[11], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
            g.drawRegion(World.titleBarImage, constantTable[4], constantTable[14], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[12], y, constantTable[4]);
            g.drawRegion(World.titleBarImage, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[16], y, constantTable[4]);
            for (int i = constantTable[4]; i < (w - constantTable[16]) / constantTable[12]; i++) {
                g.drawRegion(World.titleBarImage, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], x + constantTable[12] + i * constantTable[12], y, constantTable[4]);
            }
        } else {
            g.drawRegion(World.titleBarImage, constantTable[4], constantTable[4], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
            g.drawRegion(World.titleBarImage, constantTable[4], constantTable[17], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[12], y, constantTable[4]);
            g.drawRegion(World.titleBarImage, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[16], y, constantTable[4]);
            for (int i = constantTable[4]; i < (w - constantTable[16]) / constantTable[12]; i++) {
                g.drawRegion(World.titleBarImage, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], x + constantTable[12] + i * constantTable[12], y, constantTable[4]);
            }
        }
        BitmapFont.titleFont.drawText(g, title, tx, ty, constantTable[4]);
    }

    public static void drawFrameEdges(ScaledGraphics g) {
        // Only narrow screens get this bottom strip; on wide screens the soft keys draw their own
        // backgrounds.
        if (!GameScreen.wideScreen) {
            g.setColor(constantTable[4]);
            // The strip starts scrollBarWidth above the bottom. With screenHeight 320 and
            // scrollBarWidth 20 it starts at 300 and is 20 + table[1] tall.
            g.fillRect(constantTable[4], GameScreen.screenHeight - scrollBarWidth, GameScreen.screenWidth, scrollBarWidth + constantTable[1]);
            g.setColor(constantTable[10]);
            // A table[1]-tall line in a second color is laid over the strip, table[1] below its
            // top edge.
            g.fillRect(constantTable[4], GameScreen.screenHeight - (scrollBarWidth - constantTable[1]), GameScreen.screenWidth, constantTable[1]);
        }
    }

    /**
     * The final two bytes of the array are the checksum that decodeBytesToString checks against
     * the rest.
     */
    private static void initEncodedData() {
        byte[] data = new byte[]{
                (byte) 0x8a, (byte) 0x00, (byte) 0xc2, (byte) 0x4d, (byte) 0x58, (byte) 0xfe, (byte) 0x12, (byte) 0x50,
                (byte) 0xe7, (byte) 0xbd, (byte) 0x9f, (byte) 0xe2, (byte) 0xfd, (byte) 0xde, (byte) 0x22, (byte) 0xc6,
                (byte) 0x5a, (byte) 0xd0, (byte) 0x32, (byte) 0x98, (byte) 0x68, (byte) 0xae, (byte) 0x42, (byte) 0x21,
                (byte) 0xb7, (byte) 0x8d, (byte) 0x4f, (byte) 0x38, (byte) 0x0d, (byte) 0x0e, (byte) 0x12, (byte) 0x9c,
                (byte) 0x2a, (byte) 0xa0, (byte) 0x62, (byte) 0xcd, (byte) 0xb8, (byte) 0x5e, (byte) 0xb2, (byte) 0x3e,
                (byte) 0x87, (byte) 0x93, (byte) 0x87, (byte) 0x07, (byte) 0xd5, (byte) 0xfc, (byte) 0xba, (byte) 0x62,
                (byte) 0xfa, (byte) 0x70, (byte) 0x03, (byte) 0xf8, (byte) 0xc8, (byte) 0x0e, (byte) 0xdd, (byte) 0xc7,
                (byte) 0x57, (byte) 0x2d, (byte) 0xc2, (byte) 0x95, (byte) 0x6d, (byte) 0x6e, (byte) 0xf4, (byte) 0xbb,
                (byte) 0xca, (byte) 0x40, (byte) 0x82, (byte) 0xa4, (byte) 0x18, (byte) 0x3e, (byte) 0xd2, (byte) 0x49,
                (byte) 0x27, (byte) 0x7d, (byte) 0xdf, (byte) 0x93, (byte) 0xbd, (byte) 0x9e, (byte) 0x62, (byte) 0x36,
                (byte) 0x9a, (byte) 0x10, (byte) 0xf2, (byte) 0x3b, (byte) 0x28, (byte) 0xb1, (byte) 0xb6, (byte) 0x22,
                (byte) 0x5b, (byte) 0x02, (byte) 0x3b, (byte) 0xf5, (byte) 0xb6, (byte) 0x95, (byte) 0xeb, (byte) 0xd2,
                (byte) 0xce, (byte) 0xce, (byte) 0x22, (byte) 0x68, (byte) 0x46, (byte) 0xf0, (byte) 0xa0, (byte) 0x37,
                (byte) 0xc7, (byte) 0x59, (byte) 0x4b, (byte) 0x05, (byte) 0x1d, (byte) 0x23, (byte) 0x5a, (byte) 0xd3,
                (byte) 0x3a, (byte) 0xb0, (byte) 0xcd, (byte) 0x79, (byte) 0xb5, (byte) 0x0d, (byte) 0xe7, (byte) 0x46,
                (byte) 0x97, (byte) 0xed, (byte) 0x2f, (byte) 0x4d, (byte) 0x87, (byte) 0x79,
        };
        encodedData = decodeBytesToString(data);
    }

    /**
     * 解密数据；末尾两个字节为校验和，校验失败时返回空串。
     */
    private static String decodeBytesToString(byte[] data) {
        // All bytes except the last two are payload; those two form the expected checksum.
        int dataLen = data.length - 2;
        byte[] decrypted = new byte[dataLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < dataLen; i++) {
            int b1 = (data[i] & 0xff) ^ ((i * 13) & 0xff);
            int b2 = b1 ^ (key[((i * 7) + 3) & 0x0f] & 0xff);
            int b3 = b2 - (key[i & 0x0f] & 0xff);
            decrypted[i] = (byte) (b3 & 0xff);
        }
        // The checksum multiplies by 31 and adds each decoded byte, keeping 16 bits at every step.
        // The bytes 1 and 2 give 1 and then 33, which must be stored as 0x00, 0x21.
        int cs = 0;
        for (int i = 0; i < dataLen; i++) {
            cs = (cs * 31 + (decrypted[i] & 0xff)) & 0xffff;
        }
        // The stored checksum is big-endian: the high byte comes first.
        int expected = ((data[dataLen] & 0xff) << 8) | (data[dataLen + 1] & 0xff);
        if (cs != expected) return "";
        try {
            // UTF-8 turns a multi-byte sequence into one char, so the string can be shorter than
            // dataLen, and that length sets how many constants are built.
            return new String(decrypted, 0, dataLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * 每四个字符组成一个大端序整数。
     */
    private static void decodeConstants() {
        String data = encodedData;
        // Integer division drops any trailing one to three characters.
        int count = data.length() / 4;
        constantTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Each char is shifted whole, so a char above 0xFF has its bits ORed into its
            // neighbor's. The chars 0, 0, 1, 2 give 0x102, which is 258.
            constantTable[i] = (data.charAt(i * 4) << 24) |
                    (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) |
                    data.charAt(i * 4 + 3);
        }
    }

    /**
     * Uses highlightColor as it is at call time.
     */
    public static void fillHighlightRect(int x, int y, int w, int h, ScaledGraphics g) {
        g.setColor(highlightColor);
        g.fillRect(x, y, w, h);
    }
}
