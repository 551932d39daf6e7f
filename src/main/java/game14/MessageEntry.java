/*
 * Holds one ticker message: its text, the font to draw it with and how long it stays on screen.
 * The static block turns an embedded byte array into a string and packs that string into an int
 * table, and the one-argument constructor takes its default time from the first entry of that
 * table.
 */
package game14;

public final class MessageEntry {
    public int time;
    public String text;
    private static int[] constants;
    BitmapFont font;
    private static String encodedConstants;
    // Only ever compared with itself, so the guarded blocks never run.
    private static int opaque;

    static {
        byte[] data = new byte[]{(byte) 166, (byte) 175, (byte) 19, (byte) 31, (byte) 0, (byte) 20};
        // The decoded string must be set before initConstants runs, because that method reads it
        // to build the table.
        encodedConstants = decode(data);
        initConstants();
    }

    private static String decode(byte[] data) {
        if (opaque != opaque) {
        }
        // The last two bytes of data are a checksum rather than text, so only the bytes before
        // them are decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        for (int index = 0; index < length; index++) {
            // Each byte is XORed with (index * 13) & 255 and then with a key byte, and afterwards
            // has another key byte subtracted; at index 2, for example, the first mask is 26.
            decoded[index] = (byte) ((data[index] ^ ((index * 13) & 255)) ^ key[(index * 7) + 3 & 15]);
            decoded[index] = (byte) (decoded[index] - key[index & 15]);
        }
        int sum = 0;
        for (int index = 0; index < length; index++) {
            // Rolling checksum: sum * 31 plus the byte, kept to 16 bits, then compared with the
            // two trailing bytes read big-endian; a mismatch yields an empty string.
            sum = ((sum * 31) + (decoded[index] & 255)) & 65535;
        }
        if (sum != (((data[length] & 255) << 8) | (data[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initConstants() {
        if (opaque != opaque) {
        }
        String str = encodedConstants;
        int length = str.length();
        // Characters past the last full group of four are dropped; each group forms one int with
        // its first character in the highest byte.
        int count = length / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            constants[index] = (str.charAt(index * 4) << 24) | (str.charAt((index * 4) + 1) << 16) | (str.charAt((index * 4) + 2) << 8) | str.charAt((index * 4) + 3);
        }
    }

    public MessageEntry(String str) {
        this.font = BitmapFont.yellowFont;
        this.text = str;
        // Uses the yellow font and the table's first value as its display time.
        this.time = constants[0];
    }

    public MessageEntry(String str, BitmapFont bitmapFont, int i) {
        this.font = bitmapFont;
        this.text = str;
        this.time = i;
    }
}
