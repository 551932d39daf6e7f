/*
 * Runs one automated battle routine for the local player, moving it through three map nodes in a
 * fixed order and engaging whatever it finds there. The host calls update() each tick; it handles
 * recovery and waiting, then hands control to updateBattlePhase or runPhaseTwo when the level tier
 * selects the battle node, and otherwise travels to the tier's map. Progress lives in static phase
 * flags that persist between ticks and are visible to package callers, while the instance keeps
 * the throttle timestamps. Every threshold, node id, level bound and boolean result is read from
 * intTable, which the static initializer builds from decoded text, so initStrings must run before
 * initIntTable.
 */
package game21;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Static fields are shared by every instance and by package callers, so two running instances
 * would advance the same phase sequence; the timing fields below are per instance.
 */
public class BattleScheduler extends BotTask {
    /**
     * Set in onStart from whether the tier's node counts as special; no method shown here reads
     * it.
     */
    private boolean clock;
    private static int opaqueCheck = 0x0;
    /**
     * Set by resetState from table entry 0 and overwritten by shouldWait with entry 1, so only the
     * first shouldWait call after a reset takes the tile check path.
     */
    private boolean initialized;
    /**
     * Zone id handed to TimeZone.getTimeZone in getCalendarField; the phase timers depend on it
     * for their hour and minute readings.
     */
    private static String timeZoneId;
    private static String phaseOneMessage;
    private static String phaseTwoMessage;
    private static String waitMessage;
    private static String checkMessage;
    private static String toStringPrefix;
    /**
     * Chooses between updateBattlePhase and runPhaseTwo in update; the static initializer and
     * onStart both load it from table entry 1.
     */
    public static boolean ready = false;
    /**
     * Decoded text that initIntTable packs four characters at a time; it must be set before
     * initIntTable runs.
     */
    private static String encodedTable;
    public static boolean bandFlag = false;
    /**
     * Fixed-index constant table; indices 18, 23 and 24 are the three battle nodes, and entries 0
     * and 1 supply the boolean results returned throughout the class.
     */
    private static int[] intTable;
    public static boolean spare = false;
    /**
     * Flags 1 to 3 mark that the first, second and third battle node has been finished, and flags
     * 4 to 6 mark that an enemy was seen on that node; a node counts as finished only after its
     * enemy flag is set and no enemy remains.
     */
    public static boolean phase1Done = false;
    public static boolean phase2Done = false;
    public static boolean phase3Done = false;
    public static boolean phase4Done = false;
    public static boolean phase5Done = false;
    public static boolean phase6Done = false;
    /**
     * checkPhaseTimer acts only while this is set and running is clear, and finishRound acts only
     * while it is clear, so the two never both fire on one state.
     */
    public static boolean pendingSync = false;
    public static boolean running = false;
    private long startTime;
    /**
     * Start of the 30-second window for the periodic status message, shared by both routines.
     */
    private long lastCheckTime = 0;
    /**
     * Start of the 10-second window for the wait message shown while another player blocks the
     * configured tile.
     */
    private long lastAlertTime = 0;
    /**
     * Updated only when the routine hops to the next battle node; the 3-second throttle in
     * updateBattlePhase compares against it.
     */
    private long lastRetryTime = 0;

