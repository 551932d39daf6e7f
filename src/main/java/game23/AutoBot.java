/*
 * Drives a player unit on its own, one update() call per tick, through a cycle of three map tiles
 * whose ids are numbers[4], numbers[5] and numbers[6]. On one of those tiles it picks monsters,
 * checks range and cooldown of a FlashEffect and sends cast requests through ServerSender; off
 * them it travels with the inherited moveToCell toward a target or a configured farm cell. The
 * static initializer unpacks all text and integer constants before any other member can run, and
 * start() resets per-run state. Booleans and counters are written from numbers[1] and numbers[7]
 * rather than literals, so their effective values come from that table.
 */
package game23;

public class AutoBot extends Task2 {
    private static int opaque;
    /**
     * Per-tile actor lists indexed by tile id. The static block leaves slots below numbers[1]
     * null, and queueMonster creates them on demand.
     */
    private static SyncVector[] queues;
    /**
     * Gates queueMonster and stopMode. start writes it from numbers[7], and stopMode and
     * resetState write it from numbers[1].
     */
    private static boolean enabled;
    /**
     * Public and static, so every instance shares it. update writes it from numbers[1] on each
     * tick spent on one of the three tiles, and reads it in the off-tile check to choose between
     * counting a retry and calling clearFlags.
     */
    public static boolean flagged;

    /**
     * Time of the last cast or travel request. It limits travel in handleTarget to one request per
     * second, and after five seconds with no request chooseTarget and moveNearby drop their
     * remembered target.
     */
    private long lastActionTime;

    /**
     * Second argument for moveToCell toward tile numbers[4] in handlePath. A negative value keeps
     * the unit waiting at the farm cell instead; start restores it to numbers[3].
     */
    public static int fallbackCode;

    /**
     * Compared with an actor's direction, cast to short, in moveNearby. The subPhase switch sets
     * it to numbers[20] when it is still 0.
     */
    private int mode;
    /**
     * Actor kind that moveNearby looks for. Its switch moves it on to numbers[2], numbers[13] or
     * numbers[14] once no living monster remains.
     */
    private int subPhase;
    /**
     * Run stage. numbers[1] after start, numbers[7] once travel or tile work has begun, and
     * numbers[8] makes update call stopMode.
     */
    private int phase;
    /**
     * Start of the current leg. On the tiles, update waits up to 15 s after it when hasFlagG is
     * set.
     */
    private long startTime;
    private long lastMessageTime;
    /**
     * When handleIdle first reached the farm cell. 0 means not yet, and resetState runs 10 s
     * later.
     */
    private long idleSince;
    /**
     * Written from numbers[7] in moveNearby once all three recentSteps are set. update then routes
     * every tick to handleIdle instead of handlePath or handleTarget.
     */
    private boolean blocked;
    /**
     * When set together with blocked, handleIdle heads straight back to the farm cell every 3 s
     * and skips its arrival actions.
     */
    private boolean noMove;

    // Set per monster kind once none of that kind is left; all three set means the run is blocked.
    private boolean[] recentSteps = new boolean[numbers[0]];

    /**
     * Tile that handleTarget wants to be on. 0 means unset, and the current tile is then taken
     * over.
     */
    private int targetState;
    /**
     * Counts off-tile checks that found flagged set. When it reaches numbers[0], update calls
     * clearFlags instead of counting again.
     */
    private int retryCount;
    /**
     * Time of the last counted retry. 0 disables the 90 s timeout in update.
     */
    private long retryTime;

    private long lastSwitchTime;
    private long lastCheckTime;
    private long lastStatTime;
    /**
     * Records that a tick on the three tiles has happened. The off-tile check in update requires
     * it, and a counted retry writes it from numbers[1].
     */
    private boolean wasActive;
    /**
     * clearFlags returns at once while this is set, so after it has been set, later calls do
     * nothing until start writes it from numbers[1].
     */
    private boolean paused;
    private long lastWarnTime;
    /**
     * Time handlePath first saw the unit standing at its target cell; 0 means not yet. After 90 s
     * there, handlePath treats the run as not progressing.
     */
    private long noProgressSince;
    /**
     * Ensures stuckNotice is posted once per run; start writes it from numbers[1].
     */
    private boolean warned;
    private static String nameDefault, nameWhenFlagged;

