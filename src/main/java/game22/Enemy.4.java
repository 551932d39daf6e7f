package game22;

/**
 * A single enemy: position, hp, status flags and a state machine advanced by updateState. Every
 * constant, state value and frame number used here is read from the static numberPool table.
 */
public final class Enemy extends SpriteGroup {
    private int holdTicks;
    private Structure structure;
    public int x;
    private Player chasePlayer;
    public boolean stunned;
    public Player lastAttacker;
    /**
     * Static, so all enemies share one attack interval. It is added to each enemy's own
     * lastAttackTime.
     */
    private static long attackInterval;
    public int attackPower;
    private int targetKind;
    public int state;
    private int frameIndex;
    public short power;
    public boolean attackPending;
    public short bossPower;
    public int height;
    private boolean removeOnDeath;
    private Enemy chaseTarget;
    public boolean rooted;
    public int hp;
    public boolean silenced;
    /**
     * Static and shared by all enemies. When set, it replaces the local player as the level source
     * for the fall drift in state 1.
     */
    public static Player focusPlayer;
    private int extraValue;
    private int velocityX;
    public boolean isBoss;
    /**
     * Read during construction, so numberPool must be filled before the first Enemy is created.
     */
    public int facing = Enemy.numberPool[0];
    public int homeX;
    /**
     * updateState reads indices up to 106, so the table needs at least 107 entries.
     */
    private static int[] numberPool;
    private long stateTime;
    private Player target;
    public short jitter;
    public int homeY;
    public static ItemList sharedItemList;
    private int bounceCooldown;
    private static int opaqueValue;
    private ItemList itemList;
    public int width;
    public int enemyType;
    private long lastAttackTime;
    private int animationFrame;
    public int attackBonus;
    public boolean confused;
    private short skillSlot;
    private int stepTimer;
    public boolean bound;
    public int y;
    /**
     * Indexed by enemyType. A null entry, or null frames, makes updateState do nothing for that
     * enemy.
     */
    public static SpriteData[] animations;

