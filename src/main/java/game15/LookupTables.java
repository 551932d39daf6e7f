/*
 * Decodes a checksummed byte array into text when the class loads, packs that text four characters
 * per int, and uses those ints to fill eight public scalars, the rowTable matrix and the rowValues
 * array. The static initializer runs initDecodedText, then initIntTable, then reads decodedInts,
 * and each step needs the one before it. The scalar fields declared after the initializer are not
 * touched here.
 */
package game15;

public final class LookupTables {

    public static int fourthValue;

    public static int fifthValue;

    /**
     * Never assigned, so it stays 0; it is read only by the self-comparisons that open each
     * method.
     */
    private static int guardValue;

    public static int secondValue;

    /**
     * Slot k holds chars 4k to 4k+3 of decodedText; the initializer reads slots 0 through 35, so
     * it needs at least 144 chars.
     */
    private static int[] decodedInts;

    public static int rowCount;

    /**
     * Outer length decodedInts[0]; every assigned row has length decodedInts[9] and is written
     * only at columns decodedInts[8], [10], [11] and [6].
     */
    public static final int[][] rowTable;

    public static int thirdValue;

    public static int eighthValue;

    /**
     * Holds one value per row index of rowTable, mostly taken from decodedInts[24] through [35].
     */
    public static final int[] rowValues;

    public static int seventhValue;
    /**
     * Empty when the checksum fails; initIntTable then yields no ints and the first read in the
     * initializer throws, so the class fails to load.
     */
    private static String decodedText;
    public static int sixthValue;

