package game6;

public final class Enemy extends EffectManager {

    public int posX;
    public int posY;
    private byte animSet;
    public static SpriteData[] animSets;

    public int facing = Enemy.numberPool[0];
    public int homeX;
    public int originY;
    public int state;
    private int frame;
    public int typeId;
    private static int[] numberPool;
    private static long timer;
    public boolean active;
    public boolean aggressive;
    public boolean blinking;
    public boolean falling;
    private int countdown;
    public short bonusPoints;
    // unit the attack is aimed at
    private Unit anchor;
    private Unit boardGrid;
    private Enemy leader;
    private MapTile animator;
    private static String emptyText;
    private static int dummyCounter;
    private static byte[][] dataTable;
    private static byte[][] extraTable;
    private int animIndex;
    private int aiState;
    private int curFrame;
    private short soundId;
    private byte actionType;

    public final void setOwner(MapTile t2) {
        this.animator = t2;
        countdown = numberPool[1];
        aiState = numberPool[1];
        state = numberPool[12];
        animIndex = numberPool[0];
    }

    private int lookupByte(int ch) {
        try {
            int idx = ch % dataTable[typeId - numberPool[3]].length;
            if (typeId == numberPool[84] || typeId == numberPool[86]
                    || typeId == numberPool[87] || typeId == numberPool[88]
                    || typeId == numberPool[89] || typeId == numberPool[92]) {
                return numberPool[1];
            }
            return dataTable[typeId - numberPool[3]][idx];
        } catch (Exception e) {
            return numberPool[1];
        }
    }

    /*
     * lookupAction: pick an action from the per-type action cycle using the
     * given code.
     */
    private int lookupAction(int ch) {
        int idx = ch % numberPool[17];
        if (typeId == numberPool[24]) {
            switch (idx) {
                case 0: return numberPool[17];
                case 1: return numberPool[44];
                case 2: return numberPool[46];
                case 3: return numberPool[8];
                default: break;
            }
        } else if (typeId == numberPool[3]) {
            switch (idx) {
                case 0: return numberPool[0];
                case 1: return numberPool[18];
                case 2: return numberPool[12];
                case 3: return numberPool[45];
                case 4: return numberPool[17];
                default: break;
            }
        } else if (typeId == numberPool[4]) {
            switch (idx) {
                case 0: return numberPool[1];
                case 1: return numberPool[18];
                case 2: return numberPool[12];
                case 3: return numberPool[45];
                case 4: return numberPool[17];
                default: break;
            }
        } else if (typeId == numberPool[5]) {
            switch (idx) {
                case 0: return numberPool[1];
                case 1: return numberPool[18];
                case 2: return numberPool[12];
                case 3: return numberPool[45];
                case 4: return numberPool[17];
                default: break;
            }
        } else if (typeId == numberPool[21]) {
            switch (idx) {
                case 0: return numberPool[18];
                case 1: return numberPool[12];
                case 2: return numberPool[45];
                case 3: return numberPool[17];
                case 4: return numberPool[44];
                default: break;
            }
        } else if (typeId == numberPool[6]) {
            switch (idx) {
                case 0: return numberPool[0];
                case 1: return numberPool[18];
                case 2: return numberPool[12];
                case 3: return numberPool[45];
                case 4: return numberPool[17];
                default: break;
            }
        } else if (typeId == numberPool[42]) {
            switch (idx) {
                case 0: return numberPool[17];
                case 1: return numberPool[44];
                case 2: return numberPool[46];
                case 3: return numberPool[8];
                case 4: return numberPool[16];
                default: break;
            }
        }
        return numberPool[1];
    }

    private static void initStrings() {
        emptyText = decodeString(new byte[]{});
    }

