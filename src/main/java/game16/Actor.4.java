package game16;

/**
 * An actor shown through DisplayList and driven once per frame by update(). Its state field
 * selects a branch of a state machine, and the per-kind data comes from typeTable.
 */
public final class Actor extends DisplayList {
    private int cooldown2;
    private ItemInfo animator;
    public int posX;
    private Unit anchor;
    public boolean locked;
    public Unit linkedActor;
    /**
     * Shared by all actors. It is added to lastActionTime as an extra delay before an idle actor
     * may act again.
     */
    private static long randomSeed;
    public int hitOffsetX;
    private int animFrame;
    public int state;
    private int frameIndex2;
    public short shotType;
    public boolean effectPending;
    public short alternateWeapon;
    public int height;
    private boolean active;
    private Actor partner;
    public boolean walking;
    public int health;
    public boolean airborne2;
    public static Unit focusActor;
    private int bodyHeight;
    private int baseOffset;
    public boolean aggressive;
    /**
     * The initializer reads the static constants table, so constants must be filled before the
     * first Actor is built.
     */
    public int facing = Actor.constants[0];
    public int homeX;
    private static int[] constants;
    private long elapsed;
    private Unit backLayer;
    public short seed;
    public int homeY;
    public static SyncVector sharedVector;
    private int cooldown;
    private static int dummy;
    private SyncVector behavior;
    public int width;
    public int kind;
    private long lastActionTime;
    private int currentFrame;
    public int hitOffsetY;
    public boolean collidable;
    private short effectId;
    private int animationTick;
    public boolean airborne;
    public int posY;
    public static GameData[] typeTable;

