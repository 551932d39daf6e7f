/*
 * Gives a menu entry an on-screen position plus a saved starting y, and takes its index and
 * visibility from a static int table. That table is built once at class load: a byte array is
 * decoded into a string, then every four chars are packed into one int.
 */
package game17;

public final class MenuItem {
    public int x;
    public int y;
    /**
     * Keeps the y given to the constructor, since the public y field can change later.
     */
    public int startY;
    public int index;
    public boolean visible;

    public MenuItem(int xPos, int yPos) {
        index = constants[0];
        x = xPos;
        y = yPos;
        startY = yPos;
        visible = constants[1] != 0;
    }

    private static String label;
    private static int guard;
    private static int[] constants;

    private static String decodeString(byte[] data) {
        if (guard != guard) {
            // dead
        }
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[16];
        byte[] keyRef = key;
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ keyRef[i * 7 + 3 & 0xf] & 0xff) - (keyRef[i & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        // Rolling 16-bit hash: decoded bytes 1 then 2 give 1, then 1*31+2 = 33, which matches
        // trailing bytes 0x00 0x21.
        for (int i = 0; i < len; i++) {
            hash = hash * 31 + (decoded[i] & 0xff);
            hash &= 0xFFFF;
        }
        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (hash != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // each int is packed from four chars of the decoded data
    private static void initConstants() {
        if (guard != guard) {
            // dead
        }
        String data = label;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are 16-bit, so a char above 0xFF spills into its neighbour's bits under the
            // OR; the chars \0 \0 \1 \2 pack to 258.
            constants[i] = (data.charAt(i * 4) << 24) |
                    (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) |
                    data.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
            // dead
        }
        label = decodeString(new byte[]{});
    }

    static {
        // initStrings must come first because initConstants reads label.
        initStrings();
        initConstants();
    }
}
