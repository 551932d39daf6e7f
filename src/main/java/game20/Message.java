/*
 * Holds one ticker message: its text, a tick count and the font used to draw it. The class
 * initializer decodes a byte array into a string and unpacks that string into an int table. The
 * one-argument constructor takes its default tick count from the first entry of that table, so the
 * table must be filled before any Message is built.
 */
package game20;

public final class Message {

    /**
     * Decoded string whose characters unpackConstants packs four to an int.
     */
    private static String encodedConstants;

    private static int[] intConstants;

    public String text;
    public int ticks;

    BitmapFont font;

    /**
     * Uses the subtitle font and the first table entry as the tick count.
     */
    public Message(String text) {
        font = BitmapFont.fontSubtitle;
        this.text = text;
        ticks = intConstants[0];
    }

    public Message(String text, BitmapFont font, int ticks) {
        this.font = font;
        this.text = text;
        this.ticks = ticks;
    }

    // Every four characters of the decoded string form one big-endian int.
    private static void unpackConstants() {
        String packed = encodedConstants;
        int count = packed.length() / 4;
        intConstants = new int[count];
        for (int idx = 0; idx < count; ++idx) {
            // Each of the four chars is shifted into one byte position and ORed in; for example,
            // chars 0, 0, 1, 0 give 1 << 8 = 256.
            intConstants[idx] = (packed.charAt(idx * 4) << 24)
                    | (packed.charAt(idx * 4 + 1) << 16)
                    | (packed.charAt(idx * 4 + 2) << 8)
                    | packed.charAt(idx * 4 + 3);
        }
    }

    private static void initEncodedConstants() {
        byte[] encoded = new byte[6];
        encoded[0] = (byte)0xA6;
        encoded[1] = (byte)0xAF;
         encoded[2] =(byte) 0x13;
        encoded[3] = (byte)0x1F; encoded[5] = (byte)0x14;
        encodedConstants = decodeText(encoded);
    }

    // Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte[] encoded) {
        // The last two bytes carry a big-endian checksum rather than text, so only length minus
        // two bytes are decoded.
        int keyLength = encoded.length - 2;
        byte[] decoded = new byte[keyLength];
        byte[] key = new byte[]{};

        for (int i = 0; i < keyLength; i++) {
            int value = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF);
            decoded[i] = (byte)((value - (key[i & 0xF] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < keyLength; i++) {
            // Rolling hash: multiply by 31, add the byte and keep the low 16 bits; for example,
            // bytes 1 and 2 give 1 * 31 + 2 = 33.
            checksum = ((checksum * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((encoded[keyLength] & 0xFF) << 8) | (encoded[keyLength + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, keyLength, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    static {
        // The order matters, because unpackConstants reads the string that initEncodedConstants
        // sets.
        initEncodedConstants();
        unpackConstants();
    }

}
