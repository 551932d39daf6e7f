/*
 * Coordinates timed pauses between threads through one shared monitor object. Most waits set a
 * flag before blocking, and a matching release method calls notifyAll only while that flag is set,
 * then resets it: waitNotifiedLong pairs with releaseWait, pauseAfterReset with releaseSignal,
 * pauseLockLong with releaseLock, and waitBriefly with releasePause. Because notifyAll wakes every
 * thread waiting on the lock, one release can also end waits that set no flag. Some methods
 * compare the time spent with their timeout to report whether the wait ended early.
 */
package game16;

public final class PauseUtil
{
    private static boolean lockFlag;
    private static boolean pauseFlag;
    private static boolean waitFlag;
    public static boolean ready;
    private static boolean signalFlag;
    private static Object lock;
    private static int[] constants;
    private static int opaque;
    private static String constantData;
    
    static {
        initStrings();
        initConstants();
        // Every flag starts at the same value that each release method restores after notifying,
        // so no release wakes anyone until a waiter has set its flag.
        PauseUtil.ready = (PauseUtil.constants[1] != 0);
        PauseUtil.pauseFlag = (PauseUtil.constants[1] != 0);
        PauseUtil.waitFlag = (PauseUtil.constants[1] != 0);
        PauseUtil.signalFlag = (PauseUtil.constants[1] != 0);
        PauseUtil.lockFlag = (PauseUtil.constants[1] != 0);
        PauseUtil.lock = new Object();
    }
    
    public static void waitFor(final long n) {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        // wait must be called while holding the lock's monitor, or it throws
        // IllegalMonitorStateException; this holds for every wait in the class.
        synchronized (PauseUtil.lock) {
            try {
                // Sets no flag, so this wait ends early only when some other release fires, on
                // interrupt, or after n ms.
                PauseUtil.lock.wait(n);
            }
            catch (InterruptedException ex) {}
        }
    }
    
