package game22;

/**
 * Describes one unit type: its id, rank, two flag bytes, cost, upkeep, enabled state, a
 * description and a label. A static int table, filled from a decoded string when the class loads,
 * supplies the rank bounds. It also supplies the two values whose non-zero test gives the results
 * of the rank checks. The constructor does not set the public fields declared after initConstants,
 * so they keep their default values unless assigned.
 */
public final class UnitType {
    private static String encodedConstants;
    private static int[] constants;
    public boolean enabled;
    public String label;
    public short upkeep;
    public String description;
    public byte flagC;
    public byte flagB;
    public byte rank;
    public short id;
    public short cost;

    static {
        initStrings();
        initConstants();
    }

    public UnitType(short unitId, byte rank, byte flags, String name, String description, byte flags2, short cost, short upkeep, boolean enabled) {
        id = unitId;
        this.rank = rank;
        flagB = flags;
        // The label is the name followed by the id in parentheses, so "Archer" with id 7 becomes
        // "Archer (7)"; the name itself is not stored in the name field.
        label = name + " (" + id + ")";
        this.description = description;
        flagC = flags2;
        this.cost = cost;
        this.upkeep = upkeep;
        this.enabled = enabled;
    }

    private static void initStrings() {
        encodedConstants = decode(new byte[]{});
    }

    public final boolean isLowRank() {
        // Ranks 0 through constants[0] return constants[1] != 0; any other rank, negative ranks
        // included, returns constants[2] != 0.
        return rank >= 0 && rank <= constants[0] ? constants[1] != 0 : constants[2] != 0;
    }

    public final boolean isMidRank() {
        // Same pattern, for ranks constants[3] through constants[4] inclusive.
        return rank >= constants[3] && rank <= constants[4] ? constants[1] != 0 : constants[2] != 0;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] b) {
        int xlen = b.length - 2;
        byte[] xstr = new byte[xlen];
        byte[] key = {};

        for (int i = 0; i < xlen; ++i) {
            // Each byte is XORed with the low byte of 13*i and with a key byte, then a second key
            // byte is subtracted, all modulo 256.
            xstr[i] = (byte) ((b[i] & 255 ^ 13 * i & 255 ^ key[7 * i + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int hash = 0;

        for (int i = 0; i < xlen; ++i) {
            hash = hash * 31 + (xstr[i] & 255) & '\uffff';
        }

        // The expected 16-bit hash comes from the final two bytes, high byte first.
        int code = (b[xlen] & 255) << 8 | b[xlen + 1] & 255;
        if (hash == code) {
            try {
                return new String(xstr, 0, xlen, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    // Unpacks four chars of the decoded string into each big-endian int.
    private static void initConstants() {
        String st = encodedConstants;
        // Any leftover chars past a multiple of four are dropped.
        int len = st.length() / 4;
        constants = new int[len];

        for (int i = 0; i < len; ++i) {
            constants[i] = st.charAt(i * 4) << 24 | st.charAt(i * 4 + 1) << 16 | st.charAt(i * 4 + 2) << 8 | st.charAt(i * 4 + 3);
        }
    }

    public int category;
    public int kind;
    public String name;
    public boolean special;
    public boolean stackable;
    public int subType;
    public int type;
    public int typeCode;
    public int typeId;
}
