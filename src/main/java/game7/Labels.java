/*
 * Holds a label array built once in the static block and hands out copies of it. The array length
 * and the three filled slots come from the parsed numbers table, and each filled slot holds the
 * same decoded string.
 */
package game7;

public final class Labels {
    /**
     * Never returned directly; copyLabels() gives callers their own array.
     */
    private static final String[] labels;

    private static String sharedLabel;
    private static String tableSource;
    private static int[] numbers;
    private static int opaqueInt;

    static {
        initStrings();
        initNumbers();
        // Slots not named by numbers[0], numbers[2] or numbers[3] stay null, and those three
        // indexes must lie below numbers[1].
        String[] ss = new String[numbers[1]];
        ss[numbers[0]] = sharedLabel;
        ss[numbers[2]] = sharedLabel;
        ss[numbers[3]] = sharedLabel;
        labels = ss;
    }

    /**
     * tableSource must be set here before initNumbers() parses it.
     */
    private static void initStrings() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        byte[] obf = new byte[]{};
        sharedLabel = decodeString(obf);

        obf = new byte[]{};
        tableSource = decodeString(obf);
    }

    /**
     * Returns an empty string when the 16-bit hash of the decoded bytes differs from the
     * big-endian checksum in the last two bytes.
     */
    private static String decodeString(byte[] obf) {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        int len = obf.length - 2;
        byte[] xs = new byte[len];
        byte[] key = {};
        // XOR with the index and a key byte, then subtract another key byte
        for (int idx = 0; idx < len; ++idx) {
            xs[idx] = (byte) ((obf[idx] & 255) ^ (idx * 13 & 255) ^ (key[idx * 7 + 3 & 15] & 255));
            xs[idx] = (byte) ((xs[idx] & 255) - (key[idx & 15] & 255));
        }
        int h = 0;
        for (int i = 0; i < len; ++i) {
            h = (h * 31 + (xs[i] & 255)) & 0xFFFF;
        }

        int storedCrc = (obf[len] & 255) << 8 | (obf[len + 1] & 255);
        if (h != storedCrc) {
            return "";
        }

        try {
            return new String(xs, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Four chars per int, shifted by 24, 16, 8 and 0 bits.
     */
    private static void initNumbers() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        // every four chars form one big-endian int
        String s = tableSource;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int idx = 0; idx < count; idx++) {
            int ch0 = s.charAt(idx * 4);
            int ch1 = s.charAt(idx * 4 + 1);
            int ch2 = s.charAt(idx * 4 + 2);
            int ch3 = s.charAt(idx * 4 + 3);
            numbers[idx] = ch0 << 24 | ch1 << 16 | ch2 << 8 | ch3;
        }
    }

    /**
     * Each call allocates a new array of the same length, so writes to it leave labels unchanged;
     * the String elements themselves are shared.
     */
    public static String[] copyLabels() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        String[] copy = new String[labels.length];
        // numbers[0] serves as both source and destination start, copying labels.length elements.
        System.arraycopy(labels, numbers[0], copy, numbers[0],
                labels.length);
        return copy;
    }
}
