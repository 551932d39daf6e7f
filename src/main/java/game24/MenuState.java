/*
 * Keeps a lazily created menu model: a list of MessageLog items with a selection index, a list of
 * marked names, and static flags that gate notices and name replacement. The constructor seeds
 * four items from StringTable, then appends further lines to each by looking it up by label
 * through findItem. Selection moves with wrap-around over the items, and the static helpers pass
 * text to DialogQueue only while disabled is false. Every constant comes from a table unpacked
 * once in the static initializer.
 */
package game24;

public final class MenuState {
	/**
	 * Built on the first getInstance call and dropped by clearInstance, after which the next call
	 * rebuilds the default items.
	 */
	private static MenuState instance;
	
	public SyncVector items = new SyncVector();
	
	/**
	 * Starts at packedInts[1], the same value findItem and the marked-name loops start from.
	 */
	public int index = packedInts[1];
	
	public SyncVector markedNames = new SyncVector();
	
	public static boolean paused;
	
	public static boolean muted;
	
	public static boolean disabled;
	
	public static boolean replaceEnabled;
	
	public static boolean locked;
	
	public static boolean active;
	
	public static boolean debugMode;
	
	// Obfuscated data tables
	private static String replacement;
	private static String encodedTable;
	private static int[] packedInts;
	
	private static int opFlag;
	
	static {
		// initPackedInts reads the encodedTable set by initStrings, so this order must hold.
		initStrings();
		initPackedInts();
	}
	
	public MenuState() {
		items.addElement(
			new MessageLog(
				StringTable.itemNames[packedInts[1]], packedInts[1]));
		items.addElement(
			new MessageLog(
				StringTable.itemHints[packedInts[1]], packedInts[0]));
		items.addElement(
			new MessageLog(
				StringTable.itemValues[packedInts[1]], packedInts[2]));
		items.addElement(
			new MessageLog(
				StringTable.itemIcons[packedInts[1]], packedInts[3]));
		// Lookups go by label, so if two of the seeded labels were equal, the first matching item
		// would receive all these lines.
		MessageLog m = findItem(StringTable.itemValues[packedInts[1]]);
		m.addWrapped("" + StringTable.itemValues[packedInts[0]]);
		m.addWrapped("" + StringTable.itemValues[packedInts[4]]);
		m.addWrapped("" + StringTable.itemValues[packedInts[2]]);
		findItem(StringTable.itemHints[packedInts[1]])
			.addWrapped("" + StringTable.itemHints[packedInts[0]]);
		findItem(StringTable.itemIcons[packedInts[1]])
			.addWrapped("" + StringTable.itemIcons[packedInts[0]]);
		findItem(StringTable.itemNames[packedInts[1]])
			.addWrapped("" + StringTable.itemNames[packedInts[0]]);
	}
	
	private static void initStrings() {
		replacement = decodeString(new byte[0]);
		encodedTable = decodeString(new byte[0]);
	}
	
