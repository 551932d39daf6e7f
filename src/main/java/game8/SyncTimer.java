/*
 * Lets threads block on one shared monitor for fixed timeouts and lets other threads release them.
 * Each registering wait method sets its own flag from constants[0] before waiting, and the
 * matching wake method calls notifyAll only while that flag is set, then resets it from
 * constants[1]; since notifyAll releases every thread waiting on lock, one wake also ends waits
 * started through other methods. The timed variants report whether they returned before their
 * timeout by measuring elapsed time.
 */
package game8;

public final class SyncTimer {
    public static boolean active;
    private static boolean twoSecondWaiting;
    private static Object lock;
    public static boolean shortWaitFlag;
    private static String tableData;
    private static boolean threeSecondWaiting;
    private static boolean resetWaiting;
    private static int[] constants;

    /**
     * Sets no flag, so it ends early only through a notify triggered by some other waiter's flag,
     * or an interrupt.
     */
    public static void waitBriefly() {
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * A flag left set by a wait that timed out still triggers a notify here, because waits never
     * clear their own flag.
     */
    public static void wakeTwoSecondWaiters() {
        synchronized (lock) {
            if (twoSecondWaiting) {
                lock.notifyAll();
                twoSecondWaiting = constants[1] != 0;
            }
        }
    }

    /**
     * Same gate and reset as wakeTwoSecondWaiters, keyed to waitThreeSeconds.
     */
    public static void wakeThreeSecondWaiters() {
        synchronized (lock) {
            if (threeSecondWaiting) {
                lock.notifyAll();
                threeSecondWaiting = constants[1] != 0;
            }
        }
    }

    public static void wakeResetWaiters() {
        synchronized (lock) {
            if (resetWaiting) {
                lock.notifyAll();
                resetWaiting = constants[1] != 0;
            }
        }
    }

    public static void wakeShortWaiters() {
        synchronized (lock) {
            if (shortWaitFlag) {
                lock.notifyAll();
                shortWaitFlag = constants[1] != 0;
            }
        }
    }

    /**
     * Elapsed time under 350 ms means a notify or interrupt ended the wait, giving the
     * constants[0] result; otherwise the constants[1] result. Woken after 120 ms, 120 < 350 gives
     * the first; a full timeout gives the second. Time spent acquiring the lock counts toward the
     * 350 ms.
     */
    public static boolean waitShort() {
        final long currentTimeMillis = System.currentTimeMillis();
        synchronized (lock) {
            shortWaitFlag = constants[0] != 0;
            try {
                lock.wait(350L);
            } catch (InterruptedException ex) {
            }
        }
        if (System.currentTimeMillis() - currentTimeMillis < 350L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Same elapsed-time test with a 2000 ms bound, but no flag is set, so it relies on wakes
     * registered by other waiters.
     */
    public static boolean waitWithTimeoutCheck() {
        final long currentTimeMillis = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException ex) {
            }
        }
        if (System.currentTimeMillis() - currentTimeMillis < 2000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void waitThreeSeconds() {
        synchronized (lock) {
            threeSecondWaiting = constants[0] != 0;
            try {
                lock.wait(3000L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * n goes straight to Object.wait, where 0 waits with no timeout until notified and a negative
     * value throws IllegalArgumentException.
     */
    public static void waitFor(final long n) {
        synchronized (lock) {
            try {
                lock.wait(n);
            } catch (InterruptedException ignored) {
            }
        }
    }

    public static void waitTwoSeconds() {
        synchronized (lock) {
            twoSecondWaiting = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Registers under resetWaiting, which only wakeResetWaiters checks.
     */
    public static void waitTwoSecondsReset() {
        synchronized (lock) {
            resetWaiting = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Same test as waitShort with a 7000 ms bound and no flag.
     */
    public static boolean waitSevenSeconds() {
        final long currentTimeMillis = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(7000L);
            } catch (InterruptedException ignored) {
            }
        }
        if (System.currentTimeMillis() - currentTimeMillis < 7000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    // Decodes an encoded string; yields "" when the trailing checksum does not match.
    private static String decodeString(final byte[] array) {
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] key = new byte[]{};
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte) ((((array[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[i * 7 + 3 & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (array2[j] & 0xff)) & 0xffff;
        }
        if (n2 != (((array[n] & 0xff) << 8) | (array[n + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
		tableData = decodeString(new byte[]{});
    }
    
    // Packs every four chars of the decoded table into one int.
    private static void initConstants() {
        final String tableData = SyncTimer.tableData;
        final int length = tableData.length() / 4;
        constants = new int[length];
        for (int i = 0; i < length; ++i) {
            constants[i] = ((tableData.charAt(i * 4) << 24) | (tableData.charAt(i * 4 + 1) << 16) | (tableData.charAt(i * 4 + 2) << 8) | tableData.charAt(i * 4 + 3));
        }
    }
    static {

        // Constants must exist before the flags, which all start from constants[1], the same value
        // each wake resets them to; lock is created here, and class initialization keeps every
        // method from using it before this block ends.
        SyncTimer.initStrings();
        SyncTimer.initConstants();
        SyncTimer.active = (constants[1] != 0);
        SyncTimer.shortWaitFlag = (constants[1] != 0);
        SyncTimer.twoSecondWaiting = (constants[1] != 0);
        SyncTimer.resetWaiting = (constants[1] != 0);
        SyncTimer.threeSecondWaiting = (constants[1] != 0);
        lock = new Object();
    }
}
