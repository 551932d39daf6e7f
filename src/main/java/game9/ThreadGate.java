/*
 * Coordinates timed pauses between threads through one shared monitor. Each pause method waits on
 * that lock for a fixed or given time; the armed variants first set a pending flag, and the
 * matching notify method wakes waiters only while that flag is set and then resets it, so a notify
 * with no armed pause does nothing. Because every pause waits on the same lock, one notifyAll
 * wakes all current waiters, whichever method they called. The Signaled variants report, by timing
 * the wait, whether it ended before its timeout.
 */
package game9;

public final class ThreadGate {
    /**
     * Single monitor for every pause and notify method; wait releases it, which is what lets a
     * notifier enter while a pauser waits.
     */
    private static Object lock;
    public static boolean pendingBrief;
    private static boolean pendingNotify;
    private static boolean pendingTwoSec;
    private static boolean pendingThree;
    public static boolean ready;
    // only ever compared with itself, so the guard checks never fire
    private static int opaqueGuard;
    private static String packedTable;
    private static int[] constants;

    static {
        // initStrings must run first because initConstants reads packedTable, and the flags need
        // constants, so they come after both.
        ThreadGate.initStrings();
        initConstants(); // Call initConstants
        ready = constants[1] != 0;
        pendingBrief = constants[1] != 0;
        pendingNotify = constants[1] != 0;
        pendingTwoSec = constants[1] != 0;
        pendingThree = constants[1] != 0;
        lock = new Object();
    }

