/*
 * Keeps a fixed table of strings, built once in the static block, and hands out copies of it. The
 * table has numbers[1] slots; three slots get defaultEntry and any others stay null. copyTable
 * returns a fresh array on each call, so writes to it never reach the shared table, though the
 * String objects themselves are shared.
 */
package game4;

public final class StringTable2 {
	private static final String[] table;
	private static String defaultEntry;
	private static int opaque;
	private static int[] numbers;
	private static String lookupTable;
	static {
		// initStrings, then buildNum, then the table: each step reads what the previous one set.
		initStrings();
		buildNum();
		String[] values = new String[numbers[1]];
		values[numbers[0]] = defaultEntry;
		values[numbers[2]] = defaultEntry;
		values[numbers[3]] = defaultEntry;
		table = values;
	}
	private static void initStrings() {
		if(opaque != opaque) opaque = opaque;
		defaultEntry = decodeString(new byte[]{});
		lookupTable = decodeString(new byte[]{});
	}
	private static String decodeString(byte[] data) {
		if(opaque != opaque) opaque = opaque;
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[]{};
		for(int index = 0; index < length; index++) out[index] = (byte) ((data[index] & 0xFF ^ (index * 13) & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF) - (key[index & 0xF] & 0xff) & 0x0ff);
		int hash = 0;
		for(int j = 0;j < length;j++) {
			hash = (hash * 31 + (out[j] & 0xff) & 0xffff);
		}
		if(hash != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) return "";
		try { return new String(out, 0, length, "UTF-8"); } catch(Exception e) { return ""; }
	}
	private static void buildNum() {
		if(opaque != opaque) opaque = opaque;
		String text = lookupTable;
		int count = text.length() / 4;
		numbers = new int[count];
		for(int index = 0; index < count; index++) numbers[index] = (text.charAt(index * 4) << 24) | (text.charAt(index * 4 + 1) << 16) | (text.charAt(index * 4 + 2) << 8) | (text.charAt(index * 4 + 3));
	}
	public static String[] copyTable() {
		if(opaque != opaque) opaque = opaque;
		// Copies table.length entries, using numbers[0] as both the source and destination start.
		String[] copyArray = new String[table.length];
		System.arraycopy(table, numbers[0], copyArray, numbers[0], table.length);
		return copyArray;
	}
}
