/*
 * Runs one background thread that checks every five seconds whether 30 seconds have passed since
 * start() stamped the activity time. The volatile running flag and timestamp are shared between
 * the caller's thread and the watchdog thread. The loop exits on interruption, a cleared flag,
 * reaching the title screen, or after handling the timeout.
 */
package game11;

public final class IdleWatchdog implements Runnable {
	private static volatile long lastActivityTime;
	private static volatile boolean running;
	/**
	 * Replaced only inside synchronized start(), when no thread exists or the previous one has
	 * finished.
	 */
	private static Thread watchdogThread;

	public static synchronized void reset() {
		running = numbers[1] != 0;
		lastActivityTime = 0;
	}

	private static final String NUMBER_TABLE = decodeString(new byte[]{});
	private static int[] numbers;

	static {
		decodeNumbers();
		running = numbers[1] != 0;
		lastActivityTime = 0;
	}

	public static synchronized void start() {
		lastActivityTime = System.currentTimeMillis();

		running = numbers[0] != 0;
		if (watchdogThread == null || !watchdogThread.isAlive()) {
			watchdogThread = new Thread(new IdleWatchdog());
			watchdogThread.start();
		}
	}

	@Override
	public void run() {
		while (running) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				break;
			}
			
			if (!running) {
				break;
			}
			
			if (MainCanvas.currentScreen == MainCanvas.titleScreen) {
				reset();
				break;
			}
			
			long now = System.currentTimeMillis();
			long idle = now - lastActivityTime;
			
			// Since the thread polls every 5000 ms, the timeout fires up to five seconds after
			// 30000 ms is reached.
			if (idle >= 30000) {
				try {
					Level2.moveUp = (byte) numbers[2];
					Level2.moveDown = (byte) numbers[2];
					Level2.moveLeft = (byte) numbers[2];
					Level2.moveRight = (byte) numbers[2];
				} catch (Throwable t) {}
				
				// Resetting before the reconnect attempt means start() must be called again to
				// re-arm the watchdog.
				reset();
				
				try {
					// The worker starts only when a connection exists, auto-reconnect is on and
					// the runtime is idle; thrown errors are swallowed so the loop still exits.
					boolean hasConnectionManager = (Settings2.connection != null ? numbers[0] : numbers[1]) != 0;
					if (hasConnectionManager && Actor.autoReconnect && !GameRuntime.running) {
						GameRuntime.startWorker();
					}
				} catch (Throwable t) {}
				
				break;
			}
		}
	}

	private static String decodeString(byte[] data){
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			out[i] = (byte)(((data[i] & 0xFF) ^ ((i * 0x0D) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
		}
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = ((sum * 0x1F) + (out[i] & 0xFF)) & 0xFFFF;
		}
		// The last two bytes hold a big-endian 16-bit checksum; for decoded bytes 1,2 the running
		// sum is 1, then 1*31+2 = 33.
		int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (sum != stored) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Numeric constants are packed as four chars per int in the encoded table.
	private static void decodeNumbers(){
		String s = NUMBER_TABLE;
		// Leftover chars beyond a multiple of four are dropped; chars 0,0,1,2 pack to 1*256+2 =
		// 258.
		int count = s.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}
}
