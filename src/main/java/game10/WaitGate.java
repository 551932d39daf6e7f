/*
 * Provides static timed waits that another thread can cut short. Each wait method sets its own
 * flag, then waits on a shared lock with a fixed timeout. The matching signal method notifies only
 * while that flag is set and then clears it, so a signal sent before anyone waits is lost. Since
 * the waits other than waitSecondary share lockMain, any signal or resetAll wakes every thread
 * waiting there. The boolean waits report an early wake by elapsed time, as intTable[0] != 0, or
 * else intTable[1] != 0.
 */
package game10;

final public class WaitGate
{

    public WaitGate()
    {
    }

    /**
     * Sets flagShort so signalShort will notify, then waits at most 2000 ms; the caller cannot
     * tell a signal from a timeout.
     */
    final public static void waitShort()
    {
        synchronized(lockMain)
        {
            flagShort = intTable[0] != 0;
            try
            {
                lockMain.wait(2000L);
            }
            catch(InterruptedException interruptedexception)
            {
            }
        }
    }

    /**
     * Sets no flag, so only a notify from another signal method or resetAll on lockMain ends it
     * before 2000 ms.
     */
    final public static void pause()
    {
        synchronized(lockMain)
        {
            try
            {
                lockMain.wait(2000L);
            }
            catch(InterruptedException interruptedexception)
            {
            }
        }
    }

