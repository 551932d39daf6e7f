/*
 * Builds, once at class load, a two-dimensional int table and a values array whose sizes, indices
 * and entries all come from numericPool. The static block calls initStrings first, because
 * initNumbers reads stringPool, and both run before any numericPool read. decodeString turns the
 * embedded byte array into text, and initNumbers packs that text four chars per int. The block
 * then copies pool slots 0 to 7 into public scalars and fills the rows and values. table and
 * values are final references, but any caller can still write into their arrays.
 */
package game3;

public final class LookupTable {
    private static String stringPool;
    private static int[] numericPool;
    private static int guard;
    public static int rowCount;
    public static int colCount;
    public static int startState;
    public static int stepCount;
    public static int limit;
    public static int mask;
    public static int zero;
    public static int bound;
    /**
     * One int per table row: its length is numericPool[0], the same slot that sizes table and sets
     * rowCount.
     */
    public static final int[] values;
    /**
     * Each row built here has width numericPool[9]. Entries come from the same pool slots that
     * serve as row indices, so an entry read from one row can be used as the index of another row.
     */
    public static final int[][] table;
    static {
        initStrings();
        initNumbers();
        // Slots 0 to 7 feed the scalars in order. Slot 6 is reused below as a column index and
        // slot 7 as a row index, so editing those slots also moves table cells.
        rowCount = numericPool[0];
        colCount = numericPool[1];
        startState = numericPool[2];
        stepCount = numericPool[3];
        limit = numericPool[4];
        mask = numericPool[5];
        zero = numericPool[6];
        bound = numericPool[7];
        // Any index that no line below assigns stays null. If two index slots hold the same
        // number, the later row replaces the earlier one.
        int rows[][] = new int[numericPool[0]][];
        // The rows at numericPool[8] and numericPool[11] stay all zeros.
        rows[numericPool[8]] = new int[numericPool[9]];
        int index1 = numericPool[10];
        int[] row1 = new int[numericPool[9]];
        // Each built row writes only the columns named by slots 8, 10, 11 and 6, and every other
        // column keeps 0. This row sends all four of them to numericPool[10], the same slot as its
        // own index.
        row1[numericPool[8]] = numericPool[10];
        row1[numericPool[10]] = numericPool[10];
        row1[numericPool[11]] = numericPool[10];
        row1[numericPool[6]] = numericPool[10];
        rows[index1] = row1;
        rows[numericPool[11]] = new int[numericPool[9]];
        int index2 = numericPool[6];
        // The row at numericPool[6] sends all four columns to numericPool[11], which indexes one
        // of the all-zero rows.
        int[] row2 = new int[numericPool[9]];
        row2[numericPool[8]] = numericPool[11];
        row2[numericPool[10]] = numericPool[11];
        row2[numericPool[11]] = numericPool[11];
        row2[numericPool[6]] = numericPool[11];
        rows[index2] = row2;
        int index3 = numericPool[9];
        int[] row3 = new int[numericPool[9]];
        row3[numericPool[8]] = numericPool[6];
        row3[numericPool[10]] = numericPool[6];
        row3[numericPool[11]] = numericPool[6];
        row3[numericPool[6]] = numericPool[6];
        rows[index3] = row3;
        int index4 = numericPool[12];
        int[] row4 = new int[numericPool[9]];
        row4[numericPool[8]] = numericPool[9];
        // Unlike the uniform rows above, this one splits its columns. The columns of slots 8 and 6
        // get numericPool[9], and those of slots 10 and 11 get numericPool[13].
        row4[numericPool[10]] = numericPool[13];
        row4[numericPool[11]] = numericPool[13];
        row4[numericPool[6]] = numericPool[9];
        rows[index4] = row4;
        int index5 = numericPool[7];
        int[] row5 = new int[numericPool[9]];
        row5[numericPool[8]] = numericPool[12];
        row5[numericPool[10]] = numericPool[12];
        row5[numericPool[11]] = numericPool[12];
        row5[numericPool[6]] = numericPool[13];
        rows[index5] = row5;
        int index6 = numericPool[14];
        int[] row6 = new int[numericPool[9]];
        row6[numericPool[8]] = numericPool[7];
        row6[numericPool[10]] = numericPool[7];
        row6[numericPool[11]] = numericPool[7];
        row6[numericPool[6]] = numericPool[12];
        rows[index6] = row6;
        int index7 = numericPool[15];
        int[] row7 = new int[numericPool[9]];
        row7[numericPool[8]] = numericPool[14];
        row7[numericPool[10]] = numericPool[14];
        row7[numericPool[11]] = numericPool[13];
        row7[numericPool[6]] = numericPool[13];
        rows[index7] = row7;
        int index8 = numericPool[16];
        int[] row8 = new int[numericPool[9]];
        row8[numericPool[8]] = numericPool[15];
        row8[numericPool[10]] = numericPool[15];
        row8[numericPool[11]] = numericPool[15];
        row8[numericPool[6]] = numericPool[14];
        rows[index8] = row8;
        int index9 = numericPool[17];
        int[] row9 = new int[numericPool[9]];
        row9[numericPool[8]] = numericPool[16];
        row9[numericPool[10]] = numericPool[13];
        row9[numericPool[11]] = numericPool[13];
        row9[numericPool[6]] = numericPool[15];
        rows[index9] = row9;
        int index10 = numericPool[18];
        int[] row10 = new int[numericPool[9]];
        row10[numericPool[8]] = numericPool[17];
        row10[numericPool[10]] = numericPool[13];
        row10[numericPool[11]] = numericPool[13];
        row10[numericPool[6]] = numericPool[16];
        rows[index10] = row10;
        int index11 = numericPool[19];
        int[] row11 = new int[numericPool[9]];
        // The row at numericPool[19] keeps a distinct target only in slot 8's column,
        // numericPool[18]. Its other three columns go to numericPool[13].
        row11[numericPool[8]] = numericPool[18];
        row11[numericPool[10]] = numericPool[13];
        row11[numericPool[11]] = numericPool[13];
        row11[numericPool[6]] = numericPool[13];
        rows[index11] = row11;
        int index12 = numericPool[20];
        int[] row12 = new int[numericPool[9]];
        // The row at numericPool[20] points the columns of slots 8 and 10 back to its own index.
        // The other two columns go to numericPool[13]. The rows at slots 21, 22 and 23 follow the
        // same self-pointing pattern over three, two and three columns.
        row12[numericPool[8]] = numericPool[20];
        row12[numericPool[10]] = numericPool[20];
        row12[numericPool[11]] = numericPool[13];
        row12[numericPool[6]] = numericPool[13];
        rows[index12] = row12;
        int index13 = numericPool[21];
        int[] row13 = new int[numericPool[9]];
        row13[numericPool[8]] = numericPool[21];
        row13[numericPool[10]] = numericPool[21];
        row13[numericPool[11]] = numericPool[21];
        row13[numericPool[6]] = numericPool[13];
        rows[index13] = row13;
        int index14 = numericPool[22];
        int[] row14 = new int[numericPool[9]];
        row14[numericPool[8]] = numericPool[22];
        row14[numericPool[10]] = numericPool[22];
        row14[numericPool[11]] = numericPool[13];
        row14[numericPool[6]] = numericPool[13];
        rows[index14] = row14;
        int index15 = numericPool[23];
        int[] row15 = new int[numericPool[9]];
        row15[numericPool[8]] = numericPool[23];
        row15[numericPool[10]] = numericPool[23];
        row15[numericPool[11]] = numericPool[23];
        row15[numericPool[6]] = numericPool[13];
        rows[index15] = row15;
        // table is assigned only after every row is in place, since a final static field must be
        // set exactly once in the static block.
        table = rows;
        // values is written at the same seventeen index slots the table rows use, so values[r]
        // pairs with table[r].
        int[] valueArray = new int[numericPool[0]];
        valueArray[numericPool[8]] = numericPool[24];
        valueArray[numericPool[10]] = numericPool[25];
        valueArray[numericPool[11]] = numericPool[26];
        valueArray[numericPool[6]] = numericPool[27];
        // The indices from slots 6 and 9 share numericPool[27], and those from slots 18 and 19
        // share numericPool[32].
        valueArray[numericPool[9]] = numericPool[27];
        // The indices from slots 12, 17 and 20 all get numericPool[8], which also indexes an
        // all-zero row and a column.
        valueArray[numericPool[12]] = numericPool[8];
        valueArray[numericPool[7]] = numericPool[28];
        valueArray[numericPool[14]] = numericPool[29];
        valueArray[numericPool[15]] = numericPool[30];
        valueArray[numericPool[16]] = numericPool[31];
        valueArray[numericPool[17]] = numericPool[8];
        valueArray[numericPool[18]] = numericPool[32];
        valueArray[numericPool[19]] = numericPool[32];
        valueArray[numericPool[20]] = numericPool[8];
        valueArray[numericPool[21]] = numericPool[33];
        valueArray[numericPool[22]] = numericPool[34];
        valueArray[numericPool[23]] = numericPool[35];
        values = valueArray;
    }

