package game24;

/**
 * A unit in the world. It holds position and velocity, movement state, links to other units, and
 * several effect slots that render plays one entry per call.
 */
public class Unit extends EffectList {
    public short defense;
    private FrameGroup path;
    public static int tickCounter;
    private static short typeCode;
    public Controller controller;
    public byte direction2;
    public short healthCap;
    public String name;
    public short ceilingOffset;
    public int entityId;
    private int timer;
    public int direction;
    public Overlay marker;
    public Follower activeEffect;
    public short attackRange;
    public Point3 boundary;
    public short attackRange2;
    private long timestamp;
    private int frameOffsetY;
    private int comboCount;
    private int depthOffset;
    private int bleedCounter;
    private int attackTicks;
    public ItemSelection[] buffs;
    public AnimatedTile body;
    public boolean visible;
    public Record[] bodyLayers;
    public int bodyHeight;
    private FrameGroup destination;
    private boolean showHealthBar;
    private static int sentinel;
    public SyncVector ai;
    private int bodyColorIdx;
    public short speed;
    public static boolean debugMode;
    public boolean climbing;
    public Record[] backSprites;
    public Overlay statusOverlay;
    public SyncVector waypoints;
    private int blockTicks;
    private static int[] constants;
    private int lastGroundY;
    private int baseIndex;
    private int overlayOffsetX;
    private short[] poseFrames;
    public byte layer;
    public Sprite3 army;
    public int recoveryTicks;
    public int defenseBonus;
    public boolean inWater;
    private int prevPosY;
    public byte stance;
    public Waypoint target;
    private int cooldown;
    public int posY;
    public int halfWidth;
    public int animBase;
    public int extraIndex;
    public int posX;
    public boolean isLocal;
    public int headOffset;
    public int velocityY;
    public static boolean paused;
    public int attackCooldown;
    public int expireTime;
    private FrameGroup currentTile;
    private byte phase;
    public int baseLevel;
    private int currentTileFrame;
    public FrameGroup activeSprite;
    private SyncVector children;
    private int health;
    private int poseIndex;
    private int attackPhase;
    private int bodyOffsetY;
    public int timer2;
    private int skinIndex;
    public short idleMode;
    public short[] hitFlashes;
    public Unit leader;
    private int prevPosX;
    public boolean isAggressive;
    public int state;
    public int velocityX;
    private int animIndex;
    public Overlay debugOverlay;
    public int facing;
    public AnimationSet animSet;
    private int attackRangeY;
    private FrameGroup actorTarget;
    public long lastActionTime;

