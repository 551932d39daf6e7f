/*
 * Holds a named, size-capped list of display lines for a chat channel. Incoming text is wrapped by
 * the font into lines that are appended to entries, and the oldest entries are trimmed once the
 * count passes pool[3]. When the board is running, this log is the page on screen, and the
 * selection sits on the last entry, the board's timer is refreshed after an append. That keeps the
 * view following new lines.
 */
package game10;

public final class ChatLog {
	private static String poolText;
	private static String linePrefix;
	private static int[] pool;
	public String name;
	public int width;
	public SyncVector entries = new SyncVector();

	static {
		initStrings();
		initPool();
	}

	public ChatLog(String name, int width) {
		this.name = name;
		this.width = width;
	}

	private static void initStrings() {
		linePrefix = decode(new byte[] {});
		poolText = decode(new byte[] {});
	}

	// Packs four chars of the decoded text into each pool entry.
	private static void initPool() {
		String s = poolText;
		int count = s.length() / 4;
		pool = new int[count];
		for (int i = 0; i < count; i++) {
			pool[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}

	// The last two bytes of the data hold a checksum of the decoded text.
	private static String decode(byte[] data) {
		int length = data.length - 2;
		byte[] plain = new byte[length];
		byte[] key = {};
		for (int i = 0; i < length; i++) {
			plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public final void append(String line) {
		// Follow mode must be decided before adding, because the test compares the selection with
		// the entry count from before the new lines.
		boolean follow = pool[0] != 0;
		if (Board.isRunning && PageNavigator.getInstance().current() == this
				&& Board.selectedIndex == this.entries.size()
						- pool[1]) {
			follow = pool[1] != 0;
		}
		SyncVector wrapped = BitmapFont.fontGlyphI.layoutLines(line, pool[2]);
		// Each wrapped line becomes its own entry, so one long message can add several.
		for (int i = pool[0]; i < wrapped.size(); i++) {
			this.entries.addElement(wrapped.elementAt(i));
		}
		if (follow) {
			Board.getTimer().refresh();
		}
		trim();
	}

	public final void addPair(String prefix, String text) {
		boolean follow = pool[0] != 0;
		if (Board.isRunning && PageNavigator.getInstance().current() == this
				&& Board.selectedIndex == this.entries.size()
						- pool[1]) {
			follow = pool[1] != 0;
		}
		// The header line is linePrefix followed by the speaker prefix, and the wrapped message
		// lines follow it.
		this.entries.addElement(linePrefix + prefix);
		SyncVector wrapped = BitmapFont.fontGlyphI.layoutLines(text, pool[2]);
		for (int i = pool[0]; i < wrapped.size(); i++) {
			this.entries.addElement(new StringBuilder().append(wrapped.elementAt(i)).toString());
		}
		if (follow) {
			Board.getTimer().refresh();
		}
		trim();
	}

	/**
	 * Removes the entry at position pool[1] repeatedly until no more than pool[3] remain.
	 */
	private void trim() {
		while (this.entries.size() > pool[3]) {
			this.entries.removeElementAt(pool[1]);
		}
	}

	public ChatLog() {
	}

}
