/*
 * Builds two tables when the class loads: a transition table indexed by row and by one of four
 * columns, and a mapping from each row to an output value. Every index, size and value comes from
 * numericPool. The static block fills that pool by unscrambling an embedded byte array and packing
 * the text four characters per int. Pool entries 1 to 7 are also exposed as the state fields, and
 * several entries serve as both a row index and a column index or row size.
 */
package game9;

public final class StateTables
{
    /**
     * Filled once by initNumericPool; the static block reads entries 0 through 35, so a shorter
     * pool throws inside class initialization.
     */
    private static int[] numericPool;
    private static String decodedText;

    /**
     * Rows not given an array below remain null; each allocated row has numericPool[9] columns, of
     * which only the four at numericPool[8], [10], [11] and [6] are set.
     */
    public static final int[][] transitions;
    public static final int[] mapping;

    /**
     * Equals the length of both tables.
     */
    public static int tableRows;
    public static int stateA;
    public static int stateB;
    public static int stateC;
    public static int stateD;
    public static int stateE;
    public static int stateF;
    public static int stateG;

    static
    {
        // The order matters, because initNumericPool parses the text this call stores.
        initDecodedText();
        initNumericPool();

        tableRows = numericPool[0];
        stateA    = numericPool[1];
        stateB    = numericPool[2];
        stateC    = numericPool[3];
        stateD    = numericPool[4];
        stateE    = numericPool[5];
        stateF    = numericPool[6];
        stateG    = numericPool[7];

        int[][] t = new int[numericPool[0]][];

        // This row and row numericPool[11] are allocated but left all zero, so every lookup in
        // them gives 0.
        t[numericPool[8]]  = new int[numericPool[9]];

        t[numericPool[10]] = new int[numericPool[9]];
        // Every column sends row numericPool[10] back to itself.
        t[numericPool[10]][numericPool[8]]  = numericPool[10];
        t[numericPool[10]][numericPool[10]] = numericPool[10];
        t[numericPool[10]][numericPool[11]] = numericPool[10];
        t[numericPool[10]][numericPool[6]]  = numericPool[10];

        t[numericPool[11]] = new int[numericPool[9]];

        t[numericPool[6]] = new int[numericPool[9]];
        t[numericPool[6]][numericPool[8]]  = numericPool[11];
        t[numericPool[6]][numericPool[10]] = numericPool[11];
        t[numericPool[6]][numericPool[11]] = numericPool[11];
        t[numericPool[6]][numericPool[6]]  = numericPool[11];

        t[numericPool[9]] = new int[numericPool[9]];
        // Column numericPool[8] forms a chain across rows: [19] to [18], [17], [16], [15], [14],
        // [7], [12], [9], [6] and finally [11], whose row is all zero.
        t[numericPool[9]][numericPool[8]]  = numericPool[6];
        t[numericPool[9]][numericPool[10]] = numericPool[6];
        t[numericPool[9]][numericPool[11]] = numericPool[6];
        t[numericPool[9]][numericPool[6]]  = numericPool[6];

        t[numericPool[12]] = new int[numericPool[9]];
        t[numericPool[12]][numericPool[8]]  = numericPool[9];
        // Many rows send columns numericPool[10] and [11] to numericPool[13], which recurs as a
        // common target.
        t[numericPool[12]][numericPool[10]] = numericPool[13];
        t[numericPool[12]][numericPool[11]] = numericPool[13];
        t[numericPool[12]][numericPool[6]]  = numericPool[9];

        t[numericPool[7]] = new int[numericPool[9]];
        t[numericPool[7]][numericPool[8]]  = numericPool[12];
        t[numericPool[7]][numericPool[10]] = numericPool[12];
        t[numericPool[7]][numericPool[11]] = numericPool[12];
        t[numericPool[7]][numericPool[6]]  = numericPool[13];

        t[numericPool[14]] = new int[numericPool[9]];
        t[numericPool[14]][numericPool[8]]  = numericPool[7];
        t[numericPool[14]][numericPool[10]] = numericPool[7];
        t[numericPool[14]][numericPool[11]] = numericPool[7];
        t[numericPool[14]][numericPool[6]]  = numericPool[12];

        t[numericPool[15]] = new int[numericPool[9]];
        t[numericPool[15]][numericPool[8]]  = numericPool[14];
        t[numericPool[15]][numericPool[10]] = numericPool[14];
        t[numericPool[15]][numericPool[11]] = numericPool[13];
        t[numericPool[15]][numericPool[6]]  = numericPool[13];

        t[numericPool[16]] = new int[numericPool[9]];
        t[numericPool[16]][numericPool[8]]  = numericPool[15];
        t[numericPool[16]][numericPool[10]] = numericPool[15];
        t[numericPool[16]][numericPool[11]] = numericPool[15];
        t[numericPool[16]][numericPool[6]]  = numericPool[14];

        t[numericPool[17]] = new int[numericPool[9]];
        t[numericPool[17]][numericPool[8]]  = numericPool[16];
        t[numericPool[17]][numericPool[10]] = numericPool[13];
        t[numericPool[17]][numericPool[11]] = numericPool[13];
        t[numericPool[17]][numericPool[6]]  = numericPool[15];

        t[numericPool[18]] = new int[numericPool[9]];
        t[numericPool[18]][numericPool[8]]  = numericPool[17];
        t[numericPool[18]][numericPool[10]] = numericPool[13];
        t[numericPool[18]][numericPool[11]] = numericPool[13];
        t[numericPool[18]][numericPool[6]]  = numericPool[16];

        t[numericPool[19]] = new int[numericPool[9]];
        t[numericPool[19]][numericPool[8]]  = numericPool[18];
        t[numericPool[19]][numericPool[10]] = numericPool[13];
        t[numericPool[19]][numericPool[11]] = numericPool[13];
        t[numericPool[19]][numericPool[6]]  = numericPool[13];

        t[numericPool[20]] = new int[numericPool[9]];
        // Rows [20] and [22] loop to themselves on columns [8] and [10], and rows [21] and [23] on
        // [8], [10] and [11]; every other column of these rows goes to numericPool[13].
        t[numericPool[20]][numericPool[8]]  = numericPool[20];
        t[numericPool[20]][numericPool[10]] = numericPool[20];
        t[numericPool[20]][numericPool[11]] = numericPool[13];
        t[numericPool[20]][numericPool[6]]  = numericPool[13];

        t[numericPool[21]] = new int[numericPool[9]];
        t[numericPool[21]][numericPool[8]]  = numericPool[21];
        t[numericPool[21]][numericPool[10]] = numericPool[21];
        t[numericPool[21]][numericPool[11]] = numericPool[21];
        t[numericPool[21]][numericPool[6]]  = numericPool[13];

        t[numericPool[22]] = new int[numericPool[9]];
        t[numericPool[22]][numericPool[8]]  = numericPool[22];
        t[numericPool[22]][numericPool[10]] = numericPool[22];
        t[numericPool[22]][numericPool[11]] = numericPool[13];
        t[numericPool[22]][numericPool[6]]  = numericPool[13];

        t[numericPool[23]] = new int[numericPool[9]];
        t[numericPool[23]][numericPool[8]]  = numericPool[23];
        t[numericPool[23]][numericPool[10]] = numericPool[23];
        t[numericPool[23]][numericPool[11]] = numericPool[23];
        t[numericPool[23]][numericPool[6]]  = numericPool[13];

        transitions = t;

        // Same length as transitions, so each row index has one mapped value; index slots not
        // assigned below default to 0.
        int[] m = new int[numericPool[0]];
        m[numericPool[8]]  = numericPool[24];
        m[numericPool[10]] = numericPool[25];
        m[numericPool[11]] = numericPool[26];
        m[numericPool[6]]  = numericPool[27];
        // Some rows share an output: [6] and [9] both map to numericPool[27], [18] and [19] to
        // [32], and [12], [17] and [20] to numericPool[8].
        m[numericPool[9]]  = numericPool[27];
        m[numericPool[12]] = numericPool[8];
        m[numericPool[7]]  = numericPool[28];
        m[numericPool[14]] = numericPool[29];
        m[numericPool[15]] = numericPool[30];
        m[numericPool[16]] = numericPool[31];
        m[numericPool[17]] = numericPool[8];
        m[numericPool[18]] = numericPool[32];
        m[numericPool[19]] = numericPool[32];
        m[numericPool[20]] = numericPool[8];
        m[numericPool[21]] = numericPool[33];
        m[numericPool[22]] = numericPool[34];
        m[numericPool[23]] = numericPool[35];

        mapping = m;
    }

