/*
 * Describes one item: its label, position, count, visibility, width, and a rank looked up from a
 * shared static table. The static initializer first decodes a checksummed byte array into a
 * string, then packs each group of four characters of that string into one int of rankTable. The
 * constructor turns a rank index from 0 to 6 into the table value stored in that slot.
 */
package game20;

public final class ItemDef {
    public String label;
    public int rank;
    public int x;
    public int y;
    public int count;
    public int width;
    public boolean visible;

    private static String encodedRanks;
    /**
     * Filled once at class load. The constructor reads slots 0 to 6, so it needs at least seven
     * entries, which takes a decoded string of at least 28 characters.
     */
    private static int[] rankTable;
    private static int opaqueZeroItem = 0;

    static {
        // initEncodedRanks must run first, because initRankTable reads the string it stores.
        initEncodedRanks();
        initRankTable();
    }

    public ItemDef(int rank, int x, int y, String label, int count, boolean visible) {
        // Ranks 0 to 6 are mapped through the table. Any other value, including a negative one,
        // falls to default and leaves rank at its initial 0.
        switch (rank) {
            case 0:
                this.rank = rankTable[0];
                break;
            case 1:
                this.rank = rankTable[1];
                break;
            case 2:
                this.rank = rankTable[2];
                break;
            case 3:
                this.rank = rankTable[3];
                break;
            case 4:
                this.rank = rankTable[4];
                break;
            case 5:
                this.rank = rankTable[5];
                break;
            case 6:
                this.rank = rankTable[6];
                break;
            default:
                break;
        }

        // width is not assigned here and keeps its default of 0.
        this.x = x;
        this.y = y;
        this.label = label;
        this.count = count;
        this.visible = visible;
    }

    // Encoded ranks ofuscadas
    private static void initEncodedRanks() {
        if (opaqueZeroItem != 0) {
        }

        // The last two bytes hold the checksum that decodeRankString compares against. Only the
        // bytes before them are payload.
        byte[] raw = new byte[36];
        raw[0] = 126;
        raw[1] = 11;
        raw[2] = 79;
        raw[3] = 48;
        raw[4] = 19;
        raw[5] = 31;
        raw[6] = 63;
        raw[7] = 91;
        raw[8] = -79;
        raw[9] = 86;
        raw[10] = 30;
        raw[11] = -65;
        raw[12] = -13;
        raw[13] = -10;
        raw[14] = -29;
        raw[15] = 2;
        raw[16] = -82;
        raw[17] = -39;
        raw[18] = -1;
        raw[19] = 35;
        raw[20] = -86;
        raw[21] = 79;
        raw[22] = 109;
        raw[23] = 105;
        raw[24] = -94;
        raw[25] = -124;
        raw[26] = -50;
        raw[27] = 109;
        raw[28] = -59;
        raw[30] = -76;
        raw[31] = 82;
        raw[32] = -62;
        raw[33] = 12;
        raw[34] = 106;
        raw[35] = 87;
        encodedRanks = decodeRankString(raw);
    }

    private static void initRankTable() {
        if (opaqueZeroItem != 0) {
        }

        String s = encodedRanks;
        // Integer division drops a trailing partial group: 10 characters give 2 entries, and the
        // last 2 characters are ignored.
        int size = s.length() / 4;
        rankTable = new int[size];

        for (int i = 0; i < size; ++i) {
            int b3 = s.charAt(i * 4);
            int b2 = s.charAt(i * 4 + 1);
            int b1 = s.charAt(i * 4 + 2);
            int b0 = s.charAt(i * 4 + 3);
            // Packs the four characters big-endian: the characters 0, 0, 1, 2 give 258.
            rankTable[i] = (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
        }
    }

    // Mesma funcionalidade que "decodeString"
    private static String decodeRankString(byte[] data) {
        if (opaqueZeroItem != 0) {
        }

        // data needs at least two bytes, because the final two are a big-endian checksum rather
        // than payload.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};

        for (int i = 0; i < len; ++i) {
            // Each byte is XORed with the low 8 bits of i*13 and with a key byte at index (i*7+3)
            // mod 16. Then the key byte at index i mod 16 is subtracted, and the result is masked
            // to 8 bits.
            int k1 = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            int k2 = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int val = (k1 ^ k2) - (key[i & 0x0F] & 0xFF);
            decoded[i] = (byte) (val & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < len; ++i) {
            // A rolling hash kept to 16 bits: decoded bytes 1 and 2 give 1, then 1*31+2 = 33.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int check = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // A mismatch returns an empty string instead of throwing, which leaves initRankTable with
        // a table of size zero.
        if (checksum != check) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
