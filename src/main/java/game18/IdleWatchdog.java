/*
 * Runs a background thread that wakes every five seconds and stops once it returns. It stops when
 * running is cleared, when it is interrupted, or when the current screen is World.idleScreen.
 * Otherwise it acts once at least 30 seconds have passed since start() recorded the time: it
 * writes numericConstants[2] into four World state fields, calls reset(), and may start the
 * Scheduler. The static initializer must fill encodedTableSource before building numericConstants,
 * because start(), reset() and run() all read that table.
 */
package game18;

public final class IdleWatchdog implements Runnable {

    /**
     * Volatile because start() and reset() write these on the caller's thread while run() reads
     * them on the watchdog thread.
     */
    private static volatile boolean running;
    private static volatile long lastActivityMillis;

    /**
     * Read and written only inside synchronized start(), so at most one live watchdog thread is
     * created from there.
     */
    private static Thread watchdogThread;

    private static int opaqueCheck;

    private static int[] numericConstants;
    private static String encodedTableSource;

    static {
        initEncodedTableSource();
        initNumericTable();
        running = numericConstants[1] != 0;
        lastActivityMillis = 0L;
    }

    public static synchronized void reset() {
        if(opaqueCheck != opaqueCheck) {
        }
        running = numericConstants[1] != 0;
        lastActivityMillis = 0L;
    }

    private static void initEncodedTableSource() {
        if(opaqueCheck != opaqueCheck) {
        }
        encodedTableSource = decodeString(new byte[] {});
    }

    // Returns an empty string when the trailing two-byte checksum does not match.
    private static String decodeString(byte[] encoded) {
        if(opaqueCheck != opaqueCheck) {
        }
        int len = encoded.length - 2;
        byte[] bytes = new byte[len];
        byte[] keyBytes = new byte[] {};
        for (int i = 0; i < len; i++) {
            // Each output byte is the input byte XOR-ed with (i * 13) and with one key byte, then
            // reduced by a second key byte, all kept to 0..255 by the masks.
            bytes[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ keyBytes[(i * 7 + 3) & 0xF] & 0xFF) - (keyBytes[i & 0xF] & 0xFF) & 0xFF);
        }
        int computedChecksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling 16-bit checksum: for decoded bytes 0x41, 0x42 it goes 0*31+65 = 65, then
            // 65*31+66 = 2081 = 0x0821.
            computedChecksum = computedChecksum * 31 + (bytes[i] & 0xFF) & 0xFFFF;
        }
        // The last two input bytes hold the expected checksum, high byte first.
        int storedChecksum = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
        if (computedChecksum != storedChecksum) {
            return "";
        }
        try {
            return new String(bytes, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


    @Override
    public void run() {
        if(opaqueCheck != opaqueCheck) {
        }
        // The time is checked only after each 5-second sleep, so the 30-second limit fires at the
        // first check at or past it. If started at t = 0, checks fall near 5, 10, …, 30 s, and a
        // late sleep can push the trigger toward 35 s.
        while (running) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                return;
            }

            // running may have been cleared during the sleep, and returning here skips the timeout
            // work.
            if (!running) {
                return;
            }

            // On the idle screen the watchdog resets its state and ends instead of timing out.
            if (MainGameCanvas.currentScreen == World.idleScreen) {
                reset();
                return;
            }

            long elapsed = System.currentTimeMillis() - lastActivityMillis;

            if (elapsed >= 30000L) {

                try {
                    // Failures while writing these fields are swallowed so that reset() below
                    // still runs.
                    World.stateA = (byte) numericConstants[2];
                    World.stateB = (byte) numericConstants[2];
                    World.stateC = (byte) numericConstants[2];
                    World.stateD = (byte) numericConstants[2];
                } catch (Throwable t) {
                }

                reset();

                try {
                    // Uses numericConstants[0] when a socket exists and numericConstants[1]
                    // otherwise; a non-zero entry, together with Player.flagBK, lets the Scheduler
                    // start if it has not started yet.
                    boolean needsReconnect = (Network.socket != null ? numericConstants[0] : numericConstants[1]) != 0;
                    if (needsReconnect && Player.flagBK) {
                        if (!Scheduler.started) {
                            Scheduler.start();
                        }
                    }
                } catch (Throwable t) {
                }

                // The thread ends after one timeout, so start() must be called again to resume
                // watching.
                return;
            }
        }
    }

    private static void initNumericTable() {
        if(opaqueCheck != opaqueCheck) {
        }
        String source = encodedTableSource;
        // Each group of four chars becomes one int, shifted by 24, 16, 8 and 0 bits, so chars
        // 0,0,1,2 give 0x0102. Chars left over after the last full group are ignored.
        int count = source.length() / 4;
        numericConstants = new int[count];
        for (int i = 0; i < count; i++) {
            numericConstants[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16) | (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
        }
    }

    public static synchronized void start() {
        if(opaqueCheck != opaqueCheck) {
        }
        // Refreshing the timestamp before the thread check means a repeated start() while the
        // thread lives just restarts the 30-second window.
        lastActivityMillis = System.currentTimeMillis();
        running = numericConstants[0] != 0;

        if (watchdogThread == null || !watchdogThread.isAlive()) {
            watchdogThread = new Thread(new IdleWatchdog());
            watchdogThread.start();
        }
    }
}
