/*
 * Drives the local player as a game task: each update either walks the player through a cycle of
 * three zones or keeps it working in one zone, chosen from a bucket derived from the player's rank
 * value. The static stage flags record progress through the zone cycle and are shared by
 * runAlertStateMachine and handleWarningState. The armed and active flags gate a timed action that
 * checkAndRearm and restartIfPending carry out together. Helpers scan Board sprites and actors for
 * targets, and World remote units for other players' names and ranks, then send commands through
 * PacketSender. Every numeric threshold comes from intConstants, which the static block builds
 * from encodedConstants, so initStrings must run before initIntConstants and before any other
 * member is used.
 */
package game4;

import java.util.Calendar;
import java.util.TimeZone;

public class AlertMonitor extends GameTask {

	/**
	 * Makes update call runAlertStateMachine instead of handleWarningState. The static block sets
	 * it and start clears it again, so after start the warning path runs unless something sets
	 * this flag once more.
	 */
	public static boolean useAlternateLogic;
	/**
	 * Flags 1 to 3 mark that the first, second or third zone is finished. Flags 4 to 6 mark that a
	 * critical-alert sprite was seen in that zone. A zone counts as finished on the first tick
	 * that finds its alert flag set and no alert sprite left on the board.
	 */
	public static boolean stage1Active;
	public static boolean stage2Active;
	public static boolean stage3Active;
	public static boolean stage4Active;
	public static boolean stage5Active;
	public static boolean stage6Active;
	/**
	 * checkAndRearm acts only while this is set and active is clear, and then clears it, so the
	 * timed action fires once until armed is set again.
	 */
	public static boolean armed;
	/**
	 * restartIfPending runs only while this is set and armed is clear, and clears it when done, so
	 * each activation restarts the game state once.
	 */
	public static boolean active;
	public static boolean enabled;
	/**
	 * While this is clear, isPaused answers without looking at the map. resetInitialized sets it
	 * from intConstants[0], and the first full check in isPaused overwrites it from
	 * intConstants[1].
	 */
	private boolean initialized;
	public static boolean sticky;

	private long startTime;
	/**
	 * Limits alertTextA in the cycle phase to one every 10 seconds. It is also stamped when the
	 * stages restart, so the next alert waits the full interval.
	 */
	private long lastNotifyTime;
	/**
	 * Limits the 30-second refresh (show an alert, checkAndRearm, restartIfPending). Both state
	 * machines share it.
	 */
	private long lastRefreshTime;
	/**
	 * Stamped when the cycle phase rotates to the next zone. For 3 seconds afterwards the in-zone
	 * branch does nothing, which gives the scene switch time to complete.
	 */
	private long lastRetryTime = 0;

	// Encoded strings, decoded in initStrings
	private static String timeZoneId;
	private static String statusLabelA;
	private static String statusLabelB;
	private static String alertTextA;
	private static String alertTextB;
	private static String speedLabelPrefix;

	// Encoded integer constants (4 chars per value)
	private static int[] intConstants;
	/**
	 * Decoded text whose characters initIntConstants packs four at a time into intConstants.
	 */
	private static String encodedConstants;

	// Opaque predicate guard, never assigned
	private static int opaqueGuard;

	// Initialize encoded data
	static {
		// Order matters: initStrings fills encodedConstants, initIntConstants reads it, and the
		// next line reads the array that initIntConstants builds.
		initStrings();
		initIntConstants();
		useAlternateLogic = intConstants[1] != 0;
	}

	/**
	 * Until initialized is set, this returns the intConstants[1] answer. Once initialized is set,
	 * it first overwrites initialized with that same answer, so the full check runs at most once
	 * per resetInitialized call. A blocking tile or blocking cell type gives the same answer.
	 * Otherwise it releases GameTask's locks and returns the intConstants[0] answer, which update
	 * treats as paused.
	 */
	private boolean isPaused() {
		// Opaque predicate - always false

		if (!initialized) {
			return intConstants[1] != 0;
		}

		initialized = intConstants[1] != 0;
		if (TileMap.isBlockingTile(TileMap.cellType)) {
			return intConstants[1] != 0;
		}

		if (TileMap.isBlocking(TileMap.cellType)) {
			return intConstants[1] != 0;
		}

		GameTask.releaseLocks();
		return intConstants[0] != 0;
	}

	/**
	 * With option four off, this gives the rejecting answer. Otherwise it accepts a rank from
	 * intConstants[2] to [6], which spans mapSpeedBucket's first two bands, or from [14] to [15],
	 * its fifth band. Both ends of each range are included.
	 */
	public static boolean isSpeedInBand() {
		// Opaque predicate - always false

		if (!SettingsForm3.optionFourEnabled) {
			return intConstants[1] != 0;
		}

		int rk = Unit.getLocalPlayer().rankValue;

		if (rk >= intConstants[2] && rk <= intConstants[6]) {
			return intConstants[0] != 0;
		}

		if (rk >= intConstants[14] && rk <= intConstants[15]) {
			return intConstants[0] != 0;
		}

		return intConstants[1] != 0;
	}

