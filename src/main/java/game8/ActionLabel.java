/*
 * A per-tick handler that takes the player to a chosen map and zone and then fights there, and
 * that labels itself for display. setTarget must run first: it resets the base state and stores
 * the index, the destination and a clock flag. On each update the handler stops when stunned, or
 * may leave the game screen after location checks driven by settings. Otherwise it navigates until
 * it reaches the target, and once there it exits, steps, selects a candidate or attacks. The
 * static block fills the text fields before the integer table, because the table is unpacked from
 * one of those strings.
 */
package game8;

public class ActionLabel extends BaseHandler {
	private static int opaqueZeroG;
	private static String encodedIntsG;
	private static String encodedSuffix;
	/**
	 * Set by setTarget. toString reads it as a position in Actor.animSets, and update passes it to
	 * attackAt.
	 */
	public int index;
	private static String encodedPrefix;
	private static int[] intConstantsG;
	private static String encodedFallback;
	static {
		// Order matters: initIntConstantsG reads encodedIntsG, which stays null until initStringsG
		// has run.
		initStringsG();
		initIntConstantsG();
	}

	/**
	 * Encoded strings, decoded at class init
	 */
	private static void initStringsG() {

		encodedSuffix = decodeStringG(new byte[]{});
		encodedPrefix = decodeStringG(new byte[]{});
		encodedFallback = decodeStringG(new byte[]{});
		encodedIntsG = decodeStringG(new byte[]{});
	}

	@Override
	public String toString() {

		// The suffix is appended in both branches, but only while GameScreen.showSuffix is set.
		String suffix = GameScreen.showSuffix ? encodedSuffix : "";
		// Index 0 and out-of-range values use the fallback text instead of reading animSets.
		if (index > 0 && index < Actor.animSets.length) {
			return new StringBuilder(encodedPrefix)
					.append(Actor.animSets[index].label)
					.append(suffix).toString();
		}
		return new StringBuilder(encodedFallback).append(suffix).toString();
	}

	/**
	 * Decode obfuscated integer constants
	 */
	private static void initIntConstantsG() {

		String s = encodedIntsG;
		// Each group of four chars packs one int, high byte first, so chars 0,0,1,2 give 258.
		// Trailing chars beyond a multiple of four are dropped: a length of 10 yields 2 ints.
		int count = s.length() / 4;
		intConstantsG = new int[count];
		for (int i = 0; i < count; i++) {
			intConstantsG[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	@Override
	protected void update() {

		// While stunned nothing else runs, and finishAction is called only if Creature.shielded is
		// also set.
		if (isStunned(Creature.getInstance())) {
			if (Creature.shielded) {
				finishAction(intConstantsG[0] != 0);
			}
		} else {
			// The location checks run only with soundOn set and when no StateTracker, CombatBot or
			// AutoTracker task is active.
			if (SettingsForm4.soundOn && !(Session.activeTask instanceof StateTracker) &&
					!(Session.activeTask instanceof CombatBot) &&
					!(Session.activeTask instanceof AutoTracker)) {
				if (StateTracker.getCalendarField(intConstantsG[1]) == SettingsForm4.primaryMap
						&& StateTracker.getCalendarField(intConstantsG[2]) == SettingsForm4.primaryZone) {
					GameScreen.leave(intConstantsG[0] != 0);
					return;
				}
				// This second case accepts the map one offset further, but only with the level
				// group equal to intConstantsG[3], and it sets both StateTracker flags before
				// leaving.
				if (!SettingsForm4.offsetCheckOff
						&& StateTracker.getCalendarField(intConstantsG[1]) == SettingsForm4.primaryMap + intConstantsG[0]
						&& StateTracker.getCalendarField(intConstantsG[2]) == SettingsForm4.primaryZone
						&& StateTracker.getLevelGroup() == intConstantsG[3]) {
					StateTracker.pending = intConstantsG[4] != 0;
					StateTracker.ready = intConstantsG[0] != 0;
					GameScreen.leave(intConstantsG[0] != 0);
					return;
				}
				if (SettingsForm4.altTargetOn) {
					// Once wasActive is set, this path always leaves. Otherwise the item at
					// intConstantsG[5] is used at altMap/altZone, followed by a 200 ms pause.
					if (StateTracker.wasActive) {
						GameScreen.leave(intConstantsG[0] != 0);
						return;
					}
					if (StateTracker.getCalendarField(intConstantsG[1]) == SettingsForm4.altMap
							&& StateTracker.getCalendarField(intConstantsG[2]) == SettingsForm4.altZone
							&& GameScreen.hasItem(intConstantsG[5]) && !StateTracker.wasActive) {
						MessagePacketSender.getInstance().useItem(GameScreen.getItem(intConstantsG[5]).itemId);
						SessionManager.sleepFor(200);
					}
				}
			}

			// A zone equal to intConstantsG[6] is replaced by the current fadeAlpha, so any zone
			// on the target map counts as arrival.
			if (targetMap == TileMap.animPhase && targetZone == intConstantsG[6]) {
				targetZone = TileMap.fadeAlpha;
			}

			if (targetMap == TileMap.animPhase && targetZone == TileMap.fadeAlpha) {
				// The exit needs every condition: able to act, not paused, screen loaded, count at
				// most intConstantsG[7], and a current map that is not animated.
				if (Creature.canAct && !GameView.paused && GameScreen.isLoaded() && GameScreen.getCount() <= intConstantsG[7] && !TileMap.isAnimatedTile(TileMap.animPhase)) {
					exitLevel();
					return;
				}

				if (isReady()) {
					applyStep(intConstantsG[8]);
				}

				// findCandidate is called twice, and the second result is the one stored as
				// selectedTarget.
				if (GameScreen.pendingFlag && findCandidate() != null) {
					Creature.getInstance().selectedTarget = findCandidate();
					applyAction(intConstantsG[8]);
					return;
				}

				refreshView();

				attackAt(index, chooseSkill(Creature.soundEnabled, Creature.isMultiplayer, Creature.shadowEnabled));
			} else {

				navigate(targetMap, targetZone, targetX, targetY);

			}
		}
	}

	/**
	 * Decode obfuscated string
	 *
	 * @return decoded string or empty string if checksum fails
	 */
	private static String decodeStringG(byte[] data) {

		// The last two bytes hold a 16-bit checksum. Each payload byte is XORed with (i*13)&0xFF
		// and key[((i*7)+3)&0xF], then key[i&0xF] is subtracted modulo 256.
		int len = data.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = new byte[]{};
		for (int i = 0; i < len; i++) {
			decoded[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
		}
		int cs = 0;
		for (int i = 0; i < len; i++) {
			// The hash multiplies by 31 and keeps 16 bits. For bytes 1 and 2, cs goes 0, then 1,
			// then 33.
			cs = (cs * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		// A mismatch yields an empty string instead of an exception.
		if (cs != expected) return "";
		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Set the action index and the destination map and zone.
	 */
	public void setTarget(int index, int map, int zone) {

		// reset runs first, so whatever it clears is cleared before the new target values are
		// stored.
		super.reset();
		targetMap = map;
		targetZone = zone;
		this.index = index;
		clock = TileMap.isSolid(map);
	}
}
