/*
 * Runs one background thread that wakes every five seconds and, once thirty seconds have passed
 * since startWatcher last ran, writes four reset bytes into World, stops itself and may launch
 * Engine's worker. All state is static and shared between callers and that thread; running and
 * lastActivityTime are volatile so the loop sees changes made by startWatcher and stopWatcher. The
 * watcher also stops when the menu screen becomes current.
 */
package game5;

public final class IdleWatcher implements Runnable {
	private static volatile long lastActivityTime;
	private static int opaqueGuard;
	private static String encodedNumberSource;
	private static int[] numberPool;
	private static Thread watcherThread;
	private static volatile boolean running;

	private static final long TIMEOUT = 30000;
	private static final long CHECK = 5000;

	static {
		initEncodedStrings();
		initNumberPool();
		running = numberPool[1] != 0;
		lastActivityTime = 0;
	}

	/**
	 * Synchronized with stopWatcher so a start and a stop cannot interleave; a new thread is made
	 * only when none exists or the last one has ended, so repeated calls just refresh the
	 * timestamp.
	 */
	public static synchronized void startWatcher() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}
		lastActivityTime = System.currentTimeMillis();
		running = numberPool[0] != 0;
		if (watcherThread == null || !watcherThread.isAlive()) {
			watcherThread = new Thread(new IdleWatcher());
			watcherThread.start();
		}
	}

	public static synchronized void stopWatcher() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}
		running = numberPool[1] != 0;
		lastActivityTime = 0;
	}

	private static void initEncodedStrings() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}
		encodedNumberSource = decodeString(new byte[] {});
	}

	// Decodes an encoded string; yields "" when the trailing checksum does not match.
	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] k = new byte[0];
		for (int j = 0; j < len; j++) {
			out[j] = (byte) ((data[j] & 0xFF ^ j * 13 & 0xFF ^ k[j * 7 + 3 & 0xF] & 0xFF) - (k[j & 0xF] & 0xFF) & 0xFF);
		}
		int sum = 0;
		for (int j = 0; j < len; j++) {
			sum = sum * 31 + (out[j] & 0xFF) & 0xFFFF;
		}
		if (sum != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Packs every four chars of the source string into one int.
	private static void initNumberPool() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}
		String encoded = encodedNumberSource;
		int count = encoded.length() / 4;
		numberPool = new int[count];
		for (int i = 0; i < count; i++) {
			numberPool[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8
					| encoded.charAt(i * 4 + 3);
		}
	}

	@Override
	public void run() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}
		while (running) {
			try {
				Thread.sleep(CHECK);

			} catch (InterruptedException e) {
				return;
			}
			// Checked again after the sleep because stopWatcher may have cleared the flag while
			// this thread slept.
			if (!running)
				return;
			if (GameCanvas.currentScreen == World.menuScreen) {
				stopWatcher();
				return;
			}
			long idleTime = System.currentTimeMillis() - lastActivityTime;
			// With CHECK at 5000 and TIMEOUT at 30000, the limit is noticed between 30 and 35
			// seconds after the last start, depending on where the sleep cycle falls.
			if (idleTime >= TIMEOUT) {
				try {
					World.resetA = (byte) numberPool[2];
					World.resetB = (byte) numberPool[2];
					World.resetC = (byte) numberPool[2];
					World.resetD = (byte) numberPool[2];

				} catch (Throwable t) {
				}
				stopWatcher();
				try {
					// The flag taken depends on whether Settings2.configFile is set; the worker
					// launches only when that flag is non-zero, Unit.workerEnabled is true and
					// Engine is not running, and any failure is swallowed.
					if (((Settings2.configFile != null ? numberPool[0] : numberPool[1]) != 0) && Unit.workerEnabled && !Engine.running)
						Engine.launchWorker();

				} catch (Throwable t) {
				}
				return;
			}
		}
	}

}