    private static void initDecodedText() {
        // always false
        if(guardValue != guardValue) {
        }
        // The last two bytes are the checksum that decodeString compares; only the bytes before
        // them become text.
        byte[] s = new byte[] {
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
        decodedText = decodeString(s);
    }

    // Packs every four chars of the decoded text into one int.
    private static void initIntTable() {
        if(guardValue != guardValue) {
        }
        String s = decodedText;
        // Integer division drops a trailing partial group: 10 chars give 2 ints and the last 2
        // chars are ignored.
        int count = s.length() / 4;
        decodedInts = new int[count];
        for(int i = 0; i < count; i++)
            decodedInts[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);

    }
    // Decodes the bytes and checks the trailing 16-bit checksum; returns "" on mismatch or error.
    private static String decodeString(byte[] encoded) {
        if(guardValue != guardValue) {
        }
        // i is the payload length; encoded needs at least 2 bytes or the allocation below throws
        // NegativeArraySizeException.
        int i = encoded.length - 2;
        byte[] decoded = new byte[i];
        byte[] key = new byte[] {
        };
        for(int index = 0; index < i; index++)
            decoded[index] = (byte)((encoded[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);

        int checksum = 0;
        for(int pos = 0; pos < i; pos++)
            checksum = checksum * 31 + (decoded[pos] & 0xff) & 0xffff;

        // The trailing bytes are read big-endian, so 0x01, 0x02 mean 258; any mismatch returns
        // before the bytes are turned into text.
        if(checksum != ((encoded[i] & 0xff) << 8 | encoded[i + 1] & 0xff))
            return "";
        try {
            // A multi-byte UTF-8 sequence becomes one char, so the char count that initIntTable
            // groups can be smaller than i.
            return new String(decoded, 0, i, "UTF-8");
        }
        catch(Exception exception) {
            return "";
        }
    }
    static  {
        // Order is required: text first, then ints, then every read of decodedInts below.
        initDecodedText();
        initIntTable();
        rowCount = decodedInts[0];
        secondValue = decodedInts[1];
        thirdValue = decodedInts[2];
        fourthValue = decodedInts[3];
        fifthValue = decodedInts[4];
        sixthValue = decodedInts[5];
        seventhValue = decodedInts[6];
        eighthValue = decodedInts[7];
        // Rows are built in a local and published once through the final field; if two decoded
        // indices are equal, the later store wins.
        int[][] tempLut = new int[decodedInts[0]][];
        // This row and the one at decodedInts[11] stay zero-filled.
        tempLut[decodedInts[8]] = new int[decodedInts[9]];
        int[] row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[10];
        row[decodedInts[10]] = decodedInts[10];
        row[decodedInts[11]] = decodedInts[10];
        row[decodedInts[6]] = decodedInts[10];
        // Row decodedInts[10] maps all four columns to decodedInts[10]; the row at decodedInts[6]
        // below maps them all to decodedInts[11], and the row at decodedInts[9] to decodedInts[6].
        tempLut[decodedInts[10]] = row;
        tempLut[decodedInts[11]] = new int[decodedInts[9]];
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[11];
        row[decodedInts[10]] = decodedInts[11];
        row[decodedInts[11]] = decodedInts[11];
        row[decodedInts[6]] = decodedInts[11];
        tempLut[decodedInts[6]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[6];
        row[decodedInts[10]] = decodedInts[6];
        row[decodedInts[11]] = decodedInts[6];
        row[decodedInts[6]] = decodedInts[6];
        tempLut[decodedInts[9]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[9];
        row[decodedInts[10]] = decodedInts[13];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[9];
        tempLut[decodedInts[12]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[12];
        row[decodedInts[10]] = decodedInts[12];
        row[decodedInts[11]] = decodedInts[12];
        row[decodedInts[6]] = decodedInts[13];
        tempLut[decodedInts[7]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[7];
        row[decodedInts[10]] = decodedInts[7];
        row[decodedInts[11]] = decodedInts[7];
        row[decodedInts[6]] = decodedInts[12];
        tempLut[decodedInts[14]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[14];
        row[decodedInts[10]] = decodedInts[14];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[13];
        tempLut[decodedInts[15]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[15];
        row[decodedInts[10]] = decodedInts[15];
        row[decodedInts[11]] = decodedInts[15];
        row[decodedInts[6]] = decodedInts[14];
        tempLut[decodedInts[16]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[16];
        row[decodedInts[10]] = decodedInts[13];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[15];
        tempLut[decodedInts[17]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[17];
        row[decodedInts[10]] = decodedInts[13];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[16];
        tempLut[decodedInts[18]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[18];
        row[decodedInts[10]] = decodedInts[13];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[13];
        tempLut[decodedInts[19]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[20];
        row[decodedInts[10]] = decodedInts[20];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[13];
        tempLut[decodedInts[20]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[21];
        row[decodedInts[10]] = decodedInts[21];
        row[decodedInts[11]] = decodedInts[21];
        row[decodedInts[6]] = decodedInts[13];
        tempLut[decodedInts[21]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[22];
        row[decodedInts[10]] = decodedInts[22];
        row[decodedInts[11]] = decodedInts[13];
        row[decodedInts[6]] = decodedInts[13];
        tempLut[decodedInts[22]] = row;
        row = new int[decodedInts[9]];
        row[decodedInts[8]] = decodedInts[23];
        row[decodedInts[10]] = decodedInts[23];
        row[decodedInts[11]] = decodedInts[23];
        row[decodedInts[6]] = decodedInts[13];
        tempLut[decodedInts[23]] = row;
        rowTable = tempLut;
        int[] values = new int[decodedInts[0]];
        values[decodedInts[8]] = decodedInts[24];
        values[decodedInts[10]] = decodedInts[25];
        values[decodedInts[11]] = decodedInts[26];
        values[decodedInts[6]] = decodedInts[27];
        values[decodedInts[9]] = decodedInts[27];
        values[decodedInts[12]] = decodedInts[8];
        values[decodedInts[7]] = decodedInts[28];
        values[decodedInts[14]] = decodedInts[29];
        values[decodedInts[15]] = decodedInts[30];
        values[decodedInts[16]] = decodedInts[31];
        values[decodedInts[17]] = decodedInts[8];
        values[decodedInts[18]] = decodedInts[32];
        values[decodedInts[19]] = decodedInts[32];
        values[decodedInts[20]] = decodedInts[8];
        values[decodedInts[21]] = decodedInts[33];
        values[decodedInts[22]] = decodedInts[34];
        values[decodedInts[23]] = decodedInts[35];
        rowValues = values;
    }

	/**
	 * Not assigned in this class; they read 0 until other code sets them.
	 */
	public static int codeBase;
	public static int endState;
	public static int limitB;
	public static int startState;
	public static int tableLength;
	public static int zeroState;
}
