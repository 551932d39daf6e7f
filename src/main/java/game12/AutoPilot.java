/*
 * AutoPilot is a per-tick task that moves the local player between three combat states (the
 * animState values numbers[4], numbers[5] and numbers[6]), fights creatures there, and falls back
 * to a configured rest destination when it runs out of work. update() is the entry point. It
 * handles recovery, tracks retry and stuck timers, and then hands off to handleCheck (outside
 * combat), handleWander (stalled) or handleStandby, which picks one of two targeting routines
 * based on player level. Static state is shared across instances: queues, indexed by animState,
 * holds creatures recorded through addToQueue and read by isDuplicate, and running, enabledFlag
 * and fallbackTarget are read and written from several methods. Every threshold and index comes
 * from the numbers table, which the static initializer fills first. reset() must run before
 * addToQueue has any effect.
 */
package game12;

public class AutoPilot extends BaseTask {

    /**
     * Round mode, compared against numbers[7] (active) and numbers[8]. When it equals numbers[8],
     * the next update ends the round through finishRound.
     */
    private int mode;
    /**
     * Creature type that chooseTargetWithCooldown hunts for. The switch on the literals 198, 199
     * and 200 advances it when no matching creature remains.
     */
    private int phase;
    /**
     * Icon type a creature must also match in chooseTargetWithCooldown. It is filled from
     * numbers[20] the first time phase 198 advances while it is still 0.
     */
    private int subPhase;
    /**
     * One flag per phase offset (phase - numbers[14]), sized numbers[0]. When the slots at
     * numbers[1], numbers[7] and numbers[8] are all set, the task switches to stalled mode.
     */
    private boolean[] recentSteps;
    /**
     * The animState that handleStandby wants the player to be in. A value of 0 means unset, and
     * the current animState is adopted in that case.
     */
    private int currentTarget;
    private long lastCheckTime, lastActionTime, lastNoticeTime, idleSince;
    /**
     * When set, resetState returns immediately, and update skips the retry and timeout branches.
     */
    private boolean blocked;
    private boolean sneaking;
    private long lastMoveTime;
    private boolean wasActive;
    private long lastActiveTime;
    /**
     * Stalled mode routes every tick to handleWander instead of the targeting routines.
     */
    private boolean stalled;
    private long lastWarnTime, restStart;
    private boolean restWarned;
    private long lastStatusTime;
    /**
     * Public and static, so other code can set it. update clears it on every in-combat tick, and
     * reads it once the player has left combat to decide between counting a retry and resetting.
     */
    public static boolean enabledFlag;
    /**
     * One creature list per animState, sized numbers[35] and indexed directly by
     * AssetTable.animState. isDuplicate uses it to skip creatures whose home position has already
     * been recorded.
     */
    private static SyncVector[] queues;
    private int retryCount;
    private long stuckSince;
    /**
     * Zone used by a non-leader in shadows mode. When it is zero or more, handleCheck sends the
     * follower to numbers[4] with this zone instead of the configured destination.
     */
    public static int fallbackTarget;

    /**
     * Gates addToQueue and finishRound. The static initializer and resetAfterTimeout set it from
     * numbers[1], reset sets it from numbers[7], and finishRound sets it from numbers[1].
     */
    private static boolean running;

    /**
     * The static initializer has already filled numbers, so numbers[0] is available here to size
     * the step flags.
     */
    public AutoPilot() {
        this.recentSteps = new boolean[numbers[0]];
    }

    public static void addToQueue(Creature cr) {
        // Before reset sets running, and after a round ends, creatures are silently ignored.
        if (!running || cr == null) {
            return;
        }
        short animState = AssetTable.animState;
        // Only the three combat states record creatures. Any other animState is dropped, even when
        // it has a queue slot.
        if (animState != numbers[4]
                && animState != numbers[5]
                && animState != numbers[6]) {
            return;
        }
        // Guards the array index when a combat-state value falls outside the numbers[35] slots. A
        // null slot is recreated here, so the append never fails on a missing list.
        if (animState >= 0 && animState < queues.length) {
            if (queues[animState] == null) {
                queues[animState] = new SyncVector();
            }
            queues[animState].addElement(cr);
        }
    }

    /**
     * The two early returns keep an active blocked state, or a stalled state that is not sneaking,
     * from being overwritten. Otherwise blocked, stalled and sneaking all take the same
     * numbers[7]-derived value, and clearing idleSince makes handleWander restart its 10-second
     * arrival timer.
     */
    public void resetState() {
        if (this.blocked) {
            return;
        }
        if (this.stalled && !this.sneaking) {
            return;
        }
        this.blocked = numbers[7] != 0;
        this.stalled = numbers[7] != 0;
        this.sneaking = numbers[7] != 0;
        this.idleSince = 0;
    }

    /**
     * When the level cs lies between mapPhase(animState) and numbers[9], classifyTarget may
     * replace the wanted state. For example, a level equal to numbers[9] yields numbers[4], so a
     * player standing in numbers[5] is sent to numbers[4]. A mismatch triggers at most one
     * travelTo per 1000 ms, and only toward a combat state. Once in the right state, levels below
     * numbers[9] use nearest-target selection and higher levels use the phase-based routine.
     */
    private void handleStandby() {
        if (this.currentTarget == 0) {
            this.currentTarget = AssetTable.animState;
        }
        int cs = Actor.getLocalPlayer().level;
        int minViable = mapPhase(AssetTable.animState);
        if (cs >= minViable && cs <= numbers[9]) {
            int phaseIdx = classifyTarget(cs);
            if (phaseIdx != 0) {
                this.currentTarget = phaseIdx;
            }
        }
        if (this.currentTarget == 0
                || AssetTable.animState != this.currentTarget) {
            if (this.currentTarget == numbers[4]
                    || this.currentTarget == numbers[5]
                    || this.currentTarget == numbers[6]) {
                if (System.currentTimeMillis() - this.lastActionTime >= 1000) {
                    travelTo(this.currentTarget, numbers[3],
                            numbers[10], numbers[10]);
                    this.lastActionTime = System.currentTimeMillis();
                }
            }
            return;
        }
        if (cs < numbers[9]) {
            chooseNearestTarget();
        } else {
            chooseTargetWithCooldown();
        }
    }

