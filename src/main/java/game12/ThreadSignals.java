/*
 * Offers timed waits that another thread can end early through a matching notify method. Each
 * waitX sets its pending flag, waits up to a fixed timeout, then reports from elapsed wall time
 * whether it woke before the timeout. Each notifyX wakes waiters only while its flag is set, then
 * clears it. All waits except the D pair share waitLock, so any notify on that lock wakes every
 * thread waiting on it.
 */
package game12;

public final class ThreadSignals {
	/**
	 * Each flag is set by its wait method, so a notify sent when nobody is waiting does nothing.
	 */
	private static boolean pendingE;
	private static boolean pendingC;
	private static boolean pendingB;
	private static boolean pendingA;
	private static boolean pendingD;
	private static boolean pendingCA;

	/**
	 * Shared by the E, C, B, A and CA pairs; the D pair alone uses notifyLock.
	 */
	private static Object waitLock;
	private static final Object notifyLock;

	/**
	 * Wakes every waiter on waitLock, then resets the E, C, B and A flags; the CA and D flags keep
	 * their state.
	 */
	public static void notifyAllLocks() {
		synchronized(waitLock) {
			waitLock.notifyAll();
		}
		pendingE = intConstants[1] != 0;
		pendingC = intConstants[1] != 0;
		pendingB = intConstants[1] != 0;
		pendingA = intConstants[1] != 0;
	}

	/**
	 * Sets no flag, so only a notify that happens to fire on waitLock can cut this two-second wait
	 * short.
	 */
	public static void pauseBriefly() {
		synchronized(waitLock) {
			try {
				waitLock.wait(2000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Sets pendingE so that notifyE can end this wait; nothing is returned.
	 */
	public static void pauseTwoSeconds() {
		synchronized(waitLock) {
			pendingE = intConstants[0] != 0;
			try {
				waitLock.wait(2000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	public static void notifyE() {
		synchronized(waitLock) {
			if (pendingE) {
				waitLock.notifyAll();
				pendingE = intConstants[1] != 0;
			}
		}
	}

	/**
	 * Interrupts and spurious wakeups also count as early, since only elapsed time is checked.
	 */
	public static boolean waitTwoSeconds() {
		long start = System.currentTimeMillis();

		synchronized(waitLock) {
			pendingC = intConstants[0] != 0;
			try {
				waitLock.wait(2000L);
			} catch (InterruptedException ex) {
			}
		}

		long elapsed = System.currentTimeMillis() - start;
		// A wake at 800 ms gives the value derived from intConstants[0], and a full 2000 ms
		// timeout gives the one derived from intConstants[1].
		return elapsed < 2000L ? intConstants[0] != 0 : intConstants[1] != 0;
	}

	public static void notifyC() {
		synchronized(waitLock) {
			if (pendingC) {
				waitLock.notifyAll();
				pendingC = intConstants[1] != 0;
			}
		}
	}

	public static boolean waitSevenSeconds() {
		long start = System.currentTimeMillis();

		synchronized(waitLock) {
			pendingB = intConstants[0] != 0;
			try {
				waitLock.wait(7000L);
			} catch (InterruptedException ex) {
			}
		}

		long elapsed = System.currentTimeMillis() - start;
		return elapsed < 7000L ? intConstants[0] != 0 : intConstants[1] != 0;
	}

	public static void notifyB() {
		synchronized(waitLock) {
			if (pendingB) {
				waitLock.notifyAll();
				pendingB = intConstants[1] != 0;
			}
		}
	}

	public static boolean waitFiveSeconds() {
		long start = System.currentTimeMillis();

		synchronized(waitLock) {
			pendingA = intConstants[0] != 0;
			try {
				waitLock.wait(5000L);
			} catch (InterruptedException ex) {
			}
		}

		long elapsed = System.currentTimeMillis() - start;
		return elapsed < 5000L ? intConstants[0] != 0 : intConstants[1] != 0;
	}

	public static void notifyA() {
		synchronized(waitLock) {
			if (pendingA) {
				waitLock.notifyAll();
				pendingA = intConstants[1] != 0;
			}
		}
	}

	/**
	 * Waits on notifyLock, so only notifyD can end it early; the waitLock notifies cannot.
	 */
	public static boolean waitLockFiveSeconds() {
		long start = System.currentTimeMillis();

		synchronized(notifyLock) {
			pendingD = intConstants[0] != 0;
			try {
				notifyLock.wait(5000L);
			} catch (InterruptedException ex) {
			}
		}

		long elapsed = System.currentTimeMillis() - start;
		return elapsed < 5000L ? intConstants[0] != 0 : intConstants[1] != 0;
	}

	public static void notifyD() {
		synchronized(notifyLock) {
			if (pendingD) {
				notifyLock.notifyAll();
				pendingD = intConstants[1] != 0;
			}
		}
	}

	/**
	 * Ends early only through notifyCA or another notify on waitLock; notifyAllLocks also wakes it
	 * but leaves pendingCA set.
	 */
	public static boolean waitTenSeconds() {
		long start = System.currentTimeMillis();

		synchronized(waitLock) {
			pendingCA = intConstants[0] != 0;
			try {
				waitLock.wait(10000L);
			} catch (InterruptedException ex) {
			}
		}

		long elapsed = System.currentTimeMillis() - start;
		return elapsed < 10000L ? intConstants[0] != 0 : intConstants[1] != 0;
	}

	public static void notifyCA() {
		synchronized(waitLock) {
			if (pendingCA) {
				waitLock.notifyAll();
				pendingCA = intConstants[1] != 0;
			}
		}
	}

	private static String encodedString;
	private static int[] intConstants;

	static {
		// The int table must be built before the flags are initialized from it.
		initStrings();
		initIntConstants();
		pendingE = intConstants[1] != 0;
		pendingC = intConstants[1] != 0;
		pendingB = intConstants[1] != 0;
		pendingA = intConstants[1] != 0;
		pendingCA = intConstants[1] != 0;
		waitLock = new Object();
		notifyLock = new Object();
		pendingD = intConstants[1] != 0;
	}

	/**
	 * The decoded text feeds initIntConstants.
	 */
	private static void initStrings() {
		encodedString = decodeString(new byte[] { });
	}

	/**
	 * Same scheme as elsewhere: the last two bytes are a big-endian 16-bit checksum, and a
	 * mismatch yields an empty string.
	 */
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] decoded = new byte[len];

		byte[] key = new byte[0];

		for (int i = 0; i < len; i++) {
			int k1 = (i * 13) & 0xFF;
			int idx1 = ((i * 7) + 3) & 0x0F;
			int idx2 = i & 0x0F;
			decoded[i] = (byte)((((data[i] & 0xFF) ^ k1 ^ (key[idx1] & 0xFF)) - (key[idx2] & 0xFF)) & 0xFF);
		}

		int checksum = 0;
		for (int i = 0; i < len; i++) {
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}

		// The last two bytes hold the checksum of the decoded text
		int storedCs = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (checksum != storedCs) {
			return "";
		}

		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Reads four chars per int, most significant first; leftover chars past a multiple of four are
	 * ignored.
	 */
	private static void initIntConstants() {
		// Each constant is packed from four consecutive chars
		String s = encodedString;
		int count = s.length() / 4;
		intConstants = new int[count];
		for (int i = 0; i < count; i++) {
			intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}
}
