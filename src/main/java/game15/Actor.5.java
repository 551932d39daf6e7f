package game15;

/**
 * Enemy and prop actor that keeps its own position, home point and state number, and is advanced
 * one tick at a time by update(). The constants table must be filled before the first instance is
 * created, because the facing field initializer reads it.
 */
public final class Actor extends DisplayList {
    /**
     * Extra delay added to lastMoveTime; states 2 end no earlier than lastMoveTime + lastTick on
     * the wall clock.
     */
    private static long lastTick;
    public static SyncVector levelInfo;
    private int animIndex;
    public int posX;
    public int posY;
    /**
     * Home point: state 3 returns here after an attack, state 6 falls to homeY, and homeX ±
     * template flags is the attack leash.
     */
    public int homeX;
    public int homeY;
    /**
     * Aimed at and damaged when animIndex is 0. Cleared after a deferred hit lands.
     */
    private Unit target;
    private Unit goal;
    /**
     * Actors start facing constants[0], which is also the value chosen when the aim point is to
     * the right.
     */
    public int facing = Actor.constants[0];
    private int frame;
    private int frameCounter;
    /**
     * Bounce cooldown in ticks; a new bounce is allowed only at zero.
     */
    private int animStep;
    /**
     * Horizontal velocity in state 1. Attack tick counter in state 3.
     */
    private int capacity;
    /**
     * Overloaded per state: vertical velocity in states 1 and 6, tick counter in states 2 and 4,
     * and attack/return phase flag in state 3.
     */
    private int animReset;
    public short columnShort;
    public int kind;
    public short phase;
    public int stride;
    public int tileY;
    public int state;
    /**
     * Position within the current palette or column sequence, wrapped back to constants[1] at its
     * end.
     */
    private int animIndex2;
    public boolean dead;
    public int health;
    private static int debugFlag;
    private long lastFrameTime;
    public boolean airborne;
    public boolean enabled;
    public boolean canWalk;
    public boolean hasBadge;
    /**
     * Set when a hit is pending, and consumed at the start of the next update.
     */
    public boolean dealtDamage;
    /**
     * Removal happens only when this is set and health has run out.
     */
    private boolean dirty;
    private long lastMoveTime;
    private int bufferIndex;
    public short shotKind;
    public Unit carried;
    private MenuItem animator;
    public int barWidth;
    public int barHeight;
    public boolean hasSelectionRing;
    /**
     * When non-null, its animation replaces the local player's as the reference for horizontal
     * drift in state 1.
     */
    public static Unit defaultPixel;
    /**
     * Indexed by kind. A null entry or null image array makes the actor skip its update.
     */
    public static Sprites[] templates;
    private Actor parent;
    /**
     * Negative values run the inlined attack logic in state 3; other values defer to updateAttack.
     */
    private short shortFlag;
    private SyncVector helper;
    // Shared table of numeric constants, filled in elsewhere in the class.
    private static int[] constants;

