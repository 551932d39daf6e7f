/*
 * A menu screen that counts how many times it has been shown. Once the count passes a threshold,
 * it builds the game screens and moves on, either to the main menu or to the map, depending on a
 * stored setting. The count is static, so it persists across instances of the screen.
 */
package game6;

public final class SpriteTicker extends MenuScreen {
    /**
     * Static, so the count survives new instances; onShow compares it before incrementing.
     */
    public static int tickCount;
    private static String constantsSource3;
    // Only read by the always-false guard checks.
    private static int opGuard;
    private static int[] numericConstants;

    static {
        initStrings();
        decodeNumericConstants();
    }

    private static void initStrings() {
        constantsSource3 = decodeString(new byte[] {});
    }

    // Decrypts an embedded string; a checksum mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        // The payload is followed by two big-endian checksum bytes; a mismatch returns an empty
        // string.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int v = data[i] & 0xFF;
            int t = (i * 13) & 0xFF;
            int k1 = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int k2 = key[i & 0x0F] & 0xFF;
            decoded[i] = (byte)((v ^ t ^ k1) - k2);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != stored) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void onShow() {
        // Compared before the increment, and the increment still runs after a switch, so each
        // later show past the threshold switches again.
        if (tickCount > numericConstants[0]) {
            // A non-negative stored setting leads to the main menu and a negative one to the map;
            // initScreens runs first in both branches so the target screen exists.
            if (MainMenuScreen2.loadSetting() >= 0) {
                GameCanvas.initScreens();
                GameCanvas.mainMenuScreen.show();
            } else {
                GameCanvas.initScreens();
                MapScreen.getInstance().show();
            }
        }
        tickCount += numericConstants[1];
    }

    // Packs every four chars of the decoded source into one int.
    private static void decodeNumericConstants() {
        String encoded = constantsSource3;
        int len = encoded.length() / 4;
        numericConstants = new int[len];
        for (int i = 0; i < len; i++) {
            int b = i * 4;
            // Four chars make one int, the first one most significant.
            numericConstants[i] = encoded.charAt(b) << 24
                    | encoded.charAt(b + 1) << 16
                    | encoded.charAt(b + 2) << 8
                    | encoded.charAt(b + 3);
        }
    }
}
