/*
 * Holds one ticker entry: its text, the font to draw it with, and how long it stays before
 * scrolling away. Ticker reads these fields and may rewrite text in place when it merges entries.
 * The one-argument constructor uses the info font and the first decoded constant as the duration,
 * so the static initializer must finish decoding before any Message is built that way.
 */
package game24;

public final class Message {

    BitmapFont font;

    public String text;

    public int duration;




    private static String encodedConstants;
    private static int[] constants;



    static {
        initEncodedConstants();
        initConstants();
    }

    public Message(String text) {
        font = BitmapFont.fontInfo;
        this.text = text;
        // Every single-argument message shares this same default duration; callers that need a
        // different hold time use the three-argument form.
        duration = constants[0];
    }

    public Message(final String text, final BitmapFont font, int duration) {
        this.font = font;
        this.text = text;
        this.duration = duration;
    }


    private static final void initConstants() {
        char[] s = encodedConstants.toCharArray();
        constants = new int[s.length / 4];
        for (int i = 0; i < constants.length; i++) {
            constants[i] =
                    (s[i * 4] << 24)
                            | (s[i * 4 + 1] << 16)
                            | (s[i * 4 + 2] << 8)
                            | (s[i * 4 + 3]);
        }
    }

    private static final void initEncodedConstants() {

        // decode treats the final two of these bytes as the checksum and the first four as the
        // payload it turns into text.
        final byte[] encoded = {-90, -81, 19, 31, 0, 20};

        encodedConstants = decode(encoded);
    }

    // decodes the bytes to a string; "" when the trailing checksum does not match
    private static final String decode(byte[] data) {
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[0];

        for (int i = 0; i < len; i++) {
            int v = data[i] & 0xFF;
            v ^= (i * 13) & 0xFF;
            v ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            v = (v - (key[i & 0x0F] & 0xFF)) & 0xFF;
            buf[i] = (byte) v;
        }

        int h = 0;
        for (int i = 0; i < len; i++) {
            h = (h * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // The checksum is read high byte first, matching the 16-bit mask applied to the hash.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (h != expected) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
