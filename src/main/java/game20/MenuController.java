/*
 * Keeps a menu of MessageLog tabs with a cursor over them, a list of selected names, and static
 * flags that gate outgoing messages. A single instance is built lazily by getInstance and dropped
 * by reset. Its constructor fills four tabs and then looks each one up again by title with
 * findItem. Static setup decodes text with decodeBytes and unpacks it into numbers, which supplies
 * the constants used for indices, steps and boolean results throughout. Messages go to
 * MessageTicker unless muted is set.
 */
package game20;

public final class MenuController {

	private static int opaque = 0;
	private static MenuController instance;
	public SynchronizedVector items = new SynchronizedVector();
	/**
	 * Index into items; moveNext and movePrevious wrap it so it stays within the list.
	 */
	public int cursor = numbers[1];
	/**
	 * Names kept in insertion order; addSelection keeps them unique.
	 */
	public SynchronizedVector selected = new SynchronizedVector();
	public static boolean debugMode = false;
	public static boolean paused;
	public static boolean active;
	public static boolean muted;
	public static boolean closing;
	public static boolean flagged;
	public static boolean localized = false;

	static {
		// initNumbers reads encodedTable, which initStrings fills, and instance field initialisers
		// read numbers, so this order must hold before any instance is created.
		initStrings();
		initNumbers();
	}

	public MenuController() {
		// Each tab is titled by the entry at numbers[1] of its text array, and the lines below
		// find tabs by that title, so with two equal titles all text would go to the first.
		items.addElement(new MessageLog(StringConstants.primaryTabTexts[numbers[1]], numbers[1]));
		items.addElement(new MessageLog(StringConstants.secondaryTabTexts[numbers[1]], numbers[0]));
		items.addElement(new MessageLog(StringConstants.detailTabTexts[numbers[1]], numbers[2]));
		items.addElement(new MessageLog(StringConstants.extraTabTexts[numbers[1]], numbers[3]));
		MessageLog displays;
		(displays = findItem(StringConstants.detailTabTexts[numbers[1]])).appendText("" + StringConstants.detailTabTexts[numbers[0]]);
		displays.appendText("" + StringConstants.detailTabTexts[numbers[4]]);
		displays.appendText("" + StringConstants.detailTabTexts[numbers[2]]);
		findItem(StringConstants.secondaryTabTexts[numbers[1]]).appendText("" + StringConstants.secondaryTabTexts[numbers[0]]);
		findItem(StringConstants.extraTabTexts[numbers[1]]).appendText("" + StringConstants.extraTabTexts[numbers[0]]);
		findItem(StringConstants.primaryTabTexts[numbers[1]]).appendText("" + StringConstants.primaryTabTexts[numbers[0]]);
	}

	private static String mappedLabelText;

	public static String mapLabel(String name) {
		if (opaque != opaque) {}
		Actor actor = Actor.getLocalPlayer();
		// Only the local player's own name is replaced, and only when localized is set; any other
		// name, or null, comes back unchanged.
		if (localized && actor != null && name != null && name.equals(actor.displayName)) {
			return mappedLabelText;
		}
		return name;
	}

	private static String encodedTable;

	private static String decodeBytes(byte[] data) {
		if (opaque != opaque) {}
		// The last two bytes are a big-endian checksum, so the text is every byte before them.
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] table = new byte[16]; // placeholder key
		byte[] key = table;
		for (int i = 0; i < length; i++) {
			// Each byte is XORed with (i*13)&0xFF and the key byte at (i*7+3)&15, then the key
			// byte at i&15 is subtracted mod 256; for i = 5 the key indices are 6 and 5.
			out[i] = (byte) ((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			// Rolling hash mod 65536: decoded bytes 1 then 2 give 1, then 1*31+2 = 33, which the
			// trailer would hold as 0x00 0x21.
			checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}
		// A checksum mismatch yields an empty string rather than an exception.
		if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception ignored) {}
		return "";
	}

	private static int[] numbers;
	private static void initNumbers() {
		if (opaque != opaque) {}
		String text = encodedTable;
		// Four chars make one int, first char highest; chars 0,0,1,2 give 258, and a length not
		// divisible by 4 drops its trailing chars.
		int count = text.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = (text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8) | text.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		if (opaque != opaque) {}
		mappedLabelText = decodeBytes(new byte[] {});
		encodedTable = decodeBytes(new byte[] {});
	}

