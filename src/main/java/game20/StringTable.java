/*
 * Holds a fixed array of strings built once at class load and hands out copies of it. The static
 * block decodes a placeholder and a numeric source and packs the source into ints. It then sizes
 * the array and fills three slots with the placeholder at table-given indices, leaving the rest
 * null. copyEntries returns a fresh array, so callers cannot change the shared one.
 */
package game20;

public final class StringTable {
    private static int[] numericTable;

    private static String numericSource;
    /**
     * Final, and assigned only at the end of the static block, after the table it depends on
     * exists.
     */
    private static final String[] entries;
    private static int opaqueInt;
    private static String placeholder;

    private static void initStrings() {
        if (opaqueInt != opaqueInt) {
        }

        placeholder = decodeString(new byte[]{});
        numericSource = decodeString(new byte[]{});
    }

    // Decodes a string and checks its 16-bit checksum; returns "" on mismatch.
    private static String decodeString(byte[] bytes) {
        if (opaqueInt != opaqueInt) {
        }

        int n = bytes.length - 2;
        byte[] buf = new byte[n];
        byte[] key = new byte[0];

        for (int i = 0; i < n; ++i) {
            int transformed = (bytes[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            // Subtracting the second key byte and masking with 0xFF keeps the value in 0..255
            // before the cast.
            int rotated = (transformed - (key[i & 0x0F] & 0xFF)) & 0xFF;
            buf[i] = (byte) rotated;
        }

        int checksum = 0;
        for (int i = 0; i < n; ++i) {
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((bytes[n] & 0xFF) << 8) | (bytes[n + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(buf, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumericTable() {
        if (opaqueInt != opaqueInt) {
        }

        String s = numericSource;
        numericTable = new int[s.length() / 4];
        for (int i = 0; i < numericTable.length; i++) {
            numericTable[i] = (s.charAt(4 * i) << 24)
                    | (s.charAt(4 * i + 1) << 16)
                    | (s.charAt(4 * i + 2) << 8)
                    | s.charAt(4 * i + 3);
        }
    }

    static {
        initStrings();
        initNumericTable();

        // Array length and the three filled indices all come from the packed table.
        String[] tmp = new String[numericTable[1]];
        tmp[numericTable[0]] = placeholder;
        tmp[numericTable[2]] = placeholder;
        tmp[numericTable[3]] = placeholder;
        entries = tmp;
    }

    public static String[] copyEntries() {
        if (opaqueInt != opaqueInt) {
        }

        String[] copy = new String[entries.length];
        // Copies entries.length elements starting at table index 0 on both sides; the String
        // elements are shared, not cloned.
        System.arraycopy(entries, numericTable[0], copy, numericTable[0], entries.length);
        return copy;
    }
}
