/*
 * Static gates that let one thread block for a bounded time until another thread signals it. Each
 * wait method stores a value from constants in its gate flag, waits on a lock with a fixed
 * timeout, and uses the elapsed time to report whether it was woken early. Each notifyGate method,
 * and releaseSignal, calls notifyAll only while its flag reads true, then reloads the flag from
 * constants[1]. Gates A to E share waitLock, so any notifyAll on it wakes every waiter there,
 * while gate F alone uses signalLock.
 */
package game13;

public final class ThreadGates {
	private static int sentinel;
	private static boolean gateA;
	private static boolean gateB;
	private static boolean gateC;
	private static boolean gateD;
	private static boolean gateE;
	private static boolean gateF;
	/**
	 * Text decoded by initStrings; initConstants reads it four characters at a time.
	 */
	private static String intTable;
	/**
	 * Monitor for gates A to E and for both pause methods, so a notifyAll here wakes every thread
	 * waiting in any of them.
	 */
	private static Object waitLock;
	private static final Object signalLock;
	private static int[] constants;

	static {
		// initStrings must run before initConstants, which reads intTable, and both must run
		// before the gate assignments below, which index constants.
		initStrings();
		initConstants();
		ThreadGates.gateA = constants[1] != 0;
		ThreadGates.gateB = constants[1] != 0;
		ThreadGates.gateC = constants[1] != 0;
		ThreadGates.gateD = constants[1] != 0;
		ThreadGates.gateE = constants[1] != 0;
		ThreadGates.waitLock = new Object();
		signalLock = new Object();
		ThreadGates.gateF = constants[1] != 0;
	}