	/**
	 * Null actors, a cvValue of zero or less, state 0 or state intConstants[0], and actors for
	 * which OptionsForm2.isAffected holds are all rejected before any type test.
	 */
	private static boolean isCandidateUsable(Actor candidate) {
		// Opaque predicate - always false

		if (candidate == null) {
			return intConstants[1] != 0;
		}
		if (candidate.cvValue <= 0) {
			return intConstants[1] != 0;
		}
		if (candidate.state == 0) {
			return intConstants[1] != 0;
		}
		if (candidate.state == intConstants[0]) {
			return intConstants[1] != 0;
		}
		if (OptionsForm2.isAffected(candidate)) {
			return intConstants[1] != 0;
		}

		// Decide by type, state and drop kind
		if (candidate.typeId == intConstants[34] && candidate.state == intConstants[35] || candidate.typeId == intConstants[36]) {
			return intConstants[1] != 0;
		} else if (candidate.dead2) {
			return intConstants[0] != 0;
		} else if (candidate.dropKind == 0) {
			return Unit.featureDelta;
		} else if (candidate.dropKind == intConstants[0]) {
			return Unit.debugFlag;
		} else if (candidate.dropKind == intConstants[30]) {
			return Unit.featureIota;
		} else {
			return intConstants[1] != 0;
		}
	}

	/**
	 * Gives the intConstants[0] answer when findOtherName finds no unlisted remote player name.
	 * This includes the case where there are too few remote units to search.
	 */
	public static boolean isNoTarget() {
		// Opaque predicate - always false

		return findOtherName() == null ? intConstants[0] != 0 : intConstants[1] != 0;
	}

	/**
	 * Scans Board.sprites for the closest sprite that passes both queue gates and sends that
	 * sprite's kind with sendShortZ. Nothing is sent when no sprite qualifies.
	 */
	public static void selectNearestCandidate() {
		// Opaque predicate - always false

		int bestDist = intConstants[32];
		Sprite2 best = null;
		Unit player = Unit.getLocalPlayer();
		// Set only while the player is in one of the three cycle zones. Only then does a sprite's
		// alert queueState make it eligible on its own.
		int filterActive = (TileMap.cellType == intConstants[18] || TileMap.cellType == intConstants[23] 
			|| TileMap.cellType == intConstants[24]) ? intConstants[0] : intConstants[1];

		// Find nearest sprite
		for (int i = intConstants[1]; i < Board.sprites.size(); i++) {
			Sprite2 sprite = (Sprite2) Board.sprites.elementAt(i);
			int dist = integerDistance(player.posX, player.posY, sprite.posX, sprite.posY);
			int state = filterActive != 0 && sprite.category.queueState == intConstants[31] ? intConstants[0] : intConstants[1];

			if (bestDist == intConstants[19] || dist < bestDist) {
				// First gate: the sprite is an in-zone alert, is queued in GameState, or has
				// queueKind [33] while physics mode is [0]. Second gate: the queue size is above
				// [30], or the sprite is in the alert state, or it is queued with its kind locked.
				if (state != 0 || GameState.isQueued(sprite.category) || 
					player.physics.mode == intConstants[0] && sprite.category.queueKind == intConstants[33]) {
					if (GameState.getQueueSize() > intConstants[30] || 
						sprite.category.queueState == intConstants[31] || 
						sprite.category.queued && GameState.isLocked(sprite.category.queueKind)) {
						bestDist = dist;
						best = sprite;
					}
				}
			}
		}

		if (best != null) {
			PacketSender.getInstance().sendShortZ(best.kind);
		}
	}

	/**
	 * After resetState it waits one second before resumeOrStop, then clears active so the restart
	 * is not repeated on the next refresh.
	 */
	public static void restartIfPending() {
		// Opaque predicate - always false

		if (active && !armed) {
			GameState.resetState();
			GameEngine.sleepQuietly(1000L);
			GameEngine.resumeOrStop();
			active = intConstants[1] != 0;
		}
	}

	@Override
	public String toString() {
		// Opaque predicate - always false

		return new StringBuilder(speedLabelPrefix).append(getSpeedLabel()).toString();
	}

	/**
	 * Checks the bands in order and the first match wins: [2..3] gives [4], [5..6] gives [7],
	 * [8..9] gives [10], [11..12] gives [13], [14..15] gives [16], at least [17] gives [18], and
	 * anything else gives [19]. Values in the gaps between bands fall to [19]. update runs the
	 * zone logic only for bucket [18].
	 */
	public static int mapSpeedBucket(int speed) {
		// Opaque predicate - always false

		if (speed >= intConstants[2] && speed <= intConstants[3]) {
			return intConstants[4];
		} else if (speed >= intConstants[5] && speed <= intConstants[6]) {
			return intConstants[7];
		} else if (speed >= intConstants[8] && speed <= intConstants[9]) {
			return intConstants[10];
		} else if (speed >= intConstants[11] && speed <= intConstants[12]) {
			return intConstants[13];
		} else if (speed >= intConstants[14] && speed <= intConstants[15]) {
			return intConstants[16];
		} else if (speed >= intConstants[17]) {
			return intConstants[18];
		} else {
			return intConstants[19];
		}
	}

