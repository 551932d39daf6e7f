/*
 * Runs a per-tick task that picks a map from the player's level and, on the map selected by
 * constants[18], works through three stage maps in a fixed order. On each stage map it walks to a
 * set point and attacks flagged entities. onUpdate is the entry point: it handles the blocked and
 * skip gates first, then dispatches to runStage or runLegacyStages according to useStageMode. Both
 * stage methods read and write the public static stage flags, which are shared by every instance.
 * Once all three stages are done, the task either cycles the stage maps for targets or waits in
 * place, and every 30 seconds it calls tryLaunch and resetIfPending, which act on launchPending
 * and resetPending at a configured event time. Static initialization decodes the strings and the
 * constant table before anything reads constants.
 */
package game5;

import java.util.Calendar;
import java.util.TimeZone;

public class Options extends BaseTask {
    private static int guardValue = 0;
    /**
     * Decoded text whose characters initConstants packs four at a time into constants, so
     * initStrings must have set it before initConstants runs.
     */
    private static String encodedTable;
    /**
     * Numeric table read by every method. Most boolean results here are written as constants[0] !=
     * 0 or constants[1] != 0, and indices 2 through 17 bound the level bands used by getTier,
     * getLevelCode and getLevelRange.
     */
    private static int[] constants;
    /**
     * Time zone that getTimeField applies to every clock reading, so the event-hour checks and
     * tryLaunch all use the same clock.
     */
    private static String timeZoneId;
    private static String alertKeyA;
    private static String alertKeyB;
    private static String alertKeyC;
    private static String statusMessage;
    private static String toStringPrefix;
    public static boolean standby = false;
    /**
     * Per-stage progress flags. A Started flag is set when a flagged entity appears on that stage
     * map. The matching Done flag is set once the stage was started and no flagged entity remains.
     * All six flags are reset together.
     */
    public static boolean stageOneDone = false;
    public static boolean stageTwoDone = false;
    public static boolean stageThreeDone = false;
    public static boolean stageOneStarted = false;
    public static boolean stageTwoStarted = false;
    public static boolean stageThreeStarted = false;
    /**
     * tryLaunch fires only while launchPending is set and resetPending is clear, and
     * resetIfPending acts only in the opposite case, so the two never run in the same state.
     */
    public static boolean launchPending = false;
    public static boolean resetPending = false;
    public static boolean restartRequested = false;
    public static boolean useStageMode = false;
    /**
     * Armed by clearSkip and consumed the first time shouldSkip sees it.
     */
    private boolean skipCheck;
    /**
     * Limits runStage to one hop between stage maps every 3000 ms. It is updated only when a hop
     * starts, so attacking or targeting does not delay the next hop.
     */
    private long lastPollTime = 0L;
    /**
     * Throttles the alert plus tryLaunch and resetIfPending sequence to once every 30000 ms.
     */
    private long lastCheckTime;
    /**
     * Throttles the group-mode waiting alert to once every 10000 ms and is restamped when the
     * stages restart.
     */
    private long lastRetryTime;
    private long startTime;

    static {
        // initStrings must come first because initConstants reads encodedTable, and both must
        // finish before useStageMode reads constants.
        initStrings();
        initConstants();
        useStageMode = constants[1] != 0;
    }

    /**
     * Resets the base task, aims it at the map and zone of the player's current tier, and sets all
     * six stage flags to the same value, so every stage starts from one common state.
     * restartRequested is touched only if it was set. clearSkip then arms the one-shot check in
     * shouldSkip.
     */
    public void onStart() {
        super.resetState();
        this.targetMap = getCurrentTier();
        this.targetZone = TileMap.zoneFor(getCurrentTier());
        this.targetArea = constants[20];
        useStageMode = constants[1] != 0;
        this.startTime = System.currentTimeMillis();
        stageOneDone = constants[1] != 0;
        stageTwoDone = constants[1] != 0;
        stageThreeDone = constants[1] != 0;
        stageOneStarted = constants[1] != 0;
        stageTwoStarted = constants[1] != 0;
        stageThreeStarted = constants[1] != 0;
        if (restartRequested) {
            restartRequested = constants[1] != 0;
        }
        clearSkip();
    }

