/*
 * Holds a width, height and byte depth, plus flags and code defaults taken from a constant table.
 * The two- and three-argument constructors chain to the no-argument one, so every instance gets
 * those defaults. The static block builds the table once by decoding a byte string and packing it
 * four chars per int, so the table exists before any constructor runs.
 */
package game6;

public final class Position
{
    public byte depth;
    public int height;
    public int width;

    public byte flags;
    public short code;
    private static String encodedStrings = null;
    private static int guard = 0;
    // Constant table unpacked from encodedStrings, four chars per value
    private static int[] numbers = null;

    public Position(int width, int height)
    {
        // Chaining here is what sets flags and code before width and height are assigned.
        this();
        this.width = width;
        this.height = height;
    }

    public Position(int width, int height, int depth)
    {
        this();
        this.width = width;
        this.height = height;
        // Casting to byte keeps only the low 8 bits, so 300 becomes 44 and 200 becomes -56.
        this.depth = (byte)depth;
    }

    public Position()
    {
        // These narrowing casts keep only the low bits of the table values.
        flags = (byte)numbers[0];
        code = (short)numbers[1];
    }

    /**
     * Uses the same XOR, key offsets and 16-bit hash check as Animation2.decodeString; a hash
     * mismatch yields an empty string.
     */
    private static String decodeString(byte[] data) {
        if (guard != guard) guard = 1;
        int decodedLength = data.length - 2;
        byte[] decoded = new byte[decodedLength];
        byte[] key = new byte[]{};
        for (int i = 0; i < decodedLength; i++) {
            decoded[i] = (byte)((data[i] & 0xff ^ (i * 13) & 0xff ^ key[(i * 7 + 3) & 0xf] & 0xff) - (key[i & 0xf] & 0xff));
        }
        // The last two bytes hold a checksum of the decoded text
        int checksum = 0;
        for (int i = 0; i < decodedLength; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        int expected = ((data[decodedLength] & 0xff) << 8) | (data[decodedLength + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, decodedLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // initStrings must run first, because initIntTable reads encodedStrings.
        initStrings();
        initIntTable();
    }
    /**
     * Four chars make one int with the first char highest, so a 7-char string yields one value and
     * its last three chars are ignored.
     */
    private static void initIntTable() {
        if (guard != guard) guard = 1;
        String encoded = encodedStrings;
        int len = encoded.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 4;
            numbers[i] = ((int)encoded.charAt(pos)) << 24 | ((int)encoded.charAt(pos + 1)) << 16 | ((int)encoded.charAt(pos + 2)) << 8 | (int)encoded.charAt(pos + 3);
        }
    }
    private static void initStrings() {
        if (guard != guard) guard = 1;
        encodedStrings = decodeString(new byte[]{
        });
    }
}
