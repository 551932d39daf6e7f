/*
 * Lets threads wait on a shared monitor for a fixed time, and lets other threads wake them early.
 * Each waitN sets its own flag and then waits with a timeout. The matching notifyN calls notifyAll
 * only while that flag is set, then clears the flag. The timed waits all use the same lock, so any
 * notify on it wakes every thread waiting on it. waitOnAuxLock and notifyAuxLockWaiter use a
 * separate monitor. The timed waits return true or false depending on whether the elapsed time was
 * under the timeout.
 */
package game4;

public final class ThreadGate {
    /**
     * Each flag is written only while holding its monitor. A flag is set when a thread starts
     * waiting and cleared by the matching notify or by resetAll.
     */
    private static boolean waitingPlain;
    private static boolean waiting2s;
    private static boolean waiting7s;
    private static boolean waiting5s;
    private static boolean waitingOnAuxLock;
    private static boolean waiting10s;

    private static Object lock;
    /**
     * This is a separate monitor, so notifications on lock, including resetAll, never wake a
     * thread waiting in waitOnAuxLock.
     */
    private static final Object auxLock = new Object();
    private static int opaqueGuard;
    private static int[] intPool;
    private static String blob0;

    static {
        // initConstants reads blob0, so initStrings must run first. The flags can only be set
        // after intPool exists.
        initStrings();
        initConstants();
        waitingPlain = intPool[1] != 0;
        waiting2s = intPool[1] != 0;
        waiting7s = intPool[1] != 0;
        waiting5s = intPool[1] != 0;
        waiting10s = intPool[1] != 0;
        lock = new Object();
        waitingOnAuxLock = intPool[1] != 0;
    }

