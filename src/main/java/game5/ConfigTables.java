/*
 * Builds two lookup tables once, at class load, from a checksummed byte payload. The static
 * initializer calls initEncodedText, which passes the bytes to decodeText, and then buildIntTable,
 * which packs the decoded string into numericTable. Every later step reads numericTable by index,
 * so this order is fixed. The first eight ints are copied into public size fields, and the rest
 * supply both the indices and the values of rowTable and codeMap, which are public static state
 * shared across the program.
 */
package game5;

public final class ConfigTables {
    /**
     * Its outer length is numericTable[0]. Each row built below has length numericTable[9] and is
     * written only at the four columns numericTable[8], [10], [11] and [6].
     */
    public static final int[][] rowTable;
    /**
     * One int per rowTable row index, written at the same seventeen index expressions that
     * rowTable uses.
     */
    public static final int[] codeMap;

    /**
     * These hold numericTable[0] through [7] in declaration order, so rowCount equals the outer
     * length of both rowTable and codeMap.
     */
    public static int rowCount;
    public static int sizeH;
    public static int sizeI;
    public static int limitJ;
    public static int limitK;
    public static int sizeL;
    public static int sizeM;
    public static int sizeN;

    private static int[] numericTable;
    private static String encodedText;
    private static int guardFlag;

    private static void initEncodedText() {
        byte[] data = new byte[]{
                40, -102, -40, 41, 49, 88, -74, 21, 28, -55, 107, -42, 44, -80, 78, -19, -8, 74, 40, -106,
                1, 8, -26, 9, 76, -7, -69, 61, -36, 96, 126, 82, -120, 58, 120, -6, -47, -8, 22, -123,
                124, -87, -53, 79, -116, 80, -82, -82, 88, -22, 72, -107, -28, 105, -123, 112, 111, 24, -36, -39,
                -68, 0, -34, -13, 104, -38, -104, 98, 113, -104, 118, -34, -36, 9, 43, -92, 108, -16, 14, -57,
                56, -118, -24, 62, 65, 72, -90, 34, 12, 57, 123, -56, 28, -96, 62, 11, -56, 122, 56, 10,
                17, -121, 20, -97, -1, -69, -117, -58, 10, 16, 51, 20, -104, 58, 24, -38, -31, -119, -59, -12,
                -81, -46, -37, 28, 28, 3, 54, -1, 112, 26, -78, 88, 62, 21, -88, -95, -117, 97, -29, 110,
                105, 119, -116, -53, -70, 14, -88, 103, -61, 108, -92, 15, -52, -121, -71, -4, -105, -32, -56, -52,
                2, -70, 54, -32, 19, -12, -22, 102
        };
        // An empty result means the checksum or UTF-8 step failed, and that leaves numericTable
        // with no entries.
        encodedText = decodeText(data);
    }

