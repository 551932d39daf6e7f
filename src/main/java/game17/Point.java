/*
 * Holds a coordinate pair plus kind, subtype and weight. All three constructors set subtype and
 * weight from the first two entries of a table that the static block decodes at class load. The x,
 * y and kind fields are set only from constructor arguments or later assignment.
 */
package game17;

public final class Point {

    public int x, y;
    public byte kind;
    public byte subtype;
    public short weight;

    private static int opaqueGuard;
    private static int[] decodedInts;

    static {
        initEncodedText();
        decodeIntTable();
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
        // The byte and short casts keep only the low 8 and 16 bits of the table entries.
        subtype = (byte) decodedInts[0];
        weight = (short) decodedInts[1];
    }

    public Point(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        this.kind = (byte) kind;
        subtype = (byte) decodedInts[0];
        weight = (short) decodedInts[1];
    }

    /**
     * Leaves x, y and kind at zero.
     */
    public Point() {
        subtype = (byte) decodedInts[0];
        weight = (short) decodedInts[1];
    }

    /**
     * Declared without an initializer, so the value assigned by the earlier static block is not
     * reset when this declaration is reached.
     */
    private static String encodedText;

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Input shorter than two bytes makes len negative and the allocation throws.
        int len = data.length - 2;
        byte[] plain = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            plain[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            // Each step multiplies by 31, adds the byte and masks to 16 bits before the comparison
            // below.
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
        // Each int takes four characters, and any leftover characters are ignored.
        int n = s.length() / 4;
        decodedInts = new int[n];
        for (int i = 0; i < n; i++) {
            // Each character is shifted into one byte lane and combined with OR, so only
            // characters below 256 stay within their lane.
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
