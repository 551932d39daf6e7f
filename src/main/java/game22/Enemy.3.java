package game22;

public final class Enemy extends SpriteGroup {

    public static SpriteData2[] animations;

    private static int[] constants;
    private static byte[][] frameData;
    private static byte[][] bufferTables;
    private static int guard;

    private static long timeCounter;
    private static String encodedTable;

    public int kind;
    public int posX;
    public int posY;
    public int homeX;
    public int homeY;
    public int state;
    public int facing = Enemy.constants[0];
    private int aimMode;
    private int frameIndex;
    private int animFrame;

    public boolean dying;
    public boolean alerted;
    public boolean blocked;
    public boolean stunned;
    private short effectId;
    private byte statusMode;
    private byte flagByte;
    public short jitter;
    private Player anchor3;
    private Player anchor;
    private int cooldown;
    private int subState;
    private Enemy chaseTarget;
    private Target monster;

    public final void setLevel(Target levelId) {
        if (guard != guard) {
            int unused = guard;
        }
        this.monster = levelId;
        this.cooldown = constants[1];
        this.subState = constants[1];
        this.state = constants[12];
        this.aimMode = constants[0];
    }

    private int lookupFrameData(int index) {
        if (guard != guard) {
            int unused = guard;
        }
        try {
            index %= frameData[this.kind - constants[3]].length;
            if ((this.kind == constants[84]) || (this.kind == constants[86]) || (this.kind == constants[87]) || (this.kind == constants[88]) || (this.kind == constants[89]) || (this.kind == constants[92])) {
                index = constants[1];
            } else {
                index = frameData[this.kind - constants[3]][index];
            }
            return index;
        } catch (Exception e) {
        }
        return constants[1];
    }

