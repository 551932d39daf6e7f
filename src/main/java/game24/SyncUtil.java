/*
 * Coordinates threads through one shared monitor. Every wait and notify runs while holding lock,
 * every wait has a timeout except waitMillis(0), and four armed flags record which waits a
 * matching notifyIfArmed call may end. A waiting method arms its flag and waits; its notifyIfArmed
 * partner wakes all threads waiting on lock, not only that waiter, then disarms the flag so a
 * repeat call does nothing until the flag is armed again. Methods returning boolean report whether
 * the wait ended before its timeout.
 */
package game24;

public final class SyncUtil {
    /**
     * The single monitor for all waits and notifies here, so any notify can end any of them.
     */
    private static Object lock;
    public static boolean ready;
    /**
     * Pairs: waitThreeSeconds arms D, waitHalfSecond arms C, clearAndWait arms A and
     * clearArmedBWait arms B; each is cleared by its notifyIfArmed partner or by notifyAllArmed.
     */
    private static boolean armedFlagD;
    public static boolean armedFlagC;
    private static boolean armedFlagA;
    private static boolean armedFlagB;

    private static int opaqueFlagSync;
    private static String defaultsTable;
    private static int[] defaultValues;

    static {
        initStrings();
        initDefaults();
        // Every flag starts with the entry 1 value, the same value the notify methods use to
        // disarm.
        ready = defaultValues[1] != 0;
        armedFlagC = defaultValues[1] != 0;
        armedFlagA = defaultValues[1] != 0;
        armedFlagB = defaultValues[1] != 0;
        armedFlagD = defaultValues[1] != 0;
        lock = new Object();
    }

    private static String decodeString(byte[] encoded) {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((((encoded[index] & 0xff) ^ ((index * 13) & 0xff) ^ (key[(index * 7 + 3) & 15] & 0xff)) - (key[index & 15] & 0xff)) & 0xff);
        }
        int hash = 0;
        for (int hashIndex = 0; hashIndex < length; hashIndex++) {
            hash = (hash * 31 + (decoded[hashIndex] & 0xff)) & 0xffff;
        }
        if (hash != (((encoded[length] & 0xff) << 8) | (encoded[length + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        defaultsTable = decodeString(new byte[] {});
    }

    /**
     * Despite the name it waits at most 350 ms, after arming C. The result uses table entry 0 when
     * the wait returned early and entry 1 otherwise: a notify 100 ms in gives 100 < 350, so entry
     * 0.
     */
    public static boolean waitHalfSecond() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            armedFlagC = defaultValues[0] != 0;
            try {
                lock.wait(350);
            } catch (InterruptedException ignored) {
            }
        }
        // An interrupt or spurious wakeup also returns early and is counted as a notify.
        if (System.currentTimeMillis() - start < 350) {
            return defaultValues[0] != 0;
        }
        return defaultValues[1] != 0;
    }

    /**
     * Acts only if clearAndWait has armed A since the last disarm; otherwise this does nothing.
     */
    public static void notifyIfArmedA() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        synchronized (lock) {
            if (armedFlagA) {
                lock.notifyAll();
                armedFlagA = defaultValues[1] != 0;
            }
        }
    }

    /**
     * Arms no flag, so only a notify call that fires for another reason, or the 2000 ms timeout,
     * ends this wait.
     */
    public static void waitTwoSeconds() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        synchronized (lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Arms B and waits up to 2000 ms, so notifyIfArmedB can end this wait early.
     */
    public static void clearArmedBWait() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        synchronized (lock) {
            armedFlagB = defaultValues[0] != 0;
            try {
                lock.wait(2000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Zero waits until notified with no timeout; a negative value throws IllegalArgumentException,
     * which is not caught here.
     */
    public static void waitMillis(long millis) {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        synchronized (lock) {
            try {
                lock.wait(millis);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Acts only if clearArmedBWait has armed B since the last disarm.
     */
    public static void notifyIfArmedB() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        synchronized (lock) {
            if (armedFlagB) {
                lock.notifyAll();
                armedFlagB = defaultValues[1] != 0;
            }
        }
    }

    /**
     * Same early-or-timeout test as waitHalfSecond with a 2000 ms limit, but it arms no flag.
     */
    public static boolean waitForNotifyShort() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException ignored) {
            }
        }
        if (System.currentTimeMillis() - start < 2000) {
            return defaultValues[0] != 0;
        }
        return defaultValues[1] != 0;
    }

    /**
     * Same test with a 7000 ms limit, also arming no flag.
     */
    public static boolean waitForNotifyLong() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(7000);
            } catch (InterruptedException ignored) {
            }
        }
        if (System.currentTimeMillis() - start < 7000) {
            return defaultValues[0] != 0;
        }
        return defaultValues[1] != 0;
    }

    /** wakes every wait at once and disarms all four flags (the settings form does it after a change) */
    public static void notifyAllArmed() {
        // Unlike the notifyIfArmed methods, this wakes waiters even when no flag is armed.
        synchronized (lock) {
            lock.notifyAll();
            armedFlagA = defaultValues[1] != 0;
            armedFlagB = defaultValues[1] != 0;
            armedFlagC = defaultValues[1] != 0;
            armedFlagD = defaultValues[1] != 0;
        }
    }

    /**
     * Pairs with waitHalfSecond, which arms C.
     */
    public static void notifyIfArmedC() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        synchronized (lock) {
            if (armedFlagC) {
                lock.notifyAll();
                armedFlagC = defaultValues[1] != 0;
            }
        }
    }

    /**
     * Reads defaultsTable, so it must run after initStrings, as the static block does.
     */
    private static void initDefaults() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        String table = defaultsTable;
        int count = table.length() / 4;
        defaultValues = new int[count];
        for (int index = 0; index < count; index++) {
            defaultValues[index] = (((table.charAt(index * 4) << 8) | table.charAt(index * 4 + 1)) << 16) | (table.charAt(index * 4 + 2) << 8) | table.charAt(index * 4 + 3);
        }
    }

    /**
     * Pairs with waitThreeSeconds, which arms D.
     */
    public static void notifyIfArmedD() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        synchronized (lock) {
            if (armedFlagD) {
                lock.notifyAll();
                armedFlagD = defaultValues[1] != 0;
            }
        }
    }

    /**
     * Arms D, then waits up to 3000 ms.
     */
    public static void waitThreeSeconds() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        synchronized (lock) {
            armedFlagD = defaultValues[0] != 0;
            try {
                lock.wait(3000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Arms A, then waits up to 2000 ms, so notifyIfArmedA can end this wait early.
     */
    public static void clearAndWait() {
        if (opaqueFlagSync != opaqueFlagSync) {
            // Never true.
            int flag = opaqueFlagSync;
        }
        synchronized (lock) {
            armedFlagA = defaultValues[0] != 0;
            try {
                lock.wait(2000);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
