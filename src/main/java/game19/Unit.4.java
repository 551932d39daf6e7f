package game19;

// The Unit class is split across several files. This one holds the per-frame update: the state
// machine that picks a frame, moves the unit, and triggers its effects and actions.
// Used here, declared in other parts:
//   private void chooseFrame()
//   private int frameValue(int value)
//   private void updateMovement()
//   private int readFrame(int value)
//   private int selectFrameParam(int value)
//   private void moveTowardTarget()
//   private int readTable(int value)
//   private void updateState()
//   private void updateAction()
//   public final SpriteData2 getAnimation()
public final class Unit extends RenderQueue {
    private int bitPosition;
    private SpriteInfo mover;
    public int posX;
    private Actor target;
    public boolean blocked;
    public Actor ground;
    /**
     * Static, so one action delay is shared by every unit and added to each unit's own actionTime.
     */
    private static long actionDelay;
    public int hitX;
    private int animIndex;
    public int state;
    /**
     * Index into paletteData or into a row of imageData, depending on the state.
     */
    private int animFrame;
    public short altFireKind;
    public boolean dirty;
    public short fireKind;
    public int accumulator;
    private boolean dying;
    private Unit leader;
    public boolean blocked2;
    public int countValue;
    public boolean attacking;
    /**
     * When set, this player is used for the level check on falling units ahead of
     * Actor.getInstance().
     */
    public static Actor player;
    private int cycleStep;
    /**
     * Horizontal drift speed while falling, and the approach frame count during an attack.
     */
    private int counter;
    public boolean aggressive;
    /**
     * This runs during construction and reads the static constants table, so constants must be
     * filled before the first Unit is created.
     */
    public int direction = Unit.constants[0];
    public int originX;
    private static int[] constants;
    private long bitOffset;
    private Actor anchor;
    public short jitter;
    public int originY;
    public static SyncVector defaultCodec;
    /**
     * Bounce cooldown, counted down while the unit falls inside the map.
     */
    private int animPhase;
    private static int opaqueGuard;
    private SyncVector codec;
    public int elementCount;
    public int kind;
    private long actionTime;
    private int frame;
    public int hitY;
    public boolean attacked;
    private short moveDir;
    /**
     * Reused per state: a falling speed in the fall states, a wait counter in the waiting states,
     * and the approach or return phase during an attack.
     */
    private int delayTicks;
    public boolean grounded;
    public int posY;
    /**
     * Indexed by kind. An entry or its images may be null, which update checks before any frame is
     * read.
     */
    public static SpriteData2[] animations;

