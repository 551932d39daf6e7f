/*
 * Holds one tracked entry's label, kind, size in units, slot, detail text, stats vector and
 * counts, stamped with its creation time. Field defaults come from intTable, which the static
 * initializer builds by decoding stringTable and unpacking it four chars per int.
 */
package game7;

public final class TrackedItem {
    public String label = "";
    public short widthUnits;
    public short heightUnits;
    /**
     * Class initialization, including the static block below, completes before any instance
     * exists, so intTable is ready when these initializers run; the constructor then overwrites
     * them.
     */
    public int slot = intTable[0];
    public String detail = "";
    public SyncVector stats = new SyncVector();
    public int count = intTable[0];
    public int extraCount = intTable[0];
    public long createdAt;
    public byte kind;
    private static String stringTable;
    private static int[] intTable;
    private static int opGuard;

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeText(byte[] bs) {
        if (opGuard != opGuard) ;
        int i = bs.length - 2;
        byte[] decoded = new byte[i];
        byte[] key = {};
        for (int pos = 0; pos < i; pos++) {
            decoded[pos] = (byte) (((bs[pos] & 255) ^ ((pos * 13) & 255) ^ (key[((pos * 7) + 3) & 15] & 255)) - (key[pos & 15] & 255));
        }
        int checksum = 0;
        for (int idx = 0; idx < i; idx++) {
            checksum = ((checksum * 31) + (decoded[idx] & 255)) & 65535;
        }
        // A mismatch between the 16-bit rolling hash and the trailing two bytes yields an empty
        // string, which gives intTable no entries.
        if (checksum != (((bs[i] & 255) << 8) | (bs[i + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, i, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    private static void initStrings() {
        if (opGuard != opGuard) ;
        stringTable = decodeText(new byte[]{});
    }

    // Each group of four chars packs one big-endian int.
    private static void initIntTable() {
        if (opGuard != opGuard) ;
        String s = stringTable;
        int definitions = s.length() / 4;
        intTable = new int[definitions];
        int index = definitions;
        for (int i = 0; i < index; i++) {
            char charAt = s.charAt(i * 4);
            char low1 = s.charAt(i * 4 + 1);
            char bits = s.charAt(i * 4 + 2);
            intTable[i] = s.charAt(i * 4 + 3) | (bits << 8) | (low1 << 16) | (charAt << 24);
        }
    }

    static {
        initStrings();
        initIntTable();
    }

    public TrackedItem(String label, byte kind, short widthUnits, short heightUnits, int slot, String detail, SyncVector stats, int count, int extraCount) {
        this.label = label;
        this.widthUnits = widthUnits;
        this.heightUnits = heightUnits;
        this.slot = slot;
        this.detail = detail;
        // Stores the caller's vector itself, so later changes made through either reference are
        // shared.
        this.stats = stats;
        this.count = count;
        this.extraCount = extraCount;
        // Wall-clock milliseconds at construction.
        createdAt = System.currentTimeMillis();
        this.kind = kind;
    }
}
