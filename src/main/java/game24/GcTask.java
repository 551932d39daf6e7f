/*
 * Counts entries into this screen and, once the counter passes a threshold, resets game state and
 * shows either the menu screen or the HUD panel depending on ListScreen.loadOption(). The
 * threshold and step come from intTable, which the static initializer builds from encodedTable, so
 * initStrings must run before decodeIntTable.
 */
package game24;

/**
 * 计数切换任务类
 * 每次进入时累加计数，计数超过阈值后
 * 根据 ListScreen.loadOption() 的结果切换到对应界面
 */
public final class GcTask extends MenuScreen2 {
    private static String encodedTable;
    private static int[] intTable;
    public static int tickCounter;

    private static void initStrings() {
        encodedTable = decodeString(new byte[] {});
    }

    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            decoded[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }

        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        // The last two data bytes hold the expected 16-bit checksum, high byte first; a mismatch
        // yields an empty string.
        int expectedSum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (sum != expectedSum) return "";

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        initStrings();
        decodeIntTable();
    }

    @Override
    public final void onEnter(){
        // Once tickCounter exceeds intTable[0], game state is reset before either screen is shown;
        // the counter still grows by intTable[1] on every call, including the call that switches
        // screens.
        if (tickCounter > intTable[0]) {
            if (ListScreen.loadOption() >= 0) {
                GameScreen.initGameState();
                GameScreen.menuScreen.show();
            } else {
                GameScreen.initGameState();
                GameScreen.hudPanel.show();
            }
        }
        tickCounter += intTable[1];
    }

    private static void decodeIntTable() {
        String s = encodedTable;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (s.charAt(i*4)   << 24) |
                          (s.charAt(i*4+1) << 16) |
                          (s.charAt(i*4+2) << 8)  |
                          (s.charAt(i*4+3));
        }
    }
}
