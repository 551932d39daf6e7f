/*
 * Holds the per-frame state of one world unit: its position (drawX, drawY), its motion deltas
 * (alignEdge across, adjustFactor down), a state value kind, and several overlay sequences, each
 * with its own step counter. testData and moveAndFall read tile bits from TileMap and snap, stop
 * or re-state the unit. draw renders the unit only while isInsideView holds. It replays one Bounds
 * row from getFrames per call, and each row can start up to three effect sequences, a cursor
 * attachment, pending HitEvents and two slower overlays. Every numeric choice is read from the
 * shared static constants table, so changing an entry there changes behaviour in all these
 * methods.
 */
package w;

public class Unit extends EntryManager {

    /**
     * Compared and assigned only through constants entries; testData and moveAndFall write it, and
     * draw and currentFrame branch on it.
     */
    public int kind; // fsm 状态
    public int teamId;
    public static boolean debugMode2;
    public short team;

    /**
     * Multiplied by constants[41] in currentFrame, so it selects a block of frames rather than a
     * single frame.
     */
    private int auraFrame; // 动画帧
    public int drawNum;
    /**
     * First of three effect sequences started by a Bounds row in draw; cachedPathFrame is its step
     * index and cachedPathX/cachedPathY are its offsets, read from the row the first time they are
     * zero.
     */
    private Sequence cachedPath;
    public int drawX;
    public int drawY; // x y坐标
    public int chouti;
    private int bodyFrame;
    public int bandAlign;
    /**
     * Compared with constants[3] to pick unmirrored drawing; any other value draws mirrored, and
     * moveAndFall multiplies it into alignEdge.
     */
    public int facing;
    /**
     * Added to drawX on every moveAndFall call; moveAndFall then moves it one constants[3] step
     * toward zero.
     */
    public int alignEdge;
    /**
     * Added to drawY on every moveAndFall call; its sign selects the rising, resting or falling
     * branch there.
     */
    public int adjustFactor;
    public int sideOffset;
    public int frameIndex; // 动画滚动
    public int bottomFrameIndex;

    public boolean attacking;
    public boolean chasing;
    public boolean activeZone;
    private boolean wasMoving;
    public boolean moving;

    /**
     * Step index into the target sequence, despite its name; reset with cellNum and targetOffsetX
     * whenever target is started or ends.
     */
    private int checkSum;
    public int circleNum;
    private int cutNum;
    /**
     * Together with cellCursor, testData compares these to drawX/drawY to tell whether the unit is
     * still at the same spot.
     */
    private int cellBase;
    private int cellCursor;
    private int lastY;

    /**
     * cursorPos is the vertical offset of drawOwner; cellFade is the step of anchorState, set to
     * constants[10] when idle, and draw only uses it while it is at least zero.
     */
    private int cursorPos, cellFade;

    /**
     * Vertical offset of the target sequence, taken from the Bounds left field the first time it
     * is zero.
     */
    private int cellNum;
    /**
     * Passed negated to both drawBackground and drawForeground.
     */
    private int clipSize;

    private long endTime;
    public long endTime2;

    public String label;

    public static int defaultDepth;
    private int alignHeight;
    public int bottomOffsetX;
    public int bottomOffsetY;
    public int bandZone;
    private int bandZoneTwo;

    public int accumPos;

    public static boolean allowDamage;

    public short[] hitboxes;
    /**
     * Shared table of every threshold, mask, index and frame id used below; all instances read the
     * same array.
     */
    private static int[] constants;

    /**
     * Incremented on each moveAndFall call; the fall speed only grows on calls where it is a
     * multiple of constants[2].
     */
    public int animFrame; // 动画计数
    private int waitTicks;

    private int cachedPathFrame;
    private int cachedPathX;
    private int cachedPathY;
    private int ownerOffsetX;
    private int targetOffsetX;
    private int baseCounter;
    /**
     * Counts the testData calls in a row that found the unit stuck; any other call resets it to
     * constants[0].
     */
    private int baseLimit;

