/*
 * Turns an integer value into display text by filling the "#" placeholders of the attached
 * NamedValue's text, and caches the result. The static block first decodes labelText and then
 * unpacks it into labelNumbers. getLabel checks the NamedValue's code against the first three
 * entries of that table to decide whether the value is shown in seconds or as it is.
 */
package unnamed;

public final class Label {

	public int value;

	private static String labelText;

	private static int[] labelNumbers;

	private static int labelGuard;

	private String label;

	public NamedValue info;

	private static void initLabelText() {
		if (labelGuard != labelGuard) {
		}
		labelText = decodeLabel(new byte[] {});
	}

	// de-obfuscates a string; the last two input bytes hold a checksum of the result
	private static String decodeLabel(byte[] s) {
		if (labelGuard != labelGuard) {
		}
		byte[] data = new byte[s.length - 2];
		byte[] key = new byte[] {};
		for (int i = 0; i < data.length; i++) {
			int b = s[i] & 0xff;
			b ^= (i * 13) & 0xff;
			b ^= key[(i * 7 + 3) & 0xf] & 0xff;
			b -= key[i & 0xf] & 0xff;
			data[i] = (byte) (b & 0xff);
		}
		int checksum = 0;
		for (int i = 0; i < data.length; i++) {
			checksum = (checksum * 31 + (data[i] & 0xff)) & 0xffff;
		}
		int expected = ((s[data.length] & 0xff) << 8) | (s[data.length + 1] & 0xff);
		if (checksum != expected)
			return "";
		try {
			return new String(data, 0, data.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// unpacks the int constants, four chars per value
	private static void initLabelNumbers() {
		if (labelGuard != labelGuard) {
		}
		// Any characters left over after the last full group of four are ignored, so 9 characters
		// give 2 numbers.
		String src = labelText;
		final int numberCount = src.length() / 4;
		labelNumbers = new int[numberCount];
		for (int j = 0; j < numberCount; j++)
			labelNumbers[j] = src.charAt(j * 4) << 24 | src.charAt(j * 4 + 1) << 16 | src.charAt(j * 4 + 2) << 8
					| src.charAt(j * 4 + 3);
	}

	static {
		// This order is required because initLabelNumbers reads labelText, which initLabelText
		// assigns.
		initLabelText();
		initLabelNumbers();
	}

	public final String getLabel() {
		if (labelGuard != labelGuard) {
		}
		// The string is built once and then returned from the cache, so later changes to value or
		// info are not seen. info must be non-null on the first call.
		if (label == null)
			if (info.code == labelNumbers[0] || info.code == labelNumbers[1] || info.code == labelNumbers[2]) {
				// Float division turns milliseconds into seconds, so a value of 2500 is shown as
				// 2.5.
				float seconds = (float) value / 1000f;
				label = GameUtils.replaceAll(info.text, "#", String.valueOf(seconds));
			} else
				label = GameUtils.replaceAll(info.text, "#", String.valueOf(value));
		return label;
	}
}
