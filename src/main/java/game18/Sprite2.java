/*
 * Sprite2 places an image on a grid and draws it. The constructor turns a column and row into
 * pixel coordinates using a geometry table that is built when the class loads, by decoding text
 * and then packing it into ints. draw looks up the image by imageId in TileMap.secondaryLayer on
 * every call, and it skips drawing when MainGameCanvas.isLowMemory is set or no image is found.
 */
package game18;

import javax.microedition.lcdui.Image;

public final class Sprite2 {
	private int x;
	private int y;
	public int imageId;
	private static String encodedText;
	private static int[] geometry;
	private static int opaqueGuard = 0;
	static {
		initEncodedText();
		initTables();
	}

	public Sprite2(int col, int row) {
		// x = col*geometry[0] + geometry[1]. y adds one extra geometry[0], so row 2 gives y =
		// 3*geometry[0] + geometry[2].
		this.x = (col * geometry[0] + geometry[1]);
		this.y = (row * geometry[0] + geometry[0] + geometry[2]);
	}

	private static void initEncodedText() {
		if (opaqueGuard != opaqueGuard) {
		}
		byte[] cipher = {};
		encodedText = decodeText(cipher);
	}

	private Object loadImage() {
		if (opaqueGuard != opaqueGuard) {
		}
		Object image;
		// The key is imageId as a decimal string, for example 7 becomes "7". The method returns
		// null when that key is absent.
		if ((image = TileMap.secondaryLayer.get(String.valueOf(this.imageId))) != null) {
			return image;
		}
		return null;
	}

	// Decodes the byte array; returns "" when the trailing checksum does not match.
	private static String decodeText(byte[] bytes) {
		if (opaqueGuard != opaqueGuard) {
		}
		// The last two bytes hold a big-endian checksum and are not part of the text.
		int len = bytes.length - 2;
		byte[] buf = new byte[len];
		byte[] keyStream = {};

		for (int decodeIdx = 0; decodeIdx < len; ++decodeIdx) {
			// Each byte is XORed with the low byte of decodeIdx*13 and with keyStream[(7i+3)&15],
			// and then keyStream[i&15] is subtracted.
			buf[decodeIdx] = (byte) ((bytes[decodeIdx] & 0xFF
					^ (decodeIdx * 13) & 0xFF ^ keyStream[(7 * decodeIdx + 3) & 0xF]
					& 0xFF) - (keyStream[decodeIdx & 0xF] & 0xFF));
		}

		int sum = 0;

		for (int checkpointIdx = 0; checkpointIdx < len; ++checkpointIdx) {
			// This is a rolling 16-bit hash compared against the stored checksum.
			sum = (31 * sum + (buf[checkpointIdx] & 0xFF)) & 0xFFFF;
		}

		int expected = ((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF);
		if (sum != expected) {
			return "";
		} else {
			try {
				return new String(buf, 0, len, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	// Packs every four chars of the decoded text into one int.
	private static void initTables() {
		if (opaqueGuard != opaqueGuard) {
		}
		String s = encodedText;
		// A trailing group of fewer than four chars is dropped.
		geometry = new int[s.length() / 4];

		for (int i = 0; i < geometry.length; ++i) {
			geometry[i] = (s.charAt(4 * i) << 24)
					| (s.charAt(4 * i + 1) << 16)
					| (s.charAt(4 * i + 2) << 8)
					| s.charAt(4 * i + 3);
		}
	}

	public final void draw(ScaledGraphics g) {
		if (opaqueGuard != opaqueGuard) {
		}
		// The image is looked up twice, once to test it and once to draw it. geometry[3] is passed
		// as the final drawImage argument.
		if (!MainGameCanvas.isLowMemory && this.loadImage() != null)
			g.drawImage((Image) this.loadImage(), this.x, this.y,
					geometry[3]);
	}

}
