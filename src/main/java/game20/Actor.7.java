package game20;

public class Actor extends SpriteLayer {
    private Effect effect;
    public long lastActionTime;
    public static int globalCounter;
    private static short defaultSlot;
    public Npc selectedNpc;
    private long lastMoveTime;
    public short moveSpeed;
    public short attackSpeed;
    public int charId;
    public int destY;
    public Monster selectedMonster;
    public Interaction activeInteraction;
    public Item[] equippedItems;
    private short auraPart;
    public boolean online;
    public short mountPart;
    public short facing;
    private int comboCount;
    public int power;
    private int headFrame;
    public short legPart;
    private long lastChatTime;
    public Item[] boxItems;
    public boolean hidden;
    public short classId;
    private static int opaqueFlag;
    public SynchronizedVector buffs;
    private static String logValuesLabel;
    public static boolean autoAttack;
    private int legFrame;
    public short hatPart;
    private static int[] constants;
    public int destX;
    private static String logPartsLabel;
    public byte direction;
    public short bodyPart;
    private static String logNameLabel;
    public static boolean autoPickup;
    public int mp;
    public byte team;
    public GroundItem selectedItem;
    public int posY;
    public short headIcon;
    public int posX;
    public boolean removed;
    private byte flashTicks;
    public Item[] bagItems;
    public short headPart;
    private byte wingLevel;
    public SynchronizedVector targetCandidates;
    public short cloakPart;
    private short petPart;
    public Actor selectedActor;
    public static boolean targetSelected;
    private static String logPrefix;
    public short weaponPart;
    public int actionState;
    private static String logClassLabel;
    public PendingRequest pendingRequest;
    private short wingPart;
    private static Actor localPlayer;
    public String name;
    public long lastSyncTime;
    public CombatInfo combatInfo;

    public final void drawHeadPart(GraphicsContext graphics, int x, int y, int frame) {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        PartImage image;
        if ((image = findPartImage(headPart, constants[0] != 0)) != null) {
            if (GameCanvas.frameCount % constants[18] == 0) {
                int frameCount;
                if ((frameCount = image.frames.size() / constants[41]) == 0) {
                    frameCount = constants[3];
                }
                headFrame = (byte) ((headFrame + constants[3]) % frameCount);
            }
            image.drawLayer(graphics, x, y, headFrameIndex(frame), constants[0]);
            image.drawOverlay(graphics, x, y, headFrameIndex(frame), constants[0]);
        }
    }

    public final void setAppearance(short[] parts) {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        headPart = parts[constants[0]];
        bodyPart = parts[constants[3]];
        legPart = parts[constants[13]];
        weaponPart = parts[constants[15]];
        hatPart = parts[constants[4]];
        wingPart = parts[constants[2]];
        cloakPart = parts[constants[18]];
        petPart = parts[constants[19]];
        mountPart = parts[constants[20]];
        auraPart = parts[constants[21]];
        wingLevel = (byte) constants[0];
        // Values above the threshold carry an upgrade level on top of the base part
        if (wingPart > constants[330]) {
            wingLevel = (byte) (wingPart - constants[330]);
            wingPart = (short) constants[10];
        }
        new StringBuilder(logPrefix).append(charId).append(logNameLabel).append(name).append(logValuesLabel)
                .append(parts[constants[0]]).append(",").append(parts[constants[3]]).append(",").append(parts[constants[13]])
                .append(",").append(parts[constants[15]]).append(",").append(parts[constants[4]]).append(",")
                .append(parts[constants[2]]).append(",").append(parts[constants[18]]).append(",").append(parts[constants[19]])
                .append(",").append(parts[constants[20]]).append(",").append(parts[constants[21]]).append(logPartsLabel)
                .append(bodyPart).append("/").append(headPart).append("/").append(mountPart).append(logClassLabel).append(classId);
    }

