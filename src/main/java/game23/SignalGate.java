/*
 * Lets threads wait, each wait with a timeout, for events signalled by other threads. The start,
 * tick, result, event, ready and idle waits share one monitor, and done has its own. Each awaiting
 * method sets its pending flag to numConstants[0] != 0 before waiting, and the matching signal
 * calls notifyAll only while that flag is set, then sets it to numConstants[1] != 0. Because the
 * waits share lock, a signal for one event wakes every thread waiting on lock. The boolean waits
 * tell an early wake from a timeout by measuring the elapsed time.
 */
package game23;

public final class SignalGate
{
	private static String packedTable;
	private static Object lock;
	/**
	 * A separate monitor, so signalDone wakes only threads in awaitDone.
	 */
	private static final Object doneLock;
	private static boolean startPending;
	private static boolean tickPending;
	private static boolean resultPending;
	private static boolean eventPending;
	private static boolean readyPending;
	private static boolean donePending;
	private static int[] numConstants;

	public static void signalStart()
	{
		synchronized (lock)
		{
			if (startPending)
			{
				lock.notifyAll();
				startPending = (numConstants[1] != 0);
			}
		}
	}

	private static void initStrings()
	{
		packedTable = decodeText(new byte[]{});
	}

	// Unpacks the numeric constants, four chars per int, from the packed table.
	private static void initNumbers()
	{
		final String s = packedTable;
		final int n = s.length() / 4;
		numConstants = new int[n];
		for (int i = 0; i < n; i++)
		{
			numConstants[i] = (s.charAt(i * 4) << 24)
				| (s.charAt(i * 4 + 1) << 16)
				| (s.charAt(i * 4 + 2) << 8)
				| s.charAt(i * 4 + 3);
		}
	}

	/**
	 * initStrings must run first, because initNumbers reads packedTable and every flag below reads
	 * numConstants.
	 */
	static
	{
		initStrings();
		initNumbers();
		startPending = (numConstants[1] != 0);
		tickPending = (numConstants[1] != 0);
		resultPending = (numConstants[1] != 0);
		eventPending = (numConstants[1] != 0);
		readyPending = (numConstants[1] != 0);
		lock = new Object();
		doneLock = new Object();
		donePending = (numConstants[1] != 0);
	}

	public static void signalDone()
	{
		synchronized (doneLock)
		{
			if (donePending)
			{
				doneLock.notifyAll();
				donePending = (numConstants[1] != 0);
			}
		}
	}

	// Decodes an obfuscated string; returns an empty string if the trailing checksum does not match.
	private static String decodeText(final byte[] b)
	{
		final int len = b.length - 2;
		final byte[] d = new byte[len];
		final byte[] k = new byte[]{};
		for (int i = 0; i < len; i++)
		{
			d[i] = (byte) ((((b[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF))
				- (k[i & 15] & 0xFF)) & 0xFF);
		}
		int cs = 0;
		for (int i = 0; i < len; i++)
			cs = (cs * 31 + (d[i] & 0xFF)) & 0xFFFF;
		if (cs != (((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF)))
			return "";
		try
		{
			return new String(d, 0, len, "UTF-8");
		}
		catch (final Exception ex)
		{
			return "";
		}
	}

	public static boolean awaitEvent()
	{
		final long currentTimeMillis = System.currentTimeMillis();
		synchronized (lock)
		{
			eventPending = (numConstants[0] != 0);
			try
			{
				// The wait ends on any notifyAll on lock, on timeout, or on interrupt; the
				// interrupt is swallowed.
				lock.wait(5000L);
			}
			catch (final InterruptedException ex)
			{
			}
		}
		// A wake after less than 5000 ms, such as one after 1200 ms, counts as signalled, whatever
		// signal or interrupt caused it.
		if (System.currentTimeMillis() - currentTimeMillis < 5000L)
			return numConstants[0] != 0;
		return numConstants[1] != 0;
	}

	public static void signalEvent()
	{
		synchronized (lock)
		{
			if (eventPending)
			{
				lock.notifyAll();
				eventPending = (numConstants[1] != 0);
			}
		}
	}

	public static void signalResult()
	{
		synchronized (lock)
		{
			if (resultPending)
			{
				lock.notifyAll();
				resultPending = (numConstants[1] != 0);
			}
		}
	}

	public static boolean awaitDone()
	{
		final long currentTimeMillis = System.currentTimeMillis();
		synchronized (doneLock)
		{
			donePending = (numConstants[0] != 0);
			try
			{
				doneLock.wait(5000L);
			}
			catch (final InterruptedException ex)
			{
			}
		}
		if (System.currentTimeMillis() - currentTimeMillis < 5000L)
			return numConstants[0] != 0;
		return numConstants[1] != 0;
	}

	public static void signalTick()
	{
		synchronized (lock)
		{
			if (tickPending)
			{
				lock.notifyAll();
				tickPending = (numConstants[1] != 0);
			}
		}
	}

	public static boolean awaitReady()
	{
		final long currentTimeMillis = System.currentTimeMillis();
		synchronized (lock)
		{
			readyPending = (numConstants[0] != 0);
			try
			{
				// This wait allows 10000 ms instead of the shorter timeouts of the other waits.
				lock.wait(10000L);
			}
			catch (final InterruptedException ex)
			{
			}
		}
		if (System.currentTimeMillis() - currentTimeMillis < 10000L)
			return numConstants[0] != 0;
		return numConstants[1] != 0;
	}

	public static void awaitStart()
	{
		synchronized (lock)
		{
			startPending = (numConstants[0] != 0);
			try
			{
				// No result is returned, so the caller cannot tell a signal from the 2000 ms
				// timeout.
				lock.wait(2000L);
			}
			catch (final InterruptedException ex)
			{
			}
		}
	}

	/**
	 * No flag is set here, so only a signal whose own flag is set, resetAll, an interrupt or the
	 * 2000 ms timeout ends this wait.
	 */
	public static void awaitIdle()
	{
		synchronized (lock)
		{
			try
			{
				lock.wait(2000L);
			}
			catch (final InterruptedException ex)
			{
			}
		}
	}

	public static void resetAll()
	{
		synchronized (lock)
		{
			// Wakes all waiters on lock and clears the start, tick, result and event flags.
			// readyPending is left as it is, and done uses the other monitor.
			lock.notifyAll();
			startPending = (numConstants[1] != 0);
			tickPending = (numConstants[1] != 0);
			resultPending = (numConstants[1] != 0);
			eventPending = (numConstants[1] != 0);
		}
	}

	public static boolean awaitTick()
	{
		final long currentTimeMillis = System.currentTimeMillis();
		synchronized (lock)
		{
			tickPending = (numConstants[0] != 0);
			try
			{
				lock.wait(2000L);
			}
			catch (final InterruptedException ex)
			{
			}
		}
		if (System.currentTimeMillis() - currentTimeMillis < 2000L)
			return numConstants[0] != 0;
		return numConstants[1] != 0;
	}

	public static boolean awaitResult()
	{
		final long currentTimeMillis = System.currentTimeMillis();
		synchronized (lock)
		{
			resultPending = (numConstants[0] != 0);
			try
			{
				lock.wait(7000L);
			}
			catch (final InterruptedException ex)
			{
			}
		}
		if (System.currentTimeMillis() - currentTimeMillis < 7000L)
			return numConstants[0] != 0;
		return numConstants[1] != 0;
	}

	public static void signalReady()
	{
		synchronized (lock)
		{
			if (readyPending)
			{
				lock.notifyAll();
				readyPending = (numConstants[1] != 0);
			}
		}
	}
}
