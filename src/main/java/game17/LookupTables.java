/*
 * The static initializer turns an embedded byte array into a string, unpacks that string four
 * characters at a time into a private int pool, and then builds every public value from pool
 * slots: eight scalar settings, a jagged transition table and a label array. These steps must run
 * in this order, because each one reads what the previous one stored. The table and label code
 * holds no literals, so every row index, column index and cell value is a pool entry.
 */
package game17;

public final class LookupTables {

	// Decodes the encrypted bytes into the packed pool string
	private static void initEncodedText() {
		if (opaqueFlag != opaqueFlag) {
		}

		byte[] bytes = new byte[]{(byte)0x28,(byte)0x9A,(byte)0xD8,(byte)0x29,(byte)0x31,(byte)0x58,(byte)0xB6,(byte)0x15,(byte)0x1C,(byte)0xC9,(byte)0x6B,(byte)0xD6,(byte)0x2C,(byte)0xB0,(byte)0x4E,(byte)0xED,(byte)0xF8,(byte)0x4A,(byte)0x28,(byte)0x96,(byte)0x01,(byte)0x08,(byte)0xE6,(byte)0x09,(byte)0x4C,(byte)0xF9,(byte)0xBB,(byte)0x3D,(byte)0xDC,(byte)0x60,(byte)0x7E,(byte)0x52,(byte)0x88,(byte)0x3A,(byte)0x78,(byte)0xFA,(byte)0xD1,(byte)0xF8,(byte)0x16,(byte)0x85,(byte)0x7C,(byte)0xA9,(byte)0xCB,(byte)0x4F,(byte)0x8C,(byte)0x50,(byte)0xAE,(byte)0xAE,(byte)0x58,(byte)0xEA,(byte)0x48,(byte)0x95,(byte)0xE4,(byte)0x69,(byte)0x85,(byte)0x70,(byte)0x6F,(byte)0x18,(byte)0xDC,(byte)0xD9,(byte)0xBC,(byte)0x00,(byte)0xDE,(byte)0xF3,(byte)0x68,(byte)0xDA,(byte)0x98,(byte)0x62,(byte)0x71,(byte)0x98,(byte)0x76,(byte)0xDE,(byte)0xDC,(byte)0x09,(byte)0x2B,(byte)0xA4,(byte)0x6C,(byte)0xF0,(byte)0x0E,(byte)0xC7,(byte)0x38,(byte)0x8A,(byte)0xE8,(byte)0x3E,(byte)0x41,(byte)0x48,(byte)0xA6,(byte)0x22,(byte)0x0C,(byte)0x39,(byte)0x7B,(byte)0xC8,(byte)0x1C,(byte)0xA0,(byte)0x3E,(byte)0x0B,(byte)0xC8,(byte)0x7A,(byte)0x38,(byte)0x0A,(byte)0x11,(byte)0x87,(byte)0x14,(byte)0x9F,(byte)0xFF,(byte)0xBB,(byte)0x8B,(byte)0xC6,(byte)0x0A,(byte)0x10,(byte)0x33,(byte)0x14,(byte)0x98,(byte)0x3A,(byte)0x18,(byte)0xDA,(byte)0xE1,(byte)0x89,(byte)0xC5,(byte)0xF4,(byte)0xAF,(byte)0xD2,(byte)0xDB,(byte)0x1C,(byte)0x1C,(byte)0x03,(byte)0x36,(byte)0xFF,(byte)0x70,(byte)0x1A,(byte)0xB2,(byte)0x58,(byte)0x3E,(byte)0x15,(byte)0xA8,(byte)0xA1,(byte)0x8B,(byte)0x61,(byte)0xE3,(byte)0x6E,(byte)0x69,(byte)0x77,(byte)0x8C,(byte)0xCB,(byte)0xBA,(byte)0x0E,(byte)0xA8,(byte)0x67,(byte)0xC3,(byte)0x6C,(byte)0xA4,(byte)0x0F,(byte)0xCC,(byte)0x87,(byte)0xB9,(byte)0xFC,(byte)0x97,(byte)0xE0,(byte)0xC8,(byte)0xCC,(byte)0x02,(byte)0xBA,(byte)0x36,(byte)0xE0,(byte)0x13,(byte)0xF4,(byte)0xEA,(byte)0x66};
		// Only encodedText keeps the result, and decodeIntPool reads it next; the byte array is
		// not retained.
		encodedText = decodeText(bytes);
	}

