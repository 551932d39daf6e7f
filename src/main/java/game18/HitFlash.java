/*
 * Times a flash over a level's tile. draw paints the tile of model.id and then, while the flash
 * runs, a filled bar whose top moves down as time passes; when blinking is set, the bar switches
 * color for part of each frame cycle. startTime and durationMs define the running window that draw
 * and isActive both use. width and height defer to Settings2 overrides when those are enabled. The
 * class decodes a text and unpacks it into intTable when it loads, and the constructor depends on
 * that table.
 */
package game18;

public final class HitFlash {
	public short tileId;
	public int durationMs;
	public long startTime;
	public int slot;
	public int offsetX;
	public int widthValue;
	public int heightValue;
	public boolean blinking;
	public int frameCount;
	public int phase;
	public Variant[] parts;
	public Level2 model;
	private static String blankText;

	public HitFlash() {
		// A new flash starts with blinking set from the table's first entry, the same value draw
		// restores when the flash ends.
		this.blinking = intTable[0] != 0;
	}

	private static void initBlankText() {
		HitFlash.blankText = decodeString(new byte[]{});
	}

	static {
		// Order matters: initIntTable parses blankText, so the text has to be decoded first.
		initBlankText();
		initIntTable();
	}

	public final int width() {
		return Settings2.customWidthEnabled ? Settings2.customWidth : this.widthValue;
	}

	public final int height() {
		return Settings2.customHeightEnabled ? Settings2.customHeight : this.heightValue;
	}

	public final boolean isActive() {
		// The flash runs while fewer than durationMs milliseconds have passed since startTime, and
		// the result is a table entry rather than a literal.
		return System.currentTimeMillis() - this.startTime < this.durationMs ? intTable[7] != 0 : intTable[0] != 0;
	}

	public final void draw(int x, int y, ScaledGraphics graphics) {
		Renderer.drawTile(graphics, this.model.id, x, y, intTable[0], DecodeTables.zeroState);
		long elapsed;
		if ((elapsed = System.currentTimeMillis() - this.startTime) < (long) this.durationMs) {
			graphics.setColor(intTable[1]);
			if (this.blinking && GameState.frameTime % intTable[2] > intTable[3]) {
				graphics.setColor(intTable[4]);
			}

			int barOffset;
			// The bar's top drops 18 units over the duration. With durationMs 600 and 300 ms
			// elapsed, barOffset is 300*18/600 = 9. The product is formed in long, so large
			// elapsed values do not overflow int.
			barOffset = (int) (elapsed * 18L / (long) this.durationMs);
			graphics.fillRect(x - intTable[5], y - intTable[5] + barOffset, intTable[6], intTable[6] - barOffset);
		} else {
			// Once the window has passed, blinking is reset to the table's first flag, so a later
			// restart does not inherit the old setting.
			this.blinking = intTable[0] != 0;
		}
	}

	/**
	 * The field has no initializer, so the value assigned by the static block above is kept.
	 */
	private static int[] intTable;

	// Packs every four characters of the table string into one int.
	private static void initIntTable() {
		String encoded = blankText;
		// Characters left over after the last full group of four are dropped, so a 10-character
		// text gives two ints.
		int count = encoded.length() / 4;
		intTable = new int[count];

		for (int i = 0; i < count; ++i) {
			// Packing is big-endian: the characters 0, 0, 1, 2 pack to 0x00000102, which is 258.
			intTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
		}
	}

	// Decodes an obfuscated string; yields an empty string when the trailing checksum does not match.
	private static String decodeString(byte[] data) {
		int length = data.length - 2;
		byte[] plain = new byte[length];
		byte[] key = {};
		for (int index = 0; index < length; index++) {
			// Each byte is XORed with the low byte of index*13 and with the key byte at
			// (index*7+3)&15. The key byte at index&15 is then subtracted, all modulo 256.
			plain[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int index = 0; index < length; index++) {
			// A rolling hash h = h*31 + b kept to 16 bits. The bytes 1, 2 give 1 and then 33, so
			// the last two input bytes would have to be 0x00 and 0x21.
			checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
    public Item3 item;
    public Player stats;
}
