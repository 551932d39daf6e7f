/*
 * Holds one item's type code, size, label, level and visibility. A static block decodes a byte
 * array into labelText, then packs that text into typeTable. The constructor maps its index
 * argument to a typeTable entry and copies the other arguments into public fields.
 */
package game22;

public final class ItemInfo
{
    public int type, height, width, depth;
    public String label;
    public int level;
    public boolean visible;
    private static int[] typeTable;
    private static int opaqueSeed2;
    private static String labelText;
    static {
        // Order matters: initTypeTable reads labelText, so running it first would hit a null
        // string.
        initLabelText();
        initTypeTable();
    }

    private static String decodeLabel(final byte[] data)
    {
        // The last two bytes of data are a checksum, not payload, so an array shorter than two
        // bytes makes new byte[len] throw NegativeArraySizeException.
        final int len = data.length - 2;
        final byte[] out = new byte[len];

        final byte[] key = {
        };

        for (int i = 0; i < len; i++)
        {
            // Each byte is XORed with (i * 13) & 0xFF, then with the key byte at (i * 7 + 3) &
            // 0x0F, then has the key byte at i & 0x0F subtracted modulo 256; for i = 2 these use
            // 26, key index 1 and key index 2.
            int v = data[i] & 0xFF;
            v ^= (i * 13) & 0xFF;
            v ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            v = (v - (key[i & 0x0F] & 0xFF)) & 0xFF;
            out[i] = (byte) v;
        }

        // Verify checksum (last 2 bytes of original data)
        int chk = 0;
        for (int i = 0; i < len; i++)
        {
            // A base-31 rolling sum kept to 16 bits is compared with the last two data bytes read
            // big-endian; output bytes 1 and 2 give 1, then 33, so the tail must be 0x00, 0x21.
            chk = (chk * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (chk != expected)
        {
            return "";
        }
        try
        {
            return new String(out, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public ItemInfo(int t, int h, int w, String s, int n, boolean b)
    {
        // A t from 0 to 6 selects typeTable[t]; any other t leaves type at 0.
        switch (t)
        {

        case 0:

            type = typeTable[0];

            break;

        case 1:

            type = typeTable[1];

            break;

        case 2:

            type = typeTable[2];

            break;

        case 3:

            type = typeTable[3];

            break;

        case 4:

            type = typeTable[4];

            break;

        case 5:

            type = typeTable[5];

            break;

        case 6:

            type = typeTable[6];

        }

        height = h;
        width = w;
        label = s;
        level = n;
        visible = b;
    }

    private static void initLabelText()
    {
        byte[] B = new byte[36];
        B[0] = 126;
        B[1] = 11;
        B[2] = 79;
        B[3] = 48;
        B[4] = 19;
        B[5] = 31;
        B[6] = 63;
        B[7] = 91;
        B[8] = -79;
        B[9] = 86;
        B[10] = 30;
        B[11] = -65;
        B[12] = -13;
        B[13] = -10;
        B[14] = -29;
        B[15] = 2;
        B[16] = -82;
        B[17] = -39;
        B[18] = -1;
        B[19] = 35;
        B[20] = -86;
        B[21] = 79;
        B[22] = 109;
        B[23] = 105;
        B[24] = -94;
        B[25] = -124;
        B[26] = -50;
        B[27] = 109;
        B[28] = -59;
        B[30] = -76;
        B[31] = 82;
        B[32] = -62;
        B[33] = 12;
        B[34] = 106;
        B[35] = 87;
        labelText = decodeLabel(B);
    }

    private static void initTypeTable()
    {
        final String s = labelText;
        final int n = s.length() / 4;
        typeTable = new int[n];
        for (int i = 0; i < n; i++)
        {
            // Chars are shifted without masking, so one above 255 spills into the next byte up;
            // chars 1, 2, 3, 4 give 0x01020304.
            typeTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                     | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }
}
