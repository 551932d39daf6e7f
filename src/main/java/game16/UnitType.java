/*
 * Describes one unit type by id, category, tier, group, cost and unlock state, and answers two
 * range checks on its category. The constructor appends the id in parentheses to the display name.
 * The static initializer decodes a text and then packs it into constants. That table supplies the
 * category bounds and both boolean results.
 */
package game16;

public final class UnitType {
    public short id;
    public byte category;
    public byte typeCode;
    public String displayName;
    public String description;
    public byte tier;
    public short groupId;
    public short cost;
    public boolean unlocked;

    private static String decodedText;
    private static int opaqueFlag;
    private static int[] constants;

    static {
        initDecodedText();
        initConstants();
    }

    public UnitType(short id, byte category, byte typeCode, String displayName, String description, byte tier, short groupId, short cost, boolean unlocked) {
        this.id = id;
        this.category = category;
        this.typeCode = typeCode;
        // For example, name "Scout" with id 7 is stored as "Scout (7)".
        this.displayName = displayName + " (" + this.id + ")";
        this.description = description;
        this.tier = tier;
        this.groupId = groupId;
        this.cost = cost;
        this.unlocked = unlocked;
    }

    private static void initDecodedText() {
        if (opaqueFlag != opaqueFlag) {
        }
        decodedText = decodeString(new byte[]{});
    }

    /**
     * Inside 0..constants[0] inclusive it returns constants[1] != 0, and outside it returns
     * constants[2] != 0.
     */
    public final boolean isInRangeLow() {
        if (opaqueFlag != opaqueFlag) {
        }
        // category is a signed byte, so stored values above 127 read as negative and fail the
        // lower bound.
        if (this.category < 0 || this.category > constants[0]) {
            return constants[2] != 0;
        }
        return constants[1] != 0;
    }

    public final boolean isInRangeMid() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Same test with bounds constants[3]..constants[4], both inclusive.
        if (this.category < constants[3] || this.category > constants[4]) {
            return constants[2] != 0;
        }
        return constants[1] != 0;
    }

    // Decodes the byte array; the last two bytes hold a checksum, mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            byte t = encoded[i];
            // XOR with a position term and one key byte, then a second key byte is subtracted; key
            // indices wrap at 16.
            int mask = (((t & 255) ^ ((i * 13) & 255)) ^ key[((i * 7) + 3) & 15]) & 255;
            out[i] = (byte) ((mask - (key[i & 15] & 255)) & 255);
        }
        int h = 0;
        for (int b : out) {
            h = (((h * 31) + (b & 255)) & 65535) & 65535;
        }
        // The 16-bit hash of the payload must equal the big-endian pair after it.
        if (h != (((encoded[len] & 255) << 8) | (encoded[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs each group of four chars of the decoded text into one int.
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) {
        }
        char[] ca = decodedText.toCharArray();
        constants = new int[ca.length / 4];
        for (int i = 0; i < constants.length; i++) {
            // Four chars per int, first char in the top eight bits.
            constants[i] = (ca[i * 4] << 24) | (ca[(i * 4) + 1] << 16) | (ca[(i * 4) + 2] << 8) | ca[(i * 4) + 3];
        }
    }
    /**
     * The constructor sets none of the fields from here down, so they stay 0 or false until
     * assigned.
     */
    public int code;
    public boolean flagged;
    public int index;
    public int kind;
    public int kindId;
    public int level;
    public boolean stackable;
    public int state;
    public int team;
    public int type;
    public int typeId;
}
