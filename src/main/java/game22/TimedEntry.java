/*
 * Holds one timed entry: a name, group, key, duration, source index, route, slot vector and two
 * counts. startTime is stamped with the creation time. The static block decodes encodedTable and
 * then builds intTable from it.
 */
package game22;

public final class TimedEntry {
    private static String encodedTable;
    public String label = "";
    public short flagShort;
    private static int[] intTable;
    /**
     * Field initializers run per instance after class initialization, so intTable already exists
     * here; the constructor later overwrites this value.
     */
    public int kValue = intTable[0];
    public SyncVector owner;
    public int nValue;
    public int oCount;
    public long startTime;
    public short gShort;
    public byte modeByte;
    public String route = "";
    private static int opaqueFlag;

    static {
        initStrings();
        initIntTable();
    }

    /**
     * Yields the body only when its checksum matches the big-endian value in the last two bytes;
     * otherwise it yields "".
     */
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
            buf[i] = (byte)((((int)(enc[i] & 0xFF) ^ (i*0x0D) & 0xFF ^ (int)(key[(i*7+3) & 0x0F] & 0xFF)) - (int)(key[i & 0x0F] & 0xFF)) & 0xFF);
        int cs = 0;
        for (int i = 0; i < len; i++) cs = (cs*31 + (int)(buf[i] & 0xFF)) & 0xFFFF;
        if (cs != (int)(((enc[len] & 0xFF) << 8) | (enc[len+1] & 0xFF))) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    private static void initStrings() {
        encodedTable = decodeString(new byte[] {});
    }

    /**
     * Packs four chars per int, first char highest; a remainder under four chars is ignored.
     */
    private static void initIntTable() {
        String s = encodedTable;
        int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++)
            intTable[i] = (s.charAt(i*4)<<24) | (s.charAt(i*4+1)<<16)
                    | (s.charAt(i*4+2)<<8) | s.charAt(i*4+3);

    }

    /**
     * The parameters map to differently named fields: key to flagShort, duration to gShort, group
     * to modeByte, sourceIndex to kValue, mCount to nValue.
     */
    public TimedEntry(String name, byte group, short key, short duration, int sourceIndex, String route, SyncVector slots, int mCount, int oCount) {
        // These three defaults are replaced by the arguments below, so their final values always
        // come from the caller.
        this.owner = new SyncVector();
        this.nValue = intTable[0];
        this.oCount = intTable[0];
        this.label = name;
        this.flagShort = key;
        this.gShort = duration;
        this.kValue = sourceIndex;
        this.route = route;
        // Stores the caller's vector itself, so later changes to it show through owner.
        this.owner = slots;
        this.nValue = mCount;
        this.oCount = oCount;
        // Creation time in milliseconds, taken at construction.
        this.startTime = System.currentTimeMillis();
        this.modeByte = group;
    }

}
