/*
 * Describes an inventory item: its id, tier, slot, category, group, weight and rarity, plus a
 * display name with the id appended. The static block decodes a packed string and unpacks it into
 * a table of ints. The tier checks read their range limits and their true/false results from that
 * table, so it must be built before any check runs.
 */
package game5;

public final class Item2 {
    public short id;
    public byte tier;
    public byte slot;
    public byte category;
    public short group;
    public boolean rare;
    public short weight;
    public String displayName;
    public String description;
    private static int guard;
    private static String encodedText;
    private static int[] constants;

    /**
     * The type argument is stored in slot, not in any field named type.
     */
    public Item2(final short id, final byte tier, final byte type, final String name, final String desc, final byte category, final short group, final short weight, final boolean rare) {
        this.id = id;
        this.tier = tier;
        this.slot = type;
        // The id is appended so that items with the same name can be told apart; for example,
        // "Sword" with id 7 becomes "Sword (7)".
        this.displayName = name + " (" + this.id + ")";
        this.description = desc;
        this.category = category;
        this.group = group;
        this.weight = weight;
        this.rare = rare;
    }

    static {
        // initConstants depends on encodedText, so this call has to come first.
        initEncoded();
        initConstants();
    }

    static void initEncoded() {
        Item2.encodedText = decodeText(
        		   new byte[] {  }
         );
        return;
    }

    public boolean isLowTier() {
        // An inclusive range from 0 to constants[0]; negative tiers always take the out-of-range
        // result.
        if (this.tier >= 0 && this.tier <= Item2.constants[0]) {
            // The boolean result is itself read from the table: constants[1] for inside the range
            // and constants[2] for outside it.
            return Item2.constants[1] != 0;
        }
        return Item2.constants[2] != 0;
    }

    public boolean isMidTier() {
        // Same pattern as isLowTier, but with the inclusive bounds constants[3] to constants[4].
        if (this.tier >= Item2.constants[3] && this.tier <= Item2.constants[4]) {
            return Item2.constants[1] != 0;
        }
        return Item2.constants[2] != 0;
    }

    // Decodes the packed bytes; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(final byte[] raw) {
        final int dataLen = raw.length - 2;
        final byte[] decoded = new byte[dataLen];
        final byte[] seed = {
        };
        for (int i = 0; i < dataLen; ++i) {
            final int k1 = i * 13 & 0xFF;
            final int k2 = seed[(i * 7 + 3) & 0xF] & 0xFF;
            final int k3 = seed[i & 0xF] & 0xFF;
            // Undoes the position key and the two seed bytes for each index; subtracting after
            // masking keeps the result within one unsigned byte.
            decoded[i] = (byte)(((raw[i] & 0xFF) ^ k1 ^ k2) - k3 & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < dataLen; ++i) {
            chk = (chk * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The last two bytes are excluded from the data and hold the expected 16-bit checksum,
        // high byte first.
        if (chk != ((raw[dataLen] & 0xFF) << 8 | (raw[dataLen + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        }
        catch (final Exception e) {
            return "";
        }
    }

    // Unpacks the decoded text into ints, four chars per value.
    static void initConstants() {
        final String d = Item2.encodedText;
        final int count = d.length() / 4;
        Item2.constants = new int[count];
        for (int i = 0; i < count; ++i) {
            // Shifts are applied to char values, so each char supplies one byte of the packed int
            // in big-endian order.
            Item2.constants[i] = (d.charAt(i * 4)     << 24) | (d.charAt(i * 4 + 1) << 16)
                         | (d.charAt(i * 4 + 2) << 8)  |  d.charAt(i * 4 + 3);
        }
    }

    public int timestamp;
    public int typeId;
    public boolean stackable;
    public int type;
    public int itemType;
    public String name;
    public int kind;
    public int infoType;
    public int itemId;
    public boolean isQuest;
    public int tag;
}
