/*
 * Provides timed waits that other threads can end early, each wait paired with a flag and a notify
 * method. A wait method sets its flag and waits on a lock within one synchronized block, then
 * reports through its return value whether the full timeout ran out; the matching notify wakes
 * waiters only while that flag is true and then resets it to its startup value. Flags A to E and
 * their waits share monitor, and every wake uses notifyAll, so a notify meant for one wait also
 * ends every other wait on monitor early. Only waitOnGate and releaseGate use the separate
 * gateLock with flag F.
 */
package game17;

public final class ThreadGate
{
    /**
     * Shared by pauseA, pauseB and the two-, five-, seven- and ten-second waits; any notifyAll on
     * it wakes all of them.
     */
    private static Object monitor = new Object();
    /**
     * Used only by waitOnGate and releaseGate, so notifications on monitor never end a gate wait.
     */
    private static final Object gateLock = new Object();

    /**
     * Pairs: A pauseA/notifyA, B waitTwoSeconds/notifyB, C waitSevenSeconds/notifyC, D
     * waitFiveSeconds/notifyD, E waitTenSeconds/notifyE, F waitOnGate/releaseGate; outside the
     * static initializer each flag is read and written only while holding its lock.
     */
    private static boolean signalA;
    private static boolean signalB;
    private static boolean signalC;
    private static boolean signalD;
    private static boolean signalE;
    private static boolean signalF;

    private static int opaqueFlag;
    private static int[] numbers;

    private static String encodedTable;

    static
    {
        // initStrings must run first, since initNumbers unpacks the table it decodes.
        initStrings();
        initNumbers();
        // All six flags start at the numbers[1] value, the same value each notify resets them to.
        signalA = numbers[1] != 0;
        signalB = numbers[1] != 0;
        signalC = numbers[1] != 0;
        signalD = numbers[1] != 0;
        signalE = numbers[1] != 0;
        signalF = numbers[1] != 0;
    }

