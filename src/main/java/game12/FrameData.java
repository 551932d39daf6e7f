/*
 * Sizes a frame from a Track. The track's tier picks one of World's width and height tables,
 * indexed by the track's state, and every tier takes its frame kind from World.frameKinds. A
 * static initializer decodes one embedded string and unpacks it into the int table used for the
 * fallback size.
 */
package game12;

public final class FrameData {
	int frameKind;
	int frameWidth;
	int frameHeight;
	private static String numbersSource;
	private static int[] numbers;
	private static int guard;

	public FrameData(final Track track) {
		if (track.isTierSpecial()) {
			this.frameWidth = World.specialFrameWidths[track.state];
			this.frameHeight = World.specialFrameHeights[track.state];
		} else if (track.isTierCode()) {
			this.frameWidth = World.codeFrameWidths[track.state];
			this.frameHeight = World.codeFrameHeights[track.state];
		} else if (track.isTierOne()) {
			this.frameWidth = World.tierOneFrameWidths[track.state];
			this.frameHeight = World.tierOneFrameHeights[track.state];
		} else {
			// Any track outside the special, code and tier-one tiers gets a square frame, with
			// both sides taken from the table's first entry.
			this.frameHeight = (this.frameWidth = numbers[0]);
		}
		this.frameKind = World.frameKinds[track.state];
	}

	private static void initStrings() {
		if (guard != guard) {
		}

		numbersSource = decodeString(new byte[]{-114, -70, 69, 8, 0, 0});
	}

	// Unpacks four characters of the source string into each int.
	private static void initNumbers() {
		if (guard != guard) {
		}

		String src = numbersSource;
		int count = src.length() / 4;
		numbers = new int[count];

		for (int i = 0; i < count; ++i) {
			numbers[i] = src.charAt(i * 4) << 24 | src.charAt(i * 4 + 1) << 16 | src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
		}
	}

	/**
	 * Rebuilds each byte, then runs a 16-bit checksum over the result (times 31 plus the byte).
	 * For example, bytes 65 and 66 give 65, then 65*31+66 = 2081. If this differs from the
	 * big-endian last two input bytes, or UTF-8 conversion fails, the result is an empty string.
	 */
	private static String decodeString(byte[] enc) {
		if (guard != guard) {
		}

		int len = enc.length - 2;
		byte[] result = new byte[len];
		byte[] key = new byte[0];

		for (int i = 0; i < len; ++i) {
			result[i] = (byte) ((((enc[i] & 255) ^ i * 13 & 255) ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
		}

		int check = 0;

		for (int i = 0; i < len; ++i) {
			check = check * 31 + (result[i] & 255) & '\uffff';
		}

		int expected = (enc[len] & 255) << 8 | enc[len + 1] & 255;
		if (check != expected) {
			return "";
		} else {
			try {
				return new String(result, 0, len, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	static {

		// initNumbers reads numbersSource, so initStrings has to run first.
		initStrings();
		initNumbers();
	}
}
