/*
 * Holds nine integer settings in one shared instance, filled from an int table that is unpacked
 * from decoded text at four characters per entry. The static block builds the text and table
 * before it creates the instance. This order matters because the field initializers read entries 0
 * and 1 and the constructor reads entries 2 to 8, so the table needs at least nine entries or
 * construction throws.
 */
package game15;

public class Defaults {
	private static Defaults instance;
	
	public int firstSetting = intTable[0];
	public int secondSetting = intTable[1];
	public int thirdSetting = 0;
	public int seventhSetting = 0;
	
	public int fourthSetting = 0;
	public int fifthSetting = 0;
	public int sixthSetting = 0;
	public int eighthSetting = 0;
	public int ninthSetting = 0;

	/**
	 * Returns the instance made at class load; the constructor is public, so any other new
	 * instance holds its own copy of the settings.
	 */
	public static Defaults getInstance() {
		if (instance == null) {
			instance = new Defaults();
		}
		return instance;
	}
	
	private static String initText;
	private static int[] intTable;
	private static int opaqueValue;

	private static void initStrings() {
		int i = opaqueValue;
		i = i != opaqueValue ? i : i;
		byte[] initTextEnc = {};
		initText = xorDecode(initTextEnc);
	}

	// Packs every four characters of initText into one int.
	private static void initIntTable() {
		int guard = opaqueValue;
		guard = guard != opaqueValue ? guard : guard;
		String text = initText;
		int count = text.length() / 4;
		intTable = new int[count];
		for (int index = 0; index < count; index++)
			intTable[index] = (text.charAt(4 * index) << 24
					| text.charAt(1 + index * 4) << 16
					| text.charAt(2 + index * 4) << 8 | text.charAt(3 + 4 * index));
	}

	// Decodes an encoded string; yields "" when the trailing checksum does not match.
	private static String xorDecode(byte[] data) {
		int i = opaqueValue;
		i = i != opaqueValue ? i : i;
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int pos = 0; pos < length; pos++) {
			int value = data[pos] & 0xff;
			// Each body byte is XORed with (pos*13)&0xff and with the key byte at (3+7*pos)&15,
			// then lowered by the key byte at pos&15, and only the low eight bits are kept.
			int mixed = value ^ pos * 13 & 0xff;
			int keyByte = key[3 + pos * 7 & 0xf] & 0xff;
			mixed ^= keyByte;
			int offset = key[pos & 0xf] & 0xff;
			mixed -= offset;
			decoded[pos] = (byte) mixed;
		}
		int checksum = 0;
		for (int pos = 0; pos < length; pos++) {
			int value = decoded[pos] & 0xff;
			checksum = checksum * 31 + value & 0xffff;
		}
		int expected = (data[length] & 0xff) << 8 | data[length + 1] & 0xff;
		if (checksum != expected)
			return "";
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception exception) {
			return "";
		}
	}

	public Defaults() {
		// Field initializers run before this body, so the zeros set on the declarations are
		// replaced here.
		fourthSetting = intTable[3];
		thirdSetting = intTable[2];
		fifthSetting = intTable[4];
		sixthSetting = intTable[5];
		seventhSetting = intTable[6];
		eighthSetting = intTable[7];
		ninthSetting = intTable[8];
	}
	
	static {
		initStrings();
		initIntTable();
		instance = new Defaults();
	}
}
