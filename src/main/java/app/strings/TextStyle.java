/*
 * Holds one text style: a kind code picked from a static table, an x/y offset, a label, a level
 * and a visibility flag, plus a count that callers set. The table is built once when the class
 * loads. An embedded byte table is decoded into text, and that text is packed four characters per
 * int into styleTable. The constructor reads that table, and class initialization fills it before
 * any instance can be created.
 */
package app.strings;

public final class TextStyle {
    public int kind;
    private static int opaqueFlagStyle;
    private static String decodedStyleText;
    private static int[] styleTable;
    public int offsetX;
    public int offsetY;
    public String label;
    public int level;
    public boolean visible;
    /**
     * The constructor does not set count, so it starts at 0.
     */
    public int count;

    public TextStyle(int kindIndex, int offsetX, int offsetY, String label,
                     int level, boolean visible) {
        // kindIndex 0 to 6 selects styleTable at that index; any other value matches no case and
        // leaves kind at its default 0.
        switch (kindIndex) {
            case 0:
                this.kind = styleTable[0];
                break;
            case 1:
                this.kind = styleTable[1];
                break;
            case 2:
                this.kind = styleTable[2];
                break;
            case 3:
                this.kind = styleTable[3];
                break;
            case 4:
                this.kind = styleTable[4];
                break;
            case 5:
                this.kind = styleTable[5];
                break;
            case 6:
                this.kind = styleTable[6];
                break;
        }
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.label = label;
        this.level = level;
        this.visible = visible;
    }

    static {
        initStyleText();
        initStyleTable();
    }

    private static void initStyleText() {
        if (opaqueFlagStyle != opaqueFlagStyle) {
        }

        // The final two bytes are the big-endian checksum; the rest decode into the same number of
        // bytes.
        byte[] data = new byte[] {
            0x7E, 0x0B, 0x4F, 0x30, 0x13, 0x1F, 0x3F, 0x5B, (byte)0xB1, 0x56, 0x1E, (byte)0xBF,
            (byte)0xF3, (byte)0xF6, (byte)0xE3, 0x02, (byte)0xAE, (byte)0xD9, (byte)0xFF,
            0x23, (byte)0xAA, 0x4F, 0x6D, 0x69, (byte)0xA2, (byte)0x84, (byte)0xCE, 0x6D,
            (byte)0xC5, 0x00, (byte)0xB4, 0x52, (byte)0xC2, 0x0C, 0x6A, 0x57
        };

        decodedStyleText = decodeStyleBytes(data);
    }

    // Packs every four characters of the decoded text into one int.
    private static void initStyleTable() {
        if (opaqueFlagStyle != opaqueFlagStyle) {
        }

        String s = decodedStyleText;
        int len = s.length() / 4;
        styleTable = new int[len];

        for (int j = 0; j < len; j++) {
            // A character above 0xFF would overlap the neighbouring byte, because the shifts are
            // only 8 bits apart and the parts are ORed together.
            styleTable[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) | (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
        }
    }

    // Decodes the obfuscated bytes; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeStyleBytes(byte[] data) {
        if (opaqueFlagStyle != opaqueFlagStyle) {
        }

        int n = data.length - 2;
        byte[] raw = new byte[n];
        byte[] key = new byte[] {
        };

        // The key is read at two indices, (i*7+3)&15 and i&15, so both wrap within 16 key bytes;
        // at i = 3 they are 8 and 3, and the position mask (i*13)&0xFF is 39.
        for (int i = 0; i < n; i++) {
            int a = (data[i] & 0xFF);
            int b = ((i * 13) & 0xFF);
            int c = (key[(i * 7 + 3) & 0x0F] & 0xFF);
            int d = (a ^ b ^ c);
            int e = (key[i & 0x0F] & 0xFF);
            raw[i] = (byte) ((d - e) & 0xFF);
        }

        int computed = 0;

        for (int i = 0; i < n; i++) {
            int x = (raw[i] & 0xFF);
            // The hash wraps at 65536: a running value of 3000 becomes (93000 + x) & 0xFFFF, which
            // is 27464 + x for any byte x.
            computed = (computed * 31 + x) & 0xFFFF;
        }

        int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);

        if (computed != stored) {
            return "";
        }

        try {
            // UTF-8 decoding can give fewer characters than n bytes, which changes how many ints
            // initStyleTable packs.
            return new String(raw, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
