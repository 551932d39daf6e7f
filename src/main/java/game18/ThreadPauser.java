/*
 * Coordinates pauses and early wake-ups between threads through one shared monitor. Pause methods
 * wait on it with fixed timeouts of 350 ms, 2, 3 or 7 seconds, and some first set a flag. Each
 * flag-guarded wake method notifies only if its flag is set, then resets the flag. The timed
 * variants report whether the wait ended before its timeout.
 */
package game18;

public final class ThreadPauser {
	/**
	 * One monitor for every method, so a notifyAll from any wake method releases every thread
	 * waiting in any pause method.
	 */
	private static Object lock;
	private static String tableSource;
	private static int[] table;
	public static boolean isEnabled;
	/**
	 * Each flag is set by its pause method before waiting and reset by its wake method. A wake
	 * call therefore does nothing unless a matching pause has started since the last wake.
	 */
	private static boolean wakeFlagV;
	private static boolean wakeFlagG;
	private static boolean wakeFlagI;
	public static boolean briefWaitFlag;
	private static int opaque = 0;

	public static void wakeWaitersG() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		synchronized (lock) {
			if (wakeFlagG) {
				lock.notifyAll();
				// Resets the flag from table[1] after notifying, so repeated calls do nothing
				// until pauseWithFlagG runs again.
				wakeFlagG = table[1] != 0;
			}
		}
	}

	public static void waitFor(long millis) {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		synchronized (lock) {
			try {
				// By Object.wait rules, 0 waits until notified with no timeout, and a negative
				// value throws IllegalArgumentException.
				lock.wait(millis);
			} catch (InterruptedException e) {
			}

		}
	}

	private static void initTableSource() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		tableSource = decodeString(new byte[]{});
	}

	// Packs each four characters of the decoded source into one int.
	private static void initTable() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		String s = tableSource;
		// Integer division drops any trailing characters that don't fill a group of four.
		int length = s.length() / 4;
		table = new int[length];

		for (int i = 0; i < length; ++i) {
			table[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
		}

	}

	public static void pauseTwoSeconds() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		synchronized (lock) {
			try {
				// Sets no flag, so only a wake method whose own flag is set, or a notify from
				// elsewhere, can end this pause early.
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}

		}
	}

	public static void wakeWaitersI() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		synchronized (lock) {
			if (wakeFlagI) {
				lock.notifyAll();
				wakeFlagI = table[1] != 0;
			}
		}
	}

	public static void wakeBriefWaiters() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		synchronized (lock) {
			if (briefWaitFlag) {
				lock.notifyAll();
				briefWaitFlag = table[1] != 0;
			}
		}
	}

	// The last two bytes hold a checksum of the decoded text.
	private static String decodeString(byte[] encoded) {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[]{};

		for (int i = 0; i < length; ++i) {
			decoded[i] = (byte) (((encoded[i] & 255 ^ (i * 13 & 255) ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255);
		}

		int checksum = 0;
		for (int i = 0; i < length; ++i) {
			checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
		}

		if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean waitTwoSecondsEarly() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}

		// Under 2000 ms elapsed means the wait ended early through a notify, an interrupt or a
		// spurious wake-up, giving table[0]; a full timeout gives table[1].
		return System.currentTimeMillis() - startTime < 2000L ? table[0] != 0 : table[1] != 0;
	}

	public static void wakeWaitersV() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		synchronized (lock) {
			if (wakeFlagV) {
				lock.notifyAll();
				wakeFlagV = table[1] != 0;
			}
		}
	}

	public static void pauseWithFlagG() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		synchronized (lock) {
			// The flag is set while holding the lock and before waiting, so a wakeWaitersG call
			// cannot slip in between the two.
			wakeFlagG = table[0] != 0;
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}

		}
	}

	public static void pauseThreeSeconds() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		synchronized (lock) {
			wakeFlagI = table[0] != 0;
			try {
				lock.wait(3000L);
			} catch (InterruptedException e) {
			}

		}
	}

	public static void waitTwoSeconds() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		synchronized (lock) {
			wakeFlagV = table[0] != 0;
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}

		}
	}

	public static boolean waitBriefly() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			briefWaitFlag = table[0] != 0;
			try {
				lock.wait(350L);
			} catch (InterruptedException e) {
			}
		}

		// A wakeBriefWaiters call 100 ms in returns the table[0] result; with no wake, the method
		// returns the table[1] result after about 350 ms.
		return System.currentTimeMillis() - startTime < 350L ? table[0] != 0 : table[1] != 0;
	}

	public static boolean waitSevenSecondsEarly() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(7000L);
			} catch (InterruptedException e) {
			}
		}

		return System.currentTimeMillis() - startTime < 7000L ? table[0] != 0 : table[1] != 0;
	}

	static {
		// The table is unpacked from the decoded source before any flag is read from it, and every
		// flag starts from table[1].
		initTableSource();
		initTable();
		isEnabled = table[1] != 0;
		briefWaitFlag = table[1] != 0;
		wakeFlagV = table[1] != 0;
		wakeFlagG = table[1] != 0;
		wakeFlagI = table[1] != 0;
		lock = new Object();
	}
}
