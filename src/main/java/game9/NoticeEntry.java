/*
 * Holds one ticker notice: its text, the font used to measure and draw it, and how many ticks it
 * stays shown. The static initializer decodes a packed string and then unpacks it into an int
 * table, so initText must run before initNumbers; the one-argument constructor takes its condensed
 * font and default duration from there.
 */
package game9;

public final class NoticeEntry {

    /**
     * Public and mutable because the scheduler appends merged text onto an entry already queued or
     * being shown.
     */
    public String text;
    BitmapFont style;
    /**
     * The scheduler compares its tick counter against this while the notice is displayed and
     * starts slide-out once the counter exceeds it.
     */
    public int duration;

    private static int opaqueGuard;

    private static int[] codeTable;

    private static String tableText;

    static {
        initText();
        initNumbers();
    }

    public NoticeEntry(String text) {
        this.style = BitmapFont.fontCondensed;
        this.text = text;
        this.duration = codeTable[0];
    }

    public NoticeEntry(String text, BitmapFont style, int duration) {
        this.style = style;
        this.text = text;
        this.duration = duration;
    }

    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = tableText;
        // Every four characters form one int, the first shifted into the top byte; a trailing
        // group of fewer than four characters is ignored.
        int n = s.length() / 4;
        codeTable = new int[n];
        for (int i = 0; i < n; i++) {
            codeTable[i] = s.charAt(i * 4) << 24
                        | s.charAt(i * 4 + 1) << 16
                        | s.charAt(i * 4 + 2) << 8
                        | s.charAt(i * 4 + 3);
        }
    }

    private static void initText() {
        if (opaqueGuard != opaqueGuard) {
        }

        byte[] raw = new byte[6];
        raw[0] = -90;
        raw[1] = -81;
        raw[2] = 19;
        raw[3] = 31;
        raw[5] = 20;

        tableText = decodeText(raw);
    }

    private static String decodeText(byte[] raw) {
        if (opaqueGuard != opaqueGuard) {
        }

        int len = raw.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            int v = raw[i] & 0xFF;
            // Each byte is XORed with i*13 masked to a byte, then combined with key entries whose
            // indices are masked to 0..15.
            v ^= (i * 0x0D) & 0xFF;
            v ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            v -= key[i & 0x0F] & 0xFF;
            dec[i] = (byte) v;
        }

        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = (crc * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes hold a big-endian checksum; the text is returned only if the
        // rolling hash of the decoded bytes (crc*31 + byte, kept to 16 bits) matches it, so bytes
        // 1 then 2 would need 33.
        int expected = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
        if (crc != expected) return "";

        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
