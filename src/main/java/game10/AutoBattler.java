/*
 * Runs an automated combat routine for the local player, one step per tick. tick looks at
 * TileMap.animPhase: the three loop phases count as a fight and go to handleNearby, which hands
 * off to engageNearest or engageTarget. Outside a fight, tick goes to navigate, or to patrol while
 * paused. Instance timestamps throttle sends and status hints, and a retry counter re-arms after a
 * fight ends. Static state lasts across instances: the per-phase creature groups, running and
 * fallbackTarget. resetAll seeds all of it together with the ScheduleController stage flags. Text
 * and numeric tuning come from tables decoded in the static initializer.
 */
package game10;

public class AutoBattler extends BaseTask {

    private static String zoneReportPrefix;
    private long lastActionTime;
    private int mode;
    private static int opaqueSeed;
    /**
     * Creature lists indexed by phase, filled by addToGroup and checked by isDuplicate through
     * origin coordinates; sized from constant 35.
     */
    private static SyncVector[] groups;
    private boolean paused;
    private static String retriesExhaustedText;
    private static boolean running;
    private long lastMoveTime;
    private long lastSwitchTime;
    private boolean stopped;
    private static String retryTextPrefix;
    /**
     * Completion marks indexed by phase minus constant 14; once the first three slots are set,
     * engageTarget switches to patrol. resetAll and abortRun replace the array.
     */
    private boolean[] recentResults;
    private long lastInfoTime;
    private static String idleTimeoutText;
    /**
     * Sprite id that engageTarget hunts; its switch moves it through the 198, 199 and 200 cases.
     */
    private int phase;
    private static String peerStatusPrefix;
    /**
     * Time navigate first saw the player at the waiting point; measures its 90-second timeout and
     * is cleared when leaving.
     */
    private long idleStart;
    private static String otherPeersStatus;
    private static String noPeerStatus;
    /**
     * Height that creatures must match in engageTarget, compared after a cast to short.
     */
    private int subPhase;
    private long lastHintTime;
    private boolean alternate;
    private boolean armed;
    private static String cooldownStatus;
    public static boolean active;
    private long lastMessageTime;
    /**
     * Re-arm attempts spent after leaving a fight; when it reaches constant 0, tick reports
     * retriesExhaustedText and resets instead.
     */
    private int retryCount;
    private static String leaveWarning;
    private static String pageReportPrefix;
    private static String pageReportStatus;
    /**
     * Phase that handleNearby wants the player in; zero means unset and is replaced by the current
     * phase.
     */
    private int targetMode;
    private long lastCheckTime;
    private static String patrolStartStatus;
    private static String levelCodePrefix;
    private boolean warned;
    private static String enabledTitle;
    /**
     * Coordinate navigate uses for the direct entry; a negative value makes navigate hold at the
     * configured point instead.
     */
    public static int fallbackTarget;
    private static String defaultTitle;
    private static String fallbackArrivedStatus;
    /**
     * Numeric tuning table read by index everywhere, unpacked from packedConstants at four
     * characters per entry.
     */
    private static int[] intConstants;
    /**
     * Time the last retry was spent; tick resets state if 90000 ms pass after it without
     * re-entering a fight.
     */
    private long idleSince;
    private static String packedConstants;
    /**
     * Time patrol first reached its destination; zero means not yet arrived, and after 10000 ms
     * the run aborts.
     */
    private long waitStart;

    static {
        // Strings must be decoded first, because initIntConstants unpacks the number table from
        // the decoded packedConstants.
        initStrings();
        initIntConstants();
        // One slot per phase index; the loop below fills every slot, so code that reads a slot by
        // an in-range phase finds a list there.
        groups = new SyncVector[intConstants[35]];
        running = intConstants[1] != 0;
        active = intConstants[1] != 0;
        int __i = intConstants[1];
        while (__i < groups.length) {
            groups[__i] = new SyncVector();
            __i++;
        }
        // Static default, restored again by resetAll.
        fallbackTarget = intConstants[3];
    }

    public AutoBattler() {
        super();
        // Allocated here so engageTarget can index it even before resetAll replaces it.
        recentResults = new boolean[intConstants[0]];
    }

