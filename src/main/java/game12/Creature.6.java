package game12;

public final class Creature extends ItemScreen {
    private static int[] constants;
    private static String encodedTable;
    private static int opaqueCounter;
    public static GameData[] blocks;
    public short typeId;
    private Hotspot owner;
    private Actor anchor2;

    public int rankLevel;
    public int facing;

    public short phase;

    private long timerStart;
    private long lastStateChange;
    public Actor leader;
    public int type;
    public boolean stopped;
    public boolean idle;

    private byte verticalStep;
    public boolean blocked;
    public Actor target;
    public boolean following;
    private boolean forceReverse;
    public int posX;
    private int frameIndex;
    public int posY;
    public int state;
    public int homeX;
    private int leaderOffset;

    private int cooldown;
    private int actionTimer;

    public boolean alternate;
    private int dirY;
    private int frame;
    public int homeY;
    private boolean forceForward;

    {
        facing = constants[0];
    }

    public static Creature findByTypeId(int id) {
        if (opaqueCounter != opaqueCounter) {
            int i = opaqueCounter;
        }
        for (int i = World.creatures.size() - constants[0]; i >= 0; i--) {
            Creature c;
            if ((c = (Creature) World.creatures.elementAt(i)) != null && c.typeId == id && !c.alternate)
                return c;
        }
        return null;
    }

    public final boolean isWalkable() {
        if (opaqueCounter != opaqueCounter) {
            int i = opaqueCounter;
        }
        if (posX < World.viewX)
            return constants[1] != 0;
        if (posX > World.viewX + World.viewWidth)
            return constants[1] != 0;
        if (posY < World.viewY)
            return constants[1] != 0;
        if (posY > (World.viewY + World.viewHeight + constants[98]))
            return constants[1] != 0;
        if (blocks[type] == null)
            return constants[1] != 0;
        if (!alternate) {
            if (frame >= blocks[type].images.length)
                return constants[1] != 0;
            if (blocks[type].images[frame] == null)
                return constants[1] != 0;
            if (type == constants[4] || type == constants[5] || type == constants[7]) {
                if (state == constants[8])
                    return constants[1] != 0;
            } else if (type == constants[21] && (frame == constants[0] || frame == 0))
                return constants[1] != 0;
        }
        if (state != 0)
            return constants[0] != 0;
        return constants[1] != 0;
    }

