/*
 * Describes one item from its constructor arguments and sorts it into level tiers using a static
 * int table. On class load, a checked byte block is decoded into a string, and that string is then
 * packed into the numbers table. isMidTier and isLowTier read that table. Both static steps run
 * once, in that order, before any instance is built.
 */
package game7;

public final class Item2 {

    // never assigned, so every "opaqueGuard != opaqueGuard" check is false
    private static int opaqueGuard;
    public short id;
    public String displayName;
    /** The item's own name, as given; displayName adds its number. */
    public String name;
    /** Its type and category, codes, the map and zone it is found on, and whether it stacks
     * (filled by the loaders). */
    public int typeId;
    public int typeCode;
    public int itemCode;
    public int category;
    public int mapId;
    public int zoneId;
    public boolean stackable;
    public byte kind;
    public byte rarity;
    public short cost;
    public String description;
    public short power;
    public byte level;
    public boolean enabled;
    private static int[] numbers;
    private static String numberSource;

    private static void initString() {
        if (opaqueGuard != opaqueGuard) {
        }
        numberSource = decode(new byte[]{});
    }

    // last two bytes of data hold a checksum of the decoded bytes
    private static String decode(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Each output byte is the input byte XORed with its index times 13 and with one key byte,
        // minus another key byte, kept mod 256.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] k = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (((data[i] & 0xFF) ^ ((i*13) & 0xFF) ^ (k[((i*7)+3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            // A rolling 16-bit hash, times 31 plus each decoded byte, is compared below with the
            // two trailing bytes read big-endian; a mismatch yields the empty string.
            hash = (hash * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (hash != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            // An unsupported charset also yields the empty string, so callers get text or "" and
            // never an exception from this step.
            return "";
        }
    }
    static {
        // initNumbers reads numberSource, so initString must run first.
        initString();
        initNumbers();
    }

    public Item2(short id, byte level, byte rarity, String name, String description, byte kind, short cost, short pwr, boolean en) {
        this.id = id;
        this.level = level;
        this.rarity = rarity;
        this.name = name;
        // For example, name "Sword" with id 7 gives "Sword (7)".
        this.displayName = name + " (" + id + ")";
        this.description = description;
        this.kind = kind;
        this.cost = cost;
        this.power = pwr;
        this.enabled = en;
    }

    public final boolean isMidTier() {
        if (opaqueGuard != opaqueGuard) {
        }
        // A level from 0 up to numbers[0] inclusive takes the first answer; a negative level falls
        // to the second.
        if (this.level >= 0 && this.level <= numbers[0]) {
            return numbers[1] != 0;
        }
        {
            return numbers[2] != 0;
        }
    }

    public final boolean isLowTier() {
        if (opaqueGuard != opaqueGuard) {
        }
        {
            // Same two answers as isMidTier, but over the inclusive range numbers[3] to
            // numbers[4].
            if (this.level >= numbers[3] && this.level <= numbers[4]) {
                return numbers[1] != 0;
            }
            return numbers[2] != 0;
        }
    }

    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Every four chars become one int with the first char in the high byte, so chars 0,0,1,2
        // give 258; leftover chars past a multiple of four are dropped.
        numbers = new int[numberSource.length()/4];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = (numberSource.charAt(i<<2) << 24) | (numberSource.charAt((i<<2)+1) << 16) | (numberSource.charAt((i<<2)+2) << 8) | numberSource.charAt((i<<2)+3);
        }
    }
}
