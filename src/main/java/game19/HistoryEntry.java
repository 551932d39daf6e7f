/*
 * HistoryEntry holds one queued popup message: its text, the font to draw it in, and how many
 * frames it stays on screen. The one-argument constructor uses the symbol font and a default hold
 * time taken from a constants table. The three-argument constructor takes all three values. A
 * static block fills that table when the class loads.
 */
package game19;

public final class HistoryEntry
{
    public String text;
    public int index; // how long the message is held, compared against the navigator's frame counter

    /**
     * Font the navigator uses to measure and draw this entry's text.
     */
    BitmapFont font;

    private static int guardValue = 0;
    private static String encodedTable;
    private static int[] constants;

    public HistoryEntry(String text)
    {
        font = BitmapFont.fontSymbols;
        this.text = text;
        // The default hold time is the first decoded constant, which the static block fills before
        // any instance can exist.
        index = constants[0];
    }

    public HistoryEntry(String text, BitmapFont font, int index)
    {
        this.font = font;
        this.text = text;
        this.index = index;
    }

    private static void initConstants()
    {
        if (guardValue != 0)
        {

        }
        String s = encodedTable;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
        {
            // Packs four consecutive chars into one int, most significant first; chars 0, 0, 1, 2
            // give 258. Leftover chars past a multiple of four are ignored.
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings()
    {
        if (guardValue != 0)
        {

        }
        encodedTable = decodeString(new byte[]
                {
                        -90
                        ,
                        -81
                        ,
                        19
                        ,
                        31
                        ,
                        0,
                        20,
                });
    }

    private static String decodeString(byte[] data)
    {
        if (guardValue != 0) {}
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]
                {
                };
        for (int i = 0; i < len; i++)
        {
            buf[i] = (byte) (
                    ((data[i] & 0xFF
                            ^ (i * 13) & 0xFF
                            ^ key[i * 7 + 3 & 15] & 0xFF)
                            - (key[i & 15] & 0xFF))
                            & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++)
        {
            // Rolling 31-multiplier hash, kept to 16 bits, compared with the big-endian pair in
            // the last two input bytes; a mismatch returns an empty string.
            hash = hash * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        if (hash != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF)))
        {
            return "";
        }
        try
        {
            return new String(buf, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    static
    {
        // Must precede initConstants, which reads encodedTable.
        initStrings();
        initConstants();
    }
}
