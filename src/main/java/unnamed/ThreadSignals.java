/*
 * Gives timed waits that other threads can cut short. Each awaitSignal method sets its own flag,
 * waits on mainLock for a fixed time, and returns the constants[0] result if it resumed before
 * that time was up and the constants[1] result otherwise. Each wake method calls notifyAll only
 * while its flag is set and then resets it. Since all of them share mainLock, one wake resumes
 * every thread waiting there, whatever its timeout. secondLock has its own wait and wake pair with
 * a separate flag.
 */
package unnamed;

public final class ThreadSignals {
	private static boolean pauseWaiting;
	private static boolean twoSecondWaiting;
	private static boolean sevenSecondWaiting;
	private static boolean fiveSecondWaiting;
	private static boolean tenSecondWaiting;
	private static Object mainLock;
	private static final Object secondLock;
	private static boolean secondLockWaiting;
	private static String decodedTableString;
	private static int[] constants;

	/**
	 * Does nothing unless awaitSecondLock5s has set the flag, so a wake sent before the wait is
	 * not remembered.
	 */
	public static void wakeSecondLock() {
		synchronized (secondLock) {
			if (secondLockWaiting) {
				secondLock.notifyAll();
				secondLockWaiting = constants[1] != 0;
			}
		}
	}

	public static boolean awaitSignal5s() {
		long l = System.currentTimeMillis();
		synchronized (mainLock) {
			fiveSecondWaiting = constants[0] != 0;
			try {
				mainLock.wait(5000L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		// Elapsed time alone chooses the result, so an interrupt, a spurious wakeup or a wake
		// meant for another waiter on mainLock all count as an early signal. Time spent waiting to
		// acquire the lock counts toward the limit too.
		if (System.currentTimeMillis() - l < 5000L)
			return constants[0] != 0;
		return constants[1] != 0;
	}

	public static void wakeTwoSecond() {
		synchronized (mainLock) {
			if (twoSecondWaiting) {
				mainLock.notifyAll();
				twoSecondWaiting = constants[1] != 0;
			}
		}
	}

	public static boolean awaitSignal2s() {
		long l = System.currentTimeMillis();
		synchronized (mainLock) {
			twoSecondWaiting = constants[0] != 0;
			try {
				mainLock.wait(2000L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		if (System.currentTimeMillis() - l < 2000L)
			return constants[0] != 0;
		return constants[1] != 0;
	}

	public static boolean awaitSignal10s() {
		long l = System.currentTimeMillis();
		synchronized (mainLock) {
			tenSecondWaiting = constants[0] != 0;
			try {
				mainLock.wait(10000L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		if (System.currentTimeMillis() - l < 10000L)
			return constants[0] != 0;
		return constants[1] != 0;
	}

	public static boolean awaitSecondLock5s() {
		long l = System.currentTimeMillis();
		synchronized (secondLock) {
			secondLockWaiting = constants[0] != 0;
			try {
				secondLock.wait(5000L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		if (System.currentTimeMillis() - l < 5000L)
			return constants[0] != 0;
		return constants[1] != 0;
	}

	// Packs every four characters of the table string into one int.
	private static void initConstants() {
		String str = decodedTableString;
		int i = str.length() / 4;
		constants = new int[i];
		for (int j = 0; j < i; j++) {
			constants[j] = (str.charAt(j * 4) << 24 | str
					.charAt(j * 4 + 1) << 16 | str
					.charAt(j * 4 + 2) << 8 | str.charAt(j * 4 + 3));
		}
	}

	/**
	 * Sets the pause flag so wakePause can end the wait early; it reports nothing about how the
	 * wait ended.
	 */
	public static void pauseTwoSeconds() {
		synchronized (mainLock) {
			pauseWaiting = constants[0] != 0;
			try {
				mainLock.wait(2000L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
	}

	public static void wakePause() {
		synchronized (mainLock) {
			if (pauseWaiting) {
				mainLock.notifyAll();
				pauseWaiting = constants[1] != 0;
			}
		}
	}

	/**
	 * Wakes every mainLock waiter regardless of flags, and resets the pause, two-, seven- and
	 * five-second flags; tenSecondWaiting and the secondLock pair are left unchanged.
	 */
	public static void wakeAllAndReset() {
		synchronized (mainLock) {
			mainLock.notifyAll();
			pauseWaiting = constants[1] != 0;
			twoSecondWaiting = constants[1] != 0;
			sevenSecondWaiting = constants[1] != 0;
			fiveSecondWaiting = constants[1] != 0;
		}
	}

	public static void wakeTenSecond() {
		synchronized (mainLock) {
			if (tenSecondWaiting) {
				mainLock.notifyAll();
				tenSecondWaiting = constants[1] != 0;
			}
		}
	}

	public static boolean awaitSignal7s() {
		long l = System.currentTimeMillis();
		synchronized (mainLock) {
			sevenSecondWaiting = constants[0] != 0;
			try {
				mainLock.wait(7000L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		if (System.currentTimeMillis() - l < 7000L)
			return constants[0] != 0;
		return constants[1] != 0;
	}

	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] paramArrayOfByte) {
		int i = paramArrayOfByte.length - 2;
		byte[] arrayOfByte1 = new byte[i];
		byte[] arrayOfByte2 = new byte[] {};
		for (int j = 0; j < i; j++) {
			int k = paramArrayOfByte[j] & 0xFF;
			int m = j * 13 & 0xFF;
			k ^= m;
			m = arrayOfByte2[(j * 7 + 3 & 0xF)] & 0xFF;
			k ^= m;
			m = arrayOfByte2[(j & 0xF)] & 0xFF;
			k -= m;
			arrayOfByte1[j] = (byte) (k & 0xFF);
		}
		int k = 0;
		for (int m = 0; m < i; m++)
			k = k * 31
					+ (arrayOfByte1[m] & 0xFF) & 0xFFFF;
		// The final two input bytes form the expected 16-bit hash, read big-endian.
		int m = (paramArrayOfByte[i] & 0xFF) << 8
				| paramArrayOfByte[(i + 1)] & 0xFF;
		if (k != m)
			return "";
		try {
			return new String(arrayOfByte1, 0, i, "UTF-8");
		} catch (Exception localException) {
		}
		return "";
	}

	public static void wakeSevenSecond() {
		synchronized (mainLock) {
			if (sevenSecondWaiting) {
				mainLock.notifyAll();
				sevenSecondWaiting = constants[1] != 0;
			}
		}
	}

	public static void wakeFiveSecond() {
		synchronized (mainLock) {
			if (fiveSecondWaiting) {
				mainLock.notifyAll();
				fiveSecondWaiting = constants[1] != 0;
			}
		}
	}

	private static void initStrings() {
		decodedTableString = decodeString(new byte[] {});
	}

	/**
	 * Sets no flag, so only a notifyAll on mainLock sent for some other waiter ends this wait
	 * before two seconds.
	 */
	public static void sleepTwoSeconds() {
		synchronized (mainLock) {
			try {
				mainLock.wait(2000L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
	}

	static {
		// The table must be decoded and packed first because every flag below is initialized from
		// constants[1].
		initStrings();
		initConstants();
		pauseWaiting = constants[1] != 0;
		twoSecondWaiting = constants[1] != 0;
		sevenSecondWaiting = constants[1] != 0;
		fiveSecondWaiting = constants[1] != 0;
		tenSecondWaiting = constants[1] != 0;
		mainLock = new Object();
		secondLock = new Object();
		secondLockWaiting = constants[1] != 0;
	}
}