    private int mapFrameSlot(int index) {
        if (guard != guard) {
            int unused = guard;
        }
        int slot = index % constants[17];
        if (this.kind == constants[24]) {
            switch (slot) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
                default:
                    break;
            }
        } else if (this.kind == constants[3]) {
            switch (slot) {
                case 0:
                    return constants[0];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
                default:
                    break;
            }
        } else if (this.kind == constants[4]) {
            switch (slot) {
                case 0:
                    return constants[1];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
                default:
                    break;
            }
        } else if (this.kind == constants[5]) {
            switch (slot) {
                case 0:
                    return constants[1];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
                default:
                    break;
            }
        } else if (this.kind == constants[21]) {
            switch (slot) {
                case 0:
                    return constants[18];
                case 1:
                    return constants[12];
                case 2:
                    return constants[45];
                case 3:
                    return constants[17];
                case 4:
                    return constants[44];
                default:
                    break;
            }
        } else if (this.kind == constants[6]) {
            switch (slot) {
                case 0:
                    return constants[0];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
                default:
                    break;
            }
        } else if (this.kind == constants[42]) {
            switch (slot) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
                case 4:
                    return constants[16];
                default:
                    break;
            }
        }
        return constants[1];
    }

    private static void initEncodedTable() {
        if (guard != guard) {
            int unused = guard;
        }
        encodedTable = decodeString(new byte[]{});
    }

    private void moveTowardTarget() {
        if (guard != guard) {
            int unused = guard;
        }
        if (this.chaseTarget != null) {
            if (this.dying) {
                this.state = constants[12];
            } else {
                int dx = this.chaseTarget.posX - this.posX;
                int dy = this.chaseTarget.posY - this.posY;
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing = this.posX >= this.chaseTarget.posX ? constants[1] : constants[0];
                if ((this.chaseTarget.state == constants[0]) || (this.chaseTarget.state == 0) || (MathUtil.abs(dx) < constants[52]) && (MathUtil.abs(dy) < constants[52])) {
                    if (this.flagByte == 0) {
                        Sound.spawnAt(effectId == constants[2] ? constants[144] : effectId,
                                chaseTarget.posX,
                                chaseTarget.posY,
                                facing == 0 ? constants[2] : constants[0]);
                    } else if ((this.flagByte == constants[0]) && (effectId >= 0)) {
                        AnimatedSprite.start(effectId, this.chaseTarget.posX, this.chaseTarget.posY, (byte) constants[0], (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                    }
                    this.chaseTarget = null;
                }
            }
        }
        if (this.anchor3 != null) {
            if (this.dying) {
                this.state = constants[12];
            } else {
                int dx = this.anchor3.posX - this.posX;
                int dy = this.anchor3.posY - this.posY;
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing = this.posX >= this.anchor3.posX ? constants[1] : constants[0];
                if ((this.anchor3.actionState == constants[17]) || (this.anchor3.actionState == constants[118]) || ((MathUtil.abs(dx) < constants[52]) && (MathUtil.abs(dy) < constants[52]))) {
                    if (this.flagByte == 0) {
                        Sound.spawnAt(effectId == constants[2] ? constants[144] : effectId,
                                anchor3.posX,
                                anchor3.posY,
                                facing == 0 ? constants[2] : constants[0]);
                    } else if ((this.flagByte == constants[0]) && (effectId >= 0)) {
                        AnimatedSprite.start(effectId, this.anchor3.posX, this.anchor3.posY, (byte) constants[0], (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                    }
                    this.anchor3 = null;
                }
            }
        }
    }

    protected static boolean isTargetVisible() {
        if (guard != guard) {
            int unused = guard;
        }
        if ((Player.getLocalPlayer().maxSteps > 0) && (Player.getLocalPlayer().actionState != constants[118]) && (Player.getLocalPlayer().actionState != constants[17])) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public static Enemy findByUid(int uid) {
        if (guard != guard) {
            int unused = guard;
        }
        for (int i = SpriteTable.list.size() - constants[0]; i >= 0; i--) {
            Enemy enemy;
            if (((enemy = (Enemy) SpriteTable.list.elementAt(i)) != null) && (enemy.jitter == uid)) {
                return enemy;
            }
        }
        return null;
    }

    public final void setStatus(short value, byte mode, byte flag) {
        if (guard != guard) {
            int unused = guard;
        }
        this.effectId = value;
        this.statusMode = mode;
        this.flagByte = flag;
    }

    public final void updateAnimation() {
        if (guard != guard) {
            int unused = guard;
        }
        if (this.kind == constants[64]) {
            Sound.playOn(constants[96], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if (this.kind == constants[61]) {
            Sound.playOn(constants[62], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if (this.kind == constants[68]) {
            Sound.playOn(constants[70], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if (this.kind == constants[71]) {
            Sound.playOn(constants[72], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if ((this.kind == constants[73]) || (this.kind == constants[74])) {
            Sound.playOn(constants[105], Player.getLocalPlayer(), constants[18]);
            return;
        }
        if ((this.kind == constants[75]) || (this.kind == constants[76])) {
            Sound.playOn(constants[104], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if ((this.kind == constants[77]) || (this.kind == constants[78])) {
            Sound.playOn(constants[104], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if (this.kind == constants[79]) {
            Sound.playOn(constants[99], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if ((this.kind == constants[81]) || (this.kind == constants[82])) {
            Sound.playOn(constants[103], this.anchor, constants[0]);
            return;
        }
        if (this.kind == constants[55]) {
            Sound.playOn(constants[145], this.anchor, constants[0]);
            return;
        }
        if (this.kind == constants[55]) {
            Sound.playOn(constants[146], this.anchor, constants[0]);
            return;
        }
    }

    public final SpriteData2 getDefinition() {
        if (guard != guard) {
            int unused = guard;
        }
        return animations[this.kind];
    }

    public final void setChaseTarget(Enemy target) {
        if (guard != guard) {
            int unused = guard;
        }
        this.chaseTarget = target;
    }

    private int lookupSecondaryData(int index) {
        if (guard != guard) {
            int unused = guard;
        }
        try {
            index %= bufferTables[this.kind - constants[3]].length;
            index = bufferTables[this.kind - constants[3]][index];
            return index;
        } catch (Exception e) {
        }
        return constants[1];
    }

    // Phase 0 acts on the anchor until it leaves its home range; phase 1 walks back home.
    private void updateMovement() {
        if (guard != guard) {
            int unused = guard;
        }
        if (this.cooldown == 0) {
            int tx = this.anchor.posX;
            int ty = anchor.posY;
            this.aimMode = this.statusMode;
            if (animations[this.kind].count > 0) {
                this.facing = this.posX >= tx ? constants[1] : constants[0];
            }
            if (this.dying) {
                this.animFrame += constants[0];
                if (this.animFrame >= animations[this.kind].chunkOffsets[this.aimMode].length) {
                    this.animFrame = constants[1];
                    this.state = constants[18];
                    this.chaseTarget = null;
                    this.anchor3 = null;
                    this.cooldown = constants[1];
                    this.subState = constants[1];
                }
                if (this.animFrame == animations[this.kind].chunkOffsets[this.aimMode].length - constants[0]) {
                    if (this.flagByte == 0) {
                        Sound.playAt(effectId, tx, ty, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
                    } else if ((this.flagByte == constants[0]) && (effectId >= 0)) {
                        AnimatedSprite.start(effectId, tx, ty, (byte) constants[0], (short) (constants[2]), facing == 0 ? constants[2] : constants[0]);
                    }
                }
                this.frameIndex = animations[this.kind].chunkOffsets[this.statusMode][this.animFrame];

            } else {
                Sound.playAt(effectId, tx, ty, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
            }
            if ((animations[this.kind].version != 0) && (!this.stunned) && (this.alerted) && (this.blocked)) {
                this.posX += (tx - this.posX) / constants[12];
            }
            if (this.posX > this.homeX + animations[this.kind].kind) {
                this.cooldown = constants[0];
            }
            if (this.posX < this.homeX - animations[this.kind].kind) {
                this.cooldown = constants[0];
            }
        } else if (this.cooldown == constants[0]) {
            if ((animations[this.kind].version != 0) && (!this.stunned) && (!this.alerted) && (!this.blocked)) {
                this.posX += (this.homeX - this.posX) / constants[45];
                this.posY += (this.homeY - this.posY) / constants[45];
            }
            if ((MathUtil.abs(this.homeX - this.posX) < constants[17]) && (MathUtil.abs(this.homeY - this.posY) < constants[17])) {
                this.state = constants[18];
                this.animFrame = constants[1];
                this.cooldown = constants[1];
                this.subState = constants[1];
            }
        }
    }

}
