/*
 * Stores one ticker message: its text, the font used to draw and measure it, and in timestamp the
 * number of ticks MessageTicker holds it on screen before scrolling it away. The one-argument
 * constructor falls back to timerFont and a default hold read from this class's own valueTable,
 * which the static block builds with the same decode-and-pack steps as the ticker.
 */
package game4;

public final class MessageEntry {
	public String text;
	public int timestamp;
	BitmapFont style;
	private static String encodedValues;
	private static int[] valueTable;
	private static int opaqueSeed; // never assigned; only read by always-false checks

	public MessageEntry(String s) {
		this.style = BitmapFont.timerFont;
		this.text = s;
		// Default hold time taken from the first packed int.
		this.timestamp = valueTable[0];
	}

	public MessageEntry(String s, BitmapFont font, int timeout) {
		this.style = font;
		this.text = s;
		this.timestamp = timeout;
	}

	private static void initValues() {
		String value = encodedValues;
		int len = value.length() / 4;
		valueTable = new int[len];
		for (int i = 0; i < len; i++) {
			valueTable[i] = (value.charAt(i * 4) << 24) | (value.charAt(i * 4 + 1) << 16)
					| (value.charAt(i * 4 + 2) << 8) | value.charAt(i * 4 + 3);
		};
	}

	private static void initEncodedValues() {
		// The last two of these six bytes are the checksum, leaving four decoded bytes and so one
		// packed int.
		byte[] encoded = {
			(byte) 166, (byte) 175, (byte) 19, (byte) 31, (byte) 0, (byte) 20
		};
		encodedValues = decodeString(encoded);
	}

	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = {
		};
		for (int i = 0; i < len; i++) {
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

	static {
		// initValues reads encodedValues, so decoding must run first.
		initEncodedValues();
		initValues();
	}
}
