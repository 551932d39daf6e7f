/*
 * Holds a grid position (cellX, cellY), two indices, a limit and an extent. The static block
 * decodes a fixed byte array into a string and packs it into packedInts, and the limit initializer
 * and the no-argument constructor both read packedInts[0]. So the static setup must finish before
 * any instance is made.
 */
package game3;

public final class Point {
    public int cellX;
    public int cellY;
    public int indexA;
    public int indexB;
    /**
     * Runs on every construction, before either constructor body, so each instance starts with
     * limit equal to packedInts[0].
     */
    public int limit = packedInts[0];
    private static String encodedText;
    private static int opaqueSeed;
    private static int[] packedInts;
    public int extent;

    static {
        initEncodedText();
        loadPackedInts();
    }

    // Decodes the byte array and checks it against the trailing 16-bit checksum.
    private static String decodeCoords(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        // The two trailing bytes are the big-endian checksum, and a mismatch returns the empty
        // string.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; i++) {
            int value = ((data[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 15] & 255);
            decoded[i] = (byte) ((value - (key[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (((checksum * 31) + (decoded[i] & 255)) & 65535);
        }
        if (checksum != (((data[length] & 255) << 8) | (data[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded text into one int.
    private static void loadPackedInts() {
        if (opaqueSeed != opaqueSeed) {
        }
        String text = encodedText;
        // A text shorter than four chars gives an empty array.
        int count = text.length() / 4;
        packedInts = new int[count];
        for (int i = 0; i < count; i++) {
            packedInts[i] = (((text.charAt(i * 4) << 24) | (text.charAt((i * 4) + 1) << 16)) | (text.charAt((i * 4) + 2) << 8)) | text.charAt((i * 4) + 3);
        }
    }

    public Point() {
        // Both coordinates start at the same packed value, packedInts[0].
        this.cellX = packedInts[0];
        this.cellY = packedInts[0];
    }

    /**
     * Leaves indexA, indexB and extent at 0, while limit still comes from packedInts[0].
     */
    public Point(int x, int y) {
        this.cellX = x;
        this.cellY = y;
    }

    private static void initEncodedText() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Of the six bytes, the last two are the checksum, leaving four decoded bytes and
        // therefore at most one packed int.
        encodedText = decodeCoords(new byte[]{17, -68, 89, 26, 0, 0});
    }
}
