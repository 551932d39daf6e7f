package game4;

// An actor on the board: lookup by slot, visibility test, target setter and the per-tick movement update.
public final class Actor extends SpriteManager {
    private static int guard4;
    private static String dataString;
    private static int[] constants;
    public static SpriteSet[] animSets;
    public short slot;
    public short objectId;
    public boolean dead2;
    public boolean stopped;
    public int posX;
    public int posY;
    public boolean blocked;
    public boolean climbing;
    public int homeX;
    public int homeY;
    public int typeId;
    public int facing = constants[0];
    private int animState;
    private int frame;
    private int frame2;
    public int state;
    private Unit target;
    public Unit enemy;
    public int level;
    private int facingCode;
    private long stateTime;
    private long eventTime;
    public Unit hero;
    public boolean followsHero;
    private int dirY;
    private byte verticalMode;
    private boolean returnFromRight;
    private boolean returnFromLeft;
    private int phase;
    private ItemData owner;

    public static Actor findBySlot(int slot) {
        if (guard4 != guard4)
            ;
        Actor actor;
        for (int i = Board.actors.size() - constants[0]; i >= 0; i--)
            if ((actor = (Actor) Board.actors.elementAt(i)) != null && actor.slot == slot
                    && !actor.dead2)
                return actor;
        return null;
    }

    public final boolean isPlaceable() {
        if (guard4 != guard4)
            ;
        if (posX < Board.viewX)
            return constants[1] != 0;
        else if (posX > Board.viewX + Board.viewWidth)
            return (constants[1] != 0);
        else if (posY < Board.viewY)
            return constants[1] != 0;
        else if (posY > Board.viewY + Board.viewHeight + constants[98])
            return constants[1] != 0;
        else if (animSets[typeId] == null)
            return constants[1] != 0;
        else if (!dead2) {
            if (frame >= animSets[typeId].images.length)
                return constants[1] != 0;
            else if (animSets[typeId].images[frame] == null)
                return constants[1] != 0;
            else if ((typeId == constants[4]) || (typeId == constants[5]) || (typeId == constants[7])) {
                if (state == constants[8])
                    return constants[1] != 0;
            } else if (typeId == constants[21])
                if ((frame == constants[0]) || (frame == 0))
                    return constants[1] != 0;
        }
        if (state != 0)
            return constants[0] != 0;
        return constants[1] != 0;
    }

