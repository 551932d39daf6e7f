/*
 * Wraps an MIDP Graphics so callers can draw in logical units. The shape, image, clip and
 * translate methods multiply positions and sizes by the shared static scale before calling the
 * device Graphics, and the origin and image-size getters divide by it to map back. The scale is
 * set once when the class loads, from an int table built from a decoded, checksum-verified byte
 * array packed four characters per int. An instance made with the no-argument constructor holds no
 * Graphics until the public field is assigned, so drawing must wait until then.
 */
package game22;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics
{
    /**
     * Shared by all instances and set once during class initialization. The getters divide by it,
     * so a zero scale would make them throw ArithmeticException.
     */
    public static int scale;
    private static String decodeText;
    private static int[] DECODE_TABLE;
    private static int opaqueGuard;
    /**
     * Device-level target of every forwarded call; it stays null after the no-argument
     * constructor.
     */
    public Graphics graphics;
    
    public ScaledGraphics(final Graphics graphics) {
        this.graphics = graphics;
    }
    
    public ScaledGraphics() {
    }
    
    /**
     * The offset is applied in device pixels and builds up across calls; getOriginX and getOriginY
     * read it back in logical units.
     */
    public final void translate(final int x, final int y) {
        this.graphics.translate(x * ScaledGraphics.scale, y * ScaledGraphics.scale);
    }
    
    /**
     * The arc sizes are scaled along with the rectangle, so the corners keep the same proportion
     * at any scale.
     */
    public final void drawRoundRect(final int x, final int y, final int width, final int height, final int arcWidth, final int arcHeight) {
        this.graphics.drawRoundRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, arcWidth * ScaledGraphics.scale, arcHeight * ScaledGraphics.scale);
    }
    
    /**
     * For example, with scale 2, x 3 and width 10 become device x 6 and width 20.
     */
    public final void fillRect(final int x, final int y, final int width, final int height) {
        this.graphics.fillRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale);
    }
    
    /**
     * A colour is not a length, so it is passed through unscaled.
     */
    public final void setColor(final int color) {
        this.graphics.setColor(color);
    }
    
    /**
     * This must run after initDecodeText because it reads the decoded text. The count rounds down,
     * so 10 characters give 2 ints and the last 2 characters are ignored. Text shorter than four
     * characters gives a zero-length table.
     */
    private static void initDecodeTable() {
        final String decodeText = ScaledGraphics.decodeText;
        final int count = decodeText.length() / 4;
        ScaledGraphics.DECODE_TABLE = new int[count];
        // Each int is packed from four consecutive characters, high byte first.
        for (int n = 0; n < count; ++n) {
            ScaledGraphics.DECODE_TABLE[n] = decodeText.charAt(n * 4) << 24 | decodeText.charAt(n * 4 + 1) << 16 | decodeText.charAt(n * 4 + 2) << 8 | decodeText.charAt(n * 4 + 3);
        }
    }
    
    static {
        // The order matters: the text must exist before the table is packed from it, and scale is
        // then read from table entry 2.
        initDecodeText();
        initDecodeTable();
        ScaledGraphics.scale = ScaledGraphics.DECODE_TABLE[2];
        // The array length, the slot positions and the character codes all come from table
        // entries, and several slots reuse one entry, for example entry 5. An index outside the
        // array throws during class initialization, which makes the class unusable.
        final char[] value = new char[ScaledGraphics.DECODE_TABLE[3]];
        value[ScaledGraphics.DECODE_TABLE[0]] = (char)ScaledGraphics.DECODE_TABLE[4];
        value[ScaledGraphics.DECODE_TABLE[2]] = (char)ScaledGraphics.DECODE_TABLE[5];
        value[ScaledGraphics.DECODE_TABLE[6]] = (char)ScaledGraphics.DECODE_TABLE[5];
        value[ScaledGraphics.DECODE_TABLE[7]] = (char)ScaledGraphics.DECODE_TABLE[8];
        value[ScaledGraphics.DECODE_TABLE[9]] = (char)ScaledGraphics.DECODE_TABLE[10];
        value[ScaledGraphics.DECODE_TABLE[11]] = (char)ScaledGraphics.DECODE_TABLE[12];
        value[ScaledGraphics.DECODE_TABLE[13]] = (char)ScaledGraphics.DECODE_TABLE[12];
        value[ScaledGraphics.DECODE_TABLE[14]] = (char)ScaledGraphics.DECODE_TABLE[15];
        value[ScaledGraphics.DECODE_TABLE[16]] = (char)ScaledGraphics.DECODE_TABLE[15];
        value[ScaledGraphics.DECODE_TABLE[17]] = (char)ScaledGraphics.DECODE_TABLE[18];
        value[ScaledGraphics.DECODE_TABLE[19]] = (char)ScaledGraphics.DECODE_TABLE[20];
        value[ScaledGraphics.DECODE_TABLE[21]] = (char)ScaledGraphics.DECODE_TABLE[15];
        value[ScaledGraphics.DECODE_TABLE[22]] = (char)ScaledGraphics.DECODE_TABLE[23];
        value[ScaledGraphics.DECODE_TABLE[24]] = (char)ScaledGraphics.DECODE_TABLE[25];
        value[ScaledGraphics.DECODE_TABLE[26]] = (char)ScaledGraphics.DECODE_TABLE[27];
        value[ScaledGraphics.DECODE_TABLE[28]] = (char)ScaledGraphics.DECODE_TABLE[29];
        value[ScaledGraphics.DECODE_TABLE[30]] = (char)ScaledGraphics.DECODE_TABLE[31];
        value[ScaledGraphics.DECODE_TABLE[32]] = (char)ScaledGraphics.DECODE_TABLE[5];
        value[ScaledGraphics.DECODE_TABLE[33]] = (char)ScaledGraphics.DECODE_TABLE[34];
        value[ScaledGraphics.DECODE_TABLE[35]] = (char)ScaledGraphics.DECODE_TABLE[36];
        value[ScaledGraphics.DECODE_TABLE[37]] = (char)ScaledGraphics.DECODE_TABLE[27];
        value[ScaledGraphics.DECODE_TABLE[38]] = (char)ScaledGraphics.DECODE_TABLE[29];
        value[ScaledGraphics.DECODE_TABLE[39]] = (char)ScaledGraphics.DECODE_TABLE[40];
        value[ScaledGraphics.DECODE_TABLE[41]] = (char)ScaledGraphics.DECODE_TABLE[20];
        value[ScaledGraphics.DECODE_TABLE[42]] = (char)ScaledGraphics.DECODE_TABLE[25];
        value[ScaledGraphics.DECODE_TABLE[43]] = (char)ScaledGraphics.DECODE_TABLE[44];
        value[ScaledGraphics.DECODE_TABLE[45]] = (char)ScaledGraphics.DECODE_TABLE[31];
        value[ScaledGraphics.DECODE_TABLE[46]] = (char)ScaledGraphics.DECODE_TABLE[47];
        value[ScaledGraphics.DECODE_TABLE[48]] = (char)ScaledGraphics.DECODE_TABLE[12];
        value[ScaledGraphics.DECODE_TABLE[49]] = (char)ScaledGraphics.DECODE_TABLE[50];
        value[ScaledGraphics.DECODE_TABLE[51]] = (char)ScaledGraphics.DECODE_TABLE[8];
        value[ScaledGraphics.DECODE_TABLE[52]] = (char)ScaledGraphics.DECODE_TABLE[40];
        value[ScaledGraphics.DECODE_TABLE[53]] = (char)ScaledGraphics.DECODE_TABLE[54];
        value[ScaledGraphics.DECODE_TABLE[55]] = (char)ScaledGraphics.DECODE_TABLE[15];
        value[ScaledGraphics.DECODE_TABLE[56]] = (char)ScaledGraphics.DECODE_TABLE[34];
        value[ScaledGraphics.DECODE_TABLE[57]] = (char)ScaledGraphics.DECODE_TABLE[58];
        value[ScaledGraphics.DECODE_TABLE[59]] = (char)ScaledGraphics.DECODE_TABLE[25];
        value[ScaledGraphics.DECODE_TABLE[60]] = (char)ScaledGraphics.DECODE_TABLE[5];
        value[ScaledGraphics.DECODE_TABLE[61]] = (char)ScaledGraphics.DECODE_TABLE[58];
        value[ScaledGraphics.DECODE_TABLE[62]] = (char)ScaledGraphics.DECODE_TABLE[5];
        new String(value);
    }
    
    /**
     * Integer division truncates. With scale 2, a device offset of 7 reads back as 3, while
     * translate(3) gives 6, which reads back exactly as 3.
     */
    public final int getOriginY() {
        return this.graphics.getTranslateY() / ScaledGraphics.scale;
    }
    
    public final void drawArc(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle) {
        this.graphics.drawArc(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, ScaledGraphics.DECODE_TABLE[0], ScaledGraphics.DECODE_TABLE[1]);
    }
    
    /**
     * Needs no instance, only the shared scale. A 101-pixel-wide image at scale 2 reports 50.
     */
    public static int getImageWidth(final Image image) {
        return image.getWidth() / ScaledGraphics.scale;
    }
    
    /**
     * decodeString returns an empty string when the checksum does not match, and the table is then
     * built from that result.
     */
    private static void initDecodeText() {
        ScaledGraphics.decodeText = decodeString(new byte[] { -127, -72, -128, -122, -44, -2, -78, 82, 36, -44, 12, -32, 60, 18, 79, 106, 81, 104, 112, -2, -28, -82, -29, 54, 116, -28, -36, 49, -52, -62, 127, 65, 33, 24, 32, -10, 52, 94, 19, 86, 68, -76, -84, -119, -100, -14, -81, -81, -15, -56, 16, 89, 68, 14, 67, 100, -108, 68, 124, -86, -84, -94, -33, 92, -63, -8, -64, -50, -108, 62, 115, 49, -28, 20, 76, 63, 124, 82, 15, -56, -111, -88, -80, -62, -92, -18, -93, -49, 52, 36, 28, -57, 12, 2, 63, -74, 97, 88, 96, -85, -12, -98, -45, 124, 4, -12, -20, 53, -36, 50, 111, -60, 49, 8, 80, 121, 4, 78, 3, 23, 84, -124, -68, 99, -20, -30, -97, 21, 1, 56, 0, 119, 84, 126, 51, 120, -92, 84, -116, -8, -68, -110, -49, -127, -47, -24, -16, 115, 100, 46, 99, 22, -12, 100, 92, -100, 76, 66, -1, -84, -95, -104, -96, 112, -76, -34, -109, -61, -60, 52, 44, -21, 28, 114, 47, 91, 113, 72, -112, 21, -60, -114, -61, -16, 20, -60, -4, 54, 44, 34, 95, -41, 65, 120, 64, 58, 20, -66, -13, -83, 100, -108, -52, -84, -4, -46, -113, 52, 17, 40, 48, 105, 36, 110, 35, 90, -76, -92, -100, -70, -116, -126, -65, -29, -31, -40, -32, 68, 116, 30, 83, -9, -124, 116, 108, 11, 92, -78, -17, -114, -79, -120, -48, -109, -124, -50, -125, -60, -44, 4, 60, 10, 51, -112 });
    }
    
    public static int getImageHeight(final Image image) {
        return image.getHeight() / ScaledGraphics.scale;
    }
    
    /**
     * The source rectangle is scaled as well, so the image is expected to be stored at device
     * resolution. Transform and anchor are flags and are passed through unchanged.
     */
    public final void drawRegion(final Image image, final int srcX, final int srcY, final int width, final int height, final int transform, final int destX, final int destY, final int anchor) {
        this.graphics.drawRegion(image, srcX * ScaledGraphics.scale, srcY * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, transform, destX * ScaledGraphics.scale, destY * ScaledGraphics.scale, anchor);
    }
    
    /**
     * Only the position is scaled; the image is drawn at its own pixel size. Use getImageWidth and
     * getImageHeight for its size in logical units.
     */
    public final void drawImage(final Image image, final int x, final int y, final int anchor) {
        this.graphics.drawImage(image, x * ScaledGraphics.scale, y * ScaledGraphics.scale, anchor);
    }
    
    /**
     * Both endpoints are scaled, so a one-unit line spans scale device pixels.
     */
    public final void drawLine(final int x1, final int y1, final int x2, final int y2) {
        this.graphics.drawLine(x1 * ScaledGraphics.scale, y1 * ScaledGraphics.scale, x2 * ScaledGraphics.scale, y2 * ScaledGraphics.scale);
    }
    
    /**
     * Like drawRoundRect, the arc sizes are scaled so the filled corners match the outlined ones.
     */
    public final void fillRoundRect(final int x, final int y, final int width, final int height, final int arcWidth, final int arcHeight) {
        this.graphics.fillRoundRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, arcWidth * ScaledGraphics.scale, arcHeight * ScaledGraphics.scale);
    }
    
    /**
     * MIDP outlines cover width+1 by height+1 pixels, so the outline extends one device pixel, not
     * one logical unit, past the scaled size.
     */
    public final void drawRect(final int x, final int y, final int width, final int height) {
        this.graphics.drawRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale);
    }
    
    // Decrypts the data; the last two bytes hold a 16-bit checksum of the result.
    private static String decodeString(final byte[] array) {
        // The last two bytes are the checksum, so the payload is two bytes shorter than the input.
        // Input shorter than 2 bytes makes the array size negative and throws.
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] key = {};
        // Each byte is XORed with the low byte of its index times 13 and with a key byte, and then
        // another key byte is subtracted.
        for (int n2 = 0; n2 < n; ++n2) {
            array2[n2] = (byte)(((array[n2] & 0xFF ^ (n2 * 13 & 0xFF)) ^ (key[n2 * 7 + 3 & 0xF] & 0xFF)) - (key[n2 & 0xF] & 0xFF));
        }
        // Rolling hash modulo 65536. For payload bytes 1 and 2: 0*31+1 = 1, then 1*31+2 = 33, so
        // the trailer must be 0x00, 0x21.
        int n3 = 0;
        for (int j = 0; j < n; ++j) {
            n3 = (n3 * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        // The stored checksum is read big-endian: the first trailer byte is the high byte.
        if (n3 != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
            return "";
        }
        // The payload is read as UTF-8, and any failure returns an empty string, the same result
        // as a bad checksum.
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Same truncating division as getOriginY, applied to the horizontal offset.
     */
    public final int getOriginX() {
        return this.graphics.getTranslateX() / ScaledGraphics.scale;
    }
    
    /**
     * This replaces the current clip, whereas clipRect below intersects with it.
     */
    public final void setClip(final int x, final int y, final int width, final int height) {
        this.graphics.setClip(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale);
    }

    public static String resourcePath;
    /**
     * This narrows the existing clip to its intersection with the scaled rectangle.
     */
    public void clipRect(int x, int y, int w, int h) {
        this.graphics.clipRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, w * ScaledGraphics.scale, h * ScaledGraphics.scale);
    }
    public void drawImage(Object p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8) {}
}
