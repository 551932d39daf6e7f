/*
 * Checks words against ImageDecoder.blockedWords by substring matching on the lowercased word. The
 * static block decodes the key string, then unpacks it four chars per int into the table that
 * isAllowed reads for its start index, comparison value and results.
 */
package app.strings;

public class NameFilter{
    private static String tableKey;
    private static int[] intTable;
    private static int opaqueGuard;

    static {
        initTableKey();
        initIntTable();
    }

    private static void initTableKey() {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        tableKey = decodeString(new byte[]{});
    }

    private static void initIntTable(){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        String s = tableKey;
        int chunks = s.length() / 4;
        int[] t = new int[chunks];
        // every four chars pack into one int
        for(int i = 0; i < chunks; ++i) {
            t[i] = (s.charAt(i*4)) << 24 | (s.charAt(i*4+1)) << 16 |
                   (s.charAt(i*4+2)) << 8  | (s.charAt(i*4+3));
        }
        intTable = t;
    }

    /**
     * The scan starts at index table[0]. The first entry whose indexOf result differs from table
     * entry 1 returns the truth of table entry 2; otherwise the truth of table entry 0 is
     * returned. Only the word is lowercased, not the entries.
     */
    public static boolean isAllowed(String word) {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        // An empty list skips the loop and returns the same default as a list with no hit.
        if(ImageDecoder.blockedWords.size() > 0) {
            for(int i = intTable[0]; i < ImageDecoder.blockedWords.size(); i++) {
                String s = (String)ImageDecoder.blockedWords.elementAt(i);
                if(word.toLowerCase().indexOf(s) != intTable[1])
                    return intTable[2] != 0;
            }
        }
        return intTable[0] != 0;
    }
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        // Returns an empty string when the two-byte checksum does not match or the bytes are not
        // valid UTF-8.
        int strLen = encoded.length - 2;
        byte[] result = new byte[strLen];
        // key bytes are mixed with the position to decode each byte; the last two bytes hold a checksum
        byte[] key = {};
        for (int i = 0; i < strLen; i++) {
            result[i] = (byte) (((encoded[i] & 0xFF) ^ (i*13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i&15] & 0xFF) & 0xFF);
        }
        int ck = 0;
        for (int i = 0; i < strLen; i++) {
            ck = ck * 31 + (result[i] & 0xFF) & 65535;
        }
        int storedCk = ((encoded[strLen] & 0xFF) << 8) | (encoded[strLen + 1] & 0xFF);
        if (ck != storedCk) return "";
        try {
            return new String(result, 0, strLen, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }
}
