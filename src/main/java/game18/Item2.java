/*
 * Holds one item record in public fields set from constructor arguments and stamped with its
 * creation time. A static initializer decodes a byte array into packedStrings and then unpacks
 * that string into intTable, whose first entry supplies the constructor's placeholder defaults.
 */
package game18;

public final class Item2 {
    public int kind;
    public byte flags;
    public SyncVector owner;
    public String description;
    public int count;
    public int cost;
    public short level;
    public String name;
    public short tier;
    public long createdAt;
    private static String packedStrings;
    private static int[] intTable;
    private static int opaqueGuard;

    static {
        // initIntTable reads packedStrings, so initStrings has to run first.
        initStrings();
        initIntTable();
    }

    public Item2(String name, byte flags, short level, short tier, int kind, String description, SyncVector owner, int count, int cost) {
        // Every field defaulted in the next lines is assigned again from the arguments below, so a
        // passed null owner or name is kept as null.
        this.description = "";
        this.name = "";
        this.kind = intTable[0];

        this.owner = new SyncVector();
        this.count = intTable[0];
        this.cost = intTable[0];

        this.name = name;
        this.level = level;
        this.tier = tier;
        this.kind = kind;
        this.description = description;
        this.owner = owner;
        this.count = count;
        this.cost = cost;
        this.createdAt = System.currentTimeMillis();
        this.flags = flags;
    }

    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String decoded = packedStrings;
        // Integer division drops the one to three trailing chars that cannot fill a whole int.
        intTable = new int[decoded.length() / 4];
        for (int i = 0; i < intTable.length; i++) {
            intTable[i] = ((decoded.charAt(i * 4) << 24)
                | (decoded.charAt(i * 4 + 1) << 16)
                | (decoded.charAt(i * 4 + 2) << 8)
                | decoded.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        packedStrings = decodeBytes(new byte[] {});
    }

    private static String decodeBytes(byte[] raw) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = raw.length - 2;
        byte[] plain = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with a position term (i*13 masked to a byte, e.g. 26 at i=2) and
            // a key byte, then lowered by another key byte, all modulo 256.
            plain[i] = (byte) (((raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF))) return "";
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
