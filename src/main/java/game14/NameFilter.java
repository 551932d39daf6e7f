/*
 * Tests a name against ImageDecoder.filterWords by lowercasing the name and searching for each
 * word as a substring. The loop start, the indexOf value treated as no match and both results are
 * read from an int table. That table is unpacked at class load from one decoded string, so it is
 * filled before isAllowed can run.
 */
package game14;

public class NameFilter {

	private static String encodedStrings;
	private static int[] intTable;
	private static int opaqueGuard = 0;

	static {
		// initIntTable depends on encodedStrings, which is set here, so this order is required.
		NameFilter.initStrings();
		NameFilter.initIntTable();
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		encodedStrings = NameFilter.decodeString(new byte[] {  });
	}

	public static boolean isAllowed(String name) {
		if (opaqueGuard != opaqueGuard) {
			return intTable[2] != 0;
		}
		// With no words the loop is skipped and the intTable[0] result is returned.
		if (ImageDecoder.filterWords.size() > 0) {
			for (int i = intTable[0]; i < ImageDecoder.filterWords.size(); i++) {
				String bad = (String) ImageDecoder.filterWords.elementAt(i);
				// The first word whose indexOf result differs from intTable[1] returns at once;
				// the words themselves are not lowercased.
				if (name.toLowerCase().indexOf(bad) != intTable[1]) {
					return intTable[2] != 0;
				}
			}
		}
		return intTable[0] != 0;
	}

	// Decodes a checksummed, obfuscated UTF-8 string; yields "" on mismatch.
	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			return "";
		}
		int length = data.length - 2;
		byte[] payload = new byte[length];
		byte[] keyStream = new byte[] {  };
		for (int i = 0; i < length; i++) {
			int raw = data[i] & 0xFF;
			int saltIndex = i * 7 + 3 & 0xF;
			payload[i] = (byte) (((raw ^ i * 13 & 0xFF ^ keyStream[saltIndex] & 0xFF) - (keyStream[i & 0xF] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (payload[i] & 0xFF) & 0xFFFF;
		}
		int stored = (data[length] & 0xFF) << 8 | data[length + 1] & 0xFF;
		if (checksum != stored) {
			return "";
		}
		try {
			return new String(payload, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		String encoded = encodedStrings;
		int count = encoded.length() / 4;
		intTable = new int[count];
		for (int i = 0; i < count; i++) {
			intTable[i] = encoded.charAt(i * 4) << 24
					| encoded.charAt(i * 4 + 1) << 16
					| encoded.charAt(i * 4 + 2) << 8
					| encoded.charAt(i * 4 + 3);
		}
	}
}
