/*
 * Forwards drawing calls to a wrapped MIDP Graphics, multiplying each coordinate, size and arc
 * dimension by the shared static scale so callers work in logical units. Image size queries and
 * origin getters divide by scale instead, mapping device measurements back to those units. A
 * static initializer decodes a checksummed byte block into a string and unpacks it into an int
 * table. Scale and drawArc's fixed angles come from that table, so it must be built before any
 * method touching scale or numbers runs.
 */
package game5;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Graphics wrapper that multiplies coordinates and sizes by a common scale factor.
 */
public final class ScaledGraphics {
	public Graphics g;
	
	/** Factor applied to coordinates and sizes; image dimensions are divided by it. */
	public static int scale;
	/**
	 * Ints unpacked from packedNumbers; index 2 supplies scale, 0 and 1 the drawArc angles, and
	 * others fill the static initializer's char array.
	 */
	private static int[] numbers;
	
	/**
	 * Text decoded from the byte block in initBytes; it stays null until that runs, so initNumbers
	 * must come after it.
	 */
	private static String packedNumbers;
    
	public ScaledGraphics(Graphics g) {
		this.g = g;
	}
	
	public ScaledGraphics() {}
	
	
	public final void translate(int x,int y) {
		g.translate(x*scale, y*scale);
	}
	
	public final void drawRoundRect(int x, int y, int width, int height,
		int arcWidth, int arcHeight) {
		g.drawRoundRect(x * scale, y * scale, width * scale, height * scale,
			arcWidth * scale, arcHeight * scale);}
	
	
	public final void fillRect(int x,int y,int width,int height) {
		g.fillRect(x*scale,y*scale, width*scale,height*scale );
	}
	
	public final void setColor(int RGB) {
		g.setColor(RGB);
	}
	
	
	/** Unpacks four chars of the decoded string into each int. */
	private static void initNumbers() {
        String numbersString = packedNumbers;
        // Integer division drops any trailing chars that do not complete a group of four.
        numbers = new int[numbersString.length() / 4];
        for (int i = 0; i < numbers.length; i++) {
            // Chars are combined big-endian: for chars 0, 0, 1, 2 the result is (1 << 8) | 2 =
            // 258.
            numbers[i] = (numbersString.charAt(i * 4) << 24)
                    | (numbersString.charAt(i*4 + 1) << 16)
                    | (numbersString.charAt(i*4 + 2) << 8)
                    | (numbersString.charAt(i*4 + 3));
        }
    }

	
	public final int getOriginY() {
		// Dividing the device translation by scale truncates: with a scale of 2, a translation of
		// 7 reads back as 3.
		return g.getTranslateY()/scale;
	}
	
	
	/** The angle arguments are ignored; fixed angles from the number table are used. */
	public final void drawArc(int x, int y,int width,int height, int startAngle, int arcAngle) {
		g.drawArc(x * scale, y * scale, width * scale, height * scale, numbers[ 0 ],
				numbers[ 1 ]);
	}
	
	
	/**
	 * Reports the image width in logical units so it pairs with the multiplied coordinates passed
	 * to drawing calls; scale must be nonzero or this throws ArithmeticException.
	 */
	public static int imageWidth(Image image) {
		return image.getWidth() / scale;
	}
	
	private static void initBytes() {
        packedNumbers = decodeBytes(new byte[] { -127, -72, -128, -122, -44, -2, -78, 82,
				36, -44, 12, -32, 60, 18, 79, 106, 81, 104, 112, -2,
				-28, -82, -29, 54, 116, -28, -36, 49, -52, -62, 127, 65,
				33, 24, 32, -10, 52, 94, 19, 86, 68, -76, -84, -119, -100,
				-14, -81, -81, -15, -56, 16, 89, 68, 14, 67, 100, -108, 68,
				124, -86, -84, -94, -33, 92, -63, -8, -64, -50, -108, 62,
				115, 49, -28, 20, 76, 63, 124, 82, 15, -56, -111, -88,
				-80, -62, -92, -18, -93, -49, 52, 36, 28, -57, 12, 2, 63,
				-74, 97, 88, 96, -85, -12, -98, -45, 124, 4, -12, -20, 53,
				-36, 50, 111, -60, 49, 8, 80, 121, 4, 78, 3, 23, 84, -124,
				-68, 99, -20, -30, -97, 21, 1, 56, 0, 119, 84, 126, 51,
				120, -92, 84, -116, -8, -68, -110, -49, -127, -47, -24,
				-16, 115, 100, 46, 99, 22, -12, 100, 92, -100, 76, 66,
				-1, -84, -95, -104, -96, 112, -76, -34, -109, -61, -60,
				52, 44, -21, 28, 114, 47, 91, 113, 72, -112, 21, -60, -114,
				-61, -16, 20, -60, -4, 54, 44, 34, 95, -41, 65, 120, 64,
				58, 20, -66, -13, -83, 100, -108, -52, -84, -4, -46, -113,
				52, 17, 40, 48, 105, 36, 110, 35, 90, -76, -92, -100, -70,
				-116, -126, -65, -29, -31, -40, -32, 68, 116, 30, 83, -9,
				-124, 116, 108, 11, 92, -78, -17, -114, -79, -120, -48,
				-109, -124, -50, -125, -60, -44, 4, 60, 10, 51, -112 });
    }

