/*
 * Builds a table of ints whose length comes from a constants array that the static block fills
 * once when the class loads. loadConstantString turns a byte sequence into a string through
 * decode, and then unpackConstants packs that string into ints. The two calls must run in that
 * order, because unpacking reads the string that loading sets.
 */
package game9;

public final class ScrollConfig {
    // Numeric constants, unpacked from an encoded string when the class loads.
    private static int[] constants;
    private static String encodedConstants;
    /**
     * This is an instance initializer, so it runs after the static block has filled constants.
     */
    public int[] table = new int[constants[0]];

    static {
        loadConstantString();
        unpackConstants();
    }

    private static void loadConstantString() {
        byte[] bs = new byte[6];
        bs[0] = 35;
        bs[1] = 35;
        bs[2] = 39;
        bs[3] = 3;
        bs[5] = 3;
        encodedConstants = decode(bs);
    }

    private static void unpackConstants() {
        String s = encodedConstants;
        // The division drops any characters past the last full group of four.
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    // Decodes the payload; the last two bytes hold a 16-bit checksum, and a mismatch yields "".
    private static String decode(byte[] encoded) {
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((encoded[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Masking after each step keeps the running value to 16 bits, the width of the two
            // trailing bytes.
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        // The stored checksum is big-endian: the byte at length is the high half and the next byte
        // is the low half.
        if (checksum != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