    /**
     * Matching is by home coordinates rather than object identity, so a new Creature object
     * spawned at an already-recorded homeX/homeY counts as a duplicate. A null target, an
     * out-of-range animState or a missing queue all return the numbers[1]-derived value, the same
     * result as no match.
     */
    private boolean isDuplicate(Creature target) {
        if (target == null) {
            return numbers[1] != 0;
        }
        short animState = AssetTable.animState;
        if (animState < 0 || animState >= queues.length
                || queues[animState] == null) {
            return numbers[1] != 0;
        }
        SyncVector q = queues[animState];
        for (int i = numbers[1]; i < q.size(); i++) {
            Creature queued = (Creature) q.elementAt(i);
            if (queued != null
                    && queued.homeX == target.homeX
                    && queued.homeY == target.homeY) {
                return numbers[7] != 0;
            }
        }
        return numbers[1] != 0;
    }

    @Override
    public String toString() {
        // The label shown for this task follows the shadowsEnabled setting, not the task's own
        // state.
        return SettingsForm5.shadowsEnabled ? labelActive : labelIdle;
    }

    private void finishRound() {
        // The running guard makes repeated calls harmless, so Notifier.stop runs only once per
        // round through this path.
        if (!running) {
            return;
        }
        running = numbers[1] != 0;
        Notifier.stop();
    }

    @Override
    protected void update() {
        // syncFlags and the pending refresh run before any decision, so the rest of the tick sees
        // refreshed state.
        syncFlags();

        if (Notifier.refreshPending) {
            refresh();
        }

        // Outside shadows mode the task does not keep a party larger than numbers[7] members, and
        // it asks to leave on every tick until the party shrinks.
        if (!SettingsForm5.shadowsEnabled
                && World.party.size() > numbers[7]) {
            NetSender.getInstance().leaveParty();
        }

        Actor player = Actor.getLocalPlayer();
        // Recovery returns before the timing logic runs, so retry counters and lastActiveTime do
        // not advance while the player is recovering.
        if (needsRecovery(player)) {
            recover(numbers[7] != 0);
            return;
        }

        boolean inCycle;
        long now = System.currentTimeMillis();

        short animState = AssetTable.animState;
        // While in combat, all retry bookkeeping resets and lastActiveTime keeps moving forward.
        // The 2000 ms check below therefore measures the time since the last combat tick.
        inCycle = isCombatState(animState);
        if (inCycle) {
            enabledFlag = numbers[1] != 0;
            retryCount = numbers[1];
            stuckSince = 0;
            if (!wasActive) {
                wasActive = numbers[7] != 0;
            }
            lastActiveTime = now;
            // The party leader announces msgTargetPrefix plus the current difficulty at most once
            // every 2000 ms.
            if (SettingsForm5.shadowsEnabled && isLeader()) {
                if (now - lastWarnTime >= 2000) {
                    NetSender.getInstance().sendChat(msgTargetPrefix + AssetTable.difficulty);
                    lastWarnTime = now;
                }
            }
        } else if (this.mode == numbers[7]
                && wasActive
                && animState > 0
                && !this.blocked
                && !this.stalled
                && now - lastActiveTime >= 2000) {
            if (enabledFlag) {
                enabledFlag = numbers[1] != 0;
                if (retryCount >= numbers[0]) {
                    GameSession.reportMessage(msgRetry);
                    resetState();
                } else {
                    retryCount += numbers[7];
                    stuckSince = now;
                    wasActive = numbers[1] != 0;
                    GameSession.reportMessage(msgRetryCount + retryCount);
                }
            } else {
                resetState();
            }
        }

        if (!inCycle) {
            // stuckSince stays 0 unless a retry was counted. Ninety seconds after that retry with
            // no return to combat, msgTimeout is reported and resetState runs, unless blocked or
            // stalled is set.
            if (stuckSince > 0 && now - stuckSince > 90000 && !blocked
                    && !stalled) {
                GameSession.reportMessage(msgTimeout);
                stuckSince = 0;
                resetState();
            }

            // Outside combat, the dispatch order is: end the round, then wander when stalled, then
            // run handleCheck to pick and reach a destination.
            if (this.mode == numbers[8]) {
                finishRound();
                return;
            }

            if (this.stalled) {
                handleWander();
                return;
            }

            handleCheck();
            return;
        }

        // After handleCheck records lastCheckTime, a shadows-mode player in combat waits 15 s
        // without fighting, showing msgWaiting at most every 10 s.
        if (SettingsForm5.shadowsEnabled
                && (now - this.lastCheckTime <= 15000)) {
            if (System.currentTimeMillis() - this.lastNoticeTime >= 10000) {
                Notifier.show(msgWaiting);
                this.lastNoticeTime = System.currentTimeMillis();
            }
            return;
        }

        // Entering combat marks the round active, but never overrides the round-ending value
        // numbers[8].
        if (this.mode != numbers[8]) {
            this.mode = numbers[7];
        }

        // Nearby enemy sprites get dispatched before this tick's own targeting runs.
        if (hasNearbyEnemy()) {
            Options.dispatchNearest();
        }

        if (this.mode == numbers[8]) {
            finishRound();
            return;
        }

        if (this.stalled) {
            handleWander();
            return;
        }

        handleStandby();
    }

