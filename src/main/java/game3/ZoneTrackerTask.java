/*
 * Runs one step of an automated routine each time the task is updated, based on the player's rank
 * and the current map state in TileMap.animFlag. Players whose rank tier matches constants[18] go
 * through a staged sequence over three map states (constants[18], constants[23] and
 * constants[24]): the task switches to each map, waits for targets of kind constants[31] to appear
 * and clears them with selectNearestTarget, then records progress in the static stage flags. Once
 * every stage is done, it either cycles maps and attacks units or shows notices and tries a
 * clock-gated sync every 30 seconds. initialize must run first, because it clears the stage flags
 * and sets the map and frame that update falls back to.
 */
package game3;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Most numbers come from the constants table, read by index. The stage flags are static, so every
 * instance and the static helpers see the same progress. The timers are per instance.
 */
public class ZoneTrackerTask extends Selection {
    /**
     * Time of the last map switch in the rotation after the third stage. Nothing happens for 3000
     * ms after a switch. It starts at 0, so the first check passes.
     */
    private long lastActionAt = 0;
    /**
     * Read by shouldSuspend and set again by resetSuspended when the task is initialized.
     */
    private boolean suspended;
    private long startedAt;
    /**
     * Limits the legacy notice in the inverted-controls branch to once every 10000 ms. It is also
     * stamped when that branch resets the stages.
     */
    private long lastCheckAt;
    /**
     * Shared throttle for the 30000 ms notice-and-sync step in both flows.
     */
    private long lastRefreshAt;
    /**
     * Chooses runLegacyFlow over runFallbackFlow in update. Both the static initializer and
     * initialize set it to constants[1] != 0, so within this class only that value decides the
     * flow.
     */
    public static boolean legacyMode;
    public static boolean restartFlag = false;
    /**
     * stage1, stage2 and stage3 mark, in order, that the first, second and third map is finished.
     * stage4, stage5 and stage6 mark that a locked target was handled on the map for
     * constants[18], constants[23] and constants[24]. Each of these is the condition for setting
     * the matching stage flag.
     */
    public static boolean stage1;
    public static boolean stage2;
    public static boolean stage3;
    public static boolean stage4;
    public static boolean stage5;
    public static boolean stage6;
    /**
     * finishSync acts only when syncRequested is set and syncScheduled is clear. maybeRunSync acts
     * only in the opposite case, and each method clears its own flag, so each runs at most once
     * per setting.
     */
    public static boolean syncRequested;
    public static boolean syncScheduled;
    public static boolean spareFlag;
    /**
     * Unpacked from packedConstants by initConstants. Almost every numeric literal in this class
     * is an index into this array.
     */
    private static int[] constants;

    private static String packedConstants;

    private static String zoneId;
    private static String fallbackLogText;
    private static String syncNotice;
    private static String legacyNotice;
    private static String waitNotice;
    private static String labelPrefix;

    private static int guardValue;

    static {
        // Order matters here. initStrings must fill packedConstants before initConstants unpacks
        // it, and legacyMode can only be read once the table exists.
        initStrings();
        initConstants();
        legacyMode = constants[1] != 0;
    }

