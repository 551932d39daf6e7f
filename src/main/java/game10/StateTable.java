/*
 * Builds a transition table and a per-state value array once, at class load, taking every size,
 * index and value from an int table decoded from the embedded byte array. The byte array is
 * checked against a checksum and turned into a string, which is packed four characters per int.
 * The static block then copies eight header values into public statics and fills rows of
 * intTable[9] columns. transitions and finalStates are assigned exactly once, though their array
 * contents stay writable.
 */
package game10;

public final class StateTable {

    /**
     * Header values come from intTable[0] to intTable[7]; unlike the two arrays they are not
     * final.
     */
    public static int stateCount;
    public static int initialSymbol;
    public static int startState;
    public static int errorState;
    public static int acceptState;
    public static int maxDepth;
    public static int maxSymbols;
    public static int maxLength;
    /**
     * Has intTable[0] rows; each row built below has intTable[9] entries, and a row whose index is
     * never assigned stays null.
     */
    public static final int[][] transitions;
    /**
     * Length intTable[0]; 17 indices are assigned below and any other entry stays 0.
     */
    public static final int[] finalStates;
    private static int gate = 0;
    private static String encodedText;
    private static int[] intTable;

    static {
        // loadIntTable reads encodedText, so these two calls must keep this order, and both must
        // finish before any intTable access.
        initEncodedText();
        loadIntTable();
        // Every value and index below is read from the decoded integer table.
        stateCount = intTable[0];
        startState = intTable[1];
        errorState = intTable[2];
        acceptState = intTable[3];
        initialSymbol = intTable[4];
        maxDepth = intTable[5];
        maxSymbols = intTable[6];
        maxLength = intTable[7];
        // An index at or beyond intTable[0] throws during class loading, which the JVM reports as
        // ExceptionInInitializerError.
        int[][] table = new int[intTable[0]][];
        // This row and the one at intTable[11] are left all zero.
        table[intTable[8]] = new int[intTable[9]];
        int index1 = intTable[10];
        // Each row sets only columns intTable[8], [10], [11] and [6], and any other column stays
        // 0; here all four get intTable[10].
        int[] row1 = new int[intTable[9]];
        row1[intTable[8]] = intTable[10];
        row1[intTable[10]] = intTable[10];
        row1[intTable[11]] = intTable[10];
        row1[intTable[6]] = intTable[10];
        table[index1] = row1;
        table[intTable[11]] = new int[intTable[9]];
        // Same shape as row1, with every filled column set to intTable[11].
        int index2 = intTable[6];
        int[] row2 = new int[intTable[9]];
        row2[intTable[8]] = intTable[11];
        row2[intTable[10]] = intTable[11];
        row2[intTable[11]] = intTable[11];
        row2[intTable[6]] = intTable[11];
        table[index2] = row2;
        int index3 = intTable[9];
        int[] row3 = new int[intTable[9]];
        row3[intTable[8]] = intTable[6];
        row3[intTable[10]] = intTable[6];
        row3[intTable[11]] = intTable[6];
        row3[intTable[6]] = intTable[6];
        table[index3] = row3;
        int index4 = intTable[12];
        // Columns intTable[8] and [6] get intTable[9]; columns [10] and [11] get intTable[13].
        int[] row4 = new int[intTable[9]];
        row4[intTable[8]] = intTable[9];
        row4[intTable[10]] = intTable[13];
        row4[intTable[11]] = intTable[13];
        row4[intTable[6]] = intTable[9];
        table[index4] = row4;
        int index5 = intTable[7];
        // The first three filled columns share intTable[12]; only column intTable[6] gets
        // intTable[13].
        int[] row5 = new int[intTable[9]];
        row5[intTable[8]] = intTable[12];
        row5[intTable[10]] = intTable[12];
        row5[intTable[11]] = intTable[12];
        row5[intTable[6]] = intTable[13];
        table[index5] = row5;
        int index6 = intTable[14];
        int[] row6 = new int[intTable[9]];
        row6[intTable[8]] = intTable[7];
        row6[intTable[10]] = intTable[7];
        row6[intTable[11]] = intTable[7];
        row6[intTable[6]] = intTable[12];
        table[index6] = row6;
        int index7 = intTable[15];
        int[] row7 = new int[intTable[9]];
        row7[intTable[8]] = intTable[14];
        row7[intTable[10]] = intTable[14];
        row7[intTable[11]] = intTable[13];
        row7[intTable[6]] = intTable[13];
        table[index7] = row7;
        int index8 = intTable[16];
        int[] row8 = new int[intTable[9]];
        row8[intTable[8]] = intTable[15];
        row8[intTable[10]] = intTable[15];
        row8[intTable[11]] = intTable[15];
        row8[intTable[6]] = intTable[14];
        table[index8] = row8;
        int index9 = intTable[17];
        // In row9, row10 and row11, column intTable[8] takes the entry just before the row's own
        // index (intTable[16] for index intTable[17]), and columns [10] and [11] take
        // intTable[13].
        int[] row9 = new int[intTable[9]];
        row9[intTable[8]] = intTable[16];
        row9[intTable[10]] = intTable[13];
        row9[intTable[11]] = intTable[13];
        row9[intTable[6]] = intTable[15];
        table[index9] = row9;
        int index10 = intTable[18];
        int[] row10 = new int[intTable[9]];
        row10[intTable[8]] = intTable[17];
        row10[intTable[10]] = intTable[13];
        row10[intTable[11]] = intTable[13];
        row10[intTable[6]] = intTable[16];
        table[index10] = row10;
        int index11 = intTable[19];
        int[] row11 = new int[intTable[9]];
        row11[intTable[8]] = intTable[18];
        row11[intTable[10]] = intTable[13];
        row11[intTable[11]] = intTable[13];
        row11[intTable[6]] = intTable[13];
        table[index11] = row11;
        int index12 = intTable[20];
        // In row12 and row14 the row's own index value fills columns intTable[8] and [10]; row13
        // and row15 use it for the first three columns, and all four send column intTable[6] to
        // intTable[13].
        int[] row12 = new int[intTable[9]];
        row12[intTable[8]] = intTable[20];
        row12[intTable[10]] = intTable[20];
        row12[intTable[11]] = intTable[13];
        row12[intTable[6]] = intTable[13];
        table[index12] = row12;
        int index13 = intTable[21];
        int[] row13 = new int[intTable[9]];
        row13[intTable[8]] = intTable[21];
        row13[intTable[10]] = intTable[21];
        row13[intTable[11]] = intTable[21];
        row13[intTable[6]] = intTable[13];
        table[index13] = row13;
        int index14 = intTable[22];
        int[] row14 = new int[intTable[9]];
        row14[intTable[8]] = intTable[22];
        row14[intTable[10]] = intTable[22];
        row14[intTable[11]] = intTable[13];
        row14[intTable[6]] = intTable[13];
        table[index14] = row14;
        int index15 = intTable[23];
        int[] row15 = new int[intTable[9]];
        row15[intTable[8]] = intTable[23];
        row15[intTable[10]] = intTable[23];
        row15[intTable[11]] = intTable[23];
        row15[intTable[6]] = intTable[13];
        table[index15] = row15;
        // Each row assignment overwrites table[index], so if two index entries are equal the later
        // row wins.
        transitions = table;
        // intTable[8] is stored at three entries and intTable[27] and intTable[32] at two each;
        // the rest take distinct entries from intTable[24] up to intTable[35].
        int[] fs = new int[intTable[0]];
        fs[intTable[8]] = intTable[24];
        fs[intTable[10]] = intTable[25];
        fs[intTable[11]] = intTable[26];
        fs[intTable[6]] = intTable[27];
        fs[intTable[9]] = intTable[27];
        fs[intTable[12]] = intTable[8];
        fs[intTable[7]] = intTable[28];
        fs[intTable[14]] = intTable[29];
        fs[intTable[15]] = intTable[30];
        fs[intTable[16]] = intTable[31];
        fs[intTable[17]] = intTable[8];
        fs[intTable[18]] = intTable[32];
        fs[intTable[19]] = intTable[32];
        fs[intTable[20]] = intTable[8];
        fs[intTable[21]] = intTable[33];
        fs[intTable[22]] = intTable[34];
        fs[intTable[23]] = intTable[35];
        finalStates = fs;
    }

