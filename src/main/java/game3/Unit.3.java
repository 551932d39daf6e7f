package game3;

public final class Unit extends Entity
{
    private int actionTick;
    private Target owner;
    public int worldX;
    private Player anchor;
    public boolean frozen;
    public Player attacker;
    /**
     * attackDelay is static and shared by every unit. A unit may start an attack only once
     * attackDelay has passed since its own lastAttackTime.
     */
    private static long attackDelay;
    public int attackPower;
    /**
     * 0 targets targetPlayer's position and N[0] targets owner's. Any other value makes the unit
     * aim at N[1], N[1].
     */
    private int targetKind;
    public int state;
    private int sequenceIndex;
    public short shotType;
    public boolean attackPending;
    public short altShotType;
    public int height;
    /**
     * When set, the unit is removed from World.units at the end of the first update that finds its
     * health at 0 or below.
     */
    private boolean removeOnDeath;
    private Unit leader;
    public boolean rooted;
    public int health;
    public boolean burning;
    /**
     * When set, this is checked before Player.getInstance() to find the stage level that controls
     * drift.
     */
    public static Player localPlayer;
    private int frameHeight;
    private int driftX;
    public boolean elite;
    /**
     * This initializer reads N, so N must be filled before the first Unit is constructed.
     * Otherwise construction fails.
     */
    public int facing = Unit.N[0];
    public int homeX;
    private static int[] N;
    private long deathTime;
    private Player targetPlayer;
    public short variant;
    public int homeY;
    public static Graphic sharedGraphic;
    private int bounceCooldown;
    private static int guardValue;
    private Graphic graphic;
    public int width;
    public int kind;
    private long lastAttackTime;
    private int frame;
    public int attackBonus;
    public boolean poisoned;
    private short waitTicks;
    private int counter;
    public boolean slowed;
    public int worldY;
    /**
     * This array is indexed by kind. Each entry supplies the frames, sequences, range, moveType
     * and attack data that the update reads.
     */
    public static SpriteDef[] typeDefs;

