package game8;

public final class Actor extends SpriteManager {

    private static long lastTick;
    private static String encodedConstants;
    // Never changes, so the self-comparison checks below are always false.
    private static int opaqueGuard;

    public static GameData[] animSets;
    private static byte[][] frameData;
    private static byte[][] frameOffsets;
    private Item2 brain;
    public boolean cyclic;
    private short alertLevel;
    private Creature baseTarget;
    private Actor followTarget;
    private byte effectKind;
    private byte animKind;
    private int hashCount;
    private int animIndex;
    private int animFrame;
    private int animPhase;
    private int frameIndex;
    private Creature curAnim;
    public short entityId;
    public int typeIndex;
    public int frameCount;
    public int state;
    public int posX;
    public int posY;
    public boolean hasCursor;
    public int direction = Actor.constants[0];
    public boolean frozen;
    public boolean fleeing;
    public int homeX;
    private static int[] constants;

    public static Actor findById(int id) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        for (int i = World.actors.size() - constants[0]; i >= 0; i--) {
            Actor a = (Actor) World.actors.elementAt(i);
            if (a != null && a.entityId == id) return a;
        }
        return null;
    }

    public final GameData getCurrentAnimation() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        return animSets[typeIndex];
    }

    public final void setFollow(Actor target) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        followTarget = target;
    }

    public final void playEffect() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        if (typeIndex == constants[64]) {
            AnimEffect.spawnOwned(constants[96], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[61]) {
            AnimEffect.spawnOwned(constants[62], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[68]) {
            AnimEffect.spawnOwned(constants[70], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[71]) {
            AnimEffect.spawnOwned(constants[72], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[73] || typeIndex == constants[74]) {
            AnimEffect.spawnOwned(constants[105], Creature.getInstance(), constants[18]);
        } else if (typeIndex == constants[75] || typeIndex == constants[76]) {
            AnimEffect.spawnOwned(constants[104], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[77] || typeIndex == constants[78]) {
            AnimEffect.spawnOwned(constants[104], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[79]) {
            AnimEffect.spawnOwned(constants[99], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[81] || typeIndex == constants[82]) {
            AnimEffect.spawnOwned(constants[103], curAnim, constants[0]);
        } else if (typeIndex == constants[55]) {
            AnimEffect.spawnOwned(constants[145], curAnim, constants[0]);
        } else if (typeIndex == constants[55]) {
            AnimEffect.spawnOwned(constants[146], curAnim, constants[0]);
        }
    }

    public final void setMode(short mode, byte kind, byte effect) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        alertLevel = mode;
        animKind = kind;
        effectKind = effect;
    }

    public final void attach(Item2 p) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        brain = p;
        animPhase = constants[1];
        hashCount = constants[1];
        state = constants[12];
        animIndex = constants[0];
    }

    private void updateAnimation() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        if (animPhase == 0) {
            int dstX = curAnim.posX;
            int dstY = curAnim.posY;
            animIndex = animKind;
            if (animSets[typeIndex].count > 0) {
                direction = (posX >= dstX) ? constants[1] : constants[0];
            }
            if (cyclic) {
                frameIndex += constants[0];
                if (frameIndex >= animSets[typeIndex].masks[animIndex].length) {
                    frameIndex = constants[1];
                    state = constants[18];
                    followTarget = null;
                    baseTarget = null;
                    animPhase = constants[1];
                    hashCount = constants[1];
                }
                if (frameIndex == animSets[typeIndex].masks[animIndex].length - constants[0]) {
                    if (effectKind == 0) {
                        AnimEffect.spawnAt(alertLevel, dstX, dstY, constants[0], (byte) (direction == 0 ? constants[2] : constants[0]));
                    } else if (effectKind == constants[0] && alertLevel >= 0) {
                        AnimationTask.spawn(alertLevel, dstX, dstY, (byte) constants[0], (short) constants[2],
                            direction == 0 ? constants[2] : constants[0]);
                    }
                }
                animFrame = animSets[typeIndex].masks[animKind][frameIndex];
            } else {
                AnimEffect.spawnAt(alertLevel, dstX, dstY, constants[0], (byte) (direction == 0 ? constants[2] : constants[0]));
            }
            if (animSets[typeIndex].version != 0 && !frozen && fleeing && hasCursor) {
                posX += (dstX - posX) / constants[12];
            }
            if (posX > homeX + animSets[typeIndex].kind) {
                animPhase = constants[0];
            }
            if (posX < homeX - animSets[typeIndex].kind) {
                animPhase = constants[0];
            }
        } else if (animPhase == constants[0]) {
            if (animSets[typeIndex].version != 0 && !frozen && !fleeing && !hasCursor) {
                posX += (homeX - posX) / constants[45];
                posY += (frameCount - posY) / constants[45];
            }
            if (Trig.absValue(homeX - posX) < constants[17] && Trig.absValue(frameCount - posY) < constants[17]) {
                state = constants[18];
                frameIndex = constants[1];
                animPhase = constants[1];
                hashCount = constants[1];
            }
        }
    }

    private void moveTowardTarget() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        if (followTarget != null) {
            if (cyclic) {
                state = constants[12];
            } else {
                int dx = followTarget.posX - posX;
                int dy = followTarget.posY - posY;
                posX += dx / constants[45];
                posY += dy / constants[45];
                direction = (posX >= followTarget.posX) ? constants[1] : constants[0];
                if (followTarget.state == constants[0] || followTarget.state == 0 || (Trig.absValue(dx) < constants[52] && Trig.absValue(dy) < constants[52])) {
                    if (effectKind == 0) {
                        AnimEffect.spawnFixed(alertLevel == constants[2] ? constants[144] : alertLevel,
                            followTarget.posX, followTarget.posY, direction == 0 ? constants[2] : constants[0]);
                    } else if (effectKind == constants[0] && alertLevel >= 0) {
                        AnimationTask.spawn(alertLevel, followTarget.posX, followTarget.posY, (byte) constants[0], (short) constants[2],
                            direction == 0 ? constants[2] : constants[0]);
                    }
                    followTarget = null;
                }
            }
        }
        if (baseTarget != null) {
            if (cyclic) {
                state = constants[12];
            } else {
                int dx = baseTarget.posX - posX;
                int dy = baseTarget.posY - posY;
                posX += dx / constants[45];
                posY += dy / constants[45];
                direction = (posX >= baseTarget.posX) ? constants[1] : constants[0];
                if (baseTarget.actionState == constants[17] || baseTarget.actionState == constants[118] ||
                    (Trig.absValue(dx) < constants[52] && Trig.absValue(dy) < constants[52])) {
                    if (effectKind == 0) {
                        AnimEffect.spawnFixed(alertLevel == constants[2] ? constants[144] : alertLevel,
                            baseTarget.posX, baseTarget.posY, direction == 0 ? constants[2] : constants[0]);
                    } else if (effectKind == constants[0] && alertLevel >= 0) {
                        AnimationTask.spawn(alertLevel, baseTarget.posX, baseTarget.posY, (byte) constants[0], (short) constants[2],
                            direction == 0 ? constants[2] : constants[0]);
                    }
                    baseTarget = null;
                }
            }
        }
    }

    private static void initEncodedStrings() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        encodedConstants = decodeString(new byte[] {});
    }

    private int readFrameByte(int offset) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        try {
            int idx = offset % frameData[typeIndex - constants[3]].length;
            if (typeIndex == constants[84] || typeIndex == constants[86] || typeIndex == constants[87] ||
                typeIndex == constants[88] || typeIndex == constants[89] || typeIndex == constants[92]) {
                return constants[1];
            }
            return frameData[typeIndex - constants[3]][idx];
        } catch (Exception e) {
            return constants[1];
        }
    }

    private int readDataB(int offset) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        try {
            int idx = offset % frameOffsets[typeIndex - constants[3]].length;
            return frameOffsets[typeIndex - constants[3]][idx];
        } catch (Exception e) {
            return constants[1];
        }
    }

    private int lookupTile(int index) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        int idx = index % constants[17];
        if (typeIndex == constants[24]) {
            switch (idx) {
                case 0: return constants[17];
                case 1: return constants[44];
                case 2: return constants[46];
                case 3: return constants[8];
            }
        } else if (typeIndex == constants[3]) {
            switch (idx) {
                case 0: return constants[0];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
            }
        } else if (typeIndex == constants[4]) {
            switch (idx) {
                case 0: return constants[1];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
            }
        } else if (typeIndex == constants[5]) {
            switch (idx) {
                case 0: return constants[1];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
            }
        } else if (typeIndex == constants[21]) {
            switch (idx) {
                case 0: return constants[18];
                case 1: return constants[12];
                case 2: return constants[45];
                case 3: return constants[17];
                case 4: return constants[44];
            }
        } else if (typeIndex == constants[6]) {
            switch (idx) {
                case 0: return constants[0];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
            }
        } else if (typeIndex == constants[42]) {
            switch (idx) {
                case 0: return constants[17];
                case 1: return constants[44];
                case 2: return constants[46];
                case 3: return constants[8];
                case 4: return constants[16];
            }
        }
        return constants[1];
    }

    protected static boolean isBusy() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        if (Creature.getInstance().maxHp > 0
            && Creature.getInstance().actionState != constants[118]
            && Creature.getInstance().actionState != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

}
