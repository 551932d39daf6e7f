package game5;

// Sprite: its world link, reads of data tables, lookups by kind and id,
// and the per-frame update of position, facing and animation.
public final class Sprite2 extends EntryRenderer {

    private Target context;
    public short actorId;
    public int typeId;
    public boolean blocked;
    public boolean airborne;
    public boolean dead;
    public boolean held;
    public int posX;
    public int posY;
    public int state;
    public int homeX;
    public int homeY;
    public int facing2 = constants[0];

    private int lifetime, hashSeed;
    private Unit currentSlot;

    private int frameIndex, frame;
    private static byte[][] animData;
    private static byte[][] altDataTable;
    private int animIndex2;
    private byte animGroup;

    private Sprite2 leader;
    private Unit target2;
    private short effectId;
    private byte codeAttr;
    public static SpriteDef[] spriteTypes;
    private static int constants[];
    private static String encoded;
    private static long timer;
    private static int guardValue;

    public final void setWorld(Target context) {
        this.context = context;
        this.lifetime = constants[1];
        this.hashSeed = constants[1];
        this.state = constants[12];
        this.animIndex2 = constants[0];
    }

    private int readData(int index) {

        try {
            int pos = index % animData[this.typeId - constants[3]].length;
            if (!(this.typeId == constants[84] ||
                    this.typeId == constants[86] ||
                    this.typeId == constants[87] ||
                    this.typeId == constants[88] ||
                    this.typeId == constants[89] ||
                    this.typeId == constants[92])) {
                return animData[this.typeId - constants[3]][pos];
            }
        } catch (Exception ex) {
            return constants[1];
        }
        return constants[1];
    }

