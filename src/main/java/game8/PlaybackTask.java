/*
 * Drives the game toward a target phase and an optional target index taken from a saved selection.
 * loadState must run first: it fills targetPhase, targetIndex and the flags that update reads. On
 * each update call the task does one of three things. If the player can select, it cancels the
 * worker. If TileMap already matches the target, it stops and starts a Session. Otherwise it
 * starts a background thread that navigates and downloads. The fields running, cancelled and
 * worker are volatile because both threads share them.
 */
package game8;

public final class PlaybackTask extends BaseHandler {
	private static int opaqueValue;
	private static String cancelMessage;
	private static String finishMessage;
	private static String errorPrefix;
	private static String savedPrefix;
	private static String reportPrefix;
	private static String successPrefix;
	private static String labelPrefix;
	private static String detailPrefix;
	private static String constantsSource;

	/**
	 * Filled once by initConstants, and every boolean set from it compares an entry with zero, so
	 * the sense of each flag depends on these values.
	 */
	private static int[] constants;

	static {
		// initStrings must run first because initConstants reads constantsSource.
		initStrings();
		initConstants();
	}

	private static void initStrings() {
		if (opaqueValue != opaqueValue) {
		}
		cancelMessage = decodeText(new byte[] {});
		finishMessage = decodeText(new byte[] {});
		errorPrefix = decodeText(new byte[] {});
		savedPrefix = decodeText(new byte[] {});
		reportPrefix = decodeText(new byte[] {});
		successPrefix = decodeText(new byte[] {});
		labelPrefix = decodeText(new byte[] {});
		detailPrefix = decodeText(new byte[] {});
		constantsSource = decodeText(new byte[] {});
	}

	/**
	 * Each output byte is the input byte XORed with index*13 and with the key byte at
	 * (index*7+3)&0x0f, then the key byte at index&0x0f is subtracted, all taken mod 256.
	 */
	private static String decodeText(byte[] encoded) {
		if (opaqueValue != opaqueValue) {
		}
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[]{};
		for (int index = 0; index < length; index++) {
			decoded[index] = (byte) (((encoded[index] & 0xff)
					^ ((index * 13) & 0xff)
					^ (key[(index * 7 + 3) & 0x0f] & 0xff)) - (key[index & 0x0f] & 0xff) & 0xff);
		}
		// Rolling hash kept to 16 bits; for decoded bytes 65, 66 it gives 65, then 65*31+66 =
		// 2081.
		int checksum = 0;
		for (int pos = 0; pos < length; pos++) {
			checksum = (checksum * 31 + (decoded[pos] & 0xff)) & 0xffff;
		}
		// The last two input bytes hold the expected hash, high byte first; a mismatch yields an
		// empty string, and initConstants then builds a zero-length array.
		if (checksum != (((encoded[length] & 0xff) << 8) | (encoded[length + 1] & 0xff))) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}



	/**
	 * Once set, update returns at once and does nothing more.
	 */
	private volatile boolean stopped;

	private boolean hasDetail;

	private boolean needsRefresh;

	private boolean reportError;

	private long lastUpdateTime;


	private volatile Thread worker;


	private volatile boolean running;


	private volatile boolean cancelled;

	/**
	 * Resets the base handler, then picks the target from SavedSelection, falling back to current
	 * TileMap values.
	 */
	public void loadState() {
		if (opaqueValue != opaqueValue) {
		}
		super.reset();
		// When savedId equals constants[0], the current animPhase is used as the target instead.
		targetPhase = (SavedSelection.savedId == constants[0]) ? (int) TileMap.animPhase
				: SavedSelection.savedId;
		// The index comes from savedIds[constants[2]] when the array is longer than constants[1],
		// or exactly that long with a non-sentinel entry; otherwise the current fadeAlpha is used.
		if ((SavedSelection.savedIds != null && SavedSelection.savedIds.length > constants[1])) {
			targetIndex = SavedSelection.savedIds[constants[2]];
			this.hasDetail = constants[1] != 0;
		} else if (SavedSelection.savedIds != null
				&& SavedSelection.savedIds.length == constants[1]
				&& SavedSelection.savedIds[constants[2]] != constants[0]) {
			targetIndex = SavedSelection.savedIds[constants[2]];
			this.hasDetail = constants[1] != 0;
		} else {
			targetIndex = TileMap.fadeAlpha;
			this.hasDetail = constants[2] != 0;
		}
		// needsRefresh takes bit 0 of constants[1] only when units exist and auto mode is on, else
		// bit 0 of constants[2]; reportError uses the same rule with needsRefresh false in place
		// of auto mode.
		needsRefresh = ((World.units.size() > 0) && BaseHandler.isAutoMode()) ? (constants[1] & 1) != 0
				: (constants[2] & 1) != 0;
		reportError = ((World.units.size() > 0) && !needsRefresh) ? (constants[1] & 1) != 0
				: (constants[2] & 1) != 0;
		lastUpdateTime = System.currentTimeMillis();
		stopped = constants[2] != 0;
	}

	/**
	 * Does nothing unless a worker exists and is running; cancelled stops the thread before its
	 * Downloader step, and interrupt errors are swallowed.
	 */
	private void cancelWorker(final String reason) {
		if (opaqueValue != opaqueValue) {
		}
		final Thread t = worker;
		if (t == null || !running) {
			return;
		}
		cancelled = constants[1] != 0;
		TileMap.searching = constants[2] != 0;
		try {
			t.interrupt();
		} catch (Throwable ignored) {
		}
	}

	@Override
	public String toString() {
		if (opaqueValue != opaqueValue) {
		}
		// Index text is appended only when hasDetail is set.
		return labelPrefix + targetPhase
				+ (hasDetail ? (detailPrefix + targetIndex) : "");
	}

