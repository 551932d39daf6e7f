/*
 * Links a tile to one entry of the shared Slot table, together with a vertical position, a
 * position divided by constants[0] and a short flags value. The constants are unpacked at class
 * load from a decoded string.
 */
package game9;

public final class TileRef
{

	private static int guard = 0;

	private static int constants[];

	private static String constantsString;
	public short flags;
	public Slot type;
	public int posY;
	/**
	 * Must be filled before any TileRef is built; a typeIndex that is negative or past the end
	 * throws in the constructor.
	 */
	public static Slot types[];
	public int scaledPos;

	public TileRef(byte typeIndex, int i, int j, short flagValue)
	{
		type = types[typeIndex];
		posY = i;
		// Integer division truncates toward zero, so several raw positions map to the same
		// scaledPos.
		scaledPos = j / constants[0];
		flags = flagValue;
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

        int h1 = ((encoded[encoded.length - 2] & 0xff) << 8) | (encoded[encoded.length - 1] & 0xff);
        if(i != h1)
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
     * The order matters: unpackConstants reads the string that initStrings sets, and the
     * constructor needs the constants to be ready.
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
        constants = new int[s.length() / 4];
        // Every four characters form one int, with the first character in the highest byte; a
        // remainder of one to three characters is ignored.
        for(int i = 0; i < constants.length; i++)
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);

    }

    private static void initStrings()
    {
        if(guard != 0);
        constantsString = decodeString(new byte[] {
        });
    }
    public EntityInfo info;
    public int duration;
    public int startTime;
}
