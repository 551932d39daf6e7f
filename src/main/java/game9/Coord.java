/*
 * Holds a point with x and y, plus an optional depth. Every constructor gives spread and span
 * defaults taken from the constants unpacked at class load.
 */
package game9;

public final class Coord
{

	private static int guard = 0;

	private static int constants[];

	private static String constantsString;
	public int posX;
	public int posY;
	public byte spread;
	public short span;
	public byte depth;

	public Coord(int i, int j)
	{
		// All three constructors set the same two defaults before any position is stored.
		spread = (byte)constants[0];
		span = (short)constants[1];
		posX = i;
		posY = j;
	}

	public Coord(int i, int j, int k)
	{
		spread = (byte)constants[0];
		span = (short)constants[1];
		posX = i;
		posY = j;
		// The depth is narrowed to a byte, so a value of 300 is stored as 44.
		depth = (byte)k;
	}

	public Coord()
	{
		spread = (byte)constants[0];
		span = (short)constants[1];
	}

	// Decodes an obfuscated UTF-8 string; the last two input bytes hold a checksum
	private static String decodeString(byte encoded[])
    {
        if(guard != 0);
        byte decoded[] = new byte[encoded.length - 2];
        byte key[] = new byte[0];
        for(int i = 0; i < decoded.length; i++)
            decoded[i] = (byte)((((encoded[i] & 0xff) ^ (i * 13) & 0xff ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);

        int i = 0;
        for(int j = 0; j < decoded.length; j++)
            i = i * 31 + (decoded[j] & 0xff) & 0xffff;

        int fi = ((encoded[encoded.length - 2] & 0xff) << 8) | (encoded[encoded.length - 1] & 0xff);
        if(i != fi)
            return "";
        try
        {
            return new String(decoded, 0, decoded.length, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    /**
     * initStrings must run first because unpackConstants reads the string it sets.
     */
    static
    {
        initStrings();
        unpackConstants();
    }

    // Packs every four characters of the decoded string into one int
    private static void unpackConstants()
    {
        if(guard != 0);
        String s = constantsString;
        // Each group of four characters becomes one int, with the first character in the highest
        // byte; characters left over are dropped.
        constants = new int[s.length() / 4];
        for(int i = 0; i < constants.length; i++)
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);

    }

    private static void initStrings()
    {
        if(guard != 0);
        constantsString = decodeString(new byte[] {
        });
    }
}