    /**
     * Returns true only when the task was suspended and the map state is neither inert nor a
     * special key. In that case it also clears the selection. Either way the suspension is lifted,
     * so a suspended task gets exactly one such check. update proceeds only on false.
     */
    private boolean shouldSuspend() {
        if (guardValue != guardValue)
            constants[1] = 0;
        if (!suspended) {
            return constants[1] != 0;
        }
        suspended = constants[1] != 0;
        if (!TileMap.isInertCode(TileMap.animFlag) && !TileMap.isSpecialKey(TileMap.animFlag)) {
            Selection.clearSelection();
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Without inverted controls the answer is constants[1]. With them, it is true-like for ranks
     * from constants[2] through constants[6] or from constants[14] through constants[15]. These
     * are the same bounds levelToTier uses for its first two tiers together and its fifth tier.
     */
    public static boolean inSafeZone() {
        if (guardValue != guardValue)
            constants[1] = 0;
        if (!Settings3.invertControls) {
            return constants[1] != 0;
        } else {
            int rank = Creature.getInstance().rankValue;
            if (rank >= constants[2] && rank <= constants[6]) {
                return constants[0] != 0;
            } else {
                return rank >= constants[14] && rank <= constants[15] ? constants[0] != 0 : constants[1] != 0;
            }
        }
    }

    /**
     * Checks are applied in order. Rejections come first, then animated units are accepted
     * outright, then the unit's effectType decides which Creature toggle gives the answer. Unknown
     * effect types are rejected.
     */
    private static boolean isEligibleTarget(Unit unit) {
        if (guardValue != guardValue)
            constants[1] = 0;
        // The null test comes first, so the field reads after it never see a null unit.
        if (unit == null || unit.amount <= 0 || unit.state == 0 || unit.state == constants[0] || Filter.shouldAlert(unit))
            return constants[1] != 0;
        // Because && binds tighter than ||, category constants[34] is rejected only in state
        // constants[35], while category constants[36] is rejected in any state.
        if (unit.category == constants[34] && unit.state == constants[35] || unit.category == constants[36])
            return constants[1] != 0;
        if (unit.animated)
            return constants[0] != 0;
        if (unit.effectType == 0) {
            return Creature.cullingEnabled;
        } else if (unit.effectType == constants[0]) {
            return Creature.erosionEnabled;
        } else if (unit.effectType == constants[30]) {
            return Creature.cloudsEnabled;
        } else {
            return constants[1] != 0;
        }
    }

    /**
     * True-like exactly when findOtherName finds no peer label without a matching creature,
     * including when the peer list is too short.
     */
    public static boolean noTargetAvailable() {
        if (guardValue != guardValue)
            constants[1] = 0;
        return findOtherName() == null ? constants[0] != 0 : constants[1] != 0;
    }

    /**
     * Scans World.movers for the closest mover that passes the allowance filter and sends that
     * mover's x to the server. Nothing is sent if none qualifies.
     */
    public static void selectNearestTarget() {
        if (guardValue != guardValue)
            constants[1] = 0;
        int defaultBestDist = constants[32];
        Unit3 best = null;
        Creature player = Creature.getInstance();
        // Non-zero only while the map is one of the three stage maps.
        int inZone = TileMap.animFlag != constants[18] && TileMap.animFlag != constants[23]
                && TileMap.animFlag != constants[24] ? constants[1] : constants[0];
        for (int i = constants[1]; i < World.movers.size(); i++) {
            Unit3 testPlanet = (Unit3) World.movers.elementAt(i);
            int testDist = approxDistance(player.posX, player.posY, testPlanet.targetX, testPlanet.targetY);
            // On the stage maps, movers of kind constants[31] skip the Settings.isAllowed check.
            // This is the same kind hasLockedTarget looks for.
            int skipper = inZone != 0 && testPlanet.template.kindCode == constants[31]
                    ? constants[0]
                    : constants[1];
            // A mover must be closer than the best so far (or the best distance still equals
            // constants[19]), pass the allowance test, and pass the level-count, locked-kind or
            // flagged-and-allowed-code test. Because the comparison is a strict <, the earlier
            // mover wins a tie.
            if ((defaultBestDist == constants[19] || testDist < defaultBestDist)
                    && (skipper != 0 || Settings.isAllowed(testPlanet.template)
                    || player.aiState.level == constants[0]
                    && testPlanet.template.typeCode == constants[33])
                    && (Settings.getLevelCount() > constants[30]
                    || testPlanet.template.kindCode == constants[31]
                    || testPlanet.template.flagged && Settings.isAllowedCode(testPlanet.template.typeCode))
            ) {
                defaultBestDist = testDist;
                best = testPlanet;
            }
        }
        if (best != null) {
            ServerSender.getInstance().sendShortZ(best.x);
        }

    }

    /**
     * Saves settings, pauses 1000 ms, then asks SessionManager to resume or stop. Clearing
     * syncRequested afterwards keeps the sequence from repeating on the next call.
     */
    public static void finishSync() {
        if (guardValue != guardValue)
            constants[1] = 0;
        if (syncRequested && !syncScheduled) {
            Settings.save();
            SessionManager.sleepFor(1000L);
            SessionManager.resumeOrStop();
            syncRequested = constants[1] != 0;
        }
    }

    @Override
    public String toString() {
        if (guardValue != guardValue)
            constants[1] = 0;
        // levelLabel returns an empty string for ranks outside its ranges, so the text is then
        // just the prefix.
        return labelPrefix + levelLabel();
    }

    /**
     * Ranges are tested in order and the first match wins. A level at or above constants[17] maps
     * to constants[18], the same value update compares currentTier with to start a flow. Levels
     * outside every range map to constants[19].
     */
    public static int levelToTier(int level) {
        if (guardValue != guardValue)
            constants[1] = 0;
        if (level >= constants[2] && level <= constants[3])
            return constants[4];
        else if (level >= constants[5] && level <= constants[6])
            return constants[7];
        else if (level >= constants[8] && level <= constants[9])
            return constants[10];
        else if (level >= constants[11] && level <= constants[12])
            return constants[13];
        else if (level >= constants[14] && level <= constants[15])
            return constants[16];
        else
            return level >= constants[17] ? constants[18] : constants[19];
    }

    private static void logMessage(String message) {
        if (guardValue != guardValue)
            constants[1] = 0;
        if (SessionManager.dirty == false);
    }

    /**
     * Linear scan of World.movers. An empty list yields the false-like constants[1].
     */
    public static boolean hasLockedTarget() {
        if (guardValue != guardValue)
            constants[1] = 0;
        for (int j = constants[1]; j < World.movers.size(); j++) {
            if (((Unit3) World.movers.elementAt(j)).template.kindCode == constants[31])
                return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Each call does at most one action: a map switch, a scheduled action, a short sleep, a target
     * selection, or one step of the final phase. The flow relies on being called again on later
     * updates.
     */
    private void runLegacyFlow() {
        if (guardValue != guardValue)
            constants[1] = 0;
        logMessage("");
        // Whenever the map is a stage map, Creature.pendingMode is 0 and any stage flag is set,
        // all six flags are cleared and the sequence starts over. Progress therefore only carries
        // across calls while pendingMode is non-zero or the map is elsewhere.
        if ((TileMap.animFlag == constants[18] || TileMap.animFlag == constants[23]
                || TileMap.animFlag == constants[24]) && Creature.pendingMode == 0
                && (stage1 || stage2 || stage3 || stage4 || stage5 || stage6)) {
            stage1 = stage2 = stage3 = stage4 = stage5 = stage6 = constants[1] != 0;
        }

        if (stage1 || stage2 || stage3) {
            if (stage1 && !stage2) {
                // The first map is finished when its marker stage5 is set and no locked target
                // remains. Until a target appears, an action keyed by constants[26] is scheduled.
                // hasLockedTarget rescans the movers on every call in this chain.
                if (TileMap.animFlag != constants[23]) {
                    switchTo(constants[23], constants[20], constants[19], constants[19]);
                } else if (!hasLockedTarget() && stage5) {
                    stage2 = constants[0] != 0;
                    SessionManager.sleepFor(250L);
                } else if (!stage5 && !hasLockedTarget()) {
                    scheduleAction(constants[26], constants[19]);
                } else if (hasLockedTarget()) {
                    stage5 = constants[0] != 0;
                    selectNearestTarget();
                }
            } else if (stage1 && stage2 && !stage3) {
                // Same ladder for the second map, with stage6 as the marker and constants[27] as
                // the scheduled action.
                if (TileMap.animFlag != constants[24]) {
                    switchTo(constants[24], constants[20], constants[19], constants[19]);
                } else if (stage6 && !hasLockedTarget()) {
                    stage3 = constants[0] != 0;
                    SessionManager.sleepFor(250L);
                } else if (!stage6 && !hasLockedTarget()) {
                    scheduleAction(constants[27], constants[19]);
                } else if (hasLockedTarget()) {
                    stage6 = constants[0] != 0;
                    selectNearestTarget();
                }
            } else if (stage1 && stage2 && stage3) {
                long now = System.currentTimeMillis();
                if (TileMap.animFlag == constants[18] || TileMap.animFlag == constants[23]
                        || TileMap.animFlag == constants[24]) {
                    // Applies to every branch below, so for 3000 ms after a map switch this phase
                    // does nothing at all.
                    if (now - lastActionAt < 3000L) {
                        return;
                    }

                    // Locked targets take priority. Only when none exist is a unit attacked, and
                    // only when no unit qualifies does the map rotate.
                    if (hasLockedTarget()) {
                        selectNearestTarget();
                    } else {
                        Unit candidate;
                        if ((candidate = findBestCandidate()) != null) {
                            attackUnit(candidate);
                            scheduleAction(constants[19], constants[19]);
                        } else {
                            // Rotates constants[18] → constants[23] → constants[24] →
                            // constants[18]. On the third map, for example, the next map is
                            // constants[18].
                            int nextFlag = TileMap.animFlag == constants[18]
                                    ? constants[23]
                                    : (TileMap.animFlag == constants[23] ? constants[24]
                                    : constants[18]);
                            lastActionAt = now;
                            switchTo(nextFlag, constants[20], constants[19], constants[19]);
                        }
                    }
                } else if (Settings3.invertControls) {
                    // A positive Settings3.timeout overrides the target map, and
                    // Settings3.retryCount then gives the frame. With a timeout of 0, the defaults
                    // constants[18] and constants[20] are used.
                    int targetFlag = Settings3.timeout > 0 ? Settings3.timeout : constants[18];
                    int targetFrame = Settings3.timeout > 0 ? Settings3.retryCount : constants[20];
                    if (TileMap.animFlag != targetFlag) {
                        switchTo(targetFlag, targetFrame, constants[19], constants[19]);
                    } else if (noTargetAvailable()) {
                        stage1 = stage2 = stage3 = stage4 = stage5 = stage6 = constants[1] != 0;
                        lastCheckAt = now;
                        switchTo(constants[18], constants[20], constants[19], constants[19]);
                    } else if (now - lastCheckAt >= 10000L) {
                        Settings.showMessage(legacyNotice);
                        lastCheckAt = now;
                    }
                } else {
                    // Uses the same peer-count test as findOtherName's early return.
                    if (World.peers.size() > constants[0]) {
                        ServerSender.getInstance().sendCommandQ81();
                    }

                    // Every 30 s this shows the wait notice and then runs maybeRunSync before
                    // finishSync. The two calls check opposite flag states, so at most one of them
                    // acts unless flags change in between.
                    if (now - lastRefreshAt >= 30000L) {
                        Settings.showMessage(waitNotice);
                        lastRefreshAt = now;
                        maybeRunSync();
                        finishSync();
                    }
                }
            }
        } else if (TileMap.animFlag != constants[18]) {
            // Before stage1, the first map constants[18] is handled with stage4 as its marker and
            // constants[25] as the action scheduled while waiting.
            switchTo(constants[18], constants[20], constants[19], constants[19]);
        } else if (!hasLockedTarget() && stage4) {
            stage1 = constants[0] != 0;
            SessionManager.sleepFor(250L);
        } else if (!stage4 && !hasLockedTarget()) {
            scheduleAction(constants[25], constants[19]);
        } else if (hasLockedTarget()) {
            stage4 = constants[0] != 0;
            selectNearestTarget();
        }
    }

    /**
     * Uses the same ranges as levelToTier but returns fixed text. It fetches the player instance
     * again for each comparison.
     */
    public static String levelLabel() {
        if (guardValue != guardValue)
            constants[1] = 0;
        if (Creature.getInstance().rankValue >= constants[2] && Creature.getInstance().rankValue <= constants[3]) {
            return "35";
        } else if (Creature.getInstance().rankValue >= constants[5] && Creature.getInstance().rankValue <= constants[6]) {
            return "45";
        } else if (Creature.getInstance().rankValue >= constants[8] && Creature.getInstance().rankValue <= constants[9]) {
            return "55";
        } else if (Creature.getInstance().rankValue >= constants[11] && Creature.getInstance().rankValue <= constants[12]) {
            return "65";
        } else if (Creature.getInstance().rankValue >= constants[14] && Creature.getInstance().rankValue <= constants[15]) {
            return "75";
        } else {
            return Creature.getInstance().rankValue >= constants[17] ? "95" : "";
        }
    }

    /**
     * Every text field and the packed constant table are filled through decodeString. An entry
     * whose checksum fails becomes an empty string.
     */
    private static void initStrings() {
        if (guardValue != guardValue)
            constants[1] = 0;
        zoneId = decodeString(new byte[]{});
        fallbackLogText = decodeString(new byte[]{});
        syncNotice = decodeString(new byte[]{});
        legacyNotice = decodeString(new byte[]{});
        waitNotice = decodeString(new byte[]{});
        labelPrefix = decodeString(new byte[]{});
        packedConstants = decodeString(new byte[]{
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
    }

    /**
     * Animated eligible units are preferred, nearest first. Otherwise the unit with the highest
     * effectType wins, with distance breaking ties. For example, a larger effectType at distance
     * 200 beats a smaller one at distance 50.
     */
    private Unit findBestCandidate() {
        if (guardValue != guardValue)
            constants[1] = 0;
        Unit nearestAnimated = null;
        Unit bestOther = null;
        int bestDist = constants[1];
        int altDist = constants[1];
        Creature player = Creature.getInstance();

        for (int i = constants[1]; i < World.units.size(); i++) {
            Unit testPlanet = (Unit) World.units.elementAt(i);
            if (isEligibleTarget(testPlanet)) {
                // Without a player every distance is constants[1], so ties fall back to list
                // order.
                int testDist = player == null
                        ? constants[1]
                        : MathUtil.distance(player.posX, player.posY, testPlanet.originX, testPlanet.originY);
                if (testPlanet.animated) {
                    // The null test lets the first animated unit win whatever bestDist starts at.
                    if (nearestAnimated == null || testDist < bestDist) {
                        nearestAnimated = testPlanet;
                        bestDist = testDist;
                    }
                } else if (bestOther == null || testPlanet.effectType > bestOther.effectType
                        || testPlanet.effectType == bestOther.effectType && testDist < altDist) {
                    bestOther = testPlanet;
                    altDist = testDist;
                }
            }
        }
        if (nearestAnimated != null) {
            return nearestAnimated;
        } else {
            return bestOther;
        }
    }

    /**
     * Reads one Calendar field in the zone named by zoneId. TimeZone.getTimeZone falls back to GMT
     * for an ID it does not recognise.
     */
    public static int getZoneField(int field) {
        if (guardValue != guardValue)
            constants[1] = 0;
        Calendar calendar;
        (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(zoneId));
        return calendar.get(field);
    }

    /**
     * Returns the first peer label that is non-empty, differs from the local player's name, and
     * matches no creature name in World.creatures. It returns null if there is none.
     */
    public static String findOtherName() {
        if (guardValue != guardValue)
            constants[1] = 0;
        if (World.peers.size() <= constants[0]) {
            return null;
        } else {
            String localName = Creature.getInstance().name;

            for (int i = constants[1]; i < World.peers.size(); i++) {
                Entity peer;
                if ((peer = (Entity) World.peers.elementAt(i)) != null && peer.label != null
                        && peer.label.length() != 0 && !peer.label.equals(localName)) {
                    int found = constants[1];

                    for (int j = constants[1]; j < World.creatures.size(); j++) {
                        Creature creature;
                        if ((creature = (Creature) World.creatures.elementAt(j)) != null && creature.name != null
                                && creature.name.equals(peer.label)) {
                            found = constants[0];
                            break;
                        }
                    }

                    if (found == 0) {
                        return peer.label;
                    }
                }
            }

            return null;
        }
    }

    /**
     * The squared distance is an int, so a coordinate difference above 46340 on either axis can
     * overflow. That gives a non-positive value, which returns constants[1]. For (0,0) and (3,4)
     * the squared value is 25.
     */
    public static int approxDistance(int x1, int y1, int x2, int y2) {
        if (guardValue != guardValue)
            constants[1] = 0;
        int squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        if (squared <= 0) {
            return constants[1];
        } else {
            // integer square root by Newton iteration
            int estimate = (squared + constants[0]) / constants[30];
            int previous;

            do {
                previous = estimate;
                // Stops once successive estimates differ by at most constants[0], so the result
                // can be off by that much from the exact root.
                estimate = estimate / constants[30] + squared / (estimate << constants[0]);
            } while (Math.abs(previous - estimate) > constants[0]);

            return estimate;
        }
    }

    /**
     * Chars 0, 0, 1, 2 become (1 << 8) | 2 = 258. Leftover characters beyond a multiple of four
     * are dropped.
     */
    private static void initConstants() {
        if (guardValue != guardValue)
            constants[1] = 0;
        String packed = packedConstants;

        // every constant is stored as four characters, highest byte first
        int count = packed.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
        }

    }

    /**
     * Compares two zone clock fields with values derived from Settings3. The carry (columnCount +
     * constants[0]) / constants[11] is added into the first value, so a second value that wraps
     * past constants[11] advances the first. Callers only reach this on the 30-second throttle, so
     * the match must hold at one of those calls.
     */
    public static void maybeRunSync() {
        if (guardValue != guardValue) {
            constants[1] = 0;
        }

        int firstField = getZoneField(constants[21]);
        int secondField = getZoneField(constants[22]);
        int expectedSecond = (Settings3.columnCount + constants[0]) % constants[11];
        int expectedFirst = (Settings3.rowCount + constants[0] + (Settings3.columnCount + constants[0]) / constants[11]) % constants[29];
        // The report is sent, syncScheduled is cleared and settings are saved, so the sync fires
        // at most once per scheduling.
        if (syncScheduled && !syncRequested && firstField == expectedFirst && secondField == expectedSecond) {
            SyncVector selfList;
            (selfList = new SyncVector()).addElement(Creature.getInstance());
            SyncVector emptyList = new SyncVector();
            ServerSender sender = ServerSender.getInstance();
            int mode = constants[30];
            // The empty list is passed first and the list holding only the player second, with
            // mode constants[30].
            sender.sendTwoListsMode(emptyList, selfList, mode);
            syncScheduled = constants[1] != 0;
            Settings.save();
        }

    }

    /**
     * Each byte is mixed with a position term (i * 13) and the key, then the text is verified by
     * the trailing two-byte checksum. A mismatch or an encoding failure returns an empty string.
     */
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue)
            constants[1] = 0;
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // the last two bytes hold a 16-bit checksum of the decoded text
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash with multiplier 31, cut to 16 bits at every step. For the bytes 65 and
            // 66: 0 → 65 → 65 * 31 + 66 = 2081.
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Called at the end of initialize, so the first update after entering goes through
     * shouldSuspend's suspended path.
     */
    public final void resetSuspended() {
        if (guardValue != guardValue)
            constants[1] = 0;
        suspended = constants[0] != 0;
    }

    public static int currentTier() {
        if (guardValue != guardValue)
            constants[1] = 0;
        return levelToTier(Creature.getInstance().rankValue);
    }

    /**
     * True-like only when the player is in a known tier and some peer in another group targets a
     * ranked creature outside that tier's bounds. Entity.refreshTargets runs first so that
     * peer.target is current.
     */
    public static boolean hasOutsideRangeRival() {
        if (guardValue != guardValue)
            constants[1] = 0;
        int[] bounds;
        if ((bounds = getZoneBounds()) == null) {
            return constants[1] != 0;
        } else if (World.peers.size() <= constants[0]) {
            return constants[1] != 0;
        } else {
            Entity.refreshTargets();
            int ownLevel = Creature.getInstance().level;

            for (int i = constants[1]; i < World.peers.size(); i++) {
                Entity peer;
                int rank;
                if ((peer = (Entity) World.peers.elementAt(i)) != null && peer.groupId != ownLevel
                        && peer.target != null && (rank = peer.target.rankValue) > 0
                        && (rank < bounds[constants[1]] || rank > bounds[constants[0]])) {
                    return constants[0] != 0;
                }
            }

            return constants[1] != 0;
        }
    }

    @Override
    protected void update() {
        if (guardValue != guardValue)
            constants[1] = 0;
        if (Settings.autoStart) {
            Selection.reset();
        }

        if (isBlocked(Creature.getInstance())) {
            setPaused(constants[1] != 0);
        } else if (!shouldSuspend()) {
            if (!Settings3.invertControls && World.peers.size() > constants[0]) {
                ServerSender.getInstance().sendCommandQ81();
            }

            if (currentTier() == constants[18]) {
                if (legacyMode) {
                    runLegacyFlow();
                } else {
                    runFallbackFlow();
                }
            } else if (TileMap.animFlag == app) {
                scheduleAction(constants[19], constants[19]);
            } else {
                // Uses the map and frame set up by initialize. runFallbackFlow can replace app
                // with constants[18].
                switchTo(app, defaultFrame, constants[19], constants[19]);
            }

        }
    }

    /**
     * Follows runLegacyFlow for the first map and the reset. It differs on the second map, which
     * adds a clock window, and in the final phase, which only keeps the player on a stage map and
     * retries the sync.
     */
    private void runFallbackFlow() {
        if (guardValue != guardValue)
            constants[1] = 0;
        logMessage(fallbackLogText);
        // Both clock fields are read once per call, before any branch that needs them.
        int firstField = getZoneField(constants[21]);
        int secondField = getZoneField(constants[22]);
        if ((TileMap.animFlag == constants[18] || TileMap.animFlag == constants[23]
                || TileMap.animFlag == constants[24]) && Creature.pendingMode == 0
                && (stage1 || stage2 || stage3 || stage4 || stage5 || stage6)) {
            stage1 = stage2 = stage3 = stage4 = stage5 = stage6 = constants[1] != 0;
            app = constants[18];
        }

        if (stage1 || stage2 || stage3) {
            if (stage1 && !stage2 && !stage3) {
                if (TileMap.animFlag != constants[23]) {
                    switchTo(constants[23], constants[20], constants[19], constants[19]);
                } else if (!hasLockedTarget() && stage5) {
                    stage2 = constants[0] != 0;
                    SessionManager.sleepFor(250L);
                } else if (!stage5 && !hasLockedTarget()) {
                    scheduleAction(constants[26], constants[19]);
                } else if (hasLockedTarget()) {
                    stage5 = constants[0] != 0;
                    selectNearestTarget();
                }
            } else if (stage1 && stage2 && !stage3) {
                if (TileMap.animFlag != constants[24]) {
                    switchTo(constants[24], constants[20], constants[19], constants[19]);
                } else if (stage6 && !hasLockedTarget()) {
                    stage3 = constants[0] != 0;
                    SessionManager.sleepFor(250L);
                } else {
                    if (!stage6 && !hasLockedTarget()) {
                        // Outside the window (firstField equal to rowCount, or rowCount +
                        // constants[0] with secondField below columnCount) the normal action is
                        // scheduled. Inside it, the action is scheduled while pendingMode is below
                        // constants[28], and otherwise a 30-second sync attempt is made.
                        if (firstField != Settings3.rowCount
                                && (firstField != Settings3.rowCount + constants[0] || secondField >= Settings3.columnCount)) {
                            scheduleAction(constants[27], constants[19]);
                        } else {
                            if (Creature.pendingMode < constants[28]) {
                                scheduleAction(constants[27], constants[19]);
                                return;
                            }
                            if (System.currentTimeMillis() - lastRefreshAt >= 30000L) {
                                Settings.showMessage(syncNotice);
                                lastRefreshAt = System.currentTimeMillis();
                                maybeRunSync();
                                finishSync();
                            }
                        }
                    }
                    // This check is not part of the else chain above, so one call can both
                    // schedule or sync and then select a locked target.
                    if (hasLockedTarget()) {
                        stage6 = constants[0] != 0;
                        selectNearestTarget();
                    }
                }
            } else if (stage1 && stage2 && stage3) {
                // In the final phase any non-stage map sends the player back to constants[18]. On
                // a stage map only the periodic sync remains.
                if (TileMap.animFlag != constants[18] && TileMap.animFlag != constants[23]
                        && TileMap.animFlag != constants[24]) {
                    switchTo(constants[18], constants[20], constants[19], constants[19]);
                } else if (System.currentTimeMillis() - lastRefreshAt >= 30000L) {
                    Settings.showMessage(syncNotice);
                    lastRefreshAt = System.currentTimeMillis();
                    maybeRunSync();
                    finishSync();
                }
            }
        } else if (TileMap.animFlag != constants[18]) {
            switchTo(constants[18], constants[20], constants[19], constants[19]);
        } else if (!hasLockedTarget() && stage4) {
            stage1 = constants[0] != 0;
            SessionManager.sleepFor(250L);
        } else if (!stage4 && !hasLockedTarget()) {
            scheduleAction(constants[25], constants[19]);
        } else if (hasLockedTarget()) {
            stage4 = constants[0] != 0;
            selectNearestTarget();
        }
    }

    /**
     * Without inverted controls this is true-like. With them, it is true-like only for ranks in
     * levelToTier's fourth range, constants[11] through constants[12].
     */
    public static boolean inRegionB() {
        if (guardValue != guardValue)
            constants[1] = 0;
        if (!Settings3.invertControls) {
            return constants[0] != 0;
        } else {
            int rank = Creature.getInstance().rankValue;
            if (rank >= constants[11] && rank <= constants[12]) {
                return constants[0] != 0;
            } else {
                return constants[1] != 0;
            }
        }
    }

    public void initialize() {
        if (guardValue != guardValue)
            constants[1] = 0;
        // The parent's enter runs before the fields it may use are overwritten. Tier, map and
        // frame are then recalculated, all stage flags are cleared, and suspension is reset last.
        super.enter();
        app = currentTier();
        clock = TileMap.isGameKey(currentTier());
        defaultFrame = constants[20];
        legacyMode = constants[1] != 0;
        startedAt = System.currentTimeMillis();
        stage1 = stage2 = stage3 = stage4 = stage5 = stage6 = constants[1] != 0;
        if (restartFlag) {
            restartFlag = constants[1] != 0;
        }

        resetSuspended();
    }

    /**
     * Returns a new array of length constants[30]. Slot constants[1] holds the lower bound of the
     * player's tier range and slot constants[0] the upper one, with constants[37] as the top
     * tier's ceiling. It returns null when the rank fits no range.
     */
    public static int[] getZoneBounds() {
        if (guardValue != guardValue)
            constants[1] = 0;
        int rank = Creature.getInstance().rankValue;
        int[] bounds;
        if (rank >= constants[2] && rank <= constants[3]) {
            bounds = new int[constants[30]];
            bounds[constants[1]] = constants[2];
            bounds[constants[0]] = constants[3];
            return bounds;
        } else if (rank >= constants[5] && rank <= constants[6]) {
            bounds = new int[constants[30]];
            bounds[constants[1]] = constants[5];
            bounds[constants[0]] = constants[6];
            return bounds;
        } else if (rank >= constants[8] && rank <= constants[9]) {
            bounds = new int[constants[30]];
            bounds[constants[1]] = constants[8];
            bounds[constants[0]] = constants[9];
            return bounds;
        } else if (rank >= constants[11] && rank <= constants[12]) {
            bounds = new int[constants[30]];
            bounds[constants[1]] = constants[11];
            bounds[constants[0]] = constants[12];
            return bounds;
        } else if (rank >= constants[14] && rank <= constants[15]) {
            bounds = new int[constants[30]];
            bounds[constants[1]] = constants[14];
            bounds[constants[0]] = constants[15];
            return bounds;
        } else {
            if (rank >= constants[17]) {
                bounds = new int[constants[30]];
                bounds[constants[1]] = constants[17];
                bounds[constants[0]] = constants[37];
                return bounds;
            }

            return null;
        }
    }
}