    /**
     * When skipCheck is armed, this disarms it and, if the player is on neither a special tile nor
     * a portal, requests a refresh. onUpdate ends the tick whenever this method returns true.
     */
    private boolean shouldSkip() {
        if (!this.skipCheck) {
            return constants[1] != 0;
        } else {
            this.skipCheck = constants[1] != 0;
            if (!TileMap.isSpecialTile(TileMap.currentNode) && !TileMap.isPortal(TileMap.currentNode)) {
                requestRefresh();
                return constants[0] != 0;
            } else {
                return constants[1] != 0;
            }
        }
    }

    /**
     * One step of the three-stage sequence. Each branch performs a single action (travel, walk,
     * attack or mark) and returns, so progress comes from repeated onUpdate ticks.
     */
    private void runStage() {
        log("");
        // Standing on any stage map with zero Unit.points while any stage flag is set resets every
        // flag, which restarts the sequence from stage one.
        if ((TileMap.currentNode == constants[18] || TileMap.currentNode == constants[23] || TileMap.currentNode == constants[24]) && Unit.points == 0 && (
                stageOneDone || stageTwoDone || stageThreeDone || stageOneStarted || stageTwoStarted || stageThreeStarted)) {
            stageOneDone = constants[1] != 0;
            stageTwoDone = constants[1] != 0;
            stageThreeDone = constants[1] != 0;
            stageOneStarted = constants[1] != 0;
            stageTwoStarted = constants[1] != 0;
            stageThreeStarted = constants[1] != 0;
        }

        // Stage one. The task travels to constants[18] if needed. A started stage with no flagged
        // entity left is marked done after a 250 ms pause. An unstarted stage with none walks to
        // the constants[25] point. A flagged entity marks the stage started and triggers an
        // attack.
        if (!stageOneDone && !stageTwoDone && !stageThreeDone) {
            if (TileMap.currentNode != constants[18]) {
                this.travelTo(constants[18], constants[20], constants[19], constants[19]);
                return;
            } else {
                if (!hasFlagged() && stageOneStarted) {
                    stageOneDone = constants[0] != 0;
                    Engine.sleepQuietly(250L);
                    return;
                }

                if (!stageOneStarted && !hasFlagged()) {
                    this.walkTo(constants[25], constants[19]);
                } else if (hasFlagged()) {
                    stageOneStarted = constants[0] != 0;
                    attackNearest();
                }
                return;
            }
        } else if (stageOneDone && !stageTwoDone) {
            if (TileMap.currentNode != constants[23]) {
                this.travelTo(constants[23], constants[20], constants[19], constants[19]);
                return;
            } else {
                if (!hasFlagged() && stageTwoStarted) {
                    stageTwoDone = constants[0] != 0;
                    Engine.sleepQuietly(250L);
                    return;
                }

                if (!stageTwoStarted && !hasFlagged()) {
                    this.walkTo(constants[26], constants[19]);
                } else if (hasFlagged()) {
                    stageTwoStarted = constants[0] != 0;
                    attackNearest();
                }

                return;
            }
        } else if (stageOneDone && stageTwoDone && !stageThreeDone) {
            if (TileMap.currentNode != constants[24]) {
                this.travelTo(constants[24], constants[20], constants[19], constants[19]);
                return;
            } else {
                if (stageThreeStarted && !hasFlagged()) {
                    stageThreeDone = constants[0] != 0;
                    Engine.sleepQuietly(250L);
                    return;
                }

                if (!stageThreeStarted && !hasFlagged()) {
                    this.walkTo(constants[27], constants[19]);
                } else if (hasFlagged()) {
                    stageThreeStarted = constants[0] != 0;
                    attackNearest();
                }

                return;
            }
        } else if (stageOneDone && stageTwoDone && stageThreeDone) {
            long now = System.currentTimeMillis();
            // With all stages done and the player on a stage map, the order of checks is: wait out
            // the 3-second hop interval, attack a flagged entity, chase the best monster from
            // findBestTarget, and otherwise hop to the next stage map.
            if (TileMap.currentNode == constants[18] || TileMap.currentNode == constants[23] || TileMap.currentNode == constants[24]) {
                if (now - this.lastPollTime < 3000L) {
                    return;
                }

                if (hasFlagged()) {
                    this.attackNearest();
                    return;
                }

                Sprite2 target;
                if ((target = findBestTarget()) != null) {
                    this.setTarget(target);
                    this.walkTo(constants[19], constants[19]);
                    return;
                }

                int nextMap;
                // Hops rotate 18 → 23 → 24 → 18 by constants index. For example, standing on
                // constants[24] sends the next hop to constants[18].
                if (TileMap.currentNode == constants[18]) {
                    nextMap = constants[23];
                } else {
                    nextMap = TileMap.currentNode == constants[23] ? constants[24] : constants[18];
                }

                this.lastPollTime = now;
                this.travelTo(nextMap, constants[20], constants[19], constants[19]);
                return;
            }

            if (SettingsForm3.groupMode) {
                // A positive returnMap selects the configured return map and area; otherwise the
                // task falls back to constants[18] and constants[20].
                int destMap = SettingsForm3.returnMap > 0 ? SettingsForm3.returnMap : constants[18];
                int destArea = SettingsForm3.returnMap > 0 ? SettingsForm3.returnArea : constants[20];
                if (TileMap.currentNode != destMap) {
                    this.travelTo(destMap, destArea, constants[19], constants[19]);
                    return;
                }

                // If findOtherPlayer finds no party member missing from the visible players, all
                // stage flags are reset and travel restarts at stage one. Otherwise an alert is
                // shown at most every 10 seconds.
                if (hasNoOtherPlayer()) {
                    stageOneDone = constants[1] != 0;
                    stageTwoDone = constants[1] != 0;
                    stageThreeDone = constants[1] != 0;
                    stageOneStarted = constants[1] != 0;
                    stageTwoStarted = constants[1] != 0;
                    stageThreeStarted = constants[1] != 0;
                    lastRetryTime = now;
                    this.travelTo(constants[18], constants[20], constants[19], constants[19]);
                } else if (now - lastRetryTime >= 10000L) {
                    Game.showMessage(alertKeyB);
                    lastRetryTime = now;
                }
            } else {
                // Outside group mode, a party larger than constants[0] members is left on every
                // pass.
                if (World.partyMembers.size() > constants[0]) {
                    ServerSender.getInstance().leaveParty();
                }

                if (now - this.lastCheckTime >= 30000L) {
                    Game.showMessage(alertKeyC);
                    this.lastCheckTime = now;
                    tryLaunch();
                    resetIfPending();
                }
            }
        }
    }

