/*
 * Builds a frame's lookup key by replacing "#" in its image path with the frame duration. Three
 * variants listed in constants take the duration in seconds, and all others take whole
 * milliseconds. The key is computed on first use and then cached. Constants are decoded from
 * frameKeyCode at class load.
 */
package game12;

public final class SpriteFrame {
    public int durationMs;
    public ImageInfo image;
    private String cachedKey;
    private static String frameKeyCode;
    private static int[] constants;
    private static int guard;

    public final String getKey() {
        if (guard != guard) {
        }
        // Computed only once, so changing durationMs or image after the first call has no effect
        // on the returned key.
        if (cachedKey == null)
            if (image.variant != constants[0] && image.variant != constants[1]
                    && image.variant != constants[2])
                cachedKey = GameUtil.replaceAll(image.path, "#",
                        String.valueOf(durationMs));
            else {
                // For example, 1500 ms becomes 1.5 and 1000 ms becomes 1.0, while the millisecond
                // branch would give "1500".
                float seconds = durationMs / 1000.0F;
                cachedKey = GameUtil.replaceAll(image.path, "#",
                        String.valueOf(seconds));
            }
        return cachedKey;
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        frameKeyCode = decodeString(new byte[]{});
    }

    // Unpacks four chars of the decoded text into each int.
    private static void initConstants() {
        if (guard != guard) {
        }
        // Four chars per int, with any leftover chars dropped.
        int arrayLength = frameKeyCode.length() / 4;
        constants = new int[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            constants[i] = (frameKeyCode.charAt(i * 4) << 24)
                    | (frameKeyCode.charAt(i * 4 + 1) << 16)
                    | (frameKeyCode.charAt(i * 4 + 2) << 8)
                    | frameKeyCode.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded data; a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        int dataLength = encoded.length - 2;
        byte[] decoded = new byte[dataLength];
        byte[] key = {};
        // Payload bytes are XORed with an index term and a key byte, then reduced by a second key
        // byte modulo 256; the last two bytes are the checksum trailer.
        for (int i = 0; i < dataLength; i++)
            decoded[i] = (byte) ((((encoded[i] & -1) ^ (i * 13) & 0xFF
                    ^ key[(i * 7 + 3) & 0xF] & 0xFF)
                    - (key[i & 0xF] & 0xFF)) & 0xFF);
        int checksum = 0;
        for (int i = 0; i < dataLength; i++)
            checksum = 31 * checksum + (decoded[i] & 0xFF) & 65535;
        if (checksum != (((encoded[dataLength] & 0xFF) << 8) | encoded[dataLength + 1]
                & 0xFF))
            return "";
        try {
            return new String(decoded, 0, dataLength, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    static {
        // frameKeyCode must be decoded before initConstants unpacks it.
        initStrings();
        initConstants();
    }
}
