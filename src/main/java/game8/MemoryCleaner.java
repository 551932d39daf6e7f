/*
 * A Runnable that moves the tile map to a fixed level, then lets the game resume. A failure to
 * navigate is ignored, so garbage collection, the controller reset (done only when GameConnection
 * reports a connection), the screen refresh and the busy flag always follow. The busy value comes
 * from a constant that the static initializer decodes into numbers.
 */
package game8;

public class MemoryCleaner implements Runnable {

    /**
     * The level to move to, fixed when the task is built.
     */
    private final int level;
    private static String encodedNumbers;
    private static int[] numbers;

    MemoryCleaner(int level) {
        this.level = level;
    }

    @Override
    public final void run() {
        try {
            TileMap.navigateTo(level);
        } catch (Exception e) {
        }
        System.gc();
        if (GameConnection.getInstance().connected) {
            World.getController().reset();
        }
        GameView.refreshScreen();
        // The busy flag is set last, only after the screen has been refreshed.
        GameView.busy = numbers[0] != 0;
    }

    // Decodes an embedded string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        byte[] key = {};
        byte[] result = new byte[data.length - 2];
        int len = result.length;
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of 13 * i and a key byte, then has a second key
            // byte subtracted, modulo 256.
            result[i] = (byte)((data[i] & 0xFF
                    ^ 13 * i & 0xFF
                    ^ key[(7 * i + 3) & 0xF] & 0xFF)
                    - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        int checksum = 0;
        len = result.length;
        for (int i = 0; i < len; i++) {
            checksum = (31 * checksum + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes form a big-endian 16-bit checksum of the decoded payload.
        if (checksum != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(result, 0, result.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        // Six bytes give a four-byte payload plus the two checksum bytes.
        byte[] data = new byte[6];
        data[0] = -126;
        data[1] = -19;
        data[2] = -76;
        data[3] = -110;
        encodedNumbers = decodeString(data);
    }

    static {
        initStrings();
        // initNumbers depends on encodedNumbers, which initStrings sets first.
        initNumbers();
    }

    // Every four characters of the decoded text form one int.
    private static void initNumbers() {
        String encoded = encodedNumbers;
        // Four characters per int; leftover characters are dropped.
        numbers = new int[encoded.length()/4];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] =
                    encoded.charAt(i*4) << 24 |
                            encoded.charAt(i*4 + 1) << 16 |
                            encoded.charAt(i*4 + 2) << 8 |
                            encoded.charAt(i*4 + 3);
        }
    }
}
