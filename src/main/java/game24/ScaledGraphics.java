/*
 * Wraps an LCDUI Graphics so drawing code works in logical units. Every coordinate and size is
 * multiplied by the static scale before it reaches the device, and the translate and image-size
 * queries divide by it to get back to logical units. When the class loads, a static initializer
 * decodes an embedded byte array into text, splits that text into a table of ints and reads scale
 * from that table. Instances hold only the target Graphics, which may be supplied later through
 * the public field.
 */
package game24;

public final class ScaledGraphics {
    /**
     * Ints built four chars at a time from text; the static block and drawArc read entries by
     * fixed index.
     */
    private static int[] numTable;
    private static String text;

    /**
     * Multiplier from logical to device pixels, shared by all instances and set once in the static
     * block from numTable[2].
     */
    public static int scale;
    
    static { 
    	// Must run before initIntTable, which reads text, and both must finish before scale is
    	// read from numTable.
    	initEncodedText();
        initIntTable();
        scale = numTable[2];
        // Builds a char buffer whose size, positions and char codes all come from numTable
        // entries, one char per line.
        char[] buf = new char[numTable[3]];
        buf[numTable[0]]=(char)(numTable[4]); 
        buf[numTable[2]]=(char)(numTable[5]); 
        buf[numTable[6]]=(char)(numTable[5]); 
        buf[numTable[7]]=(char)(numTable[8]); 
        buf[numTable[9]]=(char)(numTable[10]);
        buf[numTable[11]]=(char)(numTable[12]);
        buf[numTable[13]]=(char)(numTable[12]);
        buf[numTable[14]]=(char)(numTable[15]);
        buf[numTable[16]]=(char)(numTable[15]);
        buf[numTable[17]]=(char)(numTable[18]);
        buf[numTable[19]]=(char)(numTable[20]);
        buf[numTable[21]]=(char)(numTable[15]);
        buf[numTable[22]]=(char)(numTable[23]);
        buf[numTable[24]]=(char)(numTable[25]);
        buf[numTable[26]]=(char)(numTable[27]);
        buf[numTable[28]]=(char)(numTable[29]);
        buf[numTable[30]]=(char)(numTable[31]);
        buf[numTable[32]]=(char)(numTable[5]); 
        buf[numTable[33]]=(char)(numTable[34]);
        buf[numTable[35]]=(char)(numTable[36]);
        buf[numTable[37]]=(char)(numTable[27]);
        buf[numTable[38]]=(char)(numTable[29]);
        buf[numTable[39]]=(char)(numTable[40]);
        buf[numTable[41]]=(char)(numTable[20]);
        buf[numTable[42]]=(char)(numTable[25]);
        buf[numTable[43]]=(char)(numTable[44]);
        buf[numTable[45]]=(char)(numTable[31]);
        buf[numTable[46]]=(char)(numTable[47]);
        buf[numTable[48]]=(char)(numTable[12]);
        buf[numTable[49]]=(char)(numTable[50]);
        buf[numTable[51]]=(char)(numTable[8]); 
        buf[numTable[52]]=(char)(numTable[40]);
        buf[numTable[53]]=(char)(numTable[54]);
        buf[numTable[55]]=(char)(numTable[15]);
        buf[numTable[56]]=(char)(numTable[34]);
        buf[numTable[57]]=(char)(numTable[58]);
        buf[numTable[59]]=(char)(numTable[25]);
        buf[numTable[60]]=(char)(numTable[5]); 
        buf[numTable[61]]=(char)(numTable[58]);
        buf[numTable[62]]=(char)(numTable[5]); 
        new String(buf);
    }
    public javax.microedition.lcdui.Graphics graphics;