    /**
     * The same three-state test is written out inline in addToQueue, handleWander and
     * handleStandby, so changing the set of combat states means editing every copy.
     */
    private static boolean isCombatState(int s) {
        return s == numbers[4]
                || s == numbers[5]
                || s == numbers[6];
    }

    /**
     * The current target is kept only if it is alive, marked alternate, matches phase and
     * subPhase, and the last action happened within 5000 ms. Otherwise the first matching creature
     * in World order is taken, not the nearest, and the scan also rejects states 0 and numbers[7].
     */
    private void chooseTargetWithCooldown() {
        Actor player = Actor.getLocalPlayer();
        prepareAttack();
        Creature targetCreature = player.targetCreature;
        if (targetCreature == null || targetCreature.health == 0 || !targetCreature.alternate || targetCreature.type != this.phase || targetCreature.iconType != (short) this.subPhase
                || System.currentTimeMillis() - this.lastActionTime > 5000) {
            targetCreature = null;
            for (int i = numbers[1]; i < World.creatures.size(); i++) {
                Creature c = (Creature) World.creatures.elementAt(i);
                if (c == null || c.health <= 0 || c.state == 0 || c.state == numbers[7]
                        || c.type != this.phase || c.iconType != (short) this.subPhase)
                    continue;
                targetCreature = c;
                break;
            }
        }

        if (targetCreature == null) {
            // With no target, this branch runs at most once per second after the last action.
            if (System.currentTimeMillis() - this.lastActionTime < 1000) {
                return;
            }

            int activeCount = numbers[1];
            for (int i = numbers[1]; i < World.creatures.size(); i++) {
                Creature c = (Creature) World.creatures.elementAt(i);
                if (c == null || c.health <= 0
                        || c.state == 0 || c.state == numbers[7]) continue;
                activeCount = numbers[7];
                break;
            }

            // When no live creature is left at all, the slot for the current phase is marked.
            // Example: phase = numbers[14] + 2 marks slot 2. Once the three checked slots are
            // marked, the task stalls, and sneaking is taken from the low bit of numbers[1] or
            // numbers[7], chosen by fullscreenEnabled.
            if (activeCount == 0) {
                int si = this.phase - numbers[14];
                if (si >= 0 && si < numbers[0]) {
                    this.recentSteps[si] = numbers[7] != 0;
                }

                if (this.recentSteps[numbers[1]]
                        && this.recentSteps[numbers[7]]
                        && this.recentSteps[numbers[8]]) {
                    this.stalled = numbers[7] != 0;
                    this.sneaking = ((SettingsForm5.fullscreenEnabled
                            ? numbers[1] : numbers[7]) & 1) != 0;
                    this.idleSince = 0;
                    return;
                }
            }

            // Moves on to the next phase and its combat state. A phase outside the three literal
            // cases leaves everything unchanged, so the same no-target path repeats on later
            // ticks.
            switch (this.phase) {
                case 198:
                    this.phase = numbers[2];
                    this.currentTarget = numbers[4];
                    if (this.subPhase == 0) this.subPhase = numbers[20];
                    break;
                case 199:
                    this.phase = numbers[13];
                    this.currentTarget = numbers[5];
                    break;
                case 200:
                    this.phase = numbers[14];
                    this.currentTarget = numbers[6];
                    break;
                default:
                    break;
            }
            return;
        }

        // The check is per axis: with sprite.x = 100 and margin numbers[18] = m, a creature 101 +
        // m units away on x triggers approach even when y is within range.
        Sprite3 sprite = findBestTarget(player);
        if (sprite == null || sprite.sheet == null) {
            return;
        }

        int dx = TrigLookup.abs(player.posX - targetCreature.homeX);
        int dy = TrigLookup.abs(player.posY - targetCreature.homeY);
        if (dx > (sprite.x + numbers[18])
                || dy > (sprite.y + numbers[18])) {
            approach(targetCreature);
            return;
        }

        // The chosen ability is still cooling down, so nothing is sent this tick.
        if (System.currentTimeMillis()
                - sprite.lastFlashTime < sprite.flashDuration) {
            return;
        }

        // An ability whose sheet.flipped equals numbers[8] is cast through castSelected without a
        // target list, followed by a 500 ms pause.
        if (sprite.sheet.flipped == numbers[8]) {
            NetSender.getInstance().selectSkill(sprite.sheet.height);
            NetSender.getInstance().castSelected();
            sprite.lastFlashTime = System.currentTimeMillis();
            GameSession.sleepMillis(500);
            this.lastActionTime = System.currentTimeMillis();
            return;
        }

        // The primary target goes in first, so it is always attacked. Others are added while the
        // list is smaller than sprite.frameIndex and they sit within ±numbers[9] on x and
        // ±numbers[19] on y of the primary's home. A frameIndex of 1 or less sends the primary
        // alone.
        SyncVector targets = new SyncVector();
        targets.addElement(targetCreature);
        player.targetCreature = targetCreature;
        for (int i = numbers[1]; i < World.creatures.size()
                && targets.size() < sprite.frameIndex; i++) {
            Creature c = (Creature) World.creatures.elementAt(i);
            if (c == null || c == targetCreature || c.health == 0
                    || c.state == numbers[7]) {
                continue;
            }
            if (targetCreature.homeX - numbers[9] <= c.homeX
                    && c.homeX <= targetCreature.homeX + numbers[9]
                    && targetCreature.homeY - numbers[19] <= c.homeY
                    && c.homeY <= targetCreature.homeY + numbers[19]) {
                targets.addElement(c);
            }
        }
        NetSender.getInstance().selectSkill(sprite.sheet.height);
        NetSender.getInstance().attack(targets, new SyncVector(), numbers[7]);
        sprite.lastFlashTime = System.currentTimeMillis();
        // The local skill animation plays only when notifications are not muted. The attack itself
        // has already been sent.
        if (!Notifier.muted) {
            player.init(World.skills[sprite.sheet.height], numbers[1]);
        }
        this.lastActionTime = System.currentTimeMillis();
    }

