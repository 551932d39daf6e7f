package game20;

// One section of the Actor class: the per-frame drawing of the actor with its animation
// layers and equipment, the movement reset and the overlay helper the drawing calls.
// Members declared in other sections include:
//   private byte getFrameByte()
//   private void drawLayers(ScaledGraphics gfx, int x, int y, int scale)
//   public final void update(Camera camera, int tick)
//   private int getFrameOffset()
//   private int[] getFrameTable()
//   public final void renderAt(ScaledGraphics gfx, int x, int y)
//   public void setClipInfo(Camera camera, int clipIndex)
//   public static CellGrid getSpriteByMode(int mode)
//   public final void loadStats(short[] values)
//   public final void applyInventoryPacket(DataPacket packet)
//   private static void updateSlotStates(Piece piece, int index)
//   private static int difference(int a, int b)
//   private int offsetX(int n)
//   private int computeOffset()
//   private void drawSpotAnim(ScaledGraphics gfx, int x, int y, int scale, Animation anim)
//   public final void setOffset(short x, short y)
//   private int getAnimationOffset()
//   public final void renderFrame(ScaledGraphics gfx, int x, int y)
//   private int getLayerOffset()
//   private int getAnimationId()
//   public final int getMovementType()
//   private int getTilePixelOffset(int index)
//   private int resolveSprite()
//   public final void drawTile(ScaledGraphics gfx, int x, int y, int scale)
public class Actor extends SpriteLayer {
    public short appearanceId;
    private FrameGroup owner;
    public int classIndex;
    public static int globalCounter;
    public AnimatedSprite stats;
    public byte direction2;
    private int baseOffsetY;
    private long elapsedTime2;
    public short currentPose;
    public String label;
    private int[] effects2;
    public short facing3;
    public int walkStep;
    private int delayTicks;
    public Piece[] slots;
    private short animIndexA;
    public short accessoryLayer;
    public short auxGraphicId;
    private int frameIndexA;
    private int cooldownCount;
    public short attackSlot;
    private int animCursorB;
    private int offsetY;
    public Piece[] enemies;
    public boolean dead;
    public short animIndexC;
    private static int opMarker;
    public boolean showOutline;
    private int rowIndex;
    public SynchronizedVector actors;
    private int columnIndex;
    public Piece[] backUnits;
    /**
     * Reads the static constants table when each Actor is built, so that table must be filled
     * before any Actor is created.
     */
    private int moveIndex = Actor.constants[0];
    private int attackCooldown2;
    public int attackCooldown;
    public int spriteIndex;
    private int animCursorA;
    public short currentX;
    public boolean airborne2;
    public Piece[] weapons;
    private int accessoryFrame;
    public short accessorySlot;
    private static int[] constants;
    private int lastY;
    private int headOffsetX;
    public byte facing2;
    public short animIndexS;
    private int cycleStep;
    private int offsetX;
    public int maxHealth2;
    public boolean dead3;
    private int handOffsetX;
    private int frameBase;
    public int tileY;
    public int baseX;
    public int tileX;
    private int cycleLimit;
    public boolean isLocal;
    public int attackTimer;
    private int helmetFrame;
    /**
     * Indexed as frameOffsets[baseX][part][field]. In drawFrame, field constants[0] is a cell
     * index into the part's CellGrid, field constants[3] is added to x and field constants[13] is
     * subtracted from y. The part index is constants[0] for the body grid, constants[3] for
     * faceBaseGrid, constants[13] for poseDirGrid and constants[15] for faceGrid. baseX must
     * therefore be a valid first index.
     */
    public static final int[][][] frameOffsets;
    private int animCursorG;
    private byte actionState2;
    private boolean dirty;
    public short animIndexU;
    private int armorFrame;
    private int labelStep;
    public int[] frameIndices;
    private int cycleOffset;
    private int effectFrame2;
    public short animIndexW;
    private short animIndexY;
    public short frameDelay;
    public short animIndexB;
    public boolean animated;
    public int actionState;
    public int horizontalSpeed;
    public int direction;
    private short animIndexX;
    public boolean fastForward;
    private int prevX;
    private int shieldFrame;
    private int chargeTimer;

