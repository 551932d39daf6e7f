/*
 * A mutable record of a start value, a current value, a maximum, a mode and an enabled flag. The
 * constructor fills the current value from the maximum and takes the mode and flag from a constant
 * table that the static initializer decodes.
 */
package game18;

public final class Slot {

	public int start;
	public int current;
	public int maxValue;
	public int mode;
	public boolean enabled;

	private static String constantData;
	private static int[] constants;
	private static int unusedFlag;

	/**
	 * `current` starts equal to `maxVal`; `mode` and `enabled` come from the decoded table, with
	 * `enabled` true when `constants[1]` is nonzero.
	 */
	public Slot(int startValue, int maxVal) {
		mode = constants[0];
		start = startValue;
		maxValue = maxVal;
		current = maxValue;
		enabled = (constants[1] != 0);
	}

	// Decodes an obfuscated string; returns "" if the trailing checksum does not match
	private static String decodeBytes(byte[] data) {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		int length = data.length - 2;
		byte[] decoded = new byte[length];

		// Key indices are masked with 0x0F, so they stay within this 16-byte table.
		byte[] keyTable = new byte[16];
		byte[] key = keyTable;
		for (int i = 0; i < length; i++) {
			int b = data[i] & 0xFF;
			b ^= (i * 13) & 0xFF;
			b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			b -= key[i & 0x0F] & 0xFF;
			decoded[i] = (byte) (b & 0xFF);
		}

		int sum = 0;
		for (int i = 0; i < length; i++) {
			sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}

		int expectedHigh = (data[length] & 0xFF) << 8;
		int expectedLow = data[length + 1] & 0xFF;
		int expected = expectedHigh | expectedLow;

		if (sum != expected) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initData() {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		// Must run before `initConstants`, which reads `constantData`.
		constantData = decodeBytes(new byte[]{});
	}

	// Packs every four chars of the decoded string into one int
	private static void initConstants() {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		int size = constantData.length() / 4;
		constants = new int[size];
		for (int i = 0; i < size; i++) {
			constants[i] = (constantData.charAt(i * 4) << 24)
					| (constantData.charAt(i * 4 + 1) << 16)
					| (constantData.charAt(i * 4 + 2) << 8)
					| constantData.charAt(i * 4 + 3);
		}
	}

	static {
		initData();
		initConstants();
	}
    /**
     * The constructor does not set this field, so it starts at 0.
     */
    public int slot;
}
