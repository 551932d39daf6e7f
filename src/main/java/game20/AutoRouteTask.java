package game20;

import java.util.Calendar;
import java.util.TimeZone;

// Task that walks three maps in turn, dispatching to matching movers on each,
// then waits on a map and periodically sends a timed sync.
public class AutoRouteTask extends AbstractTask {

    public static boolean alternateMode;

    private static String constantSource;
    private static int[] constantTable;

    private static String labelPrefix;

    private boolean skipNextTick;
    private long lastAttemptTime = 0;
    private long lastSyncTime;

    private long lastWaitTime;
    private static String waitAlertText;
    private static String refreshAlertText;
    private static String syncAlertText;
    private static String uStatusText;

    public static boolean enabledFlag;
    public static boolean needsRefresh;

    private static String timeZoneId;
    private long startTime;
    public static boolean stageOneDone;
    public static boolean stageTwoDone;

    public static boolean stageThreeDone;
    public static boolean stageFourDone;
    public static boolean stageFiveDone;
    public static boolean stageSixDone;
    // When set, syncIfTimeWindow sends the sync once the calendar fields
    // match the configured time.
    public static boolean syncPending;

    public static boolean resetRequested;


    static {
        initStringFields();
        initConstantTable();
        alternateMode = constantTable[1] != 0;
    }


    // Runs once after resetState(): unless the current map is flagged by
    // isHazard or isTeleporter, stops movement and skips this tick.
    private boolean shouldSkip()
    {
        if (!skipNextTick)
            return constantTable[1] != 0;
        skipNextTick = constantTable[1] != 0;
        if (TileMap2.isHazard(TileMap2.cameraOffset) || TileMap2.isTeleporter(TileMap2.cameraOffset))
            return constantTable[1] != 0;
        AbstractTask.stopMovement();
        return constantTable[0] != 0;
    }

    // True when optionThree is on and the local player's level lies in one
    // of two configured bands.
    public static boolean isSafeRange()
    {
        if (!SettingsForm6.thirdOption)
            return constantTable[1] != 0;
        int playerLevel = Actor.getLocalPlayer().level;
        if (playerLevel >= constantTable[2] && playerLevel <= constantTable[6]) {
            return constantTable[0] != 0;
        }
        return playerLevel < constantTable[14] || playerLevel > constantTable[15] ? constantTable[1] != 0 : constantTable[0] != 0;
    }

    private static boolean isEligibleCandidate(Mob mob)
    {
        if (mob == null || mob.health <= 0 || mob.state == 0 || mob.state == constantTable[0] || SettingsForm7.shouldSkip(mob)) {
            return constantTable[1] != 0;
        }
        if (mob.typeId == constantTable[34] && mob.state == constantTable[35] || mob.typeId == constantTable[36]) {
            return constantTable[1] != 0;
        }
        if (mob.active)
            return constantTable[0] != 0;
        if (mob.iconType == 0)
            return Actor.debugMode;
        if (mob.iconType == constantTable[0])
            return Actor.debugRender;
        if (mob.iconType == constantTable[30])
            return Actor.flagU;
        return constantTable[1] != 0;
    }

    public static boolean hasNoCurrentTarget()
    {
        return findRemoteName() == null ? constantTable[0] != 0 : constantTable[1] != 0;
    }

