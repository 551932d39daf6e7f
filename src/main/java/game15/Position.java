/*
 * Stores a start point, a current Y that starts at the start Y, an enabled flag and a frame value,
 * with defaults from a constants table unpacked at class load. The static block decodes a string
 * in initFields, then initConstants splits it into ints, four chars per int.
 */
package game15;

public final class Position {
    private static String encodedStrings;
    private static int guardValue;
    private static int[] constants;

    public int startX;
    public int startY;
    public int currentY;
    public boolean enabled;
    public int frame;

    static {
        // Order matters because initConstants reads the string that initFields sets.
        initFields();
        initConstants();
    }

    /**
     * currentY starts equal to startY. frame and enabled come from constants[0] and constants[1],
     * the latter being true for any non-zero value.
     */
    public Position(int startX, int startY) {
        this.frame = constants[0];
        this.startX = startX;
        this.startY = startY;
        this.currentY = startY;
        this.enabled = (constants[1] != 0);
    }

    /**
     * Uses the same XOR, subtract and 16-bit checksum scheme, returning "" on a checksum mismatch
     * or a UTF-8 failure.
     */
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }

        int length = data.length - 2;
        byte[] decoded = new byte[length];

        byte[] key = new byte[16];
        byte[] table = key;

        for (int i = 0; i < length; i++) {
            int a = data[i] & 0xFF;
            int b = (13 * i) & 0xFF;
            int c = table[(i * 7 + 3) & 0x0F] & 0xFF;
            int d = table[i & 0x0F] & 0xFF;
            decoded[i] = (byte) (((a ^ b ^ c) - d) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Combines chars high first, so chars 0, 0, 0, 7 become 7.
     */
    private static void initConstants() {
        if (guardValue != guardValue) {
        }

        String data = encodedStrings;
        int count = data.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            int offset = i * 4;
            int value = ((data.charAt(offset) << 24) | (data.charAt(offset + 1) << 16) |
                    (data.charAt(offset + 2) << 8) | data.charAt(offset + 3));
            constants[i] = value;
        }
    }

    private static void initFields() {
        if (guardValue != guardValue) {
        }
        encodedStrings = decodeString(new byte[]{});
    }
}
