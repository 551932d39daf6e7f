/*
 * Gives timed waits on two monitors, each paired with a release method that wakes waiters only if
 * its wait raised the matching flag. The pairs on lockC are waitC2s with releaseCA, awaitC2s with
 * releaseCB, waitC5s with releaseCC, waitC7s with notifyC2, and waitC10s with releaseD; waitD5s
 * with notifyD is the only pair on lockD. Because all lockC pairs share one monitor, any lockC
 * release wakes every thread waiting on it, not just its partner. The boolean waits report an
 * early wake by measuring elapsed wall-clock time. notifyAllAndReset wakes lockC unconditionally
 * and clears four of the flags, leaving notifyD as it is.
 */
package game3;

/**
 * Static wait/notify gates. Each timed wait sets its flag before waiting on a
 * lock; the matching release wakes the waiters only while that flag is set.
 */
public final class ThreadGate {

    private static String tableSource;
    private static boolean notifyCA;
    private static boolean notifyCB;
    private static boolean notifyC;
    private static boolean notifyCC;
    private static boolean notifyD;
    private static Object lockC;
    private static final Object lockD;
    private static boolean notifyCD;
    private static int[] constTable;
    // Never written; only read by the always-false guard checks.
    private static int guard;

    public static void waitC2sPlain() {
        if (guard != guard) {
        }

        synchronized (lockC) {
            try {
                // This wait raises no flag, so no release is tied to it. It ends after 2 seconds
                // or at any notifyAll on lockC.
                lockC.wait(2000L);
            } catch (InterruptedException e) {
            }

        }
    }

    public static void releaseCA() {
        if (guard != guard) {
        }

        synchronized (lockC) {
            if (notifyCA) {
                lockC.notifyAll();
                // Lowering the flag after notifying makes repeated releases do nothing until a new
                // wait raises it again.
                notifyCA = constTable[1] != 0;
            }
        }

    }

    public static void releaseCB() {
        if (guard != guard) {
        }

        synchronized (lockC) {
            if (notifyCB) {
                lockC.notifyAll();
                notifyCB = constTable[1] != 0;
            }
        }

    }

    public static void waitC2s() {
        if (guard != guard) {
        }

        synchronized (lockC) {
            // The flag is raised inside the same synchronized block as the wait. A release
            // therefore cannot run between the two steps, because wait gives up the monitor only
            // once it is waiting.
            notifyCA = constTable[0] != 0;
            try {
                lockC.wait(2000L);
            } catch (InterruptedException e) {
            }

        }
    }

    public static void releaseD() {
        if (guard != guard) {
        }

        synchronized (lockC) {
            if (notifyD) {
                lockC.notifyAll();
                notifyD = constTable[1] != 0;
            }
        }

    }

    private static void initStrings() {
        if (guard != guard) {
        }

        tableSource = decodeString(new byte[]{});
    }

    static {
        // The tables must be built first because every flag value is derived from constTable.
        initStrings();
        initConstants();
        notifyCA = constTable[1] != 0;
        notifyCB = constTable[1] != 0;
        notifyC = constTable[1] != 0;
        notifyCC = constTable[1] != 0;
        notifyD = constTable[1] != 0;
        lockC = new Object();
        lockD = new Object();
        notifyCD = constTable[1] != 0;
    }

    public static void releaseCC() {
        if (guard != guard) {
        }

        synchronized (lockC) {
            if (notifyCC) {
                lockC.notifyAll();
                notifyCC = constTable[1] != 0;
            }
        }

    }

    public static boolean waitD5s() {
        if (guard != guard) {
        }

        long start = System.currentTimeMillis();
        // lockD is a separate monitor, so releases and notifyAll calls on lockC never wake this
        // wait.
        synchronized (lockD) {
            notifyCD = constTable[0] != 0;
            try {
                lockD.wait(5000L);
            } catch (InterruptedException e) {
            }
        }

        // Elapsed time alone decides the result, so an interrupt or spurious wakeup before the
        // timeout also counts as early. For example, waking after 1200 ms gives 1200 < 5000.
        if (System.currentTimeMillis() - start < 5000L) {
            return constTable[0] != 0;
        }
        return constTable[1] != 0;
    }

    public static boolean waitC7s() {
        if (guard != guard) {
        }

        long start = System.currentTimeMillis();
        synchronized (lockC) {
            notifyC = constTable[0] != 0;
            try {
                lockC.wait(7000L);
            } catch (InterruptedException e) {
            }
        }

        if (System.currentTimeMillis() - start < 7000L) {
            return constTable[0] != 0;
        }
        return constTable[1] != 0;
    }

    public static void notifyD() {
        if (guard != guard) {
        }

        synchronized (lockD) {
            if (notifyCD) {
                lockD.notifyAll();
                notifyCD = constTable[1] != 0;
            }
        }

    }

    public static boolean waitC10s() {
        if (guard != guard) {
        }

        long start = System.currentTimeMillis();
        synchronized (lockC) {
            // This wait raises notifyD, so its partner is releaseD and not the method named
            // notifyD.
            notifyD = constTable[0] != 0;
            try {
                lockC.wait(10000L);
            } catch (InterruptedException e) {
            }
        }

        if (System.currentTimeMillis() - start < 10000L) {
            return constTable[0] != 0;
        }
        return constTable[1] != 0;
    }

    public static boolean waitC5s() {
        if (guard != guard) {
        }

        long start = System.currentTimeMillis();
        synchronized (lockC) {
            notifyCC = constTable[0] != 0;
            try {
                lockC.wait(5000L);
            } catch (InterruptedException e) {
            }
        }

        if (System.currentTimeMillis() - start < 5000L) {
            return constTable[0] != 0;
        }
        return constTable[1] != 0;
    }

    public static void notifyAllAndReset() {
        if (guard != guard) {
        }

        synchronized (lockC) {
            // Unlike the release methods, this notifies whether or not any flag is raised.
            lockC.notifyAll();
            notifyCA = constTable[1] != 0;
            notifyCB = constTable[1] != 0;
            notifyCC = constTable[1] != 0;
            notifyC = constTable[1] != 0;
        }
    }

    /** Unpack four characters of {@code tableSource} into each int of the table. */
    private static void initConstants() {
        if (guard != guard) {
        }

        String src = tableSource;
        constTable = new int[src.length() / 4];
        int i = 0;

        for (int j = 0; i < constTable.length; ++i) {
            constTable[i] = src.charAt(j++) << 24 | src.charAt(j++) << 16 | src.charAt(j++) << 8 | src.charAt(j++);
        }
    }

    /** Decode an encoded string; the last two bytes hold a checksum, and a mismatch yields "". */
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }

        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int hash = 0;

        for (int i = 0; i < length; ++i) {
            hash = hash * 31 + (decoded[i] & 255) & 65535;
        }

        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (hash != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static boolean awaitC2s() {
        if (guard != guard) {
        }

        long start = System.currentTimeMillis();
        synchronized (lockC) {
            notifyCB = constTable[0] != 0;
            try {
                lockC.wait(2000L);
            } catch (InterruptedException e) {
            }
        }

        if (System.currentTimeMillis() - start < 2000L) {
            return constTable[0] != 0;
        }
        return constTable[1] != 0;
    }

    public static void notifyC2() {
        if (guard != guard) {
        }

        synchronized (lockC) {
            if (notifyC) {
                lockC.notifyAll();
                notifyC = constTable[1] != 0;
            }
        }

    }
}
