package game11;

public final class Creature extends ElementGroup {
    public int posX, posY;

    public int originX, baseY;

    public int direction;

    private byte verticalMove;

    public static GameData[] animations;

    public int speedX = constants28[0];


    private long attackStartMs;


    public int actionId;

    private int frame;
    public boolean blocked;

    public short jitter;

    private static int guard;
    public boolean awake;
    public boolean paused;
    private boolean returnRight;
    private boolean returnLeft;
    private long savedTime;

    private Actor holder;

    private static int[] constants28;
    private static String encodedConstants3;

    public boolean blinking, eraseFlag;
    public short id;
    private int frameIndex, phase;
    public int state;

    private int moveCounter;

    private Marker target;

    private int baseOffset, dirY;

    public Actor collision;
    public Actor chaseTarget;


    public static Creature findById(int id) {
        for (int i = Level2.creatures.size() - constants28[0]; i >= 0; i--) {
            Creature creature;
            if ((creature = (Creature) Level2.creatures.elementAt(i)) != null && creature.id == id && !creature.awake) {
                return creature;
            }
        }
        return null;
    }

    public final boolean canMoveHere() {
        if (posX < Level2.viewX) return constants28[1] != 0;
        if (posX > Level2.viewX + Level2.viewWidth) return constants28[1] != 0;
        if (posY < Level2.viewY) return constants28[1] != 0;
        if (posY > Level2.viewY + Level2.viewHeight + constants28[98]) return constants28[1] != 0;
        if (animations[actionId] == null) return constants28[1] != 0;
        if (!awake) {
            if (frame >= animations[actionId].images.length) return constants28[1] != 0;
            if (animations[actionId].images[frame] == null) return constants28[1] != 0;
            if (actionId == constants28[4] ||
                    actionId == constants28[5] ||
                    actionId == constants28[7]) {
                if (state == constants28[8]) return constants28[1] != 0;
            } else if (actionId == constants28[21]) {
                if (frame == constants28[0] || frame == 0)
                    return constants28[1] != 0;
            }
        }
        if (state != 0) return constants28[0] != 0;
        return constants28[1] != 0;
    }

