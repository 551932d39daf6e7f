package game13;

public final class StringTable2 {
	public int[] table;
	private static String decodedText;
	private static int[] constants;

	static {
		initDecoded();
		initConstants();
	}

	public StringTable2() {
		table = new int[constants[0]];
	}

	/**
	 * Initializes the decoded text resource by decoding a fixed byte array.
	 */
	private static void initDecoded() {
		byte[] b = new byte[] { (byte) 35,
			(byte) 35, (byte) 39, (byte) 3, (byte) 0, (byte) 3 };
		decodedText = decodeText(b);
	}

	/**
	 * Initialize the static constants array by converting every four UTF-16 code units of the decoded text into
	 * a 32-bit integer assembled in big-endian order.
	 *
	 * Populates the private static field `constants` with the resulting values.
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
	 * Decode a packed byte array into its original string using a simple XOR/obfuscation
	 * decryption and validate its embedded checksum.
	 *
	 * @param input the encoded byte array containing the ciphertext followed by a two-byte big-endian checksum
	 * @return the decoded UTF-8 string if the checksum matches, or an empty string on checksum mismatch or decoding error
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
