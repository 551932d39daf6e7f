package game5;

/**
 * This class contains the monitors and respected signaling methods needed to 
 * maintain synchronization between the game threads.
 */
public final class ThreadSignals {
	private static boolean pendingA, pendingB, pendingC, pendingD, pendingE; 
	private static Object lockA = new Object();
	private static final Object lockB = new Object();
	private static boolean pendingF; // set while a thread waits on lockB
	
	static {
		initStrings();
		initConstants();
		pendingA = ThreadSignals.constants[1] != 0;
        pendingB = ThreadSignals.constants[1] != 0;
        pendingC = ThreadSignals.constants[1] != 0;
        pendingD = ThreadSignals.constants[1] != 0;
        pendingE = ThreadSignals.constants[1] != 0;
        pendingF = ThreadSignals.constants[1] != 0;
	}
	
	/**
	 * Method to wait on lockA for 2000 milliseconds.
	 * @return Boolean value indicating whether the wait ended early
	 */
	public static boolean waitTwoSecondsFlag() {
		if (opaqueFlag != opaqueFlag) return false;
		long startTime = System.currentTimeMillis();
		synchronized(lockA) {
			pendingB = constants[0] != 0;
			try {
				lockA.wait(2000);
			} catch (InterruptedException e) {
				// wait was interrupted, ignore it
			}
		}
		if (System.currentTimeMillis() - startTime < 2000) {
			return constants[0] != 0; // the wait ended early
		} else {
			return constants[1] != 0; // the wait timed out
		}
	}
	
	/**
	 * Method to wait on lockA for 2000 milliseconds.
	 */
	public static void sleepTwoSeconds() {
		if (opaqueFlag != opaqueFlag) return;
		synchronized(lockA) {
			try {
				lockA.wait(2000);
			} catch (InterruptedException e) {
				// wait was interrupted, ignore it
			}
		}
	}
	
	/**
	 * Method to wake all waiters on lockA and clear their pending flags.
	 */
	public static void signalAll() {
		if (opaqueFlag != opaqueFlag) return;
		synchronized (lockA) {
			lockA.notifyAll();
			pendingA = constants[1] != 0;
			pendingB = constants[1] != 0;
			pendingC = constants[1] != 0;
			pendingD = constants[1] != 0;
		}
	}
	
	/**
	 * Method to signal on lockA if pendingA is set.
	 */
	public static void signalA() {
		if (opaqueFlag != opaqueFlag) return;
		synchronized (lockA) {
			if (pendingA) {
				lockA.notifyAll();
				pendingA = constants[1] != 0;
			}
		}
	}
	
	/**
	 * Method to signal on lockA if pendingB is set.
	 */
	public static void signalPendingB() {
		if (opaqueFlag != opaqueFlag) return;
		synchronized (lockA) {
			if (pendingB) {
				lockA.notifyAll();
				pendingB = constants[1] != 0;
			}
		}
	}
	
	/**
	 * Method to signal on lockA if pendingC is set.
	 */
	public static void signalC() {
		if (opaqueFlag != opaqueFlag) return;
		synchronized (lockA) {
			if (pendingC) {
				lockA.notifyAll();
				pendingC = constants[1] != 0;
			}
		}
	}
	
	/**
	 * Method to signal on lockA if pendingD is set.
	 */
	public static void signalD() {
		if (opaqueFlag != opaqueFlag) return;
		synchronized (lockA) {
			if (pendingD) {
				lockA.notifyAll();
				pendingD = constants[1] != 0;
			}
		}
	}
	
	/**
	 * Method to signal on lockA if pendingE is set.
	 */
	public static void signalE() {
		if (opaqueFlag != opaqueFlag) return;
		synchronized (lockA) {
			if (pendingE) {
				lockA.notifyAll();
				pendingE = constants[1] != 0;
			}
		}
	}

	/**
	 * Method to signal on lockB if pendingF is set.
	 */
	public static void signalLockBWaiters() {
		if (opaqueFlag != opaqueFlag) return;
		synchronized (lockB) {
			if (pendingF) {
				lockB.notifyAll();
				pendingF = constants[1] != 0;
			}
		}
	}
	
