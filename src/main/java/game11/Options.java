/*
 * Runs one automated task for the player's actor, once per update tick. The level band picks
 * between moving toward a band-specific state and running a staged sequence. The sequence moves
 * through three map states in a fixed order, picks targets from markers and creatures, and rotates
 * states when nothing is found. The static stage flags hold progress across ticks and are shared
 * by every instance; start() resets them. All numeric thresholds come from the constants table,
 * which the static initialiser builds from a packed string, so initStrings must run before
 * initConstants.
 */
package game11;

import java.util.Calendar;
import java.util.TimeZone;

public class Options extends Task {
    /**
     * Minimum gap between two sync or check broadcasts. lastSyncMillis starts at zero, so the
     * first one fires as soon as its branch is reached.
     */
    private static final long LEVEL_REFRESH_MS = 30000L;
    /**
     * Minimum pause between state rotations in the final stage of runNewFlow, measured from
     * lastRetryMillis.
     */
    private static final long STATE_RETRY_MS = 3000L;
    /**
     * Pause taken after a stage is marked done. It gives the next tick a fresh view of the markers
     * before the following state is entered.
     */
    private static final long SYNC_WINDOW_MS = 250L;

    /**
     * The six stage flags form pairs per map state: stageOne then stageTwo in state constants[18],
     * stageFour then stageThree in constants[23], and stageSix then stageFive in constants[24].
     * The first flag of each pair marks that a target arrived, and the second marks that the stage
     * finished.
     */
    public static boolean stageTwoDone = false;
    public static boolean stageThreeDone = false;
    public static boolean stageFiveDone = false;
    public static boolean stageOneDone = false;
    public static boolean stageFourDone = false;
    public static boolean stageSixDone = false;
    /**
     * Set elsewhere to arm checkSyncWindow, which clears it once the configured minute is reached.
     */
    public static boolean waitingForSync = false;
    /**
     * Read by resumeSync, which only acts while this is set and waitingForSync is clear.
     */
    public static boolean alertPending = false;
    public static boolean wasCharging = false;
    public static boolean useNewFlow = false;
    public static boolean pendingFlag = false;

    private static String timeZoneId;
    private static String retryMessage;
    private static String syncMessage;
    private static String waitMessage;
    private static String checkMessage;
    private static String prefixText;

    private long startMillis;
    private long lastSyncMillis;
    private long lastRetryMillis = 0;
    private long lastPromptMillis;
    /**
     * Arms a single map validity check on the next tick. It is set by resetPending and consumed by
     * shouldSkipTick.
     */
    private boolean pendingRetry = false;

    private static String encodedTable;

    /**
     * Filled by initConstants; every threshold, state id and boolean below is read from here by
     * index.
     */
    private static int[] constants;

    static {
        // initConstants reads encodedTable, so the strings must be decoded first; reversing these
        // calls would make initConstants read a null string.
        initStrings();
        initConstants();
        // Later overwritten by start() from the same entry, so this value only matters until the
        // first start().
        useNewFlow = constants[1] != 0;
    }

    private static void initStrings() {
        // Each string is unpacked at class load, so a checksum mismatch leaves that field as an
        // empty string rather than failing.
        timeZoneId = decodeBytes(new byte[]{});
        retryMessage = decodeBytes(new byte[]{});
        syncMessage = decodeBytes(new byte[]{});
        waitMessage = decodeBytes(new byte[]{});
        checkMessage = decodeBytes(new byte[]{});
        prefixText = decodeBytes(new byte[]{});
        encodedTable = decodeBytes(new byte[]{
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
            88, -5, 15, 17
        });
    }

    private static void initConstants() {
        // Every four chars are packed big-endian into one int, with the first char in the top
        // byte. For example, chars 0,0,1,2 give 0x0102, which is 258. A trailing group shorter
        // than four chars is dropped by the integer division.
        String encoded = encodedTable;
        int[] decoded = new int[encoded.length() / 4];
        for (int i2 = 0; i2 < decoded.length; i2++) {
            decoded[i2] = (encoded.charAt(i2 * 4) << 24)
                | (encoded.charAt(i2 * 4 + 1) << 16)
                | (encoded.charAt(i2 * 4 + 2) << 8)
                | encoded.charAt(i2 * 4 + 3);
        }
        constants = decoded;
    }

