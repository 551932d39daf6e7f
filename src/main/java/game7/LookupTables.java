/*
 * Builds lookup data when the class loads. A static block decodes a 168-byte embedded array into
 * text, packs each four characters into one int and copies eight of those ints into public
 * statics. Two field initialisers then build a jagged two-dimensional table and a one-dimensional
 * table, whose explicit indices and values are all unpacked ints. Java runs static initialisers in
 * source order, and both builders read rowCount and packedInts, which the block above them sets.
 * Nothing changes after loading unless a caller writes to the public fields or to the tables'
 * arrays.
 */
package game7;

public final class LookupTables {

    // region OBFUSCATED STRINGS

    private static String encodedText;
    /**
     * Filled once by unpackIntArray; the static block and both builders index it directly.
     */
    private static int[] packedInts;

    private static int guardValue;

    /**
     * The last two bytes of data are a big-endian 16-bit checksum and the rest is payload. Each
     * payload byte i is XORed with (i*13)&0xFF and the key byte at (i*7+3)&15, then the key byte
     * at i&15 is subtracted from it. The checksum, h = h*31 + byte kept to 16 bits, is computed
     * over the decoded bytes. A mismatch and a charset failure both return the empty string, so
     * callers can't tell them apart.
     */
    private static String decodeText(byte[] data) {
        if (guardValue != guardValue) {
        }
        // For the 168-byte array below, len is 166 and the checksum sits in data[166] and
        // data[167].
        int len = data.length - 2;
        byte[] key = {};
        byte[] buf = new byte[len];
        for (int i = 0; i < len; i++) {
            int dataByte = data[i] & 0xFF;
            // Example: at i = 20, 20*13 = 260, and the mask reduces it to 4.
            int indexMix = (i * 13) & 0xFF;
            // Both key indices are masked with 15; at i = 3, (3*7+3)&15 = 24&15 = 8, while i&15 =
            // 3.
            int keyMix = key[(i * 7 + 3) & 15] & 0xFF;
            int keyOffset = key[i & 15] & 0xFF;
            // The subtraction can go negative, e.g. 5 - 9 = -4, and the byte cast wraps that to
            // 0xFC.
            buf[i] = (byte)((dataByte ^ indexMix ^ keyMix) - keyOffset);
        }
        int h = 0;
        for (int j = 0; j < len; j++) {
            // Example: bytes 65 then 66 give h = 65, then 65*31+66 = 2081; the mask keeps h within
            // the two checksum bytes.
            h = (h * 31 + (buf[j] & 0xFF)) & 0xFFFF;
        }
        // data[len] is the high byte and data[len+1] the low byte, so 0x08 followed by 0x21 means
        // 2081.
        boolean ok = h == (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF));
        if (!ok) {
            return "";
        }
        try {
            // The charset-by-name constructor declares the checked UnsupportedEncodingException,
            // which the catch turns into the empty string.
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedText(){
        if (guardValue != guardValue) {

        }

        // A new byte array starts all zero and each line below sets one element; index 61 has no
        // line, so it stays zero.
        byte[] data = new byte[168];

        data[0] = 0x28;
        data[1] = (byte)0x9a;
        data[2] = (byte)0xd8;
        data[3] = 0x29;
        data[4] = 0x31;
        data[5] = 0x58;
        data[6] = (byte)0xb6;
        data[7] = 0x15;
        data[8] = 0x1c;
        data[9] = (byte)0xc9;
        data[10] = 0x6b;
        data[11] = (byte)0xd6;
        data[12] = 0x2c;
        data[13] = (byte)0xb0;
        data[14] = 0x4e;
        data[15] = (byte)0xed;
        data[16] = (byte)0xf8;
        data[17] = 0x4a;
        data[18] = 0x28;
        data[19] = (byte)0x96;
        data[20] = 0x01;
        data[21] = 0x08;
        data[22] = (byte)0xe6;
        data[23] = 0x09;
        data[24] = 0x4c;
        data[25] = (byte)0xf9;
        data[26] = (byte)0xbb;
        data[27] = 0x3d;
        data[28] = (byte)0xdc;
        data[29] = 0x60;
        data[30] = 0x7e;
        data[31] = 0x52;
        data[32] = (byte)0x88;
        data[33] = 0x3a;
        data[34] = 0x78;
        data[35] = (byte)0xfa;
        data[36] = (byte)0xd1;
        data[37] = (byte)0xf8;
        data[38] = 0x16;
        data[39] = (byte)0x85;
        data[40] = 0x7c;
        data[41] = (byte)0xa9;
        data[42] = (byte)0xcb;
        data[43] = 0x4f;
        data[44] = (byte)0x8c;
        data[45] = 0x50;
        data[46] = (byte)0xae;
        data[47] = (byte)0xae;
        data[48] = 0x58;
        data[49] = (byte)0xea;
        data[50] = 0x48;
        data[51] = (byte)0x95;
        data[52] = (byte)0xe4;
        data[53] = 0x69;
        data[54] = (byte)0x85;
        data[55] = 0x70;
        data[56] = 0x6f;
        data[57] = 0x18;
        data[58] = (byte)0xdc;
        data[59] = (byte)0xd9;
        data[60] = (byte)0xbc;
        data[62] = (byte)0xde;
        data[63] = (byte)0xf3;
        data[64] = 0x68;
        data[65] = (byte)0xda;
        data[66] = (byte)0x98;
        data[67] = 0x62;
        data[68] = 0x71;
        data[69] = (byte)0x98;
        data[70] = 0x76;
        data[71] = (byte)0xde;
        data[72] = (byte)0xdc;
        data[73] = 0x09;
        data[74] = 0x2b;
        data[75] = (byte)0xa4;
        data[76] = 0x6c;
        data[77] = (byte)0xf0;
        data[78] = 0x0e;
        data[79] = (byte)0xc7;
        data[80] = 0x38;
        data[81] = (byte)0x8a;
        data[82] = (byte)0xe8;
        data[83] = 0x3e;
        data[84] = 0x41;
        data[85] = 0x48;
        data[86] = (byte)0xa6;
        data[87] = 0x22;
        data[88] = 0x0c;
        data[89] = 0x39;
        data[90] = 0x7b;
        data[91] = (byte)0xc8;
        data[92] = 0x1c;
        data[93] = (byte)0xa0;
        data[94] = 0x3e;
        data[95] = 0x0b;
        data[96] = (byte)0xc8;
        data[97] = 0x7a;
        data[98] = 0x38;
        data[99] = 0x0a;
        data[100] = 0x11;
        data[101] = (byte)0x87;
        data[102] = 0x14;
        data[103] = (byte)0x9f;
        data[104] = (byte)0xff;
        data[105] = (byte)0xbb;
        data[106] = (byte)0x8b;
        data[107] = (byte)0xc6;
        data[108] = 0x0a;
        data[109] = 0x10;
        data[110] = 0x33;
        data[111] = 0x14;
        data[112] = (byte)0x98;
        data[113] = 0x3a;
        data[114] = 0x18;
        data[115] = (byte)0xda;
        data[116] = (byte)0xe1;
        data[117] = (byte)0x89;
        data[118] = (byte)0xc5;
        data[119] = (byte)0xf4;
        data[120] = (byte)0xaf;
        data[121] = (byte)0xd2;
        data[122] = (byte)0xdb;
        data[123] = 0x1c;
        data[124] = 0x1c;
        data[125] = 0x03;
        data[126] = 0x36;
        data[127] = (byte)0xff;
        data[128] = 0x70;
        data[129] = 0x1a;
        data[130] = (byte)0xb2;
        data[131] = 0x58;
        data[132] = 0x3e;
        data[133] = 0x15;
        data[134] = (byte)0xa8;
        data[135] = (byte)0xa1;
        data[136] = (byte)0x8b;
        data[137] = 0x61;
        data[138] = (byte)0xe3;
        data[139] = 0x6e;
        data[140] = 0x69;
        data[141] = 0x77;
        data[142] = (byte)0x8c;
        data[143] = (byte)0xcb;
        data[144] = (byte)0xba;
        data[145] = 0x0e;
        data[146] = (byte)0xa8;
        data[147] = 0x67;
        data[148] = (byte)0xc3;
        data[149] = 0x6c;
        data[150] = (byte)0xa4;
        data[151] = 0x0f;
        data[152] = (byte)0xcc;
        data[153] = (byte)0x87;
        data[154] = (byte)0xb9;
        data[155] = (byte)0xfc;
        data[156] = (byte)0x97;
        data[157] = (byte)0xe0;
        data[158] = (byte)0xc8;
        data[159] = (byte)0xcc;
        data[160] = 0x02;
        data[161] = (byte)0xba;
        data[162] = 0x36;
        data[163] = (byte)0xe0;
        data[164] = 0x13;
        data[165] = (byte)0xf4;
        data[166] = (byte)0xea;
        data[167] = 0x66;
        encodedText = decodeText(data);
    }

    private static void unpackIntArray() {
        if (guardValue != guardValue) {
        }

        String s = encodedText;
        // The first char goes into the top byte. Chars with codes 0, 0, 1, 2 give (1<<8)|2 = 258.
        int len = s.length() / 4;
        packedInts = new int[len];

        for (int i = 0; i < len; i++) {
            packedInts[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
        }
    }

    // endregion

    /** Each backdrop's colour and its layers' image numbers (hidden data, no values). */
    public static int[] backdropColors;
    public static int[][] backdropLayers;

    /**
     * These eight are mutable copies made once. The builders read packedInts directly, apart from
     * rowCount for lengths, so reassigning these later changes neither table.
     */
    public static int minIndex;            // packedInts[5]
    public static int maxState;            // packedInts[7]

    public static int rowCount;            // packedInts[0]
    public static int colCount;            // packedInts[1]
    public static int initialState;        // packedInts[2]
    public static int stateA;              // packedInts[3]
    public static int stateB;              // packedInts[4]
    public static int zeroState;           // packedInts[6]

    static {
        // This block must stay above transitionTable and outputTable. If it moved below them, the
        // builders would see rowCount 0 and packedInts null during class loading.
        initEncodedText();
        unpackIntArray();
        // If the checksum fails, encodedText is empty and packedInts has length 0. Reading index 0
        // then throws, and class initialisation fails.
        rowCount = packedInts[0];
        colCount = packedInts[1];
        initialState = packedInts[2];
        stateA = packedInts[3];
        stateB = packedInts[4];
        minIndex = packedInts[5];
        zeroState = packedInts[6];
        maxState = packedInts[7];
    }

    /**
     * final fixes only the reference; callers can still overwrite rows and entries.
     */
    public static final int[][] transitionTable = buildTransitionTable();

    /**
     * 由解码后的常量构建二维表。
     */
    private static int[][] buildTransitionTable() {
        // Only the outer array has rowCount slots, and each row is created separately below. Any
        // row index no line names stays null. Every index used must be below rowCount, and every
        // column below packedInts[9], or class loading fails.
        int[][] table = new int[rowCount][];

        // Rows packedInts[8] and packedInts[11] are allocated but never written, so all their
        // entries stay zero.
        table[packedInts[8]] = new int[packedInts[9]];

        // Every filled row writes the same four columns, packedInts[8], [10], [11] and [6]; its
        // other columns keep zero.
        table[packedInts[10]] = new int[packedInts[9]];
        table[packedInts[10]][packedInts[8]] = packedInts[10];
        // Row packedInts[10] puts its own index in all four columns.
        table[packedInts[10]][packedInts[10]] = packedInts[10];
        table[packedInts[10]][packedInts[11]] = packedInts[10];
        table[packedInts[10]][packedInts[6]] = packedInts[10];

        table[packedInts[11]] = new int[packedInts[9]];

        // From this row through row packedInts[19], column packedInts[8] holds the row allocated
        // just before it: row [6] gets [11], row [9] gets [6], and row [19] gets [18].
        table[packedInts[6]] = new int[packedInts[9]];
        table[packedInts[6]][packedInts[8]] = packedInts[11];
        table[packedInts[6]][packedInts[10]] = packedInts[11];
        table[packedInts[6]][packedInts[11]] = packedInts[11];
        table[packedInts[6]][packedInts[6]] = packedInts[11];

        table[packedInts[9]] = new int[packedInts[9]];
        table[packedInts[9]][packedInts[8]] = packedInts[6];
        table[packedInts[9]][packedInts[10]] = packedInts[6];
        table[packedInts[9]][packedInts[11]] = packedInts[6];
        table[packedInts[9]][packedInts[6]] = packedInts[6];

        table[packedInts[12]] = new int[packedInts[9]];
        table[packedInts[12]][packedInts[8]] = packedInts[9];
        table[packedInts[12]][packedInts[10]] = packedInts[13];
        table[packedInts[12]][packedInts[11]] = packedInts[13];
        table[packedInts[12]][packedInts[6]] = packedInts[9];

        table[packedInts[7]] = new int[packedInts[9]];
        table[packedInts[7]][packedInts[8]] = packedInts[12];
        table[packedInts[7]][packedInts[10]] = packedInts[12];
        table[packedInts[7]][packedInts[11]] = packedInts[12];
        table[packedInts[7]][packedInts[6]] = packedInts[13];

        table[packedInts[14]] = new int[packedInts[9]];
        table[packedInts[14]][packedInts[8]] = packedInts[7];
        table[packedInts[14]][packedInts[10]] = packedInts[7];
        table[packedInts[14]][packedInts[11]] = packedInts[7];
        table[packedInts[14]][packedInts[6]] = packedInts[12];

        table[packedInts[15]] = new int[packedInts[9]];
        table[packedInts[15]][packedInts[8]] = packedInts[14];
        table[packedInts[15]][packedInts[10]] = packedInts[14];
        table[packedInts[15]][packedInts[11]] = packedInts[13];
        table[packedInts[15]][packedInts[6]] = packedInts[13];

        table[packedInts[16]] = new int[packedInts[9]];
        table[packedInts[16]][packedInts[8]] = packedInts[15];
        table[packedInts[16]][packedInts[10]] = packedInts[15];
        table[packedInts[16]][packedInts[11]] = packedInts[15];
        table[packedInts[16]][packedInts[6]] = packedInts[14];

        table[packedInts[17]] = new int[packedInts[9]];
        table[packedInts[17]][packedInts[8]] = packedInts[16];
        table[packedInts[17]][packedInts[10]] = packedInts[13];
        table[packedInts[17]][packedInts[11]] = packedInts[13];
        table[packedInts[17]][packedInts[6]] = packedInts[15];

        table[packedInts[18]] = new int[packedInts[9]];
        table[packedInts[18]][packedInts[8]] = packedInts[17];
        table[packedInts[18]][packedInts[10]] = packedInts[13];
        table[packedInts[18]][packedInts[11]] = packedInts[13];
        table[packedInts[18]][packedInts[6]] = packedInts[16];

        table[packedInts[19]] = new int[packedInts[9]];
        table[packedInts[19]][packedInts[8]] = packedInts[18];
        table[packedInts[19]][packedInts[10]] = packedInts[13];
        table[packedInts[19]][packedInts[11]] = packedInts[13];
        table[packedInts[19]][packedInts[6]] = packedInts[13];

        // Rows packedInts[20] to [23] put their own index in some columns and packedInts[13] in
        // the rest. Rows [20] and [22] keep themselves in two columns, and rows [21] and [23] in
        // three.
        table[packedInts[20]] = new int[packedInts[9]];
        table[packedInts[20]][packedInts[8]] = packedInts[20];
        table[packedInts[20]][packedInts[10]] = packedInts[20];
        table[packedInts[20]][packedInts[11]] = packedInts[13];
        table[packedInts[20]][packedInts[6]] = packedInts[13];

        table[packedInts[21]] = new int[packedInts[9]];
        table[packedInts[21]][packedInts[8]] = packedInts[21];
        table[packedInts[21]][packedInts[10]] = packedInts[21];
        table[packedInts[21]][packedInts[11]] = packedInts[21];
        table[packedInts[21]][packedInts[6]] = packedInts[13];

        table[packedInts[22]] = new int[packedInts[9]];
        table[packedInts[22]][packedInts[8]] = packedInts[22];
        table[packedInts[22]][packedInts[10]] = packedInts[22];
        table[packedInts[22]][packedInts[11]] = packedInts[13];
        table[packedInts[22]][packedInts[6]] = packedInts[13];

        table[packedInts[23]] = new int[packedInts[9]];
        table[packedInts[23]][packedInts[8]] = packedInts[23];
        table[packedInts[23]][packedInts[10]] = packedInts[23];
        table[packedInts[23]][packedInts[11]] = packedInts[23];
        table[packedInts[23]][packedInts[6]] = packedInts[13];

        return table;
    }

    /**
     * It is sized by rowCount like the outer transition table and has no other dependency on that
     * table.
     */
    public static final int[] outputTable = buildOutputTable();

    /**
     * 由解码后的常量构建一维表，长度与二维表行数相同。
     */
    private static int[] buildOutputTable() {
        // Rows that no line below names keep 0. If two index constants were equal, the later line
        // would win.
        int[] table = new int[rowCount];
        table[packedInts[8]] = packedInts[24];
        table[packedInts[10]] = packedInts[25];
        table[packedInts[11]] = packedInts[26];
        table[packedInts[6]] = packedInts[27];
        // Rows packedInts[6] and [9] share the value packedInts[27], and rows [18] and [19] share
        // packedInts[32].
        table[packedInts[9]] = packedInts[27];
        // Rows packedInts[12], [17] and [20] get packedInts[8], a constant that the builders also
        // use as an index.
        table[packedInts[12]] = packedInts[8];
        table[packedInts[7]] = packedInts[28];
        table[packedInts[14]] = packedInts[29];
        table[packedInts[15]] = packedInts[30];
        table[packedInts[16]] = packedInts[31];
        table[packedInts[17]] = packedInts[8];
        table[packedInts[18]] = packedInts[32];

        table[packedInts[19]] = packedInts[32];
        table[packedInts[20]] = packedInts[8];
        table[packedInts[21]] = packedInts[33];
        table[packedInts[22]] = packedInts[34];
        table[packedInts[23]] = packedInts[35];
        return table;
    }

}