    public static void releaseSignal() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        synchronized (PauseUtil.lock) {
            // Notifying only while the flag is set lets repeated calls do nothing until
            // pauseAfterReset sets it again.
            if (PauseUtil.signalFlag) {
                PauseUtil.lock.notifyAll();
                PauseUtil.signalFlag = (PauseUtil.constants[1] != 0);
            }
        }
    }
    
    public static void pauseMedium() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        synchronized (PauseUtil.lock) {
            try {
                PauseUtil.lock.wait(2000L);
            }
            catch (InterruptedException ex) {}
        }
    }
    
    // Returns whether the wait ended early, i.e. someone notified the lock.
    public static boolean waitNotified() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        // The start time is taken before entering the monitor, so time spent waiting for the lock
        // also counts toward the 2000 ms.
        final long timeMillis = System.currentTimeMillis();
        synchronized (PauseUtil.lock) {
            try {
                PauseUtil.lock.wait(2000L);
            }
            catch (InterruptedException ex) {}
        }
        // A wait cut short by notify, interrupt or a spurious wakeup gives the constants[0]
        // result; one that finishes after 1500 ms, for example, takes this branch, while a full
        // timeout gives the constants[1] result.
        if (System.currentTimeMillis() - timeMillis < 2000L) {
            return PauseUtil.constants[0] != 0;
        }
        return PauseUtil.constants[1] != 0;
    }
    
    private static void initStrings() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        PauseUtil.constantData = decodeString(new byte[0]);
    }
    
    public static void waitNotifiedLong() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        synchronized (PauseUtil.lock) {
            // If the wait times out, the flag stays set, so a later releaseWait still calls
            // notifyAll.
            PauseUtil.waitFlag = (PauseUtil.constants[0] != 0);
            try {
                PauseUtil.lock.wait(2000L);
            }
            catch (InterruptedException ex) {}
        }
    }
    
    public static void releaseLock() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        synchronized (PauseUtil.lock) {
            if (PauseUtil.lockFlag) {
                PauseUtil.lock.notifyAll();
                PauseUtil.lockFlag = (PauseUtil.constants[1] != 0);
            }
        }
    }
    
    public static boolean waitNotifiedLongBy() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        final long timeMillis = System.currentTimeMillis();
        synchronized (PauseUtil.lock) {
            try {
                PauseUtil.lock.wait(7000L);
            }
            catch (InterruptedException ex) {}
        }
        // Same early-end test as waitNotified, but against the 7000 ms timeout.
        if (System.currentTimeMillis() - timeMillis < 7000L) {
            return PauseUtil.constants[0] != 0;
        }
        return PauseUtil.constants[1] != 0;
    }
    
    public static void pauseAfterReset() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        synchronized (PauseUtil.lock) {
            PauseUtil.signalFlag = (PauseUtil.constants[0] != 0);
            try {
                PauseUtil.lock.wait(2000L);
            }
            catch (InterruptedException ex) {}
        }
    }
    
    public static void pauseLockLong() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        synchronized (PauseUtil.lock) {
            PauseUtil.lockFlag = (PauseUtil.constants[0] != 0);
            try {
                PauseUtil.lock.wait(3000L);
            }
            catch (InterruptedException ex) {}
        }
    }
    
    // Unpacks the decoded string into ints, four chars per value.
    private static void initConstants() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        final String constantData = PauseUtil.constantData;
        final int n3 = constantData.length() / 4;
        PauseUtil.constants = new int[n3];
        for (int i = 0; i < n3; ++i) {
            PauseUtil.constants[i] = ((constantData.charAt(i * 4) << 24) | (constantData.charAt(i * 4 + 1) << 16) | (constantData.charAt(i * 4 + 2) << 8) | constantData.charAt(i * 4 + 3));
        }
    }
    
    public static void releaseWait() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        synchronized (PauseUtil.lock) {
            if (PauseUtil.waitFlag) {
                PauseUtil.lock.notifyAll();
                PauseUtil.waitFlag = (PauseUtil.constants[1] != 0);
            }
        }
    }
    
    // Decodes an obfuscated string constant; yields "" when the trailing checksum does not match.
    private static String decodeString(final byte[] array) {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        final int n3 = array.length - 2;
        final byte[] array2 = new byte[n3];
        final byte[] array3 = new byte[0];
        for (int i = 0; i < n3; ++i) {
            array2[i] = (byte)(((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        int n4 = 0;
        for (int j = 0; j < n3; ++j) {
            n4 = (n4 * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        if (n4 != (((array[n3] & 0xFF) << 8) | (array[n3 + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array2, 0, n3, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    public static boolean waitBriefly() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        final long timeMillis = System.currentTimeMillis();
        synchronized (PauseUtil.lock) {
            // The flag is set inside the monitor before waiting, so a releasePause that takes the
            // lock after this point will see it and notify.
            PauseUtil.pauseFlag = (PauseUtil.constants[0] != 0);
            try {
                PauseUtil.lock.wait(350L);
            }
            catch (InterruptedException ex) {}
        }
        // The 350 ms window is short, so a wait that ends after 200 ms, for example, takes this
        // branch.
        if (System.currentTimeMillis() - timeMillis < 350L) {
            return PauseUtil.constants[0] != 0;
        }
        return PauseUtil.constants[1] != 0;
    }
    
    public static void releasePause() {
        if (PauseUtil.opaque != PauseUtil.opaque) {
        }
        synchronized (PauseUtil.lock) {
            if (PauseUtil.pauseFlag) {
                PauseUtil.lock.notifyAll();
                PauseUtil.pauseFlag = (PauseUtil.constants[1] != 0);
            }
        }
    }
    /**
     * Delegates to pauseAfterReset, which sets signalFlag and waits up to 2000 ms.
     */
    public static void pauseAndClear() {
        pauseAfterReset();
    }
    /**
     * Delegates to waitBriefly and discards its result, so callers can't tell whether the wait
     * ended early.
     */
    public static void waitBrief() {
        waitBriefly();
    }
}