    /**
     * Used while paused. Outside the three loop phases it walks to the configured point, and on
     * arrival it starts a 10-second wait that ends in abortRun. Inside the loop it steps to the
     * next phase every 3 seconds, unless a schedule entry blocks or loot remains.
     */
    private void patrol() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        long now = System.currentTimeMillis();
        short current = TileMap.animPhase;
        if (current != intConstants[4] && current != intConstants[5] && current != intConstants[6]) {
            // destY follows pageCount only when pageSize is positive, unlike getFallbackY; e.g.
            // pageSize 0 with pageCount 5 uses constant 34 here.
            int destX = SettingsForm4.pageSize > 0 ? SettingsForm4.pageSize : intConstants[25];
            int destY = SettingsForm4.pageSize > 0 ? SettingsForm4.pageCount : intConstants[34];
            if (TileMap.animPhase == destX) {
                // The first arrival records the time and returns, so the status, spawn and request
                // go out once per wait, and only when alternate is off.
                if (waitStart == 0L) {
                    waitStart = now;
                    if (!alternate) {
                        Settings2.showStatus(patrolStartStatus);
                        Board.spawnAt(intConstants[1], intConstants[8], intConstants[1]);
                        AppController.sleepFor(200L);
                        GameSender.getInstance().sendRequestIC();
                    }
                    return;
                }
                // Later ticks at the destination abort the run once 10000 ms have passed since
                // arrival.
                if (now - waitStart >= 10000L) abortRun();
                return;
            }
            navigateTo(destX, destY, intConstants[10], intConstants[10]);
            return;
        }
        // In alternate mode the loop phases are not walked; navigation to the configured point is
        // reissued every 3 seconds.
        if (alternate) {
            if (now - lastMoveTime < 3000L) return;
            int destX = SettingsForm4.pageSize > 0 ? SettingsForm4.pageSize : intConstants[25];
            int destY = SettingsForm4.pageSize > 0 ? SettingsForm4.pageCount : intConstants[34];
            lastMoveTime = now;
            navigateTo(destX, destY, intConstants[10], intConstants[10]);
            return;
        }
        if (now - lastMoveTime < 3000L) return;
        // A blocking schedule entry takes priority, so the best candidate is dispatched instead of
        // moving.
        if (ScheduleController.hasBlockingEntry()) { ScheduleController.dispatchBestCandidate(); return; }
        boolean hasLoot = intConstants[1] != 0;
        // A creature with a positive count whose state differs from constant 7 counts as remaining
        // loot, and the player keeps moving toward it rather than changing phase.
        for (int __i = intConstants[1]; __i < Board.creatures.size(); __i++) {
            Creature c = (Creature) Board.creatures.elementAt(__i);
            if (c != null && c.countCv > 0 && c.state != intConstants[7]) { hasLoot = intConstants[7] != 0; break; }
        }
        if (hasLoot) { moveToward(intConstants[10], intConstants[10]); return; }
        int next;
        // The phase is one of the three loop phases here, so this rotates constant 4 to 5, 5 to 6,
        // and 6 back to 4.
        if (current == intConstants[4]) next = intConstants[5];
        else if (current == intConstants[5]) next = intConstants[6];
        else next = intConstants[4];
        // Stamped before navigating so the 3-second throttle above spaces out phase changes.
        lastMoveTime = now;
        navigateTo(next, intConstants[3], intConstants[10], intConstants[10]);
    }

    /**
     * Files a creature under the current phase. Only while running, and only for the three loop
     * phases; the bounds check keeps the index inside groups, and an empty slot is recreated.
     */
    public static void addToGroup(Creature creature) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        if (!running || creature == null) return;
        short phase = TileMap.animPhase;
        if (phase != intConstants[4] && phase != intConstants[5] && phase != intConstants[6]) return;
        if (phase < 0 || phase >= groups.length) return;
        if (groups[phase] == null) {
            groups[phase] = new SyncVector();
        }
        groups[phase].addElement(creature);
    }

    public void resetState() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        // Returns early if already stopped, or if paused without alternate, so a patrol already
        // under way keeps its waitStart. Otherwise stopped, paused and alternate are all set from
        // constant 7.
        if (stopped) return;
        if (paused && !alternate) return;
        stopped = intConstants[7] != 0;
        paused = intConstants[7] != 0;
        alternate = intConstants[7] != 0;
        waitStart = 0L;
    }

    /**
     * Tells whether some creature in the current phase's group has the same origin. The check goes
     * by coordinates, not identity, so a creature that was itself added matches. Null input, an
     * out-of-range phase or a missing slot give the constant-1 result.
     */
    private boolean isDuplicate(Creature creature) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        if (creature == null) return intConstants[1] != 0;
        short phase = TileMap.animPhase;
        if (phase < 0 || phase >= groups.length || groups[phase] == null) return intConstants[1] != 0;
        SyncVector group = groups[phase];
        int __i = intConstants[1];
        while (__i < group.size()) {
            Creature other = (Creature) group.elementAt(__i);
            if (other != null && other.originX == creature.originX && other.originY == creature.originY) return intConstants[7] != 0;
            __i++;
        }
        return intConstants[1] != 0;
    }

    private void checkReady() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        boolean flag = AppController.ready;
    }

    public void resetAll() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        // Base preparation runs first; then every per-run field and shared static is set back to
        // its starting value.
        super.prepare();
        mode = intConstants[1];
        phase = intConstants[2];
        subPhase = intConstants[1];
        recentResults = new boolean[intConstants[0]];
        targetMode = intConstants[1];
        lastCheckTime = System.currentTimeMillis();
        lastActionTime = 0L;
        lastHintTime = 0L;
        waitStart = 0L;
        paused = intConstants[1] != 0;
        alternate = intConstants[1] != 0;
        lastMoveTime = 0L;
        armed = intConstants[1] != 0;
        lastSwitchTime = 0L;
        stopped = intConstants[1] != 0;
        fallbackTarget = intConstants[3];
        lastMessageTime = 0L;
        idleStart = 0L;
        warned = intConstants[1] != 0;
        lastInfoTime = 0L;
        // The fallback point comes from the page settings, and targetSolid is looked up from the
        // new targetX.
        targetPaused = SettingsForm4.optionFourEnabled;
        targetX = getFallbackX();
        targetY = getFallbackY();
        targetSolid = TileMap.isSolid(targetX);
        // Only the three loop-phase groups are emptied; other slots keep whatever they hold.
        groups[intConstants[4]] = new SyncVector();
        groups[intConstants[5]] = new SyncVector();
        groups[intConstants[6]] = new SyncVector();
        running = intConstants[7] != 0;
        active = intConstants[1] != 0;
        retryCount = intConstants[1];
        idleSince = 0L;
        // The schedule stage flags are cleared so a new run does not inherit stage results from
        // the last one; abortRun clears the same six flags.
        ScheduleController.useAlternate = SettingsForm4.optionFiveEnabled;
        ScheduleController.flagY = intConstants[1] != 0;
        ScheduleController.stage1Ready = intConstants[1] != 0;
        ScheduleController.stage2Ready = intConstants[1] != 0;
        ScheduleController.stage3Ready = intConstants[1] != 0;
        ScheduleController.stage1Failed = intConstants[1] != 0;
        ScheduleController.stage2Done = intConstants[1] != 0;
        ScheduleController.stage3Done = intConstants[1] != 0;
        // restartOnStart is consumed here, so it applies to one reset.
        if (ScheduleController.restartOnStart) {
            ScheduleController.restartOnStart = intConstants[1] != 0;
        }
    }

    @Override
    public String toString() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        // The title shown depends on option four.
        if (SettingsForm4.optionFourEnabled) return enabledTitle;
        return defaultTitle;
    }

    @Override
    protected void tick() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        checkReady();
        // With the debug flag set, the shared queue is cleared every tick.
        if (Settings2.debugFlag) {
            BaseTask.clearQueue();
        }
        // With option four off, an empty message is sent on each tick while more than constant 7
        // players are listed.
        if (!SettingsForm4.optionFourEnabled) {
            if (Board.players.size() > intConstants[7]) {
                GameSender.getInstance().sendEmptyMessage();
            }
        }
        // A blocked unit applies the block and skips all combat logic for this tick.
        if (isBlocked(Unit.getInstance())) {
            applyBlock(intConstants[7] != 0);
            return;
        }
        long now = System.currentTimeMillis();
        short curPhase = TileMap.animPhase;
        // Being in one of the three loop phases counts as a fight: retry bookkeeping is reset, the
        // retry logic is armed, and the time is kept as lastSwitchTime.
        boolean inFight = isActiveMode(curPhase);
        if (inFight) {
            active = intConstants[1] != 0;
            retryCount = intConstants[1];
            idleSince = 0L;
            if (!armed) {
                armed = intConstants[7] != 0;
            }
            lastSwitchTime = now;
            // Inside a fight with option four on and the task busy, the zone report carrying the
            // rotation goes out at most every 2000 ms.
            if (SettingsForm4.optionFourEnabled && BaseTask.isBusy() && now - lastMessageTime >= 2000L) {
                GameSender.getInstance().sendReport(
                        new StringBuilder(zoneReportPrefix).append(TileMap.rotation).toString());
                lastMessageTime = now;
            }
        }
        else if (mode == intConstants[7] && armed && curPhase > 0) {
            if (!stopped && !paused && now - lastSwitchTime >= 2000L) {
                if (active) {
                    active = intConstants[1] != 0;
                    if (retryCount >= intConstants[0]) {
                        AppController.onMessage(retriesExhaustedText);
                        resetState();
                    } else {
                        retryCount = retryCount + intConstants[7];
                        idleSince = now;
                        armed = intConstants[1] != 0;
                        AppController.onMessage(new StringBuilder(retryTextPrefix).append(retryCount).toString());
                    }
                } else {
                    resetState();
                }
            }
        }
        if (!inFight) {
            // A spent retry that goes 90000 ms without a new fight times out, and state resets.
            if (idleSince > 0L && now - idleSince > 90000L && !stopped && !paused) {
                AppController.onMessage(idleTimeoutText);
                idleSince = 0L;
                resetState();
            }
            // Mode constant 8 marks an aborted run, which finishRun ends; paused means patrol;
            // otherwise head for the waiting point.
            if (mode == intConstants[8]) { finishRun(); return; }
            if (paused) { patrol(); return; }
            navigate();
            return;
        }
        // With option four on, engaging waits 15000 ms after lastCheckTime, which navigate stamps
        // when it sends the player into a fight. The cooldown hint shows at most every 10000 ms.
        if (SettingsForm4.optionFourEnabled && now - lastCheckTime <= 15000L) {
            if (System.currentTimeMillis() - lastHintTime >= 10000L) {
                Settings2.showStatus(cooldownStatus);
                lastHintTime = System.currentTimeMillis();
            }
            return;
        }
        // Mode constant 8 is kept so the aborted-run check below still sees it.
        if (mode != intConstants[8]) {
            mode = intConstants[7];
        }
        // A nearby marker of the watched type triggers a schedule dispatch before engaging.
        if (hasNearbyTarget()) {
            ScheduleController.dispatchBestCandidate();
        }
        if (mode == intConstants[8]) { finishRun(); return; }
        if (paused) { patrol(); return; }
        handleNearby();
    }

    private void navigate() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        targetX = getFallbackX();
        targetY = getFallbackY();
        // With option four off, the point is replaced by phase constant 4 and coordinate constant
        // 3.
        if (!SettingsForm4.optionFourEnabled) {
            targetX = intConstants[4];
            targetY = intConstants[3];
        }
        targetSolid = TileMap.isSolid(targetX);
        // The waiting branch runs when option four is off or the task is busy; otherwise the
        // fallbackTarget branches below decide.
        if (!SettingsForm4.optionFourEnabled || BaseTask.isBusy()) {
            // Arrival needs both the phase and the rotation to equal the target.
            if (TileMap.animPhase == targetX && TileMap.rotation == targetY) {
                long now = System.currentTimeMillis();
                if (idleStart == 0L) {
                    idleStart = now;
                }
                boolean onlySelf = !ScheduleController.hasForeignPeer();
                boolean idle = ScheduleController.isNoPeerAvailable();
                boolean timedOut = now - idleStart >= 90000L;
                // Leaves when no foreign peer is present and either no peer is available or 90000
                // ms have passed. The warning shows once per run, since only resetAll clears
                // warned.
                if (onlySelf && (idle || timedOut)) {
                    if (!warned) {
                        Settings2.showStatus(leaveWarning);
                        AppController.sleepFor(2000L);
                        warned = intConstants[7] != 0;
                    }
                    idleStart = 0L;
                    // Entering a fight sets mode to constant 7 and restarts lastCheckTime, which
                    // starts tick's 15-second cooldown.
                    mode = intConstants[7];
                    targetX = intConstants[4];
                    targetY = intConstants[3];
                    targetSolid = intConstants[7] != 0;
                    lastCheckTime = System.currentTimeMillis();
                    navigateTo(intConstants[4], intConstants[3], intConstants[10], intConstants[10]);
                    return;
                }
                // Settings and level code are reported at most every 3000 ms, with 150 ms between
                // the two sends.
                if (SettingsForm4.optionFourEnabled && BaseTask.isBusy() && now - lastInfoTime >= 3000L) {
                    GameSender.getInstance().sendReport(SettingsForm4.toDisplayString());
                    AppController.sleepFor(150L);
                    GameSender.getInstance().sendReport(
                            new StringBuilder(levelCodePrefix).append(ScheduleController.levelCode()).toString());
                    lastInfoTime = now;
                }
                // Every 10000 ms one of three hints shows: the other peer's name if one is found,
                // a no-peer text, or the other-peers text when a foreign peer is present.
                if (now - lastHintTime >= 10000L) {
                    String peer = ScheduleController.findOtherPeerName();
                    Settings2.showStatus(onlySelf
                            ? (peer != null ? peerStatusPrefix.concat(String.valueOf(peer)) : noPeerStatus)
                            : otherPeersStatus);
                    lastHintTime = now;
                }
            }
            else {
                navigateTo(targetX, targetY, intConstants[10], intConstants[10]);
            }
            return;
        }
        // A negative fallbackTarget means hold at the configured point, repeating the arrival hint
        // every 10000 ms.
        if (fallbackTarget < 0) {
            if (TileMap.animPhase == targetX && TileMap.rotation == targetY) {
                if (System.currentTimeMillis() - lastHintTime >= 10000L) {
                    Settings2.showStatus(fallbackArrivedStatus);
                    lastHintTime = System.currentTimeMillis();
                }
                return;
            }
            navigateTo(targetX, targetY, intConstants[10], intConstants[10]);
            return;
        }
        // Otherwise go directly into phase constant 4 at the fallbackTarget coordinate, starting
        // the same cooldown as above.
        mode = intConstants[7];
        targetX = intConstants[4];
        targetY = fallbackTarget;
        targetSolid = intConstants[7] != 0;
        lastCheckTime = System.currentTimeMillis();
        navigateTo(intConstants[4], fallbackTarget, intConstants[10], intConstants[10]);
    }

    /**
     * Hunts creatures whose sprite id equals phase and whose height equals subPhase. It keeps the
     * carried creature while it still matches and was acted on within 5000 ms, otherwise it scans
     * for the first match. With no match it records progress or moves to the next hunt phase.
     */
    private void engageTarget() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        Unit player = Unit.getInstance();
        refresh();
        Creature cv = player.carriedItem;
        if (cv == null || cv.countCv == 0 || !cv.looping
                || cv.spriteId != phase
                || cv.heightTiles != (short) subPhase
                || System.currentTimeMillis() - lastActionTime > 5000L) {
            cv = null;
            int i = intConstants[1];
            while (i < Board.creatures.size()) {
                Creature item = (Creature) Board.creatures.elementAt(i);
                if (item != null && item.countCv > 0 && item.state != 0 && item.state != intConstants[7]
                        && item.spriteId == phase
                        && item.heightTiles == (short) subPhase) {
                    cv = item;
                    break;
                }
                i++;
            }
        }
        if (cv == null) {
            // The no-target path runs at most once per second.
            if (System.currentTimeMillis() - lastActionTime < 1000L) return;
            boolean hasCreature = intConstants[1] != 0;
            for (int i = intConstants[1]; i < Board.creatures.size(); i++) {
                Creature c = (Creature) Board.creatures.elementAt(i);
                if (c != null && c.countCv > 0 && c.state != 0 && c.state != intConstants[7]) { hasCreature = intConstants[7] != 0; break; }
            }
            if (!hasCreature) {
                // Slot is phase minus constant 14; e.g. phase equal to constant 14 plus 1 marks
                // slot 1. Slots outside the array are skipped.
                int doneIndex = phase - intConstants[14];
                if (doneIndex >= 0 && doneIndex < intConstants[0]) {
                    recentResults[doneIndex] = intConstants[7] != 0;
                }
                // When the first three slots are all marked, patrol starts with a fresh wait.
                if (recentResults[intConstants[1]] && recentResults[intConstants[7]] && recentResults[intConstants[8]]) {
                    paused = intConstants[7] != 0;
                    // alternate takes the low bit of constant 7 when option five is off, and of
                    // constant 1 when it is on.
                    alternate = !SettingsForm4.optionFiveEnabled ? (intConstants[7] & 1) != 0 : (intConstants[1] & 1) != 0;
                    waitStart = 0L;
                    return;
                }
            }
            // Each case sets a new phase and targetMode; only the 198 case touches subPhase, and
            // only when it is zero. Other phase values change nothing.
            switch (phase) {
                case 198:
                    phase = intConstants[2];
                    targetMode = intConstants[4];
                    if (subPhase == 0) { subPhase = intConstants[20]; return; }
                    break;
                case 199:
                    phase = intConstants[13];
                    targetMode = intConstants[5];
                    return;
                case 200:
                    phase = intConstants[14];
                    targetMode = intConstants[6];
                    break;
            }
            return;
        }
        // The skill comes from pickTarget; with no skill or level, nothing happens this tick.
        Highlight skill = pickTarget(player);
        if (skill == null || skill.level == null) return;
        int distX = TrigTables.absValue(player.posX - cv.originX);
        int distY = TrigTables.absValue(player.posY - cv.originY);
        // A target more than constant 18 beyond the skill's width or height calls avoid instead of
        // casting.
        if (distX > skill.width + intConstants[18] || distY > skill.height + intConstants[18]) {
            avoid(cv);
            return;
        }
        // Still cooling down: the skill started less than its duration ago.
        if (System.currentTimeMillis() - skill.startTime < skill.duration) return;
        // A level whose active equals constant 8 is selected and used directly, followed by a 500
        // ms pause.
        if (skill.level.active == intConstants[8]) {
            GameSender.getInstance().sendShortValue(skill.level.poolIndex);
            GameSender.getInstance().useSelectedSkill();
            skill.startTime = System.currentTimeMillis();
            AppController.sleepFor(500L);
            lastActionTime = System.currentTimeMillis();
            return;
        }
        // Otherwise the target list starts with the chosen creature. Others join if within
        // constant 9 horizontally and constant 19 vertically of it, up to skill.index entries in
        // total.
        SyncVector group = new SyncVector();
        group.addElement(cv);
        player.carriedItem = cv;
        int i = intConstants[1];
        while (i < Board.creatures.size() && group.size() < skill.index) {
            Creature other = (Creature) Board.creatures.elementAt(i);
            if (other != null && other != cv && other.countCv != 0
                    && other.state != intConstants[7]
                    && cv.originX - intConstants[9] <= other.originX && other.originX <= cv.originX + intConstants[9]
                    && cv.originY - intConstants[19] <= other.originY && other.originY <= cv.originY + intConstants[19]) {
                group.addElement(other);
            }
            i++;
        }
        GameSender.getInstance().sendShortValue(skill.level.poolIndex);
        GameSender.getInstance().sendCardLists(group, new SyncVector(), intConstants[7]);
        skill.startTime = System.currentTimeMillis();
        // Without autoLoot, the player is reset with the shared pool entry for the skill's pool
        // index.
        if (!Settings2.autoLoot) {
            player.reset(Board.sharedPool[skill.level.poolIndex], intConstants[1]);
        }
        lastActionTime = System.currentTimeMillis();
    }

    private void handleNearby() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        // An unset targetMode adopts the current phase.
        if (targetMode == 0) {
            targetMode = TileMap.animPhase;
        }
        int stage = Unit.stageIndex;
        // Once stageIndex reaches rangeFor's threshold for the current phase and is at most
        // constant 9, groupForId may point targetMode at another phase; a zero result leaves it
        // unchanged.
        if (stage >= rangeFor(TileMap.animPhase)) {
            if (stage <= intConstants[9]) {
                int group = groupForId(stage);
                if (group != 0) targetMode = group;
            }
        }
        // In the wanted phase, stages below constant 9 hunt the nearest creature and the rest hunt
        // by sprite.
        if (targetMode != 0 && TileMap.animPhase == targetMode) {
            if (stage < intConstants[9]) { engageNearest(); return; }
            engageTarget();
            return;
        }
        // Otherwise, if targetMode is a loop phase, move there at most once per second.
        if ((targetMode == intConstants[4] || targetMode == intConstants[5] || targetMode == intConstants[6])
                && System.currentTimeMillis() - lastActionTime >= 1000L) {
            navigateTo(targetMode, intConstants[3], intConstants[10], intConstants[10]);
            lastActionTime = System.currentTimeMillis();
        }
    }

    /**
     * Threshold stage for each loop phase; any other phase gets constant 1.
     */
    private static int rangeFor(int group) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        if (group == intConstants[4]) return intConstants[21];
        if (group == intConstants[5]) return intConstants[22];
        if (group == intConstants[6]) return intConstants[9];
        return intConstants[1];
    }

    /**
     * Maps a stage id to a phase: [constant 21, constant 22) gives constant 5, [constant 22,
     * constant 9) gives constant 6, exactly constant 9 gives constant 4, anything else gives
     * constant 1. For example, in phase constant 4 a stage in the first range redirects
     * handleNearby to constant 5.
     */
    private static int groupForId(int id) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        if (id >= intConstants[21] && id < intConstants[22]) return intConstants[5];
        if (id >= intConstants[22] && id < intConstants[9]) return intConstants[6];
        if (id == intConstants[9]) return intConstants[4];
        return intConstants[1];
    }

    /**
     * Like engageTarget, but picks the nearest eligible creature and never advances phases.
     * Excluded are looping creatures, the three hunt sprite ids, creatures already in the current
     * group, one sprite and state pair, sprite constant 17, and those that
     * SettingsForm5.matchesThreshold accepts.
     */
    private void engageNearest() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        Unit player = Unit.getInstance();
        refresh();
        Creature cv = player.carriedItem;
        if (cv == null || cv.countCv == 0 || cv.state == intConstants[7]
                || cv.looping
                || cv.spriteId == intConstants[2]
                || cv.spriteId == intConstants[13]
                || cv.spriteId == intConstants[14]
                || isDuplicate(cv)
                || System.currentTimeMillis() - lastActionTime > 5000L) {
            cv = null;
            int min = intConstants[1];
            int i = intConstants[1];
            while (i < Board.creatures.size()) {
                Creature item = (Creature) Board.creatures.elementAt(i);
                if (item != null && item.countCv != 0 && item.state != intConstants[7]
                        && !item.looping
                        && item.spriteId != intConstants[2]
                        && item.spriteId != intConstants[13]
                        && item.spriteId != intConstants[14]
                        && !isDuplicate(item)
                        && (item.spriteId != intConstants[15] || item.state != intConstants[16])
                        && item.spriteId != intConstants[17]
                        && !SettingsForm5.matchesThreshold(item)) {
                    int dist = TrigTables.distance(player.posX, player.posY, item.originX, item.originY);
                    // The first eligible creature seeds min, so the starting value of min never
                    // decides; on ties the earlier creature stays.
                    if (cv == null || dist < min) {
                        min = dist;
                        cv = item;
                    }
                }
                i++;
            }
        }
        if (cv == null) return;
        Highlight skill = pickTarget(player);
        if (skill == null || skill.level == null) return;
        int distX = TrigTables.absValue(player.posX - cv.originX);
        int distY = TrigTables.absValue(player.posY - cv.originY);
        boolean busy = AppController.ready;
        if (distX > skill.width + intConstants[18] || distY > skill.height + intConstants[18]) {
            avoid(cv);
            return;
        }
        if (System.currentTimeMillis() - skill.startTime < skill.duration) return;
        if (skill.level.active == intConstants[8]) {
            GameSender.getInstance().sendShortValue(skill.level.poolIndex);
            GameSender.getInstance().useSelectedSkill();
            skill.startTime = System.currentTimeMillis();
            AppController.sleepFor(500L);
            lastActionTime = System.currentTimeMillis();
            return;
        }
        SyncVector group = new SyncVector();
        group.addElement(cv);
        player.carriedItem = cv;
        int i = intConstants[1];
        while (i < Board.creatures.size() && group.size() < skill.index) {
            Creature other = (Creature) Board.creatures.elementAt(i);
            if (other != null && other != cv && other.countCv != 0
                    && other.state != intConstants[7]
                    && !other.looping
                    && other.spriteId != intConstants[2]
                    && other.spriteId != intConstants[13]
                    && other.spriteId != intConstants[14]
                    && !isDuplicate(other)
                    && cv.originX - intConstants[9] <= other.originX && other.originX <= cv.originX + intConstants[9]
                    && cv.originY - intConstants[19] <= other.originY && other.originY <= cv.originY + intConstants[19]) {
                group.addElement(other);
            }
            i++;
        }
        GameSender.getInstance().sendShortValue(skill.level.poolIndex);
        GameSender.getInstance().sendCardLists(group, new SyncVector(), intConstants[7]);
        skill.startTime = System.currentTimeMillis();
        if (!Settings2.autoLoot) {
            player.reset(Board.sharedPool[skill.level.poolIndex], intConstants[1]);
        }
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * Returns constant 7's result as soon as a marker of type constant 11 lies closer than
     * constant 12 to the player, by ScheduleController.distance; with no player or no such marker
     * it returns constant 1's result.
     */
    private boolean hasNearbyTarget() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        Unit player = Unit.getInstance();
        if (player == null) return intConstants[1] != 0;
        int i = intConstants[1];
        while (i < Board.markers.size()) {
            MapMarker map = (MapMarker) Board.markers.elementAt(i);
            if (map != null && map.template.typeId == intConstants[11]) {
                int dist = ScheduleController.distance(player.posX, player.posY, map.currentX, map.currentY);
                if (dist < intConstants[12]) return intConstants[7] != 0;
            }
            i++;
        }
        return intConstants[1] != 0;
    }

    private void finishRun() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        // Acts only while running is set, then writes running from constant 1 and refreshes the
        // settings.
        if (!running) return;
        running = intConstants[1] != 0;
        Settings2.refresh();
    }

    private void reportStatus() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        BaseTask current = this.currentTask;
        // A page report needs option four on, the task busy, more than constant 7 players listed,
        // and the current task a ListScreen past page zero.
        boolean page = SettingsForm4.optionFourEnabled && BaseTask.isBusy() && Board.players.size() > intConstants[7]
                && current instanceof ListScreen
                && ((ListScreen) current).pageIndex > 0;
        ListScreen listPage = page ? (ListScreen) current : null;
        // The refresh always runs, whether or not a report follows.
        Settings2.refresh();
        if (page) {
            AppController.sleepFor(3000L);
            // Payload is the prefix, pageIndex, a space, pageCount, a space, then detail; e.g.
            // page 2 of 5 gives prefix plus "2 5 " plus detail. It is sent twice, 500 ms apart,
            // after a 3-second wait.
            String payload = new StringBuilder(pageReportPrefix)
                    .append(listPage.pageIndex).append(" ")
                    .append(listPage.pageCount).append(" ")
                    .append(listPage.detail)
                    .toString();
            GameSender.getInstance().sendReport(payload);
            Settings2.showStatus(pageReportStatus);
            AppController.sleepFor(500L);
            GameSender.getInstance().sendReport(payload);
        }
    }

    private void abortRun() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        // Called after patrol's 10-second wait: it leaves patrol and clears results. Mode becomes
        // constant 8, which tick routes to finishRun. The stage flags are cleared and the status
        // is reported.
        paused = intConstants[1] != 0;
        alternate = intConstants[1] != 0;
        recentResults = new boolean[intConstants[0]];
        mode = intConstants[8];
        waitStart = 0L;
        running = intConstants[1] != 0;
        ScheduleController.stage1Ready = intConstants[1] != 0;
        ScheduleController.stage2Ready = intConstants[1] != 0;
        ScheduleController.stage3Ready = intConstants[1] != 0;
        ScheduleController.stage1Failed = intConstants[1] != 0;
        ScheduleController.stage2Done = intConstants[1] != 0;
        ScheduleController.stage3Done = intConstants[1] != 0;
        reportStatus();
    }

    private Highlight pickTarget(Unit player) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        // Starts from the active skill; with no level, or with the grid off, that skill is
        // returned unchanged.
        Highlight best = player.activeSkill;
        if (best == null || best.level == null) {
            return best;
        }
        if (!Unit.showGrid) {
            return best;
        }
        // The player's animation state chooses which pool indices or level kinds count as better.
        int phase = player.animState.stateId;
        long now = System.currentTimeMillis();
        int __i = intConstants[1];
        while (__i < player.attackers.size()) {
            Highlight candidate = (Highlight) player.attackers.elementAt(__i);
            if (candidate == null || candidate.level == null) {
                __i++;
                continue;
            }
            // Candidates count as ready 300 ms early; e.g. duration 1000 ms started 700 ms ago
            // qualifies.
            long remaining = candidate.duration - 300L;
            if (now - candidate.startTime >= remaining) {
                boolean better = intConstants[1] != 0;
                if (phase == intConstants[23] && candidate.level.active == intConstants[8]
                        && (candidate.level.poolIndex < intConstants[24 ] || candidate.level.poolIndex > intConstants[25])) {
                    better = intConstants[7] != 0;
                }
                else if (phase == intConstants[20] && candidate.level.active == intConstants[8] && candidate.level.active != intConstants[26]) {
                    better = intConstants[7] != 0;
                }
                else if (phase == intConstants[0] && candidate.level.poolIndex == intConstants[27]) {
                    better = intConstants[7] != 0;
                }
                else if (phase == intConstants[8] && (candidate.level.poolIndex == intConstants[28] || candidate.level.poolIndex == intConstants[29])) {
                    better = intConstants[7] != 0;
                }
                else if (phase == intConstants[7] && candidate.level.poolIndex == intConstants[30]) {
                    better = intConstants[7] != 0;
                }
                else if (phase == intConstants[31] && (candidate.level.poolIndex == intConstants[32] || candidate.level.poolIndex == intConstants[33])) {
                    better = intConstants[7] != 0;
                }
                // Later qualifying attackers overwrite earlier ones, so the last match in the list
                // wins.
                if (better) best = candidate;
            }
            __i++;
        }
        return best;
    }

    private static int getFallbackX() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        // A positive pageSize overrides constant 25.
        if (SettingsForm4.pageSize > 0) return SettingsForm4.pageSize;
        return intConstants[25];
    }

    private static int getFallbackY() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        // A positive pageCount overrides constant 34.
        if (SettingsForm4.pageCount > 0) return SettingsForm4.pageCount;
        return intConstants[34];
    }

    private static boolean isActiveMode(int mode) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        // The three loop phases count as a fight.
        if (mode == intConstants[4] || mode == intConstants[5] || mode == intConstants[6]) {
            return intConstants[7] != 0;
        }
        return intConstants[1] != 0;
    }

    // ==================== String Encryption ====================
    private static String decodeText(byte[] d) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        // The last two bytes hold the checksum, so the text is two bytes shorter than the input.
        int len = d.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            result[i] = (byte)(((d[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        // Checksum is a rolling hash, times 31 plus each decoded byte, kept to 16 bits, compared
        // with the trailing two bytes read big-endian.
        for (int i = 0; i < len; i++) checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        int expected = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        // A checksum mismatch or a failed UTF-8 conversion yields an empty string rather than an
        // exception.
        if (checksum != expected) return "";
        try { return new String(result, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static void initStrings() {
        // Decodes each text field once at class load, with packedConstants last because
        // initIntConstants reads it next.
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        zoneReportPrefix = decodeText(new byte[]{});
        retriesExhaustedText = decodeText(new byte[]{});
        retryTextPrefix = decodeText(new byte[]{});
        idleTimeoutText = decodeText(new byte[]{(byte)0xF3,(byte)0xBF,(byte)0xC6,(byte)0xC8,(byte)0xD2,(byte)0x87,(byte)0x90,(byte)0xC5,(byte)0x25,(byte)0xBE,(byte)0x2A,(byte)0xDD,(byte)0xE8,(byte)0x9D,(byte)0xC0,(byte)0x0A,(byte)0x05,(byte)0x87,(byte)0xC7,(byte)0xF1,(byte)0xCF,(byte)0xDA,(byte)0x71,(byte)0xBD,(byte)0x73,(byte)0xFF,(byte)0x00,(byte)0xF8,(byte)0x16,(byte)0x92,(byte)0x34,(byte)0x93,(byte)0x3F,(byte)0x02,(byte)0x42,(byte)0x7E,(byte)0x29,(byte)0x18,(byte)0xFF,(byte)0x1B,(byte)0x39,(byte)0x8D,(byte)0x8A,(byte)0x95,(byte)0xA1,(byte)0x93,(byte)0x01,(byte)0xBC,(byte)0x15,(byte)0xA9});
        cooldownStatus = decodeText(new byte[]{});
        fallbackArrivedStatus = decodeText(new byte[]{});
        levelCodePrefix = decodeText(new byte[]{});
        peerStatusPrefix = decodeText(new byte[]{});
        noPeerStatus = decodeText(new byte[]{});
        otherPeersStatus = decodeText(new byte[]{});
        leaveWarning = decodeText(new byte[]{});
        pageReportPrefix = decodeText(new byte[]{});
        pageReportStatus = decodeText(new byte[]{});
        patrolStartStatus = decodeText(new byte[]{});
        enabledTitle = decodeText(new byte[]{});
        defaultTitle = decodeText(new byte[]{});
        packedConstants = decodeText(new byte[]{(byte)0x0C,(byte)0x07,(byte)0x82,(byte)0x3E,(byte)0x6A,(byte)0x22,(byte)0xB0,(byte)0x5B,(byte)0x84,(byte)0x2F,(byte)0x4A,(byte)0x8A,(byte)0xCE,(byte)0xE7,(byte)0x5F,(byte)0x8D,(byte)0x9F,(byte)0x12,(byte)0xB3,(byte)0xAE,(byte)0x1C,(byte)0x72,(byte)0xE0,(byte)0x2B,(byte)0x96,(byte)0x7C,(byte)0x9A,(byte)0x99,(byte)0xB9,(byte)0x34,(byte)0x0E,(byte)0x18,(byte)0xAC,(byte)0xA7,(byte)0xE0,(byte)0x42,(byte)0x8A,(byte)0x82,(byte)0x10,(byte)0xF8,(byte)0xE4,(byte)0x4F,(byte)0xEA,(byte)0xEB,(byte)0xE9,(byte)0xC2,(byte)0x40,(byte)0x4C,(byte)0x3B,(byte)0xB6,(byte)0xD7,(byte)0xF2,(byte)0xB7,(byte)0x11,(byte)0x0D,(byte)0x8A,(byte)0x34,(byte)0xBF,(byte)0x3A,(byte)0x0A,(byte)0xD9,(byte)0x92,(byte)0x30,(byte)0x0D,(byte)0x4C,(byte)0x47,(byte)0xC2,(byte)0x3E,(byte)0xA2,(byte)0xE2,(byte)0x70,(byte)0x9B,(byte)0x07,(byte)0x95,(byte)0x0A,(byte)0x09,(byte)0x09,(byte)0xA7,(byte)0x6A,(byte)0x88,(byte)0x1C,(byte)0x17,(byte)0xBA,(byte)0x11,(byte)0x1A,(byte)0x32,(byte)0xED,(byte)0x08,(byte)0x94,(byte)0xDF,(byte)0x5A,(byte)0x7F,(byte)0x79,(byte)0x32,(byte)0xD0,(byte)0x2E,(byte)0xEC,(byte)0xE7,(byte)0x62,(byte)0x1D,(byte)0x4A,(byte)0x42,(byte)0xD0,(byte)0xD6,(byte)0xA4,(byte)0x0F,(byte)0xAA,(byte)0xE6,(byte)0xA9,(byte)0x02,(byte)0x80,(byte)0x32,(byte)0xBC,(byte)0xB7,(byte)0x52,(byte)0x0E,(byte)0xBA,(byte)0x92,(byte)0x00,(byte)0xC3,(byte)0xF4,(byte)0x7F,(byte)0xFA,(byte)0xDE,(byte)0x99,(byte)0xD2,(byte)0x70,(byte)0x97,(byte)0x8C,(byte)0x87,(byte)0x02,(byte)0xB4,(byte)0xEA,(byte)0xA2,(byte)0x30,(byte)0x2B,(byte)0x04,(byte)0xAF,(byte)0xCA,(byte)0xC6,(byte)0xC9,(byte)0xA2,(byte)0x20,(byte)0xD3,(byte)0x5C,(byte)0x57,(byte)0xF2,(byte)0x87,(byte)0xDA,(byte)0xF2,(byte)0x60,(byte)0x7E,(byte)0x54,(byte)0x9F,(byte)0x1A,(byte)0x27,(byte)0x39,(byte)0x72,(byte)0x13,(byte)0x5D,(byte)0x84,(byte)0x7D,(byte)0xB7});
    }

    private static void initIntConstants() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed;
        // Each group of four characters forms one int, the first shifted left by 24 and the last
        // unshifted; e.g. codes 0, 0, 1, 44 give 300. Trailing characters short of a full group
        // are dropped by the integer division.
        String s = packedConstants;
        int n = s.length() / 4;
        intConstants = new int[n];
        for (int i = 0; i < n; i++) {
            intConstants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

}
