/*
 * Builds, once at class load, a jagged transition table and a lookup array from a pool of ints
 * decoded out of the embedded byte array. The static initializer runs initEncoded, which passes
 * the bytes through decodeText, and then initNumbers, which packs the resulting string into ints.
 * Only after both have run may the block read numericPool. It copies pool entries 0 to 7 into
 * public fields, and every array length, row index, column index and stored value after that is
 * also a pool entry. So the shape and contents of both arrays are set by the embedded bytes.
 */
package game16;

public final class StateTable {

    public static int tableSize;
    public static int stateCount;
    public static int startState;
    public static int rowLimit;
    public static int colLimit;
    public static int wordSize;
    public static int symbolCount;
    public static int maxState;
    /**
     * Each row built for this table has length pool[9], and only four columns are written:
     * pool[8], pool[10], pool[11] and pool[6]. Every other column stays 0, and any outer slot that
     * never receives a row stays null.
     */
    public static final int[][] transitionTable;

    private static String encodedPool;
    private static int[] numericPool;
    private static int opGuard;

    static {
        // initNumbers dereferences encodedPool and the lines below dereference numericPool, so
        // running these steps in any other order meets a null.
        initEncoded();
        initNumbers();
        // Several public fields share values with the build below: tableSize (pool[0]) is the
        // outer length of both arrays, symbolCount (pool[6]) serves as a column and a row index,
        // and maxState (pool[7]) is a row index.
        tableSize = numericPool[0];
        stateCount = numericPool[1];
        startState = numericPool[2];
        rowLimit = numericPool[3];
        colLimit = numericPool[4];
        wordSize = numericPool[5];
        symbolCount = numericPool[6];
        maxState = numericPool[7];
        // All table sizes and indices come from the decoded number pool
        int[][] table = new int[numericPool[0]][];
        // The rows at pool[8] and, a few lines down, pool[11] are only allocated, so all their
        // columns read 0 unless a later step stores another row under the same index.
        table[numericPool[8]] = new int[numericPool[9]];
        // Each group from here builds one row: rowIndex picks the outer slot, a fresh array of
        // length pool[9] is filled at the four columns, and the row is stored. Any index at or
        // beyond its array's length throws during class initialization, which surfaces as
        // ExceptionInInitializerError.
        int rowIndex = numericPool[10];
        int[] row = new int[numericPool[9]];
        // This row sends all four columns back to pool[10], its own index, so a walk that reaches
        // it stays there.
        row[numericPool[8]] = numericPool[10];
        row[numericPool[10]] = numericPool[10];
        row[numericPool[11]] = numericPool[10];
        row[numericPool[6]] = numericPool[10];
        table[rowIndex] = row;
        table[numericPool[11]] = new int[numericPool[9]];
        rowIndex = numericPool[6];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[11];
        row[numericPool[10]] = numericPool[11];
        row[numericPool[11]] = numericPool[11];
        row[numericPool[6]] = numericPool[11];
        table[rowIndex] = row;
        rowIndex = numericPool[9];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[6];
        row[numericPool[10]] = numericPool[6];
        row[numericPool[11]] = numericPool[6];
        row[numericPool[6]] = numericPool[6];
        table[rowIndex] = row;
        rowIndex = numericPool[12];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[9];
        row[numericPool[10]] = numericPool[13];
        row[numericPool[11]] = numericPool[13];
        row[numericPool[6]] = numericPool[9];
        table[rowIndex] = row;
        rowIndex = numericPool[7];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[12];
        row[numericPool[10]] = numericPool[12];
        row[numericPool[11]] = numericPool[12];
        row[numericPool[6]] = numericPool[13];
        table[rowIndex] = row;
        rowIndex = numericPool[14];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[7];
        row[numericPool[10]] = numericPool[7];
        row[numericPool[11]] = numericPool[7];
        row[numericPool[6]] = numericPool[12];
        table[rowIndex] = row;
        rowIndex = numericPool[15];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[14];
        row[numericPool[10]] = numericPool[14];
        row[numericPool[11]] = numericPool[13];
        row[numericPool[6]] = numericPool[13];
        table[rowIndex] = row;
        rowIndex = numericPool[16];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[15];
        row[numericPool[10]] = numericPool[15];
        row[numericPool[11]] = numericPool[15];
        row[numericPool[6]] = numericPool[14];
        table[rowIndex] = row;
        rowIndex = numericPool[17];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[16];
        row[numericPool[10]] = numericPool[13];
        row[numericPool[11]] = numericPool[13];
        row[numericPool[6]] = numericPool[15];
        table[rowIndex] = row;
        rowIndex = numericPool[18];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[17];
        row[numericPool[10]] = numericPool[13];
        row[numericPool[11]] = numericPool[13];
        row[numericPool[6]] = numericPool[16];
        table[rowIndex] = row;
        // Treating each stored value as the next row index, column pool[8] leads from here through
        // pool[18], pool[17], pool[16], pool[15], pool[14], pool[7], pool[12], pool[9] and
        // pool[6], ending at pool[11], the row allocated empty above.
        rowIndex = numericPool[19];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[18];
        row[numericPool[10]] = numericPool[13];
        row[numericPool[11]] = numericPool[13];
        row[numericPool[6]] = numericPool[13];
        table[rowIndex] = row;
        rowIndex = numericPool[20];
        row = new int[numericPool[9]];
        // This row keeps pool[20] on columns pool[8] and pool[10] and moves to pool[13] on the
        // other two. The rows at pool[21], pool[22] and pool[23] likewise keep their own index on
        // some columns and move to pool[13] on the rest.
        row[numericPool[8]] = numericPool[20];
        row[numericPool[10]] = numericPool[20];
        row[numericPool[11]] = numericPool[13];
        row[numericPool[6]] = numericPool[13];
        table[rowIndex] = row;
        rowIndex = numericPool[21];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[21];
        row[numericPool[10]] = numericPool[21];
        row[numericPool[11]] = numericPool[21];
        row[numericPool[6]] = numericPool[13];
        table[rowIndex] = row;
        rowIndex = numericPool[22];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[22];
        row[numericPool[10]] = numericPool[22];
        row[numericPool[11]] = numericPool[13];
        row[numericPool[6]] = numericPool[13];
        table[rowIndex] = row;
        rowIndex = numericPool[23];
        row = new int[numericPool[9]];
        row[numericPool[8]] = numericPool[23];
        row[numericPool[10]] = numericPool[23];
        row[numericPool[11]] = numericPool[23];
        row[numericPool[6]] = numericPool[13];
        table[rowIndex] = row;
        // The table is published only after every row is in place. The final field cannot be
        // reassigned, but row contents stay writable.
        transitionTable = table;
        // The lookup array has pool[0] slots, one per outer index of the table. Each row index set
        // above receives pool[8] or a value from pool[24] to pool[35], and any other slot stays 0.
        // Some rows share a value: pool[6] and pool[9] both give pool[27], pool[18] and pool[19]
        // give pool[32], and pool[12], pool[17] and pool[20] give pool[8].
        int[] map = new int[numericPool[0]];
        map[numericPool[8]] = numericPool[24];
        map[numericPool[10]] = numericPool[25];
        map[numericPool[11]] = numericPool[26];
        map[numericPool[6]] = numericPool[27];
        map[numericPool[9]] = numericPool[27];
        map[numericPool[12]] = numericPool[8];
        map[numericPool[7]] = numericPool[28];
        map[numericPool[14]] = numericPool[29];
        map[numericPool[15]] = numericPool[30];
        map[numericPool[16]] = numericPool[31];
        map[numericPool[17]] = numericPool[8];
        map[numericPool[18]] = numericPool[32];
        map[numericPool[19]] = numericPool[32];
        map[numericPool[20]] = numericPool[8];
        map[numericPool[21]] = numericPool[33];
        map[numericPool[22]] = numericPool[34];
        map[numericPool[23]] = numericPool[35];
        // A blank static final may be assigned by simple name in a static initializer placed above
        // its declaration, which is why this assignment compiles.
        stateMap = map;
    }

