/*
 * Carries what one Scroller.update call reports: the chosen item index, whether a selection fired
 * this call, and whether the pointer is still held. The first two start from a static table built
 * by the same decode-and-pack initializer as in Defaults, but update overwrites all three before
 * returning.
 */
package game23;

public final class ScrollResult {

	public int index = intTable[0];
	public boolean moved = intTable[1] != 0;
	public boolean touching;

	private static int[] intTable;
	private static String initString;
	private static int sentinel;
	
	private static String decodeString(byte[] key) {
		int length = key.length - 2;
		byte[] result = new byte[length];
		byte[] decodeKey = {};
		for (int i = 0; i < length; i++) {
			result[i] = (byte) ((key[i] & 0xFF ^ (i * 13) & 0xFF ^ (decodeKey[(i * 7 + 3) & 0xf] & 0xFF)) - (decodeKey[i & 0xf] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
		}
		if (checksum != (((key[length] & 0xFF) << 8) | (key[length + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(result, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String initStringField() {
		String v = decodeString(new byte[] {
		});
		return v;
	}
	
	static {
		initString = initStringField();
		initIntTable();
	}

	private static void initIntTable() {
		String s = initString;
		int n = s.length() / 4;
		intTable = new int[n];
		for (int i = 0; i < n; i++) {
			// Each int takes char 4i in its top bits down to char 4i+3 in its low bits, combined
			// with OR.
			intTable[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}
}
