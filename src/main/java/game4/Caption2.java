/*
 * Holds one on-screen caption as static state: main text, an optional second line, a visibility
 * flag, a scrolling flag and a timeout. The static block decodes an embedded byte array into a
 * string and packs each four characters of it into an int in valueTable, whose entries then supply
 * flags, durations and drawing offsets. show, showText and showDefault set the caption, reset
 * clears it, and paint draws it in a frame centred on GameScreen.centerX. valueTable must exist
 * before any of these run, which the static block ensures.
 */
package game4;

public final class Caption2 {
	private static String encodedValues;
	private static int[] valueTable;
	private static String text;
	private static String secondaryText;
	static boolean visible;
	public static boolean scrolling;
	public static int timeout;
	private static int opaqueSeed; // never assigned; only read by always-false checks

	/**
	 * Each output byte is the input byte XORed with (i * 13) and key[(i * 7 + 3) & 15], minus
	 * key[i & 15], kept to 0..255; the last two input bytes are a big-endian 16-bit checksum
	 * matched against a rolling sum * 31 + byte hash, and a mismatch or a failed UTF-8 decode
	 * returns an empty string.
	 */
	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = {
		};
		for (int i = 0; i < len; i++) {
			// Subtraction binds tighter than &, so the final & 0xFF wraps a negative difference
			// back into byte range.
			decoded[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
		}
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		int checksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
		if (sum != checksum) {
			return "";
		}
		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	public static void reset() {
		text = "";
		secondaryText = null;
		// All three fields take the same entry, so the caption becomes visible and scrolling
		// exactly when that entry's timeout is non-zero.
		scrolling = valueTable[9] != 0;
		timeout = valueTable[9];
		visible = valueTable[9] != 0;
	}

	private static void initEncodedValues() {
		byte[] encoded = {
		};
		encodedValues = decodeString(encoded);
	}

	public static void showDefault() {
		show(StringTable.defaultCaption, null, valueTable[1]);
		// Set after show, because show never touches scrolling.
		scrolling = valueTable[0] != 0;
	}

	public static void paint(ScaledGraphics g) {
		String drawText = text;
		// A pending tile name, when present, is drawn instead of the stored caption text.
		if (TileMap.pendingName != null) {
			drawText = TileMap.pendingName;
		}
		// Drawn only when visible and not suppressed by Board; a scrolling caption appears only
		// once timeout has fallen to entry 2 or below.
		if (visible && (!scrolling || timeout <= valueTable[2]) && !Board.suppressCaption) {
			FrameRenderer.drawFrame(GameScreen.centerX - valueTable[3], valueTable[4], valueTable[5], valueTable[6], g);
			if (scrolling) {
				GameScreen.drawMarker(GameScreen.centerX - BitmapFont.bigFont.measureWidth(drawText) / valueTable[7] - valueTable[4],
						valueTable[8], g, valueTable[9] != 0);
				BitmapFont.bigFont.drawText(g, drawText, GameScreen.centerX + valueTable[10], valueTable[11], valueTable[7]);
			} else if (secondaryText != null) {
				BitmapFont.bigFont.drawText(g, drawText, GameScreen.centerX, valueTable[12], valueTable[7]);
				BitmapFont.timerFont.drawText(g, secondaryText, GameScreen.centerX, valueTable[13], valueTable[7]);
			} else {
				BitmapFont.bigFont.drawText(g, drawText, GameScreen.centerX, valueTable[11], valueTable[7]);
			}
		}
	}

	/**
	 * Characters are combined big-endian, four per int; they only stay in separate fields when
	 * each is below 256, and leftover characters past a multiple of four are ignored.
	 */
	private static void initValues() {
		String value = encodedValues;
		int len = value.length() / 4;
		valueTable = new int[len];
		for (int i = 0; i < len; i++) {
			valueTable[i] = (value.charAt(i * 4) << 24) | (value.charAt(i * 4 + 1) << 16)
					| (value.charAt(i * 4 + 2) << 8) | value.charAt(i * 4 + 3);
		};
	}

	public static void show(String fullText, String subText, int duration) {
		// A null text leaves every field as it was.
		if (fullText != null) {
			visible = valueTable[0] != 0;
			text = fullText;
			secondaryText = subText;
			timeout = duration;
		}
	}

	public static void showText(String fullText) {
		show(fullText, null, valueTable[1]);
		scrolling = valueTable[0] != 0;
	}

	static {
		// initValues reads encodedValues, so this order is required.
		initEncodedValues();
		initValues();
	}
}
