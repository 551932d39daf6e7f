/*
 * Holds one global on-screen banner as static state: show stores the text pair and priority and
 * marks it visible, the two show helpers also set the expanded flag, and draw renders the stored
 * state each frame. Numeric settings come from an int table unpacked once by the static
 * initializer, so reset, show and draw all depend on that initializer having run first.
 */
package game11;

public final class MessageBanner {
	private static String encodedConstants;
	private static String primaryText;
	private static String secondaryText;
	public static boolean expanded;
	static boolean visible;
	public static int priority;
	/**
	 * Reverses a per-byte transform, then checks the result against a 16-bit checksum stored
	 * big-endian in the last two bytes of enc, accumulated as chk*31+byte mod 65536; a mismatch or
	 * a failed UTF-8 decode yields "".
	 */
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
		encodedConstants = decodeString(new byte[] {
		});
	}

	private static int[] constants;
	private static void initConstants() {
		final String data = encodedConstants;
		// Every four chars form one int with the first char in the top byte; length/4 truncates,
		// so 10 chars give two ints and the last two chars are ignored.
		constants = new int[data.length() / 4];
		for (int i = 0; i < constants.length; i++)
			constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16)
				| (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
	}

	static { initEncoded(); initConstants(); }
	public static void reset() {
		primaryText = "";
		secondaryText = null;
		expanded = constants[9] != 0;
		priority = constants[9];
		visible = constants[9] != 0;
	}

	public static void showDefault() {
		show(StringTable.defaultMessage, null, constants[1]);
		expanded = constants[0] != 0;
	}

	public static void showText(String msg) {
		show(msg, null, constants[1]);
		expanded = constants[0] != 0;
	}

	/**
	 * A null primary leaves all banner state untouched, so the call has no effect.
	 */
	public static void show(String primary, String secondary, int prio) {
		if (primary != null) {
			visible = constants[0] != 0;
			primaryText = primary;
			secondaryText = secondary;
			priority = prio;
		}
	}

	public static void draw(ScaledGraphics g) {
		String msg = primaryText;
		// A non-null active map name replaces the stored primary text for this frame only.
		if (TileMap.activeName != null)
			msg = TileMap.activeName;

		// Nothing is drawn when the banner is not visible, when Level2.hidden is set, or when it
		// is expanded and its priority exceeds constants[2].
		if (visible && !(expanded && priority > constants[2]) && !Level2.hidden) {

			WidgetRenderer.drawFocusBox(MainCanvas.halfWidth - constants[3], constants[4], constants[5], constants[6], g);

			if (expanded) {
				MainCanvas.drawSpinner(MainCanvas.halfWidth - BitmapFont.fontScore.stringWidth(msg) / constants[7] - constants[4], constants[8], g, constants[9] != 0);
				BitmapFont.fontScore.drawString(g, msg, MainCanvas.halfWidth + constants[10], constants[11], constants[7]);
			} else if (secondaryText != null) {
				BitmapFont.fontScore.drawString(g, msg, MainCanvas.halfWidth, constants[12], constants[7]);
				BitmapFont.fontSubtitle.drawString(g, secondaryText, MainCanvas.halfWidth, constants[13], constants[7]);
			} else
				BitmapFont.fontScore.drawString(g, msg, MainCanvas.halfWidth, constants[11], constants[7]);
		}
	}
}
