/*
 * Runs a per-tick automation task for the player's actor. Each onTick handles saving, pausing and
 * a one-shot hazard check, then maps the actor's level to a bracket and either works the task cell
 * or, in the top bracket, runs a three-leg cycle over fixed map cells. The legs are tracked in six
 * static phase flags, which runAdvancedCycle and runBasicCycle read and advance, and which start()
 * and the on-cell reset rewrite. Target choice flows through findBestCandidate, isTargetEligible
 * and selectNearestTarget, which read World lists and send the pick through PacketSender. Most
 * comparison values come from constants, unpacked in the static initializer after initStrings has
 * decoded them, and the timed side effects are rate-limited by per-instance timestamps and
 * coordinated through armed and flushNeeded.
 */
package game19;

import java.util.Calendar;
import java.util.TimeZone;

public class AutoRunner extends Task {

    /**
     * Decoded text that initConstants slices into ints; the static block's call order sets it
     * before initConstants reads it.
     */
    private static String encodedTable;
    // Compared with itself at the start of each method; the check never holds.
    private static int guard;
    // Integer constants unpacked from encodedTable, four chars per value.
    private static int[] constants;

    private long startTime;
    /**
     * Leg state shared by both cycles and every instance. phaseA, phaseB and phaseCheck mark the
     * first, second and third cell legs as finished. phaseC, phaseD and phaseE record that the
     * matching leg has met a blocking target.
     */
    public static boolean phaseA, phaseB, phaseCheck, phaseC, phaseD, phaseE;
    /**
     * Selects runAdvancedCycle over runBasicCycle in onTick; this class writes it only from
     * constants[1], at class load and in start().
     */
    public static boolean advancedMode;
    /**
     * Must be set for checkTimeWindow to fire; checkTimeWindow rewrites it from constants[1] after
     * sending, and flushAndWait only acts while it is unset.
     */
    public static boolean armed;
    public static boolean restartFlag;
    /**
     * Marks a pending flush: it stops checkTimeWindow from firing, and flushAndWait rewrites it
     * from constants[1] after its pause and resume.
     */
    public static boolean flushNeeded;
    public static boolean extraFlag;

    /**
     * Throttles hunting in the advanced final phase. It is updated only when the actor moves to
     * the next leg cell, so on-cell work waits 3000 ms after each move; starting at 0 lets the
     * first check pass at once.
     */
    private long lastActionTime = 0L;
    /**
     * Time of the last leg restart or waitMessage in the advanced cycle; keeps waitMessage notices
     * at least 10000 ms apart.
     */
    private long lastResetTime;
    /**
     * Shared by every 30000 ms refresh path in both cycles. Because it starts at 0, any real clock
     * reading minus 0 exceeds 30000, so the first refresh fires immediately.
     */
    private long lastRefreshTime;
    /**
     * One-shot flag: resetSkipCheck sets it and the next shouldSkipTick consumes it.
     */
    private boolean checkPending;

    private static String timeZoneId;
    private static String statusMessage;
    private static String lockMessage;
    private static String waitMessage;
    private static String refreshMessage;
    private static String stringPrefix;

    static {
        // initConstants reads encodedTable, which initStrings fills, so this order is required;
        // advancedMode reads constants, so it comes last.
        initStrings();
        initConstants();
        advancedMode = constants[1] != 0;
    }

