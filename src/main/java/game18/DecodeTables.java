/*
 * Builds a fixed set of integers during class initialization and publishes them as scalar fields
 * and two lookup tables. The first static block fills a 168-byte array and passes it to
 * decodeString, which undoes a per-position byte transform and checks a two-byte checksum.
 * unpackIntTable then groups the resulting chars four at a time into decodedInts. The second
 * static block reads decodedInts both as stored values and as indices to fill transitionTable rows
 * and mappingTable entries. Java runs static blocks in source order, so the decoding block must
 * stay above the block that reads decodedInts.
 */
package game18;

public final class DecodeTables {
    /**
     * Compared only with itself; for an int that test is false, so the empty if-blocks at the
     * start of each method never run.
     */
    private static int opaqueGuard;

    static {
        initEncodedBytes();
        unpackIntTable();
    }

    /**
     * These eight fields are copied from decodedInts[0] through decodedInts[7]; tableSize is also
     * the length of both tables.
     */
    public static int tableSize;
    public static int minValue;
    public static int startState;
    public static int stepA;
    public static int stepB;
    public static int limitL;
    /**
     * decodedInts[6] also serves as a row index and as one of the four column indices written in
     * each filled transitionTable row.
     */
    public static int zeroState;
    public static int lastState;

    /**
     * Outer length is decodedInts[0] and each allocated row has decodedInts[9] columns; an outer
     * slot the static block never assigns stays null, and decodedInts[13] is stored as a value but
     * never used as a row index.
     */
    public static final int[][] transitionTable;

    /**
     * Same length as transitionTable; slots the static block does not write stay 0.
     */
    public static final int[] mappingTable;

    private static String decodedString;
    /**
     * Its length is the decoded string's char count divided by four, rounded down.
     */
    private static int[] decodedInts;

