/*
 * Checks text against ImageLoader.blockedWords, a vector of strings, using a start index, a
 * comparison value and results taken from filterIntTable. The text is lowercased before each
 * search, but the stored words are used as they are, so only their lowercase form can match.
 */
package game5;

public class TextFilter {
    private static String filterString;
    private static int opaqueSeedFilter;
    private static int[] filterIntTable;

    static {
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        filterString = decodeString(new byte[]{});
    }

    public static boolean isAllowed(String text) {
        if (ImageLoader.blockedWords.size() > 0) {
            // Scanning starts at filterIntTable[0], so words before that index are never checked.
            for (int k = filterIntTable[0]; k < ImageLoader.blockedWords.size(); k++) {
                // The first word whose indexOf result differs from filterIntTable[1] decides the
                // result at once; indexOf gives -1 when the word is absent. A null text throws
                // here.
                if (text.toLowerCase().indexOf((String) ImageLoader.blockedWords.elementAt(k)) != filterIntTable[1]) {
                    return filterIntTable[2] != 0;
                }
            }
        }
        // Reached when the list is empty or every scanned word gave filterIntTable[1].
        return filterIntTable[0] != 0;
    }

    // The last two bytes hold a checksum of the decoded text; on mismatch the result is empty.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
        }
        int cs = 0;
        for (int i2 = 0; i2 < len; i2++) {
            cs = (((cs * 31) + (out[i2] & 255)) & 65535);
        }
        if (cs != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    // Each int is packed from four consecutive chars of the decoded string.
    private static void initIntTable() {
        String s = filterString;
        int count = s.length() / 4;
        filterIntTable = new int[count];
        for (int j = 0; j < count; j++) {
            filterIntTable[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }
    }
}
