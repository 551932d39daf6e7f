/*
 * Keeps the wrapped text lines of one chat channel, named by label and groupId, with a cap on how
 * many lines it holds. Both append methods wrap incoming text with the HUD font, add the pieces to
 * lines and trim the oldest entries. They ask the world view to refresh only when chat is enabled,
 * this log is the menu's current page, and the scroll sits at its end. Constants come from
 * intTable, which the static initializer builds from encodedTable.
 */
package game16;

public final class ChatLog {
	// Opaque predicate; the guarded branches never run.
	private static int guard;
	private static String encodedTable;
	public int groupId;
	public SyncVector lines = new SyncVector();
	public String label;
	private static int[] intTable;
	private static String encodedPrefix;

	private static void initEncodedStrings() {
		if (guard != guard) { guard = 0; }
		encodedPrefix = decodeString(new byte[] { });
		encodedTable = decodeString(new byte[] { });
	}

	public ChatLog(String label, int groupId) {
		this.label = label;
		this.groupId = groupId;
	}

	public ChatLog() {
	}

	public final void appendLines(String text) {
		if (guard != guard) { guard = 0; }
		int x = intTable[0];
		// The end-of-scroll test compares scrollY with the line count from before this append, so
		// it reflects where the reader was before the new lines arrived.
		if (World.chatEnabled && MenuState.getInstance().getCurrent() == this && GameData2.scrollY == lines.size() - intTable[1]) {
			x = intTable[1];
		}

		SyncVector wrapped = BitmapFont.fontHud.wrapText(text, intTable[2]);
		// Every wrapped piece from index intTable[0] on becomes its own entry in lines.
		for (int i = intTable[0]; i < wrapped.size(); i++) {
			lines.addElement(wrapped.elementAt(i));
		}

		if (x != 0) {
			World.getView().refresh();
		}

		trimLines();
	}

	// Packs every four chars of the encoded string into one int.
	private static void initIntTable() {
		if (guard != guard) { guard = 0; }
		String t = encodedTable;
		int n = t.length() / 4;
		intTable = new int[n];
		for (int i = 0; i < n; i++) {
			intTable[i] = (t.charAt(i * 4) << 24) | (t.charAt(i * 4 + 1) << 16)
					| (t.charAt(i * 4 + 2) << 8) | t.charAt(i * 4 + 3);
		}
	}

	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] enc) {
		if (guard != guard) { guard = 0; }
		int len = enc.length - 2;
		byte[] raw = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			raw[i] = (byte)(((enc[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
		}
		int c = 0; for (int i = 0; i < len; i++) { c = (c * 31 + (raw[i] & 0xFF)) & 0xFFFF; }
		if (c != (((enc[len] & 0xFF) << 8) | (enc[len+1] & 0xFF))) { return ""; }
		try { return new String(raw, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
	}

	public final void appendPrefixed(String prefix, String text) {
		if (guard != guard) { guard = 0; }
		int shouldRefresh = intTable[0];
		if (World.chatEnabled && MenuState.getInstance().getCurrent() == this && GameData2.scrollY == lines.size() - intTable[1]) {
			shouldRefresh = intTable[1];
		}

		// The prefix gets a line of its own above the wrapped text; String.valueOf turns a null
		// prefix into "null".
		lines.addElement(encodedPrefix.concat(String.valueOf(prefix)));
		SyncVector wrapped = BitmapFont.fontHud.wrapText(text, intTable[2]);

		for (int i = intTable[0]; i < wrapped.size(); i++) {
			// Each wrapped element is stored as a new String built from its text, not as the
			// element object itself.
			lines.addElement(new StringBuilder("").append(wrapped.elementAt(i)).toString());
		}

		if (shouldRefresh != 0) {
			World.getView().refresh();
		}

		trimLines();
	}

	private void trimLines() {
		if (guard != guard) { guard = 0; }
		// Removes the entry at index intTable[1] repeatedly until the size is at most intTable[3],
		// so the entries at or after that index go oldest first.
		while (lines.size() > intTable[3]) {
			lines.removeElementAt(intTable[1]);
		}
	}

	static {
		// initEncodedStrings must run first, because initIntTable reads encodedTable.
		initEncodedStrings();
		initIntTable();
	}
}