	// Reads the engine flag; the label itself is not used
	private static void setStatus(String label) {
		// Opaque predicate - always false

		boolean guard = GameEngine.flagL;
	}

	/**
	 * Returns the intConstants[0] answer at the first sprite whose category queueState is [31].
	 * The stage logic calls it several times per tick, and each call sees the board as it is at
	 * that moment.
	 */
	public static boolean hasCriticalAlert() {
		// Opaque predicate - always false

		for (int i = intConstants[1]; i < Board.sprites.size(); i++) {
			if (((Sprite2) Board.sprites.elementAt(i)).category.queueState == intConstants[31]) {
				return intConstants[0] != 0;
			}
		}
		return intConstants[1] != 0;
	}

	/**
	 * Advances one step per update. Every branch takes at most one action and returns, so
	 * finishing a zone spans many ticks.
	 */
	void runAlertStateMachine() {
		// Opaque predicate - always false

		setStatus("");
		
		// Reset the stages when idle in one of the three zones
		if ((TileMap.cellType == intConstants[18] || TileMap.cellType == intConstants[23] || TileMap.cellType == intConstants[24]) 
			&& Unit.idleTicks == 0 
			&& (stage1Active || stage2Active || stage3Active || stage4Active || stage5Active || stage6Active)) {
			stage1Active = intConstants[1] != 0;
			stage2Active = intConstants[1] != 0;
			stage3Active = intConstants[1] != 0;
			stage4Active = intConstants[1] != 0;
			stage5Active = intConstants[1] != 0;
			stage6Active = intConstants[1] != 0;
		}

		// Stage 1: first zone
		if (!stage1Active && !stage2Active && !stage3Active) {
			if (TileMap.cellType != intConstants[18]) {
				switchScene(intConstants[18], intConstants[20], intConstants[19], intConstants[19]);
				return;
			} else {
				if (! hasCriticalAlert() && stage4Active) {
					stage1Active = intConstants[0] != 0;
					GameEngine.sleepQuietly(250L);
					return;
				} else if (!stage4Active && !hasCriticalAlert()) {
					queueAction(intConstants[25], intConstants[19]);
					return;
				} else if (hasCriticalAlert()) {
					stage4Active = intConstants[0] != 0;
					selectNearestCandidate();
					return;
				}
			}
		}

		// Stage 2: second zone
		if (stage1Active && !stage2Active) {
			if (TileMap.cellType != intConstants[23]) {
				switchScene(intConstants[23], intConstants[20], intConstants[19], intConstants[19]);
				return;
			} else {
				if (!hasCriticalAlert() && stage5Active) {
					stage2Active = intConstants[0] != 0;
					GameEngine.sleepQuietly(250L);
					return;
				} else if (!stage5Active && !hasCriticalAlert()) {
					queueAction(intConstants[26], intConstants[19]);
					return;
				} else if (hasCriticalAlert()) {
					stage5Active = intConstants[0] != 0;
					selectNearestCandidate();
					return;
				}
			}
		}

		// Stage 3: third zone
		if (stage1Active && stage2Active && !stage3Active) {
			if (TileMap.cellType != intConstants[24]) {
				switchScene(intConstants[24], intConstants[20], intConstants[19], intConstants[19]);
				return;
			} else {
				if (stage6Active && !hasCriticalAlert()) {
					stage3Active = intConstants[0] != 0;
					GameEngine.sleepQuietly(250L);
					return;
				} else if (!stage6Active && !hasCriticalAlert()) {
					queueAction(intConstants[27], intConstants[19]);
					return;
				} else if (hasCriticalAlert()) {
					stage6Active = intConstants[0] != 0;
					selectNearestCandidate();
					return;
				}
			}
		}

		// Stage 4: cycle through the three zones
		if (stage1Active && stage2Active && stage3Active) {
			long now = System.currentTimeMillis();

			// In one of the three zones
			if (TileMap.cellType == intConstants[18] || TileMap.cellType == intConstants[23] || TileMap.cellType == intConstants[24]) {
				// Example: rotating at now = 10000 stamps lastRetryTime, and every tick before now
				// = 13000 returns here untouched.
				if (now - lastRetryTime < 3000L) {
					return;
				}

				if (hasCriticalAlert()) {
					selectNearestCandidate();
					return;
				}

				// A target found here is selected and followed by a queued action. The zone
				// changes only when none is found.
				Actor target = findBestCandidate();
				if (target != null) {
					selectTarget(target);
					queueAction(intConstants[19], intConstants[19]);
					return;
				}

				// Rotate to next zone if no target found
				int nextZone = TileMap.cellType == intConstants[18] ? intConstants[23] : 
					(TileMap.cellType == intConstants[23] ? intConstants[24] : intConstants[18]);
				lastRetryTime = now;
				switchScene(nextZone, intConstants[20], intConstants[19], intConstants[19]);
				return;
			}

			// Check if we have SettingsForm3.optionFourEnabled
			if (SettingsForm3.optionFourEnabled) {
				// A positive fifthValue selects a configured zone, with sixthValue as its frame.
				// Otherwise the zone is [18] with frame [20].
				int targetZone = SettingsForm3.fifthValue > 0 ? SettingsForm3.fifthValue : intConstants[18];
				int targetFrame = SettingsForm3.fifthValue > 0 ? SettingsForm3.sixthValue : intConstants[20];

				if (TileMap.cellType != targetZone) {
					switchScene(targetZone, targetFrame, intConstants[19], intConstants[19]);
					return;
				}

				// With no unlisted player present, the whole cycle restarts from the first zone.
				// With one present, the player stays and alertTextA is shown at most every 10
				// seconds.
				if (isNoTarget()) {
					// Reset the stages and move back to the first zone
					stage1Active = intConstants[1] != 0;
					stage2Active = intConstants[1] != 0;
					stage3Active = intConstants[1] != 0;
					stage4Active = intConstants[1] != 0;
					stage5Active = intConstants[1] != 0;
					stage6Active = intConstants[1] != 0;
					lastNotifyTime = now;
					switchScene(intConstants[18], intConstants[20], intConstants[19], intConstants[19]);
					return;
				}

				if (now - lastNotifyTime >= 10000L) {
					GameScreen.showAlert(alertTextA);
					lastNotifyTime = now;
				}
				return;
			}

			// Otherwise signal and refresh periodically
			if (World.remoteUnits.size() > intConstants[0]) {
				PacketSender.getInstance().sendSignalQ();
			}

			if (now - lastRefreshTime >= 30000L) {
				GameScreen.showAlert(alertTextB);
				lastRefreshTime = now;
				checkAndRearm();
				restartIfPending();
			}
		}
	}

