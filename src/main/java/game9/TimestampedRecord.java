/*
 * Holds one record of label, flags, size, slot, tag, items and counts, together with the time it
 * was created. The constructor sets every field, taking createdAt from System.currentTimeMillis(),
 * so the field initializers only matter as values seen before the constructor body runs. The
 * static initializer must build intTable before any instance exists, because three field
 * initializers read intTable[0].
 */
package game9;

/**
 * Record that remembers the time it was created.
 */
public final class TimestampedRecord {

    public String label = "";
    public byte flags;
    public short width;
    public short height;
    /**
     * Requires intTable to hold at least one entry; the constructor later replaces this value with
     * its slot argument.
     */
    public int slot = intTable[0];
    public String tag = "";
    public SyncVector items = new SyncVector();
    public int count = intTable[0];
    public int extra = intTable[0];
    public long createdAt; // Capture timestamp

    // ---- Encoded strings ----
    private static String initString;
    private static int[] intTable;
    private static int opaqueSeed;

    static {
        // initStringData runs first because initIntTable reads initString.
        initStringData();
        
        initIntTable();
    }

    public TimestampedRecord(String label, byte flags, short width, short height,
                           int slot, String tag, SyncVector items, int count, int extra) {
        this.label = label;
        this.width = width;
        this.height = height;
        this.slot = slot;
        this.tag = tag;
        // items is stored as passed, so the record and the caller share the same SyncVector.
        this.items = items;
        this.count = count;
        this.extra = extra;
        // createdAt is in milliseconds since the epoch, taken at construction time.
        this.createdAt = System.currentTimeMillis();
        this.flags = flags;
    }

    private static String decodeBytes(byte[] data) {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] k = new byte[]{};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[((i * 7) + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
        }
        int actual = 0;
        for (int i = 0; i < len; i++) {
            actual = ((actual * 31) + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (actual != expected) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStringData() {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        initString = decodeBytes(new byte[]{});
    }

    private static void initIntTable() {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        String table = initString;
        int count = table.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16)
                        | (table.charAt(i * 4 + 2) << 8) | table.charAt(i * 4 + 3);
        }
    }
}
