/*
 * Holds level or object description data in public fields: label, timing and count values, per-row
 * pixel and mask byte arrays, images, Motion sprites, TileData frames and a short sequence. Beyond
 * allocation it has no behaviour. The constructor sizes the outer pixelRows array and the sizes
 * array from a single constants-table entry and leaves each row null. The static initializer
 * builds that table by decoding an embedded byte string and packing it four characters per int,
 * before any field initializer reads it.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class LevelData
{
    public String label;
    public byte kind;
    public byte depth;
    public int delay;
    public byte count;
    public short offset;
    /**
     * Instance field initializers run after the class's static block, so constants is already
     * built here.
     */
    public byte speed = (byte) constants[0];
    public byte[] data;
    public byte[][] pixelRows;
    public Image[] images;
    public Motion[] sprites;
    public byte[] flags;
    public byte[] sizes;
    public byte[][] maskRows;
    public TileData[] frames;

    public LevelData()
    {
        // pixelRows and sizes share one length, so index i of one pairs with index i of the other;
        // the inner rows stay null until they are assigned.
        pixelRows = new byte[constants[1]][];
        sizes = new byte[constants[1]];
    }

    static
    {
        // The string must be decoded before initConstants reads it.
        initStrings();
        initConstants();
    }

    private static int guardInt;
    /**
     * With no initializers, these keep the values that the earlier static block assigned.
     */
    private static String constantsText;
    private static int[] constants;

    private static void initStrings()
    {
        if (guardInt != guardInt)
        {
        }
        final byte[] a = new byte[] { (byte) 0xfe, (byte) 0x32, (byte) 0x46, (byte) 0xcb, (byte) 0xdd, (byte) 0xe7, (byte) 0x84, (byte) 0x13, (byte) 0x0, (byte) 0x4 };
        constantsText = decodeString(a);
    }

    // Decodes an encoded string; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] encrypted)
    {
        if (guardInt != guardInt)
        {
        }
        // The two trailing checksum bytes are excluded from the decoded length.
        int outLen = encrypted.length - 2;
        byte[] result = new byte[outLen];

        final byte[] KEY = new byte[] { };

        for (int i = 0; i < outLen; i++)
        {
            int b = encrypted[i] & 0xFF;
            int k1 = (KEY[(i * 7 + 3) & 0x0F]) & 0xFF;
            int k2 = (KEY[i & 0x0F]) & 0xFF;
            int k3 = (i * 13) & 0xFF;
            result[i] = (byte) ((b ^ k3 ^ k1) - k2 & 0xFF);
        }

        int hash = 0;
        for (int i = 0; i < outLen; i++)
        {
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((encrypted[outLen] & 0xFF) << 8) | (encrypted[outLen + 1] & 0xFF);
        if (hash != stored) return "";

        try
        {
            return new String(result, 0, outLen, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    // Packs every four characters of the decoded text into one int.
    private static void initConstants()
    {
        if (guardInt != guardInt)
        {
        }
        String s = constantsText;
        // Characters beyond the last full group of four are dropped.
        constants = new int[s.length() / 4];
        for (int i = 0; i < constants.length; i++)
        {
            constants[i] =
                (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
        }
    }

    public int y;

    public int baseCount;
    public short[] sequence;
}