    /**
     * Collects everything visible on screen and selects the entry after the current selection,
     * wrapping around to the first one.
     */
    public final void selectNextTarget() {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        if (selectedActor != null && selectedActor.removed) {
            selectedActor = null;
        }
        if (getPlayer().pendingRequest == null && getPlayer().activeInteraction == null) {
            targetCandidates.removeAllElements();
            int nextIndex = constants[0];
            int left = GameScreen.cameraX + constants[17];
            int right = GameScreen.cameraX + GameCanvas.screenWidth - constants[17];
            int top = GameScreen.cameraY + constants[17];
            int bottom = GameScreen.cameraY + GameScreen.viewHeight;
            if (TileMap.mapType != constants[15] && TileMap.mapId != constants[308]) {
                for (int index = constants[0]; index < GameScreen.groundItems.size(); index++) {
                    GroundItem item = (GroundItem) GameScreen.groundItems.elementAt(index);
                    if (left <= item.posX && item.posX <= right && top <= item.posY && item.posY <= bottom) {
                        targetCandidates.addElement(item);
                        if (selectedItem != null && item.equals(selectedItem)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                for (int index = constants[0]; index < GameScreen.monsters.size(); index++) {
                    Monster monster;
                    if (((monster = (Monster) GameScreen.monsters.elementAt(index)).templateId != constants[228] || getPlayer().team != constants[4])
                            && (monster.templateId != constants[310] || getPlayer().team != constants[2])
                            && (monster.templateId != constants[78] || getPlayer().team != constants[4])
                            && (monster.templateId != constants[309] || getPlayer().team != constants[4])
                            && (monster.templateId != constants[79] || getPlayer().team != constants[2])
                            && (monster.templateId != constants[311] || getPlayer().team != constants[2])
                            && (monster.templateId != constants[312] || getPlayer().team != constants[4])
                            && (monster.templateId != constants[313] || getPlayer().team != constants[2])
                            && (monster.templateId != constants[314] || getPlayer().team != constants[18])
                            && (monster.templateId != constants[315] || monster.state != constants[20] || monster.isTargetable()) && monster.state != constants[3]
                            && monster.state != 0 && left <= monster.posX && monster.posX <= right && top <= monster.posY && monster.posY <= bottom) {
                        targetCandidates.addElement(monster);
                        if (selectedMonster != null && monster.equals(selectedMonster)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                for (int index = constants[0]; index < GameScreen.npcs.size(); index++) {
                    Actor actor;
                    if ((actor = (Npc) GameScreen.npcs.elementAt(index)).actionState != constants[52] && left <= actor.posX && actor.posX <= right
                            && top <= actor.posY && actor.posY <= bottom) {
                        targetCandidates.addElement(actor);
                        if (selectedNpc != null && actor.equals(selectedNpc)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                for (int index = constants[0]; index < GameScreen.actors.size(); index++) {
                    Actor actor;
                    if (!(actor = (Actor) GameScreen.actors.elementAt(index)).removed && actor.actionState != constants[52] && !actor.hidden && left <= actor.posX
                            && actor.posX <= right && top <= actor.posY && actor.posY <= bottom) {
                        targetCandidates.addElement(actor);
                        if (selectedActor != null && actor.equals(selectedActor)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                if (targetCandidates.size() <= 0) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedActor = null;
                    selectedItem = null;
                    targetSelected = constants[0] != 0;
                    return;
                }
                if (nextIndex >= targetCandidates.size()) {
                    nextIndex = constants[0];
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Monster) {
                    selectedMonster = (Monster) targetCandidates.elementAt(nextIndex);
                    clearSelectedNpc();
                    selectedActor = null;
                    selectedItem = null;
                    targetSelected = constants[3] != 0;
                    return;
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Npc) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedNpc = (Npc) targetCandidates.elementAt(nextIndex);
                    selectedActor = null;
                    selectedItem = null;
                    targetSelected = constants[3] != 0;
                    return;
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Actor) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedActor = (Actor) targetCandidates.elementAt(nextIndex);
                    selectedItem = null;
                    targetSelected = constants[3] != 0;
                    return;
                }
                if (targetCandidates.elementAt(nextIndex) instanceof GroundItem) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedActor = null;
                    selectedItem = (GroundItem) targetCandidates.elementAt(nextIndex);
                    targetSelected = constants[3] != 0;
                    return;
                }
            } else {
                if (TileMap.mapId != constants[78] && TileMap.mapId != constants[317]) {
                    for (int index = constants[0]; index < GameScreen.actors.size(); index++) {
                        Actor actor;
                        if (!(actor = (Actor) GameScreen.actors.elementAt(index)).removed && actor.actionState != constants[52] && !actor.hidden && left <= actor.posX
                                && actor.posX <= right && top <= actor.posY && actor.posY <= bottom) {
                            if (TileMap.mapId != constants[308]) {
                                if (actor.team != getPlayer().team && actor.actionState != constants[48] && actor.actionState != constants[2]) {
                                    targetCandidates.addElement(actor);
                                    if (selectedActor != null && actor.equals(selectedActor)) {
                                        nextIndex = targetCandidates.size();
                                    }
                                }
                            } else if (localPlayer.team == 0) {
                                targetCandidates.addElement(actor);
                                if (selectedActor != null && actor.equals(selectedActor)) {
                                    nextIndex = targetCandidates.size();
                                }
                            } else if (localPlayer.combatInfo.mode == constants[18]) {
                                if (localPlayer.team == actor.team) {
                                    if (actor.actionState == constants[48] || actor.actionState == constants[2]) {
                                        targetCandidates.addElement(actor);
                                        if (selectedActor != null && actor.equals(selectedActor)) {
                                            nextIndex = targetCandidates.size();
                                        }
                                    }
                                } else if ((localPlayer.team != constants[4] || actor.team == constants[2]
                                        || actor.team == constants[18] || actor.team == constants[19]) && (localPlayer.team
                                        != constants[2] || actor.team == constants[4] || actor.team == constants[18]
                                        || actor.team == constants[19]) && (localPlayer.team != constants[18]
                                        || actor.team == constants[4] || actor.team == constants[2] || actor.team == constants[19])
                                        && (localPlayer.team != constants[19] || actor.team == constants[4]
                                        || actor.team == constants[2] || actor.team == constants[18])
                                        && actor.actionState != constants[48] && actor.actionState != constants[2]) {
                                    targetCandidates.addElement(actor);
                                    if (selectedActor != null && actor.equals(selectedActor)) {
                                        nextIndex = targetCandidates.size();
                                    }
                                }
                            } else if ((localPlayer.team != constants[4] || actor.team == constants[2] || actor.team == constants[18]
                                    || actor.team == constants[19]) && (localPlayer.team != constants[2] || actor.team == constants[4]
                                    || actor.team == constants[18] || actor.team == constants[19]) && (localPlayer.team != constants[18]
                                    || actor.team == constants[4] || actor.team == constants[2] || actor.team == constants[19])
                                    && (localPlayer.team != constants[19] || actor.team == constants[4] || actor.team == constants[2]
                                    || actor.team == constants[18]) && actor.actionState != constants[48] && actor.actionState != constants[2]) {
                                targetCandidates.addElement(actor);
                                if (selectedActor != null && actor.equals(selectedActor)) {
                                    nextIndex = targetCandidates.size();
                                }
                            }
                        }
                    }
                } else {
                    for (int index = constants[0]; index < GameScreen.actors.size(); index++) {
                        Actor actor;
                        if (!(actor = (Actor) GameScreen.actors.elementAt(index)).removed && actor.actionState != constants[52] && !actor.hidden && left <= actor.posX
                                && actor.posX <= right && top <= actor.posY && actor.posY <= bottom) {
                            targetCandidates.addElement(actor);
                            if (selectedActor != null && actor.equals(selectedActor)) {
                                nextIndex = targetCandidates.size();
                            }
                        }
                    }
                }
                for (int index = constants[0]; index < GameScreen.groundItems.size(); index++) {
                    GroundItem item = (GroundItem) GameScreen.groundItems.elementAt(index);
                    if (left <= item.posX && item.posX <= right && top <= item.posY && item.posY <= bottom) {
                        targetCandidates.addElement(item);
                        if (selectedItem != null && item.equals(selectedItem)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                for (int index = constants[0]; index < GameScreen.monsters.size(); index++) {
                    Monster monster;
                    if (((monster = (Monster) GameScreen.monsters.elementAt(index)).templateId != constants[228] || getPlayer().team != constants[4])
                            && (monster.templateId != constants[78] || getPlayer().team != constants[4])
                            && (monster.templateId != constants[309] || getPlayer().team != constants[4])
                            && (monster.templateId != constants[310] || getPlayer().team != constants[2])
                            && (monster.templateId != constants[79] || getPlayer().team != constants[2])
                            && (monster.templateId != constants[311] || getPlayer().team != constants[2])
                            && (monster.templateId != constants[312] || getPlayer().team != constants[4])
                            && (monster.templateId != constants[313] || getPlayer().team != constants[2])
                            && (monster.templateId != constants[314] || getPlayer().team != constants[18])
                            && (monster.templateId != constants[315] || monster.state != constants[20] || monster.isTargetable()) && monster.state != constants[3]
                            && monster.state != 0 && left <= monster.posX && monster.posX <= right && top <= monster.posY && monster.posY <= bottom) {
                        targetCandidates.addElement(monster);
                        if (selectedMonster != null && monster.equals(selectedMonster)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                for (int index = constants[0]; index < GameScreen.npcs.size(); index++) {
                    Actor actor;
                    if ((actor = (Npc) GameScreen.npcs.elementAt(index)).actionState != constants[52] && left <= actor.posX && actor.posX <= right
                            && top <= actor.posY && actor.posY <= bottom) {
                        targetCandidates.addElement(actor);
                        if (selectedNpc != null && actor.equals(selectedNpc)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                if (targetCandidates.size() <= 0) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedActor = null;
                    selectedItem = null;
                    targetSelected = constants[0] != 0;
                    return;
                }
                if (nextIndex >= targetCandidates.size()) {
                    nextIndex = constants[0];
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Actor) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedActor = (Actor) targetCandidates.elementAt(nextIndex);
                    selectedItem = null;
                    targetSelected = constants[3] != 0;
                    return;
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Npc) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedNpc = (Npc) targetCandidates.elementAt(nextIndex);
                    selectedActor = null;
                    selectedItem = null;
                    targetSelected = constants[3] != 0;
                    return;
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Monster) {
                    selectedMonster = (Monster) targetCandidates.elementAt(nextIndex);
                    clearSelectedNpc();
                    selectedActor = null;
                    selectedItem = null;
                    targetSelected = constants[3] != 0;
                    return;
                }
                if (targetCandidates.elementAt(nextIndex) instanceof GroundItem) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedActor = null;
                    selectedItem = (GroundItem) targetCandidates.elementAt(nextIndex);
                    targetSelected = constants[3] != 0;
                    return;
                }
            }
        }
    }

    public final void drawLegPart(GraphicsContext graphics, int x, int y, int frame) {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        PartImage image;
        if ((image = findPartImage(legPart, constants[0] != 0)) != null) {
            if (GameCanvas.frameCount % constants[18] == 0) {
                int frameCount;
                if ((frameCount = image.frames.size() / constants[41]) == 0) {
                    frameCount = constants[3];
                }
                legFrame = (byte) ((legFrame + constants[3]) % frameCount);
            }
            image.drawLayer(graphics, x, y, legFrameIndex(frame), constants[0]);
            image.drawOverlay(graphics, x, y, legFrameIndex(frame), constants[0]);
        }
    }

    public static boolean walkTo(int targetX, int targetY) {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        if (isLocked()) {
            return constants[0] != 0;
        }
        Actor player = getPlayer();
        if (targetX == constants[10]) {
            targetX = player.posX;
        }
        if (targetY == constants[10]) {
            targetY = player.posY;
        }
        if (targetX == player.posX && targetY == player.posY) {
            return constants[0] != 0;
        }
        int stepX = player.posX;
        int groundRow = TileMap.isTile(targetX, targetY - constants[53], constants[61]) ? TileMap.alignToTile(targetY) - constants[1] : targetY;
        // Send intermediate positions in steps of 50 towards the target
        if (targetX > stepX) {
            while (true) {
                stepX += 50;
                if (stepX >= targetX) {
                    break;
                }
                int stepY = TileMap.findGroundY(stepX, groundRow);
                Service.getInstance().sendMove(stepX, stepY);
            }
        } else {
            while (true) {
                stepX -= 50;
                if (stepX <= targetX) {
                    break;
                }
                int stepY = TileMap.findGroundY(stepX, groundRow);
                Service.getInstance().sendMove(stepX, stepY);
            }
        }
        Service.getInstance().sendMove(targetX, targetY);
        Util.sleep(5L);
        Service.getInstance().sendMove(targetX, targetY);
        player.lastMoveTime = System.currentTimeMillis();
        player.destX = targetX;
        player.posX = targetX;
        player.destY = targetY;
        player.posY = targetY;
        return constants[3] != 0;
    }

    public final boolean useItemById(int itemId) {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        if (bagItems == null) {
            return constants[0] != 0;
        }
        for (int slot = constants[0]; slot < bagItems.length; slot++) {
            if (bagItems[slot] != null && bagItems[slot].template.id == itemId && bagItems[slot].template.requiredLevel <= localPlayer.level) {
                Service.getInstance().useItem(slot);
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    private boolean isInZone() {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        int size = TileMap.zones.size();
        for (int index = constants[0]; index < size; index = (byte) (index + constants[3])) {
            Zone zone = (Zone) TileMap.zones.elementAt(index);
            if (posX >= zone.minX && posX <= zone.maxX && posY >= zone.minY && posY <= zone.maxY) {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    /**
     * Decodes an encoded string whose last two bytes hold a checksum of the decoded text;
     * returns an empty string when the checksum does not match.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((encoded[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        if (checksum != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e1) {
            return "";
        }
    }
}
