package game15;

import java.util.Calendar;
import java.util.TimeZone;

public class AutoPilot extends ActionBase {
    public static boolean useAltMode;
    public static boolean debugFlag = false;
    public static boolean flagH = false;
    private static String waitMessage;

    private boolean initialized;
    private long lastCheckTime;
    private long lastAttemptTime = 0L;
    private long startTime;
    private long lastSyncTime;
    private static String checkMessage;
    private static String syncMessage;
    private static String uStepMessage;
    private static String statusPrefix;
    public static boolean pendingSync = false;
    private static String timeZoneId;
    public static boolean blockedA = false, retryB = false, retryC = false;

    public static boolean phase1Done = false, phase2Done = false, phase3Done = false;
    public static boolean sessionActive = false;
    private static String encodedTable;
    private static int[] constantTable;

    static {
        initStaticStrings();
        initConstants();
        useAltMode = constantTable[1] != 0;
    }



    private boolean isPaused() {
        if (!this.initialized) {
            return constantTable[1] != 0;
        }
        this.initialized = constantTable[1] != 0;
        if (!TileMap.isDoorCode(TileMap.animState) && !TileMap.isPortal(TileMap.animState)) {
            ActionBase.resetAction();
            return constantTable[0] != 0;
        }
        return constantTable[1] != 0;
    }

    public final void resetInitialized() {
        this.initialized = constantTable[0] != 0;
    }

    public static boolean isRegionOpen() {
        if (!Settings.optionThree) {
            return constantTable[1] != 0;
        } else {
            int level = Unit.getLocalPlayer().level;

            if (level >= constantTable[2] && level <= constantTable[6]) {
                return constantTable[0] != 0;
            } else if (level >= constantTable[14] && level <= constantTable[15]) {
                return constantTable[0] != 0;
            } else {
                return constantTable[1] != 0;
            }
        }
    }

    private static boolean isCandidateValid(Actor mobActor) {
        if (mobActor == null) {
            return constantTable[1] != 0;
        } else if (mobActor.health <= 0) {
            return constantTable[1] != 0;
        } else if (mobActor.state == 0 || mobActor.state == constantTable[0]) {
            return constantTable[1] != 0;
        } else if (SettingsForm8.accepts(mobActor)) {
            return constantTable[1] != 0;
        } else if ((mobActor.kind == constantTable[34] && mobActor.state == constantTable[35])
                || mobActor.kind == constantTable[36]) {
            return constantTable[1] != 0;
        } else if (mobActor.dead) {
            return constantTable[0] != 0;
        } else {
            return mobActor.columnShort == 0 ? Unit.debugEnabled :
                    (mobActor.columnShort == constantTable[0] ? Unit.flagT :
                            (mobActor.columnShort == constantTable[30] ? Unit.flagU : constantTable[1] != 0));
        }
    }

    public static boolean hasOutOfRangeRival() {
        int[] levelRange = getRangeBounds();

        if (levelRange == null) {
            return constantTable[1] != 0;
        } else if (World.entities.size() <= constantTable[0]) {
            return constantTable[1] != 0;
        } else {
            Entity.refreshOwners();
            int localPlayerId = Unit.getLocalPlayer().teamId;

            for(int i = constantTable[1]; i < World.entities.size(); i++) {
                Entity entity = (Entity)World.entities.elementAt(i);

                if (entity != null && entity.id != localPlayerId && entity.owner != null) {
                    int rivalLevel = entity.owner.level;
                    if (rivalLevel > 0 && (rivalLevel < levelRange[constantTable[1]] || rivalLevel > levelRange[constantTable[0]])) {
                        return constantTable[0] != 0;
                    }
                }
            }

            return constantTable[1] != 0;
        }
    }

    public static boolean hasNoActiveTarget() {
        String rivalName = findOtherPlayerName();
        return rivalName == null ? constantTable[0] != 0 : constantTable[1] != 0;
    }

    public static int getCurrentLevelCode() {
        int level = Unit.getLocalPlayer().level;

        return mapLevelToCode(level);
    }

