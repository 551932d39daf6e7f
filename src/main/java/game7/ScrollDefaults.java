/*
 * Holds a per-instance int array whose length comes from a constant decoded once when the class
 * loads. The static initializer decodes a checksummed byte array into text, then packs that text
 * four characters at a time into constantTable, and the constructor uses the first entry.
 */
package game7;

public final class ScrollDefaults {
    private static String encodedTable;
    private static int[] constantTable;
    private static int opaqueGuard;
    public int[] table;

    static {
        // Decoding must come before packing, since initConstants reads encodedTable.
        initEncodedTable();
        initConstants();
    }

    public ScrollDefaults() {
        // Array length is the first decoded constant; the class itself never fills the array.
        table = new int[constantTable[0]];
    }

    // Decodes an encoded byte array; returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] input) {
        if (opaqueGuard != opaqueGuard) {
            int arg = -opaqueGuard;
        }
        // The last two input bytes are the checksum, not payload.
        int len = input.length - 2;
        byte[] result = new byte[len];
        byte[] keyA = {};
        for (int i = 0; i < len; i++) {
            result[i] = (byte) (((int) input[i] & 255 ^ i * 13 & 255 ^ (int) keyA[i * 7 + 3 & 15] & 255) - ((int) keyA[i & 15] & 255) & 255);
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            // 16-bit rolling hash, times 31 per byte, compared with the two trailing bytes read
            // big-endian.
            check = check * 31 + ((int) result[i] & 255) & 65535;
        }
        int expected = ((int) input[len] & 255) << 8 | (int) input[len + 1] & 255;
        if (check != expected) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedTable() {
        if (opaqueGuard != opaqueGuard) {
            int arg = -opaqueGuard;
        }
        // The last two bytes of this array are the checksum decodeString checks.
        encodedTable = decodeString(new byte[]{35, 35, 39, 3, 0, 3});
    }

    // Packs every four chars of the decoded table into one int constant.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
            int arg = -opaqueGuard;
        }
        String s = encodedTable;
        // Trailing characters short of a full group of four are ignored.
        int n = s.length() / 4;
        constantTable = new int[n];
        for (int i = 0; i < n; i++) {
            constantTable[i] = (int) s.charAt(i * 4) << 24 | (int) s.charAt(i * 4 + 1) << 16 | (int) s.charAt(i * 4 + 2) << 8 | (int) s.charAt(i * 4 + 3);
        }
    }
}
