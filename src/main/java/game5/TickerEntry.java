/*
 * Holds one ticker message: its text, the font used to measure and draw it, and the hold length
 * that Ticker.logic compares its phase counter against. text is public and mutable, because
 * Ticker.addMessage appends merged suffixes to a queued entry in place.
 */
package game5;

public final class TickerEntry {

	private static int[] constantPool;
	private static String constantData;

	// data
	BitmapFont font;
	public String text;
	public int scrollLength;

	static {
		initConstantData();
		initConstantPool();
	}

	public TickerEntry(String s) {
		font = BitmapFont.iFont;
		text = s;
		// Without an explicit time, the hold length comes from the first pooled value.
		scrollLength = constantPool[0];
	}
	public TickerEntry(String s, BitmapFont font, int time) {
		this.font = font;
		text = s;
		// The time is not validated; zero or a negative value makes the hold end on the first
		// tick.
		scrollLength = time;
	}

	// Packs every four characters of the decoded table into one int.
	private static void initConstantPool() {
		String data = constantData;
		int count = data.length() / 4;
		constantPool = new int[count];
		for (int n = 0; n < count; n++) {
			constantPool[n] = data.charAt(n * 4) << 24 | data.charAt(n * 4 + 1) << 16 | data.charAt(n * 4 + 2) << 8
					| data.charAt(n * 4 + 3);
		}
	}

	private static void initConstantData() {
		// Six bytes give four payload bytes plus a two-byte checksum. data[4] is left at zero, so
		// the table can yield at most one pooled int.
		byte[] data = new byte[6];
		data[0] = -90;
		data[1] = -81;
		data[2] = 19;
		data[3] = 31;
		data[5] = 20;
		constantData = decode(data);
	}

	// Decodes the obfuscated constant table; returns "" when the checksum does not match.
	private static String decode(byte[] data) {
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = {};
		for (int n = 0; n < length; n++) {
			out[n] = (byte) ((data[n] & 0xff ^ n * 13 & 0xff ^ key[n * 7 + 3 & 0xf] & 0xff) - (key[n & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int n = 0; n < length; n++) {
			checksum = checksum * 31 + (out[n] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

}
