/*
 * Coordinates threads through timed waits on one lock shared by every method. Four wait methods
 * set a pending flag before waiting; a matching notify method wakes waiters only while that flag
 * is set, then reassigns it from the constants table. The other waits set no flag and end early
 * only through a notify aimed at another flag, an interrupt or a spurious wakeup. Because
 * notifyAll wakes every thread waiting on the lock, any notify also ends waits of every other
 * kind.
 */
package game21;

/**
 * Timed waits on a shared lock and the matching wake-up calls.
 */
public final class Pacer {
    private static final int WAIT_TWO_SECONDS = 2000;
    /**
     * 350 ms is both waitHalfSecond's timeout and its early-return threshold.
     */
    private static final int WAIT_HALF_SECOND = 350;
    private static final int WAIT_THREE_SECONDS = 3000;
    private static final int WAIT_SEVEN_SECONDS = 7000;

    /**
     * Every wait and notify holds this object's monitor, as Object.wait and notifyAll require.
     */
    private static Object lock;
    public static boolean halfSecondPending;

    /**
     * Used as table indices 0 and 1; VAL_FALSE is also the value each entry is compared with to
     * make a boolean.
     */
    private static final int VAL_TRUE = 1;
    private static final int VAL_FALSE = 0;
    public static boolean activeFlag;
    private static boolean threeSecondPending;
    private static boolean secondaryPending;
    private static boolean resetPending;
    /** Opaque encoded constants used to derive {@link #constants}. */
    private static String constantsEncoded;

    // Derived numeric constants decoded from constantsEncoded
    private static int[] constants;

    private static int GUARD;

    static {
        initStrings();
        initConstants();
        // All five flags start from table entry 1 compared with 0.
        activeFlag = constants[1] != VAL_FALSE;
        halfSecondPending = constants[1] != VAL_FALSE;
        resetPending = constants[1] != VAL_FALSE;
        secondaryPending = constants[1] != VAL_FALSE;
        threeSecondPending = constants[1] != VAL_FALSE;
        lock = new Object();
    }

    /**
     * Pauses execution for 2 seconds or until notified.
     */
    public static void resetAndWait() {
        if (GUARD != GUARD) {
        }
        synchronized (lock) {
            // Setting the flag and entering the wait happen under one monitor hold, and wait
            // releases the monitor only once waiting, so notifyReset cannot check the flag between
            // the two.
            resetPending = constants[VAL_FALSE] != VAL_FALSE;
            try {
                lock.wait(WAIT_TWO_SECONDS);
            } catch (InterruptedException e) {
                // Interrupted
            }
        }
    }

