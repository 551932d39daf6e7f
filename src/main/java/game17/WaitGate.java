/*
 * Static timed waits and wake-ups on one shared monitor. Each wait method blocks on lock with a
 * fixed timeout, and some first arm a signal flag. Each release method calls notifyAll only while
 * its flag is armed and then disarms it. The timed variants report whether the wait ended before
 * its timeout. All flags start at the same table-derived value.
 */
package game17;

public final class WaitGate {

    public static boolean enabled;
    public static boolean signalC;

    private static boolean signalA;
    private static boolean signalB;
    private static boolean signalD;
    /**
     * Single monitor for every method, so notifyAll from any release wakes all current waiters,
     * including those waiting under a different signal.
     */
    private static Object lock;

    private static int[] constants;

    private static String encodedTable;

    static {
        initStrings();
        initTable();
        // All five flags start from the same entry, which is the value the release methods set to
        // disarm.
        enabled = constants[1] != 0;
        signalC = constants[1] != 0;
        signalA = constants[1] != 0;
        signalB = constants[1] != 0;
        signalD = constants[1] != 0;
        lock = new Object();
    }

    public static void waitAndArmA() {
        synchronized (lock) {
            // Arming and waiting happen under the same lock, and wait releases it, so a release
            // can only take the lock once this thread is waiting; a release made before arming
            // does nothing.
            signalA = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseSignalA() {
        synchronized (lock) {
            // The flag check means a second release, or one without a matching arm, neither
            // notifies nor changes state.
            if (signalA) {
                lock.notifyAll();
                signalA = constants[1] != 0;
            }
        }
    }

    public static void waitMillis(long timeout) {
        synchronized (lock) {
            try {
                lock.wait(timeout);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Elapsed time below the timeout, from a notify, an interrupt (which is swallowed) or a
     * spurious wake-up, selects constants[0]; a full timeout selects constants[1].
     */
    public static boolean waitReturnedEarly() {
        long start;
        start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - start < 2000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void waitTwoSeconds() {
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void waitTwoSecondsArmB() {
        synchronized (lock) {
            signalB = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseSignalB() {
        synchronized (lock) {
            if (signalB) {
                lock.notifyAll();
                signalB = constants[1] != 0;
            }
        }
    }

    public static boolean waitReturnedEarlyLong() {
        long start;
        start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - start < 7000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void waitThreeSecondsArmD() {
        synchronized (lock) {
            signalD = constants[0] != 0;
            try {
                lock.wait(3000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseSignalD() {
        synchronized (lock) {
            if (signalD) {
                lock.notifyAll();
                signalD = constants[1] != 0;
            }
        }
    }

    /**
     * Same as waitReturnedEarly but arms signalC first and uses a 350 ms timeout; signalC is
     * public, so other code can also read or reset it.
     */
    public static boolean waitShortArmC() {
        long start;
        start = System.currentTimeMillis();
        synchronized (lock) {
            signalC = constants[0] != 0;
            try {
                lock.wait(350L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - start < 350L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void releaseSignalC() {
        synchronized (lock) {
            if (signalC) {
                lock.notifyAll();
                signalC = constants[1] != 0;
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        int byteCount;
        byteCount = data.length - 2;
        byte[] key;
        byte[] raw;
        int checksum;
        int idx;
        key = new byte[]{};
        raw = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            raw[i] = (byte) ((data[i] & 0xFF ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        checksum = 0;
        for (int i = 0; i < byteCount; i++) {
            checksum = checksum * 31 + (raw[i] & 0xFF) & 0xFFFF;
        }
        idx = (data[byteCount] & 0xFF) << 8 | (data[byteCount + 1] & 0xFF);
        if (checksum != idx) {
            return "";
        }
        try {
            return new String(raw, 0, byteCount, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        encodedTable = decodeString(new byte[]{});
    }

    // Packs every four chars of the decoded table into one int.
    private static void initTable() {
        String s;
        int n;
        s = encodedTable;
        n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (int) s.charAt(i * 4) << 24
                        | (int) s.charAt(i * 4 + 1) << 16
                        | (int) s.charAt(i * 4 + 2) << 8
                        | (int) s.charAt(i * 4 + 3);
        }
    }
}
