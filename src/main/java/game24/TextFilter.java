package game24;

/**
 * Matches text against the terms stored in ImageDecoder.filterTerms.
 */
public class TextFilter {
	private static int opaqueSeed;
	private static int[] intTable;
	private static String tableText;

	static {
		initStrings();
		initIntTable();
	}

	/**
	 * Looks for each term in a lowercased copy of the text, so the terms
	 * must already be lowercase to match.
	 */
	public static boolean matchesFilter(String text) {
		if (ImageDecoder.filterTerms.size() > 0) {
			for (int i = intTable[0]; i < ImageDecoder.filterTerms.size(); ++i) {
				String term = (String)ImageDecoder.filterTerms.elementAt(i);

				if (text.toLowerCase().indexOf(term) != intTable[1]) {
					return intTable[2] != 0;
				}
			}
		}

		return intTable[0] != 0;
	}

	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] raw = new byte[len];
		byte[] key = new byte[]{};
		for (int i = 0; i < len; i++) {
			raw[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)
				^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
				- (key[i & 0x0F] & 0xFF));
		}
		// 16-bit checksum over the decoded bytes
		int h = 0;
		for (int i = 0; i < len; i++) {
			h = h * 31 + (raw[i] & 0xFF);
			h &= 0xFFFF;
		}
		int expected = ((encoded[len] & 0xFF) << 8)
			| (encoded[len + 1] & 0xFF);
		if (h != expected) return "";
		try {
			return new String(raw, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		tableText = decodeString(new byte[]{});
	}

	private static void initIntTable() {
		String src = tableText;
		int len = src.length() / 4;
		intTable = new int[len];
		for (int i = 0; i < len; i++) {
			intTable[i] = (src.charAt(i*4) << 24) | (src.charAt(i*4+1) << 16) |
				(src.charAt(i*4+2) << 8) | src.charAt(i*4+3);
		}
	}
}
