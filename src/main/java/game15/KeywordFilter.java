/*
 * Decides whether a name passes the words held in ImageDecoder.filterWords. It lowercases the name
 * and tests each word as a substring, stopping at the first word whose position differs from
 * numbers[1]. The loop start and both results come from the numbers table, which is unpacked at
 * class load from one decoded string.
 */
package game15;

public class KeywordFilter {
    private static String strings;
    private static int[]  numbers;
    private static int    opaqueGuard;

    /**
     * Checks a name against the loaded filter words
     * @param name String to check against filter rules
     */
    public static boolean isAllowed(String name) {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }

        // Only check if we have filter rules loaded
        if (ImageDecoder.filterWords.size() > 0) {
            // Starting at numbers[0] means words below that index are never tested.
            for (int i = numbers[0]; i < ImageDecoder.filterWords.size(); i++) {
                String filterWord = (String) ImageDecoder.filterWords.elementAt(i);
                // Contains check on the lower-cased name
                if (name.toLowerCase().indexOf(filterWord) != numbers[1]) {
                    // The first word that matches ends the search, and the words after it are not
                    // tested.
                    return numbers[2] != 0;
                }
            }
        }
        return numbers[0] != 0;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        strings = decodeString(new byte[]{});
    }

    /**
     * Undoes the per-byte XOR and subtraction, then requires the 16-bit hash (h*31 + byte, kept to
     * 16 bits) to equal the last two bytes read high byte first; otherwise an empty string.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        byte[] decoded = new byte[encoded.length - 2];
        byte[] primaryKey = {};

        // Decode using XOR and subtraction
        for (int idx = 0; idx < decoded.length; idx++) {
            decoded[idx] = (byte)(((
                    (encoded[idx] & 0xFF) ^
                            ((idx * 13) & 0xFF) ^
                            (primaryKey[(idx * 7 + 3) & 0x0F] & 0xFF))
                    - (primaryKey[idx & 0x0F] & 0xFF)));
        }

        // Verify checksum
        int checksum = 0;
        for (int k = 0; k < decoded.length; k++) {
            checksum = ((checksum * 31) + (decoded[k] & 0xFF)) & 0xFFFF;
        }

        int expectedChecksum = (((encoded[encoded.length - 2] & 0xFF) << 8) |
                (encoded[encoded.length - 1] & 0xFF));
        if (checksum != expectedChecksum) return "";

        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Packs groups of four chars into ints, first char highest, and drops a trailing group shorter
     * than four.
     */
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        String data = strings;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int idx = 0; idx < count; idx++) {
            numbers[idx] = (data.charAt(idx << 2) << 24) |
                    (data.charAt((idx << 2) + 1) << 16) |
                    (data.charAt((idx << 2) + 2) << 8) |
                    data.charAt((idx << 2) + 3);
        }
    }

    static {
        initStrings();
        initNumbers();
    }
}
