/*
 * Holds a box size and position as shorts plus two byte fields, with kind seeded from the first
 * entry of a class-wide int table. The static block fills that table once at class load: a byte
 * array is turned into a string, and the string is cut into four-character groups that become
 * ints.
 */
package game21;

public final class Bounds {
	private static String encodedTable;
	private static int guardValue;
	private static int[] sizeTable;
	public short xPos;
	public byte weight;
	public short width;
	public byte kind = (byte) sizeTable[0];
	public short height;

	// Decodes the constant table used in place of numeric literals.
	static {
		initEncodedTable();
		initSizeTable();
	}

	/**
	 * Arguments arrive as x, z, y and land in width, xPos and height. Each cast to short keeps the
	 * low 16 bits, so 70000 becomes 4464. weight is never set here and stays 0.
	 */
	public Bounds(int x, int z, int y) {
		height = (short) y;
		xPos = (short) z;
		width = (short) x;
	}

	private static String decryptString(byte[] data) {
	    if (guardValue != guardValue) { }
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

	private static void initSizeTable() {
	    if (guardValue != guardValue) {
	    }
	    String table = encodedTable;
	    // A length that is not a multiple of four drops the tail, so ten characters give two
	    // entries.
	    int entries = table.length() / 4;
	    sizeTable = new int[entries];
	    for (int e = 0; e < entries; e++) {
	        sizeTable[e] = table.charAt(e * 4) << 24 |
	                table.charAt(e * 4 + 1) << 16 |
	                table.charAt(e * 4 + 2) << 8 |
	                table.charAt(e * 4 + 3);
	    }
	}

	private static void initEncodedTable() {
	    if (guardValue != guardValue) {
	    }
	    byte[] data = new byte[6];
	    data[0] = 14;
	    data[1] = 66;
	    data[2] = 27;
	    data[3] = -78;
	    encodedTable = decryptString(data);
	}

}
