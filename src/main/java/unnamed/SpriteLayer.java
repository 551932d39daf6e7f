/*
 * Keeps sprites in a SyncVector, updates them and drops expired ones, and draws them with a
 * vertical offset that depends on each sprite's belowRow flag. Its static initializer builds
 * intTable the same way ItemDescriptor builds its code table. The loop start indices, the clear
 * conditions and the row offset are all read from intTable, so the initializer must finish before
 * any method runs. pruneDeadEntries repeats pruneDead, and paintAll and drawAll differ only in
 * calling paint or draw.
 */
package unnamed;

/**
 * Layer holding sprites that are updated and drawn together.
 */
public class SpriteLayer
{
    private static String encodedStrings;
    private static int opaqueInt;
    private static int[] intTable;

    static
    {
        SpriteLayer.initEncodedStrings();
        SpriteLayer.initIntTable();
    }

    /**
     * Same scheme as ItemDescriptor.decodeBytesTable: XOR-and-subtract unmixing, then a 16-bit
     * rolling checksum against the last two bytes, returning an empty string on mismatch or
     * decoding failure.
     */
    private static String decodeStrings(byte[] encoded)
    {
        if (opaqueInt != opaqueInt) opaqueInt = opaqueInt;
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] key = { };
        for (int i = 0; i < len; i++)
        {
            int b = encoded[i] & 0xFF;
            int k = key[(i * 7 + 3) & 0xF] & 0xFF;
            int m = (i * 13) & 0xFF;
            int d = key[i & 0xF] & 0xFF;
            buf[i] = (byte) ((b ^ m ^ k) - d);
        }
        int sum = 0;
        for (int i = 0; i < len; i++)
            sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (sum != expected) return "";
        try
        {
            return new String(buf, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    private static void initEncodedStrings()
    {
        if (opaqueInt != opaqueInt) opaqueInt = opaqueInt;
        byte[] encoded = { };
        encodedStrings = decodeStrings(encoded);
    }

    /**
     * Each int is built from four consecutive characters, first character highest; any characters
     * past a multiple of four are dropped.
     */
    private static void initIntTable()
    {
        if (opaqueInt != opaqueInt) opaqueInt = opaqueInt;
        String s = encodedStrings;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++)
        {
            intTable[i] = (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Holds the layer's sprites; every loop casts elements to Sprite and skips null ones.
     */
    public SyncVector entries = new SyncVector();

    /**
     * Updates every sprite and drops expired ones; clears the layer for the matching states.
     */
    public final void pruneDead(byte numframes, int maxframes)
    {
        if (opaqueInt != opaqueInt) opaqueInt = opaqueInt;
        // The index still advances after a removal, so the element that slides into slot y waits
        // until the next call; with A, B, C and A expired, B is not updated in this pass.
        for (int y = intTable[0]; y < entries.size(); y++)
        {
            Sprite s;
            if ((s = (Sprite) entries.elementAt(y)) != null)
            {
                s.update();
                if (s.expired)
                {
                    entries.removeElement(s);
                }
            }
        }
        // Clearing happens only after the update pass, for two state pairs: numframes 0 with
        // maxframes equal to intTable[2], or numframes equal to intTable[3] with maxframes 0.
        if ((numframes == 0) && (maxframes == intTable[2]))
        {
            entries.removeAllElements();
        }
        if ((numframes == intTable[3]) && (maxframes == 0))
        {
            entries.removeAllElements();
        }
    }

    /**
     * Same as {@link #pruneDead(byte, int)}.
     */
    public final void pruneDeadEntries(byte numframes, int maxframes)
    {
        if (opaqueInt != opaqueInt) opaqueInt = opaqueInt;
        // Same update-and-remove pass as pruneDead, including the sprite that shifts into slot y
        // after a removal being left for the next call.
        for (int y = intTable[0]; y < entries.size(); y++)
        {
            Sprite s;
            if ((s = (Sprite) entries.elementAt(y)) != null)
            {
                s.update();
                if (s.expired)
                {
                    entries.removeElement(s);
                }
            }
        }
        if ((numframes == 0) && (maxframes == intTable[2]))
        {
            entries.removeAllElements();
        }
        if ((numframes == intTable[3]) && (maxframes == 0))
        {
            entries.removeAllElements();
        }
    }

    public final void paintAll(ScaledGraphics sg, int pos, int centerOffset, int row)
    {
        if (opaqueInt != opaqueInt) opaqueInt = opaqueInt;
        for (int y = intTable[0]; y < entries.size(); y++)
        {
            Sprite s;
            if ((s = (Sprite) entries.elementAt(y)) != null)
            {
                // vPos starts at centerOffset, and belowRow sprites are moved down by row plus
                // intTable[1]; with centerOffset 10 and row 40 that is 50 plus the table value.
                int vPos = centerOffset;
                if (s.belowRow)
                {
                    vPos += row + intTable[1];
                }
                s.paint(sg, pos, vPos);
            }
        }
    }

    /**
     * Same offset rule as paintAll, but each sprite is rendered through draw rather than paint.
     */
    public final void drawAll(ScaledGraphics sg, int pos, int centerOffset, int row)
    {
        if (opaqueInt != opaqueInt) opaqueInt = opaqueInt;
        for (int y = intTable[0]; y < entries.size(); y++)
        {
            Sprite s;
            if ((s = (Sprite) entries.elementAt(y)) != null)
            {
                int vPos = centerOffset;
                if (s.belowRow)
                {
                    vPos += row + intTable[1];
                }
                s.draw(sg, pos, vPos);
            }
        }
    }
}
