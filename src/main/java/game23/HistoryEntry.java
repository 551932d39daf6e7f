/*
 * Holds one line queued for the scrolling history strip: its text, the font it is drawn with, and
 * a per-entry count that PageHistory reads as scrollPos. Static setup first decodes a checksummed
 * byte string and then packs it into intTable, which supplies the default scrollPos.
 */
package game23;

public final class HistoryEntry
{
    public String url;
    public int scrollPos;
    BitmapFont origin;
    private static String tableData;
    private static int[] intTable;
    private static int guard;

    static
    {
        initTableData();
        initIntTable();
    }

    /**
     * Takes BitmapFont.fontI and intTable[0] as defaults, so the static block must already have
     * built intTable.
     */
    public HistoryEntry(String url)
    {
        origin = BitmapFont.fontI;
        this.url = url;
        scrollPos = intTable[0];
    }

    public HistoryEntry(String url, BitmapFont origin, int scrollPos)
    {
        this.origin = origin;
        this.url = url;
        this.scrollPos = scrollPos;
    }

    /**
     * Packs each group of four chars into one int, high char first: chars 0x00, 0x00, 0x01, 0x02
     * give (1 << 8) | 2 = 258. Chars beyond a multiple of four are dropped, and a char above 0xFF
     * would overlap the bits of its neighbour.
     */
    private static void initIntTable()
    {

        String table = tableData;
        int intCount = table.length() / 4;
        intTable = new int[intCount];
        for (int i = 0; i < intCount; i++)
        {
            intTable[i] = (table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16)
                          | (table.charAt(i * 4 + 2) << 8) | table.charAt(i * 4 + 3);
        }
    }

    private static void initTableData()
    {

        byte[] empty = new byte[6];
        empty[0] = -90;
        empty[1] = -81;
        empty[2] = 19;
        empty[3] = 31;
        empty[5] = 20;

        tableData = decodeBytes(empty);
    }

    /**
     * Undoes a per-index byte mask and then checks a 16-bit checksum stored big-endian in the last
     * two bytes. A mismatch or a UTF-8 decoding failure yields an empty string.
     */
    private static String decodeBytes(byte[] encoded)
    {

        int len = encoded.length - 2;
        byte[] plaintext = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++)
        {
            int a = ((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF));
            int b = (key[i & 0x0F] & 0xFF);
            int val = (a - b) & 0xFF;
            plaintext[i] = (byte) val;
        }

        // The rolling hash is kept to 16 bits. Bytes 0x41, 0x42 give 65, then 65*31+66 = 2081 =
        // 0x0821, so the trailer must be 0x08 0x21.
        int sum = 0;
        for (int i = 0; i < len; i++)
        {
            sum = (sum * 31 + (plaintext[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);

        if (sum != expected) return "";

        try
        {
            return new String(plaintext, 0, len, "UTF-8");
        }
        catch (final Exception e)
        {
            return "";
        }
    }

}
