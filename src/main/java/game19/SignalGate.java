/*
 * Lets threads block on a named event for a bounded time and lets other threads wake them. Each
 * waitFor method stores numericTable[0] != 0 in its own flag and waits on a monitor. Its matching
 * release method notifies only while that flag is true, then stores numericTable[1] != 0. Gate,
 * ping, frame, signal and sync all share lockA, so one notifyAll wakes waiters for every lockA
 * event; beat alone uses lockB. A waiter works out whether it was woken by comparing the elapsed
 * time with its timeout.
 */
package game19;

public final class SignalGate {
    /**
     * Every flag is read and written only inside a synchronized block on the lock its methods use,
     * which keeps the check-then-notify in the release methods atomic with the waits.
     */
    private static boolean gateFlag;
    private static Object lockA;
    private static boolean pingFlag;
    private static boolean frameFlag;
    private static boolean signalFlag;
    private static boolean syncFlag;
    /**
     * lockB is final and lockA is not, but the static block assigns both, after the tables are
     * built.
     */
    private static final Object lockB;
    private static boolean beatFlag;
    private static String stringTable;
    private static int[] numericTable;
    private static int opaqueGuard;

    public static void resetGate() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        // Sets gateFlag, then blocks up to 2 seconds; unlike the waitFor methods it does not
        // report whether it was woken or timed out.
        synchronized (lockA) {
            SignalGate.gateFlag = numericTable[0] != 0;
            try {
                lockA.wait(2000L);
            }
            catch (InterruptedException interruptedException) {
                // an interrupt just ends the wait early
            }
        }
    }

    public static void pauseBriefly() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        // Sets no flag, so no single release method targets it, but any notifyAll on lockA,
        // including releaseAll, ends this wait early.
        synchronized (lockA) {
            try {
                lockA.wait(2000L);
            }
            catch (InterruptedException interruptedException) {
                // an interrupt just ends the wait early
            }
        }
    }

    public static void releaseGate() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        synchronized (lockA) {
            // When gateFlag is false the call does nothing and is not remembered, so a release
            // made before resetGate has stored its flag wakes no later waiter.
            if (gateFlag) {
                // notifyAll wakes every thread waiting on lockA, including ping, frame, signal,
                // sync and pauseBriefly waiters, and each of those then sees an early return.
                lockA.notifyAll();
                gateFlag = numericTable[1] != 0;
            }
        }
    }

    public static boolean waitForPing() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        // The clock starts before the monitor is entered, so time spent blocked acquiring lockA
        // counts toward the 2-second window.
        long startTime = System.currentTimeMillis();
        synchronized (lockA) {
            pingFlag = numericTable[0] != 0;
            try {
                lockA.wait(2000L);
            }
            catch (InterruptedException interruptedException) {
                // an interrupt just ends the wait early
            }
        }
        long endTime = System.currentTimeMillis();
        // Returning before 2000 ms means a notifyAll on lockA, an interrupt or a spurious wakeup
        // cut the wait short, and this yields numericTable[0] != 0; a full timeout yields
        // numericTable[1] != 0. Example: a wake after 300 ms gives the first value, and 2000 ms or
        // more gives the second.
        return endTime - startTime < 2000L ? numericTable[0] != 0 : numericTable[1] != 0;
    }

    public static void releaseSync() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        synchronized (lockA) {
            // syncFlag has its own release here; releaseAll does not reset it.
            if (syncFlag) {
                lockA.notifyAll();
                syncFlag = numericTable[1] != 0;
            }
        }
    }

    public static void releaseSignal() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        synchronized (lockA) {
            if (signalFlag) {
                lockA.notifyAll();
                signalFlag = numericTable[1] != 0;
            }
        }
    }

    public static void releasePing() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        synchronized (lockA) {
            if (pingFlag) {
                lockA.notifyAll();
                pingFlag = numericTable[1] != 0;
            }
        }
    }

    public static void releaseBeat() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        // Only waitForBeat waits on lockB, so this call and releaseAll never affect each other's
        // waiters.
        synchronized (lockB) {
            if (beatFlag) {
                lockB.notifyAll();
                beatFlag = numericTable[1] != 0;
            }
        }
    }

    /**
     * Same pattern as waitForPing, but on lockB with a 5-second window, so only releaseBeat, an
     * interrupt or a spurious wakeup ends it early.
     */
    public static boolean waitForBeat() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        long startTime = System.currentTimeMillis();
        synchronized (lockB) {
            beatFlag = numericTable[0] != 0;
            try {
                lockB.wait(5000L);
            }
            catch (InterruptedException interruptedException) {
                // an interrupt just ends the wait early
            }
        }
        long endTime = System.currentTimeMillis();
        return endTime - startTime < 5000L ? numericTable[0] != 0 : numericTable[1] != 0;
    }

    /**
     * Uses a 5-second window on the shared lockA, so a release meant for any other lockA event
     * also ends this wait early.
     */
    public static boolean waitForSignal() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        long startTime = System.currentTimeMillis();
        synchronized (lockA) {
            signalFlag = numericTable[0] != 0;
            try {
                lockA.wait(5000L);
            }
            catch (InterruptedException interruptedException) {
                // an interrupt just ends the wait early
            }
        }
        long endTime = System.currentTimeMillis();
        return endTime - startTime < 5000L ? numericTable[0] != 0 : numericTable[1] != 0;
    }

    /**
     * Uses a 7-second window on lockA; the return value follows the same elapsed-time rule as the
     * other waits.
     */
    public static boolean waitForFrame() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        long startTime = System.currentTimeMillis();
        synchronized (lockA) {
            frameFlag = numericTable[0] != 0;
            try {
                lockA.wait(7000L);
            }
            catch (InterruptedException interruptedException) {
                // an interrupt just ends the wait early
            }
        }
        long endTime = System.currentTimeMillis();
        return endTime - startTime < 7000L ? numericTable[0] != 0 : numericTable[1] != 0;
    }

    private static void initStrings() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        // Must complete before initNumbers, which derives every numericTable entry from this
        // string.
        stringTable = SignalGate.decodeString(new byte[]{});
    }

    public static void releaseFrame() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        synchronized (lockA) {
            if (frameFlag) {
                lockA.notifyAll();
                frameFlag = numericTable[1] != 0;
            }
        }
    }

    // every four chars of the decoded string pack one int constant
    private static void initNumbers() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        String table = stringTable;
        numericTable = new int[table.length() / 4];
        int index = 0;
        while (index < numericTable.length) {
            // Each int packs four chars from high byte to low byte; a string length that is not a
            // multiple of 4 leaves its tail unused.
            SignalGate.numericTable[index] = table.charAt(index * 4) << 24 | table.charAt(index * 4 + 1) << 16 | table.charAt(index * 4 + 2) << 8 | table.charAt(index * 4 + 3);
            ++index;
        }
    }

    /**
     * Notifies lockA whatever the flags hold, then resets the gate, ping, frame and signal flags;
     * syncFlag and the lockB beat state are left unchanged.
     */
    public static void releaseAll() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        synchronized (lockA) {
            lockA.notifyAll();
            gateFlag = numericTable[1] != 0;
            pingFlag = numericTable[1] != 0;
            frameFlag = numericTable[1] != 0;
            signalFlag = numericTable[1] != 0;
        }
    }

    static {
        // numericTable must exist before any flag is set from it, and lockA is created here too,
        // so every method depends on this block having finished.
        SignalGate.initStrings();
        SignalGate.initNumbers();
        gateFlag = numericTable[1] != 0;
        pingFlag = numericTable[1] != 0;
        frameFlag = numericTable[1] != 0;
        signalFlag = numericTable[1] != 0;
        syncFlag = numericTable[1] != 0;
        lockA = new Object();
        lockB = new Object();
        beatFlag = numericTable[1] != 0;
    }

    /**
     * Uses the longest window, 10 seconds, on lockA; the elapsed-time check uses the same 10000 ms
     * bound as the wait.
     */
    public static boolean waitForSync() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        long startTime = System.currentTimeMillis();
        synchronized (lockA) {
            syncFlag = numericTable[0] != 0;
            try {
                lockA.wait(10000L);
            }
            catch (InterruptedException interruptedException) {
                // an interrupt just ends the wait early
            }
        }
        long endTime = System.currentTimeMillis();
        return endTime - startTime < 10000L ? numericTable[0] != 0 : numericTable[1] != 0;
    }

    // the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] data) {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        // Uses the same layout as the other decoders: a payload followed by two bytes of
        // big-endian checksum.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < length) {
            // Mixes in the position (i*13) and two key bytes at indices (i*7+3)&15 and i&15, with
            // the subtraction wrapping modulo 256.
            decoded[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
            ++i;
        }
        int checksum = 0;
        int j = 0;
        while (j < length) {
            // Keeps a 31-multiplier hash of the decoded bytes cut to 16 bits, for comparison with
            // the trailing pair.
            checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
            ++j;
        }
        int expected = (data[length] & 0xFF) << 8 | data[length + 1] & 0xFF;
        // On a mismatch or a charset failure the caller gets an empty string instead of an
        // exception.
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }
}
