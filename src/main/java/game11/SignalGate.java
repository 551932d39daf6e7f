/*
 * Gives threads timed waits on two monitors, and each wait is paired with a notify method that
 * wakes waiters only while the matching pending flag is set. A waiter sets its flag from table
 * entry 0 while holding the monitor, then waits for a fixed time. A notifier, holding the same
 * monitor, calls notifyAll and resets the flag from table entry 1. Every flag except the
 * secondLock one shares `lock`, so any notifyAll on it wakes all threads waiting on `lock`,
 * whichever method they used. The boolean results report whether the wait ended before its
 * timeout.
 */
package game11;

public final class SignalGate {

    private static int opaqueValue;

    /**
     * Each flag belongs to one wait/notify pair. This one pairs awaitLockTwoSecondsSet with
     * notifyLockIfPending.
     */
    private static boolean signalPending;
    private static boolean signalPendingTwoSeconds;
    private static boolean signalPendingSevenSeconds;
    private static boolean signalPendingFiveSeconds;
    private static boolean signalPendingTenSeconds;
    private static Object lock;
    /**
     * Used only by waitSecondLock and notifySecondLock, so their signals are kept apart from
     * everything on `lock`.
     */
    private static final Object secondLock;
    private static boolean signalPendingSecondLock;

    private static int[] intConstants;
    private static String constantsSource;

    static {
        // constantsSource must be decoded before the table is built, and the table must exist
        // before the flags are set from it.
        initStrings();
        initIntConstants();
        signalPending = intConstants[1] != 0;
        signalPendingTwoSeconds = intConstants[1] != 0;
        signalPendingSevenSeconds = intConstants[1] != 0;
        signalPendingFiveSeconds = intConstants[1] != 0;
        signalPendingTenSeconds = intConstants[1] != 0;
        lock = new Object();
        secondLock = new Object();
        signalPendingSecondLock = intConstants[1] != 0;
    }

