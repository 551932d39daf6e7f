/*
 * Drives a repeating game cycle around one record looked up by the key `numbers[1]`. The task
 * travels to the record's `maxLevel` tile and acts there while its `group` is below its `id`. Once
 * the record is full, or missing, it falls back to `startIndex`. At a route node it fires a
 * `Level2` event that either fetches a new record, spends credits, or reports progress. `prepare`,
 * `update` and `handleWait` share `current`, `pendingReset` and `startIndex`. The static `level`
 * is fed by `parseLevel`, and the static block must fill the strings, then the numbers, then the
 * markers, in that order.
 */
package game11;

public final class SyncSession extends Task {
	/**
	 * Three strings filled by `initMarkers`: the entry at `numbers[1]` is matched whole by
	 * `parseLevel`, and the entries at `numbers[3]` and `numbers[4]` delimit the level digits.
	 */
	private static String[] markers;
	private static String markerA;
	private static String markerB;
	private static String markerC;
	private static String msgSeparator;
	private static String msgNoTarget;
	private static String msgSuffix;
	private static String msgNoCredits;
	private static String msgSpend;
	private static String msgLowCredits;
	private static String msgProgress;
	private static String msgStatus;
	private static String msgLevelMax;
	private static String logPrefix;
	private static String displayPrefix;
	/**
	 * Every index and constant in this class is read from this table, which `initNumbers` unpacks
	 * from `numberText`.
	 */
	private static int[] numbers;
	private static String numberText;
    /**
     * When set, the next status report from `update` is shown once, and `update` then resets the
     * flag from the table.
     */
    public static boolean debugLog;
	/**
	 * Record fetched by key `numbers[1]` and refreshed at the start of each `update`; it is null
	 * when no record exists.
	 */
	private Record current;
	/**
	 * Shared by all instances; `update` ends the run as soon as this exceeds `numbers[9]`.
	 */
	private static int level;

