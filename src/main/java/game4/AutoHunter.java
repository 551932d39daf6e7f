package game4;

public class AutoHunter extends GameTask {
	private static int[] intConstants;
	private static String stagingReportPrefix;
	private static String retryLimitEvent;
	private static String retryEventPrefix;
	private static String stuckTimeoutEvent;
	private static String stagingWaitStatus;
	private static String fallbackIdleStatus;
	private static String speedReportPrefix;
	private static String otherNamePrefix;
	private static String noOtherNameStatus;
	private static String inBandStatus;
	private static String leaveNotice;
	private static String killReportPrefix;
	private static String killReportStatus;
	private static String idleStartStatus;
	private static String optionLabel;
	private static String defaultLabel;
	private static String packedConstants;

	private int state;
	private int phase;
	private int subPhase;
	public static boolean enabled;
	private boolean[] recentFlags = new boolean[intConstants[0]];
	private long idleSince;
	private boolean ready;
    private long lastStatusTime;
    private long lastActionTime;
    private int targetState;
    private long connectStartTime;


	public static ItemList[] queues;

	private boolean quickMode;
	private long lastMoveTime;
	private boolean pending;
	private long lastCheckTime;
	private boolean locked;
	private long stuckSince;
	private int retryCount;
	public static int fallbackChannel;
	private long lastNoticeTime;
	private long emptyCheckTime;
	private boolean warned;
	private long lastInfoTime;
	private static boolean active;

	public static void enqueue(Actor o) {
		if (!active || o == null) return;
		short key = TileMap.cellType;
		if (key != intConstants[4] && key != intConstants[5] && key != intConstants[6]) return;
		if (key >= 0 && key < queues.length) {
			if (queues[key] == null) queues[key] = new ItemList();
			queues[key].addElement(o);
        }
    }

	public void reset() {
        if (this.locked) return;
        if (this.ready && !this.quickMode) return;
        this.locked = intConstants[7] != 0;
        this.ready = intConstants[7] != 0;
        this.quickMode = intConstants[7] != 0;
        this.idleSince = 0L;
    }

	private void selectTarget() {
        if (targetState == 0) targetState = TileMap.cellType;

        int lvl = Unit.stage;
        int newTarget;
        if (lvl >= toStateCode(TileMap.cellType) && lvl <= intConstants[9] && (newTarget = toLevelCode(lvl)) != 0) {
            targetState = newTarget;
        }

        // Already on the target channel
        if (targetState != 0 && TileMap.cellType == targetState) {
            if (lvl < intConstants[9]) {
                attackNearest();
                return;
            } else {
                handleTargetPhase();
                return;
            }
        }
        // Navigate to target channel
        if (targetState == intConstants[4] || targetState == intConstants[5] || targetState == intConstants[6]) {
            if (System.currentTimeMillis() - lastActionTime >= 1000L) {
                navigateTo(targetState, intConstants[3], intConstants[10], intConstants[10]);
                lastActionTime = System.currentTimeMillis();
            }
        }
    }

	private boolean wasAttacked(Actor o) {
		if (o == null) return intConstants[1] != 0;
		short key = TileMap.cellType;
        if (key < 0 || key >= queues.length || queues[key] == null) return intConstants[1] != 0;
        ItemList list = queues[key];
        for (int i = intConstants[1]; i < list.size(); i++) {
            Actor tracked = (Actor) list.elementAt(i);
            if (tracked != null && tracked.homeX == o.homeX && tracked.homeY == o.homeY) return intConstants[7] != 0;
        }
        return intConstants[1] != 0;
    }

	@Override
	public String toString() {
        return SettingsForm3.optionFourEnabled ? optionLabel : defaultLabel;

    }

	private void stop() {
        if (!active) return;
        active = intConstants[1] != 0;
        GameState.cancelActions();
    }

	// Decodes an encrypted string; the last two bytes hold a checksum of the plain text
	private static String decodeString(byte[] data) {
		byte[] key = { };
		int len = data.length - 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			int ks = (key[(i * 7 + 3) & 0xF] & 0xFF) ^ (i * 13 & 0xFF);
			result[i] = (byte) (((data[i] & 0xFF) ^ ks) - (key[i & 0xF] & 0xFF) & 0xFF);
		}
		int h = 0;
		for (int j = 0; j < len; j++) h = (h * 31 + (result[j] & 0xFF)) & 0xFFFF;
		if (h != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
		try { return new String(result, 0, len, "UTF-8"); }
		catch (Exception e) { return ""; }
	}

