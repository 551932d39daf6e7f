/*
 * Provides timed waits and wake-ups between threads through two shared lock objects. Each wait or
 * pause method sets its own pending flag under the lock and waits for a fixed time. The matching
 * notify method calls notifyAll only while its flag is true, then resets the flag to constants[1]
 * != 0; a notify with no pending wait does nothing. Flags A to E share one monitor, so any of
 * their notifies wakes every thread waiting on it. The wait methods report whether they ended
 * before their time limit.
 */
package game21;

public final class ThreadSignals {
    /**
     * Flags A to E are read and written only while holding monitor; F only while holding
     * altMonitor.
     */
    private static boolean notifyPendingA;
    private static boolean notifyPendingB;
    private static boolean notifyPendingC;
    private static boolean notifyPendingD;
    private static boolean notifyPendingE;
    private static Object monitor;
    private static final Object altMonitor;
    private static boolean notifyPendingF;
    private static String keyTable;
    private static int[] constants;
    
    static {
        initStrings();
        initConstants();
        // Flags start with the same value the notify methods reset them to after waking.
        notifyPendingA = (constants[1] != 0);
        notifyPendingB = (constants[1] != 0);
        notifyPendingC = (constants[1] != 0);
        notifyPendingD = (constants[1] != 0);
        notifyPendingE = (constants[1] != 0);
        monitor = new Object();
        altMonitor = new Object();
        notifyPendingF = (constants[1] != 0);
    }
    
    /**
     * Pairs with waitAlt5s and wakes only threads waiting on altMonitor.
     */
    public static void notifyAltFlag() {
        synchronized (altMonitor) {
            if (notifyPendingF) {
                altMonitor.notifyAll();
                notifyPendingF = (constants[1] != 0);
            }
        }
    }
    
