package game5;

/**
 * A world entity driven by a small per-frame state machine.
 */
public final class Sprite2 extends EntryRenderer {
    /**
     * The fields below carry state for the per-frame machine in update(); several of them hold
     * different kinds of values depending on the current state.
     */
    public short actorId;
    public short spawnId;
    public short iconType;
    public int boxWidth;
    public int typeId;
    public int posX;
    public int posY;
    private int animIndex;
    /**
     * Indexed by typeId on every update. typeId must be a valid index into this array, or update()
     * throws before any null checks run.
     */
    public static LevelData[] spriteTypes;
    /**
     * This initializer reads the static constants table, so that table must be filled before the
     * first Sprite2 is built. Otherwise construction throws.
     */
    public int facing2 = constants[0];
    private int actionLatch;
    public int health;
    public int state;
    /**
     * Only the two type ids handled at the end of state 1 read this. They fall back to state
     * constants[1] once 1200 ms have passed since this mark.
     */
    private long lastTick;
    public boolean blocked;
    public int boxHeight;
    public boolean attackDone;
    public int attackX;
    public int attackY;
    private Player attackTarget;
    /**
     * Cooldown for the tile bounce in state 1. A bounce is allowed only while this is zero, so one
     * tile contact cannot flip the velocity again on the very next frame.
     */
    private int counter;
    /**
     * State 1 uses this as a horizontal drift added to posX each frame. State 3 uses it as a count
     * of attack-phase frames. Both uses reset it to constants[1] on leaving.
     */
    private int hashSeed;
    /**
     * Selects the attack goal in state 3. Zero means attackTarget's position, constants[0] means
     * the context point, and any other value leaves the goal at constants[1].
     */
    private int animIndex2;
    /**
     * Meaning depends on state. In states 1 and 6 it is a falling speed added to posY. In states 2
     * and 4 it is a frame count. In state 3 it marks the phase: 0 is approach/attack and
     * constants[0] is the return home.
     */
    private int lifetime;
    private int frameIndex;
    /**
     * Added to delayStart for the wall-clock gate in state 2. A state change there waits until
     * currentTimeMillis reaches delayStart + baseTime.
     */
    private static long baseTime;
    private long delayStart;
    public Player target;
    public static Player firstSlot;
    private int frame;
    public boolean held;
    private Target context;
    private Player target2;
    public boolean cyclic;
    public boolean airborne;
    public boolean quiet;
    public boolean dead;
    private static int checkValue;
    /**
     * Shared table for every state number, frame number, type id and distance used in update().
     * The case labels in update() are literal numbers while the assignments use these entries, so
     * the two must agree.
     */
    private static int[] constants;
    private boolean hidden;
    public int homeX;
    public int homeY;
    private short effectId;
    private Sprite2 leader;
    private SyncVector buffer;
    public static SyncVector defaultTable;