	private static void initStrings() {
		stagingReportPrefix = decodeString(new byte[] { });
		retryLimitEvent = decodeString(new byte[] { });
		retryEventPrefix = decodeString(new byte[] { });
		stuckTimeoutEvent = decodeString(new byte[] { -13, -65, -58, -56, -46, -121, -112, -59, 37, -66, 42, -35, -24, -99, -64, 10, 5, -121, -57, -15, -49, -38, 113, -67, 115, -1, 0, -8, 22, -110, 52, -109, 63, 2, 66, 126, 41, 24, -1, 27, 57, -115, -118, -107, -95, -109, 1, -68, 21, -87 });
		stagingWaitStatus = decodeString(new byte[] { });
		fallbackIdleStatus = decodeString(new byte[] { });
		speedReportPrefix = decodeString(new byte[] { });
		otherNamePrefix = decodeString(new byte[] { });
		noOtherNameStatus = decodeString(new byte[] { });
		inBandStatus = decodeString(new byte[] { });
		leaveNotice = decodeString(new byte[] { });
		killReportPrefix = decodeString(new byte[] { });
		killReportStatus = decodeString(new byte[] { });
		idleStartStatus = decodeString(new byte[] { });
		optionLabel = decodeString(new byte[] { });
		defaultLabel = decodeString(new byte[] { });
		packedConstants = decodeString(new byte[] { 12, 7, -126, 62, 106, 34, -80, 91, -124, 47, 74, -118, -50, -25, 95, -115, -97, 18, -77, -82, 28, 114, -32, 43, -106, 124, -102, -103, -71, 52, 14, 24, -84, -89, -32, 66, -118, -126, 16, -8, -28, 79, -22, -21, -23, -62, 64, 76, 59, -74, -41, -14, -73, 17, 13, -118, 52, -65, 58, 10, -39, -110, 48, 13, 76, 71, -62, 62, -94, -30, 112, -101, 7, -107, 10, 9, 9, -89, 106, -120, 28, 23, -70, 17, 26, 50, -19, 8, -108, -33, 90, 127, 121, 50, -48, 46, -20, -25, 98, 29, 74, 66, -48, -42, -92, 15, -86, -26, -87, 2, -128, 50, -68, -73, 82, 14, -70, -110, 0, -61, -12, 127, -6, -34, -103, -46, 112, -105, -116, -121, 2, -76, -22, -94, 48, 43, 4, -81, -54, -58, -55, -94, 32, -45, 92, 87, -14, -121, -38, -14, 96, 126, 84, -97, 26, 39, 57, 114, 19, 93, -124, 125, -73 });
	}

	private static void initConstants() {
		String enc = packedConstants;
		int nInts = enc.length() / 4;
		intConstants = new int[nInts];
		for (int i = 0; i < nInts; i++) {
			// Every 4 chars pack into one int
			intConstants[i] = (enc.charAt(i*4) << 24) | (enc.charAt(i*4+1) << 16)
			                | (enc.charAt(i*4+2) << 8) | enc.charAt(i*4+3);
		}
	}

	public void init() {
        super.prepare();
        state = intConstants[1]; phase = intConstants[2]; subPhase = intConstants[1];
        recentFlags = new boolean[intConstants[0]];
        targetState = intConstants[1]; connectStartTime = System.currentTimeMillis(); lastActionTime = 0; lastStatusTime = 0; idleSince = 0;
        ready = intConstants[1] != 0; quickMode = intConstants[1] != 0;
        lastMoveTime = 0; pending = intConstants[1] != 0; lastCheckTime = 0; locked = intConstants[1] != 0;
        fallbackChannel = intConstants[3]; lastNoticeTime = 0; emptyCheckTime = 0; warned = intConstants[1] != 0; lastInfoTime = 0;
        this.manualMode = SettingsForm3.optionFourEnabled;
        targetX = getPreferredP();  // uses fifthValue
        targetY = getPreferredQ();  // uses sixthValue
        staging = TileMap.isGameKey(targetX);
        queues[intConstants[4]] = new ItemList();
        queues[intConstants[5]] = new ItemList();
        queues[intConstants[6]] = new ItemList();
		active = intConstants[7] != 0; enabled = intConstants[1] != 0;
		retryCount = intConstants[1]; stuckSince = 0;
        AlertMonitor.useAlternateLogic = SettingsForm3.optionFiveEnabled;
        AlertMonitor.enabled = intConstants[1] != 0; AlertMonitor.stage1Active = intConstants[1] != 0; AlertMonitor.stage2Active = intConstants[1] != 0;
        AlertMonitor.stage3Active = intConstants[1] != 0; AlertMonitor.stage4Active = intConstants[1] != 0; AlertMonitor.stage5Active = intConstants[1] != 0;
        AlertMonitor.stage6Active = intConstants[1] != 0; if (AlertMonitor.sticky) AlertMonitor.sticky = intConstants[1] != 0;
    }