    private Sequence target;
    private Sequence anchorState;
    public Sequence animation3;
    private Sequence drawOwner;

    private short pathOffsets[];
    /**
     * Cleared, together with nearestTarget, whenever testData moves or lands the unit.
     */
    public SyncVector pathNodes;
    private SyncVector walkers;
    public SyncVector waypoints;

    /**
     * Row cursor into the getFrames table; setting it to the table length stops table playback in
     * draw.
     */
    private int topOffsetY;
    private byte hurtState;
    public byte stateFlag;
    public byte typeFlag;
    public byte layer;

    public boolean stillingZone;
    private static short rangeBase;
    private static int guardValue;

    public short frameIndex2;
    public short rank;
    public short grade;
    public short tier;
    public short spriteId;
    public short accessoryIndex;
    private short savedFrame;

    public Route nearestTarget;
    public Companion companion;
    public Unit linkedUnit;

    public UnitData unitData;
    public StatusInfo status;
    public UnitStats stats;
    public Buff[] activeBuffs;
    public Buff[] baseBuffs;

    public Effect animation;
    public Effect aura;
    public Effect cellOwner;
    public Cursor attachment;
    public HitEvent[] actions;
    public AnimationData animationData;

    /**
     * Runs only when stillingZone is false. Once the unit has looked stuck for more than
     * constants[3] calls in a row, it scans tiles from drawY in steps of 24 and acts on the first
     * tile that lacks the constants[13] bits.
     */
    private void testData() {
        if (guardValue != guardValue) {
            int _temp = guardValue;
        }


        if (!stillingZone) {

            // Counts as stuck when the unit holds frame constants[53] at the spot saved in
            // cellBase/cellCursor, or holds frame 0 over a tile without all constants[13] bits.
            if (frameIndex == constants[53] && cellBase == drawX && cellCursor == this.drawY) {
                baseLimit += constants[3];

            } else if (frameIndex == 0 && (TileMap.tileIdAt(drawX, this.drawY) & constants[13]) != constants[13]) {
                baseLimit += constants[3];
            } else {
                baseLimit = constants[0];
            }

            if (baseLimit > constants[3]) {
                for (int j = this.drawY; j < this.drawY + constants[62]; j += 24) {
                    if ((TileMap.tileIdAt(drawX, j) & constants[13]) != constants[13]) {
                        int k;
                        // k is the cell-aligned y of that tile plus constants[1]. If the unit is
                        // more than constants[1] away from it, it moves only a fraction of the
                        // gap; a gap of 30 moves it by 30 / constants[13] under integer division,
                        // so it closes in over several calls.
                        if ((k = TileMap.alignToCell(j) + constants[1]) - this.drawY > constants[1]) {
                            this.drawY += (k - this.drawY) / constants[13];
                            if (!attacking && !chasing && !activeZone) {
                                frameIndex = constants[53];
                            }

                            pathNodes.removeAllElements();

                            nearestTarget = null;
                        } else {
                            kind = constants[3];
                            pathNodes.removeAllElements();
                            nearestTarget = null;
                            alignEdge = constants[0];
                            adjustFactor = constants[0];
                            animFrame = constants[0];
                            alignHeight = constants[0];
                            waitTicks = constants[0];
                            baseLimit = constants[0];
                            bottomOffsetX = constants[0];
                            bottomOffsetY = constants[0];
                            this.drawY = k;
                        }
                        // Only the first matching tile is handled; return ends the scan after
                        // recording the new y.
                        lastY = this.drawY;
                        return;
                    }
                }

            }
        }


    }


    /**
     * Linear scan of World.units for the first element whose teamId equals the argument. It
     * returns that index, or constants[10] when nothing matches. Every element must be a Unit, or
     * the cast throws.
     */
    public static int indexOfType(int type) {
        if (guardValue != guardValue) {
            int _temp = guardValue;
        }
        for (int i = constants[0]; i < World.units.size(); i++) {
            if (((Unit) World.units.elementAt(i)).teamId == type) {
                return i;
            }
        }

        return constants[10];
    }

