/*
 * Splits one image into stacked rows of fixed height and draws one row at a time. The constructor
 * precomputes each row's y offset from the image height. drawTile takes a tileWidth by tileHeight
 * region at that offset, starting at the column given by int table entry 0, and passes transform
 * and anchor to ScaledGraphics.drawRegion. Class setup decodes a string and packs it into the int
 * table, which both the constructor and drawTile read.
 */
package game10;

import javax.microedition.lcdui.Image;

public final class TileSheet {
    private int imageHeight;
    // Compared with itself only; the guarded blocks never run.
    private static int opaqueGuard;
    private static int[] intConstants;
    private static String stringConstant;
    private int[] rowOffsets;
    private int rowCount;
    private int tileHeight;
    private int tileWidth;
    private Image image;

    static {
        initStrings();
        initIntConstants();
    }

    public TileSheet(Image image, int tileWidth, int tileHeight) {
        this.image = image;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.imageHeight = image.getHeight();
        // Integer division drops a partial last row: a 100-pixel image with 32-pixel tiles gives 3
        // rows, and the bottom 4 pixels are never drawn. A tileHeight of 0 throws
        // ArithmeticException.
        this.rowCount = imageHeight / tileHeight;
        this.rowOffsets = new int[rowCount];
        // The loop starts at table entry 0; any entries before it keep their default of 0.
        for (int i = intConstants[0]; i < rowCount; i++) {
            // Example: with 32-pixel tiles, row 2 starts at y 64.
            rowOffsets[i] = i * tileHeight;
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = stringConstant;
        int len = s.length() / 4;
        intConstants = new int[len];
        for (int k = 0; k < len; k++) {
            intConstants[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16)
                    | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Four payload bytes plus the two trailing checksum bytes that decodeString reads.
        byte[] bytes = new byte[6];
        bytes[0] = 19;
        bytes[1] = -43;
        bytes[2] = -39;
        bytes[3] = -55;
        stringConstant = decodeString(bytes);
    }

    public final void drawTile(int row, int x, int y, int transform, int anchor, ScaledGraphics graphics) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Rows outside 0 to rowCount-1 are ignored without throwing.
        if (row < 0 || row >= rowCount) {
            return;
        }
        // The width is always tileWidth, so each row draws a single tile-wide strip.
        graphics.drawRegion(image, intConstants[0], rowOffsets[row], tileWidth, tileHeight, transform, x, y, anchor);
    }

    // Decodes the payload; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            // XOR with the index-derived value and one key byte, then subtract a second key byte,
            // keeping the low 8 bits.
            decoded[i] = (byte) ((encoded[i] & 0xff ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0x0f] & 0xff))
                    - (key[i & 0x0f] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
        }
        // The checksum is stored big-endian in the last two bytes.
        int expect = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
        if (checksum != expect) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