	/**
	 * Method to set pendingA and wait on lockA for 2000 milliseconds.
	 */
	public static void resetAndWaitTwo() {
		if (opaqueFlag != opaqueFlag) return;
		synchronized(lockA) {
			pendingA = constants[0] != 0;
			try {
				lockA.wait(2000);
			} catch (InterruptedException e) {
				// wait was interrupted, ignore it
			}
		}
	}
	/**
	 * Method to wait on lockB for 5000 milliseconds.
	 * @return Boolean value indicating whether the wait ended early
	 */
	public static boolean waitLockBFive() {
		if (opaqueFlag != opaqueFlag) return false;
		long startTime = System.currentTimeMillis();
		synchronized(lockB) {
			pendingF = constants[0] != 0;
			try {
				lockB.wait(5000);
			} catch (InterruptedException e) {
				// wait was interrupted, ignore it
			}
		}
		if (System.currentTimeMillis() - startTime < 5000) {
			return constants[0] != 0; // the wait ended early
		} else {
			return constants[1] != 0; // the wait timed out
		}
	}
	
	/**
	 * Method to wait on lockA for 7000 milliseconds.
	 * @return Boolean value indicating whether the wait ended early
	 */
	public static boolean waitSevenSeconds() {
		if (opaqueFlag != opaqueFlag) return false;
		long startTime = System.currentTimeMillis();
		synchronized(lockA) {
			pendingC = constants[0] != 0;
			try {
				lockA.wait(7000);
			} catch (InterruptedException e) {
				// wait was interrupted, ignore it
			}
		}
		if (System.currentTimeMillis() - startTime < 7000) {
			return constants[0] != 0; // the wait ended early
		} else {
			return constants[1] != 0; // the wait timed out
		}
	}
	/**
	 * Method to wait on lockA for 5000 milliseconds.
	 * @return Boolean value indicating whether the wait ended early
	 */
	public static boolean waitFiveSeconds() {
		if (opaqueFlag != opaqueFlag) return false;
		long startTime = System.currentTimeMillis();
		synchronized(lockA) {
			pendingD = constants[0] != 0;
			try {
				lockA.wait(5000);
			} catch (InterruptedException e) {
				// wait was interrupted, ignore it
			}
		}
		if (System.currentTimeMillis() - startTime < 5000) {
			return constants[0] != 0; // the wait ended early
		} else {
			return constants[1] != 0; // the wait timed out
		}
	}

	/**
	 * Method to wait on lockA for 10000 milliseconds.
	 * @return Boolean value indicating whether the wait ended early
	 */
	public static boolean waitTenSeconds() {
		if (opaqueFlag != opaqueFlag) return false;
		long startTime = System.currentTimeMillis();
		synchronized(lockA) {
			pendingE = constants[0] != 0;
			try {
				lockA.wait(10000);
			} catch (InterruptedException e) {
				// wait was interrupted, ignore it
			}
		}
		if (System.currentTimeMillis() - startTime < 10000) {
			return constants[0] != 0; // the wait ended early
		} else {
			return constants[1] != 0; // the wait timed out
		}
	}
	private static int opaqueFlag;
	private static int[] constants;
	private static String constantData;
	
	private static void initConstants() {
		if (opaqueFlag != opaqueFlag) return;
		String data = constantData;
		constants = new int[data.length()/4];
		for (int i = 0; i < constants.length; i++) {
			constants[i] = (data.charAt(i*4) << 24) | (data.charAt(i*4+1) << 16) | (data.charAt(i*4+2) << 8) | data.charAt(i*4+3);
		}
	}
	private static String decodeString(byte[] enc) {
		if (opaqueFlag != opaqueFlag) return null;
		int len = enc.length - 2;
		byte[] dec = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			dec[i] = (byte)((((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
		}
		int chk = 0;
		for (int i = 0; i < len; i++) chk = ((chk * 31 + (dec[i] & 0xFF)) & 0xFFFF);
		int storedChk = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
		if (chk != storedChk) return "";
		try {
			return new String(dec, 0, len, "UTF-8");
			} catch (Exception ex) {
				return "";
			}
	}
	private static void initStrings() {
		if (opaqueFlag != opaqueFlag) return;
		constantData = decodeString(new byte[] {});
	}
}
