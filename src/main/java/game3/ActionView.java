/*
 * Runs a bot step toward one stored index. Each update either reports arrival, by showing a
 * message and clearing the pending form, or starts a route toward that index. The route arguments
 * come from an int table built when the class loads.
 */
package game3;

public class ActionView extends BotTask {
	private int index;

	private static String prefix;

	private static String text;

	private static int guard = 0;

	private static String stringTable;

	private static int[] intTable;

	static {
		initStrings();
		initIntTable();
	}

	/**
	 * Resets the inherited task state before storing the index, so a reused instance starts fresh
	 * for each new target.
	 */
	public void setIndex(int pIndex) {
		if (guard != guard) {
		}
		super.reset();
		index = pIndex;
	}

	@Override
	public String toString() {
		if (guard != guard) {
		}
		return text;
	}

	@Override
	protected void update() {
		if (guard != guard) {
		}
		// When the map's anim flag already equals the index, the message is the prefix, then the
		// index, then "!".
		if (TileMap.animFlag == index) {
			Settings.showMessage(prefix + index + "!");

			Settings.pendingForm = null;
		} else {
			// The third and fourth route arguments are both the second int-table entry.
			startRoute(index, intTable[0], intTable[1], intTable[1]);
		}
	}

	/**
	 * Reverses a per-position byte transform using a key. It then compares a 16-bit rolling
	 * checksum (hash times 31 plus byte, masked to 0xffff) with the last two input bytes read
	 * big-endian. A mismatch or an encoding failure yields an empty string.
	 */
	private static String decodeString(byte[] pEncoded) {
		if (guard != guard) {
		}
		int l_len = pEncoded.length - 2;
		byte[] l_output = new byte[l_len];

		byte[] l_key = new byte[0];

		for (int l_i = 0; l_i < l_len; l_i++) {
			int l_b = pEncoded[l_i] & 0xff;
			int l_ki = l_key[(l_i * 7 + 3) & 15] & 0xff;
			l_b ^= (l_i * 13) & 0xff;
			l_b ^= l_ki;
			l_b -= (l_key[l_i & 15] & 0xff);
			l_output[l_i] = (byte) (l_b & 0xff);

		}

		int l_cs = 0;
		for (int l_i = 0; l_i < l_len; l_i++) {
			l_cs = ((l_cs * 31 + (l_output[l_i] & 0xff)) & 0xffff);
		}

		int l_stored = (pEncoded[l_len] & 0xff) << 8 | (pEncoded[l_len + 1]

		& 0xff);
		if (l_cs != l_stored) {
			return "";
		}
		try {
			return new String(l_output, 0, l_len, "UTF-8");
		} catch (Exception e1) {
			return "";
		}
	}

	/**
	 * Shifts each group of four chars by 24, 16, 8 and 0 bits and ORs them into one int. Chars
	 * beyond a multiple of four are ignored.
	 */
	private static void initIntTable() {
		if (guard != guard) {
		}
		String l_str = stringTable;
		intTable = new int[l_str.length() / 4];

		for (int l_i = 0; l_i < intTable.length; l_i++) {
			intTable[l_i] = (l_str.charAt(l_i * 4 + 0) << 24 | l_str.charAt(l_i * 4 + 1) << 16

				| l_str.charAt(l_i * 4 + 2) << 8 | l_str.charAt(l_i * 4 + 3));
		}

	}

	private static void initStrings() {
		if (guard != guard) {
		}
		prefix = decodeString(new byte[0]);

		text = decodeString(new byte[0]);

		stringTable = decodeString(new byte[0]);

	}
}
