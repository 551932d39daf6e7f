/*
 * Runs a per-tick state machine for one player task, driven from process(), which first checks
 * stop and skip conditions and then either steers toward the stage picked from the player's age
 * bracket or runs one of two three-stage cycles. The static initialized flag chooses between the
 * cycles updateWaitingState and updateLegacyState. Each cycle visits three map states in turn,
 * marking a stage engaged while priority targets are present and cleared once they are gone, and
 * keeps its progress in six static flags that are always reset together. Helper methods scan the
 * World lists for the nearest target, the best creature candidate, or a listed name that is not a
 * known player. Every numeric and boolean choice reads from a constants table built in the static
 * initializer.
 */
package game14;

import java.util.Calendar;
import java.util.TimeZone;

public class TrackingScreen extends Task {
	private static int opaqueGuard;
	/**
	 * Decoded text that initIntConstants unpacks into intConstants; it must be set before that
	 * method runs.
	 */
	private static String encodedTable;
	/**
	 * Table of integers used everywhere in place of literals, including the values behind the
	 * boolean outcomes; comments below call intConstants[n] entry n.
	 */
	private static int[] intConstants;
	private static String timeZoneId;
	private static String legacyLogText;
	private static String legacyNoticeText;
	private static String partnerNoticeText;
	private static String idleNoticeText;
	private static String titlePrefix;
	/**
	 * When set, the next shouldSkipUpdate call consumes it and may call reset().
	 */
	private boolean needsReset;
	/**
	 * Time of the last rotation between the three tower map states; it enforces a 3000 ms pause
	 * between rotations.
	 */
	private long lastStageSwitchTime = 0L;
	private long startTime;
	/**
	 * Shared 30-second throttle for idle and legacy notices in both cycles, which also gates the
	 * sync and refresh calls.
	 */
	private long lastNoticeTime;
	/**
	 * Throttles the partner notice to one every 10000 ms, and is stamped when the cycle restarts
	 * for lack of a partner.
	 */
	private long lastPartnerNoticeTime;
	/**
	 * The six stage flags make up the cycle's progress: cleared means that stage's map state was
	 * emptied of priority targets, and engaged means targets were seen there.
	 */
	public static boolean firstStageCleared;
	public static boolean secondStageCleared;
	public static boolean thirdStageCleared;
	public static boolean firstStageEngaged;
	public static boolean secondStageEngaged;
	public static boolean thirdStageEngaged;
	public static boolean initialized;
	public static boolean enabled;
	/**
	 * Cleared by finishRefresh after it resets Settings2 and steps the runtime loop.
	 */
	public static boolean wantsRefresh;
	/**
	 * Cleared by checkSyncAndRefresh once its calendar match sends the sync lists.
	 */
	public static boolean pendingSync;
	public static boolean resetOnStart;

	static {
		// The order matters here: initStrings fills encodedTable, initIntConstants reads it, and
		// initialized can only be computed after the table exists.
		initStrings();
		initIntConstants();
		initialized = intConstants[1] != 0;
	}

