package game6;

/**
 * Enemy runs a per-frame state machine keyed by state. Its numeric thresholds, frame numbers and
 * type ids are all read from the constants table.
 */
public final class Enemy extends EffectManager {
    private int pause;
    private MapTile animator;
    public int posX;
    private Unit boardGrid;
    public boolean blinking;
    public Unit ground;
    /**
     * This value is shared by every enemy. It sets the minimum time after each enemy's own
     * lastShotTime before state 2 may start an attack.
     */
    private static long hitDelay;
    public int attackX;
    private int animIndex;
    public int state;
    /**
     * frame indexes into palette or a columns row. Every path wraps it back to constants[1] before
     * reading.
     */
    private int frame;
    public short sourceId;
    public boolean inited;
    public short selectRank;
    public int height;
    private boolean hidden;
    private Enemy leader;
    public boolean falling;
    public int curValue;
    public boolean blockedLeft;
    public static Unit defaultGrid;
    private int baseX;
    /**
     * countdown is the horizontal speed in state 1 and the approach timeout counter in state 3.
     */
    private int countdown;
    public boolean aggressive;
    /**
     * The field initializer reads constants[0], so the static constants table must be filled
     * before the first Enemy is constructed.
     */
    public int facing = Enemy.constants[0];
    public int homeX;
    private static int[] constants;
    private long lastTick;
    private Unit anchor;
    public short bonusPoints;
    public int originY;
    public static SyncedList randomSource;
    private int cooldown;
    private static int dummyCounter;
    private SyncedList events;
    public int barWidth;
    public int typeId;
    private long lastShotTime;
    private int curFrame;
    public int attackY;
    public boolean enemy;
    private short soundId;
    /**
     * aiState is reused per state: vertical speed in states 1 and 6, a frame counter in states 2
     * and 4, and the approach/return phase marker in state 3.
     */
    private int aiState;
    public boolean active;
    public int posY;
    public static SpriteData[] animSets;

