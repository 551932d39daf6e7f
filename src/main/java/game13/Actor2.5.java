package game13;

/**
 * An actor whose updateBehavior call advances a state machine over state by one step. Frames and
 * limits come from animations[typeId].
 */
public final class Actor2 extends ParticleLayer {
    /**
     * A counter whose meaning depends on the state: speed in cases 1 and 6, a tick count in cases
     * 2 and 4, and the approach/return phase in case 3.
     */
    private int stage;
    public int typeId;
    private int pendingState;
    private int frame;
    private int frame2;
    public int posX;
    public int posY;
    /**
     * homeX and depth are the position the actor returns to after an attack; depth is also where
     * case 6 stops posY.
     */
    public int homeX;
    public int depth;
    private static int[] constants;
    public int state;
    public int hitX;
    public int hitY;
    public short attackPower;
    public short damage;
    public boolean ghost;
    public int health;
    public int width;
    public int height;
    /**
     * Cooldown that blocks tile reflection in case 1 until it counts down to zero.
     */
    private int animTimer;
    private boolean dead;
    /**
     * This runs while the instance is built, so the static constants table must be filled before
     * the first Actor2 is created; a null table throws here.
     */
    public int facing2 = Actor2.constants[0];
    /**
     * Horizontal drift added to posX in case 1; in case 3 it counts approach ticks instead.
     */
    private int flipOffset;
    public boolean animated;
    public short phase;
    private Actor2 followTarget;
    private Unit anchor;
    public Unit lastHitter;
    public boolean hasStar;
    private int animIndex;
    private int targetMode;
    private short attackType;
    public static Unit fallbackTexture;
    public static SpriteData2[] animations;
    private ItemSlot itemTarget;
    public boolean airborne;
    public boolean hidden;
    public boolean blocked;
    public boolean grounded;
    private Unit focus;
    private static int guard;
    /**
     * Shared by all actors; added to each actor's lastMoveTime before leaving case 2 is allowed.
     */
    private static long hitStunMs;
    public static SyncVector effects;
    private long lastActionMs;
    private long lastMoveTime;
    private SyncVector controller;

