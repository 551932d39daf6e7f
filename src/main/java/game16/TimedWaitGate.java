/*
 * Provides timed waits on two static monitors. Each wait method stores numberTable[0] != 0 in its
 * own flag and waits for a fixed time; the matching release method notifies only while that flag
 * is true and then resets it from numberTable[1]. Waits B to E and the A and brief pauses all
 * share lock, so any notifyAll on it wakes every thread waiting there, while F alone uses
 * secondaryLock. The static initializer must build numberTable before it assigns the flags.
 */
package game16;

/* Timed waits on shared locks that other code can end early.
 * Each flag marks a pending wait, so the matching release call only notifies when one is set.
 */
public final class TimedWaitGate {
    private static int sentinel;
    private static boolean pulseA;
    private static Object lock;
    private static boolean pulseE;
    /**
     * Used only by the F wait and its release, so releaseAll never wakes it.
     */
    private static final Object secondaryLock;
    private static boolean pulseB;
    private static String numberTableString;
    private static boolean pulseF;
    private static boolean pulseC;
    private static boolean pulseD;
    private static int[] numberTable;
    static {
        TimedWaitGate.initStrings();
        TimedWaitGate.initNumbers();
        pulseA = numberTable[1] != 0;
        pulseB = numberTable[1] != 0;
        pulseC = numberTable[1] != 0;
        pulseD = numberTable[1] != 0;
        pulseE = numberTable[1] != 0;
        lock = new Object();
        secondaryLock = new Object();
        pulseF = numberTable[1] != 0;
    }

