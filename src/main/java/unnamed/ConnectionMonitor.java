/*
 * Runs a periodic task that steers the local player according to level. update picks a map from
 * the player's level band, and on the map numbered numbers[18] it drives a staged routine across
 * three maps. Each stage travels to its map, connects to the nearest eligible map object while
 * candidates remain, and then sets the next progress flag. The last stage either waits for a full
 * party or rotates maps and attacks targets. All integer constants come from the static array
 * numbers, which is unpacked at class load from a string decoded out of a byte table. The progress
 * flags are static and shared by both stage routines and initialize.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Besides the base task's tick, the class exposes static helpers (level bands, party checks,
 * distance, time fields) that read global game state such as Game, TileMap, Mob and SettingsForm5.
 */
public class ConnectionMonitor extends BaseTask2 {
    /**
     * Marks that stage one has started connecting on map numbers[18]; together with no remaining
     * candidate it advances stageOneActive.
     */
    public static boolean stageSeventeenActive;
    /**
     * Chooses between updateConnectionState and runStandardCycle in update; set from numbers[1]
     * both at class load and in initialize.
     */
    public static boolean startedSuccessfully;
    /**
     * Decoded from the byte table in initStrings and consumed only by initNumbers, so it must be
     * assigned before initNumbers runs.
     */
    private static String packedNumbers;
    /**
     * First of three progress flags (stageOneActive, stageTwoActive, lastAlertTime) that select
     * the stage branch; they are set in order and cleared together.
     */
    public static boolean stageOneActive;
    /**
     * Gates checkAndRecover and blocks applyPendingReset; checkAndRecover clears it after sending
     * its request.
     */
    public static boolean scheduledActionPending;
    /**
     * Time of the last map rotation in the final stage of updateConnectionState, used to keep
     * rotations at least 3000 ms apart.
     */
    private long lastZoneSwitch = 0L;
    private long startTime;
    private static String cycleLogMessage;
    public static boolean stageNineteenActive;
    /**
     * Every integer constant of the class lives here, addressed by fixed index; the index order is
     * set by the packed string.
     */
    private static int[] numbers;
    /**
     * Third progress flag, a boolean despite its name; set once stage three finishes connecting.
     */
    public static boolean lastAlertTime;
    private static String partyWaitMessage;
    private static String timeZoneId;
    private static String queueMessage;
    /**
     * Set by markFirstRun and consumed by checkFirstRun, so the one-time town check runs on the
     * first tick after initialize.
     */
    private boolean firstRun;
    public static boolean stageEighteenActive;
    /**
     * When set, applyPendingReset resets actions once scheduledActionPending is clear, then clears
     * this flag.
     */
    public static boolean resetPending;
    private static String toStringPrefix;
    public static boolean stageTwoActive;
    public static boolean idle;
    private static int opaque;
    /**
     * Cleared by initialize when set.
     */
    public static boolean restartOnResume;
    /**
     * Timestamp of the last queue notice; both stage routines use it to limit notices and the
     * recover/reset pair to one every 30000 ms.
     */
    private long sleepTime;
    private static String soloQueueMessage;
    /**
     * Timestamp of the last party-wait notice, limiting that notice to one every 10000 ms.
     */
    private long lastPartyNotice;

    static {
        // Order matters: initNumbers reads packedNumbers, which initStrings assigns, and the next
        // line reads numbers.
        initStrings();
        initNumbers();
        startedSuccessfully = numbers[1] != 0;
    }

