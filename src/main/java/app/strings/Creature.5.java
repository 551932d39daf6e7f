package app.strings;

// Per-frame state machine that drives a creature's movement, animation and attacks.
// Helpers it calls are declared in the rest of the class:
//   private void updateMovement()
//   private void updateFrame()
//   private void updateBehavior()
//   private void updateState()
//   private void moveTowardGoal()
//   private int tableValue(int tick)
//   private int tableValue2(int tick)
//   private int idleFrame(int tick)
//   private int pickConstant(int tick)
//   public final GameData getBehavior()
public final class Creature extends ItemList {
    /**
     * Indexed by kind. The ready check reads spriteTypes[kind] before any null test on the entry,
     * so every kind value must be a valid index.
     */
    public static GameData[] spriteTypes;
    /**
     * Receives damage and is the target when animFrame is 0. It is cleared once pending damage is
     * delivered at the top of the update, so the case 3 paths that read home.posX require it to be
     * set again first.
     */
    private Unit home;
    public int posX;
    public int posY;
    /**
     * The point returned to at the end of an attack, the landing height in state 6, and the centre
     * of the horizontal leash.
     */
    public int originX;
    public int originY;
    public short shotVariant;
    public int halfWidth;
    public int halfHeight;
    private int bodyHeight;
    private Creature parent;
    public int hp;
    private Item2 target;
    public boolean active;
    public int state;
    private int currentFrame;
    private int movePhase;
    public short phase;
    private int animDelay;
    private int frameIndex2;
    /**
     * Initialised from the static constants table, so constants must be filled before the first
     * Creature is constructed. Later it only ever holds constants[0] or constants[2].
     */
    public int facing = Creature.constants[0];
    private boolean dying;
    private long lastActionTime;
    public boolean hasMarker;
    public boolean aggressive;
    public short offsetY;
    public int kind;
    public int attackX;
    public int attackY;
    private Unit anchor;
    public boolean airborne;
    public boolean blocked;
    public boolean falling;
    public boolean grounded;
    private short moveDir;
    private int animFrame;
    private int frameStep;
    public Unit home2;
    private long lastHitTime;
    /**
     * When non-null, its board level picks the drift rule in state 1 in place of the local
     * player's.
     */
    public static Unit trackedUnit;
    public static SyncVector sharedVector;

    /**
     * Static, so one offset is shared by every creature's timed transitions in state 2.
     */
    private static long seed;
    private int idleTimer;
    private SyncVector history;
    private static int[] constants;

    private static int guard;