    /**
     * In a combat state, sneaking travels to the configured rest destination at most every 3 s.
     * Without sneaking it dispatches priority candidates, roams while any live creature remains,
     * or else cycles numbers[4] to numbers[5] to numbers[6] and back to numbers[4]. Outside combat
     * it goes to the rest destination. On arrival it starts idleSince, and 10 s later it calls
     * resetAfterTimeout.
     */
    private void handleWander() {
        long now = System.currentTimeMillis();
        short animState = AssetTable.animState;

        if (animState == numbers[4]
                || animState == numbers[5]
                || animState == numbers[6]) {
            if (this.sneaking) {
                if (now - this.lastMoveTime < 3000) {
                    return;
                }

                // Both coordinates are chosen by whether time is positive. The second one is lives
                // in that case and numbers[34] otherwise.
                int dTx = SettingsForm5.time > 0
                        ? SettingsForm5.time : numbers[25];
                int dTy = SettingsForm5.time > 0
                        ? SettingsForm5.lives : numbers[34];

                this.lastMoveTime = now;
                travelTo(dTx, dTy, numbers[10], numbers[10]);
                return;
            }

            if (now - this.lastMoveTime < 3000) {
                return;
            }

            // Roaming and dispatch do not update lastMoveTime, so these checks run again on the
            // next tick after the 3 s gate.
            if (Options.hasPriorityCandidate()) {
                Options.dispatchNearest();
                return;
            }

            int rMoveCreatureCount = numbers[1];
            for (int i = numbers[1]; i < World.creatures.size(); i++) {
                Creature c = (Creature) World.creatures.elementAt(i);
                if (c == null || c.health <= 0
                        || c.state == numbers[7]) continue;
                rMoveCreatureCount = numbers[7];
                break;
            }

            if (rMoveCreatureCount != 0) {
                roam(numbers[10], numbers[10]);
                return;
            }

            int next;
            if (animState == numbers[4]) {
                next = numbers[5];
            } else if (animState == numbers[5]) {
                next = numbers[6];
            } else {
                next = numbers[4];
            }

            this.lastMoveTime = now;
            travelTo(next, numbers[3],
                    numbers[10], numbers[10]);
            return;
        }

        int target = SettingsForm5.time > 0
                ? SettingsForm5.time : numbers[25];
        int frame = SettingsForm5.time > 0
                ? SettingsForm5.lives : numbers[34];

        if (AssetTable.animState != target) {
            travelTo(target, frame,
                    numbers[10], numbers[10]);
            return;
        }

        // The first tick at the destination starts the 10 s timer. Without sneaking it also shows
        // msgWait, sends the world command and submits after a 200 ms pause.
        if (this.idleSince == 0) {
            this.idleSince = now;
            if (!this.sneaking) {
                Notifier.show(msgWait);
                World.sendCommand(numbers[1], numbers[8], numbers[1]);
                GameSession.sleepMillis(200);
                NetSender.getInstance().submit();
            }
            return;
        }
        if (now - this.idleSince >= 10000) {
            resetAfterTimeout();
        }
    }

    /**
     * Unlike handleWander, this picks lives based on lives itself being positive, not on time.
     */
    private static int getFallbackQueue() {
        return SettingsForm5.lives > 0
                ? SettingsForm5.lives : numbers[34];
    }

    /**
     * Looks for any sprite whose template kind is numbers[11] and whose integer distance from the
     * player is below numbers[12]. The first hit ends the search.
     */
    private boolean hasNearbyEnemy() {
        Actor player = Actor.getLocalPlayer();
        if (player == null) return numbers[1] != 0;

        for (int i = numbers[1]; i < World.sprites.size(); i++) {
            Sprite s = (Sprite) World.sprites.elementAt(i);
            if (s == null) continue;
            if (s.template.kind != numbers[11]) continue;

            int dist = Options.integerSqrtDistance(
                    player.posX, player.posY, s.positionX, s.positionY);
            if (dist < numbers[12]) return numbers[7] != 0;
        }

        return numbers[1] != 0;
    }

    /**
     * Stops notifications in every case. The chat report is sent only when this player leads a
     * shadows-mode party larger than numbers[7] and the linked task is a ClientNode with a
     * positive targetMap. The message goes out twice, 3000 ms and then a further 500 ms after the
     * stop.
     */
    private void reportStats() {
        BaseTask pipeWarp = this.linkedTask;
        boolean isRendered;
        ClientNode entity;

        isRendered = SettingsForm5.shadowsEnabled
                && isLeader()
                && World.party.size() > numbers[7]
                && (pipeWarp instanceof ClientNode)
                && (((ClientNode) pipeWarp).targetMap > 0);

        entity = isRendered ? (ClientNode) pipeWarp : null;

        Notifier.stop();

        if (isRendered) {
            GameSession.sleepMillis(3000);
            String msg = msgHero
                    + entity.targetMap + " "
                    + entity.targetZone + " "
                    + entity.targetDetail;
            NetSender.getInstance().sendChat(msg);
            Notifier.show(msgDone);
            GameSession.sleepMillis(500);
            NetSender.getInstance().sendChat(msg);
        }
    }

