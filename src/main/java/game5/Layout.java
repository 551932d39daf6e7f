/*
 * Holds a size whose currentHeight starts equal to height, plus an enabled flag and a mode, both
 * read from a static int table. That table is unpacked at class load from a decoded string, four
 * chars per int.
 */
package game5;

public final class Layout {

    public int width;
    public int height;
    public int currentHeight;

    public boolean enabled;


    /**
     * The static block has run by construction time, so constants is already filled.
     */
    public int mode = constants[0];

    private static String encodedString;
    private static int[] constants;

    // Never differs from itself, so the guarded blocks never run.
    private static int PROTECTION_FLAG;

    static {
        initEncodedString();
        initConstants();
    }

    public Layout(int width, int height) {
        this.width = width;
        this.height = height;
        // Public, so callers may change it apart from height.
        this.currentHeight = height;
        // True only when constants[1] is nonzero.
        this.enabled = (constants[1] != 0);
    }

    private static String decodeString(byte[] data) {
        // The final two bytes are a big-endian checksum; the bytes before them are decoded.
        int len = data.length - 2;
        byte[] out = new byte[len];
        int cs = 0;
        // Initialize decode key
        byte[] decodeKey = new byte[16];

        // Decrypt
        for (int i = 0; i < len; i++) {
            byte b = data[i];
            b = (byte) ((b & 0xFF) ^ ((i * 13) & 0xFF));
            b = (byte) ((b & 0xFF) ^ (decodeKey[(i * 7 + 3) & 0x0F] & 0xFF));
            b = (byte) (((b & 0xFF) - (decodeKey[i & 0x0F] & 0xFF)) & 0xFF);
            out[i] = b;
        }
        // Checksum: base-31 hash mod 65536
        for (int i = 0; i < len; i++) {
            cs = cs * 31 + (out[i] & 0xFF);
            cs = cs & 0xFFFF;
        }
        // Verify checksum
        if (cs != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, out.length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initConstants() {
        String s = encodedString;
        // Chars past the last full group of four are ignored.
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            int j = i * 4;
            // Chars with codes 0, 0, 1, 44 pack to 300.
            constants[i] = (s.charAt(j) << 24) | (s.charAt(j + 1) << 16) | (s.charAt(j + 2) << 8) | s.charAt(j + 3);
        }
    }

    private static void initEncodedString() {

        // Must complete before initConstants(), which reads encodedString.
        encodedString = decodeString(new byte[]{});

    }

}
