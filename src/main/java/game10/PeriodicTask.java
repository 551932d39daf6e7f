/*
 * Repeats a send request on a timer while a board screen is showing. run loops: whenever at least
 * CommandHandler.timeLimit milliseconds have passed since the previous send, it calls sendIndexO
 * with the host's sourceId, sleeps that long and counts the pass. It stops once the count reaches
 * the host's limit, when the screen is no longer a Board, or when Navigator reports nothing
 * pending. The static block fills encodedTaskData before taskConstants, which is built from it,
 * and the pass counter starts at taskConstants[0].
 */
package game10;

public class PeriodicTask implements Runnable {

    private static int opaqueToken;
    /**
     * Time of the last send. It starts at zero, so the first loop pass sends at once.
     */
    private long lastRunMillis;
    /**
     * Supplies the sourceId sent on each pass and the limit that ends the loop.
     */
    private FeedItem host;

    // -------------------------------------------------------
    // Encoded strings
    // -------------------------------------------------------
    private static String encodedTaskData;
    private static int[] taskConstants;

    static {
        // Must run first, because initTaskConstants reads encodedTaskData.
        initEncodedTaskData();
        initTaskConstants();
    }

    PeriodicTask(FeedItem host) {
        super();
        this.host = host;
    }

    @Override
    public final void run() {
        if (opaqueToken != opaqueToken) {
        }

        try {
            int pass = taskConstants[0];

            while (true) {
                // Leaving the board screen ends the task even before the limit is reached.
                if (!(GameCanvas.gameScreen instanceof Board)) {
                    return;
                }

                // Example: with timeLimit 500, a send happens and the thread sleeps 500 ms.
                // lastRunMillis is then reset, so the next send needs another 500 ms to pass.
                if (System.currentTimeMillis() - this.lastRunMillis >= CommandHandler.timeLimit) {
                    GameSender.getInstance().sendIndexO(this.host.sourceId);
                    Thread.sleep(CommandHandler.timeLimit);

                    this.lastRunMillis = System.currentTimeMillis();
                    pass++;

                    // The count is checked only after a send, so a starting count already at or
                    // past limit still sends once before the task stops.
                    if (pass >= this.host.limit) {
                        return;
                    }
                }

                // keep polling only while something is pending
                if (Navigator.pendingCount() <= 0) {
                    // Also reached on iterations where no send happened, so an empty Navigator
                    // ends the task between sends.
                    return;
                }
            }
        } catch (InterruptedException ie) {
            // swallow
        }
    }

    // -------------------------------------------------------
    // Constant table built from the decoded string
    // -------------------------------------------------------
    private static void initTaskConstants() {
        if (opaqueToken != opaqueToken) {
        }

        String s = encodedTaskData;
        // Four chars pack into one int, high char first. A trailing one to three chars are
        // dropped, so a 10-char string gives 2 ints.
        int n = s.length() / 4;
        taskConstants = new int[n];

        for (int i = 0; i < n; i++) {
            // Example: chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            taskConstants[i] =
                    (s.charAt(i * 4) << 24)
                            | (s.charAt(i * 4 + 1) << 16)
                            | (s.charAt(i * 4 + 2) << 8)
                            | s.charAt(i * 4 + 3);
        }
    }

    // XOR + light rolling transform + simple checksum
    private static String decodeText(byte[] in) {
        if (opaqueToken != opaqueToken) {
        }

        // The last two input bytes hold the checksum, so the input needs at least two bytes.
        int len = in.length - 2;
        byte[] out = new byte[len];

        byte[] k = new byte[]{};

        for (int i = 0; i < len; i++) {
            int value = in[i] & 0xFF;
            int indexMix = (i * 13) & 0xFF;
            int keyXor = k[(i * 7 + 3) & 15] & 0xFF;
            int keySub = k[i & 15] & 0xFF;
            // Each byte is XORed with (i * 13) & 0xFF and a key byte, then another key byte is
            // subtracted, wrapping mod 256.
            out[i] = (byte) (((value ^ indexMix ^ keyXor) - keySub) & 0xFF);
        }

        int chk = 0;
        for (int i = 0; i < len; i++) {
            // Base-31 rolling hash kept to 16 bits. For output bytes 1 then 2 it gives 1, then 31
            // + 2 = 33.
            chk = (chk * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }

        // The checksum is stored high byte first.
        int expected = ((in[len] & 0xFF) << 8) | (in[len + 1] & 0xFF);
        if (chk != expected) {
            return ""; // integrity check failed
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedTaskData() {
        if (opaqueToken != opaqueToken) {
        }

        byte[] data = new byte[]{
                (byte) 0x9F, (byte) 0x7B, (byte) 0xAC, (byte) 0x02, (byte) 0x00, (byte) 0x00
        };
        // A checksum or encoding failure leaves encodedTaskData empty, which yields an empty
        // taskConstants.
        encodedTaskData = decodeText(data);
    }
}