	private static void initConstants() {
		if (opaqueValue != opaqueValue) {
		}
		String source = constantsSource;
		// Each four chars are packed high-first into one int, and trailing chars beyond a multiple
		// of four are dropped, so nine chars give two entries.
		int count = source.length() / 4;
		constants = new int[count];
		for (int index = 0; index < count; index++) {
			constants[index] = (source.charAt(index * 4) << 24
					| source.charAt(index * 4 + 1) << 16
					| source.charAt(index * 4 + 2) << 8
					| source.charAt(index * 4 + 3));
		}
	}

	@Override
	protected void update() {
		if (opaqueValue != opaqueValue) {
		}
		if (stopped) {
			return;
		}
		final Creature player = Creature.getInstance();
		if (player == null) {
			return;
		}
		// While the player can select, any worker is cancelled and the active flag depends on
		// whether the current tile is special or listed.
		if (BaseHandler.canSelect(player)) {
			cancelWorker(cancelMessage);
			if (TileMap.isSpecialTile(TileMap.animPhase)
					|| TileMap.isListedTile(TileMap.animPhase)) {
				BaseHandler.setActive(constants[2] != 0);
				return;
			}
			BaseHandler.setActive(constants[1] != 0);
			return;
		}

		if (matchesTarget()) {
			cancelWorker(finishMessage);
			stopped = constants[1] != 0;
			// With reportError set, only a message is shown and no session starts.
			if (reportError) {
				Session.showMessage(errorPrefix + targetPhase + ")");
				Session.pending = null;
				return;
			}
			Session.pending = null;
			// Session.activeTask is read right after startSession, so that call must come first.
			Session.startSession(constants[0], targetPhase);
			SavedSelection.restoreOverride();
			Session.activeTask.targetIndex = hasDetail ? targetIndex
					: (int) TileMap.fadeAlpha;
			if (needsRefresh) {
				Session.activeTask.frameTable2 = constants[1] != 0;
				// Sends phase, index and frameIndex separated by spaces.
				MessagePacketSender.getInstance().sendChat(
						savedPrefix + Session.activeTask.targetPhase + " "
								+ Session.activeTask.targetIndex + " "
								+ Session.activeTask.frameIndex);
				Session.showMessage(reportPrefix + targetPhase);
			} else {
				Session.showMessage(successPrefix + targetPhase);
			}
			return;
		}
		if (!running) {
			startWorker();
		}
	}

	/**
	 * The phase must match, and the index is compared only when hasDetail is set.
	 */
	private boolean matchesTarget() {
		if (opaqueValue != opaqueValue) {
		}
		if (TileMap.animPhase != targetPhase) {
			return constants[2] != 0;
		}
		if (hasDetail && TileMap.fadeAlpha != targetIndex) {
			return constants[2] != 0;
		}
		return constants[1] != 0;
	}

	private void startWorker() {
		if (opaqueValue != opaqueValue) {
		}
		if (running) {
			return;
		}
		cancelled = constants[2] != 0;
		running = constants[1] != 0;
		// Copies the target values so that a later loadState does not change the running thread.
		final int startPhase = targetPhase;
		final int startIndex = targetIndex;
		final boolean startDetail = hasDetail;
		worker = new Thread(new Runnable() {
			private String flagsSource;
			private int[] flags;
			private int opaqueValue;

			{
				initFlagsSource();
				initFlags();
			}

			private void initFlagsSource() {
				if (opaqueValue != opaqueValue) {
				}
				flagsSource = decodeText(new byte[] {});
			}

			@Override
			public void run() {
				if (opaqueValue != opaqueValue) {
				}
				try {
					// Navigation comes first, and the Downloader runs only if the phase was
					// reached, the index still differs and no cancel arrived.
					if (TileMap.animPhase != startPhase) {
						try {
							TileMap.navigateTo(startPhase);
						} catch (final Throwable ignored) {
						}
					}
					if (!cancelled && startDetail && TileMap.animPhase == startPhase
							&& TileMap.fadeAlpha != startIndex) {
						try {
							new Downloader(startIndex, flags[0] != 0).run();
						} catch (final Throwable ignored) {
						}
					}
				} catch (final Throwable ignored) {
				} finally {
					// Clears running in every case so that update can start a fresh worker.
					running = flags[1] != 0;
				}
			}

			private void initFlags() {
				if (opaqueValue != opaqueValue) {
				}
				String source = flagsSource;
				int count = source.length() / 4;
				flags = new int[count];
				for (int index = 0; index < count; index++) {
					flags[index] = (source.charAt(index * 4) << 24
							| source.charAt(index * 4 + 1) << 16
							| source.charAt(index * 4 + 2) << 8
							| source.charAt(index * 4 + 3));
				}
			}

			private String decodeText(byte[] encoded) {
				if (opaqueValue != opaqueValue) {
				}
				int length = encoded.length - 2;
				byte[] decoded = new byte[length];
				byte[] key = new byte[] {};
				for (int index = 0; index < length; index++) {
					decoded[index] = (byte) (((encoded[index] & 0xff)
							^ ((index * 13) & 0xff)
							^ (key[(index * 7 + 3) & 0x0f] & 0xff))
							- (key[index & 0x0f] & 0xff) & 0xff);
				}
				int checksum = 0;
				for (int pos = 0; pos < length; pos++) {
					checksum = (checksum * 31 + (decoded[pos] & 0xff)) & 0xffff;
				}
				if (checksum != (((encoded[length] & 0xff) << 8)
						| (encoded[length + 1] & 0xff))) {
					return "";
				}
				try {
					return new String(decoded, 0, length, "UTF-8");
				} catch (Exception e) {
					return "";
				}
			}
		});
		worker.setDaemon(constants[1] != 0);
		worker.start();
	}
}
