/*
 * Draws onto a MIDP Graphics in logical units: each coordinate and size passed to a drawing method
 * is multiplied by the static scale before delegation, while origin reads and image sizes are
 * divided by it. The static initializer must run three steps in order: decodeConstantData fills
 * constantData, parseConstants turns that text into the constants table, and only then is scale
 * read from the table. Colors, anchors, transforms and the images themselves pass through
 * unscaled.
 */
package game6;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
	/**
	 * Integer table built by parseConstants; it supplies scale and the fixed angles that drawArc
	 * uses.
	 */
	private static int[] constants;
	/**
	 * Text produced by decodeBytes and read once by parseConstants.
	 */
	private static String constantData;
	/**
	 * Multiplier shared by all instances and set once in the static initializer; the getters
	 * divide by it, so a zero value would make them throw ArithmeticException.
	 */
	public static int scale;

	static {
		{
			// Must come first because parseConstants reads constantData.
			decodeConstantData();
		}
		{
			parseConstants();
		}
		// Reads the table, so it must follow parseConstants; if the table has fewer than three
		// entries this index throws and class initialization fails.
		scale = constants[2];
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
		new String(chars);
	}

	/**
	 * Target surface; the no-argument constructor leaves it null, so it must be assigned before
	 * any drawing call or that call throws NullPointerException.
	 */
	public Graphics graphics;

	public ScaledGraphics(Graphics graphics) {
		this.graphics = graphics;
	}

	public ScaledGraphics() {

	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		// With scale 2, drawLine(1, 2, 3, 4) draws from (2, 4) to (6, 8) in device pixels.
		this.graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
	}

	public final void setClip(int x, int y, int width, int height) {
		// The clip is scaled the same way as drawing, so a logical clip rectangle covers exactly
		// the logical area drawn into it.
		this.graphics.setClip(x * scale, y * scale, width * scale, height * scale);
	}

	public final void drawRect(int x, int y, int width, int height) {
		this.graphics.drawRect(x * scale, y * scale, width * scale, height * scale);
	}

	public final void drawImage(Image image, int x, int y, int anchor) {
		// Only the position is scaled; the anchor flags and the image's own pixel size are
		// unchanged.
		this.graphics.drawImage(image, x * scale, y * scale, anchor);
	}

	// The given angles are ignored; the arc always uses the stored constant angles.
	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// The bounding box is scaled like other shapes; the call needs constants to hold at least
		// two entries.
		this.graphics.drawArc(x * scale, y * scale, width * scale, height * scale, constants[0], constants[1]);
	}

	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		// Corner arc sizes are scaled too, so rounded corners keep their proportion to the
		// rectangle.
		this.graphics.fillRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
	}

	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		this.graphics.drawRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
	}

	public final void fillRect(int x, int y, int width, int height) {
		this.graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
	}

	public final int getOriginX() {
		// Converts the device translation back to logical units with integer division, which
		// truncates: a translation of 5 pixels at scale 2 reports 2.
		return graphics.getTranslateX() / scale;
	}

	public final int getOriginY() {
		return graphics.getTranslateY() / scale;
	}

	public final void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
		// Source rectangle and destination are both scaled while transform and anchor pass
		// through; at scale 2 a 16 by 16 logical region reads 32 by 32 source pixels.
		this.graphics.drawRegion(image, srcX * scale, srcY * scale, width * scale, height * scale, transform, x * scale, y * scale, anchor);
	}

	public final void translate(int x, int y) {
		// Scaling here keeps the origin getters consistent: translate(3, 0) at scale 2 moves 6
		// pixels, and from an untranslated surface getOriginX then returns 3.
		this.graphics.translate(x * scale, y * scale);
	}

	public final void setColor(int rgb) {
		// A color is not a coordinate, so the value passes through unscaled.
		this.graphics.setColor(rgb);
	}

	// Decodes the data and verifies it against the trailing two-byte checksum; returns "" on mismatch.
	private static String decodeBytes(byte[] bytes) {
		// The last two bytes hold a big-endian 16-bit checksum, so only the bytes before them are
		// decoded; input shorter than two bytes makes the array size negative and throws.
		int length = bytes.length - 2;
		byte[] buffer = new byte[length];
		byte[] key = new byte[] { };
		for (int i = 0; i < length; i++)
			buffer[i] = (byte) ((bytes[i] & 255 ^ (i * 13) & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
		int checksum = 0;
		// Rolling hash over the decoded bytes, kept to 16 bits by the mask: bytes 1 then 2 give 1,
		// then 1 * 31 + 2 = 33.
		for (int i = 0; i < length; i++)
			checksum = (checksum * 31 + (buffer[i] & 255)) & 65535;
		// The trailing bytes are read high byte first, so 0x00 followed by 0x21 forms 33 and would
		// match the example above.
		if (checksum != ((bytes[length] & 255) << 8 | (bytes[length + 1] & 255)))
			return "";
		try {
			// Decodes the verified bytes as UTF-8; any exception here also yields the empty
			// string.
			return new String(buffer, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static int imageHeight(Image image) {
		// Logical height, truncated: a 33-pixel-tall image at scale 2 reports 16.
		return image.getHeight() / scale;
	}

	public static int imageWidth(Image image) {
		// Logical width with the same truncation as imageHeight.
		return image.getWidth() / scale;
	}

	// Packs every four characters of the decoded data into one int.
	private static void parseConstants() {
		String s = constantData;
		// Characters left over after the last full group of four are dropped: ten characters yield
		// two entries.
		int n = s.length() / 4;
		constants = new int[n];
		for (int j = 0; j < n; ++j) {
			// First character is the highest byte: characters 0, 0, 1, 44 give 256 + 44 = 300; a
			// character above 255 would overlap the bits of the next position.
			constants[j] = ((int)s.charAt(j * 4)) << 24 | ((int)s.charAt(j * 4 + 1)) << 16 | ((int)s.charAt(j * 4 + 2)) << 8 | ((int)s.charAt(j * 4 + 3));
		}
	}
	
	private static void decodeConstantData() {
		byte[] encoded = new byte[] {
				(byte) 0x81, (byte) 0xb8, (byte) 0x80, (byte) 0x86, (byte) 0xd4, (byte) 0xfe, (byte) 0xb2, (byte) 0x52, (byte) 0x24, (byte) 0xd4, (byte) 0x0c, (byte) 0xe0, (byte) 0x3c, (byte) 0x12, (byte) 0x4f, (byte) 0x6a,
				(byte) 0x51, (byte) 0x68, (byte) 0x70, (byte) 0xfe, (byte) 0xe4, (byte) 0xae, (byte) 0xe3, (byte) 0x36, (byte) 0x74, (byte) 0xe4, (byte) 0xdc, (byte) 0x31, (byte) 0xcc, (byte) 0xc2, (byte) 0x7f, (byte) 0x41,
				(byte) 0x21, (byte) 0x18, (byte) 0x20, (byte) 0xf6, (byte) 0x34, (byte) 0x5e, (byte) 0x13, (byte) 0x56, (byte) 0x44, (byte) 0xb4, (byte) 0xac, (byte) 0x89, (byte) 0x9c, (byte) 0xf2, (byte) 0xaf, (byte) 0xaf,
				(byte) 0xf1, (byte) 0xc8, (byte) 0x10, (byte) 0x59, (byte) 0x44, (byte) 0x0e, (byte) 0x43, (byte) 0x64, (byte) 0x94, (byte) 0x44, (byte) 0x7c, (byte) 0xaa, (byte) 0xac, (byte) 0xa2, (byte) 0xdf, (byte) 0x5c,
				(byte) 0xc1, (byte) 0xf8, (byte) 0xc0, (byte) 0xce, (byte) 0x94, (byte) 0x3e, (byte) 0x73, (byte) 0x31, (byte) 0xe4, (byte) 0x14, (byte) 0x4c, (byte) 0x3f, (byte) 0x7c, (byte) 0x52, (byte) 0x0f, (byte) 0xc8,
				(byte) 0x91, (byte) 0xa8, (byte) 0xb0, (byte) 0xc2, (byte) 0xa4, (byte) 0xee, (byte) 0xa3, (byte) 0xcf, (byte) 0x34, (byte) 0x24, (byte) 0x1c, (byte) 0xc7, (byte) 0x0c, (byte) 0x02, (byte) 0x3f, (byte) 0xb6,
				(byte) 0x61, (byte) 0x58, (byte) 0x60, (byte) 0xab, (byte) 0xf4, (byte) 0x9e, (byte) 0xd3, (byte) 0x7c, (byte) 0x04, (byte) 0xf4, (byte) 0xec, (byte) 0x35, (byte) 0xdc, (byte) 0x32, (byte) 0x6f, (byte) 0xc4,
				(byte) 0x31, (byte) 0x08, (byte) 0x50, (byte) 0x79, (byte) 0x04, (byte) 0x4e, (byte) 0x03, (byte) 0x17, (byte) 0x54, (byte) 0x84, (byte) 0xbc, (byte) 0x63, (byte) 0xec, (byte) 0xe2, (byte) 0x9f, (byte) 0x15,
				(byte) 0x01, (byte) 0x38, (byte) 0x00, (byte) 0x77, (byte) 0x54, (byte) 0x7e, (byte) 0x33, (byte) 0x78, (byte) 0xa4, (byte) 0x54, (byte) 0x8c, (byte) 0xf8, (byte) 0xbc, (byte) 0x92, (byte) 0xcf, (byte) 0x81,
				(byte) 0xd1, (byte) 0xe8, (byte) 0xf0, (byte) 0x73, (byte) 0x64, (byte) 0x2e, (byte) 0x63, (byte) 0x16, (byte) 0xf4, (byte) 0x64, (byte) 0x5c, (byte) 0x9c, (byte) 0x4c, (byte) 0x42, (byte) 0xff, (byte) 0xac,
				(byte) 0xa1, (byte) 0x98, (byte) 0xa0, (byte) 0x70, (byte) 0xb4, (byte) 0xde, (byte) 0x93, (byte) 0xc3, (byte) 0xc4, (byte) 0x34, (byte) 0x2c, (byte) 0xeb, (byte) 0x1c, (byte) 0x72, (byte) 0x2f, (byte) 0x5b,
				(byte) 0x71, (byte) 0x48, (byte) 0x90, (byte) 0x15, (byte) 0xc4, (byte) 0x8e, (byte) 0xc3, (byte) 0xf0, (byte) 0x14, (byte) 0xc4, (byte) 0xfc, (byte) 0x36, (byte) 0x2c, (byte) 0x22, (byte) 0x5f, (byte) 0xd7,
				(byte) 0x41, (byte) 0x78, (byte) 0x40, (byte) 0x3a, (byte) 0x14, (byte) 0xbe, (byte) 0xf3, (byte) 0xad, (byte) 0x64, (byte) 0x94, (byte) 0xcc, (byte) 0xac, (byte) 0xfc, (byte) 0xd2, (byte) 0x8f, (byte) 0x34,
				(byte) 0x11, (byte) 0x28, (byte) 0x30, (byte) 0x69, (byte) 0x24, (byte) 0x6e, (byte) 0x23, (byte) 0x5a, (byte) 0xb4, (byte) 0xa4, (byte) 0x9c, (byte) 0xba, (byte) 0x8c, (byte) 0x82, (byte) 0xbf, (byte) 0xe3,
				(byte) 0xe1, (byte) 0xd8, (byte) 0xe0, (byte) 0x44, (byte) 0x74, (byte) 0x1e, (byte) 0x53, (byte) 0xf7, (byte) 0x84, (byte) 0x74, (byte) 0x6c, (byte) 0x0b, (byte) 0x5c, (byte) 0xb2, (byte) 0xef, (byte) 0x8e,
				(byte) 0xb1, (byte) 0x88, (byte) 0xd0, (byte) 0x93, (byte) 0x84, (byte) 0xce, (byte) 0x83, (byte) 0xc4, (byte) 0xd4, (byte) 0x04, (byte) 0x3c, (byte) 0x0a, (byte) 0x33, (byte) 0x90
		};
		// Stores the decoded text for parseConstants, which is why this method must run before it
		// in the static initializer.
		constantData = decodeBytes(encoded);
	}

    public int borderColorB;
    public static int imagePath;
    /**
     * Shares its name with the Graphics method but returns the origin in logical units through
     * getOriginX, not in device pixels.
     */
    public int getTranslateX() {
        return getOriginX();
    }
    /**
     * Vertical counterpart of getTranslateX, with the same truncating division.
     */
    public int getTranslateY() {
        return getOriginY();
    }
}
