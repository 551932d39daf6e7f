/*
 * Provides one shared object of numeric settings whose values all come from constants unpacked at
 * class load. The static block decodes encodedConstants, unpacks it into ints, and only then
 * builds instance, which getInstance returns. Because the field initialisers and the constructor
 * index constants, every GameConfig reads the same numbers.
 */
package game17;

public class GameConfig {
    /**
     * Field initialisers run inside the constructor, so constants must already be unpacked at this
     * point.
     */
    public int defaultX = constants[0];
    public int defaultY = constants[1];
    public int minLevel;
    public int maxLevel;
    public int retryCount;
    public int timeout;
    public int delay;
    public int pollInterval;
    public int batchSize;
    private static int[] constants;

    private static int opaqueGuard;

    private static GameConfig instance;

    /**
     * Returns the object built in the static block; its fields are public, so any change is seen
     * by every caller.
     */
    public static GameConfig getInstance() {
        if (opaqueGuard != opaqueGuard) {
        }
        return instance;
    }

    static {
        initStrings(); initConstants();
        // Built after initConstants because the constructor reads indices up to 8, which needs at
        // least 36 chars in encodedConstants.
        instance = new GameConfig();
    }

    private static String encodedConstants;

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        encodedConstants = decodeString(new byte[] {});
    }

    // Unpacks four characters per int value.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String encoded = encodedConstants;
        // Four chars per int, first char highest; chars beyond a multiple of four are ignored.
        constants = new int[encoded.length() / 4];
        for (int index = 0; index < constants.length; index++) {
            constants[index] = (encoded.charAt(index * 4) << 24) | (encoded.charAt(index * 4 + 1) << 16) | (encoded.charAt(index * 4 + 2) << 8) | encoded.charAt(index * 4 + 3);
        }
    }

    public GameConfig() {
        minLevel = constants[2]; maxLevel = constants[3];
        retryCount = constants[4]; timeout = constants[5];
        delay = constants[6]; pollInterval = constants[7];
        batchSize = constants[8];
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Reverses a per-index XOR and a key subtraction, then checks a 16-bit hash of the result
        // against the last two bytes, high byte first.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        for (int index = 0; index < length; index++) {
            int value = ((encoded[index] & 255)
                    ^ ((index * 13) & 255)
                    ^ (key[((index * 7) + 3) & 15] & 255));
            value = ((value - (key[index & 15] & 255))
                    & 255);
            decoded[index] = (byte) value;
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = ((checksum * 31 + (decoded[index] & 255)) & 65535);
        }
        int expected = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        if (checksum != expected) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