    private static void initEncodedText() {
        if (gate != gate) {
        }
        // The final two bytes hold the checksum that decodeBytes compares; the rest is the
        // payload.
        byte[] blob = {
                40, -102, -40, 41, 49, 88, -74, 21,
                28, -55, 107, -42, 44, -80, 78, -19,
                -8, 74, 40, -106, 1, 8, -26, 9,
                76, -7, -69, 61, -36, 96, 126, 82,
                -120, 58, 120, -6, -47, -8, 22, -123,
                124, -87, -53, 79, -116, 80, -82, -82,
                88, -22, 72, -107, -28, 105, -123, 112,
                111, 24, -36, -39, -68, 0, -34, -13,
                104, -38, -104, 98, 113, -104, 118, -34,
                -36, 9, 43, -92, 108, -16, 14, -57,
                56, -118, -24, 62, 65, 72, -90, 34,
                12, 57, 123, -56, 28, -96, 62, 11,
                -56, 122, 56, 10, 17, -121, 20, -97,
                -1, -69, -117, -58, 10, 16, 51, 20,
                -104, 58, 24, -38, -31, -119, -59, -12,
                -81, -46, -37, 28, 28, 3, 54, -1,
                112, 26, -78, 88, 62, 21, -88, -95,
                -117, 97, -29, 110, 105, 119, -116, -53,
                -70, 14, -88, 103, -61, 108, -92, 15,
                -52, -121, -71, -4, -105, -32, -56, -52,
                2, -70, 54, -32, 19, -12, -22, 102
        };
        // A failed check gives an empty string, so intTable ends up empty and the static block
        // fails at its first read of intTable[0].
        String d = decodeBytes(blob);
        encodedText = d;
    }

