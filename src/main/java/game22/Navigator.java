/*
 * Keeps one shared list of ChatLog entries with a cursor, plus a duplicate-free list of names, and
 * static flags that gate chat logging and alias lookup. At class load the static block decodes
 * tableString and unpacks it into intTable, which then supplies every index and constant used
 * here, so it must run before any instance exists. getInstance builds the list lazily: four logs
 * are seeded from the StringTable arrays and then given their first lines by looking each one up
 * again by title. Callers move the cursor with moveNext, movePrevious, moveToEnd or the setters,
 * and read it back through current.
 */
package game22;

public final class Navigator {
	/**
	 * Built on first getInstance and dropped by reset, so the next call starts over with the four
	 * seeded logs and the cursor at intTable[1].
	 */
	private static Navigator instance;

	/**
	 * Holds ChatLog entries; findItem matches them by prefix, and cursor is an index into this
	 * list.
	 */
	public SyncVector items;

	/**
	 * addName keeps this list free of duplicates, and removeName deletes only the first match.
	 */
	public SyncVector removedNames;

	public int cursor;

	public static boolean active;

	public static boolean disabled;

	public static boolean locked;

	public static boolean muted;

	public static boolean paused;

	public static boolean ready;

	public static boolean useAlias;

	private static int opFlag;

	/**
	 * Returned by resolveAlias in place of the local player's own display name.
	 */
	private static String selfAlias;

	private static String tableString;

	/**
	 * Every index and constant in this class reads this table, so a table shorter than five
	 * entries makes the constructor or addItem fail.
	 */
	private static int[] intTable;

	static {
		// The order matters because initIntTable reads tableString, which initStringFields has to
		// set first.
		initStringFields();
		initIntTable();
	}

	/**
	 * The alias is returned only when useAlias is set, a current Player exists and the name equals
	 * its displayName; in every other case, null included, the input comes back unchanged.
	 */
	public static String resolveAlias(final String name) {
		final Player myChar = Player.self();
		if (Navigator.useAlias && myChar != null && name != null
				&& name.equals(myChar.displayName)) {
			return Navigator.selfAlias;
		}
		return name;
	}

	public static void logEvent(final String msg, final int color,
			final BitmapFont fontResId) {
		if (!Navigator.disabled) {
			ChatMessageQueue.enqueueWithFont(msg, color, fontResId);
		}
	}

	/**
	 * When locked, ready, disabled and active are all true the result is intTable[0] != 0,
	 * otherwise intTable[1] != 0, so the answer depends on the table values as well as the flags.
	 */
	public static boolean isFullyEnabled() {
		return Navigator.locked && Navigator.ready && Navigator.disabled
				&& Navigator.active ? Navigator.intTable[0] != 0 : Navigator.intTable[1] != 0;
	}

	public static void logLine(final String msg) {
		if (!Navigator.disabled) {
			ChatMessageQueue.enqueue(msg);
		}
	}

	public static Navigator getInstance() {
		if (Navigator.instance == null) {
			return Navigator.instance = new Navigator();
		}
		return Navigator.instance;
	}

	public static void reset() {
		Navigator.instance = null;
	}

	/**
	 * muted, paused and useAlias are left unchanged.
	 */
	public static void setFlags(final boolean state) {
		Navigator.active = state;
		Navigator.disabled = state;
		Navigator.locked = state;
		Navigator.ready = state;
	}

	/**
	 * resId is not read; the result is just the disabled flag.
	 */
	public static boolean isDisabled(final String resId) {
		return Navigator.disabled;
	}

	public Navigator() {
		this.items = new SyncVector();
		this.removedNames = new SyncVector();
		this.cursor = Navigator.intTable[1];
		this.items.addElement(new ChatLog(StringTable.firstLogTexts[Navigator.intTable[1]],
				Navigator.intTable[1]));
		this.items.addElement(new ChatLog(StringTable.secondLogTexts[Navigator.intTable[1]],
				Navigator.intTable[0]));
		this.items.addElement(new ChatLog(StringTable.thirdLogTexts[Navigator.intTable[1]],
				Navigator.intTable[2]));
		this.items.addElement(new ChatLog(StringTable.fourthLogTexts[Navigator.intTable[1]],
				Navigator.intTable[3]));
		// Each lookup uses a title added just above, so findItem finds it and does not return null
		// here.
		final ChatLog joinedRoom = this.findItem(StringTable.thirdLogTexts[Navigator.intTable[1]]);
		joinedRoom.addLine(new StringBuilder().append(StringTable.thirdLogTexts[Navigator.intTable[0]]).toString());
		joinedRoom.addLine(new StringBuilder().append(StringTable.thirdLogTexts[Navigator.intTable[4]]).toString());
		joinedRoom.addLine(new StringBuilder().append(StringTable.thirdLogTexts[Navigator.intTable[2]]).toString());
		this.findItem(StringTable.secondLogTexts[Navigator.intTable[1]])
				.addLine(new StringBuilder().append(StringTable.secondLogTexts[Navigator.intTable[0]]).toString());
		this.findItem(StringTable.fourthLogTexts[Navigator.intTable[1]])
				.addLine(new StringBuilder().append(StringTable.fourthLogTexts[Navigator.intTable[0]]).toString());
		this.findItem(StringTable.firstLogTexts[Navigator.intTable[1]])
				.addLine(new StringBuilder().append(StringTable.firstLogTexts[Navigator.intTable[0]]).toString());
	}

