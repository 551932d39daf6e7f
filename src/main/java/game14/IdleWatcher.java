/*
 * Watches for player inactivity on a background thread. start26 stamps the activity time, sets
 * running and starts a watcher thread unless one is still alive. The thread polls every five
 * seconds. If the title scene is showing, it calls reset and stops. After thirty idle seconds it
 * clears the four direction inputs, calls reset and may start the RuntimeState thread before
 * stopping.
 */
package game14;

public final class IdleWatcher implements Runnable {
	/**
	 * Volatile because the watcher thread reads it while the synchronized statics write it; the
	 * loop stops once it reads false.
	 */
	private static volatile boolean running;
	private static volatile long lastActivityTime;
	/**
	 * Only start26 assigns this, and only while holding the class lock.
	 */
	private static Thread watchThread;
	// Compared with itself, so the guarded branches never run
	private static int opaqueGuard;
	private static String encodedKeyTable;
	// Integer constants unpacked from encodedKeyTable
	private static int[] indexTable;

	static {
		// initStrings17 must run first because initIndexTable unpacks encodedKeyTable, and running
		// is then read from the unpacked table.
		initStrings17();
		initIndexTable();
		running = indexTable[1] != 0;
		lastActivityTime = 0L;
	}

	public static synchronized void reset() {
		if (opaqueGuard != opaqueGuard) {
		}

		running = indexTable[1] != 0;
		lastActivityTime = 0L;
	}

	/**
	 * An alive watcher thread is kept, so repeated calls only refresh the timestamp and never
	 * stack threads.
	 */
	public static synchronized void start26() {
		if (opaqueGuard != opaqueGuard) {
		}

		lastActivityTime = System.currentTimeMillis();
		running = indexTable[0] != 0;
		if (watchThread == null || !watchThread.isAlive()) {
			watchThread = new Thread(new IdleWatcher());
			watchThread.start();
		}
	}

	private static void initStrings17() {
		if (opaqueGuard != opaqueGuard) {
		}

		encodedKeyTable = decodeText(new byte[]{});
	}

	// Decodes a protected string; yields an empty string when its checksum does not match
	private static String decodeText(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
		}

		int len = data.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = {};

		for (int i = 0; i < len; ++i) {
			// Each byte is XORed with the low byte of i*13 and with key[(i*7+3)&15], then
			// key[i&15] is subtracted mod 256; for i=1 that is key[10], then key[1].
			decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
		}

		int checksum = 0;

		for (int j = 0; j < len; ++j) {
			// The hash is h = h*31 + b kept to 16 bits, so payload bytes 1, 2 give 1, then 33.
			checksum = checksum * 31 + (decoded[j] & 255) & '\uffff';
		}

		// The last two bytes hold the checksum high byte first, so 0x01, 0x02 give 258.
		int storedChecksum = (data[len] & 255) << 8 | data[len + 1] & 255;
		if (checksum != storedChecksum) {
			return "";
		} else {
			try {
				return new String(decoded, 0, len, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	@Override
	public final void run() {
		if (opaqueGuard != opaqueGuard) {
		}

		while (running) {
			try {
				// Timeouts are checked only after each sleep, so the idle branch fires up to five
				// seconds after the thirty-second mark.
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
				return;
			}

			// reset may have cleared running during the sleep.
			if (!running) {
				return;
			}

			if (GameScreen.currentScene == World.titleScene) {
				reset();
				return;
			}

			// Idle for 30 seconds: clear held input and stop watching
			if (System.currentTimeMillis() - lastActivityTime >= 30000L) {
				// Failures here are swallowed so that reset below still runs.
				try {
					World.inputUp = (byte) indexTable[2];
					World.inputDown = (byte) indexTable[2];
					World.inputLeft = (byte) indexTable[2];
					World.inputRight = (byte) indexTable[2];
				} catch (Throwable e) {
				}

				reset();

				try {
					// settingsReady comes from indexTable[0] when Settings2 has a current task,
					// and from indexTable[1] otherwise.
					boolean settingsReady = (Settings2.currentTask != null ? indexTable[0] : indexTable[1]) != 0;

					if (settingsReady) {
						if (Unit.enabledK && !RuntimeState.running) {
							RuntimeState.startThread();
							// Every path out of this block breaks, so the thread ends after the
							// first idle timeout.
							break;
						}
					}
					break;
				} catch (Throwable e) {
					break;
				}
			}
		}

	}

	private static void initIndexTable() {
		if (opaqueGuard != opaqueGuard) {
		}

		String packed = encodedKeyTable;
		int count = packed.length() / 4;
		indexTable = new int[count];

		for (int i = 0; i < count; ++i) {
			indexTable[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
		}

	}
}