    /**
     * Runs one frame of this creature. Nothing runs unless "ready" is set and either history is
     * non-null or the sprite type's kind field is zero. When both hold, the state switch runs,
     * then moveTowardGoal, the removal check and syncState, except on the out-of-bounds reset,
     * which returns early.
     */
    public final void updateBehavior2() {
        if (guard != guard) {
            int unused = guard;
        }
        int ready;
        // A missing sprite type or image array always leaves "ready" unset. Non-aggressive
        // creatures also need currentFrame to index a non-null image. Aggressive creatures skip
        // the image bounds check, because their frames come from palette or rawChunks.
        if (spriteTypes[this.kind] == null) {
            ready = constants[1];
        } else if (spriteTypes[this.kind].images == null) {
            ready = constants[1];
        } else if (!this.aggressive) {
            if (this.currentFrame >= spriteTypes[this.kind].images.length) {
                ready = constants[1];
            } else if (spriteTypes[this.kind].images[this.currentFrame] == null) {
                ready = constants[1];
            } else {
                ready = this.state != 0 ? constants[0] : constants[1];
            }
        } else {
            ready = this.state != 0 ? constants[0] : constants[1];
        }
        if (ready != 0) {
            // For these kinds, having no home forces this state. The hp check below can still
            // override it.
            if (this.home == null && (this.kind == constants[3] || this.kind == constants[4] || this.kind == constants[5])) {
                this.state = constants[8];
            }
            if (this.history != null || spriteTypes[this.kind].kind == 0) {
                // Any state other than constants[12] delivers a pending hit once: damage goes to
                // home, home is cleared and the creature is marked inactive. With no home, only
                // active is cleared.
                if (this.state != constants[12] && this.active) {
                    if (this.home != null) {
                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                        this.home = null;
                    }
                    this.active = constants[1] != 0;
                }
                // Zero or negative hp overrides whatever state was set above, unless phase equals
                // constants[2].
                if (this.hp <= 0 && this.phase != constants[2]) this.state = constants[0];
                switch (this.state) {
                    case 1:
                        this.hasMarker = constants[1] != 0;
                        this.blocked = constants[1] != 0;
                        this.airborne = constants[1] != 0;
                        this.falling = constants[1] != 0;
                        this.grounded = constants[1] != 0;
                        if (this.kind == constants[13] || this.kind == constants[14]) {
                            // These two kinds only wait in state 1: they neither fall nor drift.
                            // They leave once 1200 ms of wall-clock time have passed since
                            // lastHitTime, so the wait does not depend on frame rate.
                            if(System.currentTimeMillis() - this.lastHitTime > 1200) {
                                this.state = constants[1];
                            }
                            break;
                        }
                        // movePhase acts as a vertical speed that grows each frame, so posY moves
                        // by a growing step. With a step of 1 the offsets from the start are 1, 3,
                        // 6, 10.
                        this.movePhase += constants[0];
                        this.posY += this.movePhase;
                        // trackedUnit takes precedence over the local player in choosing the drift
                        // rule. With neither unit present, or no board, animDelay stays unchanged
                        // this frame.
                        if (trackedUnit != null) {
                            if (trackedUnit.board != null) {
                                if (trackedUnit.board.config.level > constants[15]) {
                                    // Above the level threshold, drift is adjusted every
                                    // constants[16] frames. Values from constants[2] up to
                                    // constants[0] are left alone, so a drift inside that band
                                    // never changes here.
                                    if (MainCanvas.frameCounter % constants[16] == 0) {
                                        if (this.animDelay > constants[0]) {
                                            this.animDelay += constants[17];
                                        } else if (this.animDelay < constants[2]) {
                                            this.animDelay -= constants[17];
                                        }
                                    }
                                } else {
                                    // At or below the threshold, drift is adjusted every
                                    // constants[18] frames by constants[0]. It subtracts above the
                                    // band and adds below it, the reverse of the add and subtract
                                    // used above the threshold.
                                    if (MainCanvas.frameCounter % constants[18] == 0) {
                                        if (this.animDelay > constants[0]) {
                                            this.animDelay -= constants[0];
                                        } else if (this.animDelay < constants[2]) {
                                            this.animDelay += constants[0];
                                        }
                                    }
                                }
                            }
                        } else if (Unit.getLocalPlayer() != null) {
                            if (Unit.getLocalPlayer().board != null) {
                                if (Unit.getLocalPlayer().board.config.level > constants[15]) {
                                    if (MainCanvas.frameCounter % constants[16] == 0) {
                                        if (this.animDelay > constants[0]) {
                                            this.animDelay += constants[17];
                                        } else if (this.animDelay < constants[2]) {
                                            this.animDelay -= constants[17];
                                        }
                                    }
                                } else {
                                    if (MainCanvas.frameCounter % constants[18] == 0) {
                                        if (this.animDelay > constants[0]) {
                                            this.animDelay -= constants[0];
                                        } else if (this.animDelay < constants[2]) {
                                            this.animDelay += constants[0];
                                        }
                                    }
                                }
                            }
                        }
                        // animDelay is the horizontal speed in this state. It is cleared only by
                        // the out-of-bounds reset and by arrival at the origin in state 3.
                        this.posX += this.animDelay;
                        if (this.kind == constants[19] || this.kind == constants[20]) {
                            this.currentFrame = constants[44];
                        }
                        else if (this.kind == constants[3] || this.kind == constants[21] || this.kind == constants[6] || this.kind == constants[4] || this.kind == constants[22] || this.kind == constants[23]) {
                            this.currentFrame = constants[46];
                        }
                        else if (this.kind == constants[24] || this.kind == constants[25] || this.kind == constants[26] || this.kind == constants[27] || this.kind == constants[28] || this.kind == constants[29] || this.kind == constants[30]) {
                            this.currentFrame = constants[45];
                        }
                        else if (this.kind == constants[31] || this.kind == constants[32]) {
                            this.currentFrame = constants[44];
                        }
                        else if (this.kind == constants[5]) {
                            this.currentFrame = constants[8];
                        }
                        else if (this.kind == constants[33] || this.kind == constants[34] || this.kind == constants[35] || this.kind == constants[36] || this.kind == constants[37] || this.kind == constants[38] || this.kind == constants[39]) {
                            this.currentFrame = constants[12];
                        }
                        else if (this.kind == constants[40]) {
                            this.currentFrame = constants[16];
                        }
                        else if (this.kind == constants[41]) {
                            this.currentFrame = constants[17];
                        }
                        else if (this.kind == constants[42]) {
                            this.currentFrame = constants[43];
                        } else{
                            if(this.aggressive){
                                this.currentFrame = constants[43];
                            }else {
                                this.currentFrame = constants[18];
                            }
                        }
                        // World bounds are multiplied by constants[47], so posX and posY are held
                        // in that scaled unit. Any bound or position compared against them must
                        // use the same scale.
                        if (this.posY > Assets.worldMaxY * constants[47] || this.posX < Assets.worldMinX * constants[47] || this.posX > Assets.worldMaxX * constants[47]) {
                            this.movePhase = constants[1];
                            this.animDelay = constants[1];
                            this.posX = this.posY = constants[1];
                            // The respawn restores hp from the behavior's size and places the
                            // creature at (constants[1], constants[1]) with no speed.
                            this.hp = getBehavior().size;
                            this.state = constants[1];
                            if (this.kind < constants[3]) {
                                this.currentFrame = constants[1];
                            } else {
                                this.currentFrame = idleFrame(MainCanvas.frameCounter);
                            }
                            this.idleTimer = constants[1];
                            // Returning here skips moveTowardGoal, the dying check and syncState
                            // for this frame, so the reset state is first synced on the next
                            // update.
                            return;
                        }
                        // The tile test runs only while frameStep is zero. On a hit the vertical
                        // speed is negated, or replaced by constants[48] when above constants[45].
                        // frameStep then acts as a cooldown, so the same tile cannot flip the
                        // speed again on the frames that follow.
                        if (this.frameStep == 0 && (TileMap.tileAt2(this.posX, this.posY) & constants[18]) == constants[18]) {
                            this.movePhase = this.movePhase > constants[45] ? constants[48] : -this.movePhase;
                            this.frameStep = constants[49];
                        }
                        if (this.frameStep > 0) {
                            this.frameStep -= constants[0];
                        }
                        break;
                    case 2:
                        this.idleTimer = constants[1];
                        // Aggressive creatures of kinds above constants[20] cycle through the
                        // sprite's palette. With no palette they stay in state 2 and only
                        // idleTimer is reset.
                        if (this.aggressive && this.kind > constants[20]) {
                            if (spriteTypes[this.kind].palette != null) {
                                this.movePhase += constants[0];
                                if (MainCanvas.frameCounter % constants[18] == 0) {
                                    this.frameIndex2 += constants[0];
                                }
                                if (this.frameIndex2 >= spriteTypes[this.kind].palette.length) {
                                    this.frameIndex2 = constants[1];
                                }
                                this.currentFrame = spriteTypes[this.kind].palette[this.frameIndex2];
                                // phase % constants[43] gives each creature its own wait
                                // threshold. phase is a short and Java's % keeps the dividend's
                                // sign, so a negative phase lowers the threshold.
                                if (this.movePhase > (constants[43] + this.phase % constants[43])) {
                                    // The difference form keeps the comparison correct even if the
                                    // sum overflows. The transition waits until wall-clock time
                                    // reaches lastActionTime plus the shared seed.
                                    if (System.currentTimeMillis() - (this.lastActionTime + seed) >= 0L) {
                                        this.state = constants[17];
                                        this.movePhase = constants[1];
                                    }
                                }
                            }
                            break;
                        }
                        // flags values outside 0 to 5 leave the creature in state 2 with only
                        // idleTimer reset.
                        switch (spriteTypes[this.kind].flags) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                if (this.kind == constants[19] || this.kind == constants[20]) {
                                    this.currentFrame = constants[0];
                                } else if (this.kind == constants[31] || this.kind == constants[5] || this.kind == constants[21] || this.kind == constants[6] || this.kind == constants[4] || this.kind == constants[22] || this.kind == constants[25] || this.kind == constants[26] || this.kind == constants[32] || this.kind == constants[27]) {
                                    this.currentFrame = constants[0];
                                } else if (this.kind == constants[3] || this.kind == constants[4]) {
                                    this.currentFrame = constants[44];
                                } else if (this.kind == constants[42]) {
                                    this.currentFrame = constants[45];
                                } else {
                                    this.currentFrame = constants[1];
                                }
                                this.movePhase += constants[0];
                                // Unlike the palette branch above, this transition leaves
                                // movePhase as it is.
                                if (this.movePhase > (constants[43] + this.phase % constants[43])) {
                                    if (System.currentTimeMillis() - (this.lastActionTime + seed) >= 0L) {
                                        this.state = constants[17];
                                    }
                                }
                                // Aggressive creatures override the frame chosen above,
                                // alternating two frames by frameCounter % constants[50].
                                if (this.aggressive) {
                                    this.currentFrame = MainCanvas.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                                }
                                break;
                            case 4:
                            case 5:
                                if (!this.aggressive) {
                                    if (this.kind < constants[3]) {
                                        this.currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        this.currentFrame = tableValue(MainCanvas.frameCounter);
                                    }
                                } else {
                                    // frameIndex2 is not advanced here. It keeps whatever value
                                    // the palette or rawChunks paths left.
                                    this.currentFrame = spriteTypes[this.kind].palette[this.frameIndex2];
                                }
                                this.movePhase += constants[0];
                                // flags 4 and 5 leave without the wall-clock wait, once movePhase
                                // passes phase % constants[12].
                                if (this.movePhase > this.phase % constants[12]) {
                                    this.state = constants[17];
                                }
                        }
                        break;
                    case 3:
                        // Only free creatures run the attack logic here. A creature with a parent
                        // or anchor is handled by updateFrame, and a non-negative moveDir by
                        // updateMovement.
                        if (this.parent == null && this.anchor == null) {
                            if (this.moveDir < 0) {
                                if (this.aggressive && this.kind > constants[20]) {
                                    if (spriteTypes[this.kind].rawChunks != null) {
                                        // movePhase 0 means approaching or attacking, and
                                        // constants[0] means returning to the origin.
                                        if (this.movePhase == 0) {
                                            int targetX = constants[1];
                                            int targetY = constants[1];
                                            // animFrame picks the target: 0 means the home Unit
                                            // and constants[0] means the Item2 target. Any other
                                            // value leaves both coordinates at constants[1].
                                            if (this.animFrame == 0) {
                                                targetX = this.home.posX;
                                                targetY = this.home.posY;
                                            } else if (this.animFrame == constants[0]) {
                                                targetX = this.target.posX;
                                                targetY = this.target.posY;
                                            }
                                            if (MainCanvas.frameCounter % constants[18] == 0) {
                                                this.frameIndex2 += constants[0];
                                            }
                                            // Being close on either axis selects rawChunks row
                                            // constants[1], otherwise row constants[0]. Finishing
                                            // a row starts the return. This path breaks out before
                                            // the attack block below, so it never applies damage
                                            // itself.
                                            if (TrigTable.absValue(targetX - this.posX) < constants[51] || TrigTable.absValue(targetY - this.posY) < constants[43]) {
                                                if (this.frameIndex2 >= spriteTypes[this.kind].rawChunks[constants[1]].length) {
                                                    this.movePhase = constants[0];
                                                    this.frameIndex2 = constants[1];
                                                }
                                                this.currentFrame = spriteTypes[this.kind].rawChunks[constants[1]][this.frameIndex2];
                                            } else {
                                                if (this.frameIndex2 >= spriteTypes[this.kind].rawChunks[constants[0]].length) {
                                                    this.movePhase = constants[0];
                                                    this.frameIndex2 = constants[1];
                                                }
                                                this.currentFrame = spriteTypes[this.kind].rawChunks[constants[0]][this.frameIndex2];
                                            }
                                        } else if (this.movePhase == constants[0]) {
                                            if (spriteTypes[this.kind].flags != 0) {
                                                if (!this.blocked && !this.falling && !this.grounded) {
                                                    // Each frame closes 1/constants[45] of the remaining
                                                    // gap. Integer division stops the movement once the
                                                    // gap is smaller than the divisor, so the arrival
                                                    // test below needs a tolerance at least that wide or
                                                    // this phase never ends. With a divisor of 4, a gap
                                                    // of 10 shrinks 10, 8, 6, 5, 4, 3 and then stays at
                                                    // 3. Java truncates toward zero, so negative gaps
                                                    // behave the same way.
                                                    this.posX += (this.originX - this.posX) / constants[45];
                                                    this.posY += (this.originY - this.posY) / constants[45];
                                                }
                                            }
                                            // Arrival needs both axes within constants[17] of the
                                            // origin. It moves the creature to state constants[18]
                                            // and clears movePhase, animDelay and frameIndex2, so
                                            // the next approach starts from scratch.
                                            if (TrigTable.absValue(this.originX - this.posX) < constants[17] && TrigTable.absValue(this.originY - this.posY) < constants[17]) {
                                                this.state = constants[18];
                                                this.frameIndex2 = constants[1];
                                                this.movePhase = constants[1];
                                                this.animDelay = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                if (this.kind == constants[19] || this.kind == constants[20]) {
                                    this.currentFrame = constants[44];
                                } else if (this.kind == constants[21] || this.kind == constants[6] || this.kind == constants[4]) {
                                    this.currentFrame = constants[44];
                                } else if (this.kind == constants[5]) {
                                    this.currentFrame = constants[46];
                                } else if (this.kind == constants[22] || this.kind == constants[25] || this.kind == constants[26] || this.kind == constants[32] || this.kind == constants[31] || this.kind == constants[28] || this.kind == constants[29] || this.kind == constants[30] || this.kind == constants[7]) {
                                    this.currentFrame = constants[12];
                                } else if (this.kind == constants[41]) {
                                    this.currentFrame = constants[45];
                                } else if (this.kind == constants[40] || this.kind == constants[3] || this.kind == constants[5] || this.kind == constants[21] || this.kind == constants[4] || this.kind == constants[42]) {
                                    this.currentFrame = pickConstant(MainCanvas.frameCounter);
                                } else {
                                    // For other kinds the frame alternates with frameCounter %
                                    // constants[45]. The second frame is constants[12] when flags
                                    // equals constants[17], otherwise constants[1].
                                    this.currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? spriteTypes[this.kind].flags == constants[17] ? constants[12] : constants[1] : constants[0];
                                }
                                if (this.movePhase == 0) {
                                    int targetX = constants[1];
                                    int targetY = constants[1];
                                    if (this.animFrame == 0) {
                                        targetX = this.home.posX;
                                        targetY = this.home.posY;
                                    } else if (this.animFrame == constants[0]) {
                                        targetX = this.target.posX;
                                        targetY = this.target.posY;
                                    }
                                    // Near the target, or for flags 0, a kind-specific frame
                                    // replaces the one chosen above. Some of these are the frames
                                    // that end the approach further down.
                                    if (TrigTable.absValue(targetX - this.posX) < constants[47] || TrigTable.absValue(targetX - this.posX) < constants[17] || spriteTypes[this.kind].flags == 0) {
                                        if (this.kind == constants[3] || this.kind == constants[21] || this.kind == constants[6] || this.kind == constants[4]) {
                                            this.currentFrame = constants[44];
                                        } else if (this.kind == constants[5]) {
                                            this.currentFrame = constants[46];
                                        } else if (this.kind == constants[22] || this.kind == constants[25] || this.kind == constants[26] || this.kind == constants[32] || this.kind == constants[31] || this.kind == constants[7]) {
                                            this.currentFrame = constants[12];
                                        } else if (this.kind == constants[40] || this.kind == constants[3] || this.kind == constants[4] || this.kind == constants[42]) {
                                            this.currentFrame = pickConstant(MainCanvas.frameCounter);
                                        } else {
                                            // The choice depends on images.length, so sprites with
                                            // exactly constants[12] images never select frame
                                            // constants[12].
                                            if (spriteTypes[this.kind].images.length == constants[12]) {
                                                this.currentFrame = constants[1];
                                            } else {
                                                this.currentFrame = constants[12];
                                            }
                                        }
                                    }
                                    if (this.aggressive) {
                                        if (TrigTable.absValue(targetX - this.posX) < constants[51] || TrigTable.absValue(targetX - this.posX) < constants[43] || spriteTypes[this.kind].flags == 0) {
                                            this.currentFrame = spriteTypes[this.kind].images.length == constants[12] ? constants[1] : constants[12];
                                        }
                                    }
                                    // Here frameIndex2 advances every frame, not every
                                    // constants[18] frames as in the rawChunks-only path, and
                                    // wraps per row. Aggressive creatures reaching this point need
                                    // non-null rawChunks.
                                    if (this.aggressive) {
                                        this.frameIndex2 += constants[0];
                                        if (TrigTable.absValue(targetX - this.posX) < constants[51] || TrigTable.absValue(targetY - this.posY) < constants[43]) {
                                            if (this.frameIndex2 >= spriteTypes[this.kind].rawChunks[constants[1]].length) {
                                                this.frameIndex2 = constants[1];
                                            }
                                            this.currentFrame = spriteTypes[this.kind].rawChunks[constants[1]][this.frameIndex2];
                                        } else {
                                            if (this.frameIndex2 >= spriteTypes[this.kind].rawChunks[constants[0]].length) {
                                                this.frameIndex2 = constants[1];
                                            }
                                            this.currentFrame = spriteTypes[this.kind].rawChunks[constants[0]][this.frameIndex2];
                                        }
                                    }
                                    // Landing on one of these frames ends the approach. Since
                                    // movePhase then already equals constants[0], the trigger
                                    // below fires the attack in this same frame.
                                    if (this.currentFrame == constants[12] || this.currentFrame == constants[44] || this.currentFrame == constants[46]) {
                                        this.movePhase = constants[0];
                                    }
                                    if (spriteTypes[this.kind].flags != 0) {
                                        // Horizontal chase happens only when both falling and
                                        // grounded are set, and not blocked. The return path
                                        // instead requires all three flags clear.
                                        if (!this.blocked && this.falling && this.grounded) {
                                            this.posX += (targetX - this.posX) / constants[12];
                                        }
                                    }
                                    // This leash, and the one below, use the sprite type's kind
                                    // field as the allowed horizontal distance from originX.
                                    // Crossing it ends the approach and fires the attack in the
                                    // same frame, the same way the frame check above does.
                                    if (this.posX > this.originX + spriteTypes[this.kind].kind) {
                                        this.movePhase = constants[0];
                                    }
                                    if (this.posX < this.originX - spriteTypes[this.kind].kind) {
                                        this.movePhase = constants[0];
                                    }
                                    // Only flags constants[45] and constants[17] chase vertically.
                                    // Each frame they close 1/constants[52] of the vertical gap.
                                    if (spriteTypes[this.kind].flags == constants[45] || spriteTypes[this.kind].flags == constants[17]) {
                                        if (!this.blocked) {
                                            this.posY += (targetY - this.posY) / constants[52];
                                        }
                                    }
                                    // animDelay counts approach frames, and passing constants[54]
                                    // forces the attack.
                                    this.animDelay += constants[0];
                                    // Because && binds tighter than ||, this is five separate
                                    // triggers and any one of them fires the attack. They are an
                                    // aggressive close hit, contact within constants[54] on both
                                    // axes, the animDelay timeout, movePhase already set to the
                                    // return value, and the rawChunks frame near the end of row
                                    // constants[1] for two behavior hashes.
                                    if (this.aggressive && TrigTable.absValue(targetX - this.posX) < constants[51] && TrigTable.absValue(targetY - this.posY) < constants[53] || TrigTable.absValue(targetX - this.posX) < constants[54] && TrigTable.absValue(targetY - this.posY) < constants[54] || this.animDelay > constants[54] || this.movePhase == constants[0] || spriteTypes != null && spriteTypes[this.kind].rawChunks != null && this.frameIndex2 == spriteTypes[this.kind].rawChunks[constants[1]].length - constants[18] && (getBehavior().hash == constants[55] || getBehavior().hash == constants[56])) {
                                        // Setting movePhase here sends the next frame into the
                                        // return-to-origin branch below, so this attack block
                                        // fires at most once per approach.
                                        this.movePhase = constants[0];
                                        if (this.animFrame == 0) {
                                            // This is the melee hit with effects. Each effect
                                            // faces the home Unit: spawn is used when home is to
                                            // the right, and spawnMirrored with constants[2]
                                            // otherwise.
                                            if (this.aggressive && TrigTable.absValue(targetX - this.posX) < constants[51] && TrigTable.absValue(targetY - this.posY) < constants[53]) {
                                                this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                this.active = constants[1] != 0;
                                                if (getBehavior().hash == constants[20]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[57], this.posX, this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[57], this.posX, this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[19]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[58], this.posX, this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[58], this.posX, this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[59]) {
                                                    AnimEffect.attach(constants[60], this.home, constants[12]);
                                                } else if (getBehavior().hash == constants[61]) {
                                                    // In this branch playerHitTimer is reset whatever
                                                    // the victim, while playerHitFlag is set only for
                                                    // the local player.
                                                    if (this.home == Unit.getLocalPlayer()) {
                                                        Assets.playerHitFlag = constants[0];
                                                    }
                                                    Assets.playerHitTimer = constants[1];
                                                    AnimEffect.spawn(constants[62], this.home.posX, this.originY + TileMap.tileSize, constants[18]);
                                                    AnimEffect.spawn(constants[62], this.home.posX - constants[63], this.originY + TileMap.tileSize, constants[18]);
                                                    AnimEffect.spawn(constants[62], this.home.posX + constants[63], this.originY + TileMap.tileSize, constants[18]);
                                                } else if (getBehavior().hash == constants[64]) {
                                                    if (this.home == Unit.getLocalPlayer()) {
                                                        Assets.playerHitFlag = constants[0];
                                                        Assets.playerHitTimer = constants[1];
                                                    }
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[65], this.posX, this.posY - this.halfHeight / constants[18] + constants[17], constants[0]);
                                                    } else {
                                                        AnimEffect.spawn(constants[66], this.posX, this.posY - this.halfHeight / constants[18] + constants[17], constants[0]);
                                                    }
                                                    AnimEffect.spawn(constants[67], this.home.posX, this.home.posY - this.home.baseHeight2 / constants[18], constants[18]);
                                                    AnimEffect.spawn(constants[67], this.home.posX - constants[63], this.home.posY - this.home.baseHeight2 / constants[18], constants[18]);
                                                    AnimEffect.spawn(constants[67], this.home.posX + constants[63], this.home.posY - this.home.baseHeight2 / constants[18], constants[18]);
                                                } else if (getBehavior().hash == constants[68]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[69], this.posX + this.halfWidth / constants[18], this.posY - this.halfHeight / constants[18] - constants[17], constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[69], this.posX - this.halfWidth / constants[18], this.posY - this.halfHeight / constants[18] - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimEffect.attach(constants[70], this.home, constants[18]);
                                                } else if (getBehavior().hash == constants[71]) {
                                                    if (this.home == Unit.getLocalPlayer()) {
                                                        Assets.playerHitFlag = constants[0];
                                                        Assets.playerHitTimer = constants[1];
                                                    }
                                                    AnimEffect.attach(constants[72], this.home, constants[18]);
                                                } else if (getBehavior().hash == constants[73] || getBehavior().hash == constants[74]) {
                                                    if (this.home == Unit.getLocalPlayer()) {
                                                        Assets.playerHitFlag = constants[0];
                                                        Assets.playerHitTimer = constants[1];
                                                    }
                                                    AnimEffect.attach(constants[93], this.home, constants[18]);
                                                    AnimEffect.spawn(constants[94], this.home.posX - constants[63], this.home.posY - constants[63], constants[0]);
                                                    AnimEffect.spawn(constants[94], this.home.posX + constants[63], this.home.posY - constants[63], constants[0]);
                                                    AnimEffect.spawn(constants[94], this.home.posX - constants[52], this.home.posY, constants[18]);
                                                    AnimEffect.spawn(constants[94], this.home.posX + constants[52], this.home.posY, constants[18]);
                                                } else if (getBehavior().hash == constants[75] || getBehavior().hash == constants[76]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[58], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[58], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimEffect.spawnMirrored(constants[95], this.posX, this.posY, constants[0], (byte) this.facing);
                                                    AnimEffect.attach(constants[72], this.home, constants[0]);
                                                } else if (getBehavior().hash == constants[77] || getBehavior().hash == constants[78]) {
                                                    if (this.home == Unit.getLocalPlayer()) {
                                                        Assets.playerHitFlag = constants[0];
                                                        Assets.playerHitTimer = constants[1];
                                                    }
                                                    AnimEffect.attach(constants[93], this.home, constants[18]);
                                                    AnimEffect.spawn(constants[94], this.home.posX - constants[63], this.home.posY - constants[63], constants[0]);
                                                    AnimEffect.spawn(constants[94], this.home.posX + constants[63], this.home.posY - constants[63], constants[0]);
                                                    AnimEffect.spawn(constants[94], this.home.posX - constants[52], this.home.posY, constants[18]);
                                                    AnimEffect.spawn(constants[94], this.home.posX + constants[52], this.home.posY, constants[18]);
                                                } else if (getBehavior().hash == constants[79]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[80], this.posX + this.halfWidth / constants[18], this.posY - constants[17], constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[80], this.posX - this.halfWidth / constants[18], this.posY - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimEffect.attach(constants[72], this.home, constants[0]);
                                                } else if (getBehavior().hash == constants[81] || getBehavior().hash == constants[82]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[83], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[83], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimEffect.attach(constants[70], this.home, constants[0]);
                                                } else if (getBehavior().hash == constants[56]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[83], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[83], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[55]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[58], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[58], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[84]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[85], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[85], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[86]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[77], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[77], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[87]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[57], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[57], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[88]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[77], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[77], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[89]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[90], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                        AnimEffect.spawn(constants[91], this.home.posX, this.home.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[90], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                        AnimEffect.spawn(constants[91], this.home.posX, this.home.posY, constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[92]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawn(constants[90], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                        AnimEffect.spawn(constants[31], this.home.posX, this.home.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnMirrored(constants[90], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                        AnimEffect.spawn(constants[31], this.home.posX, this.home.posY, constants[2]);
                                                    }
                                                }
                                            } else if (TrigTable.absValue(targetX - this.posX) < constants[47] && TrigTable.absValue(targetY - this.posY) < constants[53]) {
                                                this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                this.active = constants[1] != 0;
                                            } else {
                                                // Out of melee range, aggressive hashes either
                                                // launch a projectile or apply damage at once with
                                                // effects. Unlisted hashes do nothing beyond
                                                // clearing active below. Non-aggressive creatures
                                                // always launch with shotVariant.
                                                if (this.aggressive) {
                                                    if (getBehavior().hash == constants[20]) {
                                                        if (this.home.posX > this.posX) {
                                                            AnimEffect.spawn(constants[24], this.home.posX, this.home.posY, constants[0]);
                                                        } else {
                                                            AnimEffect.spawnMirrored(constants[24], this.home.posX, this.home.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getBehavior().hash == constants[19]) {
                                                        if (this.home.posX > this.posX) {
                                                            AnimEffect.spawn(constants[4], this.home.posX, this.home.posY, constants[0]);
                                                        } else {
                                                            AnimEffect.spawnMirrored(constants[4], this.home.posX, this.home.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getBehavior().hash == constants[59] || getBehavior().hash == constants[61]) {
                                                        // (facing - constants[0]) is zero when facing equals
                                                        // constants[0], so this horizontal offset applies
                                                        // only when facing the other way.
                                                        Projectile.launch(this.posX + (this.facing - constants[0]) * constants[53], this.posY - constants[52], this.aggressive, this.offsetY, getBehavior().hash, this.attackX, this.attackY, this.home);
                                                    } else if (getBehavior().hash == constants[64]) {
                                                        AnimEffect.attach(constants[96], this.home, constants[18]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[68]) {
                                                        if (this.home == Unit.getLocalPlayer()) {
                                                            Assets.playerHitFlag = constants[0];
                                                            Assets.playerHitTimer = constants[1];
                                                        }
                                                        AnimEffect.attach(constants[97], this.home, constants[18]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[71]) {
                                                        Projectile.launch(this.posX + (this.facing - constants[0]) * constants[98], this.posY - constants[98], this.aggressive, this.offsetY, getBehavior().hash, this.attackX, this.attackY, this.home);
                                                    } else if (getBehavior().hash == constants[73] || getBehavior().hash == constants[74]) {
                                                        if (this.home == Unit.getLocalPlayer()) {
                                                            Assets.playerHitFlag = constants[0];
                                                            Assets.playerHitTimer = constants[1];
                                                        }
                                                        AnimEffect.attach(constants[105], this.home, constants[18]);
                                                        AnimEffect.spawn(constants[106], this.home.posX - constants[52], this.home.posY, constants[18]);
                                                        AnimEffect.spawn(constants[106], this.home.posX + constants[52], this.home.posY, constants[18]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[75] || getBehavior().hash == constants[76]) {
                                                        if (this.home == Unit.getLocalPlayer()) {
                                                            Assets.playerHitFlag = constants[0];
                                                            Assets.playerHitTimer = constants[1];
                                                        }
                                                        AnimEffect.attach(constants[104], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[77] || getBehavior().hash == constants[78]) {
                                                        Projectile.launch(this.posX + (this.facing - constants[0]) * constants[53], this.posY - constants[52], this.aggressive, this.offsetY, getBehavior().hash, this.attackX, this.attackY, this.home);
                                                    } else if (getBehavior().hash == constants[79]) {
                                                        AnimEffect.attach(constants[99], this.home, constants[18]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[81] || getBehavior().hash == constants[82]) {
                                                        AnimEffect.attach(constants[103], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[56]) {
                                                        AnimEffect.spawn(constants[93], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawn(constants[93], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.attach(constants[93], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[55]) {
                                                        AnimEffect.spawn(constants[100], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawn(constants[100], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.attach(constants[100], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[84]) {
                                                        AnimEffect.spawn(constants[57], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawn(constants[57], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.attach(constants[57], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[86]) {
                                                        AnimEffect.spawn(constants[85], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawn(constants[85], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.attach(constants[85], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[87]) {
                                                        AnimEffect.spawn(constants[77], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawn(constants[77], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.attach(constants[77], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[88]) {
                                                        AnimEffect.spawn(constants[58], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawn(constants[58], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.attach(constants[58], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[89]) {
                                                        AnimEffect.spawn(constants[101], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawn(constants[101], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.attach(constants[101], this.home, constants[0]);
                                                        AnimEffect.attach(constants[91], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[92]) {
                                                        AnimEffect.spawn(constants[102], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawn(constants[102], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.attach(constants[102], this.home, constants[0]);
                                                        AnimEffect.attach(constants[31], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    }
                                                } else {
                                                    Projectile.launch(this.posX - constants[17], this.posY + this.facing * constants[43], this.aggressive, this.shotVariant, getBehavior().hash, this.attackX, this.attackY, this.home);
                                                }
                                                this.active = constants[1] != 0;
                                            }
                                        } else if (this.animFrame == constants[0]) {
                                            if (TrigTable.absValue(targetX - this.posX) < constants[47] && TrigTable.absValue(targetY - this.posY) < constants[53]) {
                                                this.target.enabled = constants[0] != 0;
                                            } else if (this.aggressive) {
                                                Projectile.launchAt(this.posX - constants[17], this.posY + this.facing * constants[43] - constants[52], this.target);
                                            } else {
                                                Projectile.launchAt(this.posX - constants[17], this.posY + this.facing * constants[43], this.target);
                                            }
                                            this.active = constants[1] != 0;
                                        }
                                    }
                                    // Facing is recomputed after the attack, so any attack this
                                    // frame used the previous frame's facing.
                                    this.facing = this.posX < targetX ? constants[0] : constants[2];
                                    break;
                                }
                                if (this.movePhase == constants[0]) {
                                    if (spriteTypes[this.kind].flags != 0 && !this.blocked && !this.falling && !this.grounded) {
                                        // This is the same easing step as the rawChunks return
                                        // path, with the same rule that the arrival tolerance must
                                        // cover the gap that integer division can no longer close.
                                        this.posX += (this.originX - this.posX) / constants[45];
                                        this.posY += (this.originY - this.posY) / constants[45];
                                    }
                                    if (TrigTable.absValue(this.originX - this.posX) < constants[17] && TrigTable.absValue(this.originY - this.posY) < constants[17]) {
                                        this.state = constants[18];
                                        this.movePhase = constants[1];
                                        this.animDelay = constants[1];
                                    }
                                }
                                break;
                            }
                            updateMovement();
                        } else {
                            updateFrame();
                        }
                        break;
                    case 4:
                        this.idleTimer = constants[1];
                        this.currentFrame = constants[1];
                        this.movePhase += constants[0];
                        // After a pause of at least constants[63] frames, varied by phase, the
                        // creature is lifted constants[18] and moves to state constants[17].
                        if (this.movePhase > constants[63] + this.phase % constants[17]) {
                            this.posY -= constants[18];
                            this.state = constants[17];
                            this.movePhase = constants[1];
                        }
                        break;
                    case 5:
                        // Any exception from the palette lookup, such as a missing palette or
                        // sprite type, is swallowed so updateBehavior still runs.
                        try {
                            if (MainCanvas.frameCounter % constants[45] == 0) {
                                if (this.aggressive) {
                                    this.frameIndex2 += constants[0];
                                    // Wraps once frameIndex2 passes the last index, given a step
                                    // of constants[0].
                                    if (this.frameIndex2 > spriteTypes[this.kind].palette.length - constants[0]) {
                                        this.frameIndex2 = constants[1];
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        this.idleTimer = constants[1];
                        updateBehavior();
                        break;
                    case 6:
                        this.idleTimer = constants[1];
                        this.movePhase += constants[0];
                        this.posY += this.movePhase;
                        // Falling stops exactly at originY. The accumulated speed is dropped so
                        // the next fall starts from rest.
                        if (this.posY >= this.originY) {
                            this.posY = this.originY;
                            this.movePhase = constants[1];
                            this.state = constants[17];
                        }
                        break;
                    case 7:
                        updateState();
                        break;
                    case 8:
                        this.currentFrame = constants[1];
                        break;
                    case 9:
                        this.currentFrame = tableValue2(MainCanvas.frameCounter);
                        // The table sequence runs until it yields constants[0], then parks the
                        // creature in state constants[8].
                        if (this.currentFrame == constants[0]) {
                            this.state = constants[8];
                        }
                        break;
                }
                // This runs in every state once the switch finishes.
                moveTowardGoal();
                // Removal needs both dying and hp at or below zero. The update continues after
                // removal, so syncState still runs for the removed creature. Task is notified only
                // when offsetY is positive.
                if (this.dying) {
                    if (this.hp <= 0) {
                        Assets.creatures.removeElement(this);
                        if (this.offsetY > 0) {
                            Task.notifyRemoved(this);
                        }
                    }
                }
                // This runs after every transition made this frame, including removal from
                // Assets.creatures, so the value synced is the state the frame ended in. A frame
                // that fails the ready or history checks never reaches it.
                syncState((byte) constants[0], this.state);
            }
        }
    }
}
