package game15;

public final class Actor extends DisplayList {
    private static int[] constants;

    private static String key;

    private static int debugFlag;

    public boolean active;
    private int frame;
    private int animIndex2;
    public static Sprites[] templates;
    public int stage;
    public int kind;
    public int posX;
    public int posY;
    public int state;
    public int facing = constants[0];
    public int homeX;
    public boolean enabled;
    private byte flag;
    private MenuItem animator;

    private int capacity;
    private long lastMoveTime;
    private boolean movingRight;
    private boolean locked;
    public boolean dead;
    public int homeY;
    public short phase;
    public Unit carried;
    private int dirY;
    public boolean canWalk;
    private long lastFrameTime;
    private int animReset;
    private int animStep;
    public boolean airborne;
    public short type;
    private Unit goal;
    public Unit cursor;

    public static Actor findBySlot(int type) {
        Actor actor;
        for (int i = World.actors.size() - constants[0]; i >= 0; i--) {
            if ((actor = (Actor) World.actors.elementAt(i)) != null)
                if (actor.type == type && !actor.dead)
                    return actor;
        }
        return null;
    }

    public final boolean canAct() {
        if (posX < World.viewLeft) {
            return constants[1] != 0;
        }
        if (posX > World.viewLeft + World.viewWidth) {
            return constants[1] != 0;
        }
        if (posY < World.viewTop) {
            return constants[1] != 0;
        }
        if (posY > World.viewTop + World.viewHeight + constants[98]) {
            return constants[1] != 0;
        }
        if (templates[kind] == null) {
            return constants[1] != 0;
        }
        if (!dead) {
            if (this.frame >= templates[kind].images.length) {
                return constants[1] != 0;
            }
            if (templates[kind].images[this.frame] == null) {
                return constants[1] != 0;
            }
            if (kind == constants[4] || kind == constants[5] || kind == constants[7]) {
                if (state == constants[8]) {
                    return constants[1] != 0;
                }
            } else {
                if (kind == constants[21] && (frame == constants[0] || frame == 0)) {
                    return constants[1] != 0;
                }
            }
        }
        if (state != 0)
            return constants[0] != 0;
        return constants[1] != 0;
    }

    // Unpacks the constant table: every four chars of the key make one int, high byte first.
    private static void initConstants() {
        int constantCount = key.length() / 4;
        constants = new int[constantCount];
        for (int i = 0; i < constantCount; i++) {
            constants[i] = ((key.charAt(4 * i) << 24)
                    | (key.charAt(4 * i + 1) << 16)
                    | (key.charAt(4 * i + 2) << 8) | key.charAt(4 * i + 3));
        }
    }