    /**
     * Elapsed time, not the flag, decides the result, so an interrupt or a notify meant for
     * another waiter on lockMain also counts as early.
     */
    final public static boolean waitQuick()
    {
        long l = System.currentTimeMillis();
        synchronized(lockMain)
        {
            flagQuick = intTable[0] != 0;
            try
            {
                lockMain.wait(2000L);
            }
            catch(InterruptedException interruptedexception)
            {
            }
        }
        // Example: woken after 500 ms, 500 < 2000 gives intTable[0] != 0; a full wait of 2000 ms
        // or more gives intTable[1] != 0.
        if(System.currentTimeMillis() - l < 2000L)
        {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    /**
     * Same scheme as waitQuick with flagMedium and a 5000 ms limit.
     */
    final public static boolean waitMedium()
    {
        long l = System.currentTimeMillis();
        synchronized(lockMain)
        {
            flagMedium = intTable[0] != 0;
            try
            {
                lockMain.wait(5000L);
            }
            catch(InterruptedException interruptedexception)
            {
            }
        }
        if(System.currentTimeMillis() - l < 5000L)
        {
            return intTable[0] != 0;
        } else
        {
            return intTable[1] != 0;
        }
    }

    /**
     * Same scheme with flagLong and a 7000 ms limit.
     */
    final public static boolean waitLong()
    {
        long l = System.currentTimeMillis();
        synchronized(lockMain)
        {
            flagLong = intTable[0] != 0;
            try
            {
                lockMain.wait(7000L);
            }
            catch(InterruptedException interruptedexception)
            {
            }
        }
        if(System.currentTimeMillis() - l < 7000L)
        {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    /**
     * Same scheme with flagExtended and 10000 ms; resetAll wakes it but does not clear
     * flagExtended.
     */
    final public static boolean waitExtended()
    {
        long l = System.currentTimeMillis();
        synchronized(lockMain)
        {
            flagExtended = intTable[0] != 0;
            try
            {
                lockMain.wait(10000L);
            }
            catch(InterruptedException interruptedexception)
            {
            }
        }
        if(System.currentTimeMillis() - l < 10000L)
        {
            return intTable[0] != 0;
        } else
        {
            return intTable[1] != 0;
        }
    }

    /**
     * Uses lockSecondary, so only signalSecondary can wake it; the lockMain signals and resetAll
     * do not.
     */
    final public static boolean waitSecondary()
    {
        long l = System.currentTimeMillis();
        synchronized(lockSecondary)
        {
            flagSecondary = intTable[0] != 0;
            try
            {
                lockSecondary.wait(5000L);
            }
            catch(InterruptedException interruptedexception)
            {
            }
        }
        if(System.currentTimeMillis() - l < 5000L)
        {
            return intTable[0] != 0;
        }
        return intTable[1] != 0;
    }

    /**
     * Wakes every waiter on lockMain and clears four flags, leaving flagExtended and flagSecondary
     * as they are.
     */
    final public static void resetAll()
    {
        synchronized(lockMain)
        {
            lockMain.notifyAll();
            flagShort = intTable[1] != 0;
            flagQuick = intTable[1] != 0;
            flagLong = intTable[1] != 0;
            flagMedium = intTable[1] != 0;
        }
    }

    /**
     * The flag check means a signal sent when nobody has called waitShort does nothing and is not
     * remembered.
     */
    final public static void signalShort()
    {
        synchronized(lockMain)
        {
            if(flagShort)
            {
                lockMain.notifyAll();
                flagShort = intTable[1] != 0;
            }
        }
    }

    final public static void signalMedium()
    {
        synchronized(lockMain)
        {
            if(flagMedium)
            {
                lockMain.notifyAll();
                flagMedium = intTable[1] != 0;
            }
        }
    }

    final public static void signalQuick()
    {
        synchronized(lockMain)
        {
            if(flagQuick)
            {
                lockMain.notifyAll();
                flagQuick = intTable[1] != 0;
            }
        }
    }

    final public static void signalLong()
    {
        synchronized(lockMain)
        {
            if(flagLong)
            {
                lockMain.notifyAll();
                flagLong = intTable[1] != 0;
            }
        }
    }

    final public static void signalExtended()
    {
        synchronized(lockMain)
        {
            if(flagExtended)
            {
                lockMain.notifyAll();
                flagExtended = intTable[1] != 0;
            }
        }
    }

    /**
     * Works like the lockMain signals but on lockSecondary, so it reaches only waitSecondary.
     */
    final public static void signalSecondary()
    {
        synchronized(lockSecondary)
        {
            if(flagSecondary)
            {
                lockSecondary.notifyAll();
                flagSecondary = intTable[1] != 0;
            }
        }
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match
    private static String decodeText(byte abyte0[])
    {
        // The checksum is the last two bytes; the payload is unscrambled with a position term and
        // key bytes, then checked with a mod-65536 hash.
        int i = abyte0.length - 2;
        byte abyte1[] = new byte[i];
        byte abyte2[] = {};
        for(int j = 0; j < i; j++)
        {
            abyte1[j] = (byte)(((abyte0[j] & 255) ^ (j * 13 & 255) ^ (abyte2[j * 7 + 3 & 15] & 255)) - (abyte2[j & 15] & 255) & 255);
        }

        int k = 0;
        for(int l = 0; l < i; l++)
        {
            k = k * 31 + (abyte1[l] & 255) & 65535;
        }

        int i1 = (abyte0[i] & 255) << 8 | abyte0[i + 1] & 255;
        if(k != i1)
        {
            return "";
        }
        try
        {
            return new String(abyte1, 0, i, "UTF-8");
        }
        catch(Exception exception)
        {
            return "";
        }
    }

    /**
     * Only the int table source is decoded here; a checksum mismatch yields "" and so an empty
     * intTable.
     */
    private static void initStrings()
    {
        intTableSource = decodeText(new byte[] {
        });
    }

    // Packs every four chars of the decoded source into one int
    private static void initIntTable()
    {
        // Packs four chars per int, high char first, dropping any leftover chars.
        String s = intTableSource;
        int i = s.length() / 4;
        intTable = new int[i];
        for(int j = 0; j < i; j++)
        {
            intTable[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }

    }

    private static boolean flagShort;
    private static boolean flagMedium;
    private static boolean flagQuick;
    private static boolean flagLong;
    private static boolean flagExtended;
    private static boolean flagSecondary;
    private static int intTable[];
    /**
     * Shared by every wait and signal other than the secondary ones, so a notifyAll on it reaches
     * all those waiters together.
     */
    private static Object lockMain;
    private static final Object lockSecondary;
    private static String intTableSource;

    /**
     * initIntTable must run after initStrings, and both before the flags read intTable.
     */
    static 
    {
        initStrings();
        initIntTable();
        flagShort = intTable[1] != 0;
        flagQuick = intTable[1] != 0;
        flagLong = intTable[1] != 0;
        flagMedium = intTable[1] != 0;
        flagExtended = intTable[1] != 0;
        lockMain = new Object();
        lockSecondary = new Object();
        flagSecondary = intTable[1] != 0;
    }
}