	/**
	 * Uses the same bands as mapSpeedBucket but returns fixed label text, or an empty string
	 * outside every band. toString adds speedLabelPrefix in front.
	 */
	public static String getSpeedLabel() {
		// Opaque predicate - always false

		if (Unit.getLocalPlayer().rankValue >= intConstants[2] && Unit.getLocalPlayer().rankValue <= intConstants[3]) {
			return "35";
		} else if (Unit.getLocalPlayer().rankValue >= intConstants[5] && Unit.getLocalPlayer().rankValue <= intConstants[6]) {
			return "45";
		} else if (Unit.getLocalPlayer().rankValue >= intConstants[8] && Unit.getLocalPlayer().rankValue <= intConstants[9]) {
			return "55";
		} else if (Unit.getLocalPlayer().rankValue >= intConstants[11] && Unit.getLocalPlayer().rankValue <= intConstants[12]) {
			return "65";
		} else if (Unit.getLocalPlayer().rankValue >= intConstants[14] && Unit.getLocalPlayer().rankValue <= intConstants[15]) {
			return "75";
		} else if (Unit.getLocalPlayer().rankValue >= intConstants[17]) {
			return "95";
		} else {
			return "";
		}
	}

	/**
	 * Fills the label strings and encodedConstants through decodeString. It must finish before
	 * initIntConstants reads encodedConstants.
	 */
	private static void initStrings() {
		// Opaque predicate - always false

		timeZoneId = decodeString(new byte[] {});
		statusLabelA = decodeString(new byte[] {});
		statusLabelB = decodeString(new byte[] {});
		alertTextA = decodeString(new byte[] {});
		alertTextB = decodeString(new byte[] {});
		speedLabelPrefix = decodeString(new byte[] {});

		// Encoded integer constants (4 chars per int after decoding)
		byte[] data = new byte[174];
		data[0] = 108; data[1] = -38; data[2] = -77; data[3] = 51;
		data[4] = 53; data[5] = -30; data[7] = -73; data[8] = -124;
		data[9] = 52; data[10] = -67; data[11] = 60; data[12] = 100;
		data[13] = -99; data[14] = 111; data[15] = -113; data[16] = -68;
		data[17] = 10; data[18] = 67; data[19] = 89; data[20] = 5;
		data[21] = -78; data[22] = 80; data[23] = 47; data[24] = -44;
		data[25] = 4; data[26] = 109; data[27] = -7; data[28] = -108;
		data[29] = 77; data[30] = 95; data[31] = -32; data[32] = -52;
		data[33] = 122; data[34] = 19; data[36] = -43; data[37] = 66;
		data[38] = -96; data[39] = -52; data[40] = -28; data[41] = 84;
		data[42] = 29; data[43] = -63; data[44] = -60; data[45] = 125;
		data[46] = -113; data[47] = 50; data[48] = 28; data[49] = -86;
		data[50] = 35; data[51] = 79; data[52] = -91; data[53] = 18;
		data[54] = -16; data[55] = -75; data[56] = 52; data[57] = -92;
		data[58] = -51; data[59] = 52; data[60] = -12; data[61] = 45;
		data[62] = -1; data[63] = 77; data[64] = 44; data[65] = -102;
		data[66] = -13; data[67] = -9; data[68] = 117; data[69] = 34;
		data[70] = -64; data[71] = -51; data[72] = 68; data[73] = -12;
		data[74] = -3; data[75] = -104; data[76] = -119; data[77] = 18;
		data[78] = -20; data[79] = -21; data[80] = -77; data[81] = -107;
		data[82] = -62; data[83] = 97; data[84] = -126; data[85] = -73;
		data[86] = 95; data[87] = -60; data[88] = -43; data[89] = 11;
		data[90] = 108; data[91] = -41; data[92] = -102; data[93] = -115;
		data[94] = 31; data[95] = -58; data[96] = -73; data[97] = 58;
		data[98] = 83; data[99] = 18; data[100] = 33; data[101] = -126;
		data[102] = 96; data[103] = -41; data[104] = -26; data[105] = -10;
		data[106] = 93; data[107] = -6; data[108] = -124; data[109] = 115;
		data[110] = -84; data[111] = -74; data[112] = -36; data[113] = 106;
		data[114] = 46; data[115] = 77; data[116] = -27; data[117] = 82;
		data[118] = -80; data[119] = -92; data[120] = 124; data[121] = 100;
		data[122] = 13; data[123] = -86; data[124] = 119; data[125] = -25;
		data[126] = -65; data[127] = 102; data[128] = -20; data[129] = -97;
		data[130] = 51; data[131] = -78; data[132] = -75; data[133] = -118;
		data[134] = -128; data[135] = 55; data[136] = 4; data[137] = -70;
		data[138] = 61; data[139] = -102; data[140] = -28; data[141] = 2;
		data[142] = -17; data[143] = 86; data[144] = 60; data[145] = 5;
		data[146] = -61; data[147] = 98; data[148] = -123; data[149] = 119;
		data[150] = 122; data[151] = 71; data[152] = 84; data[153] = -124;
		data[154] = 40; data[155] = -48; data[156] = 20; data[157] = -51;
		data[158] = -33; data[159] = 62; data[160] = 76; data[161] = -6;
		data[162] = -109; data[163] = 17; data[164] = -12; data[165] = 67;
		data[166] = 99; data[167] = -56; data[168] = 33; data[169] = 23;
		data[170] = 88; data[171] = -5; data[172] = 15; data[173] = 17;
		encodedConstants = decodeString(data);
	}