    public static boolean waitOnGate()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        long startTime = System.currentTimeMillis();
        synchronized (gateLock)
        {
            // Setting the flag and waiting inside one synchronized block means releaseGate cannot
            // run between the two, so its notify is not lost.
            signalF = numbers[0] != 0;
            try
            {
                // wait releases gateLock while sleeping; an InterruptedException is swallowed and
                // counts as an early wake.
                gateLock.wait(5000L);
            }
            catch (InterruptedException e)
            {
            }
        }
        // Timing starts before entering the lock, so time blocked on gateLock counts; a wake after
        // 3200 ms gives 3200 < 5000 and the numbers[0] result, a full timeout the numbers[1]
        // result.
        long elapsed = System.currentTimeMillis() - startTime;
        boolean timedOut = elapsed >= 5000L;
        return timedOut ? numbers[1] != 0 : numbers[0] != 0;
    }

    public static void pauseA()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        synchronized (monitor)
        {
            // pauseA returns nothing, so callers cannot tell a notifyA from the two-second
            // timeout.
            signalA = numbers[0] != 0;
            try
            {
                monitor.wait(2000L);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    public static void releaseGate()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        synchronized (gateLock)
        {
            // notifyAll runs only when signalF is true; afterwards signalF is reset to its startup
            // value.
            if (signalF)
            {
                gateLock.notifyAll();
                signalF = numbers[1] != 0;
            }
        }
    }

    public static void pauseB()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        // pauseB sets no flag, so no notify method targets it; it ends on the timeout or on any
        // notifyAll on monitor, including one meant for another wait.
        synchronized (monitor)
        {
            try
            {
                monitor.wait(2000L);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    public static void notifyA()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        synchronized (monitor)
        {
            if (signalA)
            {
                // notifyAll wakes every thread waiting on monitor, including unrelated waits,
                // which then return their early-wake result.
                monitor.notifyAll();
                signalA = numbers[1] != 0;
            }
        }
    }

    public static void releaseAll()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        synchronized (monitor)
        {
            // Wakes every waiter on monitor whatever the flags and resets flags A to D; signalE is
            // left as it is.
            monitor.notifyAll();
            signalA = numbers[1] != 0;
            signalB = numbers[1] != 0;
            signalC = numbers[1] != 0;
            signalD = numbers[1] != 0;
        }
    }

    public static void notifyE()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        synchronized (monitor)
        {
            if (signalE)
            {
                monitor.notifyAll();
                signalE = numbers[1] != 0;
            }
        }
    }

    public static void notifyB()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        synchronized (monitor)
        {
            if (signalB)
            {
                monitor.notifyAll();
                signalB = numbers[1] != 0;
            }
        }
    }

    public static boolean waitTwoSeconds()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        long startTime = System.currentTimeMillis();
        synchronized (monitor)
        {
            // Setting signalB lets notifyB end this wait; the return compares elapsed time with
            // 2000 ms, so an early wake from any source gives the numbers[0] result.
            signalB = numbers[0] != 0;
            try
            {
                monitor.wait(2000L);
            }
            catch (InterruptedException e)
            {
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        boolean timedOut = elapsed >= 2000L;
        return timedOut ? numbers[1] != 0 : numbers[0] != 0;
    }

    public static boolean waitTenSeconds()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        long startTime = System.currentTimeMillis();
        synchronized (monitor)
        {
            // signalE lets notifyE end this wait before the 10000 ms timeout.
            signalE = numbers[0] != 0;
            try
            {
                monitor.wait(10000L);
            }
            catch (InterruptedException e)
            {
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        boolean timedOut = elapsed >= 10000L;
        return timedOut ? numbers[1] != 0 : numbers[0] != 0;
    }

    // Unpacks the number table, four chars per int.
    private static void initNumbers()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        String table = encodedTable;
        int count = table.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++)
        {
            int offset = i * 4;
            // Packs four chars big-endian into one int; chars are not masked to 8 bits.
            numbers[i] = (table.charAt(offset) << 24)
                | (table.charAt(offset + 1) << 16)
                | (table.charAt(offset + 2) << 8)
                | table.charAt(offset + 3);
        }
    }

    public static void notifyC()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        synchronized (monitor)
        {
            if (signalC)
            {
                monitor.notifyAll();
                signalC = numbers[1] != 0;
            }
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded)
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        // The final two bytes are the big-endian checksum and are excluded from decoding.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] { };
        for (int i = 0; i < len; i++)
        {
            int a = encoded[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int d = key[i & 0x0F] & 0xFF;
            decoded[i] = (byte) ((a ^ b ^ c) - d & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++)
        {
            // 16-bit rolling hash over the decoded bytes with base 31.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != stored)
        {
            return "";
        }
        try
        {
            return new String(decoded, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static void notifyD()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        synchronized (monitor)
        {
            if (signalD)
            {
                monitor.notifyAll();
                signalD = numbers[1] != 0;
            }
        }
    }

    private static void initStrings()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        // encodedTable is decoded here and then unpacked by initNumbers.
        encodedTable = decodeString(new byte[] { });
    }

    public static boolean waitSevenSeconds()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        long startTime = System.currentTimeMillis();
        synchronized (monitor)
        {
            // signalC lets notifyC end this wait before the 7000 ms timeout.
            signalC = numbers[0] != 0;
            try
            {
                monitor.wait(7000L);
            }
            catch (InterruptedException e)
            {
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        boolean timedOut = elapsed >= 7000L;
        return timedOut ? numbers[1] != 0 : numbers[0] != 0;
    }

    public static boolean waitFiveSeconds()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        long startTime = System.currentTimeMillis();
        synchronized (monitor)
        {
            // signalD lets notifyD end this wait before the 5000 ms timeout.
            signalD = numbers[0] != 0;
            try
            {
                monitor.wait(5000L);
            }
            catch (InterruptedException e)
            {
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        boolean timedOut = elapsed >= 5000L;
        return timedOut ? numbers[1] != 0 : numbers[0] != 0;
    }

    /** Wakes whatever waits on the gate for a selection. */
    public static void notifySelection()
    {
        synchronized (monitor)
        {
            // Checks and resets no flag and notifies monitor only, so a thread in waitOnGate,
            // which waits on gateLock, is not woken.
            monitor.notifyAll();
        }
    }
}
