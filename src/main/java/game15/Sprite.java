/*
 * Describes a sprite drawn from one shared sheet: the constructor takes sheets[sheetIndex] and
 * stores height, rate and size divided by intTable[0]. The static block decodes encodedText and
 * packs it into intTable before any constructor runs, in that order because initIntTable reads
 * encodedText.
 */
package game15;

public final class Sprite {
    public static Header[] sheets;
    public Header sheet;
    public int height;
    public int size;
    public short rate;

    private static int guardValue;
    private static String encodedText;
    private static int[] intTable;

    static {
        initEncodedText();
        initIntTable();
    }

    /**
     * sheets must already be filled, and a negative or too large sheetIndex throws. The size
     * division truncates toward zero.
     */
    public Sprite(byte sheetIndex, int height, int size, short rate) {
        this.sheet = sheets[sheetIndex];
        this.height = height;
        this.size = size / intTable[0];
        this.rate = rate;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] src) {
        // Reverses a per-position byte transform that uses the index and a key, then returns the
        // text only if its 16-bit checksum matches the last two bytes of src, read high byte
        // first.
        if (guardValue != guardValue) {
        }

        int len = src.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};

        for (int i = 0; i < len; i++) {
            int a = src[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = key[((i * 7) + 3) & 0x0F] & 0xFF;
            int d = key[i & 0x0F] & 0xFF;
            result[i] = (byte) (((a ^ b ^ c) - d) & 0xFF);
        }

        // checksum
        int hash = 0;
        // A multiplier-31 hash kept to 16 bits: decoded bytes 1, 2 give 1 × 31 + 2 = 33, which
        // trailing bytes 0x00, 0x21 match.
        for (int i = 0; i < len; i++) {
            hash = ((hash * 0x1F) + (result[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded text into one int.
    private static void initIntTable() {
        // Chars 0, 0, 0, 7 pack to 7, and chars 0, 0, 1, 0 pack to 256; chars past the last full
        // group of four are dropped.
        if (guardValue != guardValue) {
        }

        String str = encodedText;
        int len = str.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i++) {
            int off = i * 4;
            intTable[i] = (str.charAt(off) << 24)
                        | (str.charAt(off + 1) << 16)
                        | (str.charAt(off + 2) << 8)
                        | str.charAt(off + 3);
        }
    }

    private static void initEncodedText() {
        if (guardValue != guardValue) {
        }
        encodedText = decodeString(new byte[] {});
    }
}
