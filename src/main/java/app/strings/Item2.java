/*
 * Holds a named map position as short x and y plus an enabled flag. The class's static setup
 * decodes a six-byte array into label, then unpacks label into the constants table. Each
 * constructor call reads constants[0] to set enabled, which works because class initialization
 * finishes before any instance is built.
 */
package app.strings;

public final class Item2 {
    private static int[] constants;
    public short posX;
    public short posY;
    public String name;
    public boolean enabled;

    // Never differs from itself; the guard blocks below never run.
    private static int opaqueGuard;

    public Item2(String name, short posX, short posY) {
        // A new item is enabled only if constants[0] is non-zero.
        this.enabled = constants[0] != 0;
        this.posX = posX;
        this.posY = posY;
        this.name = name;
    }

    private static String label;

    static {
        initFields();
        // initConstants unpacks label, so initFields has to assign it first.
        initConstants();
    }

    private static void initFields() {
        if (opaqueGuard != opaqueGuard) {
        }

        // Four payload bytes and two checksum bytes; four bytes decode to at most four chars, so
        // constants holds at most one int.
        label = deobfuscate(new byte[]{30, -25, 8, -107, 0, 0});
    }

    // Decodes an embedded string; the last two bytes hold a checksum, "" on mismatch.
    private static String deobfuscate(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }

        // len excludes the two trailing checksum bytes.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] keyBase = {};

        for (int i = 0; i < len; i++) {
            int dataByte = data[i] & 0xFF;
            int posNoise = (i * 13) & 0xFF;
            int idx1 = (i * 7 + 3) & 0xF;
            int idx2 = i & 0xF;
            int keyByte1 = keyBase[idx1] & 0xFF;
            int keyByte2 = keyBase[idx2] & 0xFF;

            int t = dataByte ^ posNoise;
            t ^= keyByte1;
            t -= keyByte2;
            out[i] = (byte) (t & 0xFF);
        }

        int calc = 0;
        for (int i = 0; i < len; i++) {
            // A rolling hash mod 65536 of the decoded bytes, compared with the big-endian value of
            // the last two bytes.
            calc = (calc * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }

        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (calc != stored) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }

        String blob = label;
        // The decoded label is reused as the source of the packed ints.
        constants = new int[blob.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            constants[i] = ((int) blob.charAt(i * 4) << 24)
                    | ((int) blob.charAt(i * 4 + 1) << 16)
                    | ((int) blob.charAt(i * 4 + 2) << 8)
                    | ((int) blob.charAt(i * 4 + 3));
        }
    }
}
