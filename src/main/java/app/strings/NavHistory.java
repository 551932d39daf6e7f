/*
 * Keeps an ordered list of named ChatLog entries with a cursor that steps through them and wraps
 * at both ends. It also keeps a list of marked names that mark keeps free of duplicates. One
 * shared instance is built lazily by getInstance, and its constructor seeds four entries from the
 * first strings of the Texts arrays and appends a line to each. Small int constants come from the
 * numbers table, which the static block builds by decoding encodedTable first and then unpacking
 * it, so the constructor and every navigation method rely on that order. Static flags decide
 * whether text reaches TickerBanner and what isEnabled reports.
 */
package app.strings;

public final class NavHistory {

	public static boolean verbose;
	public static boolean suppressed;
	public static boolean flagT;
	public static boolean flagA;
	public static boolean flagW;
	public static boolean localized;
	public static boolean unusedFlag;
	private static int opaqueFlag;
	private static String localizedEmpty;
	private static String encodedTable;
	/**
	 * Integer constants unpacked from encodedTable by initNumbers; every start index, step and
	 * entry argument in this class is read from here.
	 */
	private static int[] numbers;
	public SyncVector entries;
	/**
	 * Index into entries of the log that current() returns; set directly by setCursor, by seek, or
	 * moved by the navigation methods.
	 */
	public int cursor;
	public SyncVector marked;
	private static NavHistory instance;

	static {
		// encodedTable has to be decoded before initNumbers reads it, so these two calls cannot
		// swap.
		initEncoded();
		initNumbers();
	}

	public NavHistory() {
		marked = new SyncVector();
		entries = new SyncVector();
		cursor = numbers[1];
		entries.addElement(new ChatLog(
				Texts.menuLabels[numbers[1]],
				numbers[1]));
		entries.addElement(new ChatLog(
				Texts.menuHints[numbers[1]],
				numbers[0]));
		entries.addElement(new ChatLog(
				Texts.helpLabels[numbers[1]],
				numbers[2]));
		entries.addElement(new ChatLog(
				Texts.helpTexts[numbers[1]],
				numbers[3]));
		// Lookups by name happen only after all four logs are added; find returns the first match,
		// so each appended line reaches the log created for it as long as the seeded names differ.
		ChatLog log = find(Texts.helpLabels[numbers[1]]);
		log.appendLine((new StringBuilder())
				.append(Texts.helpLabels[numbers[0]]).toString());
		log.appendLine((new StringBuilder())
				.append(Texts.helpLabels[numbers[4]]).toString());
		log.appendLine((new StringBuilder())
				.append(Texts.helpLabels[numbers[2]]).toString());
		log = find(Texts.menuHints[numbers[1]]);
		log.appendLine((new StringBuilder())
				.append(Texts.menuHints[numbers[0]]).toString());
		log = find(Texts.helpTexts[numbers[1]]);
		log.appendLine((new StringBuilder())
				.append(Texts.helpTexts[numbers[0]]).toString());
		log = find(Texts.menuLabels[numbers[1]]);
		log.appendLine((new StringBuilder())
				.append(Texts.menuLabels[numbers[0]]).toString());
	}

	/**
	 * Returns localizedEmpty in place of the local player's own name when localized is set; any
	 * other name, a null name, or no local player gives the name back unchanged.
	 */
	public static String translate(String name) {
		if (opaqueFlag != opaqueFlag) {
		}
		Unit player = Unit.getLocalPlayer();
		if (localized && player != null && name != null
				&& name.equals(player.unitName)) {
			return localizedEmpty;
		}
		else {
			return name;
		}
	}

	public static void notifyListener(String text, int holdTime, BitmapFont font) {
		if (opaqueFlag != opaqueFlag) {
		}
		// While suppressed is set the message is dropped, not queued for later.
		if (!suppressed) {
			TickerBanner.enqueueStyled(text, holdTime, font);
		}
	}

	public final ChatLog find(String name) {
		if (opaqueFlag != opaqueFlag) {
		}
		// Linear scan in insertion order starting at numbers[1]; with duplicate names the earliest
		// added log wins, and an unknown name gives null.
		for (int i = numbers[1]; i < entries
				.size(); i++) {
			ChatLog log;
			if ((log = (ChatLog) entries.elementAt(i)).name
					.equals(name)) {
				return log;
			}
		}

		return null;
	}

	public final void mark(String name) {
		if (opaqueFlag != opaqueFlag) {
		}
		// The name is appended only if no equal string is already present, so repeated calls leave
		// a single copy.
		for (int i = numbers[1]; i < marked
				.size(); i++) {
			if (((String) marked.elementAt(i)).equals(name)) {
				return;
			}
		}

		marked.addElement(name);
	}

	public static void reset() {
		if (opaqueFlag != opaqueFlag) {
		}
		instance = null;
	}

	public static boolean isEnabled() {
		if (opaqueFlag != opaqueFlag) {
		}
		// Only when all four flags are set does the result come from numbers[0]; setFlags(true)
		// sets all four at once, so after it the answer is numbers[0] != 0, otherwise numbers[1]
		// != 0.
		if (flagT && flagA && suppressed && flagW) {
			return numbers[0] != 0;
		}
		else {
			return numbers[1] != 0;
		}
	}

	public final void moveBack() {
		if (opaqueFlag != opaqueFlag) {
		}
		// Steps back by numbers[0]; dropping below zero wraps to entries.size() - numbers[0], so
		// with five entries the cursor jumps to 5 - numbers[0].
		cursor = cursor - numbers[0];
		if (cursor < 0) {
			cursor = entries.size() - numbers[0];
		}
	}