    public static void pauseTwoSecondsArmed() {
        block3: {
            if (opaqueGuard != opaqueGuard) {
                break block3;
            }
        }
        Object monitor = lock;
        synchronized (monitor) {
            // Arming happens inside the same synchronized block as the wait, so
            // notifyPendingNotify cannot see the flag set and then miss the waiter.
            pendingNotify = constants[0] != 0;
            try {
                // An interrupt ends the wait early and is swallowed, so the caller just resumes.
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }

    public static boolean pauseTwoSecondsWasSignaled() {
        block3: {
            if (opaqueGuard != opaqueGuard) {
                break block3;
            }
        }
        long l = System.currentTimeMillis();
        Object monitor = lock;
        synchronized (monitor) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
        // Elapsed time under 2000 ms means the wait was cut short by a notify, an interrupt or a
        // spurious wakeup, and yields the constants[0] flag; a full timeout yields constants[1].
        // Woken after 500 ms, 500 < 2000 takes the first branch.
        if (System.currentTimeMillis() - l < 2000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    private static void initStrings() {
        block3: {
            if (opaqueGuard != opaqueGuard) {
                break block3;
            }
        }
        packedTable = ThreadGate.decodeString(new byte[]{});
    }

    public static void notifyPendingTwoSec() {
        block3: {
            if (opaqueGuard != opaqueGuard) {
                break block3;
            }
        }
        Object monitor = lock;
        synchronized (monitor) {
            if (pendingTwoSec) {
                // notifyAll wakes every thread waiting on lock, including those in unarmed pauses.
                lock.notifyAll();
                // Resetting the flag makes a second notify before the next arm a no-op.
                pendingTwoSec = constants[1] != 0;
            }
        }
    }

    public static void pauseFor(long waitMs) {
        block3: {
            if (opaqueGuard != opaqueGuard) {
                break block3;
            }
        }
        Object monitor = lock;
        synchronized (monitor) {
            try {
                // Object.wait(0) waits until notified with no timeout, and a negative waitMs
                // throws IllegalArgumentException, which is not caught here.
                lock.wait(waitMs);
            } catch (InterruptedException e) {}
        }
    }

    public static boolean pauseSevenSecondsSignaled() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Same timing test with a 7000 ms limit; nothing arms a flag here, so it ends early only
        // through another pause's notify, an interrupt or a spurious wakeup.
        long l = System.currentTimeMillis();
        Object monitor = lock;
        synchronized (monitor) {
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) {}
        }
        if (System.currentTimeMillis() - l < 7000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    // every four chars of the decoded table pack one int, high byte first
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String ints_table = packedTable;
        int num_ints = ints_table.length() / 4;
        constants = new int[num_ints];
        for (int ci = 0; ci < num_ints; ++ci) {
            int hi = ints_table.charAt(ci * 4);
            int lo = ints_table.charAt(ci * 4 + 1);
            int hi2 = ints_table.charAt(ci * 4 + 2);
            constants[ci] = (hi << 24) | (lo << 16) | (hi2 << 8) | ints_table.charAt(ci * 4 + 3);
        }
    }

    public static void notifyPendingNotify() {
        block3: {
            if (opaqueGuard != opaqueGuard) {
                break block3;
            }
        }
        Object monitor = lock;
        synchronized (monitor) {
            if (pendingNotify) {
                lock.notifyAll();
                pendingNotify = constants[1] != 0;
            }
        }
    }

    public static boolean pauseBriefWasSignaled() {
        if (opaqueGuard != opaqueGuard) {
        }
        long l = System.currentTimeMillis();
        Object monitor = lock;
        synchronized (monitor) {
            // Unlike the other timed checks, this one arms pendingBrief first, so
            // notifyPendingBrief can cut its 350 ms wait short.
            pendingBrief = constants[0] != 0;
            try {
                lock.wait(350L);
            } catch (InterruptedException e) {}
        }
        if (System.currentTimeMillis() - l < 350L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void notifyPendingBrief() {
        if (opaqueGuard != opaqueGuard) {
        }
        Object monitor = lock;
        synchronized (monitor) {
            if (pendingBrief) {
                lock.notifyAll();
                pendingBrief = constants[1] != 0;
            }
        }
    }

    public static void pauseTwoSeconds() {
        block3: {
            if (opaqueGuard != opaqueGuard) {
                break block3;
            }
        }
        Object monitor = lock;
        synchronized (monitor) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }

    public static void pauseThreeSecondsArmed() {
        block3: {
            if (opaqueGuard != opaqueGuard) {
                break block3;
            }
        }
        Object monitor = lock;
        synchronized (monitor) {
            // Armed for notifyPendingThree, the only method that clears pendingThree after class
            // loading.
            pendingThree = constants[0] != 0;
            try {
                lock.wait(3000L);
            } catch (InterruptedException e) {}
        }
    }

    public static void armAndPauseTwoSeconds() {
        if (opaqueGuard != opaqueGuard) {
        }
        Object monitor = lock;
        synchronized (monitor) {
            // Arms the flag notifyPendingTwoSec checks; pauseTwoSeconds waits just as long but
            // arms nothing.
            pendingTwoSec = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }

    // unmasks the payload and checks it against the trailing 16-bit checksum
    private static String decodeString(byte[] data) {
        block4: {
            if (opaqueGuard != opaqueGuard) {
                break block4;
            }
        }
        int payloadLen = data.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] mask = new byte[]{};
        int i = 0;
        while (i < payloadLen) {
            payload[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ mask[i * 7 + 3 & 15] & 255) - (mask[i & 15] & 255) & 255);
            ++i;
        }
        int i2 = 0;
        int computed_sum = 0;
        while (i2 < payloadLen) {
            computed_sum = computed_sum * 31 + (payload[i2] & 255) & 65535;
            ++i2;
        }
        int stored_sum = (data[payloadLen] & 255) << 8 | data[payloadLen + 1] & 255;
        if (computed_sum != stored_sum) {
            return "";
        }
        try {
            return new String(payload, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void notifyPendingThree() {
        block3: {
            if (opaqueGuard != opaqueGuard) {
                break block3;
            }
        }
        Object monitor = lock;
        synchronized (monitor) {
            if (pendingThree) {
                lock.notifyAll();
                pendingThree = constants[1] != 0;
            }
        }
    }
}
