/*
 * Item3 stores one item's fields and answers two category-range questions from a static int table.
 * On class load, decodeString turns a byte payload into a string and initNumericTable packs it
 * into numericTable, whose entries both isLowCategory and isMidCategory use as range bounds and as
 * results.
 */
package game8;

public final class Item3 {
    public short id;
    public byte category;
    public byte slot;
    public byte tier;
    public String displayName;
    public String description;
    public short group;
    public short rarity;
    public boolean stackable;
    private static int[] numericTable;
    private static String encodedStrings;

    static {
        // These calls must stay in this order, because initNumericTable reads encodedStrings and
        // only initEncodedStrings sets it.
        initEncodedStrings();
        initNumericTable();
    }

    public Item3(short id, byte category, byte tier, String name, String desc, byte slot, short group,
                 short rarity, boolean stackable) {
        this.id = id;
        this.category = category;
        this.tier = tier;
        // The id is appended to the given name, so the name "Potion" with id 12 becomes "Potion
        // (12)".
        this.displayName = name + " (" + this.id + ")";
        this.description = desc;
        this.slot = slot;
        this.group = group;
        this.rarity = rarity;
        this.stackable = stackable;
    }

    private static void initEncodedStrings() {
        String raw = decodeString(new byte[]{});

        encodedStrings = raw;
    }

    public final boolean isLowCategory() {
        // Both bounds are inclusive. The result is entry 1 or entry 2 compared with zero, not a
        // literal true or false.
        if (category >= 0 && category <= numericTable[0]) {
            return numericTable[1] != 0;
        }
        return numericTable[2] != 0;
    }

    public final boolean isMidCategory() {
        if (category >= numericTable[3] && category <= numericTable[4]) {
            return numericTable[1] != 0;
        }
        return numericTable[2] != 0;
    }

    // Decodes the payload and checks its trailing 16-bit checksum; returns "" on mismatch.
    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] key = {};

        byte[] input = new byte[len];
        for (int i = 0; i < len; i++) {
            // Both key indexes are masked to 0..15, so the key repeats every 16 bytes; at i = 2
            // they are 1 and 2.
            int k1 = (i * 7 + 3) & 0x0F;
            int k2 = i & 0x0F;
            int b = encoded[i] & 0xFF;
            // XORs with i times 13 kept to 8 bits, then applies two key bytes; the final mask
            // wraps a negative difference back into 0..255.
            b ^= (i * 13) & 0xFF;
            b ^= (key[k1] & 0xFF);
            b -= (key[k2] & 0xFF);
            input[i] = (byte) (b & 0xFF);
        }

        int hash = 0;
        for (int i = 0; i < len; i++) {
            // This is a base-31 rolling hash cut to 16 bits at each step. For payload bytes 1 and
            // 2 it gives 33, so the two trailing bytes must be 0x00 and 0x21, high byte first.
            hash = (hash * 31) + (input[i] & 0xFF);
            hash &= 0xFFFF;
        }
        int hi = encoded[len] & 0xFF;
        int lo = encoded[len + 1] & 0xFF;
        int expected = (hi << 8) | lo;
        if (hash != expected) {
            return "";
        }

        try {
            return new String(input, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of the decoded string into one int.
    private static void initNumericTable() {
        String s = encodedStrings;
        // Integer division drops one to three trailing characters, so a 10-character string yields
        // two entries.
        int l = s.length() / 4;
        numericTable = new int[l];
        for (int i = 0; i < l; i++) {
            numericTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }
    public int map;
    public int typeId;
    public int queueDrainer;
    public int kind;
    public boolean flagged;
    public int type;
}