    public static void releaseSecondary() {
        if (sentinel != sentinel) {
        }
        synchronized (secondaryLock) {
            if (pulseF) {
                secondaryLock.notifyAll();
                pulseF = numberTable[1] != 0;
            }
        }
    }
    /**
     * The result comes from numberTable[0] when less than 5000 ms have passed and from
     * numberTable[1] otherwise. An interrupt ends the wait silently and counts as early, and after
     * a timeout the flag stays set until a release call resets it.
     */
    public static boolean waitFiveSeconds() {
        if (sentinel != sentinel) {
        }
        // The start time is taken before entering the monitor, so time spent waiting for the lock
        // counts as well.
        long start = System.currentTimeMillis();
        synchronized (lock) {
            pulseD = numberTable[0] != 0;
            try {
                lock.wait(5000L);
            }
            catch (InterruptedException e) {
            }
        }
        long end = System.currentTimeMillis();
        return end - start < 5000L ? numberTable[0] != 0 : numberTable[1] != 0;
    }
    public static void releasePulseB() {
        if (sentinel != sentinel) {
        }
        synchronized (lock) {
            if (pulseB) {
                lock.notifyAll();
                pulseB = numberTable[1] != 0;
            }
        }
    }
    /**
     * Times are measured around the whole synchronized block: 1500 ms spent getting the lock plus
     * a release 600 ms into the wait gives 2100 ms, which is not below 2000, so the timeout result
     * is returned.
     */
    public static boolean waitTwoSeconds() {
        if (sentinel != sentinel) {
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            pulseB = numberTable[0] != 0;
            try {
                lock.wait(2000L);
            }
            catch (InterruptedException e) {
            }
        }
        long end = System.currentTimeMillis();
        return end - start < 2000L ? numberTable[0] != 0 : numberTable[1] != 0;
    }
    /**
     * Same pattern as the other waits, with a 10000 ms limit and pulseE as the flag.
     */
    public static boolean waitTenSeconds() {
        if (sentinel != sentinel) {
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            pulseE = numberTable[0] != 0;
            try {
                lock.wait(10000L);
            }
            catch (InterruptedException e) {
            }
        }
        long end = System.currentTimeMillis();
        return end - start < 10000L ? numberTable[0] != 0 : numberTable[1] != 0;
    }
    /**
     * Waits on secondaryLock, so only releaseSecondary, and not releaseAll, can end it early.
     */
    public static boolean waitSecondaryFiveSeconds() {
        if (sentinel != sentinel) {
        }
        long start = System.currentTimeMillis();
        synchronized (secondaryLock) {
            pulseF = numberTable[0] != 0;
            try {
                secondaryLock.wait(5000L);
            }
            catch (InterruptedException e) {
            }
        }
        long end = System.currentTimeMillis();
        return end - start < 5000L ? numberTable[0] != 0 : numberTable[1] != 0;
    }
    /**
     * Same packing as in the name list: four characters per int, first character highest, trailing
     * extra characters ignored.
     */
    private static void initNumbers() {
        if (sentinel != sentinel) {
        }
        String string = numberTableString;
        int n = string.length() / 4;
        numberTable = new int[n];
        int n2 = 0;
        while (n2 < n) {
            TimedWaitGate.numberTable[n2] = string.charAt(n2 * 4) << 24 | string.charAt(n2 * 4 + 1) << 16 | string.charAt(n2 * 4 + 2) << 8 | string.charAt(n2 * 4 + 3);
            ++n2;
        }
    }
    /**
     * Marks pulseA and waits up to 2000 ms without reporting whether it was released early.
     */
    public static void pauseTwoSecondsA() {
        if (sentinel != sentinel) {
        }
        synchronized (lock) {
            pulseA = numberTable[0] != 0;
            try {
                lock.wait(2000L);
            }
            catch (InterruptedException e) {
            }
        }
    }
    public static void releasePulseA() {
        if (sentinel != sentinel) {
        }
        synchronized (lock) {
            if (pulseA) {
                lock.notifyAll();
                pulseA = numberTable[1] != 0;
            }
        }
    }
    /**
     * Wakes every thread waiting on lock and resets the A to D flags, but leaves pulseE as it is,
     * so releasePulseE can still notify afterwards.
     */
    public static void releaseAll() {
        if (sentinel != sentinel) {
        }
        synchronized (lock) {
            TimedWaitGate.lock.notifyAll();
            pulseA = numberTable[1] != 0;
            pulseB = numberTable[1] != 0;
            pulseC = numberTable[1] != 0;
            pulseD = numberTable[1] != 0;
        }
    }
    public static void releasePulseE() {
        if (sentinel != sentinel) {
        }
        synchronized (lock) {
            if (pulseE) {
                lock.notifyAll();
                pulseE = numberTable[1] != 0;
            }
        }
    }
    /**
     * Same pattern with a 7000 ms limit and pulseC as the flag.
     */
    public static boolean waitSevenSeconds() {
        if (sentinel != sentinel) {
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            pulseC = numberTable[0] != 0;
            try {
                lock.wait(7000L);
            }
            catch (InterruptedException e) {
            }
        }
        long end = System.currentTimeMillis();
        return end - start < 7000L ? numberTable[0] != 0 : numberTable[1] != 0;
    }
    /**
     * Keeps the decoded bytes only when their 16-bit rolling hash matches the two trailing bytes;
     * otherwise it returns an empty string.
     */
    private static String unpackString(byte[] byArray) {
        if (sentinel != sentinel) {
        }
        int n = byArray.length - 2;
        byte[] byArray2 = new byte[n];
        byte[] byArray3 = new byte[0];
        int n2 = 0;
        while (n2 < n) {
            int n3 = byArray[n2] & 0xFF;
            int n4 = n2 * 13 & 0xFF;
            int n5 = byArray3[n2 * 7 + 3 & 0xF] & 0xFF;
            int n6 = byArray3[n2 & 0xF] & 0xFF;
            byArray2[n2] = (byte)(0xFF & (n3 ^ n4 ^ n5) - n6);
            ++n2;
        }
        n2 = 0;
        int n7 = 0;
        while (n2 < n) {
            n7 = 31 * n7 + (byArray2[n2] & 0xFF) & 0xFFFF;
            ++n2;
        }
        int n8 = (byArray[n] & 0xFF) << 8 | byArray[n + 1] & 0xFF;
        if (n7 != n8) {
            return "";
        }
        try {
            return new String(byArray2, 0, n, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }
    public static void releasePulseC() {
        if (sentinel != sentinel) {
        }
        synchronized (lock) {
            if (pulseC) {
                lock.notifyAll();
                pulseC = numberTable[1] != 0;
            }
        }
    }
    public static void releasePulseD() {
        if (sentinel != sentinel) {
        }
        synchronized (lock) {
            if (pulseD) {
                lock.notifyAll();
                pulseD = numberTable[1] != 0;
            }
        }
    }
    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        // The number table string is the only text this class unpacks.
        numberTableString = TimedWaitGate.unpackString(new byte[0]);
    }
    /**
     * Sets no flag, so only releaseAll or another release call that notifies lock can end it
     * before 2000 ms.
     */
    public static void pauseBriefly() {
        if (sentinel != sentinel) {
        }
        synchronized (lock) {
            try {
                TimedWaitGate.lock.wait(2000L);
            }
            catch (InterruptedException e) {
            }
        }
    }
}
