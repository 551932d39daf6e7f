/*
 * Manages one static notice panel of one or two centered lines. show stores the text, optional
 * second line and display time only when the first line is non-null; showMessage and showDefault
 * also set the extended flag, and reset clears the text and derives both flags and the time from
 * one table entry. draw renders nothing unless visible, and a non-null TileMap.currentKey replaces
 * the stored text.
 */
package game9;

public final class NoticePanel {

    private static String text;
    private static String secondLine;
    static boolean visible;
    public static boolean extended;
    /**
     * In extended mode draw stops rendering once this exceeds codeTable[2].
     */
    public static int displayTime;

    private static int opaqueGuard;

    private static int[] codeTable;

    private static String tableText;

    static {
        initText();
        // initNumbers reads tableText, so it must follow initText.
        initNumbers();
    }

    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = tableText;
        int n = s.length() / 4;
        codeTable = new int[n];
        // Packs four consecutive characters into each int, most significant first.
        for (int i = 0; i < n; i++) {
            codeTable[i] = s.charAt(i * 4) << 24
                        | s.charAt(i * 4 + 1) << 16
                        | s.charAt(i * 4 + 2) << 8
                        | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeText(byte[] raw) {
        if (opaqueGuard != opaqueGuard) {
        }

        int len = raw.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            int v = raw[i] & 0xFF;
            v ^= (i * 0x0D) & 0xFF;
            v ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            v -= key[i & 0x0F] & 0xFF;
            dec[i] = (byte) v;
        }

        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = (crc * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        // The final two bytes are a big-endian checksum; a mismatch or a decoding exception yields
        // an empty string.
        int expected = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
        if (crc != expected) return "";

        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initText() {
        if (opaqueGuard != opaqueGuard) {
        }
        tableText = decodeText(new byte[]{});
    }

    public static void reset() {
        if (opaqueGuard != opaqueGuard) {
        }
        text = "";
        secondLine = null;
        // The same entry, codeTable[9], sets both flags and the time, so all three reset together.
        extended = codeTable[9] != 0;
        displayTime = codeTable[9];
        visible = codeTable[9] != 0;
    }

    public static void showDefault() {
        if (opaqueGuard != opaqueGuard) {
        }
        // show leaves extended untouched, so the flag is set after it.
        show(StringTable.defaultMessage, null, codeTable[1]);
        extended = codeTable[0] != 0;
    }

    public static void draw(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }

        String display = text;
        // Taken before the visibility tests; a non-null map key wins over the stored text in every
        // layout below.
        boolean hasKey = TileMap.currentKey != null;
        if (hasKey) {
            display = TileMap.currentKey;
        }

        if (!visible) return;
        // An extended notice is skipped, without its state being cleared, once displayTime passes
        // codeTable[2].
        if (extended && displayTime > codeTable[2]) return;
        if (World.suppressed) return;

        BoxRenderer.drawPanel(MainCanvas.halfWidth - codeTable[3], codeTable[4],
                codeTable[5], codeTable[6], g);

        // Three layouts: extended puts a marker left of the text, offset by its measured width
        // divided by codeTable[7]; a second line stacks a condensed line under the numeric one;
        // otherwise one numeric line is drawn at codeTable[11].
        if (extended) {
            int markerX = MainCanvas.halfWidth
                    - BitmapFont.fontNumeric.measureText(display) / codeTable[7]
                    - codeTable[4];
            MainCanvas.drawMarker(markerX, codeTable[8],
                    g, codeTable[9] != 0);
            BitmapFont.fontNumeric.drawText(g, display,
                    MainCanvas.halfWidth + codeTable[10],
                    codeTable[11], codeTable[7]);
        } else if (secondLine != null) {
            BitmapFont.fontNumeric.drawText(g, display,
                    MainCanvas.halfWidth, codeTable[12],
                    codeTable[7]);
            BitmapFont.fontCondensed.drawText(g, secondLine,
                    MainCanvas.halfWidth, codeTable[13],
                    codeTable[7]);
        } else {
            BitmapFont.fontNumeric.drawText(g, display,
                    MainCanvas.halfWidth, codeTable[11],
                    codeTable[7]);
        }
    }

    public static void show(String line1, String line2, int duration) {
        if (opaqueGuard != opaqueGuard) {
        }

        // A null first line makes the call do nothing, keeping the current notice and its timer.
        if (line1 != null) {
            visible = codeTable[0] != 0;
            text = line1;
            secondLine = line2;
            displayTime = duration;
        }
    }

    public static void showMessage(String msg) {
        if (opaqueGuard != opaqueGuard) {
        }
        show(msg, null, codeTable[1]);
        extended = codeTable[0] != 0;
    }
}
