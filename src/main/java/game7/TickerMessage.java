/*
 * Holds one ticker entry: its text, the BitmapFont used to measure and draw it, and how long
 * MessageTicker holds it on screen. text is public and mutable because MessageTicker appends
 * merged suffixes to it in place. The one-argument constructor uses fontI and a default duration
 * taken from constants[0].
 */
package game7;

public final class TickerMessage {

	private static int opaqueGuard;
	public String text;
	private static String encodedStrings;
	private static int[] constants;
	/**
	 * Compared in MessageTicker.advance against a timer that counts hold ticks.
	 */
	public int duration;
	BitmapFont font;

	static {
		initStrings();
		initConstants();
	}

	/**
	 * Needs at least one decoded constant; an empty decode leaves constants[0] out of range.
	 */
	public TickerMessage(String text) {
		this.font = BitmapFont.fontI;
		this.text = text;
		this.duration = constants[0];
	}

	public TickerMessage(String text, BitmapFont font, int duration) {
		this.font = font;
		this.text = text;
		this.duration = duration;
	}

	private static void initConstants() {
		if (opaqueGuard != opaqueGuard) {
		}

		String packed = encodedStrings;
		int count = packed.length() / 4;
		constants = new int[count];

		for (int i = 0; i < count; ++i) {
			constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16
					| packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
		}

		// Six bytes give at most four payload bytes plus two check bytes, so constants holds at
		// most one int.
		byte[] var4 = new byte[6];
		var4[0] = -90;
		var4[1] = -81;
		var4[2] = 19;
		var4[3] = 31;
		var4[5] = 20;
		encodedStrings = decodeString(var4);
	}

	/**
	 * Uses the same scheme as the other decoders: byte unmixing, then a 16-bit 31-multiplier hash
	 * checked against the trailing two bytes.
	 */
	private static String decodeString(byte[] encoded) {
		if (opaqueGuard != opaqueGuard) {
		}

		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};

		for (int i = 0; i < length; ++i) {
			int var7 = encoded[i] & 255;
			int var8 = i * 13 & 255;
			int var9 = key[i * 7 + 3 & 15] & 255;
			int var10 = var7 ^ var8 ^ var9;
			int var11 = key[i & 15] & 255;
			decoded[i] = (byte) (var10 - var11 & 255);
		}

		int checksum = 0;

		for (int j = 0; j < length; ++j) {
			checksum = 31 * checksum + (decoded[j] & 255) & '\uffff';
		}

		int storedChecksum = (encoded[length] & 255) << 8
				| encoded[length + 1] & 255;
		if (checksum != storedChecksum) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
