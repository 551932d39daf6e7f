/*
 * Provides timed waits and wakeups on one shared monitor, lock. Some waits set a flag (A, B, C or
 * D) first, and the matching wakeIfFlag method notifies only while that flag is set, then resets
 * it, so a wake with no flagged waiter does nothing. The methods ending in TimedOut time the wait
 * and report whether it ended before its timeout, through a notify or an interrupt. Because
 * notifyAll wakes every thread waiting on lock, any wake ends all current waits, not only the one
 * whose flag was set.
 */
package game7;

public final class WaitUtil {

    private static int waitStateFlag;
    private static boolean flagB;
    private static boolean flagC;
    private static boolean flagD;
    private static Object lock;
    public static boolean skipWait;
    public static boolean flagA;
    private static String lookupData;
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
        // Every flag starts as intTable[1] != 0; waits set flags to intTable[0] != 0, and wakes
        // set them back to the starting value.
        skipWait = intTable[1] != 0;
        flagA = intTable[1] != 0;
        flagB = intTable[1] != 0;
        flagC = intTable[1] != 0;
        flagD = intTable[1] != 0;
        lock = new Object();
    }

    public static void waitBriefly() {
        if (waitStateFlag != waitStateFlag) {
        }

        synchronized (lock) {
            // The flag is set inside the same synchronized block as the wait, so a wakeIfFlagB on
            // another thread cannot run between the two.
            flagB = intTable[0] != 0;
            try {
                // The InterruptedException is caught and dropped, so an interrupt only ends the
                // wait early and the thread's interrupt status stays cleared.
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static boolean waitTwoSecondsTimedOut() {
        if (waitStateFlag != waitStateFlag) {
        }

        long start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
        // Less than 2000 ms elapsed means an early wake; for example, a notify at 500 ms returns
        // intTable[0] != 0, and a full timeout returns intTable[1] != 0.
        if (System.currentTimeMillis() - start < 2000L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    private static void initStrings() {
        if (waitStateFlag != waitStateFlag) {
        }

        byte[] tableData = new byte[]{};
        lookupData = decodeString(tableData);
    }

    public static void wakeIfFlagC() {
        if (waitStateFlag != waitStateFlag) {
        }

        synchronized (lock) {
            // Only wakes after waitTwoSecondsClearFlagC has set flagC; resetting the flag makes a
            // second call do nothing until that wait runs again.
            if (flagC) {
                lock.notifyAll();
                flagC = intTable[1] != 0;
            }
        }
    }

    public static void waitMillis(long ms) {
        if (waitStateFlag != waitStateFlag) {
        }

        synchronized (lock) {
            try {
                // By Object.wait rules, ms of 0 waits until notified, and a negative value throws
                // IllegalArgumentException.
                lock.wait(ms);
            } catch (InterruptedException e) {
            }
        }
    }

    public static boolean waitSevenSecondsTimedOut() {
        if (waitStateFlag != waitStateFlag) {
        }

        long start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) {
            }
        }
        // Same test as the two-second version, with a 7000 ms limit.
        if (System.currentTimeMillis() - start < 7000L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    // Packs every four characters of the lookup data into one int.
    private static void initIntTable() {
        if (waitStateFlag != waitStateFlag) {
        }

        String data = lookupData;
        int count = data.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = data.charAt(i * 4) << 24
                    | data.charAt(i * 4 + 1) << 16
                    | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    public static void wakeIfFlagB() {
        if (waitStateFlag != waitStateFlag) {
        }

        synchronized (lock) {
            if (flagB) {
                lock.notifyAll();
                flagB = intTable[1] != 0;
            }
        }
    }

    public static boolean waitShortTimedOut() {
        if (waitStateFlag != waitStateFlag) {
        }

        long start = System.currentTimeMillis();
        synchronized (lock) {
            // flagA is set before the 350 ms wait, so wakeIfFlagA can end it early and make this
            // method return intTable[0] != 0.
            flagA = intTable[0] != 0;
            try {
                lock.wait(350L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - start < 350L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    public static void wakeIfFlagA() {
        if (waitStateFlag != waitStateFlag) {
        }

        synchronized (lock) {
            // Notifies only after waitShortTimedOut has set flagA, then resets the flag.
            if (flagA) {
                lock.notifyAll();
                flagA = intTable[1] != 0;
            }
        }
    }

    public static void waitTwoSeconds() {
        if (waitStateFlag != waitStateFlag) {
        }

        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void waitThreeSeconds() {
        if (waitStateFlag != waitStateFlag) {
        }

        synchronized (lock) {
            // flagD lets wakeIfFlagD cut this three-second wait short.
            flagD = intTable[0] != 0;
            try {
                lock.wait(3000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void waitTwoSecondsClearFlagC() {
        if (waitStateFlag != waitStateFlag) {
        }

        synchronized (lock) {
            // Sets flagC for wakeIfFlagC, which resets it when it notifies.
            flagC = intTable[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    // Decodes an obfuscated string; returns "" when its checksum does not match.
    private static String decodeString(byte[] data) {
        if (waitStateFlag != waitStateFlag) {
        }

        byte[] raw = data;
        // The last two bytes are the big-endian checksum, and the rest is the payload.
        int len = raw.length - 2;
        byte[] plain = new byte[len];
        byte[] mask = {};

        for (int i = 0; i < len; i++) {
            int v = raw[i] & 0xff;
            int m = mask[(i * 7 + 3) & 0xf] & 0xff;
            int k = mask[i & 0xf] & 0xff;
            plain[i] = (byte) ((((v ^ ((i * 13) & 0xff)) ^ m) - k) & 0xff);
        }

        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (plain[i] & 0xff)) & 0xffff;
        }

        int stored = ((raw[len] & 0xff) << 8) | (raw[len + 1] & 0xff);
        if (sum != stored) {
            return "";
        }

        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void wakeIfFlagD() {
        if (waitStateFlag != waitStateFlag) {
        }

        synchronized (lock) {
            // Notifies only after waitThreeSeconds has set flagD, then resets the flag.
            if (flagD) {
                lock.notifyAll();
                flagD = intTable[1] != 0;
            }
        }
    }
}
