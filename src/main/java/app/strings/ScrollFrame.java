/*
 * One frame of scroller output, holding the selected index, a movement flag and whether the
 * pointer is still tracked; FlingScroller.step() fills one on each call. The default index and
 * flag come from a constant table decoded when the class loads.
 */
package app.strings;

/** 
 * Contains various pointer events related to the scrolling frame. 
 * */
public final class ScrollFrame {
	private static String constantData;
	public boolean moving;
	private static int[] constants;
	/**
	 * Read from the table, which the static block has filled before any instance exists.
	 */
	public int index = constants[0];
	private static int opaque;
	public boolean touching;

	static {
		initConstantData();
		initConstants();
	}

	public ScrollFrame() {
		moving = (constants[1] != 0);
	}

	private static void initConstantData() {
		if (opaque != opaque) {
		}
		constantData = decode(new byte[]{});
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

	/**
	 * Any checksum mismatch gives an empty string, and with it an empty table.
	 */
	private static String decode(byte[] data) {
		if (opaque != opaque) {
		}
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