	private static void initStringFields() {
		Navigator.selfAlias = Navigator.decodeBytes(new byte[] {});
		Navigator.tableString = Navigator.decodeBytes(new byte[] {});
	}

	private static void initIntTable() {
		final String iData = Navigator.tableString;
		// Integer division drops leftover characters, so a 10-character string gives two ints and
		// ignores the last two characters.
		final int arrLength = iData.length() / 4;
		Navigator.intTable = new int[arrLength];
		// every four chars of the decoded string form one int
		for (int i = 0; i < arrLength; i++) {
			// The four chars are packed big-endian; chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
			Navigator.intTable[i] = ((iData.charAt(i * 4) << 24) | (iData
					.charAt(i * 4 + 1) << 16)
					| (iData.charAt(i * 4 + 2) << 8) | iData.charAt(i * 4 + 3));
		}
	}

	// the last two bytes hold a checksum; a mismatch yields ""
	private static String decodeBytes(final byte[] data) {
		// The payload length excludes the two trailing checksum bytes.
		final int len = data.length - 2;
		final byte[] out = new byte[len];
		final byte[] key = new byte[16];
		key[0] = 125;
		key[1] = -54;
		key[3] = 82;
		key[4] = -73;
		key[5] = -27;
		key[6] = 104;
		key[7] = -56;
		key[8] = -104;
		key[9] = -115;
		key[10] = -23;
		key[11] = -123;
		key[12] = -80;
		key[13] = 65;
		key[14] = 103;
		key[15] = -14;
		// Each byte is XORed with a position-derived value and one key byte, then has a second key
		// byte subtracted, all masked back to eight bits.
		for (int i = 0; i < len; i++) {
			out[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			// This is a rolling hash kept to 16 bits; the bytes 65 and 66 give 65, then 65 * 31 +
			// 66 = 2081.
			checksum = checksum * 31 + (out[i] & 0xFF) & 0xFFFF;
		}
		// The stored checksum is read high byte first.
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (checksum != expected) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * This is a linear scan from intTable[1] that returns the first log whose prefix equals name,
	 * or null if none does.
	 */
	public final ChatLog findItem(final String name) {
		for (int i = Navigator.intTable[1]; i < this.items.size(); i++) {
			final ChatLog item = (ChatLog) this.items.elementAt(i);
			if (item.prefix.equals(name)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * If the name is already present nothing is added.
	 */
	public final void addName(final String name) {
		for (int i = Navigator.intTable[1]; i < this.removedNames.size(); i++) {
			if (((String) this.removedNames.elementAt(i)).equals(name)) {
				return;
			}
		}
		this.removedNames.addElement(name);
	}

	/**
	 * Steps back by intTable[0] and wraps to the last slot (size − intTable[0]) once the cursor
	 * drops below zero.
	 */
	public final void movePrevious() {
		this.cursor -= Navigator.intTable[0];
		if (this.cursor < 0) {
			this.cursor = this.items.size() - Navigator.intTable[0];
		}
	}

	public final void moveToEnd() {
		this.cursor = this.items.size() - Navigator.intTable[0];
	}

	public final void removeName(final String query) {
		for (int i = Navigator.intTable[1]; i < this.removedNames.size(); i++) {
			if (((String) this.removedNames.elementAt(i)).equals(query)) {
				this.removedNames.removeElementAt(i);
				return;
			}
		}
	}

	/**
	 * A match yields intTable[0] != 0 and no match yields intTable[1] != 0, so the boolean meaning
	 * rests on those table entries.
	 */
	public final boolean containsName(final String name) {
		for (int i = Navigator.intTable[1]; i < this.removedNames.size(); i++) {
			if (((String) this.removedNames.elementAt(i)).equals(name)) {
				return Navigator.intTable[0] != 0;
			}
		}
		return Navigator.intTable[1] != 0;
	}

	/**
	 * The new log is appended at the end with intTable[4] as its second argument, and the cursor
	 * does not move; the hint line is added only when there is no pointer input.
	 */
	public final ChatLog addItem(final String name) {
		final ChatLog newItem = new ChatLog(name, Navigator.intTable[4]);
		if (!GameCanvas.hasPointer) {
			newItem.addLine(new StringBuilder().append(StringTable.newLogHint).toString());
		}
		this.items.addElement(newItem);
		return newItem;
	}

	/**
	 * This relies on cursor being a valid index into items.
	 */
	public final ChatLog current() {
		return (ChatLog) this.items.elementAt(this.cursor);
	}

	/**
	 * The position is stored without any range check.
	 */
	public final void setCursor(final int position) {
		this.cursor = position;
	}

	public final void setCursorTo(final ChatLog item) {
		this.cursor = this.items.indexOf(item);
	}

	/**
	 * Advances by intTable[0] and wraps to intTable[1] once the cursor passes the last slot (size
	 * − intTable[0]).
	 */
	public final void moveNext() {
		this.cursor += Navigator.intTable[0];
		if (this.cursor > this.items.size() - Navigator.intTable[0]) {
			this.cursor = Navigator.intTable[1];
		}
	}

	/**
	 * Finds the named log or creates it, so the key/value line always lands in some log.
	 */
	public final void setItemValue(final String name, final String key,
			final String value) {
		ChatLog item = this.findItem(name);
		if (item == null) {
			item = this.addItem(name);
		}
		item.addPrefixedLine(key, value);
	}
}
