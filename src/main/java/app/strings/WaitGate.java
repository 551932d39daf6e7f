/*
 * Timed waits on one shared static monitor, with flag-guarded notifications. Four wait methods
 * each set their own flag before waiting. The matching notify method calls notifyAll only while
 * that flag is set and then clears it: armedFlag with waitBriefly, pendingFlag with
 * waitTwoSeconds, waitingFlag with waitTwoSecondsArmed, and gatedFlag with waitThreeSeconds.
 * Because notifyAll wakes every thread on the lock, any successful notify also ends the unflagged
 * waits. The boolean waits judge by elapsed time whether they ended before their timeout.
 */
package app.strings;

public final class WaitGate {
    private static Object lock;
    public static boolean enabledFlag;
    public static boolean armedFlag;
    private static boolean pendingFlag;
    private static boolean waitingFlag;
    private static boolean gatedFlag;
    private static int[] constantTable;
    private static String encodedConstants;

    /**
     * The flag is set while holding the lock, so a notifier cannot see it until wait has released
     * the monitor. It returns the constantTable[0] result when woken before 350 ms and the
     * constantTable[1] result otherwise.
     */
    public static boolean waitBriefly() {
        long begin = System.currentTimeMillis();
        synchronized (lock) {
            armedFlag = constantTable[0] != 0;
            try {
                lock.wait(350L);
            } catch (InterruptedException e) {
            }
        }
        // Elapsed time is measured after the lock is taken again. For example, a notify at 100 ms
        // gives 100 < 350, the early result. An interrupt or a spurious wakeup also counts as
        // early.
        if (System.currentTimeMillis() - begin < 350L) {
            return constantTable[0] != 0;
        }
        return constantTable[1] != 0;
    }

    /**
     * No flag is set here, so only a notifyAll from some other guarded notify, or another caller
     * on the lock, ends this wait early.
     */
    public static boolean waitTwoSecondsTimedOut() {
        long begin = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - begin < 2000L) {
            return constantTable[0] != 0;
        }
        return constantTable[1] != 0;
    }

    public static boolean waitSevenSecondsTimedOut() {
        long begin = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - begin < 7000L) {
            return constantTable[0] != 0;
        }
        return constantTable[1] != 0;
    }

    public static void notifyIfArmed() {
        synchronized (lock) {
            if (armedFlag) {
                lock.notifyAll();
                // Clearing the flag makes a repeat call do nothing until the next wait sets it
                // again.
                armedFlag = constantTable[1] != 0;
            }
        }
    }

    public static void notifyIfPending() {
        synchronized (lock) {
            if (pendingFlag) {
                lock.notifyAll();
                pendingFlag = constantTable[1] != 0;
            }
        }
    }

    public static void notifyIfGated() {
        synchronized (lock) {
            if (waitingFlag) {
                lock.notifyAll();
                waitingFlag = constantTable[1] != 0;
            }
        }
    }

    public static void notifyIfGatedFlag() {
        synchronized (lock) {
            if (gatedFlag) {
                lock.notifyAll();
                gatedFlag = constantTable[1] != 0;
            }
        }
    }

    public static void waitTwoSeconds() {
        synchronized (lock) {
            pendingFlag = constantTable[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void waitTwoSecondsArmed() {
        synchronized (lock) {
            waitingFlag = constantTable[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void waitThreeSeconds() {
        synchronized (lock) {
            gatedFlag = constantTable[0] != 0;
            try {
                lock.wait(3000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void waitTwoSecondsPlain() {
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * A duration of 0 waits until notified, and a negative duration makes Object.wait throw
     * IllegalArgumentException.
     */
    public static void waitMillis(long durationMillis) {
        synchronized (lock) {
            try {
                lock.wait(durationMillis);
            } catch (InterruptedException e) {
            }
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        int contentLength = data.length - 2;
        byte[] encoded = new byte[contentLength];
        byte[] key = {};
        for (int i = 0; i < contentLength; i++) {
            int k = key[i & 0xF] & 0xFF;
            int j = (key[((i * 7) + 3) & 0xF] & 0xFF) ^ ((i * 13) & 0xFF);
            int n = (data[i] & 0xFF) ^ j;
            encoded[i] = (byte)((n - k) & 0xFF);
        }
        int sum = 0;
        for (int i2 = 0; i2 < contentLength; i2++) {
            sum = ((sum * 31) + (encoded[i2] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[contentLength] & 0xFF) << 8) | (data[contentLength + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(encoded, 0, contentLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        encodedConstants = decodeString(new byte[]{});
    }

    // Packs each group of four characters into one int.
    private static void initConstants() {
        String data = encodedConstants;
        int length = data.length() / 4;
        constantTable = new int[length];
        for (int i = 0; i < length; i++) {
            constantTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initConstants();
        // Every flag starts from the same table entry that the notify methods use to clear flags,
        // so nothing starts armed.
        enabledFlag = constantTable[1] != 0;
        armedFlag = constantTable[1] != 0;
        pendingFlag = constantTable[1] != 0;
        waitingFlag = constantTable[1] != 0;
        gatedFlag = constantTable[1] != 0;
        // Every method synchronizes on this object, and the static initializer finishes before any
        // of them can run.
        lock = new Object();
    }
}