	private Sprite3 findTarget(Unit l2Ptr) {
		Sprite3 bestMatch = l2Ptr.clock;
		// Current skill has no level
		if (bestMatch == null || bestMatch.level == null) return bestMatch;
		if (!Unit.showMessages) return bestMatch;
		int role = l2Ptr.physics.mode;
		long now = System.currentTimeMillis();
		// Check all other skills
		for (int j = intConstants[1]; j < l2Ptr.collisionMap.size(); j++) {
			Sprite3 candidate = (Sprite3) l2Ptr.collisionMap.elementAt(j);
			if (candidate != null && candidate.level != null) {
				if (now - candidate.startTime >= candidate.duration - 300L) {
					if (((role == intConstants[23] && (candidate.level.levelType == intConstants[8] && (candidate.level.levelId < intConstants[24] || candidate.level.levelId > intConstants[25])))
					|| (role == intConstants[20] && candidate.level.levelType == intConstants[8] && candidate.level.levelType != intConstants[26])
					|| (role == intConstants[0] && candidate.level.levelId == intConstants[27])
					|| (role == intConstants[8] && (candidate.level.levelId == intConstants[28] || candidate.level.levelId == intConstants[29]))
					|| (role == intConstants[7] && candidate.level.levelId == intConstants[30])
					|| (role == intConstants[31] && (candidate.level.levelId == intConstants[32] || candidate.level.levelId == intConstants[33]))
					? intConstants[7] : intConstants[1]) != 0) {
						bestMatch = candidate;
					}
				}
			}
		}
		return bestMatch;
	}

	@Override
    protected void tick() {
		checkFlag();
		if (GameState.resetPending) GameTask.resetSession();
		if (!SettingsForm3.optionFourEnabled && Board.players.size() > intConstants[7]) {
			PacketSender.getInstance().sendSignalQ();
		}
		// Check for threats first
		if (isNearbyThreatOrNull(Unit.getLocalPlayer())) { handleWait(intConstants[7] != 0); return; }

		long now = System.currentTimeMillis();
		int cur = TileMap.cellType;
        boolean atStaging = isStagingState(cur);

		// If we're at a staging location, reset connection tracking
        if (atStaging) {
            enabled = intConstants[1] != 0;
            retryCount = intConstants[1];
            stuckSince = 0;
            if (!pending) pending = intConstants[7] != 0;
            lastCheckTime = now;
            if (SettingsForm3.optionFourEnabled && GameTask.isLoggedIn() && now - lastNoticeTime >= 2000L) {
                PacketSender.getInstance().sendStringK(stagingReportPrefix + TileMap.musicTrack);
                lastNoticeTime = now;
            }
        }
        // Not at staging but was trying to connect - check if stuck
        else if (state == intConstants[7] && pending && cur > 0 && !locked && !ready && now - lastCheckTime >= 2000L) {
            if (enabled) {
                enabled = intConstants[1] != 0;
                if (retryCount >= intConstants[0]) {
                    GameEngine.onEvent(retryLimitEvent);
                    reset();
                } else {
                    retryCount += intConstants[7]; stuckSince = now; pending = intConstants[1] != 0;
                    GameEngine.onEvent(retryEventPrefix + retryCount);
                }
            } else {
                reset();
            }
        }
        if (!atStaging) {
            if (stuckSince > 0L && now - stuckSince > 90000L && !locked && !ready) {
                GameEngine.onEvent(stuckTimeoutEvent);
                stuckSince = 0;
                reset();
            }
            if (state == intConstants[8]) { stop(); return; }
            if (ready) { handleWaitState(); return; }
            handleTargetPhase2();
            return;
        }
		// At staging location
		if (SettingsForm3.optionFourEnabled && now - connectStartTime <= 15000L) {
			if (System.currentTimeMillis() - lastStatusTime >= 10000L) {
				GameScreen.showAlert(stagingWaitStatus);
				lastStatusTime = System.currentTimeMillis();
			}
			return;
		}
		if (state != intConstants[8]) state = intConstants[7];

		// Let AlertMonitor run when a marked sprite is close
        if (hasNearbyThreat()) AlertMonitor.shared().runAlertStateMachine();

		if (state == intConstants[8]) { stop(); return; }
		// Wait state
		if (ready) { handleWaitState(); return; }
		selectTarget();
    }

