/*
 * Drives an automated hunting loop for the local player, called through update each tick. It first
 * checks whether TileMap.animMode is one of the three hunting map modes held at constantPool
 * indexes 4, 5 and 6. Outside them, maintainPosition travels to the start map and waits for the
 * party, or moveToTarget heads home. Inside them, updateTarget compares Mob.stageProgress with
 * per-map thresholds, then either fights ordinary monsters or works through three phases of
 * kind-matched targets. When all three phases are done, paused sends the run home, and resetState
 * eventually ends it. Most comparison values come from constantPool, which the static initializer
 * fills before any other code runs.
 */
package unnamed;

// 自动打怪
public class AutoHunter extends BaseTask2 {
	// 常量池
	private static int[] constantPool;
	private static int opaqueZero;
	// 按地图分组的已处理实体列表
	private static SyncVector[] entityLists;
	/**
	 * Gates queueEntity. initialize sets it from constantPool[7]; disable and resetState set it
	 * from constantPool[1].
	 */
	private static boolean enabled;
	/**
	 * Read by update after the player leaves a hunting map: when set, the departure counts as a
	 * retry instead of calling reset. This class assigns it only from constantPool[1].
	 */
	public static boolean active;
	/**
	 * Used only for non-leader team members in maintainPosition: a negative value means go to the
	 * configured start map, otherwise jump straight to map constantPool[4] at this zone.
	 * initialize resets it to constantPool[3].
	 */
	public static int fallbackLevel;

	/**
	 * Texts for notices, events and messages, decoded once by initStrings; each is used only by
	 * the method that shows or sends it.
	 */
	private static String zoneMessagePrefix;
	private static String retryLimitEvent;
	private static String retryEventPrefix;
	private static String timeoutEvent;
	private static String waitNotice;
	private static String idleNotice;
	private static String rangeReportPrefix;
	private static String peerNoticePrefix;
	private static String noPeerNotice;
	private static String inRangeNotice;
	private static String leaveNotice;
	private static String statsPrefix;
	private static String statsNotice;
	private static String returnNotice;
	private static String teamTitle;
	private static String soloTitle;
	/**
	 * Source text for initConstantPool, read as four characters per int, so initStrings must run
	 * first.
	 */
	private static String constantData;

	/**
	 * Compared with constantPool[7] (hunting) and constantPool[8]; once resetState sets
	 * constantPool[8], the next update calls disable instead of acting.
	 */
	private int state;
	/**
	 * Monster kind that attackCurrentTarget looks for; its switch advances this value when no
	 * matching monster remains.
	 */
	private int phase;
	/**
	 * Compared with the target's ammo field after a cast to short, so only the low 16 bits matter.
	 */
	private int subPhase;
	/**
	 * One flag per phase, indexed by phase minus constantPool[14]; when entries constantPool[1],
	 * [7] and [8] are all set, the return trip starts.
	 */
	private boolean[] phaseDone = new boolean[constantPool[0]];
	/**
	 * Map mode the hunt wants to be in. Zero means not yet chosen, and updateTarget then adopts
	 * the current map.
	 */
	private int targetState;
	/**
	 * Retries counted by update after leaving a hunting map; once it reaches constantPool[0], the
	 * next departure raises the retry-limit event and calls reset.
	 */
	private int chainCount;
	/**
	 * Once reset sets this, later reset calls return early, so the return path is entered only
	 * once per run.
	 */
	private boolean stopped;
	/**
	 * While set, update hands control to moveToTarget instead of hunting or repositioning.
	 */
	private boolean paused;
	/**
	 * Makes moveToTarget travel straight home from a hunting map, without waiting for monsters or
	 * switching maps.
	 */
	private boolean fastMode;
	/**
	 * Set on first entry to a hunting map. It is cleared when a retry is counted, so update counts
	 * only one retry per departure.
	 */
	private boolean wasHunting;
	/**
	 * Ensures the leave notice and its 2 s pause happen once per run.
	 */
	private boolean warned;
	/**
	 * In team mode, update waits up to 15 s after this before hunting; it is set on initialize and
	 * whenever maintainPosition sends the party into a hunting map.
	 */
	private long lastSeenTime;
	/**
	 * Shared throttle: it limits travel to once per second and attack retries to once per second,
	 * and drops a target untouched for 5 s.
	 */
	private long lastTargetTime;
	/**
	 * Limits repeated notices to one every 10 s.
	 */
	private long lastNoteTime;
	/**
	 * Time the player reached the home map; 10 s later moveToTarget calls resetState. Zero means
	 * not yet arrived.
	 */
	private long idleSince;
	/**
	 * Enforces at least 3 s between map switches in moveToTarget.
	 */
	private long lastSwitchTime;
	/**
	 * Last tick spent in a hunting map; update waits 2 s after it before treating the player as
	 * having left.
	 */
	private long stateTime;
	/**
	 * Limits the leader's zone broadcast to once every 2 s.
	 */
	private long lastLogTime;
	/**
	 * Start of the current wait on the start map; after 90 s the party leaves even if incomplete.
	 * Zero means no wait is running.
	 */
	private long stallSince;
	/**
	 * Limits the leader's settings and range report to once every 3 s.
	 */
	private long lastReportTime;
	/**
	 * When a retry began. If the player is still outside a hunting map 90 s later, update gives up
	 * through reset.
	 */
	private long restartTime;

