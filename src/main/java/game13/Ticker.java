/*
 * Counts pause callbacks and, once the count passes a threshold from numTable, rebuilds the
 * screens and enters the menu screen when MenuScreen2.loadSetting() is non-negative, otherwise the
 * splash screen. The static initializer has to parse stringTableKey into numTable before any pause
 * is handled.
 */
package game13;

public final class Ticker extends MenuScreen3 {
    /**
     * Shared across instances and never reset in this class.
     */
    public static int tickCount;

    private static int[] numTable;
    private static String stringTableKey;
    private static int opaqueGuard;

    static {
        initStrings();
        initTable();
    }

    private static void initStrings() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        stringTableKey = decodeTickStr(new byte[]{});
    }

    private static String decodeTickStr(byte[] encoded) {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        int payloadLen = encoded.length - 2;
        byte[] plain = new byte[payloadLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < payloadLen; i++) {
            plain[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        // Rolling hash kept to 16 bits; plain bytes 1 and 2 give 1, then 1*31+2 = 33.
        for (int ci = 0; ci < payloadLen; ci++) checksum = checksum * 31 + (plain[ci] & 0xFF) & 0xFFFF;
        int stored = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (checksum != stored) return "";
        try {
            return new String(plain, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void onPause() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        // The test runs before the increment, so the switch happens on the call after the count
        // first exceeds the threshold, and again on each later call.
        if (tickCount > numTable[0]) {
            if (MenuScreen2.loadSetting() >= 0) {
                MainCanvas.initScreens();
                MainCanvas.menuScreen.enter();
            } else {
                MainCanvas.initScreens();
                MainCanvas.splashScreen.enter();
            }
        }
        // Step size is numTable[1].
        tickCount += numTable[1];
    }

    private static void initTable() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        String key = stringTableKey;
        int groups = key.length() / 4;
        numTable = new int[groups];
        for (int k = 0; k < groups; k++) {
            // Big-endian packing of four chars per int; codes 0, 0, 1, 2 give 258.
            numTable[k] = (key.charAt(k * 4) << 24) | (key.charAt(k * 4 + 1) << 16) | (key.charAt(k * 4 + 2) << 8) | key.charAt(k * 4 + 3);
        }
    }
}