    private static void initStrings() {
        if (guard != guard)
            guard = guard;
        // This literal is decoded a single time, when the class loads.
        stringPool = decodeString(new byte[]{
                40, -102, -40, 41, 49, 88, -74, 21, 28, -55,
                107, -42, 44, -80, 78, -19, -8, 74, 40, -106,
                1, 8, -26, 9, 76, -7, -69, 61, -36, 96,
                126, 82, -120, 58, 120, -6, -47, -8, 22, -123,
                124, -87, -53, 79, -116, 80, -82, -82, 88, -22,
                72, -107, -28, 105, -123, 112, 111, 24, -36, -39,
                -68, 0, -34, -13, 104, -38, -104, 98, 113, -104,
                118, -34, -36, 9, 43, -92, 108, -16, 14, -57,
                56, -118, -24, 62, 65, 72, -90, 34, 12, 57,
                123, -56, 28, -96, 62, 11, -56, 122, 56, 10,
                17, -121, 20, -97, -1, -69, -117, -58, 10, 16,
                51, 20, -104, 58, 24, -38, -31, -119, -59, -12,
                -81, -46, -37, 28, 28, 3, 54, -1, 112, 26,
                -78, 88, 62, 21, -88, -95, -117, 97, -29, 110,
                105, 119, -116, -53, -70, 14, -88, 103, -61, 108,
                -92, 15, -52, -121, -71, -4, -105, -32, -56, -52,
                2, -70, 54, -32, 19, -12, -22, 102});
    }

