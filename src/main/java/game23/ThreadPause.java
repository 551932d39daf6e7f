/*
 * Coordinates threads through a single shared lock using timed waits. Most waiting methods first
 * set a pending flag and then wait; a matching notifier calls notifyAll only if its flag is set,
 * then resets it. The pairs are pauseBriefly with wakeWaiters, waitAndFlag with notifyIfPending,
 * waitThreeSeconds with notifyIfSignaled, and waitShort with wakeIfPaused. The boolean-returning
 * waits report whether the full timeout elapsed. Because every method uses notifyAll on the same
 * lock, one notifier wakes all current waiters, not just its partner.
 */
package game23;

public final class ThreadPause {
    public static boolean active;
    public static boolean paused;
    private static boolean wakePending;
    private static boolean notifyPending;
    private static boolean signalPending;
    private static Object lock;
    private static String numberKey;
    private static int[] numbers;
    private static int opaque;

    static {
        ThreadPause.initKey();
        ThreadPause.initNumbers();
        // initKey must run before initNumbers, and both must run before these flags, which read
        // numbers[1].
        active = numbers[1] != 0;
        paused = numbers[1] != 0;
        wakePending = numbers[1] != 0;
        notifyPending = numbers[1] != 0;
        signalPending = numbers[1] != 0;
        lock = new Object();
    }

    /**
     * The flag is set while the lock is held, and wait releases the lock atomically, so
     * wakeWaiters cannot slip in between and lose its notify. An interrupt simply ends the wait
     * early.
     */
    public static void pauseBriefly() {
        synchronized (lock) {
            wakePending = numbers[0] != 0;
            try {
                lock.wait(2000L);
            }
            catch (InterruptedException interruptedException) {
            }
        }
    }

    /**
     * Measures the wall-clock time across the wait. A full 2000 ms yields the numbers[1] value,
     * while a notify, for example at 500 ms, gives 500 < 2000 and so the numbers[0] value.
     */
    public static boolean waitAndCheck() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(2000L);
            }
            catch (InterruptedException interruptedException) {
            }
        }
        return System.currentTimeMillis() - start >= 2000L ? numbers[1] != 0 : numbers[0] != 0;
    }

    /**
     * Notifies only when waitAndFlag has marked a waiter; otherwise the call does nothing, so
     * repeated calls without a waiter are harmless.
     */
    public static void notifyIfPending() {
        synchronized (lock) {
            if (notifyPending) {
                lock.notifyAll();
                notifyPending = numbers[1] != 0;
            }
        }
    }

    /**
     * Object.wait(0) waits until notified with no timeout, and a negative millis throws
     * IllegalArgumentException, which is not caught here.
     */
    public static void sleepFor(long millis) {
        synchronized (lock) {
            try {
                lock.wait(millis);
            }
            catch (InterruptedException interruptedException) {
            }
        }
    }

    /**
     * Same elapsed-time test as waitAndCheck, with a 7000 ms limit.
     */
    public static boolean waitLong() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(7000L);
            }
            catch (InterruptedException interruptedException) {
            }
        }
        return System.currentTimeMillis() - start >= 7000L ? numbers[1] != 0 : numbers[0] != 0;
    }

    public static void wakeWaiters() {
        synchronized (lock) {
            if (wakePending) {
                lock.notifyAll();
                wakePending = numbers[1] != 0;
            }
        }
    }

    /**
     * Sets paused before waiting so wakeIfPaused can cut this 350 ms wait short; the return value
     * follows the same elapsed-time rule.
     */
    public static boolean waitShort() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            paused = numbers[0] != 0;
            try {
                lock.wait(350L);
            }
            catch (InterruptedException interruptedException) {
            }
        }
        return System.currentTimeMillis() - start >= 350L ? numbers[1] != 0 : numbers[0] != 0;
    }

    public static void wakeIfPaused() {
        synchronized (lock) {
            if (paused) {
                lock.notifyAll();
                paused = numbers[1] != 0;
            }
        }
    }

    public static void waitBrief() {
        synchronized (lock) {
            try {
                lock.wait(2000L);
            }
            catch (InterruptedException interruptedException) {
            }
        }
    }

    public static void waitThreeSeconds() {
        synchronized (lock) {
            signalPending = numbers[0] != 0;
            try {
                lock.wait(3000L);
            }
            catch (InterruptedException interruptedException) {
            }
        }
    }

    /**
     * Marks notifyPending so that notifyIfPending ends this wait early.
     */
    public static void waitAndFlag() {
        synchronized (lock) {
            notifyPending = numbers[0] != 0;
            try {
                lock.wait(2000L);
            }
            catch (InterruptedException interruptedException) {
            }
        }
    }

    public static void notifyIfSignaled() {
        synchronized (lock) {
            if (signalPending) {
                lock.notifyAll();
                signalPending = numbers[1] != 0;
            }
        }
    }

    private static void initKey() {
        numberKey = ThreadPause.decodeString(new byte[]{});
    }

    // Each int is packed as four consecutive chars of the decoded string.
    private static void initNumbers() {
        // Unpacks four chars per int, shifted 24/16/8/0 and ORed; trailing chars beyond a multiple
        // of four are ignored.
        String string = numberKey;
        int n = string.length() / 4;
        numbers = new int[n];
        for (int i = 0; i < n; ++i) {
            ThreadPause.numbers[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8 | string.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] byArray) {
        // Undoes the per-byte XOR and subtraction on the payload, then compares a 16-bit ×31 hash
        // with the big-endian checksum in the last two bytes.
        int n = byArray.length - 2;
        byte[] byArray2 = new byte[n];
        byte[] byArray3 = new byte[]{};
        for (int i = 0; i < n; ++i) {
            byArray2[i] = (byte)((((byArray[i] & 0xFF) ^ (i * 13 & 0xFF) ^ byArray3[i * 7 + 3 & 0xF] & 0xFF) - (byArray3[i & 0xF] & 0xFF)));
        }
        int n2 = 0;
        for (int i = 0; i < n; ++i) {
            n2 = n2 * 31 + (byArray2[i] & 0xFF) & 0xFFFF;
        }
        int n3 = (byArray[n] & 0xFF) << 8 | byArray[n + 1] & 0xFF;
        if (n2 != n3) {
            return "";
        }
        try {
            return new String(byArray2, 0, n, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }
}
