/*
 * Builds two static tables from a number list embedded as scrambled bytes. On class load,
 * initEncodedString unscrambles and checksum-checks the payload into encodedString. decodeInts
 * then packs that string into decodedInts. The static block reads every size, row index, column
 * index and cell value from decodedInts. The three steps must run in that order because each one
 * reads the static field the previous one wrote.
 */
package unnamed;

public final class CipherTables {
    private static String encodedString;
    private static int opaqueValue;
    /**
     * Filled by decodeInts and read by the static block, so the shape and contents of both tables
     * change whenever the payload changes.
     */
    private static int[] decodedInts;
    /**
     * Public and writable; set from decodedInts[3] during class loading, like the other seven size
     * fields, but nothing stops later writes.
     */
    public static int sizeA;
    public static int sizeB;
    public static int sizeC;
    public static int sizeD;
    public static int sizeE;
    public static int sizeF;
    public static int sizeG;
    public static int sizeH;
    /**
     * The reference is final but rows and cells stay writable; it has decodedInts[0] rows, and any
     * row index the static block never names remains null.
     */
    public static final int[][] transitionTable;
    /**
     * Same length as transitionTable, since both use decodedInts[0], so any valid row index is
     * valid here; unassigned slots keep the default 0.
     */
    public static final int[] lookupTable;

    static {
        // decodeInts reads encodedString and the table building reads decodedInts, so these two
        // calls must come first and in this order.
        initEncodedString();
        decodeInts();
        // The size fields take the first eight decoded values in a fixed, non-sequential mapping;
        // decodedInts[6] is also a row and column index and decodedInts[7] a row index, so sizeG
        // and sizeH share those values.
        sizeE = decodedInts[0];
        sizeC = decodedInts[1];
        sizeD = decodedInts[2];
        sizeA = decodedInts[3];
        sizeB = decodedInts[4];
        sizeF = decodedInts[5];
        sizeG = decodedInts[6];
        sizeH = decodedInts[7];
        // The row count equals sizeE; rows are attached one at a time below, reusing the rowIndex
        // and row locals.
        int[][] table = new int[decodedInts[0]][];
        // Rows for decodedInts[8] and decodedInts[11] stay all zero; other rows get cells only at
        // columns decodedInts[8], [10], [11] and [6], the rest of each decodedInts[9]-long row
        // staying 0, and a repeated row index replaces the earlier row.
        table[decodedInts[8]] = new int[decodedInts[9]];
        int rowIndex = decodedInts[10];
        int[] row = new int[decodedInts[9]];
        // Every written column of this row holds decodedInts[10], the same value as its own row
        // index, so the row points back to itself.
        row[decodedInts[8]] = decodedInts[10];
        row[decodedInts[10]] = decodedInts[10];
        row[decodedInts[11]] = decodedInts[10];
        row[decodedInts[6]] = decodedInts[10];
        table[rowIndex] = row;
        table[decodedInts[11]] = new int[decodedInts[9]];
        rowIndex = decodedInts[6];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[11];
        row[decodedInts[10]] = decodedInts[11];
        row[decodedInts[11]] = decodedInts[11];
        row[decodedInts[6]] = decodedInts[11];
        table[rowIndex] = row;
        rowIndex = decodedInts[9];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[6];
        row[decodedInts[10]] = decodedInts[6];
        row[decodedInts[11]] = decodedInts[6];
        row[decodedInts[6]] = decodedInts[6];
        table[rowIndex] = row;
        rowIndex = decodedInts[12];
        row = new int[decodedInts[9]];
        // Rows can mix targets: columns decodedInts[8] and [6] lead to decodedInts[9], while the
        // other two lead to decodedInts[13], a value many later rows also use.
        row[decodedInts[8]] = decodedInts[9];
        row[decodedInts[10]] = decodedInts[13];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[9];
        table[rowIndex] = row;
        rowIndex = decodedInts[7];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[12];
        row[decodedInts[10]] = decodedInts[12];
        row[decodedInts[11]] = decodedInts[12];
        row[decodedInts[6]] = decodedInts[13];
        table[rowIndex] = row;
        rowIndex = decodedInts[14];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[7];
        row[decodedInts[10]] = decodedInts[7];
        row[decodedInts[11]] = decodedInts[7];
        row[decodedInts[6]] = decodedInts[12];
        table[rowIndex] = row;
        rowIndex = decodedInts[15];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[14];
        row[decodedInts[10]] = decodedInts[14];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[13];
        table[rowIndex] = row;
        rowIndex = decodedInts[16];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[15];
        row[decodedInts[10]] = decodedInts[15];
        row[decodedInts[11]] = decodedInts[15];
        row[decodedInts[6]] = decodedInts[14];
        table[rowIndex] = row;
        rowIndex = decodedInts[17];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[16];
        row[decodedInts[10]] = decodedInts[13];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[15];
        table[rowIndex] = row;
        rowIndex = decodedInts[18];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[17];
        row[decodedInts[10]] = decodedInts[13];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[16];
        table[rowIndex] = row;
        rowIndex = decodedInts[19];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[18];
        row[decodedInts[10]] = decodedInts[13];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[13];
        table[rowIndex] = row;
        rowIndex = decodedInts[20];
        row = new int[decodedInts[9]];
        // This row and the next three send some columns back to their own row index and the rest
        // to decodedInts[13].
        row[decodedInts[8]] = decodedInts[20];
        row[decodedInts[10]] = decodedInts[20];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[13];
        table[rowIndex] = row;
        rowIndex = decodedInts[21];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[21];
        row[decodedInts[10]] = decodedInts[21];
        row[decodedInts[11]] = decodedInts[21];
        row[decodedInts[6]] = decodedInts[13];
        table[rowIndex] = row;
        rowIndex = decodedInts[22];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[22];
        row[decodedInts[10]] = decodedInts[22];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[13];
        table[rowIndex] = row;
        rowIndex = decodedInts[23];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[23];
        row[decodedInts[10]] = decodedInts[23];
        row[decodedInts[11]] = decodedInts[23];
        row[decodedInts[6]] = decodedInts[13];
        table[rowIndex] = row;
        transitionTable = table;
        // Seventeen assignments at the same indices used as row indices above; slots can share a
        // value, e.g. decodedInts[6] and [9] both get decodedInts[27].
        int[] lookup = new int[decodedInts[0]];
        lookup[decodedInts[8]] = decodedInts[24];
        lookup[decodedInts[10]] = decodedInts[25];
        lookup[decodedInts[11]] = decodedInts[26];
        lookup[decodedInts[6]] = decodedInts[27];
        lookup[decodedInts[9]] = decodedInts[27];
        lookup[decodedInts[12]] = decodedInts[8];
        lookup[decodedInts[7]] = decodedInts[28];
        lookup[decodedInts[14]] = decodedInts[29];
        lookup[decodedInts[15]] = decodedInts[30];
        lookup[decodedInts[16]] = decodedInts[31];
        lookup[decodedInts[17]] = decodedInts[8];
        lookup[decodedInts[18]] = decodedInts[32];
        lookup[decodedInts[19]] = decodedInts[32];
        lookup[decodedInts[20]] = decodedInts[8];
        lookup[decodedInts[21]] = decodedInts[33];
        lookup[decodedInts[22]] = decodedInts[34];
        lookup[decodedInts[23]] = decodedInts[35];
        lookupTable = lookup;
    }