    /**
     * Advances one physics step: wall check, ceiling check, apply the deltas, then update the
     * vertical delta according to its sign and decay the horizontal one. Several tile cases change
     * kind and return early, which skips the horizontal decay.
     */
    private void moveAndFall() {
        if (guardValue != guardValue) {
            int _temp = guardValue;
        }
        animFrame += constants[3];

        // The wall probe sits sideOffset ahead in the facing direction at height bandZone, and
        // each side tests its own mask (constants[4] or constants[20]); a hit stops horizontal
        // motion.
        if (facing == constants[3]) {
            if ((TileMap.tileIdAt(drawX + sideOffset, drawY - bandZone) & constants[4]) == constants[4]) {
                alignEdge = constants[0];
            }
        } else if ((TileMap.tileIdAt(drawX - sideOffset, drawY - bandZone) & constants[20]) == constants[20]) {
            alignEdge = constants[0];
        }
        // A constants[70] tile circleNum above the unit starts a descent unless the unit stands on
        // a constants[13] tile, in which case it is only realigned to its cell.
        if (drawY > circleNum && TileMap.hasFlag(drawX, drawY - circleNum, constants[70])) {
            if (!TileMap.hasFlag(drawX, drawY, constants[13])) {
                kind = constants[4];
                animFrame = constants[0];
                alignHeight = constants[0];
                adjustFactor = constants[3];
            } else {
                drawY = TileMap.alignToCell(drawY);
            }
        }

        drawX += alignEdge;
        drawY += adjustFactor;

        // The y position is clamped at zero, and vertical motion stops there as well.
        if (drawY < 0) {
            drawY = adjustFactor = constants[0];
        }
        // Resting: once the tile underneath lacks the constants[13] bits, the unit changes state
        // and gets a horizontal speed of getSpeed() shifted by constants[3], signed by facing.
        if (adjustFactor == 0) {
            if ((TileMap.tileIdAt(drawX, drawY) & constants[13]) != constants[13]) {
                kind = constants[4];
                alignEdge = (getSpeed() >> constants[3]) * facing;
                animFrame = alignHeight = constants[0];
            }
        } else if (adjustFactor < 0) {
            adjustFactor += constants[3];
            if (adjustFactor == 0) {
                adjustFactor = constants[3];
            }
        } else {
            // Falling: the delta grows only every constants[2]-th call while below constants[37],
            // and is then capped at constants[15].
            if (adjustFactor < constants[37]) {
                if (animFrame % constants[2] == 0) {
                    adjustFactor += constants[3];
                }
            }
            if (adjustFactor > constants[15]) {
                adjustFactor = constants[15];
            }
            // Looks constants[15] below the unit; on a solid tile it stops all motion and snaps to
            // that cell edge.
            if ((TileMap.tileIdAt(drawX, drawY + constants[15]) & constants[13]) == constants[13]) {
                if (drawY <= TileMap.alignToCellEdge(drawY + constants[15])) {
                    alignEdge = adjustFactor = constants[0];
                    drawY = TileMap.alignToCellEdge(drawY + constants[15]);
                }
            }
            // A constants[61] tile entered deeper than constants[20] into its cell ends the step
            // with kind constants[7], a horizontal push, a shifted-down vertical delta and y set
            // to the cell plus constants[53].
            if (TileMap.hasFlag(drawX, drawY, constants[61]) && drawY % TileMap.tileSize > constants[20]) {
                kind = constants[17];
                alignEdge = facing << constants[3];
                adjustFactor >>= constants[13];
                drawY = TileMap.alignToCell(drawY) + constants[53];
                kind = constants[7];
                return;
            }
            if (TileMap.hasFlag(drawX, drawY, constants[71])) {
                kind = constants[7];
                return;
            }
        }
        // Decays horizontal motion by one step per call; a delta of three steps stops after three
        // calls unless something sets it again.
        if (alignEdge > 0) {
            alignEdge -= constants[3];
        } else if (alignEdge < 0) {
            alignEdge += constants[3];
        }
    }