    public static boolean isInZone() {
        if (!Settings.optionThree) {
            return constantTable[0] != 0;
        } else {
            int level = Unit.getLocalPlayer().level;

            return level >= constantTable[11] && level <= constantTable[12] ? constantTable[0] != 0 : constantTable[1] != 0;
        }
    }

    public static int[] getRangeBounds() {
        int level = Unit.getLocalPlayer().level;
        if (level >= constantTable[2] && level <= constantTable[3]) {
            int[] range = new int[constantTable[30]];
            range[constantTable[1]] = constantTable[2];
            range[constantTable[0]] = constantTable[3];
            return range;
        } else if (level >= constantTable[5] && level <= constantTable[6]) {
            int[] range = new int[constantTable[30]];
            range[constantTable[1]] = constantTable[5];
            range[constantTable[0]] = constantTable[6];
            return range;
        } else if (level >= constantTable[8] && level <= constantTable[9]) {
            int[] range = new int[constantTable[30]];
            range[constantTable[1]] = constantTable[8];
            range[constantTable[0]] = constantTable[9];
            return range;
        } else if (level >= constantTable[11] && level <= constantTable[12]) {
            int[] range = new int[constantTable[30]];
            range[constantTable[1]] = constantTable[11];
            range[constantTable[0]] = constantTable[12];
            return range;
        } else if (level >= constantTable[14] && level <= constantTable[15]) {
            int[] range = new int[constantTable[30]];
            range[constantTable[1]] = constantTable[14];
            range[constantTable[0]] = constantTable[15];
            return range;
        } else if (level >= constantTable[17]) {
            int[] range = new int[constantTable[30]];
            range[constantTable[1]] = constantTable[17];
            range[constantTable[0]] = constantTable[37];
            return range;
        } else {
            return null;
        }
    }

    public static String findOtherPlayerName() {
        if (World.entities.size() <= constantTable[0]) {
            return null;
        } else {
            Unit local = Unit.getLocalPlayer();
            String localName = local.displayName;

            for(int i = constantTable[1]; i < World.entities.size(); i++) {
                Entity entity = (Entity)World.entities.elementAt(i);
                if (entity != null && entity.label != null && entity.label.length() != 0 && !entity.label.equals(localName)) {
                    boolean isOnHealth = constantTable[1] != 0;

                    for(int j = constantTable[1]; j < World.units.size(); j++) {
                        Unit unit = (Unit)World.units.elementAt(j);
                        if (unit != null && unit.displayName != null && unit.displayName.equals(entity.label)) {
                            isOnHealth = constantTable[0] != 0;
                            break;
                        }
                    }

                    if (!isOnHealth) {
                        return entity.label;
                    }
                }
            }

            return null;
        }
    }

    public static void tryFinishSequence() {
        int currentMinute = getTimeField(constantTable[21]);
        int currentSecond = getTimeField(constantTable[22]);
        int targetSecondPlusOne = (Settings.secondValue + constantTable[0]) % constantTable[11];
        int targetDayPlusOne = (Settings.firstValue + constantTable[0] + (Settings.secondValue + constantTable[0]) / constantTable[11]) % constantTable[29];
        boolean sameMinute = currentMinute == targetDayPlusOne;
        boolean sameSecond = currentSecond == targetSecondPlusOne;

        if (pendingSync && !sessionActive && sameMinute && sameSecond) {
            SyncVector bushName = new SyncVector();
            bushName.addElement(Unit.getLocalPlayer());
            PacketSender.getInstance().sendTradeLists(new SyncVector(), bushName, constantTable[30]);
            pendingSync = constantTable[1] != 0;
            Settings2.reset();
        }
    }

    public static void resetSession() {
        if (sessionActive && !pendingSync) {
            Settings2.reset();
            AppController.sleepFor(1000L);
            AppController.updateStatus();
            sessionActive = constantTable[1] != 0;
        }
    }

    @Override
    public String toString() {
        return statusPrefix + getLevelCode();
    }