	/**
	 * Packs each group of four characters big-endian into one int, (c0<<24)|(c1<<16)|(c2<<8)|c3,
	 * so the characters 0,0,1,2 yield 258. Characters past a multiple of four are dropped, so a
	 * length of 10 gives two ints. The parts are ORed without masking, so a character above 255
	 * would spill into the bits of the one before it.
	 */
	private static void decodeIntPool() {
		if (opaqueFlag != opaqueFlag) {
		}

		java.lang.String encoded = encodedText;
		int count = encoded.length() / 4;
		numericPool = new int[count];
		for (int i = 0; i < count; i++) {
			numericPool[i] = (encoded.charAt(i * 4) << 24)
				| (encoded.charAt(i * 4 + 1) << 16)
				| (encoded.charAt(i * 4 + 2) << 8)
				| encoded.charAt(i * 4 + 3);
		}
	}

	/**
	 * Reverses a keyed byte transform: byte i is XORed with (i*13)&255 and with the key byte at
	 * (i*7+3)&15, and then the key byte at i&15 is subtracted, all modulo 256. For i = 1 that
	 * mixes in 13 and reads key positions 10 and 1. The last two input bytes are not decoded,
	 * because they hold the expected checksum.
	 */
	private static java.lang.String decodeText(byte[] bytes) {
		if (opaqueFlag != opaqueFlag) {
		}

		final byte[] keyBytes = new byte[]{};
		final int len = bytes.length - 2;
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			int km = keyBytes[(i * 7 + 3) & 15] & 255;
			int k = keyBytes[i & 15] & 255;
			out[i] = (byte)(((bytes[i] & 255) ^ ((i * 13) & 255) ^ km) - k & 255);
		}
		// Rolling 16-bit checksum over the decoded bytes, chk = (chk*31 + b) mod 65536, so the
		// bytes 0x41 and 0x42 give 65 and then 65*31+66 = 2081.
		int chk = 0;
		for (int i = 0; i < len; i++) {
			chk = (chk * 31 + (out[i] & 255)) & 65535;
		}
		// The stored checksum is big-endian, with the second-to-last byte as the high half; a
		// mismatch returns an empty string rather than partial text.
		int expected = ((bytes[len] & 255) << 8) | (bytes[len + 1] & 255);
		if (chk != expected) return "";
		try {
			return new java.lang.String(out, 0, len, "UTF-8");
		} catch (java.lang.Exception ex) {
			return "";
		}
	}

	/**
	 * Set once from pool slots 0 to 7 in the static block; these fields are not final, so other
	 * code can reassign them later.
	 */
	public static int rowLimit;
	public static int columnLimit;
	public static int symbolCount;
	public static int stateCount;
	public static int initialState;
	public static int finalState;
	public static int maxLevel;
	public static int tableSize;
	/**
	 * Both references are final and assigned once at class load, but their elements and rows stay
	 * writable.
	 */
	public static final int[][] transitionTable;
	public static final int[] stateLabels;

	private static String encodedText;

	private static int[] numericPool;

	private static int opaqueFlag;
	static {
		// Immediately decode into strings
		initEncodedText();
		
		// Parse numeric data from encoded pool
		decodeIntPool();
		// tableSize comes from numericPool[0], the same slot that sizes the transition table and
		// the label array, so it always equals both lengths.
		tableSize = numericPool[0];
    	columnLimit = numericPool[1];
 		initialState = numericPool[2];
    	maxLevel = numericPool[3];
    	rowLimit = numericPool[4];
    	stateCount = numericPool[5];
    	// symbolCount is slot 6, which is also the fourth column index written in every built row,
    	// so the row length numericPool[9] must exceed it for those writes to stay in bounds.
    	symbolCount = numericPool[6];
    	finalState = numericPool[7];        
        
        // Rows and their cells are indexed through the decoded pool
        int[][] table;
        // Rows are built into a local array, and any row index that is never assigned below stays
        // null.
        table = new int[numericPool[0]][];
		// A row stored straight from new int[...] holds only zeros, as happens for indices
		// numericPool[8] and numericPool[11].
		table[numericPool[8]] = new int[numericPool[9]];
		// Every filled row writes the same four columns, numericPool[8], [10], [11] and [6], and
		// all its other columns stay 0. The row variable is reused, so each new allocation must
		// come before its writes, or the row already stored would be overwritten.
		int[] row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[10];
		row[numericPool[10]] = numericPool[10];
		row[numericPool[11]] = numericPool[10];
		row[numericPool[6]] = numericPool[10];
		table[numericPool[10]] = row;
		table[numericPool[11]] = new int[numericPool[9]];
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[11];
		row[numericPool[10]] = numericPool[11];
		row[numericPool[11]] = numericPool[11];
		row[numericPool[6]] = numericPool[11];
		table[numericPool[6]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[6];
		row[numericPool[10]] = numericPool[6];
		row[numericPool[11]] = numericPool[6];
		row[numericPool[6]] = numericPool[6];
		table[numericPool[9]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[9];
		row[numericPool[10]] = numericPool[13];
		row[numericPool[11]] = numericPool[13];
		row[numericPool[6]] = numericPool[9];
		table[numericPool[12]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[12];
		row[numericPool[10]] = numericPool[12];
		row[numericPool[11]] = numericPool[12];
		row[numericPool[6]] = numericPool[13];
		table[numericPool[7]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[7];
		row[numericPool[10]] = numericPool[7];
		row[numericPool[11]] = numericPool[7];
		row[numericPool[6]] = numericPool[12];
		table[numericPool[14]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[14];
		row[numericPool[10]] = numericPool[14];
		row[numericPool[11]] = numericPool[13];
		row[numericPool[6]] = numericPool[13];
		table[numericPool[15]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[15];
		row[numericPool[10]] = numericPool[15];
		row[numericPool[11]] = numericPool[15];
		row[numericPool[6]] = numericPool[14];
		table[numericPool[16]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[16];
		row[numericPool[10]] = numericPool[13];
		row[numericPool[11]] = numericPool[13];
		row[numericPool[6]] = numericPool[15];
		table[numericPool[17]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[17];
		row[numericPool[10]] = numericPool[13];
		row[numericPool[11]] = numericPool[13];
		row[numericPool[6]] = numericPool[16];
		table[numericPool[18]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[18];
		row[numericPool[10]] = numericPool[13];
		row[numericPool[11]] = numericPool[13];
		row[numericPool[6]] = numericPool[13];
		table[numericPool[19]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[20];
		row[numericPool[10]] = numericPool[20];
		row[numericPool[11]] = numericPool[13];
		row[numericPool[6]] = numericPool[13];
		table[numericPool[20]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[21];
		row[numericPool[10]] = numericPool[21];
		row[numericPool[11]] = numericPool[21];
		row[numericPool[6]] = numericPool[13];
		table[numericPool[21]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[22];
		row[numericPool[10]] = numericPool[22];
		row[numericPool[11]] = numericPool[13];
		row[numericPool[6]] = numericPool[13];
		table[numericPool[22]] = row;
		row = new int[numericPool[9]];
		row[numericPool[8]] = numericPool[23];
		row[numericPool[10]] = numericPool[23];
		row[numericPool[11]] = numericPool[23];
		row[numericPool[6]] = numericPool[13];
		table[numericPool[23]] = row;
		
        // Published only after every row is built, since a final static field takes a single
        // assignment.
        transitionTable = table;
        
        // One label per table row; indices not listed keep the default 0. Several states share a
        // value: numericPool[8] for three entries, and numericPool[27] and numericPool[32] for two
        // each.
        int[] labels = new int[numericPool[0]];
        labels[numericPool[8]] = numericPool[24];
        labels[numericPool[10]] = numericPool[25];
        labels[numericPool[11]] = numericPool[26];
        labels[numericPool[6]] = numericPool[27];
        labels[numericPool[9]] = numericPool[27];
        labels[numericPool[12]] = numericPool[8];
        labels[numericPool[7]] = numericPool[28];
        labels[numericPool[14]] = numericPool[29];
        labels[numericPool[15]] = numericPool[30];
        labels[numericPool[16]] = numericPool[31];
        labels[numericPool[17]] = numericPool[8];
        labels[numericPool[18]] = numericPool[32];
        labels[numericPool[19]] = numericPool[32];
        labels[numericPool[20]] = numericPool[8];
        labels[numericPool[21]] = numericPool[33];
        labels[numericPool[22]] = numericPool[34];
        labels[numericPool[23]] = numericPool[35];
        stateLabels = labels;
	}
}