	private static boolean isStagingState(int cellType) {
		if (cellType != intConstants[4] && cellType != intConstants[5] && cellType != intConstants[6]) {
			return intConstants[1] != 0;
		}
		return intConstants[7] != 0;
	}

    private void handleTargetPhase() {
		Unit self = Unit.getLocalPlayer();
		clearPending();
		Actor target = self.animation;
		if (target == null || target.cvValue == 0 || !target.dead2 || target.typeId != phase || target.dropKind != (short) subPhase || System.currentTimeMillis() - lastActionTime > 5000L) {
			target = null;
			for (int m = intConstants[1]; m < Board.actors.size(); ++m) {
				Actor candidate = (Actor) Board.actors.elementAt(m);
				if (candidate != null && candidate.cvValue > 0 && candidate.state != 0 && candidate.state != intConstants[7]
				&& candidate.typeId == phase && candidate.dropKind == (short) subPhase) {
					target = candidate; break;
				}
			}
		}
		if (target == null) {
			if (System.currentTimeMillis() - lastActionTime < 1000L) return;
			int hostileExists = intConstants[1];
			for (int m = intConstants[1]; m < Board.actors.size(); ++m) {
				Actor candidate = (Actor) Board.actors.elementAt(m);
				if (candidate != null && candidate.cvValue > 0 && candidate.state != 0 && candidate.state != intConstants[7]) { hostileExists = intConstants[7]; break; }
			}
			if (hostileExists == 0) {
				int idx = phase - intConstants[14];
				if (idx >= 0 && idx < intConstants[0]) recentFlags[idx] = intConstants[7] != 0;
                if (recentFlags[intConstants[1]] && recentFlags[intConstants[7]] && recentFlags[intConstants[8]]) {
                    ready = intConstants[7] != 0;
                    quickMode = !SettingsForm3.optionFiveEnabled ? (intConstants[7] & 1) != 0 : (intConstants[1] & 1) != 0;
                    idleSince = 0L;
                    return;
                }
			}
			switch (phase) {
                case 198:
                    phase = intConstants[2]; targetState = intConstants[4];
                    if (subPhase == 0) { subPhase = intConstants[20]; return; }
                    break;
                case 199: phase = intConstants[13]; targetState = intConstants[5]; return;
                case 200: phase = intConstants[14]; targetState = intConstants[6]; break;
				default: break;
			}
			return;
		}
		Sprite3 skill = findTarget(self);
		if (skill == null || skill.level == null) return;
		if (FastTrig.abs(self.posX - target.homeX) <= skill.defaultWidth + intConstants[18] && FastTrig.abs(self.posY - target.homeY) <= skill.defaultHeight + intConstants[18]) {
			if (System.currentTimeMillis() - skill.startTime < skill.duration) return;
			if (skill.level.levelType == intConstants[8]) {
				PacketSender.getInstance().sendShortP(skill.level.levelId);
				PacketSender.getInstance().sendSignalO();
				skill.startTime = System.currentTimeMillis();
				GameEngine.sleepQuietly(500L);
				lastActionTime = System.currentTimeMillis();
				return;
			}
			ItemList targets = new ItemList();
			targets.addElement(target);
			self.animation = target;
			for (int m = intConstants[1]; m < Board.actors.size() && targets.size() < skill.offsetY; ++m) {
				Actor c = (Actor) Board.actors.elementAt(m);
				if (c != null && c != target && c.cvValue != 0 && c.state != intConstants[7]
				&& target.homeX - intConstants[9] <= c.homeX && c.homeX <= target.homeX + intConstants[9]
				&& target.homeY - intConstants[19] <= c.homeY && c.homeY <= target.homeY + intConstants[19]) {
					targets.addElement(c);
				}
			}
			PacketSender.getInstance().sendShortP(skill.level.levelId);
			PacketSender.getInstance().sendLevelLists(targets, new ItemList(), intConstants[7]);
			skill.startTime = System.currentTimeMillis();
			if (!GameState.skipLoad) self.setup(Board.spells[skill.level.levelId], intConstants[1]);
			lastActionTime = System.currentTimeMillis();
		} else {
			avoidUnit(target);
		}
	}

