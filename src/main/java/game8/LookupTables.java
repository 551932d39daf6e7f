/*
 * Builds a jagged int transition table and a parallel array of row labels when the class loads,
 * taking every size, index and value from a seed table rather than from literals. The static block
 * first runs initEncoded, which checksums and decodes a byte array into a string. It then runs
 * loadSeedTable to pack that string four chars per int, copies the first eight seed entries into
 * the public int statics, and fills the table rows and labels. Everything reads seedTable, so a
 * checksum mismatch that yields an empty string leaves seedTable empty, and the first read,
 * seedTable[0], throws during class initialization.
 */
package game8;

public final class LookupTables {

    private static String encodedSeed;
    private static int[] seedTable;

    /**
     * The outer index is a slot, and the inner index is one of four symbol positions given by
     * seedTable[8], [10], [11] and [6]; each entry holds another seedTable value. The final
     * modifier fixes only the reference, and the rows stay writable.
     */
    public static final int[][] transitionTable;
    /**
     * Holds one label per slot, sized by seedTable[0] like the transition table and indexed by the
     * same slot values.
     */
    public static final int[] rowLabels;

    private static int guardKey;

    static {
        initEncoded();
        loadSeedTable();

        // The first eight packed ints become the named public statics; tableSize and the table's
        // outer length both come from seedTable[0], so they agree.
        tableSize = seedTable[0];
        stateCount = seedTable[1];
        startState = seedTable[2];
        acceptState = seedTable[3];
        limitA = seedTable[4];
        limitB = seedTable[5];
        symbolCount = seedTable[6];
        maxState = seedTable[7];

        // Only the slots named by the seedTable indices below get a row; any other index below
        // seedTable[0] stays null, and a lookup there throws NullPointerException.
        int[][] table = new int[seedTable[0]][];

        // This slot and the one at seedTable[11] get all-zero rows of length seedTable[9], so
        // every symbol position reads 0 from them.
        table[seedTable[8]] = new int[seedTable[9]];

        // Each filled row follows one pattern: a new array of length seedTable[9] gets entries
        // only at the four symbol positions, and every other position stays 0. If two of those
        // positions hold the same number, the later write wins.
        int slot1 = seedTable[10];
        int[] row1 = new int[seedTable[9]];
        // Every entry here equals the value used as this row's own slot, seedTable[10].
        row1[seedTable[8]] = seedTable[10];
        row1[seedTable[10]] = seedTable[10];
        row1[seedTable[11]] = seedTable[10];
        row1[seedTable[6]] = seedTable[10];
        table[slot1] = row1;

        table[seedTable[11]] = new int[seedTable[9]];

        int slot3 = seedTable[6];
        int[] row3 = new int[seedTable[9]];
        row3[seedTable[8]] = seedTable[11];
        row3[seedTable[10]] = seedTable[11];
        row3[seedTable[11]] = seedTable[11];
        row3[seedTable[6]] = seedTable[11];
        table[slot3] = row3;

        int slot4 = seedTable[9];
        int[] row4 = new int[seedTable[9]];
        row4[seedTable[8]] = seedTable[6];
        row4[seedTable[10]] = seedTable[6];
        row4[seedTable[11]] = seedTable[6];
        row4[seedTable[6]] = seedTable[6];
        table[slot4] = row4;

        // From this row on, seedTable[13] recurs in many entries. The rows at seedTable[20] to
        // seedTable[23] keep their own slot value for some symbols and hold seedTable[13] for the
        // rest.
        int slot5 = seedTable[12];
        int[] row5 = new int[seedTable[9]];
        row5[seedTable[8]] = seedTable[9];
        row5[seedTable[10]] = seedTable[13];
        row5[seedTable[11]] = seedTable[13];
        row5[seedTable[6]] = seedTable[9];
        table[slot5] = row5;

        int slot6 = seedTable[7];
        int[] row6 = new int[seedTable[9]];
        row6[seedTable[8]] = seedTable[12];
        row6[seedTable[10]] = seedTable[12];
        row6[seedTable[11]] = seedTable[12];
        row6[seedTable[6]] = seedTable[13];
        table[slot6] = row6;

        int slot7 = seedTable[14];
        int[] row7 = new int[seedTable[9]];
        row7[seedTable[8]] = seedTable[7];
        row7[seedTable[10]] = seedTable[7];
        row7[seedTable[11]] = seedTable[7];
        row7[seedTable[6]] = seedTable[12];
        table[slot7] = row7;

        int slot8 = seedTable[15];
        int[] row8 = new int[seedTable[9]];
        row8[seedTable[8]] = seedTable[14];
        row8[seedTable[10]] = seedTable[14];
        row8[seedTable[11]] = seedTable[13];
        row8[seedTable[6]] = seedTable[13];
        table[slot8] = row8;

        int slot9 = seedTable[16];
        int[] row9 = new int[seedTable[9]];
        row9[seedTable[8]] = seedTable[15];
        row9[seedTable[10]] = seedTable[15];
        row9[seedTable[11]] = seedTable[15];
        row9[seedTable[6]] = seedTable[14];
        table[slot9] = row9;

        int slot10 = seedTable[17];
        int[] row10 = new int[seedTable[9]];
        row10[seedTable[8]] = seedTable[16];
        row10[seedTable[10]] = seedTable[13];
        row10[seedTable[11]] = seedTable[13];
        row10[seedTable[6]] = seedTable[15];
        table[slot10] = row10;

        int slot11 = seedTable[18];
        int[] row11 = new int[seedTable[9]];
        row11[seedTable[8]] = seedTable[17];
        row11[seedTable[10]] = seedTable[13];
        row11[seedTable[11]] = seedTable[13];
        row11[seedTable[6]] = seedTable[16];
        table[slot11] = row11;

        // Trace of the seedTable[8] position from this row's slot, seedTable[19]: the lookup gives
        // seedTable[18], then [17], [16], [15], [14], [7], [12], [9], [6] and finally [11], whose
        // row is all zeros.
        int slot12 = seedTable[19];
        int[] row12 = new int[seedTable[9]];
        row12[seedTable[8]] = seedTable[18];
        row12[seedTable[10]] = seedTable[13];
        row12[seedTable[11]] = seedTable[13];
        row12[seedTable[6]] = seedTable[13];
        table[slot12] = row12;

        int slot13 = seedTable[20];
        int[] row13 = new int[seedTable[9]];
        row13[seedTable[8]] = seedTable[20];
        row13[seedTable[10]] = seedTable[20];
        row13[seedTable[11]] = seedTable[13];
        row13[seedTable[6]] = seedTable[13];
        table[slot13] = row13;

        int slot14 = seedTable[21];
        int[] row14 = new int[seedTable[9]];
        row14[seedTable[8]] = seedTable[21];
        row14[seedTable[10]] = seedTable[21];
        row14[seedTable[11]] = seedTable[21];
        row14[seedTable[6]] = seedTable[13];
        table[slot14] = row14;

        int slot15 = seedTable[22];
        int[] row15 = new int[seedTable[9]];
        row15[seedTable[8]] = seedTable[22];
        row15[seedTable[10]] = seedTable[22];
        row15[seedTable[11]] = seedTable[13];
        row15[seedTable[6]] = seedTable[13];
        table[slot15] = row15;

        int slot16 = seedTable[23];
        int[] row16 = new int[seedTable[9]];
        row16[seedTable[8]] = seedTable[23];
        row16[seedTable[10]] = seedTable[23];
        row16[seedTable[11]] = seedTable[23];
        row16[seedTable[6]] = seedTable[13];
        table[slot16] = row16;

        // The table is assigned once, after all rows are built.
        transitionTable = table;

        // Labels reuse the table's slot indices, and several slots share a value: seedTable[8] is
        // stored at three slots, and seedTable[27] and seedTable[32] at two each.
        int[] labels = new int[seedTable[0]];
        labels[seedTable[8]] = seedTable[24];
        labels[seedTable[10]] = seedTable[25];
        labels[seedTable[11]] = seedTable[26];
        labels[seedTable[6]] = seedTable[27];
        labels[seedTable[9]] = seedTable[27];
        labels[seedTable[12]] = seedTable[8];
        labels[seedTable[7]] = seedTable[28];
        labels[seedTable[14]] = seedTable[29];
        labels[seedTable[15]] = seedTable[30];
        labels[seedTable[16]] = seedTable[31];
        labels[seedTable[17]] = seedTable[8];
        labels[seedTable[18]] = seedTable[32];
        labels[seedTable[19]] = seedTable[32];
        labels[seedTable[20]] = seedTable[8];
        labels[seedTable[21]] = seedTable[33];
        labels[seedTable[22]] = seedTable[34];
        labels[seedTable[23]] = seedTable[35];
        rowLabels = labels;
    }

