/*
 * Holds one item definition (id, level, tier, texts, category, a min/max pair and a flag), and
 * also exposes extra public fields that are set and read outside this class. A static initializer
 * turns a packed string into an int table. isLowLevel and isMidLevel test the item's level against
 * ranges from that table and return a boolean that is also taken from the table.
 */
package game14;

public final class Item2
{
    /**
     * ItemRegistry.minValueOf reads this field from the registered item for a given id.
     */
    public short minValue;
    private static String packed;
    private static int[] constants;
    public short maxValue;
    public boolean flagged;
    public String displayName;
    public String description;
    private static int guard;
    public byte category;
    public byte tier;
    public byte level;
    public short id;
    
    public Item2(final short id, final byte level, final byte tier, final String s, final String description, final byte category, final short minValue, final short maxValue, final boolean flagged) {
        this.id = id;
        this.level = level;
        this.tier = tier;
        // The id is appended to the shown name, so s "Sword" with id 5 gives "Sword (5)".
        this.displayName = s + " (" + this.id + ")";
        this.description = description;
        this.category = category;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.flagged = flagged;
    }
    
    static {
        // initPacked must run first, because unpackConstants splits the string that initPacked
        // stores.
        initPacked();
        unpackConstants();
    }
    
    private static void initPacked() {
        if (guard != guard) {
        }
        Item2.packed = decode(new byte[] {});
    }
    
    public final boolean isLowLevel() {
        if (guard != guard) {
        }
        // The bounds are inclusive, and a negative level always falls through to constants[2].
        if (this.level >= 0 && this.level <= Item2.constants[0]) {
            return Item2.constants[1] != 0;
        }
        return Item2.constants[2] != 0;
    }
    
    // Decodes the data; the last two bytes hold a checksum of the result.
    private static String decode(final byte[] array) {
        if (guard != guard) {
        }
        // The last two input bytes are excluded from the decoded data and kept for the check
        // below.
        final int n = array.length - 2;
        final byte[] array3 = new byte[n];
        final byte[] key = {};
        for (int i = 0; i < n; ++i) {
            // Each byte is XORed with the low byte of i*13 and with key byte (7i+3) mod 16, then
            // key byte i mod 16 is subtracted, masked to 8 bits; for i = 1 that is 13, key[10] and
            // key[1].
            array3[i] = (byte)(((0xFF & array[i]) ^ (0xFF & i * 13) ^ (0xFF & key[7 * i + 3 & 0xF])) - (0xFF & key[i & 0xF]) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            // This is a rolling hash kept to 16 bits; bytes 1 then 2 give 1, then 1*31+2 = 33.
            n2 = (n2 * 31 + (0xFF & array3[j]) & 0xFFFF);
        }
        // The stored checksum is big-endian, and on a mismatch the empty result leaves
        // unpackConstants with a zero-length table.
        if (n2 != ((0xFF & array[n]) << 8 | (0xFF & array[n + 1]))) {
            return "";
        }
        try {
            return new String(array3, 0, n, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }
    
    // Packs every four characters of the decoded string into one int constant.
    private static void unpackConstants() {
        if (guard != guard) {
        }
        final String packed = Item2.packed;
        // Integer division drops any one to three trailing chars, so only whole groups of four
        // become constants.
        Item2.constants = new int[packed.length() / 4];
        for (int i = 0; i < Item2.constants.length; ++i) {
            // The four chars go into the int from high byte to low byte, so chars 0, 0, 1, 2 give
            // 0x0102 = 258.
            Item2.constants[i] = (packed.charAt(4 * i) << 24 | packed.charAt(4 * i + 1) << 16 | packed.charAt(4 * i + 2) << 8 | packed.charAt(4 * i + 3));
        }
    }
    
    public final boolean isMidLevel() {
        if (guard != guard) {
        }
        // Same as isLowLevel, but the inclusive range runs from constants[3] to constants[4].
        if (this.level >= Item2.constants[3] && this.level <= Item2.constants[4]) {
            return Item2.constants[1] != 0;
        }
        return Item2.constants[2] != 0;
    }

    // what the tasks and the sender read of an item kind
    public int code;
    public int type;
    public int kind;
    public int kindId;
    public int typeId;
    public int mapId;
    public int effectType;
    public boolean stackable;
    public String text;
}