    /**
     * Drops all overlay sequences, the attachment and pending actions, and rewinds their counters.
     * The two slow overlays go back to the idle marker constants[10] and the rest go to
     * constants[0]. animationData and topOffsetY are left as they are.
     */
    public final void resetAnimation() {
        if (guardValue != guardValue) {
            int _temp = guardValue;
        }
        actions = null;
        cachedPath = null;
        drawOwner = null;
        target = null;
        attachment = null;
        anchorState = null;
        animation3 = null;

        cellFade = bottomFrameIndex = constants[10];

        cellNum = cursorPos = cachedPathY = targetOffsetX = ownerOffsetX = cachedPathX = checkSum = baseCounter = cachedPathFrame = constants[0];
    }

    /**
     * Each of the four recognised values keeps exactly one of animation, the released resource,
     * linkedUnit and companion, and clears or releases the other three. For example, 0 keeps
     * animation, and constants[15] keeps companion. Any other value changes nothing.
     */
    private void clearByState(int number) {
        if (guardValue != guardValue) {
            int _temp = guardValue;
        }
        if (number == 0) {
            release();
            linkedUnit = null;
            companion = null;
            return;
        }

        if (number == constants[3]) {
            animation = null;
            linkedUnit = null;
            companion = null;
            return;
        }
        if (number == constants[13]) {
            animation = null;
            release();
            companion = null;
            return;
        }
        if (number == constants[15]) {
            animation = null;
            release();
            linkedUnit = null;
        }

    }

    /**
     * The result is a base frame plus auraFrame times constants[41]. The base is
     * pathOffsets[cutNum] only when a combat flag is set or accessoryIndex is non-negative and
     * kind is neither constants[3] nor constants[18]; otherwise it is frameIndex. With frameIndex
     * 5 and auraFrame 2, the result is 5 + 2 * constants[41].
     */
    private int currentFrame() {
        if (guardValue != guardValue) {
            int _temp = guardValue;
        }

        if (attacking || chasing || activeZone || accessoryIndex >= 0) {
            if (kind == constants[3] || kind == constants[18]) {
                return frameIndex + auraFrame * constants[41];
            }
            return pathOffsets[cutNum] + auraFrame * constants[41];
        }
        return frameIndex + auraFrame * constants[41];
    }

    /**
     * Returns null unless chasing. When chasing, it builds a new array of constants[4] entries on
     * every call, filling the first four from constants[95] to constants[98].
     */
    private int[] getColorTable() {
        if (guardValue != guardValue) {
            int _temp = guardValue;
        }

        int[] maskWidth = null;
        if (chasing) {
            maskWidth = new int[constants[4]];
            maskWidth[constants[0]] = constants[95];
            maskWidth[constants[3]] = constants[96];
            maskWidth[constants[13]] = constants[97];
            maskWidth[constants[15]] = constants[98];
        }
        return maskWidth;

    }

