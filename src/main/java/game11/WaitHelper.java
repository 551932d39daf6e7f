/*
 * Coordinates timed pauses between threads on one shared monitor, lock. Each wait method blocks on
 * lock for a fixed time, and some first raise a pending flag. Each notify method wakes all waiters
 * only if its own flag is set, then clears that flag, so a notify with no flagged wait does
 * nothing. Because every wait uses the same lock, one notify wakes every thread waiting on it, not
 * just the one that set the flag. Three methods report whether they returned before their full
 * timeout.
 */
package game11;

public final class WaitHelper {
	private static int opaqueZeroB;

	public static boolean skipWait;
	public static boolean shortWaitPending;

	private static boolean waitPendingV;
	private static boolean waitPendingG;
	private static boolean waitPendingI;

	private static Object lock;

	/**
	 * The clock starts before the lock is taken, so time spent acquiring lock counts toward the
	 * 2000 ms. An early wake, an interrupt or a spurious wakeup returns the waitConstants[0]
	 * result; otherwise it returns the waitConstants[1] result.
	 */
	public static boolean waitTwoSeconds() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			try {
				// This wait sets no flag, so it ends early only when another path's flagged notify
				// fires.
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
		if (System.currentTimeMillis() - startTime < 2000L) {
			return waitConstants[0] != 0;
		} else {
			return waitConstants[1] != 0;
		}
	}

	public static void notifyWaitersI() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		synchronized (lock) {
			if (waitPendingI) {
				lock.notifyAll();
				// The flag is cleared under the same lock as notifyAll, so a repeated notify does
				// nothing until another flagged wait sets it again.
				waitPendingI = waitConstants[1] != 0;
			}
		}
	}

	/**
	 * Per Object.wait, a millis of 0 waits until notified with no timeout, and a negative value
	 * throws IllegalArgumentException.
	 */
	public static void waitFor(long millis) {
		if (opaqueZeroB != opaqueZeroB) {
		}
		synchronized (lock) {
			try {
				lock.wait(millis);
			} catch (InterruptedException ex) {
			}
		}
	}

	public static void notifyWaitersA() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		synchronized (lock) {
			if (shortWaitPending) {
				lock.notifyAll();
				shortWaitPending = waitConstants[1] != 0;
			}
		}
	}

	public static void waitTwoSecondsAgain() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	public static void waitThreeSeconds() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		synchronized (lock) {
			// The flag is set while holding lock, and wait releases lock only once this thread is
			// waiting. So a notifier, which must take the lock first, cannot see the flag and
			// notify before this thread waits.
			waitPendingI = waitConstants[0] != 0;
			try {
				lock.wait(3000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	public static void waitTwoSecondsFlagged() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		synchronized (lock) {
			waitPendingG = waitConstants[0] != 0;
			try {
				lock.wait(2000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	public static boolean waitHalfSecond() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			// Sets the flag that notifyWaitersA checks, then waits 350 ms. The return value
			// reports an early wake the same way as waitTwoSeconds.
			shortWaitPending = waitConstants[0] != 0;
			try {
				lock.wait(350L);
			} catch (InterruptedException ex) {
			}
		}
		if (System.currentTimeMillis() - startTime < 350L) {
			return waitConstants[0] != 0;
		} else {
			return waitConstants[1] != 0;
		}
	}

	public static void notifyWaitersG() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		synchronized (lock) {
			if (waitPendingG) {
				lock.notifyAll();
				waitPendingG = waitConstants[1] != 0;
			}
		}
	}

	public static void waitTwoSecondsEarly() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		synchronized (lock) {
			waitPendingV = waitConstants[0] != 0;
			try {
				lock.wait(2000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	public static void notifyWaitersV() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		synchronized (lock) {
			if (waitPendingV) {
				lock.notifyAll();
				waitPendingV = waitConstants[1] != 0;
			}
		}
	}

	public static boolean waitSevenSeconds() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(7000L);
			} catch (InterruptedException ex) {
			}
		}
		// Same early-or-timeout test as waitTwoSeconds, with a 7000 ms limit.
		if (System.currentTimeMillis() - startTime < 7000L) {
			return waitConstants[0] != 0;
		} else {
			return waitConstants[1] != 0;
		}
	}

	private static String waitTableSource;
	private static int[] waitConstants;

	static {
		initStrings();
		initWaitConstants();
		// All flags start from waitConstants[1], the same value the notify methods use to clear
		// them.
		skipWait = waitConstants[1] != 0;
		shortWaitPending = waitConstants[1] != 0;
		waitPendingV = waitConstants[1] != 0;
		waitPendingG = waitConstants[1] != 0;
		waitPendingI = waitConstants[1] != 0;
		// lock is created here, so it exists before any wait or notify method can run.
		lock = new Object();
	}

	// Builds the int table from the decoded text, four chars per value.
	private static void initWaitConstants() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		String text = waitTableSource;
		// The wait table is parsed four chars per value; any leftover chars are ignored.
		int count = text.length() / 4;
		waitConstants = new int[count];

		for (int idx = 0; idx < count; idx++) {
			waitConstants[idx] = text.charAt(idx * 4) << 24
					| text.charAt(idx * 4 + 1) << 16
					| text.charAt(idx * 4 + 2) << 8
					| text.charAt(idx * 4 + 3);
		}
	}

	private static void initStrings() {
		if (opaqueZeroB != opaqueZeroB) {
		}
		waitTableSource = decodeWaitText(new byte[0]);
	}

	// Decodes an encoded string; the last two bytes hold a 16-bit checksum of the result.
	private static String decodeWaitText(byte[] encoded) {
		if (opaqueZeroB != opaqueZeroB) {
		}

		int length;
		// Needs at least two bytes, the last two being the big-endian 16-bit checksum. A mismatch
		// or a failed UTF-8 decode returns an empty string.
		byte[] decoded = new byte[length = encoded.length - 2];
		byte[] key = new byte[] {};

		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
		}

		int hash = 0;
		for (int i = 0; i < length; i++) {
			hash = hash * 31 + (decoded[i] & 0xFF) & 0xFFFF;
		}

		if (hash != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
}
