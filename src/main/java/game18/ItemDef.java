/*
 * Holds one item's definition: cost, name, drawing offsets, stackability and a category. The
 * category comes from categoryTable and is chosen by the constructor's category number.
 * categoryTable is built once in the static block: a fixed 36-byte array is decoded into a string,
 * and each four characters of it are packed into one int. The scheme is the same as
 * EntityManager's.
 */
package game18;

public final class ItemDef {
	public int cost;
	public int mass;
	public String name;
	public int category;
	public int offsetX;
	public int offsetY;
	public boolean stackable;
	
	public ItemDef(int _category, int _offsetX, int _offsetY, String _name, int _cost, boolean _stackable)
	{
		// Only numbers 0 through 6 map to a table entry; any other value leaves category at 0.
		// Case 6 needs categoryTable to have at least seven entries.
		switch(_category)
		{
		case 0:
			category = categoryTable[0];
			break;
		case 1:
			category = categoryTable[1];
			break;
		case 2 :
			category = categoryTable[2];
			break;
		case 3:
			category = categoryTable[3];
			break;
		case 4:
			category = categoryTable[4];
			break;
		case 5:
			category = categoryTable[5];
			break;
		case 6:
			category = categoryTable[6];
			break;
		}
		offsetX = _offsetX;
		offsetY = _offsetY;
		name = _name;
		cost = _cost;
		stackable = _stackable;
	}

	// -------------------------------------------
	// String encoding
	// -------------------------------------------
	
	private static int opaqueZero = 0;
	private static String lookupStrings;
	private static int[] categoryTable;
	
	static {
		// initCategoryTable reads lookupStrings, so this order must hold.
		initLookupStrings();
		initCategoryTable();
	}
	
	private static void initLookupStrings() {
		int keyIndex = opaqueZero == opaqueZero ? 0 : opaqueZero;
		// The first 34 bytes are decoded to text, and data[34] and data[35] hold the checksum that
		// decodeBytes compares.
		int len = 36;
		byte[] data = new byte[len];
		data[0] = (byte)126;
		data[1] = (byte)11;
		data[2] = (byte)79;
		data[3] = (byte)48;
		data[4] = (byte)19;
		data[5] = (byte)31;
		data[6] = (byte)63;
		data[7] = (byte)91;
		data[8] = (byte)-79;
		data[9] = (byte)86;
		data[10] = (byte)30;
		data[11] = (byte)-65;
		data[12] = (byte)-13;
		data[13] = (byte)-10;
		data[14] = (byte)-29;
		data[15] = (byte)2;
		data[16] = (byte)-82;
		data[17] = (byte)-39;
		data[18] = (byte)-1;
		data[19] = (byte)35;
		data[20] = (byte)-86;
		data[21] = (byte)79;
		data[22] = (byte)109;
		data[23] = (byte)105;
		data[24] = (byte)-94;
		data[25] = (byte)-124;
		data[26] = (byte)-50;
		data[27] = (byte)109;
		data[28] = (byte)-59;
		data[30] = (byte)-76;
		data[31] = (byte)82;
		data[32] = (byte)-62;
		data[33] = (byte)12;
		data[34] = (byte)106;
		data[35] = (byte)87;
		lookupStrings = decodeBytes(data);
	}
	
	// Packs every four characters of the decoded string into one int
	private static void initCategoryTable() {
		int keyIndex = opaqueZero == opaqueZero ? 0 : opaqueZero;
		String string = lookupStrings;
		// A 34-character string would give 8 entries, with its last two characters unused.
		int size = string.length()/4;
		categoryTable = new int[size];
		
		int charIndex = keyIndex;
		for (; charIndex < size; ++charIndex) {
			categoryTable[charIndex] = ((string.charAt(charIndex * 4)) << 24) | ((string.charAt(charIndex * 4 + 1)) << 16) | ((string.charAt(charIndex * 4 + 2)) << 8) | (string.charAt(charIndex * 4 + 3));
		}
	}
	
	private static String decodeBytes(byte[] data) {
		int opaqueOffset = opaqueZero == opaqueZero ? 0 : opaqueZero;
		int length = data.length - 2;
		byte[] buffer = new byte[length];
		byte[] key = {
			
		};
		
		for (int x = opaqueOffset; x < length; x++) {
			buffer[x] = (byte) ((((data[x] & 0xFF) ^ (x * 13 & 0xFF)) ^ (key[(x * 7 + 3) & 0xF] & 0xFF)) - (key[x & 0xF] & 0xFF) & 0xFF);
		}
		
		int checksum = opaqueOffset;
		
		for (int x = 0; x < length; x++) {
			// Same 16-bit rolling hash as EntityManager.decodeString. A mismatch below returns an
			// empty string, which leaves categoryTable with no entries.
			checksum = (checksum * 31 + (buffer[x] & 0xFF)) & 0xFFFF;
		}
		
		if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
			return "";
		}
		
		try {
			String result = new String(buffer, 0, length, "UTF-8");
			return result;
		} catch (Exception e) {
			return "";
		}
	}
    /**
     * Static, so one value is shared by every ItemDef rather than kept per item.
     */
    public static int quantity;
}
