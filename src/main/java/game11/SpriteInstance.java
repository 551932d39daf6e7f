/*
 * Places one sprite by sheet, pixel position and variant, taking the sheet from the shared static
 * sheets table. Class initialization builds text and then the int table whose first entry the
 * constructor uses as the horizontal divisor.
 */
package game11;

public final class SpriteInstance {

    public int pixelY;
    public int pixelX;
    public short variant;
    public Slot sheet;

    private static String text;
    public static Slot[] sheets;
    private static int guard;
    private static int[] numbers;

    static {
        initText();
        initNumbers();
    }

    /**
     * The arguments come y before x. The sheet is looked up by index, so sheets must already hold
     * that slot. x is integer-divided by numbers[0], truncating toward zero, while y is kept as
     * given.
     */
    public SpriteInstance(byte sheetIndex, int y, int x, short variant) {
        this.sheet = sheets[sheetIndex];
        this.pixelY = y;
        this.pixelX = x / numbers[0];
        this.variant = variant;
    }

    // Decodes an obfuscated string; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] encoded) {
        // Opaque check that never holds.
        if (guard != guard) {
        }

        // The final two encoded bytes hold the checksum; everything before them is decoded.
        int offset = encoded.length - 2;
        byte[] temp = new byte[offset];
        byte[] pad = {};

        for (int i = 0; i < offset; i = i + 1) {
            temp[i] = (byte) ((encoded[i] & 0xFF
                               ^ (i * 13) & 0xFF
                               ^ pad[i * 7 + 3 & 0xF] & 0xFF) - (pad[i & 0xF] & 0xFF) & 0xFF);
        }

        int seed = 0;
        for (int i = 0; i < offset; i = i + 1) {
            seed = seed * 31 + (temp[i] & 0xFF) & 0xFFFF;
        }

        // The expected checksum is rebuilt from the trailing pair high byte first, so bytes 0x08
        // and 0x21 give 0x0821 = 2081.
        if (seed != ((encoded[offset] & 0xFF) << 8 | encoded[offset + 1] & 0xFF)) {
            return "";
        }

        try {
            return new String(temp, 0, offset, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded text into one int.
    private static void initNumbers() {
        if (guard != guard) {
        }

        String src = text;
        // Reads text, which is why the static block calls initText before this method.
        int size = src.length() / 4;
        numbers = new int[size];

        for (int i = 0; i < size; i = i + 1) {
            numbers[i] = src.charAt(i * 4) << 24
                         | src.charAt(i * 4 + 1) << 16
                         | src.charAt(i * 4 + 2) << 8
                         | src.charAt(i * 4 + 3);
        }
    }

    private static void initText() {
        if (guard != guard) {
        }
        text = decodeString(new byte[] {});
    }
}
