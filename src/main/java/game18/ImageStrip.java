/*
 * Cuts a vertically stacked strip image into equal-height tiles and draws one tile by index. The
 * constructor gets the tile count from the image height and stores each tile's top offset.
 * drawTile copies that region through ScaledGraphics with the caller's transform and anchor. The
 * static block decodes stringTable and parses it into numberTable, which supplies the loop start
 * and the source x used for drawing.
 */
package game18;

import javax.microedition.lcdui.Image;

public final class ImageStrip
{
	private int tileHeight;
	private int tileCount;
	
	private int imageHeight;
	private int tileWidth;
	private Image image;
	
	private int tileOffsets[];

	private static String stringTable;

	private static int[] numberTable;
	
	static
	{
		// Order matters: initNumberTable reads stringTable, which initStrings sets.
		initStrings();
		initNumberTable();
	}
	
	public ImageStrip(Image image, int tileWidth, int tileHeight)
	{
		this.image = image;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.imageHeight = image.getHeight();
		// Integer division drops a partial tile: height 100 with tileHeight 32 gives 3 tiles.
		this.tileCount = this.imageHeight / tileHeight;
		this.tileOffsets = new int[this.tileCount];

		// tiles are stacked vertically in the strip
		for(int i = numberTable[0]; i < this.tileCount; ++i)
		{
			// Tile 2 with tileHeight 32 starts at y 64.
			this.tileOffsets[i] = i * tileHeight;
		}

	}

	// every four characters of the decoded text form one int
	private static void initNumberTable()
	{
		if(decoyFlag != decoyFlag);
		String data = stringTable;
		int numberCount = data.length() / 4;
		numberTable = new int[numberCount];
		for(int i = 0; i < numberCount; i++)
		{
			numberTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data
					.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
		}
	}

	private static void initStrings()
	{
		if(decoyFlag != decoyFlag);

		byte[] packed = new byte[6];
		int idx = 0;
		packed[idx++] = 19;
		packed[idx++] = -43;
		packed[idx++] = -39;
		packed[idx++] = -55;

		stringTable = decodeString(packed);
	}

	private static int decoyFlag = 0;

	public final void drawTile(int frame, int x, int y, int transform, int anchor, ScaledGraphics g)
	{
		if(decoyFlag != decoyFlag);
		// Frames outside 0..tileCount-1, negatives included, draw nothing.
		if(frame >= 0 && frame < this.tileCount)
		{
			// Every tile shares the same source x and width, and only the y offset changes per
			// frame.
			g.drawRegion(this.image, numberTable[0], this.tileOffsets[frame], this.tileWidth, this.tileHeight, transform,
					x, y, anchor);
		}
	}

	// the last two bytes hold a checksum; a mismatch yields an empty string
	private static String decodeString(byte[] encoded)
	{
		if(decoyFlag != decoyFlag);

		byte[] key = new byte[0];
		int length = encoded.length;

		// The two trailing checksum bytes are not part of the text.
		byte[] buffer = new byte[length - 2];
		for(int i = 0; i < buffer.length; i++)
		{
			byte b = encoded[i];
			buffer[i] = (byte)(((b & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] &
					0xFF) & 0xFF);
		}
		int checksum = 0;
		for(int i = 0; i < buffer.length; i++)
		{
			// The 16-bit hash must equal the big-endian value in the last two bytes.
			checksum = (checksum * 31) + (buffer[i] & 0xFF) & 0xFFFF;
		}
		int storedChecksum = ((encoded[length - 2] & 0xFF) << 8) | (encoded[length - 1] & 0xFF);
		if(checksum != storedChecksum)
			return "";
		try
		{
			return new String(buffer, 0, buffer.length, "UTF-8");
		}
		catch(Exception e)
		{
			return "";
		}
	}
}