    // Runs one frame of the unit's state machine: picks the frame to draw, moves the unit
    // and spawns the effects of its attacks.
    public final void updateAi2() {
        if (guardValue != guardValue) {
            int ready = guardValue;
        }
        // The unit is updated only when its type and frame list exist, its state is nonzero and,
        // for non-elite units, frame is a valid non-null entry of frames. Elite units skip the
        // frame check, so their frame may lie outside frames here.
        int ready;
        // kind is used as an index into typeDefs with no range check. typeDefs must be non-null
        // and kind must be a valid index for every unit that reaches this method.
        if (typeDefs[this.kind] == null) {
            ready = N[1];
        } else if (typeDefs[this.kind].frames == null) {
            ready = N[1];
        } else if (!elite) {
            if (frame >= typeDefs[this.kind].frames.length) {
                ready = N[1];
            } else if (typeDefs[this.kind].frames[frame] == null) {
                ready = N[1];
            } else {
                ready = state != 0 ? N[0] : N[1];
            }
        } else {
            ready = state != 0 ? N[0] : N[1];
        }
        if (ready != 0) {
            // This runs every frame before the switch, so these three kinds never enter the switch
            // without a targetPlayer unless they are already in state N[8].
            if (this.targetPlayer == null && (this.kind == N[3] || this.kind == N[4] || this.kind == N[5])) {
                state = N[8];
            }
            // Nothing below runs, including updateSprite, unless the unit has its own graphic or
            // its type has range 0.
            if (graphic != null || typeDefs[this.kind].range == 0) {
                // A pending hit lands once the unit leaves its attack state
                if (state != N[12] && attackPending) {
                    if (this.targetPlayer != null) {
                        this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                        // Clearing targetPlayer makes the delivery happen only once. On the next
                        // frame the check at the top forces kinds N[3], N[4] and N[5] into state
                        // N[8].
                        this.targetPlayer = null;
                    }
                    // attackPending is cleared even when there was no targetPlayer, so a pending
                    // hit without a target is dropped, not kept.
                    attackPending = N[1] != 0;
                }
                // This runs after the pending-hit step, so that step sees the state the unit had
                // when the frame started. A variant equal to N[2] exempts the unit from this
                // override.
                if (health <= 0 && variant != N[2]) {
                    state = N[0];
                }
                switch (state) {
                    case 1:
                        // Entering this state removes every status effect at once, so none of them
                        // carries over after the reset below.
                        poisoned = N[1] != 0;
                        frozen = N[1] != 0;
                        burning = N[1] != 0;
                        rooted = N[1] != 0;
                        slowed = N[1] != 0;
                        // Kinds N[13] and N[14] do not move in this state. They only wait out the
                        // delay checked below.
                        if (this.kind != N[13] && this.kind != N[14]) {
                            // counter grows every frame and worldY grows by counter, so the
                            // vertical movement speeds up each frame instead of staying constant.
                            counter += N[0];
                            worldY += counter;
                            // The stage level is read from localPlayer when it is set, and
                            // otherwise from Player.getInstance(). If neither has a world, driftX
                            // is left unchanged this frame. Both copies of the drift rules must be
                            // kept in step.
                            if (localPlayer != null) {
                                if (localPlayer.world != null) {
                                    if (localPlayer.world.stage.level > N[15]) {
                                        if (GameLoop.frameCount % N[16] == 0) {
                                            // Any driftX from N[2] to N[0] inclusive matches
                                            // neither branch and is never changed here. Only a
                                            // drift already outside that range is adjusted.
                                            if (driftX > N[0]) {
                                                driftX += N[17];
                                            } else if (driftX < N[2]) {
                                                driftX -= N[17];
                                            }
                                        }
                                    } else if (GameLoop.frameCount % N[18] == 0) {
                                        if (driftX > N[0]) {
                                            driftX -= N[0];
                                        } else if (driftX < N[2]) {
                                            driftX += N[0];
                                        }
                                    }
                                }
                            } else if (Player.getInstance() != null && Player.getInstance().world != null) {
                                if (Player.getInstance().world.stage.level > N[15]) {
                                    if (GameLoop.frameCount % N[16] == 0) {
                                        if (driftX > N[0]) {
                                            driftX += N[17];
                                        } else if (driftX < N[2]) {
                                            driftX -= N[17];
                                        }
                                    }
                                } else if (GameLoop.frameCount % N[18] == 0) {
                                    if (driftX > N[0]) {
                                        driftX -= N[0];
                                    } else if (driftX < N[2]) {
                                        driftX += N[0];
                                    }
                                }
                            }
                            worldX += driftX;
                            Unit self;
                            int nextFrame;
                            // The frame for this state depends only on kind. Kinds not listed fall
                            // back to N[43] when elite and to N[18] otherwise.
                            if (this.kind != N[19] && this.kind != N[20]) {
                                if (this.kind != N[3] && this.kind != N[21] && this.kind != N[6]
                                        && this.kind != N[4] && this.kind != N[22]
                                        && this.kind != N[23]) {
                                    if (this.kind != N[24] && this.kind != N[25]
                                            && this.kind != N[26] && this.kind != N[27]
                                            && this.kind != N[28] && this.kind != N[29]
                                            && this.kind != N[30]) {
                                        if (this.kind != N[31] && this.kind != N[32]) {
                                            if (this.kind == N[5]) {
                                                self = this;
                                                nextFrame = N[8];
                                            } else if (this.kind != N[33] && this.kind != N[34]
                                                    && this.kind != N[35] && this.kind != N[36]
                                                    && this.kind != N[37] && this.kind != N[38]
                                                    && this.kind != N[39]) {
                                                if (this.kind == N[40]) {
                                                    self = this;
                                                    nextFrame = N[16];
                                                } else if (this.kind == N[41]) {
                                                    self = this;
                                                    nextFrame = N[17];
                                                } else if (this.kind == N[42]) {
                                                    self = this;
                                                    nextFrame = N[43];
                                                } else {
                                                    self = this;
                                                    nextFrame = elite ? N[43] : N[18];
                                                }
                                            } else {
                                                self = this;
                                                nextFrame = N[12];
                                            }
                                        } else {
                                            self = this;
                                            nextFrame = N[44];
                                        }
                                    } else {
                                        self = this;
                                        nextFrame = N[45];
                                    }
                                } else {
                                    self = this;
                                    nextFrame = N[46];
                                }
                            } else {
                                self = this;
                                nextFrame = N[44];
                            }
                            self.frame = nextFrame;
                            // The World edges are multiplied by N[47] before they are compared
                            // with world coordinates. Only the bottom edge limits worldY here.
                            if (worldY <= World.bottomEdge * N[47] && worldX >= World.leftEdge * N[47]
                                    && worldX <= World.rightEdge * N[47]) {
                                // Bounce off a solid tile, then wait before bouncing again
                                if (bounceCooldown == 0 && (Config2.getTileFlags2(worldX, worldY) & N[18]) == N[18]) {
                                    // A fast movement (counter above N[45]) is replaced by N[48].
                                    // A slower one is mirrored by negation. Either way the
                                    // cooldown blocks an immediate second bounce on the same tile.
                                    counter = counter > N[45] ? N[48] : -counter;
                                    bounceCooldown = N[49];
                                }
                                // The cooldown only counts down while the unit is inside the
                                // bounds. The reset below clears position but leaves
                                // bounceCooldown as it was.
                                if (bounceCooldown > 0) {
                                    bounceCooldown -= N[0];
                                }
                                break;
                            }
                            // Leaving the scaled world bounds resets the unit. Its motion and
                            // position go back to N[1], health refills from the type's maxHealth,
                            // and state becomes N[1]. The early return then skips updateMovement,
                            // the removal check and updateSprite for this frame.
                            counter = N[1];
                            driftX = N[1];
                            worldX = worldY = N[1];
                            health = getTypeDef().maxHealth;
                            state = N[1];
                            // Kinds below N[3] restart on a fixed frame. The others take a frame
                            // from readAltData for the current frameCount.
                            if (this.kind < N[3]) {
                                frame = N[1];
                            } else {
                                frame = readAltData(GameLoop.frameCount);
                            }
                            actionTick = N[1];
                            return;
                        }
                        // The delay is measured in wall-clock milliseconds from deathTime, not in
                        // frames, so it does not depend on the frame rate.
                        if (System.currentTimeMillis() - deathTime > 1200L) {
                            state = N[1];
                        }
                        break;
                    case 2:
                        actionTick = N[1];
                        // Elite units with a kind above N[20] only play their specialFrames loop
                        // here. If specialFrames is null they stay in this state without counting
                        // toward an attack.
                        if (elite && this.kind > N[20]) {
                            if (typeDefs[this.kind].specialFrames != null) {
                                counter += N[0];
                                if (GameLoop.frameCount % N[18] == 0) {
                                    // sequenceIndex advances once every N[18] frames, while
                                    // counter advances every frame. Animation speed and attack
                                    // timing are therefore independent.
                                    sequenceIndex += N[0];
                                }
                                // The wrap check runs after the increment, so an index left past
                                // the end by another state is also brought back to N[1].
                                if (sequenceIndex >= typeDefs[this.kind].specialFrames.length) {
                                    sequenceIndex = N[1];
                                }
                                frame = typeDefs[this.kind].specialFrames[sequenceIndex];
                                // variant spreads the wait between units of the same type. Because
                                // Java's % keeps the sign of the dividend, a negative variant
                                // shortens the wait below N[43].
                                if (counter > N[43] + variant % N[43]
                                        && System.currentTimeMillis() - (lastAttackTime + attackDelay) >= 0L) {
                                    state = N[17];
                                    counter = N[1];
                                }
                            }
                            break;
                        }
                        // Only moveTypes 0 to 5 are handled. Any other moveType leaves the unit in
                        // this state with counter frozen, so it never attacks.
                        switch (typeDefs[this.kind].moveType) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                // The frame is chosen by kind first. The elite override below
                                // replaces it, so for elite units this choice never reaches the
                                // screen.
                                if (this.kind != N[19] && this.kind != N[20]) {
                                    if (this.kind != N[31] && this.kind != N[5]
                                            && this.kind != N[21] && this.kind != N[6]
                                            && this.kind != N[4] && this.kind != N[22]
                                            && this.kind != N[25] && this.kind != N[26]
                                            && this.kind != N[32] && this.kind != N[27]) {
                                        if (this.kind != N[3] && this.kind != N[4]) {
                                            if (this.kind == N[42]) {
                                                frame = N[45];
                                            } else {
                                                int currentKind = this.kind;
                                                frame = N[1];
                                            }
                                        } else {
                                            frame = N[44];
                                        }
                                    } else {
                                        frame = N[0];
                                    }
                                } else {
                                    frame = N[0];
                                }
                                counter += N[0];
                                if (counter > N[43] + variant % N[43]
                                        && System.currentTimeMillis() - (lastAttackTime + attackDelay) >= 0L) {
                                    state = N[17];
                                }
                                if (elite) {
                                    // Elite units alternate between two frames based on frameCount
                                    // % N[50], whatever kind they are.
                                    frame = GameLoop.frameCount % N[50] > N[0] ? N[1] : N[0];
                                }
                                break;
                            case 4:
                            case 5:
                                // Kinds below N[3] alternate their frame from frameCount. Higher
                                // kinds take it from readData.
                                if (!elite) {
                                    if (this.kind < N[3]) {
                                        frame = GameLoop.frameCount % N[45] > N[0] ? N[1] : N[0];
                                    } else {
                                        frame = readData(GameLoop.frameCount);
                                    }
                                } else {
                                    // Elite units with a kind above N[20] already left this state
                                    // earlier, so this line only serves elite units of kind N[20]
                                    // or below. Their type must have specialFrames.
                                    frame = typeDefs[this.kind].specialFrames[sequenceIndex];
                                }
                                counter += N[0];
                                // This wait uses variant % N[12] and has no attackDelay check.
                                // Units with moveType 4 or 5 can therefore start a new attack
                                // without waiting for attackDelay.
                                if (counter > variant % N[12]) {
                                    state = N[17];
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // With no leader and no anchor the unit runs its own attack logic, or
                        // updateMovement2 while waitTicks is not yet negative. A unit with a
                        // leader or anchor only gets selectFrameSet.
                        if (leader == null && anchor == null) {
                            if (waitTicks < 0) {
                                if (elite && this.kind > N[20]) {
                                    // In this path counter is 0 while the attack sequence plays
                                    // and N[0] while the unit walks home. Elite units of these
                                    // kinds without attackSequences do nothing in this state.
                                    if (typeDefs[this.kind].attackSequences != null) {
                                        if (counter == 0) {
                                            int targetX = N[1];
                                            int targetY = N[1];
                                            // targetKind 0 aims at targetPlayer and N[0] aims at
                                            // owner. Any other value leaves the target at N[1],
                                            // N[1].
                                            if (targetKind == 0) {
                                                // targetPlayer is dereferenced without a check. A
                                                // unit with targetKind 0 must still have a
                                                // targetPlayer whenever it enters this branch.
                                                targetX = this.targetPlayer.worldX;
                                                targetY = this.targetPlayer.worldY;
                                            } else if (targetKind == N[0]) {
                                                targetX = owner.x;
                                                targetY = owner.y;
                                            }
                                            if (GameLoop.frameCount % N[18] == 0) {
                                                sequenceIndex += N[0];
                                            }
                                            // Sequence N[0] is chosen only when the target is far
                                            // on both axes (at least N[51] in x and N[43] in y).
                                            // Being near on either axis selects sequence N[1].
                                            if (MathUtil.abs(targetX - worldX) >= N[51] && MathUtil.abs(targetY - worldY) >= N[43]) {
                                                // Finishing a sequence sets counter to N[0]. The
                                                // unit then stops attacking and heads home on the
                                                // next frame.
                                                if (sequenceIndex >= typeDefs[this.kind].attackSequences[N[0]].length) {
                                                    counter = N[0];
                                                    sequenceIndex = N[1];
                                                }
                                                frame = typeDefs[this.kind].attackSequences[N[0]][sequenceIndex];
                                                break;
                                            }
                                            if (sequenceIndex >= typeDefs[this.kind].attackSequences[N[1]].length) {
                                                counter = N[0];
                                                sequenceIndex = N[1];
                                            }
                                            frame = typeDefs[this.kind].attackSequences[N[1]][sequenceIndex];
                                            break;
                                        }
                                        if (counter == N[0]) {
                                            // Each frame moves the unit by the remaining gap
                                            // divided by N[45], truncated toward zero. A gap
                                            // smaller than N[45] on an axis produces no further
                                            // movement on that axis.
                                            if (typeDefs[this.kind].moveType != 0 && !frozen && !rooted && !slowed) {
                                                worldX += (this.homeX - worldX) / N[45];
                                                worldY += (homeY - worldY) / N[45];
                                            }
                                            // The unit counts as home when it is within N[17] on
                                            // both axes. Arrival resets the sequence, the counter
                                            // and driftX, so the next attack starts fresh.
                                            if (MathUtil.abs(this.homeX - worldX) < N[17] && MathUtil.abs(homeY - worldY) < N[17]) {
                                                state = N[18];
                                                sequenceIndex = N[1];
                                                counter = N[1];
                                                driftX = N[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                Unit self;
                                int nextFrame;
                                if (this.kind != N[19] && this.kind != N[20]) {
                                    if (this.kind != N[21] && this.kind != N[6]
                                            && this.kind != N[4]) {
                                        if (this.kind == N[5]) {
                                            self = this;
                                            nextFrame = N[46];
                                        } else if (this.kind != N[22] && this.kind != N[25]
                                                && this.kind != N[26] && this.kind != N[32]
                                                && this.kind != N[31] && this.kind != N[28]
                                                && this.kind != N[29] && this.kind != N[30]
                                                && this.kind != N[7]) {
                                            if (this.kind == N[41]) {
                                                self = this;
                                                nextFrame = N[45];
                                            } else if (this.kind != N[40] && this.kind != N[3]
                                                    && this.kind != N[5] && this.kind != N[21]
                                                    && this.kind != N[4] && this.kind != N[42]) {
                                                self = this;
                                                // frameCount % N[45] picks between two frames. In
                                                // the upper case, moveType N[17] uses N[12] where
                                                // the others use N[1].
                                                nextFrame = GameLoop.frameCount % N[45] > N[0]
                                                        ? typeDefs[this.kind].moveType == N[17] ? N[12]
                                                        : N[1] : N[0];
                                            } else {
                                                self = this;
                                                nextFrame = lookupCode(GameLoop.frameCount);
                                            }
                                        } else {
                                            self = this;
                                            nextFrame = N[12];
                                        }
                                    } else {
                                        self = this;
                                        nextFrame = N[44];
                                    }
                                } else {
                                    self = this;
                                    nextFrame = N[44];
                                }
                                self.frame = nextFrame;
                                if (counter == 0) {
                                    int targetX = N[1];
                                    int targetY = N[1];
                                    if (targetKind == 0) {
                                        targetX = this.targetPlayer.worldX;
                                        targetY = this.targetPlayer.worldY;
                                    } else if (targetKind == N[0]) {
                                        targetX = owner.x;
                                        targetY = owner.y;
                                    }
                                    // The striking frame is used when the target is close in x, or
                                    // when the type has moveType 0 and never closes in.
                                    if (MathUtil.abs(targetX - worldX) < N[47] || MathUtil.abs(targetX - worldX) < N[17]
                                            || typeDefs[this.kind].moveType == 0) {
                                        Unit current;
                                        int chosenFrame;
                                        if (this.kind != N[3] && this.kind != N[21]
                                                && this.kind != N[6] && this.kind != N[4]) {
                                            if (this.kind == N[5]) {
                                                current = this;
                                                chosenFrame = N[46];
                                            } else if (this.kind != N[22] && this.kind != N[25]
                                                    && this.kind != N[26] && this.kind != N[32]
                                                    && this.kind != N[31] && this.kind != N[7]) {
                                                if (this.kind == N[40] || this.kind == N[3]
                                                        || this.kind == N[4] || this.kind == N[42]) {
                                                    current = this;
                                                    chosenFrame = lookupCode(GameLoop.frameCount);
                                                } else {
                                                    current = this;
                                                    // A type with exactly N[12] frames would have no
                                                    // index N[12], so N[1] is used for it.
                                                    if (typeDefs[this.kind].frames.length == N[12]) {
                                                        chosenFrame = N[1];
                                                    } else {
                                                        chosenFrame = N[12];
                                                    }
                                                }
                                            } else {
                                                current = this;
                                                chosenFrame = N[12];
                                            }
                                        } else {
                                            current = this;
                                            chosenFrame = N[44];
                                        }
                                        current.frame = chosenFrame;
                                    }
                                    if (elite && (MathUtil.abs(targetX - worldX) < N[51] || MathUtil.abs(targetX - worldX) < N[43]
                                            || typeDefs[this.kind].moveType == 0)) {
                                        // Elite units use a wider x range, N[51] or N[43], for the
                                        // same frame choice. The same frames-length guard keeps
                                        // the index inside frames.
                                        frame = typeDefs[this.kind].frames.length == N[12] ? N[1] : N[12];
                                    }
                                    // Here the elite sequence advances every frame, not every
                                    // N[18] frames as in the path above. This elite path also
                                    // requires attackSequences to be non-null.
                                    if (elite) {
                                        sequenceIndex += N[0];
                                        if (MathUtil.abs(targetX - worldX) >= N[51] && MathUtil.abs(targetY - worldY) >= N[43]) {
                                            if (sequenceIndex >= typeDefs[this.kind].attackSequences[N[0]].length) {
                                                sequenceIndex = N[1];
                                            }
                                            frame = typeDefs[this.kind].attackSequences[N[0]][sequenceIndex];
                                        } else {
                                            if (sequenceIndex >= typeDefs[this.kind].attackSequences[N[1]].length) {
                                                sequenceIndex = N[1];
                                            }
                                            frame = typeDefs[this.kind].attackSequences[N[1]][sequenceIndex];
                                        }
                                    }
                                    // Reaching one of these frames ends the approach. The attack
                                    // check below then fires because counter equals N[0].
                                    if (frame == N[12] || frame == N[44] || frame == N[46]) {
                                        counter = N[0];
                                    }
                                    if (typeDefs[this.kind].moveType != 0 && !frozen && rooted && slowed) {
                                        worldX += (targetX - worldX) / N[12];
                                    }
                                    // Moving more than the type's range away from homeX on either
                                    // side ends the approach. This keeps the unit leashed to its
                                    // home position.
                                    if (worldX > this.homeX + typeDefs[this.kind].range) {
                                        counter = N[0];
                                    }
                                    if (worldX < this.homeX - typeDefs[this.kind].range) {
                                        counter = N[0];
                                    }
                                    // Only moveTypes N[45] and N[17] follow the target vertically.
                                    // They close 1/N[52] of the y gap per frame, truncated toward
                                    // zero.
                                    if ((typeDefs[this.kind].moveType == N[45] || typeDefs[this.kind].moveType == N[17]) && !frozen) {
                                        worldY += (targetY - worldY) / N[52];
                                    }
                                    // In this state driftX is not a drift. It counts the frames
                                    // spent approaching the target, and once it passes N[54] the
                                    // attack below fires regardless of distance. It is cleared
                                    // again when the unit gets back home.
                                    driftX += N[0];
                                    // The attack lands when the target is close, the wait runs out or the sequence ends
                                    if (elite && MathUtil.abs(targetX - worldX) < N[51] && MathUtil.abs(targetY - worldY) < N[53]
                                            || MathUtil.abs(targetX - worldX) < N[54] && MathUtil.abs(targetY - worldY) < N[54]
                                            || driftX > N[54] || counter == N[0] || typeDefs != null
                                            && typeDefs[this.kind].attackSequences != null
                                            && sequenceIndex == typeDefs[this.kind].attackSequences[N[1]].length - N[18]
                                            && (getTypeDef().attackType == N[55] || getTypeDef().attackType == N[56])) {
                                        // counter becomes N[0] before any damage or effects.
                                        // However the attack is delivered, the unit starts
                                        // returning home from the next frame.
                                        counter = N[0];
                                        if (targetKind == 0) {
                                            // The elite close-range hit applies damage at once and
                                            // then spawns effects chosen by attackType. Branches
                                            // that check the target's side use spawnFixed on the
                                            // right and spawnAt with (byte) N[2] on the left, with
                                            // the same effect id on both sides.
                                            if (elite && MathUtil.abs(targetX - worldX) < N[51] && MathUtil.abs(targetY - worldY) < N[53]) {
                                                this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                attackPending = N[1] != 0;
                                                if (getTypeDef().attackType == N[20]) {
                                                    if (this.targetPlayer.worldX > worldX) {
                                                        Sound.spawnFixed(N[57], worldX, worldY, N[0]);
                                                    } else {
                                                        Sound.spawnAt(N[57], worldX, worldY, N[0],
                                                                (byte) N[2]);
                                                    }
                                                } else if (getTypeDef().attackType == N[19]) {
                                                    if (this.targetPlayer.worldX > worldX) {
                                                        Sound.spawnFixed(N[58], worldX, worldY, N[0]);
                                                    } else {
                                                        Sound.spawnAt(N[58], worldX, worldY, N[0],
                                                                (byte) N[2]);
                                                    }
                                                } else if (getTypeDef().attackType == N[59]) {
                                                    Sound.spawnFollowing(N[60], this.targetPlayer, N[12]);
                                                } else if (getTypeDef().attackType == N[61]) {
                                                    // In this branch only shakeActive depends on the
                                                    // target being Player.getInstance(). shakeTicks is
                                                    // reset for any target, unlike in the other shaking
                                                    // branches.
                                                    if (this.targetPlayer == Player.getInstance()) {
                                                        World.shakeActive = N[0];
                                                    }
                                                    World.shakeTicks = N[1];
                                                    // These effects sit at this unit's homeY plus one
                                                    // tile, not at the target's height. They spread
                                                    // N[63] to either side of the target's x.
                                                    Sound.spawnFixed(N[62], this.targetPlayer.worldX, homeY + Config2.tileSize, N[18]);
                                                    Sound.spawnFixed(N[62], this.targetPlayer.worldX - N[63], homeY + Config2.tileSize,
                                                            N[18]);
                                                    Sound.spawnFixed(N[62], this.targetPlayer.worldX + N[63], homeY + Config2.tileSize,
                                                            N[18]);
                                                } else if (getTypeDef().attackType == N[64]) {
                                                    if (this.targetPlayer == Player.getInstance()) {
                                                        World.shakeActive = N[0];
                                                        World.shakeTicks = N[1];
                                                    }
                                                    if (this.targetPlayer.worldX > worldX) {
                                                        Sound.spawnFixed(N[65], worldX,
                                                                worldY - height / N[18] + N[17],
                                                                N[0]);
                                                    } else {
                                                        Sound.spawnFixed(N[66], worldX,
                                                                worldY - height / N[18] + N[17],
                                                                N[0]);
                                                    }
                                                    Sound.spawnFixed(N[67], this.targetPlayer.worldX,
                                                            this.targetPlayer.worldY - this.targetPlayer.height / N[18], N[18]);
                                                    Sound.spawnFixed(N[67], this.targetPlayer.worldX - N[63],
                                                            this.targetPlayer.worldY - this.targetPlayer.height / N[18], N[18]);
                                                    Sound.spawnFixed(N[67], this.targetPlayer.worldX + N[63],
                                                            this.targetPlayer.worldY - this.targetPlayer.height / N[18], N[18]);
                                                } else if (getTypeDef().attackType == N[68]) {
                                                    if (this.targetPlayer.worldX > worldX) {
                                                        Sound.spawnFixed(N[69], worldX + width / N[18],
                                                                worldY - height / N[18] - N[17],
                                                                N[0]);
                                                    } else {
                                                        Sound.spawnAt(N[69], worldX - width / N[18],
                                                                worldY - height / N[18] - N[17],
                                                                N[0], (byte) N[2]);
                                                    }
                                                    Sound.spawnFollowing(N[70], this.targetPlayer, N[18]);
                                                } else if (getTypeDef().attackType == N[71]) {
                                                    if (this.targetPlayer == Player.getInstance()) {
                                                        World.shakeActive = N[0];
                                                        World.shakeTicks = N[1];
                                                    }
                                                    Sound.spawnFollowing(N[72], this.targetPlayer, N[18]);
                                                } else if (getTypeDef().attackType != N[73] && getTypeDef().attackType != N[74]) {
                                                    if (getTypeDef().attackType != N[75] && getTypeDef().attackType != N[76]) {
                                                        if (getTypeDef().attackType != N[77] && getTypeDef().attackType != N[78]) {
                                                            if (getTypeDef().attackType == N[79]) {
                                                                if (this.targetPlayer.worldX > worldX) {
                                                                    Sound.spawnFixed(N[80], worldX + width / N[18],
                                                                            worldY - N[17], N[0]);
                                                                } else {
                                                                    Sound.spawnAt(N[80], worldX - width / N[18],
                                                                            worldY - N[17], N[0],
                                                                            (byte) N[2]);
                                                                }
                                                                Sound.spawnFollowing(N[72], this.targetPlayer, N[0]);
                                                            } else if (getTypeDef().attackType != N[81]
                                                                    && getTypeDef().attackType != N[82]) {
                                                                if (getTypeDef().attackType == N[56]) {
                                                                    if (this.targetPlayer.worldX > worldX) {
                                                                        Sound.spawnFixed(N[83], worldX + width / N[18],
                                                                                worldY, N[0]);
                                                                    } else {
                                                                        Sound.spawnAt(N[83], worldX - width / N[18],
                                                                                worldY, N[0], (byte) N[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == N[55]) {
                                                                    if (this.targetPlayer.worldX > worldX) {
                                                                        Sound.spawnFixed(N[58], worldX + width / N[18],
                                                                                worldY, N[0]);
                                                                    } else {
                                                                        Sound.spawnAt(N[58], worldX - width / N[18],
                                                                                worldY, N[0], (byte) N[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == N[84]) {
                                                                    if (this.targetPlayer.worldX > worldX) {
                                                                        Sound.spawnFixed(N[85], worldX + width / N[18],
                                                                                worldY, N[0]);
                                                                    } else {
                                                                        Sound.spawnAt(N[85], worldX - width / N[18],
                                                                                worldY, N[0], (byte) N[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == N[86]) {
                                                                    if (this.targetPlayer.worldX > worldX) {
                                                                        Sound.spawnFixed(N[77], worldX + width / N[18],
                                                                                worldY, N[0]);
                                                                    } else {
                                                                        Sound.spawnAt(N[77], worldX - width / N[18],
                                                                                worldY, N[0], (byte) N[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == N[87]) {
                                                                    if (this.targetPlayer.worldX > worldX) {
                                                                        Sound.spawnFixed(N[57], worldX + width / N[18],
                                                                                worldY, N[0]);
                                                                    } else {
                                                                        Sound.spawnAt(N[57], worldX - width / N[18],
                                                                                worldY, N[0], (byte) N[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == N[88]) {
                                                                    if (this.targetPlayer.worldX > worldX) {
                                                                        Sound.spawnFixed(N[77], worldX + width / N[18],
                                                                                worldY, N[0]);
                                                                    } else {
                                                                        Sound.spawnAt(N[77], worldX - width / N[18],
                                                                                worldY, N[0], (byte) N[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == N[89]) {
                                                                    if (this.targetPlayer.worldX > worldX) {
                                                                        Sound.spawnFixed(N[90], worldX + width / N[18],
                                                                                worldY, N[0]);
                                                                        Sound.spawnFixed(N[91], this.targetPlayer.worldX, this.targetPlayer.worldY,
                                                                                N[0]);
                                                                    } else {
                                                                        Sound.spawnAt(N[90], worldX - width / N[18],
                                                                                worldY, N[0], (byte) N[2]);
                                                                        Sound.spawnFixed(N[91], this.targetPlayer.worldX, this.targetPlayer.worldY,
                                                                                N[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == N[92]) {
                                                                    if (this.targetPlayer.worldX > worldX) {
                                                                        Sound.spawnFixed(N[90], worldX + width / N[18],
                                                                                worldY, N[0]);
                                                                        Sound.spawnFixed(N[31], this.targetPlayer.worldX, this.targetPlayer.worldY,
                                                                                N[0]);
                                                                    } else {
                                                                        Sound.spawnAt(N[90], worldX - width / N[18],
                                                                                worldY, N[0], (byte) N[2]);
                                                                        Sound.spawnFixed(N[31], this.targetPlayer.worldX, this.targetPlayer.worldY,
                                                                                N[2]);
                                                                    }
                                                                }
                                                            } else {
                                                                if (this.targetPlayer.worldX > worldX) {
                                                                    Sound.spawnFixed(N[83], worldX + width / N[18], worldY,
                                                                            N[0]);
                                                                } else {
                                                                    Sound.spawnAt(N[83], worldX - width / N[18], worldY,
                                                                            N[0], (byte) N[2]);
                                                                }
                                                                Sound.spawnFollowing(N[70], this.targetPlayer, N[0]);
                                                            }
                                                        } else {
                                                            if (this.targetPlayer == Player.getInstance()) {
                                                                World.shakeActive = N[0];
                                                                World.shakeTicks = N[1];
                                                            }
                                                            Sound.spawnFollowing(N[93], this.targetPlayer, N[18]);
                                                            Sound.spawnFixed(N[94], this.targetPlayer.worldX - N[63],
                                                                    this.targetPlayer.worldY - N[63], N[0]);
                                                            Sound.spawnFixed(N[94], this.targetPlayer.worldX + N[63],
                                                                    this.targetPlayer.worldY - N[63], N[0]);
                                                            Sound.spawnFixed(N[94], this.targetPlayer.worldX - N[52],
                                                                    this.targetPlayer.worldY, N[18]);
                                                            Sound.spawnFixed(N[94], this.targetPlayer.worldX + N[52],
                                                                    this.targetPlayer.worldY, N[18]);
                                                        }
                                                    } else {
                                                        if (this.targetPlayer.worldX > worldX) {
                                                            Sound.spawnFixed(N[58], worldX + width / N[18], worldY,
                                                                    N[0]);
                                                        } else {
                                                            Sound.spawnAt(N[58], worldX - width / N[18], worldY,
                                                                    N[0], (byte) N[2]);
                                                        }
                                                        Sound.spawnAt(N[95], worldX, worldY, N[0], (byte) facing);
                                                        Sound.spawnFollowing(N[72], this.targetPlayer, N[0]);
                                                    }
                                                } else {
                                                    if (this.targetPlayer == Player.getInstance()) {
                                                        World.shakeActive = N[0];
                                                        World.shakeTicks = N[1];
                                                    }
                                                    Sound.spawnFollowing(N[93], this.targetPlayer, N[18]);
                                                    Sound.spawnFixed(N[94], this.targetPlayer.worldX - N[63],
                                                            this.targetPlayer.worldY - N[63], N[0]);
                                                    Sound.spawnFixed(N[94], this.targetPlayer.worldX + N[63],
                                                            this.targetPlayer.worldY - N[63], N[0]);
                                                    Sound.spawnFixed(N[94], this.targetPlayer.worldX - N[52], this.targetPlayer.worldY,
                                                            N[18]);
                                                    Sound.spawnFixed(N[94], this.targetPlayer.worldX + N[52], this.targetPlayer.worldY,
                                                            N[18]);
                                                }
                                            } else if (MathUtil.abs(targetX - worldX) >= N[47]
                                                    || MathUtil.abs(targetY - worldY) >= N[53]) {
                                                if (elite) {
                                                    if (getTypeDef().attackType == N[20]) {
                                                        if (this.targetPlayer.worldX > worldX) {
                                                            Sound.spawnFixed(N[24], this.targetPlayer.worldX, this.targetPlayer.worldY, N[0]);
                                                        } else {
                                                            Sound.spawnAt(N[24], this.targetPlayer.worldX, this.targetPlayer.worldY, N[0],
                                                                    (byte) N[2]);
                                                        }
                                                    } else if (getTypeDef().attackType == N[19]) {
                                                        if (this.targetPlayer.worldX > worldX) {
                                                            Sound.spawnFixed(N[4], this.targetPlayer.worldX, this.targetPlayer.worldY, N[0]);
                                                        } else {
                                                            Sound.spawnAt(N[4], this.targetPlayer.worldX, this.targetPlayer.worldY, N[0],
                                                                    (byte) N[2]);
                                                        }
                                                    } else if (getTypeDef().attackType != N[59] && getTypeDef().attackType != N[61]) {
                                                        if (getTypeDef().attackType == N[64]) {
                                                            Sound.spawnFollowing(N[96], this.targetPlayer, N[18]);
                                                            attackPending = N[1] != 0;
                                                            this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                        } else if (getTypeDef().attackType == N[68]) {
                                                            if (this.targetPlayer == Player.getInstance()) {
                                                                World.shakeActive = N[0];
                                                                World.shakeTicks = N[1];
                                                            }
                                                            Sound.spawnFollowing(N[97], this.targetPlayer, N[18]);
                                                            attackPending = N[1] != 0;
                                                            this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                        } else if (getTypeDef().attackType == N[71]) {
                                                            // This missile carries attackPower and attackBonus,
                                                            // so its damage is not applied here. Its start is
                                                            // offset in x by (facing - N[0]) * N[98].
                                                            Missile.launch(worldX + (facing - N[0]) * N[98],
                                                                    worldY - N[98], elite, altShotType, getTypeDef().attackType, attackPower, attackBonus, this.targetPlayer);
                                                        } else if (getTypeDef().attackType != N[73] && getTypeDef().attackType != N[74]) {
                                                            if (getTypeDef().attackType != N[75] && getTypeDef().attackType != N[76]) {
                                                                if (getTypeDef().attackType != N[77] && getTypeDef().attackType != N[78]) {
                                                                    if (getTypeDef().attackType == N[79]) {
                                                                        Sound.spawnFollowing(N[99], this.targetPlayer, N[18]);
                                                                        attackPending = N[1] != 0;
                                                                        this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                                    } else if (getTypeDef().attackType != N[81]
                                                                            && getTypeDef().attackType != N[82]) {
                                                                        if (getTypeDef().attackType == N[56]) {
                                                                            Sound.spawnFixed(N[93], this.targetPlayer.worldX + N[17],
                                                                                    this.targetPlayer.worldY, N[0]);
                                                                            Sound.spawnFixed(N[93], this.targetPlayer.worldX - N[17],
                                                                                    this.targetPlayer.worldY, N[0]);
                                                                            Sound.spawnFollowing(N[93], this.targetPlayer, N[0]);
                                                                            attackPending = N[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == N[55]) {
                                                                            Sound.spawnFixed(N[100],
                                                                                    this.targetPlayer.worldX + N[17], this.targetPlayer.worldY,
                                                                                    N[0]);
                                                                            Sound.spawnFixed(N[100],
                                                                                    this.targetPlayer.worldX - N[17], this.targetPlayer.worldY,
                                                                                    N[0]);
                                                                            Sound.spawnFollowing(N[100], this.targetPlayer, N[0]);
                                                                            attackPending = N[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == N[84]) {
                                                                            Sound.spawnFixed(N[57], this.targetPlayer.worldX + N[17],
                                                                                    this.targetPlayer.worldY, N[0]);
                                                                            Sound.spawnFixed(N[57], this.targetPlayer.worldX - N[17],
                                                                                    this.targetPlayer.worldY, N[0]);
                                                                            Sound.spawnFollowing(N[57], this.targetPlayer, N[0]);
                                                                            attackPending = N[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == N[86]) {
                                                                            Sound.spawnFixed(N[85], this.targetPlayer.worldX + N[17],
                                                                                    this.targetPlayer.worldY, N[0]);
                                                                            Sound.spawnFixed(N[85], this.targetPlayer.worldX - N[17],
                                                                                    this.targetPlayer.worldY, N[0]);
                                                                            Sound.spawnFollowing(N[85], this.targetPlayer, N[0]);
                                                                            attackPending = N[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == N[87]) {
                                                                            Sound.spawnFixed(N[77], this.targetPlayer.worldX + N[17],
                                                                                    this.targetPlayer.worldY, N[0]);
                                                                            Sound.spawnFixed(N[77], this.targetPlayer.worldX - N[17],
                                                                                    this.targetPlayer.worldY, N[0]);
                                                                            Sound.spawnFollowing(N[77], this.targetPlayer, N[0]);
                                                                            attackPending = N[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == N[88]) {
                                                                            Sound.spawnFixed(N[58], this.targetPlayer.worldX + N[17],
                                                                                    this.targetPlayer.worldY, N[0]);
                                                                            Sound.spawnFixed(N[58], this.targetPlayer.worldX - N[17],
                                                                                    this.targetPlayer.worldY, N[0]);
                                                                            Sound.spawnFollowing(N[58], this.targetPlayer, N[0]);
                                                                            attackPending = N[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == N[89]) {
                                                                            Sound.spawnFixed(N[101],
                                                                                    this.targetPlayer.worldX + N[17], this.targetPlayer.worldY,
                                                                                    N[0]);
                                                                            Sound.spawnFixed(N[101],
                                                                                    this.targetPlayer.worldX - N[17], this.targetPlayer.worldY,
                                                                                    N[0]);
                                                                            Sound.spawnFollowing(N[101], this.targetPlayer, N[0]);
                                                                            Sound.spawnFollowing(N[91], this.targetPlayer, N[0]);
                                                                            attackPending = N[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == N[92]) {
                                                                            Sound.spawnFixed(N[102],
                                                                                    this.targetPlayer.worldX + N[17], this.targetPlayer.worldY,
                                                                                    N[0]);
                                                                            Sound.spawnFixed(N[102],
                                                                                    this.targetPlayer.worldX - N[17], this.targetPlayer.worldY,
                                                                                    N[0]);
                                                                            Sound.spawnFollowing(N[102], this.targetPlayer, N[0]);
                                                                            Sound.spawnFollowing(N[31], this.targetPlayer, N[0]);
                                                                            attackPending = N[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                                        }
                                                                    } else {
                                                                        Sound.spawnFollowing(N[103], this.targetPlayer, N[0]);
                                                                        attackPending = N[1] != 0;
                                                                        this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                                    }
                                                                } else {
                                                                    Missile.launch(worldX + (facing - N[0]) * N[53],
                                                                            worldY - N[52], elite, altShotType, getTypeDef().attackType, attackPower, attackBonus,
                                                                            this.targetPlayer);
                                                                }
                                                            } else {
                                                                if (this.targetPlayer == Player.getInstance()) {
                                                                    World.shakeActive = N[0];
                                                                    World.shakeTicks = N[1];
                                                                }
                                                                Sound.spawnFollowing(N[104], this.targetPlayer, N[0]);
                                                                attackPending = N[1] != 0;
                                                                this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                            }
                                                        } else {
                                                            if (this.targetPlayer == Player.getInstance()) {
                                                                World.shakeActive = N[0];
                                                                World.shakeTicks = N[1];
                                                            }
                                                            Sound.spawnFollowing(N[105], this.targetPlayer, N[18]);
                                                            Sound.spawnFixed(N[106], this.targetPlayer.worldX - N[52],
                                                                    this.targetPlayer.worldY, N[18]);
                                                            Sound.spawnFixed(N[106], this.targetPlayer.worldX + N[52],
                                                                    this.targetPlayer.worldY, N[18]);
                                                            attackPending = N[1] != 0;
                                                            this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                        }
                                                    } else {
                                                        Missile.launch(worldX + (facing - N[0]) * N[53],
                                                                worldY - N[52], elite, altShotType, getTypeDef().attackType, attackPower, attackBonus, this.targetPlayer);
                                                    }
                                                } else {
                                                    // Non-elite units always fire a missile with
                                                    // shotType. Elite missiles above use altShotType
                                                    // instead.
                                                    Missile.launch(worldX - N[17], worldY + facing * N[43], elite, shotType, getTypeDef().attackType,
                                                            attackPower, attackBonus, this.targetPlayer);
                                                }
                                                // Every ranged attack ends by setting attackPending
                                                // to N[1] != 0, whichever branch ran above.
                                                attackPending = N[1] != 0;
                                            } else {
                                                // This is the close-range case for units not covered
                                                // by the elite close-range hit. Damage is applied
                                                // directly, with no effects.
                                                this.targetPlayer.showDamage(attackPower, attackBonus, elite, getTypeDef().attackType);
                                                attackPending = N[1] != 0;
                                            }
                                        } else if (targetKind == N[0]) {
                                            // An owner target close enough is marked through
                                            // owner.hit instead of showDamage. Farther targets get
                                            // a homing missile, which elite units launch N[52]
                                            // higher.
                                            if (MathUtil.abs(targetX - worldX) < N[47] && MathUtil.abs(targetY - worldY) < N[53]) {
                                                owner.hit = N[0] != 0;
                                            } else if (elite) {
                                                Missile.launchHoming(worldX - N[17], worldY + facing * N[43] - N[52], owner);
                                            } else {
                                                Missile.launchHoming(worldX - N[17], worldY + facing * N[43], owner);
                                            }
                                            attackPending = N[1] != 0;
                                        }
                                    }
                                    // Facing is updated only after this frame's attack has been
                                    // resolved, so any missile launched above is offset using the
                                    // facing from the previous frame. Moving this line earlier
                                    // would change where those missiles start.
                                    facing = worldX < targetX ? N[0] : N[2];
                                    break;
                                }
                                // This return-home path matches the elite one above, except that
                                // sequenceIndex is not reset on arrival.
                                if (counter == N[0]) {
                                    if (typeDefs[this.kind].moveType != 0 && !frozen && !rooted && !slowed) {
                                        worldX += (this.homeX - worldX) / N[45];
                                        worldY += (homeY - worldY) / N[45];
                                    }
                                    if (MathUtil.abs(this.homeX - worldX) < N[17] && MathUtil.abs(homeY - worldY) < N[17]) {
                                        state = N[18];
                                        counter = N[1];
                                        driftX = N[1];
                                    }
                                }
                                break;
                            }
                            updateMovement2();
                            break;
                        }
                        selectFrameSet();
                        break;
                    case 4:
                        actionTick = N[1];
                        frame = N[1];
                        counter += N[0];
                        // The wait here is N[63] plus variant % N[17] frames. When it ends, worldY
                        // is lifted by N[18] before switching to state N[17].
                        if (counter > N[63] + variant % N[17]) {
                            worldY -= N[18];
                            state = N[17];
                            counter = N[1];
                        }
                        break;
                    case 5:
                        // A missing specialFrames array or other failure only skips the index
                        // update. updateAi still runs in that case.
                        try {
                            // Only elite units advance this sequence, once every N[45] frames. The
                            // index wraps to N[1] after the last entry.
                            if (GameLoop.frameCount % N[45] == 0 && elite) {
                                sequenceIndex += N[0];
                                if (sequenceIndex > typeDefs[this.kind].specialFrames.length - N[0]) {
                                    sequenceIndex = N[1];
                                }
                            }
                        } catch (Exception e) {}
                        actionTick = N[1];
                        updateAi();
                        break;
                    case 6:
                        actionTick = N[1];
                        counter += N[0];
                        // This is the same accelerating step as in state 1. The clamp to homeY
                        // stops an overshoot when counter has grown larger than the remaining gap.
                        worldY += counter;
                        if (worldY >= homeY) {
                            worldY = homeY;
                            counter = N[1];
                            state = N[17];
                        }
                        break;
                    case 7:
                        updateAnimation();
                        break;
                    case 8:
                        frame = N[1];
                        break;
                    case 9:
                        frame = lookupTable(GameLoop.frameCount);
                        // The lookup returning N[0] ends this animation and moves the unit to
                        // state N[8].
                        if (frame == N[0]) {
                            state = N[8];
                        }
                        break;
                    default:
                        break;
                }
                // updateMovement runs after every state except the out-of-bounds reset, which
                // returned earlier.
                updateMovement();
                // A unit flagged removeOnDeath leaves World.units once health is 0 or below.
                // Selection.release is called only when altShotType is positive. updateSprite
                // below still runs for the removed unit this frame.
                if (removeOnDeath && health <= 0) {
                    World.units.removeElement(this);
                    if (altShotType > 0) {
                        Selection.release(this);
                    }
                }
                updateSprite((byte) N[0], state);
            }
        }
    }
}
