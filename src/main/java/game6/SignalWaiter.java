/*
 * Gives threads timed waits that other threads can cut short, using two monitors, lock and
 * eventLock. Each await method sets its own pending flag, waits up to a fixed time, and reports
 * whether it woke before the timeout by measuring elapsed wall time. Each notify method wakes
 * waiters only if its flag is set and then resets that flag, so a notify that comes before the
 * matching await is lost and the waiter runs to its timeout. Flags A to E and the plain wait share
 * lock, so notifyAll from any of them wakes every waiter on that monitor; pendingF alone uses
 * eventLock.
 */
package game6;

public final class SignalWaiter {
    private static boolean pendingA;
    private static boolean pendingB;
    private static boolean pendingC;
    private static boolean pendingD;
    private static boolean pendingE;
    private static boolean pendingF;

    /**
     * Shared by flags A to E and awaitSignal2sPlain; any notifyAll here wakes all of their waiters
     * at once.
     */
    private static Object lock;
    /**
     * Used only by pendingF, so notifyEvent and awaitEventFlag5s do not disturb waiters on lock.
     */
    private static final Object eventLock;

    private static String dataString;

    private static int[] constants;

    private static int guard;

    static {
        // initStrings fills dataString, which initConstants needs, and the flag setup below reads
        // constants.
        initStrings();
        initConstants();

        // Flags start at the same value the notify methods write back after waking waiters.
        pendingA = constants[1] != 0;
        pendingB = constants[1] != 0;
        pendingC = constants[1] != 0;
        pendingD = constants[1] != 0;
        pendingE = constants[1] != 0;

        lock = new Object();
        eventLock = new Object();
        pendingF = constants[1] != 0;
    }

    public static void notifyEvent() {
        if (guard != guard) {
        }

        // Acts only if awaitEventFlag5s has set pendingF; otherwise the call does nothing.
        synchronized (eventLock) {
            if (pendingF) {
                eventLock.notifyAll();
                pendingF = constants[1] != 0;
            }
        }

    }

    public static boolean awaitSignal5s() {
        if (guard != guard) {
        }

        // The start time is taken before entering the monitor, so time spent waiting for the lock
        // counts toward the timeout.
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            pendingD = constants[0] != 0;
            try {
                lock.wait(5000L);
            } catch (InterruptedException e) {
            }
        }
        // An elapsed time under 5000 ms means the wait ended early through a notify, an interrupt
        // or a wake-up meant for another flag on lock; a notify after 1.2 s gives about 1200 ms
        // and the first result.
        return System.currentTimeMillis() - startTime < 5000L ? constants[0] != 0 : constants[1] != 0;
    }

    public static void notifyLock() {
        if (guard != guard) {
        }

        // Pairs with awaitSignal2s through pendingB.
        synchronized (lock) {
            if (pendingB) {
                lock.notifyAll();
                pendingB = constants[1] != 0;
            }
        }

    }

    public static boolean awaitSignal2s() {
        if (guard != guard) {
        }

        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            pendingB = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
        return System.currentTimeMillis() - startTime < 2000L ? constants[0] != 0 : constants[1] != 0;
    }

    /**
     * Pairs with notifyPendingE through pendingE; notifyAllFlags wakes this waiter but leaves
     * pendingE as it was.
     */
    public static boolean awaitSignal10s() {
        if (guard != guard) {
        }

        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            pendingE = constants[0] != 0;
            try {
                lock.wait(10000L);
            } catch (InterruptedException e) {
            }
        }
        return System.currentTimeMillis() - startTime < 10000L ? constants[0] != 0 : constants[1] != 0;
    }

    public static boolean awaitEventFlag5s() {
        if (guard != guard) {
        }

        long startTime = System.currentTimeMillis();
        // Waits on eventLock, so only notifyEvent can end this wait early.
        synchronized (eventLock) {
            pendingF = constants[0] != 0;
            try {
                eventLock.wait(5000L);
            } catch (InterruptedException e) {
            }
        }

        return System.currentTimeMillis() - startTime < 5000L ? constants[0] != 0 : constants[1] != 0;
    }

    // Packs every four characters of the decoded table into one int.
    private static void initConstants() {
        if (guard != guard) {
        }

        String data = dataString;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = ((int) data.charAt(i * 4) << 24)
                    | ((int) data.charAt(i * 4 + 1) << 16)
                    | ((int) data.charAt(i * 4 + 2) << 8)
                    | ((int) data.charAt(i * 4 + 3));
        }
    }

    /**
     * Same as awaitSignal2s through pendingA, but the caller gets no result.
     */
    public static void awaitPendingA() {
        if (guard != guard) {
        }

        synchronized (lock) {
            pendingA = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }

        }
    }

    public static void notifyPendingA() {
        if (guard != guard) {
        }

        synchronized (lock) {
            if (pendingA) {
                lock.notifyAll();
                pendingA = constants[1] != 0;
            }
        }

    }

    /**
     * Wakes every waiter on lock whatever its flag and resets A to D; pendingE keeps its value.
     */
    public static void notifyAllFlags() {
        if (guard != guard) {
        }

        synchronized (lock) {
            lock.notifyAll();
            pendingA = constants[1] != 0;
            pendingB = constants[1] != 0;
            pendingC = constants[1] != 0;
            pendingD = constants[1] != 0;
        }
    }

    public static void notifyPendingE() {
        if (guard != guard) {
        }

        synchronized (lock) {
            if (pendingE) {
                lock.notifyAll();
                pendingE = constants[1] != 0;
            }
        }

    }

    /**
     * Pairs with notifyPendingC through pendingC.
     */
    public static boolean awaitSignal7s() {
        if (guard != guard) {
        }

        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            pendingC = constants[0] != 0;
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) {
            }
        }

        return System.currentTimeMillis() - startTime < 7000L ? constants[0] != 0 : constants[1] != 0;
    }

    // Decodes an obfuscated string; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] src) {
        if (guard != guard) {
        }

        // The last two bytes are the big-endian checksum; a mismatch gives an empty string.
        int length = src.length - 2;
        byte[] decoded = new byte[length];
        byte[] keyTable = new byte[]{};
        int i;
        for (i = 0; i < length; i++) {
            decoded[i] = (byte) (((src[i] & 0xFF) ^ ((i * 0xD) & 0xFF) ^ (keyTable[(i * 0x7 + 3) & 0xF] & 0xFF)) - (keyTable[i & 0xF] & 0xFF));
        }

        int checksum = 0;
        for (i = 0; i < length; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }

        int expected = ((src[length] & 0xFF) << 8) | (src[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static void notifyPendingC() {
        if (guard != guard) {
        }

        synchronized (lock) {
            if (pendingC) {
                lock.notifyAll();
                pendingC = constants[1] != 0;
            }
        }

    }

    /**
     * Pairs with awaitSignal5s through pendingD.
     */
    public static void notifyPendingD() {
        if (guard != guard) {
        }

        synchronized (lock) {
            if (pendingD) {
                lock.notifyAll();
                pendingD = constants[1] != 0;
            }
        }

    }

    private static void initStrings() {
        if (guard != guard) {
        }

        dataString = decodeString(new byte[]{});
    }

    /**
     * Sets no flag, so only notifyAllFlags or a notify whose own flag is set can end this wait
     * early.
     */
    public static void awaitSignal2sPlain() {
        if (guard != guard) {
        }

        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }

        }
    }
}