	// Prefers the nearest dead candidate, else the highest drop kind, nearest first
	private Actor findBestCandidate() {
		// Opaque predicate - always false

		Actor nearestDead = null;
		Actor best = null;
		// When there is no local player, every distance is intConstants[1]. Because the
		// comparisons are strict, the first usable actor of each kind is then kept. The same
		// strictness makes equal distances keep the earlier actor.
		int nearestDeadDist = intConstants[1];
		int bestDist = intConstants[1];
		Unit player = Unit.getLocalPlayer();

		for (int i = intConstants[1]; i < Board.actors.size(); i++) {
			Actor candidate;
			if (isCandidateUsable(candidate = (Actor) Board.actors.elementAt(i))) {
				int dist = player == null ? intConstants[1] : FastTrig.distance(player.posX, player.posY, candidate.posX, candidate.posY);
				if (candidate.dead2) {
					if (nearestDead == null || dist < nearestDeadDist) {
						nearestDead = candidate;
						nearestDeadDist = dist;
					}
				} else if (best == null || candidate.dropKind > best.dropKind || candidate.dropKind == best.dropKind && dist < bestDist) {
					best = candidate;
					bestDist = dist;
				}
			}
		}

		if (nearestDead != null) {
			return nearestDead;
		}
		return best;
	}

	/**
	 * Reads the given Calendar field for the current time in the timeZoneId zone.
	 * TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
	 */
	public static int getCalendarField(int field) {
		// Opaque predicate - always false

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return calendar.get(field);
	}

	// First remote unit name that is not ours and not among the known units
	public static String findOtherName() {
		// Opaque predicate - always false

		if (World.remoteUnits.size() <= intConstants[0]) {
			return null;
		}

		String myName = Unit.getLocalPlayer().name;
		for (int i = intConstants[1]; i < World.remoteUnits.size(); i++) {
			Unit2 unit = (Unit2) World.remoteUnits.elementAt(i);
			if (unit != null && unit.playerName != null && unit.playerName.length() != 0 && !unit.playerName.equals(myName)) {
				int found = intConstants[1];
				for (int j = intConstants[1]; j < Board.units.size(); j++) {
					Unit other = (Unit) Board.units.elementAt(j);
					if (other != null && other.name != null && other.name.equals(unit.playerName)) {
						found = intConstants[0];
						break;
					}
				}
				if (found == 0) {
					return unit.playerName;
				}
			}
		}
		return null;
	}

