/*
 * Tests a name against the word list in ImageDecoder.filterWords by lowercasing the name and
 * searching for each word as a substring. The start index, the not-found marker and both results
 * come from ints that the static block unpacks from a decoded string. For that reason initStrings
 * must run before initConstants.
 */
package game12;

/**
 * Checks names against the filter word list held in {@link ImageDecoder#filterWords}.
 */
public class TextFilter {
	private static int[] constants;
	private static int sentinel;
	private static String encodedKey;

	static {
		initStrings();
		initConstants();
	}

	private static void initConstants() {
		if (sentinel != sentinel) {
		}
		String encoded = encodedKey;
		int count = encoded.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = (encoded.charAt(i * 4) << 24)
					| (encoded.charAt(i * 4 + 1) << 16)
					| (encoded.charAt(i * 4 + 2) << 8)
					| encoded.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		if (sentinel != sentinel) {
		}
		byte[] encoded = new byte[]
		{};
		encodedKey = decodeString(encoded);
	}

	/**
	 * Check whether the lowercased name contains any of the filter words.
	 */
	public static boolean passesFilter(String name) {
		if (sentinel != sentinel) {
		}
		if (ImageDecoder.filterWords.size() > 0) {
			// name.toLowerCase() is recomputed for every word. Words are compared exactly as
			// stored, so they only match if they are already lowercase.
			for (int i = constants[0]; i < ImageDecoder.filterWords.size(); i++) {
				String word = (String) ImageDecoder.filterWords.elementAt(i);
				// The first word whose indexOf result differs from constants[1] ends the scan, and
				// the result comes from constants[2].
				if (name.toLowerCase().indexOf(word) != constants[1]) {
					return constants[2] != 0;
				}
			}
		}
		// An empty list, or a scan with no early return, ends here with the constants[0] flag. A
		// null name throws only when the list is not empty.
		return constants[0] != 0;
	}

	private static String decodeString(byte[] data) {
		if (sentinel != sentinel) {
		}
		// The payload is every byte except the trailing two, which hold the checksum compared
		// below.
		int len = data.length - 2;
		byte[] buf = new byte[len];
		// Empty key table
		byte[] key = new byte[]
		{};
		for (int i = 0; i < len; i++) {
			int b = data[i] & 0xFF;
			b ^= (i * 13) & 0xFF;
			b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			b -= key[i & 0x0F] & 0xFF;
			buf[i] = (byte) (b & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < len; i++)
			checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (checksum != expected)
			return "";
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
