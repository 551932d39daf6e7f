/*
 * Holds a three-axis position as shorts plus terrain and layer bytes, and the int constructor
 * arguments are narrowed to short, so values outside -32768..32767 wrap. At class load the static
 * block turns a private byte table into the encoded string with decode, and initNumbers then packs
 * that string into numbers. The instance initializer reads numbers[0], so the static setup has to
 * finish before any instance is built.
 */
package game13;

public final class Coord3 {
	public short x;
	public short y;
	public short z;
	public byte terrain;
	public byte layer;

	public Coord3(final int x, final int y, final int z) {
		this.z = (short) z;
		this.x = (short) x;
		this.y = (short) y;

	}

	{
		// Runs before the constructor body on every construction, and the cast keeps only the low
		// eight bits of the table value.
		terrain = (byte) Coord3.numbers[0];
	}

	// Decodes an obfuscated byte array; the last two bytes hold a checksum of the result.
	private static String decode(final byte[] bytes) {
		final byte[] xorKey = {};
		final int length = bytes.length - 2;
		final byte[] decoded = new byte[length];
		for (int i = 0; i < length; i++) {
			int value = bytes[i] & 0xFF;

			value ^= (i * 13) & 0xFF;
			value ^= xorKey[(i * 7 + 3) & 0xF] & 0xFF;
			value -= xorKey[i & 0xF] & 0xFF;

			decoded[i] = (byte) value;
		}

		int checksum = 0;
		for (int i = 0; i < length; i++) {
			// Rolling hash with multiplier 31 over unsigned byte values, cut to 16 bits before the
			// comparison.
			checksum = 31 * checksum + (decoded[i] & 0xFF);
		}

		checksum &= 0xFFFF;

		// The expected checksum sits big-endian in the last two input bytes, and a mismatch gives
		// the empty string instead of an exception.
		if (checksum != ((bytes[length] & 0xFF) << 8 | bytes[length + 1] & 0xFF)) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Packs every four characters of the decoded string into one int.
	private static void initNumbers() {
		String encodedText = Coord3.encoded;
		Coord3.numbers = new int[encodedText.length() / 4];
		for (int index = 0; index < Coord3.numbers.length; ++index) {
			// Integer division drops leftover characters, so a 10-character string yields 2 ints
			// and ignores the last 2.
			Coord3.numbers[index] = (encodedText.charAt(index * 4) << 24 | encodedText.charAt(index * 4 + 1) << 16 | encodedText.charAt(index * 4 + 2) << 8
					| encodedText.charAt(index * 4 + 3));
		}
	}

	private static void initEncoded() {
		byte[] src = new byte[6];
		src[0] = (byte) 14;
		src[1] = (byte) 66;
		src[2] = (byte) 27;
		src[3] = (byte) -78;
		Coord3.encoded = Coord3.decode(src);
	}

	static {
		Coord3.initEncoded();
		Coord3.initNumbers();
	}

	private static int[] numbers;
	private static int guardB;
	private static String encoded;
}
