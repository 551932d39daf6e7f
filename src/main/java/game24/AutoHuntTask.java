/*
 * Runs an automated hunt across three zones whose indices are intPool[4], intPool[5] and
 * intPool[6]; tick() is the per-cycle entry point inherited from BaseTask. Each tick first checks
 * whether the task is done. It then tracks whether the unit is inside a hunt zone, which drives
 * the retry and timeout logic when the unit leaves. Finally it dispatches to disarm, patrol,
 * updateTarget or handleIdle according to state and cycleDone. updateTarget picks a zone from the
 * unit's level and attacks through selectTarget or pickTarget; both find a Sprite3 record with
 * findRecord and send packets through MessageSender. Static state is shared by every instance: the
 * decoded strings, intPool, the per-zone queues, active and alertOn.
 */
package game24;

/**
 * Automated monster-hunting task that moves between the hunt zones and
 * attacks the monsters found there.
 */
public class AutoHuntTask extends BaseTask {

    /**
     * Constant pool unpacked from encodedPool by initIntPool; nearly every comparison, index and
     * flag assignment in the class reads it, so it has to be filled before any other static or
     * instance use.
     */
    private static int[] intPool;
    /**
     * Decoded text whose characters, taken four at a time, become intPool; it is read only during
     * static initialization.
     */
    private static String encodedPool;

    // Per-zone queues of monsters that are skipped when picking targets
    private static SyncVector[] queues;

    // Phases already cleared in the current cycle
    private boolean[] hitHistory = new boolean[intPool[0]];

    // Quest cycle state
    private boolean stopped;
    /**
     * Set by pickTarget once the three tracked phases are cleared, which sends tick to patrol()
     * until enterRecovery or initialize clears it.
     */
    private boolean cycleDone;
    /**
     * When set together with cycleDone, patrol() stops hunting and keeps travelling to the
     * fallback map; resetCycle only proceeds past a finished cycle while this is set.
     */
    private boolean strictMode;
    /**
     * Static gate for enqueue, which records monsters only while this is set; initialize sets it,
     * and disarm and enterRecovery clear it.
     */
    private static boolean active;
    /**
     * This class only ever assigns it from intPool[1]; if it is found set after the unit leaves a
     * zone, tick counts a retry instead of resetting the cycle.
     */
    public static boolean alertOn;
    /**
     * Counts re-arm attempts after leaving a hunt zone; once it reaches intPool[0], the next exit
     * logs alertMessage and resets the cycle. Re-entering a zone resets it.
     */
    private int retryCount;
    /**
     * Time of the last retry, with zero meaning none is pending; if the unit is still outside a
     * hunt zone 90 seconds later, tick logs timeoutMessage and resets the cycle.
     */
    private long retryTime;
    /**
     * Start of the current wait at the fallback location in handleIdle; after 90 seconds the wait
     * counts as stuck. Zero means the wait has not started.
     */
    private long unsafeSince;
    /**
     * Limits the pauseMessage post and its 2-second pause to once per initialize.
     */
    private boolean pauseWarned;

    // Notification cooldowns
    private long lastInfoTime;
    /**
     * Time patrol() first reached the fallback map after a finished cycle; 10 seconds later it
     * calls enterRecovery. Zero means not started.
     */
    private long idleSince;
    /**
     * Rate-limits Notifier posts from tick and handleIdle to one every 10 seconds.
     */
    private long lastNoticeTime;
    /**
     * Spaces patrol's zone switches and its strict-mode travel at least 3 seconds apart.
     */
    private long lastSwitchTime;
    /**
     * Limits the sessionPrefix report in tick to one every 2 seconds.
     */
    private long lastWarnTime;
    /**
     * Time of the last attack or travel. updateTarget uses it to space travel calls at least 1
     * second apart, and both target pickers drop a kept target once it is more than 5 seconds old.
     */
    private long lastActionTime;

    /**
     * Zone updateTarget heads for. It is seeded from the current zone when zero, overwritten by
     * the level-based choice, and set by pickTarget's phase switch.
     */
    private int targetKind;
    /**
     * Channel used by handleIdle on a secondary instance; a negative value means wait at the
     * fallback location instead of travelling to zone intPool[4].
     */
    public static int fallbackChannel;
    private boolean armed;         // set once the unit has been in a hunt zone
    private long lastSeenTime;     // last time the unit was in a hunt zone
    /**
     * Compared with intPool[7] and intPool[8]; the intPool[8] value makes tick call disarm.
     * enterRecovery sets that value, and initialize resets the field to intPool[1].
     */
    private int state;
    /**
     * For 15 seconds after this time, a tick inside a hunt zone with optionG on only posts
     * statusMessage and returns.
     */
    private long lastBlockTime;
    /**
     * Monster kind that pickTarget hunts; when nothing of that kind is left, the switch on its
     * literal value moves it to the next pool value and zone.
     */
    private int phase;
    /**
     * typeId that pickTarget requires; if it is zero on the first pass through case 198, it is
     * filled from intPool[20].
     */
    private int variant;

    /**
     * Message texts filled by initStrings from checksummed byte arrays; any array whose checksum
     * fails yields an empty string.
     */
    private static String enabledLabel;
    private static String disabledLabel;
    private static String sessionPrefix;
    private static String alertMessage;
    private static String retryPrefix;
    private static String timeoutMessage;
    private static String statusMessage;
    private static String waitMessage;
    private static String ratePrefix;
    private static String namePrefix;
    private static String unknownLabel;
    private static String readyLabel;
    private static String pauseMessage;
    private static String infoPrefix;
    private static String infoMessage;
    private static String idleMessage;

