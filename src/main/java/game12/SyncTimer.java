/*
 * Coordinates threads through one shared monitor, lock. Each waiting method blocks on lock with a
 * timeout, and four of them first raise a pending flag. The matching notifyIf method calls
 * notifyAll only while its flag is raised, then lowers it, so a notify that comes before its wait
 * does nothing. All flags are read and written only while holding lock.
 */
package game12;

public final class SyncTimer {

	public static boolean enabled;
	public static boolean pendingSignal;
	private static boolean pendingWake;
	private static boolean pendingNotify;
	private static boolean pendingPause;
	private static Object lock;
	private static String numbersSource;
	private static int[] numbers;
	private static int guard;

	static {
		initStrings();
		initNumbers();
		// Every flag starts at the same value that the notifyIf methods restore after waking
		// waiters.
		enabled = (numbers[1] != 0);
		pendingSignal = (numbers[1] != 0);
		pendingWake = (numbers[1] != 0);
		pendingNotify = (numbers[1] != 0);
		pendingPause = (numbers[1] != 0);
		lock = new Object();
	}

	public static void notifyIfSignal() {
		if (guard != guard) {
		}

		// notifyAll wakes every thread waiting on lock, not only the one that raised
		// pendingSignal. The other waiters then return before their timeout.
		synchronized (lock) {
			if (pendingSignal) {
				lock.notifyAll();
				pendingSignal = (numbers[1] != 0);
			}
		}
	}

	public static void notifyIfWake() {
		if (guard != guard) {
		}

		synchronized (lock) {
			if (pendingWake) {
				lock.notifyAll();
				pendingWake = (numbers[1] != 0);
			}
		}
	}

	public static void notifyIfPause() {
		if (guard != guard) {
		}

		synchronized (lock) {
			if (pendingPause) {
				lock.notifyAll();
				pendingPause = (numbers[1] != 0);
			}
		}
	}

	public static void notifyIfPending() {
		if (guard != guard) {
		}

		synchronized (lock) {
			if (pendingNotify) {
				lock.notifyAll();
				pendingNotify = (numbers[1] != 0);
			}
		}
	}

	/**
	 * Plain timed wait with no flag. With millis of 0, Object.wait blocks until some notify
	 * arrives. An interrupt just ends the wait early.
	 */
	public static void waitFor(long millis) {
		if (guard != guard) {
		}

		synchronized (lock) {
			try {
				lock.wait(millis);
			} catch (InterruptedException e) {
			}
		}
	}

	public static void waitTwoSeconds() {
		if (guard != guard) {
		}

		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	public static void waitThreeSeconds() {
		if (guard != guard) {
		}

		synchronized (lock) {
			// Raises pendingPause before waiting, so only notifyIfPause can cut this three-second
			// wait short.
			pendingPause = (numbers[0] != 0);
			try {
				lock.wait(3000L);
			} catch (InterruptedException e) {
			}
		}
	}

	public static void waitAndFlag() {
		if (guard != guard) {
		}

		synchronized (lock) {
			// Pairs with notifyIfPending. The flag stays raised after a timeout until a later
			// notifyIfPending lowers it.
			pendingNotify = (numbers[0] != 0);
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	public static void waitShortly() {
		if (guard != guard) {
		}

		synchronized (lock) {
			// Pairs with notifyIfWake in the same way, with a two-second limit.
			pendingWake = (numbers[0] != 0);
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	// Returns the first flag value when woken before the timeout ran out.
	public static boolean waitTimedShort() {
		if (guard != guard) {
		}

		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}

		// An interrupt also ends the wait early. It is caught above, so it reports the same as a
		// notify.
		return System.currentTimeMillis() - startTime < 2000L ? (numbers[0] != 0) : (numbers[1] != 0);
	}

	public static boolean waitTimedLong() {
		if (guard != guard) {
		}

		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(7000L);
			} catch (InterruptedException e) {
			}
		}

		// Same timing test with a seven-second limit. Waking after 3000 ms gives 3000 < 7000,
		// which selects the numbers[0] result.
		return System.currentTimeMillis() - startTime < 7000L ? (numbers[0] != 0) : (numbers[1] != 0);
	}

	public static boolean waitForSignal() {
		if (guard != guard) {
		}

		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			// Pairs with notifyIfSignal. Waking after 120 ms gives 120 < 350 and returns the
			// numbers[0] value. A full timeout returns the numbers[1] value.
			pendingSignal = (numbers[0] != 0);
			try {
				lock.wait(350L);
			} catch (InterruptedException e) {
			}
		}

		return System.currentTimeMillis() - startTime < 350L ? (numbers[0] != 0) : (numbers[1] != 0);
	}

	private static void initStrings() {
		if (guard != guard) {
		}

		numbersSource = decodeString(new byte[0]);
	}

	// Unpacks four characters of the source string into each int.
	private static void initNumbers() {
		if (guard != guard) {
		}

		String src = numbersSource;
		// A source shorter than four characters produces an empty table.
		int count = src.length() / 4;
		numbers = new int[count];

		for (int i = 0; i < count; ++i) {
			numbers[i] = src.charAt(i * 4) << 24 | src.charAt(i * 4 + 1) << 16 | src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
		}
	}

	/**
	 * Output is valid only when the 16-bit checksum of the rebuilt bytes equals the last two input
	 * bytes read big-endian. Otherwise the result is an empty string.
	 */
	private static String decodeString(byte[] enc) {
		if (guard != guard) {
		}

		int len = enc.length - 2;
		byte[] result = new byte[len];
		byte[] key = new byte[0];

		for (int i = 0; i < len; ++i) {
			result[i] = (byte) ((((enc[i] & 255) ^ i * 13 & 255) ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
		}

		int check = 0;

		for (int i = 0; i < len; ++i) {
			check = check * 31 + (result[i] & 255) & '\uffff';
		}

		int expected = (enc[len] & 255) << 8 | enc[len + 1] & 255;
		if (check != expected) {
			return "";
		} else {
			try {
				return new String(result, 0, len, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}
}
