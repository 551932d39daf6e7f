/*
 * Steps and draws one game unit: per-tick routines move it by a horizontal step (alignEdge) and a
 * vertical velocity (adjustFactor, or bitUnit in updateAnimation), resolve tile contacts through
 * TileMap and choose an animation frameIndex, while the draw helpers turn that state into
 * Sprite.draw calls. Almost every literal is read from the shared static constants table, so one
 * index means one value across all methods. Static flags such as dying, inCutscene and flagRun are
 * shared by every Unit. The per-tick and render methods use slots, actions2, activeEnemy and
 * constants without null checks, so those must be populated before the methods run.
 */
package game23;

public class Unit extends EntryManager {
    public TileView sprite;
    public MapData cacheState;
    public boolean visible2;
    public boolean visible;
    public boolean activeZone;
    public boolean chasing;
    public boolean attacking;
    public boolean dead;
    public Point2 path;
    public boolean attached;
    public boolean paused;
    /**
     * Set nowhere in this class; only its private declaration appears here.
     */
    private Sequence target;
    /**
     * Current target whose level sessionId is sent to the server by updateTileCache; it is
     * dereferenced without a null check there.
     */
    public FlashEffect activeEnemy;
    /**
     * Fallback saved from activeEnemy by updateTileCache and restored when the unit is paused or
     * activeEnemy's level is not in state constants[3].
     */
    public FlashEffect detailGrid;
    public long lastSeenTime;
    public Card[] slots;
    public Card[] equipment;
    private boolean wasMoving;
    public SyncVector actions2;
    public SyncVector actionLog;
    /**
     * Animation sequence counter advanced by drawSprite2 and turned into a frame offset by
     * offsetByDirection.
     */
    private byte cycle;
    private byte stance;
    private int bodyFrame;
    public short accessoryIndex;
    public short auxIndex;
    private boolean autoScroll;
    public int maxHealth;
    public int health;
    public int ammo;
    public int baseDamage;
    public int attackRange;
    public int adjustFactor;
    private int dropJump;
    public int alignEdge;
    private int alignHeight;
    public int alignTotal;
    public short fillShort;
    public short armorSlot;
    private int waitTicks;
    public int activeUnit;
    public short bandShort;
    public int respawnTimer;
    public int baseYieldTwo;
    public int kind;
    public int facing;
    public String label;
    private int alignYield;
    /**
     * Shared lookup table for every threshold, index and flag value used in this class; an index
     * outside its length throws ArrayIndexOutOfBoundsException.
     */
    private static int[] constants;
    /**
     * Per-route frame table indexed by accumKey in computeFrame.
     */
    private short[] pathOffsets;
    public static boolean muted;
    public static boolean musicEnabled;
    public static boolean autoSave;
    public static boolean debugMode;
    public static int defaultDepth;
    /**
     * Static, so once updateMovement latches it for one unit the zone check is skipped for every
     * unit.
     */
    public static boolean dying;
    private static short cachedKey;
    private int baseX;
    public int prevX;
    private long lastAnimTime;
    private int animTick;
    private int cycleState;
    public short frameIndex2;
    public short layerShort;
    private short spareShort;
    public short effectSpriteId;
    /**
     * Vertical velocity used only by updateAnimation, added to posY and then increased by
     * constants[3] each call.
     */
    private int bitUnit;
    public int animFrame;
    public int frameIndex;
    public int animId;
    public short animTimer;
    private int castState;
    public int posX;
    public int posY;
    private int accumKey;
    /**
     * Timestamp of the last updateTileCache pass, used to throttle that method.
     */
    private long lastHitTime;
    private long lastMoveTime;
    private static boolean inCutscene;
    public static boolean cheatMode;
    /**
     * Read by anyEntityBlocks; no assignment to it appears in this class.
     */
    private static Unit localPlayer;
    private static int guard;

    public static boolean flagRun;

    public static boolean optionFlag;

