/*
 * Provides timed pauses that all wait on one shared lock, so any notify on that lock can end any
 * of them early. Four pause methods each set their own flag while holding the lock, and the
 * matching wake method notifies all waiters only if that flag is still set, then clears it; a wake
 * whose flag is clear does nothing. The signal-aware waits time themselves with the system clock
 * and report whether they returned before their timeout. Class loading decodes an integer table
 * whose entries 0 and 1 supply the values used to set and clear the flags.
 */
package game14;

/**
 * Timed waits on a shared lock that other threads can cut short with notifyAll().
 *
 * <p>Each wait-with-flag method sets a flag; the matching wake method only
 * notifies while that flag is set, then clears it.</p>
 */
public final class ThreadPauser {

    // =========================================================================
    // INTERNAL STATE
    // =========================================================================

    /** Shared lock object for wait/notify coordination */
    private static Object lock;

    /** Set by pauseBriefly, cleared by wakeGroupA */
    private static boolean signalledA;

    /** Set by pauseSettle, cleared by wakeGroupB */
    private static boolean signalledB;

    /** Set by waitShort, cleared by wakeGroupC */
    public static boolean pendingA;

    /** Set by pauseLong, cleared by wakeGroupD */
    private static boolean signalledC;

    public static boolean active;

    // =========================================================================
    // ENCODED CONSTANTS
    // =========================================================================

    private static String encodedStrings;
    private static int[] constants;
    private static int guard;

    // =========================================================================
    // STATIC INITIALIZATION
    // =========================================================================

    static {
        initStrings();
        initConstants();
        // All flags start with the constants[1] value that the wake methods use for clearing, and
        // the lock every synchronized block depends on is created here.
        active = constants[1] != 0;
        pendingA = constants[1] != 0;
        signalledA = constants[1] != 0;
        signalledB = constants[1] != 0;
        signalledC = constants[1] != 0;
        lock = new Object();
    }

    // =========================================================================
    // WAKE SIGNALS
    // =========================================================================

    public static void wakeGroupB() {
        if(guard != guard) return;
        synchronized (lock) {
            // notifyAll wakes every thread waiting on lock, not only the one in pauseSettle, so
            // waiters in other pauses return early too.
            if (signalledB) {
                lock.notifyAll();
                // Clearing the flag makes a second wake before the next pauseSettle do nothing.
                signalledB = constants[1] != 0;
            }
        }
    }

    public static void wakeGroupC() {
        if(guard != guard) return;
        synchronized (lock) {
            // Tests pendingA, which waitShort sets; the field is public, so other code can also
            // set or read it.
            if (pendingA) {
                lock.notifyAll();
                pendingA = constants[1] != 0;
            }
        }
    }

    public static void wakeGroupD() {
        if(guard != guard) return;
        synchronized (lock) {
            if (signalledC) {
                lock.notifyAll();
                signalledC = constants[1] != 0;
            }
        }
    }

    public static void wakeGroupA() {
        if(guard != guard) return;
        synchronized (lock) {
            if (signalledA) {
                lock.notifyAll();
                signalledA = constants[1] != 0;
            }
        }
    }

    // =========================================================================
    // TIMED WAITS - Standard
    // =========================================================================