    /**
     * Same three-stage machine as runStage with these differences: it logs statusMessage, points
     * targetMap back at constants[18] on reset, holds stage three near the configured event time,
     * and, once all stages are done, waits in place instead of hunting.
     */
    private void runLegacyStages() {
        log(statusMessage);
        // Hour and minute are read once per call in the timeZoneId zone and are used only by the
        // stage-three hold.
        int hour = getTimeField(constants[21]);
        int minute = getTimeField(constants[22]);
        if ((TileMap.currentNode == constants[18] || TileMap.currentNode == constants[23] || TileMap.currentNode == constants[24]) && Unit.points == 0 && (
                stageOneDone || stageTwoDone || stageThreeDone || stageOneStarted || stageTwoStarted || stageThreeStarted)) {
            stageOneDone = constants[1] != 0;
            stageTwoDone = constants[1] != 0;
            stageThreeDone = constants[1] != 0;
            stageOneStarted = constants[1] != 0;
            stageTwoStarted = constants[1] != 0;
            stageThreeStarted = constants[1] != 0;
            this.targetMap = constants[18];
        }

        if (!stageOneDone && !stageTwoDone && !stageThreeDone) {
            if (TileMap.currentNode != constants[18]) {
                this.travelTo(constants[18], constants[20], constants[19], constants[19]);
                return;
            } else {
                if (!hasFlagged() && stageOneStarted) {
                    stageOneDone = constants[0] != 0;
                    Engine.sleepQuietly(250L);
                    return;
                }

                if (!stageOneStarted && !hasFlagged()) {
                    this.walkTo(constants[25], constants[19]);
                } else if (hasFlagged()) {
                    stageOneStarted = constants[0] != 0;
                    attackNearest();
                }
                return;
            }
        } else if (stageOneDone && !stageTwoDone && !stageThreeDone) {
            if (TileMap.currentNode != constants[23]) {
                this.travelTo(constants[23], constants[20], constants[19], constants[19]);
                return;
            } else {
                if (!hasFlagged() && stageTwoStarted) {
                    stageTwoDone = constants[0] != 0;
                    Engine.sleepQuietly(250L);
                    return;
                }

                if (!stageTwoStarted && !hasFlagged()) {
                    this.walkTo(constants[26], constants[19]);
                } else if (hasFlagged()) {
                    stageTwoStarted = constants[0] != 0;
                    attackNearest();
                }

            }
        } else if (stageOneDone && stageTwoDone && !stageThreeDone) {
            if (TileMap.currentNode != constants[24]) {
                this.travelTo(constants[24], constants[20], constants[19], constants[19]);
                return;
            } else {
                if (stageThreeStarted && !hasFlagged()) {
                    stageThreeDone = constants[0] != 0;
                    Engine.sleepQuietly(250L);
                    return;
                }

                if (!stageThreeStarted && !hasFlagged()) {
                    // The task walks as usual unless the hour equals eventHour, or equals
                    // eventHour plus constants[0] with the minute still below eventMinute. For
                    // example, with eventHour 20 and eventMinute 30, it holds throughout hour 20
                    // and during hour 20 + constants[0] until minute 30.
                    if (hour != SettingsForm3.eventHour && (hour != SettingsForm3.eventHour + constants[0]
                            || minute >= SettingsForm3.eventMinute)) {
                        this.walkTo(constants[27], constants[19]);
                    } else {
                        // Inside the hold window, the task keeps walking until Unit.points reaches
                        // constants[28]. Only then does it start the 30-second alert and launch
                        // checks.
                        if (Unit.points < constants[28]) {
                            this.walkTo(constants[27], constants[19]);
                            return;
                        }

                        if (System.currentTimeMillis() - this.lastCheckTime >= 30000L) {
                            Game.showMessage(alertKeyA);
                            this.lastCheckTime = System.currentTimeMillis();
                            tryLaunch();
                            resetIfPending();
                        }
                    }
                }

                // This is a separate if rather than an else branch, so a flagged entity is
                // attacked in the same tick as the walk or hold step above.
                if (hasFlagged()) {
                    stageThreeStarted = constants[0] != 0;
                    attackNearest();
                }

            }
        } else if (stageOneDone && stageTwoDone && stageThreeDone) {
            // Once everything is done, the task waits on any stage map and runs the alert and
            // launch checks every 30 seconds. Away from the stage maps it returns to
            // constants[18].
            if (TileMap.currentNode == constants[18] || TileMap.currentNode == constants[23] || TileMap.currentNode == constants[24]) {
                if (System.currentTimeMillis() - this.lastCheckTime >= 30000L) {
                    Game.showMessage(alertKeyA);
                    this.lastCheckTime = System.currentTimeMillis();
                    tryLaunch();
                    resetIfPending();
                }
            } else {
                this.travelTo(constants[18], constants[20], constants[19], constants[19]);
            }
        }
    }

