/*
 * Provides static timed waits and matching wake-ups built on two monitors, lock and displayLock.
 * Each await method sets its own flag while holding the monitor and waits a fixed time of 2, 5, 7
 * or 10 seconds; the matching notify method wakes every thread on that monitor only when the flag
 * is set, then clears it, so a notify with no registered waiter does nothing. Await methods
 * measure elapsed wall time to report whether they woke before the timeout. Since all waits except
 * the display wait share lock, any notifyAll on it wakes every thread waiting there.
 */
package game7;

public final class SignalGate {
    private static Object lock;
    private static final Object displayLock;
    private static boolean pauseFlag;
    private static boolean shortFlag;
    private static boolean mediumFlag;
    private static boolean signalFlag;
    private static boolean longFlag;
    private static boolean displayFlag;
    private static String decodedText;
    /**
     * Int table unpacked from decodedText; numbers[1] != 0 is the cleared flag value and the
     * timeout result, numbers[0] != 0 the early-wake result.
     */
    private static int[] numbers;

    static {
        initStrings();
        initNumbers();
        // All flags start at the cleared value that notify methods write back, so a notify before
        // any wait has no effect.
        pauseFlag = numbers[1] != 0;
        shortFlag = numbers[1] != 0;
        mediumFlag = numbers[1] != 0;
        signalFlag = numbers[1] != 0;
        longFlag = numbers[1] != 0;
        lock = new Object();
        displayLock = new Object();
        displayFlag = numbers[1] != 0;
    }

    public static void notifyDisplayWaiters() {
        Object object = displayLock;
        synchronized (object) {
            // displayFlag is set only by awaitDisplaySignal, so this wakes only threads waiting on
            // displayLock.
            if (displayFlag) {
                displayLock.notifyAll();
                displayFlag = numbers[1] != 0;
            }
        }
    }

    public static boolean awaitSignal() {
        boolean n2 = numbers[0] != 0;
        long l = System.currentTimeMillis();
        Object object = lock;
        synchronized (object) {
            // Setting the flag inside the same synchronized block as the wait means a notifier
            // cannot see the flag and fire between the two steps.
            signalFlag = n2;
            try {
                lock.wait(5000);
            }
            catch (InterruptedException e) {
            }
        }
        // An early return counts as signalled, including after an interrupt or a wake-up caused by
        // another notify on lock; for example, a return after 1200 ms yields numbers[0] != 0.
        if (System.currentTimeMillis() - l < 5000) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    public static void notifyWaiters() {
        Object object = lock;
        synchronized (object) {
            // shortFlag is set by awaitShortSignal, so this call pairs with that 2-second wait.
            if (shortFlag) {
                lock.notifyAll();
                shortFlag = numbers[1] != 0;
            }
        }
    }

    public static boolean awaitShortSignal() {
        boolean n2 = numbers[0] != 0;
        long l = System.currentTimeMillis();
        Object object = lock;
        synchronized (object) {
            shortFlag = n2;
            try {
                lock.wait(2000);
            }
            catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - l < 2000) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    public static boolean awaitLongSignal() {
        boolean n2 = numbers[0] != 0;
        long l = System.currentTimeMillis();
        Object object = lock;
        synchronized (object) {
            longFlag = n2;
            try {
                lock.wait(10000);
            }
            catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - l < 10000) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    public static boolean awaitDisplaySignal() {
        boolean n2 = numbers[0] != 0;
        long l = System.currentTimeMillis();
        Object object = displayLock;
        synchronized (object) {
            displayFlag = n2;
            try {
                displayLock.wait(5000);
            }
            catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - l < 5000) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    // Unpacks four characters into each int.
    private static void initNumbers() {
        String packed = decodedText;
        // Characters left over after the last full group of four are ignored.
        int count = packed.length() / 4;
        numbers = new int[count];
        for (int index = 0; index < count; index++) {
            numbers[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8
                    | packed.charAt(index * 4 + 3);
        }
    }

    public static void pauseBriefly() {
        boolean n2 = numbers[0] != 0;
        Object object = lock;
        synchronized (object) {
            // pauseFlag pairs this 2-second wait with notifyPauseWaiters; no result is reported,
            // so callers cannot tell a wake-up from a timeout.
            pauseFlag = n2;
            try {
                lock.wait(2000);
            }
            catch (InterruptedException e) {
            }
        }
    }

    public static void notifyPauseWaiters() {
        Object object = lock;
        synchronized (object) {
            if (pauseFlag) {
                lock.notifyAll();
                pauseFlag = numbers[1] != 0;
            }
        }
    }

    /**
     * Wakes every thread on lock without checking flags and clears four flags; longFlag and
     * displayFlag are left unchanged, and threads waiting on displayLock are not woken.
     */
    public static void resetSignals() {
        Object object = lock;
        synchronized (object) {
            lock.notifyAll();
            pauseFlag = numbers[1] != 0;
            shortFlag = numbers[1] != 0;
            mediumFlag = numbers[1] != 0;
            signalFlag = numbers[1] != 0;
        }
    }

    /**
     * longFlag is set by awaitLongSignal, so this call pairs with the 10-second wait.
     */
    public static void notifyLongWaiters() {
        Object object = lock;
        synchronized (object) {
            if (longFlag) {
                lock.notifyAll();
                longFlag = numbers[1] != 0;
            }
        }
    }

    public static boolean awaitMediumSignal() {
        boolean n2 = numbers[0] != 0;
        long l = System.currentTimeMillis();
        Object object = lock;
        synchronized (object) {
            mediumFlag = n2;
            try {
                lock.wait(7000);
            }
            catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - l < 7000) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeBytes(byte[] data) {
        // The last two bytes hold a big-endian 16-bit checksum computed over the decoded bytes.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // Rolling hash kept to 16 bits; for decoded bytes 1 and 2 it yields 1, then 33.
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    public static void notifyMediumWaiters() {
        Object object = lock;
        synchronized (object) {
            if (mediumFlag) {
                lock.notifyAll();
                mediumFlag = numbers[1] != 0;
            }
        }
    }

    /**
     * Despite the name, this checks signalFlag, which only awaitSignal sets, so it pairs with the
     * 5-second wait.
     */
    public static void notifyShortWaiters() {
        Object object = lock;
        synchronized (object) {
            if (signalFlag) {
                lock.notifyAll();
                signalFlag = numbers[1] != 0;
            }
        }
    }

    private static void initStrings() {
        decodedText = decodeBytes(new byte[0]);
    }

    /**
     * No flag is set, so only resetSignals, a notify method whose own flag is set, or the 2-second
     * timeout ends this wait.
     */
    public static void pauseBrieflyAlt() {
        Object object = lock;
        synchronized (object) {
            try {
                lock.wait(2000);
            }
            catch (InterruptedException e) {
            }
        }
    }
}