    // Advances this actor's state machine by one tick.
    public final void update() {
        if (debugFlag != debugFlag) {
            int flag = debugFlag;
        }
        // The state body runs only when validAnim ends up nonzero. A live actor also needs a
        // non-null image at its current frame index. A dead actor only needs the template and its
        // image array to exist. Both then need state to be nonzero, which selects constants[0]
        // instead of constants[1].
        int validAnim;
        if (templates[kind] == null) {
            validAnim = constants[1];
        } else if (templates[kind].images == null) {
            validAnim = constants[1];
        } else if (!dead) {
            if (frame >= templates[kind].images.length) {
                validAnim = constants[1];
            } else if (templates[kind].images[frame] == null) {
                validAnim = constants[1];
            } else {
                validAnim = state != 0 ? constants[0] : constants[1];
            }
        } else {
            validAnim = state != 0 ? constants[0] : constants[1];
        }
        if (validAnim != 0) {
            // These three kinds cannot stay active without a target. They are parked in state
            // constants[8] every tick until one is assigned.
            if (target == null && (kind == constants[3] || kind == constants[4] || kind == constants[5])) {
                state = constants[8];
            }
            // The update runs only when a helper is attached or the template's flags are zero.
            // Otherwise the actor stays frozen, and even moveTowardTarget and changeState are
            // skipped.
            if (helper != null || templates[kind].flags == 0) {
                // A hit recorded on an earlier tick lands here, unless the state is constants[12].
                // Clearing target and dealtDamage right after makes it land only once. With target
                // already null, only the flag is cleared.
                if (state != constants[12] && dealtDamage) {
                    if (target != null) {
                        target.applyDamage(stride, tileY, dead, getType().width);
                        target = null;
                    }
                    dealtDamage = constants[1] != 0;
                }
                // Health at or below zero forces state constants[0] before the switch, except for
                // actors whose phase equals constants[2]. This check runs every tick, so the
                // forced state wins over whatever the switch set last time.
                if (health <= 0 && phase != constants[2]) {
                    state = constants[0];
                }
                switch (state) {
                    case 1:
                        hasBadge = constants[1] != 0;
                        airborne = constants[1] != 0;
                        hasSelectionRing = constants[1] != 0;
                        enabled = constants[1] != 0;
                        canWalk = constants[1] != 0;
                        if (kind != constants[13] && kind != constants[14]) {
                            // animReset serves as vertical velocity here. It grows by constants[0]
                            // per tick before being added to posY, so the fall accelerates.
                            animReset += constants[0];
                            posY += animReset;
                            // The horizontal drift follows the frame count of defaultPixel's
                            // animation, or of the local player's when defaultPixel is null. If
                            // defaultPixel is set but has no anim, capacity is left unchanged this
                            // tick; the code does not fall back to the player.
                            if (defaultPixel != null) {
                                if (defaultPixel.anim != null) {
                                    if (defaultPixel.anim.animation.frameCount > constants[15]) {
                                        // Above the constants[15] frame-count threshold, capacity
                                        // is adjusted by constants[17] every constants[16] frames.
                                        // Otherwise it is adjusted by constants[0] every
                                        // constants[18] frames. Values between constants[2] and
                                        // constants[0] inclusive are never touched.
                                        if (GameScreen.frameCounter % constants[16] == 0) {
                                            if (capacity > constants[0]) {
                                                capacity += constants[17];
                                            } else if (capacity < constants[2]) {
                                                capacity -= constants[17];
                                            }
                                        }
                                    } else if (GameScreen.frameCounter % constants[18] == 0) {
                                        if (capacity > constants[0]) {
                                            capacity -= constants[0];
                                        } else if (capacity < constants[2]) {
                                            capacity += constants[0];
                                        }
                                    }
                                }
                            } else if (Unit.getLocalPlayer() != null && Unit.getLocalPlayer().anim != null) {
                                if (Unit.getLocalPlayer().anim.animation.frameCount > constants[15]) {
                                    if (GameScreen.frameCounter % constants[16] == 0) {
                                        if (capacity > constants[0]) {
                                            capacity += constants[17];
                                        } else if (capacity < constants[2]) {
                                            capacity -= constants[17];
                                        }
                                    }
                                } else if (GameScreen.frameCounter % constants[18] == 0) {
                                    if (capacity > constants[0]) {
                                        capacity -= constants[0];
                                    } else if (capacity < constants[2]) {
                                        capacity += constants[0];
                                    }
                                }
                            }
                            // capacity serves as horizontal velocity in this state. In state 3 the
                            // same field counts attack ticks.
                            posX += capacity;
                            Actor owner;
                            int nextFrame;
                            // owner is always this. Each branch only picks the airborne frame for
                            // a group of kinds, and kinds not listed get constants[18], or
                            // constants[43] when dead.
                            if (kind != constants[19] && kind != constants[20]) {
                                if (kind != constants[3] && kind != constants[21] && kind != constants[6]
                                        && kind != constants[4] && kind != constants[22]
                                        && kind != constants[23]) {
                                    if (kind != constants[24] && kind != constants[25]
                                            && kind != constants[26] && kind != constants[27]
                                            && kind != constants[28] && kind != constants[29]
                                            && kind != constants[30]) {
                                        if (kind != constants[31] && kind != constants[32]) {
                                            if (kind == constants[5]) {
                                                owner = this;
                                                nextFrame = constants[8];
                                            } else if (kind != constants[33] && kind != constants[34]
                                                    && kind != constants[35] && kind != constants[36]
                                                    && kind != constants[37] && kind != constants[38]
                                                    && kind != constants[39]) {
                                                if (kind == constants[40]) {
                                                    owner = this;
                                                    nextFrame = constants[16];
                                                } else if (kind == constants[41]) {
                                                    owner = this;
                                                    nextFrame = constants[17];
                                                } else if (kind == constants[42]) {
                                                    owner = this;
                                                    nextFrame = constants[43];
                                                } else {
                                                    owner = this;
                                                    nextFrame = dead ? constants[43] : constants[18];
                                                }
                                            } else {
                                                owner = this;
                                                nextFrame = constants[12];
                                            }
                                        } else {
                                            owner = this;
                                            nextFrame = constants[44];
                                        }
                                    } else {
                                        owner = this;
                                        nextFrame = constants[45];
                                    }
                                } else {
                                    owner = this;
                                    nextFrame = constants[46];
                                }
                            } else {
                                owner = this;
                                nextFrame = constants[44];
                            }
                            owner.frame = nextFrame;
                            // World bounds are kept in a unit constants[47] times coarser than
                            // posX/posY, so they are scaled before comparing. The top edge is not
                            // checked. Leaving through the bottom, left or right edge falls
                            // through to the respawn reset below.
                            if (posY <= World.bottomBound * constants[47] && posX >= World.leftBound * constants[47]
                                    && posX <= World.rightBound * constants[47]) {
                                // A cell whose flags contain all the constants[18] bits bounces
                                // the actor. Velocities above constants[45] are replaced by
                                // constants[48], and smaller ones are negated. animStep then
                                // blocks another bounce for constants[49] ticks, so the actor is
                                // not flipped again while still overlapping the same cell.
                                if (animStep == 0
                                        && (TileMap.getCellFlags(posX, posY) & constants[18]) == constants[18]) {
                                    animReset = animReset > constants[45] ? constants[48] : -animReset;
                                    animStep = constants[49];
                                }
                                if (animStep > 0) {
                                    animStep -= constants[0];
                                }
                                break;
                            }
                            // Left the playfield: reset to the spawn state.
                            animReset = constants[1];
                            capacity = constants[1];
                            posX = posY = constants[1];
                            health = getType().total;
                            state = constants[1];
                            // Kinds below constants[3] restart at frame constants[1]. Others take
                            // a frame from readAltFrame so respawned actors do not all show the
                            // same frame.
                            if (kind < constants[3]) {
                                frame = constants[1];
                            } else {
                                frame = readAltFrame(GameScreen.frameCounter);
                            }
                            bufferIndex = constants[1];
                            // Returning here skips moveTowardTarget, the removal check and
                            // changeState for this tick, so the reset state is first published on
                            // the next update.
                            return;
                        }
                        // Only kinds constants[13] and constants[14] reach this line, because
                        // every other kind breaks or returns inside the physics block above. These
                        // two kinds drop back to state constants[1] once more than 1200 ms have
                        // passed since lastFrameTime.
                        if (System.currentTimeMillis() - lastFrameTime > 1200L) {
                            state = constants[1];
                        }
                        break;
                    case 2:
                        bufferIndex = constants[1];
                        // Dead actors of kinds above constants[20] cycle through their template
                        // palette instead of the template-kind frames. With no palette they do
                        // nothing in this state and never leave it.
                        if (dead && kind > constants[20]) {
                            if (templates[kind].palette != null) {
                                animReset += constants[0];
                                // The palette index advances once every constants[18] game frames
                                // and wraps to constants[1] at the palette length.
                                if (GameScreen.frameCounter % constants[18] == 0) {
                                    animIndex2 += constants[0];
                                }
                                if (animIndex2 >= templates[kind].palette.length) {
                                    animIndex2 = constants[1];
                                }
                                frame = templates[kind].palette[animIndex2];
                                // Two gates must both pass. First, at least constants[43] + phase
                                // % constants[43] ticks must have been counted. Second, the clock
                                // must have reached lastMoveTime + lastTick. Java's % keeps the
                                // sign of phase, so a negative phase shortens the wait: with a
                                // modulus of 8, phase 13 adds 5 but phase -13 adds -5.
                                if (animReset > constants[43] + phase % constants[43]
                                        && System.currentTimeMillis() - (lastMoveTime + lastTick) >= 0L) {
                                    state = constants[17];
                                    animReset = constants[1];
                                }
                            }
                            break;
                        }
                        switch (templates[kind].kind) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                if (kind != constants[19] && kind != constants[20]) {
                                    if (kind != constants[31] && kind != constants[5]
                                            && kind != constants[21] && kind != constants[6]
                                            && kind != constants[4] && kind != constants[22]
                                            && kind != constants[25] && kind != constants[26]
                                            && kind != constants[32] && kind != constants[27]) {
                                        if (kind != constants[3] && kind != constants[4]) {
                                            if (kind == constants[42]) {
                                                frame = constants[45];
                                            } else {
                                                int currentKind = kind;
                                                frame = constants[1];
                                            }
                                        } else {
                                            frame = constants[44];
                                        }
                                    } else {
                                        frame = constants[0];
                                    }
                                } else {
                                    frame = constants[0];
                                }
                                animReset += constants[0];
                                // This is the same two-part exit as the dead-palette branch: a
                                // phase-staggered tick count and the lastMoveTime + lastTick
                                // deadline. animReset is not cleared here, so whatever runs in
                                // state constants[17] starts from the count reached.
                                if (animReset > constants[43] + phase % constants[43]
                                        && System.currentTimeMillis() - (lastMoveTime + lastTick) >= 0L) {
                                    state = constants[17];
                                }
                                // While dead, the frame alternates on the game frame counter,
                                // overriding the frame chosen above.
                                if (dead) {
                                    frame = GameScreen.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                                }
                                break;
                            case 4:
                            case 5:
                                if (!dead) {
                                    if (kind < constants[3]) {
                                        frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        frame = getFrameByte(GameScreen.frameCounter);
                                    }
                                } else {
                                    // Dead actors of template kinds 4 and 5 reuse the palette
                                    // position reached in earlier states, without advancing it.
                                    frame = templates[kind].palette[animIndex2];
                                }
                                animReset += constants[0];
                                // Template kinds 4 and 5 leave after phase % constants[12] ticks
                                // and have no wall-clock gate.
                                if (animReset > phase % constants[12]) {
                                    state = constants[17];
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // An actor with a parent or a goal hands state 3 to updateState2. One with
                        // neither and a non-negative shortFlag uses updateAttack. Only a negative
                        // shortFlag runs the attack logic inlined below.
                        if (parent == null && goal == null) {
                            if (shortFlag < 0) {
                                if (dead && kind > constants[20]) {
                                    if (templates[kind].cols != null) {
                                        // In state 3, animReset is a phase flag: zero means
                                        // attacking, and constants[0] means returning home.
                                        if (animReset == 0) {
                                            int aimX = constants[1];
                                            int aimY = constants[1];
                                            // animIndex chooses what is aimed at: 0 means target,
                                            // which must be non-null here, and constants[0] means
                                            // animator. Any other value leaves the aim at
                                            // constants[1] on both axes.
                                            if (animIndex == 0) {
                                                aimX = target.posX;
                                                aimY = target.posY;
                                            } else if (animIndex == constants[0]) {
                                                aimX = animator.x;
                                                aimY = animator.y;
                                            }
                                            if (GameScreen.frameCounter % constants[18] == 0) {
                                                animIndex2 += constants[0];
                                            }
                                            // Far on both axes plays column sequence
                                            // cols[constants[0]]; otherwise cols[constants[1]] is
                                            // played. Finishing either sequence ends the attack by
                                            // switching to the return phase.
                                            if (Trig.absolute(aimX - posX) >= constants[51]
                                                    && Trig.absolute(aimY - posY) >= constants[43]) {
                                                if (animIndex2 >= templates[kind].cols[constants[0]].length) {
                                                    animReset = constants[0];
                                                    animIndex2 = constants[1];
                                                }
                                                frame = templates[kind].cols[constants[0]][animIndex2];
                                                break;
                                            }
                                            if (animIndex2 >= templates[kind].cols[constants[1]].length) {
                                                animReset = constants[0];
                                                animIndex2 = constants[1];
                                            }
                                            frame = templates[kind].cols[constants[1]][animIndex2];
                                            break;
                                        }
                                        if (animReset == constants[0]) {
                                            // Template kind 0 and actors that are airborne,
                                            // enabled or able to walk do not drift home. They
                                            // still reach the arrival check and can only pass it
                                            // if already within tolerance.
                                            if (templates[kind].kind != 0 && !airborne && !enabled && !canWalk) {
                                                // Each tick the actor covers 1/constants[45] of the
                                                // remaining gap, so it slows as it nears home.
                                                // Integer division truncates toward zero, so a gap
                                                // of -7 with a divisor of 4 steps -1, not -2. Once
                                                // the gap is smaller than the divisor, the step
                                                // becomes 0.
                                                posX += (homeX - posX) / constants[45];
                                                posY += (homeY - posY) / constants[45];
                                            }
                                            // Arrival is judged by the constants[17] tolerance
                                            // rather than an exact match, because the truncated
                                            // steps above stop short. Arriving moves to state
                                            // constants[18] and clears the counters used by the
                                            // next attack.
                                            if (Trig.absolute(homeX - posX) < constants[17]
                                                    && Trig.absolute(homeY - posY) < constants[17]) {
                                                state = constants[18];
                                                animIndex2 = constants[1];
                                                animReset = constants[1];
                                                capacity = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                Actor owner;
                                int nextFrame;
                                // This is the attack frame for live actors and for dead ones of
                                // small kinds. owner is always this.
                                if (kind != constants[19] && kind != constants[20]) {
                                    if (kind != constants[21] && kind != constants[6]
                                            && kind != constants[4]) {
                                        if (kind == constants[5]) {
                                            owner = this;
                                            nextFrame = constants[46];
                                        } else if (kind != constants[22] && kind != constants[25]
                                                && kind != constants[26] && kind != constants[32]
                                                && kind != constants[31] && kind != constants[28]
                                                && kind != constants[29] && kind != constants[30]
                                                && kind != constants[7]) {
                                            if (kind == constants[41]) {
                                                owner = this;
                                                nextFrame = constants[45];
                                            } else if (kind != constants[40] && kind != constants[3]
                                                    && kind != constants[5] && kind != constants[21]
                                                    && kind != constants[4] && kind != constants[42]) {
                                                owner = this;
                                                // Off-beat frames of the game counter show
                                                // constants[0]. On-beat frames show constants[12]
                                                // for template kind constants[17], and constants[1]
                                                // for the rest.
                                                nextFrame = GameScreen.frameCounter % constants[45] > constants[0]
                                                        ? templates[kind].kind == constants[17] ? constants[12]
                                                        : constants[1] : constants[0];
                                            } else {
                                                owner = this;
                                                nextFrame = attackFrame(GameScreen.frameCounter);
                                            }
                                        } else {
                                            owner = this;
                                            nextFrame = constants[12];
                                        }
                                    } else {
                                        owner = this;
                                        nextFrame = constants[44];
                                    }
                                } else {
                                    owner = this;
                                    nextFrame = constants[44];
                                }
                                owner.frame = nextFrame;
                                if (animReset == 0) {
                                    int aimX = constants[1];
                                    int aimY = constants[1];
                                    if (animIndex == 0) {
                                        aimX = target.posX;
                                        aimY = target.posY;
                                    } else if (animIndex == constants[0]) {
                                        aimX = animator.x;
                                        aimY = animator.y;
                                    }
                                    // The close-range frame override applies within constants[47]
                                    // or constants[17] horizontally, or always for template kind
                                    // 0.
                                    if (Trig.absolute(aimX - posX) < constants[47] || Trig.absolute(aimX - posX) < constants[17]
                                            || templates[kind].kind == 0) {
                                        Actor closeOwner;
                                        int closeFrame;
                                        if (kind != constants[3] && kind != constants[21]
                                                && kind != constants[6] && kind != constants[4]) {
                                            if (kind == constants[5]) {
                                                closeOwner = this;
                                                closeFrame = constants[46];
                                            } else if (kind != constants[22] && kind != constants[25]
                                                    && kind != constants[26] && kind != constants[32]
                                                    && kind != constants[31] && kind != constants[7]) {
                                                if (kind == constants[40] || kind == constants[3]
                                                        || kind == constants[4] || kind == constants[42]) {
                                                    closeOwner = this;
                                                    closeFrame = attackFrame(GameScreen.frameCounter);
                                                } else {
                                                    closeOwner = this;
                                                    // Templates with exactly constants[12] images cannot
                                                    // show frame constants[12], so they fall back to
                                                    // constants[1].
                                                    if (templates[kind].images.length == constants[12]) {
                                                        closeFrame = constants[1];
                                                    } else {
                                                        closeFrame = constants[12];
                                                    }
                                                }
                                            } else {
                                                closeOwner = this;
                                                closeFrame = constants[12];
                                            }
                                        } else {
                                            closeOwner = this;
                                            closeFrame = constants[44];
                                        }
                                        closeOwner.frame = closeFrame;
                                    }
                                    if (dead && (Trig.absolute(aimX - posX) < constants[51] || Trig.absolute(aimX - posX) < constants[43]
                                            || templates[kind].kind == 0)) {
                                        frame = templates[kind].images.length == constants[12] ? constants[1] : constants[12];
                                    }
                                    // Dead attackers step through a column sequence every tick,
                                    // far or near, and wrap at its end instead of ending the
                                    // attack.
                                    if (dead) {
                                        animIndex2 += constants[0];
                                        if (Trig.absolute(aimX - posX) >= constants[51] && Trig.absolute(aimY - posY) >= constants[43]) {
                                            if (animIndex2 >= templates[kind].cols[constants[0]].length) {
                                                animIndex2 = constants[1];
                                            }
                                            frame = templates[kind].cols[constants[0]][animIndex2];
                                        } else {
                                            if (animIndex2 >= templates[kind].cols[constants[1]].length) {
                                                animIndex2 = constants[1];
                                            }
                                            frame = templates[kind].cols[constants[1]][animIndex2];
                                        }
                                    }
                                    // Reaching one of these three frames ends the attack after
                                    // this tick's hit check.
                                    if (frame == constants[12] || frame == constants[44] || frame == constants[46]) {
                                        animReset = constants[0];
                                    }
                                    // Walkers chase horizontally by 1/constants[12] of the gap per
                                    // tick.
                                    if (templates[kind].kind != 0 && !airborne && enabled && canWalk) {
                                        posX += (aimX - posX) / constants[12];
                                    }
                                    // This acts as a leash: moving more than templates[kind].flags
                                    // from homeX in either direction ends the attack.
                                    if (posX > homeX + templates[kind].flags) {
                                        animReset = constants[0];
                                    }
                                    if (posX < homeX - templates[kind].flags) {
                                        animReset = constants[0];
                                    }
                                    // Only template kinds constants[45] and constants[17] chase
                                    // vertically, at 1/constants[52] of the gap.
                                    if ((templates[kind].kind == constants[45] || templates[kind].kind == constants[17]) && !airborne) {
                                        posY += (aimY - posY) / constants[52];
                                    }
                                    // This counts attack ticks; past constants[54] the attack
                                    // ends, even with no hit.
                                    capacity += constants[0];
                                    // Java's && binds tighter than ||, so this reads as five
                                    // alternatives: a dead actor inside the close-hit box, any
                                    // actor inside the constants[54] box, capacity past
                                    // constants[54] ticks, the attack already ended (animReset ==
                                    // constants[0]), or the cols[constants[1]] sequence reaching
                                    // its constants[18]-from-last frame for the two
                                    // getType().width values shown.
                                    if (dead && Trig.absolute(aimX - posX) < constants[51] && Trig.absolute(aimY - posY) < constants[53]
                                            || Trig.absolute(aimX - posX) < constants[54] && Trig.absolute(aimY - posY) < constants[54]
                                            || capacity > constants[54] || animReset == constants[0] || templates != null
                                            && templates[kind].cols != null
                                            && animIndex2 == templates[kind].cols[constants[1]].length - constants[18]
                                            && (getType().width == constants[55] || getType().width == constants[56])) {
                                        animReset = constants[0];
                                        if (animIndex == 0) {
                                            // A dead attacker inside the close box hits directly,
                                            // and the effect shown depends on getType().width. The
                                            // two branches per width differ only in which side of
                                            // the actor the target is on. The left-side variant
                                            // passes constants[2] as the extra argument.
                                            if (dead && Trig.absolute(aimX - posX) < constants[51] && Trig.absolute(aimY - posY) < constants[53]) {
                                                target.applyDamage(stride, tileY, dead, getType().width);
                                                dealtDamage = constants[1] != 0;
                                                if (getType().width == constants[20]) {
                                                    if (target.posX > posX) {
                                                        FrameAnimation.spawnFixed(constants[57], posX, posY, constants[0]);
                                                    } else {
                                                        FrameAnimation.spawnAt(constants[57], posX, posY, constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                } else if (getType().width == constants[19]) {
                                                    if (target.posX > posX) {
                                                        FrameAnimation.spawnFixed(constants[58], posX, posY, constants[0]);
                                                    } else {
                                                        FrameAnimation.spawnAt(constants[58], posX, posY, constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                } else if (getType().width == constants[59]) {
                                                    FrameAnimation.spawnLinked(constants[60], target, constants[12]);
                                                } else if (getType().width == constants[61]) {
                                                    // The camera is redirected only when the local
                                                    // player is hit. cameraRecenter, however, is reset
                                                    // for every target in this branch.
                                                    if (target == Unit.getLocalPlayer()) {
                                                        World.cameraFollow = constants[0];
                                                    }
                                                    World.cameraRecenter = constants[1];
                                                    FrameAnimation.spawnFixed(constants[62], target.posX, homeY + TileMap.tileSize, constants[18]);
                                                    FrameAnimation.spawnFixed(constants[62], target.posX - constants[63], homeY + TileMap.tileSize,
                                                            constants[18]);
                                                    FrameAnimation.spawnFixed(constants[62], target.posX + constants[63], homeY + TileMap.tileSize,
                                                            constants[18]);
                                                } else if (getType().width == constants[64]) {
                                                    if (target == Unit.getLocalPlayer()) {
                                                        World.cameraFollow = constants[0];
                                                        World.cameraRecenter = constants[1];
                                                    }
                                                    if (target.posX > posX) {
                                                        FrameAnimation.spawnFixed(constants[65], posX,
                                                                posY - barHeight / constants[18] + constants[17],
                                                                constants[0]);
                                                    } else {
                                                        FrameAnimation.spawnFixed(constants[66], posX,
                                                                posY - barHeight / constants[18] + constants[17],
                                                                constants[0]);
                                                    }
                                                    FrameAnimation.spawnFixed(constants[67], target.posX,
                                                            target.posY - target.baseY / constants[18], constants[18]);
                                                    FrameAnimation.spawnFixed(constants[67], target.posX - constants[63],
                                                            target.posY - target.baseY / constants[18], constants[18]);
                                                    FrameAnimation.spawnFixed(constants[67], target.posX + constants[63],
                                                            target.posY - target.baseY / constants[18], constants[18]);
                                                } else if (getType().width == constants[68]) {
                                                    if (target.posX > posX) {
                                                        FrameAnimation.spawnFixed(constants[69], posX + barWidth / constants[18],
                                                                posY - barHeight / constants[18] - constants[17],
                                                                constants[0]);
                                                    } else {
                                                        FrameAnimation.spawnAt(constants[69], posX - barWidth / constants[18],
                                                                posY - barHeight / constants[18] - constants[17],
                                                                constants[0], (byte) constants[2]);
                                                    }
                                                    FrameAnimation.spawnLinked(constants[70], target, constants[18]);
                                                } else if (getType().width == constants[71]) {
                                                    if (target == Unit.getLocalPlayer()) {
                                                        World.cameraFollow = constants[0];
                                                        World.cameraRecenter = constants[1];
                                                    }
                                                    FrameAnimation.spawnLinked(constants[72], target, constants[18]);
                                                } else if (getType().width != constants[73] && getType().width != constants[74]) {
                                                    if (getType().width != constants[75] && getType().width != constants[76]) {
                                                        if (getType().width != constants[77] && getType().width != constants[78]) {
                                                            if (getType().width == constants[79]) {
                                                                if (target.posX > posX) {
                                                                    FrameAnimation.spawnFixed(constants[80], posX + barWidth / constants[18],
                                                                            posY - constants[17], constants[0]);
                                                                } else {
                                                                    FrameAnimation.spawnAt(constants[80], posX - barWidth / constants[18],
                                                                            posY - constants[17], constants[0],
                                                                            (byte) constants[2]);
                                                                }
                                                                FrameAnimation.spawnLinked(constants[72], target, constants[0]);
                                                            } else if (getType().width != constants[81]
                                                                    && getType().width != constants[82]) {
                                                                if (getType().width == constants[56]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[83], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[83], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[55]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[58], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[58], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[84]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[85], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[85], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[86]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[77], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[77], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[87]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[57], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[57], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[88]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[77], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[77], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[89]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[90], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                        FrameAnimation.spawnFixed(constants[91], target.posX, target.posY,
                                                                                constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[90], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                        FrameAnimation.spawnFixed(constants[91], target.posX, target.posY,
                                                                                constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[92]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[90], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                        FrameAnimation.spawnFixed(constants[31], target.posX, target.posY,
                                                                                constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[90], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                        FrameAnimation.spawnFixed(constants[31], target.posX, target.posY,
                                                                                constants[2]);
                                                                    }
                                                                }
                                                            } else {
                                                                if (target.posX > posX) {
                                                                    FrameAnimation.spawnFixed(constants[83], posX + barWidth / constants[18], posY,
                                                                            constants[0]);
                                                                } else {
                                                                    FrameAnimation.spawnAt(constants[83], posX - barWidth / constants[18], posY,
                                                                            constants[0], (byte) constants[2]);
                                                                }
                                                                FrameAnimation.spawnLinked(constants[70], target, constants[0]);
                                                            }
                                                        } else {
                                                            if (target == Unit.getLocalPlayer()) {
                                                                World.cameraFollow = constants[0];
                                                                World.cameraRecenter = constants[1];
                                                            }
                                                            FrameAnimation.spawnLinked(constants[93], target, constants[18]);
                                                            FrameAnimation.spawnFixed(constants[94], target.posX - constants[63],
                                                                    target.posY - constants[63], constants[0]);
                                                            FrameAnimation.spawnFixed(constants[94], target.posX + constants[63],
                                                                    target.posY - constants[63], constants[0]);
                                                            FrameAnimation.spawnFixed(constants[94], target.posX - constants[52],
                                                                    target.posY, constants[18]);
                                                            FrameAnimation.spawnFixed(constants[94], target.posX + constants[52],
                                                                    target.posY, constants[18]);
                                                        }
                                                    } else {
                                                        if (target.posX > posX) {
                                                            FrameAnimation.spawnFixed(constants[58], posX + barWidth / constants[18], posY,
                                                                    constants[0]);
                                                        } else {
                                                            FrameAnimation.spawnAt(constants[58], posX - barWidth / constants[18], posY,
                                                                    constants[0], (byte) constants[2]);
                                                        }
                                                        FrameAnimation.spawnAt(constants[95], posX, posY, constants[0], (byte) facing);
                                                        FrameAnimation.spawnLinked(constants[72], target, constants[0]);
                                                    }
                                                } else {
                                                    if (target == Unit.getLocalPlayer()) {
                                                        World.cameraFollow = constants[0];
                                                        World.cameraRecenter = constants[1];
                                                    }
                                                    FrameAnimation.spawnLinked(constants[93], target, constants[18]);
                                                    FrameAnimation.spawnFixed(constants[94], target.posX - constants[63],
                                                            target.posY - constants[63], constants[0]);
                                                    FrameAnimation.spawnFixed(constants[94], target.posX + constants[63],
                                                            target.posY - constants[63], constants[0]);
                                                    FrameAnimation.spawnFixed(constants[94], target.posX - constants[52], target.posY,
                                                            constants[18]);
                                                    FrameAnimation.spawnFixed(constants[94], target.posX + constants[52], target.posY,
                                                            constants[18]);
                                                }
                                            } else if (Trig.absolute(aimX - posX) >= constants[47]
                                                    || Trig.absolute(aimY - posY) >= constants[53]) {
                                                if (dead) {
                                                    if (getType().width == constants[20]) {
                                                        if (target.posX > posX) {
                                                            FrameAnimation.spawnFixed(constants[24], target.posX, target.posY, constants[0]);
                                                        } else {
                                                            FrameAnimation.spawnAt(constants[24], target.posX, target.posY, constants[0],
                                                                    (byte) constants[2]);
                                                        }
                                                    } else if (getType().width == constants[19]) {
                                                        if (target.posX > posX) {
                                                            FrameAnimation.spawnFixed(constants[4], target.posX, target.posY, constants[0]);
                                                        } else {
                                                            FrameAnimation.spawnAt(constants[4], target.posX, target.posY, constants[0],
                                                                    (byte) constants[2]);
                                                        }
                                                    } else if (getType().width != constants[59] && getType().width != constants[61]) {
                                                        if (getType().width == constants[64]) {
                                                            FrameAnimation.spawnLinked(constants[96], target, constants[18]);
                                                            dealtDamage = constants[1] != 0;
                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                        } else if (getType().width == constants[68]) {
                                                            if (target == Unit.getLocalPlayer()) {
                                                                World.cameraFollow = constants[0];
                                                                World.cameraRecenter = constants[1];
                                                            }
                                                            FrameAnimation.spawnLinked(constants[97], target, constants[18]);
                                                            dealtDamage = constants[1] != 0;
                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                        } else if (getType().width == constants[71]) {
                                                            // When facing is constants[0], the firing offset
                                                            // (facing - constants[0]) * constants[98] is zero.
                                                            // Otherwise it shifts the muzzle by a multiple of
                                                            // constants[98].
                                                            HomingMissile.spawnFromParent(posX + (facing - constants[0]) * constants[98],
                                                                    posY - constants[98], dead, columnShort, getType().width, stride, tileY, target);
                                                        } else if (getType().width != constants[73] && getType().width != constants[74]) {
                                                            if (getType().width != constants[75] && getType().width != constants[76]) {
                                                                if (getType().width != constants[77] && getType().width != constants[78]) {
                                                                    if (getType().width == constants[79]) {
                                                                        FrameAnimation.spawnLinked(constants[99], target, constants[18]);
                                                                        dealtDamage = constants[1] != 0;
                                                                        target.applyDamage(stride, tileY, dead, getType().width);
                                                                    } else if (getType().width != constants[81]
                                                                            && getType().width != constants[82]) {
                                                                        if (getType().width == constants[56]) {
                                                                            FrameAnimation.spawnFixed(constants[93], target.posX + constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[93], target.posX - constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[93], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[55]) {
                                                                            FrameAnimation.spawnFixed(constants[100],
                                                                                    target.posX + constants[17], target.posY,
                                                                                    constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[100],
                                                                                    target.posX - constants[17], target.posY,
                                                                                    constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[100], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[84]) {
                                                                            FrameAnimation.spawnFixed(constants[57], target.posX + constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[57], target.posX - constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[57], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[86]) {
                                                                            FrameAnimation.spawnFixed(constants[85], target.posX + constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[85], target.posX - constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[85], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[87]) {
                                                                            FrameAnimation.spawnFixed(constants[77], target.posX + constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[77], target.posX - constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[77], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[88]) {
                                                                            FrameAnimation.spawnFixed(constants[58], target.posX + constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[58], target.posX - constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[58], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[89]) {
                                                                            FrameAnimation.spawnFixed(constants[101],
                                                                                    target.posX + constants[17], target.posY,
                                                                                    constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[101],
                                                                                    target.posX - constants[17], target.posY,
                                                                                    constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[101], target, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[91], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[92]) {
                                                                            FrameAnimation.spawnFixed(constants[102],
                                                                                    target.posX + constants[17], target.posY,
                                                                                    constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[102],
                                                                                    target.posX - constants[17], target.posY,
                                                                                    constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[102], target, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[31], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        }
                                                                    } else {
                                                                        FrameAnimation.spawnLinked(constants[103], target, constants[0]);
                                                                        dealtDamage = constants[1] != 0;
                                                                        target.applyDamage(stride, tileY, dead, getType().width);
                                                                    }
                                                                } else {
                                                                    HomingMissile.spawnFromParent(posX + (facing - constants[0]) * constants[53],
                                                                            posY - constants[52], dead, columnShort, getType().width, stride, tileY,
                                                                            target);
                                                                }
                                                            } else {
                                                                if (target == Unit.getLocalPlayer()) {
                                                                    World.cameraFollow = constants[0];
                                                                    World.cameraRecenter = constants[1];
                                                                }
                                                                FrameAnimation.spawnLinked(constants[104], target, constants[0]);
                                                                dealtDamage = constants[1] != 0;
                                                                target.applyDamage(stride, tileY, dead, getType().width);
                                                            }
                                                        } else {
                                                            if (target == Unit.getLocalPlayer()) {
                                                                World.cameraFollow = constants[0];
                                                                World.cameraRecenter = constants[1];
                                                            }
                                                            FrameAnimation.spawnLinked(constants[105], target, constants[18]);
                                                            FrameAnimation.spawnFixed(constants[106], target.posX - constants[52],
                                                                    target.posY, constants[18]);
                                                            FrameAnimation.spawnFixed(constants[106], target.posX + constants[52],
                                                                    target.posY, constants[18]);
                                                            dealtDamage = constants[1] != 0;
                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                        }
                                                    } else {
                                                        HomingMissile.spawnFromParent(posX + (facing - constants[0]) * constants[53],
                                                                posY - constants[52], dead, columnShort, getType().width, stride, tileY, target);
                                                    }
                                                } else {
                                                    // A live attacker fires using shotKind, while dead
                                                    // ones use columnShort. The vertical offset follows
                                                    // facing.
                                                    HomingMissile.spawnFromParent(posX - constants[17], posY + facing * constants[43], dead, shotKind,
                                                            getType().width, stride, tileY, target);
                                                }
                                                // The hit is treated as settled after firing. Damage
                                                // from the missile is left to HomingMissile.
                                                dealtDamage = constants[1] != 0;
                                            } else {
                                                target.applyDamage(stride, tileY, dead, getType().width);
                                                dealtDamage = constants[1] != 0;
                                            }
                                        } else if (animIndex == constants[0]) {
                                            // When aiming at animator, a close hit enables it
                                            // directly; otherwise a missile is sent toward it,
                                            // raised by constants[52] for dead actors.
                                            if (Trig.absolute(aimX - posX) < constants[47] && Trig.absolute(aimY - posY) < constants[53]) {
                                                animator.enabled = constants[0] != 0;
                                            } else if (dead) {
                                                HomingMissile.spawn(posX - constants[17], posY + facing * constants[43] - constants[52], animator);
                                            } else {
                                                HomingMissile.spawn(posX - constants[17], posY + facing * constants[43], animator);
                                            }
                                            dealtDamage = constants[1] != 0;
                                        }
                                    }
                                    // The actor turns toward the aim point every tick of the
                                    // attack, whether or not a hit happened.
                                    facing = posX < aimX ? constants[0] : constants[2];
                                    break;
                                }
                                // Return phase for attackers that are not dead, or not above kind
                                // constants[20]. It works like the dead-attacker return above,
                                // minus the animIndex2 reset.
                                if (animReset == constants[0]) {
                                    if (templates[kind].kind != 0 && !airborne && !enabled && !canWalk) {
                                        posX += (homeX - posX) / constants[45];
                                        posY += (homeY - posY) / constants[45];
                                    }
                                    if (Trig.absolute(homeX - posX) < constants[17] && Trig.absolute(homeY - posY) < constants[17]) {
                                        state = constants[18];
                                        animReset = constants[1];
                                        capacity = constants[1];
                                    }
                                }
                                break;
                            }
                            updateAttack();
                            break;
                        }
                        updateState2();
                        break;
                    case 4:
                        bufferIndex = constants[1];
                        frame = constants[1];
                        animReset += constants[0];
                        // The wait is staggered by phase % constants[17], then the actor lifts by
                        // constants[18] and moves on to state constants[17].
                        if (animReset > constants[63] + phase % constants[17]) {
                            posY -= constants[18];
                            state = constants[17];
                            animReset = constants[1];
                        }
                        break;
                    case 5:
                        // Any exception while cycling the palette, for example a missing palette,
                        // is discarded so that animate() still runs this tick.
                        try {
                            if (GameScreen.frameCounter % constants[45] == 0 && dead) {
                                animIndex2 += constants[0];
                                // The index wraps once it passes the last palette entry, keeping
                                // it within range for the next read.
                                if (animIndex2 > templates[kind].palette.length - constants[0]) {
                                    animIndex2 = constants[1];
                                }
                            }
                        } catch (Exception e) {}
                        bufferIndex = constants[1];
                        animate();
                        break;
                    case 6:
                        bufferIndex = constants[1];
                        animReset += constants[0];
                        // A fall with growing speed: animReset gains constants[0] per tick and is
                        // added to posY. Overshooting homeY is clamped, and landing leads to state
                        // constants[17].
                        posY += animReset;
                        if (posY >= homeY) {
                            posY = homeY;
                            animReset = constants[1];
                            state = constants[17];
                        }
                        break;
                    case 7:
                        updateState();
                        break;
                    case 8:
                        frame = constants[1];
                        break;
                    case 9:
                        // frameAt drives the frame from the game counter. Reaching frame
                        // constants[0] parks the actor in state constants[8].
                        frame = frameAt(GameScreen.frameCounter);
                        if (frame == constants[0]) {
                            state = constants[8];
                        }
                        break;
                    default:
                        break;
                }
                // Runs on every tick that passes the gates above, whatever the state, except after
                // an out-of-bounds reset.
                moveTowardTarget();
                // An actor is removed only when marked dirty and out of health. ActionBase.release
                // is called only for positive columnShort. changeState still runs for a removed
                // actor on this tick.
                if (dirty && health <= 0) {
                    World.actorList.removeElement(this);
                    if (columnShort > 0) {
                        ActionBase.release(this);
                    }
                }
                // Publishes the state reached this tick, tagged with constants[0].
                changeState((byte) constants[0], state);
            }
        }
    }
}