    /** Advances this entity's state machine by one frame. */
    public final void update() {
        if (checkValue != checkValue) {
            int checkValueCopy = checkValue;
        }
        // Non-zero only when the type, its images and the current state allow this entity to act
        // this frame.
        int active;
        // A missing type entry or a missing image array makes the entity inactive. It is then
        // skipped entirely, including removal and pruneStale.
        if (spriteTypes[this.typeId] == null) {
            active = constants[1];
        } else if (spriteTypes[this.typeId].images == null) {
            active = constants[1];
        } else if (!dead) {
            if (frame >= spriteTypes[this.typeId].images.length) {
                active = constants[1];
            } else if (spriteTypes[this.typeId].images[frame] == null) {
                active = constants[1];
            } else {
                // State 0 always means inactive, whatever the images hold.
                active = state != 0 ? constants[0] : constants[1];
            }
        } else {
            active = state != 0 ? constants[0] : constants[1];
        }
        if (active != 0) {
            // These three types cannot act without an attack target, so they are parked in state
            // constants[8] until one is set.
            if (this.attackTarget == null && (this.typeId == constants[3] || this.typeId == constants[4] || this.typeId == constants[5])) {
                state = constants[8];
            }
            // The state machine runs only when a buffer is attached or the type's tag is zero.
            // Otherwise the entity stays active but frozen.
            if (buffer != null || spriteTypes[this.typeId].tag == 0) {
                // Damage left pending from an attack is delivered once, as soon as the state is no
                // longer constants[12]. The target reference is then dropped and the flag reset,
                // so it cannot be applied twice.
                if (state != constants[12] && attackDone) {
                    if (this.attackTarget != null) {
                        this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                        this.attackTarget = null;
                    }
                    attackDone = constants[1] != 0;
                }
                // This runs before the switch, so an entity whose health has reached zero already
                // takes the constants[0] branch this frame. An actorId equal to constants[2] is
                // exempt.
                if (health <= 0 && actorId != constants[2]) {
                    state = constants[0];
                }
                // Earlier checks in each type chain win, so a type id named in an early exclusion
                // never reaches a later test in the same chain.
                switch (state) {
                    case 1:
                        quiet = constants[1] != 0;
                        held = constants[1] != 0;
                        cyclic = constants[1] != 0;
                        airborne = constants[1] != 0;
                        blocked = constants[1] != 0;
                        // The two excluded types do not fall. They only wait out the 1200 ms
                        // timeout at the end of this case.
                        if (this.typeId != constants[13] && this.typeId != constants[14]) {
                            // lifetime acts as a speed that grows every frame, so the fall
                            // accelerates. With a per-frame increment k, posY has moved k·n(n+1)/2
                            // after n frames; with k = 2 that is 2, 6, 12 over the first three
                            // frames.
                            lifetime += constants[0];
                            posY += lifetime;

                            // firstSlot takes priority over Player.getInstance() as the reference
                            // animation. The two blocks apply the same drift rules and must be
                            // kept in step.
                            if (firstSlot != null) {
                                if (firstSlot.animation != null) {
                                    // A reference animation longer than constants[15] frames
                                    // changes hashSeed by constants[17] every constants[16]
                                    // frames. A shorter one changes it by constants[0] every
                                    // constants[18] frames. Values between constants[2] and
                                    // constants[0] are never changed, so the drift stays put once
                                    // inside that band.
                                    if (firstSlot.animation.sequence.frameCount > constants[15]) {
                                        if (GameState.frameTime % constants[16] == 0) {
                                            if (hashSeed > constants[0]) {
                                                hashSeed += constants[17];
                                            } else if (hashSeed < constants[2]) {
                                                hashSeed -= constants[17];
                                            }
                                        }
                                    } else if (GameState.frameTime % constants[18] == 0) {
                                        if (hashSeed > constants[0]) {
                                            hashSeed -= constants[0];
                                        } else if (hashSeed < constants[2]) {
                                            hashSeed += constants[0];
                                        }
                                    }
                                }
                            } else if (Player.getInstance() != null
                                    && Player.getInstance().animation != null) {
                                if (Player.getInstance().animation.sequence.frameCount > constants[15]) {
                                    if (GameState.frameTime % constants[16] == 0) {
                                        if (hashSeed > constants[0]) {
                                            hashSeed += constants[17];
                                        } else if (hashSeed < constants[2]) {
                                            hashSeed -= constants[17];
                                        }
                                    }
                                } else if (GameState.frameTime % constants[18] == 0) {
                                    if (hashSeed > constants[0]) {
                                        hashSeed -= constants[0];
                                    } else if (hashSeed < constants[2]) {
                                        hashSeed += constants[0];
                                    }
                                }
                            }

                            // hashSeed is applied every frame, even on frames where it was not
                            // adjusted.
                            posX += hashSeed;

                            Sprite2 sprite = this;
                            int frameValue;
                            // Picks the falling frame by type group. Types not listed in any group
                            // get constants[18], or constants[43] when dead.
                            if (this.typeId != constants[19] && this.typeId != constants[20]) {
                                if (this.typeId != constants[3] && this.typeId != constants[21]
                                        && this.typeId != constants[6]
                                        && this.typeId != constants[4] && this.typeId != constants[22]
                                        && this.typeId != constants[23]) {
                                    if (this.typeId != constants[24] && this.typeId != constants[25]
                                            && this.typeId != constants[26] && this.typeId != constants[27]
                                            && this.typeId != constants[28] && this.typeId != constants[29]
                                            && this.typeId != constants[30]) {
                                        if (this.typeId != constants[31] && this.typeId != constants[32]) {
                                            if (this.typeId == constants[5]) {
                                                frameValue = constants[8];
                                            } else if (this.typeId != constants[33] && this.typeId != constants[34]
                                                    && this.typeId != constants[35] && this.typeId != constants[36]
                                                    && this.typeId != constants[37] && this.typeId != constants[38]
                                                    && this.typeId != constants[39]) {
                                                if (this.typeId == constants[40]) {
                                                    frameValue = constants[16];
                                                } else if (this.typeId == constants[41]) {
                                                    frameValue = constants[17];
                                                } else if (this.typeId == constants[42]) {
                                                    frameValue = constants[43];
                                                } else {
                                                    frameValue = dead ? constants[43] : constants[18];
                                                }
                                            } else {
                                                frameValue = constants[12];
                                            }
                                        } else {
                                            frameValue = constants[44];
                                        }
                                    } else {
                                        frameValue = constants[45];
                                    }
                                } else {
                                    frameValue = constants[46];
                                }
                            } else {
                                frameValue = constants[44];
                            }

                            sprite.frame = frameValue;
                            // Bounds are scaled by constants[47] to match position units. Only the
                            // max-Y edge and the two X edges are tested, so no World.boundsMinY
                            // check applies here.
                            if (posY <= World.boundsMaxY * constants[47]
                                    && posX >= World.boundsMinX * constants[47]
                                    && posX <= World.boundsMaxX * constants[47]) {
                                // All bits of constants[18] must be set in the tile value for it
                                // to count as a bounce surface.
                                if (counter == 0 && (TileMap.getTile2(posX, posY) & constants[18]) == constants[18]) {
                                    // A speed above constants[45] is replaced by the fixed
                                    // constants[48]. A slower one is mirrored, so the sprite
                                    // bounces back at the same speed.
                                    lifetime = lifetime > constants[45] ? constants[48] : -lifetime;
                                    counter = constants[49];
                                }
                                if (counter > 0) {
                                    counter -= constants[0];
                                }
                            } else {
                                // Leaving the bounds resets position, motion and health to the
                                // kind's layers value, and returns to state constants[1].
                                lifetime = constants[1];
                                hashSeed = constants[1];
                                posX = posY = constants[1];
                                health = getKindInfo().layers;
                                state = constants[1];
                                // Types below constants[3] restart at frame constants[1]; others
                                // take a frame from readAltData.
                                if (this.typeId < constants[3]) {
                                    frame = constants[1];
                                } else {
                                    frame = this.readAltData(GameState.frameTime);
                                }

                                actionLatch = constants[1];
                                // This return skips moveTowardTarget, the removal check and
                                // pruneStale for this frame.
                                return;
                            }
                        } else if (System.currentTimeMillis() - lastTick > 1200L) {
                            state = constants[1];
                        }
                        break;
                    case 2:
                        actionLatch = constants[1];
                        // Type ids are compared by order here, so dead entities with an id above
                        // constants[20] use this tileData loop. When tileData is null such an
                        // entity does nothing and stays in state 2.
                        if (dead && this.typeId > constants[20]) {
                            if (spriteTypes[this.typeId].tileData != null) {
                                lifetime += constants[0];
                                // frameIndex advances once every constants[18] frames and wraps to
                                // constants[1] at the end of tileData.
                                if (GameState.frameTime % constants[18] == 0) {
                                    frameIndex += constants[0];
                                }

                                if (frameIndex >= spriteTypes[this.typeId].tileData.length) {
                                    frameIndex = constants[1];
                                }

                                frame = spriteTypes[this.typeId].tileData[frameIndex];
                                // actorId % constants[43] staggers the wait so entities sharing a
                                // type do not all leave this state on the same frame. A negative
                                // actorId gives a negative remainder in Java, which shortens the
                                // wait. The clock test also holds the change until delayStart +
                                // baseTime has passed.
                                if (lifetime > (constants[43] + actorId % constants[43])
                                        && System.currentTimeMillis() - (delayStart + baseTime) >= 0L) {
                                    state = constants[17];
                                    lifetime = constants[1];
                                }
                            }
                            break;
                        }

                        // For types that are not dead in the way checked above, the frame choice
                        // and the exit timing depend on the type's variant. Variants outside 0 to
                        // 5 change nothing here and stay in state 2.
                        switch (spriteTypes[this.typeId].variant) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                if (this.typeId != constants[19] && this.typeId != constants[20]) {
                                    if (this.typeId != constants[31] && this.typeId != constants[5]
                                            && this.typeId != constants[21] && this.typeId != constants[6]
                                            && this.typeId != constants[4] && this.typeId != constants[22]
                                            && this.typeId != constants[25] && this.typeId != constants[26]
                                            && this.typeId != constants[32] && this.typeId != constants[27]) {
                                        if (this.typeId == constants[3] || this.typeId == constants[4]) {
                                            frame = constants[44];
                                        } else if (this.typeId == constants[42]) {
                                            frame = constants[45];
                                        } else {
                                            int currentType = this.typeId;
                                            frame = constants[1];
                                        }
                                    } else {
                                        frame = constants[0];
                                    }
                                } else {
                                    frame = constants[0];
                                }

                                lifetime += constants[0];
                                // Same staggered frame count and clock gate as the dead branch
                                // above. Here lifetime is not cleared on leaving.
                                if (lifetime > (constants[43] + actorId % constants[43])
                                        && System.currentTimeMillis() - (delayStart + baseTime) >= 0L) {
                                    state = constants[17];
                                }

                                if (dead) {
                                    // Dead entities blink, alternating two frames by frameTime
                                    // modulo constants[50]. This overrides the frame chosen above.
                                    frame = GameState.frameTime % constants[50] > constants[0] ? constants[1] : constants[0];
                                }
                                break;
                            case 4:
                            case 5:
                                if (!dead) {
                                    if (this.typeId < constants[3]) {
                                        frame = GameState.frameTime % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        frame = this.readData(GameState.frameTime);
                                    }
                                } else {
                                    // Dead entities of these variants show the tileData frame last
                                    // set by the frameIndex counter; frameIndex is not advanced in
                                    // this branch.
                                    frame = spriteTypes[this.typeId].tileData[frameIndex];
                                }

                                lifetime += constants[0];
                                // These variants wait only actorId % constants[12] frames and have
                                // no clock gate.
                                if (lifetime > actorId % constants[12]) {
                                    state = constants[17];
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // A leader or second target hands the frame to updatePhysics, and a
                        // non-negative effectId hands it to updateState. Only free entities run
                        // the attack logic below.
                        if (this.leader == null && this.target2 == null) {
                            if (effectId < 0) {
                                // Dead entities with an id above constants[20] animate from
                                // frameOffsets. They do nothing this frame if the type has none.
                                if (dead && this.typeId > constants[20]) {
                                    if (spriteTypes[this.typeId].frameOffsets != null) {
                                        if (lifetime == 0) {
                                            int goalX = constants[1];
                                            int goalY = constants[1];
                                            // attackTarget must be non-null whenever animIndex2 is
                                            // zero, or the position read here throws.
                                            if (animIndex2 == 0) {
                                                goalX = this.attackTarget.posX;
                                                goalY = this.attackTarget.posY;
                                            } else if (animIndex2 == constants[0]) {
                                                goalX = context.x;
                                                goalY = context.y;
                                            }

                                            if (GameState.frameTime % constants[18] == 0) {
                                                frameIndex += constants[0];
                                            }
                                            // Row constants[0] of frameOffsets is used while the
                                            // goal is far on both axes; row constants[1] is used
                                            // otherwise. Running off the end of either row ends
                                            // the attack phase and restarts the index.
                                            if (MathUtil.abs(goalX - posX) >= constants[51] && MathUtil.abs(goalY - posY) >= constants[43]) {
                                                if (frameIndex >= spriteTypes[this.typeId].frameOffsets[constants[0]].length) {
                                                    lifetime = constants[0];
                                                    frameIndex = constants[1];
                                                }
                                                frame = spriteTypes[this.typeId].frameOffsets[constants[0]][frameIndex];
                                                // This break leaves the state switch, not just this
                                                // block, so the rest of case 3 is skipped and
                                                // moveTowardTarget still runs.
                                                break;
                                            }

                                            if (frameIndex >= spriteTypes[this.typeId].frameOffsets[constants[1]].length) {
                                                lifetime = constants[0];
                                                frameIndex = constants[1];
                                            }
                                            frame = spriteTypes[this.typeId].frameOffsets[constants[1]][frameIndex];
                                            break;
                                        }

                                        // Return phase: ease back toward home and finish once
                                        // within constants[17] on both axes.
                                        if (lifetime == constants[0]) {
                                            if (spriteTypes[this.typeId].variant != 0
                                                    && !held && !airborne && !blocked) {
                                                // Integer division moves a fraction of the remaining
                                                // gap each frame. With a divisor d and a gap of 10·d
                                                // the sprite steps 10 units in d-unit steps, then 9,
                                                // and so on. Once the gap is smaller than d the step
                                                // is zero, so the closeness test below has to accept
                                                // such a remainder.
                                                posX += (homeX - posX) / constants[45];
                                                posY += (homeY - posY) / constants[45];
                                            }
                                            if (MathUtil.abs(homeX - posX) < constants[17]
                                                    && MathUtil.abs(homeY - posY) < constants[17]) {
                                                // Leaving to state constants[18] clears frameIndex,
                                                // lifetime and hashSeed, so the next attack starts
                                                // from a clean phase.
                                                state = constants[18];
                                                frameIndex = constants[1];
                                                lifetime = constants[1];
                                                hashSeed = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }

                                Sprite2 sprite = this;
                                int frameValue;
                                // Chooses the attack-phase frame by type group. Types using
                                // pickFrame animate from frameTime; the rest alternate two frames,
                                // with variant constants[17] using constants[12] for the second.
                                if (this.typeId != constants[19] && this.typeId != constants[20]) {
                                    if (this.typeId != constants[21] && this.typeId != constants[6]
                                            && this.typeId != constants[4]) {
                                        if (this.typeId == constants[5]) {
                                            frameValue = constants[46];
                                        } else if (this.typeId != constants[22] && this.typeId != constants[25]
                                                && this.typeId != constants[26] && this.typeId != constants[32]
                                                && this.typeId != constants[31] && this.typeId != constants[28]
                                                && this.typeId != constants[29] && this.typeId != constants[30]
                                                && this.typeId != constants[7]) {
                                            if (this.typeId == constants[41]) {
                                                frameValue = constants[45];
                                            } else if (this.typeId == constants[40] || this.typeId == constants[3]
                                                    || this.typeId == constants[5]
                                                    || this.typeId == constants[21]
                                                    || this.typeId == constants[4]
                                                    || this.typeId == constants[42]) {
                                                frameValue = pickFrame(GameState.frameTime);
                                            } else {
                                                frameValue = GameState.frameTime % constants[45] > constants[0]
                                                        ? (spriteTypes[this.typeId].variant == constants[17] ? constants[12] : constants[1])
                                                        : constants[0];
                                            }
                                        } else {
                                            frameValue = constants[12];
                                        }
                                    } else {
                                        frameValue = constants[44];
                                    }
                                } else {
                                    frameValue = constants[44];
                                }

                                sprite.frame = frameValue;
                                // Attack phase. The frame chosen above may be overwritten below,
                                // and any exit sets lifetime to constants[0] so the next frame
                                // starts the return.
                                if (lifetime == 0) {
                                    int goalX = constants[1];
                                    int goalY = constants[1];
                                    if (animIndex2 == 0) {
                                        goalX = this.attackTarget.posX;
                                        goalY = this.attackTarget.posY;
                                    } else if (animIndex2 == constants[0]) {
                                        goalX = context.x;
                                        goalY = context.y;
                                    }

                                    // Close to the goal, or for variant 0, the close-range frame
                                    // replaces the one chosen above.
                                    if (MathUtil.abs(goalX - posX) < constants[47]
                                            || MathUtil.abs(goalX - posX) < constants[17]
                                            || spriteTypes[this.typeId].variant == 0) {
                                        Sprite2 closeSprite = this;
                                        int closeFrame;
                                        if (this.typeId != constants[3] && this.typeId != constants[21]
                                                && this.typeId != constants[6] && this.typeId != constants[4]) {
                                            if (this.typeId == constants[5]) {
                                                closeFrame = constants[46];
                                            } else if (this.typeId != constants[22] && this.typeId != constants[25]
                                                    && this.typeId != constants[26] && this.typeId != constants[32]
                                                    && this.typeId != constants[31] && this.typeId != constants[7]) {
                                                if (this.typeId == constants[40] || this.typeId == constants[3]
                                                        || this.typeId == constants[4]
                                                        || this.typeId == constants[42]) {
                                                    closeFrame = pickFrame(GameState.frameTime);
                                                } else {
                                                    if (spriteTypes[this.typeId].images.length == constants[12]) {
                                                        closeFrame = constants[1];
                                                    } else {
                                                        closeFrame = constants[12];
                                                    }
                                                }
                                            } else {
                                                closeFrame = constants[12];
                                            }
                                        } else {
                                            closeFrame = constants[44];
                                        }

                                        closeSprite.frame = closeFrame;
                                    }

                                    // Dead entities near the goal use constants[1] or
                                    // constants[12], depending on whether images has exactly
                                    // constants[12] entries.
                                    if (dead && (MathUtil.abs(goalX - posX) < constants[51]
                                            || MathUtil.abs(goalX - posX) < constants[43]
                                            || spriteTypes[this.typeId].variant == 0)) {
                                        frame = spriteTypes[this.typeId].images.length == constants[12] ? constants[1] : constants[12];
                                    }

                                    // In this branch frameIndex advances every frame rather than
                                    // on a frameTime period. It uses the same far/near row split
                                    // as the dead branch above.
                                    if (dead) {
                                        frameIndex += constants[0];
                                        if (MathUtil.abs(goalX - posX) >= constants[51] && MathUtil.abs(goalY - posY) >= constants[43]) {
                                            if (frameIndex >= spriteTypes[this.typeId].frameOffsets[constants[0]].length) {
                                                frameIndex = constants[1];
                                            }
                                            frame = spriteTypes[this.typeId].frameOffsets[constants[0]][frameIndex];
                                        } else {
                                            if (frameIndex >= spriteTypes[this.typeId].frameOffsets[constants[1]].length) {
                                                frameIndex = constants[1];
                                            }
                                            frame = spriteTypes[this.typeId].frameOffsets[constants[1]][frameIndex];
                                        }
                                    }

                                    // Reaching one of these frames ends the attack phase.
                                    if (frame == constants[12] || frame == constants[44] || frame == constants[46]) {
                                        lifetime = constants[0];
                                    }

                                    // Horizontal tracking only happens for a non-zero variant that
                                    // is airborne, blocked and not held. It closes 1/constants[12]
                                    // of the gap per frame.
                                    if (spriteTypes[this.typeId].variant != 0
                                            && !held && airborne && blocked) {
                                        posX += (goalX - posX) / constants[12];
                                    }
                                    // The type's tag works as a leash on both sides of homeX.
                                    // Straying farther ends the attack phase.
                                    if (posX > homeX + spriteTypes[this.typeId].tag) {
                                        lifetime = constants[0];
                                    }
                                    if (posX < homeX - spriteTypes[this.typeId].tag) {
                                        lifetime = constants[0];
                                    }
                                    // Only these two variants follow the goal vertically.
                                    if ((spriteTypes[this.typeId].variant == constants[45]
                                            || spriteTypes[this.typeId].variant == constants[17]) && !held) {
                                        posY += (goalY - posY) / constants[52];
                                    }

                                    // Counts attack frames; passing constants[54] ends the phase
                                    // even if the goal was never reached.
                                    hashSeed += constants[0];
                                    // && binds tighter than ||, so this is an OR of five groups:
                                    // dead and close, near on both axes, too many frames, the
                                    // phase already ended, or the second-to-last frameOffsets step
                                    // for kinds constants[55] and constants[56].
                                    if (dead && MathUtil.abs(goalX - posX) < constants[51]
                                            && MathUtil.abs(goalY - posY) < constants[53]
                                            || MathUtil.abs(goalX - posX) < constants[54]
                                            && MathUtil.abs(goalY - posY) < constants[54]
                                            || hashSeed > constants[54] || lifetime == constants[0]
                                            || spriteTypes != null
                                            && spriteTypes[this.typeId].frameOffsets != null
                                            && frameIndex == spriteTypes[this.typeId].frameOffsets[constants[1]].length - constants[18]
                                            && (getKindInfo().width == constants[55] || getKindInfo().width == constants[56])) {
                                        // The phase ends before the hit is resolved, so each
                                        // attack produces only one hit.
                                        lifetime = constants[0];
                                        if (animIndex2 == 0) {
                                            // A dead entity at close range deals the hit
                                            // immediately and then spawns the effect that matches
                                            // its kind width.
                                            if (dead && MathUtil.abs(goalX - posX) < constants[51]
                                                    && MathUtil.abs(goalY - posY) < constants[53]) {
                                                this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                attackDone = constants[1] != 0;
                                                // Effects facing the target use spawnAt; those
                                                // facing away use spawnFlipped with constants[2] as
                                                // the flip value.
                                                if (getKindInfo().width == constants[20]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[57], posX, posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[57], posX, posY,
                                                                constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[19]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[58], posX, posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[58], posX, posY,
                                                                constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[59]) {
                                                    AnimatedEffect.spawnAnchored(constants[60], this.attackTarget, constants[12]);
                                                } else if (getKindInfo().width == constants[61]) {
                                                    // For this width cameraDirty is set even when the
                                                    // target is not the player; the other widths set it
                                                    // only together with cameraLocked.
                                                    if (this.attackTarget == Player.getInstance()) {
                                                        World.cameraLocked = constants[0];
                                                    }
                                                    World.cameraDirty = constants[1];
                                                    AnimatedEffect.spawnAt(constants[62], this.attackTarget.posX,
                                                            homeY + TileMap.tileSize, constants[18]);
                                                    AnimatedEffect.spawnAt(constants[62], this.attackTarget.posX - constants[63],
                                                            homeY + TileMap.tileSize, constants[18]);
                                                    AnimatedEffect.spawnAt(constants[62], this.attackTarget.posX + constants[63],
                                                            homeY + TileMap.tileSize, constants[18]);
                                                } else if (getKindInfo().width == constants[64]) {
                                                    if (this.attackTarget == Player.getInstance()) {
                                                        World.cameraLocked = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[65], posX,
                                                                posY - boxHeight / constants[18] + constants[17], constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnAt(constants[66], posX,
                                                                posY - boxHeight / constants[18] + constants[17], constants[0]);
                                                    }
                                                    AnimatedEffect.spawnAt(constants[67], this.attackTarget.posX,
                                                            this.attackTarget.posY - this.attackTarget.baseY / constants[18], constants[18]);
                                                    AnimatedEffect.spawnAt(constants[67], this.attackTarget.posX - constants[63],
                                                            this.attackTarget.posY - this.attackTarget.baseY / constants[18], constants[18]);
                                                    AnimatedEffect.spawnAt(constants[67], this.attackTarget.posX + constants[63],
                                                            this.attackTarget.posY - this.attackTarget.baseY / constants[18], constants[18]);
                                                } else if (getKindInfo().width == constants[68]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[69], posX + boxWidth / constants[18],
                                                                posY - boxHeight / constants[18] - constants[17], constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[69], posX - boxWidth / constants[18],
                                                                posY - boxHeight / constants[18] - constants[17], constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                    AnimatedEffect.spawnAnchored(constants[70], this.attackTarget, constants[18]);
                                                } else if (getKindInfo().width == constants[71]) {
                                                    if (this.attackTarget == Player.getInstance()) {
                                                        World.cameraLocked = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    AnimatedEffect.spawnAnchored(constants[72], this.attackTarget, constants[18]);
                                                } else if (getKindInfo().width == constants[73] || getKindInfo().width == constants[74]) {
                                                    if (this.attackTarget == Player.getInstance()) {
                                                        World.cameraLocked = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    AnimatedEffect.spawnAnchored(constants[93], this.attackTarget, constants[18]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX - constants[63],
                                                            this.attackTarget.posY - constants[63], constants[0]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX + constants[63],
                                                            this.attackTarget.posY - constants[63], constants[0]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX - constants[52],
                                                            this.attackTarget.posY, constants[18]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX + constants[52],
                                                            this.attackTarget.posY, constants[18]);
                                                } else if (getKindInfo().width == constants[75] || getKindInfo().width == constants[76]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[58], posX + boxWidth / constants[18], posY,
                                                                constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[58], posX - boxWidth / constants[18], posY,
                                                                constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect.spawnFlipped(constants[95], posX, posY, constants[0], (byte) facing2);
                                                    AnimatedEffect.spawnAnchored(constants[72], this.attackTarget, constants[0]);
                                                } else if (getKindInfo().width == constants[77] || getKindInfo().width == constants[78]) {
                                                    if (this.attackTarget == Player.getInstance()) {
                                                        World.cameraLocked = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    AnimatedEffect.spawnAnchored(constants[93], this.attackTarget, constants[18]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX - constants[63],
                                                            this.attackTarget.posY - constants[63], constants[0]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX + constants[63],
                                                            this.attackTarget.posY - constants[63], constants[0]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX - constants[52],
                                                            this.attackTarget.posY, constants[18]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX + constants[52],
                                                            this.attackTarget.posY, constants[18]);
                                                } else if (getKindInfo().width == constants[79]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[80], posX + boxWidth / constants[18],
                                                                posY - constants[17], constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[80], posX - boxWidth / constants[18],
                                                                posY - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect.spawnAnchored(constants[72], this.attackTarget, constants[0]);
                                                } else if (getKindInfo().width == constants[81] || getKindInfo().width == constants[82]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[83], posX + boxWidth / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[83], posX - boxWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect.spawnAnchored(constants[70], this.attackTarget, constants[0]);
                                                } else if (getKindInfo().width == constants[56]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[83], posX + boxWidth / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[83], posX - boxWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[55]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[58], posX + boxWidth / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[58], posX - boxWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[84]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[85], posX + boxWidth / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[85], posX - boxWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[86]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[77], posX + boxWidth / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[77], posX - boxWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[87]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[57], posX + boxWidth / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[57], posX - boxWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[88]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[77], posX + boxWidth / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[77], posX - boxWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[89]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[90], posX + boxWidth / constants[18], posY, constants[0]);
                                                        AnimatedEffect.spawnAt(constants[91], this.attackTarget.posX, this.attackTarget.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[90], posX - boxWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                        AnimatedEffect.spawnAt(constants[91], this.attackTarget.posX, this.attackTarget.posY, constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[92]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[90], posX + boxWidth / constants[18], posY, constants[0]);
                                                        AnimatedEffect.spawnAt(constants[31], this.attackTarget.posX, this.attackTarget.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[90], posX - boxWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                        AnimatedEffect.spawnAt(constants[31], this.attackTarget.posX, this.attackTarget.posY, constants[2]);
                                                    }
                                                }
                                            } else if (MathUtil.abs(goalX - posX) >= constants[47]
                                                    || MathUtil.abs(goalY - posY) >= constants[53]) {
                                                // Dead entities choose by kind width. The missile
                                                // kinds pass attackX, attackY and the target to
                                                // Missile.spawnOnOwner and do not call showDamage
                                                // here. The two widths checked first spawn an effect
                                                // only.
                                                if (dead) {
                                                    if (getKindInfo().width == constants[20]) {
                                                        if (this.attackTarget.posX > posX) {
                                                            AnimatedEffect.spawnAt(constants[24], this.attackTarget.posX, this.attackTarget.posY, constants[0]);
                                                        } else {
                                                            AnimatedEffect.spawnFlipped(constants[24], this.attackTarget.posX, this.attackTarget.posY,
                                                                    constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getKindInfo().width == constants[19]) {
                                                        if (this.attackTarget.posX > posX) {
                                                            AnimatedEffect.spawnAt(constants[4], this.attackTarget.posX, this.attackTarget.posY, constants[0]);
                                                        } else {
                                                            AnimatedEffect.spawnFlipped(constants[4], this.attackTarget.posX, this.attackTarget.posY,
                                                                    constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getKindInfo().width != constants[59] && getKindInfo().width != constants[61]) {
                                                        if (getKindInfo().width == constants[64]) {
                                                            AnimatedEffect.spawnAnchored(constants[96], this.attackTarget, constants[18]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[68]) {
                                                            if (this.attackTarget == Player.getInstance()) {
                                                                World.cameraLocked = constants[0];
                                                                World.cameraDirty = constants[1];
                                                            }
                                                            AnimatedEffect.spawnAnchored(constants[97], this.attackTarget, constants[18]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[71]) {
                                                            // The spawn point is offset horizontally by facing2,
                                                            // so the missile starts on the side the entity
                                                            // faces.
                                                            Missile.spawnOnOwner(posX + (facing2 - constants[0]) * constants[98],
                                                                    posY - constants[98], dead, iconType, getKindInfo().width,
                                                                    attackX, attackY, this.attackTarget);
                                                        } else if (getKindInfo().width == constants[73] || getKindInfo().width == constants[74]) {
                                                            if (this.attackTarget == Player.getInstance()) {
                                                                World.cameraLocked = constants[0];
                                                                World.cameraDirty = constants[1];
                                                            }
                                                            AnimatedEffect.spawnAnchored(constants[105], this.attackTarget, constants[18]);
                                                            AnimatedEffect.spawnAt(constants[106], this.attackTarget.posX - constants[52],
                                                                    this.attackTarget.posY, constants[18]);
                                                            AnimatedEffect.spawnAt(constants[106], this.attackTarget.posX + constants[52],
                                                                    this.attackTarget.posY, constants[18]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[75] || getKindInfo().width == constants[76]) {
                                                            if (this.attackTarget == Player.getInstance()) {
                                                                World.cameraLocked = constants[0];
                                                                World.cameraDirty = constants[1];
                                                            }
                                                            AnimatedEffect.spawnAnchored(constants[104], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[77] || getKindInfo().width == constants[78]) {
                                                            Missile.spawnOnOwner(posX + (facing2 - constants[0]) * constants[53],
                                                                    posY - constants[52], dead, iconType, getKindInfo().width,
                                                                    attackX, attackY, this.attackTarget);
                                                        } else if (getKindInfo().width == constants[79]) {
                                                            AnimatedEffect.spawnAnchored(constants[99], this.attackTarget, constants[18]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[81] || getKindInfo().width == constants[82]) {
                                                            AnimatedEffect.spawnAnchored(constants[103], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[56]) {
                                                            AnimatedEffect.spawnAt(constants[93], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[93], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[93], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[55]) {
                                                            AnimatedEffect.spawnAt(constants[100], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[100], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[100], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[84]) {
                                                            AnimatedEffect.spawnAt(constants[57], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[57], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[57], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[86]) {
                                                            AnimatedEffect.spawnAt(constants[85], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[85], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[85], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[87]) {
                                                            AnimatedEffect.spawnAt(constants[77], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[77], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[77], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[88]) {
                                                            AnimatedEffect.spawnAt(constants[58], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[58], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[58], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[89]) {
                                                            AnimatedEffect.spawnAt(constants[101], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[101], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[101], this.attackTarget, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[91], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[92]) {
                                                            AnimatedEffect.spawnAt(constants[102], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[102], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[102], this.attackTarget, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[31], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        }
                                                    } else {
                                                        Missile.spawnOnOwner(posX + (facing2 - constants[0]) * constants[53],
                                                                posY - constants[52], dead, iconType, getKindInfo().width,
                                                                attackX, attackY, this.attackTarget);
                                                    }
                                                } else {
                                                    // Live entities always launch a missile using
                                                    // spawnId rather than iconType.
                                                    Missile.spawnOnOwner(posX - constants[17], posY + facing2 * constants[43], dead,
                                                            spawnId, getKindInfo().width, attackX, attackY, this.attackTarget);
                                                }
                                                // Reset for every far hit, so the pending-damage
                                                // step at the top of update() does not run for this
                                                // attack.
                                                attackDone = constants[1] != 0;
                                            } else {
                                                // Close but not dead: the damage is applied directly
                                                // with no effect.
                                                this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                attackDone = constants[1] != 0;
                                            }
                                        } else if (animIndex2 == constants[0]) {
                                            // With the context goal, reaching it marks the context
                                            // visible instead of firing. Dead entities fire from a
                                            // point lowered by constants[52].
                                            if (MathUtil.abs(goalX - posX) < constants[47] && MathUtil.abs(goalY - posY) < constants[53]) {
                                                context.visible = constants[0] != 0;
                                            } else if (dead) {
                                                Missile.spawnOnTarget(posX - constants[17], posY + facing2 * constants[43] - constants[52], context);
                                            } else {
                                                Missile.spawnOnTarget(posX - constants[17], posY + facing2 * constants[43], context);
                                            }

                                            attackDone = constants[1] != 0;
                                        }
                                    }

                                    // Facing is updated only on attack-phase frames, after the
                                    // hit, so the next frame faces the goal.
                                    facing2 = posX < goalX ? constants[0] : constants[2];
                                    break;
                                }

                                // Same return-home step as the dead branch above; unlike that
                                // branch, frameIndex is not cleared on arrival.
                                if (lifetime == constants[0]) {
                                    if (spriteTypes[this.typeId].variant != 0
                                            && !held && !airborne && !blocked) {
                                        posX += (homeX - posX) / constants[45];
                                        posY += (homeY - posY) / constants[45];
                                    }

                                    if (MathUtil.abs(homeX - posX) < constants[17]
                                            && MathUtil.abs(homeY - posY) < constants[17]) {
                                        state = constants[18];
                                        lifetime = constants[1];
                                        hashSeed = constants[1];
                                    }
                                }
                            } else {
                                updateState();
                            }
                        } else {
                            updatePhysics();
                        }
                        break;
                    case 4:
                        // Short pause staggered by actorId. The entity is then lifted by
                        // constants[18] and moved to state constants[17].
                        actionLatch = constants[1];
                        frame = constants[1];
                        lifetime += constants[0];
                        if (lifetime > (constants[63] + actorId % constants[17])) {
                            posY -= constants[18];
                            state = constants[17];
                            lifetime = constants[1];
                        }
                        break;
                    case 5:
                        // Any exception from the tileData index, including a null tileData, is
                        // dropped, so updateBehavior still runs this frame.
                        try {
                            // Only dead entities advance frameIndex here, once every constants[45]
                            // frames, wrapping after the last tileData entry.
                            if (GameState.frameTime % constants[45] == 0 && dead) {
                                frameIndex += constants[0];
                                if (frameIndex > spriteTypes[this.typeId].tileData.length - constants[0]) {
                                    frameIndex = constants[1];
                                }
                            }
                        } catch (Exception e) {
                        }

                        actionLatch = constants[1];
                        updateBehavior();
                        break;
                    case 6:
                        actionLatch = constants[1];
                        // Accelerating fall toward homeY, clamped so the sprite never ends below
                        // home, then state constants[17] with the speed cleared.
                        lifetime += constants[0];
                        posY += lifetime;
                        if (posY >= homeY) {
                            posY = homeY;
                            lifetime = constants[1];
                            state = constants[17];
                        }
                        break;
                    case 7:
                        updateAnimation();
                        break;
                    case 8:
                        frame = constants[1];
                        break;
                    case 9:
                        // getFrameValue drives the frame. When it yields constants[0] the entity
                        // parks in state constants[8].
                        frame = this.getFrameValue(GameState.frameTime);
                        if (frame == constants[0]) {
                            state = constants[8];
                        }
                        break;
                    default:
                        break;
                }

                // Runs after every state branch except the out-of-bounds reset, which returns
                // early.
                moveTowardTarget();
                // Removal needs both hidden and health at or below zero. Entities with a
                // non-positive iconType are removed without BaseTask.release.
                if (hidden && health <= 0) {
                    World.entities.removeElement(this);
                    if (iconType > 0) {
                        BaseTask.release(this);
                    }
                }

                // Called last so it sees the state after every change made this frame.
                pruneStale((byte) constants[0], state);
            }
        }
    }
}
