package app.strings;

public final class Creature extends ItemList {
    private Item2 owner;
    public int eX;
    private byte aniAniTgl;
    private Unit worldUnit;
    public boolean blocked;
    private static long seed;
    private int animFrame;
    public int state;
    private int animStop;
    private Creature serverEnemy;
    public boolean canFollow;
    private byte attackAnim;
    private int animDelay;
    public boolean isActive;
    private static byte[][] idleOffsets;
    public int direction = Creature.constants[0];
    public int eX0;
    private static int[] constants;
    private Unit attackTarget;
    public short eId;
    public int eY0;
    private static String s0;
    private static int passCount;
    public int createHitbox;
    private int currentFrame;
    private short aniAniPrevState;
    private int movePhase;
    public boolean isCorpse;
    private static byte[][] baseOffsets;
    public int eY;
    public static GameData[] spriteTypes;

    public final void attach(Item2 owner) {
        if (passCount != passCount) {
            int i = passCount;
        }
        this.owner = owner;
        movePhase = constants[1];
        animDelay = constants[1];
        state = constants[12];
        animFrame = constants[0];
    }

    private int getGFX(int index) {
        if (passCount != passCount) {
            int i1 = passCount;
        }
        try {
            int ofs = index % idleOffsets[createHitbox - constants[3]].length;
            if (createHitbox != constants[84] && createHitbox != constants[86] && createHitbox != constants[87] && createHitbox != constants[88]
                    && createHitbox != constants[89] && createHitbox != constants[92]) {
                return idleOffsets[createHitbox - constants[3]][ofs];
            }
            return constants[1];
        } catch (Exception e) {
            return constants[1];
        }
    }

