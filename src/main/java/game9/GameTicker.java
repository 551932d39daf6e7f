/*
 * Counts calls to onHide in a static tick counter and, once the count passes a threshold from the
 * constant table, reinitializes the game and shows the menu screen when a saved score loads
 * (non-negative result) or the loading screen otherwise. The static initializer decodes the string
 * data first, because the constant table is unpacked from it.
 */
package game9;

public final class GameTicker extends GameMenu {
    public static int elapsedTicks;
    private static int guardValue;
    private static int[] intTable;
    private static String stringData;

    static {
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        stringData = decodeString86(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString86(byte[] encoded) {
        if (guardValue != guardValue) {
        }
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((encoded[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int j = 0; j < len; j++) {
            // A 16-bit rolling hash: for decoded bytes 65, 66 it is 65, then 65*31+66 = 2081 =
            // 0x0821, which must match trailing bytes 0x08, 0x21.
            hash = hash * 31 + (out[j] & 0xff) & 0xffff;
        }
        if (hash != (((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public final void onHide() {
        if (guardValue != guardValue) {
        }
        // The threshold is checked before this call's increment, and this method never resets
        // elapsedTicks, so once it is passed every later call reinitializes again.
        if (elapsedTicks > intTable[0]) {
            if (MenuScreen.loadScore() >= 0) {
                MainCanvas.initGame();
                MainCanvas.menuScreen.activate();
            } else {
                MainCanvas.initGame();
                MainCanvas.loadingScreen.activate();
            }
        }
        elapsedTicks += intTable[1];
    }

    // Unpacks four chars per int into the constant table.
    private static void initIntTable() {
        if (guardValue != guardValue) {
        }
        String data = stringData;
        int count = data.length() / 4;
        intTable = new int[count];
        for (int index = 0; index < count; index++) {
            // Chars fill the int from most to least significant: chars 0, 0, 1, 44 give 256+44 =
            // 300; chars past the last multiple of four are ignored.
            intTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
        }
    }
}