	/**
	 * Only acts when needsReset is set. The flag is overwritten before the map check, so a request
	 * made while TileMap.animState is a movement key or special node is consumed without calling
	 * reset(). Returns entry 0's flag only after reset() has run, and entry 1's flag otherwise.
	 */
	private boolean shouldSkipUpdate() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		if (!needsReset) {
			return intConstants[1] != 0;
		}
		needsReset = intConstants[1] != 0;
		if (TileMap.isMovementKey(TileMap.animState) || TileMap.isSpecialNode(TileMap.animState)) {
			return intConstants[1] != 0;
		}
		reset();
		return intConstants[0] != 0;
	}

	/**
	 * When OptionsForm2.autoSave is off, this always gives entry 1's flag. Otherwise it gives
	 * entry 0's flag for ages from the first bracket's lower bound (entry 2) to the second
	 * bracket's upper bound (entry 6), or inside the fifth bracket (entries 14 to 15).
	 */
	public static boolean isInSpecialZone() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		if (!OptionsForm2.autoSave) {
			return intConstants[1] != 0;
		}
		int age = Unit.getInstance().age;
		if (age >= intConstants[2] && age <= intConstants[6]) {
			return intConstants[0] != 0;
		}
		if (age >= intConstants[14] && age <= intConstants[15]) {
			return intConstants[0] != 0;
		}
		return intConstants[1] != 0;
	}

	/**
	 * Filters creatures for findBestCandidate. A creature is rejected if it is null, at or below
	 * zero health, has state 0 or entry 0, matches the user filter, or has the excluded actorType
	 * and state pairs. Creatures with animatedAttack are accepted outright. Any other creature is
	 * allowed only when the Unit toggle for its projectileType (enabledS, enabledT or enabledU) is
	 * on, and unknown types are rejected.
	 */
	private static boolean isEligibleTask(Creature2 creature) {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		if (creature == null || creature.health <= 0 || creature.state == 0 || creature.state == intConstants[0] || FilterSettingsForm.matchesFilter(creature)) {
			return intConstants[1] != 0;
		}
		if ((creature.actorType == intConstants[34] && creature.state == intConstants[35]) || creature.actorType == intConstants[36]) {
			return intConstants[1] != 0;
		}
		if (creature.animatedAttack) {
			return intConstants[0] != 0;
		}
		if (creature.projectileType == 0) {
			return Unit.enabledS;
		}
		if (creature.projectileType == intConstants[0]) {
			return Unit.enabledT;
		}
		if (creature.projectileType == intConstants[30]) {
			return Unit.enabledU;
		}
		return intConstants[1] != 0;
	}

	/**
	 * Outcome is decided by whether findOtherPlayerId finds any name; entry 0's flag means none
	 * was found.
	 */
	public static boolean hasNoPartner() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		if (findOtherPlayerId() == null) {
			return intConstants[0] != 0;
		}
		return intConstants[1] != 0;
	}

	/**
	 * Scans World.entries for the sprite closest to the player, using computeDistance, and sends
	 * only the winner's kind through ServerSender. A sprite qualifies if it is a tower-zone
	 * priority sprite (category entry 31 while animState is one of entries 18, 23 or 24), accepted
	 * by Settings2, or matches the mode-specific code. It must also pass the count, category or
	 * flagged-and-allowed check.
	 */
	public static void pickNearestTarget() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		int bestDist = intConstants[32];
		Sprite2 best = null;
		Unit pc = Unit.getInstance();
		boolean inTowerZone = TileMap.animState == intConstants[18]
				|| TileMap.animState == intConstants[23]
				|| TileMap.animState == intConstants[24];
		boolean towerLocked = inTowerZone ? intConstants[0] != 0 : intConstants[1] != 0;
		for (int i = intConstants[1]; i < World.entries.size(); i++) {
			Sprite2 s = (Sprite2) World.entries.elementAt(i);
			int dist = computeDistance(pc.posX, pc.posY, s.x, s.y);
			boolean sIsBoss = (towerLocked && s.def.category == intConstants[31]) ? intConstants[0] != 0 : intConstants[1] != 0;
			// bestDist starts at entry 32; comparing it with entry 19 lets the first qualifying
			// sprite win regardless of distance.
			if ((bestDist == intConstants[19] || dist < bestDist)
					&& (sIsBoss || Settings2.accepts(s.def) || (pc.config.mode == intConstants[0] && s.def.code == intConstants[33]))
					&& (Settings2.getCount() > intConstants[30] || s.def.category == intConstants[31] || (s.def.flagged && Settings2.isAllowed(s.def.code)))) {
				bestDist = dist;
				best = s;
			}
		}
		if (best != null) {
			ServerSender.getInstance().sendShortZ(best.kind);
		}
	}

	/**
	 * Acts only while wantsRefresh is set and pendingSync is not, which is the reverse of what
	 * checkSyncAndRefresh needs on wantsRefresh. Sleeps 1000 ms before stepping the loop so the
	 * Settings2 reset can take effect first.
	 */
	public static void finishRefresh() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		if (wantsRefresh && !pendingSync) {
			Settings2.reset();
			RuntimeState.sleepQuietly(1000L);
			RuntimeState.stepLoop();
			wantsRefresh = intConstants[1] != 0;
		}
	}

	@Override
	public String toString() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		// Builds the title as the decoded prefix followed by the current bracket label, which is
		// empty when the age fits no bracket.
		return new StringBuilder(titlePrefix).append(getAgeBracketLabel()).toString();
	}

	/**
	 * Checks the six age ranges in order, and the first match decides the result. Ages below entry
	 * 2, or in a gap between one range's upper bound and the next range's lower bound, fall
	 * through to entry 19. The last range (from entry 17 up) has no upper bound.
	 */
	public static int toAgeBracket(int age) {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		if (age >= intConstants[2] && age <= intConstants[3]) {
			return intConstants[4];
		}
		if (age >= intConstants[5] && age <= intConstants[6]) {
			return intConstants[7];
		}
		if (age >= intConstants[8] && age <= intConstants[9]) {
			return intConstants[10];
		}
		if (age >= intConstants[11] && age <= intConstants[12]) {
			return intConstants[13];
		}
		if (age >= intConstants[14] && age <= intConstants[15]) {
			return intConstants[16];
		}
		if (age >= intConstants[17]) {
			return intConstants[18];
		}
		return intConstants[19];
	}

	private static void logMessage(String message) {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		boolean idle = RuntimeState.idleFlag;
	}

	/**
	 * hasPriorityTarget rescans World.entries on every call, so repeated calls within one tick can
	 * see different results if the list changes.
	 */
	public static boolean hasPriorityTarget() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		for (int i = intConstants[1]; i < World.entries.size(); i++) {
			if (((Sprite2) World.entries.elementAt(i)).def.category == intConstants[31]) {
				return intConstants[0] != 0;
			}
		}
		return intConstants[1] != 0;
	}

	/**
	 * Runs one step of the newer cycle per tick, and every branch ends after a single action.
	 * Stage one uses map state entry 18, stage two entry 23 and stage three entry 24. Within a
	 * stage the order of checks matters: the step first moves to the map, then marks the stage
	 * cleared if it was engaged and no targets remain, then idles with setState if no targets have
	 * been seen yet, and otherwise engages and attacks.
	 */
	private void updateWaitingState() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		logMessage("");
		boolean atTower = TileMap.animState == intConstants[18]
				|| TileMap.animState == intConstants[23]
				|| TileMap.animState == intConstants[24];
		// Standing on any tower map with waitCount at 0 while progress exists means a new round
		// began, so all six flags are cleared and the cycle starts again from stage one.
		if (atTower && Unit.waitCount == 0
				&& (firstStageCleared || secondStageCleared || thirdStageCleared
						|| firstStageEngaged || secondStageEngaged || thirdStageEngaged)) {
			firstStageCleared = intConstants[1] != 0;
			secondStageCleared = intConstants[1] != 0;
			thirdStageCleared = intConstants[1] != 0;
			firstStageEngaged = intConstants[1] != 0;
			secondStageEngaged = intConstants[1] != 0;
			thirdStageEngaged = intConstants[1] != 0;
		}
		if (!firstStageCleared && !secondStageCleared && !thirdStageCleared) {
			if (TileMap.animState != intConstants[18]) {
				navigate(intConstants[18], intConstants[20], intConstants[19], intConstants[19]);
				return;
			}
			if (!hasPriorityTarget() && firstStageEngaged) {
				firstStageCleared = intConstants[0] != 0;
				// The 250 ms pause after clearing a stage gives the world list time to update
				// before the next stage's checks.
				RuntimeState.sleepQuietly(250L);
				return;
			}
			if (!firstStageEngaged && !hasPriorityTarget()) {
				setState(intConstants[25], intConstants[19]);
				return;
			}
			if (hasPriorityTarget()) {
				firstStageEngaged = intConstants[0] != 0;
				pickNearestTarget();
				return;
			}
		} else if (firstStageCleared && !secondStageCleared) {
			if (TileMap.animState != intConstants[23]) {
				navigate(intConstants[23], intConstants[20], intConstants[19], intConstants[19]);
				return;
			}
			if (!hasPriorityTarget() && secondStageEngaged) {
				secondStageCleared = intConstants[0] != 0;
				RuntimeState.sleepQuietly(250L);
				return;
			}
			if (!secondStageEngaged && !hasPriorityTarget()) {
				setState(intConstants[26], intConstants[19]);
				return;
			}
			if (hasPriorityTarget()) {
				secondStageEngaged = intConstants[0] != 0;
				pickNearestTarget();
				return;
			}
		} else if (firstStageCleared && secondStageCleared && !thirdStageCleared) {
			if (TileMap.animState != intConstants[24]) {
				navigate(intConstants[24], intConstants[20], intConstants[19], intConstants[19]);
				return;
			}
			if (thirdStageEngaged && !hasPriorityTarget()) {
				thirdStageCleared = intConstants[0] != 0;
				RuntimeState.sleepQuietly(250L);
				return;
			}
			if (!thirdStageEngaged && !hasPriorityTarget()) {
				setState(intConstants[27], intConstants[19]);
				return;
			}
			if (hasPriorityTarget()) {
				thirdStageEngaged = intConstants[0] != 0;
				pickNearestTarget();
				return;
			}
		} else if (firstStageCleared && secondStageCleared && thirdStageCleared) {
			// With all three stages cleared, the cycle rotates through the tower maps. Priority
			// targets come first, then the best creature, then a move to the next map in the order
			// 18 to 23 to 24 and back to 18.
			long now = System.currentTimeMillis();
			if (TileMap.animState == intConstants[18]
					|| TileMap.animState == intConstants[23]
					|| TileMap.animState == intConstants[24]) {
				if (now - lastStageSwitchTime < 3000L) {
					return;
				}
				if (hasPriorityTarget()) {
					pickNearestTarget();
					return;
				}
				Creature2 targetCr = findBestCandidate();
				if (targetCr != null) {
					lockOn(targetCr);
					setState(intConstants[19], intConstants[19]);
					return;
				}
				int nextVisit;
				if (TileMap.animState == intConstants[18]) {
					nextVisit = intConstants[23];
				} else if (TileMap.animState == intConstants[23]) {
					nextVisit = intConstants[24];
				} else {
					nextVisit = intConstants[18];
				}
				lastStageSwitchTime = now;
				navigate(nextVisit, intConstants[20], intConstants[19], intConstants[19]);
			} else if (OptionsForm2.autoSave) {
				// A positive OptionsForm2.delay supplies both the destination and, through speed,
				// the animation code; otherwise entries 18 and 20 are used.
				int targetStage = OptionsForm2.delay > 0 ? OptionsForm2.delay : intConstants[18];
				int targetAnim = OptionsForm2.delay > 0 ? OptionsForm2.speed : intConstants[20];
				if (TileMap.animState != targetStage) {
					navigate(targetStage, targetAnim, intConstants[19], intConstants[19]);
					return;
				}
				// When no partner is listed, the cycle restarts from stage one. Otherwise it stays
				// put and posts the partner notice at most every 10 seconds.
				if (hasNoPartner()) {
					firstStageCleared = intConstants[1] != 0;
					secondStageCleared = intConstants[1] != 0;
					thirdStageCleared = intConstants[1] != 0;
					firstStageEngaged = intConstants[1] != 0;
					secondStageEngaged = intConstants[1] != 0;
					thirdStageEngaged = intConstants[1] != 0;
					lastPartnerNoticeTime = now;
					navigate(intConstants[18], intConstants[20], intConstants[19], intConstants[19]);
				} else {
					if (now - lastPartnerNoticeTime >= 10000L) {
						Settings2.names(partnerNoticeText);
						lastPartnerNoticeTime = now;
					}
					return;
				}
			} else {
				// Without autoSave, any listed items trigger a reset request on each pass. The
				// notice, sync check and refresh follow at most every 30 seconds.
				if (World.items.size() > intConstants[0]) {
					ServerSender.getInstance().sendReset();
				}
				if (now - lastNoticeTime >= 30000L) {
					Settings2.names(idleNoticeText);
					lastNoticeTime = now;
					checkSyncAndRefresh();
					finishRefresh();
				}
				return;
			}
		}
	}

	/**
	 * Uses the same six ranges as toAgeBracket, but returns fixed labels. An age outside every
	 * range gives an empty label.
	 */
	public static String getAgeBracketLabel() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		if (Unit.getInstance().age >= intConstants[2] && Unit.getInstance().age <= intConstants[3]) {
			return "35";
		}
		if (Unit.getInstance().age >= intConstants[5] && Unit.getInstance().age <= intConstants[6]) {
			return "45";
		}
		if (Unit.getInstance().age >= intConstants[8] && Unit.getInstance().age <= intConstants[9]) {
			return "55";
		}
		if (Unit.getInstance().age >= intConstants[11] && Unit.getInstance().age <= intConstants[12]) {
			return "65";
		}
		if (Unit.getInstance().age >= intConstants[14] && Unit.getInstance().age <= intConstants[15]) {
			return "75";
		}
		if (Unit.getInstance().age >= intConstants[17]) {
			return "95";
		}
		return "";
	}

	/**
	 * Each string is decoded by decodeString. encodedTable must be set last here, because
	 * initIntConstants reads it right after this method returns.
	 */
	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		timeZoneId = decodeString(new byte[] {});
		legacyLogText = decodeString(new byte[] {});
		legacyNoticeText = decodeString(new byte[] {});
		partnerNoticeText = decodeString(new byte[] {});
		idleNoticeText = decodeString(new byte[] {});
		titlePrefix = decodeString(new byte[] {});
		byte[] encoded = new byte[] { 108, -38, -77, 51, 53, -30, 0, -73, -124, 52, -67, 60, 100, -99, 111, -113, -68, 10, 67, 89, 5, -78, 80, 47, -44, 4, 109, -7, -108, 77, 95, -32, -52, 122, 19, 0, -43, 66, -96, -52, -28, 84, 29, -63, -60, 125, -113, 50, 28, -86, 35, 79, -91, 18, -16, -75, 52, -92, -51, 52, -12, 45, -1, 77, 44, -102, -13, -9, 117, 34, -64, -51, 68, -12, -3, -104, -119, 18, -20, -21, -77, -107, -62, 97, -126, -73, 95, -60, -43, 11, 108, -41, -102, -115, 31, -58, -73, 58, 83, 18, 33, -126, 96, -41, -26, -10, 93, -6, -124, 115, -84, -74, -36, 106, 46, 77, -27, 82, -80, -92, 124, 100, 13, -86, 119, -25, -65, 102, -20, -97, 51, -78, -75, -118, -128, 55, 4, -70, 61, -102, -28, 2, -17, 86, 60, 5, -61, 98, -123, 119, 122, 71, 84, -124, 40, -48, 20, -51, -33, 62, 76, -6, -109, 17, -12, 67, 99, -56, 33, 23, 88, -5, 15, 17 };
		encodedTable = decodeString(encoded);
	}

	/**
	 * Keeps two best picks. Among animatedAttack creatures it keeps the nearest, and among the
	 * rest it prefers the higher projectileType and breaks ties by the shorter distance. Any
	 * animatedAttack pick wins over the other group. Distance is measured to homeX and groundY
	 * rather than the creature's current position, and a missing player counts as distance entry
	 * 1. The starting distances are never compared while a pick is null.
	 */
	private Creature2 findBestCandidate() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		Creature2 deadTarget = null;
		Creature2 aliveTarget = null;
		int deadDist = intConstants[1];
		int aliveDist = intConstants[1];
		Unit pc = Unit.getInstance();
		for (int i = intConstants[1]; i < World.creatures.size(); i++) {
			Creature2 candidate = (Creature2) World.creatures.elementAt(i);
			if (!isEligibleTask(candidate)) {
				continue;
			}
			int d = (pc == null) ? intConstants[1] : Trig.distance(
				pc.posX, pc.posY, candidate.homeX, candidate.groundY);
			if (candidate.animatedAttack) {
				if (deadTarget == null || d < deadDist) {
					deadTarget = candidate;
					deadDist = d;
				}
			} else {
				if (aliveTarget == null
						|| candidate.projectileType > aliveTarget.projectileType
						|| (candidate.projectileType == aliveTarget.projectileType
								&& d < aliveDist)) {
					aliveTarget = candidate;
					aliveDist = d;
				}
			}
		}
		return (deadTarget != null) ? deadTarget : aliveTarget;
	}

	/**
	 * Reads the field in the decoded time zone; by the java.util.TimeZone contract, an
	 * unrecognized ID yields GMT.
	 */
	public static int getLocalCalendarField(int field) {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return cal.get(field);
	}

	/**
	 * Returns the first item label that is non-empty, differs from the player's own name, and
	 * matches no name in World.players. It returns null if the item list has no more than entry 0
	 * elements, or if every label is filtered out.
	 */
	public static String findOtherPlayerId() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		if (World.items.size() <= intConstants[0]) {
			return null;
		}
		String myName = Unit.getInstance().name;
		for (int i = intConstants[1]; i < World.items.size(); i++) {
			Item3 entry = (Item3) World.items.elementAt(i);
			if (entry == null || entry.label == null || entry.label.length() == 0 || entry.label.equals(myName)) {
				continue;
			}
			boolean inParty = intConstants[1] != 0;
			for (int j = intConstants[1]; j < World.players.size(); j++) {
				Unit pc = (Unit) World.players.elementAt(j);
				if (pc != null && pc.name != null && pc.name.equals(entry.label)) {
					inParty = intConstants[0] != 0;
					break;
				}
			}
			if (!inParty) {
				return entry.label;
			}
		}
		return null;
	}

	// Integer square root of the squared distance, by Newton's iteration.
	public static int computeDistance(int x1, int y1, int x2, int y2) {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		// A squared sum that wraps negative on overflow also takes the early return below.
		int distSq = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		if (distSq <= 0) {
			return intConstants[1];
		}
		int guess = (distSq + intConstants[0]) / intConstants[30];
		int prev;
		do {
			prev = guess;
			// The loop stops once two successive guesses differ by no more than entry 0, so the
			// result can sit one step off the exact floor root.
			guess = guess / intConstants[30] + distSq / (guess << intConstants[0]);
		} while (Math.abs(prev - guess) > intConstants[0]);
		return guess;
	}

	// Every four chars of the decoded table form one int constant.
	private static void initIntConstants() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		String str = encodedTable;
		// Any trailing characters past a multiple of four are ignored. Each character is shifted
		// as a full char, so the packed value is only byte-exact when every char is at most 0xFF;
		// for example, chars 0, 0, 1 and 2 give 258.
		int count = str.length() / 4;
		intConstants = new int[count];
		for (int i = 0; i < count; i++) {
			intConstants[i] = (str.charAt(i * 4) << 24)
					| (str.charAt(i * 4 + 1) << 16)
					| (str.charAt(i * 4 + 2) << 8)
					| str.charAt(i * 4 + 3);
		}
	}

	public static void checkSyncAndRefresh() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		int codeA = getLocalCalendarField(intConstants[21]);
		int codeB = getLocalCalendarField(intConstants[22]);
		// Adds entry 0 to OptionsForm2.height and wraps the result by entry 11, carrying the
		// quotient into width, which is wrapped by entry 29. A height at the top of its range
		// therefore rolls into the next width value before it is compared with the calendar
		// fields.
		int minuteCode = ((OptionsForm2.height + intConstants[0]) % intConstants[11]);
		int hourCode = (OptionsForm2.width + intConstants[0]
				+ ((OptionsForm2.height + intConstants[0]) / intConstants[11])) % intConstants[29];
		// The sync sends a list holding only the player, next to an empty list, and then clears
		// pendingSync and resets Settings2 so it fires once per request.
		if (pendingSync && !wantsRefresh && codeA == hourCode && codeB == minuteCode) {
			SyncVector aliveList = new SyncVector();
			aliveList.addElement(Unit.getInstance());
			ServerSender.getInstance().sendMixedLists(new SyncVector(), aliveList, intConstants[30]);
			pendingSync = intConstants[1] != 0;
			Settings2.reset();
		}
	}

	// Decodes the bytes and checks the trailing two-byte hash; returns "" on mismatch.
	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		int total = data.length - 2;
		byte[] buf = new byte[total];
		byte[] key = new byte[] {};
		// For each byte, the step XORs it with i*13 masked to 8 bits, XORs it with the key byte at
		// (i*7+3) mod 16, and subtracts the key byte at i mod 16, keeping the low 8 bits.
		for (int i = 0; i < total; i++) {
			int step = data[i] & 0xFF;
			step ^= i * 13 & 0xFF;
			int keyByte = key[(i * 7 + 3) & 0x0F] & 0xFF;
			int result = step ^ keyByte;
			int sub = key[i & 0x0F] & 0xFF;
			result -= sub;
			buf[i] = (byte) (result & 0xFF);
		}
		int hash = 0;
		for (int i = 0; i < total; i++) {
			// This is a 16-bit rolling hash with multiplier 31; decoded bytes 1 and 2 give 1, then
			// 1*31+2 = 33. It is compared with the last two input bytes read big-endian.
			hash = ((hash * 31) + (buf[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[total] & 0xFF) << 8) | (data[total + 1] & 0xFF);
		if (hash != expected) {
			return "";
		}
		try {
			return new String(buf, 0, total, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Stores entry 0's flag in needsReset, which shouldSkipUpdate reads on the next process pass.
	 */
	public final void clearNeedsReset() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		needsReset = intConstants[0] != 0;
	}

	public static int getAgeBracket() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		return toAgeBracket(Unit.getInstance().age);
	}

	public static boolean isOutsideAllowedRange() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		// Returns entry 0's flag as soon as any other team's item has a region age outside the
		// player's own bracket. Items with no region, the player's teamId, or an age of 0 or less
		// are skipped. refreshRegions runs first so that region data is current before it is read.
		int[] range = getAgeBracketRange();
		if (range == null) {
			return intConstants[1] != 0;
		}
		if (World.items.size() <= intConstants[0]) {
			return intConstants[1] != 0;
		}
		Item3.refreshRegions();
		int teamId = Unit.getInstance().teamId;
		for (int i = intConstants[1]; i < World.items.size(); i++) {
			Item3 rec = (Item3) World.items.elementAt(i);
			if (rec == null || rec.id == teamId || rec.region == null) {
				continue;
			}
			int age = rec.region.age;
			// range[entry 1] holds the lower bound and range[entry 0] the upper, matching how
			// getAgeBracketRange fills the array.
			if (age > 0 && (age < range[intConstants[1]] || age > range[intConstants[0]])) {
				return intConstants[0] != 0;
			}
		}
		return intConstants[1] != 0;
	}

	@Override
	protected void process() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		if (Settings2.showHints) {
			Task.refresh();
		}
		// A stop sets the task flag from entry 1 and ends the tick before any reset or movement.
		if (shouldStop(Unit.getInstance())) {
			setFlag(intConstants[1] != 0);
			return;
		}
		if (shouldSkipUpdate()) {
			return;
		}
		if (!OptionsForm2.autoSave && World.items.size() > intConstants[0]) {
			ServerSender.getInstance().sendReset();
		}
		// Outside the entry 18 bracket the task only walks to its stored stage and idles there.
		// That bracket alone runs a cycle, chosen by initialized.
		if (getAgeBracket() != intConstants[18]) {
			if (TileMap.animState == stage) {
				setState(intConstants[19], intConstants[19]);
			} else {
				navigate(stage, frameCode, intConstants[19], intConstants[19]);
			}
		} else if (initialized) {
			updateWaitingState();
		} else {
			updateLegacyState();
		}
	}

	/**
	 * Follows the same three-stage order as updateWaitingState, plus a calendar window in stage
	 * three. Finishing sends it back to map state entry 18 to post periodic notices instead of
	 * rotating.
	 */
	private void updateLegacyState() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		logMessage(legacyLogText);
		int codeA = getLocalCalendarField(intConstants[21]);
		int codeB = getLocalCalendarField(intConstants[22]);
		boolean atTower = TileMap.animState == intConstants[18]
				|| TileMap.animState == intConstants[23]
				|| TileMap.animState == intConstants[24];
		if (atTower && Unit.waitCount == 0
				&& (firstStageCleared || secondStageCleared || thirdStageCleared
						|| firstStageEngaged || secondStageEngaged || thirdStageEngaged)) {
			firstStageCleared = intConstants[1] != 0;
			secondStageCleared = intConstants[1] != 0;
			thirdStageCleared = intConstants[1] != 0;
			firstStageEngaged = intConstants[1] != 0;
			secondStageEngaged = intConstants[1] != 0;
			thirdStageEngaged = intConstants[1] != 0;
			// Restarting also resets the stored stage to entry 18, which process uses outside the
			// cycle bracket.
			stage = intConstants[18];
		}
		if (!firstStageCleared && !secondStageCleared && !thirdStageCleared) {
			if (TileMap.animState != intConstants[18]) {
				navigate(intConstants[18], intConstants[20], intConstants[19], intConstants[19]);
				return;
			}
			if (!hasPriorityTarget() && firstStageEngaged) {
				firstStageCleared = intConstants[0] != 0;
				RuntimeState.sleepQuietly(250L);
				return;
			}
			if (!firstStageEngaged && !hasPriorityTarget()) {
				setState(intConstants[25], intConstants[19]);
				return;
			}
			if (hasPriorityTarget()) {
				firstStageEngaged = intConstants[0] != 0;
				pickNearestTarget();
				return;
			}
		} else if (firstStageCleared && !secondStageCleared && !thirdStageCleared) {
			if (TileMap.animState != intConstants[23]) {
				navigate(intConstants[23], intConstants[20], intConstants[19], intConstants[19]);
				return;
			}
			if (!hasPriorityTarget() && secondStageEngaged) {
				secondStageCleared = intConstants[0] != 0;
				RuntimeState.sleepQuietly(250L);
				return;
			}
			if (!secondStageEngaged && !hasPriorityTarget()) {
				setState(intConstants[26], intConstants[19]);
				return;
			}
			if (hasPriorityTarget()) {
				secondStageEngaged = intConstants[0] != 0;
				pickNearestTarget();
				return;
			}
		} else if (firstStageCleared && secondStageCleared && !thirdStageCleared) {
			if (TileMap.animState != intConstants[24]) {
				navigate(intConstants[24], intConstants[20], intConstants[19], intConstants[19]);
				return;
			}
			if (thirdStageEngaged && !hasPriorityTarget()) {
				thirdStageCleared = intConstants[0] != 0;
				RuntimeState.sleepQuietly(250L);
				return;
			}
			if (!thirdStageEngaged && !hasPriorityTarget()) {
				// setState runs without returning unless codeA equals OptionsForm2.width, or codeA
				// is one more than width with codeB below height. Inside that window it keeps
				// idling while waitCount is below entry 28, and after that it posts the notice and
				// runs the sync at most every 30 seconds.
				if (codeA != OptionsForm2.width && (codeA != OptionsForm2.width + intConstants[0] || codeB >= OptionsForm2.height)) {
					setState(intConstants[27], intConstants[19]);
				} else if (Unit.waitCount < intConstants[28]) {
					setState(intConstants[27], intConstants[19]);
					return;
				} else if (System.currentTimeMillis() - lastNoticeTime >= 30000L) {
					Settings2.names(legacyNoticeText);
					lastNoticeTime = System.currentTimeMillis();
					checkSyncAndRefresh();
					finishRefresh();
				}
			}
			if (hasPriorityTarget()) {
				thirdStageEngaged = intConstants[0] != 0;
				pickNearestTarget();
				return;
			}
		} else if (firstStageCleared && secondStageCleared && thirdStageCleared) {
			if (TileMap.animState == intConstants[18]
					|| TileMap.animState == intConstants[23]
					|| TileMap.animState == intConstants[24]) {
				if (System.currentTimeMillis() - lastNoticeTime >= 30000L) {
					Settings2.names(legacyNoticeText);
					lastNoticeTime = System.currentTimeMillis();
					checkSyncAndRefresh();
					finishRefresh();
					return;
				}
			} else {
				navigate(intConstants[18], intConstants[20], intConstants[19], intConstants[19]);
			}
		}
	}

	/**
	 * Unlike isInSpecialZone, this gives entry 0's flag when autoSave is off. With autoSave on, it
	 * gives that flag only for ages inside the fourth bracket (entries 11 to 12).
	 */
	public static boolean isInMidRange() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		if (!OptionsForm2.autoSave) {
			return intConstants[0] != 0;
		}
		int age = Unit.getInstance().age;
		if (age >= intConstants[11] && age <= intConstants[12]) {
			return intConstants[0] != 0;
		}
		return intConstants[1] != 0;
	}

	public void resetState() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		// prepare runs first so the fields set below are not overwritten by the base class. The
		// stage and blocked state both come from the current age bracket, and clearNeedsReset
		// comes last so the next tick sees the reset request.
		super.prepare();
		stage = getAgeBracket();
		blocked = TileMap.isBlockingTile(getAgeBracket());
		frameCode = intConstants[20];
		initialized = intConstants[1] != 0;
		startTime = System.currentTimeMillis();
		firstStageCleared = intConstants[1] != 0;
		secondStageCleared = intConstants[1] != 0;
		thirdStageCleared = intConstants[1] != 0;
		firstStageEngaged = intConstants[1] != 0;
		secondStageEngaged = intConstants[1] != 0;
		thirdStageEngaged = intConstants[1] != 0;
		if (resetOnStart) {
			resetOnStart = intConstants[1] != 0;
		}
		clearNeedsReset();
	}

	/**
	 * Returns a new array sized by entry 30, with the bracket's lower bound at index entry 1 and
	 * its upper bound at index entry 0. The open-ended top bracket takes its upper bound from
	 * entry 37. An age outside every bracket gives null, which isOutsideAllowedRange treats as not
	 * outside.
	 */
	public static int[] getAgeBracketRange() {
		if (opaqueGuard != opaqueGuard) {
			throw new SecurityException();
		}
		int age = Unit.getInstance().age;
		if (age >= intConstants[2] && age <= intConstants[3]) {
			int[] bracket = new int[intConstants[30]];
			bracket[intConstants[1]] = intConstants[2];
			bracket[intConstants[0]] = intConstants[3];
			return bracket;
		}
		if (age >= intConstants[5] && age <= intConstants[6]) {
			int[] bracket = new int[intConstants[30]];
			bracket[intConstants[1]] = intConstants[5];
			bracket[intConstants[0]] = intConstants[6];
			return bracket;
		}
		if (age >= intConstants[8] && age <= intConstants[9]) {
			int[] bracket = new int[intConstants[30]];
			bracket[intConstants[1]] = intConstants[8];
			bracket[intConstants[0]] = intConstants[9];
			return bracket;
		}
		if (age >= intConstants[11] && age <= intConstants[12]) {
			int[] bracket = new int[intConstants[30]];
			bracket[intConstants[1]] = intConstants[11];
			bracket[intConstants[0]] = intConstants[12];
			return bracket;
		}
		if (age >= intConstants[14] && age <= intConstants[15]) {
			int[] bracket = new int[intConstants[30]];
			bracket[intConstants[1]] = intConstants[14];
			bracket[intConstants[0]] = intConstants[15];
			return bracket;
		}
		if (age >= intConstants[17]) {
			int[] bracket = new int[intConstants[30]];
			bracket[intConstants[1]] = intConstants[17];
			bracket[intConstants[0]] = intConstants[37];
			return bracket;
		}
		return null;
	}
}