	public static void emit(String text) {
		if (opaqueFlag != opaqueFlag) {
		}
		if (!suppressed) {
			TickerBanner.enqueue(text);
		}
	}

	public final void moveToEnd() {
		if (opaqueFlag != opaqueFlag) {
		}
		// Same index moveBack wraps to, so both methods agree on where the last entry is.
		cursor = entries.size() - numbers[0];
	}

	public final void unmark(String name) {
		if (opaqueFlag != opaqueFlag) {
		}
		// Removes only the first equal name and stops; mark never adds a second copy, so one
		// removal clears a name that was added through mark.
		for (int i = numbers[1]; i < marked
				.size(); i++) {
			if (((String) marked.elementAt(i)).equals(name)) {
				marked.removeElementAt(i);
				return;
			}
		}

	}

	private static String decodeString(byte[] encoded) {
		if (opaqueFlag != opaqueFlag) {
		}
		// The last two bytes hold a big-endian 16-bit checksum of the decoded text; everything
		// before them is payload.
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		// placeholder key
		byte[] key = new byte[16];
		// Each byte is XORed with index * 13 and with the key byte at (index * 7 + 3) mod 16, then
		// has key[index mod 16] subtracted, all kept to 8 bits.
		for (int index = 0; index < length; index++) {
			byte byte0 = (byte) (index * 13 & 0xff);
			byte byte1 = (byte) (key[index * 7 + 3 & 0xf] & 0xff);
			byte byte2 = (byte) ((int) ((encoded[index] &
					255 ^ byte0 ^ byte1) - (key[index &
					15] & 255)) &
					255);
			decoded[index] = byte2;
		}

		int checksum = 0;
		// Rolling hash mod 65536: decoded bytes 1 and 2 give 1, then 1 * 31 + 2 = 33, which must
		// match trailing bytes 0x00 0x21.
		for (int l = 0; l < length; l++) {
			int b = decoded[l] & 0xff;
			checksum = (checksum * 31 + b) & 0xffff;
		}

		int expected = (encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff;
		// A checksum mismatch or a failed UTF-8 conversion yields the empty string instead of an
		// exception.
		if (checksum != expected) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		}
		catch (Exception exception) {
			return "";
		}
	}

	private static void initNumbers() {
		if (opaqueFlag != opaqueFlag) {
		}
		String s = encodedTable;
		// Every four chars form one int with the first char in the top byte; chars past the last
		// full group of four are dropped. Chars 0, 0, 1, 2 give 0x0102 = 258.
		int i = s.length() / 4;
		numbers = new int[i];
		for (int j = 0; j < i; j++) {
			numbers[j] =
					s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16
							| s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
		}
	}

	public final boolean isMarked(String name) {
		if (opaqueFlag != opaqueFlag) {
		}
		// Answers through the table values: numbers[0] != 0 when the name is found, numbers[1] !=
		// 0 when it is not.
		for (int i = numbers[1]; i < marked
				.size(); i++) {
			if (((String) marked.elementAt(i)).equals(name)) {
				return numbers[0] != 0;
			}
		}

		return numbers[1] != 0;
	}

	public static NavHistory getInstance() {
		if (opaqueFlag != opaqueFlag) {
		}
		// Built on first call and reused until reset clears it, after which the next call builds
		// and reseeds a fresh history.
		if (instance == null) {
			return instance = new NavHistory();
		}
		else {
			return instance;
		}
	}

	public final ChatLog addEntry(String name) {
		if (opaqueFlag != opaqueFlag) {
		}
		// New logs go to the end of entries without moving the cursor; the touch hint line is
		// added only when touch input is off.
		ChatLog log = new ChatLog(name,
				numbers[4]);
		if (!MainCanvas.touchEnabled) {
			log.appendLine((new StringBuilder())
					.append(Texts.touchHint).toString());
		}
		entries.addElement(log);
		return log;
	}

	public final ChatLog current() {
		if (opaqueFlag != opaqueFlag) {
		}
		return (ChatLog) entries.elementAt(cursor);
	}

	public static void setFlags(boolean flag) {
		if (opaqueFlag != opaqueFlag) {
		}
		flagT = flag;
		flagA = flag;
		suppressed = flag;
		flagW = flag;
	}

	/**
	 * The argument is not read; only the suppressed flag decides the result.
	 */
	public static boolean isSuppressed(String s) {
		if (opaqueFlag != opaqueFlag) {
		}
		return suppressed;
	}

	public final void setCursor(int i) {
		if (opaqueFlag != opaqueFlag) {
		}
		cursor = i;
	}

	public final void seek(ChatLog log) {
		if (opaqueFlag != opaqueFlag) {
		}
		// The cursor takes whatever index entries reports for this exact log object.
		cursor = entries.indexOf(log);
	}

	private static void initEncoded() {
		if (opaqueFlag != opaqueFlag) {
		}
		localizedEmpty = decodeString(new byte[] {
		});
		encodedTable = decodeString(new byte[] {
		});
	}

	public final void moveForward() {
		if (opaqueFlag != opaqueFlag) {
		}
		cursor = cursor + numbers[0];
		// Going past the last index, entries.size() - numbers[0], wraps to numbers[1], the same
		// start the constructor gives.
		if (cursor > entries.size() - numbers[0]) {
			cursor = numbers[1];
		}
	}

	public final void addAttribute(String name, String label, String text) {
		if (opaqueFlag != opaqueFlag) {
		}
		ChatLog log;
		// Find-or-create, so repeated calls for one name add their label and text to a single log.
		if ((log = find(name)) == null) {
			log = addEntry(name);
		}
		log.addEntry(label, text);
	}

}
