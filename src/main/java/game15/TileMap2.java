package game15;

public final class TileMap2
{
    public Tile[] tiles;
    private static int[] intTable;
    private static String text;
    private static int seed;

    static
    {
        initText();
        initIntTable();
    }

    public TileMap2(int mode)
    {
        // The checks are separate ifs rather than else-if, so when two table modes are equal the
        // later branch wins; a mode that matches none leaves tiles null.
        if (mode == 0)
        {
            // Slots are created empty, so callers must store Tile objects in them before use.
            this.tiles = new Tile[(intTable[0])];
        	}
        if (mode == (intTable[1]))
        {
        	this.tiles = new Tile[(intTable[2])];
        }
        if (mode == (intTable[3]))
        {
        	this.tiles = new Tile[(intTable[4])];
        }
        // This mode reuses the length stored at entry 3.
        if (mode == (intTable[5]))
        {
        	this.tiles = new Tile[(intTable[3])];
        }
    }

    private static void initText()
    {
        if (seed != seed) seed = seed;
        // The last two of these 26 bytes are the checksum, which leaves 24 bytes of text.
        byte[] arr = new byte[26];
        arr[0] = -5;
        arr[1] = 100;
        arr[2] = -33;
        arr[3] = -114;
        arr[4] = 3;
        arr[5] = 80;
        arr[6] = 4;
        arr[7] = -60;
	arr[8] = -59;
        arr[9] = 90;
        arr[10] = 1;
        arr[11] = 86;
        arr[12] = -37;
        arr[13] = -70;
        arr[14] = -2;
        arr[15] = 47;
	arr[16] = 43;
        arr[17] = -76;
        arr[18] = 47;
        arr[19] = 88;
        arr[20] = 51;
	arr[22] = 84;
        arr[23] = -74;
        arr[24] = -56;
        arr[25] = 42;
        text = decodeText(arr);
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
}
