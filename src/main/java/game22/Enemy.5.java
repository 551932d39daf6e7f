package game22;

// One part of the Enemy class: the live-enemy lookup, the on-screen test, the per-frame
// movement and animation update and the rank lookup. distance and lookupFrameData are
// declared with the remaining members in the other parts.
public final class Enemy extends SpriteGroup {
    private LabeledPoint level;
    public int posX;
    private Player owner;
    public boolean done;
    public boolean stunned;
    public Player target;
    public int state;
    private int animFrame;
    public short uid;
    private boolean turnRight;
    public boolean halted;
    private int verticalDir;
    private byte bobDirection;
    private boolean turnLeft;
    private int followFacing;
    public boolean dying;
    public int facing = Enemy.constants[0];
    public int homeX;
    public Player chaseTarget;
    private static int[] constants;
    private long createdAt;
    public short jitter;
    public int homeY;
    private int actionCount;
    private static String constantData;
    private static int guard;
    public int kind;
    private long lastActionTime;
    private int frameIndex;
    private int stateTimer;
    public boolean blocked;
    public int posY;
    public int tier;
    public static EnemyDefinition[] definitions;

    public static Enemy findActiveByUid(int uid) {
        if (guard != guard) {
            int unused = guard;
        }
        for (int index = World.enemies.size() - constants[0]; index >= 0; index--) {
            Enemy enemy;
            if ((enemy = (Enemy) World.enemies.elementAt(index)) != null && enemy.uid == uid && !enemy.dying) {
                return enemy;
            }
        }
        return null;
    }

    public final boolean isVisible() {
        if (guard != guard) {
            int unused = guard;
        }
        if (posX < World.cameraX) {
            return constants[1] != 0;
        }
        if (posX > World.cameraX + World.screenWidth) {
            return constants[1] != 0;
        }
        if (posY < World.cameraY) {
            return constants[1] != 0;
        }
        if (posY > World.cameraY + World.screenHeight + constants[98]) {
            return constants[1] != 0;
        }
        if (definitions[kind] == null) {
            return constants[1] != 0;
        }
        if (!dying) {
            if (frameIndex >= definitions[kind].frames.length) {
                return constants[1] != 0;
            }
            if (definitions[kind].frames[frameIndex] == null) {
                return constants[1] != 0;
            }
            if (kind != constants[4] && kind != constants[5] && kind != constants[7]) {
                if (kind == constants[21] && (frameIndex == constants[0] || frameIndex == 0)) {
                    return constants[1] != 0;
                }
            } else if (state == constants[8]) {
                return constants[1] != 0;
            }
        }
        if (state != 0) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    // Unpacks the constant table, four characters per value.
    private static void initConstants() {
        if (guard != guard) {
            int unused = guard;
        }
        String data = constantData;
        int count = data.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8
                    | data.charAt(index * 4 + 3);
        }
    }

    // Decodes the payload; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if (guard != guard) {
            int unused = guard;
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void setOwner(Player owner) {
        if (guard != guard) {
            int unused = guard;
        }
        this.owner = owner;
    }

