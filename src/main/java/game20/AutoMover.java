package game20;

/**
 * Task that, on its configured map, goes through the local player's
 * sprites and, for matching ones, walks to a unit or to the resolved
 * target actor, sends the matching packets and walks back.
 */
public final class AutoMover extends AbstractTask {
    // Integer values unpacked from intSource, four chars per value.
    private static int[] intTable;
    // Target mode: 0 uses the first unit, otherwise targetName.
    private int targetMode = intTable[0];

    private static String stopRequestedText;
    private static String activeText;
    private static String idleText;
    private static String intSource;
    // Never written; only read by the always-false guards below.
    private static int opaqueSeed;

    private boolean active;
    private String targetName = null;
    private long lastActionTime = 0L;
    private boolean stopRequested;

    static {
        initText();
        initIntTableF2();
    }

    /**
     * Checks the group flag and whether the first unit belongs to another
     * group than the local player.
     */
    public boolean hasPendingTarget() {
        if (opaqueSeed != opaqueSeed) {
        }
        if (groupCheck) {
            if (World.units.size() > 0 &&
                    ((Unit)World.units.firstElement()).group !=
                            Actor.getLocalPlayer().aggression) {
                return intTable[1] != 0;
            }
            return intTable[0] != 0;
        }
        return intTable[0] != 0;
    }

    @Override
    public final String toString() {
        if (opaqueSeed != opaqueSeed) {
        }
        if (stopRequested && active) {
            return stopRequestedText;
        }
        if (active) {
            return activeText;
        }
        return idleText;
    }

    /**
     * Resolves the target: the first unit's actor in mode 0, otherwise
     * the actor found by targetName.
     */
    private Actor findTargetLocation() {
        if (opaqueSeed != opaqueSeed) {
        }
        if (targetMode == 0) {
            if (World.units.size() > 0) {
                return ((Unit)World.units.firstElement()).link;
            }
            return null;
        }
        if (targetName == null || targetName.length() == 0) {
            return null;
        }
        Actor actor;
        if ((actor = AppController.findByName(targetName)) != null) {
            return actor;
        }
        for (int i = intTable[0]; i < World.units.size(); i++) {
            Unit unit;
            if ((unit = (Unit)World.units.elementAt(i)) != null &&
                    unit.link != null && unit.link.displayName != null &&
                    unit.link.displayName.equals(targetName)) {
                return unit.link;
            }
        }
        return null;
    }

