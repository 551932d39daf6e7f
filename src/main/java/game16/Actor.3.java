package game16;

public final class Actor extends DisplayList {
    // Only ever compared with itself; the guarded blocks never run.
    private static int dummy;
    private byte actionMode;
    private short effectId;
    private byte animSet;

    public int posX;
    public int posY;
    public int homeX;
    public int homeY;
    public int kind;
    public int facing = constants[0];
    public int state;
    public short seed;
    public boolean locked;
    public boolean walking;
    public boolean airborne;
    public boolean aggressive;

    private int animationTick;
    private int baseOffset;
    private int currentFrame;
    private int frameIndex2;
    private int animFrame;
    private ItemInfo animator;
    private Unit backLayer;
    private Actor partner;
    private Unit anchor;

    public static GameData[] actorTypes;

    private static long randomSeed;
    private static String encodedConstants;
    private static byte[][] lookupTableD;
    private static byte[][] frameTable;

    private static int[] constants;

    public final void attach(ItemInfo item) {
        if (dummy != dummy) {
            int i = dummy;
        }
        animator = item;
        animationTick = constants[1];
        baseOffset = constants[1];
        state = constants[12];
        animFrame = constants[0];
    }

    private int readFrameByte(int index) {
        if (dummy != dummy) {
            int i = dummy;
        }
        try {
            int safeIdx = index % lookupTableD[this.kind - constants[3]].length;
            if (this.kind != constants[84] && this.kind != constants[86] && this.kind != constants[87]
                    && this.kind != constants[88] && this.kind != constants[89] && this.kind != constants[92]) {
                return lookupTableD[this.kind - constants[3]][safeIdx];
            }
            return constants[1];
        } catch (Exception e) {
            return constants[1];
        }
    }

