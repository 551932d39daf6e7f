package game7;

/**
 * A map actor driven by a numbered state machine in update(). All states, kinds, frame numbers and
 * thresholds come from the constants table.
 */
public final class Actor3 extends Entity {
    public boolean friendly;
    public int facing = Actor3.constants[0];
    private Target animation;
    public int posX;
    public int posY;
    public int homeX;
    public int homeY;
    public int halfWidth;
    public int hitX;
    public int hitY;
    public short iconType;
    public Player carried;
    /**
     * Index into frameSets[kind].images. For non-friendly actors it is bounds-checked at the top
     * of update before any state runs.
     */
    private int frameIndex2;
    public int state;
    public short towerKind;
    /**
     * Shared by every actor. It is added to each actor's own actionStamp when deciding whether
     * state 2 may end.
     */
    private static long cooldownMs;
    public int height;
    public int kind;
    public boolean airborne;
    public boolean flipped;
    public boolean attacking;
    public boolean stunned;
    public boolean flying;
    public int health;
    public boolean attacked;
    public short phase;
    public static ItemList config;
    public static LevelData[] frameSets;
    public static Player player;
    /**
     * Lookup table for every state, kind, frame and threshold used here. Entries used as states
     * must match the literal case labels in update.
     */
    private static int[] constants;
    private static int sentinel;
    /**
     * Position within a paletteData or masks sequence. Every path that advances it wraps it back
     * to constants[1].
     */
    private int frameIndex3;
    private boolean dormant;
    private ItemList buffer;
    private Player aimTarget;
    private Player target;
    private Actor3 leader;
    private int moveDelay;
    private int animIndex;
    private int anchorY;
    /**
     * Horizontal velocity in state 1 and attack-phase tick counter in state 3.
     */
    private int speedScale;
    private int animStep;
    /**
     * Vertical velocity in states 1 and 6, tick counter in states 2 and 4, and phase selector in
     * state 3: 0 means attacking, constants[0] means returning home.
     */
    private int actionState;
    /**
     * While this is zero or more, state 3 only waits; it must go negative before an attack can
     * start.
     */
    private short cooldown;
    private long lastFrameTime;
    private long actionStamp;