    // Per-type value picked from a short repeating pattern by step
    private int getStepOffset(int step) {
        if (passCount != passCount) {
            int i1 = passCount;
        }
        int i1 = step % constants[17];
        if (createHitbox == constants[24]) {
            switch (i1) {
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
        } else if (createHitbox == constants[3]) {
            switch (i1) {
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
        } else if (createHitbox == constants[4]) {
            switch (i1) {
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
        } else if (createHitbox == constants[5]) {
            switch (i1) {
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
        } else if (createHitbox == constants[21]) {
            switch (i1) {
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
        } else if (createHitbox == constants[6]) {
            switch (i1) {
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
        } else if (createHitbox == constants[42]) {
            switch (i1) {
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

    private static void initStrings() {
        if (passCount != passCount) {
            int i = passCount;
        }
        s0 = decode(new byte[]{});
    }

    // Moves toward the current target and plays the hit effect once it is reached
    private void moveDirectlyToOwner() {
        if (passCount != passCount) {
            int i = passCount;
        }
        if (serverEnemy != null) {
            if (isActive) {
                state = constants[12];
            } else {
                int xDelta = serverEnemy.eX - eX;
                int yDelta = serverEnemy.eY - eY;
                eX += xDelta / constants[45];
                eY += yDelta / constants[45];
                direction = eX >= serverEnemy.eX ? constants[1] : constants[0];
                if (serverEnemy.state == constants[0] || serverEnemy.state == 0 || TrigTable.absValue(xDelta) < constants[52] && TrigTable.absValue(yDelta) < constants[52]) {
                    if (aniAniTgl == 0) {
                        Sound.spawnPositioned(aniAniPrevState == constants[2] ? constants[144] : (int) aniAniPrevState, serverEnemy.eX, serverEnemy.eY,
                                direction == 0 ? constants[2] : constants[0]);
                    } else if (aniAniTgl == constants[0] && aniAniPrevState >= 0) {
                        Animation2.spawn(aniAniPrevState, serverEnemy.eX, serverEnemy.eY, (byte) constants[0], (short) constants[2],
                                direction == 0 ? constants[2] : constants[0]);
                    }
                    serverEnemy = null;
                }
            }
        }
        if (worldUnit != null) {
            if (isActive) {
                state = constants[12];
                return;
            }
            int xDelta = worldUnit.posX - eX;
            int yDelta = worldUnit.posY - eY;
            eX += xDelta / constants[45];
            eY += yDelta / constants[45];
            direction = eX >= worldUnit.posX ? constants[1] : constants[0];
            if (worldUnit.state == constants[17] || worldUnit.state == constants[118]
                    || TrigTable.absValue(xDelta) < constants[52] && TrigTable.absValue(yDelta) < constants[52]) {
                if (aniAniTgl == 0) {
                    Sound.spawnPositioned(aniAniPrevState == constants[2] ? constants[144] : (int) aniAniPrevState, worldUnit.posX, worldUnit.posY,
                            direction == 0 ? constants[2] : constants[0]);
                } else if (aniAniTgl == constants[0] && aniAniPrevState >= 0) {
                    Animation2.spawn(aniAniPrevState, worldUnit.posX, worldUnit.posY, (byte) constants[0], (short) constants[2],
                            direction == 0 ? constants[2] : constants[0]);
                }
                worldUnit = null;
            }
        }
    }

    protected static boolean isPlayerAlive() {
        if (passCount != passCount) {
            int i = passCount;
        }
        if (Unit.current().hitPoints > 0 && Unit.current().state != constants[118] && Unit.current().state != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public static Creature findByUid(int uid) {
        if (passCount != passCount) {
            int i1 = passCount;
        }
        for (int i = Assets.creatureList.size() - constants[0]; i >= 0; i--) {
            Creature creature;
            if ((creature = (Creature) Assets.creatureList.elementAt(i)) != null && creature.eId == uid) {
                return creature;
            }
        }
        return null;
    }

    public final void setAttackEffect(short effectId, byte animIndex, byte effectKind) {
        if (passCount != passCount) {
            int i = passCount;
        }
        aniAniPrevState = effectId;
        attackAnim = animIndex;
        this.aniAniTgl = effectKind;
    }

    public final void playSkillEffect() {
        if (passCount != passCount) {
            int i = passCount;
        }
        if (createHitbox == constants[64]) {
            Sound.spawnOnUnit(constants[96], Unit.current(), constants[0]);
            return;
        }
        if (createHitbox == constants[61]) {
            Sound.spawnOnUnit(constants[62], Unit.current(), constants[0]);
            return;
        }
        if (createHitbox == constants[68]) {
            Sound.spawnOnUnit(constants[70], Unit.current(), constants[0]);
            return;
        }
        if (createHitbox == constants[71]) {
            Sound.spawnOnUnit(constants[72], Unit.current(), constants[0]);
            return;
        }
        if (createHitbox != constants[73] && createHitbox != constants[74]) {
            if (createHitbox == constants[75] || createHitbox == constants[76]) {
                Sound.spawnOnUnit(constants[104], Unit.current(), constants[0]);
                return;
            }
            if (createHitbox == constants[77] || createHitbox == constants[78]) {
                Sound.spawnOnUnit(constants[104], Unit.current(), constants[0]);
                return;
            }
            if (createHitbox == constants[79]) {
                Sound.spawnOnUnit(constants[99], Unit.current(), constants[0]);
                return;
            }
            if (createHitbox == constants[81] || createHitbox == constants[82]) {
                Sound.spawnOnUnit(constants[103], this.attackTarget, constants[0]);
                return;
            }
            if (createHitbox == constants[55]) {
                Sound.spawnOnUnit(constants[145], this.attackTarget, constants[0]);
                return;
            }
            if (createHitbox == constants[55]) {
                Sound.spawnOnUnit(constants[146], this.attackTarget, constants[0]);
                return;
            }
        } else {
            Sound.spawnOnUnit(constants[105], Unit.current(), constants[18]);
        }
    }

    public final GameData getBehavior() {
        if (passCount != passCount) {
            int i = passCount;
        }
        return spriteTypes[createHitbox];
    }

    public final void setTarget(Creature serverEnemy) {
        if (passCount != passCount) {
            int i = passCount;
        }
        this.serverEnemy = serverEnemy;
    }

    private int getBaseOffset(int index) {
        if (passCount != passCount) {
            int i1 = passCount;
        }
        try {
            int ofs = index % Creature.baseOffsets[createHitbox - constants[3]].length;
            return Creature.baseOffsets[createHitbox - constants[3]][ofs];
        } catch (Exception e) {
            return constants[1];
        }
    }

    // Phase 0 plays the attack against the target, phase 1 walks back to the home position
    private void updateAttack() {
        if (passCount != passCount) {
            int i = passCount;
        }
        if (movePhase == 0) {
            int targetX = this.attackTarget.posX;
            int targetY = this.attackTarget.posY;
            animFrame = attackAnim;
            if (spriteTypes[createHitbox].count > 0) {
                direction = eX >= targetX ? constants[1] : constants[0];
            }
            if (isActive) {
                animStop += constants[0];
                if (animStop >= spriteTypes[createHitbox].rawChunks[animFrame].length) {
                    animStop = constants[1];
                    state = constants[18];
                    serverEnemy = null;
                    worldUnit = null;
                    movePhase = constants[1];
                    animDelay = constants[1];
                }
                if (animStop == spriteTypes[createHitbox].rawChunks[animFrame].length - constants[0]) {
                    if (aniAniTgl == 0) {
                        Sound.spawnWithDirection(aniAniPrevState, targetX, targetY, constants[0], (byte) (direction == 0 ? constants[2] : constants[0]));
                    } else if (aniAniTgl == constants[0] && aniAniPrevState >= 0) {
                        Animation2.spawn(aniAniPrevState, targetX, targetY, (byte) constants[0], (short) constants[2],
                                direction == 0 ? constants[2] : constants[0]);
                    }
                }
                currentFrame = spriteTypes[createHitbox].rawChunks[attackAnim][animStop];
            } else {
                Sound.spawnWithDirection(aniAniPrevState, targetX, targetY, constants[0], (byte) (direction == 0 ? constants[2] : constants[0]));
            }
            if (spriteTypes[createHitbox].flags != 0 && !blocked && canFollow && isCorpse) {
                eX += (targetX - eX) / constants[12];
            }
            if (eX > eX0 + spriteTypes[createHitbox].kind) {
                movePhase = constants[0];
            }
            if (eX < eX0 - spriteTypes[createHitbox].kind) {
                movePhase = constants[0];
                return;
            }
            return;
        }
        if (movePhase == constants[0]) {
            if (spriteTypes[createHitbox].flags != 0 && !blocked && !canFollow && !isCorpse) {
                eX += (eX0 - eX) / constants[45];
                eY += (eY0 - eY) / constants[45];
            }
            if (TrigTable.absValue(eX0 - eX) < constants[17] && TrigTable.absValue(eY0 - eY) < constants[17]) {
                state = constants[18];
                animStop = constants[1];
                movePhase = constants[1];
                animDelay = constants[1];
            }
        }
    }
}