    private static void initDecodedText()
    {
        byte[] data = new byte[] {
            40,-102,-40,41,49,88,-74,21,28,-55,107,-42,44,-80,78,-19,-8,74,
            40,-106,1,8,-26,9,76,-7,-69,61,-36,96,126,82,-120,58,
            120,-6,-47,-8,22,-123,124,-87,-53,79,-116,80,-82,-82,88,-22,
            72,-107,-28,105,-123,112,111,24,-36,-39,-68,0,-34,-13,104,-38,
            -104,98,113,-104,118,-34,-36,9,43,-92,108,-16,14,-57,56,-118,
            -24,62,65,72,-90,34,12,57,123,-56,28,-96,62,11,-56,122,
            56,10,17,-121,20,-97,-1,-69,-117,-58,10,16,51,20,-104,58,
            24,-38,-31,-119,-59,-12,-81,-46,-37,28,28,3,54,-1,112,26,
            -78,88,62,21,-88,-95,-117,97,-29,110,105,119,-116,-53,-70,14,
            -88,103,-61,108,-92,15,-52,-121,-71,-4,-105,-32,-56,-52,2,-70,
            54,-32,19,-12,-22,102
        };
        // A failed checksum yields an empty string, and the static block's first pool read then
        // throws.
        decodedText = decodeText(data);
    }

