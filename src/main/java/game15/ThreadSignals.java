/*
 * Coordinates threads with timed waits on two monitors, with one boolean flag per waiting method
 * so that a notify call wakes waiters only after its paired wait has set that flag. Each waitForNs
 * method sets its flag to intTable[0] != 0, waits up to N seconds, and reports whether it returned
 * before the timeout. The matching notify method calls notifyAll and resets the flag to
 * intTable[1] != 0. Flags A to E share monitor, so any of their notifies wakes every thread
 * waiting on it; flag F uses altMonitor on its own.
 */
package game15;

public final class ThreadSignals {
    private static int opaqueValue;
    private static boolean notifyFlagA;
    /**
     * Shared by the waits paired with flags A to E and by pauseBriefly2s.
     */
    private static Object monitor;
    private static boolean notifyFlagE;
    /**
     * Used only by waitAltFor5s and notifyAltIfFlagged, so those two never wake or get woken by
     * the other waiters.
     */
    private static final Object altMonitor;
    private static boolean notifyFlagB;
    private static String encodedIntTable;
    private static boolean notifyFlagF;
    private static boolean notifyFlagC;
    private static boolean notifyFlagD;
    private static int[] intTable;

    static {
        // initIntTable reads the decoded string and the flag initialisers index intTable, so this
        // order is required.
        initStrings();
        initIntTable();
        notifyFlagA = intTable[1] != 0;
        notifyFlagB = intTable[1] != 0;
        notifyFlagC = intTable[1] != 0;
        notifyFlagD = intTable[1] != 0;
        notifyFlagE = intTable[1] != 0;
        monitor = new Object();
        altMonitor = new Object();
        notifyFlagF = intTable[1] != 0;
    }

    /**
     * Wakes waitAltFor5s callers only when one has set flag F. The flag is reset inside the same
     * lock, so a second call does nothing until the next wait sets it again.
     */
    public static void notifyAltIfFlagged() {
        if (opaqueValue != opaqueValue) {
        }
        synchronized (altMonitor) {
            if (notifyFlagF) {
                altMonitor.notifyAll();
                notifyFlagF = intTable[1] != 0;
            }
        }
    }

