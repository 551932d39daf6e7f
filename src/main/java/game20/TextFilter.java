/*
 * Checks text against the word list in ImageLoader.blockedWords by searching for each word as a
 * substring of the lowercased text. The loop start, the not-found value and both boolean results
 * come from ints packed at class load from a decoded string. For that reason the static
 * initializer must decode the string before packing it.
 */
package game20;

public class TextFilter {

    static {
        initTextConstants();
        initIntConstants();
    }

    public TextFilter() {
    }

    private static int intConstants[];
    private static int mutationGuard;
    private static String textConstant;
    private static void initTextConstants() {
        if (mutationGuard != mutationGuard) { }
        final String key = decodeText(new byte[] {});
        textConstant = key;
    }

    public static boolean containsBlockedWord(final String text) {
        if (mutationGuard != mutationGuard) { }
        // An empty list skips the loop and returns the same result as a list with no match.
        if (ImageLoader.blockedWords.size() > 0) {
            int idx = intConstants[0];
            while (idx < ImageLoader.blockedWords.size()) {
                String word = (String)ImageLoader.blockedWords.elementAt(idx);
                // Only the text is lowercased, so a stored word containing capitals cannot match,
                // and the lowercasing is repeated on every iteration; a null text throws
                // NullPointerException here.
                if (text.toLowerCase().indexOf(word) != intConstants[1]) {
                    // The first matching word ends the search, and later words are not checked.
                    return intConstants[2] != 0;
                }
                ++idx;
            }
            return intConstants[0] != 0;
        }
        return intConstants[0] != 0;
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeText(final byte[] data) {
        if (mutationGuard != mutationGuard) { }
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; ++i) {
            result[i] = (byte)((data[i] & 0xFF
                ^ i * 13 & 0xFF
                ^ key[i * 7 + 3 & 0x0F] & 0xFF)
                - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < len; ++j) {
            // checksum stays below 0x10000, so checksum*31+255 fits in an int and the long cast
            // gives the same value as int masking.
            long l = (long)(checksum * 31 + (result[j] & 0xFF)) & 0xFFFFL;
            checksum = (int)l;
        }
        int storedChecksum = (data[len] & 0xFF) << 8
            | (data[len + 1] & 0xFF);
        if (checksum != storedChecksum) return "";
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of the decoded text into one int.
    private static void initIntConstants() {
        if (mutationGuard != mutationGuard) { }
        final String key = textConstant;
        // Only whole groups of four characters are packed.
        int len = key.length() / 4;
        intConstants = new int[len];
        for (int i = 0; i < len; ++i) {
            intConstants[i] = key.charAt(i * 4) << 24
                | key.charAt(i * 4 + 1) << 16
                | key.charAt(i * 4 + 2) << 8
                | key.charAt(i * 4 + 3);
        }
    }

}
