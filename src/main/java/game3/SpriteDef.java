/*
 * Holds the data for one sprite definition as public fields that other code fills and reads. The
 * only logic is the static setup of a small int table from a decoded string and the constructor
 * that uses it. The constructor sizes the outer rows array and the flags array from the same table
 * entry and leaves each row null for callers to allocate. group starts from another table entry.
 * All other arrays and the attack fields keep Java defaults, null or zero, until they are set
 * elsewhere.
 */
package game3;

import javax.microedition.lcdui.Image;

public final class SpriteDef
{
    private static String stringTable;
    private static int[] intTable;
    private static int opaqueCounterR;
    public byte[][] rows;
    public byte[] codes;
    public byte[] pixelData;
    public byte[] flags;
    public byte[][] layers;
    public MapData[] frames;
    public Coords[] parts;
    public String label;
    public byte kind;
    public byte group = (byte)SpriteDef.intTable[0];
    public byte sub;
    public byte level;
    public short weight;
    public int count;
    public Image[] images;
    static
    {
        // The string must be decoded before the int table is built from its characters, and
        // group's initializer and the constructor both read that table.
        SpriteDef.initStringTable();
        SpriteDef.initIntTable();
    }


    public SpriteDef()
    {
        this.rows =
            new byte[SpriteDef.intTable[1]][];
        this.flags =
            new byte[SpriteDef.intTable[1]];
    }


    private static void initStringTable()
    {
        if(SpriteDef.opaqueCounterR != SpriteDef.opaqueCounterR)
            ;
        byte[] data =
        {
            (byte)0xfe,
            (byte)0x32,
            (byte)0x46,
            (byte)0xcb,
            (byte)0xdd,
            (byte)0xe7,
            (byte)0x84,
            (byte)0x13,
            (byte)0x00,
            (byte)0x04
        };
        stringTable =
            SpriteDef.decodeString(data);
    }


    /**
     * Packs each group of four decoded characters into one int, first character highest; a
     * trailing partial group is ignored.
     */
    private static void initIntTable()
    {
        if(SpriteDef.opaqueCounterR != SpriteDef.opaqueCounterR)
            ;
        String s = SpriteDef.stringTable;
        int count = s.length() / 4;
        SpriteDef.intTable = new int[count];
        for(int i = 0;
                i < count;
                i++)
            SpriteDef.intTable[i] =
                s.charAt(i * 4) << 24 |
                s.charAt(i * 4 + 1) << 16 |
                s.charAt(i * 4 + 2) << 8 |
                s.charAt(i * 4 + 3);
    }


    /**
     * Each byte before the two checksum bytes is XORed with (i*13)&0xff and with a key byte, then
     * reduced by another key byte. An empty string comes back when the 16-bit rolling checksum
     * disagrees with the trailing bytes or when UTF-8 conversion fails.
     */
    private static String decodeString(byte[] data)
    {
        if(SpriteDef.opaqueCounterR != SpriteDef.opaqueCounterR)
            ;
        int len = data.length - 2;
        byte[] result =
            new byte[len];
        byte[] key =
        {
        };
        for(int i = 0;
                i < len;
                i++)
        {
            int x = data[i] & 0xff;
            x = x ^ (i * 13 & 0xff);
            x = x ^ (key[i * 7 + 3 & 0xf] & 0xff);
            x = x - (key[i & 0xf] & 0xff);
            result[i] = (byte)(x & 0xff);
        }
        int checksum = 0;
        for(int i = 0;
                i < len;
                i++)
            checksum =
                (checksum * 31 + (result[i] & 0xff)) & 0xffff;
        if(checksum !=
                ((data[len] & 0xff) << 8 |
                 data[len + 1] & 0xff))
            return "";
        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }
    public int[][] attackSequences;
    public int attackType;
    public int maxHealth;
    public int moveType;
    public int range;
    public int[] specialFrames;
}
