/*
 * Sprite2 places an image at a pixel position derived from grid coordinates and draws it when an
 * image for its imageId is cached. The scale and offsets come from a static int table unpacked at
 * class load from a checksummed byte string.
 */
package app.strings;

import javax.microedition.lcdui.Image;

public final class Sprite2 {
private static int opaqueSeed;
public int imageId;

	int posX;

	int posY;
private static String tableSource;
private static int[] decodeTable;
static {
		initStrings();
		initDecodeTable();
	}

	public Sprite2(int x, int y) {
		// Grid to pixels: x times entry 0 plus entry 1, while y is shifted one extra cell down,
		// giving (y + 1) times entry 0 plus entry 2.
		this.posX = x * decodeTable[0] + decodeTable[1];
		this.posY = y * decodeTable[0] + decodeTable[0] + decodeTable[2];
	}
	// Decodes the packed table string; returns "" if the trailing checksum does not match
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] k = new byte[]{};
		for (int i = 0; i < len; i++) {
			int key = ((i * 13) & 0xff) ^ (k[(i * 7 + 3) & 15] & 0xff);
			out[i] = (byte) (((data[i] & 0xff) ^ key) - (k[i & 15] & 0xff));
		}
		int sum = 0;
		for (int i = 0; i < len; i++)
			sum = ((sum * 31) + (out[i] & 0xff)) & 0xffff;
		int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
		if (sum != expected)
			return "";
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		tableSource = decodeString(new byte[]{});
	}

	private Object loadImage() {
		// The image is looked up in TileMap.secondaryScreen under imageId as a string; a missing
		// entry gives null.
		Object image = TileMap.secondaryScreen.get(String.valueOf(this.imageId));
		if (image != null) {
			return image;
		}
		return null;
	}

	// Unpacks the decoded string into ints, four chars per value
	private static void initDecodeTable() {
		String s = tableSource;
		int count = s.length() / 4;
	decodeTable = new int[count];
		for (int i = 0; i < count; i++)
		decodeTable[i] = (s.charAt(i * 4) << 24) | 
(s.charAt(i * 4 + 1) << 16) |
					(s.charAt(i * 4 + 2) << 8) |
 s.charAt(i * 4 + 3);
	}

	public final void draw(ScaledGraphics graphics) {
		// Drawing is skipped in low-memory mode or when no image is cached; entry 3 is passed as
		// the last drawImage argument.
		if (!MainCanvas.lowMemory && loadImage() != null) {
			graphics.drawImage(
(Image) loadImage(), this.posX, this.posY, decodeTable[3]);
		} 
	}
}
