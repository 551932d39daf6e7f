/*
 * Counts reset calls and, once the count exceeds a threshold from its number table, builds the
 * scenes and shows either the menu screen or the loading screen.
 */
package game14;

public final class TickTask extends MenuScreen3 {

    private static String numberTableSource;
    private static int[] n;
    public static int tickCount;

    private static int opaqueGuard;

    private static void initStrings() {

        numberTableSource = decodeString(new byte[] {  });
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] payload) {

        int len = payload.length - 2;
        byte[] buf = new byte[len];
        byte[] k = {  };
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((payload[i] & 0xFF)
                    ^ ((i * 0xD) & 0xFF)
                    ^ (k[(i * 7 + 3) & 15] & 0xFF))
                    - (k[i & 15] & 0xFF)) & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < len; i++) {
            chk = (chk * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((payload[len] & 0xFF) << 8) | (payload[len + 1] & 0xFF);
        if (chk != expected) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The threshold test runs before the increment, so the switch happens on the call after the
     * count passes the threshold; tickCount is never lowered here, so every later call switches
     * again.
     */
    @Override
    public final void reset() {

        if (tickCount > n[0]) {
            // A non-negative result from MenuScreen2.loadSetting leads to the menu; a negative one
            // leads to the loading screen.
            if (MenuScreen2.loadSetting() >= 0) {
                GameScreen.initScenes();
                GameScreen.menuScreen.show();
            } else {
                GameScreen.initScenes();
                GameScreen.loadingScreen.show();
            }
        }
        tickCount += n[1];
    }

    static {
        // Strings are decoded first because initNumbers parses numberTableSource.
        initStrings();
        initNumbers();
    }

    // Each four chars of the source string form one big-endian int.
    private static void initNumbers() {
        String s = numberTableSource;
        n = new int[s.length() / 4];
        for (int i = 0; i < n.length; i++) {
            n[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }
}