    private static void loadIntTable() {
        if (gate != gate) {
        }
        String src = encodedText;
        // Example: chars 0, 0, 1, 2 pack to (1 << 8) | 2 = 258. Each char is shifted whole, so
        // this matches a big-endian four-byte int only when every char is below 256; chars past a
        // multiple of four are dropped.
        int count = src.length() / 4;
        int[] table = new int[count];
        for (int i = 0; i < count; i++) {
            table[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
        intTable = table;
    }

    private static String decodeBytes(byte[] enc) {
        if (gate != gate) {
        }
        // L excludes the final two bytes, which form the big-endian checksum read below; enc must
        // be at least two bytes long or the array size is negative.
        int L = enc.length - 2;
        byte[] plain = new byte[L];
        byte[] m = {};
        for (int i = 0; i < L; i++) {
            // Each byte is XORed with (i * 13) & 0xFF and with an entry of m, then another entry
            // of m is subtracted modulo 256; both indices wrap every 16 positions through & 0xF.
            int p = (enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (m[((i * 7) + 3) & 0xF] & 0xFF);
            plain[i] = (byte) ((p - (m[i & 0xF] & 0xFF)) & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < L; i++) {
            // Rolling hash kept to 16 bits: for payload bytes 1 and 2, chk goes from 0 to 1 to 31
            // + 2 = 33.
            chk = (chk * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((enc[L] & 0xFF) << 8) | (enc[L + 1] & 0xFF);
        // A mismatch returns an empty string rather than throwing.
        if (chk != expected) return "";
        try {
            return new String(plain, 0, L, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