    /**
     * Draws one frame of this actor. It first steps the per-layer animation cursors, then resolves
     * the grids and palette, then draws one of several mutually exclusive branches, then the
     * shared top layers, and finally the outline. Order matters: a later draw covers an earlier
     * one, so moving a call changes what overlaps what.
     */
    private void drawFrame(ScaledGraphics gfx) {
        if (opMarker != opMarker) {
            int unused = opMarker;
        }
        // Any exception thrown below ends this call quietly. Whatever was already drawn stays on
        // screen, and cursor steps already made are not undone. A null or out-of-range index
        // anywhere in the drawing skips the rest of the frame, including the outline.
        try {
            Animation backAnim;
            // backAnim's cursor steps on frames where frameCounter is a multiple of constants[15];
            // most other layers use constants[18]. The cursors advance on every call made on a
            // qualifying frame, so calling drawFrame twice in one frame steps them twice.
            if ((backAnim = loadSpotAnim(animIndexB, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[15] == 0) {
                // Frame entries come in blocks of constants[41], and this counts whole blocks.
                // drawOverlay turns shieldFrame back into an entry index by multiplying by the
                // same constants[41], so the divisor here and that multiplier must change
                // together.
                int frameCount = backAnim.frames.size() / constants[41];
                // With fewer entries than one block, the integer division gives 0, and the modulo
                // below would throw ArithmeticException. The fallback count constants[3] is used
                // instead.
                if (frameCount == 0) frameCount = constants[3];
                // The modulo keeps the cursor below frameCount. The byte cast then limits the
                // stored value to -128..127, so only counts up to 128 round-trip unchanged.
                attackCooldown2 = (byte) ((attackCooldown2 + constants[3]) % frameCount);
            }

            Animation frontAnim;
            // frontAnim's cursor (armorFrame) uses the same block count, fallback and throttle as
            // the other constants[18] layers.
            if ((frontAnim = loadSpotAnim(animIndexA, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount = frontAnim.frames.size() / constants[41];
                if (frameCount == 0) frameCount = constants[3];
                armorFrame = (byte) ((armorFrame + constants[3]) % frameCount);
            }

            Animation rightAnim;
            // rightAnim's cursor is helmetFrame.
            if ((rightAnim = loadSpotAnim(accessoryLayer, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount = rightAnim.frames.size() / constants[41];
                if (frameCount == 0) frameCount = constants[3];
                helmetFrame = (byte) ((helmetFrame + constants[3]) % frameCount);
            }

            // These three layers are only loaded here. Their cursors (animCursorA, animCursorB,
            // animCursorG) are not stepped anywhere in this method.
            Animation headAnim = loadSpotAnim(animIndexC, constants[0] != 0);
            Animation topAnim = loadSpotAnim(animIndexY, constants[0] != 0);
            Animation handAnim = loadSpotAnim(animIndexX, constants[0] != 0);

            Animation leftAnim;
            // leftAnim's cursor is effectFrame2.
            if ((leftAnim = loadSpotAnim(attackSlot, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount = leftAnim.frames.size() / constants[41];
                if (frameCount == 0) frameCount = constants[3];
                effectFrame2 = (byte) ((effectFrame2 + constants[3]) % frameCount);
            }

            Animation appearanceGrid;
            // Unlike the others, appearanceGrid is loaded with constants[3] != 0 as the flag. It
            // advances only when the animation is looping, on the constants[17] throttle, and
            // counts frames per width entry rather than per constants[41] block. For example, 12
            // frame entries over 4 widths give 3 frames, and with a step of one the cursor runs 0,
            // 1, 2, 0.
            if ((appearanceGrid = loadSpotAnim(animIndexW, constants[3] != 0)) != null
                    && appearanceGrid.looping
                    && MainCanvas.frameCounter % constants[17] == 0) {
                int frameCount = appearanceGrid.frames.size() / appearanceGrid.widths.length;
                if (frameCount == 0) frameCount = constants[3];
                frameBase = (byte) ((frameBase + constants[3]) % frameCount);
            }

            Animation animS;
            // animS's cursor is shieldFrame, which drawOverlay reads back when the actor is not in
            // the constants[3]/constants[18] states.
            if ((animS = loadSpotAnim(animIndexS, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount = animS.frames.size() / constants[41];
                if (frameCount == 0) frameCount = constants[3];
                shieldFrame = (byte) ((shieldFrame + constants[3]) % frameCount);
            }

            Animation animU;
            // animU's cursor is rowIndex, even though the value is a frame position within animU.
            if ((animU = loadSpotAnim(animIndexU, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount = animU.frames.size() / constants[41];
                if (frameCount == 0) frameCount = constants[3];
                rowIndex = (byte) ((rowIndex + constants[3]) % frameCount);
            }

            Animation accessoryAnim;
            // accessoryAnim's cursor is accessoryFrame.
            if ((accessoryAnim = loadSpotAnim(accessorySlot, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount = accessoryAnim.frames.size() / constants[41];
                if (frameCount == 0) frameCount = constants[3];
                accessoryFrame = (byte) ((accessoryFrame + constants[3]) % frameCount);
            }

            // All four ids must be valid indices into World.frameSets. An id out of range throws,
            // and the catch ends the frame before anything is drawn.
            CellGrid bodyGrid = World.frameSets[currentPose];
            CellGrid faceBaseGrid = World.frameSets[appearanceId];
            CellGrid poseDirGrid = World.frameSets[facing3];
            CellGrid faceGrid = World.frameSets[currentX];
            // When a back animation is present, the face grid is never drawn in any branch below.
            if (backAnim != null) {
                faceGrid = null;
            }

            // An item in slot constants[7] replaces the body grid. It also writes its poseId back
            // into currentPose, so later frames look up that pose even before reaching this check.
            if (slots != null && slots[constants[7]] != null) {
                bodyGrid = World.frameSets[slots[constants[7]].definition.poseId];
                currentPose = slots[constants[7]].definition.poseId;
            }

            // The body grid is kept only if it has at least constants[20] cells and every cell
            // passes the loop's test. The loop stops at the first null cell, or the first cell for
            // which isFrameMissing is false, and switches to the class sprite from
            // getSpriteByMode(classIndex).
            if (bodyGrid.cells != null && bodyGrid.cells.length >= constants[20]) {
                int idx = constants[0];
                while (idx < bodyGrid.cells.length) {
                    if (bodyGrid.cells[idx] == null
                            || !ImageFrameCache.isFrameMissing(bodyGrid.cells[idx].frameId)) {
                        bodyGrid = getSpriteByMode(classIndex);
                        break;
                    }
                    idx++;
                }
            } else {
                // A grid with no cell array, or fewer than constants[20] cells, also falls back to
                // the class sprite.
                bodyGrid = getSpriteByMode(classIndex);
            }

            int[] palette;
            // The frame id of the body cell for the current baseX decides whether a palette is
            // used. At or below constants[4], palette stays null, which disables both the
            // spriteIndex cycling and the palette draw in the default branch.
            int paletteRef = bodyGrid.cells[frameOffsets[baseX][constants[0]][constants[0]]].frameId;
            if (paletteRef <= constants[4]) {
                palette = null;
            } else {
                palette = getPalette();
            }

            // Each pair of action states cycles the palette at its own rate. The
            // constants[3]/constants[18] states cycle every constants[17] frames, the
            // constants[13]/constants[17] states every constants[13] frames, and the
            // constants[4]/constants[15] states every constants[15] frames. No cycling happens
            // without a palette.
            if ((((actionState == constants[3] || actionState == constants[18])
                            && MainCanvas.frameCounter % constants[17] == 0)
                    || ((actionState == constants[13] || actionState == constants[17])
                            && MainCanvas.frameCounter % constants[13] == 0)
                    || ((actionState == constants[4] || actionState == constants[15])
                            && MainCanvas.frameCounter % constants[15] == 0))
                    && palette != null) {
                spriteIndex += constants[3];
                // spriteIndex is wrapped only here. It must stay below the length of whatever
                // array getPalette returns, because the default branch indexes
                // palette[spriteIndex] directly.
                if (spriteIndex > palette.length - constants[3]) {
                    spriteIndex = constants[0];
                }
            }

            // In state constants[48], only the target or movement marker and the constants[145]
            // frame are drawn. None of the body, equipment or shared top layers are drawn.
            if (actionState == constants[48]) {
                if (hasTarget()) {
                    drawAnimFrame(gfx);
                } else if (hasMovement()) {
                    // Needs enemies to be non-null with a non-null entry at constants[4]. This
                    // state dispatches on that entry's typeId and on weight below constants[13].
                    // Other typeIds draw no marker.
                    if (enemies[constants[4]].definition.typeId == constants[58]) {
                        if (enemies[constants[4]].weight < constants[13]) {
                            ImageFrameCache.drawFrameSimple(gfx, constants[141], prevX, lastY, constants[13], constants[80]);
                        } else {
                            ImageFrameCache.drawFrameSimple(gfx, constants[142], prevX, lastY, constants[13], constants[80]);
                        }
                    } else if (enemies[constants[4]].definition.typeId == constants[47]) {
                        if (enemies[constants[4]].weight < constants[13]) {
                            ImageFrameCache.drawFrameSimple(gfx, constants[143], prevX, lastY, constants[13], constants[80]);
                        } else {
                            ImageFrameCache.drawFrameSimple(gfx, constants[144], prevX, lastY, constants[13], constants[80]);
                        }
                    }
                }
                // Drawn in this state whether or not there is a target or movement.
                ImageFrameCache.drawFrameSimple(gfx, constants[145], tileX, tileY, constants[0], constants[80]);
            } else if (dead) {
                if (isLocal) {
                    // Alternates between two frames. constants[148] shows when frameCounter modulo
                    // constants[35] equals either constants[146] or constants[129], and
                    // constants[147] shows otherwise.
                    if (MainCanvas.frameCounter % constants[35] == constants[146]
                            || MainCanvas.frameCounter % constants[35] == constants[129]) {
                        ImageFrameCache.drawFrameSimple(gfx, constants[148], tileX, tileY - constants[30], constants[0], constants[15]);
                    } else {
                        ImageFrameCache.drawFrameSimple(gfx, constants[147], tileX, tileY - constants[30], constants[0], constants[15]);
                    }
                }
            } else {
                // Head, top and hand layers are drawn here under the body. Their drawLayer passes
                // run in the shared block after the body, so each layer can wrap around the body.
                if (headAnim != null) {
                    headAnim.draw(gfx, tileX, tileY - getFrameOffset(), animCursorA,
                            direction == constants[3] ? constants[0] : constants[13]);
                }

                // backAnim goes under the body through drawPart here, and over it through
                // drawSpotAnim in the shared block.
                if (backAnim != null) {
                    drawPart(gfx, tileX, tileY, constants[13], backAnim);
                }

                // frontAnim draws both passes at once, before the body, so nothing of it ends up
                // above the body.
                if (frontAnim != null) {
                    frontAnim.draw(gfx, tileX, tileY, getAnimationIndex2(),
                            direction == constants[3] ? constants[0] : constants[13]);
                    frontAnim.drawLayer(gfx, tileX, tileY, getAnimationIndex2(),
                            direction == constants[3] ? constants[0] : constants[13]);
                }

                // appearanceGrid takes the opposite facing flag from the other layers:
                // constants[13] when direction equals constants[3], and constants[0] otherwise.
                // The same reversal is used for its drawLayer pass in the shared block.
                if (appearanceGrid != null) {
                    appearanceGrid.draw(gfx, tileX, tileY, getFrameByte(),
                            direction == constants[3] ? constants[13] : constants[0]);
                }

                if (topAnim != null) {
                    topAnim.draw(gfx, tileX, tileY - getFrameOffset(), animCursorB,
                            direction == constants[3] ? constants[0] : constants[13]);
                }

                if (handAnim != null) {
                    handAnim.draw(gfx, tileX, tileY - getFrameOffset(), animCursorG, constants[0]);
                }

                // Drawn after the underlays and before whichever body branch follows.
                drawUnit(gfx);

                // Branch for airborne2. It draws a base frame chosen by enemies[constants[4]]'s
                // typeId and weight, then the equipment layers offset upward by constants[20].
                if (airborne2) {
                    // Both are recomputed on every call, so an offset from an earlier frame never
                    // carries over.
                    int wornSet = constants[0];
                    int slotFrames = constants[0];
                    // frameIndexA steps on every call, with no frameCounter throttle, and wraps
                    // against wornItem's length.
                    int[] wornItem = createSlotIndices();
                    if (wornItem != null) {
                        frameIndexA += constants[3];
                        if (frameIndexA >= wornItem.length) {
                            frameIndexA = constants[0];
                        }
                    }

                    if (enemies[constants[4]].definition.typeId == constants[58]) {
                        if (enemies[constants[4]].weight < constants[13]) {
                            if (actionState == constants[3] || actionState == constants[18]) {
                                // wornSet is a vertical bob of constants[0] or constants[3]. It
                                // depends on whether frameCounter modulo constants[37] is past
                                // constants[53], and it is added to the y of the equipment draws
                                // below.
                                wornSet = MainCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
                                // When any of these layer animations is present and baseX is at
                                // most constants[3], the bob follows baseX instead. This keeps the
                                // equipment in step with the body row. Since the frame choice
                                // below tests wornSet == 0, any nonzero baseX selects the second
                                // frame.
                                if ((accessoryAnim != null || animS != null || animU != null
                                        || backAnim != null || rightAnim != null) && baseX <= constants[3]) {
                                    wornSet = baseX;
                                }
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                wornSet = MainCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
                            }
                            // The horizontal shift is multiplied by direction, so it mirrors with
                            // facing.
                            if (actionState == constants[15]) {
                                slotFrames = constants[74] * direction;
                            }
                            // The two facing branches differ only in the facing flag passed to
                            // each draw. Both branches must change together.
                            if (direction == constants[3]) {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[149], tileX, tileY + constants[13], constants[0], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[150] : constants[151], tileX, tileY, constants[0], constants[80]);
                                }

                                // An animU layer replaces the computeOffset sprite entirely.
                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    // The y combines the frameOffsets y for body part constants[0]
                                    // at row constants[0], that cell's anchorY, the lift
                                    // constants[53], the bob and offsetY. It uses row
                                    // constants[0], not baseX.
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[0], constants[49]);
                                }

                                // An animS layer replaces the resolveSprite draw. drawOverlay
                                // reloads animS itself rather than using this one.
                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    // Placed above the frame height of getAnimationId() plus
                                    // constants[20], then moved by the same bob, so it rides with
                                    // the other equipment.
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[0], constants[80]);
                                }

                                // Drawn last in this branch, so it sits over the base frame and
                                // the equipment.
                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            } else {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[149], tileX, tileY + constants[13], constants[13], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[150] : constants[151], tileX, tileY, constants[13], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[13], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[13], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            }
                        } else {
                            if (actionState == constants[3] || actionState == constants[18]) {
                                wornSet = MainCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
                                if ((accessoryAnim != null || animS != null || animU != null
                                        || backAnim != null || rightAnim != null) && baseX <= constants[3]) {
                                    wornSet = baseX;
                                }
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                wornSet = MainCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
                            }
                            if (actionState == constants[15]) {
                                slotFrames = constants[74] * direction;
                            }
                            if (direction == constants[3]) {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[152], tileX, tileY + constants[13], constants[0], constants[80]);
                                } else if (!dirty) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[153] : constants[154], tileX, tileY, constants[0], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[152], tileX, tileY, constants[0], constants[80]);
                                }

                                // wornItem is drawn only in state constants[13]. Its x is mirrored
                                // between facings: minus constants[60] on this side, plus
                                // constants[60] on the other.
                                if (actionState == constants[13] && wornItem != null) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornItem[frameIndexA], tileX - constants[60], tileY - constants[13], constants[0], constants[80]);
                                }

                                // Only this facing moves the equipment when dirty. The other
                                // facing below draws it at the normal position regardless.
                                if (!dirty) {
                                    if (animU != null) {
                                        drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                    } else {
                                        ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                                tileX + slotFrames + offsetX * direction,
                                                tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                        + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                        - constants[53] + wornSet + offsetY,
                                                constants[0], constants[49]);
                                    }

                                    if (animS != null) {
                                        drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                    } else {
                                        ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                                tileX + labelStep * direction,
                                                tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                                constants[0], constants[80]);
                                    }

                                    drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    if (animU != null) {
                                        drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                    } else {
                                        // When dirty, the sprite moves left by constants[15] and
                                        // up by constants[3]. The resolveSprite draw below moves
                                        // by the same amounts.
                                        ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                                tileX + slotFrames + offsetX * direction - constants[15],
                                                tileY - constants[3] - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                        + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                        - constants[53] + wornSet + offsetY,
                                                constants[0], constants[49]);
                                    }

                                    if (animS != null) {
                                        drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                    } else {
                                        ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                                tileX - constants[15] + labelStep * direction,
                                                tileY - constants[3] - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                                constants[0], constants[80]);
                                    }

                                    drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                                }
                            } else {
                                // The base frame honours dirty here too, but the equipment draws
                                // below do not.
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[152], tileX, tileY + constants[13], constants[13], constants[80]);
                                } else if (!dirty) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[153] : constants[154], tileX, tileY, constants[13], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[152], tileX, tileY, constants[13], constants[80]);
                                }

                                if (actionState == constants[13] && wornItem != null) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornItem[frameIndexA], tileX + constants[60], tileY - constants[13], constants[13], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[13], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[13], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            }
                        }
                    } else if (enemies[constants[4]].definition.typeId == constants[47]) {
                        if (enemies[constants[4]].weight < constants[13]) {
                            if (actionState == constants[3] || actionState == constants[18]) {
                                wornSet = MainCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
                                if ((accessoryAnim != null || animS != null || animU != null
                                        || backAnim != null || rightAnim != null) && baseX <= constants[3]) {
                                    wornSet = baseX;
                                }
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                wornSet = MainCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
                            }
                            if (actionState == constants[15]) {
                                slotFrames = constants[74] * direction;
                            }
                            if (direction == constants[3]) {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[155], tileX, tileY + constants[13], constants[0], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[143] : constants[156], tileX, tileY, constants[0], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[0], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[0], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            } else {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[155], tileX, tileY + constants[13], constants[13], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[143] : constants[156], tileX, tileY, constants[13], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[13], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[13], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            }
                        } else if (enemies[constants[4]].weight >= constants[13]
                                && enemies[constants[4]].weight < constants[4]) {
                            int[] wingFrames = getWingFrames();
                            if (wingFrames != null) {
                                frameIndexA += constants[3];
                                if (frameIndexA >= wingFrames.length) {
                                    frameIndexA = constants[0];
                                }
                            }

                            if (actionState == constants[3] || actionState == constants[18]) {
                                wornSet = MainCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
                                if ((accessoryAnim != null || animS != null || animU != null
                                        || backAnim != null || rightAnim != null) && baseX <= constants[3]) {
                                    wornSet = baseX;
                                }
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                wornSet = MainCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
                            }
                            if (actionState == constants[15]) {
                                slotFrames = constants[74] * direction;
                            }
                            if (direction == constants[3]) {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[157], tileX, tileY + constants[13], constants[0], constants[80]);
                                } else if (actionState == constants[4]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[0], constants[80]);
                                } else if (actionState == constants[13] || actionState == constants[17]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[0], constants[80]);
                                } else if (actionState == constants[3] || actionState == constants[18]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[0], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[0], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[0], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            } else {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[157], tileX, tileY + constants[13], constants[13], constants[80]);
                                }

                                if (actionState == constants[4]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[13], constants[80]);
                                } else if (actionState == constants[13] || actionState == constants[17]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[13], constants[80]);
                                } else if (actionState == constants[3] || actionState == constants[18]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[13], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[13], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[13], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            }
                        } else {
                            // Wing frames are drawn in this weight range. getWingFrames must
                            // return non-null here, or the wing draws throw and the catch ends the
                            // frame.
                            int[] wingFrames = getWingFrames();
                            if (wingFrames != null) {
                                frameIndexA += constants[3];
                                if (frameIndexA >= wingFrames.length) {
                                    frameIndexA = constants[0];
                                }
                            }

                            if (actionState == constants[3] || actionState == constants[18]) {
                                wornSet = MainCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
                                if ((accessoryAnim != null || animS != null || animU != null
                                        || backAnim != null || rightAnim != null) && baseX <= constants[3]) {
                                    wornSet = baseX;
                                }
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                wornSet = MainCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
                            }
                            if (actionState == constants[15]) {
                                slotFrames = constants[74] * direction;
                            }
                            if (direction == constants[3]) {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[157], tileX, tileY + constants[13], constants[0], constants[80]);
                                    // Each wing frame is drawn twice, at two offsets around tileX,
                                    // both using the same frameIndexA.
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[54], tileY - constants[49], constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[1], tileY + constants[13], constants[0], constants[80]);
                                } else if (actionState == constants[4]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[52], tileY, constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[75], tileY, constants[0], constants[80]);
                                } else if (actionState == constants[13] || actionState == constants[17]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[52], tileY, constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[75], tileY, constants[0], constants[80]);
                                } else if (actionState == constants[3] || actionState == constants[18]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[52], tileY, constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[75], tileY, constants[0], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[0], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[0], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            } else {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[157], tileX, tileY + constants[13], constants[13], constants[80]);
                                    // Offsets mirrored for the other facing.
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[53], tileY - constants[49], constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[60], tileY + constants[15], constants[13], constants[80]);
                                }

                                // This is a separate if, not an else-if. After the constants[15]
                                // frames above, the later states are still tested.
                                if (actionState == constants[4]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[52], tileY, constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[75], tileY, constants[13], constants[80]);
                                } else if (actionState == constants[13] || actionState == constants[17]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[52], tileY, constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[75], tileY, constants[13], constants[80]);
                                } else if (actionState == constants[3] || actionState == constants[18]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[52], tileY, constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[75], tileY, constants[13], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[13], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[13], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            }
                        }
                    }
                } else if (animated) {
                    // Branch for animated. delayTicks steps on every call against the stunFrames
                    // length.
                    int[] stunFrames = stunFrames();
                    if (stunFrames != null) {
                        delayTicks += constants[3];
                        if (delayTicks >= stunFrames.length) {
                            delayTicks = constants[0];
                        }
                    }

                    // In the constants[3]/constants[18] states, columnIndex is the same bob as
                    // wornSet. cycleLimit is its negation, so subtracting cycleLimit below moves
                    // the layers down by that amount.
                    if (actionState == constants[3] || actionState == constants[18]) {
                        columnIndex = MainCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
                        if ((accessoryAnim != null || animS != null || animU != null
                                || backAnim != null || rightAnim != null) && baseX <= constants[3]) {
                            columnIndex = baseX;
                        }
                        cycleLimit = -columnIndex;
                    } else if (actionState == constants[13] || actionState == constants[17]) {
                        // In the constants[13]/constants[17] states, frameCounter modulo
                        // constants[53] picks one of four bands. The first band sets columnIndex
                        // but leaves cycleLimit as it was from the previous call.
                        if (MainCanvas.frameCounter % constants[53] <= constants[15]) {
                            columnIndex = constants[0];
                        } else if (MainCanvas.frameCounter % constants[53] <= constants[18]) {
                            columnIndex = constants[3];
                            cycleLimit = constants[13];
                        } else if (MainCanvas.frameCounter % constants[53] <= constants[21]) {
                            columnIndex = constants[13];
                            cycleLimit = constants[4];
                        } else {
                            columnIndex = constants[15];
                            cycleLimit = constants[13];
                        }
                    }

                    // These arrays are indexed by columnIndex, so every value columnIndex can take
                    // must be below constants[4].
                    int[] flyOffsetsY = new int[constants[4]];
                    flyOffsetsY[constants[0]] = tileY - constants[5];
                    flyOffsetsY[constants[3]] = tileY - constants[68];
                    flyOffsetsY[constants[13]] = tileY - constants[5];
                    flyOffsetsY[constants[15]] = tileY - constants[68];

                    int[] flyOffsetsX = new int[constants[4]];
                    // Despite the names, flyOffsetsX and walkOffsetsX hold frame ids passed as the
                    // frame argument. flyOffsetsY and walkOffsetsY hold absolute screen y values,
                    // which differ only in the entry at constants[15].
                    flyOffsetsX[constants[0]] = constants[159];
                    flyOffsetsX[constants[3]] = constants[160];
                    flyOffsetsX[constants[13]] = constants[161];
                    flyOffsetsX[constants[15]] = constants[162];

                    int[] walkOffsetsX = new int[constants[4]];
                    walkOffsetsX[constants[0]] = constants[163];
                    walkOffsetsX[constants[3]] = constants[164];
                    walkOffsetsX[constants[13]] = constants[165];
                    walkOffsetsX[constants[15]] = constants[166];

                    int[] walkOffsetsY = new int[constants[4]];
                    walkOffsetsY[constants[0]] = tileY - constants[5];
                    walkOffsetsY[constants[3]] = tileY - constants[68];
                    walkOffsetsY[constants[13]] = tileY - constants[5];
                    walkOffsetsY[constants[15]] = tileY - constants[5];

                    // cycleStep is set to constants[0] on both paths. Only cycleOffset depends on
                    // the state, and it is mirrored by direction.
                    if (actionState == constants[15]) {
                        cycleOffset = constants[74] * direction;
                        cycleStep = constants[0];
                    } else {
                        cycleOffset = constants[72] * direction;
                        cycleStep = constants[0];
                    }

                    // typeId constants[77] draws the face grid, a state frame and the equipment
                    // layers, with no effect image.
                    if (enemies[constants[4]].definition.typeId == constants[77]) {
                        if (direction == constants[3]) {
                            if (faceGrid != null) {
                                // On this facing the anchorX is added with flags constants[0],
                                // constants[0]. The mirrored facing subtracts it and passes
                                // constants[13], constants[1].
                                ImageFrameCache.drawFrameSimple(gfx,
                                        faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].frameId,
                                        tileX + frameOffsets[baseX][constants[15]][constants[3]]
                                                + faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorX,
                                        tileY - frameOffsets[baseX][constants[15]][constants[13]]
                                                + faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorY
                                                - constants[17],
                                        constants[0], constants[0]);
                            }

                            if (actionState == constants[15]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[167], tileX, tileY, constants[0], constants[80]);
                            } else if (actionState == constants[4]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[162], tileX, tileY, constants[0], constants[80]);
                            } else if (actionState == constants[3] || actionState == constants[18]) {
                                ImageFrameCache.drawFrameSimple(gfx, columnIndex == 0 ? constants[168] : constants[71], tileX, tileY, constants[0], constants[80]);
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                ImageFrameCache.drawFrameSimple(gfx, flyOffsetsX[columnIndex], tileX, tileY - cycleLimit, constants[0], constants[80]);
                            }

                            // Inside this branch, layerOffset is always constants[73] if direction
                            // is unchanged, because the facing was already tested.
                            int layerOffset = constants[13];
                            if (direction == constants[3]) {
                                layerOffset = constants[73];
                            }
                            if (animU != null) {
                                drawLayers(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                        tileX + cycleOffset + offsetX * direction,
                                        tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                - constants[53] - cycleLimit + offsetY,
                                        constants[0], constants[49]);
                            }

                            if (animS != null) {
                                drawOverlay(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                            } else {
                                // The animated branch lifts this sprite by constants[21] and
                                // cycleLimit, where the airborne2 branch uses constants[20] and
                                // wornSet.
                                ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                        tileX + cycleOffset + labelStep * direction,
                                        tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[21] - cycleLimit + baseOffsetY,
                                        constants[0], constants[80]);
                            }

                            drawEntity2(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                        } else {
                            if (faceGrid != null) {
                                ImageFrameCache.drawFrameSimple(gfx,
                                        faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].frameId,
                                        tileX - frameOffsets[baseX][constants[15]][constants[3]]
                                                - faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorX,
                                        tileY - frameOffsets[baseX][constants[15]][constants[13]]
                                                + faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorY
                                                - constants[17],
                                        constants[13], constants[1]);
                            }

                            if (actionState == constants[15]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[167], tileX, tileY, constants[13], constants[80]);
                            } else if (actionState == constants[4]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[162], tileX, tileY, constants[13], constants[80]);
                            } else if (actionState == constants[3] || actionState == constants[18]) {
                                ImageFrameCache.drawFrameSimple(gfx, columnIndex == 0 ? constants[168] : constants[71], tileX, tileY, constants[13], constants[80]);
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                ImageFrameCache.drawFrameSimple(gfx, flyOffsetsX[columnIndex], tileX, tileY - cycleLimit, constants[13], constants[80]);
                            }

                            int layerOffset = constants[13];
                            if (direction == constants[3]) {
                                layerOffset = constants[73];
                            }
                            if (animU != null) {
                                drawLayers(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                        tileX + cycleOffset + offsetX * direction,
                                        tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                - constants[53] - cycleLimit + offsetY,
                                        constants[13], constants[49]);
                            }

                            if (animS != null) {
                                drawOverlay(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                        tileX + cycleOffset + labelStep * direction,
                                        tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[21] - cycleLimit + baseOffsetY,
                                        constants[13], constants[80]);
                            }

                            drawEntity2(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                        }
                    } else if (enemies[constants[4]].definition.typeId == constants[46]) {
                        if (enemies[constants[4]].weight >= constants[15]) {
                            if (direction == constants[3]) {
                                if (faceGrid != null) {
                                    ImageFrameCache.drawFrameSimple(gfx,
                                            faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].frameId,
                                            tileX + frameOffsets[baseX][constants[15]][constants[3]]
                                                    + faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorX,
                                            tileY - frameOffsets[baseX][constants[15]][constants[13]]
                                                    + faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorY
                                                    - constants[17],
                                            constants[0], constants[0]);
                                }

                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[169], tileX, tileY, constants[0], constants[80]);
                                    // moveIndex picks the cell. The offset argument is moveIndex
                                    // times constants[15], the same value passed as the cell's
                                    // width and height.
                                    gfx.drawRegion(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX + constants[57], tileY - constants[41], constants[0]);
                                } else if (actionState == constants[4]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[170], tileX, tileY, constants[0], constants[80]);
                                    gfx.drawRegion(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX + constants[57], tileY - constants[59], constants[0]);
                                } else if (actionState == constants[3] || actionState == constants[18]) {
                                    ImageFrameCache.drawFrameSimple(gfx, columnIndex == 0 ? constants[171] : constants[172], tileX, tileY, constants[0], constants[80]);
                                    gfx.drawRegion(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX + constants[57], tileY - constants[59], constants[0]);
                                } else if (actionState == constants[13] || actionState == constants[17]) {
                                    ImageFrameCache.drawFrameSimple(gfx, walkOffsetsX[columnIndex], tileX, tileY - cycleLimit, constants[0], constants[80]);
                                    gfx.drawRegion(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX + constants[57], flyOffsetsY[columnIndex], constants[0]);
                                }

                                int layerOffset = constants[13];
                                if (direction == constants[3]) {
                                    layerOffset = constants[73];
                                }
                                if (animU != null) {
                                    drawLayers(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + cycleOffset + offsetX * direction,
                                            tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] - cycleLimit + offsetY,
                                            constants[0], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + cycleOffset + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[21] - cycleLimit + baseOffsetY,
                                            constants[0], constants[80]);
                                }

                                drawEntity2(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                            } else {
                                if (faceGrid != null) {
                                    ImageFrameCache.drawFrameSimple(gfx,
                                            faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].frameId,
                                            tileX - frameOffsets[baseX][constants[15]][constants[3]]
                                                    - faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorX,
                                            tileY - frameOffsets[baseX][constants[15]][constants[13]]
                                                    + faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorY
                                                    - constants[17],
                                            constants[13], constants[1]);
                                }

                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[169], tileX, tileY, constants[13], constants[80]);
                                    gfx.drawRegion(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX - constants[68], tileY - constants[41], constants[0]);
                                } else if (actionState == constants[4]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[170], tileX, tileY, constants[13], constants[80]);
                                    gfx.drawRegion(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX - constants[1], tileY - constants[37], constants[0]);
                                } else if (actionState == constants[3] || actionState == constants[18]) {
                                    ImageFrameCache.drawFrameSimple(gfx, columnIndex == 0 ? constants[171] : constants[172], tileX, tileY, constants[13], constants[80]);
                                    gfx.drawRegion(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX - constants[1], tileY - constants[37], constants[0]);
                                } else if (actionState == constants[13] || actionState == constants[17]) {
                                    ImageFrameCache.drawFrameSimple(gfx, walkOffsetsX[columnIndex], tileX, tileY - cycleLimit, constants[13], constants[80]);
                                    // Only this facing reads walkOffsetsY. The other facing reads
                                    // flyOffsetsY.
                                    gfx.drawRegion(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX - constants[1], walkOffsetsY[columnIndex], constants[0]);
                                }

                                int layerOffset = constants[13];
                                if (direction == constants[3]) {
                                    layerOffset = constants[73];
                                }
                                if (animU != null) {
                                    drawLayers(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + cycleOffset + offsetX * direction,
                                            tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] - cycleLimit + offsetY,
                                            constants[13], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + cycleOffset + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[21] - cycleLimit + baseOffsetY,
                                            constants[13], constants[80]);
                                }

                                drawEntity2(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                            }
                        } else if (direction == constants[3]) {
                            if (faceGrid != null) {
                                ImageFrameCache.drawFrameSimple(gfx,
                                        faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].frameId,
                                        tileX + frameOffsets[baseX][constants[15]][constants[3]]
                                                + faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorX,
                                        tileY - frameOffsets[baseX][constants[15]][constants[13]]
                                                + faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorY
                                                - constants[17],
                                        constants[0], constants[0]);
                            }

                            if (actionState == constants[15]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[173], tileX, tileY, constants[0], constants[80]);
                            } else if (actionState == constants[4]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[174], tileX, tileY, constants[0], constants[80]);
                            } else if (actionState == constants[3] || actionState == constants[18]) {
                                ImageFrameCache.drawFrameSimple(gfx, columnIndex == 0 ? constants[175] : constants[176], tileX, tileY, constants[0], constants[80]);
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                // effects2 must be non-null and long enough for every columnIndex
                                // value in these states.
                                ImageFrameCache.drawFrameSimple(gfx, effects2[columnIndex], tileX, tileY - cycleLimit, constants[0], constants[80]);
                            }

                            int layerOffset = constants[13];
                            if (direction == constants[3]) {
                                layerOffset = constants[73];
                            }
                            if (animU != null) {
                                drawLayers(gfx, tileX + layerOffset, tileY - constants[48], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                        tileX + cycleOffset + offsetX * direction,
                                        tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                - constants[53] - cycleLimit + offsetY,
                                        constants[0], constants[49]);
                            }

                            if (animS != null) {
                                drawOverlay(gfx, tileX + layerOffset, tileY - constants[48], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                        tileX + cycleOffset + labelStep * direction,
                                        tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[21] - cycleLimit + baseOffsetY,
                                        constants[0], constants[80]);
                            }

                            drawEntity2(gfx, tileX + layerOffset, tileY - constants[48], constants[13]);
                        } else {
                            if (faceGrid != null) {
                                ImageFrameCache.drawFrameSimple(gfx,
                                        faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].frameId,
                                        tileX - frameOffsets[baseX][constants[15]][constants[3]]
                                                - faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorX,
                                        tileY - frameOffsets[baseX][constants[15]][constants[13]]
                                                + faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorY
                                                - constants[17],
                                        constants[13], constants[1]);
                            }

                            if (actionState == constants[15]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[173], tileX, tileY, constants[13], constants[80]);
                            } else if (actionState == constants[4]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[174], tileX, tileY, constants[13], constants[80]);
                            } else if (actionState == constants[3] || actionState == constants[18]) {
                                ImageFrameCache.drawFrameSimple(gfx, columnIndex == 0 ? constants[175] : constants[176], tileX, tileY, constants[13], constants[80]);
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                ImageFrameCache.drawFrameSimple(gfx, effects2[columnIndex], tileX, tileY - cycleLimit, constants[13], constants[80]);
                            }

                            int layerOffset = constants[13];
                            if (direction == constants[3]) {
                                layerOffset = constants[73];
                            }
                            if (animU != null) {
                                drawLayers(gfx, tileX - layerOffset, tileY - constants[48], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                        tileX + cycleOffset + offsetX * direction,
                                        tileY - frameOffsets[constants[0]][constants[0]][constants[13]]
                                                + bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].anchorY
                                                - constants[53] - cycleLimit + offsetY,
                                        constants[13], constants[49]);
                            }

                            if (animS != null) {
                                drawOverlay(gfx, tileX + layerOffset, tileY - constants[48], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                        tileX + cycleOffset + labelStep * direction,
                                        tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[21] - cycleLimit + baseOffsetY,
                                        constants[13], constants[80]);
                            }

                            drawEntity2(gfx, tileX + layerOffset, tileY - constants[48], constants[13]);
                        }
                    }
                } else {
                    // Facing picks both the draw mode and the frame flags for the grid draws in
                    // the default branch.
                    int drawMode = constants[13];
                    int frameFlags = constants[1];
                    if (direction == constants[3]) {
                        drawMode = constants[0];
                        frameFlags = constants[0];
                    }

                    // When dead3 is set, this draws its own copy of the top layers and returns.
                    // That skips appearanceGrid's drawLayer pass and the outline.
                    if (dead3) {
                        drawAnimatedFrames(gfx, faceGrid, bodyGrid, palette);
                        if (headAnim != null) {
                            headAnim.drawLayer(gfx, tileX, tileY - getFrameOffset(), animCursorA,
                                    direction == constants[3] ? constants[0] : constants[13]);
                        }
                        drawShieldFrame(gfx);
                        if (handAnim != null) {
                            handAnim.drawLayer(gfx, tileX, tileY - getFrameOffset(), animCursorG, constants[0]);
                        }
                        if (topAnim != null) {
                            topAnim.drawLayer(gfx, tileX, tileY - getFrameOffset(), animCursorB,
                                    direction == constants[3] ? constants[0] : constants[13]);
                        }
                        if (backAnim != null) {
                            drawSpotAnim(gfx, tileX, tileY, constants[13], backAnim);
                        }
                        return;
                    }

                    // The !airborne2 && !animated test always holds here, because this is the
                    // branch taken when both are false.
                    if (fastForward) {
                        if (hasTarget()) {
                            drawAnimFrame(gfx);
                        } else if (!airborne2 && !animated) {
                            if (enemies[constants[4]].definition.typeId == constants[58]) {
                                if (enemies[constants[4]].weight <= constants[3]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[141], prevX, lastY, constants[13], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[142], prevX, lastY, constants[13], constants[80]);
                                }
                            } else if (enemies[constants[4]].definition.typeId == constants[47]) {
                                if (enemies[constants[4]].weight <= constants[3]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[177], prevX, lastY, constants[13], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[178], prevX, lastY, constants[13], constants[80]);
                                }
                            }
                        }
                    }

                    // The palette frame is shown only when there is no accessory animation. It
                    // uses the spriteIndex stepped near the top of this method.
                    if (palette != null && accessoryAnim == null) {
                        ImageFrameCache.drawFrameSimple(gfx, palette[spriteIndex],
                                tileX + handOffsetX - constants[19] * direction, tileY - cooldownCount - constants[30],
                                drawMode, constants[49]);
                    }

                    // x offsets from frameOffsets and the cell's anchorX are multiplied by
                    // direction, so the face mirrors around tileX + handOffsetX.
                    if (faceGrid != null) {
                        ImageFrameCache.drawFrameSimple(gfx,
                                faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].frameId,
                                tileX + handOffsetX + (frameOffsets[baseX][constants[15]][constants[3]]
                                        + faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorX) * direction,
                                tileY - cooldownCount - frameOffsets[baseX][constants[15]][constants[13]]
                                        + faceGrid.cells[frameOffsets[baseX][constants[15]][constants[0]]].anchorY,
                                drawMode, frameFlags);
                    }

                    // With an appearance animation, neither leftAnim nor the face base grid is
                    // drawn.
                    if (appearanceGrid == null) {
                        if (leftAnim != null) {
                            leftAnim.draw(gfx, tileX, tileY, getFrameIndex2(),
                                    direction == constants[3] ? constants[0] : constants[13]);
                            leftAnim.drawLayer(gfx, tileX, tileY, getFrameIndex2(),
                                    direction == constants[3] ? constants[0] : constants[13]);
                        } else {
                            ImageFrameCache.drawFrameSimple(gfx, faceBaseGrid.cells[frameOffsets[baseX][constants[3]][constants[0]]].frameId,
                                    tileX + (frameOffsets[baseX][constants[3]][constants[3]]
                                            + faceBaseGrid.cells[frameOffsets[baseX][constants[3]][constants[0]]].anchorX) * direction,
                                    tileY - frameOffsets[baseX][constants[3]][constants[13]]
                                            + faceBaseGrid.cells[frameOffsets[baseX][constants[3]][constants[0]]].anchorY,
                                    drawMode, frameFlags);
                        }
                    }

                    // Outside state constants[13], paint runs here and again near the end of this
                    // branch, at opposite x offsets (plus and minus constants[19] times
                    // direction).
                    if (actionState != constants[13]) {
                        paint(gfx, tileX + constants[19] * direction, tileY - constants[13] - getFrameOffset());
                    }

                    // Outside the constants[3]/constants[18] states, the body goes under the
                    // animS/poseDir layer. Inside those states it is drawn after that layer,
                    // further down.
                    if (actionState != constants[3] && actionState != constants[18]) {
                        if (animU != null) {
                            animU.draw(gfx, tileX + handOffsetX, tileY - cooldownCount, getDrawOffset(),
                                    direction == constants[3] ? constants[0] : constants[13]);
                            animU.drawLayer(gfx, tileX + handOffsetX, tileY - cooldownCount, getDrawOffset(),
                                    direction == constants[3] ? constants[0] : constants[13]);
                        } else {
                            ImageFrameCache.drawFrameSimple(gfx, bodyGrid.cells[frameOffsets[baseX][constants[0]][constants[0]]].frameId,
                                    tileX + handOffsetX + (frameOffsets[baseX][constants[0]][constants[3]]
                                            + bodyGrid.cells[frameOffsets[baseX][constants[0]][constants[0]]].anchorX) * direction,
                                    tileY - cooldownCount - frameOffsets[baseX][constants[0]][constants[13]]
                                            + bodyGrid.cells[frameOffsets[baseX][constants[0]][constants[0]]].anchorY,
                                    drawMode, frameFlags);
                        }
                    }

                    // An animS layer replaces the pose-direction grid cell.
                    if (animS != null) {
                        animS.draw(gfx, tileX + handOffsetX, tileY - cooldownCount, getLayerOffset(),
                                direction == constants[3] ? constants[0] : constants[13]);
                        animS.drawLayer(gfx, tileX + handOffsetX, tileY - cooldownCount, getLayerOffset(),
                                direction == constants[3] ? constants[0] : constants[13]);
                    } else {
                        ImageFrameCache.drawFrameSimple(gfx, poseDirGrid.cells[frameOffsets[baseX][constants[13]][constants[0]]].frameId,
                                tileX + handOffsetX + (frameOffsets[baseX][constants[13]][constants[3]]
                                        + poseDirGrid.cells[frameOffsets[baseX][constants[13]][constants[0]]].anchorX) * direction,
                                tileY - frameOffsets[baseX][constants[13]][constants[13]]
                                        + poseDirGrid.cells[frameOffsets[baseX][constants[13]][constants[0]]].anchorY - cooldownCount,
                                drawMode, frameFlags);
                    }

                    if (actionState == constants[3] || actionState == constants[18]) {
                        if (animU != null) {
                            animU.draw(gfx, tileX + handOffsetX, tileY - cooldownCount, getDrawOffset(),
                                    direction == constants[3] ? constants[0] : constants[13]);
                            animU.drawLayer(gfx, tileX + handOffsetX, tileY - cooldownCount, getDrawOffset(),
                                    direction == constants[3] ? constants[0] : constants[13]);
                        } else {
                            ImageFrameCache.drawFrameSimple(gfx, bodyGrid.cells[frameOffsets[baseX][constants[0]][constants[0]]].frameId,
                                    tileX + handOffsetX + (frameOffsets[baseX][constants[0]][constants[3]]
                                            + bodyGrid.cells[frameOffsets[baseX][constants[0]][constants[0]]].anchorX) * direction,
                                    tileY - cooldownCount - frameOffsets[baseX][constants[0]][constants[13]]
                                            + bodyGrid.cells[frameOffsets[baseX][constants[0]][constants[0]]].anchorY,
                                    drawMode, frameFlags);
                        }
                    }

                    // rightAnim uses getHelmetFrame for its frame and goes over the body.
                    if (rightAnim != null) {
                        rightAnim.draw(gfx, tileX + handOffsetX, tileY - cooldownCount, getHelmetFrame(),
                                direction == constants[3] ? constants[0] : constants[13]);
                        rightAnim.drawLayer(gfx, tileX + handOffsetX, tileY - cooldownCount, getHelmetFrame(),
                                direction == constants[3] ? constants[0] : constants[13]);
                    }

                    // State constants[13] draws a side item instead of the second paint. The
                    // shadow's x offset differs between the two cases.
                    if (actionState == constants[13]) {
                        drawSideItem(gfx, tileX - constants[48] * direction, tileY - constants[13] - getFrameOffset());
                        drawShadow(gfx, tileX + constants[19] * direction, tileY - constants[13] - getFrameOffset());
                    } else {
                        paint(gfx, tileX - constants[19] * direction, tileY - constants[13] - getFrameOffset());
                        drawShadow(gfx, tileX + constants[7] * direction, tileY - constants[13] - getFrameOffset());
                    }
                }

                // Shared top layers for the airborne2, animated and default branches. They are
                // drawn after the body so they cover it.
                if (appearanceGrid != null) {
                    appearanceGrid.drawLayer(gfx, tileX, tileY, getFrameByte(),
                            direction == constants[3] ? constants[13] : constants[0]);
                }

                if (headAnim != null) {
                    headAnim.drawLayer(gfx, tileX, tileY - getFrameOffset(), animCursorA,
                            direction == constants[3] ? constants[0] : constants[13]);
                }

                drawShieldFrame(gfx);

                if (handAnim != null) {
                    handAnim.drawLayer(gfx, tileX, tileY - getFrameOffset(), animCursorG, constants[0]);
                }

                if (topAnim != null) {
                    topAnim.drawLayer(gfx, tileX, tileY - getFrameOffset(), animCursorB,
                            direction == constants[3] ? constants[0] : constants[13]);
                }

                if (backAnim != null) {
                    drawSpotAnim(gfx, tileX, tileY, constants[13], backAnim);
                }
            }

            // The outline is drawn last, over everything. It is skipped by the dead3 return and by
            // any exception.
            if (!showOutline) {
                return;
            }
            ImageFrameCache.drawFrameSimple(gfx, constants[179], tileX, tileY, constants[0], constants[80]);
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Puts the actor into action state constants[18], one of the pair drawFrame treats alongside
     * constants[3], and clears speed and the three timers.
     */
    private void resetMovement() {
        if (opMarker != opMarker) {
            int unused = opMarker;
        }
        this.actionState = constants[18];
        this.horizontalSpeed = constants[0];
        this.attackTimer = constants[0];
        // Chained assignment: chargeTimer and walkStep both get constants[0].
        this.walkStep = this.chargeTimer = constants[0];
    }

    /**
     * Draws the animS layer at the given origin. It reloads animS by animIndexS, so it draws
     * nothing when that lookup returns null.
     */
    private void drawOverlay(ScaledGraphics gfx, int originX, int originY, int scale) {
        if (opMarker != opMarker) {
            int unused = opMarker;
        }
        Animation animS = loadSpotAnim(animIndexS, constants[0] != 0);
        int extraY = constants[0];
        // Matches the baseX bob drawFrame uses for wornSet, scaled here by scale. Other states add
        // no extra y.
        if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3]) {
            extraY = baseX * scale;
        }

        if (animS != null) {
            // In the constants[3]/constants[18] states, the frame comes from getLayerOffset.
            // Otherwise it is the start of shieldFrame's block: constants[2] plus shieldFrame
            // times the constants[41] block size used when counting frames in drawFrame.
            animS.draw(gfx,
                    originX + getAnimationOffset(),
                    originY + extraY - getPriority(),
                    ((actionState == constants[3] || actionState == constants[18]) ? getLayerOffset() : constants[2] + shieldFrame * constants[41]),
                    direction == constants[3] ? constants[0] : constants[13]);
            animS.drawLayer(gfx,
                    originX + getAnimationOffset(),
                    originY + extraY - getPriority(),
                    ((actionState == constants[3] || actionState == constants[18]) ? getLayerOffset() : constants[2] + shieldFrame * constants[41]),
                    direction == constants[3] ? constants[0] : constants[13]);
        }
    }
}
