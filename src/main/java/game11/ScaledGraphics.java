/*
 * Wraps a MIDP Graphics so callers work in logical units: each drawing call multiplies positions
 * and sizes by the static scale before forwarding, and origin and image-size queries divide device
 * values back by it. The static initializer first turns the byte payload into a string, then packs
 * that string into intTable, then reads scale from that table, so every instance shares one scale.
 * An instance built with the no-arg constructor has no target until graphics is assigned, and any
 * drawing or origin call before that fails.
 */
package game11;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {

    public Graphics graphics;
    /**
     * Shared by all instances. The division-based methods truncate, so with scale 2 a device value
     * of 5 reads back as 2. A zero scale makes them throw ArithmeticException.
     */
    public static int scale;
    /**
     * One int per four chars of strCache, filled by getInts.
     */
    private static int[] intTable;
    private static String strCache;
    static {
        // Order matters: getInts reads strCache, and scale reads intTable, so these three
        // assignments cannot be reordered.
        strCache = decrypt(encodedStrCache());
        intTable = getInts();
        scale = intTable[2];
        // Every index written below must be less than intTable[3], or the store throws
        // ArrayIndexOutOfBoundsException.
        final char[] chars = new char[intTable[3]];
        chars[intTable[0]] = (char) intTable[4];
        chars[intTable[2]] = (char) intTable[5];
        chars[intTable[6]] = (char) intTable[5];
        chars[intTable[7]] = (char) intTable[8];
        chars[intTable[9]] = (char) intTable[10];
        chars[intTable[11]] = (char) intTable[12];
        chars[intTable[13]] = (char) intTable[12];
        chars[intTable[14]] = (char) intTable[15];
        chars[intTable[16]] = (char) intTable[15];
        chars[intTable[17]] = (char) intTable[18];
        chars[intTable[19]] = (char) intTable[20];
        chars[intTable[21]] = (char) intTable[15];
        chars[intTable[22]] = (char) intTable[23];
        chars[intTable[24]] = (char) intTable[25];
        chars[intTable[26]] = (char) intTable[27];
        chars[intTable[28]] = (char) intTable[29];
        chars[intTable[30]] = (char) intTable[31];
        chars[intTable[32]] = (char) intTable[5];
        chars[intTable[33]] = (char) intTable[34];
        chars[intTable[35]] = (char) intTable[36];
        chars[intTable[37]] = (char) intTable[27];
        chars[intTable[38]] = (char) intTable[29];
        chars[intTable[39]] = (char) intTable[40];
        chars[intTable[41]] = (char) intTable[20];
        chars[intTable[42]] = (char) intTable[25];
        chars[intTable[43]] = (char) intTable[44];
        chars[intTable[45]] = (char) intTable[31];
        chars[intTable[46]] = (char) intTable[47];
        chars[intTable[48]] = (char) intTable[12];
        chars[intTable[49]] = (char) intTable[50];
        chars[intTable[51]] = (char) intTable[8];
        chars[intTable[52]] = (char) intTable[40];
        chars[intTable[53]] = (char) intTable[54];
        chars[intTable[55]] = (char) intTable[15];
        chars[intTable[56]] = (char) intTable[34];
        chars[intTable[57]] = (char) intTable[58];
        chars[intTable[59]] = (char) intTable[25];
        chars[intTable[60]] = (char) intTable[5];
        chars[intTable[61]] = (char) intTable[58];
        chars[intTable[62]] = (char) intTable[5];
        new String(chars);
    }

    public ScaledGraphics(final Graphics g) {
        graphics = g;
    }

    public ScaledGraphics() {}

    public final void translate(final int x, final int y) {
        // Translation is cumulative in the wrapped Graphics. With scale 2, translate(3, 4) from
        // the origin moves the device origin to (6, 8), and getOriginX then reports 3.
        graphics.translate(x * scale, y * scale);
    }

    public final void drawRoundRect(final int x, final int y, final int width, final int height, final int arcWidth,
            final int arcHeight) {
        graphics.drawRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight
                * scale);
    }

    public final void fillRect(final int x, final int y, final int width, final int height) {
        graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
    }

    /**
     * Colour is not a length, so it passes through unscaled.
     */
    public final void setColor(final int rgb) {
        graphics.setColor(rgb);
    }

    public final int getOriginY() {
        // Integer division truncates when the device origin is not a multiple of scale.
        return graphics.getTranslateY() / scale;
    }

    public final void drawArc(final int x, final int y, final int width, final int height, final int startAngle,
            final int arcAngle) {
        // Only the bounding box is scaled. The start and extent angles come from intTable[0] and
        // intTable[1].
        graphics.drawArc(x * scale, y * scale, width * scale, height * scale, intTable[0], intTable[1]);
    }

    public final int getOriginX() {
        return graphics.getTranslateX() / scale;
    }

    public final void setClip(final int x, final int y, final int width, final int height) {
        graphics.setClip(x * scale, y * scale, width * scale, height * scale);
    }

    public static int getImageWidth(final Image image) {
        // Reports the image in logical units. A 45-pixel-wide image at scale 2 gives 22.
        return image.getWidth() / scale;
    }

    public static int getImageHeight(final Image image) {
        return image.getHeight() / scale;
    }

    public final void drawRegion(final Image src, final int x_src, final int y_src, final int width, final int height,
            final int transform, final int x_dest, final int y_dest, final int anchor) {
        // Transform and anchor are flag constants, not lengths, so they are forwarded as given
        // while all source and destination coordinates are scaled.
        graphics.drawRegion(src, x_src * scale, y_src * scale, width * scale, height * scale, transform, x_dest
                * scale, y_dest * scale, anchor);
    }

    public final void drawImage(final Image img, final int x, final int y, final int anchor) {
        graphics.drawImage(img, x * scale, y * scale, anchor);
    }

    public final void drawLine(final int x1, final int y1, final int x2, final int y2) {
        graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
    }

    public final void fillRoundRect(final int x, final int y, final int width, final int height, final int arcWidth,
            final int arcHeight) {
        graphics.fillRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight
                * scale);
    }

    public final void drawRect(final int x, final int y, final int width, final int height) {
        graphics.drawRect(x * scale, y * scale, width * scale, height * scale);
    }

    private static byte[] encodedStrCache() {
        // A new array is built on every call, so decrypt may write to it freely.
        return new byte[] {
                -127, -72, -128, -122, -44, -2, -78, 82, 36, -44,
                12, -32, 60, 18, 79, 106, 81, 104, 112, -2,
                -28, -82, -29, 54, 116, -28, -36, 49, -52, -62,
                127, 65, 33, 24, 32, -10, 52, 94, 19, 86,
                68, -76, -84, -119, -100, -14, -81, -81, -15, -56,
                16, 89, 68, 14, 67, 100, -108, 68, 124, -86,
                -84, -94, -33, 92, -63, -8, -64, -50, -108, 62,
                115, 49, -28, 20, 76, 63, 124, 82, 15, -56,
                -111, -88, -80, -62, -92, -18, -93, -49, 52, 36,
                28, -57, 12, 2, 63, -74, 97, 88, 96, -85,
                -12, -98, -45, 124, 4, -12, -20, 53, -36, 50,
                111, -60, 49, 8, 80, 121, 4, 78, 3, 23,
                84, -124, -68, 99, -20, -30, -97, 21, 1, 56,
                0, 119, 84, 126, 51, 120, -92, 84, -116, -8,
                -68, -110, -49, -127, -47, -24, -16, 115, 100, 46,
                99, 22, -12, 100, 92, -100, 76, 66, -1, -84,
                -95, -104, -96, 112, -76, -34, -109, -61, -60, 52,
                44, -21, 28, 114, 47, 91, 113, 72, -112, 21,
                -60, -114, -61, -16, 20, -60, -4, 54, 44, 34,
                95, -41, 65, 120, 64, 58, 20, -66, -13, -83,
                100, -108, -52, -84, -4, -46, -113, 52, 17, 40,
                48, 105, 36, 110, 35, 90, -76, -92, -100, -70,
                -116, -126, -65, -29, -31, -40, -32, 68, 116, 30,
                83, -9, -124, 116, 108, 11, 92, -78, -17, -114,
                -79, -120, -48, -109, -124, -50, -125, -60, -44, 4,
                60, 10, 51, -112 };
    }

    // Decodes the payload; the last two bytes hold a checksum of the decoded data.
    private static String decrypt(final byte[] bytes) {
        // The last two bytes are kept out of the decoded data for the checksum. An input shorter
        // than two bytes makes this length negative and throws NegativeArraySizeException.
        final byte[] data = new byte[bytes.length - 2];
        final byte[] key = {};
        // Each output byte is the input XORed with the low byte of i * 13 and a key byte chosen by
        // (i * 7 + 3) & 0xF, then reduced by the key byte at i & 0xF. Both key indexes wrap at 16.
        for (int i = 0; i< data.length; i++)
            data[i] = (byte)(((bytes[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF));
        int sum = 0;
        // A base-31 rolling hash kept to 16 bits. For data {1, 2} it goes 1, then 31 * 1 + 2 = 33.
        for (final byte b : data) sum = (31 * sum + (b & 0xFF)) & 0xFFFF;
        // The stored checksum is big-endian: the second-to-last byte is the high half.
        final int checksum = ((bytes[bytes.length - 2] & 0xFF) << 8) | (bytes[bytes.length - 1] & 0xFF);
        // A mismatch yields an empty string instead of an exception, so later readers see no data.
        if (sum != checksum) return "";
        try {
            // The data is decoded as UTF-8. An exception during decoding also yields an empty
            // string.
            return new String(data, 0, data.length, "UTF-8");
        } catch (final Exception e) {
            return "";
        }
    }

    private static int[] getInts() {
        // The length rounds down, so trailing chars beyond a multiple of four are ignored. Ten
        // chars give two ints.
        final int[] intTable = new int[strCache.length() / 4];
        for (int i = 0; i < intTable.length; i++)
            intTable[i] = (strCache.charAt(4 * i) << 24) | (strCache.charAt(4 * i + 1) << 16)
                | (strCache.charAt(4 * i + 2) << 8) | strCache.charAt(4 * i + 3);
        return intTable;
    }
}
