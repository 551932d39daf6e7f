package game11;

public final class AutoRouteTask extends Selection {
    private static String labelActive;
    private static String labelPaused;
    private static String labelDefault;
    private long lastMoveTime;
    private int targetMode;
    private String targetName;
    private boolean stopWhenDone;
    private boolean reverse;

    private static int guard;
    private static int[] intTable;
    private static String intTableSource;

    static {
        initStrings();
        initIntTable();
    }

    public AutoRouteTask() {
        this.targetMode = intTable[0];
        this.targetName = null;
        this.lastMoveTime = 0L;
    }

    @Override
    public final void update() {
        if (guard != guard) ;

        if (isDead(Actor.getInstance())) {
            handleDeath(intTable[1] != 0);
            return;
        }

        if (this.app != TileMap.animState || (!clock && defaultFrame != TileMap.mode)) {
            travelTo(this.app, this.defaultFrame, intTable[2], intTable[2]);
            return;
        }

        Settings2.stopMovement();
        Actor self = Actor.getInstance();
        if (this.reverse && GameWorld.members.size() > intTable[1] && self.levelData.type == intTable[3]) {
            for (int i = intTable[0]; i < self.cellList.size(); i++) {
                FlashingSprite cell = (FlashingSprite) self.cellList.elementAt(i);
                if (cell != null && cell.level.kind == intTable[4]) {
                    if (System.currentTimeMillis() - this.lastMoveTime > 3000L) {
                        for (int j = intTable[0]; j < GameWorld.members.size(); j++) {
                            Entity entity = (Entity) GameWorld.members.elementAt(j);
                            if (entity.groupId != self.id && entity.zone != null && entity.zone.health <= 0) {
                                Actor target = entity.zone;
                                int origX = self.posX;
                                int origY = self.posY;
                                Actor.scrollTo(target.posX, target.posY);
                                GameRuntime.sleepFor(500L);
                                if (isDead(target)) {
                                    this.lastMoveTime = System.currentTimeMillis();
                                    ServerCommands.getInstance().sendAmountE(entity.groupId);
                                    cell.startTime = System.currentTimeMillis();
                                    cell.flashing = intTable[1] != 0;
                                    self.showEffect(GameWorld.effects[cell.level.itemId], intTable[0]);
                                    GameRuntime.sleepFor(1000L);
                                }
                                Actor.scrollTo(origX, origY);
                                return;
                            }
                        }
                    }
                    break;
                }
            }
        }

        Actor target = findTargetLocation();
        int hasTarget = this.targetMode == intTable[1] ? target != null ? intTable[1] : intTable[0]
                : hasOtherTarget() && target != null ? intTable[1] : intTable[0];
        if (this.stopWhenDone && hasTarget != 0 && self.levelData.type == intTable[3]) {
            for (int i = intTable[0]; i < self.cellList.size(); i++) {
                FlashingSprite cell = (FlashingSprite) self.cellList.elementAt(i);
                if (cell != null && !cell.isCooling() && cell.level.kind == intTable[5]) {
                    if (cell.level.itemId < intTable[6] || cell.level.itemId > intTable[7]) {
                        System.currentTimeMillis();
                        for (int j = intTable[0]; j < target.cellList.size(); j++) {
                            target.cellList.elementAt(j);
                        }
                        int origX = self.posX;
                        int origY = self.posY;
                        Actor.scrollTo(target.posX, target.posY);
                        GameRuntime.sleepFor(200L);
                        Actor.scrollTo(target.posX, target.posY);
                        ServerCommands.getInstance().sendShortD(cell.level.itemId);
                        ServerCommands.getInstance().sendReady();
                        cell.startTime = System.currentTimeMillis();
                        cell.flashing = intTable[1] != 0;
                        self.showEffect(GameWorld.effects[cell.level.itemId], intTable[0]);
                        GameRuntime.sleepFor(1500L);
                        Actor.scrollTo(origX, origY);
                        return;
                    }
                }
            }
        }
    }

    public boolean hasOtherTarget() {
        if (guard != guard) ;

        if (pixelTable && GameWorld.members.size() > 0
                && ((Entity) GameWorld.members.firstElement()).groupId != Actor.getInstance().id) {
            return intTable[1] != 0;
        } else {
            return intTable[0] != 0;
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) ;

        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
        for (int j = 0; j < len; j++) {
            int e = encoded[j] & 0xFF;
            decoded[j] = (byte) ((e ^ (j * 13) & 0xFF ^ (key[(j * 7 + 3) & 0x0F] & 0xFF))
                    - (key[j & 0x0F] & 0xFF) & 0xFF);
        }
        int computedCrc = 0;
        for (int j = 0; j < len; j++) {
            computedCrc = (computedCrc * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        int expectedCrc = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (computedCrc != expectedCrc) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public final String toString() {
        if (guard != guard) ;

        if (this.stopWhenDone && this.reverse) {
            return labelActive;
        }
        if (this.reverse) {
            return labelPaused;
        }
        return labelDefault;
    }

    private Actor findTargetLocation() {
        if (guard != guard) ;

        if (this.targetMode == 0) {
            if (GameWorld.members.size() > 0) {
                Entity entity = (Entity) GameWorld.members.firstElement();
                return entity.zone;
            }
            return null;
        }

        if (this.targetName != null && this.targetName.length() != 0) {
            Actor target = GameRuntime.findByName(this.targetName);
            if (target != null) {
                return target;
            }

            for (int i = intTable[0]; i < GameWorld.members.size(); i++) {
                Entity entity = (Entity) GameWorld.members.elementAt(i);
                if (entity != null && entity.zone != null) {
                    if (entity.zone.displayName != null
                            && entity.zone.displayName.equals(this.targetName)) {
                        return entity.zone;
                    }
                }
            }
            return null;
        }

        return null;
    }

    // Packs every four chars of the source string into one int.
    private static void initIntTable() {
        if (guard == guard) ;

        String s = intTableSource;
        int len = s.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i++) {
            intTable[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        if (guard == 1) ;

        byte[] encoded;
        encoded = new byte[]{};
        labelActive = decodeString(encoded);

        encoded = new byte[]{};
        labelPaused = decodeString(encoded);

        encoded = new byte[]{};
        labelDefault = decodeString(encoded);

        encoded = new byte[]{};
        intTableSource = decodeString(encoded);
    }

    public final void setTarget(int app, int defaultFrame, boolean stopWhenDone, boolean reverse, int targetMode, String targetName) {
        if (guard != guard) ;

        super.clearState();
        this.app = app;
        this.defaultFrame = defaultFrame;
        this.clock = TileMap.isSolidTile2(app);
        this.stopWhenDone = stopWhenDone;
        this.reverse = reverse;
        this.targetMode = (targetMode == intTable[1]) ? intTable[1] : intTable[0];
        this.targetName = this.targetMode == intTable[1] && targetName != null ? targetName : null;
        this.pixelTable = intTable[1] != 0;
    }

    public final void start(int app, int defaultFrame, boolean stopWhenDone, boolean reverse) {
        if (guard != guard) ;

        setTarget(app, defaultFrame, stopWhenDone, reverse, intTable[0], null);
    }
}
