/*
 * Keeps a list of entries, each cast to Hitsplat, and draws, advances and clears them together.
 * render and renderOverlay walk the list from index constants[0] and draw each non-null entry at x
 * = i and y = j, except that raised entries are drawn at j + k + constants[1], so k acts as an
 * extra vertical offset. update and process have the same body: each non-null entry is ticked,
 * finished entries are taken out of the list, and then the whole list may be emptied by a matching
 * pair of arguments. The int table comes from the same two-step static decode-then-pack scheme as
 * the other class.
 */
package game14;

public class SpriteLayer
{
    public SpriteLayer()
    {
        // Each layer owns its own list, which starts empty until entries are added through the
        // public sprites field.
        sprites = new SyncVector();
    }

    public final void render(ScaledGraphics g, int i, int j, int k)
    {
        if(guard != guard)
        {
        }
        // sprites.size() is read on every pass, so the loop bound follows the list if it changes
        // while drawing.
        for(int l = constants[0]; l < sprites.size(); l++)
        {
            Hitsplat entity;
            if((entity = (Hitsplat)sprites.elementAt(l)) != null)
            {
                int j1 = j;
                // A raised entry shifts by k plus a fixed table offset; with j = 100, k = 20 and
                // constants[1] = 5 it is drawn at y = 125.
                if(entity.raised)
                    j1 = j + k + constants[1];
                entity.render(g, i, j1);
            }
        }
    }

    public final void renderOverlay(ScaledGraphics g, int i, int j, int k)
    {
        if(guard != guard)
        {
        }
        // Uses the same positioning rule as render, so overlays stay aligned with the base drawing
        // of each entry.
        for(int l = constants[0]; l < sprites.size(); l++)
        {
            Hitsplat entity;
            if((entity = (Hitsplat)sprites.elementAt(l)) != null)
            {
                int i1 = j;
                if(entity.raised)
                    i1 = j + k + constants[1];
                entity.renderOverlay(g, i, i1);
            }
        }
    }

    public final void update(byte byte0, int i)
    {
        if(guard != guard)
        {
        }
        // An entry is removed in the same pass that ticks it, and the size() bound shrinks with
        // each removal.
        for(int j = constants[0]; j < sprites.size(); j++)
        {
            Hitsplat entity;
            if((entity = (Hitsplat)sprites.elementAt(j)) != null)
            {
                entity.tick();
                if(entity.finished)
                    sprites.removeElement(entity);
            }
        }

        // Emptying happens only after ticking, and only for the exact pairs (0, constants[2]) or
        // (constants[3], 0); any other pair keeps the unfinished entries.
        if(byte0 == 0 && i == constants[2])
            sprites.removeAllElements();
        if(byte0 == constants[3] && i == 0)
            sprites.removeAllElements();
    }

    public final void process(byte byte0, int i)
    {
        if(guard != guard)
        {
        }
        // Same steps and clear rules as update, so either method can drive the per-tick advance.
        for(int j = constants[0]; j < sprites.size(); j++)
        {
            Hitsplat entity;
            if((entity = (Hitsplat)sprites.elementAt(j)) != null)
            {
                entity.tick();
                if(entity.finished)
                    sprites.removeElement(entity);
            }
        }

        if(byte0 == 0 && i == constants[2])
            sprites.removeAllElements();
        if(byte0 == constants[3] && i == 0)
            sprites.removeAllElements();
    }

    // Packs every four characters of the decoded string into one int constant.
    private static void unpackConstants()
    {
        if(guard != guard)
        {
        }
        String s = encodedConstants;
        constants = new int[s.length() / 4];
        // Each int takes four characters, first character in the top byte; the table length is the
        // string length divided by four, rounded down.
        for(int i = 0; i < constants.length; i++)
            constants[i] = s.charAt(i * 4) << 24 | s.charAt((i * 4) + 1) << 16 | s.charAt((i * 4) + 2) << 8 | s.charAt((i * 4) + 3);

    }

    private static void initEncodedConstants()
    {
        if(guard != guard)
        {
        }
        byte abyte0[] = new byte[0];
        encodedConstants = decode(abyte0);
    }

    // Decodes an obfuscated UTF-8 string whose last two bytes hold a checksum.
    private static String decode(byte abyte0[])
    {
        if(guard != guard)
        {
        }
        // The output length is the input length minus the two checksum trailer bytes.
        byte abyte1[] = new byte[abyte0.length - 2];
        byte key[] = {};
        for(int i = 0; i < abyte1.length; i++)
            abyte1[i] = (byte)((((abyte0[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[i * 7 + 3 & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);

        int j = 0;
        for(int k = 0; k < abyte1.length; k++)
            j = (j * 31 + (abyte1[k] & 0xff)) % 65536;

        // The checksum must equal the big-endian trailer or decoding yields an empty string, which
        // leaves the constants table empty.
        int i1 = ((abyte0[abyte1.length] & 0xff) << 8) + (abyte0[abyte1.length + 1] & 0xff);
        if(j != i1)
            return "";
        try
        {
            return new String(abyte1, 0, abyte1.length, "UTF-8");
        }
        catch(Exception _ex)
        {
            return "";
        }
    }
 
    /**
     * Public so callers can add entries directly; every element is read back as a Hitsplat, so
     * anything else placed here fails the cast.
     */
    public SyncVector sprites;
    private static String encodedConstants;
    private static int constants[];
    private static int guard;

    static 
    {
        // initEncodedConstants must run first because unpackConstants reads the string it stores.
        initEncodedConstants();
        unpackConstants();
    }
}