    // Packs every four chars of the data string into one int.
    private static void initConstants() {
        if (guard4 != guard4)
            ;
        String string = dataString;
        constants = new int[string.length() / 4];
        for (int i = 0; i < constants.length; i++)
            constants[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16
                    | string.charAt(i * 4 + 2) << 8 | string.charAt(i * 4 + 3);
    }

    private static String decodeString29(byte[] encoded) {
        if (guard4 != guard4)
            ;
        final String KEY = "";
        final byte[] k1 = KEY.getBytes();

        int dataLen = encoded.length - 2;
        byte[] data = new byte[dataLen];

        for (int i = 0; i < dataLen; i++) {
            byte decByte = encoded[i];
            int r1 = i * 13;
            decByte = (byte) ((decByte & 0xFF) ^ (r1 & 0xFF));
            int r2 = i * 7 + 3;
            int k2val = k1[r2 & 0x0f];
            decByte = (byte) ((decByte & 0xFF) ^ (k2val & 0xFF));
            int k3val = k1[i & 0x0f];
            decByte = (byte) ((decByte & 0xFF) - (k3val & 0xFF));
            data[i] = decByte;
        }

        // The last two bytes hold a checksum of the decoded text.
        int expected = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);
        int chk = 0;
        for (int i = 0; i < dataLen; i++)
            chk = (chk * 31 + (data[i] & 0xFF)) & 0xFFFF;

        if (chk != expected)
            return "";

        try {
            return new String(data, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void setTarget(Unit unit) {
        if (guard4 != guard4)
            ;
        target = unit;
    }

    private void updateAi() {
        if (guard4 != guard4)
            ;
        try {
            if (GameState.isPaused())
                return;
            if (followsHero) {
                state = constants[0];
                facingCode = hero.facingDir << constants[12];
                animState = constants[112];
                phase = constants[1];
            }
            if (!climbing)
                if ((!blocked) && (!stopped))
                    switch (animSets[typeId].width) {
                        case 0:
                            if (typeId == constants[21])
                                state = constants[16];
                            frame = constants[1];
                            return;
                        case 3:
                        case 2:
                        case 1: {
                            byte step = animSets[typeId].count;
                            if (step == constants[0]) {
                                if (GameScreen.frameCounter % constants[18] == constants[0])
                                    return;
                            } else if (step > constants[18])
                                step += objectId % constants[18];
                            else if ((GameScreen.frameCounter % constants[18] == constants[0])
                                    && animSets[typeId].count != 0)
                                step -= constants[0];
                            posX += step * facing;
                            if (FastTrig.randomRange(constants[1], animSets[typeId].height) == animSets[typeId].height
                                    / constants[12]) {
                                state = constants[18];
                                stateTime = System.currentTimeMillis();
                            }
                            int n = animSets[typeId].height;
                            if (posX > homeX + n) {
                                facing = constants[2];
                                if ((typeId == constants[3]) || (typeId == constants[6])) {
                                    state = constants[16];
                                    animState = constants[1];
                                }
                            } else if (posX < homeX - n) {
                                facing = constants[0];
                                if ((typeId == constants[3]) || (typeId == constants[6])) {
                                    state = constants[16];
                                    animState = constants[1];
                                }
                            }
                            if (!dead2) {
                                if (typeId < constants[3])
                                    frame = (GameScreen.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0];
                                else
                                    frame = lookupData(GameScreen.frameCounter);
                            } else
                                frame = animSets[typeId].pixels[frame2];
                            return;
                        }
                        case 4:
                            if (typeId < constants[113]) {
                                byte offset = (byte) (animSets[typeId].count + objectId % constants[18]);
                                posX += offset * facing;
                                if ((GameScreen.frameCounter % constants[43] > constants[18])
                                        && typeId != constants[114] && typeId != constants[115]
                                        && typeId != constants[116] && typeId != constants[117]) {
                                    verticalMode = (byte) constants[2];
                                    posY += offset * dirY;
                                }
                                int n = animSets[typeId].height;
                                if (posX > homeX + n) {
                                    facing = constants[2];
                                    if ((typeId == constants[4]) || (typeId == constants[5]))
                                        state = constants[16];
                                    animState = constants[1];
                                } else if (posX < homeX - n) {
                                    facing = constants[0];
                                    if ((typeId == constants[4]) || (typeId == constants[5]))
                                        state = constants[16];
                                    animState = constants[1];
                                }
                                if (posY > homeY + constants[47])
                                    dirY = constants[2];
                                else if (posY < homeY - (constants[52] + GameScreen.frameCounter % constants[43]))
                                    dirY = constants[0];
                                if (dead2)
                                    frame = animSets[typeId].pixels[frame2];
                                else {
                                    if (typeId < constants[3])
                                        frame = (GameScreen.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0];
                                    else
                                        frame = lookupData(GameScreen.frameCounter);
                                }
                                return;
                            }
                            if (enemy != null) {
                                byte stepX = animSets[typeId].count;
                                byte stepY = animSets[typeId].count;
                                // Speed up while an active enemy is out of range.
                                if (enemy.actionState != constants[0] && enemy.actionState != constants[44]
                                        && distance(posX, posY, enemy.posX, enemy.posY) > animSets[typeId].height) {
                                    stepX += constants[18];
                                }
                                stepX += objectId % constants[18];
                                stepY += objectId % constants[18];
                                if (enemy.actionState != constants[0] && enemy.actionState != constants[44]) {
                                    returnFromLeft = constants[1] != 0;
                                    returnFromRight = constants[1] != 0;
                                    if (posX > homeX + animSets[typeId].height) {
                                        facing = constants[2];
                                        if ((typeId == constants[4]) || (typeId == constants[5]))
                                            state = constants[16];
                                        animState = constants[1];
                                    } else if (posX < homeX - animSets[typeId].height) {
                                        facing = constants[0];
                                        if ((typeId == constants[4]) || (typeId == constants[5]))
                                            state = constants[16];
                                        animState = constants[1];
                                    }
                                } else {
                                    if (posX - homeX >= animSets[typeId].height) {
                                        returnFromRight = constants[0] != 0;
                                        returnFromLeft = constants[1] != 0;
                                    } else if (homeX - posX >= animSets[typeId].height) {
                                        returnFromLeft = constants[0] != 0;
                                        returnFromRight = constants[1] != 0;
                                    }
                                }
                                if (returnFromRight)
                                    facing = constants[2];
                                if (returnFromLeft)
                                    facing = constants[0];
                                posX += stepX * facing;
                                if ((GameScreen.frameCounter % constants[43] > constants[18])
                                        && typeId != constants[114] && typeId != constants[115]
                                        && typeId != constants[116] && typeId != constants[117]) {
                                    verticalMode = (byte) constants[2];
                                    posY += stepY * dirY;
                                }
                                if (posY > homeY + constants[47])
                                    dirY = constants[2];
                                else if (posY < homeY - (constants[52] + GameScreen.frameCounter % constants[43]))
                                    dirY = constants[0];
                                if (!dead2) {
                                    if (typeId < constants[3])
                                        frame = (GameScreen.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0];
                                    else
                                        frame = lookupData(GameScreen.frameCounter);
                                }
                            }
                            return;
                        case 5: {
                            byte step = (byte) (animSets[typeId].count + objectId % constants[18]);
                            posX += step * facing;
                            byte offset = (byte) (step + (GameScreen.frameCounter + objectId) % constants[18]);
                            if (GameScreen.frameCounter % constants[43] > constants[18])
                                posY += offset * dirY;
                            int n = animSets[typeId].height;
                            if (posX > homeX + n) {
                                facing = constants[2];
                                if ((typeId == constants[4]) || (typeId == constants[5]))
                                    state = constants[16];
                                else
                                    state = constants[18];
                                animState = constants[1];
                            } else if (posX < homeX - n) {
                                facing = constants[0];
                                if ((typeId == constants[4]) || (typeId == constants[5]))
                                    state = constants[16];
                                else
                                    state = constants[18];
                                animState = constants[1];
                            }
                            if (posY > homeY + constants[47])
                                dirY = constants[2];
                            else if (posY < homeY - (constants[52] + GameScreen.frameCounter % constants[43]))
                                dirY = constants[0];
                            if (TileMap.hasFlag(posX, posY, constants[18])) {
                                if (GameScreen.frameCounter % constants[43] > constants[17]) {
                                    posY = TileMap.snapToTile(posY);
                                    state = constants[45];
                                    animState = constants[1];
                                }
                                dirY = constants[2];
                            }
                            if (!dead2) {
                                if (typeId < constants[3])
                                    frame = (GameScreen.frameCounter % constants[45] > constants[0]) ? constants[12] : constants[0];
                                else
                                    frame = lookupData(GameScreen.frameCounter);
                            } else
                                frame = animSets[typeId].pixels[frame2];
                        }
                    }
                else
                    frame = constants[1];
        } catch (Exception e) {
        }
    }

    public final int getAnimIndex() {
        if (guard4 != guard4)
            ;
        if (level <= constants[0])
            return constants[141];
        if (level == constants[18])
            return constants[142];
        if (level == constants[12])
            return constants[143];
        return constants[141];
    }
}
