/*
 * Holds one dialog message: its text, the font it is drawn with and how long it stays shown.
 * DialogBox reads all three and rewrites text in place when it joins a later message onto a queued
 * entry, so text stays mutable after construction.
 */
package game13;

public final class MessageEntry {

    private static int opaqueGuard;
    public String text;
    private static String encodedConstants;
    private static int[] tableConstants;
    public int duration;
    BitmapFont font;

    static {
        initEncodedConstants();
        initConstants();
    }

    /**
     * Sets the font to BitmapFont.fontLabelDark and takes the duration from the decoded table.
     */
    public MessageEntry(String text) {
        this.font = BitmapFont.fontLabelDark;
        this.text = text;
        this.duration = tableConstants[0];
    }

    /**
     * DialogBox compares duration against its hold counter, so it is in the units that counter
     * adds on each update.
     */
    public MessageEntry(String text, BitmapFont font, int duration) {
        this.font = font;
        this.text = text;
        this.duration = duration;
    }

    private static void initConstants() {
        // Never true: a field always equals itself.
        if (opaqueGuard != opaqueGuard) {
        }

        // Every four chars of the decoded text form one int.
        String str = encodedConstants;
        int count = str.length() / 4;
        tableConstants = new int[count];
        for (int i = 0; i < count; i++) {
            tableConstants[i] = (str.charAt(i * 4) << 24)
                    | (str.charAt(i * 4 + 1) << 16)
                    | (str.charAt(i * 4 + 2) << 8)
                    | str.charAt(i * 4 + 3);
        }
    }

    private static void initEncodedConstants() {
        if (opaqueGuard != opaqueGuard) {
        }

        byte[] array = {(byte) 0xA6, (byte) 0xAF, (byte) 0x13, (byte) 0x1F, (byte) 0x00, (byte) 0x14};
        encodedConstants = decodeString(array);
    }

    /**
     * Decodes all but the last two bytes, then checks that the result hashes to the 16-bit
     * big-endian trailer; a mismatch or a decoding failure yields an empty string.
     */
    private static String decodeString(byte[] array) {
        if (opaqueGuard != opaqueGuard) {
        }

        int count = array.length - 2;
        byte[] temp = new byte[count];
        byte[] key = {};

        for (int i = 0; i < count; i++) {
            byte e = array[i];
            e ^= i * 0x0d;
            e ^= key[(i * 7 + 3) & 0x0f];
            e -= key[i & 0x0f];
            temp[i] = e;
        }

        // The last two bytes hold a checksum of the decoded text.
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum = ((sum * 31) + (temp[i] & 0xFF)) & 0xFFFF;
        }

        if (sum != (((array[count] & 0xFF) << 8) | (array[count + 1] & 0xFF))) {
            return "";
        }

        String result = null;
        try {
            result = new String(temp, 0, count, "UTF-8");
        } catch (Exception e) {
            result = "";
        }

        return result;
    }
}