    // Packs every four characters of the decoded text into one int.
    private static void buildIntTable() {
        String str = encodedText;
        // Integer division drops one to three trailing characters; for example, a 10-character
        // string yields 2 ints.
        int len = str.length() / 4;
        numericTable = new int[len];
        for (int i = 0; i < len; i++) {
            // charAt can return values up to 0xFFFF, so each byte lane stays separate only while
            // characters are in 0..0xFF; a larger value spills into the lane above.
            int b0 = str.charAt(i * 4);
            int b1 = str.charAt(i * 4 + 1);
            int b2 = str.charAt(i * 4 + 2);
            int b3 = str.charAt(i * 4 + 3);
            // The packing is big-endian: characters 'A', 'B', 'C', 'D' (0x41 to 0x44) become
            // 0x41424344.
            numericTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    // Decodes the payload and checks it against the 16-bit checksum in the last two bytes.
    private static String decodeText(byte[] data) {

        // The last two bytes hold the checksum, so the payload is everything before them.
        int payloadLen = data.length - 2;
        byte[] out = new byte[payloadLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < payloadLen; i++) {
            // Each output byte XORs the input with (i*13)&0xFF and one key byte, then subtracts a
            // second key byte, all mod 256. Both key indices are masked to 0..15; for example,
            // i=20 gives a mix of 4, a k1 index of 15 and a k2 index of 4.
            int a = (data[i] & 0xFF);
            int b = ((i * 13) & 0xFF);
            int k1 = (key[(i * 7 + 3) & 0x0F] & 0xFF);
            int k2 = (key[i & 0x0F] & 0xFF);
            out[i] = (byte) ((a ^ b ^ k1) - k2 & 0xFF);
        }
        int h1 = 0;
        for (int i = 0; i < payloadLen; i++) {
            // This is a rolling base-31 hash kept to 16 bits; bytes 1 then 2 give 1, then 1*31+2 =
            // 33.
            h1 = (h1 * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian, so trailing bytes 0x00, 0x21 read as 33.
        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (h1 != expected) {
            // On a mismatch the whole text is dropped rather than partly used.
            return "";
        }
        try {
            // UTF-8 decoding can yield characters above 0xFF, and buildIntTable then packs those
            // with overlapping lanes.
            return new String(out, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    static {
        // Decoding must finish before packing, and packing before any numericTable read. The reads
        // below reach index 35, so the table needs at least 36 ints.
        initEncodedText();
        buildIntTable();
        rowCount = numericTable[0];
        sizeH = numericTable[1];
        sizeI = numericTable[2];
        limitJ = numericTable[3];
        limitK = numericTable[4];
        sizeL = numericTable[5];
        sizeM = numericTable[6];
        sizeN = numericTable[7];
        // Any outer index that none of the assignments below names stays null.
        int[][] table0 = new int[numericTable[0]][];
        // Row numericTable[8] gets a zero-filled row of the common width numericTable[9], and the
        // same happens for row numericTable[11] further down.
        table0[numericTable[8]] = new int[numericTable[9]];

        // Here all four written columns hold numericTable[10], which is also this row's own index.
        int[] row1 = new int[numericTable[9]];
        row1[numericTable[8]] = numericTable[10];
        row1[numericTable[10]] = numericTable[10];
        row1[numericTable[11]] = numericTable[10];
        row1[numericTable[6]] = numericTable[10];
        table0[numericTable[10]] = row1;
        table0[numericTable[11]] = new int[numericTable[9]];
        // row3 sits at index numericTable[6] and holds numericTable[11], the index of the zero row
        // before it. row4 then holds numericTable[6], row3's index.
        int[] row3 = new int[numericTable[9]];
        row3[numericTable[8]] = numericTable[11];
        row3[numericTable[10]] = numericTable[11];
        row3[numericTable[11]] = numericTable[11];
        row3[numericTable[6]] = numericTable[11];
        table0[numericTable[6]] = row3;
        int[] row4 = new int[numericTable[9]];
        row4[numericTable[8]] = numericTable[6];
        row4[numericTable[10]] = numericTable[6];
        row4[numericTable[11]] = numericTable[6];
        row4[numericTable[6]] = numericTable[6];
        table0[numericTable[9]] = row4;
        // From here on the columns differ. row5 at numericTable[12] holds row4's index
        // numericTable[9] in columns [8] and [6], and numericTable[13] in [10] and [11].
        // numericTable[13] recurs as a value in later rows but is never one of the row indices
        // assigned here.
        int[] row5 = new int[numericTable[9]];
        row5[numericTable[8]] = numericTable[9];
        row5[numericTable[10]] = numericTable[13];
        row5[numericTable[11]] = numericTable[13];
        row5[numericTable[6]] = numericTable[9];
        table0[numericTable[12]] = row5;
        int[] row6 = new int[numericTable[9]];
        row6[numericTable[8]] = numericTable[12];
        row6[numericTable[10]] = numericTable[12];
        row6[numericTable[11]] = numericTable[12];
        row6[numericTable[6]] = numericTable[13];
        table0[numericTable[7]] = row6;
        // Through row12, column [8] names the index of the row assigned just before it; for
        // example, row6 points to numericTable[12] and row7 to numericTable[7].
        int[] row7 = new int[numericTable[9]];
        row7[numericTable[8]] = numericTable[7];
        row7[numericTable[10]] = numericTable[7];
        row7[numericTable[11]] = numericTable[7];
        row7[numericTable[6]] = numericTable[12];
        table0[numericTable[14]] = row7;
        int[] row8 = new int[numericTable[9]];
        row8[numericTable[8]] = numericTable[14];
        row8[numericTable[10]] = numericTable[14];
        row8[numericTable[11]] = numericTable[13];
        row8[numericTable[6]] = numericTable[13];
        table0[numericTable[15]] = row8;
        int[] row9 = new int[numericTable[9]];
        row9[numericTable[8]] = numericTable[15];
        row9[numericTable[10]] = numericTable[15];
        row9[numericTable[11]] = numericTable[15];
        row9[numericTable[6]] = numericTable[14];
        table0[numericTable[16]] = row9;
        int[] row10 = new int[numericTable[9]];
        row10[numericTable[8]] = numericTable[16];
        row10[numericTable[10]] = numericTable[13];
        row10[numericTable[11]] = numericTable[13];
        row10[numericTable[6]] = numericTable[15];
        table0[numericTable[17]] = row10;
        int[] row11 = new int[numericTable[9]];
        row11[numericTable[8]] = numericTable[17];
        row11[numericTable[10]] = numericTable[13];
        row11[numericTable[11]] = numericTable[13];
        row11[numericTable[6]] = numericTable[16];
        table0[numericTable[18]] = row11;
        int[] row12 = new int[numericTable[9]];
        row12[numericTable[8]] = numericTable[18];
        row12[numericTable[10]] = numericTable[13];
        row12[numericTable[11]] = numericTable[13];
        row12[numericTable[6]] = numericTable[13];
        table0[numericTable[19]] = row12;
        // Rows 13 to 16 hold their own row index in every column that is not numericTable[13]; for
        // example, row13 at numericTable[20] holds numericTable[20] in columns [8] and [10].
        int[] row13 = new int[numericTable[9]];
        row13[numericTable[8]] = numericTable[20];
        row13[numericTable[10]] = numericTable[20];
        row13[numericTable[11]] = numericTable[13];
        row13[numericTable[6]] = numericTable[13];
        table0[numericTable[20]] = row13;
        int[] row14 = new int[numericTable[9]];
        row14[numericTable[8]] = numericTable[21];
        row14[numericTable[10]] = numericTable[21];
        row14[numericTable[11]] = numericTable[21];
        row14[numericTable[6]] = numericTable[13];
        table0[numericTable[21]] = row14;
        int[] row15 = new int[numericTable[9]];
        row15[numericTable[8]] = numericTable[22];
        row15[numericTable[10]] = numericTable[22];
        row15[numericTable[11]] = numericTable[13];
        row15[numericTable[6]] = numericTable[13];
        table0[numericTable[22]] = row15;
        int[] row16 = new int[numericTable[9]];
        row16[numericTable[8]] = numericTable[23];
        row16[numericTable[10]] = numericTable[23];
        row16[numericTable[11]] = numericTable[23];
        row16[numericTable[6]] = numericTable[13];
        table0[numericTable[23]] = row16;
        rowTable = table0;

        // codeMap is keyed by the rowTable row indices, and several keys share a value; for
        // example, numericTable[6] and [9] both map to numericTable[27].
        int[] codes = new int[numericTable[0]];
        codes[numericTable[8]] = numericTable[24];
        codes[numericTable[10]] = numericTable[25];
        codes[numericTable[11]] = numericTable[26];
        codes[numericTable[6]] = numericTable[27];
        codes[numericTable[9]] = numericTable[27];
        // Keys numericTable[12], [17] and [20] all map to numericTable[8], the same int used above
        // as a column and row index.
        codes[numericTable[12]] = numericTable[8];
        codes[numericTable[7]] = numericTable[28];
        codes[numericTable[14]] = numericTable[29];
        codes[numericTable[15]] = numericTable[30];
        codes[numericTable[16]] = numericTable[31];
        codes[numericTable[17]] = numericTable[8];
        codes[numericTable[18]] = numericTable[32];
        codes[numericTable[19]] = numericTable[32];
        codes[numericTable[20]] = numericTable[8];
        codes[numericTable[21]] = numericTable[33];
        codes[numericTable[22]] = numericTable[34];
        codes[numericTable[23]] = numericTable[35];
        codeMap = codes;
    }

    /**
     * The static initializer does not set these, so they keep Java's defaults of 0 and null until
     * assigned.
     */
    public static int anchorTopRight;
    public static int anchorBottomLeft;
    public static int anchorBottomRight;
    public static int[] backgroundColors;
    public static int[][] layerImageIds;
}