    /**
     * If no check is pending, returns constants[1]. Otherwise it rewrites checkPending from
     * constants[1], so the test runs once per resetSkipCheck. On a hazard cell it returns
     * constants[1]; otherwise it calls Task.clearPending and returns constants[0].
     */
    private boolean shouldSkipTick() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }

        if (!checkPending) {
            return constants[1] != 0;
        }

        checkPending = constants[1] != 0;

        // A hazard cell, by either TileMap test, ends the check without calling Task.clearPending.
        if (TileMap.isHazardTile(TileMap.cellCode)
                || TileMap.isHazard(TileMap.cellCode)) {
            return constants[1] != 0;
        }

        Task.clearPending();
        return constants[0] != 0;
    }

    /**
     * Arms the one-shot test in shouldSkipTick by setting checkPending from constants[0]; start()
     * calls this last, after all other state is reset.
     */
    public final void resetSkipCheck() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        checkPending = constants[0] != 0;
    }

    /**
     * Per-tick driver whose order matters. Saving comes before the pause test, so it still happens
     * on blocked ticks. The skip check comes after the pause test, so a blocked tick does not
     * consume a pending check.
     */
    @Override
    protected void onTick() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }

        if (Settings.autoSave) {
            Task.saveAll();
        }

        // A blocked actor pauses the task with constants[1] and ends the tick, so nothing below
        // runs.
        boolean paused = isBlocked(Actor.getInstance());
        if (paused) {
            setPaused(constants[1] != 0);
            return;
        }
        if (shouldSkipTick()) {
            return;
        }
        // With vibrationEnabled off and more than constants[0] peers, an HQ signal is sent on
        // every tick before any movement.
        if (!SettingsForm5.vibrationEnabled && World.peers.size() > constants[0]) {
            PacketSender.getInstance().sendSignalHQ();
        }

        // levelToBracket returns constants[18] only for levels at or above constants[17], so only
        // that bracket runs the cycles. Other brackets act on the task cell cellKind, which
        // start() sets, or navigate toward it using cellAlt.
        int levelGroup = getLevelGroup();

        if (levelGroup == constants[18]) {
            if (advancedMode) {
                runAdvancedCycle();
            } else {
                runBasicCycle();
            }
        } else if (TileMap.cellCode == cellKind) {
            selectAction(constants[19], constants[19]);
        } else {
            navigate(cellKind, cellAlt,
                    constants[19], constants[19]);
        }
    }

    /**
     * The legs at cells constants[18], constants[23] and constants[24] run in order. After all
     * three, the actor hunts candidates on those cells, and when elsewhere it returns to a
     * configured cell or runs timed refreshes.
     */
    private void runAdvancedCycle() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        String status = "";
        logStatus(status);

        // Standing on any leg cell with sessionState 0 while any flag is set restarts from the
        // first leg by rewriting all six flags from constants[1].
        boolean onSpawn = (TileMap.cellCode == constants[18]
                || TileMap.cellCode == constants[23]
                || TileMap.cellCode == constants[24]);
        if (onSpawn && Actor.sessionState == 0
                && (phaseA || phaseB || phaseCheck || phaseC || phaseD || phaseE)) {
            phaseA = constants[1] != 0;
            phaseB = constants[1] != 0;
            phaseCheck = constants[1] != 0;
            phaseC = constants[1] != 0;
            phaseD = constants[1] != 0;
            phaseE = constants[1] != 0;
        }

        // Each leg follows the same ladder. Off its cell, the actor navigates there. On the cell
        // with no blocking target and the leg's start flag set, it marks the leg finished and
        // pauses 250 ms. With neither, it triggers the leg's action. With a blocking target, it
        // sets the start flag and picks the nearest target. A leg therefore finishes only after a
        // blocking target has appeared and then cleared.
        if (!phaseA && !phaseB && !phaseCheck) {
            if (TileMap.cellCode != constants[18]) {
                navigate(constants[18], constants[20],
                        constants[19], constants[19]);
            } else if (!hasBlockingTarget() && phaseC) {
                phaseA = constants[0] != 0;
                SessionManager.pause(250L);
            } else if (!phaseC && !hasBlockingTarget()) {
                selectAction(constants[25], constants[19]);
            } else if (hasBlockingTarget()) {
                phaseC = constants[0] != 0;
                selectNearestTarget();
            }
            return;
        }

        // Second leg, at constants[23] with action constants[26]; unlike runBasicCycle, this test
        // does not read phaseCheck.
        if (phaseA && !phaseB) {
            if (TileMap.cellCode != constants[23]) {
                navigate(constants[23], constants[20],
                        constants[19], constants[19]);
            } else if (!hasBlockingTarget() && phaseD) {
                phaseB = constants[0] != 0;
                SessionManager.pause(250L);
            } else if (!phaseD && !hasBlockingTarget()) {
                selectAction(constants[26], constants[19]);
            } else if (hasBlockingTarget()) {
                phaseD = constants[0] != 0;
                selectNearestTarget();
            }
            return;
        }

        // Third leg, at constants[24] with action constants[27].
        if (phaseA && phaseB && !phaseCheck) {
            if (TileMap.cellCode != constants[24]) {
                navigate(constants[24], constants[20],
                        constants[19], constants[19]);
            } else if (phaseE && !hasBlockingTarget()) {
                phaseCheck = constants[0] != 0;
                SessionManager.pause(250L);
            } else if (!phaseE && !hasBlockingTarget()) {
                selectAction(constants[27], constants[19]);
            } else if (hasBlockingTarget()) {
                phaseE = constants[0] != 0;
                selectNearestTarget();
            }
            return;
        }

        if (phaseA && phaseB && phaseCheck) {
            long now = System.currentTimeMillis();

            if (TileMap.cellCode != constants[18]
                    && TileMap.cellCode != constants[23]
                    && TileMap.cellCode != constants[24]) {
                // With vibrationEnabled, the return cell is SettingsForm5.cellWidth with
                // cellHeight when cellWidth is positive, and otherwise constants[18] with
                // constants[20]. Both picks are keyed on cellWidth being positive.
                if (SettingsForm5.vibrationEnabled) {
                    int returnCell = SettingsForm5.cellWidth > 0
                            ? SettingsForm5.cellWidth : constants[18];
                    int returnAlt = SettingsForm5.cellWidth > 0
                            ? SettingsForm5.cellHeight : constants[20];
                    if (TileMap.cellCode != returnCell) {
                        navigate(returnCell, returnAlt,
                                constants[19], constants[19]);
                        return;
                    }
                    // On the return cell, the legs restart only when findOtherPlayerName finds
                    // nothing. Otherwise waitMessage appears at most once per 10000 ms: calls at
                    // 0, 4000 and 11000 ms after a restart show it only at 11000.
                    boolean noOther = isNoOtherName();
                    if (noOther) {
                        phaseA = constants[1] != 0;
                        phaseB = constants[1] != 0;
                        phaseCheck = constants[1] != 0;
                        phaseC = constants[1] != 0;
                        phaseD = constants[1] != 0;
                        phaseE = constants[1] != 0;
                        lastResetTime = now;
                        navigate(constants[18], constants[20],
                                constants[19], constants[19]);
                    } else if (now - lastResetTime >= 10000L) {
                        Settings.showNotice(waitMessage);
                        lastResetTime = now;
                    }
                    return;
                }
                // Without vibrationEnabled, the HQ signal is repeated here. Every 30000 ms a
                // notice is shown, then checkTimeWindow and flushAndWait run, in that order.
                if (World.peers.size() > constants[0]) {
                    PacketSender.getInstance().sendSignalHQ();
                }
                if (now - lastRefreshTime >= 30000L) {
                    Settings.showNotice(refreshMessage);
                    lastRefreshTime = now;
                    checkTimeWindow();
                    flushAndWait();
                }
                return;
            }

            // On-cell hunting is held for 3000 ms after the last move between cells.
            if (now - lastActionTime < 3000L) {
                return;
            }

            // A blocking target takes priority over new candidates.
            if (hasBlockingTarget()) {
                selectNearestTarget();
                return;
            }

            Unit candidate = findBestCandidate();
            if (candidate != null) {
                assignTarget(candidate);
                selectAction(constants[19], constants[19]);
            } else {
                // With no candidate, the actor rotates from constants[18] to constants[23], then
                // to constants[24], then back to constants[18], and stamps lastActionTime to start
                // the 3000 ms hold.
                int nextLine;
                if (TileMap.cellCode == constants[18]) {
                    nextLine = constants[23];
                } else if (TileMap.cellCode == constants[23]) {
                    nextLine = constants[24];
                } else {
                    nextLine = constants[18];
                }
                lastActionTime = now;
                navigate(nextLine, constants[20],
                        constants[19], constants[19]);
            }
        }
    }

    /**
     * Uses the same leg ladder and on-cell reset as runAdvancedCycle. The third leg's action,
     * however, is gated by a clock window, and the final phase only runs timed refreshes instead
     * of hunting.
     */
    private void runBasicCycle() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        logStatus(statusMessage);
        // Calendar fields constants[21] and constants[22] in the timeZoneId zone, read once per
        // call. They are compared below with SettingsForm5.boardRows and boardCols.
        int timeH = getTimeField(constants[21]);
        int timeM = getTimeField(constants[22]);

        boolean onSpawn = (TileMap.cellCode == constants[18]
                || TileMap.cellCode == constants[23]
                || TileMap.cellCode == constants[24]);

        if (onSpawn && Actor.sessionState == 0
                && (phaseA || phaseB || phaseCheck || phaseC || phaseD || phaseE)) {
            phaseA = constants[1] != 0;
            phaseB = constants[1] != 0;
            phaseCheck = constants[1] != 0;
            phaseC = constants[1] != 0;
            phaseD = constants[1] != 0;
            phaseE = constants[1] != 0;
            // Unlike the advanced cycle, this reset also points cellKind back at the first leg
            // cell.
            cellKind = constants[18];
        }

        if (!phaseA && !phaseB && !phaseCheck) {
            if (TileMap.cellCode != constants[18]) {
                navigate(constants[18], constants[20],
                        constants[19], constants[19]);
            } else if (!hasBlockingTarget() && phaseC) {
                phaseA = constants[0] != 0;
                SessionManager.pause(250L);
            } else if (!phaseC && !hasBlockingTarget()) {
                selectAction(constants[25], constants[19]);
            } else if (hasBlockingTarget()) {
                phaseC = constants[0] != 0;
                selectNearestTarget();
            }
            return;
        }

        if (phaseA && !phaseB && !phaseCheck) {
            if (TileMap.cellCode != constants[23]) {
                navigate(constants[23], constants[20],
                        constants[19], constants[19]);
            } else if (!hasBlockingTarget() && phaseD) {
                phaseB = constants[0] != 0;
                SessionManager.pause(250L);
            } else if (!phaseD && !hasBlockingTarget()) {
                selectAction(constants[26], constants[19]);
            } else if (hasBlockingTarget()) {
                phaseD = constants[0] != 0;
                selectNearestTarget();
            }
            return;
        }

        // Third leg, split into early returns so that the clock window can intervene before the
        // action.
        if (phaseA && phaseB && !phaseCheck) {
            if (TileMap.cellCode != constants[24]) {
                navigate(constants[24], constants[20],
                        constants[19], constants[19]);
                return;
            }
            if (phaseE && !hasBlockingTarget()) {
                phaseCheck = constants[0] != 0;
                SessionManager.pause(250L);
                return;
            }
            if (!phaseE && !hasBlockingTarget()) {
                // The window covers timeH equal to boardRows, plus timeH equal to boardRows +
                // constants[0] while timeM is below boardCols. For example, boardRows 5 and
                // boardCols 30 match (5, any timeM) and (5 + constants[0], 0 to 29).
                boolean nearReset = (timeH == SettingsForm5.boardRows)
                        || (timeH == SettingsForm5.boardRows + constants[0]
                        && timeM < SettingsForm5.boardCols);
                if (nearReset) {
                    // Inside the window, a sessionState at or above constants[28] suppresses the
                    // action. Instead it runs the 30000 ms notice, checkTimeWindow and
                    // flushAndWait, then falls through to the blocking-target test. Below that
                    // state, the action fires and the tick ends.
                    if (Actor.sessionState >= constants[28]) {
                        long now = System.currentTimeMillis();
                        if (now - lastRefreshTime >= 30000L) {
                            Settings.showNotice(lockMessage);
                            lastRefreshTime = System.currentTimeMillis();
                            checkTimeWindow();
                            flushAndWait();
                        }
                    } else {
                        selectAction(constants[27], constants[19]);
                        return;
                    }
                } else {
                    // Outside the window, the action fires and the blocking-target test below
                    // still runs in the same tick.
                    selectAction(constants[27], constants[19]);
                }
            }
            if (hasBlockingTarget()) {
                phaseE = constants[0] != 0;
                selectNearestTarget();
            }
            return;
        }

        // Final phase. Off the leg cells, the actor heads back to the first cell. On them, it only
        // runs the 30000 ms notice and timed checks; legs restart only through the on-cell reset
        // above, which needs sessionState 0.
        if (phaseA && phaseB && phaseCheck) {
            if (TileMap.cellCode != constants[18]
                    && TileMap.cellCode != constants[23]
                    && TileMap.cellCode != constants[24]) {
                navigate(constants[18], constants[20],
                        constants[19], constants[19]);
                return;
            }
            long now = System.currentTimeMillis();
            if (now - lastRefreshTime >= 30000L) {
                Settings.showNotice(lockMessage);
                lastRefreshTime = System.currentTimeMillis();
                checkTimeWindow();
                flushAndWait();
            }
        }
    }

    /**
     * One pass over World.units keeps the nearest eligible aggressive unit, and separately the
     * non-aggressive unit with the highest fireKind, with ties broken by distance. Any aggressive
     * unit wins. For example, non-aggressive units with fireKind 2 at distance 50 and fireKind 1
     * at distance 10 yield the first. Strict comparisons keep the earlier unit on equal values.
     */
    private Unit findBestCandidate() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        Unit nearestAggressive = null;
        Unit bestOther = null;
        int aggressiveDist = constants[1];
        int otherDist = constants[1];
        Actor self = Actor.getInstance();

        for (int i = constants[1]; i < World.units.size(); i++) {
            Unit u = (Unit) World.units.elementAt(i);

            if (!isTargetEligible(u)) {
                continue;
            }

            // Without an actor instance, every distance is constants[1]. The first eligible
            // aggressive unit is then kept, and among the others only fireKind decides.
            int dist = self == null
                    ? constants[1]
                    : TrigMath.distance(self.posX, self.posY, u.originX, u.originY);

            if (u.aggressive) {
                if (nearestAggressive == null || dist < aggressiveDist) {
                    nearestAggressive = u;
                    aggressiveDist = dist;
                }
            } else if (bestOther == null
                    || u.fireKind > bestOther.fireKind
                    || (u.fireKind == bestOther.fireKind && dist < otherDist)) {
                bestOther = u;
                otherDist = dist;
            }
        }
        if (nearestAggressive != null) {
            return nearestAggressive;
        }
        return bestOther;
    }

    /**
     * Tests run in this order. First comes basic validity: non-null, positive countValue, state
     * neither 0 nor constants[0], and no FilterSettingsForm match. Next come the excluded kinds,
     * then aggressive units pass. For the rest, fireKind 0 follows Actor.debugMode, constants[0]
     * follows featureTEnabled, constants[30] follows featureUEnabled, and any other value returns
     * constants[1].
     */
    private static boolean isTargetEligible(Unit unit) {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        boolean valid = unit != null
                && unit.countValue > 0
                && unit.state != 0
                && unit.state != constants[0]
                && !FilterSettingsForm.matchesFilter(unit);
        if (!valid) {
            return constants[1] != 0;
        }
        // Kind constants[34] is excluded only in state constants[35], and kind constants[36] in
        // any state; being aggressive does not override either.
        if ((unit.kind == constants[34] && unit.state == constants[35])
                || unit.kind == constants[36]) {
            return constants[1] != 0;
        }
        if (unit.aggressive) {
            return constants[0] != 0;
        }
        if (unit.fireKind == 0) {
            return Actor.debugMode;
        }
        if (unit.fireKind == constants[0]) {
            return Actor.featureTEnabled;
        }
        if (unit.fireKind == constants[30]) {
            return Actor.featureUEnabled;
        }
        return constants[1] != 0;
    }

    /**
     * Sends the typeId of the closest sprite that passes both eligibility and reachability; if
     * none pass, nothing is sent. outOfReach starts at constants[32], with constants[19] accepted
     * as no limit, and drops to each accepted distance, so later sprites must be strictly closer.
     * Requires Actor.getInstance() to be non-null.
     */
    public static void selectNearestTarget() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        int outOfReach = constants[32];
        Sprite2 closest = null;
        Actor self = Actor.getInstance();

        // atGate takes constants[0] on any leg cell and constants[1] elsewhere. Only on leg cells
        // can a category constants[31] sprite become eligible by category alone.
        int atGate = TileMap.cellCode != constants[18]
                && TileMap.cellCode != constants[23]
                && TileMap.cellCode != constants[24] ? constants[1] : constants[0];

        for (int i = constants[1]; i < World.sprites.size(); i++) {
            Sprite2 sprite = (Sprite2) World.sprites.elementAt(i);
            int dist = distance(self.posX, self.posY, sprite.x, sprite.y);

            int gateBlock = atGate != 0
                    && sprite.frames.category == constants[31] ? constants[0] : constants[1];

            boolean closer = (outOfReach == constants[19]
                    || dist < outOfReach);

            boolean eligible = gateBlock != 0
                    || Settings.isWanted(sprite.frames)
                    || (self.context.mode == constants[0]
                    && sprite.frames.tier == constants[33]);

            // A sprite is reachable when Settings.getCount exceeds constants[30], when its
            // category is constants[31], or when it is rare and Settings prefers its tier.
            boolean reachable = Settings.getCount() > constants[30]
                    || sprite.frames.category == constants[31]
                    || (sprite.frames.rare
                    && Settings.isPreferred(sprite.frames.tier));

            if (closer && eligible && reachable) {
                outOfReach = dist;
                closest = sprite;
            }
        }

        if (closest != null) {
            PacketSender.getInstance().sendShortZ(closest.typeId);
        }
    }

    /**
     * Returns constants[0] at the first sprite whose category is constants[31], and constants[1]
     * otherwise. The legs use this to detect when blocking sprites have cleared.
     */
    public static boolean hasBlockingTarget() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        for (int i = constants[1]; i < World.sprites.size(); i++) {
            if (((Sprite2) World.sprites.elementAt(i)).frames.category == constants[31]) {
                return constants[0] != 0;
            }
        }
        return constants[1] != 0;
    }

    /**
     * Decodes the six message strings and then the constant table through decodeString; a checksum
     * mismatch leaves an empty string for that value. Runs once, from the static block.
     */
    private static void initStrings() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }

        timeZoneId = decodeString(new byte[]{});
        statusMessage = decodeString(new byte[]{});
        lockMessage = decodeString(new byte[]{});
        waitMessage = decodeString(new byte[]{});
        refreshMessage = decodeString(new byte[]{});
        stringPrefix = decodeString(new byte[]{});

        // The whole array goes to decodeString, which treats its last two bytes as the checksum.
        // Unassigned slots, such as indices 6 and 35, keep Java's default of 0.
        byte[] t = new byte[174];
        t[0]   = 108;
        t[1]   = (byte) 218;
        t[2]   = (byte) 179;
        t[3]   = 51;
        t[4]   = 53;
        t[5]   = (byte) 226;
        t[7]   = (byte) 183;
        t[8]   = (byte) 132;
        t[9]   = 52;
        t[10]  = (byte) 189;
        t[11]  = 60;
        t[12]  = 100;
        t[13]  = (byte) 157;
        t[14]  = 111;
        t[15]  = (byte) 143;
        t[16]  = (byte) 188;
        t[17]  = 10;
        t[18]  = 67;
        t[19]  = 89;
        t[20]  = 5;
        t[21]  = (byte) 178;
        t[22]  = 80;
        t[23]  = 47;
        t[24]  = (byte) 212;
        t[25]  = 4;
        t[26]  = 109;
        t[27]  = (byte) 249;
        t[28]  = (byte) 148;
        t[29]  = 77;
        t[30]  = 95;
        t[31]  = (byte) 224;
        t[32]  = (byte) 204;
        t[33]  = 122;
        t[34]  = 19;
        t[36]  = (byte) 213;
        t[37]  = 66;
        t[38]  = (byte) 160;
        t[39]  = (byte) 204;
        t[40]  = (byte) 228;
        t[41]  = 84;
        t[42]  = 29;
        t[43]  = (byte) 193;
        t[44]  = (byte) 196;
        t[45]  = 125;
        t[46]  = (byte) 143;
        t[47]  = 50;
        t[48]  = 28;
        t[49]  = (byte) 170;
        t[50]  = 35;
        t[51]  = 79;
        t[52]  = (byte) 165;
        t[53]  = 18;
        t[54]  = (byte) 240;
        t[55]  = (byte) 181;
        t[56]  = 52;
        t[57]  = (byte) 164;
        t[58]  = (byte) 205;
        t[59]  = 52;
        t[60]  = (byte) 244;
        t[61]  = 45;
        t[62]  = (byte) 255;
        t[63]  = 77;
        t[64]  = 44;
        t[65]  = (byte) 154;
        t[66]  = (byte) 243;
        t[67]  = (byte) 247;
        t[68]  = 117;
        t[69]  = 34;
        t[70]  = (byte) 192;
        t[71]  = (byte) 205;
        t[72]  = 68;
        t[73]  = (byte) 244;
        t[74]  = (byte) 253;
        t[75]  = (byte) 152;
        t[76]  = (byte) 137;
        t[77]  = 18;
        t[78]  = (byte) 236;
        t[79]  = (byte) 235;
        t[80]  = (byte) 179;
        t[81]  = (byte) 149;
        t[82]  = (byte) 194;
        t[83]  = 97;
        t[84]  = (byte) 130;
        t[85]  = (byte) 183;
        t[86]  = 95;
        t[87]  = (byte) 196;
        t[88]  = (byte) 213;
        t[89]  = 11;
        t[90]  = 108;
        t[91]  = (byte) 215;
        t[92]  = (byte) 154;
        t[93]  = (byte) 141;
        t[94]  = 31;
        t[95]  = (byte) 198;
        t[96]  = (byte) 183;
        t[97]  = 58;
        t[98]  = 83;
        t[99]  = 18;
        t[100] = 33;
        t[101] = (byte) 130;
        t[102] = 96;
        t[103] = (byte) 215;
        t[104] = (byte) 230;
        t[105] = (byte) 246;
        t[106] = 93;
        t[107] = (byte) 250;
        t[108] = (byte) 132;
        t[109] = 115;
        t[110] = (byte) 172;
        t[111] = (byte) 182;
        t[112] = (byte) 220;
        t[113] = 106;
        t[114] = 46;
        t[115] = 77;
        t[116] = (byte) 229;
        t[117] = 82;
        t[118] = (byte) 176;
        t[119] = (byte) 164;
        t[120] = 124;
        t[121] = 100;
        t[122] = 13;
        t[123] = (byte) 170;
        t[124] = 119;
        t[125] = (byte) 231;
        t[126] = (byte) 191;
        t[127] = 102;
        t[128] = (byte) 236;
        t[129] = (byte) 159;
        t[130] = 51;
        t[131] = (byte) 178;
        t[132] = (byte) 181;
        t[133] = (byte) 138;
        t[134] = (byte) 128;
        t[135] = 55;
        t[136] = 4;
        t[137] = (byte) 186;
        t[138] = 61;
        t[139] = (byte) 154;
        t[140] = (byte) 228;
        t[141] = 2;
        t[142] = (byte) 239;
        t[143] = 86;
        t[144] = 60;
        t[145] = 5;
        t[146] = (byte) 195;
        t[147] = 98;
        t[148] = (byte) 133;
        t[149] = 119;
        t[150] = 122;
        t[151] = 71;
        t[152] = 84;
        t[153] = (byte) 132;
        t[154] = 40;
        t[155] = (byte) 208;
        t[156] = 20;
        t[157] = (byte) 205;
        t[158] = (byte) 223;
        t[159] = 62;
        t[160] = 76;
        t[161] = (byte) 250;
        t[162] = (byte) 147;
        t[163] = 17;
        t[164] = (byte) 244;
        t[165] = 67;
        t[166] = 99;
        t[167] = (byte) 200;
        t[168] = 33;
        t[169] = 23;
        t[170] = 88;
        t[171] = (byte) 251;
        t[172] = 15;
        t[173] = 17;
        encodedTable = decodeString(t);
    }

    /**
     * Packs each group of four chars into one int, first char highest: chars 0, 0, 1 and 2 give 1
     * × 256 + 2 = 258. Integer division drops any trailing chars past a multiple of four. Each
     * byte position is exact only for chars below 256.
     */
    private static void initConstants() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        String encoded = encodedTable;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | (encoded.charAt(i * 4 + 3));
        }
    }

    /**
     * Creates a fresh Calendar on each call, so two calls in a row can straddle a field boundary.
     * TimeZone.getTimeZone falls back to GMT for an id it does not recognise.
     */
    public static int getTimeField(int field) {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return cal.get(field);
    }

    private static void logStatus(String message) {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
    }

    /**
     * Requires Actor.getInstance() to be non-null.
     */
    public static int getLevelGroup() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        return levelToBracket(Actor.getInstance().level);
    }

    /**
     * Tests the ranges in ascending order and returns the first match; the range starting at
     * constants[17] has no upper bound. A level in no range gets constants[19], the same value
     * passed as the trailing arguments to navigate and selectAction. getLevelRange, getLevelLabel
     * and the band checks repeat these bounds, so all of them must change together.
     */
    public static int levelToBracket(int level) {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        if (level >= constants[2] && level <= constants[3]) {
            return constants[4];
        }
        if (level >= constants[5] && level <= constants[6]) {
            return constants[7];
        }
        if (level >= constants[8] && level <= constants[9]) {
            return constants[10];
        }
        if (level >= constants[11] && level <= constants[12]) {
            return constants[13];
        }
        if (level >= constants[14] && level <= constants[15]) {
            return constants[16];
        }
        if (level >= constants[17]) {
            return constants[18];
        }
        return constants[19];
    }

    /**
     * Returns constants[0] as soon as another peer's owner has a positive level outside the
     * actor's band from getLevelRange. Returns constants[1] when there is no band, when there are
     * at most constants[0] peers, or when no peer qualifies. Unit3.relinkOwners runs before any
     * owner is read.
     */
    public static boolean hasPlayerOutsideBand() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        int[] band = getLevelRange();
        if (band == null) {
            return constants[1] != 0;
        }
        if (World.peers.size() <= constants[0]) {
            return constants[1] != 0;
        }
        Unit3.relinkOwners();
        int playerId = Actor.getInstance().targetId;
        for (int i = constants[1]; i < World.peers.size(); i++) {
            Unit3 peer = (Unit3) World.peers.elementAt(i);
            // Skips the actor's own entry by matching peer id against its targetId.
            if (peer == null || peer.id == playerId) {
                continue;
            }
            Actor owner = peer.owner;
            if (owner == null) {
                continue;
            }
            int level = owner.level;
            if (level <= 0) {
                continue;
            }
            if (level < band[constants[1]] || level > band[constants[0]]) {
                return constants[0] != 0;
            }
        }
        return constants[1] != 0;
    }

    /**
     * Returns constants[1] with vibrationEnabled off. Otherwise it matches from the first
     * bracket's lower bound constants[2] to the second bracket's upper bound constants[6], or the
     * range constants[14] to constants[15].
     */
    public static boolean isInSelectedBands() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        if (!SettingsForm5.vibrationEnabled) {
            return constants[1] != 0;
        }
        int playerLevel = Actor.getInstance().level;
        if (playerLevel >= constants[2] && playerLevel <= constants[6]) {
            return constants[0] != 0;
        }
        if (playerLevel >= constants[14] && playerLevel <= constants[15]) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * With vibrationEnabled off this returns constants[0], whereas isInSelectedBands returns
     * constants[1] there; otherwise only constants[11] to constants[12] matches.
     */
    public static boolean isInSpecialBand() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        if (!SettingsForm5.vibrationEnabled) {
            return constants[0] != 0;
        }
        int playerLevel = Actor.getInstance().level;
        if (playerLevel >= constants[11] && playerLevel <= constants[12]) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Builds a new array of size constants[30], with the lower bound at index constants[1] and the
     * upper bound at index constants[0], the layout hasPlayerOutsideBand reads. The open top range
     * takes constants[37] as its upper bound, and a level in no range yields null.
     */
    public static int[] getLevelRange() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        int playerLevel = Actor.getInstance().level;
        if (playerLevel >= constants[2] && playerLevel <= constants[3]) {
            int[] arr = new int[constants[30]];
            arr[constants[1]] = constants[2];
            arr[constants[0]] = constants[3];
            return arr;
        }
        if (playerLevel >= constants[5] && playerLevel <= constants[6]) {
            int[] arr = new int[constants[30]];
            arr[constants[1]] = constants[5];
            arr[constants[0]] = constants[6];
            return arr;
        }
        if (playerLevel >= constants[8] && playerLevel <= constants[9]) {
            int[] arr = new int[constants[30]];
            arr[constants[1]] = constants[8];
            arr[constants[0]] = constants[9];
            return arr;
        }
        if (playerLevel >= constants[11] && playerLevel <= constants[12]) {
            int[] arr = new int[constants[30]];
            arr[constants[1]] = constants[11];
            arr[constants[0]] = constants[12];
            return arr;
        }
        if (playerLevel >= constants[14] && playerLevel <= constants[15]) {
            int[] arr = new int[constants[30]];
            arr[constants[1]] = constants[14];
            arr[constants[0]] = constants[15];
            return arr;
        }
        if (playerLevel >= constants[17]) {
            int[] arr = new int[constants[30]];
            arr[constants[1]] = constants[17];
            arr[constants[0]] = constants[37];
            return arr;
        }
        return null;
    }

    /**
     * Holds when findOtherPlayerName returns null; the advanced cycle restarts its legs only then.
     */
    public static boolean isNoOtherName() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        if (findOtherPlayerName() == null) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Returns the first non-empty peer label, other than the actor's own displayName, that no
     * World.actors entry carries as its displayName. Returns null when there are at most
     * constants[0] peers or when every label is matched. The cost is peers times actors.
     */
    public static String findOtherPlayerName() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        if (World.peers.size() <= constants[0]) {
            return null;
        }
        String myName = Actor.getInstance().displayName;
        for (int i = constants[1]; i < World.peers.size(); i++) {
            Unit3 peer = (Unit3) World.peers.elementAt(i);
            if (peer == null || peer.label == null || peer.label.length() == 0) {
                continue;
            }
            if (peer.label.equals(myName)) {
                continue;
            }
            int found = constants[1];
            for (int j = constants[1]; j < World.actors.size(); j++) {
                Actor actor = (Actor) World.actors.elementAt(j);
                if (actor == null || actor.displayName == null) {
                    continue;
                }
                if (actor.displayName.equals(peer.label)) {
                    found = constants[0];
                    break;
                }
            }
            if (found == 0) {
                return peer.label;
            }
        }
        return null;
    }

    // Integer square root of the squared distance, by Newton iteration.
    public static int distance(int x1, int y1, int x2, int y2) {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        // Coordinates are squared in int, so a sum of squares above 2147483647 overflows; with
        // equal axes this first happens at 32768 each. A non-positive sum returns constants[1]
        // before any division.
        int dx = x1 - x2;
        int dy = y1 - y2;
        int val = dx * dx + dy * dy;
        if (val <= 0) {
            return constants[1];
        }
        // Iterates guess / constants[30] + val / (guess << constants[0]) until successive guesses
        // differ by at most constants[0], then returns the last guess.
        int guess = (val + constants[0]) / constants[30];
        int prev;
        do {
            prev = guess;
            guess = guess / constants[30] + val / (guess << constants[0]);
        } while (Math.abs(prev - guess) > constants[0]);
        return guess;
    }

    /**
     * Uses the same bounds as levelToBracket to choose a fixed label, or an empty one when no
     * range matches.
     */
    public static String getLevelLabel() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        int level = Actor.getInstance().level;
        if (level >= constants[2] && level <= constants[3]) return "35";
        if (level >= constants[5] && level <= constants[6]) return "45";
        if (level >= constants[8] && level <= constants[9]) return "55";
        if (level >= constants[11] && level <= constants[12]) return "65";
        if (level >= constants[14] && level <= constants[15]) return "75";
        if (level >= constants[17]) return "95";
        return "";
    }

    /**
     * Built from the decoded stringPrefix and the current level label, so the result changes with
     * the actor's level.
     */
    @Override
    public String toString() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        return new StringBuilder(stringPrefix).append(getLevelLabel()).toString();
    }

    /**
     * Resets the base Task, aims cellKind at the current bracket and cellAlt at constants[20], and
     * sets clock from TileMap.isGameKey. It also rewrites advancedMode and all six leg flags from
     * constants[1] and arms the skip check last. Apart from the basic cycle's reset, cellKind is
     * refreshed only here.
     */
    public void start() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        super.reset();
        cellKind = getLevelGroup();
        clock = TileMap.isGameKey(getLevelGroup());
        cellAlt = constants[20];
        advancedMode = constants[1] != 0;
        startTime = System.currentTimeMillis();

        phaseA = constants[1] != 0;
        phaseB = constants[1] != 0;
        phaseCheck = constants[1] != 0;
        phaseC = constants[1] != 0;
        phaseD = constants[1] != 0;
        phaseE = constants[1] != 0;

        if (restartFlag) {
            restartFlag = constants[1] != 0;
        }
        resetSkipCheck();
    }

    public static void checkTimeWindow() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        int timeH = getTimeField(constants[21]);
        int timeM = getTimeField(constants[22]);

        // Adds constants[0] to boardCols and wraps by constants[11], carrying the quotient into
        // the hour, which wraps by constants[29]. When boardCols + constants[0] equals
        // constants[11], the minute becomes 0 and the hour becomes boardRows + constants[0] + 1,
        // wrapped.
        int targetMinute = (SettingsForm5.boardCols + constants[0]) % constants[11];
        int targetHour = (SettingsForm5.boardRows + constants[0]
                + (SettingsForm5.boardCols + constants[0]) / constants[11]) % constants[29];

        // Fires once per arming: it sends the actor alone in the second list with an empty first
        // list, rewrites armed, and clears Settings state.
        if (armed && !flushNeeded && timeH == targetHour && timeM == targetMinute) {
            SyncVector playerList = new SyncVector();
            playerList.addElement(Actor.getInstance());
            PacketSender.getInstance().sendCellsAndUnits(new SyncVector(), playerList, constants[30]);
            armed = constants[1] != 0;
            Settings.clearState();
        }
    }

    /**
     * Acts only while flushNeeded is set and armed is not. Because checkTimeWindow fires only with
     * flushNeeded unset, this does nothing right after checkTimeWindow fires. Otherwise it clears
     * Settings state, pauses the session 1000 ms, resumes, and rewrites flushNeeded.
     */
    public static void flushAndWait() {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        if (flushNeeded && !armed) {
            Settings.clearState();
            SessionManager.pause(1000L);
            SessionManager.resume();
            flushNeeded = constants[1] != 0;
        }
    }

    // Bytes are masked per position; the last two bytes hold a 16-bit checksum.
    private static String decodeString(byte[] data) {
        int dupGuard = guard;
        if (dupGuard != guard) {
            dupGuard = guard;
        }
        int dataLen = data.length - 2;
        byte[] result = new byte[dataLen];
        byte[] key = new byte[]{};
        // Each output byte undoes three steps: XOR with (i × 13) & 0xFF, XOR with the key byte at
        // (i × 7 + 3) & 0xF, then subtraction of the key byte at i & 0xF modulo 256. For example,
        // position 2 uses mask 26 and key slots 1 and 2.
        for (int i = 0; i < dataLen; i++) {
            int obfusByte = data[i] & 0xFF;
            int stripObfus = obfusByte ^ ((i * 13) & 0xFF);
            int keySlot = (i * 7 + 3) & 0xF;
            int stripKey = stripObfus ^ (key[keySlot] & 0xFF);
            int keyOffset = (stripKey - (key[i & 0xF] & 0xFF)) & 0xFF;
            result[i] = (byte) keyOffset;
        }
        int verifyHash = 0;
        // A base-31 rolling hash kept to 16 bits and compared with the stored value, high byte
        // first: bytes 65 and 66 give 65, then 65 × 31 + 66 = 2081. A mismatch returns an empty
        // string.
        for (int i = 0; i < dataLen; i++) {
            verifyHash = (verifyHash * 31 + (result[i] & 0xFF))
                    & 0xFFFF;
        }
        int storedHiByte = data[dataLen] & 0xFF;
        int storedLoByte = data[dataLen + 1] & 0xFF;
        int storedHash = (storedHiByte << 8) | storedLoByte;
        if (verifyHash != storedHash) {
            return "";
        }
        try {
            // Any exception while decoding the bytes as UTF-8 also yields an empty string.
            return new String(result, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
