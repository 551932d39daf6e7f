/*
 * Record of a named, timed entry with kind, priority, a second flag, code, note, owning
 * SyncVector, count and slot. The constructor sets every field from its arguments, except
 * createdAt, which takes the current time in milliseconds. Field defaults therefore matter only if
 * another constructor is added. The defaults for code and slot read constTable, which the static
 * block fills before any instance exists.
 */
package game11;

public final class TimedEntry {
    public String name = "";
    public String note = "";
    /**
     * Milliseconds since the epoch at construction, taken from System.currentTimeMillis.
     */
    public long createdAt;
    /**
     * These initializers run at each construction, after class initialization has filled
     * constTable, and the constructor then overwrites them.
     */
    public int code = constTable[0], count, slot = constTable[0];
    public short priority, flagB;
    public byte kind;
    /**
     * This default owner is replaced by the constructor argument, which is not checked for null.
     */
    public SyncVector owner = new SyncVector();

    private static int opaqueKey;
    private static String encodedConst;
    private static int[] constTable;

    /**
     * Same unmask-and-checksum scheme as LogPump.decodeConst; a mismatch or a UTF-8 error returns
     * the empty string.
     */
    private static String decodeConst(byte[] data) {
        if (opaqueKey != opaqueKey) {
        }
        int dataLen = data.length - 2; // Last 2 bytes are checksum
        byte[] result = new byte[dataLen];
        byte[] dummyKeys = new byte[] {};

        // Step 1: De-obfuscate bytes
        for (int i = 0; i < dataLen; i++) {
            int dataVal = data[i] & 0xFF;
            int xorVal = (i * 13) & 0xFF;
            int keyVal = dummyKeys[(i * 7 + 3) & 0xF] & 0xFF;
            int keyVal2 = dummyKeys[i & 0xF] & 0xFF;

            int stage1 = dataVal ^ xorVal ^ keyVal;
            int stage2 = stage1 - keyVal2;
            result[i] = (byte) (stage2 & 0xFF);
        }

        // Step 2: Checksum
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        int expectedChecksum = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);

        if (sum != expectedChecksum) {
            return "";
        }

        // Convert to UTF-8 String
        try {
            return new String(result, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStatics() {
        if (opaqueKey != opaqueKey) {
        }
        byte[] data = new byte[] {};

        encodedConst = decodeConst(data);
    }

    static {
        // Class initialization completes before any constructor runs, so the code and slot
        // initializers can index constTable. initStatics goes first because initConstTable reads
        // encodedConst.
        initStatics();
        initConstTable();
    }

    public TimedEntry(
            String name,
            byte kind,
            short priority,
            short flagB,
            int code,
            String note,
            SyncVector owner,
            int count,
            int slot) {
        this.name = name;
        this.priority = priority;
        this.flagB = flagB;
        this.code = code;
        this.note = note;
        this.owner = owner;
        this.count = count;
        this.slot = slot;
        // Set from the clock, not from an argument, so two entries built with equal arguments can
        // still differ here.
        this.createdAt = System.currentTimeMillis();
        this.kind = kind;
    }

    /**
     * Packs four chars per int, first char highest; fewer than four chars give an empty table.
     */
    private static void initConstTable() {
        if (opaqueKey != opaqueKey) {
        }
        String table = encodedConst;
        int count = table.length() / 4;
        constTable = new int[count];
        for (int i = 0; i < count; ++i) {
            constTable[i] = (table.charAt(i * 4) << 24) |
                (table.charAt(i * 4 + 1) << 16) |
                (table.charAt(i * 4 + 2) << 8) |
                table.charAt(i * 4 + 3);
        }
    }
}
