/*
 * Holds one item's wrapped description and label lines, tags, flags, weight and group. The class
 * initializer unscrambles an embedded byte array into text and packs it four characters per int,
 * and each constructor reads entry 0 of that table as the wrap width for both fonts.
 */
package game9;

public final class ItemRecord
{
    private static int[] numericValues;
    private static String decodedStrings;

    public String[] descriptions;
    public String[] labels;
    public String[] tags;
    public short[] flags;
    public short weight;
    public int group;

    static
    {
        // Must run first, because initNumericValues reads the string this call stores.
        initDecodedStrings();
        initNumericValues();
    }

    public ItemRecord(short category, byte group, String description, String label, String[] tags, short[] flags, short weight)
    {
        // The byte argument widens to int with its sign kept, so a group of -1 stays -1.
        this.group = group;
        descriptions = BitmapFont.fontBold.wrapLines(description, numericValues[0]);
        labels = BitmapFont.fontItalic.wrapLines(label, numericValues[0]);
        this.tags = tags;
        this.flags = flags;
        this.weight = weight;
    }

    // Last two bytes hold a 16-bit checksum of the decoded payload.
    private static String decodeText(byte[] encoded)
    {
        int len = encoded.length;
        byte[] xorKey = new byte[] {};
        byte[] result = new byte[len - 2];
        // Key indices are masked to 0..15, so the key repeats every 16 bytes; the i * 13 term also
        // wraps, e.g. i = 20 gives 260 & 0xFF = 4.
        for (int i = 0; i < result.length; i++)
            result[i] = (byte) (((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (xorKey[(i * 7 + 3) & 0x0F] & 0xFF)) - (xorKey[i & 0x0F] & 0xFF) & 0xFF);

        int sum = 0;
        // Rolling hash kept to 16 bits: for bytes {1, 2} it goes 1, then 1 * 31 + 2 = 33.
        for (int i = 0; i < result.length; i++)
            sum = sum * 31 + (result[i] & 0xFF) & 0xFFFF;

        int storedSum = ((encoded[len - 2] & 0xFF) << 8) | (encoded[len - 1] & 0xFF);
        // A mismatch returns an empty string, which leaves the int table with no entries.
        if (sum != storedSum)
            return "";

        try { return new String(result, 0, result.length, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    private static void initDecodedStrings()
    {
        byte[] data = new byte[] {};
        decodedStrings = decodeText(data);
    }

    // Each int is packed from four consecutive chars, high byte first.
    private static void initNumericValues()
    {
        // Characters past the last multiple of four are dropped; chars 0, 0, 1, 44 pack to 256 +
        // 44 = 300.
        int n = decodedStrings.length() / 4;
        numericValues = new int[n];
        for (int i = 0; i < n; i++)
            numericValues[i] = (decodedStrings.charAt(i * 4) << 24) | (decodedStrings.charAt(i * 4 + 1) << 16) | (decodedStrings.charAt(i * 4 + 2) << 8) | decodedStrings.charAt(i * 4 + 3);
    }
}
