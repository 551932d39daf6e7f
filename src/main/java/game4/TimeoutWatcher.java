/*
 * A background watchdog that waits for inactivity. startWatchdog stamps the current time and
 * starts a thread if none is alive. That thread wakes every five seconds and stops when running is
 * cleared, when it is interrupted, or when the start screen is showing. Once thirty seconds have
 * passed since the last stamp, it sets four board counters, resets its state and may start the
 * engine worker. Only startWatchdog writes a non-zero time, so the thirty seconds count from its
 * most recent call.
 */
package game4;

public final class TimeoutWatcher implements Runnable {
    /**
     * Shared between the caller thread and the watcher thread. Volatile ensures each sleep cycle
     * sees a flag cleared by reset.
     */
    private static volatile boolean running;
    private static volatile long lastActivityMillis;
    private static Thread watcherThread;
    private static int[] keyTable;
    private static int unusedSentinel;

    static {
        // Must run before the later static block reads keyTable. encodedKeys has no initializer,
        // so the value set here survives its declaration below.
        initEncoded(); initConstants();
    }

    private static String encodedKeys;
    static {
        running = keyTable[1] != 0;
        lastActivityMillis = 0L;
    }

    /** Resets the running flag and clears the last-activity timestamp. */
    public static synchronized void reset() {

        running = (keyTable[1] != 0);
        lastActivityMillis = 0L;
    }

    private static void initEncoded() {

        encodedKeys = decodeString(new byte[] {
        });
    }

    private static String decodeString(byte[] d) {

        int n = d.length - 2;
        byte[] r = new byte[n];
        byte[] k = new byte[] {};
        for (int i = 0; i < n; i++) r[i] = (byte)(((d[i]&0xFF)^(i*13&0xFF)^(k[(i*7+3)&0xF]&0xFF))-(k[i&0xF]&0xFF)&0xFF);
        
        int ck = 0;
        for (int i = 0; i < n; i++) ck = (ck * 31 + (r[i]&0xFF)) & 0xFFFF;

        int exp = ((d[n]&0xFF)<<8) | (d[n+1]&0xFF);
        if (ck != exp) return "";
        try { return new String(r,0,n,"UTF-8"); } catch (Exception e) { return ""; }
    }

    @Override
    public void run() {

        // A cleared flag ends the loop only at the next check. The loop can therefore run up to
        // one more five-second sleep after reset.
        while (running) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                break;
            }

            if (!running) {
                break;
            }

            // Reaching the start screen ends this thread without touching the counters.
            if (GameScreen.activeScreen == GameScreen.startScreen) {
                reset();
                return;
            }

            long elapsed = System.currentTimeMillis() - lastActivityMillis;
            if (elapsed < 30000L) {
                continue;
            }

            // The four counters get the same value from keyTable[2]. A failure here is swallowed
            // so that the reset below still runs.
            try {
                Board.counterA = (byte) keyTable[2];
                Board.counterB = (byte) keyTable[2];
                Board.counterC = (byte) keyTable[2];
                Board.counterD = (byte) keyTable[2];
            } catch (Throwable t) {
                // ignore
            }

            reset();
            try {
                // The worker starts only when the flag chosen by whether a profile exists is
                // non-zero, the feature flag is set and the engine is not already running.
                int resumeFlag = (GameState.profile != null) ? keyTable[0] : keyTable[1];
                if (resumeFlag != 0 && Unit.featureOmicron && !GameEngine.running) {
                    GameEngine.startWorker();
                }
            } catch (Throwable t) {
                // ignore
            }
            // A timeout is handled once and then the thread ends. Another startWatchdog call is
            // needed to watch again.
            return;
        }
    }

    private static void initConstants() {

        String s = encodedKeys;
        int len = s.length() / 4;
        keyTable = new int[len];
        for (int i = 0; i < len; i++) {
            keyTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /** Records activity now and starts the watcher thread if none is alive. */
    public static synchronized void startWatchdog() {

        lastActivityMillis = System.currentTimeMillis();
        running = (keyTable[0] != 0);

        // Reuses a live thread, so repeated calls only refresh the timestamp and flag.
        if (watcherThread == null || !watcherThread.isAlive()) {
            watcherThread = new Thread(new TimeoutWatcher());
            watcherThread.start();
        }
    }
}
