/*
 * Holds three short coordinates, a byte tag and a byte weight. A static block decodes a fixed byte
 * array and packs it into packedInts before any instance exists. The tag initializer then reads
 * packedInts[0] on every construction.
 */
package game3;

public final class Triple {
    private static String encodedText;
    private static int opaqueSeed;
    private static int[] packedInts;
    /**
     * Narrowing to byte keeps only the low 8 bits of packedInts[0].
     */
    public byte tag = ((byte) packedInts[0]);
    public short posX;
    public short posY;
    public short posZ;
    public byte weight;

    static {
        initEncodedText();
        loadPackedInts();
    }

    // Decodes the byte array and checks it against the trailing 16-bit checksum.
    private static String decodeLabel(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        // The final two bytes are the big-endian checksum, and on a mismatch the result is the
        // empty string.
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
        // Fewer than four chars give an empty array.
        int count = text.length() / 4;
        packedInts = new int[count];
        for (int i = 0; i < count; i++) {
            packedInts[i] = (((text.charAt(i * 4) << 24) | (text.charAt((i * 4) + 1) << 16)) | (text.charAt((i * 4) + 2) << 8)) | text.charAt((i * 4) + 3);
        }
    }

    /**
     * Each int is narrowed to short by keeping its low 16 bits, so 70000 becomes 4464 and 40000
     * becomes -25536; weight stays 0.
     */
    public Triple(int x, int y, int z) {
        this.posZ = (short) z;
        this.posX = (short) x;
        this.posY = (short) y;
    }

    private static void initEncodedText() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Six bytes minus the two checksum bytes leave four decoded bytes, so at most one int, the
        // one the tag reads.
        encodedText = decodeLabel(new byte[]{14, 66, 27, -78, 0, 0});
    }
}
