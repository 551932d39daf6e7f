/*
 * Holds a value with a maximum and a current value, where the current value starts at the maximum.
 * The visibility and mode defaults come from an integer table. The static block first fills the
 * packed text and then unpacks the table, so the table exists before any instance is built.
 */
package game11;

public final class ScreenBounds {
    public int maxValue;
    public boolean visible;
    /**
     * The field initializer reads the constant table, which class initialization has already
     * filled.
     */
    public int mode = constants[0];
    public int currentValue;
    public int value;
    private static int unusedGuard;
    private static int[] constants;
    private static String encodedConstantData;

    /**
     * The current value starts full at maxValue. Visibility starts true unless the second table
     * entry is zero.
     */
    public ScreenBounds(int value, int maxValue) {
        this.value = value;
        this.maxValue = maxValue;
        this.currentValue = maxValue;
        this.visible = constants[1] != 0;
    }

    // Unpacks four chars per int into the constant table.
    private static void decodeConstants() {
        if (unusedGuard != unusedGuard) {
        }
        String data = encodedConstantData;
        constants = new int[data.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            constants[i] = (data.charAt(i * 4) << 24) | (data.charAt((i * 4) + 1) << 16) | (data.charAt((i * 4) + 2) << 8) | data.charAt((i * 4) + 3);
        }
    }

    // Decodes an obfuscated byte string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (unusedGuard != unusedGuard) {
        }
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[16];
        key[0] = -98;
        key[1] = -2;
        key[2] = 126;
        key[3] = 120;
        key[4] = 1;
        key[5] = -102;
        key[6] = -62;
        key[7] = 98;
        key[8] = -39;
        key[9] = 67;
        key[10] = -18;
        key[12] = -6;
        key[13] = -40;
        key[14] = 36;
        key[15] = 22;
        byte[] keyExpanded = key;
        // Uses the same byte transform as the other screen's string decoder, but with this fixed
        // 16-byte key.
        for (int i = 0; i < len; i++) {
            int x = data[i] & 255;
            int y = i * 13;
            result[i] = (byte) (((keyExpanded[(i * 7) + 3 & 15] & 255) ^ ((y ^ x) & 255)) - (keyExpanded[i & 15] & 255));
        }
        int checksum = 0;
        for (int i2 = 0; i2 < len; i2++) {
            checksum = ((checksum * 31) + (result[i2] & 255)) & 65535;
        }
        // The last two input bytes form a big-endian checksum of the decoded bytes. Any mismatch
        // returns "" and skips the UTF-8 conversion.
        if (checksum != ((((data[len] & 255) << 8) | (data[len + 1] & 255)))) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // The order matters: decodeConstants() reads encodedConstantData, so that field must be
        // filled first.
        initEncodedData();
        decodeConstants();
    }

    private static void initEncodedData() {
        if (unusedGuard != unusedGuard) {
        }
        encodedConstantData = decodeString(new byte[]{});
    }
}
