/*
 * Holds a named actor's x and y as shorts plus an active flag, with codes decoded once per class
 * load. The static block fills codes before any instance exists, because the active field's
 * initializer reads codes[0].
 */
package game7;

/**
 * Named position (x, y) with an active flag.
 */
public final class ActorInfo
{
    
    public String name;
    
    private static String codeText;
    
    private static int opaqueSeed;
    
    /**
     * True exactly when codes[0] is nonzero; it is not a constructor argument, so every new
     * instance starts with the same value.
     */
    public boolean active = codes[0] != 0;
    
    public short y;
    
    public short x;
    
    private static int[] codes;
    
    static
    {
        initStrings();
        // Must follow initStrings, since initCodes parses the codeText that initStrings assigns.
        initCodes();
    }
    
    public ActorInfo(String name, short x, short y)
    {
        this.x = x;
        this.y = y;
        this.name = name;
    }
    
    private static void initStrings()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        byte[] data = new byte[6];
        data[0] = 30;
        data[1] = -25;
        data[2] = 8;
        data[3] = -107;
        codeText = decodeString(data);
    }
    
    private static String decodeString(byte[] bs)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // The last two input bytes hold a big-endian 16-bit checksum; only the bytes before them
        // are decoded.
        int n = bs.length - 2;
        byte[] out = new byte[n];
        byte[] key = new byte[] { };
        for (int k = 0; k < n; k++)
        {
            // Key positions wrap at 16 through & 0xF; for k = 2 the XOR uses key[(2*7+3) & 15] =
            // key[1] and the subtraction uses key[2].
            out[k] =
                (byte) ((bs[k] & 0xFF ^ (k * 13) & 0xFF
                    ^ key[(k * 7 + 3) & 0xF] & 0xFF)
                    - (key[k & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < n; j++)
        {
            // A rolling hash kept to 16 bits: payload bytes 1 then 2 give 0*31+1 = 1, then 1*31+2
            // = 33.
            checksum = checksum * 31 + (out[j] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((bs[n] & 0xFF) << 8 | bs[n + 1] & 0xFF))
        {
            return "";
        }
        try
        {
            return new String(out, 0, n, "UTF-8");
        }
        catch (Exception e)
        {
        }
        return "";
    }
    
    private static void initCodes()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        String s = codeText;
        int n = s.length() / 4;
        codes = new int[n];
        for (int k = 0; k < n; k++)
        {
            codes[k] = s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16
                | s.charAt(k * 4 + 2) << 8
                | s.charAt(k * 4 + 3);
        }
    }
}
