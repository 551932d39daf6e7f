/*
 * Holds an int array, values, whose length is the first table entry. The table is built at class
 * load by decoding a fixed six-byte input whose last two bytes are the checksum, then packing four
 * decoded characters into each int.
 */
package game16;

/** 整型数值表 */
public final class ScrollTables {
	private static int[] constantTable;
	public int[] values = new int[constantTable[0]];
	// ==== 加密字符串解码区 ====
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] k = new byte[] {};
		for (int i = 0; i < len; i++) {
			buf[i] = (byte) (((((
					((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^
					(k[(i * 7 + 3) & 0x0F] & 0xFF)
					) - (k[i & 0x0F] & 0xFF)) & 0xFF)));
		}
		int cs = 0;
		for (int i = 0; i < len; i++)
			cs = (cs * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		int expect = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (cs != expect) return "";
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	private static String encodedTable;
	private static void initData() {
		encodedTable = decodeString(new byte[] {(byte)0x23,(byte)0x23,(byte)0x27,(byte)0x03,(byte)0x00,(byte)0x03});
	}
	private static void initTables() {
		String s = encodedTable;
		// Trailing characters beyond a multiple of four are ignored, and an empty decode gives an
		// empty table.
		constantTable = new int[s.length() / 4];
		for (int i = 0; i < constantTable.length; i++) {
			constantTable[i] = ((s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3));
		}
	}
	static {
		initData();
		initTables();
	}
}
