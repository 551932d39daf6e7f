package game20;

public class Actor extends SpriteLayer {
    public static int globalCounter;
    public static boolean debugFlag;
    private static int[] constants;
    private static int guardValue;
    private static short defaultSlot;
    public static boolean flagE;
    public short currentX;
    public short currentPose;
    public short appearanceId;
    public short facing3;
    public short auxGraphicId;
    public short attackSlot;
    public byte facing2;
    private byte actionState2;
    public byte team;
    public byte direction2;
    public int currentStep;
    public int tileX;
    public int tileY;
    public int boundsX;
    public int boundsY;
    public int maxHealth2;
    private int drawX;
    private int animTicks;
    public int horizontalSpeed;
    public int attackTimer;
    public int aggression;
    public int baseX;
    private int facingIndex;
    private int distance;
    private int headOffsetX;
    private int armIndex;
    private int cycleCount;
    private int bodyOffset;
    private int armOffsetX;
    private int armOffsetY;
    private int effectFrame2;
    private int animCursorI;
    private int drawY;
    public int footOffset;
    public int actionState;
    public int walkStep;
    private int lastY;
    public int direction;
    private int drawDepth;
    private int pathLength;
    private int frameCursor;
    private int hopTicks;
    private int stillTicks;
    public int actionIndex;
    private int effectIndex;
    private int animCursorH;
    private int chargeTimer;
    public int fallbackX;
    public int fallbackY;
    public int attackCooldown2;
    public int baseX2;
    public short animIndexW;
    private short animIndexX;
    public String label;
    public Mob overlay;
    public Mob stats;
    public Mob primaryTarget;
    public ChaseSprite cachedFrame;
    private FrameGroup lastFrame;
    private FrameGroup lastSprite;
    private FrameGroup owner;
    private FrameGroup effectLayer;
    public FrameGroup shadowLayer;
    public Point3D bounds;
    public AnimatedSprite animSet;
    public FrameSet attachedFrames;
    public boolean animated;
    public boolean isLocal;
    private long lastHitTime;
    public boolean airborne;
    public SynchronizedVector waypoints;
    private SynchronizedVector movementControl;
    private short[] frameTable;
    public short[] delayTimers;
    public ListCursor[] effects;
    public EntryRecord effectSprites;
    public Actor followTarget;
    public Mover nearestProjectile;
    public long spawnTime;
    public Piece[] weapons;
    public Piece[] cells;
    public Sprite3 appearance;
    public SynchronizedVector actors;
    private boolean looping;
    public boolean dead3;
    public boolean airborne2;