    /**
     * Moves the unit by alignEdge in the facing direction and by bitUnit vertically, then grows
     * bitUnit by constants[3], so the vertical motion changes at a constant rate each tick. When
     * visible is set, specific bitUnit values select special frames. When bitUnit reaches exactly
     * 0 the unit switches to kind constants[18] and writes z on the first element of actions2,
     * which must therefore be a non-empty vector holding a Point2.
     */
    private void updateAnimation() {
        if (guard != guard) {
            int ignored = guard;
        }
        posX += alignEdge * facing;
        posY += bitUnit;
        bitUnit += constants[3];
        if (animFrame == 0) {
            frameIndex = constants[19];
        } else {
            frameIndex = constants[68];
        }
        if (visible) {
            if (bitUnit == constants[72]) {
                frameIndex = constants[20];
            } else if (bitUnit == constants[73]) {
                frameIndex = constants[21];
            } else if (bitUnit == constants[10]) {
                frameIndex = constants[17];
            } else if (bitUnit == 0) {
                frameIndex = constants[7];
            }
        }
        if (bitUnit == 0) {
            kind = constants[18];
            ((Point2) actions2.firstElement()).z = constants[4];
            animFrame = constants[0];
            adjustFactor = constants[3];
        }
    }

    /**
     * Falling step: posY advances by adjustFactor, which grows only on frames where
     * GameScreen.frameCounter is a multiple of constants[13] and only while below the cap
     * constants[37]. Going below the map's bottom, or touching a tile flagged constants[71], sets
     * health and kind to the constants[0] and constants[2] values. A tile flagged constants[13]
     * lands the unit instead, zeroing its motion and snapping posY to a cell edge. The early
     * return means the hazard test is skipped after landing.
     */
    private void updateFall() {
        if (guard != guard) {
            int ignored = guard;
        }
        posY += adjustFactor;
        if (adjustFactor < constants[37]) {
            if (GameScreen.frameCounter % constants[13] == 0) {
                adjustFactor += constants[3];
            }
        }
        frameIndex = constants[19];
        if (posY >= TileMap.mapHeight2) {
            health = constants[0];
            kind = constants[2];
        } else {
            if (TileMap.hasFlag(posX, posY, constants[13])) {
                resetTimers();
                adjustFactor = constants[0];
                alignEdge = constants[0];
                animFrame = constants[0];
                alignHeight = constants[0];
                posY = TileMap.alignToCellEdge(posY);
                return;
            }
            if (TileMap.hasFlag(posX, posY, constants[71])) {
                health = constants[0];
                kind = constants[2];
            }
        }
    }

    /**
     * Handles slots in three groups of three: default, attack and cast. Each group's count starts
     * at constants[13] and drops by one for every null slot in that group, and that count is
     * passed to assignSlots for every slot in the group, including null ones. For example, a group
     * with one null slot passes constants[13] minus 1 to all three calls.
     */
    public final void renderFrames() {
        if (guard != guard) {
            int ignored = guard;
        }
        int defaultAnimCount = constants[13];
        int attackAnimCount = constants[13];
        int castAnimCount = constants[13];
        if (slots[constants[0]] == null) {
            defaultAnimCount = defaultAnimCount - 1;
        }
        if (slots[constants[18]] == null) {
            defaultAnimCount = defaultAnimCount - 1;
        }
        if (slots[constants[2]] == null) {
            defaultAnimCount = defaultAnimCount - 1;
        }
        assignSlots(slots[constants[0]], defaultAnimCount);
        assignSlots(slots[constants[18]], defaultAnimCount);
        assignSlots(slots[constants[2]], defaultAnimCount);
        if (slots[constants[13]] == null) {
            attackAnimCount = attackAnimCount - 1;
        }
        if (slots[constants[20]] == null) {
            attackAnimCount = attackAnimCount - 1;
        }
        if (slots[constants[19]] == null) {
            attackAnimCount = attackAnimCount - 1;
        }
        assignSlots(slots[constants[13]], attackAnimCount);
        assignSlots(slots[constants[20]], attackAnimCount);
        assignSlots(slots[constants[19]], attackAnimCount);
        if (slots[constants[4]] == null) {
            castAnimCount = castAnimCount - 1;
        }
        if (slots[constants[15]] == null) {
            castAnimCount = castAnimCount - 1;
        }
        if (slots[constants[21]] == null) {
            castAnimCount = castAnimCount - 1;
        }
        // Before the cast group is assigned, entries of the slot at constants[3] whose info.value
        // equals constants[13] get tier constants[3] when the slot's spawnCount matches
        // getStateClass(), and tier constants[0] otherwise.
        if (slots[constants[3]] != null) {
            if (slots[constants[3]].spawnCount == getStateClass()) {
                if (slots[constants[3]].entries != null) {
                    for (int i = constants[0]; i < slots[constants[3]].entries.size(); i++) {
                        Level2 sEntry = (Level2) slots[constants[3]].entries.elementAt(i);
                        if (sEntry.info.value == constants[13]) {
                            sEntry.tier = (byte) constants[3];
                        }
                    }
                }
            } else {
                if (slots[constants[3]].entries != null) {
                    for (int i = constants[0]; i < slots[constants[3]].entries.size(); i++) {
                        Level2 sEntry = (Level2) slots[constants[3]].entries.elementAt(i);
                        if (sEntry.info.value == constants[13]) {
                            sEntry.tier = (byte) constants[0];
                        }
                    }
                }
            }
        }
        assignSlots(slots[constants[4]], castAnimCount);
        assignSlots(slots[constants[15]], castAnimCount);
        assignSlots(slots[constants[21]], castAnimCount);
    }

