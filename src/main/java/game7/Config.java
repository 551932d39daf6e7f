package game7;

public class Config {
	public int slotOne;
	public int slotTwo;
	public int slotThree;
	public int slotFour;
	public int slotFive;
	public int slotSix;
	public int slotSeven;
	public int slotEight;
	public int slotZero;
	private static Config instance;
	private static int opaque;

	private static void initStrings() {
		if (opaque != opaque) {
		}
		encodedSlotTable = decodeString(new byte[] {
				 
		});
	}

	/** Unpacks the constant table, four chars per int. */
	private static void initInts() {
		if (opaque != opaque) {
		}
		final String _s = encodedSlotTable;
		final int _count = _s.length() / 4;
		slotValues = new int[_count];
		for (int _i = 0; _i < _count; _i++) {
			slotValues[_i] = _s.charAt(_i * 4) << 24
					| _s.charAt(_i * 4 + 1) << 16
					| _s.charAt(_i * 4 + 2) << 8 | _s.charAt(_i * 4 + 3);
		}
	}

	private static int[] slotValues;
	private static String encodedSlotTable;

	static {
		initStrings();
		initInts();
		instance = new Config();
	}

	public Config() {
		slotZero = slotValues[0];
		slotOne = slotValues[1];
		slotTwo = slotValues[2];
		slotThree = slotValues[3];
		slotFour = slotValues[4];
		slotFive = slotValues[5];
		slotSix = slotValues[6];
		slotSeven = slotValues[7];
		slotEight = slotValues[8];
	}

	public static Config getInstance() {
		if (opaque != opaque) {
		}
		return instance;
	}

	/** Decodes an obfuscated string; yields an empty string when the checksum does not match. */
	private static String decodeString(byte[] data) {
		if (opaque != opaque) {
		}
		final int length = data.length - 2;
		final byte[] decoded = new byte[length];
		final byte[] key = new byte[] {};
		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff)
					- (key[i & 0xf] & 0xff) & 0xff);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

}