    /**
     * Returns whether update should stop for this tick. It does real work only when firstRun is
     * set: it clears the flag and, if the current map is neither a plain tile nor a special node,
     * sends the player to town and returns the numbers[0] result.
     */
    private boolean checkFirstRun() {
        if (opaque != opaque) {
        }
        if (!firstRun) {
            return numbers[1] != 0;
        }
        firstRun = numbers[1] != 0;
        if (!TileMap.isPlainTile(TileMap.animMode) && !TileMap.isSpecialNode(TileMap.animMode)) {
            BaseTask2.returnToTown();
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    /**
     * With optionFour off it returns the numbers[1] result; otherwise it returns the numbers[0]
     * result only for levels in [numbers[2], numbers[6]] or [numbers[14], numbers[15]]. The first
     * range runs from band one's lower bound to band two's upper bound as used in mapForLevel.
     */
    public static boolean canQueueAtLevel() {
        if (opaque != opaque) {
        }
        if (!SettingsForm5.optionFour) {
            return numbers[1] != 0;
        }
        int level;
        if ((level = Mob.getLocalPlayer().level) >= numbers[2] && level <= numbers[6]) {
            return numbers[0] != 0;
        }
        if (level >= numbers[14] && level <= numbers[15]) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    /**
     * Filter used by findTarget. It rejects null, dead, state 0 or numbers[0], and monsters
     * matched by the SettingsForm6 filter. It also rejects the excluded kind/state pairs and kind
     * numbers[36]. It accepts allies through the numbers[0] result. Otherwise the monster's ammo
     * value selects one of three Mob flags, and any other ammo value is rejected.
     */
    private static boolean isValidTarget(Monster monster) {
        if (opaque != opaque) {
        }
        if (monster != null && monster.health > 0 && monster.state != 0 && monster.state != numbers[0]
                && !SettingsForm6.matchesFilter(monster)) {
            if (monster.kind == numbers[34] && monster.state == numbers[35] || monster.kind == numbers[36]) {
                return numbers[1] != 0;
            }
            if (monster.ally) {
                return numbers[0] != 0;
            }
            if (monster.ammo == 0) {
                return Mob.contents;
            }
            if (monster.ammo == numbers[0]) {
                return Mob.fontPlain;
            }
            if (monster.ammo == numbers[30]) {
                return Mob.icons;
            }
            return numbers[1] != 0;
        }
        return numbers[1] != 0;
    }

    /**
     * A party at or below numbers[0] members makes findMissingMember return null, so such a party
     * also counts as complete.
     */
    public static boolean isPartyComplete() {
        if (opaque != opaque) {
        }
        if (findMissingMember() == null) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    /**
     * Scans Game.mapObjects and keeps the closest eligible object by distance(). It sends only
     * that object's id, and sends nothing when none qualifies.
     */
    public static void connectToNearest() {
        if (opaque != opaque) {
        }
        // bestDistance starts at numbers[32]; the numbers[19] comparison below lets the first
        // candidate win outright whenever bestDistance equals numbers[19].
        int bestDistance = numbers[32];
        MapObject nearest = null;
        Mob player = Mob.getLocalPlayer();
        // Holds numbers[1] when the player stands on none of the three stage maps (numbers[18],
        // numbers[23], numbers[24]), else numbers[0].
        int onQueueMap = TileMap.animMode != numbers[18] && TileMap.animMode != numbers[23]
                && TileMap.animMode != numbers[24] ? numbers[1] : numbers[0];
        for (int i = numbers[1]; i < Game.mapObjects.size(); i++) {
            MapObject candidate = (MapObject) Game.mapObjects.elementAt(i);
            int dist = distance(player.posX, player.posY, candidate.x, candidate.y);
            // On a stage map with game3's QueueDrainer equal to numbers[31], the wanted-item test
            // is skipped for every candidate.
            int special = onQueueMap != 0 && game3.QueueDrainer == numbers[31] ? numbers[0] : numbers[1];
            // A candidate must be nearer, pass the wanted test (or quest status numbers[0] with
            // type numbers[33]), and fit the inventory. That means more than numbers[30] free
            // slots, the drainer match, or a rare collectible frame. Ties keep the earlier object.
            if ((bestDistance == numbers[19] || dist < bestDistance)
                    && (special != 0 || Actions.isWanted(candidate.frame)
                            || player.quest.status == numbers[0] && candidate.frame.typeId == numbers[33])
                    && (Actions.freeSlots() > numbers[30] || game3.QueueDrainer == numbers[31]
                            || candidate.frame.rare && Actions.isCollectible(candidate.frame.typeId))) {
                bestDistance = dist;
                nearest = candidate;
            }
        }
        if (nearest != null) {
            GameSender.getInstance().sendShortZ(nearest.id);
        }
    }

    /**
     * Callers run it right after checkAndRecover, so a reset that lands in the same tick waits
     * until the scheduled request has been sent and scheduledActionPending cleared.
     */
    public static void applyPendingReset() {
        if (opaque != opaque) {
        }
        if (resetPending && !scheduledActionPending) {
            Actions.reset();
            // Blocks the calling thread for one second between the reset and the state check.
            AppLauncher.sleepQuietly(1000L);
            AppLauncher.checkState();
            resetPending = numbers[1] != 0;
        }
    }

    @Override
    public String toString() {
        if (opaque != opaque) {
        }
        // Needs a local player, since levelLabel dereferences it on every check.
        return new StringBuilder(toStringPrefix).append(levelLabel()).toString();
    }

    /**
     * Maps a level to a map id by six bands checked in order; the first match wins. For example, a
     * level in [numbers[5], numbers[6]] yields numbers[7]. The last band (level at least
     * numbers[17]) has no upper bound, and a level below every band yields numbers[19]. update
     * treats a result of numbers[18] as the signal to run the stage routines.
     */
    public static int mapForLevel(int level) {
        if (opaque != opaque) {
        }
        if (level >= numbers[2] && level <= numbers[3]) {
            return numbers[4];
        }
        if (level >= numbers[5] && level <= numbers[6]) {
            return numbers[7];
        }
        if (level >= numbers[8] && level <= numbers[9]) {
            return numbers[10];
        }
        if (level >= numbers[11] && level <= numbers[12]) {
            return numbers[13];
        }
        if (level >= numbers[14] && level <= numbers[15]) {
            return numbers[16];
        }
        if (level >= numbers[17]) {
            return numbers[18];
        }
        return numbers[19];
    }

    private static void log(String message) {
        if (opaque != opaque) {
        }
        boolean debug = AppLauncher.debugEnabled;
    }

    /**
     * True as soon as any map object's frame QueueDrainer equals numbers[31]; an empty object list
     * gives the numbers[1] result.
     */
    public static boolean hasPendingCandidate() {
        if (opaque != opaque) {
        }
        for (int i = numbers[1]; i < Game.mapObjects.size(); i++) {
            if (((MapObject) Game.mapObjects.elementAt(i)).frame.QueueDrainer == numbers[31]) {
                return numbers[0] != 0;
            }
        }
        return numbers[1] != 0;
    }

    /**
     * Stage routine used when startedSuccessfully is set. Each call does at most one action and
     * returns, so progress happens over many ticks of update.
     */
    private void updateConnectionState() {
        if (opaque != opaque) {
        }
        log("");
        // On any stage map with Mob.activeCount at 0, every flag is cleared so the routine starts
        // over. As a result, the final stage's on-map branch only runs while activeCount is
        // nonzero.
        if ((TileMap.animMode == numbers[18] || TileMap.animMode == numbers[23] || TileMap.animMode == numbers[24])
                && Mob.activeCount == 0
                && (stageOneActive || stageTwoActive || lastAlertTime || stageSeventeenActive || stageEighteenActive
                        || stageNineteenActive)) {
            stageOneActive = numbers[1] != 0;
            stageTwoActive = numbers[1] != 0;
            lastAlertTime = numbers[1] != 0;
            stageSeventeenActive = numbers[1] != 0;
            stageEighteenActive = numbers[1] != 0;
            stageNineteenActive = numbers[1] != 0;
        }
        // Every stage follows the same pattern. It travels to the stage map, then advances once it
        // has connected and no candidate is left. With no candidate and no connection yet, it
        // walks to the stage spot. Otherwise it marks the stage as connecting and connects.
        if (!stageOneActive && !stageTwoActive && !lastAlertTime) {
            if (TileMap.animMode != numbers[18]) {
                travelTo(numbers[18], numbers[20], numbers[19], numbers[19]);
                return;
            }
            if (!hasPendingCandidate() && stageSeventeenActive) {
                stageOneActive = numbers[0] != 0;
                // The short pause gives the next tick a settled state before the next stage's
                // travel begins.
                AppLauncher.sleepQuietly(250L);
                return;
            }
            if (!stageSeventeenActive && !hasPendingCandidate()) {
                walkTo(numbers[25], numbers[19]);
                return;
            }
            if (hasPendingCandidate()) {
                stageSeventeenActive = numbers[0] != 0;
                connectToNearest();
                return;
            }
        } else if (stageOneActive && !stageTwoActive) {
            if (TileMap.animMode != numbers[23]) {
                travelTo(numbers[23], numbers[20], numbers[19], numbers[19]);
                return;
            }
            if (!hasPendingCandidate() && stageEighteenActive) {
                stageTwoActive = numbers[0] != 0;
                AppLauncher.sleepQuietly(250L);
                return;
            }
            if (!stageEighteenActive && !hasPendingCandidate()) {
                walkTo(numbers[26], numbers[19]);
                return;
            }
            if (hasPendingCandidate()) {
                stageEighteenActive = numbers[0] != 0;
                connectToNearest();
                return;
            }
        } else if (stageOneActive && stageTwoActive && !lastAlertTime) {
            if (TileMap.animMode != numbers[24]) {
                travelTo(numbers[24], numbers[20], numbers[19], numbers[19]);
                return;
            }
            if (stageNineteenActive && !hasPendingCandidate()) {
                lastAlertTime = numbers[0] != 0;
                AppLauncher.sleepQuietly(250L);
                return;
            }
            if (!stageNineteenActive && !hasPendingCandidate()) {
                walkTo(numbers[27], numbers[19]);
                return;
            }
            if (hasPendingCandidate()) {
                stageNineteenActive = numbers[0] != 0;
                connectToNearest();
                return;
            }
        } else if (stageOneActive && stageTwoActive && lastAlertTime) {
            // One timestamp serves all throttle checks and the rotation stamp in this branch.
            long now = System.currentTimeMillis();
            if (TileMap.animMode != numbers[18] && TileMap.animMode != numbers[23]
                    && TileMap.animMode != numbers[24]) {
                if (SettingsForm5.optionFour) {
                    // A positive fifthValue selects a configured map and sixthValue as its zone;
                    // otherwise the party waits on numbers[18] with zone numbers[20].
                    int targetMap = SettingsForm5.fifthValue > 0 ? SettingsForm5.fifthValue : numbers[18];
                    int targetZone = SettingsForm5.fifthValue > 0 ? SettingsForm5.sixthValue : numbers[20];
                    if (TileMap.animMode != targetMap) {
                        travelTo(targetMap, targetZone, numbers[19], numbers[19]);
                        return;
                    }
                    // Once every party member is visible, all flags are cleared and the player
                    // returns to the first stage map. lastPartyNotice is reset so the wait notice
                    // does not fire at once next time.
                    if (isPartyComplete()) {
                        stageOneActive = numbers[1] != 0;
                        stageTwoActive = numbers[1] != 0;
                        lastAlertTime = numbers[1] != 0;
                        stageSeventeenActive = numbers[1] != 0;
                        stageEighteenActive = numbers[1] != 0;
                        stageNineteenActive = numbers[1] != 0;
                        lastPartyNotice = now;
                        travelTo(numbers[18], numbers[20], numbers[19], numbers[19]);
                        return;
                    }
                    if (now - lastPartyNotice >= 10000L) {
                        GameCanvas.showNotice(partyWaitMessage);
                        lastPartyNotice = now;
                    }
                    return;
                }
                // In solo mode a party larger than numbers[0] members triggers sendSignalQ on
                // every tick spent off the stage maps.
                if (Game.partyMembers.size() > numbers[0]) {
                    GameSender.getInstance().sendSignalQ();
                }
                if (now - sleepTime >= 30000L) {
                    GameCanvas.showNotice(soloQueueMessage);
                    sleepTime = now;
                    checkAndRecover();
                    applyPendingReset();
                }
                return;
            }
            // Rotation and attacks pause for 3000 ms after each map switch, so the new map can
            // load before it is scanned.
            if (now - lastZoneSwitch < 3000L) {
                return;
            }
            if (hasPendingCandidate()) {
                connectToNearest();
                return;
            }
            Monster target;
            // An attack is followed by walkTo with numbers[19] for both arguments, the same pair
            // used for walking in place elsewhere.
            if ((target = findTarget()) != null) {
                attack(target);
                walkTo(numbers[19], numbers[19]);
                return;
            }
            // Rotation order: numbers[18] goes to numbers[23], numbers[23] goes to numbers[24],
            // and any other map, numbers[24] included, goes to numbers[18].
            int nextMap = TileMap.animMode == numbers[18] ? numbers[23]
                    : TileMap.animMode == numbers[23] ? numbers[24] : numbers[18];
            lastZoneSwitch = now;
            travelTo(nextMap, numbers[20], numbers[19], numbers[19]);
        }
    }

    /**
     * Uses the same six level bands as mapForLevel but returns fixed label strings, or an empty
     * string when no band matches; toString appends the result.
     */
    public static String levelLabel() {
        if (opaque != opaque) {
        }
        if (Mob.getLocalPlayer().level >= numbers[2] && Mob.getLocalPlayer().level <= numbers[3]) {
            return "35";
        }
        if (Mob.getLocalPlayer().level >= numbers[5] && Mob.getLocalPlayer().level <= numbers[6]) {
            return "45";
        }
        if (Mob.getLocalPlayer().level >= numbers[8] && Mob.getLocalPlayer().level <= numbers[9]) {
            return "55";
        }
        if (Mob.getLocalPlayer().level >= numbers[11] && Mob.getLocalPlayer().level <= numbers[12]) {
            return "65";
        }
        if (Mob.getLocalPlayer().level >= numbers[14] && Mob.getLocalPlayer().level <= numbers[15]) {
            return "75";
        }
        if (Mob.getLocalPlayer().level >= numbers[17]) {
            return "95";
        }
        return "";
    }

    /**
     * Assigns every static string; packedNumbers comes from the 174-byte table, whose last two
     * bytes are the checksum that decode compares.
     */
    private static void initStrings() {
        if (opaque != opaque) {
        }
        timeZoneId = decode(new byte[]{});
        cycleLogMessage = decode(new byte[]{});
        queueMessage = decode(new byte[]{});
        partyWaitMessage = decode(new byte[]{});
        soloQueueMessage = decode(new byte[]{});
        toStringPrefix = decode(new byte[]{});
        byte[] data = new byte[174];
        data[0] = 108;
        data[1] = -38;
        data[2] = -77;
        data[3] = 51;
        data[4] = 53;
        data[5] = -30;
        data[7] = -73;
        data[8] = -124;
        data[9] = 52;
        data[10] = -67;
        data[11] = 60;
        data[12] = 100;
        data[13] = -99;
        data[14] = 111;
        data[15] = -113;
        data[16] = -68;
        data[17] = 10;
        data[18] = 67;
        data[19] = 89;
        data[20] = 5;
        data[21] = -78;
        data[22] = 80;
        data[23] = 47;
        data[24] = -44;
        data[25] = 4;
        data[26] = 109;
        data[27] = -7;
        data[28] = -108;
        data[29] = 77;
        data[30] = 95;
        data[31] = -32;
        data[32] = -52;
        data[33] = 122;
        data[34] = 19;
        data[36] = -43;
        data[37] = 66;
        data[38] = -96;
        data[39] = -52;
        data[40] = -28;
        data[41] = 84;
        data[42] = 29;
        data[43] = -63;
        data[44] = -60;
        data[45] = 125;
        data[46] = -113;
        data[47] = 50;
        data[48] = 28;
        data[49] = -86;
        data[50] = 35;
        data[51] = 79;
        data[52] = -91;
        data[53] = 18;
        data[54] = -16;
        data[55] = -75;
        data[56] = 52;
        data[57] = -92;
        data[58] = -51;
        data[59] = 52;
        data[60] = -12;
        data[61] = 45;
        data[62] = -1;
        data[63] = 77;
        data[64] = 44;
        data[65] = -102;
        data[66] = -13;
        data[67] = -9;
        data[68] = 117;
        data[69] = 34;
        data[70] = -64;
        data[71] = -51;
        data[72] = 68;
        data[73] = -12;
        data[74] = -3;
        data[75] = -104;
        data[76] = -119;
        data[77] = 18;
        data[78] = -20;
        data[79] = -21;
        data[80] = -77;
        data[81] = -107;
        data[82] = -62;
        data[83] = 97;
        data[84] = -126;
        data[85] = -73;
        data[86] = 95;
        data[87] = -60;
        data[88] = -43;
        data[89] = 11;
        data[90] = 108;
        data[91] = -41;
        data[92] = -102;
        data[93] = -115;
        data[94] = 31;
        data[95] = -58;
        data[96] = -73;
        data[97] = 58;
        data[98] = 83;
        data[99] = 18;
        data[100] = 33;
        data[101] = -126;
        data[102] = 96;
        data[103] = -41;
        data[104] = -26;
        data[105] = -10;
        data[106] = 93;
        data[107] = -6;
        data[108] = -124;
        data[109] = 115;
        data[110] = -84;
        data[111] = -74;
        data[112] = -36;
        data[113] = 106;
        data[114] = 46;
        data[115] = 77;
        data[116] = -27;
        data[117] = 82;
        data[118] = -80;
        data[119] = -92;
        data[120] = 124;
        data[121] = 100;
        data[122] = 13;
        data[123] = -86;
        data[124] = 119;
        data[125] = -25;
        data[126] = -65;
        data[127] = 102;
        data[128] = -20;
        data[129] = -97;
        data[130] = 51;
        data[131] = -78;
        data[132] = -75;
        data[133] = -118;
        data[134] = -128;
        data[135] = 55;
        data[136] = 4;
        data[137] = -70;
        data[138] = 61;
        data[139] = -102;
        data[140] = -28;
        data[141] = 2;
        data[142] = -17;
        data[143] = 86;
        data[144] = 60;
        data[145] = 5;
        data[146] = -61;
        data[147] = 98;
        data[148] = -123;
        data[149] = 119;
        data[150] = 122;
        data[151] = 71;
        data[152] = 84;
        data[153] = -124;
        data[154] = 40;
        data[155] = -48;
        data[156] = 20;
        data[157] = -51;
        data[158] = -33;
        data[159] = 62;
        data[160] = 76;
        data[161] = -6;
        data[162] = -109;
        data[163] = 17;
        data[164] = -12;
        data[165] = 67;
        data[166] = 99;
        data[167] = -56;
        data[168] = 33;
        data[169] = 23;
        data[170] = 88;
        data[171] = -5;
        data[172] = 15;
        data[173] = 17;
        packedNumbers = decode(data);
    }

    /**
     * Allies take priority: the ally nearest to the player wins. Failing that, the non-ally with
     * the highest ammo value wins, and ties go to the nearer one. Distance is measured to each
     * monster's home position, not its current one.
     */
    private Monster findTarget() {
        if (opaque != opaque) {
        }
        Monster nearestAlly = null;
        Monster bestOther = null;
        int allyDistance = numbers[1];
        int otherDistance = numbers[1];
        Mob player = Mob.getLocalPlayer();
        for (int i = numbers[1]; i < Game.monsters.size(); i++) {
            Monster entry;
            if (isValidTarget(entry = (Monster) Game.monsters.elementAt(i))) {
                // Without a local player every distance is numbers[1], so the earliest matching
                // ally, or the first non-ally of highest ammo, wins.
                int playerDistance = player == null ? numbers[1]
                        : FastTrig.distance(player.posX, player.posY, entry.homeX, entry.homeY);
                if (entry.ally) {
                    if (nearestAlly == null || playerDistance < allyDistance) {
                        nearestAlly = entry;
                        allyDistance = playerDistance;
                    }
                } else if (bestOther == null || entry.ammo > bestOther.ammo
                        || entry.ammo == bestOther.ammo && playerDistance < otherDistance) {
                    bestOther = entry;
                    otherDistance = playerDistance;
                }
            }
        }
        if (nearestAlly != null) {
            return nearestAlly;
        }
        return bestOther;
    }

    /**
     * field is a java.util.Calendar field constant, read in the zone named by timeZoneId;
     * TimeZone.getTimeZone falls back to GMT for an unknown id.
     */
    public static int getTimeField(int field) {
        if (opaque != opaque) {
        }
        Calendar calendar;
        (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return calendar.get(field);
    }

    // Name of a party member who is not among the visible players, or null.
    public static String findMissingMember() {
        if (opaque != opaque) {
        }
        // Parties at or below numbers[0] members have nobody to look for.
        if (Game.partyMembers.size() <= numbers[0]) {
            return null;
        }
        String ownName = Mob.getLocalPlayer().name;
        // Skips entries with no name, an empty name or the player's own name. It returns the first
        // remaining member found in no entry of Game.players, matching by exact name.
        for (int i = numbers[1]; i < Game.partyMembers.size(); i++) {
            PartyMember member;
            if ((member = (PartyMember) Game.partyMembers.elementAt(i)) != null && member.name != null
                    && member.name.length() != 0 && !member.name.equals(ownName)) {
                int found = numbers[1];
                for (int j = numbers[1]; j < Game.players.size(); j++) {
                    Mob player;
                    if ((player = (Mob) Game.players.elementAt(j)) != null && player.name != null
                            && player.name.equals(member.name)) {
                        found = numbers[0];
                        break;
                    }
                }
                if (found == 0) {
                    return member.name;
                }
            }
        }
        return null;
    }

    // Integer square root of the squared distance (Newton iteration).
    public static int distance(int x1, int y1, int x2, int y2) {
        if (opaque != opaque) {
        }
        int squared;
        // A non-positive squared sum, which also covers an int overflow into negative values,
        // returns numbers[1].
        if ((squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0) {
            return numbers[1];
        }
        int estimate = (squared + numbers[0]) / numbers[30];
        int previous;
        do {
            previous = estimate;
            // The loop ends once two successive estimates differ by at most numbers[0].
            estimate = estimate / numbers[30] + squared / (estimate << numbers[0]);
        } while (Math.abs(previous - estimate) > numbers[0]);
        return estimate;
    }

    // Unpacks four characters per int from the decoded string.
    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String packed = packedNumbers;
        // Trailing characters beyond a multiple of four are dropped. Each char is shifted with its
        // full 16-bit value, so a char above 0xFF would overlap the next byte slot.
        int count = packed.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
    }

    /**
     * Fires the scheduled request only when both current time fields match the configured target
     * exactly. Callers reach it at most every 30000 ms, so the match must last across one of those
     * calls.
     */
    public static void checkAndRecover() {
        if (opaque != opaque) {
        }
        int currentFirst = getTimeField(numbers[21]);
        int currentSecond = getTimeField(numbers[22]);
        // Adds numbers[0] to secondValue and wraps it modulo numbers[11]; the quotient of that sum
        // by numbers[11] carries into targetFirst, which wraps modulo numbers[29]. For example, if
        // secondValue + numbers[0] equals numbers[11], targetSecond becomes 0 and targetFirst
        // gains one more.
        int targetSecond = (SettingsForm5.secondValue + numbers[0]) % numbers[11];
        int targetFirst = (SettingsForm5.firstValue + numbers[0] + (SettingsForm5.secondValue + numbers[0]) / numbers[11]) % numbers[29];
        if (scheduledActionPending && !resetPending && currentFirst == targetFirst && currentSecond == targetSecond) {
            SyncVector invitees;
            (invitees = new SyncVector()).addElement(Mob.getLocalPlayer());
            // Sends an empty list and a list holding only the local player, with numbers[30], then
            // clears the pending flag so the request goes out once.
            GameSender.getInstance().sendPieceListPair(new SyncVector(), invitees, numbers[30]);
            scheduledActionPending = numbers[1] != 0;
            Actions.reset();
        }
    }

    // Decrypts a byte array whose last two bytes hold a checksum; returns "" on mismatch.
    private static String decode(byte[] data) {
        if (opaque != opaque) {
        }
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // The checksum is a rolling hash with multiplier 31, truncated to 16 bits after every
        // step. It is compared with the last two bytes read big-endian.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        // new String replaces malformed UTF-8 rather than throwing, so the catch only covers the
        // encoding lookup.
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void markFirstRun() {
        if (opaque != opaque) {
        }
        // Arms checkFirstRun for the next tick.
        firstRun = numbers[0] != 0;
    }

    public static int mapForCurrentLevel() {
        if (opaque != opaque) {
        }
        return mapForLevel(Mob.getLocalPlayer().level);
    }

    /**
     * True when some other party member with a known, positive level lies outside the local
     * player's band from levelRange. No band, or a party at or below numbers[0] members, gives the
     * numbers[1] result.
     */
    public static boolean hasMemberOutOfRange() {
        if (opaque != opaque) {
        }
        int[] range;
        if ((range = levelRange()) == null) {
            return numbers[1] != 0;
        }
        if (Game.partyMembers.size() <= numbers[0]) {
            return numbers[1] != 0;
        }
        // Zones are refreshed before member.player is read below.
        Unit.refreshZones();
        int ownId = Mob.getLocalPlayer().id;
        for (int i = numbers[1]; i < Game.partyMembers.size(); i++) {
            PartyMember member;
            int memberLevel;
            // Members are skipped by id rather than name; members with no player or level 0 or
            // below are ignored.
            if ((member = (PartyMember) Game.partyMembers.elementAt(i)) != null && member.id != ownId
                    && member.player != null && (memberLevel = member.player.level) > 0
                    && (memberLevel < range[numbers[1]] || memberLevel > range[numbers[0]])) {
                return numbers[0] != 0;
            }
        }
        return numbers[1] != 0;
    }

    /**
     * Per-tick entry. It refreshes, stops on a blocked player or a first-run town trip, and sends
     * the party signal in solo mode. It then runs a stage routine when the level maps to
     * numbers[18]; otherwise it walks on map app or travels to it with defaultFrame.
     */
    @Override
    protected void update() {
        if (opaque != opaque) {
        }
        if (Actions.refreshPending) {
            BaseTask2.refresh();
        }
        if (isBlocked(Mob.getLocalPlayer())) {
            // A blocked player ends the task through recover with the numbers[1] result.
            recover(numbers[1] != 0);
            return;
        }
        if (checkFirstRun()) {
            return;
        }
        if (!SettingsForm5.optionFour && Game.partyMembers.size() > numbers[0]) {
            GameSender.getInstance().sendSignalQ();
        }
        if (mapForCurrentLevel() == numbers[18]) {
            if (startedSuccessfully) {
                updateConnectionState();
                return;
            }
            runStandardCycle();
            return;
        }
        if (TileMap.animMode == app) {
            walkTo(numbers[19], numbers[19]);
            return;
        }
        travelTo(app, defaultFrame, numbers[19], numbers[19]);
    }

    /**
     * Stage routine used when startedSuccessfully is clear. Its reset also points app back to
     * numbers[18], its third stage waits for a configured time window, and its final stage only
     * holds position and posts queue notices.
     */
    private void runStandardCycle() {
        if (opaque != opaque) {
        }
        log(cycleLogMessage);
        int currentFirst = getTimeField(numbers[21]);
        int currentSecond = getTimeField(numbers[22]);
        if ((TileMap.animMode == numbers[18] || TileMap.animMode == numbers[23] || TileMap.animMode == numbers[24])
                && Mob.activeCount == 0
                && (stageOneActive || stageTwoActive || lastAlertTime || stageSeventeenActive || stageEighteenActive
                        || stageNineteenActive)) {
            stageOneActive = numbers[1] != 0;
            stageTwoActive = numbers[1] != 0;
            lastAlertTime = numbers[1] != 0;
            stageSeventeenActive = numbers[1] != 0;
            stageEighteenActive = numbers[1] != 0;
            stageNineteenActive = numbers[1] != 0;
            app = numbers[18];
        }
        if (!stageOneActive && !stageTwoActive && !lastAlertTime) {
            if (TileMap.animMode != numbers[18]) {
                travelTo(numbers[18], numbers[20], numbers[19], numbers[19]);
                return;
            }
            if (!hasPendingCandidate() && stageSeventeenActive) {
                stageOneActive = numbers[0] != 0;
                AppLauncher.sleepQuietly(250L);
                return;
            }
            if (!stageSeventeenActive && !hasPendingCandidate()) {
                walkTo(numbers[25], numbers[19]);
                return;
            }
            if (hasPendingCandidate()) {
                stageSeventeenActive = numbers[0] != 0;
                connectToNearest();
                return;
            }
        } else if (stageOneActive && !stageTwoActive && !lastAlertTime) {
            if (TileMap.animMode != numbers[23]) {
                travelTo(numbers[23], numbers[20], numbers[19], numbers[19]);
                return;
            }
            if (!hasPendingCandidate() && stageEighteenActive) {
                stageTwoActive = numbers[0] != 0;
                AppLauncher.sleepQuietly(250L);
                return;
            }
            if (!stageEighteenActive && !hasPendingCandidate()) {
                walkTo(numbers[26], numbers[19]);
                return;
            }
            if (hasPendingCandidate()) {
                stageEighteenActive = numbers[0] != 0;
                connectToNearest();
                return;
            }
        } else if (stageOneActive && stageTwoActive && !lastAlertTime) {
            if (TileMap.animMode != numbers[24]) {
                travelTo(numbers[24], numbers[20], numbers[19], numbers[19]);
                return;
            }
            if (stageNineteenActive && !hasPendingCandidate()) {
                lastAlertTime = numbers[0] != 0;
                AppLauncher.sleepQuietly(250L);
                return;
            }
            if (!stageNineteenActive && !hasPendingCandidate()) {
                // Outside the window the player walks to the stage-three spot. The window is
                // currentFirst equal to firstValue, or equal to firstValue + numbers[0] with
                // currentSecond still below secondValue.
                if (currentFirst != SettingsForm5.firstValue
                        && (currentFirst != SettingsForm5.firstValue + numbers[0] || currentSecond >= SettingsForm5.secondValue)) {
                    // No return here, so control reaches the candidate check below, which was
                    // clear when this branch was entered.
                    walkTo(numbers[27], numbers[19]);
                } else {
                    // Inside the window, fewer than numbers[28] active mobs still sends the player
                    // to the stage spot; otherwise it waits and posts the throttled notice.
                    if (Mob.activeCount < numbers[28]) {
                        walkTo(numbers[27], numbers[19]);
                        return;
                    }
                    if (System.currentTimeMillis() - sleepTime >= 30000L) {
                        GameCanvas.showNotice(queueMessage);
                        sleepTime = System.currentTimeMillis();
                        checkAndRecover();
                        applyPendingReset();
                    }
                }
            }
            if (hasPendingCandidate()) {
                stageNineteenActive = numbers[0] != 0;
                connectToNearest();
                return;
            }
        } else if (stageOneActive && stageTwoActive && lastAlertTime) {
            if (TileMap.animMode != numbers[18] && TileMap.animMode != numbers[23]
                    && TileMap.animMode != numbers[24]) {
                travelTo(numbers[18], numbers[20], numbers[19], numbers[19]);
                return;
            }
            if (System.currentTimeMillis() - sleepTime >= 30000L) {
                GameCanvas.showNotice(queueMessage);
                sleepTime = System.currentTimeMillis();
                checkAndRecover();
                applyPendingReset();
            }
        }
    }

    /**
     * With optionFour off it returns the numbers[0] result; otherwise it returns that only for
     * levels in band four, [numbers[11], numbers[12]].
     */
    public static boolean isQueueOptional() {
        if (opaque != opaque) {
        }
        if (!SettingsForm5.optionFour) {
            return numbers[0] != 0;
        }
        int level;
        if ((level = Mob.getLocalPlayer().level) >= numbers[11] && level <= numbers[12]) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    /**
     * Must run before the first update. It resets the base task, derives app and clock from the
     * level's map and sets defaultFrame. It clears all progress flags, and arms the first-run
     * check last.
     */
    public void initialize() {
        if (opaque != opaque) {
        }
        super.reset();
        app = mapForCurrentLevel();
        clock = TileMap.isFreeKey(mapForCurrentLevel());
        defaultFrame = numbers[20];
        startedSuccessfully = numbers[1] != 0;
        startTime = System.currentTimeMillis();
        stageOneActive = numbers[1] != 0;
        stageTwoActive = numbers[1] != 0;
        lastAlertTime = numbers[1] != 0;
        stageSeventeenActive = numbers[1] != 0;
        stageEighteenActive = numbers[1] != 0;
        stageNineteenActive = numbers[1] != 0;
        if (restartOnResume) {
            restartOnResume = numbers[1] != 0;
        }
        markFirstRun();
    }

    /**
     * Returns a new array of length numbers[30] holding the player's band, lower bound at index
     * numbers[1] and upper at numbers[0], or null below every band. The open-ended top band takes
     * its upper bound from numbers[37].
     */
    public static int[] levelRange() {
        if (opaque != opaque) {
        }
        int level;
        if ((level = Mob.getLocalPlayer().level) >= numbers[2] && level <= numbers[3]) {
            int[] range = new int[numbers[30]];
            range[numbers[1]] = numbers[2];
            range[numbers[0]] = numbers[3];
            return range;
        }
        if (level >= numbers[5] && level <= numbers[6]) {
            int[] range = new int[numbers[30]];
            range[numbers[1]] = numbers[5];
            range[numbers[0]] = numbers[6];
            return range;
        }
        if (level >= numbers[8] && level <= numbers[9]) {
            int[] range = new int[numbers[30]];
            range[numbers[1]] = numbers[8];
            range[numbers[0]] = numbers[9];
            return range;
        }
        if (level >= numbers[11] && level <= numbers[12]) {
            int[] range = new int[numbers[30]];
            range[numbers[1]] = numbers[11];
            range[numbers[0]] = numbers[12];
            return range;
        }
        if (level >= numbers[14] && level <= numbers[15]) {
            int[] range = new int[numbers[30]];
            range[numbers[1]] = numbers[14];
            range[numbers[0]] = numbers[15];
            return range;
        }
        if (level >= numbers[17]) {
            int[] range = new int[numbers[30]];
            range[numbers[1]] = numbers[17];
            range[numbers[0]] = numbers[37];
            return range;
        }
        return null;
    }
    /**
     * Set in initialize from TileMap.isFreeKey for the level's map.
     */
    public boolean clock;
    /**
     * Its QueueDrainer value, compared with numbers[31], changes candidate eligibility in
     * connectToNearest.
     */
    public static ItemDef game3;
    public static boolean halted;
    public static boolean initialized;
    public static boolean linkRequested;
    public static boolean linked;
    public static boolean peerBusy;
    public static boolean peerLost;
    public static boolean peerReady;
    public static boolean peerTimedOut;
    public static boolean searching;
    /** The found monster becomes the player's target; the player walks up to it and attacks it in the saved switches' mode. */
    public void attack(Monster target) {
        // The target is recorded before moving, so the attack call below acts on the same monster.
        Mob.getLocalPlayer().actionTarget = target;
        moveTo(target);
        attack(target, makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
    }
    /** The player is down: the task ends. */
    public void recover(boolean done) {
        finish(done);
    }
}