    private static void initEncoded() {
        if (guardKey != guardKey) {
        }

        byte[] data = new byte[] {
            40, -102, -40, 41, 49, 88, -74, 21, 28, -55, 107, -42, 44, -80, 78, -19,
            -8, 74, 40, -106, 1, 8, -26, 9, 76, -7, -69, 61, -36, 96, 126, 82,
            -120, 58, 120, -6, -47, -8, 22, -123, 124, -87, -53, 79, -116, 80, -82, -82,
            88, -22, 72, -107, -28, 105, -123, 112, 111, 24, -36, -39, -68, 0, -34, -13,
            104, -38, -104, 98, 113, -104, 118, -34, -36, 9, 43, -92, 108, -16, 14, -57,
            56, -118, -24, 62, 65, 72, -90, 34, 12, 57, 123, -56, 28, -96, 62, 11,
            -56, 122, 56, 10, 17, -121, 20, -97, -1, -69, -117, -58, 10, 16, 51, 20,
            -104, 58, 24, -38, -31, -119, -59, -12, -81, -46, -37, 28, 28, 3, 54, -1,
            112, 26, -78, 88, 62, 21, -88, -95, -117, 97, -29, 110, 105, 119, -116, -53,
            -70, 14, -88, 103, -61, 108, -92, 15, -52, -121, -71, -4, -105, -32, -56, -52,
            2, -70, 54, -32, 19, -12, -22, 102
        };

        // The result is empty when the checksum fails, which leaves loadSeedTable nothing to pack.
        encodedSeed = decodeString(data);
    }

