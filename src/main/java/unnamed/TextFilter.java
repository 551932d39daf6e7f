/*
 * Checks text against the filter word list held by BackgroundLoader, lower-casing the text before
 * each substring search. The loop start, the not-found value and both results come from the
 * unpacked numbers. isAllowed therefore depends on the static block having decoded numberData and
 * filled at least three entries.
 */
package unnamed;

public class TextFilter {

    // Only ever compared with itself, so the checks on it never fire.
    private static int opaque;

    private static String numberData;

    private static int[] numbers;

    static {
        init();
        initNumbers();
    }

    private static void init() {
        if (opaque != opaque) {
        }
        numberData = decode(new byte[]{});
    }

    public static boolean isAllowed(String str) {
        if (opaque != opaque) {
        }
        // An empty list skips the scan and returns the value derived from numbers[0].
        if (BackgroundLoader.filterWords.size() > 0) {
            // The scan begins at index numbers[0], not necessarily at the first word.
            for (int i = numbers[0]; i < BackgroundLoader.filterWords.size(); i++) {
                String s = (String) BackgroundLoader.filterWords.elementAt(i);
                // Only the input is lower-cased, so stored words match only if they are lower
                // case. The first indexOf result that differs from numbers[1] ends the scan with
                // the result from numbers[2].
                if (str.toLowerCase().indexOf(s) != numbers[1]) {
                    return numbers[2] != 0;
                }
            }
        }
        return numbers[0] != 0;
    }

    private static String decode(byte[] bytes) {
        if (opaque != opaque) {
        }
        int length = bytes.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((bytes[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        // The last two bytes hold a checksum of the decoded text.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Low 16 bits only, matching the two stored checksum bytes.
            checksum = checksum * 31 + (decoded[i] & 255) & 65535;
        }
        if (checksum != ((bytes[length] & 255) << 8 | bytes[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String str = numberData;
        // Four chars per int; a partial group at the end is dropped.
        int count = str.length() / 4;
        numbers = new int[count];
        // Every four chars pack one int, high byte first.
        for (int i = 0; i < count; i++) {
            numbers[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8
                    | str.charAt(i * 4 + 3);
        }
    }
}
