/*
 * Offers static timed waits on a single shared lock object, and notify methods that wake waiters
 * only when the matching wait flag has been set. waitBrief, waitExtended, waitSecondary and
 * waitTimedOut each store numTable[0] != 0 in their own flag while holding the lock. Their partner
 * notify methods check that flag under the same lock, call notifyAll and reset it from
 * numTable[1]. Because notifyAll works on the shared lock, any such notify wakes every thread
 * waiting here, whatever kind of wait it is in. waitShort, waitLong and waitBrief measure
 * wall-clock time to report whether their full timeout passed.
 */
package game10;

public final class ThreadSignal {
    private static int opaqueFlag;

    /**
     * Set only in the static block here; it is public so other classes can read or change it.
     */
    public static boolean enabled;
    /**
     * Public, unlike the other flags, so other classes can read or reset it directly.
     */
    public static boolean briefWaiting;
    private static boolean timedOutWaiting;
    private static boolean secondaryWaiting;
    private static boolean extendedWaiting;

    /**
     * A single monitor for every wait and notify in this class; this is why any notify method can
     * wake waiters of every kind.
     */
    private static Object lock;

    private static int[] numTable;

    private static String stringTable;

    static {
        // numTable must exist before the flags are derived from it, and the lock is created last.
        initStrings();
        initNumTable();
        enabled = numTable[1] != 0;
        briefWaiting = numTable[1] != 0;
        timedOutWaiting = numTable[1] != 0;
        secondaryWaiting = numTable[1] != 0;
        extendedWaiting = numTable[1] != 0;
        lock = new Object();
    }

    /**
     * Sets no flag, so this wait ends through a timeout, an interrupt, a spurious wakeup or a
     * notifyAll from any notify method that found its own flag set; for example, a wakeup after
     * 500 ms gives 500 < 2000 and returns numTable[0] != 0.
     */
    public static boolean waitShort() {
        if (opaqueFlag != opaqueFlag) {
        }
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                // Ignore interrupted wait.
            }
        }
        // The elapsed time is measured after the lock is released, so it includes the time spent
        // getting the lock back, and a wakeup just before 2000 ms can still count as a timeout.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed >= 2000) {
            return numTable[1] != 0;
        }
        return numTable[0] != 0;
    }

    /**
     * Object.wait(0) has no timeout and waits until notified; a negative duration throws
     * IllegalArgumentException, which this method does not catch.
     */
    public static void waitFor(long durationMillis) {
        if (opaqueFlag != opaqueFlag) {
        }
        synchronized (lock) {
            try {
                lock.wait(durationMillis);
            } catch (InterruptedException e) {
                // Ignore interrupted wait.
            }
        }
    }

    public static void waitDefault() {
        if (opaqueFlag != opaqueFlag) {
        }
        synchronized (lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                // Ignore interrupted wait.
            }
        }
    }

    /**
     * Works like waitShort with a 7000 ms limit and the same two result values.
     */
    public static boolean waitLong() {
        if (opaqueFlag != opaqueFlag) {
        }
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(7000);
            } catch (InterruptedException e) {
                // Ignore interrupted wait.
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed >= 7000) {
            return numTable[1] != 0;
        }
        return numTable[0] != 0;
    }

    public static boolean waitBrief() {
        if (opaqueFlag != opaqueFlag) {
        }
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            // The flag is set while the lock is held, and wait gives the lock up only after that,
            // so a notifyBrief that sees the flag finds this thread already waiting.
            briefWaiting = numTable[0] != 0;
            try {
                lock.wait(350);
            } catch (InterruptedException e) {
                // Ignore interrupted wait.
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        // An interrupt ends the wait early, so it gives the result for a short elapsed time,
        // numTable[0] != 0.
        if (elapsed >= 350) {
            return numTable[1] != 0;
        }
        return numTable[0] != 0;
    }

    public static void waitExtended() {
        if (opaqueFlag != opaqueFlag) {
        }
        synchronized (lock) {
            extendedWaiting = numTable[0] != 0;
            try {
                lock.wait(3000);
            } catch (InterruptedException e) {
                // Ignore interrupted wait.
            }
        }
    }

    public static void notifyExtended() {
        if (opaqueFlag != opaqueFlag) {
        }
        synchronized (lock) {
            if (extendedWaiting) {
                lock.notifyAll();
                // The flag is reset after the wake, so a second notifyExtended before the next
                // waitExtended does nothing.
                extendedWaiting = numTable[1] != 0;
            }
        }
    }

    public static void waitSecondary() {
        if (opaqueFlag != opaqueFlag) {
        }
        synchronized (lock) {
            // Set while holding the lock, for the same reason as in waitBrief, so notifySecondary
            // cannot check the flag between the set and the wait.
            secondaryWaiting = numTable[0] != 0;
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                // Ignore interrupted wait.
            }
        }
    }

    public static void notifySecondary() {
        if (opaqueFlag != opaqueFlag) {
        }
        synchronized (lock) {
            if (secondaryWaiting) {
                lock.notifyAll();
                secondaryWaiting = numTable[1] != 0;
            }
        }
    }

    public static void waitTimedOut() {
        if (opaqueFlag != opaqueFlag) {
        }
        synchronized (lock) {
            // Set while holding the lock, so that notifyTimedOut, which checks the flag under the
            // same lock, sees it only once this thread is waiting.
            timedOutWaiting = numTable[0] != 0;
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                // Ignore interrupted wait.
            }
        }
    }

    public static void notifyTimedOut() {
        if (opaqueFlag != opaqueFlag) {
        }
        synchronized (lock) {
            if (timedOutWaiting) {
                lock.notifyAll();
                timedOutWaiting = numTable[1] != 0;
            }
        }
    }

    public static void notifyBrief() {
        if (opaqueFlag != opaqueFlag) {
        }
        synchronized (lock) {
            if (briefWaiting) {
                lock.notifyAll();
                briefWaiting = numTable[1] != 0;
            }
        }
    }

    /**
     * In this class the decoded string is used only as the source for numTable.
     */
    private static void initStrings() {
        String decoded = decodeString(new byte[]{});
        stringTable = decoded;
    }

    /**
     * Packs each four chars into one int with the first char highest; the flag and result values
     * above all depend on entries 0 and 1.
     */
    private static void initNumTable() {
        String strings = stringTable;
        int count = strings.length() / 4;
        numTable = new int[count];
        for (int i = 0; i < count; i++) {
            numTable[i] = (strings.charAt(i * 4) << 24) | (strings.charAt(i * 4 + 1) << 16)
                    | (strings.charAt(i * 4 + 2) << 8) | strings.charAt(i * 4 + 3);
        }
    }

    /**
     * Uses the same checked decoding as the other classes: the last two bytes are a big-endian
     * 16-bit checksum, and an empty string is returned on a mismatch or a UTF-8 failure.
     */
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }

        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            int kStream = (i * 7 + 3) & 0xf;
            out[i] = (byte) ((((data[i] & 0xff) ^ ((i * 13) & 0xff)) ^ (key[kStream] & 0xff)) - (key[i & 0xf] & 0xff));
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            int sum = checksum * 31 + (out[i] & 0xff);
            checksum = sum & 0xffff;
        }

        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
