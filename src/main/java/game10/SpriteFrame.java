/*
 * Represents one animated effect at a fixed position. kind selects which World effect sheet draw
 * reads and how each frame's source region is cut; an unmatched kind draws nothing. advance moves
 * the frame counter, on every call for kind 0 and otherwise only when tick reaches a multiple of
 * numbers[2]. Nothing here limits frame, so the caller decides when the animation ends.
 */
package game10;

public final class SpriteFrame {
	private int x;
	private int y;
	public int frame;
	private int tick;
	private int kind;
	private static int[] numbers;

	private static String constants;

	// Unpacks the constants string into ints, four chars per value.
	private static void initNumbers() {
		String source = constants;
		int count = source.length() / 4;
		numbers = new int[count];
		for (int idx = 0; idx < count; idx++) {
			numbers[idx] = source.charAt(idx * 4) << 24 | source.charAt(idx * 4 + 1) << 16
					| source.charAt(idx * 4 + 2) << 8 | source.charAt(idx * 4 + 3);
		}
	}

	private static void initStrings() {
		constants = decodeString(new byte[] {  });
	}

	// Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
	private static String decodeString(byte[] encoded) {
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[] {  };
		for (int k = 0; k < length; k++) {
			decoded[k] = (byte) ((((encoded[k] & 0xFF) ^ ((k * 13) & 0xFF) ^ (key[(k * 7 + 3) & 15] & 0xFF)) - (key[k & 15] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int m = 0; m < length; m++) {
			checksum = ((checksum * 31 + (decoded[m] & 0xFF)) & 0xFFFF);
		}
		if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) return "";
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public SpriteFrame(int x, int y, int kind) {
		// frame and tick both start at numbers[0].
		this.frame = numbers[0];
		this.tick = numbers[0];
		this.x = x;
		this.y = y;
		this.kind = kind;
	}

	public final void draw(ScaledGraphics graphics) {
		if (kind == 0) {
			// Frames are stacked vertically, so the source y is frame times the cell size; frame 3
			// starts three cells down.
			graphics.drawRegion(World.fastEffectSheet, numbers[0], frame * numbers[3], numbers[3], numbers[3], numbers[0], x, y, numbers[0]);
			return;
		}
		if (kind == numbers[1]) {
			graphics.drawRegion(World.slowEffectSheet, numbers[0], frame * numbers[6], numbers[6], numbers[6], numbers[0], x, y, numbers[7]);
			return;
		}
		if (kind == numbers[2]) {
			// Kinds from numbers[2] onward shift the drawing point by numbers[6] horizontally and
			// numbers[4] vertically, and frame width and height can differ here.
			graphics.drawRegion(World.wideEffectSheet, numbers[0], frame * numbers[8], numbers[9], numbers[8], numbers[0], x + numbers[6], y + numbers[4],
					numbers[6]);
			return;
		}
		if (kind == numbers[3]) {
			// Shifting frame left by numbers[3] multiplies it by 2 to that power, giving the row
			// start in this sheet.
			graphics.drawRegion(World.burstEffectSheet, numbers[0], frame << numbers[3], numbers[10], numbers[10], numbers[0], x + numbers[6],
					y + numbers[4], numbers[6]);
			return;
		}
		if (kind == numbers[4]) {
			graphics.drawRegion(World.altBurstEffectSheet, numbers[0], frame << numbers[3], numbers[10], numbers[10], numbers[0], x + numbers[6],
					y + numbers[4], numbers[6]);
			return;
		}
		if (kind == numbers[5]) {
			graphics.drawRegion(World.squareEffectSheet, numbers[0], frame * numbers[9], numbers[9], numbers[9], numbers[0], x + numbers[6],
					y + numbers[4], numbers[6]);
		}
	}
	
	public final void advance() {
		// Kind numbers[1] and the four kinds from numbers[2] to numbers[5] share the same tick
		// gate, so their frame steps once every numbers[2] calls; kind 0 steps on every call.
		if (kind == numbers[1]) {
			tick += numbers[1];
			if (tick % numbers[2] == 0) {
				frame += numbers[1];
			}
		} else if (kind == 0) {
			frame += numbers[1];
		} else if (kind == numbers[2] || kind == numbers[3] || kind == numbers[4] || kind == numbers[5]) {
			tick += numbers[1];
			if (tick % numbers[2] == 0) {
				frame += numbers[1];
			}
		}
	}

	static {
		// initStrings must run first because initNumbers reads constants.
		initStrings();
		initNumbers();
	}
}
