/*
 * Keeps a static names table whose size and indices come from the decoded numbers table. Three
 * slots are set to blankName, the rest stay null, and callers get copies through copyNames. The
 * static block decodes the strings, unpacks numbers, then builds names, in that order.
 */
package game17;

public final class StringTable {
    private static int[] numbers;
    private static String numbersEncoded;
    private static final String[] names;
    private static int opaqueSeed;
    private static String blankName;

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed) {
        }
        blankName = StringTable.decodeString(new byte[0]);
        numbersEncoded = StringTable.decodeString(new byte[0]);
    }

    public static String[] copyNames() {
        if (opaqueSeed != opaqueSeed) {
        }
        String[] copy = new String[names.length];
        // Each call returns a new array, so callers can change it without touching names. The copy
        // starts at index numbers[0] in both arrays and spans names.length elements.
        System.arraycopy(names, numbers[0], copy, numbers[0], names.length);
        return copy;
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        // Layout: payload, then two checksum bytes, high byte first.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (decoded[i] & 255) & 65535;
        }
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    // Packs every four chars of the encoded string into one int.
    private static void initNumbers() {
        if (opaqueSeed != opaqueSeed) {
        }
        String encoded = numbersEncoded;
        int count = encoded.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            // Chars 0, 0, 1, 2 pack to 1 << 8 | 2 = 258.
            StringTable.numbers[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
        }
    }

    static {
        StringTable.initStrings();
        StringTable.initNumbers();
        // names is final and can only be created here, after initNumbers, because its length
        // numbers[1] comes from that table.
        names = new String[StringTable.numbers[1]];
        StringTable.names[StringTable.numbers[0]] = blankName;
        StringTable.names[StringTable.numbers[2]] = blankName;
        StringTable.names[StringTable.numbers[3]] = blankName;
    }
}
