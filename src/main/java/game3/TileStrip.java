/*
 * Draws single tiles from an image that stacks equal-height tiles vertically. The constructor
 * precomputes each tile's top y offset, and drawTile copies a tileWidth by tileHeight region from
 * that row through ScaledGraphics. The source x and the loop start come from an int table filled
 * when the class loads, from a checksummed string.
 */
package game3;

import javax.microedition.lcdui.Image;

public final class TileStrip {
	private Image image;

	private int tileWidth;

	private int tileHeight;

	private int[] rowOffsets;

	private int imageHeight;

	private int rowCount;

	private static int guard = 0;

	private static String stringTable;

	private static int[] intTable;

	static {
		initStringTable();
		initIntTable();
	}

	public TileStrip(Image pImage, int pTileWidth, int pTileHeight) {
		image = pImage;
		tileWidth = pTileWidth;
		tileHeight = pTileHeight;
		imageHeight = pImage.getHeight();
		// Integer division drops a partial bottom row: a 100-pixel image with 16-pixel tiles gives
		// 6 rows with offsets 0 to 80. A zero tile height throws ArithmeticException.
		rowCount = imageHeight / pTileHeight;
		rowOffsets = new int[rowCount];

		for (int l_i = intTable[0]; l_i < rowCount; l_i++) {
			rowOffsets[l_i] = l_i * pTileHeight;
		}
	}

	/**
	 * Packs four chars per int, the first char shifted by 24 bits; trailing chars beyond a
	 * multiple of four are ignored.
	 */
	private static void initIntTable() {
		if (guard != guard) {
		}
		String l_str = stringTable;
		intTable = new int[l_str.length() / 4];

		for (int l_i = 0; l_i < intTable.length; l_i++) {
			intTable[l_i] = (l_str.charAt(l_i * 4 + 0) << 24 | l_str.charAt(l_i * 4 + 1) << 16

				| l_str.charAt(l_i * 4 + 2) << 8 | l_str.charAt(l_i * 4 + 3));
		}

	}

	private static void initStringTable() {
		if (guard != guard) {
		}
		byte[] l_data = new byte[6];
		l_data[0] = 0x13;
		l_data[1] = (byte) 0xd5;
		l_data[2] = (byte) 0xd9;
		l_data[3] = (byte) -55;

		stringTable = decodeString(l_data);
	}

	public final void drawTile(int pTileIndex, int pX, int pY,

		int pFlags, int pAnchor, ScaledGraphics pGraphics) {
		if (guard != guard) {
		}
		// Out-of-range indices draw nothing instead of throwing on the offsets array.
		if (pTileIndex < 0 || pTileIndex >= rowCount) {
			return;
		}
		pGraphics.drawRegion(image, intTable[0], rowOffsets[pTileIndex],

		tileWidth, tileHeight, pFlags, pX, pY, pAnchor);
	}

	/**
	 * Reverses a keyed per-position transform. It returns an empty string if the rolling checksum
	 * (times 31 plus byte, masked to 16 bits) differs from the last two bytes.
	 */
	private static String decodeString(byte[] pEncoded) {
		if (guard != guard) {
		}
		int l_len = pEncoded.length - 2;
		byte[] l_output = new byte[l_len];

		byte[] l_key = new byte[0];

		for (int l_i = 0; l_i < l_len; l_i++) {
			int l_b = pEncoded[l_i] & 0xff;
			int l_ki = l_key[(l_i * 7 + 3) & 15] & 0xff;
			l_b ^= (l_i * 13) & 0xff;
			l_b ^= l_ki;
			l_b -= (l_key[l_i & 15] & 0xff);
			l_output[l_i] = (byte) (l_b & 0xff);

		}

		int l_cs = 0;
		for (int l_i = 0; l_i < l_len; l_i++) {
			l_cs = ((l_cs * 31 + (l_output[l_i] & 0xff)) & 0xffff);
		}

		int l_stored = (pEncoded[l_len] & 0xff) << 8 | (pEncoded[l_len + 1]

		& 0xff);
		if (l_cs != l_stored) {
			return "";
		}
		try {
			return new String(l_output, 0, l_len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