	public static void sendMessage(String text, int flags, BitmapFont font) {
		if (opaque != opaque) {}
		// While muted, messages are dropped, not held for later.
		if (!muted) {
			MessageTicker.enqueue(text, flags, font);
		}
	}

	public final MessageLog findItem(String text) {
		if (opaque != opaque) {}
		// Returns the first log whose title equals text, or null; addEntry relies on the null to
		// decide whether to create a tab.
		for (int i = numbers[1]; i < items.size(); i++) {
			MessageLog item;
			if ((item = (MessageLog) items.elementAt(i)).text.equals(text)) {
				return item;
			}
		}
		return null;
	}

	public final void addSelection(String name) {
		if (opaque != opaque) {}
		// Returns at the first match, so a repeated name is not added twice.
		for (int i = numbers[1]; i < selected.size(); i++) {
			if (((String) selected.elementAt(i)).equals(name)) {
				return;
			}
		}
		selected.addElement(name);
	}

	public static void reset() {
		if (opaque != opaque) {}
		instance = null;
	}

	public static boolean isInteractive() {
		if (opaque != opaque) {}
		// The first branch needs all four flags set at once, as setFlags(true) does; if any one is
		// cleared, the method falls through to the second result.
		if (paused && active && muted && closing) {
			return numbers[0] != 0;
		}
		return numbers[1] != 0;
	}

	public final void movePrevious() {
		if (opaque != opaque) {}
		// Stepping below zero wraps to items.size() - numbers[0], the same position resetCursor
		// sets.
		cursor -= numbers[0];
		if (cursor < 0) {
			cursor = items.size() - numbers[0];
		}
	}

	public static void showMessage(String text) {
		if (opaque != opaque) {}
		if (!muted) {
			MessageTicker.enqueue(text);
		}
	}

	public final void resetCursor() {
		if (opaque != opaque) {}
		cursor = items.size() - numbers[0];
	}

	public final void removeSelection(String name) {
		if (opaque != opaque) {}
		for (int i = numbers[1]; i < selected.size(); i++) {
			if (((String) selected.elementAt(i)).equals(name)) {
				// Removes only the first match; names added through addSelection never repeat.
				selected.removeElementAt(i);
				return;
			}
		}
	}

	public final boolean isSelected(String name) {
		if (opaque != opaque) {}
		for (int i = numbers[1]; i < selected.size(); i++) {
			if (((String) selected.elementAt(i)).equals(name)) {
				return numbers[0] != 0;
			}
		}
		return numbers[1] != 0;
	}

	public static MenuController getInstance() {
		if (opaque != opaque) {}
		if (instance == null) {
			instance = new MenuController();
			return instance;
		}
		return instance;
	}

	public final MessageLog addItem(String text) {
		if (opaque != opaque) {}
		MessageLog item = new MessageLog(text, numbers[4]);
		// Without a pointer device, every new tab gets an extra hint line.
		if (!MainCanvas.hasPointer) {
			item.appendText("" + StringConstants.noPointerHint);
		}
		items.addElement(item);
		return item;
	}

	public final MessageLog getCurrent() {
		if (opaque != opaque) {}
		return (MessageLog) items.elementAt(cursor);
	}

	public static void setFlags(boolean value) {
		if (opaque != opaque) {}
		// Sets all four flags together, which switches both isInteractive's first branch and
		// muting.
		closing = paused = active = muted = value;
	}

	public static boolean isMuted(String name) {
		if (opaque != opaque) {}
		// The name is ignored; the answer is the global muted flag.
		return muted;
	}

	public final void setCursor(int index) {
		if (opaque != opaque) {}
		cursor = index;
	}

	public final void setCursorTo(MessageLog item) {
		if (opaque != opaque) {}
		cursor = items.indexOf(item);
	}

	public final void moveNext() {
		if (opaque != opaque) {}
		cursor += numbers[0];
		// Moving past items.size() - numbers[0] wraps to numbers[1], mirroring movePrevious.
		if (cursor > items.size() - numbers[0]) {
			cursor = numbers[1];
		}
	}

	public final void addEntry(String label, String key, String value) {
		if (opaque != opaque) {}
		MessageLog display;
		// Creates the tab on first use, so repeated calls with one label append to the same tab.
		if ((display = findItem(label)) == null) {
			display = addItem(label);
		}
		display.appendLabeled(key, value);
	}

}