	static {
		// Order matters: initConstantPool reads constantData, and every line after this reads
		// constantPool.
		initStrings();
		initConstantPool();
		// queueEntity indexes this array by map mode, so its size (constantPool[35]) must exceed
		// the three hunting mode values or their entities are dropped.
		entityLists = new SyncVector[constantPool[35]];
		enabled = constantPool[1] != 0;
		active = constantPool[1] != 0;
		for (int i = constantPool[1]; i < entityLists.length; i++) {
			entityLists[i] = new SyncVector();
		}
		fallbackLevel = constantPool[3];
	}

	/**
	 * Returns the task to its starting condition before a run. It clears counters and timestamps,
	 * picks the start map and zone from settings, and gives the three hunting maps empty entity
	 * lists, so positions recorded in a previous run no longer filter targets. It also clears
	 * ConnectionMonitor's link flags. lastSeenTime is set to now rather than zero, so team mode
	 * waits up to 15 s in the first hunting map.
	 */
	public void initialize() {
		if (opaqueZero != opaqueZero) {
		}
		super.resetBase();
		state = constantPool[1];
		phase = constantPool[2];
		subPhase = constantPool[1];
		phaseDone = new boolean[constantPool[0]];
		targetState = constantPool[1];
		lastSeenTime = System.currentTimeMillis();
		lastTargetTime = 0L;
		lastNoteTime = 0L;
		idleSince = 0L;
		paused = constantPool[1] != 0;
		fastMode = constantPool[1] != 0;
		lastSwitchTime = 0L;
		wasHunting = constantPool[1] != 0;
		stateTime = 0L;
		stopped = constantPool[1] != 0;
		fallbackLevel = constantPool[3];
		lastLogTime = 0L;
		stallSince = 0L;
		warned = constantPool[1] != 0;
		lastReportTime = 0L;
		teamTask = SettingsForm5.optionFour;
		targetMap = getStartX();
		targetZone = getLevelLimit();
		freeKey = TileMap.isFreeKey(targetMap);
		entityLists[constantPool[4]] = new SyncVector();
		entityLists[constantPool[5]] = new SyncVector();
		entityLists[constantPool[6]] = new SyncVector();
		enabled = constantPool[7] != 0;
		active = constantPool[1] != 0;
		chainCount = constantPool[1];
		restartTime = 0L;
		ConnectionMonitor.initialized = SettingsForm5.optionFive;
		ConnectionMonitor.searching = constantPool[1] != 0;
		ConnectionMonitor.linked = constantPool[1] != 0;
		ConnectionMonitor.linkRequested = constantPool[1] != 0;
		ConnectionMonitor.peerReady = constantPool[1] != 0;
		ConnectionMonitor.peerBusy = constantPool[1] != 0;
		ConnectionMonitor.peerLost = constantPool[1] != 0;
		ConnectionMonitor.peerTimedOut = constantPool[1] != 0;
		// halted is cleared only when it is already set, leaving it untouched otherwise.
		if (ConnectionMonitor.halted) {
			ConnectionMonitor.halted = constantPool[1] != 0;
		}
	}

	// 将实体加入当前地图的列表中
	public static void queueEntity(Monster entity) {
		if (opaqueZero != opaqueZero) {
		}
		if (enabled && entity != null) {
			short mode;
			// Records entities only while in one of the three hunting maps; other modes are
			// ignored even when inside the array bounds.
			if ((mode = TileMap.animMode) != constantPool[4] && mode != constantPool[5] && mode != constantPool[6]) {
				return;
			}
			// animMode is a short and may be negative or exceed the array, so the index is checked
			// before use.
			if (mode >= 0 && mode < entityLists.length) {
				if (entityLists[mode] == null) {
					entityLists[mode] = new SyncVector();
				}
				entityLists[mode].addElement(entity);
			}
		}
	}

	/**
	 * Starts the return-home path by setting stopped, paused and fastMode together, so update
	 * routes to moveToTarget and travels straight home. A call made while already stopped, or
	 * while paused without fastMode, changes nothing and leaves the slower return already under
	 * way alone.
	 */
	public void reset() {
		if (opaqueZero != opaqueZero) {
		}
		if (stopped) {
			return;
		}
		if (paused && !fastMode) {
			return;
		}
		stopped = constantPool[7] != 0;
		paused = constantPool[7] != 0;
		fastMode = constantPool[7] != 0;
		idleSince = 0L;
	}

	/**
	 * Chooses the hunting map for the current stage and acts on it. When stageProgress is at least
	 * rangeForState for the current map and no higher than constantPool[9], stateForOffset gives a
	 * new target map; a zero result keeps the old one. Example: in map constantPool[4] the lower
	 * bound is constantPool[21], and a progress value from there up to below constantPool[22]
	 * selects constantPool[5]. In the target map, progress below constantPool[9] farms with
	 * chooseNearestTarget; reaching it switches to attackCurrentTarget.
	 */
	private void updateTarget() {
		if (opaqueZero != opaqueZero) {
		}
		if (targetState == 0) {
			targetState = TileMap.animMode;
		}
		int progress = Mob.stageProgress;
		int newState;
		if (progress >= rangeForState(TileMap.animMode) && progress <= constantPool[9]
				&& (newState = stateForOffset(progress)) != 0) {
			targetState = newState;
		}
		if (targetState != 0 && TileMap.animMode == targetState) {
			if (progress < constantPool[9]) {
				chooseNearestTarget();
				return;
			}
			attackCurrentTarget();
			return;
		}
		// Travels only toward one of the three hunting maps, and no more than once per second.
		if ((targetState == constantPool[4] || targetState == constantPool[5] || targetState == constantPool[6])
				&& System.currentTimeMillis() - lastTargetTime >= 1000L) {
			travelTo(targetState, constantPool[3], constantPool[10], constantPool[10]);
			lastTargetTime = System.currentTimeMillis();
		}
	}