	// The last two bytes hold a checksum of the decoded text
	private static String decodeString(byte[] encodedTable) {
		// The final two bytes carry the checksum and are excluded from the decoded text.
		int strLen = encodedTable.length - 2;
		byte[] key = "REPLACE_WITH_KEY".getBytes();
		byte[] decoded = new byte[strLen];
		for (int i = 0; i < strLen; i++) {
			decoded[i] = (byte) ((((encodedTable[i] & 0xFF)
				^ ((i * 13) & 0xFF)
				^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
				- (key[i & 0x0F] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < strLen; i++) {
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		if (checksum
			!= (((encodedTable[strLen] & 0xFF) << 8)
				| (encodedTable[strLen + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(decoded, 0, strLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	
	// Unpacks four chars of the decoded table into each int
	private static void initPackedInts() {
		String encodedTable = MenuState.encodedTable;
		// Leftover chars beyond a multiple of four are ignored.
		int numInts = encodedTable.length() / 4;
		packedInts = new int[numInts];
		for (int i = 0; i < numInts; i++) {
			packedInts[i] =
				((encodedTable.charAt(i * 4) << 24)
					| (encodedTable.charAt(i * 4 + 1) << 16)
					| (encodedTable.charAt(i * 4 + 2) << 8)
					| (encodedTable.charAt(i * 4 + 3)));
		}
	}
	
	public static void sendMessage(
		String text, int duration, BitmapFont font) {
		if (!MenuState.disabled) {
			DialogQueue.enqueueWithFont(text, duration, font);
		}
	}
	
	public final MessageLog findItem(String key) {
		// A linear scan returns the first item whose label equals key, or null. updateItem relies
		// on that null to decide whether to create a new item.
		for (int i = packedInts[1];
			i < items.size();
			i++) {
			MessageLog m = (MessageLog) items.elementAt(i);
			if (m.label.equals(key)) {
				return m;
			}
		}
		return null;
	}
	
	public final MessageLog getCurrent() {
		return (MessageLog) items.elementAt(index);
	}
	
	/**
	 * Sets exactly the four flags that isLocked tests, so setFlags(true) makes isLocked take its
	 * first branch. replaceEnabled, active and debugMode are left unchanged.
	 */
	public static void setFlags(boolean value) {
		paused = value;
		MenuState.muted = value;
		MenuState.disabled = value;
		MenuState.locked = value;
	}
	
	public final void selectPrevious() {
		index -= packedInts[0];
		// Stepping below zero wraps the selection to the end of the list.
		if (index < 0) {
			index = items.size() - packedInts[0];
		}
	}
	
	public final void selectNext() {
		index += packedInts[0];
		// Stepping past the last allowed position wraps the selection back to packedInts[1].
		if (index > items.size() - packedInts[0]) {
			index = packedInts[1];
		}
	}
	
	public static void showNotice(String text) {
		if (!MenuState.disabled) {
			DialogQueue.enqueue(text);
		}
	}
	
	public static MenuState getInstance() {
		if (instance == null) {
			instance = new MenuState();
		}
		return instance;
	}
	
	/**
	 * Names are compared with equals, and a name already present is not added again.
	 */
	public final void addMarked(String name) {
		for (int i = packedInts[1];
			i < markedNames.size();
			i++) {
			if (((String) markedNames.elementAt(i)).equals(name)) {
				return;
			}
		}
		markedNames.addElement(name);
	}
	
	public static boolean isLocked() {
		if (paused && muted && disabled && locked) {
			return packedInts[0] != 0;
		} else {
			return packedInts[1] != 0;
		}
	}
	
	public final MessageLog addItem(String key) {
		MessageLog m = new MessageLog(key, packedInts[4]);
		// The key hint line is added only when the screen reports no pointer events.
		if (!GameScreen.hasPointerEvents) {
			m.addWrapped("" + StringTable.keyHint);
		}
		items.addElement(m);
		return m;
	}
	
	public final void selectLast() {
		index = items.size() - packedInts[0];
	}
	
	public final boolean isMarked(String name) {
		for (int i = packedInts[1];
			i < markedNames.size();
			i++) {
			if (((String) markedNames.elementAt(i)).equals(
				name)) {
				return packedInts[0] != 0;
			}
		}
		return packedInts[1] != 0;
	}
	
	public static boolean isDisabled(String name) {
		return MenuState.disabled;
	}
	
	public static String resolveName(String name) {
		Unit u = Unit.getInstance();
		// Swaps in the decoded replacement only when it is enabled, a Unit instance exists and the
		// name matches that unit's name. Otherwise the name is returned unchanged, including null.
		if (replaceEnabled
			&& u != null
			&& name != null
			&& name.equals(u.name)) {
			return replacement;
		}
		return name;
	}
	
	public final void setCurrent(MessageLog log) {
		index = items.indexOf(log);
	}
	
	public final void updateItem(
		String label, String key, String value) {
		MessageLog m = findItem(label);
		if (m == null) {
			m = addItem(label);
		}
		m.addEntry(key, value);
	}
	
	public final void removeMarked(String name) {
		// Only the first match is removed.
		for (int i = packedInts[1];
			i < markedNames.size();
			i++) {
			if (((String) markedNames.elementAt(i)).equals(name)) {
				markedNames.removeElementAt(i);
				return;
			}
		}
	}
	
	public final void setIndex(int i) {
		index = i;
	}
	
	public static void clearInstance() {
		instance = null;
	}
}