    /**
     * Per-tick update. The state-specific step, movement, removal of a dead dormant actor and
     * publishing of the state happen only when the frame checks below pass.
     */
    public final void update() {
        if (Actor3.sentinel != Actor3.sentinel) {
            int copy = Actor3.sentinel;
        }
        // only animate while the current frame image exists and a state is set
        int valid;
        // A missing frame set or image array skips the whole update. Friendly actors skip the
        // per-image check, so for them only the array has to exist.
        if (Actor3.frameSets[kind] == null) {
            valid = constants[1];
        } else if (Actor3.frameSets[kind].images == null) {
            valid = constants[1];
        } else if (!friendly) {
            if (frameIndex2 >= Actor3.frameSets[kind].images.length) {
                valid = constants[1];
            } else if (Actor3.frameSets[kind].images[frameIndex2] == null) {
                valid = constants[1];
            } else {
                valid = (state != 0) ? constants[0] : constants[1];
            }
        } else {
            valid = (state != 0) ? constants[0] : constants[1];
        }
        if (valid != 0) {
            // Runs before the switch, so these kinds without an aim target are moved to state
            // constants[8] on this same tick.
            if (aimTarget == null && (kind == constants[3] || kind == constants[4] || kind == constants[5])) {
                state = constants[8];
            }
            // The state machine runs only when buffer is set or the frame set has zero flags.
            // Otherwise the actor is frozen apart from the checks above.
            if (buffer != null || Actor3.frameSets[kind].flags == 0) {
                // A hit left pending by an earlier tick is delivered once the state has moved off
                // constants[12]. aimTarget is cleared so the same target cannot be damaged again
                // by this path.
                if (state != constants[12] && attacked) {
                    if (aimTarget != null) {
                        aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                        aimTarget = null;
                    }
                    attacked = (constants[1] != 0);
                }
                // A dead actor is forced into state constants[0] before dispatch, unless phase
                // equals constants[2]. This overrides the forced state set above.
                if (health <= 0 && phase != constants[2]) {
                    state = constants[0];
                }
                // Case labels are literal numbers, but every transition assigns from constants.
                // The table entries used as states must equal these labels, or the actor lands in
                // no case and only the code after the switch runs.
                switch (state) {
                case 1:
                    flipped = (constants[1] != 0);
                    airborne = (constants[1] != 0);
                    stunned = (constants[1] != 0);
                    flying = (constants[1] != 0);
                    attacking = (constants[1] != 0);
                    if (kind == constants[13] || kind == constants[14]) {
                        // These kinds do not fall. They leave this state once 1200 ms have passed
                        // since lastFrameTime, which this branch never updates.
                        if (System.currentTimeMillis() - lastFrameTime > 1200L) {
                            state = constants[1];
                            break;
                        }
                        break;
                    } else {
                        // actionState acts as vertical velocity and grows each tick, so the fall
                        // accelerates. With a step of 1 the actor drops 1, 3, then 6 units after
                        // three ticks.
                        actionState += constants[0];
                        posY += actionState;
                        // The static player takes precedence, and the local player is used only
                        // when player is null. Both branches apply the same speed rule.
                        if (player != null) {
                            if (player.appearance != null) {
                                // speedScale changes only on frames that are multiples of the
                                // chosen period, and only when it lies outside the band from
                                // constants[2] to constants[0]. Inside that band it is left
                                // unchanged.
                                if (player.appearance.profile.sessionToken > constants[15]) {
                                    if (GameState.frameTime % constants[16] == 0) {
                                        if (speedScale > constants[0]) {
                                            speedScale += constants[17];
                                        } else if (speedScale < constants[2]) {
                                            speedScale -= constants[17];
                                        }
                                    }
                                } else if (GameState.frameTime % constants[18] == 0) {
                                    if (speedScale > constants[0]) {
                                        speedScale -= constants[0];
                                    } else if (speedScale < constants[2]) {
                                        speedScale += constants[0];
                                    }
                                }
                            }
                        } else if (Player.getLocalPlayer() != null && Player.getLocalPlayer().appearance != null) {
                            if (Player.getLocalPlayer().appearance.profile.sessionToken > constants[15]) {
                                if (GameState.frameTime % constants[16] == 0) {
                                    if (speedScale > constants[0]) {
                                        speedScale += constants[17];
                                    } else if (speedScale < constants[2]) {
                                        speedScale -= constants[17];
                                    }
                                }
                            } else if (GameState.frameTime % constants[18] == 0) {
                                if (speedScale > constants[0]) {
                                    speedScale -= constants[0];
                                } else if (speedScale < constants[2]) {
                                    speedScale += constants[0];
                                }
                            }
                        }
                        posX += speedScale;
                        if (kind == constants[19] || kind == constants[20]) {
                            frameIndex2 = constants[44];
                        } else if (kind == constants[3] || kind == constants[21] || kind == constants[6] || kind == constants[4] || kind == constants[22] || kind == constants[23]) {
                            frameIndex2 = constants[46];
                        } else if (kind == constants[24] || kind == constants[25] || kind == constants[26] || kind == constants[27] || kind == constants[28] || kind == constants[29] || kind == constants[30]) {
                            frameIndex2 = constants[45];
                        } else if (kind == constants[31] || kind == constants[32]) {
                            frameIndex2 = constants[44];
                        } else if (kind == constants[5]) {
                            frameIndex2 = constants[8];
                        } else if (kind == constants[33] || kind == constants[34] || kind == constants[35] || kind == constants[36] || kind == constants[37] || kind == constants[38] || kind == constants[39]) {
                            frameIndex2 = constants[12];
                        } else if (kind == constants[40]) {
                            frameIndex2 = constants[16];
                        } else if (kind == constants[41]) {
                            frameIndex2 = constants[17];
                        } else if (kind == constants[42]) {
                            frameIndex2 = constants[43];
                        } else {
                            frameIndex2 = friendly ? constants[43] : constants[18];
                        }
                        // Map extents are scaled by constants[47] to match actor coordinates. Only
                        // the bottom edge is checked vertically.
                        if (posY > World.mapMaxY * constants[47] || posX < World.mapMinX * constants[47] || posX > World.mapMaxX * constants[47]) {
                            // fell out of the map: reset to the spawn state
                            actionState = constants[1];
                            speedScale = constants[1];
                            posY = constants[1];
                            posX = constants[1];
                            // Health is refilled from the kind's level on respawn.
                            health = getKind().level;
                            state = constants[1];
                            if (kind < constants[3]) {
                                frameIndex2 = constants[1];
                            } else {
                                frameIndex2 = readAltFrameByte(GameState.frameTime);
                            }
                            moveDelay = constants[1];
                            // Returning here skips updateMovement, the removal check and setState
                            // for this tick. The spawn reset is therefore not published until the
                            // next update.
                            return;
                        } else {
                            // animStep acts as a cooldown after a bounce, so the same tile does
                            // not reverse the velocity again on the next ticks.
                            if (animStep == 0) {
                                int tileFlags = MapRenderer.getTileId(posX, posY);
                                if ((tileFlags & constants[18]) == constants[18]) {
                                    // Velocity above constants[45] is replaced by constants[48];
                                    // any other value is negated.
                                    actionState = (actionState > constants[45]) ? constants[48] : (-actionState);
                                    animStep = constants[49];
                                }
                            }
                            if (animStep > 0) {
                                animStep -= constants[0];
                            }
                            break;
                        }
                    }
                case 2:
                    moveDelay = constants[1];
                    if (friendly && kind > constants[20]) {
                        if (Actor3.frameSets[kind].paletteData != null) {
                            actionState += constants[0];
                            if (GameState.frameTime % constants[18] == 0) {
                                frameIndex3 += constants[0];
                            }
                            if (frameIndex3 >= Actor3.frameSets[kind].paletteData.length) {
                                frameIndex3 = constants[1];
                            }
                            frameIndex2 = Actor3.frameSets[kind].paletteData[frameIndex3];
                            // The deadline test is written as a difference against zero rather
                            // than comparing two timestamps, so it stays correct even if the long
                            // sum overflows. phase % constants[43] staggers actors that share a
                            // kind. A negative phase gives a negative remainder in Java, which
                            // lowers the threshold.
                            if (actionState > constants[43] + phase % constants[43] && System.currentTimeMillis() - (actionStamp + Actor3.cooldownMs) >= 0L) {
                                state = constants[17];
                                actionState = constants[1];
                            }
                        }
                        break;
                    } else {
                        // Versions outside 0 to 5 match no case. The actor then stays in this
                        // state without advancing actionState.
                        switch (Actor3.frameSets[kind].version) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            if (kind == constants[19] || kind == constants[20]) {
                                frameIndex2 = constants[0];
                            } else if (kind == constants[31] || kind == constants[5] || kind == constants[21] || kind == constants[6] || kind == constants[4] || kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[27]) {
                                frameIndex2 = constants[0];
                            } else if (kind == constants[3] || kind == constants[4]) {
                                frameIndex2 = constants[44];
                            } else if (kind == constants[42]) {
                                frameIndex2 = constants[45];
                            } else {
                                int rand = kind;
                                frameIndex2 = constants[1];
                            }
                            actionState += constants[0];
                            if (actionState > constants[43] + phase % constants[43] && System.currentTimeMillis() - (actionStamp + Actor3.cooldownMs) >= 0L) {
                                state = constants[17];
                            }
                            if (friendly) {
                                // Friendly actors replace the kind-based frame with a two-frame
                                // blink driven by the frame counter.
                                frameIndex2 = (GameState.frameTime % constants[50] > constants[0]) ? constants[1] : constants[0];
                                break;
                            }
                            break;
                        case 4:
                        case 5:
                            if (!friendly) {
                                if (kind < constants[3]) {
                                    frameIndex2 = (GameState.frameTime % constants[45] > constants[0]) ? constants[1] : constants[0];
                                } else {
                                    frameIndex2 = readFrameByte(GameState.frameTime);
                                }
                            } else {
                                frameIndex2 = Actor3.frameSets[kind].paletteData[frameIndex3];
                            }
                            actionState += constants[0];
                            // Unlike the other branch, this exit has no wall-clock cooldown and
                            // does not reset actionState.
                            if (actionState > phase % constants[12]) {
                                state = constants[17];
                                break;
                            }
                            break;
                        }
                        break;
                    }
                case 3:
                    // Following a leader or target takes priority over attacking and over the
                    // cooldown.
                    if (leader != null || target != null) {
                        followTarget();
                        break;
                    }
                    if (cooldown >= 0) {
                        waitCooldown();
                        break;
                    }
                    if (friendly && kind > constants[20]) {
                        if (Actor3.frameSets[kind].masks == null) {
                            break;
                        }
                        if (actionState == 0) {
                            int projLayerAnchor = constants[1];
                            int projLayerAnchor2 = constants[1];
                            if (animIndex == 0) {
                                // With animIndex 0 the anchor is the aim target's position. With
                                // animIndex constants[0] it is the animation's position. For any
                                // other value both anchors stay at constants[1].
                                projLayerAnchor = aimTarget.posX;
                                projLayerAnchor2 = aimTarget.posY;
                            } else if (animIndex == constants[0]) {
                                projLayerAnchor = animation.x;
                                projLayerAnchor2 = animation.y;
                            }
                            if (GameState.frameTime % constants[18] == 0) {
                                frameIndex3 += constants[0];
                            }
                            // Being close on either axis selects the masks[constants[1]] sequence.
                            // Reaching the end of either sequence ends the attack phase.
                            if (MathUtil.abs(projLayerAnchor - posX) < constants[51] || MathUtil.abs(projLayerAnchor2 - posY) < constants[43]) {
                                if (frameIndex3 >= Actor3.frameSets[kind].masks[constants[1]].length) {
                                    actionState = constants[0];
                                    frameIndex3 = constants[1];
                                }
                                frameIndex2 = Actor3.frameSets[kind].masks[constants[1]][frameIndex3];
                                break;
                            }
                            if (frameIndex3 >= Actor3.frameSets[kind].masks[constants[0]].length) {
                                actionState = constants[0];
                                frameIndex3 = constants[1];
                            }
                            frameIndex2 = Actor3.frameSets[kind].masks[constants[0]][frameIndex3];
                            break;
                        } else if (actionState == constants[0]) {
                            if (Actor3.frameSets[kind].version != 0 && !airborne && !flying && !attacking) {
                                // Each tick closes a fraction of the remaining gap, and integer
                                // division truncates toward zero. With a divisor of 4, a gap of
                                // 100 becomes 75, then 57, then 43. Any gap smaller than the
                                // divisor no longer shrinks, so the arrival tolerance below must
                                // cover that remainder or the actor never reaches state
                                // constants[18].
                                posX += (homeX - posX) / constants[45];
                                posY += (homeY - posY) / constants[45];
                            }
                            // Arrival needs both axes within the tolerance. Movement is skipped
                            // for version 0 or when airborne, flying or attacking, and then only
                            // this check runs.
                            if (MathUtil.abs(homeX - posX) < constants[17] && MathUtil.abs(homeY - posY) < constants[17]) {
                                state = constants[18];
                                frameIndex3 = constants[1];
                                actionState = constants[1];
                                speedScale = constants[1];
                            }
                            break;
                        }
                        break;
                    } else {
                        if (kind == constants[19] || kind == constants[20]) {
                            frameIndex2 = constants[44];
                        } else if (kind == constants[21] || kind == constants[6] || kind == constants[4]) {
                            frameIndex2 = constants[44];
                        } else if (kind == constants[5]) {
                            frameIndex2 = constants[46];
                        } else if (kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[31] || kind == constants[28] || kind == constants[29] || kind == constants[30] || kind == constants[7]) {
                            frameIndex2 = constants[12];
                        } else if (kind == constants[41]) {
                            frameIndex2 = constants[45];
                        } else if (kind == constants[40] || kind == constants[3] || kind == constants[5] || kind == constants[21] || kind == constants[4] || kind == constants[42]) {
                            frameIndex2 = lookupStep(GameState.frameTime);
                        } else {
                            frameIndex2 = (GameState.frameTime % constants[45] > constants[0]) ? ((Actor3.frameSets[kind].version == constants[17]) ? constants[12] : constants[1]) : constants[0];
                        }
                        if (actionState == 0) {
                            int projLayerAnchor3 = constants[1];
                            int projLayerAnchor4 = constants[1];
                            if (animIndex == 0) {
                                projLayerAnchor3 = aimTarget.posX;
                                projLayerAnchor4 = aimTarget.posY;
                            } else if (animIndex == constants[0]) {
                                projLayerAnchor3 = animation.x;
                                projLayerAnchor4 = animation.y;
                            }
                            // Only the horizontal distance is tested here. Version 0 actors always
                            // take the close-range frame.
                            if (MathUtil.abs(projLayerAnchor3 - posX) < constants[47] || MathUtil.abs(projLayerAnchor3 - posX) < constants[17] || Actor3.frameSets[kind].version == 0) {
                                if (kind == constants[3] || kind == constants[21] || kind == constants[6] || kind == constants[4]) {
                                    frameIndex2 = constants[44];
                                } else if (kind == constants[5]) {
                                    frameIndex2 = constants[46];
                                } else if (kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[31] || kind == constants[7]) {
                                    frameIndex2 = constants[12];
                                } else if (kind == constants[40] || kind == constants[3] || kind == constants[4] || kind == constants[42]) {
                                    frameIndex2 = lookupStep(GameState.frameTime);
                                } else if (Actor3.frameSets[kind].images.length == constants[12]) {
                                    frameIndex2 = constants[1];
                                } else {
                                    frameIndex2 = constants[12];
                                }
                            }
                            if (friendly && (MathUtil.abs(projLayerAnchor3 - posX) < constants[51] || MathUtil.abs(projLayerAnchor3 - posX) < constants[43] || Actor3.frameSets[kind].version == 0)) {
                                frameIndex2 = (Actor3.frameSets[kind].images.length == constants[12]) ? constants[1] : constants[12];
                            }
                            // Friendly actors advance their mask sequence every tick, unlike the
                            // throttled advance above, and wrapping here does not end the phase.
                            if (friendly) {
                                frameIndex3 += constants[0];
                                if (MathUtil.abs(projLayerAnchor3 - posX) < constants[51] || MathUtil.abs(projLayerAnchor4 - posY) < constants[43]) {
                                    if (frameIndex3 >= Actor3.frameSets[kind].masks[constants[1]].length) {
                                        frameIndex3 = constants[1];
                                    }
                                    frameIndex2 = Actor3.frameSets[kind].masks[constants[1]][frameIndex3];
                                } else {
                                    if (frameIndex3 >= Actor3.frameSets[kind].masks[constants[0]].length) {
                                        frameIndex3 = constants[1];
                                    }
                                    frameIndex2 = Actor3.frameSets[kind].masks[constants[0]][frameIndex3];
                                }
                            }
                            // Reaching one of these frames ends the attack phase on this tick.
                            if (frameIndex2 == constants[12] || frameIndex2 == constants[44] || frameIndex2 == constants[46]) {
                                actionState = constants[0];
                            }
                            // The chase moves a fraction of the horizontal gap, and only while
                            // flying and attacking, which is the reverse of the return-home
                            // condition.
                            if (Actor3.frameSets[kind].version != 0 && !airborne && flying && attacking) {
                                posX += (projLayerAnchor3 - posX) / constants[12];
                            }
                            // Straying more than the frame set's flags from homeX in either
                            // direction ends the attack phase.
                            if (posX > homeX + Actor3.frameSets[kind].flags) {
                                actionState = constants[0];
                            }
                            if (posX < homeX - Actor3.frameSets[kind].flags) {
                                actionState = constants[0];
                            }
                            if ((Actor3.frameSets[kind].version == constants[45] || Actor3.frameSets[kind].version == constants[17]) && !airborne) {
                                posY += (projLayerAnchor4 - posY) / constants[52];
                            }
                            // speedScale is reused here as a tick counter for the attack phase,
                            // not as the horizontal velocity it is in state 1. It is zeroed on
                            // arriving home, so each attack starts counting from there.
                            speedScale += constants[0];
                            // The attack resolves on whichever comes first: friendly inner range,
                            // closeness on both axes, the tick limit, a phase already ended, or a
                            // mask frame near the end of the sequence for two heights.
                            if ((friendly && MathUtil.abs(projLayerAnchor3 - posX) < constants[51] && MathUtil.abs(projLayerAnchor4 - posY) < constants[53]) || (MathUtil.abs(projLayerAnchor3 - posX) < constants[54] && MathUtil.abs(projLayerAnchor4 - posY) < constants[54]) || speedScale > constants[54] || actionState == constants[0] || (Actor3.frameSets != null && Actor3.frameSets[kind].masks != null && frameIndex3 == Actor3.frameSets[kind].masks[constants[1]].length - constants[18] && (getKind().height == constants[55] || getKind().height == constants[56]))) {
                                // Setting actionState away from 0 here means the next tick takes
                                // the return-home path. Resolution therefore happens once per
                                // attack phase.
                                actionState = constants[0];
                                if (animIndex == 0) {
                                    // Friendly actors in inner range apply damage at once and
                                    // spawn effects keyed on getKind().height. Clearing attacked
                                    // keeps the deferred hit at the top of update from firing
                                    // again.
                                    if (friendly && MathUtil.abs(projLayerAnchor3 - posX) < constants[51] && MathUtil.abs(projLayerAnchor4 - posY) < constants[53]) {
                                        aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                        attacked = (constants[1] != 0);
                                        // A target to the right uses spawnAt; a target to the left
                                        // uses spawnWithFlip with constants[2].
                                        if (getKind().height == constants[20]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[57], posX, posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[57], posX, posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[19]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[58], posX, posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[58], posX, posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[59]) {
                                            Effect3.spawnOnActor(constants[60], aimTarget, constants[12]);
                                        } else if (getKind().height == constants[61]) {
                                            // Only a hit on the local player starts the shake, but
                                            // shakeTicks is reset for any target.
                                            if (aimTarget == Player.getLocalPlayer()) {
                                                World.shakeActive = constants[0];
                                            }
                                            World.shakeTicks = constants[1];
                                            // Three effects are spaced constants[63] apart on a
                                            // line one tile below homeY.
                                            Effect3.spawnAt(constants[62], aimTarget.posX, homeY + MapRenderer.tileSize, constants[18]);
                                            Effect3.spawnAt(constants[62], aimTarget.posX - constants[63], homeY + MapRenderer.tileSize, constants[18]);
                                            Effect3.spawnAt(constants[62], aimTarget.posX + constants[63], homeY + MapRenderer.tileSize, constants[18]);
                                        } else if (getKind().height == constants[64]) {
                                            if (aimTarget == Player.getLocalPlayer()) {
                                                World.shakeActive = constants[0];
                                                World.shakeTicks = constants[1];
                                            }
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[65], posX, posY - height / constants[18] + constants[17], constants[0]);
                                            } else {
                                                Effect3.spawnAt(constants[66], posX, posY - height / constants[18] + constants[17], constants[0]);
                                            }
                                            Effect3.spawnAt(constants[67], aimTarget.posX, aimTarget.posY - aimTarget.anchorY2 / constants[18], constants[18]);
                                            Effect3.spawnAt(constants[67], aimTarget.posX - constants[63], aimTarget.posY - aimTarget.anchorY2 / constants[18], constants[18]);
                                            Effect3.spawnAt(constants[67], aimTarget.posX + constants[63], aimTarget.posY - aimTarget.anchorY2 / constants[18], constants[18]);
                                        } else if (getKind().height == constants[68]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[69], posX + halfWidth / constants[18], posY - height / constants[18] - constants[17], constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[69], posX - halfWidth / constants[18], posY - height / constants[18] - constants[17], constants[0], (byte) constants[2]);
                                            }
                                            Effect3.spawnOnActor(constants[70], aimTarget, constants[18]);
                                        } else if (getKind().height == constants[71]) {
                                            if (aimTarget == Player.getLocalPlayer()) {
                                                World.shakeActive = constants[0];
                                                World.shakeTicks = constants[1];
                                            }
                                            Effect3.spawnOnActor(constants[72], aimTarget, constants[18]);
                                        } else if (getKind().height == constants[73] || getKind().height == constants[74]) {
                                            if (aimTarget == Player.getLocalPlayer()) {
                                                World.shakeActive = constants[0];
                                                World.shakeTicks = constants[1];
                                            }
                                            Effect3.spawnOnActor(constants[93], aimTarget, constants[18]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX - constants[63], aimTarget.posY - constants[63], constants[0]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX + constants[63], aimTarget.posY - constants[63], constants[0]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX - constants[52], aimTarget.posY, constants[18]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX + constants[52], aimTarget.posY, constants[18]);
                                        } else if (getKind().height == constants[75] || getKind().height == constants[76]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[58], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[58], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                            Effect3.spawnWithFlip(constants[95], posX, posY, constants[0], (byte) facing);
                                            Effect3.spawnOnActor(constants[72], aimTarget, constants[0]);
                                        } else if (getKind().height == constants[77] || getKind().height == constants[78]) {
                                            if (aimTarget == Player.getLocalPlayer()) {
                                                World.shakeActive = constants[0];
                                                World.shakeTicks = constants[1];
                                            }
                                            Effect3.spawnOnActor(constants[93], aimTarget, constants[18]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX - constants[63], aimTarget.posY - constants[63], constants[0]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX + constants[63], aimTarget.posY - constants[63], constants[0]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX - constants[52], aimTarget.posY, constants[18]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX + constants[52], aimTarget.posY, constants[18]);
                                        } else if (getKind().height == constants[79]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[80], posX + halfWidth / constants[18], posY - constants[17], constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[80], posX - halfWidth / constants[18], posY - constants[17], constants[0], (byte) constants[2]);
                                            }
                                            Effect3.spawnOnActor(constants[72], aimTarget, constants[0]);
                                        } else if (getKind().height == constants[81] || getKind().height == constants[82]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[83], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[83], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                            Effect3.spawnOnActor(constants[70], aimTarget, constants[0]);
                                        } else if (getKind().height == constants[56]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[83], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[83], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[55]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[58], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[58], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[84]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[85], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[85], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[86]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[77], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[77], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[87]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[57], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[57], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[88]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[77], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[77], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[89]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[90], posX + halfWidth / constants[18], posY, constants[0]);
                                                Effect3.spawnAt(constants[91], aimTarget.posX, aimTarget.posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[90], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                Effect3.spawnAt(constants[91], aimTarget.posX, aimTarget.posY, constants[2]);
                                            }
                                        } else if (getKind().height == constants[92]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[90], posX + halfWidth / constants[18], posY, constants[0]);
                                                Effect3.spawnAt(constants[31], aimTarget.posX, aimTarget.posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[90], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                Effect3.spawnAt(constants[31], aimTarget.posX, aimTarget.posY, constants[2]);
                                            }
                                        }
                                    } else if (MathUtil.abs(projLayerAnchor3 - posX) < constants[47] && MathUtil.abs(projLayerAnchor4 - posY) < constants[53]) {
                                        aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                        attacked = (constants[1] != 0);
                                    } else {
                                        // Out of melee range, friendly actors either damage
                                        // immediately with effects or launch a homing missile,
                                        // depending on height. Non-friendly actors always launch,
                                        // passing towerKind where friendly launches pass iconType.
                                        if (friendly) {
                                            if (getKind().height == constants[20]) {
                                                if (aimTarget.posX > posX) {
                                                    Effect3.spawnAt(constants[24], aimTarget.posX, aimTarget.posY, constants[0]);
                                                } else {
                                                    Effect3.spawnWithFlip(constants[24], aimTarget.posX, aimTarget.posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getKind().height == constants[19]) {
                                                if (aimTarget.posX > posX) {
                                                    Effect3.spawnAt(constants[4], aimTarget.posX, aimTarget.posY, constants[0]);
                                                } else {
                                                    Effect3.spawnWithFlip(constants[4], aimTarget.posX, aimTarget.posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getKind().height == constants[59] || getKind().height == constants[61]) {
                                                HomingMissile.launchFromTower(posX + (facing - constants[0]) * constants[53], posY - constants[52], friendly, iconType, getKind().height, hitX, hitY, aimTarget);
                                            } else if (getKind().height == constants[64]) {
                                                Effect3.spawnOnActor(constants[96], aimTarget, constants[18]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[68]) {
                                                if (aimTarget == Player.getLocalPlayer()) {
                                                    World.shakeActive = constants[0];
                                                    World.shakeTicks = constants[1];
                                                }
                                                Effect3.spawnOnActor(constants[97], aimTarget, constants[18]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[71]) {
                                                HomingMissile.launchFromTower(posX + (facing - constants[0]) * constants[98], posY - constants[98], friendly, iconType, getKind().height, hitX, hitY, aimTarget);
                                            } else if (getKind().height == constants[73] || getKind().height == constants[74]) {
                                                if (aimTarget == Player.getLocalPlayer()) {
                                                    World.shakeActive = constants[0];
                                                    World.shakeTicks = constants[1];
                                                }
                                                Effect3.spawnOnActor(constants[105], aimTarget, constants[18]);
                                                Effect3.spawnAt(constants[106], aimTarget.posX - constants[52], aimTarget.posY, constants[18]);
                                                Effect3.spawnAt(constants[106], aimTarget.posX + constants[52], aimTarget.posY, constants[18]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[75] || getKind().height == constants[76]) {
                                                if (aimTarget == Player.getLocalPlayer()) {
                                                    World.shakeActive = constants[0];
                                                    World.shakeTicks = constants[1];
                                                }
                                                Effect3.spawnOnActor(constants[104], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[77] || getKind().height == constants[78]) {
                                                HomingMissile.launchFromTower(posX + (facing - constants[0]) * constants[53], posY - constants[52], friendly, iconType, getKind().height, hitX, hitY, aimTarget);
                                            } else if (getKind().height == constants[79]) {
                                                Effect3.spawnOnActor(constants[99], aimTarget, constants[18]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[81] || getKind().height == constants[82]) {
                                                Effect3.spawnOnActor(constants[103], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[56]) {
                                                Effect3.spawnAt(constants[93], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[93], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[93], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[55]) {
                                                Effect3.spawnAt(constants[100], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[100], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[100], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[84]) {
                                                Effect3.spawnAt(constants[57], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[57], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[57], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[86]) {
                                                Effect3.spawnAt(constants[85], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[85], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[85], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[87]) {
                                                Effect3.spawnAt(constants[77], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[77], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[77], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[88]) {
                                                Effect3.spawnAt(constants[58], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[58], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[58], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[89]) {
                                                Effect3.spawnAt(constants[101], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[101], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[101], aimTarget, constants[0]);
                                                Effect3.spawnOnActor(constants[91], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[92]) {
                                                Effect3.spawnAt(constants[102], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[102], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[102], aimTarget, constants[0]);
                                                Effect3.spawnOnActor(constants[31], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            }
                                        } else {
                                            HomingMissile.launchFromTower(posX - constants[17], posY + facing * constants[43], friendly, towerKind, getKind().height, hitX, hitY, aimTarget);
                                        }
                                        // Cleared after every ranged branch so the deferred hit at
                                        // the top of update does not fire.
                                        attacked = (constants[1] != 0);
                                    }
                                } else if (animIndex == constants[0]) {
                                    if (MathUtil.abs(projLayerAnchor3 - posX) < constants[47] && MathUtil.abs(projLayerAnchor4 - posY) < constants[53]) {
                                        animation.active = ((constants[0] != 0));
                                    } else if (friendly) {
                                        HomingMissile.launch(posX - constants[17], posY + facing * constants[43] - constants[52], animation);
                                    } else {
                                        HomingMissile.launch(posX - constants[17], posY + facing * constants[43], animation);
                                    }
                                    attacked = (constants[1] != 0);
                                }
                            }
                            // Facing is updated every attack tick toward the anchor. A default
                            // anchor of constants[1] makes the actor face that point.
                            facing = (posX < projLayerAnchor3) ? constants[0] : constants[2];
                            break;
                        }
                        // Same return-home rule as the friendly branch, but frameIndex3 is left as
                        // it is.
                        if (actionState == constants[0]) {
                            if (Actor3.frameSets[kind].version != 0 && !airborne && !flying && !attacking) {
                                posX += (homeX - posX) / constants[45];
                                posY += (homeY - posY) / constants[45];
                            }
                            if (MathUtil.abs(homeX - posX) < constants[17] && MathUtil.abs(homeY - posY) < constants[17]) {
                                state = constants[18];
                                actionState = constants[1];
                                speedScale = constants[1];
                            }
                        }
                        break;
                    }
                case 4:
                    moveDelay = constants[1];
                    frameIndex2 = constants[1];
                    actionState += constants[0];
                    // The wait is staggered per actor by phase. On leaving, the actor is lifted
                    // constants[18] units before state constants[17].
                    if (actionState > constants[63] + phase % constants[17]) {
                        posY -= constants[18];
                        state = constants[17];
                        actionState = constants[1];
                        break;
                    }
                    break;
                case 5:
                    // Any exception from missing palette data or frame sets is dropped, so
                    // moveDelay and updateIdle below still run.
                    try {
                        if (GameState.frameTime % constants[45] == 0 && friendly) {
                            frameIndex3 += constants[0];
                            // Wraps once the index passes the last element.
                            if (frameIndex3 > Actor3.frameSets[kind].paletteData.length - constants[0]) {
                                frameIndex3 = constants[1];
                            }
                        }
                    } catch (Exception ex2) {
                    }
                    moveDelay = constants[1];
                    updateIdle();
                    break;
                case 6:
                    moveDelay = constants[1];
                    actionState += constants[0];
                    posY += actionState;
                    // The actor falls with growing speed and snaps to homeY. If it starts at or
                    // below homeY it snaps on the first tick.
                    if (posY >= homeY) {
                        posY = homeY;
                        actionState = constants[1];
                        state = constants[17];
                        break;
                    }
                    break;
                case 7:
                    chooseAnimation();
                    break;
                case 8:
                    frameIndex2 = constants[1];
                    break;
                case 9:
                    frameIndex2 = readOffset(GameState.frameTime);
                    // The offset animation plays until it reports constants[0], then the actor
                    // moves to state constants[8].
                    if (frameIndex2 == constants[0]) {
                        state = constants[8];
                        break;
                    }
                    break;
                }
                // Runs on every tick that passes the frame checks, whatever the state, except the
                // out-of-map respawn tick.
                updateMovement();
                // Only a dead dormant actor is removed. Selection is cleared only for actors with
                // an iconType above 0.
                if (dormant && health <= 0) {
                    World.entities.removeElement(this);
                    if (iconType > 0) {
                        Selection.deselect(this);
                    }
                }
                // Publishes the state left after this tick's transitions.
                setState((byte) constants[0], state);
            }
        }
    }
}