    // Per-frame update: picks the animation frame, moves the enemy and resolves its attack for the current state.
    public final void update() {
        if (dummyCounter != dummyCounter) {
            int value = dummyCounter;
        }
        boolean flag;
        // The whole update is gated on flag. Each failed lookup (no animation set, no image array,
        // or, for a non-aggressive enemy, a curFrame outside images or pointing at a null image)
        // gives flag the same value as state 0. A broken frame therefore behaves like state 0 at
        // this gate. Aggressive enemies skip the image check, and their frames are taken from
        // palette or columns further down.
        if (animSets[typeId] == null) {
            flag = (constants[1] != 0);
        } else if (animSets[typeId].images == null) {
            flag = (constants[1] != 0);
        } else if (!aggressive) {
            if (curFrame >= animSets[typeId].images.length) {
                flag = (constants[1] != 0);
            } else if (animSets[typeId].images[curFrame] == null) {
                flag = (constants[1] != 0);
            } else {
                flag = (state != 0) ? (constants[0] != 0) : (constants[1] != 0);
            }
        } else {
            flag = (state != 0) ? (constants[0] != 0) : (constants[1] != 0);
        }
        if (flag) {
            // Before the state switch runs, these types are forced into state constants[8] every
            // frame while they have no anchor, overriding any state set elsewhere.
            if ((anchor == null) && ((typeId == constants[3]) ||
                (typeId == constants[4]) || (typeId == constants[5]))) {
                state = constants[8];
            }
            // A nonzero animSets[typeId].flags needs a non-null events list before anything below
            // runs. The same flags value serves as the leash half-width in state 3.
            if ((events != null) || (animSets[typeId].flags == 0)) {
                // A hit still pending (inited set) is delivered when the state is anything but
                // constants[12]. showDamage must run before anchor is cleared, and inited is reset
                // so the same hit never lands twice.
                if ((state != constants[12]) && inited) {
                    if (anchor != null) {
                        anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                        anchor = null;
                    }
                    inited = (constants[1] != 0);
                }
                // An enemy with no value left has its state overridden unless bonusPoints equals
                // constants[2]. This runs after the pending-hit delivery, so that hit still lands.
                if ((curValue <= 0) && (bonusPoints != constants[2])) {
                    state = constants[0];
                }
                switch (state) {
                case 1:
                    enemy = (constants[1] != 0);
                    blinking = (constants[1] != 0);
                    blockedLeft = (constants[1] != 0);
                    falling = (constants[1] != 0);
                    active = (constants[1] != 0);
                    if ((typeId != constants[13]) && (typeId != constants[14])) {
                        // aiState serves as vertical speed here. It grows by constants[0] each
                        // frame and is added to posY, so the fall accelerates. Starting from 0,
                        // three frames move posY by 1+2+3 = 6 times constants[0].
                        aiState += constants[0];
                        posY += aiState;
                        // defaultGrid takes precedence over Unit.instance(). If defaultGrid is set
                        // but its battle is null, countdown is left unchanged and there is no
                        // fallback to Unit.instance().
                        if (defaultGrid != null) {
                            if (defaultGrid.battle != null) {
                                // Above level constants[15], countdown moves by constants[17]
                                // every constants[16] ticks. At lower levels it moves by
                                // constants[0] every constants[18] ticks, with the opposite sign
                                // on each side. Values from constants[2] up to constants[0] are
                                // never changed.
                                if (defaultGrid.battle.stats.level > constants[15]) {
                                    if ((GameCanvas.frameTicks % constants[16]) == 0) {
                                        if (countdown > constants[0]) {
                                            countdown += constants[17];
                                        } else if (countdown < constants[2]) {
                                            countdown -= constants[17];
                                        }
                                    }
                                } else if ((GameCanvas.frameTicks % constants[18]) == 0) {
                                    if (countdown > constants[0]) {
                                        countdown -= constants[0];
                                    } else if (countdown < constants[2]) {
                                        countdown += constants[0];
                                    }
                                }
                            }
                        } else if ((Unit.instance() != null) &&
                                   (Unit.instance().battle != null)) {
                            if (Unit.instance().battle.stats.level > constants[15]) {
                                if ((GameCanvas.frameTicks % constants[16]) == 0) {
                                    if (countdown > constants[0]) {
                                        countdown += constants[17];
                                    } else if (countdown < constants[2]) {
                                        countdown -= constants[17];
                                    }
                                }
                            } else if ((GameCanvas.frameTicks % constants[18]) == 0) {
                                if (countdown > constants[0]) {
                                    countdown -= constants[0];
                                } else if (countdown < constants[2]) {
                                    countdown += constants[0];
                                }
                            }
                        }
                        // countdown is the horizontal speed and is applied after this frame's
                        // adjustment.
                        posX += countdown;
                        if ((typeId == constants[19]) || (typeId == constants[20])) {
                            curFrame = constants[44];
                        } else if ((typeId == constants[3]) ||
                                   (typeId == constants[21]) ||
                                   (typeId == constants[6]) ||
                                   (typeId == constants[4]) ||
                                   (typeId == constants[22]) ||
                                   (typeId == constants[23])) {
                            curFrame = constants[46];
                        } else if ((typeId == constants[24]) ||
                                   (typeId == constants[25]) ||
                                   (typeId == constants[26]) ||
                                   (typeId == constants[27]) ||
                                   (typeId == constants[28]) ||
                                   (typeId == constants[29]) ||
                                   (typeId == constants[30])) {
                            curFrame = constants[45];
                        } else if ((typeId == constants[31]) ||
                                   (typeId == constants[32])) {
                            curFrame = constants[44];
                        } else if (typeId == constants[5]) {
                            curFrame = constants[8];
                        } else if ((typeId == constants[33]) ||
                                   (typeId == constants[34]) ||
                                   (typeId == constants[35]) ||
                                   (typeId == constants[36]) ||
                                   (typeId == constants[37]) ||
                                   (typeId == constants[38]) ||
                                   (typeId == constants[39])) {
                            curFrame = constants[12];
                        } else if (typeId == constants[40]) {
                            curFrame = constants[16];
                        } else if (typeId == constants[41]) {
                            curFrame = constants[17];
                        } else if (typeId == constants[42]) {
                            curFrame = constants[43];
                        } else {
                            curFrame = aggressive ? constants[43] : constants[18];
                        }
                        // Tile bounds are scaled by constants[47] to compare against positions.
                        // Only the bottom edge is checked vertically, so an enemy above the top
                        // tile stays in play.
                        if ((posY <= (World.bottomTile * constants[47])) &&
                            (posX >= (World.leftTile * constants[47])) &&
                            (posX <= (World.rightTile * constants[47]))) {
                            // The cell test needs every bit of constants[18] to be set. cooldown
                            // stops a second bounce for constants[49] frames while the enemy is
                            // still inside the same flagged cell.
                            if ((cooldown == 0) &&
                                ((TileMap.getCellFlags(posX, posY) &
                                  constants[18]) == constants[18])) {
                                // A speed above constants[45] is replaced by the fixed
                                // constants[48] instead of being negated.
                                aiState = aiState > constants[45] ? constants[48]
                                                                  : (-aiState);
                                cooldown = constants[49];
                            }
                            if (cooldown > 0) {
                                cooldown -= constants[0];
                            }
                            // The break keeps the enemy alive; the reset below only runs after it
                            // leaves the bounds.
                            break;
                        }
                        // Leaving the world bounds resets the enemy: motion and position are
                        // zeroed and curValue is refilled from getAnimSet().size. The return skips
                        // updateMovement, the removal check and advanceEffects for this frame.
                        aiState = constants[1];
                        countdown = constants[1];
                        posX = posY = constants[1];
                        curValue = getAnimSet().size;
                        state = constants[1];
                        if (typeId < constants[3]) {
                            curFrame = constants[1];
                        } else {
                            curFrame = lookupSecondary(GameCanvas.frameTicks);
                        }
                        pause = constants[1];
                        return;
                    }
                    // Types constants[13] and constants[14] do not fall. They leave state 1 once
                    // 1200 ms have passed since lastTick, and this method never refreshes
                    // lastTick.
                    if ((System.currentTimeMillis() - lastTick) > 1200L) {
                        state = constants[1];
                    }
                    break;
                case 2:
                    pause = constants[1];
                    // Aggressive types above constants[20] cycle their palette. If palette is null
                    // they do nothing in this state, and they never reach the version switch
                    // below.
                    if (aggressive && (typeId > constants[20])) {
                        if (animSets[typeId].palette != null) {
                            aiState += constants[0];
                            // frame advances every constants[18] ticks. The wrap is checked after
                            // the increment, so frame is always a valid palette index when read.
                            if ((GameCanvas.frameTicks % constants[18]) == 0) {
                                frame += constants[0];
                            }
                            if (frame >= animSets[typeId].palette.length) {
                                frame = constants[1];
                            }
                            curFrame = animSets[typeId].palette[frame];
                            // The attack starts once aiState exceeds constants[43] plus
                            // bonusPoints % constants[43], which staggers enemies by their
                            // bonusPoints. Java's remainder takes the sign of the dividend (-7 % 5
                            // == -2), so negative bonusPoints lower the threshold. The time test
                            // is written as a subtraction and is true once hitDelay ms have passed
                            // since lastShotTime.
                            if ((aiState > (constants[43] + (bonusPoints % constants[43]))) &&
                                ((System.currentTimeMillis() - (lastShotTime + hitDelay)) >= 0L)) {
                                state = constants[17];
                                aiState = constants[1];
                            }
                        }
                        break;
                    }
                    switch (animSets[typeId].version) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        if ((typeId == constants[19]) ||
                            (typeId == constants[20])) {
                            curFrame = constants[0];
                        } else if ((typeId == constants[31]) ||
                                   (typeId == constants[5]) ||
                                   (typeId == constants[21]) ||
                                   (typeId == constants[6]) ||
                                   (typeId == constants[4]) ||
                                   (typeId == constants[22]) ||
                                   (typeId == constants[25]) ||
                                   (typeId == constants[26]) ||
                                   (typeId == constants[32]) ||
                                   (typeId == constants[27])) {
                            curFrame = constants[0];
                        } else if ((typeId == constants[3]) ||
                                   (typeId == constants[4])) {
                            curFrame = constants[44];
                        } else if (typeId == constants[42]) {
                            curFrame = constants[45];
                        } else {
                            int type = typeId;
                            curFrame = constants[1];
                        }
                        aiState += constants[0];
                        if ((aiState > (constants[43] + (bonusPoints % constants[43]))) &&
                            ((System.currentTimeMillis() - (lastShotTime + hitDelay)) >= 0L)) {
                            state = constants[17];
                        }
                        // An aggressive enemy replaces the type frame with a two-frame
                        // alternation: ticks whose remainder by constants[50] exceeds constants[0]
                        // show constants[1].
                        if (aggressive) {
                            curFrame = ((GameCanvas.frameTicks %
                                         constants[50]) >
                                        constants[0])
                                       ? constants[1]
                                       : constants[0];
                        }
                        break;
                    case 4:
                    case 5:
                        if (!aggressive) {
                            if (typeId < constants[3]) {
                                curFrame = ((GameCanvas.frameTicks %
                                             constants[45]) >
                                            constants[0]) ? constants[1]
                                                          : constants[0];
                            } else {
                                curFrame = lookupByte(GameCanvas.frameTicks);
                            }
                        } else {
                            curFrame = animSets[typeId].palette[frame];
                        }
                        aiState += constants[0];
                        // Versions 4 and 5 ignore hitDelay. Their threshold is only bonusPoints %
                        // constants[12], so its magnitude stays below constants[12].
                        if (aiState > (bonusPoints % constants[12])) {
                            state = constants[17];
                        }
                        break;
                    default:
                        break;
                    }
                    break;
                case 3:
                    // An enemy with a leader or boardGrid only calls advanceFrame. One with
                    // soundId >= 0 is handed to updateBehavior.
                    if ((leader == null) && (boardGrid == null)) {
                        if (soundId < 0) {
                            if (aggressive && (typeId > constants[20])) {
                                if (animSets[typeId].columns != null) {
                                    // aiState 0 is the approach phase; aiState constants[0] is the
                                    // return to homeX/originY.
                                    if (aiState == 0) {
                                        int b1 = constants[1];
                                        int b2 = constants[1];
                                        // animIndex 0 targets anchor, which must be non-null here.
                                        // animIndex constants[0] targets animator. Any other value
                                        // leaves the target at constants[1] on both axes.
                                        if (animIndex == 0) {
                                            b1 = anchor.posX;
                                            b2 = anchor.posY;
                                        } else if (animIndex == constants[0]) {
                                            b1 = animator.tileX;
                                            b2 = animator.tileY;
                                        }
                                        if ((GameCanvas.frameTicks % constants[18]) == 0) {
                                            frame += constants[0];
                                        }
                                        // Row constants[0] of columns is used only when the target
                                        // is far on both axes; being near on either axis uses row
                                        // constants[1]. Running past the end of the row ends the
                                        // approach.
                                        if ((Trig.abs(b1 - posX) >= constants[51]) && (Trig.abs(b2 - posY) >= constants[43])) {
                                            if (frame >= animSets[typeId].columns[constants[0]].length) {
                                                aiState = constants[0];
                                                frame = constants[1];
                                            }
                                            curFrame = animSets[typeId].columns[constants[0]][frame];
                                            break;
                                        }
                                        if (frame >= animSets[typeId].columns[constants[1]].length) {
                                            aiState = constants[0];
                                            frame = constants[1];
                                        }
                                        curFrame = animSets[typeId].columns[constants[1]][frame];
                                        break;
                                    }
                                    if (aiState == constants[0]) {
                                        if ((animSets[typeId].version != 0) && !blinking && !falling && !active) {
                                            // Each frame closes 1/constants[45] of the gap to
                                            // home. Java int division truncates toward zero (3 / 4
                                            // == 0, -3 / 4 == 0), so the step becomes 0 before the
                                            // gap is fully closed. That is why the arrival test
                                            // below uses a tolerance of constants[17] instead of
                                            // equality. The return only runs while blinking,
                                            // falling and active are all false; state 1 clears all
                                            // three.
                                            posX += (homeX - posX) / constants[45];
                                            posY += (originY - posY) / constants[45];
                                        }
                                        // On arrival home the enemy switches to state
                                        // constants[18] with frame and counters cleared.
                                        if ((Trig.abs(homeX - posX) < constants[17]) && (Trig.abs(originY - posY) < constants[17])) {
                                            state = constants[18];
                                            frame = constants[1];
                                            aiState = constants[1];
                                            countdown = constants[1];
                                        }
                                    }
                                }
                                break;
                            }
                            if ((typeId == constants[19]) || (typeId == constants[20])) {
                                curFrame = constants[44];
                            } else if ((typeId == constants[21]) || (typeId == constants[6]) || (typeId == constants[4])) {
                                curFrame = constants[44];
                            } else if (typeId == constants[5]) {
                                curFrame = constants[46];
                            } else if ((typeId == constants[22]) || (typeId == constants[25]) || (typeId == constants[26]) || (typeId == constants[32]) || (typeId == constants[31]) || (typeId == constants[28]) || (typeId == constants[29]) || (typeId == constants[30]) || (typeId == constants[7])) {
                                curFrame = constants[12];
                            } else if (typeId == constants[41]) {
                                curFrame = constants[45];
                            } else if ((typeId == constants[40]) || (typeId == constants[3]) || (typeId == constants[5]) || (typeId == constants[21]) || (typeId == constants[4]) || (typeId == constants[42])) {
                                curFrame = lookupAction(GameCanvas.frameTicks);
                            } else if ((GameCanvas.frameTicks % constants[45]) > constants[0]) {
                                curFrame = (animSets[typeId].version == constants[17]) ? constants[12] : constants[1];
                            } else {
                                curFrame = constants[0];
                            }
                            if (aiState == 0) {
                                int d1 = constants[1];
                                int d2 = constants[1];
                                if (animIndex == 0) {
                                    d1 = anchor.posX;
                                    d2 = anchor.posY;
                                } else if (animIndex == constants[0]) {
                                    d1 = animator.tileX;
                                    d2 = animator.tileY;
                                }
                                // Being near the target horizontally, or having version 0, selects
                                // an attack-ready frame for the type.
                                if ((Trig.abs(d1 - posX) < constants[47]) || (Trig.abs(d1 - posX) < constants[17]) || (animSets[typeId].version == 0)) {
                                    if ((typeId == constants[3]) || (typeId == constants[21]) || (typeId == constants[6]) || (typeId == constants[4])) {
                                        curFrame = constants[44];
                                    } else if (typeId == constants[5]) {
                                        curFrame = constants[46];
                                    } else if ((typeId == constants[22]) || (typeId == constants[25]) || (typeId == constants[26]) || (typeId == constants[32]) || (typeId == constants[31]) || (typeId == constants[7])) {
                                        curFrame = constants[12];
                                    } else if ((typeId == constants[40]) || (typeId == constants[3]) || (typeId == constants[4]) || (typeId == constants[42])) {
                                        curFrame = lookupAction(GameCanvas.frameTicks);
                                    } else {
                                        curFrame = (animSets[typeId].images.length == constants[12]) ? constants[1] : constants[12];
                                    }
                                }
                                if (aggressive && ((Trig.abs(d1 - posX) < constants[51]) || (Trig.abs(d1 - posX) < constants[43]) || (animSets[typeId].version == 0))) {
                                    curFrame = (animSets[typeId].images.length == constants[12]) ? constants[1] : constants[12];
                                }
                                if (aggressive) {
                                    frame += constants[0];
                                    if ((Trig.abs(d1 - posX) >= constants[51]) && (Trig.abs(d2 - posY) >= constants[43])) {
                                        if (frame >= animSets[typeId].columns[constants[0]].length) {
                                            frame = constants[1];
                                        }
                                        curFrame = animSets[typeId].columns[constants[0]][frame];
                                    } else {
                                        if (frame >= animSets[typeId].columns[constants[1]].length) {
                                            frame = constants[1];
                                        }
                                        curFrame = animSets[typeId].columns[constants[1]][frame];
                                    }
                                }
                                // Reaching any of these frames ends the approach.
                                if ((curFrame == constants[12]) || (curFrame == constants[44]) || (curFrame == constants[46])) {
                                    aiState = constants[0];
                                }
                                // The enemy chases horizontally by 1/constants[12] of the gap, but
                                // only while falling and active are both set. The return phase
                                // needs the opposite.
                                if ((animSets[typeId].version != 0) && !blinking && falling && active) {
                                    posX += (d1 - posX) / constants[12];
                                }
                                // Leash: drifting more than flags away from homeX on either side
                                // ends the approach.
                                if (posX > (homeX + animSets[typeId].flags)) {
                                    aiState = constants[0];
                                }
                                if (posX < (homeX - animSets[typeId].flags)) {
                                    aiState = constants[0];
                                }
                                // Only versions constants[45] and constants[17] track the target
                                // vertically, by 1/constants[52] of the gap.
                                if (((animSets[typeId].version == constants[45]) || (animSets[typeId].version == constants[17])) && !blinking) {
                                    posY += (d2 - posY) / constants[52];
                                }
                                // countdown counts approach frames here; more than constants[54]
                                // ends the approach as a timeout.
                                countdown += constants[0];
                                // The approach ends on any of these: an aggressive enemy in strike
                                // range, any enemy within constants[54] on both axes, timeout, the
                                // phase already ended, or heights constants[55]/constants[56]
                                // reaching the row frame constants[18] before the end.
                                if ((aggressive && (Trig.abs(d1 - posX) < constants[51]) && (Trig.abs(d2 - posY) < constants[53]))
                                        || ((Trig.abs(d1 - posX) < constants[54]) && (Trig.abs(d2 - posY) < constants[54]))
                                        || (countdown > constants[54]) || (aiState == constants[0])
                                        || ((animSets != null) && (animSets[typeId].columns != null)
                                            && (frame == (animSets[typeId].columns[constants[1]].length - constants[18]))
                                            && ((getAnimSet().height == constants[55]) || (getAnimSet().height == constants[56])))) {
                                    aiState = constants[0];
                                    // Resolution for an anchor target. An aggressive enemy in
                                    // range damages at once and plays an effect chosen by
                                    // getAnimSet().height. A target far on either axis gets a
                                    // ranged attack. Otherwise (near but not aggressive) damage is
                                    // direct.
                                    if (animIndex == 0) {
                                        if (aggressive && (Trig.abs(d1 - posX) < constants[51]) && (Trig.abs(d2 - posY) < constants[53])) {
                                            // Damage is applied first and inited is cleared right
                                            // after. This keeps the pending-hit block at the top
                                            // of update from delivering the same hit again on a
                                            // later frame.
                                            anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                            inited = (constants[1] != 0);
                                            if (getAnimSet().height == constants[20]) {
                                                // The orientation is picked by which side of this
                                                // enemy the anchor stands: plain spawn when the
                                                // anchor has the greater x, mirrored with
                                                // constants[2] otherwise.
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[57], posX, posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[57], posX, posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getAnimSet().height == constants[19]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[58], posX, posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[58], posX, posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getAnimSet().height == constants[59]) {
                                                AnimEffect.attach(constants[60], anchor, constants[12]);
                                            } else if (getAnimSet().height == constants[61]) {
                                                // hitFlash is only set when the anchor is
                                                // Unit.instance(). In this branch hitFlashTick is
                                                // reset regardless, while other branches reset it
                                                // only inside that check.
                                                if (anchor == Unit.instance()) {
                                                    World.hitFlash = constants[0];
                                                }
                                                World.hitFlashTick = constants[1];
                                                // Three copies of the same effect are placed at the
                                                // anchor's x and at constants[63] either side.
                                                AnimEffect.spawn(constants[62], anchor.posX, originY + TileMap.tileSize, constants[18]);
                                                AnimEffect.spawn(constants[62], anchor.posX - constants[63], originY + TileMap.tileSize, constants[18]);
                                                AnimEffect.spawn(constants[62], anchor.posX + constants[63], originY + TileMap.tileSize, constants[18]);
                                            } else if (getAnimSet().height == constants[64]) {
                                                if (anchor == Unit.instance()) {
                                                    World.hitFlash = constants[0];
                                                    World.hitFlashTick = constants[1];
                                                }
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[65], posX, posY - height / constants[18] + constants[17], constants[0]);
                                                } else {
                                                    AnimEffect.spawn(constants[66], posX, posY - height / constants[18] + constants[17], constants[0]);
                                                }
                                                AnimEffect.spawn(constants[67], anchor.posX, anchor.posY - anchor.baseX / constants[18], constants[18]);
                                                AnimEffect.spawn(constants[67], anchor.posX - constants[63], anchor.posY - anchor.baseX / constants[18], constants[18]);
                                                AnimEffect.spawn(constants[67], anchor.posX + constants[63], anchor.posY - anchor.baseX / constants[18], constants[18]);
                                            } else if (getAnimSet().height == constants[68]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[69], posX + barWidth / constants[18], posY - height / constants[18] - constants[17], constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[69], posX - barWidth / constants[18], posY - height / constants[18] - constants[17], constants[0], (byte) constants[2]);
                                                }
                                                AnimEffect.attach(constants[70], anchor, constants[18]);
                                            } else if (getAnimSet().height == constants[71]) {
                                                if (anchor == Unit.instance()) {
                                                    World.hitFlash = constants[0];
                                                    World.hitFlashTick = constants[1];
                                                }
                                                AnimEffect.attach(constants[72], anchor, constants[18]);
                                            } else if ((getAnimSet().height == constants[73]) || (getAnimSet().height == constants[74])) {
                                                if (anchor == Unit.instance()) {
                                                    World.hitFlash = constants[0];
                                                    World.hitFlashTick = constants[1];
                                                }
                                                AnimEffect.attach(constants[93], anchor, constants[18]);
                                                AnimEffect.spawn(constants[94], anchor.posX - constants[63], anchor.posY - constants[63], constants[0]);
                                                AnimEffect.spawn(constants[94], anchor.posX + constants[63], anchor.posY - constants[63], constants[0]);
                                                AnimEffect.spawn(constants[94], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                AnimEffect.spawn(constants[94], anchor.posX + constants[52], anchor.posY, constants[18]);
                                            } else if ((getAnimSet().height == constants[75]) || (getAnimSet().height == constants[76])) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[58], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[58], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                                AnimEffect.spawnMirrored(constants[95], posX, posY, constants[0], (byte) facing);
                                                AnimEffect.attach(constants[72], anchor, constants[0]);
                                            } else if ((getAnimSet().height == constants[77]) || (getAnimSet().height == constants[78])) {
                                                if (anchor == Unit.instance()) {
                                                    World.hitFlash = constants[0];
                                                    World.hitFlashTick = constants[1];
                                                }
                                                AnimEffect.attach(constants[93], anchor, constants[18]);
                                                AnimEffect.spawn(constants[94], anchor.posX - constants[63], anchor.posY - constants[63], constants[0]);
                                                AnimEffect.spawn(constants[94], anchor.posX + constants[63], anchor.posY - constants[63], constants[0]);
                                                AnimEffect.spawn(constants[94], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                AnimEffect.spawn(constants[94], anchor.posX + constants[52], anchor.posY, constants[18]);
                                            } else if (getAnimSet().height == constants[79]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[80], posX + barWidth / constants[18], posY - constants[17], constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[80], posX - barWidth / constants[18], posY - constants[17], constants[0], (byte) constants[2]);
                                                }
                                                AnimEffect.attach(constants[72], anchor, constants[0]);
                                            } else if ((getAnimSet().height == constants[81]) || (getAnimSet().height == constants[82])) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[83], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[83], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                                AnimEffect.attach(constants[70], anchor, constants[0]);
                                            } else if (getAnimSet().height == constants[56]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[83], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[83], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getAnimSet().height == constants[55]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[58], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[58], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getAnimSet().height == constants[84]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[85], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[85], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getAnimSet().height == constants[86]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[77], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[77], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getAnimSet().height == constants[87]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[57], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[57], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getAnimSet().height == constants[88]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[77], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[77], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getAnimSet().height == constants[89]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[90], posX + barWidth / constants[18], posY, constants[0]);
                                                    AnimEffect.spawn(constants[91], anchor.posX, anchor.posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[90], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                    AnimEffect.spawn(constants[91], anchor.posX, anchor.posY, constants[2]);
                                                }
                                            } else if (getAnimSet().height == constants[92]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[90], posX + barWidth / constants[18], posY, constants[0]);
                                                    AnimEffect.spawn(constants[31], anchor.posX, anchor.posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnMirrored(constants[90], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                    AnimEffect.spawn(constants[31], anchor.posX, anchor.posY, constants[2]);
                                                }
                                            }
                                        } else if ((Trig.abs(d1 - posX) >= constants[47]) || (Trig.abs(d2 - posY) >= constants[53])) {
                                            if (aggressive) {
                                                if (getAnimSet().height == constants[20]) {
                                                    if (anchor.posX > posX) {
                                                        AnimEffect.spawn(constants[24], anchor.posX, anchor.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[24], anchor.posX, anchor.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimSet().height == constants[19]) {
                                                    if (anchor.posX > posX) {
                                                        AnimEffect.spawn(constants[4], anchor.posX, anchor.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[4], anchor.posX, anchor.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if ((getAnimSet().height == constants[59]) || (getAnimSet().height == constants[61])) {
                                                    // Missile branches do not call showDamage here. They
                                                    // hand attackX, attackY and anchor to Missile.fire,
                                                    // offset horizontally by (facing - constants[0]).
                                                    Missile.fire(posX + (facing - constants[0]) * constants[53], posY - constants[52], aggressive, selectRank, getAnimSet().height, attackX, attackY, anchor);
                                                } else if (getAnimSet().height == constants[64]) {
                                                    AnimEffect.attach(constants[96], anchor, constants[18]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if (getAnimSet().height == constants[68]) {
                                                    if (anchor == Unit.instance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTick = constants[1];
                                                    }
                                                    AnimEffect.attach(constants[97], anchor, constants[18]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if (getAnimSet().height == constants[71]) {
                                                    Missile.fire(posX + (facing - constants[0]) * constants[98], posY - constants[98], aggressive, selectRank, getAnimSet().height, attackX, attackY, anchor);
                                                } else if ((getAnimSet().height == constants[73]) || (getAnimSet().height == constants[74])) {
                                                    if (anchor == Unit.instance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTick = constants[1];
                                                    }
                                                    AnimEffect.attach(constants[105], anchor, constants[18]);
                                                    AnimEffect.spawn(constants[106], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                    AnimEffect.spawn(constants[106], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if ((getAnimSet().height == constants[75]) || (getAnimSet().height == constants[76])) {
                                                    if (anchor == Unit.instance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTick = constants[1];
                                                    }
                                                    AnimEffect.attach(constants[104], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if ((getAnimSet().height == constants[77]) || (getAnimSet().height == constants[78])) {
                                                    Missile.fire(posX + (facing - constants[0]) * constants[53], posY - constants[52], aggressive, selectRank, getAnimSet().height, attackX, attackY, anchor);
                                                } else if (getAnimSet().height == constants[79]) {
                                                    AnimEffect.attach(constants[99], anchor, constants[18]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if ((getAnimSet().height == constants[81]) || (getAnimSet().height == constants[82])) {
                                                    AnimEffect.attach(constants[103], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if (getAnimSet().height == constants[56]) {
                                                    AnimEffect.spawn(constants[93], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[93], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[93], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if (getAnimSet().height == constants[55]) {
                                                    AnimEffect.spawn(constants[100], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[100], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[100], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if (getAnimSet().height == constants[84]) {
                                                    AnimEffect.spawn(constants[57], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[57], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[57], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if (getAnimSet().height == constants[86]) {
                                                    AnimEffect.spawn(constants[85], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[85], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[85], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if (getAnimSet().height == constants[87]) {
                                                    AnimEffect.spawn(constants[77], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[77], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[77], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if (getAnimSet().height == constants[88]) {
                                                    AnimEffect.spawn(constants[58], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[58], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[58], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if (getAnimSet().height == constants[89]) {
                                                    AnimEffect.spawn(constants[101], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[101], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[101], anchor, constants[0]);
                                                    AnimEffect.attach(constants[91], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                } else if (getAnimSet().height == constants[92]) {
                                                    AnimEffect.spawn(constants[102], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[102], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[102], anchor, constants[0]);
                                                    AnimEffect.attach(constants[31], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                                }
                                            } else {
                                                // A non-aggressive enemy fires with sourceId where
                                                // aggressive missiles pass selectRank.
                                                Missile.fire(posX - constants[17], posY + facing * constants[43], aggressive, sourceId, getAnimSet().height, attackX, attackY, anchor);
                                            }
                                            // inited is cleared on every far-range path, whichever
                                            // attack kind ran.
                                            inited = (constants[1] != 0);
                                        } else {
                                            anchor.showDamage(attackX, attackY, aggressive, getAnimSet().height);
                                            inited = (constants[1] != 0);
                                        }
                                    } else if (animIndex == constants[0]) {
                                        // For an animator target, being close makes it visible.
                                        // Otherwise a tracking missile is sent; the aggressive one
                                        // starts constants[52] higher.
                                        if ((Trig.abs(d1 - posX) < constants[47]) && (Trig.abs(d2 - posY) < constants[53])) {
                                            animator.visible = (constants[0] != 0);
                                        } else if (aggressive) {
                                            Missile.spawnTracking(posX - constants[17], posY + (facing * constants[43]) - constants[52], animator);
                                        } else {
                                            Missile.spawnTracking(posX - constants[17], posY + (facing * constants[43]), animator);
                                        }
                                        inited = (constants[1] != 0);
                                    }
                                }
                                // facing is updated after the attack resolves, so effects and
                                // missiles spawned this frame use the previous frame's facing.
                                facing = (posX < d1) ? constants[0] : constants[2];
                                break;
                            }
                            if (aiState == constants[0]) {
                                if ((animSets[typeId].version != 0) && !blinking && !falling && !active) {
                                    posX += (homeX - posX) / constants[45];
                                    posY += (originY - posY) / constants[45];
                                }
                                if ((Trig.abs(homeX - posX) < constants[17]) && (Trig.abs(originY - posY) < constants[17])) {
                                    state = constants[18];
                                    aiState = constants[1];
                                    countdown = constants[1];
                                }
                            }
                            break;
                        }
                        updateBehavior();
                        break;
                    }
                    advanceFrame();
                    break;
                case 4:
                    pause = constants[1];
                    curFrame = constants[1];
                    aiState += constants[0];
                    // The enemy waits constants[63] plus bonusPoints % constants[17] frames, then
                    // lifts posY by constants[18] once and changes state.
                    if (aiState > (constants[63] + (bonusPoints % constants[17]))) {
                        posY -= constants[18];
                        state = constants[17];
                        aiState = constants[1];
                    }
                    break;
                case 5:
                    // Any exception while stepping the palette frame (a null palette, for example,
                    // throws NullPointerException) is ignored so that updateAnimation still runs.
                    try {
                        if (((GameCanvas.frameTicks % constants[45]) == 0) && aggressive) {
                            frame += constants[0];
                            if (frame > (animSets[typeId].palette.length -
                                         constants[0])) {
                                frame = constants[1];
                            }
                        }
                    } catch (Exception exception) {
                    }
                    pause = constants[1];
                    updateAnimation();
                    break;
                case 6:
                    pause = constants[1];
                    // aiState is an accelerating drop speed. posY is clamped to originY, so the
                    // enemy never ends below its origin line.
                    aiState += constants[0];
                    posY += aiState;
                    if (posY >= originY) {
                        posY = originY;
                        aiState = constants[1];
                        state = constants[17];
                    }
                    break;
                case 7:
                    chooseAnimation();
                    break;
                case 8:
                    curFrame = constants[1];
                    break;
                case 9:
                    curFrame = frameFor(GameCanvas.frameTicks);
                    // frameFor is polled each frame until it yields constants[0], which switches
                    // the state to constants[8].
                    if (curFrame == constants[0]) {
                        state = constants[8];
                    }
                    break;
                default:
                    break;
                }
                updateMovement();
                // Removal needs both hidden and no value left. BaseTask is notified only for a
                // positive selectRank, and advanceEffects still runs for this frame after removal.
                if (hidden && (curValue <= 0)) {
                    World.entities.removeElement(this);
                    if (selectRank > 0) {
                        BaseTask.notifyRemoved(this);
                    }
                }
                advanceEffects((byte) constants[0], state);
            }
        }
    }
}