    private static void initNumbers() {
        if (guard != guard)
            guard = guard;
        String stringValue = stringPool;
        // Chars beyond a multiple of four are dropped. For example, a 10-char pool gives 2 ints
        // and ignores the last 2 chars.
        int len = stringValue.length() / 4;
        numericPool = new int[len];
        // every four chars of the pool form one int
        for (int i = 0; i < len; i++) {
            // For example, the chars 0, 0, 1, 2 pack to (1 << 8) | 2 = 258.
            numericPool[i] = (stringValue.charAt(i * 4) << 24) | (stringValue.charAt((i * 4) + 1) << 16) | (stringValue.charAt((i * 4) + 2) << 8) | (stringValue.charAt((i * 4) + 3));
        }
    }

    // last two bytes carry a checksum of the decoded payload
    private static String decodeString(byte[] encoded) {
        if (guard != guard)
            guard = guard;
        // The two trailing checksum bytes are excluded from the payload. An input shorter than two
        // bytes makes this negative, so the array allocation throws NegativeArraySizeException.
        int length = encoded.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with (i * 13) & 255 and with a key byte at (i * 7 + 3) & 15. The
            // key byte at i & 15 is then subtracted, mod 256, so key indices stay within 0 to 15.
            out[i] = (byte) (((encoded[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            // The checksum is masked to 16 bits at each step. For payload bytes 1, 2 it goes 0 *
            // 31 + 1 = 1, then 1 * 31 + 2 = 33.
            checksum = ((checksum * 31 + (out[j] & 255)) & 65535);
        }
        // The stored checksum is big-endian, with the high byte at length and the low byte at
        // length + 1. For example, the bytes 0, 33 give 33.
        if (checksum != ((encoded[length] & 255) << 8 | (encoded[length + 1] & 255))) {
            return "";
        }
        try {
            // This String constructor declares UnsupportedEncodingException, which the catch turns
            // into an empty string.
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
