/*
 * Lets threads pause on one shared lock object, with timed waits that other threads can cut short.
 * Some waits first set their own flag (pending, busy, short or long); the release method for that
 * flag calls notifyAll only while the flag is set, then clears it. Because every wait uses the
 * same lock, one release wakes all current waiters, including those that set no flag. The
 * waitWithin methods time themselves to report whether they ended early or ran out the full
 * timeout.
 */
package game15;

public final class WaitGate {
	public static boolean enabled;
	public static boolean shortWaitFlag;

	private static boolean pendingFlag;
	private static boolean busyFlag;
	private static boolean longWaitFlag;
	private static Object lock;
	private static String intTableData;
	private static int[] intTable;

	static {
		initStrings();
		initIntTable();

		// All flags start from entry 1. The waiting methods set their flag from entry 0, and the
		// releases set it back from entry 1.
		enabled = intTable[1] != 0;
		shortWaitFlag = intTable[1] != 0;
		pendingFlag = intTable[1] != 0;
		busyFlag = intTable[1] != 0;
		longWaitFlag = intTable[1] != 0;
		lock = new Object();
	}

	private static void initStrings() {
		intTableData = decodeString(new byte[]{});
	}

	public static void pauseAfterPending() {
		synchronized (lock) {
			// The flag is set while the lock is held, so releasePending on another thread sees it
			// only after wait has given up the lock.
			pendingFlag = intTable[0] != 0;
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Sets no flag, so only a release triggered by another waiter's flag can wake it early.
	 */
	public static boolean waitWithin2s() {
		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		// Any return before 2000 ms counts as early: a notify, an interrupt (swallowed) or a
		// spurious wakeup. Example: woken after 500 ms, 500 < 2000 gives the entry-0 result; a
		// full timeout gives the entry-1 result.
		if (elapsed < 2000L) {
			return intTable[0] != 0;
		}
		return intTable[1] != 0;
	}

	public static void releaseBusy() {
		synchronized (lock) {
			// Without a pending waitBusyTwoSeconds this does nothing. Clearing the flag means a
			// second release does not notify again.
			if (busyFlag) {
				lock.notifyAll();
				busyFlag = intTable[1] != 0;
			}
		}
	}

	/**
	 * By Object.wait rules, 0 waits until notified, and a negative duration throws
	 * IllegalArgumentException, which is not caught here.
	 */
	public static void pauseFor(long durationMs) {
		synchronized (lock) {
			try {
				lock.wait(durationMs);
			} catch (InterruptedException e) {
			}
		}
	}

	public static boolean waitWithin7s() {
		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(7000L);
			} catch (InterruptedException e) {
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed < 7000L) {
			return intTable[0] != 0;
		}
		return intTable[1] != 0;
	}

	// Packs every four chars of the decoded table string into one int.
	private static void initIntTable() {
		String tableString = intTableData;
		int intCount = tableString.length() / 4;
		intTable = new int[intCount];

		for (int i = 0; i < intCount; ++i) {
			intTable[i] = (tableString.charAt(i * 4) << 24) |
			(tableString.charAt(i * 4 + 1) << 16) |
			(tableString.charAt(i * 4 + 2) << 8) |
			(tableString.charAt(i * 4 + 3));
		}
	}

	public static void releasePending() {
		synchronized (lock) {
			if (pendingFlag) {
				lock.notifyAll();
				pendingFlag = intTable[1] != 0;
			}
		}
	}

	public static boolean waitWithin350ms() {
		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			// Only this timed wait sets a flag, so releaseShortWait can shorten it; the 350 ms
			// check then reports the early wake.
			shortWaitFlag = intTable[0] != 0;
			try {
				lock.wait(350L);
			} catch (InterruptedException e) {
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed < 350L) {
			return intTable[0] != 0;
		}
		return intTable[1] != 0;
	}

	public static void releaseShortWait() {
		synchronized (lock) {
			if (shortWaitFlag) {
				lock.notifyAll();
				shortWaitFlag = intTable[1] != 0;
			}
		}
	}

	public static void pauseTwoSeconds() {
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	public static void pauseThreeSeconds() {
		synchronized (lock) {
			// Arms releaseLongWait; unlike the waitWithin methods, it does not report whether the
			// wait ended early.
			longWaitFlag = intTable[0] != 0;
			try {
				lock.wait(3000L);
			} catch (InterruptedException e) {
			}
		}
	}

	public static void waitBusyTwoSeconds() {
		synchronized (lock) {
			// Arms releaseBusy for this 2-second wait.
			busyFlag = intTable[0] != 0;
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum of the result.
	private static String decodeString(byte[] bytes) {
		byte[] decoded = new byte[bytes.length - 2];
		byte[] key = {};

		for (int i = 0; i < decoded.length; i++) {
			int decoded_element = bytes[i] & 0xFF;
			decoded_element ^= i * 13 & 0xFF;
			decoded_element ^= key[i * 7 + 3 & 0xF] & 0xFF;
			decoded_element -= key[i & 0xF] & 0xFF;
			decoded[i] = (byte) decoded_element;
		}

		int checksum = 0;
		for (int i = 0; i < decoded.length; i++) {
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}

		int packed = ((bytes[decoded.length] & 0xFF) << 8) | (bytes[decoded.length + 1] & 0xFF);
		if (checksum != packed) return "";

		try {
			return new String(decoded, 0, decoded.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void releaseLongWait() {
		synchronized (lock) {
			// Wakes every waiter on the shared lock, not only the three-second pause.
			if (longWaitFlag) {
				lock.notifyAll();
				longWaitFlag = intTable[1] != 0;
			}
		}
	}
}
