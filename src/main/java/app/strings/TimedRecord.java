/*
 * Holds one record: a name, a flag, a size, a kind id, a label, an owning SyncVector, and slot
 * counts, stamped with its creation time in milliseconds. The constructor first sets owner, slots
 * and ownerSlot to defaults, then overwrites them with its arguments, so an instance always ends
 * up with the caller's values. intTable is filled during class loading by obfA and then obfB, and
 * it must have at least one entry because field initialization reads intTable[0].
 */
package app.strings;

public final class TimedRecord {
    /**
     * Field initializers, including the read of intTable[0] for kindId, run before this body. The
     * first three assignments are then replaced by the arguments below.
     */
    public TimedRecord(String type, byte flag, short x, short y, int kind, String text, SyncVector owner, int slots, int owner_slot) {
        this.owner = new SyncVector();
        this.slots = intTable[0];
        this.ownerSlot = intTable[0];
        this.name = type;
        this.sizeX = x;
        this.sizeY = y;
        this.kindId = kind;
        this.label = text;
        this.owner = owner;
        this.slots = slots;
        this.ownerSlot = owner_slot;
        // Taken from System.currentTimeMillis at construction, so it marks when the record was
        // built.
        this.createdAt = System.currentTimeMillis();
        this.flag = flag;
    }

    public String name = "";
    public short sizeX;
    /**
     * Initialized from intTable[0] and then always replaced by the constructor's kind argument.
     */
    public int kindId = TimedRecord.intTable[0];
    public SyncVector owner;
    public int ownerSlot;
    public String label = "";
    public int slots;
    public short sizeY;
    public byte flag;
    public long createdAt;
    private static int[] intTable;
    private static String strTable;
    private static int obf;

    static {
        // Runs before any instance exists, which the kindId initializer and the constructor need
        // because they read intTable[0].
        obfA();
        obfB();
    }

    private static String obfDecode(byte[] blob) {
        if (obf != obf) obf = obf;

        // The two trailing bytes are the stored checksum, and the rest is payload.
        int len = blob.length - 2;
        byte[] raw = new byte[len];
        byte[] xorMask = new byte[0];

        for (int i = 0; i < len; i++) {
            int b = (blob[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (xorMask[((i * 7) + 3) & 0xF] & 0xFF);
            b = (b - (xorMask[i & 0xF] & 0xFF)) & 0xFF;
            raw[i] = (byte) b;
        }

        int check = 0;
        for (int i = 0; i < len; i++) {
            check = ((check * 31) + (raw[i] & 0xFF)) & 0xFFFF;
        }

        // A mismatch returns an empty string. That gives an empty intTable, and then index 0
        // cannot be read.
        int expected = ((blob[len] & 0xFF) << 8) | (blob[len + 1] & 0xFF);
        if (check != expected) return "";

        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void obfA() {
        if (obf != obf) obf = obf;

        strTable = /* obfuscated string 0 */ obfDecode(new byte[]{});
    }

    private static void obfB() {
        if (obf != obf) obf = obf;

        String raw = strTable;
        // One int per four chars. Leftover chars are ignored.
        int cnt = raw.length() / 4;
        intTable = new int[cnt];
        for (int i = 0; i < cnt; i++)
            intTable[i] = (raw.charAt(i * 4) << 24)
                        | (raw.charAt(i * 4 + 1) << 16)
                        | (raw.charAt(i * 4 + 2) << 8)
                        |  raw.charAt(i * 4 + 3);
    }
}