    /**
     * Sets the inherited targetMap, targetZone and movementKey from settings, or to numbers[4] and
     * numbers[3] outside shadows mode. Followers then either head to fallbackTarget or wait at the
     * target. Leaders and solo players rest at the target until the leave conditions below are
     * met.
     */
    private void handleCheck() {
        targetMap = getDefaultTarget();
        targetZone = getFallbackQueue();

        if (!SettingsForm5.shadowsEnabled) {
            targetMap = numbers[4];
            targetZone = numbers[3];
        }

        movementKey = AssetTable.isMovementKey(targetMap);

        if (SettingsForm5.shadowsEnabled && !isLeader()) {
            if (AutoPilot.fallbackTarget >= 0) {
                this.mode = numbers[7];
                targetMap = numbers[4];
                targetZone = AutoPilot.fallbackTarget;
                movementKey = numbers[7] != 0;

                // Recording lastCheckTime starts the 15 s wait that update applies once this
                // follower is back in combat.
                this.lastCheckTime = System.currentTimeMillis();
                travelTo(numbers[4], AutoPilot.fallbackTarget,
                        numbers[10], numbers[10]);
                return;
            }

            // A follower already at the target only shows msgBlocked, at most every 10 s.
            if (AssetTable.animState == targetMap
                    && AssetTable.difficulty == targetZone) {
                if (System.currentTimeMillis() - this.lastNoticeTime >= 10000) {
                    Notifier.show(msgBlocked);
                    this.lastNoticeTime = System.currentTimeMillis();
                }
                return;
            }
            travelTo(targetMap, targetZone,
                    numbers[10], numbers[10]);
            return;
        }

        if (AssetTable.animState == targetMap
                && AssetTable.difficulty == targetZone) {
            long now = System.currentTimeMillis();
            // restStart marks when the current stay at the target began. It is cleared whenever
            // the stay ends by travel.
            if (this.restStart == 0) {
                this.restStart = now;
            }
            boolean shouldSleep = !Options.hasNoUser();
            boolean bandBusy = Options.isOutOfBand();
            // Example: arriving at t=0 sets restStart to 0 offset. From t=90000 on, overtime is
            // true, and if another user is present the task leaves for numbers[4] and numbers[3].
            boolean overtime = (now - this.restStart) >= 90000;

            if (shouldSleep && (bandBusy || overtime)) {
                // restWarned is cleared only by reset, so msgRest and its 2000 ms pause happen at
                // most once per reset.
                if (!this.restWarned) {
                    Notifier.show(msgRest);
                    GameSession.sleepMillis(2000);
                    this.restWarned = numbers[7] != 0;
                }
                this.restStart = 0;
                this.mode = numbers[7];
                targetMap = numbers[4];
                targetZone = numbers[3];
                movementKey = numbers[7] != 0;
                this.lastCheckTime = System.currentTimeMillis();
                travelTo(numbers[4], numbers[3],
                        numbers[10], numbers[10]);
                return;
            }

            // The leader posts the settings description and then msgStatus with the band label,
            // 150 ms apart, at most every 3000 ms.
            if (SettingsForm5.shadowsEnabled && isLeader()
                    && now - this.lastStatusTime >= 3000) {
                NetSender.getInstance().sendChat(SettingsForm5.describe());
                GameSession.sleepMillis(150);
                NetSender.getInstance().sendChat(msgStatus + Options.bandLabel());
                this.lastStatusTime = now;
            }

            if (now - this.lastNoticeTime >= 10000) {
                String otherUser = Options.findOtherUser();
                // When another user is present, the notice names that user if findOtherUser
                // returns one, and otherwise shows msgDefault. With no user present it shows
                // msgIdle.
                Notifier.show(shouldSleep
                        ? (otherUser != null
                            ? msgPrefix + otherUser : msgDefault)
                        : msgIdle);
                this.lastNoticeTime = now;
            }
            return;
        }

        travelTo(targetMap, targetZone,
                numbers[10], numbers[10]);
    }

    /**
     * Maps a level to a combat state: [numbers[21], numbers[22]) gives numbers[5], [numbers[22],
     * numbers[9]) gives numbers[6], exactly numbers[9] gives numbers[4], and anything else gives
     * numbers[1], which handleStandby treats as no change when it is 0.
     */
    private static int classifyTarget(int cs) {
        if (cs >= numbers[21]
                && cs < numbers[22]) {
            return numbers[5];
        }
        if (cs >= numbers[22]
                && cs < numbers[9]) {
            return numbers[6];
        }
        if (cs == numbers[9]) {
            return numbers[4];
        }
        return numbers[1];
    }

