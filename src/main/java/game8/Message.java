/*
 * Holds one entry for the message scroller: the text, the font used to draw and measure it, and a
 * tick count. MessageScroller uses the tick count as the hold time before the text scrolls off.
 * The text field can be changed after the message is queued when later messages are merged into
 * it.
 */
package game8;

public final class Message {
    private static String encodedConstants;
    private static int[] intConstants;
    private static int guard;
    public String text;

    public int time;
    BitmapFont font;

    static {
        initEncoded();
        initConstants();
    }

    /**
     * Uses the normal font and the default hold time from constant [0].
     */
    public Message(String text) {
        font = BitmapFont.fontNormal;
        this.text = text;
        time = intConstants[0];
    }

    public Message(String text, BitmapFont font, int time) {
        this.font = font;
        this.text = text;
        this.time = time;
    }

    /**
     * Packs each run of four decoded characters into one int, high byte first; extra characters
     * past the last full group are ignored.
     */
    private static void initConstants() {
        if (guard != guard) {
        }
        String encoded = encodedConstants;
        int count = encoded.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; ++i) {
            intConstants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * Builds the encoded payload plus two checksum bytes for decodeString.
     */
    private static void initEncoded() {
        if (guard != guard) {
        }
        byte[] data = new byte[6];
        data[0] = -90;
        data[1] = -81;
        data[2] = 19;
        data[3] = 31;
		data[5] = 20;
        encodedConstants = decodeString(data);
    }

    /**
     * Returns an empty string if the trailing 16-bit checksum does not match the decoded payload,
     * or if the bytes are not valid UTF-8.
     */
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        int length = data.length - 2;
        byte[] buffer = new byte[length];
        byte[] key = new byte[] {};
        for (int i = 0; i < length; i++) {
            int stage1 = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            int stage2 = stage1 ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            buffer[i] = (byte) ((stage2 - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }

        int stored = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }

        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
