package game16;

public final class Actor extends DisplayList {
    public static GameData[] typeData;
    public Unit linkedActor;

    private int   animationTick;

    public int facing = constants[0];
    public int kind;
    public int posX;
    public int posY;
    public int homeX;
    public int homeY;
    public int spawnRange;

    public int   state;
    private int   baseOffset;
    private byte  frameIndex;
    private int   currentFrame;
    public boolean walking;
    public boolean aggressive;
    public boolean airborne;
    private int   phase;
    private int   frameIndex2;
    private boolean movingNegative;
    private boolean movingPositive;
    public short seed;

    public boolean locked;
    private int   cooldown;
    public short typeId;
    private ItemInfo animator;
    public boolean hasTarget;
    private Unit anchor;

    private long elapsed;
    private long lastActionTime;
    public Unit layer;

    // Constant table, unpacked from packedConstants by initConstants()
    private static int[] constants;
    private static String packedConstants;
    private static int dummy;

    private static void initConstants() {
        if (dummy != dummy) {
            int i = dummy;
        }
        String thisString = packedConstants;
        int count = thisString.length() / 4;
        constants = new int[count];
        // each entry is four chars, big-endian
        for (int a = 0; a < count; a++) {
            constants[a] = thisString.charAt(a * 4) << 24 | thisString.charAt(a * 4 + 1) << 16
                    | thisString.charAt(a * 4 + 2) << 8 | thisString.charAt(a * 4 + 3);
        }
    }

    public final int getSpriteDirection() {
        if (dummy != dummy) {
            int i = dummy;
        }
        if (spawnRange <= constants[0]) {
            return constants[141];
        } else if (spawnRange == constants[18]) {
            return constants[142];
        } else if (spawnRange == constants[12]) {
            return constants[143];
        } else {
            return constants[141];
        }
    }

    private static String decodeString(byte[] buffer) {
        if (dummy != dummy) {
            int i = dummy;
        }
        int length = buffer.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            int v = (buffer[i] & 0xFF);
            int k1 = (i * 13) & 0xFF;
            int k2 = key[(i * 7 + 3) & 0x0F] & 0xFF;
            decoded[i] = (byte) ((v ^ k1 ^ k2) - (key[i & 0x0F] & 0xFF));
        }
        // last two bytes hold a checksum of the decoded text
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int cs = ((buffer[length] & 0xFF) << 8) | (buffer[length + 1] & 0xFF);
        if (sum != cs) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void setMovement(Unit sprite) {
        if (dummy != dummy) {
            int i = dummy;
        }
        anchor = sprite;
    }

    public static Actor findByTypeId(int type) {
        if (dummy != dummy) {
            int i = dummy;
        }
        for (int i = World.actors.size() - constants[0]; i >= 0; i--) {
            Actor item;
            if ((item = (Actor) World.actors.elementAt(i)) != null && item.typeId == type && !item.aggressive) {
                return item;
            }
        }
        return null;
    }

    private void updateMovement() {
        if (dummy != dummy) {
            int i = dummy;
        }
        try {
            if (Analytics.isPaused()) {
                return;
            }
            if (hasTarget) {
                state = constants[0];
                baseOffset = linkedActor.facing << constants[12];
                animationTick = constants[112];
                cooldown = constants[1];
            }
            if (walking) {
                return;
            }
            if (locked || airborne) {
                currentFrame = constants[1];
                return;
            }

            switch (typeData[kind].depth) {
                case 0:
                    if (kind == constants[21]) {
                        state = constants[16];
                    }
                    currentFrame = constants[1];
                    break;
                case 4: {
                    if (kind < constants[113]) {
                        byte movementSpeed = (byte) (typeData[kind].count + seed % constants[18]);
                        posX += movementSpeed * facing;

                        if (GameScreen.frameCounter % constants[43] > constants[18]
                                && kind != constants[114] && kind != constants[115]
                                && kind != constants[116] && kind != constants[117]) {
                            frameIndex = (byte) constants[2];
                            posY += movementSpeed * phase;
                        }

                        if (posX > (homeX + typeData[kind].type)) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            animationTick = constants[1];
                        } else if (posX < (homeX - typeData[kind].type)) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            animationTick = constants[1];
                        }

                        if (posY > (homeY + constants[47])) {
                            phase = constants[2];
                        } else if (posY < (homeY - (constants[52] + GameScreen.frameCounter % constants[43]))) {
                            phase = constants[0];
                        }

                        if (aggressive) {
                            currentFrame = typeData[kind].pixels[frameIndex2];
                            break;
                        }
                        if (kind < constants[3]) {
                            currentFrame = (GameScreen.frameCounter % constants[45]) > constants[0] ? constants[1] : constants[0];
                        } else {
                            currentFrame = readFrameByte(GameScreen.frameCounter);
                        }
                        break;
                    }
                    // non-standard NPC behaviour
                    if (layer == null) {
                        break;
                    }
                    byte xBoost = typeData[kind].count;
                    byte yBoost = typeData[kind].count;
                    // Follows target, pursuit and movement

                    if (layer.actionState != constants[0] && layer.actionState != constants[44]
                            && distance(posX, posY, layer.posX, layer.posY) > typeData[kind].type) {
                        // Distance scales move speed
                        xBoost = (byte) (typeData[kind].count + constants[18]);
                    }

                    byte movementSpeed = (byte) (xBoost + (seed % constants[18]));
                    byte movementSpeedY = (byte) (yBoost + (seed % constants[18]));

                    if (layer.actionState != constants[0] && layer.actionState != constants[44]) {
                        movingNegative = constants[1] != 0;
                        movingPositive = constants[1] != 0;
                        if (posX > (homeX + typeData[kind].type)) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            animationTick = constants[1];
                        } else if (posX < (homeX - typeData[kind].type)) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            animationTick = constants[1];
                        }
                    } else if ((posX - homeX) >= typeData[kind].type) {
                        movingPositive = constants[0] != 0;
                        movingNegative = constants[1] != 0;
                    } else if ((homeX - posX) >= typeData[kind].type) {
                        movingNegative = constants[0] != 0;
                        movingPositive = constants[1] != 0;
                    }

