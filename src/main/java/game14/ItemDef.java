/*
 * Holds a named item's width, height, position and enabled flag. The static initializer decodes
 * tag and then packs it into the key table. The constructor reads keys[0], so initStrings must run
 * before initKeys, and tag needs at least four characters to give keys an entry.
 */
package game14;

public final class ItemDef {
    public short width;
    public short height;
    public String name;
    private static String tag;
    public boolean enabled;
    private static int opaqueGuard;
    private static int[] keys;

    public ItemDef(String name, short w, short h) {
        // Enabled comes from the shared key table rather than a parameter, so every instance gets
        // the same value.
        this.enabled = (keys[0] != 0);
        width = w;
        height = h;
        this.name = name;
    }

    static {
        initStrings();
        initKeys();
    }

    private static void initStrings() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        tag = decode(new byte[]{30, -25, 8, -107, 0, 0});
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] enc) {
        if ((opaqueGuard == opaqueGuard)) {
        }
        // The last two bytes hold the checksum, so n counts only payload bytes; the 6-byte array
        // above yields 4.
        int n = enc.length - 2;
        byte[] out = new byte[n];
        byte[] key = new byte[]{};
        for (int i = 0; i < n; i++) {
            int v = (((enc[i] & 255) ^ ((i * 13) & 255)) ^ (key[(((i * 7) + 3) & 15)] & 255));
            out[i] = (byte) (((v - (key[(i & 15)] & 255)) & 255));
        }
        int h = 0;
        for (int i = 0; i < n; i++) {
            // Rolling hash h*31 + byte, cut to 16 bits so it can be compared with the two trailer
            // bytes.
            h = (((h * 31) + (out[i] & 255)) & 65535);
        }
        int expected = ((((enc[n] & 255) << 8) | (enc[(n + 1)] & 255)));
        if ((h != expected)) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of tag into one int.
    private static void initKeys() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        String s;
        // Characters past a multiple of four are dropped; a 6-char string gives one key.
        int len = (s = tag).length() / 4;
        keys = new int[len];
        for (int i = 0; i < len; i++) {
            keys[i] = ((((s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)) | (s.charAt(i * 4 + 2) << 8)) | s.charAt(i * 4 + 3));
        }
    }

    public int x;
    public int y;
}
