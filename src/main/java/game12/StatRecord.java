/*
 * Holds one record with a name, a flag byte, two short kind values, a code, a label, an owning
 * SyncVector, a size, an owner id and its creation time. The constructor stamps createdAt from the
 * system clock. The defaults for code, size and ownerId read keyTable[0], so the static block,
 * which decodes keyString and then packs it into keyTable, has to complete before these defaults
 * can be set.
 */
package game12;

public final class StatRecord {

    /**
     * The only constructor assigns every instance field, so these defaults are replaced on each
     * construction.
     */
    public int code = keyTable[0];
    public byte flag;
    public short kindA;
    public short kindB;
    public String name = "";
    public SyncVector owner = new SyncVector();
    public String label = "";
    public int size    = keyTable[0];
    public int ownerId = keyTable[0];
    public long createdAt;

    private static String keyString;

    private static int opaqueSeed;
    private static int[] keyTable;

    private static byte[] encodedData = {};
    private static byte[] mixKey = {};

    // last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] b) {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        // n leaves out the two trailing checksum bytes, and a mismatch or a failed decode returns
        // an empty string.
        int n = b.length - 2;
        byte[] r = new byte[n];
        for (int i = 0; i < n; i++) {
            r[i] = (byte)(((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (mixKey[((i * 7 + 3) & 0xF)] & 0xFF)) - (mixKey[(i & 0xF)] & 0xFF) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < n; i++) {
            cs = (cs * 31 + (r[i] & 0xFF)) & 0xFFFF;
        }
        if (cs != (((b[n] & 0xFF) << 8) | (b[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(r, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // packs every four chars of the key string into one int
    private static void initKeyTable() {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        String s = keyString;
        // A key shorter than four chars gives an empty table. Any instance creation would then
        // fail on keyTable[0].
        keyTable = new int[s.length() / 4];
        for (int i = 0; i < keyTable.length; ++i) {
            keyTable[i] =
                ((int)s.charAt(i * 4) << 24) |
                ((int)s.charAt(i * 4 + 1) << 16) |
                ((int)s.charAt(i * 4 + 2) << 8) |
                ((int)s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        keyString = decodeString(encodedData);
    }

    static {
        // initKeyTable depends on the keyString that initStrings sets, so this order is required.
        initStrings();
        initKeyTable();
    }

    public StatRecord(String nm, byte flg, short p, short q, int t, String n,
                 SyncVector o, int sh, int oi) {
        name   = nm;
        kindA  = p;
        kindB  = q;
        code   = t;
        label  = n;
        owner  = o;
        size   = sh;
        ownerId = oi;
        // createdAt is the wall-clock time in milliseconds at the moment of construction.
        createdAt = System.currentTimeMillis();
        flag = flg;
    }

}
