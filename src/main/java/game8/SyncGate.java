/*
 * Coordinates threads through two monitors: lockMonitor is shared by the wake, load, save, exit
 * and pause waits, and resumeLock serves only resume. Each await method sets its pending flag
 * under the lock and waits with a fixed timeout. The matching notify method wakes waiters only if
 * that flag is set, then clears it. An await returns constants[0] != 0 when it ends before its
 * timeout and constants[1] != 0 otherwise. Since the five waits share one monitor, any notify on
 * it wakes them all, and each then reports an early return.
 */
package game8;

public final class SyncGate {

    private static boolean wakePending;
    private static boolean loadPending;
    private static boolean savePending;
    private static boolean exitPending;
    private static boolean pausePending;
    private static Object lockMonitor;
    /**
     * A separate monitor, so notifyResume does not wake the waiters on lockMonitor and their
     * notifies do not wake resume.
     */
    private static final Object resumeLock;
    private static boolean resumePending;
    private static String tableData;
    private static int[] constants;

    static {
        // initStrings must come before initConstants because the constants are built from
        // tableData; every flag then starts as constants[1] != 0.
        initStrings(); initConstants();
        wakePending = constants[1] != 0;
        loadPending = constants[1] != 0;
        savePending = constants[1] != 0;
        exitPending = constants[1] != 0;
        pausePending = constants[1] != 0;
        lockMonitor = new Object();
        resumeLock = new Object();
        resumePending = constants[1] != 0;
    }

    public static void notifyResume() {
        synchronized(resumeLock) {
            // Notifies only after a waiter has set the flag; a notify that arrives before
            // awaitResume sets it is lost, and that waiter sleeps the full 5 s.
            if (resumePending) {
                resumeLock.notifyAll();
                resumePending = constants[1] != 0;
            }
        }
    }

    public static boolean awaitExit() {
        long startTime = System.currentTimeMillis();
        synchronized(lockMonitor) {
            // The flag is set while the lock is held, so a notifier can enter only once wait has
            // released the monitor and cannot miss this waiter.
            exitPending = constants[0] != 0;
            try {
                lockMonitor.wait(5000L);
            } catch (InterruptedException e) {}
        }
        // Elapsed time includes the time to take the monitor back; woken at 1200 ms, it is under
        // 5000, so the early result is returned, and an interrupt counts as early too.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < 5000L) {
            return constants[0] != 0;
        } else {
            return constants[1] != 0;
        }
    }

    public static void notifyLoad() {
        synchronized(lockMonitor) {
            if (loadPending) {
                lockMonitor.notifyAll();
                loadPending = constants[1] != 0;
            }
        }
    }

    /**
     * Same pattern as awaitExit with a 2000 ms limit.
     */
    public static boolean awaitLoad() {
        long startTime = System.currentTimeMillis();
        synchronized(lockMonitor) {
            loadPending = constants[0] != 0;
            try {
                lockMonitor.wait(2000L);
            } catch (InterruptedException e) {}
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < 2000L) {
            return constants[0] != 0;
        } else {
            return constants[1] != 0;
        }
    }

    /**
     * Same pattern with a 10 s limit; releaseAll wakes this waiter but leaves pausePending set.
     */
    public static boolean awaitPause() {
        long startTime = System.currentTimeMillis();
        synchronized(lockMonitor) {
            pausePending = constants[0] != 0;
            try {
                lockMonitor.wait(10000L);
            } catch (InterruptedException e) {}
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < 10000L) {
            return constants[0] != 0;
        } else {
            return constants[1] != 0;
        }
    }

    /**
     * Waits on resumeLock, so only notifyResume can end it before 5 s.
     */
    public static boolean awaitResume() {
        long startTime = System.currentTimeMillis();
        synchronized(resumeLock) {
            resumePending = constants[0] != 0;
            try {
                resumeLock.wait(5000L);
            } catch (InterruptedException e) {}
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < 5000L) {
            return constants[0] != 0;
        } else {
            return constants[1] != 0;
        }
    }

    // Packs every four chars of tableData into one int.
    private static void initConstants() {
        String s = tableData;
        // For a 9-character table this gives 2 ints, and the last character is ignored.
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
            constants[i] = (int)((s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3));
    }

    /**
     * Announces a wake wait of up to 2 s but returns nothing, so the caller cannot tell a timeout
     * from a notify.
     */
    public static void prepareWait() {
        synchronized(lockMonitor) {
            wakePending = constants[0] != 0;
            try {
                lockMonitor.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }

    public static void notifyWake() {
        synchronized(lockMonitor) {
            if (wakePending) {
                lockMonitor.notifyAll();
                wakePending = constants[1] != 0;
            }
        }
    }

    /**
     * Wakes every thread waiting on lockMonitor whatever its flag and clears four flags;
     * pausePending and the resume state are not touched.
     */
    public static void releaseAll() {
        synchronized(lockMonitor) {
            lockMonitor.notifyAll();
            wakePending = constants[1] != 0;
            loadPending = constants[1] != 0;
            savePending = constants[1] != 0;
            exitPending = constants[1] != 0;
        }
    }

    public static void notifyPause() {
        synchronized(lockMonitor) {
            if (pausePending) {
                lockMonitor.notifyAll();
                pausePending = constants[1] != 0;
            }
        }
    }

    /**
     * Same pattern with a 7000 ms limit.
     */
    public static boolean awaitSave() {
        long startTime = System.currentTimeMillis();
        synchronized(lockMonitor) {
            savePending = constants[0] != 0;
            try {
                lockMonitor.wait(7000L);
            } catch (InterruptedException e) {}
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < 7000L) {
            return constants[0] != 0;
        } else {
            return constants[1] != 0;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] enc) {
        // The last two bytes hold the expected checksum and the rest is the payload.
        int encLen = enc.length - 2;
        byte[] dec = new byte[encLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < encLen; i++) {
            int k = key[(i * 7 + 3) & 15] & 0xFF;
            int b = enc[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= k;
            b -= key[i & 15] & 0xFF;
            dec[i] = (byte) (b & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < encLen; i++) {
            // A rolling hash kept to 16 bits, so it can match the two-byte trailer.
            checksum = (checksum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((enc[encLen] & 0xFF) << 8) | (enc[encLen + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(dec, 0, encLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void notifySave() {
        synchronized(lockMonitor) {
            if (savePending) {
                // notifyAll on the shared monitor also wakes any wake, load, exit or pause waiter,
                // and those report an early return even though their own flags stay set.
                lockMonitor.notifyAll();
                savePending = constants[1] != 0;
            }
        }
    }

    public static void notifyExit() {
        synchronized(lockMonitor) {
            if (exitPending) {
                lockMonitor.notifyAll();
                exitPending = constants[1] != 0;
            }
        }
    }

    private static void initStrings() {
        // Only the table for initConstants is decoded here.
        tableData = decodeString(new byte[]{});
    }

    /**
     * Sets no flag, so no notify method aims at it, but any notifyAll on lockMonitor, from a
     * notify method or releaseAll, cuts the 2 s pause short.
     */
    public static void pauseBriefly() {
        synchronized(lockMonitor) {
            try {
                lockMonitor.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }

}