    /*
     * Moves toward the leader or the target unit and spawns the hit effect
     * once it arrives or the target is gone.
     */
    private void updateMovement() {
        if (leader != null) {
            if (aggressive) {
                state = numberPool[12];
            } else {
                int dx = leader.posX - posX;
                int dy = leader.posY - posY;
                posX += dx / numberPool[45];
                posY += dy / numberPool[45];
                facing = (posX >= leader.posX) ? numberPool[1] : numberPool[0];
                if (leader.state == numberPool[0] || leader.state == 0
                        || (MathUtil.abs(dx) < numberPool[52]
                                && MathUtil.abs(dy) < numberPool[52])) {
                    if (actionType == 0) {
                        AnimEffect.spawnAt(
                                (soundId == numberPool[2] ? numberPool[144] : (int) soundId),
                                leader.posX, leader.posY,
                                (facing == 0 ? numberPool[2] : numberPool[0]));
                    } else if (actionType == numberPool[0] && soundId >= 0) {
                        Animation2.spawn(
                                soundId, leader.posX, leader.posY, (byte) numberPool[0],
                                (short) numberPool[2], (facing == 0 ? numberPool[2] : numberPool[0]));
                    }
                    leader = null;
                }
            }
        }
        if (boardGrid != null) {
            if (aggressive) {
                state = numberPool[12];
                return;
            }
            int dx = boardGrid.posX - posX;
            int dy = boardGrid.posY - posY;
            posX += dx / numberPool[45];
            posY += dy / numberPool[45];
            facing = (posX >= boardGrid.posX) ? numberPool[1] : numberPool[0];
            if (boardGrid.actionState == numberPool[17]
                    || boardGrid.actionState == numberPool[118]
                    || (MathUtil.abs(dx) < numberPool[52]
                            && MathUtil.abs(dy) < numberPool[52])) {
                if (actionType == 0) {
                    AnimEffect.spawnAt(
                            (soundId == numberPool[2] ? numberPool[144] : (int) soundId),
                            boardGrid.posX, boardGrid.posY,
                            (facing == 0 ? numberPool[2] : numberPool[0]));
                } else if (actionType == numberPool[0] && soundId >= 0) {
                    Animation2.spawn(
                            soundId, boardGrid.posX, boardGrid.posY, (byte) numberPool[0],
                            (short) numberPool[2], (facing == 0 ? numberPool[2] : numberPool[0]));
                }
                boardGrid = null;
            }
        }
    }

    protected static boolean isPlayerNearby() {
        if (Unit.instance().baseHp > 0
                && Unit.instance().actionState != numberPool[118]
                && Unit.instance().actionState != numberPool[17]) {
            return numberPool[1] != 0;
        }
        return numberPool[0] != 0;
    }

    /*
     * findBySpawnId: returns the enemy whose bonusPoints value matches id.
     */
    public static Enemy findBySpawnId(int id) {
        for (int i = World.entities.size() - numberPool[0]; i >= 0; i--) {
            Enemy e = (Enemy) World.entities.elementAt(i);
            if (e != null && e.bonusPoints == id) {
                return e;
            }
        }
        return null;
    }

    public final void setParams(short s, byte sf, byte action) {
        soundId = s;
        animSet = sf;
        actionType = action;
    }

