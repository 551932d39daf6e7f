/*
 * Lets threads block for a fixed time on one of two monitors, and lets other threads cut that wait
 * short. Each timed waiter sets its own flag under the lock before waiting. The matching signal
 * method notifies only while that flag is set and then resets it, so a signal sent when no waiter
 * has armed the flag does nothing. Waits on mainLock share one monitor, so a notifyAll from any
 * signal method wakes every thread waiting there, whichever flag it armed. The timed methods
 * measure elapsed wall-clock time to report whether they returned before their timeout.
 */
package game9;

public final class WaitGate {

	public static void waitMainPrimed() {
		// Arms flag A so signalWaitersA will notify. The wait ends after two seconds, on a notify,
		// or on an interrupt, which is swallowed.
		synchronized (mainLock) {
			wakeFlagA = numericTable[0] != 0;
			try {
				mainLock.wait(2000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	public static void waitMainGate() {
		synchronized (mainLock) {
			try {
				// Waits without arming any flag, so only a signal method whose flag is already
				// armed, or signalAllAndReset, can end it early.
				mainLock.wait(2000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	public static void signalWaitersA() {
		synchronized (mainLock) {
			if (wakeFlagA) {
				mainLock.notifyAll();
				wakeFlagA = numericTable[1] != 0;
			}
		}
	}

	public static void signalWaitersB() {
		synchronized (mainLock) {
			if (wakeFlagB) {
				mainLock.notifyAll();
				wakeFlagB = numericTable[1] != 0;
			}
		}
	}

	public static boolean waitMain2s() {
		long startTime = System.currentTimeMillis();
		synchronized (mainLock) {
			wakeFlagB = numericTable[0] != 0;
			try {
				mainLock.wait(2000L);
			} catch (InterruptedException ex) {
			}
		}
		// An interrupt or a spurious wakeup also ends the wait early and so counts the same as a
		// signal. For example, a return after 1500 ms picks the entry-0 result, and one after 2000
		// ms picks the entry-1 result.
		if (System.currentTimeMillis() - startTime < 2000L)
			return numericTable[0] != 0;
		else
			return numericTable[1] != 0;
	}

	public static void signalWaitersC() {
		synchronized (mainLock) {
			if (wakeFlagC) {
				mainLock.notifyAll();
				wakeFlagC = numericTable[1] != 0;
			}
		}
	}

	public static boolean waitMain7s() {
		long startTime = System.currentTimeMillis();
		synchronized (mainLock) {
			wakeFlagC = numericTable[0] != 0;
			try {
				mainLock.wait(7000L);
			} catch (InterruptedException ex) {
			}
		}
		return System.currentTimeMillis() - startTime < 7000L ? numericTable[0] != 0 : numericTable[1] != 0;
	}

	public static void signalWaitersD() {
		synchronized (mainLock) {
			if (wakeFlagD) {
				mainLock.notifyAll();
				wakeFlagD = numericTable[1] != 0;
			}
		}
	}

	public static boolean waitMain5s() {
		long startTime = System.currentTimeMillis();
		synchronized (mainLock) {
			wakeFlagD = numericTable[0] != 0;
			try {
				mainLock.wait(5000L);
			} catch (InterruptedException ex) {
			}
		}
		return System.currentTimeMillis() - startTime < 5000L ? numericTable[0] != 0 : numericTable[1] != 0;
	}

	public static void signalWaitersE() {
		synchronized (mainLock) {
			if (wakeFlagE) {
				mainLock.notifyAll();
				wakeFlagE = numericTable[1] != 0;
			}
		}
	}

	public static boolean waitMain10s() {
		long startTime = System.currentTimeMillis();
		synchronized (mainLock) {
			wakeFlagE = numericTable[0] != 0;
			try {
				mainLock.wait(10000L);
			} catch (InterruptedException ex) {
			}
		}
		return System.currentTimeMillis() - startTime < 10000L ? numericTable[0] != 0 : numericTable[1] != 0;
	}

	/**
	 * Notifies unconditionally and resets flags A to D; flag E and the altLock flag F keep their
	 * values.
	 */
	public static void signalAllAndReset() {
		synchronized (mainLock) {
			mainLock.notifyAll();
			wakeFlagA = numericTable[1] != 0;
			wakeFlagB = numericTable[1] != 0;
			wakeFlagC = numericTable[1] != 0;
			wakeFlagD = numericTable[1] != 0;
		}
	}

	public static boolean waitAlt5s() {
		long startTime = System.currentTimeMillis();
		// altLock is a separate monitor, so mainLock signals never end this wait and only
		// signalAltWaiters can.
		synchronized (altLock) {
			wakeFlagF = numericTable[0] != 0;
			try {
				altLock.wait(5000L);
			} catch (InterruptedException ex) {
			}
		}
		return System.currentTimeMillis() - startTime < 5000L ? numericTable[0] != 0 : numericTable[1] != 0;
	}

	public static void signalAltWaiters() {
		synchronized (altLock) {
			if (wakeFlagF) {
				altLock.notifyAll();
				wakeFlagF = numericTable[1] != 0;
			}
		}
	}

	private static boolean wakeFlagA;
	private static boolean wakeFlagB;
	private static boolean wakeFlagC;
	private static boolean wakeFlagD;
	private static boolean wakeFlagE;
	private static Object mainLock = new Object();
	private static final Object altLock = new Object();
	private static boolean wakeFlagF;
	private static int[] numericTable = null;
	// Packs every four chars of the decoded string into one int.
	private static void initNumericTable() {
		String source = encodedStrings;
		int size = source.length() / 4;
		numericTable = new int[size];
		for (int i = 0; i < size; i++) {
			numericTable[i] = (source.charAt(i << 2) << 24) | (source.charAt((i << 2) + 1) << 16)
					| (source.charAt((i << 2) + 2) << 8) | source.charAt((i << 2) + 3);
		}
	}
	private static String encodedStrings = null;
	private static void initEncodedStrings() {
		encodedStrings = decodeBytes(new byte[] {});
	}
	// Decodes the data; the last two bytes hold a checksum, and "" is returned on mismatch.
	private static String decodeBytes(byte[] data) {
		int size = data.length - 2;
		byte[] decoded = new byte[size];
		byte[] key = new byte[] {};
		for (int i = 0; i < size; i++) {
			int msg = data[i] & 0xFF;
			int sync = (i * 13) & 0xFF;
			msg ^= sync;
			msg ^= key[(i * 7 + 3) & 0xF] & 0xFF;
			int val = (msg - (key[i & 0xF] & 0xFF)) & 0xFF;
			decoded[i] = (byte) val;
		}
		int check = 0;
		for (int i = 0; i < size; i++) {
			check = (check * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[size] & 0xFF) << 8) | (data[size + 1] & 0xFF);
		if (check != expected)
			return "";
		try {
			return new String(decoded, 0, size, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static {
		initEncodedStrings();
		initNumericTable();
		// Every flag starts with the same entry-1 value that the signal methods use when
		// resetting. This must follow initNumericTable because it reads the table.
		wakeFlagA = numericTable[1] != 0;
		wakeFlagB = numericTable[1] != 0;
		wakeFlagC = numericTable[1] != 0;
		wakeFlagD = numericTable[1] != 0;
		wakeFlagE = numericTable[1] != 0;
		wakeFlagF = numericTable[1] != 0;
	}
}
