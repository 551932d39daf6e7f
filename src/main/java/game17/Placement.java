/*
 * Places a shared ValueCell template at an offset with flags, scaling the x offset by a divisor
 * from a table decoded at class load. The static block decodes a string and then packs it into
 * decodedInts, which the constructor needs. templates is filled elsewhere and must be populated
 * before the first constructor call.
 */
package game17;

public final class Placement {

    public ValueCell template;
    public int offsetX;
    public int offsetY;
    public short flags;

    public static ValueCell[] templates;

    private static String encodedText;
    private static int opaqueGuard;
    private static int[] decodedInts;

    static {
        initEncodedText();
        decodeIntTable();
    }

    /**
     * The parameters come in y-then-x order, and index is a signed byte, so values above 127 turn
     * negative and fail the array lookup.
     */
    public Placement(byte index, int offsetY, int offsetX, short flags) {
        this.template = templates[index];
        this.offsetY = offsetY;
        // Integer division truncates toward zero; offsetX 7 with a divisor of 2 gives 3, and a
        // zero divisor throws ArithmeticException.
        this.offsetX = offsetX / decodedInts[0];
        this.flags = flags;
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = data.length - 2;
        byte[] plain = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            plain[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            // Keeps a 16-bit running hash that must match the last two bytes, read big-endian, or
            // the result is empty.
            check = check * 31 + (plain[i] & 0xFF) & 0xFFFF;
        }
        if (check != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of the decoded text into one int.
    private static void decodeIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = encodedText;
        // A length that is not a multiple of four loses its trailing characters.
        int n = s.length() / 4;
        decodedInts = new int[n];
        for (int i = 0; i < n; i++) {
            int v
                = (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
            decodedInts[i] = v;
        }
    }

    private static void initEncodedText() {
        if (opaqueGuard != opaqueGuard) {
        }
        encodedText = decodeString(
            new byte[] {}
        );
    }
}
