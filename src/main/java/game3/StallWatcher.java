/*
 * A bot task that watches TileMap.animFlag on behalf of a target task. The first time the flag is
 * a game key, update marks the watcher active and copies the key and difficulty into the inherited
 * fields. If the key is then absent for 2 s, it raises flagPending and flagRetry, and from then on
 * each update goes to handleStall. handleStall retries until animFlag equals the timeout value,
 * then starts a stall timer, and after 10 s logState reports the target. setTarget configures the
 * task and resets every tracking field.
 */
package game3;

public class StallWatcher extends BotTask {
	private BotTask target;
	private long stallStart;
	private long lastRetryTime;
	private static String retryMessage;
	private static String logPrefix;
	private static String logMessage;
	private static String labelOn;
	private static String labelOff;
	private static int opaqueKey;
	private long lastSeenTime;
	private boolean active;
	private int index;
	private static String intTableSource;
	private static int[] intTable;
	private boolean flagPending;
	private boolean flagRetry;

	// Unmasks the payload and returns it only if the trailing 16-bit checksum matches.
	private static String decodeString(byte[] data) {
		if (opaqueKey != StallWatcher.opaqueKey) {
			opaqueKey = StallWatcher.opaqueKey;
		}
		int n = data.length - 2;
		byte[] decoded = new byte[n];
		byte[] keyBytes = {};
		for (int k = 0; k < n; k++) {
			int mixed = ((data[k] & 0xFF) ^ (k * 13 & 0xFF)) ^ (keyBytes[(k * 7 + 3) & 0xF] & 0xFF);
			decoded[k] = (byte) ((mixed - (keyBytes[k & 0xF] & 0xFF)) & 0xFF);
		}
		int sum = 0;
		for (int m = 0; m < n; m++) {
			sum = (sum * 31 + (decoded[m] & 0xFF)) & 0xFFFF;
		}
		if (sum != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(decoded, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		if (opaqueKey != StallWatcher.opaqueKey) {
			opaqueKey = StallWatcher.opaqueKey;
		}
		retryMessage = decodeString(new byte[] {});
		logPrefix = decodeString(new byte[] {});
		logMessage = decodeString(new byte[] {});
		labelOn = decodeString(new byte[] {});
		labelOff = decodeString(new byte[] {});
		intTableSource = decodeString(new byte[] {});
	}

	static {
		initStrings();
		initIntTable();
	}

	/**
	 * logState sends a report only when invertControls is set, the task is running, there are more
	 * than intTable[3] units, and the target has app > 0. The instanceof test is also false when
	 * target is null.
	 */
	private void logState() {
		if (opaqueKey != StallWatcher.opaqueKey) {
			opaqueKey = StallWatcher.opaqueKey;
		}
		BotTask task = this.target;
		Settings.reload();
		if (Settings3.invertControls && BotTask.isRunning() && World.units.size() > intTable[3] && task instanceof BotTask && task.app > 0) {
			SessionManager.sleepFor(3000L);
			BotTask monster = task;
			// The same string is sent twice, with a message shown and a 500 ms pause in between.
			String string = logPrefix + monster.app + " " + monster.defaultFrame + " " + monster.screen;
			ServerSender.getInstance().sendStringK(string);
			Settings.showMessage(logMessage);
			SessionManager.sleepFor(500L);
			ServerSender.getInstance().sendStringK(string);
		}
	}

	@Override
	public String toString() {
		if (opaqueKey != StallWatcher.opaqueKey) {
			opaqueKey = StallWatcher.opaqueKey;
		}
		// pixelTable is set in setTarget from ZoneTrackerTask.inSafeZone.
		if (pixelTable) {
			return labelOn;
		}
		return labelOff;
	}

	@Override
	protected void update() {
		if (opaqueKey != StallWatcher.opaqueKey) {
			opaqueKey = StallWatcher.opaqueKey;
		}
		// In region B, before the first sighting and with enough units, the method sends a command
		// and skips the rest of this update.
		if (ZoneTrackerTask.inRegionB() && !this.active && World.units.size() > intTable[3]) {
			ServerSender.getInstance().sendCommandQ81();
			return;
		}
		long now = System.currentTimeMillis();
		short gameKey;
		boolean isGameKey;
		// animFlag is read once into gameKey, so the test and the later copy see the same value.
		if (isGameKey = TileMap.isGameKey(gameKey = TileMap.animFlag)) {
			if (!this.active) {
				// This block runs only on the first sighting: it pauses 2 s, then copies app and
				// defaultFrame.
				this.active = intTable[3] != 0;
				SessionManager.sleepFor(2000L);
				this.app = gameKey;
				this.defaultFrame = TileMap.difficulty;
				this.clock = intTable[3] != 0;
			}
			// Each sighting refreshes lastSeenTime, so the gap is measured from the latest one.
			// For example, last seen at 10000 and now 12000 meets the 2000 ms threshold.
			lastSeenTime = now;
		} else if (this.active && !this.flagPending && !this.flagRetry && now - lastSeenTime >= 2000L) {
			this.flagPending = intTable[3] != 0;
			this.flagRetry = intTable[3] != 0;
			stallStart = 0L;
		}
		// Nothing in update clears flagRetry, so once it is set every later update goes to
		// handleStall and never reaches super.update.
		if (this.flagRetry) {
			handleStall(now);
			return;
		}
		// While active, a tick without the game key skips super.update.
		if (this.active && !isGameKey) {
			return;
		}
		super.update();
	}

	// Each group of four chars packs one int, high byte first.
	private static void initIntTable() {
		if (opaqueKey != StallWatcher.opaqueKey) {
			opaqueKey = StallWatcher.opaqueKey;
		}
		String source = intTableSource;
		int n = source.length() / 4;
		intTable = new int[n];
		for (int k = 0; k < n; k++) {
			intTable[k] = (source.charAt(k * 4) << 24) | (source.charAt(k * 4 + 1) << 16) | (source.charAt(k * 4 + 2) << 8) | source.charAt(k * 4 + 3);
		}
	}

	private void handleStall(long now) {
		if (opaqueKey != StallWatcher.opaqueKey) {
			opaqueKey = StallWatcher.opaqueKey;
		}
		// A positive Settings3.timeout selects both the timeout and the retry count from
		// Settings3. Otherwise both come from intTable[4] and intTable[5].
		int timeout = Settings3.timeout > 0 ? Settings3.timeout : intTable[4];
		int retries = Settings3.timeout > 0 ? Settings3.retryCount : intTable[5];
		if (TileMap.animFlag != timeout) {
			// Retries are throttled to at most one every 3 s, timed from lastRetryTime.
			if (now - lastRetryTime < 3000L) {
				return;
			}
			lastRetryTime = now;
			this.retry(timeout, retries, intTable[0], intTable[0]);
			return;
		}
		// The first tick on which animFlag equals timeout starts the timer, and hints are shown
		// only on that tick.
		if (stallStart == 0L) {
			stallStart = now;
			if (Settings3.showHints) {
				Settings.showMessage(retryMessage);
				World.announce(intTable[2], intTable[6], intTable[2]);
				SessionManager.sleepFor(200L);
				ServerSender.getInstance().sendCommandIc116();
			}
			return;
		}
		// Once 10 s have passed, every later tick calls logState again, and logState can itself
		// sleep for 3.5 s.
		if (now - stallStart >= 10000L) {
			this.logState();
		}
	}

	/**
	 * Setting a target clears the timers and flags, so each call starts a fresh watch of the given
	 * task.
	 */
	public void setTarget(int slot, BotTask task) {
		if (opaqueKey != StallWatcher.opaqueKey) {
			opaqueKey = StallWatcher.opaqueKey;
		}
		super.configure(intTable[0], slot, intTable[1]);
		this.pixelTable = ZoneTrackerTask.inSafeZone();
		this.index = slot;
		this.target = task;
		this.active = intTable[2] != 0;
		this.lastSeenTime = 0L;
		this.flagPending = intTable[2] != 0;
		this.flagRetry = intTable[2] != 0;
		this.stallStart = 0L;
		this.lastRetryTime = 0L;
	}
}