    /**
     * Adds castState blocks of constants[41] frames to a base frame. The base is frameIndex,
     * except when a movement state or accessory is active and kind is neither constants[3] nor
     * constants[18]; then it is pathOffsets[accumKey].
     */
    private int computeFrame() {
        if (guard != guard) {
            int ignored = guard;
        }
        if (attacking ||
                chasing ||
                activeZone ||
                accessoryIndex >= 0) {
            if (kind == constants[3] || kind == constants[18]) {
                return frameIndex + castState * constants[41];
            }
            return pathOffsets[accumKey] + castState * constants[41];
        }
        return frameIndex + castState * constants[41];
    }

    /**
     * Resets animTimer before updateFacing and resetFrame run, so those calls see the reset timer.
     */
    public final void resetState() {
        if (guard != guard) {
            int ignored = guard;
        }
        animTimer = (short) constants[52];
        updateFacing();
        resetFrame();
    }

    /**
     * Runs at most once every 500 ms of wall-clock time. For example, with lastHitTime at 1000 a
     * call at 1400 does nothing and a call at 1501 runs, then stores 1501. Both restore branches
     * can fire in one pass, sending the same sessionId twice. Outside World.state constants[3], an
     * unpaused unit saves activeEnemy as the fallback.
     */
    public final void updateTileCache() {
        if (guard != guard) {
            int ignored = guard;
        }
        if (System.currentTimeMillis() - lastHitTime > 500) {
            if (activeEnemy.level.active != constants[3] && detailGrid != null) {
                activeEnemy = detailGrid;
                ServerSender.getInstance().sendShortP(activeEnemy.level.sessionId);
            }
            if (paused) {
                if (detailGrid != null) {
                    activeEnemy = detailGrid;
                    ServerSender.getInstance().sendShortP(activeEnemy.level.sessionId);
                }
            } else {
                if (World.state != constants[3]) {
                    detailGrid = activeEnemy;
                }
            }
            lastHitTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns Trig.abs of the difference between the two coordinates; nothing in this class calls
     * it.
     */
    private static int wrappedDistance(int x1, int x2) {
        if (guard != guard) {
            int ignored = guard;
        }
        return Trig.abs(x1 - x2);
    }

    /**
     * The bounds are inclusive, and the top edge sits constants[17] below scrollY. Units of kind
     * constants[52], or dead units, get the constants[0] result even when inside the rectangle.
     */
    public static boolean isOnScreen(Unit unit) {
        if (guard != guard) {
            int ignored = guard;
        }
        int left = World.scrollX;
        int right = World.scrollX + GameScreen.screenWidth;
        int top = World.scrollY + constants[17];
        int bottom = World.scrollY + World.viewHeight;

        return (unit.kind != constants[52])
                && (!unit.dead)
                && ((left <= unit.posX) &&
                (unit.posX <= right) &&
                (top <= unit.posY) &&
                (unit.posY <= bottom)) ? constants[3] != 0 : constants[0] != 0;
    }

    /**
     * Advances cycle only on frames that are multiples of constants[18], wrapping it modulo the
     * number of constants[41]-frame sequences in the sprite. A sprite with fewer than
     * constants[41] frames gives zero sequences, so the count is replaced by constants[3] to avoid
     * a modulo by zero.
     */
    public final void drawSprite2(ScaledGraphics graphics, int x, int y, int frame) {
        if (guard != guard) {
            int ignored = guard;
        }
        Sprite sprite = acquire(effectSpriteId, constants[0] != 0);
        if (sprite != null) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                int sequenceCount = sprite.frames.size() / constants[41];
                if (sequenceCount == 0) {
                    sequenceCount = constants[3];
                }
                cycle = (byte) ((cycle + constants[3]) % sequenceCount);
            }
            sprite.draw(graphics, x, y, offsetByDirection(frame), constants[0]);
        }
    }

