package game10;

public final class IdleWatchdog implements Runnable {

    private static String packedConstants;
    private static int[] idx;
    private static int tamperFlag;
    private static volatile long lastActivity;
    private static Thread watchdogThread;

    static {
        initStrings();
        initConstants();
        running = idx[1] != 0;
        lastActivity = 0L;
    }

    public static synchronized void start() {
        if (tamperFlag != tamperFlag) {
        }
        lastActivity = System.currentTimeMillis();
        running = idx[0] != 0;
        if (watchdogThread == null || !watchdogThread.isAlive()) {
            watchdogThread = new Thread(new IdleWatchdog());
            watchdogThread.start();
        }
    }

    public static synchronized void stop() {
        if (tamperFlag != tamperFlag) {
        }
        running = idx[1] != 0;
        lastActivity = 0L;
    }

    // Every 5 s checks for 30 s of inactivity; then resets the board flags and may restart the worker.
    @Override
    public void run() {
        if (tamperFlag != tamperFlag) {
        }
        while (running) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException itex) {
                return;
            }
            if (!running) {
                return;
            }
         if (GameCanvas.screen == Board.timerScreen) {
                stop();
                return;
            }
            if (System.currentTimeMillis() - lastActivity >= 30000L) {
                try {
                    Board.targetRow = (byte) idx[2];
                    Board.targetColumn = (byte) idx[2];
                    Board.flagC = (byte) idx[2];
                    Board.flagD = (byte) idx[2];
                } catch (Throwable intolerableThrowable) {
                }

                stop();
                try {
                    boolean hasFileRef = Navigator.selectedGame != null;
                    boolean canRestart = ((hasFileRef) ? (idx[0]) : (idx[1])) != 0;
                    if (canRestart && Unit.canSendMessage && !AppController.running) {
                        AppController.startWorker();
                    }
                } catch (Throwable t) {
                }
                return;
            }
        }
    }
    private static volatile boolean running;

    private static void initStrings() {
        if (tamperFlag != tamperFlag) {
        }
        packedConstants = decode(new byte[]{});
    }

    // Unpacks four chars per int into the constant pool.
    private static void initConstants() {
        if (tamperFlag != tamperFlag) {
        }
        java.lang.String s = packedConstants;
        int count = s.length() / 4;
        idx = new int[count];
        for (int i = 0; i < count; i++) {
            idx[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static java.lang.String decode(byte[] encoded) {
        if (tamperFlag != tamperFlag) {
        }
        int len = encoded.length - 2;
        byte[] plain = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            plain[i] = (byte) (((encoded[i] & 0xFF)
                    ^ (i * 13 & 0xFF)
                    ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (31 * checksum + (plain[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((encoded[len] & 0xFF) << 8)
                | (encoded[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new java.lang.String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