    /**
     * The first 166 bytes are payload and the final two are the big-endian checksum that
     * decodeString compares against.
     */
    private static void initEncodedBytes() {
        if (opaqueGuard != opaqueGuard) {
        }
        // The 168 writes below fill it exactly; an extra write without resizing would throw
        // ArrayIndexOutOfBoundsException, and a missing one would leave a zero byte.
        byte[] b = new byte[168];
        // the index is advanced before each write, so it starts one below zero
        int i = -1;
        i = i + 1; b[i] = (byte) 40;
        i = i + 1; b[i] = (byte) -102;
        i = i + 1; b[i] = (byte) -40;
        i = i + 1; b[i] = (byte) 41;
        i = i + 1; b[i] = (byte) 49;
        i = i + 1; b[i] = (byte) 88;
        i = i + 1; b[i] = (byte) -74;
        i = i + 1; b[i] = (byte) 21;
        i = i + 1; b[i] = (byte) 28;
        i = i + 1; b[i] = (byte) -55;
        i = i + 1; b[i] = (byte) 107;
        i = i + 1; b[i] = (byte) -42;
        i = i + 1; b[i] = (byte) 44;
        i = i + 1; b[i] = (byte) -80;
        i = i + 1; b[i] = (byte) 78;
        i = i + 1; b[i] = (byte) -19;
        i = i + 1; b[i] = (byte) -8;
        i = i + 1; b[i] = (byte) 74;
        i = i + 1; b[i] = (byte) 40;
        i = i + 1; b[i] = (byte) -106;
        i = i + 1; b[i] = (byte) 1;
        i = i + 1; b[i] = (byte) 8;
        i = i + 1; b[i] = (byte) -26;
        i = i + 1; b[i] = (byte) 9;
        i = i + 1; b[i] = (byte) 76;
        i = i + 1; b[i] = (byte) -7;
        i = i + 1; b[i] = (byte) -69;
        i = i + 1; b[i] = (byte) 61;
        i = i + 1; b[i] = (byte) -36;
        i = i + 1; b[i] = (byte) 96;
        i = i + 1; b[i] = (byte) 126;
        i = i + 1; b[i] = (byte) 82;
        i = i + 1; b[i] = (byte) -120;
        i = i + 1; b[i] = (byte) 58;
        i = i + 1; b[i] = (byte) 120;
        i = i + 1; b[i] = (byte) -6;
        i = i + 1; b[i] = (byte) -47;
        i = i + 1; b[i] = (byte) -8;
        i = i + 1; b[i] = (byte) 22;
        i = i + 1; b[i] = (byte) -123;
        i = i + 1; b[i] = (byte) 124;
        i = i + 1; b[i] = (byte) -87;
        i = i + 1; b[i] = (byte) -53;
        i = i + 1; b[i] = (byte) 79;
        i = i + 1; b[i] = (byte) -116;
        i = i + 1; b[i] = (byte) 80;
        i = i + 1; b[i] = (byte) -82;
        i = i + 1; b[i] = (byte) -82;
        i = i + 1; b[i] = (byte) 88;
        i = i + 1; b[i] = (byte) -22;
        i = i + 1; b[i] = (byte) 72;
        i = i + 1; b[i] = (byte) -107;
        i = i + 1; b[i] = (byte) -28;
        i = i + 1; b[i] = (byte) 105;
        i = i + 1; b[i] = (byte) -123;
        i = i + 1; b[i] = (byte) 112;
        i = i + 1; b[i] = (byte) 111;
        i = i + 1; b[i] = (byte) 24;
        i = i + 1; b[i] = (byte) -36;
        i = i + 1; b[i] = (byte) -39;
        i = i + 1; b[i] = (byte) -68;
        i = i + 1; b[i] = (byte) 0;
        i = i + 1; b[i] = (byte) -34;
        i = i + 1; b[i] = (byte) -13;
        i = i + 1; b[i] = (byte) 104;
        i = i + 1; b[i] = (byte) -38;
        i = i + 1; b[i] = (byte) -104;
        i = i + 1; b[i] = (byte) 98;
        i = i + 1; b[i] = (byte) 113;
        i = i + 1; b[i] = (byte) -104;
        i = i + 1; b[i] = (byte) 118;
        i = i + 1; b[i] = (byte) -34;
        i = i + 1; b[i] = (byte) -36;
        i = i + 1; b[i] = (byte) 9;
        i = i + 1; b[i] = (byte) 43;
        i = i + 1; b[i] = (byte) -92;
        i = i + 1; b[i] = (byte) 108;
        i = i + 1; b[i] = (byte) -16;
        i = i + 1; b[i] = (byte) 14;
        i = i + 1; b[i] = (byte) -57;
        i = i + 1; b[i] = (byte) 56;
        i = i + 1; b[i] = (byte) -118;
        i = i + 1; b[i] = (byte) -24;
        i = i + 1; b[i] = (byte) 62;
        i = i + 1; b[i] = (byte) 65;
        i = i + 1; b[i] = (byte) 72;
        i = i + 1; b[i] = (byte) -90;
        i = i + 1; b[i] = (byte) 34;
        i = i + 1; b[i] = (byte) 12;
        i = i + 1; b[i] = (byte) 57;
        i = i + 1; b[i] = (byte) 123;
        i = i + 1; b[i] = (byte) -56;
        i = i + 1; b[i] = (byte) 28;
        i = i + 1; b[i] = (byte) -96;
        i = i + 1; b[i] = (byte) 62;
        i = i + 1; b[i] = (byte) 11;
        i = i + 1; b[i] = (byte) -56;
        i = i + 1; b[i] = (byte) 122;
        i = i + 1; b[i] = (byte) 56;
        i = i + 1; b[i] = (byte) 10;
        i = i + 1; b[i] = (byte) 17;
        i = i + 1; b[i] = (byte) -121;
        i = i + 1; b[i] = (byte) 20;
        i = i + 1; b[i] = (byte) -97;
        i = i + 1; b[i] = (byte) -1;
        i = i + 1; b[i] = (byte) -69;
        i = i + 1; b[i] = (byte) -117;
        i = i + 1; b[i] = (byte) -58;
        i = i + 1; b[i] = (byte) 10;
        i = i + 1; b[i] = (byte) 16;
        i = i + 1; b[i] = (byte) 51;
        i = i + 1; b[i] = (byte) 20;
        i = i + 1; b[i] = (byte) -104;
        i = i + 1; b[i] = (byte) 58;
        i = i + 1; b[i] = (byte) 24;
        i = i + 1; b[i] = (byte) -38;
        i = i + 1; b[i] = (byte) -31;
        i = i + 1; b[i] = (byte) -119;
        i = i + 1; b[i] = (byte) -59;
        i = i + 1; b[i] = (byte) -12;
        i = i + 1; b[i] = (byte) -81;
        i = i + 1; b[i] = (byte) -46;
        i = i + 1; b[i] = (byte) -37;
        i = i + 1; b[i] = (byte) 28;
        i = i + 1; b[i] = (byte) 28;
        i = i + 1; b[i] = (byte) 3;
        i = i + 1; b[i] = (byte) 54;
        i = i + 1; b[i] = (byte) -1;
        i = i + 1; b[i] = (byte) 112;
        i = i + 1; b[i] = (byte) 26;
        i = i + 1; b[i] = (byte) -78;
        i = i + 1; b[i] = (byte) 88;
        i = i + 1; b[i] = (byte) 62;
        i = i + 1; b[i] = (byte) 21;
        i = i + 1; b[i] = (byte) -88;
        i = i + 1; b[i] = (byte) -95;
        i = i + 1; b[i] = (byte) -117;
        i = i + 1; b[i] = (byte) 97;
        i = i + 1; b[i] = (byte) -29;
        i = i + 1; b[i] = (byte) 110;
        i = i + 1; b[i] = (byte) 105;
        i = i + 1; b[i] = (byte) 119;
        i = i + 1; b[i] = (byte) -116;
        i = i + 1; b[i] = (byte) -53;
        i = i + 1; b[i] = (byte) -70;
        i = i + 1; b[i] = (byte) 14;
        i = i + 1; b[i] = (byte) -88;
        i = i + 1; b[i] = (byte) 103;
        i = i + 1; b[i] = (byte) -61;
        i = i + 1; b[i] = (byte) 108;
        i = i + 1; b[i] = (byte) -92;
        i = i + 1; b[i] = (byte) 15;
        i = i + 1; b[i] = (byte) -52;
        i = i + 1; b[i] = (byte) -121;
        i = i + 1; b[i] = (byte) -71;
        i = i + 1; b[i] = (byte) -4;
        i = i + 1; b[i] = (byte) -105;
        i = i + 1; b[i] = (byte) -32;
        i = i + 1; b[i] = (byte) -56;
        i = i + 1; b[i] = (byte) -52;
        i = i + 1; b[i] = (byte) 2;
        i = i + 1; b[i] = (byte) -70;
        i = i + 1; b[i] = (byte) 54;
        i = i + 1; b[i] = (byte) -32;
        i = i + 1; b[i] = (byte) 19;
        i = i + 1; b[i] = (byte) -12;
        i = i + 1; b[i] = (byte) -22;
        i = i + 1; b[i] = (byte) 102;
        // Kept in a field because unpackIntTable runs as a separate step of the same static block.
        decodedString = decodeString(b);
    }

