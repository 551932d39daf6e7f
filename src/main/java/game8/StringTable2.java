/*
 * A fixed table of names, built once during class initialization. The array has numbers[1]
 * entries, and the entries at indices numbers[0], numbers[2] and numbers[3] hold defaultName,
 * while any others are null. copyNames() hands out a fresh array each time, so callers cannot
 * change the shared table.
 */
package game8;

public final class StringTable2 {

    private static final String[] names;
    private static String defaultName;
    private static String encodedNumbers;
    private static int[] numbers;

    private static void initStrings() {
        // encodedNumbers must be decoded before the static block calls initNumbers.
        defaultName = decodeString(new byte[]{});
        encodedNumbers = decodeString(new byte[]{});
    }

    // Decodes an embedded string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        byte[] key = {};
        // The final two bytes are the checksum, so the payload has data.length - 2 bytes.
        byte[] result = new byte[data.length - 2];
        int len = result.length;
        for (int i = 0; i < len; i++) {
            result[i] = (byte)((data[i] & 0xFF
                    ^ 13 * i & 0xFF
                    ^ key[(7 * i + 3) & 0xF] & 0xFF)
                    - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        int checksum = 0;
        len = result.length;
        for (int i = 0; i < len; i++) {
            checksum = (31 * checksum + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The checksum is compared big-endian against the last two input bytes; a mismatch gives
        // "".
        if (checksum != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(result, 0, result.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Every four characters of the decoded text form one int.
    private static void initNumbers() {
        String encoded = encodedNumbers;
        // Each group of four characters forms one int, with the first character in the high byte.
        numbers = new int[encoded.length()/4];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] =
                    encoded.charAt(i*4) << 24 |
                            encoded.charAt(i*4 + 1) << 16 |
                            encoded.charAt(i*4 + 2) << 8 |
                            encoded.charAt(i*4 + 3);
        }
    }

    static {
        initStrings();
        initNumbers();
        // Strings and numbers must both be ready here, because the array length and the indices
        // come from numbers.
        String[] initNames = new String[numbers[1]];
        initNames[numbers[0]] = defaultName;
        initNames[numbers[2]] = defaultName;
        initNames[numbers[3]] = defaultName;
        names = initNames;
    }

    public static String[] copyNames() {
        // A new array on every call, so writes by callers never reach names.
        String[] copy = new String[names.length];
        System.arraycopy(names, numbers[0], copy, numbers[0], names.length);
        return copy;
    }
}
