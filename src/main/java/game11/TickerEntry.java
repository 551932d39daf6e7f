/*
 * Holds one ticker message: its text, the font it is drawn with and how long it stays in the wait
 * phase.
 */
package game11;

public final class TickerEntry {
	private static String encodedConstants;
	private static String decodeString(byte[] enc) {
		int len = enc.length-2;
		byte[] out = new byte[len];

		byte[] g = {};
		for (int i = 0; i < len; i++)
			out[i] = (byte) (((enc[i] & 0xFF ^ ((i * 13)&0xFF)) ^ (g[((i * 7)+3)&0xF] & 0xFF)) - (g[i&0xF] & 0xFF) & 0xFF);

		int chk = 0;
		for (int i = 0; i < len; i++)
			chk = ((chk * 31) + (out[i] & 0xFF)) & 0xFFFF;
		if (chk != ((enc[len] & 0xFF) << 8 | (enc[len + 1] & 0xFF)))
			return "";
		try { return new String(out, 0, len, "UTF-8"); }
		catch (Exception e) { return ""; }
	}

	private static void initEncoded() {
		encodedConstants = decodeString(new byte[] { (byte)0xA6, (byte)0xAF,(byte)0x13,(byte)0x1F,
														0,(byte)0x14 });
	}

	private static int[] constants;
	private static void initConstants() {
		final String data = encodedConstants;
		constants = new int[data.length() / 4];
		for (int i = 0; i < constants.length; i++)
			constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16)
				| (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
	}

	// 0: default display time

	BitmapFont font;
	/**
	 * Public and mutable; ScrollingTicker appends merged text to it in place.
	 */
	public String text;
	/**
	 * Compared against a step counter that ScrollingTicker raises on each wait tick.
	 */
	public int time;

	/**
	 * Uses the subtitle font and the time from the decoded table; the static initializer runs
	 * before any constructor, so constants is already set.
	 */
	public TickerEntry(String s) {
		font = BitmapFont.fontSubtitle;
		text = s;
		time = constants[0];
	}

	public TickerEntry(String s, BitmapFont f, int t) {
		font = f;
		text = s;
		time = t;
	}

	static { initEncoded(); initConstants(); }
}
