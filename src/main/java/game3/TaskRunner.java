/*
 * Runs a repeated-visit loop around the slot record that Creature.findEntryById returns, while the
 * static progress counter is kept current by parseProgress from incoming messages. The static
 * initializer decodes the strings, then unpacks NAVIGATE_ARGS, then fills logKeys. That order is
 * needed because each step reads what the one before it produced. Each tick passes through guards
 * in turn: the progress limit, checkFinished, then checkWaiting. It then takes the first matching
 * case: the TileMap.isSpecialKey map, the map equal to entry.maxLevel, or navigation toward the
 * entry or the rest point. Comparisons of entry.x against entry.y decide whether the slot counts
 * as full.
 */
package game3;

import java.util.concurrent.TimeUnit;

public final class TaskRunner extends Selection {
	private static int progress;
	public static boolean beginLog;
	private static String[] logKeys;
	private boolean waitForProgress;
	private SlotRecord entry;
	/**
	 * Safe to read NAVIGATE_ARGS here because the static initializer has finished before any
	 * instance is built.
	 */
	private int restMap = NAVIGATE_ARGS[0];
	private static String startBegin;
	private static String beginProgress;
	private static String progressEnd;
	private static String progressUnit;
	private static String beginForge;
	private static String countLabel;
	private static String beginBubbleTitle;
	private static String beginBegan;
	private static String continueAttackingMessage;
	private static String waitForTiredMessage;
	private static String waitMessage;
	private static String restMessage;
	private static String fetchingMessage;
	private static String titlePrefix;
	private static String numberPool;
	private static int[] NAVIGATE_ARGS;

	static {
		initStrings();
		initNumbers();
		pause();
	}

