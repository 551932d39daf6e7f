/*
 * Builds a small fixed array of names once in the static initializer and hands out copies. Callers
 * can change their own copy without touching the shared array. The initializer decodes the strings
 * and then the constant table, and sizes and fills the array from it. Slots not assigned stay
 * null.
 */
package game9;

public final class TextTable {

    private static final String[] names;

    /**
     * Copies names.length elements, starting at offset constTable[0] in both arrays; the strings
     * themselves are shared.
     */
    public static String[] copyNames() {
        String[] copy = new String[names.length];
        System.arraycopy(names, constTable[0], copy, constTable[0], names.length);
        return copy;
    }

    private static String nameText;

    private static void initStrings() {
        byte[] _s0 = {};
        nameText = decodeString(_s0);
        byte[] _s1 = {};
        packedConstStr = decodeString(_s1);
    }

    private static String packedConstStr;
    private static int[] constTable;
    private static void initConstTable() {
        String _s = packedConstStr;
        constTable = new int[_s.length() / 4];
        for (int i = 0; i < constTable.length; i++) {
            constTable[i] = (_s.charAt(i * 4)     << 24)
                          | (_s.charAt(i * 4 + 1) << 16)
                          | (_s.charAt(i * 4 + 2) << 8)
                          | _s.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initConstTable();
        // names is built last, because its length and slot indexes come from constTable.
        String[] built = new String[constTable[1]];
        // Three slots receive the same nameText.
        built[constTable[0]] = nameText;
        built[constTable[2]] = nameText;
        built[constTable[3]] = nameText;
        names = built;
    }

    private static int opaqueFlag;

    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        byte[] _key = {};
        int len = encoded.length - 2;
        byte[] buf = new byte[len];

        for (int i = 0; i < len; i++) {
            byte k = (byte)((i * 13) & 0xFF);
            byte kj = (byte)((_key[(i * 7 + 3) & 0xF] & 0xFF));
            byte ki = (byte)((_key[i & 0xF] & 0xFF));
            // Each byte is XOR-ed with (i*13)&0xFF and one key byte, then a second key byte is
            // subtracted.
            buf[i] = (byte)((((encoded[i] & 0xFF) ^ k) ^ kj) - ki);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // The last two bytes form a 16-bit big-endian check; a mismatch returns "".
        int storedChecksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != storedChecksum) return "";

        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
