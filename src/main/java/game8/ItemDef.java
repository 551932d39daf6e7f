/*
 * Holds one item's position, label, size, enabled flag, count and a kind code taken from a static
 * int table. Class initialization first decodes a byte array into codeString, then packs that
 * string into the codes table. The constructor reads codes by its type index, so both static steps
 * are finished before any instance exists. A type outside 0 to 6 matches no case and leaves kind
 * at its default 0.
 */
package game8;

public final class ItemDef {
    private static int[] codes;
    public int size;
    private static String codeString;
    public int kind;
    public int count;
    public boolean enabled;
    private static int guardFlag;
    public int posX;
    public int posY;
    public String label;

    static {
        // initCodeString must run first, because initTable reads the codeString it sets.
        initCodeString();
        initTable();
    }

    /**
     * Each case 0 to 6 copies codes[type] into kind, so codes needs at least seven entries for
     * type 6 to be read without an index error. The remaining arguments are stored as given.
     */
    public ItemDef(int type, int posX, int posY, String label, int size, boolean enabled) {
        switch (type) {
            case 0:
                this.kind = codes[0];
                break;
            case 1:
                this.kind = codes[1];
                break;
            case 2:
                this.kind = codes[2];
                break;
            case 3:
                this.kind = codes[3];
                break;
            case 4:
                this.kind = codes[4];
                break;
            case 5:
                this.kind = codes[5];
                break;
            case 6:
                this.kind = codes[6];
                break;
        }
        this.posX = posX;
        this.posY = posY;
        this.label = label;
        this.size = size;
        this.enabled = enabled;
    }

    private static void initCodeString() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        byte[] data = new byte[36];
        data[0] = 126;
        data[1] = 11;
        data[2] = 79;
        data[3] = 48;
        data[4] = 19;
        data[5] = 31;
        data[6] = 63;
        data[7] = 91;
        data[8] = -79;
        data[9] = 86;
        data[10] = 30;
        data[11] = -65;
        data[12] = -13;
        data[13] = -10;
        data[14] = -29;
        data[15] = 2;
        data[16] = -82;
        data[17] = -39;
        data[18] = -1;
        data[19] = 35;
        data[20] = -86;
        data[21] = 79;
        data[22] = 109;
        data[23] = 105;
        data[24] = -94;
        data[25] = -124;
        data[26] = -50;
        data[27] = 109;
        data[28] = -59;
        data[30] = -76;
        data[31] = 82;
        data[32] = -62;
        data[33] = 12;
        data[34] = 106;
        data[35] = 87;
        // The decoded text becomes the source that initTable packs into codes.
        codeString = decryptString(data);
    }

    // Packs every four chars of the decoded string into one int.
    private static void initTable() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        String source = codeString;
        // Trailing characters beyond a multiple of four are dropped: a 10-character string yields
        // 2 ints.
        int count = source.length() / 4;
        codes = new int[count];

        for (int i = 0; i < count; ++i) {
            // The first char of each group fills the top byte and the fourth the lowest. For
            // example, chars 0, 0, 1, 2 give 258.
            codes[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }

    }

    /**
     * Treats the last two bytes of data as a big-endian checksum and decodes the bytes before them
     * by mixing each with i*13 and key bytes, masked to 0 to 255. It returns an empty string when
     * the checksum does not match or UTF-8 decoding fails.
     */
    private static String decryptString(byte[] data) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int i = 0; i < length; ++i) {
            // The checksum is a rolling times-31 hash kept to 16 bits. For example, decoded bytes
            // 1 and 2 give 1, then 1*31+2 = 33, so the stored bytes must be 0 and 33.
            checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
        }

        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
