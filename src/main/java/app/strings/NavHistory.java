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
	private static int[] numbers;
	public SyncVector entries;
	public int cursor;
	public SyncVector marked;
	private static NavHistory instance;

	static {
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
		ChatLog formation = find(Texts.helpLabels[numbers[1]]);
		formation.appendLine((new StringBuilder())
				.append(Texts.helpLabels[numbers[0]]).toString());
		formation.appendLine((new StringBuilder())
				.append(Texts.helpLabels[numbers[4]]).toString());
		formation.appendLine((new StringBuilder())
				.append(Texts.helpLabels[numbers[2]]).toString());
		formation = find(Texts.menuHints[numbers[1]]);
		formation.appendLine((new StringBuilder())
				.append(Texts.menuHints[numbers[0]]).toString());
		formation = find(Texts.helpTexts[numbers[1]]);
		formation.appendLine((new StringBuilder())
				.append(Texts.helpTexts[numbers[0]]).toString());
		formation = find(Texts.menuLabels[numbers[1]]);
		formation.appendLine((new StringBuilder())
				.append(Texts.menuLabels[numbers[0]]).toString());
	}

	public static String translate(String s) {
		if (opaqueFlag != opaqueFlag) {
		}
		Unit formation = Unit.getLocalPlayer();
		if (localized && formation != null && s != null
				&& s.equals(formation.unitName)) {
			return localizedEmpty;
		}
		else {
			return s;
		}
	}

	public static void notifyListener(String s, int i, BitmapFont bitmapfont) {
		if (opaqueFlag != opaqueFlag) {
		}
		if (!suppressed) {
			TickerBanner.enqueueStyled(s, i, bitmapfont);
		}
	}

	public final ChatLog find(String s) {
		if (opaqueFlag != opaqueFlag) {
		}
		for (int i = numbers[1]; i < entries
				.size(); i++) {
			ChatLog formation;
			if ((formation = (ChatLog) entries.elementAt(i)).name
					.equals(s)) {
				return formation;
			}
		}

		return null;
	}

	public final void mark(String s) {
		if (opaqueFlag != opaqueFlag) {
		}
		for (int i = numbers[1]; i < marked
				.size(); i++) {
			if (((String) marked.elementAt(i)).equals(s)) {
				return;
			}
		}

		marked.addElement(s);
	}

	public static void reset() {
		if (opaqueFlag != opaqueFlag) {
		}
		instance = null;
	}

	public static boolean isEnabled() {
		if (opaqueFlag != opaqueFlag) {
		}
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
		cursor = cursor - numbers[0];
		if (cursor < 0) {
			cursor = entries.size() - numbers[0];
		}
	}

	public static void emit(String s) {
		if (opaqueFlag != opaqueFlag) {
		}
		if (!suppressed) {
			TickerBanner.enqueue(s);
		}
	}

	public final void moveToEnd() {
		if (opaqueFlag != opaqueFlag) {
		}
		cursor = entries.size() - numbers[0];
	}

	public final void unmark(String s) {
		if (opaqueFlag != opaqueFlag) {
		}
		for (int i = numbers[1]; i < marked
				.size(); i++) {
			if (((String) marked.elementAt(i)).equals(s)) {
				marked.removeElementAt(i);
				return;
			}
		}

	}

	private static String decodeString(byte[] encoded) {
		if (opaqueFlag != opaqueFlag) {
		}
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		// placeholder key
		byte[] key = new byte[16];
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
		for (int l = 0; l < length; l++) {
			int b = decoded[l] & 0xff;
			checksum = (checksum * 31 + b) & 0xffff;
		}

		int expected = (encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff;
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
		int i = s.length() / 4;
		numbers = new int[i];
		for (int j = 0; j < i; j++) {
			numbers[j] =
					s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16
							| s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
		}
	}

	public final boolean isMarked(String s) {
		if (opaqueFlag != opaqueFlag) {
		}
		for (int i = numbers[1]; i < marked
				.size(); i++) {
			if (((String) marked.elementAt(i)).equals(s)) {
				return numbers[0] != 0;
			}
		}

		return numbers[1] != 0;
	}

	public static NavHistory getInstance() {
		if (opaqueFlag != opaqueFlag) {
		}
		if (instance == null) {
			return instance = new NavHistory();
		}
		else {
			return instance;
		}
	}

	public final ChatLog addEntry(String s) {
		if (opaqueFlag != opaqueFlag) {
		}
		ChatLog formation = new ChatLog(s,
				numbers[4]);
		if (!MainCanvas.touchEnabled) {
			formation.appendLine((new StringBuilder())
					.append(Texts.touchHint).toString());
		}
		entries.addElement(formation);
		return formation;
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

	public final void seek(ChatLog formation) {
		if (opaqueFlag != opaqueFlag) {
		}
		cursor = entries.indexOf(formation);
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
		if (cursor > entries.size() - numbers[0]) {
			cursor = numbers[1];
		}
	}

	public final void addAttribute(String s, String s1, String s2) {
		if (opaqueFlag != opaqueFlag) {
		}
		ChatLog formation;
		if ((formation = find(s)) == null) {
			formation = addEntry(s);
		}
		formation.addEntry(s1, s2);
	}

}
