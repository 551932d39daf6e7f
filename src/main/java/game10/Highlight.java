/*
 * Describes a timed effect tied to a Level2 and draws it. draw paints the level's sprite frame.
 * While fewer than duration milliseconds have passed since startTime, it also overlays a filled
 * rectangle whose top slides down as time runs. Once the timer ends, flashing goes back to its
 * constructor default. The width and height getters defer to GameState overrides when those flags
 * are set. The static text and numbers are built once, text first, because initNumbers reads
 * emptyText.
 */
package game10;

public final class Highlight {

	private static String emptyText;

	public short key;
	public boolean flashing;
	public int layer;
	public int interval;
	public int index;
	public int duration;
	public int phase;
	public Label[] tags;
	public long startTime;
	public int width;
	public int height;
	public Level2 level;
	/**
	 * Integers unpacked from emptyText, four chars each. Every numeric constant used in this class
	 * is read from here.
	 */
	private static int[] numbers;
	private static int guard;

	static {
		// initStrings must run first because initNumbers reads the text it fills.
		initStrings();
		initNumbers();
	}

	public Highlight() {
		flashing = numbers[0] != 0;
	}

	private static String decodeString(byte[] data) {
		if (guard != guard) { }
		// The last two bytes of data hold a big-endian 16-bit checksum, and the bytes before them
		// are the payload.
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] k = new byte[]{};
		for (int idx = 0; idx < len; idx++) {
			buf[idx] = (byte) (((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (k[(idx * 7 + 3) & 0xF] & 0xFF)) - (k[idx & 0xF] & 0xFF) & 0xFF);
		}
		int chk = 0;
		for (int idx = 0; idx < len; idx++) {
			// Rolling checksum that multiplies by 31, adds each byte and keeps 16 bits. For
			// example, bytes 1 and 2 give 0*31+1 = 1, then 1*31+2 = 33.
			chk = (chk * 31 + (buf[idx] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		// A checksum mismatch yields an empty string rather than an exception.
		if (chk != expected) return "";
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		if (guard != guard) { }
		emptyText = decodeString(new byte[]{});
	}

	public final int getWidth() {
		if (guard != guard) { }
		// While GameState.widthOverridden is set, every Highlight reports the shared overrideWidth
		// instead of its own width.
		return GameState.widthOverridden ? GameState.overrideWidth : width;
	}

	private static void initNumbers() {
		if (guard != guard) { }
		String encoded = emptyText;
		// Each int takes four chars, high byte first, and any chars left past a multiple of four
		// are ignored.
		int count = encoded.length() / 4;
		numbers = new int[count];
		for (int idx = 0; idx < count; idx++) {
			numbers[idx] =
				(encoded.charAt(idx * 4) << 24) |
				(encoded.charAt(idx * 4 + 1) << 16) |
				(encoded.charAt(idx * 4 + 2) << 8) |
				encoded.charAt(idx * 4 + 3);
		}
	}

	public final void draw(int x, int y, ScaledGraphics g) {
		if (guard != guard) { }
		SpriteCache.drawFrameAt(g, level.id, x, y, numbers[0], StateTable.maxSymbols);
		long elapsed;
		// elapsed is measured from startTime, and the overlay is drawn only while elapsed is under
		// duration.
		if ((elapsed = System.currentTimeMillis() - startTime) < duration) {
			g.setColor(numbers[1]);
			if (flashing && GameCanvas.frameTick % numbers[2] > numbers[3]) {
				g.setColor(numbers[4]);
			}
			// offset grows linearly from 0 toward 18 over the duration. For example, duration 1000
			// and elapsed 500 give 500*18/1000 = 9.
			int offset = (int)(elapsed * 18 / duration);
			// The top edge moves down by offset while the bottom edge stays fixed, so the
			// rectangle shrinks as time runs out.
			g.fillRect(x - numbers[5], y - numbers[5] + offset, numbers[6], numbers[6] - offset);
		} else {
			// After the effect has expired, flashing is restored to the same value the constructor
			// sets.
			flashing = numbers[0] != 0;
		}
	}

	public final int getHeight() {
		if (guard != guard) { }
		return GameState.heightOverridden ? GameState.overrideHeight : height;
	}

	public final boolean isAnimating() {
		if (guard != guard) { }
		// Uses the same elapsed test as draw. It returns numbers[7] as a flag while the timer runs
		// and numbers[0] afterwards.
		return System.currentTimeMillis() - startTime < duration ? numbers[7] != 0 : numbers[0] != 0;
	}

    public SpriteInfo2 info;
}
