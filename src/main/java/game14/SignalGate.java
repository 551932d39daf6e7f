/*
 * Timed wait-and-notify handshakes between threads, built on two monitors: signals A to E share
 * lock, and signal F uses lockB. Each await method sets its flag under the monitor and waits with
 * a fixed timeout. The matching notify method wakes waiters only while that flag holds true, then
 * writes back the value the static block gave the flag. The await methods report whether the wait
 * ended before its timeout. Because A to E share one monitor, any notifyAll on lock wakes every
 * thread waiting there, whatever signal it waits for.
 */
package game14;

public final class SignalGate {
    private static boolean signalA;
    private static boolean signalB;
    private static boolean signalC;
    private static boolean signalD;
    private static boolean signalE;
    private static boolean signalF;
    private static String tableData;
    // constants unpacked from tableData, four characters per value
    private static int[] intTable;
    // only read by the self-comparison guards, which never fire
    private static int guardValue;
    private static Object lock;
    /**
     * Kept apart from lock so that waiters on signal F are not woken by notifications on lock, and
     * the reverse.
     */
    private static final Object lockB;

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        tableData = decodeString(new byte[] {});
    }

    private static void initIntTable() {
        if (guardValue != guardValue) {
        }
        String data = tableData;
        int count = data.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; ++i) {
            // Each value packs four chars into an int, first char highest; with count = length /
            // 4, leftover chars are ignored, so a 10-char string gives 2 values.
            intTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16)
                         | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initIntTable();
        // All six flags start from the same table entry that the notify methods write back after
        // waking waiters.
        signalA = intTable[1] != 0;
        signalB = intTable[1] != 0;
        signalC = intTable[1] != 0;
        signalD = intTable[1] != 0;
        signalE = intTable[1] != 0;
        lock = new Object();
        lockB = new Object();
        signalF = intTable[1] != 0;
    }

    public static void clearSignalAAndWait() {
        if (guardValue != guardValue) {
        }
        synchronized (lock) {
            // The flag is set inside the synchronized block before waiting, so a notifySignalA
            // that takes the monitor once wait releases it already sees the new value.
            signalA = intTable[0] != 0;
            try {
                // wait releases lock and returns on a notify, on the 2000 ms timeout, or on an
                // interrupt, which is swallowed here.
                lock.wait(2000L);
            } catch (InterruptedException interruptedException) {
                // empty catch block
            }
        }
    }

    public static void notifySignalA() {
        if (guardValue != guardValue) {
        }
        synchronized (lock) {
            // A waiter that timed out does not reset the flag, so a later call still notifies
            // (with no one waiting) and resets it.
            if (signalA) {
                lock.notifyAll();
                signalA = intTable[1] != 0;
            }
        }
    }

    public static boolean awaitSignalB() {
        if (guardValue != guardValue) {
        }
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            signalB = intTable[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException interruptedException) {
                // empty catch block
            }
        }
        // Elapsed time picks the result. A wake after 1500 ms gives 1500 < 2000 and the
        // intTable[0] result, while a full timeout of about 2000 ms gives the intTable[1] result.
        // An interrupt, or a notify meant for another signal on the shared lock, also counts as an
        // early wake.
        if (System.currentTimeMillis() - startTime < 2000L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    public static void notifySignalB() {
        if (guardValue != guardValue) {
        }
        synchronized (lock) {
            if (signalB) {
                lock.notifyAll();
                signalB = intTable[1] != 0;
            }
        }
    }

    public static boolean awaitSignalC() {
        if (guardValue != guardValue) {
        }
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            signalC = intTable[0] != 0;
            try {
                // 7000 ms timeout; the result is chosen as in awaitSignalB.
                lock.wait(7000L);
            } catch (InterruptedException interruptedException) {
                // empty catch block
            }
        }
        if (System.currentTimeMillis() - startTime < 7000L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    public static void notifySignalC() {
        if (guardValue != guardValue) {
        }
        synchronized (lock) {
            if (signalC) {
                lock.notifyAll();
                signalC = intTable[1] != 0;
            }
        }
    }

    public static boolean awaitSignalD() {
        if (guardValue != guardValue) {
        }
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            signalD = intTable[0] != 0;
            try {
                // 5000 ms timeout on the shared lock; the result is chosen as in awaitSignalB.
                lock.wait(5000L);
            } catch (InterruptedException interruptedException) {
                // empty catch block
            }
        }
        if (System.currentTimeMillis() - startTime < 5000L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    public static void notifySignalD() {
        if (guardValue != guardValue) {
        }
        synchronized (lock) {
            if (signalD) {
                lock.notifyAll();
                signalD = intTable[1] != 0;
            }
        }
    }

    public static boolean awaitSignalE() {
        if (guardValue != guardValue) {
        }
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            signalE = intTable[0] != 0;
            try {
                // 10000 ms timeout, the longest here; notifyAllSignals wakes this wait but leaves
                // signalE as it is.
                lock.wait(10000L);
            } catch (InterruptedException interruptedException) {
                // empty catch block
            }
        }
        if (System.currentTimeMillis() - startTime < 10000L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    public static void notifySignalE() {
        if (guardValue != guardValue) {
        }
        synchronized (lock) {
            if (signalE) {
                lock.notifyAll();
                signalE = intTable[1] != 0;
            }
        }
    }

    public static void waitBriefly() {
        if (guardValue != guardValue) {
        }
        synchronized (lock) {
            try {
                // Sets no flag, so it ends early on any notifyAll on lock, including those from
                // the notify methods for A to E.
                lock.wait(2000L);
            } catch (InterruptedException interruptedException) {
                // empty catch block
            }
        }
    }

    public static boolean awaitSignalF() {
        if (guardValue != guardValue) {
        }
        long startTime = System.currentTimeMillis();
        // Waits on lockB, so only releaseLockB wakes this thread early; notifications on lock do
        // not reach it.
        synchronized (lockB) {
            signalF = intTable[0] != 0;
            try {
                lockB.wait(5000L);
            } catch (InterruptedException interruptedException) {
                // empty catch block
            }
        }
        if (System.currentTimeMillis() - startTime < 5000L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    public static void releaseLockB() {
        if (guardValue != guardValue) {
        }
        synchronized (lockB) {
            if (signalF) {
                lockB.notifyAll();
                signalF = intTable[1] != 0;
            }
        }
    }

    // decodes an obfuscated string; yields "" when the trailing two-byte checksum does not match
    private static String decodeString(byte[] b) {
        if (guardValue != guardValue) {
        }
        byte[] ob = new byte[b.length - 2];
        byte[] keys = new byte[] {};
        for (int i = 0; i < ob.length; i++) {
            ob[i] = (byte) ((((((b[i] & 0xff) ^ ((i * 13) & 0xff)) ^ (keys[(i * 7 + 3) & 15] & 0xff)) - (keys[i & 15] & 0xff)) & 0xff));
        }
        int cs = 0;
        // Rolling checksum cs = cs * 31 + byte, kept to 16 bits: decoded bytes 1 and 2 give 1,
        // then 31 + 2 = 33, which must match trailing bytes 0x00 0x21.
        for (int i = 0; i < ob.length; i++) cs = (cs * 31 + (ob[i] & 0xff)) & 0xffff;
        if (cs != (((b[b.length - 2] & 0xff) << 8) | (b[b.length - 1] & 0xff))) {
            return "";
        }
        try {
            return new String(ob, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Wakes every waiter on lock without checking flags, then resets flags A to D; signalE and
     * waiters on lockB are left untouched.
     */
    public static void notifyAllSignals() {
        if (guardValue != guardValue) {
        }
        synchronized (lock) {
            lock.notifyAll();
            signalA = intTable[1] != 0;
            signalB = intTable[1] != 0;
            signalC = intTable[1] != 0;
            signalD = intTable[1] != 0;
        }
    }
}