    static {
        // Ensure decoded strings are available before any use
        initStrings();
        // initIntPool parses encodedPool, which initStrings has just set; reversing the two calls
        // would leave encodedPool null when it is parsed.
        initIntPool();

        // Initialize task queue array
        queues = new SyncVector[intPool[35]];
        // Both flags start from intPool[1], the same entry that disarm and initialize use when
        // clearing them.
        active = intPool[1] != 0;
        alertOn = intPool[1] != 0;

        // Pre-create routing entries for each zone
        for (int i = intPool[1]; i < queues.length; i++) {
            // Filling each slot lets enqueue and hasQueued find a queue; enqueue still creates one
            // if a slot is null.
            queues[i] = new SyncVector();
        }

        // Seeded from intPool[3], which is also the channel argument for most travelTo calls.
        fallbackChannel = intPool[3];
    }

    /**
     * Records a monster in the queue of the current hunt zone.
     *
     * @param monster the monster to record
     */
    public static void enqueue(Monster monster) {
        // Only respond while hunting is active
        if (!active) {
            return;
        }
        if (monster == null) {
            return;
        }

        // Only the hunt zones keep queues
        short tileIdx = TileMap.currentIndex;
        // The same three-way zone test appears in isAttackState, updateTarget and patrol, so all
        // four must agree on which indices are hunt zones.
        boolean zTask = tileIdx == intPool[4] || tileIdx == intPool[5] || tileIdx == intPool[6];

        if (!zTask) {
            return;
        }

        // Guard against array bounds
        if (tileIdx < 0 || tileIdx >= queues.length) {
            // The zone index is a short and could be negative or at least intPool[35], the queue
            // array's length.
            return;
        }

        // Initialize task queue for a new zone
        if (queues[tileIdx] == null) {
            queues[tileIdx] = new SyncVector();
        }

        // Duplicates are kept; hasQueued later matches entries only by spawn position.
        queues[tileIdx].addElement(monster);
    }

    /**
     * Sets the stop and cycle flags and clears the idle timer.
     */
    public void resetCycle() {
        // Once stopped, later calls do nothing until initialize clears the flag.
        if (stopped) {
            return;
        }
        // A finished cycle without strictMode is left alone, so patrol keeps running.
        if (cycleDone && !strictMode) {
            return;
        }

        // All three flags take intPool[7]; stopped also blocks the retry and timeout branches in
        // tick.
        stopped = intPool[7] != 0;
        cycleDone = intPool[7] != 0;
        strictMode = intPool[7] != 0;
        idleSince = 0L;
    }

    private void updateTarget() {
        // Ensure the loop knows the current zone
        if (targetKind == 0) {
            // Zero means no zone is chosen yet, so the current zone becomes the default.
            targetKind = TileMap.currentIndex;
        }

        // Pick the zone that matches the unit's level
        int unitLevel = Unit.getInstance().level;
        int levelZone;
        // The level must be at least the current zone's minimum from zoneMinLevel and not above
        // intPool[9]. For example, in zone intPool[5] the minimum is intPool[22]; a level in
        // [intPool[22], intPool[9]) makes mapState return intPool[6], which becomes the target. A
        // zero from mapState leaves targetKind unchanged.
        if (unitLevel >= zoneMinLevel(TileMap.currentIndex) && unitLevel <= intPool[9]
                && (levelZone = mapState(unitLevel)) != 0) {
            targetKind = levelZone;
        }

        // In the target zone hunt there, otherwise travel to it
        if (targetKind != 0 && TileMap.currentIndex == targetKind) {
            // Below intPool[9] the unit hunts the nearest passive monster; at or above it, the
            // phase-based hunt in pickTarget takes over.
            if (unitLevel < intPool[9]) {
                selectTarget();
            } else {
                pickTarget();
            }
        } else if ((targetKind == intPool[4] || targetKind == intPool[5] || targetKind == intPool[6])
                && System.currentTimeMillis() - lastActionTime >= 1000L) {
            // Pace movement: wait between zone transitions
            travelTo(targetKind, intPool[3], intPool[10], intPool[10]);
            lastActionTime = System.currentTimeMillis();
        }
    }

    private boolean hasQueued(Monster monster) {
        if (monster == null) {
            // A null monster or a missing queue reports intPool[1], the same result as not queued.
            return intPool[1] != 0;
        }
        short tileIdx = TileMap.currentIndex;
        if (tileIdx < 0 || tileIdx >= queues.length || queues[tileIdx] == null) {
            return intPool[1] != 0;
        }

        SyncVector list = queues[tileIdx];
        for (int i = intPool[1]; i < list.size(); i++) {
            Monster task = (Monster) list.elementAt(i);
            if (task == null) {
                continue;
            }
            // Matching is by spawn coordinates only, so a different Monster object at the same
            // spawn point counts as queued.
            if (task.spawnX == monster.spawnX && task.spawnY == monster.spawnY) {
                return intPool[7] != 0;
            }
        }
        return intPool[1] != 0;
    }

    @Override
    public String toString() {
        // The label shown depends only on SettingsForm4.optionG.
        if (SettingsForm4.optionG) {
            return enabledLabel;
        }
        return disabledLabel;
    }