    /**
     * Runs one frame for this unit. It checks that its animation can be drawn, delivers any
     * pending hit, and steps the state machine on state. It then moves the unit, removes it once
     * it is dying and spent, and reports the final state. The only early return is a falling unit
     * leaving the map.
     */
    public final void update() {
        if (opaqueGuard != opaqueGuard) {
            int action = opaqueGuard;
        }
        int action = 0;
        // The else-if order matters: animations[kind] and its images are tested for null before
        // images[frame] is read, and frame is range-checked before indexing, so none of these
        // reads can throw. kind itself is not checked and must already be a valid index into
        // animations.
        if (animations[kind] == null) {
            action = constants[1];
        } else if (animations[kind].images == null) {
            action = constants[1];
        } else if (!aggressive) {
            if (frame >= animations[kind].images.length) {
                action = constants[1];
            } else if (animations[kind].images[frame] == null) {
                action = constants[1];
            } else if (state != 0) {
                action = constants[0];
            } else {
                action = constants[1];
            }
        } else if (state != 0) {
            action = constants[0];
        } else {
            action = constants[1];
        }
        // The whole update, including the removal of a dying unit, is skipped while action equals
        // 0.
        if (action != 0) {
            // These three kinds are forced into state constants[8] whenever they have no anchor,
            // before the pending hit and the switch look at state.
            if (anchor == null && (kind == constants[3] || kind == constants[4] || kind == constants[5])) {
                state = constants[8];
            }

            if (codec != null || animations[kind].spacing == 0) {
                // a pending hit is delivered once the unit leaves the attack state
                if (state != constants[12]) {
                    // A hit recorded in dirty is delivered only once the unit is out of state
                    // constants[12]. anchor is cleared right after, so one pending hit cannot
                    // damage the same target twice. If anchor is already null, only the flag is
                    // reset.
                    if (dirty) {
                        if (anchor != null) {
                            anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                            anchor = null;
                        }
                        dirty = constants[1] != 0;
                    }
                }
                // Once countValue has run out, every jitter except constants[2] pushes the unit
                // into state constants[0] for this frame's switch.
                if (countValue <= 0 && jitter != constants[2]) {
                    state = constants[0];
                }

                switch (state) {
                    case 1:
                        attacked = constants[1] != 0;
                        blocked = constants[1] != 0;
                        attacking = constants[1] != 0;
                        blocked2 = constants[1] != 0;
                        grounded = constants[1] != 0;
                        // Kinds constants[13] and constants[14] do not fall or drift; they only
                        // wait 1200 ms after bitOffset before leaving this state.
                        if (kind != constants[13] && kind != constants[14]) {
                            // delayTicks works as a vertical speed that grows by constants[0] each
                            // frame and is added to posY, so the fall accelerates. Starting from
                            // delayTicks 0 with a step s, after n frames the speed is n*s and posY
                            // has grown by s*n*(n+1)/2, e.g. 1+2+3 = 6 for s=1 and n=3.
                            delayTicks += constants[0];
                            posY += delayTicks;

                            // The player field is preferred, and Actor.getInstance() is asked only
                            // when player is null. A non-null player without combat data skips the
                            // drift adjustment entirely instead of falling back.
                            if (player != null) {
                                if (player.combat != null) {
                                    // Above level constants[15], the adjustment runs every
                                    // constants[16] frames with step constants[17]. Otherwise it
                                    // runs every constants[18] frames with step constants[0],
                                    // applied with the opposite signs. A counter that is neither
                                    // above constants[0] nor below constants[2] is left unchanged
                                    // in both cases.
                                    if (player.combat.data.level > constants[15]) {
                                        if (MainCanvas.frameCounter % constants[16] == 0) {
                                            if (counter > constants[0]) {
                                                counter += constants[17];
                                            } else if (counter < constants[2]) {
                                                counter -= constants[17];
                                            }
                                        }
                                    } else if (MainCanvas.frameCounter % constants[18] == 0) {
                                        if (counter > constants[0]) {
                                            counter -= constants[0];
                                        } else if (counter < constants[2]) {
                                            counter += constants[0];
                                        }
                                    }
                                }
                            } else if (Actor.getInstance() != null && Actor.getInstance().combat != null) {
                                if (Actor.getInstance().combat.data.level > constants[15]) {
                                    if (MainCanvas.frameCounter % constants[16] == 0) {
                                        if (counter > constants[0]) {
                                            counter += constants[17];
                                        } else if (counter < constants[2]) {
                                            counter -= constants[17];
                                        }
                                    }
                                } else if (MainCanvas.frameCounter % constants[18] == 0) {
                                    if (counter > constants[0]) {
                                        counter -= constants[0];
                                    } else if (counter < constants[2]) {
                                        counter += constants[0];
                                    }
                                }
                            }

                            // counter is the horizontal speed, applied every frame after its
                            // periodic adjustment.
                            posX += counter;

                            // Frame choice here depends only on kind; any kind not listed falls to
                            // the aggressive check at the end of the chain.
                            if (kind == constants[19] || kind == constants[20]) {
                                frame = constants[44];
                            } else if (kind != constants[3] && kind != constants[21] && kind != constants[6] && kind != constants[4] && kind != constants[22] && kind != constants[23]) {
                                if (kind == constants[24] || kind == constants[25] || kind == constants[26] || kind == constants[27] || kind == constants[28] || kind == constants[29] || kind == constants[30]) {
                                    frame = constants[45];
                                } else if (kind == constants[31] || kind == constants[32]) {
                                    frame = constants[44];
                                } else if (kind == constants[5]) {
                                    frame = constants[8];
                                } else if (kind == constants[33] || kind == constants[34] || kind == constants[35] || kind == constants[36] || kind == constants[37] || kind == constants[38] || kind == constants[39]) {
                                    frame = constants[12];
                                } else if (kind == constants[40]) {
                                    frame = constants[16];
                                } else if (kind == constants[41]) {
                                    frame = constants[17];
                                } else if (kind == constants[42]) {
                                    frame = constants[43];
                                } else if (aggressive) {
                                    frame = constants[43];
                                } else {
                                    frame = constants[18];
                                }
                            } else {
                                frame = constants[46];
                            }
                            // The map bounds are tile indices scaled by constants[47]. Only the
                            // bottom edge is tested vertically, so a unit above the top of the map
                            // is still treated as inside.
                            if (posY <= World.bottomTile * constants[47] && posX >= World.leftTile * constants[47] && posX <= World.rightTile * constants[47]) {
                                // bounce off tiles flagged in the tile attributes
                                if (animPhase == 0 && (TileMap.tileAttribute(posX, posY) & constants[18]) == constants[18]) {
                                    // A speed above constants[45] is replaced by the fixed value
                                    // constants[48]; any other speed is simply reversed.
                                    delayTicks = delayTicks > constants[45] ? constants[48] : -delayTicks;
                                    animPhase = constants[49];
                                }
                                if (animPhase > 0) {
                                    animPhase -= constants[0];
                                }
                            } else {
                                // left the map: reset the unit
                                delayTicks = constants[1];
                                counter = constants[1];
                                posY = constants[1];
                                posX = constants[1];
                                // countValue is refilled from the current animation's length, so
                                // the reset unit starts with a full count.
                                countValue = getAnimation().length;
                                state = constants[1];
                                // Kinds below constants[3] restart at a fixed frame; the rest pick
                                // one from readTable using the frame counter.
                                if (kind < constants[3]) {
                                    frame = constants[1];
                                } else {
                                    frame = readTable(MainCanvas.frameCounter);
                                }
                                bitPosition = constants[1];
                                // Returning here skips moveTowardTarget, the removal check and
                                // applyState for this frame, so a unit reset off-map is never
                                // removed in the same frame.
                                return;
                            }
                        } else if (System.currentTimeMillis() - bitOffset > 1200L) {
                            state = constants[1];
                        }
                        break;
                    case 2:
                        bitPosition = constants[1];
                        // Aggressive units above kind constants[20] cycle through paletteData,
                        // advancing one entry every constants[18] frames and wrapping to the
                        // start. With paletteData null nothing here changes, so delayTicks never
                        // grows and the unit stays in this state.
                        if (aggressive && kind > constants[20]) {
                            if (animations[kind].paletteData != null) {
                                delayTicks += constants[0];
                                if (MainCanvas.frameCounter % constants[18] == 0) {
                                    animFrame += constants[0];
                                }
                                if (animFrame >= animations[kind].paletteData.length) {
                                    animFrame = constants[1];
                                }
                                frame = animations[kind].paletteData[animFrame];

                                // For a non-negative jitter and a positive constants[43], the wait
                                // is between constants[43] and 2*constants[43]-1 frames. For
                                // example, jitter 13 with a divisor of 10 needs delayTicks above
                                // 13. A negative jitter gives a negative remainder in Java and
                                // shortens the wait. The unit also has to wait until actionTime
                                // plus the shared static actionDelay has passed.
                                if (delayTicks > jitter % constants[43] + constants[43] &&
                                    System.currentTimeMillis() - (actionTime + actionDelay) >= 0L) {
                                    state = constants[17];
                                    delayTicks = constants[1];
                                }
                            }
                        } else {
                            // Only animation kinds 0 to 5 are handled. For any other value the
                            // frame and delayTicks stay as they were, and the unit never leaves
                            // this state from here.
                            switch (animations[kind].kind) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    if (kind == constants[19] || kind == constants[20]) {
                                        frame = constants[0];
                                    } else if (kind == constants[31] || kind == constants[5] || kind == constants[21] || kind == constants[6] || kind == constants[4] || kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[27]) {
                                        frame = constants[0];
                                    } else if (kind == constants[3] || kind == constants[4]) {
                                        frame = constants[44];
                                    } else if (kind == constants[42]) {
                                        frame = constants[45];
                                    } else {
                                        frame = constants[1];
                                    }
                                    delayTicks += constants[0];

                                    if (delayTicks > jitter % constants[43] + constants[43] &&
                                        System.currentTimeMillis() - (actionTime + actionDelay) >= 0L) {
                                        state = constants[17];
                                    }
                                    // For aggressive units this overrides the kind-based frame
                                    // above, alternating between frames constants[1] and
                                    // constants[0] by the frame counter.
                                    if (aggressive) {
                                        frame = MainCanvas.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                                    }
                                    break;
                                case 4:
                                case 5:
                                    if (aggressive) {
                                        // paletteData must be non-null and animFrame inside it on
                                        // this path; neither is checked.
                                        frame = animations[kind].paletteData[animFrame];
                                    } else if (kind < constants[3]) {
                                        frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        frame = readFrame(MainCanvas.frameCounter);
                                    }
                                    delayTicks += constants[0];
                                    // Unlike the other wait, this one uses constants[12] as the
                                    // divisor and ignores actionTime and actionDelay.
                                    if (delayTicks > jitter % constants[12]) {
                                        state = constants[17];
                                    }
                                    break;
                            }
                        }
                        break;
                    case 3:
                        // With a leader or target, the unit only runs updateMovement. Without
                        // them, a negative moveDir runs the attack approach below and any other
                        // value defers to updateState.
                        if (leader == null && target == null) {
                            if (moveDir < 0) {
                                if (aggressive && kind > constants[20]) {
                                    if (animations[kind].imageData != null) {
                                        // delayTicks splits the attack into two phases: 0
                                        // approaches the goal and constants[0] returns to the
                                        // origin. Row constants[1] of imageData plays while the
                                        // unit is close on either axis, and row constants[0] while
                                        // it is far. Finishing either row ends the approach.
                                        if (delayTicks == 0) {
                                            int targetX = constants[1];
                                            int targetY = constants[1];
                                            // animIndex 0 aims at anchor, which must then be
                                            // non-null, and constants[0] aims at mover. Any other
                                            // value leaves the goal at constants[1] on both axes.
                                            if (animIndex == 0) {
                                                targetX = anchor.posX;
                                                targetY = anchor.posY;
                                            } else if (animIndex == constants[0]) {
                                                targetX = mover.x;
                                                targetY = mover.y;
                                            }
                                            if (MainCanvas.frameCounter % constants[18] == 0) {
                                                animFrame += constants[0];
                                            }
                                            if (TrigMath.abs(targetX - posX) < constants[51] || TrigMath.abs(targetY - posY) < constants[43]) {
                                                if (animFrame >= animations[kind].imageData[constants[1]].length) {
                                                    delayTicks = constants[0];
                                                    animFrame = constants[1];
                                                }
                                                frame = animations[kind].imageData[constants[1]][animFrame];
                                                break;
                                            }
                                            if (animFrame >= animations[kind].imageData[constants[0]].length) {
                                                delayTicks = constants[0];
                                                animFrame = constants[1];
                                            }
                                            frame = animations[kind].imageData[constants[0]][animFrame];
                                            break;
                                        } else if (delayTicks == constants[0]) {
                                            if (animations[kind].kind != 0 && !blocked && !blocked2 && !grounded) {
                                                // Each frame closes the gap to the origin by
                                                // 1/constants[45], rounded toward zero. For example,
                                                // a gap of 100 with a divisor of 4 shrinks to 75,
                                                // 57, 43, and stops moving once it is below the
                                                // divisor. The arrival test below needs a threshold
                                                // at least that large, or the unit never arrives. A
                                                // blocked or grounded unit does not move at all and
                                                // finishes only if it is already near.
                                                posX += (originX - posX) / constants[45];
                                                posY += (originY - posY) / constants[45];
                                            }
                                            if (TrigMath.abs(originX - posX) < constants[17] && TrigMath.abs(originY - posY) < constants[17]) {
                                                // Arriving at the origin moves to state
                                                // constants[18] and clears the counters, so the next
                                                // approach starts from zero.
                                                state = constants[18];
                                                delayTicks = constants[1];
                                                animFrame = constants[1];
                                                counter = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                // Frame for the approach phase by kind; later tests can still
                                // override it once the unit is near the goal or is aggressive.
                                if (kind == constants[19] || kind == constants[20]) {
                                    frame = constants[44];
                                } else if (kind == constants[21] || kind == constants[6] || kind == constants[4]) {
                                    frame = constants[44];
                                } else if (kind == constants[5]) {
                                    frame = constants[46];
                                } else if (kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[31] || kind == constants[28] || kind == constants[29] || kind == constants[30] || kind == constants[7]) {
                                    frame = constants[12];
                                } else if (kind == constants[41]) {
                                    frame = constants[45];
                                } else if (kind == constants[40] || kind == constants[3] || kind == constants[5] || kind == constants[21] || kind == constants[4] || kind == constants[42]) {
                                    frame = selectFrameParam(MainCanvas.frameCounter);
                                } else {
                                    frame = MainCanvas.frameCounter % constants[45] > constants[0] ? animations[kind].kind == constants[17] ? constants[12] : constants[1] : constants[0];
                                }
                                if (delayTicks == 0) {
                                    int goalX = constants[1];
                                    int goalY = constants[1];
                                    if (animIndex == 0) {
                                        goalX = anchor.posX;
                                        goalY = anchor.posY;
                                    } else if (animIndex == constants[0]) {
                                        goalX = mover.x;
                                        goalY = mover.y;
                                    }
                                    // Near the goal, or for animation kind 0, the frame switches
                                    // by kind. For other kinds, an image set of exactly
                                    // constants[12] images picks frame constants[1], and anything
                                    // else picks frame constants[12].
                                    if (TrigMath.abs(goalX - posX) < constants[47] || TrigMath.abs(goalX - posX) < constants[17] || animations[kind].kind == 0) {
                                        if (kind == constants[3] || kind == constants[21] || kind == constants[6] || kind == constants[4]) {
                                            frame = constants[44];
                                        } else if (kind == constants[5]) {
                                            frame = constants[46];
                                        } else if (kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[31] || kind == constants[7]) {
                                            frame = constants[12];
                                        } else if (kind == constants[40] || kind == constants[3] || kind == constants[4] || kind == constants[42]) {
                                            frame = selectFrameParam(MainCanvas.frameCounter);
                                        } else if (animations[kind].images.length == constants[12]) {
                                            frame = constants[1];
                                        } else {
                                            frame = constants[12];
                                        }
                                    }
                                    if (aggressive && (TrigMath.abs(goalX - posX) < constants[51] || TrigMath.abs(goalX - posX) < constants[43] || animations[kind].kind == 0)) {
                                        frame = animations[kind].images.length == constants[12] ? constants[1] : constants[12];
                                    }
                                    // imageData is read here without a null check, so every
                                    // aggressive unit that reaches this point must have it.
                                    if (aggressive) {
                                        animFrame += constants[0];

                                        if (TrigMath.abs(goalX - posX) < constants[51] || TrigMath.abs(goalY - posY) < constants[43]) {
                                            if (animFrame >= animations[kind].imageData[constants[1]].length) {
                                                animFrame = constants[1];
                                            }
                                            frame = animations[kind].imageData[constants[1]][animFrame];
                                        } else {
                                            if (animFrame >= animations[kind].imageData[constants[0]].length) {
                                                animFrame = constants[1];
                                            }
                                            frame = animations[kind].imageData[constants[0]][animFrame];
                                        }
                                    }
                                    // Reaching any of these three frames sets the end-of-approach
                                    // value, which also satisfies the attack test below in this
                                    // same frame.
                                    if (frame == constants[12] || frame == constants[44] || frame == constants[46]) {
                                        delayTicks = constants[0];
                                    }
                                    if (animations[kind].kind != 0 && !blocked && blocked2 && grounded) {
                                        posX += (goalX - posX) / constants[12];
                                    }

                                    // spacing acts as a leash: moving more than spacing to either
                                    // side of originX ends the approach. With spacing 0, either
                                    // test fires as soon as the unit leaves originX.
                                    if (posX > originX + animations[kind].spacing) {
                                        delayTicks = constants[0];
                                    }
                                    if (posX < originX - animations[kind].spacing) {
                                        delayTicks = constants[0];
                                    }
                                    if ((animations[kind].kind == constants[45] || animations[kind].kind == constants[17]) && !blocked) {
                                        posY += (goalY - posY) / constants[52];
                                    }
                                    // counter counts approach frames. Once it exceeds
                                    // constants[54] the attack fires anyway, so an approach cannot
                                    // last forever.
                                    counter += constants[0];
                                    // && binds tighter than ||, so any one of five conditions
                                    // fires the attack: aggressive and close, very close on both
                                    // axes, the counter timeout, the end-of-approach value in
                                    // delayTicks, or animFrame at the imageData row constants[1]
                                    // length minus constants[18] for pivots constants[55] and
                                    // constants[56].
                                    if (aggressive && TrigMath.abs(goalX - posX) < constants[51] && TrigMath.abs(goalY - posY) < constants[53]
                                            || TrigMath.abs(goalX - posX) < constants[54] && TrigMath.abs(goalY - posY) < constants[54]
                                            || counter > constants[54] || delayTicks == constants[0] || animations != null
                                            && animations[kind].imageData != null
                                            && animFrame == animations[kind].imageData[constants[1]].length - constants[18]
                                            && (getAnimation().pivot == constants[55] || getAnimation().pivot == constants[56])) {
                                        // Setting delayTicks to constants[0] hands the following
                                        // frames to the return branch below instead of the
                                        // approach.
                                        delayTicks = constants[0];
                                        if (animIndex == 0) {
                                            // Aggressive units close on both axes strike in melee,
                                            // with an effect chosen by the pivot of the current
                                            // animation. A close non-aggressive unit only applies
                                            // damage in the final else.
                                            if (aggressive && TrigMath.abs(goalX - posX) < constants[51] && TrigMath.abs(goalY - posY) < constants[53]) {
                                                // close hit: apply the damage and show the effect of this attack
                                                anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                dirty = constants[1] != 0;
                                                if (getAnimation().pivot == constants[20]) {
                                                    // Effects face the anchor: spawn is used when the
                                                    // anchor is to the right, and spawnMirrored with
                                                    // constants[2] otherwise, including when both share
                                                    // the same x.
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[57], posX, posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[57], posX, posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[19]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[58], posX, posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[58], posX, posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[59]) {
                                                    AnimationEffect.attach(constants[60], anchor, constants[12]);
                                                } else if (getAnimation().pivot == constants[61]) {
                                                    // The screen flash is raised only when the struck
                                                    // anchor is the player instance, but in this branch
                                                    // hitFlashTicks is reset for any anchor.
                                                    if (anchor == Actor.getInstance()) {
                                                        World.hitFlash = constants[0];
                                                    }
                                                    World.hitFlashTicks = constants[1];
                                                    // Three copies of the same effect are spread
                                                    // constants[63] apart around the anchor. They are
                                                    // placed at originY plus one tile, not at the
                                                    // anchor's own height.
                                                    AnimationEffect.spawn(constants[62], anchor.posX, originY + TileMap.tileSize, constants[18]);
                                                    AnimationEffect.spawn(constants[62], anchor.posX - constants[63], originY + TileMap.tileSize, constants[18]);
                                                    AnimationEffect.spawn(constants[62], anchor.posX + constants[63], originY + TileMap.tileSize, constants[18]);
                                                } else if (getAnimation().pivot == constants[64]) {
                                                    if (anchor == Actor.getInstance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTicks = constants[1];
                                                    }
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[65], posX, posY - accumulator / constants[18] + constants[17], constants[0]);
                                                    } else {
                                                        AnimationEffect.spawn(constants[66], posX, posY - accumulator / constants[18] + constants[17], constants[0]);
                                                    }
                                                    AnimationEffect.spawn(constants[67], anchor.posX, anchor.posY - anchor.anchorX / constants[18], constants[18]);
                                                    AnimationEffect.spawn(constants[67], anchor.posX - constants[63], anchor.posY - anchor.anchorX / constants[18], constants[18]);
                                                    AnimationEffect.spawn(constants[67], anchor.posX + constants[63], anchor.posY - anchor.anchorX / constants[18], constants[18]);
                                                } else if (getAnimation().pivot == constants[68]) {
                                                    if (anchor.posX > posX) {
                                                        // The effect starts elementCount / constants[18]
                                                        // from the unit on the side facing the anchor, so
                                                        // the offset changes sign together with the mirrored
                                                        // spawn.
                                                        AnimationEffect.spawn(constants[69], posX + elementCount / constants[18], posY - accumulator / constants[18] - constants[17], constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[69], posX - elementCount / constants[18], posY - accumulator / constants[18] - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimationEffect.attach(constants[70], anchor, constants[18]);
                                                } else if (getAnimation().pivot == constants[71]) {
                                                    if (anchor == Actor.getInstance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTicks = constants[1];
                                                    }
                                                    AnimationEffect.attach(constants[72], anchor, constants[18]);
                                                } else if (getAnimation().pivot == constants[73] || getAnimation().pivot == constants[74]) {
                                                    if (anchor == Actor.getInstance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTicks = constants[1];
                                                    }
                                                    AnimationEffect.attach(constants[93], anchor, constants[18]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX - constants[63], anchor.posY - constants[63], constants[0]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX + constants[63], anchor.posY - constants[63], constants[0]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                } else if (getAnimation().pivot == constants[75] || getAnimation().pivot == constants[76]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[58], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[58], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimationEffect.spawnMirrored(constants[95], posX, posY, constants[0], (byte) direction);
                                                    AnimationEffect.attach(constants[72], anchor, constants[0]);
                                                } else if (getAnimation().pivot == constants[77] || getAnimation().pivot == constants[78]) {
                                                    if (anchor == Actor.getInstance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTicks = constants[1];
                                                    }
                                                    AnimationEffect.attach(constants[93], anchor, constants[18]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX - constants[63], anchor.posY - constants[63], constants[0]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX + constants[63], anchor.posY - constants[63], constants[0]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                } else if (getAnimation().pivot == constants[79]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[80], posX + elementCount / constants[18], posY - constants[17], constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[80], posX - elementCount / constants[18], posY - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimationEffect.attach(constants[72], anchor, constants[0]);
                                                } else if (getAnimation().pivot == constants[81] || getAnimation().pivot == constants[82]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[83], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[83], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimationEffect.attach(constants[70], anchor, constants[0]);
                                                } else if (getAnimation().pivot == constants[56]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[83], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[83], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[55]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[58], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[58], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[84]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[85], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[85], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[86]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[77], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[77], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[87]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[57], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[57], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[88]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[77], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[77], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[89]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[90], posX + elementCount / constants[18], posY, constants[0]);
                                                        AnimationEffect.spawn(constants[91], anchor.posX, anchor.posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[90], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                        AnimationEffect.spawn(constants[91], anchor.posX, anchor.posY, constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[92]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[90], posX + elementCount / constants[18], posY, constants[0]);
                                                        AnimationEffect.spawn(constants[31], anchor.posX, anchor.posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[90], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                        AnimationEffect.spawn(constants[31], anchor.posX, anchor.posY, constants[2]);
                                                    }
                                                }
                                            } else if (TrigMath.abs(goalX - posX) >= constants[47] || TrigMath.abs(goalY - posY) >= constants[53]) {
                                                // out of reach: fire a projectile or a ranged effect
                                                if (aggressive) {
                                                    if (getAnimation().pivot == constants[20]) {
                                                        if (anchor.posX > posX) {
                                                            AnimationEffect.spawn(constants[24], anchor.posX, anchor.posY, constants[0]);
                                                        } else {
                                                            AnimationEffect.spawnMirrored(constants[24], anchor.posX, anchor.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getAnimation().pivot == constants[19]) {
                                                        if (anchor.posX > posX) {
                                                            AnimationEffect.spawn(constants[4], anchor.posX, anchor.posY, constants[0]);
                                                        } else {
                                                            AnimationEffect.spawnMirrored(constants[4], anchor.posX, anchor.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getAnimation().pivot == constants[59] || getAnimation().pivot == constants[61]) {
                                                        // When direction equals constants[0] the x offset is
                                                        // 0. When it equals constants[2], the value set
                                                        // below for a goal at or before posX, the offset is
                                                        // (constants[2] - constants[0]) * constants[53].
                                                        HomingBullet.spawnHoming(posX + (direction - constants[0]) * constants[53], posY - constants[52], aggressive, fireKind, getAnimation().pivot, hitX, hitY, anchor);
                                                    } else if (getAnimation().pivot == constants[64]) {
                                                        AnimationEffect.attach(constants[96], anchor, constants[18]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[68]) {
                                                        if (anchor == Actor.getInstance()) {
                                                            World.hitFlash = constants[0];
                                                            World.hitFlashTicks = constants[1];
                                                        }
                                                        AnimationEffect.attach(constants[97], anchor, constants[18]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[71]) {
                                                        HomingBullet.spawnHoming(posX + (direction - constants[0]) * constants[98], posY - constants[98], aggressive, fireKind, getAnimation().pivot, hitX, hitY, anchor);
                                                    } else if (getAnimation().pivot == constants[73] || getAnimation().pivot == constants[74]) {
                                                        if (anchor == Actor.getInstance()) {
                                                            World.hitFlash = constants[0];
                                                            World.hitFlashTicks = constants[1];
                                                        }
                                                        AnimationEffect.attach(constants[105], anchor, constants[18]);
                                                        AnimationEffect.spawn(constants[106], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                        AnimationEffect.spawn(constants[106], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[75] || getAnimation().pivot == constants[76]) {
                                                        if (anchor == Actor.getInstance()) {
                                                            World.hitFlash = constants[0];
                                                            World.hitFlashTicks = constants[1];
                                                        }
                                                        AnimationEffect.attach(constants[104], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[77] || getAnimation().pivot == constants[78]) {
                                                        HomingBullet.spawnHoming(posX + (direction - constants[0]) * constants[53], posY - constants[52], aggressive, fireKind, getAnimation().pivot, hitX, hitY, anchor);
                                                    } else if (getAnimation().pivot == constants[79]) {
                                                        AnimationEffect.attach(constants[99], anchor, constants[18]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[81] || getAnimation().pivot == constants[82]) {
                                                        AnimationEffect.attach(constants[103], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[56]) {
                                                        AnimationEffect.spawn(constants[93], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[93], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[93], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[55]) {
                                                        AnimationEffect.spawn(constants[100], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[100], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[100], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[84]) {
                                                        AnimationEffect.spawn(constants[57], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[57], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[57], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[86]) {
                                                        AnimationEffect.spawn(constants[85], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[85], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[85], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[87]) {
                                                        AnimationEffect.spawn(constants[77], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[77], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[77], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[88]) {
                                                        AnimationEffect.spawn(constants[58], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[58], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[58], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[89]) {
                                                        AnimationEffect.spawn(constants[101], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[101], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[101], anchor, constants[0]);
                                                        AnimationEffect.attach(constants[91], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[92]) {
                                                        AnimationEffect.spawn(constants[102], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[102], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[102], anchor, constants[0]);
                                                        AnimationEffect.attach(constants[31], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    }
                                                } else {
                                                    // Non-aggressive units fire altFireKind, while the
                                                    // aggressive homing shots above use fireKind.
                                                    HomingBullet.spawnHoming(posX - constants[17], posY + direction * constants[43], aggressive, altFireKind, getAnimation().pivot, hitX, hitY, anchor);
                                                }
                                                dirty = constants[1] != 0;
                                            } else {
                                                anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                dirty = constants[1] != 0;
                                            }
                                        } else if (animIndex == constants[0]) {
                                            // For animIndex constants[0] the goal is mover. When
                                            // near it, mover is made visible; farther away,
                                            // HomingBullet.spawnAt is handed mover, raised by
                                            // constants[52] for aggressive units.
                                            if (TrigMath.abs(goalX - posX) < constants[47] && TrigMath.abs(goalY - posY) < constants[53]) {
                                                mover.visible = constants[0] != 0;
                                            } else if (aggressive) {
                                                HomingBullet.spawnAt(posX - constants[17], posY + direction * constants[43] - constants[52], mover);
                                            } else {
                                                HomingBullet.spawnAt(posX - constants[17], posY + direction * constants[43], mover);
                                            }
                                            dirty = constants[1] != 0;
                                        }
                                    }
                                    // Facing is refreshed on every approach frame; a goal at or
                                    // before posX gives constants[2].
                                    direction = posX < goalX ? constants[0] : constants[2];
                                    break;
                                }
                                // Return phase for units not handled by the aggressive branch
                                // above. It uses the same easing and arrival rule.
                                if (delayTicks == constants[0]) {
                                    // return to the origin point
                                    if (animations[kind].kind != 0 && !blocked && !blocked2 && !grounded) {
                                        posX += (originX - posX) / constants[45];
                                        posY += (originY - posY) / constants[45];
                                    }
                                    if (TrigMath.abs(originX - posX) < constants[17] && TrigMath.abs(originY - posY) < constants[17]) {
                                        state = constants[18];
                                        delayTicks = constants[1];
                                        counter = constants[1];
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
                        bitPosition = constants[1];
                        frame = constants[1];
                        delayTicks += constants[0];

                        // The wait lasts more than constants[63] plus jitter % constants[17]
                        // frames. The unit then lifts by constants[18] on its way to state
                        // constants[17].
                        if (delayTicks > jitter % constants[17] + constants[63]) {
                            posY -= constants[18];
                            state = constants[17];
                            delayTicks = constants[1];
                        }
                        break;
                    case 5:
                        try {
                            // A null paletteData or a bad kind throws inside the try and is
                            // dropped, so updateAction still runs for units without palette
                            // frames.
                            if (MainCanvas.frameCounter % constants[45] == 0 && aggressive) {
                                animFrame += constants[0];
                                // animFrame wraps to constants[1] once it exceeds the paletteData
                                // length minus constants[0].
                                if (animFrame > animations[kind].paletteData.length - constants[0]) {
                                    animFrame = constants[1];
                                }
                            }
                        } catch (Exception err) {}
                        bitPosition = constants[1];
                        updateAction();
                        break;
                    case 6:
                        bitPosition = constants[1];
                        delayTicks += constants[0];
                        // This is the same accelerating fall as the first state, but posY is
                        // clamped to originY, so a large delayTicks cannot carry the unit past it.
                        posY += delayTicks;

                        if (posY >= originY) {
                            posY = originY;
                            delayTicks = constants[1];
                            state = constants[17];
                        }
                        break;
                    case 7:
                        chooseFrame();
                        break;
                    case 8:
                        frame = constants[1];
                        break;
                    case 9:
                        frame = frameValue(MainCanvas.frameCounter);
                        // frameValue drives the frame from the frame counter; returning
                        // constants[0] ends this state.
                        if (frame == constants[0]) {
                            state = constants[8];
                        }
                        break;
                }
                // Runs for every state, after the switch has set this frame's position and state.
                moveTowardTarget();
                // A dying unit is removed only after countValue has run out, and only units with a
                // positive fireKind are unregistered from Task. applyState still runs for the
                // removed unit in this frame.
                if (dying && countValue <= 0) {
                    World.units.removeElement(this);
                    if (fireKind > 0) {
                        Task.unregister(this);
                    }
                }
                // Called last, so it receives the state left by the switch and by the adjustments
                // above.
                applyState((byte) constants[0], state);
            }
        }
    }
}
