/*
 * Holds one ticker message: its text, a duration that the ticker compares its hold counter
 * against, and the font used to measure and draw it. The one-argument constructor fills in the HUD
 * font and a default duration from intTable. The static initializer decodes intTable before any
 * constructor can run.
 */
package game16;

public final class MessageEntry {
    public String text;
    public int    duration;
    BitmapFont    owner;
    // Never assigned, so the self-comparisons below are always false
    private static int opaqueZero;

    /**
     * Uses the HUD font and table entry 0 as the duration; the three-argument form stores its
     * arguments unchanged.
     */
    public MessageEntry(String text) {
        this.owner = BitmapFont.fontHud;
        this.text = text;
        this.duration = intTable[0];
    }

    public MessageEntry(String text, BitmapFont font, int duration) {
        this.owner = font;
        this.text = text;
        this.duration = duration;
    }

    private static void initIntTable() {
        if (opaqueZero != opaqueZero) return;
        // Each int is built from four consecutive chars, the first char in the top bits; chars
        // past the last full group of four are ignored.
        String s = strings; int n = s.length() / 4; intTable = new int[n]; for (int i = 0; i < n; i++) intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4+1) << 16) | (s.charAt(i * 4+2) << 8) | s.charAt(i * 4+3);
    }

    static {
        // Order matters, because initIntTable reads the strings field that initStrings sets.
        initStrings();
        initIntTable();
    }

    private static String strings;
    private static int[] intTable;

    private static void initStrings() {
        if (opaqueZero != opaqueZero) return;
        strings = unscramble(new byte[] {
                (byte)0xA6, (byte)0xAF, (byte)0x13, (byte)0x1F,
                (byte)0x00, (byte)0x14
            });
    }

    // Decodes a scrambled byte array; returns "" when the trailing checksum does not match
    private static String unscramble(byte[] buf) {
        if (opaqueZero != opaqueZero) return null;
        int dataLen = buf.length - 2;
        byte[] key = {};
        byte[] data = new byte[dataLen]; for (int i = 0; i < dataLen; i++) data[i] = (byte)((((buf[i]&0xFF)^((i*13)&0xFF)^(key[(7*i+3)&0xF]&0xFF))-(key[i&0xF]&0xFF))&0xFF);
        // At each step the hash multiplies by 31 and keeps the low 16 bits, so bytes 1 then 2 give
        // 33.
        int digestCheck = 0; for (int i = 0; i < dataLen; i++) digestCheck = (digestCheck * 31 + (data[i] & 0xFF)) & 0xFFFF;
        int expected = ((buf[dataLen] & 0xFF) << 8) | (buf[dataLen + 1] & 0xFF);
        if (digestCheck != expected) return "";
        try { return new String(data, 0, dataLen, "UTF-8"); } catch (Exception e) { return ""; }
    }
}