    /** Decodes a packed string; the last two bytes hold a checksum of the decoded text. */
    private static String decodeBytes(byte[] b) {
        // The decoded length excludes the two trailing checksum bytes.
        int length = b.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each output byte is the input byte XOR (i*13 masked to 8 bits) XOR a key byte chosen
            // by (i*7+3)&0xF. The key byte at i&0xF is then subtracted, wrapping modulo 256.
            out[i] = (byte) (((b[i] & 0xFF) ^ ((i * 13) & 0xFF)
                ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
                - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // Rolling 16-bit hash with multiplier 31 over the decoded bytes. For example, bytes 65,66
        // give 65, then 65*31+66 = 2081 = 0x0821, so the trailing bytes must be 0x08,0x21 for the
        // text to be returned.
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((b[length] & 0xFF) << 8) | (b[length + 1] & 0xFF);
        if (sum != expected) return "";
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void resetPending() {
        // Makes the next shouldSkipTick perform its one-time map check.
        pendingRetry = constants[0] != 0;
    }

    private boolean shouldSkipTick() {
        // Without a pending check, the answer is just the constants[1] flag. The check below runs
        // only once per resetPending.
        if (!pendingRetry) return constants[1] != 0;
        pendingRetry = constants[1] != 0;
        // If the current animation state is neither a special tile nor a route node,
        // handleInvalidMap runs and the tick is skipped through the constants[0] flag.
        if (!TileMap.isSpecialTile(TileMap.animState)
                && !TileMap.isRouteNode(TileMap.animState)) {
            Task.handleInvalidMap();
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    @Override
    protected void update() {
        // Special mode runs first and does not end the tick; the normal flow still continues
        // below.
        if (Settings2.specialModeEnabled) {
            Task.runSpecialMode();
        }
        // While the actor is blocked, the task marks its busy state from the constants[1] flag and
        // does nothing else this tick.
        if (isBlocked(Actor.getInstance())) {
            setBusy(constants[1] != 0);
            return;
        }
        if (shouldSkipTick()) return;
        // Recruiting happens on every unskipped tick while friend priority is off and the party
        // has more than constants[0] members.
        if (!SettingsScreen.friendPriority
                && Level2.partyMembers.size() > constants[0]) {
            ServerCommands.getInstance().sendRecruit();
        }
        // Only the band equal to constants[18] runs the staged sequence. Every other band first
        // travels to state app, set in start(), and then keeps requesting constants[19] there.
        if (currentLevelBucket() == constants[18]) {
            if (!useNewFlow) {
                runLegacyFlow();
            } else {
                runNewFlow();
            }
            return;
        }
        if (TileMap.animState != app) {
            enterState(app, defaultFrame, constants[19], constants[19]);
            return;
        }
        requestState(constants[19], constants[19]);
    }

    private void runLegacyFlow() {
        showStatus(retryMessage);
        // The hour and minute are read once here in the configured time zone, using Calendar field
        // numbers from the table. They gate the third stage below.
        int hrNew = currentTimeField(constants[21]);
        int tm = currentTimeField(constants[22]);
        // A fresh round (roundCounter zero) inside any of the three stage states clears all
        // progress and points app back at constants[18], so the sequence restarts from stage one.
        if ((TileMap.animState == constants[18]
                || TileMap.animState == constants[23]
                || TileMap.animState == constants[24])
                && Actor.roundCounter == 0
                && (stageTwoDone || stageThreeDone || stageFiveDone
                    || stageOneDone || stageFourDone || stageSixDone)) {
            stageTwoDone = constants[1] != 0;
            stageThreeDone = constants[1] != 0;
            stageFiveDone = constants[1] != 0;
            stageOneDone = constants[1] != 0;
            stageFourDone = constants[1] != 0;
            stageSixDone = constants[1] != 0;
            app = constants[18];
        }
        // Exactly one branch runs per tick, chosen by which stage flags are set. Each branch first
        // moves to its state, then waits for a target, selects it, and marks the stage done once
        // no target remains.
        if (!stageTwoDone && !stageThreeDone && !stageFiveDone) {
            if (TileMap.animState != constants[18]) {
                enterState(constants[18], constants[20],
                        constants[19], constants[19]);
                return;
            }
            // A target arrived earlier and none remains, so stage one is finished. The pause lets
            // the next tick start stage two cleanly.
            if (!anyTargetArrived() && stageOneDone) {
                stageTwoDone = constants[0] != 0;
                GameRuntime.sleepFor(SYNC_WINDOW_MS);
                return;
            }
            // Nothing has arrived yet, so this stage's state id is requested again.
            if (!stageOneDone && !anyTargetArrived()) {
                requestState(constants[25], constants[19]);
                return;
            }
            // A marker on side constants[31] is present. Recording that and choosing the nearest
            // eligible marker moves the stage toward completion.
            if (anyTargetArrived()) {
                stageOneDone = constants[0] != 0;
                selectBestTarget();
                return;
            }
        } else if (stageTwoDone && !stageThreeDone && !stageFiveDone) {
            if (TileMap.animState != constants[23]) {
                enterState(constants[23], constants[20],
                        constants[19], constants[19]);
                return;
            }
            if (!anyTargetArrived() && stageFourDone) {
                stageThreeDone = constants[0] != 0;
                GameRuntime.sleepFor(SYNC_WINDOW_MS);
                return;
            }
            if (!stageFourDone && !anyTargetArrived()) {
                requestState(constants[26], constants[19]);
                return;
            }
            if (anyTargetArrived()) {
                stageFourDone = constants[0] != 0;
                selectBestTarget();
                return;
            }
        } else if (stageTwoDone && stageThreeDone && !stageFiveDone) {
            if (TileMap.animState != constants[24]) {
                enterState(constants[24], constants[20],
                        constants[19], constants[19]);
                return;
            }
            if (stageSixDone && !anyTargetArrived()) {
                stageFiveDone = constants[0] != 0;
                GameRuntime.sleepFor(SYNC_WINDOW_MS);
                return;
            }
            if (!stageSixDone && !anyTargetArrived()) {
                // The third stage is time gated. It is open during the configured hour, or the
                // following hour before the configured minute. For example, with firstValue 20 and
                // secondValue 15, both 20:40 and 21:10 are inside and 21:20 is outside.
                if (hrNew == SettingsScreen.firstValue
                        || (hrNew == SettingsScreen.firstValue + constants[0] && tm < SettingsScreen.secondValue)) {
                    // Inside the window, the state is requested until roundCounter reaches
                    // constants[28]. After that, only the periodic sync runs.
                    if (Actor.roundCounter < constants[28]) {
                        requestState(constants[27], constants[19]);
                        return;
                    }
                    if (System.currentTimeMillis() - lastSyncMillis >= LEVEL_REFRESH_MS) {
                        Settings2.names(syncMessage);
                        lastSyncMillis = System.currentTimeMillis();
                        checkSyncWindow();
                        resumeSync();
                    }
                } else {
                    requestState(constants[27], constants[19]);
                }
            }
            // No return after the waiting branch above, so an arrival during the same tick is
            // still picked up here.
            if (anyTargetArrived()) {
                stageSixDone = constants[0] != 0;
                selectBestTarget();
                return;
            }
        } else if (stageTwoDone && stageThreeDone && stageFiveDone) {
            // With all stages done, the actor stays in any of the three stage states and otherwise
            // returns to constants[18]. A sync message is broadcast at most once per
            // LEVEL_REFRESH_MS.
            if (TileMap.animState != constants[18]
                    && TileMap.animState != constants[23]
                    && TileMap.animState != constants[24]) {
                enterState(constants[18], constants[20],
                        constants[19], constants[19]);
                return;
            }
            if (System.currentTimeMillis() - lastSyncMillis >= LEVEL_REFRESH_MS) {
                Settings2.names(syncMessage);
                lastSyncMillis = System.currentTimeMillis();
                checkSyncWindow();
                resumeSync();
            }
        }
    }

    private void runNewFlow() {
        // Unlike the legacy flow, this one resets the stage flags on a fresh round without
        // touching app. It also has no time window in the third stage.
        showStatus("");
        if (TileMap.animState == constants[18]
                || TileMap.animState == constants[23]
                || TileMap.animState == constants[24]) {
            if (Actor.roundCounter == 0 &&
                    (stageTwoDone || stageThreeDone || stageFiveDone
                     || stageOneDone || stageFourDone || stageSixDone)) {
                stageTwoDone = constants[1] != 0;
                stageThreeDone = constants[1] != 0;
                stageFiveDone = constants[1] != 0;
                stageOneDone = constants[1] != 0;
                stageFourDone = constants[1] != 0;
                stageSixDone = constants[1] != 0;
            }
        }
        if (!stageTwoDone && !stageThreeDone && !stageFiveDone) {
            if (TileMap.animState != constants[18]) {
                enterState(constants[18], constants[20],
                        constants[19], constants[19]);
                return;
            }
            if (!anyTargetArrived() && stageOneDone) {
                stageTwoDone = constants[0] != 0;
                GameRuntime.sleepFor(SYNC_WINDOW_MS);
                return;
            }
            if (!stageOneDone && !anyTargetArrived()) {
                requestState(constants[25], constants[19]);
                return;
            }
            if (anyTargetArrived()) {
                stageOneDone = constants[0] != 0;
                selectBestTarget();
                return;
            }
        } else if (stageTwoDone && !stageThreeDone) {
            if (TileMap.animState != constants[23]) {
                enterState(constants[23], constants[20],
                        constants[19], constants[19]);
                return;
            }
            if (!anyTargetArrived() && stageFourDone) {
                stageThreeDone = constants[0] != 0;
                GameRuntime.sleepFor(SYNC_WINDOW_MS);
                return;
            }
            if (!stageFourDone && !anyTargetArrived()) {
                requestState(constants[26], constants[19]);
                return;
            }
            if (anyTargetArrived()) {
                stageFourDone = constants[0] != 0;
                selectBestTarget();
                return;
            }
        } else if (stageTwoDone && stageThreeDone && !stageFiveDone) {
            if (TileMap.animState != constants[24]) {
                enterState(constants[24], constants[20],
                        constants[19], constants[19]);
                return;
            }
            if (stageSixDone && !anyTargetArrived()) {
                stageFiveDone = constants[0] != 0;
                GameRuntime.sleepFor(SYNC_WINDOW_MS);
                return;
            }
            if (!stageSixDone && !anyTargetArrived()) {
                requestState(constants[27], constants[19]);
                return;
            }
            if (anyTargetArrived()) {
                stageSixDone = constants[0] != 0;
                selectBestTarget();
                return;
            }
        } else if (stageTwoDone && stageThreeDone && stageFiveDone) {
            long nowMs = System.currentTimeMillis();
            // Outside the three stage states, the behaviour depends on friend priority. Without
            // it, the task recruits and sends the periodic check message. With it, the task
            // travels to the meeting map and waits for a party member.
            if (TileMap.animState != constants[18]
                    && TileMap.animState != constants[23]
                    && TileMap.animState != constants[24]) {
                if (!SettingsScreen.friendPriority) {
                    if (Level2.partyMembers.size() > constants[0]) {
                        ServerCommands.getInstance().sendRecruit();
                    }
                    if (nowMs - lastSyncMillis >= LEVEL_REFRESH_MS) {
                        Settings2.names(checkMessage);
                        lastSyncMillis = nowMs;
                        checkSyncWindow();
                        resumeSync();
                    }
                } else {
                    // A positive meetMapId overrides both the destination state and its frame.
                    // Zero or below falls back to constants[18] and constants[20].
                    int targetState = (SettingsScreen.meetMapId > 0)
                            ? SettingsScreen.meetMapId
                            : constants[18];
                    int targetStatus = (SettingsScreen.meetMapId > 0)
                            ? SettingsScreen.sixthValue
                            : constants[20];
                    if (TileMap.animState != targetState) {
                        enterState(targetState, targetStatus,
                                constants[19], constants[19]);
                        return;
                    }
                    // Once no unmatched party member name remains, all stage progress is cleared
                    // and the task returns to the first stage state. lastPromptMillis is refreshed
                    // so the next wait prompt is delayed.
                    if (noActiveTarget()) {
                        stageTwoDone = constants[1] != 0;
                        stageThreeDone = constants[1] != 0;
                        stageFiveDone = constants[1] != 0;
                        stageOneDone = constants[1] != 0;
                        stageFourDone = constants[1] != 0;
                        stageSixDone = constants[1] != 0;
                        lastPromptMillis = nowMs;
                        enterState(constants[18], constants[20],
                                constants[19], constants[19]);
                        return;
                    }
                    // The wait message repeats at most every ten seconds while a party member is
                    // still unmatched.
                    if (nowMs - lastPromptMillis >= 10000L) {
                        Settings2.names(waitMessage);
                        lastPromptMillis = nowMs;
                    }
                }
                return;
            }
            // Throttled only by the last state rotation. Target selection below runs every tick
            // until a rotation is recorded, and then pauses for STATE_RETRY_MS.
            if (nowMs - lastRetryMillis < STATE_RETRY_MS) return;
            if (anyTargetArrived()) {
                selectBestTarget();
                return;
            }
            // Arrived markers take precedence over creatures. A creature from pickTask is selected
            // and its state requested in the same tick.
            Creature target = pickTask();
            if (target != null) {
                selectUnit(target);
                requestState(constants[19], constants[19]);
                return;
            }
            // With no target of either kind, the state cycles constants[18] to [23] to [24] and
            // back. Any other current state restarts the cycle at constants[18].
            int retryState;
            if (TileMap.animState == constants[18]) {
                retryState = constants[23];
            } else if (TileMap.animState == constants[23]) {
                retryState = constants[24];
            } else {
                retryState = constants[18];
            }
            lastRetryMillis = nowMs;
            enterState(retryState, constants[20],
                    constants[19], constants[19]);
        }
    }

    private static boolean isTaskEligible(Creature unit) {
        // Missing, dead, or creatures whose surviveRounds is zero or constants[0] are rejected
        // first, then those filtered by SettingsForm7 and those matching the loot rules.
        if (unit == null || unit.health <= 0 || unit.surviveRounds == 0
                || unit.surviveRounds == constants[0]) {
            return constants[1] != 0;
        }
        if (SettingsForm7.shouldFilter(unit)) return constants[1] != 0;
        if ((unit.lootFlag == constants[34] && unit.surviveRounds == constants[35])
                || unit.lootFlag == constants[36]) {
            return constants[1] != 0;
        }
        // Awake creatures always qualify. Others qualify only if the actor feature flag matching
        // their solid value (0, constants[0] or constants[30]) is enabled; any other solid value
        // is rejected.
        if (unit.awake) return constants[0] != 0;
        if (unit.solid == 0) return Actor.featureS;
        if (unit.solid == constants[0]) return Actor.featureT;
        if (unit.solid == constants[30]) return Actor.featureU;
        return constants[1] != 0;
    }

    private Creature pickTask() {
        Creature best = null;
        Creature fallback = null;
        // Both distances start from constants[1] but are only compared after best or fallback has
        // been set, so the initial value never wins a comparison.
        int bestDist = constants[1];
        int fallbackDist = constants[1];
        Actor hero = Actor.getInstance();
        for (int i = constants[1]; i < Level2.creatures.size(); i++) {
            Creature c = (Creature) Level2.creatures.elementAt(i);
            if (!isTaskEligible(c)) continue;
            // With no actor instance, every distance is equal, so the first eligible awake
            // creature wins. Among the others, only solid decides.
            int dist = (hero == null) ? constants[1]
                    : TrigTables.distance(hero.posX, hero.posY, c.originX, c.baseY);
            // Awake creatures compete on distance alone and always beat the fallback. Later ones
            // replace the best only when strictly nearer, so ties keep the earlier creature.
            if (c.awake) {
                if (best == null || dist < bestDist) {
                    best = c;
                    bestDist = dist;
                }
                continue;
            }
            if (fallback == null) {
                fallback = c;
                fallbackDist = dist;
                continue;
            }
            int cSolid = c.solid;
            int bestSolid = fallback.solid;
            // A higher solid value beats distance. For example, solid 2 at distance 50 replaces
            // solid 1 at distance 10, while equal solid values keep the strictly nearer creature.
            if (cSolid > bestSolid || (cSolid == bestSolid && dist < fallbackDist)) {
                fallback = c;
                fallbackDist = dist;
            }
        }
        return best != null ? best : fallback;
    }

    public static boolean isInBand() {
        // Without friend priority, this always reports the constants[0] flag. Otherwise it checks
        // the band from constants[11] to constants[12] inclusive.
        if (!SettingsScreen.friendPriority) return constants[0] != 0;
        int level = Actor.getInstance().levelValue;
        if (level >= constants[11] && level <= constants[12]) return constants[0] != 0;
        return constants[1] != 0;
    }

    public static boolean isInSpecialRange() {
        // The opposite default to isInBand: without friend priority, the constants[1] flag is
        // returned. Two inclusive ranges are then tested.
        if (!SettingsScreen.friendPriority) return constants[1] != 0;
        int level = Actor.getInstance().levelValue;
        if (level >= constants[2] && level <= constants[6]) return constants[0] != 0;
        if (level >= constants[14] && level <= constants[15]) return constants[0] != 0;
        return constants[1] != 0;
    }

    public static int levelBucket(int level) {
        // Ranges are tested in order and the first match wins. A level in no range, such as one
        // below constants[2] or in a gap between ranges, falls through to constants[19].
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

    public static int currentLevelBucket() {
        return levelBucket(Actor.getInstance().levelValue);
    }

    /**
     * Uses the same band tests as levelBucket. It returns an array of length constants[30] with
     * the lower bound at index constants[1] and the upper at constants[0], or null when the level
     * is in no band.
     */
    public static int[] levelRange() {
        int level = Actor.getInstance().levelValue;
        if (level >= constants[2] && level <= constants[3]) {
            int[] range = new int[constants[30]];
            range[constants[1]] = constants[2];
            range[constants[0]] = constants[3];
            return range;
        }
        if (level >= constants[5] && level <= constants[6]) {
            int[] range = new int[constants[30]];
            range[constants[1]] = constants[5];
            range[constants[0]] = constants[6];
            return range;
        }
        if (level >= constants[8] && level <= constants[9]) {
            int[] range = new int[constants[30]];
            range[constants[1]] = constants[8];
            range[constants[0]] = constants[9];
            return range;
        }
        if (level >= constants[11] && level <= constants[12]) {
            int[] range = new int[constants[30]];
            range[constants[1]] = constants[11];
            range[constants[0]] = constants[12];
            return range;
        }
        if (level >= constants[14] && level <= constants[15]) {
            int[] range = new int[constants[30]];
            range[constants[1]] = constants[14];
            range[constants[0]] = constants[15];
            return range;
        }
        if (level >= constants[17]) {
            int[] range = new int[constants[30]];
            range[constants[1]] = constants[17];
            // The top band is open-ended in levelBucket, but here it is capped at constants[37].
            range[constants[0]] = constants[37];
            return range;
        }
        return null;
    }

    public static boolean isOutsideLevelRange() {
        int[] range = levelRange();
        // No band, or a party of at most constants[0] members, counts as not outside.
        if (range == null) return constants[1] != 0;
        if (Level2.partyMembers.size() <= constants[0]) return constants[1] != 0;
        // Zones are refreshed first so each member's zone.levelValue is current before it is
        // compared.
        Entity.refreshZones();
        int myId = Actor.getInstance().id;
        for (int i = constants[1]; i < Level2.partyMembers.size(); i++) {
            Entity entity = (Entity) Level2.partyMembers.elementAt(i);
            // The actor's own group, and members with no zone, are ignored. So are zone levels of
            // zero or below, through the lv > 0 test.
            if (entity == null || entity.groupId == myId || entity.zone == null) continue;
            int lv = entity.zone.levelValue;
            if (lv > 0 && (lv < range[constants[1]] || lv > range[constants[0]])) {
                return constants[0] != 0;
            }
        }
        return constants[1] != 0;
    }

    public static boolean noActiveTarget() {
        // True exactly when findOtherPlayerName finds no party label missing from the visible
        // player list.
        return findOtherPlayerName() == null ? constants[0] != 0 : constants[1] != 0;
    }

    public void start() {
        super.resetTask();
        // currentLevelBucket is evaluated twice. Both calls read the same actor level, so app and
        // the argument to isSolidTile2 agree unless the level changes in between.
        app = currentLevelBucket();
        clock = TileMap.isSolidTile2(currentLevelBucket());
        defaultFrame = constants[20];
        useNewFlow = constants[1] != 0;
        startMillis = System.currentTimeMillis();
        stageTwoDone = constants[1] != 0;
        stageThreeDone = constants[1] != 0;
        stageFiveDone = constants[1] != 0;
        stageOneDone = constants[1] != 0;
        stageFourDone = constants[1] != 0;
        stageSixDone = constants[1] != 0;
        // Cleared on every start, so a charging state never carries over into a new run.
        if (wasCharging) {
            wasCharging = constants[1] != 0;
        }
        // Arms the one-time map check for the first tick after start.
        resetPending();
    }

    @Override
    public String toString() {
        return new StringBuilder(prefixText).append(levelLabel()).toString();
    }

    /**
     * Picks the nearest marker that passes the side and kind filters
     * and sends it as the current target.
     */
    public static void selectBestTarget() {
        // bestDx starts from constants[32]. The distance test below is waived whenever bestDx
        // equals constants[19]; otherwise a marker must be strictly nearer than the current best.
        int bestDx = constants[32];
        Marker3 best = null;
        Actor self = Actor.getInstance();
        // Side matching is only considered inside the three stage states. Outside them, preferSide
        // takes the constants[1] value.
        int preferSide = TileMap.animState != constants[18]
                && TileMap.animState != constants[23]
                && TileMap.animState != constants[24] ? constants[1] : constants[0];
        for (int i = constants[1]; i < Level2.markers.size(); i++) {
            Marker3 marker = (Marker3) Level2.markers.elementAt(i);
            int dx = distanceSquaredRoot(self.posX, self.posY, marker.curX, marker.curY);
            int sideMatch = preferSide != 0 && marker.info.side == constants[31] ? constants[0] : constants[1];
            if ((bestDx != constants[19]) && !(dx < bestDx)) continue;
            // A marker that is not on the preferred side must either be allowed by Settings2, or
            // be of kind constants[33] while the actor's level flag equals constants[0].
            if (sideMatch == 0 && !Settings2.isTargetAllowed(marker.info)
                    && !(self.levelData.flag == constants[0] && marker.info.kind == constants[33])) continue;
            // At low priority values, a marker off side constants[31] is only kept if it is
            // reachable and of a preferred kind.
            if (Settings2.getPriority() <= constants[30]
                    && marker.info.side != constants[31]
                    && !(marker.info.reachable && Settings2.isPreferredKind(marker.info.kind))) {
                continue;
            }
            best = marker;
            bestDx = dx;
        }
        // Nothing is sent when no marker survives the filters, so the server keeps its previous
        // target.
        if (best != null) {
            ServerCommands.getInstance().sendTargetSelection(best.originX);
        }
    }

    /** Integer square root of the squared distance between two points. */
    public static int distanceSquaredRoot(int x, int y, int centerX, int centerY) {
        int dx = x - centerX;
        int dy = y - centerY;
        // A sum too large for an int can wrap to a negative value; the early return below catches
        // that along with the zero case.
        int v = dx * dx + dy * dy;
        if (v <= 0) return constants[1];
        // The update has the shape of Newton's step for a square root. It averages the guess with
        // v divided by the guess, and stops when two successive guesses differ by at most
        // constants[0].
        int root = (v + constants[0]) / constants[30];
        while (true) {
            int next = root / constants[30] + v / (root << constants[0]);
            if (Math.abs(next - root) <= constants[0]) return next;
            root = next;
        }
    }

    public static boolean anyTargetArrived() {
        for (int i = constants[1]; i < Level2.markers.size(); i++) {
            Marker3 e = (Marker3) Level2.markers.elementAt(i);
            // Returns on the first marker on side constants[31]. An empty marker list gives the
            // constants[1] flag.
            if (e.info.side == constants[31]) return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static int currentTimeField(int field) {
        // A new Calendar is built per call, so hour and minute read in separate calls can straddle
        // a minute boundary. An ID that TimeZone does not recognise yields GMT.
        Calendar calendar = Calendar.getInstance();
        String zoneId = timeZoneId;
        TimeZone zone = TimeZone.getTimeZone(zoneId);
        calendar.setTimeZone(zone);
        return calendar.get(field);
    }

    private static void showStatus(String message) {
        boolean enabled = GameRuntime.statusEnabled;
    }

    public static void checkSyncWindow() {
        // Both time fields are read before the guard checks below, so a call that returns early
        // still pays for two Calendar lookups.
        int hour = currentTimeField(constants[21]);
        int minute = currentTimeField(constants[22]);
        // The target is the configured time advanced by constants[0], with the minute wrapping at
        // constants[11] and its overflow carried into the hour, which wraps at constants[29].
        int adjustedMinute = (SettingsScreen.secondValue + constants[0]) % constants[11];
        int adjustedHour = (SettingsScreen.firstValue + constants[0]
                + ((SettingsScreen.secondValue + constants[0]) / constants[11])) % constants[29];
        if (!waitingForSync) return;
        if (alertPending) return;
        // The broadcast fires only during the exact matching minute. A caller that misses that
        // minute waits a full cycle of the hour wrap.
        if (hour != adjustedHour || minute != adjustedMinute) return;
        SyncVector pair = new SyncVector();
        pair.addElement(Actor.getInstance());
        // Sends an empty list paired with a list holding only the actor, then disarms
        // waitingForSync so this happens once per arming.
        ServerCommands.getInstance().sendListPair(new SyncVector(), pair, constants[30]);
        waitingForSync = constants[1] != 0;
        Settings2.pauseAuto();
    }

    public static void resumeSync() {
        // Acts only after an alert is raised and the sync wait has ended. It pauses automation,
        // waits one second, restarts it, and then clears the alert.
        if (alertPending && !waitingForSync) {
            Settings2.pauseAuto();
            GameRuntime.sleepFor(1000L);
            GameRuntime.resumeOrStart();
            alertPending = constants[1] != 0;
        }
    }

    public static String levelLabel() {
        // Uses the same band boundaries as levelBucket, returning a fixed label per band and an
        // empty string outside all bands.
        if (Actor.getInstance().levelValue >= constants[2]
                && Actor.getInstance().levelValue <= constants[3]) {
            return "35";
        }
        if (Actor.getInstance().levelValue >= constants[5]
                && Actor.getInstance().levelValue <= constants[6]) {
            return "45";
        }
        if (Actor.getInstance().levelValue >= constants[8]
                && Actor.getInstance().levelValue <= constants[9]) {
            return "55";
        }
        if (Actor.getInstance().levelValue >= constants[11]
                && Actor.getInstance().levelValue <= constants[12]) {
            return "65";
        }
        if (Actor.getInstance().levelValue >= constants[14]
                && Actor.getInstance().levelValue <= constants[15]) {
            return "75";
        }
        if (Actor.getInstance().levelValue >= constants[17]) {
            return "95";
        }
        return "";
    }

    public static String findOtherPlayerName() {
        // A party of at most constants[0] members has no one else to look for.
        if (Level2.partyMembers.size() <= constants[0]) return null;
        String self = Actor.getInstance().displayName;
        for (int i = constants[1]; i < Level2.partyMembers.size(); i++) {
            Entity e = (Entity) Level2.partyMembers.elementAt(i);
            if (e == null) continue;
            if (e.label == null) continue;
            if (e.label.length() == 0) continue;
            // Blank labels and the actor's own display name are skipped.
            if (e.label.equals(self)) continue;
            int found = constants[1];
            // Linear scan of the visible players. The first party label with no matching display
            // name is returned, so the order of partyMembers decides which one is reported.
            for (int j = constants[1]; j < Level2.players.size(); j++) {
                Actor a = (Actor) Level2.players.elementAt(j);
                if (a == null) continue;
                if (a.displayName == null) continue;
                if (a.displayName.equals(e.label)) {
                    found = constants[0];
                    break;
                }
            }
            if (found == 0) return e.label;
        }
        return null;
    }
}
