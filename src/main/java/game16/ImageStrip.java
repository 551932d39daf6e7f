/*
 * Draws one horizontal band of an image at a time, treating the image as a vertical stack of equal
 * rows. The constructor splits the height into rowCount rows of cellHeight and precomputes the top
 * offset of each row. drawRow copies that band through ScaledGraphics.drawRegion with the given
 * transform and anchor.
 */
package game16;

import javax.microedition.lcdui.Image;

public final class ImageStrip {
	private int rowCount;
	private int imageHeight;
	private int cellWidth;
	private int cellHeight;
	private Image image;
	private int[] rowOffsets;
	private static String tableSource;
	private static int[] intTable;
	private static int opaqueGuard;

	public ImageStrip(Image image, int cellWidth, int cellHeight) {
		this.image = image;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.imageHeight = image.getHeight();
		// Integer division drops any leftover: a 100-pixel image with cellHeight 32 gives 3 rows,
		// and its bottom 4 pixels are never drawn. A cellHeight of 0 throws ArithmeticException.
		this.rowCount = this.imageHeight / cellHeight;
		this.rowOffsets = new int[this.rowCount];

		for(int row = intTable[0]; row < this.rowCount; ++row) {
			// Row n starts n*cellHeight pixels down; for example, row 2 of 32-pixel cells starts
			// at y 64.
			this.rowOffsets[row] = row * cellHeight;
		}

	}

	// Packs every four characters of the decoded table source into one int.
	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		String source = tableSource;
		int count = source.length() / 4;
		intTable = new int[count];

		for (int i = 0; i < count; ++i) {
			intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
		}

	}

	private static void initTableSource() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		byte[] data = new byte[]{19, -43, -39, -55, 0, 0};
		tableSource = decodeString(data);
	}

	public final void drawRow(int row, int x, int y, int transform, int anchor, ScaledGraphics graphics) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		// Rows outside 0 to rowCount-1 are ignored without error.
		if (row >= 0 && row < this.rowCount) {
			// The band's left edge is taken from table entry 0, and its width is cellWidth.
			graphics.drawRegion(this.image, intTable[0], this.rowOffsets[row], this.cellWidth, this.cellHeight, transform, x, y, anchor);
		}

	}

	static {
		// initTableSource must run first, because initIntTable reads tableSource.
		initTableSource();
		initIntTable();
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned on mismatch.
	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[] {};

		for (int i = 0; i < length; ++i) {
			out[i] = (byte)((data[i] & 255 ^ (i * 13) & 255 ^ (key[(i * 7 + 3) & 15] & 255) & 255) - (key[i & 15] & 255) & 255);
		}

		int checksum = 0;

		for (int i = 0; i < length; ++i) {
			checksum = checksum * 31 + (out[i] & 255) & 65535;
		}

		if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
			return "";
		} else {
			try {
				return new String(out, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}
}
