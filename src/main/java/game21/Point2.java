/*
 * Stores an x,y point with extra z, tag, speed and dxStep fields. The no-argument constructor and
 * the speed default both read the first entry of a table decoded once at class load.
 */
package game21;

public final class Point2 {
	private static String encodedTable;
	public int y;
	public int tag;
	private static int guardValue;
	public int x;
	public int speed = sizeTable[0];
	public int dxStep;
	public int z;
	private static int[] sizeTable;

	// Decodes the constant table used in place of numeric literals.
	static {
		initEncodedTable();
		initSizeTable();
	}

	public Point2() {
		x = sizeTable[0];
		y = sizeTable[0];
	}

	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	private static String decryptString(byte[] data) {
	    if (guardValue != guardValue) { }
	    int payloadLen = data.length - 2;
	    byte[] plain = new byte[payloadLen];
	    byte[] key = {};
	    // Each payload byte is XORed with (i*13) mod 256, then XORed with the key byte at (i*7+3)
	    // mod 16, then reduced by the key byte at i mod 16, all wrapped to 0..255.
	    for (int i = 0; i < payloadLen; i++) {
	        int b = data[i] & 0xFF;
	        b ^= (i * 13) & 0xFF;
	        b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
	        b = (b - (key[i & 0x0F] & 0xFF)) & 0xFF;
	        plain[i] = (byte) b;
	    }
	    int acc = 0;
	    // The rolling sum is multiplied by 31, the next byte is added, and the result is kept to
	    // 16 bits. For payload bytes 1 and 2 it goes 1, then 31+2 = 33.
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
	    data[0] = 17;
	    data[1] = -68;
	    data[2] = 89;
	    data[3] = 26;
	    encodedTable = decryptString(data);
	}

}