    // Packs every four chars of the encoded table into one int.
    private static void initConstants() {
        if (opaqueCounter != opaqueCounter) {
            int i = opaqueCounter;
        }
        String s = encodedTable;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++)
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
    }

    private static String decodeString107(byte[] data) {
        if (opaqueCounter != opaqueCounter) {
            int i = opaqueCounter;
        }
        int len = data.length - 2;
        byte[] d = new byte[len];
        byte[] k = new byte[] {};
        for (int i = 0; i < len; i++)
            d[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF) & 0xFF);
        int c = 0;
        for (int i = 0; i < len; i++)
            c = c * 31 + (d[i] & 0xFF) & 0xFFFF;
        if (c != (((data[len] & 0xFF) << 8) | (data[(len + 1)] & 0xFF)))
            return "";
        try {
            return new String(d, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void setGoal2(Actor t) {
        if (opaqueCounter != opaqueCounter) {
            int i = opaqueCounter;
        }
        anchor2 = t;
    }

    private void updateMovement() {
        if (opaqueCounter != opaqueCounter) {
            int i = opaqueCounter;
        }
        try {
            if (Notifier.isPaused())
                return;
            if (following) {
                state = constants[0];
                leaderOffset = leader.facing << constants[12];
                actionTimer = constants[112];
                cooldown = constants[1];
            }
            if (stopped)
                return;
            if (blocked || idle) {
                frame = constants[1];
                return;
            }
            byte byte1;
            byte byte0;
            switch (blocks[type].variant) {
                case 0:
                    if (type == constants[21])
                        state = constants[16];
                    frame = constants[1];
                    // fall through
                default:
                    return;

                case 5:
                    byte1 = (byte) (blocks[type].flags + phase % constants[18]);
                    posX += byte1 * facing;
                    byte0 = (byte) (byte1
                            + (GameView.frameTick + phase) % constants[18]);
                    if (GameView.frameTick % constants[43] > constants[18])
                        posY += byte0 * dirY;
                    if (posX > homeX + blocks[type].kind) {
                        facing = constants[2];
                        if (type == constants[4] || type == constants[5])
                            state = constants[16];
                        else
                            state = constants[18];
                        actionTimer = constants[1];
                    } else if (posX < homeX - blocks[type].kind) {
                        facing = constants[0];
                        if (type == constants[4] || type == constants[5])
                            state = constants[16];
                        else
                            state = constants[18];
                        actionTimer = constants[1];
                    }
                    if (posY > homeY + constants[47])
                        dirY = constants[2];
                    else if (posY < homeY
                            - (constants[52] + GameView.frameTick % constants[43]))
                        dirY = constants[0];
                    if (AssetTable.cellHasFlag(posX, posY, constants[18])) {
                        if (GameView.frameTick % constants[43] > constants[17]) {
                            posY = AssetTable.snapToGrid(posY);
                            state = constants[45];
                            actionTimer = constants[1];
                        }
                        dirY = constants[2];
                    }
                    if (!alternate)
                        if (type < constants[3])
                            frame = GameView.frameTick % constants[45] > constants[0] ? constants[12]
                                    : constants[0];
                        else
                            frame = readTable(GameView.frameTick);
                    else
                        frame = blocks[type].pixels[frameIndex];
                    break;

                case 1:
                case 2:
                case 3:
                    if ((byte1 = blocks[type].flags) == constants[0]) {
                        if (GameView.frameTick % constants[18] == constants[0])
                            break;
                    } else if (byte1 > constants[18])
                        byte1 += phase % constants[18];
                    else if (GameView.frameTick % constants[18] == constants[0]
                            && blocks[type].flags != 0)
                        byte1 -= constants[0];
                    posX += byte1 * facing;
                    if (TrigLookup.randomRange(constants[1], blocks[type].kind) == blocks[type].kind
                            / constants[12]) {
                        state = constants[18];
                        lastStateChange = System.currentTimeMillis();
                    }
                    if (posX > homeX + blocks[type].kind) {
                        facing = constants[2];
                        if (type == constants[3] || type == constants[6]) {
                            state = constants[16];
                            actionTimer = constants[1];
                        }
                    } else if (posX < homeX - blocks[type].kind) {
                        facing = constants[0];
                        if (type == constants[3] || type == constants[6]) {
                            state = constants[16];
                            actionTimer = constants[1];
                        }
                    }
                    if (!alternate)
                        if (type < constants[3])
                            frame = GameView.frameTick % constants[45] > constants[0] ? constants[1]
                                    : constants[0];
                        else
                            frame = readTable(GameView.frameTick);
                    else
                        frame = blocks[type].pixels[frameIndex];
                    break;

                case 4:
                    if (type < constants[113]) {
                        byte1 = (byte) (blocks[type].flags + phase % constants[18]);
                        posX += byte1 * facing;
                        if (GameView.frameTick % constants[43] > constants[18]
                                && type != constants[114] && type != constants[115]
                                && type != constants[116] && type != constants[117]) {
                            verticalStep = (byte) constants[2];
                            posY += byte1 * dirY;
                        }
                        if (posX > homeX + blocks[type].kind) {
                            facing = constants[2];
                            if (type == constants[4] || type == constants[5])
                                state = constants[16];
                            actionTimer = constants[1];
                        } else if (posX < homeX - blocks[type].kind) {
                            facing = constants[0];
                            if (type == constants[4] || type == constants[5])
                                state = constants[16];
                            actionTimer = constants[1];
                        }
                        if (posY > homeY + constants[47])
                            dirY = constants[2];
                        else if (posY < homeY
                                - (constants[52] + GameView.frameTick % constants[43]))
                            dirY = constants[0];
                        if (alternate) {
                            frame = blocks[type].pixels[frameIndex];
                            break;
                        }
                        if (type < constants[3])
                            frame = GameView.frameTick % constants[45] > constants[0] ? constants[1]
                                    : constants[0];
                        else
                            frame = readTable(GameView.frameTick);
                        break;
                    }
                    if (target != null) {
                        byte byte2 = blocks[type].flags;
                        byte byte3 = blocks[type].flags;
                        if (target.state != constants[0]
                                && target.state != constants[44])
                            if (distance(posX, posY, target.posX, target.posY) > blocks[type].kind)
                                byte2 += constants[18];
                        byte2 = (byte) (byte2 + phase % constants[18]);
                        byte3 = (byte) (byte3 + phase % constants[18]);
                        if (target.state != constants[0]
                                && target.state != constants[44]) {
                            forceForward = constants[1] != 0;
                            forceReverse = constants[1] != 0;
                            if (posX > homeX + blocks[type].kind) {
                                facing = constants[2];
                                if (type == constants[4] || type == constants[5])
                                    state = constants[16];
                                actionTimer = constants[1];
                            } else if (posX < homeX - blocks[type].kind) {
                                facing = constants[0];
                                if (type == constants[4] || type == constants[5])
                                    state = constants[16];
                                actionTimer = constants[1];
                            }
                        } else if (posX - homeX >= blocks[type].kind) {
                            forceReverse = constants[0] != 0;
                            forceForward = constants[1] != 0;
                        } else if (homeX - posX >= blocks[type].kind) {
                            forceForward = constants[0] != 0;
                            forceReverse = constants[1] != 0;
                        }
                        if (forceReverse)
                            facing = constants[2];
                        if (forceForward)
                            facing = constants[0];
                        posX += byte2 * facing;
                        if (GameView.frameTick % constants[43] > constants[18]
                                && type != constants[114] && type != constants[115]
                                && type != constants[116] && type != constants[117]) {
                            verticalStep = (byte) constants[2];
                            posY += byte3 * dirY;
                        }
                        if (posY > homeY + constants[47])
                            dirY = constants[2];
                        else if (posY < homeY
                                - (constants[52] + GameView.frameTick % constants[43]))
                            dirY = constants[0];
                        if (!alternate)
                            if (type < constants[3])
                                frame = GameView.frameTick % constants[45] > constants[0] ? constants[1]
                                        : constants[0];
                            else
                                frame = readTable(GameView.frameTick);
                    }
                    break;

            }
        } catch (Exception e) {
            return;
        }
    }

    public final int getRank() {
        if (opaqueCounter != opaqueCounter) {
            int i = opaqueCounter;
        }
        if (rankLevel <= constants[0])
            return constants[141];
        if (rankLevel == constants[18])
            return constants[142];
        if (rankLevel == constants[12])
            return constants[143];
        return constants[141];
    }

}
