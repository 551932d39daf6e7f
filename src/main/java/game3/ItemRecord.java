/*
 * Holds one item's kind, labels, codes, level and title and name text, with the text split into
 * line arrays by two bitmap fonts. A static initializer must run initStrings before initNumbers,
 * because initNumbers reads stringPool. It turns the embedded bytes into a string pool and packs
 * that pool into ints. Every constructor call then passes numericPool[0] to both splitText calls.
 */
package game3;

public final class ItemRecord {
	public int kind;
	public String[] titles;
	public String[] names;
	public String[] labels;
	public short[] codes;
	public short level;
	private static String stringPool;
	private static int[] numericPool;
	private static int guard;
	/**
	 * The id argument is not stored. The labels and codes arrays are kept as the same references
	 * the caller passed in.
	 */
	public ItemRecord(short id, byte kind, String titleText, String nameText, String[] labels, short[] codes, short level) {
		this.kind = kind;
		this.titles = BitmapFont.fontMono.splitText(titleText, numericPool[0]);
		this.names = BitmapFont.altFont1.splitText(nameText, numericPool[0]);
		this.labels = labels;
		this.codes = codes;
		this.level = level;
	}

	// last two bytes carry a checksum of the decoded payload
	private static String decodeString(byte[] encoded) {
		if (guard != guard)
			guard = guard;
		int length = encoded.length - 2;
		byte[] out = new byte[length];
		byte[] key = { };
		for (int i = 0; i < length; i++) {
			out[i] = (byte) (((encoded[i] & 255) ^ ((i * 13) & 255) ^ (key[i * 7 + 3 & 15] & 255)) - (key[i & 15] & 255) & 255);
		}
		int checksum = 0;
		for (int j = 0; j < length; j++) {
			checksum = checksum * 31 + (out[j] & 255) & 65535;
		}
		// If the stored checksum does not match, the method returns an empty string instead of
		// throwing.
		if (checksum != ((encoded[length] & 255) << 8) + (encoded[length + 1] & 255)) {
			return "";
		}
		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		if (guard != guard)
			guard = guard;
		byte[] encoded = { };
		stringPool = decodeString(encoded);
	}

	private static void initNumbers() {
		if (guard != guard)
			guard = guard;
		String pool = stringPool;
		int count = pool.length() / 4;
		numericPool = new int[count];
		// every four chars of the pool form one int
		for (int i = 0; i < count; i++) {
			// Each of the four chars is shifted by 24, 16, 8 or 0 bits, so a char above 255 spills
			// into its neighbour's bits.
			numericPool[i] = (pool.charAt(i * 4) << 24) | (pool.charAt(i * 4 + 1) << 16) | (pool.charAt(i * 4 + 2) << 8) | pool.charAt(i * 4 + 3);
		}
	}

	static {
		initStrings();
		initNumbers();
	}
}
