/*
 * Holds a point with an optional byte tag, plus depth and scale defaults taken from numericTable.
 * The static initializer decodes a string and unpacks it four chars per int before any instance
 * exists, and the depth and scale field initializers rely on that.
 */
package game18;

public final class Position {

    public byte tag;
    public byte depth = (byte) numericTable[0];
    public short scale = (short) numericTable[1];
    public int x;
    public int y;

    static {
        initEncodedStrings();
        initNumericTable();
    }

    /**
     * The byte cast keeps only the low 8 bits of colorIndex, so 300 becomes 44.
     */
    public Position(int x2, int y2, int colorIndex) {
        this.x = x2;
        this.y = y2;
        this.tag = (byte) colorIndex;
    }

    /**
     * tag stays 0, while depth and scale still take their table defaults.
     */
    public Position(int x2, int y2) {
        this.x = x2;
        this.y = y2;
    }

    public Position() {
    }

    /**
     * Bytes are unmasked with a position-based XOR and key bytes, then the 16-bit rolling hash in
     * the last two bytes is checked; a mismatch returns an empty string.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        int i = encoded.length - 2;
        byte[] decoded = new byte[i];
        byte[] key = {};
        for (int j = 0; j < i; ++j)
            decoded[j] = (byte) ((((encoded[j] & 0xFF) ^ (j * 13 & 0xFF) ^ (key[(j * 7 + 3 & 0xF)] & 0xFF)) -
                    (key[(j & 0xF)] & 0xFF)) & 0xFF);

        // The last two bytes hold a checksum of the decoded text
        int verification = 0;
        for (int j = 0; j < i; ++j)
            verification = (verification * 31 + (decoded[j] & 0xFF) & 0xFFFF);

        if (verification != ((encoded[i] & 0xFF) << 8 | encoded[(i + 1)] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs every four chars into one int, with the first char highest; a string shorter than four
     * chars gives an empty table.
     */
    private static void initNumericTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        String str = encodedStrings;
        int length = str.length() / 4;
        numericTable = new int[length];
        for (int b = 0; b < length; ++b)
            numericTable[b] = (str.charAt(b * 4) << 24 | str.charAt(b * 4 + 1) << 16 | str.charAt(b * 4 + 2) << 8
                    | str.charAt(b * 4 + 3));
    }

    private static void initEncodedStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        encodedStrings = decodeString(new byte[] {});
    }

    private static String encodedStrings;
    private static int[] numericTable;

    private static int opaqueFlag;
}