    // Packs every four chars of the encoded string into one int.
    private static void initConstants25() {
        String s = encodedConstants3;
        int len = s.length() / 4;
        constants28 = new int[len];
        for (int i = 0; i < len; i++) {
            constants28[i] =
                    (s.charAt(i * 4)     << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) <<  8)
                    |  s.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString95(byte[] src) {
        int len = src.length - 2;
        byte[] dst  = new byte[len];
        byte[] key  = {};
        for (int i = 0; i < len; i++) {
            dst[i] = (byte)(((src[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int ck = 0;
        for (int i = 0; i < len; i++) {
            ck = (ck * 31 + (dst[i] & 0xFF)) & 0xFFFF;
        }
        if (ck != (((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF))) return "";
        try {
            return new String(dst, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void setPath(Actor e) {
        holder = e;
    }

    private void updateBehavior() {
        try {
            if (Settings2.isPaused()) return;
            if (eraseFlag) {
                state = constants28[0];
                baseOffset = collision.direction << constants28[12];
                phase = constants28[112] ;
                moveCounter = constants28[1];
            }
            if (paused) return;
            if (blinking || blocked) {
                frame = constants28[1];
                return;
            }

            switch (animations[actionId].flags) {
                case 0:
                    if (actionId == constants28[21])
                        state = constants28[16];
                    frame = constants28[1];
                    break;
                case 1:
                case 2:
                case 3: {
                    byte m = animations[actionId].format;
                    if (m == constants28[0]) {
                        if (MainCanvas.frameTick % constants28[18] == constants28[0])
                            return;
                    } else if (m > constants28[18]) {
                        m += jitter % constants28[18];
                    } else {
                        if (MainCanvas.frameTick % constants28[18] == constants28[0] && animations[actionId].format != 0) {
                            m -= constants28[0];
                        }
                    }
                    posX += m * speedX;
                    if (TrigTables.randomRange(constants28[1], animations[actionId].depth) == (animations[actionId].depth / constants28[12])) {
                        state = constants28[18];

                        attackStartMs = System.currentTimeMillis();

                    }
                    if (posX > originX + animations[actionId].depth) {
                        speedX = constants28[2];
                        if (actionId == constants28[3] || actionId == constants28[6]) {
                            state = constants28[16];
                            phase = constants28[1];
                        }
                    } else if (posX < originX - animations[actionId].depth) {
                        speedX = constants28[0];
                        if (actionId == constants28[3] || actionId == constants28[6]) {
                            state = constants28[16];
                            phase = constants28[1];
                        }
                    }
                    if (!awake) {
                        if (actionId < constants28[3]) {
                            if ((MainCanvas.frameTick % constants28[45]) > constants28[0])
                                frame = constants28[1];
                            else
                                frame = constants28[0];
                        } else {
                            frame = frameByte(MainCanvas.frameTick);
                        }
                    } else {
                        frame = animations[actionId].palette[frameIndex];
                    }
                    break;
                }
                case 4:
                    if (actionId < constants28[113]) {
                        int n = animations[actionId].format;
                        byte m = (byte) (n + jitter % constants28[18]);
                        posX += m * speedX;
                        if ((MainCanvas.frameTick % constants28[43] > constants28[18]) && (
                                actionId != constants28[114] &&
                                        actionId != constants28[115] &&
                                        actionId != constants28[116] &&
                                        actionId != constants28[117])) {
                            verticalMove = (byte) constants28[2];
                            posY += m * dirY;
                        }
                        if (posX > originX + animations[actionId].depth) {
                            speedX = constants28[2];
                            if (actionId == constants28[4] || actionId == constants28[5]) {
                                state = constants28[16];
                            }
                            phase = constants28[1];
                        } else if (posX < originX - animations[actionId].depth) {
                            speedX = constants28[0];
                            if (actionId == constants28[4] || actionId == constants28[5]) {
                                state = constants28[16];
                            }
                            phase = constants28[1];
                        }
                        if (posY > baseY + constants28[47])
                            dirY = constants28[2];
                        else if (posY < (baseY - (constants28[52] + MainCanvas.frameTick % constants28[43]))) {
                            dirY = constants28[0];
                        }
                        if (awake) {
                            frame = animations[actionId].palette[frameIndex];
                        } else {
                            if (actionId < constants28[3]) {
                                if ((MainCanvas.frameTick % constants28[45]) > constants28[0])
                                    frame = constants28[1];
                                else
                                    frame = constants28[0];
                            } else {
                                frame = frameByte(MainCanvas.frameTick);
                            }
                        }
                    } else {
                        if (chaseTarget != null) {
                            byte n = animations[actionId].format;
                            byte ySpeed = animations[actionId].format;
                            if (chaseTarget.state == constants28[0] ||
                                    chaseTarget.state == constants28[44]) {

                            } else if (distance(posX, posY, chaseTarget.posX, chaseTarget.posY) > animations[actionId].depth) {
                                n = (byte) (animations[actionId].format + constants28[18]);
                            }
                            byte m = (byte) (n + jitter % constants28[18]);
                            ySpeed = (byte) (ySpeed + jitter % constants28[18]);
                            if (chaseTarget.state != constants28[0] &&
                                    chaseTarget.state != constants28[44]) {
                                returnRight = (constants28[1] != 0);
                                returnLeft = (constants28[1] != 0);
                                if (posX > originX + animations[actionId].depth) {
                                    speedX = constants28[2];
                                    if (actionId == constants28[4] || actionId == constants28[5]) {
                                        state = constants28[16];
                                    }
                                    phase = constants28[1];
                                } else if (posX < originX - animations[actionId].depth) {
                                    speedX = constants28[0];
                                    if (actionId == constants28[4] || actionId == constants28[5]) {
                                        state = constants28[16];
                                    }
                                    phase = constants28[1];
                                }
                            } else {
                                if (posX - originX >= animations[actionId].depth) {
                                    returnLeft = constants28[0] != 0;
                                    returnRight = (constants28[1] != 0);
                                } else if (originX - posX >= animations[actionId].depth) {
                                    returnRight = constants28[0] != 0;
                                    returnLeft = (constants28[1] != 0);
                                }
                            }
                            if (returnLeft) {
                                speedX = constants28[2];
                            }
                            if (returnRight) {
                                speedX = constants28[0];
                            }
                            posX += m * speedX;
                            if ((MainCanvas.frameTick % constants28[43] > constants28[18]) && (
                                    actionId !=  constants28[114] &&
                                            actionId != constants28[115] &&
                                            actionId != constants28[116] &&
                                            actionId != constants28[117])) {
                                verticalMove = (byte) constants28[2];
                                posY += ySpeed * dirY;
                            }
                            if (posY > baseY + constants28[47]) {
                                dirY = constants28[2];
                            } else if (posY < (baseY - (constants28[52] + MainCanvas.frameTick % constants28[43]))) {
                                dirY = constants28[0];
                            }
                            if (!awake) {
                                if (actionId < constants28[3]) {
                                    if ((MainCanvas.frameTick % constants28[45]) > constants28[0])
                                        frame = constants28[1];
                                    else
                                        frame = constants28[0];
                                } else {
                                    frame = frameByte(MainCanvas.frameTick);
                                }
                            }
                        }
                    }
                    break;
                case 5: {
                    int n = animations[actionId].format;
                    byte m = (byte) (n + jitter % constants28[18]);
                    posX += m * speedX;
                    byte ySpeed = (byte) (m + (MainCanvas.frameTick + jitter) % constants28[18]);
                    if (MainCanvas.frameTick % constants28[43] > constants28[18])
                        posY += ySpeed * dirY;
                    if (posX > originX + animations[actionId].depth) {
                        speedX = constants28[2];
                        if (actionId == constants28[4] || actionId == constants28[5]) {
                            state = constants28[16];
                        } else {
                            state = constants28[18];
                        }
                        phase = constants28[1];
                    } else if (posX < originX - animations[actionId].depth) {
                        speedX = constants28[0];
                        if (actionId == constants28[4] || actionId == constants28[5]) {
                            state = constants28[16];
                        } else {
                            state = constants28[18];
                        }
                        phase = constants28[1];
                    }
                    if (posY > baseY + constants28[47])
                        dirY = constants28[2];
                    else if (posY < (baseY - (constants28[52] + MainCanvas.frameTick % constants28[43])))
                        dirY = constants28[0];
                    if (TileMap.isFlagSet(posX, posY, constants28[18])) {
                        if ((MainCanvas.frameTick % constants28[43]) > constants28[17]) {
                            posY = TileMap.snapToTile(posY);
                            state = constants28[45];
                            phase = constants28[1];
                        }
                        dirY = constants28[2];
                    }
                    if (!awake) {
                        if (actionId < constants28[3]) {
                            if ((MainCanvas.frameTick % constants28[45]) > constants28[0])
                                frame = constants28[12];
                            else
                                frame = constants28[0];
                        } else {
                            frame = frameByte(MainCanvas.frameTick);
                        }
                    } else {
                        frame = animations[actionId].palette[frameIndex];
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    public final int getFacingFrame() {
        if (direction <= constants28[0]) return constants28[141];
        else if (direction == constants28[18]) return constants28[142];
        else if (direction == constants28[12]) return constants28[143];
        return constants28[141];
    }

}