    /**
     * Packs four consecutive chars into one int, first char in the top byte. A char above 255
     * would overlap the next char's bits after shifting, so each is expected to be in 0..255;
     * chars after the last full group of four are dropped.
     */
    private static void unpackIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = decodedString;
        int n = s.length() / 4;
        decodedInts = new int[n];
        for (int i = 0; i < n; i++) {
            // Example: chars with values 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            decodedInts[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    /**
     * Treats all but the last two bytes as payload, undoes an index-dependent XOR and subtraction
     * on each byte, hashes the result, and returns it as UTF-8 text only when the hash equals the
     * stored checksum; otherwise it returns an empty string.
     */
    private static String decodeString(byte[] src) {
        if (opaqueGuard != opaqueGuard) {
        }
        int payloadLen = src.length - 2;
        byte[] dec = new byte[payloadLen];
        byte[] key = new byte[0];

        for (int i = 0; i < payloadLen; i++) {
            int a = src[i] & 0xFF;
            // The position term wraps at 256: for i = 20, 20 * 13 = 260 and 260 & 0xFF = 4.
            int b = (i * 13) & 0xFF;
            int c = key[(i * 7 + 3) & 15] & 0xFF;
            int d = (a ^ b ^ c) & 0xFF;
            int e = key[i & 15] & 0xFF;
            // Masking makes the subtraction wrap: d = 3 and e = 5 give -2 & 0xFF = 254.
            int f = (d - e) & 0xFF;
            dec[i] = (byte) f;
        }

        int sum = 0;
        for (int j = 0; j < payloadLen; j++) {
            int v = dec[j] & 0xFF;
            // Rolling hash kept to 16 bits; payload bytes 1, 2 give 1, then 1 * 31 + 2 = 33.
            sum = (sum * 31 + v) & 0xFFFF;
        }

        int hi = src[payloadLen] & 0xFF;
        int lo = src[payloadLen + 1] & 0xFF;
        // Stored high byte first: hi = 1, lo = 2 gives 258.
        int chk = (hi << 8) | lo;
        if (sum != chk) {
            // A mismatch makes unpackIntTable build a zero-length decodedInts, so the reads in the
            // second static block throw during class initialization.
            return "";
        }

        try {
            // Multi-byte UTF-8 sequences yield fewer chars than bytes, which changes how many ints
            // unpackIntTable produces.
            return new String(dec, 0, payloadLen, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    static {
        // Runs after the first static block, so decodedInts is filled; every index taken from it
        // must be below decodedInts[0] for the outer arrays and below decodedInts[9] for rows.
        tableSize = decodedInts[0];
        minValue = decodedInts[1];
        startState = decodedInts[2];
        stepA = decodedInts[3];
        stepB = decodedInts[4];
        limitL = decodedInts[5];
        zeroState = decodedInts[6];
        lastState = decodedInts[7];
        int[][] t = new int[decodedInts[0]][];
        // This row is allocated but never written, so all its columns stay 0; the row at
        // decodedInts[11] is handled the same way.
        t[decodedInts[8]] = new int[decodedInts[9]];
        // Each filled row writes only columns decodedInts[8], [10], [11] and [6]; any other column
        // stays 0.
        int[] row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[10]; row[decodedInts[10]] = decodedInts[10]; row[decodedInts[11]] = decodedInts[10]; row[decodedInts[6]] = decodedInts[10];
        // A new array is allocated before each fill, so no two slots share a row; reusing one
        // array would let later writes change earlier rows.
        t[decodedInts[10]] = row;
        t[decodedInts[11]] = new int[decodedInts[9]];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[11]; row[decodedInts[10]] = decodedInts[11]; row[decodedInts[11]] = decodedInts[11]; row[decodedInts[6]] = decodedInts[11];
        t[decodedInts[6]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[6]; row[decodedInts[10]] = decodedInts[6]; row[decodedInts[11]] = decodedInts[6]; row[decodedInts[6]] = decodedInts[6];
        t[decodedInts[9]] = row;
        row = new int[decodedInts[9]];
        // decodedInts[13] has no row of its own, so indexing transitionTable with it yields null.
        row[decodedInts[8]] = decodedInts[9]; row[decodedInts[10]] = decodedInts[13]; row[decodedInts[11]] = decodedInts[13]; row[decodedInts[6]] = decodedInts[9];
        t[decodedInts[12]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[12]; row[decodedInts[10]] = decodedInts[12]; row[decodedInts[11]] = decodedInts[12]; row[decodedInts[6]] = decodedInts[13];
        t[decodedInts[7]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[7]; row[decodedInts[10]] = decodedInts[7]; row[decodedInts[11]] = decodedInts[7]; row[decodedInts[6]] = decodedInts[12];
        t[decodedInts[14]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[14]; row[decodedInts[10]] = decodedInts[14]; row[decodedInts[11]] = decodedInts[13]; row[decodedInts[6]] = decodedInts[13];
        t[decodedInts[15]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[15]; row[decodedInts[10]] = decodedInts[15]; row[decodedInts[11]] = decodedInts[15]; row[decodedInts[6]] = decodedInts[14];
        t[decodedInts[16]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[16]; row[decodedInts[10]] = decodedInts[13]; row[decodedInts[11]] = decodedInts[13]; row[decodedInts[6]] = decodedInts[15];
        t[decodedInts[17]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[17]; row[decodedInts[10]] = decodedInts[13]; row[decodedInts[11]] = decodedInts[13]; row[decodedInts[6]] = decodedInts[16];
        t[decodedInts[18]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[18]; row[decodedInts[10]] = decodedInts[13]; row[decodedInts[11]] = decodedInts[13]; row[decodedInts[6]] = decodedInts[13];
        t[decodedInts[19]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[20]; row[decodedInts[10]] = decodedInts[20]; row[decodedInts[11]] = decodedInts[13]; row[decodedInts[6]] = decodedInts[13];
        t[decodedInts[20]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[21]; row[decodedInts[10]] = decodedInts[21]; row[decodedInts[11]] = decodedInts[21]; row[decodedInts[6]] = decodedInts[13];
        t[decodedInts[21]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[22]; row[decodedInts[10]] = decodedInts[22]; row[decodedInts[11]] = decodedInts[13]; row[decodedInts[6]] = decodedInts[13];
        t[decodedInts[22]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[23]; row[decodedInts[10]] = decodedInts[23]; row[decodedInts[11]] = decodedInts[23]; row[decodedInts[6]] = decodedInts[13];
        t[decodedInts[23]] = row;
        transitionTable = t;
        // Unwritten slots stay 0; several indices share a value: [6] and [9] get decodedInts[27],
        // [18] and [19] get [32], and [12], [17] and [20] get decodedInts[8].
        int[] m = new int[decodedInts[0]];
        m[decodedInts[8]] = decodedInts[24];
        m[decodedInts[10]] = decodedInts[25];
        m[decodedInts[11]] = decodedInts[26];
        m[decodedInts[6]] = decodedInts[27];
        m[decodedInts[9]] = decodedInts[27];
        m[decodedInts[12]] = decodedInts[8];
        m[decodedInts[7]] = decodedInts[28];
        m[decodedInts[14]] = decodedInts[29];
        m[decodedInts[15]] = decodedInts[30];
        m[decodedInts[16]] = decodedInts[31];
        m[decodedInts[17]] = decodedInts[8];
        m[decodedInts[18]] = decodedInts[32];
        m[decodedInts[19]] = decodedInts[32];
        m[decodedInts[20]] = decodedInts[8];
        m[decodedInts[21]] = decodedInts[33];
        m[decodedInts[22]] = decodedInts[34];
        m[decodedInts[23]] = decodedInts[35];
        mappingTable = m;
    }
}