    public static final int[] stateMap;

    /**
     * Stores whatever decodeText returns for the embedded bytes so that initNumbers can read it.
     */
    private static void initEncoded() {
        if (opGuard != opGuard) {
        }
        byte[] bytes = {
                (byte) 0x28, (byte) 0x9A, (byte) 0xD8,
                (byte) 0x29, (byte) 0x31, (byte) 0x58, (byte) 0xB6,
                (byte) 0x15, (byte) 0x1C, (byte) 0xC9, (byte) 0x6B,
                (byte) 0xD6, (byte) 0x2C, (byte) 0xB0, (byte) 0x4E,
                (byte) 0xED, (byte) 0xF8, (byte) 0x4A, (byte) 0x28,
                (byte) 0x96, (byte) 0x01, (byte) 0x08, (byte) 0xE6,
                (byte) 0x09, (byte) 0x4C, (byte) 0xF9, (byte) 0xBB,
                (byte) 0x3D, (byte) 0xDC, (byte) 0x60, (byte) 0x7E,
                (byte) 0x52, (byte) 0x88, (byte) 0x3A, (byte) 0x78,
                (byte) 0xFA, (byte) 0xD1, (byte) 0xF8, (byte) 0x16,
                (byte) 0x85, (byte) 0x7C, (byte) 0xA9, (byte) 0xCB,
                (byte) 0x4F, (byte) 0x8C, (byte) 0x50, (byte) 0xAE,
                (byte) 0xAE, (byte) 0x58, (byte) 0xEA, (byte) 0x48,
                (byte) 0x95, (byte) 0xE4, (byte) 0x69, (byte) 0x85,
                (byte) 0x70, (byte) 0x6F, (byte) 0x18, (byte) 0xDC,
                (byte) 0xD9, (byte) 0xBC, (byte) 0x00, (byte) 0xDE,
                (byte) 0xF3, (byte) 0x68, (byte) 0xDA, (byte) 0x98,
                (byte) 0x62, (byte) 0x71, (byte) 0x98, (byte) 0x76,
                (byte) 0xDE, (byte) 0xDC, (byte) 0x09, (byte) 0x2B,
                (byte) 0xA4, (byte) 0x6C, (byte) 0xF0, (byte) 0x0E,
                (byte) 0xC7, (byte) 0x38, (byte) 0x8A, (byte) 0xE8,
                (byte) 0x3E, (byte) 0x41, (byte) 0x48, (byte) 0xA6,
                (byte) 0x22, (byte) 0x0C, (byte) 0x39, (byte) 0x7B,
                (byte) 0xC8, (byte) 0x1C, (byte) 0xA0, (byte) 0x3E,
                (byte) 0x0B, (byte) 0xC8, (byte) 0x7A, (byte) 0x38,
                (byte) 0x0A, (byte) 0x11, (byte) 0x87, (byte) 0x14,
                (byte) 0x9F, (byte) 0xFF, (byte) 0xBB, (byte) 0x8B,
                (byte) 0xC6, (byte) 0x0A, (byte) 0x10, (byte) 0x33,
                (byte) 0x14, (byte) 0x98, (byte) 0x3A, (byte) 0x18,
                (byte) 0xDA, (byte) 0xE1, (byte) 0x89, (byte) 0xC5,
                (byte) 0xF4, (byte) 0xAF, (byte) 0xD2, (byte) 0xDB,
                (byte) 0x1C, (byte) 0x1C, (byte) 0x03, (byte) 0x36,
                (byte) 0xFF, (byte) 0x70, (byte) 0x1A, (byte) 0xB2,
                (byte) 0x58, (byte) 0x3E, (byte) 0x15, (byte) 0xA8,
                (byte) 0xA1, (byte) 0x8B, (byte) 0x61, (byte) 0xE3,
                (byte) 0x6E, (byte) 0x69, (byte) 0x77, (byte) 0x8C,
                (byte) 0xCB, (byte) 0xBA, (byte) 0x0E, (byte) 0xA8,
                (byte) 0x67, (byte) 0xC3, (byte) 0x6C, (byte) 0xA4,
                (byte) 0x0F, (byte) 0xCC, (byte) 0x87, (byte) 0xB9,
                (byte) 0xFC, (byte) 0x97, (byte) 0xE0, (byte) 0xC8,
                (byte) 0xCC, (byte) 0x02, (byte) 0xBA, (byte) 0x36,
                (byte) 0xE0, (byte) 0x13, (byte) 0xF4, (byte) 0xEA,
                (byte) 0x66
        };
        encodedPool = decodeText(bytes);
    }