    // Picks the nearest mover that passes the filters and sends its id.
    public static void dispatchNearest()
    {
        int bestDistance = constantTable[32];
        Mover best = null;
        Actor player = Actor.getLocalPlayer();
        boolean inTargetQuad = (TileMap2.cameraOffset != constantTable[18] && TileMap2.cameraOffset != constantTable[23] && TileMap2.cameraOffset != constantTable[24] ? constantTable[1] : constantTable[0]) != 0;
        for (int index = constantTable[1]; index < World.movers.size(); index++) {
            Mover candidate = (Mover)World.movers.elementAt(index);
            int distance = integerDistance(player.tileX, player.tileY, candidate.x, candidate.y);
            boolean preferFlagOfX = (inTargetQuad && candidate.data.kind == constantTable[31] ? constantTable[0] : constantTable[1]) != 0;
            if ((bestDistance == constantTable[19] || distance < bestDistance) && (preferFlagOfX || Config.isWanted(candidate.data) || player.dataSet.category == constantTable[0] && candidate.data.typeCode == constantTable[33]) && (Config.wantedCount() > constantTable[30] || candidate.data.kind == constantTable[31] || candidate.data.flagged && Config.isWantedType(candidate.data.typeCode))) {
                bestDistance = distance;
                best = candidate;
            }
        }
        if (best == null)
            return;
        PacketSender.getInstance().sendShortZ(best.typeId);
    }

    // When a refresh is pending and no sync is waiting, refreshes the config,
    // pauses for one second and logs the status.
    public static void finishPendingSync()
    {
        if (!needsRefresh || syncPending)
            return;
        Config.refresh();
        AppController.sleepQuietly(1000L);
        AppController.logStatus();
        needsRefresh = constantTable[1] != 0;
    }

    @Override
    public String toString()
    {
        return new StringBuilder(labelPrefix).append(getLevelLabel()).toString();
    }

    // Map a player level to a coarse band code. Bands are inclusive on both ends.
    public static int mapLevelToCode(int level)
    {
        if (level >= constantTable[2] && level <= constantTable[3]) {
            return constantTable[4];
        }
        if (level >= constantTable[5] && level <= constantTable[6]) {
            return constantTable[7];
        }
        if (level >= constantTable[8] && level <= constantTable[9]) {
            return constantTable[10];
        }
        if (level >= constantTable[11] && level <= constantTable[12]) {
            return constantTable[13];
        }
        if (level >= constantTable[14] && level <= constantTable[15]) {
            return constantTable[16];
        }
        if (level >= constantTable[17]) {
            return constantTable[18];
        }
        return constantTable[19];
    }

    // Only reads AppController.debugEnabled; the message is not used.
    private static void logMessage(String message)
    {
        boolean enabled = AppController.debugEnabled;
    }

    // True if any mover's data kind equals constantTable[31].
    public static boolean hasTargetOfKind()
    {
        for (int index = constantTable[1]; index < World.movers.size(); index++) {
            if (((Mover)World.movers.elementAt(index)).data.kind == constantTable[31])
                return constantTable[0] != 0;
        }
        return constantTable[1] != 0;
    }