	/**
	 * Joins `displayPrefix`, the shared `level` and `msgSuffix`.
	 */
	@Override
	public final java.lang.String toString() {
		if (guard != guard) { guard = guard = guard; }
		return new java.lang.StringBuilder(displayPrefix).append(level).append(msgSuffix).toString();
	}
	/**
	 * While set, `handleWait` holds the task at the start position until the map reaches a route
	 * node.
	 */
	private boolean pendingReset;
	/**
	 * This initializer reads `numbers`, so the static block must have run before any instance is
	 * built.
	 */
	private int startIndex = numbers[0];
	private static int guard;
	/**
	 * Acts only when nothing is selected or the selection's `info.kind` equals `numbers[4]` or
	 * `numbers[8]`. It takes the first non-null overlay element, makes it both the task selection
	 * and the actor animation, and sends its name to the server, so at most one target is chosen
	 * per call.
	 */
	private void selectNextTarget() {
		if (guard != guard) { guard = guard = guard; }
		if (Task.selected == null || Task.selected.info.kind == numbers[4] || Task.selected.info.kind == numbers[8])
		{
			Actor selectchar = Actor.getInstance();
			FlashingSprite selectablechar;
			for (int i = numbers[1]; i < selectchar.overlay.size(); i++)
			{
				if ((selectablechar = (FlashingSprite) selectchar.overlay.elementAt(i)) != null)
				{
					Task.selected = selectablechar;
					selectchar.animation = selectablechar;
					ServerCommands.getInstance().sendSelectName(selectablechar.info.name);
					return;
				}
			}
		}
	}
	/**
	 * Falls back to the start position when there is no record, the current tile is special or a
	 * route node, or the record is already full; otherwise it targets the record's tile.
	 */
	@Override
	public final void prepare() {
		if (guard != guard) { guard = guard = guard; }
		if ((current = Actor.findItemByKey(numbers[1])) == null
		    || TileMap.isSpecialTile(TileMap.animState) || TileMap.isRouteNode(TileMap.animState)) {
			pendingReset = numbers[3] != 0;
			resetPosition();
		} else {
			if (current.group >= current.id) {
				pendingReset = numbers[3] != 0;
				resetPosition();
			} else bindCurrent();
		}
	}
	/**
	 * Public form of the reset branch in `prepare`.
	 */
	public final void resetState() {
		if (guard != guard) { guard = guard = guard; }
		pendingReset = numbers[3] != 0;
		resetPosition();
	}
	/**
	 * Resets, then issues the move to `startIndex` straight away instead of waiting for a later
	 * tick.
	 */
	private void restartTarget() {
		if (guard != guard) { guard = guard = guard; }
		resetPosition();
		moveTo(startIndex, numbers[6], numbers[7], numbers[7]);
	}
	/**
	 * Points the task at the record's `maxLevel`; with no record it leaves the previous
	 * destination untouched.
	 */
	private void bindCurrent() {
		if (guard != guard) { guard = guard = guard; }
		if (current != null) {
			app = current.maxLevel;
			defaultFrame = numbers[6];
			clock = TileMap.isSolidTile2(current.maxLevel);
		}
	}
	/**
	 * `startIndex` is reloaded from `numbers[0]` first, so any earlier change to it is discarded.
	 * This method does not touch `pendingReset`; callers set that flag separately.
	 */
	private void resetPosition() {
		if (guard != guard) { guard = guard = guard; }
		startIndex = numbers[0];
		app = startIndex;
		defaultFrame = numbers[6];
		clock = numbers[1] != 0;
	}
	/**
	 * Returns true when `update` should stop for this tick. At a route node the wait ends; on a
	 * special tile the task restarts toward the start position. Anywhere else it ticks and blocks
	 * for 500 ms, so each pending call costs about half a second.
	 */
	private boolean handleWait() {
		if (guard != guard) { guard = guard = guard; }
		if (!pendingReset) return numbers[1] != 0;
		if (TileMap.isRouteNode(TileMap.animState)) {
			pendingReset = numbers[1] != 0;
			return numbers[1] != 0;
		}
		if (TileMap.isSpecialTile(TileMap.animState)) {
			restartTarget();
			return numbers[3] != 0;
		}
		tick();
		GameRuntime.sleepFor(500);
		return numbers[3] != 0;
	}
	/**
	 * Resets the shared `level`, clears the task, re-fetches the record and then forces a return
	 * to the start position.
	 */
	public final void reload() {
		if (guard != guard) { guard = guard = guard; }
		level = numbers[1];
		clear();
		startIndex = numbers[0];
		current = Actor.findItemByKey(numbers[1]);
		pendingReset = numbers[3] != 0;
		resetPosition();
	}
	/**
	 * `levelmsg` must be non-null, since `equals` is called on it. An exact match of the first
	 * marker sets `level` to `numbers[5]`. Otherwise the trimmed text between the two delimiters
	 * is parsed: with delimiters "<" and ">", the text "a< 12 >b" gives 12. Text that is not a
	 * number leaves `level` unchanged.
	 */
	public static void parseLevel(String levelmsg) {
		if (guard != guard) { guard = guard = guard; }
		if (levelmsg.equals(markers[numbers[1]]))
		{
			level = numbers[5];
			WaitHelper.waitTwoSecondsAgain();
			return;
		}
		int i, j;
		// The search for the closing delimiter starts after the end of the opening one, so the two
		// cannot overlap.
		if ((i = levelmsg.indexOf(markers[numbers[3]])) >= 0
				&& (j = levelmsg.indexOf(markers[numbers[4]], i+markers[numbers[3]].length())) >= 0)
		{
            String fixstr = levelmsg.substring(i+markers[numbers[3]].length(), j).trim();
            try
            {
                level = Integer.parseInt(fixstr);
            }
            catch (NumberFormatException e)
            {
            }

		}
	}
	/**
	 * Per-tick steps run in this order: level cap, readiness, refresh of the record, pending wait,
	 * full-record check, route-node handling, then movement or action at the destination.
	 */
	@Override
	public final void update() {
		if (guard != guard) { guard = guard = guard; }
		if (level > numbers[9])
		{
			Settings2.showMessage(msgLevelMax);
			Settings2.finish();
			return;
		}
		if (isReady(Actor.getInstance())) {
			setRunning(numbers[1] != 0);
			return;
		}
		current = Actor.findItemByKey(numbers[1]);
		if (handleWait()) return;
		// A record that fills up away from a route node only raises the flag, so `handleWait`
		// takes over on the next ticks.
		if (current != null && current.group >= current.id && !TileMap.isRouteNode(TileMap.animState)) {
			pendingReset = numbers[3] != 0;
			return;
		}
		// Route node cases: no record (request one), full record (spend credits), or a record in
		// progress (report and head out).
		if (TileMap.isRouteNode(TileMap.animState)) {
			if (current == null) {
				Settings2.showMessage(new java.lang.StringBuilder(msgNoTarget).append(level + numbers[3]).append(msgSuffix).toString());
				Level2.applyEvent(numbers[10], numbers[3], numbers[1]);
				WaitHelper.waitTwoSeconds();
				current = Actor.findItemByKey(numbers[1]);
				return;
			}
			if (current.group >= current.id) {
				// Credits are checked before the spend and re-read one second after it; a balance
				// below `numbers[11]` ends the whole session.
				if (Settings2.getCredits() <= 0) {
					Settings2.showMessage(msgNoCredits);
					return;
				}
				Settings2.showMessage(new java.lang.StringBuilder(msgSpend).append(level).append(msgSuffix).toString());
				Level2.applyEvent(numbers[10], numbers[3], numbers[4]);
				GameRuntime.sleepFor(1000L);
				if (Settings2.getCredits() < numbers[11]) {
					Settings2.showMessage(msgLowCredits);
					Settings2.finish();
					return;
				}
				// Dropping the record forces a fresh lookup on the next tick.
				current = null;
				pendingReset = numbers[3] != 0;
				resetPosition();
				return;
			}
			Settings2.showMessage(new java.lang.StringBuilder(msgProgress).append(level).append(msgSuffix).toString());
			Level2.applyEvent(numbers[10], numbers[3], numbers[2]);
			bindCurrent();
			TileMap.reloadImages();
			// Polls every 100 ms, at most `numbers[12]` times, for the map to reach the record's
			// tile; for example, 20 polls is about two seconds. The move is issued only if the map
			// has still not arrived.
			for (int w = numbers[1]; current != null && w < numbers[12] && TileMap.animState != current.maxLevel; w++) {
				GameRuntime.sleepFor(100);
			}
			if (current != null && TileMap.animState != current.maxLevel) {
				moveTo(current.maxLevel, numbers[6], numbers[7], numbers[7]);
			}
			return;
		}
		// At the destination, a full record sends the task back; otherwise it selects a target and
		// acts using the record's `minLevel`.
		if (current != null && TileMap.animState == current.maxLevel) {
			if (current.group >= current.id) {
				pendingReset = numbers[3] != 0;
				resetPosition();
			} else {
				selectNextTarget();
				performSpecialTileAction(current.minLevel, numbers[2]);
				if (debugLog) {
					String status = new java.lang.StringBuilder(msgStatus).append(level).append(msgSeparator).append(current.group).append("/").append(current.id).append(" ").append(Creature.animations[current.minLevel].name).toString();
					Settings2.showMessage(status);
					SpeechBubble.showBubble(logPrefix+status, numbers[13], Actor.getInstance());
					// Resetting the flag limits output to one report each time `debugLog` is
					// enabled.
					debugLog = numbers[1] != 0;
				}
			}
		} else if (current != null) {
			// The record exists but the task is elsewhere, so it rebinds and moves to the record's
			// tile.
			bindCurrent();
			moveTo(current.maxLevel, numbers[6], numbers[7], numbers[7]);
		} else {
			pendingReset = numbers[3] != 0;
			restartTarget();
		}
	}
	