    /**
     * The first of each four characters lands in the highest byte: the characters 0, 0, 1, 2 give
     * (1 << 8) | 2 = 258. When the length is not a multiple of four, the last one to three
     * characters are ignored.
     */
    private static void initNumbers() {
        if (opGuard != opGuard) { }
        String s = encodedPool;
        int n = s.length() / 4;
        numericPool = new int[n];
        for (int i = 0; i < n; i++) {
            numericPool[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
                    (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeText(byte[] e) {
        if (opGuard != opGuard) { }
        byte[] k = {};
        // The last two input bytes are not text but a big-endian check value, so only the first L
        // bytes are decoded.
        int L = e.length - 2;
        byte[] d = new byte[L];
        for (int i = 0; i < L; i++) {
            d[i] = (byte) (((((e[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF)) & 0xFF);
        }
        // The check value is c = c * 31 + byte, kept to 16 bits. For decoded bytes 1 and 2, c
        // becomes 1 and then 31 + 2 = 33, so the two trailing bytes would have to be 0x00 and
        // 0x21.
        int c = 0;
        for (int i = 0; i < L; i++) c = (c * 31 + (d[i] & 0xFF)) & 0xFFFF;
        // A mismatch returns an empty string instead of the decoded bytes.
        if (c != (((e[L] & 0xFF) << 8) | (e[L + 1] & 0xFF))) return "";
        // Every Java platform must support UTF-8, so the catch only satisfies the checked
        // exception that this String constructor declares. Malformed sequences are replaced rather
        // than thrown.
        try { return new String(d, 0, L, "UTF-8"); } catch (Exception x) { return ""; }
    }
    /**
     * This field is not set anywhere in this class and starts at 0.
     */
    public static int drawMode;
}