    // Packs each group of four chars into one int.
    private static void loadSeedTable() {
        if (guardKey != guardKey) {
        }

        String seed = encodedSeed;

        // A 10-char string gives a size of 2; the last two chars are ignored.
        int size = seed.length() / 4;
        seedTable = new int[size];

        for (int i = 0; i < size; i++) {
            // For example, chars with codes 0, 0, 1, 2 pack to (1 << 8) | 2 = 258.
            seedTable[i] =
                    (seed.charAt(i * 4 + 0) << 24) |
                    (seed.charAt(i * 4 + 1) << 16) |
                    (seed.charAt(i * 4 + 2) << 8) |
                    (seed.charAt(i * 4 + 3));
        }
    }

    // The last two bytes hold a checksum; an empty string is returned when it does not match.
    private static String decodeString(byte[] data) {
        if (guardKey != guardKey) {
        }

        // The last two bytes are the stored checksum, so only the first length minus two bytes are
        // decoded.
        int len = data.length - 2;
        byte[] decoded = new byte[len];

        byte[] key = new byte[] {};

        // Each byte is XORed with (i * 13) & 0xFF and with the key byte at (i * 7 + 3) & 15. The
        // key byte at i & 15 is then subtracted and the result cut to 8 bits; the & 15 masks cycle
        // key positions through 0 to 15.
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (
                    ((data[i] & 0xFF) ^
                     ((i * 13) & 0xFF) ^
                     (key[(i * 7 + 3) & 15] & 0xFF))
                    - (key[i & 15] & 0xFF)
                    & 0xFF);
        }

        int sum = 0;

        for (int i = 0; i < len; i++) {
            // This is a rolling hash with multiplier 31, kept to 16 bits so it fits the two
            // trailing bytes. For decoded bytes 1 and 2 the sum goes to 1, then 1 * 31 + 2 = 33.
            sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        // The trailing bytes are read high byte first, so 0x00 and 0x21 give 33 and match the
        // example above.
        int expected =
            ((data[len] & 0xFF) << 8) |
            (data[len + 1] & 0xFF);

        if (sum != expected) return "";

        try {
            // Naming the charset by string requires catching the checked
            // UnsupportedEncodingException; any failure here also yields the empty string.
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * These are filled from seedTable[0] through seedTable[7] in the static block; they are not
     * final, so any code can overwrite them later.
     */
    public static int acceptState,
                   limitA,
                   limitB,
                   maxState,
                   startState,
                   stateCount,
                   symbolCount,
                   tableSize;
    /**
     * These four are not assigned in this class, so they hold 0 until set elsewhere.
     */
    public static int anchorTopRight;
    public static int anchorBottomLeft;
    public static int anchorBottomRight;
    public static int anchorTopCenter;
}
