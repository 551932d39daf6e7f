/*
 * Static wait-and-notify helpers with fixed timeouts of 2, 5, 7 and 10 seconds. Every channel
 * except the secondLock pair waits on the shared lock object, so any notifyAll on it wakes all of
 * those waiters, whatever channel they used; the per-channel flags only decide whether a notify
 * call fires. A wait method sets its flag, waits, and reports whether it came back before its
 * timeout. The matching notify wakes waiters and clears the flag only when the flag is set. The
 * secondLock pair uses its own monitor and flag.
 */
package game20;

/**
 * 线程同步工具类，提供带超时的等待与通知
 * <p>每个等待通道有一个标志，通知方法只在有线程等待时才唤醒</p>
 */
public final class ThreadGate {
    private static boolean pauseWaiting;
    private static boolean twoSecondWaiting;
    private static boolean sevenSecondWaiting;
    private static boolean fiveSecondWaiting;
    private static boolean tenSecondWaiting;
    /**
     * Monitor shared by the pause, 2, 5, 7 and 10 second channels and by waitLockTwo.
     */
    private static Object lock;
    /**
     * Separate monitor used only by waitSecondLockFive and releaseSecondLockWaiters.
     */
    private static final Object secondLock;
    private static boolean secondLockWaiting;
    private static int[] constantTable;
    private static String tableKey;
    private static int opaqueFlag;

    static {
        initStrings();initTable();
        // Each flag starts at the cleared value taken from constantTable[1]; initStrings must run
        // before initTable, which unpacks tableKey.
        pauseWaiting = constantTable[1] != 0;
        twoSecondWaiting = constantTable[1] != 0;
        sevenSecondWaiting = constantTable[1] != 0;
        fiveSecondWaiting = constantTable[1] != 0;
        tenSecondWaiting = constantTable[1] != 0;
        lock = new Object();
        secondLock = new Object();
        secondLockWaiting = constantTable[1] != 0;
    }

