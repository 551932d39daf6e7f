/*
 * Holds a capped list of chat display rows. Each added message is wrapped with the small bitmap
 * font and appended line by line, after which rows are removed until the size cap is met. When
 * this log is the one the Navigator shows and the selection sits at the position checked before
 * adding, the console is refreshed so the new rows appear.
 */
package game22;

public final class ChatLog {
	public SyncVector entries;
	public String prefix;
	public int level;
	private static String linePrefix;
	private static int[] nums;
	private static String numsText;
	private static int guard;

	public ChatLog() {
		entries = new SyncVector();
	}

	public ChatLog(String s, int i) {
		entries = new SyncVector();
		prefix = s;
		level = i;
	}

	public final void addPrefixedLine(String name, String text) {

		// The selection test compares against the size before any new rows are added.
		int flag = nums[0];
		if (SpriteTable.active) {
			if (Navigator.getInstance().current() == this) {
				if (SpriteTable.selectedIndex == entries.size() - nums[1]) {
					flag = nums[1];
				}
			}
		}

		// String.valueOf turns a null name into the text null instead of failing.
		entries.addElement(linePrefix.concat(String.valueOf(name)));
		SyncVector lines;
		lines = BitmapFont.smallFont.splitLines(text, nums[2]);

		for (int i = nums[0]; i < lines.size(); i++) {
			entries.addElement((new StringBuilder(""))
					.append(lines.elementAt(i)).toString());
		}

		if (flag != 0) {
			SpriteTable.getConsole().refresh();
		}
		trimEntries();
	}

	public final void addLine(String text) {

		int flag = nums[0];
		if (SpriteTable.active) {
			if (Navigator.getInstance().current() == this) {
				if (SpriteTable.selectedIndex == entries.size() - nums[1]) {
					flag = nums[1];
				}
			}
		}
		SyncVector lines = BitmapFont.smallFont.splitLines(text, nums[2]);

		for (int i = nums[0]; i < lines.size(); i++) {
			entries.addElement(lines.elementAt(i));
		}

		if (flag != 0) {
			SpriteTable.getConsole().refresh();
		}
		trimEntries();
	}

	private void trimEntries() {

		// Repeatedly removes the row at index nums[1], shifting later rows down, until the size is
		// at most nums[3].
		for (; entries.size() > nums[3]; entries.removeElementAt(nums[1]))
			;
	}

	private static void initStrings() {

		linePrefix = decodeText(new byte[] {});
		numsText = decodeText(new byte[] {});
	}

	private static void initNums() {

		// Each int is packed from four consecutive chars.
		String k = numsText;
		int n = k.length() / 4;
		nums = new int[n];

		for (int i = 0; i < n; i++) {
			// Chars are combined big-endian, so chars 0, 0, 1, 2 give 258; chars left over beyond
			// a multiple of four are ignored.
			nums[i] = k.charAt(i * 4) << 24 | k.charAt(i * 4 + 1) << 16
					| k.charAt(i * 4 + 2) << 8 | k.charAt(i * 4 + 3);
		}
	}

	// Decodes a packed string; a failed checksum gives an empty string.
	private static String decodeText(byte[] input) {

		int len = input.length - 2;
		byte[] output = new byte[len];
		byte[] key = new byte[] {};

		for (int i = 0; i < len; i++) {
			output[i] = (byte) (((input[i] & 0xFF) ^ (i * 13 & 0xFF)
					^ (key[(i * 7 + 3) & 15] & 0xFF) ) - (key[i & 15] & 0xFF) & 0xFF);
		}

		int hash = 0;

		for (int i = 0; i < len; i++) {
			hash = (hash * 31 + (output[i] & 0xFF)) & 0xFFFF;
		}

		if (hash != (((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF))) {
			return "";
		}

		try {
			return new String(output, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	static {
		initStrings();
		initNums();
	}
}
