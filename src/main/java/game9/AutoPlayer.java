/*
 * Runs an automatic hunting loop from onTick: it detects whether the unit stands on one of the
 * three hunting nodes (constants[4], [5] and [6]), derives a target node from the unit's x
 * position, travels there and attacks monsters through PacketSender skill packets. Outside those
 * nodes it walks to a configured spot and reports or waits there. When a phase finds no attackable
 * monster on the floor, the phase is marked in tried; once three flags are set, the task is paused
 * and waitForCombatWithTarget rotates nodes or idles for ten seconds before resetSession. The
 * static initializer must decode the strings, then the constant pool, before any constants[] read,
 * including the tried field initializer. The static enabled, scanning and fixedTarget fields and
 * the per-node queues are shared with enqueue and isDuplicate, and the StatusMonitor flags are
 * cleared in initState and resetSession.
 */
package game9;

public class AutoPlayer extends BaseTask {

    // Constant pool, four chars of the decoded pool string per value.
    private static int[] constants;

    /**
     * While hunting, mode holds constants[7]; resetSession sets it to constants[8], and onTick
     * then calls deactivate instead of hunting.
     */
    private int mode;           // 运行模式
    private int phase;          // template id of the monsters currently hunted
    private int subPhase;       // group of the monsters currently hunted
    /**
     * Indexed by phase minus constants[14]. The pause check reads only the entries at
     * constants[1], constants[7] and constants[8]. Both initState and resetSession replace the
     * array, so flags never carry over into a new run.
     */
    private boolean tried[] = new boolean[constants[0]];  // phases already tried without targets
    /**
     * Zero means not chosen yet; updateTarget then seeds it with the current node before refining
     * it from the x position.
     */
    private int targetState;    // 目标节点
    private long lastSeenTime;
    private long lastAttackTime;
    private long lastMessageTime;
    private long lastInfoTime;
    private static boolean enabled;
    /**
     * Zero means the ten-second wait at the configured spot has not started; reset and
     * resetSession clear it so the wait restarts.
     */
    private long idleStart;    // 静止等待开始的时间
    private boolean paused;    // all phases tried, waiting
    /**
     * When set, a paused task on a hunting node travels back to the configured spot every three
     * seconds instead of looking for monsters.
     */
    private boolean fallback;
    /**
     * Throttles travel and idle moves in the paused state to one attempt per three seconds.
     */
    private long lastMoveTime;
    private boolean wasActive;
    /**
     * Refreshed on every tick spent on a hunting node, so the two-second leave check counts from
     * the last active tick, not from arrival.
     */
    private long activeSince;
    private boolean suspended;
    public static boolean scanning;
    /**
     * Counts re-entry attempts after leaving a hunting node while scanning; once it reaches
     * constants[0], the next attempt calls reset instead.
     */
    private int retryCount;
    /**
     * A negative value means no fixed target. Otherwise navigateToSpawn uses it as the secondary
     * coordinate when it heads for node constants[4].
     */
    public static int fixedTarget;
    private long lastWarnTime;
    /**
     * Set when a retry starts and cleared on any active tick; after 90 s off a hunting node,
     * onTick resets the task.
     */
    private long stuckSince;
    /**
     * Makes the leave-spot message show once per run; only initState clears it.
     */
    private boolean warned;
    /**
     * Time of arrival at the configured spot. Once 90 s have passed, it can trigger leaving if
     * StatusMonitor reports a candidate.
     */
    private long idleSince;

    /**
     * One buffer per map node index, sized constants[35]. enqueue fills only the three hunting
     * nodes, and initState replaces those three buffers at each start.
     */
    private static SyncVector[] queues;

    static {
        // Order matters: initStrings sets constantPool, decodeConstants reads it, and the queue
        // size and flags below read the decoded constants.
        initStrings();
        decodeConstants();
        queues = new SyncVector[constants[35]];
        enabled = constants[1]!=0;
        scanning = constants[1]!=0;
        // Slots below constants[1] stay null; enqueue creates a missing buffer lazily.
        for (int qi = constants[1]; qi < queues.length; qi++) queues[qi] = new SyncVector();
        fixedTarget = constants[3];
    }

    // 把怪物加入当前地图节点的缓冲区
    public static void enqueue(Actor a) {
        // Drops the actor when the task is disabled, the actor is null, or the current node is not
        // a hunting node. The index check keeps a node outside the array from throwing.
        if (!enabled) return;
        if (a == null) return;
        short node = TileMap.currentNode;
        if (node != constants[4] && node != constants[5] && node != constants[6]) return;
        if (node < 0 || node >= queues.length) return;
        if (queues[node] == null) queues[node] = new SyncVector();
        queues[node].addElement(a);
    }

    /**
     * 进入等待状态，除非已经暂停。
     */
    public void reset() {
        // Once suspended is set, later calls return at once until initState clears it. A paused
        // task without fallback is also left alone.
        if (suspended) return;
        if (paused && !fallback) return;
        suspended = constants[7]!=0;
        paused = constants[7]!=0;
        fallback = constants[7]!=0;
        // Clearing idleStart makes the next arrival at the configured spot start a fresh
        // ten-second wait.
        idleStart = 0;
    }

