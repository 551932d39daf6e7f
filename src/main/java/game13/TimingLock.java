/*
 * Lets threads coordinate through one shared monitor, lock. Each wait method waits on lock for a
 * fixed or given time. Four of them first set a flag (flagged, busy, pending or signaled), and the
 * matching notify method wakes every waiter only while that flag is set, then resets it from
 * numbers[1]. The timed variants compare the elapsed time with their timeout to tell an early
 * wake-up from a timeout. Because notifyAll wakes every thread on lock, any notify method also
 * ends the waits of methods that set no flag.
 */
package game13;

public final class TimingLock {
    public static boolean ready;
    public static boolean busy;
    private static boolean flagged;
    private static boolean signaled;
    private static boolean pending;
    private static Object lock;
    private static int guard;
    private static String numbersEncoded;
    private static int[] numbers;

    /**
     * Setting flagged inside the same synchronized block as wait means notifyIfFlagged cannot see
     * the flag until wait releases the monitor, so its notify cannot be missed; the wait ends
     * after 2000 ms anyway.
     */
    public static void waitForSignal() {
        Object monitor = lock;
        synchronized (monitor) {
            TimingLock.flagged = numbers[0] != 0;
            try {
                TimingLock.lock.wait(0x7D0L);
            }
            catch (InterruptedException exception) {
            }
        }
    }

    // Returns the first table flag when woken before the timeout
    public static boolean waitForSignalTimed() {
        long start = System.currentTimeMillis();
        Object monitor = lock;
        synchronized (monitor) {
            try {
                TimingLock.lock.wait(0x7D0L);
            }
            catch (InterruptedException exception) {
            }
        }
        // For example, a wake-up after 500 ms gives 500 < 2000 and returns the numbers[0] result,
        // while a full 2000 ms wait returns the numbers[1] result.
        if (System.currentTimeMillis() - start < 0x7D0L) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    private static void initStrings() {
        numbersEncoded = TimingLock.decodeText(new byte[]{});
    }

    /**
     * Pairs with waitAndClear, which sets signaled; when the flag is not set, this does nothing.
     */
    public static void notifyIfSignaled() {
        Object monitor = lock;
        synchronized (monitor) {
            if (signaled) {
                lock.notifyAll();
                signaled = numbers[1] != 0;
            }
        }
    }

    /**
     * Object.wait treats 0 as no timeout, so waitMillis(0) returns only on a notify or an
     * interrupt; a negative value throws IllegalArgumentException, which is not caught here.
     */
    public static void waitMillis(long millis) {
        Object monitor = lock;
        synchronized (monitor) {
            try {
                TimingLock.lock.wait(millis);
            }
            catch (InterruptedException exception) {
            }
        }
    }

    public static boolean waitLong() {
        long start = System.currentTimeMillis();
        Object monitor = lock;
        synchronized (monitor) {
            try {
                TimingLock.lock.wait(7000L);
            }
            catch (InterruptedException exception) {
            }
        }
        // The same early-or-timeout test as waitForSignalTimed, with a 7000 ms limit.
        if (System.currentTimeMillis() - start < 7000L) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    // Unpacks four chars of the decoded string into each int
    private static void initNumbers() {
        String encoded = numbersEncoded;
        int count = encoded.length() / 4;
        numbers = new int[count];
        int i = 0;
        while (i < count) {
            // The first of each group of four chars becomes the high byte: chars 0, 0, 0, 5 give
            // 5.
            TimingLock.numbers[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
            ++i;
        }
    }

    /**
     * Pairs with waitForSignal; resetting the flag after notifyAll makes a second call do nothing
     * until the next wait sets it again.
     */
    public static void notifyIfFlagged() {
        Object monitor = lock;
        synchronized (monitor) {
            if (flagged) {
                lock.notifyAll();
                flagged = numbers[1] != 0;
            }
        }
    }

    /**
     * Sets busy under the monitor before waiting up to 350 ms; the result is from numbers[0] if
     * woken sooner (e.g. at 100 ms) and from numbers[1] otherwise.
     */
    public static boolean waitBrief() {
        long start = System.currentTimeMillis();
        Object monitor = lock;
        synchronized (monitor) {
            TimingLock.busy = numbers[0] != 0;
            try {
                TimingLock.lock.wait(0x15EL);
            }
            catch (InterruptedException exception) {
            }
        }
        if (System.currentTimeMillis() - start < 0x15EL) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    /**
     * Pairs with waitBrief.
     */
    public static void notifyIfBusy() {
        Object monitor = lock;
        synchronized (monitor) {
            if (busy) {
                lock.notifyAll();
                busy = numbers[1] != 0;
            }
        }
    }

    public static void waitTwoSeconds() {
        Object monitor = lock;
        synchronized (monitor) {
            try {
                TimingLock.lock.wait(0x7D0L);
            }
            catch (InterruptedException exception) {
            }
        }
    }

    /**
     * Sets pending so that notifyIfPending can cut this 3000 ms wait short.
     */
    public static void waitThreeSeconds() {
        Object monitor = lock;
        synchronized (monitor) {
            pending = numbers[0] != 0;
            try {
                TimingLock.lock.wait(3000L);
            }
            catch (InterruptedException exception) {
            }
        }
    }

    /**
     * Despite the name, this sets signaled (it does not clear it), which arms notifyIfSignaled for
     * this 2000 ms wait.
     */
    public static void waitAndClear() {
        Object monitor = lock;
        synchronized (monitor) {
            signaled = numbers[0] != 0;
            try {
                TimingLock.lock.wait(0x7D0L);
            }
            catch (InterruptedException exception) {
            }
        }
    }

    // Decodes an encoded literal; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeText(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < length) {
            int mixed = data[i] & 255 ^ i * 13 & 255;
            int keyed = mixed ^ key[i * 7 + 3 & 0xF] & 255;
            decoded[i] = (byte)(keyed - (key[i & 0xF] & 255) & 255);
            ++i;
        }
        int checksum = 0;
        int j = 0;
        while (j < length) {
            checksum = (checksum * 31 + (decoded[j] & 255) & 65535);
            ++j;
        }
        int stored = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    /**
     * Pairs with waitThreeSeconds.
     */
    public static void notifyIfPending() {
        Object monitor = lock;
        synchronized (monitor) {
            if (pending) {
                lock.notifyAll();
                pending = numbers[1] != 0;
            }
        }
    }

    static {
        TimingLock.initStrings();
        TimingLock.initNumbers();
        // numbers must be unpacked before any flag is set from it; every flag starts at the
        // numbers[1] value.
        ready = numbers[1] != 0;
        busy = numbers[1] != 0;
        flagged = numbers[1] != 0;
        signaled = numbers[1] != 0;
        pending = numbers[1] != 0;
        // lock is created last, but static initialization completes before any method here can
        // run, so callers always find it set.
        lock = new Object();
    }
}
