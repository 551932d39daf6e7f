/*
 * Drawing calls are forwarded to the held Graphics after each position and size argument is
 * multiplied by the static direction, while colour, transform and anchor values pass through
 * unchanged. The getters divide by direction instead, turning device values back into caller units
 * with integer truncation, so with direction 2 a device translation of 5 reads back as 2. The
 * static initializer decodes the embedded byte table into text, packs that text into the constants
 * array and takes direction from it. All scaling is therefore fixed once the class loads and is
 * shared by every instance.
 */
package game18;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wraps a Graphics and multiplies all coordinates and sizes by a shared scale factor.
 */
public final class ScaledGraphics {

    public ScaledGraphics(Graphics canvas) {
        this.canvas = canvas;
    }

    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        canvas.drawRoundRect(x * direction, y * direction, width * direction, height * direction, arcWidth * direction, arcHeight * direction);
    }

    /**
     * The source rectangle is scaled as well as the destination, so it addresses the image in
     * device pixels, which matches getImageWidth and getImageHeight dividing the image size back
     * down.
     */
    public final void drawRegion(Image image, int xSrc, int ySrc, int widthSrc, int heightSrc, int transform, int xDest, int yDest, int anchor) {
        canvas.drawRegion(image, xSrc * direction, ySrc * direction, widthSrc * direction, heightSrc * direction, transform, xDest * direction, yDest * direction, anchor);
    }

    public final void setColor(int rgb) {
        canvas.setColor(rgb);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        canvas.drawLine(x1 * direction, y1 * direction, x2 * direction, y2 * direction);
    }

    public final void translate(int x, int y) {
        canvas.translate(x * direction, y * direction);
    }

    public final int getTranslateY() {
        return canvas.getTranslateY() / direction;
    }

    public final void setClip(int x, int y, int width, int height) {
        canvas.setClip(x * direction, y * direction, width * direction, height * direction);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        canvas.fillRoundRect(x * direction, y * direction, width * direction, height * direction, arcWidth * direction, arcHeight * direction);
    }

    public final int getTranslateX() {
        return canvas.getTranslateX() / direction;
    }

    public final void drawRect(int x, int y, int width, int height) {
        canvas.drawRect(x * direction, y * direction, width * direction, height * direction);
    }

    public final void fillRect(int x, int y, int width, int height) {
        canvas.fillRect(x * direction, y * direction, width * direction, height * direction);
    }

    /**
     * Reports image size in caller units so it lines up with coordinates that drawImage and
     * drawRegion multiply back up; a zero direction would make this division throw.
     */
    public static int getImageHeight(Image image) {
        return image.getHeight() / direction;
    }

    public static int getImageWidth(Image image) {
        return image.getWidth() / direction;
    }

    // The given angles are ignored; the arc always uses the stored constant angles.
    public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        // The two angles come from constants[0] and constants[1].
        canvas.drawArc(x * direction, y * direction, width * direction, height * direction, constants[0], constants[1]);
    }

    public final void drawImage(Image image, int x, int y, int anchor) {
        canvas.drawImage(image, x * direction, y * direction, anchor);
    }
    
    /**
     * Leaves canvas null, so canvas must be assigned before any drawing method is called.
     */
    public ScaledGraphics() {
    }

    // Packs every four chars of the decoded text into one int.
    private static void initConstants() {
        final String s = encodedText;
        // The integer division drops any characters beyond the last full group of four.
        constants = new int[s.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            // The four chars are shifted by 24, 16, 8 and 0 bits and ORed, so the first char of
            // each group lands in the top byte.
            constants[i] = (s.charAt(i << 2) << 24) | (s.charAt((i << 2) + 1) << 16) | (s.charAt((i << 2) + 2) << 8)
                    | s.charAt((i << 2) + 3);
        }
    }

    private static void initEncoded() {
        byte[] bs = {-127, -72, -128, -122, -44, -2, -78, 82, 36, -44, 12, -32, 60, 18, 79, 106, 81, 104,
            112, -2, -28, -82, -29, 54, 116, -28, -36, 49, -52, -62, 127, 65, 33, 24, 32, -10, 52, 94, 19, 86, 68, -76,
            -84, -119, -100, -14, -81, -81, -15, -56, 16, 89, 68, 14, 67, 100, -108, 68, 124, -86, -84, -94, -33, 92,
            -63, -8, -64, -50, -108, 62, 115, 49, -28, 20, 76, 63, 124, 82, 15, -56, -111, -88, -80, -62, -92, -18,
            -93, -49, 52, 36, 28, -57, 12, 2, 63, -74, 97, 88, 96, -85, -12, -98, -45, 124, 4, -12, -20, 53, -36, 50,
            111, -60, 49, 8, 80, 121, 4, 78, 3, 23, 84, -124, -68, 99, -20, -30, -97, 21, 1, 56, 0, 119, 84, 126, 51,
            120, -92, 84, -116, -8, -68, -110, -49, -127, -47, -24, -16, 115, 100, 46, 99, 22, -12, 100, 92, -100, 76,
            66, -1, -84, -95, -104, -96, 112, -76, -34, -109, -61, -60, 52, 44, -21, 28, 114, 47, 91, 113, 72, -112, 21,
            -60, -114, -61, -16, 20, -60, -4, 54, 44, 34, 95, -41, 65, 120, 64, 58, 20, -66, -13, -83, 100, -108, -52,
            -84, -4, -46, -113, 52, 17, 40, 48, 105, 36, 110, 35, 90, -76, -92, -100, -70, -116, -126, -65, -29, -31,
            -40, -32, 68, 116, 30, 83, -9, -124, 116, 108, 11, 92, -78, -17, -114, -79, -120, -48, -109, -124, -50,
            -125, -60, -44, 4, 60, 10, 51, -112 };
        // Must run before initConstants, which reads encodedText.
        encodedText = decodeText(bs);
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeText(byte[] bs) {
        // The final two bytes are the checksum, not payload.
        final int textLength = bs.length - 2;
        final byte[] result = new byte[textLength];
        final byte[] key = {};
        for (int i = 0; i < textLength; i++) {
            // Each output byte is the input byte XORed with 13*i and with key entry (7i+3) mod 16,
            // then reduced by key entry i mod 16, all wrapped to 8 bits; the & 15 masks make the
            // key indices repeat every sixteen positions.
            result[i] = (byte) (((((bs[i] & 255) ^ ((13 * i) & 255) ^ (key[(7 * i + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255));
        }
        int checksum = 0;
        for (int i = 0; i < textLength; i++) {
            // Rolling hash over the decoded bytes: multiply by 31, add the unsigned byte and keep
            // the low 16 bits.
            checksum = (31 * checksum + (result[i] & 255)) & 65535;
        }
        // The stored checksum is big-endian, with the first trailing byte as the high byte.
        if (checksum != ((bs[textLength] & 255) << 8 | (bs[textLength + 1] & 255))) {
            return "";
        }
        // An encoding failure gives the same empty-string result as a checksum mismatch.
        try {
            return new String(result, 0, textLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public Graphics canvas;
    /**
     * Static, so one factor applies to every instance; the getters divide by it, so it must be
     * non-zero.
     */
    public static int direction;
    private static int guardFlag;
    /**
     * Filled once by initConstants; its entries supply the scale factor, the drawArc angles, and
     * the indices and values for the initializer's character array.
     */
    private static int[] constants;
    private static String encodedText;

    static {
        // Order matters: decoding must fill encodedText before it is packed, and direction is read
        // from the packed table only afterwards.
        initEncoded();
        initConstants();
        ScaledGraphics.direction = constants[2];
        // The array length comes from constants[3], and each following line writes the character
        // from one table entry at the index from another; several positions share the same value
        // entry, and positions never assigned stay as zero chars.
        char[] chars = new char[constants[3]];
        chars[constants[0]] = (char) constants[4];
        chars[constants[2]] = (char) constants[5];
        chars[constants[6]] = (char) constants[5];
        chars[constants[7]] = (char) constants[8];
        chars[constants[9]] = (char) constants[10];
        chars[constants[11]] = (char) constants[12];
        chars[constants[13]] = (char) constants[12];
        chars[constants[14]] = (char) constants[15];
        chars[constants[16]] = (char) constants[15];
        chars[constants[17]] = (char) constants[18];
        chars[constants[19]] = (char) constants[20];
        chars[constants[21]] = (char) constants[15];
        chars[constants[22]] = (char) constants[23];
        chars[constants[24]] = (char) constants[25];
        chars[constants[26]] = (char) constants[27];
        chars[constants[28]] = (char) constants[29];
        chars[constants[30]] = (char) constants[31];
        chars[constants[32]] = (char) constants[5];
        chars[constants[33]] = (char) constants[34];
        chars[constants[35]] = (char) constants[36];
        chars[constants[37]] = (char) constants[27];
        chars[constants[38]] = (char) constants[29];
        chars[constants[39]] = (char) constants[40];
        chars[constants[41]] = (char) constants[20];
        chars[constants[42]] = (char) constants[25];
        chars[constants[43]] = (char) constants[44];
        chars[constants[45]] = (char) constants[31];
        chars[constants[46]] = (char) constants[47];
        chars[constants[48]] = (char) constants[12];
        chars[constants[49]] = (char) constants[50];
        chars[constants[51]] = (char) constants[8];
        chars[constants[52]] = (char) constants[40];
        chars[constants[53]] = (char) constants[54];
        chars[constants[55]] = (char) constants[15];
        chars[constants[56]] = (char) constants[34];
        chars[constants[57]] = (char) constants[58];
        chars[constants[59]] = (char) constants[25];
        chars[constants[60]] = (char) constants[5];
        chars[constants[61]] = (char) constants[58];
        chars[constants[62]] = (char) constants[5];
        // The string is built from the whole array, including any positions left unassigned.
        new String(chars);
    }
    public static String imagePath;
    public static int scale;
}
