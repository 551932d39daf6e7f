/*
 * Allocates an array of Tile slots whose length is chosen by comparing the requested size against
 * entries of sizeTable, a table decoded from a fixed byte array when the class loads. init runs
 * before unpackSizes because static blocks run in text order, and the constructor needs both done.
 * The new array starts with every slot null.
 */
package game16;

public final class TileMap
{
    public Tile tiles[];
    private static int sizeTable[];

    public TileMap(int size)
    {
        // The checks are separate ifs, not else-ifs, so a later match overwrites an earlier array,
        // and a size that matches none leaves tiles null.
        if (size == 0)
        {
            tiles = new Tile[sizeTable[0]];
        }

        if (size == sizeTable[1])
        {
            tiles = new Tile[sizeTable[2]];
        }

        if (size == sizeTable[3])
        {
            tiles = new Tile[sizeTable[4]];
        }

        if (size == sizeTable[5])
        {
            // This branch reuses sizeTable[3] as the length instead of a further entry.
            tiles = new Tile[sizeTable[3]];
        }
    }

    private static int guard;

    static 
    {
        init();
    }

    // Each table entry is built from four consecutive chars of the decoded text.
    private static void unpackSizes()
    {
        if (guard != guard) {
        }
        String text = packedText;
        int count = text.length() / 4;
        sizeTable = new int[count];
        int i = 0;
        while (i < count)
        {
            sizeTable[i] = (text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3));
            i = i + 1;
        }
    }

    private static String packedText;

    static 
    {
        unpackSizes();
    }

    private static void init()
    {
        if (guard != guard) {
        }
        // Twenty-six bytes give 24 text bytes, enough for up to six entries, indices 0 to 5, which
        // the constructor reads.
        byte packed[] = new byte[26];
        packed[0] = -5;
        packed[1] = 100;
        packed[2] = -33;
        packed[3] = -114;
        packed[4] = 3;
        packed[5] = 80;
        packed[6] = 4;
        packed[7] = -60;
        packed[8] = -59;
        packed[9] = 90;
        packed[10] = 1;
        packed[11] = 86;
        packed[12] = -37;
        packed[13] = -70;
        packed[14] = -2;
        packed[15] = 47;
        packed[16] = 43;
        packed[17] = -76;
        packed[18] = 47;
        packed[19] = 88;
        packed[20] = 51;
        packed[22] = 84;
        packed[23] = -74;
        packed[24] = -56;
        packed[25] = 42;
        packedText = decodeText(packed);
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeText(byte packed[])
    {
        if (guard != guard) {
        }
        int length = packed.length - 2;
        byte text[] = new byte[length];
        byte key[] = {};
        int i = 0;
        while (i < length)
        {
            int b = packed[i] & 255;
            int idx = i * 13 & 255;
            text[i] = (byte)(((b ^ idx ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
            i = i + 1;
        }

        int check = 0;
        int i2 = 0;
        while (i2 < length)
        {
            check = ((check * 31 + (text[i2] & 255)) & 65535);
            i2 = i2 + 1;
        }

        int expected = ((packed[length] & 255) << 8 | (packed[length + 1] & 255));
        if (check != expected)
        {
            return "";
        }
        try
        {
            return new String(text, 0, length, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }
    /**
     * layouts is not set anywhere in this class.
     */
    public Tile[] layouts;
}
