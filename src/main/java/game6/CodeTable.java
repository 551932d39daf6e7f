/*
 * Builds two public integer tables once, when the class loads: `transitions`, a two-dimensional
 * array of rows, and `lookup`, a one-dimensional array. Every size, index and entry in both tables
 * comes from a list of ints, not from literals. That list is produced in three steps: a byte
 * payload is decoded and checked against a trailing checksum, the resulting string is unpacked
 * four chars per int, and the ints are copied into the public count fields before the tables are
 * filled. Callers only read the public fields, after initialization has finished.
 */
package game6;

/**
 * Integer tables built at class load from values decoded out of an embedded,
 * encoded UTF-8 string.
 */
public final class CodeTable {
    /**
     * One row per index below `intData[0]`, and `rowCount` holds that same value. Each built row
     * has width `intData[9]`. Indices that the static block never assigns stay null.
     */
    public static final int[][] transitions;
    public static final int[] lookup;
    public static int rowCount;               // number of rows in transitions
    /**
     * This field and the six after it receive `intData[1]` through `intData[7]` in order, in the
     * static block.
     */
    public static int countH;
    public static int countI;
    public static int limitJ;
    public static int limitK;
    public static int countL;
    public static int countM;
    public static int countN;
    private static int guard;                 // only read by checks that are never true
    private static int[] intData;             // values packed four chars each in byteData
    private static String byteData;           // decoded string