	public static void releaseSignal() {
		if (ThreadGates.sentinel != sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		// Wakes waitGateF callers only while gateF reads true, then reloads gateF from
		// constants[1] inside the same lock.
		synchronized (signalLock) {
			if (ThreadGates.gateF) {
				signalLock.notifyAll();
				ThreadGates.gateF = (constants[1] != 0);
			}
		}

	}

	public static boolean waitGateA() {
		if (sentinel != ThreadGates.sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		final long pauseStartTime = System.currentTimeMillis();
		synchronized (waitLock) {
			// waitGateA stores into gateD, not gateA, so notifyGateD is the notify method that
			// reaches this waiter, though any notifyAll on waitLock does too.
			gateD = (constants[0] != 0);
			try {
				// An interrupt is swallowed and ends the wait early, so the caller sees it the
				// same way as a notify.
				waitLock.wait(5000L);
			} catch (final InterruptedException e) {
			}
		}
		// Early wakeup is judged by wall-clock time: a thread woken after 1200 ms gets 1200 < 5000
		// and the constants[0] result, while a full timeout gets the constants[1] result.
		if (System.currentTimeMillis() - pauseStartTime < 5000L) {
			return constants[0] != 0;
		} else {
			return constants[1] != 0;
		}
	}

	public static void notifyGateB() {
		if (sentinel != ThreadGates.sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		synchronized (waitLock) {
			if (gateB) {
				waitLock.notifyAll();
				gateB = (constants[1] != 0);
			}
		}
	}

	public static boolean waitGateB() {
		if (ThreadGates.sentinel != sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		final long startTime = System.currentTimeMillis();
		synchronized (ThreadGates.waitLock) {
			// Same pattern as waitGateA with a 2000 ms limit; notifyGateB reads this flag.
			ThreadGates.gateB = (constants[0] != 0);
			try {
				ThreadGates.waitLock.wait(2000L);
			} catch (final InterruptedException e) {
			}
		}
		if (System.currentTimeMillis() - startTime < 2000L) {
			return constants[0] != 0;
		} else {
			return constants[1] != 0;
		}
	}

	public static boolean waitGateE() {
		if (sentinel != ThreadGates.sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		final long startTime = System.currentTimeMillis();
		synchronized (waitLock) {
			gateE = (constants[0] != 0);
			try {
				waitLock.wait(10000L);
			} catch (final InterruptedException e) {
			}
		}
		if (System.currentTimeMillis() - startTime < 10000L) {
			return constants[0] != 0;
		} else {
			return constants[1] != 0;
		}
	}

	public static boolean waitGateF() {
		if (ThreadGates.sentinel != sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		final long startTime = System.currentTimeMillis();
		// Waits on signalLock rather than waitLock, so among these methods only releaseSignal
		// notifies it.
		synchronized (ThreadGates.signalLock) {
			ThreadGates.gateF = (constants[0] != 0);
			try {
				ThreadGates.signalLock.wait(5000L);
			} catch (final InterruptedException e) {
			}
		}
		if (System.currentTimeMillis() - startTime < 5000L) {
			return constants[0] != 0;
		} else {
			return constants[1] != 0;
		}
	}

	// Packs every four characters of the table into one int
	private static void initConstants() {
		if (sentinel != ThreadGates.sentinel) {
			sentinel = ThreadGates.sentinel;

		}
		final String s = intTable;
		// Characters past the last full group of four are ignored; a 10-character table yields 2
		// ints.
		final int l = s.length() / 4;
		constants = new int[l];
		for (int index = 0; index < l; index++) {
			// Each char fills one byte slot only if it is at most 0xFF, because the four parts are
			// ORed without masking.
			constants[index] = s.charAt(index * 4) << 24 | s.charAt(index * 4 + 1) << 16 | s.charAt(index * 4 + 2) << 8
					| s.charAt(index * 4 + 3);

		}
	}

	/**
	 * Sets gateA, so notifyGateA wakes it; it returns nothing, so a caller cannot tell a notify
	 * from the 2000 ms timeout.
	 */
	public static void pauseGateA() {
		if (sentinel != ThreadGates.sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		synchronized (waitLock) {
			gateA = (constants[0] != 0);
			try {
				waitLock.wait(2000L);
			} catch (final InterruptedException e) {
			}
		}
	}

	public static void notifyGateA() {
		if (sentinel != ThreadGates.sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		synchronized (waitLock) {
			if (gateA) {
				waitLock.notifyAll();
				gateA = (constants[1] != 0);
			}
		}
	}

	public static void resetGates() {
		if (ThreadGates.sentinel != sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		// Wakes every waitLock waiter whatever its flag; gateE and gateF are left as they are.
		synchronized (ThreadGates.waitLock) {
			ThreadGates.waitLock.notifyAll();
		}
		ThreadGates.gateA = (constants[1] != 0);
		ThreadGates.gateB = (constants[1] != 0);
		ThreadGates.gateC = (constants[1] != 0);
		ThreadGates.gateD = (constants[1] != 0);
	}

	public static void notifyGateE() {
		if (ThreadGates.sentinel != sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		synchronized (waitLock) {
			if (ThreadGates.gateE) {
				waitLock.notifyAll();
				ThreadGates.gateE = (constants[1] != 0);
			}
		}
	}

	public static boolean waitGateC() {
		if (sentinel != ThreadGates.sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		final long startTime = System.currentTimeMillis();
		synchronized (waitLock) {
			gateC = (constants[0] != 0);
			try {
				waitLock.wait(7000L);
			} catch (final InterruptedException e) {
			}
		}
		if (System.currentTimeMillis() - startTime < 7000L) {
			return constants[0] != 0;
		} else {
			return constants[1] != 0;
		}
	}

	/**
	 * Reverses a byte transform: XOR with a position salt and a key byte, then subtract a second
	 * key byte, all mod 256, and check the result against a 16-bit checksum held in the last two
	 * input bytes.
	 */
	private static String decodeString(final byte[] data) {
		int sentinel = ThreadGates.sentinel;
		if (ThreadGates.sentinel != sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		final int len = data.length - 2;
		final byte[] out = new byte[len];
		final int keyLen = 16;
		final byte[] key = {};
		for (int i = 0; i < len; i++) {
			int b = data[i] & 0xFF;
			final int salt = i * 13 & 0xFF;
			// Key bytes are picked mod 16: for i = 2, idx = 17 & 15 = 1 and the salt is 26.
			final int idx = i * 7 + 3 & (keyLen - 1);
			b ^= salt ^ key[idx] & 0xFF;
			b -= key[i & (keyLen - 1)] & 0xFF;
			out[i] = (byte) (b & 0xFF);
		}
		// The last two bytes hold a checksum of the decoded text
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			// Rolling hash kept to 16 bits: decoded bytes 65, 66 give 65, then 65 * 31 + 66 =
			// 2081.
			checksum = checksum * 31 + (out[i] & 0xFF) & 0xFFFF;
		}
		final int stored = (data[len] & 0xFF) << 8 | data[len + 1] & 0xFF;
		if (checksum != stored) {
			// A checksum mismatch, like a failed UTF-8 decode below, yields an empty string rather
			// than an exception.
			return "";
		} else {
			try {
				return new String(out, 0, len, "UTF-8");
			} catch (final Exception e) {
				return "";
			}
		}
	}

	public static void notifyGateC() {
		if (sentinel != ThreadGates.sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		synchronized (waitLock) {
			if (ThreadGates.gateC) {
				waitLock.notifyAll();
				ThreadGates.gateC = (constants[1] != 0);
			}
		}
	}

	public static void notifyGateD() {
		if (ThreadGates.sentinel != sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		synchronized (waitLock) {
			if (ThreadGates.gateD) {
				waitLock.notifyAll();
				ThreadGates.gateD = (constants[1] != 0);
			}
		}
	}

	private static void initStrings() {
		if (ThreadGates.sentinel != sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		ThreadGates.intTable = decodeString(new byte[] {});
	}

	/**
	 * Blocks up to 2000 ms on waitLock without touching any flag, so it ends early only when some
	 * notifyAll on waitLock fires.
	 */
	public static void pauseGate() {
		if (ThreadGates.sentinel != sentinel) {
			sentinel = ThreadGates.sentinel;
		}
		synchronized (waitLock) {
			try {
				waitLock.wait(2000L);
			} catch (final InterruptedException e) {
			}
		}
	}
}