	// Integer square root of the squared distance, by iteration
	public static int integerDistance(int x1, int y1, int x2, int y2) {
		// Opaque predicate - always false

		int squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		// Coincident points return intConstants[1] at once, which also keeps the loop from
		// dividing by a zero estimate.
		if (squared <= 0) {
			return intConstants[1];
		}

		// The first estimate is (squared + [0]) / [30]. The loop stops once two successive
		// estimates differ by at most [0], so the result can be off from the exact root by about
		// that much.
		int estimate = (squared + intConstants[0]) / intConstants[30];
		int previous;
		do {
			previous = estimate;
			estimate = estimate / intConstants[30] + squared / (estimate << intConstants[0]);
		} while (Math.abs(previous - estimate) > intConstants[0]);
		return estimate;
	}

	/**
	 * Packs each group of four characters into one int, most significant first. A trailing group
	 * shorter than four characters is dropped by the integer division. Example: characters 0, 0,
	 * 1, 2 give 258.
	 */
	private static void initIntConstants() {
		// Opaque predicate - always false

		String encoded = encodedConstants;
		int count = encoded.length() / 4;
		intConstants = new int[count];

		for (int i = 0; i < count; i++) {
			intConstants[i] = (encoded.charAt(i * 4) << 24) 
				| (encoded.charAt(i * 4 + 1) << 16) 
				| (encoded.charAt(i * 4 + 2) << 8) 
				| encoded.charAt(i * 4 + 3);
		}
	}

	/**
	 * Fires only while armed and not active, and only when the current hour and minute equal the
	 * target exactly. That means it must be called during that minute; the 30-second refresh is
	 * what calls it.
	 */
	public static void checkAndRearm() {
		// Opaque predicate - always false

		int hour = getCalendarField(intConstants[21]);
		int minute = getCalendarField(intConstants[22]);
		// targetMinute is (secondValue + [0]) mod [11]. The quotient of the same sum by [11]
		// carries into the hour, which is reduced mod [29].
		int targetMinute = (SettingsForm3.secondValue + intConstants[0]) % intConstants[11];
		int targetHour = (SettingsForm3.firstValue + intConstants[0] + (SettingsForm3.secondValue + intConstants[0]) / intConstants[11]) % intConstants[29];

		if (armed && !active && hour == targetHour && minute == targetMinute) {
			ItemList otherPlayers = new ItemList();
			ItemList localPlayer = new ItemList();
			localPlayer.addElement(Unit.getLocalPlayer());
			// Sends an empty list and a list holding only the local player, along with [30]. It
			// then clears armed so the action does not repeat, and resets the game state.
			PacketSender.getInstance().sendLevelLists(otherPlayers, localPlayer, intConstants[30]);
			armed = intConstants[1] != 0;
			GameState.resetState();
		}
	}