	private void handleWaitState() {
		long now = System.currentTimeMillis();
		int cur = TileMap.cellType;
		if (cur == intConstants[4] || cur == intConstants[5] || cur == intConstants[6]) {
			if (quickMode) {
				if (now - lastMoveTime < 3000L) return;
				int targetXm = (SettingsForm3.fifthValue > 0) ? SettingsForm3.fifthValue : getPreferredP();
				int targetYm = (SettingsForm3.fifthValue > 0) ? SettingsForm3.sixthValue : intConstants[34];
				lastMoveTime = now;
				navigateTo(targetXm, targetYm, intConstants[10], intConstants[10]);
				return;
			}
			if (now - lastMoveTime < 3000L) return;
			// If there's a critical alert, let AlertMonitor handle it
            if (AlertMonitor.hasCriticalAlert()) { AlertMonitor.shared().runAlertStateMachine(); return; }
			// Hostiles still present: move to the point
			int hostileNearby = intConstants[1];
			for (int m = intConstants[1]; m < Board.actors.size(); ++m) {
				Actor c = (Actor) Board.actors.elementAt(m);
				if (c != null && c.cvValue > 0 && c.state != intConstants[7]) { hostileNearby = intConstants[7]; break; }
			}
			if (hostileNearby != 0) { moveToPoint(intConstants[10], intConstants[10]); return; }
			int next = (cur == intConstants[4]) ? intConstants[5] : (cur == intConstants[5]) ? intConstants[6] : intConstants[4];
			lastMoveTime = now;
			navigateTo(next, intConstants[3], intConstants[10], intConstants[10]);
			return;
		}
		int targetXm = (SettingsForm3.fifthValue > 0) ? SettingsForm3.fifthValue : getPreferredP();
		int targetYm = (SettingsForm3.fifthValue > 0) ? SettingsForm3.sixthValue : intConstants[34];
		if (TileMap.cellType != targetXm) {
			navigateTo(targetXm, targetYm, intConstants[10], intConstants[10]);
			return;
		}
		if (idleSince == 0L) {
			idleSince = now;
			if (!quickMode) {
				GameScreen.showAlert(idleStartStatus);
				Board.selectPanel(intConstants[1], intConstants[8], intConstants[1]);
				GameEngine.sleepQuietly(200L);
				PacketSender.getInstance().sendSignalIc();
			}
			return;
		}
		if (now - idleSince >= 10000L) resetState();
    }

	private static int getPreferredP() {
		return SettingsForm3.fifthValue > 0 ? SettingsForm3.fifthValue : intConstants[25];
	}

	private static int getPreferredQ() {
		return SettingsForm3.sixthValue > 0 ? SettingsForm3.sixthValue : intConstants[34];
	}

	private boolean hasNearbyThreat() {
		Unit self = Unit.getLocalPlayer();
		if (self == null) return intConstants[1] != 0;
		for (int j = intConstants[1]; j < Board.sprites.size(); ++j) {
			Sprite2 m = (Sprite2) Board.sprites.elementAt(j);
			if (m != null && m.category.id == intConstants[11] && AlertMonitor.integerDistance(self.posX, self.posY, m.posX, m.posY) < intConstants[12]) return intConstants[7] != 0;
		}
		return intConstants[1] != 0;
	}

