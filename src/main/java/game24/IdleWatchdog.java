/*
 * Arms a watchdog with startWatch. A single background thread then polls every five seconds until
 * the current screen is World.animTable or thirty seconds have passed since the last arming. On
 * timeout it writes one table value into four World state bytes, disarms, and may call
 * Bootstrap.start depending on Notifier.instance, Unit.flagBk and Bootstrap.workerRunning. The
 * synchronized control methods and the thread share running and startTime. The static block must
 * unpack the numbers table before any method reads it.
 */
package game24;

// Checks every five seconds whether the current screen has reached World.animTable;
// after 30 seconds without it, resets the World state flags and restarts the worker.
public final class IdleWatchdog implements Runnable {
    /**
     * Holds at most one live polling thread; startWatch replaces it only when it is null or has
     * finished.
     */
    private static Thread watchThread;
    /**
     * Volatile because run reads these without the lock that startWatch and stopWatch hold.
     */
    private static volatile boolean running;
    private static volatile long startTime;

    private static String numberData;

    // Numeric constants, unpacked from numberData when the class loads
    private static int[] numbers;

    static {
        // Order matters: initNumbers reads numberData, which initStrings must set first.
        initStrings();
        initNumbers();
        running = numbers[1] != 0;
        startTime = 0L;
    }

    public static synchronized void startWatch() {

        // Re-arming while the thread is still alive only moves the 30-second window forward; the
        // existing thread keeps serving it.
        startTime = System.currentTimeMillis();
        running = numbers[0] != 0;
        if (watchThread == null || !watchThread.isAlive()) {
            watchThread = new Thread(new IdleWatchdog());
            watchThread.start();
        }
    }

    public static synchronized void stopWatch() {
        // Does not interrupt the thread; a sleeping thread sees the flag at its next wake-up, up
        // to five seconds later.
        running = numbers[1] != 0;
        startTime = 0L;
    }

    private static void initStrings() {
        numberData = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields ""
    private static String decodeString(byte[] data) {
        // Input shorter than two bytes gives a negative length, and the array allocation then
        // throws.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int n = 0; n < length; n++) {
            // Key positions are masked to 0..15, and the subtraction wraps modulo 256 through the
            // final mask.
            decoded[n] = (byte) ((data[n] & 0xff ^ n * 13 & 0xff ^ key[n * 7 + 3 & 0xf] & 0xff) - (key[n & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int n = 0; n < length; n++) {
            // The running hash is cut to 16 bits at each step; for decoded bytes 1, 2 it goes 1,
            // then 1*31+2 = 33.
            checksum = checksum * 31 + (decoded[n] & 0xff) & 0xffff;
        }
        // The stored checksum is the final two bytes, read high byte first.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Every four characters of numberData form one big-endian int
    private static void initNumbers() {
        String s = numberData;
        // Trailing characters that do not fill a group of four are ignored; ten characters give
        // two ints.
        int count = s.length() / 4;
        numbers = new int[count];
        for (int n = 0; n < count; n++) {
            numbers[n] = s.charAt(n * 4) << 24 | s.charAt(n * 4 + 1) << 16 | s.charAt(n * 4 + 2) << 8
                    | s.charAt(n * 4 + 3);
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Sleeping first means the earliest check comes five seconds after the thread
                // starts.
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                return;
            }
            // Re-checks after waking so that a stopWatch call made during the sleep ends the loop
            // without acting.
            if (!running) {
                return;
            }
            if (GameScreen.currentScreen == World.animTable) {
                stopWatch();
                return;
            } else {
                // With five-second polling, the timeout branch runs between 30 and 35 seconds
                // after the last startWatch.
                if (System.currentTimeMillis() - startTime >= 30000L) {
                    try {
                        // Errors are swallowed so that stopWatch still runs even if these writes
                        // fail.
                        World.connectState = (byte) numbers[2];
                        World.loginState = (byte) numbers[2];
                        World.loadState = (byte) numbers[2];
                        World.syncState = (byte) numbers[2];
                    } catch (Throwable th) {
                    }
                    stopWatch();
                    try {
                        // The Notifier check picks numbers[0] or numbers[1] as the gate value;
                        // every path returns, so the thread ends after a timeout.
                        if ((Notifier.instance != null ? numbers[0] : numbers[1]) != 0 && Unit.flagBk && !Bootstrap.workerRunning) {
                            Bootstrap.start();
                            return;
                        }
                        return;
                    } catch (Throwable th2) {
                        return;
                    }
                }
            }
        }
    }

}
