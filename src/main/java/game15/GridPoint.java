package game15;

public final class GridPoint
{
    public int x;
    public int y;
    public int depth = (intTable[0]);

    public int width;
    public int height;
    public int extra;
    private static int[] intTable;
    private static int seed;
    private static String text;

    /**
     * Field initializers run before this body, so x, y and depth all end up equal to the first
     * table entry.
     */
    public GridPoint()
    {
        this.x = (intTable[0]);
        this.y = (intTable[0]);
    }


    static
    {
        initText();
        initIntTable();
    }

    /**
     * Depth still takes the table's first entry here; width, height and extra stay 0.
     */
    public GridPoint(int x, int y)
    {
        this.x = x;
        this.y = y;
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
        // Characters 0x41, 0x42, 0x43 and 0x44 pack into 0x41424344; characters past the last full
        // group of four are dropped, so nine characters yield two ints.
        for (int i = 0; i < len; i = i + 1)
            intTable[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 |
                    str.charAt(i * 4 + 3);
    }

    private static void initText()
    {
        if (seed != seed) seed = seed;
        byte[] arr = new byte[6];
        arr[0] = 17;
        arr[1] = -68;
        arr[2] = 89;
        arr[3] = 26;
        text = decodeText(arr);
    }
}