    private boolean shouldWait() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // The first call after resetState returns here without touching the tile or movement.
        if (!initialized) {
            return (intTable[1] != 0);
        }
        initialized = (intTable[1] != 0);
        // Movement is stopped only when the current node is neither blocking nor special; either
        // kind of node lets the caller go on.
        if (!TileMap.isBlockingTile(TileMap.currentNode) && !TileMap.isSpecialTile(TileMap.currentNode)) {
            BotTask.stopMoving();
            return (intTable[0] != 0);
        }
        return (intTable[1] != 0);
    }

    public static boolean inSafeRange() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // When option four is off, the level bands are skipped and entry 1's flag is returned.
        if (!SettingsForm6.optionFour) {
            return (intTable[1] != 0);
        }
        int level = Unit.getLocalPlayer().level;
        // Two inclusive bands count, from entry 2 through entry 6 and from entry 14 through entry
        // 15; any other level gets entry 1's flag.
        if (level >= intTable[2] && level <= intTable[6]) {
            return (intTable[0] != 0);
        }
        if (level >= intTable[14] && level <= intTable[15]) {
            return (intTable[0] != 0);
        }
        return (intTable[1] != 0);
    }

    private static boolean isValidTarget(Actor actor) {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // Rejects missing or dead actors, actors in state 0 or in the state held by entry 0, and
        // any actor that OptionsForm2 reports as below its threshold.
        if (actor == null || actor.health <= 0 || actor.state == 0 || actor.state == intTable[0] || OptionsForm2.isBelowThreshold(actor)) {
            return (intTable[1] != 0);
        }
        // Java binds && tighter than ||, so this rejects kind 34 only when its state equals entry
        // 35, but rejects kind 36 in any state.
        if (actor.kind == intTable[34] && actor.state == intTable[35] || actor.kind == intTable[36]) {
            return (intTable[1] != 0);
        }
        // Animating actors are decided before projectileDir is looked at; findBestTarget ranks
        // these first.
        if (actor.animating) {
            return (intTable[0] != 0);
        }
        // For the remaining actors, each of three projectileDir values is mapped to a separate
        // Unit toggle, so turning a toggle off excludes that group; any other direction gets entry
        // 1's flag.
        if (actor.projectileDir == 0) {
            return Unit.debugDraw2;
        }
        if (actor.projectileDir == intTable[0]) {
            return Unit.autoTarget;
        }
        if (actor.projectileDir == intTable[30]) {
            return Unit.stateFlagU;
        }
        return (intTable[1] != 0);
    }

    public static boolean noOtherPlayer() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // Only a null name counts as empty, so a non-null label is enough to report that another
        // player is present.
        String name = findOtherPlayerName();
        if (name == null) {
            return (intTable[0] != 0);
        }
        return (intTable[1] != 0);
    }

    public static void moveToBestCandidate() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // bestDist starts at entry 32, and a bestDist equal to entry 19 is treated as "no limit
        // yet", so the first mover in range always passes the distance test.
        int bestDist = intTable[32];
        Mover best = null;
        Unit me = Unit.getLocalPlayer();
        // inRange takes entry 1's flag while the player is off all three battle nodes and entry
        // 0's flag while on one of them.
        boolean inRange = TileMap.currentNode != intTable[18] && TileMap.currentNode != intTable[23] && TileMap.currentNode != intTable[24] ? (intTable[1] != 0)
                : (intTable[0] != 0);
        for (int i = intTable[1]; i < World.movers.size(); i++) {
            Mover m = (Mover) World.movers.elementAt(i);
            int dist = isqrtDistance(me.posX, me.posY, m.targetX, m.targetY);
            // Parsed as (inRange && groupId == entry 31) ? entry 0 : entry 1, so group 31 movers
            // are favoured only when inRange is set.
            boolean free = inRange && m.data.groupId == intTable[31] ? (intTable[0] != 0)
                    : (intTable[1] != 0);
            boolean ok = false;
            if (bestDist == intTable[19] || dist < bestDist) {
                // A closer mover is accepted only if it is favoured, wanted by Settings2, or of
                // type 33 while the player's mode equals entry 0; it must also pass the count or
                // type check on the next line.
                if (free || Settings2.isWanted(m.data) || me.mode.value == intTable[0] && m.data.typeId == intTable[33]) {
                    if (Settings2.getActiveCount() > intTable[30] || m.data.groupId == intTable[31] || m.data.enabled && Settings2.isTrackedType(m.data.typeId)) {
                        ok = true;
                    }
                }
            }
            if (ok) {
                bestDist = dist;
                best = m;
            }
        }
        if (best != null) {
            // Only the nearest accepted mover is acted on, and only its originX is sent; when
            // nothing qualifies no packet goes out.
            PacketSender.getInstance().sendShortCommand(best.originX);
        }
    }

    public static void finishRound() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // Skipped while a timed sync is pending, so checkPhaseTimer can still send its selection
        // before automation stops.
        if (running && !pendingSync) {
            Settings2.stopAuto();
            // Blocks the calling thread for one second between stopping automation and refreshing
            // the status.
            AppHost.sleepQuietly(1000L);
            AppHost.updateStatus();
            running = (intTable[1] != 0);
        }
    }

    @Override
    public String toString() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // The level code is empty when the player's level falls in no band, and then only the
        // prefix is returned.
        return new StringBuilder(toStringPrefix).append(getLevelCode()).toString();
    }

    public static int mapLevelToTier(int level) {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // The bands are tested in order and the first match wins; at or above entry 17 the result
        // is entry 18, which update treats as the battle tier, and a level in no band gets entry
        // 19.
        if (level >= intTable[2] && level <= intTable[3]) {
            return intTable[4];
        }
        if (level >= intTable[5] && level <= intTable[6]) {
            return intTable[7];
        }
        if (level >= intTable[8] && level <= intTable[9]) {
            return intTable[10];
        }
        if (level >= intTable[11] && level <= intTable[12]) {
            return intTable[13];
        }
        if (level >= intTable[14] && level <= intTable[15]) {
            return intTable[16];
        }
        if (level >= intTable[17]) {
            return intTable[18];
        }
        return intTable[19];
    }

    private static void logStatus(String message) {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        boolean osByte = AppHost.pendingFlag;
    }

    /**
     * Any mover in group 31 counts, wherever it is, since no distance is checked.
     */
    public static boolean hasEnemyNearby() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        for (int i = intTable[1]; i < World.movers.size(); i++) {
            if (((Mover) World.movers.elementAt(i)).data.groupId == intTable[31]) {
                return (intTable[0] != 0);
            }
        }
        return (intTable[1] != 0);
    }

    private void updateBattlePhase() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        logStatus("");
        // On any battle node with rank 0, all six flags are cleared so the sequence restarts from
        // the first node.
        if ((TileMap.currentNode == intTable[18] || TileMap.currentNode == intTable[23] || TileMap.currentNode == intTable[24]) && Unit.rank == 0) {
            if (phase1Done || phase2Done || phase3Done || phase4Done || phase5Done || phase6Done) {
                phase1Done = (intTable[1] != 0);
                phase2Done = (intTable[1] != 0);
                phase3Done = (intTable[1] != 0);
                phase4Done = (intTable[1] != 0);
                phase5Done = (intTable[1] != 0);
                phase6Done = (intTable[1] != 0);
            }
        }
        // Each node step runs in the same order: travel there, walk to its waypoint (entries 25,
        // 26, 27) until an enemy appears, set the enemy flag and engage, then mark the node
        // finished once no enemy remains.
        if (!phase1Done && !phase2Done && !phase3Done) {
            if (TileMap.currentNode != intTable[18]) {
                travelTo(intTable[18], intTable[20], intTable[19], intTable[19]);
                return;
            }
            // Finishing requires the enemy flag, so a node where no enemy ever appears keeps the
            // player walking to its waypoint.
            if (!hasEnemyNearby() && phase4Done) {
                phase1Done = (intTable[0] != 0);
                AppHost.sleepQuietly(250L);
                return;
            }
            if (!phase4Done && !hasEnemyNearby()) {
                walkTo(intTable[25], intTable[19]);
                return;
            }
            if (hasEnemyNearby()) {
                phase4Done = (intTable[0] != 0);
                moveToBestCandidate();
                return;
            }
        }
        else if (phase1Done && !phase2Done) {
            if (TileMap.currentNode != intTable[23]) {
                travelTo(intTable[23], intTable[20], intTable[19], intTable[19]);
                return;
            }
            if (!hasEnemyNearby() && phase5Done) {
                phase2Done = (intTable[0] != 0);
                AppHost.sleepQuietly(250L);
                return;
            }
            if (!phase5Done && !hasEnemyNearby()) {
                walkTo(intTable[26], intTable[19]);
                return;
            }
            if (hasEnemyNearby()) {
                phase5Done = (intTable[0] != 0);
                moveToBestCandidate();
                return;
            }
        }
        else if (phase1Done && phase2Done && !phase3Done) {
            if (TileMap.currentNode != intTable[24]) {
                travelTo(intTable[24], intTable[20], intTable[19], intTable[19]);
                return;
            }
            if (phase6Done && !hasEnemyNearby()) {
                phase3Done = (intTable[0] != 0);
                AppHost.sleepQuietly(250L);
                return;
            }
            if (!phase6Done && !hasEnemyNearby()) {
                walkTo(intTable[27], intTable[19]);
                return;
            }
            if (hasEnemyNearby()) {
                phase6Done = (intTable[0] != 0);
                moveToBestCandidate();
                return;
            }
        }
        else if (phase1Done && phase2Done && phase3Done) {
            long currentTime = System.currentTimeMillis();
            // All three nodes are finished and the player is elsewhere: with option four on, it
            // waits at the configured tile, otherwise it only pings and runs the periodic timer
            // check.
            if (TileMap.currentNode != intTable[18] && TileMap.currentNode != intTable[23] && TileMap.currentNode != intTable[24]) {
                if (SettingsForm6.optionFour) {
                    // A positive fifthValue selects the configured tile and sixthValue its zone;
                    // zero or negative falls back to the first battle node and zone entry 20.
                    int targetTile = ((SettingsForm6.fifthValue > 0) ? SettingsForm6.fifthValue
                            : intTable[18]);
                    int targetPhase = ((SettingsForm6.fifthValue > 0) ? SettingsForm6.sixthValue
                            : intTable[20]);
                    if (TileMap.currentNode != targetTile) {
                        travelTo(targetTile, targetPhase, intTable[19], intTable[19]);
                        return;
                    }
                    // Once no other player is listed, every phase flag is cleared and the player
                    // heads back to the first node, restarting the full sequence.
                    if (noOtherPlayer()) {
                        phase1Done = (intTable[1] != 0);
                        phase2Done = (intTable[1] != 0);
                        phase3Done = (intTable[1] != 0);
                        phase4Done = (intTable[1] != 0);
                        phase5Done = (intTable[1] != 0);
                        phase6Done = (intTable[1] != 0);
                        lastAlertTime = currentTime;
                        travelTo(intTable[18], intTable[20], intTable[19], intTable[19]);
                        return;
                    }
                    // Shows the wait message at most once every 10,000 ms; for example, an alert
                    // at 50,000 ms suppresses the next one until 60,000 ms.
                    if (currentTime - lastAlertTime >= 10000L) {
                        Settings2.showMessage(BattleScheduler.waitMessage);
                        lastAlertTime = currentTime;
                    }
                    return;
                }
                if (World.otherUnits.size() > intTable[0]) {
                    PacketSender.getInstance().sendPing();
                }
                // Every 30 seconds this shows the check message, tries the timed sync and then
                // finishRound; the sync comes first so a pending sync blocks finishRound on the
                // same pass.
                if (currentTime - lastCheckTime >= 30000L) {
                    Settings2.showMessage(BattleScheduler.checkMessage);
                    lastCheckTime = currentTime;
                    checkPhaseTimer();
                    finishRound();
                }
                return;
            }
            // Throttles the on-node sweep for 3,000 ms after each hop; with lastRetryTime 10,000
            // and now 12,500 the 2,500 ms gap returns early.
            if (currentTime - lastRetryTime < 3000L) {
                return;
            }
            if (hasEnemyNearby()) {
                moveToBestCandidate();
                return;
            }
            // Movers take priority over actors; an actor is attacked only when no group 31 mover
            // is present.
            Actor best = findBestTarget();
            if (best != null) {
                attack(best);
                // Walking to entry 19 follows the attack; update uses the same call at the target
                // map.
                walkTo(intTable[19], intTable[19]);
                return;
            }
            // cycle through the three battle maps
            int nextTile;
            // Cycles through the three battle nodes in order, first to second to third to first;
            // any other node goes to the first.
            if (TileMap.currentNode == intTable[18]) {
                nextTile = intTable[23];
            }
            else if (TileMap.currentNode == intTable[23]) {
                nextTile = intTable[24];
            }
            else {
                nextTile = intTable[18];
            }
            // The stamp is written only on a hop, so the 3-second throttle applies to the sweep
            // right after arriving on the next node.
            lastRetryTime = currentTime;
            travelTo(nextTile, intTable[20], intTable[19], intTable[19]);
        }
    }

    public static String getLevelCode() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // Uses the same band bounds and order as mapLevelToTier, so code and tier always come from
        // the same band.
        if (Unit.getLocalPlayer().level >= intTable[2] && Unit.getLocalPlayer().level <= intTable[3]) {
            return "35";
        }
        if (Unit.getLocalPlayer().level >= intTable[5] && Unit.getLocalPlayer().level <= intTable[6]) {
            return "45";
        }
        if (Unit.getLocalPlayer().level >= intTable[8] && Unit.getLocalPlayer().level <= intTable[9]) {
            return "55";
        }
        if (Unit.getLocalPlayer().level >= intTable[11] && Unit.getLocalPlayer().level <= intTable[12]) {
            return "65";
        }
        if (Unit.getLocalPlayer().level >= intTable[14] && Unit.getLocalPlayer().level <= intTable[15]) {
            return "75";
        }
        if (Unit.getLocalPlayer().level >= intTable[17]) {
            return "95";
        }
        // Levels in no band give an empty code, and toString then shows only its prefix.
        return "";
    }

    private static void initStrings() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // The five message strings and the time zone id must be filled before getCalendarField or
        // any message call reads them.
        timeZoneId = decodeString(new byte[0]);
        phaseOneMessage = decodeString(new byte[0]);
        phaseTwoMessage = decodeString(new byte[0]);
        waitMessage = decodeString(new byte[0]);
        checkMessage = decodeString(new byte[0]);
        toStringPrefix = decodeString(new byte[0]);
        // encodedTable is filled last, and initIntTable reads it afterwards.
        encodedTable = decodeString(new byte[] {
                108, -38, -77, 51,
                53, -30, 0, -73,
                -124, 52, -67, 60,
                100, -99, 111, -113,
                -68, 10, 67, 89,
                5, -78, 80, 47,
                -44, 4, 109, -7,
                -108, 77, 95, -32,
                -52, 122, 19, 0,
                -43, 66, -96, -52,
                -28, 84, 29, -63,
                -60, 125, -113, 50,
                28, -86, 35, 79,
                -91, 18, -16, -75,
                52, -92, -51, 52,
                -12, 45, -1, 77,
                44, -102, -13, -9,
                117, 34, -64, -51,
                68, -12, -3, -104,
                -119, 18, -20, -21,
                -77, -107, -62, 97,
                -126, -73, 95, -60,
                -43, 11, 108, -41,
                -102, -115, 31, -58,
                -73, 58, 83, 18,
                33, -126, 96, -41,
                -26, -10, 93, -6,
                -124, 115, -84, -74,
                -36, 106, 46, 77,
                -27, 82, -80, -92,
                124, 100, 13, -86,
                119, -25, -65, 102,
                -20, -97, 51, -78,
                -75, -118, -128, 55,
                4, -70, 61, -102,
                -28, 2, -17, 86,
                60, 5, -61, 98,
                -123, 119, 122, 71,
                84, -124, 40, -48,
                20, -51, -33, 62,
                76, -6, -109, 17,
                -12, 67, 99, -56,
                33, 23, 88, -5,
                15, 17
        });
    }

    private Actor findBestTarget() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        Actor best = null;
        Actor fallback = null;
        // Both distances start at entry 1, but the null checks below make the first valid actor
        // win regardless of that start value.
        int bestDist = intTable[1];
        int fallbackDist = intTable[1];
        Unit me = Unit.getLocalPlayer();
        for (int i = intTable[1]; i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.elementAt(i);
            if (isValidTarget(actor)) {
                // Without a local player every distance falls back to entry 1, so ranking then
                // rests only on animation and projectileDir.
                int dist = (me == null) ? intTable[1]
                        : TrigTables.distance(me.posX, me.posY, actor.anchorX, actor.anchorY);
                // Animating actors compete only on distance; any animating actor beats every
                // non-animating fallback.
                if (actor.animating) {
                    if (best == null || dist < bestDist) {
                        best = actor;
                        bestDist = dist;
                    }
                }
                else if (fallback == null || actor.projectileDir > fallback.projectileDir
                        || actor.projectileDir == fallback.projectileDir && dist < fallbackDist) {
                    fallback = actor;
                    fallbackDist = dist;
                }
            }
        }
        return (best != null) ? best : fallback;
    }

    public static int getCalendarField(int field) {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        Calendar cal;
        (cal = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return cal.get(field);
    }

    public static String findOtherPlayerName() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // With no more than entry 0 other units, no scan is made and null is returned.
        if (World.otherUnits.size() <= intTable[0]) {
            return null;
        }
        String myName = Unit.getLocalPlayer().displayName;
        for (int i = intTable[1]; i < World.otherUnits.size(); i++) {
            final Unit5 nameData;
            // Only non-empty labels that differ from the local player's own display name are
            // checked.
            if ((nameData = (Unit5) World.otherUnits.elementAt(i)) != null && nameData.label != null && nameData.label.length() != 0 && !nameData.label.equals(myName)) {
                boolean found = (intTable[1] != 0);
                // A label counts as another player only when no entry in World.players has that
                // display name; the first such label found is returned.
                for (int j = intTable[1]; j < World.players.size(); j++) {
                    final Unit localPl;
                    if ((localPl = (Unit) World.players.elementAt(j)) != null && localPl.displayName != null && localPl.displayName.equals(nameData.label)) {
                        found = (intTable[0] != 0);
                        break;
                    }
                }
                if (!found) {
                    return nameData.label;
                }
            }
        }
        return null;
    }

    // integer square root of the squared distance by Newton iteration
    public static int isqrtDistance(int x1, int y1, int x2, int y2) {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        int dx = x1 - x2;
        int dy = y1 - y2;
        int d2;
        // Equal points give zero, and coordinates large enough to wrap the int products negative
        // are caught here too; both return entry 1.
        if ((d2 = dx * dx + dy * dy) <= 0) {
            return intTable[1];
        }
        // The loop ends when two successive guesses differ by no more than entry 0, so the result
        // may be off by that step.
        int guess = (d2 + intTable[0]) / intTable[30];
        int prev;
        do {
            prev = guess;
            guess = guess / intTable[30] + d2 / (guess << intTable[0]);
        } while (Math.abs(prev - guess) > intTable[0]);
        return guess;
    }

    // packs each group of four chars into one int
    private static void initIntTable() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        String s = encodedTable;
        // Characters beyond the last full group of four are dropped; 10 characters give two ints.
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            // For example, characters 65, 66, 67, 68 pack to 0x41424344; a character above 255
            // spills into the next byte because the parts are ORed, not masked.
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    public static void checkPhaseTimer() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // The two calendar fields read here are compared with settings firstValue and secondValue
        // below.
        int hour = getCalendarField(intTable[21]);
        int min = getCalendarField(intTable[22]);
        // The target is one step past the configured time: the minute wraps modulo entry 11, and
        // its carry is added to the hour, which wraps modulo entry 29.
        int minTarget = (SettingsForm6.secondValue + intTable[0]) % intTable[11];
        int hourTarget = (SettingsForm6.firstValue + intTable[0] + (SettingsForm6.secondValue + intTable[0]) / intTable[11]) % intTable[29];
        // Fires only while a sync is pending and no round is running, and only during the exact
        // target minute.
        if (pendingSync && !running && hour == hourTarget && min == minTarget) {
            SyncVector data = new SyncVector();
            data.addElement(Unit.getLocalPlayer());
            // Sends an empty first selection with only the local player in the second, then clears
            // the pending flag so the sync is sent once.
            PacketSender.getInstance().sendSelection(new SyncVector(), data, intTable[30]);
            pendingSync = (intTable[1] != 0);
            Settings2.stopAuto();
        }
    }

    // the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] encodedData) {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // The last two encoded bytes are not text; everything before them decodes one byte per
        // position.
        int strLen = encodedData.length - 2;
        byte[] strData = new byte[strLen];
        byte[] keyData = new byte[0];
        for (int i = 0; i < strLen; i++) {
            // Each byte is XORed with i times 13 and with the key byte at (i*7+3)&15, then the key
            // byte at i&15 is subtracted, all modulo 256.
            strData[i] = (byte)(((encodedData[i] & 0xFF) ^ i * 13 & 0xFF ^ keyData[i * 7 + 3 & 0xF] & 0xFF) - (keyData[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < strLen; i++) {
            // A base-31 hash kept to 16 bits; decoded bytes 1 and 2 give 1 and then 1*31+2 = 33.
            checksum = checksum * 31 + (strData[i] & 0xFF) & 0xFFFF;
        }
        // The stored checksum is big-endian, high byte first.
        final int expectedChecksum = (encodedData[strLen] & 0xFF) << 8 | (encodedData[strLen + 1] & 0xFF);
        if (checksum != expectedChecksum) {
            // A checksum mismatch or a failed UTF-8 conversion gives an empty string rather than
            // an exception.
            return "";
        }
        try {
            return new String(strData, 0, strLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Called last in onStart so the next shouldWait call takes the early return.
     */
    public final void resetState() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        initialized = (intTable[0] != 0);
    }

    public static int getLevelTier() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        return mapLevelToTier(Unit.getLocalPlayer().level);
    }

    public static boolean hasUnsafePlayer() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // With no level band for the player there is no range to test, and entry 1's flag is
        // returned.
        int[] range;
        if ((range = getLevelRange()) == null) {
            return (intTable[1] != 0);
        }
        if (World.otherUnits.size() <= intTable[0]) {
            return (intTable[1] != 0);
        }
        // Called before the loop so that each listed unit's target is read after this call.
        Unit5.retargetAll();
        int myCode = Unit.getLocalPlayer().teamId;
        for (int i = intTable[1]; i < World.otherUnits.size(); i++) {
            final Unit5 nameData;
            // Units sharing the local player's teamId are ignored, as are units with no target.
            if ((nameData = (Unit5) World.otherUnits.elementAt(i)) != null && nameData.code != myCode && nameData.target != null) {
                int otherLevel;
                // A target level of zero or less is skipped; any other level outside the band's
                // inclusive bounds is reported at once.
                if ((otherLevel = nameData.target.level) > 0 && (otherLevel < range[intTable[1]] || otherLevel > range[intTable[0]])) {
                    return (intTable[0] != 0);
                }
            }
        }
        return (intTable[1] != 0);
    }

    @Override
    protected void update() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // Pausing does not end this tick; the checks below still run after BotTask.pause returns.
        if (Settings2.pauseRequested) {
            BotTask.pause();
        }
        // Recovery takes precedence over everything, and waiting comes next; the battle logic runs
        // only when neither applies.
        if (needsRecovery(Unit.getLocalPlayer())) {
            recover((intTable[1] != 0));
        } else if (!shouldWait()) {
            if (!SettingsForm6.optionFour && World.otherUnits.size() > intTable[0]) {
                PacketSender.getInstance().sendPing();
            }
            // Only the top tier, whose value is entry 18, runs the battle routine; ready chooses
            // which of the two routines handles it.
            if (getLevelTier() == intTable[18]) {
                if (ready) {
                    updateBattlePhase();
                }
                else {
                    runPhaseTwo();
                }
            }
            else if (TileMap.currentNode == targetMap) {
                walkTo(intTable[19], intTable[19]);
            }
            else {
                travelTo(targetMap, targetZone, intTable[19], intTable[19]);
            }
        }
    }

    private void runPhaseTwo() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        logStatus(BattleScheduler.phaseOneMessage);
        int hour = getCalendarField(intTable[21]);
        int minute = getCalendarField(intTable[22]);
        // Unlike updateBattlePhase, the reset here also points targetMap back at the first battle
        // node.
        if ((TileMap.currentNode == intTable[18] || TileMap.currentNode == intTable[23] || TileMap.currentNode == intTable[24]) && Unit.rank == 0) {
            if (phase1Done || phase2Done || phase3Done || phase4Done || phase5Done || phase6Done) {
                phase1Done = (intTable[1] != 0);
                phase2Done = (intTable[1] != 0);
                phase3Done = (intTable[1] != 0);
                phase4Done = (intTable[1] != 0);
                phase5Done = (intTable[1] != 0);
                phase6Done = (intTable[1] != 0);
                targetMap = intTable[18];
            }
        }
        if (!phase1Done && !phase2Done && !phase3Done) {
            if (TileMap.currentNode != intTable[18]) {
                travelTo(intTable[18], intTable[20], intTable[19], intTable[19]);
                return;
            }
            if (!hasEnemyNearby() && phase4Done) {
                phase1Done = (intTable[0] != 0);
                AppHost.sleepQuietly(250L);
                return;
            }
            if (!phase4Done && !hasEnemyNearby()) {
                walkTo(intTable[25], intTable[19]);
                return;
            }
            if (hasEnemyNearby()) {
                phase4Done = (intTable[0] != 0);
                moveToBestCandidate();
                return;
            }
        }
        else if (phase1Done && !phase2Done && !phase3Done) {
            if (TileMap.currentNode != intTable[23]) {
                travelTo(intTable[23], intTable[20], intTable[19], intTable[19]);
                return;
            }
            if (!hasEnemyNearby() && phase5Done) {
                phase2Done = (intTable[0] != 0);
                AppHost.sleepQuietly(250L);
                return;
            }
            if (!phase5Done && !hasEnemyNearby()) {
                walkTo(intTable[26], intTable[19]);
                return;
            }
            if (hasEnemyNearby()) {
                phase5Done = (intTable[0] != 0);
                moveToBestCandidate();
                return;
            }
        }
        else if (phase1Done && phase2Done && !phase3Done) {
            if (TileMap.currentNode != intTable[24]) {
                travelTo(intTable[24], intTable[20], intTable[19], intTable[19]);
                return;
            }
            if (phase6Done && !hasEnemyNearby()) {
                phase3Done = (intTable[0] != 0);
                AppHost.sleepQuietly(250L);
                return;
            }
            if (!phase6Done && !hasEnemyNearby()) {
                // On the third node the walk is gated by the clock: inside the configured hour, or
                // the next hour before the configured minute, a player at rank entry 28 or above
                // stops walking and only runs the 30-second check.
                if (hour == SettingsForm6.firstValue || (hour == SettingsForm6.firstValue + intTable[0] && minute < SettingsForm6.secondValue)) {
                    if (Unit.rank < intTable[28]) {
                        // Below that rank the player keeps walking to the third waypoint even
                        // inside the time window.
                        walkTo(intTable[27], intTable[19]);
                        return;
                    }
                    final long currentTime;
                    if ((currentTime = System.currentTimeMillis()) - lastCheckTime >= 30000L) {
                        Settings2.showMessage(BattleScheduler.phaseTwoMessage);
                        lastCheckTime = System.currentTimeMillis();
                        checkPhaseTimer();
                        finishRound();
                    }
                }
                else {
                    // Outside the window there is no return, so control falls through to the enemy
                    // check below on the same tick.
                    walkTo(intTable[27], intTable[19]);
                }
            }
            if (hasEnemyNearby()) {
                phase6Done = (intTable[0] != 0);
                moveToBestCandidate();
                return;
            }
        }
        else if (phase1Done && phase2Done && phase3Done) {
            // Once all three nodes are finished, the player returns to the first node and then
            // only runs the 30-second check, without sweeping for targets.
            if (TileMap.currentNode != intTable[18] && TileMap.currentNode != intTable[23] && TileMap.currentNode != intTable[24]) {
                travelTo(intTable[18], intTable[20], intTable[19], intTable[19]);
                return;
            }
            final long currentTime2;
            if ((currentTime2 = System.currentTimeMillis()) - lastCheckTime >= 30000L) {
                Settings2.showMessage(BattleScheduler.phaseTwoMessage);
                lastCheckTime = System.currentTimeMillis();
                checkPhaseTimer();
                finishRound();
            }
        }
    }

    public static boolean isInRangeBand() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // With option four off this returns entry 0's flag, while inSafeRange returns entry 1's
        // flag in the same case.
        if (!SettingsForm6.optionFour) {
            return (intTable[0] != 0);
        }
        int level = Unit.getLocalPlayer().level;
        if (level >= intTable[11] && level <= intTable[12]) {
            return (intTable[0] != 0);
        }
        return (intTable[1] != 0);
    }

    public void onStart() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        // Base preparation runs before any field is set here.
        super.prepare();
        // The tier doubles as a map node id, and update travels to it for tiers other than the
        // battle tier.
        targetMap = getLevelTier();
        clock = TileMap.isSpecialNode(getLevelTier());
        targetZone = intTable[20];
        ready = (intTable[1] != 0);
        startTime = System.currentTimeMillis();
        phase1Done = (intTable[1] != 0);
        phase2Done = (intTable[1] != 0);
        phase3Done = (intTable[1] != 0);
        phase4Done = (intTable[1] != 0);
        phase5Done = (intTable[1] != 0);
        phase6Done = (intTable[1] != 0);
        // A set bandFlag is cleared at start; a flag that is already clear is left as it is.
        if (BattleScheduler.bandFlag) {
            BattleScheduler.bandFlag = (intTable[1] != 0);
        }
        // Must follow the flag resets so the next shouldWait call skips the tile check.
        resetState();
    }

    public static int[] getLevelRange() {
        int opaqueValue = opaqueCheck;
        if (opaqueCheck != opaqueValue) {
        }
        int level = Unit.getLocalPlayer().level;
        if (level >= intTable[2] && level <= intTable[3]) {
            // Each range has entry 30 elements, with the lower bound at index entry 1 and the
            // upper at index entry 0, the same indices hasUnsafePlayer reads.
            int[] r = new int[intTable[30]];
            r[intTable[1]] = intTable[2];
            r[intTable[0]] = intTable[3];
            return r;
        }
        if (level >= intTable[5] && level <= intTable[6]) {
            int[] r = new int[intTable[30]];
            r[intTable[1]] = intTable[5];
            r[intTable[0]] = intTable[6];
            return r;
        }
        if (level >= intTable[8] && level <= intTable[9]) {
            int[] r = new int[intTable[30]];
            r[intTable[1]] = intTable[8];
            r[intTable[0]] = intTable[9];
            return r;
        }
        if (level >= intTable[11] && level <= intTable[12]) {
            int[] r = new int[intTable[30]];
            r[intTable[1]] = intTable[11];
            r[intTable[0]] = intTable[12];
            return r;
        }
        if (level >= intTable[14] && level <= intTable[15]) {
            int[] r = new int[intTable[30]];
            r[intTable[1]] = intTable[14];
            r[intTable[0]] = intTable[15];
            return r;
        }
        // The open top band is capped at entry 37 here, although mapLevelToTier leaves it
        // unbounded.
        if (level >= intTable[17]) {
            int[] r = new int[intTable[30]];
            r[intTable[1]] = intTable[17];
            r[intTable[0]] = intTable[37];
            return r;
        }
        // Null means no band matched, and hasUnsafePlayer relies on it to return early.
        return null;
    }

    static {
        // The order is required: initIntTable reads encodedTable set by initStrings, and ready
        // reads intTable.
        initStrings();
        initIntTable();
        ready = (BattleScheduler.intTable[1] != 0);
    }

    // Members that callers in the package use.
    public static boolean inBand;
    public static boolean inProgress;
    public static boolean optionFiveEnabled;
}