    /**
     * Advances this enemy by one step of its state machine. Nothing happens unless its animation
     * data exists and state is non-zero.
     */
    public final void updateState() {
        // opaque check, never true
        if (opaqueValue != opaqueValue) {
            int copy = opaqueValue;
        }
        // A non-boss is active only if the animationFrame left by the previous tick is in range
        // and non-null. Otherwise the whole update is skipped, including death removal and
        // applyState. Bosses skip that frame check and need only a non-null frames array and a
        // non-zero state.
        int active;
        if (animations[this.enemyType] == null) {
            active = numberPool[1];
        } else if (animations[this.enemyType].frames == null) {
            active = numberPool[1];
        } else if (!isBoss) {
            if (animationFrame >= animations[this.enemyType].frames.length) {
                active = numberPool[1];
            } else if (animations[this.enemyType].frames[animationFrame] == null) {
                active = numberPool[1];
            } else {
                active = state != 0 ? numberPool[0] : numberPool[1];
            }
        } else {
            active = state != 0 ? numberPool[0] : numberPool[1];
        }
        if (active != 0) {
            // Types numberPool[3], numberPool[4] and numberPool[5] are parked in state
            // numberPool[8] on every tick they have no target. The death check below can still
            // override this.
            if (this.target == null && (this.enemyType == numberPool[3] || this.enemyType == numberPool[4] || this.enemyType == numberPool[5])) {
                state = numberPool[8];
            }
            // Nothing below runs unless the enemy has an itemList or its animation range is zero.
            // animations[enemyType] is non-null here because the active check required it.
            if (itemList != null || animations[this.enemyType].range == 0) {
                // A hit queued through attackPending is delivered once here, and then target is
                // dropped. The flag is cleared even when there was no target. While state is
                // numberPool[12], the queued hit is held back.
                if (state != numberPool[12] && attackPending) {
                    if (this.target != null) {
                        this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                        this.target = null;
                    }
                    attackPending = numberPool[1] != 0;
                }
                // Death overrides any state set above, including the forced numberPool[8] for
                // targetless types. It is checked before the switch, so the death branch runs in
                // this same tick. A jitter equal to numberPool[2] exempts the enemy from this
                // override.
                if (hp <= 0 && jitter != numberPool[2]) {
                    state = numberPool[0];
                }
                // The case labels are literals, but every assignment to state goes through
                // numberPool. The pool entries used as states must therefore hold exactly these
                // label values. A pool value with no label falls to default, which changes
                // nothing.
                switch (state) {
                    case 1:
                        // Every status effect is cleared on each tick spent in this state.
                        confused = numberPool[1] != 0;
                        stunned = numberPool[1] != 0;
                        silenced = numberPool[1] != 0;
                        rooted = numberPool[1] != 0;
                        bound = numberPool[1] != 0;
                        if (this.enemyType != numberPool[13] && this.enemyType != numberPool[14]) {
                            // This is an accelerating fall. stepTimer grows by numberPool[0] each
                            // tick and the whole stepTimer is added to y, so the drop per tick
                            // grows linearly and the total distance grows with the square of the
                            // tick count.
                            stepTimer += numberPool[0];
                            y += stepTimer;
                            // focusPlayer takes precedence over the local player whenever it is
                            // set. If it is set but has no status, the drift is skipped entirely;
                            // there is no fallback to the local player.
                            if (focusPlayer != null) {
                                if (focusPlayer.status != null) {
                                    // Above level numberPool[15], every numberPool[16] frames the
                                    // speed is pushed further in its current direction by
                                    // numberPool[17]. At or below that level, every numberPool[18]
                                    // frames it is eased back by numberPool[0]. Speeds from
                                    // numberPool[2] to numberPool[0] inclusive are left alone in
                                    // both cases.
                                    if (focusPlayer.status.info.level > numberPool[15]) {
                                        if (GameLoop.frameCount % numberPool[16] == 0) {
                                            if (velocityX > numberPool[0]) {
                                                velocityX += numberPool[17];
                                            } else if (velocityX < numberPool[2]) {
                                                velocityX -= numberPool[17];
                                            }
                                        }
                                    } else if (GameLoop.frameCount % numberPool[18] == 0) {
                                        if (velocityX > numberPool[0]) {
                                            velocityX -= numberPool[0];
                                        } else if (velocityX < numberPool[2]) {
                                            velocityX += numberPool[0];
                                        }
                                    }
                                }
                            } else if (Player.getLocalPlayer() != null && Player.getLocalPlayer().status != null) {
                                if (Player.getLocalPlayer().status.info.level > numberPool[15]) {
                                    if (GameLoop.frameCount % numberPool[16] == 0) {
                                        if (velocityX > numberPool[0]) {
                                            velocityX += numberPool[17];
                                        } else if (velocityX < numberPool[2]) {
                                            velocityX -= numberPool[17];
                                        }
                                    }
                                } else if (GameLoop.frameCount % numberPool[18] == 0) {
                                    if (velocityX > numberPool[0]) {
                                        velocityX -= numberPool[0];
                                    } else if (velocityX < numberPool[2]) {
                                        velocityX += numberPool[0];
                                    }
                                }
                            }
                            x += velocityX;
                            Enemy self;
                            int frame;
                            // This picks the falling frame by enemyType group, and the first
                            // matching group wins. Moving a type between groups changes its frame.
                            // self is always this.
                            if (this.enemyType != numberPool[19] && this.enemyType != numberPool[20]) {
                                if (this.enemyType != numberPool[3] && this.enemyType != numberPool[21] && this.enemyType != numberPool[6]
                                        && this.enemyType != numberPool[4] && this.enemyType != numberPool[22]
                                        && this.enemyType != numberPool[23]) {
                                    if (this.enemyType != numberPool[24] && this.enemyType != numberPool[25]
                                            && this.enemyType != numberPool[26] && this.enemyType != numberPool[27]
                                            && this.enemyType != numberPool[28] && this.enemyType != numberPool[29]
                                            && this.enemyType != numberPool[30]) {
                                        if (this.enemyType != numberPool[31] && this.enemyType != numberPool[32]) {
                                            if (this.enemyType == numberPool[5]) {
                                                self = this;
                                                frame = numberPool[8];
                                            } else if (this.enemyType != numberPool[33] && this.enemyType != numberPool[34]
                                                    && this.enemyType != numberPool[35] && this.enemyType != numberPool[36]
                                                    && this.enemyType != numberPool[37] && this.enemyType != numberPool[38]
                                                    && this.enemyType != numberPool[39]) {
                                                if (this.enemyType == numberPool[40]) {
                                                    self = this;
                                                    frame = numberPool[16];
                                                } else if (this.enemyType == numberPool[41]) {
                                                    self = this;
                                                    frame = numberPool[17];
                                                } else if (this.enemyType == numberPool[42]) {
                                                    self = this;
                                                    frame = numberPool[43];
                                                } else {
                                                    self = this;
                                                    frame = isBoss ? numberPool[43] : numberPool[18];
                                                }
                                            } else {
                                                self = this;
                                                frame = numberPool[12];
                                            }
                                        } else {
                                            self = this;
                                            frame = numberPool[44];
                                        }
                                    } else {
                                        self = this;
                                        frame = numberPool[45];
                                    }
                                } else {
                                    self = this;
                                    frame = numberPool[46];
                                }
                            } else {
                                self = this;
                                frame = numberPool[44];
                            }
                            self.animationFrame = frame;
                            // The tile query and the bounce run only while the position is inside
                            // the map edges scaled by numberPool[47]. Past the bottom or either
                            // side, the reset below runs instead.
                            if (y <= World.mapBottom * numberPool[47] && x >= World.mapLeft * numberPool[47]
                                    && x <= World.mapRight * numberPool[47]) {
                                // Touching a tile whose flags contain every bit of numberPool[18]
                                // reverses the fall by negating stepTimer. If stepTimer exceeds
                                // numberPool[45], it is replaced by numberPool[48] instead.
                                // bounceCooldown stops a new bounce on each tick the enemy stays
                                // over such a tile.
                                if (bounceCooldown == 0 && (TileMap.getFlags(x, y) & numberPool[18]) == numberPool[18]) {
                                    stepTimer = stepTimer > numberPool[45] ? numberPool[48] : -stepTimer;
                                    bounceCooldown = numberPool[49];
                                }
                                // The decrement comes after the check above, so a fresh cooldown
                                // of numberPool[49] starts counting down in the tick it was set.
                                if (bounceCooldown > 0) {
                                    bounceCooldown -= numberPool[0];
                                }
                                break;
                            }
                            // Having left the map, the enemy is reset with hp back to
                            // getData().maxHp, motion and position set to numberPool[1], and state
                            // numberPool[1].
                            stepTimer = numberPool[1];
                            velocityX = numberPool[1];
                            x = y = numberPool[1];
                            hp = getData().maxHp;
                            state = numberPool[1];
                            // Types below numberPool[3] restart at frame numberPool[1]. Others
                            // take their idle frame from getIdleFrame.
                            if (this.enemyType < numberPool[3]) {
                                animationFrame = numberPool[1];
                            } else {
                                animationFrame = getIdleFrame(GameLoop.frameCount);
                            }
                            holdTicks = numberPool[1];
                            // Returning here skips afterUpdate, the removal check and applyState
                            // for this tick, even when removeOnDeath is set.
                            return;
                        }
                        // Types numberPool[13] and numberPool[14] do not fall. They wait until
                        // 1200 ms have passed since stateTime, which is not updated here.
                        if (System.currentTimeMillis() - stateTime > 1200L) {
                            state = numberPool[1];
                        }
                        break;
                    case 2:
                        holdTicks = numberPool[1];
                        // Bosses above type numberPool[20] idle on specialFrames. The frame
                        // advances every numberPool[18] frames and wraps to numberPool[1]. Without
                        // specialFrames, such a boss does nothing in this state.
                        if (isBoss && this.enemyType > numberPool[20]) {
                            if (animations[this.enemyType].specialFrames != null) {
                                stepTimer += numberPool[0];
                                if (GameLoop.frameCount % numberPool[18] == 0) {
                                    frameIndex += numberPool[0];
                                }
                                if (frameIndex >= animations[this.enemyType].specialFrames.length) {
                                    frameIndex = numberPool[1];
                                }
                                animationFrame = animations[this.enemyType].specialFrames[frameIndex];
                                // The boss leaves idle once its tick count passes numberPool[43]
                                // plus a per-enemy offset and attackInterval has elapsed since
                                // lastAttackTime. The remainder jitter % numberPool[43] keeps the
                                // sign of jitter (in Java, -7 % 5 == -2), so a negative jitter
                                // shortens the wait.
                                if (stepTimer > numberPool[43] + jitter % numberPool[43]
                                        && System.currentTimeMillis() - (lastAttackTime + attackInterval) >= 0L) {
                                    state = numberPool[17];
                                    // Only this boss path resets stepTimer on leaving idle. The
                                    // non-boss path below carries its count into state
                                    // numberPool[17].
                                    stepTimer = numberPool[1];
                                }
                            }
                            break;
                        }
                        // A moveType outside 0 to 5 changes neither frame nor state.
                        switch (animations[this.enemyType].moveType) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                if (this.enemyType != numberPool[19] && this.enemyType != numberPool[20]) {
                                    if (this.enemyType != numberPool[31] && this.enemyType != numberPool[5]
                                            && this.enemyType != numberPool[21] && this.enemyType != numberPool[6]
                                            && this.enemyType != numberPool[4] && this.enemyType != numberPool[22]
                                            && this.enemyType != numberPool[25] && this.enemyType != numberPool[26]
                                            && this.enemyType != numberPool[32] && this.enemyType != numberPool[27]) {
                                        if (this.enemyType != numberPool[3] && this.enemyType != numberPool[4]) {
                                            if (this.enemyType == numberPool[42]) {
                                                animationFrame = numberPool[45];
                                            } else {
                                                int type = this.enemyType;
                                                animationFrame = numberPool[1];
                                            }
                                        } else {
                                            animationFrame = numberPool[44];
                                        }
                                    } else {
                                        animationFrame = numberPool[0];
                                    }
                                } else {
                                    animationFrame = numberPool[0];
                                }
                                stepTimer += numberPool[0];
                                if (stepTimer > numberPool[43] + jitter % numberPool[43]
                                        && System.currentTimeMillis() - (lastAttackTime + attackInterval) >= 0L) {
                                    state = numberPool[17];
                                }
                                // A boss overrides the frame chosen above with a two-frame
                                // alternation on frameCount % numberPool[50].
                                if (isBoss) {
                                    animationFrame = GameLoop.frameCount % numberPool[50] > numberPool[0] ? numberPool[1] : numberPool[0];
                                }
                                break;
                            case 4:
                            case 5:
                                if (!isBoss) {
                                    if (this.enemyType < numberPool[3]) {
                                        animationFrame = GameLoop.frameCount % numberPool[45] > numberPool[0] ? numberPool[1] : numberPool[0];
                                    } else {
                                        animationFrame = getAttackFrame(GameLoop.frameCount);
                                    }
                                } else {
                                    // Here a boss indexes specialFrames with the current
                                    // frameIndex. specialFrames must be non-null and frameIndex in
                                    // range.
                                    animationFrame = animations[this.enemyType].specialFrames[frameIndex];
                                }
                                stepTimer += numberPool[0];
                                // These move types wait only jitter % numberPool[12] ticks and do
                                // not consult attackInterval.
                                if (stepTimer > jitter % numberPool[12]) {
                                    state = numberPool[17];
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // A set chaseTarget or chasePlayer hands the whole state to updateFollow.
                        // A non-negative skillSlot hands it to updateSkill. Only when neither
                        // applies does the approach-and-strike sequence run.
                        if (chaseTarget == null && chasePlayer == null) {
                            if (skillSlot < 0) {
                                // A boss attacks in two phases keyed on stepTimer: 0 plays the
                                // approach toward the target, and numberPool[0] walks back home.
                                // Without approachFrames, the boss does nothing in this state.
                                if (isBoss && this.enemyType > numberPool[20]) {
                                    if (animations[this.enemyType].approachFrames != null) {
                                        if (stepTimer == 0) {
                                            int targetX = numberPool[1];
                                            int targetY = numberPool[1];
                                            // targetKind 0 aims at target, which must be non-null
                                            // here, and numberPool[0] aims at structure. Any other
                                            // kind leaves the aim point at numberPool[1] on both
                                            // axes.
                                            if (targetKind == 0) {
                                                targetX = this.target.posX;
                                                targetY = this.target.posY;
                                            } else if (targetKind == numberPool[0]) {
                                                targetX = structure.x;
                                                targetY = structure.y;
                                            }
                                            // In this branch frameIndex advances every
                                            // numberPool[18] frames. In the boss path further down
                                            // it advances every tick.
                                            if (GameLoop.frameCount % numberPool[18] == 0) {
                                                frameIndex += numberPool[0];
                                            }
                                            // "Far" needs at least numberPool[51] on x and at
                                            // least numberPool[43] on y. Being close on either
                                            // axis selects approach set numberPool[1] instead of
                                            // numberPool[0]. Finishing either set switches to the
                                            // return phase.
                                            if (MathUtil.abs(targetX - x) >= numberPool[51] && MathUtil.abs(targetY - y) >= numberPool[43]) {
                                                if (frameIndex >= animations[this.enemyType].approachFrames[numberPool[0]].length) {
                                                    stepTimer = numberPool[0];
                                                    frameIndex = numberPool[1];
                                                }
                                                animationFrame = animations[this.enemyType].approachFrames[numberPool[0]][frameIndex];
                                                break;
                                            }
                                            if (frameIndex >= animations[this.enemyType].approachFrames[numberPool[1]].length) {
                                                stepTimer = numberPool[0];
                                                frameIndex = numberPool[1];
                                            }
                                            animationFrame = animations[this.enemyType].approachFrames[numberPool[1]][frameIndex];
                                            break;
                                        }
                                        if (stepTimer == numberPool[0]) {
                                            if (animations[this.enemyType].moveType != 0 && !stunned && !rooted && !bound) {
                                                // Each tick closes 1/numberPool[45] of the remaining
                                                // distance to home. Integer division makes the step
                                                // 0 once the remaining distance is smaller than the
                                                // divisor. The enemy can then stall short of home
                                                // unless the numberPool[17] tolerance covers that
                                                // gap.
                                                x += (this.homeX - x) / numberPool[45];
                                                y += (homeY - y) / numberPool[45];
                                            }
                                            // On arrival the enemy enters state numberPool[18] and
                                            // frameIndex, stepTimer and velocityX are reset. The
                                            // check runs even when movement was skipped. A
                                            // stunned, rooted or bound enemy, or one with moveType
                                            // 0, only arrives if it is already within tolerance.
                                            if (MathUtil.abs(this.homeX - x) < numberPool[17] && MathUtil.abs(homeY - y) < numberPool[17]) {
                                                state = numberPool[18];
                                                frameIndex = numberPool[1];
                                                stepTimer = numberPool[1];
                                                velocityX = numberPool[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                Enemy self;
                                int frame;
                                // This picks the approach-phase frame by enemyType group, and the
                                // first matching group wins. self is always this.
                                if (this.enemyType != numberPool[19] && this.enemyType != numberPool[20]) {
                                    if (this.enemyType != numberPool[21] && this.enemyType != numberPool[6]
                                            && this.enemyType != numberPool[4]) {
                                        if (this.enemyType == numberPool[5]) {
                                            self = this;
                                            frame = numberPool[46];
                                        } else if (this.enemyType != numberPool[22] && this.enemyType != numberPool[25]
                                                && this.enemyType != numberPool[26] && this.enemyType != numberPool[32]
                                                && this.enemyType != numberPool[31] && this.enemyType != numberPool[28]
                                                && this.enemyType != numberPool[29] && this.enemyType != numberPool[30]
                                                && this.enemyType != numberPool[7]) {
                                            if (this.enemyType == numberPool[41]) {
                                                self = this;
                                                frame = numberPool[45];
                                            } else if (this.enemyType != numberPool[40] && this.enemyType != numberPool[3]
                                                    && this.enemyType != numberPool[5] && this.enemyType != numberPool[21]
                                                    && this.enemyType != numberPool[4] && this.enemyType != numberPool[42]) {
                                                self = this;
                                                frame = GameLoop.frameCount % numberPool[45] > numberPool[0]
                                                        ? animations[this.enemyType].moveType == numberPool[17] ? numberPool[12]
                                                        : numberPool[1] : numberPool[0];
                                            } else {
                                                self = this;
                                                frame = getWalkFrame(GameLoop.frameCount);
                                            }
                                        } else {
                                            self = this;
                                            frame = numberPool[12];
                                        }
                                    } else {
                                        self = this;
                                        frame = numberPool[44];
                                    }
                                } else {
                                    self = this;
                                    frame = numberPool[44];
                                }
                                self.animationFrame = frame;
                                if (stepTimer == 0) {
                                    int targetX = numberPool[1];
                                    int targetY = numberPool[1];
                                    if (targetKind == 0) {
                                        targetX = this.target.posX;
                                        targetY = this.target.posY;
                                    } else if (targetKind == numberPool[0]) {
                                        targetX = structure.x;
                                        targetY = structure.y;
                                    }
                                    if (MathUtil.abs(targetX - x) < numberPool[47] || MathUtil.abs(targetX - x) < numberPool[17]
                                            || animations[this.enemyType].moveType == 0) {
                                        Enemy closeSelf;
                                        int closeFrame;
                                        if (this.enemyType != numberPool[3] && this.enemyType != numberPool[21]
                                                && this.enemyType != numberPool[6] && this.enemyType != numberPool[4]) {
                                            if (this.enemyType == numberPool[5]) {
                                                closeSelf = this;
                                                closeFrame = numberPool[46];
                                            } else if (this.enemyType != numberPool[22] && this.enemyType != numberPool[25]
                                                    && this.enemyType != numberPool[26] && this.enemyType != numberPool[32]
                                                    && this.enemyType != numberPool[31] && this.enemyType != numberPool[7]) {
                                                if (this.enemyType == numberPool[40] || this.enemyType == numberPool[3]
                                                        || this.enemyType == numberPool[4] || this.enemyType == numberPool[42]) {
                                                    closeSelf = this;
                                                    closeFrame = getWalkFrame(GameLoop.frameCount);
                                                } else {
                                                    closeSelf = this;
                                                    // Frame numberPool[12] would be one past the end
                                                    // when frames has exactly numberPool[12] entries, so
                                                    // frame numberPool[1] is used then.
                                                    if (animations[this.enemyType].frames.length == numberPool[12]) {
                                                        closeFrame = numberPool[1];
                                                    } else {
                                                        closeFrame = numberPool[12];
                                                    }
                                                }
                                            } else {
                                                closeSelf = this;
                                                closeFrame = numberPool[12];
                                            }
                                        } else {
                                            closeSelf = this;
                                            closeFrame = numberPool[44];
                                        }
                                        closeSelf.animationFrame = closeFrame;
                                    }
                                    if (isBoss && (MathUtil.abs(targetX - x) < numberPool[51] || MathUtil.abs(targetX - x) < numberPool[43]
                                            || animations[this.enemyType].moveType == 0)) {
                                        animationFrame = animations[this.enemyType].frames.length == numberPool[12] ? numberPool[1] : numberPool[12];
                                    }
                                    // A boss picks approach set numberPool[0] when far on both
                                    // axes and set numberPool[1] otherwise. Here frameIndex wraps
                                    // to numberPool[1] instead of ending the phase.
                                    if (isBoss) {
                                        frameIndex += numberPool[0];
                                        if (MathUtil.abs(targetX - x) >= numberPool[51] && MathUtil.abs(targetY - y) >= numberPool[43]) {
                                            if (frameIndex >= animations[this.enemyType].approachFrames[numberPool[0]].length) {
                                                frameIndex = numberPool[1];
                                            }
                                            animationFrame = animations[this.enemyType].approachFrames[numberPool[0]][frameIndex];
                                        } else {
                                            if (frameIndex >= animations[this.enemyType].approachFrames[numberPool[1]].length) {
                                                frameIndex = numberPool[1];
                                            }
                                            animationFrame = animations[this.enemyType].approachFrames[numberPool[1]][frameIndex];
                                        }
                                    }
                                    // Reaching one of these attack frames ends the attack phase
                                    // after this tick.
                                    if (animationFrame == numberPool[12] || animationFrame == numberPool[44] || animationFrame == numberPool[46]) {
                                        stepTimer = numberPool[0];
                                    }
                                    if (animations[this.enemyType].moveType != 0 && !stunned && rooted && bound) {
                                        x += (targetX - x) / numberPool[12];
                                    }
                                    // This is a leash: straying more than range from homeX on
                                    // either side switches to the return phase.
                                    if (x > this.homeX + animations[this.enemyType].range) {
                                        stepTimer = numberPool[0];
                                    }
                                    if (x < this.homeX - animations[this.enemyType].range) {
                                        stepTimer = numberPool[0];
                                    }
                                    // Only moveTypes numberPool[45] and numberPool[17] follow the
                                    // target vertically, closing 1/numberPool[52] of the gap per
                                    // tick.
                                    if ((animations[this.enemyType].moveType == numberPool[45] || animations[this.enemyType].moveType == numberPool[17]) && !stunned) {
                                        y += (targetY - y) / numberPool[52];
                                    }
                                    // Here velocityX is not a speed: the attack phase reuses it as
                                    // a tick counter. Once it passes numberPool[54], the strike
                                    // below fires whatever the distance. State 1 adds velocityX to
                                    // x, so a fall that starts mid-attack takes the leftover count
                                    // as horizontal speed.
                                    velocityX += numberPool[0];
                                    // && binds tighter than ||, so this is five alternatives. They
                                    // are: a boss in melee range on both axes; any enemy within
                                    // numberPool[54] on both axes; the tick counter passing
                                    // numberPool[54]; the return phase already chosen this tick;
                                    // or, for skill ids numberPool[55] and numberPool[56] only,
                                    // the approach animation numberPool[18] frames before its end.
                                    if (isBoss && MathUtil.abs(targetX - x) < numberPool[51] && MathUtil.abs(targetY - y) < numberPool[53]
                                            || MathUtil.abs(targetX - x) < numberPool[54] && MathUtil.abs(targetY - y) < numberPool[54]
                                            || velocityX > numberPool[54] || stepTimer == numberPool[0] || animations != null
                                            && animations[this.enemyType].approachFrames != null
                                            && frameIndex == animations[this.enemyType].approachFrames[numberPool[1]].length - numberPool[18]
                                            && (getData().skillId == numberPool[55] || getData().skillId == numberPool[56])) {
                                        // The return phase is chosen before any hit or projectile,
                                        // so the following ticks head home instead of striking
                                        // again from this branch.
                                        stepTimer = numberPool[0];
                                        if (targetKind == 0) {
                                            // A boss strikes in melee only inside numberPool[51]
                                            // on x and numberPool[53] on y. The hit lands first,
                                            // and then each skill id spawns its own effect.
                                            // Effects face the target: spawn when the target is at
                                            // a larger x, spawnFlipped with numberPool[2]
                                            // otherwise.
                                            if (isBoss && MathUtil.abs(targetX - x) < numberPool[51] && MathUtil.abs(targetY - y) < numberPool[53]) {
                                                this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                attackPending = numberPool[1] != 0;
                                                if (getData().skillId == numberPool[20]) {
                                                    if (this.target.posX > x) {
                                                        Effects.spawn(numberPool[57], x, y, numberPool[0]);
                                                    } else {
                                                        Effects.spawnFlipped(numberPool[57], x, y, numberPool[0],
                                                                (byte) numberPool[2]);
                                                    }
                                                } else if (getData().skillId == numberPool[19]) {
                                                    if (this.target.posX > x) {
                                                        Effects.spawn(numberPool[58], x, y, numberPool[0]);
                                                    } else {
                                                        Effects.spawnFlipped(numberPool[58], x, y, numberPool[0],
                                                                (byte) numberPool[2]);
                                                    }
                                                } else if (getData().skillId == numberPool[59]) {
                                                    Effects.attach(numberPool[60], this.target, numberPool[12]);
                                                } else if (getData().skillId == numberPool[61]) {
                                                    // For this skill flashTimer is reset whoever the
                                                    // target is. flashActive is still set only when the
                                                    // target is the local player.
                                                    if (this.target == Player.getLocalPlayer()) {
                                                        World.flashActive = numberPool[0];
                                                    }
                                                    World.flashTimer = numberPool[1];
                                                    Effects.spawn(numberPool[62], this.target.posX, homeY + TileMap.groundOffset, numberPool[18]);
                                                    Effects.spawn(numberPool[62], this.target.posX - numberPool[63], homeY + TileMap.groundOffset,
                                                            numberPool[18]);
                                                    Effects.spawn(numberPool[62], this.target.posX + numberPool[63], homeY + TileMap.groundOffset,
                                                            numberPool[18]);
                                                } else if (getData().skillId == numberPool[64]) {
                                                    if (this.target == Player.getLocalPlayer()) {
                                                        World.flashActive = numberPool[0];
                                                        World.flashTimer = numberPool[1];
                                                    }
                                                    if (this.target.posX > x) {
                                                        Effects.spawn(numberPool[65], x,
                                                                y - height / numberPool[18] + numberPool[17],
                                                                numberPool[0]);
                                                    } else {
                                                        Effects.spawn(numberPool[66], x,
                                                                y - height / numberPool[18] + numberPool[17],
                                                                numberPool[0]);
                                                    }
                                                    Effects.spawn(numberPool[67], this.target.posX,
                                                            this.target.posY - this.target.height / numberPool[18], numberPool[18]);
                                                    Effects.spawn(numberPool[67], this.target.posX - numberPool[63],
                                                            this.target.posY - this.target.height / numberPool[18], numberPool[18]);
                                                    Effects.spawn(numberPool[67], this.target.posX + numberPool[63],
                                                            this.target.posY - this.target.height / numberPool[18], numberPool[18]);
                                                } else if (getData().skillId == numberPool[68]) {
                                                    if (this.target.posX > x) {
                                                        Effects.spawn(numberPool[69], x + width / numberPool[18],
                                                                y - height / numberPool[18] - numberPool[17],
                                                                numberPool[0]);
                                                    } else {
                                                        Effects.spawnFlipped(numberPool[69], x - width / numberPool[18],
                                                                y - height / numberPool[18] - numberPool[17],
                                                                numberPool[0], (byte) numberPool[2]);
                                                    }
                                                    Effects.attach(numberPool[70], this.target, numberPool[18]);
                                                } else if (getData().skillId == numberPool[71]) {
                                                    if (this.target == Player.getLocalPlayer()) {
                                                        World.flashActive = numberPool[0];
                                                        World.flashTimer = numberPool[1];
                                                    }
                                                    Effects.attach(numberPool[72], this.target, numberPool[18]);
                                                } else if (getData().skillId != numberPool[73] && getData().skillId != numberPool[74]) {
                                                    if (getData().skillId != numberPool[75] && getData().skillId != numberPool[76]) {
                                                        if (getData().skillId != numberPool[77] && getData().skillId != numberPool[78]) {
                                                            if (getData().skillId == numberPool[79]) {
                                                                if (this.target.posX > x) {
                                                                    Effects.spawn(numberPool[80], x + width / numberPool[18],
                                                                            y - numberPool[17], numberPool[0]);
                                                                } else {
                                                                    Effects.spawnFlipped(numberPool[80], x - width / numberPool[18],
                                                                            y - numberPool[17], numberPool[0],
                                                                            (byte) numberPool[2]);
                                                                }
                                                                Effects.attach(numberPool[72], this.target, numberPool[0]);
                                                            } else if (getData().skillId != numberPool[81]
                                                                    && getData().skillId != numberPool[82]) {
                                                                if (getData().skillId == numberPool[56]) {
                                                                    if (this.target.posX > x) {
                                                                        Effects.spawn(numberPool[83], x + width / numberPool[18],
                                                                                y, numberPool[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(numberPool[83], x - width / numberPool[18],
                                                                                y, numberPool[0], (byte) numberPool[2]);
                                                                    }
                                                                } else if (getData().skillId == numberPool[55]) {
                                                                    if (this.target.posX > x) {
                                                                        Effects.spawn(numberPool[58], x + width / numberPool[18],
                                                                                y, numberPool[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(numberPool[58], x - width / numberPool[18],
                                                                                y, numberPool[0], (byte) numberPool[2]);
                                                                    }
                                                                } else if (getData().skillId == numberPool[84]) {
                                                                    if (this.target.posX > x) {
                                                                        Effects.spawn(numberPool[85], x + width / numberPool[18],
                                                                                y, numberPool[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(numberPool[85], x - width / numberPool[18],
                                                                                y, numberPool[0], (byte) numberPool[2]);
                                                                    }
                                                                } else if (getData().skillId == numberPool[86]) {
                                                                    if (this.target.posX > x) {
                                                                        Effects.spawn(numberPool[77], x + width / numberPool[18],
                                                                                y, numberPool[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(numberPool[77], x - width / numberPool[18],
                                                                                y, numberPool[0], (byte) numberPool[2]);
                                                                    }
                                                                } else if (getData().skillId == numberPool[87]) {
                                                                    if (this.target.posX > x) {
                                                                        Effects.spawn(numberPool[57], x + width / numberPool[18],
                                                                                y, numberPool[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(numberPool[57], x - width / numberPool[18],
                                                                                y, numberPool[0], (byte) numberPool[2]);
                                                                    }
                                                                } else if (getData().skillId == numberPool[88]) {
                                                                    if (this.target.posX > x) {
                                                                        Effects.spawn(numberPool[77], x + width / numberPool[18],
                                                                                y, numberPool[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(numberPool[77], x - width / numberPool[18],
                                                                                y, numberPool[0], (byte) numberPool[2]);
                                                                    }
                                                                } else if (getData().skillId == numberPool[89]) {
                                                                    if (this.target.posX > x) {
                                                                        Effects.spawn(numberPool[90], x + width / numberPool[18],
                                                                                y, numberPool[0]);
                                                                        Effects.spawn(numberPool[91], this.target.posX, this.target.posY,
                                                                                numberPool[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(numberPool[90], x - width / numberPool[18],
                                                                                y, numberPool[0], (byte) numberPool[2]);
                                                                        Effects.spawn(numberPool[91], this.target.posX, this.target.posY,
                                                                                numberPool[2]);
                                                                    }
                                                                } else if (getData().skillId == numberPool[92]) {
                                                                    if (this.target.posX > x) {
                                                                        Effects.spawn(numberPool[90], x + width / numberPool[18],
                                                                                y, numberPool[0]);
                                                                        Effects.spawn(numberPool[31], this.target.posX, this.target.posY,
                                                                                numberPool[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(numberPool[90], x - width / numberPool[18],
                                                                                y, numberPool[0], (byte) numberPool[2]);
                                                                        Effects.spawn(numberPool[31], this.target.posX, this.target.posY,
                                                                                numberPool[2]);
                                                                    }
                                                                }
                                                            } else {
                                                                if (this.target.posX > x) {
                                                                    Effects.spawn(numberPool[83], x + width / numberPool[18], y,
                                                                            numberPool[0]);
                                                                } else {
                                                                    Effects.spawnFlipped(numberPool[83], x - width / numberPool[18], y,
                                                                            numberPool[0], (byte) numberPool[2]);
                                                                }
                                                                Effects.attach(numberPool[70], this.target, numberPool[0]);
                                                            }
                                                        } else {
                                                            if (this.target == Player.getLocalPlayer()) {
                                                                World.flashActive = numberPool[0];
                                                                World.flashTimer = numberPool[1];
                                                            }
                                                            Effects.attach(numberPool[93], this.target, numberPool[18]);
                                                            Effects.spawn(numberPool[94], this.target.posX - numberPool[63],
                                                                    this.target.posY - numberPool[63], numberPool[0]);
                                                            Effects.spawn(numberPool[94], this.target.posX + numberPool[63],
                                                                    this.target.posY - numberPool[63], numberPool[0]);
                                                            Effects.spawn(numberPool[94], this.target.posX - numberPool[52],
                                                                    this.target.posY, numberPool[18]);
                                                            Effects.spawn(numberPool[94], this.target.posX + numberPool[52],
                                                                    this.target.posY, numberPool[18]);
                                                        }
                                                    } else {
                                                        if (this.target.posX > x) {
                                                            Effects.spawn(numberPool[58], x + width / numberPool[18], y,
                                                                    numberPool[0]);
                                                        } else {
                                                            Effects.spawnFlipped(numberPool[58], x - width / numberPool[18], y,
                                                                    numberPool[0], (byte) numberPool[2]);
                                                        }
                                                        Effects.spawnFlipped(numberPool[95], x, y, numberPool[0], (byte) facing);
                                                        Effects.attach(numberPool[72], this.target, numberPool[0]);
                                                    }
                                                } else {
                                                    if (this.target == Player.getLocalPlayer()) {
                                                        World.flashActive = numberPool[0];
                                                        World.flashTimer = numberPool[1];
                                                    }
                                                    Effects.attach(numberPool[93], this.target, numberPool[18]);
                                                    Effects.spawn(numberPool[94], this.target.posX - numberPool[63],
                                                            this.target.posY - numberPool[63], numberPool[0]);
                                                    Effects.spawn(numberPool[94], this.target.posX + numberPool[63],
                                                            this.target.posY - numberPool[63], numberPool[0]);
                                                    Effects.spawn(numberPool[94], this.target.posX - numberPool[52], this.target.posY,
                                                            numberPool[18]);
                                                    Effects.spawn(numberPool[94], this.target.posX + numberPool[52], this.target.posY,
                                                            numberPool[18]);
                                                }
                                            } else if (MathUtil.abs(targetX - x) >= numberPool[47]
                                                    || MathUtil.abs(targetY - y) >= numberPool[53]) {
                                                if (isBoss) {
                                                    if (getData().skillId == numberPool[20]) {
                                                        if (this.target.posX > x) {
                                                            Effects.spawn(numberPool[24], this.target.posX, this.target.posY, numberPool[0]);
                                                        } else {
                                                            Effects.spawnFlipped(numberPool[24], this.target.posX, this.target.posY, numberPool[0],
                                                                    (byte) numberPool[2]);
                                                        }
                                                    } else if (getData().skillId == numberPool[19]) {
                                                        if (this.target.posX > x) {
                                                            Effects.spawn(numberPool[4], this.target.posX, this.target.posY, numberPool[0]);
                                                        } else {
                                                            Effects.spawnFlipped(numberPool[4], this.target.posX, this.target.posY, numberPool[0],
                                                                    (byte) numberPool[2]);
                                                        }
                                                    } else if (getData().skillId != numberPool[59] && getData().skillId != numberPool[61]) {
                                                        if (getData().skillId == numberPool[64]) {
                                                            Effects.attach(numberPool[96], this.target, numberPool[18]);
                                                            attackPending = numberPool[1] != 0;
                                                            this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                        } else if (getData().skillId == numberPool[68]) {
                                                            if (this.target == Player.getLocalPlayer()) {
                                                                World.flashActive = numberPool[0];
                                                                World.flashTimer = numberPool[1];
                                                            }
                                                            Effects.attach(numberPool[97], this.target, numberPool[18]);
                                                            attackPending = numberPool[1] != 0;
                                                            this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                        } else if (getData().skillId == numberPool[71]) {
                                                            // The origin is shifted by (facing - numberPool[0])
                                                            // times numberPool[98]. The projectile therefore
                                                            // starts on the side the enemy faced before this
                                                            // tick's update.
                                                            Projectile.fire(x + (facing - numberPool[0]) * numberPool[98],
                                                                    y - numberPool[98], isBoss, bossPower, getData().skillId, attackPower, attackBonus, this.target);
                                                        } else if (getData().skillId != numberPool[73] && getData().skillId != numberPool[74]) {
                                                            if (getData().skillId != numberPool[75] && getData().skillId != numberPool[76]) {
                                                                if (getData().skillId != numberPool[77] && getData().skillId != numberPool[78]) {
                                                                    if (getData().skillId == numberPool[79]) {
                                                                        Effects.attach(numberPool[99], this.target, numberPool[18]);
                                                                        attackPending = numberPool[1] != 0;
                                                                        this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                                    } else if (getData().skillId != numberPool[81]
                                                                            && getData().skillId != numberPool[82]) {
                                                                        if (getData().skillId == numberPool[56]) {
                                                                            Effects.spawn(numberPool[93], this.target.posX + numberPool[17],
                                                                                    this.target.posY, numberPool[0]);
                                                                            Effects.spawn(numberPool[93], this.target.posX - numberPool[17],
                                                                                    this.target.posY, numberPool[0]);
                                                                            Effects.attach(numberPool[93], this.target, numberPool[0]);
                                                                            attackPending = numberPool[1] != 0;
                                                                            this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                                        } else if (getData().skillId == numberPool[55]) {
                                                                            Effects.spawn(numberPool[100],
                                                                                    this.target.posX + numberPool[17], this.target.posY,
                                                                                    numberPool[0]);
                                                                            Effects.spawn(numberPool[100],
                                                                                    this.target.posX - numberPool[17], this.target.posY,
                                                                                    numberPool[0]);
                                                                            Effects.attach(numberPool[100], this.target, numberPool[0]);
                                                                            attackPending = numberPool[1] != 0;
                                                                            this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                                        } else if (getData().skillId == numberPool[84]) {
                                                                            Effects.spawn(numberPool[57], this.target.posX + numberPool[17],
                                                                                    this.target.posY, numberPool[0]);
                                                                            Effects.spawn(numberPool[57], this.target.posX - numberPool[17],
                                                                                    this.target.posY, numberPool[0]);
                                                                            Effects.attach(numberPool[57], this.target, numberPool[0]);
                                                                            attackPending = numberPool[1] != 0;
                                                                            this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                                        } else if (getData().skillId == numberPool[86]) {
                                                                            Effects.spawn(numberPool[85], this.target.posX + numberPool[17],
                                                                                    this.target.posY, numberPool[0]);
                                                                            Effects.spawn(numberPool[85], this.target.posX - numberPool[17],
                                                                                    this.target.posY, numberPool[0]);
                                                                            Effects.attach(numberPool[85], this.target, numberPool[0]);
                                                                            attackPending = numberPool[1] != 0;
                                                                            this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                                        } else if (getData().skillId == numberPool[87]) {
                                                                            Effects.spawn(numberPool[77], this.target.posX + numberPool[17],
                                                                                    this.target.posY, numberPool[0]);
                                                                            Effects.spawn(numberPool[77], this.target.posX - numberPool[17],
                                                                                    this.target.posY, numberPool[0]);
                                                                            Effects.attach(numberPool[77], this.target, numberPool[0]);
                                                                            attackPending = numberPool[1] != 0;
                                                                            this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                                        } else if (getData().skillId == numberPool[88]) {
                                                                            Effects.spawn(numberPool[58], this.target.posX + numberPool[17],
                                                                                    this.target.posY, numberPool[0]);
                                                                            Effects.spawn(numberPool[58], this.target.posX - numberPool[17],
                                                                                    this.target.posY, numberPool[0]);
                                                                            Effects.attach(numberPool[58], this.target, numberPool[0]);
                                                                            attackPending = numberPool[1] != 0;
                                                                            this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                                        } else if (getData().skillId == numberPool[89]) {
                                                                            Effects.spawn(numberPool[101],
                                                                                    this.target.posX + numberPool[17], this.target.posY,
                                                                                    numberPool[0]);
                                                                            Effects.spawn(numberPool[101],
                                                                                    this.target.posX - numberPool[17], this.target.posY,
                                                                                    numberPool[0]);
                                                                            Effects.attach(numberPool[101], this.target, numberPool[0]);
                                                                            Effects.attach(numberPool[91], this.target, numberPool[0]);
                                                                            attackPending = numberPool[1] != 0;
                                                                            this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                                        } else if (getData().skillId == numberPool[92]) {
                                                                            Effects.spawn(numberPool[102],
                                                                                    this.target.posX + numberPool[17], this.target.posY,
                                                                                    numberPool[0]);
                                                                            Effects.spawn(numberPool[102],
                                                                                    this.target.posX - numberPool[17], this.target.posY,
                                                                                    numberPool[0]);
                                                                            Effects.attach(numberPool[102], this.target, numberPool[0]);
                                                                            Effects.attach(numberPool[31], this.target, numberPool[0]);
                                                                            attackPending = numberPool[1] != 0;
                                                                            this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                                        }
                                                                    } else {
                                                                        Effects.attach(numberPool[103], this.target, numberPool[0]);
                                                                        attackPending = numberPool[1] != 0;
                                                                        this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                                    }
                                                                } else {
                                                                    Projectile.fire(x + (facing - numberPool[0]) * numberPool[53],
                                                                            y - numberPool[52], isBoss, bossPower, getData().skillId, attackPower, attackBonus,
                                                                            this.target);
                                                                }
                                                            } else {
                                                                if (this.target == Player.getLocalPlayer()) {
                                                                    World.flashActive = numberPool[0];
                                                                    World.flashTimer = numberPool[1];
                                                                }
                                                                Effects.attach(numberPool[104], this.target, numberPool[0]);
                                                                attackPending = numberPool[1] != 0;
                                                                this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                            }
                                                        } else {
                                                            if (this.target == Player.getLocalPlayer()) {
                                                                World.flashActive = numberPool[0];
                                                                World.flashTimer = numberPool[1];
                                                            }
                                                            Effects.attach(numberPool[105], this.target, numberPool[18]);
                                                            Effects.spawn(numberPool[106], this.target.posX - numberPool[52],
                                                                    this.target.posY, numberPool[18]);
                                                            Effects.spawn(numberPool[106], this.target.posX + numberPool[52],
                                                                    this.target.posY, numberPool[18]);
                                                            attackPending = numberPool[1] != 0;
                                                            this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                        }
                                                    } else {
                                                        Projectile.fire(x + (facing - numberPool[0]) * numberPool[53],
                                                                y - numberPool[52], isBoss, bossPower, getData().skillId, attackPower, attackBonus, this.target);
                                                    }
                                                } else {
                                                    // A non-boss shifts the projectile origin vertically
                                                    // by facing instead of horizontally.
                                                    Projectile.fire(x - numberPool[17], y + facing * numberPool[43], isBoss, power, getData().skillId,
                                                            attackPower, attackBonus, this.target);
                                                }
                                                // attackPending is cleared after every ranged
                                                // action, including skills that only spawn effects
                                                // or fire a projectile.
                                                attackPending = numberPool[1] != 0;
                                            } else {
                                                // When the target is closer than numberPool[47] on x
                                                // and numberPool[53] on y, any enemy hits directly.
                                                // This includes a boss outside its narrower melee
                                                // window above.
                                                this.target.receiveHit(attackPower, attackBonus, isBoss, getData().skillId);
                                                attackPending = numberPool[1] != 0;
                                            }
                                        } else if (targetKind == numberPool[0]) {
                                            // Against a structure, a close strike only sets
                                            // structure.hit. Otherwise a Projectile is aimed at
                                            // the structure, launched numberPool[52] higher for
                                            // bosses.
                                            if (MathUtil.abs(targetX - x) < numberPool[47] && MathUtil.abs(targetY - y) < numberPool[53]) {
                                                structure.hit = numberPool[0] != 0;
                                            } else if (isBoss) {
                                                Projectile.fire(x - numberPool[17], y + facing * numberPool[43] - numberPool[52], structure);
                                            } else {
                                                Projectile.fire(x - numberPool[17], y + facing * numberPool[43], structure);
                                            }
                                            attackPending = numberPool[1] != 0;
                                        }
                                    }
                                    // facing changes only after the strike, so this tick's
                                    // projectile offsets still use the previous tick's facing.
                                    // When x equals targetX, the enemy faces the numberPool[2]
                                    // way.
                                    facing = x < targetX ? numberPool[0] : numberPool[2];
                                    break;
                                }
                                // The non-boss return phase approaches home the same way as the
                                // boss branch, but leaves frameIndex unchanged on arrival.
                                if (stepTimer == numberPool[0]) {
                                    if (animations[this.enemyType].moveType != 0 && !stunned && !rooted && !bound) {
                                        x += (this.homeX - x) / numberPool[45];
                                        y += (homeY - y) / numberPool[45];
                                    }
                                    if (MathUtil.abs(this.homeX - x) < numberPool[17] && MathUtil.abs(homeY - y) < numberPool[17]) {
                                        state = numberPool[18];
                                        stepTimer = numberPool[1];
                                        velocityX = numberPool[1];
                                    }
                                }
                                break;
                            }
                            updateSkill();
                            break;
                        }
                        updateFollow();
                        break;
                    case 4:
                        holdTicks = numberPool[1];
                        animationFrame = numberPool[1];
                        stepTimer += numberPool[0];
                        // Waits numberPool[63] ticks plus jitter % numberPool[17], then lifts y by
                        // numberPool[18] and enters state numberPool[17] with a fresh count.
                        if (stepTimer > numberPool[63] + jitter % numberPool[17]) {
                            y -= numberPool[18];
                            state = numberPool[17];
                            stepTimer = numberPool[1];
                        }
                        break;
                    case 5:
                        // Exceptions here, for example from a null specialFrames, are ignored, so
                        // updateResting still runs. frameIndex wraps once it passes the last
                        // specialFrames index.
                        try {
                            if (GameLoop.frameCount % numberPool[45] == 0 && isBoss) {
                                frameIndex += numberPool[0];
                                if (frameIndex > animations[this.enemyType].specialFrames.length - numberPool[0]) {
                                    frameIndex = numberPool[1];
                                }
                            }
                        } catch (Exception e) {}
                        holdTicks = numberPool[1];
                        updateResting();
                        break;
                    case 6:
                        holdTicks = numberPool[1];
                        stepTimer += numberPool[0];
                        // This is the same accelerating fall as state 1, but bounded below by
                        // homeY. The enemy is clamped there and enters state numberPool[17].
                        y += stepTimer;
                        if (y >= homeY) {
                            y = homeY;
                            stepTimer = numberPool[1];
                            state = numberPool[17];
                        }
                        break;
                    case 7:
                        updateSpecialState();
                        break;
                    case 8:
                        animationFrame = numberPool[1];
                        break;
                    case 9:
                        // The emerge ends when getEmergeFrame returns numberPool[0], which moves
                        // the enemy to state numberPool[8].
                        animationFrame = getEmergeFrame(GameLoop.frameCount);
                        if (animationFrame == numberPool[0]) {
                            state = numberPool[8];
                        }
                        break;
                    default:
                        break;
                }
                // afterUpdate runs before the removal check, so it still sees a dead enemy in
                // World.enemies.
                afterUpdate();
                // Removal requires removeOnDeath; without it, a dead enemy stays in World.enemies.
                // Loot drops only when bossPower is positive, after the enemy is removed.
                if (removeOnDeath && hp <= 0) {
                    World.enemies.removeElement(this);
                    if (bossPower > 0) {
                        LootDrop.drop(this);
                    }
                }
                // applyState runs even for an enemy just removed above, with the state reached
                // this tick.
                applyState((byte) numberPool[0], state);
            }
        }
    }
}
