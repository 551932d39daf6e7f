/*
 * Provides timed wait-and-wake gates shared across threads through static flags and two monitors.
 * Each await method sets its own flag from intTable[0], waits on a monitor for a fixed time, and
 * reports from the elapsed time whether it ran the full timeout. The matching notify method wakes
 * waiters only while that flag is set and then resets it from intTable[1]. Flags A to E share lock
 * while F uses altLock, so notifying any of A to E wakes every thread waiting on lock, whatever it
 * waits for.
 */
package app.strings;

public final class WaitNotifyGate {
    private static int opaqueCounter = 0;
    private static boolean signalA;
    private static boolean signalB;
    private static boolean signalC;
    private static boolean signalD;
    private static boolean signalE;
    /**
     * Monitor for flags A to E and for waitLock; any notifyAll on it wakes all of these waiters
     * together.
     */
    private static Object lock = new Object();
    /**
     * Used only with flag F, so waits on it are unaffected by notifications on lock.
     */
    private static final Object altLock = new Object();
    private static boolean signalF;
    private static String tableSource;
    private static int[] intTable;

    /**
     * Sets signalA and waits up to two seconds, returning nothing, so the caller cannot tell a
     * wake-up from a timeout; notifySignalA ends the wait early.
     */
    public static void waitForSignalA() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        synchronized (lock) {
            signalA = intTable[0] != 0;
            try {
                lock.wait(2000L);
            }
            catch (InterruptedException e) {
                // empty catch block
            }
        }
    }

    /**
     * Waits up to two seconds without setting any flag, so it ends early only when another method
     * calls notifyAll on lock, such as a notify whose flag is set, or resetSignals.
     */
    public static void waitLock() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        synchronized (lock) {
            try {
                lock.wait(2000L);
            }
            catch (InterruptedException e) {
                // empty catch block
            }
        }
    }

    /**
     * Acts only if signalA was set by waitForSignalA since the last reset; the flag is reset after
     * notifying, so a second call before another wait does nothing.
     */
    public static void notifySignalA() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        synchronized (lock) {
            if (signalA) {
                lock.notifyAll();
                signalA = intTable[1] != 0;
            }
        }
    }

    /**
     * Pairs with awaitTimeout2s through signalB.
     */
    public static void notifyLock() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        synchronized (lock) {
            if (signalB) {
                lock.notifyAll();
                signalB = intTable[1] != 0;
            }
        }
    }

    /**
     * Pairs with awaitTimeout5s through signalD.
     */
    public static void notifySignalD() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        synchronized (lock) {
            if (signalD) {
                lock.notifyAll();
                signalD = intTable[1] != 0;
            }
        }
    }

    /**
     * Measures wall-clock time around a two-second wait. If 2000 ms or more passed it returns
     * intTable[1] != 0, otherwise intTable[0] != 0; a notify after 500 ms takes the second branch.
     * An interrupt also ends the wait early and counts the same as a notify.
     */
    public static boolean awaitTimeout2s() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            signalB = intTable[0] != 0;
            try {
                lock.wait(2000L);
            }
            catch (InterruptedException e) {
                // empty catch block
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed >= 2000L ? intTable[1] != 0 : intTable[0] != 0;
    }

    /**
     * Same scheme as awaitTimeout2s, using signalD and a five-second limit.
     */
    public static boolean awaitTimeout5s() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            signalD = intTable[0] != 0;
            try {
                lock.wait(5000L);
            }
            catch (InterruptedException e) {
                // empty catch block
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed >= 5000L ? intTable[1] != 0 : intTable[0] != 0;
    }

    /**
     * Seven-second variant using signalC, woken by notifySignalC.
     */
    public static boolean awaitTimeout7s() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            signalC = intTable[0] != 0;
            try {
                lock.wait(7000L);
            }
            catch (InterruptedException e) {
                // empty catch block
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed >= 7000L ? intTable[1] != 0 : intTable[0] != 0;
    }

    /**
     * Ten-second variant using signalE; resetSignals leaves signalE unchanged, though its
     * notifyAll still wakes this wait.
     */
    public static boolean awaitTimeout10s() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            signalE = intTable[0] != 0;
            try {
                lock.wait(10000L);
            }
            catch (InterruptedException e) {
                // empty catch block
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed >= 10000L ? intTable[1] != 0 : intTable[0] != 0;
    }

    public static void notifySignalC() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        synchronized (lock) {
            if (signalC) {
                lock.notifyAll();
                signalC = intTable[1] != 0;
            }
        }
    }

    public static void notifySignalE() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        synchronized (lock) {
            if (signalE) {
                lock.notifyAll();
                signalE = intTable[1] != 0;
            }
        }
    }

    /**
     * Uses altLock, so only threads in awaitAltTimeout5s are woken.
     */
    public static void notifyFlagF() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        synchronized (altLock) {
            if (signalF) {
                altLock.notifyAll();
                signalF = intTable[1] != 0;
            }
        }
    }

    /**
     * Five-second wait on altLock that sets signalF; the result uses the same elapsed-time test as
     * the other awaits.
     */
    public static boolean awaitAltTimeout5s() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        long start = System.currentTimeMillis();
        synchronized (altLock) {
            signalF = intTable[0] != 0;
            try {
                altLock.wait(5000L);
            }
            catch (InterruptedException e) {
                // empty catch block
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed >= 5000L ? intTable[1] != 0 : intTable[0] != 0;
    }

    /**
     * Wakes every waiter on lock regardless of flags and clears A to D; signalE and signalF keep
     * their values.
     */
    public static void resetSignals() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        synchronized (lock) {
            lock.notifyAll();
            signalA = intTable[1] != 0;
            signalB = intTable[1] != 0;
            signalC = intTable[1] != 0;
            signalD = intTable[1] != 0;
        }
    }

    /**
     * Strips a trailing big-endian 16-bit checksum, reverses a per-byte XOR and subtraction
     * against key, and returns the UTF-8 text only if a base-31 hash of the result, kept to 16
     * bits, equals the checksum; otherwise it returns an empty string.
     */
    private static String decodeChecked(byte[] input) {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        int len = input.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        int i = 0;
        while (i < len) {
            out[i] = (byte)((input[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
            ++i;
        }
        int sum = 0;
        int j = 0;
        while (j < len) {
            sum = sum * 31 + (out[j] & 255) & 65535;
            ++j;
        }
        int expected = (input[len] & 255) << 8 | input[len + 1] & 255;
        if (sum != expected) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Four characters per int, highest first; characters beyond the last full group are dropped.
     */
    private static void initIntTable() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        String s = tableSource;
        int n = s.length() / 4;
        intTable = new int[n];
        int i = 0;
        while (i < n) {
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
            ++i;
        }
    }

    private static void initStrings() {
        if (opaqueCounter != opaqueCounter) {
            --WaitNotifyGate.opaqueCounter;
        }
        tableSource = WaitNotifyGate.decodeChecked(new byte[]{});
    }

    static {
        // tableSource is decoded before the table is built, and the flags are set only after
        // intTable exists, because each reads intTable[1].
        WaitNotifyGate.initStrings();
        WaitNotifyGate.initIntTable();
        signalA = intTable[1] != 0;
        signalB = intTable[1] != 0;
        signalC = intTable[1] != 0;
        signalD = intTable[1] != 0;
        signalE = intTable[1] != 0;
        signalF = intTable[1] != 0;
    }
}
