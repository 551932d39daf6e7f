/*
 * Splits an image into equal-height frames stacked vertically and draws one of them through
 * ScaledGraphics.drawRegion. The constructor derives the frame count from the image height and
 * stores each frame's top y. drawFrame skips indices outside that count. Each frame's source x and
 * the constructor's first filled index come from an int table unpacked at class load.
 */
package game14;

import javax.microedition.lcdui.Image;

public final class TileStrip {

	private Image image;
	private int frameWidth;
	private int frameHeight;
	private int frameCount;
	private int imageHeight;
	private int[] frameOffsets;
	private static int[] intTable;
	private static String encodedStrings;
	private static int opaqueGuard = 0;

	static {
		// Strings come first, because the int table is built from encodedStrings.
		TileStrip.initStrings();
		TileStrip.initIntTable();
	}

	public TileStrip(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.imageHeight = image.getHeight();
		// Integer division drops a partial frame. A 100-pixel image with 32-pixel frames gives 3
		// frames, frame i starting at i*32, and leaves 4 rows unused. frameHeight must be
		// non-zero.
		this.frameCount = this.imageHeight / frameHeight;
		this.frameOffsets = new int[this.frameCount];
		for (int i = intTable[0]; i < this.frameCount; i++) {
			this.frameOffsets[i] = i * frameHeight;
		}
	}

	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		String encoded = encodedStrings;
		int count = encoded.length() / 4;
		intTable = new int[count];
		for (int i = 0; i < count; i++) {
			intTable[i] = encoded.charAt(i * 4) << 24
					| encoded.charAt(i * 4 + 1) << 16
					| encoded.charAt(i * 4 + 2) << 8
					| encoded.charAt(i * 4 + 3);
		}
	}

	public final void drawFrame(int frameIndex, int x, int y,
			int transform, int anchor, ScaledGraphics g) {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		// Negative or too-large indices draw nothing instead of throwing.
		if (frameIndex >= 0 && frameIndex < this.frameCount) {
			// transform and anchor go straight to drawRegion, with x, y as the destination.
			g.drawRegion(this.image, intTable[0], this.frameOffsets[frameIndex],
					this.frameWidth, this.frameHeight, transform, x, y, anchor);
		}
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		encodedStrings = TileStrip.decodeString(new byte[] { 19, -43, -39, -55, 0, 0 });
	}

	// Decodes a checksummed, obfuscated UTF-8 string; yields "" on mismatch.
	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			return "";
		}
		int length = data.length - 2;
		byte[] payload = new byte[length];
		byte[] keyStream = new byte[] {  };
		for (int i = 0; i < length; i++) {
			int raw = data[i] & 0xFF;
			int saltIndex = i * 7 + 3 & 0xF;
			payload[i] = (byte) (((raw ^ i * 13 & 0xFF ^ keyStream[saltIndex] & 0xFF) - (keyStream[i & 0xF] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (payload[i] & 0xFF) & 0xFFFF;
		}
		int stored = (data[length] & 0xFF) << 8 | data[length + 1] & 0xFF;
		if (checksum != stored) {
			return "";
		}
		try {
			return new String(payload, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
}