    /**
     * Maps pairs of cacheState.width values to one of constants[121] through constants[123]; any
     * other width gets constants[120]. The local posX shadows the field and does not change it.
     */
    public final int getSheetRow() {
        if (guard != guard) {
            int ignored = guard;
        }
        int posX = constants[120];
        if (cacheState.width == constants[3] || cacheState.width == constants[13]) {
            posX = constants[123];
        } else if (cacheState.width == constants[15] || cacheState.width == constants[4]) {
            posX = constants[122];
        } else if (cacheState.width == constants[2] || cacheState.width == constants[18]) {
            posX = constants[121];
        }
        return posX;
    }

    /**
     * Shifts x by dropJump blocks of constants[41] frames, the same block size that
     * offsetByDirection and computeFrame use.
     */
    private int offsetX(int x) {
        if (guard != guard) {
            int ignored = guard;
        }
        return x + dropJump * constants[41];
    }

    /**
     * Returns the constants[0] result whenever an accessory is set (accessoryIndex >= 0).
     * Otherwise it returns constants[0] when the equipment slot constants[4] or its descriptor is
     * missing, or when the descriptor kind is one of four listed constants, and constants[3] in
     * all other cases.
     */
    public final boolean isOnGround() {
        if (guard != guard) {
            int ignored = guard;
        }
        if (accessoryIndex < 0) {
            if ((equipment == null) || (equipment[constants[4]] == null) || (equipment[constants[4]].descriptor == null) || (equipment[constants[4]].descriptor.kind == constants[46]) || (equipment[constants[4]].descriptor.kind == constants[77]) || (equipment[constants[4]].descriptor.kind == constants[58]) || (equipment[constants[4]].descriptor.kind == constants[47])) {
                return constants[0] != 0;
            } else {
                return constants[3] != 0;
            }
        } else {
            return constants[0] != 0;
        }
    }

    private int offsetByDirection(int index) {
        if (guard != guard) {
            int ignored = guard;
        }
        return index + cycle * constants[41];
    }

