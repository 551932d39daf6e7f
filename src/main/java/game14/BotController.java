package game14;

public class BotController extends Task {

    private boolean[] history = new boolean[intTable[0]];
    private int mode;
    private int phase;
    private static SyncVector[] targetLists;
    private int subState;
    private long startTime;
    private int targetState;
    private long lastActionTime;
    private long idleSince;
    private boolean paused;
    private boolean flag;
    private long lastSwitchTime;
    private boolean active;
    private long lastUpdateTime;
    private boolean stopped;
    public static int fallbackMode;
    private long lastMessageTime;
    private long lastSeenTime;
    private boolean warned;
    private long lastInfoTime;
    private long lastCheckTime;
    private static String colorPrefix;
    private static String targetPrefix;
    private static String unknownTargetText;
    private static String noTargetText;
    private static String retryMessage;
    private static String statusPrefix;
    private static String statusNotice;
    private static String idleNotice;
    private static String enabledLabel;
    private static String disabledLabel;
    private static boolean enabled;
    public static boolean sessionActive;
    private int retryCount;
    private long timeoutStart;
    private static String stopMessage;
    private static String retryPrefix;
    private static String timeoutMessage;
    private static String waitingMessage;
    private static String waitingTargetMessage;
    private static int opaqueValue;
    private static String intTableString;
    private static int[] intTable;
    private static String reportPrefix;

    static {
        initStrings();
        initIntTable();
        targetLists = new SyncVector[intTable[35]];
        enabled = intTable[1] != 0;
        sessionActive = intTable[1] != 0;
        for (int i = intTable[1]; i < targetLists.length; i++) {
            targetLists[i] = new SyncVector();
        }
        fallbackMode = intTable[3];
    }