    static {
        // The order is required: `initIntData` reads `byteData`, and every table step below
        // indexes `intData`.
        initByteData();
        initIntData();

        rowCount = intData[0];
        countH = intData[1];
        countI = intData[2];
        limitJ = intData[3];
        limitK = intData[4];
        countL = intData[5];
        countM = intData[6];
        countN = intData[7];

        // rows and their entries are placed at decoded indices; rows never assigned stay null
        int[][] table = new int[intData[0]][];
        // The rows at `intData[8]` and `intData[11]` are left all zero. Every other row is filled
        // at the four column indices `intData[8]`, `[10]`, `[11]` and `[6]`, so each of these must
        // be below the row width `intData[9]`.
        table[intData[8]] = new int[intData[9]];
        // The destination index is captured first, then the row is filled, then it is stored. If
        // an index repeats, the later row replaces the earlier one.
        int index = intData[10];
        int[] row = new int[intData[9]];
        row[intData[8]] = intData[10];
        row[intData[10]] = intData[10];
        row[intData[11]] = intData[10];
        row[intData[6]] = intData[10];
        table[index] = row;
        table[intData[11]] = new int[intData[9]];
        index = intData[6];
        row = new int[intData[9]];
        row[intData[8]] = intData[11];
        row[intData[10]] = intData[11];
        row[intData[11]] = intData[11];
        row[intData[6]] = intData[11];
        table[index] = row;
        index = intData[9];
        row = new int[intData[9]];
        row[intData[8]] = intData[6];
        row[intData[10]] = intData[6];
        row[intData[11]] = intData[6];
        row[intData[6]] = intData[6];
        table[index] = row;
        index = intData[12];
        row = new int[intData[9]];
        row[intData[8]] = intData[9];
        row[intData[10]] = intData[13];
        row[intData[11]] = intData[13];
        row[intData[6]] = intData[9];
        table[index] = row;
        index = intData[7];
        row = new int[intData[9]];
        row[intData[8]] = intData[12];
        row[intData[10]] = intData[12];
        row[intData[11]] = intData[12];
        row[intData[6]] = intData[13];
        table[index] = row;
        index = intData[14];
        row = new int[intData[9]];
        row[intData[8]] = intData[7];
        row[intData[10]] = intData[7];
        row[intData[11]] = intData[7];
        row[intData[6]] = intData[12];
        table[index] = row;
        index = intData[15];
        row = new int[intData[9]];
        row[intData[8]] = intData[14];
        row[intData[10]] = intData[14];
        row[intData[11]] = intData[13];
        row[intData[6]] = intData[13];
        table[index] = row;
        index = intData[16];
        row = new int[intData[9]];
        row[intData[8]] = intData[15];
        row[intData[10]] = intData[15];
        row[intData[11]] = intData[15];
        row[intData[6]] = intData[14];
        table[index] = row;
        index = intData[17];
        row = new int[intData[9]];
        row[intData[8]] = intData[16];
        row[intData[10]] = intData[13];
        row[intData[11]] = intData[13];
        row[intData[6]] = intData[15];
        table[index] = row;
        index = intData[18];
        row = new int[intData[9]];
        row[intData[8]] = intData[17];
        row[intData[10]] = intData[13];
        row[intData[11]] = intData[13];
        row[intData[6]] = intData[16];
        table[index] = row;
        index = intData[19];
        row = new int[intData[9]];
        row[intData[8]] = intData[18];
        row[intData[10]] = intData[13];
        row[intData[11]] = intData[13];
        row[intData[6]] = intData[13];
        table[index] = row;
        index = intData[20];
        row = new int[intData[9]];
        row[intData[8]] = intData[20];
        row[intData[10]] = intData[20];
        row[intData[11]] = intData[13];
        row[intData[6]] = intData[13];
        table[index] = row;
        index = intData[21];
        row = new int[intData[9]];
        row[intData[8]] = intData[21];
        row[intData[10]] = intData[21];
        row[intData[11]] = intData[21];
        row[intData[6]] = intData[13];
        table[index] = row;
        index = intData[22];
        row = new int[intData[9]];
        row[intData[8]] = intData[22];
        row[intData[10]] = intData[22];
        row[intData[11]] = intData[13];
        row[intData[6]] = intData[13];
        table[index] = row;
        index = intData[23];
        row = new int[intData[9]];
        row[intData[8]] = intData[23];
        row[intData[10]] = intData[23];
        row[intData[11]] = intData[23];
        row[intData[6]] = intData[13];
        table[index] = row;
        // Assigned only after every row is in place, so the final field never refers to a partly
        // built table.
        transitions = table;

        // Sized by the same `intData[0]` as `transitions`, giving one slot per row index. Slots
        // not written below stay 0.
        int[] values = new int[intData[0]];
        values[intData[8]] = intData[24];
        values[intData[10]] = intData[25];
        values[intData[11]] = intData[26];
        values[intData[6]] = intData[27];
        values[intData[9]] = intData[27];
        values[intData[12]] = intData[8];
        values[intData[7]] = intData[28];
        values[intData[14]] = intData[29];
        values[intData[15]] = intData[30];
        values[intData[16]] = intData[31];
        values[intData[17]] = intData[8];
        values[intData[18]] = intData[32];
        values[intData[19]] = intData[32];
        values[intData[20]] = intData[8];
        values[intData[21]] = intData[33];
        values[intData[22]] = intData[34];
        values[intData[23]] = intData[35];
        lookup = values;
    }