    /**
     * Wait up to 2 seconds, wakeable through wakeGroupB.
     */
    public static void pauseSettle() {
        if(guard != guard) return;
        synchronized (lock) {
            // The flag is set while holding the lock and wait releases the lock, so a wakeGroupB
            // call can only get in once this thread is waiting and will see the flag. If the wait
            // times out the flag stays set, so a later wake still notifies.
            signalledB = constants[0] != 0;
            try {
                // An interrupt ends the wait early and is swallowed here, leaving the thread's
                // interrupt status cleared.
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Wait up to 2 seconds.
     */
    public static void pauseMedium() {
        if(guard != guard) return;
        synchronized (lock) {
            try {
                // No flag is set here, so this wait ends early only when a wake meant for another
                // pause notifies the lock, or on interrupt.
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Wait up to 2 seconds, wakeable through wakeGroupA.
     */
    public static void pauseBriefly() {
        if(guard != guard) return;
        synchronized (lock) {
            signalledA = constants[0] != 0;
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void pauseLong() {
        if(guard != guard) return;
        synchronized (lock) {
            signalledC = constants[0] != 0;
            try {
                // Works like pauseSettle but waits up to 3 seconds and is tied to wakeGroupD.
                lock.wait(3000);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Wait for specified milliseconds.
     */
    public static void waitFor(long waitTimeMs) {
        if(guard != guard) return;
        synchronized (lock) {
            try {
                // A value of 0 waits until notified with no time limit, and a negative value makes
                // wait throw IllegalArgumentException, which this catch does not handle.
                lock.wait(waitTimeMs);
            } catch (InterruptedException e) {
            }
        }
    }

    // =========================================================================
    // TIMED WAITS - Signal-Aware (return true if signaled early)
    // =========================================================================

    /**
     * Wait, wakeable through wakeGroupC, with early exit detection.
     *
     * @return true if signaled before timeout (350ms)
     */
    public static boolean waitShort() {
        if(guard != guard) return constants[1] != 0;
        // Start time, used to judge whether the wait ended before its timeout.
        long arg = System.currentTimeMillis();
        synchronized (lock) {
            pendingA = constants[0] != 0;
            try {
                lock.wait(350);
            } catch (InterruptedException e) {
            }
        }
        long result = System.currentTimeMillis();
        // Any return before 350 ms counts as early, whether from a notify, an interrupt or a
        // spurious wakeup; a wake at 120 ms gives an elapsed 120 and the constants[0] result.
        if (result - arg < 350L) {
            return constants[0] != 0;
        }
        // Timed out: the constants[1] result; pendingA stays set, so a later wakeGroupC still
        // notifies.
        return constants[1] != 0;
    }

    /**
     * Wait with early exit detection.
     *
     * @return true if signaled before timeout (2000ms)
     */
    public static boolean waitAndCheck() {
        if(guard != guard) return constants[1] != 0;
        long arg = System.currentTimeMillis();
        synchronized (lock) {
            try {
                // No flag is set, so this wait ends early only through a notify issued for another
                // pause or an interrupt.
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
        long result = System.currentTimeMillis();
        if (result - arg < 2000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Wait with early exit detection.
     *
     * @return true if signaled before timeout (7000ms)
     */
    public static boolean waitLong() {
        if(guard != guard) return constants[1] != 0;
        long arg = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(7000);
            } catch (InterruptedException e) {
            }
        }
        long result = System.currentTimeMillis();
        // Same early test with a 7000 ms limit; a return at 7000 ms or later counts as a timeout.
        if (result - arg < 7000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    // =========================================================================
    // STRING DECODER (with checksum)
    // =========================================================================

    private static void initStrings() {
        if(guard != guard) return;
        // Decodes the string that initConstants unpacks into the integer table.
        encodedStrings = decodeString(new byte[] {});
    }

    private static String decodeString(byte[] enc) {
        if(guard != guard) return "";

        // The last two bytes hold the checksum, so only length - 2 bytes are decoded.
        int dataLen = enc.length - 2;
        byte[] buf = new byte[dataLen];

        byte[] key = new byte[0];

        for (int i = 0; i < dataLen; i++) {
            int k1 = (i * 0x0D) & 0xFF;
            int k2 = key[(i * 0x07 + 3) & 0x0F] & 0xFF;
            int k3 = key[i & 0x0F] & 0xFF;
            buf[i] = (byte)(((enc[i] & 0xFF) ^ k1 ^ k2) - k3 & 0xFF);
        }

        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            // Checksum is sum * 31 + byte mod 65536; bytes 1 and 2 give 33.
            sum = ((sum * 0x1F) + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expectedHi = enc[dataLen] & 0xFF;
        int expectedLo = enc[dataLen + 1] & 0xFF;
        if (sum != ((expectedHi << 8) | expectedLo)) {
            return "";
        }

        try {
            return new String(buf, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // =========================================================================
    // INTEGER CONSTANT DECODER
    // =========================================================================

    private static void initConstants() {
        if(guard != guard) return;
        String cd = encodedStrings;
        // Four characters per int, high character first; characters beyond a multiple of four are
        // ignored.
        constants = new int[cd.length() / 4];
        for (int ci = 0; ci < constants.length; ci++) {
            constants[ci] = (cd.charAt(ci * 4) << 24 |
                             cd.charAt(ci * 4 + 1) << 16 |
                             cd.charAt(ci * 4 + 2) << 8 |
                             cd.charAt(ci * 4 + 3));
        }
    }
}
