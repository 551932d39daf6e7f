package game12;

import java.util.Calendar;
import java.util.TimeZone;

public class Options extends BaseTask {

	public static void checkRouteTimer() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		int h = currentTimeField(intTable[21]);
		int m = currentTimeField(intTable[22]);

		int hs = (SettingsForm5.height + intTable[0]) % intTable[11];
		int ms = (SettingsForm5.width + intTable[0] + (SettingsForm5.height + intTable[0]) / intTable[11]) % intTable[29];

		if (pendingSync && !active && h == ms && m == hs) {
			SyncVector targets = new SyncVector();
			targets.addElement(Actor.getLocalPlayer());
			NetSender.getInstance().send(new SyncVector(), targets, intTable[30]);
			pendingSync = intTable[1] != 0;
			Notifier.halt();
		}

		return;
	}

	private static boolean isEligible(Creature candidate) {
		if (opaqueSentinel != opaqueSentinel) {
		}
		if (candidate == null) {
			return intTable[1] != 0;
		}
		if (candidate.health <= 0) {
			return intTable[1] != 0;
		}
		if (candidate.state == 0) {
			return intTable[1] != 0;
		}
		if (candidate.state == intTable[0]) {
			return intTable[1] != 0;
		}
		if (SettingsForm6.isFiltered(candidate)) {
			return intTable[1] != 0;
		}
		if ((candidate.type == intTable[34] && candidate.state == intTable[35]) || candidate.type == intTable[36]) {
			return intTable[1] != 0;
		}
		if (candidate.alternate) {
			return intTable[0] != 0;
		}
		if (candidate.iconType == 0) {
			return Actor.debugDraw;
		}
		if (candidate.iconType == intTable[0]) {
			return Actor.bossMode;
		}
		if (candidate.iconType == intTable[30]) {
			return Actor.flagU;
		}
		return intTable[1] != 0;
	}

	private boolean runWarmup() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		if (!warmedUp) {
			return intTable[1] != 0;
		}
		warmedUp = intTable[1] != 0;
		if (!AssetTable.isBonusTile(AssetTable.animState) && !AssetTable.isBridgeTile(AssetTable.animState)) {
			Notifier.refresh();
			return intTable[0] != 0;
		}
		return intTable[1] != 0;
	}

	public void start() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		super.initTask();
		app = currentBand();
		clock = AssetTable.isMovementKey(currentBand());
		defaultFrame = intTable[20];
		ready = intTable[1] != 0;
		startTime = System.currentTimeMillis();
		stageOne = intTable[1] != 0;
		stageTwo = intTable[1] != 0;
		stageThree = intTable[1] != 0;
		stageFour = intTable[1] != 0;
		stageFive = intTable[1] != 0;
		stageSix = intTable[1] != 0;
		if (paused) {
			paused = intTable[1] != 0;
		}
		reset();
		return;
	}

	public final void reset() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		warmedUp = intTable[0] != 0;
		return;
	}

	@Override
	protected void tick() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		if (Notifier.refreshPending) {
			BaseTask.refreshState();
		}
		if (shouldStop(Actor.getLocalPlayer())) {
			finish(intTable[1] != 0);
			return;
		}
		if (runWarmup()) {
			return;
		}
		if (!SettingsForm5.shadowsEnabled && World.units.size() > intTable[0]) {
			NetSender.getInstance().flush();
		}
		if (currentBand() == intTable[18]) {
			if (ready) {
				tickStateMachine();
				return;
			}
			handleFallback();
			return;
		}
		if (AssetTable.animState == app) {
			patrolArea(intTable[19], intTable[19]);
			return;
		}
		travelTo(app, defaultFrame, intTable[19], intTable[19]);
	}

	@Override
	public String toString() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		return new StringBuilder(toStringPrefix).append(bandLabel()).toString();
	}

	public static void dispatchNearest() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		int bestDist = intTable[32];
		Sprite primary = null;
		Actor player = Actor.getLocalPlayer();
		// nonzero while standing in one of the three staged areas
		int shield = AssetTable.animState != intTable[18] && AssetTable.animState != intTable[23] && AssetTable.animState != intTable[24] ? intTable[1] : intTable[0];
		for (int i = intTable[1]; i < World.sprites.size(); ++i) {
			Sprite spr = (Sprite) World.sprites.elementAt(i);
			int d = integerSqrtDistance(player.posX, player.posY, spr.positionX, spr.positionY);
			int guarded = shield != 0 && spr.template.category == intTable[31] ? intTable[0] : intTable[1];
			if (bestDist == intTable[19] || d < bestDist) {
				if (guarded != 0 || Notifier.accepts(spr.template) || (player.classInfo.classId == intTable[0] && spr.template.itemId == intTable[33])) {
					if (Notifier.freeSlots() > intTable[30] || spr.template.category == intTable[31] || (spr.template.special && Notifier.acceptsId(spr.template.itemId))) {
						bestDist = d;
						primary = spr;
					}
				}
			}
		}
		if (primary != null) {
			NetSender.getInstance().select(primary.kind);
		}
		return;
	}

	public static void stopSession() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		if (active && !pendingSync) {
			Notifier.halt();
			GameSession.sleepMillis(1000L);
			GameSession.reportStatus();
			active = intTable[1] != 0;
		}
	}

	public static boolean hasPriorityCandidate() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		for (int i = intTable[1]; i < World.sprites.size(); ++i) {
			Sprite spr = (Sprite) World.sprites.elementAt(i);
			if (spr.template.category == intTable[31]) {
				return intTable[0] != 0;
			}
		}
		return intTable[1] != 0;
	}

	private void tickStateMachine() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		logMessage("");
		if ((AssetTable.animState == intTable[18] || AssetTable.animState == intTable[23] || AssetTable.animState == intTable[24]) && Actor.waitCount == 0 && (stageOne || stageTwo || stageThree || stageFour || stageFive || stageSix)) {
			stageOne = intTable[1] != 0;
			stageTwo = intTable[1] != 0;
			stageThree = intTable[1] != 0;
			stageFour = intTable[1] != 0;
			stageFive = intTable[1] != 0;
			stageSix = intTable[1] != 0;
		}
		if (!stageOne && !stageTwo && !stageThree) {
			if (AssetTable.animState != intTable[18]) {
				travelTo(intTable[18], intTable[20], intTable[19], intTable[19]);
				return;
			}
			if (hasPriorityCandidate() || !stageFour) {
				if (!(!stageFour && !hasPriorityCandidate())) {
					if (hasPriorityCandidate()) {
						stageFour = intTable[0] != 0;
						dispatchNearest();
						return;
					}
				} else {
					patrolArea(intTable[25], intTable[19]);
					return;
				}
			} else {
				stageOne = intTable[0] != 0;
				GameSession.sleepMillis(250L);
				return;
			}
		} else if (stageOne && !stageTwo) {
			if (AssetTable.animState != intTable[23]) {
				travelTo(intTable[23], intTable[20], intTable[19], intTable[19]);
				return;
			}
			if (hasPriorityCandidate() || !stageFive) {
				if (!(!stageFive && !hasPriorityCandidate())) {
					if (hasPriorityCandidate()) {
						stageFive = intTable[0] != 0;
						dispatchNearest();
						return;
					}
				} else {
					patrolArea(intTable[26], intTable[19]);
					return;
				}
			} else {
				stageTwo = intTable[0] != 0;
				GameSession.sleepMillis(250L);
				return;
			}
		} else if (stageOne && stageTwo && !stageThree) {
			if (AssetTable.animState != intTable[24]) {
				travelTo(intTable[24], intTable[20], intTable[19], intTable[19]);
				return;
			}
			if (!stageSix || hasPriorityCandidate()) {
				if (!(!stageSix && !hasPriorityCandidate())) {
					if (hasPriorityCandidate()) {
						stageSix = intTable[0] != 0;
						dispatchNearest();
						return;
					}
				} else {
					patrolArea(intTable[27], intTable[19]);
					return;
				}
			} else {
				stageThree = intTable[0] != 0;
				GameSession.sleepMillis(250L);
				return;
			}
		} else if (stageOne && stageTwo && stageThree) {
			long nowMs = System.currentTimeMillis();
			if (AssetTable.animState != intTable[18] && AssetTable.animState != intTable[23] && AssetTable.animState != intTable[24]) {
				if (SettingsForm5.shadowsEnabled) {
					int desiredState = SettingsForm5.time > 0 ? SettingsForm5.time : intTable[18];
					int desiredParam = SettingsForm5.time > 0 ? SettingsForm5.lives : intTable[20];
					if (AssetTable.animState != desiredState) {
						travelTo(desiredState, desiredParam, intTable[19], intTable[19]);
					} else if (hasNoUser()) {
						stageOne = intTable[1] != 0;
						stageTwo = intTable[1] != 0;
						stageThree = intTable[1] != 0;
						stageFour = intTable[1] != 0;
						stageFive = intTable[1] != 0;
						stageSix = intTable[1] != 0;
						lastAlertTime = nowMs;
						travelTo(intTable[18], intTable[20], intTable[19], intTable[19]);
					} else if (nowMs - lastAlertTime >= 10000L) {
						Notifier.showMessage(alertMessage);
						lastAlertTime = nowMs;
					}
				} else {
					if (World.units.size() > intTable[0]) {
						NetSender.getInstance().flush();
					}
					if (nowMs - lastSyncTime >= 30000L) {
						Notifier.showMessage(warnMessage);
						lastSyncTime = nowMs;
						checkRouteTimer();
						stopSession();
					}
				}
			} else if (nowMs - lastStageTime < 3000L) {
				return;
			} else if (hasPriorityCandidate()) {
				dispatchNearest();
				return;
			} else {
				Creature subject = findBestTarget();
				if (subject != null) {
					setGoal(subject);
					patrolArea(intTable[19], intTable[19]);
					return;
				}
				int nextState = AssetTable.animState == intTable[18] ? intTable[23] : (AssetTable.animState == intTable[23] ? intTable[24] : intTable[18]);
				lastStageTime = nowMs;
				travelTo(nextState, intTable[20], intTable[19], intTable[19]);
			}
		}
		return;
	}

	private void handleFallback() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		logMessage(stageMessage);
		int h = currentTimeField(intTable[21]);
		int m = currentTimeField(intTable[22]);
		if ((AssetTable.animState == intTable[18] || AssetTable.animState == intTable[23] || AssetTable.animState == intTable[24]) && Actor.waitCount == 0 && (stageOne || stageTwo || stageThree || stageFour || stageFive || stageSix)) {
			stageOne = intTable[1] != 0;
			stageTwo = intTable[1] != 0;
			stageThree = intTable[1] != 0;
			stageFour = intTable[1] != 0;
			stageFive = intTable[1] != 0;
			stageSix = intTable[1] != 0;
			app = intTable[18];
		}
		if (!stageOne && !stageTwo && !stageThree) {
			if (AssetTable.animState != intTable[18]) {
				travelTo(intTable[18], intTable[20], intTable[19], intTable[19]);
				return;
			}
			if (hasPriorityCandidate() || !stageFour) {
				if (!(!stageFour && !hasPriorityCandidate())) {
					if (hasPriorityCandidate()) {
						stageFour = intTable[0] != 0;
						dispatchNearest();
						return;
					}
				} else {
					patrolArea(intTable[25], intTable[19]);
					return;
				}
			} else {
				stageOne = intTable[0] != 0;
				GameSession.sleepMillis(250L);
				return;
			}
		} else if (stageOne && !stageTwo && !stageThree) {
			if (AssetTable.animState != intTable[23]) {
				travelTo(intTable[23], intTable[20], intTable[19], intTable[19]);
				return;
			}
			if (hasPriorityCandidate() || !stageFive) {
				if (!(!stageFive && !hasPriorityCandidate())) {
					if (hasPriorityCandidate()) {
						stageFive = intTable[0] != 0;
						dispatchNearest();
						return;
					}
				} else {
					patrolArea(intTable[26], intTable[19]);
					return;
				}
			} else {
				stageTwo = intTable[0] != 0;
				GameSession.sleepMillis(250L);
				return;
			}
		} else if (stageOne && stageTwo && !stageThree) {
			if (AssetTable.animState != intTable[24]) {
				travelTo(intTable[24], intTable[20], intTable[19], intTable[19]);
				return;
			}
			if (stageSix && !hasPriorityCandidate()) {
				stageThree = intTable[0] != 0;
				GameSession.sleepMillis(250L);
				return;
			}
			if (!stageSix && !hasPriorityCandidate()) {
				if (h != SettingsForm5.width && (h != SettingsForm5.width + intTable[0] || m >= SettingsForm5.height)) {
					patrolArea(intTable[27], intTable[19]);
				} else {
					if (Actor.waitCount < intTable[28]) {
						patrolArea(intTable[27], intTable[19]);
						return;
					}
					if (System.currentTimeMillis() - lastSyncTime >= 30000L) {
						Notifier.showMessage(syncMessage);
						lastSyncTime = System.currentTimeMillis();
						checkRouteTimer();
						stopSession();
					}
				}
			}
			if (hasPriorityCandidate()) {
				stageSix = intTable[0] != 0;
				dispatchNearest();
				return;
			}
		} else if (stageOne && stageTwo && stageThree) {
			if (AssetTable.animState != intTable[18] && AssetTable.animState != intTable[23] && AssetTable.animState != intTable[24]) {
				travelTo(intTable[18], intTable[20], intTable[19], intTable[19]);
				return;
			}
			if (System.currentTimeMillis() - lastSyncTime >= 30000L) {
				Notifier.showMessage(syncMessage);
				lastSyncTime = System.currentTimeMillis();
				checkRouteTimer();
				stopSession();
			}
		}
		return;
	}

	private Creature findBestTarget() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		Creature bestAlternate = null;
		Creature bestNormal = null;
		int bestAltDist = intTable[1];
		int bestNormalDist = intTable[1];
		Actor player = Actor.getLocalPlayer();
		for (int i = intTable[1]; i < World.creatures.size(); ++i) {
			Creature candidate = (Creature) World.creatures.elementAt(i);
			if (!isEligible(candidate)) {
				continue;
			}
			int dist = player == null ? intTable[1] : TrigLookup.distance(player.posX, player.posY, candidate.homeX, candidate.homeY);
			if (candidate.alternate) {
				if (bestAlternate == null || dist < bestAltDist) {
					bestAlternate = candidate;
					bestAltDist = dist;
				}
				continue;
			}
			if (bestNormal == null || candidate.iconType > bestNormal.iconType || (candidate.iconType == bestNormal.iconType && dist < bestNormalDist)) {
				bestNormal = candidate;
				bestNormalDist = dist;
			}
		}
		if (bestAlternate != null) {
			return bestAlternate;
		}
		return bestNormal;
	}

	public static int currentBand() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		return mapBand(Actor.getLocalPlayer().level);
	}

	public static int mapBand(int rawBand) {
		if (opaqueSentinel != opaqueSentinel) {
		}
		if (rawBand >= intTable[2] && rawBand <= intTable[3]) {
			return intTable[4];
		}
		if (rawBand >= intTable[5] && rawBand <= intTable[6]) {
			return intTable[7];
		}
		if (rawBand >= intTable[8] && rawBand <= intTable[9]) {
			return intTable[10];
		}
		if (rawBand >= intTable[11] && rawBand <= intTable[12]) {
			return intTable[13];
		}
		if (rawBand >= intTable[14] && rawBand <= intTable[15]) {
			return intTable[16];
		}
		if (rawBand >= intTable[17]) {
			return intTable[18];
		}
		return intTable[19];
	}

	private static void logMessage(String msg) {
		if (opaqueSentinel != opaqueSentinel) {
		}
		if (GameSession.paused) {
			return;
		}
		return;
	}

	private static String decodeBytes(byte[] src) {
		if (opaqueSentinel != opaqueSentinel) {
		}
		int payloadLen = src.length - 2;
		byte[] buf = new byte[payloadLen];
		byte[] key = {};
		for (int i = 0; i < payloadLen; ++i) {
			int k1 = key[(i * 7 + 3) & 0xF] & 0xFF;
			int k2 = key[i & 0xF] & 0xFF;
			buf[i] = (byte) (((src[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ k1) - k2 & 0xFF);
		}
		int checksum = 0;
		for (int j = 0; j < payloadLen; ++j) {
			checksum = ((checksum * 31) + (buf[j] & 0xFF)) & 0xFFFF;
		}
		int expected = ((src[payloadLen] & 0xFF) << 8) | (src[payloadLen + 1] & 0xFF);
		if (checksum != expected) {
			return "";
		}
		try {
			return new String(buf, 0, payloadLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		timeZoneId = decodeBytes(new byte[]{});
		stageMessage = decodeBytes(new byte[]{});
		syncMessage = decodeBytes(new byte[]{});
		alertMessage = decodeBytes(new byte[]{});
		warnMessage = decodeBytes(new byte[]{});
		toStringPrefix = decodeBytes(new byte[]{});
		intTableData = decodeBytes(new byte[]{
				108, -38, -77, 51, 53, -30, 0, -73, -124, 52,
				-67, 60, 100, -99, 111, -113, -68, 10, 67, 89,
				5, -78, 80, 47, -44, 4, 109, -7, -108, 77,
				95, -32, -52, 122, 19, 0, -43, 66, -96, -52,
				-28, 84, 29, -63, -60, 125, -113, 50, 28, -86,
				35, 79, -91, 18, -16, -75, 52, -92, -51, 52,
				-12, 45, -1, 77, 44, -102, -13, -9, 117, 34,
				-64, -51, 68, -12, -3, -104, -119, 18, -20, -21,
				-77, -107, -62, 97, -126, -73, 95, -60, -43, 11,
				108, -41, -102, -115, 31, -58, -73, 58, 83, 18,
				33, -126, 96, -41, -26, -10, 93, -6, -124, 115,
				-84, -74, -36, 106, 46, 77, -27, 82, -80, -92,
				124, 100, 13, -86, 119, -25, -65, 102, -20, -97,
				51, -78, -75, -118, -128, 55, 4, -70, 61, -102,
				-28, 2, -17, 86, 60, 5, -61, 98, -123, 119,
				122, 71, 84, -124, 40, -48, 20, -51, -33, 62,
				76, -6, -109, 17, -12, 67, 99, -56, 33, 23,
				88, -5, 15, 17});
		return;
	}

	private static void initIntTable() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		String data = intTableData;
		int count = data.length() / 4;
		intTable = new int[count];
		for (int i = 0; i < count; i++) {
			intTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
		}
	}

	public static String findOtherUser() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		if (World.units.size() <= intTable[0]) {
			return null;
		}
		String localName = Actor.getLocalPlayer().displayName;
		for (int i = intTable[1]; i < World.units.size(); ++i) {
			Unit entry = (Unit) World.units.elementAt(i);
			if (entry == null || entry.label == null || entry.label.length() == 0 || entry.label.equals(localName)) {
				continue;
			}
			int found = intTable[1];
			for (int j = intTable[1]; j < World.actors.size(); ++j) {
				Actor actor = (Actor) World.actors.elementAt(j);
				if (actor != null && actor.displayName != null && actor.displayName.equals(entry.label)) {
					found = intTable[0];
					break;
				}
			}
			if (found == 0) {
				return entry.label;
			}
		}
		return null;
	}

	public static boolean isOutOfBand() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		int[] range = bandRange();
		if (range == null) {
			return intTable[1] != 0;
		}
		if (World.units.size() <= intTable[0]) {
			return intTable[1] != 0;
		}
		Unit.refreshOwners();
		int ownerId = Actor.getLocalPlayer().attackTarget;
		for (int i = intTable[1]; i < World.units.size(); ++i) {
			Unit entry = (Unit) World.units.elementAt(i);
			if (entry == null || entry.pageId == ownerId || entry.home == null) {
				continue;
			}
			int ownerLevel = entry.home.level;
			if (ownerLevel <= 0) {
				continue;
			}
			if (ownerLevel < range[intTable[1]] || ownerLevel > range[intTable[0]]) {
				return intTable[0] != 0;
			}
		}
		return intTable[1] != 0;
	}

	public static boolean isSlowBand() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		if (!SettingsForm5.shadowsEnabled) {
			return intTable[1] != 0;
		}
		int level = Actor.getLocalPlayer().level;
		if (level >= intTable[2] && level <= intTable[6]) {
			return intTable[0] != 0;
		}
		if (level >= intTable[14] && level <= intTable[15]) {
			return intTable[0] != 0;
		}
		return intTable[1] != 0;
	}

	public static boolean isSlowBandB() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		if (!SettingsForm5.shadowsEnabled) {
			return intTable[0] != 0;
		}
		int level = Actor.getLocalPlayer().level;
		if (level >= intTable[11] && level <= intTable[12]) {
			return intTable[0] != 0;
		}
		return intTable[1] != 0;
	}

	public static boolean hasNoUser() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		if (findOtherUser() == null) {
			return intTable[0] != 0;
		}
		return intTable[1] != 0;
	}

	public static int[] bandRange() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		int level = Actor.getLocalPlayer().level;
		if (level >= intTable[2] && level <= intTable[3]) {
			int[] range = new int[intTable[30]];
			range[intTable[1]] = intTable[2];
			range[intTable[0]] = intTable[3];
			return range;
		}
		if (level >= intTable[5] && level <= intTable[6]) {
			int[] range = new int[intTable[30]];
			range[intTable[1]] = intTable[5];
			range[intTable[0]] = intTable[6];
			return range;
		}
		if (level >= intTable[8] && level <= intTable[9]) {
			int[] range = new int[intTable[30]];
			range[intTable[1]] = intTable[8];
			range[intTable[0]] = intTable[9];
			return range;
		}
		if (level >= intTable[11] && level <= intTable[12]) {
			int[] range = new int[intTable[30]];
			range[intTable[1]] = intTable[11];
			range[intTable[0]] = intTable[12];
			return range;
		}
		if (level >= intTable[14] && level <= intTable[15]) {
			int[] range = new int[intTable[30]];
			range[intTable[1]] = intTable[14];
			range[intTable[0]] = intTable[15];
			return range;
		}
		if (level >= intTable[17]) {
			int[] range = new int[intTable[30]];
			range[intTable[1]] = intTable[17];
			range[intTable[0]] = intTable[37];
			return range;
		}
		return null;
	}

	public static String bandLabel() {
		if (opaqueSentinel != opaqueSentinel) {
		}
		if (Actor.getLocalPlayer().level >= intTable[2] && Actor.getLocalPlayer().level <= intTable[3]) {
			return "35";
		}
		if (Actor.getLocalPlayer().level >= intTable[5] && Actor.getLocalPlayer().level <= intTable[6]) {
			return "45";
		}
		if (Actor.getLocalPlayer().level >= intTable[8] && Actor.getLocalPlayer().level <= intTable[9]) {
			return "55";
		}
		if (Actor.getLocalPlayer().level >= intTable[11] && Actor.getLocalPlayer().level <= intTable[12]) {
			return "65";
		}
		if (Actor.getLocalPlayer().level >= intTable[14] && Actor.getLocalPlayer().level <= intTable[15]) {
			return "75";
		}
		if (Actor.getLocalPlayer().level >= intTable[17]) {
			return "95";
		}
		return "";
	}

	public static int integerSqrtDistance(int x1, int y1, int x2, int y2) {
		if (opaqueSentinel != opaqueSentinel) {
		}
		int n = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		if (n <= 0) {
			return intTable[1];
		}
		int x = (n + intTable[0]) / intTable[30];
		int prev;
		do {
			prev = x;
			x = (x / intTable[30]) + (n / (x << intTable[0]));
		} while (Math.abs(prev - x) > intTable[0]);
		return x;
	}

	public static int currentTimeField(int field) {
		if (opaqueSentinel != opaqueSentinel) {
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return cal.get(field);
	}

	public static boolean flagY;
	private long lastSyncTime;
	private long startTime;
	private boolean warmedUp;
	private long lastAlertTime;
	private long lastStageTime = 0L;
	private static String timeZoneId;
	private static String stageMessage;
	private static String syncMessage;
	public static boolean stageOne;
	public static boolean stageTwo;
	public static boolean stageThree;
	public static boolean stageFour;
	public static boolean stageFive;
	public static boolean stageSix;
	private static String alertMessage;
	private static String warnMessage;
	public static boolean active;
	public static boolean pendingSync;
	public static boolean ready;
	public static boolean paused;
	private static int[] intTable;
	private static String intTableData;
	static {
		initStrings();
		initIntTable();
		ready = intTable[1] != 0;
	}
	private static String toStringPrefix;
	private static int opaqueSentinel;
}