    private int pickCode(int index) {
        if (dummy != dummy) {
            int i = dummy;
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
            }
        }
        return constants[1];
    }

    private static void initEncodedConstants() {
        if (dummy != dummy) {
            int i = dummy;
        }
        encodedConstants = decodeString141(new byte[]{});
    }

    private void moveToTarget() {
        if (dummy != dummy) {
            int i = dummy;
        }
        if (this.partner != null) {
            if (this.aggressive) {
                this.state = constants[12];
            } else {
                int dx = this.partner.posX - this.posX;
                int dy = this.partner.posY - this.posY;
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing = (this.posX < this.partner.posX) ? constants[0] : constants[1];
                if (this.partner.state == constants[0] || this.partner.state == 0
                        || (TrigTable.abs(dx) < constants[52] && TrigTable.abs(dy) < constants[52])) {
                    if (this.actionMode == 0) {
                        Effect.spawnFixed((this.effectId == constants[2]) ? constants[144] : (int) this.effectId, this.partner.posX, this.partner.posY,
                                (this.facing == 0) ? constants[2] : constants[0]);
                    } else if (this.actionMode == constants[0] && this.effectId >= 0) {
                        Animation.spawn(this.effectId, this.partner.posX, this.partner.posY, (byte) constants[0], (short) constants[2],
                                (this.facing == 0) ? constants[2] : constants[0]);
                    }
                    this.partner = null;
                }
            }
        }
        if (this.anchor != null) {
            if (this.aggressive) {
                this.state = constants[12];
                return;
            }

            int dx = this.anchor.posX - this.posX;
            int dy = this.anchor.posY - this.posY;
            this.posX += dx / constants[45];
            this.posY += dy / constants[45];
            this.facing = (this.posX < this.anchor.posX) ? constants[0] : constants[1];
            if (this.anchor.actionState == constants[17] || this.anchor.actionState == constants[118]
                    || (TrigTable.abs(dx) < constants[52] && TrigTable.abs(dy) < constants[52])) {
                if (this.actionMode == 0) {
                    Effect.spawnFixed((this.effectId == constants[2]) ? constants[144] : (int) this.effectId, this.anchor.posX, this.anchor.posY,
                            (this.facing == 0) ? constants[2] : constants[0]);
                } else if (this.actionMode == constants[0] && this.effectId >= 0) {
                    Animation.spawn(this.effectId, this.anchor.posX, this.anchor.posY, (byte) constants[0], (short) constants[2],
                            (this.facing == 0) ? constants[2] : constants[0]);
                }
                this.anchor = null;
            }
        }
    }

    protected static boolean anyMonsterAlive() {
        if (dummy != dummy) {
            int i = dummy;
        }
        if (Unit.getInstance().minWait > 0
                && Unit.getInstance().actionState != constants[118]
                && Unit.getInstance().actionState != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public static Actor findByTag(int tag) {
        if (dummy != dummy) {
            int i = dummy;
        }
        for (int i = World.actors.size() - constants[0]; i >= 0; i--) {
            Actor a = (Actor) World.actors.elementAt(i);
            if (a != null && a.seed == tag) return a;
        }
        return null;
    }

    public final void setAppearance(short effectId, byte animSet, byte actionMode) {
        if (dummy != dummy) {
            int i = dummy;
        }
        this.effectId = effectId;
        this.animSet = animSet;
        this.actionMode = actionMode;
    }

    public final void playAnimation() {
        if (dummy != dummy) {
            int i = dummy;
        }
        if (this.kind == constants[64]) {
            Effect.spawnOwned(constants[96], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[61]) {
            Effect.spawnOwned(constants[62], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[68]) {
            Effect.spawnOwned(constants[70], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[71]) {
            Effect.spawnOwned(constants[72], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[73] || this.kind == constants[74]) {
            Effect.spawnOwned(constants[105], Unit.getInstance(), constants[18]);
        } else if (this.kind == constants[75] || this.kind == constants[76]) {
            Effect.spawnOwned(constants[104], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[77] || this.kind == constants[78]) {
            Effect.spawnOwned(constants[104], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[79]) {
            Effect.spawnOwned(constants[99], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[81] || this.kind == constants[82]) {
            Effect.spawnOwned(constants[103], this.backLayer, constants[0]);
        } else if (this.kind == constants[55]) {
            Effect.spawnOwned(constants[145], this.backLayer, constants[0]);
        } else if (this.kind == constants[55]) {
            Effect.spawnOwned(constants[146], this.backLayer, constants[0]);
        }
    }

    public final GameData getType() {
        if (dummy != dummy) {
            int i = dummy;
        }
        return actorTypes[this.kind];
    }

    public final void setFollow(Actor t) {
        if (dummy != dummy) {
            int i = dummy;
        }
        this.partner = t;
    }

    private int readFrameValue(int index) {
        if (dummy != dummy) {
            int i = dummy;
        }
        try {
            int safeIdx = index % frameTable[this.kind - constants[3]].length;
            return frameTable[this.kind - constants[3]][safeIdx];
        } catch (Exception e) {
            return constants[1];
        }
    }

    private void updateAnimation() {
        if (dummy != dummy) {
            int i = dummy;
        }
        if (this.animationTick == 0) {
            int ox = this.backLayer.posX;
            int oy = this.backLayer.posY;

            this.animFrame = this.animSet;

            if (actorTypes[this.kind].count > 0) {
                this.facing = (this.posX < ox) ? constants[0] : constants[1];
            }

            if (this.aggressive) {
                this.frameIndex2 += constants[0];
                if (this.frameIndex2 >= actorTypes[this.kind].palettes[this.animFrame].length) {
                    this.frameIndex2 = constants[1];
                    this.state = constants[18];
                    this.partner = null;
                    this.anchor = null;
                    this.animationTick = constants[1];
                    this.baseOffset = constants[1];
                }

                if (this.frameIndex2 == actorTypes[this.kind].palettes[this.animFrame].length - constants[0]) {
                    if (this.actionMode == 0) {
                        Effect.spawnAt(this.effectId, ox, oy, constants[0], (byte) ((this.facing == 0) ? constants[2] : constants[0]));
                    } else if (this.actionMode == constants[0] && this.effectId >= 0) {
                        Animation.spawn(this.effectId, ox, oy, (byte) constants[0], (short) constants[2], (this.facing == 0) ? constants[2] : constants[0]);
                    }
                }

                this.currentFrame = actorTypes[this.kind].palettes[this.animSet][this.frameIndex2];
            } else {
                Effect.spawnAt(this.effectId, ox, oy, constants[0], (byte) ((this.facing == 0) ? constants[2] : constants[0]));
            }

            if (actorTypes[this.kind].depth != 0 && !this.locked && this.walking && this.airborne) {
                this.posX += (ox - this.posX) / constants[12];
            }

            if (this.posX > this.homeX + actorTypes[this.kind].type) {
                this.animationTick = constants[0];
            }

            if (this.posX < this.homeX - actorTypes[this.kind].type) {
                this.animationTick = constants[0];
            }
        } else if (this.animationTick == constants[0]) {
            if (actorTypes[this.kind].depth != 0 && !this.locked && !this.walking && !this.airborne) {
                this.posX += (this.homeX - this.posX) / constants[45];
                this.posY += (this.homeY - this.posY) / constants[45];
            }

            if (TrigTable.abs(this.homeX - this.posX) < constants[17] && TrigTable.abs(this.homeY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.frameIndex2 = constants[1];
                this.animationTick = constants[1];
                this.baseOffset = constants[1];
            }
        }
    }

}