    private int lookupByKind(int index) {

        int pos = index % constants[17];
        if (this.typeId == constants[24]) {
            switch (pos) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
            }
        } else if (this.typeId == constants[3]) {
            switch (pos) {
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
            }
        } else if (this.typeId == constants[4]) {
            switch (pos) {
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
            }
        } else if (this.typeId == constants[5]) {
            switch (pos) {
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
            }
        } else if (this.typeId == constants[21]) {
            switch (pos) {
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
            }
        } else if (this.typeId == constants[6]) {
            switch (pos) {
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
            }
        } else if (this.typeId == constants[42]) {
            switch (pos) {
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
            }
        }
        return constants[1];
    }

    private static void initEncoded() {
        encoded = decodeString41(new byte[]{});
    }

    private void moveTowardTarget() {
        if (this.leader != null) {
            if (this.dead) {
                this.state = constants[12];
            } else {
                int dx = this.leader.posX - this.posX;
                int dy = this.leader.posY - this.posY;
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing2 = (this.posX >= this.leader.posX ? constants[1] : constants[0]);
                if (this.leader.state == constants[0] || this.leader.state == 0
                        || MathUtil.abs(dx) < constants[52] && MathUtil.abs(dy) < constants[52]) {
                    if (this.codeAttr == 0) {
                        Sound.playAt(this.effectId == constants[2] ? constants[144] : (int) this.effectId, this.leader.posX, this.leader.posY, this.facing2 == 0 ? constants[2] : constants[0]);
                    } else if (this.codeAttr == constants[0] && this.effectId >= 0) {
                        EffectPlayer.play(this.effectId, this.leader.posX, this.leader.posY, (byte) (constants[0]), (short) constants[2], this.facing2 == 0 ? constants[2] : constants[0]);
                    }
                    this.leader = null;
                }
            }
        }
        if (this.target2 != null) {
            if (this.dead) {
                this.state = constants[12];
            } else {
                int dx = this.target2.posX - this.posX;
                int dy = this.target2.posY - this.posY;
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing2 = (this.posX >= this.target2.posX ? constants[1] : constants[0]);
                if (this.target2.actionState == constants[17] || this.target2.actionState == constants[118] || MathUtil.abs(dx) < constants[52] && MathUtil.abs(dy) < constants[52]) {
                    if (this.codeAttr == 0) {
                        Sound.playAt(this.effectId == constants[2] ? constants[144] : (int) this.effectId, this.target2.posX, this.target2.posY, this.facing2 == 0 ? constants[2] : constants[0]);
                    } else if (this.codeAttr == constants[0] && this.effectId >= 0) {
                        EffectPlayer.play(this.effectId, this.target2.posX, this.target2.posY, (byte) (constants[0]), (short) constants[2], this.facing2 == 0 ? constants[2] : constants[0]);
                    }
                    this.target2 = null;
                }
            }
        }
    }

    protected static boolean canMove() {

        if (Unit.getInstance().maxHitpoints > 0 && Unit.getInstance().actionState != constants[118] && Unit.getInstance().actionState != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public static Sprite2 findById(int id) {

        for (int index = World.sprites.size() - constants[0]; index >= 0; --index) {// lauf von hinten...
            Sprite2 sprite;
            if ((sprite = (Sprite2) World.sprites.elementAt(index)) != null && sprite.actorId == id) {
                return sprite;
            }
        }
        return null;
    }


    public final void configure(short effect, byte group, byte code) {

        this.effectId = effect;
        this.animGroup = group;
        this.codeAttr = code;
    }

    public final void playSound() {

        if (this.typeId == constants[64]) {
            Sound.playFor(constants[96], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[61]) {
            Sound.playFor(constants[62], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[68]) {
            Sound.playFor(constants[70], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[71]) {
            Sound.playFor(constants[72], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[73] || this.typeId == constants[74]) {
            Sound.playFor(constants[105], Unit.getInstance(), constants[18]);
        } else if (this.typeId == constants[75] || this.typeId == constants[76]) {
            Sound.playFor(constants[104], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[77] || this.typeId == constants[78]) {
            Sound.playFor(constants[104], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[79]) {
            Sound.playFor(constants[99], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[81] || this.typeId == constants[82]) {
            Sound.playFor(constants[103], this.currentSlot, constants[0]);
        } else if (this.typeId == constants[55]) {
            Sound.playFor(constants[145], this.currentSlot, constants[0]);
        } else if (this.typeId == constants[55]) {
            Sound.playFor(constants[146], this.currentSlot, constants[0]);
        }
    }


    public final SpriteDef getKindInfo() {

        return spriteTypes[this.typeId];
    }

    public final void setLeader(Sprite2 leader) {

        this.leader = leader;
    }

    private int readAltData(int index) {
        try {
            int pos = index % altDataTable[this.typeId - constants[3]].length;
            return altDataTable[this.typeId - constants[3]][pos];
        } catch (Exception ex) {
            return constants[1];
        }
    }


    private void updateState() {

        // first phase: act on the current slot; second phase: go back home
        if (this.lifetime == 0) {
            int targetX = this.currentSlot.posX;
            int targetY = this.currentSlot.posY;
            this.animIndex2 = this.animGroup;
            if (spriteTypes[this.typeId].kind > 0) {
                this.facing2 = (this.posX >= targetX ? constants[1] : constants[0]);
            }
            if (this.dead) {
                this.frameIndex += constants[0];
                if (this.frameIndex >= spriteTypes[this.typeId].frameOffsets[this.animIndex2].length) {
                    this.frameIndex = constants[1];
                    this.state = constants[18];
                    this.leader = null;
                    this.target2 = null;
                    this.lifetime = constants[1];
                    this.hashSeed = constants[1];
                }
                if (this.frameIndex == spriteTypes[this.typeId].frameOffsets[this.animIndex2].length - constants[0]) {
                    if (this.codeAttr == 0) {
                        Sound.playAtPoint(this.effectId, targetX, targetY, constants[0], (byte) (this.facing2 == 0 ? constants[2] : constants[0]));
                    } else if (this.codeAttr == constants[0] && this.effectId >= 0) {
                        EffectPlayer.play(this.effectId, targetX, targetY, (byte) (constants[0]), (short) constants[2], this.facing2 == 0 ? constants[2] : constants[0]);
                    }
                }

                this.frame = spriteTypes[this.typeId].frameOffsets[this.animGroup][this.frameIndex];
            } else {
                Sound.playAtPoint(this.effectId, targetX, targetY, constants[0], (byte) (this.facing2 == 0 ? constants[2] : constants[0]));
            }
            if (spriteTypes[this.typeId].variant != 0 && !this.held && this.airborne && this.blocked) {
                this.posX += (targetX - this.posX) / constants[12];
            }
            if (this.posX > this.homeX + spriteTypes[this.typeId].tag) {
                this.lifetime = constants[0];
            }
            if (this.posX < this.homeX - spriteTypes[this.typeId].tag) {
                this.lifetime = constants[0];
            }
        } else if (this.lifetime == constants[0]) {
            if (spriteTypes[this.typeId].variant != 0 && !this.held && !this.airborne && !this.blocked) {
                this.posX += (this.homeX - this.posX) / constants[45];
                this.posY += (this.homeY - this.posY) / constants[45];
            }
            if (MathUtil.abs(this.homeX - this.posX) < constants[17] && MathUtil.abs(this.homeY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.frameIndex = constants[1];
                this.lifetime = constants[1];
                this.hashSeed = constants[1];
            }
        }

    }
}
