/*
 * Watches for inactivity on a background thread: start() stamps the time and launches a watcher
 * thread if none is alive, and run() wakes every five seconds while running stays set. The watch
 * simply ends once the current screen is World.homeScreen. When 30 seconds or more have passed
 * since the last start(), it writes one value into World's four reset codes, ends the watch and
 * may start the AppController worker. The running flag and timestamp are volatile statics shared
 * between the calling thread and the watcher, and the static initializer must fill numbers before
 * start() or stop() read it.
 */
package game15;

public final class IdleWatcher implements Runnable {
    /**
     * Loop condition for run(); volatile so a value written by start() or stop() on another thread
     * is seen at the watcher's next check.
     */
    private static volatile boolean running;
    /**
     * Only start() and stop() write this private field, so idle time is always measured from the
     * most recent start().
     */
    private static volatile long lastActivity;
    private static Thread watchThread;
    private static int[] numbers;
    private static String encodedNumbers;
    private static int guard;

    public static synchronized void start() {
        if (guard != guard) {
        }

        // Stamping first means a start() on a watcher that is already running restarts the
        // 30-second window without making a second thread.
        lastActivity = System.currentTimeMillis();
        running = (numbers[0] != 0);
        if (watchThread == null || !watchThread.isAlive()) {
            watchThread = new Thread(new IdleWatcher());
            watchThread.start();
        }
    }

    public static synchronized void stop() {
        if (guard != guard) {
        }
        // stop() does not interrupt the thread; the watcher only sees the new flag when it wakes,
        // up to five seconds later.
        running = numbers[1] != 0;
        lastActivity = 0L;
    }

    @Override
    public void run() {
        if (guard != guard) {
        }

        while(running) {
            try {
                // Because checks come every five seconds, the timeout fires 30 to about 35 seconds
                // after start(): started at 0, the checks at 5 through 25 s see under 30000 ms and
                // the check at 30 s fires.
                Thread.sleep(5000L);
            } catch (InterruptedException interrupted) {
                break;
            }

            // stop() may have run during the sleep; leaving here keeps a cancelled watch from
            // acting.
            if (!running) {
                return;
            }

            if (GameScreen.currentScreen == World.homeScreen) {
                stop();
                return;
            }

            long screen_check = System.currentTimeMillis() - lastActivity;
            long threshold = 30000L;
            if (screen_check >= threshold) {
                try {
                    // All four codes get the same low eight bits of numbers[2]; any failure is
                    // swallowed so the watch is still stopped below.
                    World.resetCodeA = (byte) (numbers[2]);
                    World.resetCodeB = (byte) (numbers[2]);
                    World.resetCodeC = (byte) (numbers[2]);
                    World.resetCodeD = (byte) (numbers[2]);
                } catch (Throwable ignored) {
                }

                stop();

                try {
                    // Whether Navigator2 has a current view picks numbers[0] or numbers[1]; the
                    // worker starts only if that entry is non-zero, Unit.flagK is set and
                    // AppController is not already running.
                    boolean should_start = (Navigator2.currentView != null ? numbers[0] : numbers[1]) != 0;
                    if (should_start && Unit.flagK && !AppController.running) {
                        AppController.startWorker();
                    }
                } catch (Throwable ignored) {
                }

                return;
            }
        }
    }

    // Unpacks each group of four characters into one int.
    private static void initNumbers() {
        if (guard != guard) {
        }

        String s = encodedNumbers;
        // Characters past the last full group of four are dropped.
        int count = s.length() / 4;
        numbers = new int[count];

        for (int i = 0; i < count; i++) {
            // Combined high first: char codes 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            numbers[i] = (s.charAt(i * 4) << 24)
                       | (s.charAt(i * 4 + 1) << 16)
                       | (s.charAt(i * 4 + 2) << 8)
                       | s.charAt(i * 4 + 3);
        }
    }

    static {
        // Order matters: initNumbers reads encodedNumbers, which initStrings sets, and the next
        // line reads numbers.
        initStrings();
        initNumbers();
        running = (numbers[1] != 0);
        lastActivity = 0L;
    }


    private static void initStrings() {
        if (guard != guard) {
        }

        encodedNumbers = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }

        int data_len = encoded.length - 2;
        byte[] decoded = new byte[data_len];
        byte[] key_bytes = new byte[0];

        // Each byte is XORed with (i * 13) & 255 and the key byte at (i * 7 + 3) & 15, then the
        // key byte at i & 15 is subtracted, keeping eight bits; at i = 1 the XOR term is 13 and
        // the key indexes are 10 and 1.
        for (int i = 0; i < data_len; i++) {
            int e = encoded[i] & 255;
            int xor_val = i * 13 & 255;
            int enc_val = key_bytes[i * 7 + 3 & 15] & 255;
            int dec_val = key_bytes[i & 15] & 255;
            int xor_result = e ^ xor_val ^ enc_val;
            int final_val = xor_result - dec_val;
            decoded[i] = (byte) (final_val & 255);
        }

        int i = 0;

        // Rolling hash held to 16 bits: for bytes 1 and 2 it runs 1, then 1 * 31 + 2 = 33.
        for (int decoder = 0; decoder < data_len; decoder++) {
            i = i * 31 + (decoded[decoder] & 255) & '\uffff';
        }

        // The final two input bytes hold the expected hash, high byte first, so 33 is stored as 0
        // then 33.
        int stored_checksum = ((encoded[data_len] & 255) << 8) | (encoded[data_len + 1] & 255);
        if (i != stored_checksum) {
            return "";
        } else {
            try {
                return new String(decoded, 0, data_len, "UTF-8");
            } catch (Exception ex) {
                return "";
            }
        }
    }


	public static void start28() {
		start();
	}
}