    /**
     * The local actor is skipped. Other actors count the frames they are stuck, meaning still in
     * pose constants[53] or floating over a tile without the constants[13] bits. Once the count
     * passes constants[3], they are lowered onto the first tile below that has no such bits.
     */
    private void updateStill() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        if (this.isLocal) {
            return;
        }
        if (this.baseX == constants[53] && this.drawY == this.tileX && this.drawX == this.tileY) {
            this.stillTicks += constants[3];
        } else if (this.baseX == 0 && (TileMap.getTileValue(this.tileX, this.tileY) & constants[13]) != constants[13]) {
            this.stillTicks += constants[3];
        } else {
            // Any frame that is neither still nor unsupported restarts the count.
            this.stillTicks = constants[0];
        }
        if (this.stillTicks > constants[3]) {
            int ty;
            boolean positioned = false;
            // scan downwards for the first free tile below the actor
            for (ty = this.tileY; ty < this.tileY + constants[62]; ty += 24) {
                // The search covers only constants[62] below the actor in steps of 24. If no tile
                // qualifies, nothing moves and the count keeps growing.
                if ((TileMap.getTileValue(this.tileX, ty) & constants[13]) != constants[13]) {
                    positioned = true;
                    break;
                }
            }
            if (positioned) {
                int mY = TileMap.snapToTile(ty) + constants[1];
                // A gap larger than constants[1] is closed by the gap divided by constants[13] per
                // call, so a long drop spreads over several frames. A smaller gap lands exactly on
                // mY and clears every motion counter.
                if (mY - this.tileY > constants[1]) {
                    this.tileY += (mY - this.tileY) / constants[13];
                    // Airborne2, animated and dead3 actors keep their own pose while being
                    // lowered.
                    if (!this.airborne2 && !this.animated && !this.dead3) {
                        this.baseX = constants[53];
                    }
                    // Waypoints and bounds are dropped so a path planned from the old height is
                    // not resumed.
                    this.waypoints.removeAllElements();
                    this.bounds = null;
                } else {
                    this.actionState = constants[3];
                    this.waypoints.removeAllElements();
                    this.bounds = null;
                    this.horizontalSpeed = constants[0];
                    this.attackTimer = constants[0];
                    this.walkStep = constants[0];
                    this.chargeTimer = constants[0];
                    this.hopTicks = constants[0];
                    this.stillTicks = constants[0];
                    this.fallbackX = constants[0];
                    this.fallbackY = constants[0];
                    this.tileY = mY;
                }
                // lastY follows the corrected height in both branches.
                this.lastY = this.tileY;
            }
        }
    }

    /**
     * Linear search of World.actorList, comparing each actor's aggression field with targetId. The
     * first match wins. Returns constants[10] when nothing matches.
     */
    public static int findIndexById(int targetId) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        int pos = constants[0];
        while (pos < World.actorList.size()) {
            if (((Actor) World.actorList.elementAt(pos)).aggression == targetId) {
                return pos;
            }
            pos++;
        }
        return constants[10];
    }

    /**
     * One movement step. attackTimer is used as the vertical speed: zero means standing, negative
     * means rising and positive means falling. walkStep counts calls so that gravity can be
     * applied only on some of them.
     */
    private void moveStep() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        this.walkStep += constants[3];
        if (this.direction == constants[3]) {
            // Horizontal speed stops when the tile at head height (tileY - boundsY) on the facing
            // side has the wall bits: constants[4] on one side, constants[20] on the other.
            if ((TileMap.getTileValue(this.tileX + this.boundsX, this.tileY - this.boundsY)
                    & constants[4]) == constants[4]) {
                this.horizontalSpeed = constants[0];
            }
        } else if ((TileMap.getTileValue(this.tileX - this.boundsX, this.tileY - this.boundsY)
                & constants[20]) == constants[20]) {
            this.horizontalSpeed = constants[0];
        }
        // The probe at footOffset above the actor is guarded by tileY > footOffset so it never
        // looks above row 0. Without ground bits underfoot the actor restarts a fall; with them it
        // is snapped to its tile.
        if (this.tileY > this.footOffset
                && TileMap.hasFlag(this.tileX, this.tileY - this.footOffset, constants[70])) {
            if (!TileMap.hasFlag(this.tileX, this.tileY, constants[13])) {
                this.actionState = constants[4];
                this.walkStep = constants[0];
                this.chargeTimer = constants[0];
                this.attackTimer = constants[3];
            } else {
                this.tileY = TileMap.snapToTile(this.tileY);
            }
        }
        // Position moves before the vertical checks, so every test below sees the new position.
        this.tileX += this.horizontalSpeed;
        this.tileY += this.attackTimer;
        // Above the top row both position and vertical speed are zeroed, so tileY never stays
        // negative.
        if (this.tileY < 0) {
            this.tileY = this.attackTimer = constants[0];
        }
        // A standing actor with no ground bits under its feet starts falling in state
        // constants[4]. Its horizontal speed becomes base speed shifted right by constants[3],
        // signed by direction.
        if (this.attackTimer == 0) {
            if ((TileMap.getTileValue(this.tileX, this.tileY) & constants[13]) != constants[13]) {
                this.actionState = constants[4];
                this.horizontalSpeed = (getBaseSpeed() >> constants[3]) * this.direction;
                this.walkStep = this.chargeTimer = constants[0];
            }
        } else if (this.attackTimer < 0) {
            this.attackTimer += constants[3];
            if (this.attackTimer == 0) {
                this.attackTimer = constants[3];
            }
        } else {
            // Gravity is added only on every constants[2]-th step and only while below
            // constants[37]. The speed is then capped at constants[15], the same distance the
            // landing probe below looks ahead, so one step never moves farther than the probe
            // checks.
            if (this.attackTimer < constants[37] && this.walkStep % constants[2] == 0) {
                this.attackTimer += constants[3];
            }
            if (this.attackTimer > constants[15]) {
                this.attackTimer = constants[15];
            }
            // Landing needs ground bits within constants[15] below and the actor not yet past that
            // tile's aligned edge. Both speeds stop and tileY is placed on the aligned edge.
            if ((TileMap.getTileValue(this.tileX, this.tileY + constants[15])
                    & constants[13]) == constants[13]
                    && this.tileY <= TileMap.alignToTile(this.tileY + constants[15])) {
                this.horizontalSpeed = this.attackTimer = constants[0];
                this.tileY = TileMap.alignToTile(this.tileY + constants[15]);
            }
            // Hitting a constants[61] tile deeper than constants[20] into it ends the step in
            // state constants[7]. Horizontal speed follows direction, vertical speed is reduced,
            // and the actor is snapped to the tile plus constants[53]. The early return skips
            // friction.
            if (TileMap.hasFlag(this.tileX, this.tileY, constants[61])
                    && this.tileY % TileMap.tileSize > constants[20]) {
                this.actionState = constants[17];
                this.horizontalSpeed = this.direction << constants[3];
                this.attackTimer >>= constants[13];
                this.tileY = TileMap.snapToTile(this.tileY) + constants[53];
                this.actionState = constants[7];
                return;
            }
            // A constants[71] tile also ends the step in state constants[7] without friction.
            if (TileMap.hasFlag(this.tileX, this.tileY, constants[71])) {
                this.actionState = constants[7];
                return;
            }
        }
        // Friction moves horizontal speed constants[3] toward zero on every step that reaches
        // here; zero stays zero.
        if (this.horizontalSpeed > 0) {
            this.horizontalSpeed -= constants[3];
        } else if (this.horizontalSpeed < 0) {
            this.horizontalSpeed += constants[3];
        }
    }

    public final void reset2() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        this.effects = null;
        this.lastFrame = null;
        this.lastSprite = null;
        this.owner = null;
        this.cachedFrame = null;
        this.effectLayer = null;
        this.shadowLayer = null;
        this.effectIndex = constants[10];
        this.actionIndex = constants[10];
        this.armOffsetY = constants[0];
        this.bodyOffset = constants[0];
        this.cycleCount = constants[0];
        this.armOffsetX = constants[0];
        this.distance = constants[0];
        this.headOffsetX = constants[0];
        this.armIndex = constants[0];
        this.facingIndex = constants[0];
        this.animCursorI = constants[0];
    }

    /**
     * Keeps exactly one reference and clears the rest. Priority 0 keeps stats, constants[3] keeps
     * the target, constants[13] keeps followTarget and constants[15] keeps attachedFrames. Any
     * other value clears nothing.
     */
    private void clearLayers(int priority) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        if (priority == 0) {
            clearTarget();
            this.followTarget = null;
            this.attachedFrames = null;
            return;
        }
        if (priority == constants[3]) {
            this.stats = null;
            this.followTarget = null;
            this.attachedFrames = null;
            return;
        }
        if (priority == constants[13]) {
            this.stats = null;
            clearTarget();
            this.attachedFrames = null;
            return;
        }
        if (priority == constants[15]) {
            this.stats = null;
            clearTarget();
            this.followTarget = null;
        }
    }

    /**
     * The frame index is a pose plus effectFrame2 times the stride constants[41]. Special actors
     * take the pose from frameTable[animCursorH], so frameTable must be set for them, except in
     * states constants[3] and constants[18].
     */
    private int currentFrameIndex() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        if (this.airborne2 || this.animated || this.dead3 || this.animIndexW >= 0) {
            if (this.actionState == constants[3] || this.actionState == constants[18]) {
                return this.baseX + this.effectFrame2 * constants[41];
            }
            return this.frameTable[this.animCursorH] + this.effectFrame2 * constants[41];
        }
        return this.baseX + this.effectFrame2 * constants[41];
    }

    /**
     * Returns null for actors that are not animated, so callers must handle null. Otherwise the
     * array has length constants[4], with the four listed slots filled.
     */
    private int[] stunFrames() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        int[] result = null;
        if (this.animated) {
            int[] frames = new int[constants[4]];
            frames[constants[0]] = constants[95];
            frames[constants[3]] = constants[96];
            frames[constants[13]] = constants[97];
            frames[constants[15]] = constants[98];
            result = frames;
        }
        return result;
    }

    public void render(ScaledGraphics gfx) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        // When off screen, the animation set and all layers are released. frameCursor is moved to
        // the end so the script does not resume partway when the actor returns.
        if (!isOnScreen()) {
            if (this.animSet != null) {
                this.frameCursor = getFrames().length;
                this.animSet = null;
                this.effects = null;
                this.effectLayer = null;
                this.shadowLayer = null;
                this.effectIndex = constants[10];
                this.actionIndex = constants[10];
            }
        } else {
            drawBase(gfx, this.tileX, this.tileY - getFrameOffset(), -this.drawDepth);
            // In state constants[52], or while the first delay timer is positive, only the base is
            // drawn.
            if (this.actionState != constants[52] && (this.delayTimers == null || this.delayTimers[constants[0]] <= 0)) {
                drawOverheads(gfx);
                // Compact mode drops every layer each frame but still advances frameCursor, so a
                // script ends after the same number of frames.
                if (Config.isCompact()) {
                    reset2();
                    drawFrame(gfx);
                    Metrics[] frames = getFrames();
                    if (frames != null && this.frameCursor < frames.length) {
                        this.frameCursor += constants[3];
                    }
                } else if (this.animSet != null && this.frameCursor < getFrames().length) {
                    Metrics[] frames;
                    // Any exception thrown here skips the remaining layers for this frame and
                    // leaves frameCursor where it was.
                    try {
                        frames = getFrames();
                        this.baseX = frames[this.frameCursor].animId;
                        // A non-zero index selects World.frameGroups at index minus constants[3]
                        // and restarts that layer at cell 0. Zero leaves the running layer as it
                        // is.
                        if (frames[this.frameCursor].headAnimIndex != 0) {
                            this.lastFrame = World.frameGroups[frames[this.frameCursor].headAnimIndex - constants[3]];
                            this.headOffsetX = constants[0];
                            this.animCursorI = constants[0];
                            this.cycleCount = constants[0];
                        }
                        if (frames[this.frameCursor].bodyAnimIndex != 0) {
                            this.lastSprite = World.frameGroups[frames[this.frameCursor].bodyAnimIndex - constants[3]];
                            this.distance = constants[0];
                            this.facingIndex = constants[0];
                            this.bodyOffset = constants[0];
                        }
                        if (frames[this.frameCursor].weaponAnimIndex != 0) {
                            this.owner = World.frameGroups[frames[this.frameCursor].weaponAnimIndex - constants[3]];
                            this.armOffsetX = constants[0];
                            this.armOffsetY = constants[0];
                            this.armIndex = constants[0];
                        }
                        if (frames != null && frames[this.frameCursor] != null
                                && frames[this.frameCursor].effectAnimIndex != 0) {
                            // Each script frame with an effect index replaces cachedFrame with a
                            // new sprite placed relative to the actor.
                            this.cachedFrame = new ChaseSprite(this, World.spriteSheets[frames[this.frameCursor].effectAnimIndex - constants[3]]);
                            this.cachedFrame.delayTimer = constants[17];
                            this.cachedFrame.posX = this.tileX + frames[this.frameCursor].effectOffsetX;
                            this.cachedFrame.posY = this.tileY + frames[this.frameCursor].effectOffsetY;
                        }
                        drawFrame(gfx);
                        // Facing constants[3] adds the offsets and draws with flag constants[0].
                        // The other facing subtracts them and draws with flag constants[13],
                        // mirroring the layer.
                        if (this.direction == constants[3]) {
                            if (this.lastFrame != null) {
                                // Offsets are read only while zero, so a layer keeps the offsets
                                // of the frame that started it. A script offset of 0 is read again
                                // on every frame.
                                if (this.headOffsetX == 0) {
                                    this.headOffsetX = frames[this.frameCursor].headAnimX;
                                }
                                if (this.cycleCount == 0) {
                                    this.cycleCount = frames[this.frameCursor].headAnimY;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.lastFrame.cells[this.animCursorI].sourceX,
                                        this.tileX + this.headOffsetX + this.lastFrame.cells[this.animCursorI].padY,
                                        this.tileY + this.cycleCount + this.lastFrame.cells[this.animCursorI].padX,
                                        constants[0], constants[15]);
                                this.animCursorI += constants[3];
                                // Each layer advances one cell per render and clears itself and
                                // its offsets after its last cell.
                                if (this.animCursorI >= this.lastFrame.cells.length) {
                                    this.lastFrame = null;
                                    this.headOffsetX = constants[0];
                                    this.cycleCount = constants[0];
                                    this.animCursorI = constants[0];
                                }
                            }
                            if (this.lastSprite != null) {
                                if (this.distance == 0) {
                                    this.distance = frames[this.frameCursor].bodyAnimX;
                                }
                                if (this.bodyOffset == 0) {
                                    this.bodyOffset = frames[this.frameCursor].bodyAnimY;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.lastSprite.cells[this.facingIndex].sourceX,
                                        this.tileX + this.distance + this.lastSprite.cells[this.facingIndex].padY,
                                        this.tileY + this.bodyOffset + this.lastSprite.cells[this.facingIndex].padX,
                                        constants[0], constants[15]);
                                this.facingIndex += constants[3];
                                if (this.facingIndex >= this.lastSprite.cells.length) {
                                    this.lastSprite = null;
                                    this.bodyOffset = constants[0];
                                    this.distance = constants[0];
                                    this.facingIndex = constants[0];
                                }
                            }
                            if (this.owner != null) {
                                if (this.armOffsetX == 0) {
                                    this.armOffsetX = frames[this.frameCursor].weaponAnimX;
                                }
                                if (this.armOffsetY == 0) {
                                    this.armOffsetY = frames[this.frameCursor].weaponAnimY;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.owner.cells[this.armIndex].sourceX,
                                        this.tileX + this.armOffsetX + this.owner.cells[this.armIndex].padY,
                                        this.tileY + this.armOffsetY + this.owner.cells[this.armIndex].padX,
                                        constants[0], constants[15]);
                                this.armIndex += constants[3];
                                if (this.owner.cells != null && this.armIndex >= this.owner.cells.length) {
                                    this.owner = null;
                                    this.armOffsetX = constants[0];
                                    this.armOffsetY = constants[0];
                                    this.armIndex = constants[0];
                                }
                            }
                        } else {
                            if (this.lastFrame != null) {
                                if (this.headOffsetX == 0) {
                                    this.headOffsetX = frames[this.frameCursor].headAnimX;
                                }
                                if (this.cycleCount == 0) {
                                    this.cycleCount = frames[this.frameCursor].headAnimY;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.lastFrame.cells[this.animCursorI].sourceX,
                                        this.tileX - this.headOffsetX - this.lastFrame.cells[this.animCursorI].padY,
                                        this.tileY + this.cycleCount + this.lastFrame.cells[this.animCursorI].padX,
                                        constants[13], constants[15]);
                                this.animCursorI += constants[3];
                                if (this.animCursorI >= this.lastFrame.cells.length) {
                                    this.lastFrame = null;
                                    this.animCursorI = constants[0];
                                    this.headOffsetX = constants[0];
                                    this.cycleCount = constants[0];
                                }
                            }
                            if (this.lastSprite != null) {
                                if (this.distance == 0) {
                                    this.distance = frames[this.frameCursor].bodyAnimX;
                                }
                                if (this.bodyOffset == 0) {
                                    this.bodyOffset = frames[this.frameCursor].bodyAnimY;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.lastSprite.cells[this.facingIndex].sourceX,
                                        this.tileX - this.distance - this.lastSprite.cells[this.facingIndex].padY,
                                        this.tileY + this.bodyOffset + this.lastSprite.cells[this.facingIndex].padX,
                                        constants[13], constants[15]);
                                this.facingIndex += constants[3];
                                if (this.facingIndex >= this.lastSprite.cells.length) {
                                    this.lastSprite = null;
                                    this.facingIndex = constants[0];
                                    this.distance = constants[0];
                                    this.bodyOffset = constants[0];
                                }
                            }
                            if (this.owner != null) {
                                if (this.armOffsetX == 0) {
                                    this.armOffsetX = frames[this.frameCursor].weaponAnimX;
                                }
                                if (this.armOffsetY == 0) {
                                    this.armOffsetY = frames[this.frameCursor].weaponAnimY;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.owner.cells[this.armIndex].sourceX,
                                        this.tileX - this.armOffsetX - this.owner.cells[this.armIndex].padY,
                                        this.tileY + this.armOffsetY + this.owner.cells[this.armIndex].padX,
                                        constants[13], constants[15]);
                                this.armIndex += constants[3];
                                if (this.owner.cells != null && this.armIndex >= this.owner.cells.length) {
                                    this.owner = null;
                                    this.armIndex = constants[0];
                                    this.armOffsetX = constants[0];
                                    this.armOffsetY = constants[0];
                                }
                            }
                        }
                        // The script advances once per rendered frame.
                        this.frameCursor += constants[3];
                    } catch (Exception ex) {
                    }
                } else {
                    drawFrame(gfx);
                }
                if (this.cachedFrame != null) {
                    this.cachedFrame.draw3(gfx);
                }
                // Each effect cursor runs its one-shot action once and then sets hidden to mark it
                // as done. It is still drawn every frame until its index passes the cell count,
                // when its slot is nulled.
                if (this.effects != null) {
                    int effectIndex = constants[0];
                    while (effectIndex < this.effects.length) {
                        if (this.effects[effectIndex] != null) {
                            if (this.effects[effectIndex].detail != null) {
                                if (!this.effects[effectIndex].hidden) {
                                    this.effects[effectIndex].detail.playTankEmote();
                                    this.effects[effectIndex].detail.target = this;
                                    if (this.isLocal) {
                                        getLocalPlayer();
                                        GameUtil.randomBelow(constants[7]);
                                    }
                                    // Types constants[78] and constants[79] do not spawn the
                                    // effect. Others spawn above the detail, raised by depth
                                    // shifted right by constants[3].
                                    if (this.effects[effectIndex].detail.typeId != constants[78]
                                            && this.effects[effectIndex].detail.typeId != constants[79]) {
                                        World.spawnEffect(
                                                this.effects[effectIndex].detail.posX,
                                                this.effects[effectIndex].detail.posY
                                                        - (this.effects[effectIndex].detail.depth >> constants[3]),
                                                this.direction);
                                    }
                                    this.effects[effectIndex].hidden = constants[3] != 0;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.effects[effectIndex].getCurrentValue(),
                                        this.effects[effectIndex].detail.posX,
                                        this.effects[effectIndex].detail.posY,
                                        constants[0], constants[80]);
                            } else if (this.effects[effectIndex].result != null) {
                                if (!this.effects[effectIndex].hidden) {
                                    // Only targets with aggression >= 0 get their actionState2
                                    // changed.
                                    if (this.effects[effectIndex].result.aggression >= 0) {
                                        this.effects[effectIndex].result.actionState2 = (byte) constants[4];
                                    }
                                    World.spawnEffect(this.effects[effectIndex].result.tileX,
                                            this.effects[effectIndex].result.tileY
                                                    - (this.effects[effectIndex].result.footOffset >> constants[3]),
                                            this.direction);
                                    this.effects[effectIndex].hidden = constants[3] != 0;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.effects[effectIndex].getCurrentValue(),
                                        this.effects[effectIndex].result.tileX,
                                        this.effects[effectIndex].result.tileY,
                                        constants[0], constants[80]);
                            }
                            ListCursor listCursor = this.effects[effectIndex];
                            listCursor.index += constants[3];
                            if (this.effects[effectIndex].index >= this.effects[effectIndex].entries.cells.length) {
                                this.effects[effectIndex] = null;
                            }
                        }
                        effectIndex++;
                    }
                }
                // The effect and shadow layers are drawn only while their index is >= 0. They
                // advance only when frameCounter is divisible by constants[13], so they play
                // slower than the script layers.
                if (this.effectIndex >= 0 && this.effectLayer != null) {
                    ImageFrameCache.drawFrameSimple(gfx, this.effectLayer.cells[this.effectIndex].sourceX,
                            this.tileX + this.effectLayer.cells[this.effectIndex].padY,
                            this.tileY + this.effectLayer.cells[this.effectIndex].padX,
                            constants[0], constants[15]);
                    if (MainCanvas.frameCounter % constants[13] == 0) {
                        this.effectIndex += constants[3];
                        if (this.effectIndex >= this.effectLayer.cells.length) {
                            this.effectIndex = constants[10];
                            this.effectLayer = null;
                        }
                    }
                }
                if (this.actionIndex >= 0 && this.shadowLayer != null) {
                    ImageFrameCache.drawFrameSimple(gfx, this.shadowLayer.cells[this.actionIndex].sourceX,
                            this.tileX + this.shadowLayer.cells[this.actionIndex].padY,
                            this.tileY + this.shadowLayer.cells[this.actionIndex].padX,
                            constants[0], constants[15]);
                    if (MainCanvas.frameCounter % constants[13] == 0) {
                        this.actionIndex += constants[3];
                        if (this.actionIndex >= this.shadowLayer.cells.length) {
                            this.actionIndex = constants[10];
                            this.shadowLayer = null;
                        }
                    }
                }
                // The indicator image steps with pathLength. Beyond constants[20] it alternates
                // between two images by frameCounter modulo constants[13].
                if (this.looping) {
                    if (this.pathLength < constants[13]) {
                        ImageFrameCache.drawFrameSimple(gfx, constants[81], this.tileX, this.tileY - this.boundsY,
                                constants[0], constants[15]);
                    } else if (this.pathLength < constants[4]) {
                        ImageFrameCache.drawFrameSimple(gfx, constants[82], this.tileX, this.tileY - this.boundsY,
                                constants[0], constants[15]);
                    } else if (this.pathLength < constants[20]) {
                        ImageFrameCache.drawFrameSimple(gfx, constants[83], this.tileX, this.tileY - this.boundsY,
                                constants[0], constants[15]);
                    } else if (MainCanvas.frameCounter % constants[13] == 0) {
                        ImageFrameCache.drawFrameSimple(gfx, constants[84], this.tileX, this.tileY - this.boundsY,
                                constants[0], constants[15]);
                    } else {
                        ImageFrameCache.drawFrameSimple(gfx, constants[85], this.tileX, this.tileY - this.boundsY,
                                constants[0], constants[15]);
                    }
                }
                // A failure while drawing the overlay is swallowed so the rest of the actor still
                // draws.
                try {
                    if (this.overlay != null) {
                        this.overlay.draw(gfx);
                    }
                } catch (Exception ex) {
                }
                if (Config.showOverheads() && this.primaryTarget != null) {
                    this.primaryTarget.draw(gfx);
                }
                // movementControl sprites are hidden in states constants[3] and constants[18], the
                // same states in which currentFrameIndex ignores frameTable.
                if (this.actionState != constants[3] && this.actionState != constants[18]) {
                    int dataPos = constants[0];
                    while (dataPos < this.movementControl.size()) {
                        ((Sprite) this.movementControl.elementAt(dataPos)).draw(gfx);
                        dataPos++;
                    }
                }
                // The overlay layer is drawn last, with the same offset and negated depth as the
                // base.
                drawOverlayLayer(gfx, this.tileX, this.tileY - getFrameOffset(), -this.drawDepth);
            }
        }
    }
}
