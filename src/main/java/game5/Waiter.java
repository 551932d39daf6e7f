/*
 * Coordinates threads through one shared monitor, lock. Each waiting method blocks on lock for a
 * fixed time, and some first raise a flag. The matching notify method calls notifyAll only while
 * its flag is raised, then lowers it. Because every wait uses the same monitor, any notify wakes
 * all threads currently waiting on lock, whichever method they entered through. The
 * boolean-returning waits measure elapsed time to tell an early wake-up from a timeout.
 */
package game5;

public final class Waiter {
    private static Object lock;
    public static boolean enabled;
    public static boolean pausedFlag;
    /**
     * Each of these flags is raised (set to values[0] != 0) by one wait method and lowered (set to
     * values[1] != 0) by its notifier. If the wait times out without a notify, the flag stays
     * raised, so a later notify still calls notifyAll.
     */
    private static boolean pendingNotify;
    private static boolean waitingFlag;
    private static boolean sleepFlag;
    // numeric constants, packed four chars per int into an encrypted string
    private static int[] values;

    private static void initValues() {
        String s = decodeString(new byte[]{});
        values = new int[s.length()/4];
        for (int i = 0; i < values.length; i++) {
            values[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    static {
        // All flags start at the lowered value, values[1] != 0. The lock object is created here,
        // before any wait or notify can run.
        initValues();
        enabled = (values[1] != 0);
        pausedFlag = (values[1] != 0);
        pendingNotify = (values[1] != 0);
        waitingFlag = (values[1] != 0);
        sleepFlag = (values[1] != 0);
        lock = new Object();
    }

    /**
     * The wait lasts up to 3000 ms and pairs with notifySleep through sleepFlag.
     */
    public static void waitThreeSeconds() {
        synchronized (lock) {
            sleepFlag = (values[0] != 0);
            try {
                lock.wait(3000);
            } catch (InterruptedException ex) {
            }
        }
    }

    public static void notifySleep() {
        synchronized (lock) {
            if (sleepFlag) {
                lock.notifyAll();
                sleepFlag = (values[1] != 0);
            }
        }
    }

    /**
     * Raises no flag, so only a notify that was triggered for another waiter, or the timeout, ends
     * this wait.
     */
    public static void waitMillis(long ms) {
        synchronized (lock) {
            try {
                lock.wait(ms);
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * The wait lasts up to 2000 ms, pairs with notifyWaiting through waitingFlag, and raises
     * rather than clears that flag.
     */
    public static void clearWaitFlag() {
        synchronized (lock) {
            waitingFlag = (values[0] != 0);
            try {
                lock.wait(2000);
            } catch (InterruptedException ex) {
            }
        }
    }

    public static void notifyWaiting() {
        synchronized (lock) {
            if (waitingFlag) {
                lock.notifyAll();
                waitingFlag = (values[1] != 0);
            }
        }
    }

    public static void waitTwoSeconds() {
        synchronized (lock) {
            pendingNotify = (values[0] != 0);
            try {
                lock.wait(2000);
            } catch (InterruptedException ex) {
            }
        }
    }

    public static void notifyPending() {
        synchronized (lock) {
            if (pendingNotify) {
                lock.notifyAll();
                pendingNotify = (values[1] != 0);
            }
        }
    }

    public static void waitTwoSecondsQuiet() {
        synchronized (lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * An interrupt is swallowed and also ends the wait early. For example, a notifyPaused after
     * 100 ms gives 100 < 350, so the method returns values[0] != 0, while a full 350 ms timeout
     * returns values[1] != 0.
     */
    public static boolean waitHalfSecond() {
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            pausedFlag = (values[0] != 0);
            try {
                lock.wait(350);
            } catch (InterruptedException ex) {
            }
        }
        return ((System.currentTimeMillis() - startTime) < 350 ? (values[0] != 0) : (values[1] != 0));
    }

    public static void notifyPaused() {
        synchronized (lock) {
            if (pausedFlag) {
                lock.notifyAll();
                pausedFlag = (values[1] != 0);
            }
        }
    }

    /**
     * Raises no flag, so only a notify aimed at another waiter, an interrupt, or the timeout ends
     * the wait. The result uses the same elapsed-time test against 2000 ms.
     */
    public static boolean waitTwoSecondsSignaled() {
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException ex) {
            }
        }
        return ((System.currentTimeMillis() - startTime) < 2000 ? (values[0] != 0) : (values[1] != 0));
    }

    /**
     * This is the same pattern with a 7000 ms limit. Elapsed time under 7000 returns values[0] !=
     * 0, otherwise values[1] != 0.
     */
    public static boolean waitSevenSeconds() {
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(7000);
            } catch (InterruptedException ex) {
            }
        }
        return ((System.currentTimeMillis() - startTime) < 7000 ? (values[0] != 0) : (values[1] != 0));
    }

    // Decrypts a byte payload whose last two bytes hold a checksum; returns "" on mismatch.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int k = (key[(i * 7 + 3) & 0xF] & 0xFF);
            out[i] = (byte) (((data[i] & 0xFF ^ ((i * 13) & 0xFF)) ^ k) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = (crc * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // A checksum mismatch returns an empty string, which makes initValues build a zero-length
        // values table.
        if (crc != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
