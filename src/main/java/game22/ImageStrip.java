/*
 * Draws one horizontal band at a time from a vertical strip image cut into equal-height cells. The
 * constructor records the cell size and precomputes each band's top offset. drawRow copies a band
 * through ScaledGraphics with the caller's transform and anchor. The static block prepares the
 * number table that gives the loop start and the source x.
 */
package game22;

import javax.microedition.lcdui.Image;

public final class ImageStrip {
    private Image image;
    private int cellWidth;
    private int cellHeight;
    private int imageHeight;
    private int rowCount;
    private int[] rowOffsets;
    private static int[] numberTable;
    private static int guardValue;
    private static String stringTable;

    public ImageStrip(Image image, int cellWidth, int cellHeight) {

        this.image = image;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.imageHeight = image.getHeight();
        // Integer division: a 50-pixel image with 16-pixel cells yields 3 rows, and its last 2
        // pixels are never drawn. A cellHeight of zero throws ArithmeticException.
        this.rowCount = imageHeight / cellHeight;
        this.rowOffsets = new int[rowCount];
        // Rows below numberTable[0] keep the default offset of 0.
        for(int i = numberTable[0]; i < rowCount; i++) {
            rowOffsets[i] = i * cellHeight;
        }
    }

    // Decode the string table, then the number table from it
    static {
        // Runs once at class load, before any constructor, so numberTable is ready for every new
        // strip.
        initStrings();
        initNumberTable();
    }

    private static void initNumberTable() {

        String s = stringTable;
        int count = s.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            int b1 = (int) s.charAt(i * 4);
            int b2 = (int) s.charAt(i * 4 + 1);
            int b3 = (int) s.charAt(i * 4 + 2);
            int b4 = (int) s.charAt(i * 4 + 3);
            numberTable[i] = ((b1 << 24) | (b2 << 16) | (b3 << 8) | b4);
        }
    }

    // Init string table (obfuscated strings) - decode from byte array
    private static void initStrings() {

        // Six bytes: four payload bytes followed by the two-byte checksum field.
        byte[] b = new byte[6];
        b[0] = 19;
        b[1] = -0x2b;
        b[2] = -0x27;
        b[3] = -0x37;

        stringTable = decodeString(b);
    }

    public final void drawRow(int row, int x, int y, int transform, int anchor, ScaledGraphics graphics) {
        // Out-of-range rows draw nothing instead of throwing.
        if(row < 0 || row >= rowCount) {
            return;
        }

        // The source x is numberTable[0] and the band is cellWidth by cellHeight. For example, row
        // 2 of 16-pixel cells, when filled by the constructor, reads from y = 32.
        graphics.drawRegion(
            image, numberTable[0], rowOffsets[row], cellWidth, cellHeight, transform, x, y, anchor
        );
    }

    // Decode encoded string bytes to UTF-8 string with checksum validation
    private static String decodeString(byte[] data) {

        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] xorKey = new byte[0]; // XOR key table (empty)

        for (int i = 0; i < len; i++) {
            int b1 = (int) data[i] & 0xFF;
            int b2 = (i * 13) & 0xFF;
            int b3 = (int) xorKey[(i * 7 + 3) & 0x0F] & 0xFF;
            int b4 = ((b1 ^ b2) ^ b3);
            int b5 = (int) xorKey[i & 0x0F] & 0xFF;
            decoded[i] = (byte) (((b4 - b5) & 0xFF) & 0xFF);
        }

        // Calculate checksum
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // The checksum covers the output bytes rather than the input, and wraps at 16 bits.
            int val = (int) decoded[i] & 0xFF;
            checksum = ((checksum * 31) + val) & 0xFFFF;
        }

        // Extract checksum from last 2 bytes
        int b1 = ((int) data[len] & 0xFF) << 8;
        int b2 = (int) data[len + 1] & 0xFF;
        int expectedChecksum = b1 | b2;

        if (checksum != expectedChecksum) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