    private void updateTarget() {
        // 首次运行时初始化目标状态
        if (targetState == 0) {
            // The current node is only a seed; the x position check below can replace it on the
            // same call.
            targetState = TileMap.currentNode;
        }

        // 根据位置确定目标节点
        int mappedX = mapState(TileMap.currentNode);
        int cur = Unit.getInstance().posX;
        int between = constants[9];
        if (cur >= mappedX && cur <= between) {
            int monType = classify(cur);
            if (monType != 0) {
                targetState = monType;
            }
        }

        if (targetState != 0 && TileMap.currentNode == targetState) {
            // 已在目标节点：左区打最近的怪，否则打当前 phase 的怪
            if (cur < constants[9]) {
                selectAndAttack();
            } else {
                attackNearby();
            }
        } else if (targetState == constants[4] || targetState == constants[5] || targetState == constants[6]) {
            // 前往目标节点，每秒最多一次
            if (System.currentTimeMillis() - lastAttackTime < 1000) return;
            travelTo(targetState, constants[3], constants[10], constants[10]);
            lastAttackTime = System.currentTimeMillis();
        }
    }

    /**
     * Checks whether the actor is already queued for the current map node.
     */
    private boolean isDuplicate(Actor a) {
        // A match needs only equal x and y, not the same object, so any queued actor at the same
        // coordinates makes a monster count as already queued.
        if (a == null) return constants[1]!=0;
        short node = TileMap.currentNode;
        if (node < 0 || node >= queues.length || queues[node] == null) return constants[1]!=0;
        SyncVector q = queues[node];
        for (int qi = constants[1]; qi < q.size(); qi++) {
            Actor b = (Actor) q.elementAt(qi);
            if (b == null) continue;
            if (b.x == a.x && b.y == a.y) return constants[7]!=0;
        }
        return constants[1]!=0;
    }

    @Override
    public String toString() {
        // The display name depends on the hints setting at the moment of the call.
        if (SettingsForm6.hintsOn) {
            return hintsName;
        }
        return defaultName;
    }

    private void deactivate() {
        // Acts only while enabled; it clears the flag before stopping Settings2, so repeated calls
        // do nothing.
        if (!enabled) return;
        enabled = constants[1]!=0;
        Settings2.stop();
    }

