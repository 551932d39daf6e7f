/*
 * Wraps an MIDP Graphics so that callers draw in logical units: each coordinate and size is
 * multiplied by the shared static scale before it reaches the Graphics, and translation offsets
 * and image sizes are divided by it on the way back. Colors, transforms, anchors and arc angles
 * pass through unscaled. The static initializer sets scale from a table of ints that it unpacks
 * from a decoded byte array. So the decoding, the unpacking and the scale assignment must all
 * finish before any drawing or size method is used.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics
{
	/**
	 * The Graphics that receives every call. It stays null after the no-argument constructor, so
	 * any drawing call fails until this field is assigned.
	 */
	public Graphics graphics;
	
	public ScaledGraphics(Graphics graphics)
	{
		this.graphics = graphics;
	}
	
	/**
	 * Leaves graphics unset; the caller must assign the field before drawing.
	 */
	public ScaledGraphics()
	{
		
	}
	
	/**
	 * Graphics.translate adds to the current offset, so repeated calls accumulate, and getOffsetX
	 * and getOffsetY read the total back in logical units.
	 */
	public final void translate(int x, int y)
	{
		graphics.translate(x * ScaledGraphics.scale, y * ScaledGraphics.scale);
	}
	
	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		graphics.drawRoundRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, arcWidth * ScaledGraphics.scale, arcHeight * ScaledGraphics.scale);
	}
	
	public final void fillRect(int x, int y, int width, int height)
	{
		graphics.fillRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale);
	}
	
	public final void setColor(int color)
	{
		graphics.setColor(color);
	}
	
	/**
	 * Ints unpacked from encodedText. Index 2 supplies scale, indices 0 and 1 supply the arc
	 * angles, and the static initializer reads the rest.
	 */
	private static int numbers[];
	
	// Unpacks each group of four chars of the decoded text into one int.
	private static void initNumbers()
	{
		// Integer division drops any trailing one to three chars that do not fill a whole group of
		// four.
		final int len = encodedText.length() / 4;
		numbers = new int[len];
		// The chars are combined big-endian. For example, the chars 0, 0, 1, 2 give (1 << 8) | 2 =
		// 258.
		for (int i = 0; i < len; ++i)
			numbers[i] = (encodedText.charAt(i * 4) << 24) | (encodedText.charAt(i * 4 + 1) << 16) | (encodedText.charAt(i * 4 + 2) << 8) | encodedText.charAt(i * 4 + 3);
	}
	
	public final int getOffsetY()
	{
		// Integer division truncates. With scale 2 and a device offset of 7, the result is 3, so
		// an offset set directly on the Graphics may not round-trip exactly.
		return graphics.getTranslateY() / scale;
	}
	
	// The given angles are ignored; the arc always uses the first two table values.
	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		// The table values go to Graphics.drawArc as degrees, without multiplying by scale.
		graphics.drawArc(x * scale, y * scale, width * scale, height * scale, numbers[0], numbers[1]);
	}
	
	public static int imageWidth(Image image)
	{
		// Converts the image's pixel width to logical units, truncating. A 31-pixel image at scale
		// 2 reports 15.
		return image.getWidth() / scale;
	}

	public static int imageHeight(Image image)
	{
		return image.getHeight() / scale;
	}

	/**
	 * Shared by every instance, so changing it rescales all later calls on all wrappers. The
	 * division-based methods throw ArithmeticException if it is zero.
	 */
	public static int scale;
	
	public final void drawRegion(Image image, int x, int y, int width, int height, int transform, int destX, int destY, int anchor)
	{
		// Both the source rectangle inside the image and the destination point are scaled. This
		// assumes the image was prepared at device resolution.
		graphics.drawRegion(image, x * scale, y * scale, width * scale, height * scale, transform, destX * scale, destY * scale, anchor);
	}
	
	public final void drawImage(Image image, int x, int y, int anchor)
	{
		graphics.drawImage(image, x * scale, y * scale, anchor);
	}
	
	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
	}
	
	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		graphics.fillRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
	}
	
	public final void drawRect(int x, int y, int width, int height)
	{
		graphics.drawRect(x * scale, y * scale, width * scale, height * scale);
	}

	public final int getOffsetX()
	{
		return graphics.getTranslateX() / scale;
	}
	
	public final void setClip(int x, int y, int width, int height)
	{
		graphics.setClip(x * scale, y * scale, width * scale, height * scale);
	}
	
	// Decodes the data bytes and checks them against the 16-bit checksum in the last two bytes.
	private static String decodeString(final byte[] array) {
		// The last two bytes hold the checksum and are excluded from the data. An array shorter
		// than two bytes makes this length negative, and the allocation below throws.
		final int len = array.length - 2;
		final byte[] data = new byte[len];
		final byte[] key = {};
		int i = 0;

		while (i < len) {
			data[i] = (byte) ((((array[i] & 0xff)
							^ ((i * 0x0d) & 0xff)
							^ (key[((i * 0x07) + 3) & 0x0f] & 0xff))
							- (key[i & 0x0f] & 0xff)) & 0xff);
			i++;
		}

		// A 16-bit multiply-by-31 rolling sum over the decoded bytes. For example, the bytes 1 and
		// 2 give 1, then 1 * 31 + 2 = 33.
		int crc = 0;
		short i2 = 0;
		while (i2 < len) {
			crc = ((crc * 0x1f) + (data[i2] & 0xff)) & 0xffff;
			i2++;
		}
		// The stored checksum is read big-endian from the last two bytes. On a mismatch the method
		// returns an empty string instead of throwing.
		if (crc != ((array[len] & 0xff) << 8 | (array[len + 1] & 0xff))) {
			return "";
		}

		try {
			// The data is decoded as UTF-8. An encoding failure also yields an empty string.
			return new String(data, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
	
	private static String encodedText;
	
	private static void initEncodedText() {
		final byte[] array = { (byte) -127, (byte) -72, (byte) -128, (byte) -122, (byte) -44, (byte) -2, (byte) -78, (byte) 82, (byte) 36, (byte) -44, (byte) 12,
				(byte) -32, (byte) 60, (byte) 18, (byte) 79, (byte) 106, (byte) 81, (byte) 104, (byte) 112, (byte) -2, (byte) -28, (byte) -82, (byte) -29, (byte) 54,
				(byte) 116, (byte) -28, (byte) -36, (byte) 49, (byte) -52, (byte) -62, (byte) 127, (byte) 65, (byte) 33, (byte) 24, (byte) 32, (byte) -10, (byte) 52,
				(byte) 94, (byte) 19, (byte) 86, (byte) 68, (byte) -76, (byte) -84, (byte) -119, (byte) -100, (byte) -14, (byte) -81, (byte) -81, (byte) -15, (byte) -56,
				(byte) 16, (byte) 89, (byte) 68, (byte) 14, (byte) 67, (byte) 100, (byte) -108, (byte) 68, (byte) 124, (byte) -86, (byte) -84, (byte) -94, (byte) -33,
				(byte) 92, (byte) -63, (byte) -8, (byte) -64, (byte) -50, (byte) -108, (byte) 62, (byte) 115, (byte) 49, (byte) -28, (byte) 20, (byte) 76, (byte) 63,
				(byte) 124, (byte) 82, (byte) 15, (byte) -56, (byte) -111, (byte) -88, (byte) -80, (byte) -62, (byte) -92, (byte) -18, (byte) -93, (byte) -49,
				(byte) 52, (byte) 36, (byte) 28, (byte) -57, (byte) 12, (byte) 2, (byte) 63, (byte) -74, (byte) 97, (byte) 88, (byte) 96, (byte) -85, (byte) -12,
				(byte) -98, (byte) -45, (byte) 124, (byte) 4, (byte) -12, (byte) -20, (byte) 53, (byte) -36, (byte) 50, (byte) 111, (byte) -60, (byte) 49, (byte) 8,
				(byte) 80, (byte) 121, (byte) 4, (byte) 78, (byte) 3, (byte) 23, (byte) 84, (byte) -124, (byte) -68, (byte) 99, (byte) -20, (byte) -30, (byte) -97,
				(byte) 21, (byte) 1, (byte) 56, (byte) 0, (byte) 119, (byte) 84, (byte) 126, (byte) 51, (byte) 120, (byte) -92, (byte) 84, (byte) -116, (byte) -8,
				(byte) -68, (byte) -110, (byte) -49, (byte) -127, (byte) -47, (byte) -24, (byte) -16, (byte) 115, (byte) 100, (byte) 46, (byte) 99, (byte) 22,
				(byte) -12, (byte) 100, (byte) 92, (byte) -100, (byte) 76, (byte) 66, (byte) -1, (byte) -84, (byte) -95, (byte) -104, (byte) -96, (byte) 112,
				(byte) -76, (byte) -34, (byte) -109, (byte) -61, (byte) -60, (byte) 52, (byte) 44, (byte) -21, (byte) 28, (byte) 114, (byte) 47, (byte) 91, (byte) 113,
				(byte) 72, (byte) -112, (byte) 21, (byte) -60, (byte) -114, (byte) -61, (byte) -16, (byte) 20, (byte) -60, (byte) -4, (byte) 54, (byte) 44, (byte) 34,
				(byte) 95, (byte) -41, (byte) 65, (byte) 120, (byte) 64, (byte) 58, (byte) 20, (byte) -66, (byte) -13, (byte) -83, (byte) 100, (byte) -108, (byte) -52,
				(byte) -84, (byte) -4, (byte) -46, (byte) -113, (byte) 52, (byte) 17, (byte) 40, (byte) 48, (byte) 105, (byte) 36, (byte) 110, (byte) 35, (byte) 90,
				(byte) -76, (byte) -92, (byte) -100, (byte) -70, (byte) -116, (byte) -126, (byte) -65, (byte) -29, (byte) -31, (byte) -40, (byte) -32, (byte) 68,
				(byte) 116, (byte) 30, (byte) 83, (byte) -9, (byte) -124, (byte) 116, (byte) 108, (byte) 11, (byte) 92, (byte) -78, (byte) -17, (byte) -114,
				(byte) -79, (byte) -120, (byte) -48, (byte) -109, (byte) -124, (byte) -50, (byte) -125, (byte) -60, (byte) -44, (byte) 4, (byte) 60, (byte) 10,
				(byte) 51, (byte) -112 };
		// Feeds the inline byte array through decodeString and stores the text for initNumbers.
		encodedText = decodeString(array);
	}
	
	static
	{
		// The order matters: the text must exist before it is unpacked, and the table must exist
		// before scale is read from it. Any exception here surfaces as an
		// ExceptionInInitializerError when the class is first used.
		initEncodedText();
		initNumbers();
		scale = numbers[2];

		// The array length, each target index and each char value come from table entries. An
		// index at or beyond numbers[3] throws during class initialization.
		char[] ca = new char[numbers[3]];
		ca[numbers[0]] = (char)numbers[4];
		ca[numbers[2]] = (char)numbers[5];
		ca[numbers[6]] = (char)numbers[5];
		ca[numbers[7]] = (char)numbers[8];
		ca[numbers[9]] = (char)numbers[10];
		ca[numbers[11]] = (char)numbers[12];
		ca[numbers[13]] = (char)numbers[12];
		ca[numbers[14]] = (char)numbers[15];
		ca[numbers[16]] = (char)numbers[15];
		ca[numbers[17]] = (char)numbers[18];
		ca[numbers[19]] = (char)numbers[20];
		ca[numbers[21]] = (char)numbers[15];
		ca[numbers[22]] = (char)numbers[23];
		ca[numbers[24]] = (char)numbers[25];
		ca[numbers[26]] = (char)numbers[27];
		ca[numbers[28]] = (char)numbers[29];
		ca[numbers[30]] = (char)numbers[31];
		ca[numbers[32]] = (char)numbers[5];
		ca[numbers[33]] = (char)numbers[34];
		ca[numbers[35]] = (char)numbers[36];
		ca[numbers[37]] = (char)numbers[27];
		ca[numbers[38]] = (char)numbers[29];
		ca[numbers[39]] = (char)numbers[40];
		ca[numbers[41]] = (char)numbers[20];
		ca[numbers[42]] = (char)numbers[25];
		ca[numbers[43]] = (char)numbers[44];
		ca[numbers[45]] = (char)numbers[31];
		ca[numbers[46]] = (char)numbers[47];
		ca[numbers[48]] = (char)numbers[12];
		ca[numbers[49]] = (char)numbers[50];
		ca[numbers[51]] = (char)numbers[8];
		ca[numbers[52]] = (char)numbers[40];
		ca[numbers[53]] = (char)numbers[54];
		ca[numbers[55]] = (char)numbers[15];
		ca[numbers[56]] = (char)numbers[34];
		ca[numbers[57]] = (char)numbers[58];
		ca[numbers[59]] = (char)numbers[25];
		ca[numbers[60]] = (char)numbers[5];
		ca[numbers[61]] = (char)numbers[58];
		ca[numbers[62]] = (char)numbers[5];

		new String(ca);
	}
}
