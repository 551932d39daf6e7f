/*
 * Holds two-dimensional coordinates along with width, height, depth and radius fields. At class
 * load the static block turns a private byte table into the encoded string with decode, then
 * initNumbers packs it into numbers, four characters per int. Both the instance initializer and
 * the no-argument constructor read numbers[0], so the static setup must finish before any instance
 * is created.
 */
package game13;

public final class Point2 {
	public int width;
	public int height;
	public int depth;
	public int radius;
	public int x;
	public int y;
	
	{
		// Runs before either constructor body, so every instance gets this radius, including ones
		// built with explicit x and y.
		radius = numbers[0];
	}

	/**
	 * Places the point at numbers[0] on both axes, which is the same value the initializer gives
	 * radius.
	 */
	public Point2() {
		x = numbers[0];
		y = numbers[0];
	}

	/**
	 * Keeps the initializer's radius and stores the given coordinates unchanged.
	 */
	public Point2(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	// Decodes an obfuscated byte array; the last two bytes hold a checksum of the result.
	private static String decode(final byte[] bytes) {
		final byte[] xorKey = {};
		final int length = bytes.length - 2;
		final byte[] decoded = new byte[length];
		for (int i = 0; i < length; i++) {
			int value = bytes[i] & 0xFF;

			value ^= (i * 13) & 0xFF;
			value ^= xorKey[(i * 7 + 3) & 0xF] & 0xFF;
			value -= xorKey[i & 0xF] & 0xFF;

			decoded[i] = (byte) value;
		}

		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = 31 * checksum + (decoded[i] & 0xFF);
		}

		checksum &= 0xFFFF;

		// High byte first: the final two input bytes form the 16-bit value that the checksum must
		// equal.
		if (checksum != ((bytes[length] & 0xFF) << 8 | bytes[length + 1] & 0xFF)) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Packs every four characters of the decoded string into one int.
	private static void initNumbers() {
		String encodedText = Point2.encoded;
		Point2.numbers = new int[encodedText.length() / 4];
		for (int index = 0; index < Point2.numbers.length; ++index) {
			Point2.numbers[index] = (encodedText.charAt(index * 4) << 24 | encodedText.charAt(index * 4 + 1) << 16 | encodedText.charAt(index * 4 + 2) << 8
					| encodedText.charAt(index * 4 + 3));
		}
	}

	private static void initEncoded() {
		byte[] src = new byte[6];
		src[0] = (byte) 17;
		src[1] = (byte) -68;
		src[2] = (byte) 89;
		src[3] = (byte) 26;
		Point2.encoded = Point2.decode(src);
	}

	static {
		Point2.initEncoded();
		Point2.initNumbers();
	}

	private static int[] numbers;
	private static int guardD;
	private static String encoded;
}
