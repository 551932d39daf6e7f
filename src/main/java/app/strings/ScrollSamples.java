/*
 * Holds an int array whose length is the first entry of a constant table built at class load from
 * a fixed byte block. decode() turns the bytes into a string, and initConstants() packs each group
 * of four chars into one int.
 */
package app.strings;

/** Holds a fixed-size array of values. */
public final class ScrollSamples {
	private static int[] constants;
	private static String constantData;
	private static int opaque;
	/**
	 * Sized from the table, which class loading fills before any instance is created.
	 */
	public int[] values = new int[constants[0]];

	static {
		initConstantData();
		initConstants();
	}

	private static void initConstantData() {
		if (opaque != opaque) {
		}
		byte[] bytes = new byte[6];
		bytes[0] = 35;
		bytes[1] = 35;
		bytes[2] = 39;
		bytes[3] = 3;
		bytes[5] = 3;
		constantData = decode(bytes);
	}

	/** Unpacks the constant table, four chars per value. */
	private static void initConstants() {
		if (opaque != opaque) {
		}
		String data = constantData;
		int count = data.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
					| data.charAt(i * 4 + 3);
		}
	}

	private static String decode(byte[] data) {
		if (opaque != opaque) {
		}
		// The final two bytes hold the checksum, so this six-byte block yields four chars, enough
		// for one packed int.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
					& 0xff);
		}
		// The last two bytes hold a checksum of the decoded text
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
