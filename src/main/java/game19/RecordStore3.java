/*
 * Keeps user-added records as three-field string arrays in a shared vector and stores them through
 * RMS under storeKey. In storage each record is one line, with its fields separated by '|'.
 * addRecord and removeAt save right after changing the vector, and loadRecords replaces its
 * contents. mergeIntoGame copies the records onto the end of GameMidlet's parallel item arrays. It
 * builds new arrays and swaps them in.
 */
package game19;

public final class RecordStore3 {
	/**
	 * Each element is a String[] of length constants[1], with fields at indexes constants[0],
	 * constants[2] and constants[3].
	 */
	public static SyncVector records = new SyncVector();

	private static String storeKey;
	private static String keyTableSource;
	private static int[] constants;

	static {
		initStrings();
		initKeys();
	}

	public static void mergeIntoGame() {
		// With no records or no base item table, the game arrays are left untouched.
		if (records.size() == 0) {
			return;
		}
		if (GameMidlet.itemNames == null) {
			return;
		}
		// itemNames sets the old size, so the other item arrays must be at least as long;
		// itemFlags may be null or shorter, and missing flags stay 0.
		int oldSize = GameMidlet.itemNames.length;
		int newSize = oldSize + records.size();
		String[] names = new String[newSize];
		String[] texts = new String[newSize];
		short[] ids = new short[newSize];
		byte[] types = new byte[newSize];
		int[] counts = new int[newSize];
		byte[] flags = new byte[newSize];

		for (int i = constants[0]; i < oldSize; i++) {
			names[i] = GameMidlet.itemNames[i];
			texts[i] = GameMidlet.itemTexts[i];
			ids[i] = GameMidlet.itemIds[i];
			types[i] = GameMidlet.itemTypes[i];
			counts[i] = GameMidlet.itemCounts[i];
			if (GameMidlet.itemFlags != null && i < GameMidlet.itemFlags.length) {
				flags[i] = GameMidlet.itemFlags[i];
			}
		}
		// Records are placed after the existing items; with 10 old items and 2 records they land
		// at indexes 10 and 11.
		for (int i = constants[0]; i < records.size(); i++) {
			String[] rec = (String[]) records.elementAt(i);
			int j = oldSize + i;
			names[j] = rec[constants[0]];
			texts[j] = rec[constants[2]];
			try {
				// An id that does not parse as a short falls back to constants[0].
				ids[j] = Short.parseShort(rec[constants[3]]);
			} catch (Exception e) {
				ids[j] = (short) constants[0];
			}
			types[j] = (byte) constants[0];
			// The count of an added item is set to its own slot index.
			counts[j] = j;
			flags[j] = (byte) constants[0];
		}
		// The arrays are published only after they are fully built, one field at a time.
		GameMidlet.itemNames = names;
		GameMidlet.itemTexts = texts;
		GameMidlet.itemIds = ids;
		GameMidlet.itemTypes = types;
		GameMidlet.itemCounts = counts;
		GameMidlet.itemFlags = flags;
	}

	public static void removeAt(int index) {
		// An out-of-range index is ignored and nothing is saved.
		if (index >= 0 && index < records.size()) {
			records.removeElementAt(index);
			saveRecords();
		}
	}

	public static void loadRecords() {
		// Cleared first so a reload does not duplicate entries; a missing or empty store leaves
		// the vector empty.
		records.removeAllElements();
		String data = RMS.load(storeKey);
		if (data == null || data.length() == 0) {
			return;
		}
		String[] lines = split(data, "\n");
		for (int i = constants[0]; i < lines.length; i++) {
			String[] parts = split(lines[i], "|");
			// Lines with too few fields, or with an empty first or second field, are skipped.
			if (parts.length >= constants[1] && parts[constants[0]].length() > 0 && parts[constants[2]].length() > 0) {
				String[] entry = new String[constants[1]];
				entry[constants[0]] = parts[constants[0]];
				entry[constants[2]] = parts[constants[2]];
				entry[constants[3]] = parts[constants[3]];
				records.addElement(entry);
			}
		}
	}

	public static void addRecord(String name, String desc, String type) {
		String[] entry = new String[constants[1]];
		entry[constants[0]] = name;
		entry[constants[2]] = desc;
		entry[constants[3]] = type;
		records.addElement(entry);
		saveRecords();
	}

	public static void saveRecords() {
		StringBuffer data = new StringBuffer();
		for (int i = constants[0]; i < records.size(); i++) {
			String[] rec = (String[]) records.elementAt(i);
			if (i > 0) {
				data.append("\n");
			}
			// Fields are written unescaped, so a field containing '|' or a newline must be avoided
			// or it will split differently on reload.
			data.append(rec[constants[0]]).append("|").append(rec[constants[2]]).append("|").append(rec[constants[3]]);
		}
		RMS.save(storeKey, data.toString());
	}

	/**
	 * Collects the pieces between each match of sep, stopping when indexOf returns constants[4],
	 * and then adds the text after the last match as the final piece.
	 */
	private static String[] split(String src, String sep) {
		SyncVector parts = new SyncVector();
		int start = constants[0];
		while (true) {
			int idx = src.indexOf(sep, start);
			if (idx == constants[4]) {
				break;
			}
			parts.addElement(src.substring(start, idx));
			start = idx + sep.length();
		}
		if (start <= src.length()) {
			parts.addElement(src.substring(start));
		}
		String[] result = new String[parts.size()];
		for (int i = constants[0]; i < parts.size(); i++) {
			result[i] = (String) parts.elementAt(i);
		}
		return result;
	}

	private static void initStrings() {
		// Both strings must be set here before initKeys reads keyTableSource.
		storeKey = decodeText(new byte[] {});
		keyTableSource = decodeText(new byte[] {});
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
	private static String decodeText(byte[] data) {
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[] {};
		for (int i = 0; i < length; ++i) {
			out[i] = (byte) (((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
					- (key[i & 15] & 255)) & 255);
		}
		int hash = 0;
		for (int j = 0; j < length; ++j) {
			hash = hash * 31 + (out[j] & 255) & '\uffff';
		}
		int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
		if (hash != expected) {
			return "";
		}
		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Packs every four characters of the table string into one int.
	private static void initKeys() {
		String table = keyTableSource;
		int keyCount = table.length() / 4;
		constants = new int[keyCount];
		for (int i = 0; i < keyCount; i++) {
			constants[i] = (table.charAt(i * 4)) << 24 | (table.charAt(i * 4 + 1)) << 16
					| (table.charAt(i * 4 + 2)) << 8 | (table.charAt(i * 4 + 3));
		}
	}
}