	private void reportStatus() {
        Avatar localPlayer = null;
		GameTask activeTask = this.activeTask;
        int report = SettingsForm3.optionFourEnabled && GameTask.isLoggedIn() && Board.players.size() > intConstants[7] && activeTask instanceof Avatar && ((Avatar) activeTask).kills > 0
                ? intConstants[7] : intConstants[1];
        if (report != 0) localPlayer = (Avatar) activeTask;
        GameState.cancelActions();
        if (report != 0) {
            GameEngine.sleepQuietly(3000L);
            String message = (killReportPrefix) + localPlayer.kills + " " + localPlayer.deaths + " " + localPlayer.rank;
            PacketSender.getInstance().sendStringK(message);
            GameScreen.showAlert(killReportStatus);
            GameEngine.sleepQuietly(500L);
            PacketSender.getInstance().sendStringK(message);
        }
    }

	private void handleTargetPhase2() {
        targetX = getPreferredP();
        targetY = getPreferredQ();
        if (!SettingsForm3.optionFourEnabled) { targetX = intConstants[4]; targetY = intConstants[3]; }
        staging = TileMap.isGameKey(targetX);
        if (SettingsForm3.optionFourEnabled && !GameTask.isLoggedIn()) {
            if (fallbackChannel < 0) {
                if (TileMap.cellType == targetX && TileMap.musicTrack == targetY) {
                    if (System.currentTimeMillis() - lastStatusTime >= 10000L) {
                        GameScreen.showAlert(fallbackIdleStatus);
                        lastStatusTime = System.currentTimeMillis();
                    }
                } else {
                    navigateTo(targetX, targetY, intConstants[10], intConstants[10]);
                }
            } else {
                state = intConstants[7];
                targetX = intConstants[4]; targetY = fallbackChannel;
                staging = intConstants[7] != 0;
                connectStartTime = System.currentTimeMillis();
                navigateTo(targetX, targetY, intConstants[10], intConstants[10]);
            }
            return;
        }
        if (TileMap.cellType == targetX && TileMap.musicTrack == targetY) {
            long now = System.currentTimeMillis();
            if (emptyCheckTime == 0L) emptyCheckTime = now;
            int bandChanged = !AlertMonitor.isOutOfBand() ? intConstants[7] : intConstants[1];
            boolean noTarget = AlertMonitor.isNoTarget();
            int emptyTimeout = now - emptyCheckTime >= 90000L ? intConstants[7] : intConstants[1];
            if (bandChanged != 0 && (noTarget || emptyTimeout != 0)) {
                if (!warned) {
                    GameScreen.showAlert(leaveNotice);
                    GameEngine.sleepQuietly(2000L);
                    warned = intConstants[7] != 0;
                }
                emptyCheckTime = 0L;
                state = intConstants[7];
                targetX = intConstants[4]; targetY = intConstants[3];
                staging = intConstants[7] != 0;
                connectStartTime = System.currentTimeMillis();
                navigateTo(targetX, targetY, intConstants[10], intConstants[10]);
                return;
            }
            if (SettingsForm3.optionFourEnabled && GameTask.isLoggedIn() && now - lastInfoTime >= 3000L) {
                PacketSender.getInstance().sendStringK(SettingsForm3.toDisplayString());
                GameEngine.sleepQuietly(150L);
                PacketSender.getInstance().sendStringK(speedReportPrefix + AlertMonitor.getSpeedLabel());
                lastInfoTime = now;
            }
            if (now - lastStatusTime >= 10000L) {
                String foundWho = AlertMonitor.findOtherName();
                String msg = bandChanged != 0 ? (foundWho != null ? (otherNamePrefix) + foundWho : noOtherNameStatus)
                : inBandStatus;
                GameScreen.showAlert(msg);
                lastStatusTime = now;
            }
        } else {
            navigateTo(targetX, targetY, intConstants[10], intConstants[10]);
        }
    }

	private void checkFlag() {
		boolean flag = GameEngine.flagL;
	}

	private void resetState() {
		ready = intConstants[1] != 0; quickMode = intConstants[1] != 0;
        recentFlags = new boolean[intConstants[0]];
		state = intConstants[8]; idleSince = 0; active = intConstants[1] != 0;
        AlertMonitor.stage1Active = intConstants[1] != 0; AlertMonitor.stage2Active = intConstants[1] != 0; AlertMonitor.stage3Active = intConstants[1] != 0;
        AlertMonitor.stage4Active = intConstants[1] != 0; AlertMonitor.stage5Active = intConstants[1] != 0; AlertMonitor.stage6Active = intConstants[1] != 0;
        reportStatus();
    }

