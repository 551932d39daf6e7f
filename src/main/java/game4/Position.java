/*
 * Mutable point with x, y and a layer byte, whose kind and size default to entries of a numbers
 * table. The static block decodes a checksummed string and then splits it into ints, four
 * characters each. Decoding must run first because initNumbers reads its result.
 */
package game4;

public final class Position {

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Layer is narrowed to a byte, so values outside -128..127 wrap; for example, 300 becomes 44.
     */
    public Position(int x, int y, int layer) {
        this.x = x;
        this.y = y;
        this.layer = (byte) layer;
    }

    public Position() {}

    public int x;
    public int y;
    /**
     * These defaults read numbers, which the static block has filled before any instance can be
     * created.
     */
    public byte kind = (byte) numbers[0];
    public short size = (short) numbers[1];
    public byte layer;


    private static String encodedStrings;
    private static int opaqueFlag;
    private static int[] numbers;

    static {
        initEncodedStrings();
        initNumbers();
    }

    /**
     * Returns an empty string when the two trailing bytes, read high byte first, do not match the
     * 16-bit hash of the decoded bytes.
     */
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            checksum = checksum * 31 + (decoded[j] & 0xff) & 0xffff;
        }
        if (checksum != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs four chars per int, first char highest; chars after the last full group of four are
     * dropped.
     */
    private static void initNumbers() {
        String text = encodedStrings;
        int count = text.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = ((text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8) | (text.charAt(i * 4 + 3)));
        }
    }

    private static void initEncodedStrings() {
        encodedStrings = decodeString(new byte[]{});
    }
}
