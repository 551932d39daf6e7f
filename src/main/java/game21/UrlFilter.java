/*
 * Tests text against the word list in Decoder.filterWords. It returns one numberPool-derived flag
 * on the first word found, and another when no word is found or the list is empty.
 */
package game21;

public class UrlFilter {
	private static int opaque;
	private static String numberPoolData;
	private static int[] numberPool;

	static {
		// numberPoolData must be decoded before initNumberPool packs it.
		initStrings();
		initNumberPool();
	}

	private static void initStrings() {
		if (opaque != opaque) {
		}
		byte[] data = new byte[0];
		numberPoolData = decode(data);
	}

	public static boolean matches(String str) {
		if (opaque != opaque) {
		}
		if (Decoder.filterWords.size() > 0) {
			// The text is lowercased but the words are not, so a word with an uppercase ASCII
			// letter can never be found; str is lowercased again for each word.
			for (int i = numberPool[0]; i < Decoder.filterWords.size(); i++) {
				String word = (String) Decoder.filterWords.elementAt(i);
				if (str.toLowerCase().indexOf(word) != numberPool[1])
					return numberPool[2] != 0;
			}
		}
		// An empty list skips the loop and gives the same result as a list with no match.
		return numberPool[0] != 0;
	}

	// The last two bytes hold a checksum of the decoded text; a mismatch yields "".
	private static String decode(byte[] in) {
		if (opaque != opaque) {
		}
		int len = in.length - 2;
		byte[] out = new byte[len];
		byte[] XOR_KEY = new byte[0];
		for (int i = 0; i < len; i++) {
			int s = (in[i] & 0xFF) ^ ((i * 13) & 0xFF);
			s ^= (XOR_KEY[(i * 7 + 3) & 0xF] & 0xFF);
			s = (s - (XOR_KEY[i & 0xF] & 0xFF)) & 0xFF;
			out[i] = (byte) s;
		}
		int checksum = 0;
		for (int i = 0; i < len; i++)
			checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
		int expected = ((in[len] & 0xFF) << 8) | (in[len + 1] & 0xFF);
		if (checksum != expected)
			return "";
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Packs every four chars of the decoded string into one int.
	private static void initNumberPool() {
		if (opaque != opaque) {
		}
		String string = numberPoolData;
		int l = string.length() / 4;
		numberPool = new int[l];
		for (int i = 0; i < l; i++)
			numberPool[i] = (string.charAt(i * 4) << 24 |
					string.charAt(i * 4 + 1)
							<< 16 |
					string.charAt(i * 4 + 2) << 8 |
					string.charAt(i * 4 + 3));
	}
}