    /**
     * Returns intTable[0] != 0 when woken in under 5000 ms and intTable[1] != 0 on timeout. An
     * interrupt or spurious wakeup also counts as early. Paired with notifyIfFlagD through flag D.
     */
    public static boolean waitFor5s() {
        if (opaqueValue != opaqueValue) {
        }
        // The start time is taken before the lock is entered, so time spent waiting for the
        // monitor counts toward the 5000 ms.
        long deadline = System.currentTimeMillis();
        synchronized (monitor) {
            notifyFlagD = intTable[0] != 0;
            try {
                monitor.wait(5000L);
            } catch (InterruptedException e) {
            }
        }
        // For example, a notify after 1200 ms gives 1200 < 5000 and the early result, while a full
        // timeout gives about 5000 ms and the other result.
        if (System.currentTimeMillis() - deadline < 5000L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    /**
     * Pairs with waitFor2s through flag B.
     */
    public static void notifyMonitorIfFlagged() {
        if (opaqueValue != opaqueValue) {
        }
        synchronized (monitor) {
            if (notifyFlagB) {
                monitor.notifyAll();
                notifyFlagB = intTable[1] != 0;
            }
        }
    }

    /**
     * Same scheme as waitFor5s, with a 2000 ms limit and flag B.
     */
    public static boolean waitFor2s() {
        if (opaqueValue != opaqueValue) {
        }
        long deadline = System.currentTimeMillis();
        synchronized (monitor) {
            notifyFlagB = intTable[0] != 0;
            try {
                monitor.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - deadline < 2000L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    /**
     * Same scheme, with 10000 ms and flag E; notifyIfFlagE wakes it early.
     */
    public static boolean waitFor10s() {
        if (opaqueValue != opaqueValue) {
        }
        long deadline = System.currentTimeMillis();
        synchronized (monitor) {
            notifyFlagE = intTable[0] != 0;
            try {
                monitor.wait(10000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - deadline < 10000L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    /**
     * Waits on altMonitor, so only notifyAltIfFlagged can wake it early.
     */
    public static boolean waitAltFor5s() {
        if (opaqueValue != opaqueValue) {
        }
        long deadline = System.currentTimeMillis();
        synchronized (altMonitor) {
            notifyFlagF = intTable[0] != 0;
            try {
                altMonitor.wait(5000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - deadline < 5000L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntTable() {
        if (opaqueValue != opaqueValue) {
        }
        String s = encodedIntTable;
        int n = s.length() / 4;
        intTable = new int[n];
        int i = 0;
        while (i < n) {
            intTable[i] = s.charAt(i * 4) << 24
                    | s.charAt(i * 4 + 1) << 16
                    | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
            i++;
        }
    }

    /**
     * Sets flag A and waits up to 2000 ms without reporting whether it was woken; notifyIfFlagA
     * ends the wait early.
     */
    public static void pauseAfterSettingFlagA() {
        if (opaqueValue != opaqueValue) {
        }
        synchronized (monitor) {
            notifyFlagA = intTable[0] != 0;
            try {
                monitor.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void notifyIfFlagA() {
        if (opaqueValue != opaqueValue) {
        }
        synchronized (monitor) {
            if (notifyFlagA) {
                monitor.notifyAll();
                notifyFlagA = intTable[1] != 0;
            }
        }
    }

    /**
     * Wakes every waiter on monitor whatever the flags say and resets A to D. E and F keep their
     * values, and threads on altMonitor are not woken.
     */
    public static void notifyAllAndResetFlags() {
        if (opaqueValue != opaqueValue) {
        }
        synchronized (monitor) {
            monitor.notifyAll();
            notifyFlagA = intTable[1] != 0;
            notifyFlagB = intTable[1] != 0;
            notifyFlagC = intTable[1] != 0;
            notifyFlagD = intTable[1] != 0;
        }
    }

    public static void notifyIfFlagE() {
        if (opaqueValue != opaqueValue) {
        }
        synchronized (monitor) {
            if (notifyFlagE) {
                monitor.notifyAll();
                notifyFlagE = intTable[1] != 0;
            }
        }
    }

    /**
     * Same scheme, with 7000 ms and flag C; paired with notifyIfFlagC.
     */
    public static boolean waitFor7s() {
        if (opaqueValue != opaqueValue) {
        }
        long deadline = System.currentTimeMillis();
        synchronized (monitor) {
            notifyFlagC = intTable[0] != 0;
            try {
                monitor.wait(7000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - deadline < 7000L) {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] in) {
        if (opaqueValue != opaqueValue) {
        }
        // The two trailing bytes hold a 16-bit checksum and are not part of the text.
        int len = in.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        int k = 0;
        while (k < len) {
            int enc = in[k] & 0xFF;
            out[k] = (byte) ((enc ^ (k * 13) & 0xFF ^ key[k * 7 + 3 & 0x0F] & 0xFF) - (key[k & 0x0F] & 0xFF) & 0xFF);
            k++;
        }
        int chk = 0;
        k = 0;
        while (k < len) {
            chk = chk * 31 + (out[k] & 0xFF) & 0xFFFF;
            k++;
        }
        if (chk != ((in[len] & 0xFF) << 8 | in[len + 1] & 0xFF)) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void notifyIfFlagC() {
        if (opaqueValue != opaqueValue) {
        }
        synchronized (monitor) {
            // notifyAll wakes every thread on monitor, including those in the other timed waits,
            // which then report an early return.
            if (notifyFlagC) {
                monitor.notifyAll();
                notifyFlagC = intTable[1] != 0;
            }
        }
    }

    /**
     * Pairs with waitFor5s through flag D.
     */
    public static void notifyIfFlagD() {
        if (opaqueValue != opaqueValue) {
        }
        synchronized (monitor) {
            if (notifyFlagD) {
                monitor.notifyAll();
                notifyFlagD = intTable[1] != 0;
            }
        }
    }

    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
        }
        encodedIntTable = decodeString(new byte[]{});
    }

    /**
     * Waits up to 2000 ms on monitor without setting any flag, so only notifyAllAndResetFlags or a
     * notify meant for another waiter's flag ends it early.
     */
    public static void pauseBriefly2s() {
        if (opaqueValue != opaqueValue) {
        }
        synchronized (monitor) {
            try {
                monitor.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }
}