    /**
     * The configured time setting wins when positive. Otherwise numbers[25] is the default
     * destination.
     */
    private static int getDefaultTarget() {
        return SettingsForm5.time > 0
                ? SettingsForm5.time : numbers[25];
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeConstant(byte[] b) {
        int len = b.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((b[i] & 0xFF)
                    ^ (i * 13 & 0xFF)
                    ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF)
                    & 0xFF);
        }
        // The check value is a 16-bit rolling hash, (sum * 31 + byte) mod 65536. Example: for
        // bytes 1 and 2, sum becomes 1 and then 31 + 2 = 33, so the trailer must be 0x00, 0x21.
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes hold the expected hash, high byte first.
        int checksum = ((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF);
        if (sum != checksum) {
            return "";
        }
        // A failed charset lookup also yields an empty string rather than an exception.
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills every message and label field plus encodedConstants. The static block calls this
     * before initNumbers, which reads encodedConstants.
     */
    private static void initStrings() {
        msgTargetPrefix = decodeConstant(new byte[] {});
        msgRetry = decodeConstant(new byte[] {});
        msgRetryCount = decodeConstant(new byte[] {});
        msgTimeout = decodeConstant(new byte[] {
            (byte)-13, (byte)-65, (byte)-58, (byte)-56, (byte)-46, (byte)-121, (byte)-112, (byte)-59, (byte)37, (byte)-66,
            (byte)42, (byte)-35, (byte)-24, (byte)-99, (byte)-64, (byte)10, (byte)5, (byte)-121, (byte)-57, (byte)-15,
            (byte)-49, (byte)-38, (byte)113, (byte)-67, (byte)115, (byte)-1, (byte)0, (byte)-8, (byte)22, (byte)-110,
            (byte)52, (byte)-109, (byte)63, (byte)2, (byte)66, (byte)126, (byte)41, (byte)24, (byte)-1, (byte)27,
            (byte)57, (byte)-115, (byte)-118, (byte)-107, (byte)-95, (byte)-109, (byte)1, (byte)-68, (byte)21, (byte)-87
        });
        msgWaiting = decodeConstant(new byte[] {});
        msgBlocked = decodeConstant(new byte[] {});
        msgStatus = decodeConstant(new byte[] {});
        msgPrefix = decodeConstant(new byte[] {});
        msgDefault = decodeConstant(new byte[] {});
        msgIdle = decodeConstant(new byte[] {});
        msgRest = decodeConstant(new byte[] {});
        msgHero = decodeConstant(new byte[] {});
        msgDone = decodeConstant(new byte[] {});
        msgWait = decodeConstant(new byte[] {});
        labelActive = decodeConstant(new byte[] {});
        labelIdle = decodeConstant(new byte[] {});
        encodedConstants = decodeConstant(new byte[] {
            (byte)12, (byte)7, (byte)-126, (byte)62, (byte)106, (byte)34, (byte)-80, (byte)91, (byte)-124, (byte)47,
            (byte)74, (byte)-118, (byte)-50, (byte)-25, (byte)95, (byte)-115, (byte)-97, (byte)18, (byte)-77, (byte)-82,
            (byte)28, (byte)114, (byte)-32, (byte)43, (byte)-106, (byte)124, (byte)-102, (byte)-103, (byte)-71, (byte)52,
            (byte)14, (byte)24, (byte)-84, (byte)-89, (byte)-32, (byte)66, (byte)-118, (byte)-126, (byte)16, (byte)-8,
            (byte)-28, (byte)79, (byte)-22, (byte)-21, (byte)-23, (byte)-62, (byte)64, (byte)76, (byte)59, (byte)-74,
            (byte)-41, (byte)-14, (byte)-73, (byte)17, (byte)13, (byte)-118, (byte)52, (byte)-65, (byte)58, (byte)10,
            (byte)-39, (byte)-110, (byte)48, (byte)13, (byte)76, (byte)71, (byte)-62, (byte)62, (byte)-94, (byte)-30,
            (byte)112, (byte)-101, (byte)7, (byte)-107, (byte)10, (byte)9, (byte)9, (byte)-89, (byte)106, (byte)-120,
            (byte)28, (byte)23, (byte)-70, (byte)17, (byte)26, (byte)50, (byte)-19, (byte)8, (byte)-108, (byte)-33,
            (byte)90, (byte)127, (byte)121, (byte)50, (byte)-48, (byte)46, (byte)-20, (byte)-25, (byte)98, (byte)29,
            (byte)74, (byte)66, (byte)-48, (byte)-42, (byte)-92, (byte)15, (byte)-86, (byte)-26, (byte)-87, (byte)2,
            (byte)-128, (byte)50, (byte)-68, (byte)-73, (byte)82, (byte)14, (byte)-70, (byte)-110, (byte)0, (byte)-61,
            (byte)-12, (byte)127, (byte)-6, (byte)-34, (byte)-103, (byte)-46, (byte)112, (byte)-105, (byte)-116, (byte)-121,
            (byte)2, (byte)-76, (byte)-22, (byte)-94, (byte)48, (byte)43, (byte)4, (byte)-81, (byte)-54, (byte)-58,
            (byte)-55, (byte)-94, (byte)32, (byte)-45, (byte)92, (byte)87, (byte)-14, (byte)-121, (byte)-38, (byte)-14,
            (byte)96, (byte)126, (byte)84, (byte)-97, (byte)26, (byte)39, (byte)57, (byte)114, (byte)19, (byte)93,
            (byte)-124, (byte)125, (byte)-73
        });
    }

    private void syncFlags() {
        boolean isStopped = GameSession.paused;
    }

    /**
     * Leaves stalled mode and sets mode to numbers[8]. Because running is cleared here first, the
     * later finishRound call returns early, and the Notifier.stop inside reportStats is the stop
     * that actually takes effect.
     */
    private void resetAfterTimeout() {
        this.stalled = numbers[1] != 0;
        this.sneaking = numbers[1] != 0;
        this.recentSteps = new boolean[numbers[0]];
        this.mode = numbers[8];
        this.idleSince = 0;
        AutoPilot.running = numbers[1] != 0;
        Options.stageOne = numbers[1] != 0;
        Options.stageTwo = numbers[1] != 0;
        Options.stageThree = numbers[1] != 0;
        Options.stageFour = numbers[1] != 0;
        Options.stageFive = numbers[1] != 0;
        Options.stageSix = numbers[1] != 0;
        reportStats();
    }

    /**
     * Restores every instance field, starts lastCheckTime at now, points the inherited targets at
     * the configured destination, and replaces the three combat queues with empty lists, which
     * forgets all duplicates recorded in earlier rounds. It then sets running so addToQueue starts
     * recording again.
     */
    public void reset() {
        super.resetTask();

        this.mode = numbers[1];
        this.phase = numbers[2];
        this.subPhase = numbers[1];

        this.recentSteps = new boolean[numbers[0]];
        this.currentTarget = numbers[1];

        this.lastCheckTime = System.currentTimeMillis();
        this.lastActionTime = 0;
        this.lastNoticeTime = 0;
        this.idleSince = 0;
        this.stalled = numbers[1] != 0;
        this.sneaking = numbers[1] != 0;
        this.lastMoveTime = 0;
        this.wasActive = numbers[1] != 0;
        this.lastActiveTime = 0;
        this.blocked = numbers[1] != 0;
        AutoPilot.fallbackTarget = numbers[3];
        this.lastWarnTime = 0;
        this.restStart = 0;
        this.restWarned = numbers[1] != 0;
        this.lastStatusTime = 0;

        // pixelTable mirrors shadowsEnabled as it was at reset time.
        pixelTable = SettingsForm5.shadowsEnabled;

        targetMap = getDefaultTarget();
        targetZone = getFallbackQueue();

        movementKey = AssetTable.isMovementKey(targetMap);

        queues[numbers[4]] = new SyncVector();
        queues[numbers[5]] = new SyncVector();
        queues[numbers[6]] = new SyncVector();
        AutoPilot.running = numbers[7] != 0;
        AutoPilot.enabledFlag = numbers[1] != 0;
        this.retryCount = numbers[1];
        this.stuckSince = 0;

        // Options.ready follows fullscreenEnabled, and the six stage flags start cleared, matching
        // what resetAfterTimeout clears at round end.
        Options.ready = SettingsForm5.fullscreenEnabled;
        Options.flagY = numbers[1] != 0;
        Options.stageOne = numbers[1] != 0;
        Options.stageTwo = numbers[1] != 0;
        Options.stageThree = numbers[1] != 0;
        Options.stageFour = numbers[1] != 0;
        Options.stageFive = numbers[1] != 0;
        Options.stageSix = numbers[1] != 0;
        // Options.paused is only ever cleared here, never set.
        if (Options.paused) Options.paused = numbers[1] != 0;
    }

    /**
     * Starts from player.battle and returns it unchanged when it is missing, has no sheet, or
     * canPlace is false. Otherwise it scans the player's abilities and replaces the choice with
     * each one that passes the class-specific rule, so the last passing ability in list order
     * wins.
     */
    private Sprite3 findBestTarget(Actor player) {
        Sprite3 best = player.battle;
        if (best == null || best.sheet == null) return best;
        if (!Actor.canPlace) return best;
        int myClass = player.classInfo.classId;
        long now = System.currentTimeMillis();
        for (int i = numbers[1]; i < player.ability.size(); i++) {
            Sprite3 skill = (Sprite3) player.ability.elementAt(i);
            if (skill == null || skill.sheet == null) continue;
            // An ability counts as ready 300 ms before its cooldown ends. Example: flashDuration
            // 1000, last used 800 ms ago: 800 is not below 700, so it is considered.
            if (now - skill.lastFlashTime < skill.flashDuration - 300) continue;
            boolean isAoEFlipped;

            isAoEFlipped = (myClass == numbers[23]
                    && skill.sheet.flipped == numbers[8]
                    && (skill.sheet.height < numbers[24]
                            || skill.sheet.height > numbers[25]))
                    || (myClass == numbers[20]
                            && skill.sheet.flipped == numbers[8]
                            && skill.sheet.flipped != numbers[26])
                    || (myClass == numbers[0]
                            && skill.sheet.height == numbers[27])
                    || (myClass == numbers[8]
                            && (skill.sheet.height == numbers[28]
                                || skill.sheet.height == numbers[29]))
                    || (myClass == numbers[7]
                            && skill.sheet.height == numbers[30])
                    || (myClass == numbers[31]
                            && (skill.sheet.height == numbers[32]
                                || skill.sheet.height == numbers[33]));

            if (isAoEFlipped) {
                best = skill;
            }
        }
        return best;
    }

    /**
     * The current target is kept unless it is dead, in state numbers[7], marked alternate, of one
     * of the three phase types, already queued, or the last action was more than 5000 ms ago. The
     * replacement is the closest remaining creature by TrigLookup.distance. This is the opposite
     * of chooseTargetWithCooldown, which only accepts alternate creatures of the current phase
     * type.
     */
    private void chooseNearestTarget() {
        Actor player = Actor.getLocalPlayer();
        prepareAttack();
        Creature targetCreature = player.targetCreature;
        if (targetCreature == null || targetCreature.health == 0 || targetCreature.state == numbers[7]
                || targetCreature.alternate
                || targetCreature.type == numbers[2]
                || targetCreature.type == numbers[13]
                || targetCreature.type == numbers[14]
                || isDuplicate(targetCreature)
                || System.currentTimeMillis() - this.lastActionTime > 5000) {
            targetCreature = null;
            // The starting bestDist is never compared on the first candidate, because a null
            // targetCreature accepts any creature.
            int bestDist = numbers[1];
            for (int i = numbers[1]; i < World.creatures.size(); i++) {
                Creature c = (Creature) World.creatures.elementAt(i);

                if (c == null || c.health == 0
                        || c.state == numbers[7] || c.alternate
                        || c.type == numbers[2] || c.type == numbers[13]
                        || c.type == numbers[14]) {
                    continue;
                }

                if (isDuplicate(c)) continue;
                // These extra filters apply only to the replacement scan, not to keeping the
                // current target: type numbers[15] in state numbers[16], type numbers[17], and
                // creatures that SettingsForm6 filters out.
                if (c.type == numbers[15]
                        && c.state == numbers[16]) {
                    continue;
                }
                if (c.type == numbers[17]) continue;
                if (SettingsForm6.isFiltered(c)) continue;
                int d = TrigLookup.distance(
                        player.posX, player.posY, c.homeX, c.homeY);
                if (targetCreature == null || d < bestDist) {
                    targetCreature = c;
                    bestDist = d;
                }
            }
        }
        if (targetCreature == null) return;

        Sprite3 sprite = findBestTarget(player);
        if (sprite == null || sprite.sheet == null) return;
        boolean sniffMode = GameSession.paused;

        int dx = TrigLookup.abs(player.posX - targetCreature.homeX);
        int dy = TrigLookup.abs(player.posY - targetCreature.homeY);
        if (dx > sprite.x + numbers[18]
                || dy > sprite.y + numbers[18]) {
            approach(targetCreature);
            return;
        }
        if (System.currentTimeMillis() - sprite.lastFlashTime
                < sprite.flashDuration) {
            return;
        }

        if (sprite.sheet.flipped == numbers[8]) {
            NetSender.getInstance().selectSkill(sprite.sheet.height);
            NetSender.getInstance().castSelected();
            sprite.lastFlashTime = System.currentTimeMillis();
            GameSession.sleepMillis(500);
            this.lastActionTime = System.currentTimeMillis();
            return;
        }

        // Same area gathering as chooseTargetWithCooldown, except that secondary creatures must
        // also pass the alternate, phase-type and duplicate filters.
        SyncVector targets = new SyncVector();
        targets.addElement(targetCreature);
        player.targetCreature = targetCreature;
        for (int i = numbers[1]; i < World.creatures.size()
                && targets.size() < sprite.frameIndex; i++) {
            Creature c = (Creature) World.creatures.elementAt(i);
            if (c == null || c == targetCreature
                    || c.health == 0 || c.state == numbers[7]
                    || c.alternate || c.type == numbers[2]
                    || c.type == numbers[13]
                    || c.type == numbers[14]) continue;
            if (isDuplicate(c)) continue;
            if (targetCreature.homeX - numbers[9] <= c.homeX
                    && c.homeX <= targetCreature.homeX + numbers[9]
                    && targetCreature.homeY - numbers[19] <= c.homeY
                    && c.homeY <= targetCreature.homeY + numbers[19]) {
                targets.addElement(c);
            }
        }
        NetSender.getInstance().selectSkill(sprite.sheet.height);
        NetSender.getInstance().attack(targets, new SyncVector(), numbers[7]);
        sprite.lastFlashTime = System.currentTimeMillis();
        if (!Notifier.muted) {
            player.init(World.skills[sprite.sheet.height], numbers[1]);
        }
        this.lastActionTime = System.currentTimeMillis();
    }

    /**
     * Gives the lowest level at which handleStandby reclassifies while in each combat state. Any
     * other state returns numbers[1].
     */
    private static int mapPhase(int animState) {
        if (animState == numbers[4]) return numbers[21];
        if (animState == numbers[5]) return numbers[22];
        if (animState == numbers[6]) return numbers[9];
        return numbers[1];
    }

    /**
     * Every index, threshold and state value in this class reads from this table. Every index used
     * must be below its length, which is the length of encodedConstants divided by 4.
     */
    private static int[] numbers;

    static {
        // initStrings must come first because initNumbers unpacks encodedConstants. The queues are
        // then allocated with every slot non-null, and running starts from numbers[1] until reset
        // runs.
        initStrings(); initNumbers();

        queues = new SyncVector[numbers[35]];
        running = numbers[1] != 0;
        enabledFlag = numbers[1] != 0;
        for (int i = numbers[1]; i < queues.length; i++) {
            queues[i] = new SyncVector();
        }
        fallbackTarget = numbers[3];
    }

    /**
     * Notice, chat and label texts, assigned once in initStrings and used by update, handleCheck,
     * handleWander, reportStats and toString.
     */
    private static String msgTargetPrefix;
    private static String msgRetry;
    private static String msgRetryCount;
    private static String msgTimeout;
    private static String msgWaiting;
    private static String msgBlocked;
    private static String msgStatus;
    private static String msgPrefix;
    private static String msgDefault;
    private static String msgIdle;
    private static String msgRest;
    private static String msgHero;
    private static String msgDone;
    private static String msgWait;
    private static String labelActive;
    private static String labelIdle;

    // Unpacks four chars per int from the decoded constant string.
    private static void initNumbers() {
        String numStr = encodedConstants;
        // Characters beyond the last complete group of four are ignored.
        int count = numStr.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Each group is read big-endian. Example: the chars 0, 0, 1, 2 give 0x00000102 = 258.
            numbers[i] = (numStr.charAt(i * 4) << 24)
                    | (numStr.charAt(i * 4 + 1) << 16)
                    | (numStr.charAt(i * 4 + 2) << 8)
                    | numStr.charAt(i * 4 + 3);
        }
    }

    private static String encodedConstants;
}
