package game20;

public class AutoPlayer extends AbstractTask {
    private static int opaqueValue;
    private boolean blocked;
    private static int[] constants;
    public static boolean active;
    private static String stringTable;
    private static boolean running;
    private static String msgLevelPrefix;
    private static String msgLimitReached;
    private static String msgRetryPrefix;
    private static String msgTimeout;
    private static String msgWaiting;
    private static String msgNotFound;
    private static String msgStatusPrefix;
    private static String msgTargetPrefix;
    private static String msgNoTarget;
    private static String msgIdle;
    private static String msgTimeoutAlert;
    private static String msgDebugPrefix;
    private static String msgDebugSuffix;
    private static String msgStuck;
    private static String labelDebug;
    private static String labelNormal;
    private static SynchronizedVector[] queues;
    public static int fallbackRow;

    static {
        initStrings();
        initConstants();
        queues = new SynchronizedVector[constants[35]];
        running = constants[1] != 0;
        active = constants[1] != 0;
        for (int index = constants[1]; index < queues.length; index++) {
            queues[index] = new SynchronizedVector();
        }
        fallbackRow = constants[3];
    }

    private int retryCount;
    private boolean halted;
    private int targetState;
    private boolean[] tileHistory = new boolean[constants[0]];
    private int subPhase;
    private boolean armed;
    private long pendingSince;
    private long retryStart;
    private long lastHintTime;
    private long lastActionTime;
    private long lastWarnTime;
    private long lastInfoTime;
    private int phase;
    private long startTime;
    private int mode;
    private long lastMoveTime;
    private boolean alternate;
    private long holdStart;
    private long idleStart;
    private boolean warned;

    public static void enqueue(Mob unit) {
        if (opaqueValue != opaqueValue) {
        }
        if (!running) {
            return;
        }
        if (unit == null) {
            return;
        }
        short stage;
        if ((stage = TileMap2.cameraOffset) != constants[4] && stage != constants[5] && stage != constants[6]) {
            return;
        }
        if (stage < 0 || stage >= queues.length) {
            return;
        }
        if (queues[stage] == null) {
            queues[stage] = new SynchronizedVector();
        }
        queues[stage].addElement(unit);
    }

    public void reset() {
        if (opaqueValue != opaqueValue) {
        }
        if (halted) {
            return;
        }
        if (blocked) {
            if (!alternate) {
                return;
            }
        }
        halted = constants[7] != 0;
        blocked = constants[7] != 0;
        alternate = constants[7] != 0;
        holdStart = 0L;
    }

    private void updateTarget() {
        if (opaqueValue != opaqueValue) {
        }
        if (targetState == 0) {
            targetState = TileMap2.cameraOffset;
        }
        int progress = Actor.progress;
        int mapped;
        if (progress >= mapSlot(TileMap2.cameraOffset) && progress <= constants[9] && (mapped = classify(progress)) != 0) {
            targetState = mapped;
        }
        if (targetState != 0 && TileMap2.cameraOffset == targetState) {
            if (progress >= constants[9]) {
                selectAndAttack();
            } else {
                selectNearestTarget();
            }
            return;
        }
        if (targetState == constants[4] || targetState == constants[5] || targetState == constants[6]) {
            if (System.currentTimeMillis() - lastActionTime < 1000L) {
                return;
            }
            moveTo(targetState, constants[3], constants[10], constants[10]);
            lastActionTime = System.currentTimeMillis();
            return;
        }
    }

    private boolean isDuplicate(Mob unit) {
        if (opaqueValue != opaqueValue) {
        }
        if (unit == null) {
            return constants[1] != 0;
        }
        short stage;
        if ((stage = TileMap2.cameraOffset) < 0 || stage >= queues.length || queues[stage] == null) {
            return constants[1] != 0;
        }
        SynchronizedVector list = queues[stage];
        for (int index = constants[1]; index < list.size(); index++) {
            Mob other;
            if ((other = (Mob) list.elementAt(index)) == null) continue;
            if (other.homeX == unit.homeX) {
                if (other.homeY == unit.homeY) return constants[7] != 0;
            }
        }
        return constants[1] != 0;
    }

    @Override
    public String toString() {
        if (opaqueValue != opaqueValue) {
        }
        if (SettingsForm6.thirdOption) {
            return labelDebug;
        }
        return labelNormal;
    }

