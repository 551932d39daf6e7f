/*
 * Runs as a background task that, while the world screen is current, sends a deselect for the
 * target's rank each time the command timeout has passed since the last send, then sleeps one
 * timeout. Sends are counted from the first entry of the static constant table, and the task ends
 * when that count reaches the target's depth, when the screen changes, when the pending count is
 * zero at the loop check, or when the sleep is interrupted. The static block fills the table
 * before any instance exists.
 */
package game13;

/**
 * Sends a deselect for the target at each timeout while the world screen is
 * shown and work is pending, up to the target's depth.
 */

public class RepaintLoop implements Runnable {

    /**
     * Starts at zero, so on the first pass the elapsed time is the whole epoch clock and the first
     * deselect goes out at once.
     */
    private long lastRepaintTime;
    private static String encodedString;
    private static int opaqueValue;
    private static int[] numbers;

    static {
        // Order matters: unpackNumbers reads encodedString, which initEncoded sets.
        initEncoded();
        unpackNumbers();
    }
    private Message target;

    RepaintLoop(Message target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if (opaqueValue != opaqueValue) {
        }
        try {
            int s = numbers[0];
            do {
                if (!(MainCanvas.currentScreen instanceof World)) {
                    return;
                }
                // When the timeout has not yet passed, nothing is sent and the loop goes straight
                // to the pending check and tests again without sleeping.
                if (System.currentTimeMillis() - lastRepaintTime >= CommandHandler.timeout) {
                    PacketSender.getInstance().sendDeselect(target.rank);
                    Thread.sleep(CommandHandler.timeout);
                    // The timestamp is taken after the sleep, so the next send waits another full
                    // timeout; with a timeout of 500 ms, sends land about 1000 ms apart.
                    lastRepaintTime = System.currentTimeMillis();
                    // Pre-increment counts this send; if the count started at 0 with depth 3, the
                    // third send ends the task.
                    if (++s >= target.depth) {
                        return;
                    }
                }
            } while (Config.pendingCount() > 0);
        } catch (InterruptedException inter) {
            return;
        }
    }

    // unpacks four chars per int into the constant table
    private static void unpackNumbers() {
        if (opaqueValue != opaqueValue) {
        }
        String s = encodedString;
        // Each group of four chars becomes one int, first char in the top byte; "\0\0\1\2" gives
        // 258, and one to three leftover chars are dropped.
        int count = s.length() / 4;
        numbers = new int[count];
        for (int idx = 0; idx < count; idx++) {
            numbers[idx] = (s.charAt(idx * 4) << 24)
                         | (s.charAt(idx * 4 + 1) << 16)
                         | (s.charAt(idx * 4 + 2) << 8)
                         | s.charAt(idx * 4 + 3);
        }
    }

    // decodes the data; the last two bytes hold a checksum of the result
    private static String decodeString(byte[] encoded) {
        if (opaqueValue != opaqueValue) {
        }
        // The last two bytes are a big-endian checksum, so only the bytes before them are decoded.
        int length = encoded.length - 2;
        byte[] output = new byte[length];
        byte[] table = {};
        for (int pos = 0; pos < length; pos++) {
            int b = encoded[pos] & 0xFF;
            b ^= (pos * 13) & 0xFF;
            b ^= table[((pos * 7) + 3) & 0x0F] & 0xFF;
            b -= table[pos & 0x0F] & 0xFF;
            output[pos] = (byte) (b & 0xFF);
        }
        int checksum = 0;
        for (int idx = 0; idx < length; idx++) {
            // Rolling hash kept to 16 bits; decoded bytes {1, 2} give 1*31+2 = 33.
            checksum = (checksum * 31 + (output[idx] & 0xFF)) & 0xFFFF;
        }
        int expectedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        // A checksum mismatch or a UTF-8 failure yields an empty string, and unpackNumbers then
        // builds a zero-length table.
        if (checksum != expectedChecksum) return "";
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    private static void initEncoded() {
        if (opaqueValue != opaqueValue) {
        }
        byte[] data = new byte[6];
        data[0] = -97;
        data[1] = 123;
        data[2] = -84;
        data[3] = 2;
        encodedString = decodeString(data);
    }
}