    /**
     * Does nothing when the flag is not set, so a notify sent before any waiter has arrived is
     * lost, not stored.
     */
    public static void notifySecondLock() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        synchronized (secondLock) {
            if (signalPendingSecondLock) {
                secondLock.notifyAll();
                signalPendingSecondLock = intConstants[1] != 0;
            }
        }
    }

    /**
     * Elapsed time is wall-clock and includes waiting to enter the monitor. A wake at 1200 ms
     * gives the entry-0 result, and a wake at 5003 ms gives the entry-1 result. Interrupts,
     * spurious wakeups and any notifyAll on `lock` also end the wait early. The flag is not
     * cleared on timeout, so a later notifyFiveSeconds still wakes `lock`.
     */
    public static boolean waitFiveSeconds() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        long start = System.currentTimeMillis();

        synchronized (lock) {
            signalPendingFiveSeconds = intConstants[0] != 0;
            try {
                lock.wait(5000L);
            } catch (InterruptedException ex) {
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed < 5000L) {
            return intConstants[0] != 0;
        }
        return intConstants[1] != 0;
    }

    public static void notifyLock() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        synchronized (lock) {
            if (signalPendingTwoSeconds) {
                lock.notifyAll();
                signalPendingTwoSeconds = intConstants[1] != 0;
            }
        }
    }

    /**
     * Same pattern as waitFiveSeconds, with a 2000 ms limit and the flag that notifyLock checks.
     */
    public static boolean waitTwoSeconds() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        long start = System.currentTimeMillis();

        synchronized (lock) {
            signalPendingTwoSeconds = intConstants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException ex) {
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed < 2000L) {
            return intConstants[0] != 0;
        }
        return intConstants[1] != 0;
    }

    /**
     * Same pattern, with a 10000 ms limit and the flag that notifyTenSeconds checks.
     */
    public static boolean waitTenSeconds() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        long start = System.currentTimeMillis();

        synchronized (lock) {
            signalPendingTenSeconds = intConstants[0] != 0;
            try {
                lock.wait(10000L);
            } catch (InterruptedException ex) {
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed < 10000L) {
            return intConstants[0] != 0;
        }
        return intConstants[1] != 0;
    }

    /**
     * Waits on secondLock, so only notifySecondLock, an interrupt, a spurious wakeup or the
     * timeout ends it.
     */
    public static boolean waitSecondLock() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        long start = System.currentTimeMillis();

        synchronized (secondLock) {
            signalPendingSecondLock = intConstants[0] != 0;
            try {
                secondLock.wait(5000L);
            } catch (InterruptedException ex) {
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed < 5000L) {
            return intConstants[0] != 0;
        }
        return intConstants[1] != 0;
    }

    /**
     * Same four-chars-per-int packing as elsewhere. Leftover chars are dropped.
     */
    private static void initIntConstants() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        String constants = constantsSource;
        int count = constants.length() / 4;
        intConstants = new int[count];
        int i = 0;
        while (i < count) {
            intConstants[i] = constants.charAt(i * 4) << 24
                    | constants.charAt(i * 4 + 1) << 16
                    | constants.charAt(i * 4 + 2) << 8
                    | constants.charAt(i * 4 + 3);
            i++;
        }
    }

    /**
     * Returns nothing, so the caller cannot tell a notify from the 2000 ms timeout.
     */
    public static void awaitLockTwoSecondsSet() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        synchronized (lock) {
            signalPending = intConstants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException ex) {
            }
        }
    }

    public static void notifyLockIfPending() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        synchronized (lock) {
            if (signalPending) {
                lock.notifyAll();
                signalPending = intConstants[1] != 0;
            }
        }
    }

    /**
     * Wakes every waiter on `lock` whatever its flag. The four flags are cleared after the monitor
     * is released, and the ten-second flag and the secondLock flag are left as they are.
     */
    public static void resetSignals() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        synchronized (lock) {
            lock.notifyAll();
        }
        signalPending = intConstants[1] != 0;
        signalPendingTwoSeconds = intConstants[1] != 0;
        signalPendingSevenSeconds = intConstants[1] != 0;
        signalPendingFiveSeconds = intConstants[1] != 0;
    }

    public static void notifyTenSeconds() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        synchronized (lock) {
            if (signalPendingTenSeconds) {
                lock.notifyAll();
                signalPendingTenSeconds = intConstants[1] != 0;
            }
        }
    }

    public static boolean waitSevenSeconds() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        long start = System.currentTimeMillis();

        synchronized (lock) {
            signalPendingSevenSeconds = intConstants[0] != 0;
            try {
                lock.wait(7000L);
            } catch (InterruptedException ex) {
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed < 7000L) {
            return intConstants[0] != 0;
        }
        return intConstants[1] != 0;
    }

    /**
     * Same layout as the list menu's decoder. The payload is followed by a two-byte big-endian
     * hash (h*31 + b, 16 bits), and "" is returned on mismatch or failure.
     */
    private static String decodeString(byte[] data) {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] key = new byte[]{};

        int i = 0;
        while (i < length) {
            result[i] = (byte) (((data[i] & 0xFF) ^ (13 * i & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
            i++;
        }

        int checksum = 0;
        i = 0;
        while (i < length) {
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
            i++;
        }

        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public static void notifySevenSeconds() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        synchronized (lock) {
            if (signalPendingSevenSeconds) {
                lock.notifyAll();
                signalPendingSevenSeconds = intConstants[1] != 0;
            }
        }
    }

    public static void notifyFiveSeconds() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        synchronized (lock) {
            if (signalPendingFiveSeconds) {
                lock.notifyAll();
                signalPendingFiveSeconds = intConstants[1] != 0;
            }
        }
    }

    /**
     * Supplies only constantsSource, which initIntConstants then splits into ints.
     */
    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        constantsSource = decodeString(new byte[]{});
    }

    /**
     * Sets no flag, so no notify method is gated on it. It ends only on a notifyAll that another
     * flag or resetSignals triggers, an interrupt, a spurious wakeup, or the 2000 ms timeout.
     */
    public static void awaitLock() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException ex) {
            }
        }
    }
}
