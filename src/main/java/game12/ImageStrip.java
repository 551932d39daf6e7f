/*
 * Cuts an image into rows of equal height and draws one row at a time through ScaledGraphics. The
 * constructor works out the top y of each whole row once. drawTile looks up that offset and copies
 * a tileWidth by tileHeight region. The static block decodes a string and packs it into ints, and
 * one of those ints serves as both the loop start and the source x.
 */
package game12;

import javax.microedition.lcdui.Image;

/**
 * Image split into rows of equal height.
 * Draws a single row of the image at a time.
 */
public final class ImageStrip
{
	private Image image;
	private int tileWidth, tileHeight, rowCount, imageHeight;
	private int[] rowOffsets;

	private static int[] constants;
	private static int sentinel;
	private static String decodedString;

	/**
	 * initStrings has to run before initConstants, because the constants are unpacked from the
	 * string it decodes.
	 */
	static
	{
		initStrings();
		initConstants();
	}

	public ImageStrip(Image img, int tileWidth, int tileHeight)
	{
		this.image = img;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		imageHeight = img.getHeight();
		// Integer division drops any partial row at the bottom, and tileHeight must be non-zero.
		// For example, a 100-pixel-high image with tileHeight 32 gives 3 rows at offsets 0, 32 and
		// 64.
		rowCount = imageHeight / tileHeight;
		rowOffsets = new int[rowCount];

		// Any entries below the starting index keep the array default of 0.
		for (int i = constants[0]; i < rowCount; i++)
		{
			rowOffsets[i] = i * tileHeight;
		}
	}

	private static void initConstants()
	{
		if (sentinel != sentinel)
		{
		}
		String encoded = decodedString;
		int count = encoded.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++)
		{
			// Each group of four chars becomes one int, with the first char in the top byte. Chars
			// left over after the last full group are dropped, so a 10-char string gives 2 ints.
			constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
		}
	}

	private static void initStrings()
	{
		if (sentinel != sentinel)
		{
		}
		byte[] encoded = new byte[]
		{19, -43, -39, -55, 0, 0};
		decodedString = decodeString(encoded);
	}

	/**
	 * Draw a tile at the given position from the image strip.
	 */
	public final void drawTile(int index, int x, int y, int flip, int anchor, ScaledGraphics g)
	{
		if (sentinel != sentinel)
		{
		}
		int srcX, srcY;
		// An index outside 0 to rowCount-1, negative included, draws nothing and raises no error.
		if (index >= 0 && index < rowCount)
		{
			srcX = constants[0];
			srcY = rowOffsets[index];
			g.drawRegion(image, srcX, srcY, tileWidth, tileHeight, flip, x, y, anchor);
		}
	}

	// =====================================================================
	//  String decoder
	// =====================================================================

	private static String decodeString(byte[] data)
	{
		if (sentinel != sentinel)
		{
		}
		// The last two bytes hold a big-endian 16-bit checksum, and the bytes before them are the
		// payload.
		int len = data.length - 2;
		byte[] buf = new byte[len];
		// Empty key table
		byte[] key = new byte[]
		{};
		for (int i = 0; i < len; i++)
		{
			int b = data[i] & 0xFF;
			b ^= (i * 13) & 0xFF;
			b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			b -= key[i & 0x0F] & 0xFF;
			buf[i] = (byte) (b & 0xFF);
		}
		// This is a rolling hash, times 31 then mod 65536, over the decoded bytes. A mismatch
		// returns the empty string instead of failing.
		int checksum = 0;
		for (int i = 0; i < len; i++)
		{
			checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (checksum != expected)
		{
			return "";
		}
		try
		{
			return new String(buf, 0, len, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
