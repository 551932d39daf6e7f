/*
 * Holds six public values for one entry, five copied straight from constructor arguments and one,
 * slot, looked up by its first argument in a static int table. That table is built once when the
 * class loads: initEncodedConstants turns a fixed byte array into a string, then unpackConstants
 * packs that string into ints. The two static steps must run in that order, because
 * unpackConstants reads the string the first one stores. The guard checks compare an int with
 * itself, which is never unequal, and their blocks are empty, so they do nothing.
 */
package game14;

public final class ItemDef2
{
    public ItemDef2(int i, int j, int k, String s, int l, boolean flag)
    {
        // Selectors 0 through 6 each pick the table entry with the same index, so constants needs
        // at least seven entries (28 decoded characters) or the call throws; for example i = 3
        // sets slot to constants[3].
        switch(i)
        {
        case 2:
            slot = constants[2];
            break;

        case 3:
            slot = constants[3];
            break;

        case 4:
            slot = constants[4];
            break;

        case 5:
            slot = constants[5];
            break;

        case 6:
            slot = constants[6];
            break;

        case 1:
            slot = constants[1];
            break;

        case 0:
            slot = constants[0];
            break;

        // Any other selector, such as 7 or -1, leaves slot at its default of 0.
        default:
            break;
        }
        width = j;
        height = k;
        label = s;
        level = l;
        enabled = flag;
    }

    public int slot;
    public int width;
    public int height;
    public String label;
    public int level;
    public boolean enabled;
    /**
     * Filled by unpackConstants during class loading and only read by the constructor afterwards.
     */
    private static int constants[];

    static 
    {
        initEncodedConstants();
        unpackConstants();
    }

    private static void initEncodedConstants()
    {
        if(guard != guard)
        {
        }
        byte abyte0[] = new byte[36];
        abyte0[0] = 0x7e;
        abyte0[1] = 0xb;
        abyte0[2] = 0x4f;
        abyte0[3] = 0x30;
        abyte0[4] = 0x13;
        abyte0[5] = 0x1f;
        abyte0[6] = 0x3f;
        abyte0[7] = 0x5b;
        abyte0[8] = (byte)(int)177L;
        abyte0[9] = 0x56;
        abyte0[10] = 0x1e;
        abyte0[11] = (byte)(int)191L;
        abyte0[12] = (byte)(int)243L;
        abyte0[13] = (byte)(int)246L;
        abyte0[14] = (byte)(int)227L;
        abyte0[15] = 2;
        abyte0[16] = (byte)(int)174L;
        abyte0[17] = (byte)(int)217L;
        abyte0[18] = (byte)(int)255L;
        abyte0[19] = 0x23;
        abyte0[20] = (byte)(int)170L;
        abyte0[21] = 0x4f;
        abyte0[22] = 0x6d;
        abyte0[23] = 0x69;
        abyte0[24] = (byte)(int)162L;
        abyte0[25] = (byte)(int)132L;
        abyte0[26] = (byte)(int)206L;
        abyte0[27] = 0x6d;
        abyte0[28] = (byte)(int)197L;
        abyte0[30] = (byte)(int)180L;
        abyte0[31] = 0x52;
        abyte0[32] = (byte)(int)194L;
        abyte0[33] = 0xc;
        abyte0[34] = 0x6a;
        abyte0[35] = 0x57;
        encodedConstants = decode(abyte0);
    }

    // Packs every four characters of the decoded string into one int constant.
    private static void unpackConstants()
    {
        if(guard != guard)
        {
        }
        String s = encodedConstants;
        // Integer division drops any trailing characters that cannot fill a group of four: a
        // 10-character string yields 2 ints, and an empty string yields an empty array.
        constants = new int[s.length() / 4];
        // Characters are placed most significant first; for example "ABCD" (0x41, 0x42, 0x43,
        // 0x44) becomes 0x41424344.
        for(int i = 0; i < constants.length; i++)
            constants[i] = s.charAt(i * 4) << 24 | s.charAt((i * 4) + 1) << 16 | s.charAt((i * 4) + 2) << 8 | s.charAt((i * 4) + 3);

    }

    // Decodes an obfuscated UTF-8 string whose last two bytes hold a checksum.
    private static String decode(byte abyte0[])
    {
        if(guard != guard)
        {
        }
        // The last two input bytes are the checksum trailer, so the output is two bytes shorter;
        // the 36 bytes given here yield 34.
        byte abyte1[] = new byte[abyte0.length - 2];
        byte key[] = {};
        // Each byte is XORed with (i * 13) masked to 8 bits and with one key byte, then has
        // another key byte subtracted; both key indices are masked with 0xf, so they cycle through
        // 16 positions.
        for(int i = 0; i < abyte1.length; i++)
            abyte1[i] = (byte)((((abyte0[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[i * 7 + 3 & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);

        int j = 0;
        // The checksum is a rolling hash kept below 65536; decoded bytes {1, 2} give 1, then 1 *
        // 31 + 2 = 33.
        for(int k = 0; k < abyte1.length; k++)
            j = (j * 31 + (abyte1[k] & 0xff)) % 65536;

        // The trailer is read big-endian, so a checksum of 33 requires trailer bytes 0x00 and
        // 0x21.
        int i1 = ((abyte0[abyte1.length] & 0xff) << 8) + (abyte0[abyte1.length + 1] & 0xff);
        if(j != i1)
            return "";
        try
        {
            // A checksum mismatch or a failed UTF-8 conversion returns an empty string, which
            // unpackConstants turns into an empty table.
            return new String(abyte1, 0, abyte1.length, "UTF-8");
        }
        catch(Exception _ex)
        {
            return "";
        }
    }
 
    /**
     * Holds the decoded string only between the two static initialisation steps.
     */
    private static String encodedConstants;
    private static int guard;
}