    /**
     * Arms the one-shot check that shouldSkip consumes on its next call.
     */
    public final void clearSkip() {
        this.skipCheck = constants[0] != 0;
    }

    @Override
    protected void onUpdate() {
        if (Game.paused) {
            BaseTask.refresh();
        }

        if (this.isPlayerBlocked(Unit.getInstance())) {
            this.handleBlocked(constants[1] != 0);
        } else if (this.shouldSkip()) {
            return;
        } else {
            if (!SettingsForm3.groupMode && World.partyMembers.size() > constants[0]) {
                ServerSender.getInstance().leaveParty();
            }

            if (getCurrentTier() == constants[18]) {
                if (useStageMode) {
                    runStage();
                } else {
                    runLegacyStages();
                }
            } else if (TileMap.currentNode == this.targetMap) {
                this.walkTo(constants[19], constants[19]);
            } else {
                this.travelTo(this.targetMap, this.targetArea, constants[19], constants[19]);
            }
        }
    }

    @Override
    public String toString() {
        // The suffix comes from the level bands in getLevelCode and is empty when the level falls
        // in no band.
        return toStringPrefix + getLevelCode();
    }

    /**
     * A monster qualifies only if it is non-null, alive, and has a state other than 0 or
     * constants[0], and only if Filter does not flag it. Two typeId/state combinations return the
     * same value as the fall-through. Priority monsters return constants[0] != 0. Rank 0 and rank
     * constants[0] follow the player's huntRankZero and huntRankOne settings, rank constants[30]
     * follows huntRankTwo, and any other rank gets the fall-through value.
     */
    private static boolean isCandidate(Sprite2 monster) {
        if (monster != null && monster.health > 0 && monster.state != 0 && monster.state != constants[0] && !Filter.shouldAlert(monster)) {
            if (monster.typeId == constants[34] && monster.state == constants[35] || monster.typeId == constants[36]) {
                return constants[1] != 0;
            } else if (monster.priority) {
                return constants[0] != 0;
            } else if (monster.rank == 0) {
                return Unit.huntRankZero;
            } else if (monster.rank == constants[0]) {
                return Unit.huntRankOne;
            } else {
                return monster.rank == constants[30] ? Unit.huntRankTwo : constants[1] != 0;
            }
        } else {
            return constants[1] != 0;
        }
    }

