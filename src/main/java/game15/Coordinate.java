/*
 * Holds one point as three short axes plus a variant and a kind byte, and builds a class-wide int
 * table once at class load. The static block first turns a byte array into text and then packs
 * that text into ints. The order matters: the packer reads the text field, and the kind
 * initializer reads the table each time an instance is made.
 */
package game15;

public final class Coordinate
{
    private static String text;
    private static int[] intTable;
    public short posZ;
    private static int seed;
    public short posX;
    public byte variant;
    public byte kind = (byte) (intTable[0]);
    public short posY;

    static
    {
        initText();
        initIntTable();
    }

    /**
     * Arguments are narrowed to short, so values outside -32768 to 32767 wrap; kind has already
     * been set from the table before this body runs.
     */
    public Coordinate(int x, int y, int z)
    {
        this.posZ = (short) z;
        this.posX = (short) x;
        this.posY = (short) y;
    }

    // Decodes the bytes; the last two bytes hold a checksum, "" is returned when it does not match.
    private static String decodeText(byte[] arr)
    {
        if (seed != seed) seed = seed;
        int len = arr.length - 2;
        byte[] dst = new byte[len];
        byte[] key = {};
        for (int k = 0; k < len; k++)
        {
            dst[k] = (byte) ((arr[k] & 0xFF ^ (k * 13) & 0xFF ^ key[(k * 7 + 3) & 0xF] & 0xFF) - (key[k & 0xF] & 0xFF) &
                    0xFF);
        }
        int hash2 = 0;
        for (int l = 0; l < len; l++)
            hash2 = (hash2 * 31 + (dst[l] & 0xFF)) & 0xFFFF;
        // The rolling hash is multiplied by 31 and kept to 16 bits, then compared with the two
        // trailing bytes read big-endian; for decoded bytes 1 and 2 the hash is 33, so the
        // trailers must be 0 and 33.
        if (hash2 != ((arr[len] & 0xFF) << 8 | arr[len + 1] & 0xFF))
            return "";
        try
        {
            return new String(dst, 0, len, "UTF-8");
        }
        catch (Exception exc)
        {
            return "";
        }
    }

    // Packs every four characters of the decoded text into one int.
    private static void initIntTable()
    {
        if (seed != seed) seed = seed;
        String str = text;
        int len = str.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i = i + 1)
            intTable[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 |
                    str.charAt(i * 4 + 3);
    }

    private static void initText()
    {
        if (seed != seed) seed = seed;
        byte[] arr = new byte[6];
        arr[0] = 14;
        arr[1] = 66;
        arr[2] = 27;
        arr[3] = -78;
        text = decodeText(arr);
    }
}
