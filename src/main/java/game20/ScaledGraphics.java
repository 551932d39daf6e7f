/*
 * Wraps an MIDP Graphics so callers can draw in logical units. Each coordinate and size is
 * multiplied by the shared static scale before it reaches the real Graphics, and the offset and
 * image-size queries divide by it to convert back. The scale and the arc angles used by drawArc
 * come from an int table that the static initializer unpacks once, at class load, from a
 * checksummed byte payload.
 */
package game20;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics
{
	/**
	 * Factor from logical units to device pixels, shared by all instances; with scale 2,
	 * fillRect(3, 4, 10, 5) fills the device rectangle at (6, 8) sized 20 by 10. The queries that
	 * divide by it throw ArithmeticException if it is zero.
	 */
	public static int scale;
	
	/**
	 * Target of every drawing call; the no-argument constructor leaves it null, so callers must
	 * assign it before drawing.
	 */
	public Graphics graphics = null;
	
	public ScaledGraphics(Graphics g)
	{
		graphics = g;
	}
	
	public final void translate(int x, int y)
	{
		// Graphics translation accumulates, so scaled logical offsets add up the same way.
		x *= scale;
		y *= scale;
		graphics.translate(x, y);
	}
	
	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		arcWidth *= scale;
		arcHeight *= scale;
		graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}
	
	public final void fillRect(int x, int y, int width, int height)
	{
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		graphics.fillRect(x, y, width, height);
	}
	
	/**
	 * A colour is not a length, so it passes through unscaled.
	 */
	public final void setColor(int RGB)
	{
		graphics.setColor(RGB);
	}
	
	public final int getOffsetY()
	{
		// Integer division truncates, so with scale 3 a device offset of 7 reads back as 2.
		return graphics.getTranslateY()/scale;
	}
	
	// The given angles are ignored; the arc angles come from the packed constants.
	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		// Angles are degrees and are passed to Graphics unscaled.
		graphics.drawArc(x, y, width, height, constants[0], constants[1]);
	}
	
	public static int getImageWidth(Image aImage)
	{
		// Truncates like the offset queries, so an image 7 pixels wide at scale 2 reports 3.
		return aImage.getWidth()/scale;
	}
	
	public static int getImageHeight(Image aImage)
	{
		return aImage.getHeight()/scale;
	}
	
	/**
	 * The source region is scaled too, so source coordinates index the image in device pixels;
	 * transform and anchor pass through because they are flags, not lengths.
	 */
	public final void drawImage(Image img, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor)
	{
		x_dest *= scale;
		y_dest *= scale;
		x_src *= scale;
		y_src *= scale;
		width *= scale;
		height *= scale;
		graphics.drawRegion(img, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
	}
	
	public final void drawImage(Image img, int x, int y, int anchor)
	{
		x *= scale;
		y *= scale;
		graphics.drawImage(img, x, y, anchor);
	}
	
	public final int getOffsetX()
	{
		return graphics.getTranslateX()/scale;
	}
	
	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		x1 *= scale;
		y1 *= scale;
		x2 *= scale;
		y2 *= scale;
		graphics.drawLine(x1, y1, x2, y2);
	}
	
	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		arcWidth *= scale;
		arcHeight *= scale;
		graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}
	
	public final void drawRect(int x, int y, int width, int height)
	{
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		graphics.drawRect(x, y, width, height);
	}
	
	/**
	 * Graphics.setClip replaces the previous clip rather than intersecting it.
	 */
	public final void setClip(int x, int y, int width, int height)
	{
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		graphics.setClip(x, y, width, height);
	}

	// Encoded text from which the constants table is unpacked.
	private static String type;

	private static void initEncodedText() {
		byte[] data = new byte[] {
			-127, -72, -128, -122, -44, -2, -78, 82, 36, -44, 12, -32,
			60, 18, 79, 106, 81, 104, 112, -2, -28, -82, -29, 54,
			116, -28, -36, 49, -52, -62, 127, 65, 33, 24, 32, -10,
			52, 94, 19, 86, 68, -76, -84, -119, -100, -14, -81, -81,
			-15, -56, 16, 89, 68, 14, 67, 100, -108, 68, 124, -86,
			-84, -94, -33, 92, -63, -8, -64, -50, -108, 62, 115, 49,
			-28, 20, 76, 63, 124, 82, 15, -56, -111, -88, -80, -62,
			-92, -18, -93, -49, 52, 36, 28, -57, 12, 2, 63, -74,
			97, 88, 96, -85, -12, -98, -45, 124, 4, -12, -20, 53,
			-36, 50, 111, -60, 49, 8, 80, 121, 4, 78, 3, 23,
			84, -124, -68, 99, -20, -30, -97, 21, 1, 56, 0, 119,
			84, 126, 51, 120, -92, 84, -116, -8, -68, -110, -49, -127,
			-47, -24, -16, 115, 100, 46, 99, 22, -12, 100, 92, -100,
			76, 66, -1, -84, -95, -104, -96, 112, -76, -34, -109, -61,
			-60, 52, 44, -21, 28, 114, 47, 91, 113, 72, -112, 21,
			-60, -114, -61, -16, 20, -60, -4, 54, 44, 34, 95, -41,
			65, 120, 64, 58, 20, -66, -13, -83, 100, -108, -52, -84,
			-4, -46, -113, 52, 17, 40, 48, 105, 36, 110, 35, 90,
			-76, -92, -100, -70, -116, -126, -65, -29, -31, -40, -32, 68,
			116, 30, 83, -9, -124, 116, 108, 11, 92, -78, -17, -114,
			-79, -120, -48, -109, -124, -50, -125, -60, -44, 4, 60, 10,
			51, -112
		};
		// Must run before initConstants, which reads this field.
		type = decodeText(data);
	}

	// Decodes the payload (all but the last two bytes) and verifies it against the
	// trailing 16-bit checksum; returns an empty string on mismatch or failure.
	private static String decodeText(byte[] data) {
		// The last two bytes hold the big-endian checksum, not payload.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int index = 0; index < length; index++) {
			// Each byte is XORed with the low byte of index times 13 and with one key byte, then
			// another key byte is subtracted, keeping only the low eight bits.
			decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int index = 0; index < length; index++) {
			// Rolling hash with multiplier 31, masked to 16 bits at every step so it can match the
			// two checksum bytes.
			checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			// A failed conversion also yields the empty string, so callers see a single failure
			// value.
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static int[] constants;

	// Every four characters of the decoded text form one big-endian int.
	private static void initConstants() {
		String packedConstants = type;
		// Leftover characters are dropped; ten characters yield two ints and ignore the last two.
		int count = packedConstants.length() / 4;
		constants = new int[count];

		for (int index = 0; index < count; index++) {
			// Characters are shifted as full 16-bit values, so only a character below 256 stays in
			// its byte slot; a wider one spills into the neighbouring byte through the OR.
			constants[index] =
					(packedConstants.charAt(index * 4) << 24)
							| (packedConstants.charAt(index * 4 + 1) << 16)
							| (packedConstants.charAt(index * 4 + 2) << 8)
							| packedConstants.charAt(index * 4 + 3);
		}
	}

	public ScaledGraphics() {
	}

	static {
		// Order matters: the text is decoded, then unpacked, and only then can scale be read from
		// the table.
		initEncodedText();
		initConstants();
		scale = constants[2];
		char[] id = new char[constants[3]];

		id[constants[0]] = (char) constants[4];
		id[constants[2]] = (char) constants[5];
		id[constants[6]] = (char) constants[5];
		id[constants[7]] = (char) constants[8];
		id[constants[9]] = (char) constants[10];
		id[constants[11]] = (char) constants[12];
		id[constants[13]] = (char) constants[12];
		id[constants[14]] = (char) constants[15];
		id[constants[16]] = (char) constants[15];
		id[constants[17]] = (char) constants[18];
		id[constants[19]] = (char) constants[20];
		id[constants[21]] = (char) constants[15];
		id[constants[22]] = (char) constants[23];
		id[constants[24]] = (char) constants[25];
		id[constants[26]] = (char) constants[27];
		id[constants[28]] = (char) constants[29];
		id[constants[30]] = (char) constants[31];
		id[constants[32]] = (char) constants[5];
		id[constants[33]] = (char) constants[34];
		id[constants[35]] = (char) constants[36];
		id[constants[37]] = (char) constants[27];
		id[constants[38]] = (char) constants[29];
		id[constants[39]] = (char) constants[40];
		id[constants[41]] = (char) constants[20];
		id[constants[42]] = (char) constants[25];
		id[constants[43]] = (char) constants[44];
		id[constants[45]] = (char) constants[31];
		id[constants[46]] = (char) constants[47];
		id[constants[48]] = (char) constants[12];
		id[constants[49]] = (char) constants[50];
		id[constants[51]] = (char) constants[8];
		id[constants[52]] = (char) constants[40];
		id[constants[53]] = (char) constants[54];
		id[constants[55]] = (char) constants[15];
		id[constants[56]] = (char) constants[34];
		id[constants[57]] = (char) constants[58];
		id[constants[59]] = (char) constants[25];
		id[constants[60]] = (char) constants[5];
		id[constants[61]] = (char) constants[58];
		id[constants[62]] = (char) constants[5];
		new String(id);
	}
}