    private void runAlternateStep()
    {
        logMessage("");
        if ((TileMap2.cameraOffset == constantTable[18] || TileMap2.cameraOffset == constantTable[23] || TileMap2.cameraOffset == constantTable[24]) && Actor.getLocalPlayer().actionCounter == 0 && (stageOneDone || stageTwoDone || stageThreeDone || stageFourDone || stageFiveDone || stageSixDone)) {
            stageThreeDone = constantTable[1] != 0;
            stageTwoDone = constantTable[1] != 0;
            stageFiveDone = constantTable[1] != 0;
            stageFourDone = constantTable[1] != 0;
            stageOneDone = constantTable[1] != 0;
            stageSixDone = constantTable[1] != 0;
        }
        if (!stageOneDone && !stageTwoDone && !stageThreeDone) {
            if (TileMap2.cameraOffset != constantTable[18]) {
                moveTo(constantTable[18], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }
            if (hasTargetOfKind() || !stageFourDone) {
                if (!stageFourDone && !hasTargetOfKind()) {
                    huntHere(constantTable[25], constantTable[19]);
                    return;
                }
                if (!hasTargetOfKind())
                    return;
                stageFourDone = constantTable[0] != 0;
                dispatchNearest();
                return;
            }
            stageOneDone = constantTable[0] != 0;
            AppController.sleepQuietly(250L);
            return;
        }
        if (stageOneDone && !stageTwoDone) {
            if (TileMap2.cameraOffset != constantTable[23]) {
                moveTo(constantTable[23], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }
            if (hasTargetOfKind() || !stageFiveDone) {
                if (!stageFiveDone && !hasTargetOfKind()) {
                    huntHere(constantTable[26], constantTable[19]);
                    return;
                }
                if (!hasTargetOfKind())
                    return;
                stageFiveDone = constantTable[0] != 0;
                dispatchNearest();
                return;
            }
            stageTwoDone = constantTable[0] != 0;
            AppController.sleepQuietly(250L);
            return;
        }
        if (stageOneDone && stageTwoDone && !stageThreeDone) {
            if (TileMap2.cameraOffset != constantTable[24]) {
                moveTo(constantTable[24], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }
            if (!stageSixDone || hasTargetOfKind()) {
                if (!stageSixDone && !hasTargetOfKind()) {
                    huntHere(constantTable[27], constantTable[19]);
                    return;
                }
                if (!hasTargetOfKind())
                    return;
                stageSixDone = constantTable[0] != 0;
                dispatchNearest();
                return;
            }
            stageThreeDone = constantTable[0] != 0;
            AppController.sleepQuietly(250L);
            return;
        }
        long now;
        if (stageOneDone && stageTwoDone && stageThreeDone) {
            now = System.currentTimeMillis();
            if (TileMap2.cameraOffset == constantTable[18] || TileMap2.cameraOffset == constantTable[23] || TileMap2.cameraOffset == constantTable[24]) {
                if (now - lastAttemptTime < 3000L) {
                    return;
                }
                if (hasTargetOfKind()) {
                    dispatchNearest();
                    return;
                }
                Mob idle;
                if ((idle = findBestCandidate()) != null) {
                    setTarget(idle);
                    huntHere(constantTable[19], constantTable[19]);
                    return;
                }
                int next = TileMap2.cameraOffset == constantTable[18] ? constantTable[23] : (TileMap2.cameraOffset == constantTable[23] ? constantTable[24] : constantTable[18]);
                lastAttemptTime = now;
                moveTo(next, constantTable[20], constantTable[19], constantTable[19]);
                return;
            }
            if (SettingsForm6.thirdOption) {
                int targetLevel = SettingsForm6.fifthSetting > 0 ? SettingsForm6.fifthSetting : constantTable[18];
                int arg = SettingsForm6.fifthSetting > 0 ? SettingsForm6.sixthSetting : constantTable[20];
                if (TileMap2.cameraOffset != targetLevel) {
                    moveTo(targetLevel, arg, constantTable[19], constantTable[19]);
                    return;
                }
                if (hasNoCurrentTarget()) {
                    stageSixDone = constantTable[1] != 0;
                    stageOneDone = constantTable[1] != 0;
                    stageFiveDone = constantTable[1] != 0;
                    stageFourDone = constantTable[1] != 0;
                    stageTwoDone = constantTable[1] != 0;
                    stageThreeDone = constantTable[1] != 0;
                    lastWaitTime = now;
                    moveTo(constantTable[18], constantTable[20], constantTable[19], constantTable[19]);
                    return;
                }
                if (now - lastWaitTime >= 10000L) {
                    Config.showMessage(waitAlertText);
                    lastWaitTime = now;
                }
            } else {
                if (World.units.size() > constantTable[0]) {
                    PacketSender.getInstance().sendSignalQ();
                }
                if (now - lastSyncTime >= 30000L) {
                    Config.showMessage(refreshAlertText);
                    lastSyncTime = now;
                    syncIfTimeWindow();
                    finishPendingSync();
                }
            }
        }
    }

    public static String getLevelLabel()
    {
        if (Actor.getLocalPlayer().level >= constantTable[2] && Actor.getLocalPlayer().level <= constantTable[3]) {
            return "35";
        }
        if (Actor.getLocalPlayer().level >= constantTable[5] && Actor.getLocalPlayer().level <= constantTable[6]) {
            return "45";
        }
        if (Actor.getLocalPlayer().level >= constantTable[8] && Actor.getLocalPlayer().level <= constantTable[9]) {
            return "55";
        }
        if (Actor.getLocalPlayer().level >= constantTable[11] && Actor.getLocalPlayer().level <= constantTable[12]) {
            return "65";
        }
        if (Actor.getLocalPlayer().level >= constantTable[14] && Actor.getLocalPlayer().level <= constantTable[15]) {
            return "75";
        }
        return Actor.getLocalPlayer().level >= constantTable[17] ? "95" : "";
    }

    private static void initStringFields() {
        timeZoneId = decodeString(new byte[] {});
        uStatusText = decodeString(new byte[] {});
        syncAlertText = decodeString(new byte[] {});
        waitAlertText = decodeString(new byte[] {});
        refreshAlertText = decodeString(new byte[] {});
        labelPrefix = decodeString(new byte[] {});
        constantSource = decodeString(new byte[] { 108, -38, -77, 51, 53, -30, 0, -73, -124, 52, -67, 60, 100, -99, 111, -113,
                -68, 10, 67, 89, 5, -78, 80, 47, -44, 4, 109, -7, -108, 77, 95, -32, -52, 122, 19, 0, -43, 66, -96, -52,
                -28, 84, 29, -63, -60, 125, -113, 50, 28, -86, 35, 79, -91, 18, -16, -75, 52, -92, -51, 52, -12, 45, -1,
                77, 44, -102, -13, -9, 117, 34, -64, -51, 68, -12, -3, -104, -119, 18, -20, -21, -77, -107, -62, 97, -126,
                -73, 95, -60, -43, 11, 108, -41, -102, -115, 31, -58, -73, 58, 83, 18, 33, -126, 96, -41, -26, -10, 93,
                -6, -124, 115, -84, -74, -36, 106, 46, 77, -27, 82, -80, -92, 124, 100, 13, -86, 119, -25, -65, 102, -20,
                -97, 51, -78, -75, -118, -128, 55, 4, -70, 61, -102, -28, 2, -17, 86, 60, 5, -61, 98, -123, 119, 122, 71,
                84, -124, 40, -48, 20, -51, -33, 62, 76, -6, -109, 17, -12, 67, 99, -56, 33, 23, 88, -5, 15, 17 });
    }

    private Mob findBestCandidate()
    {
        Mob bestActive = null;
        Mob bestOther = null;
        int bestActiveDistance = constantTable[1];
        int bestOtherDistance = constantTable[1];
        Actor player = Actor.getLocalPlayer();
        for (int index = constantTable[1]; index < World.mobs.size(); index++) {
            Mob candidate;
            if (!isEligibleCandidate(candidate = (Mob)World.mobs.elementAt(index)))
                continue;
            int distance = player == null ? constantTable[1] : TrigMath.distance(player.tileX, player.tileY, candidate.homeX, candidate.homeY);
            if (candidate.active) {
                if (bestActive == null || distance < bestActiveDistance) {
                    bestActive = candidate;
                    bestActiveDistance = distance;
                }
                continue;
            }
            if (bestOther == null || candidate.iconType > bestOther.iconType || candidate.iconType == bestOther.iconType && distance < bestOtherDistance) {
                bestOther = candidate;
                bestOtherDistance = distance;
            }
        }
        return bestActive != null ? bestActive : bestOther;
    }

    public static int getCalendarField(int field)
    {
        Calendar now = Calendar.getInstance();
        now.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return now.get(field);
    }

    // Returns the label of the first unit (other than the local player) whose
    // name matches no actor in World.actors, or null.
    public static String findRemoteName()
    {
        if (World.units.size() <= constantTable[0])
            return null;
        String playerName = Actor.getLocalPlayer().displayName;
        for (int index = constantTable[1]; index < World.units.size(); index++) {
            Unit unit;
            if ((unit = (Unit)World.units.elementAt(index)) == null || unit.label == null || unit.label.length() == 0 || unit.label.equals(playerName))
                continue;
            boolean sameGroup = constantTable[1] != 0;
            for (int k = constantTable[1]; k < World.actors.size(); k++) {
                Actor actor;
                if ((actor = (Actor)World.actors.elementAt(k)) != null && actor.displayName != null && actor.displayName.equals(unit.label)) {
                    sameGroup = constantTable[0] != 0;
                    break;
                }
            }
            if (!sameGroup)
                return unit.label;
        }
        return null;
    }

    // Approximate integer distance between (x1, y1) and (x2, y2), computed
    // with an integer Newton iteration on the squared distance.
    public static int integerDistance(int x1, int y1, int x2, int y2)
    {
        int sq;
        if ((sq = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0)
            return constantTable[1];
        int root = (sq + constantTable[0]) / constantTable[30];
        int prev;
        do {
            prev = root;
            root = root / constantTable[30] + sq / (root << constantTable[0]);
        } while (Math.abs(prev - root) > constantTable[0]);
        return root;
    }

    private static void initConstantTable() {
        String source = constantSource;
        int count = source.length() / 4;
        constantTable = new int[count];
        for (int index = 0; index < count; ++index) {
            constantTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
        }
    }

    // Sends the pending sync for the local player once the calendar fields
    // match the time derived from firstValue and secondValue, then refreshes
    // the config.
    public static void syncIfTimeWindow() {
        int clock  = getCalendarField(constantTable[21]);
        int clock2 = getCalendarField(constantTable[22]);
        int minute = (SettingsForm6.secondSetting + constantTable[0]) % constantTable[11];
        int hour = (SettingsForm6.firstSetting + constantTable[0] + (SettingsForm6.secondSetting + constantTable[0]) / constantTable[11]) % constantTable[29];
        if (syncPending && !needsRefresh && clock == hour && clock2 == minute) {
            SynchronizedVector selected = new SynchronizedVector();
            selected.addElement(Actor.getLocalPlayer());
            PacketSender.getInstance().sendTwoListsWithMode(new SynchronizedVector(), selected, constantTable[30]);
            syncPending = constantTable[1] != 0;
            Config.refresh();
        }
    }

    private static String decodeString(byte[] input) {
        int length = input.length - 2;
        byte[] output = new byte[length];
        byte[] key = new byte[]{};
        for (int index = 0; index < length; ++index) {
            output[index] = (byte)((input[index] & 255 ^ index * 13 & 255 ^ key[(index * 7 + 3) & 15] & 255) - (key[index & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int pos = 0; pos < length; ++pos) {
            checksum = checksum * 31 + (output[pos] & 255) & 65535;
        }
        if (checksum != ((input[length] & 255) << 8 | input[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    public final void resetState()
    {
        skipNextTick = constantTable[0] != 0;
    }

    // Band code for the local player's current level.
    public static int getCurrentLevelCode()
    {
        return mapLevelToCode(Actor.getLocalPlayer().level);
    }

    public static boolean hasForeignInRange()
    {
        int[] range;
        if ((range = getRangeBounds()) == null)
            return constantTable[1] != 0;
        if (World.units.size() <= constantTable[0])
            return constantTable[1] != 0;
        Unit.refreshLinks();
        int localAggression = Actor.getLocalPlayer().groupId;
        for (int index = constantTable[1]; index < World.units.size(); index++) {
            Unit unit;
            int level;
            if ((unit = (Unit)World.units.elementAt(index)) == null || unit.group == localAggression || unit.link == null || (level = unit.link.level) <= 0) {
                continue;
            }
            if (level < range[constantTable[1]] || level > range[constantTable[0]]) {
                return constantTable[0] != 0;
            }
        }
        return constantTable[1] != 0;
    }

    @Override
    protected void update()
    {
        if (Config.interruptFlag)
            AbstractTask.handleInterrupt();
        if (isBusy(Actor.getLocalPlayer())) {
            finish(constantTable[1] != 0);
            return;
        }
        if (shouldSkip())
            return;
        if (!SettingsForm6.thirdOption && World.units.size() > constantTable[0]) {
            PacketSender.getInstance().sendSignalQ();
        }
        if (getCurrentLevelCode() == constantTable[18]) {
            if (alternateMode) {
                runAlternateStep();
            } else {
                runStageTwo();
            }
            return;
        }
        if (TileMap2.cameraOffset == targetMap) {
            huntHere(constantTable[19], constantTable[19]);
            return;
        }
        moveTo(targetMap, targetZone, constantTable[19], constantTable[19]);
    }

    // Default cycle: the same three map stages as runAlternateStep, except that
    // the third map honours the configured time window, and the final stage
    // only sends the periodic sync.
    private void runStageTwo()
    {
        logMessage(uStatusText);
        int clock  = getCalendarField(constantTable[21]);
        int clock2 = getCalendarField(constantTable[22]);
        // On one of the three maps with no pending action, clear every stage flag.
        if ((TileMap2.cameraOffset == constantTable[18] || TileMap2.cameraOffset == constantTable[23] || TileMap2.cameraOffset == constantTable[24])
            && Actor.getLocalPlayer().actionCounter == 0
            && (stageOneDone || stageTwoDone || stageThreeDone || stageFourDone || stageFiveDone || stageSixDone)) {
            stageThreeDone = constantTable[1] != 0;
            stageTwoDone = constantTable[1] != 0;
            stageFiveDone = constantTable[1] != 0;
            stageFourDone = constantTable[1] != 0;
            stageOneDone = constantTable[1] != 0;
            stageSixDone = constantTable[1] != 0;
            targetMap = constantTable[18];
        }
        if (!stageOneDone && !stageTwoDone && !stageThreeDone) {
            if (TileMap2.cameraOffset != constantTable[18]) {
                moveTo(constantTable[18], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }
            if (hasTargetOfKind() || !stageFourDone) {
                if (!stageFourDone && !hasTargetOfKind()) {
                    huntHere(constantTable[25], constantTable[19]);
                    return;
                }
                if (!hasTargetOfKind())
                    return;
                stageFourDone = constantTable[0] != 0;
                dispatchNearest();
                return;
            }
            stageOneDone = constantTable[0] != 0;
            AppController.sleepQuietly(250L);
            return;
        }
        if (stageOneDone && !stageTwoDone && !stageThreeDone) {
            if (TileMap2.cameraOffset != constantTable[23]) {
                moveTo(constantTable[23], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }
            if (hasTargetOfKind() || !stageFiveDone) {
                if (!stageFiveDone && !hasTargetOfKind()) {
                    huntHere(constantTable[26], constantTable[19]);
                    return;
                }
                if (!hasTargetOfKind())
                    return;
                stageFiveDone = constantTable[0] != 0;
                dispatchNearest();
                return;
            }
            stageTwoDone = constantTable[0] != 0;
            AppController.sleepQuietly(250L);
            return;
        }
        if (stageOneDone && stageTwoDone && !stageThreeDone) {
            if (TileMap2.cameraOffset != constantTable[24]) {
                moveTo(constantTable[24], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }
            if (!stageSixDone && !hasTargetOfKind()) {
                if (clock == SettingsForm6.firstSetting || clock == SettingsForm6.firstSetting + constantTable[0] && clock2 < SettingsForm6.secondSetting) {
                    if (Actor.getLocalPlayer().actionCounter < constantTable[28]) {
                        huntHere(constantTable[27], constantTable[19]);
                        return;
                    }
                    if (System.currentTimeMillis() - lastSyncTime >= 30000L) {
                        Config.showMessage(syncAlertText);
                        lastSyncTime = System.currentTimeMillis();
                        syncIfTimeWindow();
                        finishPendingSync();
                    }
                } else {
                    huntHere(constantTable[27], constantTable[19]);
                }
            }
            if (hasTargetOfKind()) {
                stageSixDone = constantTable[0] != 0;
                dispatchNearest();
                return;
            }
            if (!stageSixDone || hasTargetOfKind())
                return;
            stageThreeDone = constantTable[0] != 0;
            AppController.sleepQuietly(250L);
            return;
        }
        if (stageOneDone && stageTwoDone && stageThreeDone) {
            if (TileMap2.cameraOffset != constantTable[18] && TileMap2.cameraOffset != constantTable[23] && TileMap2.cameraOffset != constantTable[24]) {
                moveTo(constantTable[18], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }
            if (System.currentTimeMillis() - lastSyncTime >= 30000L) {
                Config.showMessage(syncAlertText);
                lastSyncTime = System.currentTimeMillis();
                syncIfTimeWindow();
                finishPendingSync();
            }
        }
    }

    // True when optionThree is off, or when the local player's level lies in
    // the band constantTable[11]..constantTable[12].
    public static boolean isInSpecialRange()
    {
        if (!SettingsForm6.thirdOption)
            return constantTable[0] != 0;
        int playerLevel = Actor.getLocalPlayer().level;
        if (playerLevel >= constantTable[11] && playerLevel <= constantTable[12]) {
            return constantTable[0] != 0;
        }
        return constantTable[1] != 0;
    }

    public void begin()
    {
        super.reset();
        targetMap = getCurrentLevelCode();
        clock = TileMap2.isActionKey(getCurrentLevelCode());
        targetZone = constantTable[20];
        alternateMode = constantTable[1] != 0;
        startTime = System.currentTimeMillis();
        stageOneDone = constantTable[1] != 0;
        stageTwoDone = constantTable[1] != 0;
        stageThreeDone = constantTable[1] != 0;
        stageFourDone = constantTable[1] != 0;
        stageFiveDone = constantTable[1] != 0;
        stageSixDone = constantTable[1] != 0;
        if (resetRequested)
            resetRequested = constantTable[1] != 0;
        resetState();
    }

    public static int[] getRangeBounds()
    {
        int level;
        if ((level = Actor.getLocalPlayer().level) >= constantTable[2] && level <= constantTable[3]) {
            int[] bounds = new int[constantTable[30]];
            bounds[constantTable[1]] = constantTable[2];
            bounds[constantTable[0]] = constantTable[3];
            return bounds;
        }
        if (level >= constantTable[5] && level <= constantTable[6]) {
            int[] bounds = new int[constantTable[30]];
            bounds[constantTable[1]] = constantTable[5];
            bounds[constantTable[0]] = constantTable[6];
            return bounds;
        }
        if (level >= constantTable[8] && level <= constantTable[9]) {
            int[] bounds = new int[constantTable[30]];
            bounds[constantTable[1]] = constantTable[8];
            bounds[constantTable[0]] = constantTable[9];
            return bounds;
        }
        if (level >= constantTable[11] && level <= constantTable[12]) {
            int[] bounds = new int[constantTable[30]];
            bounds[constantTable[1]] = constantTable[11];
            bounds[constantTable[0]] = constantTable[12];
            return bounds;
        }
        if (level >= constantTable[14] && level <= constantTable[15]) {
            int[] bounds = new int[constantTable[30]];
            bounds[constantTable[1]] = constantTable[14];
            bounds[constantTable[0]] = constantTable[15];
            return bounds;
        }
        if (level >= constantTable[17]) {
            int[] bounds = new int[constantTable[30]];
            bounds[constantTable[1]] = constantTable[17];
            bounds[constantTable[0]] = constantTable[37];
            return bounds;
        }
        return null;
    }

    public static boolean stageSevenDone;
}