    /**
     * Fills a 168-byte array and hands it to decodeString, which treats the final two bytes as a
     * checksum over the first 166; the text goes to encodedString for decodeInts.
     */
    private static void initEncodedString() {
        if (opaqueValue != opaqueValue) {
        }
        byte[] data = new byte[168];
        data[0] = 40;
        data[1] = -102;
        data[2] = -40;
        data[3] = 41;
        data[4] = 49;
        data[5] = 88;
        data[6] = -74;
        data[7] = 21;
        data[8] = 28;
        data[9] = -55;
        data[10] = 107;
        data[11] = -42;
        data[12] = 44;
        data[13] = -80;
        data[14] = 78;
        data[15] = -19;
        data[16] = -8;
        data[17] = 74;
        data[18] = 40;
        data[19] = -106;
        data[20] = 1;
        data[21] = 8;
        data[22] = -26;
        data[23] = 9;
        data[24] = 76;
        data[25] = -7;
        data[26] = -69;
        data[27] = 61;
        data[28] = -36;
        data[29] = 96;
        data[30] = 126;
        data[31] = 82;
        data[32] = -120;
        data[33] = 58;
        data[34] = 120;
        data[35] = -6;
        data[36] = -47;
        data[37] = -8;
        data[38] = 22;
        data[39] = -123;
        data[40] = 124;
        data[41] = -87;
        data[42] = -53;
        data[43] = 79;
        data[44] = -116;
        data[45] = 80;
        data[46] = -82;
        data[47] = -82;
        data[48] = 88;
        data[49] = -22;
        data[50] = 72;
        data[51] = -107;
        data[52] = -28;
        data[53] = 105;
        data[54] = -123;
        data[55] = 112;
        data[56] = 111;
        data[57] = 24;
        data[58] = -36;
        data[59] = -39;
        data[60] = -68;
        // Index 61 is never assigned, so it keeps Java's default byte 0 and still takes part in
        // decoding and the checksum.
        data[62] = -34;
        data[63] = -13;
        data[64] = 104;
        data[65] = -38;
        data[66] = -104;
        data[67] = 98;
        data[68] = 113;
        data[69] = -104;
        data[70] = 118;
        data[71] = -34;
        data[72] = -36;
        data[73] = 9;
        data[74] = 43;
        data[75] = -92;
        data[76] = 108;
        data[77] = -16;
        data[78] = 14;
        data[79] = -57;
        data[80] = 56;
        data[81] = -118;
        data[82] = -24;
        data[83] = 62;
        data[84] = 65;
        data[85] = 72;
        data[86] = -90;
        data[87] = 34;
        data[88] = 12;
        data[89] = 57;
        data[90] = 123;
        data[91] = -56;
        data[92] = 28;
        data[93] = -96;
        data[94] = 62;
        data[95] = 11;
        data[96] = -56;
        data[97] = 122;
        data[98] = 56;
        data[99] = 10;
        data[100] = 17;
        data[101] = -121;
        data[102] = 20;
        data[103] = -97;
        data[104] = -1;
        data[105] = -69;
        data[106] = -117;
        data[107] = -58;
        data[108] = 10;
        data[109] = 16;
        data[110] = 51;
        data[111] = 20;
        data[112] = -104;
        data[113] = 58;
        data[114] = 24;
        data[115] = -38;
        data[116] = -31;
        data[117] = -119;
        data[118] = -59;
        data[119] = -12;
        data[120] = -81;
        data[121] = -46;
        data[122] = -37;
        data[123] = 28;
        data[124] = 28;
        data[125] = 3;
        data[126] = 54;
        data[127] = -1;
        data[128] = 112;
        data[129] = 26;
        data[130] = -78;
        data[131] = 88;
        data[132] = 62;
        data[133] = 21;
        data[134] = -88;
        data[135] = -95;
        data[136] = -117;
        data[137] = 97;
        data[138] = -29;
        data[139] = 110;
        data[140] = 105;
        data[141] = 119;
        data[142] = -116;
        data[143] = -53;
        data[144] = -70;
        data[145] = 14;
        data[146] = -88;
        data[147] = 103;
        data[148] = -61;
        data[149] = 108;
        data[150] = -92;
        data[151] = 15;
        data[152] = -52;
        data[153] = -121;
        data[154] = -71;
        data[155] = -4;
        data[156] = -105;
        data[157] = -32;
        data[158] = -56;
        data[159] = -52;
        data[160] = 2;
        data[161] = -70;
        data[162] = 54;
        data[163] = -32;
        data[164] = 19;
        data[165] = -12;
        data[166] = -22;
        data[167] = 102;
        CipherTables.encodedString = CipherTables.decodeString(data);
        return;
    }