	public static int imageHeight(Image image) {
		return image.getHeight() / scale;
	}
	
	
	public final void drawRegion(Image image, int xSrc, int ySrc, int width, int height,
            int transform, int x, int y, int anchor) {
		// Source region and destination are scaled, but transform and anchor are flags and pass
		// through unchanged.
		g.drawRegion(image, xSrc * scale, ySrc * scale, width * scale, height * scale,
		transform, x * scale, y * scale, anchor);
	}

	
	public final void drawImage(Image image,int x,int y,int anchor) {
		// Only the position is scaled; the image is drawn at its own pixel size.
		g.drawImage(image, x*scale, y*scale, anchor);
	}
	
	public final void drawLine(int x1,int y1,int x2,int y2) {
		g.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
	}
	
	
	public final void fillRoundRect(int x, int y, int width, int height,
            int arcWidth, int arcHeight) {
		g.fillRoundRect(x * scale, y * scale, width * scale, height * scale,
		arcWidth * scale, arcHeight * scale);

	}
	
	
	public final void drawRect(int x,int y,int width,int height) {
		g.drawRect( x * scale, y * scale, width * scale, height * scale);
	}
	
	
	/**
	 * Decodes the byte block and checks it against the 16-bit checksum in its
	 * last two bytes; returns an empty string on mismatch or decoding failure.
	 */
	private static String decodeBytes(byte[] a1) {
		// The final two bytes hold the checksum, so only the bytes before them are decoded.
		int length = a1.length - 2;
		byte[] b2 = new byte[length];
		byte[] keys = new byte[] {};
		for (int i1 = 0; i1 < length; ++i1) {
			// Each byte is XORed with its index times 13, then with one key byte, then has another
			// key byte subtracted; both key indexes wrap at 16.
			b2[i1] = (byte) ((((a1[i1] & 0xff) ^ ((i1) * 13 & 0xff))
					^ (keys[(i1 * 7 + 3) & 0xf] & 0xff)) - (keys[i1 & 0xf] & 0xff));
		}
		int c = 0;
		for (int i1 = 0; i1 < length; ++i1) {
			// Rolling hash kept to 16 bits: for decoded bytes 1 then 2, c goes from 0 to 1 to 1 *
			// 31 + 2 = 33.
			c = (c * 31 + (b2[i1] & 0xff)) & 0xffff;
		}
		// The stored checksum is big-endian, so trailing bytes 0x01, 0x02 must match a hash of
		// 258.
		if (c != ((a1[length] & 0xff) << 8 | (a1[length + 1] & 0xff))) {
			return "";
		}
		try {
			String e = new String(b2, 0, length, "UTF-8");
			return e;
		} catch (Exception e) {
		}
		return "";
	}
	
	
	public final int getOriginX() {
		return g.getTranslateX()/scale;
	
	}
	
	public final void setClip(int x,int y, int width,int height) {
		g.setClip(x*scale, y*scale, width*scale, height*scale);
	}


    static {
        // Order matters: initNumbers reads the packedNumbers set by initBytes, and both scale and
        // the char array entries read the numbers built by initNumbers.
        initBytes();
        initNumbers();
    	// Scale is fixed once here for all instances, before any drawing call can multiply by it.
    	scale = numbers[2];
    	// The length comes from numbers[3]; each following line stores one char at a table-given
    	// index, and an index past that length would throw during class initialization.
    	char[] cA = new char[numbers[3]];
    	cA[numbers[0]] = (char) numbers[4];
        cA[numbers[2]] = (char) numbers[5];
        cA[numbers[6]] = (char) numbers[5];
        cA[numbers[7]] = (char) numbers[8];
        cA[numbers[9]] = (char) numbers[10];
        cA[numbers[11]] = (char) numbers[12];
        cA[numbers[13]] = (char) numbers[12];
        cA[numbers[14]] = (char) numbers[15];
        cA[numbers[16]] = (char) numbers[15];
        cA[numbers[17]] = (char) numbers[18];
        cA[numbers[19]] = (char) numbers[20];
        cA[numbers[21]] = (char) numbers[15];
        cA[numbers[22]] = (char) numbers[23];
        cA[numbers[24]] = (char) numbers[25];
        cA[numbers[26]] = (char) numbers[27];
        cA[numbers[28]] = (char) numbers[29];
        cA[numbers[30]] = (char) numbers[31];
        cA[numbers[32]] = (char) numbers[5];
        cA[numbers[33]] = (char) numbers[34];
        cA[numbers[35]] = (char) numbers[36];
        cA[numbers[37]] = (char) numbers[27];
        cA[numbers[38]] = (char) numbers[29];
        cA[numbers[39]] = (char) numbers[40];
        cA[numbers[41]] = (char) numbers[20];
        cA[numbers[42]] = (char) numbers[25];
        cA[numbers[43]] = (char) numbers[44];
        cA[numbers[45]] = (char) numbers[31];
        cA[numbers[46]] = (char) numbers[47];
        cA[numbers[48]] = (char) numbers[12];
        cA[numbers[49]] = (char) numbers[50];
        cA[numbers[51]] = (char) numbers[8];
        cA[numbers[52]] = (char) numbers[40];
        cA[numbers[53]] = (char) numbers[54];
        cA[numbers[55]] = (char) numbers[15];
        cA[numbers[56]] = (char) numbers[34];
        cA[numbers[57]] = (char) numbers[58];
        cA[numbers[59]] = (char) numbers[25];
        cA[numbers[60]] = (char) numbers[5];
        cA[numbers[61]] = (char) numbers[58];
        cA[numbers[62]] = (char) numbers[5];
		new String(cA);
    }

    public Graphics graphics;
    public static int imagePathPrefix;
}
