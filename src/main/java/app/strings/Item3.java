/*
 * Item3 is an item record whose one constructor also derives a display name, plus extra public
 * fields that the constructor never sets. Two tier checks take their answer from a static int
 * table unpacked at class load from a checksummed byte string. Each one tests the tier against an
 * inclusive table range and returns one table flag inside the range and another outside it.
 */
package app.strings;

public final class Item3 {
private static int opaqueSeed;
public short id;
public byte tier;
public byte slot;
public String displayName;
public String description;
public byte category;
public short value;
public short maxStack;
public boolean tradeable;
private static String tableSource;
private static int[] valueTable;
static {
		initStrings();
		initValueTable();
	}
	// Decodes the packed table string; returns "" if the trailing checksum does not match
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] k = new byte[]{};
		for (int i = 0; i < len; i++) {
			int key = ((i * 13) & 0xff) ^ (k[(i * 7 + 3) & 15] & 0xff);
			out[i] = (byte) (((data[i] & 0xff) ^ key) - (k[i & 15] & 0xff));
		}
		int sum = 0;
		for (int i = 0; i < len; i++)
			sum = ((sum * 31) + (out[i] & 0xff)) & 0xffff;
		int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
		if (sum != expected)
			return "";
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		tableSource = decodeString(new byte[]{});
	}
    public Item3(short id, byte tier, byte slot, String name, String description, byte category, short value, short maxStack, boolean tradeable) {
		this.id = id;
		this.tier = tier;
		this.slot = slot;
		// Appends the id in parentheses, so name Sword with id 7 becomes Sword (7).
		this.displayName = name + " (" + this.id + ")";
		this.description = description;
		this.category = category;
		this.value = value;
		this.maxStack = maxStack;
		this.tradeable = tradeable;
	}

	public final boolean isEarlyTier() {
		// tier is a signed byte, so a negative tier falls outside the range and yields the flag
		// from entry 2.
		return this.tier >= 0 && this.tier <= valueTable[0] ?
 (valueTable[1] != 0) : (valueTable[2] != 0);
	}

	public final boolean isMidTier() {
		// Same pattern over the inclusive range from entry 3 to entry 4.
		return this.tier >= valueTable[3] && 
this.tier <= valueTable[4] ?
 (valueTable[1] != 0) : (valueTable[2] != 0);
	}
	// Unpacks the decoded string into ints, four chars per value
private static void initValueTable() {
		String s = tableSource;
		int count = s.length() / 4;
		valueTable = new int[count];
		for (int i = 0; i < count; i++)
			valueTable[i] = (s.charAt(i * 4) << 24) | 
(s.charAt(i * 4 + 1) << 16) |
					(s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
	}

    // ---- members its callers use ----
    public boolean flagged;
    /**
     * These fields, name included, are separate from displayName and keep their defaults unless
     * callers assign them.
     */
    public int imageIndex;
    public int itemId;
    public int kind;
    public int mapId;
    public String name;
    public boolean stackable;
    public int type;
    public int typeId;
}
