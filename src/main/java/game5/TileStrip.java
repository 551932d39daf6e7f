/*
 * Splits a vertical strip image into tileCount slices of tileSize rows each and draws one slice at
 * a time through ScaledGraphics.drawRegion. The constructor works out each slice's row offset in
 * advance, and drawTile passes that offset along with originY, tileSize and the caller's
 * transform, position and anchor.
 */
package game5;

import javax.microedition.lcdui.Image;

public final class TileStrip {
    private Image image;
    private int originY;
    private int tileSize;
    private int imageHeight;
    private int tileCount;
    private int[] tileOffsets;
    private static int opaqueSeedTile;
    private static int[] intTable;
    private static String strValue;

    static {
        // Strings are decoded first, because initIntTable reads strValue.
        initStrings();
        initIntTable();
    }

    public TileStrip(Image image, int originY, int tileSize) {
        this.image = image;
        this.originY = originY;
        this.tileSize = tileSize;
        this.imageHeight = image.getHeight();
        // Leftover rows are ignored: height 100 with tileSize 16 gives 6 tiles at offsets 0, 16,
        // up to 80. A tileSize of 0 throws ArithmeticException.
        this.tileCount = this.imageHeight / tileSize;
        this.tileOffsets = new int[this.tileCount];
        // The loop starts at intTable[0]; offsets below that index keep their default of 0.
        for (int i = intTable[0]; i < this.tileCount; i++) {
            this.tileOffsets[i] = i * tileSize;
        }
    }

    // Each int is packed from four consecutive chars of the decoded string.
    private static void initIntTable() {
        String s = strValue;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int j = 0; j < count; j++) {
            intTable[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }
    }

    private static void initStrings() {
        // Four payload bytes followed by the two-byte checksum.
        byte[] data = {19, -43, -39, -55, 0, 0};
        strValue = decodeString(data);
    }

    public final void drawTile(int tileIndex, int x, int y, int transform, int anchor, ScaledGraphics g) {
        // Out-of-range indexes draw nothing instead of throwing.
        if (tileIndex >= 0 && tileIndex < this.tileCount) {
            g.drawRegion(this.image, intTable[0], this.tileOffsets[tileIndex], this.originY, this.tileSize, transform, x, y, anchor);
        }
    }

    // The last two bytes hold a checksum of the decoded text; on mismatch the result is empty.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
        }
        int cs = 0;
        for (int i2 = 0; i2 < len; i2++) {
            cs = (((cs * 31) + (out[i2] & 255)) & 65535);
        }
        if (cs != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }
}
