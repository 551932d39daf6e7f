/*
 * Shows one centered status panel with a main line and either an optional second line or a status
 * icon beside the text. show, showText and showDefault set the shared statics currentText,
 * secondLine, displayTime and visible. draw reads these on each paint and uses
 * TileMap.pendingLabel instead of the stored text whenever it is set. clear only hides the panel.
 */
package game6;

public final class SubtitleState {
    private static String encodedConfig;
    private static int[] intTable;

    static {
        initEncodedConfig();
        decodeIntTable();
    }

    private static String currentText;
    private static String secondLine;
    public static int displayTime;
    public static boolean showLong;
    static boolean visible;

    public static void reset() {
        currentText = "";
        secondLine = null;
        // visible and showLong both come from the same table entry, and displayTime takes that
        // entry's raw value.
        visible = showLong = intTable[9] != 0;
        displayTime = intTable[9];
    }

    public static void showDefault() {
        show(StringTable.defaultText, null, intTable[1]);
        // showLong is set after show, because show leaves it untouched.
        showLong = intTable[0] != 0;
    }

    public static void show(String text, String line2, int time) {
        // A null text leaves every field as it was, including visible.
        if (text != null) {
            visible = intTable[0] != 0;
            currentText = text;
            secondLine = line2;
            displayTime = time;
        }
    }

    public static void showText(String text) {
        show(text, null, intTable[1]);
        showLong = intTable[0] != 0;
    }

    public static void draw(ScaledGraphics g) {
        String text = currentText;
        if (TileMap.pendingLabel != null) {
            text = TileMap.pendingLabel;
        }

        // The panel needs visible set and World.hidden clear. A long message is held back while
        // displayTime is above a threshold, and nothing in this class counts displayTime down.
        if (visible && (!showLong || displayTime <= intTable[2]) && !World.hidden) {
            int panelX = GameCanvas.centerX - intTable[3];
            int panelY = intTable[4];
            int panelW = intTable[5];
            int panelH = intTable[6];

            MenuChrome.drawPanel(panelX, panelY, panelW, panelH, g);

            int textY;
            if (showLong) {
                // Width is measured with fontO, the font that draws this text, so the status icon
                // placed to its left shifts with the text's length.
                int textWidth = BitmapFont.fontO.measureWidth(text);
                int px = GameCanvas.centerX - textWidth / intTable[7] - intTable[4];
                int py = intTable[8];
                GameCanvas.drawStatus(px, py, g, intTable[9] != 0);
                textY = intTable[11];
                BitmapFont.fontO.drawText(g, text, GameCanvas.centerX + intTable[10], textY, intTable[7]);
            } else if (secondLine != null) {
                // The second line is drawn with fontI at its own table-given y.
                BitmapFont.fontO.drawText(g, text, GameCanvas.centerX, intTable[12], intTable[7]);
                BitmapFont.fontI.drawText(g, secondLine, GameCanvas.centerX, intTable[13], intTable[7]);
            } else {
                textY = intTable[11];
                BitmapFont.fontO.drawText(g, text, GameCanvas.centerX, textY, intTable[7]);
            }
        }
    }

    // Every four chars of the decoded string form one int.
    private static void decodeIntTable() {
        String encoded = encodedConfig;
        int count = encoded.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    private static void initEncodedConfig() {
        byte[] payload = {
        };
        encodedConfig = decodeString(payload);
    }

    // Decodes an obfuscated string; the last two bytes hold a 16-bit hash of the result.
    private static String decodeString(byte[] raw) {
        // This decoder uses the same per-byte XOR and subtract against a 16-entry key, then
        // compares a 16-bit base-31 hash with the last two bytes.
        int len = raw.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {
        };
        int i;
        for (i = 0; i < len; i++) {
            buf[i] = (byte) ((((raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int hash = 0;
        for (i = 0; i < len; i++) {
            hash = (hash * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
        if (hash != stored) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static int timer;
    public static void clear() {
        visible = false;
    }
    public static void paint(ScaledGraphics g) {
        draw(g);
    }
}
