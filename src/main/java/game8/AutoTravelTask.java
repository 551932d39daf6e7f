package game8;

public final class AutoTravelTask extends BaseHandler {
    private long lastMoveTime;
    private static String textIdle;
    private static int opaqueFlag;
    private boolean stopOnArrival;
    private static String textActive;
    private int targetMode;
    private boolean active;
    private String targetName;
    private static String textActiveStop;
    private static int[] keyTable;
    private static String encodedKeys;

    static {
        initStrings();
        initKeys();
    }

    public AutoTravelTask() {
        this.targetMode = keyTable[0];
        this.targetName = null;
        this.lastMoveTime = 0L;
    }

    @Override
    public final void update() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (BaseHandler.isDead(Creature.getInstance())) {
            BaseHandler.handleDeath(keyTable[1] != 0);
            return;
        }
        if (this.targetMap == TileMap.animPhase && (this.anyZone || this.targetZone == TileMap.fadeAlpha)) {
            Session.onArrived();
            Creature creature = Creature.getInstance();
            if (this.active && World.peers.size() > keyTable[1] && creature.status.code == keyTable[3]) {
                for (int idx = keyTable[0]; idx < creature.motionD.size(); idx++) {
                    TimedSprite sprite;
                    if ((sprite = (TimedSprite) creature.motionD.elementAt(idx)) != null && sprite.template.type == keyTable[4]) {
                        if (System.currentTimeMillis() - this.lastMoveTime > 3000L) {
                            for (int idx1 = keyTable[0]; idx1 < World.peers.size(); idx1++) {
                                Peer peer;
                                if ((peer = (Peer) World.peers.elementAt(idx1)).id != creature.id && peer.character != null && peer.character.hp <= 0) {
                                    int savedX = creature.x;
                                    int savedY = creature.y;
                                    Creature p;
                                    Creature.moveTo((p = peer.character).x, p.y);
                                    SessionManager.sleepFor(500L);
                                    if (BaseHandler.isDead(p)) {
                                        this.lastMoveTime = System.currentTimeMillis();
                                        MessagePacketSender.getInstance().requestRevive(peer.id);
                                        sprite.startTime = System.currentTimeMillis();
                                        sprite.flashOn = keyTable[1] != 0;
                                        creature.applyItem(World.itemTable[sprite.template.id], keyTable[0]);
                                        SessionManager.sleepFor(1000L);
                                    }
                                    Creature.moveTo(savedX, savedY);
                                    return;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            int moveFlag;
            Creature targetCreature = resolveTarget();
            if (this.targetMode == keyTable[1]) {
                moveFlag = targetCreature != null ? keyTable[1] : keyTable[0];
            } else {
                moveFlag = this.hasPendingTravel() && targetCreature != null ? keyTable[1] : keyTable[0];
            }
            if (this.stopOnArrival && moveFlag != 0 && creature.status.code == keyTable[3]) {
                for (int spriteIndex = keyTable[0]; spriteIndex < creature.motionD.size(); spriteIndex++) {
                    TimedSprite sprite;
                    if ((sprite = (TimedSprite) creature.motionD.elementAt(spriteIndex)) != null && !sprite.isActive() && sprite.template.type == keyTable[5]
                            && (sprite.template.id < keyTable[6] || sprite.template.id > keyTable[7])) {
                        System.currentTimeMillis();
                        for (int targetSpriteIndex = keyTable[0]; targetSpriteIndex < targetCreature.motionD.size(); targetSpriteIndex++) {
                            targetCreature.motionD.elementAt(targetSpriteIndex);
                        }
                        int savedX = creature.x;
                        int savedY = creature.y;
                        Creature.moveTo(targetCreature.x, targetCreature.y);
                        SessionManager.sleepFor(200L);
                        Creature.moveTo(targetCreature.x, targetCreature.y);
                        MessagePacketSender.getInstance().sendShortP(sprite.template.id);
                        MessagePacketSender.getInstance().confirmUse();
                        sprite.startTime = System.currentTimeMillis();
                        sprite.flashOn = keyTable[1] != 0;
                        creature.applyItem(World.itemTable[sprite.template.id], keyTable[0]);
                        SessionManager.sleepFor(1500L);
                        Creature.moveTo(savedX, savedY);
                        return;
                    }
                }
            }
            return;
        }
        travelTo(this.targetMap, this.targetZone, keyTable[2], keyTable[2]);
    }

    public boolean hasPendingTravel() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (this.started && World.peers.size() > 0 && ((Peer) World.peers.firstElement()).id != Creature.getInstance().id) {
            return keyTable[1] != 0;
        }
        return keyTable[0] != 0;
    }

    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        int idx = 0;
        while ((idx < len)) {
            out[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[(idx * 7 + 3) & 0xf] & 0xff) - (key[((idx) & 0xf)] & 0xff) & 0xff);
            idx++;
        }
        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        int idx0 = 0;
        while ((idx0 < len)) {
            checksum = (checksum * 31 + (out[idx0] & 0xff)) & 0xffff;
            idx0++;
        }
        if (checksum != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public final String toString() {
        if (opaqueFlag != opaqueFlag) {
        }
        if ((this.stopOnArrival) && (this.active)) {
            return textActiveStop;
        }
        if (this.active) {
            return textActive;
        }
        return textIdle;
    }

    private Creature resolveTarget() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (this.targetMode == 0) {
            if (World.peers.size() > 0) {
                return ((Peer) World.peers.firstElement()).character;
            }
            return null;
        }
        if ((this.targetName == null) || (this.targetName.length() == 0)) {
            return null;
        }
        Creature direct;
        if ((direct = SessionManager.findRecord(this.targetName)) != null) {
            return direct;
        }
        int idx = keyTable[0];
        while ((idx < World.peers.size())) {
            Peer peer;
            if ((peer = (Peer) World.peers.elementAt(idx)) != null && peer.character != null && peer.character.name != null
                    && peer.character.name.equals(this.targetName)) {
                return peer.character;
            }
            idx++;
        }
        return null;
    }

    private static void initKeys() {
        if (opaqueFlag != opaqueFlag) {
        }
        String encoded = encodedKeys;
        int count = encoded.length() / 4;
        keyTable = new int[count];
        int idx = 0;
        // every four chars of the encoded string form one int
        while ((idx < count)) {
            keyTable[idx] = encoded.charAt(idx * 4) << 24 | encoded.charAt(idx * 4 + 1) << 16 | encoded.charAt(idx * 4 + 2) << 8 | encoded.charAt(idx * 4 + 3);
            idx++;
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        textActiveStop = decodeString(new byte[]{});
        textActive = decodeString(new byte[]{});
        textIdle = decodeString(new byte[]{});
        encodedKeys = decodeString(new byte[]{});
    }

    public final void startTravel(int kind, int stage, boolean stopOnArrival, boolean active, int mode, String name) {
        if (opaqueFlag != opaqueFlag) {
        }
        super.reset();
        this.targetMap = kind;
        this.targetZone = stage;
        this.anyZone = TileMap.isSolid(kind);
        this.stopOnArrival = stopOnArrival;
        this.active = active;
        this.targetMode = mode == keyTable[1] ? keyTable[1] : keyTable[0];
        this.targetName = this.targetMode == keyTable[1] && name != null ? name : null;
        this.started = keyTable[1] != 0;
    }

    public final void startTravel(int kind, int stage, boolean stopOnArrival, boolean active) {
        if (opaqueFlag != opaqueFlag) {
        }
        startTravel(kind, stage, stopOnArrival, active, keyTable[0], null);
    }
}
