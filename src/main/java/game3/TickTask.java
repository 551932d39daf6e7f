/*
 * Counts onRefresh calls in a static counter shared by all instances. Once tickCount exceeds
 * intConstTable[0], each refresh calls MainCanvas.initGame and then enters menuState when
 * MenuScreen.storedCount() is zero or more, or mainMenu otherwise. The counter grows by
 * intConstTable[1] per call, and nothing here resets it. The static initializer decodes a string
 * and unpacks it into intConstTable before any refresh reads it.
 */
package game3;

public final class TickTask extends BattleScreen2 {

    private static int opaqueTag;

    public static int tickCount;

    private static String constTableData;

    private static int[] intConstTable;

    private static void initStrings() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        constTableData = decodeString11(
                new byte[]{}
        );
    }

    /**
     * XORs each byte with (i*13 & 0xFF) and the key byte at (i*7+3) & 15, then subtracts the key
     * byte at i & 15. It returns an empty string when the trailing big-endian 16-bit checksum
     * disagrees or decoding fails.
     */
    private static String decodeString11(byte[] data) {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {
        }
                ;
        for (int i = 0; i < len; i++) {
            int a = data[i] & 0xFF;
            int k = key[i * 7 + 3 & 15] & 0xFF;
            int d = key[i & 15] & 0xFF;
            int r = (a ^ (i * 13 & 0xFF) ^ k) - d;
            out[i] = (byte) (r & 0xFF);
        }
        // The last two bytes hold a checksum of the decoded text.
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = sum * 31 + (out[i] & 0xFF) & 0xFFFF;
        }
        int stored = (data[len] & 0xFF) << 8 | data[len + 1] & 0xFF;
        if (sum != stored) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // initStrings must run first, because initIntConstTable unpacks constTableData.
        initStrings();
        initIntConstTable();
    }

    @Override
    public final void onRefresh() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        // The test is strictly greater, so the screen switch happens on the first call after the
        // counter passes the threshold.
        if (tickCount > intConstTable[0]) {
            if (MenuScreen.storedCount() >= 0) {
                MainCanvas.initGame();
                MainCanvas.menuState.enter();
            } else {
                MainCanvas.initGame();
                MainCanvas.mainMenu.enter();
            }
        }
        // The increment happens after the check, so the call that crosses the threshold does not
        // switch screens until the next refresh.
        tickCount += intConstTable[1];
    }

    private static void initIntConstTable() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        // Packs each group of four chars into one int.
        String s = constTableData;
        int n = s.length() / 4;
        intConstTable = new int[n];
        for (int i = 0; i < n; i++) {
            // Four chars make one int, with the first char in the highest byte; leftover chars
            // beyond a multiple of four are ignored.
            intConstTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }
}