    // Per-frame update of this actor's state machine.
    public final void update() {
        if (dummy != dummy) {
            int value = dummy;
        }
        // ready is taken from constants[1] whenever the type entry, its palettes or the current
        // frame's palette is missing. The rest of the update is skipped if that value is zero.
        int ready;
        if (typeTable[this.kind] == null) {
            ready = constants[1];
        } else if (typeTable[this.kind].palettes == null) {
            ready = constants[1];
        } else if (!aggressive) {
            if (currentFrame >= typeTable[this.kind].palettes.length) {
                ready = constants[1];
            } else if (typeTable[this.kind].palettes[currentFrame] == null) {
                ready = constants[1];
            } else {
                ready = state != 0 ? constants[0] : constants[1];
            }
        } else {
            ready = state != 0 ? constants[0] : constants[1];
        }
        if (ready != 0) {
            // These kinds cannot act without a back layer target, so they are sent to state
            // constants[8] and do not update this frame.
            if (this.backLayer == null && (this.kind == constants[3] || this.kind == constants[4] || this.kind == constants[5])) {
                state = constants[8];
            }
            if (behavior != null || typeTable[this.kind].type == 0) {
                // A pending effect is delivered at most once: the target is cleared right after
                // showDamage so a later frame cannot hit it again. The flag is reset even when
                // there was no target.
                if (state != constants[12] && effectPending) {
                    if (this.backLayer != null) {
                        this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                        this.backLayer = null;
                    }
                    effectPending = constants[1] != 0;
                }
                // An actor at or below zero health is forced into state constants[0], unless its
                // seed equals constants[2]. Those actors keep their current state.
                if (health <= 0 && seed != constants[2]) {
                    state = constants[0];
                }
                switch (state) {
                    case 1:
                        // This state clears all movement and contact flags before any motion is
                        // applied.
                        collidable = constants[1] != 0;
                        locked = constants[1] != 0;
                        airborne2 = constants[1] != 0;
                        walking = constants[1] != 0;
                        airborne = constants[1] != 0;
                        if (this.kind != constants[13] && this.kind != constants[14]) {
                            // animationTick grows by constants[0] every frame and is added to
                            // posY, so the vertical step grows each frame it stays in this state.
                            animationTick += constants[0];
                            posY += animationTick;
                            // focusActor takes priority over the Unit instance as the source of
                            // the battle level that sets the drift rule.
                            if (focusActor != null) {
                                if (focusActor.battle != null) {
                                    // Above the level threshold the drift is changed by
                                    // constants[17] every constants[16] frames. At or below it,
                                    // the drift is changed by constants[0] every constants[18]
                                    // frames. An offset between constants[2] and constants[0]
                                    // inclusive is never changed.
                                    if (focusActor.battle.settings.level > constants[15]) {
                                        if (GameScreen.frameCounter % constants[16] == 0) {
                                            if (baseOffset > constants[0]) {
                                                baseOffset += constants[17];
                                            } else if (baseOffset < constants[2]) {
                                                baseOffset -= constants[17];
                                            }
                                        }
                                    } else if (GameScreen.frameCounter % constants[18] == 0) {
                                        if (baseOffset > constants[0]) {
                                            baseOffset -= constants[0];
                                        } else if (baseOffset < constants[2]) {
                                            baseOffset += constants[0];
                                        }
                                    }
                                }
                            } else if (Unit.getInstance() != null && Unit.getInstance().battle != null) {
                                if (Unit.getInstance().battle.settings.level > constants[15]) {
                                    if (GameScreen.frameCounter % constants[16] == 0) {
                                        if (baseOffset > constants[0]) {
                                            baseOffset += constants[17];
                                        } else if (baseOffset < constants[2]) {
                                            baseOffset -= constants[17];
                                        }
                                    }
                                } else if (GameScreen.frameCounter % constants[18] == 0) {
                                    if (baseOffset > constants[0]) {
                                        baseOffset -= constants[0];
                                    } else if (baseOffset < constants[2]) {
                                        baseOffset += constants[0];
                                    }
                                }
                            }
                            // The horizontal drift is applied after the level rule so that this
                            // frame's adjustment takes effect at once.
                            posX += baseOffset;
                            Actor self;
                            int frame;
                            // Each group of kinds has its own frame for this state. The final
                            // fallback also depends on whether the actor is aggressive.
                            if (this.kind != constants[19] && this.kind != constants[20]) {
                                if (this.kind != constants[3] && this.kind != constants[21] && this.kind != constants[6]
                                        && this.kind != constants[4] && this.kind != constants[22]
                                        && this.kind != constants[23]) {
                                    if (this.kind != constants[24] && this.kind != constants[25]
                                            && this.kind != constants[26] && this.kind != constants[27]
                                            && this.kind != constants[28] && this.kind != constants[29]
                                            && this.kind != constants[30]) {
                                        if (this.kind != constants[31] && this.kind != constants[32]) {
                                            if (this.kind == constants[5]) {
                                                self = this;
                                                frame = constants[8];
                                            } else if (this.kind != constants[33] && this.kind != constants[34]
                                                    && this.kind != constants[35] && this.kind != constants[36]
                                                    && this.kind != constants[37] && this.kind != constants[38]
                                                    && this.kind != constants[39]) {
                                                if (this.kind == constants[40]) {
                                                    self = this;
                                                    frame = constants[16];
                                                } else if (this.kind == constants[41]) {
                                                    self = this;
                                                    frame = constants[17];
                                                } else if (this.kind == constants[42]) {
                                                    self = this;
                                                    frame = constants[43];
                                                } else {
                                                    self = this;
                                                    frame = aggressive ? constants[43] : constants[18];
                                                }
                                            } else {
                                                self = this;
                                                frame = constants[12];
                                            }
                                        } else {
                                            self = this;
                                            frame = constants[44];
                                        }
                                    } else {
                                        self = this;
                                        frame = constants[45];
                                    }
                                } else {
                                    self = this;
                                    frame = constants[46];
                                }
                            } else {
                                self = this;
                                frame = constants[44];
                            }
                            // self is always this. The assignment only stores the frame picked
                            // above.
                            self.currentFrame = frame;
                            // The world edges are in tiles and are scaled by constants[47] to
                            // compare with posX and posY. Nothing is checked against a top edge.
                            if (posY <= World.bottomEdge * constants[47] && posX >= World.leftEdge * constants[47]
                                    && posX <= World.rightEdge * constants[47]) {
                                // The bounce is taken only when the tile under the actor has every
                                // bit of constants[18] set. If the step is above constants[45], it
                                // becomes constants[48]; otherwise it is reversed.
                                if (cooldown == 0 && (GameData2.tileAt(posX, posY) & constants[18]) == constants[18]) {
                                    animationTick = animationTick > constants[45] ? constants[48] : -animationTick;
                                    // The cooldown stops the actor from bouncing again on the next
                                    // frames while it is still inside the same tile.
                                    cooldown = constants[49];
                                }
                                if (cooldown > 0) {
                                    cooldown -= constants[0];
                                }
                                break;
                            }
                            // The actor has left the world bounds. It is reset to the origin with
                            // full health from its type and put back in state constants[1].
                            animationTick = constants[1];
                            baseOffset = constants[1];
                            posX = posY = constants[1];
                            health = getType().maxHealth;
                            state = constants[1];
                            // Kinds below constants[3] restart on a fixed frame. Others pick a
                            // frame from the current frame counter.
                            if (this.kind < constants[3]) {
                                currentFrame = constants[1];
                            } else {
                                currentFrame = pickCode(GameScreen.frameCounter);
                            }
                            cooldown2 = constants[1];
                            // return, not break: a reset actor skips moveToTarget, the removal
                            // check and pruneAll for this frame.
                            return;
                        }
                        // Kinds constants[13] and constants[14] do not move in this state. They
                        // leave it after 1200 ms counted from elapsed.
                        if (System.currentTimeMillis() - elapsed > 1200L) {
                            state = constants[1];
                        }
                        break;
                    case 2:
                        cooldown2 = constants[1];
                        // An aggressive actor of a kind above constants[20] loops through its
                        // pixels frames. Without a pixels table it does nothing in this state.
                        if (aggressive && this.kind > constants[20]) {
                            if (typeTable[this.kind].pixels != null) {
                                animationTick += constants[0];
                                // frameIndex2 advances once every constants[18] frames and wraps
                                // to constants[1] at the end of pixels, so the index stays in
                                // range for the next read.
                                if (GameScreen.frameCounter % constants[18] == 0) {
                                    frameIndex2 += constants[0];
                                }
                                if (frameIndex2 >= typeTable[this.kind].pixels.length) {
                                    frameIndex2 = constants[1];
                                }
                                currentFrame = typeTable[this.kind].pixels[frameIndex2];
                                // Two gates must both pass before it acts: the tick must exceed
                                // constants[43] plus the seed remainder, and the clock must have
                                // reached lastActionTime plus the shared randomSeed delay. A
                                // negative seed gives a negative remainder in Java and so a
                                // shorter wait.
                                if (animationTick > constants[43] + seed % constants[43]
                                        && System.currentTimeMillis() - (lastActionTime + randomSeed) >= 0L) {
                                    state = constants[17];
                                    animationTick = constants[1];
                                }
                            }
                            break;
                        }
                        // Non-aggressive actors, and aggressive ones of a kind at or below
                        // constants[20], wait according to their type's depth. Depths outside 0 to
                        // 5 never leave this state from here.
                        switch (typeTable[this.kind].depth) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                if (this.kind != constants[19] && this.kind != constants[20]) {
                                    if (this.kind != constants[31] && this.kind != constants[5]
                                            && this.kind != constants[21] && this.kind != constants[6]
                                            && this.kind != constants[4] && this.kind != constants[22]
                                            && this.kind != constants[25] && this.kind != constants[26]
                                            && this.kind != constants[32] && this.kind != constants[27]) {
                                        if (this.kind != constants[3] && this.kind != constants[4]) {
                                            if (this.kind == constants[42]) {
                                                currentFrame = constants[45];
                                            } else {
                                                int kind = this.kind;
                                                currentFrame = constants[1];
                                            }
                                        } else {
                                            currentFrame = constants[44];
                                        }
                                    } else {
                                        currentFrame = constants[0];
                                    }
                                } else {
                                    currentFrame = constants[0];
                                }
                                // The tick is not reset when this branch moves to state
                                // constants[17]. That state starts with whatever count has built
                                // up.
                                animationTick += constants[0];
                                if (animationTick > constants[43] + seed % constants[43]
                                        && System.currentTimeMillis() - (lastActionTime + randomSeed) >= 0L) {
                                    state = constants[17];
                                }
                                // Aggressive actors on this path blink between two frames,
                                // switching on the frame counter modulo constants[50]. This
                                // overrides the frame chosen above.
                                if (aggressive) {
                                    currentFrame = GameScreen.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                                }
                                break;
                            case 4:
                            case 5:
                                // Non-aggressive actors of a kind below constants[3] blink on the
                                // frame counter. Other kinds use standFrame.
                                if (!aggressive) {
                                    if (this.kind < constants[3]) {
                                        currentFrame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        currentFrame = standFrame(GameScreen.frameCounter);
                                    }
                                } else {
                                    // For aggressive actors, frameIndex2 must still be inside
                                    // pixels from the last state, since it is not range checked
                                    // here.
                                    currentFrame = typeTable[this.kind].pixels[frameIndex2];
                                }
                                animationTick += constants[0];
                                // This depth leaves the state only on the seed-based tick
                                // threshold and has no time gate.
                                if (animationTick > seed % constants[12]) {
                                    state = constants[17];
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // Only an unlinked actor runs the attack logic. With an effect id set it
                        // runs runEffect instead, and with a partner or anchor it follows that
                        // link.
                        if (partner == null && anchor == null) {
                            if (effectId < 0) {
                                // Aggressive actors with attack frames use a two-phase cycle. A
                                // zero tick means approaching the target, and a tick of
                                // constants[0] means returning home.
                                if (aggressive && this.kind > constants[20]) {
                                    if (typeTable[this.kind].attackFrames != null) {
                                        if (animationTick == 0) {
                                            int targetX = constants[1];
                                            int targetY = constants[1];
                                            // animFrame 0 targets the back layer and animFrame
                                            // constants[0] targets animator. For any other value
                                            // the target stays at constants[1] on both axes. The
                                            // back layer must be set when animFrame is 0.
                                            if (animFrame == 0) {
                                                targetX = this.backLayer.posX;
                                                targetY = this.backLayer.posY;
                                            } else if (animFrame == constants[0]) {
                                                targetX = animator.gridX;
                                                targetY = animator.gridY;
                                            }
                                            // In this branch the attack frame advances only every
                                            // constants[18] frames.
                                            if (GameScreen.frameCounter % constants[18] == 0) {
                                                frameIndex2 += constants[0];
                                            }
                                            // Row constants[0] of attackFrames is used when the
                                            // target is far on both axes, and row constants[1]
                                            // otherwise. Wrapping either row ends the approach by
                                            // setting the tick to constants[0].
                                            if (MathUtil.abs(targetX - posX) >= constants[51] && MathUtil.abs(targetY - posY) >= constants[43]) {
                                                if (frameIndex2 >= typeTable[this.kind].attackFrames[constants[0]].length) {
                                                    animationTick = constants[0];
                                                    frameIndex2 = constants[1];
                                                }
                                                currentFrame = typeTable[this.kind].attackFrames[constants[0]][frameIndex2];
                                                break;
                                            }
                                            if (frameIndex2 >= typeTable[this.kind].attackFrames[constants[1]].length) {
                                                animationTick = constants[0];
                                                frameIndex2 = constants[1];
                                            }
                                            currentFrame = typeTable[this.kind].attackFrames[constants[1]][frameIndex2];
                                            break;
                                        }
                                        if (animationTick == constants[0]) {
                                            // The return step covers 1/constants[45] of the gap to
                                            // home. Integer division truncates toward zero, so
                                            // once the gap is smaller than the divisor the step is
                                            // zero. Depth-0 actors and those that are locked,
                                            // walking or airborne do not move back.
                                            if (typeTable[this.kind].depth != 0 && !locked && !walking && !airborne) {
                                                posX += (this.homeX - posX) / constants[45];
                                                posY += (homeY - posY) / constants[45];
                                            }
                                            // Arrival needs the gap to home to be below
                                            // constants[17] on both axes. The actor then goes to
                                            // state constants[18] with frame index, tick and drift
                                            // cleared.
                                            if (MathUtil.abs(this.homeX - posX) < constants[17] && MathUtil.abs(homeY - posY) < constants[17]) {
                                                state = constants[18];
                                                frameIndex2 = constants[1];
                                                animationTick = constants[1];
                                                baseOffset = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                Actor self;
                                int frame;
                                // Frame choice for non-aggressive actors, or aggressive ones of a
                                // kind at or below constants[20], while in this state.
                                if (this.kind != constants[19] && this.kind != constants[20]) {
                                    if (this.kind != constants[21] && this.kind != constants[6]
                                            && this.kind != constants[4]) {
                                        if (this.kind == constants[5]) {
                                            self = this;
                                            frame = constants[46];
                                        } else if (this.kind != constants[22] && this.kind != constants[25]
                                                && this.kind != constants[26] && this.kind != constants[32]
                                                && this.kind != constants[31] && this.kind != constants[28]
                                                && this.kind != constants[29] && this.kind != constants[30]
                                                && this.kind != constants[7]) {
                                            if (this.kind == constants[41]) {
                                                self = this;
                                                frame = constants[45];
                                            } else if (this.kind != constants[40] && this.kind != constants[3]
                                                    && this.kind != constants[5] && this.kind != constants[21]
                                                    && this.kind != constants[4] && this.kind != constants[42]) {
                                                self = this;
                                                // The nested ternary reads as: when the frame
                                                // counter modulo constants[45] exceeds constants[0],
                                                // use constants[12] for depth constants[17] and
                                                // constants[1] for other depths; otherwise use
                                                // constants[0].
                                                frame = GameScreen.frameCounter % constants[45] > constants[0]
                                                        ? typeTable[this.kind].depth == constants[17] ? constants[12]
                                                        : constants[1] : constants[0];
                                            } else {
                                                self = this;
                                                frame = approachFrame(GameScreen.frameCounter);
                                            }
                                        } else {
                                            self = this;
                                            frame = constants[12];
                                        }
                                    } else {
                                        self = this;
                                        frame = constants[44];
                                    }
                                } else {
                                    self = this;
                                    frame = constants[44];
                                }
                                self.currentFrame = frame;
                                // A zero tick is the approach phase. The target is picked from
                                // animFrame in the same way as the aggressive branch above.
                                if (animationTick == 0) {
                                    int targetX = constants[1];
                                    int targetY = constants[1];
                                    if (animFrame == 0) {
                                        targetX = this.backLayer.posX;
                                        targetY = this.backLayer.posY;
                                    } else if (animFrame == constants[0]) {
                                        targetX = animator.gridX;
                                        targetY = animator.gridY;
                                    }
                                    // Near the target horizontally, or for depth 0, a close-range
                                    // frame replaces the one chosen above.
                                    if (MathUtil.abs(targetX - posX) < constants[47] || MathUtil.abs(targetX - posX) < constants[17]
                                            || typeTable[this.kind].depth == 0) {
                                        Actor actor;
                                        int nearFrame;
                                        if (this.kind != constants[3] && this.kind != constants[21]
                                                && this.kind != constants[6] && this.kind != constants[4]) {
                                            if (this.kind == constants[5]) {
                                                actor = this;
                                                nearFrame = constants[46];
                                            } else if (this.kind != constants[22] && this.kind != constants[25]
                                                    && this.kind != constants[26] && this.kind != constants[32]
                                                    && this.kind != constants[31] && this.kind != constants[7]) {
                                                if (this.kind == constants[40] || this.kind == constants[3]
                                                        || this.kind == constants[4] || this.kind == constants[42]) {
                                                    actor = this;
                                                    nearFrame = approachFrame(GameScreen.frameCounter);
                                                } else {
                                                    actor = this;
                                                    // For these kinds the close-range frame depends on
                                                    // whether the type has exactly constants[12]
                                                    // palettes.
                                                    if (typeTable[this.kind].palettes.length == constants[12]) {
                                                        nearFrame = constants[1];
                                                    } else {
                                                        nearFrame = constants[12];
                                                    }
                                                }
                                            } else {
                                                actor = this;
                                                nearFrame = constants[12];
                                            }
                                        } else {
                                            actor = this;
                                            nearFrame = constants[44];
                                        }
                                        actor.currentFrame = nearFrame;
                                    }
                                    // Aggressive actors use the same palette-count rule, but with
                                    // their own distance limits.
                                    if (aggressive && (MathUtil.abs(targetX - posX) < constants[51] || MathUtil.abs(targetX - posX) < constants[43]
                                            || typeTable[this.kind].depth == 0)) {
                                        currentFrame = typeTable[this.kind].palettes.length == constants[12] ? constants[1] : constants[12];
                                    }
                                    // Aggressive actors reaching this point advance one attack
                                    // frame every frame and need attackFrames with both rows. The
                                    // row is picked by distance as in the branch above.
                                    if (aggressive) {
                                        frameIndex2 += constants[0];
                                        if (MathUtil.abs(targetX - posX) >= constants[51] && MathUtil.abs(targetY - posY) >= constants[43]) {
                                            if (frameIndex2 >= typeTable[this.kind].attackFrames[constants[0]].length) {
                                                frameIndex2 = constants[1];
                                            }
                                            currentFrame = typeTable[this.kind].attackFrames[constants[0]][frameIndex2];
                                        } else {
                                            if (frameIndex2 >= typeTable[this.kind].attackFrames[constants[1]].length) {
                                                frameIndex2 = constants[1];
                                            }
                                            currentFrame = typeTable[this.kind].attackFrames[constants[1]][frameIndex2];
                                        }
                                    }
                                    // These three frames are treated as finishing poses and end
                                    // the approach.
                                    if (currentFrame == constants[12] || currentFrame == constants[44] || currentFrame == constants[46]) {
                                        animationTick = constants[0];
                                    }
                                    // The horizontal chase covers 1/constants[12] of the gap, but
                                    // only when the actor is walking and airborne and not locked.
                                    // This is the reverse of the flags required for the return
                                    // step.
                                    if (typeTable[this.kind].depth != 0 && !locked && walking && airborne) {
                                        posX += (targetX - posX) / constants[12];
                                    }
                                    // The type's type field works as a leash. Moving more than
                                    // that distance from homeX on either side ends the approach.
                                    if (posX > this.homeX + typeTable[this.kind].type) {
                                        animationTick = constants[0];
                                    }
                                    if (posX < this.homeX - typeTable[this.kind].type) {
                                        animationTick = constants[0];
                                    }
                                    // Only depths constants[45] and constants[17] also chase
                                    // vertically, by 1/constants[52] of the gap.
                                    if ((typeTable[this.kind].depth == constants[45] || typeTable[this.kind].depth == constants[17]) && !locked) {
                                        posY += (targetY - posY) / constants[52];
                                    }
                                    // baseOffset counts approach frames here. Once it passes
                                    // constants[54], the attack below fires even if the target is
                                    // still out of range.
                                    baseOffset += constants[0];
                                    // && binds tighter than ||. The attack fires on any one of:
                                    // aggressive and in melee range, very close on both axes, the
                                    // frame count passing its limit, the phase already ended, or
                                    // the attack row's frame constants[18] from the end for the
                                    // two width values shown.
                                    if (aggressive && MathUtil.abs(targetX - posX) < constants[51] && MathUtil.abs(targetY - posY) < constants[53]
                                            || MathUtil.abs(targetX - posX) < constants[54] && MathUtil.abs(targetY - posY) < constants[54]
                                            || baseOffset > constants[54] || animationTick == constants[0] || typeTable != null
                                            && typeTable[this.kind].attackFrames != null
                                            && frameIndex2 == typeTable[this.kind].attackFrames[constants[1]].length - constants[18]
                                            && (getType().width == constants[55] || getType().width == constants[56])) {
                                        // The tick is set first, so the attack happens once and
                                        // the next frame runs the return phase.
                                        animationTick = constants[0];
                                        if (animFrame == 0) {
                                            // Aggressive melee hits at once through showDamage.
                                            // The effect to spawn is chosen by the type's width.
                                            // When the target is to the left, the mirrored spawnAt
                                            // call with constants[2] as direction replaces
                                            // spawnFixed.
                                            if (aggressive && MathUtil.abs(targetX - posX) < constants[51] && MathUtil.abs(targetY - posY) < constants[53]) {
                                                this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                effectPending = constants[1] != 0;
                                                if (getType().width == constants[20]) {
                                                    if (this.backLayer.posX > posX) {
                                                        Effect.spawnFixed(constants[57], posX, posY, constants[0]);
                                                    } else {
                                                        Effect.spawnAt(constants[57], posX, posY, constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                } else if (getType().width == constants[19]) {
                                                    if (this.backLayer.posX > posX) {
                                                        Effect.spawnFixed(constants[58], posX, posY, constants[0]);
                                                    } else {
                                                        Effect.spawnAt(constants[58], posX, posY, constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                } else if (getType().width == constants[59]) {
                                                    Effect.spawnOwned(constants[60], this.backLayer, constants[12]);
                                                } else if (getType().width == constants[61]) {
                                                    // These widths also flag a hit on the player and
                                                    // reset its timer, but only when the target is the
                                                    // Unit instance. For this width the timer is reset
                                                    // for any target.
                                                    if (this.backLayer == Unit.getInstance()) {
                                                        World.playerHitFlag = constants[0];
                                                    }
                                                    World.playerHitTimer = constants[1];
                                                    // Three copies are spawned at the target and at
                                                    // constants[63] to each side, on the row just below
                                                    // homeY by one tile.
                                                    Effect.spawnFixed(constants[62], this.backLayer.posX, homeY + GameData2.tileSize, constants[18]);
                                                    Effect.spawnFixed(constants[62], this.backLayer.posX - constants[63], homeY + GameData2.tileSize,
                                                            constants[18]);
                                                    Effect.spawnFixed(constants[62], this.backLayer.posX + constants[63], homeY + GameData2.tileSize,
                                                            constants[18]);
                                                } else if (getType().width == constants[64]) {
                                                    if (this.backLayer == Unit.getInstance()) {
                                                        World.playerHitFlag = constants[0];
                                                        World.playerHitTimer = constants[1];
                                                    }
                                                    if (this.backLayer.posX > posX) {
                                                        Effect.spawnFixed(constants[65], posX,
                                                                posY - height / constants[18] + constants[17],
                                                                constants[0]);
                                                    } else {
                                                        Effect.spawnFixed(constants[66], posX,
                                                                posY - height / constants[18] + constants[17],
                                                                constants[0]);
                                                    }
                                                    Effect.spawnFixed(constants[67], this.backLayer.posX,
                                                            this.backLayer.posY - this.backLayer.baseHeight / constants[18], constants[18]);
                                                    Effect.spawnFixed(constants[67], this.backLayer.posX - constants[63],
                                                            this.backLayer.posY - this.backLayer.baseHeight / constants[18], constants[18]);
                                                    Effect.spawnFixed(constants[67], this.backLayer.posX + constants[63],
                                                            this.backLayer.posY - this.backLayer.baseHeight / constants[18], constants[18]);
                                                } else if (getType().width == constants[68]) {
                                                    if (this.backLayer.posX > posX) {
                                                        Effect.spawnFixed(constants[69], posX + width / constants[18],
                                                                posY - height / constants[18] - constants[17],
                                                                constants[0]);
                                                    } else {
                                                        Effect.spawnAt(constants[69], posX - width / constants[18],
                                                                posY - height / constants[18] - constants[17],
                                                                constants[0], (byte) constants[2]);
                                                    }
                                                    Effect.spawnOwned(constants[70], this.backLayer, constants[18]);
                                                } else if (getType().width == constants[71]) {
                                                    if (this.backLayer == Unit.getInstance()) {
                                                        World.playerHitFlag = constants[0];
                                                        World.playerHitTimer = constants[1];
                                                    }
                                                    Effect.spawnOwned(constants[72], this.backLayer, constants[18]);
                                                } else if (getType().width != constants[73] && getType().width != constants[74]) {
                                                    if (getType().width != constants[75] && getType().width != constants[76]) {
                                                        if (getType().width != constants[77] && getType().width != constants[78]) {
                                                            if (getType().width == constants[79]) {
                                                                if (this.backLayer.posX > posX) {
                                                                    Effect.spawnFixed(constants[80], posX + width / constants[18],
                                                                            posY - constants[17], constants[0]);
                                                                } else {
                                                                    Effect.spawnAt(constants[80], posX - width / constants[18],
                                                                            posY - constants[17], constants[0],
                                                                            (byte) constants[2]);
                                                                }
                                                                Effect.spawnOwned(constants[72], this.backLayer, constants[0]);
                                                            } else if (getType().width != constants[81]
                                                                    && getType().width != constants[82]) {
                                                                if (getType().width == constants[56]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[83], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[83], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[55]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[58], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[58], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[84]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[85], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[85], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[86]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[77], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[77], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[87]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[57], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[57], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[88]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[77], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[77], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[89]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[90], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                        Effect.spawnFixed(constants[91], this.backLayer.posX, this.backLayer.posY,
                                                                                constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[90], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                        Effect.spawnFixed(constants[91], this.backLayer.posX, this.backLayer.posY,
                                                                                constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[92]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[90], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                        Effect.spawnFixed(constants[31], this.backLayer.posX, this.backLayer.posY,
                                                                                constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[90], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                        Effect.spawnFixed(constants[31], this.backLayer.posX, this.backLayer.posY,
                                                                                constants[2]);
                                                                    }
                                                                }
                                                            } else {
                                                                if (this.backLayer.posX > posX) {
                                                                    Effect.spawnFixed(constants[83], posX + width / constants[18], posY,
                                                                            constants[0]);
                                                                } else {
                                                                    Effect.spawnAt(constants[83], posX - width / constants[18], posY,
                                                                            constants[0], (byte) constants[2]);
                                                                }
                                                                Effect.spawnOwned(constants[70], this.backLayer, constants[0]);
                                                            }
                                                        } else {
                                                            if (this.backLayer == Unit.getInstance()) {
                                                                World.playerHitFlag = constants[0];
                                                                World.playerHitTimer = constants[1];
                                                            }
                                                            Effect.spawnOwned(constants[93], this.backLayer, constants[18]);
                                                            Effect.spawnFixed(constants[94], this.backLayer.posX - constants[63],
                                                                    this.backLayer.posY - constants[63], constants[0]);
                                                            Effect.spawnFixed(constants[94], this.backLayer.posX + constants[63],
                                                                    this.backLayer.posY - constants[63], constants[0]);
                                                            Effect.spawnFixed(constants[94], this.backLayer.posX - constants[52],
                                                                    this.backLayer.posY, constants[18]);
                                                            Effect.spawnFixed(constants[94], this.backLayer.posX + constants[52],
                                                                    this.backLayer.posY, constants[18]);
                                                        }
                                                    } else {
                                                        if (this.backLayer.posX > posX) {
                                                            Effect.spawnFixed(constants[58], posX + width / constants[18], posY,
                                                                    constants[0]);
                                                        } else {
                                                            Effect.spawnAt(constants[58], posX - width / constants[18], posY,
                                                                    constants[0], (byte) constants[2]);
                                                        }
                                                        Effect.spawnAt(constants[95], posX, posY, constants[0], (byte) facing);
                                                        Effect.spawnOwned(constants[72], this.backLayer, constants[0]);
                                                    }
                                                } else {
                                                    if (this.backLayer == Unit.getInstance()) {
                                                        World.playerHitFlag = constants[0];
                                                        World.playerHitTimer = constants[1];
                                                    }
                                                    Effect.spawnOwned(constants[93], this.backLayer, constants[18]);
                                                    Effect.spawnFixed(constants[94], this.backLayer.posX - constants[63],
                                                            this.backLayer.posY - constants[63], constants[0]);
                                                    Effect.spawnFixed(constants[94], this.backLayer.posX + constants[63],
                                                            this.backLayer.posY - constants[63], constants[0]);
                                                    Effect.spawnFixed(constants[94], this.backLayer.posX - constants[52], this.backLayer.posY,
                                                            constants[18]);
                                                    Effect.spawnFixed(constants[94], this.backLayer.posX + constants[52], this.backLayer.posY,
                                                            constants[18]);
                                                }
                                            } else if (MathUtil.abs(targetX - posX) >= constants[47]
                                                    || MathUtil.abs(targetY - posY) >= constants[53]) {
                                                // Aggressive widths either spawn a projectile with
                                                // alternateWeapon or an effect on the target with
                                                // showDamage. The remaining widths fall through to
                                                // the generic shot.
                                                if (aggressive) {
                                                    if (getType().width == constants[20]) {
                                                        if (this.backLayer.posX > posX) {
                                                            Effect.spawnFixed(constants[24], this.backLayer.posX, this.backLayer.posY, constants[0]);
                                                        } else {
                                                            Effect.spawnAt(constants[24], this.backLayer.posX, this.backLayer.posY, constants[0],
                                                                    (byte) constants[2]);
                                                        }
                                                    } else if (getType().width == constants[19]) {
                                                        if (this.backLayer.posX > posX) {
                                                            Effect.spawnFixed(constants[4], this.backLayer.posX, this.backLayer.posY, constants[0]);
                                                        } else {
                                                            Effect.spawnAt(constants[4], this.backLayer.posX, this.backLayer.posY, constants[0],
                                                                    (byte) constants[2]);
                                                        }
                                                    } else if (getType().width != constants[59] && getType().width != constants[61]) {
                                                        if (getType().width == constants[64]) {
                                                            Effect.spawnOwned(constants[96], this.backLayer, constants[18]);
                                                            effectPending = constants[1] != 0;
                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                        } else if (getType().width == constants[68]) {
                                                            if (this.backLayer == Unit.getInstance()) {
                                                                World.playerHitFlag = constants[0];
                                                                World.playerHitTimer = constants[1];
                                                            }
                                                            Effect.spawnOwned(constants[97], this.backLayer, constants[18]);
                                                            effectPending = constants[1] != 0;
                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                        } else if (getType().width == constants[71]) {
                                                            // The shot starts ahead of the actor on the side
                                                            // given by facing, offset by (facing - constants[0])
                                                            // times constants[98].
                                                            Missile.spawnShot(posX + (facing - constants[0]) * constants[98],
                                                                    posY - constants[98], aggressive, alternateWeapon, getType().width, hitOffsetX, hitOffsetY, this.backLayer);
                                                        } else if (getType().width != constants[73] && getType().width != constants[74]) {
                                                            if (getType().width != constants[75] && getType().width != constants[76]) {
                                                                if (getType().width != constants[77] && getType().width != constants[78]) {
                                                                    if (getType().width == constants[79]) {
                                                                        Effect.spawnOwned(constants[99], this.backLayer, constants[18]);
                                                                        effectPending = constants[1] != 0;
                                                                        this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                    } else if (getType().width != constants[81]
                                                                            && getType().width != constants[82]) {
                                                                        if (getType().width == constants[56]) {
                                                                            Effect.spawnFixed(constants[93], this.backLayer.posX + constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnFixed(constants[93], this.backLayer.posX - constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnOwned(constants[93], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[55]) {
                                                                            Effect.spawnFixed(constants[100],
                                                                                    this.backLayer.posX + constants[17], this.backLayer.posY,
                                                                                    constants[0]);
                                                                            Effect.spawnFixed(constants[100],
                                                                                    this.backLayer.posX - constants[17], this.backLayer.posY,
                                                                                    constants[0]);
                                                                            Effect.spawnOwned(constants[100], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[84]) {
                                                                            Effect.spawnFixed(constants[57], this.backLayer.posX + constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnFixed(constants[57], this.backLayer.posX - constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnOwned(constants[57], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[86]) {
                                                                            Effect.spawnFixed(constants[85], this.backLayer.posX + constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnFixed(constants[85], this.backLayer.posX - constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnOwned(constants[85], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[87]) {
                                                                            Effect.spawnFixed(constants[77], this.backLayer.posX + constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnFixed(constants[77], this.backLayer.posX - constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnOwned(constants[77], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[88]) {
                                                                            Effect.spawnFixed(constants[58], this.backLayer.posX + constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnFixed(constants[58], this.backLayer.posX - constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnOwned(constants[58], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[89]) {
                                                                            Effect.spawnFixed(constants[101],
                                                                                    this.backLayer.posX + constants[17], this.backLayer.posY,
                                                                                    constants[0]);
                                                                            Effect.spawnFixed(constants[101],
                                                                                    this.backLayer.posX - constants[17], this.backLayer.posY,
                                                                                    constants[0]);
                                                                            Effect.spawnOwned(constants[101], this.backLayer, constants[0]);
                                                                            Effect.spawnOwned(constants[91], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[92]) {
                                                                            Effect.spawnFixed(constants[102],
                                                                                    this.backLayer.posX + constants[17], this.backLayer.posY,
                                                                                    constants[0]);
                                                                            Effect.spawnFixed(constants[102],
                                                                                    this.backLayer.posX - constants[17], this.backLayer.posY,
                                                                                    constants[0]);
                                                                            Effect.spawnOwned(constants[102], this.backLayer, constants[0]);
                                                                            Effect.spawnOwned(constants[31], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        }
                                                                    } else {
                                                                        Effect.spawnOwned(constants[103], this.backLayer, constants[0]);
                                                                        effectPending = constants[1] != 0;
                                                                        this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                    }
                                                                } else {
                                                                    Missile.spawnShot(posX + (facing - constants[0]) * constants[53],
                                                                            posY - constants[52], aggressive, alternateWeapon, getType().width, hitOffsetX, hitOffsetY,
                                                                            this.backLayer);
                                                                }
                                                            } else {
                                                                if (this.backLayer == Unit.getInstance()) {
                                                                    World.playerHitFlag = constants[0];
                                                                    World.playerHitTimer = constants[1];
                                                                }
                                                                Effect.spawnOwned(constants[104], this.backLayer, constants[0]);
                                                                effectPending = constants[1] != 0;
                                                                this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                            }
                                                        } else {
                                                            if (this.backLayer == Unit.getInstance()) {
                                                                World.playerHitFlag = constants[0];
                                                                World.playerHitTimer = constants[1];
                                                            }
                                                            Effect.spawnOwned(constants[105], this.backLayer, constants[18]);
                                                            Effect.spawnFixed(constants[106], this.backLayer.posX - constants[52],
                                                                    this.backLayer.posY, constants[18]);
                                                            Effect.spawnFixed(constants[106], this.backLayer.posX + constants[52],
                                                                    this.backLayer.posY, constants[18]);
                                                            effectPending = constants[1] != 0;
                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                        }
                                                    } else {
                                                        Missile.spawnShot(posX + (facing - constants[0]) * constants[53],
                                                                posY - constants[52], aggressive, alternateWeapon, getType().width, hitOffsetX, hitOffsetY, this.backLayer);
                                                    }
                                                } else {
                                                    // Non-aggressive actors always fire their shotType
                                                    // toward the target.
                                                    Missile.spawnShot(posX - constants[17], posY + facing * constants[43], aggressive, shotType, getType().width,
                                                            hitOffsetX, hitOffsetY, this.backLayer);
                                                }
                                                effectPending = constants[1] != 0;
                                            } else {
                                                // Close on both axes but not in aggressive melee
                                                // range: the hit is applied directly with no effect
                                                // spawned.
                                                this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                effectPending = constants[1] != 0;
                                            }
                                        } else if (animFrame == constants[0]) {
                                            if (MathUtil.abs(targetX - posX) < constants[47] && MathUtil.abs(targetY - posY) < constants[53]) {
                                                animator.enabled = constants[0] != 0;
                                            } else if (aggressive) {
                                                Missile.spawnHoming(posX - constants[17], posY + facing * constants[43] - constants[52], animator);
                                            } else {
                                                Missile.spawnHoming(posX - constants[17], posY + facing * constants[43], animator);
                                            }
                                            effectPending = constants[1] != 0;
                                        }
                                    }
                                    // Facing is updated on every approach frame, even when no real
                                    // target was selected and the target stayed at constants[1].
                                    facing = posX < targetX ? constants[0] : constants[2];
                                    break;
                                }
                                // The return phase for non-aggressive actors matches the
                                // aggressive one, but frameIndex2 is not cleared on arrival.
                                if (animationTick == constants[0]) {
                                    if (typeTable[this.kind].depth != 0 && !locked && !walking && !airborne) {
                                        posX += (this.homeX - posX) / constants[45];
                                        posY += (homeY - posY) / constants[45];
                                    }
                                    if (MathUtil.abs(this.homeX - posX) < constants[17] && MathUtil.abs(homeY - posY) < constants[17]) {
                                        state = constants[18];
                                        animationTick = constants[1];
                                        baseOffset = constants[1];
                                    }
                                }
                                break;
                            }
                            runEffect();
                            break;
                        }
                        followLinked();
                        break;
                    case 4:
                        // After a delay of constants[63] plus the seed remainder, the actor rises
                        // by constants[18] and moves to state constants[17] with a fresh tick.
                        cooldown2 = constants[1];
                        currentFrame = constants[1];
                        animationTick += constants[0];
                        if (animationTick > constants[63] + seed % constants[17]) {
                            posY -= constants[18];
                            state = constants[17];
                            animationTick = constants[1];
                        }
                        break;
                    case 5:
                        // Any exception while stepping the frame, such as a missing pixels table,
                        // is ignored. updateMovement still runs every frame in this state.
                        try {
                            if (GameScreen.frameCounter % constants[45] == 0 && aggressive) {
                                frameIndex2 += constants[0];
                                // The index wraps once it passes the last valid pixels index, so
                                // it stays in range for reads.
                                if (frameIndex2 > typeTable[this.kind].pixels.length - constants[0]) {
                                    frameIndex2 = constants[1];
                                }
                            }
                        } catch (Exception e) {}
                        cooldown2 = constants[1];
                        updateMovement();
                        break;
                    case 6:
                        cooldown2 = constants[1];
                        // The fall speed grows every frame. Landing clamps posY to homeY so the
                        // actor never ends below it, then clears the tick and moves to state
                        // constants[17].
                        animationTick += constants[0];
                        posY += animationTick;
                        if (posY >= homeY) {
                            posY = homeY;
                            animationTick = constants[1];
                            state = constants[17];
                        }
                        break;
                    case 7:
                        chooseState();
                        break;
                    case 8:
                        currentFrame = constants[1];
                        break;
                    case 9:
                        // The frame comes from the frame counter, and the state leaves only when
                        // lookupFrame returns constants[0].
                        currentFrame = lookupFrame(GameScreen.frameCounter);
                        if (currentFrame == constants[0]) {
                            state = constants[8];
                        }
                        break;
                    default:
                        break;
                }
                // Runs after the state step so movement uses this frame's state and position. The
                // out-of-bounds reset is the only path that skips it.
                moveToTarget();
                // Removal happens only for active actors. BaseTask is told only when
                // alternateWeapon is positive. The rest of this update still runs on the removed
                // actor.
                if (active && health <= 0) {
                    World.actors.removeElement(this);
                    if (alternateWeapon > 0) {
                        BaseTask.onActorRemoved(this);
                    }
                }
                // Receives the state as it stands after this frame's transitions.
                pruneAll((byte) constants[0], state);
            }
        }
    }
}
