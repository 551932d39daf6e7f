/*
 * Wraps an MIDP Graphics so callers draw in logical units: coordinates and sizes are multiplied by
 * scale before they reach Graphics, and translation offsets and image sizes are divided by it on
 * the way back. Colour, anchor and region transform pass through unchanged. The static initializer
 * runs first: initEncodedText decodes a byte table into a string, loadIntTable packs that string
 * into the numbers table, and scale and the other constants are then read from fixed positions in
 * that table.
 */
package game8;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics
{
    /**
     * Filled once by loadIntTable during class initialization; the static block and drawArc read
     * constants from fixed positions in it, so it needs at least 63 entries for the largest index
     * used, 62.
     */
    private static int[] numbers;
    /**
     * Set once by initEncodedText and read only by loadIntTable.
     */
    private static String encodedText;
    /**
     * Public and left null by the no-argument constructor; each instance method dereferences it,
     * so it must be assigned before any drawing or offset call.
     */
    public Graphics graphics;
    /**
     * Public and shared by all instances, so changing it rescales every wrapper at once; a value
     * of zero would make getOffsetX, getOffsetY, imageWidth and imageHeight divide by zero.
     */
    public static int scale;
    private static int guardFlag;
    static {
        initEncodedText();
        loadIntTable();
        ScaledGraphics.scale = ScaledGraphics.numbers[2];
        // Each following line takes one table entry as an index and another as a character; every
        // index must be below numbers[3] or the assignment throws during class initialization.
        final char[] chars = new char[ScaledGraphics.numbers[3]];
        chars[ScaledGraphics.numbers[0]] = (char)ScaledGraphics.numbers[4];
        chars[ScaledGraphics.numbers[2]] = (char)ScaledGraphics.numbers[5];
        chars[ScaledGraphics.numbers[6]] = (char)ScaledGraphics.numbers[5];
        chars[ScaledGraphics.numbers[7]] = (char)ScaledGraphics.numbers[8];
        chars[ScaledGraphics.numbers[9]] = (char)ScaledGraphics.numbers[10];
        chars[ScaledGraphics.numbers[11]] = (char)ScaledGraphics.numbers[12];
        chars[ScaledGraphics.numbers[13]] = (char)ScaledGraphics.numbers[12];
        chars[ScaledGraphics.numbers[14]] = (char)ScaledGraphics.numbers[15];
        chars[ScaledGraphics.numbers[16]] = (char)ScaledGraphics.numbers[15];
        chars[ScaledGraphics.numbers[17]] = (char)ScaledGraphics.numbers[18];
        chars[ScaledGraphics.numbers[19]] = (char)ScaledGraphics.numbers[20];
        chars[ScaledGraphics.numbers[21]] = (char)ScaledGraphics.numbers[15];
        chars[ScaledGraphics.numbers[22]] = (char)ScaledGraphics.numbers[23];
        chars[ScaledGraphics.numbers[24]] = (char)ScaledGraphics.numbers[25];
        chars[ScaledGraphics.numbers[26]] = (char)ScaledGraphics.numbers[27];
        chars[ScaledGraphics.numbers[28]] = (char)ScaledGraphics.numbers[29];
        chars[ScaledGraphics.numbers[30]] = (char)ScaledGraphics.numbers[31];
        chars[ScaledGraphics.numbers[32]] = (char)ScaledGraphics.numbers[5];
        chars[ScaledGraphics.numbers[33]] = (char)ScaledGraphics.numbers[34];
        chars[ScaledGraphics.numbers[35]] = (char)ScaledGraphics.numbers[36];
        chars[ScaledGraphics.numbers[37]] = (char)ScaledGraphics.numbers[27];
        chars[ScaledGraphics.numbers[38]] = (char)ScaledGraphics.numbers[29];
        chars[ScaledGraphics.numbers[39]] = (char)ScaledGraphics.numbers[40];
        chars[ScaledGraphics.numbers[41]] = (char)ScaledGraphics.numbers[20];
        chars[ScaledGraphics.numbers[42]] = (char)ScaledGraphics.numbers[25];
        chars[ScaledGraphics.numbers[43]] = (char)ScaledGraphics.numbers[44];
        chars[ScaledGraphics.numbers[45]] = (char)ScaledGraphics.numbers[31];
        chars[ScaledGraphics.numbers[46]] = (char)ScaledGraphics.numbers[47];
        chars[ScaledGraphics.numbers[48]] = (char)ScaledGraphics.numbers[12];
        chars[ScaledGraphics.numbers[49]] = (char)ScaledGraphics.numbers[50];
        chars[ScaledGraphics.numbers[51]] = (char)ScaledGraphics.numbers[8];
        chars[ScaledGraphics.numbers[52]] = (char)ScaledGraphics.numbers[40];
        chars[ScaledGraphics.numbers[53]] = (char)ScaledGraphics.numbers[54];
        chars[ScaledGraphics.numbers[55]] = (char)ScaledGraphics.numbers[15];
        chars[ScaledGraphics.numbers[56]] = (char)ScaledGraphics.numbers[34];
        chars[ScaledGraphics.numbers[57]] = (char)ScaledGraphics.numbers[58];
        chars[ScaledGraphics.numbers[59]] = (char)ScaledGraphics.numbers[25];
        chars[ScaledGraphics.numbers[60]] = (char)ScaledGraphics.numbers[5];
        chars[ScaledGraphics.numbers[61]] = (char)ScaledGraphics.numbers[58];
        chars[ScaledGraphics.numbers[62]] = (char)ScaledGraphics.numbers[5];
        new String(chars);
    }
    
    
    public final void drawArc(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        // the angles always come from the int table, not from the arguments
        this.graphics.drawArc(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, ScaledGraphics.numbers[0], ScaledGraphics.numbers[1]);
    }
    
    /**
     * MIDP setClip replaces the current clip rather than intersecting with it, and the rectangle
     * is scaled like every other size.
     */
    public final void setClip(final int x, final int y, final int width, final int height) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        this.graphics.setClip(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale);
    }
    
    /**
     * Keeps the given Graphics reference as is, so drawing goes straight to the caller's target.
     */
    public ScaledGraphics(final Graphics graphics) {
        super();
        this.graphics = graphics;
    }
    
    /**
     * With scale 2, drawRect(3, 4, 10, 5) reaches Graphics as drawRect(6, 8, 20, 10).
     */
    public final void drawRect(final int x, final int y, final int width, final int height) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        this.graphics.drawRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale);
    }
    
    /**
     * Graphics.translate adds to the current origin, so repeated calls accumulate in device units;
     * getOffsetX and getOffsetY divide them back.
     */
    public final void translate(final int x, final int y) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        this.graphics.translate(x * ScaledGraphics.scale, y * ScaledGraphics.scale);
    }
    
    /**
     * Integer division truncates toward zero: with scale 2, a device offset of 7 reports 3, so an
     * odd device offset does not round-trip.
     */
    public final int getOffsetY() {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        return this.graphics.getTranslateY() / ScaledGraphics.scale;
    }
    
    /**
     * The source rectangle is scaled as well, so it is given in logical units and the image must
     * be at least scale times as large as the logical region.
     */
    public final void drawRegion(final Image src, final int x_src, final int y_src, final int width, final int height, final int transform, final int x_dest, final int y_dest, final int anchor) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        this.graphics.drawRegion(src, x_src * ScaledGraphics.scale, y_src * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, transform, x_dest * ScaledGraphics.scale, y_dest * ScaledGraphics.scale, anchor);
    }
    
    /**
     * Reports width in logical units, truncated: a 101-pixel image at scale 2 gives 50.
     */
    public static int imageWidth(final Image img) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        return img.getWidth() / ScaledGraphics.scale;
    }
    
    /**
     * The colour is not a coordinate, so it is passed through unscaled.
     */
    public final void setColor(final int RGB) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        this.graphics.setColor(RGB);
    }
    
    /**
     * Leaves graphics null; a caller must assign the public field before drawing.
     */
    public ScaledGraphics() {
        super();
    }
    
    // Packs every four characters of the decoded text into one int.
    private static void loadIntTable() {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        final String raw = ScaledGraphics.encodedText;
        // Integer division drops up to three trailing characters that do not fill a whole entry.
        ScaledGraphics.numbers = new int[raw.length() / 4];
        for (int index = 0; index < ScaledGraphics.numbers.length; ++index) {
            // Each character is shifted into its byte position, so characters 0, 0, 1, 2 give 1 <<
            // 8 | 2 = 258; a character above 0xFF would overlap the byte to its left through the
            // OR.
            ScaledGraphics.numbers[index] = (raw.charAt(index * 4) << 24 | raw.charAt(index * 4 + 1) << 16 | raw.charAt(index * 4 + 2) << 8 | raw.charAt(index * 4 + 3));
        }
    }
    
    /**
     * Only the anchor point is scaled; the image itself is drawn at its own pixel size.
     */
    public final void drawImage(final Image img, final int x, final int y, final int anchor) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        this.graphics.drawImage(img, x * ScaledGraphics.scale, y * ScaledGraphics.scale, anchor);
    }
    
    /**
     * Width and height are scaled with the origin, so the filled area grows by scale squared.
     */
    public final void fillRect(final int x, final int y, final int width, final int height) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        this.graphics.fillRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale);
    }
    
    private static void initEncodedText() {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        final byte[] encoded = { -127, -72, -128, -122, -44, -2, -78, 82, 36, -44, 12, -32, 60, 18, 79, 106, 81, 104, 112, -2, -28, -82, -29, 54, 116, -28, -36, 49, -52, -62, 127, 65, 33, 24, 32, -10, 52, 94, 19, 86, 68, -76, -84, -119, -100, -14, -81, -81, -15, -56, 16, 89, 68, 14, 67, 100, -108, 68, 124, -86, -84, -94, -33, 92, -63, -8, -64, -50, -108, 62, 115, 49, -28, 20, 76, 63, 124, 82, 15, -56, -111, -88, -80, -62, -92, -18, -93, -49, 52, 36, 28, -57, 12, 2, 63, -74, 97, 88, 96, -85, -12, -98, -45, 124, 4, -12, -20, 53, -36, 50, 111, -60, 49, 8, 80, 121, 4, 78, 3, 23, 84, -124, -68, 99, -20, -30, -97, 21, 1, 56, 0, 119, 84, 126, 51, 120, -92, 84, -116, -8, -68, -110, -49, -127, -47, -24, -16, 115, 100, 46, 99, 22, -12, 100, 92, -100, 76, 66, -1, -84, -95, -104, -96, 112, -76, -34, -109, -61, -60, 52, 44, -21, 28, 114, 47, 91, 113, 72, -112, 21, -60, -114, -61, -16, 20, -60, -4, 54, 44, 34, 95, -41, 65, 120, 64, 58, 20, -66, -13, -83, 100, -108, -52, -84, -4, -46, -113, 52, 17, 40, 48, 105, 36, 110, 35, 90, -76, -92, -100, -70, -116, -126, -65, -29, -31, -40, -32, 68, 116, 30, 83, -9, -124, 116, 108, 11, 92, -78, -17, -114, -79, -120, -48, -109, -124, -50, -125, -60, -44, 4, 60, 10, 51, -112 };
        ScaledGraphics.encodedText = decodeText(encoded);
    }
    
    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeText(final byte[] encoded) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        // Every byte but the trailing two is payload; an array shorter than two bytes would give a
        // negative length and throw.
        final int rawLength = encoded.length - 2;
        final byte[] result = new byte[rawLength];
        final byte[] key = new byte[] {};
        for (int i = 0; i < rawLength; ++i) {
            // Java precedence applies each & before each ^, and the subtraction before the final &
            // 0xFF, so a negative difference wraps into 0 to 255. For i = 20, i * 13 is 260,
            // masked to 4.
            result[i] = (byte)((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int cksum = 0;
        for (int i = 0; i < rawLength; ++i) {
            // Rolling hash with base 31 kept to 16 bits at each step: payload bytes 1, 2 give 1 *
            // 31 + 2 = 33.
            cksum = (cksum * 31 + (result[i] & 0xFF) & 0xFFFF);
        }
        // The stored checksum is big-endian: the first trailing byte is the high byte.
        final int expected = ((encoded[rawLength] & 0xFF) << 8) | (encoded[rawLength + 1] & 0xFF);
        if (cksum != expected) {
            return "";
        }
        // A decoding failure also returns the empty string, so callers see the same result as a
        // checksum mismatch.
        try {
            return new String(result, 0, rawLength, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Mirrors getOffsetY for the horizontal axis, with the same truncation.
     */
    public final int getOffsetX() {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        return this.graphics.getTranslateX() / ScaledGraphics.scale;
    }
    
    /**
     * Both endpoints are scaled, so line length grows with scale while stroke width stays one
     * device pixel.
     */
    public final void drawLine(final int x1, final int y1, final int x2, final int y2) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        this.graphics.drawLine(x1 * ScaledGraphics.scale, y1 * ScaledGraphics.scale, x2 * ScaledGraphics.scale, y2 * ScaledGraphics.scale);
    }
    
    /**
     * The corner arc diameters are scaled too, so rounded corners keep their proportion to the
     * rectangle.
     */
    public final void drawRoundRect(final int x, final int y, final int width, final int height, final int arcWidth, final int arcHeight) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        this.graphics.drawRoundRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, arcWidth * ScaledGraphics.scale, arcHeight * ScaledGraphics.scale);
    }
    
    /**
     * Scales the same six values as drawRoundRect, so outline and fill of equal arguments line up.
     */
    public final void fillRoundRect(final int x, final int y, final int width, final int height, final int arcWidth, final int arcHeight) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        this.graphics.fillRoundRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, arcWidth * ScaledGraphics.scale, arcHeight * ScaledGraphics.scale);
    }
    
    /**
     * Reports height in logical units, truncated toward zero like imageWidth.
     */
    public static int imageHeight(final Image img) {
        if (ScaledGraphics.guardFlag != ScaledGraphics.guardFlag) {
        }
        return img.getHeight() / ScaledGraphics.scale;
    }
}
