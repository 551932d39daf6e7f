/*
 * Holds one display item's offsets, label, size, visibility and a kind code. The static
 * initializer turns a byte array into a string and packs that string four characters at a time
 * into an int table. The constructor then maps kind indices 0 to 6 onto entries of that table. The
 * string must be built before the table is packed, so the two init calls keep their order. The
 * flags field is not set by the constructor.
 */
package unnamed;

/**
 * Display item descriptor.
 */
public final class ItemDescriptor
{
    public int kind;
    public int offsetX;
    public int offsetY;
    public String label;
    public int flags;
    public int size;
    public boolean visible;

    private static String encodedTable;
    private static int opaqueFlag;
    private static int[] codeTable;

    static
    {
        // encodedTable must exist before initCodeTable reads its length, so this call has to come
        // first.
        initEncodedTable();
        initCodeTable();
    }

    public ItemDescriptor(int kind, int x, int y, String label, int size, boolean visible)
    {
        // Only indices 0 to 6 select a codeTable entry; any other value leaves kind at its default
        // of 0.
        switch (kind)
        {
            case 0: this.kind = codeTable[0]; break;
            case 1: this.kind = codeTable[1]; break;
            case 2: this.kind = codeTable[2]; break;
            case 3: this.kind = codeTable[3]; break;
            case 4: this.kind = codeTable[4]; break;
            case 5: this.kind = codeTable[5]; break;
            case 6: this.kind = codeTable[6]; break;
            default: break;
        }
        this.offsetX = x;
        this.offsetY = y;
        this.label = label;
        this.size = size;
        this.visible = visible;
    }

    private static void initEncodedTable()
    {
        // opaqueFlag is compared with itself, so the condition is false and nothing is assigned.
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        byte[] encoded = new byte[36];
        encoded[0] = (byte) 0x7E;
        encoded[1] = (byte) 0x0B;
        encoded[2] = (byte) 0x4F;
        encoded[3] = (byte) 0x30;
        encoded[4] = (byte) 0x13;
        encoded[5] = (byte) 0x1F;
        encoded[6] = (byte) 0x3F;
        encoded[7] = (byte) 0x5B;
        encoded[8] = (byte) 0xB1;
        encoded[9] = (byte) 0x56;
        encoded[10] = (byte) 0x1E;
        encoded[11] = (byte) 0xBF;
        encoded[12] = (byte) 0xF3;
        encoded[13] = (byte) 0xF6;
        encoded[14] = (byte) 0xE3;
        encoded[15] = (byte) 0x02;
        encoded[16] = (byte) 0xAE;
        encoded[17] = (byte) 0xD9;
        encoded[18] = (byte) 0xFF;
        encoded[19] = (byte) 0x23;
        encoded[20] = (byte) 0xAA;
        encoded[21] = (byte) 0x4F;
        encoded[22] = (byte) 0x6D;
        encoded[23] = (byte) 0x69;
        encoded[24] = (byte) 0xA2;
        encoded[25] = (byte) 0x84;
        encoded[26] = (byte) 0xCE;
        encoded[27] = (byte) 0x6D;
        encoded[28] = (byte) 0xC5;
        encoded[30] = (byte) 0xB4;
        encoded[31] = (byte) 0x52;
        encoded[32] = (byte) 0xC2;
        encoded[33] = (byte) 0x0C;
        encoded[34] = (byte) 0x6A;
        encoded[35] = (byte) 0x57;
        encodedTable = decodeBytesTable(encoded);
    }

    /**
     * Reads the last two bytes as a big-endian 16-bit checksum and unmixes each earlier byte by
     * XOR with (i * 13) & 0xFF and a key byte, then subtracts another key byte; for example at i =
     * 20 the mix byte is 260 & 0xFF = 4.
     */
    private static String decodeBytesTable(byte[] encoded)
    {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[0];
        for (int i = 0; i < len; i++)
        {
            int b = encoded[i] & 0xFF;
            int k = key[(i * 7 + 3) & 0xF] & 0xFF;
            int m = (i * 13) & 0xFF;
            int d = key[i & 0xF] & 0xFF;
            buf[i] = (byte) ((b ^ m ^ k) - d);
        }
        int sum = 0;
        // Rolling hash kept to 16 bits: each step multiplies by 31, adds the next decoded byte and
        // masks with 0xFFFF.
        for (int i = 0; i < len; i++)
            sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        // On a checksum mismatch, or if UTF-8 decoding throws, the result is an empty string
        // instead of an exception.
        if (sum != expected) return "";
        try
        {
            return new String(buf, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Packs each group of four characters into one int, first character highest; leftover
     * characters past a multiple of four are ignored, so a 10-character string yields 2 entries.
     */
    private static void initCodeTable()
    {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        String s2 = encodedTable;
        int count = s2.length() / 4;
        codeTable = new int[count];
        for (int i = 0; i < count; i++)
        {
            codeTable[i] = (s2.charAt(i * 4) << 24)
                | (s2.charAt(i * 4 + 1) << 16)
                | (s2.charAt(i * 4 + 2) << 8)
                | s2.charAt(i * 4 + 3);
        }
    }
}