    /**
     * Outside group mode this returns constants[1] != 0. In group mode it returns constants[0] !=
     * 0 for levels in the band constants[2]..constants[6] or constants[14]..constants[15], with
     * both bounds inclusive.
     */
    public static boolean isLevelAllowed() {
        if (!SettingsForm3.groupMode) {
            return constants[1] != 0;
        } else {
            int level;
            return (level = Unit.getInstance().level) >= constants[2] && level <= constants[6] ? constants[0] != 0
                    : (level >= constants[14] && level <= constants[15] ? constants[0] != 0 : constants[1] != 0);
        }
    }

    /**
     * In group mode this tests the inclusive band constants[11]..constants[12]. Outside group mode
     * it returns constants[0] != 0 without checking the level.
     */
    public static boolean isInSpecialRange() {
        if (!SettingsForm3.groupMode) {
            return constants[0] != 0;
        } else {
            int level;
            return (level = Unit.getInstance().level) >= constants[11] && level <= constants[12] ? constants[0] != 0
                    : constants[1] != 0;
        }
    }

    public static int getCurrentTier() {
        return getTier(Unit.getInstance().level);
    }

    /**
     * Bands are checked in order and the first inclusive match wins. For example, a level between
     * constants[5] and constants[6] that is below constants[2] returns constants[7]. Levels at or
     * above constants[17] map to constants[18], which is the stage tier, and a level in no band
     * gets constants[19].
     */
    public static int getTier(int level) {
        return level >= constants[2] && level <= constants[3] ? constants[4]
                : (level >= constants[5] && level <= constants[6] ? constants[7]
                : (level >= constants[8] && level <= constants[9] ? constants[10]
                : (level >= constants[11] && level <= constants[12] ? constants[13]
                : (level >= constants[14] && level <= constants[15] ? constants[16]
                : (level >= constants[17] ? constants[18] : constants[19])))));
    }

    /**
     * Walks the same bands as getTier but returns a fixed two-digit string, or an empty string
     * below every band.
     */
    public static String getLevelCode() {
        if (Unit.getInstance().level >= constants[2] && Unit.getInstance().level <= constants[3]) {
            return "35";
        } else if (Unit.getInstance().level >= constants[5] && Unit.getInstance().level <= constants[6]) {
            return "45";
        } else if (Unit.getInstance().level >= constants[8] && Unit.getInstance().level <= constants[9]) {
            return "55";
        } else if (Unit.getInstance().level >= constants[11] && Unit.getInstance().level <= constants[12]) {
            return "65";
        } else if (Unit.getInstance().level >= constants[14] && Unit.getInstance().level <= constants[15]) {
            return "75";
        } else {
            return Unit.getInstance().level >= constants[17] ? "95" : "";
        }
    }

    private static void log(String message) {

        boolean flag = Engine.flagReset;
    }

    /**
     * Returns constants[0] != 0 as soon as any entity in World.entities has info.kind equal to
     * constants[31]. Otherwise, including when the list is empty, it returns constants[1] != 0.
     */
    public static boolean hasFlagged() {

        for (int idx = constants[1]; idx < World.entities.size(); idx++) {
            if (((Sprite3) World.entities.elementAt(idx)).info.kind == constants[31]) {
                return constants[0] != 0;
            }
        }

        return constants[1] != 0;
    }

    /**
     * Inverts findOtherPlayer: a null result, meaning no unseen party member, gives constants[0]
     * != 0.
     */
    public static boolean hasNoOtherPlayer() {
        return findOtherPlayer() == null ? constants[0] != 0 : constants[1] != 0;
    }

