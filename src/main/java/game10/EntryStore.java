/*
 * Keeps a list of three-field string entries, stores them as a single RMS record and can append
 * them to the parallel entry tables held in GameMidlet. The static block decodes the record key
 * and the constants table, then creates the shared entries vector. load rebuilds that vector from
 * the stored text, which has one entry per line with fields separated by "|". addEntry and
 * removeEntry change the vector and then call save, which rewrites the whole record.
 * mergeGameEntries replaces the GameMidlet arrays with longer copies that end with the stored
 * entries.
 */
package game10;

public final class EntryStore {
	private static int[] numbers;
	private static String constantsSource;

	private static String storeKey;

	public static SyncVector entries;

	// Unpacks the constants string into ints, four chars per value.
	private static void initNumbers() {
		String source = constantsSource;
		// Trailing characters past a multiple of four are ignored, so a 10-character source gives
		// 2 values.
		int count = source.length() / 4;
		numbers = new int[count];
		for (int idx = 0; idx < count; idx++) {
			numbers[idx] = source.charAt(idx * 4) << 24 | source.charAt(idx * 4 + 1) << 16
					| source.charAt(idx * 4 + 2) << 8 | source.charAt(idx * 4 + 3);
		}
	}

	private static void initStrings() {
		storeKey = decodeString(new byte[] {  });
		constantsSource = decodeString(new byte[] {  });
	}

	// Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
	private static String decodeString(byte[] encoded) {
		// The payload is everything except the last two bytes, so a 5-byte input yields 3 decoded
		// bytes.
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[] {  };
		for (int k = 0; k < length; k++) {
			// Each byte is XORed with a position term (k*13) and one key byte, then a second key
			// byte is subtracted, wrapping into 0..255; for k=2 the XOR uses key[1], since
			// (2*7+3)&15 is 1, and the subtraction uses key[2].
			decoded[k] = (byte) ((((encoded[k] & 0xFF) ^ ((k * 13) & 0xFF) ^ (key[(k * 7 + 3) & 15] & 0xFF)) - (key[k & 15] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int m = 0; m < length; m++) {
			// Rolling base-31 hash kept to 16 bits; it is compared against the two trailing bytes
			// read big-endian.
			checksum = ((checksum * 31 + (decoded[m] & 0xFF)) & 0xFFFF);
		}
		if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) return "";
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Each match adds the text between the previous cut and the match, then moves the cut past the
	 * separator; the loop stops when indexOf returns numbers[4]. The rest is added when the cut is
	 * still within the text, so text that ends with a separator yields a final empty piece.
	 */
	private static String[] splitString(String text, String separator) {
		SyncVector parts = new SyncVector();
		int start = numbers[0];
		int found;
		while ((found = text.indexOf(separator, start)) != numbers[4]) {
			parts.addElement(text.substring(start, found));
			start = found + separator.length();
		}
		if (start <= text.length()) parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		for (int idx = numbers[0]; idx < parts.size(); idx++) {
			result[idx] = (String) parts.elementAt(idx);
		}
		return result;
	}

	public static void load() {
		// Clearing first means a missing or empty record leaves the list empty rather than stale.
		entries.removeAllElements();
		String s;
		if ((s = RMS.loadRecord(storeKey)) == null || s.length() == 0) return;
		String[] lines = splitString(s, "\n");
		for (int line = numbers[0]; line < lines.length; line++) {
			String[] fields;
			// Lines with too few fields are skipped, as are lines whose first or second stored
			// field is empty; fields after the ones copied are dropped.
			if ((fields = splitString(lines[line], "|")).length < numbers[1]) continue;
			if (fields[numbers[0]].length() <= 0 || fields[numbers[2]].length() <= 0) continue;
			String[] entry = new String[numbers[1]];
			entry[numbers[0]] = fields[numbers[0]];
			entry[numbers[2]] = fields[numbers[2]];
			entry[numbers[3]] = fields[numbers[3]];
			entries.addElement(entry);
		}
	}
	
	public static void save() {
		StringBuffer data = new StringBuffer();
		for (int idx = numbers[0]; idx < entries.size(); idx++) {
			String[] entry = (String[]) entries.elementAt(idx);
			// The newline goes only between entries, so the saved text has no trailing line for
			// load to split off.
			if (idx > 0) data.append("\n");
			// Field text is written unchanged, and load splits it on these same "|" and newline
			// characters.
			data.append(entry[numbers[0]]).append("|").append(entry[numbers[2]]).append("|").append(entry[numbers[3]]);
		}
		RMS.saveRecord(storeKey, data.toString());
	}
	
	public static void addEntry(String key, String value, String extra) {
		String[] entry = new String[numbers[1]];
		entry[numbers[0]] = key;
		entry[numbers[2]] = value;
		entry[numbers[3]] = extra;
		entries.addElement(entry);
		// Every add rewrites the whole record.
		save();
	}
	
	public static void removeEntry(int index) {
		// An out-of-range index is ignored and nothing is saved.
		if (index < 0 || index >= entries.size()) return;
		entries.removeElementAt(index);
		save();
	}

	// Appends the stored entries to the game's tables.
	public static void mergeGameEntries() {
		// Without stored entries or a base name table, the GameMidlet arrays are left untouched.
		if (entries.size() == 0 || GameMidlet.entryNames == null) return;
		int baseCount = GameMidlet.entryNames.length;
		int total = baseCount + entries.size();
		String[] names = new String[total];
		String[] values = new String[total];
		short[] scores = new short[total];
		byte[] levels = new byte[total];
		int[] templates = new int[total];
		byte[] flags = new byte[total];
		for (int idx = numbers[0]; idx < baseCount; idx++) {
			names[idx] = GameMidlet.entryNames[idx];
			values[idx] = GameMidlet.entryValues[idx];
			scores[idx] = GameMidlet.entryScores[idx];
			levels[idx] = GameMidlet.entryLevels[idx];
			templates[idx] = GameMidlet.entryTemplates[idx];
			// Flags are copied only where the old flags array reaches; other slots keep the
			// default 0.
			if (GameMidlet.entryFlags != null && idx < GameMidlet.entryFlags.length) {
				flags[idx] = GameMidlet.entryFlags[idx];
			}
		}
		for (int idx = numbers[0]; idx < entries.size(); idx++) {
			String[] entry = (String[]) entries.elementAt(idx);
			// Stored entries follow the base ones; with 10 base names, the third stored entry
			// lands in slot 12.
			int slot = baseCount + idx;
			names[slot] = entry[numbers[0]];
			values[slot] = entry[numbers[2]];
			try {
				// A third field that is not a valid short falls back to numbers[0].
				scores[slot] = Short.parseShort(entry[numbers[3]]);
			} catch (Exception e) {
				scores[slot] = (short) numbers[0];
			}
			levels[slot] = (byte) numbers[0];
			templates[slot] = slot;
			flags[slot] = (byte) numbers[0];
		}
		// Each call appends the stored entries again to whatever arrays are current, so repeated
		// calls duplicate them.
		GameMidlet.entryNames = names;
		GameMidlet.entryValues = values;
		GameMidlet.entryScores = scores;
		GameMidlet.entryLevels = levels;
		GameMidlet.entryTemplates = templates;
		GameMidlet.entryFlags = flags;
	}

	static {
		// initStrings must run first because initNumbers reads constantsSource.
		initStrings();
		initNumbers();
		entries = new SyncVector();
	}
}
