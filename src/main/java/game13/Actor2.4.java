package game13;

public final class Actor2 extends ParticleLayer {

    private static String label;
    private static int guard;
    public int typeId;
    public int posX;
    public int posY;
    public boolean airborne = false;
    public boolean blocked;
    public boolean grounded = false;
    public static SpriteData2[] animations;
    public int homeX;
    public int depth;
    private Unit focus;
    private Actor2 followTarget;
    private Unit anchor;
    public boolean animated = false;
    private static byte[][] frameData;
    private static byte[][] frameTable2;
    private int frame;
    private int frame2;
    private int stage;
    private int flipOffset;
    public short phase;
    public int state = 0;
    public int facing2 = Actor2.constants[0];
    private ItemSlot anim;
    private short attackType;
    private byte mode;
    private byte animDir;
    private int animIndex = 0;
    private static int[] constants;
    private static long hitStunMs;

    public final void setOwner(ItemSlot slot) {
        if (guard != guard) {
            int check = guard;
        }

        this.anim = slot;
        this.stage = constants[1];
        this.flipOffset = constants[1];
        this.state = constants[12];
        this.animIndex = constants[0];
    }

    private int lookupTableD(int index) {
        if (guard != guard) {
            int check = guard;
        }

        try {
            index %= frameData[this.typeId - constants[3]].length;
            return this.typeId != constants[84]
                    && this.typeId != constants[86]
                    && this.typeId != constants[87]
                    && this.typeId != constants[88]
                    && this.typeId != constants[89]
                    && this.typeId != constants[92]
                    ? frameData[this.typeId - constants[3]][index]
                    : constants[1];
        } catch (Exception ignored) {
            return constants[1];
        }
    }

