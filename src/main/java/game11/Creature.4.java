package game11;

public final class Creature extends ElementGroup {
    private Marker marker;
    public int posX;
    private byte effectType;
    private Actor targetActor;
    public boolean locked;
    private static long lastTime;
    private int animRow;
    public int state;
    private int frameIndex;
    private Creature targetCreature;
    public boolean approaching;
    private byte effectRow;
    private int subPhase;
    public boolean animated;
    private static byte[][] primaryTable;
    public int facing = Creature.consts[0];
    public int homeX;
    private static int[] consts;
    private Actor focus;
    public short serial;
    public int homeY;
    private static String decodedText;
    private static int opaqueValue;
    public int kind;
    private int currentFrame;
    private short effectId;
    private int attackPhase;
    public boolean inRange;
    private static byte[][] secondaryTable;
    public int posY;
    public static GameData[] kindData;

    public final void setWorld(Marker target) {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        this.marker = target;
        attackPhase = consts[1];
        subPhase = consts[1];
        state = consts[12];
        animRow = consts[0];
    }

    private int primaryValue(int index) {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        try {
            int slot = index % primaryTable[kind - consts[3]].length;
            if (kind != consts[84] && kind != consts[86] && kind != consts[87] && kind != consts[88]
                    && kind != consts[89] && kind != consts[92]) {
                return primaryTable[kind - consts[3]][slot];
            }
            return consts[1];
        } catch (Exception ex) {
            return consts[1];
        }
    }

