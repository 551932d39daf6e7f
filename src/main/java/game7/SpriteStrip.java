/*
 * Splits one image into equal-height horizontal rows and draws a chosen row through
 * ScaledGraphics. The constructor computes how many whole rows fit and caches each row's top
 * offset. drawRow checks the row index, then passes that offset, the stored width value and the
 * row height to drawRegion. The static block decodes the number pool that supplies the source x
 * and the loop start.
 */
package game7;

import javax.microedition.lcdui.Image;

public final class SpriteStrip {
    private Image image;
    /**
     * Counts whole rows only: a 100-pixel image with rowHeight 30 gives 3 rows, and the last 10
     * pixels are never drawn.
     */
    private int rowCount;
    private int originX;
    private int rowHeight;
    private int[] rowOffsets;
    private int imageHeight;
    private static String numberPoolSource;
    private static int[] numberPool;

    static {
        initStrings();
        initNumberPool();
    }

    public SpriteStrip(Image spriteImage, int originX, int rowHeight) {
        this.image = spriteImage;
        this.originX = originX;
        this.rowHeight = rowHeight;
        this.imageHeight = spriteImage.getHeight();
        // rowHeight must be positive, since zero throws ArithmeticException here.
        this.rowCount = this.imageHeight / rowHeight;
        this.rowOffsets = new int[this.rowCount];

        for (int i = numberPool[0]; i < this.rowCount; ++i) {
            // Offsets are i * rowHeight, so row 2 of 30-pixel rows starts at 60.
            this.rowOffsets[i] = i * rowHeight;
        }

    }

    private static void initStrings() {
        byte[] poolData = new byte[6];
        poolData[0] = 19;
        poolData[1] = -43;
        poolData[2] = -39;
        poolData[3] = -55;
        numberPoolSource = decode(poolData);
    }

    // Unpacks four chars of the source string into each int.
    private static void initNumberPool() {
        String source = numberPoolSource;
        int count = source.length() / 4;
        numberPool = new int[count];
        for (int i = 0; i < count; i++) {
            numberPool[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8
                    | source.charAt(i * 4 + 3);
        }
    }

    public final void drawRow(int row, int x, int y, int ox, int oy, ScaledGraphics g) {
        // Out-of-range rows, including negative ones, draw nothing instead of throwing.
        if (row >= 0 && row < this.rowCount) {
            // ox and oy are passed on in a different order from the parameter list: ox between the
            // region size and x, y, and oy last.
            g.drawRegion(this.image, numberPool[0], this.rowOffsets[row], this.originX, this.rowHeight, ox, x, y, oy);
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the result.
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