    /**
     * Pairs with notifyFlagD. Time is measured from before the lock is taken, so waiting for the
     * lock counts toward the five seconds.
     */
    public static boolean waitFor5s() {
        long start = System.currentTimeMillis();
        synchronized (ThreadSignals.monitor) {
            notifyPendingD = (constants[0] != 0);
            try {
                ThreadSignals.monitor.wait(5000L);
            } catch (InterruptedException ex) {
            }
        }
        // An interrupt or any notifyAll on monitor also ends the wait early. Example: a return
        // after 1200 ms is under 5000, so the first result is given.
        if (System.currentTimeMillis() - start < 5000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }
    
    /**
     * Pairs with waitFor2s.
     */
    public static void notifyFlagB() {
        synchronized (ThreadSignals.monitor) {
            if (notifyPendingB) {
                ThreadSignals.monitor.notifyAll();
                notifyPendingB = (constants[1] != 0);
            }
        }
    }
    
    /**
     * Same scheme as waitFor5s with a 2000 ms limit and flag B.
     */
    public static boolean waitFor2s() {
        long start = System.currentTimeMillis();
        synchronized (ThreadSignals.monitor) {
            notifyPendingB = (constants[0] != 0);
            try {
                ThreadSignals.monitor.wait(2000L);
            } catch (InterruptedException ex) {
            }
        }
        if (System.currentTimeMillis() - start < 2000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }
    
    /**
     * Pairs with notifyFlagE and waits up to 10000 ms.
     */
    public static boolean waitFor10s() {
        long start = System.currentTimeMillis();
        synchronized (ThreadSignals.monitor) {
            notifyPendingE = (constants[0] != 0);
            try {
                ThreadSignals.monitor.wait(10000L);
            } catch (InterruptedException ex) {
            }
        }
        if (System.currentTimeMillis() - start < 10000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }
    
    /**
     * Uses altMonitor, so notifies on monitor do not end this wait early.
     */
    public static boolean waitAlt5s() {
        long start = System.currentTimeMillis();
        synchronized (altMonitor) {
            notifyPendingF = (constants[0] != 0);
            try {
                altMonitor.wait(5000L);
            } catch (InterruptedException ex) {
            }
        }
        if (System.currentTimeMillis() - start < 5000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }
    
    // Packs every four chars of the key table into one int.
    private static void initConstants() {
        final String table = keyTable;
        constants = new int[table.length() / 4];
        for (int i = 0; i < constants.length; ++i) {
            constants[i] = ((table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16) | (table.charAt(i * 4 + 2) << 8) | table.charAt(i * 4 + 3));
        }
    }
    
    /**
     * Pairs with notifyFlagA and returns nothing, so the caller cannot tell a wake-up from a
     * timeout.
     */
    public static void pause2s() {
        synchronized (ThreadSignals.monitor) {
            notifyPendingA = (constants[0] != 0);
            try {
                ThreadSignals.monitor.wait(2000L);
            } catch (InterruptedException ex) {
            }
        }
    }
    
    /**
     * Sets no flag, so only a notifyAll on monitor from some other method, an interrupt or the
     * 2000 ms limit ends it.
     */
    public static void pauseBriefly() {
        synchronized (ThreadSignals.monitor) {
            try {
                ThreadSignals.monitor.wait(2000L);
            } catch (InterruptedException ex) {
            }
        }
    }
    
    /**
     * Wakes a thread paused in pause2s.
     */
    public static void notifyFlagA() {
        synchronized (ThreadSignals.monitor) {
            if (notifyPendingA) {
                ThreadSignals.monitor.notifyAll();
                notifyPendingA = (constants[1] != 0);
            }
        }
    }
    
    /**
     * Wakes all waiters on monitor unconditionally and resets flags A to D; E and F keep their
     * values.
     */
    public static void notifyAllAndClear() {
        synchronized (ThreadSignals.monitor) {
            ThreadSignals.monitor.notifyAll();
            notifyPendingB = (constants[1] != 0);
            notifyPendingA = (constants[1] != 0);
            notifyPendingC = (constants[1] != 0);
            notifyPendingD = (constants[1] != 0);
        }
    }
    
    /**
     * Pairs with waitFor10s.
     */
    public static void notifyFlagE() {
        synchronized (ThreadSignals.monitor) {
            if (notifyPendingE) {
                ThreadSignals.monitor.notifyAll();
                notifyPendingE = (constants[1] != 0);
            }
        }
    }
    
    /**
     * Pairs with notifyFlagC and waits up to 7000 ms.
     */
    public static boolean waitFor7s() {
        long start = System.currentTimeMillis();
        synchronized (ThreadSignals.monitor) {
            notifyPendingC = (constants[0] != 0);
            try {
                ThreadSignals.monitor.wait(7000L);
            } catch (InterruptedException ex) {
            }
        }
        if (System.currentTimeMillis() - start < 7000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }
    
    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeBytes(final byte[] data) {
        final int len = data.length - 2;
        final byte[] plain = new byte[len];
        final byte[] mk = {};
        for (int i = 0; i < len; ++i) {
            plain[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (mk[(i * 7 + 3) & 0xF] & 0xFF)) - (mk[i & 0xF] & 0xFF)) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < len; ++i) {
            cs = (cs * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        final int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (cs != expected) return "";
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Pairs with waitFor7s.
     */
    public static void notifyFlagC() {
        synchronized (ThreadSignals.monitor) {
            if (notifyPendingC) {
                ThreadSignals.monitor.notifyAll();
                notifyPendingC = (constants[1] != 0);
            }
        }
    }
    
    /**
     * Pairs with waitFor5s.
     */
    public static void notifyFlagD() {
        synchronized (ThreadSignals.monitor) {
            if (notifyPendingD) {
                ThreadSignals.monitor.notifyAll();
                notifyPendingD = (constants[1] != 0);
            }
        }
    }
    
    private static void initStrings() {
        // Must run before initConstants, which reads keyTable.
        keyTable = (decodeBytes(new byte[]{}));
    }
}