	// Unpacks the number pool: every four chars form one int
	private static void initNumbers() {
		String s = numberPool;
		int count = s.length() / 4;
		NAVIGATE_ARGS = new int[count];
		for (int i = 0; i < count; i++) {
			// Each group of four chars is shifted into one int, so chars 0,0,0,7 give 7.
			NAVIGATE_ARGS[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}

	private void selectNextUnfinishedSlot() {
		// Returns without changing the selection when an actor is already chosen and its align is
		// neither NAVIGATE_ARGS[4] nor NAVIGATE_ARGS[8]. Otherwise the first non-null element from
		// index NAVIGATE_ARGS[1] becomes both currentActor and creature.world, and its gameState
		// is sent. If no such element exists, nothing changes.
		if (Selection.currentActor != null && Selection.currentActor.info.align != NAVIGATE_ARGS[4]
				&& Selection.currentActor.info.align != NAVIGATE_ARGS[8])
			return;
		Creature creature = Creature.getInstance();
		for (int ID = NAVIGATE_ARGS[1]; ID < creature.position.size(); ID++) {
			Actor3 game = (Actor3) creature.position.elementAt(ID);
			if (game != null) {
				Selection.currentActor = game;
				creature.world = game;
				ServerSender.getInstance().sendShortP(game.info.gameState);
				return;
			}
		}
	}

	@Override
	public final void start() {
		entry = Creature.findEntryById(NAVIGATE_ARGS[1]);
		// On an inert or special map, with no record, or with a full record, the task arms the
		// progress wait and aims at the rest point. Otherwise it aims at the record's map.
		if (TileMap.isInertCode(TileMap.animFlag)
				||  TileMap.isSpecialKey(TileMap.animFlag) || entry == null
				|| entry.x >= entry.y) {
			this.waitForProgress = NAVIGATE_ARGS[3] != 0;
			resetTarget();
			return;
		}
		selectEntry();
	}

	public final void activate() {
		this.waitForProgress = NAVIGATE_ARGS[3] != 0;
		resetTarget();
	}

	private void resetAndNavigateToRest() {
		resetTarget();
		// Navigates to restMap, which resetTarget has just set back to NAVIGATE_ARGS[0].
		connectToServer(this.restMap, NAVIGATE_ARGS[6], NAVIGATE_ARGS[7], NAVIGATE_ARGS[7]);
	}

	private void selectEntry() {
		if (entry != null) {
			this.startIndex = entry.maxLevel;
			this.width = NAVIGATE_ARGS[6];
			// Does nothing when entry is null; waiting comes from whether the record's maxLevel is
			// a game key.
			this.waiting = TileMap.isGameKey(entry.maxLevel);
		}
	}

	private static void pause() {
		beginLog = NAVIGATE_ARGS[1] != 0;
		// The array length NAVIGATE_ARGS[2] must exceed the indexes NAVIGATE_ARGS[1], [3] and [4]
		// used below.
		logKeys = new String[NAVIGATE_ARGS[2]];
		logKeys[NAVIGATE_ARGS[1]] = startBegin;
		logKeys[NAVIGATE_ARGS[3]] = beginProgress;
		logKeys[NAVIGATE_ARGS[4]] = progressEnd;
	}

	// Returns true while a pending wait has been handled this tick
	private boolean checkWaiting() {
		// With no wait armed the result is NAVIGATE_ARGS[1] != 0. On a special map the wait is
		// cleared. On an inert map the task heads to rest. Otherwise it stops and sleeps 500 ms
		// before reporting.
		if (!this.waitForProgress) {
			return NAVIGATE_ARGS[1] != 0;
		}
		if (TileMap.isSpecialKey(TileMap.animFlag)) {
			this.waitForProgress = NAVIGATE_ARGS[1] != 0;
			return NAVIGATE_ARGS[1] != 0;
		}
		if (TileMap.isInertCode(TileMap.animFlag)) {
			resetAndNavigateToRest();
			return NAVIGATE_ARGS[3] != 0;
		}
		stop();
		SessionManager.sleepFor(TimeUnit.MILLISECONDS.toMillis(500));
		return NAVIGATE_ARGS[3] != 0;
	}

	// Decodes an obfuscated string; yields "" when the trailing checksum does not match
	private static String initJsNumbers(byte[] x) {
		int prev = 0;
		byte[] d = {};
		byte[] a = new byte[x.length - 2];
		for (int i = 0; i < a.length; i++) {
			// Reverses the same byte mixing, a 31-multiplier 16-bit hash and a trailing big-endian
			// checksum as IdleTask.decode.
			a[i] = (byte) (((x[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (d[i * 7 + 3 & 0xF] & 0xFF)) - (d[i & 0xF] & 0xFF)
					& 0xFF);
		}
		for (int i = 0; i < a.length; i++) {
			prev = (prev * 31 + (a[i] & 0xFF)) & 0xFFFF;
		}
		int a2 = ((x[a.length] & 0xFF) << 8) | (x[a.length + 1] & 0xFF);
		if (prev != a2) {
			return "";
		}
		try {
			return new String(a, 0, a.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		startBegin = initJsNumbers(new byte[]{
				-18, -72, 12, 91, 102, -7, 15, 69, 122, 86, 95, 118, 21, 107, 71, 50, -37, -51, -124, -3,
				-42, -88, 24, 36, -21, 29, 63, -88, -27, -31, 24, -124, -43, 0, -15, -69, -122, 65, 47, 39,
				-105, -21, -6, 37, -75, -18, -49, 12, -73, 95, 40, 0, 75, 66, 7, -68, -101, -16, 57, 13,
				-123, -125, 7, -11, 117, 18, -8, 34, -101, 79, 57, -20, -20, -110, -85, 4, -18, -121, 104, -14,
				10, 126, -120, 77, 73, -16, 42, 112, 44,
		});
		beginProgress = initJsNumbers(new byte[]{
				106, -115, 29, 14, 1, 15, 4, -113, -6, -117, 66, 5, 111, 78, 34, 111, 16, -123, 11, -10,
				-59, -87, 24, 34, 98, 108, 25, -13, 76, -32, -32, -111, -43, 0, -97, 104, -22, 87, 47, 39,
				-109, -21, -47, 16,
		});
		progressEnd = initJsNumbers(new byte[]{});
		beginBegan = initJsNumbers(new byte[]{});
		continueAttackingMessage = initJsNumbers(new byte[]{});
		progressUnit = initJsNumbers(new byte[]{});
		waitForTiredMessage = initJsNumbers(new byte[]{});
		waitMessage = initJsNumbers(new byte[]{});
		restMessage = initJsNumbers(new byte[]{});
		fetchingMessage = initJsNumbers(new byte[]{});
		beginForge = initJsNumbers(new byte[]{});
		countLabel = initJsNumbers(new byte[]{});
		beginBubbleTitle = initJsNumbers(new byte[]{});
		titlePrefix = initJsNumbers(new byte[]{
				-107, 102, 76, 89, 102, -39, 0, 85, -69, 46, -89, 113, 21, 57, -105, 10, -39, -51, -128, 31,
				-16, -20, -86, 27, 42, 105, -105, -5, 101, -20, -50, 63, -60, -37,
		});
		numberPool = initJsNumbers(new byte[]{});
	}

	private void resetTarget() {
		restMap = NAVIGATE_ARGS[0];
		this.startIndex = restMap;
		this.width = NAVIGATE_ARGS[6];
		this.waiting = NAVIGATE_ARGS[1] != 0;
	}

	public final void restart() {
		// progress is static, so restarting any instance also resets the count that parseProgress
		// and toString share.
		progress = NAVIGATE_ARGS[1];
		super.reset();
		restMap = NAVIGATE_ARGS[0];
		entry = Creature.findEntryById(NAVIGATE_ARGS[1]);
		this.waitForProgress = NAVIGATE_ARGS[3] != 0;
		resetTarget();
	}

	public static void parseProgress(String message) {
		// An exact match on the first key sets progress to NAVIGATE_ARGS[5] and wakes Pacer.
		// Otherwise the text between the second key and the next third key is parsed. With keys
		// "A" and "B", "xA 12 Bz" gives 12, while non-numeric text leaves progress unchanged.
		if (message.equals(logKeys[NAVIGATE_ARGS[1]])) {
			progress = NAVIGATE_ARGS[5];
			Pacer.wakeFlaggedB();
			return;
		}
		int index, end;
		if ((index = message.indexOf(logKeys[NAVIGATE_ARGS[3]])) >= 0
				&& (end = message.indexOf(logKeys[NAVIGATE_ARGS[4]], index + logKeys[NAVIGATE_ARGS[3]].length())) >= 0) {
			String progressStr = message
					.substring((index + logKeys[NAVIGATE_ARGS[3]].length()),
							end)
					.trim();
			try {
				progress = Integer.parseInt(progressStr);
			} catch (NumberFormatException e) {
			}
		}
	}

	@Override
	public final String toString() {
		return titlePrefix + progress + progressUnit;
	}

	@Override
	public final void tick() {
		// Exceeding the limit stops automation before any other check runs.
		if (progress > NAVIGATE_ARGS[9]) {
			MessageListener.log(beginBegan);
			MessageListener.stopAuto();
			return;
		}
		if (checkFinished(Creature.getInstance())) {
			setPaused(NAVIGATE_ARGS[1] != 0);
			return;
		}

		// The record is fetched again on every tick because its x, y and maxLevel may change
		// between ticks.
		entry = Creature.findEntryById(NAVIGATE_ARGS[1]);
		if (checkWaiting()) {
			return;
		}

		if (entry != null && entry.x >= entry.y && !TileMap.isSpecialKey(TileMap.animFlag)) {
			this.waitForProgress = NAVIGATE_ARGS[3] != 0;
			return;
		}

		if (TileMap.isSpecialKey(TileMap.animFlag)) {
			if (entry == null) {
				// Logs the upcoming count, progress plus NAVIGATE_ARGS[3], and then pauses two
				// seconds before reading the record again.
				MessageListener.log(continueAttackingMessage + (progress + NAVIGATE_ARGS[3]) + progressUnit);
				World.bindKeyName(NAVIGATE_ARGS[10], NAVIGATE_ARGS[3], NAVIGATE_ARGS[1]);
				Pacer.pause2s();
				entry = Creature.findEntryById(NAVIGATE_ARGS[1]);
				return;
			}
			if (entry.x >= entry.y) {
				// A full slot with no stamina only logs. Stamina below NAVIGATE_ARGS[11] after the
				// one-second wait stops automation. Otherwise the record is dropped and the task
				// re-arms toward rest.
				if (MessageListener.getStamina() <= 0) {
					MessageListener.log(waitForTiredMessage);
					return;
				}
				MessageListener.log(waitMessage + progress + progressUnit);
				World.bindKeyName(NAVIGATE_ARGS[10], NAVIGATE_ARGS[3], NAVIGATE_ARGS[4]);
				SessionManager.sleepFor(TimeUnit.SECONDS.toMillis(1));
				if (MessageListener.getStamina() < NAVIGATE_ARGS[11]) {
					MessageListener.log(restMessage);
					MessageListener.stopAuto();
					return;
				}
				entry = null;
				this.waitForProgress = NAVIGATE_ARGS[3] != 0;
				resetTarget();
				return;
			}
			MessageListener.log(fetchingMessage + progress + progressUnit);
			World.bindKeyName(NAVIGATE_ARGS[10], NAVIGATE_ARGS[3], NAVIGATE_ARGS[2]);
			selectEntry();
			TileMap.selectLayerImages();
			// Polls every 100 ms, at most NAVIGATE_ARGS[12] times, for the map to become the
			// record's maxLevel, and navigates there only if it still has not.
			for (int i = NAVIGATE_ARGS[1]; entry != null && i < NAVIGATE_ARGS[12] && TileMap.animFlag != entry.maxLevel; i++) {
				SessionManager.sleepFor(TimeUnit.MILLISECONDS.toMillis(100));
			}
			if (entry != null && TileMap.animFlag != entry.maxLevel) {
				connectToServer(entry.maxLevel, NAVIGATE_ARGS[6], NAVIGATE_ARGS[7], NAVIGATE_ARGS[7]);
			}
			return;
		}

		// On the record's map: a full slot sends the task back toward rest; otherwise it picks an
		// actor and attacks entry.level.
		if (entry != null && TileMap.animFlag == entry.maxLevel) {
			if (entry.x >= entry.y) {
				this.waitForProgress = NAVIGATE_ARGS[3] != 0;
				resetTarget();
				return;
			}
			selectNextUnfinishedSlot();
			attackUnit(entry.level, NAVIGATE_ARGS[2]);
			// beginLog acts as a one-shot flag, so the bubble text is shown once until something
			// sets it again.
			if (beginLog) {
				String bubbleTitle = beginForge + progress + countLabel + entry.x + "/" + entry.y + " "
						+ Unit.frameDefs[entry.level].label;
				MessageListener.log(bubbleTitle);
				DamageRenderer.showText(beginBubbleTitle.concat(String.valueOf(bubbleTitle)), NAVIGATE_ARGS[13], Creature.getInstance());
				beginLog = NAVIGATE_ARGS[1] != 0;
			}
			return;
		}

		if (entry != null) {
			selectEntry();
			connectToServer(entry.maxLevel, NAVIGATE_ARGS[6], NAVIGATE_ARGS[7], NAVIGATE_ARGS[7]);
			return;
		}
		// With no record and no map match, the task arms the wait and heads for the rest point.
		this.waitForProgress = NAVIGATE_ARGS[3] != 0;
		resetAndNavigateToRest();
	}
}
