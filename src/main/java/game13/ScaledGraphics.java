/*
 * Wraps a MIDP Graphics so callers can draw in logical units: each method multiplies coordinates
 * and sizes by the shared static scale before forwarding them, and the getters divide device
 * values back by it. The static setup fills packedData from a byte array, unpacks it into the int
 * table, and then reads scale and the arc angles from that table. Any instance must have its
 * graphics field set before drawing.
 */
package game13;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
    /**
     * This is shared by every instance and read by every scaling method. The getters and
     * image-size helpers divide by it, so it must not be zero.
     */
    public static int scale;
    public Graphics graphics;
    /**
     * Holds the ints unpacked from packedData. It supplies scale, the drawArc angles and the
     * values used by the static block below.
     */
    private static int[] table;
    private static String packedData;

    static {
        // The order matters: initTable reads packedData, and scale is read from table, so each
        // step needs the one before it.
        initPacked();
        initTable();
        scale = table[2];
        // builds a string from the table whose result is never used
        final char[] charData;
        final char[] array = charData = new char[table[3]];
        charData[table[0]] = (char)table[4];
        charData[table[2]] = (char)table[5];
        array[table[6]] = (char)table[5];
        array[table[7]] = (char)table[8];
        array[table[9]] = (char)table[10];
        array[table[11]] = (char)table[12];
        array[table[13]] = (char)table[12];
        array[table[14]] = (char)table[15];
        array[table[16]] = (char)table[15];
        array[table[17]] = (char)table[18];
        array[table[19]] = (char)table[20];
        array[table[21]] = (char)table[15];
        array[table[22]] = (char)table[23];
        array[table[24]] = (char)table[25];
        array[table[26]] = (char)table[27];
        array[table[28]] = (char)table[29];
        array[table[30]] = (char)table[31];
        array[table[32]] = (char)table[5];
        array[table[33]] = (char)table[34];
        array[table[35]] = (char)table[36];
        array[table[37]] = (char)table[27];
        array[table[38]] = (char)table[29];
        array[table[39]] = (char)table[40];
        array[table[41]] = (char)table[20];
        array[table[42]] = (char)table[25];
        array[table[43]] = (char)table[44];
        array[table[45]] = (char)table[31];
        array[table[46]] = (char)table[47];
        array[table[48]] = (char)table[12];
        array[table[49]] = (char)table[50];
        array[table[51]] = (char)table[8];
        array[table[52]] = (char)table[40];
        array[table[53]] = (char)table[54];
        array[table[55]] = (char)table[15];
        array[table[56]] = (char)table[34];
        array[table[57]] = (char)table[58];
        array[table[59]] = (char)table[25];
        array[table[60]] = (char)table[5];
        array[table[61]] = (char)table[58];
        array[table[62]] = (char)table[5];
        new String(charData);
    }
    
    /**
     * With this constructor graphics stays null until it is assigned, and every drawing call
     * dereferences it.
     */
    public ScaledGraphics() {
        super();
    }
    
    public ScaledGraphics(final Graphics graphics) {
        super();
        this.graphics = graphics;
    }
    
    // the angle arguments are ignored; fixed angles from the table are drawn
    public final void drawArc(int x, int y, int width, int height, final int startAngle, final int arcAngle) {
        // With a scale of 2, drawArc(3, 4, 10, 6, ...) forwards the rectangle (6, 8, 20, 12).
        if (ScaledGraphics.scale != 1) {
            x *= ScaledGraphics.scale;
            y *= ScaledGraphics.scale;
            width *= ScaledGraphics.scale;
            height *= ScaledGraphics.scale;
        }
        this.graphics.drawArc(x, y, width, height, ScaledGraphics.table[0], ScaledGraphics.table[1]);
    }
    
    /**
     * Only the anchor point is scaled. The image is drawn at its own pixel size, and imageWidth
     * and imageHeight report that size divided back into logical units.
     */
    public final void drawImage(final Image image, int x, int y, final int anchor) {
        if (ScaledGraphics.scale != 1) {
            x *= ScaledGraphics.scale;
            y *= ScaledGraphics.scale;
        }
        this.graphics.drawImage(image, x, y, anchor);
    }
    
    public final void drawLine(int x1, int y1, int x2, int y2) {
        if (ScaledGraphics.scale != 1) {
            x1 *= ScaledGraphics.scale;
            y1 *= ScaledGraphics.scale;
            x2 *= ScaledGraphics.scale;
            y2 *= ScaledGraphics.scale;
        }
        this.graphics.drawLine(x1, y1, x2, y2);
    }
    
    public final void drawRect(int x, int y, int width, int height) {
        if (ScaledGraphics.scale != 1) {
            x *= ScaledGraphics.scale;
            y *= ScaledGraphics.scale;
            width *= ScaledGraphics.scale;
            height *= ScaledGraphics.scale;
        }
        this.graphics.drawRect(x, y, width, height);
    }
    
    public final void drawRegion(final Image image, int srcX, int srcY, int srcWidth, int srcHeight, int transform, int destX, int destY, int anchor) {
        // The source region is scaled as well as the destination, so the source values are logical
        // units into an image stored at scale times the size. With scale 2, a source of (5, 0, 8,
        // 8) becomes (10, 0, 16, 16). The transform and anchor pass through unchanged.
        if (ScaledGraphics.scale != 1) {
            destX = destX * ScaledGraphics.scale;
            destY = destY * ScaledGraphics.scale;
            srcX *= ScaledGraphics.scale;
            srcY *= ScaledGraphics.scale;
            srcWidth *= ScaledGraphics.scale;
            srcHeight *= ScaledGraphics.scale;
        }
        this.graphics.drawRegion(image, srcX, srcY, srcWidth, srcHeight, transform, destX, destY, anchor);
    }
    
    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        // The corner arc sizes are scaled with the box so the rounding keeps its proportion.
        if (ScaledGraphics.scale != 1) {
            x *= ScaledGraphics.scale;
            y *= ScaledGraphics.scale;
            width *= ScaledGraphics.scale;
            height *= ScaledGraphics.scale;
            arcWidth *= ScaledGraphics.scale;
            arcHeight *= ScaledGraphics.scale;
        }
        this.graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }
    
    public final void fillRect(int x, int y, int width, int height) {
        if (ScaledGraphics.scale != 1) {
            x *= ScaledGraphics.scale;
            y *= ScaledGraphics.scale;
            width *= ScaledGraphics.scale;
            height *= ScaledGraphics.scale;
        }
        this.graphics.fillRect(x, y, width, height);
    }
    
    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        if (ScaledGraphics.scale != 1) {
            x *= ScaledGraphics.scale;
            y *= ScaledGraphics.scale;
            width *= ScaledGraphics.scale;
            height *= ScaledGraphics.scale;
            arcWidth *= ScaledGraphics.scale;
            arcHeight *= ScaledGraphics.scale;
        }
        this.graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }
    
    public final void setClip(int x, int y, int width, int height) {
        // The clip is set in device pixels after scaling, so it lines up with shapes drawn through
        // the scaled methods.
        if (ScaledGraphics.scale != 1) {
            x *= ScaledGraphics.scale;
            y *= ScaledGraphics.scale;
            width *= ScaledGraphics.scale;
            height *= ScaledGraphics.scale;
        }
        this.graphics.setClip(x, y, width, height);
    }
    
    /**
     * A colour is not a coordinate, so it is forwarded untouched.
     */
    public final void setColor(final int rgb) {
        this.graphics.setColor(rgb);
    }
    
    public final void translate(int x, int y) {
        // This multiplies without the scale-1 check, which gives the same result.
        // Graphics.translate adds to the current origin, so with scale 3, calling translate(2, 0)
        // twice leaves a device offset of 12, which getOffsetX reports as 4.
        x *= ScaledGraphics.scale;
        y *= ScaledGraphics.scale;
        this.graphics.translate(x, y);
    }
    
    private static void initPacked() {
        packedData = decodeString(new byte[] { -127, -72, -128, -122, -44, -2, -78, 82, 36, -44, 12, -32, 60, 18, 79, 106, 81, 104, 112, -2, -28, -82, -29, 54, 116, -28, -36, 49, -52, -62, 127, 65, 33, 24, 32, -10, 52, 94, 19, 86, 68, -76, -84, -119, -100, -14, -81, -81, -15, -56, 16, 89, 68, 14, 67, 100, -108, 68, 124, -86, -84, -94, -33, 92, -63, -8, -64, -50, -108, 62, 115, 49, -28, 20, 76, 63, 124, 82, 15, -56, -111, -88, -80, -62, -92, -18, -93, -49, 52, 36, 28, -57, 12, 2, 63, -74, 97, 88, 96, -85, -12, -98, -45, 124, 4, -12, -20, 53, -36, 50, 111, -60, 49, 8, 80, 121, 4, 78, 3, 23, 84, -124, -68, 99, -20, -30, -97, 21, 1, 56, 0, 119, 84, 126, 51, 120, -92, 84, -116, -8, -68, -110, -49, -127, -47, -24, -16, 115, 100, 46, 99, 22, -12, 100, 92, -100, 76, 66, -1, -84, -95, -104, -96, 112, -76, -34, -109, -61, -60, 52, 44, -21, 28, 114, 47, 91, 113, 72, -112, 21, -60, -114, -61, -16, 20, -60, -4, 54, 44, 34, 95, -41, 65, 120, 64, 58, 20, -66, -13, -83, 100, -108, -52, -84, -4, -46, -113, 52, 17, 40, 48, 105, 36, 110, 35, 90, -76, -92, -100, -70, -116, -126, -65, -29, -31, -40, -32, 68, 116, 30, 83, -9, -124, 116, 108, 11, 92, -78, -17, -114, -79, -120, -48, -109, -124, -50, -125, -60, -44, 4, 60, 10, 51, -112 });
    }
    
    // unpacks four chars per int
    private static void initTable() {
        final String packedData = ScaledGraphics.packedData;
        // Any one to three characters left over after the last full group of four are dropped.
        // With characters 0, 0, 1, 2 an entry becomes 258.
        ScaledGraphics.table = new int[packedData.length() / 4];
        for (int i = 0; i < ScaledGraphics.table.length; ++i) {
            ScaledGraphics.table[i] = (packedData.charAt(i * 4) << 24 | packedData.charAt(i * 4 + 1) << 16 | packedData.charAt(i * 4 + 2) << 8 | packedData.charAt(i * 4 + 3));
        }
    }
    
    // the last two bytes hold a checksum of the decoded text
    private static String decodeString(final byte[] data) {
        // The layout is payload bytes first, then a big-endian 16-bit checksum in the last two
        // bytes. An array shorter than two bytes gives a negative length here.
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with the low byte of i*13 and with the key byte at index
            // (i*7+3)&0xF. Then the key byte at index i&0xF is subtracted, and the result is kept
            // modulo 256.
            decoded[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // This is a base-31 rolling hash cut to 16 bits at each step. For decoded bytes 1 and
            // 2 it gives 1*31+2 = 33.
            checksum = (checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF);
        }
        // A mismatch returns an empty string instead of throwing, so initTable then builds a table
        // with no entries.
        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    public final int getOffsetX() {
        // This converts the device translation back to logical units. Integer division truncates,
        // so with scale 2 a device offset of 5 reports 2.
        return this.graphics.getTranslateX() / ScaledGraphics.scale;
    }
    
    public final int getOffsetY() {
        return this.graphics.getTranslateY() / ScaledGraphics.scale;
    }
    
    /**
     * This is static, so it uses the shared scale and needs no Graphics.
     */
    public static int imageHeight(final Image image) {
        return image.getHeight() / ScaledGraphics.scale;
    }
    
    public static int imageWidth(final Image image) {
        return image.getWidth() / ScaledGraphics.scale;
    }
    /**
     * Unlike getOffsetX, this returns raw device pixels without dividing by scale.
     */
    public int getTranslateX() {
        return graphics.getTranslateX();
    }

    public int getTranslateY() {
        return graphics.getTranslateY();
    }


}