    /* dispatchSound: spawns the effect that belongs to this enemy type. */
    public final void dispatchSound() {
        if (typeId == numberPool[64]) {
            AnimEffect.spawnOn(
                    numberPool[96], Unit.instance(), numberPool[0]);
            return;
        }
        if (typeId == numberPool[61]) {
            AnimEffect.spawnOn(
                    numberPool[62], Unit.instance(), numberPool[0]);
            return;
        }
        if (typeId == numberPool[68]) {
            AnimEffect.spawnOn(
                    numberPool[70], Unit.instance(), numberPool[0]);
            return;
        }
        if (typeId == numberPool[71]) {
            AnimEffect.spawnOn(
                    numberPool[72], Unit.instance(), numberPool[0]);
            return;
        }
        if (typeId != numberPool[73] && typeId != numberPool[74]) {
            if (typeId == numberPool[75] || typeId == numberPool[76]) {
                AnimEffect.spawnOn(
                        numberPool[104], Unit.instance(), numberPool[0]);
                return;
            }
            if (typeId == numberPool[77] || typeId == numberPool[78]) {
                AnimEffect.spawnOn(
                        numberPool[104], Unit.instance(), numberPool[0]);
                return;
            }
            if (typeId == numberPool[79]) {
                AnimEffect.spawnOn(
                        numberPool[99], Unit.instance(), numberPool[0]);
                return;
            }
            if (typeId == numberPool[81] || typeId == numberPool[82]) {
                AnimEffect.spawnOn(
                        numberPool[103], anchor, numberPool[0]);
                return;
            }
            if (typeId == numberPool[55]) {
                AnimEffect.spawnOn(
                        numberPool[145], anchor, numberPool[0]);
                return;
            }
            if (typeId == numberPool[55]) {
                AnimEffect.spawnOn(
                        numberPool[146], anchor, numberPool[0]);
                return;
            }
        } else {
            AnimEffect.spawnOn(
                    numberPool[105], Unit.instance(), numberPool[18]);
        }
    }

    public final SpriteData getSpriteData() {
        return animSets[typeId];
    }

    public final void setLeader(Enemy leader) {
        this.leader = leader;
    }

    private int lookupExtra(int ch) {
        try {
            int idx = ch % Enemy.extraTable[typeId - numberPool[3]].length;
            return Enemy.extraTable[typeId - numberPool[3]][idx];
        } catch (Exception e) {
            return numberPool[1];
        }
    }

    /*
     * Plays the attack on the anchor unit; once out of range it walks back
     * to its home position.
     */
    private void updateAttack() {
        if (countdown == 0) {
            int targetX = this.anchor.posX;
            int targetY = this.anchor.posY;
            animIndex = animSet;
            if (animSets[typeId].facingMode > 0) {
                facing = posX >= targetX ? numberPool[1] : numberPool[0];
            }
            if (aggressive) {
                curFrame += numberPool[0];
                if (curFrame >= animSets[typeId].frames[animIndex].length) {
                    curFrame = numberPool[1];
                    state = numberPool[18];
                    leader = null;
                    boardGrid = null;
                    countdown = numberPool[1];
                    aiState = numberPool[1];
                }
                // the last frame of the attack spawns the hit effect
                if (curFrame == animSets[typeId].frames[animIndex].length - numberPool[0]) {
                    if (actionType == 0) {
                        AnimEffect.spawnFacing(soundId, targetX, targetY, numberPool[0],
                                (byte) (facing == 0 ? numberPool[2] : numberPool[0]));
                    } else if (actionType == numberPool[0] && soundId >= 0) {
                        Animation2.spawn(soundId, targetX, targetY, (byte) numberPool[0],
                                (short) numberPool[2], facing == 0 ? numberPool[2] : numberPool[0]);
                    }
                }
                frame = animSets[typeId].frames[animSet][curFrame];
            } else {
                AnimEffect.spawnFacing(soundId, targetX, targetY, numberPool[0],
                        (byte) (facing == 0 ? numberPool[2] : numberPool[0]));
            }
            if (animSets[typeId].homing != 0 && !active && blinking && falling) {
                posX += (targetX - posX) / numberPool[12];
            }
            if (posX > homeX + animSets[typeId].range) {
                countdown = numberPool[0];
            }
            if (posX < homeX - animSets[typeId].range) {
                countdown = numberPool[0];
                return;
            }
            return;
        }
        if (countdown == numberPool[0]) {
            if (animSets[typeId].homing != 0 && !active && !blinking && !falling) {
                posX += (homeX - posX) / numberPool[45];
                posY += (originY - posY) / numberPool[45];
            }
            if (MathUtil.abs(homeX - posX) < numberPool[17] && MathUtil.abs(originY - posY) < numberPool[17]) {
                state = numberPool[18];
                curFrame = numberPool[1];
                countdown = numberPool[1];
                aiState = numberPool[1];
            }
        }
    }
}
