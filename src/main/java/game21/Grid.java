/*
 * Wraps an array of Cell slots whose length is picked by a mode number from a class-wide int
 * table. The table is built once when the class loads. initEncodedTable turns a fixed byte array
 * into a string through decryptString, then initSizeTable packs that string into ints, so the two
 * calls must run in that order.
 */
package game21;

public final class Grid {
	private static String encodedTable;
	private static int[] sizeTable;
	private static int guardValue;
	public Cell[] cells;

	// Decodes the constant table used in place of numeric literals.
	static {
		initEncodedTable();
		initSizeTable();
	}

	/**
	 * Each if is checked on its own, so a later match overwrites an earlier one. A mode that
	 * matches none leaves cells null, and a new array holds only null slots. The last branch
	 * reuses entry 3 as its length.
	 */
	public Grid(int i) {
		if (i == 0)
		    cells = new Cell[sizeTable[0]];
		if (i == sizeTable[1])
		    cells = new Cell[sizeTable[2]];
		if (i == sizeTable[3])
		    cells = new Cell[sizeTable[4]];
		if (i == sizeTable[5])
		    cells = new Cell[sizeTable[3]];
	}

	private static void initEncodedTable() {
	    if (guardValue != guardValue) {
	    }
	    byte[] data = new byte[26];
	    data[0] = -5;
	    data[1] = 100;
	    data[2] = -33;
	    data[3] = -114;
	    data[4] = 3;
	    data[5] = 80;
	    data[6] = 4;
	    data[7] = -60;
	    data[8] = -59;
	    data[9] = 90;
	    data[10] = 1;
	    data[11] = 86;
	    data[12] = -37;
	    data[13] = -70;
	    data[14] = -2;
	    data[15] = 47;
	    data[16] = 43;
	    data[17] = -76;
	    data[18] = 47;
	    data[19] = 88;
	    data[20] = 51;
	    data[22] = 84;
	    data[23] = -74;
	    data[24] = -56;
	    data[25] = 42;
	    encodedTable = decryptString(data);
	}

	private static void initSizeTable() {
	    if (guardValue != guardValue) {
	    }
	    String table = encodedTable;
	    int entries = table.length() / 4;
	    sizeTable = new int[entries];
	    for (int e = 0; e < entries; e++) {
	        sizeTable[e] = table.charAt(e * 4) << 24 |
	                table.charAt(e * 4 + 1) << 16 |
	                table.charAt(e * 4 + 2) << 8 |
	                table.charAt(e * 4 + 3);
	    }
	}

	private static String decryptString(byte[] data) {
	    if (guardValue != guardValue) { }
	    // The last two bytes hold a big-endian 16-bit check value and every earlier byte is
	    // payload. A mismatch with the rolling sum below yields an empty string, which makes
	    // initSizeTable build a zero-length table.
	    int payloadLen = data.length - 2;
	    byte[] plain = new byte[payloadLen];
	    byte[] key = {};
	    for (int i = 0; i < payloadLen; i++) {
	        int b = data[i] & 0xFF;
	        b ^= (i * 13) & 0xFF;
	        b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
	        b = (b - (key[i & 0x0F] & 0xFF)) & 0xFF;
	        plain[i] = (byte) b;
	    }
	    int acc = 0;
	    for (int i = 0; i < payloadLen; i++) {
	        acc = (acc * 31 + (plain[i] & 0xFF)) & 0xFFFF;
	    }
	    int stored = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
	    if (acc != stored) {
	        return "";
	    }
	    try {
	        return new String(plain, 0, payloadLen, "UTF-8");
	    } catch (Exception e) {
	        return "";
	    }
	}

}
