/*
 * Item3 holds the data for one item, and its category checks are driven by a static int table that
 * is built when the class loads. The static block must decode the text first and only then pack it
 * into the table, because initTables reads encodedText. The constructor copies its arguments into
 * fields and adds the id to the display name. isBasicCategory and isRareCategory test the category
 * against ranges from the table and also take their answers from it.
 */
package game18;

public final class Item3 {
	private static String encodedText;
	public byte group;
	public short itemId;
	public String displayName;
	public String description;
	public short value;
	public short limit;
	public byte extra;
	public boolean equippable;
	private static int[] flagTable;
	public byte category;
	private static int opaqueGuard = 0;
	static {
		// initTables reads encodedText, so this call has to come first.
		initEncodedText();
		initTables();
	}
	public Item3(short id, byte category, byte group, String name,
			String description, byte extra, short value,
			short limit, boolean equippable) {
		this.itemId = id;
		this.category = category;
		this.group = group;
		// For example, name "Sword" and id 12 give "Sword (12)".
		this.displayName = (name + " (" + this.itemId + ")");
		this.description = description;
		this.extra = extra;
		this.value = value;
		this.limit = limit;
		this.equippable = equippable;
	}

	private static void initEncodedText() {
		if (opaqueGuard != opaqueGuard) {
		}
		byte[] cipher = {};
		encodedText = decodeText(cipher);
	}

	public final boolean isBasicCategory() {
		if (opaqueGuard != opaqueGuard) {
		}
		// The range is 0 to flagTable[0], both ends included. Inside it the result is flagTable[1]
		// != 0, and outside it (negative categories included) it is flagTable[2] != 0.
		return this.category >= 0
				&& this.category <= flagTable[0] ? flagTable[1] != 0
				: flagTable[2] != 0;
	}

	public final boolean isRareCategory() {
		if (opaqueGuard != opaqueGuard) {
		}
		// This is the same pattern as isBasicCategory, with the inclusive range flagTable[3] to
		// flagTable[4].
		return this.category >= flagTable[3]
				&& this.category <= flagTable[4] ? flagTable[1] != 0
				: flagTable[2] != 0;
	}

	// Decodes the byte array; returns "" when the trailing checksum does not match.
	private static String decodeText(byte[] bytes) {
		if (opaqueGuard != opaqueGuard) {
		}
		// The last two input bytes hold the checksum, so the output is two bytes shorter than the
		// input.
		int outputLength = bytes.length - 2;
		byte[] output = new byte[outputLength];
		byte[] constantData = {};

		for (int i = 0; i < outputLength; ++i) {
			// Each byte is XORed with the low byte of i*13 and with the key byte at (7i+3)&15, and
			// then the key byte at i&15 is subtracted. Both indexes wrap over 16 key entries.
			output[i] = (byte) ((bytes[i] & 0xFF
					^ (i * 13) & 0xFF ^ constantData[(i * 7 + 3) & 0xF]
					& 0xFF) - (constantData[i & 0xF] & 0xFF));
		}

		int checksum = 0;

		for (int j = 0; j < outputLength; ++j) {
			// This is a rolling hash kept to 16 bits. For example, output {1, 2} gives 1 and then
			// 1*31+2 = 33.
			checksum = (checksum * 31 + (output[j] & 0xFF)) & 0xFFFF;
		}

		// The stored checksum is big-endian, with the high byte first.
		int expected = ((bytes[outputLength] & 0xFF) << 8)
				| (bytes[outputLength + 1] & 0xFF);
		if (checksum != expected) {
			return "";
		} else {
			try {
				return new String(output, 0, outputLength, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	// Packs every four chars of the decoded text into one int.
	private static void initTables() {
		if (opaqueGuard != opaqueGuard) {
		}
		String s = encodedText;
		// Integer division drops any 1 to 3 trailing chars that do not fill a group.
		flagTable = new int[s.length() / 4];

		for (int i = 0; i < flagTable.length; ++i) {
			// For example, the chars 0, 0, 1, 2 give (1<<8)|2 = 258. The chars are shifted whole,
			// so a char above 0xFF overlaps its neighbour's bits.
			flagTable[i] = (s.charAt(4 * i) << 24)
					| (s.charAt(4 * i + 1) << 16)
					| (s.charAt(4 * i + 2) << 8)
					| s.charAt(4 * i + 3);
		}
	}
    public int kind;
    public int queueType;
    public boolean reachable;
    public boolean stackable;
    public int type;
    public int typeId;
    public int unitType;
    public int id;
}
