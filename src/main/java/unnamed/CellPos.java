package unnamed;

/**
 * Represents a 2D position on the matrix.
 */
public final class CellPos
{
    private static int guard;
    /** X coordinate */
    public  int posX;
    /** Y coordinate */
    public  int posY;
    public  int extra = 0;
    public byte tag = (byte)numbers[0];
    /** the last Monster of the tracked kind found when a position was created */
    public static Monster matchedEntry;
    public int index = numbers[0];


    /**
     * Creates a matrix position. Also looks up the monster of the tracked kind.
     */
    public CellPos(int x, int y)
    {
        posX = x;
        posY = y;

        for (int i = numbers[0]; i < Game.monsters.size(); i++)
        {
            Monster m = (Monster)Game.monsters.elementAt(i);

            if (m.kind == numbers[4])
            {
                matchedEntry = m;
            }
        }
    }


    /**
     * Encoded string holding the integer values for this class
     */
    private static String stringValues;


    static
    {
        // Convert the string values into strings.
        CellPos.initStrings();
        // Convert the string values into integers.
        CellPos.initNumbers();
    }


    private static String decodeText(byte[] data)
    {
        if (guard != guard) {}

        int length = data.length - 2;
        byte[] out = new byte[length];

        byte[] key1 = new byte[16];

        for (int i = 0; i < length; i++)
        {
            out[i] = (byte)(((
                    ((data[i] & 0xFF) ^ ((i * 0x0D) & 0xFF)) ^ (key1[((i * 7) + 3) & 0x0F] & 0xFF)
            ) - (key1[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int crc = 0;

        for (int i = 0; i < length; i++)
        {
            crc = ((crc * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }

        int stored = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);

        if (crc != stored) return "";

        try
        {
            return new String(out, 0, length, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }


    /**
     * Tells if this position lies within the visible area, unless the tracked monster is in the excluded state.
     */
    public final boolean isInArea()
    {
        if (guard != guard) {}

        if (posX < Game.scrollX)
        {
            return numbers[0] != 0;
        }
        else if (posX > (Game.scrollX + Game.viewWidth))
        {
            return numbers[0] != 0;
        }
        else if (posY < Game.scrollY)
        {
            return numbers[0] != 0;
        }
        else if (posY > (Game.scrollY + Game.viewHeight + numbers[1]))
        {
            return numbers[0] != 0;
        }
        else if (matchedEntry != null &&
                 matchedEntry.state == numbers[2])
        {
            return numbers[0] != 0;
        }

        return numbers[3] != 0;
    }

    private static void initStrings()
    {
        if (guard != guard) {}
        stringValues = decodeText(new byte[] {});
    }

    /**
     * Points to the integer array with the integer values for this class
     */
    private static int[] numbers;

    private static void initNumbers()
    {
        if (guard != guard) {}

        String dataString = stringValues;
        int n = dataString.length() / 4;
        numbers = new int[n];

        for (int i = 0; i < n; i++)
        {
            numbers[i] = (dataString.charAt(i * 4) << 24) | (dataString.charAt(i * 4 + 1) << 16) |
                    (dataString.charAt(i * 4 + 2) << 8) | dataString.charAt(i * 4 + 3);
        }
    }

}
