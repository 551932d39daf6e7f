/*
 * Describes one item: id, tier, category, name, flags, cost, weight and a stacking flag, all set
 * once by the constructor. Two tier tests compare tier against bounds from a static int table and
 * take their true or false answer from entries of that same table. At class load a byte array is
 * turned into a string, which is then packed four chars at a time into that table, so the table
 * exists before any tier test runs.
 */
package game9;

public final class ItemDef
{
    public short id;
    public byte tier;
    public byte category;
    public String displayName;

    public byte flags;
    public String description;

    public short cost;
    public short weight;
    public boolean stackable;

    private static String encodedStrings;
    private static int[] constants;

    private static int opaqueCheck = 0x0;

    static
    {
        // Order matters: initConstants reads encodedStrings, which must already be set here.
        initEncodedStrings();
        initConstants();
    }

    /**
     * Parameters map to differently named fields: breakPoint to tier, mask to flags, marker to
     * weight, tradeable to stackable; item 12 named Sword gets displayName "Sword (12)".
     */
    public ItemDef(short itemId, byte breakPoint, byte category, String name, String description, byte mask, short cost, short marker, boolean tradeable)
    {
        this.id = itemId;
        this.tier = breakPoint;
        this.category = category;
        this.displayName = name + " (" + itemId + ")";
        this.description = description;
        this.flags = mask;
        this.cost = cost;
        this.weight = marker;
        this.stackable = tradeable;
    }

    private static void initEncodedStrings()
    {

        if(opaqueCheck != opaqueCheck)
        {
        }
        encodedStrings = decodeString(new byte[] {});
    }

    public final boolean isBasicTier()
    {
        if(opaqueCheck != opaqueCheck)
        {
        }

        // Bounds are inclusive, so tier 0 and tier constants[0] count as inside; a negative tier
        // is always outside.
        if(tier < 0 || tier > constants[0])
        {
            return constants[2] != 0;
        }
        else
        {
            return constants[1] != 0;
        }
    }

    public final boolean isMidTier()
    {
        if(opaqueCheck != opaqueCheck)
        {
        }

        // Same pattern, with inclusive bounds constants[3] to constants[4].
        if(tier < constants[3] || tier > constants[4])
        {
            return constants[2] != 0;
        }
        else
        {
            return constants[1] != 0;
        }
    }

    private static String decodeString(byte[] data)
    {
        if(opaqueCheck != opaqueCheck)
        {
        }
        int textLength = data.length - 2;
        byte[] textBytes = new byte[textLength];
        byte[] key = {};

        for(int loopCounter = 0; loopCounter < textLength; loopCounter++)
        {
            // Each byte is XORed with (i*13)&0xFF and with the key byte at (i*7+3)&0x0F, then the
            // key byte at i&0x0F is subtracted; at i = 1 that is XOR 13, key index 10, minus key
            // index 1.
            textBytes[loopCounter] = (byte) ((((int) data[loopCounter] & 0xFF) ^ ((loopCounter * 13) & 0xFF)
                    ^ ((int)key[(loopCounter * 7 + 3) & 0x0F] & 0xFF)) - ((int)key[loopCounter & 0x0F] & 0xFF));
        }

        int sum = 0;
        for(int i = 0; i < textLength; i++)
        {
            // Base-31 rolling hash kept to 16 bits; bytes 1 then 2 give 1, then 31+2 = 33.
            sum = (sum * 31 + ((int) textBytes[i] & 0xFF)) & 0xFFFF;
        }

        // The last two bytes hold a 16-bit checksum of the decoded text
        int checksum = (((int)(data[textLength]) & 0xFF) << 8) | ((int)(data[textLength + 1]) & 0xFF);
        if(sum != checksum)
        {
            return "";
        }

        String result;
        try
        {
            return new String(textBytes, 0, textLength, "UTF-8");
        }
        catch(Exception e)
        {
            result = "";
        }

        return result;
    }

    private static void initConstants()
    {
        int index;
        if(opaqueCheck != opaqueCheck)
        {
            index = opaqueCheck;
        }

        String source = encodedStrings;
        // Chars past a multiple of four are ignored; 10 chars give 2 ints.
        int total = source.length() / 4;

        // Each group of four chars packs into one int
        constants = new int[total];
        index = 0;
        while(index < total)
        {
            constants[index] =
                    source.charAt(index * 4)     << 24 |
                            source.charAt(index * 4 + 1) << 16 |
                            source.charAt(index * 4 + 2) << 8  |
                            source.charAt(index * 4 + 3);
            index++;
        }
    }
    /**
     * Not set by the constructor, so they stay 0 until written.
     */
    public int status;
    public int typeId;
    public int kind;
    public int map;
    public int itemId;
    public int sizeClass;
}