    @Override
    public final void update() {
        if (opaqueSeed != opaqueSeed) {
        }
        if (AbstractTask.isBusy(Actor.getLocalPlayer())) {
            AbstractTask.finish(intTable[1] != 0);
            return;
        }
        if (mapId != TileMap2.cameraOffset ||
                (layer != TileMap2.direction && !actionKey)) {
            configureDefault(mapId, layer, intTable[2] != 0,
                    intTable[2] != 0);
            return;
        }
        Config.hold();
        Actor localPlayer = Actor.getLocalPlayer();
        int j;
        // First pass: for a matching sprite, walk to a unit of another group
        // whose actor has no health left and act there, at most every 3 s.
        if (active && World.units.size() > intTable[1] &&
                localPlayer.dataSet.kind == intTable[3]) {
            for (j = intTable[0]; j < localPlayer.actors.size(); j++) {
                Sprite3 sprite;
                if ((sprite = (Sprite3)localPlayer.actors.elementAt(j)) !=
                        null &&
                        sprite.level.aggressive == intTable[4]) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastActionTime > 3000L) {
                        for (j = intTable[0]; j < World.units.size(); j++) {
                            Unit unit;
                            if ((unit = (Unit)World.units.elementAt(j)).group !=
                                    localPlayer.aggression &&
                                    unit.link != null &&
                                    unit.link.health <= 0) {
                                int savedTileX = localPlayer.tileX;
                                int savedTileY = localPlayer.tileY;
                                Actor target;
                                Actor.walkTo((target = unit.link).tileX, target.tileY);
                                AppController.sleepQuietly(500L);
                                if (AbstractTask.isBusy(target)) {
                                    lastActionTime = System.currentTimeMillis();
                                    PacketSender.getInstance().sendIntAg(unit.group);
                                    sprite.startTime = System.currentTimeMillis();
                                    sprite.blinking = intTable[1] != 0;
                                    localPlayer.setClipInfo(World.levelTable[sprite.level.levelTag], intTable[0]);
                                    AppController.sleepQuietly(1000L);
                                }
                                Actor.walkTo(savedTileX, savedTileY);
                                return;
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Second pass: walk to the resolved target and use a matching
        // sprite's level tag there.
        Actor resolvedTarget = findTargetLocation();
        int targetResolved;
        if (targetMode == intTable[1]) {
            targetResolved = (resolvedTarget != null ? intTable[1] : intTable[0]);
        } else {
            targetResolved = (hasPendingTarget() && resolvedTarget != null ? intTable[1] : intTable[0]);
        }
        boolean found = targetResolved != 0;
        if (stopRequested && found &&
                localPlayer.dataSet.kind == intTable[3]) {
            for (j = intTable[0]; j < localPlayer.actors.size(); j++) {
                Sprite3 sprite;
                if ((sprite = (Sprite3)localPlayer.actors.elementAt(j)) !=
                        null &&
                        !sprite.isFlashing() &&
                        sprite.level.aggressive == intTable[5] &&
                        (sprite.level.levelTag < intTable[6] ||
                                sprite.level.levelTag > intTable[7])) {
                    // Return values unused.
                    System.currentTimeMillis();
                    for (j = intTable[0]; j < resolvedTarget.actors.size(); j++) {
                        resolvedTarget.actors.elementAt(j);
                    }
                    int savedTileX = localPlayer.tileX;
                    int savedTileY = localPlayer.tileY;
                    Actor.walkTo(resolvedTarget.tileX, resolvedTarget.tileY);
                    AppController.sleepQuietly(200L);
                    Actor.walkTo(resolvedTarget.tileX, resolvedTarget.tileY);
                    PacketSender.getInstance().sendShortP(sprite.level.levelTag);
                    PacketSender.getInstance().sendSignalO();
                    sprite.startTime = System.currentTimeMillis();
                    sprite.blinking = intTable[1] != 0;
                    localPlayer.setClipInfo(World.levelTable[sprite.level.levelTag], intTable[0]);
                    AppController.sleepQuietly(1500L);
                    Actor.walkTo(savedTileX, savedTileY);
                    return;
                }
            }
        }
    }

    private static void initText() {
        if (opaqueSeed != opaqueSeed) {
        }
        byte[] stopRequestedEnc = {};
        stopRequestedText = decodeTextF2(stopRequestedEnc);
        byte[] activeEnc = {};
        activeText = decodeTextF2(activeEnc);
        byte[] idleEnc = {};
        idleText = decodeTextF2(idleEnc);
        byte[] intEnc = {};
        intSource = decodeTextF2(intEnc);
    }

    private static void initIntTableF2() {
        if (opaqueSeed != opaqueSeed) {
        }
        String s = intSource;
        // Each int = 4 chars, most significant first.
        int count = s.length() / 4;
        intTable = new int[count];
        for (int k = 0; k < count; k++) {
            intTable[k] = (s.charAt(k * 4) << 24)
                | (s.charAt(k * 4 + 1) << 16)
                | (s.charAt(k * 4 + 2) << 8)
                | s.charAt(k * 4 + 3);
        }
    }

    /**
     * Decodes an XOR-obfuscated UTF-8 string followed by a two-byte
     * checksum. Returns an empty string when the checksum does not match.
     */
    private static String decodeTextF2(byte[] encoded) {
        if (opaqueSeed != opaqueSeed) {
        }
        int textLen = encoded.length - 2;
        byte[] result = new byte[textLen];
        byte[] key = {};
        for (int i = 0; i < textLen; i++) {
            result[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF)
                    ^ (key[i * 7 + 3 & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < textLen; i++) {
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int storedSum = ((encoded[textLen] & 0xFF) << 8)
                | (encoded[textLen + 1] & 0xFF);
        if (sum != storedSum) {
            return "";
        }
        try {
            return new String(result, 0, textLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void configure(int mapId, int layer, boolean stopRequested, boolean active, int mode, String name) {
        if (opaqueSeed != opaqueSeed) {
        }
        super.reset();
        this.mapId = mapId;
        this.layer = layer;
        this.actionKey = TileMap2.isActionKey(mapId);
        this.stopRequested = stopRequested;
        this.active = active;
        this.targetMode = (mode == intTable[1] ? intTable[1] : intTable[0]);
        this.targetName = (this.targetMode == intTable[1] && name != null ? name : null);
        groupCheck = (intTable[1] != 0);
    }

    public final void configureDefault(int mapId, int layer, boolean stopRequested, boolean active) {
        if (opaqueSeed != opaqueSeed) {
        }
        configure(mapId, layer, stopRequested, active, intTable[0], null);
    }
}