    /**
     * Decodes the embedded payload into the string holding the table values.
     */
    private static void initByteData() {

        // encoded payload followed by a two-byte checksum
        byte[] ad = {
            (byte) 40, (byte) -102, (byte) -40, (byte) 41, (byte) 49, (byte) 88, (byte) -74, (byte) 21, 
            (byte) 28, (byte) -55, (byte) 107, (byte) -42, (byte) 44, (byte) -80, (byte) 78, (byte) -19, 
            (byte) -8, (byte) 74, (byte) 40, (byte) -106, (byte) 1, (byte) 8, (byte) -26, (byte) 9, 
            (byte) 76, (byte) -7, (byte) -69, (byte) 61, (byte) -36, (byte) 96, (byte) 126, (byte) 82, 
            (byte) -120, (byte) 58, (byte) 120, (byte) -6, (byte) -47, (byte) -8, (byte) 22, (byte) -123, 
            (byte) 124, (byte) -87, (byte) -53, (byte) 79, (byte) -116, (byte) 80, (byte) -82, (byte) -82, 
            (byte) 88, (byte) -22, (byte) 72, (byte) -107, (byte) -28, (byte) 105, (byte) -123, (byte) 112, 
            (byte) 111, (byte) 24, (byte) -36, (byte) -39, (byte) -68, (byte) 0, (byte) -34, (byte) -13, 
            (byte) 104, (byte) -38, (byte) -104, (byte) 98, (byte) 113, (byte) -104, (byte) 118, (byte) -34, 
            (byte) -36, (byte) 9, (byte) 43, (byte) -92, (byte) 108, (byte) -16, (byte) 14, (byte) -57, 
            (byte) 56, (byte) -118, (byte) -24, (byte) 62, (byte) 65, (byte) 72, (byte) -90, (byte) 34, 
            (byte) 12, (byte) 57, (byte) 123, (byte) -56, (byte) 28, (byte) -96, (byte) 62, (byte) 11, 
            (byte) -56, (byte) 122, (byte) 56, (byte) 10, (byte) 17, (byte) -121, (byte) 20, (byte) -97, 
            (byte) -1, (byte) -69, (byte) -117, (byte) -58, (byte) 10, (byte) 16, (byte) 51, (byte) 20, 
            (byte) -104, (byte) 58, (byte) 24, (byte) -38, (byte) -31, (byte) -119, (byte) -59, (byte) -12, 
            (byte) -81, (byte) -46, (byte) -37, (byte) 28, (byte) 28, (byte) 3, (byte) 54, (byte) -1, 
            (byte) 112, (byte) 26, (byte) -78, (byte) 88, (byte) 62, (byte) 21, (byte) -88, (byte) -95, 
            (byte) -117, (byte) 97, (byte) -29, (byte) 110, (byte) 105, (byte) 119, (byte) -116, (byte) -53, 
            (byte) -70, (byte) 14, (byte) -88, (byte) 103, (byte) -61, (byte) 108, (byte) -92, (byte) 15, 
            (byte) -52, (byte) -121, (byte) -71, (byte) -4, (byte) -105, (byte) -32, (byte) -56, (byte) -52, 
            (byte) 2, (byte) -70, (byte) 54, (byte) -32, (byte) 19, (byte) -12, (byte) -22, (byte) 102
        };

        // When the checksum fails or UTF-8 decoding throws, `byteData` is the empty string and
        // `initIntData` then yields zero ints.
        byteData = decodeString(ad);
    }

    /**
     * Unpacks byteData into ints, four chars per value.
     */
    private static void initIntData() {

        String s = byteData;
        // Leftover chars beyond a multiple of four are ignored; for example, a length of 10 gives
        // 2 values.
        int l = s.length() / 4;
        intData = new int[l];

        for (int i = 0; i < l; i++) {
            // The four chars are packed high to low by shifting 24, 16 and 8 bits, with no
            // masking. For example, chars 0, 0, 1, 2 give 258. A char above 255 would spill into
            // the neighbouring byte's bits.
            intData[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] ad) {

        // The final two bytes are the checksum, so only the first `length - 2` bytes are decoded.
        int k = ad.length - 2;
        byte[] bf = new byte[k];
        byte[] key = {
        };

        for (int i = 0; i < k; i++) {
            // ((byte ^ (i*13)) ^ key[(i*7+3) & 15]) - key[i & 15]
            bf[i] = (byte) (((ad[i] & 255 ^ ((i * 13) & 255)) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
        }

        // A base-31 rolling sum kept to 16 bits; for example, bytes 1, 2 give 1, then 1*31+2 = 33.
        int checksum = 0;
        for (int i = 0; i < k; i++) {
            checksum = (checksum * 31 + (bf[i] & 255)) & 65535;
        }

        // the last two bytes hold the expected checksum
        if (checksum != (((ad[k] & 255) << 8) | (ad[k + 1] & 255))) {
            return "";
        }

        try {
            // A decoding exception is treated the same as a checksum mismatch: both return the
            // empty string.
            return new String(bf, 0, k, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static int defaultAnchor;
}
