/*
 * Keeps a list of sprite objects and runs update, removal and drawing passes over it, with the
 * loop start and special constants read from intTable. A static block decodes a byte array into
 * decodedText, then packs each four chars of it into one int of intTable. pruneMatching and
 * pruneDead share one body: update every sprite, drop those marked dead, then possibly clear the
 * list. drawPlain and drawOffset differ only in calling drawAt or draw on each sprite.
 */
package game22;

public class SpriteGroup
{
    public SyncVector sprites;

    private static int[] intTable;
    private static String decodedText;
    private static int opaqueSeed;
    static {
        // initIntTable reads decodedText, so this order must hold.
        initDecodedText();
        initIntTable();
    }

    private static String decodeText(final byte[] data)
    {
        // The final two bytes hold a base-31, 16-bit checksum of the decoded output; a mismatch or
        // a failure building the string yields an empty string instead of text.
        final int len = data.length - 2;
        final byte[] out = new byte[len];

        final byte[] key = {
        };

        for (int i = 0; i < len; i++)
        {
            int v = data[i] & 0xFF;
            v ^= (i * 13) & 0xFF;
            v ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            v = (v - (key[i & 0x0F] & 0xFF)) & 0xFF;
            out[i] = (byte) v;
        }

        // Verify checksum (last 2 bytes of original data)
        int chk = 0;
        for (int i = 0; i < len; i++)
        {
            chk = (chk * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (chk != expected)
        {
            return "";
        }
        try
        {
            return new String(out, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public SpriteGroup()
    {
        sprites = new SyncVector();
    }

    // Update all sprites, remove dead ones
    public final void pruneMatching(final byte what, final int who)
    {
        // The bound re-reads sprites.size() on each pass, so removals inside the loop shrink it;
        // null entries are skipped without an update.
        for (int i = intTable[0]; i < sprites.size(); i++)
        {
            Drawable2 d;

            if ((d = (Drawable2) sprites.elementAt(i)) != null)
            {
                d.update();

                if (d.dead)
                {
                    sprites.removeElement(d);
                    // Stepping back makes the loop read index i again after the removal, so the
                    // sprite that now sits there still gets its update.
                    i--;
                }
            }
        }

        // Special case: clear all sprites
        if (what == 0 && who == intTable[2])
        {
            sprites.removeAllElements();
        }

        // Special case: clear all sprites
        if (what == intTable[3] && who == 0)
        {
            sprites.removeAllElements();
        }
    }

    /**
     * The body matches pruneMatching step for step, including the loop start, dead removal and
     * both clear conditions.
     */
    public final void pruneDead(final byte what, final int who)
    {
        for (int i = intTable[0]; i < sprites.size(); i++)
        {
            Drawable2 d;

            if ((d = (Drawable2) sprites.elementAt(i)) != null)
            {
                d.update();

                if (d.dead)
                {
                    sprites.removeElement(d);
                    i--;
                }
            }
        }

        // Special case: clear all sprites
        if (what == 0 && who == intTable[2])
        {
            sprites.removeAllElements();
        }

        // Special case: clear all sprites
        if (what == intTable[3] && who == 0)
        {
            sprites.removeAllElements();
        }
    }

    // Draw all sprites
    public final void drawPlain(final ScaledGraphics g, final int a, final int b, final int shift)
    {
        for (int i = intTable[0]; i < sprites.size(); i++)
        {
            Drawable2 d;

            if ((d = (Drawable2) sprites.elementAt(i)) != null)
            {
                // Shifted sprites get b + shift + intTable[1] and others get b unchanged; with b =
                // 10 and shift = 5 a shifted sprite gets 15 + intTable[1].
                d.drawAt(g, a, d.shifted ? (b + shift + intTable[1]) : b);
            }
        }
    }

    public final void drawOffset(final ScaledGraphics g, final int a, final int b, final int shift)
    {
        for (int i = intTable[0]; i < sprites.size(); i++)
        {
            Drawable2 d;

            if ((d = (Drawable2) sprites.elementAt(i)) != null)
            {
                // Same offset rule as drawPlain, but each sprite is drawn through draw rather than
                // drawAt.
                d.draw(g, a, d.shifted ? (b + shift + intTable[1]) : b);
            }
        }
    }

    private static void initDecodedText()
    {
        byte[] E = new byte[] {
        };
        decodedText = decodeText(E);
    }

    private static void initIntTable()
    {
        final String s = decodedText;
        // Integer division drops a trailing one to three chars; each entry packs four chars high
        // byte first, unmasked, so 1, 2, 3, 4 gives 0x01020304.
        final int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++)
        {
            intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                     | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }
}
