/*
 * Holds a cursor's position (x and y), its starting row in originY, a mode and an enabled flag.
 * The mode and the flag come from a static int table. The static block must fill that table before
 * any instance field initializer reads it.
 */
package game6;

public final class Cursor {
	private static int guard;
	private static int[] constants;
	private static String tableText;
	public int mode = constants[0];
	public int originY;
	public int x;
	public int y;
	public boolean enabled;

	static {
		// initStrings must run before initConstants, because initConstants reads the tableText
		// that initStrings sets.
		initStrings();
		initConstants();
	}

	/**
	 * Keeps the start row in originY alongside y. enabled is true only when the second table entry
	 * is nonzero.
	 */
	public Cursor(int posX, int posY) {
		this.x = posX;
		this.y = posY;
		this.originY = posY;
		this.enabled = (constants[1] != 0);
	}

	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeText(byte[] encoded) {

		// The last two input bytes are a big-endian 16-bit checksum and not payload, so only the
		// bytes before them are unmasked.
		int length = encoded.length - 2;
		byte[] payload = new byte[length];
		byte[] key = new byte[16];
		for (int i = 0; i < length; i++) {
			payload[i] = ((byte) (((encoded[i] & 255 ^ i * 13 & 255 ^ key[i
					* 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255));
		}

		int hash = 0;
		for (int i = 0; i < length; i++) {
			// Multiplies by 31 and masks to 16 bits after each byte, then compares the result with
			// the two trailing bytes.
			hash = hash * 31 + (payload[i] & 255) & 65535;
		}
		if (hash != ((encoded[length] & 255) << 8 | encoded[(length + 1)] & 255)) {
			return "";
		}
		try {
			return new String(payload, 0, length, "UTF-8");
		} catch (Exception ignored) {
		}
		return "";
	}

	private static void initConstants() {
		String tableTextTemp = tableText;
		// Packs every four chars into one int with the first char in the top byte, so chars 0x00
		// 0x01 0x02 0x03 give 0x00010203. Chars past the last full group of four are dropped.
		int pool = tableTextTemp.length() / 4;
		constants = new int[pool];
		for (int constantIndex = 0; constantIndex < pool; constantIndex++)
			constants[constantIndex] = tableTextTemp.charAt(constantIndex * 4)
					<< 24
					| tableTextTemp.charAt(constantIndex * 4 + 1)
					<< 16
					| tableTextTemp.charAt(constantIndex * 4 + 2) << 8
					| tableTextTemp.charAt(constantIndex * 4 + 3);
	}

	private static void initStrings() {
		byte[] buffer = new byte[0];
		tableText = decodeText(buffer);
	}

}