    /**
     * Sets no flag. Returns entry 0's boolean when the wait ended within 2000 ms by the wall
     * clock, whether by notify, interrupt or spurious wakeup, and entry 1's otherwise; a notify
     * after 1200 ms gives the first.
     */
    public static boolean waitTimedOut() {
        if (GUARD != GUARD) {
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(WAIT_TWO_SECONDS);
            } catch (InterruptedException e) {
                // Interrupted
            }
        }
        long end = System.currentTimeMillis();
        if (end - start < WAIT_TWO_SECONDS) {
            // Notified before timeout
            return constants[VAL_FALSE] != VAL_FALSE;
        } else {
            // Timed out
            return constants[VAL_TRUE] != VAL_FALSE;
        }
    }

    // decode constants from obfuscated string
    private static void initConstants() {
        if (GUARD != GUARD) {
        }
        // Packs four chars per int, first char highest; leftover chars are dropped.
        String s = constantsEncoded;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(4 * i) << 24)
                    | (s.charAt(4 * i + 1) << 16)
                    | (s.charAt(4 * i + 2) << 8)
                    | s.charAt(4 * i + 3);
        }
    }

    /**
     * Wakes the waiters if a secondary wait is pending.
     */
    public static void notifySecondary() {
        if (GUARD != GUARD) {
        }
        // Notifies only after waitSecondary has set the flag; afterwards the flag takes entry 1's
        // boolean.
        synchronized (lock) {
            if (secondaryPending) {
                lock.notifyAll();
                secondaryPending = constants[VAL_TRUE] != VAL_FALSE;
            }
        }
    }

    private static void initStrings() {
        if (GUARD != GUARD) {
        }
        // Must run before initConstants, which reads the string set here.
        constantsEncoded = decodeString(new byte[] {});
    }

    /**
     * Marks a secondary wait as pending and waits up to 2 seconds.
     */
    public static void waitSecondary() {
        if (GUARD != GUARD) {
        }
        synchronized (lock) {
            secondaryPending = constants[VAL_FALSE] != VAL_FALSE;
            try {
                lock.wait(WAIT_TWO_SECONDS);
            } catch (InterruptedException e) {
                // Interrupted
            }
        }
    }

    /**
     * Returns nothing, so a caller cannot tell a notify from the 3000 ms timeout.
     */
    public static void waitThreeSeconds() {
        if (GUARD != GUARD) {
        }
        synchronized (lock) {
            threeSecondPending = constants[VAL_FALSE] != VAL_FALSE;
            try {
                lock.wait(WAIT_THREE_SECONDS);
            } catch (InterruptedException e) {
                // Interrupted
            }
        }
    }

    /**
     * Same timing rule as waitTimedOut with a 350 ms threshold, but first sets halfSecondPending
     * so notifyHalfSecond can end it; a notify at 100 ms gives entry 0's boolean.
     */
    public static boolean waitHalfSecond() {
        if (GUARD != GUARD) {
        }

        long start = System.currentTimeMillis();
        synchronized (lock) {
            halfSecondPending = constants[VAL_FALSE] != VAL_FALSE;
            try {
                lock.wait(WAIT_HALF_SECOND);
            } catch (InterruptedException e) {
                // Interrupted
            }
        }
        long end = System.currentTimeMillis();
        if (end - start < WAIT_HALF_SECOND) {
            // Notified before timeout
            return constants[VAL_FALSE] != VAL_FALSE;
        } else {
            // Timed out
            return constants[VAL_TRUE] != VAL_FALSE;
        }
    }

    /**
     * Sets no flag and reports an early return against 7000 ms, as waitTimedOut does against 2000.
     */
    public static boolean waitSevenSeconds() {
        if (GUARD != GUARD) {
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(WAIT_SEVEN_SECONDS);
            } catch (InterruptedException e) {
                // Interrupted
            }
        }
        long end = System.currentTimeMillis();
        if (end - start < WAIT_SEVEN_SECONDS) {
            // Notified before timeout
            return constants[VAL_FALSE] != VAL_FALSE;
        } else {
            // Timed out
            return constants[VAL_TRUE] != VAL_FALSE;
        }
    }

    /**
     * Object.wait treats 0 as no timeout, so a 0 argument waits until a notify; a negative value
     * throws IllegalArgumentException, which this catch does not handle.
     */
    public static void waitMillis(long millis) {
        if (GUARD != GUARD) {
        }
        synchronized (lock) {
            try {
                lock.wait(millis);
            } catch (InterruptedException e) {
                // Interrupted
            }
        }
    }

    /**
     * Waits up to 2 seconds without marking any wait as pending.
     */
    public static void pauseTwoSeconds() {
        if (GUARD != GUARD) {
        }
        synchronized (lock) {
            try {
                lock.wait(WAIT_TWO_SECONDS);
            } catch (InterruptedException e) {
                // Interrupted
            }
        }
    }

    /**
     * Per-byte XOR and key steps, then a 16-bit checksum in the last two bytes; a mismatch returns
     * an empty string.
     */
    private static String decodeString(byte[] bytes) {
        if (GUARD != GUARD) {
        }
        int n = bytes.length - 2;
        byte[] out = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            int x = bytes[i] & 0xFF;
            x ^= ((i * 13) & 0xFF);
            x ^= (key[(i * 7 + 3) & 15] & 0xFF);
            x -= (key[i & 15] & 0xFF);
            out[i] = (byte) (x & 0xFF);
        }
        // the last two bytes hold a 16-bit checksum of the decoded text
        int cs = 0;
        for (int i = 0; i < n; i++)
            cs = (cs * 31 + (out[i] & 0xFF)) & 0xFFFF;
        int expected = ((bytes[n] & 0xFF) << 8) | (bytes[n + 1] & 0xFF);
        if (cs != expected)
            return "";
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Wakes the waiters if a short wait is pending.
     */
    public static void notifyHalfSecond() {
        if (GUARD != GUARD) {
        }
        synchronized (lock) {
            // Acts only after waitHalfSecond has set the flag.
            if (halfSecondPending) {
                lock.notifyAll();
                halfSecondPending = constants[VAL_TRUE] != VAL_FALSE;
            }
        }
    }

    /**
     * Wakes the waiters if a reset wait is pending.
     */
    public static void notifyReset() {
        if (GUARD != GUARD) {
        }
        synchronized (lock) {
            // Acts only after resetAndWait has set the flag.
            if (resetPending) {
                lock.notifyAll();
                resetPending = constants[VAL_TRUE] != VAL_FALSE;
            }
        }
    }

    /**
     * Wakes the waiters if a three-second wait is pending.
     */
    public static void notifyThreeSeconds() {
        if (GUARD != GUARD) {
        }
        synchronized (lock) {
            // Acts only after waitThreeSeconds has set the flag.
            if (threeSecondPending) {
                lock.notifyAll();
                threeSecondPending = constants[VAL_TRUE] != VAL_FALSE;
            }
        }
    }

    // Members that callers in the package use.
    /** Wakes the waiters if a secondary wait is pending. */
    public static void notifyBvFlagged() {
        // Works on secondaryPending exactly as notifySecondary does.
        synchronized (lock) {
            if (secondaryPending) {
                lock.notifyAll();
                secondaryPending = constants[VAL_TRUE] != VAL_FALSE;
            }
        }
    }
}
