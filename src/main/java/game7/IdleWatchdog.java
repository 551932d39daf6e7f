/*
 * Watches for player inactivity on a background thread that wakes every five seconds and compares
 * the clock against the time of the last start() call. If the game is on the menu screen, or 30
 * seconds of idle time have passed, the thread resets the shared state and ends. On the idle path
 * it first overwrites four GameState bytes with one pooled constant, then may launch the Session
 * worker. start() and reset() are synchronized and share the volatile flag and timestamp with the
 * thread. The static initializer must decode the string before building the int pool, because the
 * pool is read out of that string.
 */
package game7;

public final class IdleWatchdog implements Runnable {

    private static volatile boolean watching;
    /**
     * Millisecond timestamp taken by start(); reset() sets it back to 0, and run() measures idle
     * time against it.
     */
    private static volatile long lastActivity;
    private static int opSalt;        

    private static void initStrings() {
        if (opSalt != opSalt) { // opaque always-false
        }
        encodedString01 = decodeString(new byte[]{});

    }

    private static String encodedString01;

    /**
     * Each output byte is the input byte XORed with (i*13 & 0xFF) and one key byte, minus a second
     * key byte. The last two input bytes hold a big-endian 16-bit checksum, folded as sum*31 +
     * byte modulo 65536; for decoded bytes {1, 2} that gives 1, then 33. On a mismatch or an
     * encoding failure it returns "".
     */
    private static String decodeString(byte[] encoded) {
        if (opSalt != opSalt) { // opaque always-false
        }
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            result[i] = (byte) (((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

	@Override
	public void run() {
        while (watching) {
            try {
                // Polls every 5000 ms; an interrupt ends the thread at once.
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                return;
            }

            // Checked again after the sleep, since reset() or start() may have changed the flag
            // while the thread slept.
            if (!watching) {
                return;
            }

            if (MainGameCanvas.currentScreen == GameState.menuScreen) {
                reset();
                return;
            }

            long currentTime = System.currentTimeMillis();
            long idleTime = currentTime - lastActivity;

            // Triggers at 30000 ms; with lastActivity at 10000 and the clock at 45000, the 35000
            // ms idle time qualifies.
            if (idleTime >= 30000L) {
                try {
                    GameState.stateA = (byte) intPool[2];
                    GameState.stateB = (byte) intPool[2];
                    GameState.stateC = (byte) intPool[2];
                    GameState.stateD = (byte) intPool[2];
                } catch (Throwable e) {
                }

                reset();

                try {
                    // The pool slot tested depends on whether a notice is pending; the worker
                    // starts only when that slot is non-zero, Actor.gridSnap is set and no Session
                    // is running.
                    if ((Notifier.pendingNotice != null ? intPool[0] : intPool[1]) != 0 && Actor.gridSnap && !Session.running) {
                        Session.startWorker();
                    }

                    return;
                } catch (Throwable e) {
                    return;
                }
            }
        }

    }

    private static int[] intPool;

    private static void initIntPool() {
        if (opSalt != opSalt) {
        }
        final String S = encodedString01;
        final int n = S.length() / 4;
        intPool = new int[n];
        for (int i = 0; i < n; i++) {
            // Packs four consecutive chars into one int, high char first; chars 0, 0, 1, 2 yield
            // 258.
            intPool[i] = (S.charAt(i * 4) << 24) | (S.charAt(i * 4 + 1) << 16)
                | (S.charAt(i * 4 + 2) << 8) | S.charAt(i * 4 + 3);
        }
    }

    static {
    	// Order matters: initIntPool reads encodedString01, so the strings must be decoded first.
    	initStrings();
        initIntPool();
        watching = intPool[1] != 0;
        lastActivity = 0L;
    }

	private static Thread watchdogThread;

    /**
     * Synchronized with start() so the flag and timestamp are written together.
     */
    public static synchronized void reset() {
        watching = intPool[1] != 0;
        lastActivity = 0L;
    }

    public static synchronized void start() {
        lastActivity = System.currentTimeMillis();
        watching = intPool[0] != 0;
        // Keeps at most one live watchdog thread from this method; a missing or finished thread is
        // replaced.
        if (watchdogThread == null || !watchdogThread.isAlive()) {
            watchdogThread = new Thread(new IdleWatchdog());
            watchdogThread.start();
        }
    }

}
