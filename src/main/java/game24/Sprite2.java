/*
 * Places a sprite at a grid cell and draws its image. The constructor turns cell coordinates into
 * a screen position once. draw runs only while GameScreen.isNoTouch is false, and on each call it
 * looks the image up by id in TileMap.secondaryBank. Nothing is drawn when the bank has no entry
 * for the id.
 */
package game24;

import javax.microedition.lcdui.Image;

public final class Sprite2 {
	public int id;

	private int x;

	private int y;

	private static int[] constants;

	private static String packedConstants;

	private static int guard;

	public Sprite2(int mx, int my) {
		// Each axis scales the cell index by constants[0]; y adds one more constants[0] step
		// before its constants[2] offset.
		this.x = mx * constants[0] + constants[1];
		this.y = my * constants[0] + constants[0] + constants[2];
	}

	private static String decodeString(byte[] data) {
		String result = "";
		int n = data.length - 2;
		byte[] buf = new byte[n];
		byte[] k = new byte[] {};
		for (int i = 0; i < n; ++i) buf[i] = (byte) (((data[i] & 255) ^ (i * 13 & 255) ^ (k[i * 7 + 3 & 15] & 255)) - (k[i & 15] & 255) & 255);
		int crc = 0;
		for (int j = 0; j < n; ++j) crc = (crc * 31 + (buf[j] & 255)) & 65535;
		int stored = (data[n] & 255) << 8 | (data[n + 1] & 255);
		if (crc == stored) try {
			result = new String(buf, 0, n, "UTF-8");
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	// Unpacks four chars per int.
	private static void initConstants() {
		int sLen = packedConstants.length();
		int count = sLen / 4;
		constants = new int[count];
		for (int i = 0; i < count; ++i) constants[i] = (packedConstants.charAt(i * 4) << 24) | (packedConstants.charAt(i * 4 + 1) << 16) | (packedConstants.charAt(i * 4 + 2) << 8) | packedConstants.charAt(i * 4 + 3);
	}

	static {
		// Must run before initConstants, whose table the constructor and draw index.
		initEncodedLabels();
		initConstants();
	}

	private static void initEncodedLabels() {
		packedConstants = decodeString(new byte[] {});
	}

	/**
	 * The bank is keyed by the id's decimal text; returns null when there is no entry.
	 */
	private Object loadImage() {
		Object mi = TileMap.secondaryBank.get(String.valueOf(this.id));
		if (mi != null) return mi;
		return null;
	}

	public final void draw(ScaledGraphics g) {
		// The bank is queried once to test for the image and again to fetch it.
		if (!GameScreen.isNoTouch) if (this.loadImage() != null) g.drawImage((Image) this.loadImage(), this.x, this.y, constants[3]);
	}
}
