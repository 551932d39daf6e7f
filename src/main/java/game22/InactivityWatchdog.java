/*
 * Watches for inactivity on a background thread and, once the idle limit passes, overwrites four
 * shared sprite state bytes and may start the launcher. start() stamps the activity time, sets the
 * running flag and spawns a worker only if none is alive. The worker polls every five seconds
 * until running goes false, the current scene equals the expected one, or the idle limit fires.
 * reset() clears the flag, and the worker notices this after its next sleep.
 */
package game22;

public final class InactivityWatchdog implements Runnable {

    /**
     * Written by start() and reset() on the calling thread and read by the worker, hence volatile.
     */
    private static volatile long lastActiveTime;
    private static int opaqueCheck;
    private static String encodedNumbers;
    private static int[] numberTable;
    private static Thread watchdogThread;
    private static volatile boolean running;

    static {
        // initTexts must run first because initNumberTable parses the string it fills.
        initTexts();
        initNumberTable();
        running = numberTable[1] != 0;
        lastActiveTime = 0L;
    }

    public static synchronized void reset() {
        running = numberTable[1] != 0;
        lastActiveTime = 0L;
    }

    private static void initTexts() {
        encodedNumbers = decodeText(new byte[] {});
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte[] data) {
        // The last two bytes hold a big-endian 16-bit checksum, so only data.length - 2 bytes are
        // decoded, each XORed with idx*13 and a key byte, then reduced by another key byte modulo
        // 256.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int idx = 0; idx < length; idx++) {
            decoded[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            // Rolling hash kept to 16 bits: decoded bytes 1, 2 give 0*31+1 = 1, then 1*31+2 = 33.
            checksum = checksum * 31 + (decoded[j] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                return;
            }
            if (!running) {
                return;
            }
            if (GameCanvas.currentScene == SpriteTable.expectedScene) {
                reset();
                return;
            }
            // Each poll sleeps at least 5000 ms, so an unchanged timestamp trips this by the sixth
            // poll.
            if (System.currentTimeMillis() - lastActiveTime >= 30000L) {
                try {
                    SpriteTable.stateA = (byte) numberTable[2];
                    SpriteTable.stateB = (byte) numberTable[2];
                    SpriteTable.stateC = (byte) numberTable[2];
                    SpriteTable.stateD = (byte) numberTable[2];
                } catch (Throwable e) {
                }
                reset();
                try {
                    boolean hasToken = Config.sessionToken != null;
                    // Token presence picks which table entry gates the launch, and a failure here
                    // still ends the worker.
                    if ((hasToken ? numberTable[0] : numberTable[1]) != 0 && Player.autoRelaunch && !Launcher.active) {
                        Launcher.start();
                    }
                    return;
                } catch (Throwable e) {
                    return;
                }
            }
        }
    }

    private static void initNumberTable() {
        String s = encodedNumbers;
        int i = s.length() / 4;
        numberTable = new int[i];
        for (int k = 0; k < i; k++) {
            numberTable[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
        }
    }

    public static synchronized void start() {
        lastActiveTime = System.currentTimeMillis();
        running = numberTable[0] != 0;
        // While a worker is alive, repeated calls only refresh the timestamp and flag.
        if (watchdogThread == null || !watchdogThread.isAlive()) {
            watchdogThread = new Thread(new InactivityWatchdog());
            watchdogThread.start();
        }
    }
}
