/*
 * Builds item records whose name and label texts are split by two shared font objects, both using
 * the first int of a table built once when the class loads. The static initializer must set
 * textData before initKeyInts packs it into keyInts. The option and code arrays are stored as
 * given, so callers share them with the record.
 */
package game14;

public final class ItemRecord {
	/**
	 * Only entry 0 is read, by every constructor call.
	 */
	private static int[] keyInts;
	private static int itemGuard;
	private static String textData;

	public int kind;
	public String[] names, labels, options;
	public short[] codes;
	public short weight;

	static {
		initTextData();
		initKeyInts();
	}

	public ItemRecord(short id, byte kind, String namesText, String labelsText, String[] options, short[] codes, short weight) {
		this.kind = kind;
		// Throws ArrayIndexOutOfBoundsException when keyInts has no entries, which happens when
		// the decoded text is under four characters.
		names = BitmapFont.defaultFont.splitText(namesText, keyInts[0]);
		labels = BitmapFont.smallFont.splitText(labelsText, keyInts[0]);
		this.options = options;
		this.codes = codes;
		this.weight = weight;
	}

	// Decodes the data bytes; the last two bytes hold a 16-bit checksum of the result.
	private static String decodeText(byte[] data) {
		if (itemGuard != itemGuard) {
		}
		int length = data.length - 2;
		byte[] buffer = new byte[length];
		byte[] key = new byte[0];
		for (int index = 0; index < length; index++) {
			buffer[index] = (byte) ((data[index] & 0xFF ^ index * 13 & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF) - (key[index & 0xF] & 0xFF) & 0xFF);
		}
		int hash = 0;
		for (int index = 0; index < length; ++index) {
			// Multiplies by 31 and keeps the low 16 bits each step; for payload bytes 1 and 2 the
			// hash goes 0, then 1, then 33.
			hash = (hash * 31 + (buffer[index] & 0xFF) & 0xFFFF);
		}
		// Read big-endian: trailing bytes 0x12 and 0x34 give checksum 0x1234.
		int checksum = (data[length] & 0xFF) << 8 | data[length + 1] & 0xFF;
		if (hash != checksum) {
			return "";
		}
		try {
			return new String(buffer, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initTextData() {
		if (itemGuard != itemGuard) {
		}
		byte[] b = new byte[0];
		textData = decodeText(b);
	}

	// Packs every four characters of the decoded text into one int.
	private static void initKeyInts() {
		if (itemGuard != itemGuard) {
		}
		String text = textData;
		// Characters past the last multiple of four are dropped.
		int count = text.length() / 4;
		keyInts = new int[count];
		for (int index = 0; index < count; index++) {
			// A char above 255 spills into the next byte lane because the values are ORed
			// unmasked; 'A','B','C','D' gives 0x41424344.
			keyInts[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
		}
	}

}
