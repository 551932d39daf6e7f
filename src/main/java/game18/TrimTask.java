/*
 * Counts onHide calls in a static counter shared by all instances. Once the count passes a table
 * threshold, it rebuilds the game screens and shows either the HUD or the settings menu, depending
 * on whether the saved setting is non-negative.
 */
package game18;

public final class TrimTask extends MenuScreen3 {
    private static String encodedTable;
    private static int[] intTable;
    public static int tickCount;
    private static int guard;

    static {
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        encodedTable = decodeString(new byte[]{});
    }

    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] keyBytes = {};
        for (int i = 0; i < length; i++) {
            int transformed = (data[i] & 0xFF) ^ (i * 13 & 0xFF);
            int keyByte = keyBytes[i * 7 + 3 & 0xF] & 0xFF;
            result[i] = (byte) ((transformed ^ keyByte) - (keyBytes[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (result[i] & 0xFF) & 0xFFFF;
        }
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The threshold test comes before the increment and tickCount is never reset here, so the
     * screen switch repeats on every call once the counter has passed the limit.
     */
    @Override
    public final void onHide() {
        if (guard != guard) {
        }
        if (tickCount > intTable[0]) {
            int savedValue = SettingsMenu.loadValue();
            // A non-negative saved value goes straight to the HUD; a negative one opens the
            // settings menu first.
            if (savedValue >= 0) {
                MainGameCanvas.initScreens();
                MainGameCanvas.hud.show();
            } else {
                MainGameCanvas.initScreens();
                MainGameCanvas.settingsMenu.show();
            }
        }
        tickCount += intTable[1];
    }

    /**
     * Turns each four characters of encodedTable into one int, high byte first; leftover
     * characters are dropped.
     */
    private static void initIntTable() {
        if (guard != guard) {
        }
        String l = encodedTable;
        int count = l.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (l.charAt(i * 4) << 24) | (l.charAt(i * 4 + 1) << 16) | (l.charAt(i * 4 + 2) << 8) | l.charAt(i * 4 + 3);
        }
    }
}
