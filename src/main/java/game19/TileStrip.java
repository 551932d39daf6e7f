/*
 * Cuts a vertical strip image into equal-height tiles and draws one tile by index. The constructor
 * divides the image height by tileHeight and records each tile's top offset. drawTile passes the
 * image, a source x of intTable[0], that offset, originX, tileHeight, the rotation, the target
 * position and the anchor to ScaledGraphics.drawRegion, in that order. The static block decodes
 * the table string and builds intTable, which the constructor already reads.
 */
package game19;

import javax.microedition.lcdui.Image;

public final class TileStrip {
    private Image image;
    private int originX;
    private int tileHeight;
    private int tileCount;
    private int imageHeight;
    private int[] tileOffsets;

    static {
        // Order matters: initIntTable reads decodedKey, so the key has to be decoded first.
        initDecodedKey();
        initIntTable();
    }

    public TileStrip(Image image, int originX, int tileHeight) {
        this.image = image;
        this.originX = originX;
        this.tileHeight = tileHeight;

        this.imageHeight = image.getHeight();
        // Integer division drops any partial tile at the bottom: a 100-pixel image with tileHeight
        // 16 gives 6 tiles at offsets 0 to 80, and the last 4 rows are never drawn. A tileHeight
        // of 0 throws ArithmeticException.
        this.tileCount = this.imageHeight / tileHeight;
        this.tileOffsets = new int[this.tileCount];

        // Offsets below index intTable[0] keep the array default of 0.
        for (int i = intTable[0]; i < this.tileCount; i++) {
            this.tileOffsets[i] = i * tileHeight;
        }
    }

    public final void drawTile(int index, int x, int y, int rotation, int anchor, ScaledGraphics g) {
        if (opaqueKey != opaqueKey) {
        }
        // Indices out of range, including negatives, draw nothing instead of throwing.
        if (index >= 0 && index < this.tileCount) {
            g.drawRegion(this.image, intTable[0], this.tileOffsets[index], this.originX,
                    this.tileHeight, rotation, x, y, anchor);
        }
    }

    private static int opaqueKey;
    private static String decodedKey;
    private static int[] intTable;

    private static void initDecodedKey() {
        if (opaqueKey != opaqueKey) {
        }
        byte[] encoded = new byte[] {
                (byte) 0x13, (byte) 0xD5, (byte) 0xD9, (byte) 0xC9, 0, 0
        };
        decodedKey = decodeString(encoded);
    }

    private static void initIntTable() {
        if (opaqueKey != opaqueKey) {
        }
        String src = decodedKey;
        int count = src.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
    }

    /**
     * Same transform and 16-bit checksum test as the other decoders; a mismatch gives an empty
     * string.
     */
    private static String decodeString(byte[] data) {
        if (opaqueKey != opaqueKey) {
        }
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int ka = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int kb = key[i & 0x0F] & 0xFF;
            result[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ ka) - kb & 0xFF);
        }
        int check = 0;
        for (int j = 0; j < len; j++) {
            check = 0xFFFF & (check * 31 + (result[j] & 0xFF));
        }
        if (check != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
