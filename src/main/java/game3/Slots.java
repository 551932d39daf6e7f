/*
 * Allocates a Cell array whose length depends on a type code. The static block decodes a fixed
 * byte array and packs it into packedInts, which hold both the type codes to match and the lengths
 * to use. The constructor tests each code in turn, so the cells array only comes into being once
 * that setup has run.
 */
package game3;

public final class Slots {
    public Cell[] cells;
    private static String encodedText;
    private static int[] packedInts;
    private static int opaqueSeed;

    static {
        initEncodedText();
        loadPackedInts();
    }

    public Slots(int type) {
        // The four tests are independent ifs, not else-ifs, so when type matches several codes the
        // last match sets the length, and when it matches none, cells stays null.
        if (type == 0) {
            // Only the array is created; its elements all start null.
            this.cells = new Cell[packedInts[0]];
        }
        if (type == packedInts[1]) {
            this.cells = new Cell[packedInts[2]];
        }
        if (type == packedInts[3]) {
            this.cells = new Cell[packedInts[4]];
        }
        if (type == packedInts[5]) {
            // This case reuses packedInts[3] as the length, the value that the previous test
            // compares against type.
            this.cells = new Cell[packedInts[3]];
        }
    }

    // Decodes the byte array and checks it against the trailing 16-bit checksum.
    private static String decodeSlots(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        // The trailing two bytes are the big-endian checksum, and only the bytes before them are
        // decoded.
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
        // The constructor reads indices 0 to 5, so the text needs at least 24 chars.
        int count = text.length() / 4;
        packedInts = new int[count];
        for (int i = 0; i < count; i++) {
            packedInts[i] = (((text.charAt(i * 4) << 24) | (text.charAt((i * 4) + 1) << 16)) | (text.charAt((i * 4) + 2) << 8)) | text.charAt((i * 4) + 3);
        }
    }

    private static void initEncodedText() {
        if (opaqueSeed != opaqueSeed) {
        }
        // The 26 bytes leave 24 decoded bytes after the checksum pair, giving at most six packed
        // ints, exactly the indices the constructor uses.
        encodedText = decodeSlots(new byte[]{-5, 100, -33, -114, 3, 80, 4, -60, -59, 90, 1, 86, -37, -70, -2, 47, 43, -76, 47, 88, 51, 0, 84, -74, -56, 42});
    }
}
