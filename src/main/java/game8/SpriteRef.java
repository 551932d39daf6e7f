/*
 * Refers to one frame of a sprite sheet taken from the shared static sheets array, together with a
 * scale and a depth. The static block fills scaleTable before any constructor can run. The
 * constructor divides the given scale by scaleTable[0] and picks the sheet by index.
 */
package game8;

public final class SpriteRef {

    private static String encodedData;
    private static int[] scaleTable;
    private static int opaqueSeed;

    public int frameIndex;
    public short zOrder;
    public Cell sheet;
    /**
     * Has no initializer in this class, so it must be assigned before any SpriteRef is
     * constructed.
     */
    public static Cell[] sheets;
    public int scale;

    static {
        initEncodedData();
        initScaleTable();
    }

    public SpriteRef(byte sheetIndex, int frameIdx, int scaleVal, short depth) {
        // A negative byte index, or one past the end of sheets, throws.
        sheet = sheets[sheetIndex];
        frameIndex = frameIdx;
        // Integer division drops the remainder; for example, 7 / 2 gives 3.
        scale = scaleVal / scaleTable[0];
        zOrder = depth;
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = { };
        for (int j = 0; j < len; j++) {
            // Each output byte XORs the input with j*13 and one key byte, then subtracts a second
            // key byte, all modulo 256.
            out[j] = (byte) ((((data[j] & 0xff) ^ ((j * 13) & 0xff))
                    ^ (key[(j * 7 + 3) & 0xf] & 0xff)) - (key[j & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int k = 0; k < len; k++) {
            checksum = (checksum * 31 + (out[k] & 0xff)) & 0xffff;
        }
        // The 31-based rolling hash of the output must equal the two trailing bytes read
        // big-endian.
        if (checksum != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initScaleTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String data = encodedData;
        // Chars beyond the last full group of four are ignored.
        int size = data.length() / 4;
        scaleTable = new int[size];
        for (int j = 0; j < size; j++) {
            // The first char of each group lands in the highest byte.
            scaleTable[j] = (data.charAt(j * 4) << 24) | (data.charAt(j * 4 + 1) << 16)
                    | (data.charAt(j * 4 + 2) << 8) | (data.charAt(j * 4 + 3));
        }
    }

    private static void initEncodedData() {
        if (opaqueSeed != opaqueSeed) {
        }
        encodedData = decodeString(new byte[] { });
    }
}