    /**
     * Decodes an encoded string; the last two bytes are a checksum.
     * Returns "" when the checksum does not match.
     */
    private static String decodeString(byte[] data) {
        // Each byte is undone in three steps: an XOR with a position-derived value, an XOR with
        // one key byte, then a subtraction of another key byte modulo 256.
        int len = data.length - 2; // last 2 bytes are checksum
        byte[] result = new byte[len];
        byte[] key = new byte[0];
        for (int i = 0; i < len; i++) {
            int b = data[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= key[(i * 7 + 3) & 0xF] & 0xFF;
            b = (b - (key[i & 0xF] & 0xFF)) & 0xFF;
            result[i] = (byte) b;
        }
        // The checksum multiplies the running sum by 31 before adding each decoded byte, modulo
        // 65536. Example: decoded bytes 1 then 2 give 1, then 33, which matches only trailing
        // bytes 0x00 0x21.
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The two trailing bytes form a big-endian 16-bit value.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (sum != expected) return "";
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        // Every static string is filled here, and constantPool must be set before decodeConstants
        // runs.
        zoneReportPrefix = decodeString(new byte[]{});
        retryLimitMessage = decodeString(new byte[]{});
        retryMessagePrefix = decodeString(new byte[]{});
        stuckMessage = decodeString(new byte[]{(byte)0xF3,(byte)0xBF,(byte)0xC6,(byte)0xC8,(byte)0xD2,(byte)0x87,(byte)0x90,(byte)0xC5,(byte)0x25,(byte)0xBE,(byte)0x2A,(byte)0xDD,(byte)0xE8,(byte)0x9D,(byte)0xC0,(byte)0x0A,(byte)0x05,(byte)0x87,(byte)0xC7,(byte)0xF1,(byte)0xCF,(byte)0xDA,(byte)0x71,(byte)0xBD,(byte)0x73,(byte)0xFF,(0x00),(byte)0xF8,(byte)0x16,(byte)0x92,(byte)0x34,(byte)0x93,(byte)0x3F,(byte)0x02,(byte)0x42,(byte)0x7E,(byte)0x29,(byte)0x18,(byte)0xFF,(byte)0x1B,(byte)0x39,(byte)0x8D,(byte)0x8A,(byte)0x95,(byte)0xA1,(byte)0x93,(byte)0x01,(byte)0xBC,(byte)0x15,(byte)0xA9});
        waitMessage = decodeString(new byte[]{});
        atSpotMessage = decodeString(new byte[]{});
        ratingPrefix = decodeString(new byte[]{});
        foreignNamePrefix = decodeString(new byte[]{});
        noForeignNameMessage = decodeString(new byte[]{});
        noCandidateMessage = decodeString(new byte[]{});
        leaveSpotMessage = decodeString(new byte[]{});
        roamerReportPrefix = decodeString(new byte[]{});
        roamerNotice = decodeString(new byte[]{});
        idleStartMessage = decodeString(new byte[]{});
        hintsName = decodeString(new byte[]{});
        defaultName = decodeString(new byte[]{});
        constantPool = decodeString(new byte[]{(byte)0x0C,(byte)0x07,(byte)0x82,(byte)0x3E,(byte)0x6A,(byte)0x22,(byte)0xB0,(byte)0x5B,(byte)0x84,(byte)0x2F,(byte)0x4A,(byte)0x8A,(byte)0xCE,(byte)0xE7,(byte)0x5F,(byte)0x8D,(byte)0x9F,(byte)0x12,(byte)0xB3,(byte)0xAE,(byte)0x1C,(byte)0x72,(byte)0xE0,(byte)0x2B,(byte)0x96,(byte)0x7C,(byte)0x9A,(byte)0x99,(byte)0xB9,(byte)0x34,(byte)0x0E,(byte)0x18,(byte)0xAC,(byte)0xA7,(byte)0xE0,(byte)0x42,(byte)0x8A,(byte)0x82,(byte)0x10,(byte)0xF8,(byte)0xE4,(byte)0x4F,(byte)0xEA,(byte)0xEB,(byte)0xE9,(byte)0xC2,(byte)0x40,(byte)0x4C,(byte)0x3B,(byte)0xB6,(byte)0xD7,(byte)0xF2,(byte)0xB7,(byte)0x11,(byte)0x0D,(byte)0x8A,(byte)0x34,(byte)0xBF,(byte)0x3A,(byte)0x0A,(byte)0xD9,(byte)0x92,(byte)0x30,(byte)0x0D,(byte)0x4C,(byte)0x47,(byte)0xC2,(byte)0x3E,(byte)0xA2,(byte)0xE2,(byte)0x70,(byte)0x9B,(byte)0x07,(byte)0x95,(byte)0x0A,(byte)0x09,(byte)0x09,(byte)0xA7,(byte)0x6A,(byte)0x88,(byte)0x1C,(byte)0x17,(byte)0xBA,(byte)0x11,(byte)0x1A,(byte)0x32,(byte)0xED,(byte)0x08,(byte)0x94,(byte)0xDF,(byte)0x5A,(byte)0x7F,(byte)0x79,(byte)0x32,(byte)0xD0,(byte)0x2E,(byte)0xEC,(byte)0xE7,(byte)0x62,(byte)0x1D,(byte)0x4A,(byte)0x42,(byte)0xD0,(byte)0xD6,(byte)0xA4,(byte)0x0F,(byte)0xAA,(byte)0xE6,(byte)0xA9,(byte)0x02,(byte)0x80,(byte)0x32,(byte)0xBC,(byte)0xB7,(byte)0x52,(byte)0x0E,(byte)0xBA,(byte)0x92,(byte)0x00,(byte)0xC3,(byte)0xF4,(byte)0x7F,(byte)0xFA,(byte)0xDE,(byte)0x99,(byte)0xD2,(byte)0x70,(byte)0x97,(byte)0x8C,(byte)0x87,(byte)0x02,(byte)0xB4,(byte)0xEA,(byte)0xA2,(byte)0x30,(byte)0x2B,(byte)0x04,(byte)0xAF,(byte)0xCA,(byte)0xC6,(byte)0xC9,(byte)0xA2,(byte)0x20,(byte)0xD3,(byte)0x5C,(byte)0x57,(byte)0xF2,(byte)0x87,(byte)0xDA,(byte)0xF2,(byte)0x60,(byte)0x7E,(byte)0x54,(byte)0x9F,(byte)0x1A,(byte)0x27,(byte)0x39,(byte)0x72,(byte)0x13,(byte)0x5D,(byte)0x84,(byte)0x7D,(byte)0xB7});
    }

    // Encoded strings, decoded in the static initializer.
    private static String zoneReportPrefix, retryLimitMessage, retryMessagePrefix, stuckMessage, waitMessage, atSpotMessage, ratingPrefix, foreignNamePrefix, noForeignNameMessage, noCandidateMessage, leaveSpotMessage, roamerReportPrefix, roamerNotice, idleStartMessage, hintsName, defaultName, constantPool;

    private static void decodeConstants() {
        String s = constantPool;
        // Characters beyond the last full group of four are ignored; a 10-character pool yields
        // two constants.
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            // Each group of four characters is packed big-endian. Example: characters with codes
            // 0, 0, 1, 2 give 0x00000102, which is 258.
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                         | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public void initState() {
        // Restores every per-run field, rebuilds the hunting-node buffers, re-enables enqueue and
        // clears the StatusMonitor flags. The coordinates and walkability are taken from the
        // current settings.
        super.clearState();
        mode = constants[1];
        phase = constants[2];
        subPhase = constants[1];
        // A fresh array keeps phases tried in an earlier run from pausing this run at once.
        tried = new boolean[constants[0]];
        targetState = constants[1];
        lastSeenTime = System.currentTimeMillis();
        lastAttackTime = 0;
        lastMessageTime = 0;
        idleStart = 0;
        paused = constants[1]!=0;
        fallback = constants[1]!=0;
        lastMoveTime = 0;
        wasActive = constants[1]!=0;
        activeSince = 0;
        suspended = constants[1]!=0;
        fixedTarget = constants[3];
        lastInfoTime = 0;
        idleSince = 0;
        warned = constants[1]!=0;
        lastWarnTime = 0;
        showHints = SettingsForm6.hintsOn;
        primaryCoord = getPrimaryCoord();
        secondaryCoord = getSecondaryCoord();
        walkable = TileMap.isWalkable(primaryCoord);
        // New buffers drop actors queued during an earlier run, so isDuplicate starts empty.
        queues[constants[4]] = new SyncVector();
        queues[constants[5]] = new SyncVector();
        queues[constants[6]] = new SyncVector();
        enabled = constants[7] != 0;
        scanning = constants[1] != 0;
        retryCount = constants[1];
        stuckSince = 0;
        // 重置 StatusMonitor 状态
        StatusMonitor.fullscreenMode = SettingsForm6.fullscreenOn;
        StatusMonitor.started = constants[1]!=0;
        StatusMonitor.alerted = constants[1]!=0;
        StatusMonitor.approached = constants[1]!=0;
        StatusMonitor.blocked = constants[1]!=0;
        StatusMonitor.cleared = constants[1]!=0;
        StatusMonitor.requested = constants[1]!=0;
        StatusMonitor.overdue = constants[1]!=0;
        // holding is written only when it is set; the other flags are written unconditionally.
        if (StatusMonitor.holding) StatusMonitor.holding = constants[1]!=0;
    }

    // ---- 主tick ----

    @Override
    protected void onTick() {
        // Per tick: housekeeping and the party signal first, then the solid-ground wait, then
        // active-state tracking, the off-node path, the fifteen-second entry wait, monster
        // detection and finally updateTarget.
        checkFlag();
        if (Settings2.refreshEnabled) refresh();
        if (!SettingsForm6.hintsOn) {
            // Without hints, the signal goes out on every tick while the party is larger than
            // constants[7].
            if (World.party.size() > constants[7]) PacketSender.getInstance().sendSignalQ();
        }

        // Standing on solid ground hands the tick to waitForCombat and skips every hunting step.
        if (isOnSolidFor(Unit.getInstance())) {
            waitForCombat(constants[7]!=0);
            return;
        }

        // ---- 活跃状态追踪 ----
        long nowMs = System.currentTimeMillis();
        short node = TileMap.currentNode;
        boolean active = isSpecialState(node);
        // Each tick on a hunting node clears the retry state, so a later departure is judged only
        // from this moment.
        if (active) {
            scanning = constants[1]!=0;
            retryCount = constants[1];
            stuckSince = 0;
            if (!wasActive) wasActive = constants[7]!=0;
            activeSince = nowMs;
            // The zone report is throttled to once every two seconds and is sent only with hints
            // and auto-enter on.
            if (SettingsForm6.hintsOn && BaseTask.autoEnterEnabled() && nowMs - lastInfoTime >= 2000) {
                PacketSender.getInstance().sendTextK(zoneReportPrefix + TileMap.flagByte);
                lastInfoTime = nowMs;
            }
        } else if (mode == constants[7] && wasActive && node > 0 && !suspended && !paused) {
            if (nowMs - activeSince >= 2000) {
                if (scanning) {
                    scanning = constants[1]!=0;
                    if (retryCount < constants[0]) {
                        retryCount += constants[7];
                        stuckSince = nowMs;
                        wasActive = constants[1]!=0;
                        GameRuntime.noOp(retryMessagePrefix + retryCount);
                    } else {
                        GameRuntime.noOp(retryLimitMessage);
                        reset();
                    }
                } else {
                    reset();
                }
            }
        }
        if (!active) {
            // Example: stuckSince at 10,000 ms and now at 100,001 ms exceeds 90 s, so the stuck
            // message is shown and the task resets once.
            if (stuckSince > 0 && nowMs - stuckSince > 90000 && !suspended && !paused) {
                GameRuntime.noOp(stuckMessage);
                stuckSince = 0;
                reset();
            }
            // Off a hunting node, the task either finishes, handles the paused state or heads for
            // the spawn spot; hunting code never runs there.
            if (mode == constants[8]) { deactivate(); return; }
            if (paused) { waitForCombatWithTarget(); return; }
            navigateToSpawn(); return;
        }

        // ---- 刚进入后的等待 ----
        if (SettingsForm6.hintsOn && nowMs - lastSeenTime <= 15000) {
            if (System.currentTimeMillis() - lastMessageTime >= 10000) {
                String msg = waitMessage;
                Console.names(msg);
                lastMessageTime = System.currentTimeMillis();
            }
            return;
        }

        // ---- 怪物检测 ----
        if (mode != constants[8]) { mode = constants[7]; }
        if (hasNearbyMonster()) {
            StatusMonitor.dispatchNearest();
        }

        // This check follows dispatchNearest so that a finish requested during the tick is
        // honoured before any attack.
        if (mode == constants[8]) { deactivate(); return; }
        if (paused) { waitForCombatWithTarget(); return; }
        updateTarget();
    }

    private static boolean isSpecialState(int state) {
        return state == constants[4] || state == constants[5] || state == constants[6];
    }

    // 攻击与当前 phase 匹配的怪物
    private void attackNearby() {
        // The cached target is kept only while it is alive and special, matches phase and
        // subPhase, and an attack happened in the last five seconds. Otherwise the first matching
        // monster in World.monsters is taken.
        Unit unit = Unit.getInstance();
        resetPose();
        // 快速找 Actor：优先当前记录，再扫描附近
        Actor monster = unit.inventory;
        if (monster == null || monster.hp == 0 || !monster.special || monster.templateId != phase
                || monster.group != (short) subPhase || System.currentTimeMillis() - lastAttackTime > 5000) {
            monster = null;
            for (int i = constants[1]; i < World.monsters.size(); i++) {
                Actor a = (Actor) World.monsters.elementAt(i);
                if (a == null) continue;
                // Status 0 and status constants[7] both exclude a monster here.
                if (a.hp > 0 && a.status != 0 && a.status != constants[7] && a.templateId == phase && a.group == (short) subPhase) {
                    monster = a; break;
                }
            }
        }
        if (monster == null) {
            // With no phase target, phase switching is throttled to once a second by the same
            // attack timestamp.
            if (System.currentTimeMillis() - lastAttackTime < 1000) return; // 攻击间隔冷却
            // 检查当前楼层是否还有其它可攻击目标
            boolean anyMonster = constants[1]!=0;
            for (int i = constants[1]; i < World.monsters.size(); i++) {
                Actor a = (Actor) World.monsters.elementAt(i);
                if (a != null && a.hp > 0 && a.status != 0 && a.status != constants[7]) { anyMonster = constants[7]!=0; break; }
            }
            // A phase is marked tried only when no attackable monster of any kind is left;
            // otherwise the phase simply advances.
            if (!anyMonster) {
                // 记录当前 phase 已尝试，全部尝试过则进入等待
                int idx = phase - constants[14];
                if (idx >= 0 && idx < constants[0]) tried[idx] = constants[7]!=0;
                if (tried[constants[1]] && tried[constants[7]] && tried[constants[8]]) {
                    paused = constants[7]!=0;
                    // With fullscreen off, fallback takes bit 0 of constants[7]; with fullscreen
                    // on, bit 0 of constants[1].
                    fallback = (!SettingsForm6.fullscreenOn ? (constants[7] & 1) != 0 : (constants[1] & 1) != 0);
                    idleStart = 0;
                    return;
                }
            }
            // 切换到下一个 phase
            switch (phase) {
                case 198:
                    phase = constants[2]; targetState = constants[4];
                    if (subPhase == 0) { subPhase = constants[20]; return; }
                    break;
                case 199: phase = constants[13]; targetState = constants[5]; return;
                case 200: phase = constants[14]; targetState = constants[6]; break;
                default: break;
            }
            return;
        }
        // The skill choice can change on each tick when auto attack is on, so range and cooldown
        // are checked against the skill picked now.
        Unit3 bestC = findBestTarget(unit);
        if (bestC == null || bestC.template == null) return;
        // Both axes must be within the skill range plus the margin constants[18]. Example: rangeX
        // 100 allows an x gap of up to 100 plus constants[18].
        boolean inRange = Trig.abs(unit.worldX - monster.x) <= bestC.rangeX + constants[18]
                && Trig.abs(unit.worldY - monster.y) <= bestC.rangeY + constants[18];
        if (!inRange) {
            moveTowardTarget(monster);
            return;
        }
        if (System.currentTimeMillis() - bestC.lastUsed < bestC.cooldown) return;
        // The single-target path sleeps 500 ms inside the tick after casting.
        if (bestC.template.targetType == constants[8]) {
            PacketSender.getInstance().sendShortP(bestC.template.id);
            PacketSender.getInstance().sendSignalO();
            bestC.lastUsed = System.currentTimeMillis();
            GameRuntime.sleepFor(500);
            lastAttackTime = System.currentTimeMillis();
        } else {
            // 目标：主怪 + 周围（对称偏移 + 数量限制）
            SyncVector known = new SyncVector();
            known.addElement(monster);
            unit.inventory = monster;
            for (int i = constants[1]; i < World.monsters.size() && known.size() < bestC.maxTargets; i++) {
                Actor b = (Actor) World.monsters.elementAt(i);
                if (b == null || b == monster) continue;
                if (b.hp == 0 || b.status == constants[7]) continue;
                if (monster.x - constants[9] <= b.x && b.x <= monster.x + constants[9]
                        && monster.y - constants[19] <= b.y && b.y <= monster.y + constants[19]) {
                    known.addElement(b);
                }
            }
            PacketSender.getInstance().sendShortP(bestC.template.id);
            PacketSender.getInstance().sendSelection(known, new SyncVector(), constants[7]);
            bestC.lastUsed = System.currentTimeMillis();
            // The effect is played only when low graphics is off; the skill packet is sent
            // regardless.
            if (!Settings2.lowGraphics) unit.playEffect(World.skillEffects[bestC.template.id], constants[1]);
            lastAttackTime = System.currentTimeMillis();
        }
    }

    // paused: 所有 phase 已尝试，等待或换节点
    private void waitForCombatWithTarget() {
        // On a hunting node a paused task either returns to the configured spot (fallback), serves
        // a type request, idles while monsters remain or rotates nodes. Elsewhere it goes to the
        // configured spot, waits ten seconds and ends the session.
        long now = System.currentTimeMillis();
        short node = TileMap.currentNode;
        if (node == constants[4] || node == constants[5] || node == constants[6]) {
            if (fallback) {
                if (now - lastMoveTime < 3000) return;
                // Both coordinates are chosen on cellWidth alone, so a positive cellWidth with a
                // zero cellHeight yields a secondary coordinate of 0.
                int target = SettingsForm6.cellWidth > 0 ? SettingsForm6.cellWidth : constants[25];
                int secondary = SettingsForm6.cellWidth > 0 ? SettingsForm6.cellHeight : constants[34];
                lastMoveTime = now;
                travelTo(target, secondary, constants[10], constants[10]);
                return;
            }
            if (now - lastMoveTime < 3000) return;
            if (StatusMonitor.hasTypeRequest()) {
                StatusMonitor.dispatchNearest();
                return;
            }
            boolean hasMonster = constants[1]!=0;
            for (int i = constants[1]; i < World.monsters.size(); i++) {
                Actor a = (Actor) World.monsters.elementAt(i);
                // Unlike attackNearby, status 0 counts as a live monster here.
                if (a != null && a.hp > 0 && a.status != constants[7]) { hasMonster = constants[7]!=0; break; }
            }
            if (hasMonster) { idleMove(constants[10], constants[10]); return; }
            // 没有怪物：换到下一个节点
            int nextTarget = (node == constants[4]) ? constants[5] : (node == constants[5]) ? constants[6] : constants[4];
            lastMoveTime = now;
            travelTo(nextTarget, constants[3], constants[10], constants[10]);
            return;
        }
        // 不在怪物节点：先回到设定地点，再静止等待
        int target = SettingsForm6.cellWidth > 0 ? SettingsForm6.cellWidth : constants[25];
        int secondary = SettingsForm6.cellWidth > 0 ? SettingsForm6.cellHeight : constants[34];
        // Arrival is judged by node only; flagByte is not compared here.
        if (TileMap.currentNode != target) {
            travelTo(target, secondary, constants[10], constants[10]);
            return;
        }
        // The first tick at the spot only starts the timer and, without fallback, announces the
        // wait. The ten seconds count from then.
        if (idleStart == 0) {
            idleStart = now;
            if (!fallback) {
                Console.names(idleStartMessage);
                World.applyAnimation(constants[1], constants[8], constants[1]);
                GameRuntime.sleepFor(200);
                PacketSender.getInstance().sendSignalIc();
            }
            return;
        }
        // After ten seconds idle, resetSession ends the run; it leaves idleStart at 0 so a later
        // pause waits afresh.
        if (now - idleStart >= 10 * 1000) { // 等待 10 秒后结束本轮
            resetSession();
        }
    }

    // 设定的目标地图，未设定时使用默认值
    private static int getPrimaryCoord() {
        // A configured value above zero wins; otherwise the default constants[25] is used.
        return SettingsForm6.cellWidth > 0 ? SettingsForm6.cellWidth : constants[25];
    }

    private static int getSecondaryCoord() {
        return SettingsForm6.cellHeight > 0 ? SettingsForm6.cellHeight : constants[34];
    }

    private boolean hasNearbyMonster() {
        // Returns true at the first NPC of type constants[11] whose distance, as computed by
        // StatusMonitor, is under constants[12]. A missing unit returns the false value.
        Unit unit = Unit.getInstance();
        if (unit == null) return constants[1]!=0;
        for (int i = constants[1]; i < World.npcs.size(); i++) {
            Unit2 n = (Unit2) World.npcs.elementAt(i);
            if (n == null) continue;
            if (n.info.type != constants[11]) continue;
            if (StatusMonitor.isqrtDistance(unit.worldX, unit.worldY, n.tileX, n.tileY) < constants[12])
                return constants[7] != 0;
        }
        return constants[1]!=0;
    }

    private void reportStatus() {
        // Settings2 is stopped on every call. The roamer report follows only with hints and
        // auto-enter on, a party larger than constants[7], and a linked Roamer with a positive
        // mapId.
        BaseTask linked = linkedTask;
        Roamer r = null;
        boolean showStatus = SettingsForm6.hintsOn && autoEnterEnabled()
                && World.party.size() > constants[7]
                && linked instanceof Roamer
                && ((Roamer) linked).mapId > 0;
        if (showStatus) r = (Roamer) linked;
        Settings2.stop();
        if (showStatus) {
            // The report waits three seconds, then sends the same space-separated map, zone and
            // spot message twice, 500 ms apart; all of this blocks the calling tick.
            GameRuntime.sleepFor(3000);
            String msg = roamerReportPrefix
                    + r.mapId + " " + r.zoneId + " " + r.spotId;
            PacketSender.getInstance().sendTextK(msg);
            Console.names(roamerNotice);
            GameRuntime.sleepFor(500);
            PacketSender.getInstance().sendTextK(msg);
        }
    }

    private void navigateToSpawn() {
        // The coordinates are rebuilt on each call from the settings; without hints they are
        // forced to node constants[4] and constants[3].
        primaryCoord = getPrimaryCoord();
        secondaryCoord = getSecondaryCoord();
        if (!SettingsForm6.hintsOn) {
            primaryCoord = constants[4];
            secondaryCoord = constants[3];
        }
        walkable = TileMap.isWalkable(primaryCoord);

        // 自动进入未启用：前往设定地点，或使用固定目标
        if (SettingsForm6.hintsOn && !BaseTask.autoEnterEnabled()) {
            // With hints on and auto-enter off, a negative fixedTarget means walking to or waiting
            // at the configured spot. Otherwise hunting starts towards node constants[4] with
            // fixedTarget as the secondary coordinate.
            if (fixedTarget < 0) {
                if (TileMap.currentNode == primaryCoord
                        && TileMap.flagByte == secondaryCoord) {
                    if (System.currentTimeMillis() - lastMessageTime >= 10000) {
                        Console.names(atSpotMessage);
                        lastMessageTime = System.currentTimeMillis();
                    }
                    return;
                }
                travelTo(primaryCoord, secondaryCoord, constants[10], constants[10]);
                return;
            }
            mode = constants[7];
            primaryCoord = constants[4];
            secondaryCoord = fixedTarget;
            walkable = constants[7]!=0;
            lastSeenTime = System.currentTimeMillis();
            travelTo(primaryCoord, secondaryCoord, constants[10], constants[10]);
            return;
        }

        // 已到达设定地点
        if (TileMap.currentNode == primaryCoord
                && TileMap.flagByte == secondaryCoord) {
            long nowMs = System.currentTimeMillis();
            if (idleSince == 0) idleSince = nowMs;

            // The spot is left only when StatusMonitor reports a candidate and either its overdue
            // flag is set or 90 s have passed since arrival.
            boolean spawnViolation = !StatusMonitor.hasNoCandidate();
            boolean monOverdue = StatusMonitor.isOverdue();
            boolean idleTimeout = (nowMs - idleSince) >= 90 * 1000;
            if (spawnViolation && (monOverdue || idleTimeout)) {
                // 第一次离开时提示
                if (!warned) {
                    Console.names(leaveSpotMessage);
                    GameRuntime.sleepFor(2000);
                    warned = constants[7]!=0;
                }
                // 前往怪物节点重新开始
                idleSince = 0;
                mode = constants[7];
                primaryCoord = constants[4];
                secondaryCoord = constants[3];
                walkable = constants[7]!=0;
                // Refreshing lastSeenTime starts the fifteen-second entry wait again once a
                // hunting node is reached.
                lastSeenTime = System.currentTimeMillis();
                travelTo(primaryCoord, secondaryCoord, constants[10], constants[10]);
                return;
            }

            // 每 3 秒上报一次状态
            if (SettingsForm6.hintsOn && BaseTask.autoEnterEnabled() && nowMs - lastWarnTime >= 3000) {
                PacketSender.getInstance().sendTextK(SettingsForm6.toDisplayString());
                GameRuntime.sleepFor(150);
                PacketSender.getInstance().sendTextK(ratingPrefix + StatusMonitor.ratingLabel());
                lastWarnTime = nowMs;
            }
            if (nowMs - lastMessageTime >= 10000) {
                // The message depends on whether a candidate exists and on whether a foreign name
                // was found; it is shown at most every ten seconds.
                String foreignName = StatusMonitor.findForeignName();
                String msg;
                if (spawnViolation) {
                    msg = foreignName != null ? foreignNamePrefix + foreignName : noForeignNameMessage;
                } else {
                    msg = noCandidateMessage;
                }
                Console.names(msg);
                lastMessageTime = nowMs;
            }
            return;
        }
        travelTo(primaryCoord, secondaryCoord, constants[10], constants[10]);
    }

    private static int mapState(int flag) {
        // Maps each hunting node to the lower x bound used by updateTarget; any other node gives
        // constants[1].
        if (flag == constants[4]) return constants[21];
        if (flag == constants[5]) return constants[22];
        if (flag == constants[6]) return constants[9];
        return constants[1];
    }

    private Unit3 findBestTarget(Unit unit) {
        // 默认使用当前技能
        Unit3 bestT = unit.currentSkill;
        if (bestT == null || bestT.template == null) return bestT;

        // 自动攻击时按职业挑选冷却就绪的技能，最后一个符合的生效
        if (!Unit.isAutoAttacking) return bestT;
        long now = System.currentTimeMillis();
        int att = unit.job.type;
        for (int i = constants[1]; i < unit.skills.size(); i++) {
            Unit3 o = (Unit3) unit.skills.elementAt(i);
            if (o == null || o.template == null) continue;
            // A skill counts as ready 300 ms early. Example: cooldown 1000 and last use 800 ms ago
            // gives 800 ≥ 700, so it is ready.
            if (now - o.lastUsed < o.cooldown - 300L) continue;
            boolean ok = constants[1]!=0;
            // Each job type accepts its own skill ids or target types. Because the loop keeps
            // overwriting bestT, the last ready match in list order wins.
            if (att == constants[23] && o.template.targetType == constants[8]
                && (o.template.id < constants[24] || o.template.id > constants[25])) ok = constants[7]!=0;
            else if (att == constants[20] && o.template.targetType == constants[8] && o.template.targetType != constants[26]) ok = constants[7]!=0;
            else if (att == constants[0] && o.template.id == constants[27])   ok = constants[7]!=0;
            else if (att == constants[8] && (o.template.id == constants[28] || o.template.id == constants[29])) ok = constants[7]!=0;
            else if (att == constants[7] && o.template.id == constants[30])    ok = constants[7]!=0;
            else if (att == constants[31] && (o.template.id == constants[32] || o.template.id == constants[33])) ok = constants[7]!=0;
            if (!ok) continue;
            bestT = o;
        }
        return bestT;
    }

    private void checkFlag() {
        boolean flag = GameRuntime.flag;
    }

    private void resetSession() {
        // mode constants[8] makes the next onTick call deactivate. enabled is cleared so enqueue
        // stops buffering, and reportStatus then stops Settings2 and may send the roamer report.
        paused = constants[1]!=0;
        fallback = constants[1]!=0;
        tried = new boolean[constants[0]];
        mode = constants[8];
        idleStart = 0;
        enabled = constants[1]!=0;
        StatusMonitor.alerted = constants[1]!=0;
        StatusMonitor.approached = constants[1]!=0;
        StatusMonitor.blocked = constants[1]!=0;
        StatusMonitor.cleared = constants[1]!=0;
        StatusMonitor.requested = constants[1]!=0;
        StatusMonitor.overdue = constants[1]!=0;
        reportStatus();
    }

    private static int classify(int flag) {
        // Ranges are half-open. Example: an x in [constants[22], constants[9]) gives node
        // constants[6], exactly constants[9] gives constants[4], and anything else gives
        // constants[1].
        if (flag >= constants[21] && flag < constants[22]) return constants[5];
        if (flag >= constants[22] && flag < constants[9]) return constants[6];
        if (flag == constants[9]) return constants[4];
        return constants[1];
    }

    private void selectAndAttack() {
        // The cached target is dropped when it is dead or excluded, when it sits at the
        // coordinates of a queued actor, or after five seconds without an attack.
        Unit unit = Unit.getInstance();
        resetPose();
        Actor monster = unit.inventory;
        // 当前目标失效时重新选择最近的怪物
        if (monster == null || monster.hp == 0
            || monster.status == constants[7]
            || monster.special || monster.templateId == constants[2]
            || monster.templateId == constants[13] || monster.templateId == constants[14]
            || isDuplicate(monster)
            || System.currentTimeMillis() - lastAttackTime > 5000) {
            monster = null;
            int minDist = constants[1];
            // Phase templates, special monsters, queued coordinates and the extra template and
            // threshold filters are skipped.
            for (int i = constants[1]; i < World.monsters.size(); i++) {
                Actor a = (Actor) World.monsters.elementAt(i);
                if (a == null) continue;
                if (a.hp == 0 || a.status == constants[7]) continue;
                if (a.special || a.templateId == constants[2] || a.templateId == constants[13] || a.templateId == constants[14]) continue;
                if (isDuplicate(a)) continue;
                if (a.templateId == constants[15] && a.status == constants[16]) continue;
                if (a.templateId == constants[17]) continue;
                if (SettingsForm7.isBelowThreshold(a)) continue;
                int dist = Trig.distance(unit.worldX, unit.worldY, a.x, a.y);
                // The null check lets the first eligible monster win whatever minDist starts at.
                // Ties keep the earlier monster in list order.
                if (monster == null || dist < minDist) { monster = a; minDist = dist; }
            }
        }
        if (monster == null) return;
        Unit3 bestC = findBestTarget(unit);
        if (bestC == null || bestC.template == null) return;
        boolean flag = GameRuntime.flag;
        // The y axis is checked only when the x axis is already in range; the result matches the
        // combined check in attackNearby.
        boolean inRange = Trig.abs(unit.worldX - monster.x) <= (bestC.rangeX + constants[18]);
        if (inRange) inRange &= Trig.abs(unit.worldY - monster.y) <= (bestC.rangeY + constants[18]);
        if (!inRange) {
            moveTowardTarget(monster);
            return;
        }
        if (System.currentTimeMillis() - bestC.lastUsed < bestC.cooldown) return;
        // Same single-target cast as attackNearby, including the 500 ms sleep inside the tick.
        if (bestC.template.targetType == constants[8]) {
            // 单体技能
            PacketSender.getInstance().sendShortP(bestC.template.id);
            PacketSender.getInstance().sendSignalO();
            bestC.lastUsed = System.currentTimeMillis();
            GameRuntime.sleepFor(500);
            lastAttackTime = System.currentTimeMillis();
        } else {
            // 范围技能: 收集目标周围的怪物
            SyncVector known = new SyncVector();
            known.addElement(monster);
            unit.inventory = monster;
            // Nearby monsters are filtered as in the selection loop above, so phase templates and
            // queued coordinates never join an area attack.
            for (int i = constants[1]; i < World.monsters.size() && known.size() < bestC.maxTargets; i++) {
                Actor b = (Actor) World.monsters.elementAt(i);
                if (b == null || b == monster) continue;
                if (b.hp == 0 || b.status == constants[7]) continue;
                if (b.special || b.templateId == constants[2]
                    || b.templateId == constants[13] || b.templateId == constants[14]) continue;
                if (isDuplicate(b)) continue;
                if (monster.x - constants[9] <= b.x && b.x <= monster.x + constants[9]
                    && monster.y - constants[19] <= b.y && b.y <= monster.y + constants[19]) {
                    known.addElement(b);
                }
            }
            PacketSender.getInstance().sendShortP(bestC.template.id);
            PacketSender.getInstance().sendSelection(known, new SyncVector(), constants[7]);
            bestC.lastUsed = System.currentTimeMillis();
            if (!Settings2.lowGraphics) unit.playEffect(World.skillEffects[bestC.template.id], constants[1]);
            lastAttackTime = System.currentTimeMillis();
        }
    }
}
