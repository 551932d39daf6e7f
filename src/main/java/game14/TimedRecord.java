/*
 * Public data holder for a named entry with kind, speed, power, level, tag, an owning SyncVector,
 * a count and an index within the owner. The constructor takes all of these and stamps createdAt
 * with the current time. The static block decodes encodedStrings and then unpacks intTable from
 * it; the constructor reads intTable[0].
 */
package game14;

public final class TimedRecord {
    /**
     * name and tag start as empty strings before the constructor overwrites them.
     */
    public String name = "";
    public short speed;
    public int level;
    public SyncVector owner;
    public int ownerIndex;
    private static String encodedStrings;
    public String tag = "";
    public int count;
    public short power;
    public byte kind;
    public long createdAt;
    private static int opaqueToken;
    private static int[] intTable;

    /**
     * The intTable[0] defaults and the new SyncVector assigned first are all overwritten by the
     * arguments, so the final fields come from the arguments plus createdAt. Reading intTable[0]
     * still requires the table to have at least one entry.
     */
    public TimedRecord(String name, byte kind, short speed, short power, int level, String tag, SyncVector owner, int count, int ownerIndex) {
        this.level = intTable[0];
        this.owner = new SyncVector();
        this.count = intTable[0];
        this.ownerIndex = intTable[0];
        this.name = name;
        this.speed = speed;
        this.power = power;
        this.level = level;
        this.tag = tag;
        this.owner = owner;
        this.count = count;
        this.ownerIndex = ownerIndex;
        // Milliseconds since the epoch from System.currentTimeMillis, taken at construction.
        this.createdAt = System.currentTimeMillis();
        this.kind = kind;
    }

    /**
     * Reverses the key and index mixing on all but the last two bytes. It returns "" when the
     * 16-bit hash (n*31 + byte, masked to 0xFFFF) does not match the big-endian trailer, or when
     * UTF-8 conversion fails.
     */
    private static String decodeString(byte[] data) {
        if (opaqueToken != opaqueToken) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((data[i] & 0xFF ^ i * 0xD & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF)
                    & 0xFF);
        }
        int n = 0;
        for (int i = 0; i < length; ++i) {
            n = n * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        // The last two bytes hold a checksum of the decoded text.
        if (n != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Produces the string that initIntTable unpacks; it runs first in the static block.
     */
    private static void initEncodedStrings() {
        if (opaqueToken != opaqueToken) {
        }
        game14.TimedRecord.encodedStrings = decodeString(new byte[]{});
    }

    /**
     * Each group of four chars becomes one big-endian int; a shorter tail is ignored.
     */
    private static void initIntTable() {
        if (opaqueToken != opaqueToken) {
        }
        String encodedStrings = game14.TimedRecord.encodedStrings;
        int n3 = encodedStrings.length() / 4;
        game14.TimedRecord.intTable = new int[n3];
        // Every four chars form one big-endian int.
        for (int i = 0; i < n3; ++i) {
            game14.TimedRecord.intTable[i] = encodedStrings.charAt(i * 4 + 0) << 24
                    | encodedStrings.charAt(i * 4 + 1) << 16
                    | encodedStrings.charAt(i * 4 + 2) << 8
                    | encodedStrings.charAt(i * 4 + 3) << 0;
        }
    }

    static {
        // Order matters: the constructor's intTable[0] reads depend on both steps having run.
        game14.TimedRecord.initEncodedStrings();
        game14.TimedRecord.initIntTable();
    }
}