    private void disarm() {
        if (!active) {
            return;
        }
        // Clearing active stops enqueue; the early return above means the notifier is dismissed
        // only once per activation.
        active = intPool[1] != 0;
        Notifier.dismiss();
    }

    private static String decodeBytes(byte[] encoded) {
        // The last two bytes hold a checksum and the rest is payload.
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each payload byte is XORed with (i*13)&0xFF and with one key byte, then another key
            // byte is subtracted, and the result is masked to 8 bits.
            result[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF))
                    - (key[i & 15] & 0xFF) & 0xFF);
        }
        int expected = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash in base 31 kept to 16 bits; for example, payload bytes 1 then 2 give 1,
            // then 1*31+2 = 33.
            expected = (expected * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian from the last two bytes.
        int actual = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (expected != actual) {
            // A mismatch returns an empty string rather than throwing, so the field silently
            // becomes empty.
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        sessionPrefix = decodeBytes(new byte[]{});
        alertMessage = decodeBytes(new byte[]{});
        retryPrefix = decodeBytes(new byte[]{});
        timeoutMessage = decodeBytes(new byte[]{
                -13, -65, -58, -56, -46, -121, -112, -59, 37, -66,
                42, -35, -24, -99, -64, 10, 5, -121, -57, -15,
                -49, -38, 113, -67, 115, -1, 0, -8, 22, -110,
                52, -109, 63, 2, 66, 126, 41, 24, -1, 27,
                57, -115, -118, -107, -95, -109, 1, -68, 21, -87});
        statusMessage = decodeBytes(new byte[]{});
        waitMessage = decodeBytes(new byte[]{});
        ratePrefix = decodeBytes(new byte[]{});
        namePrefix = decodeBytes(new byte[]{});
        unknownLabel = decodeBytes(new byte[]{});
        readyLabel = decodeBytes(new byte[]{});
        pauseMessage = decodeBytes(new byte[]{});
        infoPrefix = decodeBytes(new byte[]{});
        infoMessage = decodeBytes(new byte[]{});
        idleMessage = decodeBytes(new byte[]{});
        enabledLabel = decodeBytes(new byte[]{});
        disabledLabel = decodeBytes(new byte[]{});
        // Decoded last; its characters become intPool, so this assignment must happen before
        // initIntPool runs.
        encodedPool = decodeBytes(new byte[]{
                12, 7, -126, 62, 106, 34, -80, 91, -124, 47,
                74, -118, -50, -25, 95, -115, -97, 18, -77, -82,
                28, 114, -32, 43, -106, 124, -102, -103, -71, 52,
                14, 24, -84, -89, -32, 66, -118, -126, 16, -8,
                -28, 79, -22, -21, -23, -62, 64, 76, 59, -74,
                -41, -14, -73, 17, 13, -118, 52, -65, 58, 10,
                -39, -110, 48, 13, 76, 71, -62, 62, -94, -30,
                112, -101, 7, -107, 10, 9, 9, -89, 106, -120,
                28, 23, -70, 17, 26, 50, -19, 8, -108, -33,
                90, 127, 121, 50, -48, 46, -20, -25, 98, 29,
                74, 66, -48, -42, -92, 15, -86, -26, -87, 2,
                -128, 50, -68, -73, 82, 14, -70, -110, 0, -61,
                -12, 127, -6, -34, -103, -46, 112, -105, -116, -121,
                2, -76, -22, -94, 48, 43, 4, -81, -54, -58,
                -55, -94, 32, -45, 92, 87, -14, -121, -38, -14,
                96, 126, 84, -97, 26, 39, 57, 114, 19, 93,
                -124, 125, -73});
    }

    // ═══ BaseTask entry point ═══
    @Override
    protected void tick() {
        pollFlags();
        // A pending notification clears the current selection before any other work.
        if (Notifier.pending != null) {
            BaseTask.clearSelection();
        }
        // With optionG off and more than intPool[7] group entries, an action Q packet is sent on
        // every tick.
        if (!SettingsForm4.optionG && World.groupList.size() > intPool[7]) {
            MessageSender.getInstance().sendActionQ();
        }
        // A completed task finishes and skips the rest of the tick.
        if (isDone(Unit.getInstance())) {
            finish(intPool[7] != 0);
            return;
        }

        long now = System.currentTimeMillis();
        short curZone = TileMap.currentIndex;
        boolean inActive = isAttackState(curZone);

        if (inActive) {
            // Being inside a hunt zone clears all retry state, and arming lets a later exit be
            // detected.
            alertOn = intPool[1] != 0;
            retryCount = intPool[1];
            retryTime = 0L;
            if (!armed) {
                armed = intPool[7] != 0;
            }
            lastSeenTime = now;
            // Only the primary instance with optionG on reports the current layer, at most every 2
            // seconds.
            if (SettingsForm4.optionG && BaseTask.isPrimary()) {
                if (now - lastWarnTime >= 2000L) {
                    String info = new StringBuilder(sessionPrefix).append(TileMap.currentLayer).toString();
                    MessageSender.getInstance().sendTextK(info);
                    lastWarnTime = now;
                }
            }
        } else if (state == intPool[7] && armed && curZone > 0 && !stopped && !cycleDone) {
            // A 2-second grace period after the unit was last seen in a zone.
            if (now - lastSeenTime >= 2000L) {
                if (alertOn) {
                    alertOn = intPool[1] != 0;
                    // If retryCount already equals intPool[0], the exit is logged and the cycle
                    // reset. Otherwise retryCount grows by intPool[7], retryTime starts the
                    // 90-second timeout, and armed is cleared so this branch waits for the next
                    // zone entry.
                    if (retryCount >= intPool[0]) {
                        Bootstrap.log(alertMessage);
                        resetCycle();
                    } else {
                        retryCount += intPool[7];
                        retryTime = now;
                        armed = intPool[1] != 0;
                        Bootstrap.log(new StringBuilder(retryPrefix).append(retryCount).toString());
                    }
                } else {
                    // With alertOn clear, leaving a zone resets the cycle directly.
                    resetCycle();
                }
            }
        }

        if (inActive) {
            // Hunting is held for 15 seconds after lastBlockTime when optionG is on.
            if (SettingsForm4.optionG && now - lastBlockTime <= 15000L) {
                if (System.currentTimeMillis() - lastNoticeTime >= 10000L) {
                    Notifier.post(statusMessage);
                    lastNoticeTime = System.currentTimeMillis();
                }
                return;
            }
            // Inside a zone, any state other than intPool[8] is normalised to intPool[7], which
            // the exit check above relies on.
            if (state != intPool[8]) {
                state = intPool[7];
            }

            // A nearby waypoint of the tracked kind makes PhaseController pick an entry before the
            // normal dispatch.
            if (hasNearbyThreat()) {
                PhaseController.selectNearestEntry();
            }

            if (state == intPool[8]) {
                disarm();
            } else if (cycleDone) {
                patrol();
            } else {
                updateTarget();
            }
        } else {
            // Outside a zone, a retry left pending for more than 90 seconds resets the cycle
            // unless it is already stopped or done.
            if (retryTime > 0L && now - retryTime > 90000L && !stopped && !cycleDone) {
                Bootstrap.log(timeoutMessage);
                retryTime = 0L;
                resetCycle();
            }
            if (state == intPool[8]) {
                disarm();
            } else if (cycleDone) {
                patrol();
            } else {
                handleIdle();
            }
        }
    }

    private static boolean isAttackState(int zone) {
        // Returns intPool[7] for the three hunt zones and intPool[1] otherwise; callers treat
        // these as true and false.
        if (zone == intPool[4] || zone == intPool[5] || zone == intPool[6]) {
            return intPool[7] != 0;
        }
        return intPool[1] != 0;
    }

    private void pickTarget() {
        Unit unit = Unit.getInstance();
        // refresh() runs before the current target is read.
        refresh();

        Monster target = unit.animation;
        // The current target is kept only if it is alive, aggressive, of the current phase and
        // variant, and the last action was within 5 seconds. Otherwise the first monster with
        // positive health, state neither 0 nor intPool[7], and matching phase and variant is
        // taken.
        if (target == null || target.health == 0 || !target.aggressive ||
                target.kind != phase || target.typeId != (short) variant ||
                System.currentTimeMillis() - lastActionTime > 5000L) {
            target = null;
            for (int i = intPool[1]; i < World.monsters.size(); i++) {
                Monster candidate;
                if ((candidate = (Monster) World.monsters.elementAt(i)) == null) continue;
                if (candidate.health > 0 && candidate.state != 0 &&
                        candidate.state != intPool[7] &&
                        candidate.kind == phase && candidate.typeId == (short) variant) {
                    target = candidate;
                    break;
                }
            }
        }

        if (target == null) {
            // With no target, nothing else happens until 1 second has passed since the last
            // action.
            if (System.currentTimeMillis() - lastActionTime < 1000L) return;

            // Checks for any living monster in the zone, of any kind.
            boolean anyAlive = intPool[1] != 0;
            for (int i = intPool[1]; i < World.monsters.size(); i++) {
                Monster candidate;
                if ((candidate = (Monster) World.monsters.elementAt(i)) == null) continue;
                if (candidate.health > 0 && candidate.state != 0 &&
                        candidate.state != intPool[7]) {
                    anyAlive = intPool[7] != 0;
                    break;
                }
            }

            if (!anyAlive) {
                int index;
                // Marks the current phase as cleared at index phase - intPool[14], but only if
                // that index lies in [0, intPool[0]).
                if ((index = phase - intPool[14]) >= 0 && index < intPool[0]) {
                    hitHistory[index] = intPool[7] != 0;
                }

                // The cycle is done once the history entries at intPool[1], intPool[7] and
                // intPool[8] are all set.
                if (hitHistory[intPool[1]] && hitHistory[intPool[7]] && hitHistory[intPool[8]]) {
                    cycleDone = intPool[7] != 0;
                    if (!SettingsForm4.optionH) {
                        // strictMode takes the low bit of intPool[7] when optionH is off, and of
                        // intPool[1] when it is on.
                        strictMode = (intPool[7] & 1) != 0;
                    } else {
                        strictMode = (intPool[1] & 1) != 0;
                    }
                    idleSince = 0L;
                    return;
                }
            }

            // Advance to the next phase and its zone
            switch (phase) {
                // Cases use literal phase values; any other phase is left unchanged and the method
                // returns.
                case 198:
                    phase = intPool[2];
                    targetKind = intPool[4];
                    // variant is filled only if it is still zero, so an earlier value survives
                    // later passes.
                    if (variant == 0) {
                        variant = intPool[20];
                    }
                    return;
                case 199:
                    phase = intPool[13];
                    targetKind = intPool[5];
                    return;
                case 200:
                    phase = intPool[14];
                    targetKind = intPool[6];
                    return;
            }
            return;
        }

        Sprite3 record;
        // An attack needs a record that has a level.
        if ((record = findRecord(unit)) == null || record.level == null) return;

        // The target is in range when each axis is within the record's size plus a margin of
        // intPool[18]. For example, posX 100, spawnX 110 and defaultWidth 8 pass the X test only
        // if 10 <= 8 + intPool[18].
        if (TrigUtil.abs(unit.posX - target.spawnX) <= record.defaultWidth + intPool[18] &&
                TrigUtil.abs(unit.posY - target.spawnY) <= record.defaultHeight + intPool[18]) {
            // The record's cooldown has to have elapsed.
            if (System.currentTimeMillis() - record.startTime < record.duration) return;

            // A record whose level state is intPool[8] gets its slot and an action O sent instead
            // of an attack, which restarts its cooldown and pauses 500 ms.
            if (record.level.state == intPool[8]) {
                MessageSender.getInstance().sendShortP(record.level.slot);
                MessageSender.getInstance().sendActionO();
                record.startTime = System.currentTimeMillis();
                Bootstrap.pause(500L);
                lastActionTime = System.currentTimeMillis();
                return;
            }

            // The batch starts with the target and grows to at most record.score monsters. Each
            // extra monster must be within intPool[9] horizontally and intPool[19] vertically of
            // the target's spawn point.
            SyncVector batch = new SyncVector();
            batch.addElement(target);
            unit.animation = target;

            for (int i = intPool[1]; i < World.monsters.size() && batch.size() < record.score; i++) {
                Monster other;
                if ((other = (Monster) World.monsters.elementAt(i)) == null || other == target ||
                        other.health == 0 ||
                        other.state == intPool[7] ||
                        target.spawnX - intPool[9] > other.spawnX || other.spawnX > target.spawnX + intPool[9] ||
                        target.spawnY - intPool[19] > other.spawnY || other.spawnY > target.spawnY + intPool[19])
                    continue;
                batch.addElement(other);
            }

            MessageSender.getInstance().sendShortP(record.level.slot);
            // The slot packet must precede the selection packet it applies to.
            MessageSender.getInstance().sendSelection(batch, new SyncVector(), intPool[7]);
            record.startTime = System.currentTimeMillis();

            if (!Notifier.muted) {
                // The local action animation is skipped while Notifier is muted.
                unit.setTask(World.actionTable[record.level.slot], intPool[1]);
            }
            lastActionTime = System.currentTimeMillis();
        } else {
            // An out-of-range target is handed to reassign.
            reassign(target);
        }
    }

    private void patrol() {
        long now = System.currentTimeMillis();
        short zone;
        if ((zone = TileMap.currentIndex) != intPool[4] && zone != intPool[5] && zone != intPool[6]) {
            // When valueE is positive, both the map and the channel come from settings; otherwise
            // both come from intPool[25] and intPool[34]. This pairing differs from getFallbackX
            // and getFallbackY, which test each value separately.
            int mapIndex = SettingsForm4.valueE > 0 ? SettingsForm4.valueE : intPool[25];
            int channel = SettingsForm4.valueE > 0 ? SettingsForm4.valueF : intPool[34];

            if (TileMap.currentIndex != mapIndex) {
                travelTo(mapIndex, channel, intPool[10], intPool[10]);
                return;
            }
            // On first arrival the idle timer starts. Unless strictMode is set, idleMessage is
            // posted, a mode is applied, and after 200 ms an action Ic is sent.
            if (idleSince == 0L) {
                idleSince = now;
                if (!strictMode) {
                    Notifier.post(idleMessage);
                    World.applyMode(intPool[1], intPool[8], intPool[1]);
                    Bootstrap.pause(200L);
                    MessageSender.getInstance().sendActionIc();
                }
                return;
            }
            // After 10 idle seconds, enterRecovery starts a fresh cycle.
            if (now - idleSince >= 10000L) {
                enterRecovery();
            }
            return;
        }

        // In strict mode the unit leaves a hunt zone for the fallback map, retrying at most every
        // 3 seconds.
        if (strictMode) {
            if (now - lastSwitchTime < 3000L) return;

            int mapIndex = SettingsForm4.valueE > 0 ? SettingsForm4.valueE : intPool[25];
            int channel = SettingsForm4.valueE > 0 ? SettingsForm4.valueF : intPool[34];
            lastSwitchTime = now;
            travelTo(mapIndex, channel, intPool[10], intPool[10]);
            return;
        }

        if (now - lastSwitchTime < 3000L) return;
        if (PhaseController.hasPriorityEntry()) {
            PhaseController.selectNearestEntry();
            return;
        }

        // Unlike pickTarget, this check does not exclude monsters whose state is 0.
        boolean anyAlive = intPool[1] != 0;
        for (int i = intPool[1]; i < World.monsters.size(); i++) {
            Monster candidate;
            if ((candidate = (Monster) World.monsters.elementAt(i)) == null) continue;
            if (candidate.health > 0 && candidate.state != intPool[7]) {
                anyAlive = intPool[7] != 0;
                break;
            }
        }

        if (anyAlive) {
            // While anything is alive, the unit wanders in the current zone instead of switching.
            wanderTo(intPool[10], intPool[10]);
            return;
        }

        // Zones rotate intPool[4] to intPool[5] to intPool[6] and back to intPool[4].
        int nextZone = zone == intPool[4] ? intPool[5] :
                zone == intPool[5] ? intPool[6] : intPool[4];
        lastSwitchTime = now;
        travelTo(nextZone, intPool[3], intPool[10], intPool[10]);
    }

    private static int getFallbackY() {
        // Uses the configured valueF when it is positive, otherwise intPool[34].
        if (SettingsForm4.valueF > 0) {
            return SettingsForm4.valueF;
        }
        return intPool[34];
    }

    private boolean hasNearbyThreat() {
        Unit unit;
        // With no unit there is no threat.
        if ((unit = Unit.getInstance()) == null) return intPool[1] != 0;

        for (int i = intPool[1]; i < World.waypoints.size(); i++) {
            Waypoint waypoint;
            if ((waypoint = (Waypoint) World.waypoints.elementAt(i)) == null) continue;
            // Only waypoints whose meta id is intPool[11] count, and only when closer than
            // intPool[12].
            if (waypoint.meta.id != intPool[11]) continue;

            if (PhaseController.distanceBetween(unit.posX, unit.posY, waypoint.posX, waypoint.posY) < intPool[12]) {
                return intPool[7] != 0;
            }
        }
        return intPool[1] != 0;
    }

    private void showTargetInfo() {
        BaseTask handler = this.currentTask;
        // Notifying requires all of: optionG on, the primary instance, more than intPool[7] group
        // entries, and a current task that is a BotTask with a positive app.
        boolean canNotify = (SettingsForm4.optionG && BaseTask.isPrimary()
                && World.groupList.size() > intPool[7]
                && handler instanceof BotTask && ((BotTask) handler).app > 0
                ? intPool[7] : intPool[1]) != 0;
        BotTask ctx;
        if (canNotify) {
            ctx = (BotTask) handler;
        } else {
            ctx = null;
        }

        // The notifier is dismissed even when nothing will be sent.
        Notifier.dismiss();

        if (canNotify) {
            // Sends the same text twice around posting infoMessage, with 3-second and 0.5-second
            // pauses that block the tick.
            Bootstrap.pause(3000L);
            String text = new StringBuilder(infoPrefix).append(ctx.app).append(' ').append(ctx.defaultFrame)
                    .append(' ').append(ctx.targetId).toString();
            MessageSender.getInstance().sendTextK(text);
            Notifier.post(infoMessage);
            Bootstrap.pause(500L);
            MessageSender.getInstance().sendTextK(text);
        }
    }

    private void handleIdle() {
        // The destination comes from settings, but is forced to intPool[4] on layer intPool[3]
        // when optionG is off.
        app = getFallbackX();
        defaultFrame = getFallbackY();
        if (!SettingsForm4.optionG) {
            app = intPool[4];
            defaultFrame = intPool[3];
        }

        actionKey = TileMap.isSpecialMap(app);

        // A secondary instance with optionG on either travels to and waits at the fallback
        // location when fallbackChannel is negative, or switches to state intPool[7] and travels
        // to zone intPool[4] on that channel. Setting lastBlockTime makes tick hold hunting there
        // for 15 seconds.
        if (SettingsForm4.optionG && !BaseTask.isPrimary()) {
            if (fallbackChannel < 0) {
                if (TileMap.currentIndex != app || TileMap.currentLayer != defaultFrame) {
                    travelTo(app, defaultFrame, intPool[10], intPool[10]);
                } else {
                    if (System.currentTimeMillis() - lastNoticeTime >= 10000L) {
                        Notifier.post(waitMessage);
                        lastNoticeTime = System.currentTimeMillis();
                    }
                }
                return;
            }
            state = intPool[7];
            app = intPool[4];
            defaultFrame = fallbackChannel;
            actionKey = intPool[7] != 0;
            lastBlockTime = System.currentTimeMillis();
            travelTo(intPool[4], fallbackChannel, intPool[10], intPool[10]);
            return;
        }

        // Already at the destination map and layer.
        if (TileMap.currentIndex == app && TileMap.currentLayer == defaultFrame) {
            long now = System.currentTimeMillis();
            if (unsafeSince == 0L) {
                unsafeSince = now;
            }

            // outOfZone is true when PhaseController reports no out-of-band target.
            boolean outOfZone = (!PhaseController.hasOutOfBandTarget() ? intPool[7] : intPool[1]) != 0;
            boolean empty = PhaseController.hasNoCandidate();
            boolean stuck = (now - unsafeSince >= 90000L ? intPool[7] : intPool[1]) != 0;

            // The unit leaves when outOfZone holds and either there are no candidates or it has
            // waited 90 seconds. It then resets the wait and heads for zone intPool[4] on layer
            // intPool[3].
            if (outOfZone && (empty || stuck)) {
                if (!pauseWarned) {
                    Notifier.post(pauseMessage);
                    Bootstrap.pause(2000L);
                    pauseWarned = intPool[7] != 0;
                }
                unsafeSince = 0L;
                state = intPool[7];
                app = intPool[4];
                defaultFrame = intPool[3];
                actionKey = intPool[7] != 0;
                lastBlockTime = System.currentTimeMillis();
                travelTo(intPool[4], intPool[3], intPool[10], intPool[10]);
                return;
            }

            // The primary instance with optionG on sends its compact settings, then the level
            // label 150 ms later, at most every 3 seconds.
            if (SettingsForm4.optionG && BaseTask.isPrimary()
                    && now - lastInfoTime >= 3000L) {
                String compact = SettingsForm4.buildCompact();
                MessageSender.getInstance().sendTextK(compact);
                Bootstrap.pause(150L);
                compact = new StringBuilder(ratePrefix).append(PhaseController.levelLabel()).toString();
                MessageSender.getInstance().sendTextK(compact);
                lastInfoTime = now;
            }

            if (now - lastNoticeTime >= 10000L) {
                String names = PhaseController.findOtherCandidateId();
                // The notice names another candidate if one is found, falls back to unknownLabel,
                // or shows readyLabel when outOfZone is false.
                Notifier.post(outOfZone
                        ? (names != null ? namePrefix.concat(String.valueOf(names)) : unknownLabel)
                        : readyLabel);
                lastNoticeTime = now;
            }
        } else {
            travelTo(app, defaultFrame, intPool[10], intPool[10]);
        }
    }

    private static int mapState(int level) {
        // Levels in [intPool[21], intPool[22]) map to zone intPool[5], levels in [intPool[22],
        // intPool[9]) to zone intPool[6], and exactly intPool[9] to zone intPool[4]; any other
        // level gives intPool[1].
        if (level >= intPool[21] && level < intPool[22]) {
            return intPool[5];
        }
        if (level >= intPool[22] && level < intPool[9]) {
            return intPool[6];
        }
        if (level == intPool[9]) {
            return intPool[4];
        }
        return intPool[1];
    }

    private static int getFallbackX() {
        // Uses the configured valueE when it is positive, otherwise intPool[25].
        if (SettingsForm4.valueE > 0) {
            return SettingsForm4.valueE;
        }

        return intPool[25];
    }

    // Unpacks the constant pool: four chars per int, big-endian
    private static void initIntPool() {
        String s = encodedPool;
        // Characters beyond the last multiple of four are ignored. For example, the characters 0,
        // 0, 1, 2 combine to (1 << 8) | 2 = 258.
        int count = s.length() / 4;
        intPool = new int[count];
        for (int i = 0; i < count; i++) {
            intPool[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
                         (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public void initialize() {
        // BaseTask state is reset first, then every instance field used by the cycle.
        super.reset();
        state = intPool[1];
        phase = intPool[2];
        variant = intPool[1];
        // A fresh history forgets which phases were cleared.
        hitHistory = new boolean[intPool[0]];
        targetKind = intPool[1];
        // Setting this to now makes tick hold hunting for 15 seconds when optionG is on.
        lastBlockTime = System.currentTimeMillis();
        lastActionTime = 0L;
        lastNoticeTime = 0L;
        idleSince = 0L;
        cycleDone = intPool[1] != 0;
        strictMode = intPool[1] != 0;
        lastSwitchTime = 0L;
        armed = intPool[1] != 0;
        lastSeenTime = 0L;
        stopped = intPool[1] != 0;
        fallbackChannel = intPool[3];
        lastWarnTime = 0L;
        unsafeSince = 0L;
        pauseWarned = intPool[1] != 0;
        lastInfoTime = 0L;
        pixelTable = SettingsForm4.optionG;
        app = getFallbackX();
        defaultFrame = getFallbackY();
        actionKey = TileMap.isSpecialMap(app);
        // Replaces the three hunt-zone queues, discarding every recorded monster.
        queues[intPool[4]] = new SyncVector();
        queues[intPool[5]] = new SyncVector();
        queues[intPool[6]] = new SyncVector();
        // Reactivates enqueue for the new run.
        active = intPool[7] != 0;
        alertOn = intPool[1] != 0;
        retryCount = intPool[1];
        retryTime = 0L;
        PhaseController.fastMode = SettingsForm4.optionH;
        // stageZero is cleared here, but enterRecovery leaves it untouched.
        PhaseController.stageZero = intPool[1] != 0;
        PhaseController.stageOne = intPool[1] != 0;
        PhaseController.stageTwo = intPool[1] != 0;
        PhaseController.stageThree = intPool[1] != 0;
        PhaseController.retryFlag = intPool[1] != 0;
        PhaseController.stageFive = intPool[1] != 0;
        PhaseController.stageSix = intPool[1] != 0;
        if (PhaseController.resetOnStart) {
            PhaseController.resetOnStart = intPool[1] != 0;
        }
    }

    private Sprite3 findRecord(Unit unit) {
        Sprite3 record;
        // unit.army is the default record; it is returned unchanged when it is null, has no level,
        // or the cursor is hidden.
        if ((record = unit.army) == null || record.level == null) {
            return record;
        }
        if (!Unit.isCursorVisible) {
            return record;
        }

        int group = unit.mapLayer.size;
        long now = System.currentTimeMillis();

        for (int i = intPool[1]; i < unit.ai.size(); i++) {
            Sprite3 candidate;
            if ((candidate = (Sprite3) unit.ai.elementAt(i)) == null) continue;
            if (candidate.level == null) continue;
            // Only candidates whose cooldown ends within 300 ms are considered.
            if (now - candidate.startTime < candidate.duration - 300L) continue;

            // Which slot or state qualifies depends on the size of the unit's map layer. The loop
            // does not break, so the last qualifying candidate wins.
            if ((group == intPool[23] && candidate.level.state == intPool[8] &&
                    (candidate.level.slot < intPool[24] || candidate.level.slot > intPool[25]) ||
                    group == intPool[20] && candidate.level.state == intPool[8] &&
                            candidate.level.state != intPool[26] ||
                    group == intPool[0] && candidate.level.slot == intPool[27] ||
                    group == intPool[8] && (candidate.level.slot == intPool[28] || candidate.level.slot == intPool[29]) ||
                    group == intPool[7] && candidate.level.slot == intPool[30] ||
                    group == intPool[31] && (candidate.level.slot == intPool[32] || candidate.level.slot == intPool[33])
                    ? intPool[7] : intPool[1]) != 0)
            {
                record = candidate;
            }
        }
        return record;
    }

    private void pollFlags() {
        boolean ready = Bootstrap.finished;
    }

    private void enterRecovery() {
        // Clears the cycle and phase history and sets state to intPool[8], so the next tick calls
        // disarm. It also stops enqueue and clears the PhaseController stage flags before showing
        // the target info.
        cycleDone = intPool[1] != 0;
        strictMode = intPool[1] != 0;
        hitHistory = new boolean[intPool[0]];
        state = intPool[8];
        idleSince = 0L;
        active = intPool[1] != 0;
        PhaseController.stageOne = intPool[1] != 0;
        PhaseController.stageTwo = intPool[1] != 0;
        PhaseController.stageThree = intPool[1] != 0;
        PhaseController.retryFlag = intPool[1] != 0;
        PhaseController.stageFive = intPool[1] != 0;
        PhaseController.stageSix = intPool[1] != 0;
        showTargetInfo();
    }

    private void selectTarget() {
        Unit unit = Unit.getInstance();
        refresh();

        Monster target = unit.animation;
        // This is the opposite filter from pickTarget: the target must be non-aggressive, not of
        // any of the three phase kinds, and not queued. A target idle for more than 5 seconds is
        // dropped.
        if (target == null || target.health == 0 ||
                target.state == intPool[7] || target.aggressive ||
                target.kind == intPool[2] || target.kind == intPool[13] ||
                target.kind == intPool[14] || hasQueued(target) ||
                System.currentTimeMillis() - lastActionTime > 5000L) {
            Monster nearest = null;
            int bestDistance = intPool[1];
            for (int i = intPool[1]; i < World.monsters.size(); i++) {
                Monster candidate;
                if ((candidate = (Monster) World.monsters.elementAt(i)) == null) continue;
                if (candidate.health == 0 || candidate.state == intPool[7] ||
                        candidate.aggressive ||
                        candidate.kind == intPool[2] || candidate.kind == intPool[13] ||
                        candidate.kind == intPool[14] || hasQueued(candidate))
                    continue;
                // Also skips kind intPool[15] in state intPool[16], kind intPool[17], and anything
                // ThresholdSettingsForm flags.
                if (candidate.kind == intPool[15] && candidate.state == intPool[16]) continue;
                if (candidate.kind == intPool[17]) continue;
                if (ThresholdSettingsForm.matchesAlert(candidate)) continue;

                int distance = TrigUtil.distance(unit.posX, unit.posY, candidate.spawnX, candidate.spawnY);
                // bestDistance starts unused, because the first candidate is always accepted
                // through the null check.
                if (nearest == null || distance < bestDistance) {
                    bestDistance = distance;
                    nearest = candidate;
                }
            }
            target = nearest;
        }

        if (target == null) return;

        Sprite3 record;
        if ((record = findRecord(unit)) == null || record.level == null) return;

        boolean ready = Bootstrap.finished;
        if (TrigUtil.abs(unit.posX - target.spawnX) <= record.defaultWidth + intPool[18] &&
                TrigUtil.abs(unit.posY - target.spawnY) <= record.defaultHeight + intPool[18]) {
            if (System.currentTimeMillis() - record.startTime < record.duration) return;

            if (record.level.state == intPool[8]) {
                MessageSender.getInstance().sendShortP(record.level.slot);
                MessageSender.getInstance().sendActionO();
                record.startTime = System.currentTimeMillis();
                Bootstrap.pause(500L);
                lastActionTime = System.currentTimeMillis();
                return;
            }

            SyncVector batch = new SyncVector();
            batch.addElement(target);
            unit.animation = target;

            // Extra batch members pass the same filters as the target, plus the intPool[9] by
            // intPool[19] box around its spawn point.
            for (int i = intPool[1]; i < World.monsters.size() && batch.size() < record.score; i++) {
                Monster other;
                if ((other = (Monster) World.monsters.elementAt(i)) == null || other == target ||
                        other.health == 0 || other.state == intPool[7] ||
                        other.aggressive || other.kind == intPool[2] ||
                        other.kind == intPool[13] || other.kind == intPool[14] ||
                        hasQueued(other)) continue;
                if (target.spawnX - intPool[9] > other.spawnX || other.spawnX > target.spawnX + intPool[9] ||
                        target.spawnY - intPool[19] > other.spawnY || other.spawnY > target.spawnY + intPool[19])
                    continue;
                batch.addElement(other);
            }

            MessageSender.getInstance().sendShortP(record.level.slot);
            MessageSender.getInstance().sendSelection(batch, new SyncVector(), intPool[7]);
            record.startTime = System.currentTimeMillis();

            if (!Notifier.muted) {
                unit.setTask(World.actionTable[record.level.slot], intPool[1]);
            }
            lastActionTime = System.currentTimeMillis();
        } else {
            reassign(target);
        }
    }

    private static int zoneMinLevel(int zone) {
        // Zones other than the three hunt zones get intPool[1] as their minimum.
        if (zone == intPool[4])  return intPool[21];
        if (zone == intPool[5])  return intPool[22];
        if (zone == intPool[6])  return intPool[9];
        return intPool[1];
    }
}
