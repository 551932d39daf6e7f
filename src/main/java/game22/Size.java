/*
 * Holds a width and height for a sized element, keeps the constructor's height as baseHeight, and
 * reads its initial mode and visibility from numericConstants, which the static initializer
 * unpacks from a decoded string at class load.
 */
package game22;

public final class Size {
    private static String encodedStrings;
    private static int[] numericConstants;
    /**
     * Initial mode comes from the table, which class initialization has filled before any
     * constructor runs.
     */
    public int mode = Size.numericConstants[0];
    public int width;
    public int height;
    /**
     * Stays at the constructor's height even if height is later changed.
     */
    public int baseHeight;
    public boolean visible;
    private static int unusedGuard;

    // Decodes an obfuscated string; yields an empty string when the trailing checksum does not match.
    private static String decryptString(byte[] data) {
        int len = data.length - 2;
        byte[] result = new byte[len];
        // Key indices are masked with 0xF, so all 16 entries are reachable; key[11] stays 0.
        byte[] key = new byte[16];
        key[0] = -98; key[1] = -2; key[2] = 126; key[3] = 120; key[4] = 1; key[5] = -102;
        key[6] = -62; key[7] = 98; key[8] = -39; key[9] = 67; key[10] = -18; key[12] = -6;
        key[13] = -40; key[14] = 36; key[15] = 22;
        byte[] keyData = key;
        for (int i = 0; i < len; ++i) {
            // Same byte transform as in MainMenuScreen: XOR with i*13, XOR with key[(3+7i)&15],
            // subtract key[i&15], mod 256.
            result[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (keyData[(3 + i * 7) & 0xF] & 0xFF)) - (keyData[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; ++i) {
            checksum = checksum * 31 + (result[i] & 0xFF) & 0xFFFF;
        }
        // The trailing two bytes hold the expected 16-bit checksum, high byte first.
        if (checksum != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
        this.baseHeight = height;
        // Visible when the second table value is nonzero.
        this.visible = numericConstants[1] != 0;
    }

    static {
        // Strings are decoded before numbers because initNumbers reads encodedStrings.
        initStrings();
        initNumbers();
    }

    // Unpacks four chars of the decoded string into each int constant.
    private static void initNumbers() {
        String s = encodedStrings;
        int count = s.length() / 4;
        numericConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars form one big-endian int per entry.
            numericConstants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        encodedStrings = decryptString(new byte[]{});
    }
}