    /**
     * Wakes a thread waiting in {@link #waitOnAuxLock()}.
     */
    public static void notifyAuxLockWaiter() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        synchronized (auxLock) {
            // If no thread has started waiting, the flag is not set and nothing is notified. A
            // signal sent before the wait begins is lost, and the waiter runs until its timeout.
            if (waitingOnAuxLock) {
                auxLock.notifyAll();
                waitingOnAuxLock = intPool[1] != 0;
            }
        }
    }

    /**
     * Wait up to 5s on the auxiliary lock; the result tells whether it woke before the timeout.
     */
    public static boolean waitOnAuxLock() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        long start = System.currentTimeMillis();
        synchronized (auxLock) {
            // The flag is set inside the synchronized block, so a notifier holding the same
            // monitor sees it before this thread starts waiting.
            waitingOnAuxLock = intPool[0] != 0;
            try {
                // An interrupt is caught and ignored. The method returns normally, and the result
                // depends only on the elapsed time.
                auxLock.wait(5000L);
            } catch (InterruptedException e) {
                // ignore
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        // Early return is judged by the clock, so any early wake, including an interrupt, counts
        // as woken. For example, 1200 ms elapsed gives the intPool[0] result, while 5000 ms or
        // more gives the intPool[1] result.
        return elapsed < 5000L ? (intPool[0] != 0) : (intPool[1] != 0);
    }

    /**
     * Wakes a thread waiting in {@link #waitPlain()}.
     */
    public static void notifyPlainWaiter() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        synchronized (lock) {
            // Uses notifyAll on the shared lock, so waiters in wait2s, wait5s, wait7s, wait10s and
            // waitOnLock also wake, even though only waitingPlain is cleared.
            if (waitingPlain) {
                lock.notifyAll();
                waitingPlain = intPool[1] != 0;
            }
        }
    }

    /**
     * Wait up to 2s on the main lock.
     */
    public static void waitPlain() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        synchronized (lock) {
            // This wait has no result, so the caller cannot tell a notify apart from the 2-second
            // timeout.
            waitingPlain = intPool[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) { }
        }
    }

    /**
     * Notify and wait on the main lock (2s).
     */
    public static void notify2sWaiter() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        synchronized (lock) {
            if (waiting2s) {
                lock.notifyAll();
                waiting2s = intPool[1] != 0;
            }
        }
    }
    /**
     * Waits up to 2 seconds. It returns the intPool[0] result if woken before 2000 ms have passed,
     * and the intPool[1] result otherwise.
     */
    public static boolean wait2s() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        long start = System.currentTimeMillis();
        synchronized (lock) {
            waiting2s = intPool[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) { }
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed < 2000L ? (intPool[0] != 0) : (intPool[1] != 0);
    }

    /**
     * Notify and wait on the main lock (7s).
     */
    public static void notify7sWaiter() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        synchronized (lock) {
            if (waiting7s) {
                lock.notifyAll();
                waiting7s = intPool[1] != 0;
            }
        }
    }
    /**
     * The same pattern as wait2s, with a 7-second limit and the waiting7s flag.
     */
    public static boolean wait7s() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        long start = System.currentTimeMillis();
        synchronized (lock) {
            waiting7s = intPool[0] != 0;
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) { }
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed < 7000L ? (intPool[0] != 0) : (intPool[1] != 0);
    }

    /**
     * Notify and wait on the main lock (5s).
     */
    public static void notify5sWaiter() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        synchronized (lock) {
            if (waiting5s) {
                lock.notifyAll();
                waiting5s = intPool[1] != 0;
            }
        }
    }
    /**
     * The same pattern as wait2s, with a 5-second limit and the waiting5s flag. This is separate
     * from waitOnAuxLock, which waits on the other monitor.
     */
    public static boolean wait5s() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        long start = System.currentTimeMillis();
        synchronized (lock) {
            waiting5s = intPool[0] != 0;
            try {
                lock.wait(5000L);
            } catch (InterruptedException e) { }
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed < 5000L ? (intPool[0] != 0) : (intPool[1] != 0);
    }

    /**
     * Notify and wait on the main lock (10s).
     */
    public static void notify10sWaiter() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        synchronized (lock) {
            if (waiting10s) {
                lock.notifyAll();
                waiting10s = intPool[1] != 0;
            }
        }
    }
    /**
     * The same pattern as wait2s, with a 10-second limit. resetAll does not clear waiting10s, so a
     * later notify10sWaiter can still act.
     */
    public static boolean wait10s() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        long start = System.currentTimeMillis();
        synchronized (lock) {
            waiting10s = intPool[0] != 0;
            try {
                lock.wait(10000L);
            } catch (InterruptedException e) { }
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed < 10000L ? (intPool[0] != 0) : (intPool[1] != 0);
    }

    /**
     * Wait on the main lock (2s) for anyone to signal.
     */
    public static void waitOnLock() {
        // Sets no flag, so it wakes early only when some other method calls notifyAll on lock,
        // such as resetAll or a notify whose flag was set.
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) { }
        }
    }

    /**
     * Wake all waiters on the main lock and reset the 2s, 7s, 5s and plain wait flags.
     */
    public static void resetAll() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        // notifyAll is called without checking any flag, so every thread waiting on lock wakes,
        // whether or not it set a flag.
        synchronized (lock) {
            lock.notifyAll();
            waitingPlain = intPool[1] != 0;
            waiting2s = intPool[1] != 0;
            waiting7s = intPool[1] != 0;
            waiting5s = intPool[1] != 0;
        }
    }

    private static void initStrings() {
        blob0 = decodeString(new byte[]{});
    }

    /**
     * Packs each group of four chars from blob0 into one int, first char highest. For example,
     * chars 0, 0, 0, 1 give 1. Chars left over after the last full group of four are ignored.
     */
    private static void initConstants() {
        String s = blob0;
        int count = s.length() / 4;
        intPool = new int[count];
        for (int i = 0; i < count; i++) {
            intPool[i] = (s.charAt(i * 4) << 24) |
                    (s.charAt(i * 4 + 1) << 16) |
                    (s.charAt(i * 4 + 2) << 8) |
                    s.charAt(i * 4 + 3);
        }
    }

    /**
     * Decodes an obfuscated string; returns "" if the checksum does not match.
     */
    static private String decodeString(byte[] input) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        int len = input.length - 2;  // exclude checksum
        byte[] out = new byte[len];
        byte[] key = {};
        // Each output byte is the input byte XORed with (i * 13) & 0xff and with one key byte.
        // Another key byte is then subtracted, and the result is kept to 8 bits.
        for (int i = 0; i < len; i++) {
            int b = input[i] & 0xff;
            int step1 = ((i * 13) & 0xff);
            int step2 = (key[(3 + i * 7) & 0xf] & 0xff);
            int step3 = (key[i & 0xf] & 0xff);
            out[i] = (byte) (((b ^ step1 ^ step2) - step3) & 0xff);
        }
        // checksum
        int chk = 0;
        // This is the same 16-bit running hash as in NoteListScreen: chk = chk * 31 + byte. For
        // bytes {1, 2} it gives 33.
        for (int i = 0; i < len; i++) {
            chk = chk * 31 + (out[i] & 0xff);
            chk = chk & 0xffff;
        }
        // The two trailer bytes form a big-endian 16-bit value, high byte first, and it must equal
        // the hash for the text to be returned.
        int expect = ((input[len] & 0xff) << 8) | (input[len + 1] & 0xff);
        if (chk != expect) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
