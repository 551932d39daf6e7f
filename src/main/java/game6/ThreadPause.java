/*
 * Every method here waits on or notifies one shared monitor, lock, for pausing and waking threads.
 * Some pause methods set a flag before waiting, and the matching notify method wakes every waiter
 * only while that flag holds its waiting value, then resets it. Because all waits share one
 * monitor, any such notifyAll also wakes threads in the pauses that set no flag. The timed
 * variants report whether the wait ended before its timeout by measuring elapsed wall-clock time.
 */
package game6;

public final class ThreadPause {
    private static int opaque = 0;
    private static int[] numbers;


    private static Object lock;

    public static boolean sharedFlag;

    /**
     * Public, so other code can see whether a brief wait was requested and not yet notified.
     */
    public static boolean flagBriefPending;

    private static boolean flagPending;

    private static boolean flagGated;

    private static boolean flagLongPending;
    private static String numberTable;

    public static void pauseShort() {
        synchronized (lock) {
            // The flag is set while the lock is held, before wait releases it, so a notifier that
            // later takes the lock sees the flag already set.
            flagPending = numbers[0] != 0;
            try {
                lock.wait(2000);
            }
            catch (InterruptedException e) {
            }
        }
    }

    public static boolean waitEndedEarly() {
        long startTime;

        startTime = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(2000);
            }
            catch (InterruptedException e) {
            }
        }
        // Elapsed time includes any delay in acquiring the lock. An interrupt is swallowed and
        // also counts as ending early, so a wake after 500 ms gives 500 < 2000 and the numbers[0]
        // branch.
        if (System.currentTimeMillis() - startTime < 2000) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    static {
        initStrings();
        initNumbers();
        sharedFlag = numbers[1] != 0;
        flagBriefPending = numbers[1] != 0;
        flagPending = numbers[1] != 0;
        flagGated = numbers[1] != 0;
        flagLongPending = numbers[1] != 0;
        // Class initialization creates the lock before any static method can run, because calling
        // one triggers this block first.
        lock = new Object();
    }

    public static void notifyIfGated() {
        synchronized (lock) {
            // The flag makes the notify happen only after pauseTwoSecondsGated set it, and the
            // notify then resets the flag so that a repeat call does nothing.
            if (flagGated) {
                lock.notifyAll();
                flagGated = numbers[1] != 0;
            }
        }
    }

    public static void waitMillis(long duration) {
        synchronized (lock) {
            try {
                // Object.wait(0) waits until notified with no timeout, and a negative duration
                // throws IllegalArgumentException.
                lock.wait(duration);
            }
            catch (InterruptedException e) {
            }
        }
    }

    public static boolean waitSevenSecondsEarly() {
        long startTime;

        startTime = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(7000);
            }
            catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - startTime < 7000) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    private static void initStrings() {
        numberTable = decodeString(new byte[] {});
    }

    /** Unpacks the number table, four chars per int. */
    private static void initNumbers() {
        String stream;
        int length;

        stream = numberTable;
        // Four chars make one int, so a 9-char table gives 2 ints and drops the ninth char.
        numbers = new int[length = stream.length() / 4];

        for (int i = 0; i < length; i++) {
            // The shifts of 24, 16, 8 and 0 place the four chars as the bytes of one int.
            numbers[i] = stream.charAt(i * 4) << 24 |
                         stream.charAt(i * 4 + 1) << 16 |
                         stream.charAt(i * 4 + 2) << 8 |
                         stream.charAt(i * 4 + 3);
        }
    }

    /** Notifies waiting threads if flagPending is set. */
    public static void notifyIfPending() {
        synchronized (lock) {
            if (flagPending) {
                lock.notifyAll();
                flagPending = numbers[1] != 0;
            }
        }
    }

    public static boolean waitBriefly() {
        long startTime;

        startTime = System.currentTimeMillis();
        synchronized (lock) {
            // Paired with notifyIfBriefPending. The 350 ms bound below is the same value used to
            // judge whether the wake came early.
            flagBriefPending = numbers[0] != 0;
            try {
                lock.wait(350);
            }
            catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - startTime < 350) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    public static void notifyIfBriefPending() {
        synchronized (lock) {
            if (flagBriefPending) {
                lock.notifyAll();
                flagBriefPending = numbers[1] != 0;
            }
        }
    }

    /** Waits on the lock for up to two seconds. */
    public static void pauseTwoSeconds() {
        synchronized (lock) {
            try {
                lock.wait(2000);
            }
            catch (InterruptedException e) {
            }
        }
    }

    /**
     * Paired with notifyIfLongPending through flagLongPending.
     */
    public static void pauseThreeSeconds() {
        synchronized (lock) {
            flagLongPending = numbers[0] != 0;
            try {
                lock.wait(3000);
            }
            catch (InterruptedException e) {
            }
        }
    }

    public static void pauseTwoSecondsGated() {
        synchronized (lock) {
            flagGated = numbers[0] != 0;
            try {
                lock.wait(2000);
            }
            catch (InterruptedException e) {
            }
        }
    }

    /** Decodes an obfuscated string; the last two input bytes hold a checksum of the result. */
    private static String decodeString(byte[] input) {
        byte[] key;
        byte[] encrypted;
        int computedChecksum;
        int computedSum;

        key = new byte[] {};
        // computedChecksum holds the payload length, two bytes short of the input.
        encrypted = new byte[(computedChecksum = input.length - 2)];

        for (int i = 0; i < computedChecksum; i++) {
            // Two key positions, (i * 7 + 3) & 0xF and i & 0xF, are applied to each byte along
            // with the low byte of i * 13.
            encrypted[i] = (byte) (((input[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        computedSum = 0;
        for (int i = 0; i < computedChecksum; i++) {
            // A 16-bit rolling hash with multiplier 31; for example, the single byte 5 gives 5.
            computedSum = (computedSum * 31 + (encrypted[i] & 0xFF)) & 0xFFFF;
        }

        // The big-endian value in the last two bytes must equal the hash, or an empty string is
        // returned.
        if (computedSum != (((input[computedChecksum] & 0xFF) << 8) | (input[computedChecksum + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(encrypted, 0, computedChecksum, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Wakes a thread in pauseThreeSeconds early, along with any other waiter on the lock.
     */
    public static void notifyIfLongPending() {
        synchronized (lock) {
            if (flagLongPending) {
                lock.notifyAll();
                flagLongPending = numbers[1] != 0;
            }
        }
    }
}
