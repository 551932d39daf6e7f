/*
 * Checks a piece of text against the shared word list in ImageDecoder.filterWords and answers with
 * flags read from a small int table. The table is built once, when the class loads: a checksummed
 * byte array is decoded into a string, and that string is packed four characters per int.
 * isAllowed only reads the table, so every call sees it fully built.
 */
package game16;

public class BlockList {
	private static String tableSource;
	private static int opaqueGuard;
	private static int[] intTable;

	public static boolean isAllowed(String text) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		if (ImageDecoder.filterWords.size() > 0) {
			// The text is lowercased but each word is not, so a word can only match if it is
			// stored in lowercase. The first word that passes the indexOf test decides the result.
			for(int i = intTable[0]; i < ImageDecoder.filterWords.size(); ++i) {
				String word = (String)ImageDecoder.filterWords.elementAt(i);
				if (text.toLowerCase().indexOf(word) != intTable[1]) {
					return intTable[2] != 0;
				}
			}
		}

		// Reached when the list is empty or when no word passes the test.
		return intTable[0] != 0;
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned on mismatch.
	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[] {};

		for (int i = 0; i < length; ++i) {
			// Each output byte is the input byte XORed with i*13 and with one key byte, then
			// reduced by another key byte, and kept to 8 bits.
			out[i] = (byte)((data[i] & 255 ^ (i * 13) & 255 ^ (key[(i * 7 + 3) & 15] & 255) & 255) - (key[i & 15] & 255) & 255);
		}

		int checksum = 0;

		for (int i = 0; i < length; ++i) {
			// A rolling 16-bit hash: multiply by 31, add the byte, and keep the low 16 bits.
			checksum = checksum * 31 + (out[i] & 255) & 65535;
		}

		// The last two input bytes hold the expected hash, high byte first.
		if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
			return "";
		} else {
			try {
				return new String(out, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	static {
		// initTableSource must run first, because initIntTable reads tableSource.
		initTableSource();
		initIntTable();
	}

	// Packs every four characters of the decoded table source into one int.
	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		String source = tableSource;
		int count = source.length() / 4;
		intTable = new int[count];

		for (int i = 0; i < count; ++i) {
			// Characters fill the int from the high end. For a 10-character source, count is 2 and
			// the last two characters are dropped.
			intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
		}

	}

	private static void initTableSource() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		tableSource = decodeString(new byte[] {});
	}
}