    private static void initTable() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        String s = tableKey;
        // Four chars make one big-endian int, so an 8-char key gives 2 entries and any leftover
        // chars are ignored.
        int len = s.length() / 4;
        constantTable = new int[len];
        for (int i = 0; i < len; i++) {
            int b1 = s.charAt(i * 4);
            int b2 = s.charAt(i * 4 + 1);
            int b3 = s.charAt(i * 4 + 2);
            int b4 = s.charAt(i * 4 + 3);
            constantTable[i] = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
        }
    }
    
    /**
     * 在lock上等待最多2秒，不设置标志
     */
    public static void waitLockTwo() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        synchronized (lock) {
            try {
                // No flag is set, so this wait ends early only through notifyAllFlags or a channel
                // notify whose own flag is set, since both wake every waiter on lock.
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void waitPauseTwo() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        synchronized (lock) {
            // The flag is set while holding lock, so notifyPause cannot run between setting it and
            // waiting; after a timeout it stays set until some notify clears it.
            pauseWaiting = constantTable[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void notifyPause() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        synchronized (lock) {
            // Nothing is notified without a flagged waiter, so a notify that comes before the wait
            // is lost.
            if (pauseWaiting) {
                lock.notifyAll();
                pauseWaiting = constantTable[1] != 0;
            }
        }
    }

    /**
     * 等待最多2秒，在超时前被通知则返回true
     */
    public static boolean waitEventTwo() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        // Time is read before the lock is taken, so waiting to acquire it counts toward the
        // elapsed time.
        long start = System.currentTimeMillis();
        synchronized (lock) {
            twoSecondWaiting = constantTable[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
        // The result is judged by elapsed time alone: woken after 1500 ms gives 1500 < 2000 and
        // the constantTable[0] result, and an interrupt or spurious wakeup before 2000 ms counts
        // the same way.
        if (System.currentTimeMillis() - start < 2000L) {
            return constantTable[0] != 0;
        } else {
            return constantTable[1] != 0;
        }
    }

    public static void notifyEventTwo() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        synchronized (lock) {
            if (twoSecondWaiting) {
                lock.notifyAll();
                twoSecondWaiting = constantTable[1] != 0;
            }
        }
    }

    public static boolean waitEventSeven() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        long start = System.currentTimeMillis();
        synchronized (lock) {
            // Same scheme as waitEventTwo with a 7000 ms limit; coming back after 7000 ms or more
            // gives the constantTable[1] result.
            sevenSecondWaiting = constantTable[0] != 0;
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - start < 7000L) {
            return constantTable[0] != 0;
        } else {
            return constantTable[1] != 0;
        }
    }

    public static void notifyEventSeven() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        synchronized (lock) {
            // Wakes every waiter on lock, not only 7-second ones, but only while the 7-second flag
            // is set.
            if (sevenSecondWaiting) {
                lock.notifyAll();
                sevenSecondWaiting = constantTable[1] != 0;
            }
        }
    }

    public static boolean waitEventFive() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        long start = System.currentTimeMillis();
        synchronized (lock) {
            // Same scheme with a 5000 ms limit on the shared lock.
            fiveSecondWaiting = constantTable[0] != 0;
            try {
                lock.wait(5000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - start < 5000L) {
            return constantTable[0] != 0;
        } else {
            return constantTable[1] != 0;
        }
    }

    public static void notifyEventFive() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        synchronized (lock) {
            if (fiveSecondWaiting) {
                lock.notifyAll();
                fiveSecondWaiting = constantTable[1] != 0;
            }
        }
    }

    /**
     * 唤醒lock上所有等待的线程，并清除lock上各通道的标志
     */
    public static void notifyAllFlags() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        synchronized (lock) {
            // Wakes all waiters on lock and clears the pause, 2, 7 and 5 second flags;
            // tenSecondWaiting and secondLockWaiting keep their values.
            lock.notifyAll();
            pauseWaiting = constantTable[1] != 0;
            twoSecondWaiting = constantTable[1] != 0;
            sevenSecondWaiting = constantTable[1] != 0;
            fiveSecondWaiting = constantTable[1] != 0;
        }
    }

    public static boolean waitEventTen() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        long start = System.currentTimeMillis();
        synchronized (lock) {
            // Same scheme with a 10000 ms limit; only notifyEventTen clears this flag.
            tenSecondWaiting = constantTable[0] != 0;
            try {
                lock.wait(10000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - start < 10000L) {
            return constantTable[0] != 0;
        } else {
            return constantTable[1] != 0;
        }
    }

    /**
     * 唤醒10秒通道上的等待
     */
    public static void notifyEventTen() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        synchronized (lock) {
            if (tenSecondWaiting) {
                lock.notifyAll();
                tenSecondWaiting = constantTable[1] != 0;
            }
        }
    }

    public static void releaseSecondLockWaiters() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        synchronized (secondLock) {
            if (secondLockWaiting) {
                // Runs on secondLock, so threads waiting on lock are not woken.
                secondLock.notifyAll();
                secondLockWaiting = constantTable[1] != 0;
            }
        }

    }

    public static boolean waitSecondLockFive() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        long start = System.currentTimeMillis();
        synchronized (secondLock) {
            secondLockWaiting = constantTable[0] != 0;
            try {
                secondLock.wait(5000L);
            } catch (InterruptedException e) {
            }
        }
        // Elapsed time under 5000 ms, from a release or an interrupt, gives the constantTable[0]
        // result.
        if (System.currentTimeMillis() - start < 5000L) {
            return constantTable[0] != 0;
        } else {
            return constantTable[1] != 0;
        }
    }
    
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        // Data bytes are followed by a two-byte big-endian checksum; each byte is unmixed with key
        // indexes wrapping within 0..15 and checked with a 16-bit times-31 hash, and a mismatch or
        // encoding error gives the empty string.
        int dataLen = encoded.length - 2;
        byte[] dec = new byte[dataLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < dataLen; i++) {
            int value = encoded[i] & 0xFF;
            int mask = (i * 13) & 0xFF;
            int mixByte = key[(i * 7 + 3) & 15] & 0xFF;
            int mixed = value ^ mask ^ mixByte;
            int keyB = key[i & 15] & 0xFF;
            int diff = (mixed - keyB);
            dec[i] = (byte) (diff & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < dataLen; i++) {
            checksum = checksum * 31 + (dec[i] & 0xFF);
            checksum &= 0xFFFF;
        }
        int expected = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(dec, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
            // Only tableKey is decoded here; initTable must run after this to fill constantTable.
            tableKey = decodeString(new byte[]{});
    }
}
