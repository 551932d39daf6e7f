/*
 * Holds one animated effect at a fixed position, where the type picks the World image and cell
 * size to draw. The frame index selects a cell down that image. advance moves type 0 on by one
 * frame per call. The other handled types move on one frame every constants[2] ticks. A type that
 * matches no branch draws nothing and never advances.
 */
package game19;

public final class Animation {
	private int x;
	private int y;
	public int frame;
	/**
	 * Compared with 0 and with constants[1] through constants[5]; the same values are tested in
	 * draw and advance.
	 */
	private int type;
	/**
	 * Counts advance calls for the tick-paced types only.
	 */
	private int ticks;

	private static int[] constants;
	private static String tableSource;

	static {
		initStrings();
		initKeys();
	}

	public Animation(int x, int y, int type) {
		this.frame = constants[0];
		this.ticks = constants[0];
		this.x = x;
		this.y = y;
		this.type = type;
	}

	private static void initStrings() {
		tableSource = decodeText(new byte[] {});
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
	private static String decodeText(byte[] data) {
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[] {};
		for (int i = 0; i < length; ++i) {
			out[i] = (byte) (((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
					- (key[i & 15] & 255)) & 255);
		}
		int hash = 0;
		for (int j = 0; j < length; ++j) {
			hash = hash * 31 + (out[j] & 255) & '\uffff';
		}
		int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
		if (hash != expected) {
			return "";
		}
		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Packs every four characters of the table string into one int.
	private static void initKeys() {
		String table = tableSource;
		int keyCount = table.length() / 4;
		constants = new int[keyCount];
		for (int i = 0; i < keyCount; i++) {
			constants[i] = (table.charAt(i * 4)) << 24 | (table.charAt(i * 4 + 1)) << 16
					| (table.charAt(i * 4 + 2)) << 8 | (table.charAt(i * 4 + 3));
		}
	}

	public final void draw(ScaledGraphics g) {
		if (type == 0) {
			// Cells are stacked vertically and are constants[3] square, so frame 2 reads the third
			// cell from the top of the image.
			g.drawRegion(World.effectImage, constants[0], frame * constants[3], constants[3], constants[3], constants[0], x,
					y, constants[0]);
		} else if (type == constants[1]) {
			g.drawRegion(World.slowEffectImage, constants[0], frame * constants[6], constants[6], constants[6], constants[0], x, y,
					constants[7]);
		} else if (type == constants[2]) {
			// This strip's cells are constants[9] wide and constants[8] tall, and they are drawn
			// offset by constants[6] and constants[4] from the stored position.
			g.drawRegion(World.rectEffectImage, constants[0], frame * constants[8], constants[9], constants[8], constants[0],
					x + constants[6], y + constants[4], constants[6]);
		} else if (type == constants[3]) {
			// Shifting frame left by constants[3] multiplies it by 2 to that power, giving the
			// cell's source y.
			g.drawRegion(World.stripEffectImage, constants[0], frame << constants[3], constants[10], constants[10], constants[0],
					x + constants[6], y + constants[4], constants[6]);
		} else if (type == constants[4]) {
			g.drawRegion(World.secondStripEffectImage, constants[0], frame << constants[3], constants[10], constants[10], constants[0],
					x + constants[6], y + constants[4], constants[6]);
		} else if (type == constants[5]) {
			g.drawRegion(World.squareEffectImage, constants[0], frame * constants[9], constants[9], constants[9], constants[0],
					x + constants[6], y + constants[4], constants[6]);
		}
	}

	public final void advance() {
		if (type == constants[1]) {
			ticks += constants[1];
			// ticks is incremented before the test, so with a period of 3 the frame steps on ticks
			// 3, 6, 9 and so on.
			if (ticks % constants[2] == 0) {
				frame += constants[1];
			}
		} else if (type == 0) {
			// Frame is never wrapped here, so the caller decides when the effect ends.
			frame += constants[1];
		} else if (type == constants[2] || type == constants[3] || type == constants[4] || type == constants[5]) {
			ticks += constants[1];
			if (ticks % constants[2] == 0) {
				frame += constants[1];
			}
		}

	}
}