    public void draw(ScaledGraphics g) {
        if (guardValue != guardValue) {
            int _temp = guardValue;
        }
        // Off view, the row cursor is pushed to the end of the current table before animationData
        // is dropped, so that table does not resume when the unit returns to view.
        if (!isInsideView()) {
            if (animationData != null) {

                topOffsetY = getFrames().length;

                animationData = null;
                actions = null;
                anchorState = null;
                animation3 = null;

                cellFade = bottomFrameIndex = constants[10];
            }
            return;
        }
        // The background is drawn even when the rest is skipped; the foreground at the end uses
        // the same offset.
        drawBackground(g, drawX, drawY - getFrameOffset2(), -clipSize);
        // Body, overlays and actions are skipped while kind is constants[52] or the first hitbox
        // is positive.
        if (kind != constants[52] && (hitboxes == null || hitboxes[constants[0]] <= 0)) {
            drawHighlight(g);
            // Simple mode clears every overlay on each call and draws only the body, but still
            // advances the row cursor so table timing carries on.
            if (Notifier.simpleDraw()) {
                resetAnimation();
                drawBody(g);
                Bounds frames[];
                if ((frames = getFrames()) != null && topOffsetY < frames.length) {
                    topOffsetY += constants[3];
                }
            } else if (animationData != null && (topOffsetY < getFrames().length)) {

                try {
                    Bounds anchor[] = getFrames();
                    frameIndex = anchor[topOffsetY].bottom;

                    // The nonzero right, margin and stride fields select a sequence in
                    // World.effectSequences after subtracting constants[3]; starting one zeroes
                    // its offsets so they are re-read from this row.
                    if (anchor[topOffsetY].right != 0) {
                        cachedPath = World.effectSequences[anchor[topOffsetY].right - constants[3]];
                        cachedPathY = cachedPathX = cachedPathFrame = constants[0];
                    }

                    if (anchor[topOffsetY].margin != 0) {
                        drawOwner = World.effectSequences[anchor[topOffsetY].margin - constants[3]];

                        cursorPos = ownerOffsetX = baseCounter = constants[0];
                    }


                    if (anchor[topOffsetY].stride != 0) {
                        target = World.effectSequences[anchor[topOffsetY].stride - constants[3]];
                        cellNum = targetOffsetX = checkSum = constants[0];
                    }
                    // A nonzero offsetY field creates a new Cursor from World.cursorFrames, placed
                    // offsetX/width away from the unit, replacing any earlier attachment.
                    if (anchor != null && anchor[topOffsetY] != null && anchor[topOffsetY].offsetY != 0) {
                        attachment = new Cursor(this, World.cursorFrames[anchor[topOffsetY].offsetY - constants[3]]);
                        attachment.timer = constants[17];
                        attachment.posX = drawX + anchor[topOffsetY].offsetX;
                        attachment.posY = drawY + anchor[topOffsetY].width;
                    }


                    drawBody(g);


                    // The unmirrored branch adds the x offsets and passes constants[0]; the
                    // mirrored branch below subtracts them and passes constants[13].
                    if (facing == constants[3]) {
                        if (cachedPath != null) {
                            // Zero means an offset has not been taken yet, so a row offset of zero
                            // is read again from each later row.
                            if (cachedPathX == 0) {
                                cachedPathX = anchor[topOffsetY].index;
                            }
                            if (cachedPathY == 0) {
                                cachedPathY = anchor[topOffsetY].height;
                            }
                            FrameCache.drawFrame(g, cachedPath.steps[cachedPathFrame].frame, drawX + cachedPathX + cachedPath.steps[cachedPathFrame].dx, drawY + cachedPathY + cachedPath.steps[cachedPathFrame].dy, constants[0], constants[15]);

                            // One step per draw call; at the end the sequence and its offsets are
                            // cleared so a later row can start it again.
                            cachedPathFrame += constants[3];
                            if (cachedPathFrame >= cachedPath.steps.length) {
                                cachedPath = null;
                                cachedPathY = cachedPathX = cachedPathFrame = constants[0];
                            }
                        }
                        if (drawOwner != null) {
                            if (ownerOffsetX == 0) {
                                ownerOffsetX = anchor[topOffsetY].padding;
                            }
                            if (cursorPos == 0) {
                                cursorPos = anchor[topOffsetY].top;
                            }
                            FrameCache.drawFrame(g, drawOwner.steps[baseCounter].frame, drawX + ownerOffsetX + drawOwner.steps[baseCounter].dx, drawY + cursorPos + drawOwner.steps[baseCounter].dy, constants[0], constants[15]);
                            baseCounter += constants[3];
                            if (baseCounter >= drawOwner.steps.length) {
                                drawOwner = null;
                                cursorPos = ownerOffsetX = baseCounter = constants[0];
                            }
                        }
                        if (target != null) {
                            if (targetOffsetX == 0) {
                                targetOffsetX = anchor[topOffsetY].spacing;
                            }
                            if (cellNum == 0) {
                                cellNum = anchor[topOffsetY].left;
                            }
                            FrameCache.drawFrame(g, target.steps[checkSum].frame, drawX + targetOffsetX + target.steps[checkSum].dx, drawY + cellNum + target.steps[checkSum].dy, constants[0], constants[15]);

                            checkSum += constants[3];
                            if (target.steps != null && checkSum >= target.steps.length) {
                                target = null;
                                cellNum = targetOffsetX = checkSum = constants[0];
                            }
                        }

                    } else {
                        if (cachedPath != null) {
                            if (cachedPathX == 0) {
                                cachedPathX = anchor[topOffsetY].index;
                            }
                            if (cachedPathY == 0) {
                                cachedPathY = anchor[topOffsetY].height;
                            }

                            FrameCache.drawFrame(g, cachedPath.steps[cachedPathFrame].frame, drawX - cachedPathX - cachedPath.steps[cachedPathFrame].dx, drawY + cachedPathY + cachedPath.steps[cachedPathFrame].dy, constants[13], constants[15]);
                            cachedPathFrame += constants[3];
                            if (cachedPathFrame >= cachedPath.steps.length) {
                                cachedPath = null;
                                cachedPathFrame = constants[0];
                                cachedPathX = constants[0];
                                cachedPathY = constants[0];
                            }
                        }
                        if (drawOwner != null) {
                            if (ownerOffsetX == 0) {
                                ownerOffsetX = anchor[topOffsetY].padding;
                            }
                            if (cursorPos == 0) {
                                cursorPos = anchor[topOffsetY].top;
                            }
                            FrameCache.drawFrame(g, drawOwner.steps[baseCounter].frame, drawX - ownerOffsetX - drawOwner.steps[baseCounter].dx, drawY + cursorPos + drawOwner.steps[baseCounter].dy, constants[13], constants[15]);
                            baseCounter += constants[3];
                            if (baseCounter >= drawOwner.steps.length) {
                                drawOwner = null;
                                baseCounter = constants[0];
                                ownerOffsetX = constants[0];
                                cursorPos = constants[0];
                            }
                        }
                        if (target != null) {
                            if (targetOffsetX == 0) {
                                targetOffsetX = anchor[topOffsetY].spacing;
                            }
                            if (cellNum == 0) {
                                cellNum = anchor[topOffsetY].left;
                            }
                            FrameCache.drawFrame(g, target.steps[checkSum].frame, drawX - targetOffsetX - target.steps[checkSum].dx, drawY + cellNum + target.steps[checkSum].dy, constants[13], constants[15]);
                            checkSum += constants[3];
                            if (target.steps != null && checkSum >= target.steps.length) {
                                target = null;
                                checkSum = constants[0];
                                targetOffsetX = constants[0];
                                cellNum = constants[0];
                            }
                        }
                    }
                    // Advanced only if the whole row was handled; any exception above is
                    // swallowed, so the row is retried on the next call.
                    topOffsetY += constants[3];
                } catch (Exception ex) {
                }
            } else {
                // Without a frame table, or once it is used up, only the body is drawn.
                drawBody(g);
            }

            if (attachment != null) {
                attachment.draw(g);
            }


            // Each HitEvent first notifies its source or listener once, then draws its current
            // frame on that unit on every call, and is dropped after table.frames.length calls.
            if (actions != null) {
                for (int k = constants[0]; k < actions.length; k++) {
                    if (actions[k] != null) {
                        if (actions[k].source != null) {
                            if (!actions[k].ready) {
                                actions[k].source.onHit();
                                actions[k].source.hitBy = this;
                                if (stillingZone) {
                                    getInstance();
                                    GameUtils.playEffect(constants[7]);
                                }
                                // No hit effect is shown for sources whose kind is constants[78]
                                // or constants[79]; the notification and hitBy still happen.
                                if (actions[k].source.kind != constants[78] && actions[k].source.kind != constants[79]) {
                                    World.showHitEffect(actions[k].source.drawX, actions[k].source.drawY - (actions[k].source.height >> constants[3]), facing);
                                }

                                // ready is set from constants[3] != 0; once it is true, later
                                // calls skip the notification and only draw.
                                actions[k].ready = constants[3] != 0;
                            }
                            FrameCache.drawFrame(g, actions[k].currentValue(), actions[k].source.drawX, actions[k].source.drawY, constants[0], constants[80]);
                        } else if (actions[k].listener != null) {
                            if (!actions[k].ready) {
                                // Only listeners with a non-negative teamId get their hurtState
                                // set.
                                if (actions[k].listener.teamId >= 0) {
                                    actions[k].listener.hurtState = (byte) constants[4];
                                }
                                World.showHitEffect(actions[k].listener.drawX, actions[k].listener.drawY - (actions[k].listener.circleNum >> constants[3]), facing);
                                actions[k].ready = constants[3] != 0;
                            }
                            FrameCache.drawFrame(g, actions[k].currentValue(), actions[k].listener.drawX, actions[k].listener.drawY, constants[0], constants[80]);
                        }
                        actions[k].position += constants[3];
                        if (actions[k].position >= actions[k].table.frames.length) {
                            actions[k] = null;
                        }
                    }
                }
            }
            // anchorState and animation3 step only on game frames divisible by constants[13], so
            // they play slower than the body; at their end the counter returns to the idle marker.
            if (cellFade >= 0 && anchorState != null) {
                FrameCache.drawFrame(g, anchorState.steps[cellFade].frame, drawX + anchorState.steps[cellFade].dx, drawY + anchorState.steps[cellFade].dy, constants[0], constants[15]);
                if (GameScreen.frameCounter % constants[13] == 0) {
                    cellFade += constants[3];
                    if (cellFade >= anchorState.steps.length) {
                        cellFade = constants[10];
                        anchorState = null;
                    }
                }
            }
            if (bottomFrameIndex >= 0 && animation3 != null) {
                FrameCache.drawFrame(g, animation3.steps[bottomFrameIndex].frame, drawX + animation3.steps[bottomFrameIndex].dx, drawY + animation3.steps[bottomFrameIndex].dy, constants[0], constants[15]);
                if (GameScreen.frameCounter % constants[13] == 0) {
                    bottomFrameIndex += constants[3];
                    if (bottomFrameIndex >= animation3.steps.length) {
                        bottomFrameIndex = constants[10];
                        animation3 = null;
                    }
                }
            }

            // The indicator frame rises through three thresholds of bandZoneTwo; past the last, it
            // alternates between two frames based on frameCounter.
            if (wasMoving) {
                if (bandZoneTwo < constants[13]) {
                    FrameCache.drawFrame(g, constants[81], drawX, drawY - bandZone, constants[0], constants[15]);
                } else if (bandZoneTwo < constants[4]) {
                    FrameCache.drawFrame(g, constants[82], drawX, drawY - bandZone, constants[0], constants[15]);
                } else if (bandZoneTwo < constants[20]) {
                    FrameCache.drawFrame(g, constants[83], drawX, drawY - bandZone, constants[0], constants[15]);
                } else if (GameScreen.frameCounter % constants[13] == 0) {
                    FrameCache.drawFrame(g, constants[84], drawX, drawY - bandZone, constants[0], constants[15]);
                } else {
                    FrameCache.drawFrame(g, constants[85], drawX, drawY - bandZone, constants[0], constants[15]);
                }
            }

            // Exceptions from aura rendering are swallowed so the rest of the unit still draws.
            try {
                if (aura != null) {
                    aura.render(g);
                }
            } catch (Exception ex2) {
            }

            if (Notifier.showOverlay() && cellOwner != null) {
                cellOwner.render(g);
            }

            // Walkers are not painted in kinds constants[3] and constants[18], the same kinds that
            // make currentFrame use frameIndex.
            if (kind != constants[3] && kind != constants[18]) {
                for (int l = constants[0]; l < walkers.size(); l++) {
                    ((Walker) walkers.elementAt(l)).paint(g);
                }

            }

            drawForeground(g, drawX, drawY - getFrameOffset2(), -clipSize);
        }


    }
}
