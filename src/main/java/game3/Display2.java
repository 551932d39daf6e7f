/*
 * Static wait/notify signalling on one shared lock, with boolean results taken from the first two
 * entries of m_dis. flagC, flagD, flagD200 and flagEx350 each arm a flag under the lock and then
 * wait with a timeout. flagE200, flagEx2000, flagE and flagEAll respectively call notifyAll only
 * while that flag is armed, and then disarm it. flagEx and flagEx200 arm nothing; they judge by
 * elapsed time whether they were woken before the timeout. notifyAll releases every thread waiting
 * on the lock, not just the partner.
 */
package game3;

import java.util.Vector;

public final class Display2 {
	public static boolean barrierA;
	private static boolean pendingC;
	private static boolean pendingD200;
	public static boolean flagA;
	private static boolean pendingD;
	private static Object lock = new Object();

	private static int[] m_dis;
	private static String str1;

	static {
		// initStrings must run first, since initDots unpacks the string it leaves in str1.
		initStrings();
		initDots();

		// Every flag starts at the disarmed value from m_dis[1], the same value the notifiers
		// restore after firing.
		barrierA = (m_dis[1] != 0);
		flagA = (m_dis[1] != 0);
		pendingC = (m_dis[1] != 0);
		pendingD200 = (m_dis[1] != 0);
		pendingD = (m_dis[1] != 0);
	}

	public static void flagC() {
		synchronized (lock) {
			pendingC = (m_dis[0] != 0);
			try {
				lock.wait(2000L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
	}

	public static boolean flagEx() {
		long tm1 = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		long tm2 = System.currentTimeMillis();
		// Any return before 2000 ms counts as early and yields the m_dis[0] result, whether it
		// came from a notify, an interrupt or a spurious wake-up; a full timeout yields the
		// m_dis[1] result.
		if (tm2 - tm1 < 2000L) {
			return m_dis[0] != 0;
		}
		return m_dis[1] != 0;
	}

	private static void initStrings() {
		str1 = decStr1(new byte[] {});
	}

	public static void flagE() {
		synchronized (lock) {
			if (pendingD200) {
				lock.notifyAll();
				pendingD200 = (m_dis[1] != 0);
			}
		}
	}

	public static void delay(long ttl) {
		synchronized (lock) {
			try {
				lock.wait(ttl);
			} catch (InterruptedException localInterruptedException) {
			}
		}
	}

	public static boolean flagEx200() {
		long tm1 = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(7000L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		long tm2 = System.currentTimeMillis();
		if (tm2 - tm1 < 7000L) {
			return m_dis[0] != 0;
		}
		return m_dis[1] != 0;
	}

	private static void initDots() {
		Vector r = new Vector();
		String s = str1;
		int i = 0;
		while (i + 3 < s.length()) {
			// Packs four consecutive characters into one big-endian int, because the char literals
			// shift by 24, 16 and 8 bits; chars 0, 0, 1, 2 give 258, and a tail shorter than four
			// characters is dropped.
			int v = s.charAt(i) << '\030' | s.charAt(i + 1) << '\020'
					| s.charAt(i + 2) << '\b' | s.charAt(i + 3);

			r.addElement(new Integer(v));
			i += 4;
		}
		m_dis = new int[r.size()];
		for (i = 0; i < m_dis.length; i++) {
			m_dis[i] = ((Integer) r.elementAt(i)).intValue();
		}
	}

	public static void flagE200() {
		synchronized (lock) {
			if (pendingC) {
				lock.notifyAll();
				pendingC = (m_dis[1] != 0);
			}
		}
	}

	public static boolean flagEx350() {
		long tm1 = System.currentTimeMillis();
		synchronized (lock) {
			flagA = (m_dis[0] != 0);
			try {
				lock.wait(350L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		long tm2 = System.currentTimeMillis();
		if (tm2 - tm1 < 350L) {
			return m_dis[0] != 0;
		}
		return m_dis[1] != 0;
	}

	public static void flagEAll() {
		synchronized (lock) {
			if (flagA) {
				lock.notifyAll();
				flagA = (m_dis[1] != 0);
			}
		}
	}

	public static void flagB() {
		delay(2000L);
	}

	public static void flagD() {
		synchronized (lock) {
			pendingD = (m_dis[0] != 0);
			try {
				lock.wait(3000L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
	}

	public static void flagD200() {
		synchronized (lock) {
			pendingD200 = (m_dis[0] != 0);
			try {
				lock.wait(2000L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
	}

	private static String decStr1(byte[] enc) {
		int len = enc.length - 2;
		byte[] dec = new byte[len];

		byte[] key = {};

		for (int i = 0; i < len; i++) {
			dec[i] = ((byte) ((enc[i] & 0xFF ^ i * 13 & 0xFF ^ key[(i * 7 + 3 & 0xF)] & 0xFF) - (key[(i & 0xF)] & 0xFF) & 0xFF));
		}

		int check = 0;
		for (int i = 0; i < len; i++) {
			check = check * 31 + (dec[i] & 0xFF) & 0xFFFF;
		}
		// The last two input bytes hold a big-endian 16-bit checksum of the decoded bytes, built
		// as check*31 + byte mod 65536. A mismatch or an encoding failure returns an empty string.
		if (check != ((enc[len] & 0xFF) << 8 | enc[(len + 1)] & 0xFF)) {
			return ""; //$NON-NLS-1$
		}
		try {
			return new String(dec, 0, len, "UTF-8"); //$NON-NLS-1$
		} catch (Exception e) {
		}
		return ""; //$NON-NLS-1$
	}

	public static void flagEx2000() {
		synchronized (lock) {
			if (pendingD) {
				lock.notifyAll();
				pendingD = (m_dis[1] != 0);
			}
		}
	}
}