    public static String getLevelCode() {
        if (Unit.getLocalPlayer().level >= constantTable[2] && Unit.getLocalPlayer().level <= constantTable[3]) {
            return "35";
        } else if (Unit.getLocalPlayer().level >= constantTable[5] && Unit.getLocalPlayer().level <= constantTable[6]) {
            return "45";
        } else if (Unit.getLocalPlayer().level >= constantTable[8] && Unit.getLocalPlayer().level <= constantTable[9]) {
            return "55";
        } else if (Unit.getLocalPlayer().level >= constantTable[11] && Unit.getLocalPlayer().level <= constantTable[12]) {
            return "65";
        } else if (Unit.getLocalPlayer().level >= constantTable[14] && Unit.getLocalPlayer().level <= constantTable[15]) {
            return "75";
        } else if (Unit.getLocalPlayer().level >= constantTable[17]) {
            return "95";
        } else {
            return "";
        }
    }

    public static int getTimeField(int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return calendar.get(field);
    }

    // Integer square root of the squared distance, by Newton's iteration
    public static int distanceSqrt(int x1, int y1, int x2, int y2) {
        int dist = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        if (dist <= 0) {
            return constantTable[1];
        } else {
            int root = (dist + constantTable[0]) / constantTable[30];
            int prev;
            do {
                prev = root;
                root = root / constantTable[30] + dist / (root << constantTable[0]);
            } while (Math.abs(prev - root) > constantTable[0]);

            return root;
        }
    }

    public static int mapLevelToCode(int level) {
        if (level >= constantTable[2] && level <= constantTable[3]) {
            return constantTable[4];
        } else if (level >= constantTable[5] && level <= constantTable[6]) {
            return constantTable[7];
        } else if (level >= constantTable[8] && level <= constantTable[9]) {
            return constantTable[10];
        } else if (level >= constantTable[11] && level <= constantTable[12]) {
            return constantTable[13];
        } else if (level >= constantTable[14] && level <= constantTable[15]) {
            return constantTable[16];
        } else {
            return level >= constantTable[17] ? constantTable[18] : constantTable[19];
        }
    }

    public static boolean hasBlockingEntry() {
        for(int i = constantTable[1]; i < World.sprites.size(); i++) {
            Sprite2 e = (Sprite2)World.sprites.elementAt(i);
            if (e.terrain.mode == constantTable[31]) {
                return constantTable[0] != 0;
            }
        }
        return constantTable[1] != 0;
    }

    private static void logStatus(String status) {
        boolean enabled = AppController.flagL;
    }

    public void onStart() {
        super.prepare();
        targetMap = getCurrentLevelCode();
        currentSubState = TileMap.isActionKey(getCurrentLevelCode());
        targetZone = constantTable[20];
        useAltMode = constantTable[1] != 0;
        startTime = System.currentTimeMillis();
        phase1Done = constantTable[1] != 0;
        phase2Done = constantTable[1] != 0;
        phase3Done = constantTable[1] != 0;
        blockedA = constantTable[1] != 0;
        retryB = constantTable[1] != 0;
        retryC = constantTable[1] != 0;
        if (flagH) {
            flagH = constantTable[1] != 0;
        }

        this.resetInitialized();
    }

    @Override
    protected void tick() {
        if (Settings2.enabled) {
            ActionBase.onSettingsEnabled();
        }

        if (isRegionOpenTarget(Unit.getLocalPlayer())) {
            stop(constantTable[1] != 0);
        } else if (!isPaused()) {
            if (!Settings.optionThree && World.entities.size() > constantTable[0]) {
                PacketSender.getInstance().sendQuit();
            }

            if (getCurrentLevelCode() == constantTable[18]) {
                if (useAltMode) {
                    updateStateMachine();
                } else {
                    this.handleStateTwo();
                }
            } else if (TileMap.animState == targetMap) {
                runTask(constantTable[19], constantTable[19]);
            } else {
                moveTo(targetMap, targetZone, constantTable[19], constantTable[19]);
            }
        }
    }