    // Decodes an embedded string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte[] b) {
        // The last two bytes hold a 16-bit checksum, so input needs at least two bytes; exactly
        // two bytes give an empty body.
        int len = b.length - 2;
        byte[] result = new byte[len];
        byte[] k = {};
        // Each body byte is combined with a value depending on its position and with two key
        // bytes; the key index is masked to 0..15.
        for (int i = 0; i < len; i++) {
            result[i] = (byte)(((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF));
        }
        // Rolling hash with multiplier 31, kept to 16 bits; for example, a body of bytes 1 and 2
        // gives (1*31)+2 = 33.
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = (crc * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian: the high byte comes first.
        int existing = ((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF);
        if (crc != existing) return "";
        // Any exception from the charset lookup also collapses to the empty string.
        try { return new String(result, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static String idlePrefix;
    private static String alertOne;
    private static String alertCountPrefix;
    private static String timeoutText;
    private static String waitingNotice;

    private static String retryNotice;
    private static String speedPrefix;
    private static String statsPrefix;
    private static String statsNotice;
    private static String noTarget;
    private static String stuckNotice;
    private static String foreignPrefix;
    private static String noForeign;
    private static String idleNotice;

    // Integer constants, unpacked from numberData (four chars per value).
    private static int[] numbers;

    private static void initNumbers() {
        String s = numberData;
        // Each value takes four chars, each supplying one byte at shifts 24, 16, 8 and 0, and a
        // trailing remainder of fewer than four chars is ignored; for example, chars 0, 0, 1, 44
        // give 256 + 44 = 300.
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    private static String numberData;

    static {
        // Strings must come first because initNumbers reads numberData, which initStrings fills;
        // in the reverse order numberData would still be null.
        initStrings();
        initNumbers();
        // Every later use indexes numbers up to 35, so the table must hold at least 36 values.
        queues = new SyncVector[numbers[35]];
        enabled = numbers[1] != 0;
        flagged = numbers[1] != 0;
        for (int qi = numbers[1]; qi < queues.length; qi++) {
            queues[qi] = new SyncVector();
        }
        fallbackCode = numbers[3];
    }

    /**
     * Adds an actor to the current tile's queue, only while enabled and only on one of the three
     * tiles. chooseTarget then skips any monster whose home cell matches a queued actor.
     */
    public static void queueMonster(Actor m) {
        if (!enabled) return;
        if (m == null) return;

        int type = TileMap.tileId;
        if (type != numbers[4] && type != numbers[5]
                && type != numbers[6]) {
            return;
        }

        // Bounds guard, because the tile id is used directly as an array index.
        if (type < 0 || type >= queues.length) return;
        if (queues[type] == null) {
            queues[type] = new SyncVector();
        }
        queues[type].addElement(m);
    }

    /**
     * Returns early while paused, and also while blocked is set without noMove, so an idle round
     * already in progress is left alone.
     */
    public void clearFlags() {
        if (paused) return;
        if (blocked && !noMove) {
            return;
        }
        // All three flags take the numbers[7] value, and the idle timer restarts so handleIdle
        // times a new arrival.
        paused = numbers[7] != 0;
        blocked = numbers[7] != 0;
        noMove = numbers[7] != 0;
        idleSince = 0L;
    }

    /**
     * Picks the tile to work on from Unit.bandSpan and then either fights there or travels there.
     */
    private void handleTarget() {
        if (targetState == 0) {
            targetState = TileMap.tileId;
        }
        // d counts as in band when it lies between the current tile's lower bound from mapRange
        // and numbers[9]. In that case stateFor maps d to a tile; for example, d equal to
        // numbers[9] selects numbers[4].
        int d = Unit.bandSpan;

        boolean needsForcedTarget = d >= mapRange(TileMap.tileId) && d <= numbers[9];
        if (needsForcedTarget) {
            int forced = stateFor(d);
            if (forced != 0) {
                targetState = forced;
            }
        }

        // On the wanted tile, d below numbers[9] means free targeting with chooseTarget; otherwise
        // moveNearby hunts the current subPhase kind.
        if (targetState != 0 && TileMap.tileId == targetState) {
            if (d < numbers[9]) {
                chooseTarget();
            } else {
                moveNearby();
            }
        } else if ((targetState == numbers[4] || targetState == numbers[5] || targetState == numbers[6]) && System.currentTimeMillis() - lastActionTime >= 1000L) {
            moveToCell(targetState, numbers[3], numbers[10], numbers[10]);
            lastActionTime = System.currentTimeMillis();
        }
    }

    /**
     * Matches by home cell rather than object identity, so a respawned actor with the same home
     * still counts as queued. A null actor, a bad tile or a missing queue gives the numbers[1]
     * value.
     */
    private boolean containsEntry(Actor m) {
        if (m == null) return numbers[1] != 0;
        int type = TileMap.tileId;
        if ((type < 0 || type >= queues.length) || queues[type] == null) return numbers[1] != 0;
        SyncVector q = queues[type];
        for (int i = numbers[1]; i < q.size(); i++) {
            Actor other = (Actor) q.elementAt(i);
            if (other != null && other.homeX == m.homeX && other.homeY == m.homeY) {
                return numbers[7] != 0;
            }
        }
        return numbers[1] != 0;
    }

    @Override
    public String toString() {
        return GameConfig.hasFlagG ? nameWhenFlagged : nameDefault;
    }

    /**
     * Runs only while enabled and disables it, so repeated phase-numbers[8] ticks flush Notifier
     * only once.
     */
    private void stopMode() {
        if (!enabled) return;
        enabled = numbers[1] != 0;
        Notifier.flush();
    }

    /**
     * Fills every text field and numberData. It is called only from the static block, ahead of
     * initNumbers.
     */
    private static void initStrings() {
        idlePrefix = decodeText(new byte[]{});
        alertOne = decodeText(new byte[]{});
        alertCountPrefix = decodeText(new byte[]{});
        timeoutText = decodeText(new byte[]{-13, -65, -58, -56, -46, -121, -112, -59, 37, -66, 42, -35, -24, -99, -64, 10, 5, -121, -57, -15, -49, -38, 113, -67, 115, -1, 0, -8, 22, -110, 52, -109, 63, 2, 66, 126, 41, 24, -1, 27, 57, -115, -118, -107, -95, -109, 1, -68, 21, -87});
        waitingNotice = decodeText(new byte[]{});
        retryNotice = decodeText(new byte[]{});
        speedPrefix = decodeText(new byte[]{});
        foreignPrefix = decodeText(new byte[]{});
        noForeign = decodeText(new byte[]{});
        noTarget = decodeText(new byte[]{});
        stuckNotice = decodeText(new byte[]{});
        statsPrefix = decodeText(new byte[]{});
        statsNotice = decodeText(new byte[]{});
        idleNotice = decodeText(new byte[]{});
        nameWhenFlagged = decodeText(new byte[]{});
        nameDefault = decodeText(new byte[]{});
        numberData = decodeText(new byte[]{12, 7, -126, 62, 106, 34, -80, 91, -124, 47, 74, -118, -50, -25, 95, -115, -97, 18, -77, -82, 28, 114, -32, 43, -106, 124, -102, -103, -71, 52, 14, 24, -84, -89, -32, 66, -118, -126, 16, -8, -28, 79, -22, -21, -23, -62, 64, 76, 59, -74, -41, -14, -73, 17, 13, -118, 52, -65, 58, 10, -39, -110, 48, 13, 76, 71, -62, 62, -94, -30, 112, -101, 7, -107, 10, 9, 9, -89, 106, -120, 28, 23, -70, 17, 26, 50, -19, 8, -108, -33, 90, 127, 121, 50, -48, 46, -20, -25, 98, 29, 74, 66, -48, -42, -92, 15, -86, -26, -87, 2, -128, 50, -68, -73, 82, 14, -70, -110, 0, -61, -12, 127, -6, -34, -103, -46, 112, -105, -116, -121, 2, -76, -22, -94, 48, 43, 4, -81, -54, -58, -55, -94, 32, -45, 92, 87, -14, -121, -38, -14, 96, 126, 84, -97, 26, 39, 57, 114, 19, 93, -124, 125, -73});
    }

    @Override
    protected void update() {
        checkFlag();
        if (Notifier.enabledFlag) Task2.tickAll();
        // Without hasFlagG, the command is sent on every tick while playerList holds more than
        // numbers[7] entries.
        if (!GameConfig.hasFlagG && World.playerList.size() > numbers[7]) {
            ServerSender.getInstance().sendCommandQ();
        }
        Unit u = Unit.getInstance();
        // When checkUnit reports true, handleBlocked takes over and nothing else runs this tick.
        if (checkUnit(u)) {
            handleBlocked(numbers[7] != 0);
            return;
        }
        long nowMs = System.currentTimeMillis();
        int tick = TileMap.tileId;
        boolean isDonePhase = isTargetState(tick);
        // Each tick on the three tiles resets the retry bookkeeping and marks the run active. With
        // hasFlagG set and Task2 active, it also reports modeByte at most every 2 s.
        if (isDonePhase) {
            flagged = numbers[1] != 0;
            retryCount = numbers[1];
            retryTime = 0L;
            if (!wasActive) wasActive = numbers[7] != 0;
            lastCheckTime = nowMs;
            if (GameConfig.hasFlagG && Task2.isActive() && (nowMs - lastStatTime) >= 2000L) {
                ServerSender.getInstance().sendTextK(new StringBuilder(idlePrefix).append(TileMap.modeByte).toString());
                lastStatTime = nowMs;
            }
        } else if (phase == numbers[7] && wasActive && tick > 0 && !paused && !blocked && nowMs - lastCheckTime >= 2000L) {
            if (flagged) {
                flagged = numbers[1] != 0;
                if (retryCount >= numbers[0]) {
                    Engine.placeholder(alertOne);
                    clearFlags();
                } else {
                    retryCount += numbers[7];
                    retryTime = nowMs;
                    wasActive = numbers[1] != 0;
                    Engine.placeholder(new StringBuilder(alertCountPrefix).append(retryCount).toString());
                }
            } else {
                clearFlags();
            }
        }
        if (!isDonePhase) {
            // A retry with no return to the tiles within 90 s posts a timeout and calls
            // clearFlags.
            if (retryTime > 0L && nowMs - retryTime > 90000L && !paused && !blocked) {
                Engine.placeholder(timeoutText);
                retryTime = 0L;
                clearFlags();
            }
            // Dispatch order matters: a stop takes precedence over the idle handling, and path
            // travel runs only when neither applies.
            if (phase == numbers[8]) {
                stopMode();
            } else if (blocked) {
                handleIdle();
            } else {
                handlePath();
            }
        } else {
            // With hasFlagG set, the first 15 s of a leg only post waitingNotice, at most every 10
            // s, and skip all tile actions.
            if (GameConfig.hasFlagG && nowMs - startTime <= 15000L) {
                if (System.currentTimeMillis() - lastMessageTime >= 10000L) {
                    Notifier.post(waitingNotice);
                    lastMessageTime = System.currentTimeMillis();
                }
                return;
            }
            // Reaching the tiles moves phase to numbers[7] unless a stop is already pending.
            if (phase != numbers[8]) {
                phase = numbers[7];
            }
            if (hasNearbyThreat()) NavigationController.openNearestEntry();
            if (phase == numbers[8]) {
                stopMode();
            } else if (blocked) {
                handleIdle();
            } else {
                handleTarget();
            }
        }
    }

    /**
     * Gives the numbers[7] value for any of the three tile ids and the numbers[1] value otherwise.
     */
    private static boolean isTargetState(int tile) {
        if (tile != numbers[4] && tile != numbers[5] && tile != numbers[6]) {
            return numbers[1] != 0;
        }
        return numbers[7] != 0;
    }

    /**
     * Hunts monsters of kind subPhase with direction mode, and advances subPhase when none of that
     * kind is alive.
     */
    private void moveNearby() {
        Unit u = Unit.getInstance();
        refresh();
        Actor nearest = u.animation;
        // The remembered target is kept only while it still has cells, is flipped, matches
        // subPhase and mode, and an action happened within 5 s. Otherwise the first matching
        // monster in list order is taken.
        if (nearest == null || nearest.cellCount == 0 || !nearest.flipped
                || nearest.kind != subPhase || nearest.direction != (short) mode
                || System.currentTimeMillis() - lastActionTime > 5000L) {
            nearest = null;
            for (int i = numbers[1]; i < World.monsters.size(); i++) {
                Actor m = (Actor) World.monsters.elementAt(i);
                if (m == null || m.cellCount <= 0 || m.action == 0 || m.action == numbers[7]
                        || m.kind != subPhase || m.direction != (short) mode) continue;
                nearest = m;
                break;
            }
        }
        // With no match, at most one pass per second checks whether any monster is alive at all.
        if (nearest == null) {
            if (System.currentTimeMillis() - lastActionTime < 1000L) return;
            int anyMonster = numbers[1];
            for (int i = numbers[1]; i < World.monsters.size(); i++) {
                Actor m = (Actor) World.monsters.elementAt(i);
                if (m == null || m.cellCount <= 0 || m.action == 0 || m.action == numbers[7]) continue;
                anyMonster = numbers[7];
                break;
            }
            if (anyMonster == 0) {
                // The index is relative to numbers[14] and is checked against numbers[0], so only
                // three kinds are recorded.
                int stuckIdx = subPhase - numbers[14];
                if (stuckIdx >= 0 && stuckIdx < numbers[0]) {
                    recentSteps[stuckIdx] = numbers[7] != 0;
                }
                if (recentSteps[numbers[1]] && recentSteps[numbers[7]] && recentSteps[numbers[8]]) {
                    blocked = numbers[7] != 0;
                    // noMove takes the low bit of numbers[7] when hasFlagH is unset, and of
                    // numbers[1] otherwise.
                    noMove = !GameConfig.hasFlagH ? (numbers[7] & 1) != 0 : (numbers[1] & 1) != 0;
                    idleSince = 0L;
                    return;
                }
            }
            // Moves subPhase and targetState on to the next kind and tile. case 198 returns early
            // only when it also had to set mode.
            switch (subPhase) {
                case 198:
                    subPhase = numbers[2];
                    targetState = numbers[4];
                    if (mode == 0) {
                        mode = numbers[20];
                        return;
                    }
                    break;
                case 199:
                    subPhase = numbers[13];
                    targetState = numbers[5];
                    return;
                case 200:
                    subPhase = numbers[14];
                    targetState = numbers[6];
                    break;
                default:
                    break;
            }
            return;
        }
        FlashEffect skill = findTarget(u);
        if (skill == null || skill.level == null) return;
        // The target must lie within the skill's base extent plus a margin of numbers[18] on both
        // axes. Out of range the unit moves with retreatFrom, and in range it waits out the
        // skill's duration.
        if (Trig.abs(u.posX - nearest.homeX) <= skill.baseX + numbers[18] && Trig.abs(u.posY - nearest.homeY) <= skill.baseY + numbers[18]) {
            if ((System.currentTimeMillis() - skill.startTime) < skill.duration) return;
        } else {
            retreatFrom(nearest);
            return;
        }
        // Skills whose level.active equals numbers[8] are sent without a target list, followed by
        // a 500 ms pause.
        if (skill.level.active == numbers[8]) {
            ServerSender.getInstance().sendShortP(skill.level.spellId);
            ServerSender.getInstance().sendCommandO();
            skill.startTime = System.currentTimeMillis();
            Engine.sleep(500L);
            lastActionTime = System.currentTimeMillis();
            return;
        }
        // Collects up to skill.layer actors: the target first, then neighbours within numbers[9]
        // horizontally and numbers[19] vertically of its home, in list order. For example, layer 3
        // gives the target plus the first two neighbours found.
        SyncVector tl = new SyncVector();
        tl.addElement(nearest);
        u.animation = nearest;
        for (int i = numbers[1]; i < World.monsters.size() && tl.size() < skill.layer; i++) {
            Actor m = (Actor) World.monsters.elementAt(i);
            if (m == null || m == nearest || m.cellCount == 0 || m.action == numbers[7]) continue;
            if (nearest.homeX - numbers[9] <= m.homeX && m.homeX <= nearest.homeX + numbers[9]
                    && nearest.homeY - numbers[19] <= m.homeY && m.homeY <= nearest.homeY + numbers[19]) {
                tl.addElement(m);
            }
        }
        ServerSender.getInstance().sendShortP(skill.level.spellId);
        ServerSender.getInstance().sendUnitsAndLinks(tl, new SyncVector(), numbers[7]);
        skill.startTime = System.currentTimeMillis();
        // Unless Notifier.skipWalk is set, the unit's stats are updated from statTable for the
        // cast spell.
        if (!Notifier.skipWalk) u.setStats(World.statTable[skill.level.spellId], numbers[1]);
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * Runs while blocked. It returns to the farm cell and idles there before resetState, or on the
     * tiles either clears leftovers or rotates to the next tile.
     */
    private void handleIdle() {
        long nowIdle = System.currentTimeMillis();
        int tileIdle = TileMap.tileId;
        if (tileIdle != numbers[4] && tileIdle != numbers[5] && tileIdle != numbers[6]) {
            // The farm cell comes from GameConfig when farmMap is positive; otherwise numbers[25]
            // and numbers[34] are used.
            int farmK = GameConfig.farmMap > 0 ? GameConfig.farmMap : numbers[25];
            int farmB = GameConfig.farmMap > 0 ? GameConfig.farmZone : numbers[34];
            if (TileMap.tileId != farmK) {
                moveToCell(farmK, farmB, numbers[10], numbers[10]);
            } else {
                // The first arrival records the time and, unless noMove is set, posts a notice,
                // spawns and sends a command. 10 s later resetState ends the run.
                if (idleSince == 0L) {
                    idleSince = nowIdle;
                    if (!noMove) {
                        Notifier.post(idleNotice);
                        World.spawnAt(numbers[1], numbers[8], numbers[1]);
                        Engine.sleep(200L);
                        ServerSender.getInstance().sendCommandIc();
                    }
                } else if (nowIdle - idleSince >= 10000L) {
                    resetState();
                }
            }
            return;
        }
        // With noMove set, the unit only heads back to the farm cell, at most every 3 s.
        if (noMove) {
            if (nowIdle - lastSwitchTime < 3000L) return;
            int nK = GameConfig.farmMap > 0 ? GameConfig.farmMap : numbers[25];
            int nB = GameConfig.farmMap > 0 ? GameConfig.farmZone : numbers[34];
            lastSwitchTime = nowIdle;
            moveToCell(nK, nB, numbers[10], numbers[10]);
            return;
        }
        if (nowIdle - lastSwitchTime < 3000L) return;
        // A pending navigation entry is opened before any monster check.
        if (NavigationController.hasPendingEntry()) {
            NavigationController.openNearestEntry();
            return;
        }
        int monsterLeft = numbers[1];
        for (int i = numbers[1]; i < World.monsters.size(); i++) {
            Actor m = (Actor) World.monsters.elementAt(i);
            if (m == null || m.cellCount <= 0 || m.action == numbers[7]) continue;
            monsterLeft = numbers[7];
            break;
        }
        // If monsters remain, the unit walks on; otherwise the tile rotates numbers[4] to
        // numbers[5] to numbers[6] and back to numbers[4].
        if (monsterLeft != 0) {
            walkTo(numbers[10], numbers[10]);
        } else {
            int nextTile = tileIdle == numbers[4] ? numbers[5]
                    : (tileIdle == numbers[5] ? numbers[6] : numbers[4]);
            lastSwitchTime = nowIdle;
            moveToCell(nextTile, numbers[3], numbers[10], numbers[10]);
        }
    }

    private static int getFallbackY() {
        return GameConfig.farmZone > 0 ? GameConfig.farmZone : numbers[34];
    }

    /**
     * Gives the numbers[7] value when a route with template kind numbers[11] ends within
     * numbers[12] of the unit.
     */
    private boolean hasNearbyThreat() {
        Unit u = Unit.getInstance();
        if (u == null) return numbers[1] != 0;
        for (int i = numbers[1]; i < World.routes.size(); i++) {
            Route e = (Route) World.routes.elementAt(i);
            if (e == null || e.template.kind != numbers[11]) continue;
            int dx = NavigationController.distance(u.posX, u.posY, e.targetX, e.targetY);
            if (dx < numbers[12]) return numbers[7] != 0;
        }
        return numbers[1] != 0;
    }

    /**
     * Notifier is flushed in every case. Stats are sent only with hasFlagG set, Task2 active, more
     * than numbers[7] players and a current ScreenX with positive hits.
     */
    private void showStats() {
        Task2 q = this.current;
        int valid = GameConfig.hasFlagG && Task2.isActive()
                && World.playerList.size() > numbers[7]
                && (q instanceof ScreenX) && ((ScreenX) q).hits > 0 ? numbers[7] : numbers[1];
        ScreenX s = valid != 0 ? (ScreenX) q : null;
        Notifier.flush();
        if (valid != 0) {
            Engine.sleep(3000L);
            // For example, hits 5, misses 2 and score 40 give statsPrefix followed by "5 2 40".
            // The same text is sent twice, around the notice.
            String stats = new StringBuilder(statsPrefix).append(s.hits).append(" ")
                    .append(s.misses).append(" ").append(s.score).toString();
            ServerSender.getInstance().sendTextK(stats);
            Notifier.post(statsNotice);
            Engine.sleep(500L);
            ServerSender.getInstance().sendTextK(stats);
        }
    }

    /**
     * Travels toward the farm cell, or toward numbers[4]/numbers[3] without hasFlagG, and decides
     * when waiting there should give way to the tile cycle.
     */
    private void handlePath() {

        targetX = getFallbackX();
        targetY = getFallbackY();
        if (!GameConfig.hasFlagG) {
            targetX = numbers[4];
            targetY = numbers[3];
        }
        atTarget = TileMap.isActionKey(targetX);
        // With hasFlagG set but Task2 inactive, a negative fallbackCode means waiting at the farm
        // cell with a retry notice every 10 s. Otherwise the tile leg starts toward numbers[4]
        // with fallbackCode.
        if (GameConfig.hasFlagG && !Task2.isActive()) {
            if (fallbackCode < 0) {
                if (TileMap.tileId == targetX && TileMap.modeByte == targetY) {
                    if (System.currentTimeMillis() - lastMessageTime >= 10000L) {
                        Notifier.post(retryNotice);
                        lastMessageTime = System.currentTimeMillis();
                    }
                    return;
                }
                moveToCell(targetX, targetY, numbers[10], numbers[10]);
                return;
            }
            phase = numbers[7];
            targetX = numbers[4];
            targetY = fallbackCode;
            atTarget = numbers[7] != 0;
            startTime = System.currentTimeMillis();
            moveToCell(numbers[4], fallbackCode, numbers[10], numbers[10]);
            return;
        }
        // At the target cell, the run moves on when no swap is pending and either no target exists
        // or 90 s have passed with no progress.
        if (TileMap.tileId == targetX && TileMap.modeByte == targetY) {
            long nowPath = System.currentTimeMillis();
            if (noProgressSince == 0L) noProgressSince = nowPath;
            int noGema = !NavigationController.pendingSwap() ? numbers[7] : numbers[1];
            boolean noTgt = NavigationController.isNoTarget();
            int noProgress = nowPath - noProgressSince >= 90000L ? numbers[7] : numbers[1];
            if (noGema != 0 && (noTgt || noProgress != 0)) {
                if (!warned) {
                    Notifier.post(stuckNotice);
                    Engine.sleep(2000L);
                    warned = numbers[7] != 0;
                }
                noProgressSince = 0L;
                phase = numbers[7];
                targetX = numbers[4];
                targetY = numbers[3];
                atTarget = numbers[7] != 0;
                startTime = System.currentTimeMillis();
                moveToCell(numbers[4], numbers[3], numbers[10], numbers[10]);
                return;
            }
            // Status lines are sent at most every 3 s, with a 150 ms gap between them.
            if (GameConfig.hasFlagG && Task2.isActive() && (nowPath - lastWarnTime) >= 3000L) {
                ServerSender.getInstance().sendTextK(GameConfig.toDisplayString());
                Engine.sleep(150L);
                ServerSender.getInstance().sendTextK(new StringBuilder(speedPrefix).append(NavigationController.getSpeedLabel()).toString());
                lastWarnTime = nowPath;
            }
            // Every 10 s a notice names a nearby foreign name when one exists. With a swap
            // pending, noTarget is posted instead.
            if (nowPath - lastMessageTime >= 10000L) {
                String nearForeign = NavigationController.findForeignName();
                Notifier.post(noGema != 0
                        ? (nearForeign != null ? foreignPrefix.concat(String.valueOf(nearForeign)) : noForeign)
                        : noTarget);
                lastMessageTime = nowPath;
            }
            return;
        }
        moveToCell(targetX, targetY, numbers[10], numbers[10]);
    }

    /**
     * Maps bandSpan bands to tiles: [numbers[21], numbers[22]) gives numbers[5], [numbers[22],
     * numbers[9]) gives numbers[6], and exactly numbers[9] gives numbers[4]. Anything else gives
     * numbers[1].
     */
    private static int stateFor(int mid) {
        if (mid >= numbers[21] && mid < numbers[22]) return numbers[5];
        if (mid >= numbers[22] && mid < numbers[9]) return numbers[6];
        if (mid == numbers[9]) return numbers[4];
        return numbers[1];
    }

    private static int getFallbackX() {
        return GameConfig.farmMap > 0 ? GameConfig.farmMap : numbers[25];
    }

    /**
     * Must run before update; it resets every per-run field and the shared navigation flags.
     */
    public void start() {
        super.init();
        phase = numbers[1];
        subPhase = numbers[2];
        mode = numbers[1];
        recentSteps = new boolean[numbers[0]];
        targetState = numbers[1];
        startTime = System.currentTimeMillis();
        lastActionTime = 0L;
        lastMessageTime = 0L;
        idleSince = 0L;
        blocked = numbers[1] != 0;
        noMove = numbers[1] != 0;
        lastSwitchTime = 0L;
        wasActive = numbers[1] != 0;
        lastCheckTime = 0L;
        paused = numbers[1] != 0;
        fallbackCode = numbers[3];
        lastStatTime = 0L;
        noProgressSince = 0L;
        warned = numbers[1] != 0;
        lastWarnTime = 0L;
        debugMode = GameConfig.hasFlagG;
        targetX = getFallbackX();
        targetY = getFallbackY();
        atTarget = TileMap.isActionKey(targetX);
        // Replaces the three tile queues, so queued actors from an earlier run are dropped. Each
        // tile id must be below queues.length.
        queues[numbers[4]] = new SyncVector();
        queues[numbers[5]] = new SyncVector();
        queues[numbers[6]] = new SyncVector();
        enabled = numbers[7] != 0;
        flagged = numbers[1] != 0;
        retryCount = numbers[1];
        retryTime = 0L;
        NavigationController.enabled = GameConfig.hasFlagH;
        NavigationController.unusedFlag = numbers[1] != 0;
        NavigationController.phaseOne = numbers[1] != 0;
        NavigationController.phaseTwo = numbers[1] != 0;
        NavigationController.phaseThree = numbers[1] != 0;
        NavigationController.retryFirstFlag = numbers[1] != 0;
        NavigationController.retrySecondFlag = numbers[1] != 0;
        NavigationController.retryThirdFlag = numbers[1] != 0;
        if (NavigationController.resetOnStart) NavigationController.resetOnStart = numbers[1] != 0;
    }

    /**
     * Keeps the active enemy skill unless Unit.exitPending is set. In that case the last effect
     * that fits the cacheState mode rule and is ready wins.
     */
    private FlashEffect findTarget(Unit u) {
        FlashEffect currentSkill = u.activeEnemy;
        if (currentSkill == null || currentSkill.level == null) return currentSkill;
        if (!Unit.exitPending) return currentSkill;
        int mode = u.cacheState.g;
        long nowFinding = System.currentTimeMillis();
        for (int i = numbers[1]; i < u.effectList.size(); i++) {
            FlashEffect skill = (FlashEffect) u.effectList.elementAt(i);
            if (skill == null || skill.level == null) continue;
            // An effect is ready within 300 ms of the end of its duration; for example, with a
            // duration of 1000 ms it is skipped at 650 ms elapsed and eligible at 750 ms.
            if (nowFinding - skill.startTime < skill.duration - 300L) continue;
            boolean ok = (mode == numbers[23] && skill.level.active == numbers[8] && (skill.level.spellId < numbers[24] || skill.level.spellId > numbers[25])
                    || mode == numbers[20] && skill.level.active == numbers[8] && skill.level.active != numbers[26]
                    || mode == numbers[0] && skill.level.spellId == numbers[27]
                    || mode == numbers[8] && (skill.level.spellId == numbers[28] || skill.level.spellId == numbers[29])
                    || mode == numbers[7] && skill.level.spellId == numbers[30]
                    || mode == numbers[31] && (skill.level.spellId == numbers[32] || skill.level.spellId == numbers[33])
                    ? numbers[7] : numbers[1]) != 0;
            if (ok) {
                currentSkill = skill;
            }
        }
        return currentSkill;
    }

    private void checkFlag() {
        boolean invalid = Engine.suspended;
    }

    /**
     * Ends the run: idle state is cleared, phase numbers[8] makes the next update call stopMode,
     * queueing is disabled, and stats are reported last.
     */
    private void resetState() {
        blocked = numbers[1] != 0;
        noMove = numbers[1] != 0;
        recentSteps = new boolean[numbers[0]];
        phase = numbers[8];
        idleSince = 0L;
        enabled = numbers[1] != 0;
        NavigationController.phaseOne = numbers[1] != 0;
        NavigationController.phaseTwo = numbers[1] != 0;
        NavigationController.phaseThree = numbers[1] != 0;
        NavigationController.retryFirstFlag = numbers[1] != 0;
        NavigationController.retrySecondFlag = numbers[1] != 0;
        NavigationController.retryThirdFlag = numbers[1] != 0;
        showStats();
    }

    /**
     * Chooses the nearest eligible monster, skipping flipped ones, the three hunted kinds, queued
     * homes, kind numbers[17], one kind/action pair and those below the settings threshold.
     */
    private void chooseTarget() {
        Unit u = Unit.getInstance();
        refresh();
        Actor nearest = u.animation;
        if (nearest == null || nearest.cellCount == 0 || nearest.action == numbers[7]
                || nearest.flipped || nearest.kind == numbers[2] || nearest.kind == numbers[13]
                || nearest.kind == numbers[14] || containsEntry(nearest)
                || System.currentTimeMillis() - lastActionTime > 5000L) {
            nearest = null;
            int bestDist = numbers[1];
            for (int i = numbers[1]; i < World.monsters.size(); i++) {
                Actor m = (Actor) World.monsters.elementAt(i);
                if (m == null || m.cellCount == 0 || m.action == numbers[7] || m.flipped || m.kind == numbers[2] || m.kind == numbers[13] || m.kind == numbers[14] || containsEntry(m)) continue;
                if (m.kind == numbers[15] && m.action == numbers[16]) continue;
                if (m.kind == numbers[17]) continue;
                if (SettingsForm5.isBelowThreshold(m)) continue;
                int dist = Trig.distance(u.posX, u.posY, m.homeX, m.homeY);
                // The nearest == null test lets the first candidate set bestDist, which starts at
                // numbers[1].
                if (nearest == null || dist < bestDist) {
                    nearest = m;
                    bestDist = dist;
                }
            }
        }
        if (nearest == null) return;
        FlashEffect skill = findTarget(u);
        if (skill == null || skill.level == null) return;
        boolean suspended = Engine.suspended;
        if (Trig.abs(u.posX - nearest.homeX) <= skill.baseX + numbers[18] && Trig.abs(u.posY - nearest.homeY) <= skill.baseY + numbers[18]) {
            if ((System.currentTimeMillis() - skill.startTime) < skill.duration) return;
        } else {
            retreatFrom(nearest);
            return;
        }
        if (skill.level.active == numbers[8]) {
            ServerSender.getInstance().sendShortP(skill.level.spellId);
            ServerSender.getInstance().sendCommandO();
            skill.startTime = System.currentTimeMillis();
            Engine.sleep(500L);
            lastActionTime = System.currentTimeMillis();
            return;
        }
        SyncVector tl = new SyncVector();
        tl.addElement(nearest);
        u.animation = nearest;
        for (int i = numbers[1]; i < World.monsters.size() && tl.size() < skill.layer; i++) {
            Actor m = (Actor) World.monsters.elementAt(i);
            // Neighbours pass the same exclusions as the main target, so a queued or hunted-kind
            // actor is never added to the list.
            if (m == null || m == nearest || m.cellCount == 0 || m.action == numbers[7] || m.flipped || m.kind == numbers[2] || m.kind == numbers[13] || m.kind == numbers[14] || containsEntry(m)) continue;
            if (nearest.homeX - numbers[9] <= m.homeX && m.homeX <= nearest.homeX + numbers[9] && nearest.homeY - numbers[19] <= m.homeY && m.homeY <= nearest.homeY + numbers[19]) {
                tl.addElement(m);
            }
        }
        ServerSender.getInstance().sendShortP(skill.level.spellId);
        ServerSender.getInstance().sendUnitsAndLinks(tl, new SyncVector(), numbers[7]);
        skill.startTime = System.currentTimeMillis();
        if (!Notifier.skipWalk) u.setStats(World.statTable[skill.level.spellId], numbers[1]);
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * Lower bandSpan bound for the current tile, used by handleTarget. Tiles other than the three
     * give numbers[1].
     */
    private static int mapRange(int tile) {
        if (tile == numbers[4]) return numbers[21];
        if (tile == numbers[5]) return numbers[22];
        if (tile == numbers[6]) return numbers[9];
        return numbers[1];
    }
}