    private void endRun() {
        if (opaqueValue != opaqueValue) {
        }
        if (!running) {
            return;
        }
        running = constants[1] != 0;
        Config.refresh();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] encryptedBytes) {
        if (opaqueValue != opaqueValue) {
        }
        int encryptedLength = encryptedBytes.length;
        int decryptedLength = encryptedLength - 2;
        byte[] decryptedBytes = new byte[decryptedLength];
        byte[] keyBytes = {};
        for (int i = 0; i < decryptedLength; i++) {
            int keyIndex1 = i & 0xf;
            int keyIndex2 = (i * 7 + 3) & 0xf;
            byte encryptedByte = encryptedBytes[i];
            decryptedBytes[i] = (byte)(((encryptedByte & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyBytes[keyIndex2] & 0xFF)) - (keyBytes[keyIndex1] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < decryptedLength; i++) {
            checksum = (checksum * 31 + (decryptedBytes[i] & 0xFF)) & 0xFFFF;
        }
        int checksumIndex1 = encryptedLength - 2;
        int checksumIndex2 = encryptedLength - 1;
        int expectedChecksum = ((encryptedBytes[checksumIndex1] & 0xFF) << 8) | (encryptedBytes[checksumIndex2] & 0xFF);
        if (checksum != expectedChecksum) {
            return "";
        }
        try {
            return new String(decryptedBytes, 0, decryptedLength, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
        }
        msgLevelPrefix = decodeString(new byte[]{});
        
        msgLimitReached = decodeString(new byte[]{});
        
        msgRetryPrefix = decodeString(new byte[]{});
        
        msgTimeout = decodeString(new byte[]{
            (byte) 0xF3, (byte) 0xBF, (byte) 0xC6, (byte) 0xC8, (byte) 0xD2, (byte) 0x87,
            (byte) 0x90, (byte) 0xC5, (byte) 0x25, (byte) 0xBE, (byte) 0x2A, (byte) 0xDD,
            (byte) 0xE8, (byte) 0x9D, (byte) 0xC0, (byte) 0x0A, (byte) 0x05, (byte) 0x87,
            (byte) 0xC7, (byte) 0xF1, (byte) 0xCF, (byte) 0xDA, (byte) 0x71, (byte) 0xBD,
            (byte) 0x73, (byte) 0xFF, (byte) 0x00, (byte) 0xF8, (byte) 0x16, (byte) 0x92,
            (byte) 0x34, (byte) 0x93, (byte) 0x3F, (byte) 0x02, (byte) 0x42, (byte) 0x7E,
            (byte) 0x29, (byte) 0x18, (byte) 0xFF, (byte) 0x1B, (byte) 0x39, (byte) 0x8D,
            (byte) 0x8A, (byte) 0x95, (byte) 0xA1, (byte) 0x93, (byte) 0x01, (byte) 0xBC,
            (byte) 0x15, (byte) 0xA9
        });
        
        msgWaiting = decodeString(new byte[]{});
        
        msgNotFound = decodeString(new byte[]{});
        
        msgStatusPrefix = decodeString(new byte[]{});
        
        msgTargetPrefix = decodeString(new byte[]{});
        
        msgNoTarget = decodeString(new byte[]{});
        
        msgIdle = decodeString(new byte[]{});
        
        msgTimeoutAlert = decodeString(new byte[]{});
        
        msgDebugPrefix = decodeString(new byte[]{});
        
        msgDebugSuffix = decodeString(new byte[]{});
        
        msgStuck = decodeString(new byte[]{});
        
        labelDebug = decodeString(new byte[]{});
        
        labelNormal = decodeString(new byte[]{});
        
        stringTable = decodeString(new byte[]{
            (byte) 0x0C, (byte) 0x07, (byte) 0x82, (byte) 0x3E, (byte) 0x6A, (byte) 0x22,
            (byte) 0xB0, (byte) 0x5B, (byte) 0x84, (byte) 0x2F, (byte) 0x4A, (byte) 0x8A,
            (byte) 0xCE, (byte) 0xE7, (byte) 0x5F, (byte) 0x8D, (byte) 0x9F, (byte) 0x12,
            (byte) 0xB3, (byte) 0xAE, (byte) 0x1C, (byte) 0x72, (byte) 0xE0, (byte) 0x2B,
            (byte) 0x96, (byte) 0x7C, (byte) 0x9A, (byte) 0x99, (byte) 0xB9, (byte) 0x34,
            (byte) 0x0E, (byte) 0x18, (byte) 0xAC, (byte) 0xA7, (byte) 0xE0, (byte) 0x42,
            (byte) 0x8A, (byte) 0x82, (byte) 0x10, (byte) 0xF8, (byte) 0xE4, (byte) 0x4F,
            (byte) 0xEA, (byte) 0xEB, (byte) 0xE9, (byte) 0xC2, (byte) 0x40, (byte) 0x4C,
            (byte) 0x3B, (byte) 0xB6, (byte) 0xD7, (byte) 0xF2, (byte) 0xB7, (byte) 0x11,
            (byte) 0x0D, (byte) 0x8A, (byte) 0x34, (byte) 0xBF, (byte) 0x3A, (byte) 0x0A,
            (byte) 0xD9, (byte) 0x92, (byte) 0x30, (byte) 0x0D, (byte) 0x4C, (byte) 0x47,
            (byte) 0xC2, (byte) 0x3E, (byte) 0xA2, (byte) 0xE2, (byte) 0x70, (byte) 0x9B,
            (byte) 0x07, (byte) 0x95, (byte) 0x0A, (byte) 0x09, (byte) 0x09, (byte) 0xA7,
            (byte) 0x6A, (byte) 0x88, (byte) 0x1C, (byte) 0x17, (byte) 0xBA, (byte) 0x11,
            (byte) 0x1A, (byte) 0x32, (byte) 0xED, (byte) 0x08, (byte) 0x94, (byte) 0xDF,
            (byte) 0x5A, (byte) 0x7F, (byte) 0x79, (byte) 0x32, (byte) 0xD0, (byte) 0x2E,
            (byte) 0xEC, (byte) 0xE7, (byte) 0x62, (byte) 0x1D, (byte) 0x4A, (byte) 0x42,
            (byte) 0xD0, (byte) 0xD6, (byte) 0xA4, (byte) 0x0F, (byte) 0xAA, (byte) 0xE6,
            (byte) 0xA9, (byte) 0x02, (byte) 0x80, (byte) 0x32, (byte) 0xBC, (byte) 0xB7,
            (byte) 0x52, (byte) 0x0E, (byte) 0xBA, (byte) 0x92, (byte) 0x00, (byte) 0xC3,
            (byte) 0xF4, (byte) 0x7F, (byte) 0xFA, (byte) 0xDE, (byte) 0x99, (byte) 0xD2,
            (byte) 0x70, (byte) 0x97, (byte) 0x8C, (byte) 0x87, (byte) 0x02, (byte) 0xB4,
            (byte) 0xEA, (byte) 0xA2, (byte) 0x30, (byte) 0x2B, (byte) 0x04, (byte) 0xAF,
            (byte) 0xCA, (byte) 0xC6, (byte) 0xC9, (byte) 0xA2, (byte) 0x20, (byte) 0xD3,
            (byte) 0x5C, (byte) 0x57, (byte) 0xF2, (byte) 0x87, (byte) 0xDA, (byte) 0xF2,
            (byte) 0x60, (byte) 0x7E, (byte) 0x54, (byte) 0x9F, (byte) 0x1A, (byte) 0x27,
            (byte) 0x39, (byte) 0x72, (byte) 0x13, (byte) 0x5D, (byte) 0x84, (byte) 0x7D,
            (byte) 0xB7
        });
        
    }

    @Override
    protected void update() {
        if (opaqueValue != opaqueValue) {
        }
        syncFlags();
        if (Config.debugEnabled) {
            AbstractTask.logTick();
        }
        if (!SettingsForm6.thirdOption && World.playerList.size() > constants[7]) {
            PacketSender.getInstance().sendSignalQ();
        }
        if (isBusy(Actor.getLocalPlayer())) {
            finish(constants[7] != 0);
            return;
        }
        long now = System.currentTimeMillis();
        short stage;
        boolean targeting;
        if (targeting = isTargetState(stage = TileMap2.cameraOffset)) {
            active = constants[1] != 0;
            retryCount = constants[1];
            retryStart = 0L;
            if (!armed) {
                armed = constants[7] != 0;
            }
            pendingSince = now;
            if (SettingsForm6.thirdOption && AbstractTask.isDebugActive() && now - lastWarnTime >= 2000L) {
                PacketSender.getInstance().sendStringK(new StringBuilder(msgLevelPrefix).append(TileMap2.direction).toString());
                lastWarnTime = now;
            }
        } else if (mode == constants[7] && armed && stage > 0 && !halted && !blocked && now - pendingSince >= 2000L) {
            if (active) {
                active = constants[1] != 0;
                if (retryCount >= constants[0]) {
                    AppController.ignore(msgLimitReached);
                    reset();
                } else {
                    retryCount += constants[7];
                    retryStart = now;
                    armed = constants[1] != 0;
                    AppController.ignore(new StringBuilder(msgRetryPrefix).append(retryCount).toString());
                }
            } else {
                reset();
            }
        }
        if (!targeting) {
            if (retryStart > 0L && now - retryStart > 90000L && !halted && !blocked) {
                AppController.ignore(msgTimeout);
                retryStart = 0L;
                reset();
            }
            if (mode == constants[8]) {
                endRun();
            } else if (blocked) {
                handleWait();
            } else {
                handlePlacement();
            }
        } else if (SettingsForm6.thirdOption && now - startTime <= 15000L) {
            if (System.currentTimeMillis() - lastHintTime >= 10000L) {
                Config.showMessage(msgWaiting);
                lastHintTime = System.currentTimeMillis();
            }
        } else {
            if (mode != constants[8]) {
                mode = constants[7];
            }
            if (isNearTrap()) {
                AutoRouteTask.dispatchNearest();
            }
            if (mode == constants[8]) {
                endRun();
            } else if (blocked) {
                handleWait();
            } else {
                updateTarget();
            }
        }
    }

    private static boolean isTargetState(int stage) {
        if (opaqueValue != opaqueValue) {
        }
        if (stage == constants[4]) {
            return constants[7] != 0;
        } else if (stage == constants[5]) {
            return constants[7] != 0;
        } else if (stage == constants[6]) {
            return constants[7] != 0;
        } else {
            return constants[1] != 0;
        }
    }

    private void selectAndAttack() {
        if (opaqueValue != opaqueValue) {
        }
        Actor player = Actor.getLocalPlayer();
        refreshState();
        Mob target;
        if ((target = player.animation) != null && target.health != 0 && target.active && target.typeId == phase && target.iconType == ((short) subPhase) && System.currentTimeMillis() - lastActionTime <= 5000L) {
        } else {
            target = null;
            for (int index = constants[1]; index < World.mobList.size(); index++) {
                Mob unit;
                if ((unit = (Mob) World.mobList.elementAt(index)) == null || unit.health <= 0 || unit.state == 0 || unit.state == constants[7] || unit.typeId != phase || unit.iconType != ((short) subPhase)) {
                    continue;
                }
                target = unit;
                break;
            }
        }
        if (target == null) {
            if (System.currentTimeMillis() - lastActionTime < 1000L) {
                return;
            } else {
                int found = constants[1];
                for (int foundIndex = constants[1]; foundIndex < World.mobList.size(); foundIndex++) {
                    Mob checkUnit;
                    if ((checkUnit = (Mob) World.mobList.elementAt(foundIndex)) != null && checkUnit.health > 0 && checkUnit.state != 0 && checkUnit.state != constants[7]) {
                        found = constants[7];
                        break;
                    }
                }
                if (found == 0) {
                    int slot;
                    if ((slot = phase - constants[14]) >= 0 && slot < constants[0]) {
                        tileHistory[slot] = constants[7] != 0;
                    }
                    if (tileHistory[constants[1]]) {
                        if (tileHistory[constants[7]]) {
                            if (tileHistory[constants[8]]) {
                                // No target found and all tiles exhausted, go to blocked wait
                                blocked = constants[7] != 0;
                                alternate = !SettingsForm6.fourthOption ? (constants[7] & 1) != 0 : (constants[1] & 1) != 0;
                                holdStart = 0L;
                                return;
                            }
                        }
                    }
                }
                switch (phase) {
                    case 198:
                        phase = constants[2];
                        targetState = constants[4];
                        if (subPhase == 0) {
                            subPhase = constants[20];
                        }
                        break;
                    case 199:
                        phase = constants[13];
                        targetState = constants[5];
                        break;
                    case 200:
                        phase = constants[14];
                        targetState = constants[6];
                        break;
                }
            }
        } else {
            Sprite3 sp;
            if ((sp = findTarget(player)) == null || sp.level == null) {
                return;
            } else if (TrigMath.abs(player.tileX - target.homeX) <= sp.height + constants[18]) {
                if (TrigMath.abs(player.tileY - target.homeY) <= sp.width + constants[18]) {
                    if (System.currentTimeMillis() - sp.startTime < sp.duration) {
                        return;
                    } else {
                    if (sp.level.aggressive == constants[8]) {
                        PacketSender.getInstance().sendShortP(sp.level.levelTag);
                        PacketSender.getInstance().sendSignalO();
                        sp.startTime = System.currentTimeMillis();
                        AppController.sleepQuietly(500L);
                        this.lastActionTime = System.currentTimeMillis();
                    } else {
                    SynchronizedVector group;
                    (group = new SynchronizedVector()).addElement(target);
                    player.animation = target;
                    for (int index = constants[1]; index < World.mobList.size() && group.size() < sp.depth; index++) {
                        Mob unit;
                        if ((unit = (Mob) World.mobList.elementAt(index)) == null) {
                        } else if (unit == target) {
                        } else if (unit.health == 0) {
                        } else if (unit.state == constants[7]) {
                        } else if (target.homeX - constants[9] <= unit.homeX) {
                            if (unit.homeX <= target.homeX + constants[9]) {
                                if (!(target.homeY - constants[19] <= unit.homeY)) {
                                } else if (!(unit.homeY <= target.homeY + constants[19])) {
                                } else {
                                    group.addElement(unit);
                                }
                            }
                        }
                    }
                    PacketSender.getInstance().sendShortP(sp.level.levelTag);
                    PacketSender.getInstance().sendTwoListsWithMode(group, new SynchronizedVector(), constants[7]);
                    sp.startTime = System.currentTimeMillis();
                    if (!Config.manualMode) {
                        player.setClipInfo(World.levelTable[sp.level.levelTag], constants[1]);
                    }
                    this.lastActionTime = System.currentTimeMillis();
                    }
                    }
                } else {
                    evade(target);
                }
            } else {
                evade(target);
            }
        }
    }

    private void handleWait() {
        if (opaqueValue != opaqueValue) {
        }
        long now = System.currentTimeMillis();
        short stage;
        if ((stage = TileMap2.cameraOffset) != constants[4] && stage != constants[5] && stage != constants[6]) {
            int targetStage = SettingsForm6.fifthSetting > 0 ? SettingsForm6.fifthSetting : constants[25];
            int targetDirection = SettingsForm6.fifthSetting > 0 ? SettingsForm6.sixthSetting : constants[34];
            if (TileMap2.cameraOffset != targetStage) {
                moveTo(targetStage, targetDirection, constants[10], constants[10]);
            } else {
                if (holdStart == 0L) {
                    holdStart = now;
                    if (!alternate) {
                        Config.showMessage(msgStuck);
                        World.queueAction(constants[1], constants[8], constants[1]);
                        AppController.sleepQuietly(200L);
                        PacketSender.getInstance().sendSignalIc();
                    }
                } else {
                    if (now - holdStart >= 10000L) {
                        resetCycle();
                    }
                }
            }
        } else {
        if (alternate) {
            if (now - lastMoveTime < 3000L) {
                return;
            } else {
                int targetStage = SettingsForm6.fifthSetting > 0 ? SettingsForm6.fifthSetting : constants[25];
                int targetDirection = SettingsForm6.fifthSetting > 0 ? SettingsForm6.sixthSetting : constants[34];
                lastMoveTime = now;
                moveTo(targetStage, targetDirection, constants[10], constants[10]);
            }
        } else {
            if (now - lastMoveTime < 3000L) {
                return;
            } else {
                if (AutoRouteTask.hasTargetOfKind()) {
                    AutoRouteTask.dispatchNearest();
                } else {
                    int found = constants[1];
                    for (int index = constants[1]; index < World.mobList.size(); index++) {
                        Mob unit;
                        if ((unit = (Mob) World.mobList.elementAt(index)) == null) {
                        } else if (unit.health <= 0) {
                        } else if (unit.state == constants[7]) {
                        } else {
                            found = constants[7];
                            break;
                        }
                    }
                    if (found != 0) {
                        retreatTo(constants[10], constants[10]);
                    } else {
                    int targetDirection = stage == constants[4] ? constants[5] : stage == constants[5] ? constants[6] : constants[4];
                    lastMoveTime = now;
                    moveTo(targetDirection, constants[3], constants[10], constants[10]);
                    }
                }
            }
        }
        }
    }

    private static int getAltCoord() {
        if (opaqueValue != opaqueValue) {
        }
        return SettingsForm6.sixthSetting > 0 ? SettingsForm6.sixthSetting : constants[34];
    }

    private boolean isNearTrap() {
        if (opaqueValue != opaqueValue) {
        }
        Actor player;
        if ((player = Actor.getLocalPlayer()) == null) {
            return constants[1] != 0;
        }
        for (int index = constants[1]; index < World.moverList.size(); index++) {
            Mover mover;
            if ((mover = (Mover) World.moverList.elementAt(index)) == null) {
            } else if (mover.data.kind == constants[11]) {
                if (AutoRouteTask.integerDistance(player.tileX, player.tileY, mover.x, mover.y) >= constants[12]) {
                } else {
                    return constants[7] != 0;
                }
            }
        }
        return constants[1] != 0;
    }

    private void logStats() {
        if (opaqueValue != opaqueValue) {
        }
        AbstractTask task = Config.currentTask;
        int flag = SettingsForm6.thirdOption && AbstractTask.isDebugActive() && World.playerList.size() > constants[7] && task instanceof AttackAction && ((AttackAction) task).targetStage > 0 ? constants[7] : constants[1];
        AttackAction attack = flag != 0 ? (AttackAction) task : null;
        Config.refresh();
        if (flag != 0) {
            AppController.sleepQuietly(3000L);
            String text = new StringBuilder(msgDebugPrefix).append(attack.targetStage).append(" ").append(attack.targetDirection).append(" ").append(attack.targetIndex).toString();
            PacketSender.getInstance().sendStringK(text);
            Config.showMessage(msgDebugSuffix);
            AppController.sleepQuietly(500L);
            PacketSender.getInstance().sendStringK(text);
        }
    }

    private void handlePlacement() {
        if (opaqueValue != opaqueValue) {
        }
        targetStage = getPrimaryIndex();
        targetDirection = getAltCoord();
        if (!SettingsForm6.thirdOption) {
            targetStage = constants[4];
            targetDirection = constants[3];
        }
        actionFlag = TileMap2.isActionKey(targetStage);
        if (SettingsForm6.thirdOption && !AbstractTask.isDebugActive()) {
            if (fallbackRow < 0) {
                if (TileMap2.cameraOffset == targetStage) {
                    if (TileMap2.direction == targetDirection) {
                        if (System.currentTimeMillis() - lastHintTime >= 10000L) {
                            Config.showMessage(msgNotFound);
                            lastHintTime = System.currentTimeMillis();
                        }
                    } else {
                        moveTo(targetStage, targetDirection, constants[10], constants[10]);
                    }
                } else {
                    moveTo(targetStage, targetDirection, constants[10], constants[10]);
                }
            } else {
                mode = constants[7];
                targetStage = constants[4];
                targetDirection = fallbackRow;
                actionFlag = constants[7] != 0;
                startTime = System.currentTimeMillis();
                moveTo(constants[4], fallbackRow, constants[10], constants[10]);
            }
        } else {
        if (TileMap2.cameraOffset == targetStage) {
            if (TileMap2.direction == targetDirection) {
                long now = System.currentTimeMillis();
                if (idleStart == 0L) {
                    idleStart = now;
                }
                int noTargets = !AutoRouteTask.hasForeignInRange() ? constants[7] : constants[1];
                boolean noCurrent = AutoRouteTask.hasNoCurrentTarget();
                int timedOut = now - idleStart >= 90000L ? constants[7] : constants[1];
                if (noTargets != 0 && (noCurrent || timedOut != 0)) {
                    if (!warned) {
                        Config.showMessage(msgTimeoutAlert);
                        AppController.sleepQuietly(2000L);
                        warned = constants[7] != 0;
                    }
                    idleStart = 0L;
                    mode = constants[7];
                    targetStage = constants[4];
                    targetDirection = constants[3];
                    actionFlag = constants[7] != 0;
                    startTime = System.currentTimeMillis();
                    moveTo(constants[4], constants[3], constants[10], constants[10]);
                } else {
                if (SettingsForm6.thirdOption && AbstractTask.isDebugActive() && now - lastInfoTime >= 3000L) {
                    PacketSender.getInstance().sendStringK(SettingsForm6.buildSpacedSummary());
                    AppController.sleepQuietly(150L);
                    PacketSender.getInstance().sendStringK(new StringBuilder(msgStatusPrefix).append(AutoRouteTask.getLevelLabel()).toString());
                    lastInfoTime = now;
                }
                if (now - lastHintTime >= 10000L) {
                    String remote = AutoRouteTask.findRemoteName();
                    Config.showMessage(noTargets != 0 ? remote != null ? msgTargetPrefix.concat(String.valueOf(remote)) : msgNoTarget : msgIdle);
                    lastHintTime = now;
                }
                }
            } else {
                moveTo(targetStage, targetDirection, constants[10], constants[10]);
            }
        } else {
            moveTo(targetStage, targetDirection, constants[10], constants[10]);
        }
        }
    }

    private static int classify(int stage) {
        if (opaqueValue != opaqueValue) {
        }
        if (stage >= constants[21] && stage < constants[22]) {
            return constants[5];
        }
        if (stage >= constants[22] && stage < constants[9]) {
            return constants[6];
        }
        if (stage == constants[9]) {
            return constants[4];
        }
        return constants[1];
    }

    private static int getPrimaryIndex() {
        if (opaqueValue != opaqueValue) {
        }
        return SettingsForm6.fifthSetting > 0 ? SettingsForm6.fifthSetting : constants[25];
    }

    // Unpacks the decoded table into ints, four chars per value.
    private static void initConstants() {
        if (opaqueValue != opaqueValue) {
        }
        String ct = stringTable;
        constants = new int[ct.length() / 4];
        for (int ci = 0; ci < constants.length; ci++) {
            constants[ci] = ((int) ct.charAt(ci * 4)) << 24;
            constants[ci] |= ((int) ct.charAt(ci * 4 + 1)) << 16;
            constants[ci] |= ((int) ct.charAt(ci * 4 + 2)) << 8;
            constants[ci] |= (int) ct.charAt(ci * 4 + 3);
        }
    }

    public void begin() {
        if (opaqueValue != opaqueValue) {
        }
        super.reset();
        mode = constants[1];
        phase = constants[2];
        subPhase = constants[1];
        tileHistory = new boolean[constants[0]];
        targetState = constants[1];
        startTime = System.currentTimeMillis();
        lastActionTime = 0L;
        lastHintTime = 0L;
        holdStart = 0L;
        blocked = constants[1] != 0;
        alternate = constants[1] != 0;
        lastMoveTime = 0L;
        armed = constants[1] != 0;
        pendingSince = 0L;
        halted = constants[1] != 0;
        fallbackRow = constants[3];
        lastWarnTime = 0L;
        idleStart = 0L;
        warned = constants[1] != 0;
        lastInfoTime = 0L;
        debugMode = SettingsForm6.thirdOption;
        targetStage = getPrimaryIndex();
        targetDirection = getAltCoord();
        actionFlag = TileMap2.isActionKey(targetStage);
        queues[constants[4]] = new SynchronizedVector();
        queues[constants[5]] = new SynchronizedVector();
        queues[constants[6]] = new SynchronizedVector();
        running = constants[7] != 0;
        active = constants[1] != 0;
        retryCount = constants[1];
        retryStart = 0L;
        AutoRouteTask.alternateMode = SettingsForm6.fourthOption;
        AutoRouteTask.stageOneDone = constants[1] != 0;
        AutoRouteTask.stageTwoDone = constants[1] != 0;
        AutoRouteTask.stageThreeDone = constants[1] != 0;
        AutoRouteTask.stageFourDone = constants[1] != 0;
        AutoRouteTask.stageFiveDone = constants[1] != 0;
        AutoRouteTask.stageSixDone = constants[1] != 0;
        AutoRouteTask.stageSevenDone = constants[1] != 0;
        if (AutoRouteTask.resetRequested) {
            AutoRouteTask.resetRequested = constants[1] != 0;
        }
    }

    private Sprite3 findTarget(Actor player) {
        if (opaqueValue != opaqueValue) {
        }
        Sprite3 sp;
        if ((sp = player.sprite3) == null || sp.level == null) {
        } else if (!Actor.isMember) {
        } else {
            int dataMode = player.dataSet.mode;
            long now = System.currentTimeMillis();
            for (int index = constants[1]; index < player.actors.size(); index++) {
                Sprite3 candidate;
                if ((candidate = (Sprite3) player.actors.elementAt(index)) != null && candidate.level != null
                        && now - candidate.startTime >= candidate.duration - 300L
                        && (dataMode == constants[23] && candidate.level.aggressive == constants[8]
                                && (candidate.level.levelTag < constants[24] || candidate.level.levelTag > constants[25])
                        || dataMode == constants[20] && candidate.level.aggressive == constants[8]
                                && candidate.level.aggressive != constants[26]
                        || dataMode == constants[0] && candidate.level.levelTag == constants[27]
                        || dataMode == constants[8]
                                && (candidate.level.levelTag == constants[28] || candidate.level.levelTag == constants[29])
                        || dataMode == constants[7] && candidate.level.levelTag == constants[30]
                        || dataMode == constants[31]
                                && (candidate.level.levelTag == constants[32] || candidate.level.levelTag == constants[33])
                                ? constants[7] : constants[1]) != 0) {
                    sp = candidate;
                }
            }
        }
        return sp;
    }

    private void syncFlags() {
        if (opaqueValue != opaqueValue) {
        }
        boolean debugOn = AppController.debugEnabled;
    }

    private void resetCycle() {
        if (opaqueValue != opaqueValue) {
        }
        blocked = constants[1] != 0;
        alternate = constants[1] != 0;
        tileHistory = new boolean[constants[0]];
        mode = constants[8];
        holdStart = 0L;
        running = constants[1] != 0;
        AutoRouteTask.stageTwoDone = constants[1] != 0;
        AutoRouteTask.stageThreeDone = constants[1] != 0;
        AutoRouteTask.stageFourDone = constants[1] != 0;
        AutoRouteTask.stageFiveDone = constants[1] != 0;
        AutoRouteTask.stageSixDone = constants[1] != 0;
        AutoRouteTask.stageSevenDone = constants[1] != 0;
        logStats();
    }

    private void selectNearestTarget() {
        if (opaqueValue != opaqueValue) {
        }
        Actor player = Actor.getLocalPlayer();
        refreshState();
        Mob target;
        if ((target = player.animation) != null && target.health != 0 && target.state != constants[7] && !target.active && target.typeId != constants[2] && target.typeId != constants[13] && target.typeId != constants[14] && !isDuplicate(target) && System.currentTimeMillis() - lastActionTime <= 5000L) {
        } else {
            target = null;
            int best = constants[1];
            for (int index = constants[1]; index < World.mobList.size(); index++) {
                Mob unit;
                if ((unit = (Mob) World.mobList.elementAt(index)) == null || unit.health == 0 || unit.state == constants[7] || unit.active || unit.typeId == constants[2] || unit.typeId == constants[13] || unit.typeId == constants[14] || isDuplicate(unit)) {
                } else if ((unit.typeId != constants[15] || unit.state != constants[16]) && unit.typeId != constants[17] && !SettingsForm7.shouldSkip(unit)) {
                    int dist = TrigMath.distance(player.tileX, player.tileY, unit.homeX, unit.homeY);
                    if (target == null || dist < best) {
                        target = unit;
                        best = dist;
                    }
                }
            }
        }
        if (target == null) {
            return;
        } else {
            Sprite3 sp;
            if ((sp = findTarget(player)) == null || sp.level == null) {
                return;
            } else {
                boolean fl = AppController.debugEnabled;
                if (TrigMath.abs(player.tileX - target.homeX) <= sp.height + constants[18]) {
                    if (TrigMath.abs(player.tileY - target.homeY) <= sp.width + constants[18]) {
                        if (System.currentTimeMillis() - sp.startTime < sp.duration) {
                            return;
                        } else {
                        if (sp.level.aggressive == constants[8]) {
                            PacketSender.getInstance().sendShortP(sp.level.levelTag);
                            PacketSender.getInstance().sendSignalO();
                            sp.startTime = System.currentTimeMillis();
                            AppController.sleepQuietly(500L);
                            this.lastActionTime = System.currentTimeMillis();
                        } else {
                        SynchronizedVector group;
                        (group = new SynchronizedVector()).addElement(target);
                        player.animation = target;
                        for (int index = constants[1]; index < World.mobList.size() && group.size() < sp.depth; index++) {
                            Mob unit;
                            if ((unit = (Mob) World.mobList.elementAt(index)) == null) {
                            } else if (unit == target) {
                            } else if (unit.health == 0) {
                            } else if (unit.state == constants[7]) {
                            } else if (unit.active) {
                            } else if (unit.typeId == constants[2]) {
                            } else if (unit.typeId == constants[13]) {
                            } else if (unit.typeId == constants[14]) {
                            } else if (isDuplicate(unit)) {
                            } else if (target.homeX - constants[9] <= unit.homeX) {
                                if (unit.homeX <= target.homeX + constants[9]) {
                                    if (!(target.homeY - constants[19] <= unit.homeY)) {
                                    } else if (!(unit.homeY <= target.homeY + constants[19])) {
                                    } else {
                                        group.addElement(unit);
                                    }
                                }
                            }
                        }
                        PacketSender.getInstance().sendShortP(sp.level.levelTag);
                        PacketSender.getInstance().sendTwoListsWithMode(group, new SynchronizedVector(), constants[7]);
                        sp.startTime = System.currentTimeMillis();
                        if (!Config.manualMode) {
                            player.setClipInfo(World.levelTable[sp.level.levelTag], constants[1]);
                        }
                        this.lastActionTime = System.currentTimeMillis();
                        }
                        }
                    } else {
                        evade(target);
                    }
                } else {
                    evade(target);
                }
            }
        }
    }

    private static int mapSlot(int stage) {
        if (opaqueValue != opaqueValue) {
        }
        if (stage == constants[4]) {
            return constants[21];
        } else if (stage == constants[5]) {
            return constants[22];
        } else if (stage == constants[6]) {
            return constants[9];
        } else {
            return constants[1];
        }
    }

}