    /**
     * Returns constants[0] != 0 when some party member from another clan, with a known positive
     * level, falls outside the player's band from getLevelRange. The method bails out early when
     * the player has no band or the party has at most constants[0] members. Node.relink runs
     * before the scan.
     */
    public static boolean isOtherNearby() {
        int[] levels;
        if ((levels = getLevelRange()) == null) {
            return constants[1] != 0;
        } else if (World.partyMembers.size() <= constants[0]) {
            return constants[1] != 0;
        } else {
            Node.relink();
            int localTeam = Unit.getInstance().clanId;

            for (int idx = constants[1]; idx < World.partyMembers.size(); idx++) {
                Node node;
                if ((node = (Node) World.partyMembers.elementAt(idx)) != null && node.clanId != localTeam
                        && node.player != null) {
                    int lvl;
                    if ((lvl = node.player.level) <= 0) {
                        continue;
                    }

                    // Each bound is inclusive, with the lower bound stored at index constants[1]
                    // and the upper at index constants[0], matching how getLevelRange fills the
                    // array.
                    if (lvl < levels[constants[1]] || lvl > levels[constants[0]]) {
                        return constants[0] != 0;
                    }
                }
            }

            return constants[1] != 0;
        }
    }

    /**
     * Returns the first party member with a non-empty name, other than the local player, whose
     * name matches no displayName in World.players. Names are compared exactly. The result is null
     * for a small party or when every member is visible.
     */
    public static String findOtherPlayer() {
        if (World.partyMembers.size() <= constants[0]) {
            return null;
        } else {
            String localName = Unit.getInstance().displayName;

            for (int idx = constants[1]; idx < World.partyMembers.size(); idx++) {
                Node node;
                if ((node = (Node) World.partyMembers.elementAt(idx)) != null && node.name != null && node.name.length() != 0 && !node.name.equals(localName)) {
                    // The flag starts at constants[1] and becomes constants[0] on a match. It is
                    // then compared against literal 0 to decide whether this member went unseen.
                    int flag = constants[1];

                    for (int idx2 = constants[1]; idx2 < World.players.size(); idx2++) {
                        Unit player;
                        if ((player = (Unit) World.players.elementAt(idx2)) != null && player.displayName != null && player.displayName.equals(node.name)) {
                            flag = constants[0];
                            break;
                        }
                    }

                    if (flag == 0) {
                        return node.name;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Returns a new array of length constants[30] holding the inclusive bounds of the player's
     * band, with the lower bound at index constants[1] and the upper at constants[0]. The top
     * band's upper bound is constants[37]. Levels below every band give null.
     */
    public static int[] getLevelRange() {
        int level;
        int[] range;
        if ((level = Unit.getInstance().level) >= constants[2] && level <= constants[3]) {
            range = new int[constants[30]];
            range[constants[1]] = constants[2];
            range[constants[0]] = constants[3];
            return range;
        } else if (level >= constants[5] && level <= constants[6]) {
            range = new int[constants[30]];
            range[constants[1]] = constants[5];
            range[constants[0]] = constants[6];
            return range;
        } else if (level >= constants[8] && level <= constants[9]) {
            range = new int[constants[30]];
            range[constants[1]] = constants[8];
            range[constants[0]] = constants[9];
            return range;
        } else if (level >= constants[11] && level <= constants[12]) {
            range = new int[constants[30]];
            range[constants[1]] = constants[11];
            range[constants[0]] = constants[12];
            return range;
        } else if (level >= constants[14] && level <= constants[15]) {
            range = new int[constants[30]];
            range[constants[1]] = constants[14];
            range[constants[0]] = constants[15];
            return range;
        } else if (level >= constants[17]) {
            range = new int[constants[30]];
            range[constants[1]] = constants[17];
            range[constants[0]] = constants[37];
            return range;
        } else {
            return null;
        }
    }

    /**
     * Scans World.entities for the closest acceptable entity and asks the server to select it.
     * Nothing is sent when no entity passes the filters.
     */
    public static void attackNearest() {
        Sprite3 best = null;
        int bestDistance = constants[32];
        Unit player = Unit.getInstance();
        // Holds constants[0] only while the player stands on one of the three stage maps. Flagged
        // entities are preferred only there.
        int inStageMap = TileMap.currentNode != constants[18] && TileMap.currentNode != constants[23]
                && TileMap.currentNode != constants[24] ? constants[1] : constants[0];

        for (int idx = constants[1]; idx < World.entities.size(); idx++) {
            Sprite3 entity = (Sprite3) World.entities.elementAt(idx);
            int dist = distance(player.posX, player.posY, entity.posX, entity.posY);
            int preferred = inStageMap != 0 && entity.info.kind == constants[31] ? constants[0] : constants[1];
            // An entity qualifies only if all three tests hold. It must be the first or a closer
            // one. It must be a preferred flagged entity, a wanted item, or the constants[33] item
            // while the player's status kind is constants[0]. Bag space must exceed constants[30],
            // unless the entity is flagged or is a needed quest item.
            if ((bestDistance == constants[19] || dist < bestDistance) && (preferred != 0 || Game.isWanted(entity.info)
                    || player.status.kind == constants[0] && entity.info.itemId == constants[33]) && (Game.bagSpace() > constants[30]
                    || entity.info.kind == constants[31] || entity.info.isQuest && Game.isNeeded(entity.info.itemId))) {
                best = entity;
                bestDistance = dist;
            }
        }

        if (best != null) {
            ServerSender.getInstance().selectObject(best.id);
        }
    }

    /**
     * Stops everything, waits one second, resumes the engine and clears resetPending. This runs
     * only when no launch is pending, so a pending launch is not interrupted.
     */
    public static void resetIfPending() {
        if (resetPending && !launchPending) {
            Game.stopAll();
            Engine.sleepQuietly(1000L);
            Engine.handleResume();
            resetPending = constants[1] != 0;
        }
    }

    /**
     * A priority monster nearest to the player always wins. Without one, the highest rank wins,
     * and ties go to the smaller distance. Distance is measured to the monster's home position,
     * and a missing player counts every monster as distance constants[1].
     */
    private Sprite2 findBestTarget() {
        Sprite2 priorityTarget = null;
        int priorityDistance = constants[1];
        Sprite2 rankedTarget = null;
        int rankedDistance = constants[1];
        Unit player = Unit.getInstance();

        for (int idx = constants[1]; idx < World.monsters.size(); idx++) {
            Sprite2 monster;
            if (isCandidate(monster = (Sprite2) World.monsters.elementAt(idx))) {
                int dist = player == null ? constants[1]
                        : TrigTables.distance(player.posX, player.posY, monster.homeX, monster.homeY);
                if (monster.priority) {
                    if (priorityTarget == null || dist < priorityDistance) {
                        priorityDistance = dist;
                        priorityTarget = monster;
                    }
                } else if (rankedTarget == null || monster.rank > rankedTarget.rank || monster.rank == rankedTarget.rank && dist < rankedDistance) {
                    rankedDistance = dist;
                    rankedTarget = monster;
                }
            }
        }

        return priorityTarget != null ? priorityTarget : rankedTarget;
    }

    /**
     * Builds a fresh Calendar in the timeZoneId zone on each call and returns the requested
     * Calendar field.
     */
    public static int getTimeField(int field) {
        Calendar calendar;
        (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return calendar.get(field);
    }

    /**
     * The launch time is one step past the event time, with the minute wrapped by constants[11]
     * and the carry added to the hour before it wraps by constants[29]. For example, with
     * eventMinute at constants[11] minus constants[0], launchMinute becomes 0 and the hour
     * advances by one. The launch fires only on an exact hour and minute match.
     */
    public static void tryLaunch() {
        int hour = getTimeField(constants[21]);
        int minute = getTimeField(constants[22]);
        int launchMinute = (SettingsForm3.eventMinute + constants[0]) % constants[11];
        int launchHour = (SettingsForm3.eventHour + constants[0] + (SettingsForm3.eventMinute + constants[0]) / constants[11]) % constants[29];
        if (launchPending && !resetPending && hour == launchHour && minute == launchMinute) {
            // The request is sent with an empty vector and a vector holding only the local player.
            // launchPending is then cleared and everything is stopped, so a later resetIfPending
            // can proceed.
            SyncVector empty = new SyncVector();
            SyncVector targets;
            (targets = new SyncVector()).addElement(Unit.getInstance());
            ServerSender.getInstance().sendRequest(empty, targets, constants[30]);
            launchPending = constants[1] != 0;
            Game.stopAll();
        }

    }

    // Integer square root of the squared distance, by Newton iteration.
    public static int distance(int x1, int y1, int x2, int y2) {
        // Coincident points return constants[1]. Large differences can overflow the int square to
        // zero or a negative number, which also lands here.
        int squared;
        if ((squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0) {
            return constants[1];
        } else {
            // The estimate starts from the square plus constants[0], divided by constants[30], and
            // is refined until two successive estimates differ by at most constants[0]. The result
            // is therefore approximate within that tolerance.
            int estimate = (squared + constants[0]) / constants[30];

            int previous;
            do {
                previous = estimate;
                estimate = estimate / constants[30] + squared / (estimate << constants[0]);
            } while (Math.abs(previous - estimate) > constants[0]);

            return estimate;
        }
    }

    // Packs every four chars of the decoded table into one int.
    private static void initConstants() {
        String table = encodedTable;
        int length = table.length();
        // Integer division drops a trailing group of fewer than four characters. For example, 10
        // characters yield 2 ints.
        constants = new int[length / 4];

        for (int idx = 0; idx < length / 4; idx++) {
            // Each character is shifted into successive byte positions, most significant first.
            // For example, characters 0, 0, 1, 2 give 0x0102, which is 258.
            constants[idx] = table.charAt(idx * 4) << 24 | table.charAt(idx * 4 + 1) << 16 | table.charAt(idx * 4 + 2) << 8 | table
                    .charAt(idx * 4 + 3);
        }

    }

    /**
     * Every string field comes from decodeString. encodedTable is set last, and it must exist
     * before initConstants runs in the static block.
     */
    private static void initStrings() {
        timeZoneId = decodeString(new byte[]{});
        statusMessage = decodeString(new byte[]{});
        alertKeyA = decodeString(new byte[]{});
        alertKeyB = decodeString(new byte[]{});
        alertKeyC = decodeString(new byte[]{});
        toStringPrefix = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{'l', -38, -77, 51, 53, -30, 0, -73, -124, 52, -67, 60, 100, -99, 111, -113, -68, 10, 67, 89, 5, -78, 80, 47, -44, 4, 109, -7, -108, 77, 95, -32, -52, 122, 19, 0, -43, 66, -96, -52, -28, 84, 29, -63, -60, 125, -113, 50, 28, -86, 35, 79, -91, 18, -16, -75, 52, -92, -51, 52, -12, 45, -1, 77, 44, -102, -13, -9, 117, 34, -64, -51, 68, -12, -3, -104, -119, 18, -20, -21, -77, -107, -62, 97, -126, -73, 95, -60, -43, 11, 108, -41, -102, -115, 31, -58, -73, 58, 83, 18, 33, -126, 96, -41, -26, -10, 93, -6, -124, 115, -84, -74, -36, 106, 46, 77, -27, 82, -80, -92, 124, 100, 13, -86, 119, -25, -65, 102, -20, -97, 51, -78, -75, -118, -128, 55, 4, -70, 61, -102, -28, 2, -17, 86, 60, 5, -61, 98, -123, 119, 122, 71, 84, -124, 40, -48, 20, -51, -33, 62, 76, -6, -109, 17, -12, 67, 99, -56, 33, 23, 88, -5, 15, 17});
    }

    // Decodes the payload; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        // The final two bytes are the checksum and are excluded from the payload.
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = new byte[]{};
        int checksum = 0;

        for (int idx = 0; idx < length; idx++) {
            // Each output byte is the input byte XORed with the low byte of idx * 13 and with the
            // key byte at (idx * 7 + 3) & 15, then reduced by the key byte at idx & 15 and masked
            // to 8 bits. Key indices therefore stay within 16 positions.
            output[idx] = (byte) ((data[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255)
                    - (key[idx & 15] & 255) & 255);
        }

        for (int idx = 0; idx < length; idx++) {
            // The rolling hash multiplies by 31, adds each output byte, and keeps 16 bits. For
            // example, bytes 1 and 2 give 1, then 31 + 2 = 33.
            checksum = checksum * 31 + (output[idx] & 255) & '\uffff';
        }

        // The stored checksum is read big-endian from the two trailing bytes.
        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        int actual = checksum;
        if (expected != actual) {
            // A checksum mismatch yields an empty string rather than an exception, so callers
            // receive "" for bad input.
            return "";
        } else {
            try {
                // The payload is decoded as UTF-8, and any exception from the conversion also
                // yields an empty string.
                return new String(output, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