    public final void updateBehavior() {
        // Never true; the body is unreachable.
        if (guard != guard) {
            int copy = guard;
        }
        // valid takes constants[1] when the animation entry or its images are missing. The same
        // happens, for non-animated actors only, when the current frame is out of range or its
        // image is null. Otherwise valid depends on whether state is nonzero.
        int valid;
        // typeId must be a valid index into animations; any other value throws before any check
        // runs.
        if (animations[this.typeId] == null) {
            valid = constants[1];
        } else if (animations[this.typeId].images == null) {
            valid = constants[1];
        } else if (!this.animated) {
            // The length check must come before the element read below; swapping them would throw
            // for a frame past the end.
            if (this.frame >= animations[this.typeId].images.length) {
                valid = constants[1];
            } else if (animations[this.typeId].images[this.frame] == null) {
                valid = constants[1];
            } else {
                valid = this.state != 0 ? constants[0] : constants[1];
            }
        } else {
            valid = this.state != 0 ? constants[0] : constants[1];
        }
        // An actor that fails the checks above gets no state step, no stepTowardTarget and no
        // removal test. An actor with missing images is therefore never removed from World.actors
        // by this method.
        if (valid != 0) {
            // Without a focus, these three types are forced into state constants[8] before the
            // switch, whatever state they had.
            if (this.focus == null && (this.typeId == constants[3] || this.typeId == constants[4] || this.typeId == constants[5])) {
                this.state = constants[8];
            }
            // Actors without a controller take a state step only when their animation flag is
            // zero.
            if (this.controller != null || animations[this.typeId].flag == 0) {
                // In any state other than constants[12], a pending hit (hidden set) is delivered
                // to focus once. focus is then cleared so the same hit cannot land twice.
                if (this.state != constants[12] && this.hidden) {
                    if (this.focus != null) {
                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                        this.focus = null;
                    }
                    this.hidden = constants[1] != 0;
                }
                // This runs before the switch, so an actor with no health takes the constants[0]
                // branch on this same tick. A phase equal to constants[2] exempts it.
                if (this.health <= 0 && this.phase != constants[2]) {
                    this.state = constants[0];
                }
                switch (this.state) {
                    case 1:
                        this.hasStar = constants[1] != 0;
                        this.airborne = constants[1] != 0;
                        this.ghost = constants[1] != 0;
                        this.grounded = constants[1] != 0;
                        this.blocked = constants[1] != 0;
                        if (this.typeId != constants[13] && this.typeId != constants[14]) {
                            // Here stage is the vertical speed: it grows by constants[0] every
                            // tick and is added to posY, so each tick's displacement grows.
                            this.stage += constants[0];
                            this.posY += this.stage;
                            if (fallbackTexture != null) {
                                // fallbackTexture takes precedence over Unit.getInstance(). When
                                // fallbackTexture is set but has no currentCell, the drift is left
                                // unchanged and the instance is not consulted.
                                if (fallbackTexture.currentCell != null) {
                                    // A current cell is assumed to have an owner. Above the
                                    // sessionToken threshold the drift changes by constants[17]
                                    // every constants[16] frames; otherwise by constants[0] every
                                    // constants[18] frames. Both branches leave offsets from
                                    // constants[2] through constants[0] inclusive untouched; only
                                    // values outside that range are adjusted.
                                    if (fallbackTexture.currentCell.owner.sessionToken > constants[15]) {
                                        if (MainCanvas.frameCounter % constants[16] == 0) {
                                            if (this.flipOffset > constants[0]) {
                                                this.flipOffset += constants[17];
                                            } else if (this.flipOffset < constants[2]) {
                                                this.flipOffset -= constants[17];
                                            }
                                        }
                                    } else if (MainCanvas.frameCounter % constants[18] == 0) {
                                        if (this.flipOffset > constants[0]) {
                                            this.flipOffset -= constants[0];
                                        } else if (this.flipOffset < constants[2]) {
                                            this.flipOffset += constants[0];
                                        }
                                    }
                                }
                            } else if (Unit.getInstance() != null && Unit.getInstance().currentCell != null) {
                                // Same drift rules as the fallbackTexture branch, applied to the
                                // instance's cell.
                                if (Unit.getInstance().currentCell.owner.sessionToken > constants[15]) {
                                    if (MainCanvas.frameCounter % constants[16] == 0) {
                                        if (this.flipOffset > constants[0]) {
                                            this.flipOffset += constants[17];
                                        } else if (this.flipOffset < constants[2]) {
                                            this.flipOffset -= constants[17];
                                        }
                                    }
                                } else if (MainCanvas.frameCounter % constants[18] == 0) {
                                    if (this.flipOffset > constants[0]) {
                                        this.flipOffset -= constants[0];
                                    } else if (this.flipOffset < constants[2]) {
                                        this.flipOffset += constants[0];
                                    }
                                }
                            }
                            this.posX += this.flipOffset;
                            int nextFrame;
                            if (this.typeId == constants[19] || this.typeId == constants[20]) {
                                nextFrame = constants[44];
                            } else if (this.typeId == constants[3] || this.typeId == constants[21] || this.typeId == constants[6] || this.typeId == constants[4] || this.typeId == constants[22] || this.typeId == constants[23]) {
                                nextFrame = constants[46];
                            } else if (this.typeId == constants[24] || this.typeId == constants[25] || this.typeId == constants[26] || this.typeId == constants[27] || this.typeId == constants[28] || this.typeId == constants[29] || this.typeId == constants[30]) {
                                nextFrame = constants[45];
                            } else if (this.typeId == constants[31] || this.typeId == constants[32]) {
                                nextFrame = constants[44];
                            } else if (this.typeId == constants[5]) {
                                nextFrame = constants[8];
                            } else if (this.typeId == constants[33] || this.typeId == constants[34] || this.typeId == constants[35] || this.typeId == constants[36] || this.typeId == constants[37] || this.typeId == constants[38] || this.typeId == constants[39]) {
                                nextFrame = constants[12];
                            } else if (this.typeId == constants[40]) {
                                nextFrame = constants[16];
                            } else if (this.typeId == constants[41]) {
                                nextFrame = constants[17];
                            } else if (this.typeId == constants[42]) {
                                nextFrame = constants[43];
                            } else {
                                nextFrame = this.animated ? constants[43] : constants[18];
                            }
                            this.frame = nextFrame;
                            // Bounds are scaled by constants[47] before comparing with posX and
                            // posY. Only maxY, minX and maxX are tested; there is no lower limit
                            // on posY here.
                            if (this.posY <= World.maxY * constants[47] && this.posX >= World.minX * constants[47] && this.posX <= World.maxX * constants[47]) {
                                // The tile test runs only while animTimer is zero, and it needs
                                // every bit of constants[18] set in the tile value. After a hit,
                                // animTimer blocks further tests for constants[49] ticks, so the
                                // speed is not reversed again on each tick the actor spends in the
                                // same tile.
                                if (this.animTimer == 0 && (TileMap.getTile(this.posX, this.posY) & constants[18]) == constants[18]) {
                                    // A speed above constants[45] is replaced by the fixed value
                                    // constants[48]; smaller speeds are only negated.
                                    this.stage = this.stage > constants[45] ? constants[48] : -this.stage;
                                    this.animTimer = constants[49];
                                }
                                if (this.animTimer > 0) {
                                    this.animTimer -= constants[0];
                                }
                                break;
                            }
                            // Left the world bounds: reset to the start state.
                            this.stage = constants[1];
                            this.flipOffset = constants[1];
                            this.posX = this.posY = constants[1];
                            this.health = getAnimation().level;
                            this.state = constants[1];
                            if (this.typeId < constants[3]) {
                                this.frame = constants[1];
                            } else {
                                this.frame = lookupTableE(MainCanvas.frameCounter);
                            }
                            this.animIndex = constants[1];
                            // Returning here skips stepTowardTarget, the removal check and
                            // setState for this tick, so the reset state is only published by the
                            // next call.
                            return;
                        }
                        // Types constants[13] and constants[14] never move in this state and leave
                        // it only by time. With lastActionMs at 5000, the reset happens on the
                        // first tick after 6200, because the difference must exceed 1200.
                        if (System.currentTimeMillis() - this.lastActionMs > 1200L) {
                            this.state = constants[1];
                        }
                        break;
                    case 2:
                        this.animIndex = constants[1];
                        if (this.animated && this.typeId > constants[20]) {
                            if (animations[this.typeId].palette != null) {
                                this.stage += constants[0];
                                if (MainCanvas.frameCounter % constants[18] == 0) {
                                    this.frame2 += constants[0];
                                }
                                // The wrap check follows the increment, so frame2 never indexes
                                // past the end of the palette on the read below.
                                if (this.frame2 >= animations[this.typeId].palette.length) {
                                    this.frame2 = constants[1];
                                }
                                this.frame = animations[this.typeId].palette[this.frame2];
                                // The time test compares a difference with zero, so it becomes
                                // true once the clock reaches lastMoveTime + hitStunMs. With
                                // lastMoveTime 1000 and hitStunMs 300, that is from 1300 ms on.
                                // phase is a short and Java's % keeps the sign of the dividend, so
                                // a negative phase lowers the stage threshold.
                                if (this.stage > constants[43] + (this.phase % constants[43]) && System.currentTimeMillis() - (this.lastMoveTime + hitStunMs) >= 0L) {
                                    this.state = constants[17];
                                    this.stage = constants[1];
                                }
                            }
                            break;
                        }
                        // Versions other than 0 through 5 leave frame, stage and state unchanged,
                        // so such an actor stays in this state until something else changes it.
                        switch (animations[this.typeId].version) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                if (this.typeId == constants[19] || this.typeId == constants[20]) {
                                    this.frame = constants[0];
                                } else if (this.typeId == constants[31] || this.typeId == constants[5] || this.typeId == constants[21] || this.typeId == constants[6] || this.typeId == constants[4] || this.typeId == constants[22] || this.typeId == constants[25] || this.typeId == constants[26] || this.typeId == constants[32] || this.typeId == constants[27]) {
                                    this.frame = constants[0];
                                } else if (this.typeId == constants[3] || this.typeId == constants[4]) {
                                    this.frame = constants[44];
                                } else if (this.typeId == constants[42]) {
                                    this.frame = constants[45];
                                } else {
                                    int typeCopy = this.typeId;
                                    this.frame = constants[1];
                                }
                                this.stage += constants[0];
                                if (this.stage > constants[43] + (this.phase % constants[43]) && System.currentTimeMillis() - (this.lastMoveTime + hitStunMs) >= 0L) {
                                    this.state = constants[17];
                                }
                                if (this.animated) {
                                    // For animated actors this replaces the type-based frame
                                    // chosen above with one that alternates with frameCounter.
                                    this.frame = MainCanvas.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                                }
                                break;
                            case 4:
                            case 5:
                                if (!this.animated) {
                                    if (this.typeId < constants[3]) {
                                        this.frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        this.frame = lookupTableD(MainCanvas.frameCounter);
                                    }
                                } else {
                                    // Animated actors of version 4 or 5 read palette without a
                                    // null check, so they need one. frame2 is not advanced in this
                                    // branch.
                                    this.frame = animations[this.typeId].palette[this.frame2];
                                }
                                this.stage += constants[0];
                                // This transition has no hit-stun time check, unlike the one for
                                // versions 0 through 3.
                                if (this.stage > this.phase % constants[12]) {
                                    this.state = constants[17];
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // A negative attackType with neither followTarget nor anchor set means a
                        // direct attack, handled below. An attackType of zero or more goes to
                        // updateState, and a follow target or anchor goes to updateMovement.
                        if (this.followTarget == null && this.anchor == null) {
                            if (this.attackType < 0) {
                                if (this.animated && this.typeId > constants[20]) {
                                    if (animations[this.typeId].frameTable != null) {
                                        if (this.stage == 0) {
                                            // Only targetMode 0 (focus) and constants[0]
                                            // (itemTarget) set a target; any other mode leaves
                                            // constants[1] on both axes. Mode 0 needs a non-null
                                            // focus.
                                            int targetX = constants[1];
                                            int targetY = constants[1];
                                            if (this.targetMode == 0) {
                                                targetX = this.focus.posX;
                                                targetY = this.focus.posY;
                                            } else if (this.targetMode == constants[0]) {
                                                targetX = this.itemTarget.targetX;
                                                targetY = this.itemTarget.targetY;
                                            }
                                            // In this branch frame2 advances only every
                                            // constants[18] frames.
                                            if (MainCanvas.frameCounter % constants[18] == 0) {
                                                this.frame2 += constants[0];
                                            }
                                            // Row constants[0] of frameTable is used when the
                                            // target is far on both axes, and row constants[1]
                                            // otherwise. When frame2 runs past the end of the
                                            // chosen row, stage moves to constants[0], the value
                                            // the homeward branch below waits for.
                                            if (TrigMath.absolute(targetX - this.posX) >= constants[51] && TrigMath.absolute(targetY - this.posY) >= constants[43]) {
                                                if (this.frame2 >= animations[this.typeId].frameTable[constants[0]].length) {
                                                    this.stage = constants[0];
                                                    this.frame2 = constants[1];
                                                }
                                                this.frame = animations[this.typeId].frameTable[constants[0]][this.frame2];
                                                break;
                                            }
                                            if (this.frame2 >= animations[this.typeId].frameTable[constants[1]].length) {
                                                this.stage = constants[0];
                                                this.frame2 = constants[1];
                                            }
                                            this.frame = animations[this.typeId].frameTable[constants[1]][this.frame2];
                                            break;
                                        }
                                        if (this.stage == constants[0]) {
                                            if (animations[this.typeId].version != 0 && !this.airborne && !this.grounded && !this.blocked) {
                                                // Each tick moves a 1/constants[45] share of the
                                                // remaining gap. Integer division truncates toward
                                                // zero, so once the gap is smaller than the divisor
                                                // the step is zero: with a divisor of 4, a gap of 3
                                                // moves nothing. The arrival test below has to
                                                // accept that leftover gap, or the actor stays in
                                                // this stage.
                                                this.posX += (this.homeX - this.posX) / constants[45];
                                                this.posY += (this.depth - this.posY) / constants[45];
                                            }
                                            // Arrival ends the attack. frame2, stage and
                                            // flipOffset are cleared so the next attack starts its
                                            // animation, approach and timeout from the beginning.
                                            if (TrigMath.absolute(this.homeX - this.posX) < constants[17] && TrigMath.absolute(this.depth - this.posY) < constants[17]) {
                                                this.state = constants[18];
                                                this.frame2 = constants[1];
                                                this.stage = constants[1];
                                                this.flipOffset = constants[1];
                                            }
                                        }
                                    }
                                    // An animated actor of this kind without a frameTable does
                                    // nothing in this state.
                                    break;
                                }
                                int nextFrame;
                                if (this.typeId == constants[19] || this.typeId == constants[20]) {
                                    nextFrame = constants[44];
                                } else if (this.typeId == constants[21] || this.typeId == constants[6] || this.typeId == constants[4]) {
                                    nextFrame = constants[44];
                                } else if (this.typeId == constants[5]) {
                                    nextFrame = constants[46];
                                } else if (this.typeId == constants[22] || this.typeId == constants[25] || this.typeId == constants[26] || this.typeId == constants[32] || this.typeId == constants[31] || this.typeId == constants[28] || this.typeId == constants[29] || this.typeId == constants[30] || this.typeId == constants[7]) {
                                    nextFrame = constants[12];
                                } else if (this.typeId == constants[41]) {
                                    nextFrame = constants[45];
                                } else if (this.typeId != constants[40] && this.typeId != constants[3] && this.typeId != constants[5] && this.typeId != constants[21] && this.typeId != constants[4] && this.typeId != constants[42]) {
                                    nextFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? animations[this.typeId].version == constants[17] ? constants[12] : constants[1] : constants[0];
                                } else {
                                    nextFrame = selectParam(MainCanvas.frameCounter);
                                }
                                // The type-based frame is only a default; the range and animation
                                // steps below may replace it.
                                this.frame = nextFrame;
                                if (this.stage == 0) {
                                    int targetX2 = constants[1];
                                    int targetY2 = constants[1];
                                    if (this.targetMode == 0) {
                                        targetX2 = this.focus.posX;
                                        targetY2 = this.focus.posY;
                                    } else if (this.targetMode == constants[0]) {
                                        targetX2 = this.itemTarget.targetX;
                                        targetY2 = this.itemTarget.targetY;
                                    }
                                    if (TrigMath.absolute(targetX2 - this.posX) < constants[47] || TrigMath.absolute(targetX2 - this.posX) < constants[17] || animations[this.typeId].version == 0) {
                                        int closeFrame;
                                        if (this.typeId == constants[3] || this.typeId == constants[21] || this.typeId == constants[6] || this.typeId == constants[4]) {
                                            closeFrame = constants[44];
                                        } else if (this.typeId == constants[5]) {
                                            closeFrame = constants[46];
                                        } else if (this.typeId == constants[22] || this.typeId == constants[25] || this.typeId == constants[26] || this.typeId == constants[32] || this.typeId == constants[31] || this.typeId == constants[7]) {
                                            closeFrame = constants[12];
                                        } else if (this.typeId == constants[40] || this.typeId == constants[3] || this.typeId == constants[4] || this.typeId == constants[42]) {
                                            closeFrame = selectParam(MainCanvas.frameCounter);
                                        } else {
                                            closeFrame = animations[this.typeId].images.length == constants[12] ? constants[1] : constants[12];
                                        }
                                        this.frame = closeFrame;
                                    }
                                    if (this.animated && (TrigMath.absolute(targetX2 - this.posX) < constants[51] || TrigMath.absolute(targetX2 - this.posX) < constants[43] || animations[this.typeId].version == 0)) {
                                        this.frame = animations[this.typeId].images.length == constants[12] ? constants[1] : constants[12];
                                    }
                                    if (this.animated) {
                                        // Here frame2 advances on every tick. frameTable is read
                                        // without a null check, so animated actors reaching this
                                        // point need one.
                                        this.frame2 += constants[0];
                                        if (TrigMath.absolute(targetX2 - this.posX) >= constants[51] && TrigMath.absolute(targetY2 - this.posY) >= constants[43]) {
                                            if (this.frame2 >= animations[this.typeId].frameTable[constants[0]].length) {
                                                this.frame2 = constants[1];
                                            }
                                            this.frame = animations[this.typeId].frameTable[constants[0]][this.frame2];
                                        } else {
                                            if (this.frame2 >= animations[this.typeId].frameTable[constants[1]].length) {
                                                this.frame2 = constants[1];
                                            }
                                            this.frame = animations[this.typeId].frameTable[constants[1]][this.frame2];
                                        }
                                    }
                                    // Landing on frame constants[12], constants[44] or
                                    // constants[46] finishes the approach on this tick.
                                    if (this.frame == constants[12] || this.frame == constants[44] || this.frame == constants[46]) {
                                        this.stage = constants[0];
                                    }
                                    // Closes a 1/constants[12] share of the horizontal gap, but
                                    // only for actors that are grounded and blocked and not
                                    // airborne.
                                    if (animations[this.typeId].version != 0 && !this.airborne && this.grounded && this.blocked) {
                                        this.posX += (targetX2 - this.posX) / constants[12];
                                    }
                                    // flag serves as a leash here: straying more than flag from
                                    // homeX on either side ends the approach.
                                    if (this.posX > this.homeX + animations[this.typeId].flag) {
                                        this.stage = constants[0];
                                    }
                                    if (this.posX < this.homeX - animations[this.typeId].flag) {
                                        this.stage = constants[0];
                                    }
                                    // Only versions constants[45] and constants[17] close the
                                    // vertical gap, by a 1/constants[52] share per tick.
                                    if ((animations[this.typeId].version == constants[45] || animations[this.typeId].version == constants[17]) && !this.airborne) {
                                        this.posY += (targetY2 - this.posY) / constants[52];
                                    }
                                    // In this state flipOffset counts approach ticks instead of
                                    // holding a drift. It is zeroed only when the actor gets home,
                                    // so each new approach starts its timeout from zero.
                                    this.flipOffset += constants[0];
                                    // && binds tighter than ||, so there are five ways in. The
                                    // first is an animated actor inside the near box. The second
                                    // is any actor inside the constants[54] box. The third is the
                                    // tick count in flipOffset passing constants[54]. The fourth
                                    // is stage already advanced. The fifth is frame2 on the
                                    // frameTable frame constants[18] before the end, for attack
                                    // heights constants[55] or constants[56]. The null checks
                                    // guard only that last case.
                                    if (this.animated && TrigMath.absolute(targetX2 - this.posX) < constants[51] && TrigMath.absolute(targetY2 - this.posY) < constants[53]
                                            || TrigMath.absolute(targetX2 - this.posX) < constants[54] && TrigMath.absolute(targetY2 - this.posY) < constants[54]
                                            || this.flipOffset > constants[54] || this.stage == constants[0] || animations != null
                                            && animations[this.typeId].frameTable != null
                                            && this.frame2 == animations[this.typeId].frameTable[constants[1]].length - constants[18]
                                            && (getAnimation().height == constants[55] || getAnimation().height == constants[56])) {
                                        this.stage = constants[0];
                                        if (this.targetMode == 0) {
                                            if (this.animated && TrigMath.absolute(targetX2 - this.posX) < constants[51] && TrigMath.absolute(targetY2 - this.posY) < constants[53]) {
                                                // On a close animated hit, damage is applied first.
                                                // The pending flag is cleared next, and the effects
                                                // chosen by getAnimation().height follow.
                                                this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                this.hidden = constants[1] != 0;
                                                if (getAnimation().height == constants[20]) {
                                                    // The side is chosen by comparing x positions; when
                                                    // focus.posX equals posX, the else branch runs. The
                                                    // branches below follow the same pattern.
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[57], this.posX, this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[57], this.posX, this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[19]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[58], this.posX, this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[58], this.posX, this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[59]) {
                                                    AnimatedEffect2.spawnCounted(constants[60], this.focus, constants[12]);
                                                } else if (getAnimation().height == constants[61]) {
                                                    // In this branch cameraDirty is set whether or not
                                                    // the target is the player instance. In the branches
                                                    // below it is set only for the player.
                                                    if (this.focus == Unit.getInstance()) {
                                                        World.cameraFrozen = constants[0];
                                                    }
                                                    World.cameraDirty = constants[1];
                                                    AnimatedEffect2.spawnAt(constants[62], this.focus.posX, this.depth + TileMap.tileSize, constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[62], this.focus.posX - constants[63], this.depth + TileMap.tileSize, constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[62], this.focus.posX + constants[63], this.depth + TileMap.tileSize, constants[18]);
                                                } else if (getAnimation().height == constants[64]) {
                                                    if (this.focus == Unit.getInstance()) {
                                                        World.cameraFrozen = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[65], this.posX, (this.posY - (this.height / constants[18])) + constants[17], constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawnAt(constants[66], this.posX, (this.posY - (this.height / constants[18])) + constants[17], constants[0]);
                                                    }
                                                    AnimatedEffect2.spawnAt(constants[67], this.focus.posX, this.focus.posY - (this.focus.baseY / constants[18]), constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[67], this.focus.posX - constants[63], this.focus.posY - (this.focus.baseY / constants[18]), constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[67], this.focus.posX + constants[63], this.focus.posY - (this.focus.baseY / constants[18]), constants[18]);
                                                } else if (getAnimation().height == constants[68]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[69], this.posX + (this.width / constants[18]), (this.posY - (this.height / constants[18])) - constants[17], constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[69], this.posX - (this.width / constants[18]), (this.posY - (this.height / constants[18])) - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect2.spawnCounted(constants[70], this.focus, constants[18]);
                                                } else if (getAnimation().height == constants[71]) {
                                                    if (this.focus == Unit.getInstance()) {
                                                        World.cameraFrozen = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    AnimatedEffect2.spawnCounted(constants[72], this.focus, constants[18]);
                                                } else if (getAnimation().height == constants[73] || getAnimation().height == constants[74]) {
                                                    if (this.focus == Unit.getInstance()) {
                                                        World.cameraFrozen = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    AnimatedEffect2.spawnCounted(constants[93], this.focus, constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX - constants[63], this.focus.posY - constants[63], constants[0]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX + constants[63], this.focus.posY - constants[63], constants[0]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX - constants[52], this.focus.posY, constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX + constants[52], this.focus.posY, constants[18]);
                                                } else if (getAnimation().height == constants[75] || getAnimation().height == constants[76]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[58], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[58], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect2.spawn(constants[95], this.posX, this.posY, constants[0], (byte) this.facing2);
                                                    AnimatedEffect2.spawnCounted(constants[72], this.focus, constants[0]);
                                                } else if (getAnimation().height == constants[77] || getAnimation().height == constants[78]) {
                                                    if (this.focus == Unit.getInstance()) {
                                                        World.cameraFrozen = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    AnimatedEffect2.spawnCounted(constants[93], this.focus, constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX - constants[63], this.focus.posY - constants[63], constants[0]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX + constants[63], this.focus.posY - constants[63], constants[0]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX - constants[52], this.focus.posY, constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX + constants[52], this.focus.posY, constants[18]);
                                                } else if (getAnimation().height == constants[79]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[80], this.posX + (this.width / constants[18]), this.posY - constants[17], constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[80], this.posX - (this.width / constants[18]), this.posY - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect2.spawnCounted(constants[72], this.focus, constants[0]);
                                                } else if (getAnimation().height == constants[81] || getAnimation().height == constants[82]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[83], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[83], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect2.spawnCounted(constants[70], this.focus, constants[0]);
                                                } else if (getAnimation().height == constants[56]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[83], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[83], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[55]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[58], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[58], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[84]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[85], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[85], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[86]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[77], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[77], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[87]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[57], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[57], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[88]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[77], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[77], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[89]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[90], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[91], this.focus.posX, this.focus.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[90], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                        AnimatedEffect2.spawnAt(constants[91], this.focus.posX, this.focus.posY, constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[92]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[90], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[31], this.focus.posX, this.focus.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[90], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                        AnimatedEffect2.spawnAt(constants[31], this.focus.posX, this.focus.posY, constants[2]);
                                                    }
                                                }
                                            } else if (TrigMath.absolute(targetX2 - this.posX) >= constants[47] || TrigMath.absolute(targetY2 - this.posY) >= constants[53]) {
                                                if (this.animated) {
                                                    if (getAnimation().height == constants[20]) {
                                                        if (this.focus.posX > this.posX) {
                                                            AnimatedEffect2.spawnAt(constants[24], this.focus.posX, this.focus.posY, constants[0]);
                                                        } else {
                                                            AnimatedEffect2.spawn(constants[24], this.focus.posX, this.focus.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getAnimation().height == constants[19]) {
                                                        if (this.focus.posX > this.posX) {
                                                            AnimatedEffect2.spawnAt(constants[4], this.focus.posX, this.focus.posY, constants[0]);
                                                        } else {
                                                            AnimatedEffect2.spawn(constants[4], this.focus.posX, this.focus.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getAnimation().height == constants[59] || getAnimation().height == constants[61]) {
                                                        // The start offset is (facing2 - constants[0]) *
                                                        // constants[53], so it is zero when facing2 equals
                                                        // constants[0].
                                                        Missile.spawn(this.posX + ((this.facing2 - constants[0]) * constants[53]), this.posY - constants[52], this.animated, this.damage, getAnimation().height, this.hitX, this.hitY, this.focus);
                                                    } else if (getAnimation().height == constants[64]) {
                                                        AnimatedEffect2.spawnCounted(constants[96], this.focus, constants[18]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[68]) {
                                                        if (this.focus == Unit.getInstance()) {
                                                            World.cameraFrozen = constants[0];
                                                            World.cameraDirty = constants[1];
                                                        }
                                                        AnimatedEffect2.spawnCounted(constants[97], this.focus, constants[18]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[71]) {
                                                        Missile.spawn(this.posX + ((this.facing2 - constants[0]) * constants[98]), this.posY - constants[98], this.animated, this.damage, getAnimation().height, this.hitX, this.hitY, this.focus);
                                                    } else if (getAnimation().height == constants[73] || getAnimation().height == constants[74]) {
                                                        if (this.focus == Unit.getInstance()) {
                                                            World.cameraFrozen = constants[0];
                                                            World.cameraDirty = constants[1];
                                                        }
                                                        AnimatedEffect2.spawnCounted(constants[105], this.focus, constants[18]);
                                                        AnimatedEffect2.spawnAt(constants[106], this.focus.posX - constants[52], this.focus.posY, constants[18]);
                                                        AnimatedEffect2.spawnAt(constants[106], this.focus.posX + constants[52], this.focus.posY, constants[18]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[75] || getAnimation().height == constants[76]) {
                                                        if (this.focus == Unit.getInstance()) {
                                                            World.cameraFrozen = constants[0];
                                                            World.cameraDirty = constants[1];
                                                        }
                                                        AnimatedEffect2.spawnCounted(constants[104], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[77] || getAnimation().height == constants[78]) {
                                                        Missile.spawn(this.posX + ((this.facing2 - constants[0]) * constants[53]), this.posY - constants[52], this.animated, this.damage, getAnimation().height, this.hitX, this.hitY, this.focus);
                                                    } else if (getAnimation().height == constants[79]) {
                                                        AnimatedEffect2.spawnCounted(constants[99], this.focus, constants[18]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[81] || getAnimation().height == constants[82]) {
                                                        AnimatedEffect2.spawnCounted(constants[103], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[56]) {
                                                        AnimatedEffect2.spawnAt(constants[93], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[93], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[93], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[55]) {
                                                        AnimatedEffect2.spawnAt(constants[100], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[100], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[100], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[84]) {
                                                        AnimatedEffect2.spawnAt(constants[57], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[57], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[57], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[86]) {
                                                        AnimatedEffect2.spawnAt(constants[85], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[85], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[85], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[87]) {
                                                        AnimatedEffect2.spawnAt(constants[77], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[77], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[77], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[88]) {
                                                        AnimatedEffect2.spawnAt(constants[58], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[58], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[58], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[89]) {
                                                        AnimatedEffect2.spawnAt(constants[101], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[101], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[101], this.focus, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[91], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[92]) {
                                                        AnimatedEffect2.spawnAt(constants[102], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[102], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[102], this.focus, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[31], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    }
                                                } else {
                                                    Missile.spawn(this.posX - constants[17], this.posY + (this.facing2 * constants[43]), this.animated, this.attackPower, getAnimation().height, this.hitX, this.hitY, this.focus);
                                                }
                                                // Cleared after every ranged outcome, including
                                                // heights that matched no branch.
                                                this.hidden = constants[1] != 0;
                                            } else {
                                                // Near on both axes but not a close animated hit:
                                                // damage is applied directly, with no effect.
                                                this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                this.hidden = constants[1] != 0;
                                            }
                                        } else if (this.targetMode == constants[0]) {
                                            // An item target in range is enabled directly.
                                            // Otherwise a homing missile goes to it, started
                                            // constants[52] further along y for animated actors.
                                            if (TrigMath.absolute(targetX2 - this.posX) < constants[47] && TrigMath.absolute(targetY2 - this.posY) < constants[53]) {
                                                this.itemTarget.enabled = constants[0] != 0;
                                            } else if (this.animated) {
                                                Missile.spawnHoming(this.posX - constants[17], (this.posY + (this.facing2 * constants[43])) - constants[52], this.itemTarget);
                                            } else {
                                                Missile.spawnHoming(this.posX - constants[17], this.posY + (this.facing2 * constants[43]), this.itemTarget);
                                            }
                                            this.hidden = constants[1] != 0;
                                        }
                                    }
                                    // Facing follows the target on every approach tick; an equal x
                                    // gives constants[2].
                                    this.facing2 = this.posX < targetX2 ? constants[0] : constants[2];
                                    break;
                                }
                                if (this.stage == constants[0]) {
                                    if (animations[this.typeId].version != 0 && !this.airborne && !this.grounded && !this.blocked) {
                                        this.posX += (this.homeX - this.posX) / constants[45];
                                        this.posY += (this.depth - this.posY) / constants[45];
                                    }
                                    if (TrigMath.absolute(this.homeX - this.posX) < constants[17] && TrigMath.absolute(this.depth - this.posY) < constants[17]) {
                                        this.state = constants[18];
                                        this.stage = constants[1];
                                        this.flipOffset = constants[1];
                                    }
                                }
                                break;
                            }
                            updateState();
                            break;
                        }
                        updateMovement();
                        break;
                    case 4:
                        this.animIndex = constants[1];
                        this.frame = constants[1];
                        this.stage += constants[0];
                        // Waits constants[63] + phase % constants[17] ticks, then shifts posY by
                        // constants[18] and moves to constants[17].
                        if (this.stage > constants[63] + (this.phase % constants[17])) {
                            this.posY -= constants[18];
                            this.state = constants[17];
                            this.stage = constants[1];
                        }
                        break;
                    case 5:
                        // Exceptions from a null palette or a bad typeId are swallowed, so
                        // updateSequence still runs.
                        try {
                            if (MainCanvas.frameCounter % constants[45] == 0 && this.animated) {
                                this.frame2 += constants[0];
                                if (this.frame2 > animations[this.typeId].palette.length - constants[0]) {
                                    this.frame2 = constants[1];
                                }
                            }
                        } catch (Exception e) {
                        }
                        this.animIndex = constants[1];
                        updateSequence();
                        break;
                    case 6:
                        this.animIndex = constants[1];
                        this.stage += constants[0];
                        this.posY += this.stage;
                        // Clamping to depth keeps the growing speed in stage from carrying posY
                        // past depth.
                        if (this.posY >= this.depth) {
                            this.posY = this.depth;
                            this.stage = constants[1];
                            this.state = constants[17];
                        }
                        break;
                    case 7:
                        updateTarget();
                        break;
                    case 8:
                        this.frame = constants[1];
                        break;
                    case 9:
                        this.frame = frameValue(MainCanvas.frameCounter);
                        // When frameValue returns constants[0], this state ends in constants[8],
                        // which holds frame at constants[1].
                        if (this.frame == constants[0]) {
                            this.state = constants[8];
                        }
                        break;
                    default:
                        break;
                }
                // Runs after every state except the early return on leaving the world bounds.
                stepTowardTarget();
                // Removal needs both the dead flag and no health; no health alone only forces
                // state constants[0] above. Selection is told only about actors whose damage is
                // positive.
                if (this.dead && this.health <= 0) {
                    World.actors.removeElement(this);
                    if (this.damage > 0) {
                        Selection.onDestroyed(this);
                    }
                }
                // Publishes the state this tick ended in, including any transition made in the
                // switch.
                setState((byte) constants[0], this.state);
            }
        }
    }
}
