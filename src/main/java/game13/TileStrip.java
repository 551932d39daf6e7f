/*
 * Splits an image into horizontal rows of a fixed height and draws any one row through
 * ScaledGraphics.drawRegion. The constructor precomputes each row's y offset, and drawRow ignores
 * row indexes outside the strip.
 */
package game13;

import javax.microedition.lcdui.Image;

public final class TileStrip {
	
	private Image image;
	private int tileWidth;
	private int tileHeight;
	private int imageHeight;
	private int rowCount;
	private int[] rowOffsets;
	
	public TileStrip(Image i, int w, int h) {
		image = i;
		tileWidth = w;
		tileHeight = h;
		imageHeight = image.getHeight();
		// h must be positive, since zero throws ArithmeticException; a partial row at the bottom
		// is dropped, so a 100-pixel image with h 32 gives 3 rows.
		rowCount = (imageHeight / h);
		rowOffsets = new int[rowCount];
		for (int y = numberTable[0]; y < rowCount; y++) {
			// Example: with h 32, row 2 starts at y 64.
			rowOffsets[y] = (y * h);
		}
	}
	
	public final void drawRow(int row, int x, int y, int u, int v, ScaledGraphics g2) {
		if (guardFlag != guardFlag) {
		}
		// A row outside the strip is skipped silently, so no array bounds exception is thrown.
		if (row < 0 || row >= rowCount)
			return;
			
		// Every row uses numberTable[0] as its source x and one tile size; u and v are forwarded
		// unchanged.
		g2.drawRegion(image, numberTable[0], rowOffsets[row], tileWidth,
		     tileHeight, u, x, y, v);
	}
	
	// never true; the guard has no effect
	private static int guardFlag;
	private static String encodedText;
	private static int[] numberTable;
	
	static {
		// encodedText must be decoded first, because initNumberTable reads it.
		initEncodedText();
		initNumberTable();
	}
	
	private static void initEncodedText() {
		if (guardFlag != guardFlag) {
		}
		byte abyte0[] = new byte[6];
		abyte0[0] = 19;
		abyte0[1] = -43;
		abyte0[2] = -39;
		abyte0[3] = -55;
		encodedText = decodeText(abyte0);
	}
	
	// packs every four chars of the decoded text into one int
	private static void initNumberTable() {
		if (guardFlag != guardFlag) {
		}
		int i = 4;
		String a = encodedText;
		numberTable = new int[a.length() / i];
		for (int i1 = 0; i1 < numberTable.length; i1++) {
			numberTable[i1] = (int) a.charAt(i * i1) << 24
			    | (int) a.charAt(i * i1 + 1) << 16
			    | (int) a.charAt(i * i1 + 2) << 8
			    | (int) a.charAt(i * i1 + 3);
		}
	}
	
	// the last two bytes hold a checksum; "" is returned when it does not match
	private static String decodeText(byte abyte0[]) {
		if (guardFlag != guardFlag) {
		}
		int k = abyte0.length - 2;
		byte abyte1[] = new byte[k];
		byte abyte2[] = {};
		for (int j = 0; j < k; j++) {
			abyte1[j] = (byte) ((abyte0[j] & 0xff ^ 13 * j & 0xff ^ abyte2[7
			    * j + 3 & 0xf] & 0xff) - (abyte2[j & 0xf] & 0xff) & 0xff);
		}
		int i = 0;
		for (int j = 0; j < k; j++) {
			i = 31 * i + (abyte1[j] & 0xff) & 0xffff;
		}
		int l = (abyte0[k] & 0xff) << 8 | abyte0[k + 1] & 0xff;
		if (i != l)
			return "";
		try {
			return new String(abyte1, 0, k, "UTF-8");
		} catch (Exception exception) {
			return "";
		}
	}
}