    // Last two bytes hold a 16-bit checksum of the decoded payload.
    private static String decodeText(byte[] encoded)
    {
        byte[] xorKey = new byte[] {};
        int len = encoded.length;
        byte[] result = new byte[len - 2];
        // Each output byte XORs the input with (i * 13) & 0xFF and one key byte, then subtracts
        // another key byte modulo 256.
        for (int i = 0; i < result.length; i++)
            result[i] = (byte) (((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (xorKey[(i * 7 + 3) & 0x0F] & 0xFF)) - (xorKey[i & 0x0F] & 0xFF) & 0xFF);

        int sum = 0;
        // The hash is kept to 16 bits; bytes {1, 2} give 1, then 1 * 31 + 2 = 33.
        for (int i = 0; i < result.length; i++)
            sum = sum * 31 + (result[i] & 0xFF) & 0xFFFF;

        // The stored checksum is read big-endian, so trailing bytes 0x01, 0x02 give 258.
        int storedSum = ((encoded[len - 2] & 0xFF) << 8) | (encoded[len - 1] & 0xFF);
        if (sum != storedSum)
            return "";

        // Bytes that are not valid UTF-8 do not throw here but are replaced by substitute
        // characters; an exception from this constructor also yields an empty string.
        try { return new String(result, 0, result.length, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    // Each int is packed from four consecutive chars, high byte first.
    private static void initNumericPool()
    {
        // Integer division drops one to three trailing characters, and an empty text gives a pool
        // of length 0.
        int n = decodedText.length() / 4;
        numericPool = new int[n];
        for (int i = 0; i < n; i++)
            numericPool[i] = (decodedText.charAt(i * 4) << 24) | (decodedText.charAt(i * 4 + 1) << 16) | (decodedText.charAt(i * 4 + 2) << 8) | decodedText.charAt(i * 4 + 3);
    }
}