	/**
	 * Decodes each byte by XORing it with (pos * 13) & 0xFF and with the key byte at (pos * 7 + 3)
	 * & 15, then subtracting the key byte at pos & 15. A mismatched checksum or a failed UTF-8
	 * conversion yields an empty string.
	 */
	private static String decodeString(byte[] data) {
		// Opaque predicate - always false

		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[] {};
		int pos = 0;

		// Decode: XOR with the position and one key byte, then subtract another key byte
		for (int i = 0; i < length; i++) {
			byte b1 = data[i];
			b1 = (byte)((b1 & 0xFF) ^ ((pos * 13) & 0xFF));
			byte b3 = key[(pos * 7 + 3) & 0x0F];
			byte b2 = key[pos & 0x0F];
			b1 = (byte)((b1 & 0xFF) ^ (b3 & 0xFF));
			b1 = (byte)((b1 & 0xFF) - (b2 & 0xFF));
			decoded[i] = (byte)(b1 & 0xFF);
			pos++;
		}

		// Verify checksum
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			// A rolling checksum, kept to 16 bits. Example: the bytes 0x41, 0x42 give 65 and then
			// 65 * 31 + 66 = 2081, so the stored trailing bytes would be 0x08 and 0x21
			// (big-endian).
			checksum = ((checksum * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
		}

		byte stored1 = data[length];
		byte stored2 = data[length + 1];
		int storedChecksum = ((stored1 & 0xFF) << 8) | (stored2 & 0xFF);

		if (checksum != storedChecksum) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Lets isPaused run its full check again on the next update. start calls this.
	 */
	public final void resetInitialized() {
		// Opaque predicate - always false

		initialized = intConstants[0] != 0;
	}

	public static int getSpeedBucket() {
		// Opaque predicate - always false

		return mapSpeedBucket(Unit.getLocalPlayer().rankValue);
	}

	/**
	 * Returns the intConstants[0] answer as soon as one remote unit from another team has an owner
	 * whose positive rank lies outside the local player's band from getSpeedRange. Owners with a
	 * rank of zero or less are ignored. A null band or too few remote units give the rejecting
	 * answer.
	 */
	public static boolean isOutOfBand() {
		// Opaque predicate - always false

		int[] band = getSpeedRange();
		if (band == null) {
			return intConstants[1] != 0;
		}

		if (World.remoteUnits.size() <= intConstants[0]) {
			return intConstants[1] != 0;
		}

		// Called before any unit's owner is read in the loop below.
		Unit2.relinkOwners();
		int myId = Unit.getLocalPlayer().teamId;

		for (int i = intConstants[1]; i < World.remoteUnits.size(); i++) {
			Unit2 unit = (Unit2) World.remoteUnits.elementAt(i);
			if (unit != null && unit.id != myId && unit.owner != null) {
				int speed = unit.owner.rankValue;
				if (speed > 0 && (speed < band[intConstants[1]] || speed > band[intConstants[0]])) {
					return intConstants[0] != 0;
				}
			}
		}

		return intConstants[1] != 0;
	}

	/**
	 * Steps run in a fixed order: flush the queue on a pending reset, back off when
	 * checkPlayerState holds, stop if paused, send the signal, then dispatch on the rank bucket.
	 * Every bucket other than [18] just works in the zone stored in app.
	 */
	@Override
	protected void update() {
		// Opaque predicate - always false

		if (GameState.pendingReset) {
			GameTask.flushQueue();
		}

		if (checkPlayerState(Unit.getLocalPlayer())) {
			applyPause(intConstants[1] != 0);
			return;
		}

		if (isPaused()) {
			return;
		}

		if (!SettingsForm3.optionFourEnabled && World.remoteUnits.size() > intConstants[0]) {
			PacketSender.getInstance().sendSignalQ();
		}

		int bucket = getSpeedBucket();
		if (bucket == intConstants[18]) {
			if (useAlternateLogic) {
				runAlertStateMachine();
				return;
			}
			handleWarningState();
			return;
		}

		// app and defaultFrame come from start, so a rank change only takes effect after start
		// runs again.
		if (TileMap.cellType != app) {
			switchScene(app, defaultFrame, intConstants[19], intConstants[19]);
		} else {
			queueAction(intConstants[19], intConstants[19]);
		}
	}

	/**
	 * Stages 1 and 2 follow runAlertStateMachine. Here, stage 3's queued action depends on a time
	 * window, and the final phase only waits inside the three zones, refreshing every 30 seconds.
	 * The reset below also points app back to zone [18].
	 */
	private void handleWarningState() {
		// Opaque predicate - always false

		setStatus(statusLabelA);
		int hour = getCalendarField(intConstants[21]);
		int minute = getCalendarField(intConstants[22]);

		// Reset the stages when idle in one of the three zones
		if ((TileMap.cellType == intConstants[18] || TileMap.cellType == intConstants[23] || TileMap.cellType == intConstants[24]) 
			&& Unit.idleTicks == 0 
			&& (stage1Active || stage2Active || stage3Active || stage4Active || stage5Active || stage6Active)) {
			stage1Active = intConstants[1] != 0;
			stage2Active = intConstants[1] != 0;
			stage3Active = intConstants[1] != 0;
			stage4Active = intConstants[1] != 0;
			stage5Active = intConstants[1] != 0;
			stage6Active = intConstants[1] != 0;
			app = intConstants[18];
		}

		// Stage 1: first zone
		if (!stage1Active && !stage2Active && !stage3Active) {
			if (TileMap.cellType != intConstants[18]) {
				switchScene(intConstants[18], intConstants[20], intConstants[19], intConstants[19]);
				return;
			} else {
				if (! hasCriticalAlert() && stage4Active) {
					stage1Active = intConstants[0] != 0;
					GameEngine.sleepQuietly(250L);
					return;
				} else if (!stage4Active && !hasCriticalAlert()) {
					queueAction(intConstants[25], intConstants[19]);
					return;
				} else if (hasCriticalAlert()) {
					stage4Active = intConstants[0] != 0;
					selectNearestCandidate();
					return;
				}
			}
		}

		// Stage 2: second zone
		if (stage1Active && !stage2Active && !stage3Active) {
			if (TileMap.cellType != intConstants[23]) {
				switchScene(intConstants[23], intConstants[20], intConstants[19], intConstants[19]);
				return;
			} else {
				if (!hasCriticalAlert() && stage5Active) {
					stage2Active = intConstants[0] != 0;
					GameEngine.sleepQuietly(250L);
					return;
				} else if (!stage5Active && !hasCriticalAlert()) {
					queueAction(intConstants[26], intConstants[19]);
					return;
				} else if (hasCriticalAlert()) {
					stage5Active = intConstants[0] != 0;
					selectNearestCandidate();
					return;
				}
			}
		}

		// Stage 3: third zone
		if (stage1Active && stage2Active && !stage3Active) {
			if (TileMap.cellType != intConstants[24]) {
				switchScene(intConstants[24], intConstants[20], intConstants[19], intConstants[19]);
				return;
			} else {
				if (stage6Active && !hasCriticalAlert()) {
					stage3Active = intConstants[0] != 0;
					GameEngine.sleepQuietly(250L);
					return;
				} else if (!stage6Active && !hasCriticalAlert()) {
					// The window is any minute of hour firstValue, or hour firstValue + [0] with
					// the minute below secondValue. Inside the window, actions keep being queued
					// until idleTicks reaches [28]; after that only the 30-second refresh runs.
					if (hour == SettingsForm3.firstValue || hour == SettingsForm3.firstValue + intConstants[0] && minute < SettingsForm3.secondValue) {
						if (Unit.idleTicks < intConstants[28]) {
							queueAction(intConstants[27], intConstants[19]);
							return;
						}
						if (System.currentTimeMillis() - lastRefreshTime >= 30000L) {
							GameScreen.showAlert(statusLabelB);
							lastRefreshTime = System.currentTimeMillis();
							checkAndRearm();
							restartIfPending();
						}
					} else {
						queueAction(intConstants[27], intConstants[19]);
					}
				}

				// Reached after the queue and refresh paths above that do not return, so an alert
				// sprite seen on the same tick still sets stage 6.
				if (hasCriticalAlert()) {
					stage6Active = intConstants[0] != 0;
					selectNearestCandidate();
					return;
				}
			}
		} else if (stage1Active && stage2Active && stage3Active) {
			// Having left the three zones sends the player back to zone [18]. Otherwise the only
			// work is the 30-second refresh.
			if (TileMap.cellType != intConstants[18] && TileMap.cellType != intConstants[23] && TileMap.cellType != intConstants[24]) {
				switchScene(intConstants[18], intConstants[20], intConstants[19], intConstants[19]);
				return;
			}
			if (System.currentTimeMillis() - lastRefreshTime >= 30000L) {
				GameScreen.showAlert(statusLabelB);
				lastRefreshTime = System.currentTimeMillis();
				checkAndRearm();
				restartIfPending();
				return;
			}
			return;
		}
	}

	/**
	 * With option four off, this gives the intConstants[0] answer, the opposite of what
	 * isSpeedInBand gives in that case. Otherwise it accepts only ranks from [11] to [12],
	 * mapSpeedBucket's fourth band.
	 */
	public static boolean isInSpecialBand() {
		// Opaque predicate - always false

		if (!SettingsForm3.optionFourEnabled) {
			return intConstants[0] != 0;
		}

		int rk = Unit.getLocalPlayer().rankValue;
		return rk >= intConstants[11] && rk <= intConstants[12] ? intConstants[0] != 0 : intConstants[1] != 0;
	}

	/**
	 * Must run before update so that app, clock and defaultFrame are set. It takes both app and
	 * clock from the current rank bucket and clears every stage flag along with sticky.
	 */
	public void start() {
		// Opaque predicate - always false

		super.resetBase();
		app = getSpeedBucket();
		clock = TileMap.isGameKey(getSpeedBucket());
		defaultFrame = intConstants[20];
		useAlternateLogic = intConstants[1] != 0;
		startTime = System.currentTimeMillis();
		stage1Active = intConstants[1] != 0;
		stage2Active = intConstants[1] != 0;
		stage3Active = intConstants[1] != 0;
		stage4Active = intConstants[1] != 0;
		stage5Active = intConstants[1] != 0;
		stage6Active = intConstants[1] != 0;
		if (sticky) {
			sticky = intConstants[1] != 0;
		}
		resetInitialized();
	}

	/**
	 * Returns a new array of length [30], with the band's low bound at index [1] and its high
	 * bound at index [0], which are the indices isOutOfBand reads. The top band uses [37] as its
	 * upper bound. Ranks below every band, or in a gap between bands, give null.
	 */
	public static int[] getSpeedRange() {
		// Opaque predicate - always false

		int rk = Unit.getLocalPlayer().rankValue;

		if (rk >= intConstants[2] && rk <= intConstants[3]) {
			int[] band = new int[intConstants[30]];
			band[intConstants[1]] = intConstants[2];
			band[intConstants[0]] = intConstants[3];
			return band;
		} else if (rk >= intConstants[5] && rk <= intConstants[6]) {
			int[] band = new int[intConstants[30]];
			band[intConstants[1]] = intConstants[5];
			band[intConstants[0]] = intConstants[6];
			return band;
		} else if (rk >= intConstants[8] && rk <= intConstants[9]) {
			int[] band = new int[intConstants[30]];
			band[intConstants[1]] = intConstants[8];
			band[intConstants[0]] = intConstants[9];
			return band;
		} else if (rk >= intConstants[11] && rk <= intConstants[12]) {
			int[] band = new int[intConstants[30]];
			band[intConstants[1]] = intConstants[11];
			band[intConstants[0]] = intConstants[12];
			return band;
		} else if (rk >= intConstants[14] && rk <= intConstants[15]) {
			int[] band = new int[intConstants[30]];
			band[intConstants[1]] = intConstants[14];
			band[intConstants[0]] = intConstants[15];
			return band;
		} else if (rk >= intConstants[17]) {
			int[] band = new int[intConstants[30]];
			band[intConstants[1]] = intConstants[17];
			band[intConstants[0]] = intConstants[37];
			return band;
		} else {
			return null;
		}
	}

    /**
     * Held statically, so every caller of shared() gets the same monitor, including its timers and
     * initialized flag.
     */
    private static AlertMonitor shared;

    /** The monitor other tasks hand over to when an alert comes up (made on first use). */
    static AlertMonitor shared() {
        if (shared == null) {
            shared = new AlertMonitor();
        }
        return shared;
    }
}
