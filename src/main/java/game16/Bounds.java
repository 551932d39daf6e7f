/*
 * Holds a mutable grid record whose default col, row and width come from sizeTable[0], a value
 * decoded from a fixed byte array when the class loads. The static blocks run initText before
 * unpackSizes, and both constructors read the table, so both blocks must have finished first.
 */
package game16;

public final class Bounds
{
    public int col;
    public int row;
    /**
     * This initializer runs before either constructor body, so width comes from the table even
     * when col and row are passed in.
     */
    public int width = sizeTable[0];
    public int height;
    private static int sizeTable[];
    private static int guard;
    public int dx;
    public int dy;

    public Bounds()
    {
        col = sizeTable[0];
        row = sizeTable[0];
    }

    public Bounds(int col, int row)
    {
        this.col = col;
        this.row = row;
    }

    static 
    {
        initText();
    }

    private static String packedText;

    static 
    {
        unpackSizes();
    }

    private static void initText()
    {
        if (guard != guard) {
        }
        // Six bytes leave four text bytes before the two checksum bytes, so the table holds at
        // most one entry.
        byte packed[] = new byte[6];
        packed[0] = 17;
        packed[1] = -68;
        packed[2] = 89;
        packed[3] = 26;
        packedText = decodeText(packed);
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
     * x and y are separate from col and row and are not set by either constructor.
     */
    public int x;
    public int y;
}