    private static int opaqueGuard;
    public ScaledGraphics(javax.microedition.lcdui.Graphics graphics2) {
        graphics = graphics2;
    }
    /**
     * Leaves graphics null; every drawing method and translate query dereferences it, so the
     * public field must be assigned before use.
     */
    public ScaledGraphics() {
    }
    public final void translate(int x, int y) {
        // Only the arguments are scaled, so at scale 2, translate(3, 4) moves the device origin by
        // 6 and 8.
        graphics.translate(x * scale, y * scale);
    }
    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth,
                         int arcHeight) {
        graphics.drawRoundRect(x * scale, y * scale, width * scale,
                               height * scale, arcWidth * scale, arcHeight * scale);
    }
    public final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
    }
    /**
     * A color is a packed value, not a length, so it passes through unscaled.
     */
    public final void setColor(int i) {
        graphics.setColor(i);
    }
    // Every four chars of the decoded text form one big-endian int.
    private static void initIntTable() {
        String t = text;
        // Integer division drops trailing chars that don't fill a group of four; chars with codes
        // 0, 0, 1, 2 give 0x0102 = 258.
        int len = t.length() / 4;
        numTable = new int[len];
        for (int i = 0; i < len; i++) {
            numTable[i] = (t.charAt(4*i)<<24) | (t.charAt(4*i+1)<<16)
                    | (t.charAt(4*i+2)<<8) | t.charAt(4*i+3);
        }
    }
    public final int getTranslateY() {
        // Converts back to logical units with truncation, so a device offset of 7 at scale 2 reads
        // as 3.
        return graphics.getTranslateY() / scale;
    }
    public final void drawArc(int x, int y, int width, int height, int startAngle,
                         int arcAngle) {
        graphics.drawArc(x * scale, y * scale, width * scale, height * scale,
                         numTable[0], numTable[1]);
    }
    public static int getImageWidth(
            javax.microedition.lcdui.Image image) {
        // Static because it needs only the image and scale; a 50-pixel-wide image at scale 2
        // reports 25 logical units.
        return image.getWidth() / scale;
    }
    private static void initEncodedText() { 
 		byte[] enc = new byte[]{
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
 			60, 10, 51, -112};
		// text must be set here before initIntTable runs; an empty result leaves numTable with no
		// entries.
		text = decodeText(enc); 
	}
    public static int getImageHeight(javax.microedition.lcdui.Image image) {
        return image.getHeight() / scale;
    }
    public final void drawRegion(javax.microedition.lcdui.Image image, int srcX,
                         int srcY, int width, int height, int transform,
                         int destX, int destY, int anchor) {
        // Transform and anchor are flags, so only the source rectangle, the size and the
        // destination point are scaled.
        graphics.drawRegion(image,
                            srcX * scale, srcY * scale,
                            width * scale, height * scale,
                            transform, destX * scale, destY * scale, anchor);
    }
    public final void drawImage(
            javax.microedition.lcdui.Image image, int x, int y,
            int anchor) {
        graphics.drawImage(image, x * scale, y * scale, anchor);
    }
    public final void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
    }
    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth,
                        int arcHeight) {
        graphics.fillRoundRect(x * scale, y * scale, width * scale,
                               height * scale, arcWidth * scale, arcHeight * scale);
    }
    public final void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x * scale, y * scale, width * scale, height * scale);
    }
    // Decodes the data; the last two bytes are a checksum of the decoded bytes.
    private static String decodeText(byte[] data) {
        // The final two bytes hold the checksum, so only the bytes before them are decoded.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each output byte mixes the input byte with its position (i * 13) and with key
            // entries picked by i, masking each term to 8 bits so the result wraps into one byte.
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash over the unsigned output bytes, kept to 16 bits; for bytes 1 and 2 it
            // gives 1, then 1 * 31 + 2 = 33.
            sum = sum * 31 + (out[i] & 0xff) & 0xffff;
        }
        // Compares against the trailing pair read big-endian; any mismatch yields an empty string
        // rather than partial text.
        if (sum != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff)) {
            return "";
        }
        try {
            // A failure to build the UTF-8 string is also reported as an empty string.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    public final int getTranslateX() {
        return graphics.getTranslateX() / scale;
    }
    public final void setClip(int x, int y, int width, int height) {
        // The clip rectangle is scaled like any other shape, so it lines up with shapes drawn in
        // the same logical units.
        graphics.setClip(x * scale, y * scale, width * scale, height * scale);
    }
}
