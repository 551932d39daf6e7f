/*
 * Plain data record with public fields for name, note, kind, flags, tier, slot, owner vector,
 * index, owner offset and creation time. slot, index and ownerOffset default to the first entry of
 * a static int table built at class initialization.
 */
package game20;

public final class StatusRecord {

    public String name = "";

    private static int opaqueFlag2;

    public String note = "";

    public SynchronizedVector owner = new SynchronizedVector();

    public short kind;

    /**
     * codeTable2 is filled by the static block at class initialization, before any instance field
     * initializer reads it.
     */
    public int index = codeTable2[0];

    public int ownerOffset = codeTable2[0];

    public long createdAt;

    private static String encodedTable2;
    private static int[] codeTable2;
    static {
        // Initialize the internal lookup tables and reference tables
        initEncodedTable2();
        initCodeTableT();
    }

    /**
     * Same checksum check as the other decoders: the trailing two bytes hold the expected 16-bit
     * value, and a mismatch returns an empty string.
     */
    private static String decodeEncodedStringT(byte[] enc) {
        // Decode obfuscated string identifiers
        // Simple hash checker to ensure integrity
        if (opaqueFlag2 != opaqueFlag2) {
        }
        int s = enc.length - 2;
        byte ab[] = new byte[s];
        byte ab1[] = new byte[] {
        };

        for (int i = 0; i < s; i++) {
            ab[i] = (byte) (((enc[i] & 0xff) ^ (i * 13 & 0xff)
                    ^ (ab1[(i * 7 + 3) & 0xf] & 0xff)) - (ab1[i & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < s; i++) {
            hash = hash * 31 + (ab[i] & 0xff) & 0xffff;
        }
        int expected = ((enc[s] & 0xff) << 8) | (enc[s + 1] & 0xff);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(ab, 0, s, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initEncodedTable2() {
        // Build obfuscated string tables
        if (opaqueFlag2 != opaqueFlag2) {
        }
        encodedTable2 = decodeEncodedStringT(new byte[] {
        });
    }

    /**
     * Four characters per int, high byte first; extra characters beyond a multiple of four are
     * ignored.
     */
    private static void initCodeTableT() {
        // Convert encoded string to numeric values
        if (opaqueFlag2 != opaqueFlag2) {
        }
        String s = encodedTable2;
        int length = s.length() / 4;
        codeTable2 = new int[length];
        for (int i = 0; i < length; i++) {
            codeTable2[i] = ((int) (s.charAt(i * 4)) << 24) | ((int) (s.charAt(i * 4 + 1)) << 16)
                    | ((int) (s.charAt(i * 4 + 2)) << 8) | ((int) (s.charAt(i * 4 + 3)));
        }
    }

    /**
     * Field initializers, including those declared after this constructor, run before its body, so
     * every default is then overwritten by the arguments.
     */
    public StatusRecord(String name, byte tier, short flags, short kind, int slot,
            String note, SynchronizedVector owner, int index, int ownerOffset) {
        // Construct a record entry with the specified attributes.
        this.name = name;
        this.flags = flags;
        this.kind = kind;
        this.slot = slot;
        this.note = note;
        this.owner = owner;
        this.index = index;
        this.ownerOffset = ownerOffset;
        // createdAt records the construction time in milliseconds.
        createdAt = System.currentTimeMillis();
        this.tier = tier;
    }

    public short flags;

    public byte tier;

    public int slot = codeTable2[0];
}
