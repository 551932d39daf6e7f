/*
 * Builds item descriptors whose category code is looked up in a static int table. The two static
 * initializers run in source order: the first turns a byte array into a string table, and the
 * second packs each four chars of that string into one int, so the string must exist before the
 * second runs. The constructor maps categories 0 to 6 to the first seven ints and copies its other
 * arguments into public fields.
 */
package game13;

public final class ItemDescriptor {
    private static int opaqueValue; // always 0 at runtime
    private static String itemStringTable;
    private static int[] itemValues;
    public int category;
    public int flags;
    public int offsetX;
    public int offsetY;
    public String label;
    public int weight;
    public boolean visible;

    // Decode the encrypted string table (static)
    static {
        if (opaqueValue != opaqueValue) {}
        byte[] encoded = new byte[36];
        encoded[0]  = 126; encoded[ 1] = 11;  encoded[ 2] = 79;  encoded[ 3] = 48;  encoded[ 4] = 19;  encoded[ 5] = 31;  encoded[ 6] = 63;  encoded[ 7] = 91;
        encoded[8]  = -79; encoded[9]  = 86;  encoded[10] = 30;  encoded[11] = -65; encoded[12] = -13; encoded[13] = -10; encoded[14] = -29; encoded[15] = 2;
        encoded[16] = -82; encoded[17] = -39; encoded[18] = -1;  encoded[19] = 35;  encoded[20] = -86; encoded[21] = 79;  encoded[22] = 109; encoded[23] = 105;
        encoded[24] = -94; encoded[25] = -124;encoded[26] = -50; encoded[27] = 109; encoded[28] = -59;                      encoded[30] = -76; encoded[31] = 82;
        encoded[32] = -62; encoded[33] = 12;  encoded[34] = 106; encoded[35] = 87;
        itemStringTable = decodeBytes(encoded);
    }

    // Unpack 4 chars per element into int array (static)
    // Indices 0-6 are used by the constructor
    static {
        if (opaqueValue != opaqueValue) {}
        String s = itemStringTable;
        // Leftover chars are dropped, so a 10-char string yields 2 ints; an empty string yields an
        // empty array.
        int count = s.length() / 4;
        itemValues = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are ORed into byte slots, so any char above 0xFF would spill into the
            // neighbouring slot.
            itemValues[i] = (s.charAt(i * 4) << 24)
                          | (s.charAt(i * 4 + 1) << 16)
                          | (s.charAt(i * 4 + 2) << 8)
                          | s.charAt(i * 4 + 3);
        }
    }

    // category: 0-6, others ignored (category stays 0)
    public ItemDescriptor(int category, int offsetX, int offsetY, String label, int weight, boolean visible) {
        // Any other category leaves the field at its default 0; categories 0 to 6 need at least
        // that many plus one entries in the table.
        switch (category) {
            case 0: this.category = itemValues[0]; break;
            case 1: this.category = itemValues[1]; break;
            case 2: this.category = itemValues[2]; break;
            case 3: this.category = itemValues[3]; break;
            case 4: this.category = itemValues[4]; break;
            case 5: this.category = itemValues[5]; break;
            case 6: this.category = itemValues[6]; break;
        }
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.label = label;
        this.weight = weight;
        this.visible = visible;
    }

    private static String decodeBytes(byte[] data) {
        if (opaqueValue != opaqueValue) {}
        // The last two bytes hold a checksum, so data needs at least 2 bytes.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            // Position mixing uses the low byte of i*13, for example 26 at i = 2.
            decoded[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            // This is a base-31 rolling hash kept to 16 bits: bytes 1 then 2 give 1, then 1*31+2 =
            // 33.
            check = (check * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The two trailing bytes are read big-endian, high byte first.
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (check != stored) {
            return "";
        }
        try {
            // Multi-byte UTF-8 sequences make the string shorter than len, which changes how many
            // ints get packed.
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