    // Lifts a unit that has got stuck inside solid ground back onto the surface.
    private void updateMovement() {
        if (sentinel != sentinel) {
            int i = sentinel;
        }
        // Only non-local units go through the stuck check.
        if (!isLocal) {
            // The timer grows while the unit keeps animBase constants[53] and has not moved since
            // the last tick. It also grows while animBase is 0 and the tile at its feet lacks some
            // of the constants[13] bits. Any other case resets it.
            if (animBase == constants[53] && prevPosX == posX && prevPosY == this.posY) {
                timer += constants[3];
            } else if (animBase == 0 && (TileMap.tileTypeAt(posX, this.posY) & constants[13]) != constants[13]) {
                timer += constants[3];
            } else {
                timer = constants[0];
            }
            // The lift only starts once the timer passes constants[3], so brief overlaps with
            // solid tiles are left alone.
            if (timer > constants[3]) {
                // Probes downward in fixed steps of 24 through a range of constants[62]. Only the
                // first probe that finds a tile missing the constants[13] bits is acted on.
                for (int y = this.posY; y < this.posY + constants[62]; y += 24) {
                    if ((TileMap.tileTypeAt(posX, y) & constants[13]) != constants[13]) {
                        int i;
                        // If the surface found is more than constants[1] below the current
                        // position, the unit moves only part of the gap per call (the gap divided
                        // by constants[13]). Otherwise it snaps there and all motion and attack
                        // counters are reset.
                        if ((i = TileMap.alignToTile(y) + constants[1]) - this.posY > constants[1]) {
                            this.posY += (i - this.posY) / constants[13];
                            if (!climbing && !isAggressive && !inWater) {
                                animBase = constants[53];
                            }
                            // Both branches clear waypoints and boundary, so any route is planned
                            // again from the new position.
                            waypoints.removeAllElements();
                            boundary = null;
                        } else {
                            state = constants[3];
                            waypoints.removeAllElements();
                            boundary = null;
                            velocityX = constants[0];
                            velocityY = constants[0];
                            direction = constants[0];
                            attackRangeY = constants[0];
                            cooldown = constants[0];
                            timer = constants[0];
                            attackCooldown = constants[0];
                            recoveryTicks = constants[0];
                            this.posY = i;
                        }
                        // Records the corrected height and returns, so at most one adjustment
                        // happens per call.
                        lastGroundY = this.posY;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Linear search of World.units by entityId that returns the first match, or constants[10] when
     * none matches. Every element must be a Unit, or the cast throws ClassCastException.
     */
    public static int indexOfUnit(int i) {
        if (sentinel != sentinel) {
            int i1 = sentinel;
        }
        for (int i1 = constants[0]; i1 < World.units.size(); i1++) {
            if (((Unit) World.units.elementAt(i1)).entityId == i) {
                return i1;
            }
        }
        return constants[10];
    }

    private void stepPhysics() {
        if (sentinel != sentinel) {
            int i = sentinel;
        }
        // Here direction serves as a tick count. Gravity below only adds speed on ticks where it
        // divides evenly by constants[2].
        direction += constants[3];
        // The wall probe sits on the side the unit faces, at head height, and uses a different
        // mask per side. Horizontal speed is zeroed before posX is updated, so the step into the
        // wall never happens.
        if (facing == constants[3]) {
            if ((TileMap.tileTypeAt(posX + halfWidth, posY - headOffset) & constants[4]) == constants[4]) {
                velocityX = constants[0];
            }
        } else if ((TileMap.tileTypeAt(posX - halfWidth, posY - headOffset) & constants[20]) == constants[20]) {
            velocityX = constants[0];
        }
        // The posY > bodyHeight test keeps the probe point posY - bodyHeight above zero.
        if (posY > bodyHeight && TileMap.hasFlag(posX, posY - bodyHeight, constants[70])) {
            if (!TileMap.hasFlag(posX, posY, constants[13])) {
                state = constants[4];
                direction = constants[0];
                attackRangeY = constants[0];
                velocityY = constants[3];
            } else {
                posY = TileMap.alignToTile(posY);
            }
        }
        posX += velocityX;
        posY += velocityY;
        // Clamps at the top edge. The chained assignment gives both posY and velocityY the value
        // constants[0].
        if (posY < 0) {
            posY = velocityY = constants[0];
        }
        // Zero vertical speed means standing. If the tile underneath lacks the constants[13] bits,
        // the unit starts falling with a sideways push of (getHeight() >> constants[3]) in the
        // facing direction.
        if (velocityY == 0) {
            if ((TileMap.tileTypeAt(posX, posY) & constants[13]) != constants[13]) {
                state = constants[4];
                velocityX = (getHeight() >> constants[3]) * facing;
                direction = attackRangeY = constants[0];
            }
        } else if (velocityY < 0) {
            velocityY += constants[3];
            if (velocityY == 0) {
                velocityY = constants[3];
            }
        } else {
            if (velocityY < constants[37] && direction % constants[2] == 0) {
                velocityY += constants[3];
            }
            // Fall speed is capped at constants[15].
            if (velocityY > constants[15]) {
                velocityY = constants[15];
            }
            // The floor probe looks constants[15] ahead, the same distance as the speed cap, so a
            // unit at full speed cannot step past a floor tile in one tick.
            if ((TileMap.tileTypeAt(posX, posY + constants[15]) & constants[13]) == constants[13]
                    && posY <= TileMap.alignToGrid(posY + constants[15])) {
                velocityX = velocityY = constants[0];
                posY = TileMap.alignToGrid(posY + constants[15]);
            }
            if (TileMap.hasFlag(posX, posY, constants[61]) && posY % TileMap.tileSize > constants[20]) {
                state = constants[17];
                velocityX = facing << constants[3];
                velocityY >>= constants[13];
                posY = TileMap.alignToTile(posY) + constants[53];
                state = constants[7];
                return;
            }
            // Both of these exits return early and skip the horizontal friction below.
            if (TileMap.hasFlag(posX, posY, constants[71])) {
                state = constants[7];
                return;
            }
        }
        // Friction moves velocityX toward zero by constants[3] per tick. The return keeps the two
        // branches from both running.
        if (velocityX > 0) {
            velocityX -= constants[3];
            return;
        }
        if (velocityX < 0) {
            velocityX += constants[3];
        }
    }

    /**
     * Empties all effect slots and their offsets. Offsets must go back to zero together with their
     * slot, because render only reads new offsets from frame data while they are zero.
     * currentTileFrame and extraIndex take constants[10], which render treats as no frame because
     * it only draws indexes of 0 or more.
     */
    public final void clearEffects() {
        if (sentinel != sentinel) {
            int i = sentinel;
        }
        buffs = null;
        destination = null;
        actorTarget = null;
        path = null;
        activeEffect = null;
        currentTile = null;
        activeSprite = null;
        currentTileFrame = constants[10];
        extraIndex = constants[10];
        int i = constants[0];
        bodyOffsetY = i;
        frameOffsetY = i;
        comboCount = i;
        bleedCounter = i;
        overlayOffsetX = i;
        baseIndex = i;
        attackTicks = i;
        blockTicks = i;
        attackPhase = i;
    }

    // Drops every link except the one selected by the given slot.
    private void keepOnlyLink(int i) {
        if (sentinel != sentinel) {
            int i1 = sentinel;
        }
        // Slot 0 keeps marker, constants[3] keeps the attack target, constants[13] keeps leader
        // and constants[15] keeps target. Any other value clears nothing.
        if (i == 0) {
            clearAttackTarget();
            leader = null;
            target = null;
            return;
        }
        if (i == constants[3]) {
            marker = null;
            leader = null;
            target = null;
            return;
        }
        if (i == constants[13]) {
            marker = null;
            clearAttackTarget();
            target = null;
            return;
        }
        if (i == constants[15]) {
            marker = null;
            clearAttackTarget();
            leader = null;
        }
    }

    private int currentFrameId() {
        if (sentinel != sentinel) {
            int i = sentinel;
        }
        if (!climbing && !isAggressive && !inWater && idleMode < 0) {
            // Each skin owns a block of constants[41] frame ids. For skinIndex 2 the frame id is
            // moved two whole blocks along.
            return animBase + skinIndex * constants[41];
        }
        // The states constants[3] and constants[18] use animBase instead of the pose table. Render
        // uses the same two states to skip drawing children.
        if (state != constants[3] && state != constants[18]) {
            return poseFrames[poseIndex] + skinIndex * constants[41];
        }
        return animBase + skinIndex * constants[41];
    }

    private int[] specialFrames() {
        if (sentinel != sentinel) {
            int i = sentinel;
        }
        // Returns null unless the unit is aggressive, so callers must check for null. A new array
        // is built on every call.
        int[] frames = null;
        if (isAggressive) {
            int[] result = new int[constants[4]];
            result[constants[0]] = constants[95];
            result[constants[3]] = constants[96];
            result[constants[13]] = constants[97];
            result[constants[15]] = constants[98];
            frames = result;
        }
        return frames;
    }

    public void render(ScaledGraphics graphics) {
        if (sentinel != sentinel) {
            int i = sentinel;
        }
        // Off screen, a running animation set is jumped to its end, and its effects are dropped.
        // getFrames() is read before animSet is cleared.
        if (!isOnScreen()) {
            if (animSet != null) {
                animIndex = getFrames().length;
                animSet = null;
                buffs = null;
                currentTile = null;
                activeSprite = null;
                currentTileFrame = constants[10];
                extraIndex = constants[10];
                return;
            }
        } else {
            beginDraw(graphics, posX, posY - getFrameOffset3(), -depthOffset);
            // Nothing is drawn while in state constants[52], or while the first hit flash counter
            // is above zero.
            if (state != constants[52] && (hitFlashes == null || hitFlashes[constants[0]] <= 0)) {
                drawUnderlay(graphics);
                // While skipping, effects are cleared but animIndex still advances, so the
                // animation ends at the same frame count.
                if (Notifier.isSkipping()) {
                    clearEffects();
                    drawBody2(graphics);
                    Bounds[] frames;
                    if ((frames = getFrames()) != null && animIndex < frames.length) {
                        animIndex += constants[3];
                    }
                } else if (animSet != null && animIndex < getFrames().length) {
                    ScaledGraphics unitGraphics = graphics;
                    Unit unit = this;
                    // If anything in the animation step throws, the rest of it is abandoned,
                    // including the animIndex increment at the end.
                    try {
                        Bounds[] frames = unit.getFrames();
                        unit.animBase = frames[unit.animIndex].bodyFrame;
                        if (frames[unit.animIndex].effect1 != 0) {
                            // An effect id of 0 means none. Other ids are reduced by constants[3]
                            // to index World.effectFrames. Starting an effect resets its slot's
                            // offsets and entry counter.
                            unit.destination = World.effectFrames[frames[unit.animIndex].effect1 - constants[3]];
                            int i = constants[0];
                            unit.comboCount = i;
                            unit.baseIndex = i;
                            unit.attackPhase = i;
                        }
                        if (frames[unit.animIndex].effect2 != 0) {
                            unit.actorTarget = World.effectFrames[frames[unit.animIndex].effect2 - constants[3]];
                            int i = constants[0];
                            unit.frameOffsetY = i;
                            unit.overlayOffsetX = i;
                            unit.blockTicks = i;
                        }
                        if (frames[unit.animIndex].effect3 != 0) {
                            unit.path = World.effectFrames[frames[unit.animIndex].effect3 - constants[3]];
                            int i = constants[0];
                            unit.bodyOffsetY = i;
                            unit.bleedCounter = i;
                            unit.attackTicks = i;
                        }
                        // A frame with a follower id creates a new Follower each time and replaces
                        // any current activeEffect.
                        if (frames != null && frames[unit.animIndex] != null && frames[unit.animIndex].followerId != 0) {
                            unit.activeEffect = new Follower(unit, World.followerTypes[frames[unit.animIndex].followerId - constants[3]]);
                            unit.activeEffect.mode = constants[17];
                            unit.activeEffect.x = unit.posX + frames[unit.animIndex].followerX;
                            unit.activeEffect.y = unit.posY + frames[unit.animIndex].followerY;
                        }
                        unit.drawBody2(unitGraphics);
                        // Facing constants[3] adds the x offsets and draws with flag constants[0].
                        // The other facing subtracts them and draws with constants[13]. The y
                        // offsets are the same either way.
                        if (unit.facing == constants[3]) {
                            if (unit.destination != null) {
                                // An offset of zero counts as unset. It is taken from whichever
                                // frame is current at that moment and then kept until the effect
                                // ends.
                                if (unit.baseIndex == 0) {
                                    unit.baseIndex = frames[unit.animIndex].effect1X;
                                }
                                if (unit.comboCount == 0) {
                                    unit.comboCount = frames[unit.animIndex].effect1Y;
                                }
                                SpriteCache.drawFrame(unitGraphics, unit.destination.entries[unit.attackPhase].imageId, unit.posX + unit.baseIndex + unit.destination.entries[unit.attackPhase].offsetX,
                                        unit.posY + unit.comboCount + unit.destination.entries[unit.attackPhase].offsetY, constants[0], constants[15]);
                                // Each slot advances one entry per render. Past the last entry,
                                // the slot and its offsets are reset.
                                unit.attackPhase += constants[3];
                                if (unit.attackPhase >= unit.destination.entries.length) {
                                    unit.destination = null;
                                    int i = constants[0];
                                    unit.comboCount = i;
                                    unit.baseIndex = i;
                                    unit.attackPhase = i;
                                }
                            }
                            if (unit.actorTarget != null) {
                                if (unit.overlayOffsetX == 0) {
                                    unit.overlayOffsetX = frames[unit.animIndex].effect2X;
                                }
                                if (unit.frameOffsetY == 0) {
                                    unit.frameOffsetY = frames[unit.animIndex].effect2Y;
                                }
                                SpriteCache.drawFrame(unitGraphics, unit.actorTarget.entries[unit.blockTicks].imageId, unit.posX + unit.overlayOffsetX + unit.actorTarget.entries[unit.blockTicks].offsetX,
                                        unit.posY + unit.frameOffsetY + unit.actorTarget.entries[unit.blockTicks].offsetY, constants[0], constants[15]);
                                unit.blockTicks += constants[3];
                                if (unit.blockTicks >= unit.actorTarget.entries.length) {
                                    unit.actorTarget = null;
                                    int i = constants[0];
                                    unit.frameOffsetY = i;
                                    unit.overlayOffsetX = i;
                                    unit.blockTicks = i;
                                }
                            }
                            if (unit.path != null) {
                                if (unit.bleedCounter == 0) {
                                    unit.bleedCounter = frames[unit.animIndex].effect3X;
                                }
                                if (unit.bodyOffsetY == 0) {
                                    unit.bodyOffsetY = frames[unit.animIndex].effect3Y;
                                }
                                SpriteCache.drawFrame(unitGraphics, unit.path.entries[unit.attackTicks].imageId, unit.posX + unit.bleedCounter + unit.path.entries[unit.attackTicks].offsetX, unit.posY + unit.bodyOffsetY + unit.path.entries[unit.attackTicks].offsetY,
                                        constants[0], constants[15]);
                                unit.attackTicks += constants[3];
                                if (unit.path.entries != null && unit.attackTicks >= unit.path.entries.length) {
                                    unit.path = null;
                                    int i = constants[0];
                                    unit.bodyOffsetY = i;
                                    unit.bleedCounter = i;
                                    unit.attackTicks = i;
                                }
                            }
                        } else {
                            if (unit.destination != null) {
                                if (unit.baseIndex == 0) {
                                    unit.baseIndex = frames[unit.animIndex].effect1X;
                                }
                                if (unit.comboCount == 0) {
                                    unit.comboCount = frames[unit.animIndex].effect1Y;
                                }
                                SpriteCache.drawFrame(unitGraphics, unit.destination.entries[unit.attackPhase].imageId, unit.posX - unit.baseIndex - unit.destination.entries[unit.attackPhase].offsetX,
                                        unit.posY + unit.comboCount + unit.destination.entries[unit.attackPhase].offsetY, constants[13], constants[15]);
                                unit.attackPhase += constants[3];
                                if (unit.attackPhase >= unit.destination.entries.length) {
                                    unit.destination = null;
                                    unit.attackPhase = constants[0];
                                    unit.baseIndex = constants[0];
                                    unit.comboCount = constants[0];
                                }
                            }
                            if (unit.actorTarget != null) {
                                if (unit.overlayOffsetX == 0) {
                                    unit.overlayOffsetX = frames[unit.animIndex].effect2X;
                                }
                                if (unit.frameOffsetY == 0) {
                                    unit.frameOffsetY = frames[unit.animIndex].effect2Y;
                                }
                                SpriteCache.drawFrame(unitGraphics, unit.actorTarget.entries[unit.blockTicks].imageId, unit.posX - unit.overlayOffsetX - unit.actorTarget.entries[unit.blockTicks].offsetX,
                                        unit.posY + unit.frameOffsetY + unit.actorTarget.entries[unit.blockTicks].offsetY, constants[13], constants[15]);
                                unit.blockTicks += constants[3];
                                if (unit.blockTicks >= unit.actorTarget.entries.length) {
                                    unit.actorTarget = null;
                                    unit.blockTicks = constants[0];
                                    unit.overlayOffsetX = constants[0];
                                    unit.frameOffsetY = constants[0];
                                }
                            }
                            if (unit.path != null) {
                                if (unit.bleedCounter == 0) {
                                    unit.bleedCounter = frames[unit.animIndex].effect3X;
                                }
                                if (unit.bodyOffsetY == 0) {
                                    unit.bodyOffsetY = frames[unit.animIndex].effect3Y;
                                }
                                SpriteCache.drawFrame(unitGraphics, unit.path.entries[unit.attackTicks].imageId, unit.posX - unit.bleedCounter - unit.path.entries[unit.attackTicks].offsetX, unit.posY + unit.bodyOffsetY + unit.path.entries[unit.attackTicks].offsetY,
                                        constants[13], constants[15]);
                                unit.attackTicks += constants[3];
                                if (unit.path.entries != null && unit.attackTicks >= unit.path.entries.length) {
                                    unit.path = null;
                                    unit.attackTicks = constants[0];
                                    unit.bleedCounter = constants[0];
                                    unit.bodyOffsetY = constants[0];
                                }
                            }
                        }
                        unit.animIndex += constants[3];
                    } catch (Exception ignored) {}
                } else {
                    drawBody2(graphics);
                }
                if (activeEffect != null) {
                    activeEffect.draw(graphics);
                }
                if (buffs != null) {
                    for (int i = constants[0]; i < buffs.length; i++) {
                        if (buffs[i] != null) {
                            if (buffs[i].selectedTarget != null) {
                                // The hit is applied once per buff, on its first drawn frame.
                                // After that, isActive keeps the buff to drawing only.
                                if (!buffs[i].isActive) {
                                    buffs[i].selectedTarget.reset();
                                    buffs[i].selectedTarget.attacker = this;
                                    if (isLocal) {
                                        getInstance();
                                        GameUtils.randomBelow(constants[7]);
                                    }
                                    // Targets of kind constants[78] or constants[79] get no hit
                                    // effect. The effect is placed partway up the target using
                                    // height >> constants[3].
                                    if (buffs[i].selectedTarget.kind != constants[78] && buffs[i].selectedTarget.kind != constants[79]) {
                                        World.spawnHitEffect(buffs[i].selectedTarget.posX, buffs[i].selectedTarget.posY - (buffs[i].selectedTarget.height >> constants[3]), facing);
                                    }
                                    buffs[i].isActive = constants[3] != 0;
                                }
                                SpriteCache.drawFrame(graphics, buffs[i].getCurrentValue(), buffs[i].selectedTarget.posX, buffs[i].selectedTarget.posY, constants[0], constants[80]);
                            } else if (buffs[i].ownerRef != null) {
                                if (!buffs[i].isActive) {
                                    // Only owners with an entityId of 0 or more have their phase
                                    // set.
                                    if (buffs[i].ownerRef.entityId >= 0) {
                                        buffs[i].ownerRef.phase = (byte) constants[4];
                                    }
                                    World.spawnHitEffect(buffs[i].ownerRef.posX, buffs[i].ownerRef.posY - (buffs[i].ownerRef.bodyHeight >> constants[3]), facing);
                                    buffs[i].isActive = constants[3] != 0;
                                }
                                SpriteCache.drawFrame(graphics, buffs[i].getCurrentValue(), buffs[i].ownerRef.posX, buffs[i].ownerRef.posY, constants[0], constants[80]);
                            }
                            // A finished buff leaves a null in its slot. The array is never
                            // compacted, so the null checks above are required.
                            buffs[i].selectedIndex += constants[3];
                            if (buffs[i].selectedIndex >= buffs[i].itemList.entries.length) {
                                buffs[i] = null;
                            }
                        }
                    }
                }
                if (currentTileFrame >= 0 && currentTile != null) {
                    SpriteCache.drawFrame(graphics, currentTile.entries[currentTileFrame].imageId, posX + currentTile.entries[currentTileFrame].offsetX, posY + currentTile.entries[currentTileFrame].offsetY, constants[0], constants[15]);
                    // These two overlays advance only on frames where frameCounter % constants[13]
                    // == 0. They play slower than the effect slots, which advance on every render.
                    if (GameScreen.frameCounter % constants[13] == 0) {
                        currentTileFrame += constants[3];
                        if (currentTileFrame >= currentTile.entries.length) {
                            currentTileFrame = constants[10];
                            currentTile = null;
                        }
                    }
                }
                if (extraIndex >= 0 && activeSprite != null) {
                    SpriteCache.drawFrame(graphics, activeSprite.entries[extraIndex].imageId, posX + activeSprite.entries[extraIndex].offsetX, posY + activeSprite.entries[extraIndex].offsetY, constants[0], constants[15]);
                    if (GameScreen.frameCounter % constants[13] == 0) {
                        extraIndex += constants[3];
                        if (extraIndex >= activeSprite.entries.length) {
                            extraIndex = constants[10];
                            activeSprite = null;
                        }
                    }
                }
                if (showHealthBar) {
                    // The bands are checked from lowest health upward. The top band alternates
                    // between two sprites according to frame parity.
                    if (health < constants[13]) {
                        SpriteCache.drawFrame(graphics, constants[81], posX, posY - headOffset, constants[0], constants[15]);
                    } else if (health < constants[4]) {
                        SpriteCache.drawFrame(graphics, constants[82], posX, posY - headOffset, constants[0], constants[15]);
                    } else if (health < constants[20]) {
                        SpriteCache.drawFrame(graphics, constants[83], posX, posY - headOffset, constants[0], constants[15]);
                    } else if (GameScreen.frameCounter % constants[13] == 0) {
                        SpriteCache.drawFrame(graphics, constants[84], posX, posY - headOffset, constants[0], constants[15]);
                    } else {
                        SpriteCache.drawFrame(graphics, constants[85], posX, posY - headOffset, constants[0], constants[15]);
                    }
                }
                // Exceptions from the status overlay are swallowed, so the debug overlay, the
                // children and endDraw still run.
                try {
                    if (statusOverlay != null) {
                        statusOverlay.draw(graphics);
                    }
                } catch (Exception ignored) {}
                if (Notifier.overlaysEnabled() && debugOverlay != null) {
                    debugOverlay.draw(graphics);
                }
                if (state != constants[3] && state != constants[18]) {
                    for (int i = constants[0]; i < children.size(); i++) {
                        ((AnimatedSprite) children.elementAt(i)).draw(graphics);
                    }
                }
                // Uses the same position and depth arguments as beginDraw.
                endDraw(graphics, posX, posY - getFrameOffset3(), -depthOffset);
            }
        }
    }
}
