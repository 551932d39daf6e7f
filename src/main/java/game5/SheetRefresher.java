/*
 * Screen that ends a waiting phase and moves on. Each update adds encodedIntTable[1] to a shared
 * tick counter, and once the counter passes encodedIntTable[0] it rebuilds the canvas screens and
 * shows either the menu or the level screen. The choice depends on GameScreen2's record count.
 * Both thresholds come from a string decoded in the static initializer.
 */
package game5;

public final class SheetRefresher
        extends BattleScreen {
    /**
     * Static and public, so the count is shared by every instance and is never reset here; it
     * keeps growing across update calls.
     */
    public static int tickCounter = 0;
    private static String encodedStringValue;
    private static int[] encodedIntTable;

    @Override
    public final void update() {
        // Once past the threshold, every later update rebuilds and shows a screen again, for as
        // long as this screen keeps being updated.
        if (tickCounter > encodedIntTable[0]) {
            // A record count of zero or more picks the menu; only a negative count sends the
            // player to the level screen.
            if (GameScreen2.getRecordCount() >= 0) {
                GameCanvas.initScreens();
                GameCanvas.menuScreen.show();
            } else {
                GameCanvas.initScreens();
                GameCanvas.levelScreen.show();
            }
        }
        // The counter advances even on the update that switches screens.
        tickCounter += encodedIntTable[1];
    }

    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // The last two bytes of data are a big-endian 16-bit checksum over the decoded bytes; if
        // it does not match, an empty string is returned.
        if (checksum != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        encodedStringValue = decodeString(new byte[]{});
    }

    static {
        // Strings are decoded before initIntTable, which reads encodedStringValue.
        initStrings();
        initIntTable();
    }

    private static void initIntTable() {
        String src = encodedStringValue;
        int count = src.length() / 4;
        encodedIntTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Four characters are packed into one int, high byte first, and any leftover
            // characters are ignored.
            encodedIntTable[i] = (src.charAt(i * 4) << 24) |
                                 (src.charAt(i * 4 + 1) << 16) |
                                 (src.charAt(i * 4 + 2) << 8) |
                                 src.charAt(i * 4 + 3);
        }
    }
}
