/*
 * A per-tick task that walks the local player through three stages, identified by values of
 * MapRenderer.animationPhase. Progress lives in the static flags phase1Done to phase3Done and
 * retryOne to retryThree, which both stage drivers read and write. onUpdate picks each tick
 * between waiting, running updateStage or runPhaseTwo, and moving toward the stage held in app.
 * Inside a stage, a driver either switches stage, queues an action, or sends the kind of the
 * nearest qualifying sprite through dispatchClosestTarget. Most thresholds come from constTable,
 * so the static block must decode the strings and fill that table before any other method runs.
 */
package game7;

import java.util.Calendar;
import java.util.TimeZone;

public class Options extends BaseTask {
	/**
	 * Filled once by initConstTable. Entries 0 and 1 are compared with zero to produce every
	 * boolean this class returns or stores, and they also serve as array indices and loop starts.
	 * Other entries hold level bounds, stage values and counts.
	 */
	private static int[] constTable;
	/**
	 * Set by resetState from entry 0; shouldWait reads it and then overwrites it with entry 1's
	 * flag.
	 */
	private boolean paused;
	/**
	 * Each retry flag records that a pending call was dispatched in its stage; once it is set and
	 * no call remains, the matching phase flag is set.
	 */
	public static boolean retryThree = false;
	public static boolean retryTwo;
	public static boolean retryOne;
	/**
	 * The phase flags move forward one at a time, and the drivers clear all six together when the
	 * player idles on a stage map.
	 */
	public static boolean phase1Done = false;
	public static boolean phase2Done = false;
	public static boolean phase3Done = false;
	/**
	 * Only initialize reads this flag, and it just clears it.
	 */
	public static boolean resetRequested = false;
	public static boolean ready = false;
	/**
	 * pendingReset gates finishStep and pendingTrigger gates tryRetry. Each method acts only while
	 * the other flag is clear, and clears its own flag after acting.
	 */
	public static boolean pendingReset = false;
	public static boolean pendingTrigger = false;
	/**
	 * When not paused, returns entry 1's flag at once. Otherwise it first clears paused to entry
	 * 1's flag, then pauses every task and returns entry 0's flag if the current phase is neither
	 * a special tile nor a diagonal direction. onUpdate stops for this tick whenever the result is
	 * true.
	 */
	private boolean shouldWait() {
		// opaque predicate, never true
		if (opaqueCounter != opaqueCounter) {
		}
		if (!paused) {
			return constTable[1] != 0;
		} else {
			paused = constTable[1] != 0;
		}
		if (!MapRenderer.isSpecialTile(MapRenderer.animationPhase) && !MapRenderer.isDiagonalDir(MapRenderer.animationPhase)) {
			BaseTask.pauseAll();
			return constTable[0] != 0;
		}
		return constTable[1] != 0;
	}
	/**
	 * With fullScreenEnabled off, the level is never read and entry 1's flag is returned.
	 * Otherwise the result is entry 0's flag when the level lies in either inclusive band, entries
	 * 2 to 6 or entries 14 to 15.
	 */
	public static boolean isInRange() {
		if (opaqueCounter != opaqueCounter) {
		}
		int level;
		if (!OptionsForm2.fullScreenEnabled) {
			return constTable[1] != 0;
		}
		level = Actor.getLocalPlayer().level;
		if ((level >= constTable[2]) && (level <= constTable[6])) {
			return constTable[0] != 0;
		}
		if ((level >= constTable[14]) && (level <= constTable[15])) {
			return constTable[0] != 0;
		}
		return constTable[1] != 0;
	}
	/**
	 * Rejection tests run first: null, health at or below zero, state 0 or entry 0, an
	 * alert-triggered actor, and the kind/state pairs from entries 34 to 36. Friendly actors are
	 * then accepted before tier is looked at. Tier 0 follows debugMode, tier entry 0 follows
	 * isDebugView, tier entry 30 follows autoSave, and any other tier is rejected.
	 */
	private static boolean isValidCandidate(Actor3 candidate) {
		if (opaqueCounter != opaqueCounter) {
		}
		if (candidate == null || (candidate.health <= 0) || (candidate.state == 0) || (candidate.state == constTable[0]) || AlarmSettingsForm.isAlertTriggered(candidate)) {
			return constTable[1] != 0;
		}
		if (((candidate.kind == constTable[34]) && (candidate.state == constTable[35])) || (candidate.kind == constTable[36])) {
			return constTable[1] != 0;
		}
		if (candidate.friendly) {
			return constTable[0] != 0;
		}
		if (candidate.tier == 0) {
			return Actor.debugMode;
		}
		if (candidate.tier == constTable[0]) {
			return Actor.isDebugView;
		}
		if (candidate.tier == constTable[30]) {
			return Actor.autoSave;
		}
		return constTable[1] != 0;
	}
	/**
	 * Gives entry 0's flag when findOpponentName finds no qualifying label, including when there
	 * are too few units.
	 */
	public static boolean hasNoCurrentOpponent() {
		if (opaqueCounter != opaqueCounter) {
		}
		if (findOpponentName() == null) {
			return constTable[0] != 0;
		}
		return constTable[1] != 0;
	}
	/**
	 * Sends nothing when no sprite qualifies, so a call with an empty sprite list has no effect.
	 */
	public static void dispatchClosestTarget() {
		if (opaqueCounter != opaqueCounter) {
		}
		int bestDist = constTable[32];
		Sprite2 bestSprite = null;
		Actor me = Actor.getLocalPlayer();
		// true while standing on one of the three stage maps
		boolean ret = (MapRenderer.animationPhase != constTable[18] && MapRenderer.animationPhase != constTable[23] && MapRenderer.animationPhase != constTable[24] ? constTable[1] : constTable[0]) != 0;
		for (int i = constTable[1]; i < GameState.sprites.size(); i++) {
			Sprite2 sp = (Sprite2)GameState.sprites.elementAt(i);
			int dist = distance(me.posX, me.posY, sp.posX, sp.posY);
			// The ternary binds loosest, so this reads (ret && category == entry 31) ? entry 0 :
			// entry 1. Such sprites bypass the canTarget test below.
			boolean hasCheck = ret && (sp.cell.category == constTable[31]) ? constTable[0] != 0 : constTable[1] != 0;
			// A sprite replaces the current best only when bestDist still equals entry 19 or the
			// sprite is strictly nearer. On equal distances the earlier sprite in the list is
			// kept.
			if ((bestDist == constTable[19]) || (dist < bestDist)) {
				if (hasCheck || GameController.canTarget(sp.cell) || (me.collision.group == constTable[0] && sp.cell.rarity == constTable[33])) {
					// At low score (entry 30 or less), a non-call sprite whose cell is disabled or
					// whose rarity is not allowed is skipped, even if it passed the checks above.
					if (GameController.getScore() <= constTable[30] && sp.cell.category != constTable[31]) {
						if (!sp.cell.enabled || !GameController.isAllowed(sp.cell.rarity))
							continue;
					}
					bestDist = dist;
					bestSprite = sp;
				}
			}
		}
		if (bestSprite != null) {
			// Only the sprite's kind is sent; distance and cell data stay local.
			PacketSender.getInstance().sendShortRequestZ(bestSprite.kind);
		}
	}
	/**
	 * Runs at most once per request, because pendingReset is cleared at the end. The session
	 * update happens only after a one-second blocking sleep that follows the reset.
	 */
	public static void finishStep() {
		if (opaqueCounter != opaqueCounter) {
		}
		if ((pendingReset) && (!pendingTrigger)) {
			GameController.reset();
			Session.sleepMs(1000L);
			Session.update();
			pendingReset = constTable[1] != 0;
		}
	}
	/**
	 * A level below every band gives an empty code, so the result is then just levelPrefix.
	 */
	@Override
	public String toString() {
		if (opaqueCounter != opaqueCounter) {
		}
		return new StringBuilder(levelPrefix).append(getLevelCode()).toString();
	}
	/**
	 * Bands are tested in order and are inclusive at both ends, so the first matching band wins if
	 * bands overlap. A level at or above entry 17 maps to entry 18, and a level below every band
	 * maps to entry 19. Because entry 18 is also the first stage value, onUpdate's comparison
	 * against entry 18 selects the top band.
	 */
	public static int mapLevel(int level) {
		if (opaqueCounter != opaqueCounter) {
		}
		if ((level >= constTable[2]) && (level <= constTable[3])) {
			return constTable[4];
		}
		if ((level >= constTable[5]) && (level <= constTable[6])) {
			return constTable[7];
		}
		if ((level >= constTable[8]) && (level <= constTable[9])) {
			return constTable[10];
		}
		if ((level >= constTable[11]) && (level <= constTable[12])) {
			return constTable[13];
		}
		if ((level >= constTable[14]) && (level <= constTable[15])) {
			return constTable[16];
		}
		if (level >= constTable[17]) {
			return constTable[18];
		}
		return constTable[19];
	}
	private static void logStatus(String status) {
		if (opaqueCounter != opaqueCounter) {
		}
		if (Session.standby) {
		}
	}
	/**
	 * Stops at the first sprite whose category equals entry 31; an empty sprite list gives entry
	 * 1's flag.
	 */
	public static boolean hasPendingCall() {
		if (opaqueCounter != opaqueCounter) {
		}
		for (int i = constTable[1]; i < GameState.sprites.size(); i++) {
			Sprite2 sprite = (Sprite2)GameState.sprites.elementAt(i);
			if (sprite.cell.category == constTable[31])
				return constTable[0] != 0;
		}
		return constTable[1] != 0;
	}
	/**
	 * Each call takes at most one step and then returns, so a full stage sequence spans many
	 * ticks.
	 */
	private void updateStage() {
		if (opaqueCounter != opaqueCounter) {
		}
		long now;

		String status;
		status = "";

		logStatus(status);
		int level = MapRenderer.animationPhase;
		// Standing idle on any of the three stage maps clears all six flags, which restarts the
		// sequence from the first stage.
		if ((level == constTable[18]) || (level == constTable[23]) || (level == constTable[24]))
			if (Actor.idleTicks == 0)
				if ((phase1Done) || (phase2Done) || (phase3Done) || (retryOne) || (retryTwo) || (retryThree)) {
					phase1Done = constTable[1] != 0;
					phase2Done = constTable[1] != 0;
					phase3Done = constTable[1] != 0;
					retryOne = constTable[1] != 0;
					retryTwo = constTable[1] != 0;
					retryThree = constTable[1] != 0;
				}
		if ((!phase1Done) && (!phase2Done) && (!phase3Done)) {
			if (level != constTable[18]) {
				switchStage(constTable[18], constTable[20], constTable[19], constTable[19]);

				return;
			}
			// The completion check comes before queueing, so a stage whose call was already
			// answered is not queued again. Completion needs the retry flag set and no pending
			// call left.
			if ((!hasPendingCall()) && (retryOne)) {
				phase1Done = constTable[0] != 0;
				Session.sleepMs(250L);

				return;
			}
			// Nothing has been dispatched and no call is waiting, so the stage's own action is
			// queued to bring one.
			if ((!retryOne) && (!hasPendingCall())) {
				queueAction(constTable[25], constTable[19]);

				return;
			}
			if (hasPendingCall()) {
				retryOne = constTable[0] != 0;
				dispatchClosestTarget();

				return;
			}
		}
		else if ((phase1Done) && (!phase2Done)) {
			// This branch is reached once phase 1 is done and phase 2 is not.
			if (level != constTable[23]) {
				switchStage(constTable[23], constTable[20], constTable[19], constTable[19]);

				return;
			}
			if ((!hasPendingCall()) && (retryTwo)) {
				phase2Done = constTable[0] != 0;
				Session.sleepMs(250L);

				return;
			}
			if ((!retryTwo) && (!hasPendingCall())) {
				queueAction(constTable[26], constTable[19]);

				return;
			}
			if (hasPendingCall()) {
				retryTwo = constTable[0] != 0;
				dispatchClosestTarget();

				return;
			}
		}
		else if ((phase1Done) && (phase2Done) && (!phase3Done)) {
			if (level != constTable[24]) {
				switchStage(constTable[24], constTable[20], constTable[19], constTable[19]);

				return;
			}
			if ((retryThree) && (!hasPendingCall())) {
				phase3Done = constTable[0] != 0;
				Session.sleepMs(250L);

				return;
			}
			if ((!retryThree) && (!hasPendingCall())) {
				queueAction(constTable[27], constTable[19]);

				return;
			}
			if (hasPendingCall()) {
				retryThree = constTable[0] != 0;
				dispatchClosestTarget();

				return;
			}
		}
		else if ((phase1Done) && (phase2Done) && (phase3Done)) {
			// All three stages are done. On a stage map it keeps cycling; off the maps it waits or
			// polls depending on fullScreenEnabled.
			now = System.currentTimeMillis();
			if ((level == constTable[18]) || (level == constTable[23]) || (level == constTable[24])) {
				// Limits stage hops to one every 3000 ms; for example, after a hop at time t, the
				// next hop can happen no earlier than t + 3000.
				if (now - lastRetryTime < 3000L) {
					return;
				}
				if (hasPendingCall()) {
					dispatchClosestTarget();

					return;
				}
				// Only reached when no call is pending. The best candidate is selected, and then
				// the action for entry 19 is queued.
				Actor3 target = findBestCandidate();
				if (target != null) {
					select(target);
					queueAction(constTable[19], constTable[19]);

					return;
				}
				// Cycles entry 18 to 23 to 24 and back to 18. The starting value also covers any
				// other phase.
				int nextStage = constTable[18];
				if (level == constTable[18]) {
					nextStage = constTable[23];
				}
				else if (level == constTable[23]) {
					nextStage = constTable[24];
				}
				lastRetryTime = now;
				switchStage(nextStage, constTable[20], constTable[19], constTable[19]);

				return;
			}
			if (OptionsForm2.fullScreenEnabled) {
				// A positive retryDelay replaces the wait stage, and pauseTime then replaces the
				// switch duration.
				int waitStage = constTable[18];
				int waitDuration = constTable[20];
				if (OptionsForm2.retryDelay > 0) {
					waitStage = OptionsForm2.retryDelay;
					waitDuration = OptionsForm2.pauseTime;
				}
				if (level != waitStage) {
					switchStage(waitStage, waitDuration, constTable[19], constTable[19]);

					return;
				}
				// With no opponent present, progress is wiped and the player returns to stage one,
				// and lastWaitTime is stamped.
				if (hasNoCurrentOpponent()) {
					phase1Done = constTable[1] != 0;
					phase2Done = constTable[1] != 0;
					phase3Done = constTable[1] != 0;
					retryOne = constTable[1] != 0;
					retryTwo = constTable[1] != 0;
					retryThree = constTable[1] != 0;
					lastWaitTime = now;
					switchStage(constTable[18], constTable[20], constTable[19], constTable[19]);

					return;
				}
				// Otherwise the wait message is repeated at most once every 10 seconds.
				if (now - lastWaitTime >= 10000L) {
					GameController.notify(waitMessage);
					lastWaitTime = now;
				}
				return;
			}
			if (GameState.units.size() > constTable[0]) {
				PacketSender.getInstance().sendSimpleActionQ();
			}
			// Every 30 seconds it notifies, attempts the timed trigger, then the pending reset, in
			// that order.
			if (now - lastTimeoutCheck >= 30000L) {
				GameController.notify(retryMessage);
				lastTimeoutCheck = now;
				tryRetry();
				finishStep();
			}
			return;
		}
	}
	/**
	 * Uses the same bands and order as mapLevel but returns fixed two-digit strings; below every
	 * band it returns the empty string.
	 */
	public static String getLevelCode() {
		if (opaqueCounter != opaqueCounter) {
		}
		String returnLevel = "";
		if ((Actor.getLocalPlayer().level >= constTable[2]) && (Actor.getLocalPlayer().level <= constTable[3])) {
			returnLevel = "35";
		}
		else if ((Actor.getLocalPlayer().level >= constTable[5]) && (Actor.getLocalPlayer().level <= constTable[6])) {
			returnLevel = "45";
		}
		else if ((Actor.getLocalPlayer().level >= constTable[8]) && (Actor.getLocalPlayer().level <= constTable[9])) {
			returnLevel = "55";
		}
		else if ((Actor.getLocalPlayer().level >= constTable[11]) && (Actor.getLocalPlayer().level <= constTable[12])) {
			returnLevel = "65";
		}
		else if ((Actor.getLocalPlayer().level >= constTable[14]) && (Actor.getLocalPlayer().level <= constTable[15])) {
			returnLevel = "75";
		}
		else if (Actor.getLocalPlayer().level >= constTable[17]) {
			returnLevel = "95";
		}

		return returnLevel;
	}
	/**
	 * A friendly valid candidate always wins: the nearest one is returned. Only when there is none
	 * does the non-friendly pick apply, preferring higher tier and breaking ties by shorter
	 * distance.
	 */
	private Actor3 findBestCandidate() {
		if (opaqueCounter != opaqueCounter) {
		}
		Actor3 enemy2 = null;
		Actor3 nonHostile = null;
		int enemyDist = constTable[1];
		int nonHostileDist = constTable[1];
		Actor me = Actor.getLocalPlayer();

		for (int i = constTable[1]; i < GameState.enemies.size(); i++) {
			Actor3 candidate = (Actor3)GameState.enemies.elementAt(i);
			if (isValidCandidate(candidate)) {
				int dist;
				if (me == null) {
					dist = constTable[1];
				}
				else {
					// Distance is measured to the candidate's home position, not its current one.
					// Without a local player, every candidate gets entry 1 as its distance.
					dist = TrigTables.distance(me.posX, me.posY, candidate.homeX, candidate.homeY);
				}
				if (candidate.friendly) {
					if ((enemy2 == null) || (dist < enemyDist)) {
						enemy2 = candidate;
						enemyDist = dist;
					}
					continue;
				}
				if ((nonHostile == null) || (candidate.tier > nonHostile.tier) || ((candidate.tier == nonHostile.tier) && (dist < nonHostileDist))) {
					nonHostile = candidate;
					nonHostileDist = dist;
				}
			}
		}
		if (enemy2 != null) {
			return enemy2;
		}

		return nonHostile;
	}
	/**
	 * The calendar uses the current instant in the zone named by timeZoneId. TimeZone.getTimeZone
	 * falls back to GMT for an unknown ID.
	 */
	public static int getLocalTimeField(int field) {
		if (opaqueCounter != opaqueCounter) {
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return cal.get(field);
	}
	/**
	 * Returns the first unit label that is non-empty, differs from the local player's name, and
	 * matches no actor's name. It returns null when there are entry 0 units or fewer, or when no
	 * label qualifies.
	 */
	public static String findOpponentName() {
		if (opaqueCounter != opaqueCounter) {
		}
		if (GameState.units.size() <= constTable[0]) {
			return null;
		}

		String localName = Actor.getLocalPlayer().name;
		for (int i = constTable[1]; i < GameState.units.size(); i++) {
			Unit unit = (Unit)GameState.units.elementAt(i);
			if ((unit != null) && (unit.label != null) && (unit.label.length() != 0) && (!unit.label.equals(localName))) {
				// Set when the label belongs to a known actor; such a unit is skipped.
				boolean dup = constTable[1] != 0;
				for (int j = constTable[1]; j < GameState.actors.size(); j++) {
					Actor actor = (Actor)GameState.actors.elementAt(j);
					if ((actor != null) && (actor.name != null) && (actor.name.equals(unit.label))) {
						dup = constTable[0] != 0;
						break;
					}
				}
				if (!dup) {
					return unit.label;
				}
			}
		}

		return null;
	}
	// integer square root of the squared distance, by Newton iteration
	public static int distance(int x1, int y1, int x2, int y2) {
		if (opaqueCounter != opaqueCounter) {
		}
		// The sum can overflow int for far-apart points. A wrapped negative value falls into the
		// same early return as coincident points.
		int sq = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		if (sq <= 0) {
			return constTable[1];
		}
		// Iteration starts from a guess derived from sq and stops once two successive estimates
		// differ by no more than entry 0.
		int result = (sq + constTable[0]) / constTable[30];
		int last;
		do {
			last = result;
			result = result / constTable[30] + sq / (result << constTable[0]);
		}
		while (Math.abs(last - result) > constTable[0]);
		return result;
	}
	// unpacks four chars per int from the decoded constant string
	private static void initConstTable() {
		if (opaqueCounter != opaqueCounter) {
		}
		String s = encodedConstants;
		// Characters past the last full group of four are ignored; for example, a 10-character
		// string gives two entries.
		int n = s.length() / 4;
		constTable = new int[n];
		for (int i = 0; i < n; i++) {
			constTable[i] = s.charAt(i * 4) << 24
					| s.charAt(i * 4 + 1) << 16
					| s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}
	/**
	 * Fires only while pendingTrigger is set and pendingReset is clear, and only in the single
	 * minute that matches the computed time.
	 */
	public static void tryRetry() {
		if (opaqueCounter != opaqueCounter) {
		}

		int currentHour = getLocalTimeField(constTable[21]);
		int currentMinute = getLocalTimeField(constTable[22]);
		// The configured minute maxAmmo is advanced by entry 0 and wrapped modulo entry 11. The
		// carry from that wrap is added to the hour, which wraps modulo entry 29.
		int minuteRetryPlus1 = (OptionsForm2.maxAmmo + constTable[0]) % constTable[11];
		int hourRetryPlus1 = (OptionsForm2.maxHealth + constTable[0] + (OptionsForm2.maxAmmo + constTable[0]) / constTable[11]) % constTable[29];
		if ((pendingTrigger) && (!pendingReset)) {
			if ((currentHour == hourRetryPlus1) && (currentMinute == minuteRetryPlus1)) {
				SyncVector targets = new SyncVector();
				targets.addElement(Actor.getLocalPlayer());
				// Sends an empty first list and a second list holding only the local player.
				// pendingTrigger is cleared afterwards, so it fires once per arming.
				PacketSender.getInstance().sendActorLists(new SyncVector(), targets, constTable[30]);
				pendingTrigger = constTable[1] != 0;
				GameController.reset();
			}
		}
	}
	// decodes a byte array whose last two bytes hold a checksum of the decoded text
	private static String decodeBytes(byte[] data) {
		if (opaqueCounter != opaqueCounter) {
		}
		int dataLen = data.length - 2;
		byte[] decoded = new byte[dataLen];
		byte[] mask = {};
		for (int i = 0; i < dataLen; i++) {
			int v = data[i] & 0xFF;
			v ^= (i * 13) & 0xFF;
			v ^= mask[(i * 7 + 3) & 0x0F] & 0xFF;
			v -= mask[i & 0x0F] & 0xFF;
			decoded[i] = (byte)(v & 0xFF);
		}

		// Rolling checksum: multiply by 31, add each decoded byte, keep 16 bits. It is compared
		// with the last two input bytes read big-endian.
		int chk = 0;
		for (int i = 0; i < dataLen; i++) {
			chk = (chk * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);
		// A checksum mismatch or a failed UTF-8 conversion both give the empty string, never null.
		if (chk != expected) {
			return "";
		}
		try {
			return new String(decoded, 0, dataLen, "UTF-8");
		}
		catch (Exception e) {
		}
		return "";
	}
	/**
	 * Sets paused from entry 0; it is called at the end of initialize.
	 */
	public final void resetState() {
		if (opaqueCounter != opaqueCounter) {
		}
		paused = constTable[0] != 0;
	}
	public static int getLevelBand() {
		if (opaqueCounter != opaqueCounter) {
		}
		return mapLevel(Actor.getLocalPlayer().level);
	}
	/**
	 * With no band for the player's level, or with entry 0 units or fewer, it gives entry 1's
	 * flag. Units are relinked before their target fields are read.
	 */
	public static boolean isOpponentOutsideRange() {
		if (opaqueCounter != opaqueCounter) {
		}
		int[] range = rangeForLevel();
		if (range == null) {
			return constTable[1] != 0;
		}
		if (GameState.units.size() <= constTable[0]) {
			return constTable[1] != 0;
		}
		Unit.relinkAll();
		int myId = Actor.getLocalPlayer().id;
		for (int i = constTable[1]; i < GameState.units.size(); i++) {
			Unit unit = (Unit)GameState.units.elementAt(i);
			if ((unit != null) && (unit.unitId != myId) && (unit.target != null)) {
				int enemyLevel = unit.target.level;
				// Only targets with a positive level count; the band returned by rangeForLevel is
				// inclusive, and any level outside it triggers the result.
				if ((enemyLevel > 0) && ((enemyLevel < range[constTable[1]]) || (enemyLevel > range[constTable[0]]))) {
					return constTable[0] != 0;
				}
			}
		}

		return constTable[1] != 0;
	}
	/**
	 * Order matters: a pending flag resets every task first; an aborted player turns skipping off
	 * and stops; a waiting state stops. After that, the top level band runs a stage driver, and
	 * other bands head to stage app or queue once there.
	 */
	@Override
	protected void onUpdate() {
		if (opaqueCounter != opaqueCounter) {
		}
		if (GameController.flagPending) {
			BaseTask.resetAll();
		}
		if (isAborted(Actor.getLocalPlayer())) {
			setSkipping(constTable[1] != 0);

			return;
		}
		if (shouldWait()) {
			return;
		}
		// With fullScreenEnabled off, this simple action goes out every tick once units exceed
		// entry 0, before any stage logic runs.
		if (!OptionsForm2.fullScreenEnabled) {
			if (GameState.units.size() > constTable[0]) {
				PacketSender.getInstance().sendSimpleActionQ();
			}
		}
		if (getLevelBand() == constTable[18]) {
			if (useAdvancedMode) {
				updateStage();
			}
			else {
				runPhaseTwo();
			}

			return;
		}
		if (MapRenderer.animationPhase == app) {
			queueAction(constTable[19], constTable[19]);

			return;
		}
		switchStage(app, defaultFrame, constTable[19], constTable[19]);
	}
	/**
	 * Follows the same staging as updateStage, with three differences. The idle reset also sends
	 * app back to stage one. Queueing in the third stage depends on a time window. Once all stages
	 * are done, it only returns to stage one when off the maps and runs the 30-second check.
	 */
	private void runPhaseTwo() {
		if (opaqueCounter != opaqueCounter) {
		}
		String status = statusText;
		logStatus(status);

		int currentHour = getLocalTimeField(constTable[21]);
		int currentMinute = getLocalTimeField(constTable[22]);
		int level = MapRenderer.animationPhase;
		if (level == constTable[18] || level == constTable[23] || level == constTable[24]) {
			if (Actor.idleTicks == 0) {
				if (phase1Done || phase2Done || phase3Done || retryOne || retryTwo || retryThree) {
					phase1Done = constTable[1] != 0;
					phase2Done = constTable[1] != 0;
					phase3Done = constTable[1] != 0;
					retryOne = constTable[1] != 0;
					retryTwo = constTable[1] != 0;
					retryThree = constTable[1] != 0;
					app = constTable[18];
				}
			}
		}
		if ((!phase1Done) && (!phase2Done) && (!phase3Done)) {
			if (level != constTable[18]) {
				switchStage(constTable[18], constTable[20], constTable[19], constTable[19]);

				return;
			}
			if ((hasPendingCall() == false) && (retryOne)) {
				phase1Done = constTable[0] != 0;
				Session.sleepMs(250L);

				return;
			}
			if (retryOne == false && hasPendingCall() == false) {
				queueAction(constTable[25], constTable[19]);

				return;
			}
			if (hasPendingCall()) {
				retryOne = constTable[0] != 0;
				dispatchClosestTarget();

				return;
			}
		}
		else if ((phase1Done) && (!phase2Done) && (!phase3Done)) {
			if (level != constTable[23]) {
				switchStage(constTable[23], constTable[20], constTable[19], constTable[19]);

				return;
			}
			if ((hasPendingCall() == false) && (retryTwo)) {
				phase2Done = constTable[0] != 0;
				Session.sleepMs(250L);

				return;
			}
			if (retryTwo == false && hasPendingCall() == false) {
				queueAction(constTable[26], constTable[19]);

				return;
			}
			if (hasPendingCall()) {
				retryTwo = constTable[0] != 0;
				dispatchClosestTarget();

				return;
			}
		}
		else if ((phase1Done) && (phase2Done) && (!phase3Done)) {
			if (level != constTable[24]) {
				switchStage(constTable[24], constTable[20], constTable[19], constTable[19]);

				return;
			}
			if (retryThree && hasPendingCall() == false) {
				phase3Done = constTable[0] != 0;
				Session.sleepMs(250L);

				return;
			}
			if (retryThree == false && hasPendingCall() == false) {
				// outside the configured time window: keep queueing
				if ((currentHour != OptionsForm2.maxHealth) && (currentHour != OptionsForm2.maxHealth + constTable[0] || currentMinute >= OptionsForm2.maxAmmo))
					queueAction(constTable[27], constTable[19]);
				else {
					// Inside the window, queueing continues until idleTicks reaches entry 28.
					// After that, every 30 seconds it notifies and attempts the trigger and the
					// reset.
					if (Actor.idleTicks < constTable[28]) {
						queueAction(constTable[27], constTable[19]);

						return;
					}
					if (System.currentTimeMillis() - lastTimeoutCheck >= 30000L) {
						GameController.notify(timeoutMessage);
						lastTimeoutCheck = System.currentTimeMillis();
						tryRetry();
						finishStep();
					}
				}
			}
			// Control reaches here after the queueing block without returning, so a call that
			// appeared meanwhile is dispatched in the same tick.
			if (hasPendingCall()) {
				retryThree = constTable[0] != 0;
				dispatchClosestTarget();

				return;
			}
		}
		else if ((phase1Done) && (phase2Done) && (phase3Done)) {
			// Off all three stage maps it returns to the first stage; on a map it only runs the
			// timed check below.
			if ((level != constTable[18]) && (level != constTable[23]) && (level != constTable[24])) {
				switchStage(constTable[18], constTable[20], constTable[19], constTable[19]);

				return;
			}

			if (System.currentTimeMillis() - lastTimeoutCheck >= 30000L) {
				GameController.notify(timeoutMessage);
				lastTimeoutCheck = System.currentTimeMillis();
				tryRetry();
				finishStep();
			}
		}
	}
	/**
	 * Unlike isInRange, turning fullScreenEnabled off gives entry 0's flag here. With it on, the
	 * test is the inclusive band from entry 11 to entry 12.
	 */
	public static boolean isInBand() {
		if (opaqueCounter != opaqueCounter) {
		}
		int level;
		if (!OptionsForm2.fullScreenEnabled) {
			return constTable[0] != 0;
		}
		level = Actor.getLocalPlayer().level;
		if ((level >= constTable[11]) && (level <= constTable[12])) {
			return constTable[0] != 0;
		}

		return constTable[1] != 0;
	}
	/**
	 * Must run before onUpdate, which relies on app and defaultFrame. It captures the level band
	 * once, so a later level change does not move app until initialize runs again.
	 */
	public void initialize() {
		if (opaqueCounter != opaqueCounter) {
		}
		super.reset();
		app = getLevelBand();
		clock = MapRenderer.isGameKey(getLevelBand());
		defaultFrame = constTable[20];

		useAdvancedMode = constTable[1] != 0;
		startTime = System.currentTimeMillis();
		phase1Done = constTable[1] != 0;
		phase2Done = constTable[1] != 0;
		phase3Done = constTable[1] != 0;
		retryOne = constTable[1] != 0;
		retryTwo = constTable[1] != 0;
		retryThree = constTable[1] != 0;
		// The flag is only cleared here; nothing else happens on a request.
		if (resetRequested) {
			resetRequested = constTable[1] != 0;
		}
		resetState();
	}
	/**
	 * The array has length entry 30, with the lower bound at index entry 1 and the upper bound at
	 * index entry 0. The top band's upper bound comes from entry 37, and the result is null below
	 * every band.
	 */
	public static int[] rangeForLevel() {
		if (opaqueCounter != opaqueCounter) {
		}
		int level = Actor.getLocalPlayer().level;
		if ((level >= constTable[2]) && (level <= constTable[3])) {
			int[] result4 = new int[constTable[30]];
			result4[constTable[1]] = constTable[2];
			result4[constTable[0]] = constTable[3];
			return result4;
		}
		if ((level >= constTable[5]) && (level <= constTable[6])) {
			int[] result4 = new int[constTable[30]];
			result4[constTable[1]] = constTable[5];
			result4[constTable[0]] = constTable[6];
			return result4;
		}
		if ((level >= constTable[8]) && (level <= constTable[9])) {
			int[] result4 = new int[constTable[30]];
			result4[constTable[1]] = constTable[8];
			result4[constTable[0]] = constTable[9];
			return result4;
		}
		if ((level >= constTable[11]) && (level <= constTable[12])) {
			int[] result4 = new int[constTable[30]];
			result4[constTable[1]] = constTable[11];
			result4[constTable[0]] = constTable[12];
			return result4;
		}
		if ((level >= constTable[14]) && (level <= constTable[15])) {
			int[] result4 = new int[constTable[30]];
			result4[constTable[1]] = constTable[14];
			result4[constTable[0]] = constTable[15];
			return result4;
		}
		if (level >= constTable[17]) {
			int[] result4 = new int[constTable[30]];
			result4[constTable[1]] = constTable[17];
			result4[constTable[0]] = constTable[37];
			return result4;
		}

		return null;
	}
	static {
		// initConstTable reads encodedConstants, so the strings must be decoded first, and
		// useAdvancedMode can only be set after the table exists.
		initStrings();
		initConstTable();
		useAdvancedMode = constTable[1] != 0;
	}
	/**
	 * Selects updateStage when set and runPhaseTwo otherwise; both the static block and initialize
	 * set it from entry 1.
	 */
	public static boolean useAdvancedMode;
	private long startTime;
	/**
	 * Stamps the last wait notice and the last return to stage one in updateStage's wait path.
	 */
	private long lastWaitTime;
	/**
	 * Time of the last stage hop while cycling in updateStage, used for its 3-second limit.
	 */
	private long lastRetryTime = 0L;
	/**
	 * Shared by both stage drivers, so a notice from one delays the other's 30-second check.
	 */
	private long lastTimeoutCheck;
	private static int opaqueCounter;
	private static String timeZoneId;
	private static String statusText;
	private static String timeoutMessage;
	private static String waitMessage;
	private static String retryMessage;
	private static String levelPrefix;
	private static String encodedConstants;
	/**
	 * Every string field comes from decodeBytes, so a field whose checksum fails is left as the
	 * empty string.
	 */
	private static void initStrings() {
		if (opaqueCounter != opaqueCounter) {
		}
		timeZoneId = decodeBytes(new byte[]{});
		statusText = decodeBytes(new byte[]{});
		timeoutMessage = decodeBytes(new byte[]{});
		waitMessage = decodeBytes(new byte[]{});
		retryMessage = decodeBytes(new byte[]{});
		levelPrefix = decodeBytes(new byte[]{});
		encodedConstants = decodeBytes(new byte[]{108, -38, -77, 51, 53, -30, 0, -73, -124, 52, -67, 60, 100, -99, 111, -113, -68, 10, 67, 89, 5, -78, 80, 47, -44, 4, 109, -7, -108, 77, 95, -32, -52, 122, 19, 0, -43, 66, -96, -52, -28, 84, 29, -63, -60, 125, -113, 50, 28, -86, 35, 79, -91, 18, -16, -75, 52, -92, -51, 52, -12, 45, -1, 77, 44, -102, -13, -9, 117, 34, -64, -51, 68, -12, -3, -104, -119, 18, -20, -21, -77, -107, -62, 97, -126, -73, 95, -60, -43, 11, 108, -41, -102, -115, 31, -58, -73, 58, 83, 18, 33, -126, 96, -41, -26, -10, 93, -6, -124, 115, -84, -74, -36, 106, 46, 77, -27, 82, -80, -92, 124, 100, 13, -86, 119, -25, -65, 102, -20, -97, 51, -78, -75, -118, -128, 55, 4, -70, 61, -102, -28, 2, -17, 86, 60, 5, -61, 98, -123, 119, 122, 71, 84, -124, 40, -48, 20, -51, -33, 62, 76, -6, -109, 17, -12, 67, 99, -56, 33, 23, 88, -5, 15, 17});
	}
}