	private void attackNearest() {
		Unit self = Unit.getLocalPlayer();
		clearPending();
		Actor target = self.animation;
		if (target == null || target.cvValue == 0 || target.state == intConstants[7] || target.dead2 || target.typeId == intConstants[2] || target.typeId == intConstants[13] || target.typeId == intConstants[14] || wasAttacked(target) || System.currentTimeMillis() - lastActionTime > 5000L) {
			target = null;
			int bestDist = intConstants[1];
			for (int j = intConstants[1]; j < Board.actors.size(); ++j) {
				Actor candidate = (Actor) Board.actors.elementAt(j);
				if (candidate == null || candidate.cvValue == 0 || candidate.state == intConstants[7]) continue;
				if (candidate.dead2 || candidate.typeId == intConstants[2] || candidate.typeId == intConstants[13] || candidate.typeId == intConstants[14] || wasAttacked(candidate)) continue;
				if (candidate.typeId == intConstants[15] && candidate.state == intConstants[16]) continue;
				if (candidate.typeId == intConstants[17] || OptionsForm2.isAffected(candidate)) continue;
				int dist = FastTrig.distance(self.posX, self.posY, candidate.homeX, candidate.homeY);
				if (target == null || dist < bestDist) { target = candidate; bestDist = dist; }
			}
		}
		if (target == null) return;
		Sprite3 skill = findTarget(self);
		if (skill == null || skill.level == null) return;
		boolean perspectiveEnabled = GameEngine.flagL;
		if (FastTrig.abs(self.posX - target.homeX) <= skill.defaultWidth + intConstants[18] && FastTrig.abs(self.posY - target.homeY) <= skill.defaultHeight + intConstants[18]) {
			if (System.currentTimeMillis() - skill.startTime < skill.duration) return;
			if (skill.level.levelType == intConstants[8]) {
				PacketSender.getInstance().sendShortP(skill.level.levelId);
				PacketSender.getInstance().sendSignalO();
				skill.startTime = System.currentTimeMillis();
				GameEngine.sleepQuietly(500L);
				lastActionTime = System.currentTimeMillis();
				return;
			}
			ItemList targets = new ItemList();
			targets.addElement(target);
			self.animation = target;
			for (int j = intConstants[1]; j < Board.actors.size() && targets.size() < skill.offsetY; ++j) {
				Actor c = (Actor) Board.actors.elementAt(j);
				if (c != null && c != target && c.cvValue != 0 && c.state != intConstants[7] && !c.dead2 && c.typeId != intConstants[2] && c.typeId != intConstants[13] && c.typeId != intConstants[14] && !wasAttacked(c)
				&& target.homeX - intConstants[9] <= c.homeX && c.homeX <= target.homeX + intConstants[9]
				&& target.homeY - intConstants[19] <= c.homeY && c.homeY <= target.homeY + intConstants[19]) {
					targets.addElement(c);
				}
			}
			PacketSender.getInstance().sendShortP(skill.level.levelId);
			PacketSender.getInstance().sendLevelLists(targets, new ItemList(), intConstants[7]);
			skill.startTime = System.currentTimeMillis();
			if (!GameState.skipLoad) self.setup(Board.spells[skill.level.levelId], intConstants[1]);
			lastActionTime = System.currentTimeMillis();
		} else {
			avoidUnit(target);
		}
    }

	private static int toLevelCode(int stateCode) {
		if (stateCode >= intConstants[21] && stateCode < intConstants[22]) return intConstants[5];
		if (stateCode >= intConstants[22] && stateCode < intConstants[9]) return intConstants[6];
		if (stateCode == intConstants[9]) return intConstants[4];
		return intConstants[1];
    }

	private static int toStateCode(int cellType) {
        if (cellType == intConstants[4]) return intConstants[21];
        if (cellType == intConstants[5]) return intConstants[22];
        if (cellType == intConstants[6]) return intConstants[9];
        return intConstants[1];
    }

	static {
		initStrings(); initConstants();
		queues = new ItemList[intConstants[35]];
		active = intConstants[1] != 0;
		enabled = intConstants[1] != 0;
        for (int i = intConstants[1]; i < queues.length; ++i) queues[i] = new ItemList();
		fallbackChannel = intConstants[3];
    }
}
