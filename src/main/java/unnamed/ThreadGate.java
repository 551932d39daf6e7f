/*
 * Coordinates threads through one shared monitor with timed waits. Some wait methods first set a
 * flag, and each wake method calls notifyAll only while its own flag is true, then resets that
 * flag from constantTable[1]. Because notifyAll wakes every thread waiting on the monitor, one
 * wake also ends the waits that set no flag. The waits swallow interrupts, and the
 * boolean-returning ones report whether they ended before their full timeout.
 */
package unnamed;

public final class ThreadGate
{
    public static boolean sharedFlag;
    public static boolean shortWaitArmed;
    private static boolean pauseArmed;
    private static boolean timedWaitArmed;
    private static boolean longWaitArmed;

    /**
     * The single monitor that every wait and notify in this class uses.
     */
    private static Object lock = new Object();

    public static void pauseBriefly()
    {
        synchronized (lock)
        {
            // Pairs with wakeWaitersSecondary, which notifies only while this flag is true.
            pauseArmed = constantTable[0] != 0;
            try { lock.wait(2000); } catch (InterruptedException e) {}
        }
    }

    public static void wakeWaiters()
    {
        synchronized (lock)
        {
            // Only armAndWaitTwoSeconds and the static initializer assign timedWaitArmed, so this
            // notifies threads waiting in that method.
            if (timedWaitArmed)
            {
                lock.notifyAll();
                timedWaitArmed = constantTable[1] != 0;
            }
        }
    }

    public static void wakeWaitersSecondary()
    {
        synchronized (lock)
        {
            if (pauseArmed)
            {
                lock.notifyAll();
                pauseArmed = constantTable[1] != 0;
            }
        }
    }

    public static void waitMillis(long ms)
    {
        synchronized (lock)
        {
            try { lock.wait(ms); } catch (InterruptedException e) {}
        }
    }

    public static boolean waitShort()
    {
        long start = System.currentTimeMillis();
        synchronized (lock)
        {
            // The flag is set inside the lock before waiting, so wakeBriefWaiters cannot test it
            // in between; wait releases the lock atomically.
            shortWaitArmed = constantTable[0] != 0;
            try { lock.wait(350); } catch (InterruptedException e) {}
        }
        // Elapsed time, measured from before the lock is taken, picks the result. Being woken
        // after 120 ms gives 120 < 350 and the constantTable[0] result, while a full timeout gives
        // the constantTable[1] result.
        if (System.currentTimeMillis() - start < 350) return constantTable[0] != 0;
        return constantTable[1] != 0;
    }

    public static void wakeBriefWaiters()
    {
        synchronized (lock)
        {
            if (shortWaitArmed)
            {
                lock.notifyAll();
                shortWaitArmed = constantTable[1] != 0;
            }
        }
    }

    public static void waitTwoSeconds()
    {
        synchronized (lock)
        {
            try { lock.wait(2000); } catch (InterruptedException e) {}
        }
    }

    public static void waitThreeSeconds()
    {
        synchronized (lock)
        {
            longWaitArmed = constantTable[0] != 0;
            try { lock.wait(3000); } catch (InterruptedException e) {}
        }
    }

    /**
     * No flag is set here, so only a notifyAll from one of this class's wake methods, or a
     * spurious wakeup, ends the wait before 2000 ms.
     */
    public static boolean waitForSignal()
    {
        long start = System.currentTimeMillis();
        synchronized (lock)
        {
            try { lock.wait(2000); } catch (InterruptedException e) {}
        }
        if (System.currentTimeMillis() - start < 2000) return constantTable[0] != 0;
        return constantTable[1] != 0;
    }

    public static void wakeArmedWaiters()
    {
        synchronized (lock)
        {
            if (longWaitArmed)
            {
                lock.notifyAll();
                // Reset to the constantTable[1] value after notifying, the same value the static
                // initializer gives it.
                longWaitArmed = constantTable[1] != 0;
            }
        }
    }

    public static void armAndWaitTwoSeconds()
    {
        synchronized (lock)
        {
            timedWaitArmed = constantTable[0] != 0;
            try { lock.wait(2000); } catch (InterruptedException e) {}
        }
    }

    /**
     * Uses the same elapsed-time test as waitForSignal, with a 7000 ms window.
     */
    public static boolean waitForSignalLong()
    {
        long start = System.currentTimeMillis();
        synchronized (lock)
        {
            try { lock.wait(7000); } catch (InterruptedException e) {}
        }
        if (System.currentTimeMillis() - start < 7000) return constantTable[0] != 0;
        return constantTable[1] != 0;
    }

// AUTO GENERATED
private static int opaqueValue;
private static int[] constantTable;
private static String encodedConstants;
private static String decodeString(byte[] data) {
	if (0 != opaqueValue && opaqueValue != opaqueValue) return "";
	int n = data.length - 2;
	byte[] out = new byte[n];
	byte[] key = {};
	for (int i = 0; i < n; i++) {
		out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
	}
	int check = 0;
	for (int i = 0; i < n; i++) {
		check = (check * 31 + (out[i] & 0xFF)) & 0xFFFF;
	}
	int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
	if (check != stored) return "";
	try {
		return new String(out, 0, n, "UTF-8");
	} catch (Exception e) {
		return "";
	}
}
private static void initStrings() {
	if (0 != opaqueValue && opaqueValue != opaqueValue) return;
	encodedConstants = decodeString(
		new byte[] {});
}
private static void initConstantTable() {
	if (0 != opaqueValue && opaqueValue != opaqueValue) return;
	String s = encodedConstants;
	int n = s.length() / 4;
	constantTable = new int[n];
	for (int i = 0; i < n; i++) {
		constantTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
	}
}
static {
	initStrings();
	initConstantTable();
	// The four wait flags start at the constantTable[1] value, the one each wake method stores
	// after notifying.
	sharedFlag = constantTable[1] != 0;
	shortWaitArmed = constantTable[1] != 0;
	pauseArmed = constantTable[1] != 0;
	timedWaitArmed = constantTable[1] != 0;
	longWaitArmed = constantTable[1] != 0;
}
// END AUTO
}