    private int selectParam(int index) {
        if (guard != guard) {
            int check = guard;
        }

        index %= constants[17];
        if (this.typeId == constants[24]) {
            switch (index) {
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
            switch (index) {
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
            switch (index) {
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
            switch (index) {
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
            switch (index) {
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
            switch (index) {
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
            switch (index) {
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

    private static void initLabel() {
        if (guard != guard) {
            int check = guard;
        }

        label = decodeString(new byte[] {});
    }

    private void stepTowardTarget() {
        if (guard != guard) {
            int check = guard;
        }

        if (this.followTarget != null) {
            if (this.animated) {
                this.state = constants[12];
            } else {
                int dx = this.followTarget.posX - this.posX;
                int dy = this.followTarget.posY - this.posY;
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing2 = this.posX >= this.followTarget.posX ? constants[1] : constants[0];
                if (this.followTarget.state == constants[0]
                        || this.followTarget.state == 0
                        || TrigMath.absolute(dx) < constants[52]
                                && TrigMath.absolute(dy) < constants[52]) {
                    if (this.mode == 0) {
                        AnimatedEffect2.spawnAt(
                                this.attackType == constants[2] ? constants[144] : this.attackType,
                                this.followTarget.posX,
                                this.followTarget.posY,
                                this.facing2 == 0 ? constants[2] : constants[0]);
                    } else if (this.mode == constants[0] && this.attackType >= 0) {
                        AnimatedEffect.spawn(
                                this.attackType,
                                this.followTarget.posX,
                                this.followTarget.posY,
                                (byte) constants[0],
                                (short) constants[2],
                                this.facing2 == 0 ? constants[2] : constants[0]);
                    }

                    this.followTarget = null;
                }
            }
        }

        if (this.anchor != null) {
            if (this.animated) {
                this.state = constants[12];
                return;
            }

            int dx = this.anchor.posX - this.posX;
            int dy = this.anchor.posY - this.posY;
            this.posX += dx / constants[45];
            this.posY += dy / constants[45];
            this.facing2 = this.posX >= this.anchor.posX ? constants[1] : constants[0];
            if (this.anchor.actionState == constants[17]
                    || this.anchor.actionState == constants[118]
                    || TrigMath.absolute(dx) < constants[52]
                            && TrigMath.absolute(dy) < constants[52]) {
                if (this.mode == 0) {
                    AnimatedEffect2.spawnAt(
                            this.attackType == constants[2] ? constants[144] : this.attackType,
                            this.anchor.posX,
                            this.anchor.posY,
                            this.facing2 == 0 ? constants[2] : constants[0]);
                } else if (this.mode == constants[0] && this.attackType >= 0) {
                    AnimatedEffect.spawn(
                            this.attackType,
                            this.anchor.posX,
                            this.anchor.posY,
                            (byte) constants[0],
                            (short) constants[2],
                            this.facing2 == 0 ? constants[2] : constants[0]);
                }

                this.anchor = null;
            }
        }
    }

    protected static boolean isPlayerEngaged() {
        if (guard != guard) {
            int check = guard;
        }

        if (Unit.getInstance().maxHealthPoints > 0
                && Unit.getInstance().actionState != constants[118]
                && Unit.getInstance().actionState != constants[17]) {
            return constants[1] != 0;
        } else {
            return constants[0] != 0;
        }
    }

    public static Actor2 findByUid(int uid) {
        if (guard != guard) {
            int check = guard;
        }

        for (int index = World.actors.size() - constants[0]; index >= 0; index--) {
            Actor2 actor;
            if ((actor = (Actor2) World.actors.elementAt(index)) != null && actor.phase == uid) {
                return actor;
            }
        }

        return null;
    }

    public final void setAttackParams(short attackType, byte animDir, byte mode) {
        if (guard != guard) {
            int check = guard;
        }

        this.attackType = attackType;
        this.animDir = animDir;
        this.mode = mode;
    }

    public final void triggerEvent() {
        if (guard != guard) {
            int check = guard;
        }

        if (this.typeId == constants[64]) {
            AnimatedEffect2.spawnCounted(constants[96], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[61]) {
            AnimatedEffect2.spawnCounted(constants[62], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[68]) {
            AnimatedEffect2.spawnCounted(constants[70], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[71]) {
            AnimatedEffect2.spawnCounted(constants[72], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[73] || this.typeId == constants[74]) {
            AnimatedEffect2.spawnCounted(constants[105], Unit.getInstance(), constants[18]);
        } else if (this.typeId != constants[75] && this.typeId != constants[76]) {
            if (this.typeId == constants[77] || this.typeId == constants[78]) {
                AnimatedEffect2.spawnCounted(constants[104], Unit.getInstance(), constants[0]);
            } else if (this.typeId == constants[79]) {
                AnimatedEffect2.spawnCounted(constants[99], Unit.getInstance(), constants[0]);
            } else if (this.typeId == constants[81] || this.typeId == constants[82]) {
                AnimatedEffect2.spawnCounted(constants[103], this.focus, constants[0]);
            } else if (this.typeId == constants[55]) {
                AnimatedEffect2.spawnCounted(constants[145], this.focus, constants[0]);
            } else if (this.typeId == constants[55]) {
                AnimatedEffect2.spawnCounted(constants[146], this.focus, constants[0]);
            }
        } else {
            AnimatedEffect2.spawnCounted(constants[104], Unit.getInstance(), constants[0]);
        }
    }

    public final SpriteData2 getAnimation() {
        if (guard != guard) {
            int check = guard;
        }

        return animations[this.typeId];
    }

    public final void setFollowTarget(Actor2 target) {
        if (guard != guard) {
            int check = guard;
        }

        this.followTarget = target;
    }

    private int lookupTableE(int index) {
        if (guard != guard) {
            int check = guard;
        }

        try {
            index %= frameTable2[this.typeId - constants[3]].length;
            return frameTable2[this.typeId - constants[3]][index];
        } catch (Exception ignored) {
            return constants[1];
        }
    }

    private void updateState() {
        if (guard != guard) {
            int check = guard;
        }

        // stage 0: approach the focus and play the attack; stage 1: return home
        if (this.stage == 0) {
            int targetX = this.focus.posX;
            int targetY = this.focus.posY;
            this.animIndex = this.animDir;
            if (animations[this.typeId].count > 0) {
                this.facing2 = this.posX >= targetX ? constants[1] : constants[0];
            }

            if (this.animated) {
                this.frame2 += constants[0];
                if (this.frame2 >= animations[this.typeId].frameTable[this.animIndex].length) {
                    this.frame2 = constants[1];
                    this.state = constants[18];
                    this.followTarget = null;
                    this.anchor = null;
                    this.stage = constants[1];
                    this.flipOffset = constants[1];
                }

                if (this.frame2 == animations[this.typeId].frameTable[this.animIndex].length - constants[0]) {
                    if (this.mode == 0) {
                        AnimatedEffect2.spawn(
                                this.attackType,
                                targetX,
                                targetY,
                                constants[0],
                                (byte) (this.facing2 == 0 ? constants[2] : constants[0]));
                    } else if (this.mode == constants[0] && this.attackType >= 0) {
                        AnimatedEffect.spawn(
                                this.attackType,
                                targetX,
                                targetY,
                                (byte) constants[0],
                                (short) constants[2],
                                this.facing2 == 0 ? constants[2] : constants[0]);
                    }
                }

                this.frame = animations[this.typeId].frameTable[this.animDir][this.frame2];
            } else {
                AnimatedEffect2.spawn(
                        this.attackType,
                        targetX,
                        targetY,
                        constants[0],
                        (byte) (this.facing2 == 0 ? constants[2] : constants[0]));
            }

            int step;
            if (animations[this.typeId].version != 0
                    && !this.airborne
                    && this.grounded
                    && this.blocked) {
                step = (targetX - this.posX) / constants[12];
                this.posX += step;
            }

            if (this.posX > this.homeX + animations[this.typeId].flag) {
                this.stage = constants[0];
            }

            if (this.posX < this.homeX - animations[this.typeId].flag) {
                this.stage = constants[0];
            }
        } else {
            if (this.stage == constants[0]) {
                int step;
                if (animations[this.typeId].version != 0
                        && !this.airborne
                        && !this.grounded
                        && !this.blocked) {
                    step = (this.homeX - this.posX) / constants[45];
                    this.posX += step;
                    step = (this.depth - this.posY) / constants[45];
                    this.posY += step;
                }

                if (TrigMath.absolute(this.homeX - this.posX) < constants[17]
                        && TrigMath.absolute(this.depth - this.posY) < constants[17]) {
                    this.state = constants[18];
                    this.frame2 = constants[1];
                    this.stage = constants[1];
                    this.flipOffset = constants[1];
                }
            }
        }
    }
}
