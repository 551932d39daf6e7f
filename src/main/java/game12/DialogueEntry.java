/*
 * A mutable message record with its text, a display duration in ticks and the font used to measure
 * and draw it; DialogueManager may rewrite text to merge later messages. The one-argument
 * constructor takes its duration from entryPacked[0] and uses the label font, so the static
 * initializer must decode and pack entryStrings first.
 */
package game12;

// dialogue / message entry with duration and text

public final class DialogueEntry {
    public String text;
    public int duration; // ticks to display
    BitmapFont style;
    private static String entryStrings;
    private static int[] entryPacked;

    private static final byte[] ENTRY_KEY = {};

    private static void initEntryPacked() {
        String s = entryStrings;
        int byteCount = s.length() / 4;
        entryPacked = new int[byteCount];
        for (int ii = 0; ii < byteCount; ii++) {
            // Each group of four chars becomes one int with the first char in the top byte; chars
            // past the last full group of four are dropped.
            entryPacked[ii] = ((int)s.charAt(ii * 4) << 24) | ((int)s.charAt(ii * 4 + 1) << 16) | ((int)s.charAt(ii * 4 + 2) << 8) | (int)s.charAt(ii * 4 + 3);
        }
    }

    private static void initEntryStrings() {
        // Four payload bytes followed by two checksum trailer bytes, so at most one packed int
        // results.
        byte[] enc = new byte[6];
        enc[0] = (byte)-90;
        enc[1] = (byte)-81;
        enc[2] = (byte)19;
        enc[3] = (byte)31;
        enc[5] = (byte)20;
        String s = decodeEntryText(enc);
        entryStrings = s;
    }

    static {
        initEntryStrings();
        initEntryPacked();
    }

    private static String decodeEntryText(byte[] enc) {
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = ENTRY_KEY;
        for (int i = 0; i < len; i++) {
            int b = enc[i] & 0xFF;
            int mask = i * 13 & 0xFF;
            int ki = key[(i * 7 + 3) & 0xF] & 0xFF;
            int kv = key[i & 0xF] & 0xFF;
            buf[i] = (byte)((b ^ mask ^ ki) - kv);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (sum != expected) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    public DialogueEntry(String text) {
        this.duration = entryPacked[0];
        this.style = BitmapFont.fontLabel;
        this.text = text;
    }

    public DialogueEntry(String t, BitmapFont style, int duration) {
        this.style = style;
        this.text = t;
        this.duration = duration;
    }
}