	// 检查实体是否在列表中
	private boolean containsEntity(Monster target) {
		if (opaqueZero != opaqueZero) {
		}
		if (target == null) {
			return constantPool[1] != 0;
		}
		short mode;
		if ((mode = TileMap.animMode) >= 0 && mode < entityLists.length && entityLists[mode] != null) {
			SyncVector list = entityLists[mode];
			for (int i = constantPool[1]; i < list.size(); i++) {
				Monster entity;
				// Matches by home position rather than identity, so a different Monster object at
				// the same home coordinates also counts as listed.
				if ((entity = (Monster) list.elementAt(i)) != null && entity.homeX == target.homeX && entity.homeY == target.homeY) {
					return constantPool[7] != 0;
				}
			}
			return constantPool[1] != 0;
		}
		return constantPool[1] != 0;
	}

	/**
	 * Display name for the task, switching between the team and solo titles on
	 * SettingsForm5.optionFour.
	 */
	@Override
	public String toString() {
		if (opaqueZero != opaqueZero) {
		}
		if (SettingsForm5.optionFour) {
			return teamTitle;
		}
		return soloTitle;
	}

	/**
	 * Clears enabled and closes open alerts; later calls do nothing until enabled is set again.
	 */
	private void disable() {
		if (opaqueZero != opaqueZero) {
		}
		if (!enabled) {
			return;
		}
		enabled = constantPool[1] != 0;
		Alert2.closeAll();
	}

