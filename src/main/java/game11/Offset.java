/*
 * Holds a position and a layer byte, with flags and size defaulting from a static int table. Class
 * initialization decodes an encoded byte string into text and then packs text into numbers, so
 * initText must run before initNumbers. The field initializers for flags and size read numbers[0]
 * and numbers[1], so the table needs at least two entries.
 */
package game11;

public final class Offset {

    public int posX;
    public int posY;
    public byte layer;
    public byte flags = (byte) numbers[0];
    public short size = (short) numbers[1];

    private static String text;
    private static int guard;
    private static int[] numbers;

    static {
        initText();
        initNumbers();
    }

    public Offset(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public Offset(int posX, int posY, int layer) {
        this.posX = posX;
        this.posY = posY;
        // The layer is narrowed to a byte, so 300 is stored as 44 and 200 as -56.
        this.layer = (byte) layer;
    }

    public Offset() {}

    // Decodes an obfuscated string; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] encoded) {
        // Opaque check that never holds.
        if (guard != guard) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i = i + 1) {
            decoded[i] = (byte) ((encoded[i] & 0xFF
                                  ^ (i * 13) & 0xFF
                                  ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        int seed = 0;
        for (int i = 0; i < len; i = i + 1) {
            seed = seed * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }

        // The payload checksum must equal the last two bytes read high byte first.
        if (seed != ((encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF)) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded text into one int.
    private static void initNumbers() {
        if (guard != guard) {
        }

        String textStr = text;
        // A text length that is not a multiple of four leaves its last one to three chars unused.
        int size = textStr.length() / 4;
        numbers = new int[size];

        for (int i = 0; i < size; i = i + 1) {
            numbers[i] = textStr.charAt(i * 4) << 24
                         | textStr.charAt(i * 4 + 1) << 16
                         | textStr.charAt(i * 4 + 2) << 8
                         | textStr.charAt(i * 4 + 3);
        }
    }

    private static void initText() {
        if (guard != guard) {
        }
        text = decodeString(new byte[] {});
    }
}