    private int patternValue(int index) {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        int slot = index % consts[17];
        if (kind == consts[24]) {
            switch (slot) {
                case 0:
                    return consts[17];
                case 1:
                    return consts[44];
                case 2:
                    return consts[46];
                case 3:
                    return consts[8];
                default:
                    break;
            }
        } else if (kind == consts[3]) {
            switch (slot) {
                case 0:
                    return consts[0];
                case 1:
                    return consts[18];
                case 2:
                    return consts[12];
                case 3:
                    return consts[45];
                case 4:
                    return consts[17];
                default:
                    break;
            }
        } else if (kind == consts[4]) {
            switch (slot) {
                case 0:
                    return consts[1];
                case 1:
                    return consts[18];
                case 2:
                    return consts[12];
                case 3:
                    return consts[45];
                case 4:
                    return consts[17];
                default:
                    break;
            }
        } else if (kind == consts[5]) {
            switch (slot) {
                case 0:
                    return consts[1];
                case 1:
                    return consts[18];
                case 2:
                    return consts[12];
                case 3:
                    return consts[45];
                case 4:
                    return consts[17];
                default:
                    break;
            }
        } else if (kind == consts[21]) {
            switch (slot) {
                case 0:
                    return consts[18];
                case 1:
                    return consts[12];
                case 2:
                    return consts[45];
                case 3:
                    return consts[17];
                case 4:
                    return consts[44];
                default:
                    break;
            }
        } else if (kind == consts[6]) {
            switch (slot) {
                case 0:
                    return consts[0];
                case 1:
                    return consts[18];
                case 2:
                    return consts[12];
                case 3:
                    return consts[45];
                case 4:
                    return consts[17];
                default:
                    break;
            }
        } else if (kind == consts[42]) {
            switch (slot) {
                case 0:
                    return consts[17];
                case 1:
                    return consts[44];
                case 2:
                    return consts[46];
                case 3:
                    return consts[8];
                case 4:
                    return consts[16];
                default:
                    break;
            }
        }
        return consts[1];
    }

    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        decodedText = decode(new byte[]{});
    }

    // Moves toward the followed creature or actor and plays the hit effect on arrival.
    private void followTargets() {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        if (targetCreature != null) {
            if (animated) {
                state = consts[12];
            } else {
                int dx = targetCreature.posX - posX;
                int dy = targetCreature.posY - posY;
                posX += dx / consts[45];
                posY += dy / consts[45];
                facing = posX >= targetCreature.posX ? consts[1] : consts[0];
                if (targetCreature.state == consts[0] || targetCreature.state == 0
                        || MathUtil.abs(dx) < consts[52] && MathUtil.abs(dy) < consts[52]) {
                    if (effectType == 0) {
                        SpriteEffect.spawnFacing(effectId == consts[2] ? consts[144] : (int) effectId,
                                targetCreature.posX, targetCreature.posY,
                                facing == 0 ? consts[2] : consts[0]);
                    } else if (effectType == consts[0] && effectId >= 0) {
                        AnimationEffect.play(effectId, targetCreature.posX, targetCreature.posY,
                                (byte) consts[0], (short) consts[2],
                                facing == 0 ? consts[2] : consts[0]);
                    }
                    targetCreature = null;
                }
            }
        }
        if (targetActor != null) {
            if (animated) {
                state = consts[12];
                return;
            }
            int dx = targetActor.posX - posX;
            int dy = targetActor.posY - posY;
            posX += dx / consts[45];
            posY += dy / consts[45];
            facing = posX >= targetActor.posX ? consts[1] : consts[0];
            if (targetActor.state == consts[17] || targetActor.state == consts[118]
                    || MathUtil.abs(dx) < consts[52] && MathUtil.abs(dy) < consts[52]) {
                if (effectType == 0) {
                    SpriteEffect.spawnFacing(effectId == consts[2] ? consts[144] : (int) effectId,
                            targetActor.posX, targetActor.posY,
                            facing == 0 ? consts[2] : consts[0]);
                } else if (effectType == consts[0] && effectId >= 0) {
                    AnimationEffect.play(effectId, targetActor.posX, targetActor.posY,
                            (byte) consts[0], (short) consts[2],
                            facing == 0 ? consts[2] : consts[0]);
                }
                targetActor = null;
            }
        }
    }

    protected static boolean hasEnemiesAlive() {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        if (Actor.getInstance().maxMove > 0 && Actor.getInstance().state != consts[118]
                && Actor.getInstance().state != consts[17]) {
            return consts[1] != 0;
        }
        return consts[0] != 0;
    }

    public static Creature findBySerial(int serial) {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        for (int index = Stage.creatures.size() - consts[0]; index >= 0; index--) {
            Creature creature;
            if ((creature = (Creature) Stage.creatures.elementAt(index)) != null && creature.serial == serial) {
                return creature;
            }
        }
        return null;
    }

    public final void setSpriteState(short effectId, byte row, byte effectType) {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        this.effectId = effectId;
        effectRow = row;
        this.effectType = effectType;
    }

    public final void playKindEffect() {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        if (kind == consts[64]) {
            SpriteEffect.spawnOnTarget(consts[96], Actor.getInstance(), consts[0]);
            return;
        }
        if (kind == consts[61]) {
            SpriteEffect.spawnOnTarget(consts[62], Actor.getInstance(), consts[0]);
            return;
        }
        if (kind == consts[68]) {
            SpriteEffect.spawnOnTarget(consts[70], Actor.getInstance(), consts[0]);
            return;
        }
        if (kind == consts[71]) {
            SpriteEffect.spawnOnTarget(consts[72], Actor.getInstance(), consts[0]);
            return;
        }
        if (kind != consts[73] && kind != consts[74]) {
            if (kind == consts[75] || kind == consts[76]) {
                SpriteEffect.spawnOnTarget(consts[104], Actor.getInstance(), consts[0]);
                return;
            }
            if (kind == consts[77] || kind == consts[78]) {
                SpriteEffect.spawnOnTarget(consts[104], Actor.getInstance(), consts[0]);
                return;
            }
            if (kind == consts[79]) {
                SpriteEffect.spawnOnTarget(consts[99], Actor.getInstance(), consts[0]);
                return;
            }
            if (kind == consts[81] || kind == consts[82]) {
                SpriteEffect.spawnOnTarget(consts[103], this.focus, consts[0]);
                return;
            }
            if (kind == consts[55]) {
                SpriteEffect.spawnOnTarget(consts[145], this.focus, consts[0]);
                return;
            }
            if (kind == consts[55]) {
                SpriteEffect.spawnOnTarget(consts[146], this.focus, consts[0]);
                return;
            }
        } else {
            SpriteEffect.spawnOnTarget(consts[105], Actor.getInstance(), consts[18]);
        }
    }

    public final GameData getKindData() {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        return kindData[kind];
    }

    public final void setTargetCreature(Creature target) {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        this.targetCreature = target;
    }

    private int secondaryValue(int index) {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        try {
            int slot = index % Creature.secondaryTable[kind - consts[3]].length;
            return Creature.secondaryTable[kind - consts[3]][slot];
        } catch (Exception ex) {
            return consts[1];
        }
    }

    // Phase 0 attacks the focused actor; phase 1 walks back to the home position.
    private void updateAttack() {
        if (opaqueValue != opaqueValue) {
            int ignored = opaqueValue;
        }
        if (attackPhase == 0) {
            int targetX = this.focus.posX;
            int targetY = this.focus.posY;
            animRow = effectRow;
            if (kindData[kind].faceTarget > 0) {
                facing = posX >= targetX ? consts[1] : consts[0];
            }
            if (animated) {
                frameIndex += consts[0];
                if (frameIndex >= kindData[kind].animations[animRow].length) {
                    frameIndex = consts[1];
                    state = consts[18];
                    targetCreature = null;
                    targetActor = null;
                    attackPhase = consts[1];
                    subPhase = consts[1];
                }
                if (frameIndex == kindData[kind].animations[animRow].length - consts[0]) {
                    if (effectType == 0) {
                        SpriteEffect.spawnAt(effectId, targetX, targetY, consts[0],
                                (byte) (facing == 0 ? consts[2] : consts[0]));
                    } else if (effectType == consts[0] && effectId >= 0) {
                        AnimationEffect.play(effectId, targetX, targetY, (byte) consts[0], (short) consts[2],
                                facing == 0 ? consts[2] : consts[0]);
                    }
                }
                currentFrame = kindData[kind].animations[effectRow][frameIndex];
            } else {
                SpriteEffect.spawnAt(effectId, targetX, targetY, consts[0],
                        (byte) (facing == 0 ? consts[2] : consts[0]));
            }
            if (kindData[kind].moves != 0 && !locked && approaching && inRange) {
                posX += (targetX - posX) / consts[12];
            }
            if (posX > homeX + kindData[kind].range) {
                attackPhase = consts[0];
            }
            if (posX < homeX - kindData[kind].range) {
                attackPhase = consts[0];
                return;
            }
            return;
        }
        if (attackPhase == consts[0]) {
            if (kindData[kind].moves != 0 && !locked && !approaching && !inRange) {
                posX += (homeX - posX) / consts[45];
                posY += (homeY - posY) / consts[45];
            }
            if (MathUtil.abs(homeX - posX) < consts[17] && MathUtil.abs(homeY - posY) < consts[17]) {
                state = consts[18];
                frameIndex = consts[1];
                attackPhase = consts[1];
                subPhase = consts[1];
            }
        }
    }
}
