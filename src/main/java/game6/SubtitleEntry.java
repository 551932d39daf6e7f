/*
 * Holds one caption for the scrolling ticker: its text, the BitmapFont that draws it and how long
 * it stays. Class loading turns a byte payload into a string and packs that string into an int
 * table. The one-argument constructor uses fontI and the table's first entry as the duration.
 */
package game6;

public final class SubtitleEntry {
    private static String encodedText;
    private static int[] intTable;

    static {
        // initEncodedText must run first, since decodeIntTable reads the string it stores.
        initEncodedText();
        decodeIntTable();
    }

    public String text;
    BitmapFont font;
    public int duration;

    private static void initEncodedText() {
        byte[] payload = {
            ((byte) -90), ((byte) -81), 19, 31, ((byte) 0), ((byte) 20)
        };
        encodedText = decodeString(payload);
    }

    // Decodes an obfuscated string; the last two bytes hold a 16-bit hash of the result.
    private static String decodeString(byte[] raw) {
        int len = raw.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {
        };
        int i;
        for (i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of i*13 and the key byte at (i*7+3)&15, then
            // reduced by the key byte at i&15, wrapping within 0..255.
            buf[i] = (byte) ((((raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int hash = 0;
        for (i = 0; i < len; i++) {
            // For decoded bytes 65 and 66 the hash goes 65, then 65*31+66 = 2081, so the trailing
            // bytes must read 0x08, 0x21.
            hash = (hash * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
        if (hash != stored) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public SubtitleEntry(String text) {
        this.font = BitmapFont.fontI;
        this.text = text;
        this.duration = intTable[0];
    }

    public SubtitleEntry(String text, BitmapFont font, int duration) {
        this.font = font;
        this.text = text;
        this.duration = duration;
    }

    // Every four chars of the decoded string form one int.
    private static void decodeIntTable() {
        String encoded = encodedText;
        int count = encoded.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are shifted unmasked, so they combine big-endian only while each is below 256;
            // chars 0, 0, 1, 44 give 300.
            intTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    public boolean flag;
}
