package game24;

public class ActionHandler extends CipherHandler {

    private int stage;

    private static int[] slotIdTable;
    private static int[] slotKindTable;
    private static int[] slotModeTable;
    private static int[] slotPageTable;
    private static int[] slotItemTable;
    private static int[] slotPrimaryTable;
    private static int[] slotSecondaryTable;
    private static int[] numericConstants;

    private static String encodedPayload;
    private static int opaqueFlag;

    private static String idleMessage;
    private static String clearMessage;
    private static String stateLabelDefault;
    private static String stateLabel1;
    private static String stateLabel2;
    private static String stateLabel3;
    private static String stateLabel4;
    private static String stateLabel5;
    private static String stateLabel6;
    private static String rejoinMessage;

    public ActionHandler() {
        super.reset();
        this.stage = numericConstants[0];
    }

    public ActionHandler(int stage) {
        super.reset();
        this.stage = stage;
    }

    @Override
    public void handleEvent(Unit unit, int targetMap, byte targetSpriteId) {

        if (unit.commandCode < numericConstants[5]) {
            super.handleEvent(unit, (byte) targetMap, targetSpriteId);
            return;
        }
        
        switch (unit.commandCode) {
            case 9: {
                if (unit.mapLayer.id != 0) {
                    if (TileMap.currentIndex == numericConstants[6]) {
                        super.selectZone(numericConstants[7]);
                        super.performAction(numericConstants[7], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                        break;
                    }
                    super.travelTo(numericConstants[6], numericConstants[7], numericConstants[7], numericConstants[7]);
                    break;
                }
                
                if (this.stage == 0) {
                    Notifier.post(idleMessage);
                    Notifier.current = null;
                    break;
                }
                
                int mapIndex = 0;
                
                if (TileMap.currentIndex != slotIdTable[this.stage]) {
                    mapIndex = slotIdTable[this.stage];
                    super.travelTo(mapIndex, numericConstants[8], numericConstants[7], numericConstants[7]);
                    break;
                }
                
                World.setState(numericConstants[9], numericConstants[4], numericConstants[0]);
                int idx;
                for (idx = numericConstants[0]; idx < unit.slots.length; ++idx) {
                    Record slot;
                    if ((slot = unit.slots[idx]) != null && (slot.meta.category == numericConstants[10] || slot.meta.category == numericConstants[11])) {
                        MessageSender.getInstance().sendByteO(slot.depth);
                    }
                }
                Bootstrap.pause(1000L);

                Record equip;
                if ((equip = unit.bodyParts[numericConstants[4]]) != null) {
                    MessageSender.getInstance().sendByteK(equip.meta.category);
                    SyncUtil.waitForNotifyShort();
                }
                World.setState(slotKindTable[this.stage], numericConstants[4], slotModeTable[this.stage]);
                
                // wait until the page record shows up
                while(true) {
                    Bootstrap.pause(1000L);
                    if (Notifier.findRecord(slotPageTable[this.stage]) != null) {
                        break;
                    }
                }

                Record itemRec;
                if ((itemRec = Notifier.findRecord(slotItemTable[this.stage])) != null) {
                    MessageSender.getInstance().sendByteO(itemRec.depth);
                }

                Record pageRec;
                if ((pageRec = Notifier.findRecord(slotPageTable[this.stage])) != null) {
                    MessageSender.getInstance().sendByteO(pageRec.depth);
                }
        
                Bootstrap.pause(1000L);

                World.setState(numericConstants[2], numericConstants[0], numericConstants[0]);

                for (idx = numericConstants[0]; idx < unit.slots.length; ++idx) {
                    Record worldRec;
                    if ((worldRec = unit.slots[idx]) != null 
                            && (worldRec.meta.category < numericConstants[12] 
                            || worldRec.meta.category == numericConstants[13] 
                            || worldRec.meta.category == numericConstants[3] 
                            || worldRec.meta.tier == numericConstants[14])) {
                        MessageSender.getInstance().sendIntCapQ(worldRec.depth, worldRec.depth);
                    }
                }
                SyncUtil.waitForNotifyLong();
                break;
            }
            
            case 10: {
                if (unit.spriteSheet.id == 0) {
                    if (TileMap.currentIndex == numericConstants[6]) {
                        super.selectZone(numericConstants[7]);
                        super.performAction(numericConstants[9], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                        break;
                    }
                    super.travelTo(numericConstants[6], numericConstants[7], numericConstants[7], numericConstants[7]);
                    break;
                }
                if (unit.spriteSheet.id == numericConstants[4]) {
                    if (TileMap.currentIndex == numericConstants[2]) {
                        super.selectZone(numericConstants[7]);
                        super.performAction(numericConstants[15], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                        break;
                    }
                    super.travelTo(numericConstants[2], numericConstants[7], numericConstants[7], numericConstants[7]);
                    break;
                }
                if (unit.spriteSheet.id == numericConstants[16]) {
                    if (TileMap.currentIndex == numericConstants[17]) {
                        super.selectZone(numericConstants[7]);
                        super.performAction(numericConstants[18], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                        break;
                    }
                    super.travelTo(numericConstants[17], numericConstants[7], numericConstants[7], numericConstants[7]);
                    break;
                }
                break;
            }
            
            case 11: {
                if (unit.spriteSheet.id == 0) {
                    if (TileMap.currentIndex == numericConstants[6]) {
                        super.selectZone(numericConstants[7]);
                        super.performAction(numericConstants[7], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                        break;
                    }
                    super.travelTo(numericConstants[6], numericConstants[7], numericConstants[7], numericConstants[7]);
                    break;
                }
                if (unit.spriteSheet.id == numericConstants[4]) {
                    int iter = numericConstants[0];
                    Unit tmpUnit;
                    for (; iter < World.units.size(); ++iter) {
                        if ((tmpUnit = (Unit) World.units.elementAt(iter)) != null) {
                            MessageSender.getInstance().sendTextF(tmpUnit.name);
                        }
                    }
                }
                break;
            }
            
            case 12: {
                if (unit.spriteSheet.id == 0) {
                    if (TileMap.currentIndex != numericConstants[19]) {
                        super.travelTo(numericConstants[19], numericConstants[7], numericConstants[7], numericConstants[7]);
                        break;
                    }
                    super.selectZone(numericConstants[7]);
                    super.performAction(numericConstants[7], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                    break;
                }
                int targetState = numericConstants[0];
                int mapId = numericConstants[7];
                Record thunderSlot = null;
                if (unit.spriteSheet.id == numericConstants[4]) {
                    targetState = numericConstants[4];
                    int _id = unit.mapLayer.id;
                    int[] mapIds = new int[numericConstants[18]];
                    mapIds[numericConstants[0]] = numericConstants[20];
                    mapIds[numericConstants[4]] = numericConstants[21];
                    mapIds[numericConstants[16]] = numericConstants[22];
                    mapIds[numericConstants[19]] = numericConstants[23];
                    mapIds[numericConstants[2]] = numericConstants[24];
                    mapIds[numericConstants[9]] = numericConstants[25];
                    mapIds[numericConstants[15]] = numericConstants[26];
                    mapId = mapIds[_id];
                    if ((thunderSlot = unit.bodyParts[numericConstants[4]]) == null) {
                        targetState = numericConstants[0];
                        thunderSlot = Notifier.findRecord(mapId);
                    }
                } else if (unit.spriteSheet.id == numericConstants[16]) {
                    targetState = numericConstants[4];
                    mapId = numericConstants[27];
                    if ((thunderSlot = unit.bodyParts[numericConstants[5]]) == null) {
                        targetState = numericConstants[0];
                        thunderSlot = Notifier.findRecord(numericConstants[27]);
                    }
                } else if (unit.spriteSheet.id == numericConstants[19]) {
                    targetState = numericConstants[4];
                    mapId = unit.defaultSlot == numericConstants[4] ? numericConstants[28] : numericConstants[29];
                    if ((thunderSlot = unit.bodyParts[numericConstants[30]]) == null) {
                        targetState = numericConstants[0];
                        thunderSlot = Notifier.findRecord(mapId);
                    }
                }
                if (thunderSlot == null) {
                    if (TileMap.currentIndex != numericConstants[2]) {
                        super.travelTo(numericConstants[2], numericConstants[7], numericConstants[7], numericConstants[7]);
                        break;
                    }
                    super.selectZone(mapId);
                    super.performAction(numericConstants[7], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                    break;
                }

                int width = numericConstants[0];
                int height = numericConstants[0];
                if (thunderSlot.isTypeSpecial()) {
                    width = (byte) (World.widthTable1[thunderSlot.kind] / numericConstants[16]);
                    height = World.heightTable1[thunderSlot.kind];
                } else if (thunderSlot.isTypeOneOf()) {
                    width = (byte) (World.widthTable2[thunderSlot.kind] / numericConstants[16]);
                    height = World.heightTable2[thunderSlot.kind];
                } else if (thunderSlot.isTypeOne()) {
                    width = (byte) (World.widthTable3[thunderSlot.kind] / numericConstants[16]);
                    height = World.heightTable3[thunderSlot.kind];
                }
                if ((width << numericConstants[4]) <= countQueuedUnits() && (height << numericConstants[4]) <= unit.gold) {
                    if (TileMap.currentIndex != numericConstants[10]) {
                        super.travelTo(numericConstants[10], numericConstants[8], numericConstants[7], numericConstants[7]);
                        return;
                    }
                    if (targetState != 0) {
                        MessageSender.getInstance().sendByteK(thunderSlot.meta.category);
                        SyncUtil.waitForNotifyShort();
                    }
                    int baseKind = thunderSlot.kind;
                    World.setState(numericConstants[15], numericConstants[0], numericConstants[0]);
                    SyncUtil.waitForNotifyShort();
                    World.target = thunderSlot;
                    int rings = numericConstants[0];
                    while (rings < numericConstants[16] && thunderSlot.kind == baseKind) {
                        World.batch = new Record[numericConstants[31]];
                        int batchCount = numericConstants[0];
                        int batchSlot = numericConstants[0];
                        int digitSlot = numericConstants[0];
                        while (digitSlot < unit.slots.length && batchSlot < width) {
                            Record numRec;
                            if ((numRec = unit.slots[digitSlot]) != null && numRec.meta.category == numericConstants[1] && numRec.meta.tier <= numericConstants[19]) {
                                unit.slots[digitSlot] = null;
                                World.batch[batchCount++] = numRec;
                                batchSlot += World.widthTable1[numRec.meta.tier];
                            }
                            ++digitSlot;
                        }
                        // resend until the server has consumed the batch
                        while (true) {
                            Bootstrap.pause(1000L);
                            MessageSender.getInstance().sendItemsFlag(World.target, World.batch, numericConstants[0] != 0);
                            SyncUtil.waitForNotifyShort();
                            if (World.batch[numericConstants[0]] == null) {
                                break;
                            }
                        }
                        ++rings;
                    }
                    World.target = null;
                    MessageSender.getInstance().sendByteO(thunderSlot.depth);
                    if (thunderSlot.kind > baseKind) {
                        SyncUtil.clearArmedBWait();
                    }
                    break;
                }
                if (TileMap.currentIndex != numericConstants[17]) {
                    super.travelTo(numericConstants[17], numericConstants[7], numericConstants[7], numericConstants[7]);
                    break;
                }
                super.selectZone(numericConstants[4]);
                super.performAction(numericConstants[7], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                break;
            }
            
            case 13: {
                if (unit.spriteSheet.id == 0) {
                    if (TileMap.currentIndex == numericConstants[2]) {
                        super.selectZone(numericConstants[7]);
                        super.performAction(numericConstants[7], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                        break;
                    }
                    super.travelTo(numericConstants[2], numericConstants[7], numericConstants[7], numericConstants[7]);
                    break;
                }
                int sheetTarget = unit.spriteSheet.id == numericConstants[4]
                        ? numericConstants[32]
                        : unit.spriteSheet.id == numericConstants[16]
                            ? numericConstants[0]
                            : numericConstants[33];
                if (TileMap.currentIndex != sheetTarget) {
                    if (TileMap.currentIndex != targetMap) {
                        super.travelTo(targetMap, numericConstants[8], numericConstants[7], numericConstants[7]);
                        break;
                    }
                    if (World.capacityLevel < numericConstants[12]
                            && unit.gold >= numericConstants[34] * (numericConstants[12] - World.capacityLevel)) {
                        World.setState(numericConstants[19], numericConstants[0], numericConstants[0]);
                        MessageSender.getInstance().sendBytesE(numericConstants[18], numericConstants[4], numericConstants[12] - World.capacityLevel);
                        SyncUtil.waitTwoSeconds();
                        break;
                    }
                    World.setState(targetSpriteId, numericConstants[0], numericConstants[0]);
                    MessageSender.getInstance().sendByteIntS(targetSpriteId, numericConstants[0]);
                    TileMap.waitForSignal();
                    break;
                }
                if (unit.currentHp < unit.maxMana / numericConstants[16] && unit.currentHp > 0) {
                    unit.consumeItemOfType(numericConstants[13]);
                }
                if (unit.cooldown2 < unit.maxHealth / numericConstants[16] && unit.currentHp > 0) {
                    unit.consumeItemOfType(numericConstants[3]);
                }
                if (World.units.size() > 0) {
                    Unit leader;
                    if ((leader = (Unit) World.units.elementAt(numericConstants[0])) == null) break;
                    Sprite3 cursor = BaseTask.activeSprite;
                    if (TrigUtil.abs(unit.posX - leader.posX) > cursor.defaultWidth || TrigUtil.abs(unit.posY - leader.posY) > cursor.defaultHeight) {
                        if (unit.spriteSheet.id == numericConstants[16]) {
                            if (!Unit.isOnScreen(leader)) {
                                Unit.teleportTo(numericConstants[35], numericConstants[36]);
                                Bootstrap.pause(500L);
                                GameCanvas.instance.scene.onKeyPressed(numericConstants[7]);
                                Bootstrap.pause(250L);
                                GameCanvas.instance.scene.onKeyReleased(numericConstants[7]);
                                Bootstrap.pause(500L);
                                return;
                            }
                            int teleportX = leader.posX < TileMap.mapWidth
                                    ? leader.posX
                                    : TileMap.mapWidth - numericConstants[37];
                            Unit.teleportTo(teleportX, leader.posY);
                        } else {
                            int teleportX = leader.posX < TileMap.mapWidth
                                    ? leader.posX
                                    : TileMap.mapWidth - numericConstants[37];
                            Unit.teleportTo(teleportX, leader.posY);
                        }
                    }
                    BaseTask.sourceList.removeAllElements();
                    BaseTask.targetList.removeAllElements();
                    BaseTask.targetList.addElement(leader);
                    MessageSender.getInstance().sendSelection(BaseTask.sourceList, BaseTask.targetList, numericConstants[4]);
                    if (System.currentTimeMillis() - cursor.startTime >= cursor.duration) {
                        cursor.startTime = System.currentTimeMillis();
                        cursor.flashing = numericConstants[4] != 0;
                    }
                }
                break;
            }
            
            case 14: {
                Record labScroll;
                if (unit.stallTicks >= numericConstants[38]
                        && (labScroll = Notifier.findRecord(slotPrimaryTable[unit.mapLayer.id])) != null) {
                    Notifier.post(clearMessage);
                    MessageSender.getInstance().sendByteO(labScroll.depth);
                    Bootstrap.pause(1000L);
                }
                if (unit.spriteSheet.id == 0) {
                    if (TileMap.currentIndex != numericConstants[39]) {
                        super.travelTo(numericConstants[39], numericConstants[7], numericConstants[7], numericConstants[7]);
                        break;
                    }
                    super.selectZone(numericConstants[7]);
                    super.performAction(numericConstants[7], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                    break;
                }
                if (unit.spriteSheet.id == numericConstants[4]) {
                    if (TileMap.currentIndex != numericConstants[39]) {
                        super.travelTo(numericConstants[39], super.fallbackState, numericConstants[7], numericConstants[7]);
                        break;
                    }
                    if (Notifier.countRecords() > numericConstants[4]) {
                        if (Bootstrap.hasEntityOfType(numericConstants[40])) {
                            super.selectZone(numericConstants[40]);
                            break;
                        } else {
                            super.switchTo(TileMap.currentLayer);
                        }
                    } else {
                        Notifier.post(rejoinMessage);
                        Notifier.current = null;
                    }
                    super.travelTo(numericConstants[39], super.fallbackState, numericConstants[7], numericConstants[7]);
                    break;
                }
                if (unit.spriteSheet.id != numericConstants[16]) break;
                if (TileMap.currentIndex == numericConstants[41]) {
                    super.performAction(numericConstants[38], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                    super.selectZone(numericConstants[42]);
                    break;
                }
                super.travelTo(numericConstants[41], numericConstants[7], numericConstants[7], numericConstants[7]);
                break;
            }
            
            case 15: {
                if (unit.spriteSheet.id == 0) {
                    if (TileMap.currentIndex == numericConstants[43]) {
                        super.selectZone(numericConstants[7]);
                        super.performAction(numericConstants[7], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                        break;
                    }
                    super.travelTo(numericConstants[43], numericConstants[7], numericConstants[7], numericConstants[7]);
                    break;
                }
                if (TileMap.currentIndex != targetMap) {
                    super.travelTo(targetMap, numericConstants[8], numericConstants[7], numericConstants[7]);
                    break;
                }
                World.setState(targetSpriteId, numericConstants[0], numericConstants[0]);
                SyncUtil.clearArmedBWait();
                BaseTask.clearSelection();
                break;
            }
            
            case 16: {
                Record labScroll;
                if (unit.stallTicks >= numericConstants[44]
                        && (labScroll = Notifier.findRecord(slotSecondaryTable[unit.mapLayer.id])) != null) {
                    Notifier.post(clearMessage);
                    MessageSender.getInstance().sendByteO(labScroll.depth);
                    Bootstrap.pause(1000L);
                }
                if (unit.spriteSheet.id == 0) {
                    if (TileMap.currentIndex == numericConstants[43]) {
                        super.selectZone(numericConstants[7]);
                        super.performAction(numericConstants[7], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                        break;
                    }
                    super.travelTo(numericConstants[43], numericConstants[7], numericConstants[7], numericConstants[7]);
                    break;
                }
                if (unit.spriteSheet.id == numericConstants[4]) {
                    if (TileMap.currentIndex == numericConstants[43]) {
                        super.selectZone(numericConstants[7]);
                        super.performAction(numericConstants[14], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                        break;
                    }
                    super.travelTo(numericConstants[43], numericConstants[7], numericConstants[7], numericConstants[7]);
                    break;
                }
                if (unit.spriteSheet.id != numericConstants[16]) break;
                if (TileMap.currentIndex == numericConstants[45]) {
                    super.selectZone(numericConstants[7]);
                    super.performAction(numericConstants[46], super.packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                    break;
                }
                super.travelTo(numericConstants[45], numericConstants[7], numericConstants[7], numericConstants[7]);
                break;
            }
        }
    }

    // Sums the widths of the matching records in the player's slots.
    private static int countQueuedUnits() {

        Record[] slots = Unit.getInstance().slots;
        int total = numericConstants[0];
        for (int idx = numericConstants[0]; idx < slots.length; ++idx) {
            Record rec;
            if ((rec = slots[idx]) != null && rec.meta.category == numericConstants[1] && rec.meta.tier <= numericConstants[2]) {
                total += World.widthTable1[rec.meta.tier];
            }
        }
        return total;
    }

    @Override
    public String toString() {

        switch (this.stage) {
            case 0: return stateLabelDefault;
            case 1: return stateLabel1;
            case 2: return stateLabel2;
            case 3: return stateLabel3;
            case 4: return stateLabel4;
            case 5: return stateLabel5;
            case 6: return stateLabel6;
            default: return stateLabelDefault;
        }
    }

    @Override
    public boolean isReady(Unit unit) {

        if (unit.commandCode >= numericConstants[3]) return numericConstants[4] != 0;
        return numericConstants[0] != 0;
    }

    // The last two bytes of the input carry a 16-bit checksum of the decoded text.
    private static String decodeString(byte[] encoded) {

        int payloadLen = encoded.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] decryptTable = {};
        for (int i = 0; i < payloadLen; i++) {
            int val = encoded[i] & 0xFF;
            val ^= (i * 13) & 0xFF;
            val ^= decryptTable[(i * 7 + 3) & 0xF] & 0xFF;
            val -= decryptTable[i & 0xF] & 0xFF;
            payload[i] = (byte) (val & 0xFF);
        }
        int crc = 0;
        for (int i = 0; i < payloadLen; i++) {
            crc = (crc * 31 + (payload[i] & 0xFF)) & 0xFFFF;
        }
        int expectedCrc = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (crc != expectedCrc) {
            return "";
        }
        try {
            return new String(payload, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        initStrings();
        initNumbers();

        int[] newSlotIds = new int[ActionHandler.numericConstants[18]];
        newSlotIds[ActionHandler.numericConstants[0]] = ActionHandler.numericConstants[0];
        newSlotIds[ActionHandler.numericConstants[4]] = ActionHandler.numericConstants[4];
        newSlotIds[ActionHandler.numericConstants[16]] = ActionHandler.numericConstants[4];
        newSlotIds[ActionHandler.numericConstants[19]] = ActionHandler.numericConstants[47];
        newSlotIds[ActionHandler.numericConstants[2]] = ActionHandler.numericConstants[47];
        newSlotIds[ActionHandler.numericConstants[9]] = ActionHandler.numericConstants[11];
        newSlotIds[ActionHandler.numericConstants[15]] = ActionHandler.numericConstants[11];
        ActionHandler.slotIdTable = newSlotIds;

        int[] newSlotKinds = new int[ActionHandler.numericConstants[18]];
        newSlotKinds[ActionHandler.numericConstants[0]] = ActionHandler.numericConstants[0];
        newSlotKinds[ActionHandler.numericConstants[4]] = ActionHandler.numericConstants[5];
        newSlotKinds[ActionHandler.numericConstants[16]] = ActionHandler.numericConstants[5];
        newSlotKinds[ActionHandler.numericConstants[19]] = ActionHandler.numericConstants[12];
        newSlotKinds[ActionHandler.numericConstants[2]] = ActionHandler.numericConstants[12];
        newSlotKinds[ActionHandler.numericConstants[9]] = ActionHandler.numericConstants[48];
        newSlotKinds[ActionHandler.numericConstants[15]] = ActionHandler.numericConstants[48];
        ActionHandler.slotKindTable = newSlotKinds;

        int[] newSlotModes = new int[ActionHandler.numericConstants[18]];
        newSlotModes[ActionHandler.numericConstants[0]] = ActionHandler.numericConstants[0];
        newSlotModes[ActionHandler.numericConstants[4]] = ActionHandler.numericConstants[0];
        newSlotModes[ActionHandler.numericConstants[16]] = ActionHandler.numericConstants[4];
        newSlotModes[ActionHandler.numericConstants[19]] = ActionHandler.numericConstants[0];
        newSlotModes[ActionHandler.numericConstants[2]] = ActionHandler.numericConstants[4];
        newSlotModes[ActionHandler.numericConstants[9]] = ActionHandler.numericConstants[0];
        newSlotModes[ActionHandler.numericConstants[15]] = ActionHandler.numericConstants[4];
        ActionHandler.slotModeTable = newSlotModes;

        int[] newSlotPages = new int[ActionHandler.numericConstants[18]];
        newSlotPages[ActionHandler.numericConstants[0]] = ActionHandler.numericConstants[0];
        newSlotPages[ActionHandler.numericConstants[4]] = ActionHandler.numericConstants[21];
        newSlotPages[ActionHandler.numericConstants[16]] = ActionHandler.numericConstants[22];
        newSlotPages[ActionHandler.numericConstants[19]] = ActionHandler.numericConstants[23];
        newSlotPages[ActionHandler.numericConstants[2]] = ActionHandler.numericConstants[24];
        newSlotPages[ActionHandler.numericConstants[9]] = ActionHandler.numericConstants[25];
        newSlotPages[ActionHandler.numericConstants[15]] = ActionHandler.numericConstants[26];
        ActionHandler.slotPageTable = newSlotPages;

        int[] newSlotItems = new int[ActionHandler.numericConstants[18]];
        newSlotItems[ActionHandler.numericConstants[0]] = ActionHandler.numericConstants[7];
        newSlotItems[ActionHandler.numericConstants[4]] = ActionHandler.numericConstants[41];
        newSlotItems[ActionHandler.numericConstants[16]] = ActionHandler.numericConstants[49];
        newSlotItems[ActionHandler.numericConstants[19]] = ActionHandler.numericConstants[50];
        newSlotItems[ActionHandler.numericConstants[2]] = ActionHandler.numericConstants[51];
        newSlotItems[ActionHandler.numericConstants[9]] = ActionHandler.numericConstants[52];
        newSlotItems[ActionHandler.numericConstants[15]] = ActionHandler.numericConstants[53];
        ActionHandler.slotItemTable = newSlotItems;

        int[] newSlotPrimary = new int[ActionHandler.numericConstants[18]];
        newSlotPrimary[ActionHandler.numericConstants[0]] = ActionHandler.numericConstants[7];
        newSlotPrimary[ActionHandler.numericConstants[4]] = ActionHandler.numericConstants[54];
        newSlotPrimary[ActionHandler.numericConstants[16]] = ActionHandler.numericConstants[37];
        newSlotPrimary[ActionHandler.numericConstants[19]] = ActionHandler.numericConstants[55];
        newSlotPrimary[ActionHandler.numericConstants[2]] = ActionHandler.numericConstants[56];
        newSlotPrimary[ActionHandler.numericConstants[9]] = ActionHandler.numericConstants[57];
        newSlotPrimary[ActionHandler.numericConstants[15]] = ActionHandler.numericConstants[58];
        ActionHandler.slotPrimaryTable = newSlotPrimary;

        int[] newSlotSecondary = new int[ActionHandler.numericConstants[18]];
        newSlotSecondary[ActionHandler.numericConstants[0]] = ActionHandler.numericConstants[7];
        newSlotSecondary[ActionHandler.numericConstants[4]] = ActionHandler.numericConstants[59];
        newSlotSecondary[ActionHandler.numericConstants[16]] = ActionHandler.numericConstants[60];
        newSlotSecondary[ActionHandler.numericConstants[19]] = ActionHandler.numericConstants[61];
        newSlotSecondary[ActionHandler.numericConstants[2]] = ActionHandler.numericConstants[62];
        newSlotSecondary[ActionHandler.numericConstants[9]] = ActionHandler.numericConstants[63];
        newSlotSecondary[ActionHandler.numericConstants[15]] = ActionHandler.numericConstants[64];
        ActionHandler.slotSecondaryTable = newSlotSecondary;
    }

    private static void initStrings() {

        idleMessage = decodeString(new byte[]{});
        clearMessage = decodeString(new byte[]{});
        rejoinMessage = decodeString(new byte[]{});
        stateLabel1 = decodeString(new byte[]{});
        stateLabel2 = decodeString(new byte[]{});
        stateLabel3 = decodeString(new byte[]{});
        stateLabel4 = decodeString(new byte[]{});
        stateLabel5 = decodeString(new byte[]{});
        stateLabel6 = decodeString(new byte[]{});
        stateLabelDefault = decodeString(new byte[]{});

        byte[] payloadBytes = new byte[276];
        payloadBytes[0] = 81;
        payloadBytes[1] = -120;
        payloadBytes[2] = 115;
        payloadBytes[3] = 85;
        payloadBytes[4] = -66;
        payloadBytes[5] = 96;
        payloadBytes[6] = -32;
        payloadBytes[7] = -29;
        payloadBytes[8] = 48;
        payloadBytes[9] = -4;
        payloadBytes[10] = -25;
        payloadBytes[11] = -16;
        payloadBytes[12] = -67;
        payloadBytes[13] = 119;
        payloadBytes[14] = -25;
        payloadBytes[15] = -39;
        payloadBytes[16] = -127;
        payloadBytes[17] = 88;
        payloadBytes[18] = -125;
        payloadBytes[19] = -122;
        payloadBytes[20] = -114;
        payloadBytes[21] = 48;
        payloadBytes[22] = -80;
        payloadBytes[23] = -126;
        payloadBytes[24] = 96;
        payloadBytes[25] = -52;
        payloadBytes[26] = 55;
        payloadBytes[27] = 24;
        payloadBytes[28] = 14;
        payloadBytes[29] = -26;
        payloadBytes[30] = 10;
        payloadBytes[31] = -37;
        payloadBytes[32] = 50;
        payloadBytes[33] = -17;
        payloadBytes[34] = -98;
        payloadBytes[35] = -12;
        payloadBytes[36] = 19;
        payloadBytes[37] = -125;
        payloadBytes[38] = 61;
        payloadBytes[39] = 24;
        payloadBytes[40] = -107;
        payloadBytes[41] = -37;
        payloadBytes[42] = -126;
        payloadBytes[43] = 22;
        payloadBytes[44] = 29;
        payloadBytes[45] = -105;
        payloadBytes[46] = 7;
        payloadBytes[47] = 117;
        payloadBytes[48] = 33;
        payloadBytes[49] = -8;
        payloadBytes[50] = -29;
        payloadBytes[51] = 19;
        payloadBytes[52] = 46;
        payloadBytes[53] = -112;
        payloadBytes[54] = 16;
        payloadBytes[55] = -116;
        payloadBytes[56] = -128;
        payloadBytes[57] = 108;
        payloadBytes[58] = -105;
        payloadBytes[59] = -118;
        payloadBytes[60] = 45;
        payloadBytes[61] = -57;
        payloadBytes[62] = 119;
        payloadBytes[63] = 42;
        payloadBytes[64] = 17;
        payloadBytes[65] = -56;
        payloadBytes[66] = 51;
        payloadBytes[67] = -4;
        payloadBytes[68] = -2;
        payloadBytes[69] = -96;
        payloadBytes[70] = 32;
        payloadBytes[71] = 55;
        payloadBytes[72] = -16;
        payloadBytes[73] = 60;
        payloadBytes[74] = -89;
        payloadBytes[75] = -78;
        payloadBytes[76] = -3;
        payloadBytes[77] = 55;
        payloadBytes[78] = -89;
        payloadBytes[79] = 60;
        payloadBytes[80] = 65;
        payloadBytes[81] = -104;
        payloadBytes[82] = 67;
        payloadBytes[83] = -68;
        payloadBytes[84] = -50;
        payloadBytes[85] = 112;
        payloadBytes[86] = -16;
        payloadBytes[87] = -60;
        payloadBytes[88] = 32;
        payloadBytes[89] = 12;
        payloadBytes[90] = -9;
        payloadBytes[91] = -95;
        payloadBytes[92] = 15;
        payloadBytes[93] = 103;
        payloadBytes[94] = -105;
        payloadBytes[95] = -38;
        payloadBytes[96] = 31;
        payloadBytes[97] = 104;
        payloadBytes[98] = -109;
        payloadBytes[99] = 117;
        payloadBytes[100] = 96;
        payloadBytes[102] = -128;
        payloadBytes[103] = -103;
        payloadBytes[104] = 117;
        payloadBytes[105] = -36;
        payloadBytes[106] = 7;
        payloadBytes[107] = 20;
        payloadBytes[108] = -88;
        payloadBytes[109] = 87;
        payloadBytes[110] = -57;
        payloadBytes[111] = -86;
        payloadBytes[112] = 88;
        payloadBytes[113] = 56;
        payloadBytes[114] = -93;
        payloadBytes[115] = -91;
        payloadBytes[116] = -105;
        payloadBytes[117] = -48;
        payloadBytes[118] = 80;
        payloadBytes[119] = -87;
        payloadBytes[120] = -122;
        payloadBytes[121] = -6;
        payloadBytes[122] = 87;
        payloadBytes[123] = 68;
        payloadBytes[124] = 109;
        payloadBytes[125] = 27;
        payloadBytes[126] = 55;
        payloadBytes[127] = 122;
        payloadBytes[128] = -47;
        payloadBytes[129] = -115;
        payloadBytes[130] = -13;
        payloadBytes[131] = -43;
        payloadBytes[132] = 62;
        payloadBytes[133] = 24;
        payloadBytes[134] = 96;
        payloadBytes[135] = 121;
        payloadBytes[136] = -80;
        payloadBytes[137] = 78;
        payloadBytes[138] = 103;
        payloadBytes[139] = 116;
        payloadBytes[140] = 61;
        payloadBytes[141] = 47;
        payloadBytes[142] = 103;
        payloadBytes[143] = 74;
        payloadBytes[144] = 1;
        payloadBytes[145] = 97;
        payloadBytes[146] = 3;
        payloadBytes[147] = 5;
        payloadBytes[148] = 1;
        payloadBytes[149] = 100;
        payloadBytes[150] = 48;
        payloadBytes[151] = 9;
        payloadBytes[152] = -27;
        payloadBytes[153] = 15;
        payloadBytes[154] = 73;
        payloadBytes[155] = -92;
        payloadBytes[156] = -51;
        payloadBytes[157] = 39;
        payloadBytes[158] = -118;
        payloadBytes[159] = -86;
        payloadBytes[160] = 113;
        payloadBytes[161] = -88;
        payloadBytes[162] = 83;
        payloadBytes[163] = -25;
        payloadBytes[164] = -34;
        payloadBytes[165] = 64;
        payloadBytes[166] = -64;
        payloadBytes[167] = -56;
        payloadBytes[168] = -48;
        payloadBytes[169] = 28;
        payloadBytes[170] = -57;
        payloadBytes[171] = -9;
        payloadBytes[172] = -99;
        payloadBytes[173] = 23;
        payloadBytes[174] = -121;
        payloadBytes[175] = -73;
        payloadBytes[176] = 53;
        payloadBytes[177] = 120;
        payloadBytes[178] = 99;
        payloadBytes[179] = 101;
        payloadBytes[180] = -122;
        payloadBytes[181] = 16;
        payloadBytes[182] = -112;
        payloadBytes[183] = -23;
        payloadBytes[184] = -59;
        payloadBytes[185] = 65;
        payloadBytes[186] = 23;
        payloadBytes[187] = 4;
        payloadBytes[188] = -83;
        payloadBytes[189] = -122;
        payloadBytes[190] = -9;
        payloadBytes[191] = -70;
        payloadBytes[192] = -111;
        payloadBytes[193] = 36;
        payloadBytes[194] = -77;
        payloadBytes[195] = -107;
        payloadBytes[196] = 126;
        payloadBytes[197] = -13;
        payloadBytes[198] = -96;
        payloadBytes[199] = -71;
        payloadBytes[200] = 112;
        payloadBytes[201] = -108;
        payloadBytes[202] = 39;
        payloadBytes[203] = 52;
        payloadBytes[204] = 125;
        payloadBytes[205] = 127;
        payloadBytes[206] = 39;
        payloadBytes[207] = -118;
        payloadBytes[208] = -63;
        payloadBytes[209] = 99;
        payloadBytes[210] = -61;
        payloadBytes[211] = -59;
        payloadBytes[212] = 78;
        payloadBytes[213] = 33;
        payloadBytes[214] = 112;
        payloadBytes[215] = 73;
        payloadBytes[216] = -96;
        payloadBytes[217] = 70;
        payloadBytes[218] = 119;
        payloadBytes[219] = 100;
        payloadBytes[220] = 13;
        payloadBytes[221] = 34;
        payloadBytes[222] = 23;
        payloadBytes[223] = 90;
        payloadBytes[224] = 49;
        payloadBytes[225] = 92;
        payloadBytes[226] = 19;
        payloadBytes[227] = -11;
        payloadBytes[228] = 30;
        payloadBytes[229] = 45;
        payloadBytes[231] = 25;
        payloadBytes[232] = -112;
        payloadBytes[233] = -123;
        payloadBytes[234] = -121;
        payloadBytes[235] = -108;
        payloadBytes[236] = -35;
        payloadBytes[237] = 10;
        payloadBytes[238] = 71;
        payloadBytes[239] = 42;
        payloadBytes[240] = 97;
        payloadBytes[241] = 4;
        payloadBytes[242] = 35;
        payloadBytes[243] = 37;
        payloadBytes[244] = -18;
        payloadBytes[245] = -27;
        payloadBytes[246] = -48;
        payloadBytes[247] = 41;
        payloadBytes[248] = -64;
        payloadBytes[249] = -62;
        payloadBytes[250] = -41;
        payloadBytes[251] = -60;
        payloadBytes[252] = -19;
        payloadBytes[253] = -19;
        payloadBytes[254] = -73;
        payloadBytes[255] = -6;
        payloadBytes[256] = 81;
        payloadBytes[257] = -37;
        payloadBytes[258] = 115;
        payloadBytes[259] = 85;
        payloadBytes[260] = -66;
        payloadBytes[261] = -92;
        payloadBytes[262] = -32;
        payloadBytes[263] = -7;
        payloadBytes[264] = 48;
        payloadBytes[265] = 1;
        payloadBytes[266] = -25;
        payloadBytes[267] = -12;
        payloadBytes[268] = -67;
        payloadBytes[269] = -71;
        payloadBytes[270] = -25;
        payloadBytes[271] = -54;
        payloadBytes[272] = -127;
        payloadBytes[273] = -9;
        payloadBytes[274] = 27;
        payloadBytes[275] = 39;
        ActionHandler.encodedPayload = decodeString(payloadBytes);
    }

    // Each group of four chars in the payload packs one int constant.
    private static void initNumbers() {

        String s = encodedPayload;
        int n = s.length() / 4;
        numericConstants = new int[n];
        for (int i = 0; i < n; i++) {
            numericConstants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }
}