    private void handleStateTwo() {
        logStatus(uStepMessage);

        int currentMinute = getTimeField(constantTable[21]);
        int currentSecond = getTimeField(constantTable[22]);

        if ((TileMap.animState == constantTable[18] || TileMap.animState == constantTable[23] || TileMap.animState == constantTable[24])
                && Unit.idleTicks == 0
                && (phase1Done || phase2Done || phase3Done || blockedA || retryB || retryC)) {

            phase1Done = constantTable[1] != 0;
            phase2Done = constantTable[1] != 0;
            phase3Done = constantTable[1] != 0;
            blockedA = constantTable[1] != 0;
            retryB = constantTable[1] != 0;
            retryC = constantTable[1] != 0;

            targetMap = constantTable[18];
        }

        if (!phase1Done && !phase2Done && !phase3Done) {
            if (TileMap.animState != constantTable[18]) {
                moveTo(constantTable[18], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }

            if (!hasBlockingEntry() && blockedA) {
                phase1Done = constantTable[0] != 0;
                AppController.sleepFor(250L);
                return;
            }

            if (!blockedA && !hasBlockingEntry()) {
                runTask(constantTable[25], constantTable[19]);
                return;
            }

            if (hasBlockingEntry()) {
                blockedA = constantTable[0] != 0;
                pickNearestTarget();
                return;
            }

        } else if (phase1Done && !phase2Done && !phase3Done) {
            if (TileMap.animState != constantTable[23]) {
                moveTo(constantTable[23], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }

            if (!hasBlockingEntry() && retryB) {
                phase2Done = constantTable[0] != 0;
                AppController.sleepFor(250L);
                return;
            }

            if (!retryB && !hasBlockingEntry()) {
                runTask(constantTable[26], constantTable[19]);
                return;
            }

            if (hasBlockingEntry()) {
                retryB = constantTable[0] != 0;
                pickNearestTarget();
                return;
            }

        } else if (phase1Done && phase2Done && !phase3Done) {
            if (TileMap.animState != constantTable[24]) {
                moveTo(constantTable[24], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }

            if (retryC && !hasBlockingEntry()) {
                phase3Done = constantTable[0] != 0;
                AppController.sleepFor(250L);
                return;
            }

            if (!retryC && !hasBlockingEntry()) {
                if (currentMinute == Settings.firstValue
                        || (currentMinute == Settings.firstValue + constantTable[0]
                        && currentSecond < Settings.secondValue)) {

                    if (Unit.idleTicks < constantTable[28]) {
                        runTask(constantTable[27], constantTable[19]);
                        return;
                    }

                    if (System.currentTimeMillis() - lastSyncTime >= 30000L) {
                        Settings2.names(syncMessage);
                        lastSyncTime = System.currentTimeMillis();
                        tryFinishSequence();
                        resetSession();
                    }
                } else {
                    runTask(constantTable[27], constantTable[19]);
                }
            }

            if (hasBlockingEntry()) {
                retryC = constantTable[0] != 0;
                pickNearestTarget();
                return;
            }

        } else if (phase1Done && phase2Done && phase3Done) {
            if (TileMap.animState != constantTable[18]
                    && TileMap.animState != constantTable[23]
                    && TileMap.animState != constantTable[24]) {
                moveTo(constantTable[18], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }

            if (System.currentTimeMillis() - lastSyncTime >= 30000L) {
                Settings2.names(syncMessage);
                lastSyncTime = System.currentTimeMillis();
                tryFinishSequence();
                resetSession();
            }
        }
    }

    private void updateStateMachine() {
        logStatus("");

        if ((TileMap.animState == constantTable[18]
                || TileMap.animState == constantTable[23]
                || TileMap.animState == constantTable[24])
                && Unit.idleTicks == 0
                && (phase1Done || phase2Done || phase3Done || blockedA || retryB || retryC)) {

            phase1Done = constantTable[1] != 0;
            phase2Done = constantTable[1] != 0;
            phase3Done = constantTable[1] != 0;
            blockedA = constantTable[1] != 0;
            retryB = constantTable[1] != 0;
            retryC = constantTable[1] != 0;
        }

        if (!phase1Done && !phase2Done && !phase3Done) {
            if (TileMap.animState != constantTable[18]) {
                moveTo(constantTable[18], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }

            if (!hasBlockingEntry() && blockedA) {
                phase1Done = constantTable[0] != 0;
                AppController.sleepFor(250L);
                return;
            }

            if (!blockedA && !hasBlockingEntry()) {
                runTask(constantTable[25], constantTable[19]);
                return;
            }

            if (hasBlockingEntry()) {
                blockedA = constantTable[0] != 0;
                pickNearestTarget();
                return;
            }
        } else if (phase1Done && !phase2Done) {
            if (TileMap.animState != constantTable[23]) {
                moveTo(constantTable[23], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }

            if (!hasBlockingEntry() && retryB) {
                phase2Done = constantTable[0] != 0;
                AppController.sleepFor(250L);
                return;
            }

            if (!retryB && !hasBlockingEntry()) {
                runTask(constantTable[26], constantTable[19]);
                return;
            }

            if (hasBlockingEntry()) {
                retryB = constantTable[0] != 0;
                pickNearestTarget();
                return;
            }
        } else if (phase1Done && phase2Done && !phase3Done) {
            if (TileMap.animState != constantTable[24]) {
                moveTo(constantTable[24], constantTable[20], constantTable[19], constantTable[19]);
                return;
            }

            if (retryC && !hasBlockingEntry()) {
                phase3Done = constantTable[0] != 0;
                AppController.sleepFor(250L);
                return;
            }

            if (!retryC && !hasBlockingEntry()) {
                runTask(constantTable[27], constantTable[19]);
                return;
            }

            if (hasBlockingEntry()) {
                retryC = constantTable[0] != 0;
                pickNearestTarget();
                return;
            }
        } else if (phase1Done && phase2Done && phase3Done) {
            long now = System.currentTimeMillis();
            if (TileMap.animState != constantTable[18]
                    && TileMap.animState != constantTable[23]
                    && TileMap.animState != constantTable[24]) {

                if (Settings.optionThree) {
                    int delayFrame = Settings.fifthValue > 0 ? Settings.fifthValue : constantTable[18];
                    int delayClock = Settings.fifthValue > 0 ? Settings.sixthValue : constantTable[20];

                    if (TileMap.animState != delayFrame) {
                        moveTo(delayFrame, delayClock, constantTable[19], constantTable[19]);
                    } else if (hasNoActiveTarget()) {
                        phase1Done = constantTable[1] != 0;
                        phase2Done = constantTable[1] != 0;
                        phase3Done = constantTable[1] != 0;
                        blockedA = constantTable[1] != 0;
                        retryB = constantTable[1] != 0;
                        retryC = constantTable[1] != 0;
                        lastCheckTime = now;
                        moveTo(constantTable[18], constantTable[20], constantTable[19], constantTable[19]);
                    } else if (now - lastCheckTime >= 10000L) {
                        Settings2.names(waitMessage);
                        lastCheckTime = now;
                    }
                } else {
                    if (World.entities.size() > constantTable[0]) {
                        PacketSender.getInstance().sendQuit();
                    }

                    if (now - lastSyncTime >= 30000L) {
                        Settings2.names(checkMessage);
                        lastSyncTime = now;
                        tryFinishSequence();
                        resetSession();
                    }
                }

            } else {
                if (now - lastAttemptTime < 3000L) {
                    return;
                }

                if (hasBlockingEntry()) {
                    pickNearestTarget();
                    return;
                }

                Actor target = findBestCandidate();
                if (target != null) {
                    setTarget(target);
                    runTask(constantTable[19], constantTable[19]);
                    return;
                }

                int nextFrame = TileMap.animState == constantTable[18]
                        ? constantTable[23]
                        : (TileMap.animState == constantTable[23]
                        ? constantTable[24]
                        : constantTable[18]);

                lastAttemptTime = now;
                moveTo(nextFrame, constantTable[20], constantTable[19], constantTable[19]);
            }

        }
    }

    private Actor findBestCandidate() {
        Actor best0 = null, bestA = null;
        int dist0 = constantTable[1], distA = constantTable[1];
        Unit local = Unit.getLocalPlayer();

        for(int i = constantTable[1]; i < World.actors.size(); i++) {
            Actor mobActor = (Actor)World.actors.elementAt(i);
            if (isCandidateValid(mobActor)) {
                int distance = local == null ? constantTable[1] : Trig.distance(local.posX, local.posY, mobActor.homeX, mobActor.homeY);
                if (mobActor.dead) {
                    if (best0 == null || distance < dist0) {
                        best0 = mobActor;
                        dist0 = distance;
                    }
                } else if (bestA == null ||
                        mobActor.columnShort > bestA.columnShort ||
                        (mobActor.columnShort == bestA.columnShort && distance < distA)) {

                    bestA = mobActor;
                    distA = distance;
                }
            }
        }

        return best0 != null ? best0 : bestA;
    }

    public static void pickNearestTarget() {
        int bestDistance = constantTable[32];
        Sprite2 bestEntry = null;
        Unit local = Unit.getLocalPlayer();

        boolean isA_B_C = TileMap.animState == constantTable[18] || TileMap.animState == constantTable[23] || TileMap.animState == constantTable[24];

        for(int i = constantTable[1]; i < World.sprites.size(); i++) {
            Sprite2 entry = (Sprite2)World.sprites.elementAt(i);
            int distance = distanceSqrt(local.posX, local.posY, entry.x, entry.y);

            boolean altMode = isA_B_C && entry.terrain.mode == constantTable[31];

            if ((bestDistance == constantTable[19] || distance < bestDistance)
                    && (altMode || Settings2.isEligible(entry.terrain)
                            || (local.world.stage == constantTable[0] && entry.terrain.typeCode == constantTable[33]))
                    && (Settings2.getRank() > constantTable[30]
                            || entry.terrain.mode == constantTable[31]
                            || (entry.terrain.ready && Settings2.isPreferred(entry.terrain.typeCode)))) {
                bestDistance = distance;
                bestEntry = entry;
            }
        }

        if (bestEntry != null) {
            PacketSender.getInstance().sendZoneShort(bestEntry.kind);
        }
    }



    private static void initStaticStrings() {

        timeZoneId      = decodeString(new byte[]{});
        uStepMessage    = decodeString(new byte[]{});

        syncMessage     = decodeString(new byte[]{});
        waitMessage     = decodeString(new byte[]{});
        checkMessage    = decodeString(new byte[]{});
        statusPrefix    = decodeString(new byte[]{});
        byte[] encoded = new byte[] {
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
        };

        encodedTable = decodeString(encoded);

    }

    // Packs every four characters of the decoded table into one int
    private static void initConstants() {
        String encoded = encodedTable;
        int len = encoded.length() / 4;
        constantTable = new int[len];
        for (int i = 0; i < len; i++) {
            constantTable[i] = (encoded.charAt(i * 4) << 24) |
                    (encoded.charAt(i * 4 + 1) << 16) |
                    (encoded.charAt(i * 4 + 2) << 8) |
                    encoded.charAt(i * 4 + 3);
        }
    }

    // Decodes the bytes and checks them against the trailing 16-bit checksum
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[]{};

        for (int i = 0; i < len; i++) {
            result[i] = (byte) ((data[i] ^ (i * 13) ^ key[(i * 7 + 3) & 0xF]) - key[i & 0xF]);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++)
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;

        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";

        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

	public static boolean arrived;
	public static boolean busy;
	public boolean currentSubState;
	public static boolean finished;
	public static boolean moving;
	public static boolean optionFour;
	public static boolean paused;
	public static boolean searching;
	public static boolean started;
	public int targetMap;
	public int targetZone;
	public static boolean waiting;

	public static boolean hasPending() {
		return hasBlockingEntry();
	}

	public static boolean isDone() {
		return hasNoActiveTarget();
	}

	public static boolean isReady() {
		return hasOutOfRangeRival();
	}

	public boolean isRegionOpenTarget(Unit unit) {
		return isBlocked(unit);
	}

	public void moveTo(int mode, int level, int x, int y) {
		travelTo(mode, level, x, y);
	}

	public static void proceed() {
		pickNearestTarget();
	}

	// The player goes to the spot the step names, on the map it stands on.
	public void runTask(int x, int y) {
		travelTo(TileMap.animState, TileMap.gridSize, x, y);
	}

	// Picks the actor and walks up to it.
	public void setTarget(Actor actor) {
		if (actor != null) {
			select(actor);
			Unit.moveTo(actor.posX, actor.posY);
		}
	}

	public void stop(boolean stopAll) {
		complete(stopAll);
	}
}
