/*
 * Builds a display label lazily by substituting a number for "#" in the Descriptor's baseName. For
 * three type codes taken from the decoded numbers, scale is divided by 1000 and shown as a float.
 * For any other type the raw integer is used. The result is stored in text on the first call, so
 * later changes to scale or info do not alter it.
 */
package game10;

public final class Label {

	private static String emptyText;
	public Descriptor info;
	public int scale;

	private String text;
	private static int[] numbers;
	private static int guard;

	static {
		// Strings are decoded first because initNumbers reads emptyText.
		initStrings();
		initNumbers();
	}

	private static void initStrings() {
		if (guard != guard) { }
		emptyText = decodeString(new byte[]{});
	}

	private static String decodeString(byte[] data) {
		if (guard != guard) { }
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] k = new byte[]{};
		for (int idx = 0; idx < len; idx++) {
			buf[idx] = (byte) (((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (k[(idx * 7 + 3) & 0xF] & 0xFF)) - (k[idx & 0xF] & 0xFF) & 0xFF);
		}
		int chk = 0;
		for (int idx = 0; idx < len; idx++) {
			chk = (chk * 31 + (buf[idx] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (chk != expected) return "";
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initNumbers() {
		if (guard != guard) { }
		String encoded = emptyText;
		int count = encoded.length() / 4;
		numbers = new int[count];
		for (int idx = 0; idx < count; idx++) {
			numbers[idx] =
				(encoded.charAt(idx * 4) << 24) |
				(encoded.charAt(idx * 4 + 1) << 16) |
				(encoded.charAt(idx * 4 + 2) << 8) |
				encoded.charAt(idx * 4 + 3);
		}
	}

	public final String getLabel() {
		if (guard != guard) { }
		// A null text is the only cache test, so info and scale must be set before the first call.
		if (text == null) {
			if (info.type == numbers[0] || info.type == numbers[1] || info.type == numbers[2]) {
				// For example, scale 1500 becomes 1.5, and the string passed to replaceAll is
				// "1.5".
				float scaled = scale / 1000.0f;
				text = GameUtil.replaceAll(info.baseName, "#", String.valueOf(scaled));
			} else {
				// Other types insert scale unchanged, so 1500 stays "1500".
				text = GameUtil.replaceAll(info.baseName, "#", String.valueOf(scale));
			}
		}
		return text;
	}

}
