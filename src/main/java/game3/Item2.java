/*
 * Describes one item. The constructor copies the item's id, rarity, slot, category, cost, limit
 * and enabled state, and builds a display name that ends with the id in parentheses. A static
 * block first fills encodedText through decodeText and then unpacks it into intTable. This runs
 * before any instance method. isBasic and isAdvanced compare rarity against entries of that table,
 * and each returns one of two table entries tested against zero. No method in this class reads or
 * writes the fields declared after the methods.
 */
package game3;

public final class Item2 {
    public byte category;
    public short cost;
    public String description;
    public String displayName;
    public boolean enabled;
    public short id;
    public short limit;
    public byte rarity;
    public byte slot;

    private static int opaqueFlag;

    // Numeric constants unpacked from encodedText
    private static int[] intTable;

    private static String encodedText;

    static {
        // Order matters: initIntTable reads encodedText, so the text must be decoded first.
        initEncodedText();
        initIntTable();
    }

    public Item2(short id, byte rarity, byte slot, String name, String description, byte category, short cost, short limit, boolean enabled) {
        this.id = id;
        this.rarity = rarity;
        this.slot = slot;
        // Example: name "Sword" with id 12 gives "Sword (12)". The id is the field just assigned,
        // printed as a signed short.
        this.displayName = name + " (" + this.id + ")";
        this.description = description;
        this.category = category;
        this.cost = cost;
        this.limit = limit;
        this.enabled = enabled;
    }

    private static void initEncodedText() {
        if (opaqueFlag != opaqueFlag) {
        }

        encodedText = decodeText(new byte[]{});
    }

    // Packs every four characters of encodedText into one int
    private static void initIntTable() {
        if (opaqueFlag != opaqueFlag) {
        }

        String text = encodedText;
        // Integer division drops any trailing one to three characters that cannot fill a whole
        // int.
        int count = text.length() / 4;
        intTable = new int[count];

        for (int index = 0; index < count; ++index) {
            // Each char is shifted into one byte position, big-endian: chars 65, 66, 67, 68 give
            // 0x41424344. Because OR keeps every bit, a char above 0xFF spills into the
            // neighbouring positions.
            intTable[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8
                    | text.charAt(index * 4 + 3);
        }

    }

    public final boolean isAdvanced() {
        if (opaqueFlag != opaqueFlag) {
        }

        // A rarity inside the inclusive range intTable[3] to intTable[4] yields intTable[1] != 0,
        // and anything else yields intTable[2] != 0. The result therefore depends on the table as
        // well as on the range test.
        return this.rarity >= intTable[3] && this.rarity <= intTable[4] ? intTable[1] != 0 : intTable[2] != 0;
    }

    public final boolean isBasic() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Same two-outcome pattern as isAdvanced, but the range starts at 0, so a negative rarity
        // always takes the intTable[2] result.
        if (this.rarity >= 0 && this.rarity <= intTable[0]) {
            return intTable[1] != 0;
        }

        return intTable[2] != 0;
    }

    // Decodes the data with the key and returns "" when the trailing two-byte checksum does not match
    private static String decodeText(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }

        // The last two bytes of data carry the checksum; everything before them is payload.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int index = 0; index < length; ++index) {
            // For each byte, XOR with the low byte of index*13 and with the key byte at
            // (index*7+3) mod 16, then subtract the key byte at index mod 16. The result is kept
            // to 8 bits.
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }

        int checksum = 0;

        for (int index = 0; index < length; ++index) {
            // Rolling hash: at each step multiply by 31, add the byte and keep the low 16 bits.
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }

        // The stored checksum is big-endian, with the high byte at data[length] and the low byte
        // after it.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                // A charset failure also yields "", the same result as a checksum mismatch.
                return "";
            }
        }
    }
    public boolean flagged;
    public int kindCode;
    public boolean stackable;
    public int typeCode;
    public int typeId;
    public int zoneType;
}