	/**
	 * Each of the first n bytes is XORed with i*13 and one key byte, then has another key byte
	 * subtracted, modulo 256. The last two bytes hold a big-endian 16-bit value that must equal a
	 * base-31 rolling hash of the decoded bytes, kept to 16 bits at each step. If the two differ,
	 * the empty string is returned.
	 */
	private static String decodeString(byte[] encoded) {
		if (opaqueZero != opaqueZero) {
		}
		int n = encoded.length - 2;
		byte[] decoded = new byte[n];
		byte[] key = {};
		for (int i = 0; i < n; i++) {
			decoded[i] = (byte) ((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
		}
		int hash = 0;
		for (int i = 0; i < n; i++) {
			hash = hash * 31 + (decoded[i] & 0xFF) & 0xFFFF;
		}
		if (hash != ((encoded[n] & 0xFF) << 8 | encoded[n + 1] & 0xFF)) {
			return "";
		}
		// The result is read as UTF-8; an encoding failure also yields the empty string.
		try {
			return new String(decoded, 0, n, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Decodes each text field once; constantData is decoded last.
	 */
	private static void initStrings() {
		if (opaqueZero != opaqueZero) {
		}
		zoneMessagePrefix = decodeString(new byte[]{});
		retryLimitEvent = decodeString(new byte[]{});
		retryEventPrefix = decodeString(new byte[]{});
		timeoutEvent = decodeString(new byte[]{-13, -65, -58, -56, -46, -121, -112, -59, 37, -66, 42, -35, -24, -99, -64, 10, 5, -121, -57, -15, -49, -38, 113, -67, 115, -1, 0, -8, 22, -110, 52, -109, 63, 2, 66, 126, 41, 24, -1, 27, 57, -115, -118, -107, -95, -109, 1, -68, 21, -87});
		waitNotice = decodeString(new byte[]{});
		idleNotice = decodeString(new byte[]{});
		rangeReportPrefix = decodeString(new byte[]{});
		peerNoticePrefix = decodeString(new byte[]{});
		noPeerNotice = decodeString(new byte[]{});
		inRangeNotice = decodeString(new byte[]{});
		leaveNotice = decodeString(new byte[]{});
		statsPrefix = decodeString(new byte[]{});
		statsNotice = decodeString(new byte[]{});
		returnNotice = decodeString(new byte[]{});
		teamTitle = decodeString(new byte[]{});
		soloTitle = decodeString(new byte[]{});
		constantData = decodeString(new byte[]{12, 7, -126, 62, 106, 34, -80, 91, -124, 47, 74, -118, -50, -25, 95, -115, -97, 18, -77, -82, 28, 114, -32, 43, -106, 124, -102, -103, -71, 52, 14, 24, -84, -89, -32, 66, -118, -126, 16, -8, -28, 79, -22, -21, -23, -62, 64, 76, 59, -74, -41, -14, -73, 17, 13, -118, 52, -65, 58, 10, -39, -110, 48, 13, 76, 71, -62, 62, -94, -30, 112, -101, 7, -107, 10, 9, 9, -89, 106, -120, 28, 23, -70, 17, 26, 50, -19, 8, -108, -33, 90, 127, 121, 50, -48, 46, -20, -25, 98, 29, 74, 66, -48, -42, -92, 15, -86, -26, -87, 2, -128, 50, -68, -73, 82, 14, -70, -110, 0, -61, -12, 127, -6, -34, -103, -46, 112, -105, -116, -121, 2, -76, -22, -94, 48, 43, 4, -81, -54, -58, -55, -94, 32, -45, 92, 87, -14, -121, -38, -14, 96, 126, 84, -97, 26, 39, 57, 114, 19, 93, -124, 125, -73});
	}

	/**
	 * Main per-tick step. In order, it refreshes shared state, stops the task when shouldStop says
	 * so, and tracks entering and leaving hunting maps for retries. It then either repositions
	 * outside the hunting maps or waits, disables, returns home or hunts inside them. Each branch
	 * returns, so only one action runs per tick.
	 */
	@Override
	protected void update() {
		if (opaqueZero != opaqueZero) {
		}
		pollFlags();
		if (Actions.refreshPending) {
			BaseTask2.refresh();
		}
		// In solo mode with a party larger than constantPool[7], signal Q is sent on every tick.
		if (!SettingsForm5.optionFour && Game.party.size() > constantPool[7]) {
			GameSender.getInstance().sendSignalQ();
		}
		if (shouldStop(Mob.getLocalPlayer())) {
			finish(constantPool[7] != 0);
			return;
		}
		long now = System.currentTimeMillis();
		short mode;
		boolean inHuntMap;
		// Inside a hunting map, any pending retry is cleared. In team mode, the leader broadcasts
		// the current zone at most every 2 s.
		if (inHuntMap = isTargetState(mode = TileMap.animMode)) {
			active = constantPool[1] != 0;
			chainCount = constantPool[1];
			restartTime = 0L;
			if (!wasHunting) {
				wasHunting = constantPool[7] != 0;
			}
			stateTime = now;
			if (SettingsForm5.optionFour && BaseTask2.isTeamLeader() && now - lastLogTime >= 2000L) {
				GameSender.getInstance().sendStringK(new StringBuilder(zoneMessagePrefix).append(TileMap.modeByte).toString());
				lastLogTime = now;
			}
		} else if (state == constantPool[7] && wasHunting && mode > 0 && !stopped && !paused && now - stateTime >= 2000L) {
			if (active) {
				active = constantPool[1] != 0;
				if (chainCount >= constantPool[0]) {
					AppLauncher.onEvent(retryLimitEvent);
					reset();
				} else {
					chainCount += constantPool[7];
					restartTime = now;
					wasHunting = constantPool[1] != 0;
					AppLauncher.onEvent(new StringBuilder(retryEventPrefix).append(chainCount).toString());
				}
			} else {
				reset();
			}
		}
		if (!inHuntMap) {
			// A retry that has not reached a hunting map within 90 s raises the timeout event and
			// heads home.
			if (restartTime > 0L && now - restartTime > 90000L && !stopped && !paused) {
				AppLauncher.onEvent(timeoutEvent);
				restartTime = 0L;
				reset();
			}
			if (state == constantPool[8]) {
				disable();
				return;
			}
			if (paused) {
				moveToTarget();
				return;
			}
			maintainPosition();
			return;
		}
		// In team mode the hunt waits up to 15 s after lastSeenTime for members to arrive, showing
		// the wait notice at most every 10 s.
		if (SettingsForm5.optionFour && now - lastSeenTime <= 15000L) {
			if (System.currentTimeMillis() - lastNoteTime >= 10000L) {
				Alert2.show(waitNotice);
				lastNoteTime = System.currentTimeMillis();
			}
			return;
		}
		if (state != constantPool[8]) {
			state = constantPool[7];
		}
		// When an NPC of template type constantPool[11] is within constantPool[12] of the player,
		// a connection to the nearest candidate is attempted.
		if (hasNearbyBoss()) {
			ConnectionMonitor.connectToNearest();
		}
		if (state == constantPool[8]) {
			disable();
			return;
		}
		if (paused) {
			moveToTarget();
			return;
		}
		updateTarget();
	}

	// 是否处于打怪地图
	private static boolean isTargetState(int mode) {
		if (opaqueZero != opaqueZero) {
		}
		if (mode != constantPool[4] && mode != constantPool[5] && mode != constantPool[6]) {
			return constantPool[1] != 0;
		}
		return constantPool[7] != 0;
	}

	// 攻击当前阶段指定种类的目标
	private void attackCurrentTarget() {
		if (opaqueZero != opaqueZero) {
		}
		Mob player = Mob.getLocalPlayer();
		// prepareAttack runs before any target check on every call.
		prepareAttack();
		Monster target;
		// The current target is kept only while it is alive, ally-flagged, of the phase's kind and
		// subPhase ammo, and used within the last 5 s. Otherwise the first matching monster in
		// list order is taken, with any state other than 0 or constantPool[7].
		if ((target = player.actionTarget) == null || target.health == 0 || !target.ally || target.kind != phase
				|| target.ammo != (short) subPhase
				|| System.currentTimeMillis() - lastTargetTime > 5000L) {
			target = null;
			for (int i = constantPool[1]; i < Game.monsters.size(); i++) {
				Monster entity;
				if ((entity = (Monster) Game.monsters.elementAt(i)) != null && entity.health > 0 && entity.state != 0
						&& entity.state != constantPool[7] && entity.kind == phase && entity.ammo == (short) subPhase) {
					target = entity;
					break;
				}
			}
		}
		// With no target, the next check waits 1 s. If no monster is alive in a state other than 0
		// or constantPool[7], the current phase is marked done.
		if (target == null) {
			if (System.currentTimeMillis() - lastTargetTime < 1000L) {
				return;
			}
			boolean hasActiveMob = constantPool[1] != 0;
			for (int i = constantPool[1]; i < Game.monsters.size(); i++) {
				Monster entity;
				if ((entity = (Monster) Game.monsters.elementAt(i)) != null && entity.health > 0 && entity.state != 0
						&& entity.state != constantPool[7]) {
					hasActiveMob = constantPool[7] != 0;
					break;
				}
			}
			if (!hasActiveMob) {
				int phaseIndex;
				if ((phaseIndex = phase - constantPool[14]) >= 0 && phaseIndex < constantPool[0]) {
					phaseDone[phaseIndex] = constantPool[7] != 0;
				}
				// 三个阶段都完成后开始返回
				if (phaseDone[constantPool[1]] && phaseDone[constantPool[7]] && phaseDone[constantPool[8]]) {
					paused = constantPool[7] != 0;
					// fastMode takes the low bit of constantPool[7] when optionFive is off, and of
					// constantPool[1] when it is on.
					fastMode = !SettingsForm5.optionFive ? (constantPool[7] & 1) != 0 : (constantPool[1] & 1) != 0;
					idleSince = 0L;
					return;
				}
			}
			// Phase changes only when it equals one of these literal values. Each case sets the
			// next phase and its target map, and only the first case sets subPhase, and only when
			// it was zero.
			switch (phase) {
			case 198:
				phase = constantPool[2];
				targetState = constantPool[4];
				if (subPhase == 0) {
					subPhase = constantPool[20];
					return;
				}
				break;
			case 199:
				phase = constantPool[13];
				targetState = constantPool[5];
				return;
			case 200:
				phase = constantPool[14];
				targetState = constantPool[6];
				break;
			default:
				break;
			}
			return;
		}
		CacheEntry0 entry;
		// The player counts as in range when each axis distance to the target's home position is
		// within the skill's base size plus constantPool[18].
		if ((entry = findTarget(player)) != null && entry.skill != null) {
			if (FastTrig.abs(player.posX - target.homeX) <= entry.baseWidth + constantPool[18]
					&& FastTrig.abs(player.posY - target.homeY) <= entry.baseHeight + constantPool[18]) {
				if (System.currentTimeMillis() - entry.startTime < entry.duration) {
					return;
				}
				// Skills of type constantPool[8] are sent with signal O and no target list,
				// followed by a 500 ms sleep.
				if (entry.skill.type == constantPool[8]) {
					GameSender.getInstance().sendShortP(entry.skill.id);
					GameSender.getInstance().sendSignalO();
					entry.startTime = System.currentTimeMillis();
					AppLauncher.sleepQuietly(500L);
					lastTargetTime = System.currentTimeMillis();
					return;
				}
				// Builds the hit list from the target plus nearby monsters: each must be within
				// constantPool[9] horizontally and constantPool[19] vertically of the target's
				// home. The list is capped at frameStep entries, so frameStep 3 allows the target
				// and two neighbours.
				SyncVector targets;
				(targets = new SyncVector()).addElement(target);
				player.actionTarget = target;
				for (int i = constantPool[1]; i < Game.monsters.size() && targets.size() < entry.frameStep; i++) {
					Monster entity;
					if ((entity = (Monster) Game.monsters.elementAt(i)) != null
							&& entity != target
							&& entity.health != 0
							&& entity.state != constantPool[7]
							&& target.homeX - constantPool[9] <= entity.homeX
							&& entity.homeX <= target.homeX + constantPool[9]
							&& target.homeY - constantPool[19] <= entity.homeY
							&& entity.homeY <= target.homeY + constantPool[19]) {
						targets.addElement(entity);
					}
				}
				GameSender.getInstance().sendShortP(entry.skill.id);
				GameSender.getInstance().sendPieceListPair(targets, new SyncVector(), constantPool[7]);
				entry.startTime = System.currentTimeMillis();
				// The local skill animation is played only when alerts are not silent; the packets
				// are sent either way.
				if (!Alert2.silent) {
					player.init(Game.skillTemplates[entry.skill.id], constantPool[1]);
				}
				lastTargetTime = System.currentTimeMillis();
				return;
			}
			moveTo(target);
		}
	}

	// 打完后返回或切换地图
	private void moveToTarget() {
		if (opaqueZero != opaqueZero) {
		}
		long now = System.currentTimeMillis();
		short mode;
		// Outside the hunting maps, the run heads to the home map (settings, or constantPool[25]
		// and [34]). On arrival it records idleSince once, and unless fastMode is set it shows the
		// notice and sends the requests. Ten seconds later resetState ends the run.
		if ((mode = TileMap.animMode) != constantPool[4] && mode != constantPool[5] && mode != constantPool[6]) {
			int homeMap = SettingsForm5.fifthValue > 0 ? SettingsForm5.fifthValue : constantPool[25];
			int homeZone = SettingsForm5.fifthValue > 0 ? SettingsForm5.sixthValue : constantPool[34];
			if (TileMap.animMode != homeMap) {
				travelTo(homeMap, homeZone, constantPool[10], constantPool[10]);
				return;
			}
			if (idleSince == 0L) {
				idleSince = now;
				if (!fastMode) {
					Alert2.show(returnNotice);
					Game.requestAction(constantPool[1], constantPool[8], constantPool[1]);
					AppLauncher.sleepQuietly(200L);
					GameSender.getInstance().sendSignalIc();
				}
				return;
			}
			if (now - idleSince >= 10000L) {
				resetState();
			}
			return;
		}
		if (fastMode) {
			if (now - lastSwitchTime < 3000L) {
				return;
			}
			int homeMap = SettingsForm5.fifthValue > 0 ? SettingsForm5.fifthValue : constantPool[25];
			int homeZone = SettingsForm5.fifthValue > 0 ? SettingsForm5.sixthValue : constantPool[34];
			lastSwitchTime = now;
			travelTo(homeMap, homeZone, constantPool[10], constantPool[10]);
			return;
		}
		if (now - lastSwitchTime < 3000L) {
			return;
		}
		if (ConnectionMonitor.hasPendingCandidate()) {
			ConnectionMonitor.connectToNearest();
			return;
		}
		// This check skips the state-0 exclusion used by the attack methods, so monsters in state
		// 0 also keep the player on this map.
		boolean hasActiveMob = constantPool[1] != 0;
		for (int i = constantPool[1]; i < Game.monsters.size(); i++) {
			Monster entity;
			if ((entity = (Monster) Game.monsters.elementAt(i)) != null && entity.health > 0 && entity.state != constantPool[7]) {
				hasActiveMob = constantPool[7] != 0;
				break;
			}
		}
		if (hasActiveMob) {
			walkTo(constantPool[10], constantPool[10]);
			return;
		}
		// Cycles through the hunting maps: constantPool[4] to [5], [5] to [6], and anything else
		// to [4].
		int nextMap = mode == constantPool[4] ? constantPool[5] : mode == constantPool[5] ? constantPool[6] : constantPool[4];
		lastSwitchTime = now;
		travelTo(nextMap, constantPool[3], constantPool[10], constantPool[10]);
	}

	/**
	 * Zone from settings when positive, otherwise constantPool[34]; paired with getStartX.
	 */
	private static int getLevelLimit() {
		if (opaqueZero != opaqueZero) {
		}
		if (SettingsForm5.sixthValue > 0) {
			return SettingsForm5.sixthValue;
		}
		return constantPool[34];
	}

	/**
	 * True when any NPC of template type constantPool[11] lies closer than constantPool[12] to the
	 * player; false when there is no local player.
	 */
	private boolean hasNearbyBoss() {
		if (opaqueZero != opaqueZero) {
		}
		Mob player;
		if ((player = Mob.getLocalPlayer()) == null) {
			return constantPool[1] != 0;
		}
		for (int i = constantPool[1]; i < Game.npcs.size(); i++) {
			Npc npc;
			if ((npc = (Npc) Game.npcs.elementAt(i)) != null && npc.template.type == constantPool[11]
					&& ConnectionMonitor.distance(player.posX, player.posY, npc.posX, npc.posY) < constantPool[12]) {
				return constantPool[7] != 0;
			}
		}
		return constantPool[1] != 0;
	}

	/**
	 * Always closes alerts. When this client leads a party larger than constantPool[7] and the
	 * next task is a Mode with a positive targetMap, it sleeps 3 s and sends that map, zone and
	 * area as one message. It then sends the same message again after a notice and a further 500
	 * ms, blocking the caller for at least 3.5 s.
	 */
	private void reportStats() {
		if (opaqueZero != opaqueZero) {
		}
		BaseTask2 next = this.nextTask;
		int hasStats;
		Mode mode = (hasStats = SettingsForm5.optionFour && BaseTask2.isTeamLeader() && Game.party.size() > constantPool[7]
				&& next instanceof Mode && ((Mode) next).targetMap > 0
				? constantPool[7] : constantPool[1]) != 0 ? (Mode) next : null;
		Alert2.closeAll();
		if (hasStats != 0) {
			AppLauncher.sleepQuietly(3000L);
			String statsMsg = new StringBuilder(statsPrefix).append(mode.targetMap).append(" ").append(mode.targetZone)
					.append(" ").append(mode.areaId).toString();
			GameSender.getInstance().sendStringK(statsMsg);
			Alert2.show(statsNotice);
			AppLauncher.sleepQuietly(500L);
			GameSender.getInstance().sendStringK(statsMsg);
		}
	}

	/**
	 * Runs each tick outside the hunting maps. Team mode uses the configured start map and zone,
	 * while solo mode overrides them with constantPool[4] and [3], a hunting map, so a solo run
	 * travels straight in.
	 */
	private void maintainPosition() {
		if (opaqueZero != opaqueZero) {
		}
		targetMap = getStartX();
		targetZone = getLevelLimit();
		if (!SettingsForm5.optionFour) {
			targetMap = constantPool[4];
			targetZone = constantPool[3];
		}
		freeKey = TileMap.isFreeKey(targetMap);
		if (SettingsForm5.optionFour && !BaseTask2.isTeamLeader()) {
			// Non-leaders either follow the start map, when fallbackLevel is negative, or enter
			// the hunting map directly at zone fallbackLevel, resetting lastSeenTime so update
			// waits for the others.
			if (fallbackLevel < 0) {
				if (TileMap.animMode == targetMap && TileMap.modeByte == targetZone) {
					if (System.currentTimeMillis() - lastNoteTime >= 10000L) {
						Alert2.show(idleNotice);
						lastNoteTime = System.currentTimeMillis();
					}
					return;
				}
				travelTo(targetMap, targetZone, constantPool[10], constantPool[10]);
				return;
			}
			state = constantPool[7];
			targetMap = constantPool[4];
			targetZone = fallbackLevel;
			freeKey = constantPool[7] != 0;
			lastSeenTime = System.currentTimeMillis();
			travelTo(constantPool[4], fallbackLevel, constantPool[10], constantPool[10]);
			return;
		}
		if (TileMap.animMode == targetMap && TileMap.modeByte == targetZone) {
			long now = System.currentTimeMillis();
			if (stallSince == 0L) {
				stallSince = now;
			}
			// The party leaves the start map once no member is out of range and either the party
			// is complete or the wait has lasted 90 s.
			int missing = !ConnectionMonitor.hasMemberOutOfRange() ? constantPool[7] : constantPool[1];
			boolean noTarget = ConnectionMonitor.isPartyComplete();
			int timedOut = now - stallSince >= 90000L ? constantPool[7] : constantPool[1];
			if (missing != 0 && (noTarget || timedOut != 0)) {
				if (!warned) {
					Alert2.show(leaveNotice);
					AppLauncher.sleepQuietly(2000L);
					warned = constantPool[7] != 0;
				}
				stallSince = 0L;
				state = constantPool[7];
				targetMap = constantPool[4];
				targetZone = constantPool[3];
				freeKey = constantPool[7] != 0;
				lastSeenTime = System.currentTimeMillis();
				travelTo(constantPool[4], constantPool[3], constantPool[10], constantPool[10]);
				return;
			}
			if (SettingsForm5.optionFour && BaseTask2.isTeamLeader() && now - lastReportTime >= 3000L) {
				GameSender.getInstance().sendStringK(SettingsForm5.toDisplayString());
				AppLauncher.sleepQuietly(150L);
				GameSender.getInstance().sendStringK(new StringBuilder(rangeReportPrefix).append(ConnectionMonitor.levelLabel()).toString());
				lastReportTime = now;
			}
			if (now - lastNoteTime >= 10000L) {
				String msg = ConnectionMonitor.findMissingMember();
				// Shows the peer notice with findMissingMember's text (or noPeerNotice when it is
				// null) if no member is out of range, and the in-range notice otherwise.
				Alert2.show(missing != 0 ? msg != null ? peerNoticePrefix.concat(String.valueOf(msg)) : noPeerNotice : inRangeNotice);
				lastNoteTime = now;
			}
			return;
		}
		travelTo(targetMap, targetZone, constantPool[10], constantPool[10]);
	}

	/**
	 * Maps stage progress to the hunting map it belongs in: from constantPool[21] up to below [22]
	 * gives [5]; from [22] up to below [9] gives [6]; exactly [9] gives [4]. Anything else gives
	 * constantPool[1], which updateTarget treats as no change when it is zero.
	 */
	private static int stateForOffset(int offset) {
		if (opaqueZero != opaqueZero) {
		}
		if (offset >= constantPool[21] && offset < constantPool[22]) {
			return constantPool[5];
		}
		if (offset >= constantPool[22] && offset < constantPool[9]) {
			return constantPool[6];
		}
		if (offset == constantPool[9]) {
			return constantPool[4];
		}
		return constantPool[1];
	}

	/**
	 * Start map from settings when positive, otherwise constantPool[25]; moveToTarget uses the
	 * same default as the home map.
	 */
	private static int getStartX() {
		if (opaqueZero != opaqueZero) {
		}
		if (SettingsForm5.fifthValue > 0) {
			return SettingsForm5.fifthValue;
		}
		return constantPool[25];
	}

	// 每 4 个字符拼成一个 int
	private static void initConstantPool() {
		if (opaqueZero != opaqueZero) {
		}
		String s = constantData;
		// Trailing characters beyond a multiple of four are ignored.
		int required = s.length() / 4;
		constantPool = new int[required];
		for (int i = 0; i < required; i++) {
			constantPool[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
		}
	}

	// 根据职业挑选可用的技能
	private CacheEntry0 findTarget(Mob player) {
		if (opaqueZero != opaqueZero) {
		}
		CacheEntry0 entry;
		// Starts from player.sprite3. When isRunningGame is false, that entry is returned
		// unchanged.
		if ((entry = player.sprite3) != null && entry.skill != null) {
			if (!Mob.isRunningGame) {
				return entry;
			}
			int terrain = player.mapCell.terrain;
			long now = System.currentTimeMillis();
			// A later child that is off cooldown (up to 300 ms early) and fits the terrain rule
			// replaces the earlier choice, so the last qualifying child in list order wins.
			for (int i = constantPool[1]; i < player.children.size(); i++) {
				CacheEntry0 candidate;
				if ((candidate = (CacheEntry0) player.children.elementAt(i)) != null && candidate.skill != null
						&& now - candidate.startTime >= candidate.duration - 300L && (terrain
						== constantPool[23] && candidate.skill.type == constantPool[8]
						&& (candidate.skill.id < constantPool[24] || candidate.skill.id > constantPool[25])
						|| terrain == constantPool[20] && candidate.skill.type == constantPool[8] && candidate.skill.type != constantPool[26]
						|| terrain == constantPool[0] && candidate.skill.id == constantPool[27]
						|| terrain == constantPool[8] && (candidate.skill.id == constantPool[28] || candidate.skill.id == constantPool[29])
						|| terrain == constantPool[7] && candidate.skill.id == constantPool[30]
						|| terrain == constantPool[31] && (candidate.skill.id == constantPool[32] || candidate.skill.id == constantPool[33])
						? constantPool[7] : constantPool[1]) != 0) {
					entry = candidate;
				}
			}
			return entry;
		}
		return entry;
	}

	private void pollFlags() {
		if (opaqueZero != opaqueZero) {
		}
		boolean flag = AppLauncher.flag;
	}

	/**
	 * Ends the run. It clears pause and phase progress and sets state to constantPool[8], so the
	 * next update disables the task. It also clears ConnectionMonitor's link flags, then reports
	 * the next task's target through reportStats.
	 */
	private void resetState() {
		if (opaqueZero != opaqueZero) {
		}
		paused = constantPool[1] != 0;
		fastMode = constantPool[1] != 0;
		phaseDone = new boolean[constantPool[0]];
		state = constantPool[8];
		idleSince = 0L;
		enabled = constantPool[1] != 0;
		ConnectionMonitor.linked = constantPool[1] != 0;
		ConnectionMonitor.linkRequested = constantPool[1] != 0;
		ConnectionMonitor.peerReady = constantPool[1] != 0;
		ConnectionMonitor.peerBusy = constantPool[1] != 0;
		ConnectionMonitor.peerLost = constantPool[1] != 0;
		ConnectionMonitor.peerTimedOut = constantPool[1] != 0;
		reportStats();
	}

	// 选择最近的可攻击目标
	private void chooseNearestTarget() {
		if (opaqueZero != opaqueZero) {
		}
		Mob player = Mob.getLocalPlayer();
		prepareAttack();
		Monster target;
		// The current target is dropped when it is dead, in state constantPool[7], ally-flagged,
		// of a phase kind, already listed for this map, or not used for 5 s.
		if ((target = player.actionTarget) == null
				|| target.health == 0
				|| target.state == constantPool[7]
				|| target.ally
				|| target.kind == constantPool[2]
				|| target.kind == constantPool[13]
				|| target.kind == constantPool[14]
				|| containsEntity(target)
				|| System.currentTimeMillis() - lastTargetTime > 5000L) {
			target = null;
			int bestDist = constantPool[1];
			// Picks the nearest eligible monster by FastTrig.distance. bestDist is compared only
			// after a first target is set, so its starting value never decides the result.
			for (int i = constantPool[1]; i < Game.monsters.size(); i++) {
				Monster entity;
				if ((entity = (Monster) Game.monsters.elementAt(i)) != null
						&& entity.health != 0
						&& entity.state != constantPool[7]
						&& !entity.ally
						&& entity.kind != constantPool[2]
						&& entity.kind != constantPool[13]
						&& entity.kind != constantPool[14]
						&& !containsEntity(entity)
						&& (entity.kind != constantPool[15] || entity.state != constantPool[16])
						&& entity.kind != constantPool[17]
						&& !SettingsForm6.matchesFilter(entity)) {
					int dist = FastTrig.distance(player.posX, player.posY, entity.homeX, entity.homeY);
					if (target == null || dist < bestDist) {
						target = entity;
						bestDist = dist;
					}
				}
			}
		}
		if (target == null) {
			return;
		}
		CacheEntry0 entry;
		if ((entry = findTarget(player)) != null && entry.skill != null) {
			boolean flag = AppLauncher.flag;
			if (FastTrig.abs(player.posX - target.homeX) <= entry.baseWidth + constantPool[18]
					&& FastTrig.abs(player.posY - target.homeY) <= entry.baseHeight + constantPool[18]) {
				if (System.currentTimeMillis() - entry.startTime < entry.duration) {
					return;
				}
				if (entry.skill.type == constantPool[8]) {
					GameSender.getInstance().sendShortP(entry.skill.id);
					GameSender.getInstance().sendSignalO();
					entry.startTime = System.currentTimeMillis();
					AppLauncher.sleepQuietly(500L);
					lastTargetTime = System.currentTimeMillis();
					return;
				}
				SyncVector targets;
				(targets = new SyncVector()).addElement(target);
				player.actionTarget = target;
				// Neighbours must pass the same non-ally, kind and listed-entity checks as the
				// main target, unlike in attackCurrentTarget.
				for (int i = constantPool[1]; i < Game.monsters.size() && targets.size() < entry.frameStep; i++) {
					Monster entity;
					if ((entity = (Monster) Game.monsters.elementAt(i)) != null
							&& entity != target
							&& entity.health != 0
							&& entity.state != constantPool[7]
							&& !entity.ally
							&& entity.kind != constantPool[2]
							&& entity.kind != constantPool[13]
							&& entity.kind != constantPool[14]
							&& !containsEntity(entity)
							&& target.homeX - constantPool[9] <= entity.homeX
							&& entity.homeX <= target.homeX + constantPool[9]
							&& target.homeY - constantPool[19] <= entity.homeY
							&& entity.homeY <= target.homeY + constantPool[19]) {
						targets.addElement(entity);
					}
				}
				GameSender.getInstance().sendShortP(entry.skill.id);
				GameSender.getInstance().sendPieceListPair(targets, new SyncVector(), constantPool[7]);
				entry.startTime = System.currentTimeMillis();
				if (!Alert2.silent) {
					player.init(Game.skillTemplates[entry.skill.id], constantPool[1]);
				}
				lastTargetTime = System.currentTimeMillis();
				return;
			}
			moveTo(target);
		}
	}

	/**
	 * Lower progress bound for leaving each hunting map, the first bound used by updateTarget.
	 * Other modes give constantPool[1].
	 */
	private static int rangeForState(int state) {
		if (opaqueZero != opaqueZero) {
		}
		if (state == constantPool[4]) {
			return constantPool[21];
		}
		if (state == constantPool[5]) {
			return constantPool[22];
		}
		if (state == constantPool[6]) {
			return constantPool[9];
		}
		return constantPool[1];
	}
    public static boolean autoEnabled;
    public static Object currentTask;
    public static short[] slotIndices;
    public static short[] slotValues;
}