    // Packs every four chars of the decoded string into one int.
    private static void decodeInts() {
        if (opaqueValue != opaqueValue) {
        }
        // Integer division drops trailing characters: a 10-char string yields 2 ints and ignores
        // its last two chars.
        int count = CipherTables.encodedString.length() / 4;
        CipherTables.decodedInts = new int[count];
        int index;
        for(index = 0; index < count; ++index) {
            // Chars combine big-endian, e.g. 0, 0, 1, 2 give (1 << 8) | 2 = 258; chars are 16-bit
            // and ORed unmasked, so one above 255 spills into neighbouring byte positions.
            CipherTables.decodedInts[index] = CipherTables.encodedString.charAt(index * 4) << 0x18 | CipherTables.encodedString.charAt((index * 4) + 1) << 16 | CipherTables.encodedString.charAt((index * 4) + 2) << 8 | CipherTables.encodedString.charAt((index * 4) + 3);
        }

        return;
    }

    // Unscrambles the payload; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opaqueValue != opaqueValue) {
        }
        // The last two bytes are not payload; they hold the expected checksum, high byte first.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        int index;
        for(index = 0; index < length; ++index) {
            // Each output byte is (index*13 XOR input byte XOR one key byte) minus a second key
            // byte, mod 256; the key positions are (index*7+3) & 15 and index & 15, so at index 2
            // they are 1 and 2 and the first term is 26.
            decoded[index] = ((byte)(((index * 13 & 255 ^ data[index] & 255 ^ key[(index * 7 + 3) & 15] & 255) - (key[index & 15] & 255)) & 255));
        }

        int checksum = 0;
        int position;
        for(position = 0; position < length; ++position) {
            // A 16-bit rolling hash: each step multiplies by 31, adds the unsigned byte and keeps
            // the low 16 bits, so bytes 1 then 2 give 1 then 33.
            checksum = 0xFFFF & checksum * 31 + (decoded[position] & 255);
        }

        // The trailing bytes are read big-endian, e.g. 0x00 then 0x21 reads as 33; any mismatch
        // discards the whole payload.
        if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }

        try {
            // Malformed UTF-8 sequences become replacement characters rather than errors.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e) {
            return "";
        }
    }
    public static int[] backgroundColors;
    public static int[][] layerIds;
}