    private void updateMovement() {
        if (guard != guard) {
            int unused = guard;
        }
        try {
            if (!Config.isPaused()) {
                if (done) {
                    state = constants[0];
                    followFacing = target.facing << constants[12];
                    stateTimer = constants[112];
                    actionCount = constants[1];
                }
                if (!halted) {
                    if (!stunned && !blocked) {
                        switch (definitions[kind].moveType) {
                            case 0:
                                if (kind == constants[21]) {
                                    state = constants[16];
                                }
                                frameIndex = constants[1];
                                return;
                            case 1:
                            case 2:
                            case 3:
                                {
                                    byte speed;
                                    if ((speed = definitions[kind].speed) == constants[0]) {
                                        if (GameCanvas.frameTick % constants[18] == constants[0]) {
                                            return;
                                        }
                                    } else if (speed > constants[18]) {
                                        speed += jitter % constants[18];
                                    } else if (GameCanvas.frameTick % constants[18] == constants[0] && definitions[kind].speed != 0) {
                                        speed -= constants[0];
                                    }
                                    posX += speed * facing;
                                    if (FixedTrig.randomRange(constants[1], definitions[kind].range) == definitions[kind].range / constants[12]) {
                                        state = constants[18];
                                        lastActionTime = System.currentTimeMillis();
                                    }
                                    if (posX > homeX + definitions[kind].range) {
                                        facing = constants[2];
                                        if (kind == constants[3] || kind == constants[6]) {
                                            state = constants[16];
                                            stateTimer = constants[1];
                                        }
                                    } else if (posX < homeX - definitions[kind].range) {
                                        facing = constants[0];
                                        if (kind == constants[3] || kind == constants[6]) {
                                            state = constants[16];
                                            stateTimer = constants[1];
                                        }
                                    }
                                    if (!dying) {
                                        if (kind < constants[3]) {
                                            frameIndex = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                                            return;
                                        }
                                        frameIndex = lookupFrameData(GameCanvas.frameTick);
                                        return;
                                    }
                                    frameIndex = definitions[kind].dyingFrames[animFrame];
                                    return;
                                }
                            case 4:
                                if (kind < constants[113]) {
                                    byte step = (byte) (definitions[kind].speed + jitter % constants[18]);
                                    posX += step * facing;
                                    if (GameCanvas.frameTick % constants[43] > constants[18] && kind != constants[114]
                                            && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
                                        bobDirection = (byte) constants[2];
                                        posY += step * verticalDir;
                                    }
                                    if (posX > homeX + definitions[kind].range) {
                                        facing = constants[2];
                                        if (kind == constants[4] || kind == constants[5]) {
                                            state = constants[16];
                                        }
                                        stateTimer = constants[1];
                                    } else if (posX < homeX - definitions[kind].range) {
                                        facing = constants[0];
                                        if (kind == constants[4] || kind == constants[5]) {
                                            state = constants[16];
                                        }
                                        stateTimer = constants[1];
                                    }
                                    if (posY > homeY + constants[47]) {
                                        verticalDir = constants[2];
                                    } else if (posY < homeY - (constants[52] + GameCanvas.frameTick % constants[43])) {
                                        verticalDir = constants[0];
                                    }
                                    if (dying) {
                                        frameIndex = definitions[kind].dyingFrames[animFrame];
                                        return;
                                    }
                                    if (kind < constants[3]) {
                                        frameIndex = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                                        return;
                                    }
                                    frameIndex = lookupFrameData(GameCanvas.frameTick);
                                    return;
                                }
                                if (chaseTarget != null) {
                                    byte chaseSpeed = definitions[kind].speed;
                                    byte driftSpeed = definitions[kind].speed;
                                    // Speeds up while the target is active and out of range
                                    if (chaseTarget.state != constants[0] && chaseTarget.state != constants[44]
                                            && distance(posX, posY, chaseTarget.posX, chaseTarget.posY) > definitions[kind].range) {
                                        chaseSpeed = (byte) (definitions[kind].speed + constants[18]);
                                    }
                                    byte stepX = (byte) (chaseSpeed + jitter % constants[18]);
                                    byte stepY = (byte) (driftSpeed + jitter % constants[18]);
                                    if (chaseTarget.state != constants[0] && chaseTarget.state != constants[44]) {
                                        turnRight = constants[1] != 0;
                                        turnLeft = constants[1] != 0;
                                        if (posX <= homeX + definitions[kind].range) {
                                            if (posX < homeX - definitions[kind].range) {
                                                facing = constants[0];
                                                if (kind == constants[4] || kind == constants[5]) {
                                                    state = constants[16];
                                                }
                                                stateTimer = constants[1];
                                            }
                                        } else {
                                            facing = constants[2];
                                            if (kind == constants[4] || kind == constants[5]) {
                                                state = constants[16];
                                            }
                                            stateTimer = constants[1];
                                        }
                                    } else if (posX - homeX >= definitions[kind].range) {
                                        turnLeft = constants[0] != 0;
                                        turnRight = constants[1] != 0;
                                    } else if (homeX - posX >= definitions[kind].range) {
                                        turnRight = constants[0] != 0;
                                        turnLeft = constants[1] != 0;
                                    }
                                    if (turnLeft) {
                                        facing = constants[2];
                                    }
                                    if (turnRight) {
                                        facing = constants[0];
                                    }
                                    posX += stepX * facing;
                                    if (GameCanvas.frameTick % constants[43] > constants[18] && kind != constants[114]
                                            && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
                                        bobDirection = (byte) constants[2];
                                        posY += stepY * verticalDir;
                                    }
                                    if (posY > homeY + constants[47]) {
                                        verticalDir = constants[2];
                                    } else if (posY < homeY - (constants[52] + GameCanvas.frameTick % constants[43])) {
                                        verticalDir = constants[0];
                                    }
                                    if (!dying) {
                                        if (kind < constants[3]) {
                                            frameIndex = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                                            return;
                                        }
                                        frameIndex = lookupFrameData(GameCanvas.frameTick);
                                        return;
                                    }
                                }
                                return;
                            case 5:
                                {
                                    byte stepX = (byte) (definitions[kind].speed + jitter % constants[18]);
                                    posX += stepX * facing;
                                    byte stepY = (byte) (stepX + (GameCanvas.frameTick + jitter) % constants[18]);
                                    if (GameCanvas.frameTick % constants[43] > constants[18]) {
                                        posY += stepY * verticalDir;
                                    }
                                    if (posX > homeX + definitions[kind].range) {
                                        facing = constants[2];
                                        if (kind != constants[4] && kind != constants[5]) {
                                            state = constants[18];
                                        } else {
                                            state = constants[16];
                                        }
                                        stateTimer = constants[1];
                                    } else if (posX < homeX - definitions[kind].range) {
                                        facing = constants[0];
                                        if (kind != constants[4] && kind != constants[5]) {
                                            state = constants[18];
                                        } else {
                                            state = constants[16];
                                        }
                                        stateTimer = constants[1];
                                    }
                                    if (posY > homeY + constants[47]) {
                                        verticalDir = constants[2];
                                    } else if (posY < homeY - (constants[52] + GameCanvas.frameTick % constants[43])) {
                                        verticalDir = constants[0];
                                    }
                                    if (AssetTable.hasFlag(posX, posY, constants[18])) {
                                        if (GameCanvas.frameTick % constants[43] > constants[17]) {
                                            posY = AssetTable.alignToTile(posY);
                                            state = constants[45];
                                            stateTimer = constants[1];
                                        }
                                        verticalDir = constants[2];
                                    }
                                    if (!dying) {
                                        if (kind < constants[3]) {
                                            frameIndex = GameCanvas.frameTick % constants[45] > constants[0] ? constants[12] : constants[0];
                                            return;
                                        }
                                        frameIndex = lookupFrameData(GameCanvas.frameTick);
                                        return;
                                    }
                                    frameIndex = definitions[kind].dyingFrames[animFrame];
                                    break;
                                }
                            default:
                                break;
                        }
                        return;
                    }
                    frameIndex = constants[1];
                    return;
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    public final int getRank() {
        if (guard != guard) {
            int unused = guard;
        }
        if (tier <= constants[0]) {
            return constants[141];
        }
        if (tier == constants[18]) {
            return constants[142];
        }
        if (tier == constants[12]) {
            return constants[143];
        }
        return constants[141];
    }
}
