package game13;

public final class ScrollResult {
	public int page;
	public boolean snapped;
	public boolean dragging;
	private static String decodedText;
	private static int[] constants;

	static {
		initDecoded();
		initConstants();
	}

	private static void initDecoded() {
		byte[] b = new byte[] { };
		decodedText = decodeText(b);
	}

	public ScrollResult() {
		page = constants[0];
		snapped = constants[1] != 0;
	}

	/**
	 * Initialize constants from a predefined encoded text by decoding it and converting its UTF-16 code units into
	 * 32-bit integers.
	 *
	 * The decoded string's characters are packed four at a time (most significant first) to form int values stored
	 * into the static {@code constants} array.
	 */
	private static void initConstants() {
		String s = decodedText;
		int n = s.length() / 4;
		constants = new int[n];
		for (int i = 0; i < n; i++) {
			constants[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| (s.charAt(i * 4 + 3));
		}
	}

	/**
	 * Decode an obfuscated byte array into a string and validate its embedded checksum.
	 *
	 * @param input the byte array containing the obfuscated payload followed by a two-byte checksum (big-endian)
	 * @return the decoded UTF-8 string if the computed checksum matches the stored checksum, or an empty string if validation or decoding fails
	 */
	private static String decodeText(byte[] input) {
		byte[] keyA = new byte[] { };
		int len = input.length - 2;
		byte[] tmp = new byte[len];
		for (int i = 0; i < len; i++) {
			tmp[i] = (byte) ((((int) input[i] & 0xFF) ^ ((i * 13) & 0xFF)
					^ (keyA[(((i * 7) + 3) & 0x0F)] & 0xFF))
					- (keyA[(i & 0x0F)] & 0xFF));
		}
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			checksum = (checksum * 31 + ((int) tmp[i] & 0xFF)) & 0xFFFF;
		}
		int want = (((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF));
		if (checksum != want) {
			return "";
		}
		try {
			return new String(tmp, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
