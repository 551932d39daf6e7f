/*
 * Stores a label with short x and y coordinates and a public flag. The static block decodes
 * textSource and unpacks it into the constants table before any instance can be built. The
 * constructor reads that table to set flag, so construction depends on the class having loaded.
 */
package game22;

public final class LabeledPoint {
	public boolean flag;
	public short y;
	public String label;
	public short x;
	private static String textSource;
	private static int[] constants;
	private static int guardValue;

	public LabeledPoint(String label, short x, short y) {
		this.flag = LabeledPoint.constants[0] != 0;
		this.x = x;
		this.y = y;
		this.label = label;
	}

	private static void initTexts() {
		// The array holds six bytes: the bytes to decode plus two trailing checksum bytes that
		// decodeString compares against.
		byte[] data = new byte[6];
		data[0] = 0x1e;
		data[1] = (byte) 0xe7;
		data[2] = 0x08;
		data[3] = (byte) 0x95;
		textSource = decodeString(data);
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] plain = new byte[len];
		byte[] table = new byte[] {};
		for (int k = 0; k < len; k++) {
			plain[k] = (byte) ((((data[k] & 0xff) ^ (k * 13 & 0xff) ^ (table[k * 7 + 3 & 0xf] & 0xff))
					- (table[k & 0xf] & 0xff)) & 0xff);
		}
		int check = 0;
		for (int m = 0; m < len; m++) {
			check = check * 31 + (plain[m] & 0xff) & 0xffff;
		}
		if (check != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
			return "";
		}
		try {
			return new String(plain, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static {
		initTexts();
		initConstants();
	}

	private static void initConstants() {
		// Unlike the other classes, the constants here come straight from the single decoded
		// textSource.
		String source = textSource;
		int count = source.length() / 4;
		LabeledPoint.constants = new int[count];
		// Each constant is packed into four characters, high byte first.
		for (int k = 0; k < count; k++) {
			LabeledPoint.constants[k] = (source.charAt(k * 4) << 24) | (source.charAt(k * 4 + 1) << 16)
					| (source.charAt(k * 4 + 2) << 8) | source.charAt(k * 4 + 3);
		}
	}
}