    /**
     * Reports the constants[0] result when there is no local player or no action log, and the
     * constants[3] result for a dead player. For a live player it returns constants[3] as soon as
     * one logged Effect has a bank tagged constants[18] or constants[30]. Null entries and entries
     * without a bank are skipped.
     */
    public static boolean anyEntityBlocks() {
        if (guard != guard) {
            int ignored = guard;
        }
        Unit unit = Unit.localPlayer;

        if (unit == null) {
            return constants[0] != 0;
        }
        if (unit.dead) {
            return constants[3] != 0;
        }
        if (unit.actionLog == null) {
            return constants[0] != 0;
        }
        for (int i = constants[0]; i < unit.actionLog.size(); i++) {
            Effect action = (Effect) unit.actionLog.elementAt(i);
            if (action != null && action.bank != null && (action.bank.tag == constants[18] || action.bank.tag == constants[30])) {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    /**
     * Chooses the draw offsets by state priority: activeZone over chasing over attacking over an
     * active accessory, and a plain draw last. Only the activeZone branch adds topS and
     * cycleState, and only the accessory branch adds baseX. Nothing is drawn when v is null.
     */
    private void drawAt(ScaledGraphics g, int posX, int posY, int li, Sprite v) {
        if (guard != guard) {
            int ignored = guard;
        }
        int frame = constants[0];
        if (kind == constants[3] || kind == constants[18]) {
            // For kinds constants[3] and constants[18], a small frameIndex is shifted left by
            // constants[3] to give the vertical bob. The activeZone branch overrides this with the
            // unshifted frameIndex.
            if (frameIndex <= constants[3]) {
                frame = frameIndex << constants[3];
            }
        }
        if (v != null) {
            if (activeZone) {
                int topS = constants[73];
                if (facing == constants[3]) {
                    topS = constants[13];
                }
                if (kind == constants[3] || kind == constants[18]) {
                    if (frameIndex <= constants[3]) {
                        frame = frameIndex;
                    }
                }
                v.draw(g,
                        posX + getStateOffset() + topS,
                        posY + frame - getFrameOffset2() + cycleState - computeSpriteIndex(),
                        kind == constants[3] || kind == constants[18] ? getDrawY() : constants[2] + (bodyFrame) * constants[41],
                        facing == constants[3] ? constants[0] : constants[13]);
            } else if (chasing) {
                v.draw(g,
                        posX + getStateOffset(),
                        posY + frame - getFrameOffset2() - computeSpriteIndex(),
                        kind == constants[3] || kind == constants[18] ? getDrawY() : constants[2] + (bodyFrame) * constants[41],
                        facing == constants[3] ? constants[0] : constants[13]);
            } else if (attacking) {
                v.draw(g,
                        posX + getStateOffset(),
                        posY + frame - getFrameOffset2() - computeSpriteIndex(),
                        kind == constants[3] || kind == constants[18] ? getDrawY() : constants[2] + (bodyFrame) * constants[41],
                        facing == constants[3] ? constants[0] : constants[13]);
            } else if (accessoryIndex >= 0) {
                v.draw(g,
                        posX + getStateOffset() + baseX,
                        posY - computeSpriteIndex() - getFrameOffset2(),
                        getDrawY(),
                        facing == constants[3] ? constants[0] : constants[13]);
            } else {
                v.draw(g,
                        posX + getStateOffset(),
                        posY - computeSpriteIndex(),
                        getDrawY(),
                        facing == constants[3] ? constants[0] : constants[13]);
            }
        }
    }

    public final void resetPriority() {
        if (guard != guard) {
            int ignored = guard;
        }
        animTimer = (short) constants[52];
    }

    /**
     * Airborne step: it applies alignEdge and adjustFactor, then increases adjustFactor by
     * constants[3]. The steps after that handle path clamping, frame choice, wall snapping, the
     * turning point at adjustFactor 0, the zone trigger, and the ceiling and path-height exits.
     */
    private void updateMovement() {
        if (guard != guard) {
            int ignored = guard;
        }
        if (World.state == constants[3]) {
            if (facing == constants[3]) {
                alignEdge = constants[2];
            } else {
                alignEdge = constants[74];
            }
        }
        if (isOnGround()) {
            activeZone = constants[3] != 0;
            attached = constants[0] != 0;
        }
        if (hasRoute()) {
            attacking = constants[3] != 0;
            attached = constants[0] != 0;
        }
        posX += alignEdge;
        posY += adjustFactor;
        // Stops the unit at the top of the map by pinning posY and resetting adjustFactor to
        // constants[10].
        if (posY < 0) {
            posY = constants[0];
            adjustFactor = constants[10];
        }
        adjustFactor += constants[3];
        if (!visible2) {
            // Keeps the step from overshooting path.x and turns it toward the target when it
            // points away. For example, with path.x 100 and posX 90 the distance is 10: a step of
            // 15 becomes 10, and a step of -3 also becomes 10.
            if (path != null) {
                int distance = path.x - posX;
                if (distance > 0) {
                    if (alignEdge > distance) {
                        alignEdge = distance;
                    }
                    if (alignEdge < 0) {
                        alignEdge = distance;
                    }
                } else if (distance < 0) {
                    if (alignEdge < distance) {
                        alignEdge = distance;
                    }
                    if (alignEdge > 0) {
                        alignEdge = distance;
                    }
                } else {
                    alignEdge = distance;
                }
            }
        }
        if (animFrame == 0) {
            frameIndex = constants[19];
        } else {
            frameIndex = constants[68];
        }
        if (visible) {
            if (adjustFactor == constants[72]) {
                frameIndex = constants[20];
            } else if (adjustFactor == constants[73]) {
                frameIndex = constants[21];
            } else if (adjustFactor == constants[10]) {
                frameIndex = constants[17];
            } else if (adjustFactor == 0) {
                frameIndex = constants[7];
            }
        }
        // Wall test uses tile bit constants[4] ahead when facing constants[3], and bit
        // constants[20] behind otherwise, sampled one row above posY. On contact it snaps posX
        // back past the cell edge and stops horizontal motion.
        if (facing == constants[3]) {
            if ((TileMap.tileIdAt(posX + baseYieldTwo, posY - constants[3]) & constants[4]) == constants[4]) {
                if (posX <= TileMap.alignToCellEdge(posX + baseYieldTwo) + constants[53]) {
                    posX = TileMap.alignToCellEdge(posX + baseYieldTwo) - baseYieldTwo;
                    alignEdge = constants[0];
                }
            }
        } else {
            if ((TileMap.tileIdAt(posX - baseYieldTwo, posY - constants[3]) & constants[20]) == constants[20]) {
                if (posX >= TileMap.alignToCellEdge(posX - baseYieldTwo) + constants[53]) {
                    posX = TileMap.alignToCellEdge(posX + constants[1] - baseYieldTwo) + baseYieldTwo;
                    alignEdge = constants[0];
                }
            }
        }
        // When adjustFactor reaches exactly 0, a visible2 unit records alignYield and switches to
        // kind constants[4]; any other unit ends its action.
        if (adjustFactor == 0) {
            if (visible2) {
                alignYield = posY;
                kind = constants[4];
                animFrame = constants[0];
                if (visible) {
                    alignHeight = constants[3];
                } else {
                    alignHeight = constants[0];
                }
                adjustFactor = constants[3];
            } else {
                resetAction();
            }
        }
        // One-time zone trigger: it latches the static dying flag, starts the cutscene, notifies
        // the server, clears key input, and returns before the later checks run.
        if (visible2) {
            if (!dying) {
                if (isInZone()) {
                    dying = constants[3] != 0;
                    inCutscene = constants[3] != 0;
                    ServerSender.getInstance().sendCommandHz();
                    flagRun = constants[3] != 0;
                    GameScreen.clearKeyStates();
                    GameScreen.clearBlockedKeys();
                    return;
                }
            }
        }
        if (waitTicks < 0) {
            waitTicks += constants[3];
        }
        // Checks the tile attackRange above the unit for flag constants[70], only when posY
        // exceeds attackRange so the probe stays at a positive y.
        if (posY > attackRange) {
            if (TileMap.hasFlag(posX, posY - attackRange, constants[70])) {
                if (visible2) {
                    kind = constants[4];
                    animFrame = constants[0];
                    alignHeight = constants[0];
                    adjustFactor = constants[3];
                } else {
                    resetAction();
                }
            }
        }
        if (!visible2) {
            if (path != null) {
                if (posY < path.y) {
                    resetAction();
                }
            }
        }
    }

    /**
     * Restores health to maxHealth and alignTotal from activeUnit, and clears the timers and
     * counters before spawning the owned effect. The screen returned by World.getScreen() must be
     * a MenuScreen2, or the cast throws ClassCastException.
     */
    public final void initState() {
        if (guard != guard) {
            int ignored = guard;
        }
        health = maxHealth;
        alignTotal = activeUnit;
        resetTimers();
        alignHeight = animFrame = waitTicks = constants[0];
        SpriteEffect.spawnOwned(constants[37],
                this,
                constants[13]);
        ((MenuScreen2) World.getScreen()).topItem = null;
    }

}
