/*
 * Cuts an image into stacked rows of a fixed height and draws one row at a time through
 * ScaledGraphics. The constructor precomputes each row's top y offset. drawRow checks the row
 * index and passes that row's rectangle along with the transform, position and scale.
 */
package game24;

import javax.microedition.lcdui.Image;

/**
 * Splits one image into equal horizontal rows and draws a single row on demand.
 * A row index outside the strip draws nothing.
 */
public final class ImageStrip {
	private Image image;
	private int stripWidth;
	private int rowHeight;
	private int[] rowOffsets;
	private int rowCount;
	private int imageHeight;

	public ImageStrip(Image image, int width, int height) {
		this.image = image;
		this.stripWidth = width;
		this.rowHeight = height;
		this.imageHeight = image.getHeight();
		// Integer division drops a partial bottom row: a 50-pixel image with height 16 gives 3
		// rows and 2 unused pixels; height must be non-zero.
		this.rowCount = imageHeight / height;
		this.rowOffsets = new int[rowCount];
		for (int i = intTable[0]; i < rowCount; ++i) {
			// Row 2 of 16-pixel rows starts at y = 32.
			rowOffsets[i] = i * height;
		}
	}

	public final void drawRow(int row, int x, int y, int transform, int scale, ScaledGraphics g) {
		if (row >= 0 && row < rowCount) {
			// forwards the row's rectangle to the scaled draw wrapper
			g.drawRegion(image, intTable[0], rowOffsets[row], stripWidth, rowHeight, transform, x, y, scale);
		}
	}

	private static int opaqueSeed;
	private static String stringTable;
	private static int[] intTable;

	static {
		// initStrings must run first, because initIntTable reads stringTable.
		initStrings();
		initIntTable();
	}

	private static void initIntTable() {
		String src = stringTable;
		int len = src.length() / 4;
		intTable = new int[len];
		for (int i = 0; i < len; i++) {
			intTable[i] = (src.charAt(i*4) << 24) | (src.charAt(i*4+1) << 16) |
				(src.charAt(i*4+2) << 8) | src.charAt(i*4+3);
		}
	}

	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] raw = new byte[len];
		byte[] key = new byte[]{};
		for (int i = 0; i < len; i++) {
			raw[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)
				^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
				- (key[i & 0x0F] & 0xFF));
		}
		// 16-bit checksum over the decoded bytes
		int h = 0;
		for (int i = 0; i < len; i++) {
			h = h * 31 + (raw[i] & 0xFF);
			h &= 0xFFFF;
		}
		// The final two bytes hold the expected 16-bit checksum, high byte first; a mismatch
		// returns an empty string.
		int expected = ((encoded[len] & 0xFF) << 8)
			| (encoded[len + 1] & 0xFF);
		if (h != expected) return "";
		try {
			return new String(raw, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		byte[] enc = new byte[]{19, -43, -39, -55, 0, 0};
		stringTable = decodeString(enc);
	}
}