                    if (movingPositive) {
                        facing = constants[2];
                    }
                    if (movingNegative) {
                        facing = constants[0];
                    }

                    posX += movementSpeed * facing;

                    if (GameScreen.frameCounter % constants[43] > constants[18]
                            && kind != constants[114] && kind != constants[115]
                            && kind != constants[116] && kind != constants[117]) {
                        frameIndex = (byte) constants[2];
                        posY += movementSpeedY * phase;
                    }

                    if (posY > (homeY + constants[47])) {
                        phase = constants[2];
                    } else if (posY < (homeY - (constants[52] + GameScreen.frameCounter % constants[43]))) {
                        phase = constants[0];
                    }

                    if (!aggressive) {
                        if (kind < constants[3]) {
                            currentFrame = (GameScreen.frameCounter % constants[45]) > constants[0] ? constants[1] : constants[0];
                        } else {
                            currentFrame = readFrameByte(GameScreen.frameCounter);
                        }
                    }
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    byte movementSpeed = typeData[kind].count;
                    if (movementSpeed == constants[0]) {
                        if ((GameScreen.frameCounter % constants[18]) == constants[0]) {
                            break;
                        }
                    } else {
                        if (movementSpeed > constants[18]) {
                            movementSpeed += seed % constants[18];
                        } else {
                            if ((GameScreen.frameCounter % constants[18]) == constants[0]
                                    && typeData[kind].count != 0) {
                                movementSpeed -= constants[0];
                            }
                        }
                    }

                    posX += movementSpeed * facing;

                    if (MathUtil.randomRange(constants[1], typeData[kind].type) == typeData[kind].type / constants[12]) {
                        state = constants[18];
                        lastActionTime = System.currentTimeMillis();
                    }

                    if (posX > (homeX + typeData[kind].type)) {
                        facing = constants[2];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            animationTick = constants[1];
                        }
                    } else if (posX < (homeX - typeData[kind].type)) {
                        facing = constants[0];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            animationTick = constants[1];
                        }
                    }
                    if (!aggressive) {
                        if (kind < constants[3]) {
                            currentFrame = (GameScreen.frameCounter % constants[45]) > constants[0] ? constants[1] : constants[0];
                        } else {
                            currentFrame = readFrameByte(GameScreen.frameCounter);
                        }
                    } else {
                        currentFrame = typeData[kind].pixels[frameIndex2];
                    }
                    break;
                }
                case 5: {
                    byte movementSpeedX = (byte) (typeData[kind].count + (seed % constants[18]));
                    posX += movementSpeedX * facing;
                    byte movementSpeedY = (byte) (movementSpeedX + ((GameScreen.frameCounter + seed) % constants[18]));
                    if ((GameScreen.frameCounter % constants[43]) > constants[18]) {
                        posY += movementSpeedY * phase;
                    }
                    if (posX > (homeX + typeData[kind].type)) {
                        facing = constants[2];
                        if (kind == constants[4] || kind == constants[5]) {
                            state = constants[16];
                        } else {
                            state = constants[18];
                        }
                        animationTick = constants[1];
                    } else if (posX < (homeX - typeData[kind].type)) {
                        facing = constants[0];
                        if (kind == constants[4] || kind == constants[5]) {
                            state = constants[16];
                        } else {
                            state = constants[18];
                        }
                        animationTick = constants[1];
                    }
                    if (posY > (homeY + constants[47])) {
                        phase = constants[2];
                    } else if (posY < (homeY - (constants[52] + GameScreen.frameCounter % constants[43]))) {
                        phase = constants[0];
                    }
                    if (GameData2.hasFlag(posX, posY, constants[18])) {
                        if ((GameScreen.frameCounter % constants[43]) > constants[17]) {
                            posY = GameData2.alignToGrid(posY);
                            state = constants[45];
                            animationTick = constants[1];
                        }
                        phase = constants[2];
                    }
                    if (!aggressive) {
                        if (kind < constants[3]) {
                            currentFrame = (GameScreen.frameCounter % constants[45]) > constants[0] ? constants[12] : constants[0];
                        } else {
                            currentFrame = readFrameByte(GameScreen.frameCounter);
                        }
                    } else {
                        currentFrame = typeData[kind].pixels[frameIndex2];
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    public final boolean isBusy() {
        if (dummy != dummy) {
            int i = dummy;
        }
        // outside the visible area
        if (posX < World.viewX) return constants[1] != 0;
        if (posX > (World.viewX + World.viewWidth)) return constants[1] != 0;
        if (posY < World.viewY) return constants[1] != 0;
        if (posY > (World.viewY + World.viewHeight + constants[98])) return constants[1] != 0;
        if (typeData[kind] == null) return constants[1] != 0;
        if (!aggressive) {
            if (currentFrame >= typeData[kind].images.length) return constants[1] != 0;
            if (typeData[kind].images[currentFrame] == null) return constants[1] != 0;
            if (kind == constants[4] || kind == constants[5] || kind == constants[7]) {
                if (state == constants[8]) return constants[1] != 0;
            } else if (kind == constants[21]) {
                if (currentFrame == constants[0] || currentFrame == 0) {
                    return constants[1] != 0;
                }
            }
        }
        if (state != 0) {
            return constants[0] != 0;
        } else {
            return constants[1] != 0;
        }
    }
}