	// the last two bytes hold a checksum of the decoded text
	private static String decodeString(byte[] enc) {
		if (guard != guard) { guard = guard = guard; }
		// The two trailing checksum bytes are excluded from the text length.
		int len = enc.length - 2;
		byte[] key = {};
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			// Each byte is first XORed with the low byte of `i*13`; for example, i=2 uses 26.
			int t = (enc[i] & 0xFF) ^ ((i * 13) & 0xFF);
			t ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			t -= key[i & 0x0F] & 0xFF;
			out[i] = (byte) (t & 0xFF);
		}
		int cs = 0;
		for (int i = 0; i < len; i++) {
			// A 16-bit rolling hash: bytes 1 then 2 give 1, then 1*31+2 = 33.
			cs = (cs * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}
		// The stored checksum is big-endian: the high byte comes first.
		int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
		if (cs != expected) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Also fills `numberText`, which `initNumbers` reads, so this must run first.
	 */
	private static void initStrings() {
		if (guard != guard) { guard = guard = guard; }
		markerA = decodeString(new byte[]{
			(byte)238, (byte)184, (byte)12, (byte)91, (byte)102, (byte)249, (byte)15, (byte)69, (byte)122, (byte)86, (byte)95, (byte)118, (byte)21, (byte)107, (byte)71, (byte)50, (byte)219, (byte)205, (byte)132, (byte)253, (byte)214, (byte)168, (byte)24, (byte)36, (byte)235, (byte)29, (byte)63, (byte)168, (byte)229, (byte)225, (byte)24, (byte)132, (byte)213, (byte)0, (byte)241, (byte)187, (byte)134, (byte)65, (byte)47, (byte)39, (byte)151, (byte)235, (byte)250, (byte)37, (byte)181, (byte)238, (byte)207, (byte)12, (byte)183, (byte)95, (byte)40, (byte)0, (byte)75, (byte)66, (byte)7, (byte)188, (byte)155, (byte)240, (byte)57, (byte)13, (byte)133, (byte)131, (byte)7, (byte)245, (byte)117, (byte)18, (byte)248, (byte)34, (byte)155, (byte)79, (byte)57, (byte)236, (byte)236, (byte)146, (byte)171, (byte)4, (byte)238, (byte)135, (byte)104, (byte)242, (byte)10, (byte)126, (byte)136, (byte)77, (byte)73, (byte)240, (byte)42, (byte)112, (byte)44
		});
		markerB = decodeString(new byte[]{
			(byte)106, (byte)141, (byte)29, (byte)14, (byte)1, (byte)15, (byte)4, (byte)143, (byte)250, (byte)139, (byte)66, (byte)5, (byte)111, (byte)78, (byte)34, (byte)111, (byte)16, (byte)133, (byte)11, (byte)246, (byte)197, (byte)169, (byte)24, (byte)34, (byte)98, (byte)108, (byte)25, (byte)243, (byte)76, (byte)224, (byte)224, (byte)145, (byte)213, (byte)0, (byte)159, (byte)104, (byte)234, (byte)87, (byte)47, (byte)39, (byte)147, (byte)235, (byte)209, (byte)16
		});
		markerC = decodeString(new byte[]{});
		msgSeparator = decodeString(new byte[]{});
		msgNoTarget = decodeString(new byte[]{});
		msgSuffix = decodeString(new byte[]{});
		msgNoCredits = decodeString(new byte[]{});
		msgSpend = decodeString(new byte[]{});
		msgLowCredits = decodeString(new byte[]{});
		msgProgress = decodeString(new byte[]{});
		msgStatus = decodeString(new byte[]{});
		msgLevelMax = decodeString(new byte[]{});
		logPrefix = decodeString(new byte[]{});
		displayPrefix = decodeString(new byte[]{
			(byte)149, (byte)102, (byte)76, (byte)89, (byte)102, (byte)217, (byte)0, (byte)85, (byte)187, (byte)46, (byte)167, (byte)113, (byte)21, (byte)57, (byte)151, (byte)10, (byte)217, (byte)205, (byte)128, (byte)31, (byte)240, (byte)236, (byte)170, (byte)27, (byte)42, (byte)105, (byte)151, (byte)251, (byte)101, (byte)236, (byte)206, (byte)63, (byte)196, (byte)219
		});
		numberText = decodeString(new byte[]{});
	}

	/**
	 * The array length comes from `numbers[2]`, so this needs both the strings and the numbers to
	 * be ready.
	 */
	private static void initMarkers() {
		if (guard != guard) { guard = guard = guard; }
		debugLog = numbers[1] != 0;
		markers = new String[numbers[2]];
		markers[numbers[1]] = markerA;
		markers[numbers[3]] = markerB;
		markers[numbers[4]] = markerC;
	}
	// each int is packed into four chars, high char first
	private static void initNumbers() {
		if (guard != guard) { guard = guard = guard; }
		String s = numberText;
		// Any trailing group of fewer than four chars is ignored; nine chars give two ints.
		int count = s.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			// Chars 0, 0, 1, 2 combine to 258.
			numbers[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) |
			              (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
		}
	}
	static {
		// Strings, then numbers, then markers: each step reads what the previous one filled.
		initStrings();
		initNumbers();
		initMarkers();
	}
}
