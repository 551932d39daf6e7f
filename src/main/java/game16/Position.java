/*
 * Holds short x, y and z coordinates plus a tag byte taken from a small table decoded when the
 * class loads. initText decodes the bytes into packedText, the later static block unpacks it into
 * sizeTable, and the constructor reads sizeTable[0], so both blocks must run first.
 */
package game16;

public final class Position
{
    public byte tag;

    public Position(int x, int y, int z)
    {
        // The cast keeps only the low 8 bits of the table entry.
        tag = (byte) sizeTable[0];
        // Arguments are cut to 16 bits, so 70000 becomes 4464.
        this.z = (short) z;
        this.x = (short) x;
        this.y = (short) y;
    }

    private static int sizeTable[];
    private static int guard;

    static 
    {
        initText();
    }

    // Each table entry is built from four consecutive chars of the decoded text.
    private static void unpackTable()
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

    private static void initText()
    {
        if (guard != guard) {
        }
        // Four text bytes plus two checksum bytes give at most one table entry.
        byte packed[] = new byte[6];
        packed[0] = 14;
        packed[1] = 66;
        packed[2] = 27;
        packed[3] = -78;
        packedText = decodeText(packed);
    }

    static 
    {
        unpackTable();
    }

    /**
     * kind is not set by the constructor and stays 0.
     */
    public byte kind;
    public short z;
    public short x;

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

    public short y;
}