    // The last two bytes of data hold a checksum of the decoded text.
    private static String decodeText(byte[] data) {
        int payloadLen = data.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] saltTable = {};
        for (int i = 0; i < payloadLen; i++) {
            int cipher = data[i] & 0xFF;
            int mask = (i * 13) & 0xFF;
            int k = saltTable[((i * 7 + 3) & 15)] & 0xFF;
            payload[i] = (byte) (((cipher ^ mask ^ k) - (saltTable[i & 15] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            int b = payload[i] & 0xFF;
            checksum = (checksum * 31 + b) & 0xFFFF;
        }
        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(payload, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void setTarget2(Unit goal) {
        this.goal = goal;
    }

    private void updateBehavior() {
        try {
            if (Navigator2.isPaused()) {
                return;
            }
            if (active) {
                state = constants[0];
                capacity = this.carried.facingSign << constants[12];
                animReset = constants[112];
                this.animStep = constants[1];
            }
            if (enabled) {
                return;
            }
            if (airborne || canWalk) {
                frame = constants[1];
                return;
            }
            switch (templates[kind].kind) {
                case 0:
                    if (kind == constants[21]) {
                        state = constants[16];
                    }
                    frame = constants[1];
                    break;
                case 1:
                case 2:
                case 3: {
                    byte d = templates[kind].count;
                    if (d == constants[0]) {
                        if (GameScreen.frameCounter % constants[18] == constants[0]) {
                            return;
                        }
                    } else {
                        if (d > constants[18]) {
                            d += phase % constants[18];
                        } else {
                            if (GameScreen.frameCounter % constants[18] == constants[0]) {
                                if (templates[kind].count != 0) {
                                    d -= constants[0];
                                }
                            }
                        }
                    }
                    posX += d * facing;
                    if (Trig.randomRange(constants[1], templates[kind].flags) == templates[kind].flags / constants[12]) {
                        state = constants[18];
                        lastMoveTime = System.currentTimeMillis();
                    }
                    if (posX > homeX + templates[kind].flags) {
                        facing = constants[2];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            animReset = constants[1];
                        }
                    } else if (posX < homeX - templates[kind].flags) {
                        facing = constants[0];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            animReset = constants[1];
                        }
                    }
                    if (dead) {
                        frame = templates[kind].palette[animIndex2];
                        break;
                    }
                    if (kind < constants[3]) {
                        frame = ((GameScreen.frameCounter % constants[45]) > constants[0]) ? constants[1] : constants[0];
                        break;
                    }
                    frame = getFrameByte(GameScreen.frameCounter);
                    break;
                }
                case 4:
                    if (kind < constants[113]) {
                        byte d = (byte) (templates[kind].count + phase % constants[18]);
                        posX += d * facing;
                        if (GameScreen.frameCounter % constants[43] > constants[18] && kind != constants[114]
                                && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
                            flag = (byte) constants[2];
                            posY += d * dirY;
                        }
                        if (posX > homeX + templates[kind].flags) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            animReset = constants[1];
                        } else if (posX < homeX - templates[kind].flags) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            animReset = constants[1];
                        }
                        if (posY > homeY + constants[47]) {
                            dirY = constants[2];
                        } else if (posY < homeY - (constants[52] + GameScreen.frameCounter % constants[43])) {
                            dirY = constants[0];
                        }
                        if (dead) {
                            frame = templates[kind].palette[animIndex2];
                            break;
                        }
                        if (kind < constants[3]) {
                            frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                            break;
                        }
                        frame = getFrameByte(GameScreen.frameCounter);
                        break;
                    } else if (this.cursor != null) {
                        byte x1 = templates[kind].count;
                        byte y1 = templates[kind].count;
                        if (cursor.mode != constants[0] && this.cursor.mode != constants[44]) {
                            if (distance(posX, posY, this.cursor.posX, this.cursor.posY) > templates[kind].flags)
                                x1 += constants[18];
                        }
                        byte d = (byte) (x1 + phase % constants[18]);
                        byte ny = (byte) (y1 + phase % constants[18]);
                        if (cursor.mode != constants[0] && cursor.mode != constants[44]) {
                            locked = constants[1] != 0;
                            movingRight = constants[1] != 0;
                            if (posX > homeX + templates[kind].flags) {
                                facing = constants[2];
                                if (kind == constants[4] || kind == constants[5]) {
                                    state = constants[16];
                                }
                                animReset = constants[1];
                            } else if (posX < homeX - templates[kind].flags) {
                                facing = constants[0];
                                if (kind == constants[4] || kind == constants[5]) {
                                    state = constants[16];
                                }
                                animReset = constants[1];
                            }
                        } else if (posX - homeX >= templates[kind].flags) {
                            movingRight = constants[0] != 0;
                            locked = constants[1] != 0;
                        } else if (homeX - posX >= templates[kind].flags) {
                            locked = constants[0] != 0;
                            movingRight = constants[1] != 0;
                        }
                        if (movingRight) {
                            facing = constants[2];
                        }
                        if (locked) {
                            facing = constants[0];
                        }
                        posX += d * facing;
                        if (GameScreen.frameCounter % constants[43] > constants[18] && kind != constants[114]
                                && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
                            flag = (byte) constants[2];
                            posY += ny * dirY;
                        }
                        if (posY > homeY + constants[47]) {
                            dirY = constants[2];
                        } else if (posY < homeY - (constants[52] + GameScreen.frameCounter % constants[43])) {
                            dirY = constants[0];
                        }
                        if (dead) {
                            return;
                        }
                        if (kind < constants[3]) {
                            frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                            break;
                        }
                        frame = getFrameByte(GameScreen.frameCounter);
                    }
                    break;
                case 5: {
                    byte d = (byte) (templates[kind].count + phase % constants[18]);
                    posX += d * facing;
                    byte ny = (byte) (d + (GameScreen.frameCounter + phase) % constants[18]);
                    if (GameScreen.frameCounter % constants[43] > constants[18]) {
                        posY += ny * dirY;
                    }
                    if (posX > homeX + templates[kind].flags) {
                        facing = constants[2];
                        if (kind != constants[4] && kind != constants[5]) {
                            state = constants[18];
                        } else {
                            state = constants[16];
                        }
                        animReset = constants[1];
                    } else if (posX < homeX - templates[kind].flags) {
                        facing = constants[0];
                        if (kind != constants[4] && kind != constants[5]) {
                            state = constants[18];
                        } else {
                            state = constants[16];
                        }
                        animReset = constants[1];
                    }
                    if (posY > homeY + constants[47]) {
                        dirY = constants[2];
                    } else if (posY < homeY - (constants[52] + GameScreen.frameCounter % constants[43])) {
                        dirY = constants[0];
                    }
                    if (TileMap.testTileFlag(posX, posY, constants[18])) {
                        if (GameScreen.frameCounter % constants[43] > constants[17]) {
                            posY = TileMap.alignToTile(posY);
                            state = constants[45];
                            animReset = constants[1];
                        }
                        dirY = constants[2];
                    }
                    if (dead) {
                        frame = templates[kind].palette[animIndex2];
                        break;
                    }
                    if (kind < constants[3]) {
                        frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[12] : constants[0];
                        break;
                    }
                    frame = getFrameByte(GameScreen.frameCounter);
                }
                default:
                    return;
            }
        } catch (Exception e) {
            return;
        }
    }

    public final int getStageIndex() {
        if (stage <= constants[0])
            return constants[141];
        if (stage == constants[18])
            return constants[142];
        if (stage == constants[12])
            return constants[143];
        return constants[141];
    }
}