    // Unpacks four chars of the decoded table string into each int.
    private static void initIntTable() {
        if (opaqueValue != opaqueValue) {
        }
        String s = intTableString;
        int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public static void registerUnit(Creature2 creature) {
        if (opaqueValue != opaqueValue) {
        }
        if (!enabled || creature == null) {
            return;
        }
        short s = TileMap.animState;
        if (s != intTable[4] && s != intTable[5] && s != intTable[6]) {
            return;
        }
        if (s < 0 || s >= targetLists.length) {
            return;
        }
        if (targetLists[s] == null) {
            targetLists[s] = new SyncVector();
        }
        targetLists[s].addElement(creature);
    }

    private static boolean isActiveState(int i) {
        if (opaqueValue != opaqueValue) {
        }
        if (i == intTable[4] || i == intTable[5] || i == intTable[6]) {
            return intTable[7] != 0;
        }
        return intTable[1] != 0;
    }

    public void initialize() {
        if (opaqueValue != opaqueValue) {
        }
        super.resetBase();
        mode = intTable[1];
        phase = intTable[2];
        subState = intTable[1];
        history = new boolean[intTable[0]];
        targetState = intTable[1];
        startTime = System.currentTimeMillis();
        lastActionTime = 0;
        lastCheckTime = 0;
        idleSince = 0;
        paused = intTable[1] != 0;
        flag = intTable[1] != 0;
        lastSwitchTime = 0;
        active = intTable[1] != 0;
        lastUpdateTime = 0;
        stopped = intTable[1] != 0;
        fallbackMode = intTable[3];
        lastMessageTime = 0;
        lastSeenTime = 0;
        warned = intTable[1] != 0;
        lastInfoTime = 0;
        pixelTable = Settings3.partyMode;
        primaryType = getHomeMap();
        primaryLevel = getHomeZone();
        blocked = TileMap.isBlockingTile(primaryType);
        targetLists[intTable[4]] = new SyncVector();
        targetLists[intTable[5]] = new SyncVector();
        targetLists[intTable[6]] = new SyncVector();
        enabled = intTable[7] != 0;
        sessionActive = intTable[1] != 0;
        retryCount = intTable[1];
        timeoutStart = 0;
        TrackingScreen.initialized = Settings3.stayMode;
        TrackingScreen.enabled = intTable[1] != 0;
        TrackingScreen.stepOneDone = intTable[1] != 0;
        TrackingScreen.stepTwoDone = intTable[1] != 0;
        TrackingScreen.stepThreeDone = intTable[1] != 0;
        TrackingScreen.awaitingCheck = intTable[1] != 0;
        TrackingScreen.awaitingRetry = intTable[1] != 0;
        TrackingScreen.awaitingConfirm = intTable[1] != 0;
        if (TrackingScreen.resetOnStart) {
            TrackingScreen.resetOnStart = intTable[1] != 0;
        }
    }

    public void reset() {
        if (opaqueValue != opaqueValue) {
        }
        if (stopped) {
            return;
        }
        if (paused && !flag) {
            return;
        }
        stopped = intTable[7] != 0;
        paused = intTable[7] != 0;
        flag = intTable[7] != 0;
        idleSince = 0;
    }

    private static int getHomeMap() {
        if (opaqueValue != opaqueValue) {
        }
        if (Settings3.homeMap > 0) {
            return Settings3.homeMap;
        }
        return intTable[25];
    }

    private static int getHomeZone() {
        if (opaqueValue != opaqueValue) {
        }
        if (Settings3.homeZone > 0) {
            return Settings3.homeZone;
        }
        return intTable[34];
    }

    private static int mapTargetType(int i) {
        if (opaqueValue != opaqueValue) {
        }
        if (i == intTable[4]) {
            return intTable[21];
        }
        if (i == intTable[5]) {
            return intTable[22];
        }
        if (i == intTable[6]) {
            return intTable[9];
        }
        return intTable[1];
    }

    private static int mapCategory(int i) {
        if (opaqueValue != opaqueValue) {
        }
        if (i >= intTable[21] && i < intTable[22]) {
            return intTable[5];
        }
        if (i >= intTable[22] && i < intTable[9]) {
            return intTable[6];
        }
        if (i == intTable[9]) {
            return intTable[4];
        }
        return intTable[1];
    }

    private void handleTarget() {
        if (opaqueValue != opaqueValue) {
        }
        if (targetState == 0) {
            targetState = TileMap.animState;
        }
        int i = Unit.stageIndex;
        if (i >= mapTargetType(TileMap.animState) && i <= intTable[9]) {
            int j = mapCategory(i);
            if (j != 0) {
                targetState = j;
            }
        }
        if (targetState != 0 && TileMap.animState == targetState) {
            if (i < intTable[9]) {
                selectTarget();
            } else {
                chooseTarget();
            }
            return;
        }
        if ((targetState == intTable[4] || targetState == intTable[5] || targetState == intTable[6])
                && System.currentTimeMillis() - lastActionTime >= 1000) {
            moveTo(targetState, intTable[3], intTable[10], intTable[10]);
            lastActionTime = System.currentTimeMillis();
        }
    }

    private void selectTarget() {
        if (opaqueValue != opaqueValue) {
        }
        Unit unit = Unit.getInstance();
        refreshUnit();
        Creature2 target = unit.hitOverlay;
        if (target == null || target.health == 0 || target.state == intTable[7]
                || target.animatedAttack || target.actorType == intTable[2]
                || target.actorType == intTable[13] || target.actorType == intTable[14]
                || isDuplicate(target) || System.currentTimeMillis() - lastActionTime > 5000) {
            target = null;
            int i = intTable[1];
            for (int j = intTable[1]; j < World.creatures.size(); j++) {
                Creature2 candidate = (Creature2) World.creatures.elementAt(j);
                if (candidate != null && candidate.health != 0 && candidate.state != intTable[7]
                        && !candidate.animatedAttack && candidate.actorType != intTable[2]
                        && candidate.actorType != intTable[13] && candidate.actorType != intTable[14]
                        && !isDuplicate(candidate)
                        && (candidate.actorType != intTable[15] || candidate.state != intTable[16])
                        && candidate.actorType != intTable[17]
                        && !TrackingScreen.isCheckedCreature(candidate)) {
                    int k = Trig.distance(unit.posX, unit.posY, candidate.homeX, candidate.groundY);
                    if (target == null || k < i) {
                        target = candidate;
                        i = k;
                    }
                }
            }
        }
        if (target == null) {
            return;
        }
        RenderObject flashEntry = findBestTarget(unit);
        if (flashEntry == null || flashEntry.owner == null) {
            return;
        }
        boolean idleFlag = RuntimeState.idleFlag;
        if (Trig.absolute(unit.posX - target.homeX) <= flashEntry.originY + intTable[18]
                && Trig.absolute(unit.posY - target.groundY) <= flashEntry.originX + intTable[18]) {
            if (System.currentTimeMillis() - flashEntry.lastFlashTime < flashEntry.flashDuration) {
                return;
            }
            if (flashEntry.owner.kind == intTable[8]) {
                ServerSender.getInstance().sendSelectSkill(flashEntry.owner.stage);
                ServerSender.getInstance().sendUseSkill();
                flashEntry.lastFlashTime = System.currentTimeMillis();
                RuntimeState.sleepQuietly(500);
                lastActionTime = System.currentTimeMillis();
                return;
            }
            SyncVector syncVector = new SyncVector();
            syncVector.addElement(target);
            unit.hitOverlay = target;
            for (int l = intTable[1]; l < World.creatures.size() && syncVector.size() < flashEntry.level; l++) {
                Creature2 other = (Creature2) World.creatures.elementAt(l);
                if (other != null && other != target && other.health != 0
                        && other.state != intTable[7] && !other.animatedAttack
                        && other.actorType != intTable[2]
                        && other.actorType != intTable[13]
                        && other.actorType != intTable[14]
                        && !isDuplicate(other)
                        && target.homeX - intTable[9] <= other.homeX
                        && other.homeX <= target.homeX + intTable[9]
                        && target.groundY - intTable[19] <= other.groundY
                        && other.groundY <= target.groundY + intTable[19]) {
                    syncVector.addElement(other);
                }
            }
            ServerSender.getInstance().sendSelectSkill(flashEntry.owner.stage);
            ServerSender.getInstance().sendMixedLists(syncVector, new SyncVector(), intTable[7]);
            flashEntry.lastFlashTime = System.currentTimeMillis();
            if (!Settings2.skipTracking) {
                unit.bindTo(World.itemTable[flashEntry.owner.stage], intTable[1]);
            }
            lastActionTime = System.currentTimeMillis();
        } else {
            registerUnitPosition(target);
        }
    }

    private void chooseTarget() {
        if (opaqueValue != opaqueValue) {
        }
        Unit unit = Unit.getInstance();
        refreshUnit();
        Creature2 target = unit.hitOverlay;
        if (target == null || target.health == 0
                || !target.animatedAttack
                || target.actorType != phase
                || target.projectileType != (short) subState
                || System.currentTimeMillis() - lastActionTime > 5000) {
            target = null;
            for (int i = intTable[1]; i < World.creatures.size(); i++) {
                Creature2 candidate = (Creature2) World.creatures.elementAt(i);
                if (candidate == null || candidate.health <= 0
                        || candidate.state == 0
                        || candidate.state == intTable[7]
                        || candidate.actorType != phase
                        || candidate.projectileType != (short) subState) continue;
                target = candidate;
                break;
            }
        }
        if (target == null) {
            if (System.currentTimeMillis() - lastActionTime < 1000) {
                return;
            }
            boolean anyAlive = intTable[1] != 0;
            for (int j = intTable[1]; j < World.creatures.size(); j++) {
                Creature2 other = (Creature2) World.creatures.elementAt(j);
                if (other == null || other.health <= 0
                        || other.state == 0
                        || other.state == intTable[7]) continue;
                anyAlive = intTable[7] != 0;
                break;
            }
                if (!anyAlive) {
                    int i2;
                    if ((i2 = phase - intTable[14]) >= 0 && i2 < intTable[0]) {
                        history[i2] = intTable[7] != 0;
                    }
                    if (history[intTable[1]] && history[intTable[7]] && history[intTable[8]]) {
                        paused = intTable[7] != 0;
                        flag = !Settings3.stayMode ? (intTable[7] & 1) != 0 : (intTable[1] & 1) != 0;
                        idleSince = 0;
                        return;
                    }
                }
                switch (phase) {
                    case 198: 
                        phase = intTable[2];
                        targetState = intTable[4];
                        if (subState == 0) {
                            subState = intTable[20];
                        }
                        break;
                    case 199: 
                        phase = intTable[13];
                        targetState = intTable[5];
                        break;
                    case 200: 
                        phase = intTable[14];
                        targetState = intTable[6];
                        break;
                }
            return;
        }
        RenderObject flashEntry = findBestTarget(unit);
        if (flashEntry == null || flashEntry.owner == null) {
            return;
        }
        if (Trig.absolute(unit.posX - target.homeX) <= flashEntry.originY + intTable[18]
                && Trig.absolute(unit.posY - target.groundY) <= flashEntry.originX + intTable[18]) {
            if (System.currentTimeMillis() - flashEntry.lastFlashTime < flashEntry.flashDuration) {
                return;
            }
            if (flashEntry.owner.kind == intTable[8]) {
                ServerSender.getInstance().sendSelectSkill(flashEntry.owner.stage);
                ServerSender.getInstance().sendUseSkill();
                flashEntry.lastFlashTime = System.currentTimeMillis();
                RuntimeState.sleepQuietly(500);
                lastActionTime = System.currentTimeMillis();
                return;
            }
            SyncVector syncVector = new SyncVector();
            syncVector.addElement(target);
            unit.hitOverlay = target;
            for (int k = intTable[1]; k < World.creatures.size() && syncVector.size() < flashEntry.level; k++) {
                Creature2 other = (Creature2) World.creatures.elementAt(k);
                if (other == null || other == target
                        || other.health == 0
                        || other.state == intTable[7]
                        || target.homeX - intTable[9] > other.homeX
                        || other.homeX > target.homeX + intTable[9]
                        || target.groundY - intTable[19] > other.groundY
                        || other.groundY > target.groundY + intTable[19]) continue;
                syncVector.addElement(other);
            }
            ServerSender.getInstance().sendSelectSkill(flashEntry.owner.stage);
            ServerSender.getInstance().sendMixedLists(syncVector, new SyncVector(), intTable[7]);
            flashEntry.lastFlashTime = System.currentTimeMillis();
            if (!Settings2.skipTracking) {
                unit.bindTo(World.itemTable[flashEntry.owner.stage], intTable[1]);
            }
            lastActionTime = System.currentTimeMillis();
        } else {
            registerUnitPosition(target);
        }
    }

    private boolean isDuplicate(Creature2 creature) {
        if (opaqueValue != opaqueValue) {
        }
        if (creature == null) {
            return intTable[1] != 0;
        }
        short s = TileMap.animState;
        if (s < 0 || s >= targetLists.length || targetLists[s] == null) {
            return intTable[1] != 0;
        }
        SyncVector syncVector = targetLists[s];
        for (int i = intTable[1]; i < syncVector.size(); i++) {
            Creature2 known = (Creature2) syncVector.elementAt(i);
            if (known == null || known.homeX != creature.homeX
                    || known.groundY != creature.groundY) continue;
            return intTable[7] != 0;
        }
        return intTable[1] != 0;
    }

    private RenderObject findBestTarget(Unit unit) {
        if (opaqueValue != opaqueValue) {
        }
        RenderObject rawEntry = unit.animTimer;
        if (rawEntry == null || rawEntry.owner == null) {
            return rawEntry;
        }
        if (!Unit.cheatFly) {
            return rawEntry;
        }
        int i = unit.config.mode;
        long l = System.currentTimeMillis();
        RenderObject entry = rawEntry;
        for (int j = intTable[1]; j < unit.entities.size(); j++) {
            RenderObject flashEntry = (RenderObject) unit.entities.elementAt(j);
            if (flashEntry != null && flashEntry.owner != null
                    && l - flashEntry.lastFlashTime >= flashEntry.flashDuration - 300L
                    && (i == intTable[23] && flashEntry.owner.kind == intTable[8]
                            && (flashEntry.owner.stage < intTable[24] || flashEntry.owner.stage > intTable[25])
                        || i == intTable[20] && flashEntry.owner.kind == intTable[8]
                            && flashEntry.owner.kind != intTable[26]
                        || i == intTable[0] && flashEntry.owner.stage == intTable[27]
                        || i == intTable[8] && (flashEntry.owner.stage == intTable[28]
                            || flashEntry.owner.stage == intTable[29])
                        || i == intTable[7] && flashEntry.owner.stage == intTable[30]
                        || i == intTable[31] && (flashEntry.owner.stage == intTable[32]
                            || flashEntry.owner.stage == intTable[33]))) {
                entry = flashEntry;
            }
        }
        return entry;
    }

    private void navigate() {
        if (opaqueValue != opaqueValue) {
        }
        primaryType = getHomeMap();
        primaryLevel = getHomeZone();
        if (!Settings3.partyMode) {
            primaryType = intTable[4];
            primaryLevel = intTable[3];
        }
        blocked = TileMap.isBlockingTile(primaryType);
        if (!Settings3.partyMode || Task.hasSession()) {
            if (TileMap.animState != primaryType || TileMap.colorMode != primaryLevel) {
                moveTo(primaryType, primaryLevel, intTable[10], intTable[10]);
                return;
            }
        } else {
            if (fallbackMode < 0) {
                if (TileMap.animState == primaryType && TileMap.colorMode == primaryLevel) {
                    if (System.currentTimeMillis() - lastCheckTime >= 10000) {
                        Settings2.names(waitingTargetMessage);
                        lastCheckTime = System.currentTimeMillis();
                    }
                    return;
                }
                moveTo(primaryType, primaryLevel, intTable[10], intTable[10]);
                return;
            }
            mode = intTable[7];
            primaryType = intTable[4];
            primaryLevel = fallbackMode;
            blocked = intTable[7] != 0;
            startTime = System.currentTimeMillis();
            moveTo(primaryType, primaryLevel, intTable[10], intTable[10]);
            return;
        }
        long l = System.currentTimeMillis();
        if (lastSeenTime == 0) {
            lastSeenTime = l;
        }
        boolean outsideByDistance = !TrackingScreen.isOutsideAllowedRange() ? intTable[7] != 0 : intTable[1] != 0;
        boolean hasNoPartner = TrackingScreen.hasNoPartner();
        boolean timedOut = l - lastSeenTime >= 90000 ? intTable[7] != 0 : intTable[1] != 0;
        if (outsideByDistance && (hasNoPartner || timedOut)) {
            if (!warned) {
                Settings2.names(retryMessage);
                RuntimeState.sleepQuietly(2000);
                warned = intTable[7] != 0;
            }
            lastSeenTime = 0;
            mode = intTable[7];
            primaryType = intTable[4];
            primaryLevel = intTable[3];
            blocked = intTable[7] != 0;
            startTime = System.currentTimeMillis();
            moveTo(intTable[4], intTable[3], intTable[10], intTable[10]);
            return;
        }
        if (Settings3.partyMode && Task.hasSession()
                && l - lastInfoTime >= 3000) {
            ServerSender.getInstance().sendLoggedText(Settings3.toDisplayString());
            RuntimeState.sleepQuietly(150);
            ServerSender.getInstance().sendLoggedText(reportPrefix + TrackingScreen.getAgeBracketLabel());
            lastInfoTime = l;
        }
        if (l - lastCheckTime >= 10000) {
            String s = TrackingScreen.findOtherPlayerId();
            String message = outsideByDistance
                    ? (s != null ? targetPrefix.concat(String.valueOf(s)) : noTargetText)
                    : unknownTargetText;
            Settings2.names(message);
            lastCheckTime = l;
        }
    }

    private void checkFlag() {
        if (opaqueValue != opaqueValue) {
        }
        boolean idleFlag = RuntimeState.idleFlag;
    }

    private void searchIdle() {
        if (opaqueValue != opaqueValue) {
        }
        long now = System.currentTimeMillis();
        short s = TileMap.animState;
        if (s == intTable[4] || s == intTable[5] || s == intTable[6]) {
            if (flag) {
                if (now - lastSwitchTime < 3000) {
                    return;
                }
                int homeMap = Settings3.homeMap > 0 ? Settings3.homeMap : intTable[25];
                int homeZone = Settings3.homeMap > 0 ? Settings3.homeZone : intTable[34];
                lastSwitchTime = now;
                moveTo(homeMap, homeZone, intTable[10], intTable[10]);
                return;
            }
            if (now - lastSwitchTime < 3000) {
                return;
            }
            if (TrackingScreen.hasPriorityTarget()) {
                TrackingScreen.pickNearestTarget();
                return;
            }
            boolean anyAlive = intTable[1] != 0;
            for (int i = intTable[1]; i < World.creatures.size(); i++) {
                Creature2 creature = (Creature2) World.creatures.elementAt(i);
                if (creature == null || creature.health <= 0
                        || creature.state == intTable[7]) continue;
                anyAlive = intTable[7] != 0;
                break;
            }
            if (anyAlive) {
                moveToFallback(intTable[10], intTable[10]);
                return;
            }
            int n = s == intTable[4] ? intTable[5] : s == intTable[5] ? intTable[6] : intTable[4];
            lastSwitchTime = now;
            moveTo(n, intTable[3], intTable[10], intTable[10]);
            return;
        }
        int homeMap = Settings3.homeMap > 0 ? Settings3.homeMap : intTable[25];
        int homeZone = Settings3.homeMap > 0 ? Settings3.homeZone : intTable[34];
        if (TileMap.animState != homeMap) {
            moveTo(homeMap, homeZone, intTable[10], intTable[10]);
            return;
        }
        if (idleSince == 0) {
            idleSince = now;
            if (!flag) {
                Settings2.names(idleNotice);
                World.enterStage(intTable[1], intTable[8], intTable[1]);
                RuntimeState.sleepQuietly(200);
                ServerSender.getInstance().sendStageRequest();
            }
            return;
        }
        if (now - idleSince >= 10000) {
            resetSession();
        }
    }

    private boolean hasNearbyTarget() {
        if (opaqueValue != opaqueValue) {
        }
        Unit unit = Unit.getInstance();
        if (unit == null) {
            return intTable[1] != 0;
        }
        for (int i = intTable[1]; i < World.sprites.size(); i++) {
            Sprite2 sprite = (Sprite2) World.sprites.elementAt(i);
            if (sprite == null || sprite.def.kindId != intTable[11]) continue;
            int n = TrackingScreen.computeDistance(unit.posX, unit.posY, sprite.x, sprite.y);
            if (n >= intTable[12]) continue;
            return intTable[7] != 0;
        }
        return intTable[1] != 0;
    }

    private void resetSession() {
        if (opaqueValue != opaqueValue) {
        }
        paused = intTable[1] != 0;
        flag = intTable[1] != 0;
        history = new boolean[intTable[0]];
        mode = intTable[8];
        idleSince = 0;
        enabled = intTable[1] != 0;
        TrackingScreen.awaitingCheck = intTable[1] != 0;
        TrackingScreen.awaitingRetry = intTable[1] != 0;
        TrackingScreen.awaitingConfirm = intTable[1] != 0;
        TrackingScreen.stepOneDone = intTable[1] != 0;
        TrackingScreen.stepTwoDone = intTable[1] != 0;
        TrackingScreen.stepThreeDone = intTable[1] != 0;
        reportStatus();
    }

    private void stop() {
        if (opaqueValue != opaqueValue) {
        }
        if (!enabled) {
            return;
        }
        enabled = intTable[1] != 0;
        Settings2.stopAuto();
    }

    private void reportStatus() {
        if (opaqueValue != opaqueValue) {
        }
        Task task = currentTask;
        boolean reportToServer = Settings3.partyMode && Task.hasSession()
                && World.activePlayers.size() > intTable[7]
                && task instanceof Mob && ((Mob) task).primaryType > 0;
        Mob reporter = reportToServer ? (Mob) task : null;
        Settings2.stopAuto();
        if (reportToServer) {
            RuntimeState.sleepQuietly(3000);
            String message = statusPrefix + reporter.primaryType + " " + reporter.primaryLevel + " " + reporter.label;
            ServerSender.getInstance().sendLoggedText(message);
            Settings2.names(statusNotice);
            RuntimeState.sleepQuietly(500);
            ServerSender.getInstance().sendLoggedText(message);
        }
    }

    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
        }
        colorPrefix = decodeText(new byte[]{});
        targetPrefix = decodeText(new byte[]{});
        unknownTargetText = decodeText(new byte[]{});
        noTargetText = decodeText(new byte[]{});
        retryMessage = decodeText(new byte[]{});
        statusPrefix = decodeText(new byte[]{});
        statusNotice = decodeText(new byte[]{});
        idleNotice = decodeText(new byte[]{});
        enabledLabel = decodeText(new byte[]{});
        disabledLabel = decodeText(new byte[]{});
        timeoutMessage = decodeText(new byte[]{
            -13, -65, -58, -56, -46, -121, -112, -59, 37, -66, 42, -35, -24, -99, -64, 10, 5, -121, -57, -15, -49, -38, 113, -67, 115, -1, 0, -8, 22, -110, 52, -109, 63, 2, 66, 126, 41, 24, -1, 27, 57, -115, -118, -107, -95, -109, 1, -68, 21, -87
        });
        waitingMessage = decodeText(new byte[]{});
        waitingTargetMessage = decodeText(new byte[]{});
        reportPrefix = decodeText(new byte[]{});
        stopMessage = decodeText(new byte[]{});
        retryPrefix = decodeText(new byte[]{});
        intTableString = decodeText(new byte[]{
            12, 7, -126, 62, 106, 34, -80, 91, -124, 47, 74, -118, -50, -25, 95, -115, -97, 18, -77, -82,
            28, 114, -32, 43, -106, 124, -102, -103, -71, 52, 14, 24, -84, -89, -32, 66, -118, -126, 16, -8,
            -28, 79, -22, -21, -23, -62, 64, 76, 59, -74, -41, -14, -73, 17, 13, -118, 52, -65, 58, 10,
            -39, -110, 48, 13, 76, 71, -62, 62, -94, -30, 112, -101, 7, -107, 10, 9, 9, -89, 106, -120,
            28, 23, -70, 17, 26, 50, -19, 8, -108, -33, 90, 127, 121, 50, -48, 46, -20, -25, 98, 29,
            74, 66, -48, -42, -92, 15, -86, -26, -87, 2, -128, 50, -68, -73, 82, 14, -70, -110, 0, -61,
            -12, 127, -6, -34, -103, -46, 112, -105, -116, -121, 2, -76, -22, -94, 48, 43, 4, -81, -54, -58,
            -55, -94, 32, -45, 92, 87, -14, -121, -38, -14, 96, 126, 84, -97, 26, 39, 57, 114, 19, 93,
            -124, 125, -73
        });
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(byte[] data) {
        if (opaqueValue != opaqueValue) {
        }
        int n = data.length - 2;
        byte[] out = new byte[n];
        byte[] key = new byte[]{};
        for (int i = 0; i < n; i++) {
            out[i] = (byte) ((data[i] & 0xFF ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int i = 0; i < n; i++) {
            n2 = n2 * 31 + (out[i] & 0xFF) & 0xFFFF;
        }
        int n3 = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        if (n2 != n3) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (opaqueValue != opaqueValue) {
        }
        if (Settings3.partyMode) {
            return enabledLabel;
        }
        return disabledLabel;
    }

    @Override
    protected void tick() {
        if (opaqueValue != opaqueValue) {
        }
        checkFlag();
        if (Settings2.verbose) {
            Task.flushTasks();
        }
        if (!Settings3.partyMode && World.activePlayers.size() > intTable[7]) {
            ServerSender.getInstance().sendReset();
        }
        if (isBlocked(Unit.getInstance())) {
            pause(intTable[7] != 0);
            return;
        }
        long now = System.currentTimeMillis();
        short s = TileMap.animState;
        boolean active = isActiveState(s);
        if (active) {
            sessionActive = intTable[1] != 0;
            retryCount = intTable[1];
            timeoutStart = 0;
            if (!this.active) {
                this.active = intTable[7] != 0;
            }
            lastUpdateTime = now;
            if (Settings3.partyMode && Task.hasSession()
                    && now - lastMessageTime >= 2000) {
                ServerSender.getInstance().sendLoggedText((colorPrefix + TileMap.colorMode));
                lastMessageTime = now;
            }
        } else if (mode == intTable[7] && this.active && s > 0 && !stopped && !paused) {
            if (now - lastUpdateTime >= 2000) {
                if (sessionActive) {
                    sessionActive = intTable[1] != 0;
                    if (retryCount >= intTable[0]) {
                        RuntimeState.clearMessage(stopMessage);
                        reset();
                    } else {
                        retryCount += intTable[7];
                        timeoutStart = now;
                        this.active = intTable[1] != 0;
                        RuntimeState.clearMessage((retryPrefix + retryCount));
                    }
                } else {
                    reset();
                }
            }
        }
        if (active) {
            if (!Settings3.partyMode || now - startTime > 15000) {
                if (mode != intTable[8]) {
                    mode = intTable[7];
                }
                if (hasNearbyTarget()) {
                    TrackingScreen.pickNearestTarget();
                }
                if (mode == intTable[8]) {
                    stop();
                } else if (paused) {
                    searchIdle();
                } else {
                    handleTarget();
                }
                return;
            }
            if (System.currentTimeMillis() - lastCheckTime >= 10000) {
                Settings2.names(waitingMessage);
                lastCheckTime = System.currentTimeMillis();
            }
            return;
        }
        if (timeoutStart > 0 && now - timeoutStart > 90000 && !stopped && !paused) {
            RuntimeState.clearMessage(timeoutMessage);
            timeoutStart = 0;
            reset();
        }
        if (mode == intTable[8]) {
            stop();
        } else if (paused) {
            searchIdle();
        } else {
            navigate();
        }
    }
}
